/*
 * A small stand-in for the Kiwi toolkit, which no registry serves. It has only the members
 * that this project calls, written from those callers.
 */
package kiwi.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

import kiwi.util.Config;

/**
 * One page of a wizard. The WizardView calls syncUI when the page is shown, and syncData when
 * the page is left or the wizard is finished. The content built by buildUI fills the page.
 */
public abstract class WizardPanel extends JPanel
{
    /** The configuration of the panel; nothing in this stand-in sets it. */
    protected Config config;
    String _sTitle = "";

    /**
     * Builds the page with BorderLayout and puts the result of buildUI in its center.
     */
    public WizardPanel()
    {
        setLayout(new BorderLayout());
        add(buildUI(), BorderLayout.CENTER);
    }

    /**
     * @param sTitle the title the view shows above the page
     */
    public void setTitle(String sTitle)
    {
        _sTitle = sTitle;
    }

    /**
     * @return the title of the page
     */
    public String getTitle()
    {
        return _sTitle;
    }

    /**
     * Asked by the view before it moves forward or finishes; false keeps the view on this page.
     *
     * @return true, unless a subclass says otherwise
     */
    public boolean isVerified()
    {
        return true;
    }

    /**
     * @return the content of the page
     */
    protected abstract Component buildUI();

    /**
     * Puts the data into the page; called when the page is shown.
     */
    public abstract void syncUI();

    /**
     * Takes the data from the page; called when the page is left or the wizard is finished.
     */
    public abstract void syncData();
}
