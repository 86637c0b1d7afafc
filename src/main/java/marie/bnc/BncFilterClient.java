package marie.bnc;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import monq.net.DistPipeFilter;
import monq.net.FilterSvrInfo;
import monq.net.PipelineRequest;
import monq.stuff.Pipe;

/**
 * A Java client for the Bnc filter server.
 */
public class BncFilterClient {
    /**
     * One DistPipeFilter is shared by every instance. It is created and started once, when the
     * class loads.
     */
    private static DistPipeFilter dpfClient = null;
    protected InputStream in = null;
    protected OutputStream out = null;

    static {
        try {
                dpfClient = new DistPipeFilter(0,
                    Constants.MAX_CONCURRENTS);
                // The anonymous hook needs an effectively final reference, so the static field is
                // copied first.
                final DistPipeFilter clientFinal = dpfClient;
                // No instance owns the shared filter, so it is shut down only when the JVM exits.
                Runtime.getRuntime().addShutdownHook(new Thread() {
                        public void run() {
                            clientFinal.shutdown();
                        }
                    });
                dpfClient.start();
        } catch (IOException ioe) {
            // Without the filter no client can work, so the failure surfaces as an Error during
            // class initialisation.
            throw new Error("BncFilterClient fatal error.", ioe); 
        }
    }

    /**
     *  Opens a pipeline to the Bnc filter server that reads from the
     *  given input stream; the results are later written to the given
     *  output stream.
     */
    public BncFilterClient(InputStream in, OutputStream out)
        throws IOException {
        try {           
            // The server description is read from the config file again on every construction.
            String configFile = new File(Constants.CONFIG_PATH,
                Constants.BNCFILTER_SERVER +
                Constants.SVR_FILE_EXT).getAbsolutePath();
            FilterSvrInfo bncFilterServerInfo = FilterSvrInfo.read(configFile);
            PipelineRequest[] request = {bncFilterServerInfo.getRequest()};
            this.in = dpfClient.open(request, new Pipe(in, null, false, 
                Constants.BUFFER_SIZE));
            this.out = out;
        } catch (Exception e) {
            // Any failure, including an unreadable config file, is rethrown as an IOException that
            // keeps only the message.
            throw new IOException(e.getMessage());
        }
    }

    /**
     *  Copies the filtered data from the server to the output stream.
     */
    public void deliver() throws IOException {
        BufferedOutputStream out = new BufferedOutputStream(this.out,
            Constants.BUFFER_SIZE);
        int c = -1;

            // Copies one byte at a time until end of stream. The buffer keeps these single-byte
            // writes off the caller's stream.
            while ((c = in.read()) != -1) {
                out.write(c);
            }
        // The stream is flushed but not closed, so the caller still owns it.
        out.flush();
    }

    /**
     *  Returns the wrapped stream input.
     */
    public InputStream getInputStream() {
        return this.in;
    }

    /**
     *  Returns the wrapped stream output.
     */
    public OutputStream getOutputStream() {
        return this.out;
    }

    /**
     *  Closes the pipeline's input stream through the shared client.
     */
    public void close() throws IOException {
        dpfClient.close(this.in);
    }

    /**
     *  Stand alone mode.
     */
    public static void main(String[] args) throws IOException {
        BncFilterClient bncfClient =
            new BncFilterClient(System.in, System.out);
        bncfClient.deliver();
        bncfClient.close();
    }
}
