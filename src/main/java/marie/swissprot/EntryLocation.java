package marie.swissprot;

/**
 * Where an entry lies in the file: ini is the byte offset of its STAG, size its length in bytes
 * up to and including its ETAG, so ReadBytes with both prints the entry.
 */
public class EntryLocation {
    public long ini = 0L;
    public int size = 0;

    public EntryLocation() {
    }

    public EntryLocation(long ini, int size) {
        this.ini = ini;
        this.size = size;
    }

    public String toString() {
        return this.ini + " " + this.size;
    }
}
