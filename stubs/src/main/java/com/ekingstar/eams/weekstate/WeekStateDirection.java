/* Stand-in for the EAMS host enum of that name: how a week state string is read (LTR: char i is week i). */
package com.ekingstar.eams.weekstate;

public enum WeekStateDirection {
  LTR
}
