package marie;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** Starts a filter server's main and talks to it as a client does. */
public class Net {
    public interface Main {
        void main(String[] args) throws Exception;
    }

    /** Runs main with -p on a free port in a daemon thread; returns the port once it accepts. */
    public static int start(Main main) throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        return start(main, new String[] {"-p", "" + port}, port);
    }

    public static int start(Main main, String[] args, int port) throws Exception {
        Thread t = new Thread(() -> {
            try {
                main.main(args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        t.setDaemon(true);
        t.start();
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("localhost", port)) {
                return port;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        throw new IOException("no server on " + port);
    }

    /** Sends an empty parameter line and the body, then reads the whole answer. */
    public static String send(int port, byte[] body) throws IOException {
        try (Socket s = new Socket("localhost", port)) {
            s.getOutputStream().write('\n');
            s.getOutputStream().write(body);
            s.shutdownOutput();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            s.getInputStream().transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    public static String send(int port, String body) throws IOException {
        return send(port, body.getBytes(StandardCharsets.UTF_8));
    }
}
