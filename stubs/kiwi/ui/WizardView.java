/*
 * A small stand-in for the Kiwi toolkit, which no registry serves. It has only the members
 * that this project calls, written from those callers.
 */
package kiwi.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import kiwi.util.KiwiUtils;

/**
 * Shows the pages of a WizardPanelSequence one at a time, with a title above and the Back, Next
 * and Finish buttons below. Entering a page calls its syncUI; leaving it calls its syncData.
 * Next and Finish first ask the page isVerified and stay on it when it says false. Finish closes
 * the window that holds the view. An empty sequence shows an empty page with every button off.
 */
public class WizardView extends JPanel implements ActionListener
{
    WizardPanelSequence _sequence;
    int                 _iCurrent = -1;
    JLabel              _lblTitle = new JLabel(" ");
    JPanel              _panPage = new JPanel(new BorderLayout());
    JButton             _btnBack = new JButton("< Back");
    JButton             _btnNext = new JButton("Next >");
    JButton             _btnFinish = new JButton("Finish");

    /**
     * Builds the view and shows the first page of the sequence, if there is one.
     *
     * @param sequence the pages
     */
    public WizardView(WizardPanelSequence sequence)
    {
        _sequence = sequence;
        setLayout(new BorderLayout());
        _lblTitle.setBorder(KiwiUtils.defaultBorder);
        _panPage.setPreferredSize(new Dimension(400, 300));
        JPanel panButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panButtons.add(_btnBack);
        panButtons.add(_btnNext);
        panButtons.add(_btnFinish);
        _btnBack.addActionListener(this);
        _btnNext.addActionListener(this);
        _btnFinish.addActionListener(this);
        add(_lblTitle, BorderLayout.NORTH);
        add(_panPage, BorderLayout.CENTER);
        add(panButtons, BorderLayout.SOUTH);
        if (_sequence.getPanelCount() > 0)
        {
            showPanel(0);
        }
        else
        {
            updateButtons();
        }
    }

    /**
     * Handles Back, Next and Finish.
     */
    public void actionPerformed(ActionEvent ae)
    {
        WizardPanel current = _sequence.getPanel(_iCurrent);
        if (ae.getSource() == _btnBack)
        {
            current.syncData();
            showPanel(_iCurrent - 1);
            return;
        }
        if (!current.isVerified())
        {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        current.syncData();
        if (ae.getSource() == _btnNext)
        {
            showPanel(_iCurrent + 1);
        }
        else
        {
            Window window = SwingUtilities.getWindowAncestor(this);
            if (window != null)
            {
                window.dispose();
            }
        }
    }

    void showPanel(int iPanel)
    {
        _iCurrent = iPanel;
        WizardPanel panel = _sequence.getPanel(iPanel);
        _panPage.removeAll();
        _panPage.add(panel, BorderLayout.CENTER);
        _lblTitle.setText(panel.getTitle());
        panel.syncUI();
        updateButtons();
        revalidate();
        repaint();
    }

    void updateButtons()
    {
        int iLast = _sequence.getPanelCount() - 1;
        _btnBack.setEnabled(_iCurrent > 0);
        _btnNext.setEnabled(_iCurrent >= 0 && _iCurrent < iLast);
        _btnFinish.setEnabled(_iCurrent >= 0 && _iCurrent == iLast);
    }
}
