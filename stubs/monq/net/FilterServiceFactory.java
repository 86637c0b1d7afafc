/*
 * Stand-in for the monq library (served by no registry), written from this project's callers.
 */
package monq.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A ServiceFactory for filter connections: the client first sends one line with its parameters
 * (PipelineRequest's form, key=value joined by '&amp;', URL-encoded; empty when there are none).
 * That line is read here and handed on as a Map, with the rest of the input, to the wrapped
 * factory.
 */
public class FilterServiceFactory implements ServiceFactory {
    private final ServiceFactory factory;

    public FilterServiceFactory(ServiceFactory factory) {
        this.factory = factory;
    }

    public Service createService(InputStream in, OutputStream out, Object params)
        throws ServiceCreateException {
        Map<String, String> map = new HashMap<>();
        try {
            // Byte by byte, so nothing after the line is taken from the service's input.
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1 && b != '\n') line.write(b);
            for (String pair : line.toString(StandardCharsets.UTF_8).trim().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        } catch (IOException e) {
            throw new ServiceCreateException("cannot read the parameter line", e);
        }
        return factory.createService(in, out, map);
    }
}
