/*
 * Runs a TCP text-filtering service. main takes the port from "-p N" or, failing that, from the
 * PPI3SERVER entry of the server config, then starts a TcpServer whose factory builds a new
 * PPI3Server for each input/output stream pair, with at most MAX_CONCURRENTS at once. run decodes
 * the input as UTF-8 and passes it, with an autoflushing UTF-8 PrintStream, to
 * PPI3RelationBuster.filter. On any exception it writes a single-line error element back to the
 * client and keeps it for getException.
 */
package marie.ppi3.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.ServerSocket;
import java.util.Map;

import monq.jfa.ReaderCharSource;
import monq.net.FilterServiceFactory;
import monq.net.FilterSvrInfo;
import monq.net.Service;
import monq.net.ServiceCreateException;
import monq.net.ServiceFactory;
import monq.net.TcpServer;

public class PPI3Server implements Service {

	private InputStream in;
	private OutputStream out;
	/**
	 * Stays null unless run caught an exception; it then holds the error text that was sent, with
	 * the original exception as cause.
	 */
	private Exception exception;

	public Exception getException() {
		return exception;
	}

	static public final int SEND_BUFFER_SIZE = 4 * 1024;

	static public final int MAX_CONCURRENTS = 20;

	static public final String CONFIG_PATH = "/ebi/textmining/Web/config";

	static public final String INTEREST_REGION = "text";

	static public final String PPI3SERVER = "ppi3server";

	static public final String OPEN_ERROR = "<error svr=\"" + PPI3SERVER
			+ "\">";

	static public final String CLOSE_ERROR = "</error>";

	static public final char END_OF_MSG = '\n';

	public PPI3Server(InputStream in, OutputStream out) {
		this.in = in;
		this.out = out;
	}

	public void run() {
		PrintStream outpw = null;
		try {
			 // The true argument turns on autoflush. Every Java platform must support UTF-8, so
			 // the default-encoding fallback is not expected to run.
			 outpw = new PrintStream(out, true, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			outpw = new PrintStream(out);
		}
		
		ReaderCharSource charSource = null;
		try {
			charSource = new ReaderCharSource(in, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			charSource = new ReaderCharSource(in);
		}
		try {
		final PPI3RelationBuster relationBuster = new PPI3RelationBuster(charSource, outpw);
			relationBuster.filter();
		} catch (Exception e) {
			StringBuffer buffer = new StringBuffer(SEND_BUFFER_SIZE);
			buffer.setLength(0);
			buffer.append(OPEN_ERROR).append(e.getMessage());

			// convert new lines to <br /> tags
			for (int i = 0; i < buffer.length(); i++)
				if (buffer.charAt(i) == '\n')
					buffer.replace(i, i + 1, "<br />");

			// Newlines were replaced first, so END_OF_MSG is the only '\n' sent and a client can
			// read the error as one line; for a message "a\nb" the client gets the open tag, "a<br
			// />b", the close tag and '\n'.
			buffer.append(CLOSE_ERROR).append(END_OF_MSG);

			outpw.print(buffer);
			outpw.flush();
			exception = new Exception(buffer.toString(), e);
		}
	}

	private static TcpServer svr;

	/**
	 * Returns the port only for exactly "-p N"; any other argument shape, or a non-numeric N such
	 * as {"-p","x"}, gives 0, which main treats as "look the port up".
	 */
	public static int parseCommandLine(String args[]) {
		if (args.length != 2)
			return 0;
		if (!args[0].equals("-p"))
			return 0;

		int port = 0;

		try {
			port = Integer.parseInt(args[1]);
		}

		catch (Exception e) {
		}

		return port;
	}

	public static void main(String args[]) throws java.io.IOException {
		int port = parseCommandLine(args);

		// use auto port if nothing's given in command-line
		if (port == 0) {
			Map svrs = FilterSvrInfo.readAll(CONFIG_PATH);
			// The config must contain an entry named PPI3SERVER, since its port is read without a
			// check.
			FilterSvrInfo svrConf = (FilterSvrInfo) svrs.get(PPI3SERVER);
			port = svrConf.port;
		}

		FilterServiceFactory fsf = new FilterServiceFactory(
				new ServiceFactory() {
					public Service createService(InputStream in,
							OutputStream out, Object params)
							throws ServiceCreateException {
						return new PPI3Server(in, out);
					}
				});

		try {
			// ServerSocket throws BindException when the port is taken, which is reported as the
			// server already running; otherwise serve() blocks while connections are handled.
			svr = new TcpServer(new ServerSocket(port), fsf, MAX_CONCURRENTS);

			svr.setLogging(System.out);

			System.out.println("PPI3Server listening on port: " + port);

			svr.serve();
		} catch (BindException be) {
			System.out.println("The server is already up and running.");
		}

	}

}
