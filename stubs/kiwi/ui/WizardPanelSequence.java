/*
 * A small stand-in for the Kiwi toolkit, which no registry serves. It has only the members
 * that this project calls, written from those callers.
 */
package kiwi.ui;

import java.util.Vector;

/**
 * The ordered pages of a wizard. A new sequence is empty.
 */
public class WizardPanelSequence
{
    Vector _vecPanels = new Vector();

    /**
     * Builds an empty sequence.
     */
    public WizardPanelSequence()
    {
    }

    /**
     * @param panel the page to add after the others
     */
    public void addPanel(WizardPanel panel)
    {
        _vecPanels.addElement(panel);
    }

    /**
     * @return the number of pages
     */
    public int getPanelCount()
    {
        return _vecPanels.size();
    }

    /**
     * @param iPanel the index of the page, from 0
     * @return the page
     */
    public WizardPanel getPanel(int iPanel)
    {
        return (WizardPanel) _vecPanels.elementAt(iPanel);
    }
}
