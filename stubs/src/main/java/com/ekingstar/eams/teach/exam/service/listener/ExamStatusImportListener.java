/* Stand-in for the EAMS host class of that name: imports exam statuses of a batch's roster; what the items queue in toSave is saved at the end. */
package com.ekingstar.eams.teach.exam.service.listener;

import java.util.List;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.EntityDao;
import org.beangle.commons.transfer.TransferResult;
import org.beangle.commons.transfer.importer.listener.ItemImporterListener;

import com.ekingstar.eams.teach.exam.ExamBatch;

public class ExamStatusImportListener extends ItemImporterListener {

  protected EntityDao entityDao;

  protected ExamBatch examBatch;

  /** 导入模板 */
  protected String template;

  protected List<Object> toSave = CollectUtils.newArrayList();

  public ExamStatusImportListener(EntityDao entityDao, ExamBatch examBatch, String template) {
    this.entityDao = entityDao;
    this.examBatch = examBatch;
    this.template = template;
  }

  public void onFinish(TransferResult tr) {
    entityDao.saveOrUpdate(toSave);
  }
}
