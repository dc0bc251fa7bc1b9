package sb.deploy;

import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetRow;
import sb.util.SbException;

/**
 * Title:        SbDeployAction
 *  One step of a deployment, run on a record set. The action keeps its output for
 *  getResults.
 */
public interface SbDeployAction
{
    /**
     * Whoever runs the deployment; it is handed to each action.
     */
    public interface SbDeployHandler
    {
    }

    /**
     * Runs the action.
     *
     * @param rs the record set to deploy
     * @param row_new the new row
     * @param handler whoever runs the deployment
     * @return true on success
     * @throws SbException when the action fails
     */
    public boolean processAction(SbRecordSet rs, SbRecordSetRow row_new, SbDeployHandler handler)
        throws SbException;

    /**
     * @param sMsg the message of the action
     */
    public void setMessage(String sMsg);

    /**
     * @return the message of the action
     */
    public String getMessage();

    /**
     * @return the output of the last processAction
     */
    public Object getResults();
}
