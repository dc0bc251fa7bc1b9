package sb.sql;

/**
 * Common superclass of the query definitions.
 */
public abstract class SbQueryDefAbstract implements SbQueryDef {
}
