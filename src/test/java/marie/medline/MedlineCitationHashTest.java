/*
 * Checks MedlineCitationHash. Citations come back in descending score order. get renders the
 * stored XML into display fields through medline.xslt. A truncated citation is flagged as a format
 * error, and an unknown PMID gives null.
 */
package marie.medline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class MedlineCitationHashTest {
    static final String XML = "<MedlineCitation><PMID>100</PMID>"
        + "<DateCreated><Year>2004</Year><Month>03</Month></DateCreated>"
        + "<DateCompleted><Year>2004</Year><Month>04</Month><Day>1</Day></DateCompleted>"
        + "<Article><Journal><ISSN>1476-4687</ISSN></Journal>"
        + "<ArticleTitle><z:uniprot ids=\"P04637\">p53</z:uniprot> binds MDM2</ArticleTitle>"
        + "<Abstract><AbstractText>We show that <z:vppi ids=\"bind\">binding</z:vppi> works."
        + "</AbstractText></Abstract><AuthorList CompleteYN=\"N\"><Author><LastName>Doe</LastName>"
        + "<ForeName>J</ForeName><Suffix>Jr</Suffix></Author><Author><LastName>Roe</LastName>"
        + "</Author></AuthorList><PublicationTypeList><PublicationType>Journal Article"
        + "</PublicationType><PublicationType>Review</PublicationType></PublicationTypeList>"
        + "</Article><ChemicalList><Chemical><RegistryNumber>0</RegistryNumber>"
        + "<NameOfSubstance>Protein p53</NameOfSubstance></Chemical></ChemicalList>"
        + "<MeshHeadingList><MeshHeading><DescriptorName>Humans</DescriptorName></MeshHeading>"
        + "<MeshHeading><DescriptorName>Genes, p53</DescriptorName><QualifierName>genetics"
        + "</QualifierName><QualifierName>physiology</QualifierName></MeshHeading>"
        + "</MeshHeadingList></MedlineCitation>";

    /**
     * The title and abstract offsets point just inside the elements: 14 is the length of each
     * opening tag. For the truncated "300" XML both indexOf calls give -1, so the starts become 13
     * and the ends -1.
     */
    static MedlineCitation citation(String pmid, String xml, float score) {
        MedlineCitation c = new MedlineCitation();
        c.pmid = pmid;
        c.xml = xml;
        c.luceneScore = score;
        c.titleStart = xml.indexOf("<ArticleTitle>") + 14;
        c.titleEnd = xml.indexOf("</ArticleTitle>");
        c.abstractTextStart = xml.indexOf("<AbstractText>") + 14;
        c.abstractTextEnd = xml.indexOf("</AbstractText>");
        return c;
    }

    @Test
    public void inflatesCitationsInScoreOrder() throws Exception {
        MedlineCitationHash hash = new MedlineCitationHash("medline.xslt");
        hash.put(citation("100", XML, 1.0f));
        // The same XML with only the PMID text changed.
        hash.put(citation("200", XML.replace(">100<", ">200<"), 2.5f));
        hash.put(citation("300", "<MedlineCitation><PMID>300</PMID>", 0.5f));

        // Scores 2.5, 1.0 and 0.5 give the order 200, 100, 300.
        List keys = hash.getKeys();
        assertEquals("200", ((MedlineAbstractScore) keys.get(0)).PMID);
        assertEquals("100", ((MedlineAbstractScore) keys.get(1)).PMID);
        assertEquals("300", ((MedlineAbstractScore) keys.get(2)).PMID);

        MedlineCitation c = hash.get("100", false);
        // The suffix appears in parentheses, authors are joined by " / ", and CompleteYN="N" adds
        // "et al.".
        assertEquals("Doe J (Jr) / Roe / et al.", c.authorList);
        // A missing day shows as "?", and a missing DateRevised as "?/?/?".
        assertEquals("?/03/2004", c.dateCreated);
        assertEquals("1/04/2004", c.dateCompleted);
        assertEquals("?/?/?", c.dateRevised);
        // The ISSN 1476-4687 is shown as its journal name.
        assertEquals("Nature", c.journalName);
        // Qualifiers follow their descriptor in parentheses.
        assertEquals("Humans / Genes, p53 (genetics, physiology)", c.meshList);
        assertEquals("Protein p53 (0)", c.chemicalList);
        assertEquals("Journal Article - Review", c.publicationType);
        // Each z: mark becomes a span whose class and title carry the mark type and its ids.
        assertEquals("<span class=\"uniprot\" title=\"uniprot: P04637\">p53</span> binds MDM2",
            c.title.trim());
        assertEquals("We show that <span class=\"vppi\" title=\"vppi: bind\">binding</span> works.",
            c.abstractText.trim());

        MedlineCitation broken = hash.get("300", false);
        // The "300" XML isn't well formed, so its title holds a red error message.
        assertTrue(broken.xmlFormatError);
        assertTrue(broken.title.startsWith("<font color=\"red\">"));
        assertNull(hash.get("999", false));
    }
}
