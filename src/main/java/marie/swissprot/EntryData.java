/*
 * Carries what was read from one entry: its accession, its date, and lists of protein and organism
 * names, on top of the location fields inherited from EntryLocation. toString renders them as a
 * block with one tab-indented line per name.
 */
package marie.swissprot;

import java.util.Iterator;
import java.util.List;

public class EntryData extends EntryLocation {
    public String accession;
    public MyDate date;
    public List pnames;
    public List onames;
    
    public EntryData(String accession, MyDate date, List pnames, List onames) {
        super();
        this.accession = accession;
        this.date = date;
        this.pnames = pnames;
        this.onames = onames;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("===========================\n").
        append("Accession: ").append(this.accession).append("\n").
        append("Date: ").append(this.date).append("\n").
        append("Protein Names:\n");
        // Both name lists must be non-null and hold only Strings, or these loops throw.
        for (Iterator it = this.pnames.iterator(); it.hasNext(); ) 
            sb.append("\t").append((String)it.next()).append("\n");
        sb.append("Organism Names:\n");
        for (Iterator it = this.onames.iterator(); it.hasNext(); ) 
            sb.append("\t").append((String)it.next()).append("\n");        
        
        return sb.toString();
    }
}
