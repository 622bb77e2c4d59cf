/*
 * Exam-take queries and generation, built on entityDao and OqlBuilder. Two conflict reports group
 * result rows into info objects, one keyed by person and one by person plus exam time. They sort
 * the infos, then attach Student records through getPerson2Student, which queries in batches of
 * 500. Other methods count takers per exam time slot and per course, check whether a student took
 * a given exam, and compute a student's seat number inside an exam room. Further methods build
 * unsaved ExamTake objects for course takers, with or without room capacity, and count course
 * takers who lack an exam take.
 */
package com.drarara.eams.teach.exam.web.action.service;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.StdPerson;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.teach.code.industry.ExamStatus;
import com.ekingstar.eams.teach.code.industry.ExamType;
import com.ekingstar.eams.teach.exam.ExamBatch;
import com.ekingstar.eams.teach.exam.pojo.ExamConflictWithCourseInfo;
import com.ekingstar.eams.teach.exam.pojo.ExamConflictWithExamInfo;
import com.ekingstar.eams.teach.exam.service.ExamRoomCapacityHelper;
import com.ekingstar.eams.teach.exam.service.ExamTakeService;
import com.ekingstar.eams.teach.lesson.CourseActivity;
import com.ekingstar.eams.teach.lesson.CourseTake;
import com.ekingstar.eams.teach.lesson.ExamActivity;
import com.ekingstar.eams.teach.lesson.ExamRoom;
import com.ekingstar.eams.teach.lesson.ExamTake;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.weekstate.SemesterWeekState;
import com.ekingstar.eams.weekstate.SemesterWeekStateBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.collection.Order;
import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.dao.query.builder.Condition;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.metadata.Model;

public class ExamTakeServiceNewImpl extends BaseServiceImpl implements ExamTakeService {

    /**
     * 统计某个学期所有学生考试冲突情况
     */
    public List<ExamConflictWithExamInfo> getStdExamConflictStats(Semester semester, Project project) {
        Map<StdPerson, ExamConflictWithExamInfo> person2info = CollectUtils.newHashMap();

        // 考试冲突
        OqlBuilder<?> examConflictQuery = OqlBuilder.from(ExamTake.class, "take");
        // Returns one (person, activity) row for each exam take whose room time overlaps another
        // take of the same person. The other take must differ in take, activity and room. The
        // overlap test is room1.startAt < room2.endAt and room1.endAt > room2.startAt. Example:
        // 09:00-11:00 against 10:00-12:00 conflicts. Back-to-back 09:00-11:00 and 11:00-13:00 does
        // not, because 11:00 > 11:00 is false. Only persons with a Student in the project count.
        examConflictQuery.
        select("take.std.person, activity").
        join("take.lesson", "lesson").
        join("lesson.examSchedule.activities", "activity").
        join("take.examRoom", "room1").
        where("exists ( from " + Student.class.getName() + " lstd where lstd.person=take.std.person and lstd.project=:project)", project).
        where("take.semester = :semester", semester).
        where("take.examBatch.id = activity.examBatch.id").
        where("exists ( from " + ExamTake.class.getName() + " take2 " +
                " join take2.lesson lesson2" +
                " join lesson2.examSchedule.activities activity2 " +
                " join take2.examRoom room2 " +
                " where" +
                " take2.std.person = take.std.person" +
                " and take2.examBatch.id = activity2.examBatch.id" +
                " and take2.id<>take.id" +
                " and activity2.id<>activity.id" +
                " and room1.id<>room2.id" + " and room1.startAt < room2.endAt " +
                " and room1.endAt > room2.startAt)");
        List<Object[]> res = entityDao.search((OqlBuilder) examConflictQuery);

        for (Object[] objects : res) {
            StdPerson person = (StdPerson) objects[0];
            ExamActivity activity = (ExamActivity) objects[1];
            ExamConflictWithExamInfo info = person2info.get(person);

            // The first row for a person creates that person's info. Later rows add further
            // activities to it.
            if (info == null) {
                info = new ExamConflictWithExamInfo();
                info.setPerson(person);
                person2info.put(person, info);
            }
            info.getExamActivities().add(activity);
        }

        List<ExamConflictWithExamInfo> infos = CollectUtils.newArrayList(person2info.values());

        // Sorting uses the info class's own ordering.
        Collections.sort(infos);

        // Students are loaded only after grouping, so each person is looked up once.
        Map<StdPerson, Student> person2std = getPerson2Student(project, CollectUtils.newArrayList(person2info.keySet()));
        for (ExamConflictWithExamInfo info : infos) {
            info.setStd(person2std.get(info.getPerson()));
        }
        return infos;
    }

    /**
     * 获取学生考试与排班课程冲突情况
     */

    public List<ExamConflictWithCourseInfo> getStdCourseConflictStats(Semester semester,
            Project project) {

        SimpleDateFormat yyyyMMddHHmm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat HHmm = new SimpleDateFormat("HH:mm");
        SimpleDateFormat HHmmCompact = new SimpleDateFormat("HHmm");

        Map<String, ExamConflictWithCourseInfo> personId$time2infos = CollectUtils.newHashMap();

        // 取出学期内所有的考试时段
        OqlBuilder<?> distinctTimeQuery = OqlBuilder.from(ExamTake.class, "take");
        // Each distinct (startAt, endAt) exam slot in the project and semester is queried once
        // below. Takes sharing a slot do not repeat the course lookup.
        distinctTimeQuery
                .select("distinct activity.startAt, activity.endAt")
                .join("take.lesson", "lesson")
                .join("lesson.examSchedule.activities", "activity")
                .where("lesson.project = :project", project)
                .where("take.semester = :semester", semester);
        Collection<Object[]> distinctTimes = entityDao.search((OqlBuilder) distinctTimeQuery);

        // 获取考试时段上的课程安排
        OqlBuilder<?> courseConflictQuery = OqlBuilder
                .from(ExamTake.class.getName() + " examTake, " + CourseTake.class.getName()
                        + " courseTake")
                .select("examTake.std.person, examActivity, courseActivity")
                .join("examTake.lesson.examSchedule.activities", "examActivity")
                .join("courseTake.lesson.courseSchedule.activities", "courseActivity")
                .join("left", "courseActivity.rooms", "room").where("room.name <>'停课'")
                .where("examTake.std.person = courseTake.std.person")
                .where("courseTake.lesson.semester = :semester")
                .where("examActivity.semester = :semester")
                .where("examActivity.startAt = :examStartAt")
                .where("examActivity.endAt = :examEndAt")
                .where("bitand(courseActivity.time.weekStateNum, :weekStateNum) > 0")
                .where("courseActivity.time.weekday = :weekday")
                .where("courseActivity.time.startTime < :endTime")
                .where("courseActivity.time.endTime > :startTime");

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("semester", semester);

        Iterator<Object[]> it = distinctTimes.iterator();
        while (it.hasNext()) {
            Object[] time = it.next();
            Date startAt = (Date) time[0];
            Date endAt = (Date) time[1];
            // The label has the form "yyyy-MM-dd HH:mm~HH:mm". It also forms part of the grouping
            // key.
            String timeString = yyyyMMddHHmm.format(startAt) + "~" + HHmm.format(endAt);

            // The week bit number and weekday are derived from the exam start, so the bitand test
            // matches courses running in that week.
            SemesterWeekState semesterWeekState = SemesterWeekStateBuilder.LTR(semester).build(
                    startAt);
            params.put("weekStateNum", semesterWeekState.getNumber());
            params.put("weekday", semesterWeekState.getWeekday().getIndex());
            // Times become HHmm integers to compare with the course time fields. Example: an exam
            // from 09:30 to 11:00 gives startTime 930 and endTime 1100. A course from 1000 to 1140
            // matches because 1000 < 1100 and 1140 > 930.
            params.put("endTime", Integer.valueOf(HHmmCompact.format((Date) time[1])));
            params.put("startTime", Integer.valueOf(HHmmCompact.format((Date) time[0])));
            params.put("examStartAt", startAt);
            params.put("examEndAt", endAt);

            // The same builder and params map are reused for every slot. All slot-specific keys
            // are rewritten before each search.
            courseConflictQuery.params(params);

            List<Object[]> res = entityDao.search((OqlBuilder) courseConflictQuery);
            for (Object[] objects : res) {
                StdPerson person = (StdPerson) objects[0];
                ExamActivity examActivity = (ExamActivity) objects[1];
                CourseActivity courseActivity = (CourseActivity) objects[2];

                // Keying by person id plus slot label gives one info per person per exam slot. A
                // person with conflicts in two slots gets two entries.
                String key = person.getId() + "-" + timeString;
                ExamConflictWithCourseInfo info = personId$time2infos.get(key);

                if (info == null) {
                    info = new ExamConflictWithCourseInfo();
                    info.setPerson(person);
                    info.setTimeString(timeString);
                    personId$time2infos.put(key, info);
                }

                info.getExamActivities().add(examActivity);
                info.getCourseActivities().add(courseActivity);
            }
        }

        List<ExamConflictWithCourseInfo> infos = CollectUtils.newArrayList(personId$time2infos
                .values());

        Collections.sort(infos);

        List<StdPerson> persons = CollectUtils.newArrayList();
        for (ExamConflictWithCourseInfo info : infos) {
            persons.add(info.getPerson());
        }
        Map<StdPerson, Student> person2std = getPerson2Student(project, persons);
        for (ExamConflictWithCourseInfo info : infos) {
            info.setStd(person2std.get(info.getPerson()));
        }
        return infos;
    }

    /**
     * 根据StdPerson列表抽出对应的学生信息,返回map,格式为 person--Student
     */
    protected Map<StdPerson, Student> getPerson2Student(Project project, List<StdPerson> persons) {

        Map<StdPerson, Student> person2std = CollectUtils.newHashMap();
        // 分批查询，每批500人
        for (int i = 0; i < persons.size(); i += 500) {
            int end = i + 500;
            if (end > persons.size()) {
                end = persons.size();
            }

            OqlBuilder<Student> studentQuery = OqlBuilder.from(Student.class, "std");
            studentQuery.where("std.person in (:persons)", persons.subList(i, end)).where(
                    "std.project = :project", project);

            List<Student> stds = entityDao.search(studentQuery);
            for (Student std : stds) {
                // If one person has several students in the project, the last one returned wins.
                person2std.put(std.getPerson(), std);
            }
        }
        return person2std;
    }

    /**
     * 根据考试批次来统计某个考试轮次的考试人数
     * 
     * @param examBatch
     * @return 考试时间和考试人数列
     */
    @Override
    public List<Object[]> statTakeCountWithTurn(ExamBatch examBatch) {
        // Counts takes of the batch per exam time slot. Only activities belonging to the take's
        // own batch are joined. Each row is [startAt, endAt, count], ordered by start time.
        OqlBuilder<?> query = OqlBuilder.from(ExamTake.class, "take");
        query.join("take.lesson.examSchedule.activities", "activity");
        query.where("activity.examBatch = take.examBatch");
        query.where("take.examBatch = :examBatch", examBatch);
        query.groupBy("activity.startAt,activity.endAt");
        query.select("activity.startAt,activity.endAt,count(*)");
        query.orderBy("activity.startAt");
        return entityDao.search((OqlBuilder) query);
    }

    /**
     * 按课程来统计学生考试人数
     */
    public List<Object[]> statTakeCountInCourse(ExamBatch examBatch) {
        // Rows come back as [course id, count] with the largest count first.
        OqlBuilder<?> query = OqlBuilder.from(ExamTake.class, "take");
        query.where("take.examBatch = :examBatch", examBatch);
        query.groupBy("take.lesson.course.id");
        query.select("take.lesson.course.id,count(*)");
        query.orderBy("count(*) desc");

        List<Object[]> list = entityDao.search((OqlBuilder) query);
        List<Object[]> takesOfCourse = CollectUtils.newArrayList(list.size());
        for (Object[] element : list) {
            // The course id is swapped for the loaded Course entity, which costs one get per row.
            // The count and order are kept.
            takesOfCourse.add(new Object[] { entityDao.get(Course.class, (Long) element[0]),
                    element[1] });
        }
        return takesOfCourse;
    }

    /**
     * 某一门课程，是不是被学生参加了某种考试
     * 
     * @return false:学生没有参加该课程的考试 true:学生参加了该课程的考试
     */
    public boolean isTakeExam(Student std, Semester semester, Lesson lesson, ExamType examType) {
        // A null lesson or exam type returns false without querying.
        if (null == lesson || null == examType) {
            return false;
        }
        OqlBuilder<ExamTake> query = OqlBuilder.from(ExamTake.class, "take");
        query.where("take.std=:std and take.semester=:semester", std, semester);
        query.where("take.lesson=:lesson and take.examType=:examType", lesson, examType);
        query.where("take.examType.id=" + examType.getId());
        query.select("count(*)");
        // A count(*) query gives a single row, so results.get(0) is the number of matching takes.
        // Any non-zero count means the exam was taken.
        List<?> results = entityDao.search(query);
        Number takeCount = (Number) results.get(0);
        if (null != takeCount && takeCount.intValue() != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The seat is the 1-based position of the student's code among all takes in the same room with
     * the same start and end, sorted by code ascending. Example: codes A1, A2 and A3 give the
     * student with A2 seat 2. It returns null if the take has no room or the code is not found.
     */
    public Integer getSeatNum(ExamTake exam) {
        if (null != exam.getExamRoom()) {
            OqlBuilder<?> query = OqlBuilder.from(ExamTake.class, "examTake");
            query.where(new Condition("examTake.examRoom.room=:room", exam.getExamRoom().getRoom()));
            query.where("examTake.examRoom.startAt=:startAt", exam.getExamRoom().getStartAt());
            query.where("examTake.examRoom.endAt=:endAt", exam.getExamRoom().getEndAt());
            query.orderBy(new Order("examTake.std.code", true));
            query.select("examTake.std.code");
            @SuppressWarnings("unchecked")
            List<String> stdCodes = entityDao.search((OqlBuilder) query);
            int count = 0;
            for (Iterator<String> iter = stdCodes.iterator(); iter.hasNext();) {
                String stdCode = iter.next();
                if (stdCode.equals(exam.getStd().getCode())) {
                    return new Integer(count + 1);
                }
                count++;
            }
        }
        return null;
    }

    public List<ExamTake> autoGenTakesByActivity(List<CourseTake> allCourseTakes,
            ExamActivity activity) {
        List<ExamTake> missedExamTakes = new ArrayList<ExamTake>();
        // The input is copied, so removing assigned course takes never changes the caller's list.
        List<CourseTake> courseTakes = CollectUtils.newArrayList(allCourseTakes);
        if (CollectUtils.isEmpty(courseTakes)) {
            return missedExamTakes;
        }
        // 如果没有考试排考场的话
        if (CollectUtils.isEmpty(activity.getExamRooms())) {
            for (CourseTake courseTake : courseTakes) {
                missedExamTakes.add(genExamTake(courseTake, activity));
            }
        } else {
            // 如果排了考场，按照考场容量生成examTake
            List<CourseTake> toRemoveCourseTakes = new ArrayList<CourseTake>();
            for (ExamRoom examRoom : activity.getExamRooms()) {
                // Free seats are the room's exam capacity minus takes already in the room. If free
                // seats are zero or fewer, the inner loop does not run for that room.
                int roomCapacity = ExamRoomCapacityHelper.getExamCapacity(examRoom.getRoom());
                int amountOfArrangedExamTakes = examRoom.getExamTakes().size();
                // Course takes assigned to the previous room are removed at the start of the next
                // room. Each room therefore fills from the front of the remaining list.
                if (CollectUtils.isNotEmpty(toRemoveCourseTakes)) {
                    courseTakes.removeAll(toRemoveCourseTakes);
                    toRemoveCourseTakes.clear();
                }
                if (CollectUtils.isEmpty(courseTakes)) {
                    return missedExamTakes;
                }
                // Example: room one has capacity 30 with 25 takes, giving 5 free seats; room two
                // has 10 free. With 12 course takes, room one gets the first 5. Room two gets the
                // other 7, and the loop stops at i == 7. Course takes beyond the total free seats
                // get no exam take.
                for (int i = 0; i < roomCapacity - amountOfArrangedExamTakes; i++) {

                    if (courseTakes.size() == i) {
                        break;
                    }
                    CourseTake courseTake = courseTakes.get(i);
                    missedExamTakes.add(genExamTake(courseTake, activity.getExamBatch(), examRoom));
                    toRemoveCourseTakes.add(courseTake);
                }

            }
        }
        // The returned takes are new instances that are not saved here.
        return missedExamTakes;
    }

    /**
     * This variant sets no room. Semester and batch come from the activity.
     */
    protected ExamTake genExamTake(CourseTake courseTake, ExamActivity examActivity) {
        ExamTake newTake = Model.newInstance(ExamTake.class);
        newTake.setSemester(examActivity.getSemester());
        newTake.setLesson(courseTake.getLesson());
        newTake.setStd(courseTake.getStd());
        newTake.setExamBatch(examActivity.getExamBatch());
        // The exam type is read from the batch set one line earlier, so the order of these two
        // setters matters.
        newTake.setExamType(newTake.getExamBatch().getDefaultExamType());
        newTake.setExamStatus(new ExamStatus(ExamStatus.NORMAL));
        return newTake;
    }

    /**
     * This variant assigns the room. The semester is taken from the room rather than from an
     * activity.
     */
    public ExamTake genExamTake(CourseTake courseTake, ExamBatch examBatch, ExamRoom examRoom) {
        ExamTake newTake = Model.newInstance(ExamTake.class);
        newTake.setExamRoom(examRoom);
        newTake.setSemester(examRoom.getSemester());
        newTake.setLesson(courseTake.getLesson());
        newTake.setStd(courseTake.getStd());
        newTake.setExamType(examBatch.getDefaultExamType());
        newTake.setExamBatch(examBatch);
        newTake.setExamStatus(new ExamStatus(ExamStatus.NORMAL));
        return newTake;
    }

    /**
     * Counts course takers of the activity's lesson who have no exam take for that lesson in any
     * semester or exam type. The count comes from the size of the loaded list.
     */
    public int getAbsentExamCount(ExamActivity activity) {
        Lesson lesson = activity.getLesson();
        OqlBuilder<CourseTake> query = OqlBuilder.from(CourseTake.class, "courseTake");
        query.where("not exists(select 1 from com.ekingstar.eams.teach.lesson.ExamTake examTake where examTake.lesson=courseTake.lesson and examTake.std=courseTake.std)");
        query.where("courseTake.lesson = :lesson", lesson);
        return entityDao.search(query).size();
    }

    public Map<String, Integer> getAbsentExamCount(List<ExamActivity> activities,
            Integer semesterId, Integer examTypeId) {
        Map<String, Integer> absentCountMap = new HashMap<String, Integer>();
        List<Lesson> lessons = new ArrayList<Lesson>();

        // Activities sharing a lesson are reduced to one lesson through a list contains check, so
        // each lesson is queried once.
        for (ExamActivity activity : activities) {

            if (lessons.contains(activity.getLesson())) {
                continue;
            }
            lessons.add(activity.getLesson());
        }

        for (Lesson lesson : lessons) {
            OqlBuilder<CourseTake> query = OqlBuilder.from(CourseTake.class, "courseTake");
            // Unlike the single-activity version, an exam take counts only if it matches the given
            // semester id and exam type id. The result map is keyed by lesson id as a string.
            query.where(
                    " not exists( from com.ekingstar.eams.teach.lesson.ExamTake"
                            + " examTake where examTake.lesson=courseTake.lesson and examTake.std=courseTake.std "
                            + "and examTake.semester.id=:semesterId and examTake.examType.id =:examTypeId)"
                    , semesterId, examTypeId);
            query.where("courseTake.lesson = :lesson", lesson);
            absentCountMap.put(lesson.getId().toString(), entityDao.search(query).size());
        }
        return absentCountMap;
    }
}
