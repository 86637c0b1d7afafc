/*
 * Stand-in for the monq library (served by no registry), written from this project's callers.
 */
package monq.jfa;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Regular expressions for XML tags. */
public class Xml {
    /** One attribute: its name, and its value in double or in single quotes. */
    private static final String ATTR = "\\s+([^\\s=/>]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')";
    private static final Pattern NAME = Pattern.compile("<([^\\s/>]+)");
    private static final Pattern ATTRS = Pattern.compile("\\G" + ATTR);

    /** A start tag, with any attributes, of an element whose name matches nameRegex. */
    public static String STag(String nameRegex) {
        return "<(?:" + nameRegex + ")(?:" + ATTR + ")*\\s*>";
    }

    /** The end tag of an element whose name matches nameRegex. */
    public static String ETag(String nameRegex) {
        return "</(?:" + nameRegex + ")\\s*>";
    }

    /**
     * Reads the tag that begins at start: the element name goes under "<", each attribute's value
     * under the attribute's name.
     */
    public static void splitElement(Map map, StringBuffer text, int start) {
        Matcher m = NAME.matcher(text);
        m.region(start, text.length());
        if (!m.lookingAt()) return;
        map.put("<", m.group(1));
        Matcher a = ATTRS.matcher(text);
        a.region(m.end(), text.length());
        while (a.find()) {
            map.put(a.group(1), a.group(2) != null ? a.group(2) : a.group(3));
        }
    }
}
