/*
 * Lets a department reviewer list student grade applications, move submitted ones to a
 * department-approved or rejected state, and download an application's files. index seeds the
 * status filter. search builds a query from the status, student code, student name and the user's
 * departments. batchAccept and reject load the chosen records, check each one against the user's
 * departments and the submitted status, then save them together and redirect back to search
 * filtered to submitted. download hands one record to the injected file service to be packed and
 * sent.
 */
package com.drarara.eams.teach.grade.course.web.action;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;
import com.drarara.eams.teach.grade.model.StdGradeApplyNewBean;
import com.drarara.eams.teach.grade.model.StdGradeApplyNewBean.ApprovedStatus;
import com.drarara.eams.teach.grade.service.FileService;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.lang3.StringUtils;
import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.lang.Strings;

/**
 *  学生成绩审核--成绩审核（学院）
 */
public class GradeDepartCheckAction extends SemesterSupportAction{
	
	/**
	 * Injected by the container and used only by download to build and send the archive.
	 */
	@Resource
	private FileService fileService;
	
	public FileService getFileService() {
		return fileService;
	}

	public void setFileService(FileService fileService) {
		this.fileService = fileService;
	}

	/**
	 * Offers only the three statuses a department reviewer works with, and preselects submitted in
	 * the view.
	 */
	public String index(){
		List<ApprovedStatus> states = CollectUtils.newArrayList(ApprovedStatus.SUBMIT, ApprovedStatus.DEPARTLEADERPASS, ApprovedStatus.DEPARTLEADERNOTPASS);
		put("states", states);
		put("defaultState", ApprovedStatus.SUBMIT);
		return forward();
	}
	
	public String search(){
		String state = get("stdGradeApplyNew.approvedStatus");
		List<Department> departs = getDeparts();
		OqlBuilder<StdGradeApplyNewBean> query = OqlBuilder.from(StdGradeApplyNewBean.class, "sa");
		// The status text is matched case-insensitively against the three known names; any other
		// non-blank value adds no status condition, so every status is listed.
		if (Strings.isNotBlank(state)) {
			if(state.equalsIgnoreCase("SUBMIT")) {
				query.where("sa.approvedStatus =:state", ApprovedStatus.SUBMIT);
			}
			if(state.equalsIgnoreCase("DEPARTLEADERPASS")) {
				query.where("sa.approvedStatus =:state", ApprovedStatus.DEPARTLEADERPASS);
			}
			if(state.equalsIgnoreCase("DEPARTLEADERNOTPASS")) {
				query.where("sa.approvedStatus =:state", ApprovedStatus.DEPARTLEADERNOTPASS);
			}								
		} 
		String code = get("stdGradeApplyNew.student.code");
		String name = get("stdGradeApplyNew.student.name");
		if (StringUtils.isNotBlank(code)) {
			// Code and name both use a contains match; for example, a code of " 2021 " is trimmed
			// and becomes the pattern %2021%.
			query.where("sa.student.code like :code","%"+code.trim()+"%");
		}
		if (StringUtils.isNotBlank(name)) {
			query.where("sa.student.name like :name","%"+name.trim()+"%");
		}
		// A null or empty department list leaves the query unrestricted by department.
		if (departs != null && departs.size() > 0) {
			query.where("sa.student.department in (:departments)", departs);
		}		
		// The page size and number come from the request through getPageLimit.
		query.limit(getPageLimit());
		List<StdGradeApplyNewBean> stdGradeApplys = entityDao.search(query);
		
		put("defaultState", ApprovedStatus.SUBMIT);
		put("stdGradeApplys", stdGradeApplys);		
		return forward();
	}
	 
	/***
	 * 批量审核通过
	 * 
	 * @return
	 */
	public String batchAccept(){
		Long[] entityIds = getLongIds("stdGradeApply");
		List<StdGradeApplyNewBean> stdGradeApplyNews = entityDao.get(StdGradeApplyNewBean.class,entityIds);
		List<Department> departs = getDeparts();
		for (int i = 0; i < stdGradeApplyNews.size(); i++) {
			// Records are checked in order, and the first failure returns before saveOrUpdate, so
			// the batch never reaches the save if any record is outside the user's departments or
			// not in submitted state.
			if (departs != null && departs.size() > 0 && !departs.contains(stdGradeApplyNews.get(i).getStudent().getDepartment())) {
				return redirect("search", "不能审核其他院系的申请", "stdGradeApplyNew.approvedStatus=" + ApprovedStatus.SUBMIT);
			}
			// Statuses are compared by full name rather than by identity.
			if (!ApprovedStatus.SUBMIT.getFullname().equals(stdGradeApplyNews.get(i).getApprovedStatus().getFullname())) {
				return redirect("search", "审核状态非已提交状态不能审核", "stdGradeApplyNew.approvedStatus=" + ApprovedStatus.SUBMIT);
			} else {
				stdGradeApplyNews.get(i).setApprovedStatus(ApprovedStatus.DEPARTLEADERPASS);
				// The apply date is overwritten with the time of this review.
				stdGradeApplyNews.get(i).setApplyDate(new Date());
			}
		}
		entityDao.saveOrUpdate(stdGradeApplyNews);		
		return redirect("search", "info.save.success", "stdGradeApplyNew.approvedStatus=" + ApprovedStatus.SUBMIT);
	}
	
	/**
	 * 不通过
	 * 
	 * @return
	 */
	public String reject(){
		// Unlike batchAccept, the ids arrive as one comma-separated string; "3,7" is split and
		// converted to the Long array [3, 7]. The parameter must be present, because split is
		// called on it directly.
		String ids = get("stdGradeApplyids");
		String[] split = ids.split(",");
		Long[] entityIds = (Long[])ConvertUtils.convert(split, Long.class);
		List<StdGradeApplyNewBean> stdGradeApplyNews = entityDao.get(StdGradeApplyNewBean.class,entityIds);
		List<Department> departs = getDeparts();
		for (int i = 0; i < stdGradeApplyNews.size(); i++) {
			if (departs != null && departs.size() > 0 && !departs.contains(stdGradeApplyNews.get(i).getStudent().getDepartment())) {
				return redirect("search", "不能审核其他院系的申请", "stdGradeApplyNew.approvedStatus=" + ApprovedStatus.SUBMIT);
			}
			if (!ApprovedStatus.SUBMIT.getFullname().equals(stdGradeApplyNews.get(i).getApprovedStatus().getFullname())) {
				return redirect("search", "审核状态非已提交状态不能审核", "stdGradeApplyNew.approvedStatus=" + ApprovedStatus.SUBMIT);
			} else {
				stdGradeApplyNews.get(i).setApprovedStatus(ApprovedStatus.DEPARTLEADERNOTPASS);
				stdGradeApplyNews.get(i).setApplyDate(new Date());
			}
		}
		entityDao.saveOrUpdate(stdGradeApplyNews);	
		return redirect("search", "info.save.success", "stdGradeApplyNew.approvedStatus=" + ApprovedStatus.SUBMIT);
	}
	
	/***
	 *  功能：文件下载
     * @return
     */
	 public String download(){
		    try {
		    	String id = get("stdGradeApplyid");
		    	// A missing or non-numeric id throws here and ends in the general failure message
		    	// below.
		    	StdGradeApplyNewBean stdGradeApply = entityDao.get(StdGradeApplyNewBean.class, Long.valueOf(Long.parseLong(id)));
		    	List<StdGradeApplyNewBean> attachments = CollectUtils.newArrayList();
		    	// When no record matches, an empty list is still handed to the file service.
		    	if(null != stdGradeApply){
		    		attachments.add(stdGradeApply);
		    	}
		    	//压缩包的名称
		    	String zipName = "审核文件";
		    	fileService.downloadFile(attachments, zipName);
		        // Null means no view is rendered, because the file service writes the response
		        // itself.
		        return null;
		    }catch (IOException ex) {
		    	return forwardError("未上传文章附件");
		    }catch (Exception e) {
		    	return forwardError("下载失败,请联系管理员");
			} 	
	 }
	
}
