/* Stand-in for the EAMS host class of that name: query conditions on whether a student is active (学籍有效). */
package com.ekingstar.eams.core.service.internal;

import java.util.Date;

import org.beangle.commons.dao.query.builder.OqlBuilder;

public final class StudentActiveHelper {

  private StudentActiveHelper() {
  }

  public static void addIsActiveCondition(OqlBuilder<?> builder, String alias, Date date) {
    builder.where(alias + ".active = true");
  }

  public static void addIsNotActiveCondition(OqlBuilder<?> builder, String alias, Date date) {
    builder.where(alias + ".active = false");
  }
}
