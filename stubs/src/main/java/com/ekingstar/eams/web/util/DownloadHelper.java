/* Stand-in for the EAMS host class of that name: sends a file as an attachment download. */
package com.ekingstar.eams.web.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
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

  /** a classpath resource (or any URL) as an attachment; a missing one answers 404 */
  public static void download(HttpServletRequest request, HttpServletResponse response, URL url, String display) {
    try {
      if (null == url) {
        response.sendError(HttpServletResponse.SC_NOT_FOUND);
        return;
      }
      response.setContentType("application/octet-stream");
      response.setHeader("Content-Disposition", "attachment; filename=" + RequestUtils.encodeAttachName(request, display));
      InputStream in = url.openStream();
      byte[] buffer = new byte[4096];
      for (int n; (n = in.read(buffer)) > 0;)
        response.getOutputStream().write(buffer, 0, n);
      in.close();
      response.getOutputStream().flush();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
}
