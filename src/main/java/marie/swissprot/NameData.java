/*
 * Accumulates, for one name, the accessions of every entry that used it, the earliest of their
 * dates and how many entries were added. The location fields take the values of the latest entry
 * added.
 */
package marie.swissprot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NameData extends EntryLocation {
    public List idList        = new ArrayList();
    public MyDate earliestDate = null;
    public int refCount = 0;
    
    public void add(EntryData entry) {
        if (this.earliestDate == null 
                || this.earliestDate.compareTo(entry.date) > 0) {
            this.earliestDate = entry.date;
        }
        // List.contains keeps ids unique and in order of first appearance, at linear cost per add.
        if (!this.idList.contains(entry.accession)) {
            this.idList.add(entry.accession);
        }
        this.ini = entry.ini;
        this.size = entry.size;
        this.refCount++;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Needs at least one add before this call, since earliestDate starts as null.
        sb.append("Date: ").append(this.earliestDate.toString()).append("\n").
        append("Ids: ");
        for (Iterator it = this.idList.iterator(); it.hasNext(); ) {
            sb.append((String)it.next()).append(Constants.UNIPROT_ID_SEP);
        }
        // Drops the trailing separator, so "P1,P2," becomes "P1,P2".
        sb.setLength(sb.length() - 1);
        sb.append("\n").
        append("Ref. Count: ").append(this.refCount).append("\n").
        append("Ini. Size: ").append(super.toString()).append("\n----------");
        return sb.toString();
    }
}
