package monq.jfa;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The rules that PPI3RelationBuster rests on. */
public class DfaRunTest {
    static AbstractFaAction tag(String name) {
        return new AbstractFaAction() {
            public void invoke(StringBuffer yytext, int start, DfaRun r) {
                yytext.insert(start, "[" + name + ":").append("]");
            }
        };
    }

    static String run(Nfa nfa, String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new DfaRun(nfa.compile(DfaRun.UNMATCHED_COPY),
            new ReaderCharSource(new ByteArrayInputStream(text.getBytes()))).filter(new PrintStream(out));
        return out.toString();
    }

    @Test
    public void takesTheLongestMatchAndOnATieTheFirstPattern() throws Exception {
        Nfa nfa = new Nfa("ab", tag("1")).or("abc", tag("2")).or("a[b]", tag("3"));
        assertEquals("x[2:abc][1:ab]a", run(nfa, "xabcaba"));
    }

    @Test
    public void collectKeepsTheTextUntilAnActionEndsIt() throws Exception {
        Nfa nfa = new Nfa("<", new AbstractFaAction() {
            public void invoke(StringBuffer yytext, int start, DfaRun r) {
                r.collect = true;
            }
        }).or(">", new AbstractFaAction() {
            public void invoke(StringBuffer yytext, int start, DfaRun r) {
                yytext.insert(0, yytext.length() + ":");
                r.collect = false;
            }
        });
        assertEquals("a6:<bc d>e3:<f>", run(nfa, "a<bc d>e<f>"));
    }

    @Test
    public void splitElementReadsTheNameAndEveryAttribute() {
        Map map = new HashMap();
        Xml.splitElement(map, new StringBuffer("xy<z:uniprot ids=\"P1,P2\" fb='3'>p53"), 2);
        assertEquals("z:uniprot", map.get("<"));
        assertEquals("P1,P2", map.get("ids"));
        assertEquals("3", map.get("fb"));
        assertEquals(3, map.size());
        assertEquals(true, "<SENT sid=\"1\">".matches(Xml.STag("SENT")));
        assertEquals(false, "<SENTX>".matches(Xml.STag("SENT")));
    }
}
