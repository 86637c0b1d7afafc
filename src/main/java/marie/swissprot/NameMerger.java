/*
 * Builds a map from protein name to NameData by draining several data queues in rounds from one
 * thread. Each round takes at most one entry from each queue and files it under every one of its
 * names. A round that finds nothing sleeps 10 ms. The loop ends only after setInterrupted(true)
 * has been seen and every queue reports its producer done and its items taken.
 */
package marie.swissprot;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Takes the EntryData from every data FIFO and adds each entry to the NameData of each of its
 * protein names.
 */
public class NameMerger implements Runnable, Crashable, Interruptible {
    protected FIFO[] dataFifos;
    /**
     * A plain HashMap, sized ahead to SWISSPROT_SIZE, written without locks by run; read it once
     * isDone is true.
     */
    protected Map namesMap = new HashMap(Constants.SWISSPROT_SIZE);
    protected volatile boolean interrupted = false;
    protected volatile boolean done = false;

    public NameMerger(FIFO[] dataFifos) {
        this.dataFifos = dataFifos;
    }

    public void run() {
        try {
            while (true) {
                // Read before the FIFOs: once interrupted, every producer is done.
                boolean last = this.interrupted;
                boolean allDone = true;
                boolean gotOne = false;
                for (int i = 0; i < this.dataFifos.length; i++) {
                    EntryData entry = (EntryData)this.dataFifos[i].get();
                    if (entry != null) {
                        gotOne = true;
                        merge(entry);
                    }
                    // Asked after the get, so a queue counts as done only when this round left it
                    // empty.
                    allDone = allDone && this.dataFifos[i].isDone();
                }
                // The flag is read before the queues, so a round that sees every queue done after
                // the interrupt can have missed nothing.
                if (last && allDone) break;
                if (!gotOne) {
                    // Sleeps only after a round with no entries, so a steady flow is drained
                    // without pauses.
                    try { Thread.sleep(10); } catch (InterruptedException e) {;}
                }
            }
        } finally {
            this.done = true;
        }
    }

    protected void merge(EntryData entry) {
        // A name listed twice in pnames adds the same entry twice to its NameData.
        for (Iterator it = entry.pnames.iterator(); it.hasNext(); ) {
            String name = (String)it.next();
            NameData nameData = (NameData)this.namesMap.get(name);
            if (nameData == null) {
                nameData = new NameData();
                this.namesMap.put(name, nameData);
            }
            nameData.add(entry);
        }
    }

    public Map getNamesMap() {
        return this.namesMap;
    }

    public void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }

    public boolean isDone() {
        return this.done;
    }

    /**
     * @return null: merging reads no file
     */
    public IOException getIoe() {
        return null;
    }
}
