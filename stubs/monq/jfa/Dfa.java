/*
 * Stand-in for the monq library (served by no registry), written from this project's callers.
 */
package monq.jfa;

import java.util.regex.Pattern;

/** The compiled patterns of an Nfa; any number of runs may share it. */
public class Dfa {
    final Pattern[] patterns;
    final AbstractFaAction[] actions;

    Dfa(Pattern[] patterns, AbstractFaAction[] actions) {
        this.patterns = patterns;
        this.actions = actions;
    }
}
