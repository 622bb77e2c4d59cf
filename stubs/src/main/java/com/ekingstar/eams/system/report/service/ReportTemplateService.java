/* Stand-in for the EAMS host service of that name: a project's report templates by category or by code. */
package com.ekingstar.eams.system.report.service;

import java.util.List;

import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.dao.query.builder.OqlBuilder;

import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.system.report.ReportTemplate;

public class ReportTemplateService extends BaseServiceImpl {

  public List<ReportTemplate> getCategoryTemplates(Project project, String category) {
    OqlBuilder<ReportTemplate> query = OqlBuilder.from(ReportTemplate.class, "template");
    query.where("template.project = :project", project).where("template.category = :category", category)
        .orderBy("template.code");
    return entityDao.search(query);
  }

  public ReportTemplate getTemplate(Project project, String code) {
    OqlBuilder<ReportTemplate> query = OqlBuilder.from(ReportTemplate.class, "template");
    query.where("template.project = :project", project).where("template.code = :code", code);
    List<ReportTemplate> templates = entityDao.search(query);
    return templates.isEmpty() ? null : templates.get(0);
  }
}
