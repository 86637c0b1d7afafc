/*
 * Stand-in for the monq library (served by no registry), written from this project's callers.
 */
package monq.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

import monq.stuff.Pipe;

/**
 * Client side of filter servers: opens a pipeline through one or more servers, at most
 * maxConcurrent pipelines at once.
 */
public class DistPipeFilter {
    private final int connectTimeout;
    private final Semaphore slots;
    private Map<InputStream, List<Socket>> open;

    /** connectTimeout in milliseconds, 0 for none. */
    public DistPipeFilter(int connectTimeout, int maxConcurrent) {
        this.connectTimeout = connectTimeout;
        this.slots = new Semaphore(maxConcurrent);
    }

    public synchronized void start() throws IOException {
        open = new HashMap<>();
    }

    /** Ends every pipeline still open. */
    public synchronized void shutdown() {
        for (InputStream in : new ArrayList<>(open.keySet())) close(in);
    }

    /**
     * Connects to the servers in order, sends each its parameter line, feeds the first from the
     * pipe and each next one from the one before; returns the last server's output.
     */
    public InputStream open(PipelineRequest[] servers, Pipe source) throws IOException {
        slots.acquireUninterruptibly();
        List<Socket> sockets = new ArrayList<>();
        try {
            for (PipelineRequest r : servers) {
                Socket s = new Socket();
                sockets.add(s);
                s.connect(new InetSocketAddress(r.host, r.port), connectTimeout);
                s.getOutputStream().write((r.paramLine() + "\n").getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            for (Socket s : sockets) s.close();
            slots.release();
            throw e;
        }
        source.setOut(toServer(sockets.get(0)));
        source.start();
        for (int i = 1; i < sockets.size(); i++) {
            new Pipe(sockets.get(i - 1).getInputStream(), toServer(sockets.get(i)), false, 4096)
                .start();
        }
        InputStream result = sockets.get(sockets.size() - 1).getInputStream();
        synchronized (this) {
            open.put(result, sockets);
        }
        return result;
    }

    /** Ends the pipeline that open() returned this stream for. */
    public synchronized void close(InputStream in) {
        List<Socket> sockets = open.remove(in);
        if (sockets == null) return;
        for (Socket s : sockets) {
            try { s.close(); } catch (IOException e) { }
        }
        slots.release();
    }

    /** The socket's output; closing it ends only that direction of the connection. */
    private static OutputStream toServer(Socket s) throws IOException {
        return new java.io.FilterOutputStream(s.getOutputStream()) {
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
            }
            public void close() throws IOException {
                out.flush();
                s.shutdownOutput();
            }
        };
    }
}
