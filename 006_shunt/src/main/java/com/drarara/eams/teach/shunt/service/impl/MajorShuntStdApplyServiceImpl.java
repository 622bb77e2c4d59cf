/*
 * Manages a student's major-transfer ("shunt") application through the entity DAO: it creates and
 * updates the application, its ranked list of chosen majors and an initial audit record, and it
 * reports the application's submit status. When an application is created or refreshed, the code
 * reads the student's status-2 course grades for the configured semesters. From them it works out
 * a credit-weighted GPA and a credit total, checks both against the config's thresholds, and
 * checks whether every required course was passed. The chosen majors are ordered by their
 * volunteer type and sortVolunteInt. After each add, move or renumber, updateApplyDepart sets the
 * application's department from the first-ranked major.
 */
package com.drarara.eams.teach.shunt.service.impl;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Major;
import com.ekingstar.eams.core.MajorJournal;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.teach.grade.service.GpaService;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.drarara.eams.teach.shunt.model.MajorShuntAduit;
import com.drarara.eams.teach.shunt.model.MajorShuntAduitBean;
import com.drarara.eams.teach.shunt.model.MajorShuntApplyState;
import com.drarara.eams.teach.shunt.model.MajorShuntConfig;
import com.drarara.eams.teach.shunt.model.MajorShuntSetting;
import com.drarara.eams.teach.shunt.model.MajorShuntStdApply;
import com.drarara.eams.teach.shunt.model.MajorShuntStdApplyBean;
import com.drarara.eams.teach.shunt.model.MajorShuntStdVolunte;
import com.drarara.eams.teach.shunt.model.StdApplyVolunteType;
import com.drarara.eams.teach.shunt.service.MajorShuntStdApplyService;
import com.drarara.eams.teach.shunt.util.MajorShuntUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.metadata.Model;
import org.beangle.ems.dictionary.service.impl.BaseCodeServiceImpl;
import org.beangle.security.blueprint.User;

/**
 * 专业分流申请学生实现类
 * 
 */
public class MajorShuntStdApplyServiceImpl extends BaseCodeServiceImpl implements
        MajorShuntStdApplyService {

    /**
     * Injected through setGpaService.
     */
    protected GpaService gpaService;

    @Override
    public MajorShuntStdApply genStdApply(Student student, MajorShuntConfig config) {
        OqlBuilder<MajorShuntStdApply> query = OqlBuilder.from(MajorShuntStdApply.class.getName(), "majorShuntStdApply");
        query.where("majorShuntStdApply.student = :student", student);
        if (null != config) {

            query.where("majorShuntStdApply.config = :config", config);
        }
        List<MajorShuntStdApply> shuntStdApplies = entityDao.search(query);
        if (CollectUtils.isNotEmpty(shuntStdApplies)) {
            return shuntStdApplies.get(0);
        }
        return null;
    }

    @Override
    public List<MajorShuntStdVolunte> genStdVolunte(MajorShuntStdApply majorShuntStdApply,StdApplyVolunteType volunte, MajorShuntApplyState state, Major major) {

        OqlBuilder<MajorShuntStdVolunte> query = OqlBuilder.from(MajorShuntStdVolunte.class.getName(), "majorShuntStdVolunte");
        query.where("majorShuntStdVolunte.stdApply = :stdApply", majorShuntStdApply);

        if (null!= volunte){
            query.where("majorShuntStdVolunte.volunte = :volunte", volunte);
        }
        if (null!= state){
            query.where("majorShuntStdVolunte.auditStatus = :auditStatus", state);
        }
        if (null!= major){
            query.where("majorShuntStdVolunte.major = :major", major);
        }
        query.orderBy("majorShuntStdVolunte.sortVolunteInt");
        List<MajorShuntStdVolunte> majorShuntStdVoluntes = entityDao.search(query);

      return majorShuntStdVoluntes;
    }


    @Override
    public MajorShuntAduit genStdShuntAduit(MajorShuntStdApply majorShuntStdApply,MajorShuntStdVolunte stdVolunte, MajorShuntApplyState state) {
        OqlBuilder<MajorShuntAduit> query = OqlBuilder.from(MajorShuntAduit.class.getName(), "majorShuntAduit");
        query.where("majorShuntAduit.stdApply = :stdApply", majorShuntStdApply);
        query.where("majorShuntAduit.stdVolunte = :stdVolunte", stdVolunte);
         if (null!= state){
            query.where("majorShuntAduit.auditStatus = :auditStatus", state);
        }
        List<MajorShuntAduit> majorShuntAduits = entityDao.search(query);
        if (CollectUtils.isNotEmpty(majorShuntAduits)) {
            return majorShuntAduits.get(0);
        }
        return null;
    }


    @Override
    public boolean isExistsSecondMajorConfig(Student student,MajorShuntConfig majorShuntConfig) {

        OqlBuilder<MajorShuntStdApply> query = OqlBuilder.from(MajorShuntStdApply.class, "majorShuntStdApply");
        query.where("majorShuntStdApply.student=:student", student);
        if (majorShuntConfig!=null) {
            query.where("majorShuntStdApply.config.id=:configId",majorShuntConfig.getId());
        }

        if (CollectUtils.isNotEmpty(entityDao.search(query))) {
            return true;
        }
        return false;
    }

    @Override
    public boolean compareCreditOrGpa(Float toNum, Float forNum) {
        if (null == forNum ) {
            return true;
        }
        if (null == toNum && forNum == 0) {
            return true;
        }
        if (null == toNum && forNum > 0) {
            return false;
        }

        if (toNum >= forNum) {

            return true;
        }
        return false;
    }

    @Override
    public boolean compareCourse(Student student, MajorShuntConfig majorShuntConfig, Set<Semester> semesters) {
        OqlBuilder<CourseGrade> query = OqlBuilder.from(CourseGrade.class, "grade");
        query.where("grade.std.code = :sno", student.getCode());
        query.where("grade.status = :status",2);
        query.where("grade.passed = :passed",true);
        if (CollectUtils.isNotEmpty(semesters)) {
            query.where("grade.semester in (:semesters)", semesters);
        }

        query.orderBy("grade.semester.code");
        List<CourseGrade> grades = entityDao.search(query);
        Set<Course> courses=majorShuntConfig.getCourses();
        Set<Course> passCourses=CollectUtils.newHashSet();
        for (CourseGrade grade : grades) {
            passCourses.add(grade.getCourse());
        }
        Set<Course> coursesCopy= CollectUtils.newHashSet(courses);

        coursesCopy.removeAll(passCourses);

        if(CollectUtils.isEmpty(coursesCopy)){
            return true;
        }
        return false;
    }



    @Override
    public Object[] genStdApplyVolunteType(MajorShuntStdApply shuntStdApply) {
        Object[] volunteArr =new Object[2];
        if(shuntStdApply==null){
            volunteArr[0]=StdApplyVolunteType.ONE_VOLUNTE;volunteArr[1]=1;
                return volunteArr;
        }
        List<MajorShuntStdVolunte> stdVoluntes = this.genStdVolunte(shuntStdApply, null, null,null);
        if (CollectUtils.isEmpty(stdVoluntes)) {
            volunteArr[0]=StdApplyVolunteType.ONE_VOLUNTE;volunteArr[1]=1;
            return volunteArr;
        }
        if (stdVoluntes.size() == 0) {
            volunteArr[0]=StdApplyVolunteType.ONE_VOLUNTE;volunteArr[1]=stdVoluntes.size()+1;
            return volunteArr;
        }
        if (stdVoluntes.size() == 1) {
            volunteArr[0]=StdApplyVolunteType.TWO__VOLUNTE;volunteArr[1]=stdVoluntes.size()+1;
            return volunteArr;
        }
        if (stdVoluntes.size() == 2) {
            volunteArr[0]=StdApplyVolunteType.THREE_VOLUNTE;volunteArr[1]=stdVoluntes.size()+1;
            return volunteArr;
        }
        if (stdVoluntes.size() == 3) {
            volunteArr[0]=StdApplyVolunteType.FOUR_VOLUNTE;volunteArr[1]=stdVoluntes.size()+1;
            return volunteArr;
        }
        if (stdVoluntes.size() == 4) {
            volunteArr[0]=StdApplyVolunteType.FIVE_VOLUNTE;volunteArr[1]=stdVoluntes.size()+1;
            return volunteArr;
        }
        if (stdVoluntes.size() == 5) {
            volunteArr[0]=StdApplyVolunteType.SIX_VOLUNTE;volunteArr[1]=stdVoluntes.size()+1;
            return volunteArr;
        }

        return volunteArr;
    }


    @Override
    public MajorShuntStdApply newStdApply(User user,Student student, MajorShuntConfig config, String numPhone, Boolean swapStatus,String reason) {

        MajorShuntStdApplyBean majorShuntStdApply = (MajorShuntStdApplyBean) Model
                .newInstance(MajorShuntStdApplyBean.class);
        Date nowDate = new Date();
        majorShuntStdApply.setSwapStatus(swapStatus);
        majorShuntStdApply.setPhoneNum(numPhone);


        // Uses the "gpa" and "credit" keys produced by genGpaAndCreditMap.
        Map<String, Float> gpaAndCreditMap = genGpaAndCreditMap(student,config.getSemesters());
        majorShuntStdApply.setStdGpa(gpaAndCreditMap.get("gpa"));
        majorShuntStdApply.setPassGpa(compareCreditOrGpa(gpaAndCreditMap.get("gpa"),config.getGp()));

        majorShuntStdApply.setTotalCredit(gpaAndCreditMap.get("credit"));
        majorShuntStdApply.setPassCredit(compareCreditOrGpa(gpaAndCreditMap.get("credit"),config.getCredit()));

        majorShuntStdApply.setPassCourse(compareCourse(student, config, config.getSemesters()));
        majorShuntStdApply.setReason(reason);
        majorShuntStdApply.setConfig(config);
        majorShuntStdApply.setUser(user);
        majorShuntStdApply.setStudent(student);
        majorShuntStdApply.setProject(config.getProject());
        majorShuntStdApply.setCreatedAt(nowDate);
        majorShuntStdApply.setApplyAt(nowDate);
        try {
            // Any exception in saving the application or the audit is printed and swallowed. The
            // final re-query then returns null if no application was stored.
            entityDao.saveOrUpdate(majorShuntStdApply);
            // Re-reads the application by student and config so the audit record links to the
            // persisted instance.
            MajorShuntStdApply stdApply=genStdApply(student, config);
            MajorShuntAduitBean majorShuntAduit = (MajorShuntAduitBean) Model
                    .newInstance(MajorShuntAduitBean.class);
            majorShuntAduit.setCreatedAt(nowDate);
            majorShuntAduit.setUpdatedAt(nowDate);
            majorShuntAduit.setStdApply(stdApply);
            entityDao.save(majorShuntAduit);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return genStdApply(student,config);

    }

    /**
     * Number of decimal places kept by round.
     */
    private int precision=4;
    /**
     * Rounds half up to `precision` places by scaling, adjusting the fraction and unscaling. For
     * example, 3.45678 becomes 34567.8; its fraction .8 is at least .5, so it becomes 34568.8 and
     * then 34568 after the fraction is dropped, giving 3.4568. Null passes through as null.
     */
    public Float round(Float score) {
        if (null == score) {
            return null;
        }
        //保留位数
        int mutilply = (int) Math.pow(10D, precision);
        //先放大
        score = score * mutilply;
        //判断小数点第一位，是否>=5
        if (score % 1 >= 0.5) {
            score = score + 1;
        }
        // Dropping the fractional remainder leaves the rounded integer before scaling back.
        score = score - score % 1;

        return new Float(score / mutilply);
    }

    @Override
    public Map<String, Float> genGpaAndCreditMap(Student student, Set<Semester> semesters) {
        Map<String, Float> gpaAndCreditMap = CollectUtils.newHashMap();
        OqlBuilder<CourseGrade> query = OqlBuilder.from(CourseGrade.class, "grade");
        query.where("grade.std.code = :sno", student.getCode());
        //status = 2
        query.where("grade.status = :status",2);

        if (CollectUtils.isNotEmpty(semesters)) {
            query.where("grade.semester in (:semesters)", semesters);
        }

        query.orderBy("grade.semester.code");
        List<CourseGrade> grades = entityDao.search(query);

        BigDecimal credits = new BigDecimal("0");
        BigDecimal creditGps = new BigDecimal("0");
        for (CourseGrade grade : grades) {
            if (grade.isPassed() && null != grade.getGp() && grade.getCourse().isCalGP()) {
                // Converting the Float through its string form gives BigDecimal the decimal value
                // as printed, not the binary float expansion.
                BigDecimal credit = new BigDecimal(new Float(grade.getCourse().getCredits()).toString());
                credits = credits.add(credit);
                creditGps = creditGps.add(credit.multiply(new BigDecimal(grade.getGp().toString())));

            }
        }

        // The division is kept at 6 places, and round then reduces the result to 4 places.
        Float gpa = round(credits.floatValue() == 0 ? null : creditGps.divide(credits, 6, RoundingMode.HALF_UP).floatValue());//BigDecimal scale=6;round=4;
        gpaAndCreditMap.put("gpa", gpa);
        gpaAndCreditMap.put("credit", credits.floatValue());

        return gpaAndCreditMap;
    }

    @Override
    public List<CourseGrade> genCourseGrades(Student student, Set<Semester> semesters) {

        OqlBuilder<CourseGrade> query = OqlBuilder.from(CourseGrade.class, "grade");
        query.where("grade.std.code = :sno", student.getCode());
        //status = 2
        query.where("grade.status = :status",2);

        if (CollectUtils.isNotEmpty(semesters)) {
            query.where("grade.semester in (:semesters)", semesters);
        }

        query.orderBy("grade.semester.code");
        List<CourseGrade> grades = entityDao.search(query);

        return grades;
    }

    @Override
    public List<CourseGrade> genCourseGrades(Student student) {

        OqlBuilder<CourseGrade> query = OqlBuilder.from(CourseGrade.class, "grade");
        query.where("grade.std.code = :sno", student.getCode());
        //status = 2
        query.where("grade.status = :status",2);

        query.orderBy("grade.semester.code");
        List<CourseGrade> grades = entityDao.search(query);

        return grades;
    }


    @Override
    public MajorShuntStdApply updateStdApply(Student student, MajorShuntConfig config, String numPhone, Boolean swapStatus,String reason) {

        MajorShuntStdApply majorShuntStdApply = this.genStdApply( student,  config);



        majorShuntStdApply.setSwapStatus(swapStatus);
        majorShuntStdApply.setPhoneNum(numPhone);
        majorShuntStdApply.setReason(reason);
        try {
            entityDao.saveOrUpdate(majorShuntStdApply);
            //设置院系
            updateApplyDepart(majorShuntStdApply);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.genStdApply(student,config);
    }

    @Override
    public void sortStdApplyVolunte(MajorShuntStdApply shuntStdApply) {

        List<MajorShuntStdVolunte> stdVoluntes=this.genStdVolunte(shuntStdApply, null, null,null);
        List<MajorShuntStdVolunte> updateVoluntes=CollectUtils.newArrayList();
        StdApplyVolunteType[] types= StdApplyVolunteType.values();
        Map<StdApplyVolunteType, MajorShuntStdVolunte> volunteMap=CollectUtils.newHashMap();
        if(CollectUtils.isNotEmpty(stdVoluntes)){
            for (MajorShuntStdVolunte stdVolunte : stdVoluntes) {
                // Keyed by volunteer type, so two choices sharing a type leave only the later one
                // in the map.
                volunteMap.put(stdVolunte.getVolunte(),stdVolunte);
            }

            for(int i=0;i<stdVoluntes.size();i++){
                MajorShuntStdVolunte stdVolunte=null;
                // Picks the remaining choice with the lowest type in enum declaration order.
                // Removing it from the map makes the next pass find the following one.
                for(int j=0;j<types.length;j++){
                    stdVolunte=volunteMap.get(types[j]);
                    if(stdVolunte!=null) {
                        stdVolunte.setVolunte(types[i]);
                        stdVolunte.setSortVolunteInt(i+1);
                        updateVoluntes.add(stdVolunte);
                        volunteMap.remove(types[j]);
                        break;
                    }
                }
            }
            entityDao.saveOrUpdate(updateVoluntes);
            //设置院系
           this.updateApplyDepart(shuntStdApply);
        }

    }

    @Override
    public void moveStdApplyVolunte(MajorShuntStdVolunte majorShuntStdVolunte, String moveType) {
        List<MajorShuntStdVolunte> stdVoluntes=this.genStdVolunte(majorShuntStdVolunte.getStdApply(), null, null,null);
        List<MajorShuntStdVolunte> updateVoluntes=CollectUtils.newArrayList();
        StdApplyVolunteType[] types= StdApplyVolunteType.values();
        Map<StdApplyVolunteType, MajorShuntStdVolunte> volunteMap=CollectUtils.newHashMap();
        //map<志愿顺序,志愿对象>
        for (MajorShuntStdVolunte stdVolunte : stdVoluntes) {
            volunteMap.put(stdVolunte.getVolunte(),stdVolunte);
        }

        if(moveType.equals("up")){//上移
            for(int i=0;i<types.length;i++){

                // Compares by reference, so the argument must be the same instance the DAO
                // returned for this application. The first position (i=0) cannot move up.
                if(volunteMap.get(types[i])!=null &&
                        majorShuntStdVolunte == volunteMap.get(types[i])&& i!=0){

                    majorShuntStdVolunte.setVolunte(types[i-1]);
                    majorShuntStdVolunte.setSortVolunteInt(i);

                    MajorShuntStdVolunte stdVolunteDown = volunteMap.get(types[i-1]);

                    stdVolunteDown.setVolunte(types[i]);
                    stdVolunteDown.setSortVolunteInt(i+1);
                    updateVoluntes.add(majorShuntStdVolunte);
                    updateVoluntes.add(stdVolunteDown);
                    break;
                }
            }
        }else{//下移
            for(int i=0;i<types.length;i++){

                // Moving down is refused for the last existing choice and from positions at or
                // beyond MAX_APPLY_NUM. When nothing matches, an empty list is saved and only the
                // department refresh has an effect.
                if(volunteMap.get(types[i])!=null &&
                    majorShuntStdVolunte==volunteMap.get(types[i])&& i!=stdVoluntes.size()-1 &&
                    i<MajorShuntUtil.ConfigSeting.MAX_APPLY_NUM){

                    majorShuntStdVolunte.setVolunte(types[i+1]);
                    majorShuntStdVolunte.setSortVolunteInt(i+2);

                    MajorShuntStdVolunte stdVolunteUp = volunteMap.get(types[i+1]);

                    stdVolunteUp.setVolunte(types[i]);
                    stdVolunteUp.setSortVolunteInt(i+1);
                    updateVoluntes.add(majorShuntStdVolunte);
                    updateVoluntes.add(stdVolunteUp);
                    break;
                }
            }
        }
        entityDao.saveOrUpdate(updateVoluntes);
        //设置院系
        updateApplyDepart(majorShuntStdVolunte.getStdApply());

    }

    @Override
    public void createMajorShuntStdVolunte(MajorShuntStdApply majorShuntStdApply,Major major) {
        MajorShuntStdVolunte majorShuntStdVolunte = (MajorShuntStdVolunte) Model
                .newInstance(MajorShuntStdVolunte.class);
       majorShuntStdVolunte.setApplyAt(new Date()) ;
       majorShuntStdVolunte.setMajor(major);
       majorShuntStdVolunte.setStdApply(majorShuntStdApply);
       majorShuntStdVolunte.setVolunte((StdApplyVolunteType) genStdApplyVolunteType(majorShuntStdApply)[0]);
       majorShuntStdVolunte.setSortVolunteInt((Integer) genStdApplyVolunteType(majorShuntStdApply)[1]);
       entityDao.save(majorShuntStdVolunte);

        //设置院系
        updateApplyDepart(majorShuntStdApply);

    }

    @Override
    public List<MajorShuntSetting> filterMajorShuntSeting(MajorShuntStdApply majorShuntStdApply) {
        List<MajorShuntSetting> result =CollectUtils.newArrayList();

        OqlBuilder<MajorShuntSetting> builder=OqlBuilder.from(MajorShuntSetting.class, "majorShuntSetting");
        builder.where("majorShuntSetting.majorShuntConfig = :config",majorShuntStdApply.getConfig());
        List<MajorShuntSetting> settings=entityDao.search(builder);
        //已经选的志愿
        List<MajorShuntStdVolunte> stdVoluntes= this.genStdVolunte(majorShuntStdApply, null,null, null);

        //只允许选择一个院系
        if(CollectUtils.isNotEmpty(stdVoluntes) && majorShuntStdApply.getConfig().isManyDepartment()==false){
            Department department= majorShuntStdApply.getDepartment();
            for (MajorShuntSetting setting : settings) {
                for (MajorShuntStdVolunte stdVolunte : stdVoluntes) {
                    //如果志愿对象(专业)相等或者不属于已选院系(部门department) 则该可选专业被剔除
                    if(setting.getMajor()==stdVolunte.getMajor() ||
                            (CollectUtils.isEmpty(setting.getMajor().getJournals()) ? null : setting.getMajor().getJournals().get(0).getDepart())!=department){
                        result.add(setting);
                        break;
                    }
                }
            }
        }
        settings.removeAll(result);
        return settings;
    }

    @Override
    public boolean confirmMajorShuntSeting(MajorShuntStdApply majorShuntStdApply,MajorShuntSetting setting) {

        List<MajorShuntStdVolunte> stdVoluntes= this.genStdVolunte(majorShuntStdApply, null,null, null);
        boolean result=false;
        for (MajorShuntStdVolunte stdVolunte : stdVoluntes) {
            if(stdVolunte.getMajor()==setting.getMajor()){
                result=true;
            }

        }
        return result;
    }

    @Override
    public void confirmMajorShuntApply(MajorShuntStdApply majorShuntStdApply) {
        majorShuntStdApply.setIsConfirm(true);
        majorShuntStdApply.setApplyAt(new Date());
        entityDao.saveOrUpdate(majorShuntStdApply);
    }

    //根据第一志愿专业更新申请院系
    protected void updateApplyDepart(MajorShuntStdApply majorShuntStdApply){
        //设置院系
        Department department=null;
        List<MajorShuntStdVolunte> stdVoluntes;
        stdVoluntes = this.genStdVolunte(majorShuntStdApply, null, null, null);
        if (CollectUtils.isNotEmpty(stdVoluntes)) {
            List<MajorJournal> journals=stdVoluntes.get(0).getMajor().getJournals();
            if(CollectUtils.isNotEmpty(journals)){
                department = stdVoluntes.get(0).getMajor().getJournals().get(0).getDepart();
            }
        }

        majorShuntStdApply.setDepartment(department);
        try {
            entityDao.saveOrUpdate(majorShuntStdApply);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean checkMajorShuntApply(MajorShuntStdApply majorShuntStdApply) {
        if(majorShuntStdApply==null){
            return false;
        }
        Date nowDate = new Date();
        Date beginAt = majorShuntStdApply.getConfig().getBeginAt();
        Date endAt = majorShuntStdApply.getConfig().getEndAt();
        if (majorShuntStdApply.getIsConfirm() != null && majorShuntStdApply.getIsConfirm() == true) {

            if (nowDate.after(endAt) || nowDate.before(beginAt)) {
                return false;
            }else{
                if(majorShuntStdApply.getIsAduitCollageStatus()==null && majorShuntStdApply.getIsAduitStatus()==null){
                    return true;
                }else{
                    return false;
                }
            }
        }
        return false;
    }



    @Override
    public List<MajorShuntStdApply> genStdApply(Student student) {
        OqlBuilder<MajorShuntStdApply> query = OqlBuilder.from(MajorShuntStdApply.class.getName(), "majorShuntStdApply");
        query.where("majorShuntStdApply.student = :student", student);
        query.orderBy("majorShuntStdApply.applyAt desc");
        List<MajorShuntStdApply> shuntStdApplies = entityDao.search(query);
        if (CollectUtils.isNotEmpty(shuntStdApplies)) {
            return shuntStdApplies;
        }
        return null;
    }

    @Override
    public void updateShunt(List<MajorShuntAduit> majorShuntAduits) {

        List<MajorShuntStdApply> applies = CollectUtils.newArrayList();
        for (MajorShuntAduit majorShuntAduit : majorShuntAduits) {
            MajorShuntStdApply majorShuntStdApply = majorShuntAduit.getStdApply();
            Map<String, Float> gpaAndCreditMap=this.genGpaAndCreditMap(majorShuntStdApply.getStudent(), majorShuntStdApply.getConfig().getSemesters());

            majorShuntStdApply.setStdGpa(gpaAndCreditMap.get("gpa"));
             majorShuntStdApply.setTotalCredit(gpaAndCreditMap.get("credit"));
            majorShuntStdApply.setPassGpa(compareCreditOrGpa(majorShuntStdApply.getStdGpa(),majorShuntStdApply.getConfig().getGp()));
            majorShuntStdApply.setPassCredit(compareCreditOrGpa(majorShuntStdApply.getTotalCredit(),majorShuntStdApply.getConfig().getCredit()));
            majorShuntStdApply.setPassCourse(compareCourse(majorShuntStdApply.getStudent(), majorShuntStdApply.getConfig(), majorShuntStdApply.getConfig().getSemesters()));
            applies.add(majorShuntStdApply);
        }

        entityDao.saveOrUpdate(applies);

    }

    @Override
    public Map<Long,String> genSubmitStatus(List<MajorShuntStdApply> applies) {
        Map<Long,String> statusMap=CollectUtils.newHashMap();
        if(CollectUtils.isEmpty(applies)){
            return statusMap;
        }

        for (MajorShuntStdApply apply : applies) {
            if(apply==null){
                continue;
            }else{
                if(apply.getIsConfirm()){
                    statusMap.put(apply.getConfig().getId(),"已提交");
                }else{
                    statusMap.put(apply.getConfig().getId(),"未提交");
                }
            }
        }
        return statusMap;
    }

    @Override
    public Map<Long, String> genSubmitStatus(List<MajorShuntConfig> configs, Student student) {
        Map<Long,String> statusMap=CollectUtils.newHashMap();
        for (MajorShuntConfig config : configs) {

            MajorShuntStdApply apply = this.genStdApply(student, config);

            if(apply==null){
                statusMap.put(config.getId(),"未申请");
            }else{
                if(apply.getIsConfirm()){
                    statusMap.put(config.getId(),"已提交");
                }else{
                    statusMap.put(config.getId(),"未提交");
                }
            }
        }
        return statusMap;
    }

    @Override
    public void editApply(MajorShuntStdApply majorShuntStdApply) {
        majorShuntStdApply.setIsConfirm(false);
        entityDao.saveOrUpdate(majorShuntStdApply);
    }


    public void setGpaService(GpaService gpaService) {
        this.gpaService = gpaService;
    }
}
