/* Stand-in for the EAMS host's expression evaluator bean (expressionEvaluator): evaluates grade point expressions such as (score-50)/10 with OGNL. */
package com.ekingstar.eams.host;

import ognl.Ognl;
import ognl.OgnlException;

import org.beangle.commons.script.EvaluationException;
import org.beangle.commons.script.ExpressionEvaluator;

public class OgnlExpressionEvaluator implements ExpressionEvaluator {

  public void parse(String exp) throws EvaluationException {
    try {
      Ognl.parseExpression(exp);
    } catch (OgnlException e) {
      throw new EvaluationException(e.getMessage(), e);
    }
  }

  public Object eval(String exp, Object root) {
    return eval(exp, root, Object.class);
  }

  @SuppressWarnings("unchecked")
  public <T> T eval(String exp, Object root, Class<T> resultType) {
    try {
      return (T) Ognl.getValue(exp, root, resultType);
    } catch (OgnlException e) {
      throw new EvaluationException(e.getMessage(), e);
    }
  }
}
