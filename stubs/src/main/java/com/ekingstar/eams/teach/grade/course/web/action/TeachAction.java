/*
 * Stand-in for the EAMS host's teacher grade input screen: opens the grade input page of a lesson (lesson.id),
 * the GA page for gradeType.id=7 (总评), else the final page, through the page beans the modules bind.
 */
package com.ekingstar.eams.teach.grade.course.web.action;

import com.ekingstar.eams.teach.grade.page.input.FinalInputPageImpl;
import com.ekingstar.eams.teach.grade.page.input.GaInputPageImpl;
import com.ekingstar.eams.teach.lesson.GradeTypeConstants;
import com.ekingstar.eams.web.action.BaseAction;

public class TeachAction extends BaseAction {

  protected GaInputPageImpl gaInputPage;

  protected FinalInputPageImpl finalInputPage;

  public String input() {
    if (GradeTypeConstants.GA_ID.equals(getInt("gradeType.id"))) return gaInputPage.inputPage();
    return finalInputPage.inputPage();
  }

  public void setGaInputPage(GaInputPageImpl gaInputPage) {
    this.gaInputPage = gaInputPage;
  }

  public void setFinalInputPage(FinalInputPageImpl finalInputPage) {
    this.finalInputPage = finalInputPage;
  }
}
