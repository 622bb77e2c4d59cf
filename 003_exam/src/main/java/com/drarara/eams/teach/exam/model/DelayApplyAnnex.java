package com.drarara.eams.teach.exam.model;

import org.beangle.commons.entity.Entity;

/**
 * <p>
 * 缓考附件
 * </p>
 * 
 */
public interface DelayApplyAnnex extends Entity<Long> {
	/**
	 * @return name
	 */
	public String getName();

	/**
	 * @param name
	 *            要设置的 name
	 */
	public void setName(String name);

	/**
	 * @return fileUrl
	 */
	public String getFileUrl();

	/**
	 * @param fileUrl
	 *            要设置的 fileUrl
	 */
	public void setFileUrl(String fileUrl);

	/**
	 * @return fileName
	 */
	public String getFileName();

	/**
	 * @param fileName
	 *            要设置的 fileName
	 */
	public void setFileName(String fileName);
	/**
	 * @return apply
	 */
	public DelayApply getApply();
	/**
	 * @param delayApply
	 */
	public void setApply(DelayApply delayApply);
	
	
}
