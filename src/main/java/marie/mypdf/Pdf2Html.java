/*
 * Converts a PDF to HTML. A constructor parses the PDF from a file or a stream and opens encrypted
 * documents with the empty password. toHTML writes a head of meta tags built from the document
 * information, then the page text through the inherited writeText. writeText passes each character
 * through the overridden showCharacter, which escapes it, and writes paragraph tags through
 * startParagraph and endParagraph. The caller must call close afterwards; main and Ifpdf.run both
 * do this in finally. The file constructor writes to System.out in UTF-8. The stream constructor
 * writes to the caller's writer and uses DEFAULT_FILE_NAME as the name.
 */
package marie.mypdf;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.pdfbox.exceptions.CryptographyException;
import org.pdfbox.exceptions.InvalidPasswordException;
import org.pdfbox.pdfparser.PDFParser;
import org.pdfbox.pdmodel.PDDocument;
import org.pdfbox.pdmodel.PDDocumentInformation;
import org.pdfbox.util.PDFTextStripper;
import org.pdfbox.util.TextPosition;

public class Pdf2Html extends PDFTextStripper
  {
  public static final String NOT_AVAILABLE = "Not available";
  public static final String DEFAULT_FILE_NAME = "SampleTeam";
  
  protected String fileName = null;
  protected String title = null;
  protected String author = null;
  protected int    pageCount = 0;
  protected String creationDate = null;
  protected String modificationDate = null;
  protected String subject = null;
  protected String keywords = null;
  protected String creator = null;
  protected String producer = null;
  
  protected PDDocument doc = null;
  protected PrintWriter outpw = null;
  protected SimpleDateFormat df = null;
  protected List charList = null;


  public Pdf2Html(String fileName) 
    throws IOException, CryptographyException, InvalidPasswordException, 
    UnsupportedEncodingException
    {
    this.fileName = fileName;
    outpw = new PrintWriter(new OutputStreamWriter(System.out, "UTF-8"), true);
    PDFParser parser = new PDFParser(new FileInputStream(fileName));
    parser.parse();
    doc = parser.getPDDocument();
    if (doc.isEncrypted()) {
      // Encrypted documents are opened only with an empty password. A document that needs another
      // password is closed and throws here, so no output is written.
      try {
        doc.decrypt( "" );
        }
      catch (Exception e) {
        doc.close();
        throw e;
        }
      }
    df = new SimpleDateFormat("dd/MM/yyyy");
    }

  public Pdf2Html(InputStream in, PrintWriter outpw) 
    throws IOException, CryptographyException, InvalidPasswordException
    {
    // A stream has no file name, so this default appears in the fileName meta tag and in the
    // title.
    this.fileName = DEFAULT_FILE_NAME;
    this.outpw = outpw;
    PDFParser parser = new PDFParser(in);
    parser.parse();
    doc = parser.getPDDocument();
    // Same empty-password rule as in the file constructor: on failure the document is closed
    // before the exception leaves.
    if (doc.isEncrypted()) {
      try {
        doc.decrypt( "" );
        }
      catch (Exception e) {
        doc.close();
        throw e;
        }
      }
    df = new SimpleDateFormat("dd/MM/yyyy");
    }

  /**
   * The IOException is swallowed so that close can run in a finally block without hiding the
   * exception that is already being thrown.
   */
  public void close() {
    try { 
      doc.close(); 
      }
    catch (IOException ioe) {
      ;
      }
    }

  public void toHTML() 
    throws IOException
    {
    PDDocumentInformation info = doc.getDocumentInformation();

    title = info.getTitle();
    author = info.getAuthor();
    pageCount = doc.getPageCount();
    subject = info.getSubject();
    keywords = info.getKeywords();
    creator = info.getCreator();
    producer = info.getProducer();
    // The dates are formatted as dd/MM/yyyy, e.g. 5 March 2004 gives "05/03/2004". A missing
    // date shows NOT_AVAILABLE. The formatted dates contain only digits and slashes, so they are
    // written unescaped.
    try {
      // A missing date makes getTime fail. The catch leaves the field as it was, which is null on
      // a first call, and the defaults below then fill it.
      creationDate = df.format(info.getCreationDate().getTime());
      }
    catch (Exception e) {
      Error myerr = new Error("Pdf2Html Kaput!", e);
      }
    try {
      modificationDate = df.format(info.getModificationDate().getTime());
      }
    catch (Exception e) {
      Error myerr = new Error("Pdf2Html Kaput!", e);
      }

    if (title==null) title=NOT_AVAILABLE; 
    if (author==null) author=NOT_AVAILABLE; 
    if (subject==null) subject=NOT_AVAILABLE; 
    if (keywords==null) keywords=NOT_AVAILABLE; 
    if (creator==null) creator=NOT_AVAILABLE; 
    if (producer==null) producer=NOT_AVAILABLE; 
    if (creationDate==null) creationDate=NOT_AVAILABLE; 
    if (modificationDate==null) modificationDate=NOT_AVAILABLE; 
    // A page count of 0 is reported as 1, so the pages meta tag is never 0.
    if (pageCount==0) pageCount=1; 

    outpw.println("<html>");
    outpw.println("<head>"); 
    outpw.println("   <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />");
    outpw.println("   <meta name=\"fileName\" content=\""+escapeAttr(fileName)+"\"/>");
    outpw.println("   <meta name=\"title\" content=\""+escapeAttr(title)+"\"/>");
    outpw.println("   <meta name=\"author\" content=\""+escapeAttr(author)+"\"/>");
    outpw.println("   <meta name=\"pages\" content=\""+pageCount+"\"/>");
    outpw.println("   <meta name=\"dateCreated\" content=\""+creationDate+"\"/>");
    outpw.println("   <meta name=\"dateModified\" content=\""+modificationDate+"\"/>");
    outpw.println("   <meta name=\"subject\" content=\""+escapeAttr(subject)+"\"/>");
    outpw.println("   <meta name=\"keywords\" content=\""+escapeAttr(keywords)+"\"/>");
    outpw.println("   <meta name=\"creator\" content=\""+escapeAttr(creator)+"\"/>");
    outpw.println("   <meta name=\"producer\" content=\""+escapeAttr(producer)+"\"/>");
    outpw.println("   <title>"+escapeAttr(fileName)+" toHTML</title>");
    outpw.println("</head>\n\n<body>");

    // writeText sends the body text to outpw through the overridden hooks below, so every
    // character in the body is escaped the same way as the metadata.
    writeText( doc, outpw);

    outpw.println("</body>\n</html>");
    outpw.flush();
    }

  // escapes markup characters of document metadata written into the HTML head
  protected static String escapeAttr(String s) 
    {
    // A null value stays null, and string concatenation then prints it as "null".
    if (s==null) return s;
    // The ampersand is replaced first; otherwise the entities added by the later replacements
    // would be escaped again. E.g. a<b becomes a&lt;b, while an existing &lt; becomes &amp;lt;.
    return s.replace("&", "&amp;").replace("<", "&lt;")
      .replace(">", "&gt;").replace("\"", "&quot;");
    }


  protected void startParagraph() 
    throws IOException
    {
    // output is the writer that writeText was given, here outpw.
    output.write("<p>");
    }

  protected void endParagraph() 
    throws IOException
    {
    output.write("</p>\n");
    }

  @Override
  protected void showCharacter(TextPosition text) 
    {
    // Markup characters become entities. Anything outside printable ASCII 32..126 becomes a
    // decimal reference, e.g. 'é' (233) gives "&#233;".
    StringBuffer buff = new StringBuffer();
    String characters = text.getCharacter();

    for(int i=0; i<characters.length(); ++i) {
      char c = characters.charAt( i );
      switch(c) {
	case '<': 
          buff.append("&lt;"); 
	  break;
	case '>': 
          buff.append("&gt;"); 
	  break;
	case '&': 
          buff.append("&amp;"); 
	  break;
	case '"': 
          buff.append("&quot;"); 
	  break;
        default:
	  if(c >= 32 && c <= 126) {
	    buff.append(c);
	    }
	  else {
	    // c is one UTF-16 unit, so a character outside the Basic Multilingual Plane becomes two
	    // references, one for each surrogate.
	    int charAsInt = c;
	    buff.append("&#").append(charAsInt).append(";");
	    }
	}
      }

      // The rebuilt position keeps the original coordinates, scale, width and font but carries the
      // escaped text. The stripper lays it out like the source character yet prints something like
      // "&lt;", which can be several characters long.
      TextPosition tmpTP = new TextPosition(
	text.getX(), text.getY(), 
	text.getXScale(), text.getYScale(), 
	text.getWidth(), text.getWidthOfSpace(),
	buff.toString(), text.getFont(),
	text.getFontSize(), text.getWordSpacing());
      super.showCharacter(tmpTP);
    }


  public static void main(String[] args) throws Exception {
    // Prints usage and exits with status -1 when no file is given.
    if(args.length < 1) {
      System.err.println("Syntax: Pdf2Html file.pdf");
      System.exit(-1);
    }

    Pdf2Html pdf2html = new Pdf2Html(args[0]);
    try {
      pdf2html.toHTML();
      }
    finally {
      pdf2html.close();
      }

   }
}
