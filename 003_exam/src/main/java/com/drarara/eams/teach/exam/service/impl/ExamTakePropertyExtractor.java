/*
 * Resolves export columns for exam take lists, handling several properties that start with
 * "activity" and passing all others to OGNL extraction. The exam activity is looked up from the
 * take's lesson for the take's own exam batch before any activity branch is tried. Times are
 * formatted as yyyy-MM-dd HH:mm. Room, campus and building names come from the take's exam room,
 * with empty text when no room is assigned.
 */
package com.drarara.eams.teach.exam.service.impl;

import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.teach.lesson.ExamActivity;
import com.ekingstar.eams.teach.lesson.ExamTake;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.beangle.struts2.util.OgnlPropertyExtractor;

/**
 * 考试名单导出时的属性提取
 */
public class ExamTakePropertyExtractor extends OgnlPropertyExtractor {
    private static final DateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected Object extract(Object target, String property) throws Exception {
        ExamTake examTake = (ExamTake) target;

        if(property.startsWith("activity")){
            // Fetched once for every activity.* property, including the room ones that do not use
            // it.
            ExamActivity activity = examTake.getLesson().getExamSchedule().getActivity(examTake.getExamBatch());
            if("activity.startAt".equals(property)){
                Date startAt = activity.getStartAt();
                return null == startAt ? "" : SDF.format(startAt);
            }

            if("activity.endAt".equals(property)){
                Date endAt = activity.getEndAt();
                return null == endAt ? "" : SDF.format(endAt);
            }
            if("activity.room.name".equals(property)){
                if(examTake.getExamRoom() != null && examTake.getExamRoom().getRoom() != null){
                    return examTake.getExamRoom().getRoom().getName();
                }else{
                    return "";
                }
            }
            if("activity.room.campus.name".equals(property)){
                if(examTake.getExamRoom() != null && examTake.getExamRoom().getRoom() != null){
                    return examTake.getExamRoom().getRoom().getCampus().getName();
                }else{
                    return "";
                }
            }
            if("activity.room.campus.name".equals(property)){
                if(examTake.getExamRoom() != null && examTake.getExamRoom().getRoom() != null){
                    return examTake.getExamRoom().getRoom().getCampus().getName();
                }else{
                    return "";
                }
            }
            if("activity.room.building.name".equals(property)){
                if(examTake.getExamRoom() != null && examTake.getExamRoom().getRoom() != null){
                    return examTake.getExamRoom().getRoom().getBuilding().getName();
                }else{
                    return "";
                }
            }

            // This column lists the lesson's teachers, starting with a space and each followed by
            // one, e.g. " A B "; with no teachers it is a single space.
            if("activity.name".equals(property)){
                String teacherName = " ";
                if(examTake.getLesson() != null && examTake.getLesson().getTeachers() != null){
                    for(Teacher teacher: examTake.getLesson().getTeachers()){
                        teacherName += teacher.getName() + " ";
                    }
                }
                return teacherName;
            }


        }
        // activity.* properties not matched above, and all other properties, use the parent's OGNL
        // evaluation.
        return super.extract(target,property);
    }
}
