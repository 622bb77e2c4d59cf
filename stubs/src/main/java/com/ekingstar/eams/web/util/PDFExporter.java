/*
 * Stand-in for the EAMS host class of that name: exports a report template as a PDF download. The template (a
 * FreeMarker view, "freemarker:" path) is rendered with what the action put; its text, a line per row or paragraph,
 * is written into the PDF (iText, with the Chinese font of itext-asian).
 */
package com.ekingstar.eams.web.util;

import java.io.StringWriter;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.views.freemarker.FreemarkerManager;
import org.beangle.commons.web.util.RequestUtils;

import com.ekingstar.eams.system.report.ReportTemplate;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfWriter;
import com.opensymphony.xwork2.ActionContext;

import freemarker.template.Configuration;
import freemarker.template.SimpleHash;

public final class PDFExporter {

  private PDFExporter() {
  }

  public static void exportPdfFromTemplate(ReportTemplate template) throws Exception {
    String path = template.getTemplate();
    if (path.startsWith("freemarker:")) path = path.substring("freemarker:".length());
    if (!path.endsWith(".ftl")) path += ".ftl";
    ActionContext context = ActionContext.getContext();
    HttpServletRequest request = ServletActionContext.getRequest();
    HttpServletResponse response = ServletActionContext.getResponse();
    Configuration config = context.getContainer().getInstance(FreemarkerManager.class)
        .getConfiguration(ServletActionContext.getServletContext());
    SimpleHash model = new SimpleHash(config.getObjectWrapper());
    for (Map.Entry<String, Object> entry : context.getContextMap().entrySet()) {
      model.put(entry.getKey(), entry.getValue());
    }
    model.put("request", request);
    StringWriter html = new StringWriter();
    config.getTemplate(path).process(model, html);
    String text = html.toString().replaceAll("(?is)<title>.*?</title>", "")
        .replaceAll("(?i)</(tr|p|h\\d|table)>|<br\\s*/?>", "\n").replaceAll("(?i)</t[dh]>", "  ")
        .replaceAll("<[^>]*>", "").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")
        .replaceAll("[ \\t]*\\n\\s*", "\n").trim();

    response.setContentType("application/pdf");
    response.setHeader("Content-Disposition",
        "attachment;filename=" + RequestUtils.encodeAttachName(request, template.getName() + ".pdf"));
    Document document = new Document();
    PdfWriter.getInstance(document, response.getOutputStream());
    document.open();
    Font font = new Font(BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED), 10);
    for (String line : text.split("\n")) {
      document.add(new Paragraph(line, font));
    }
    document.close();
  }
}
