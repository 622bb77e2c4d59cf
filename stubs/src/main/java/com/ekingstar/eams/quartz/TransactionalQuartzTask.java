/*
 * Stand-in for the EAMS host class of that name: a Quartz job that runs executeTransactional in one Hibernate session
 * bound to its thread; the DAOs it calls open and commit their transactions on that session.
 */
package com.ekingstar.eams.quartz;

import org.beangle.orm.hibernate.internal.SessionUtils;
import org.hibernate.SessionFactory;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

public abstract class TransactionalQuartzTask extends QuartzJobBean {

  protected SessionFactory sessionFactory;

  protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
    SessionUtils.enableBinding(sessionFactory);
    SessionUtils.openSession(sessionFactory);
    try {
      executeTransactional(context);
    } finally {
      SessionUtils.disableBinding(sessionFactory);
      SessionUtils.closeSession(sessionFactory);
    }
  }

  protected abstract void executeTransactional(JobExecutionContext context) throws JobExecutionException;

  public void setSessionFactory(SessionFactory sessionFactory) {
    this.sessionFactory = sessionFactory;
  }
}
