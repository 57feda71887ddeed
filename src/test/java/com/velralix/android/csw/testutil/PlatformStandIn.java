package com.velralix.android.csw.testutil;

import android.os.Environment;

import com.velralix.android.csw.comm.CommManager;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;

import standin.platform.PlatformServer;

/**
 * Starts the watch-platform stand-in (stubs/standin/platform) and points the app at it through the
 * app's own setting file, {@code <sdcard>/csw/test/test.xml} under Robolectric's external storage,
 * written as {@code FileUtils.writeTestXml} writes it and {@code FileUtils.readTestXml} reads it:
 * testip 127.0.0.1, host = the TCP port, webhost = the HTTP port. Stops the server after the test.
 *
 * <pre>
 * &#64;Rule public PlatformStandIn platform = new PlatformStandIn();
 * ...
 * PlatformServer server = platform.server();
 * </pre>
 *
 * The file is read by SplashActivity (FileUtils.readTestXml); a test that drives BusinessManager
 * without the splash screen calls FileUtils.readTestXml() itself before BusinessManager.init.
 * While the file exists, TcpConnection always dials BusinessManager.defaultHost:defaultPort.
 */
public class PlatformStandIn extends ExternalResource {
	private PlatformServer server;
	private File setting;

	public PlatformServer server() {
		return server;
	}

	public File settingFile() {
		return setting;
	}

	@Override
	protected void before() throws Throwable {
		start();
	}

	@Override
	protected void after() {
		stop();
	}

	/** Starts the server and writes the setting file; also usable outside a rule (the start command). */
	public PlatformServer start() throws IOException {
		server = PlatformServer.start();
		setting = writeSetting(server.tcpPort(), server.httpPort());
		return server;
	}

	public void stop() {
		if (server != null) {
			server.close();
			server = null;
		}
		if (setting != null) {
			setting.delete();
			setting = null;
		}
		endSendThread();
	}

	/**
	 * The app's send thread (CommManager) is static: in the one test JVM it would go on into the next test with the
	 * command it was waiting on, its back-off and this test's port, and reply to an application Robolectric has torn
	 * down. A phone ends it with the process; here it is ended as the app's logout ends it (CommManager.close), so the
	 * next test's BusinessManager.init starts a new one. One that an exception ended is only dropped.
	 */
	private static void endSendThread() {
		try {
			Field field = CommManager.class.getDeclaredField("sendThread");
			field.setAccessible(true);
			Thread sendThread = (Thread) field.get(null);
			if (sendThread != null && sendThread.isAlive()) {
				CommManager.close();
			} else {
				field.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Writes {@code <external storage>/csw/test/test.xml} for 127.0.0.1 and the given ports. */
	public static File writeSetting(int tcpPort, int httpPort) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/csw/test");
		dir.mkdirs();
		File file = new File(dir, "test.xml");
		String xml = "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>"
				+ "<testip>127.0.0.1</testip><host>" + tcpPort + "</host><webhost>" + httpPort + "</webhost>";
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(xml.getBytes("UTF-8"));
		} finally {
			out.close();
		}
		return file;
	}
}
