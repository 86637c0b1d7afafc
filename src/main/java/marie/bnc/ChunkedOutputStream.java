package marie.bnc;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Writes HTTP/1.1 chunked transfer coding. Each chunk is a hex size line and CRLF, then the data,
 * then CRLF.
 */
public class ChunkedOutputStream extends FilterOutputStream {
    public static final int BUFFER_SIZE = 512;
    public static final byte[] CRLF = "\r\n".getBytes();
    public static final byte[] EOF = "0\r\n\r\n".getBytes();
    
    protected byte[] buffer = null;
    protected int pos = 0;
    
    /**
     *  Usual constructor for ChunkedOutputStream instances.
     */
    public ChunkedOutputStream (OutputStream out) {
        super(out);
        buffer = new byte[BUFFER_SIZE];
        Arrays.fill(buffer, (byte)0);
        pos = 0;
    }

    /**
     *  Writes int valued data byte by byte...
     */
    public void write(int value) throws IOException {
        buffer[pos++] = (byte)value;
        // A full buffer goes out as one chunk, so 512 bytes give the size line "200".
        if (pos >= BUFFER_SIZE) flush();
    }

    /**
     *  Writes end-of-stream marks.
     */
    public void finish() throws IOException {
        // Bytes still in the buffer go out as a last chunk, then a zero-size chunk ends the stream.
        flush();
        out.write(EOF);
    }

    /**
     *  Writes the internal array structure to the underlying stream data 
     *  upon flush() is called.
     */
    public void flush() throws IOException {
        // With pos at 0 nothing is written, so an empty flush never sends a zero-size chunk by
        // mistake.
        writeOut(buffer, 0, pos);
        Arrays.fill(buffer, (byte)0);
        pos = 0;
    }

    /**
     *  Closes the underlying stream without writing any pending chunk.
     */
    public void close() throws IOException {
        this.out.close();
    }

    /**
     *  Writes the size of the chunk as a hex. number followed by a 
     *  carriage return and new line combination and -their- actual data.
     */
    protected void writeOut(byte[] data, int from, int length)
        throws IOException {
        if (length != 0 && from >= 0 && from < length) {
            this.out.write(Integer.toHexString(length).getBytes());
            this.out.write(CRLF);
            this.out.write(data, from, length);
            this.out.write(CRLF);
            this.out.flush();
        }
    }
}
