/* Stand-in for the EAMS host class of that name: the class-unit times (作息时间) of a project, for one campus or (campus empty) all. */
package com.ekingstar.eams.base;

import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.IntegerIdObject;

import com.ekingstar.eams.core.Project;

@Entity(name = "com.ekingstar.eams.base.TimeSetting")
public class TimeSetting extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  @ManyToOne
  private Project project;

  @ManyToOne
  private Campus campus;

  /** 小节序号 -> 小节 */
  @OneToMany(mappedBy = "setting")
  @MapKey(name = "indexno")
  private Map<Integer, CourseUnit> defaultUnits = CollectUtils.newHashMap();

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Project getProject() {
    return project;
  }

  public void setProject(Project project) {
    this.project = project;
  }

  public Campus getCampus() {
    return campus;
  }

  public void setCampus(Campus campus) {
    this.campus = campus;
  }

  public Map<Integer, CourseUnit> getDefaultUnits() {
    return defaultUnits;
  }

  public void setDefaultUnits(Map<Integer, CourseUnit> defaultUnits) {
    this.defaultUnits = defaultUnits;
  }
}
