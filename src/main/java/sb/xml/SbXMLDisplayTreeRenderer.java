package sb.xml;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import sb.client.SbNodeDOM;

/**
 * Title:        SbXMLDisplayTreeRenderer
 *  Renders the SbNodeDOM nodes of the XML display: an element by its tag name, an attribute as
 *  name = "value" and text as the trimmed text. The tooltip of an element shows its start tag
 *  with its attributes; that of an attribute or text shows its value.
 */
public class SbXMLDisplayTreeRenderer extends DefaultTreeCellRenderer
{
    /**
     * Builds the renderer.
     */
    public SbXMLDisplayTreeRenderer()
    {
    }

    /**
     * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean bSelected,
            boolean bExpanded, boolean bLeaf, int iRow, boolean bHasFocus)
    {
        super.getTreeCellRendererComponent(tree, value, bSelected, bExpanded, bLeaf, iRow, bHasFocus);
        setToolTipText(null);
        if (value instanceof SbNodeDOM)
        {
            Node node = ((SbNodeDOM) value).getDOMNode();
            switch (node.getNodeType())
            {
            case Node.ELEMENT_NODE:
                setText(node.getNodeName());
                setToolTipText(getStartTag((Element) node));
                break;
            case Node.ATTRIBUTE_NODE:
                setText(node.getNodeName() + " = \"" + node.getNodeValue() + "\"");
                setToolTipText(node.getNodeValue());
                setIcon(getLeafIcon());
                break;
            default:
                setText(node.getNodeValue().trim());
                setToolTipText(node.getNodeValue());
                setIcon(null);
            }
        }
        return this;
    }

    static String getStartTag(Element ele)
    {
        StringBuffer sb = new StringBuffer("<" + ele.getTagName());
        NamedNodeMap attrs = ele.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++)
        {
            sb.append(" " + attrs.item(i).getNodeName() + "=\"" + attrs.item(i).getNodeValue() + "\"");
        }
        return sb.append(">").toString();
    }
}
