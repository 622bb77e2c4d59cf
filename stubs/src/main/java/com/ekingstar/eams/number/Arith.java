/* Stand-in for the EAMS host class of that name: exact decimal arithmetic on doubles. */
package com.ekingstar.eams.number;

import java.math.BigDecimal;

public final class Arith {

  public static double add(double v1, double v2) {
    return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
  }

  public static double mul(double v1, double v2) {
    return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
  }
}
