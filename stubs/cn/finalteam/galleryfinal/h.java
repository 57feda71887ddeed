// Stand-in for GalleryFinal's OnHanlderResultCallback (shrunk name h): a(int, List) success, a(int, String) failure.
package cn.finalteam.galleryfinal;

import cn.finalteam.galleryfinal.a.b_2;

import java.util.List;

public interface h {
	void a(int requestCode, List<b_2> resultList);

	void a(int requestCode, String errorMsg);
}
