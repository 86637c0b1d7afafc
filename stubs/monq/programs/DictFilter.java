/*
 * Stand-in for the monq library (served by no registry), written from this project's callers.
 */
package monq.programs;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import monq.jfa.AbstractFaAction;
import monq.jfa.Dfa;
import monq.jfa.DfaRun;
import monq.jfa.Nfa;
import monq.jfa.Xml;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Marks the terms of a dictionary in text. The dictionary is XML: a template element whose text
 * is the markup put around a match (%i the term's id, %t the matched text), then one term element
 * per term, its id in the id attribute. Terms match whole words only, the longest wins, and tags
 * already in the text are copied unchanged. With inputType "elem" only the text inside the
 * elements named region is tagged.
 */
public class DictFilter {
    private final Dfa dfa;
    private final boolean allText;
    private String outputEncoding;

    public DictFilter(Reader dictionary, String inputType, String region, boolean verbose)
        throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document doc = dbf.newDocumentBuilder().parse(new org.xml.sax.InputSource(dictionary));
        String template = doc.getElementsByTagName("template").item(0).getTextContent();
        Map<String, String> ids = new HashMap<>();
        List<String> terms = new ArrayList<>();
        NodeList list = doc.getElementsByTagName("term");
        for (int i = 0; i < list.getLength(); i++) {
            String term = list.item(i).getTextContent().trim();
            ids.put(term, ((org.w3c.dom.Element) list.item(i)).getAttribute("id"));
            terms.add(term);
        }
        if (terms.isEmpty()) throw new IOException("the dictionary holds no term");
        // Longest first, since an alternation takes the first of its branches that matches.
        terms.sort((a, b) -> b.length() - a.length());
        StringBuilder alt = new StringBuilder();
        for (String t : terms) {
            alt.append(alt.length() == 0 ? "" : "|").append(Pattern.quote(t));
        }
        allText = !"elem".equals(inputType);
        AbstractFaAction enter = new AbstractFaAction() {
            public void invoke(StringBuffer yytext, int start, DfaRun r) {
                ((int[]) r.clientData)[0]++;
            }
        };
        AbstractFaAction leave = new AbstractFaAction() {
            public void invoke(StringBuffer yytext, int start, DfaRun r) {
                ((int[]) r.clientData)[0]--;
            }
        };
        AbstractFaAction copy = new AbstractFaAction() {
            public void invoke(StringBuffer yytext, int start, DfaRun r) {
            }
        };
        AbstractFaAction mark = new AbstractFaAction() {
            public void invoke(StringBuffer yytext, int start, DfaRun r) {
                if (((int[]) r.clientData)[0] <= 0) return;
                String text = yytext.substring(start);
                yytext.replace(start, yytext.length(),
                    template.replace("%i", ids.get(text)).replace("%t", text));
            }
        };
        dfa = new Nfa(Xml.STag(Pattern.quote(region)), enter)
            .or(Xml.ETag(Pattern.quote(region)), leave)
            .or("<[^>]*>", copy)
            .or("(?<!\\w)(?:" + alt + ")(?!\\w)", mark)
            .compile(DfaRun.UNMATCHED_COPY);
    }

    /** The input is decoded by the CharSource that each run is given. */
    public void setInputEncoding(String encoding) {
    }

    public void setOutputEncoding(String encoding) {
        this.outputEncoding = encoding;
    }

    /** A run of its own for one input; its state (the region depth) lives in its clientData. */
    public DfaRun createRun() {
        DfaRun run = new DfaRun(dfa, null);
        run.clientData = new int[] {allText ? 1 : 0};
        run.setOutputEncoding(outputEncoding);
        return run;
    }
}
