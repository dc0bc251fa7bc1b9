/*
 * Builds a query definition from a SQL string. The constructor parses the text with SQLParser into
 * three things: an output record set of the selected columns, a list of SQLTable objects, and a
 * criteria record set of the WHERE conditions. addNewCriteria changes only the SQL text: it
 * re-parses getSQL and stores the rebuilt statement through setSQL. parseSQL runs only from the
 * constructor, so the record sets are not rebuilt when the text later changes. Many interface
 * methods here do nothing or return null, zero, false or an empty string.
 */
package sb.sql;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetRow;
import sb.datasource.DataSourceManager;
import sb.datasource.DataSourceMetaData;
import sb.util.SbException;
import sb.util.SbMessage;
import sb.util.SbStringList;
import sb.util.SbUtilities;

public class SbQueryDefBasic extends SbQueryDefAbstract implements SbQueryDef  {
   /**
    * Current statement text, returned unchanged by both getSQL and getLastSQL.
    */
   String _sSQL;

   String _sName;
   SbRecordSet _rsCriteria;
   SbRecordSet _rsOutput;
   /**
    * Holds SQLTable objects, one per addTable call, in the order they were added.
    */
   List _tables;
   
   public SbQueryDefBasic(String sSQL) throws SbException {
      this("",sSQL);
   }
   
   public SbQueryDefBasic(String sName,String sSQL) throws SbException {
      _tables = new ArrayList();
      _sName = sName;
      _sSQL = sSQL;
      // Either record set is null if getDefaultQueryDef caught an exception while creating it.
      _rsCriteria = SbQueryDefBasic.getDefaultQueryDef();
      _rsOutput = SbQueryDefBasic.getDefaultQueryDef();
      parseSQL(sSQL);
   }

   private void parseSQL(String sql) throws SbException {
      // Emptied first so the parsed FROM tables are the only entries after construction.
      _tables.clear();
      
      SQLParser parser = new SQLParser(sql);
      parser.getTables();
      
      // clearQueryDef does nothing in this class, so the record sets keep whatever rows
      // getDefaultQueryDef gave them.
      this.clearQueryDef();

      String[] selectFields = parser.getSelectFields();
      SQLCriteria[] criteria = parser.getCriteria();
      String[] tableNames = parser.getTables();

      // Unqualified select columns are assigned to the first FROM table; an empty table array
      // makes this index throw.
      String defTable=tableNames[0];
      
      /* OUTPUT SECTION */
      for (int i=0; i<selectFields.length; i++) {
         SbRecordSetRow col = new SbRecordSetRow(_rsOutput);
         // For "orders.id" the first token is "orders" and the second is "id"; for "id" the first
         // token becomes the field and the table becomes defTable.
         String table = SbUtilities.getToken(selectFields[i],1,".");
         String field = table;
         // An entry whose first token is empty, such as ".id", also takes the else branch.
         if (table.length() > 0 && selectFields[i].indexOf(".") > -1) {
            field = SbUtilities.getToken(selectFields[i],2,".");
         }
         else {
            field = table;
            table = defTable;
         }
         col.setColumnValue("fieldname",field);
         col.setColumnValue("tablename",table);
         // Select order is one-based, so the first column gets 1.
         col.setColumnValue("selectorder",new Integer(i+1));

         _rsOutput.addRow(col);
      }

      /* ADD TABLES */
      for (int i=0; i<tableNames.length; i++) {
         this.addTable(tableNames[i]);
      }
      
      /* CRITERIA SECTION */
      // The criteria are already in the SQL text, so they become criteria rows; addNewCriteria
      // would append them to the text a second time.
      for (int i=0; i<criteria.length; i++) {
         SbRecordSetRow row = new SbRecordSetRow(_rsCriteria);
         row.setColumnValue("tablename",criteria[i].getTableName());
         row.setColumnValue("fieldname",criteria[i].getColumnName());
         row.setColumnValue("operator",criteria[i].getOperator());
         row.setColumnValue("fieldvalue",criteria[i].getValue());
         row.setColumnValue("conjunction",criteria[i].getConjunction());
         // The parsed nesting level is stored boxed, as the record set column expects an object.
         row.setColumnValue("level",new Integer(criteria[i].getLevel()));
         _rsCriteria.addRow(row);
      }
      
   }

   public void setQueryDef(SbRecordSet rs) throws SbException {
   }   
   
   public void setSQL(String sSQL) {
      _sSQL = sSQL;
   }
   
   public String getLastSQL() {
      return _sSQL;
   }

   /*
    * NO-OP methods
    */

	public DataSourceMetaData getDataSourceMeta() {
		return null;
	}

	public void setDataSource(DataSourceMetaData sourceMeta) {
	}

	public SQLCategory getCategory() throws SbException {
		return null;
	}

	public void setCategory(String sCategory) throws SbException {
	}

	public void buildQueryDef(SbRecordSet rsCriteria) throws SbException {
	}

	public void setOutput(String sOutputName) throws SbException {
	}

	public void setOutput(SbRecordSet rsOut) throws SbException {
	}

	public String getSQLForCount() throws SbException {
		return "";
	}

	public void resetQuery() {
	}

	public void setCriteriaForAlias(int iRow, String sAlias) {
	}
	
   public void clearQueryDef() {}

	public void setCriteria(SbRecordSet sbs) throws SbException {
	}

	public void addNewCriteria() throws SbException {
	}

	public void insertCriteria(int iPosition) throws SbException {
	}


   /**
    * Walks every table and each of its fields in list order and collects only the non-null OrderBy
    * objects; returns an empty array when none are set.
    */
   public OrderBy[] getOrderBy() throws SbException {
      List lOrderBy = new ArrayList();

      Enumeration it = this.getTableEnumeration();

      while (it.hasMoreElements()) {
         SQLTable table = (SQLTable)it.nextElement();

         Vector vecFields = table.getFields();
         Enumeration itField = vecFields.elements();

         while (itField.hasMoreElements()) {
            SQLField field = (SQLField)itField.nextElement();
            OrderBy orderBy = field.getOrderBy();

            if (orderBy != null) {
               lOrderBy.add(orderBy);
            }
         } 
      } 
      return (OrderBy[])lOrderBy.toArray(new OrderBy[lOrderBy.size()]);
   }
	
   public void addNewCriteria(String sTable, String sField, String sOperator, Object oValue, String sConjunction, int iLevel, double dblAddAfterPosition) throws SbException {
      // Works from the current SQL text, not from the criteria record set, so earlier calls to
      // this method are already part of the text.
      SQLParser parser = new SQLParser(this.getSQL());
      
      String[] asTables = parser.getTables();
      String[] asSelect = parser.getSelectFields();
      parser.getCriteria();
      
      // default to the first existing table
      if (sTable == null || sTable.length() == 0)
         sTable = asTables[0];
      
      // add criteria to where
      String sSQL = "";
      String sSelect = "";
      
      // Select fields and tables are rejoined with ", " separators.
      for (int i=0; i<asSelect.length; i++) {
         if (sSelect.length() > 0)
            sSelect += ", ";
         sSelect += asSelect[i];
      }
      sSQL = "SELECT " + sSelect;
      
      String sFrom = "";
      for (int i=0; i<asTables.length; i++) {
         if (sFrom.length() > 0)
            sFrom += ", ";
         sFrom += asTables[i];
      }
      
      sSQL += " FROM " + sFrom;
      
      // add criteria
      String sWhere = parser.getWhereClause();
      String sDel = "'";
      // the existing clause stays one group whatever the conjunction
      if (sWhere.length() > 0)
         sWhere = "(" + sWhere + ") " + SbUtilities.ifNullOrEmpty("AND", sConjunction);
      // quotes inside the value are doubled so it stays one literal
      sWhere += " " + sTable + "." + sField + " " + sOperator + " " + sDel + String.valueOf(oValue).replace("'", "''") + sDel;
      
      // For example, with existing WHERE "x=1", an empty conjunction and the value O'K on t.b, the
      // clause becomes "(x=1) AND t.b = 'O''K'". The value is always quoted, numbers included.
      sSQL += " WHERE " + sWhere;
      
      String sOrderBy = parser.getOrderByClause();
      // The rebuilt text contains only the SELECT, FROM, WHERE and ORDER BY parts, and ORDER BY is
      // placed after the new WHERE.
      if (sOrderBy != null && sOrderBy.length()>0) {
         sSQL += " ORDER BY " + sOrderBy;
      }

      // Only the text is replaced; _rsCriteria keeps its constructor-time rows.
      this.setSQL(sSQL);

   }


   /**
    * Always returns 0, whatever _tables holds.
    */
   public int getTableCount() {
      return 0;
   }

   public void prepareQuery() throws SbException {
   }

	public String getSQL() throws SbException {
	   return _sSQL;
	}
   /**
    * Names come out in the same order as the tables were added.
    */
   public SbStringList getTables() {
      SbStringList sbl = new SbStringList();
      Iterator it = _tables.iterator();
      String name;
      
      while (it.hasNext()) {
         name = ((SQLTable)it.next()).getName();
         sbl.addElement(name);
      }
      
      return sbl;
   }

   public boolean isDirty() {
      return false;
   }

	public void setName(String sName) {
		_sName = sName;
	}

	public String getName() {
		return _sName;
	}

   public SbRecordSet getRecordSetOutput() {
      return _rsOutput;
   }
   
   /**
    * Logs the failure and returns null instead of throwing, so callers receive a null record set.
    */
   public static SbRecordSet getDefaultQueryDef() {
      try {
         return DataSourceManager.getInstance().getDefaultQueryRecordSet();
      }
      catch (Exception e) {
         SbMessage.println(e,"Error creating default querydef");
      }

      return null;
   }
   
   public SbRecordSet getRecordSetCriteria() {
      return _rsCriteria;
   }

   public Enumeration getTableEnumeration() {
      // Copying into a new Vector means the enumeration sees the tables as they were when this
      // method was called; addTable calls made afterwards do not change it.
      return new Vector(_tables).elements();
   }

   public void saveInDataSource(String sName, String sCurrentSQL) throws SbException {
   }

   public SQLTableLinkage[] getLinkages() throws SbException {
      return null;
   }

   public int getJDBCType(String sTable, String sField) throws SbException {
  	  return 0;
   }

   public SQLCriteria[] getWhereCriteria() throws SbException {
  	  return null;
   }

   /**
    * No duplicate check is made, so adding the same name twice yields two entries.
    */
   public SQLTable addTable(String sTable) throws SbException {
      SQLTable st = new SQLTable(sTable);
      _tables.add(st);
      return st;
   }

   public void removeTable(String sTable) throws SbException {
   }

}
