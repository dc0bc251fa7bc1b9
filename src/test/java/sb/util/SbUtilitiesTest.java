/*
 * Checks string helpers: taking tokens between delimiters, replacing every occurrence of a
 * substring, substituting $$key$$ from a map, and date text that converts back to the same date.
 */
package sb.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class SbUtilitiesTest
{
	@Test
	public void getTokenTakesPiecesBetweenDelimiters()
	{
		// Token 2 is everything after the first dot, spaces included.
		assertEquals("name n", SbUtilities.getToken("t.name n", 2, "."));
		assertEquals("n", SbUtilities.getToken("name n", 2, " "));
		assertEquals("", SbUtilities.getToken("a=", 2, "="));
		// Without a delimiter argument, a string with no | gives an empty token 2, and the string
		// with | gives the text after it.
		assertEquals("", SbUtilities.getToken("5-Test 5", 2));
		assertEquals("5", SbUtilities.getToken("5-Test 5|5", 2));
		// An empty piece between two delimiters still counts as a token, so b is token 3.
		assertEquals("b", SbUtilities.getToken("a||b", 3, "|"));
	}

	@Test
	public void replaceSubStringReplacesEveryOccurrenceOnce()
	{
		assertEquals("O''Neil''s", SbUtilities.replaceSubString("O'Neil's", "'", "''"));
		// Replaced text is not scanned again: the & of &amp; becomes &amp;amp; only once.
		assertEquals("a &amp;amp; b", SbUtilities.replaceSubString("a &amp; b", "&", "&amp;"));
		assertEquals("none", SbUtilities.replaceSubString("none", "x", "y"));
	}

	@Test
	public void replaceTokensSubstitutesDollarKeys()
	{
		Map values = new HashMap();
		values.put("table", "emp");
		values.put("id", new Integer(7));
		// A value that is not a string is written as its text, so the Integer 7 becomes 7; a key
		// missing from the map stays as written.
		assertEquals("select * from emp where id=7 and $$other$$",
				SbUtilities.replaceTokens("select * from $$table$$ where id=$$id$$ and $$other$$",
						values));
	}

	@Test
	public void dateTextRoundTrips()
	{
		Date d = new GregorianCalendar(1999, Calendar.JANUARY, 5).getTime();
		assertEquals(d, SbUtilities.getDate(SbUtilities.getStringValue(d)));
		// Text with month, day and a two-digit year also parses to the same date.
		assertEquals(d, SbUtilities.getDate("01/05/99"));
		try
		{
			// Month 13 and day 45 are rejected with IllegalArgumentException rather than rolled
			// over.
			SbUtilities.getDate("13/45/99");
			throw new AssertionError("bad date accepted");
		}
		catch (IllegalArgumentException e)
		{
			// expected
		}
	}
}
