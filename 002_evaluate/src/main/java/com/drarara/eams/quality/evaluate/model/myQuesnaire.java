/*
 * Holds up to four question names, each with an Integer scope, and QuesResultClass keeps one
 * instance to carry those names alongside its averages. The scopes are boxed, so an unset scope is
 * null rather than 0.
 */
package com.drarara.eams.quality.evaluate.model;

public class myQuesnaire {
	private String qus1Name;
	private String qus2Name;
	private String qus3Name;
	private Integer qus1NameScope;
	private Integer qus2NameScope;
	private Integer qus3NameScope;
	private Integer qus4NameScope;
	/**
	 * This field is declared after the scope fields but still pairs with qus4NameScope, just as
	 * the other three names pair with their scopes.
	 */
	private String qus4Name;
	public Integer getQus1NameScope() {
		return qus1NameScope;
	}
	public void setQus1NameScope(Integer qus1NameScope) {
		this.qus1NameScope = qus1NameScope;
	}
	public Integer getQus2NameScope() {
		return qus2NameScope;
	}
	public void setQus2NameScope(Integer qus2NameScope) {
		this.qus2NameScope = qus2NameScope;
	}
	public Integer getQus3NameScope() {
		return qus3NameScope;
	}
	public void setQus3NameScope(Integer qus3NameScope) {
		this.qus3NameScope = qus3NameScope;
	}
	public Integer getQus4NameScope() {
		return qus4NameScope;
	}
	public void setQus4NameScope(Integer qus4NameScope) {
		this.qus4NameScope = qus4NameScope;
	}
	public String getQus1Name() {
		return qus1Name;
	}
	public void setQus1Name(String qus1Name) {
		this.qus1Name = qus1Name;
	}
	public String getQus2Name() {
		return qus2Name;
	}
	public void setQus2Name(String qus2Name) {
		this.qus2Name = qus2Name;
	}
	public String getQus3Name() {
		return qus3Name;
	}
	public void setQus3Name(String qus3Name) {
		this.qus3Name = qus3Name;
	}
	public String getQus4Name() {
		return qus4Name;
	}
	public void setQus4Name(String qus4Name) {
		this.qus4Name = qus4Name;
	}
	
}
