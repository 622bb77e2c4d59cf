/* Stand-in for the EAMS host class of that name: a helper the views are handed to show teaching weeks. */
package com.ekingstar.eams.base.util;

public class WeekStates {
}
