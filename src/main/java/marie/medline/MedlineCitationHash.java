package marie.medline;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.TransformerConfigurationException;

import marie.misc.XSLTTransformer;

/**
 * Created for abstracts caching, it aims to be provide -more or less- a map 
 * like class with the method used by the search recipients (a basic stub/skeleton 
 * model among tiers...)
 */
public class MedlineCitationHash implements Serializable {
    /**
     * put() and clear() keep map and abstractScores in step. Putting the same pmid twice replaces
     * both the map entry and its score.
     */
    protected Map<String, MedlineCitation> map;
    protected List<MedlineAbstractScore> abstractScores;
    protected String xsltStyle = "";    
    
    // Not serialized; rebuilt on demand in get().
    protected transient XSLTTransformer transformer; 
    
    /**
     * This constructor always throws, so every instance has a stylesheet.
     */
    public MedlineCitationHash () throws TransformerConfigurationException {
        throw new TransformerConfigurationException ("You need to use the" +
            " parametrized constructor.");
    }
    
    public MedlineCitationHash (String xsltStyle)
        throws TransformerConfigurationException {
        this.xsltStyle = xsltStyle;
        map = new HashMap<>();
        abstractScores = new ArrayList<>();
        transformer = new XSLTTransformer (xsltStyle);
    }
    
    public int getSize () {
        return map.size();
    }
    
    /**
     * Returns the list sorted by score, seldom useful but have it there...
     * @return List.
     */
    public List getKeys () {
        // Sorts in place and returns the internal list itself, highest score first.
        Collections.sort (abstractScores);
        return abstractScores;
    }
    
    /**
     * Returns a "view" (subset) of the PubMed list ordered by score.
     *
     * @param from int. The min. index for the subset.
     * @param to int. The max. index (exclusive) for the subset.
     * @return List. The subset of ordered abstracts.
     */
    public List getKeys (int from, int to) {
        Collections.sort (abstractScores);
        // subList is a view backed by the internal list, and needs 0 <= from <= to <= size or it
        // throws IndexOutOfBoundsException. A later put() or sort invalidates the view.
        return abstractScores.subList (from, to);
    }
    
    /**
     * Hashing the citation and adding an order weight.
     *
     * @param citation MedlineCitation. Reference to the Medline citation
     */
    public void put (MedlineCitation citation) {
        if (map.put (citation.pmid, citation) != null) {
            abstractScores.removeIf (s -> s.PMID.equals (citation.pmid));
        }
        abstractScores.add (new MedlineAbstractScore (citation.pmid, 
            citation.luceneScore));
    }
    
    public void clear () {
        abstractScores.clear ();
        map.clear ();
    }
    
    public MedlineCitation get (String pmid, boolean xsltOnlyTitle) {
        MedlineCitation mc = map.get (pmid);
        // Returns null for an unknown pmid.
        if (mc == null) return null;
        if (!mc.parsed) MedlineCitationParser.inflate (mc);
        if (!mc.xmlFormatError) {
            if (!mc.xsltApplied) {
                try {                
                    // The transformer is transient, so after deserialization it is null and is
                    // rebuilt from xsltStyle.
                    if (transformer == null) {
                        transformer = new XSLTTransformer (xsltStyle);
                    }
                    if (!mc.xsltTitleApplied) {
                        mc.setTitle (transformer.transform (mc.getTitle ()));
                        mc.setXsltTitleApplied (true);
                    }
                    if (!xsltOnlyTitle) {
                        mc.setAbstractText (transformer.transform 
                            (mc.getAbstractText ()));
                        // Marks the abstract as transformed so later calls
                        // don't transform it again.
                        mc.setXsltApplied (true);
                    }
                } catch (Exception te) {
                    // A transform failure becomes an unchecked Error, so callers declare no
                    // exception.
                    throw new Error ("MedlineCitation.get() Kaput !", te);
                }
            }        
        }
        return mc;
    }    
}
