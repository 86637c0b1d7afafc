/*
 * Reads a file byte by byte through one reusable buffer of BYTE_SOURCE_BUFFER_SIZE bytes,
 * refilling it whenever it runs out. Counting the refills lets getOffset turn the position inside
 * the buffer into an absolute file offset. main checks this by copying a file to standard output
 * while comparing each offset with a running count.
 */
package marie.swissprot;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ByteSource {
    protected byte[] buffer;
    protected int pos = 0;
    protected int available = 0;
    /**
     * Number of refills so far; getOffset assumes that every refill before the current one filled
     * the whole buffer.
     */
    protected int totalReadOps = 0;
    protected InputStream is;

    public ByteSource(String fileName) throws FileNotFoundException, IOException {
        this.buffer  = new byte[Constants.BYTE_SOURCE_BUFFER_SIZE];
        this.is      = new FileInputStream(fileName);
    }
    
    public void close() throws IOException {
        this.is.close();
    }
    
    protected void readBuffer() throws IOException {
        available = is.read(buffer, 0, Constants.BYTE_SOURCE_BUFFER_SIZE);
        totalReadOps++;
        pos = 0;
    }
    
    /**
     * @return the next byte, or -1 at the end of the input
     */
    public byte read() throws IOException {
        if (pos >= available) readBuffer();
        
        // At end of stream InputStream.read gives -1, so available is not positive and -1 is
        // returned.
        return (available > 0) ? buffer[pos++] : -1;
    }
    
    /**
     * @return the file offset of the byte last returned by read()
     */
    public final long getOffset() {
        // With the 4194304-byte buffer, during the second fill after three reads pos is 3, giving
        // (2-1)*4194304+3-1 = 4194306. The 1L makes the arithmetic long, so offsets past 2 GB do
        // not overflow int.
        return (totalReadOps - 1L)*Constants.BYTE_SOURCE_BUFFER_SIZE + pos - 1L;
    }
    
    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Syntax: ByteSource pathToSwissprotXML");
            System.exit(-1);
        }
        ByteSource bs = new ByteSource(args[0]);
        long offset;
        long expectedOffset = 0;
        byte b;
        while (-1 != (b = bs.read())) {
            offset = bs.getOffset();
            if (expectedOffset != offset) {
                System.err.println("expectedOffset != offset");
                bs.close();
                System.exit (-1);
            }
            expectedOffset++;
            System.out.write(b);
        }
        System.out.flush();
        bs.close();
    }
}
