/* Stand-in for the EAMS host class of that name: sends a resource to the browser as an attachment. */
package com.ekingstar.eams.web.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.beangle.commons.web.util.RequestUtils;

public final class DownloadHelper {

  private DownloadHelper() {
  }

  public static void download(HttpServletRequest request, HttpServletResponse response, URL url, String display) {
    try {
      if (null == url) {
        response.sendError(HttpServletResponse.SC_NOT_FOUND);
        return;
      }
      response.setContentType("application/x-msdownload");
      response.setHeader("Content-Disposition", "attachment;filename=" + RequestUtils.encodeAttachName(request, display));
      InputStream in = url.openStream();
      OutputStream out = response.getOutputStream();
      byte[] buffer = new byte[4096];
      for (int n; (n = in.read(buffer)) > 0;)
        out.write(buffer, 0, n);
      in.close();
      out.flush();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
}
