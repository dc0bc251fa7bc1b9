/*
 * Turns a recordset into text, either as one XML document or as comma-separated lines. toXML
 * writes a header element with id, row counts and optional paging, then an optional source SQL
 * element, a meta block describing each column, and a data block with one row element per record.
 * toCSV writes a header line of column names followed by one line per record. Both methods turn
 * cell values into strings through the recordset's formatter when it has one, or
 * SbUtilities.getStringValue otherwise. Both collect output in an SbStringList, one element per
 * output piece, and join the pieces with newlines at the end.
 */
package sb.client.data;

import java.util.HashMap;
import java.util.Map;

import sb.client.SbTesterFrameGeneric;
import sb.datasource.DataSourceFormatter;
import sb.util.SbException;
import sb.util.SbFile;
import sb.util.SbStringList;
import sb.util.SbTestImpl;
import sb.util.SbUtilities;

/**
 * The SbRecordSetToXML takes a recordset as input and generates an (x)huge string XML
 */
public class SbRecordSetToXML implements SbTestImpl {

    /**
     * Values compared against iXMLFormat in toXML: the standard format writes each value as
     * element text, and any other format writes it into a v attribute.
     */
    static final int XMLFORMAT_STANDARD = 0;   // this should be the default
    static final int XMLFORMAT_VATTRIB  = 1;   //  an experimental format
    static final int XMLFORMAT_ALLCOLUMNS = 2;   //  force column metadata to be included
    
    // ========================================
    /**
     * Given an sb recordset, get an xml output.
     * This is done by using the metadata definition in the recordset
     *
     * @param rs [SbRecordset] recordset input
     *
     * @return [String] the recordset as xml
     */
    public static String toXML(SbRecordSet rs) throws SbException  {
        // Defaults: null cells are left out, values are wrapped in CDATA rather than escaped, and
        // there are no paging attributes.
        return toXML(rs, false, false);
    }
      
    // ========================================
    public static String toXML(SbRecordSet rs, boolean bShowAllColumns, boolean escapeData) throws SbException  {
        // Paging values are passed as zero, so no page or pages attributes appear and total_rows
        // is written as 0.
        return toXML(rs, bShowAllColumns, escapeData, 0, 0 ,0);
    }    

    /**
     * Given an sb recordset, get an xml output.
     * This is done by using the metadata definition in the recordset
     *
     * @param rs [SbRecordset] recordset input
     * @param bShowAllColumns [boolean] show also columns that have a null value
     * @param escapeData [boolean] escape bad xml characters (ie &, <, >)
     *
     * @return [String] the recordset as xml
     */
    public static String toXML(SbRecordSet rs, boolean bShowAllColumns, boolean escapeData, int totalRows, int page, int tpages)
        throws SbException {

        // The formatter may be null; the row loop then falls back to SbUtilities.getStringValue.
        DataSourceFormatter formatter = rs.getFormatter();

        // Each addElement call becomes one line of output once the list is joined with "\n" at the
        // end.
        SbStringList sblOut = new SbStringList();
        try  {

            int iXMLFormat = XMLFORMAT_STANDARD;

            // The description is escaped because it sits inside single quotes, and escapeString
            // turns ' into &apos;.
            String sOtherAttributes = rs.getAttribute("description");
            if (sOtherAttributes!=null && sOtherAttributes.length()>0)
                sOtherAttributes = " description='" + escapeString(sOtherAttributes) + "'";
            else sOtherAttributes = "";

            String sRsID = escapeString(SbUtilities.ifNullOrEmpty(SbUtilities.getDateStamp(), rs.getInfo().getName()));
            // The opening tag is split over several list elements, so its attributes land on
            // separate lines inside the tag, which is still well-formed XML.
            sblOut.addElement("<SbRecordSet id='" + sRsID + "'" + sOtherAttributes);
            // Paging attributes appear only when tpages is positive; for example, page=2 and
            // tpages=3 add " page='2' pages='3'".
            if (tpages>0)
                    sblOut.addElement(" page='"+page+"' pages='"+tpages+"'");
            sblOut.addElement(" total_rows='"+totalRows+"' rows='" + rs.getRowCount() + "'");
            sblOut.addElement(">");


            //get source sql from rs and show it
            String sSource = rs.getInfo().getSourceSQL();
            // Source SQL is written only when it is non-empty, and it is entity-escaped rather
            // than put in CDATA.
            if (sSource!=null && sSource.length()>0 ) {
                sblOut.addElement("<sourcesql>");
                sblOut.addElement(escapeString(sSource));
                sblOut.addElement("</sourcesql>");
            }

            // meta data
            Map colNameMap = new HashMap();
            sblOut.addElement("\t<meta>");
            String sName;
            SbRecordSetColumn col;
            int iType;
            int iSize;
            String sDescription;

            int iTot = rs.getColumnCount();
            for (int iCol=0; iCol<iTot; iCol++) {
                sName = rs.getColumnName(iCol);
                col = rs.getColumn(sName);
                iType = col.getType();
                iSize = col.getSize();
                sDescription = col.getDescription();
                String sTokenName;

                // A token equal to the name adds no nametoken attribute and no map entry.
                sTokenName = col.getNameToken();
                if (sTokenName.equals(sName)) {
                    sTokenName = "";
                }  else  {
                    colNameMap.put(sName, sTokenName);
                    sTokenName = "nametoken='" + sTokenName + "'";
                }

                // A null description produces no attribute at all.
                if (sDescription==null) sDescription = "";
                else sDescription = "description='" + escapeString(sDescription) + "'";
                sblOut.addElement("\t\t<column name='"+ sName +"' " + sTokenName + " type='"+iType+"' size='"+iSize+"' " + sDescription + "/>");
            }

             sblOut.addElement("\t</meta>");

            String sXMLValue = "";
            // record data
             sblOut.addElement("\t<data>");

             // Rows are fetched one by one by index, from 0 up to getTotalRowCount.
             int iTotRow = rs.getTotalRowCount();

            for (int iRow=0; iRow<iTotRow; iRow++) {

                sblOut.addElement("\t\t<row>");

                SbRecordSetRow row = rs.getRow(iRow);

                int iTot1 = rs.getColumnCount();
                for (int iCol=0; iCol<iTot1; iCol++) {
                    Object oVal = row.getColumnValue(iCol);
                    
                    // With bShowAllColumns false, a null cell produces no element at all, so rows
                    // can have different sets of children; with it true, the null is handed to the
                    // formatter or getStringValue.
                    if (!bShowAllColumns && oVal==null)
                        continue;
                    
                    String sCol = rs.getColumnName(iCol);
                    // The element is named by the column's token when one was mapped, otherwise by
                    // the column name.
                    String nameToken = (String) colNameMap.get(sCol);
                    if (nameToken == null) {
                        nameToken = sCol;
                    }

                    String sval = null;
                    if (formatter!=null)   {
                        sval = formatter.formatValueAsString(oVal);
                    }  else  {
                        sval = SbUtilities.getStringValue(oVal);
                    }

                    // Escaping turns markup characters into entities; otherwise the value goes
                    // into CDATA, and each "]]>" is split so the section cannot close early. For
                    // example, a]]>b becomes <![CDATA[a]]]]><![CDATA[>b]]>, which parses back to
                    // a]]>b.
                    if (escapeData) {
                        sval = escapeString( sval );
                    } else {
                        sval = "<![CDATA[" + SbUtilities.replaceSubString(sval, "]]>", "]]]]><![CDATA[>") + "]]>";
                    }

                    // Standard form is <name>value</name>; the other form puts the value in a
                    // double-quoted v attribute.
                    if (iXMLFormat == XMLFORMAT_STANDARD) {
                        sXMLValue = "\t\t\t<"+nameToken+">"+sval+"</"+nameToken+">";
                    }  else  {
                        sXMLValue = "\t\t\t<"+nameToken+" v=\""+sval+"\"/>";
                    }

                    sblOut.addElement(sXMLValue);
                }

                sblOut.addElement("\t\t</row>");
            }
            sblOut.addElement("\t</data>");
            sblOut.addElement("</SbRecordSet>");
        }  catch (SbException se)  {
            throw se;
        }  catch (Exception e)  {
            throw new SbException(e, "Error converting to XML");
        }

        return sblOut.toString("\n");
    }
    
    /**
     * Produces a header of column names followed by one line per row, with fields separated by ",
     * ".
     */
    public static String toCSV(SbRecordSet rs, boolean bShowAllColumns) throws SbException   {
        //get formatter
        DataSourceFormatter formatter = rs.getFormatter();

        //create place to put csv
        SbStringList sblOut = new SbStringList();

        try  {

            //get "description" from rs and put in sOtherAttributes

            String sOtherAttributes = rs.getAttribute("description");
            if (sOtherAttributes!=null && sOtherAttributes.length()>0)
                sOtherAttributes = " description='" + sOtherAttributes + "'";
            else sOtherAttributes = "";

            //generate recordset id
            String sRsID = escapeString(SbUtilities.ifNullOrEmpty(SbUtilities.getDateStamp(), rs.getInfo().getName()));

            //init cols
            String cols = "";
            Map colNameMap = new HashMap();
            int iTot = rs.getColumnCount();

            // The header uses column names joined by ", "; for example, columns A, B and C give
            // "A, B, C".
            for (int iCol=0; iCol<iTot; iCol++) {
                String sName = rs.getColumnName(iCol);
                SbRecordSetColumn col = rs.getColumn(sName);
                int iType = col.getType();
                int iSize = col.getSize();
                String sDescription = col.getDescription();
                String sTokenName;

                sTokenName = col.getNameToken();
                if (sTokenName.equals(sName)) {
                    sTokenName = "";
                }  else  {
                    colNameMap.put(sName, sTokenName);
                }

                if (iCol>0)
                    cols += ", ";
                cols += sName;
            }

            sblOut.addElement(cols);

            // record data
            int iTotRow = rs.getTotalRowCount();

            // Each record becomes a single output line built up in rowS.
            for (int iRow=0; iRow<iTotRow; iRow++) {

                SbRecordSetRow row = rs.getRow(iRow);
                String rowS = "";

                int iTot1 = rs.getColumnCount();
                for (int iCol=0; iCol<iTot1; iCol++) {
                    Object oVal = row.getColumnValue(iCol);

                    // A null cell stays an empty place, so later values keep their columns
                    if (!bShowAllColumns && oVal==null)  {
                        // The separator is still added for a skipped cell, so values 1, null, 3
                        // give "1, , 3".
                        if (iCol>0)
                            rowS += ", ";
                        continue;
                    }

                    String sCol = rs.getColumnName(iCol);
                    String nameToken = (String) colNameMap.get(sCol);
                    if (nameToken == null) {
                        nameToken = sCol;
                    }

                    String sval = null;
                    if (formatter!=null)   {
                        sval = formatter.formatValueAsString(oVal);
                    }  else  {
                        sval = SbUtilities.getStringValue(oVal);
                    }

                    // Carriage returns and line feeds are removed so a record never spans more
                    // than one output line.
                    sval = SbUtilities.replaceSubString(sval, "\r", "");
                    sval = SbUtilities.replaceSubString(sval, "\n", "");
                    // A value holding a comma or a quote is quoted, its quotes doubled
                    if (sval.indexOf(',')>-1 || sval.indexOf('"')>-1)
                        sval = "\"" + SbUtilities.replaceSubString(sval, "\"", "\"\"") + "\"";
                    
                    // Because the separator is ", ", every field after the first starts with a
                    // space.
                    if (iCol>0)
                        rowS += ", ";
                    rowS += sval;
                }

                sblOut.addElement(rowS);
            }
        }  catch (Exception e)  {
            // Every exception, SbException included, is wrapped with a CSV message.
            throw new SbException(e, "Error getting CSV");
        }

        return sblOut.toString("\n");
    }

    // ========================================
    /**
     * Escape reserved characters so that a string can be safely used in an xml document
     */
    public static String escapeString(String sVal) {

        // & is replaced first so the entities added by the later replacements are not escaped
        // again; "<" becomes "&lt;", not "&amp;lt;".
        sVal = SbUtilities.replaceSubString(sVal, "&","&amp;");
        sVal = SbUtilities.replaceSubString(sVal, "<","&lt;");
        sVal = SbUtilities.replaceSubString(sVal, ">","&gt;");
        sVal = SbUtilities.replaceSubString(sVal, "\"","&quot;");
        sVal = SbUtilities.replaceSubString(sVal, "'","&apos;");

        return sVal;
    }

    // ========================================
    /**
     * test for this class
     */
    public void doTest(Object out, String sFromGUI) throws SbException   {

        // Reads the file named by the GUI string, parses its contents as a row-based recordset and
        // prints the default XML to standard output.
        SbFile file = new SbFile(sFromGUI);
        SbRecordSet rs = new SbRecordSetByRow(file.getFileContents().toString());

        System.out.println(toXML(rs));
    }

    // ===============================
    // executable main
    public static void main(String[] as)  {

        // Starts a tester frame on a fixed file path and hands it a new instance of this class.
        SbTesterFrameGeneric tester = new SbTesterFrameGeneric("f:/xml/SbQueryDef.xml");
        tester.doTest(new SbRecordSetToXML());
    }

}
