/* Stand-in for the Beangle EMS class of that name (its served jar does not load beside Beangle 3.4.14): zips files. */
package org.beangle.ems.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.beangle.commons.io.IOs;

public final class ZipUtils {

  /** 把这些文件打包到 zipFile */
  public static File zip(List<String> fileNames, String zipFile) {
    try {
      ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
      for (String fileName : fileNames) {
        File file = new File(fileName);
        out.putNextEntry(new ZipEntry(file.getName()));
        InputStream in = new FileInputStream(file);
        IOs.copy(in, out);
        in.close();
        out.closeEntry();
      }
      out.close();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    return new File(zipFile);
  }
}
