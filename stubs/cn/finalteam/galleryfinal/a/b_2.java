// Stand-in for GalleryFinal's PhotoInfo (shrunk name a.b_2): one picked photo; a() is getPhotoPath.
package cn.finalteam.galleryfinal.a;

public class b_2 {
	private final String photoPath;

	public b_2(String photoPath) {
		this.photoPath = photoPath;
	}

	public String a() {
		return photoPath;
	}
}
