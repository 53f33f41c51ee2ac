/*
 * Static helpers for membership tests, joining, shuffling, and converting between arrays, lists
 * and sets. Null input is handled per method: toArrayList and toHashSet return null, while
 * toIntArray, toList, toSet and toStringArray return an empty result.
 */
package com.galmero.common;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class CollectionUtil {
    public static boolean contains(int[] array, int num) {
        if (array != null && array.length >= 1) {
            for (int i = 0; i < array.length; i++) {
                if (array[i] == num)
                    return true;
            }
        }
        return false;
    }

    public static <T> boolean contains(T[] array, T val) {
        if (array != null && array.length >= 1) {
            for (int i = 0; i < array.length; i++) {
                // equals is called on each element, so the array must hold no null elements. A
                // null val matches only through an element whose equals accepts null.
                if (array[i].equals(val))
                    return true;
            }
        }
        return false;
    }

    /**
     * A comma is appended after every item, including the last, so a list of 1 and 2 gives
     * "[1,2,]" and an empty list gives "[]". Items must not be null.
     */
    public static <T> String join(Collection<T> list) {
        Iterator<T> iter = list.iterator();
        StringBuilder sb = new StringBuilder(64);
        sb.append("[");
        while (iter.hasNext()) {
            T item = iter.next();
            sb.append(item.toString());
            sb.append(",");
        }
        sb.append("]");
        return sb.toString();
    }

    public static <T> void shuffleList(List<T> list) {
        if (list == null || list.size() < 2) {
            return;
        }
        int size = list.size();
        // The generator is seeded from uptime milliseconds, so two calls within the same
        // millisecond make the same sequence of swaps.
        Random ranGenerator = new Random(SystemClock.uptimeMillis());
        for (int i = 0; i < size; i++) {
            int swapIndex;
            // The index is redrawn until it differs from i, so each pass swaps position i with
            // some other position.
            do {
                swapIndex = ranGenerator.nextInt(size);
            } while (swapIndex == i);
            T item = list.get(i);
            list.set(i, list.get(swapIndex));
            list.set(swapIndex, item);
        }
    }

    public static <T> ArrayList<T> toArrayList(Collection<T> c) {
        if (c == null) {
            return null;
        }
        ArrayList<T> list = new ArrayList<>(c.size());
        for (T t : c) {
            list.add(t);
        }
        return list;
    }

    public static CharSequence[] toCharSequenceArray(ArrayList<String> list) {
        // A String[] is a CharSequence[] by array covariance, so the filled array is returned as
        // is. The list must not be null.
        String[] result = new String[list.size()];
        list.toArray(result);
        return result;
    }

    public static <T> HashSet<T> toHashSet(Collection<T> c) {
        if (c == null) {
            return null;
        }
        HashSet<T> set = new HashSet<>(c.size());
        for (T t : c) {
            set.add(t);
        }
        return set;
    }

    public static int[] toIntArray(List<Integer> intList) {
        if (intList == null) {
            return new int[] {};
        }
        int[] result = new int[intList.size()];
        for (int i = 0; i < intList.size(); i++) {
            // Unboxing through intValue throws NullPointerException on a null element.
            result[i] = intList.get(i).intValue();
        }
        return result;
    }

    public static List<Integer> toList(int[] intArray) {
        if (intArray == null) {
            return new ArrayList<>();
        }
        ArrayList<Integer> intList =
                new ArrayList<Integer>(intArray.length);
        for (int i = 0; i < intArray.length; i++) {
            intList.add(intArray[i]);
        }
        return intList;
    }

    public static <T> Set<T> toSet(T[] array) {
        if (array == null) {
            return new HashSet<>();
        }
        // Duplicate array elements collapse into one set entry, so the set can be smaller than the
        // array.
        Set<T> set = new HashSet<>(array.length);
        for (int i = 0; i < array.length; i++) {
            set.add(array[i]);
        }
        return set;
    }

    public static String[] toStringArray(List<String> list) {
        if (list == null) {
            return new String[] {};
        }

        String[] result = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            result[i] = list.get(i);
        }
        return result;
    }

}
