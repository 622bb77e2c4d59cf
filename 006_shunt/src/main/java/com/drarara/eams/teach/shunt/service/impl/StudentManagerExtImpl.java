/*
 * Turns a student alteration's items into an HTML summary, writing one entry for each recognised
 * property. For properties stored as ids, it loads the old and new entities through the entity DAO
 * and prints their names, while plain properties print the stored strings. Each entry is a
 * bracketed label, the old value, a separator, the new value and a closing full stop, and entries
 * are joined with <br/>.
 */
package com.drarara.eams.teach.shunt.service.impl;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.core.Direction;
import com.ekingstar.eams.core.Major;
import com.ekingstar.eams.core.code.industry.StdStatus;
import com.ekingstar.eams.student.alteration.StdAlteration;
import com.ekingstar.eams.student.alteration.StdAlterationItem;
import com.ekingstar.eams.teach.program.Program;
import com.drarara.eams.teach.shunt.service.StudentManagerExt;

import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;
import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.impl.BaseServiceImpl;

public class StudentManagerExtImpl
  extends BaseServiceImpl
  implements StudentManagerExt
{
  /**
   * Returns an empty string when the alteration has no items; otherwise items are visited in the
   * iteration order of getItems.
   */
  public String genDiffOperationStr(StdAlteration stdAlteration)
  {
    if (CollectUtils.isNotEmpty(stdAlteration.getItems()))
    {
      StringBuffer sb = new StringBuffer();
      Iterator<StdAlterationItem> it = stdAlteration.getItems().iterator();
      while (it.hasNext())
      {
        StdAlterationItem item = it.next();
        String propertyMetaName = item.getMeta().getName();
        String oldvalue = item.getOldvalue();
        String newvalue = item.getNewvalue();
        // The separator is added before the property name is checked. An unrecognised item after
        // earlier text therefore still leaves a bare <br/>: items grade, unknown, major.id give
        // grade-entry<br/><br/>major-entry.
        if (sb.length() > 0) {
          sb.append("<br/>");
        }
        // Program ids are parsed as Long, while the other id properties below use Integer. A blank
        // value means no entity and prints an empty name, and a non-numeric value throws
        // NumberFormatException.
        if ("program.id".equals(propertyMetaName))
        {
          Long oldProgramId = StringUtils.isBlank(oldvalue) ? null : Long.valueOf(Long.parseLong(oldvalue));
          Program oldProgram = oldProgramId == null ? null : (Program)this.entityDao.get(Program.class, oldProgramId);
          Long newProgramId = StringUtils.isBlank(newvalue) ? null : Long.valueOf(Long.parseLong(newvalue));
          Program newProgram = newProgramId == null ? null : (Program)this.entityDao.get(Program.class, newProgramId);
          
          sb.append("[培养方案] ").append("修改前 ：").append(oldProgram == null ? "" : oldProgram.getName()).append(" ， ").append("修改后：").append(newProgram == null ? "" : newProgram.getName()).append("。");
        }
        else if ("majorDepart.id".equals(propertyMetaName))
        {
          Integer oldMajorDepartId = StringUtils.isBlank(oldvalue) ? null : Integer.valueOf(Integer.parseInt(oldvalue));
          Department oldMajorDepart = oldMajorDepartId == null ? null : (Department)this.entityDao.get(Department.class, oldMajorDepartId);
          Integer newMajorDepartId = StringUtils.isBlank(newvalue) ? null : Integer.valueOf(Integer.parseInt(newvalue));
          Department newMajorDepart = newMajorDepartId == null ? null : (Department)this.entityDao.get(Department.class, newMajorDepartId);
          
          // The layout is the same in every branch: label, old name, separator, new name, full
          // stop.
          sb.append("[专业所属部门] ").append("修改前 ：").append(oldMajorDepart == null ? "" : oldMajorDepart.getName()).append(" ， ").append("修改后：").append(newMajorDepart == null ? "" : newMajorDepart.getName()).append("。");
        }
        else if ("grade".equals(propertyMetaName))
        {
          // grade and graduateOn print the raw strings, so a null value appears as the text null
          // through StringBuffer.append.
          sb.append("[年级] ").append("修改前 ：").append(oldvalue).append(" ， ").append("修改后：").append(newvalue).append("。");
        }
        else if ("department.id".equals(propertyMetaName))
        {
          Integer oldDepartmentId = StringUtils.isBlank(oldvalue) ? null : Integer.valueOf(Integer.parseInt(oldvalue));
          Department oldDepartment = oldDepartmentId == null ? null : (Department)this.entityDao.get(Department.class, oldDepartmentId);
          Integer newDepartmentId = StringUtils.isBlank(newvalue) ? null : Integer.valueOf(Integer.parseInt(newvalue));
          Department newDepartment = newDepartmentId == null ? null : (Department)this.entityDao.get(Department.class, newDepartmentId);
          
          sb.append("[所属部门] ").append("修改前 ：").append(oldDepartment == null ? "" : oldDepartment.getName()).append(" ， ").append("修改后：").append(newDepartment == null ? "" : newDepartment.getName()).append("。");
        }
        else if ("major.id".equals(propertyMetaName))
        {
          Integer oldMajorId = StringUtils.isBlank(oldvalue) ? null : Integer.valueOf(Integer.parseInt(oldvalue));
          Major oldMajor = oldMajorId == null ? null : (Major)this.entityDao.get(Major.class, oldMajorId);
          Integer newMajorId = StringUtils.isBlank(newvalue) ? null : Integer.valueOf(Integer.parseInt(newvalue));
          Major newMajor = newMajorId == null ? null : (Major)this.entityDao.get(Major.class, newMajorId);
          
          sb.append("[专业] ").append("修改前 ：").append(oldMajor == null ? "" : oldMajor.getName()).append(" ， ").append("修改后：").append(newMajor == null ? "" : newMajor.getName()).append("。");
        }
        else if ("direction.id".equals(propertyMetaName))
        {
          Integer oldDirectionId = StringUtils.isBlank(oldvalue) ? null : Integer.valueOf(Integer.parseInt(oldvalue));
          Direction oldDirection = oldDirectionId == null ? null : (Direction)this.entityDao.get(Direction.class, oldDirectionId);
          Integer newDirectionId = StringUtils.isBlank(newvalue) ? null : Integer.valueOf(Integer.parseInt(newvalue));
          Direction newDirection = newDirectionId == null ? null : (Direction)this.entityDao.get(Direction.class, newDirectionId);
          
          sb.append("[专业方向] ").append("修改前 ：").append(oldDirection == null ? "" : oldDirection.getName()).append(" ， ").append("修改后：").append(newDirection == null ? "" : newDirection.getName()).append("。");
        }
        else if ("status.id".equals(propertyMetaName))
        {
          Integer oldStdStatusId = StringUtils.isBlank(oldvalue) ? null : Integer.valueOf(Integer.parseInt(oldvalue));
          StdStatus oldStdStatus = oldStdStatusId == null ? null : (StdStatus)this.entityDao.get(StdStatus.class, oldStdStatusId);
          Integer newStdStatusId = StringUtils.isBlank(newvalue) ? null : Integer.valueOf(Integer.parseInt(newvalue));
          StdStatus newStdStatus = newStdStatusId == null ? null : (StdStatus)this.entityDao.get(StdStatus.class, newStdStatusId);
          
          sb.append("[学籍状态] ").append("修改前 ：").append(oldStdStatus == null ? "" : oldStdStatus.getName()).append(" ， ").append("修改后：").append(newStdStatus == null ? "" : newStdStatus.getName()).append("。");
        }
        else if ("inschool".equals(propertyMetaName))
        {
          // Boolean.parseBoolean gives false for anything but a case-insensitive "true", including
          // null or blank, so both sides print true or false.
          sb.append("[是否在校] ").append("修改前 ：").append(Boolean.parseBoolean(oldvalue)).append(" ， ").append("修改后：").append(Boolean.parseBoolean(newvalue)).append("。");
        }
        else if ("adminclass.id".equals(propertyMetaName))
        {
          Integer oldAdminclassId = StringUtils.isBlank(oldvalue) ? null : Integer.valueOf(Integer.parseInt(oldvalue));
          Adminclass oldAdminclass = oldAdminclassId == null ? null : (Adminclass)this.entityDao.get(Adminclass.class, oldAdminclassId);
          Integer newAdminclassId = StringUtils.isBlank(newvalue) ? null : Integer.valueOf(Integer.parseInt(newvalue));
          Adminclass newAdminclass = newAdminclassId == null ? null : (Adminclass)this.entityDao.get(Adminclass.class, newAdminclassId);
          
          // A class prints as name(code), and a missing class prints just ().
          sb.append("[班级] ").append("修改前 ：").append(oldAdminclass == null ? "" : oldAdminclass.getName()).append("(").append(oldAdminclass == null ? "" : oldAdminclass.getCode()).append(")").append(" ， ").append("修改后：").append(newAdminclass == null ? "" : newAdminclass.getName()).append("(").append(newAdminclass == null ? "" : newAdminclass.getCode()).append(")").append("。");
        }
        else if ("graduateOn".equals(propertyMetaName))
        {
          sb.append("[毕业时间] ").append("修改前 ：").append(oldvalue).append(" ， ").append("修改后：").append(newvalue).append("。");
        }
      }
      // An alteration whose items are all unrecognised may yield an empty string or only
      // separators.
      return sb.toString();
    }
    return "";
  }
}
