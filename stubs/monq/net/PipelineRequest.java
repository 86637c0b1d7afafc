/*
 * Stand-in for the monq library (served by no registry), written from this project's callers.
 */
package monq.net;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One server of a pipeline and the parameters sent to it when the pipeline opens.
 */
public class PipelineRequest {
    final String name;
    final String host;
    final int port;
    private final Map<String, String> params = new LinkedHashMap<>();

    PipelineRequest(String name, String host, int port) {
        this.name = name;
        this.host = host;
        this.port = port;
    }

    public String getName() {
        return name;
    }

    public void clear() {
        params.clear();
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    /** The parameter line that FilterServiceFactory reads, without its newline. */
    String paramLine() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }
}
