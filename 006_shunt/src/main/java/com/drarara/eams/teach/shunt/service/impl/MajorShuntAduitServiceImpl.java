/*
 * Runs the audit stage of a major shunt: it confirms or rejects a student's volunteer choice at
 * two audit levels chosen by the type string "ADUIT" or "DEPART_ADUIT", places students straight
 * into a major, and turns passed audits into student alteration records with log entries. Audit
 * records are found by student and config through genStdAduit. When none exists, importStdMajor
 * and saveEnrolment first create and confirm an application through the apply service, then call
 * enrolmentChangeMajor, which finds or creates a volunteer and hands it to confirmVolunte.
 * majorShuntEffect picks passed audits that have a volunteer and calls changeStdMajor for each,
 * which builds the alteration through genStdAlteration, buildAlterInfo, genAlterationItems and
 * gen. The remaining methods build display maps and drop full admin classes from candidate lists.
 */
package com.drarara.eams.teach.shunt.service.impl;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.core.Direction;
import com.ekingstar.eams.core.Major;
import com.ekingstar.eams.core.MajorJournal;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.core.StudentJournal;
import com.ekingstar.eams.core.code.industry.StdStatus;
import com.ekingstar.eams.std.basicinfo.StudentLog;
import com.ekingstar.eams.student.alteration.StdAlteration;
import com.ekingstar.eams.student.alteration.StdAlterationItem;
import com.ekingstar.eams.student.alteration.service.AlterationCodeGenerator;
import com.ekingstar.eams.student.changemajor.StdAlterInfo;
import com.ekingstar.eams.student.code.industry.StdAlterType;
import com.ekingstar.eams.student.info.service.StudentLogParameter;
import com.ekingstar.eams.student.info.service.StudentManager;
import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.teach.program.Program;
import com.ekingstar.eams.teach.program.StudentProgram;
import com.ekingstar.eams.teach.program.major.MajorPlan;
import com.ekingstar.eams.teach.program.service.CoursePlanProvider;
import com.drarara.eams.teach.shunt.model.MajorShuntAduit;
import com.drarara.eams.teach.shunt.model.MajorShuntApplyState;
import com.drarara.eams.teach.shunt.model.MajorShuntConfig;
import com.drarara.eams.teach.shunt.model.MajorShuntSetting;
import com.drarara.eams.teach.shunt.model.MajorShuntStdApply;
import com.drarara.eams.teach.shunt.model.MajorShuntStdVolunte;
import com.drarara.eams.teach.shunt.model.StdApplyVolunteType;
import com.drarara.eams.teach.shunt.service.MajorShuntAduitService;
import com.drarara.eams.teach.shunt.service.MajorShuntStdApplyService;

import java.text.MessageFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang3.StringUtils;
import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.metadata.Model;
import org.beangle.commons.lang.Objects;
import org.beangle.ems.dictionary.service.impl.BaseCodeServiceImpl;
import org.beangle.ems.meta.PropertyMeta;
import org.beangle.security.blueprint.User;

/**
 * 
 * <p>
 *  大类分流审核业务接口
 * </p>
 * 
 **/
public class MajorShuntAduitServiceImpl extends BaseCodeServiceImpl implements MajorShuntAduitService {

    /**
     * 大类分流学生申请填报业务层
     */
    protected MajorShuntStdApplyService majorShuntStdApplyService;
    
    /**
     * 学籍异动编号生成器 
     */
    protected AlterationCodeGenerator alterationCodeGenerator;
    
    /**
     * 培养方案提供者
     */
    protected CoursePlanProvider coursePlanProvider;
    
    /**
     * 学生信息管理业务
     */
    protected StudentManager studentManager;
    
    /**
     * 通过学籍异动生成修改前后的操作描述字符串
     **/
    public String genDiffOperationStr(StdAlteration stdAlteration){
        // Builds an HTML-ready summary with one segment per alteration item, showing the value
        // before and after for each property name known below. Id-valued properties are shown by
        // loading the entity and printing its name, so the text holds names rather than raw ids.
        if(CollectUtils.isNotEmpty(stdAlteration.getItems())){
            StringBuffer sb = new StringBuffer();
            for(StdAlterationItem item : stdAlteration.getItems()){
                String propertyMetaName = item.getMeta().getName();
                String oldvalue = item.getOldvalue();
                String newvalue = item.getNewvalue();
                // The separator goes in only once something has been written, so the first segment
                // has no leading break.
                if(sb.length() > 0){
                    sb.append("<br/>");
                }
                if("program.id".equals(propertyMetaName)){
                    // A blank old or new value gives a null id and an empty name in the text.
                    // Program ids are parsed as Long here, while the other entity ids below are
                    // parsed as Integer. A non-numeric value throws NumberFormatException.
                    Long oldProgramId = StringUtils.isBlank(oldvalue)? null: Long.valueOf(oldvalue);
                    Program oldProgram = oldProgramId == null ? null : (Program) entityDao.get(Program.class,oldProgramId);
                    Long newProgramId = StringUtils.isBlank(newvalue)? null: Long.valueOf(newvalue);
                    Program newProgram = newProgramId == null ? null : (Program) entityDao.get(Program.class,newProgramId);
                    // For example, an old program named P1 and a new one named P2 give "[培养方案] 修改前
                    // ：P1 ， 修改后：P2。".
                    sb.append("[培养方案] ").append("修改前 ：").append(oldProgram == null ? "" : oldProgram.getName()).append(" ， ").append("修改后：").append(newProgram == null ? "" : newProgram.getName()).append("。");

                }else if("majorDepart.id".equals(propertyMetaName)){
                    Integer oldMajorDepartId = StringUtils.isBlank(oldvalue)? null: Integer.valueOf(oldvalue);
                    Department oldMajorDepart = oldMajorDepartId == null ? null : (Department) entityDao.get(Department.class,oldMajorDepartId);
                    Integer newMajorDepartId = StringUtils.isBlank(newvalue)? null: Integer.valueOf(newvalue);
                    Department newMajorDepart = newMajorDepartId == null ? null : (Department) entityDao.get(Department.class,newMajorDepartId);
                    sb.append("[专业所属部门] ").append("修改前 ：").append(oldMajorDepart == null ? "" : oldMajorDepart.getName()).append(" ， ").append("修改后：").append(newMajorDepart == null ? "" : newMajorDepart.getName()).append("。");

                } else if ("grade".equals(propertyMetaName)) {
                    // Grade is printed as the raw stored strings, with no lookup.
                    sb.append("[年级] ").append("修改前 ：").append(oldvalue).append( " ， ").append("修改后：").append(newvalue).append("。");
                }else if("department.id".equals(propertyMetaName)){
                    Integer oldDepartmentId = StringUtils.isBlank(oldvalue)? null: Integer.valueOf(oldvalue);
                    Department oldDepartment = oldDepartmentId == null ? null : (Department) entityDao.get(Department.class,oldDepartmentId);
                    Integer newDepartmentId = StringUtils.isBlank(newvalue)? null: Integer.valueOf(newvalue);
                    Department newDepartment = newDepartmentId == null ? null : (Department) entityDao.get(Department.class,newDepartmentId);
                    sb.append("[所属部门] ").append("修改前 ：").append(oldDepartment == null ? "" : oldDepartment.getName()).append(" ， ").append("修改后：").append(newDepartment == null ? "" : newDepartment.getName()).append("。");

                }else if("major.id".equals(propertyMetaName)){
                    Integer oldMajorId = StringUtils.isBlank(oldvalue)? null: Integer.valueOf(oldvalue);
                    Major oldMajor = oldMajorId == null ? null : (Major) entityDao.get(Major.class,oldMajorId);
                    Integer newMajorId = StringUtils.isBlank(newvalue)? null: Integer.valueOf(newvalue);
                    Major newMajor = newMajorId == null ? null : (Major) entityDao.get(Major.class,newMajorId);
                    sb.append("[专业] ").append("修改前 ：").append(oldMajor == null ? "" : oldMajor.getName()).append(" ， ").append("修改后：").append(newMajor == null ? "" : newMajor.getName()).append("。");

                }else if("direction.id".equals(propertyMetaName)){
                    Integer oldDirectionId = StringUtils.isBlank(oldvalue)? null: Integer.valueOf(oldvalue);
                    Direction oldDirection = oldDirectionId == null ? null : (Direction) entityDao.get(Direction.class,oldDirectionId);
                    Integer newDirectionId = StringUtils.isBlank(newvalue)? null: Integer.valueOf(newvalue);
                    Direction newDirection = newDirectionId == null ? null : (Direction) entityDao.get(Direction.class,newDirectionId);
                    sb.append("[专业方向] ").append("修改前 ：").append(oldDirection == null ? "" : oldDirection.getName()).append(" ， ").append("修改后：").append(newDirection == null ? "" : newDirection.getName()).append("。");

                }else if("status.id".equals(propertyMetaName)){
                    Integer oldStdStatusId = StringUtils.isBlank(oldvalue)? null: Integer.valueOf(oldvalue);
                    StdStatus oldStdStatus = oldStdStatusId == null ? null : (StdStatus) entityDao.get(StdStatus.class,oldStdStatusId);
                    Integer newStdStatusId = StringUtils.isBlank(newvalue)? null: Integer.valueOf(newvalue);
                    StdStatus newStdStatus = newStdStatusId == null ? null : (StdStatus) entityDao.get(StdStatus.class,newStdStatusId);
                    sb.append("[学籍状态] ").append("修改前 ：").append(oldStdStatus == null ? "" : oldStdStatus.getName()).append(" ， ").append("修改后：").append(newStdStatus == null ? "" : newStdStatus.getName()).append("。");

                }else if ("inschool".equals(propertyMetaName)) {
                    // Boolean.parseBoolean gives false for null or for any text other than "true"
                    // in any case, so a missing value prints as false.
                    sb.append("[是否在校] ").append("修改前 ：").append(Boolean.parseBoolean(oldvalue)).append( " ， ").append("修改后：").append(Boolean.parseBoolean(newvalue)).append("。");
                    
                }else if("adminclass.id".equals(propertyMetaName)){
                    Integer oldAdminclassId = StringUtils.isBlank(oldvalue)? null: Integer.valueOf(oldvalue);
                    Adminclass oldAdminclass = oldAdminclassId == null ? null : (Adminclass) entityDao.get(Adminclass.class,oldAdminclassId);
                    Integer newAdminclassId = StringUtils.isBlank(newvalue)? null: Integer.valueOf(newvalue);
                    Adminclass newAdminclass = newAdminclassId == null ? null : (Adminclass) entityDao.get(Adminclass.class,newAdminclassId);
                    // Admin classes show the name followed by the code in parentheses. A missing
                    // class prints as empty parentheses "()".
                    sb.append("[班级] ").append("修改前 ：").append(oldAdminclass == null ? "" : oldAdminclass.getName()).append("(").append(oldAdminclass == null ? "" : oldAdminclass.getCode()).append(")").append(" ， ").append("修改后：").append(newAdminclass == null ? "" : newAdminclass.getName()).append("(").append(newAdminclass == null ? "" : newAdminclass.getCode()).append(")").append("。");

                }else if("graduateOn".equals(propertyMetaName)){
                    // The graduation date is printed as the stored string form of the value.
                    sb.append("[毕业时间] ").append("修改前 ：").append(oldvalue).append( " ， ").append("修改后：").append(newvalue).append("。");

                }
            }
            return sb.toString();
        }
        // An alteration with no items yields an empty string.
        return "";
    }

    /**
     * type must be non-null. "ADUIT" marks the application, volunteer and audit as passed at the
     * admin level, and "DEPART_ADUIT" does the same through the college-level fields. Any other
     * value only stamps the audit time and links the volunteer.
     */
    @Override
    public void confirmVolunte(MajorShuntStdVolunte majorShuntStdVolunte, MajorShuntAduit majorShuntAduit, String type){
        MajorShuntStdApply majorShuntStdApply = majorShuntStdVolunte.getStdApply();
        majorShuntAduit.setAuditAt(new Date());
        if(type.equals("ADUIT")){
            majorShuntStdApply.setIsAduitStatus(true);
            majorShuntStdVolunte.setAuditStatus(MajorShuntApplyState.ADMIN_PASSED);
            majorShuntAduit.setAuditStatus(MajorShuntApplyState.ADMIN_PASSED);
        } else if (type.equals("DEPART_ADUIT")){
            majorShuntStdApply.setIsAduitCollageStatus(true);
            majorShuntStdVolunte.setCollageAuditStatus(MajorShuntApplyState.ADMIN_PASSED);
            majorShuntAduit.setCollageAuditStatus(MajorShuntApplyState.ADMIN_PASSED);
        }
        // Linking the volunteer matters beyond this call. majorShuntEffect only processes audits
        // whose stdVolunte is not null, and buildAlterInfo reads the target major from this
        // volunteer.
        majorShuntAduit.setStdVolunte(majorShuntStdVolunte);
        // All three entities are saved in one call, so the flags on the application, volunteer and
        // audit are written together.
        entityDao.saveOrUpdate(majorShuntStdApply, majorShuntStdVolunte, majorShuntAduit);
    }


    /**
     * Rejects the audit at the level named by type. The volunteer link is cleared so
     * majorShuntEffect will skip this record, while the volunteer's own status fields are left as
     * they were.
     */
    @Override
    public void unConfirmVolunte(MajorShuntAduit majorShuntAduit,String type){
        MajorShuntStdApply majorShuntStdApply = majorShuntAduit.getStdApply();
        if(type.equals("ADUIT")){
            majorShuntStdApply.setIsAduitStatus(false);
            majorShuntAduit.setAuditStatus(MajorShuntApplyState.ADMIN_DENIED);
        } else if (type.equals("DEPART_ADUIT")){
            majorShuntStdApply.setIsAduitCollageStatus(false);
            majorShuntAduit.setCollageAuditStatus(MajorShuntApplyState.ADMIN_DENIED);
        }
        majorShuntAduit.setAuditAt(new Date());
        majorShuntAduit.setStdVolunte(null);
        entityDao.saveOrUpdate(majorShuntStdApply, majorShuntAduit);
    }

    /**
     * Places a student into a major with a given admin class. If the student has no audit record
     * under this config, an application is created for the first user whose name equals the
     * student code. The admin class is set only on such a new application and is not set on one
     * that already exists.
     */
    @Override
    public void importStdMajor(Student student, Major major, Semester semester, Adminclass adminclass, MajorShuntConfig config, String type){

        MajorShuntAduit majorShuntAduit=genStdAduit(student, config);
        if(majorShuntAduit==null){
            // When no user matches the student code, no application is created and majorShuntAduit
            // stays null, so enrolmentChangeMajor returns without changes.
            List<User> users = entityDao.get(User.class, "name", student.getCode());
            User user = null;
            if(CollectUtils.isNotEmpty(users)){
                user = users.get(0);
                MajorShuntStdApply newStdApply = majorShuntStdApplyService.newStdApply(user, student, config, null, false, null);
                newStdApply.setAdminclasss(adminclass);
                entityDao.saveOrUpdate(newStdApply);
                // The audit is queried again so that the record belonging to the newly saved
                // application is used from here on.
                majorShuntAduit=genStdAduit(student, config);
                majorShuntStdApplyService.confirmMajorShuntApply(majorShuntAduit.getStdApply());//未提交的信息设置为已提出
            }
        }
        enrolmentChangeMajor(majorShuntAduit, major, type);
    }

    /**
     * Writes the alteration and two log entries for one passed audit. It returns quietly, writing
     * nothing, when the alteration type with this fixed name is missing or when the alteration
     * cannot be built.
     */
    @Override
    public void changeStdMajor(MajorShuntAduit majorShuntAduit, User loginUser, String ip){
        StdAlterType alterType =  entityDao.uniqueResult(OqlBuilder.from(StdAlterType.class, "type").where("type.name = :name", "大类分流(教务处)"));
        if(null==alterType){
            return;
        }
        List<StudentLog> stdLogs = CollectUtils.newArrayList();
        // A null result means genAlterationItems failed, for example because the student has no
        // journals.
        StdAlteration stdAlteration = genStdAlteration(majorShuntAduit, alterType);
        if(null==stdAlteration){
            return;
        }
        // This is the log entry for all students. MessageFormat fills {0} with the alteration type
        // name and {1} with the student code, and the link points to that student's log list by
        // id.
        stdLogs.add(studentManager.addGeneralLog(new StudentLogParameter( StudentLog.STD_ALL_LOG,MessageFormat.format( "大类分流-学籍异动[{0}]：学号<a target='_blank' title='查看详情' href='studentLog!stdLogList.action?student.id="+stdAlteration.getStd().getId()+"'>{1}</a>的学籍信息发生变化。 ", stdAlteration.getType().getName(), stdAlteration.getStd().getCode()), ip, stdAlteration.getStd(), loginUser )));
        // This is the personal log entry. Its text is the type name followed by the diff summary
        // from genDiffOperationStr, so it lists each changed property before and after.
        stdLogs.add(studentManager.addGeneralLog(new StudentLogParameter( StudentLog.STD_PERSONAL_LOG,MessageFormat.format( "大类分流-学籍异动[{0}]：<br/>"+genDiffOperationStr(stdAlteration), stdAlteration.getType().getName()), ip, stdAlteration.getStd(), loginUser )));
        try {
            // The alteration and both logs are saved in one call. Any exception is rethrown
            // unchecked, so it propagates to majorShuntEffect.
            entityDao.saveOrUpdate(stdAlteration, stdLogs);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns every shunt setting attached to the config, in the order the DAO returns them.
     */
    @Override
    public List<MajorShuntSetting> genMajorShuntSeting(MajorShuntConfig majorShuntConfig){
        OqlBuilder<MajorShuntSetting> builder = OqlBuilder.from(MajorShuntSetting.class, "majorShuntSetting");
        builder.where("majorShuntSetting.majorShuntConfig = :config", majorShuntConfig);
        List<MajorShuntSetting> settings = entityDao.search(builder);
        return settings;
    }
    
    /**
     * Filters by student, and also by config only when config is non-null. With a null config, any
     * audit of the student may match. When several match, the first in the DAO's order is
     * returned, and null is returned when none match.
     */
    @Override
    public MajorShuntAduit genStdAduit(Student student,MajorShuntConfig config){
        OqlBuilder<MajorShuntAduit> query = OqlBuilder.from(MajorShuntAduit.class.getName(), "majorShuntAduit");
        query.where("majorShuntAduit.stdApply.student = :student",student);
        if(null!=config){
            query.where("majorShuntAduit.stdApply.config = :config",config);
        }
        List<MajorShuntAduit> majorShuntAduits =(List<MajorShuntAduit>)entityDao.search(query);
        if(CollectUtils.isNotEmpty(majorShuntAduits)){
            return majorShuntAduits.get(0) ;
        }
        
        return null;
    }

    /**
     * Works like importStdMajor, but the target major comes from setting, so setting must be
     * non-null. The phone number and reason are passed to the new application and no admin class
     * is set.
     */
    @Override
    public void saveEnrolment(Student student, MajorShuntConfig config, MajorShuntSetting setting, String phoneNum, String reason, String type){
    
        MajorShuntAduit majorShuntAduit=genStdAduit(student, config);
        if(majorShuntAduit==null){
            List<User> users = entityDao.get(User.class, "name", student.getCode());
            User user = null;
            if(CollectUtils.isNotEmpty(users)){
                user = users.get(0);
                majorShuntStdApplyService.newStdApply(user, student, config, phoneNum, false, reason);
                majorShuntAduit=genStdAduit(student, config);
                majorShuntStdApplyService.confirmMajorShuntApply(majorShuntAduit.getStdApply());//未提交的信息设置为已提出
            }
        }
        enrolmentChangeMajor(majorShuntAduit, setting.getMajor(), type);
    }

    /**
     * Picks the volunteer to confirm in up to three steps. First it looks for a volunteer already
     * naming this major, then for the first-choice volunteer, and finally it creates a volunteer
     * for the major and fetches the first choice again. For example, with choices A first and B
     * second, enrolling into B confirms the B volunteer, while enrolling into C confirms the A
     * volunteer after its major is changed to C.
     */
    protected void enrolmentChangeMajor(MajorShuntAduit majorShuntAduit, Major major, String type){
        if(null == majorShuntAduit){
            return;
        }
        List<MajorShuntStdVolunte> updateVoluntes = majorShuntStdApplyService.genStdVolunte(majorShuntAduit.getStdApply(), null, null,major);
        MajorShuntStdVolunte updateVolunte = null;
        if(CollectUtils.isEmpty(updateVoluntes)){
            updateVoluntes = majorShuntStdApplyService.genStdVolunte(majorShuntAduit.getStdApply(), StdApplyVolunteType.ONE_VOLUNTE, null, null);
            if(CollectUtils.isEmpty(updateVoluntes)){
                majorShuntStdApplyService.createMajorShuntStdVolunte(majorShuntAduit.getStdApply(),major);
                updateVoluntes = majorShuntStdApplyService.genStdVolunte(majorShuntAduit.getStdApply(), StdApplyVolunteType.ONE_VOLUNTE, null, null);
            }
        }
        // After the third step the list is expected to hold the created volunteer. The chosen
        // volunteer's major is always overwritten with the target, even when it already matched.
        updateVolunte = updateVoluntes.get(0);
        updateVolunte.setMajor(major);
        confirmVolunte(updateVolunte,majorShuntAduit,type);
    }
    
    /**
     * Builds an unsaved alteration for the audit's student. The start date comes from the config's
     * effective time and the creator is the application user's name. It returns null when the
     * items cannot be built, and changeStdMajor then skips the record.
     */
    public StdAlteration genStdAlteration(MajorShuntAduit majorShuntAduit, StdAlterType alterType){
        String code = null;
        StdAlteration stdAlteration = Model.newInstance(StdAlteration.class);
        stdAlteration.setStd(majorShuntAduit.getStdApply().getStudent());
        stdAlteration.setStartOn(new java.sql.Date(majorShuntAduit.getStdApply().getConfig().getEffectiveAt().getTime()));
        stdAlteration.setCreateUser(majorShuntAduit.getStdApply().getUser().getName());
        // The code is generated from the start date, with a null second argument because no code
        // exists yet.
        code = alterationCodeGenerator.genCode(stdAlteration.getStartOn(), code);
        stdAlteration.setCode(code);
        StdAlterInfo alterInfo = buildAlterInfo(majorShuntAduit, alterType);
        
        try
        {
        // Items are built from the target values in alterInfo, compared against the student's
        // current data.
        stdAlteration.setItems(genAlterationItems(stdAlteration, alterInfo)); 
        }
        catch (RuntimeException e)
        {
          e.printStackTrace();
          return null;
        }
        
        Date date = new Date();
        // Created and updated times share one Date instance, so they are equal.
        stdAlteration.setCreatedAt(date);
        stdAlteration.setUpdatedAt(date);
        stdAlteration.setSemester(majorShuntAduit.getStdApply().getConfig().getSemester());
        stdAlteration.setType(alterType);
        return stdAlteration;
    }

    /**
     * Gathers the target values that gen compares against, using property paths that match the
     * PropertyMeta names. Both department and majorDepart come from the first journal of the
     * target major, so that major must have at least one journal.
     */
    private StdAlterInfo buildAlterInfo(MajorShuntAduit majorShuntAduit, StdAlterType type) {
        StdAlterInfo alterInfo = new StdAlterInfo();
        //学生
        alterInfo.setStd(majorShuntAduit.getStdApply().getStudent());
        alterInfo.setDepartment(((MajorJournal) majorShuntAduit.getStdVolunte().getMajor().getJournals().get(0)).getDepart());
        alterInfo.setMajorDepart(((MajorJournal) majorShuntAduit.getStdVolunte().getMajor().getJournals().get(0)).getDepart());
        //专业
        alterInfo.setMajor(majorShuntAduit.getStdVolunte().getMajor());
        //班级
        alterInfo.setAdminclass(majorShuntAduit.getStdApply().getAdminclasss());
        //培养方案
        MajorPlan majorPlan = genMajorPlan(majorShuntAduit);
        // The program stays null when no current major plan matches, and gen then records that
        // property as unchanged.
        Program program = null;
        if(majorPlan!=null){
            program = majorPlan.getProgram();
        }
        alterInfo.setProgram(program);

        alterInfo.setGrade(majorShuntAduit.getStdApply().getStudent().getGrade());
        // Starts from the student's current graduation date, which must be non-null. The year is
        // then shifted by the difference between the two majors' durations.
        java.sql.Date targetGraduateOn = new java.sql.Date(majorShuntAduit.getStdApply()
                .getStudent().getGraduateOn().getTime());
        if(null!=alterInfo.getGrade()){
            // Each duration is truncated to an int before subtracting. A move from a 4.0 to a 5.0
            // major adds one year, while 4.0 to 4.5 adds none. getYear and setYear use the same
            // offset, so the result is simply the old year plus addGraduateYear.
            int addGraduateYear = (int)majorShuntAduit.getStdVolunte().getMajor().getDuration().floatValue() - (int)majorShuntAduit.getStdApply().getStudent().getMajor().getDuration().floatValue();
            targetGraduateOn.setYear(majorShuntAduit.getStdApply().getStudent()
                    .getGraduateOn().getYear() + addGraduateYear);
        }

        alterInfo.setGraduateOn(targetGraduateOn);
        alterInfo.setStatus(type.getStatus());
        // The literal is the receiver here, so this is true when the status name equals that
        // literal or is a trailing part of it. Any other name marks the student as not in school.
        if("在校".endsWith(type.getStatus().getName())){
            alterInfo.setInschool(true);
        }else{
            alterInfo.setInschool(false);
        }
        return alterInfo;
    }
    
    /**
     * Loads the PropertyMeta entries grouped under the "studentJournal" and "student" owner metas.
     * It builds one item for each property whose value changes, plus one for grade.
     */
    private Set<StdAlterationItem> genAlterationItems(StdAlteration alteration, StdAlterInfo alterInfo)
    throws RuntimeException {
        Set<StdAlterationItem> items = new HashSet<StdAlterationItem>();
        List<PropertyMeta> metas = this.entityDao.get(PropertyMeta.class, "meta.name", new Object[]{"studentJournal", "student"});
        StudentJournal journal = null;
        Student student = alteration.getStd();
        Date date = new Date();
        Set<StudentJournal> journals = student.getJournals();
        // Chooses a current journal, meaning one with no end date, or one where now lies strictly
        // between its begin and end. If several qualify, the last one met in the set's iteration
        // order wins.
        for(StudentJournal studentJournal: journals){
            if(null==studentJournal.getEndOn()||(date.before(studentJournal.getEndOn()) && date.after(studentJournal.getBeginOn()))){
                journal = studentJournal;
            }
        }
        // When no journal is current, any journal from the set is used instead.
        if ((journal == null) && 
                (CollectUtils.isNotEmpty(journals))) {
                journal = (StudentJournal)journals.iterator().next();
        }
        
        if (journal == null) {
            // This exception is caught in genStdAlteration, which prints it and returns null.
            throw new RuntimeException("Student " + student.getName() + "[" + student.getCode() + "] have no journals");
        }
        // The chosen journal's major is set to the student's current major before old values are
        // read. The journal's major.id therefore compares the student's major with the target
        // major.
        journal.setMajor(alteration.getStd().getMajor());
        for (PropertyMeta meta : metas) {
           // gen returns null for unchanged properties, and those are left out of the set.
           StdAlterationItem item = gen(meta, student, journal,alterInfo);
           if(item != null) {
                item.setAlteration(alteration);
                items.add(item);
          }
        }
        
      return items;	
    }
    
    
    /**
     * Reads the old value from the journal for journal metas, from the student's first
     * StudentProgram id for "program.id", and from the student for every other meta. A property
     * that cannot be read leaves the old value null rather than failing.
     */
    private StdAlterationItem gen(PropertyMeta meta, Student std, StudentJournal journal, StdAlterInfo alterInfo) {
        Object value;
        Object oldValue = null;
        try {
          if("studentJournal".equals(meta.getMeta().getName())) {
              oldValue = PropertyUtils.getProperty(journal, meta.getName());
          } else if("program.id".equals(meta.getName())){
             List<StudentProgram> programs = entityDao.get(StudentProgram.class, "std", std);
             if(!programs.isEmpty()) {
                oldValue = programs.iterator().next().getId();
             }
          } else {
            oldValue = PropertyUtils.getProperty(std, meta.getName());
            System.out.println(std.getGraduateOn());
          }
        }
        catch (Exception e)
        {}
        try {
          // The new value is read from alterInfo by the same property path, and becomes null if
          // that path does not exist there.
          value = PropertyUtils.getProperty(alterInfo, meta.getName());
        }
        catch (Exception e)
        {
          value = null;
        }
        // Grade always produces an item, with old and new both set to the student's current grade,
        // so it appears in every alteration.
        if("grade".equals(meta.getName())) {
          StdAlterationItem item = Model.newInstance(StdAlterationItem.class);
          item.setMeta(meta);
          item.setOldvalue(std.getGrade());
          item.setNewvalue(std.getGrade());
          return item;
        }
        // For example, a major.id that goes from 12 to 15 gives an item with old "12" and new
        // "15". A null new value is stored as the old value, so the item then shows no change.
        if(!Objects.equals(oldValue, value)) {
          StdAlterationItem item = Model.newInstance(StdAlterationItem.class);
          item.setMeta(meta);
          item.setOldvalue(null == oldValue ? null : oldValue.toString());
          item.setNewvalue(null == value ? item.getOldvalue() : value.toString());
          return item;
        }
        return null; 
    }

    /**
     * Finds a plan whose program matches the target major and the student's education, grade and
     * student type, and whose program has no invalid date or one still in the future. The first
     * match is returned, or null when there is none.
     */
    public MajorPlan genMajorPlan(MajorShuntAduit majorShuntAduit){
        OqlBuilder<MajorPlan> query = OqlBuilder.from(MajorPlan.class, "plan");
        query.where("(plan.program.major = :major)", majorShuntAduit.getStdVolunte().getMajor());
        query.where("(plan.program.education = :education)", majorShuntAduit.getStdApply().getStudent().getEducation());// 学历层次
        query.where("(plan.program.grade = :grade)", majorShuntAduit.getStdApply().getStudent().getGrade());// 年级
        query.where("(plan.program.stdType = :stdType)", majorShuntAduit.getStdApply().getStudent().getType());// 学生阶段
        Date now = new Date();
        query.where("(plan.program.invalidOn is null or :now1 < plan.program.invalidOn)", now);
        List<MajorPlan> majorPlans = (List<MajorPlan>) entityDao.search(query);
        
        MajorPlan majorPlan = null;
        if (CollectUtils.isNotEmpty(majorPlans)) {
            majorPlan = majorPlans.get(0);
        }
        return majorPlan;
    }
    
    /**
     * Applies the shunt for a config by processing every audit passed at the admin level that
     * still has a linked volunteer. Audits passed only at the college level are not included. An
     * exception from one record propagates and leaves the later records unprocessed in this call.
     */
    @Override
    public void majorShuntEffect(MajorShuntConfig majorShuntConfig, User loginUser, String ip){
        OqlBuilder<MajorShuntAduit> query = OqlBuilder.from(MajorShuntAduit.class.getName(), "majorShuntAduit");
        query.where("majorShuntAduit.stdApply.config = :majorShuntConfig",majorShuntConfig);
        query.where("majorShuntAduit.auditStatus = :auditStatus",MajorShuntApplyState.ADMIN_PASSED);
        query.where("majorShuntAduit.stdVolunte is not null ");
        List<MajorShuntAduit> majorShuntAduits =(List<MajorShuntAduit>)entityDao.search(query);
        for(MajorShuntAduit majorShuntAduit : majorShuntAduits){
            changeStdMajor(majorShuntAduit, loginUser, ip);
        }
    }

    /**
     * Sets the changeAduit flag on the first audit record of the given application. If the
     * application has no audit record, nothing is saved.
     */
    @Override
    public void changeAduit(MajorShuntStdApply majorShuntStdApply) {
        OqlBuilder<MajorShuntAduit> query = OqlBuilder.from(MajorShuntAduit.class.getName(), "majorShuntAduit");
        query.where("majorShuntAduit.stdApply.id = :majorShuntStdApplyId",majorShuntStdApply.getId());
        MajorShuntAduit majorShuntAduit = null;
        List<MajorShuntAduit> majorShuntAduits =(List<MajorShuntAduit>)entityDao.search(query);
        if(CollectUtils.isNotEmpty(majorShuntAduits)){
            majorShuntAduit = majorShuntAduits.get(0);
            majorShuntAduit.setChangeAduit(true);
        } else {
            return;
        }
        entityDao.saveOrUpdate(majorShuntAduit);
    }

    @Override
    public void backAduit(List<MajorShuntAduit> majorShuntAduits, Integer type) {
        List<MajorShuntAduit> updateRecord = CollectUtils.newArrayList();
        List<MajorShuntStdApply> updateApplys = CollectUtils.newArrayList();
        if(type != null && type == 2){
            for(MajorShuntAduit majorShuntAduit : majorShuntAduits){
                majorShuntAduit.setCollageAuditStatus(MajorShuntApplyState.ADMITING);
                MajorShuntStdApply apply = majorShuntAduit.getStdApply();
                apply.setIsAduitCollageStatus(null);
                // At the college level, the volunteer and admin class are cleared only when the
                // admin-level audit is also back at ADMITING. Otherwise a placement made at the
                // admin level is kept.
                if(majorShuntAduit.getAuditStatus() == MajorShuntApplyState.ADMITING){
                    majorShuntAduit.setStdVolunte(null);
                    apply.setAdminclasss(null);
                }
                updateRecord.add(majorShuntAduit);
                updateApplys.add(apply);
            }
        } else {
            for(MajorShuntAduit majorShuntAduit : majorShuntAduits){
                majorShuntAduit.setAuditStatus(MajorShuntApplyState.ADMITING);
                MajorShuntStdApply apply = majorShuntAduit.getStdApply();
                apply.setIsAduitStatus(null);
                majorShuntAduit.setStdVolunte(null);
                apply.setAdminclasss(null);
                updateRecord.add(majorShuntAduit);
                updateApplys.add(apply);
            }
        }
        // Applications and audit records are saved together after every status has been changed in
        // memory.
        entityDao.saveOrUpdate(updateApplys,updateRecord);
    }

    /**
     * Maps each audit id to display strings in the form "volunteer full name:major name[major
     * code]", one per volunteer of its application, in the order the apply service returns them.
     * Every volunteer must have a major and a volunteer type.
     */
    @Override
    public Map<Long ,List<String>> genVolunteStrMap(List<MajorShuntAduit> majorShuntAduits){
        Map<Long ,List<String>> volunteStrMap = CollectUtils.newHashMap();
        List<MajorShuntStdVolunte> voluntes = null;
        List<String> strings = null;
        String volunteStr = null;
        for(MajorShuntAduit majorShuntAduit : majorShuntAduits){
            voluntes = majorShuntStdApplyService.genStdVolunte(majorShuntAduit.getStdApply(),null, null, null );
            strings = CollectUtils.newArrayList();
            for(MajorShuntStdVolunte volunte : voluntes){
                volunteStr = volunte.getVolunte().getFullName() + ":" + volunte.getMajor().getName() + "[" + volunte.getMajor().getCode() + "]";
                strings.add(volunteStr);
            }
            volunteStrMap.put(majorShuntAduit.getId(),strings);
        }
        return volunteStrMap;
    }

    /**
     * Maps each course required by the config to whether the student has a passed grade record for
     * it with status 2. Grades are limited to the config's semesters when any are set. One query
     * runs per course, and a course with no such grade maps to false.
     */
    @Override
    public Map<Long, Boolean> genCoursePassMap(MajorShuntAduit majorShuntAduit) {
        Map<Long ,Boolean> courseMap = CollectUtils.newHashMap();
        Set<Course> courses = majorShuntAduit.getStdApply().getConfig().getCourses();
        List<CourseGrade> grades = null;
        for(Course course : courses){
            OqlBuilder<CourseGrade> query = OqlBuilder.from(CourseGrade.class, "grade");
            query.where("grade.std.code = :sno", majorShuntAduit.getStdApply().getStudent().getCode());
            query.where("grade.status = :status", 2);
            query.where("grade.course = :course", course);
            query.where("grade.passed = :passed", true);
            if(CollectUtils.isNotEmpty(majorShuntAduit.getStdApply().getConfig().getSemesters())){
                query.where("grade.semester in (:semesters)", majorShuntAduit.getStdApply().getConfig().getSemesters());
            }
            grades = entityDao.search(query);
            if(CollectUtils.isNotEmpty(grades)){
                courseMap.put(course.getId(),true);
            } else {
                courseMap.put(course.getId(),false);
            }
        }

        return courseMap;
    }

    /**
     * Dependency setter. The apply service it sets is used to create, confirm and look up
     * applications and volunteers in this class.
     */
    public void setMajorShuntStdApplyService(MajorShuntStdApplyService majorShuntStdApplyService) {
        this.majorShuntStdApplyService = majorShuntStdApplyService;
    }

    public void setAlterationCodeGenerator(
            AlterationCodeGenerator alterationCodeGenerator) {
        this.alterationCodeGenerator = alterationCodeGenerator;
    }

    public void setCoursePlanProvider(CoursePlanProvider coursePlanProvider) {
        this.coursePlanProvider = coursePlanProvider;
    }

    public void setStudentManager(StudentManager studentManager) {
        this.studentManager = studentManager;
    }


    /**
     * 获取专业和学生对应所有班级
     */
    @Override
    public List<Adminclass> getAdminclass(Major major, Student student) {
        // The empty list is replaced by the search result, which holds the admin classes of the
        // major in the student's grade. Classes that are already full are then removed.
        List<Adminclass> adminclasses = CollectUtils.newArrayList();
        adminclasses = entityDao.search(OqlBuilder.from(Adminclass.class, "adminclass")
                .where("adminclass.major = :major", major)
                .where("adminclass.grade = :grade", student.getGrade()));
        filterFullAdminclasses(adminclasses);
        return adminclasses;
    }

    /**
     * 过滤已满班级
     */
    public void filterFullAdminclasses(List<Adminclass> adminclasses){
        // Modifies the given list in place, so it must be mutable. A null or empty list is left as
        // it is.
        if(adminclasses==null || adminclasses.isEmpty()){
            return;
        }
        Set<Adminclass> removeKeys = CollectUtils.newHashSet();
        for(Adminclass adminclass : adminclasses){
            int planCount = adminclass.getPlanCount();
            int stdCount = adminclass.getStudents().size();
            // A class counts as full once its student count reaches its plan count. With a plan
            // count of 30, a class of 30 students is removed while a class of 29 is kept.
            if (planCount <= stdCount) {
                removeKeys.add(adminclass);
            }
        }
        // Removal goes through a set, so every entry equal to a full class is dropped from the
        // list.
        adminclasses.removeAll(removeKeys);
    }
}
