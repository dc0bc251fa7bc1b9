/*
 * Checks submitted form values against the per-field rules of an SbFormDef. Either validate
 * overload clears earlier errors, runs validateField for each submitted name, and returns true
 * only when no error was recorded. A field's rule is its required flag plus a validate string.
 * That string is used as a regular expression, unless it names a row in the static
 * predefined-pattern record set, in which case the row's expression and default message replace
 * it. Errors stay in a per-field map for getError and getErrorMessages until the next validate
 * call.
 */
package sb.html;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetRow;
import sb.client.field.SbFormDef;
import sb.client.field.SbFormFieldProperties;
import sb.datasource.DataSourceManager;
import sb.util.SbException;
import sb.util.SbMessage;
import sb.util.SbStringList;

public class SbHTMLFormValidatorImpl implements SbHTMLFormValidator {
    
    private Map properties = new Hashtable();           // "Interests" -> "length=15"
    private Map patterns = new HashMap();           // "Interests" -> "[a-zA-Z0-9\s]*"
    private Map messages = new HashMap();               // "Interests" -> "Please enter contact interests"
    /**
     * Field name to error text from the latest validate call; holds at most one entry per field.
     */
    private Map errors = new HashMap();
    
    private static Map namedPatterns = new HashMap(); // "@<tag>" -> "[a-zA-Z0-9\s]*"
    private static Map namedMessages = new HashMap(); // "@<tag>" -> "Please enter contact interests"
    
    SbFormDef _formDef;
    
    public SbHTMLFormValidatorImpl(SbFormDef formDef) {
        _formDef = formDef;
    }
    public void setPattern(String field, String pattern) {
        if (pattern == null || pattern.equals("")) {
            return;
        }
        // A value starting with '@' is a name resolved through namedPatterns; a name missing there
        // stores null for the field.
        if (pattern.charAt(0) == '@') {
            // pattern is a reference to an named token
            pattern = (String)namedPatterns.get(pattern);
        }
        patterns.put(field, pattern);
    }
    
    private String getPattern(String sField) {
        return (String)patterns.get(sField);
    }
    
    public void setErrorMessage(String field, String message) {
        if (message == null || message.equals("")) {
            return;
        }
        if (message.charAt(0) == '@') {
            // message is a reference to an named message
            message = (String)namedMessages.get(message);
        }
        messages.put(field, message);
    }
    
    private String getErrorMessage(String sName) {
        return (String)messages.get(sName);
    }
    
    /**
     * The order follows HashMap key iteration, not the order in which fields were checked.
     */
    public String[] getErrorMessages() {
        SbStringList sbl = new SbStringList();
        Iterator it = errors.keySet().iterator();
        while (it.hasNext()) {
            String sField = (String)it.next();
            sbl.addElement((String)errors.get(sField));
        }
        return sbl.getArray();
    }
    
    public boolean validate(SbRecordSetRow row, HttpServletRequest request) throws SbException {
        errors.clear();
        Enumeration e = request.getParameterNames();
        
        while (e.hasMoreElements()) {
            String field = (String)e.nextElement();
            // getParameter yields only the first value of a repeated parameter, so later values
            // are not checked.
            validateField(field, request.getParameter(field));
        }
        return errors.isEmpty();
    }
    
    public boolean validate(SbRecordSetRow row, Map fieldMap) throws SbException {
        errors.clear();
        Iterator it = fieldMap.keySet().iterator();
        
        while (it.hasNext()) {
            String field = (String)it.next();
            validateField(field, (String)fieldMap.get(field));
        }
        return errors.isEmpty();
    }
    
    
    private boolean validateField(String field, String value) {
        
        // A name the form definition has no properties for passes without any check.
        SbFormFieldProperties props = _formDef.getFieldProperties(field);
        if (props == null)
            return true;
        
        String sPattern = props.getValidate();
        String sMessage = props.getValidateMessage();
        
        // see if the validation is a predefined pattern
        String[] asPatternPredefined = getPredefinedValidationPattern(sPattern);
        // A validate string that matches a predefined pattern name is swapped for that row's
        // expression; any other string is compiled directly as a regular expression.
        if (asPatternPredefined != null) {
            sPattern = asPatternPredefined[0];
            // Without a custom message, use the predefined error message
            String sPreMsg = asPatternPredefined[1];
            if (sMessage == null || sMessage.length() == 0)
                sMessage = sPreMsg;
        }
        
        // Validate required?
        if (props.getRequired()) {
            // The required check runs first and returns at once, so an empty required field gets
            // only this error and never a pattern error.
            if (value == null || value.length() == 0) {
                errors.put(field, "["+field+"] is required");
                return false;
            }
        }
        
        if (sPattern == null || sPattern.length() == 0) 
            return true;
        
        Pattern pattern = Pattern.compile(sPattern);
        
        // Empty values of fields that are not required pass, since only the required flag demands
        // content.
        if (value == null || value.length() == 0) {
            return true;
        }
        // matches() needs the whole value to fit: with pattern [0-9]* the value 12a fails, and
        // field Zip gets "[Zip] " followed by the message.
        if (pattern.matcher(value).matches()) {
            return true;
        } else {
            sMessage = "["+field+"] " + sMessage;
            errors.put(field, sMessage);
        }
        return false;
    }
    
    /**
     * The result is never null: a field without an error gives an empty string.
     */
    public String getError(String name) {
        String result = (String)errors.get(name);
        if (result == null) {
            return "";
        } else {
            return result;
        }
    }
    
    
    public static String[] getPredefinedValidationPattern(String sToken){
        try {
            // Looks for the row whose pattern column holds sToken; no such row means the token is
            // not a predefined name.
            SbRecordSetRow row = getPatterns().getRow("pattern", sToken);
            if (row == null)
                return null;
            String sPattern = row.getString("expression");
            String sMsg = row.getString("message");
            
            String[] asReturn = new String[2];
            asReturn[0] = sPattern;
            asReturn[1] = sMsg;
            return asReturn;
        } catch (Exception e) {
            SbMessage.println(e, "Error getting predefined pattern");
            return null;
        }
    }
    public static SbStringList getPredefinedValidationPatterns() {
        SbStringList sbl = new SbStringList();
        try {
            SbRecordSet rs = getPatterns();

            // Rows with an empty or null expression are left out; an exception ends the scan and
            // returns the names gathered so far.
            for (int iRow=0; iRow<rs.getTotalRowCount(); iRow++) {
                String sPattern = rs.getRow(iRow).getString("pattern");
                String sExpression = rs.getRow(iRow).getString("expression");
                if (sExpression == null || sExpression.length() == 0)
                    continue;
                sbl.addElement(sPattern);
            }
        } catch (Exception e) {
            SbMessage.println(e, "Error getting predfined pattern names");
        }
        return sbl;
        
    }
    
    /**
     * Loaded from the SbDeployValidations record set on first use and shared by all later lookups;
     * resetPatterns clears it so the next lookup reloads it.
     */
    private static SbRecordSet __rsPredefinedPatterns = null;
    public static void resetPatterns(){
        __rsPredefinedPatterns = null;
    }
    private static SbRecordSet getPatterns() throws SbException {
        
        if (__rsPredefinedPatterns == null) {
            __rsPredefinedPatterns = DataSourceManager.getInstance().getDatabase().getRecordSet("SbDeployValidations");
        }
        return __rsPredefinedPatterns;
    }
}
