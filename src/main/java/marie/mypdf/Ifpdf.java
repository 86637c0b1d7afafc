/*
 * Runs a TCP filter service that turns PDF input into HTML. main takes the port from "-p <port>",
 * or else from the "ifpdf" entry of the server config, and starts a TcpServer whose factory builds
 * one Ifpdf per connection from that connection's streams. run gives the input stream to Pdf2Html
 * and writes the HTML to the output in UTF-8. If parsing or conversion fails, run writes one error
 * element instead and keeps the exception for getException. The Pdf2Html document is closed in
 * finally whether conversion succeeded or not.
 */
package marie.mypdf;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.ServerSocket;
import java.util.Map;

import monq.net.FilterServiceFactory;
import monq.net.FilterSvrInfo;
import monq.net.Service;
import monq.net.ServiceCreateException;
import monq.net.ServiceFactory;
import monq.net.TcpServer;

public class Ifpdf implements Service
  {

  public static final int    SEND_BUFFER_SIZE = 4096;
  public static final int    MAX_CONCURRENTS = 20;
  public static final String CONFIG_PATH = "/ebi/textmining/Web/config"; 
  public static final String HTML_IFPDF_SERVER = "ifpdf";
  /**
   * With HTML_IFPDF_SERVER as "ifpdf", this is the opening tag <error svr="ifpdf">.
   */
  public static final String OPEN_ERROR = "<error svr=\""+HTML_IFPDF_SERVER+"\">";
  public static final String CLOSE_ERROR = "</error>";

  public static final char END_OF_MSG ='\n';

  protected static TcpServer svr = null;

  protected InputStream  in = null;
  protected OutputStream out = null;
  /**
   * Stays null unless run failed, in which case it wraps the error text that was sent to the
   * client.
   */
  protected Exception exception = null;

  public Exception getException() { return exception; }

  public Ifpdf(InputStream in, OutputStream out) {
    this.in = in;
    this.out = out;
    }

  public void run() {

    PrintWriter outpw = null;

    try {
      outpw = new PrintWriter(new OutputStreamWriter(out, "UTF-8"), true);
      }
    catch (UnsupportedEncodingException e) {
      // Falls back to the platform's default encoding, so output is still produced.
      outpw = new PrintWriter(out, true);
      }

    Pdf2Html pdf2html = null;
    try {
      pdf2html = new Pdf2Html(in, outpw);
      pdf2html.toHTML();
      }
    catch (Exception e) {
      // e.getMessage() may be null, and StringBuffer then appends the text "null"; its markup
      // characters become entities.
      StringBuffer buffer = new StringBuffer(SEND_BUFFER_SIZE);
      buffer.setLength(0);
      buffer.append(OPEN_ERROR); 
      buffer.append(Pdf2Html.escapeAttr(e.getMessage()));
      // Each newline becomes a line-break tag, e.g. "a\nb" gives "a<br />b". The buffer grows
      // while the loop runs, but the inserted tag holds no newline, so the loop ends. The tags are
      // added after escaping, so they stay as markup.
      for (int i=0; i<buffer.length(); i++)
        if (buffer.charAt(i)=='\n')
          buffer.replace(i,i+1,"<br />");
      buffer.append(CLOSE_ERROR).append(END_OF_MSG);
      outpw.print(buffer);
      outpw.flush();
      // Wrapping the original exception keeps its cause and trace alongside the exact text the
      // client received.
      exception = new Exception(buffer.toString(), e);
      }
    finally {
      if (pdf2html != null) pdf2html.close();
      }

    }

  /**
   * Only exactly two arguments, "-p" then a number, give a port; e.g. {"-p","8080"} gives 8080,
   * while {"-p","x"} or no arguments give 0, which main treats as "use the config".
   */
  public static int parseCommandLine(String[] args) {
    if (args.length != 2) return 0;
    if (!args[0].equals("-p")) return 0;
    int port = 0;

    try {
      port = Integer.parseInt(args[1]);
      }
    catch (Exception e) {
      port = 0;
      }

    return port;
    }


  public static void main(String[] args) 
    throws IOException
    {
    int port = parseCommandLine(args);
    if (port == 0) {
      Map svrs = FilterSvrInfo.readAll(CONFIG_PATH);
      FilterSvrInfo svrConf = (FilterSvrInfo)svrs.get(HTML_IFPDF_SERVER);
      port = svrConf.port;
      }
    
    ServiceFactory sf = new ServiceFactory(){
      public Service 
        createService(InputStream in, OutputStream out, Object params) 
        throws ServiceCreateException 
        {
        return new Ifpdf(in, out);
        }
      };
    
    try {
      // If the port is already bound, the BindException is caught, a notice is printed and main
      // returns without serving.
      svr = new TcpServer(
        new ServerSocket(port),
        new FilterServiceFactory(sf),
	MAX_CONCURRENTS);
      svr.setLogging(System.out);
      System.out.println("Ifpdf filter server listening on port: " + port);
      svr.serve();
      }
    catch (BindException be) {
      System.out.println("The server is already up and running.");
      }

    }


}
