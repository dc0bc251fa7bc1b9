package sb.client.data;

import sb.util.SbException;
import sb.util.SbUtilities;

/**
 * Title:        SbRecordSetToHTML
 *  Renders a record set as an HTML page: the message first, then a table with a header row of
 *  the column names and one row per record.
 */
public class SbRecordSetToHTML
{
    /**
     * @param data the record set
     * @param sMessage the message shown above the table; line breaks are kept
     * @return the HTML page
     * @throws SbException when a value cannot be read
     */
    public static String toHTMLTransform(SbRecordSet data, String sMessage) throws SbException
    {
        StringBuffer sb = new StringBuffer("<html><body>\n<p>");
        sb.append(SbUtilities.replaceSubString(escapeHTML(sMessage), "\n", "<br>"));
        sb.append("</p>\n<table border='1'>\n<tr>");
        int iCols = data.getColumnCount();
        for (int iCol = 0; iCol < iCols; iCol++)
        {
            sb.append("<th>" + escapeHTML(data.getColumnName(iCol)) + "</th>");
        }
        sb.append("</tr>\n");
        for (int iRow = 0; iRow < data.getRowCount(); iRow++)
        {
            sb.append("<tr>");
            for (int iCol = 0; iCol < iCols; iCol++)
            {
                Object oVal = data.getColumnValue(iRow, iCol);
                sb.append("<td>" + escapeHTML(SbUtilities.getStringValue(oVal)) + "</td>");
            }
            sb.append("</tr>\n");
        }
        return sb.append("</table>\n</body></html>").toString();
    }

    static String escapeHTML(String s)
    {
        s = SbUtilities.replaceSubString(s, "&", "&amp;");
        s = SbUtilities.replaceSubString(s, "<", "&lt;");
        return SbUtilities.replaceSubString(s, ">", "&gt;");
    }
}
