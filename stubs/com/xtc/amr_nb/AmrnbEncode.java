// Stand-in for the AMR-NB encoder JNI library com.xtc.amr_nb.AmrnbEncode: writes well-formed AMR-NB frames with an all-zero payload.
package com.xtc.amr_nb;

/**
 * init gives a handle; encode turns one 20 ms block (160 16-bit samples) into one AMR-NB storage-format
 * frame of the mode's size: the header byte (mode << 3 | 0x04) and an all-zero payload (every parameter
 * index 0, lowest gains: near-silence), whatever the input. The caller writes the "#!AMR\n" file header itself.
 */
public class AmrnbEncode {
	/** Payload bytes per frame for modes 0..7 (4.75, 5.15, 5.9, 6.7, 7.4, 7.95, 10.2, 12.2 kbit/s). */
	private static final int[] PAYLOAD = {12, 13, 15, 17, 19, 20, 26, 31};
	private static int nextHandle = 1;

	/** dtx: 1 asks for discontinuous transmission, which this stand-in never uses. */
	public static synchronized int init(int dtx) {
		return nextHandle++;
	}

	/** Returns the number of bytes written to out, or -1 for an unknown handle, mode or too small a buffer. */
	public static int encode(int handle, int mode, byte[] pcm, byte[] out, int forceSpeech) {
		if (handle <= 0 || mode < 0 || mode >= PAYLOAD.length || pcm == null || pcm.length < 320
				|| out == null || out.length < PAYLOAD[mode] + 1) {
			return -1;
		}
		out[0] = (byte) ((mode << 3) | 0x04);
		java.util.Arrays.fill(out, 1, PAYLOAD[mode] + 1, (byte) 0);
		return PAYLOAD[mode] + 1;
	}
}
