/*
 * Stores the files attached to grade application beans on disk and serves them back. uploadFile
 * checks size and extension, resolves the target folder from a configuration key and writes the
 * temporary file under a freshly generated name. dirtyWork then confirms the write and removes the
 * bean's previous file before the attachment record is updated and saved. downloadFile copies
 * every stored file that still exists into temporary folders, sends one file directly or several
 * as a zip, and removes the temporary copies afterwards.
 */
package com.drarara.eams.teach.grade.service;

import com.ekingstar.eams.thesis.result.model.Attachment;
import com.ekingstar.eams.thesis.result.model.AttachmentBean;
import com.ekingstar.eams.web.util.DownloadHelper;
import com.ekingstar.eams.web.util.UploadHelper;
import com.drarara.eams.teach.grade.model.StdGradeApplyNewBean;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.struts2.ServletActionContext;
import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.config.property.PropertyConfig;
import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.lang.Arrays;
import org.beangle.commons.lang.Strings;
import org.beangle.ems.util.ZipUtils;

public class FileServiceImpl extends BaseServiceImpl implements FileService {

    /**
     * Injected through setConfig; getFilePath reads the upload root from it by key.
     */
    protected PropertyConfig config;
    //可支持的文件类型
    protected static final List<String> SUFFIXS = CollectUtils.newArrayList("PDF", "JPEG"
            , "JPG");

    //上传文件压缩格式
    protected static final String ZIPMIMETYPE = ".zip";

    //文件限制大小(10M)
    protected static final int FILELIMITSIZE = 10485760;

    /**
     * Returns null on success, or a user message on the first failed check. Nothing is written to
     * disk before the size, type and folder checks pass.
     */
    public String uploadFile(StdGradeApplyNewBean attachment, File tmpFile, String fileName, String subDir, String configKey) {
        if (!isFileLegal(tmpFile)) return "导入的文件不合法,不能超过10M";

        if (!isFileSupported(fileName)) return "不支持的文件类型";

        String path = getFilePath(subDir, configKey);
        //防止文件夹配置为null被存储到数据库中
        if (Strings.isBlank(path)) return "上传失败-请配置系统参数:" + configKey;
        // A bean without an attachment gets a new AttachmentBean, whose null path and name make
        // dirtyWork skip deleting any old file.
        Attachment file = attachment.getAttachment();
        if (file == null) {
            file = new AttachmentBean();
            attachment.setAttachment(file);
        }
        Date date = new Date();
        String name = genFileName(date);
        UploadHelper.upload(path + name, tmpFile, false, false);
        // This must run before the fields below are overwritten, because dirtyWork reads the old
        // path and name from the attachment to delete the previous file.
        String msg = dirtyWork(attachment, path, name);
        if (Strings.isNotBlank(msg)) return msg;
        file.setFileSize((int) tmpFile.length());
        file.setPathName(path);
        file.setFileName(fileName);
        file.setName(name);
        // The mime type keeps the dot, so "scan.pdf" is stored as ".pdf".
        file.setMimeType(fileName.substring(fileName.lastIndexOf(".")));
        entityDao.saveOrUpdate(new Object[]{file});
        return null;
    }

    public void downloadFile(List<StdGradeApplyNewBean> attachments, String zipName) throws IOException {
        List<String> fileNames = CollectUtils.newArrayList();
        List<File> tmpFiles = CollectUtils.newArrayList();
        String tmpPath = FileUtils.getTempDirectoryPath();
        for (StdGradeApplyNewBean attachment : attachments) {
            if (null != attachment.getAttachment()) {
                File source = new File(attachment.getAttachment().getPathName()
                        + attachment.getAttachment().getName());
                if (source.exists()) {
                    // Each copy gets its own fresh temporary folder. With more than one bean the
                    // bean id is prefixed, so beans 7 and 9 both holding "a.pdf" become "7_a.pdf"
                    // and "9_a.pdf" in the zip.
                    File dest = new File(tmpPath + File.separator + genFileName(new Date()) + File.separator
                            + (attachments.size() > 1 ? attachment.getId() + "_" : "")
                            + FilenameUtils.getName(attachment.getAttachment().getFileName()));
                    FileUtils.copyFile(source, dest);
                    fileNames.add(dest.getAbsolutePath());
                    tmpFiles.add(dest);
                }
            }
        }

        if (!fileNames.isEmpty()) {
            if (fileNames.size() == 1) {
                DownloadHelper.download(ServletActionContext.getRequest(), ServletActionContext.getResponse(),
                        tmpFiles.get(0));
            } else {
                File zipfile = ZipUtils.zip(fileNames, tmpPath + File.separator + genFileName(new Date()) + ZIPMIMETYPE);
                DownloadHelper.download(ServletActionContext.getRequest(), ServletActionContext.getResponse(),
                        zipfile, zipName);
                // The zip is removed after sending; the copies themselves are removed with their
                // folders below.
                FileUtils.deleteQuietly(zipfile);
            }
            for (File file : tmpFiles) {
                FileUtils.deleteQuietly(file.getParentFile());
            }
        } else {
            // When none of the beans has a stored file on disk, nothing is sent and an IOException
            // is thrown.
            throw new IOException();
        }
    }

    /**
     * 判断上传的文件类型是否支持
     *
     * @param fileName
     * @return
     */
    protected boolean isFileSupported(String fileName) {
        // Compares the text after the last dot, upper-cased, so "Photo.jpg" passes as "JPG"; a
        // name with no dot is compared as a whole.
        return Strings.isNotBlank(fileName) && SUFFIXS.contains(fileName
                .substring(fileName.lastIndexOf(".") + 1).toUpperCase());
    }

    /**
     * 判断上传的文件大小是否超出规定
     *
     * @param file
     * @return
     */
    protected boolean isFileLegal(File file) {
        // True only for an existing file of at most 10485760 bytes; a file one byte larger fails.
        return !(file == null || !file.exists()) && file.length() <= FILELIMITSIZE;
    }

    /**
     * 校验上传的文件已写入目录,成功后删除旧的附件文件
     *
     * @param attachment
     * @param path
     * @param fileName
     * @return 成功为null,否则为错误信息
     */
    protected String dirtyWork(StdGradeApplyNewBean attachment, String path, String fileName) {
        File directory = new File(path);
        if (!(directory.exists() && directory.isDirectory())) return "指定的上传文件夹不存在";
        File[] files = directory.listFiles();
        boolean result = false;
        // The upload is confirmed by finding a regular file with the generated name in the target
        // folder.
        for (File file : files) {
            if (file.isFile() && file.getName().equals(fileName)) {
                result = true;
                break;
            }
        }
        if (result) {
            //是否执行删除操作
            if (attachment.isPersisted()) {
                Attachment file = attachment.getAttachment();
                if (file.getPathName() == null || file.getName() == null) return null;
                File oldDirectory = new File(file.getPathName());
                File oldFile = new File(file.getPathName() + file.getName());
                if (oldFile.exists()) {
                    FileUtils.deleteQuietly(oldFile);
                }
                if (oldDirectory.exists() && oldDirectory.isDirectory()) {
                    if (Arrays.isEmpty(oldDirectory.list()))
                        FileUtils.deleteQuietly(oldDirectory);
                }
            }
            return null;
        } else return "上传失败-未找到上传的文件";
    }

    /**
     * 目前采用uuid(32位)+时间戳(13位)
     *
     * @param date 时间戳
     * @return
     */
    protected String genFileName(Date date) {
        return UUID.randomUUID().toString().replaceAll("-", "").toUpperCase() + date.getTime();
    }

    protected String getFilePath(String subDir, String configKey) {
        Object filePath = config.get(configKey);
        //没有子文件夹
        if (null == subDir) {
            // Adds a trailing separator so callers can append the file name directly. A missing
            // key gives null, which uploadFile rejects.
            return filePath == null ? null : filePath.toString() + File.separator;
        } else {
            return filePath == null ? null : filePath.toString() + File.separator +
                    File.separator + File.separator;
        }
    }

    public void setConfig(PropertyConfig config) {
        this.config = config;
    }
}
