/* Stand-in for the EAMS host class of that name: the Gson that reads UnitAndWeekdayTime lists. */
package com.ekingstar.eams.teach.schedule.service.dto;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class UnitAndWeekdayTimeGsonBuilder {

  private UnitAndWeekdayTimeGsonBuilder() {
  }

  public static Gson build() {
    return new GsonBuilder().create();
  }
}
