/*
 * For one sentence, finds each hit followed later by an adjacent pair of hits where the three form
 * verb–protein patterns, and appends a pair element for each match. Patterns are checked in a
 * fixed order: uniprot-verb-uniprot, then uniprot-uniprot-verb, then verb-uniprot-uniprot. At most
 * one pattern is emitted per triple, and the two protein ids must differ. The protein with the
 * smaller id hash code is written as h1, so the same pair prints the same way in either order.
 */
package marie.ppi3.server;

import java.util.List;

public class PPI3Co3Method extends PPI3Method
  {
    
  @Override
  protected void buildSent(String sid, List hitList) {
 
    tmpStrBuff.append("<sent sid=\"").append(sid).append("\">");
    int size = hitList.size();
    // Fewer than three hits leaves the loop empty, so only the empty sent element is built and
    // getSent returns null.
    for (int i=0; i<size-2; i++) {
      PPI3Hit h1 = (PPI3Hit)hitList.get(i);
      // h2 and h3 are always adjacent (j-1, j), but h1 may sit further back. With [A(uniprot), X,
      // binds(vppi), B(uniprot)], i=0 and j=3 give the triple A, binds, B.
      for (int j=i+2; j<size; j++) {
	PPI3Hit h2 = (PPI3Hit)hitList.get(j-1);
	PPI3Hit h3 = (PPI3Hit)hitList.get(j);
	if (h1.type.equals(PPI3Hit.UNIPROT) &&
	    h2.type.equals(PPI3Hit.VERB) &&
	    h3.type.equals(PPI3Hit.UNIPROT) &&
	    !h1.id.equals(h3.id)) 
	{
	  tmpStrBuff.append("<hp>");
	  // Both ids are ordered by hash code, not alphabetically; equal hashes keep h1 first.
	  if (h1.hashCode <= h3.hashCode) {
	    tmpStrBuff.
	      append("<h1>").append(h1.id).append("</h1>").
	      append("<h2>").append(h3.id).append("</h2>");
	    }
	  else {
	    tmpStrBuff.
	      append("<h1>").append(h3.id).append("</h1>").
	      append("<h2>").append(h1.id).append("</h2>");
	    }
	  tmpStrBuff.append("<verb ids=\"").append(h2.id).append("\">").
	    append(h2.actualForm).append("</verb>");
	  tmpStrBuff.append("</hp>");
	  ++hpCount;
	  }
        else if (h1.type.equals(PPI3Hit.UNIPROT) &&
	    h2.type.equals(PPI3Hit.UNIPROT) &&
	    h3.type.equals(PPI3Hit.VERB) &&
	    !h1.id.equals(h2.id)) 
	  {
	  tmpStrBuff.append("<hp>");
	  if (h1.hashCode <= h2.hashCode) {
	    tmpStrBuff.
	      append("<h1>").append(h1.id).append("</h1>").
	      append("<h2>").append(h2.id).append("</h2>");
	    }
	  else {
	    tmpStrBuff.
	      append("<h1>").append(h2.id).append("</h1>").
	      append("<h2>").append(h1.id).append("</h2>");
	    }
	  tmpStrBuff.append("<verb ids=\"").append(h3.id).append("\">").
	    append(h3.actualForm).append("</verb>");
	  tmpStrBuff.append("</hp>");
	  ++hpCount;
	  }
        else if (h1.type.equals(PPI3Hit.VERB) &&
	    h2.type.equals(PPI3Hit.UNIPROT) &&
	    h3.type.equals(PPI3Hit.UNIPROT) &&
	    !h2.id.equals(h3.id)) 
	  {
	  tmpStrBuff.append("<hp>");
	  if (h2.hashCode <= h3.hashCode) {
	    tmpStrBuff.
	      append("<h1>").append(h2.id).append("</h1>").
	      append("<h2>").append(h3.id).append("</h2>");
	    }
	  else {
	    tmpStrBuff.
	      append("<h1>").append(h3.id).append("</h1>").
	      append("<h2>").append(h2.id).append("</h2>");
	    }
	  tmpStrBuff.append("<verb ids=\"").append(h1.id).append("\">").
	    append(h1.actualForm).append("</verb>");
	  tmpStrBuff.append("</hp>");
	  ++hpCount;
	  }
	}
      } 
    tmpStrBuff.append("</sent>\n");
    }

  }
