/*
 * Checks FormatUtil's two formatters. Byte counts step up by 1024 per unit and show two decimals
 * above plain bytes. Numeric strings are cut down to a single leading figure and one unit, and
 * null or non-numeric text gives an empty string.
 */
package com.brariria.android.utils.format;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormatUtilTest {

	@Test
	public void formatFileSizeKeepsTwoDecimalsPerUnit() {
		assertEquals("512B", FormatUtil.formatFileSize(512));
		// 1536 / 1024 = 1.5 gives "1.50KB"; 1342177280 / 1024³ = 1.25 gives "1.25GB".
		assertEquals("1.50KB", FormatUtil.formatFileSize(1536));
		assertEquals("2.00MB", FormatUtil.formatFileSize(2L * 1024 * 1024));
		assertEquals("1.25GB", FormatUtil.formatFileSize(1342177280L));
	}

	@Test
	public void formatNumberCutsToItsUnit() {
		assertEquals("100", FormatUtil.formatNumber("100"));
		// The figure is truncated, not rounded: 999 gives "9百" and 1999 gives "1千".
		assertEquals("9百", FormatUtil.formatNumber("999"));
		assertEquals("1千", FormatUtil.formatNumber("1999"));
		assertEquals("1万", FormatUtil.formatNumber("15000"));
		assertEquals("2亿", FormatUtil.formatNumber("200000000"));
	}

	@Test
	public void formatNumberGivesEmptyTextForMissingOrBadInput() {
		assertEquals("", FormatUtil.formatNumber(null));
		assertEquals("", FormatUtil.formatNumber("12ab"));
	}
}
