/*
 * Checks two things. The running BNC filter server, reached through the client, removes the
 * uniprot mark around the common word "was" and keeps the one around "p53". ChunkedOutputStream
 * writes chunked framing when finished.
 */
package marie.bnc;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import marie.Net;
import monq.net.FilterSvrInfo;

import org.junit.Test;

public class BncFilterClientTest {
    @Test
    public void theServerUnmarksCommonWords() throws Exception {
        // The server listens on the port its config file names.
        int port = FilterSvrInfo.read(Constants.CONFIG_PATH + "/bncfilter.svr").port;
        Net.start(bncfilter.BncFilterServer::main, new String[0], port);
        String text = "The <z:uniprot ids=\"P1\">was</z:uniprot> <z:uniprot ids=\"P2\">p53</z:uniprot> story";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BncFilterClient client = new BncFilterClient(
            new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), out);
        client.deliver();
        client.close();
        assertEquals("The was <z:uniprot ids=\"P2\">p53</z:uniprot> story",
            out.toString(StandardCharsets.UTF_8));
    }

    @Test
    public void finishSendsTheBufferedBytesBeforeTheEndMark() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ChunkedOutputStream chunked = new ChunkedOutputStream(out);
        chunked.write("hello".getBytes());
        chunked.finish();
        // Each chunk is its length in hex, CRLF, the data and CRLF, and a zero-length chunk ends
        // the stream.
        assertEquals("5\r\nhello\r\n0\r\n\r\n", out.toString());

        out.reset();
        // A second write after finish is framed again; 512 bytes show the hex length "200".
        chunked.write(new byte[512]);
        chunked.finish();
        assertEquals("200\r\n" + new String(new byte[512]) + "\r\n0\r\n\r\n", out.toString());
    }
}
