/*
 * Groups a Department with the list of CountTeacher entries counted under it.
 */
package com.drarara.eams.quality.evaluate.model;

import com.ekingstar.eams.base.Department;

import java.util.List;

public class CountDepart {
	private Department department;
	/**
	 * The setter stores the list reference as given, and the field starts null, so check for null
	 * before iterating.
	 */
	private List<CountTeacher> countTeachers;
	public Department getDepartment() {
		return department;
	}
	public void setDepartment(Department department) {
		this.department = department;
	}
	public List<CountTeacher> getCountTeachers() {
		return countTeachers;
	}
	public void setCountTeachers(List<CountTeacher> countTeachers) {
		this.countTeachers = countTeachers;
	}
	 
}
