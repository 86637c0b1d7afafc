/*
 * Stand-in for the monq library (served by no registry), written from this project's callers.
 */
package monq.net;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.Semaphore;

/**
 * Accepts connections and runs the Service that the factory creates for each in its own thread,
 * at most maxConcurrent at once.
 */
public class TcpServer {
    private final ServerSocket server;
    private final ServiceFactory factory;
    private final Semaphore slots;
    private PrintStream log;

    public TcpServer(ServerSocket server, ServiceFactory factory, int maxConcurrent) {
        this.server = server;
        this.factory = factory;
        this.slots = new Semaphore(maxConcurrent);
    }

    public void setLogging(PrintStream log) {
        this.log = log;
    }

    private synchronized void log(String msg) {
        if (log != null) log.println(msg);
    }

    /** Serves until the process ends. */
    public void serve() throws IOException {
        while (true) {
            slots.acquireUninterruptibly();
            Socket s = server.accept();
            log("connection from " + s.getRemoteSocketAddress());
            new Thread(() -> {
                try {
                    // A service that closes its input must not close the connection with it.
                    InputStream in = new FilterInputStream(s.getInputStream()) {
                        public void close() {
                        }
                    };
                    Service service = factory.createService(in, s.getOutputStream(), null);
                    service.run();
                    if (service.getException() != null) log("service failed: " + service.getException());
                    s.getOutputStream().flush();
                    s.shutdownOutput();
                    // What the client still sends is read off before closing, so that the close
                    // does not reset a connection whose answer is not read yet.
                    s.setSoTimeout(2000);
                    byte[] rest = new byte[4096];
                    try {
                        while (in.read(rest) != -1);
                    } catch (SocketTimeoutException e) { }
                } catch (Exception e) {
                    log("connection failed: " + e);
                } finally {
                    try { s.close(); } catch (IOException e) { }
                    slots.release();
                }
            }).start();
        }
    }
}
