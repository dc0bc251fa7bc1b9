package sb.util;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * An open-file dialog that starts in a given folder and can be reused.
 */
public class SbFileChooser
{
    JFileChooser _chooser;

    /**
     * @param sStartDir the folder to start in
     * @param sExtension the extension of the files to list (without the dot), or "" for all files
     * @param sDescription the name of the listed files, shown with the extension filter
     */
    public SbFileChooser(String sStartDir, final String sExtension, final String sDescription)
    {
        _chooser = new JFileChooser(sStartDir);

        if (sExtension.length() > 0)
        {
            _chooser.setFileFilter(new FileFilter()
            {
                public boolean accept(File f)
                {
                    return f.isDirectory() || f.getName().toLowerCase().endsWith("." + sExtension.toLowerCase());
                }

                public String getDescription()
                {
                    return sDescription;
                }
            });
        }
    }

    /**
     * Shows the open dialog over the application frame.
     *
     * @return the path of the chosen file
     * @throws SbException when no file was chosen
     */
    public String getSelection() throws SbException
    {
        if (_chooser.showOpenDialog(SbMessage.getApplicationFrame()) != JFileChooser.APPROVE_OPTION)
        {
            throw new SbException("No file selected");
        }

        return _chooser.getSelectedFile().getPath();
    }
}
