/* Stand-in for the EAMS host interface of that name: a stored file (its name on disk, original file name, directory, size, type). */
package com.ekingstar.eams.thesis.result.model;

import org.beangle.commons.entity.Entity;

public interface Attachment extends Entity<Long> {

  /** 磁盘上的文件名 */
  String getName();

  void setName(String name);

  /** 上传时的文件名 */
  String getFileName();

  void setFileName(String fileName);

  /** 所在目录 */
  String getPathName();

  void setPathName(String pathName);

  void setFileSize(int fileSize);

  void setMimeType(String mimeType);
}
