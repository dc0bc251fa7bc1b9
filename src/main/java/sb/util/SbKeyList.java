package sb.util;

import java.util.HashMap;
import java.util.Vector;

/**
 * Values kept by key in the order they were first added, readable by key or by position.
 */
public class SbKeyList
{
	Vector _vecKeys = new Vector();
	HashMap _hmValues = new HashMap();

	/**
	 * Adds the value under the key; an existing key keeps its position and gets the new value.
	 */
	public void put(String sKey, Object value)
	{
		if (!_hmValues.containsKey(sKey))
			_vecKeys.addElement(sKey);
		_hmValues.put(sKey, value);
	}

	/**
	 * @return the value of the key, or null
	 */
	public Object get(String sKey)
	{
		return _hmValues.get(sKey);
	}

	/**
	 * @return the value at position i (from 0) in the order added
	 */
	public Object get(int i)
	{
		return _hmValues.get(_vecKeys.elementAt(i));
	}

	/**
	 * @return true when the key is in the list (case counts)
	 */
	public boolean containsKey(String sKey)
	{
		return _hmValues.containsKey(sKey);
	}

	/**
	 * Removes the key and its value.
	 */
	public void remove(String sKey)
	{
		_vecKeys.removeElement(sKey);
		_hmValues.remove(sKey);
	}

	/**
	 * Removes everything.
	 */
	public void clear()
	{
		_vecKeys.removeAllElements();
		_hmValues.clear();
	}

	/**
	 * @return the number of keys
	 */
	public int getCount()
	{
		return _vecKeys.size();
	}

	/**
	 * @return the keys in the order added
	 */
	public String[] getKeys()
	{
		return (String[]) _vecKeys.toArray(new String[_vecKeys.size()]);
	}

	/**
	 * @return the values in the order added
	 */
	public Vector getValues()
	{
		Vector vec = new Vector();
		for (int i = 0; i < _vecKeys.size(); i++)
			vec.addElement(get(i));
		return vec;
	}
}
