/*
 * Persisted record of a file stored for a lesson. It holds the lesson it belongs to, the MIME
 * type, the size, the server-side storage path and the file name, with a Long id from
 * NumberIdTimeObject. Every member is a plain accessor with no checks of its own.
 */
package com.drarara.eams.teach.grade.model;

import com.ekingstar.eams.teach.lesson.Lesson;
import com.drarara.eams.teach.grade.LessonFile;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import org.beangle.commons.entity.pojo.NumberIdTimeObject;

/**
 * 教学任务的成绩材料 (教师或教学秘书上传, 教务处下载)
 */
@Entity(name = "com.drarara.eams.teach.grade.LessonFile")
public class LessonFileBean extends NumberIdTimeObject<Long> implements LessonFile {

    private static final long serialVersionUID = 1L;

    /**
     * 授课任务
     */
    @NotNull
    @ManyToOne(fetch = FetchType.LAZY)
    private Lesson lesson;

    /**
     * 文件类型
     */
    private String mimeType;

    /**
     * 文件大小
     */
    private int fileSize;

    /**
     * 文件在服务器上的存储位置
     */
    private String pathName;

    /**
     * 文件名称
     */
    private String fileName;

    public Lesson getLesson() {
        return lesson;
    }

    public void setLesson(Lesson lesson) {
        this.lesson = lesson;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * The size is a primitive int, so it defaults to 0 and tops out at Integer.MAX_VALUE,
     * 2147483647, about 2 GiB if counted in bytes.
     */
    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * The storage path is kept apart from the file name, so the stored path need not match the
     * original name.
     */
    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
