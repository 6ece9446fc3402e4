/*
 * Static entry point of an Android event-logging module: callers set server URLs, an app key, a
 * report policy and queue mode, then pass events in as a key plus a JSON object. An event is
 * either posted at once or stored in a database by a Save2DB task run on a private HandlerThread,
 * and stored rows are later uploaded in batches by uploadLog. Every post goes through
 * postToServer, which wraps the event as {"data":[event]}, gzips bodies over 400 characters, and
 * on a connection failure of the main domain tries the assistant domain and then CDN domains. In
 * queue mode, EventThreads wait in a shared static queue and are started one at a time; each
 * started thread must call startNextThread before the next can run. The singleton is built during
 * static initialization, and its constructor creates the handler that the posting methods use.
 */
package com.brariria.android.log;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import com.brariria.android.data.query.Select;
import com.brariria.android.domain.DomainHelper;
import com.brariria.android.log.common.CommonUtil;
import com.brariria.android.log.common.EventThread;
import com.brariria.android.log.common.MessageModel;
import com.brariria.android.log.common.OnSendResultListener;
import com.brariria.android.log.common.UUCrashHandler;
import com.brariria.android.log.common.UULogConstants;
import com.brariria.android.log.store.LogModel;
import com.brariria.android.log.store.Save2DB;
import com.brariria.android.log.store.Save2File;
import com.brariria.android.logger.Logger;
import com.brariria.android.sharedstore.SharedStore;
import com.brariria.android.utils.apkinfo.ApkUtils;
import com.brariria.android.utils.deviceinfo.DeviceInfo;
import com.brariria.android.utils.io.GZIP;
import com.brariria.android.utils.networkinfo.NetWorkInfo;
import com.brariria.android.uunetwork.UUNetWorkServer;
import com.brariria.android.uunetwork.exception.ConnectionException;
import com.brariria.android.uunetwork.httptools.RequestParams;
import com.brariria.android.uunetwork.model.ConnectionType;
import com.brariria.android.uunetwork.model.RequestType;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UULog统计模块提供入口
 * 所有对接都从这里开始
 */

public class UULogAgent {

	private static boolean mUseLocationService = true;
	private static String LOG_TAG = "UULogAgent_Debug_Mode";
	/**
	 * Queued EventThreads that have not been started yet; detectThread starts them in FIFO order
	 * and saveLog drains them into the database.
	 */
	private static ConcurrentLinkedQueue<EventThread> THREAD_LINKS = new ConcurrentLinkedQueue<EventThread>();
	/**
	 * How many threads one detectThread call may start; -1 makes it start everything queued, and
	 * this class never changes the value from 1.
	 */
	private static int MAX_THREAD_NUMBER = 1;
	// True from the start of a queued thread until it calls startNextThread.
	private static boolean sThreadRunning = false;
	// 单态实体
	private static UULogAgent uuLogAgentEntity = new UULogAgent();

	private static int defaultReportMode = 0;
	/**
	 * Set by the constructor while uuLogAgentEntity is initialized above; this declaration has no
	 * initializer, so that value survives, and adding "= null" here would wipe it during the same
	 * static initialization.
	 */
	private static Handler handler;

	private static DomainHelper mDomainHelper = null;
	/**
	 * Row limit for one uploadAllLogFromDB batch, appended as text to the query's order clause.
	 */
	private static int sendLogNumber = 10;

	public void release() {
	}

	/**
	 * 设置从数据库中找出并上传日志时，一次找出的条数，有时传数据太大，可以手动设置小些
	 * 
	 * @param number
	 */
	public static void setSendLogNumber(int number) {
		// The number is concatenated unchecked, e.g. 5 produces "eventLevel desc ,eventTime asc
		// limit  5".
		sendLogNumber = number;
	}

	/**
	 * 设置统计辅助服务器地址
	 * 
	 * @param url
	 */
	public static void setAssistantURL(String url) {
		if (!url.endsWith("/"))
			url = url + "/";
		if (!url.startsWith("http://") && !url.startsWith("https://"))
			url = "http://" + url;
		// The DomainHelper in postToServer reads this value only when it is first created, so set
		// it before the first post.
		UULogConstants.assistantDomain = url;
	}

	/**
	 * 若有自己的服务器，这个接口设置的是主服务器地址
	 * 
	 * @param url
	 */
	public static void setMainURL(String url) {
		if (!url.endsWith("/"))
			url = url + "/";
		if (!url.startsWith("http://") && !url.startsWith("https://"))
			url = "http://" + url;
		// Normalized as in setAssistantURL; like that URL, it reaches the DomainHelper only if set
		// before the first post.
		UULogConstants.mainDomain = url;
	}

	/**
	 * 设置默认提交KEY
	 * 
	 * @param appKey
	 */
	public static void setAppKey(String appKey) {
		UULogConstants.appKey = appKey;
	}

	/**
	 * 设置是否开启debug模式，调试分析过程中提交过来的数据的在LOG信息中查看提交状态时使用
	 * 
	 * @param debugMode
	 */
	public static void setDebugMode(boolean debugMode) {
		Logger.setLogState(debugMode);
	}

	/**
	 * 设置是否开启线程队列，开启后这个类使用线程来提交数据到服务器（当然不影响将数据存入数据库）
	 * 
	 * @param useThreadQueue
	 */
	public static void setUseThreadQueue(boolean useThreadQueue) {
		// Read by onEvent and uploadAllLogFromDB to choose between the queued EventThread path and
		// the direct path.
		UULogConstants.useThreadQueue = useThreadQueue;
	}

	public static void setAutoLocation(boolean autoLocation) {
		mUseLocationService = autoLocation;
	}

	/**
	 * 设置提交类型，立即提交和下次启动的时候再提交。
	 * 
	 * @param context
	 * @param reportModel
	 */
	public static void setDefaultReportPolicy(Context context, int reportModel) {
		CommonUtil.printLog("reportType", reportModel + "");
		// Any value other than SEND_NEXT or SEND_NOW is ignored, leaving both the field and the
		// stored preference unchanged.
		if (reportModel == UULogConstants.SEND_NEXT
				|| reportModel == UULogConstants.SEND_NOW) {
			defaultReportMode = reportModel;
			SharedStore store2XML = new SharedStore(context, null);
			// Holds the same mutex as other code that locks saveOnlineConfigMutex, so their writes
			// to shared preferences do not interleave.
			synchronized (UULogConstants.saveOnlineConfigMutex) {
				store2XML.putInt("uulog_local_report_policy", reportModel);
			}
		}
	}

	/**
	 * 构造函数，同样用于初始化用
	 */
	private UULogAgent() {
		// Handler处理线程启动并初始化
		HandlerThread localHandlerThread = new HandlerThread("UULogAgent");
		// All runnables posted to handler (file and database saves, uploads, onEventWithMsg posts,
		// client data) run one after another on this thread, in post order.
		localHandlerThread.start();
		handler = new Handler(localHandlerThread.getLooper());
	}

	/**
	 * 
	 * @return 这个类的一个实体
	 */
	public static UULogAgent getUULogAgent() {
		return uuLogAgentEntity;
	}

	/**
	 * 检测Android打印的错误事件，并提交上来。 要使用这个接口得确保已设置KEY
	 * 
	 * @param context
	 */
	public static void onError(Context context) {
		// The crash handler is installed only with a non-empty app key, and it replaces any
		// default uncaught-exception handler set earlier.
		if (UULogConstants.appKey != null
				&& UULogConstants.appKey.equals("") == false) {

			UUCrashHandler handler = UUCrashHandler.getInstance();
			// The application context is passed so the handler does not keep the caller's
			// Activity.
			handler.init(context.getApplicationContext());
			Thread.setDefaultUncaughtExceptionHandler(handler);
		} else {
			try {
				// Thrown and caught at once: a missing key only prints a stack trace, and the
				// caller gets no error.
				throw new Exception("YOU NEED SET UULOG KEY");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将数据保存到文件中
	 * 
	 * @param eventKey
	 *            : 保存的键
	 * @param data
	 *            :保存的内容。
	 * @param context
	 *            context
	 */
	public static void saveInfoToFile1(String eventKey, JSONObject data,
			Context context) {
		// The stored object has the shape {eventKey:[data]}, the same key-to-array layout
		// uploadAllLog parses back.
		JSONArray newdata = new JSONArray();
		try {
			newdata.put(0, data);
			if (handler != null) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put(eventKey, newdata);
				handler.post(new Save2File(context, jsonObject));
			} else {
				// Without a handler the event is dropped, and only a log line records it.
				CommonUtil.printLog(ApkUtils.getActivityName(context),
						"handler--null");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将数据保存到数据库中
	 * 
	 * @param eventKey
	 *            :事件key
	 * @param jsonObject
	 *            :保存的内容
	 * @param context
	 */
	public static void saveLog2DB(String eventKey, JSONObject jsonObject,
			Context context) {
		try {
			if (handler != null) {
				// Context is not used here, which lets saveLog pass null; a null jsonObject throws
				// at toString and is caught below, so nothing is saved.
				handler.post(new Save2DB(eventKey, jsonObject.toString(), 1));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param context
	 * @param eventKey
	 * @param jsonObject
	 * @param listener
	 */
	public static void onEvent(Context context, String eventKey,
			JSONObject jsonObject, OnSendResultListener listener) {
		// 判断是否用线程队列的方式来提交。
		if (UULogConstants.useThreadQueue) {
			// Both paths require a non-empty app key; the queue path starts one thread at a time,
			// while the message path starts a thread for each event.
			onEventWithQueue(context, eventKey, jsonObject, listener);
		} else {
			onEventWithMsg(context, eventKey, jsonObject, listener);
		}
	}

	private static void onEventWithMsg(final Context context,
			final String eventKey, final JSONObject jsonObject,
			final OnSendResultListener listener) {
		if (UULogConstants.appKey != null
				&& UULogConstants.appKey.equals("") == false) {
			// Runs on the handler thread and only starts an EventThread, so the handler is not
			// blocked by the network post, and several event threads may run at once.
			Runnable postEventRunnable = new Runnable() {
				public void run() {
					postEventInfo(context, eventKey, jsonObject, listener);
					CommonUtil
							.printLog(LOG_TAG, "RUN postEventRunnable : KEY "
									+ eventKey + " VALUES:"
									+ jsonObject.toString());
				}
			};
			handler.post(postEventRunnable);
		} else {
			try {
				throw new Exception("YOU NEED SET UULOG KEY");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private static void onEventWithQueue(final Context context,
			final String eventKey, final JSONObject jsonObject,
			final OnSendResultListener listener) {
		if (UULogConstants.appKey != null
				&& UULogConstants.appKey.equals("") == false) {
			try {
				// Create new event thread and add it to the waiting link
				CommonUtil.printLog(LOG_TAG,
						"postEventInfo :Create new EventThread");
				// Built with true where postEventInfo passes false, then queued rather than
				// started.
				EventThread eventThread = new EventThread(context,
						UULogConstants.appKey, eventKey, jsonObject, true,
						listener);

				addEventThread(eventThread);
			} catch (Exception e) {
				CommonUtil.printLog("UULogAgent",
						"Exception occurred in postEventInfo()");
				e.printStackTrace();
			}

		} else {
			try {
				throw new Exception("YOU NEED SET UULOG KEY");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void postEventInfo(Context context, String eventKey,
			JSONObject jsonObject, OnSendResultListener listener) {
		try {
			// Create new event thread and start it
			CommonUtil.printLog(LOG_TAG,
					"postEventInfo :Create new EventThread");
			EventThread eventThread = new EventThread(context,
					UULogConstants.appKey, eventKey, jsonObject, false,
					listener);
			eventThread.start();
		} catch (Exception e) {
			CommonUtil.printLog("UULogAgent",
					"Exception occurred in postEventInfo()");
			e.printStackTrace();
		}
	}

	/**
	 * Without this call the flag set in detectThread stays true, and addEventThread never starts
	 * another queued thread.
	 */
	public static synchronized void startNextThread() {
		sThreadRunning = false;
		detectThread();
	}

	/**
	 * Synchronized on the class, like startNextThread, so checking the flag and polling the queue
	 * do not interleave between the two.
	 */
	private static synchronized void addEventThread(EventThread eventThread) {
		THREAD_LINKS.add(eventThread);
		// Only an add while no queued thread runs starts one here; later entries wait until the
		// running thread calls startNextThread.
		if (!sThreadRunning) {
			detectThread();
		}
	}

	private static void detectThread() {
		// Starts every queued thread and leaves sThreadRunning unchanged.
		if (MAX_THREAD_NUMBER == -1) {
			int size = THREAD_LINKS.size();
			for (int i = 0; i < size; i++) {
				EventThread baseThread = THREAD_LINKS.poll();
				if (baseThread != null)
					baseThread.start();

			}
		} else {
			// With the limit 1: for queue [A, B] and the flag false, A is polled and started and
			// the flag is set; B waits for startNextThread.
			int size = MAX_THREAD_NUMBER;
			for (int i = 0; i < size; i++) {
				if (THREAD_LINKS.size() > 0) {
					EventThread eventThread = THREAD_LINKS.poll();
					// A polled thread that is already alive is removed from the queue without
					// being started or requeued.
					if (eventThread != null && !eventThread.isAlive())
						try {
							// The flag is set only after start returns, so if start throws, the
							// flag keeps its previous value and the polled thread is gone.
							eventThread.start();
							sThreadRunning = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
				}
			}
		}
	}

	// 使用指定实体保存或提交事件
	public static void saveEvent(UULogAgent uuAgent, Context context,
			String eventKey, JSONObject jsonObject,
			OnSendResultListener listener) {
		// uuLogAgentEntity is set during static initialization, so the given agent is used only
		// when that field is null.
		if (uuLogAgentEntity == null) {
			uuLogAgentEntity = uuAgent;
		}
		uuLogAgentEntity.saveEvent(context, eventKey, jsonObject, listener);
	}

	private void saveEvent(Context context, String eventKey,
			JSONObject jsonObject, OnSendResultListener listener) {
		// With SEND_NOW and a network, the post runs synchronously on the caller's thread. An
		// exception, or no 200 reply from any domain, stores the event in the database.
		if (UULogConstants.SEND_NOW == CommonUtil
				.getReportPolicyMode(context)
				&& NetWorkInfo.isNetworkAvailable(context)) {
			try {
				String[] result = null;
				try {
					// A non-null result means an HTTP 200 from the main, assistant or a CDN
					// domain; index 0 holds the status and index 1 the reply text.
					result = postToServer(context, eventKey,
							jsonObject.toString());
					if (result != null) {
						CommonUtil.printLog(LOG_TAG, eventKey
								+ " statusCode[" + result[0] + "]" + "  ->   "
								+ result[1]);

						MessageModel model = new MessageModel();
						model.setEventKey(eventKey);
						model.setResult(result);
						// The listener is told only about successful posts; failures go to the
						// database without a callback.
						if (listener != null)
							listener.onSendResult(model);
					} else {
						saveLog2DB(eventKey, jsonObject, context);
					}
				} catch (Exception e) {
					e.printStackTrace();
					CommonUtil.printLog(LOG_TAG, "POST LOG DATA ERROR");
					saveLog2DB(eventKey, jsonObject, context);
				}
			} catch (Exception e) {
				CommonUtil.printLog(LOG_TAG, "fail to post eventContent");
			}

		} else {
			saveLog2DB(eventKey, jsonObject, context);
		}
	}

	// 将队列中尚未执行的事件保存到数据库
	public void saveLog() {
		// The size is read once, so the loop polls at most that many entries; threads taken here
		// are saved but never started.
		int size = THREAD_LINKS.size();
		if (size > 0) {
			JSONObject jsonObject = null;
			for (int i = 0; i < size; i++) {
				EventThread eventThread;
				try {
					eventThread = THREAD_LINKS.poll();
					if (eventThread != null) {
						// A null jsonObject makes the log line throw; the catch skips that entry,
						// so it is not saved.
						jsonObject = eventThread.jsonObject;
						CommonUtil.printLog("logtest",
								"save data from EventThread :"
										+ eventThread.eventKey + " "
										+ jsonObject.toString());
						saveLog2DB(eventThread.eventKey, eventThread.jsonObject,
								null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		THREAD_LINKS.clear();
	}

	/**
	 * 上传本地日志数据库中的自定义事件数据
	 */
	public static void uploadLog(final Context context) {
		// Each call uploads one batch of at most sendLogNumber rows; the sendAllLog lock keeps two
		// batch runs from overlapping.
		Runnable uploadLogRunnable = new Runnable() {
			public void run() {
				CommonUtil.printLog("uploadLog", "run");
				synchronized (UULogConstants.sendAllLog) {
					uploadAllLogFromDB(context);
				}
			}
		};
		handler.post(uploadLogRunnable);
	}

	private static void uploadAllLogFromDB(Context context) {

		// Highest eventLevel first and oldest first within a level; with the default 10 this reads
		// "eventLevel desc ,eventTime asc limit  10".
		final String orderByStr = "eventLevel desc ,eventTime asc limit  "
				+ Integer.toString(sendLogNumber);
		List<LogModel> logModelList = null;
		logModelList = new Select().from(LogModel.class).orderBy(orderByStr)
				.execute();
		if (logModelList != null) {
			for (LogModel logModel : logModelList) {
				String[] result = null;
				CommonUtil.printLog(LOG_TAG, logModel.eventKey);
				if (UULogConstants.useThreadQueue) {
					JSONObject jsonObject = new JSONObject();
					try {
						// Stored text that does not parse as JSON leaves the empty object, which
						// is still queued.
						jsonObject = new JSONObject(logModel.eventData);
					} catch (JSONException e) {
					}

					// The inner class needs an outer instance, so the singleton supplies it; on
					// success for client data, this listener clears the client-data flag.
					OnSendResultListener listener = uuLogAgentEntity.new SendResultListener(
							context);
					onEventWithQueue(context, logModel.eventKey, jsonObject,
							listener);
				} else {
					// Synchronous post on the handler thread; a null result keeps the row for a
					// later batch.
					result = postToServer(context, logModel.eventKey,
							logModel.eventData);
					if (result != null) {
						CommonUtil
								.printLog(LOG_TAG,
										UULogConstants.CLIENT_DATA_KEY
												+ " statusCode[" + result[0]
												+ "]" + "  ->   " + result[1]
												+ "  id--> "
												+ String.valueOf(logModel
														.getId()));

						// Once the stored client-data row reaches the server, the flag is cleared,
						// so postClientDatas does not collect the data again.
						if (logModel.eventKey
								.equals(UULogConstants.CLIENT_DATA_KEY)) {
							SharedStore store2XML = new SharedStore(context,
									null);
							store2XML.putBoolean(UULogConstants.CLIENT_DATA_KEY,
									false);
						}
					}
				}
				// A direct post's row is deleted once the server took it, and kept for the next upload
				// otherwise; in queue mode it is deleted once handed to the queue.
				if (UULogConstants.useThreadQueue || result != null) {
					logModel.delete();
				}
			}
		}
	}

	/**
	 * 读文件方式上传日志信息
	 * 
	 * @param context
	 */
	private static void uploadAllLog(Context context) {
		// Reads the whole cache file named after the package under external storage and expects
		// the {key:[event, ...]} layout written by saveInfoToFile1.
		StringBuffer sb = new StringBuffer();
		String logfilePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ UULogConstants.CACHE_DIR
				+ context.getPackageName();
		File logFile = new File(logfilePath);
		if (logFile.exists()) {
			FileInputStream in;
			try {
				in = new FileInputStream(logfilePath);
				int i = 0;
				byte[] s = new byte[4096];
				while ((i = in.read(s)) != -1) {
					sb.append(new String(s, 0, i));
				}
				// Without a network the file is left in place for a later call.
				if (NetWorkInfo.isNetworkAvailable(context)) {
					JSONObject jsonObject = new JSONObject(sb.toString());
					if (jsonObject != null) {
						for (Iterator<String> iterator = jsonObject.keys(); iterator
								.hasNext();) {
							String key = iterator.next();
							CommonUtil.printLog("uploadLog",
									"UPLOAD LOG IN FILE KEY:---->" + key);
							JSONArray tempJsonArray = jsonObject
									.getJSONArray(key);
							if (tempJsonArray.length() > 0) {
								for (int j = 0; j < tempJsonArray.length(); j++) {
									JSONObject tempJson = tempJsonArray
											.getJSONObject(j);
									if (tempJson != null) {
										String[] result = postToServer(context,
												key, tempJson.toString());
										if (result != null) {
											CommonUtil.printLog(LOG_TAG, key
													+ " statusCode[" + result[0]
													+ "]" + "  ->   "
													+ result[1]);
										}

									}
								}
							}
						}
					}
					// The file is deleted after the loop even if some posts returned null; a parse
					// or read exception jumps to the catch and keeps the file.
					logFile.delete();
				} else {
					CommonUtil.printLog("NetworkError", "Network, not work");
				}

			} catch (Exception e) {

				e.printStackTrace();

			}
		}
	}

	/**
	 * 提交数据到服务器，主域名失败时依次尝试辅助域名和CDN域名
	 * 
	 * @param context
	 * @param eventKey
	 * @param eventData
	 * @param mainDomain
	 * @param fromCDN
	 * @return
	 */
	private static String[] postToServer(Context context, String eventKey,
			String eventData, boolean mainDomain, boolean fromCDN) {
		// The event is sent wrapped as {"data":[event]}; eventData that is not valid JSON leaves
		// the array empty, so {"data":[]} is sent.
		String[] result = null;
		String sendData = null;
		// 获取域名帮助类，若没有，则创建
		if (mDomainHelper == null) {
			mDomainHelper = new DomainHelper(context, UULogConstants.domainKey,
					UULogConstants.mainDomain, UULogConstants.assistantDomain);
		}
		JSONObject jsonObject = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			JSONObject eventObject = new JSONObject(eventData);
			array.put(eventObject);
		} catch (JSONException e1) {
		}
		try {
			jsonObject.put("data", array);
		} catch (JSONException e) {
		}
		sendData = jsonObject.toString();

		// 生成提交数据的url
		String url = (mainDomain ? mDomainHelper.getMainDomain()
				: mDomainHelper.getAssistantDomain()) + eventKey;

		byte[] data = null;
		CommonUtil.printLog(LOG_TAG, url + "  " + sendData);
		// 启动提交数据
		UUNetWorkServer uunetworkServer = new UUNetWorkServer(context, ConnectionType.HTTPCLIENT);
		uunetworkServer.setRequestType(RequestType.POSTSTREAM);
		RequestParams requestParams = new RequestParams();
		uunetworkServer.addHeader("String-Encoding", "NEC");

		// E.g. a 500-character body is gzipped and both gzip headers are set; if compression
		// returns null, the plain bytes below are sent with no gzip headers.
		if (sendData.length() > 400) {
			data = GZIP.compressToByte(sendData);
			if (data != null) {
				uunetworkServer.addHeader("Content-Encoding", "gzip");
				uunetworkServer.addHeader("Stream-Encoding", "gzip");
			}
		}
		if (data == null) {
			try {
				// Used when the body is 400 characters or fewer, or when gzip failed; if encoding
				// throws, data stays null and is posted as is.
				data = sendData.getBytes(UULogConstants.encode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		requestParams.setPostStreamData(data);
		uunetworkServer.setRequestParams(requestParams);
		try {
			CommonUtil.printLog(LOG_TAG, "START POST TO  -> " + url);
			String[] temp = uunetworkServer.startSynchronous(url);
			// Any status other than 200 gives a null result without fallback; only a
			// ConnectionException triggers the fallback below.
			if (temp != null && Integer.valueOf(temp[0]) == 200) {
				result = temp;
			}
		} catch (ConnectionException e) {
			e.printStackTrace();
			CommonUtil.printLog(LOG_TAG, "POST LOG DATA ERROR");
			// Only a connection failure of the main domain falls back: the assistant domain is
			// tried; if that returns 200 the helper swaps the two domains, otherwise the CDN
			// domains are tried, and a CDN domain's answer is the result.
			if (mainDomain) {
				// Called with mainDomain false, so the recursion goes one level deep and never
				// reaches the fallback again.
				result = postToServer(context, eventKey, eventData, false,
						false);
				if (result != null && Integer.valueOf(result[0]) == 200) {
					// Makes the assistant domain the main one, so later posts try the domain that
					// worked first.
					mDomainHelper.exchangeDomain();
				} else {
					result = postToServerUseCDN(context, eventKey, eventData);
				}
			}
		} finally {
			// Released on every path, including the fallback calls, which each release their own
			// server.
			uunetworkServer.release();
			uunetworkServer = null;
		}
		return result;
	}

	public static String[] postToServer(Context context, String eventKey,
			String eventData) {
		// Callers always start with the main domain; the fallback order is handled inside the
		// private overload.
		return postToServer(context, eventKey, eventData, true, false);
	}

	private static String[] postToServerUseCDN(Context context,
			String eventKey, String eventData) {
		// Returns null when the helper has no list for domainKey; otherwise each domain is tried
		// in order until one answers 200.
		ArrayList<String> domainList = mDomainHelper
				.fetchDomainList(UULogConstants.domainKey);
		String[] result = null;
		String sendData = null;
		if (domainList != null) {
			Iterator<String> iterator = domainList.iterator();
			while (iterator.hasNext()) {
				String domain = iterator.next();
				CommonUtil.printLog(LOG_TAG, "USE CDN DOMAIN:->" + domain);
				JSONObject jsonObject = new JSONObject();
				JSONArray array = new JSONArray();
				try {
					JSONObject eventObject = new JSONObject(eventData);
					array.put(eventObject);
				} catch (JSONException e1) {
				}
				try {
					jsonObject.put("data", array);
				} catch (JSONException e) {
				}
				sendData = jsonObject.toString();

				// 生成提交数据的url
				String url = domain + eventKey;
				byte[] data = null;
				// 启动提交数据
				UUNetWorkServer uunetworkServer = new UUNetWorkServer(context, ConnectionType.HTTPCLIENT);
				uunetworkServer.setRequestType(RequestType.POSTSTREAM);
				RequestParams requestParams = new RequestParams();
				uunetworkServer.addHeader("String-Encoding", "NEC");

				// Same body building and gzip rule as postToServer, repeated for each CDN domain.
				if (sendData.length() > 400) {
					data = GZIP.compressToByte(sendData);
					if (data != null) {
						uunetworkServer.addHeader("Content-Encoding", "gzip");
						uunetworkServer.addHeader("Stream-Encoding", "gzip");
					}
				}
				if (data == null) {
					try {
						data = sendData.getBytes(UULogConstants.encode);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				requestParams.setPostStreamData(data);
				uunetworkServer.setRequestParams(requestParams);
				try {
					CommonUtil.printLog(LOG_TAG, "START POST TO  -> " + url);
					String[] temp = uunetworkServer.startSynchronous(url);
					if (temp != null && Integer.valueOf(temp[0]) == 200) {
						// The domain that answered 200 is saved as the main domain, so later posts
						// go straight to it.
						mDomainHelper.saveMainDomain(domain);
						return temp;
					}
				} catch (ConnectionException e) {
					// A connection failure here only moves on to the next domain in the list.
					e.printStackTrace();
				} finally {
					uunetworkServer.release();
					uunetworkServer = null;
				}
			}
		}

		return result;
	}

	public static void postClientData(final Context context) {

		Runnable postClientDataRunnable = new Runnable() {
			public void run() {
				postClientDatas(context);
			}
		};
		// Runs on the handler thread because postToServer blocks on the network.
		handler.post(postClientDataRunnable);
	}

	private static void postClientDatas(Context context) {
		SharedStore store2XML = new SharedStore(context, null);

		// Defaults to true, so the first call on a fresh install collects device data.
		boolean isFirst = store2XML.getBoolean(UULogConstants.CLIENT_DATA_KEY,
				true);

		// isFirst 表示客户端数据是否尚未提交过
		if (isFirst) {
			try {
				JSONObject clientData = DeviceInfo.getDeviceInfoObject(context);

				// The non-short-circuit & checks the network even when the policy is not SEND_NOW;
				// the outcome is the same as with &&.
				if (UULogConstants.SEND_NOW == CommonUtil
						.getReportPolicyMode(context)
						& NetWorkInfo.isNetworkAvailable(context)) {

					String[] result = postToServer(context,
							UULogConstants.CLIENT_DATA_KEY,
							clientData.toString());
					if (result != null) {
						CommonUtil.printLog(LOG_TAG,
								UULogConstants.CLIENT_DATA_KEY + " statusCode["
										+ result[0] + "]" + "  ->   "
										+ result[1]);

						// The flag is cleared in every branch once the data is posted or stored,
						// so device data is collected only once; an exception before that keeps
						// the flag true for the next call.
						isFirst = false;
						store2XML.putBoolean(UULogConstants.CLIENT_DATA_KEY,
								false);
					} else {

						saveLog2DB(UULogConstants.CLIENT_DATA_KEY,
								clientData, context);
						store2XML.putBoolean(UULogConstants.CLIENT_DATA_KEY,
								false);

					}

				} else {
					// Stored once, and the flag cleared, as after a failed post above.
					saveLog2DB(UULogConstants.CLIENT_DATA_KEY, clientData,
							context);
					store2XML.putBoolean(UULogConstants.CLIENT_DATA_KEY,
							false);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 发送结果.
	 */
	public class SendResultListener implements OnSendResultListener {
		private Context mContext = null;

		/**
		 * Sets the context.
		 */
		public SendResultListener(Context context) {
			mContext = context;
		}

		/**
		 * 向服务器提交数据的结果.
		 */
		public void onSendResult(MessageModel model) {
			// Logs the reply text and clears the client-data flag when a client-data event comes
			// back with a result, like the direct path in uploadAllLogFromDB.
			if (model != null) {
				if (model.getResult() != null) {
					Logger.w("onSendResult", "MODEL:" + model.getEventKey() + " "
							+ model.getResult()[1].toString());
				}
				if (model.getResult() != null
						&& model.getEventKey().equals(
								UULogConstants.CLIENT_DATA_KEY)
						&& mContext != null) {
					SharedStore store2XML = new SharedStore(mContext, null);
					store2XML.putBoolean(UULogConstants.CLIENT_DATA_KEY, false);
				}

			}
		}
	}

}
