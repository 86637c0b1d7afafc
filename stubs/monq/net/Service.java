/*
 * Stand-in for the monq library (served by no registry), written from this project's callers.
 */
package monq.net;

/**
 * The work done for one connection; a server runs it in its own thread.
 */
public interface Service extends Runnable {
    /** The exception that ended run(), or null. */
    Exception getException();
}
