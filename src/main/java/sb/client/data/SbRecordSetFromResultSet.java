package sb.client.data;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sb.util.SbException;

/**
 * A record set holding all rows of a JDBC ResultSet, with the columns of its metadata.
 */
public class SbRecordSetFromResultSet extends SbRecordSetBasic {

    /**
     * @param rs    the result set, read to its end
     * @param sName name of the record set
     */
    public SbRecordSetFromResultSet(ResultSet rs, String sName) throws SbException {
        this(rs, sName, null);
    }

    /**
     * @param rs     the result set, read to its end
     * @param sName  name of the record set
     * @param asMap  pairs {jdbcLabel, newName} renaming columns, the label matched ignoring case;
     *               other columns keep their label. May be null.
     */
    public SbRecordSetFromResultSet(ResultSet rs, String sName, String[][] asMap) throws SbException {
        try {
            getInfo().setName(sName);
            ResultSetMetaData md = rs.getMetaData();
            int iCols = md.getColumnCount();
            String[] asNames = new String[iCols];
            List listCols = new ArrayList();
            for (int iCol = 0; iCol < iCols; iCol++) {
                asNames[iCol] = mapName(md.getColumnLabel(iCol + 1), asMap);
                listCols.add(new SbRecordSetColumn(md.getTableName(iCol + 1), asNames[iCol], asNames[iCol],
                        asNames[iCol], md.getColumnType(iCol + 1), md.getColumnDisplaySize(iCol + 1), null,
                        Boolean.FALSE, null));
            }
            setupCols(listCols);

            List listRows = new ArrayList();
            while (rs.next()) {
                Map mapRow = new HashMap();
                for (int iCol = 0; iCol < iCols; iCol++) {
                    mapRow.put(asNames[iCol], rs.getObject(iCol + 1));
                }
                listRows.add(mapRow);
            }
            setupRows(listRows);
        } catch (Exception e) {
            throw new SbException(e, "Error reading result set " + sName);
        }
    }

    /** @return the new name the map gives the label, or the label */
    static String mapName(String sLabel, String[][] asMap) {
        for (int i = 0; asMap != null && i < asMap.length; i++) {
            if (asMap[i][0].equalsIgnoreCase(sLabel)) return asMap[i][1];
        }
        return sLabel;
    }
}
