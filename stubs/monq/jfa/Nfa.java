/*
 * Stand-in for the monq library (served by no registry), written from this project's callers.
 */
package monq.jfa;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Patterns (java.util.regex syntax), each with the action of its matches, in the order added.
 */
public class Nfa {
    private final List<Pattern> patterns = new ArrayList<>();
    private final List<AbstractFaAction> actions = new ArrayList<>();

    public Nfa(String regex, AbstractFaAction action) {
        or(regex, action);
    }

    public Nfa or(String regex, AbstractFaAction action) {
        patterns.add(Pattern.compile(regex));
        actions.add(action);
        return this;
    }

    /** Unmatched text is copied; DfaRun.UNMATCHED_COPY is the one mode. */
    public Dfa compile(int mode) {
        return new Dfa(patterns.toArray(new Pattern[0]),
            actions.toArray(new AbstractFaAction[0]));
    }
}
