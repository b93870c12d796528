/*
 * An ArrayList with a forward-only cursor. Callers check canMoveNext() before each next().
 */
package heb.apps.util;

import java.util.ArrayList;

public class CursorList<E> extends ArrayList<E>
{
	private static final long serialVersionUID = 1L;
	
	private int position;
	
	public CursorList()
	{
		moveToFirst();
	}
	
	public void moveToFirst()
	{
		// Starting at -1 lets the first next() return index 0.
		position = -1;
	}
	
	public E next()
	{
		position++;
		return get(position);
	}
	
	public boolean canMoveNext()
	{
		return size() > position+1;
	}
}
