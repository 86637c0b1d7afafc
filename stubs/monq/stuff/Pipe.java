/*
 * Stand-in for the monq library (served by no registry), written from this project's callers.
 */
package monq.stuff;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies its input to an output in its own thread, then closes that output (and the input when
 * closeIn is set).
 */
public class Pipe extends Thread {
    private final InputStream in;
    private OutputStream out;
    private final boolean closeIn;
    private final int bufferSize;

    public Pipe(InputStream in, OutputStream out, boolean closeIn, int bufferSize) {
        this.in = in;
        this.out = out;
        this.closeIn = closeIn;
        this.bufferSize = bufferSize;
        setDaemon(true);
    }

    /** The output, when it was not known at construction. */
    public void setOut(OutputStream out) {
        this.out = out;
    }

    public void run() {
        byte[] buf = new byte[bufferSize];
        try {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // the reading side sees the connection end early
        } finally {
            try { out.close(); } catch (IOException e) { }
            if (closeIn) try { in.close(); } catch (IOException e) { }
        }
    }
}
