package sb.client.data;

import java.awt.Component;

import sb.util.SbException;

/**
 * A view that shows and edits the values of one record-set row.
 */
public interface SbRecordSetViewable {
    /** Shows the values of the row. */
    public void setFieldValues(SbRecordSetRow row);

    /** Empties the fields. */
    public void clearFields();

    /** Writes the edited values back to the row. */
    public void saveFieldValues() throws SbException;

    /** @return the component that shows the view */
    public Component getComponent();
}
