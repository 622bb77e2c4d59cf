/*
 * Persistent link between a monitor and an exam batch, with an optional limitField string; both
 * references are required and loaded lazily.
 */
package com.drarara.eams.teach.exam.model;

import com.ekingstar.eams.teach.exam.ExamBatch;
import com.ekingstar.eams.teach.exam.Monitor;

import javax.persistence.Cacheable;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import org.beangle.commons.entity.pojo.LongIdObject;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity(name = "com.drarara.eams.teach.exam.model.MonitorBatch")
@Cacheable
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "eams.teach")
public class MonitorBatchBean extends LongIdObject implements MonitorBatch {

	private static final long serialVersionUID = 1L;

	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	private Monitor monitor;

	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	private ExamBatch batch;

	/**
	 * Carries no validation, so it may be null or any string.
	 */
	private String limitField;

	public String getLimitField() {
		return limitField;
	}

	public void setLimitField(String limitField) {
		this.limitField = limitField;
	}

	/**
	 * 获得 monitor
	 */
	public Monitor getMonitor() {
		return monitor;
	}

	/**
	 * 设置 monitor
	 */
	public void setMonitor(Monitor monitor) {
		this.monitor = monitor;
	}

	/**
	 * 获得 batch
	 */
	public ExamBatch getBatch() {
		return batch;
	}

	/**
	 * 设置 batch
	 */
	public void setBatch(ExamBatch batch) {
		this.batch = batch;
	}
}
