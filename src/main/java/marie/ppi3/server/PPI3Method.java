/*
 * getSent clears the shared buffer and pair count, runs the subclass's buildSent and returns the
 * sentence element only if at least one pair was found. The buffer belongs to the instance, so one
 * instance must not build two sentences at once.
 */
package marie.ppi3.server;

import java.util.List;

public abstract class PPI3Method
  {

  public static final String METHOD_CO="co", METHOD_CO3="co3", METHOD_PPI="ppi";
  public static final String FANCY_METHOD_CO="Co-Occurrence", 
    FANCY_METHOD_CO3="Tri Co-Occurrence",
    FANCY_METHOD_PPI="Natural Language Processing";

  protected int hpCount=0;
  protected StringBuffer tmpStrBuff = new StringBuffer();

  abstract protected void buildSent(String sid, List hitList);

  public String getSent(String sid, List hitList) {
    tmpStrBuff.setLength(0);
    hpCount=0;
    buildSent(sid, hitList);
    // A sentence without pairs gives null, which the caller uses to add nothing.
    return hpCount>0 ? tmpStrBuff.toString() : null;
    }

  }
