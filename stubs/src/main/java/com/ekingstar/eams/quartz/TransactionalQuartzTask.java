/* Stand-in for the EAMS host class of that name: a Quartz job that runs executeTransactional in one Hibernate session and transaction. */
package com.ekingstar.eams.quartz;

import org.beangle.orm.hibernate.internal.SessionUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

public abstract class TransactionalQuartzTask extends QuartzJobBean {

  protected SessionFactory sessionFactory;

  protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
    SessionUtils.enableBinding(sessionFactory);
    Session session = SessionUtils.currentSession(sessionFactory).getSession();
    Transaction tx = session.beginTransaction();
    try {
      executeTransactional(context);
      session.flush();
      tx.commit();
    } catch (RuntimeException e) {
      tx.rollback();
      throw e;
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
