/*
 * Stores and retrieves delay-exam application attachments on the file system. uploadFile validates
 * size and extension, and builds a target directory from a system parameter and, optionally, the
 * student's department and grade. It writes the file under a generated unique name, and through
 * dirtyWork confirms it landed and removes a saved application's previous attachment. downloadFile
 * copies each application's first attachment into the temp directory under its original name. It
 * then streams one file directly, or several as a zip, through the current Struts response. Stored
 * files are addressed by fileUrl (the directory) plus name (the generated file name).
 */
package com.drarara.eams.teach.exam.service.impl;

import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.web.util.DownloadHelper;
import com.ekingstar.eams.web.util.UploadHelper;
import com.drarara.eams.teach.exam.model.DelayApply;
import com.drarara.eams.teach.exam.model.DelayApplyAnnex;
import com.drarara.eams.teach.exam.service.FileService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.struts2.ServletActionContext;
import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.config.property.PropertyConfig;
import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.entity.metadata.Model;
import org.beangle.commons.lang.Arrays;
import org.beangle.commons.lang.Strings;
import org.beangle.ems.util.ZipUtils;

public class FileServiceImpl extends BaseServiceImpl implements FileService {

    @SuppressWarnings("unchecked")
    public DelayApplyAnnex uploadFile(DelayApply attachment, File file,
                                      String fileFileName, Student std, String config) {

        //验证文件合法性
        if (!isFileLegal(file)) {
            throw new RuntimeException("导入的文件不合法,不能超过10M");
        }

        //验证文件类型
        if (!isFileSupported(fileFileName)) {
            throw new RuntimeException("不支持的文件类型");
        }

        //获取存放路径
        String path = getFilePath(std, config);
        // A missing parameter value gives a null path, and the message names the parameter key to
        // configure.
        if (Strings.isBlank(path)) {
            throw new RuntimeException("上传失败-请配置系统参数:"+config);
        }

        //构造关系
        List<DelayApplyAnnex> file1 = attachment.getAnnexes();
        // The annex list is created if absent so dirtyWork can read it; the new annex itself is
        // returned to the caller, not added to this list here.
        if (null == file1) {
            file1 = new ArrayList<>();
            attachment.setAnnexes(file1);
        }

        //文件重命名
        String name = genFileName();
        //上传
        UploadHelper.upload(path + name, file, false, false);
        //上传成功后的处理
        String msg = dirtyWork(attachment, path, name);

        // dirtyWork returns null on success; any message means the stored file was not found.
        if (Strings.isNotBlank(msg)) {
            throw new RuntimeException("上传失败-未找到上传的文件");
        }

        DelayApplyAnnex annex = Model.newInstance(DelayApplyAnnex.class);
        // fileUrl keeps the directory and name keeps the stored file name, while fileFileName is
        // the user's original name, used later when downloading.
        annex.setFileUrl(path);
        annex.setFileName(fileFileName);
        annex.setName(name);
        annex.setApply(attachment);
        return annex;
    }

    /**
     * 数据层处理
     *
     * @param attachment
     * @param path
     * @param fileName
     * @return
     */
    protected String dirtyWork(DelayApply attachment, String path,
                               String fileName) {
        // Succeeds only if a regular file with the generated name now sits directly in the upload
        // directory.
        File f = new File(path);
        if (!f.exists() || !f.isDirectory()) {
            return "指定的上传文件夹不存在";
        }
        File[] files = f.listFiles();
        boolean result = false;
        for (File file : files) {
            if (file.isFile() && file.getName().equals(fileName)) {
                result = true;
                break;
            }
        }
        /*已保存的申请删除旧附件及空目录*/
        if (result && attachment.isPersisted() && !attachment.getAnnexes().isEmpty()) {
            DelayApplyAnnex file = null;
            file = attachment.getAnnexes().get(0);
            if (null != file.getFileUrl() && null != file.getName()) {
                File f_old = new File(file.getFileUrl());
                File file_old = new File(file.getFileUrl() + file.getName());
                if (file_old.exists()) {
                    FileUtils.deleteQuietly(file_old);
                }
                if (f_old.exists() && f_old.isDirectory() && Arrays.isEmpty(f_old.list())) {
                    FileUtils.deleteQuietly(f_old);
                }
            }
        }

        return result ? null : "上传失败-未找到上传的文件";
    }

    /**
     * 下载缓考附件
     *
     * @throws IOException
     */
    public void downloadFile(List<DelayApply> attachments, String zipName, Date date) throws IOException {
        List<String> fileNames = CollectUtils.newArrayList();
        List<File> tmpFiles = CollectUtils.newArrayList();

        // Copies go into the JVM temp directory so they can be sent under their original names
        // without touching the stored files.
        String tmpPath = FileUtils.getTempDirectoryPath();
        for (DelayApply attachment : attachments) {
            // Only the first annex of each application is sent, and applications whose stored file
            // is missing are skipped.
            if (null != attachment.getAnnexes() && !attachment.getAnnexes().isEmpty()) {
                File f = new File(attachment.getAnnexes().get(0).getFileUrl()
                        + attachment.getAnnexes().get(0).getName());
                if (!f.exists()) {
                    continue;
                }
                String tmpName = FilenameUtils.getName(attachment.getAnnexes().get(0).getFileName());
                File tmp = new File(tmpPath + File.separator + tmpName);
                // Name clashes within this download get a counter before the extension; for
                // example, a second a.pdf becomes a(1).pdf and a third a(2).pdf.
                for (int i = 1; fileNames.contains(tmp.getAbsolutePath()); i++) {
                    String ext = FilenameUtils.getExtension(tmpName);
                    tmp = new File(tmpPath + File.separator + FilenameUtils.getBaseName(tmpName)
                            + "(" + i + ")" + (ext.isEmpty() ? "" : "." + ext));
                }
                FileUtils.copyFile(f, tmp);
                fileNames.add(tmp.getAbsolutePath());
                tmpFiles.add(tmp);
            }
        }
        if (!fileNames.isEmpty()) {
            // A single file is sent without zipping; several are zipped under a generated name and
            // sent as zipName.
            if (1 == fileNames.size()) {
                DownloadHelper.download(ServletActionContext.getRequest(),
                        ServletActionContext.getResponse(),
                        tmpFiles.get(0));
            } else {
                File zipfile = ZipUtils.zip(fileNames, tmpPath + File.separator
                        + genFileName(new Date()) + FileServiceImpl.ZIPMIMETYPE);
                DownloadHelper.download(ServletActionContext.getRequest(),
                        ServletActionContext.getResponse(),
                        zipfile,
                        zipName);
                FileUtils.deleteQuietly(zipfile);
            }
            // Temporary copies are deleted once sending has finished.
            for (File file : tmpFiles) {
                FileUtils.deleteQuietly(file);
            }
        } else {
            // Having nothing to send is reported as an IOException with no message.
            throw new IOException();
        }
    }

    /**
     * 验证文件类型
     *
     * @param fileName
     * @return
     */
    protected boolean isFileSupported(String fileName) {
        // The extension is the text after the last dot, upper-cased; a name without a dot is
        // checked whole, so it passes only if the whole name is a listed suffix.
        return Strings.isNotBlank(fileName) && SUFFIXS.contains(fileName.substring(fileName.lastIndexOf(".") + 1).toUpperCase());
    }

    /**
     * 验证文件合法性(10M)
     *
     * @param file
     * @return
     */
    protected boolean isFileLegal(File file) {
        // FILELIMITSIZE is 10 * 1024 * 1024 = 10485760 bytes; a null or missing file fails too.
        return null != file && file.exists() && file.length() <= FILELIMITSIZE;
    }

    /**
     * 获取文件上传名称
     *
     * @return
     */
    protected String genFileName(Date date) {
        // 以GUID+Long的毫秒数组成附件存储的文件名
        return UUID.randomUUID().toString().replaceAll("-", "").toUpperCase()
                + date.getTime();
    }

    /**
     * 获取文件上传名称
     *
     * @return
     */
    protected String genFileName() {
        // Uses the current time, so names are 32 upper-case hex characters followed by the epoch
        // milliseconds.
        return genFileName(new Date());
    }

    /**
     * 获取文件上传路径
     *
     * @return
     */
    protected String getFilePath(Student std,String config) {
      // With a student, files go under param/department name/grade/; without one, directly under
      // param/. The trailing separator lets callers append a file name.
      Object filePath = this.config.get(config);
      if (null == std) {
        return filePath == null ? null : filePath.toString() + File.separator;
      } else {
        return filePath == null ? null : (filePath.toString() + File.separator
            + std.getDepartment().getName() + File.separator + std.getGrade().toString() + File.separator);
      }
    }

    /**
     * Source of system parameters; it must be injected through setConfig before getFilePath is
     * used.
     */
    protected PropertyConfig config;

    protected static final List<String> SUFFIXS = CollectUtils.newArrayList("XLS", "XLSX", "DOC", "DOCX", "ZIP", "RAR", "PDF", "PPT");

    protected static final String ZIPMIMETYPE = ".zip";

    protected static final int FILELIMITSIZE = 10 * 1024 * 1024;

    public void setConfig(PropertyConfig config) {
        this.config = config;
    }
}
