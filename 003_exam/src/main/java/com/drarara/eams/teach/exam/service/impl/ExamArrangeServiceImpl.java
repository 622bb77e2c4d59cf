/*
 * Assigns an exam activity's takes to classrooms by consuming a shared list of room capacities.
 * builderExamMap groups the takes by the admin classes that the lesson's limit groups name. It
 * places each group through buildExamTakeMap, tops up the chosen rooms with the remaining
 * students, and finally places any students still left. buildExamTakeMap tries one room that fits
 * a whole group and otherwise splits the group evenly with allocAverage; both pick rooms with
 * getClosestRoom over the free, unoccupied capacities sorted largest first. Placements lower a
 * capacity's free count, and whole-group placements also mark it occupied, so the caller's
 * capacity list is changed.
 */
package com.drarara.eams.teach.exam.service.impl;

import com.ekingstar.eams.base.Classroom;
import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.teach.exam.service.comparator.ExamTakeComparator;
import com.ekingstar.eams.teach.lesson.CourseLimitGroup;
import com.ekingstar.eams.teach.lesson.ExamActivity;
import com.ekingstar.eams.teach.lesson.ExamTake;
import com.ekingstar.eams.teach.lesson.service.CourseLimitExtractorService;
import com.drarara.eams.teach.exam.model.RoomCapacity;
import com.drarara.eams.teach.exam.service.ExamArrangeService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.lang.Objects;

public class ExamArrangeServiceImpl extends BaseServiceImpl implements ExamArrangeService {

  /**
   * Turns each course limit group into the admin classes it covers; it must be set before
   * builderExamMap runs.
   */
  protected CourseLimitExtractorService courseLimitExtractorService;

  public Map<Classroom, List<ExamTake>> builderExamMap(List<RoomCapacity> capacities,
      ExamActivity activity) {

    Map<Classroom, List<ExamTake>> examTaks = CollectUtils.newHashMap();
    List<Adminclass> adminClasses = CollectUtils.newArrayList();
    for (CourseLimitGroup courseLimitGroup : activity.getLesson().getTeachClass()
        .getLimitGroups()) {
      adminClasses.addAll(courseLimitExtractorService.extractAdminclasses(courseLimitGroup));
    }

    // Without admin-class limits, all takes are placed as one group.
    if (CollectUtils.isEmpty(adminClasses)) {
      examTaks = buildExamTakeMap(activity.getExamTakes(), capacities);
    } else {

      Map<Adminclass, List<ExamTake>> classMaps = CollectUtils.newHashMap();
      List<ExamTake> otherTakes = CollectUtils.newArrayList();
      for (ExamTake take : activity.getExamTakes()) {
        Adminclass adminclass = take.getStd().getAdminclass();
        // Students whose admin class is not among the limited classes are held back in otherTakes
        // to fill leftover seats.
        if (adminClasses.contains(adminclass)) {
          if (classMaps.get(adminclass) == null) {
            classMaps.put(adminclass, CollectUtils.newArrayList(take));
          } else {
            classMaps.get(adminclass).add(take);
          }
        } else {
          otherTakes.add(take);
        }
      }

      for (Adminclass adminclass : classMaps.keySet()) {
        Map<Classroom, List<ExamTake>> takes = CollectUtils.newHashMap();
        takes = buildExamTakeMap(classMaps.get(adminclass), capacities);
        // If any group cannot be placed, the whole arrangement is abandoned and an empty map is
        // returned; capacities changed by earlier groups keep their new values.
        if (takes == null || takes.isEmpty()) {
          return CollectUtils.newHashMap();
        }
        examTaks.putAll(takes);
        // Right after each class group is placed, its rooms are filled up with held-back students,
        // so those students sit with the first classes that leave seats.
        arrangeOtherTakes(otherTakes, capacities, takes);
      }
      // Students that did not fit into any class's rooms are placed as a separate group.
      if (!otherTakes.isEmpty()) {
        Map<Classroom, List<ExamTake>> takes = buildExamTakeMap(otherTakes, capacities);
        if (takes == null || takes.isEmpty()) {
          return CollectUtils.newHashMap();
        }
        examTaks.putAll(takes);
      }
    }
    return examTaks;
  }

  /**
   * Sorts the group in place, then looks for one room that holds it whole. The map keeps the
   * caller's list itself, so takes later added by arrangeOtherTakes appear in it. If no single
   * room fits, the group is split by allocAverage, which may return null.
   */
  private Map<Classroom, List<ExamTake>> buildExamTakeMap(List<ExamTake> toAllocTakes,
      List<RoomCapacity> capacities) {
    ExamTakeComparator.ComparatorSeed seed = ExamTakeComparator.ComparatorSeed.ORDER;
    Map<Classroom, List<ExamTake>> examTakeMap = CollectUtils.newHashMap();
    Collections.sort(toAllocTakes, new ExamTakeComparator(seed));

    RoomCapacity roomCapacity = getClosestRoom(
        getAllSortableFreeRoomCapacities(capacities, false), toAllocTakes.size());

    if (roomCapacity == null) {
      examTakeMap = allocAverage(toAllocTakes, capacities);
    } else {
      examTakeMap.put(roomCapacity.getRoom(), toAllocTakes);
      roomCapacity.setFree(roomCapacity.getFree() - toAllocTakes.size());
      roomCapacity.occupancied();
    }
    return examTakeMap;
  }

  /**
   * Moves held-back takes from the head of otherTakes into this group's rooms until each room's
   * free count reaches zero. Rooms are matched by reference, and the caller's otherTakes list
   * shrinks.
   */
  private void arrangeOtherTakes(List<ExamTake> otherTakes, List<RoomCapacity> capacities,
      Map<Classroom, List<ExamTake>> examTakes) {
    if (otherTakes.size() > 0) {
      for (RoomCapacity capacity : capacities) {
        for (Classroom room : examTakes.keySet()) {
          if (capacity.getRoom() == room) {
            while (otherTakes.size() > 0 && capacity.getFree() > 0) {
              examTakes.get(room).add(otherTakes.remove(0));
              capacity.setFree(capacity.getFree() - 1);
            }
          }
        }
      }
    }
  }

  /**
   * Expects the list sorted by free seats, descending, and returns the smallest room that still
   * holds stdCount. It walks forward until a room is too small and takes the one before it, or
   * takes the last room if all fit. For example, free counts 50, 40 and 30 with 35 students give
   * the 40-seat room. Returns null when the list is empty or even the largest room is too small.
   */
  private RoomCapacity getClosestRoom(List<RoomCapacity> roomCapacities, int stdCount) {
    if (roomCapacities.isEmpty()) {
      return null;
    }
    RoomCapacity roomCapacity = roomCapacities.get(0);
    if (roomCapacity.getFree() >= stdCount) {
      for (int i = 1; i < roomCapacities.size(); i++) {
        if (roomCapacities.get(i).getFree() < stdCount) {
          roomCapacity = roomCapacities.get(i - 1);
          break;
        }
        if (i == roomCapacities.size() - 1) {
          roomCapacity = roomCapacities.get(i);
        }
      }
      return roomCapacity;
    } else {
      return null;
    }
  }

  /**
   * 按空座位数排序，asc 为 false 时由 多 到 少
   */
  public List<RoomCapacity> getAllSortableFreeRoomCapacities(List<RoomCapacity> capacities,
      boolean asc) {
    // Rooms with no seats left, or already claimed by a group, are excluded.
    List<RoomCapacity> freeRoomCapacities = CollectUtils.newArrayList();
    for (RoomCapacity roomCapacity : capacities) {
      if (roomCapacity.getFree() > 0 && !roomCapacity.isOccupancied()) {
        freeRoomCapacities.add(roomCapacity);
      }
    }
    Collections.sort(freeRoomCapacities, new CapacityComparator(asc));
    return freeRoomCapacities;
  }

  /**
   * 尝试分成 i 组<br>
   * 每组人数为 平均人数
   */
  @SuppressWarnings("unchecked")
  private Map<Classroom, List<ExamTake>> allocAverage(List<ExamTake> examTakes,
      List<RoomCapacity> capacities) {
    Map<Classroom, List<ExamTake>> examTakeMap = CollectUtils.newHashMap();
    int wanted = examTakes.size();
    // Tries 2, 3, and more groups while each group would still hold more than five students; for
    // example, 25 takes give groups of 13 and 12 for two rooms. With 11 or fewer takes no split is
    // tried and null is returned.
    for (int i = 2; wanted / i > 5; i++) {
      List<RoomCapacity> freeCapacities = CollectUtils.newArrayList();
      int[] stdCounts = new int[i];
      int mod = wanted % i; // 余数 , 从前几组开始 + 1
      // 占座位
      int j = 0;
      while (j < stdCounts.length) {
        stdCounts[j] = wanted / i;
        // The first mod groups take one extra student so the counts add up to wanted.
        if (j + 1 <= mod) {
          stdCounts[j] += 1;
        }
        RoomCapacity capacity = getClosestRoom(
            getAllSortableFreeRoomCapacities(capacities, false), stdCounts[j]);
        if (capacity != null) {
          freeCapacities.add(capacity);
          // Marking the room occupied keeps the next group from choosing the same room while its
          // seats are only reserved.
          capacity.occupancied();
          j++;
        } else {
          // 释放已占座位
          for (RoomCapacity capa : freeCapacities) {
            // Undoes the reservations made in this attempt before the next, larger group count is
            // tried.
            capa.freeOccupancy();
          }
          break;
        }
      }
      if (freeCapacities.size() == stdCounts.length) {
        // 分配座位
        int start = 0;
        // Takes are handed out in their sorted order as consecutive slices copied into new lists;
        // for example, takes 0 to 12 and then 13 to 24.
        for (int j1 = 0; j1 < stdCounts.length; j1++) {
          RoomCapacity roomCapacity = freeCapacities.get(j1);
          roomCapacity.setFree(roomCapacity.getFree() - stdCounts[j1]);
          // 标记占用
          roomCapacity.occupancied();
          examTakeMap.put(roomCapacity.getRoom(),
              new ArrayList<ExamTake>(examTakes.subList(start, start + stdCounts[j1])));
          start += stdCounts[j1];
        }
        return examTakeMap;
      }
    }
    return null;
  }

  public void setCourseLimitExtractorService(
      CourseLimitExtractorService courseLimitExtractorService) {
    this.courseLimitExtractorService = courseLimitExtractorService;
  }

  /**
   * Orders capacities by free seats (ascending unless asc is false), then by building and floor in
   * reverse of their natural order.
   */
  class CapacityComparator implements Comparator<RoomCapacity> {

    private boolean asc = true;

    public CapacityComparator(boolean asc) {
      this();
      this.asc = asc;
    }

    public CapacityComparator() {
    }

    public int compare(RoomCapacity o1, RoomCapacity o2) {
      Objects.CompareBuilder cb = Objects.compareBuilder();
      if (this.asc) {
        cb.add(o1.getFree(), o2.getFree());
      } else {
        cb.add(o2.getFree(), o1.getFree());
      }
      return cb.add(o2.getRoom().getBuilding(), o1.getRoom().getBuilding())
          .add(o2.getRoom().getFloor(), o1.getRoom().getFloor()).toComparison();
    }
  }

}
