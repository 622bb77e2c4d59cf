/*
 * Stand-in for the EAMS host's database dialect: H2's, with Oracle's translate (the alias ora_translate, made by the
 * Launcher), whose characters of from that have no counterpart in to are dropped, as on the host's Oracle database.
 */
package com.ekingstar.eams.host;

import org.hibernate.dialect.H2Dialect;
import org.hibernate.dialect.function.StandardSQLFunction;
import org.hibernate.type.StandardBasicTypes;

public class HostDialect extends H2Dialect {

  public HostDialect() {
    registerFunction("translate", new StandardSQLFunction("ora_translate", StandardBasicTypes.STRING));
  }

  /** Oracle's TRANSLATE(s, from, to); an empty result is null, as Oracle's empty string */
  public static String translate(String s, String from, String to) {
    if (null == s || null == from || null == to) return null;
    StringBuilder sb = new StringBuilder();
    for (char c : s.toCharArray()) {
      int i = from.indexOf(c);
      if (i < 0) sb.append(c);
      else if (i < to.length()) sb.append(to.charAt(i));
    }
    return sb.length() == 0 ? null : sb.toString();
  }
}
