/* Stand-in for the EAMS host class of that name: writes numbers as ranges, e.g. 1-4,6. */
package com.ekingstar.eams.number;

import java.util.Arrays;

import org.beangle.commons.text.i18n.TextResource;

public final class NumberRangeDigestor {

  private NumberRangeDigestor() {
  }

  public static String digest(Integer[] numbers, TextResource textResource) {
    if (null == numbers || numbers.length == 0) return "";
    Integer[] sorted = numbers.clone();
    Arrays.sort(sorted);
    StringBuilder sb = new StringBuilder();
    int start = sorted[0], end = sorted[0];
    for (int i = 1; i <= sorted.length; i++) {
      if (i < sorted.length && sorted[i] == end + 1) {
        end = sorted[i];
        continue;
      }
      if (sb.length() > 0) sb.append(',');
      sb.append(start);
      if (end > start) sb.append('-').append(end);
      if (i < sorted.length) start = end = sorted[i];
    }
    return sb.toString();
  }
}
