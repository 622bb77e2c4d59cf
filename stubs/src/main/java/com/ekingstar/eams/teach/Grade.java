/* Stand-in for the EAMS host interface of that name: a grade (score, text, passed, status, mark style, operator). */
package com.ekingstar.eams.teach;

import org.beangle.commons.entity.TimeEntity;

import com.ekingstar.eams.teach.code.industry.ScoreMarkStyle;

public interface Grade extends TimeEntity, Comparable<Grade> {

  Float getScore();

  void setScore(Float score);

  String getScoreText();

  void setScoreText(String scoreText);

  boolean isPassed();

  void setPassed(boolean passed);

  /** 状态: 0 新录入, 1 已提交, 2 已发布 */
  int getStatus();

  void setStatus(int status);

  ScoreMarkStyle getMarkStyle();

  void setMarkStyle(ScoreMarkStyle markStyle);

  String getOperator();

  void setOperator(String operator);

  boolean isPublished();

  boolean isConfirmed();
}
