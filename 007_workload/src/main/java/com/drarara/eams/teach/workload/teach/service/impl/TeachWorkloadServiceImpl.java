/*
 * Overrides the inherited calcWorkload to build teaching-workload records for one project and
 * semester from scheduled course activities. Teacher/activity pairs that have no workload yet are
 * queried, and each becomes a TeachWorkload whose course period is derived from the activity's
 * time. Records are merged per teacher code and lesson number in checkTeachWorkload, which may
 * also subtract stopped periods through the injected workloadService. Each merged record is then
 * passed to the inherited calcTeachWorkload with a variable map from buildEvn, built from the
 * period and the formula's entity and range factors. Progress and failures are reported on the
 * current ProgressBar.
 */
package com.drarara.eams.teach.workload.teach.service.impl;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.number.Arith;
import com.ekingstar.eams.schedule.adjustcourse.model.AdjustCourseType;
import com.ekingstar.eams.teach.code.school.WorkloadType;
import com.ekingstar.eams.teach.lesson.CourseActivity;
import com.ekingstar.eams.teach.lesson.CourseTime;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.teach.workload.factor.EntityFactor;
import com.ekingstar.eams.teach.workload.factor.EntityTemplate;
import com.ekingstar.eams.teach.workload.factor.RangeFactor;
import com.ekingstar.eams.teach.workload.factor.RangeTemplate;
import com.ekingstar.eams.teach.workload.factor.model.RangeTemplateBean;
import com.ekingstar.eams.teach.workload.formula.Formula;
import com.ekingstar.eams.teach.workload.teach.TeachWorkload;
import com.ekingstar.eams.teach.workload.teach.model.TeachWorkloadBean;
import com.ekingstar.eams.web.progress.ProgressBar;
import com.ekingstar.eams.web.progress.ProgressBarFactory;
import com.drarara.eams.teach.workload.formula.model.FormulaBean;
import com.drarara.eams.teach.workload.service.WorkloadService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.beangle.commons.bean.PropertyUtils;
import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.metadata.Model;
import org.beangle.commons.lang.Strings;

/**
 * Of the parent's behaviour, only calcWorkload is overridden here. The remaining methods are
 * private helpers that it calls.
 */
public class TeachWorkloadServiceImpl extends
        com.ekingstar.eams.teach.workload.teach.service.impl.TeachWorkloadServiceImpl {

	/** 默认系数 */
	private final float DEFAULT_FACTOR = 1;

	/**
	 * Injected through the setter below. It must be set before calcWorkload runs whenever the
	 * formula's period status is true.
	 */
	private WorkloadService workloadService;

	public void setWorkloadService(WorkloadService workloadService) {
		this.workloadService = workloadService;
	}

	/**
	 * 计算一个项目，一个学期的所有教学工作量，同一个教师同一课程上课多次视为一个工作量
	 * 
	 * @param project
	 * @param semester
	 * @return
	 */
	@Override
	public List<TeachWorkload> calcWorkload(Project project, Semester semester) {
		ProgressBar bar = ProgressBarFactory.retrieve();
		bar.info("初始化需要计算的教学工作量...");
		// The join yields one row per teacher of each activity. The not-exists clause skips
		// teacher/lesson pairs that already have a stored TeachWorkload, so a rerun only adds new
		// pairs.
		OqlBuilder<?> query = OqlBuilder
		        .from(CourseActivity.class, "activity")
		        .join("activity.teachers", "teacher")
		        .select("teacher,activity")
		        .where("activity.lesson.project=:project", project)
		        .where("activity.lesson.semester=:semester", semester)
		        .where(
		                "not exists(from "
		                        + TeachWorkload.class.getName()
		                        + " workload where workload.teacher.code=teacher.code and workload.lesson.lessonId=activity.lesson.id)");
		List<Object[]> list = entityDao.search((OqlBuilder) query);

		List<TeachWorkload> teachWorkloads1 = CollectUtils.newArrayList();

		List<TeachWorkload> teachWorkloads = CollectUtils.newArrayList();
		if (list.size() < 1) {
			bar.debug("没有可以计算的教学工作量...");
		} else {
			// Takes the first formula of the project. If the project has none, get(0) throws, and
			// the cast requires that formula to be a FormulaBean.
			Formula formula = (Formula) entityDao.get(Formula.class, "project", project).get(0);
			FormulaBean formu = (FormulaBean) formula;
			/** 计算教学工作量 */
			for (Object[] objects : list) {
				Teacher teacher = (Teacher) objects[0];
				Lesson lesson = ((CourseActivity) objects[1]).getLesson();
				CourseActivity courseActivity = (CourseActivity) objects[1];
				int coursePeriod = 0;
				// When the activity does not list this teacher, coursePeriod stays 0 and the row
				// is dropped by the check below.
				if (courseActivity.getTeachers().contains(teacher)) {
					CourseTime time = courseActivity.getTime();
					// The units per session are multiplied by the count of '1' characters in
					// weekState. For example, units 3 to 4 with sixteen '1's give (4-3+1)*16 = 32.
					coursePeriod = coursePeriod
					        + (time.getEndUnit().intValue() - time.getStartUnit().intValue() + 1)
					        * Strings.count(time.getWeekState(), "1");
				}

				// A new record is created per activity, so one teacher can get several records for
				// the same lesson. These are merged afterwards.
				TeachWorkload workload = (TeachWorkload) Model
				        .newInstance(TeachWorkloadBean.class);
				if (coursePeriod > 0) {
					workload.setCoursePeriod(coursePeriod);
					// 默认是 上课
					workload.setType((WorkloadType) Model.newInstance(WorkloadType.class,
					        WorkloadType.TEACHING));
					workload.setTeacher(genTeacherSnapshot(teacher));
					workload.setLesson(genLessonSnapshot(lesson));
					workload.setSemester(semester);
					workload.setProject(project);
					teachWorkloads1.add(workload);
				}
			}
			// 处理重复workload
			teachWorkloads = checkTeachWorkload(teachWorkloads1, formu);
			// The total is set after merging, so progress counts merged records, not raw rows.
			bar.total(teachWorkloads.size());
			// Factor maps are built once and shared by every workload in this run.
			Map<EntityTemplate, List<EntityFactor>> entityFactors = getEntityFactors(formula);
			Map<RangeTemplate, List<RangeFactor>> rangeFactors = getRangeFactors(formula);
	
			for (TeachWorkload teachWorkload : teachWorkloads) {
				// Any exception stops the whole run: the bar is finished and null is returned.
				// Records already calculated are discarded, so callers must handle null as well as
				// an empty list.
				try {
					calcTeachWorkload(teachWorkload, formula,
					        buildEvn(teachWorkload, formula, entityFactors, rangeFactors));
				} catch (Exception e) {
					e.printStackTrace();
					bar.warn(teachWorkload.getTeacher().getName() + " ("
					        + teachWorkload.getTeacher().getCode() + ") 获取参数失败, 请联系管理员");
					bar.error("教学工作量计算出现异常");
					bar.finish();
					return null;
				}
				bar.increase();
			}
		}
		// Returns an empty list when the query found nothing to calculate.
		return teachWorkloads;
	}
	
	/**
	 * 处理repeat
	 */
	private List<TeachWorkload> checkTeachWorkload(List<TeachWorkload> teachWorkloads, FormulaBean formula) {
		/** no repeat teachWorkload list */
		List<TeachWorkload> teachWorkloads1 = CollectUtils.newArrayList();
		/** key is teacher code and lesson no, value is course period */
		Map<String, Integer> map = CollectUtils.newHashMap();
		/** cache the have done teacher */
		Set<String> teachCode = CollectUtils.newHashSet();
		// Null or empty input skips merging, and an empty list is returned; the stop adjustment
		// then has nothing to process.
		if (teachWorkloads != null) {
			if (teachWorkloads.size() > 0) {
				// First pass: sums periods per key made of teacher code and lesson number. For
				// example, two activities of 32 and 16 periods for the same key total 48.
				for (TeachWorkload teachWorkload : teachWorkloads) {
					Integer coursePer = map.get(teachWorkload.getTeacher().getCode() + "_" + teachWorkload.getLesson().getNo());
					if (coursePer != null) {
						map.put(teachWorkload.getTeacher().getCode() + "_" + teachWorkload.getLesson().getNo(),
								coursePer + teachWorkload.getCoursePeriod());
					} else {
						map.put(teachWorkload.getTeacher().getCode() + "_" + teachWorkload.getLesson().getNo(),
								teachWorkload.getCoursePeriod());
					}
				}
	
				// Second pass: keeps the first record for each key in input order, gives it the
				// summed period, and drops later records with the same key.
				for (TeachWorkload teachWorkload : teachWorkloads) {
					if (!teachCode.contains(teachWorkload.getTeacher().getCode() + "_" + teachWorkload.getLesson().getNo())) {
						// This is the same object as the input element, not a copy, so the record
						// in the caller's list is updated in place.
						TeachWorkload workload = teachWorkload;
						workload.setCoursePeriod(map.get(teachWorkload.getTeacher().getCode() + "_"
								+ teachWorkload.getLesson().getNo()));
						teachWorkloads1.add(workload);
						teachCode.add(teachWorkload.getTeacher().getCode() + "_" + teachWorkload.getLesson().getNo());
					}
				}
			} 
		}
		
		// 处理停
        List<AdjustCourseType> adjustCourseTypes = new ArrayList<AdjustCourseType>();
        List<AdjustCourseType> adjustCourseTypes1 = new ArrayList<AdjustCourseType>();
        adjustCourseTypes.add(AdjustCourseType.STOP);
        adjustCourseTypes.add(AdjustCourseType.STOPALL);
        //处理补
        adjustCourseTypes1.add(AdjustCourseType.SUPPLY);
        
        // Only when the formula's period status is set are stopped periods (STOP and STOPALL)
        // deducted from the merged totals.
        if (formula.getPeriodStatus()) {
        	for(TeachWorkload teachWorkload : teachWorkloads1){
        		// Stop time is looked up by lesson id and teacher code. No lower bound is applied,
        		// so 48 periods with 4 stopped gives 44, and a stop count above the total gives a
        		// negative period.
        		int stopTime=workloadService.getStopTime(teachWorkload.getLesson().getLessonId(),
                		teachWorkload.getTeacher().getCode(),adjustCourseTypes);
        		int coursePeriod = teachWorkload.getCoursePeriod();
        		teachWorkload.setCoursePeriod(coursePeriod - stopTime);
        	}
        }
		return teachWorkloads1;
	}

	/**
	 * 根据教学工作量和公式创建一个计算环境
	 * 
	 * @param teachWorkload
	 * @return
	 */
	private Map<String, Object> buildEvn(TeachWorkload teachWorkload, Formula formula,
	        Map<EntityTemplate, List<EntityFactor>> entityFactors,
	        Map<RangeTemplate, List<RangeFactor>> rangeFactors) {
		Map<String, Object> env = CollectUtils.newHashMap();
		// The course period is bound under the formula's getSecretExpress name, which is the
		// variable that the formula evaluation reads.
		env.put(formula.getSecretExpress(), teachWorkload.getCoursePeriod());

		/* process entity template */
		for (EntityTemplate template : entityFactors.keySet()) {
			// The property is read by the template's property name and compared as a string with
			// each factor's entity id. A null value becomes the string "null".
			Object propertyValue = PropertyUtils.getProperty(teachWorkload,
			        template.getPropertyName());
			List<EntityFactor> factors = entityFactors.get(template);
			String entityId = String.valueOf(propertyValue);
			Float factor = null;
			// The first matching entity factor wins. If none matches, the template's own default
			// applies, then DEFAULT_FACTOR.
			for (EntityFactor entityFactor : factors) {
				if (entityFactor.getEntityId().equals(entityId)) {
					factor = entityFactor.getFactor();
					break;
				}
			}
			if (null == factor) {
				factor = (template.getDefaultFactor() == null ? DEFAULT_FACTOR : template
				        .getDefaultFactor().floatValue());
			}
			env.put(template.getSecretExpress(), factor);
		}

		/* process range template */
		for (RangeTemplate template : rangeFactors.keySet()) {
			List<RangeFactor> factors = rangeFactors.get(template);
			String propertyName = template.getPropertyName();
			// The property must hold an Integer. A value of another type fails the cast, and a
			// null value throws when compared with the range bounds.
			Integer propertyValue = (Integer) PropertyUtils.getProperty(teachWorkload,
			        propertyName);
			RangeTemplateBean.RangeStyle rangeStyle = template.getRangeStyle();
			Float factor = null;
			switch (rangeStyle) {
			// FIX: the first range whose inclusive bounds contain the value supplies its factor
			// unchanged.
			case FIX:
				for (RangeFactor rangeFactor : factors) {
					if (rangeFactor.getMax() >= propertyValue
					        && rangeFactor.getMin() <= propertyValue) {
						factor = rangeFactor.getFactor();
						break;
					}
				}
				break;
			// INCREMENT: factor = base factor + steps * factorPerDelta, where steps = (value -
			// min) / delta, rounded per the round style. With min 30, delta 10, value 55, base 1.0
			// and factorPerDelta 0.1, FLOOR gives 2 steps and 1.2, while ROUND and CEIL give 3
			// steps and 1.3.
			case INCREMENT:
				for (RangeFactor rangeFactor : factors) {
					if (rangeFactor.getMax() >= propertyValue
					        && rangeFactor.getMin() <= propertyValue) {
						int increment = 0;
						// A zero delta leaves the step count at 0, so only the base factor is
						// used.
						if (rangeFactor.getDelta() != 0) {
							switch (rangeFactor.getRoundStyle()) {
							case FLOOR:
								increment = (int) Math.floor((float) (propertyValue - rangeFactor.getMin())
                                        / rangeFactor.getDelta());
								break;
							case ROUND:
								increment = Math.round((float) (propertyValue - rangeFactor.getMin())
                                        / rangeFactor.getDelta());
								break;
							case CEIL:
								increment = (int) Math.ceil((float) (propertyValue - rangeFactor.getMin())
										/ rangeFactor.getDelta());
								break;
							default:
								break;
							}
						}
						// The floats are converted to double through their decimal strings, so
						// 0.1f enters the arithmetic as 0.1 rather than 0.10000000149.
						factor = (float) Arith.add(Arith.mul(
						        Double.parseDouble(String.valueOf(increment)), Double
						                .parseDouble(String.valueOf(rangeFactor
										.getFactorPerDelta()))), Double
						        .parseDouble(String.valueOf(rangeFactor.getFactor())));
						break;
					}
				}
				break;
			default:
				break;
			}
			// Unlike entity templates, a template default is not consulted here: an unmatched
			// value or an unhandled range style falls back to DEFAULT_FACTOR.
			if (null == factor) {
				factor = DEFAULT_FACTOR;
			}
			env.put(template.getSecretExpress(), factor);
		}
		return env;
	}
}
