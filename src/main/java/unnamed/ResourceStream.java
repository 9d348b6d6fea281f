package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * ResourceStream - A custom InputStream for reading from a resource file
 * after skipping its first 16 bytes.
 */
public final class ResourceStream extends InputStream {

	/** Input stream to read from. */
	private final InputStream is;

	/** Read position in the stream. */
	private int pos;

	/** Position marked by the mark method. */
	private int mpos;

	/**
	 * Constructor to initialize the input stream.
	 *
	 */
	public ResourceStream(String str) {
		super();
		pos = 0;
		mpos = 0;

		is = getClass().getResourceAsStream(str);

		// Skip the first 16 bytes
		try {
			// This skips the 16-byte header. If the resource does not exist, getResourceAsStream
			// returns null and this line throws NullPointerException.
			is.skip(16);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the next byte from the stream.
	 *
	 * @return The next byte of data, or -1 if the end of the stream is reached.
	 * @throws IOException If an I/O error occurs.
	 */
	public final int read() throws IOException {
		return is.read();
	}

	/**
	 * Reads bytes from the stream into a buffer.
	 *
	 * @param b The buffer to read the data into.
	 * @return The number of bytes read, or -1 if the end of the stream is reached.
	 * @throws IOException If an I/O error occurs.
	 */
	public final int read(byte[] b) throws IOException {
		return is.read(b);
	}

	/**
	 * Reads bytes from the stream into a buffer, starting at an offset.
	 *
	 * @param b   The buffer to read the data into.
	 * @param off The offset in the buffer to start reading.
	 * @param len The number of bytes to read.
	 * @return The number of bytes read, or -1 if the end of the stream is reached.
	 * @throws IOException If an I/O error occurs.
	 */
	public final int read(byte[] b, int off, int len) throws IOException {
		// InputStream's default implementation reads through read() one byte at a time, so data
		// still comes from the wrapped stream.
		return super.read(b, off, len);
	}

	/**
	 * Returns the number of bytes available in the stream.
	 *
	 * @return The number of bytes available.
	 * @throws IOException If an I/O error occurs.
	 */
	public final int available() throws IOException {
		return is.available();
	}

	/**
	 * Closes the stream.
	 *
	 * @throws IOException If an I/O error occurs.
	 */
	public final void close() throws IOException {
		is.close();
	}

	/**
	 * Returns the hash code of the stream.
	 *
	 * @return The hash code of the stream.
	 */
	public final int hashCode() {
		System.out.println("hashcode");
		return is.hashCode();
	}

	/**
	 * Marks the current position in the stream.
	 *
	 * @param readlimit The maximum limit of bytes that can be read before the mark
	 *                  is invalidated.
	 */
	public final synchronized void mark(int readlimit) {
		System.out.println("mark:" + readlimit);
		mpos = pos;
		is.mark(readlimit);
	}

	/**
	 * Returns whether marking is supported by this stream.
	 *
	 * @return Whether marking is supported.
	 */
	public final boolean markSupported() {
		System.out.println("markSupported");
		return super.markSupported();
	}

	/**
	 * Resets the stream to the most recent marked position.
	 *
	 * @throws IOException If an I/O error occurs.
	 */
	public final synchronized void reset() throws IOException {
		System.out.println("reset");
		pos = mpos;
		is.reset();
	}

	/**
	 * Skips over and discards n bytes of data from the stream.
	 *
	 * @param n The number of bytes to be skipped.
	 * @return The number of bytes actually skipped.
	 * @throws IOException If an I/O error occurs.
	 */
	public final long skip(long n) throws IOException {
		System.out.println("skip");
		// InputStream's default skip reads and discards bytes through read().
		return super.skip(n);
	}
}
