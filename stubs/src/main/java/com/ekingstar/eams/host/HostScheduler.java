/* Stand-in for the EAMS host's Quartz scheduler: schedules every trigger the modules bind (Spring's SchedulerFactoryBean), jobs kept in memory. */
package com.ekingstar.eams.host;

import javax.sql.DataSource;

import org.quartz.Trigger;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;

public class HostScheduler extends SchedulerFactoryBean {

  public void setApplicationContext(ApplicationContext context) {
    super.setApplicationContext(context);
    setTriggers(context.getBeansOfType(Trigger.class).values().toArray(new Trigger[0]));
  }

  /** 不用数据库保存任务 */
  public void setDataSource(DataSource dataSource) {
  }

  public void setNonTransactionalDataSource(DataSource dataSource) {
  }
}
