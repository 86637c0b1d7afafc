/*
 * Runs a TCP tagging service that passes each connection's text through a DictFilter built once
 * from the MWT_FILE dictionary. main chooses the port from "-p N" or from the HTML_PPI3VT_SERVER
 * config entry, then starts a TcpServer whose factory makes a PPI3VerbTagger per input/output
 * pair, up to MAX_CONCURRENTS at a time. Each run takes its own DfaRun from the shared filter,
 * reads the input as UTF-8 and writes the result to a UTF-8 PrintStream. Any exception is sent
 * back as one error line and kept for getException.
 */
package marie.ppi3.server;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import monq.jfa.DfaRun;
import monq.jfa.ReaderCharSource;
import monq.net.FilterServiceFactory;
import monq.net.FilterSvrInfo;
import monq.net.Service;
import monq.net.ServiceCreateException;
import monq.net.ServiceFactory;
import monq.net.TcpServer;
import monq.programs.DictFilter;

public class PPI3VerbTagger implements Service {
	static public final int SEND_BUFFER_SIZE = 4 * 1024;

	static public final int MAX_CONCURRENTS = 20;

	static public final String CONFIG_PATH = "/ebi/textmining/Web/config";

	static public final String MWT_FILE = "/ebi/textmining/Web/automata/ppi3verbtagger.mwt";

	static public final String INTEREST_REGION = "text";

	static public final String HTML_PPI3VT_SERVER = "ppi3verbtagger";

	static public final String OPEN_ERROR = "<error svr=\""
			+ HTML_PPI3VT_SERVER + "\">";

	static public final String CLOSE_ERROR = "</error>";

	static public final char END_OF_MSG = '\n';

	/**
	 * Built once in the static block and shared by all connections; run only uses it to create a
	 * separate DfaRun for each call.
	 */
	private static DictFilter dictFilter;
	
	static {
		try {
			BufferedReader mwtFile = new BufferedReader(new FileReader(
					MWT_FILE));
			// The reader is closed as soon as the constructor returns, and the encodings are set
			// afterwards.
			dictFilter = new DictFilter(mwtFile, "elem", INTEREST_REGION, false);
			mwtFile.close();
			dictFilter.setInputEncoding("UTF-8");
			dictFilter.setOutputEncoding("UTF-8");			
		} catch (Exception e) {
			// Any failure to load the dictionary stops class initialization, so neither main nor
			// any connection can use the class.
			throw new Error("PPI3VerbTagger Kaput!", e);
		}
	}
	
	private InputStream in;

	private OutputStream out;

	private Exception exception;

	public Exception getException() {
		return exception;
	}

	public PPI3VerbTagger(InputStream in, OutputStream out) {
		this.in = in;
		this.out = out;
	}

	public void run() {
		// Not autoflushing, so output is buffered and the error path flushes explicitly after
		// printing. Unlike the input side, this Charset overload cannot throw
		// UnsupportedEncodingException.
		PrintStream outpw = new PrintStream(out, false, StandardCharsets.UTF_8);
		ReaderCharSource charSource = null;
		try {
			charSource = new ReaderCharSource(in,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			charSource = new ReaderCharSource(in);
		}
		try {
			// A fresh DfaRun per call keeps concurrent connections from sharing run state while
			// they reuse one compiled filter.
			DfaRun dfaRun = dictFilter.createRun();
			dfaRun.setIn(charSource);
			dfaRun.filter(outpw);
		} catch (Exception e) {
			StringBuffer buffer = new StringBuffer(SEND_BUFFER_SIZE);
			buffer.setLength(0);
			buffer.append(OPEN_ERROR).append(e.getMessage());

			// convert new lines to <br /> tags
			for (int i = 0; i < buffer.length(); i++)
				if (buffer.charAt(i) == '\n')
					buffer.replace(i, i + 1, "<br />");

			// Newlines were turned into "<br />" before this, so END_OF_MSG is the only line break
			// in the error and a client can read it as a single line.
			buffer.append(CLOSE_ERROR).append(END_OF_MSG);

			outpw.print(buffer);
			outpw.flush();
			exception = new Exception(buffer.toString(), e);
		}
	}

	private static TcpServer svr;

	/**
	 * Returns the port only for exactly "-p N": {"-p","8081"} gives 8081, while any other shape or
	 * a non-numeric N gives 0, which makes main read the port from the config.
	 */
	public static int parseCommandLine(String[] args) {
		if (args.length != 2)
			return 0;
		if (!args[0].equals("-p"))
			return 0;
		int port = 0;
		try {
			port = Integer.parseInt(args[1]);
		} catch (Exception e) {
		}
		return port;
	}

	public static void main(String[] args) throws java.io.IOException {
		int port = parseCommandLine(args);

		// use auto port if nothing's given in command-line
		if (port == 0) {
			Map svrs = FilterSvrInfo.readAll(CONFIG_PATH);
			// The config must contain an HTML_PPI3VT_SERVER entry, since its port is read without
			// a check.
			FilterSvrInfo svrConf = (FilterSvrInfo) svrs
					.get(HTML_PPI3VT_SERVER);
			port = svrConf.port;
		}

		FilterServiceFactory fsf = new FilterServiceFactory(
				new ServiceFactory() {
					public Service createService(InputStream in,
							OutputStream out, Object param)
							throws ServiceCreateException {
						return new PPI3VerbTagger(in, out);
					}
				});

		try {
			// A taken port throws BindException, which is reported as the server already running;
			// otherwise serve() blocks while handling connections.
			svr = new TcpServer(new ServerSocket(port), fsf, MAX_CONCURRENTS);

			svr.setLogging(System.out);

			System.out.println("PPI3VerbTagger listening on port: " + port);

			svr.serve();
		} catch (BindException be) {
			System.out.println("The server is already up and running.");
		}
	}
}
