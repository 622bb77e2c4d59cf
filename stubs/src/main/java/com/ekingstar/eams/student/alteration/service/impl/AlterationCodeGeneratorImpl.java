/*
 * Stand-in for the EAMS host's AlterationCodeGenerator bean: the code is the start date (yyyyMMdd) followed by
 * the alteration's number among those already kept for that date; a given code is kept as it is.
 */
package com.ekingstar.eams.student.alteration.service.impl;

import java.text.SimpleDateFormat;

import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.dao.query.builder.OqlBuilder;

import com.ekingstar.eams.student.alteration.StdAlteration;
import com.ekingstar.eams.student.alteration.service.AlterationCodeGenerator;

public class AlterationCodeGeneratorImpl extends BaseServiceImpl implements AlterationCodeGenerator {

  public String genCode(java.sql.Date startOn, String code) {
    if (null != code) return code;
    String prefix = new SimpleDateFormat("yyyyMMdd").format(startOn);
    OqlBuilder<StdAlteration> query = OqlBuilder.from(StdAlteration.class, "alteration");
    query.where("alteration.code like :prefix", prefix + "%");
    return prefix + String.format("%04d", entityDao.search(query).size() + 1);
  }
}
