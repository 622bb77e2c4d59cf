/* Stand-in for the EAMS host class of that name: the exam mode code (考核方式). */
package com.ekingstar.eams.teach.code.industry;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.BaseCode;

@Entity(name = "com.ekingstar.eams.teach.code.industry.ExamMode")
public class ExamMode extends BaseCode<Integer> {
  private static final long serialVersionUID = 1L;
}
