package sb.ibos;

import sb.connector.SbServerRequest;

/**
 * Told when a request starts and when it has ended, for example to show that the client is busy.
 */
public interface SbIBOSRequestListener {

    /**
     * A request is about to be sent; sr is null for a callback-only run.
     */
    public void sendingRequest(SbServerRequest sr);

    /**
     * A request has ended, whether it succeeded or not; sr is null for a callback-only run and on
     * cancel.
     */
    public void sentRequest(SbServerRequest sr);
}
