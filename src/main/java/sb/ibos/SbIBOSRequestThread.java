/*
 * Worker thread that runs queued IBOS requests one at a time, oldest first. registerCallBack and
 * executeCallbackFunction append requests under the object's monitor and wake the thread. run
 * takes each request off the front of the queue, sends it through the owning SbIBOS when its
 * function is 2 or 3, and then hands the outcome to the request's callback object; function 4 only
 * invokes the callback. hirLastRequest remembers the newest queued request, so a pending
 * priority-2 request can refuse new callback registrations.
 */
package sb.ibos;

import java.util.Vector;

import sb.logger.SbLogger;
import sb.util.SbException;
import sb.util.SbMessage;
import sb.util.SbStringList;

public final class SbIBOSRequestThread extends Thread {

    /**
     * True while run should keep waiting; run sets it from the queue state under the monitor, and
     * restartThread clears it.
     */
    private boolean _threadSuspended = true;
    private boolean _bThreadShouldDie = false;
    
    SbIBOS ibos;
    SbIBOSRequest hirLastRequest;
    Vector vecRequests;
    boolean bIsBusy = true;
    
    public SbIBOSRequestThread(SbIBOSBase ibosIn) {
        ibos = (SbIBOS)ibosIn;
        bIsBusy = false;
        // The queue must exist before start(), because run reads its size as soon as it begins.
        vecRequests = new Vector();
		
        start();
        
        setPriority(Thread.MAX_PRIORITY);
    }
    
    /**
     * The die flag ends the loop at its next check; the interrupt wakes a waiting thread so it
     * returns at once.
     */
    public void cancelCurrentOperation() {
        
        _bThreadShouldDie = true;
        SbLogger.postMessage("Canceling current operation", "status");
        interrupt();
    }
    
    public synchronized void registerCallBack(
            SbIBOSRequestImpl hiriIn,
            String sRequestTagIn,
            Vector vecParamsFromCallee)
                throws SbException {
        SbMessage.debugln("Adding request for callback");
        
        // A pending priority-2 request blocks new callbacks. run clears hirLastRequest once the
        // request it holds has been processed.
        if (hirLastRequest != null
            && hirLastRequest.iQuePriority == 2) {
            
            throw new SbException("Previous request - "+hirLastRequest.sRequestTag+" -\n"
                +"Must be completed before any new requests\ncan be made.");
        }
        // Queued with priority 1 and function 4, so run sends nothing and only calls hiriIn back
        // with the callee parameters.
        hirLastRequest = new SbIBOSRequest(
                (short)1,
                4,
                null,
                 vecParamsFromCallee,
                 sRequestTagIn,
                 "",
                 hiriIn);
        
        vecRequests.addElement(hirLastRequest);
        
        restartThread();
    }

    public synchronized void executeCallbackFunction(
            short iQuePriority,
            int iFunctionTypeIn,
            String sStatusTextIn,
            String sRequestTagIn,
            Vector vecParamsIn,
            Vector vecParamsToCallee,
            SbIBOSRequestImpl hiriIn)
                throws SbException {
        
        // Nothing is refused here; a request queued with priority 2 blocks registerCallBack until
        // run processes it or a newer request replaces it.
        hirLastRequest = new SbIBOSRequest(
                iQuePriority,
                iFunctionTypeIn,
                vecParamsIn,
                vecParamsToCallee,
                sRequestTagIn,
                sStatusTextIn,
                hiriIn);
        
	    vecRequests.addElement(hirLastRequest);
    	
        restartThread();
    }

	/**
	 * notify needs the monitor, which both synchronized callers hold; clearing the flag lets the
	 * wait loop in run exit.
	 */
	private void restartThread() {
		_threadSuspended = false;
        notify();
	}

    /**
     * lastElement throws on an empty queue; that is caught and logged, and null is returned.
     */
    private SbIBOSRequest getIBOSRequestNewest() {
		
        SbIBOSRequest hir = null;
		
        try {
            if (vecRequests != null) {
                hir = (SbIBOSRequest)vecRequests.lastElement();
            }
        } catch(Exception e) {
        	SbMessage.println("Exception getting IBOS request");
		}
		
        return hir;
    }
	
    /**
     * Returns the head of the queue, removing it when bRemove is true; an empty queue gives null.
     */
    private SbIBOSRequest getIBOSRequestOldest(boolean bRemove) {
		
        SbIBOSRequest hir = null;
		
        try {
			if (vecRequests != null && vecRequests.size() > 0) {
				hir = (SbIBOSRequest)vecRequests.elementAt(0);
				if (bRemove == true) {
					vecRequests.removeElementAt(0);
				}
			}
        } catch(Exception e) {
        	SbMessage.println("Exception getting IBOS request");
		}
		
        return hir;
    }
	
    public void run() {
		
        SbIBOSRequest hirCurrentRequest;
        boolean bResult = false;
        
                    
        SbMessage.debugln("Request thread started: " + vecRequests.size() + " waiting requests");

        while (! _bThreadShouldDie) {
			
			hirCurrentRequest = getIBOSRequestOldest(true);
			
			while (hirCurrentRequest == null) {
				
				SbMessage.cursorReset();
                SbMessage.showStatusBox(false);
                
				synchronized (this) {
					// Tested under the monitor, so a request queued since the check above is seen.
					_threadSuspended = vecRequests.isEmpty();
					// Looped so that a wakeup not coming through restartThread, such as an
					// interrupt without the die flag, waits again.
					while (_threadSuspended) {
						try {
							wait();
						} catch (InterruptedException e) {
							// interrupted on cancel; the die flag is checked below
						}
                        if (_bThreadShouldDie)
                            return;
					}
				}
				
                SbMessage.debugln("Checking for new requests");
				hirCurrentRequest = getIBOSRequestOldest(true);
			}
			
			try {
				bIsBusy = true;
				// An unknown function throws into the catch below, so its callback is never
				// invoked.
				switch(hirCurrentRequest.iFunction) {
                    case 4:
                            break;
                    case 2:
                        bResult = sendRequestAux(hirCurrentRequest);
						
                        break;
                    case 3:
                        bResult = sendRequestExtendedAux(hirCurrentRequest);
						
                        break;
                    default:
                        throw new SbException("Unknown request");
				}
				callbackfunction(bResult, hirCurrentRequest);
            } catch(Throwable e) {
        	    SbLogger.postMessage("Error processing", "status", e);
                SbLogger.postMessage("There was a problem executing a request", "error", e);
                SbMessage.showMessageBox(e, "Error while processing");
            } finally {
                // Clearing hirLastRequest releases the priority-2 block in registerCallBack; a
                // request queued since is still pending and keeps it.
                bIsBusy = false;
                synchronized (this) {
                    if (hirLastRequest == hirCurrentRequest)
                        hirLastRequest = null;
                }
                
	    	}
        }
    }
	
	/**
	 * The callback gets the owner's buffer as results; listeners get sendingRequest(null) before
	 * and sentRequest(null) after, even when the callback throws, and the error is then passed on
	 * to run.
	 */
	private void callbackfunction(boolean bResult, SbIBOSRequest hir) throws Throwable {
		try {
            SbStringList hslData = ibos.getBuffer();
            ibos.fireIBOSSendingRequest(null);
            hir.hiri.ibosResults(bResult, hir.iFunction, hir.sRequestTag, hir.vecParamsToCallee, hslData);
        } catch(Throwable e) {
			throw e;
        } finally {
            ibos.fireIBOSSentRequest(null);
        }
	}
    
    public SbIBOSBase getIBOS() {
        return ibos;
    }
    
    /**
     * The first parameter must be the request string; a send failure is shown in a message box and
     * reported as false.
     */
    public boolean sendRequestAux(SbIBOSRequest hir) {
        boolean bRet = false;
        String sRequestString = (String)hir.vecParams.elementAt(0);
        
        try {
            bRet = ibos.sendRequest(sRequestString);
        } catch (Exception e) {
            SbMessage.showMessageBox(e, "Exception while sending request");
        }
        return bRet;
    }
    
    /**
     * An optional second parameter carries the values as an SbStringList; failures here are only
     * logged, not shown.
     */
    private boolean sendRequestExtendedAux(SbIBOSRequest hir) {
        boolean bRet = false;
        String sRequestString = (String)hir.vecParams.elementAt(0);
        SbStringList hslValues = null;
        
        if (hir.vecParams.size() > 1)
            hslValues = (SbStringList)hir.vecParams.elementAt(1);
        
        try {
            bRet = ibos.sendRequest(sRequestString, hslValues);
        } catch(Exception e) {
            SbMessage.println(e, "Exception while sending extended request");
        }
        return bRet;
    }
}
