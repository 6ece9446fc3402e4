/*
 * An Exception that carries an integer code naming the kind of network failure; getMessage puts
 * that code's name before the wrapped message.
 */
package com.brariria.android.uunetwork.exception;

public class ConnectionException extends Exception {

	private static final long serialVersionUID = 1L;
	public static final int UNKNOW_HOST_CODE = 1;
	public static final int SOCKET_TIMEOUT_CODE = 2;
	public static final int CLIENT_PROTOCOL_CODE = 3;
	public static final int IO_EXCEPTION_CODE = 4;

	public static final int UNKNOW_SERVICE_ERROR_CODE = 5;

	public int exceptionCode = 0;

	public ConnectionException(int code, String s, Throwable throwable) {
		super(s, throwable);
		exceptionCode = code;
	}

	@Override
	public String getMessage() {
		// Example: code 2 with message "connect timed out" gives "SOCKET_TIMEOUT_CODE connect
		// timed out"; the default 0 or any unlisted code gives "UNKNOW_ERROR_CODE", and a null
		// message prints as "null".
		return convertCode2Msg(exceptionCode) + " " + super.getMessage();
	}

	private String convertCode2Msg(int code) {
		if (code == UNKNOW_HOST_CODE) {
			return "UNKNOW_HOST_CODE";
		} else if (code == SOCKET_TIMEOUT_CODE) {
			return "SOCKET_TIMEOUT_CODE";
		} else if (code == CLIENT_PROTOCOL_CODE) {
			return "CLIENT_PROTOCOL_CODE";
		} else if (code == IO_EXCEPTION_CODE) {
			return "IO_EXCEPTION_CODE";
		} else if (code == UNKNOW_SERVICE_ERROR_CODE) {
			return "UNKNOW_SERVICE_ERROR_CODE";
		} else {
			return "UNKNOW_ERROR_CODE";
		}

	}

	public int getConnectionExceptionCode() {
		return exceptionCode;
	}

}
