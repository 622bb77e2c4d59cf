/*
 * Lists course grades for score entry, shows an entry page for chosen grades, and saves each
 * entered score as an exam grade of a chosen grade type, then recalculates the course grade.
 * getQueryBuilder supplies the search for both the list and gradeInput. gradeInput puts the shown
 * grade ids into the page, and save reads them back as text. For each grade, save finds the
 * highest existing exam grade in a fixed type sequence and either creates the next one or
 * overwrites the last, with the student's grade value choosing between two rule sets. It then
 * copies lesson percentages and runs the calculator before persisting.
 */
package com.drarara.eams.teach.grade.course.web.action;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.teach.Grade;
import com.ekingstar.eams.teach.code.industry.ExamStatus;
import com.ekingstar.eams.teach.code.industry.ExamType;
import com.ekingstar.eams.teach.code.industry.GradeType;
import com.ekingstar.eams.teach.code.industry.ScoreMarkStyle;
import com.ekingstar.eams.teach.code.school.CourseType;
import com.ekingstar.eams.teach.grade.model.GradeRateConfig;
import com.ekingstar.eams.teach.grade.service.CourseGradeCalculator;
import com.ekingstar.eams.teach.grade.service.GradeRateService;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.teach.lesson.CourseGradeState;
import com.ekingstar.eams.teach.lesson.ExamGrade;
import com.ekingstar.eams.teach.lesson.ExamGradeState;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.collection.Order;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.metadata.Model;
import org.beangle.commons.lang.Strings;

/**
 * Uses entityDao, baseCodeService, courseGradeService, userContext and the request helpers from
 * its parent; none of them are declared here.
 */
public class MakeUpRebuildGradeInAction extends com.ekingstar.eams.teach.grade.course.web.action.StdGradeSearchAction {
	/**
	 * Decides pass or fail and the score text for a score under a mark style and project, and
	 * gives the rate config per mark style for the entry page.
	 */
	protected GradeRateService gradeRateService;
	/**
	 * Recomputes a course grade from its exam grades after save has added or changed one.
	 */
	protected CourseGradeCalculator calculator;

	/**
	 * The same builder drives the search listing and gradeInput's fallback when no ids are
	 * selected, so a change here changes both.
	 */
	@Override
	protected OqlBuilder<CourseGrade> getQueryBuilder() {
		Project project = getProject();
		List<Department> departments = getDeparts();
		OqlBuilder<CourseGrade> query = OqlBuilder.from(CourseGrade.class,
				"courseGrade");
		// Request conditions go in first; the clauses below only narrow them further.
		populateConditions(query);
		if (null == project) {
			// With no project the search is forced to return nothing rather than grades from every
			// project.
			query.where("courseGrade is null");
		} else {
			// Both score bounds are optional and inclusive; with only scoreFrom=60 sent, grades
			// scoring 60 and above are kept.
			Float scoreFrom = getFloat("scoreFrom");
			if (null != scoreFrom) {
				query.where("courseGrade.score>=:scoreFrom", scoreFrom);
			}
			Float scoreTo = getFloat("scoreTo");
			if (null != scoreTo) {
				query.where("courseGrade.score<=:scoreTo", scoreTo);
			}
			// 是不是已经通过
			String hql="";
			// The flag selects one of two disjoint sets of course grades; a missing flag selects
			// the failed set.
			boolean isPassed = getBool("isPassed");
			if (isPassed) {
				// Passed grades only for students whose grade value, read as a number by the
				// database, is 2016 or later, and only while no exam grade of type 10 exists yet.
				// A non-numeric grade value makes to_number fail in the database.
				hql = "courseGrade.passed = true and to_number(courseGrade.std.grade) >=2016 and not exists (from  courseGrade.examGrades eg where eg.gradeType.id=10)";
			}else{
				// Failed grades only when the same student has no passing course grade for the
				// same course in any record, so a course already passed is not offered again.
				hql="(courseGrade.passed = false "+
		                "and not exists(from "+CourseGrade.class.getName()+" cg where cg.std = courseGrade.std and cg.course = courseGrade.course and cg.passed = true)) ";
			}
			query.where(hql);
			// Project and department limits apply whichever set was chosen.
			query.where("courseGrade.project =:project", project);
			query.where("courseGrade.std.department in (:departments)",
					departments);
		}

		// Only puts the course type name into the page; this step adds no query condition.
		Integer courseTypeId = getInt("courseGrade.courseType.id");
		if (null != courseTypeId) {
			put("courseTypeName", ((CourseType) this.entityDao.get(
					CourseType.class, courseTypeId)).getName());
		}
		// The limit means one page of results, which is also all that gradeInput loads when no ids
		// are sent.
		query.limit(getPageLimit());
		// The parsed request order is cleared at once, so results are sorted by courseGrade.id
		// alone whatever orderBy the request carries.
		List<Order> orderBy = Order.parse(get("orderBy"));
		orderBy.clear();
		orderBy.add(new Order("courseGrade.id"));
		query.orderBy(orderBy);
		return query;
	}

	/**
	 * 补考成绩录入页面
	 */
	public String gradeInput() {
		// Ids ticked on the list page. When none are sent, every grade on the current search page
		// is shown instead.
		Long[] courseGradeIds = getLongIds("courseGrade");
		List<Long> cGradeIds = CollectUtils.newArrayList();
		List<CourseGrade> courseGrades = CollectUtils.newArrayList();
		// courseGrades was just set to a new list, so only the null or empty id array decides this
		// branch.
		if ((courseGradeIds == null)
				|| ((courseGrades != null) && (courseGradeIds.length == 0))) {
			courseGrades = this.entityDao.search(getQueryBuilder());
		} else {
			courseGrades = this.entityDao.get(CourseGrade.class, courseGradeIds);
		}
		// The id list goes to the page and comes back to save as its text form.
		for (CourseGrade courseGrade : courseGrades) {
			cGradeIds.add(courseGrade.getId());
		}

		Project project = getProject();
		Map<String, GradeRateConfig> markStyleId2RateConfig = CollectUtils
				.newHashMap();
		List<ScoreMarkStyle> markStyles = this.baseCodeService
				.getCodes(ScoreMarkStyle.class);
		// Numeric mark styles get no rate config; each other style is keyed by its id as a string
		// so the page can find it from a grade's style id.
		for (ScoreMarkStyle markStyle : markStyles) {
			if (markStyle.isNumStyle()) {
				continue;
			}
			markStyleId2RateConfig.put(((Integer) markStyle.getId()).toString(),
					this.gradeRateService.getConfig(project, markStyle));
		}
		put("markStyles", markStyles);
		put("markStyleId2RateConfig", markStyleId2RateConfig);
		put("courseGrades", courseGrades);
		put("cGradeIds", cGradeIds);
		return forward();
	}

	/**
	 * 保存补考成绩
	 */
	public String save() {
		// The value is the text form of the list that gradeInput put, such as "[3, 7, 12]".
		// Dropping brackets and spaces leaves "3,7,12" for splitToLong.
		String cGradeIds = (String) get("cGradeIds");
		cGradeIds = cGradeIds.replace("[", "");
		cGradeIds = cGradeIds.replace("]", "");
		cGradeIds = cGradeIds.replace(" ", "");
		cGradeIds = cGradeIds.trim();
		Long[] courseGradeIds = Strings.splitToLong(cGradeIds);
		// An empty or missing id list saves nothing but still reports success.
		if ((null == courseGradeIds) || (courseGradeIds.length == 0)) {
			return redirect("search", "info.save.success");
		}
		Project project = getProject();
		List<Department> departments = getDeparts();
		// Each grade is loaded, changed, recalculated and saved before the next one; a skipped
		// grade does not stop the loop.
		for (int i = 0; i < courseGradeIds.length; i++) {
			CourseGrade courseGrade = this.entityDao.get(CourseGrade.class,
					courseGradeIds[i]);
			// Grades from another project, or from a department not returned by getDeparts, are
			// skipped without notice. When either the project or the department list is null,
			// every grade is skipped.
			if (null == project || !project.equals(courseGrade.getProject())
					|| null == departments || !departments.contains(courseGrade.getStd().getDepartment())) {
				continue;
			}
			// Each grade's score comes from its own field, "score" plus the id, such as score7 for
			// grade 7; a blank field leaves that grade unchanged.
			Float expectScore = getFloat("score" + courseGradeIds[i]);
			if (expectScore == null) {
				continue;
			}
			ExamGrade examGrade;
			ExamGrade latestGrade = null;
			boolean isRebuild = false;
			// Types are probed from 12 down to 8, so latestGrade is the highest of these present;
			// finding any of them sets isRebuild.
			ExamGrade rebuild5 = courseGrade.getExamGrade((GradeType) this.baseCodeService.getCode(GradeType.class, 12));
			if (null != rebuild5) {
				latestGrade = rebuild5;
				isRebuild = true;
			}
			ExamGrade rebuild4 = courseGrade.getExamGrade((GradeType) this.baseCodeService.getCode(GradeType.class, 11));
			if (latestGrade == null && null != rebuild4) {
				latestGrade = rebuild4;
				isRebuild = true;
			}
			ExamGrade rebuild3 = courseGrade.getExamGrade((GradeType) this.baseCodeService.getCode(GradeType.class, 10));
			if (latestGrade == null && null != rebuild3) {
				latestGrade = rebuild3;
				isRebuild = true;
			}
			ExamGrade rebuild2 = courseGrade.getExamGrade((GradeType) this.baseCodeService.getCode(GradeType.class, 9));
			if (latestGrade == null && null != rebuild2) {
				latestGrade = rebuild2;
				isRebuild = true;
			}
			ExamGrade rebuild1 = courseGrade.getExamGrade((GradeType) this.baseCodeService.getCode(GradeType.class, 8));
			if (latestGrade == null && null != rebuild1) {
				latestGrade = rebuild1;
				isRebuild = true;
			}
			// Types 4 and 7 count only when no type from 8 to 12 exists, and they never set
			// isRebuild. If none of the seven types exists, latestGrade stays null.
			ExamGrade makeUp = courseGrade.getExamGrade((GradeType) this.baseCodeService.getCode(GradeType.class, 4));
			if (latestGrade == null && null != makeUp) {
				latestGrade = makeUp;
			}
			ExamGrade generalComment = courseGrade.getExamGrade((GradeType) this.baseCodeService.getCode(GradeType.class, 7));
			if (latestGrade == null && null != generalComment) {
				latestGrade = generalComment;
			}
			// The student's grade value must parse as an integer. Both sides treat rebuild and
			// type-4 cases the same and differ only in how a type-7 grade is routed.
			if(Integer.valueOf(courseGrade.getStd().getGrade())<=2015) {
				// Each save moves one step up the sequence: a latest type 8 creates 9, 9 creates
				// 10, 10 creates 11, 11 creates 12. Type 12 is overwritten in place, so it is the
				// last step.
				if (isRebuild) {
					// Overwriting keeps the record's mark style and takes pass state and text from
					// it, not from the course grade.
					if (latestGrade == rebuild5) {
						rebuild5.setScore(expectScore);
						rebuild5.setPassed(this.gradeRateService.isPassed(rebuild5.getScore(), rebuild5.getMarkStyle(),
								rebuild5.getCourseGrade().getProject()));
						rebuild5.setScoreText(this.gradeRateService.convert(expectScore, rebuild5.getMarkStyle(),
								rebuild5.getCourseGrade().getProject()));
						updateGrade(rebuild5);
					}
					if (latestGrade == rebuild4) {
						// A new grade one type above the latest, with exam type 7, status 2,
						// normal exam status, and pass state and text under the course grade's
						// mark style.
						examGrade = (ExamGrade) Model.newInstance(ExamGrade.class);
						examGrade.setMarkStyle(courseGrade.getMarkStyle());
						examGrade.setGradeType((GradeType) this.baseCodeService.getCode(GradeType.class, 12));
						examGrade.setExamStatus((ExamStatus) this.entityDao.get(ExamStatus.class, ExamStatus.NORMAL));
						examGrade.setStatus(2);
						examGrade.setScore(expectScore);
						examGrade.setPassed(this.gradeRateService.isPassed(examGrade.getScore(),
								courseGrade.getMarkStyle(), courseGrade.getProject()));
						examGrade
								.setScoreText(this.gradeRateService.convert(expectScore, examGrade.getMarkStyle(), courseGrade.getProject()));
						examGrade.setExamType((ExamType) this.baseCodeService.getCode(ExamType.class, 7));
						updateGrade(examGrade);
						// The new grade joins the course grade's exam grades before the course
						// grade is saved and recalculated below.
						courseGrade.addExamGrade(examGrade);
					}
					if (latestGrade == rebuild3) {
						examGrade = (ExamGrade) Model.newInstance(ExamGrade.class);
						examGrade.setMarkStyle(courseGrade.getMarkStyle());
						examGrade.setGradeType((GradeType) this.baseCodeService.getCode(GradeType.class, 11));
						examGrade.setExamStatus((ExamStatus) this.entityDao.get(ExamStatus.class, ExamStatus.NORMAL));
						examGrade.setStatus(2);
						examGrade.setScore(expectScore);
						examGrade.setPassed(this.gradeRateService.isPassed(examGrade.getScore(),
								courseGrade.getMarkStyle(), courseGrade.getProject()));
						examGrade
								.setScoreText(this.gradeRateService.convert(expectScore, examGrade.getMarkStyle(), courseGrade.getProject()));
						examGrade.setExamType((ExamType) this.baseCodeService.getCode(ExamType.class, 7));
						updateGrade(examGrade);
						courseGrade.addExamGrade(examGrade);
					}
					if (latestGrade == rebuild2) {
						examGrade = (ExamGrade) Model.newInstance(ExamGrade.class);
						examGrade.setMarkStyle(courseGrade.getMarkStyle());
						examGrade.setGradeType((GradeType) this.baseCodeService.getCode(GradeType.class, 10));
						examGrade.setExamStatus((ExamStatus) this.entityDao.get(ExamStatus.class, ExamStatus.NORMAL));
						examGrade.setStatus(2);
						examGrade.setScore(expectScore);
						examGrade.setPassed(this.gradeRateService.isPassed(examGrade.getScore(),
								courseGrade.getMarkStyle(), courseGrade.getProject()));
						examGrade
								.setScoreText(this.gradeRateService.convert(expectScore, examGrade.getMarkStyle(), courseGrade.getProject()));
						examGrade.setExamType((ExamType) this.baseCodeService.getCode(ExamType.class, 7));
						updateGrade(examGrade);
						courseGrade.addExamGrade(examGrade);
					}
					if (latestGrade == rebuild1) {
						examGrade = (ExamGrade) Model.newInstance(ExamGrade.class);
						examGrade.setMarkStyle(courseGrade.getMarkStyle());
						examGrade.setGradeType((GradeType) this.baseCodeService.getCode(GradeType.class, 9));
						examGrade.setExamStatus((ExamStatus) this.entityDao.get(ExamStatus.class, ExamStatus.NORMAL));
						examGrade.setStatus(2);
						examGrade.setScore(expectScore);
						examGrade.setPassed(this.gradeRateService.isPassed(examGrade.getScore(),
								courseGrade.getMarkStyle(), courseGrade.getProject()));
						examGrade
								.setScoreText(this.gradeRateService.convert(expectScore, examGrade.getMarkStyle(), courseGrade.getProject()));
						examGrade.setExamType((ExamType) this.baseCodeService.getCode(ExamType.class, 7));
						updateGrade(examGrade);
						courseGrade.addExamGrade(examGrade);
					}
				} else if (latestGrade == makeUp) {
					examGrade = (ExamGrade) Model.newInstance(ExamGrade.class);
					examGrade.setMarkStyle(courseGrade.getMarkStyle());
					examGrade.setGradeType((GradeType) this.baseCodeService.getCode(GradeType.class, 8));
					examGrade.setExamStatus((ExamStatus) this.entityDao.get(ExamStatus.class, ExamStatus.NORMAL));
					examGrade.setStatus(2);
					examGrade.setScore(expectScore);
					examGrade.setPassed(this.gradeRateService.isPassed(examGrade.getScore(), courseGrade.getMarkStyle(),
							courseGrade.getProject()));
					examGrade.setScoreText(this.gradeRateService.convert(expectScore, examGrade.getMarkStyle(), courseGrade.getProject()));
					examGrade.setExamType((ExamType) this.baseCodeService.getCode(ExamType.class, 7));
					updateGrade(examGrade);
					courseGrade.addExamGrade(examGrade);
				} else if (((generalComment.getExamStatus().getId() == 1)
						&& (generalComment.getScore() != null)
						&& (generalComment.getScore().floatValue() < 40.0F))
						|| (generalComment.getExamStatus().getId() == 3)
						|| (generalComment.getExamStatus().getId() == 4)
						|| (
						(generalComment.getExamStatus().getId() == 2)
								&& (generalComment.getScore() != null)
								&& (generalComment.getScore().floatValue() > 0.0F)
								&& (generalComment.getScore().floatValue() < 40.0F)
					)
					) {
					examGrade = (ExamGrade) Model.newInstance(ExamGrade.class);
					examGrade.setMarkStyle(courseGrade.getMarkStyle());
					examGrade.setGradeType((GradeType) this.baseCodeService.getCode(GradeType.class, 8));
					examGrade.setExamStatus((ExamStatus) this.entityDao.get(ExamStatus.class, ExamStatus.NORMAL));
					examGrade.setStatus(2);
					examGrade.setScore(expectScore);
					examGrade.setPassed(this.gradeRateService.isPassed(examGrade.getScore(), courseGrade.getMarkStyle(),
							courseGrade.getProject()));
					examGrade.setScoreText(this.gradeRateService.convert(expectScore, examGrade.getMarkStyle(), courseGrade.getProject()));
					examGrade.setExamType((ExamType) this.baseCodeService.getCode(ExamType.class, 7));
					updateGrade(examGrade);
					courseGrade.addExamGrade(examGrade);
				} else if (((generalComment.getExamStatus().getId() == 1) && (!generalComment.isPassed()))
						|| ((generalComment.getExamStatus().getId() == 2)
						&& (generalComment.getScore() != null)
						&& (generalComment.getScore().floatValue() > 0.0F))
						&& (!generalComment.isPassed())) {
					examGrade = (ExamGrade) Model.newInstance(ExamGrade.class);
					examGrade.setMarkStyle(courseGrade.getMarkStyle());
					examGrade.setGradeType((GradeType) this.baseCodeService.getCode(GradeType.class, 4));
					examGrade.setExamStatus((ExamStatus) this.entityDao.get(ExamStatus.class, ExamStatus.NORMAL));
					examGrade.setStatus(2);
					examGrade.setScore(expectScore);
					examGrade.setPassed(this.gradeRateService.isPassed(examGrade.getScore(), courseGrade.getMarkStyle(),
							courseGrade.getProject()));
					examGrade.setScoreText(this.gradeRateService.convert(expectScore, examGrade.getMarkStyle(), courseGrade.getProject()));
					examGrade.setExamType((ExamType) this.baseCodeService.getCode(ExamType.class, 3));
					updateGrade(examGrade);
					courseGrade.addExamGrade(examGrade);
				} else {
					generalComment.setScore(expectScore);
					generalComment.setExamStatus((ExamStatus) this.entityDao.get(ExamStatus.class, ExamStatus.NORMAL));
					generalComment.setPassed(this.gradeRateService.isPassed(generalComment.getScore(),
							generalComment.getMarkStyle(), generalComment.getCourseGrade().getProject()));
					generalComment.setScoreText(this.gradeRateService.convert(expectScore, generalComment.getMarkStyle(), generalComment
							.getCourseGrade().getProject()));
					updateGrade(generalComment);
				}
			}else{
				if (isRebuild) {
					if (latestGrade == rebuild5) {
						rebuild5.setScore(expectScore);
						rebuild5.setPassed(this.gradeRateService.isPassed(rebuild5.getScore(), rebuild5.getMarkStyle(),
								rebuild5.getCourseGrade().getProject()));
						rebuild5.setScoreText(this.gradeRateService.convert(expectScore, rebuild5.getMarkStyle(),
								rebuild5.getCourseGrade().getProject()));
						updateGrade(rebuild5);
					}
					if (latestGrade == rebuild4) {
						examGrade = (ExamGrade) Model.newInstance(ExamGrade.class);
						examGrade.setMarkStyle(courseGrade.getMarkStyle());
						examGrade.setGradeType((GradeType) this.baseCodeService.getCode(GradeType.class, 12));
						examGrade.setExamStatus((ExamStatus) this.entityDao.get(ExamStatus.class, ExamStatus.NORMAL));
						examGrade.setStatus(2);
						examGrade.setScore(expectScore);
						examGrade.setPassed(this.gradeRateService.isPassed(examGrade.getScore(),
								courseGrade.getMarkStyle(), courseGrade.getProject()));
						examGrade
								.setScoreText(this.gradeRateService.convert(expectScore, examGrade.getMarkStyle(), courseGrade.getProject()));
						examGrade.setExamType((ExamType) this.baseCodeService.getCode(ExamType.class, 7));
						updateGrade(examGrade);
						courseGrade.addExamGrade(examGrade);
					}
					if (latestGrade == rebuild3) {
						examGrade = (ExamGrade) Model.newInstance(ExamGrade.class);
						examGrade.setMarkStyle(courseGrade.getMarkStyle());
						examGrade.setGradeType((GradeType) this.baseCodeService.getCode(GradeType.class, 11));
						examGrade.setExamStatus((ExamStatus) this.entityDao.get(ExamStatus.class, ExamStatus.NORMAL));
						examGrade.setStatus(2);
						examGrade.setScore(expectScore);
						examGrade.setPassed(this.gradeRateService.isPassed(examGrade.getScore(),
								courseGrade.getMarkStyle(), courseGrade.getProject()));
						examGrade
								.setScoreText(this.gradeRateService.convert(expectScore, examGrade.getMarkStyle(), courseGrade.getProject()));
						examGrade.setExamType((ExamType) this.baseCodeService.getCode(ExamType.class, 7));
						updateGrade(examGrade);
						courseGrade.addExamGrade(examGrade);
					}
					if (latestGrade == rebuild2) {
						examGrade = (ExamGrade) Model.newInstance(ExamGrade.class);
						examGrade.setMarkStyle(courseGrade.getMarkStyle());
						examGrade.setGradeType((GradeType) this.baseCodeService.getCode(GradeType.class, 10));
						examGrade.setExamStatus((ExamStatus) this.entityDao.get(ExamStatus.class, ExamStatus.NORMAL));
						examGrade.setStatus(2);
						examGrade.setScore(expectScore);
						examGrade.setPassed(this.gradeRateService.isPassed(examGrade.getScore(),
								courseGrade.getMarkStyle(), courseGrade.getProject()));
						examGrade
								.setScoreText(this.gradeRateService.convert(expectScore, examGrade.getMarkStyle(), courseGrade.getProject()));
						examGrade.setExamType((ExamType) this.baseCodeService.getCode(ExamType.class, 7));
						updateGrade(examGrade);
						courseGrade.addExamGrade(examGrade);
					}
					if (latestGrade == rebuild1) {
						examGrade = (ExamGrade) Model.newInstance(ExamGrade.class);
						examGrade.setMarkStyle(courseGrade.getMarkStyle());
						examGrade.setGradeType((GradeType) this.baseCodeService.getCode(GradeType.class, 9));
						examGrade.setExamStatus((ExamStatus) this.entityDao.get(ExamStatus.class, ExamStatus.NORMAL));
						examGrade.setStatus(2);
						examGrade.setScore(expectScore);
						examGrade.setPassed(this.gradeRateService.isPassed(examGrade.getScore(),
								courseGrade.getMarkStyle(), courseGrade.getProject()));
						examGrade
								.setScoreText(this.gradeRateService.convert(expectScore, examGrade.getMarkStyle(), courseGrade.getProject()));
						examGrade.setExamType((ExamType) this.baseCodeService.getCode(ExamType.class, 7));
						updateGrade(examGrade);
						courseGrade.addExamGrade(examGrade);
					}
				} else if (latestGrade == makeUp) {
					examGrade = (ExamGrade) Model.newInstance(ExamGrade.class);
					examGrade.setMarkStyle(courseGrade.getMarkStyle());
					examGrade.setGradeType((GradeType) this.baseCodeService.getCode(GradeType.class, 8));
					examGrade.setExamStatus((ExamStatus) this.entityDao.get(ExamStatus.class, ExamStatus.NORMAL));
					examGrade.setStatus(2);
					examGrade.setScore(expectScore);
					examGrade.setPassed(this.gradeRateService.isPassed(examGrade.getScore(), courseGrade.getMarkStyle(),
							courseGrade.getProject()));
					examGrade.setScoreText(this.gradeRateService.convert(expectScore, examGrade.getMarkStyle(), courseGrade.getProject()));
					examGrade.setExamType((ExamType) this.baseCodeService.getCode(ExamType.class, 7));
					updateGrade(examGrade);
					courseGrade.addExamGrade(examGrade);
				} else if (generalComment.getExamStatus().getId() == 3
						|| generalComment.getExamStatus().getId() == 4) {
					examGrade = (ExamGrade) Model.newInstance(ExamGrade.class);
					examGrade.setMarkStyle(courseGrade.getMarkStyle());
					examGrade.setGradeType((GradeType) this.baseCodeService.getCode(GradeType.class, 8));
					examGrade.setExamStatus((ExamStatus) this.entityDao.get(ExamStatus.class, ExamStatus.NORMAL));
					examGrade.setStatus(2);
					examGrade.setScore(expectScore);
					examGrade.setPassed(this.gradeRateService.isPassed(examGrade.getScore(), courseGrade.getMarkStyle(),
							courseGrade.getProject()));
					examGrade.setScoreText(this.gradeRateService.convert(expectScore, examGrade.getMarkStyle(), courseGrade.getProject()));
					examGrade.setExamType((ExamType) this.baseCodeService.getCode(ExamType.class, 7));
					updateGrade(examGrade);
					courseGrade.addExamGrade(examGrade);
				} else if ((generalComment.getExamStatus().getId() == 1)
						|| ((generalComment.getExamStatus().getId() == 2)
						&& (generalComment.getScore() != null) && (generalComment.getScore().floatValue() > 0.0F))) {
					examGrade = (ExamGrade) Model.newInstance(ExamGrade.class);
					examGrade.setMarkStyle(courseGrade.getMarkStyle());
					examGrade.setGradeType((GradeType) this.baseCodeService.getCode(GradeType.class, 4));
					examGrade.setExamStatus((ExamStatus) this.entityDao.get(ExamStatus.class, ExamStatus.NORMAL));
					examGrade.setStatus(2);
					examGrade.setScore(expectScore);
					examGrade.setPassed(this.gradeRateService.isPassed(examGrade.getScore(), courseGrade.getMarkStyle(),
							courseGrade.getProject()));
					examGrade.setScoreText(this.gradeRateService.convert(expectScore, examGrade.getMarkStyle(), courseGrade.getProject()));
					examGrade.setExamType((ExamType) this.baseCodeService.getCode(ExamType.class, 3));
					updateGrade(examGrade);
					courseGrade.addExamGrade(examGrade);
				} else {
					generalComment.setScore(expectScore);
					generalComment.setExamStatus((ExamStatus) this.entityDao.get(ExamStatus.class, ExamStatus.NORMAL));
					generalComment.setPassed(this.gradeRateService.isPassed(generalComment.getScore(),
							generalComment.getMarkStyle(), generalComment.getCourseGrade().getProject()));
					generalComment.setScoreText(this.gradeRateService.convert(expectScore, generalComment.getMarkStyle(), generalComment
							.getCourseGrade().getProject()));
					updateGrade(generalComment);
				}
			}

			// The first save stores the new or changed exam grade before the lesson state is read
			// and the calculator runs.
			this.entityDao.saveOrUpdate(new Object[] { courseGrade });
			if (null != courseGrade.getLesson()) {
				CourseGradeState courseGradeState = this.courseGradeService.getState(courseGrade.getLesson());
				if (courseGradeState != null) {
					// Only grade types both listed in the state and present on this course grade
					// are touched. A stored percent is scaled by 100 and cut to an int, so 0.5
					// becomes 50, and a null percent clears it.
					for (ExamGradeState examGradeState : courseGradeState.getStates()) {
						ExamGrade examGrade2 = courseGrade.getExamGrade(examGradeState.getGradeType());
						if (null == examGrade2) {
							continue;
						}
						if (examGradeState.getPercent() != null) {
							examGrade2.setPercent(Integer.valueOf(
									(int) (100.0F * examGradeState
											.getPercent().floatValue())));
						} else {
							examGrade2.setPercent(null);
						}
					}
					// The calculator gets the lesson's state when there is one and null otherwise,
					// both when the lesson has no state and when the grade has no lesson.
					this.calculator.calc(courseGrade, courseGradeState, true,
							true, true);
				} else {
					this.calculator.calc(courseGrade, null, true, true, true);
				}
			} else {
				this.calculator.calc(courseGrade, null, true, true, true);
			}
			// The second save stores what the calculator changed on the course grade.
			this.entityDao.saveOrUpdate(new Object[] { courseGrade });
		}
		// The same success message is shown whether grades were changed, skipped, or had no score
		// entered.
		return redirect("search", "info.save.success");
	}
	/**
	 * Stamps audit fields on a grade just created or overwritten. createdAt is set only when
	 * empty, so an overwritten grade keeps its first creation time, while updatedAt and operator
	 * always take the current time and user name.
	 */
	protected void updateGrade(Grade grade) {
		Date today = new Date();
		if (null == grade.getCreatedAt())
			grade.setCreatedAt(today);
		grade.setUpdatedAt(today);
		grade.setOperator(this.userContext.getUserName());
	}
	/**
	 * Set from outside through this setter; without it, gradeInput and save have no service for
	 * pass state, score text or rate configs.
	 */
	public void setGradeRateService(GradeRateService gradeRateService) {
		this.gradeRateService = gradeRateService;
	}

	/**
	 * Set from outside through this setter; save cannot recalculate without it.
	 */
	public void setCalculator(CourseGradeCalculator calculator) {
		this.calculator = calculator;
	}
}
