/*
 * Base for the client that sends requests to a server and hands the replies back through
 * callbacks. getIBOS lazily creates one shared instance as an SbIBOS. Each instance owns an
 * SbIBOSRequestThread that queues callback and send requests and calls back into this object to
 * send them. Registered listeners hear sendingRequest and sentRequest around each send and each
 * callback. hslResults holds messages and is the list getBuffer returns, which the request thread
 * hands to callbacks.
 */
package sb.ibos;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import sb.connector.SbServerReply;
import sb.connector.SbServerRequest;
import sb.logger.SbLogger;
import sb.util.SbException;
import sb.util.SbStringList;
import sb.util.SbUser;

public abstract class SbIBOSBase implements SbIBOSRequestImpl {
    
    static SbIBOSBase _currentIBOS = null;
    SbIBOSRequestThread hirt;
    
    static final int STATUS_OK = 1;
    static final int STATUS_FAIL = 0;
    
    int iStatus;
    SbStringList hslResults;
    String sTemp;
    String sHost;
    
    int iPort;
    
    SbStringList hslAvailApps;
    SbStringList hslAvailServices;

    SbUser _sbUser;
    
    Vector vecParams;
    
    SbIBOSRequestImpl hiriCallback;
    int iCurrentFunction;
    String sRequestTag;
    
    List _listRequestListeners = new ArrayList();
    
    public abstract boolean sendRequest(String sRequest) throws SbException;
    public abstract SbServerReply sendRequestAux(SbServerRequest request) throws SbException;
    
    /**
     * Listeners always get sentRequest after sendingRequest, even when sending fails; any
     * exception other than SbException is wrapped in one.
     */
    public SbServerReply sendRequest(SbServerRequest request) throws SbException {
        SbServerReply reply = null;
        try {
            fireIBOSSendingRequest(request);
            reply = sendRequestAux(request);
        } catch (SbException se) {
            throw se;
        } catch (Exception e) {
            throw new SbException(e, "Error sending request");
        } finally {
            fireIBOSSentRequest(request);
        }
        return reply;
    }
    
    /**
     * The request thread starts inside this constructor and casts this object to SbIBOS, so an
     * instance that is not an SbIBOS fails with ClassCastException.
     */
    public SbIBOSBase() {
        hslResults = new SbStringList();
        hslAvailApps = new SbStringList();
        
        hirt = new SbIBOSRequestThread(this);
    }
    
    /**
     * Creates the shared SbIBOS on first call. closeIBOS stops its request thread and drops it,
     * so the next call builds a new one.
     */
    public static SbIBOSBase getIBOS() {
        if (_currentIBOS == null)
            _currentIBOS = new sb.ibos.SbIBOS();
        return _currentIBOS;
    }
    /**
     * Stops the shared instance's request thread and forgets the instance, so the next getIBOS
     * builds a new one.
     */
    public static void closeIBOS() {
        if (_currentIBOS != null) {
            _currentIBOS.hirt.cancelCurrentOperation();
            _currentIBOS = null;
        }
    }
    
    /**
     * Stops the worker, tells listeners the request ended with sentRequest(null), then starts a
     * fresh thread; requests still queued belong to the old thread's queue and are dropped with
     * it.
     */
    public void cancelCurrentOperation() {
        if (hirt != null) {
            
            hirt.cancelCurrentOperation();

            fireIBOSSentRequest(null);
            
            hirt = null;
            
            hirt = new SbIBOSRequestThread(this);
        }
    }
    /**
     * Adding a listener twice has no effect, so each listener is notified once per event, in
     * registration order.
     */
    public void addIBOSRequestListener(SbIBOSRequestListener list) {
        if (!_listRequestListeners.contains(list)) {
            _listRequestListeners.add(list);
        }
    }
    public void fireIBOSSendingRequest(SbServerRequest sr) {
        for (int iList=0; iList<_listRequestListeners.size(); iList++)
            ((SbIBOSRequestListener)_listRequestListeners.get(iList)).sendingRequest(sr);
    }
    public void removeIBOSRequestListener(SbIBOSRequestListener list) {
        _listRequestListeners.remove(list);
    }
    public void fireIBOSSentRequest(SbServerRequest sr) {
        for (int iList=0; iList<_listRequestListeners.size(); iList++)
            ((SbIBOSRequestListener)_listRequestListeners.get(iList)).sentRequest(sr);
    }
    
    public int getStatus() {
        return STATUS_OK;
    }
    
    String getHost() {
        return sHost;
    }
    
    int getPort() {
        return iPort;
    }
    
    void setUser(SbUser hu) {
        _sbUser = hu;
    }
    
    public SbUser getUser() {
        return _sbUser;
    }
    
    /**
     * register for a callback.  This happens after a user sends a request and then
     * registers with the ibos for callback on the results
     */
    public void registerCallBack(SbIBOSRequestImpl hiri, String sRequestTag, Vector vecParamsFromCallee) throws SbException {
        
        // The thread throws SbException while a priority-2 request is still pending.
        hirt.registerCallBack(hiri, sRequestTag, vecParamsFromCallee);
    }
    
    /**
     * Same registration without tag or parameters; a refusal is logged instead of thrown.
     */
    public void registerCallBack(SbIBOSRequestImpl hiri) {
        try {
            hirt.registerCallBack(hiri, null, null);
        } catch(Exception e) {
            SbLogger.postMessage("Errorw while registering callback", "error", e);
        }
    }
    
    public void executeCallbackFunction(
            short iQuePriority,
            int iFunctionType,
            String sRequestTagIn,
            Vector vecParamsIn,
            Vector vecParamsToCalleeIn,
            String sStatusTextIn,
            SbIBOSRequestImpl hiriIn) throws SbException {
        
        // The thread's method takes the status text before the request tag, so the arguments are
        // reordered here.
        hirt.executeCallbackFunction(iQuePriority, iFunctionType, sStatusTextIn, sRequestTagIn, vecParamsIn, vecParamsToCalleeIn, hiriIn);
    }
    
    /**
     * Results delivered to this base instance itself are dropped.
     */
    public void ibosResults(
            boolean bSuccess,
            int iRequest,
            String sRequestTag,
            Vector vecParamsFromCaller,
            SbStringList hslResults) {
        
    }
    
    public void setMessage(String msg) {
        hslResults.clear();
        hslResults.addElement(msg);
    }
    
    /**
     * Puts a newline before each buffer entry: entries "a" and "b" give "\na\nb", and an empty
     * buffer gives "". Walking the list moves its shared cursor.
     */
    public String getMessage() { 
        String sRet = "";
        
        hslResults.setHead();
        while(hslResults.isMore()) {
            sRet += "\n"+hslResults.getNext();
        }
        return sRet;
    }
    
    /**
     * Returns the live list itself, which callbacks receive as their results.
     */
    public SbStringList getBuffer() {
        return hslResults;
    }
    
    public SbStringList getAvailableApps() {
        return hslAvailApps;
    }
    
    /**
     * Copies the available apps into hsl and returns its size; a failure during the copy is
     * ignored, and the count of whatever hsl then holds is returned.
     */
    public int getAvailableApps(SbStringList hsl) {
        
        try {
            hsl.clear();
            hslAvailApps.setHead();
            hsl.copy(hslAvailApps);
        } catch(Exception e) {
        }
        
        return hsl.getCount();
    }
}
