/*
 * Maintains ExamDelaySwitch entities, scoped to the current project and semester. edit refuses to
 * open a create form when the semester already has a switch, and calls editSetting to default the
 * semester and supply the selectable exam types. save sets the project and replaces the switch's
 * exam type set with the ids in the gaDelayTypes parameter, then delegates to saveAndForward.
 * getQueryBuilder lists the switches of the current project and semester.
 */
package com.drarara.eams.teach.exam.web.action;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.teach.code.industry.ExamType;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;
import com.drarara.eams.teach.exam.model.ExamDelaySwitch;

import java.util.List;
import java.util.regex.Pattern;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.Entity;
import org.beangle.commons.lang.Strings;

public class ExamDelaySwitchAction extends SemesterSupportAction {

    /**
     * Accepts only a comma-separated list of dotted identifiers, each optionally followed by asc
     * or desc in any case. For example, "eds.semester.code desc, eds.id" matches, while text with
     * parentheses, quotes or semicolons does not.
     */
    private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
            "\\s*[A-Za-z_][\\w.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][\\w.]*(\\s+(?i:asc|desc))?)*\\s*");

    @Override
    protected String getEntityName() {
        return ExamDelaySwitch.class.getName();
    }

    @Override
    protected void editSetting(Entity<?> entity) {
        ExamDelaySwitch eds = (ExamDelaySwitch) entity;
        Semester semester = getSemester();
        // The semester is only filled in when empty, so an existing switch keeps its own semester.
        if (null == eds.getSemester()) {
            eds.setSemester(semester);
        }

        // The exam types offered are those with delay false and a name other than the literal
        // below, ordered by code.
        OqlBuilder gaDelayTypesQuery = OqlBuilder.from(ExamType.class, "examType");
        gaDelayTypesQuery.where("examType.delay = false");
        gaDelayTypesQuery.where("examType.name <> '补考'");
        gaDelayTypesQuery.orderBy("examType.code");
        put("gaDelayTypes", entityDao.search(gaDelayTypesQuery));
    }

    public String edit() {
        ExamDelaySwitch eds = (ExamDelaySwitch) getEntity();
        Semester semester = getSemester();
        if (eds.getId() == null) {// 代表创建时
            // Any switch already stored for the semester blocks creation, whatever its project.
            List<ExamDelaySwitch> examDelaySwitches = entityDao.get(ExamDelaySwitch.class, "semester",
                    new Object[] { semester });
            if (CollectUtils.isNotEmpty(examDelaySwitches)) {
                return redirect("search", "一个学期有且仅有一个缓考申请开关！");
            }
        }
        put("examDelaySwitch", eds);
        editSetting(eds);
        return forward();
    }

    protected OqlBuilder<?> getQueryBuilder() {
        OqlBuilder<?> builder = OqlBuilder.from(getEntityName(), getShortName());
        populateConditions(builder);
        builder.where(getShortName() + ".project = :project", getProject()).where(
                getShortName() + ".semester = :semester", getSemester());
        String orderBy = get("orderBy");
        // A request orderBy value only reaches the query when it is non-blank and fully matches
        // ORDER_BY_PATTERN; otherwise no ordering is applied.
        if (Strings.isNotBlank(orderBy) && ORDER_BY_PATTERN.matcher(orderBy).matches()) {
            builder.orderBy(orderBy);
        }
        builder.limit(getPageLimit());
        return builder;
    }

    public String save() {
        ExamDelaySwitch examDelaySwitch = (ExamDelaySwitch) populateEntity(ExamDelaySwitch.class, "examDelaySwitch");
        examDelaySwitch.setProject(getProject());
        // The set is cleared before adding, so afterwards it holds exactly the submitted ids.
        // Types left unselected in the form are dropped.
        examDelaySwitch.getGaDelayTypes().clear();
        List<ExamType> ets = entityDao.get(ExamType.class, Strings.splitToInt(get("gaDelayTypes")));
        examDelaySwitch.getGaDelayTypes().addAll(ets);
        return saveAndForward(examDelaySwitch);
    }

}
