// Stand-in for GalleryFinal's ThemeConfig (shrunk name s): the picker screens' colours, built by u.
package cn.finalteam.galleryfinal;

public class s {
	final int titleBarBgColor;
	final int fabNormalColor;

	s(int titleBarBgColor, int fabNormalColor) {
		this.titleBarBgColor = titleBarBgColor;
		this.fabNormalColor = fabNormalColor;
	}
}
