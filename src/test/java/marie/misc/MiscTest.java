/*
 * Checks several small utilities. ISSN to journal lookup, also from a class loaded out of a folder
 * whose path holds a space. Proverb picking. SimpleLogger's XML log format. SpeciesSelector ids,
 * its HTML select and the request parameters it sets. The medline stylesheet's rendering of marks.
 * Plural normalization.
 */
package marie.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import monq.net.FilterSvrInfo;
import monq.net.PipelineRequest;

import org.junit.Test;

public class MiscTest {
    @Test
    public void translatesPrintAndOnlineIssnsAndLeavesUnknownOnesAlone() {
        assertEquals("Nature", ISSNTranslator.translate("0028-0836"));
        assertEquals("Nature", ISSNTranslator.translate("1476-4687"));
        assertEquals("Nucleic acids research", ISSNTranslator.translate("0305-1048"));
        assertEquals("PLoS biology", ISSNTranslator.translate("1545-7885"));
        // An unknown ISSN comes back unchanged.
        assertEquals("9999-9999", ISSNTranslator.translate("9999-9999"));
    }

    @Test
    public void journalListsAreReadFromAFolderWhoseNameHasASpace() throws Exception {
        // The temp folder's name has a space, and marie/misc under it mirrors the package so a
        // class loader can find the class there.
        Path misc = Files.createDirectories(Files.createTempDirectory("journal lists").resolve("marie/misc"));
        for (String f : new String[] {"ISSNTranslator.class", "J_Medline.txt", "J_Sequence.txt", "J_Entrez.txt"}) {
            Files.copy(ISSNTranslator.class.getResourceAsStream(f), misc.resolve(f));
        }
        // The file at FILE_PATH is removed first, so the lookup below must work without it.
        Files.deleteIfExists(Paths.get(ISSNTranslator.FILE_PATH));
        // With a null parent the loader doesn't delegate to the test classpath, so the class is
        // defined again from the temp folder and its static setup reruns. getParent twice climbs
        // from marie/misc to the folder root.
        ClassLoader loader = new URLClassLoader(new URL[] {misc.getParent().getParent().toUri().toURL()}, null);
        Class<?> c = Class.forName(ISSNTranslator.class.getName(), true, loader);
        // Called by reflection, since a class from another loader is not the same type as
        // ISSNTranslator.
        assertEquals("Nature", c.getMethod("translate", String.class).invoke(null, "0028-0836"));
    }

    @Test
    public void aProverbComesFromTheListWithAPeriod() {
        String proverb = new ProverbGen().get();
        assertTrue(proverb, ProverbGen.getArray().contains(proverb));
        assertTrue(proverb.endsWith("."));
        assertTrue(ProverbGen.getArray().contains("All that glitters is not gold."));
    }

    @Test
    public void simpleLoggerPrintsItsXmlLog() throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        try {
            SimpleLogger.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        // (?s) lets the pattern span lines; the timestamps and elapsed times are matched loosely
        // because they vary.
        assertTrue(out.toString(), out.toString().matches("(?s)<SimpleLogger id=\"Test-Main\" "
            + "timestamp=\"[^\"]+\">\n  <log elapsed=\"\\d+\">Hello World</log>\n"
            + "  <total timestamp=\"[^\"]+\">\\d+ msecs.</total>\n</SimpleLogger>\n\\s*"));
    }

    @Test
    public void speciesComeInNumericOrderWithAllSelected() throws Exception {
        Object[] ids = SpeciesSelector.getIds();
        // Ids must rise strictly as numbers, not as strings.
        for (int i = 1; i < ids.length; i++) {
            assertTrue(Integer.parseInt((String) ids[i - 1]) < Integer.parseInt((String) ids[i]));
        }
        assertEquals("-1", SpeciesSelector.getDefaultId());
        assertEquals("Homo sapiens", SpeciesSelector.get("9606"));
        String select = SpeciesSelector.getSelector("species");
        assertTrue(select, select.startsWith("<select size=\"4\" multiple=\"multiple\" name=\"species\">"
            + "<option value=\"-1\" selected=\"selected\">All species</option><option value=\""));
        // Splitting on "selected=" gives one more part than its occurrences, so exactly one option
        // is preselected: "All species".
        assertEquals(1, select.split("selected=").length - 1);

        PipelineRequest tagger = FilterSvrInfo.read("/ebi/textmining/Web/config/ppi3verbtagger.svr")
            .getRequest();
        PipelineRequest[] servers = {tagger};
        SpeciesSelector.addParams(servers, new String[] {"9606"});
        // Without the species server in the list, the tagger's parameters stay empty.
        assertEquals("", paramLine(tagger));
        FilterSvrInfo info = new FilterSvrInfo();
        info.name = SpeciesSelector.SERVER_NAME;
        PipelineRequest filter = info.getRequest();
        // A parameter set before addParams, absent from the expected line.
        filter.put("old", "x");
        servers = new PipelineRequest[] {tagger, filter};
        SpeciesSelector.addParams(servers, new String[] {"-1", "9606", "10090"});
        // The ids are joined by commas, URL-encoded as %2C.
        assertEquals("species=9606%2C9606%2C10090", paramLine(filter));
        assertEquals("", paramLine(tagger));
    }

    /** The parameter line that the request sends to its server. */
    static String paramLine(PipelineRequest r) throws Exception {
        // paramLine is not public, so it is reached by reflection.
        java.lang.reflect.Method m = PipelineRequest.class.getDeclaredMethod("paramLine");
        m.setAccessible(true);
        return (String) m.invoke(r);
    }

    @Test
    public void theStylesheetShowsEachMarkWithItsTypeAndIds() throws Exception {
        String html = new XSLTTransformer("medline.xslt").transform(XSLTTransformer.addHeadAndTail(
            "<z:uniprot ids=\"P04637\">p53</z:uniprot> binds &amp; more"));
        // The stylesheet keeps &amp; escaped in the output.
        assertEquals("<span class=\"uniprot\" title=\"uniprot: P04637\">p53</span> binds &amp; more",
            html.trim());
    }

    @Test
    public void normalizesPluralsToSingulars() {
        assertEquals("antibody", PluralNormalizer.normalize("Antibodies", false));
        assertEquals("box", PluralNormalizer.normalize("boxes", false));
        assertEquals("virus", PluralNormalizer.normalize("viruses", false));
        assertEquals("gene", PluralNormalizer.normalize("genes", false));
        // Case, hyphens and spaces are dropped, and the last word loses its plural.
        assertEquals("tcellreceptor", PluralNormalizer.normalize("T-Cell Receptors", false));
        assertEquals("tcellreceptor", PluralNormalizer.normalize("T-Cell Receptors", true));
        // With true, an "s" after a digit stays ("cdc42s") while "receptors" is still
        // singularized.
        assertEquals("cdc42s", PluralNormalizer.normalize("Cdc42s", true));
        assertEquals("cdc42", PluralNormalizer.normalize("Cdc42s", false));
    }
}
