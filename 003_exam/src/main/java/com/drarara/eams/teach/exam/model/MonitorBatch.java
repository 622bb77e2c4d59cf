package com.drarara.eams.teach.exam.model;

import com.ekingstar.eams.teach.exam.ExamBatch;
import com.ekingstar.eams.teach.exam.Monitor;

import org.beangle.commons.entity.Entity;

/**
 * <p>
 * 监考员考试批次限制
 * </p>
 * 
 */
public interface MonitorBatch extends Entity<Long> {

	/**
	 * @return monitor
	 */
	Monitor getMonitor();

	/**
	 * @param monitor
	 *            要设置的 monitor
	 */
	void setMonitor(Monitor monitor);

	/**
	 * @return batch
	 */
	ExamBatch getBatch();

	/**
	 * @param batch
	 *            要设置的 batch
	 */
	void setBatch(ExamBatch batch);

	/**
	 * @return limitField
	 */
	String getLimitField();

	/**
	 * @param limitField
	 *            要设置的 limitField
	 */
	void setLimitField(String limitField);
}
