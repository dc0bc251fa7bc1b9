/*
 * Checks search on a list split by a delimiter, both case-sensitive and ignoring case. It also
 * reads pipe-separated tokens from the element at a cursor that moveNext and setHead move.
 */
package sb.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SbStringListTest
{
	@Test
	public void searchFindsFirstMatchOrMinusOne()
	{
		SbStringList sbl = new SbStringList("Name;TYPE;name", ";");
		assertEquals(1, sbl.searchIgnoreCase("type"));
		assertEquals(0, sbl.searchIgnoreCase("NAME"));
		// The case-sensitive Search skips Name at index 0 and finds name at index 2.
		assertEquals(2, sbl.Search("name"));
		assertEquals(-1, sbl.Search("type"));
		assertEquals(-1, sbl.searchIgnoreCase("other"));
	}

	@Test
	public void tokensComeFromTheElementAtTheCursor()
	{
		SbStringList sbl = new SbStringList();
		sbl.addElements("a|1\nb|2|x\n", '\n');
		assertEquals(2, sbl.getCount());
		// Token numbers start at 1, so token 2 of the first element is the value 1.
		assertEquals("1", sbl.getToken(2));
		sbl.moveNext();
		assertEquals("x", sbl.getToken(3));
		// A token number past the last token gives an empty string.
		assertEquals("", sbl.getToken(4));
		sbl.setHead();
		assertEquals("a|1", sbl.getNext());
		assertEquals("b|2|x", sbl.getNext());
		assertEquals(false, sbl.isMore());
	}
}
