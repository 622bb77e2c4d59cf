/*
 * Imports MonitorBatch rows from a spreadsheet, using the restriction-aware base action. The
 * entity name sets the import target, and rows pass through foreign-key resolution and then
 * MonitorBatchImportListener.
 */
package com.drarara.eams.teach.exam.web.action;

import com.ekingstar.eams.web.action.common.RestrictionSupportAction;
import com.drarara.eams.teach.exam.model.MonitorBatch;
import com.drarara.eams.teach.exam.service.listener.MonitorBatchImportListener;

import java.util.ArrayList;
import java.util.List;

import org.beangle.commons.transfer.TransferListener;
import org.beangle.commons.transfer.importer.listener.ImporterForeignerListener;
import org.beangle.commons.transfer.importer.listener.ItemImporterListener;

/**
 * 巡视老师批次设置导入
 */
public class MonitorBatchAction extends RestrictionSupportAction{

	@Override
    protected String getEntityName() {
        return MonitorBatch.class.getName();
    }
	
	@Override
	protected List<? extends TransferListener> getImporterListeners() {
		List<ItemImporterListener> listeners = new ArrayList<ItemImporterListener>();
		ImporterForeignerListener foreign = new ImporterForeignerListener(entityDao);
		// Foreign-key resolution is added first, so the batch listener sees rows with their
		// references already resolved.
		listeners.add(foreign);
		listeners.add(new MonitorBatchImportListener(entityDao, "template/excel/monitorBatch.xls"));
		return listeners;
	}
}
