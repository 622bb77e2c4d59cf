/*
 * Serves the evaluation result analysis pages. It lists teaching departments, builds
 * per-department average rows with score-band shares for the current semester, edits and saves the
 * band thresholds, and streams the same table as an Excel file. search and reportExcel both fetch
 * department averages and band counts from AnalysisOfEvaluationResultsService and pair them by
 * department name. They turn each band count into a percentage of the department's gate count and
 * attach the filled interval to its average row. Both read the band setting with id 1, while edit
 * and save use the id sent in the request.
 */
package com.drarara.eams.quality.evaluate.web.action;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.School;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;
import com.drarara.eams.quality.evaluate.model.CountDepAvg;
import com.drarara.eams.quality.evaluate.model.CountGateNumberInterval;
import com.drarara.eams.quality.evaluate.model.FractionSetting;
import com.drarara.eams.quality.evaluate.model.FractionSettingBean;
import com.drarara.eams.quality.evaluate.service.AnalysisOfEvaluationResultsService;

import java.text.NumberFormat;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.web.util.RequestUtils;

public class AnalysisOfEvaluationResultsAction extends SemesterSupportAction {
	
	/**
	 * Set through the setter below. search and reportExcel both depend on it.
	 */
	private AnalysisOfEvaluationResultsService analysisOfEvaluationResultsService;
	
	@Override
	protected String getEntityName() {
		return AnalysisOfEvaluationResultsAction.class.getName();
	}

	public void setAnalysisOfEvaluationResultsService(
			AnalysisOfEvaluationResultsService analysisOfEvaluationResultsService) {
		this.analysisOfEvaluationResultsService = analysisOfEvaluationResultsService;
	}

	/**
	 * Keeps only the departments found both in getDeparts() and in getTeachDeparts(), in the order
	 * of getDeparts().
	 */
	public String index() {
		List<Department> teachDeparts = CollectUtils.newArrayList();
		List<Department> departs = getTeachDeparts();
		for(Department department : getDeparts()){
			if(departs.contains(department))
				teachDeparts.add(department);
		}
		put("departmentList", teachDeparts);
		return forward();
	}
	
	/**
	 * 查询方法
	 */
	public String search(){
		// When print is true, the result goes to the report view instead of the normal page.
		boolean print = getBool("print");
		//获取学年学期
		Semester semester = getSemester();
		String departmentId =  get("department.id");
		//获取分档设置条件
		FractionSetting fractionSetting = (FractionSetting) entityDao.get(FractionSetting.class, 1L);
		put("fractionSetting",fractionSetting);
		//部门评价平均分
		List<CountDepAvg> countDepAvgList = analysisOfEvaluationResultsService.getCountDepAvgList(departmentId,semester);
		//各部门各分档占比
		List<CountGateNumberInterval> countGateNumberIntervals = analysisOfEvaluationResultsService.CountGateNumberIntervalList(fractionSetting,semester);
		//封装数据
		if(countDepAvgList.size()>0 && countDepAvgList != null){
			// The nested loops pair each average row with band counts by department name. When
			// several counts match one department, the last match stays attached.
			for(CountDepAvg countDepAvg:countDepAvgList){
				if(countGateNumberIntervals.size()>0 && countGateNumberIntervals != null){
					for(CountGateNumberInterval countGateNumberInterval:countGateNumberIntervals){
						if(countDepAvg.getDepartName().equals(countGateNumberInterval.getDepName())){
							// Each share is the band count divided by the department's gate count,
							// times 100. A null band count counts as 0 and a null gate count as 1.
							// For example, countGate "3" over gateCount "12" gives 25, shown as
							// "25%".
							Double countGateValue = Double.parseDouble(countGateNumberInterval.getCountGate()==null?"0":countGateNumberInterval.getCountGate());
							Double gateCountValue = Double.parseDouble(countDepAvg.getGateCount()==null?"1":countDepAvg.getGateCount());
							Double midRatio = countGateValue/gateCountValue;
							midRatio = midRatio * 100;
							// The NumberFormat uses the default locale, so grouping and decimal
							// separators follow that locale, with at most two fraction digits
							// (100/3 shows as 33.33).
							NumberFormat nf = NumberFormat.getInstance();
							//保留两位小数
							nf.setMaximumFractionDigits(2);
							//设置中等档占比
							String midText = nf.format(midRatio);
							countGateNumberInterval.setCountavgmid(midText+"%");
							// The low band uses the same divisor and null defaults as the middle
							// band.
							Double countGateMinValue = Double.parseDouble(countGateNumberInterval.getCountGatemin()==null?"0":countGateNumberInterval.getCountGatemin());
							Double gateCountMinValue = Double.parseDouble(countDepAvg.getGateCount()==null?"1":countDepAvg.getGateCount());
							Double minRatio = countGateMinValue/gateCountMinValue;
							minRatio = minRatio * 100;
							NumberFormat nf2 = NumberFormat.getInstance();
							//保留两位小数
							nf2.setMaximumFractionDigits(2);
							//设置低档占比
							String minText = nf.format(minRatio);
							countGateNumberInterval.setCountavgmin(minText+"%");
							// The high band follows the same rule. The three bands are computed
							// independently, so they need not add up to 100%.
							Double countGateMaxValue =  Double.parseDouble(countGateNumberInterval.getCountGatemax()==null?"0":countGateNumberInterval.getCountGatemax());
							Double gateCountMaxValue = Double.parseDouble(countDepAvg.getGateCount()==null?"1":countDepAvg.getGateCount());
							Double maxRatio = countGateMaxValue/gateCountMaxValue;
							maxRatio = maxRatio * 100;
							NumberFormat nf3 = NumberFormat.getInstance();
							//保留两位小数
							nf3.setMaximumFractionDigits(2);
							//设置高档占比
							String maxText = nf.format(maxRatio);
							countGateNumberInterval.setCountavgmax(maxText+"%");
							// The interval now carries the three percentage strings and is stored
							// on the average row that the view reads.
							countDepAvg.setCountGateNumberInterval(countGateNumberInterval);
						}
					}
				}
			}
		}
		// The school name comes from the institution of the first School row. With no School rows,
		// the attribute is left unset.
		List<School> all =  entityDao.getAll(School.class);
		if(CollectUtils.isNotEmpty(all))
			put("school", all.get(0).getInstitution().getName());
		// The view reads the list under countDepAvgLists.
		put("countDepAvgLists", countDepAvgList);
		if (print) return forward("report");
		return forward();
	}
	
	/**
	 * 编辑分档设置
	 */
	public String edit() {
		// Loads the setting whose id is given by the fractionSetting request parameter into the
		// edit form.
		put("fractionSetting", entityDao.get(FractionSetting.class, getLongId("fractionSetting")));
		return forward();
	}
	
	//保存修改
	public String save() throws Exception {
		// Builds a new bean from the request fields instead of loading the stored setting.
		// saveOrUpdate then persists it under the submitted id.
		FractionSetting fractionSetting = new FractionSettingBean();
		// 分档设置id
		String idText = get("fractionSetting.id");
		// Long.parseLong and Integer.parseInt throw NumberFormatException on a missing or
		// non-numeric field. They run before the try block, so that error does not lead to the
		// failure redirect.
		long id = Long.parseLong(idText);
		// 分档设置高档
		String startScoreText = get("fractionSetting.startScore");
		int fractionSettingStartScore = Integer.parseInt(startScoreText);
		// 分档设置低档
		String endScoreText = get("fractionSetting.endScore");
		int fractionSettingEndScore = Integer.parseInt(endScoreText);
		fractionSetting.setId(id);
		fractionSetting.setStartScore(fractionSettingStartScore);
		fractionSetting.setEndScore(fractionSettingEndScore);
		try {
			saveOrUpdate(fractionSetting);
			// Success and failure both redirect to search with a message key, and search then
			// reloads the setting with id 1.
			return redirect("search", "info.save.success");
		} catch (Exception e) {
			logger.info("saveAndForwad failure", e);
			return redirect("search", "info.save.failure");
		}
	}
	
	/**
	 * 导出excel报表
	 */
	public String reportExcel() {
		// Assembles the data exactly as search does. The only difference is that the list is
		// stored under countDepAvgList for the Excel template.
		String departmentId =  get("department.id");
		//获取分档设置条件
		FractionSetting fractionSetting = (FractionSetting) entityDao.get(FractionSetting.class, 1L);
		put("fractionSetting",fractionSetting);
		//获取学年学期
		Semester semester = getSemester();
		//部门评价平均分
		List<CountDepAvg> countDepAvgList = analysisOfEvaluationResultsService.getCountDepAvgList(departmentId,semester);
		//各部门各分档占比
		List<CountGateNumberInterval> countGateNumberIntervals = analysisOfEvaluationResultsService.CountGateNumberIntervalList(fractionSetting,semester);
		//封装数据
		if(countDepAvgList.size()>0 && countDepAvgList != null){
			for(CountDepAvg countDepAvg:countDepAvgList){
				if(countGateNumberIntervals.size()>0 && countGateNumberIntervals != null){
					for(CountGateNumberInterval countGateNumberInterval:countGateNumberIntervals){
						if(countDepAvg.getDepartName().equals(countGateNumberInterval.getDepName())){
							Double countGateValue = Double.parseDouble(countGateNumberInterval.getCountGate()==null?"0":countGateNumberInterval.getCountGate());
							Double gateCountValue = Double.parseDouble(countDepAvg.getGateCount()==null?"1":countDepAvg.getGateCount());
							Double midRatio = countGateValue/gateCountValue;
							midRatio = midRatio * 100;
							NumberFormat nf = NumberFormat.getInstance();
							//保留两位小数
							nf.setMaximumFractionDigits(2);
							//设置中等档占比
							String midText = nf.format(midRatio);
							countGateNumberInterval.setCountavgmid(midText+"%");
							Double countGateMinValue = Double.parseDouble(countGateNumberInterval.getCountGatemin()==null?"0":countGateNumberInterval.getCountGatemin());
							Double gateCountMinValue = Double.parseDouble(countDepAvg.getGateCount()==null?"1":countDepAvg.getGateCount());
							Double minRatio = countGateMinValue/gateCountMinValue;
							minRatio = minRatio * 100;
							NumberFormat nf2 = NumberFormat.getInstance();
							//保留两位小数
							nf2.setMaximumFractionDigits(2);
							//设置低档占比
							String minText = nf.format(minRatio);
							countGateNumberInterval.setCountavgmin(minText+"%");
							Double countGateMaxValue =  Double.parseDouble(countGateNumberInterval.getCountGatemax()==null?"0":countGateNumberInterval.getCountGatemax());
							Double gateCountMaxValue = Double.parseDouble(countDepAvg.getGateCount()==null?"1":countDepAvg.getGateCount());
							Double maxRatio = countGateMaxValue/gateCountMaxValue;
							maxRatio = maxRatio * 100;
							NumberFormat nf3 = NumberFormat.getInstance();
							//保留两位小数
							nf3.setMaximumFractionDigits(2);
							//设置高档占比
							String maxText = nf.format(maxRatio);
							countGateNumberInterval.setCountavgmax(maxText+"%");
							countDepAvg.setCountGateNumberInterval(countGateNumberInterval);
						}
					}
				}
			}
		}
		List<School> all =  entityDao.getAll(School.class);
		if(CollectUtils.isNotEmpty(all))
			put("school", all.get(0).getInstitution().getName());
		put("countDepAvgList", countDepAvgList);
		HttpServletResponse response = getResponse();
		// The Excel content type and the attachment header make the browser download the forwarded
		// view as an .xls file. RequestUtils encodes the file name for the requesting browser.
		response.setContentType("application/vnd.ms-excel;charset=UTF-8");
		response.setHeader("Content-Disposition", "attachment; filename=" + RequestUtils.encodeAttachName(getRequest(), "评测结果分析.xls"));
		return forward();
	}
}
