/*
 * Serializes ad loads. AddQueue enqueues a named runnable, and the head starts at once when the
 * queue is idle; load callbacks call markCompleted with the same name to start the next entry. The
 * two deques stay paired under the object lock.
 */
package com.bratetro.utility.ads;

import java.util.ArrayDeque;

/**
 * Runs the queued loads one at a time, in order. The next entry starts once the running one is
 * marked completed; marking a name that is not running does nothing.
 */
public class AdsQueueLoader {
    final ArrayDeque<String> names = new ArrayDeque<>();
    final ArrayDeque<Runnable> runnables = new ArrayDeque<>();
    /**
     * Name of the entry in flight, or null when idle.
     */
    String running = null;

    public void AddQueue(String name, Runnable runnable){
        synchronized (this) {
            names.add(name);
            runnables.add(runnable);
        }
        runNext();
    }

    public void markCompleted(String name){
        synchronized (this) {
            // A completion for another name is ignored; for example, marking Rewarded while Banner
            // runs leaves Banner running.
            if(running == null || !running.equals(name)){
                return;
            }
            running = null;
        }
        runNext();
    }

    public synchronized void onDestroy(){
        names.clear();
        runnables.clear();
        // The in-flight entry is forgotten too, so its late completion is ignored and the next
        // AddQueue runs at once.
        running = null;
    }

    /**
     * The entry runs outside the lock, because it takes its listener's lock, which the load
     * callbacks hold when they mark it completed.
     */
    void runNext(){
        Runnable next;
        synchronized (this) {
            if(running != null || names.isEmpty()){
                return;
            }
            running = names.poll();
            next = runnables.poll();
        }
        next.run();
    }
}
