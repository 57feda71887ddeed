package com.velralix.android.csw.ui.config;

/**
 * App-wide settings. TAG_PREFIX starts every log tag.
 */
public class AppConfig {
	public static final String TAG_PREFIX = "CSW_";
}
