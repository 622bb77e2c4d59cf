/*
 * Extends the base exam room program action with classroom selection. edit adds a capacity map for
 * all exam rooms of the user's departments. When an existing program is edited, it offers only the
 * rooms not already in the program. saveAndForward stamps times and the project, replaces the
 * program's rooms with those in selectedRoomIds, and saves. It then redirects to search with a
 * success or failure message key.
 */
package com.drarara.eams.teach.exam.web.action;

import com.ekingstar.eams.base.Classroom;
import com.ekingstar.eams.teach.exam.ExamRoomProgram;
import com.ekingstar.eams.teach.exam.service.ExamClassroomService;
import com.ekingstar.eams.teach.exam.service.ExamRoomCapacityHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.Entity;
import org.beangle.commons.lang.Strings;
import org.beangle.struts2.helper.Params;

/**
 * 教室安排方案action
 * 
 */
public class ExamRoomProgramAction extends com.ekingstar.eams.teach.exam.web.action.ExamRoomProgramAction {

    /**
     * Injected through setExamClassroomService and used by edit to load the exam rooms.
     */
    protected ExamClassroomService examClassroomService;

    /**
     * 编辑
     */
    @Override
    public String edit() {
        // The base edit runs first, and its result is returned unchanged after the extra model
        // values are added.
        String result = super.edit();
        Long id = getLongId("examRoomProgram");
        // 查询出所有的考场
        List<Classroom> allRooms = examClassroomService.getExamRooms(getDeparts(), null);
        put("examCapacityMap", ExamRoomCapacityHelper.getExamCapacity(allRooms));
        // 若是编辑，则可选择的考场要去除已经拥有的
        List<Classroom> leftRooms = CollectUtils.newArrayList();
        if (id != null) {
            ExamRoomProgram examRoomProgram = (ExamRoomProgram) entityDao.get(ExamRoomProgram.class, id);
            // Copied into a list so each room can be tested with contains, which compares rooms by
            // equals.
            List<Classroom> rooms = new ArrayList<Classroom>(examRoomProgram.getRooms());
            for (Classroom room : allRooms) {
                if (!rooms.contains(room)) {
                    leftRooms.add(room);
                }
            }
            put("classrooms", leftRooms);
        } else {
            put("classrooms", allRooms);
        }
        return result;
    }

    /**
     * 教室安排方案的保存
     */
    protected String saveAndForward(Entity<?> entity) {
        ExamRoomProgram roomProgram = (ExamRoomProgram) entity;
        Integer[] roomIds = Strings.splitToInt(Params.get("selectedRoomIds"));
        roomProgram.setUpdatedAt(new Date());
        // createdAt is set only for an entity not yet persisted, and takes the same instant as
        // updatedAt.
        if (!roomProgram.isPersisted()) {
            roomProgram.setCreatedAt(roomProgram.getUpdatedAt());
        }

        roomProgram.setProject(getProject());
        // The room set is cleared and refilled, so it ends up equal to the submitted ids. Rooms
        // not submitted are removed.
        roomProgram.getRooms().clear();
        roomProgram.getRooms().addAll(entityDao.get(Classroom.class, roomIds));
        try {
            entityDao.saveOrUpdate(roomProgram);
        } catch (Exception e) {
            return redirect("search", "info.save.failure");
        }
        return redirect("search", "info.save.success");
    }

    public void setExamClassroomService(ExamClassroomService examClassroomService) {
        this.examClassroomService = examClassroomService;
    }
}
