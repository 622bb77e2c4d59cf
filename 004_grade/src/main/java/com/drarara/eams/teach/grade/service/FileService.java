package com.drarara.eams.teach.grade.service;

import com.drarara.eams.teach.grade.model.StdGradeApplyNewBean;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Stores and fetches the files attached to grade applications.
 */
public interface FileService {
    /**
     * This is the name of a configuration property, not a path. Its value is read from
     * configuration to get the upload folder.
     */
    public static final String GRADEAPPLY_FILE_PATH = "gradeapply.intern.file.path";

    /**
     * 上传文件
     *
     * @param attachment 成绩申请单
     * @param tmpFile    文件
     * @param fileName   文件名称
     * @param subDir     子目录
     * @param configKey  文件夹配置
     * @return 成功为null
     */
    public String uploadFile(StdGradeApplyNewBean attachment, File tmpFile, String fileName, String subDir, String configKey);

    /**
     * 下载文件
     *
     * @param zipName     文件zip后的名称
     * @param attachments 下载的申请单
     * @throws IOException
     */
    public void downloadFile(List<StdGradeApplyNewBean> attachments, String zipName) throws IOException;


}
