/*
 * Keeps a list of distinct elements, compared with equals. Every operation locks the list, so the
 * contains check and the add or remove that follows it happen as one step across threads.
 */
package com.galmero.common;

import java.util.ArrayList;

public class ArraySet<E> {
	private final ArrayList<E> list;
	
	public ArraySet() {
		list = new ArrayList<E>();
	}
	
	public void add(E t) {
		synchronized (list) {
			if (!list.contains(t)) {
				list.add(t);
			}
		}
	}
	
	public void clear() {
		synchronized (list) {
			list.clear();
		}
	}
	
	public boolean contains(E t) {
		synchronized (list) {
			return list.contains(t);
		}
	}

	public void remove(E t) {
		synchronized (list) {
			if (list.contains(t)) {
				list.remove(t);
			}
		}
	}
}
