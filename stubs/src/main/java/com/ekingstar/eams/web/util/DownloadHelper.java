/* Stand-in for the EAMS host class of that name: sends a file to the browser as an attachment. */
package com.ekingstar.eams.web.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.beangle.commons.io.IOs;

public class DownloadHelper {

  public static void download(HttpServletRequest request, HttpServletResponse response, File file) throws IOException {
    download(request, response, file, file.getName());
  }

  public static void download(HttpServletRequest request, HttpServletResponse response, File file, String display)
      throws IOException {
    response.setContentType("application/octet-stream");
    response.setHeader("Content-Disposition", "attachment; filename*=UTF-8''" + URLEncoder.encode(display, "UTF-8"));
    response.setContentLength((int) file.length());
    InputStream in = new FileInputStream(file);
    try {
      IOs.copy(in, response.getOutputStream());
    } finally {
      in.close();
    }
  }
}
