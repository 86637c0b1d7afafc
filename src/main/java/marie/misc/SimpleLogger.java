package marie.misc;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This is a very simple logger that collects timed messages as XML and
 * prints them when finished.
 */
public class SimpleLogger implements Serializable {

	// Defaults:
    /** This is the default logger's name, if the user doesn't provide one. */
	public static final String DEFAULT_LOGGER_NAME = "SimpleLogger";
	
    // Protected:
	/**
	 * Initialization time. In principle, this is when the constructor is called.
	 */
	protected long init;
	/**
	 * Represents the elapsed time each time the user writes to the log. It may 
	 * coincide with <code>init</code> time (bypassing millisecond variations).
	 */
	protected long current;
	/**
	 * A simple date format object for human-readable time stamps.
	 */
	protected SimpleDateFormat df;
    /** Logger name. */
    protected String loggerName;
	/**
	 * Main buffer. Used as main holding data structure of the logger.
	 */
	protected StringBuffer buff;
	
	/** 
	 * Default constructor.
	 * This constructor is unsupported and will throw an <code>IOException</code>. 
	 * You need to call the parametrized constructor.
	 */
	public SimpleLogger() throws IOException {
		// Refusing this constructor forces every log to carry a server id.
		throw new IOException("You need to use the parametrized constructor.");
	}

	/**
	 * Sets up the main fields of the type.
	 * @param srvName server id written to the log.
	 */
	public SimpleLogger(String srvName) throws IOException {
        this(DEFAULT_LOGGER_NAME, srvName);
    }
	
    /**
     * Opens a root element named loggerName that only finish closes, so the buffer is well-formed
     * XML only after finish. The name is written verbatim and must be a valid element name.
     */
    public SimpleLogger(String loggerName, String srvName) throws IOException {
        this.loggerName = loggerName;
        // Each logger gets its own SimpleDateFormat instance, because these objects are not
        // thread-safe to share.
        df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        init = System.currentTimeMillis();
        current = init;
        String str = df.format(new Date(current));
        buff = new StringBuffer();
        buff
            .append("<")
            .append(loggerName)
            .append(" id=\"")
            .append(srvName)
            .append("\" timestamp=\"")
            .append(str)
            .append("\">\n");
    }
    
    /**
     * Returns the logger name.
     * @return the logger name.
     */
    public String getLoggerName() {
        return loggerName;
    }
    
	/** 
	 * Marks the elapsed time.
	 * @param msg user message.
	 */
	public void time(String msg) {
		long tmp = System.currentTimeMillis();
		buff
			.append("  <log elapsed=\"")
			.append(tmp - current)			
			.append("\">")
			.append(msg)
			.append("</log>\n");
		current = tmp;
	}
	
	/** Marks the finish time and prints the log. */
	public void finish() {
		// The total is measured from construction, not from the last time call.
		current = System.currentTimeMillis();
		String str = df.format(new Date(current));
		// Call finish once, after the last time call; anything appended later lands outside the
		// root element.
		buff
            .append("  <total timestamp=\"")
            .append(str)
			.append("\">")					
			.append(current - init)
			.append(" msecs.")
			.append("</total>\n")
			.append("</")
			.append(loggerName)
			.append(">\n");
		// Printing is the only output, and the buffer is not cleared afterwards.
		System.out.println(buff);
	}
		
	public static void main(String[] args) throws IOException {
		SimpleLogger use = new SimpleLogger("Test-Main");
		use.time("Hello World");	
		use.finish();
	}
	
    /**
     * @return Returns the buff.
     */
    public StringBuffer getBuff() {
        return buff;
    }
    /**
     * @param buff The buff to set.
     */
    public void setBuff(StringBuffer buff) {
        this.buff = buff;
    }
    /**
     * @return Returns the current.
     */
    public long getCurrent() {
        return current;
    }
    /**
     * @param current The current to set.
     */
    public void setCurrent(long current) {
        this.current = current;
    }
    /**
     * @return Returns the df.
     */
    public SimpleDateFormat getDf() {
        return df;
    }
    /**
     * @param df The df to set.
     */
    public void setDf(SimpleDateFormat df) {
        this.df = df;
    }
    /**
     * @return Returns the init.
     */
    public long getInit() {
        return init;
    }
    /**
     * @param init The init to set.
     */
    public void setInit(long init) {
        this.init = init;
    }
    /**
     * @param loggerName The loggerName to set.
     */
    public void setLoggerName(String loggerName) {
        this.loggerName = loggerName;
    }
}
