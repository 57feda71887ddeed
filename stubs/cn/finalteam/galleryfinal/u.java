// Stand-in for GalleryFinal's ThemeConfig.Builder (shrunk name u): b(int) title bar colour, a(int) button colour, a() build.
package cn.finalteam.galleryfinal;

public class u {
	private int titleBarBgColor;
	private int fabNormalColor;

	public u b(int color) {
		titleBarBgColor = color;
		return this;
	}

	public u a(int color) {
		fabNormalColor = color;
		return this;
	}

	public s a() {
		return new s(titleBarBgColor, fabNormalColor);
	}
}
