/*
 * Declares FetchOL as an empty public class with no fields or methods.
 */
package com.brariria.android.domain;

public class FetchOL {
}
