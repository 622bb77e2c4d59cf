/* Stand-in for the EAMS host class of that name: PDF export of a report template (not stood in: no job of the modules asks for a PDF). */
package com.ekingstar.eams.web.util;

import com.ekingstar.eams.system.report.ReportTemplate;

public final class PDFExporter {

  private PDFExporter() {
  }

  public static void exportPdfFromTemplate(ReportTemplate template) {
    throw new UnsupportedOperationException("PDF export of " + template.getCode() + " is not stood in");
  }
}
