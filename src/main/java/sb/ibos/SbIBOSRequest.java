package sb.ibos;

import java.util.Vector;

/**
 * One entry of the request thread's queue: what to run, the parameters for the send, the
 * parameters handed back to the callee and the callback that gets the results.
 */
public class SbIBOSRequest {

    /** 2 blocks new callbacks until this request has run. */
    short iQuePriority;
    /** 2 sends a request, 3 sends with values, 4 only calls back. */
    int iFunction;
    /** Element 0 is the request String, element 1 an optional SbStringList of values. */
    Vector vecParams;
    Vector vecParamsToCallee;
    String sRequestTag;
    String sStatusText;
    SbIBOSRequestImpl hiri;

    /**
     * Note the order: the tag comes before the status text here.
     */
    public SbIBOSRequest(
            short iQuePriority,
            int iFunction,
            Vector vecParams,
            Vector vecParamsToCallee,
            String sRequestTag,
            String sStatusText,
            SbIBOSRequestImpl hiri) {
        this.iQuePriority = iQuePriority;
        this.iFunction = iFunction;
        this.vecParams = vecParams;
        this.vecParamsToCallee = vecParamsToCallee;
        this.sRequestTag = sRequestTag;
        this.sStatusText = sStatusText;
        this.hiri = hiri;
    }
}
