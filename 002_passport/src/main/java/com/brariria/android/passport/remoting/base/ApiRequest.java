/*
 * Base class for the passport's Volley requests. Each one is uncached and times out after 60
 * seconds with no retry. It gathers form parameters in a map that getPostParams hands to Volley,
 * and passes the response to the success listener when there is one.
 */
package com.brariria.android.passport.remoting.base;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import java.util.HashMap;
import java.util.Map;

public abstract class ApiRequest extends Request {

	private final Map postParams;
	private Listener listener;

	public ApiRequest(String url, Listener listener, ErrorListener errorListener) {
		super(url, errorListener);
		this.listener = listener;
		postParams = new HashMap();
		setShouldCache(false);
		// Retries are zero, so the backoff multiplier 2 never applies.
		setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 0, 2));
	}

	@Override
	protected void deliverResponse(Object response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}
	
	public final void addPostParam(String key, String value) {
        // A repeated key overwrites the earlier value.
        postParams.put(key, value);
	}
	
	@Override
    public Map getPostParams()
    {
        return postParams;
    }
	
}
