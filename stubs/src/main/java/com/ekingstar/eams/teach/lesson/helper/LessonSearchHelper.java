/* Stand-in for the EAMS host class of that name: builds the lesson query from the request's lesson.* conditions and paging. */
package com.ekingstar.eams.teach.lesson.helper;

import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.lang.Strings;
import org.beangle.struts2.helper.Params;
import org.beangle.struts2.helper.QueryHelper;

import com.ekingstar.eams.teach.lesson.Lesson;

public class LessonSearchHelper {

  public OqlBuilder<Lesson> buildQuery() {
    OqlBuilder<Lesson> query = OqlBuilder.from(Lesson.class, "lesson");
    QueryHelper.populateConditions(query);
    String orderBy = Params.get("orderBy");
    query.orderBy(Strings.isBlank(orderBy) ? "lesson.no" : orderBy);
    query.limit(QueryHelper.getPageLimit());
    return query;
  }
}
