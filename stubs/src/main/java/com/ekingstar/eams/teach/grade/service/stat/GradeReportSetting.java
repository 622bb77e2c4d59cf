/* Stand-in for the EAMS host class of that name: the options of a grade report (order, grade type, page size). */
package com.ekingstar.eams.teach.grade.service.stat;

import org.beangle.commons.collection.Order;

import com.ekingstar.eams.teach.code.industry.GradeType;

public class GradeReportSetting {

  private Order order = new Order();

  private GradeType gradeType;

  private Integer pageSize;

  public Order getOrder() {
    return order;
  }

  public void setOrder(Order order) {
    this.order = order;
  }

  public GradeType getGradeType() {
    return gradeType;
  }

  public void setGradeType(GradeType gradeType) {
    this.gradeType = gradeType;
  }

  public Integer getPageSize() {
    return pageSize;
  }

  public void setPageSize(Integer pageSize) {
    this.pageSize = pageSize;
  }
}
