/*
 * Holds a set of observed keys and delivers change notifications in one of three ways chosen at
 * construction: posted to a Handler, run directly as a Runnable, or passed to the overridable
 * onChange. containsKey lets a caller filter keys before calling dispatchOnChange.
 */
package com.galmero.common;

import android.os.Handler;

import java.util.HashSet;

public class ContentObserver {
    private Handler handler;
    private Runnable runnable;
    private HashSet<String> observeKeys;

    public ContentObserver() {
        this(null, null);
    }

    public ContentObserver(Handler handler) {
        this(handler, null);
    }

    public ContentObserver(Handler handler, Runnable runnable) {
        this.handler = handler;
        this.runnable = runnable;
    }

    public ContentObserver(Runnable runnable) {
        this(null,runnable);
    }

    public boolean containsKey(String key) {
        // Before any setKey call no key is observed, so this reports false for every key.
        if (observeKeys == null) {
            return false;
        }
        return observeKeys.contains(key);
    }

    public void dispatchOnChange(String key) {
        if (handler != null) {
            // With both a handler and a runnable, the fixed runnable is posted and the key is
            // dropped. Only without a runnable is onChange(key) reached, and then later on the
            // handler's thread.
            handler.post(runnable == null ? new KeyChangeRunnable(key) : runnable);
        } else if (runnable != null) {
            runnable.run();
        } else {
            onChange(key);
        }
    }

    public void onChange(String key) {

    }
    
    public void setKey(String key) {
        if (observeKeys == null) {
            observeKeys = new HashSet<String>();
        }
        observeKeys.add(key);
    }
    
    public void setKey(String[] keys) {
        if (observeKeys == null) {
            observeKeys = new HashSet<String>();
        }
        if (keys != null) {
            for (String key : keys) {
                observeKeys.add(key);
            }
        }
    }

    final private class KeyChangeRunnable implements Runnable {
        String key;

        KeyChangeRunnable(String key) {
            this.key = key;
        }

        @Override
        public void run() {
            onChange(key);
        }
    }
}
