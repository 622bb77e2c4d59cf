/* Stand-in for the EAMS host class of that name: sends a file as an attachment download. */
package com.ekingstar.eams.web.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.beangle.commons.web.util.RequestUtils;

public final class DownloadHelper {

  private DownloadHelper() {
  }

  public static void download(HttpServletRequest request, HttpServletResponse response, File file) {
    download(request, response, file, file.getName());
  }

  public static void download(HttpServletRequest request, HttpServletResponse response, File file, String display) {
    try {
      response.setContentType("application/octet-stream");
      response.setHeader("Content-Disposition", "attachment; filename=" + RequestUtils.encodeAttachName(request, display));
      response.setContentLength((int) file.length());
      Files.copy(file.toPath(), response.getOutputStream());
      response.getOutputStream().flush();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
}
