/* Stand-in for the EAMS host interface of that name: a teaching building of a campus (mapped by BuildingBean). */
package com.ekingstar.eams.base;

import org.beangle.commons.entity.Entity;

public interface Building extends Entity<Integer> {

  String getName();

  String getEngName();

  Campus getCampus();
}
