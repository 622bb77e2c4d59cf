/*
 * Reuses the inherited teacher-facing evaluation action unchanged.
 */
package com.drarara.eams.quality.evaluate.web.action;

public class TeacherEvaluationForTeacherAction extends
        com.ekingstar.eamsapp.quality.evaluate.web.action.TeacherEvaluationForTeacherAction {

}
