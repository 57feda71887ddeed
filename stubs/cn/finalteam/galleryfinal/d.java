// Stand-in for GalleryFinal's FunctionConfig (shrunk name d): which picker functions are on, built by f.
package cn.finalteam.galleryfinal;

public class d {
	final boolean[] flags;

	d(boolean[] flags) {
		this.flags = flags;
	}
}
