/*
 * Stand-in for the EAMS host service of that name: converts between scores and their text through the project's
 * grade rate of the mark style (GradeRateConfig), decides passing, and computes the grade point by evaluating the
 * grade point expression of the score's range.
 */
package com.ekingstar.eams.teach.grade.service;

import java.text.NumberFormat;
import java.util.List;
import java.util.Map;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.lang.Strings;
import org.beangle.commons.script.ExpressionEvaluator;

import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.teach.code.industry.ScoreMarkStyle;
import com.ekingstar.eams.teach.grade.model.GradeRateConfig;
import com.ekingstar.eams.teach.grade.model.GradeRateItem;
import com.ekingstar.eams.teach.lesson.CourseGrade;

public class GradeRateService extends BaseServiceImpl {

  /** 没有配置及格线时的及格分 */
  public static final float DEFAULT_PASS_SCORE = 60;

  protected ExpressionEvaluator expressionEvaluator;

  /** 项目配置了换算的记录方式 */
  public List<ScoreMarkStyle> getMarkStyles(Project project) {
    OqlBuilder<ScoreMarkStyle> query = OqlBuilder.from(GradeRateConfig.class.getName(), "config");
    query.select("distinct config.scoreMarkStyle").where("config.project = :project", project);
    return entityDao.search(query);
  }

  public GradeRateConfig getConfig(Project project, ScoreMarkStyle markStyle) {
    if (null == project || null == markStyle) return null;
    OqlBuilder<GradeRateConfig> query = OqlBuilder.from(GradeRateConfig.class, "config");
    query.where("config.project = :project", project).where("config.scoreMarkStyle = :markStyle", markStyle);
    List<GradeRateConfig> configs = entityDao.search(query);
    return configs.isEmpty() ? null : configs.get(0);
  }

  public boolean isPassed(Float score, ScoreMarkStyle markStyle, Project project) {
    if (null == score) return false;
    GradeRateConfig config = getConfig(project, markStyle);
    float passScore = (null == config || null == config.getPassScore()) ? DEFAULT_PASS_SCORE : config.getPassScore();
    return score >= passScore;
  }

  /** 分数 -> 成绩文本 (数字记录方式为分数本身, 否则为分数所在区间的等级) */
  public String convert(Float score, ScoreMarkStyle markStyle, Project project) {
    if (null == score) return null;
    if (null != markStyle && !markStyle.isNumStyle()) {
      GradeRateItem item = getItem(getConfig(project, markStyle), score);
      if (null != item) return item.getGrade();
    }
    return NumberFormat.getInstance().format(score);
  }

  /** 成绩文本 -> 分数 (等级取其默认分) */
  public Float convert(String scoreText, ScoreMarkStyle markStyle, Project project) {
    if (Strings.isBlank(scoreText)) return null;
    GradeRateConfig config = getConfig(project, markStyle);
    if (null != config) {
      for (GradeRateItem item : config.getItems()) {
        if (scoreText.trim().equals(item.getGrade())) return item.getDefaultScore();
      }
    }
    return Float.valueOf(scoreText.trim());
  }

  /** 绩点: 分数所在区间的绩点表达式的值 */
  public Float calcGp(CourseGrade grade) {
    if (null != grade.getCourse() && !grade.getCourse().isCalGP()) return null;
    Float score = grade.getScore();
    if (null == score || score <= 0) return 0f;
    GradeRateItem item = getItem(getConfig(grade.getProject(), grade.getMarkStyle()), score);
    if (null == item || Strings.isEmpty(item.getGpExp())) return 0f;
    Map<String, Object> data = CollectUtils.newHashMap();
    data.put("score", score);
    return expressionEvaluator.eval(item.getGpExp(), data, Float.class);
  }

  private GradeRateItem getItem(GradeRateConfig config, Float score) {
    if (null == config) return null;
    for (GradeRateItem item : config.getItems()) {
      if (item.inScope(score)) return item;
    }
    return null;
  }

  public void setExpressionEvaluator(ExpressionEvaluator expressionEvaluator) {
    this.expressionEvaluator = expressionEvaluator;
  }
}
