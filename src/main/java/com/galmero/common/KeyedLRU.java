/*
 * Caches values by key up to a fixed count and evicts the least recently used entry. hashMap holds
 * the values, and the LRU list holds keys with the most recent at index 0. get refreshes or loads
 * an entry through put. The optional listener both supplies missing values and is told about
 * evictions.
 */
package com.galmero.common;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 键值对存储LRU实现
 */

public class KeyedLRU<K, V> {
    private HashMap<K, V> hashMap = new HashMap<>();
    private LinkedList<K> LRU = new LinkedList<>();
    private int MaxCacheNum = 100;
    Listener<K, V> listener;

    public KeyedLRU(int size) {
        MaxCacheNum = size;
    }

    private void put(K key, V value) {
        int index = LRU.indexOf(key);
        // Index 0 means the key is already the most recent, so the list is left as it is;
        // otherwise the key moves to the front. indexOf makes this step linear in the cache size.
        if(index != 0) {
            if(index != -1) {
                LRU.remove(index);
            }
            LRU.add(0, key);
        }
        hashMap.put(key, value);

        // One eviction per put is enough, since each put adds at most one key; with size 2,
        // getting A, B and then C leaves [C, B] and reports A to onRemove.
        if(LRU.size() > MaxCacheNum) {
            K eldestKey = LRU.get(LRU.size()-1);
            V eldestValue = hashMap.get(eldestKey);
            LRU.remove(LRU.size()-1);
            hashMap.remove(eldestKey);

            //移出
            if(listener != null) {
                listener.onRemove(eldestKey, eldestValue);
            }
        }
    }

    public V get(K key) {
        V obj = hashMap.get(key);
        if(obj != null) {
            put(key, obj);
            return obj;

        } else {
            //如果没找到，尝试从监听器中创建一个
            if(listener != null) {
                V created = listener.onNotFound(key);
                if(created != null) {
                    // The created value is cached before it is returned, so with a size of 0 it is
                    // evicted at once but still returned.
                    put(key, created);
                    return created;
                }
            }
        }
        return null;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener<KK, VV> {
        VV onNotFound(KK key);
        void onRemove(KK key, VV value);
    }
}
