/*
 * Holds constants shared by the major-shunt code, grouped into nested classes. They cover a cap on
 * how many applications may be made, the up and down move keywords, the non-numeric grade markers
 * for the percentage and four-point scales, and the labels used for audit configuration types and
 * application status.
 */
package com.drarara.eams.teach.shunt.util;

/**
 * 分流工具类
 * 
 *
 */
public class MajorShuntUtil {
	
	public static class ConfigSeting{
		public static final Integer MAX_APPLY_NUM = 6;
	}
	
	public static class StdApplyVolunte{
		public static final String MOVE_UP = "up";
		public static final String MOVE_DOWN = "down";
		
		public static final String[] COURSE_GRADE_SCORE_TEXT = new String[]{   //成绩百分制
			"X",  //免修
			"?",  //缺考
			"F",  //不通过
			"NP"  //不通过
		};
		
		public static final String[] COURSE_GRADE_GPA_TEXT = new String[]{   //成绩四分制
			"X",  //免修
			"?",  //缺考
			"*",  //不通过
			"P",  //通过
			"NP"  //不通过
	        
		};
	}
	
	/*
	 * 大类分流所有配置
	 * */
	public static class StdApplyAduit{
		public static final String MAJOR_SHUNT = "大类分流(教务处)";
		public static final String ADUIT_CONFIG_TYPE = "ADUIT";
		public static final String ADUIT_DEPART_CONFIG_TYPE = "DEPART_ADUIT";
		public static final String NOT_APPLY = "未申请";
		public static final String NOT_SUBMIT = "未提交";
		public static final String SUBMIT = "已提交";
	}
}
