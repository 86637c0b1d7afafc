/*
 * Chains the verb tagger and PPI3Server. The tagger marks "binds" between two uniprot marks as the
 * verb bind. The server then reports that pair with its verb in the "co3" table.
 */
package marie.ppi3.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import marie.Net;

import org.junit.Test;

public class PPI3VerbTaggerTest {
    @Test
    public void marksTheVerbsInsideTextForPPI3Server() throws Exception {
        int tagger = Net.start(PPI3VerbTagger::main);
        String citation = "<MedlineCitation><PMID>1</PMID><title>p53 binds</title>"
            + "<text><SENT sid=\"1\"><z:uniprot ids=\"P04637\">p53</z:uniprot> binds "
            + "<z:uniprot ids=\"Q00987\">MDM2</z:uniprot> and rebinds <b title=\"binds\">p21</b>."
            + "</SENT></text></MedlineCitation>";
        String tagged = Net.send(tagger, citation);
        // Only " binds " after the first mark changes. "rebinds", the title element and the b
        // title attribute stay as they were.
        assertEquals(citation.replace("</z:uniprot> binds ",
            "</z:uniprot> <z:vppi ids=\"bind\">binds</z:vppi> "), tagged);

        int server = Net.start(PPI3Server::main);
        assertTrue(Net.send(server, tagged).contains("<hitPairTable method=\"co3\">\n<sent sid=\"1\">"
            + "<hp><h1>P04637</h1><h2>Q00987</h2><verb ids=\"bind\">binds</verb></hp></sent>"));
    }
}
