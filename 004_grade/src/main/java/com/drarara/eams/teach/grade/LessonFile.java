/*
 * Declares a file attached to a Lesson, with its MIME type, size, storage path on the server, file
 * name and TimeEntity timestamps.
 */
package com.drarara.eams.teach.grade;

import com.ekingstar.eams.teach.lesson.Lesson;

import org.beangle.commons.entity.Entity;
import org.beangle.commons.entity.TimeEntity;

public interface LessonFile extends Entity<Long>,TimeEntity {
    /**
     * 文件类型
     */
    public String getMimeType();

    public void setMimeType(String type);

    /**
     * 文件大小
     */
    public int getFileSize();

    /**
     * The size is an int, so it can be at most Integer.MAX_VALUE.
     */
    public void setFileSize(int file_size);

    /**
     * 授课任务
     */
    public Lesson getLesson();

    public void setLesson(Lesson lesson);

    /**
     * 文件在服务器上的存储位置
     */
    public String getPathName();

    public void setPathName(String pathName);
    
    /**
     * 文件名称
     */
    public String getFileName();

    public void setFileName(String filename);
}
