/*
 * Stand-in for the EAMS host class of that name: checks one column of the row being imported (required, at most
 * maxLength characters) and turns a number read from a cell into text, recording a failure on the result.
 */
package com.ekingstar.eams.core.util;

import java.math.BigDecimal;

import org.beangle.commons.lang.Strings;
import org.beangle.commons.transfer.TransferResult;
import org.beangle.commons.transfer.importer.AbstractItemImporter;

public final class ImporterListenerUtils {

  private ImporterListenerUtils() {
  }

  public static Object checkAndConvertLang(TransferResult tr, AbstractItemImporter importer, Class<?> clazz,
      String attr, String title, boolean required, Object defaultValue, boolean unique, int maxLength, Object extra) {
    Object value = importer.getCurData().get(attr);
    if (null == value || Strings.isBlank(value.toString())) {
      if (required) tr.addFailure(title + "不能为空", value);
      return defaultValue;
    }
    if (String.class.equals(clazz) && value instanceof Number) {
      value = new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
      importer.changeCurValue(attr, value);
    }
    if (maxLength > 0 && value.toString().length() > maxLength) {
      tr.addFailure(title + "不能超过" + maxLength + "个字符", value);
    }
    return value;
  }
}
