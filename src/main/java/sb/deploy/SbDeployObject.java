package sb.deploy;

import sb.client.data.SbRecordSet;

/**
 * Title:        SbDeployObject
 *  A deployed object (a DeployLET): its name, whether it is only temporary, that is not saved
 *  on the server, and the record set of its data.
 */
public class SbDeployObject
{
    String      _sName;
    boolean     _bTemporary;
    SbRecordSet _rsData;

    /**
     * @param sName the name of the DeployLET
     * @param bTemporary true when it is not saved on the server
     * @param rsData its data
     */
    public SbDeployObject(String sName, boolean bTemporary, SbRecordSet rsData)
    {
        _sName = sName;
        _bTemporary = bTemporary;
        _rsData = rsData;
    }

    /**
     * @return the name of the DeployLET
     */
    public String getName()
    {
        return _sName;
    }

    /**
     * @return true when the object is not saved on the server, so no link can point to it
     */
    public boolean isTemporary()
    {
        return _bTemporary;
    }

    /**
     * @return the data of the object
     */
    public SbRecordSet getDeployData()
    {
        return _rsData;
    }
}
