/* Stand-in for the EAMS host class of that name: query conditions on whether a student is in school (在校). */
package com.ekingstar.eams.core.service.internal;

import java.util.Date;

import org.beangle.commons.dao.query.builder.OqlBuilder;

public final class StudentInSchoolHelper {

  private StudentInSchoolHelper() {
  }

  public static void addIsInSchoolCondition(OqlBuilder<?> builder, String alias, Date date) {
    builder.where(alias + ".inSchool = true");
  }

  public static void addIsNotInSchoolCondition(OqlBuilder<?> builder, String alias, Date date) {
    builder.where(alias + ".inSchool = false");
  }
}
