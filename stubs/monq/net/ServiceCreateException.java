/*
 * Stand-in for the monq library (served by no registry), written from this project's callers.
 */
package monq.net;

public class ServiceCreateException extends Exception {
    public ServiceCreateException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
