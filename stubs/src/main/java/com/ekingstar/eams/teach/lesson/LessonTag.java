/* Stand-in for the EAMS host class of that name: a lesson tag (named by the optional fake.guapai lesson filter only). */
package com.ekingstar.eams.teach.lesson;

public class LessonTag {

  /** 预定义标签 */
  public enum PredefinedTags {
    /** 挂牌 */
    GUAPAI(1L);

    private final long id;

    private PredefinedTags(long id) {
      this.id = id;
    }

    public long getId() {
      return id;
    }
  }
}
