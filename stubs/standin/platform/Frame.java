// Stand-in for the watch platform server: one frame of the app's TCP protocol (12-byte little-endian header, payload), with its reader and writer.
package standin.platform;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * A request frame as the app sends it: u16 total length, 0x26, sequence, u32 session, u16 command,
 * two check bytes, then the payload. Replies carry command|0x8000, the request's sequence and a
 * result byte at offset 12. Payload offsets below count from the first byte after the header.
 */
public class Frame {
	public static final int HEADER = 12;
	static final Charset GBK = Charset.forName("GBK");
	static final Charset ASCII = Charset.forName("US-ASCII");

	public final int command;
	public final int sequence;
	public final long session;
	public final int marker;
	public final boolean checkOk;
	public final byte[] payload;
	public final long receivedAt = System.currentTimeMillis();
	/** A push the platform sends once this request's reply has gone: the device token and the message. */
	String[] pushAfterReply;

	Frame(byte[] whole) {
		marker = whole[2] & 0xFF;
		sequence = whole[3] & 0xFF;
		session = u32(whole, 4);
		command = (whole[8] & 0xFF) | (whole[9] & 0xFF) << 8;
		payload = new byte[whole.length - HEADER];
		System.arraycopy(whole, HEADER, payload, 0, payload.length);
		int[] check = checkBytes(whole, whole.length);
		checkOk = (whole[10] & 0xFF) == check[0] && (whole[11] & 0xFF) == check[1];
	}

	/** Reads one whole frame, or returns null at the end of the stream. */
	static Frame read(DataInputStream in) throws IOException {
		int b0 = in.read();
		if (b0 < 0) {
			return null;
		}
		int b1 = in.readUnsignedByte();
		int len = b0 | b1 << 8;
		if (len < HEADER) {
			throw new IOException("frame length " + len);
		}
		byte[] whole = new byte[len];
		whole[0] = (byte) b0;
		whole[1] = (byte) b1;
		in.readFully(whole, 2, len - 2);
		return new Frame(whole);
	}

	/** The reply frame to this request: header, result byte, body. */
	byte[] reply(int result, byte[] body) {
		int len = HEADER + 1 + body.length;
		byte[] out = new byte[len];
		out[0] = (byte) len;
		out[1] = (byte) (len >> 8);
		out[2] = 0x26;
		out[3] = (byte) sequence;
		out[4] = (byte) session;
		out[5] = (byte) (session >> 8);
		out[6] = (byte) (session >> 16);
		out[7] = (byte) (session >> 24);
		int cmd = command | 0x8000;
		out[8] = (byte) cmd;
		out[9] = (byte) (cmd >> 8);
		out[12] = (byte) result;
		System.arraycopy(body, 0, out, 13, body.length);
		int[] check = checkBytes(out, len);
		out[10] = (byte) check[0];
		out[11] = (byte) check[1];
		return out;
	}

	/** The app's check bytes: payload bytes at even offsets summed, at odd offsets their complement summed, each mod 255 with 0 as 1. */
	static int[] checkBytes(byte[] b, int len) {
		int odd = 0;
		int even = 0;
		for (int i = HEADER; i < len; i++) {
			if ((i + 1) % 2 == 0) {
				even += ~b[i] & 0xFF;
			} else {
				odd += b[i] & 0xFF;
			}
		}
		odd = odd % 0xFF == 0 ? 1 : odd % 0xFF;
		even = even % 0xFF == 0 ? 1 : even % 0xFF;
		return new int[] { odd, even };
	}

	static long u32(byte[] b, int off) {
		if (b.length < off + 4) {
			return 0;
		}
		return (b[off] & 0xFFL) | (b[off + 1] & 0xFFL) << 8 | (b[off + 2] & 0xFFL) << 16 | (b[off + 3] & 0xFFL) << 24;
	}

	public Reader reader() {
		return new Reader(payload);
	}

	// Field access for tests, offsets within the payload.
	public int u8(int off) {
		return off < payload.length ? payload[off] & 0xFF : 0;
	}

	public long u32(int off) {
		return u32(payload, off);
	}

	public String ascii(int off, int len) {
		return new Reader(payload, off).ascii(len);
	}

	public String gbk(int off, int len) {
		return new Reader(payload, off).gbk(len);
	}

	public String asciiZ(int off) {
		return new Reader(payload, off).asciiZ();
	}

	public String gbkZ(int off) {
		return new Reader(payload, off).gbkZ();
	}

	@Override
	public String toString() {
		return "Frame{cmd=" + command + ", seq=" + sequence + ", payload=" + payload.length + " bytes}";
	}

	/** Reads payload fields in order; past the end it gives 0 and "". */
	public static class Reader {
		final byte[] b;
		int pos;

		Reader(byte[] b) {
			this(b, 0);
		}

		Reader(byte[] b, int pos) {
			this.b = b;
			this.pos = pos;
		}

		public int remaining() {
			return Math.max(0, b.length - pos);
		}

		public int u8() {
			return pos < b.length ? b[pos++] & 0xFF : 0;
		}

		public int i8() {
			return pos < b.length ? b[pos++] : 0;
		}

		public int u16() {
			int v = pos + 2 <= b.length ? (b[pos] & 0xFF) | (b[pos + 1] & 0xFF) << 8 : 0;
			pos += 2;
			return v;
		}

		public long u32() {
			long v = Frame.u32(b, pos);
			pos += 4;
			return v;
		}

		public int i32() {
			return (int) u32();
		}

		public String ascii(int len) {
			return text(len, ASCII);
		}

		public String gbk(int len) {
			return text(len, GBK);
		}

		public String asciiZ() {
			return textZ(ASCII);
		}

		public String gbkZ() {
			return textZ(GBK);
		}

		/** The rest of the payload as GBK text, no terminator. */
		public String gbkRest() {
			return text(remaining(), GBK);
		}

		public byte[] bytes(int len) {
			byte[] out = new byte[Math.max(0, Math.min(len, remaining()))];
			System.arraycopy(b, Math.min(pos, b.length), out, 0, out.length);
			pos += len;
			return out;
		}

		private String text(int len, Charset cs) {
			int start = Math.min(pos, b.length);
			int end = Math.min(pos + len, b.length);
			int n = start;
			while (n < end && b[n] != 0) {
				n++;
			}
			pos += len;
			return new String(b, start, n - start, cs);
		}

		private String textZ(Charset cs) {
			int start = Math.min(pos, b.length);
			int n = start;
			while (n < b.length && b[n] != 0) {
				n++;
			}
			pos = n + 1;
			return new String(b, start, n - start, cs);
		}
	}

	/** Builds a reply body field by field, as the app's parsers read it. */
	public static class Writer {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();

		public Writer u8(int v) {
			out.write(v);
			return this;
		}

		public Writer u16(int v) {
			out.write(v);
			out.write(v >> 8);
			return this;
		}

		public Writer u32(long v) {
			out.write((int) v);
			out.write((int) (v >> 8));
			out.write((int) (v >> 16));
			out.write((int) (v >> 24));
			return this;
		}

		public Writer ascii(String s, int len) {
			return fixed(s, len, ASCII);
		}

		public Writer gbk(String s, int len) {
			return fixed(s, len, GBK);
		}

		public Writer asciiZ(String s) {
			return raw(s == null ? "" : s, ASCII).u8(0);
		}

		public Writer gbkZ(String s) {
			return raw(s == null ? "" : s, GBK).u8(0);
		}

		public Writer raw(String s, Charset cs) {
			byte[] t = s.getBytes(cs);
			out.write(t, 0, t.length);
			return this;
		}

		public Writer bytes(byte[] t) {
			out.write(t, 0, t.length);
			return this;
		}

		private Writer fixed(String s, int len, Charset cs) {
			byte[] t = (s == null ? "" : s).getBytes(cs);
			for (int i = 0; i < len; i++) {
				out.write(i < t.length ? t[i] : 0);
			}
			return this;
		}

		public int size() {
			return out.size();
		}

		public byte[] toBytes() {
			return out.toByteArray();
		}
	}
}
