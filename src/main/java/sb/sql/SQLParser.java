package sb.sql;

import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sb.util.SbException;

/**
 * Reads one statement of the form SELECT fields FROM tables [WHERE criteria] [ORDER BY fields].
 * <p>
 * The FROM clause is a comma list of tables, each with an optional alias (<code>EMP E</code> or
 * <code>EMP AS E</code>). Table aliases are replaced by their table names in the select fields,
 * the WHERE clause and the ORDER BY clause. A field alias is kept after a single space:
 * <code>E.NAME AS N</code> gives <code>EMP.NAME N</code>.
 * <p>
 * The WHERE clause is read as comparisons (=, &lt;&gt;, !=, &lt;, &gt;, &lt;=, &gt;=, LIKE,
 * NOT LIKE) of a column with a literal, joined by AND and OR and grouped by parentheses. A
 * comparison of two columns of the FROM tables is a join and gives no criterion.
 */
public class SQLParser {
    String _sSQL;
    String _sSelect;
    String _sWhere = "";
    String _sOrderBy = "";
    String[] _asTables;
    /** upper-case alias to table name */
    Hashtable _htAliases = new Hashtable();

    /**
     * Splits the statement into its clauses.
     * @param sql the SELECT statement
     * @throws SbException when the statement has no SELECT or no FROM
     */
    public SQLParser(String sql) throws SbException {
        _sSQL = sql;
        String sMasked = mask(sql);
        Matcher mSelect = find(sMasked, "SELECT", 0);
        Matcher mFrom = mSelect == null ? null : find(sMasked, "FROM", mSelect.end());
        if (mFrom == null) {
            throw new SbException("SQLParser: not a SELECT ... FROM statement: " + sql);
        }
        Matcher mWhere = find(sMasked, "WHERE", mFrom.end());
        Matcher mOrder = find(sMasked, "ORDER\\s+BY", mFrom.end());
        int iEnd = sql.length();
        int iOrder = mOrder == null ? iEnd : mOrder.start();
        int iFromEnd = mWhere == null ? iOrder : mWhere.start();

        _sSelect = sql.substring(mSelect.end(), mFrom.start());
        readTables(sql.substring(mFrom.end(), iFromEnd));
        if (mWhere != null) {
            _sWhere = unalias(sql.substring(mWhere.end(), iOrder).trim());
        }
        if (mOrder != null) {
            _sOrderBy = unalias(sql.substring(mOrder.end()).trim());
        }
    }

    /**
     * @return the FROM tables in order, without their aliases
     */
    public String[] getTables() {
        return _asTables;
    }

    /**
     * @return the select-list items: <code>*</code>, <code>NAME</code>, <code>TABLE.NAME</code> or
     *         <code>TABLE.NAME ALIAS</code>
     */
    public String[] getSelectFields() {
        Vector vec = split(_sSelect, ',');
        String[] asFields = new String[vec.size()];
        for (int i = 0; i < asFields.length; i++) {
            String sField = ((String)vec.elementAt(i)).replaceAll("\\s+", " ");
            asFields[i] = unalias(sField.replaceAll("(?i) AS ", " "));
        }
        return asFields;
    }

    /**
     * One criterion per comparison of the WHERE clause. A column without a table prefix belongs to
     * the first table. The level is the parenthesis depth, the conjunction the AND or OR before
     * the comparison ("And" for the first), and the value is the literal without its quotes.
     * @throws SbException when the WHERE clause holds something that is not such a comparison
     */
    public SQLCriteria[] getCriteria() throws SbException {
        Vector vecTokens = tokenize(_sWhere);
        Vector vecCriteria = new Vector();
        int iLevel = 0;
        String sConjunction = "And";
        int i = 0;
        while (i < vecTokens.size()) {
            String sToken = (String)vecTokens.elementAt(i);
            if (sToken.equals("(")) {
                iLevel++;
                i++;
            } else if (sToken.equals(")")) {
                iLevel--;
                i++;
            } else if (sToken.equalsIgnoreCase("AND") || sToken.equalsIgnoreCase("OR")) {
                sConjunction = sToken.equalsIgnoreCase("AND") ? "And" : "Or";
                i++;
            } else {
                String sOperator = i + 1 < vecTokens.size()
                    ? ((String)vecTokens.elementAt(i + 1)).toUpperCase() : "";
                int iValue = i + 2;
                if (sOperator.equals("NOT") && iValue < vecTokens.size()
                        && ((String)vecTokens.elementAt(iValue)).equalsIgnoreCase("LIKE")) {
                    sOperator = "NOT LIKE";
                    iValue++;
                }
                if (iValue >= vecTokens.size() || !isOperator(sOperator)) {
                    throw new SbException("SQLParser: cannot read the criteria at '" + sToken
                        + "' in: " + _sWhere);
                }
                String sValue = (String)vecTokens.elementAt(iValue);
                i = iValue + 1;
                if (!isColumnOfTables(sValue)) {
                    vecCriteria.addElement(buildCriteria(sToken, sOperator, sValue, iLevel, sConjunction,
                            vecCriteria.size()));
                }
                sConjunction = "And";
            }
        }
        return (SQLCriteria[])vecCriteria.toArray(new SQLCriteria[vecCriteria.size()]);
    }

    /**
     * @return the WHERE clause without the keyword and without ORDER BY; "" when there is none
     */
    public String getWhereClause() {
        return _sWhere;
    }

    /**
     * @return the text after ORDER BY; "" when there is none
     */
    public String getOrderByClause() {
        return _sOrderBy;
    }

    /**
     * Reads the FROM list: each item is a table name, optionally followed by [AS] alias.
     */
    void readTables(String sFrom) throws SbException {
        Vector vec = split(sFrom, ',');
        _asTables = new String[vec.size()];
        for (int i = 0; i < _asTables.length; i++) {
            String[] asWords = ((String)vec.elementAt(i)).split("\\s+");
            _asTables[i] = asWords[0];
            if (asWords.length > 1) {
                _htAliases.put(asWords[asWords.length - 1].toUpperCase(), asWords[0]);
            }
        }
        if (_asTables.length == 0 || _asTables[0].length() == 0) {
            throw new SbException("SQLParser: no table in: " + _sSQL);
        }
    }

    SQLCriteria buildCriteria(String sColumn, String sOperator, String sValue, int iLevel,
                              String sConjunction, int iOrder) throws SbException {
        String sTable = _asTables[0];
        int iDot = sColumn.indexOf(".");
        if (iDot > -1) {
            sTable = sColumn.substring(0, iDot);
            sColumn = sColumn.substring(iDot + 1);
        }
        if (sValue.startsWith("'")) {
            sValue = sValue.substring(1, sValue.length() - 1).replaceAll("''", "'");
        }
        if (sOperator.equals("!=")) {
            sOperator = "<>";
        }
        return new SQLCriteria(new SQLField(sTable, sColumn, 0, iLevel), iLevel, sConjunction,
                sOperator, sValue, iOrder, false);
    }

    static boolean isOperator(String s) {
        return s.equals("=") || s.equals("<>") || s.equals("!=") || s.equals("<") || s.equals(">")
            || s.equals("<=") || s.equals(">=") || s.equals("LIKE") || s.equals("NOT LIKE");
    }

    /**
     * True for an unquoted table.column whose table is one of the FROM tables.
     */
    boolean isColumnOfTables(String sToken) {
        int iDot = sToken.indexOf(".");
        if (sToken.startsWith("'") || iDot < 1) {
            return false;
        }
        String sTable = sToken.substring(0, iDot);
        for (int i = 0; i < _asTables.length; i++) {
            if (_asTables[i].equalsIgnoreCase(sTable)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces each alias prefix (alias.column) outside quotes by its table name.
     */
    String unalias(String s) {
        String sMasked = mask(s);
        StringBuffer sb = new StringBuffer();
        int i = 0;
        while (i < s.length()) {
            int iStart = i;
            char cBefore = i == 0 ? ' ' : sMasked.charAt(i - 1);
            if (isWordChar(sMasked.charAt(i)) && !isWordChar(cBefore) && cBefore != '.') {
                while (i < s.length() && isWordChar(sMasked.charAt(i))) {
                    i++;
                }
                String sWord = s.substring(iStart, i);
                String sTable = (String)_htAliases.get(sWord.toUpperCase());
                sb.append(sTable != null && i < s.length() && s.charAt(i) == '.' ? sTable : sWord);
            } else {
                sb.append(s.charAt(i++));
            }
        }
        return sb.toString();
    }

    static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '$';
    }

    /**
     * Splits s at each delimiter outside quotes and parentheses; the items are trimmed, and an
     * empty s gives no items.
     */
    static Vector split(String s, char cDelim) {
        String sMasked = mask(s);
        Vector vec = new Vector();
        int iDepth = 0;
        int iStart = 0;
        for (int i = 0; i <= s.length(); i++) {
            char c = i < s.length() ? sMasked.charAt(i) : cDelim;
            if (c == '(') {
                iDepth++;
            } else if (c == ')') {
                iDepth--;
            } else if (c == cDelim && iDepth == 0) {
                vec.addElement(s.substring(iStart, i).trim());
                iStart = i + 1;
            }
        }
        if (vec.size() == 1 && ((String)vec.elementAt(0)).length() == 0) {
            vec.clear();
        }
        return vec;
    }

    /**
     * Splits a WHERE clause into parentheses, quoted literals, comparison operators and words.
     */
    static Vector tokenize(String s) {
        String sMasked = mask(s);
        Vector vec = new Vector();
        int i = 0;
        while (i < s.length()) {
            char c = sMasked.charAt(i);
            int iStart = i;
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            }
            if (c == '(' || c == ')') {
                i++;
            } else if (c == '\'') {
                i = sMasked.indexOf('\'', i + 1) + 1;
                if (i == 0) {
                    i = s.length();
                }
            } else if ("=<>!".indexOf(c) > -1) {
                i++;
                if (i < s.length() && "=>".indexOf(sMasked.charAt(i)) > -1 && c != '=') {
                    i++;
                }
            } else {
                while (i < s.length() && !Character.isWhitespace(sMasked.charAt(i))
                        && "()'=<>!".indexOf(sMasked.charAt(i)) == -1) {
                    i++;
                }
            }
            vec.addElement(s.substring(iStart, i));
        }
        return vec;
    }

    /**
     * A copy of s with the characters inside quoted literals blanked out, so that keywords,
     * commas and parentheses inside literals are not seen. The quotes themselves are kept.
     */
    static String mask(String s) {
        StringBuffer sb = new StringBuffer(s);
        boolean bQuoted = false;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\'') {
                if (bQuoted && i + 1 < s.length() && s.charAt(i + 1) == '\'') {
                    sb.setCharAt(i, ' ');
                    sb.setCharAt(++i, ' ');
                    continue;
                }
                bQuoted = !bQuoted;
            } else if (bQuoted) {
                sb.setCharAt(i, ' ');
            }
        }
        return sb.toString();
    }

    static Matcher find(String sMasked, String sKeyword, int iFrom) {
        Matcher m = Pattern.compile("(?i)\\b" + sKeyword + "\\b").matcher(sMasked);
        return m.find(iFrom) ? m : null;
    }
}
