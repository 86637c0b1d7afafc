package marie.misc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * This utility class can be used to generate random proverbs. Obviously, you 
 * need a proverb database in order to run the code. For an initial data 
 * set, please check the file <code>PROVERBS</code>.
 */
public class ProverbGen implements Serializable {

	// Parameters:
	/** Text file name from which to create the binary proverb file. */
	public static final String PROVERBS = "proverbs.txt";
	/** Binary proverb file name. Here systems looks for and stores the 
	 * binary proverb data.
	 */
	public static final String FILE_PATH = 
		"/ebi/textmining/Web/config/Proverbs.obj";

	// Protected:
	/** Main array for the proverbs as strings. */
	protected static List array = null;
	
	// Initialization - defines the static array of proverbs. If the binary
	// file doesn't exist it will be created from the text file.
	static {
		// Any failure while loading or building the list is rethrown as an Error, so the class
		// fails to initialise.
		try {
			File f = new File(FILE_PATH);
			if (!f.exists()) {
				System.out.println("ProverbGen: \"" 
					+ FILE_PATH + "\" doesn't exist.");
				// The list is rebuilt from the text file only while FILE_PATH is absent; later
				// edits to the text need that file deleted.
				array = createObjFile();				
				show(array);
				System.out.println("ProverbGen: " 
					+ array.size() + " entries.");
			} else {
				ObjectInputStream objStr = new ObjectInputStream(
					new GZIPInputStream(
						new FileInputStream(f)));					
				array = (ArrayList) objStr.readObject();
				objStr.close();	
			}		    	
		} catch (Exception e) {
			throw new Error("ProverbGen Kaput!", e);
		}
	}
	
	/** 
	 * Creates the proverb - binary data file, from the text file.
	 * @return a list with the data ready to be used.
	 */
	private static List createObjFile() throws IOException {		
		List<String> objArray = new ArrayList<String>();
	    // The text file is looked up relative to this class's package.
	    String path = new 
	    	ProverbGen().getClass().getResource(PROVERBS).toString();
	    System.out.println("ProverbGen: Input text file \"" + path + "\".");
		BufferedReader reader = new BufferedReader(
			new InputStreamReader(new URL(path).openStream()));	    
	    String line = "";
	    while ((line = reader.readLine()) != null) {
	    	line = line.trim();
	    	// Blank lines are skipped after trimming, and every stored proverb ends with a period.
	    	if (line == null || line.length() == 0 || line.equals("\n")) {
	    		continue;
	    	}
	    	if (!line.endsWith(".")) {
	    		line += ".";
	    	}
	    	objArray.add(line);
	    }	    
		reader.close();
		ObjectOutputStream objStr = new ObjectOutputStream(
			new GZIPOutputStream(
				new FileOutputStream(new File(FILE_PATH), false))); 
		objStr.writeObject(objArray);
		objStr.flush();
		objStr.close();	
		return objArray;
	}
		
	/**
	 * Shows the contents of the proverb list to the standard output stream.
	 * @param objArray an array of proverbs (strings).
	 */
	private static void show(List objArray) {
		Iterator it = objArray.iterator();
		while (it.hasNext()) {
			System.out.println((String) it.next());
		}
	}
		
	/** Auxiliary Math utility. */
	private static int random(int max) {
		// Callers subtract one to turn the result into a list index.
		return (int) Math.ceil(Math.random() * max);
	}
	
	// The following variables control application refresh times:
	/** Auxiliary refresh timer. */
	protected int refreshTimeState = 0;
	/** Represents the time between application refreshes in seconds. */
	protected int refreshTime = 2;
	/** Time state relative to last operation. */
	protected long state = 0L;
	/** Holds a reference to the message generated the last time. */
	protected String msg = get();
	
	/**
	 * Creates a generator holding an initial proverb.
	 */
	public ProverbGen() {
	}
	
	/**
	 * Reset, if needed, the refresh time.
	 * @return the refresh time in seconds.
	 */
	public int getRefreshTime() {
		// Every sixth call adds one second to the refresh time, from 2 up to a cap of 6; after
		// that only the counter keeps growing.
		if (refreshTimeState == 5 && refreshTime < 6) {
			refreshTime++;
			refreshTimeState = 0;
		} else {
			refreshTimeState++;
		}
		return refreshTime;
	}
	
	/**
	 * Retrieves a proverb (a string).
	 * @return a random proverb.
	 */
	public String get() {
		try {
			// A new proverb is drawn only once every (15 / refreshTime + 1) calls: every 8th call
			// at 2 seconds and every 3rd at 6 seconds. That is roughly one change per 16 to 18
			// seconds of polling. A refresh time of 0 makes the division fail, and get then keeps
			// returning the previous message.
			if (state % (15 / refreshTime + 1) == 0) {					
				msg = (String) array.get(random(
					array.size()) - 1);
			}
			state++;
		} catch (Exception e) {
			new Error("ProverbGen Kaput!", e);
		}
		return msg;
	}
	
	/**
	 * Main method for a simple test.
	 * @param args
	 */
	public static void main(String[] args) throws Exception {
		ProverbGen pg = new ProverbGen();
		System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
		System.out.println(pg.get());
	}
	
    /**
     * @return Returns the array.
     */
    public static List getArray() {
        return array;
    }
    /**
     * @return Returns the msg.
     */
    public String getMsg() {
        return msg;
    }
    /**
     * @param msg The msg to set.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }
    /**
     * @return Returns the refreshTimeState.
     */
    public int getRefreshTimeState() {
        return refreshTimeState;
    }
    /**
     * @param refreshTimeState The refreshTimeState to set.
     */
    public void setRefreshTimeState(int refreshTimeState) {
        this.refreshTimeState = refreshTimeState;
    }
    /**
     * @return Returns the state.
     */
    public long getState() {
        return state;
    }
    /**
     * @param state The state to set.
     */
    public void setState(long state) {
        this.state = state;
    }
	/**
	 * Set the application refresh time.
	 * @param refreshTime
	 */
	public void setRefreshTime(int refreshTime) {
		this.refreshTime = refreshTime;
	}	
	
}
