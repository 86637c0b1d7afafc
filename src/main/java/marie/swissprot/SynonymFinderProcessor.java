/*
 * Turns located entries into EntryData, one worker per thread with its own file handle. It polls
 * its location queue, seeks to each span, reads exactly size bytes, decodes them and parses them
 * as a standalone XML document. It takes the first accession, the earliest citation date, protein
 * and gene names, and organism names, then queues the result with its location. It stops once
 * interrupted and the location queue is empty. Any error ends the loop and is kept in ioe. close
 * must be called separately to release the file.
 */
package marie.swissprot;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads each located entry from the file, parses it and puts its EntryData into the data FIFO.
 */
public class SynonymFinderProcessor implements Runnable, Crashable, Interruptible {
    protected int id;
    protected String encoding;
    protected FIFO locations;
    protected FIFO data;
    protected RandomAccessFile raf;
    protected volatile boolean interrupted = false;
    protected volatile boolean done = false;
    protected IOException ioe = null;

    public SynonymFinderProcessor(int id, String file, String encoding, FIFO locations, FIFO data)
        throws IOException {
        this.id = id;
        this.encoding = encoding;
        this.locations = locations;
        this.data = data;
        // Opened here, so a missing file fails the constructor; a handle per worker keeps seeks of
        // different threads apart.
        this.raf = new RandomAccessFile(new File(file), "r");
    }

    public void run() {
        try {
            // One parser is reused for every entry of this thread.
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            while (true) {
                // Read before the FIFO: once interrupted, no location is added any more.
                boolean last = this.interrupted;
                EntryLocation location = (EntryLocation)this.locations.get();
                if (location == null) {
                    // Leaves only when the queue is empty and the interrupt was already set before
                    // the get.
                    if (last) break;
                    try { Thread.sleep(10); } catch (InterruptedException e) {;}
                    continue;
                }
                byte[] buffer = new byte[location.size];
                this.raf.seek(location.ini);
                // A span running past the end of the file throws EOFException, which is an
                // IOException and lands in ioe.
                this.raf.readFully(buffer);
                // The span is decoded with the given encoding before parsing, so the parser reads
                // characters, not bytes.
                Element entry = db.parse(new InputSource(new StringReader(
                    new String(buffer, this.encoding)))).getDocumentElement();
                // An entry without an accession makes item(0) null; the NullPointerException ends
                // the worker through the general catch.
                EntryData entryData = new EntryData(
                    entry.getElementsByTagName(Constants.ACCESSION).item(0).getTextContent(),
                    earliestDate(entry),
                    names(entry, new String[] {Constants.PROTEIN, Constants.GENE}),
                    names(entry, new String[] {Constants.ORGANISM}));
                entryData.ini = location.ini;
                entryData.size = location.size;
                this.data.put(entryData);
            }
        } catch (IOException e) {
            this.ioe = e;
        } catch (Exception e) {
            // Parse and other non-IO errors are wrapped with the worker id and keep the original
            // cause.
            this.ioe = new IOException("SynonymFinderProcessor" + this.id + ": " + e, e);
        } finally {
            this.done = true;
        }
    }

    /**
     * @return the text of the name elements inside the elements with the given names
     */
    protected static List names(Element entry, String[] parents) {
        List names = new ArrayList();
        for (int i = 0; i < parents.length; i++) {
            // getElementsByTagName searches at any depth. Names come out grouped by parent in the
            // order given: every protein name, then every gene name.
            NodeList list = entry.getElementsByTagName(parents[i]);
            for (int j = 0; j < list.getLength(); j++) {
                NodeList nameList = ((Element)list.item(j)).getElementsByTagName(Constants.NAME);
                for (int k = 0; k < nameList.getLength(); k++) {
                    // Surrounding whitespace is trimmed, and duplicates are kept.
                    names.add(nameList.item(k).getTextContent().trim());
                }
            }
        }
        return names;
    }

    /**
     * @return the earliest citation date, or the entry's created date when no citation has one
     */
    protected static MyDate earliestDate(Element entry) {
        MyDate date = null;
        NodeList list = entry.getElementsByTagName(Constants.CITATION);
        for (int i = 0; i < list.getLength(); i++) {
            String str = ((Element)list.item(i)).getAttribute(Constants.DATE);
            // getAttribute gives "" for a missing attribute, so undated citations are skipped.
            if (str.length() == 0) continue;
            MyDate tmp = new MyDate(str);
            // Keeps the smallest date; on a tie the first citation stays.
            if (date == null || date.compareTo(tmp) > 0) date = tmp;
        }
        // The created attribute is used only when no citation had a date.
        return (date != null) ? date : new MyDate(entry.getAttribute(Constants.CREATED));
    }

    public void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }

    public boolean isDone() {
        return this.done;
    }

    public IOException getIoe() {
        return this.ioe;
    }

    public void close() throws IOException {
        this.raf.close();
    }
}
