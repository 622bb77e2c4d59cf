/* Stand-in for the EAMS host class of that name: the evaluation types. */
package com.ekingstar.eamsapp.quality.evaluate.code;

import java.util.Arrays;
import java.util.List;

public class EvaluationType {

  /** 学生评教, 同行评教, 督导评教 */
  public static final List<String> types = Arrays.asList("学生评教", "同行评教", "督导评教");
}
