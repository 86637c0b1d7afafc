/*
 * Stand-in for the monq library (served by no registry), written from this project's callers.
 */
package monq.jfa;

import java.io.IOException;
import java.io.PrintStream;
import java.util.regex.Matcher;

/**
 * One run of a Dfa over its input. At each point the longest match of any pattern is taken (on a
 * tie, the pattern added first); text that no pattern matches is copied.
 */
public class DfaRun {
    public static final int UNMATCHED_COPY = 1;

    /** While true, unmatched text and later matches gather in yytext instead of going out. */
    public boolean collect = false;
    /** Whatever the actions of this run keep between matches. */
    public Object clientData;

    private final Dfa dfa;
    private CharSource in;
    private String outputEncoding;

    public DfaRun(Dfa dfa, CharSource in) {
        this.dfa = dfa;
        this.in = in;
    }

    public void setIn(CharSource in) {
        this.in = in;
    }

    /** Output written as bytes in this encoding, or null for the PrintStream's own. */
    public void setOutputEncoding(String outputEncoding) {
        this.outputEncoding = outputEncoding;
    }

    /** Reads the whole input and writes the result to out. */
    public void filter(PrintStream out) throws IOException {
        StringBuffer yytext = new StringBuffer();
        StringBuilder buf = new StringBuilder();
        char[] chunk = new char[4096];
        Matcher[] ms = new Matcher[dfa.patterns.length];
        for (int i = 0; i < ms.length; i++) {
            ms[i] = dfa.patterns[i].matcher(buf).useTransparentBounds(true);
        }
        int pos = 0;
        boolean eof = false;
        while (true) {
            boolean more = pos >= buf.length();
            int best = -1, bestEnd = pos;
            for (int i = 0; i < ms.length && !more; i++) {
                Matcher m = ms[i].region(pos, buf.length());
                if (m.lookingAt() && m.end() > bestEnd) {
                    best = i;
                    bestEnd = m.end();
                }
                more = m.hitEnd() && !eof;
            }
            if (more) {
                if (eof) break;
                if (!collect) {
                    write(out, yytext);
                }
                // One char before pos stays, for patterns that look behind.
                if (pos > 65536) {
                    buf.delete(0, pos - 1);
                    pos = 1;
                }
                int n = in.read(chunk, 0, chunk.length);
                if (n == -1) eof = true;
                else buf.append(chunk, 0, n);
                continue;
            }
            if (best < 0) {
                yytext.append(buf.charAt(pos++));
                continue;
            }
            // Unmatched text goes out first unless it is collected.
            if (!collect) {
                write(out, yytext);
            }
            int start = yytext.length();
            yytext.append(buf, pos, bestEnd);
            pos = bestEnd;
            dfa.actions[best].invoke(yytext, start, this);
            if (!collect) {
                write(out, yytext);
            }
        }
        write(out, yytext);
    }

    private void write(PrintStream out, StringBuffer text) throws IOException {
        if (outputEncoding == null) out.print(text);
        else out.write(text.toString().getBytes(outputEncoding));
        out.flush();
        text.setLength(0);
    }
}
