/*
 * Builds transcript print pages for students: a list page for picking students and templates, a
 * full transcript, and a transcript limited to chosen semesters. Both report methods find the
 * students from request ids or the logged-in student. They parse the chosen report template's JSON
 * options to pick transcript data providers and put each provider's data into the view context.
 * For the "grades" provider they work out per-student totals, per-semester averages and plan
 * credits, each stored under a fixed view key. The full report first folds repeated attempts at a
 * course into one grade, while the semester report filters grades to the chosen semesters and adds
 * GPA statistics. Output is a PDF export, the default view, or the view path named by the
 * template.
 */
package com.drarara.eams.teach.grade.course.web.action;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.system.report.ReportTemplate;
import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.teach.code.industry.GradeType;
import com.ekingstar.eams.teach.grade.model.StdGpa;
import com.ekingstar.eams.teach.grade.service.impl.DefaultGpaStatService;
import com.ekingstar.eams.teach.grade.transcript.service.TranscriptDataProvider;
import com.ekingstar.eams.teach.grade.transcript.service.impl.SpringTranscriptDataProviderRegistry;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.teach.lesson.GradeTypeConstants;
import com.ekingstar.eams.teach.lesson.model.CourseGradeBean;
import com.ekingstar.eams.teach.program.CourseGroup;
import com.ekingstar.eams.teach.program.CoursePlan;
import com.ekingstar.eams.teach.program.PlanCourse;
import com.ekingstar.eams.teach.program.service.CoursePlanProvider;
import com.ekingstar.eams.web.helper.StdSearchHelper;
import com.ekingstar.eams.web.util.PDFExporter;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.beangle.commons.bean.comparators.MultiPropertyComparator;
import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.metadata.Model;
import org.beangle.commons.lang.Strings;
import org.beangle.security.blueprint.SecurityUtils;

/**
 * Extends the base transcript printer action and reuses its report service, code service, DAO and
 * view helpers. The four fields below are filled through setters.
 */
public class PrinterAction extends
        com.ekingstar.eams.teach.grade.transcript.web.action.PrinterAction {
	/**
	 * Maps the "providers" option string of a template to the list of transcript data providers
	 * that report and semesterReport run in turn.
	 */
	private SpringTranscriptDataProviderRegistry dataProviderRegistry;
	
	/**
	 * Builds the student query from the request's search parameters, used only by stdList.
	 */
	private StdSearchHelper stdSearchHelper;
	
	/**
	 * Supplies each student's course plan, from which both reports derive required, elective and
	 * total plan credits.
	 */
	private CoursePlanProvider coursePlanProvider;

  /**
   * Used only by semesterReport, to compute a StdGpa for each student from that student's grades
   * in the selected semesters.
   */
  protected DefaultGpaStatService gpaStatService;

	/**
	 * 按班级名单输出成绩单
	 */
	public String stdList() {
		// The student list comes from the current search parameters, so this page shows whatever
		// the search form filtered.
		put("students", entityDao.search(stdSearchHelper.buildStdQuery()));
		put("gradeTypes", baseCodeService.getCodes(GradeType.class));
		put("printAt", new Date());
		// GA is looked up as a stored code here, while the report methods build a GA instance from
		// its id alone.
		put("GA",
				baseCodeService.getCode(GradeType.class, GradeTypeConstants.GA_ID));
		// Only templates in the transcript printer category are offered for selection.
		put("templates", reportTemplateService.getCategoryTemplates(getProject(),
				"/teach/grade/transcript/printer"));

		// The semester list is ordered by start date, newest first, as getSemestersAsc builds it.
		put("semesters",getSemestersAsc());
		return forward();
	}
	
	public void setDataProviderRegistry(SpringTranscriptDataProviderRegistry dataProviderRegistry) {
		this.dataProviderRegistry = dataProviderRegistry;
	}

    @SuppressWarnings("unchecked")
	@Override
	public String report() throws Exception {
        // The "num" request value is passed back unchanged so the view can use it.
        String num=get("num");
        put("num", num);
		String stdIds = get("std.ids");
	    final List<Student> students;
		// With no std.ids the transcript is for the logged-in student. students stays null if the
		// current user is not a student.
		if (Strings.isEmpty(stdIds)) {
		    Student me = getLoginStudent();
		    if (null == me) {
		        students = null;
		    } else {
		        students = Collections.singletonList(me);
		    }
		} else {
		    // std.ids is a comma-separated id list that Strings.splitToLong turns into longs
		    // before the entities are loaded.
		    students = entityDao.get(Student.class, Strings.splitToLong(stdIds));
		}
		ReportTemplate template = null;
		String templateName = get("template");
		// A missing template parameter leaves template null, which later selects the default view
		// instead of a template path.
		if (null != templateName) {
		    template = reportTemplateService.getTemplate(getProject(), templateName);
		}

        Map<String, String> options = CollectUtils.newHashMap();
        Map<Student, Set<Semester>> map=CollectUtils.newHashMap();
        // Any exception in this block, from option parsing or from the grade arithmetic below,
        // ends in the same template-configuration error page.
        try {
			if (null != template) {
                Gson gson = new Gson();
                // Gson returns null for null or empty options text, and the null check below turns
                // that into an empty map.
                options = gson.fromJson(template.getOptions(), Map.class);
			}
			if (null == options) {
				options = CollectUtils.newHashMap();
			}
			// options.get("providers") is null when the template has no such option, and the
			// registry gets that null as given.
			List<TranscriptDataProvider> providers = dataProviderRegistry
					.getProviders(options.get("providers"));
			for (TranscriptDataProvider provider : providers) {
				// This first call gives the map that is changed in place and later put into the
				// view. The "grades" branch asks the provider again only to get the set of
				// students to iterate.
				Map<Student, List<CourseGrade>> gradeMap = provider.getDatas(
						students, options);
                if ("grades".equals(provider.getDataName())) {
                    Map<Student, Object> datas = provider.getDatas(students, options);
                    Set<Student> keySet = datas.keySet();
                    Iterator<Student> iterator = keySet.iterator();
                    Map<Student,Map<Course,Boolean>> planMaps=CollectUtils.newHashMap();
                    Map<Student,Map<String,Float>> creditsMaps=CollectUtils.newHashMap();
                    Map<Student,Float> studentCreditMap=CollectUtils.newHashMap();
                    Map<Student,Float> studentScoreMap=CollectUtils.newHashMap();
                    Map<Student,Float> studentGaMap=CollectUtils.newHashMap();                    
                    Map<Student,Float> studentAvgGaMap=CollectUtils.newHashMap();
                    Map<Student,Map<Semester,Float>> semesterAvgGaMap=CollectUtils.newHashMap();
                    // Each student's statistics are built in one pass and stored in the
                    // per-student maps declared above, which go into the view after the loop.
                    while(iterator.hasNext()){
                    	Student student = iterator.next();
                        List<CourseGrade> courseGrades = gradeMap.get(student);
                        List<String> allStrings=CollectUtils.newArrayList();
                        List<String> findStrings=CollectUtils.newArrayList();
                        // Finds course names that occur more than once. allStrings holds every
                        // name seen and findStrings each repeated name once, so a course taken
                        // three times is still listed once.
                        for (int i=0;i<courseGrades.size();i++) {
                        	String str = courseGrades.get(i).getCourse().getName().toString();
                        	if (!allStrings.contains(str)) {
								allStrings.add(str);
							} else {
								if (!findStrings.contains(str)) {
									findStrings.add(str);
								}
							}
						}
                        // Courses taken more than once: the first attempt takes over the latest result, the other attempts are dropped
                        List<Long> gradeList=CollectUtils.newArrayList();
						// For each repeated name, attempts are gathered only when the course has a
						// department whose id is not 16. If no attempt passes that filter, nothing
						// is merged for that name.
						for (String findName : findStrings) {
							List<CourseGrade> sameCourseGrades=CollectUtils.newArrayList();
							for (int i=0;i<courseGrades.size();i++) {
								if(courseGrades.get(i).getCourse().getDepartment()!=null&&(Integer)courseGrades.get(i).getCourse().getDepartment().getId()!=16){
									if(findName.equals(courseGrades.get(i).getCourse().getName().toString())){
										sameCourseGrades.add(courseGrades.get(i));
									}
								}
								
							}
							Integer last=null;
							Integer first=null;
							Collections.sort(sameCourseGrades, new MultiPropertyComparator("semester.code"));
							if (sameCourseGrades.size()!= 0) {
								// Attempts are ordered by comparing the string
								// "schoolYear-semesterName" with the first sorted attempt's key.
								// Keys greater than it move the latest choice, keys smaller move
								// the earliest.
								String firstKey = sameCourseGrades.get(0).getSemester().getSchoolYear() + "-" + sameCourseGrades.get(0).getSemester().getName();
								int semesterId = (int) sameCourseGrades.get(0).getSemester().getId();
								int semesterIdFirst = semesterId;
								String name = sameCourseGrades.get(0).getCourse().getName();
								String nameFirst = name;
								// Example: two attempts with keys A < B, where A sorts first. B
								// compares greater, so semesterId points to B's semester, while
								// semesterIdFirst stays at A because nothing compares smaller.
								for (int i = 1; i < sameCourseGrades.size(); i++) {
									String key = sameCourseGrades.get(i).getSemester().getSchoolYear() + "-" + sameCourseGrades.get(i).getSemester().getName();
									int result = key.compareTo(firstKey);
									if (result > 0) {
										semesterId = (int) sameCourseGrades.get(i).getSemester().getId();
										name = sameCourseGrades.get(i).getCourse().getName();
									}
									if (result < 0) {
										semesterIdFirst = (int) sameCourseGrades.get(i).getSemester().getId();
										nameFirst = sameCourseGrades.get(i).getCourse().getName();
									}
								}
								// Matches by name and semester id to find the list positions of
								// the earliest and latest attempts. Every other attempt of the
								// earliest attempt's name is marked for removal by id.
								for (int i = 0; i < courseGrades.size(); i++) {
									if (name.equals(courseGrades.get(i).getCourse().getName().toString()) && semesterId == courseGrades.get(i).getSemester().getId()) {
										last=i;
									}
									if (nameFirst.equals(courseGrades.get(i).getCourse().getName().toString()) && semesterIdFirst == courseGrades.get(i).getSemester().getId()) {
										first=i;
									}
									if (nameFirst.equals(courseGrades.get(i).getCourse().getName().toString()) && semesterIdFirst != courseGrades.get(i).getSemester().getId()) {
										gradeList.add(courseGrades.get(i).getId());
									}
								}
								CourseGradeBean lastGrade=(CourseGradeBean) courseGrades.get(last);
								CourseGradeBean firstGrade=(CourseGradeBean) courseGrades.get(first);
								// The earliest attempt takes over the latest attempt's score,
								// score text, grade point, take type and exam grades. Its course's
								// credits are set from the latest attempt's course. These setters
								// change the loaded objects in place, so the totals below use the
								// merged values.
								firstGrade.setScore(lastGrade.getScore());
								firstGrade.setScoreText(lastGrade.getScoreText());
								firstGrade.setGp(lastGrade.getGp());
								firstGrade.getCourse().setCredits(lastGrade.getCourse().getCredits());
								firstGrade.setCourseTakeType(lastGrade.getCourseTakeType());
								firstGrade.setExamGrades(lastGrade.getExamGrades());
							}
						}
						// Removal goes by grade id, so only the attempts marked above leave the
						// list and the earliest attempt stays as the merged entry.
						for (Long id : gradeList) {
							for (int i=0;i<courseGrades.size();i++) {
								if (Objects.equals(id, courseGrades.get(i).getId())) {
									courseGrades.remove(courseGrades.get(i));
								}
							}
						}
						// Putting the same, now reduced, list back keeps gradeMap in step with the
						// totals that follow.
						gradeMap.put(student, courseGrades);
                        float totalCredits=0;
                        Set<Semester> semesters=new HashSet();
                        Float totalScore=(float) 0;
                        Float totalGa=(float) 0;
                        Float totalGaGa=(float) 0;
						Float totalGaCredit=(float) 0;
                        // One pass gathers the semesters with grades, the sums of scores and grade
                        // points, credit-weighted grade points and all credits. totalCredits
                        // counts only credits of grades scoring 60 or more.
                        for (CourseGrade course : courseGrades) {
                            semesters.add(course.getSemester());
                            totalScore+=course.getScore();
                            totalGaGa+=course.getGp();
                            totalGa+=course.getGp()*course.getCourse().getCredits();
							totalGaCredit+=course.getCourse().getCredits();
                            if(course.getScore()>=60){
                                totalCredits+=course.getCourse().getCredits();
                            }
                        }
                        Map<Semester, Float> avgGp = new HashMap<Semester, Float>();
                        // Each semester's average is credit-weighted. For example, grade points
                        // 4.0 over 3 credits and 2.0 over 1 credit give (12 + 2) / 4 = 3.5. A
                        // semester whose courses have zero total credits is stored as 0.
                        for(Semester semester :semesters) {
                            Float semesterGp=(float) 0;
                            float count=0;
                            for (CourseGrade courseGrade:courseGrades){
                                // Semesters are matched by code rather than by object identity.
                                if(semester.getCode().equals(courseGrade.getSemester().getCode())){
                                    semesterGp+=courseGrade.getGp()*courseGrade.getCourse().getCredits();
                                    count+=courseGrade.getCourse().getCredits();
                                }
                            }
							if(count!=0){
							    semesterGp=semesterGp/count;
								avgGp.put(semester,semesterGp);
							}else {
							    avgGp.put(semester,(float)0);

							}
                        }
                        semesterAvgGaMap.put(student,avgGp);
                        studentCreditMap.put(student,totalCredits);
                        // The mean score divides by the number of merged grades. For an empty
                        // list, float division gives NaN rather than throwing.
                        studentScoreMap.put(student,totalScore/(float)courseGrades.size());
                        studentGaMap.put(student,totalGaGa);
                        // The overall average is the credit-weighted grade point: the sum of gp
                        // times credits divided by the sum of all credits, passed or not.
                        studentAvgGaMap.put(student,totalGa/totalGaCredit);
                        map.put(student,semesters);
                        // Plan credits are filled only when the student has a plan. Otherwise
                        // empty maps are stored, so the view always finds an entry for each
                        // student.
                        CoursePlan plan = coursePlanProvider.getCoursePlan(student);
						Map<Course,Boolean> planCourseMap=CollectUtils.newHashMap();
						Map<String,Float> creditsMap=CollectUtils.newHashMap();
                        if(plan!=null) {
                            Set<PlanCourse> planCourseSet = CollectUtils.newHashSet();
							float requiredCredits=0;
							float electiveCredits=0;
                            // A set of PlanCourse removes plan courses that appear in more than
                            // one group. The course-to-compulsory map is keyed by Course, so a
                            // later group's flag replaces an earlier one for the same course.
                            for (CourseGroup group : plan.getGroups()) {
                                for(PlanCourse planCourse:group.getPlanCourses()){
                                    planCourseSet.add(planCourse);
                                }
								for(PlanCourse planCourse:group.getPlanCourses()){
									planCourseMap.put(planCourse.getCourse(),planCourse.isCompulsory());
								}
                            }
							// Required and elective credits are summed from the deduplicated plan
							// courses. totalCredits is the plan's own credit figure, not this sum.
							for(PlanCourse planCourse:planCourseSet){
								if(planCourse.isCompulsory()){
									requiredCredits+=planCourse.getCourse().getCredits();
								}else {
									electiveCredits+=planCourse.getCourse().getCredits();
								}
							}
							creditsMap.put("requiredCredits",requiredCredits);
							creditsMap.put("electiveCredits",electiveCredits);
							creditsMap.put("totalCredits",plan.getCredits());
                        }
						creditsMaps.put(student,creditsMap);
                        planMaps.put(student,planCourseMap);
                    }
                    put("plans",planMaps);
					put("credits",creditsMaps);
					put("totalCredit",studentCreditMap);
					put("studentGaMap",studentGaMap);
					put("studentScoreMap",studentScoreMap);
					put("studentAvgGaMap",studentAvgGaMap);
					put("semesterAvgGaMap",semesterAvgGaMap);
                }
				// Every provider's data is put under its own data name. For "grades" this is the
				// merged and reduced map.
				put(provider.getDataName(), gradeMap);
			}
		} catch (Exception e) {
			return forwardError("模板配置错误,无法解析");
		}
        put("user", SecurityUtils.getPrincipal());
        // The root account shows its full name. Other users are looked up as teacher and then as
        // student by a code equal to the username. A student match set last replaces a teacher
        // match.
        if ("root".equalsIgnoreCase(SecurityUtils.getPrincipal().getUsername())){
            put("userName",SecurityUtils.getPrincipal().getFullname());
        } else {
            List<Teacher> teachers = entityDao.get(Teacher.class, "code", SecurityUtils.getPrincipal().getUsername());
            if(CollectUtils.isNotEmpty(teachers))put("userName", teachers.get(0).getEngName());
            List<Student> studentsByCode = entityDao.get(Student.class, "code", SecurityUtils.getPrincipal().getUsername());
            if(CollectUtils.isNotEmpty(studentsByCode))put("userName", studentsByCode.get(0).getEngName());
        }
        // ownDemo maps each student to the set of semesters in which that student has grades.
        put("ownDemo",map);
        put("RESTUDY", Integer.valueOf(3));
		put("school", getProject().getSchool());
		put("students", students);
		put("GA",
				Model.newInstance(GradeType.class, GradeTypeConstants.GA_ID));
		put("MAKEUP", Model.newInstance(GradeType.class,
				GradeTypeConstants.MAKEUP_ID));
		put("printFlag", true);
		String format = get("format");
		// A template plus format=pdf sends the report through the PDF exporter and returns null
		// instead of a view name. Without a template the action's default view is used.
		if (null != template && "pdf".equals(format)) {
			PDFExporter.exportPdfFromTemplate(template);
			return null;
		} else if (null == template) {
			return forward();
		}
        String path = template.getTemplate();
        // The template path loses its 11-character "freemarker:" prefix and its ".ftl" suffix. For
        // example, "freemarker:/a/b.ftl" becomes "/a/b".
        if (path.startsWith("freemarker:")) path = path.substring(11);
        if (path.endsWith(".ftl")) path = Strings.substringBeforeLast(path, ".ftl");
        return forward(path);
	}

    /**
     * Like report, but limited to the semesters given as semester ids, and it uses plain, not
     * credit-weighted, averages. It does no merging of repeated courses, adds per-student GPA
     * statistics, and falls back to the "report" view.
     */
    public String semesterReport() throws Exception {
        Integer[] semesterIds = getIntIds("semester");
        // Student ids come from the "ids" parameter here, not "std.ids" as in report.
        String stdIds = get("ids");
        final List<Student> students;
        if (Strings.isEmpty(stdIds)) {
            Student me = getLoginStudent();
            if (null == me) {
                students = null;
            } else {
                students = Collections.singletonList(me);
            }
        } else {
            students = entityDao.get(Student.class, Strings.splitToLong(stdIds));
        }
        OqlBuilder<Semester> query = OqlBuilder.from(Semester.class, "semester");

        // Only semesters whose ids were sent are loaded, and grades are later kept only if their
        // semester is in this list.
        query.where("semester.id in (:id)", semesterIds);
        List<Semester> semesterList = entityDao.search(query);

        ReportTemplate template = null;
        String templateName = get("template");
        if (null != templateName) {
            template = reportTemplateService.getTemplate(getProject(), templateName);
        }

        Map<String, String> options = CollectUtils.newHashMap();
        Map<Student, Set<Semester>> map = CollectUtils.newHashMap();
        Map<Student,StdGpa> stdGpas = CollectUtils.newHashMap();
        try {
            if (null != template) {
                Gson gson = new Gson();
                options = gson.fromJson(template.getOptions(), Map.class);
            }
            if (null == options) {
                options = CollectUtils.newHashMap();
            }
            List<TranscriptDataProvider> providers = dataProviderRegistry
                    .getProviders(options.get("providers"));
            for (TranscriptDataProvider provider : providers) {
                // Provider data goes into the view unchanged before the statistics are built,
                // since this report does not reduce the grade lists.
                put(provider.getDataName(), provider.getDatas(
                        students, options));
                for(Student student : provider.getDatas(students, options).keySet()) {
                    provider.getDatas(students, options).get(student);
                }

                if ("grades".equals(provider.getDataName())) {
                    Map<Student, Object> datas = provider.getDatas(students, options);
                    Set<Student> keySet = datas.keySet();
                    Iterator<Student> iterator = keySet.iterator();
                    Map<Student,Map<Course,Boolean>> planMaps=CollectUtils.newHashMap();
                    Map<Student,Map<String,Float>> creditsMaps=CollectUtils.newHashMap();
                    Map<Student,Float> studentCreditMap=CollectUtils.newHashMap();
                    Map<Student,Float> studentScoreMap=CollectUtils.newHashMap();
                    Map<Student,Float> studentGaMap=CollectUtils.newHashMap();
                    Map<Student,Float> studentAvgGaMap=CollectUtils.newHashMap();
                    Map<Student,Map<Semester,Float>> semesterAvgGaMap=CollectUtils.newHashMap();
                    while(iterator.hasNext()){
                        int count=0;
                        float totalCredits=0;
                        Float totalScore=(float) 0;
	                    Float totalGa=(float) 0;
	                    Set<Semester> semesters=new HashSet();
	                    Student student = iterator.next();
	                    Object grades = datas.get(student);
	                    // The provider's value for each student is cast to a list of
	                    // CourseGradeBean.
	                    List<CourseGradeBean> courses = (List<CourseGradeBean>) grades;
						List<CourseGrade> semesterGrades = CollectUtils.newArrayList();
	                    // Filters grades to the selected semesters using Semester equality and
	                    // sums credits, scores and grade points. Unlike report, totalCredits here
	                    // counts every credit in range whatever the score.
	                    for (CourseGradeBean course : courses) {
	                        if (semesterList.contains(course.getSemester())) {
	                            semesters.add(course.getSemester());
								semesterGrades.add(course);
	                            totalCredits+=course.getCourse().getCredits();
	                            totalScore+=course.getScore();
	                            totalGa+=course.getGp();
	                            count++;
	                        }
	                    }
	                    // Averages are plain means over the kept grades. For example, grade points
	                    // 4.0 and 2.0 give 3.0 whatever their credits. A student with no grades in
	                    // range gets 0 instead of a division by zero.
	                    if(count!=0){
		                    studentScoreMap.put(student,totalScore/(float)count);
		                    studentAvgGaMap.put(student,totalGa/(float)count);
	                    } else {
							studentScoreMap.put(student,0f);
							studentAvgGaMap.put(student,0f);
	                    }
						Map<Semester, Float> avgGp = new HashMap<Semester, Float>();
						for(Semester semester :semesters) {
							Float semesterGp=(float) 0;
							int semesterCount=0;
							// Each semester's average is the unweighted mean of the grade points
							// of that semester's kept grades, matched by semester code.
							for (CourseGrade courseGrade:semesterGrades){
								if(semester.getCode().equals(courseGrade.getSemester().getCode())){
									semesterGp+=courseGrade.getGp();
									semesterCount++;
								}
							}
							if(semesterCount!=0){
								semesterGp=semesterGp/semesterCount;
								avgGp.put(semester,semesterGp);
							}else {
								avgGp.put(semester,(float)0);

							}
						}
						semesterAvgGaMap.put(student,avgGp);
	                    studentGaMap.put(student,totalGa);
	                    studentCreditMap.put(student,totalCredits);
	                    map.put(student,semesters);
	                    CoursePlan plan = coursePlanProvider.getCoursePlan(student);
	                    Map<Course,Boolean> planCourseMap=CollectUtils.newHashMap();
	                    Map<String,Float> creditsMap=CollectUtils.newHashMap();
	                    if(plan!=null) {
	                        Set<PlanCourse> planCourseSet = CollectUtils.newHashSet();
	                        float requiredCredits=0;
	                        float electiveCredits=0;
	                        for (CourseGroup group : plan.getGroups()) {
	                            for(PlanCourse planCourse:group.getPlanCourses()){
	                                planCourseSet.add(planCourse);
	                            }
	                            for(PlanCourse planCourse:group.getPlanCourses()){
	                                planCourseMap.put(planCourse.getCourse(),planCourse.isCompulsory());
	                            }
	                        }
	                        for(PlanCourse planCourse:planCourseSet){
	                            if(planCourse.isCompulsory()){
	                                requiredCredits+=planCourse.getCourse().getCredits();
	                            }else {
	                                electiveCredits+=planCourse.getCourse().getCredits();
	                                }
	                        }
	                        creditsMap.put("requiredCredits",requiredCredits);
	                        creditsMap.put("electiveCredits",electiveCredits);
	                        creditsMap.put("totalCredits",plan.getCredits());
	                    }
	                    creditsMaps.put(student,creditsMap);
	                    planMaps.put(student,planCourseMap);

						// GPA statistics come from the GPA service, using only the grades kept for
						// the selected semesters.
						StdGpa stdGpa = gpaStatService.statGpa(student, semesterGrades);
						stdGpas.put(student,stdGpa);
                    }
                    put("plans",planMaps);
                    put("credits",creditsMaps);
                    put("totalCredit",studentCreditMap);
                    put("studentGaMap",studentGaMap);
                    put("studentScoreMap",studentScoreMap);
                    put("studentAvgGaMap",studentAvgGaMap);
                    put("semesterAvgGaMap",semesterAvgGaMap);
                }
            }
        } catch (Exception e) {
            return forwardError("模板配置错误,无法解析");
        }
        // gpas is put after the try block, so it stays empty unless a "grades" provider ran.
        put("gpas",stdGpas);
        put("user", SecurityUtils.getPrincipal());
        put("ownDemo",map);
		put("RESTUDY", Integer.valueOf(3));
		put("school", getProject().getSchool());
		put("students", students);
		put("GA",
				Model.newInstance(GradeType.class, GradeTypeConstants.GA_ID));
		put("MAKEUP", Model.newInstance(GradeType.class,
				GradeTypeConstants.MAKEUP_ID));
		put("printFlag", true);
		String format = get("format");
		if (null != template && "pdf".equals(format)) {
			PDFExporter.exportPdfFromTemplate(template);
			return null;
		} else if (null == template) {
			// Without a template this method forwards to the "report" view by name, while report
			// itself uses its default view.
			return forward("report");
		}
		String path = template.getTemplate();
		if (path.startsWith("freemarker:"))
			path = path.substring(11);
		if (path.endsWith(".ftl"))
			path = Strings.substringBeforeLast(path, ".ftl");
		return forward(path);
	}

  public void setGpaStatService(DefaultGpaStatService gpaStatService) {
    this.gpaStatService = gpaStatService;
  }

  /**
   * Returns every semester ordered by beginOn descending, so the newest comes first.
   */
  public List<Semester> getSemestersAsc() {
        OqlBuilder<Semester> query = OqlBuilder.from(Semester.class, "semester");
        query.orderBy("semester.beginOn desc");
        return entityDao.search(query);
	}
    
    public void setStdSearchHelper(StdSearchHelper stdSearchHelper) {
        this.stdSearchHelper = stdSearchHelper;
    }

    public void setCoursePlanProvider(CoursePlanProvider coursePlanProvider) {
        this.coursePlanProvider = coursePlanProvider;
    }
	
}
