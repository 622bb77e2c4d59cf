/* Stand-in for the EAMS host class of that name: the attachment entity. */
package com.ekingstar.eams.thesis.result.model;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.LongIdObject;

@Entity(name = "com.ekingstar.eams.thesis.result.model.Attachment")
public class AttachmentBean extends LongIdObject implements Attachment {
  private static final long serialVersionUID = 1L;

  private String name;

  private String fileName;

  private String pathName;

  private int fileSize;

  private String mimeType;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public String getPathName() {
    return pathName;
  }

  public void setPathName(String pathName) {
    this.pathName = pathName;
  }

  public int getFileSize() {
    return fileSize;
  }

  public void setFileSize(int fileSize) {
    this.fileSize = fileSize;
  }

  public String getMimeType() {
    return mimeType;
  }

  public void setMimeType(String mimeType) {
    this.mimeType = mimeType;
  }
}
