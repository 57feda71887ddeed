// Stand-in for GalleryFinal (shrunk name g): a(CoreConfig) init, a(int, h) open gallery for one photo, b(int, h) open camera.
package cn.finalteam.galleryfinal;

import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.a.b_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The real picker and camera screens cannot run headless, so opening either answers, on the main looper,
 * with the photo a test prepared through the stand-in-only setPendingPhoto(path): success with that one
 * photo (the pending photo is then used up), or failure with a message when none is pending, its file is
 * missing, or a(CoreConfig) was never called.
 */
public class g {
	private static b coreConfig;
	private static String pendingPhoto;

	public static void a(b config) {
		coreConfig = config;
	}

	/** Stand-in only: the photo the next gallery or camera open hands back (null: none). */
	public static synchronized void setPendingPhoto(String path) {
		pendingPhoto = path;
	}

	public static void a(int requestCode, h callback) {
		answer(requestCode, callback);
	}

	public static void b(int requestCode, h callback) {
		answer(requestCode, callback);
	}

	private static synchronized void answer(final int requestCode, final h callback) {
		final String path = pendingPhoto;
		pendingPhoto = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback == null) return;
				if (coreConfig == null) {
					callback.a(requestCode, "GalleryFinal not initialised");
				} else if (path == null || !new File(path).isFile()) {
					callback.a(requestCode, "no photo picked");
				} else {
					List<b_2> list = new ArrayList<b_2>();
					list.add(new b_2(path));
					callback.a(requestCode, list);
				}
			}
		});
	}
}
