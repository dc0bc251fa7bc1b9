/*
 * Decides which tree nodes to show using a case-insensitive regular expression. With no pattern,
 * every node shows. A level-1 node shows only if its row's tablename matches from the start. All
 * other nodes, and rows that fail to read, are shown.
 */
package sb.client;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sb.client.data.SbRecordSetRow;
import sb.logger.SbLogger;

public class SbNodeLimiterImplRegExp implements SbNodeLimiter {
	Pattern _pattern;
	
public SbNodeLimiterImplRegExp(){
	
}
public SbNodeLimiterImplRegExp(String filter){
	setLimiter(filter);
}
	public void setLimiter(String filter) {
		_pattern = Pattern.compile(filter, Pattern.CASE_INSENSITIVE);
	}

	public boolean displayNode(SbNode node) {
		if (_pattern == null){
			return true;
		}
		
		SbRecordSetRow row;
		switch (node.getLevel()){
		case 1:
			row = (SbRecordSetRow) node.getData();
			try{
				String sTable = row.getString("tablename");
				
				Matcher matcher = _pattern.matcher(sTable);
				// lookingAt anchors only at the start: the filter "ord" keeps ORDERS and orders_2
				// but not customer_orders.
				boolean isMatch = matcher.lookingAt();
				
				if (!isMatch){
					return false;
				}
				
			}
			catch(Exception e){
				SbLogger.postMessage("Error limiting table", "debug", e);
			}

			break;
			
		case 2:
			row = (SbRecordSetRow) node.getData();

			try{
				row.getString("tablename");
				row.getString("fieldname");
				
				return true;
			}
			catch(Exception e){
				SbLogger.postMessage("Error limiting table", "debug", e);
			}
		}
		
		return true;
  }

}
