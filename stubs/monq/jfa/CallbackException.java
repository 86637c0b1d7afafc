/*
 * Stand-in for the monq library (served by no registry), written from this project's callers.
 */
package monq.jfa;

import java.io.IOException;

/** Thrown by an action; it ends the run's filter(). */
public class CallbackException extends IOException {
    public CallbackException(String msg) {
        super(msg);
    }
}
