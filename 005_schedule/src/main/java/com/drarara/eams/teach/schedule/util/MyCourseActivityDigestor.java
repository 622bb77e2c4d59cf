/*
 * Turns one course activity into a text summary by filling a format string whose colon-prefixed
 * tokens stand for teachers, weekday, units, weeks, time, rooms, buildings, campus, lesson number,
 * course, start date and lab item. Callers get an instance from getInstance, may change the
 * trailing delimiter with setDelimeter, and call digest with a format or with the default one.
 * Digest copies the format into a buffer and replaces tokens in a fixed order. It picks English
 * names when the text resource's locale language is "en" and local names otherwise. Building, room
 * code and district are filled only when :room is present.
 */
package com.drarara.eams.teach.schedule.util;

import com.ekingstar.eams.base.Classroom;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.base.util.WeekDays;
import com.ekingstar.eams.classroom.TimeUnit;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.number.NumberRangeDigestor;
import com.ekingstar.eams.teach.lesson.CourseActivity;
import com.ekingstar.eams.teach.lesson.CourseTime;
import com.ekingstar.eams.teach.lesson.util.TimeUnitUtil;
import com.ekingstar.eams.util.TimeUtils;
import com.ekingstar.eams.weekstate.SemesterWeekStateBuilder;
import com.ekingstar.eams.weekstate.WeekStateDirection;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.beangle.commons.bean.comparators.MultiPropertyComparator;
import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.lang.BitStrings;
import org.beangle.commons.lang.Strings;
import org.beangle.commons.text.i18n.TextResource;

/**
 * 复杂的课程安排摘要类 根据格式得到课程安排的摘要描述
 */
public class MyCourseActivityDigestor {

  /**
   * All three teacher tokens are nine characters long, so digest finds any of them by the prefix
   * :teacher and cuts singleTeacher.length() characters.
   */
  public static final String singleTeacher = ":teacher1"; // 单个老师

  public static final String multiTeacher = ":teacher+"; // 多个老师

  public static final String moreThan1Teacher = ":teacher2"; // 大于1个老师

  public static final String day = ":day"; // 星期几

  public static final String units = ":units"; // 单元

  public static final String weeks = ":weeks"; // 周

  public static final String time = ":time"; // 点

  public static final String room = ":room"; // 房间

  /**
   * :room must come before :roomCode in a format, because the search for :room also matches the
   * start of :roomCode.
   */
  public static final String roomCode = ":roomCode";// 房间编号

  public static final String building = ":building";// 教学楼

  public static final String district = ":district";// 校区

  public static final String lesson = ":lesson"; // 教学班编号

  public static final String course = ":course"; // 课程名字编号

  public static final String starton = ":starton"; // 开始于

  public static final String experiItem = ":experiItem"; // 实验项目

  // 默认的格式
  public static final String defaultFormat = ":teacher+ :day :units :weeks :room :roomCode :experiItem";

  // 每个课程安排在字符串中的间隔字符串
  private String delimeter = ",";

  /**
   * Private, so instances come only from getInstance, which builds a fresh one per call; a
   * delimiter set on one instance is not shared with other callers.
   */
  private MyCourseActivityDigestor() {
  }

  /**
   * 生成一个新的实例
   * 
   * <pre>
   * 格式中允许下面的标志，每个标志将被一个相关成分代替
   * :teacher1 | :teacher2 | :teacher+ 教师
   * :day 星期几
   * :units 起止小节
   * :weeks 周次
   * :time 起止时间
   * :room 教室名称
   * :roomCode 教室编号
   * :building 教学楼
   * :district 校区
   * :lesson 教学班编号
   * :course 课程名(课程代码)
   * :starton 开始日期
   * :experiItem 实验项目
   * </pre>
   */
  public static MyCourseActivityDigestor getInstance() {
    return new MyCourseActivityDigestor();
  }

  /**
   * 按默认格式取得一个Activity的摘要
   */
  public String digest(TextResource textResource, CourseActivity activity) {
    // The default format yields teachers, day, units, weeks, room name, room code and lab item.
    return digest(textResource, activity,
        MyCourseActivityDigestor.defaultFormat);
  }

  /**
   * 根据格式，取得一个教学安排活动的描述</br> 格式描述见{@link MyCourseActivityDigestor#getInstance()}
   * 
   * @param activity 教学安排活动
   * @param format 格式，为空时使用默认格式
   * @return 替换标志后的描述
   */
  public String digest(TextResource textResource, CourseActivity activity,
      String format) {
    // An empty format falls back to the default, so the token searches below run on a non-empty
    // string.
    if (Strings.isEmpty(format)) format = MyCourseActivityDigestor.defaultFormat;
    // The semester is needed only for :starton, where it maps the activity's time onto calendar
    // dates.
    Semester semester = activity.getLesson().getSemester();

    List<CourseActivity> mergedActivities = CollectUtils.newArrayList();
    Set<Teacher> teachers = CollectUtils.newHashSet();
    // These flags tell isSameActivityExcept which properties to leave out of the comparison;
    // hasTeacher tests the bare word teacher, so any of the three teacher tokens sets it.
    boolean hasRoom = Strings.contains(format, room);
    boolean hasTeacher = Strings.contains(format, "teacher");
    // The teacher set is filled only when a teacher token is present, and its size drives the
    // choice of whether to print names.
    if (hasTeacher && CollectUtils.isNotEmpty(activity.getTeachers())) {
      teachers.addAll(activity.getTeachers());
    }
    boolean merged = false;
    for (CourseActivity added : mergedActivities) {
      if (added.isSameActivityExcept(activity, hasTeacher, hasRoom)) {
        if (added.getTime().getStartUnit().intValue() > activity.getTime().getStartUnit()
            .intValue()) added.getTime().setStartUnit(activity.getTime().getStartUnit());
        if (added.getTime().getEndUnit().intValue() < activity.getTime().getEndUnit()
            .intValue()) added.getTime().setEndUnit(activity.getTime().getEndUnit());
        added.getTime().newWeekState(
            BitStrings.or(added.getTime().getWeekState(), activity.getTime()
                .getWeekState()));
        merged = true;
      }
    }
    if (!merged) {
      mergedActivities.add(activity);
    }

    // A teacher token is filled only when the count fits it: :teacher1 needs exactly one teacher,
    // :teacher2 at least two, :teacher+ at least one. For example, two teachers with :teacher1
    // give 1 != 2, so addTeacher is false and the token is removed instead.
    boolean addTeacher = false;
    if (hasTeacher) {
      addTeacher = true;
      if (format.indexOf(singleTeacher) != -1 && 1 != teachers.size()) {
        addTeacher = false;
      }
      if (format.indexOf(moreThan1Teacher) != -1 && 1 >= teachers.size()) {
        addTeacher = false;
      }
      if (format.indexOf(multiTeacher) != -1 && 0 == teachers.size()) {
        addTeacher = false;
      }
    }
    StringBuffer CourseArrangeBuf = new StringBuffer();
    Collections.sort(mergedActivities, new MultiPropertyComparator(
        "lesson.course.code,time.weekday"));
    // Each step below searches once with indexOf and replaces only the first occurrence of its
    // token, so a token repeated in the format stays literal after its first use.
    CourseArrangeBuf.append(format);
    // 根据活动信息来替换对应的标志
    int replaceStart = 0;
    // 三种教师标志长度相同，统一按 :teacher 查找
    replaceStart = CourseArrangeBuf.indexOf(":teacher");
    // Names are joined by a comma with no space, in the iteration order of the activity's teacher
    // set; two teachers A and B give "A,B".
    if (addTeacher) {
      StringBuilder teacherStr = new StringBuilder("");
      Iterator<Teacher> iter = activity.getTeachers().iterator();
      while (iter.hasNext()) {
        Teacher teacher = iter.next();
        if (null != textResource
            && textResource.getLocale().getLanguage().equals("en")) {
          teacherStr.append(teacher.getEngName());
        } else {
          teacherStr.append(teacher.getName());
        }
        if (iter.hasNext()) teacherStr.append(',');
      }
      CourseArrangeBuf.replace(replaceStart, replaceStart
          + MyCourseActivityDigestor.singleTeacher.length(), teacherStr.toString());
    } else {
      // When no teacher text applies, the token is cut out but the spaces around it stay.
      if (-1 != replaceStart) CourseArrangeBuf.replace(replaceStart, replaceStart
          + MyCourseActivityDigestor.singleTeacher.length(), "");
    }
    // English output uses the weekday's English name followed by a period; otherwise the local
    // name from WeekDays.
    replaceStart = CourseArrangeBuf.indexOf(MyCourseActivityDigestor.day);
    if (-1 != replaceStart) {
      if (null != textResource
          && textResource.getLocale().getLanguage().equals("en")) {// 转为英文
        CourseArrangeBuf.replace(replaceStart, replaceStart
            + MyCourseActivityDigestor.day.length(), WeekDays.get(
            activity.getTime().getWeekday().intValue()).getEngName()
            + ".");
      } else {
        CourseArrangeBuf.replace(replaceStart, replaceStart
            + MyCourseActivityDigestor.day.length(), WeekDays.get(
            activity.getTime().getWeekday()).getName());
      }
    }
    replaceStart = CourseArrangeBuf.indexOf(MyCourseActivityDigestor.units);
    if (-1 != replaceStart) {
      // Units print as start-end, so an activity in units 3 to 4 gives "3-4".
      CourseArrangeBuf.replace(replaceStart, replaceStart
          + MyCourseActivityDigestor.units.length(), activity.getTime().getStartUnit()
          + "-" + activity.getTime().getEndUnit());
    }
    // Start and end times are each turned into text by TimeUtils.getTimeStr and joined by a
    // hyphen.
    replaceStart = CourseArrangeBuf.indexOf(MyCourseActivityDigestor.time);
    if (-1 != replaceStart) {
      if (0 != activity.getTime().getStartTime().intValue()) {// 有时间则取时间
        CourseArrangeBuf.replace(
            replaceStart,
            replaceStart + MyCourseActivityDigestor.time.length(),
            TimeUtils.getTimeStr(activity.getTime().getStartTime().intValue()) + "-"
                + TimeUtils.getTimeStr(activity.getTime().getEndTime().intValue()));
      } else {
        CourseArrangeBuf.replace(
            replaceStart,
            replaceStart + MyCourseActivityDigestor.time.length(),
            TimeUtils.getTimeStr(activity.getTime().getStartTime().intValue()) + "-"
                + TimeUtils.getTimeStr(activity.getTime().getEndTime().intValue()));
      }
    }

    replaceStart = CourseArrangeBuf.indexOf(MyCourseActivityDigestor.lesson);
    if (-1 != replaceStart) {
      CourseArrangeBuf.replace(replaceStart, replaceStart
          + MyCourseActivityDigestor.lesson.length(), activity.getLesson().getNo());
    }
    // The course becomes its name followed by its code in brackets; name "Math" and code "101"
    // give "Math(101)".
    replaceStart = CourseArrangeBuf.indexOf(MyCourseActivityDigestor.course);
    if (-1 != replaceStart) {
      String courseName;
      if (null != textResource
          && textResource.getLocale().getLanguage().equals("en")) {
        courseName = activity.getLesson().getCourse().getEngName();
      } else {
        courseName = activity.getLesson().getCourse().getName();
      }
      CourseArrangeBuf.replace(replaceStart, replaceStart
          + MyCourseActivityDigestor.course.length(), courseName + "("
          + activity.getLesson().getCourse().getCode() + ")");
    }
    replaceStart = CourseArrangeBuf.indexOf(MyCourseActivityDigestor.weeks);
    if (-1 != replaceStart) {
      // The week-state bit string is read left to right into the semester week indices that are
      // set, and NumberRangeDigestor compresses them into range text; a space follows the result.
      Integer[] weekIndeciesInSemester = SemesterWeekStateBuilder.parse(
          activity.getTime().getWeekState(), WeekStateDirection.LTR);
      CourseArrangeBuf.replace(replaceStart, replaceStart
          + MyCourseActivityDigestor.weeks.length(), NumberRangeDigestor.digest(
          weekIndeciesInSemester, textResource)
          + " ");
    }
    // The start date is printed as year-month-day.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    replaceStart = CourseArrangeBuf.indexOf(MyCourseActivityDigestor.starton);
    if (-1 != replaceStart) {
      // The activity's time is mapped through the semester into time units, and the first unit's
      // first day is the start date. If no units come back, :starton stays in the text as it is.
      TimeUnit[] timeUnits = TimeUnitUtil.convertToTimeUnits(semester,
          new CourseTime[] { activity.getTime() });
      if (null != timeUnits && timeUnits.length > 0) {
        TimeUnit unit = timeUnits[0];
        String startDate = "";
        if (null != textResource
            && textResource.getLocale().getLanguage().equals("en")) {
          startDate = "Started from " + sdf.format(unit.getFirstDay());
        } else {
          startDate = "开始于 " + sdf.format(unit.getFirstDay());
        }
        CourseArrangeBuf
            .replace(replaceStart, replaceStart
                + MyCourseActivityDigestor.starton.length(), startDate);
      }
    }
    // Building, room code and district are searched only inside this block, so without :room in
    // the format those tokens remain as literal text.
    replaceStart = CourseArrangeBuf.indexOf(MyCourseActivityDigestor.room);
    if (-1 != replaceStart) {
      Set<Classroom> rooms = activity.getRooms();
      // Room names are joined by commas in the iteration order of the activity's room set; the
      // loops below walk the same set.
      StringBuilder roomStr = new StringBuilder("");
      for (Iterator<Classroom> it = rooms.iterator(); it.hasNext();) {
        Classroom room = it.next();
        if (null != textResource
            && textResource.getLocale().getLanguage().equals("en")) {
          roomStr.append(room.getEngName());
        } else {
          roomStr.append(room.getName());
        }
        if (it.hasNext()) {
          roomStr.append(",");
        }
      }
      CourseArrangeBuf.replace(replaceStart, replaceStart
          + MyCourseActivityDigestor.room.length(), roomStr.toString());
      replaceStart = CourseArrangeBuf.indexOf(MyCourseActivityDigestor.building);
      if (-1 != replaceStart) {
        // A room without a building adds no name but still gets its comma, so two rooms where only
        // the second has a building give ",B".
        StringBuilder buildingStr = new StringBuilder("");
        for (Iterator<Classroom> iterator = rooms.iterator(); iterator.hasNext();) {
          Classroom room = iterator.next();
          if (room.getBuilding() != null) {
            if (null != textResource
                && textResource.getLocale().getLanguage().equals("en")) {
              buildingStr.append(room.getBuilding().getEngName());
            } else {
              buildingStr.append(room.getBuilding().getName());
            }
          }
          if (iterator.hasNext()) {
            buildingStr.append(",");
          }
        }
        CourseArrangeBuf.replace(replaceStart, replaceStart
            + MyCourseActivityDigestor.building.length(), buildingStr.toString());
      }
      replaceStart = CourseArrangeBuf.indexOf(MyCourseActivityDigestor.roomCode);
      if (-1 != replaceStart) {
        StringBuilder roomCodeStr = new StringBuilder("");
        for (Iterator<Classroom> iterator = rooms.iterator(); iterator.hasNext();) {
          Classroom room = iterator.next();
          roomCodeStr.append(room.getCode());
          if (iterator.hasNext()) {
            roomCodeStr.append(",");
          }
        }
        CourseArrangeBuf.replace(replaceStart, replaceStart
            + MyCourseActivityDigestor.roomCode.length(), roomCodeStr.toString());
      }

      // Campus names are taken per room, so two rooms on the same campus repeat its name, as in
      // "X,X".
      replaceStart = CourseArrangeBuf.indexOf(MyCourseActivityDigestor.district);
      if (-1 != replaceStart) {
        StringBuilder districtStr = new StringBuilder("");
        for (Iterator<Classroom> it = rooms.iterator(); it.hasNext();) {
          Classroom room = it.next();
          if (null != textResource
              && textResource.getLocale().getLanguage().equals("en")) {
            districtStr.append(room.getCampus().getEngName());
          } else {
            districtStr.append(room.getCampus().getName());
          }
          if (it.hasNext()) {
            districtStr.append(",");
          }
        }
        CourseArrangeBuf.replace(replaceStart, replaceStart
            + MyCourseActivityDigestor.district.length(), districtStr.toString());
      }
    }

    // The lab item token becomes empty when the activity has no experiment item.
    replaceStart = CourseArrangeBuf.indexOf(MyCourseActivityDigestor.experiItem);
    if (-1 != replaceStart) {
      StringBuilder experiStr = new StringBuilder("");
      if (null != activity.getExperiItem()) {
        if (null != textResource
            && textResource.getLocale().getLanguage().equals("en")) {
          experiStr.append(activity.getExperiItem().getEngName());
        } else {
          experiStr.append(activity.getExperiItem().getName());
        }
      }
      CourseArrangeBuf.replace(replaceStart, replaceStart
          + MyCourseActivityDigestor.experiItem.length(), experiStr.toString());
    }
    // Appending a space and the delimiter, then deleting from the last delimiter to the end,
    // leaves the text ending in one space: with the default "," the appended " ," is cut back to "
    // ".
    CourseArrangeBuf.append(" ").append(delimeter);
    if (CourseArrangeBuf.lastIndexOf(delimeter) != -1) {
      CourseArrangeBuf.delete(CourseArrangeBuf.lastIndexOf(delimeter), CourseArrangeBuf
          .length());
    }
    return CourseArrangeBuf.toString();
  }

  /**
   * Returns this so the call can be chained after getInstance; digest uses the value only as the
   * tail marker it appends and then strips.
   */
  public MyCourseActivityDigestor setDelimeter(String delimeter) {
    this.delimeter = delimeter;
    return this;
  }

}
