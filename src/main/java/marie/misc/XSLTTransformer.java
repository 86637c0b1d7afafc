package marie.misc;

import java.io.FileInputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * This class is used for XSL transformations of XML text with a fixed 
 * style sheet. Notice that the style sheet template should be coherent with 
 * the potential input data structures.
 */
public class XSLTTransformer 
    implements Serializable {

    // Protected:	
	/** Holds the style sheet file name. */
	protected String xsltStyle = "";
	/** This is the javax Transformer, used for XML. */
	protected Transformer transformer;
	
	/**
	 * Default constructor. 
	 * This constructor is unsupported and will throw a 
	 * <code>TransformerConfigurationException</code>. 
	 * You need to call the parametrized constructor which requires the XSLT
	 * style sheet as a parameter.
	 */
	public XSLTTransformer() throws TransformerConfigurationException {
		// Refusing this constructor ensures every instance has a compiled style sheet.
		throw new TransformerConfigurationException(
			"You need to use the parametrized constructor.");
	}
		
	/** Main constructor. It compiles the given style sheet into the 
	 * transformer.
	 * 
	 * @param xsltStyle XSL style sheet file name.
	 */
	public XSLTTransformer(String xsltStyle) 
		throws TransformerConfigurationException {
		this.xsltStyle = xsltStyle;
		
		TransformerFactory tFactory
					= TransformerFactory.newInstance();
 		// The style sheet is compiled once here. A JAXP Transformer is not thread-safe, so one
 		// instance must not serve concurrent transform calls.
 		transformer = tFactory.newTransformer(
 			new StreamSource(xsltStyle));	
	}
	
	/**
	 * Queries the style sheet name.
	 * @return the style sheet file name.
	 */
	public String getStyle() {
		return xsltStyle;
	}
	
	/**
	 * It checks for the appropriate XML text header and tail, if they
	 * aren't there it adds them. 
	 * @param sentTxt text to be checked out.
	 */
	public static String addHeadAndTail(String sentTxt) {
	    String out = sentTxt;
	    // The check is a literal prefix match, so input with any other XML declaration or leading
	    // whitespace is wrapped again. Null is returned as it is.
	    if (out != null && !out.startsWith("<?xml version='1.0'?><textmine xmlns:xlink='http://www.w3.org/1999/xlink' xmlns:z='http://www.ebi.ac.uk/z'>")) {
	        out = new StringBuffer(out.length() * 2)
	        	.append("<?xml version='1.0'?><textmine xmlns:xlink='http://www.w3.org/1999/xlink' xmlns:z='http://www.ebi.ac.uk/z'>")
	        	.append(out)
	        	.append("</textmine>")
	        	.toString();
	    }
	    return out;
	}
	
	/**
	 * Generic XSL transformator main code.
	 */
	public String transform(String sentTxt) throws TransformerException {
		StreamSource input = new StreamSource(new StringReader(sentTxt));
		StringWriter transformerWriter = new StringWriter(1024);
		StreamResult transformerResult = new StreamResult(transformerWriter);
		// This is the writer's own buffer, so reading it after the transform yields the output
		// without copying the writer.
		StringBuffer tmpBuff = transformerWriter.getBuffer();
		
		transformer.transform(input, transformerResult);
		
		return tmpBuff.toString();
	}
	
	/**
	 * The main method for testing purpose.
	 * @param args
	 */
	public static void main(String[] args) throws Exception {
		String inf = "medline.xml";
		String xslt = "medline.xslt";
		FileInputStream is = new FileInputStream(inf);
		StringBuffer sb = new StringBuffer();
		int c = -1; 
		while ((c = is.read()) != -1) {
			sb.append((char)c);
		}
		XSLTTransformer t = new XSLTTransformer(xslt);
		System.out.println(t.transform(sb.toString()));		
	}
}
