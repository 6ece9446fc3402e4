/*
 * Runs one log event on its own thread and either posts it to the server or stores it in the local
 * database. Every instance locks the same static eventObject, so runs happen one at a time across
 * all EventThread objects. In queue mode each run ends by calling UULogAgent.startNextThread
 * outside the lock, and an event that was not sent falls back to saveLog2DB. Outside queue mode
 * the event goes to UULogAgent.saveEvent or straight to saveLog2DB.
 */
package com.brariria.android.log.common;

import android.content.Context;

import com.brariria.android.log.UULogAgent;
import com.brariria.android.utils.networkinfo.NetWorkInfo;

import org.json.JSONObject;

public class EventThread extends Thread {

	private static final Object eventObject = new Object();
	private Context context;
	public String eventKey;	
	public JSONObject jsonObject;
	private static final String LOG_TAG = "EventThread";
	private boolean useQueue = false;
	private OnSendResultListener listener = null;

	public EventThread(Context context, String appkey, String eventKey, JSONObject jsonObject, boolean useQueue, OnSendResultListener listener) {
		this.context = context;
		this.eventKey = eventKey;
		this.jsonObject = jsonObject;
		this.useQueue = useQueue;
		this.listener = listener;
		CommonUtil.printLog(LOG_TAG, "init EventThread");
	}

	@Override
	public void run() {
		boolean sendOK = false;
		try {
			synchronized (eventObject) {
				// A queued thread with no payload only advances the queue. Returning here also
				// skips the trailing startNextThread, so that call is made once.
				if(useQueue && jsonObject == null){
					UULogAgent.startNextThread();
					return;
				}
				CommonUtil.printLog(LOG_TAG, "run EventThread");
				/*
				 * 0.如果没有网络或上报策略不是立即上报,直接插入数据库
				 * 1.策略是立即上报且有网络时发送
				 */
				if ((UULogConstants.SEND_NOW == CommonUtil.getReportPolicyMode( context )) && NetWorkInfo.isNetworkAvailable(context)) {//有网络
					try {
						if(useQueue){
							//send if has network
							String[] msgdata = UULogAgent.postToServer(context, eventKey, jsonObject.toString());
							if (msgdata != null) {
								//notify that data has been send
								CommonUtil.printLog(LOG_TAG, eventKey + " statusCode[" + msgdata[0]+"]  ->   "+msgdata[1]);
								sendOK = true;
								MessageModel model = new MessageModel();
								model.setResult(msgdata);
								model.setEventKey(eventKey);
								if(listener != null){
									listener.onSendResult(model);
								}
								
							}
						}else{
							UULogAgent.saveEvent(UULogAgent.getUULogAgent(), context, eventKey, jsonObject, listener);
						}
					} catch (Exception e) {
						CommonUtil.printLog(LOG_TAG, "fail to post eventContent");
					}
				} 
				else if (!useQueue) {
					// A queued event is stored once, below.
					UULogAgent.saveLog2DB(eventKey, jsonObject, context);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This covers a null reply, an exception from postToServer, and a failed policy or network
		// check, so a queued event that was not sent is still stored.
		if(sendOK == false && useQueue){
			UULogAgent.saveLog2DB(eventKey, jsonObject, context);
		}
		if(useQueue){
			CommonUtil.printLog(LOG_TAG, "RUN OVER AND START NEXT THREAD");
			UULogAgent.startNextThread();
		}
		
	}

}
