package sb.client;

import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetRow;

/**
 * Hears the changes of an SbDataModel. SbDataModelAdapter gives empty bodies for all three.
 */
public interface SbDataModelListener {
    /**
     * The model as a whole changed.
     */
    public void modelChanged(SbDataModel model);

    /**
     * The model's record set was replaced.
     */
    public void recordsetChanged(SbRecordSet rs);

    /**
     * The current row of the model changed to this row.
     */
    public void recordsetRowChanged(SbRecordSetRow row);
}
