package sb.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Calls SbTimed.handleTimer on the Swing thread after a delay, once or repeatedly.
 */
public class SbTimer
{
    /**
     * One second in milliseconds.
     */
    public static final int HT_SECOND = 1000;

    Timer _timer;

    /**
     * @param target the object to call
     * @param iId the id passed to handleTimer
     * @param iDelay milliseconds from start() to the first call, and between repeated calls
     * @param bRepeat true to keep calling until the program ends, false to call once
     */
    public SbTimer(final SbTimed target, final int iId, int iDelay, boolean bRepeat)
    {
        _timer = new Timer(iDelay, new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                target.handleTimer(iId);
            }
        });
        _timer.setRepeats(bRepeat);
    }

    /**
     * Starts the timer.
     */
    public void start()
    {
        _timer.start();
    }
}
