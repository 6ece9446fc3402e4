package com.brariria.android.uunetwork.model;

/**
 * Response results; OK is positive and failures are negative.
 */
public class ResponseType {

    /**
     * The result of response type is OK.
     */
    public static final int OK = 1;

    /**
     * The result of response type is Timeout.
     */
    public static final int TIMEOUT = -1;
    
    /**
     * The result of response type is HostError.
     */
    public static final int HOSTERROR = -2;
    
}
