package sb.html;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import sb.client.data.SbRecordSetRow;
import sb.util.SbException;

/**
 * Checks the values a form submits against the rules of its form definition and keeps one error
 * message per failing field.
 */
public interface SbHTMLFormValidator
{
	/**
	 * Sets the pattern a field's value must match; "@name" names a predefined pattern.
	 */
	public void setPattern(String field, String pattern);

	/**
	 * Sets the message for a field whose value fails; "@name" names a predefined message.
	 */
	public void setErrorMessage(String field, String message);

	/**
	 * @return the messages of the last validation
	 */
	public String[] getErrorMessages();

	/**
	 * Checks the parameters of a request.
	 * @return true if every value is valid
	 */
	public boolean validate(SbRecordSetRow row, HttpServletRequest request) throws SbException;

	/**
	 * Checks the values of a map of field names to values.
	 * @return true if every value is valid
	 */
	public boolean validate(SbRecordSetRow row, Map fieldMap) throws SbException;

	/**
	 * @return the error of a field, or "" when it has none
	 */
	public String getError(String field);
}
