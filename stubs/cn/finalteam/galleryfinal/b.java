// Stand-in for GalleryFinal's CoreConfig (its shrunk name is never written by the app; b here): what g.a(...) is set up with, built by c_2.
package cn.finalteam.galleryfinal;

import android.content.Context;

import java.io.File;

public class b {
	final Context context;
	final j imageLoader;
	final s theme;
	final d functionConfig;
	final k pauseOnScrollListener;
	final File editPhotoCacheFolder;
	final File takePhotoFolder;

	b(Context context, j imageLoader, s theme, d functionConfig, k pauseOnScrollListener, File editPhotoCacheFolder,
			File takePhotoFolder) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.theme = theme;
		this.functionConfig = functionConfig;
		this.pauseOnScrollListener = pauseOnScrollListener;
		this.editPhotoCacheFolder = editPhotoCacheFolder;
		this.takePhotoFolder = takePhotoFolder;
	}
}
