/*
 * Produces a six-digit numeric code from SecureRandom whose first digit is 1 to 8, so values run
 * from 100000 to 899999, and logs a masked message.
 */
package com.velralix.android.csw.others.utils;

import com.velralix.android.csw.ui.config.AppConfig;

import java.security.SecureRandom;
import java.util.Random;

public class VerifyCodeUtils {
	private static String TAG = AppConfig.TAG_PREFIX + VerifyCodeUtils.class.getSimpleName();

	public static String generateVerifyCode(){
		StringBuffer sb = new StringBuffer();
		Random random = new SecureRandom();
		for (int i = 0; i < 6; i++){
			int j = i == 0 ? random.nextInt(8) + 1 : random.nextInt(10);
			sb.append(j+"");
		}
		LogUtils.error(TAG, "生成的验证码：******");
		return sb.toString();
	}
}
