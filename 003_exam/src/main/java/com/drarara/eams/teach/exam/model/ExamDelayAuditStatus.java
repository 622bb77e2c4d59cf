package com.drarara.eams.teach.exam.model;

public enum ExamDelayAuditStatus {
	/**
	 * The department verdict comes first, then the academic affairs verdict. Each constant carries
	 * its Chinese display label as fullName.
	 */
	SUBMITTED("已提交"), DEPARTACCEPTED("院系通过"), DEPARTREJECTED("院系不通过"), ACCEPTED(
			"教务处通过"), REJECTED("教务处不通过");

	/** fullName. */
	private final String fullName;

	/**
	 * Leaves fullName empty; every constant above passes a label instead.
	 */
	private ExamDelayAuditStatus() {
		this.fullName = "";
	}

	private ExamDelayAuditStatus(String fullName) {
		this.fullName = fullName;
	}

	/**
	 * getEngName. <br>
	 * 
	 * 
	 * @return a {@link java.lang.String} object.
	 */
	public String getEngName() {
		// Same as getName; both return the constant name, not the label.
		return this.name();
	}

	/**
	 * getName. <br>
	 * 
	 * 
	 * @return a {@link java.lang.String} object.
	 */
	public String getName() {
		return this.name();
	}

	/**
	 * getFullName. <br>
	 * 
	 * 
	 * @return a {@link java.lang.String} object.
	 */
	public String getFullName() {
		return fullName;
	}

}
