/*
 * Applies imported exam-status rows to exam records that already exist in one exam batch. For each
 * finished row it finds the lesson by number within the batch's semester and checks that the batch
 * covers that lesson. It then copies status, remark and exam type onto the student's single
 * matching record and queues that record in the inherited toSave collection. Each mismatch is
 * reported as a row failure instead.
 */
package com.drarara.eams.teach.exam.service.listener;

import com.ekingstar.eams.teach.exam.ExamBatch;
import com.ekingstar.eams.teach.lesson.ExamTake;
import com.ekingstar.eams.teach.lesson.Lesson;

import java.util.List;

import org.beangle.commons.bean.transformers.PropertyTransformer;
import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.EntityDao;
import org.beangle.commons.transfer.TransferResult;

/**
 * 考试状态监听器
 */
public class ExamStatusImportListener extends
		com.ekingstar.eams.teach.exam.service.listener.ExamStatusImportListener {
	
	public ExamStatusImportListener(EntityDao entityDao, ExamBatch examBatch,
			String template) {
		super(entityDao, examBatch, template);
	}

	@Override
	public void onItemFinish(TransferResult tr) {
		ExamTake examTake = (ExamTake) importer.getCurrent();
		// Rows missing the student, status or exam type are skipped, and no failure is recorded
		// for them.
		if(null==examTake.getStd()||null==examTake.getExamStatus()||null==examTake.getExamType()){
			return;
		}
		String lessonNo = (String) importer.getCurData().get("lesson.no");
		List<Lesson> lessons = entityDao.get(
				Lesson.class, new String[]{"no","semester"},
				new Object[]{lessonNo, examBatch.getSemester()});
		Lesson lesson = null;
		// Exactly one lesson must match the number and semester; zero or several matches both fall
		// to the not-found failure below.
		if (!lessons.isEmpty() && lessons.size() <= 1) {
			lesson = (Lesson) lessons.get(0);
			// The batch's lesson entries are mapped to their lesson property, so membership is
			// tested against the lessons themselves.
			List<Lesson> exists = CollectUtils.collect(examBatch.getLessons(), new PropertyTransformer("lesson"));
			if(!exists.contains(lesson)){
				tr.addFailure("本批次不包含此教学任务", lesson.getNo());
				return;
			}
			
			List<ExamTake> examTakes = entityDao.get(
					ExamTake.class, new String[]{"std","examBatch","lesson"}, new Object[]{examTake.getStd(),examBatch,lesson});
			if(!examTakes.isEmpty() && examTakes.size()<=1){
				//如果存在,则设置状态等属性信息
				ExamTake take = (ExamTake) examTakes.get(0);
				take.setExamStatus(examTake.getExamStatus());
				take.setRemark(examTake.getRemark());
				take.setExamType(examTake.getExamType());
				toSave.add(take);
				
			}else{
				tr.addFailure("本批次下找不到该考生记录", examTake.getStd().getCode()+"-"+lessonNo+"-"+examTake.getExamType().getName());
				return ;
			}
			
		} else {
			tr.addFailure("无法找到教学任务", lessonNo);
			return;
		}
		
	}
}
