/*
 * Imports one admission per spreadsheet row. onItemStart registers seven String columns by
 * property path; onItemFinish resolves the student, semester, batch, optional class and major from
 * the row and stops at the first problem. It rejects a student who is already admitted, then calls
 * importStdMajor, loads the application, stamps the operator on it, saves it and writes CREATE and
 * AUDIT logs. The services, DAO and operator details all come through the full constructor, which
 * must be used before any rows are processed.
 */
package com.drarara.eams.teach.shunt.service;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.core.Major;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.core.util.ImporterListenerUtils;
import com.drarara.eams.teach.shunt.model.MajorShuntAduit;
import com.drarara.eams.teach.shunt.model.MajorShuntConfig;
import com.drarara.eams.teach.shunt.model.MajorShuntLogOprationType;
import com.drarara.eams.teach.shunt.model.MajorShuntStdApply;

import java.util.List;
import java.util.Map;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.EntityDao;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.lang.Strings;
import org.beangle.commons.transfer.TransferResult;
import org.beangle.commons.transfer.importer.listener.ItemImporterListener;
import org.beangle.security.blueprint.User;

public class MajorShuntImportListener extends ItemImporterListener {
	
	protected MajorShuntAduitService majorShuntAduitService;
	protected MajorShuntStdApplyService majorShuntStdApplyService;
	protected MajorShuntLogService majorShuntLogService; 
	
	private EntityDao entityDao;
	/**
	 * user and userName are the operator's code and name written into both log records; address
	 * also goes to the log, and type is passed to importStdMajor as the major direction code.
	 */
	private String user;
    private String userName;
    private String address;
    private String type;
    /**
     * The operator's User entity, set as the owner of each saved application.
     */
    private User   users;
	
	public MajorShuntImportListener() {}
	
	public MajorShuntImportListener(EntityDao entityDao,MajorShuntAduitService majorShuntAduitService, 
			MajorShuntStdApplyService majorShuntStdApplyService, MajorShuntLogService majorShuntLogService, String user,
        	String userName,String address,String type, User users) {
		super();
		this.entityDao = entityDao;
		this.majorShuntAduitService = majorShuntAduitService;
		this.majorShuntStdApplyService = majorShuntStdApplyService;
		this.majorShuntLogService = majorShuntLogService;
		this.user = user;
        this.userName = userName;
        this.address = address;
        this.type = type;
        this.users = users;
	}

	@Override
	public void onItemStart(TransferResult tr) {
		// Each column is registered as a String under its property path with its Chinese header,
		// and all seven calls pass the same trailing arguments.
		ImporterListenerUtils.checkAndConvertLang(tr, importer, String.class, "stdApply.student.code",
                "学生学号", false, null, false, 50, null);
        ImporterListenerUtils.checkAndConvertLang(tr, importer, String.class, "stdApply.student.name",
                "学生姓名", false, null, false, 50, null);
        ImporterListenerUtils.checkAndConvertLang(tr, importer, String.class, "stdApply.config.semester.code",
                "学年学期", false, null, false, 50, null);
        ImporterListenerUtils.checkAndConvertLang(tr, importer, String.class, "stdApply.config.name",
                "批次名称", false, null, false, 50, null);
        ImporterListenerUtils.checkAndConvertLang(tr, importer, String.class, "stdVolunte.major.code",
                "专业代码", false, null, false, 50, null);
        ImporterListenerUtils.checkAndConvertLang(tr, importer, String.class, "stdVolunte.major.name",
                "专业名称", false, null, false, 50, null);
        ImporterListenerUtils.checkAndConvertLang(tr, importer, String.class, "stdApply.adminclass.name",
                "班级名称", false, null, false, 50, null);
        
	}

	
	@Override
	public void onItemFinish(TransferResult tr) {
		
		//自己判断有无错误 ，暂时清掉tr里面的错误
		tr.getErrs().removeIf(err -> err.getIndex() == importer.getTranferIndex());
		//获得所有数据的map
		Map<String, Object> params = importer.getCurData();
		//获取学号
		String studentCode = (String) params.get("stdApply.student.code");
		// Each required value is checked in turn, and every failure path returns, so this method
		// leaves at most one failure per row.
		if (Strings.isBlank(studentCode)) {
			tr.addFailure("缺少学生学号", "");
			return;
		}
		//获取姓名
		String studentName = (String) params.get("stdApply.student.name");
		if (Strings.isBlank(studentName)) {
			tr.addFailure("缺少学生姓名", "");
			return;
		}
		//根据学号和姓名去查询学生
		OqlBuilder<Student> query = OqlBuilder.from(Student.class, "student");
		// Code and name must both match. If several students match, the first result is used.
		query.where("student.code = :studentCode", studentCode);
		query.where("student.name = :studentName", studentName);
		List<Student> students = entityDao.search(query);
		if (CollectUtils.isEmpty(students)) {
			tr.addFailure("学生不存在", studentCode);
			return;
		}
		Student student = students.get(0);
		//获取学年学期代码
		String semesterCode = (String) params.get("stdApply.config.semester.code");
		if (Strings.isBlank(semesterCode)) {
			tr.addFailure("缺少学年学期", "");
			return;
		}
		//根据学年学期代码获取学年学期
		List<Semester> semesters = entityDao.get(Semester.class, "code",semesterCode);
		if (CollectUtils.isEmpty(semesters)) {
			tr.addFailure("学年学期不存在", semesterCode);
			return;
		}
		Semester semester = semesters.get(0);
		//获取批次名称
		String configName = (String) params.get("stdApply.config.name");
		if (Strings.isBlank(configName)) {
			tr.addFailure("缺少批次名称", "");
			return;
		}
		
		//获取班级名称
		String adminclassName = (String) params.get("stdApply.adminclass.name");
		//根据班级名称获取班级
		List<Adminclass> adminclasss = CollectUtils.newArrayList();
		// The class is optional. An empty cell leaves adminclass null, but a filled cell that
		// matches no class fails the row.
		if (Strings.isNotEmpty(adminclassName)) {
			adminclasss = entityDao.get(Adminclass.class, "name", adminclassName.trim());
			if (CollectUtils.isEmpty(adminclasss)) {
				tr.addFailure("班级不存在", adminclassName);
				return;
			}
		}
		//未填写班级时不指定班级
		Adminclass adminclass = adminclasss.isEmpty() ? null : adminclasss.get(0);
		//根据批次名称获取批次
		OqlBuilder<MajorShuntConfig> queryConfig = OqlBuilder.from(MajorShuntConfig.class, "config");
		queryConfig.where("config.name = :configName", configName);
		// The batch is matched by name within the resolved semester, so a batch with the same name
		// in another semester is not picked.
		queryConfig.where("config.semester = :semester", semester);
		List<MajorShuntConfig> configs = entityDao.search(queryConfig);
		if (CollectUtils.isEmpty(configs)) {
			tr.addFailure("批次不存在", configName);
			return;
		}
		MajorShuntConfig config = configs.get(0);
		
		//获取专业代码
		String majorCode = (String) params.get("stdVolunte.major.code");
		if (Strings.isBlank(majorCode)) {
			tr.addFailure("缺少专业代码", "");
			return;
		}
		//获取专业名称
		String majorName = (String) params.get("stdVolunte.major.name");
		if (Strings.isBlank(majorName)) {
			tr.addFailure("缺少专业名称", "");
			return;
		}
		//根据专业代码名称获取专业
		OqlBuilder<Major> queryMajor = OqlBuilder.from(Major.class, "major");
		// The major must match on both code and name, and the first match is used.
		queryMajor.where("major.code = :majorCode", majorCode);
		queryMajor.where("major.name = :majorName", majorName);
		List<Major> majors = entityDao.search(queryMajor);
		if (CollectUtils.isEmpty(majors)) {
			tr.addFailure("录取专业不存在", majorCode);
			return;
		}
		Major major = majors.get(0);
		
		// No batch is passed. If the returned admission already has a volunte, the row fails and
		// names the major the student already holds.
		MajorShuntAduit stdAduit = majorShuntAduitService.genStdAduit(student, null);
		if (stdAduit != null && stdAduit.getStdVolunte() != null) {
			tr.addFailure("该学生已被 " + stdAduit.getStdVolunte().getMajor().getName() + "[" + stdAduit.getStdVolunte().getMajor().getCode() + "]"
					+ "专业录取,不能重复录取!", studentCode);
			return;
		}
		

		// Any exception from admission, loading, saving or logging becomes a single generic
		// failure for this row.
		try {
			//调用接口实现学生录取专业
			majorShuntAduitService.importStdMajor(student, major, semester, adminclass, config,type);
			// The application is read after importStdMajor runs. If none is returned, setUser
			// throws and the row is reported through the catch block. CREATE is logged before
			// AUDIT.
			MajorShuntStdApply stdApply =  majorShuntStdApplyService.genStdApply(student, config);
	        stdApply.setUser(this.users);
	        entityDao.saveOrUpdate(stdApply);
	        majorShuntLogService.genLog(user, userName, MajorShuntLogOprationType.CREATE, address, stdApply);
	        majorShuntLogService.genLog(user, userName, MajorShuntLogOprationType.AUDIT , address , stdApply);
		} catch (Exception e) {
			tr.addFailure("保存失败", "数据异常");
			return;
		}
	}
	
	@Override
	public void onFinish(TransferResult tr) {

		// No work is done after all rows finish; each row is handled completely in onItemFinish.
		return;
	}
}
