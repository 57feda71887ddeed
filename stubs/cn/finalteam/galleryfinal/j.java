// Stand-in for GalleryFinal's ImageLoader (shrunk name j): a(Activity, path, GFImageView, Drawable, w, h) displayImage, a() clearMemoryCache.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

public interface j {
	void a(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height);

	void a();
}
