package sb.client.data;

import java.util.HashMap;

import sb.util.SbException;
import sb.util.SbUtilities;

/**
 * The metadata of a column, held as properties: "table", "name", "alias", "nametoken", "type"
 * (a java.sql.Types code), "size", "description", "key" and "default". Values may be null.
 */
public class SbRecordSetColumn {
    HashMap _hmProperties = new HashMap();

    /**
     * A column with no properties; callers fill it with setProperty.
     */
    public SbRecordSetColumn() {
    }

    /**
     * A column read from a metadata or criteria row: tablename, fieldname, fieldtype, fieldsize,
     * alias, keyfield and comments.
     */
    public SbRecordSetColumn(SbRecordSetRow metaRow) {
        setProperty("table", metaRow.getColumnValue("tablename"));
        setProperty("name", metaRow.getColumnValue("fieldname"));
        setProperty("type", metaRow.getColumnValue("fieldtype"));
        setProperty("size", metaRow.getColumnValue("fieldsize"));
        setProperty("alias", metaRow.getColumnValue("alias"));
        setProperty("key", metaRow.getColumnValue("keyfield"));
        setProperty("description", metaRow.getColumnValue("comments"));
    }

    /**
     * @param sTable        table of the column
     * @param sName         column name
     * @param sAlias        display name
     * @param sNameToken    bind token the values are held under
     * @param iType         java.sql.Types code
     * @param iSize         size
     * @param sDescription  description, or null
     * @param bIsKey        true for a key column
     * @param oDefault      default value
     */
    public SbRecordSetColumn(String sTable, String sName, String sAlias, String sNameToken, int iType, int iSize,
            String sDescription, Boolean bIsKey, Object oDefault) {
        setProperty("table", sTable);
        setProperty("name", sName);
        setProperty("alias", sAlias);
        setProperty("nametoken", sNameToken);
        setProperty("type", new Integer(iType));
        setProperty("size", new Integer(iSize));
        setProperty("description", sDescription);
        setProperty("key", bIsKey);
        setProperty("default", oDefault);
    }

    /** Sets a property; the value may be null. */
    public void setProperty(String sKey, Object oValue) {
        _hmProperties.put(sKey, oValue);
    }

    /** @return the property as text, or null */
    String getText(String sKey) {
        Object o = _hmProperties.get(sKey);
        return o == null ? null : o.toString();
    }

    /** @return the column name */
    public String getName() {
        return getText("name");
    }

    /** @return the bind token, or the name when none was given */
    public String getNameToken() {
        return SbUtilities.ifNullOrEmpty(getName(), getText("nametoken"));
    }

    /** @return the java.sql.Types code; 0 when unset */
    public int getType() {
        return SbUtilities.getInt(_hmProperties.get("type"));
    }

    /** @return the size; 0 when unset */
    public int getSize() {
        return SbUtilities.getInt(_hmProperties.get("size"));
    }

    /** @return the description, or null */
    public String getDescription() {
        return getText("description");
    }

    /** @return the table of the column, or null */
    public String getTable() {
        return getText("table");
    }

    /** @return the display name, or null */
    public String getAlias() {
        return getText("alias");
    }

    /** @return true for a key column */
    public boolean isKey() throws SbException {
        return SbUtilities.getBooleanObject(_hmProperties.get("key")).booleanValue();
    }

    /** @return the properties, readable */
    public String toString() {
        return "SbRecordSetColumn" + _hmProperties;
    }
}
