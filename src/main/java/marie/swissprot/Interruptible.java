/*
 * Lets a controlling thread ask a worker to stop, as Main does by passing true.
 */
package marie.swissprot;

public interface Interruptible {
    void setInterrupted(boolean interrupted);
}
