package sb.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

/**
 * A text file that can be read as a list of lines.
 */
public class SbFile extends File
{
	/**
	 * @param sPath	path of the file
	 */
	public SbFile(String sPath)
	{
		super(sPath);
	}

	/**
	 * @return the lines of the file, one element per line
	 * @throws SbException when the file cannot be read
	 */
	public SbStringList getFileContents() throws SbException
	{
		try
		{
			return readLines(new FileReader(this));
		}
		catch (IOException e)
		{
			throw new SbException(e, "Error reading file " + getPath());
		}
	}

	/**
	 * Reads the text to its end, one element per line, and closes the reader.
	 */
	static SbStringList readLines(Reader reader) throws IOException
	{
		SbStringList sbl = new SbStringList();
		BufferedReader in = new BufferedReader(reader);
		try
		{
			String sLine;
			while ((sLine = in.readLine()) != null)
				sbl.addElement(sLine);
		}
		finally
		{
			in.close();
		}
		return sbl;
	}

	/**
	 * Deletes everything inside dir, at any depth, but not dir itself. A missing dir has
	 * nothing to delete.
	 * @throws IOException when a file or folder cannot be deleted
	 */
	public static void deleteChildren(File dir) throws IOException
	{
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (int i = 0; i < files.length; i++)
		{
			if (files[i].isDirectory())
				deleteChildren(files[i]);
			if (!files[i].delete())
				throw new IOException("Cannot delete " + files[i].getPath());
		}
	}
}
