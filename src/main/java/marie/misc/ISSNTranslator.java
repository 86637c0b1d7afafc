package marie.misc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Translates ISSN codes to journal titles. The lookup table is read from a
 * compressed binary file, which is built from the journal text files if it
 * doesn't exist yet.
 */
public class ISSNTranslator {

	// Parameters
	public static final String FILE_PATH = 
		"/ebi/textmining/Web/config/ISSN.obj";
	public static final String PUBMED = "J_Medline.txt";
	public static final String SEQUENCE = "J_Sequence.txt";
	public static final String ENTREZ = "J_Entrez.txt";
	public static final String[] SRC = { PUBMED, SEQUENCE, ENTREZ };

	// Protected
	protected static Map<String, String> map = null;
	
	// Init code
	static {
		// Any failure while reading or building the table is rethrown as an Error, so the class
		// fails to initialise and translate cannot be used at all.
		try {
			File f = new File(FILE_PATH);
			if (!f.exists()) {
				System.out.println("ISSNTranslator: \"" + FILE_PATH 
					+ "\" doesn't exist.");
				// The binary file is built only when it is absent, so edits to the text files take
				// effect only after FILE_PATH is deleted.
				map = createObjFile();				
				show(map);
				System.out.println("ISSNTranslator: " + map.size() 
					+ " entries.");
			} else {
				ObjectInputStream objStr = new ObjectInputStream(new GZIPInputStream(
		    		new FileInputStream(f)));					
				// The cast must match the HashMap type that createObjFile serializes.
				map = (HashMap) objStr.readObject();
				objStr.close();		
			}		    	
		} catch (Exception e) {
			throw new Error("ISSNTranslator Kaput!", e);
		}
	}
	
	/**
	 * Returns the journal title for the given ISSN, or the ISSN itself if
	 * it is unknown.
	 */
	public static String translate(String issn) {
		String tmp = map.get(issn);
		// An unknown ISSN comes back unchanged, so callers cannot tell a missing entry from a
		// title that equals its ISSN.
		return tmp == null ? issn : tmp;
	}
	
	/**
	 * Builds the lookup table from the text files and stores it as the
	 * compressed binary file.
	 */
	private static Map<String, String> createObjFile() throws IOException {		
		Map<String, String> objMap = new HashMap<String, String>();
	    // All files feed one map in SRC order, so an ISSN found in several files keeps the title
	    // from the last file read.
	    for (int i = 0; i < SRC.length; i++) {
	    	// Names resolve relative to this class's package, and a missing resource ends class
	    	// initialisation with an Error.
	    	loadTxtFile(ISSNTranslator.class.getResource(SRC[i]).toString(),
	    		objMap);	    	
	    }
		ObjectOutputStream objStr = new ObjectOutputStream(
			new GZIPOutputStream(
				new FileOutputStream(new File(FILE_PATH), false))); 
		objStr.writeObject(objMap);
		objStr.flush();
		objStr.close();	
		return objMap;
	}
	
	/**
	 * Adds the ISSN to title pairs of a journal text file to the given map.
	 */
	private static void loadTxtFile(String path, Map<String, String> objMap) 
		throws IOException {
		System.out.println("ISSNTranslator: Input text file \"" 
			+ path + "\".");
		BufferedReader reader = new BufferedReader(
			new InputStreamReader(new URL(path).openStream()));	    
	    String line = "";
	    String title = "";
	    String ISSN = "";
	    while ((line = reader.readLine()) != null) {
	    	if (line.startsWith("JournalTitle")) {
	    		// The value starts two characters after the first colon, assuming "Key: value"
	    		// lines; for example, "ISSN: 1234-5678" gives "1234-5678".
	    		title = line.substring(line.indexOf(":") + 2);
	    	}
	    	if (line.startsWith("ISSN")) {
	    		// The title carries over from the latest JournalTitle line, so several ISSN lines
	    		// map to the same title, and ISSN lines before any title are skipped.
	    		ISSN = line.substring(line.indexOf(":") + 2);
	    		if (ISSN.length() > 0 && title.length() > 0) {
	    			objMap.put(ISSN, title);
	    		}
	    	}
	    }	    
		reader.close();
 	}

	/**
	 * Prints all entries of the given map to the standard output stream.
	 */
	private static void show(Map<String, String> objMap) {
		Iterator it = objMap.keySet().iterator();
		while (it.hasNext()) {
			String k = (String) it.next();
			String v = objMap.get(k);
			System.out.println(k + ": " + v);
		}
	}
	
	/**
	 * Prints all entries of the lookup table and their count.
	 */
	public static void show() {
		show(map);
		System.out.println("" + map.size() + " entries.");
	}
		
	/************************************************************************
	 * Here there is the main method for testing purpose.
	 ***********************************************************************/
	public static void main(String[] args) throws Exception {
		show();
	}
	
}
