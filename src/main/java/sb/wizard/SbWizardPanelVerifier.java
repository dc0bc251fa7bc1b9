package sb.wizard;

/**
 * Title:        SbWizardPanelVerifier
 *  The checks a wizard page answers. Each returns true to let the wizard go on.
 */
public interface SbWizardPanelVerifier
{
    /**
     * Called when the wizard starts.
     *
     * @return true to go on
     */
    public boolean beginWizardData();

    /**
     * @return true when the input of the page is complete enough to move on
     */
    public boolean isVerified();

    /**
     * Called when the wizard ends.
     *
     * @return true to go on
     */
    public boolean endWizardData();
}
