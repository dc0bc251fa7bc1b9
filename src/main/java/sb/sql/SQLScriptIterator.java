/*
 * Walks a script's statements and expands .FOREACH statements. A .FOREACH uses the record set the
 * caller last stored with setLastRecordSet and yields its text once per row, with tokens replaced
 * by that row's column values. The loop state is kept in _bInLoop, _sSQL and _rsIterator.
 */
package sb.sql;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetIterator;
import sb.client.data.SbRecordSetRow;
import sb.logger.SbLogger;
import sb.util.SbException;
import sb.util.SbUtilities;

public class SQLScriptIterator implements Iterator 
{
	SQLScript _script;
	List _list;
	SbRecordSet _rsLast;
	SbRecordSetIterator _rsIterator;
	Iterator _listIterator;
	
//	CLASS PROPERTY TO KEEP THE STATE, so that next() 
//	knows that we are inside a .forEach
	boolean _bInLoop;
	String _sSQL;
	
	String _bshScript;

    public SQLScriptIterator(SQLScript script, List list) {
        _script = script;
        _list = list;
        _listIterator = _list.iterator();
    }

    public boolean hasNext() {
		// Inside a loop this always reports more, because the end of the rows is found only by the
		// next call to next.
		if(_bInLoop) {
			return true;
		}
		else {
        	return _listIterator.hasNext();
		}
    }

    public Object next() {
		if(_bInLoop) {
			return nextLoopIteration();
		}
		else {
			String sNext = (String)_listIterator.next();
			String sNextUp = sNext.toUpperCase().trim(); 
			if(sNextUp.startsWith(".FOREACH")) {
				_bInLoop = true;
				// The text after the first ".FOREACH" (eight characters) is the statement repeated
				// for each row.
				_sSQL = sNext.substring(sNext.toUpperCase().indexOf(".FOREACH")+8);
				return startLoopIteration(sNext);
			}
			else {
				return sNext;
			}
		}
    }

    public void remove() {
        // Not supported; does nothing.
    }
    
    //GETTERS AND SETTERS
    public void setLastRecordSet(SbRecordSet rs) {
		_rsLast = rs;
	}
	public SbRecordSet getLastRecordSet() {
		return _rsLast;
	}

	
	//----------------------------- INTERNAL ---------------------------------------
	private String nextLoopIteration() {
		try {
			if(_rsIterator.hasNext()) {
				SbRecordSetRow row = _rsIterator.nextRow();
				return prepareSQL(row, _sSQL);
			}
			// When the rows run out the loop ends and this call returns an empty string, so every
			// loop's last item is "".
			_bInLoop = false;
		} catch (Exception e) {
			SbLogger.postMessage("Error getting next iteration in .foreach", "sql", e);
		}
		return "";
	}

	private String prepareSQL(SbRecordSetRow row, String sSQL) throws SbException {
		Hashtable ht = new Hashtable();
		String[] asCols = row.getRecordSet().getColumnNames().getArray();
		for (int i=0;i<asCols.length;i++) {
			// Each column name maps to the row's value as a string; a row with id 7 gives {id=7}.
			ht.put(asCols[i], row.getString(asCols[i]));
		}
		return SbUtilities.replaceTokens(sSQL,ht);
	}

	private String startLoopIteration(String sSql) {
		if(_rsLast == null) {
			SbLogger.postMessage("Cannot do .foreach (no previous resultset)", "sql");
			_bInLoop = false;
			return "";
		}
		_rsIterator = new SbRecordSetIterator(_rsLast);
		return nextLoopIteration();
	}

}
