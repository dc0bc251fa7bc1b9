/*
 * Parses a field definition made of angle-bracket blocks, each holding Key=Value pairs split by |.
 * Only blocks with a Name count as fields, property keys are upper-cased, and malformed text
 * throws SbException.
 */
package sb.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Hashtable;

import org.junit.Test;

public class SbFieldInfoTest
{
	@Test
	public void parsesEachFieldIntoUpperCasedKeys() throws Exception
	{
		SbFieldInfo info = new SbFieldInfo(
				"<Name=Test1|Type=TextField|PosW=40><Type=Label><Name=Test2|BindName=t2>");
		// the block without a Name is not a valid field
		assertArrayEquals(new String[] {"Test1", "Test2"}, info.getValidFields());
		Hashtable[] props = info.getValidFieldProperties();
		assertEquals(2, props.length);
		assertEquals("TextField", props[0].get("TYPE"));
		assertEquals("40", props[0].get("POSW"));
		// Keys are stored upper-cased, so the key as written in the text finds nothing.
		assertNull(props[0].get("Type"));
		assertEquals("t2", props[1].get("BINDNAME"));
		// A property missing from its block gives null, not an empty string.
		assertNull(props[1].get("TYPE"));
	}

	@Test
	public void malformedDefinitionsThrow()
	{
		// An unclosed block, a pair without =, and text with no brackets.
		String[] asBad = {"<Name=A|Type=TextField><Name=B", "<Name=A|TextField>", "Name=A"};
		for (int i = 0; i < asBad.length; i++)
		{
			try
			{
				new SbFieldInfo(asBad[i]);
				fail("accepted " + asBad[i]);
			}
			catch (SbException e)
			{
				// expected
			}
		}
	}
}
