/* Stand-in for the EAMS host class of that name: an import listener tied to the import template the user filled in. */
package com.ekingstar.eams.service;

import org.beangle.commons.transfer.importer.listener.ItemImporterListener;

public class TemplateValidityListener extends ItemImporterListener {

  /** 导入模板 */
  protected String template;

  public TemplateValidityListener() {
  }

  public TemplateValidityListener(String template, String[] attrs) {
    this.template = template;
  }
}
