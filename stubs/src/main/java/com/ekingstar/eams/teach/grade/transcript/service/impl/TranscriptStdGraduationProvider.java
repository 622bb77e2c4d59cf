/* Stand-in for the EAMS host class of that name, a transcript provider of 毕业信息 (bound by the grade module; no job reads its data). */
package com.ekingstar.eams.teach.grade.transcript.service.impl;

public class TranscriptStdGraduationProvider {
}
