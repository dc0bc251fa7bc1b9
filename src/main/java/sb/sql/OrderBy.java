package sb.sql;

/**
 * The ordering of one output field: ascending, or descending when its order-by type starts with
 * "desc" (any case).
 */
public class OrderBy {
    SQLField _field;
    String _sType;

    /**
     * @param field the output field to order by
     * @param sType the order-by type, e.g. "ASC" or "DESC"
     */
    public OrderBy(SQLField field, String sType) {
        _field = field;
        _sType = sType;
    }

    /**
     * The ORDER BY item: the field, followed by DESC when descending.
     */
    String getSQL() {
        if (_sType.toLowerCase().startsWith("desc")) {
            return _field.getQualifiedName() + " DESC";
        }
        return _field.getQualifiedName();
    }
}
