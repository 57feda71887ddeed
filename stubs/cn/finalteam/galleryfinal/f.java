// Stand-in for GalleryFinal's FunctionConfig.Builder (shrunk name f): a..f(boolean) switch picker functions (camera, edit, crop, rotate, square crop, preview, in the shrunk order), a() build.
package cn.finalteam.galleryfinal;

public class f {
	private final boolean[] flags = new boolean[6];

	public f a(boolean on) { flags[0] = on; return this; }

	public f b(boolean on) { flags[1] = on; return this; }

	public f c(boolean on) { flags[2] = on; return this; }

	public f d(boolean on) { flags[3] = on; return this; }

	public f e(boolean on) { flags[4] = on; return this; }

	public f f(boolean on) { flags[5] = on; return this; }

	public d a() {
		return new d(flags.clone());
	}
}
