package com.brariria.android.uunetwork.handler;

/**
 * A handler of binary content: a failed request reaches onFailure(Throwable, byte[]).
 */
public class BinaryHttpResponseHandler extends AsyncHttpResponseHandler {
}
