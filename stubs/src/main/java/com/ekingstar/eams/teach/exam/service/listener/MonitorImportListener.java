/* Stand-in for the EAMS host class of that name: imports invigilators; codes met in this import are kept to refuse repeats; toSave is saved at the end. */
package com.ekingstar.eams.teach.exam.service.listener;

import java.util.List;
import java.util.Set;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.EntityDao;
import org.beangle.commons.transfer.TransferResult;
import org.beangle.commons.transfer.importer.listener.ItemImporterListener;

public class MonitorImportListener extends ItemImporterListener {

  protected EntityDao entityDao;

  /** 导入模板 */
  protected String template;

  protected List<Object> toSave = CollectUtils.newArrayList();

  /** 本次导入的非教师监考编号 */
  protected Set<String> existCodes = CollectUtils.newHashSet();

  /** 本次导入的教师工号 */
  protected Set<String> existTeacherCodes = CollectUtils.newHashSet();

  public MonitorImportListener(EntityDao entityDao, String template) {
    this.entityDao = entityDao;
    this.template = template;
  }

  public void onFinish(TransferResult tr) {
    entityDao.saveOrUpdate(toSave);
  }
}
