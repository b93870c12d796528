/*
 * Adds a forward cursor to an ArrayList: moveToFirst sets position to -1, so the next call to
 * next() returns index 0.
 */
package com.soldavex.selichotNew.settings;

import java.util.ArrayList;

public class CursorList<E> extends ArrayList<E> {
	private static final long serialVersionUID = 1L;
	
	private int position;
	
	public CursorList(){
		moveToFirst();
	}
	
	public void moveToFirst(){
		position = -1;
	}
	
	public E next(){
		position++;
		return get(position);
	}
	
	public boolean canMoveNext() {
		return size() > position+1;
	}
}
