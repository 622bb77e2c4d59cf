/*
 * Stand-in for the EAMS host interface of that name: a questionnaire of one evaluation type. Its section holds the
 * scored questions as JSON: [{"sectionNo":"1","name":"<question>","proportion":0.5}, ...].
 */
package com.ekingstar.eamsapp.quality.evaluate;

import org.beangle.commons.entity.Entity;

public interface Questionnaire extends Entity<Long> {

  String getName();

  String getSection();

  String getEvaluationType();
}
