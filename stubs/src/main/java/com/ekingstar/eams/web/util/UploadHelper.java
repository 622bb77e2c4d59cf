/* Stand-in for the EAMS host class of that name: keeps an uploaded file at a path (folders made as needed). */
package com.ekingstar.eams.web.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.beangle.commons.io.IOs;

public class UploadHelper {

  /** 保存到 path; deleteSource: 删除上传的临时文件; override: 覆盖已有文件 */
  public static void upload(String path, File file, boolean deleteSource, boolean override) {
    File target = new File(path);
    if (target.exists() && !override) throw new RuntimeException("file exists: " + path);
    target.getParentFile().mkdirs();
    try {
      InputStream in = new FileInputStream(file);
      OutputStream out = new FileOutputStream(target);
      IOs.copy(in, out);
      in.close();
      out.close();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    if (deleteSource) file.delete();
  }
}
