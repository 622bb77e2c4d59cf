/*
 * Groups, for export, one administrative class with one exam activity, the classrooms it uses and
 * the students sitting it. It is a plain mutable bean with no equality override. The setters keep
 * the caller's sets by reference, so later changes to those sets show through the getters.
 */
package com.drarara.eams.teach.exam.model;

import com.ekingstar.eams.base.Classroom;
import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.lesson.ExamActivity;

import java.util.Set;

/**
 * <p>
 * 按行政班导出的排考行：行政班、排考活动、考场教室、学生
 * </p>
 */
public class AdminclassExamActivity {
	private Adminclass adminclass;
	private ExamActivity examActivity;
	/**
	 * rooms and students start null, not as empty sets, until their setters are called.
	 */
	private Set<Classroom> rooms;
	private Set<Student> students;

	public Adminclass getAdminclass() {
		return adminclass;
	}

	public void setAdminclass(Adminclass adminclass) {
		this.adminclass = adminclass;
	}

	public ExamActivity getExamActivity() {
		return examActivity;
	}

	public void setExamActivity(ExamActivity examActivity) {
		this.examActivity = examActivity;
	}

	public Set<Classroom> getRooms() {
		return rooms;
	}

	public void setRooms(Set<Classroom> rooms) {
		this.rooms = rooms;
	}

	public Set<Student> getStudents() {
		return students;
	}

	public void setStudents(Set<Student> students) {
		this.students = students;
	}
}
