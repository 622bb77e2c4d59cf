/*
 * Holds one row of questionnaire averages grouped by department. A row has department and
 * questionnaire ids, course and lesson ids, three sumavg and three sumtotalavg strings, a count, a
 * semester id, and a myQuesnaire object with the question names. Equality and hash code use
 * departName alone, so two rows for the same department are equal whatever their questionnaire,
 * lesson or scores. A HashSet, or a HashMap keyed by rows, therefore keeps only one row per
 * department.
 */
package com.drarara.eams.quality.evaluate.model;

/**
 * 根据教学单位名称，问卷主题名称进行分组统计平均分进行问卷数据展示
 */
public class QuesResultClass {
	private String departName;
	private String did;
	private String qusName;
	private String qusId;
	private String section;
	private String code;
	private String courseId;
	private String lessonId;
	private myQuesnaire myQuesnaire;
	private String sumavg1;
	private String sumavg2;
	private String sumavg3;
	private String sumtotalavg1;
	private String sumtotalavg2;
	private String sumtotalavg3;
	/**
	 * This is a primitive int, so it starts at 0 rather than null, unlike every other field here.
	 */
	private int count;
	private String semeId;
	
	 
	/**
	 * The hash is derived from departName only, to match equals. A null name hashes as 31 * 1 + 0
	 * = 31. If departName changes after the row is put in a hash set, the row sits in the wrong
	 * bucket and can no longer be found.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((departName == null) ? 0 : departName.hashCode());
		return result;
	}

	/**
	 * Compares only the exact runtime class and departName, and two null names count as equal.
	 * Because getClass is compared rather than instanceof, a subclass instance never equals a
	 * plain QuesResultClass.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		QuesResultClass other = (QuesResultClass) obj;
		if (departName == null) {
			if (other.departName != null)
				return false;
		} else if (!departName.equals(other.departName))
			return false;
		return true;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getSumtotalavg1() {
		return sumtotalavg1;
	}
	public void setSumtotalavg1(String sumtotalavg1) {
		this.sumtotalavg1 = sumtotalavg1;
	}

	public String getSumtotalavg2() {
		return sumtotalavg2;
	}
	public void setSumtotalavg2(String sumtotalavg2) {
		this.sumtotalavg2 = sumtotalavg2;
	}

	public String getSumtotalavg3() {
		return sumtotalavg3;
	}
	public void setSumtotalavg3(String sumtotalavg3) {
		this.sumtotalavg3 = sumtotalavg3;
	}
	public String getSumavg1() {
		return sumavg1;
	}
	public void setSumavg1(String sumavg1) {
		this.sumavg1 = sumavg1;
	}
	public String getSumavg2() {
		return sumavg2;
	}
	public void setSumavg2(String sumavg2) {
		this.sumavg2 = sumavg2;
	}
	public String getSumavg3() {
		return sumavg3;
	}
	public void setSumavg3(String sumavg3) {
		this.sumavg3 = sumavg3;
	}
	public myQuesnaire getMyQuesnaire() {
		return myQuesnaire;
	}
	public void setMyQuesnaire(myQuesnaire myQuesnaire) {
		this.myQuesnaire = myQuesnaire;
	}
	public String getDepartName() {
		return departName;
	}
	public void setDepartName(String departName) {
		this.departName = departName;
	}
	public String getDid() {
		return did;
	}
	public void setDid(String did) {
		this.did = did;
	}
	public String getQusName() {
		return qusName;
	}
	public void setQusName(String qusName) {
		this.qusName = qusName;
	}
	public String getQusId() {
		return qusId;
	}
	public void setQusId(String qusId) {
		this.qusId = qusId;
	}
	public String getSection() {
		return section;
	}
	public void setSection(String section) {
		this.section = section;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getCourseId() {
		return courseId;
	}
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
	public String getLessonId() {
		return lessonId;
	}
	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}
	public String getSemeId() {
		return semeId;
	}
	public void setSemeId(String semeId) {
		this.semeId = semeId;
	}
	 
	
	
}
