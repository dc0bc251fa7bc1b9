/*
 * Wraps a record set as a data model that holds one current row and tells registered listeners
 * whenever that row is set. The current row is set directly or by index into the record set.
 * Reading the current row when none is set creates a blank row and appends it to the record set.
 */
package sb.client.data;

import java.util.ArrayList;
import java.util.List;

import sb.client.SbDataModel;
import sb.client.SbDataModelListener;
import sb.client.SbDataModelRowChangedEvent;
import sb.logger.SbLogger;
import sb.util.SbException;

public class SbDataModelRecordSetImpl implements SbDataModel{
	SbRecordSet _rs;
	SbRecordSetRow _row ;
	/**
	 * Listeners are notified in the order they were added; addDataModelListener skips one already
	 * present.
	 */
	List _listListeners = new ArrayList();
	
	public SbDataModelRecordSetImpl(){
		
	}
	
	public SbDataModelRecordSetImpl(SbRecordSet rs){
		this();
		_rs = rs;
	}
	
	public SbRecordSet getRecordSet(){
		return _rs;
	}
	public void setRecordSet(SbRecordSet rs){
		_rs = rs;
	}
	
	public void setRecordSetRow(SbRecordSetRow row) throws SbException{
		_row = row;
		
		// Listeners are told on every call, even when the same row is set again or the row is
		// null.
		this.fireRowChanged(_row);
	}
	
	protected void fireRowChanged(SbRecordSetRow row){
		SbDataModelRowChangedEvent event = new SbDataModelRowChangedEvent(row);
		for(int i=0; i< _listListeners.size(); i++){
			SbDataModelListener dataListener = (SbDataModelListener) _listListeners.get(i);
			dataListener.recordsetRowChanged(row);
		}
	}
	
	public void setRecordSetRow(int iRow) throws SbException{
		this.setRecordSetRow(_rs.getRow(iRow));
	}

	public void addDataModelListener(SbDataModelListener listener) {
		if (!_listListeners.contains(listener)){
			_listListeners.add(listener);
		}
		
	}

	public void removeDataModelListener(SbDataModelListener listener) {
		_listListeners.remove(listener);
		
	}
	public SbRecordSetRow getFirstRow() throws SbException{
		return _rs.getRow(0);
	}
	public SbRecordSetRow getLastRow() throws SbException{
		// The index is the total count minus one, so a record set of 5 rows returns row 4.
		return _rs.getRow(_rs.getTotalRowCount()-1);
	}
	public SbRecordSetRow getRowAtNumber(int iRowNumber)throws SbException{
		return _rs.getRow(iRowNumber);
	}

	public SbRecordSetRow getRecordSetRow() {
		if (_row ==null){
			try{
				SbLogger.postMessage("Adding new row to recordset");
				_row = new SbRecordSetRow(_rs);
				
				// If construction or addRow throws, the error is only logged and whatever _row
				// then holds is returned, which may be null.
				_rs.addRow(_row);
			}catch(Exception e){
				SbLogger.postMessage(e);
			}
		}
		return _row;
	}
	
}
