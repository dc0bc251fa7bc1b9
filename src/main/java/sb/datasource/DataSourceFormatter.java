package sb.datasource;

import sb.util.SbException;

/**
 * Converts values to and from text in the way of one data source.
 */
public interface DataSourceFormatter {
    /**
     * @return the value as text for XML or CSV output
     */
    public String formatValueAsString(Object value);

    /**
     * @param iJDBCType a java.sql.Types code
     * @return the text as a value of that type
     */
    public Object convertStringToType(int iJDBCType, String sValue) throws SbException;
}
