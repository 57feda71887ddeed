// Stand-in for GalleryFinal's CoreConfig.Builder (shrunk name c_2): a(d) function config, a(k) scroll listener, a(File) edit cache folder, b(File) take-photo folder, a() build.
package cn.finalteam.galleryfinal;

import android.content.Context;

import java.io.File;

public class c_2 {
	private final Context context;
	private final j imageLoader;
	private final s theme;
	private d functionConfig;
	private k pauseOnScrollListener;
	private File editPhotoCacheFolder;
	private File takePhotoFolder;

	public c_2(Context context, j imageLoader, s theme) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.theme = theme;
	}

	public c_2 a(d functionConfig) {
		this.functionConfig = functionConfig;
		return this;
	}

	public c_2 a(k listener) {
		this.pauseOnScrollListener = listener;
		return this;
	}

	public c_2 a(File folder) {
		this.editPhotoCacheFolder = folder;
		return this;
	}

	public c_2 b(File folder) {
		this.takePhotoFolder = folder;
		return this;
	}

	public b a() {
		return new b(context, imageLoader, theme, functionConfig, pauseOnScrollListener, editPhotoCacheFolder,
				takePhotoFolder);
	}
}
