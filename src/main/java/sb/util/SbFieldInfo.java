package sb.util;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Field definitions parsed from text such as
 * "&lt;Name=TEST1|Type=TextField&gt;&lt;Name=TEST2|Type=TextField&gt;": one &lt;...&gt; block per
 * field, holding Key=Value pairs separated by "|". Keys are upper-cased (NAME, TYPE, BINDNAME,
 * ...); values keep their case. A block without a Name is not a valid field and is skipped.
 */
public class SbFieldInfo
{
	Vector _vecFields = new Vector();
	Vector _vecProps = new Vector();

	/**
	 * @param sDef	the field definitions
	 * @throws SbException when a block is not closed, a pair has no "=", or text stands outside
	 * 		the blocks
	 */
	public SbFieldInfo(String sDef) throws SbException
	{
		int iPos = 0;
		int iOpen;
		while ((iOpen = sDef.indexOf('<', iPos)) != -1)
		{
			checkBlank(sDef.substring(iPos, iOpen), sDef);
			int iClose = sDef.indexOf('>', iOpen);
			if (iClose == -1)
				throw new SbException("Field definition has an unclosed '<': " + sDef);
			addField(sDef.substring(iOpen + 1, iClose), sDef);
			iPos = iClose + 1;
		}
		checkBlank(sDef.substring(iPos), sDef);
	}

	private void checkBlank(String sText, String sDef) throws SbException
	{
		if (sText.trim().length() > 0)
			throw new SbException("Field definition has text outside <...>: " + sDef);
	}

	private void addField(String sBlock, String sDef) throws SbException
	{
		Hashtable ht = new Hashtable();
		StringTokenizer st = new StringTokenizer(sBlock, "|");
		while (st.hasMoreTokens())
		{
			String sPair = st.nextToken();
			int iEq = sPair.indexOf('=');
			if (iEq == -1)
				throw new SbException("Field definition has '" + sPair + "' without '=': " + sDef);
			ht.put(sPair.substring(0, iEq).trim().toUpperCase(), sPair.substring(iEq + 1));
		}
		if (ht.get("NAME") != null)
		{
			_vecFields.addElement(ht.get("NAME"));
			_vecProps.addElement(ht);
		}
	}

	/**
	 * @return the NAME of each valid field, in definition order
	 */
	public String[] getValidFields()
	{
		return (String[]) _vecFields.toArray(new String[_vecFields.size()]);
	}

	/**
	 * @return the properties of each valid field, keyed by upper-case name, at the same index as
	 * 		getValidFields
	 */
	public Hashtable[] getValidFieldProperties()
	{
		return (Hashtable[]) _vecProps.toArray(new Hashtable[_vecProps.size()]);
	}
}
