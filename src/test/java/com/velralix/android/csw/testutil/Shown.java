package com.velralix.android.csw.testutil;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** What a screen shows a user: a text anywhere in its views (tips included). */
public final class Shown {
	private Shown() {
	}

	public static boolean text(Activity screen, String text) {
		return find(screen.getWindow().getDecorView(), text);
	}

	/** The same within a view tree (a dialog's window, say). */
	public static boolean text(View root, String text) {
		return find(root, text);
	}

	private static boolean find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (find(g.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
