/*
 * Runs PPI3Server and checks its output. Each citation gets a "co3" and a "co" hitPairTable
 * inserted before its closing tag. The "co3" table lists protein pairs with their verb mark, and
 * the "co" table lists every co-occurring pair with verb null. An fb attribute that isn't a number
 * gets a one-line error carrying the parse message.
 */
package marie.ppi3.server;

import static org.junit.Assert.assertEquals;

import marie.Net;

import org.junit.Test;

public class PPI3ServerTest {
    static String u(String id, String text) {
        return "<z:uniprot ids=\"" + id + "\">" + text + "</z:uniprot>";
    }

    static String v(String id, String text) {
        return "<z:vppi ids=\"" + id + "\">" + text + "</z:vppi>";
    }

    /**
     * The "co3" table comes first, each table followed by blank lines.
     */
    static String tables(String co3, String co) {
        return "\n<hitPairTable method=\"co3\">\n" + co3 + "</hitPairTable>\n\n"
            + "\n<hitPairTable method=\"co\">\n" + co + "</hitPairTable>\n\n";
    }

    static String hp(String h1, String h2, String verb) {
        return "<hp><h1>" + h1 + "</h1><h2>" + h2 + "</h2>" + verb + "</hp>";
    }

    @Test
    public void insertsTheHitPairTablesOfEachCitation() throws Exception {
        int port = Net.start(PPI3Server::main);
        // Sentences 1 and 2 pair two proteins with a verb. Sentence 3 has one protein, and
        // sentence 4 repeats one id. The expected tables show that 3 and 4 yield no pair.
        String first = "<MedlineCitation><PMID>1</PMID><text>"
            + "<SENT sid=\"1\">" + u("P04637", "p53") + " " + v("bind", "binds") + " "
            + u("Q00987", "MDM2") + ".</SENT>"
            + "<SENT sid=\"2\">" + u("P04637", "p53") + " and " + u("P38936", "p21") + " "
            + v("interact", "interact") + ".</SENT>"
            + "<SENT sid=\"3\">Only " + u("P01112", "HRas") + ".</SENT>"
            + "<SENT sid=\"4\">" + u("P01112", "HRas") + " or " + u("P01112", "H-Ras") + ".</SENT>"
            + "</text>";
        // No verb, so the second citation's "co3" table is empty while "co" holds the pair.
        String second = "<MedlineCitation><PMID>2</PMID><text><SENT sid=\"5\">"
            + u("P01111", "NRas") + " " + u("P01112", "HRas") + ".</SENT></text>";
        String end = "</MedlineCitation>\n";
        String answer = Net.send(port, "<set>" + first + end + second + end + "</set>");
        // h1 and h2 follow the order of the marks in the sentence.
        String co3 = "<sent sid=\"1\">" + hp("P04637", "Q00987", "<verb ids=\"bind\">binds</verb>")
            + "</sent>\n<sent sid=\"2\">"
            + hp("P04637", "P38936", "<verb ids=\"interact\">interact</verb>") + "</sent>\n";
        String co = "<sent sid=\"1\">" + hp("P04637", "Q00987", "<verb>null</verb>")
            + "</sent>\n<sent sid=\"2\">" + hp("P04637", "P38936", "<verb>null</verb>") + "</sent>\n";
        String co2 = "<sent sid=\"5\">" + hp("P01111", "P01112", "<verb>null</verb>") + "</sent>\n";
        assertEquals("<set>" + first + tables(co3, co) + end + second + tables("", co2) + end
            + "</set>", answer);
    }

    @Test
    public void aMarkWithANonNumericFbIsAnsweredWithOneErrorLine() throws Exception {
        int port = Net.start(PPI3Server::main);
        String answer = Net.send(port, "<MedlineCitation><SENT sid=\"1\">"
            + "<z:uniprot ids=\"P1\" fb=\"high\">a</z:uniprot></SENT></MedlineCitation>");
        // The message is the NumberFormatException text from parsing "high" as a number.
        assertEquals("<error svr=\"ppi3server\">For input string: \"high\"</error>\n", answer);
    }
}
