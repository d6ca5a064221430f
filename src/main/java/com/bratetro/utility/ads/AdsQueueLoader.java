package com.bratetro.utility.ads;

import java.util.ArrayDeque;

/**
 * Runs the queued loads one at a time, in order. The next entry starts once the running one is
 * marked completed; marking a name that is not running does nothing.
 */
public class AdsQueueLoader {
    final ArrayDeque<String> names = new ArrayDeque<>();
    final ArrayDeque<Runnable> runnables = new ArrayDeque<>();
    String running = null;

    public synchronized void AddQueue(String name, Runnable runnable){
        names.add(name);
        runnables.add(runnable);
        runNext();
    }

    public synchronized void markCompleted(String name){
        if(running != null && running.equals(name)){
            running = null;
            runNext();
        }
    }

    public synchronized void onDestroy(){
        names.clear();
        runnables.clear();
        running = null;
    }

    void runNext(){
        if(running == null && !names.isEmpty()){
            running = names.poll();
            runnables.poll().run();
        }
    }
}
