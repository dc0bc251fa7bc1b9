/*
 * Turns script text into a list of SQL statements. Each line is checked for dot directives
 * (delimiter, variables, error policy, file base, imports) and for comments. The remaining lines
 * are joined and split on the delimiter, and each nonblank piece has its variables replaced before
 * it is stored. getIterator hands the list to SQLScriptIterator, and onError reports the policy
 * from the last .ONERROR line.
 */
package sb.sql;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sb.util.SbException;
import sb.util.SbFile;
import sb.util.SbStringList;
import sb.util.SbUtilities;

public class SQLScript {
    String _sScript;
    String _sDelimiter;
    List _list = new ArrayList();
    String _sOnError;
    String _sFileBase;
    Map _replacements;

    public static int ASK = 0;
    public static int CONTINUE = 1;
    public static int ABORT = 2;
    public static int LOG = 3;

    /**
     * This is a field, so a block comment opened in an imported file stays open for the following
     * lines of the importing file.
     */
    boolean _bInComment;


    public SQLScript(String sScript) throws SbException {
        this(sScript, ";");

    }

    public SQLScript (String sScript, String sDelimiter) throws SbException {
    	_sScript = sScript;
        _sDelimiter = sDelimiter;
        processSQL(_sScript, _sDelimiter);

    }

    /**
     * With no .ONERROR the result is CONTINUE. Text that matches none of the four names, compared
     * case-insensitively, gives ASK.
     */
    public int onError() {
        if (_sOnError == null) {
			return CONTINUE;
		}

		if(_sOnError.equalsIgnoreCase("continue")) {
			return CONTINUE;
		}

        if(_sOnError.equalsIgnoreCase("ask")) {
            return ASK;
        }

        if(_sOnError.equalsIgnoreCase("abort")) {
            return ABORT;
        }

        if(_sOnError.equalsIgnoreCase("log")) {
            return LOG;
        }

        return ASK;
    }

    private void processSQL(String sElements, String sDelimiter) throws SbException {
		int iPos = 0;
		int iIndex = -1;

        SbStringList sbl = new SbStringList();
		sbl.addElements(sElements, '\n');

		Map<String, String> variables = new HashMap<String, String>();

		sElements = "";
		while (sbl.isMore()) {
			String sLine = sbl.getNext();
			if (sLine.toUpperCase().startsWith(".DELIMITER")) {
				// Skips the directive name and one separator character, so ".DELIMITER GO" gives
				// "GO". Splitting happens only after the scan, so the last delimiter set applies
				// to the whole of this file's text.
				sDelimiter = sLine.substring(11);
			} else if(sLine.toUpperCase().startsWith(".SET ")) {
				String var = sLine.substring(5);
				String varName = SbUtilities.getToken(var, 1, "=");
				String varValue = SbUtilities.getToken(var, 2, "=");
				// Variables are replaced only after all lines are read. A later .SET of the same
				// name therefore wins for every statement in this file, and imported files never
				// see these variables.
				variables.put(varName, varValue);
            } else if (sLine.toUpperCase().startsWith(".ONERROR")) {
                _sOnError = sLine.substring(9);
            } else if (sLine.toUpperCase().startsWith(".FILEBASE")) {
                _sFileBase = sLine.substring(9).trim();
            } else if (sLine.toUpperCase().startsWith(".IMPORT")) {
                String sFile = sLine.substring(7).trim();
                if (_sFileBase != null) {
                    sFile = _sFileBase + "/" + sFile;
                }

                SbFile file = new SbFile(sFile);
                String sContents = file.getFileContents().toString();
                // The imported file is processed at once and adds to _list directly. Its
                // statements therefore come before all of this file's statements, which are split
                // only after the loop.
                processSQL(sContents, sDelimiter);
			} else if (sLine.startsWith("//")) {
                // ignore
            } else if (sLine.startsWith("/*")) {
                _bInComment = !sLine.endsWith("*/");
            } else if (_bInComment && sLine.endsWith("*/")) {
                _bInComment = false;
			} else if (!_bInComment) {
                sElements += sLine + "\n";
            }
        }

        int iLen = sElements.length();

        while (iLen > iPos) {
            iIndex = sElements.indexOf(sDelimiter, iPos);
            String sNew;
            if (iIndex > -1) {
                sNew = sElements.substring(iPos, iIndex);
                iPos = iIndex + sDelimiter.length();
            } else {
                sNew = sElements.substring(iPos, iLen);
                iPos = iLen;
            }
            // Blank pieces are dropped, so "a;b;" yields "a" and "b" and no empty third statement.
            if(sNew != null && sNew.trim().length() > 0) {
            	sNew = SbUtilities.replaceTokens(sNew, variables);
            	_list.add(sNew);
            }
        }
    }

    public SQLScriptIterator getIterator() {
        return new SQLScriptIterator(this, _list);
    }



}
