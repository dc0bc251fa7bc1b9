package sb.sql;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sb.client.SbTesterFrameGeneric;
import sb.client.data.SbRecordSet;
import sb.datasource.DataSourceManager;
import sb.datasource.DataSourceMetaData;
import sb.util.SbException;
import sb.util.SbMessage;
import sb.util.SbStringList;
import sb.util.SbTestImpl;

/**
 *  A search category backed by data source metadata: its name, main table and output definitions.
 */
public class SQLCategory implements SbTestImpl {

    String _sCategory;
    SbStringList _sblSearchableFields;
    Map _hmSearchableCols;
    String _sMainTable;

    String _sLastOutputRecordSetName;
    DataSourceMetaData _metaData;

    public SQLCategory(DataSourceMetaData meta) throws SbException {
        this(meta, null);
    }

    /**
     * With a null sCategory the first category in the metadata is used. If the metadata has none,
     * the name and main table both become empty strings rather than null.
     */
    public SQLCategory(DataSourceMetaData meta, String sCategory) throws SbException {
        _metaData = meta;

        if (sCategory == null) {
            if (_metaData.getCategories().getCount() > 0) {
                _sCategory = _metaData.getCategories().getElementAt(0);
            }
        } else {
            _sCategory = sCategory;
        }

        // An empty main table keeps the equalsIgnoreCase call in getLinkages(String) and the
        // getters from meeting null.
        if (_sCategory == null) {
            _sCategory = "";
            _sMainTable = "";
        } else {
            _sMainTable = _metaData.getCategoryMainTable(_sCategory);
        }
    }

    public Map getSearchableFields() {
        return _hmSearchableCols;
    }

    public String getName() {
        return _sCategory;
    }

    public String getMainTable() {
        return _sMainTable;
    }

    /**
     * This fixed pair of names does not depend on the metadata or on the category.
     */
    public SbStringList getOutputDefinitions() {
        SbStringList sblRet = new SbStringList();
        sblRet.addElement("Employee Output 1");
        sblRet.addElement("Employee Output 2");
        return sblRet;
    }

    public SbRecordSet getOutputRecordSet() throws SbException {
        // Reuses the output name of the last successful lookup, or "Default" before any lookup.
        String sWhich = _sLastOutputRecordSetName;
        if (sWhich == null) {
            sWhich = "Default";
        }
        return getOutputRecordSet(sWhich);
    }

    public SbRecordSet getOutputRecordSet(String sOutputName) throws SbException {
        SbRecordSet rs = _metaData.getCategoryOutputFields(_sCategory, sOutputName);
        // The name is recorded only after the lookup returns, so a failing lookup leaves the
        // previous name for getOutputRecordSet().
        _sLastOutputRecordSetName = sOutputName;
        return rs;
    }

    /**
     * Determine the right tables + criteria to get to another table.
     *
     * @param sTable the table to reach from the main table
     * @return the linkages, or null if sTable is the main table
     * @throws SbException
     */
    public SQLTableLinkage[] getLinkages(String sTable) throws SbException {
        // This test ignores case, but findPathTo compares names with case-sensitive equals.
        if (!_sMainTable.equalsIgnoreCase(sTable)) {
            List listLinks = new ArrayList();
            // Only a single direct link is collected, with the main table on the left and sTable
            // on the right. No multi-step path is built.
            findPathTo(_sMainTable, sTable, listLinks);
            return (SQLTableLinkage[])listLinks.toArray(new SQLTableLinkage[listLinks.size()]);
        }
        return null;
    }

    /**
     * Finds the linkage from the main table to another table.
     * @param tableRight the table to look for
     * @param linkPath the path to return the linkage to (from _sMainTable)
     * @return true if the path was found
     * @throws SbException
     */
    private boolean findPathTo(String tableRight, List linkPath) throws SbException {

        if (findPathTo(_sMainTable, tableRight, linkPath)) {
            return true;
        }

        return false;
    }

    /**
     * Stops at the first exact match, so at most one link is added per call.
     */
    private boolean findPathTo(String tableLeft, String tableRight, List linkPath) throws SbException {

        SQLTableLinkage[] allLinks = getLinkages();
        for (int i=0;i<allLinks.length;i++) {

            if (allLinks[i].getTableLeft().equals(tableLeft)) {
                if (allLinks[i].getTableRight().equals(tableRight)) {
                    linkPath.add(allLinks[i]);
                    return true;
                }
            }
        }

        return false;
    }

    private SQLTableLinkage[] getLinkages() throws SbException {

        // The joins the metadata holds from the main table to other tables.
        return _metaData.getLinkages(_sMainTable);
    }

    public static void main(String[] args) throws SbException {
        try {
            // Uses the data source registered as "Default" and that source's first category.
            DataSourceMetaData meta = DataSourceManager.getInstance().getDataSource("Default").getMetaData();

            SbTesterFrameGeneric tester = new SbTesterFrameGeneric();
            tester.doTest(new SQLCategory(meta));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <p/>
     * This code sample shows how to get all linkages for the "CompCurr" table.
     *
     * @throws SbException
     */
    public void doTest(Object out, String sFromGUI) throws SbException {
        SQLTableLinkage[] links = getLinkages("CompCurr");
        for (int i = 0; links != null && i < links.length; i++) {
            SQLTableLinkage link = links[i];
            SbMessage.println("LINK: " + link.getFieldLeft());
        }
    }
}
