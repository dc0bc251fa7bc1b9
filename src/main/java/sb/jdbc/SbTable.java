package sb.jdbc;

/**
 * A table to be linked into an SbDatabase (see SbDatabase.linkTable).
 */
public class SbTable {
}
