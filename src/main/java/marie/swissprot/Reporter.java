/*
 * Implemented by components that print a summary, as Main does with the locator once it finishes.
 */
package marie.swissprot;

public interface Reporter {
    void printReport();
}
