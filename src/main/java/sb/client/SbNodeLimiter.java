package sb.client;

/**
 * Decides which nodes of a tree are shown.
 */
public interface SbNodeLimiter
{
    /**
     * Sets the filter that nodes are tested against.
     */
    public void setLimiter(String sFilter);

    /**
     * @return true if the node should be shown
     */
    public boolean displayNode(SbNode node);
}
