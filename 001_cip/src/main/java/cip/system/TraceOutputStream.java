package cip.system;

import cip.trace.JavaTracer;

import java.io.OutputStream;

/**
 * <code>TraceOutputStream</code> buffers the data written to it and passes it
 * on to the file trace.
 * 
 */
final class TraceOutputStream extends OutputStream
{
	private static final int BUFFER_SIZE = 2048;

	private final byte[] buffer = new byte[BUFFER_SIZE];
	final byte[] lineSeparator = System.getProperty("line.separator").getBytes();
	final int lineSeparatorLength = lineSeparator.length;
	/**
	 * Declared after buffer because field initializers run in textual order and writeHeader writes
	 * into buffer. It also sets count to the header length.
	 */
	final int headerLength = writeHeader();
	int count;

	/**
	 * constructor
	 */
	public TraceOutputStream(){}

	/**
	 * Write a block of data to trace.
	 * @param b block of data to write
	 */
	public void write(byte[] b)
	{
		write(b, 0, b.length);
	}

	/**
	 * Write a part of a block of data to trace.
	 * @param b array the write source data from
	 * @param off offset of first byte to write in b
	 * @param len length of data to copy from b
	 */
	public void write(byte[] b, int off, int len)
	{
		// a write of just the line separator is dropped
		boolean writeLine = true;
		// A write of exactly the separator's length whose bytes match the separator is dropped.
		if (len == lineSeparatorLength)
		{
			writeLine = false;
			for (int i = 0; i < lineSeparatorLength; i++)
			{
				if (b[off + i] != lineSeparator[i])
				{
					writeLine = true;
					break;
				}
			}
		}

		if (writeLine)
		{
			// Copies what fits, flushes, then writes the rest recursively. Example: count 2000 and
			// len 100 copies 48 bytes, flushes, then writes the other 52 bytes after a fresh
			// header.
			int len1 = (count + len < BUFFER_SIZE)
                               ? len
                               : BUFFER_SIZE - count;
			System.arraycopy(b, off, buffer, count, len1);
			count += len1;
			if (len1 != len)
			{
				flush();
				write(b, off + len1, len - len1);
			}

			if (count == BUFFER_SIZE)
			{
				flush();
			}
		}
	}

	/**
	 * Write a single byte to trace.
	 * @param b byte to write
	 */
	public void write(int b)
	{
		// Single bytes are not checked against the line separator.
		buffer[count++] =  (byte) b;
		if (count == BUFFER_SIZE)
		{
			flush();
		}
	}

	/**
	 * Write buffered data  to trace.
	 */
	public void flush()
	{
		// A buffer holding only the header is not traced. After tracing, the header is rewritten,
		// so every entry starts with it.
		if (count > headerLength)
		{
			JavaTracer.FileTrace(4194304, new String(buffer, 0, count), true);
			writeHeader();
		}
	}

	/**
	 * Flushes the buffered data.
	 */
	public void close()
	{
		flush();
	}

	private int writeHeader()
	{
		count = 0;

		// write pseudo metadata into Buffer.
		buffer[count++] = 0x2D;	// '-'
		buffer[count++] = 0x56;	// 'V'
		buffer[count++] = 0x4D;	// 'M'
		buffer[count++] = 0x7C;	// '|'
		buffer[count++] = 0x20;	// ' '

		return count;
	}
}
