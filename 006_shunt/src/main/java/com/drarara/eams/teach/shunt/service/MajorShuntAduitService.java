package com.drarara.eams.teach.shunt.service;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.core.Major;
import com.ekingstar.eams.core.Student;
import com.drarara.eams.teach.shunt.model.MajorShuntAduit;
import com.drarara.eams.teach.shunt.model.MajorShuntConfig;
import com.drarara.eams.teach.shunt.model.MajorShuntSetting;
import com.drarara.eams.teach.shunt.model.MajorShuntStdApply;
import com.drarara.eams.teach.shunt.model.MajorShuntStdVolunte;

import java.util.List;
import java.util.Map;

import org.beangle.security.blueprint.User;

/**
 * 学生录取服务类
 * 
 */
public interface MajorShuntAduitService {

    /**
     * 根据专业和学生查询班级
     * 
     * @param major
     * @param adminclass
     * @return
     */
    List<Adminclass> getAdminclass(Major major, Student adminclass);

    /**
     * 确认录取志愿
     * 
     * @param stdVolunte
     */
    void confirmVolunte(MajorShuntStdVolunte stdVolunte, MajorShuntAduit stdAduit, String wayOfAduit);

    /**
     * 取消一个志愿的录取状态
     * 
     * @param stdAduit
     */
    void unConfirmVolunte(MajorShuntAduit stdAduit, String wayOfAduit);

    /**
     * 导入学生的确认录取的情况
     * 
     * @param student
     * @param major
     * @param semester
     * @param adminclass
     * @param config
     * @param code
     *            专业方向
     */
    void importStdMajor(Student student, Major major, Semester semester, Adminclass adminclass,
            MajorShuntConfig config, String code);

    /**
     * 异动学生录取专业
     * 
     * @param stdAduit
     */
    void changeStdMajor(MajorShuntAduit stdAduit, org.beangle.security.blueprint.User user,
            String address);

    /**
     * 生成抽签编号
     * 
     * @param config
     * @return
     */
    List<MajorShuntSetting> genMajorShuntSeting(MajorShuntConfig config);

    /**
     * 根据申请生成录取信息
     * 
     * @param student
     * @param config
     * @return
     */
    MajorShuntAduit genStdAduit(Student student, MajorShuntConfig config);

    /**
     * 保存录取信息
     * 
     * @param student
     * @param config
     * @param shuntSeting
     */
    void saveEnrolment(Student student, MajorShuntConfig config, MajorShuntSetting shuntSeting,
            String thisAppliedSoution, String code, String userCode);

    /**
     * The user and address pair is the same one changeStdMajor takes. The final modifiers on these
     * interface parameters do not bind implementations. User is written fully qualified, but it is
     * the same type as the imported org.beangle.security.blueprint.User.
     */
    void majorShuntEffect(final MajorShuntConfig config, final org.beangle.security.blueprint.User user,
            final String address);

    /**
     * 重置升学录取情况
     * 
     * @param stdApply
     */
    @SuppressWarnings("unchecked")
    void changeAduit(MajorShuntStdApply stdApply);

    /**
     * 恢复学生的原来专业
     * 
     * @param stdAduit
     * @param shunt
     *            恢复到历史状态
     */
    void backAduit(List<MajorShuntAduit> stdAduit, Integer shunt);

    /**
     * 根据录取查询学生的公布志愿和历史志愿组成的志愿串
     * 
     * @param stdAduits
     * @return
     */
    Map<Long, List<String>> genVolunteStrMap(List<MajorShuntAduit> stdAduits);
    
    /**
     * 根据studentMajorShunt查询学生此课程是否已经通过<br>
     * Map[key=>课程id,value=>通过状态]
     * @param studentMajorShunt
     * @return
     */
    Map<Long, Boolean> genCoursePassMap(MajorShuntAduit studentMajorShunt);

}
