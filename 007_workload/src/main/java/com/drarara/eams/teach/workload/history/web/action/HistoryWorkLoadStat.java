/*
 * Total workload of one teacher in one semester. All three values are set only in the constructor
 * and are only read afterwards, since there are no setters. totalLoad is a Double object, so it
 * may be null.
 */
package com.drarara.eams.teach.workload.history.web.action;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Teacher;

/**
 * 教师某学期的工作量合计
 */
public class HistoryWorkLoadStat {

    private Teacher teacher;

    private Semester semester;

    private Double totalLoad;

    public HistoryWorkLoadStat(Teacher teacher, Semester semester, Double totalLoad) {
        this.teacher = teacher;
        this.semester = semester;
        this.totalLoad = totalLoad;
    }

    public Teacher getTeacher() {
        return teacher;
    }

    public Semester getSemester() {
        return semester;
    }

    public Double getTotalLoad() {
        return totalLoad;
    }
}
