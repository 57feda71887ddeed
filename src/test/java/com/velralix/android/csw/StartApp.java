package com.velralix.android.csw;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.velralix.android.csw.testutil.AppHost;
import com.velralix.android.csw.testutil.AppSession;
import com.velralix.android.csw.testutil.PlatformStandIn;
import com.velralix.android.csw.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import standin.platform.PlatformServer;

/**
 * The start command (README, "Start the app"), not part of the test suite:
 * {@code mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 * Starts the platform stand-in on loopback, writes the app's own server setting ({@code csw/test/test.xml} under
 * external storage), then runs the app in Robolectric from CswApp and SplashActivity as a phone would: the user has
 * allowed the five runtime permissions and the write-settings switch, and the screens the app starts itself are
 * opened. When the screen in front has stayed put for a while, it prints that screen and its visible texts and
 * saves a screenshot PNG ({@code -Dstart.png=path}, default {@code target/start-screen.png}).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		PlatformStandIn platform = new PlatformStandIn();
		PlatformServer server = platform.start();
		try {
			// CswApp ends the process on an uncaught exception; here it is reported instead
			AppSession.keepUncaught();
			AppHost.grantPermissions();
			AppHost.setWriteSettings(true);
			AppHost host = new AppHost();
			host.launch(SplashActivity.class);
			host.runUntilQuiet(8000, 120000);
			report(host, server);
		} finally {
			platform.stop();
		}
	}

	private static void report(AppHost host, PlatformServer server) throws Exception {
		Activity shown = host.top();
		StringBuilder out = new StringBuilder("\n===== csw started =====\n");
		out.append("platform stand-in: tcp 127.0.0.1:").append(server.tcpPort()).append(", http ")
				.append(server.httpBase()).append('\n');
		out.append("screens opened: ").append(host.shown).append('\n');
		for (android.content.Intent i : host.systemIntents) {
			out.append("left to the system: ").append(i).append('\n');
		}
		for (Throwable t : AppSession.uncaught) {
			out.append("uncaught: ").append(t).append('\n');
		}
		if (shown == null) {
			out.append("no screen is shown (the app closed)\n");
			System.out.println(out);
			return;
		}
		View decor = shown.getWindow().getDecorView();
		out.append("activity shown: ").append(shown.getClass().getName()).append('\n');
		out.append("visible texts:\n");
		for (String t : AppHost.visibleTexts(decor)) {
			out.append("  ").append(t).append('\n');
		}
		Dialog dialog = AppHost.shownDialog();
		View dialogView = dialog == null ? null : dialog.getWindow().getDecorView();
		if (dialogView != null) {
			out.append("dialog shown: ").append(dialog.getClass().getName()).append('\n');
			for (String t : AppHost.visibleTexts(dialogView)) {
				out.append("  ").append(t).append('\n');
			}
		}
		File png = new File(System.getProperty("start.png", "target/start-screen.png")).getAbsoluteFile();
		png.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		if (dialogView != null && dialogView.getWidth() > 0) {
			// a dialog window sits centred over the dimmed screen
			canvas.drawColor(Color.argb(0x99, 0, 0, 0));
			canvas.save();
			canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f,
					(decor.getHeight() - dialogView.getHeight()) / 2f);
			dialogView.draw(canvas);
			canvas.restore();
		}
		OutputStream file = new FileOutputStream(png);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
		} finally {
			file.close();
		}
		out.append("screenshot: ").append(png).append(" (").append(bitmap.getWidth()).append('x')
				.append(bitmap.getHeight()).append(")\n");
		out.append("=======================\n");
		System.out.println(out);
	}
}
