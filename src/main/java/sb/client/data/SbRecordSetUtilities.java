package sb.client.data;

import java.sql.Types;

import sb.util.SbException;

/**
 * Helpers for record sets.
 */
public class SbRecordSetUtilities {

    /**
     * @return an independent copy of rs: the same columns and name, with copied rows
     */
    public static SbRecordSet makeCopy(SbRecordSet rs) throws SbException {
        return new SbRecordSetBasic(rs);
    }

    /**
     * Maps a field type of a field definition (CheckBox, NumberField, MoneyField, PercentField,
     * DateField, TextField ...) to its java.sql.Types code. Any other type, or none, is VARCHAR.
     */
    public static int getColumnTypeJDBC(String sFieldType) {
        if ("checkbox".equalsIgnoreCase(sFieldType)) return Types.BIT;
        if ("numberfield".equalsIgnoreCase(sFieldType)) return Types.INTEGER;
        if ("moneyfield".equalsIgnoreCase(sFieldType)) return Types.DOUBLE;
        if ("percentfield".equalsIgnoreCase(sFieldType)) return Types.DOUBLE;
        if ("datefield".equalsIgnoreCase(sFieldType)) return Types.DATE;
        return Types.VARCHAR;
    }

    /**
     * @return the SQL literal delimiter of the column: "" for numbers and bits, "'" otherwise
     */
    public static String getColumnDelimiter(SbRecordSetColumn col) {
        switch (col.getType()) {
        case Types.BIT:
        case Types.BOOLEAN:
        case Types.TINYINT:
        case Types.SMALLINT:
        case Types.INTEGER:
        case Types.BIGINT:
        case Types.FLOAT:
        case Types.REAL:
        case Types.DOUBLE:
        case Types.NUMERIC:
        case Types.DECIMAL:
            return "";
        default:
            return "'";
        }
    }
}
