/*
 * Supplies export column values for ExamRoom rows. getPropertyValue maps a fixed set of property
 * keys to derived values, and passes every other key to the superclass. The lesson keys walk the
 * room's activities and join one value per activity with commas. The grade, major and admin class
 * keys gather distinct values from the room's exam takes. The teacher keys read the first
 * activity's lesson and join with spaces, and the monitor key lists "name[code]" entries. The
 * constructor only stores the dao and the text resource.
 */
package com.drarara.eams.teach.exam.web.action;

import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.core.Major;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.teach.exam.service.ExamTimeDigestor;
import com.ekingstar.eams.teach.lesson.ExamActivity;
import com.ekingstar.eams.teach.lesson.ExamMonitor;
import com.ekingstar.eams.teach.lesson.ExamRoom;
import com.ekingstar.eams.teach.lesson.ExamTake;
import com.ekingstar.eams.teach.lesson.Lesson;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.beangle.commons.dao.EntityDao;
import org.beangle.commons.lang.Strings;
import org.beangle.commons.text.i18n.TextResource;
import org.beangle.commons.transfer.exporter.DefaultPropertyExtractor;

@SuppressWarnings("unchecked")
public class ExamRoomPropertyNewExtractor extends DefaultPropertyExtractor {

    TextResource resource;

    EntityDao entityDao;
    /**
     * Formats the room start as year-month-day for the date key.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public Object getPropertyValue(Object target, String property) throws Exception {
        ExamRoom examRoom = (ExamRoom) target;
        if ("time".equals(property)) {
            // ExamTimeDigestor fills the placeholders in this template from the room's exam time.
            return ExamTimeDigestor.digest(examRoom, ":date :bTime-:eTime 第:weeks周 :weekday");
        } else if ("date".equals(property)) {
            return dateFormat.format(examRoom.getStartAt());
        } else if ("lesson.no".equals(property)) {// 课程号、
            // A comma is added before each value once the accumulated text is non-blank. For
            // example, lessons A1 and B2 give "A1,B2". If the first value is blank, the next one
            // gets no comma before it.
            String lessonNos = "";
            Iterator<ExamActivity> iter = examRoom.getActivities().iterator();
            while (iter.hasNext()) {
                Lesson lesson = iter.next().getLesson();
                if (Strings.isNotBlank(lessonNos)) {
                    lessonNos = lessonNos + ",";
                }
                lessonNos = lessonNos + lesson.getNo();
            }
            return lessonNos;
        } else if ("lesson.course.code".equals(property)) {// 课程代码
            String courseCodes = "";
            Iterator<ExamActivity> iter = examRoom.getActivities().iterator();
            while (iter.hasNext()) {
                Lesson lesson = iter.next().getLesson();
                if (Strings.isNotBlank(courseCodes)) {
                    courseCodes = courseCodes + ",";
                }
                courseCodes = courseCodes + lesson.getCourse().getCode();
            }
            return courseCodes;
        } else if ("lesson.course.name".equals(property)) {// 课程名称
            String courseNames = "";
            Iterator<ExamActivity> iter = examRoom.getActivities().iterator();
            while (iter.hasNext()) {
                Lesson lesson = iter.next().getLesson();
                if (Strings.isNotBlank(courseNames)) {
                    courseNames = courseNames + ",";
                }
                courseNames = courseNames + lesson.getCourse().getName();
            }
            return courseNames;
        } else if ("lesson.teachDepart.name".equals(property)) {// 开课院系
            // Despite the variable name, this joins the teaching department names, one per
            // activity.
            String courseNames = "";
            Iterator<ExamActivity> iter = examRoom.getActivities().iterator();
            while (iter.hasNext()) {
                Lesson lesson = iter.next().getLesson();
                if (Strings.isNotBlank(courseNames)) {
                    courseNames = courseNames + ",";
                }
                courseNames = courseNames + lesson.getTeachDepart().getName();
            }
            return courseNames;
        } else if ("lesson.teachClass.courseTakes".equals(property)) {// 班级 年级
            String courseNames = "";
            Iterator<ExamActivity> iter = examRoom.getActivities().iterator();
            while (iter.hasNext()) {
                Lesson lesson = iter.next().getLesson();
                // The set is fresh for each activity, yet it is filled from the whole room's exam
                // takes. So every activity appends the same distinct grades, each followed by a
                // space. With two activities and grades G1 and G2, the result is "G1 G2 ,G1 G2 ",
                // in HashSet order, which is unspecified.
                Set<String> set = new HashSet<String>();
                if (Strings.isNotBlank(courseNames)) {
                    courseNames = courseNames + ",";
                }
                Set<ExamTake> examTakes = examRoom.getExamTakes();
                // When the room has no exam take set, the text is reset and the activity is
                // skipped, so the result is an empty string.
                if (examTakes == null) {
                    courseNames = "";
                    continue;
                }
                for (Iterator i = examTakes.iterator(); i.hasNext();) {
                    ExamTake examTake = (ExamTake) i.next();
                    Student std = examTake.getStd();
                    String grade = std.getGrade();
                    set.add(grade);
                }
                for (Iterator i = set.iterator(); i.hasNext();) {
                    String s = (String) i.next();
                    courseNames = courseNames + s + " ";
                }
            }
            return courseNames;
        } else if ("lesson.teachClass.courseTakes.major".equals(property)) {// 班级 专业
            String courseNames = "";
            Iterator<ExamActivity> iter = examRoom.getActivities().iterator();
            while (iter.hasNext()) {
                Lesson lesson = iter.next().getLesson();
                // Same pattern as the grade key, but collects the distinct major names of the
                // students taking the exam.
                Set<String> set = new HashSet<String>();
                if (Strings.isNotBlank(courseNames)) {
                    courseNames = courseNames + ",";
                }
                Set<ExamTake> examTakes = examRoom.getExamTakes();
                if (examTakes == null) {
                    courseNames = "";
                    continue;
                }
                for (Iterator i = examTakes.iterator(); i.hasNext();) {
                    ExamTake examTake = (ExamTake) i.next();
                    Student std = examTake.getStd();
                    Major major = std.getMajor();
                    String name = major.getName();
                    set.add(name);
                }
                for (Iterator i = set.iterator(); i.hasNext();) {
                    String s = (String) i.next();
                    courseNames = courseNames + s + " ";
                }
            }
            return courseNames;
        } else if ("lesson.teachClass.courseTakes.std.addminClass".equals(property)) {// 班级 班级
            String courseNames = "";
            Iterator<ExamActivity> iter = examRoom.getActivities().iterator();
            while (iter.hasNext()) {
                Lesson lesson = iter.next().getLesson();
                // Same pattern again, collecting the distinct admin class names of the students
                // taking the exam.
                Set<String> set = new HashSet<String>();
                if (Strings.isNotBlank(courseNames)) {
                    courseNames = courseNames + ",";
                }
                Set<ExamTake> examTakes = examRoom.getExamTakes();
                if (examTakes == null) {
                    courseNames = "";
                    continue;
                }
                for (Iterator i = examTakes.iterator(); i.hasNext();) {
                    ExamTake examTake = (ExamTake) i.next();
                    Student std = examTake.getStd();
                    Adminclass adminclass = std.getAdminclass();
                    String adminclassName = adminclass.getName();
                    String name = adminclassName;
                    set.add(name);
                }
                for (Iterator i = set.iterator(); i.hasNext();) {
                    String s = (String) i.next();
                    courseNames = courseNames + s + " ";
                }
            }
            return courseNames;
        } else if ("lesson.teachClass.stdCount".equals(property)) {// 人数
            String stdCounts = "";
            Iterator<ExamActivity> iter = examRoom.getActivities().iterator();
            while (iter.hasNext()) {
                Lesson lesson = iter.next().getLesson();
                if (Strings.isNotBlank(stdCounts)) {
                    stdCounts = stdCounts + ",";
                }
                // Appends each lesson's teach class student count, comma-joined per activity.
                stdCounts = stdCounts + lesson.getTeachClass().getStdCount();
            }
            return stdCounts;
        } else if ("teachers.code".equals(property)) {// 用户代号
            String teacherCodes = "";
            // Only the first activity's lesson is read, and its teachers are joined with single
            // spaces.
            Iterator<Teacher> iter = ((ExamActivity) examRoom.getActivities().iterator().next()).getLesson()
                    .getTeachers().iterator();
            while (iter.hasNext()) {
                Teacher teacher = (Teacher) iter.next();
                if (teacherCodes != "") {
                    teacherCodes = teacherCodes + " ";
                }
                teacherCodes = teacherCodes + teacher.getCode();
            }
            return teacherCodes;
        } else if ("teachers.name".equals(property)) {// 用户名
            String teacherName = "";
            Iterator<Teacher> iter = ((ExamActivity) examRoom.getActivities().iterator().next()).getLesson()
                    .getTeachers().iterator();
            while (iter.hasNext()) {
                Teacher teacher = (Teacher) iter.next();
                if (teacherName != "") {
                    teacherName = teacherName + " ";
                }
                teacherName = teacherName + teacher.getName();
            }
            return teacherName;
        } else if ("examTakeCount".equals(property)) {
            // Counts the exam takes assigned to this room.
            return examRoom.getExamTakes().size();
        } else if ("examMonitor.teacherName".equals(property)) {
            StringBuffer monitorsName = new StringBuffer();
            // Each monitor prints the linked teacher's name and code when a teacher is set,
            // otherwise the monitor's own name and code. For example, "Li[T01],Wang[M02]",
            // comma-joined with no spaces. With no monitors the buffer stays empty, and the buffer
            // itself is returned, not a String.
            if (!examRoom.getMonitors().isEmpty()) {
                Iterator<ExamMonitor> it = examRoom.getMonitors().iterator();
                while (it.hasNext()) {
                    ExamMonitor monitor = (ExamMonitor) it.next();
                    monitorsName.append(null == monitor.getMonitor().getTeacher() ? monitor.getMonitor().getName() : monitor.getMonitor().getTeacher().getName());
                    monitorsName.append("[" + (null == monitor.getMonitor().getTeacher() ? monitor.getMonitor().getCode() : monitor.getMonitor().getTeacher().getCode()) + "]");
                    if (it.hasNext()) {
                        monitorsName.append(",");
                    }
                }
            }
            return monitorsName;
        }
        // Every key not handled above falls back to the default property path lookup.
        return super.getPropertyValue(target, property);
    }

    public ExamRoomPropertyNewExtractor(EntityDao entityDao, TextResource resource) {
        super();
        this.resource = resource;
        this.entityDao = entityDao;
    }
}
