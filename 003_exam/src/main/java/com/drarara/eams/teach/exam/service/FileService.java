package com.drarara.eams.teach.exam.service;

import com.ekingstar.eams.core.Student;
import com.drarara.eams.teach.exam.model.DelayApply;
import com.drarara.eams.teach.exam.model.DelayApplyAnnex;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * Stores and fetches delay-exam attachments. The storage root is read from a system parameter
 * whose name the caller passes in.
 */
public interface FileService {

    /**
     * 教学系统参数-缓考文件存放路径
     */
    public static final String EXAM_DELAY_FILE_PATH = "exam.delay.file.path";

    /**
     * 处理上传的缓考附件
     * @param attachment
     * @param file
     * @param fileFileName
     * @param std
     * @param config 文件上传路径的系统参数名
     */
    public DelayApplyAnnex uploadFile(DelayApply attachment, File file, String fileFileName, Student std,String config);


    /**
     * 下载缓考附件
     *
     * @param attachments 缓考申请
     * @throws IOException
     */
    public void downloadFile(List<DelayApply> attachments, String zipName, Date date)
            throws IOException;
}
