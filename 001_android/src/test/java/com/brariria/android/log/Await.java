/*
 * Polls a condition every 20 ms until it holds or five seconds pass.
 */
package com.brariria.android.log;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

/** Waits, up to five seconds, for what background threads do. */
final class Await {

	private Await() {
	}

	static void until(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// The condition is checked once more after the loop, so one that becomes true at the
		// deadline still passes, and a timeout fails with the given description.
		assertTrue("timed out waiting for " + what, condition.getAsBoolean());
	}
}
