package marie.medline;

import java.io.Serializable;

/**
 * A PubMed ID paired with its score, used to order citations without
 * a tight coupling to the MedlineCitation class.
 */ 
public class MedlineAbstractScore implements Comparable<MedlineAbstractScore>, Serializable {
    public String PMID = "";
    public float score = 0;
    
    /**
     * Constructor.
     *
     * @param PMID String. A PubMed ID.
     * @param score float. The Lucene score for this PubMed ID.
     */
    public MedlineAbstractScore (String PMID, float score) {
        this.PMID = PMID;
        this.score = score;
    }
    
    /**
     * Compare method, see Comparable. It orders descending by score.
     *
     * @param sc MedlineAbstractScore. This will be the object we will compare 
     * with.
     * @return int. Same semantics that Comparable.compareTo() has.
     */
    public int compareTo(MedlineAbstractScore sc) {
        // The arguments are swapped so higher scores sort first, e.g. 2.5 before 1.0. PMID plays
        // no part, and the stable sort keeps equal scores in insertion order.
        return Float.compare(sc.score, this.score);
    }
}
