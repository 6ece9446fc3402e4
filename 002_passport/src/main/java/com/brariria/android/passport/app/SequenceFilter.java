package com.brariria.android.passport.app;

import com.android.volley.Request;
import com.android.volley.RequestQueue.RequestFilter;

/**
 * If the sequence of request < the field sequence , cancel the request.
 */
final class SequenceFilter implements RequestFilter {

	final int maxSequence;

	SequenceFilter(int sequence) {
		maxSequence = sequence;
	}

	/**
	 * The comparison is strict, so a request whose sequence equals maxSequence is kept.
	 */
	public boolean apply(Request<?> request) {
		return request.getSequence() < maxSequence;
	}

}
