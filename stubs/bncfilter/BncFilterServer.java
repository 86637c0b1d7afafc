/*
 * Stand-in for the bncfilter server, which is outside this project: it serves BncFilterClient
 * through the same filter protocol. It takes the z: markup off marked words that are common
 * English words (the short list below) and copies everything else unchanged.
 */
package bncfilter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import marie.bnc.Constants;
import monq.net.FilterServiceFactory;
import monq.net.FilterSvrInfo;
import monq.net.Service;
import monq.net.TcpServer;

public class BncFilterServer implements Service {
    static final Set<String> COMMON = new HashSet<>(Arrays.asList(
        "a", "about", "after", "all", "also", "an", "and", "any", "are", "as", "at", "be", "been",
        "but", "by", "can", "could", "do", "for", "from", "had", "has", "have", "he", "her", "his",
        "if", "in", "into", "is", "it", "its", "may", "more", "not", "of", "on", "one", "or",
        "other", "our", "out", "she", "so", "some", "than", "that", "the", "their", "them",
        "then", "there", "these", "they", "this", "to", "two", "up", "was", "we", "were", "what",
        "when", "which", "who", "will", "with", "would", "you"));
    static final Pattern MARK = Pattern.compile(
        "<z:[a-zA-Z0-9]+(?:\\s[^>]*)?>([^<]*)</z:[a-zA-Z0-9]+\\s*>");

    private final InputStream in;
    private final OutputStream out;
    private Exception exception;

    BncFilterServer(InputStream in, OutputStream out) {
        this.in = in;
        this.out = out;
    }

    public Exception getException() {
        return exception;
    }

    public void run() {
        try {
            try {
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                in.transferTo(all);
                Matcher m = MARK.matcher(all.toString(StandardCharsets.UTF_8));
                StringBuffer sb = new StringBuffer();
                while (m.find()) {
                    String word = m.group(1);
                    m.appendReplacement(sb, Matcher.quoteReplacement(
                        COMMON.contains(word.toLowerCase()) ? word : m.group()));
                }
                m.appendTail(sb);
                out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                exception = e;
                out.write((Constants.OPEN_ERROR + e.getMessage() + Constants.CLOSE_ERROR
                    + Constants.END_OF_MSG).getBytes(StandardCharsets.UTF_8));
            }
            out.flush();
        } catch (Exception e) {
            exception = e;
        }
    }

    /** Started as the project's servers are: -p PORT, or the port in bncfilter.svr. */
    public static void main(String[] args) throws Exception {
        int port = args.length == 2 && args[0].equals("-p") ? Integer.parseInt(args[1])
            : FilterSvrInfo.read(Constants.CONFIG_PATH + "/" + Constants.BNCFILTER_SERVER
                + Constants.SVR_FILE_EXT).port;
        TcpServer svr = new TcpServer(new ServerSocket(port),
            new FilterServiceFactory((i, o, params) -> new BncFilterServer(i, o)),
            Constants.MAX_CONCURRENTS);
        svr.setLogging(System.out);
        System.out.println("bncfilter stand-in listening on port: " + port);
        svr.serve();
    }
}
