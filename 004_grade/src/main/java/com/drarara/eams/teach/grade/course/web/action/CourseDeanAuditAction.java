/*
 * Handles the dean's office step for StdGradeApplyNewBean grade applications. index offers three
 * approval states, and search lists applications filtered by state and by student. batchAccept and
 * reject move applications in DEPARTLEADERPASS to DEANOFFICEPASS or DEANOFFICENOTPASS. Accepting
 * also writes the applied score into the matching ExamGrade, recomputes the 总评 exam grade and the
 * course grade from two weighted exam grades, and refreshes pass flags, score text and GP through
 * GradeRateService. download passes one application to FileService.
 */
package com.drarara.eams.teach.grade.course.web.action;

import com.ekingstar.eams.teach.grade.model.GradeRateItem;
import com.ekingstar.eams.teach.grade.service.GradeRateService;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.teach.lesson.ExamGrade;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;
import com.drarara.eams.teach.grade.model.StdGradeApplyNewBean;
import com.drarara.eams.teach.grade.model.StdGradeApplyNewBean.ApprovedStatus;
import com.drarara.eams.teach.grade.service.FileService;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.lang3.StringUtils;
import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.lang.Strings;

public class CourseDeanAuditAction extends SemesterSupportAction {
        
    /**
     * Set through the setter; batchAccept uses it for pass flags, score text and GP.
     */
    protected GradeRateService gradeRateService;
    
	public void setGradeRateService(GradeRateService gradeRateService) {
		this.gradeRateService = gradeRateService;
	}
    
    @Resource
    private FileService fileService;
    
    public FileService getFileService(){
		return fileService;
	}
	public void setFileService(FileService fileService){
		this.fileService =fileService;
	}
	
    /**
     * Offers the three states this step works with and preselects DEPARTLEADERPASS, the only state
     * batchAccept and reject will act on.
     */
    public String index() {
        List<StdGradeApplyNewBean.ApprovedStatus> states=CollectUtils.newArrayList(StdGradeApplyNewBean.ApprovedStatus.DEPARTLEADERPASS,StdGradeApplyNewBean.ApprovedStatus.DEANOFFICEPASS,StdGradeApplyNewBean.ApprovedStatus.DEANOFFICENOTPASS);
    	put("states", states);
    	put("defaultState", StdGradeApplyNewBean.ApprovedStatus.DEPARTLEADERPASS);
        return forward();
    }

    public String search() {
    	String state=get("stdGradeApplyNew.approvedStatus");
    	OqlBuilder<StdGradeApplyNewBean> query = OqlBuilder.from(StdGradeApplyNewBean.class, "sa");
    	// Only these three names add a state filter, compared case-insensitively; any other
    	// non-blank value lists applications in every state.
    	if (Strings.isNotBlank(state)) {
			if(state.equalsIgnoreCase("DEPARTLEADERPASS")){
				query.where("sa.approvedStatus =:state", ApprovedStatus.DEPARTLEADERPASS);
			}
			if(state.equalsIgnoreCase("DEANOFFICEPASS")){
				query.where("sa.approvedStatus =:state", ApprovedStatus.DEANOFFICEPASS);
			}
			if(state.equalsIgnoreCase("DEANOFFICENOTPASS")){
				query.where("sa.approvedStatus =:state", ApprovedStatus.DEANOFFICENOTPASS);
			}
		}
    	String code = get("stdGradeApplyNew.student.code");
    	String name = get("stdGradeApplyNew.student.name");
		// Code and name are trimmed and matched as substrings; for example, code "123" becomes the
		// pattern %123%.
		if (StringUtils.isNotBlank(code)) {
			query.where("sa.student.code like :code", "%" + code.trim() + "%");
		}
		if (StringUtils.isNotBlank(name)) {
			query.where("sa.student.name like :name", "%" + name.trim() + "%");
		}
		query.limit(getPageLimit());
		List<StdGradeApplyNewBean> stdGradeApplys = entityDao.search(query);
    	put("defaultState", StdGradeApplyNewBean.ApprovedStatus.DEPARTLEADERPASS);
		put("stdGradeApplys", stdGradeApplys);
        return forward();
    }

	@SuppressWarnings("null")
	public String batchAccept() {
		// Expects a comma-separated id list such as "12,15", which is split and converted to Long
		// ids.
		String ids = get("stdGradeApplyids");
		String[] split = ids.split(",");
		Long[] entityIds = (Long[]) ConvertUtils.convert(split, Long.class);
		List<StdGradeApplyNewBean> stdGradeApplyNews = this.entityDao.get(StdGradeApplyNewBean.class,entityIds);
		// Every application is checked before any is changed, so one with no status or a status
		// other than DEPARTLEADERPASS redirects with nothing accepted.
		for(StdGradeApplyNewBean stdGradeApply:stdGradeApplyNews){
			if(null == stdGradeApply.getApprovedStatus()
					|| !ApprovedStatus.DEPARTLEADERPASS.getFullname().equals(stdGradeApply.getApprovedStatus().getFullname())){
				return redirect("search", "审核状态非院系提交状态不能审核",
				"stdGradeApplyNew.approvedStatus="+StdGradeApplyNewBean.ApprovedStatus.DEPARTLEADERPASS);
			}
		}
		for(StdGradeApplyNewBean stdGradeApply:stdGradeApplyNews){	
			stdGradeApply.setApplyDate(new Date());
			stdGradeApply.setApprovedStatus(ApprovedStatus.DEANOFFICEPASS);
			// The course grade is loaded by the id the application links to, so its exam grades
			// can be queried and the grade saved below.
			CourseGrade courseGrade = (CourseGrade) this.entityDao.get(CourseGrade.class.getName(),stdGradeApply.getCourseGrade().getId());
			/* 当审核通过时，根据所对应的成绩类型去更新相对应的考试成绩 */
			Long id = courseGrade.getId();
			OqlBuilder<ExamGrade> query = OqlBuilder.from(ExamGrade.class, "examGrade");
			query.where("examGrade.courseGrade.id =:id ", id);
			List<ExamGrade> examGradeNews = new ArrayList<ExamGrade>();
			List<ExamGrade> examGrades = this.entityDao.search(query);
			if (null != examGrades) {
				for (Iterator<ExamGrade> it2 = examGrades.iterator(); it2.hasNext();) {
					ExamGrade examGrade = it2.next();

					// Only exam grades of the application's grade type take the new score; a null
					// score leaves them unchanged.
					if (examGrade.getGradeType().equals(stdGradeApply.getGradeType())) {
						Float score = stdGradeApply.getScore();
						if (score != null) {
							examGrade.setScore(score);
							examGrade.getScore();
							// The pass flag uses a fixed mark of 60: a score from 0 up to but not
							// including 60 fails, and 60 to 100 passes. A score outside 0 to 100
							// keeps its old flag.
							if (score >= 0 && score < 60) {
								examGrade.setPassed(false);
							} else if (score>= 60 && score <= 100) {
								examGrade.setPassed(true);
							}
							examGrade.setScoreText(NumberFormat.getInstance().format(stdGradeApply.getScore().floatValue()));
						}
					}
					examGradeNews.add(examGrade);
				}
				Float scopeEnd = 0.0f;
				Float scopePs = 0.0f;
				for (ExamGrade examGrade : examGradeNews) {
					// Missing scores become 0, so the weighting below never multiplies null.
					if ((null == examGrade.getScore()) || (examGrade.getScore() == 0)) {
						examGrade.setScore(0.0f);
					}
					// The weight is percent/100, or 1 when percent is null or 0; for example,
					// score 80 at percent 70 gives 56. Each match overwrites the value rather than
					// adding to it, so with several grades of the same type id only the last one
					// counts.
					if (examGrade.getGradeType().getId() == 2) {
						if (null != examGrade.getPercent()
								&& examGrade.getPercent() != 0) {
							scopeEnd = examGrade.getScore()
									* examGrade.getPercent() * 0.01f;
						} else {
							scopeEnd = examGrade.getScore() * 1f;
						}
					} else if (examGrade.getGradeType().getId() == 3) {
						if (null != examGrade.getPercent()
								&& examGrade.getPercent() != 0) {
							scopePs = examGrade.getScore()
									* examGrade.getPercent() * 0.01f;
						} else {
							scopePs = examGrade.getScore() * 1f;
						}
					}
				}
				/* 取得总评的百分比，总评等于期末加平时 */
				int total = 0;
				// The two weighted parts are summed and rounded to an int, so 56 plus 27 gives 83.
				total = Math.round(scopeEnd + scopePs);
				for (ExamGrade examGrade : examGradeNews) {
					// Each exam grade whose type name contains 总评 receives the total, which is
					// also copied to the course grade. The pass flags and score text then come
					// from GradeRateService, using the mark style and the course grade's project.
					if (examGrade.getGradeType().getName().contains("总评")) {
						examGrade.setScore((float) total);
						courseGrade.setScore((float) total);
						/* 设置录入的总评成绩是否合格 */
						examGrade.setPassed(gradeRateService.isPassed(examGrade.getScore(),examGrade.getMarkStyle(), courseGrade.getProject()));
						courseGrade.setPassed(gradeRateService.isPassed(examGrade.getScore(),examGrade.getMarkStyle(), courseGrade.getProject()));

						/* 设置总评成绩中分数所对应的分数等级 */
						examGrade.setScoreText(gradeRateService.convert(examGrade.getScore(),examGrade.getMarkStyle(), courseGrade.getProject()));
						courseGrade.setScoreText(gradeRateService.convert(courseGrade.getScore(),courseGrade.getMarkStyle(), courseGrade.getProject()));
					}
				}
				/* 根据分数，去换算学分绩点 */
				List<GradeRateItem> gradeRateItems = this.entityDao.getAll(GradeRateItem.class);
				// GP is recalculated only when the course score lies within some GradeRateItem's
				// range, with both ends inclusive; otherwise the old GP is kept.
				for (GradeRateItem gradeRateItem : gradeRateItems) {
					if ((courseGrade.getScore() >= gradeRateItem.getMinScore())
							&& (courseGrade.getScore() <= gradeRateItem.getMaxScore())) {
						courseGrade.setGp(gradeRateService.calcGp(courseGrade));
					}
				}
			}else{
				// Applications handled earlier in this loop have already been saved when this
				// redirect returns.
				return redirect("search", "不适用本流程",
				"stdGradeApplyNew.approvedStatus="+StdGradeApplyNewBean.ApprovedStatus.DEPARTLEADERPASS);
			}
			this.entityDao.saveOrUpdate(new Object[] { courseGrade });
			this.entityDao.saveOrUpdate(examGradeNews);
			this.entityDao.saveOrUpdate(new Object[]{stdGradeApply});
		}
				return redirect("search", "info.save.success",
				"stdGradeApplyNew.approvedStatus="+StdGradeApplyNewBean.ApprovedStatus.DEPARTLEADERPASS);
	}

    /**
     * Checks and updates in a single pass; an application not in DEPARTLEADERPASS returns before
     * saveOrUpdate is reached.
     */
    public String reject() {
		String ids = get("stdGradeApplyids");
		String[] split = ids.split(",");
		Long[] entityIds = (Long[]) ConvertUtils.convert(split, Long.class);
		List<StdGradeApplyNewBean> stdGradeApplyNews = this.entityDao.get(StdGradeApplyNewBean.class,entityIds);
		for(int i=0;i<stdGradeApplyNews.size();i++){
			if(!ApprovedStatus.DEPARTLEADERPASS.getFullname().equals(stdGradeApplyNews.get(i).getApprovedStatus().getFullname())){
				return redirect("search", "审核状态非院系提交状态不能审核",
				"stdGradeApplyNew.approvedStatus="+StdGradeApplyNewBean.ApprovedStatus.DEPARTLEADERPASS);
			}
			stdGradeApplyNews.get(i).setApprovedStatus(ApprovedStatus.DEANOFFICENOTPASS);
			stdGradeApplyNews.get(i).setApplyDate(new Date());
		}
		this.entityDao.saveOrUpdate(stdGradeApplyNews);
		return redirect("search", "info.save.success",
		"stdGradeApplyNew.approvedStatus="+StdGradeApplyNewBean.ApprovedStatus.DEPARTLEADERPASS);
    }

    public String download() {
		try {
			//获取 学生成绩申请的ID
			String string=get("stdGradeApplyid");
			//获取学生申请成绩成绩对象
			StdGradeApplyNewBean stdGradeApply=(StdGradeApplyNewBean)entityDao.get(StdGradeApplyNewBean.class,Long.parseLong(string));
			List<StdGradeApplyNewBean> attachments = CollectUtils.newArrayList();
			//将文件加入列表
			if (null != stdGradeApply) {
				attachments.add(stdGradeApply);
			}
			String zipName = "审核文件";
			fileService.downloadFile(attachments, zipName);
		} catch (IOException e) {
			// An IOException maps to the no-attachment message; any other failure, including a
			// non-numeric id rejected by parseLong, maps to the generic message.
			return forwardError("未上传文章附件");
		}catch(Exception e){
			return forwardError("下载失败,请联系管理员");
		}
		// Returns null instead of a view name after a successful download.
		return null;
	}
}
