/* Stand-in for the EAMS host class of that name: builds the student query from the request's std.* conditions and paging. */
package com.ekingstar.eams.web.helper;

import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.struts2.helper.QueryHelper;

import com.ekingstar.eams.core.Student;

public class StdSearchHelper {

  public OqlBuilder<Student> buildStdQuery() {
    OqlBuilder<Student> query = OqlBuilder.from(Student.class, "std");
    QueryHelper.populateConditions(query);
    query.orderBy("std.code").limit(QueryHelper.getPageLimit());
    return query;
  }
}
