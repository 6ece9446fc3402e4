/*
 * Merges new events into one JSON file on external storage. run reads the whole file, appends each
 * array in data to the array under the same key, and writes the whole object back. Example: a file
 * holding {"visit":[{"n":1}]} and data {"visit":[{"n":2}]} becomes {"visit":[{"n":1},{"n":2}]}.
 * Because the entire file is rewritten, runs must not overlap or one run's events can be lost.
 */
package com.brariria.android.log.store;

import android.content.Context;
import android.os.Environment;

import com.brariria.android.log.common.CommonUtil;
import com.brariria.android.log.common.UULogConstants;
import com.brariria.android.utils.io.IOUtils;

import java.io.File;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds the events of a {key: [event, ...]} object to the log file that UULogAgent uploads, under
 * external storage as CACHE_DIR + package name.
 */
public class Save2File implements Runnable {

	private static final String LOG_TAG = "Save2File";
	private final Context context;
	private final JSONObject data;

	public Save2File(Context context, JSONObject data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public void run() {
		File file = new File(Environment.getExternalStorageDirectory(),
				UULogConstants.CACHE_DIR + context.getPackageName());
		try {
			JSONObject stored = new JSONObject();
			String text = file.exists() ? IOUtils.file2String(file) : null;
			// A missing or empty file starts from an empty object.
			if (text != null && text.length() > 0) {
				stored = new JSONObject(text);
			}
			for (Iterator<String> keys = data.keys(); keys.hasNext();) {
				String key = keys.next();
				JSONArray events = stored.optJSONArray(key);
				if (events == null) {
					events = new JSONArray();
					stored.put(key, events);
				}
				// If a key in data holds anything but an array, getJSONArray throws. The catch
				// then drops the whole batch and the file is not written.
				JSONArray added = data.getJSONArray(key);
				for (int i = 0; i < added.length(); i++) {
					events.put(added.get(i));
				}
			}
			IOUtils.string2File(file, stored.toString());
		} catch (JSONException e) {
			CommonUtil.printLog(LOG_TAG, "bad log file " + e.getMessage());
		}
	}
}
