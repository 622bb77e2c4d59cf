/*
 * Lists course grade operation logs, narrowing the inherited query by an optional day range. The
 * request's orderBy is used only when it passes the shared check in StdGradeSearchAction;
 * otherwise the newest id comes first.
 */
package com.drarara.eams.teach.grade.course.web.action;

import com.ekingstar.eams.teach.grade.course.model.CourseGradeLog;
import com.ekingstar.eams.web.action.BaseAction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.Entity;
import org.beangle.commons.lang.Strings;

/**
 * 成绩操作日志
 * 
 */
public class GradeLogForUserAction extends BaseAction {

  public String getEntityName() {
    return CourseGradeLog.class.getName();
  }

  @Override
  protected <T extends Entity<?>> OqlBuilder<T> getQueryBuilder() {
    OqlBuilder<T> query = super.getQueryBuilder();
    String logBegDate = get("logBegDate");
    String logEndDate = get("logEndDate");

    try {
      if (Strings.isNotEmpty(logBegDate)) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Day-only yyyy-MM-dd inputs are padded to full timestamps, 00:00:00 for the start and
        // 23:59:59 for the end, so both bounds include the whole day.
        Date begDate = format.parse(logBegDate + " 00:00:00");
        query.where("courseGradeLog.operateDateTime >= :begDate", begDate);
      }
      if (Strings.isNotEmpty(logEndDate)) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date endDate = format.parse(logEndDate + " 23:59:59");
        query.where("courseGradeLog.operateDateTime <= :endDate", endDate);
      }
    } catch (ParseException e) {
      // A malformed date aborts the request as an unchecked exception.
      throw new RuntimeException(e);
    }

    String orderBy = get("orderBy");
    // Orders set by the superclass are dropped, so only the order chosen here applies.
    query.clearOrders();
    if (Strings.isEmpty(orderBy)
        || !StdGradeSearchAction.isOrderByClause(orderBy))
      query.orderBy("courseGradeLog.id desc");
    else query.orderBy(orderBy.trim());
    return query;
  }
}
