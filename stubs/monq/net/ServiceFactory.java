/*
 * Stand-in for the monq library (served by no registry), written from this project's callers.
 */
package monq.net;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Creates the Service of one connection.
 */
public interface ServiceFactory {
    Service createService(InputStream in, OutputStream out, Object params)
        throws ServiceCreateException;
}
