package sb.util;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * An ordered list of strings with a cursor for walking it (setHead, isMore, getNext).
 */
public class SbStringList
{
	Vector _vecItems = new Vector();
	int _iCursor;

	/**
	 * An empty list.
	 */
	public SbStringList()
	{
	}

	/**
	 * A list of the pieces of s between delimiters, e.g. "x;y" with ";" gives "x" and "y".
	 * Empty pieces are skipped.
	 */
	public SbStringList(String s, String sDelim)
	{
		StringTokenizer st = new StringTokenizer(s, sDelim);
		while (st.hasMoreTokens())
			addElement(st.nextToken());
	}

	/**
	 * Appends s.
	 */
	public void addElement(String s)
	{
		_vecItems.addElement(s);
	}

	/**
	 * Appends each piece of s between delimiters, e.g. each line for '\n'. Empty pieces are
	 * skipped.
	 */
	public void addElements(String s, char cDelim)
	{
		StringTokenizer st = new StringTokenizer(s, String.valueOf(cDelim));
		while (st.hasMoreTokens())
			addElement(st.nextToken());
	}

	/**
	 * Removes every element and puts the cursor back at the head.
	 */
	public void clear()
	{
		_vecItems.removeAllElements();
		_iCursor = 0;
	}

	/**
	 * Appends every element of src.
	 */
	public void copy(SbStringList src)
	{
		_vecItems.addAll(src._vecItems);
	}

	/**
	 * @return the number of elements
	 */
	public int getCount()
	{
		return _vecItems.size();
	}

	/**
	 * @return element i, counted from 0
	 */
	public String getElementAt(int i)
	{
		return (String) _vecItems.elementAt(i);
	}

	/**
	 * @return all elements in order
	 */
	public String[] getArray()
	{
		return (String[]) _vecItems.toArray(new String[_vecItems.size()]);
	}

	/**
	 * @return the elements; the list's own Vector, so copy it before changing it
	 */
	public Vector getVector()
	{
		return _vecItems;
	}

	/**
	 * Puts the cursor on the first element.
	 */
	public void setHead()
	{
		_iCursor = 0;
	}

	/**
	 * @return true while the cursor is on an element
	 */
	public boolean isMore()
	{
		return _iCursor < _vecItems.size();
	}

	/**
	 * @return the element at the cursor, which then moves to the next one
	 */
	public String getNext()
	{
		return getElementAt(_iCursor++);
	}

	/**
	 * Moves the cursor to the next element.
	 */
	public void moveNext()
	{
		_iCursor++;
	}

	/**
	 * @return token n (from 1) of the element at the cursor, split on "|"; "" when missing
	 */
	public String getToken(int n)
	{
		return SbUtilities.getToken(getElementAt(_iCursor), n);
	}

	/**
	 * @return the index of the first element equal to s ignoring case, or -1
	 */
	public int searchIgnoreCase(String s)
	{
		for (int i = 0; i < _vecItems.size(); i++)
		{
			if (getElementAt(i).equalsIgnoreCase(s))
				return i;
		}
		return -1;
	}

	/**
	 * @return the index of the first element equal to s, or -1
	 */
	public int Search(String s)
	{
		return _vecItems.indexOf(s);
	}

	/**
	 * @return the elements joined by "\n"
	 */
	public String toString()
	{
		return toString("\n");
	}

	/**
	 * @return the elements joined by sSep
	 */
	public String toString(String sSep)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < _vecItems.size(); i++)
		{
			if (i > 0)
				sb.append(sSep);
			sb.append(_vecItems.elementAt(i));
		}
		return sb.toString();
	}
}
