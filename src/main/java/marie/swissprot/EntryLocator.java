/*
 * Finds the byte span of every entry in one pass over the file and hands the spans out to several
 * queues. Each byte read moves a counter that matches the start tag, or the end tag once a start
 * tag has been seen. A completed start tag records where the entry begins. A completed end tag
 * builds an EntryLocation, which goes to the queues in rotation. Failure and completion are left
 * in fields for other threads to poll.
 */
package marie.swissprot;

import java.io.IOException;

/**
 * Reads the file once and puts the location of each stag ... etag span into the FIFOs in turn.
 */
public class EntryLocator implements Runnable, Crashable, Reporter {
    protected String file;
    protected byte[] stag;
    protected byte[] etag;
    protected FIFO[] fifos;
    protected long entryCount = 0;
    protected long byteCount = 0;
    protected volatile boolean done = false;
    protected IOException ioe = null;

    public EntryLocator(String file, String stag, String etag, FIFO[] fifos) {
        this.file = file;
        this.stag = stag.getBytes();
        this.etag = etag.getBytes();
        this.fifos = fifos;
    }

    public void run() {
        try {
            ByteSource bs = new ByteSource(this.file);
            // matched counts the bytes of the tag looked for that match so far; ini is -1 while
            // the start tag is looked for.
            long ini = -1L;
            int matched = 0;
            byte b;
            while (-1 != (b = bs.read())) {
                this.byteCount++;
                byte[] tag = (ini < 0) ? this.stag : this.etag;
                // The byte either extends the match or restarts it, and it counts as a fresh first
                // byte when it equals tag[0]. With tag "<entry", after "<e" a "<" leaves matched
                // at 1 rather than 0.
                matched = (b == tag[matched]) ? matched + 1 : (b == tag[0] ? 1 : 0);
                if (matched == tag.length) {
                    // Matching starts over for the other tag, so the end-tag search starts clean
                    // after a start tag.
                    matched = 0;
                    if (ini < 0) {
                        // The offset is that of the tag's last byte: a 7-byte start tag ending at
                        // 106 gives ini 100.
                        ini = bs.getOffset() - tag.length + 1;
                    } else {
                        // The span runs through the end tag's last byte: ini 100 and an end tag
                        // ending at 149 give size 50.
                        int size = (int)(bs.getOffset() - ini + 1);
                        // Entry n goes to queue n mod the number of queues, so with 3 queues the
                        // fifth entry (n = 4) goes to fifos[1].
                        this.fifos[(int)(this.entryCount % this.fifos.length)].put(
                            new EntryLocation(ini, size));
                        this.entryCount++;
                        ini = -1L;
                    }
                }
            }
            bs.close();
        } catch (IOException e) {
            this.ioe = e;
        } finally {
            // Set even after an IOException, so pollers stop waiting and then find the cause in
            // ioe.
            this.done = true;
        }
    }

    public boolean isDone() {
        return this.done;
    }

    public IOException getIoe() {
        return this.ioe;
    }

    public void printReport() {
        System.err.println("[EntryLocator: " + this.entryCount + " entries located, "
            + this.byteCount + " bytes read.]");
    }
}
