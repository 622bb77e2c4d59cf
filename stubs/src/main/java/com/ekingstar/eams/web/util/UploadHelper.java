/* Stand-in for the EAMS host class of that name: stores an uploaded file under the given path. */
package com.ekingstar.eams.web.util;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public final class UploadHelper {

  private UploadHelper() {
  }

  /** 把文件复制到path (目录不存在则创建) */
  public static void upload(String path, File file, boolean overwrite, boolean deleteSource) {
    File dest = new File(path);
    try {
      if (dest.exists() && overwrite) FileUtils.deleteQuietly(dest);
      FileUtils.copyFile(file, dest);
      if (deleteSource) FileUtils.deleteQuietly(file);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
}
