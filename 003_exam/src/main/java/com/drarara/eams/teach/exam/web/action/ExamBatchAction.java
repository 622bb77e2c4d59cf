/*
 * Customizes the exam-batch screens. It builds filtered, paged OQL queries for lessons already in
 * a batch and for lessons still eligible to join one, adds the chosen lessons to a batch, and
 * copies the exam takes of one exam type from an earlier batch into a makeup batch. Request
 * parameters such as teacher.name, the fake.* week and student-count bounds, and orderBy feed the
 * query builders. orderBy passes through orderByOf first, so any value that is neither blank nor a
 * plain list of properties is dropped. saveBatchLessons first saves the batch lessons and
 * activities, then generates exam takes in a second step, marking a take as delayed when it has an
 * accepted delay application.
 */
package com.drarara.eams.teach.exam.web.action;

import com.ekingstar.eams.base.util.WeekStates;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.teach.code.industry.ExamStatus;
import com.ekingstar.eams.teach.code.industry.ExamType;
import com.ekingstar.eams.teach.exam.ExamBatch;
import com.ekingstar.eams.teach.exam.ExamBatchLesson;
import com.ekingstar.eams.teach.lesson.ExamActivity;
import com.ekingstar.eams.teach.lesson.ExamTake;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.teach.lesson.model.ExamTakeBean;
import com.drarara.eams.teach.exam.model.DelayApply;
import com.drarara.eams.teach.exam.model.ExamDelayAuditStatus;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.beangle.commons.bean.transformers.PropertyTransformer;
import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.Entity;
import org.beangle.commons.entity.metadata.Model;
import org.beangle.commons.lang.Arrays;
import org.beangle.commons.lang.Strings;
import org.beangle.struts2.helper.Params;

/**
 * 考试批次一些定自的方法
 *
 */
public class ExamBatchAction extends com.ekingstar.eams.teach.exam.web.action.ExamBatchAction {
	
	/**
	 * Accepts one or more comma-separated property paths, each starting with a letter or
	 * underscore and optionally followed by asc or desc in any case; for example "lesson.no desc,
	 * lesson.id" matches, while "lower(lesson.no)" or "lesson.no; x" do not.
	 */
	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
			"[A-Za-z_][\\w.]*(\\s+(asc|desc))?(\\s*,\\s*[A-Za-z_][\\w.]*(\\s+(asc|desc))?)*",
			Pattern.CASE_INSENSITIVE);
	
	/**
	 * Returns the value unchanged and untrimmed when it is blank or matches the pattern once
	 * trimmed, otherwise null; callers treat null like a blank value.
	 */
	private String orderByOf(String orderBy) {
		if (Strings.isBlank(orderBy) || ORDER_BY_PATTERN.matcher(orderBy.trim()).matches()) {
			return orderBy;
		}
		return null;
	}
	
	@Override
	protected OqlBuilder<ExamBatchLesson> getBatchLessonBuilder(Integer examBatchId) {
		// Builds the query for lessons already in the given batch: generic search conditions
		// first, then the optional teacher-name and week filters, the batch restriction, and
		// finally the vetted order and page limit.
		OqlBuilder<ExamBatchLesson> builder = OqlBuilder.from(ExamBatchLesson.class.getName(), "examBatchLesson");
        populateConditions(builder, "examBatchLesson.id");
        String teacherName = get("teacher.name");
        if (Strings.isNotBlank(teacherName)) {
            // Matches a lesson if any of its teachers has a name containing the text; the %
            // wrapping turns a value like abc into %abc%.
            builder.where("exists (from " + Teacher.class.getName()
                    + " teacher where teacher in elements(examBatchLesson.lesson.teachers) and teacher.name like :_t_name)",
                    '%' + teacherName + '%');
        }
        // Both week bounds are compared with the lesson's end week, and each is applied only when
        // its parameter is present.
        Integer startWeek = Params.getInt("fake.week.start");
        if (null != startWeek) {
            builder.where("examBatchLesson.lesson.courseSchedule.endWeek >= :startWeek", startWeek);
        }
        Integer endWeek = Params.getInt("fake.week.end");
        if (null != endWeek) {
            builder.where("examBatchLesson.lesson.courseSchedule.endWeek <= :endWeek", endWeek);
        }
        // The batch restriction is added whatever other filters apply.
        builder.where("examBatchLesson.examBatch.id = :examBatchId", examBatchId);
        builder.orderBy(orderByOf(get("orderBy"))).limit(getPageLimit());
        return builder;
	}
	
    /**
     * Loads the batch and its paged batch lessons. It also loads the distinct course types, exam
     * modes and teaching departments from the base lesson query as filter options, each built from
     * its own fresh base builder.
     */
    public String taskList() {
        Integer examBatchId = getIntId("examBatch");
        ExamBatch examBatch = entityDao.get(ExamBatch.class, examBatchId);
        put("examBatchLessons", entityDao.search(getBatchLessonBuilder(examBatchId)));
        put("courseTypes", entityDao.search(getLessonBaseBuilder(examBatch).select("select distinct courseType")));
        put("examModes", entityDao.search(getLessonBaseBuilder(examBatch).select("select distinct examMode")));
        put("teachDeparts", entityDao.search(getLessonBaseBuilder(examBatch).select("select distinct teachDepart")));
        put("weekStates", new WeekStates());
        put("batchDeparts", getTeachDeparts());
        put("examBatch", examBatch);
        return forward();
    }
    
    /**
     * 根据已有考试批次生成某些考试类型的后续补考考试批次
     */
    public String genExamTypeMakeup() {
    	Integer examTypeId = getIntId("examType"); // 要生成考试安排的类型
		Integer findExamBatchId = getInt("findExamBatchId"); // 前期考试安排批次ID
		Integer targetExamBatchId = getInt("targetExamBatchId"); // 补考考试批次ID
		
		ExamType examType = entityDao.get(ExamType.class, examTypeId);
		ExamBatch targetExamBatch = entityDao.get(ExamBatch.class, targetExamBatchId);
		ExamBatch findExamBatch = entityDao.get(ExamBatch.class, findExamBatchId);
		Set<ExamTake> examTakes = findExamBatch.getExamTakes();
		Set<ExamTake> targetExamTakes = CollectUtils.newHashSet();
		// A transient ExamStatus holding only the NORMAL id, shared by every copied take rather
		// than loaded from the database.
		ExamStatus _normal = Model.newInstance(ExamStatus.class,ExamStatus.NORMAL);
		
		// 遍历findExamBatchId的考试安排,生成目标批次的考试安排ExamTake集合
		for(ExamTake examTake : examTakes) {
			// Only takes whose exam type id equals the requested type are copied. Each copy keeps
			// the lesson and student and gets no room, the makeup batch and its semester, the
			// loaded exam type and NORMAL status.
			if(examTake.getExamType().getId().equals(examTypeId)) {
				ExamTake targetExamTake = new ExamTakeBean();
				targetExamTake.setExamRoom(null);
				targetExamTake.setSemester(targetExamBatch.getSemester());
				targetExamTake.setLesson(examTake.getLesson());
				targetExamTake.setStd(examTake.getStd());
				targetExamTake.setExamType(examType);
				targetExamTake.setExamStatus(_normal);
				targetExamTake.setExamBatch(targetExamBatch);
				targetExamTakes.add(targetExamTake);
			}
		}
		
		List<Lesson> lessons = CollectUtils.collect(targetExamTakes, new PropertyTransformer("lesson")); // 要生成的课程列表
		List<Lesson> exists = CollectUtils.collect(targetExamBatch.getLessons(), new PropertyTransformer("lesson")); // 不需要生成的课程列表
		// Lessons already in the target batch get no second batch-lesson row, and lessons outside
		// the current semester are skipped.
		Set<ExamBatchLesson> batchLessons = genExamBatchLessons(lessons, exists, targetExamBatch);
		
		try {
			// Takes and batch lessons are saved in one call; success returns to the target batch's
			// task list, while the failure redirect carries no batch id.
			entityDao.saveOrUpdate(new Object[] { targetExamTakes, batchLessons });
		} catch (Exception e) {
			return redirect("taskList", "info.save.failure");
		}
		return redirect("taskList", "info.save.success","examBatchId=" + targetExamBatchId);
    }
    
    /**
     * Deduplicates the source lessons through a set, then creates one unsaved ExamBatchLesson for
     * each lesson that is not in exists and whose semester id equals getSemester()'s. For example,
     * lessons A, A and B with B in exists give a single row for A, provided A is in the current
     * semester.
     */
    protected Set<ExamBatchLesson> genExamBatchLessons(List<Lesson> lessons, List<Lesson> exists,
            ExamBatch examBatch) {
        Set<Lesson> srcLessons = CollectUtils.newHashSet(lessons);
        Set<ExamBatchLesson> batchLessons = CollectUtils.newHashSet();
        for (Lesson lesson : srcLessons) {
            if (exists.contains(lesson)) {
                continue;
            }
            if (!lesson.getSemester().getId().equals(getSemester().getId())) {
                continue;
            }
            ExamBatchLesson examBatchLesson = Model.newInstance(ExamBatchLesson.class);
            examBatchLesson.setLesson(lesson);
            examBatchLesson.setExamBatch(examBatch);
            batchLessons.add(examBatchLesson);
        }
        return batchLessons;
    }
    
	@Override
	protected String getEntityName() {
        return ExamBatch.class.getName();
    }
	
	@Override
	protected void editSetting(Entity<?> entity) {
        put("examTypes",baseCodeService.getCodes(ExamType.class));
    }
	
	/**
	 * Sets the current project and update time, and a transient batch also gets createdAt equal to
	 * updatedAt, so both stamps match on creation. A save failure is logged and reported through
	 * the search redirect instead of being thrown.
	 */
	@Override
	protected String saveAndForward(Entity<?> entity) {
        ExamBatch examBatch = (ExamBatch) entity;
        examBatch.setProject(getProject());
        examBatch.setUpdatedAt(new Date());
        if (examBatch.isTransient()) {
            examBatch.setCreatedAt(examBatch.getUpdatedAt());
        }
        try {
            saveOrUpdate(Collections.singletonList(entity));
            return redirect("search", "info.save.success");
        } catch (Exception e) {
        	System.out.println(e);
            logger.info("saveAndForwad failure", e);
            return redirect("search", "info.save.failure");
        }
    }
	
	/**
	 * Lists lessons that are open (close = false) and still eligible for the batch, together with
	 * the filter options, the batch id and the week states for the view.
	 */
	public String queryLessonList() {
        Integer examBatchId = getIntId("examBatch");
        ExamBatch examBatch = entityDao.get(ExamBatch.class, examBatchId);
        put("lessons", entityDao.search(getLessonBuilder(examBatch).where("lesson.close = :close", false)));
        put("courseTypes", entityDao.search(getLessonBaseBuilder(examBatch).select("select distinct courseType")));
        put("examModes", entityDao.search(getLessonBaseBuilder(examBatch).select("select distinct examMode")));
        put("teachDeparts", entityDao.search(getLessonBaseBuilder(examBatch).select("select distinct teachDepart")));
        put("examBatchId", examBatchId);
        put("weekStates", new WeekStates());
        return forward();
    }
	
	protected OqlBuilder<Lesson> getLessonBuilder(ExamBatch examBatch) {
        // Finds every batch that shares this batch's default exam type and semester; the
        // not-exists clause below then excludes a lesson already placed in any of them, not just
        // in this batch.
        List<ExamBatch> batchList = entityDao
                .get(ExamBatch.class, new String[] { "defaultExamType", "semester" },
                        new Object[] { examBatch.getDefaultExamType(), examBatch.getSemester() });
        OqlBuilder<Lesson> builder = getLessonBaseBuilder(examBatch);
        populateConditions(builder, "lesson.id");
        String teacherName = get("teacher.name");
        if (Strings.isNotBlank(teacherName)) {
            builder.where("exists (from lesson.teachers _innner_teacher where _innner_teacher.name like :_t_name)",
                    '%' + teacherName + '%');
        }
        // 已安排的课程不会出现
        builder.where("not exists(from " + ExamBatchLesson.class.getName()
                + " examBatchLesson where examBatchLesson.lesson = lesson and examBatchLesson.examBatch in (:examBatch))",
                batchList);
        // Student-count bounds are inclusive and independent, so either one may be given alone.
        Integer stdCountLow = Params.getInt("fake.stdCount.low");
        Integer stdCountUpper = Params.getInt("fake.stdCount.upper");
        if (null != stdCountLow) {
            builder.where("lesson.teachClass.stdCount >= :stdCountLow", stdCountLow);
        }
        if (null != stdCountUpper) {
            builder.where("lesson.teachClass.stdCount <= :stdCountUpper", stdCountUpper);
        }
        // Here the week filters require exact equality with the lesson's start week and end week.
        Integer startWeek = Params.getInt("fake.week.start");
        if (null != startWeek) {
            builder.where("lesson.courseSchedule.startWeek = :startWeek", startWeek);
        }
        Integer endWeek = Params.getInt("fake.week.end");
        if (null != endWeek) {
            builder.where("lesson.courseSchedule.endWeek = :endWeek", endWeek);
        }
        String orderBy = orderByOf(get("orderBy"));
        // Falls back to ordering by lesson.no when orderBy is blank or was rejected by orderByOf.
        builder.orderBy(Strings.isBlank(orderBy) ? "lesson.no" : orderBy).limit(getPageLimit());
        return builder;
    }
	
	/**
	 * Adds lessons to a batch in two separately handled stages: first the batch lessons plus any
	 * newly linked exam activities, then the generated exam takes. A failure in the second stage
	 * leaves the first stage saved, and the message says so.
	 */
	@SuppressWarnings({"unchecked","rawtypes"})
	public String saveBatchLessons() {
        Integer examBatchId = getIntId("examBatch");
        if (null == examBatchId) {
            return redirect("taskList", "添加失败,缺少批次主键");
        }
        String param = "&examBatchId=" + examBatchId;
        ExamBatch examBatch = entityDao.get(ExamBatch.class, examBatchId);
        Long[] lessonIds = getLongIds("lesson");
        List<Lesson> lessons;
        // With no lesson ids selected, every open lesson matching the current filters is added,
        // and limit(null) removes the page limit.
        if (Arrays.isEmpty(lessonIds)) {
            lessons = entityDao.search(getLessonBuilder(examBatch).where("lesson.close = :close", false).limit(null));
        } else {
            lessons = entityDao.get(Lesson.class, lessonIds);
        }
        List<ExamBatchLesson> examBatchLessons = CollectUtils.newArrayList();
        List<ExamActivity> activities = CollectUtils.newArrayList();
        for (Lesson lesson : lessons) {
            ExamBatchLesson examBatchLesson = Model.newInstance(ExamBatchLesson.class);
            examBatchLesson.setExamBatch(examBatch);
            examBatchLesson.setLesson(lesson);
            // Links a lesson's batch-less activity to this batch only when the lesson has no
            // activity for this batch yet.
            ExamActivity activity = this.getUnsignedActivity(lesson, examBatch);
            if (null != activity) {
                activity.setExamBatch(examBatch);
                activities.add(activity);
            }
            examBatchLessons.add(examBatchLesson);
        }
        try {
            this.entityDao.saveOrUpdate(new Object[] { examBatchLessons, activities });
        } catch (Exception e) {
            return redirect("taskList", "添加失败", param);
        }
        try {
        	Set<ExamTake> examTakesSet = this.genBatchExamTakes(examBatch, lessons) ;
            ExamStatus delayExamStatus = entityDao.get(ExamStatus.class, ExamStatus.DELAY);
            for (ExamTake examTake : examTakesSet) {
                // Only takes still in NORMAL status are checked. A take switches to DELAY when an
                // accepted delay application exists for the same exam type, course, semester and
                // student, with one query per take.
                if (!ExamStatus.NORMAL.equals(examTake.getExamStatus().getId())) {
                    continue;
                }
                List<DelayApply> delayApplies = entityDao
                        .search(OqlBuilder.from(DelayApply.class, "apply").where("apply.status = :status", ExamDelayAuditStatus.ACCEPTED)
                                .where("apply.examType = :examType", examTake.getExamType())
                                .where("apply.course = :course", examTake.getLesson().getCourse())
                                .where("apply.semester = :semester", examTake.getSemester())
                                .where("apply.std = :std",examTake.getStd()));
                if (CollectUtils.isNotEmpty(delayApplies)) {
                    examTake.setExamStatus(delayExamStatus);
                }
            }
            entityDao.saveOrUpdate(examTakesSet);
        } catch (Exception e) {
            logger.error(ExceptionUtils.getStackTrace(e));
            return redirect("taskList", "添加任务成功,生成考试名单错误,请删除任务后重试", param);
        }
        return redirect("taskList", "添加成功", param);
    }
    
    
    /**
     * Returns null when the lesson already has an activity for this batch or when every activity
     * already has a batch; otherwise returns the first batch-less activity in iteration order.
     */
    private ExamActivity getUnsignedActivity(Lesson lesson, ExamBatch examBatch) {
        if (lesson.getExamSchedule().getActivity(examBatch) == null) {
            for (ExamActivity activity : lesson.getExamSchedule().getActivities()) {
                if (activity.getExamBatch() == null) {
                    return activity;
                }
            }
        }
        return null;
    }

}
