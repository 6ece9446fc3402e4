/*
 * Tests how CheckRequestState picks a proxy for the active network under Robolectric. getDefaultIp
 * keeps an APN proxy only when it is dotted IPv4, and otherwise falls back on an address tied to
 * the APN name, or null. isIpCorrect accepts dotted IPv4 only. The network tests replace the
 * active NetworkInfo through the shadowed ConnectivityManager. Wi-Fi gives no WAP name and no
 * proxy, and a non-wap mobile APN gives its name but no host. A "ctwap" APN whose preferred-APN
 * table is empty gets the address tied to its name on port 80.
 */
package com.brariria.android.uunetwork.httptools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CheckRequestStateTest {

	@Test
	public void apnProxyIsKeptOnlyWhenItIsAnIpAddress() {
		// A valid IPv4 proxy is returned whatever the APN name; a host name or blank proxy gives
		// way to the address tied to "ctwap" or "uniwap", and an unknown name with a null proxy
		// gives null.
		assertEquals("10.1.2.3", CheckRequestState.getDefaultIp("10.1.2.3", "cmwap"));
		assertEquals("10.0.0.200", CheckRequestState.getDefaultIp("proxy.host", "ctwap"));
		assertEquals("10.0.0.172", CheckRequestState.getDefaultIp("  ", "uniwap"));
		assertNull(CheckRequestState.getDefaultIp(null, "internet"));
	}

	@Test
	public void isIpCorrectAcceptsDottedIpv4Only() {
		assertTrue(CheckRequestState.isIpCorrect("255.0.9.199"));
		// Exactly four parts are needed, each a number from 0 to 255.
		assertFalse(CheckRequestState.isIpCorrect("256.1.1.1"));
		assertFalse(CheckRequestState.isIpCorrect("1.2.3"));
		assertFalse(CheckRequestState.isIpCorrect("a.b.c.d"));
	}

	@Test
	public void wifiAndNonWapNetworksGiveNoProxy() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// The Wi-Fi type wins over the "cmwap" extra info: none of the three calls returns a name
		// or proxy.
		shadowOf(wifi).setExtraInfo("cmwap");
		shadowOf(manager).setActiveNetworkInfo(wifi);
		assertNull(CheckRequestState.getWap(context));
		assertNull(CheckRequestState.checkHttpHost(context));
		assertNull(CheckRequestState.checkUrlConnectionProxy(context));

		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(mobile).setExtraInfo("internet");
		shadowOf(manager).setActiveNetworkInfo(mobile);
		// On mobile the extra info comes back as the WAP name, yet "internet" gives no host.
		assertEquals("internet", CheckRequestState.getWap(context));
		assertNull(CheckRequestState.checkHttpHost(context));
	}

	/** A preferred-APN table with no row. */
	public static class EmptyApns extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A cursor with a "proxy" column and no rows, so an APN query finds no proxy.
			return new MatrixCursor(new String[] { "proxy" });
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void aWapApnWithNoSystemProxyAndNoApnRowTakesTheProxyOfItsName() {
		Context context = RuntimeEnvironment.getApplication();
		// Registers EmptyApns under the "telephony" authority, so queries under that authority are
		// answered by it.
		Robolectric.buildContentProvider(EmptyApns.class).create("telephony");
		NetworkInfo wap = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(wap).setExtraInfo("ctwap");
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wap);
		// The same address getDefaultIp gives for "ctwap", with port 80.
		assertEquals("10.0.0.200", CheckRequestState.checkHttpHost(context).getHostName());
		assertEquals(80, CheckRequestState.checkHttpHost(context).getPort());
	}
}
