/* Stand-in for the EAMS host class of that name, a transcript provider of 考生信息 (bound by the grade module; no job reads its data). */
package com.ekingstar.eams.teach.grade.transcript.service.impl;

public class TranscriptStdExamineeProvider {
}
