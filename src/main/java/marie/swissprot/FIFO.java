package marie.swissprot;

import java.util.LinkedList;

/**
 * First-in-first-out queue between one producer thread and one consumer thread, holding at most
 * FIFO_MAX_SIZE items; the producer waits while it is full.
 */
public class FIFO {
    protected String name;
    protected int index;
    protected LinkedList list = new LinkedList();
    protected boolean producerIsDone = false;

    public FIFO(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public synchronized void put(Object item) {
        while (this.list.size() >= Constants.FIFO_MAX_SIZE) {
            try { wait(); } catch (InterruptedException e) {;}
        }
        this.list.addLast(item);
    }

    /**
     * @return the oldest item, or null when the queue is empty
     */
    public synchronized Object get() {
        if (this.list.isEmpty()) return null;
        // A full queue may have a producer waiting.
        notifyAll();
        return this.list.removeFirst();
    }

    public synchronized void setProducerIsDone(boolean producerIsDone) {
        this.producerIsDone = producerIsDone;
    }

    /**
     * @return true once the producer is done and every item has been taken
     */
    public synchronized boolean isDone() {
        return this.producerIsDone && this.list.isEmpty();
    }

    public String toString() {
        return this.name + this.index;
    }
}
