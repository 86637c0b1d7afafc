/*
 * Builds PDFs in memory with PDFBox and checks the text tools. Pdf2Html writes escaped metadata
 * and page text as HTML. The Ifpdf server answers a PDF with HTML and anything else with one error
 * line. Ifpdf deletes its scratch file when the page text cannot be read.
 */
package marie.mypdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;

import marie.Net;

import org.junit.Test;
import org.pdfbox.pdmodel.PDDocument;
import org.pdfbox.pdmodel.PDPage;
import org.pdfbox.pdmodel.edit.PDPageContentStream;
import org.pdfbox.pdmodel.font.PDType1Font;

public class Pdf2HtmlTest {
    /** A one-page PDF with a title, an author and a modification date but no creation date. */
    static byte[] pdf() throws Exception {
        PDDocument doc = new PDDocument();
        PDPage page = new PDPage();
        doc.addPage(page);
        PDPageContentStream cs = new PDPageContentStream(doc, page);
        cs.beginText();
        cs.setFont(PDType1Font.HELVETICA, 12);
        cs.moveTextPositionByAmount(72, 700);
        cs.drawString("Hello <PDF> & world");
        cs.endText();
        cs.close();
        doc.getDocumentInformation().setTitle("A \"test\"");
        doc.getDocumentInformation().setAuthor("Jane Doe");
        Calendar modified = Calendar.getInstance();
        // Months are zero-based, so MARCH is 2; the expected "05/03/2004" is day/month/year.
        modified.set(2004, Calendar.MARCH, 5);
        doc.getDocumentInformation().setModificationDate(modified);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        doc.save(out);
        doc.close();
        return out.toByteArray();
    }

    @Test
    public void writesMetadataAndTextAsHtml() throws Exception {
        StringWriter html = new StringWriter();
        Pdf2Html pdf2html = new Pdf2Html(new ByteArrayInputStream(pdf()), new PrintWriter(html));
        pdf2html.toHTML();
        pdf2html.close();
        String s = html.toString();
        // Quotes in the title become &quot; inside the attribute.
        assertTrue(s, s.contains("<meta name=\"title\" content=\"A &quot;test&quot;\"/>"));
        assertTrue(s.contains("<meta name=\"author\" content=\"Jane Doe\"/>"));
        assertTrue(s.contains("<meta name=\"pages\" content=\"1\"/>"));
        assertTrue(s.contains("<meta name=\"dateCreated\" content=\"Not available\"/>"));
        assertTrue(s.contains("<meta name=\"dateModified\" content=\"05/03/2004\"/>"));
        assertTrue(s.contains("<p>Hello &lt;PDF&gt; &amp; world</p>"));
    }

    @Test
    public void ifpdfAnswersAPdfWithHtmlAndAnythingElseWithOneErrorLine() throws Exception {
        int port = Net.start(Ifpdf::main);
        // Two lines of non-PDF input still produce a single error line.
        String error = Net.send(port, "this is no pdf\nat all");
        assertTrue(error, error.startsWith("<error svr=\"ifpdf\">"));
        assertTrue(error.endsWith("</error>\n"));
        assertEquals(1, error.split("\n").length);
        String html = Net.send(port, pdf());
        assertTrue(html, html.startsWith("<html>"));
        assertTrue(html.contains("<meta name=\"fileName\" content=\"SampleTeam\"/>"));
        assertTrue(html.trim().endsWith("</html>"));
    }

    @Test
    public void ifpdfReleasesThePdfWhenItsTextCannotBeRead() throws Exception {
        PDDocument doc = new PDDocument();
        PDPage page = new PDPage();
        doc.addPage(page);
        PDPageContentStream cs = new PDPageContentStream(doc, page);
        // The raw operators use font /F9, which the page's resources don't define, so reading its
        // text fails.
        cs.appendRawCommands("BT /F9 12 Tf 72 700 Td (no such font) Tj ET");
        cs.close();
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        doc.save(pdf);
        doc.close();
        // the parsed document keeps its scratch file in java.io.tmpdir until it is closed
        String tmpdir = System.getProperty("java.io.tmpdir");
        Path scratch = Files.createTempDirectory("ifpdf");
        // tmpdir points at an empty folder, so any scratch file left after the run shows up there;
        // the old value is restored in finally.
        System.setProperty("java.io.tmpdir", scratch.toString());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            new Ifpdf(new ByteArrayInputStream(pdf.toByteArray()), out).run();
        } finally {
            System.setProperty("java.io.tmpdir", tmpdir);
        }
        assertTrue(out.toString(), out.toString().endsWith("</error>\n"));
        // An empty folder means the scratch file was removed after the failure.
        assertEquals(0, scratch.toFile().list().length);
    }
}
