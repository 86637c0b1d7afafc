/*
 * Pairs every two non-verb hits in a sentence that have different ids, for i<j. Each pair is
 * written with the lower id hash code first and an empty verb ("null"). A repeated id yields
 * repeated pairs; e.g. ids [A, B, A] give (A,B) twice.
 */
package marie.ppi3.server;

import java.util.List;

public class PPI3CoMethod extends PPI3Method
  {
    
  @Override
  protected void buildSent(String sid, List hitList) {
 
    tmpStrBuff.append("<sent sid=\"").append(sid).append("\">");
    int size = hitList.size();
    // A verb at index i is skipped as the first member, and verbs at index j are filtered inside,
    // so verbs never appear in a pair.
    for (int i=0; i<size-1; i++) {
      PPI3Hit h1 = (PPI3Hit)hitList.get(i);
      if (!h1.type.equals(PPI3Hit.VERB))
        for (int j=i+1; j<size; j++) {
	  PPI3Hit h2 = (PPI3Hit)hitList.get(j);
	  // pair only non-verb hits with distinct ids
	  if (!h2.type.equals(PPI3Hit.VERB) &&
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
	    tmpStrBuff.append("<verb>null</verb></hp>");
	    ++hpCount;
	    }
	  }
      } 
    tmpStrBuff.append("</sent>\n");
    }

  }
