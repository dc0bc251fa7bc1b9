package sb.client;

import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Title:        SbNodeDOM
 *  A tree node over a DOM node. The children of an element are built from the DOM the first
 *  time they are asked for: its attributes first, then its child elements and its text that
 *  is not blank. Each child is an SbNodeDOM one level down, named by its DOM node name, with the
 *  DOM node as its data.
 */
public class SbNodeDOM extends SbNode
{
    boolean _bChildrenBuilt;

    /**
     * @param parent the parent node, or null for the root
     * @param iLevel the depth of the node
     * @param sName the DOM node name
     * @param data the DOM node (an org.w3c.dom.Node)
     */
    public SbNodeDOM(SbNode parent, int iLevel, String sName, Object data)
    {
        super(parent, iLevel, sName, data);
    }

    /**
     * @return the DOM node this tree node stands for
     */
    public Node getDOMNode()
    {
        return (Node) getData();
    }

    protected Vector getVec()
    {
        Vector vecKids = super.getVec();
        Node node = getDOMNode();
        if (!_bChildrenBuilt && node.getNodeType() == Node.ELEMENT_NODE)
        {
            _bChildrenBuilt = true;
            NamedNodeMap attrs = node.getAttributes();
            for (int i = 0; i < attrs.getLength(); i++)
            {
                addDOMChild(vecKids, attrs.item(i));
            }
            for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
            {
                short iType = child.getNodeType();
                if (iType == Node.ELEMENT_NODE
                        || ((iType == Node.TEXT_NODE || iType == Node.CDATA_SECTION_NODE)
                            && child.getNodeValue().trim().length() > 0))
                {
                    addDOMChild(vecKids, child);
                }
            }
        }
        return vecKids;
    }

    void addDOMChild(Vector vecKids, Node node)
    {
        vecKids.addElement(new SbNodeDOM(this, getLevel() + 1, node.getNodeName(), node));
    }
}
