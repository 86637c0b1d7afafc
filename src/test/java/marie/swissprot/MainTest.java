/*
 * Writes a seven-entry Swiss-Prot style XML file to a temporary file and runs Main.main on it
 * while capturing standard error. It then checks the report written there. Each report block is
 * matched by a regex and keyed by its name. Each block's byte offset and size are also checked by
 * reading that span back from the file.
 */
package marie.swissprot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class MainTest {
    static String entry(String acc, String created, String protein, String gene, String dates) {
        StringBuilder sb = new StringBuilder("<entry dataset=\"Swiss-Prot\" created=\"" + created
            + "\">\n<accession>" + acc + "</accession><name>" + acc + "_HUMAN</name>"
            + "<protein><name>" + protein + "</name></protein><gene><name>" + gene + "</name></gene>"
            + "<organism><name type=\"scientific\">Homo sapiens</name></organism>");
        // Splitting "" gives one empty string, so an empty dates argument still adds one citation,
        // but without a date attribute, as for P10361.
        for (String d : dates.split(" ")) {
            sb.append("<reference><citation type=\"journal article\"")
                .append(d.isEmpty() ? "" : " date=\"" + d + "\"").append("/></reference>");
        }
        return sb.append("</entry>\n").toString();
    }

    @Test
    public void mergesTheEntriesOfEachProteinName() throws Exception {
        File file = File.createTempFile("uniprot", ".xml");
        file.deleteOnExit();
        // The 11 expected names are 5 distinct protein names and 6 gene names; TP53 and Tp53 count
        // apart. Files.writeString writes UTF-8, so the two-byte é shifts every byte offset after
        // Q00987.
        Files.writeString(file.toPath(), "<?xml version=\"1.0\"?>\n<uniprot>\n"
            + entry("P04637", "1986-07-21", "Cellular tumor antigen p53", "TP53", "1985 1984-03")
            + entry("P02340", "1987-08-13", "Cellular tumor antigen p53", "Tp53", "198205")
            + entry("P10361", "1981-01-01", "Cellular tumor antigen p53", "Tp53", "")
            + entry("Q00987", "1990-02-02", "Mdm2 \u00e9", "MDM2", "1992-11")
            + entry("P38936", "1991-03-03", "Cyclin-dependent kinase inhibitor 1", "CDKN1A", "1993")
            + entry("P01112", "1992-04-04", "GTPase HRas", "HRAS", "198311")
            + entry("P01111", "1993-05-05", "GTPase NRas", "NRAS", "1983")
            + "</uniprot>\n");
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Decoded as UTF-8 below, so "Mdm2 é" survives the round trip; the finally block restores
        // System.err even when main throws.
        System.setErr(new PrintStream(out, true, "UTF-8"));
        try {
            Main.main(new String[] {file.getPath()});
        } finally {
            System.setErr(err);
        }
        String report = out.toString("UTF-8");
        assertTrue(report, report.contains("[EntryLocator: 7 entries located"));
        assertTrue(report.contains("[Names, 11.]"));

        // each name's block: its date, its accessions (in the order merged), ref count and span
        Matcher m = Pattern.compile("Name: (.*)\nDate: (.*)\nIds: (.*)\nRef. Count: (\\d+)\n"
            + "Ini. Size: (\\d+) (\\d+)\n").matcher(report);
        Map blocks = new HashMap();
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        while (m.find()) {
            // Sorted so the comparison ignores the order in which entries were merged.
            String[] ids = m.group(3).split(",");
            Arrays.sort(ids);
            blocks.put(m.group(1), m.group(2) + " " + String.join(",", ids) + " " + m.group(4));
            // ini and size are the exact span of an entry that holds the name
            byte[] bytes = new byte[Integer.parseInt(m.group(6))];
            raf.seek(Long.parseLong(m.group(5)));
            raf.readFully(bytes);
            String span = new String(bytes, "UTF-8");
            assertTrue(span, span.startsWith("<entry ") && span.endsWith("</entry>"));
            assertTrue(span.contains(">" + m.group(1) + "<"));
        }
        raf.close();
        assertEquals(11, blocks.size());
        // the earliest of the citation dates, or the created date of an entry without one
        assertEquals("1981-01 P02340,P04637,P10361 3", blocks.get("Cellular tumor antigen p53"));
        assertEquals("1984-03 P04637 1", blocks.get("TP53"));
        assertEquals("1981-01 P02340,P10361 2", blocks.get("Tp53"));
        assertEquals("1992-11 Q00987 1", blocks.get("Mdm2 \u00e9"));
        // The compact citation date 198311 is expected back as 1983-11.
        assertEquals("1983-11 P01112 1", blocks.get("HRAS"));
    }
}
