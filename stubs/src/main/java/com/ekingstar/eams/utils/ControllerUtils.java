/* Stand-in for the EAMS host class of that name: serves the page being rendered as an Excel download. */
package com.ekingstar.eams.utils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.beangle.commons.lang.Strings;
import org.beangle.commons.web.util.RequestUtils;

public final class ControllerUtils {

  private ControllerUtils() {
  }

  /** 以Excel下载返回由HTML模板生成的内容 */
  public static void exportExcelFromHtmlTemplate(HttpServletRequest request, HttpServletResponse response,
      String filename) {
    String name = Strings.isBlank(filename) ? "export" : filename;
    if (!name.endsWith(".xls")) name += ".xls";
    response.setContentType("application/vnd.ms-excel;charset=UTF-8");
    response.setHeader("Content-Disposition", "attachment;filename=" + RequestUtils.encodeAttachName(request, name));
  }
}
