/*
 * Checks that encodeBase64Xor changes mixed Chinese and ASCII text and that decodeBase64Xor
 * restores it, and that md5 gives the lowercase hex digest.
 */
package com.velralix.android.csw.others.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

/** The chat history stores message text through this encoding and names its tables by md5. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoUtilsTest {

	@Test
	public void chatTextRoundTripsThroughTheStoredForm() {
		String text = "宝宝放学了 ok";
		String stored = CryptoUtils.encodeBase64Xor(text);
		// Without this check, an encoding that returned its input unchanged would still pass the
		// round trip.
		assertNotEquals(text, stored);
		assertEquals(text, CryptoUtils.decodeBase64Xor(stored));
	}

	@Test
	public void md5IsTheLowerCaseHexDigest() {
		assertEquals("e10adc3949ba59abbe56e057f20f883e", CryptoUtils.md5("123456"));
	}
}
