package sb.client.data;

import sb.util.SbException;

/**
 * Supplies the pages of an SbRecordSetPaged.
 */
public interface SbRecordSetProducer {
    /**
     * Called for each page added after the producer was set.
     * @param page  the page just added
     * @param owner the paged set
     */
    public void setDisplayRowStatus(SbRecordSet page, SbRecordSet owner);

    /**
     * @return the record-set XML of the page that holds the row
     */
    public String getRecordSetXML(SbRecordSet paged, int iRow) throws SbException;
}
