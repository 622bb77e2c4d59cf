/*
 * Builds a questionnaire-result report for a semester, department and questionnaire: index fills
 * the selection form, search renders the results as a page or a print view, and reporttoExcel
 * renders the same results as an Excel download. Both result methods run the same steps: fetch
 * rows from the injected service, drop rows whose three averages are all "0.0", merge rows that
 * are equal by summing their averages and counting them, then divide each merged sum by its count.
 * Averages travel as strings, parsed to float and formatted back to two decimals at every step.
 * The service must be set through its setter before either result method runs.
 */
package com.drarara.eams.quality.evaluate.web.action;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;
import com.ekingstar.eamsapp.quality.evaluate.model.QuestionnaireBean;
import com.drarara.eams.quality.evaluate.model.QuesResultClass;
import com.drarara.eams.quality.evaluate.service.AnalysisOfResultsOfQuestionnaireService;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.web.util.RequestUtils;

public class AnalysisOfResultsOfQuestionnaireAction extends SemesterSupportAction { 

	/**
	 * Supplies the raw result rows; it has no default and is only assigned through the setter.
	 */
	private AnalysisOfResultsOfQuestionnaireService analysisOfResultsOfQuestionnaireService;
   
	public AnalysisOfResultsOfQuestionnaireService getAnalysisOfResultsOfQuestionnaireService() {
		return analysisOfResultsOfQuestionnaireService;
	}

	public void setAnalysisOfResultsOfQuestionnaireService(AnalysisOfResultsOfQuestionnaireService analysisOfResultsOfQuestionnaireService) {
		this.analysisOfResultsOfQuestionnaireService = analysisOfResultsOfQuestionnaireService;
	}

	/**
	 * Reports this action's own class name, not a model class.
	 */
	@Override
	protected String getEntityName() {
		return AnalysisOfResultsOfQuestionnaireAction.class.getName();
	}
	
	/**
	 * Gives the form its department choices from getColleges and every questionnaire.
	 */
	public String index() {		
		put("departmentList", getColleges());
		put("questionnaireList", entityDao.getAll(QuestionnaireBean.class));
		return forward();
	}
	
	public String search() {
		// A true "print" parameter switches the view to "report"; otherwise the default view is
		// used.
		boolean pri=getBool("print");
		Semester semester= getSemester();
		String departmentId =get("department.id");
		String questionnaireId=get("questionnaire.id");
		// With no questionnaire chosen, the id of the first questionnaire returned by getAll is
		// used; if none exist the id stays null and is passed on as null.
		if(questionnaireId==null){
			List<QuestionnaireBean> all=entityDao.getAll(QuestionnaireBean.class);
			for(Iterator iterator=all.iterator();iterator.hasNext();){
				QuestionnaireBean questionnaireBean = (QuestionnaireBean) iterator.next();
				questionnaireId =((Long) questionnaireBean.getId()).toString();
				
				break;
			}
		}

		// avgDepList collects one merged entry per group of equal rows; avgDepListNew receives the
		// same objects after averaging, in the same order.
		List<QuesResultClass> avgDepList = CollectUtils.newArrayList();
		List<QuesResultClass> avgDepListNew = CollectUtils.newArrayList();
		List<QuesResultClass> list = analysisOfResultsOfQuestionnaireService.findAnalysisOfResultsList(semester, departmentId,questionnaireId );
				
			for(QuesResultClass quesResultClass:list){
				// Only the exact string "0.0" counts as empty here, so a row holding "0" or "0.00"
				// is still merged and averaged.
				if("0.0".equals(quesResultClass.getSumavg1()) && "0.0".equals(quesResultClass.getSumavg2()) && "0.0".equals(quesResultClass.getSumavg3())){
					continue;
				}	
				// Grouping relies on QuesResultClass.equals; the first row of a group becomes the
				// accumulator and later equal rows add into it.
				if(avgDepList.contains(quesResultClass)){
					int indexOf =avgDepList.indexOf(quesResultClass);
					QuesResultClass quesResultClass2 = avgDepList.get(indexOf);
					int count =quesResultClass2.getCount();
					++count;
				    Float parseInt1 = Float.parseFloat(quesResultClass.getSumavg1());
				    Float parseInt2 = Float.parseFloat(quesResultClass.getSumavg2());
				    Float parseInt3 = Float.parseFloat(quesResultClass.getSumavg3());
					Float parseInt11 = Float.parseFloat(quesResultClass2.getSumavg1());
					Float parseInt22 = Float.parseFloat(quesResultClass2.getSumavg2());	
					Float parseInt33 = Float.parseFloat(quesResultClass2.getSumavg3());
					Float sum1 = parseInt1+parseInt11;
					// Each running sum is rounded to two decimals before being stored, so rounding
					// carries into the next addition.
					DecimalFormat fnum = new DecimalFormat("##0.00");
					String s1=fnum.format(sum1);
					Float sum2 = parseInt2+parseInt22;
					String s2=fnum.format(sum2);
					Float sum3 = parseInt3+parseInt33;
					String s3=fnum.format(sum3);
					// The stored total is the sum of the three running sums. For example, rows
					// (80,70,60) and (90,80,70) give sums 170, 150, 130 and a total of 450.
					Float sumtotal = sum1+sum2+sum3;
					String s4=fnum.format(sumtotal);
					quesResultClass2.setSumavg1(s1);
					quesResultClass2.setSumavg2(s2);
					quesResultClass2.setSumavg3(s3);
					quesResultClass2.setSumtotalavg1(s4);
					quesResultClass2.setCount(count);
				}else{
					// The first row of a group is reformatted in place and then used as the
					// accumulator, so the service's row object is changed.
					int count =1;
					DecimalFormat fnum = new DecimalFormat("##0.00");
				    Float parseInt1 = Float.parseFloat(quesResultClass.getSumavg1());
				    String sumavg11 = fnum.format(parseInt1);
				    Float parseInt2 = Float.parseFloat(quesResultClass.getSumavg2());
				    String sumavg22 = fnum.format(parseInt2);
				    Float parseInt3 = Float.parseFloat(quesResultClass.getSumavg3());
				    String sumavg33 = fnum.format(parseInt3);
				    Float sumtotal = parseInt1+parseInt2+parseInt3;
					String s1=fnum.format(sumtotal);
				    quesResultClass.setSumavg1(sumavg11);
				    quesResultClass.setSumavg2(sumavg22);
				    quesResultClass.setSumavg3(sumavg33);
				    quesResultClass.setSumtotalavg1(s1);
				    quesResultClass.setCount(count);
				    avgDepList.add(quesResultClass);
				}
			}
			
		
		 // The second pass turns each sum into a mean. A group's count is at least 1, so the
		 // division is always defined.
		 for(QuesResultClass quesResultClass3:avgDepList){
			DecimalFormat fnum = new DecimalFormat("##0.00");
		    int count = quesResultClass3.getCount();
		    Float parseInt1 = Float.parseFloat(quesResultClass3.getSumavg1());
		    Float f1 = parseInt1/count;
		    String sumavg11=fnum.format(f1);
		    Float parseInt2 = Float.parseFloat(quesResultClass3.getSumavg2());
		    Float f2=parseInt2/count;
		    String sumavg22 = fnum.format(f2);
		    Float parseInt3 = Float.parseFloat(quesResultClass3.getSumavg3());
		    Float f3=parseInt3/count;
		    String sumavg33 = fnum.format(f3);
		    Float sumtotalavg = Float.parseFloat(quesResultClass3.getSumtotalavg1());
		    // The total divided by the count equals the sum of the three means. In the example,
		    // 450/2 = 225.00 = 85 + 75 + 65.
		    Float fm = sumtotalavg/count;
		    String sumavgtatol = fnum.format(fm);
		    quesResultClass3.setSumavg1(sumavg11);
		    quesResultClass3.setSumavg2(sumavg22);
		    quesResultClass3.setSumavg3(sumavg33);
		    quesResultClass3.setSumtotalavg1(sumavgtatol);
		    avgDepListNew.add(quesResultClass3);
		}
		
		// The view reads the averaged entries under "quesResultClasslist".
		put("quesResultClasslist", avgDepListNew);
		if (pri) {
			return forward("report");
		} else {
			return forward();
		}

	}
	
	/**
	 * Produces the same averaged list as search, ignores the print flag, and makes the response an
	 * attachment download.
	 */
	public String reporttoExcel() {
		Semester semester= getSemester();
		String departmentId =get("department.id");
		String questionnaireId=get("questionnaire.id");
		// Uses the same first-questionnaire fallback as search, so the two outputs match for the
		// same request.
		if(questionnaireId==null){
			List<QuestionnaireBean> all=entityDao.getAll(QuestionnaireBean.class);
			for(Iterator iterator=all.iterator();iterator.hasNext();){
				QuestionnaireBean questionnaireBean = (QuestionnaireBean) iterator.next();
				questionnaireId =((Long) questionnaireBean.getId()).toString();
			
				break;
			}
		}
		List<QuesResultClass> avgDepList = CollectUtils.newArrayList();
		List<QuesResultClass> avgDepListNew = CollectUtils.newArrayList();
		List<QuesResultClass> list = analysisOfResultsOfQuestionnaireService.findAnalysisOfResultsList(semester, departmentId,questionnaireId );
				
			for(QuesResultClass quesResultClass:list){
				// Applies the same exact-"0.0" skip as search.
				if("0.0".equals(quesResultClass.getSumavg1()) && "0.0".equals(quesResultClass.getSumavg2()) && "0.0".equals(quesResultClass.getSumavg3())){
					continue;
				}	
				// Merges rows with the same equals-based grouping and two-decimal running sums as
				// search.
				if(avgDepList.contains(quesResultClass)){
					int indexOf =avgDepList.indexOf(quesResultClass);
					QuesResultClass quesResultClass2 = avgDepList.get(indexOf);
					int count =quesResultClass2.getCount();
					++count;
				    Float parseInt1 = Float.parseFloat(quesResultClass.getSumavg1());
				    Float parseInt2 = Float.parseFloat(quesResultClass.getSumavg2());
				    Float parseInt3 = Float.parseFloat(quesResultClass.getSumavg3());
					Float parseInt11 = Float.parseFloat(quesResultClass2.getSumavg1());
					Float parseInt22 = Float.parseFloat(quesResultClass2.getSumavg2());	
					Float parseInt33 = Float.parseFloat(quesResultClass2.getSumavg3());
					Float sum1 = parseInt1+parseInt11;
					DecimalFormat fnum = new DecimalFormat("##0.00");
					String s1=fnum.format(sum1);
					Float sum2 = parseInt2+parseInt22;
					String s2=fnum.format(sum2);
					Float sum3 = parseInt3+parseInt33;
					String s3=fnum.format(sum3);
					Float sumtotal = sum1+sum2+sum3;
					String s4=fnum.format(sumtotal);
					quesResultClass2.setSumavg1(s1);
					quesResultClass2.setSumavg2(s2);
					quesResultClass2.setSumavg3(s3);
					quesResultClass2.setSumtotalavg1(s4);
					quesResultClass2.setCount(count);
				}else{
					int count =1;
					DecimalFormat fnum = new DecimalFormat("##0.00");
				    Float parseInt1 = Float.parseFloat(quesResultClass.getSumavg1());
				    String sumavg11 = fnum.format(parseInt1);
				    Float parseInt2 = Float.parseFloat(quesResultClass.getSumavg2());
				    String sumavg22 = fnum.format(parseInt2);
				    Float parseInt3 = Float.parseFloat(quesResultClass.getSumavg3());
				    String sumavg33 = fnum.format(parseInt3);
				    Float sumtotal = parseInt1+parseInt2+parseInt3;
					String s1=fnum.format(sumtotal);
				    quesResultClass.setSumavg1(sumavg11);
				    quesResultClass.setSumavg2(sumavg22);
				    quesResultClass.setSumavg3(sumavg33);
				    quesResultClass.setSumtotalavg1(s1);
				    quesResultClass.setCount(count);
				    avgDepList.add(quesResultClass);
				}
			}
			
		 // Divides by the count exactly as search does.
		 for(QuesResultClass quesResultClass3:avgDepList){
			DecimalFormat fnum = new DecimalFormat("##0.00");
		    int count = quesResultClass3.getCount();
		    Float parseInt1 = Float.parseFloat(quesResultClass3.getSumavg1());
		    Float f1 = parseInt1/count;
		    String sumavg11=fnum.format(f1);
		    Float parseInt2 = Float.parseFloat(quesResultClass3.getSumavg2());
		    Float f2=parseInt2/count;
		    String sumavg22 = fnum.format(f2);
		    Float parseInt3 = Float.parseFloat(quesResultClass3.getSumavg3());
		    Float f3=parseInt3/count;
		    String sumavg33 = fnum.format(f3);
		    Float sumtotalavg = Float.parseFloat(quesResultClass3.getSumtotalavg1());
		    Float fm = sumtotalavg/count;
		    String sumavgtatol = fnum.format(fm);
		    quesResultClass3.setSumavg1(sumavg11);
		    quesResultClass3.setSumavg2(sumavg22);
		    quesResultClass3.setSumavg3(sumavg33);
		    quesResultClass3.setSumtotalavg1(sumavgtatol);
		    avgDepListNew.add(quesResultClass3);
		}

		put("quesResultClasslist", avgDepListNew);

		HttpServletResponse response = getResponse();
		// The Excel content type and attachment header must be set before forward renders the view
		// into the response.
		response.setContentType("application/vnd.ms-excel;charset=UTF-8");
		// The fixed file name is encoded with RequestUtils for the current request so that the
		// non-ASCII name reaches the browser intact.
		response.setHeader("Content-Disposition", "attachment; filename=" + RequestUtils.encodeAttachName(getRequest(), "问卷结果分析.xls"));
		
		return forward();

	}

}
