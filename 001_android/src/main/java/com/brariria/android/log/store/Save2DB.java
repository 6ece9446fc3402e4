/*
 * A thread that writes one event as a LogModel row. The constructor captures the key, data, level
 * and a time stamp, and run copies them into a new LogModel and calls save.
 */
package com.brariria.android.log.store;

import com.brariria.android.log.common.CommonUtil;
import com.brariria.android.utils.date.DateUtil;

import java.util.Date;

public class Save2DB extends Thread  {

	public String eventKey;
	public String eventData;
	public int eventLevel;
	public String eventTime;
	private String LOG_TAG = "Save2DB";
	 
	 public Save2DB(String eventKey, String eventData, int eventLevel) {
		this.eventKey = eventKey;
		this.eventData = eventData;
		this.eventLevel= eventLevel;
		// The time is fixed when the object is built, not when run executes, so a delayed start
		// still records the creation time.
		this.eventTime = DateUtil.getDateHHMMSS(new Date());
		CommonUtil.printLog(LOG_TAG, "init Save2DB Thread");
	}

	@Override
	public void run() {
		super.run();
		// An exception from save is only printed, so a failed insert leaves no row and gives the
		// caller no signal.
		try{
			CommonUtil.printLog(LOG_TAG, "RUN Save2DB Thread ->KEY->"+this.eventKey);
			LogModel logModel = new LogModel();
			logModel.eventKey = this.eventKey;
			logModel.eventData = this.eventData;
			logModel.eventLevel = this.eventLevel;
			logModel.eventTime = this.eventTime;
			logModel.save();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
