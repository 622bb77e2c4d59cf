/* Stand-in for the EAMS host's Beangle EMS class of that name (its served jar needs a newer Beangle): zips files. */
package org.beangle.ems.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {

  private ZipUtils() {
  }

  /** 把这些文件压缩到zipFile, 每个文件以其名字为条目 */
  public static File zip(List<String> fileNames, String zipFile) {
    File zip = new File(zipFile);
    try {
      ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
      for (String fileName : fileNames) {
        File file = new File(fileName);
        out.putNextEntry(new ZipEntry(file.getName()));
        Files.copy(file.toPath(), out);
        out.closeEntry();
      }
      out.close();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    return zip;
  }
}
