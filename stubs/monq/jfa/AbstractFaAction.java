/*
 * Stand-in for the monq library (served by no registry), written from this project's callers.
 */
package monq.jfa;

/**
 * What a run does with a match. The match has just been appended to yytext, starting at start.
 */
public abstract class AbstractFaAction {
    public abstract void invoke(StringBuffer yytext, int start, DfaRun r)
        throws CallbackException;
}
