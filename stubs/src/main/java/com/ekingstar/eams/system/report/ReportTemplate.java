/* Stand-in for the EAMS host class of that name: a report template of a category (options as JSON, e.g. {"providers":"grades"}, and the template path). */
package com.ekingstar.eams.system.report;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.core.Project;

@Entity(name = "com.ekingstar.eams.system.report.ReportTemplate")
public class ReportTemplate extends LongIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne
  private Project project;

  private String code;

  private String name;

  private String category;

  private String options;

  private String template;

  public Project getProject() {
    return project;
  }

  public void setProject(Project project) {
    this.project = project;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public String getOptions() {
    return options;
  }

  public void setOptions(String options) {
    this.options = options;
  }

  public String getTemplate() {
    return template;
  }

  public void setTemplate(String template) {
    this.template = template;
  }
}
