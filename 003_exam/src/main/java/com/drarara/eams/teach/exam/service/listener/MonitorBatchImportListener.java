/*
 * Imports invigilator assignments for exam batches, one row per invigilator and batch. onItemStart
 * only validates the raw row and adds a failure for each bad field. onItemFinish finds or creates
 * the invigilator record for the row's semester and finds the exam batch by name and semester. It
 * then deletes any earlier assignment of that invigilator to that batch at once and queues the new
 * one in monitorBatchList. onFinish saves the queued assignments, so replacement deletes happen
 * row by row while inserts wait until the whole file has been read.
 */
package com.drarara.eams.teach.exam.service.listener;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.service.TemplateValidityListener;
import com.ekingstar.eams.teach.code.school.MonitorType;
import com.ekingstar.eams.teach.exam.ExamBatch;
import com.drarara.eams.teach.exam.model.MonitorBatch;
import com.drarara.eams.teach.exam.model.MonitorBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.EntityDao;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.metadata.Model;
import org.beangle.commons.lang.Strings;
import org.beangle.commons.transfer.TransferMessage;
import org.beangle.commons.transfer.TransferResult;

public class MonitorBatchImportListener extends TemplateValidityListener {

	protected EntityDao entityDao;
	/**
	 * Assignments built by onItemFinish, kept across all rows of one import until onFinish saves
	 * them; only rows whose exam batch was found are added.
	 */
	private List<MonitorBatch> monitorBatchList = CollectUtils.newArrayList();

	/**
	 * Leaves entityDao null, so it must be set before any row is processed, since every callback
	 * queries through it.
	 */
	public MonitorBatchImportListener() {
	}

	public MonitorBatchImportListener(EntityDao entityDao, String template) {
		super(template, null);
		this.entityDao = entityDao;
	}

	@Override
	public void onItemStart(TransferResult tr) {
		// Each check reads the raw cell strings and records one failure per problem, so a single
		// row can collect several failures; nothing is stored here.
		Map<String, Object> map = importer.getCurData();
		String code = (String) map.get("monitor.code");
		if (Strings.isBlank(code)) {
			tr.addFailure("监考编号为必填", "");
		} else {
			int length = code.length();
			if (length > 32) {
				tr.addFailure("监考编号不可超过32", code.length());
			}
		}
		String teacher = (String) map.get("monitor.teacher");
		if (Strings.isBlank(teacher)) {
			tr.addFailure("是否教师类型为必填字段", "");
		} else {
			String name = (String) map.get("monitor.name");
			String department = (String) map.get("monitor.department.name");
			// Only non-teacher invigilators ('否') must carry a name and a department; '是' needs
			// nothing more here, and any other text is a format error.
			if ("否".equals(teacher)) {
				if (Strings.isBlank(name)) {
					tr.addFailure("监考姓名为必填", "");
				} else if (name.length() > 100) {
					tr.addFailure("监考姓名长度不可以超过100", name.length());
				}
				if (Strings.isBlank(department)) {
					tr.addFailure("所属院系为必填", "");
				}
			} else if (!"是".equals(teacher)) {
				tr.addFailure("是否教师类型格式错误,请填写'是'/'否'", teacher);
			}
		}

		String projectStr = (String) map.get("monitor.projects");
		if (Strings.isBlank(projectStr)) {
			tr.addFailure("监考范围为必填", "");
		} else {
			// Full-width commas are turned into ASCII commas before the text is split into project
			// names.
			Object[] projectArray = projectStr.replaceAll("，",
					",").split(",");
			List<Project> projectList = entityDao.get(Project.class, "name",
					projectArray);
			// Each listed name must resolve to a project: for 'A,B' where only A exists, one
			// project comes back for two names and the row fails.
			if (projectList.size() == 0
					|| projectList.size() < projectArray.length) {
				tr.addFailure("监考范围数据错误", projectStr);
			}
		}
		String effectiveAt = (String) map.get("monitor.effectiveAt");
		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
		if (Strings.isBlank(effectiveAt)) {
			tr.addFailure("有效时间为必填", "");
		} else {
			// DateFormat.parse accepts trailing text after a valid date, so this length check is
			// what rejects a value such as 2020-01-01x; a value failing both checks gets two
			// failures.
			if (effectiveAt.length() > 10) {
				tr.addFailure("有效时间格式不正确", effectiveAt);
			}
			try {
				date.parse(effectiveAt);
			} catch (ParseException e) {
				tr.addFailure("有效时间格式不正确", effectiveAt);
			}
		}
		String invalidAt = (String) map.get("monitor.invalidAt");

		if (Strings.isNotBlank(invalidAt)) {
			if (invalidAt.length() > 10) {
				tr.addFailure("失效时间格式不正确", invalidAt);
			}
			try {
				date.parse(invalidAt);
			} catch (ParseException e) {
				tr.addFailure("失效时间格式不正确", invalidAt);
			}
		}
		String type = (String) map.get("monitor.type.name");
		if (Strings.isBlank(type)) {
			tr.addFailure("监考类型为必填", "");
		}
		String num = (String) map.get("monitor.examMointorNum");

		if (Strings.isNotBlank(num)) {
			// isNumeric accepts only digits, so '-1' or '2.5' is rejected; a blank value was
			// already ruled out.
			if (!StringUtils.isNumeric(num)) {
				tr.addFailure("可排场次格式不正确，请填写自然数", num);
			}
		} else {
			tr.addFailure("可排场次为必填", "");
		}
		String batchName = (String) map.get("batch.name");
		// The batch and the semester are only checked for existence here; onItemFinish later
		// matches the batch by name within the semester.
		if (Strings.isNotEmpty(batchName)) {
			List<ExamBatch> list = entityDao.get(ExamBatch.class, "name",
					batchName);
			if(CollectUtils.isEmpty(list)){
				 tr.addFailure("监考批次输入有误",batchName);
			}
		} else {
			tr.addFailure("监考批次为必填", "");
		}

		String semester = (String) map.get("batch.semester.code");
		if (Strings.isNotEmpty(semester)) {
			List<Semester> list = entityDao.get(Semester.class, "code",
					semester);
			if(CollectUtils.isEmpty(list)){
				tr.addFailure("学年学期输入错误", "");
			}
		} else {
			tr.addFailure("学年学期为必填", "");
		}
		String limit = (String) map.get("limitField");
		if (Strings.isNotEmpty(limit)) {
			String limtText = limit.replaceAll("，", ",");
			// field accepts plain digits or a hyphenated range such as 1-3, and the full pattern
			// needs at least one comma: '1-3,5' passes as field then ',5', while a lone '5' fails
			// because no comma follows it.
			String field = "[0-9]*([0-9]-[0-9]([0-9]+-[0-9])*[0-9]*)?";
			String reg = field + "(," + field + ")*," +
					"[0-9]*";
			Pattern pattern = Pattern.compile(reg);

			Matcher matcher = pattern.matcher(limtText);
			if (!matcher.matches()) {
				tr.addFailure("限定场次格式错误", "");
			}

		} else {
			tr.addFailure("限定场次为必填", "");
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemFinish(TransferResult tr) {
		// Errors carrying error.model.notExist are removed so they do not fail the row; i is
		// stepped back after each removal because the next error shifts into the same index, e.g.
		// removing errs[1] moves errs[2] to index 1.
		if (CollectUtils.isNotEmpty(tr.getErrs())) {
			String err = "error.model.notExist";
			for (int i = 0; i < tr.getErrs().size(); i++) {
				if (err.equals(((TransferMessage) tr.getErrs().get(i)).getMessage().toString())) {
					tr.getErrs().remove(i);
					i--;
				}
			}
		}
		Map<String, Object> map = importer.getCurData();
		// 监考批次
		MonitorBatch mBatch = Model.newInstance(MonitorBatch.class);
		String batchName = (String) map.get("batch.name");
		String semester = (String) map.get("batch.semester.code");
		String num = (String) map.get("monitor.examMointorNum");
		String limit = (String) map.get("limitField");
		// Full-width commas in the limit text are normalised the same way the validation did
		// before matching.
		mBatch.setLimitField(limit.replace("，", ","));

		String code = (String) map.get("monitor.code");
		String name = (String) map.get("monitor.name");

		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
		String effectiveAtStr = (String) map.get("monitor.effectiveAt");
		String invalidAtStr = (String) map.get("monitor.invalidAt");
		Date effectiveAt = null;
		Date invalidAt = null;
		// invalidAt is optional and stays null when blank; a parse error is only printed, which
		// leaves the date null, and effectiveAt below is handled the same way.
		if (Strings.isNotEmpty(invalidAtStr)) {
			try {
				invalidAt = date.parse(invalidAtStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		try {
			effectiveAt = date.parse(effectiveAtStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String typename = (String) map.get("monitor.type.name");
		// Type and department are looked up by exact name; if no record matches, any monitor
		// created below gets null for that field.
		MonitorType type = entityDao.uniqueResult(OqlBuilder
				.from(MonitorType.class, "type").where(
						"type.name = :code", typename));
		String departmentname = (String) map.get("monitor.department.name");
		Department department = (Department) entityDao.uniqueResult(OqlBuilder
				.from(Department.class, "type").where(
						"type.name = :code", departmentname));
		// The first semester with the given code is used for every lookup and every new record in
		// this row.
		List<Semester> semesters = entityDao.get(Semester.class, "code",
				semester);
		// An existing invigilator with this code in the semester is reused as is, and its fields
		// are not refreshed from the row.
		List<MonitorBean> list = entityDao.get(MonitorBean.class, new String[]{"code","semester"},
				new Object[]{code,semesters.get(0)});
		if (CollectUtils.isEmpty(list)) {
			String isTeacher = (String) map.get("monitor.teacher");
			// For a teacher the code is a teacher code, and the record is keyed by teacher and
			// semester: none found creates one, one is reused, and several are reported as
			// duplicates.
			if ("是".equals(isTeacher)) {
				Teacher teacher = (Teacher) entityDao
						.uniqueResult(OqlBuilder.from(Teacher.class, "teacher")
								.where("teacher.code = :code", code));
				if (teacher != null) {
					List<MonitorBean> mons = entityDao.get(MonitorBean.class, new String[]{"teacher.id","semester"},
							new Object[]{teacher.getId(),semesters.get(0)});
					if (mons.isEmpty()) {
						MonitorBean monitor = new MonitorBean();
						String projectStr = (String) map
								.get("monitor.projects");
						Object[] projectArray = projectStr.replaceAll("，",
								",").split(",");
						List<Project> projectList = entityDao.get(Project.class,
								"name", projectArray);
						Set<Project> s = CollectUtils.newHashSet();
						s.addAll(projectList);
						monitor.setProjects(s);
						monitor.setCreatedAt(new Date());
						monitor.setEffectiveAt(effectiveAt);
						monitor.setInvalidAt(invalidAt);
						monitor.setType(type);
						if (num != null) {
							monitor.setExamMointorNum(Integer.parseInt(num));
						}
						monitor.setSemester(semesters.get(0));
						monitor.setTeacher(teacher);
						// Teacher-based records leave name, code and department empty; the linked
						// teacher identifies them.
						monitor.setName(null);
						monitor.setCode(null);
						monitor.setDepartment(null);
						try {
							entityDao.saveOrUpdate(monitor);
						} catch (Exception e) {
							e.printStackTrace();
							tr.addFailure("新添监考保存失败", e.getMessage());
						}
						mBatch.setMonitor(monitor);
					} else if (mons.size() == 1) {
						mBatch.setMonitor(mons.get(0));
					}else{
						tr.addFailure("数据库存在重复数据", "");
					}

				} else {
					tr.addFailure("教师不存在，请检查数据", code);
				}
			}

			else if ("否".equals(isTeacher)) {
				// Non-teacher records are matched by code, with no linked teacher, in the same
				// semester, using the same none/one/many rule as the teacher branch.
				OqlBuilder<MonitorBean> builder = OqlBuilder.from(MonitorBean.class, "monitor");
				builder.where("monitor.code = :code and monitor.teacher" +
						" is null", code);
				builder.where("monitor.semester = :semester ", semesters.get(0));
				List<MonitorBean> monitors = entityDao.search(builder);
				if(monitors.isEmpty()) {
					MonitorBean monitor = new MonitorBean();
					monitor.setCode(code);
					String projectStr = (String) map.get("monitor.projects");
					Object[] projectArray = projectStr.replaceAll("，", ",").split(",");
					List<Project> projectList = entityDao.get(Project.class, "name",
							projectArray);
					Set<Project> s = CollectUtils.newHashSet();
					s.addAll(projectList);
					monitor.setProjects(s);
					monitor.setCreatedAt(new Date());
					monitor.setEffectiveAt(effectiveAt);
					monitor.setInvalidAt(invalidAt);
					monitor.setType(type);
					monitor.setName(name);
					monitor.setDepartment(department);
					if (num != null) {
						monitor.setExamMointorNum(Integer.parseInt(num));
					}
					monitor.setSemester(semesters.get(0));

					try {
						entityDao.saveOrUpdate(monitor);
					} catch (Exception e) {
						e.printStackTrace();
						tr.addFailure("新添监考保存失败", monitor.getCode());
					}
					mBatch.setMonitor(monitor);
				}else if(monitors.size() == 1) {
					mBatch.setMonitor(monitors.get(0));
				}else {
					tr.addFailure("数据库存在重复数据", "");
				}
			}
		} else {
			mBatch.setMonitor(list.get(0));
		}

		// A row whose teacher flag is neither value, whose teacher was not found, or whose lookup
		// hit duplicates has no monitor and produces no assignment.
		if (mBatch.getMonitor() != null) {
			OqlBuilder<ExamBatch> examBatchBuilder = OqlBuilder
					.from(ExamBatch.class, "aa");
			examBatchBuilder.where("aa.name=:monitor", batchName);
			// The exam batch must match both the row's batch name and the chosen semester; only
			// the first match is used.
			examBatchBuilder.where("aa.semester.id=:name", semesters.get(0)
					.getId());
			List<ExamBatch> examBatches = entityDao.search(examBatchBuilder);
			if (CollectUtils.isNotEmpty(examBatches)) {
				mBatch.setBatch(examBatches.get(0));
				OqlBuilder<MonitorBatch> mBatchs = OqlBuilder
						.from(MonitorBatch.class, "aa");
				System.out.println(mBatch.getLimitField());
				mBatchs.where("aa.monitor.id =:id", mBatch.getMonitor().getId());
				mBatchs.where("aa.batch.id =:batch", examBatches.get(0).getId());
				List<MonitorBatch> search = entityDao.search(mBatchs);
				if (CollectUtils.isNotEmpty(search)) {
					// Earlier assignments of this invigilator to this batch are deleted right
					// away, so re-importing a row replaces its assignment instead of adding a
					// second one.
					entityDao.remove(search);
				}
			}
			// Only rows with a matching exam batch are queued; the others are dropped without a
			// failure.
			if (CollectUtils.isNotEmpty(examBatches)) {
				monitorBatchList.add(mBatch);
			}
		}

	}

	@Override
	public void onFinish(TransferResult tr) {
		// Queued assignments are saved one at a time; a failed save records a failure against the
		// monitor's code, and the loop carries on with the rest.
		for (MonitorBatch element : monitorBatchList) {
			try {
				entityDao.saveOrUpdate(element);
			} catch (Exception e) {
				e.printStackTrace();
				tr.addFailure("限定场次保存失败", element.getMonitor().getCode());
			}

		}

	}

}
