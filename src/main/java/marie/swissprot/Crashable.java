/*
 * Lets a polling thread ask whether a worker has finished and which IOException, if any, it
 * stored.
 */
package marie.swissprot;

import java.io.IOException;

public interface Crashable {
    boolean isDone();
    IOException getIoe();
}
