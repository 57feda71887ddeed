// Stand-in for the Ximalaya open SDK class XmPlayerException: a playback failure with the media player's codes.
package com.ximalaya.ting.android.opensdk.player.service;

public class XmPlayerException extends Exception {
	private final int what;
	private final int extra;

	public XmPlayerException(int what, int extra) {
		super("play error what=" + what + " extra=" + extra);
		this.what = what;
		this.extra = extra;
	}

	public int getWhat() { return what; }
	public int getExtra() { return extra; }
}
