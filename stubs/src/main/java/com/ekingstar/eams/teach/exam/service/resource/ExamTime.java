/* Stand-in for the EAMS host class of that name: an exam date with its begin and end times. */
package com.ekingstar.eams.teach.exam.service.resource;

public class ExamTime {

  private String date;

  private String begin;

  private String end;

  public ExamTime(String date, String begin, String end) {
    this.date = date;
    this.begin = begin;
    this.end = end;
  }
}
