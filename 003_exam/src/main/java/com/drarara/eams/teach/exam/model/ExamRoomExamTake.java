/*
 * Unpersisted holder that groups one exam room with an exam activity and the set of exam takes
 * assigned to that room.
 */
package com.drarara.eams.teach.exam.model;

import com.ekingstar.eams.teach.lesson.ExamActivity;
import com.ekingstar.eams.teach.lesson.ExamRoom;
import com.ekingstar.eams.teach.lesson.ExamTake;

import java.util.Set;

import org.beangle.commons.collection.CollectUtils;

public class ExamRoomExamTake {
    private ExamRoom examRoom;
    /**
     * Starts as an empty hash set, so adding a take equal to one already present leaves the set
     * unchanged.
     */
    private Set<ExamTake> examTakes = CollectUtils.newHashSet();
    private ExamActivity examActivity;

    public ExamRoom getExamRoom() {
        return examRoom;
    }

    public void setExamRoom(ExamRoom examRoom) {
        this.examRoom = examRoom;
    }

    public Set<ExamTake> getExamTakes() {
        return examTakes;
    }

    public void setExamTakes(Set<ExamTake> examTakes) {
        this.examTakes = examTakes;
    }

    public ExamActivity getExamActivity() {
        return examActivity;
    }

    public void setExamActivity(ExamActivity examActivity) {
        this.examActivity = examActivity;
    }
}
