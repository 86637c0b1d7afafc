/*
 * Wires up and runs a multi-threaded Swissprot pipeline. One EntryLocator gets the input file, the
 * entry tags and all MAX_THREADS location FIFOs. Processor i reads the file and location FIFO i
 * and writes data FIFO i, and one NameMerger gets every data FIFO. Shutdown runs in a fixed order
 * by polling: wait for the locator; then interrupt and wait for all processors, marking each data
 * FIFO's producer done; then interrupt and wait for the merger and print its names map.
 */
package marie.swissprot;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * Main is the main class driving the Swissprot processor.
 */
public class Main {
    /**
     * @param args  array with file name containing UniProt data
     * 
     * @throws Exception
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Syntax: Main inputFile");
            System.exit(-1);
        }
        // Slot i of both arrays belongs to processor i, so the two arrays must have the same
        // length.
        FIFO[] entryLocationFifos = new FIFO[Constants.MAX_THREADS];
        FIFO[] entryDataFifos     = new FIFO[Constants.MAX_THREADS];
        for (int i = 0; i < Constants.MAX_THREADS; i++) {
            entryLocationFifos[i] = new FIFO("EntryLocator", i); 
            entryDataFifos[i]     = new FIFO("EntryData", i);
        }
        EntryLocator locatorProducer = new EntryLocator(args[0], Constants.STAG, Constants.ETAG, entryLocationFifos);
        Thread locatorThread = new Thread(locatorProducer, "EntryLocator-Producer");
        // Daemon threads do not keep the JVM alive, so the process ends when main returns even if
        // a worker is still running.
        locatorThread.setDaemon(true);
        locatorThread.setPriority(Thread.MIN_PRIORITY);
        locatorThread.start();
        
        System.err.println("[EntryLocator running.]");

        SynonymFinderProcessor[] processors   = new SynonymFinderProcessor[Constants.MAX_THREADS];
        for (int i = 0; i < Constants.MAX_THREADS; i++) {
            processors[i]   = new SynonymFinderProcessor(i, args[0], "UTF-8", entryLocationFifos[i], entryDataFifos[i]);
            Thread processorThread = new Thread(processors[i], "SynonymFinderProcessor" + i);
            processorThread.setDaemon(true);
            processorThread.setPriority(Thread.NORM_PRIORITY);
            processorThread.start();
            System.err.println("[SynonymFinderProcessor" + i + " running.]");
        }
        
        NameMerger nameMergerConsumer = new NameMerger(entryDataFifos);
        Thread nameMergerThread = new Thread(nameMergerConsumer, "NameMerger-Consumer");
        nameMergerThread.setDaemon(true);
        nameMergerThread.setPriority(Thread.MAX_PRIORITY);
        nameMergerThread.start();
        System.err.println("[NameMerger running.]");
        System.err.println("[All setup. System running.]");
                
        IOException ioe = null;
        while (!locatorProducer.isDone()) {
            try { Thread.sleep(500); } catch (InterruptedException e) {;}
        }
        System.err.println("[EntryLocator finished.]");
        ioe = locatorProducer.getIoe();
        if (null != ioe) { ioe.printStackTrace(); }
        locatorProducer.printReport();
        locatorProducer = null;
        
        // Processors are asked to stop only after the locator is done, so no new locations are
        // queued after the request.
        for (int i = 0; i < Constants.MAX_THREADS; i++) {
            processors[i].setInterrupted(true);
            System.err.println("[SynonymFinderProcessor" + i + " interrupted.]");                
        }
        
        // Each finished processor is closed, reported and set to null. The null check means each
        // one is counted once, and the loop ends when all have been counted.
        int processorAliveCount = Constants.MAX_THREADS;
        while (processorAliveCount > 0) {
            for (int i = 0; i < Constants.MAX_THREADS; i++) {
                if (processors[i] != null && processors[i].isDone()) {
                    processors[i].close();
                    ioe = processors[i].getIoe();
                    System.err.println("[SynonymFinderProcessor" + i + " finished.]");                    
                    if (null != ioe) { ioe.printStackTrace(); }
                    // The producer on data FIFO i is marked done only after processor i has
                    // finished writing to it.
                    entryDataFifos[i].setProducerIsDone(true);            
                    processors[i] = null;
                    processorAliveCount--;
                }
            }
            try { Thread.sleep(200); } catch (InterruptedException e) {;}
        }

        // The merger is interrupted only after every data FIFO has been marked done.
        nameMergerConsumer.setInterrupted(true);
        System.err.println("[NameMerger interrupted.]");
        while (!nameMergerConsumer.isDone()) {
            try { Thread.sleep(500); } catch (InterruptedException e) {;}
        }       
        System.err.println("[NameMerger finished.]");

        ioe = nameMergerConsumer.getIoe();
        if (null != ioe) { ioe.printStackTrace(); }

        Map namesMap = nameMergerConsumer.getNamesMap();
        System.err.println("[Names, " + namesMap.size() + ".]");
        
        for (Iterator it = namesMap.keySet().iterator(); it.hasNext();) {
            String name = (String)it.next();
            // Each value is a NameData, printed through its toString.
            NameData nameData = (NameData)namesMap.get(name);
            System.err.println("Name: " + name);
            System.err.println(nameData);
        }
    }
}
