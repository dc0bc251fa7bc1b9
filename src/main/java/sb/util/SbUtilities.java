package sb.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.MediaTracker;
import java.awt.Window;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Static helpers shared by the client: tokens, substitution, conversions, windows and resources.
 */
public class SbUtilities
{
	/** Date text written by getStringValue, e.g. "01/05/1999". */
	static final String DATE_FORMAT = "MM/dd/yyyy";
	/** Date text read by getDate; a two-digit year ("01/05/99") and a four-digit one both parse. */
	static final String DATE_PARSE = "MM/dd/yy";
	/** Format of getDateStamp, e.g. "1999-01-05 13:45:10". */
	static final String STAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";

	static boolean _bStandAlone;

	/**
	 * @param o	a Number or numeric text
	 * @return its int value; null or text that is not an integer gives 0
	 */
	public static int getInt(Object o)
	{
		if (o instanceof Number)
			return ((Number) o).intValue();
		try
		{
			return Integer.parseInt(String.valueOf(o));
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/**
	 * Token n of s, counted from 1, where tokens are the pieces between delimiters.
	 * For example getToken("t.name n", 2, ".") is "name n".
	 * @return the token, or "" when s has fewer than n tokens
	 */
	public static String getToken(String s, int n, String sDelim)
	{
		int iStart = 0;
		for (int i = 1; i < n; i++)
		{
			int iAt = s.indexOf(sDelim, iStart);
			if (iAt == -1)
				return "";
			iStart = iAt + sDelim.length();
		}
		int iEnd = s.indexOf(sDelim, iStart);
		return iEnd == -1 ? s.substring(iStart) : s.substring(iStart, iEnd);
	}

	/**
	 * Token n of s with the delimiter "|", as in "display|value".
	 */
	public static String getToken(String s, int n)
	{
		return getToken(s, n, "|");
	}

	/**
	 * Replaces every occurrence of sFind in s in one left-to-right pass; the inserted text is
	 * not scanned again, so replacing "'" with "''" doubles each quote once.
	 */
	public static String replaceSubString(String s, String sFind, String sReplace)
	{
		StringBuffer sb = new StringBuffer();
		int iPos = 0;
		int iAt;
		while ((iAt = s.indexOf(sFind, iPos)) != -1)
		{
			sb.append(s.substring(iPos, iAt)).append(sReplace);
			iPos = iAt + sFind.length();
		}
		return sb.append(s.substring(iPos)).toString();
	}

	/**
	 * Replaces each token $$key$$ in the template with the value of key in the map, e.g.
	 * "select * from $$table$$" with table=emp gives "select * from emp". Tokens with no key
	 * in the map stay as they are.
	 */
	public static String replaceTokens(String sTemplate, Map values)
	{
		Iterator it = values.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry entry = (Map.Entry) it.next();
			sTemplate = replaceSubString(sTemplate, "$$" + entry.getKey() + "$$",
					String.valueOf(entry.getValue()));
		}
		return sTemplate;
	}

	/**
	 * @param sDefault	returned when sValue is null or ""
	 * @param sValue	the value
	 * @return sValue, unless it is null or empty
	 */
	public static String ifNullOrEmpty(String sDefault, String sValue)
	{
		if (sValue == null || sValue.length() == 0)
			return sDefault;
		return sValue;
	}

	/**
	 * Centres the window on the screen at its current size, so pack it first.
	 */
	public static void centerWindow(Window w)
	{
		w.setLocationRelativeTo(null);
	}

	/**
	 * @return c itself when it is a Frame, else the Frame that holds it, or null
	 */
	public static Frame getFrame(Component c)
	{
		if (c instanceof Frame)
			return (Frame) c;
		return (Frame) SwingUtilities.getAncestorOfClass(Frame.class, c);
	}

	/**
	 * Display text of a value: "" for null, a Date as MM/dd/yyyy (which getDate reads back),
	 * anything else through toString.
	 */
	public static String getStringValue(Object o)
	{
		if (o == null)
			return "";
		if (o instanceof Date)
			return new SimpleDateFormat(DATE_FORMAT).format((Date) o);
		return o.toString();
	}

	/**
	 * Parses date text such as "01/05/99" or "01/05/1999" (month first).
	 * @return the date, or null for null or empty text
	 * @throws IllegalArgumentException when the text is not such a date
	 */
	public static Date getDate(String s)
	{
		// Empty text is no date, as when a form clears its fields.
		if (s == null || s.length() == 0)
			return null;
		SimpleDateFormat fmt = new SimpleDateFormat(DATE_PARSE);
		fmt.setLenient(false);
		try
		{
			return fmt.parse(s);
		}
		catch (ParseException e)
		{
			throw new IllegalArgumentException("Not a date (" + DATE_PARSE + "): " + s);
		}
	}

	/**
	 * @throws NumberFormatException when s is not an integer
	 */
	public static Integer getIntegerObject(String s)
	{
		return Integer.valueOf(s);
	}

	/**
	 * @throws NumberFormatException when s is not a number
	 */
	public static Double getDoubleObject(String s)
	{
		return Double.valueOf(s);
	}

	/**
	 * @return a Boolean as is, Boolean.FALSE for null, otherwise the text read by getBoolean
	 * @throws SbException when the text cannot be read as a boolean
	 */
	public static Boolean getBooleanObject(Object o) throws SbException
	{
		if (o instanceof Boolean)
			return (Boolean) o;
		if (o == null)
			return Boolean.FALSE;
		return getBoolean(o.toString()) ? Boolean.TRUE : Boolean.FALSE;
	}

	/**
	 * Reads "true" or "false" (any case), or a number where 0 is false and any other is true.
	 * @throws SbException for any other text
	 */
	public static boolean getBoolean(String s) throws SbException
	{
		if (s.equalsIgnoreCase("true"))
			return true;
		if (s.equalsIgnoreCase("false"))
			return false;
		try
		{
			return Integer.parseInt(s) != 0;
		}
		catch (NumberFormatException e)
		{
			throw new SbException(e, "Not a boolean: " + s);
		}
	}

	/**
	 * @return the current date and time, e.g. "1999-01-05 13:45:10"
	 */
	public static String getDateStamp()
	{
		return new SimpleDateFormat(STAMP_FORMAT).format(new Date());
	}

	/**
	 * Marks the program as running stand-alone; call it before any GUI is created.
	 */
	public static void isStandAlone(boolean bStandAlone)
	{
		_bStandAlone = bStandAlone;
	}

	/**
	 * @return the named client option (system property sb.&lt;name&gt;, then SbHome/sb.properties)
	 */
	public static String getOption(String sName)
	{
		return SbOptions.getInstance().getOption(sName);
	}

	/**
	 * Loads an image by name, e.g. "save.gif", from the classpath.
	 * @param bUseImageURL	true also looks under the URL of the "clientimageurl" option (a folder
	 * 		URL ending in "/", e.g. "http://host/images/") when the classpath does not have it
	 * @throws SbException when the image cannot be found or read
	 */
	public static ImageIcon getImageIcon(String sName, boolean bUseImageURL) throws SbException
	{
		URL url = SbUtilities.class.getClassLoader().getResource(sName);
		try
		{
			String sBase = (url == null && bUseImageURL) ? getOption("clientimageurl") : null;
			if (sBase != null)
				url = new URL(new URL(sBase), sName);
		}
		catch (Exception e)
		{
			throw new SbException(e, "Bad image URL for " + sName);
		}
		if (url == null)
			throw new SbException("Image not found: " + sName);
		ImageIcon icon = new ImageIcon(url, url.toString());
		if (icon.getImageLoadStatus() != MediaTracker.COMPLETE)
			throw new SbException("Image could not be loaded: " + url);
		return icon;
	}

	/**
	 * Fetches the URL and returns its content as text, lines joined with "\n".
	 * @throws SbException when the URL cannot be read
	 */
	public static Object getResourceFromWebServer(String sURL) throws SbException
	{
		try
		{
			return SbFile.readLines(new InputStreamReader(new URL(sURL).openStream(), "UTF-8"))
					.toString();
		}
		catch (Exception e)
		{
			throw new SbException(e, "Error fetching " + sURL);
		}
	}

	/**
	 * Enables or disables the input components (text, buttons, combo boxes, lists) inside c,
	 * at any depth.
	 */
	public static void enableEditableComponents(boolean bEnable, Container c)
	{
		Component[] comps = c.getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			if (comps[i] instanceof JTextComponent || comps[i] instanceof AbstractButton
					|| comps[i] instanceof JComboBox || comps[i] instanceof JList)
				comps[i].setEnabled(bEnable);
			else if (comps[i] instanceof Container)
				enableEditableComponents(bEnable, (Container) comps[i]);
		}
	}
}
