package marie.misc;

import java.io.FileInputStream;
import java.util.Properties;

import monq.net.PipelineRequest;

/**
 * Simple class that returns the HTML code for a species selector combo box 
 * widget.
 */
public class SpeciesSelector {

	// Parameters:
	/** Intermediate servar name. */
	public static final String SERVER_NAME = "speciesFilter";
	/** Paramter name for the form. */
	public static final String PARAM_NAME = "species";
	/** Species file. */
	public static final String SPECIES_FILE = 
		"/ebi/textmining/Web/data/species.txt";
	
	// Protected:
	/** Contains a back cache. */
	protected static StringBuffer buff = new StringBuffer();
	/** Species properties. */
	protected static Properties props = new Properties();
	/** Keys ordered numerically. */
	protected static Object[] ids = null;
	
	/** Static initializer for main purpose. */
	static {
		try {
			// Every key in the species file must parse as an integer; otherwise class
			// initialisation ends with an Error.
			FileInputStream in = new FileInputStream(SPECIES_FILE);
			props.load(in);
			in.close();
			ids = props.keySet().toArray();
			// This a numerically ordered version, not entirely necessary but
			// useful for visual purposes.
			for (int i = 0; i < ids.length - 1; i++) {
				int ei = Integer.parseInt((String) ids[i]);
				for (int j = i + 1; j < ids.length; j++) {
					if (Integer.parseInt((String) ids[j]) < ei) {
						Object tmp = ids[i];
						ids[i] = ids[j];
						ids[j] = tmp;
						ei = Integer.parseInt((String) ids[i]);
					}
				}
			}
		} catch (Exception e) {
			throw new Error("SpeciesSelector Kaput!", e);
		}
	}
	
	/**
	 * This method adds species parameters to the main intermediate server.
	 * If no species is given or no server has the intermediate server name,
	 * nothing happens. A leading -1 value is replaced by the second id.
	 * 
	 * @param servers an array of intermediate servers to be searched.
	 * @param params an array of species ids (if null nothing happens).
	 */
	public static void addParams(PipelineRequest[] servers, String[] params) {
		if (params != null && params.length != 0) {
			int i = 0;
			// The empty loop body stops at the first server named SERVER_NAME.
			for (; i < servers.length 
				&& !servers[i].getName().equals(SERVER_NAME); i++);
			if (i >= servers.length) {
				return;
			}			
			// When more than one id is given, a leading "-1" is replaced by the second id. The
			// caller's array is changed in place, so {"-1","9606"} is sent as "9606,9606".
			if (params.length > 1 && params[0].equals("-1")) {
				params[0] = params[1];
			}
			StringBuffer b = new StringBuffer();
			for (int j = 0; j < params.length; j++) {
				b.append(params[j]).append(",");
			}
			// Removes the trailing comma; params is non-empty here, so there is always one to
			// remove.
			b.setLength(b.length() - 1);
			servers[i].clear();
			servers[i].put(PARAM_NAME, b.toString());
		}
	}
	
	/**
	 * @return all species ids in ascending numerical order.
	 */
	public static Object[] getIds() {
		Object[] tmp = new Object[ids.length];
		System.arraycopy(ids, 0, tmp, 0, ids.length);
		return tmp;
	}
	
	/** @return the default species id (-1 -> "ALL" id) */
	public static Object getDefaultId() {
		// Returns "-1" when the species file has no entries.
		return ids.length > 0 ? ids[0] : "-1";
	}
	
	/**
	 * Retrieves a species name from its token id.
	 * @param id a species token id.
	 * @return the name of the species or <code>null</code> if the id
	 * is not contained in the collection.
	 */
	public static String get(Object id) {
		// Only keys loaded from the file are looked up, and since they are Strings, an id of any
		// other type never matches.
		for (int i = 0; i < ids.length; i++) {
			if (ids[i].equals(id)) {
				return (String) props.get(id);
			}		
		}
		return null;
	}
	
	/**
	 * Retrieves a species selector widget for web presentation.
	 * @param propName a property name to be fed as the selector name
	 * to all forms & servlets.
	 * @return an HTML selector widget.
	 */
	public static synchronized String getSelector(String propName) {
		// The HTML is built once and cached, so propName on later calls is ignored and every
		// caller gets the name from the first call.
		if (buff.length() == 0) {
			buff
				.append("<select size=\"4\" multiple=\"multiple\" name=\"")
				.append(propName)
				.append("\">");
			Object defaultId = getDefaultId();		
			for (int i = 0; i < ids.length; i++) {
				buff
					.append("<option value=\"")
					.append(ids[i])
					.append("\"")
					.append(defaultId.equals(ids[i]) 
						? " selected=\"selected\"" 
						: "")
					.append(">")
					.append(get(ids[i]))
					.append("</option>");
			}
			buff.append("</select>");
		}
		return buff.toString();
	}
	
	/**
	 * Main method for test purposes.
	 * @param args
	 */
	public static void main(String[] args) throws Exception {
		Object[] speciesIds = getIds();
		for (int i = 0; i < speciesIds.length; i++) {
			String speciesName = get(speciesIds[i]);
			System.out.println(speciesName + " -> " + speciesIds[i]);
		}
	}
	
}
