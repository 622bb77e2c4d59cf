/*
 * Supplies export cell values for exam arrangement listings, with either one row per lesson or one
 * row per admin class within an exam activity. The byClass flag, fixed at construction, decides
 * how each target is cast and which branches apply. For the same property, class-specific branches
 * are checked before the lesson-wide ones. Exam data is always read from the lesson's exam
 * activity for the configured exam batch, so a lesson without one yields empty text. Properties
 * not handled here fall through to the default extractor.
 */
package com.drarara.eams.teach.exam.service;

import com.ekingstar.eams.base.Classroom;
import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.teach.exam.ExamBatch;
import com.ekingstar.eams.teach.lesson.ExamActivity;
import com.ekingstar.eams.teach.lesson.ExamRoom;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.drarara.eams.teach.exam.model.AdminclassExamActivity;

import java.text.SimpleDateFormat;
import java.util.Iterator;

import org.beangle.commons.text.i18n.TextResource;
import org.beangle.commons.transfer.exporter.DefaultPropertyExtractor;

public class LessonPropertyExtractor extends DefaultPropertyExtractor {

  public TextResource resource;

  /**
   * When true, every target must be an AdminclassExamActivity; otherwise every target must be a
   * Lesson, and a mismatch fails the cast.
   */
  public boolean byClass;

  /**
   * Batch used to pick the lesson's exam activity in the exam.rooms, exam.date, exam.time,
   * teachDepart.name and exam.teachers lookups.
   */
  public ExamBatch examBatch;

  public LessonPropertyExtractor(TextResource textResource, boolean byClass, ExamBatch examBatch) {
    this.resource = textResource;
    this.byClass = byClass;
    this.examBatch = examBatch;
  }

  @Override
  public Object getPropertyValue(Object target, String property) throws Exception {
    Lesson lesson = null;
    AdminclassExamActivity adminclassExamActivity = null;
    Adminclass adminclass = null;
    // In class mode the lesson is still derived from the activity, so the generic lesson branches
    // below also work for class rows.
    if (byClass) {
      adminclassExamActivity = (AdminclassExamActivity) target;
      lesson = adminclassExamActivity.getExamActivity().getLesson();
      adminclass = adminclassExamActivity.getAdminclass();
    } else {
      lesson = (Lesson) target;
    }

    // Class rows list only the rooms recorded for that class, each name followed by a space; for
    // example, rooms A and B give "A B ".
    if (byClass && "exam.rooms".equals(property)) {
      String roomName = "";
      for (Classroom room : adminclassExamActivity.getRooms()) {
        roomName += room.getName() + " ";
      }
      return roomName;
    } else if ("exam.rooms".equals(property)) {
      StringBuffer rooms = new StringBuffer();
      ExamActivity activity = lesson.getExamSchedule().getActivity(examBatch);
      if (activity != null) {
        for (Iterator<ExamRoom> it = activity.getExamRooms().iterator(); it.hasNext();) {
          ExamRoom examRoom = it.next();
          rooms.append(examRoom.getRoom().getName());
          if (it.hasNext()) {
            rooms.append(",");
          }
        }
      }
      return rooms;
    } else if (byClass && "teachClass.name".equals(property)) {
      // A class row without an admin class prints blank here and for stdCount; otherwise the name
      // is shown as [code]name.
      if (adminclass == null) {
        return "";
      } else {
        StringBuffer adminclassName = new StringBuffer("[");
        adminclassName.append(adminclass.getCode()).append("]").append(adminclass.getName());
        return adminclassName;
      }
    } else if ("teachClass.name".equals(property)) {
      return lesson.getTeachClass().getName();
    } else if (byClass && "teachClass.stdCount".equals(property)) {
      if (adminclass == null) {
        return "";
      } else {
        // The count comes from the students attached to this class's activity, not from the
        // teaching class size.
        return adminclassExamActivity.getStudents().size();
      }
    } else if ("teachClass.stdCount".equals(property)) {
      return lesson.getTeachClass().getStdCount();
    } else if ("no".equals(property)) {
      return lesson.getNo();
    } else if ("course.code".equals(property)) {
      return lesson.getCourse().getCode();
    } else if ("course.name".equals(property)) {
      return lesson.getCourse().getName();
    } else if ("exam.date".equals(property)) {
      // Only one activity is looked up, so the result is either one yyyy-MM-dd date or empty text.
      String dates = "";
      ExamActivity activity = lesson.getExamSchedule().getActivity(examBatch);
      if (activity != null) {
        if (!dates.equals("")) {
          dates += ",";
        }
        dates += dateFormat.format(activity.getStartAt());
      }
      return dates;
    } else if ("exam.time".equals(property)) {
      // Formatted as start-end in HH:mm, for example 08:00-10:00, or empty when there is no
      // activity.
      String times = "";
      ExamActivity activity = lesson.getExamSchedule().getActivity(examBatch);
      if (activity != null) {
        if (!times.equals("")) {
          times += ",";
        }
        times += dateFormat1.format(activity.getStartAt()) + "-"
            + dateFormat1.format(activity.getEndAt());
      }
      return times;
    } else if ("teachers".equals(property)) {
      StringBuffer teachers = new StringBuffer();
      for (Iterator<Teacher> it = lesson.getTeachers().iterator(); it.hasNext();) {
        teachers.append(it.next().getName());
        if (it.hasNext()) {
          teachers.append(",");
        }
      }
      return teachers;
    } else if ("teachDepart.name".equals(property)) {
      StringBuffer departs = new StringBuffer();
      ExamActivity activity = lesson.getExamSchedule().getActivity(examBatch);
      if (activity != null) {
        for (Iterator<ExamRoom> it = activity.getExamRooms().iterator(); it.hasNext();) {
          ExamRoom examRoom = it.next();
          departs.append(examRoom.getDepartment().getName());
          if (it.hasNext()) {
            departs.append(",");
          }
        }
      }
      return departs;
    } else if ("exam.teachers".equals(property)) {
      StringBuffer teachersName = new StringBuffer();
      ExamActivity activity = lesson.getExamSchedule().getActivity(examBatch);
      if (activity != null) {
        for (Iterator<ExamRoom> it = activity.getExamRooms().iterator(); it.hasNext();) {
          ExamRoom examRoom = it.next();
          teachersName.append(examRoom.getExaminer().getName());
          if (it.hasNext()) {
            teachersName.append(",");
          }
        }
      }
      return teachersName;
    } else {
      return super.getPropertyValue(target, property);
    }
  }

  /**
   * Declared after the method but initialized as instance fields when the extractor is
   * constructed, so they are ready before any lookup.
   */
  public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

  public SimpleDateFormat dateFormat1 = new SimpleDateFormat("HH:mm");
}
