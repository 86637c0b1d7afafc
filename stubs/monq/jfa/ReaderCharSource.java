/*
 * Stand-in for the monq library (served by no registry), written from this project's callers.
 */
package monq.jfa;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/** The characters of a byte stream, decoded with the platform's or a given encoding. */
public class ReaderCharSource implements CharSource {
    private final Reader reader;

    public ReaderCharSource(InputStream in) {
        reader = new InputStreamReader(in);
    }

    public ReaderCharSource(InputStream in, String encoding)
        throws UnsupportedEncodingException {
        reader = new InputStreamReader(in, encoding);
    }

    public int read(char[] buf, int off, int len) throws IOException {
        return reader.read(buf, off, len);
    }
}
