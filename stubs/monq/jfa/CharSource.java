/*
 * Stand-in for the monq library (served by no registry), written from this project's callers.
 */
package monq.jfa;

import java.io.IOException;

/** The characters a run reads. */
public interface CharSource {
    /** As Reader.read: the number of chars read, or -1 at the end. */
    int read(char[] buf, int off, int len) throws IOException;
}
