/*
 * Turns one Medline citation XML string into the display fields of a MedlineCitation. The entry
 * point is the static inflate method: it builds a parser, which parses the text once into a DOM
 * Document, and then fills the citation through the getter methods. Each getter searches the whole
 * document by tag name and reads only the first matching element. Lists are flattened into single
 * strings joined by the separator constants, and the trailing separator is cut off. Missing
 * elements give "" or "?" rather than null.
 */
package marie.medline;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import marie.misc.ISSNTranslator;
import marie.misc.SimpleLogger;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MedlineCitationParser {

  public static final String AUTHOR_SEPARATOR = " / ";

  public static final String MESH_TERM_SEPARATOR = " / ";

  public static final String PUBLICATION_SEPARATOR = " - ";

  public static final String CHEMICAL_SEPARATOR = " / ";

  public static final String DATE_SEPARATOR = "/";

  /**
   * The title and abstract substrings are placed between this head and XML_TAIL, so they form one
   * well-formed XML fragment with a single root element, even when the substring holds inner
   * markup.
   */
  public static final String XML_HEAD = "<?xml version='1.0'?><textmine xmlns:xlink='http://www.w3.org/1999/xlink' xmlns:z='http://www.ebi.ac.uk/z'>";

  public static final String XML_TAIL = "</textmine>";

  /**
   * Set once by the parametrized constructor. Every getter reads this Document, so it must be
   * non-null before any of them runs.
   */
  protected Document doc = null;

  /**
   * Returns "" instead of throwing when the string is null, when start is negative, or when end is
   * not below the string length. A start greater than end still throws, and inflate's catch
   * handles that.
   */
  private static String getFromStr(String str, int start, int end) {
    String outStr = "";
    if (str != null && start >= 0 && end < str.length()) {
      outStr = str.substring(start, end);
    }
    return outStr;
  }

  /**
   * Order matters here: the constructor parses c.xml before any field is written. Malformed XML
   * therefore goes straight to the catch, and only the error title and fillUpEmptyStrings are
   * applied. Title and abstract are cut from the raw text by stored offsets, so their inner markup
   * is kept. The other fields come from DOM lookups.
   */
  public static void inflate(MedlineCitation c) {
    try {
      MedlineCitationParser mcp = new MedlineCitationParser(c.xml);
      StringBuffer buff = new StringBuffer(c.xml.length());
      String tmp = "";

      tmp = getFromStr(c.xml, c.titleStart, c.titleEnd);
      if (tmp == null || tmp.length() == 0) {
        tmp = MedlineCitation.NOT_AVAILABLE;
      }
      c.title = buff.append(XML_HEAD).append(tmp).append(XML_TAIL).toString();
      // The buffer is reused for the abstract, so it must be emptied here. Otherwise the abstract
      // would start with the title's text.
      buff.setLength(0);

      tmp = getFromStr(c.xml, c.abstractTextStart, c.abstractTextEnd);
      if (tmp == null || tmp.length() == 0) {
        tmp = MedlineCitation.NOT_AVAILABLE;
      }
      c.abstractText = buff.append(XML_HEAD).append(tmp).append(XML_TAIL).toString();

      c.dateCreated = mcp.getDate("DateCreated");
      c.dateCompleted = mcp.getDate("DateCompleted");
      c.dateRevised = mcp.getDate("DateRevised");
      c.datePublished = mcp.getDate("PubDate");

      c.publicationType = mcp.getPublicationTypeList();
      c.issn = mcp.getString("ISSN");
      // The journal name is only looked up when an ISSN was read.
      if (c.issn != null) {
        c.journalName = ISSNTranslator.translate(c.issn);
      }
      c.volume = mcp.getString("Volume");
      c.issue = mcp.getString("Issue");
      c.medlinePgn = mcp.getString("MedlinePgn");
      c.language = mcp.getString("Language");
      c.country = mcp.getString("Country");
      c.citationSubset = mcp.getString("CitationSubset");

      c.authorList = mcp.getAuthorList();
      c.affiliation = mcp.getString("Affiliation");

      c.meshList = mcp.getMeSHList();
      c.chemicalList = mcp.getChemicalList();
      c.copyright = mcp.getString("CopyrightInformation");

      c.fillUpEmptyStrings();

      // The raw XML is dropped only after a successful parse, and parsed is set to true. On
      // failure c.xml stays, so it can be written to the log.
      c.xml = "";
      c.parsed = true;
      c.showAll = false;
      c.xmlFormatError = false;
    } catch (Exception e) {
      // If the logger itself fails with IOException, the message falls back to standard error. The
      // stack trace is printed in both cases.
      try {
        SimpleLogger slog = new SimpleLogger("");
        slog.time("MedlineCitationParser.inflate error: " + e.getMessage());
        slog.time("Target XML file contents:\n" + c.xml);
        slog.finish();
      } catch (IOException ee) {
        System.err.println("MedlineCitationParser.inflate error: " + e.getMessage());
      }
      e.printStackTrace();
      c.xmlFormatError = true;
      c.title = "<font color=\"red\">There is a problem with the XML of this abstract. Please send the PMID to <a href=\"mailto:curator@abstracts.example\">us</a>.</font>";
      c.fillUpEmptyStrings();
    }
  }

  /**
   * The builder is non-validating and does not load external general or parameter entities. Any
   * parse error comes out of this constructor as an exception.
   */
  public MedlineCitationParser(String txt) throws Exception {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setValidating(false);
    // do not resolve external entities from the parsed text
    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    DocumentBuilder db = dbf.newDocumentBuilder();
    doc = db.parse(new InputSource(new StringReader(txt)));
  }

  /**
   * Always throws, so a parser cannot exist without a parsed Document.
   */
  public MedlineCitationParser() throws Exception {
    throw(new Exception("You need to use the parametrized constructor."));
  }

  public Document getDocument() {
    return doc;
  }

  /**
   * Selects the chemical list from a Medline document
   */
  public String getChemicalList() throws Exception {

    StringBuffer chemicalslistStr = new StringBuffer();

    // Only the first ChemicalList is used; later ones are ignored.
    NodeList list = doc.getElementsByTagName("ChemicalList");
    if (list.getLength() > 0) {

      NodeList chemicalnodelist = list.item(0).getChildNodes();
      for (int j = 0; j < chemicalnodelist.getLength(); j++) {

        Node chemicalnode = chemicalnodelist.item(j);
        if (chemicalnode != null) {
          String nodename = chemicalnode.getNodeName();
          if (chemicalnode.getNodeType() == Node.ELEMENT_NODE
              && nodename.equals("Chemical")) {

            String chemicalName = "";
            String registryNumber = "";
            NodeList sublist = chemicalnode.getChildNodes();
            for (int k = 0; k < sublist.getLength(); k++) {
              Node n = sublist.item(k);
              if (n != null && n.getNodeType() == Node.ELEMENT_NODE) {
                String elementName = n.getNodeName();
                Node child = n.getFirstChild();
                if (child != null && child.getNodeType() == Node.TEXT_NODE) {
                  if (elementName.equals("NameOfSubstance")) {
                    chemicalName = child.getNodeValue().trim();
                  } else if (elementName.equals("RegistryNumber")) {
                    registryNumber = child.getNodeValue().trim();
                  }
                }
              }
            }
            // A chemical is listed when either part is present, in the form "Name (R)". A missing
            // registry number gives "Name ()", and a missing name gives " (R)".
            if (chemicalName.length() != 0 || registryNumber.length() != 0) {
              chemicalslistStr.append(chemicalName).
                  append(" (").append(registryNumber).append(")").append(CHEMICAL_SEPARATOR);
            }
          }
        }
      }//for j
    }

    // remove the last separator
    if (chemicalslistStr.length() >= CHEMICAL_SEPARATOR.length()) {
      int tmpLen = chemicalslistStr.length() - CHEMICAL_SEPARATOR.length();
      chemicalslistStr.setLength(tmpLen);
    }

    return chemicalslistStr.toString();
  }

  /**
   * Returns the text of the first element with the given tag, or "" if there is none.
   */
  public String getString(String tag) throws Exception {

    String str = "";
    NodeList list = doc.getElementsByTagName(tag);
    if (list.getLength() > 0) {

      // Only the first child node is read, and it is not trimmed. An element with no children, or
      // one whose first child is not text (for example a child element), yields "".
      Node node = list.item(0).getFirstChild();
      if (node != null && node.getNodeType() == Node.TEXT_NODE) {
        str = node.getNodeValue();
      }
    }

    return str;
  }


  /**
   * Selects the author list from a Medline document
   */
  public String getAuthorList() throws Exception {

    StringBuffer authorlistStr = new StringBuffer();
    String completeYN = "";

    NodeList list = doc.getElementsByTagName("AuthorList");
    if (list.getLength() > 0) {

      // CompleteYN is taken only from the first AuthorList's attributes. If it is absent,
      // completeYN stays "", and that case is handled like "Y".
      NamedNodeMap attr = list.item(0).getAttributes();
      for (int f = 0; f < attr.getLength(); f++) {
        String str = attr.item(f).getNodeName();
        if (str.equals("CompleteYN")) {
          completeYN = attr.item(f).getNodeValue();
          break;
        }
      }

      NodeList authornodelist = list.item(0).getChildNodes();
      for (int j = 0; j < authornodelist.getLength(); j++) {

        Node authornode = authornodelist.item(j);
        if (authornode != null) {
          String nodename = authornode.getNodeName();
          if (authornode.getNodeType() == Node.ELEMENT_NODE
              && nodename.equals("Author")) {
            MedlineAuthor author = new MedlineAuthor();
            NodeList sublist = authornode.getChildNodes();

            for (int k = 0; k < sublist.getLength(); k++) {
              Node n = sublist.item(k);
              if (n != null && n.getNodeType() == Node.ELEMENT_NODE) {
                String elementName = n.getNodeName();
                Node child = n.getFirstChild();
                if (child != null && child.getNodeType() == Node.TEXT_NODE) {
                  if (elementName.equals("LastName")) {
                    author.lastname = child.getNodeValue().trim();
                  } else if (elementName.equals("ForeName")) {
                    // Here n.getFirstChild() is the same node as child, which the check above has
                    // already confirmed is non-null text.
                    author.forename = n.getFirstChild().getNodeValue().trim();
                  } else if (elementName.equals("Initials")) {
                    author.initials = n.getFirstChild().getNodeValue().trim();
                  } else if (elementName.equals("Suffix")) {
                    author.suffix = n.getFirstChild().getNodeValue().trim();
                  }
                }
              }
            }
            String tmpAuth = author.toString();
            // Authors whose string form is empty are skipped, so they add no separator.
            if (tmpAuth.length() > 0) {
              authorlistStr.append(author.toString()).append(AUTHOR_SEPARATOR);
            }
          }
        }
      }//for j

      // With "N", the last separator is kept and "et al." follows it. For example, two authors A
      // and B give "A / B / et al.". With no authors at all, the result is just "et al.".
      if (completeYN.equals("N")) {
        authorlistStr.append("et al.");
      } else {
        // remove the last separator if there's no "et al."
        if (authorlistStr.length() >= AUTHOR_SEPARATOR.length()) {
          int tmpLen = authorlistStr.length() - AUTHOR_SEPARATOR.length();
          authorlistStr.setLength(tmpLen);
        }
      }
    }

    return authorlistStr.toString();

  } //getAuthorList()


  /**
   * Selects the MeSH headings list from a Medline document
   */
  public String getMeSHList() throws Exception {

    StringBuffer termlistStr = new StringBuffer();

    NodeList list = doc.getElementsByTagName("MeshHeadingList");
    if (list.getLength() > 0) {

      NodeList meshnodelist = list.item(0).getChildNodes();
      for (int j = 0; j < meshnodelist.getLength(); j++) {

        Node meshnode = meshnodelist.item(j);
        if (meshnode != null) {
          String nodename = meshnode.getNodeName();
          if (meshnode.getNodeType() == Node.ELEMENT_NODE
              && nodename.equals("MeshHeading")) {

            String term = "";
            StringBuffer qualifiers = new StringBuffer();
            NodeList sublist = meshnode.getChildNodes();
            for (int k = 0; k < sublist.getLength(); k++) {
              Node n = sublist.item(k);
              if (n != null && n.getNodeType() == Node.ELEMENT_NODE) {
                String elementName = n.getNodeName();
                Node child = n.getFirstChild();
                if (child != null && child.getNodeType() == Node.TEXT_NODE) {
                  if (elementName.equals("DescriptorName")) {
                    term = child.getNodeValue().trim();
                  } else if (elementName.equals("QualifierName")) {
                    // Each qualifier is followed by ", ". The two extra characters after the last
                    // qualifier are dropped later with the length minus 2 substring.
                    qualifiers.append(child.getNodeValue().trim())
                        .append(", ");
                  }
                }
              }
            }//for k subnodes

            // An example trace: DescriptorName Liver with qualifiers metabolism and pathology.
            // First "Liver / " is appended. The separator is then cut off, and " (metabolism,
            // pathology) / " is appended, which gives "Liver (metabolism, pathology) / ". A
            // heading with no qualifiers stays as "Liver / ".
            if (term.length() != 0 || qualifiers.length() != 0) {
              termlistStr.append(term).append(MESH_TERM_SEPARATOR);
              if (qualifiers.length() > 0) {
                // remove last the separator
                int tmpLen = termlistStr.length() - MESH_TERM_SEPARATOR.length();
                termlistStr.setLength(tmpLen);
                termlistStr.append(" (").
                    append(qualifiers.substring(0, qualifiers.length() - 2)).
                    append(")").append(MESH_TERM_SEPARATOR);
              }
            }
          }
        }
      }//for j childnodes
    }

    // remove the last separator
    if (termlistStr.length() >= MESH_TERM_SEPARATOR.length()) {
      int tmpLen = termlistStr.length() - MESH_TERM_SEPARATOR.length();
      termlistStr.setLength(tmpLen);
    }

    return termlistStr.toString();
  }

  /**
   * @param tag tag must be DateCreated, DateCompleted, DateRevised or PubDate.
   * @return A String in dd/mm/yyyy format (or ? if not available).
   */
  public String getDate(String tag) throws Exception {

    // Parts that are absent stay as "?". For example, a date with Year Y and Month M but no Day
    // gives "?/M/Y". A missing tag gives "?/?/?".
    String day = "?";
    String month = "?";
    String year = "?";

    NodeList list = doc.getElementsByTagName(tag);
    if (list.getLength() > 0) {

      // Only the direct children of the first matching element are read. Year, Month and Day
      // placed deeper inside it are not seen.
      NodeList nodelist = list.item(0).getChildNodes();
      for (int i = 0; i < nodelist.getLength(); i++) {

        Node node = nodelist.item(i);
        if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
          String elementName = node.getNodeName();
          Node child = node.getFirstChild();
          if (child != null && child.getNodeType() == Node.TEXT_NODE) {
            if (elementName.equals("Year")) {
              year = child.getNodeValue().trim();
            } else if (elementName.equals("Month")) {
              month = node.getFirstChild().getNodeValue().trim();
            } else if (elementName.equals("Day")) {
              day = node.getFirstChild().getNodeValue().trim();
            }
          }
        }
      }//for i childnodes
    }
    return new StringBuffer(day).append(DATE_SEPARATOR).append(month).
        append(DATE_SEPARATOR).append(year).toString();
  }


  /**
   * Selects the publication type list from a Medline document
   */
  public String getPublicationTypeList() throws Exception {

    StringBuffer str = new StringBuffer();

    NodeList list = doc.getElementsByTagName("PublicationTypeList");
    if (list.getLength() > 0) {

      NodeList nodelist = list.item(0).getChildNodes();
      for (int i = 0; i < nodelist.getLength(); i++) {

        Node node = nodelist.item(i);
        if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
          String elementName = node.getNodeName();
          Node child = node.getFirstChild();
          // Only PublicationType elements whose first child is text are counted. For example, two
          // types T1 and T2 are joined as "T1 - T2" after the trailing " - " is removed below.
          if (child != null && child.getNodeType() == Node.TEXT_NODE
              && elementName.equals("PublicationType")) {
            str.append(child.getNodeValue().trim()).
                append(PUBLICATION_SEPARATOR);
          }
        }
      }//for subnodes
    }

    // remove the last separator
    if (str.length() >= PUBLICATION_SEPARATOR.length()) {
      int tmpLen = str.length() - PUBLICATION_SEPARATOR.length();
      str.setLength(tmpLen);
    }

    return str.toString();
  }


}
