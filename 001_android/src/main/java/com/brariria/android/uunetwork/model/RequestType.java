package com.brariria.android.uunetwork.model;

/**
 * Request types; only GET carries parameters in the URL.
 */
public class RequestType {

    /**
    * requset type. post
    */
    public static final int POST = 1;
    /**
    * requset type. get
    */
    public static final int GET  = 2;
    
    /**
     * requset type. poststream
     */
     public static final int POSTSTREAM  = 3;
}
