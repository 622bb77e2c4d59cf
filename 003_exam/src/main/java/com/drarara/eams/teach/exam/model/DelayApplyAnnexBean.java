/*
 * Persisted attachment of a deferred-exam application, holding a display name, a stored file
 * location and the original file name. It links back to the application it belongs to. The apply
 * field is the owning side that the application's annexes list names in mappedBy.
 */
package com.drarara.eams.teach.exam.model;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.LongIdObject;

/**
 * <p>
 * 缓考附件
 * </p>
 */
@Entity(name = "com.drarara.eams.teach.exam.model.DelayApplyAnnex")
public class DelayApplyAnnexBean extends LongIdObject implements DelayApplyAnnex {

	private static final long serialVersionUID = 1L;

	private String name;

	private String fileUrl;

	private String fileName;

	/**
	 * With lazy fetch the application is loaded only when first accessed, which needs an open
	 * persistence session at that time.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private DelayApply apply;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public DelayApply getApply() {
		return apply;
	}

	public void setApply(DelayApply apply) {
		this.apply = apply;
	}
}
