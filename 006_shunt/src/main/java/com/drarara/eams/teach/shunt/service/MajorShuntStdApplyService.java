package com.drarara.eams.teach.shunt.service;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Major;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.drarara.eams.teach.shunt.model.MajorShuntAduit;
import com.drarara.eams.teach.shunt.model.MajorShuntApplyState;
import com.drarara.eams.teach.shunt.model.MajorShuntConfig;
import com.drarara.eams.teach.shunt.model.MajorShuntSetting;
import com.drarara.eams.teach.shunt.model.MajorShuntStdApply;
import com.drarara.eams.teach.shunt.model.MajorShuntStdVolunte;
import com.drarara.eams.teach.shunt.model.StdApplyVolunteType;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.beangle.security.blueprint.User;

/**
 * 学生填报申请
 * 
 */
public interface MajorShuntStdApplyService {

    /**
     * 查询学生申请
     * 
     * @param student
     * @param config
     * @return
     */
    MajorShuntStdApply genStdApply(Student student, MajorShuntConfig config);

    /**
     * 查询学生志愿
     * 
     * @param stdApply
     * @param int1
     * @param waitAdmiting
     * @param major
     * @return
     */
    List<MajorShuntStdVolunte> genStdVolunte(MajorShuntStdApply stdApply, StdApplyVolunteType int1,
            MajorShuntApplyState waitAdmiting, Major major);

    /**
     * 生成培养计划审核
     * 
     * @param stdApply
     * @param stdVolunte
     * @param pass
     */
    MajorShuntAduit genStdShuntAduit(MajorShuntStdApply stdApply,
            MajorShuntStdVolunte stdVolunte, MajorShuntApplyState pass);

    /**
     * 校验该学生是否存在其他的违反规则的申请
     * 
     * @param student
     * @param config
     */
    boolean isExistsSecondMajorConfig(Student student, MajorShuntConfig config);

    /**
     * 比较成绩替代学分<br>
     * true 通过,false不通过
     * 
     * @param credit
     * @param gpa
     */
    boolean compareCreditOrGpa(Float credit, Float gpa);

    /**
     * 比较成绩替代课程<br>
     * true 通过,false不通过
     * 
     * @param student
     * @param config
     * @param semesters
     */
    boolean compareCourse(Student student, MajorShuntConfig config, Set<Semester> semesters);

    /**
     * 查询志愿的方式
     * 
     * @param stdApply
     */
    Object[] genStdApplyVolunteType(MajorShuntStdApply stdApply);

    /**
     * 新增申请
     * 
     * @param student
     * @param config
     * @param address
     * @param ach
     * @param applyType
     * @return
     */
    MajorShuntStdApply newStdApply(User owner, Student student, MajorShuntConfig config,
            String address, Boolean ach, String applyType);

    /**
     * 查询绩点和学分的map
     * 
     * @param student
     * @param semesters
     * @return
     */
    Map<String, Float> genGpaAndCreditMap(Student student, Set<Semester> semesters);

    /**
     * 升学申请
     * 
     * @param student
     * @param config
     * @param address
     * @return
     */
    MajorShuntStdApply updateStdApply(Student student, MajorShuntConfig config, String address,
            Boolean ach, String applyType);

    /**
     * 学生志愿排序
     * 
     * @param stdApply
     */
    void sortStdApplyVolunte(MajorShuntStdApply stdApply);

    /**
     * 移动调整学生志愿
     * 
     * @param selStdVolunte
     * @param order
     */
    void moveStdApplyVolunte(MajorShuntStdVolunte selStdVolunte, String order);

    /**
     * 创建学生的志愿
     * 
     * @param stdApply
     * @param major
     */
    void createMajorShuntStdVolunte(MajorShuntStdApply stdApply, Major major);

    /**
     * 查询可以申请的专业
     * 
     * @param stdApply
     * @return
     */
    List<MajorShuntSetting> filterMajorShuntSeting(MajorShuntStdApply stdApply);

    /**
     * 
     * 判断该学生是否被录取为该专业
     * 
     * @param stdApply
     * @return
     */
    boolean confirmMajorShuntSeting(MajorShuntStdApply stdApply, MajorShuntSetting major);

    /**
     * 查询学生选调的课程
     * 
     * @param student
     * @param semesters
     * @return
     */
    List<CourseGrade> genCourseGrades(Student student, Set<Semester> semesters);

    /**
     * 学生填报申请完成确认=>更新状态改为提交申请
     * 
     * @param stdApply
     */
    void confirmMajorShuntApply(MajorShuntStdApply stdApply);

    /**
     * 查询信息是否完整<br>
     * true 完整,false 不完整
     * 
     * @param stdApply
     * @return
     */
    boolean checkMajorShuntApply(MajorShuntStdApply stdApply);

    /**
     * 编辑
     * 
     * @param stdApply
     */
    void editApply(MajorShuntStdApply stdApply);

    /**
     * 查询学生的志愿
     * 
     * @param student
     * @return
     */
    List<MajorShuntStdApply> genStdApply(Student student);

    /**
     * 选课课程成绩绩点
     * 
     * @param student
     * @return
     */
    List<CourseGrade> genCourseGrades(Student student);

    /**
     * 根据录取信息更新下学生的状志愿...
     * 
     * @param aduits
     */
    void updateShunt(List<MajorShuntAduit> aduits);

    /**
     * 查询学生提交申请的状态
     * 
     * @param stdMinorApplies
     * @return
     */
    Map<Long, String> genSubmitStatus(List<MajorShuntStdApply> stdMinorApplies);

    /**
     * 根据配置申请生成状态串 提交志愿的状态
     * 
     * @param configs
     * @param student
     * @return
     */
    Map<Long, String> genSubmitStatus(List<MajorShuntConfig> configs, Student student);

}
