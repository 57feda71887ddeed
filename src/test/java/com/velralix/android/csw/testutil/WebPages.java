package com.velralix.android.csw.testutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Robolectric's WebView keeps the URL a screen loads but has no engine: here the engine's part is played. The page is
 * fetched from the server it names, and the screen's own clients hear what a WebView tells them of a finished page
 * (started, progress 100, its title, finished).
 */
public final class WebPages {
	private WebPages() {
	}

	/** Loads the page the WebView was last told to load; returns its title. */
	public static String load(WebView view) throws IOException {
		String url = shadowOf(view).getLastLoadedUrl();
		String html = html(view);
		int start = html.indexOf("<title>");
		String title = start < 0 ? null : html.substring(start + 7, html.indexOf("</title>"));
		WebViewClient client = shadowOf(view).getWebViewClient();
		WebChromeClient chrome = shadowOf(view).getWebChromeClient();
		if (client != null) {
			client.onPageStarted(view, url, null);
		}
		if (chrome != null) {
			chrome.onProgressChanged(view, 100);
			chrome.onReceivedTitle(view, title);
		}
		if (client != null) {
			client.onPageFinished(view, url);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return title;
	}

	/** The page the WebView was last told to load, as its server sends it now. */
	public static String html(WebView view) throws IOException {
		String url = shadowOf(view).getLastLoadedUrl();
		assertNotNull("the screen loaded no page", url);
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(url, 200, c.getResponseCode());
		InputStream in = c.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
