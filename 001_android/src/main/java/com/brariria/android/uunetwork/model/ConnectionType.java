/*
 * Defines two distinct integer codes, each identifying a connection type.
 */
package com.brariria.android.uunetwork.model;

public class ConnectionType {
    
    public static final int HTTPCLIENT = 1;
    public static final int URLCON = 2;
}
