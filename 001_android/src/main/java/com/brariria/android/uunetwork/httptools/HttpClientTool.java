/*
 * Makes HTTP clients. Each call builds a separate client with its own connection pool.
 */
package com.brariria.android.uunetwork.httptools;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

public class HttpClientTool {

	/**
	 * A new client whose connection manager threads may share.
	 */
	public HttpClient getHttpClient() {
		return new DefaultHttpClient(new PoolingClientConnectionManager());
	}
}
