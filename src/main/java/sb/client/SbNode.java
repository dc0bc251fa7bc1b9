package sb.client;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.tree.TreeNode;

import sb.util.SbException;
import sb.util.SbTestImpl;

/**
 * Tree node usable by Swing trees through TreeNode. The child vector is created on first access.
 */
public class SbNode implements TreeNode, SbTestImpl
{
    Vector vecChildren;
    SbNode hnParent;
    String sName;
    int iLev;
    Object objData;


    public SbNode(SbNode hnParentIn, int iLevIn, String sN, Object objDataIn)
    {
        sName = sN;
        objData = objDataIn;
        hnParent = hnParentIn;
        iLev = iLevIn;
    }

    /**
     * Copies data, name and level only. The copy has no parent and no children.
     */
    public SbNode(SbNode node){

        objData = node.getData();
        sName = node.getName();
        iLev = node.getLevel();

    }


    public void setData(Object oData)
    {
        objData = oData;
    }


    public int getLevel()
    {
        return iLev;
    }


    /**
     * Never returns null, because getVec creates an empty vector when needed. After removeChildren
     * the next call starts a new empty list.
     */
    public Vector getChildren()
    {
        return getVec();
    }


    public void removeChildren()
    {
        vecChildren = null;
    }


    public boolean removeChild(SbNode hn)
    {
        Vector vecKids;
        vecKids = getVec();

        if (vecKids == null)
        {
            return false;
        }

        return vecKids.removeElement(hn);
    }


    /**
     * Appends all descendants of hnIn depth-first in pre-order, not including hnIn itself.
     */
    public static void getDescendents(SbNode hnIn, Vector vecCopyInto)
    {
        Vector vecKids;
        vecKids = hnIn.getChildren();

        if (vecKids == null)
        {
            return;
        }

        Enumeration en = vecKids.elements();
        SbNode hnKid;

        while (en.hasMoreElements())
        {
            hnKid = (SbNode) en.nextElement();
            vecCopyInto.addElement(hnKid);
            getDescendents(hnKid, vecCopyInto);
        }
    }


    protected Vector getVec()
    {
        if (vecChildren == null)
        {
            vecChildren = new Vector();
        }

        return vecChildren;
    }


    private void setParent(SbNode hn)
    {
        hnParent = hn;
    }


    /**
     * Does not detach hn from a previous parent. Adding the same node twice lists it twice.
     */
    public void addChild(SbNode hn)
    {
        getVec().addElement(hn);
        hn.setParent(this);
    }


    public int getChildCount()
    {
        return getChildren().size();
    }


    public String toString()
    {
        return sName;
    }


    public String getNodeName()
    {
        return sName;
    }


    public String getName()
    {
        return sName;
    }


    public void setName(String sNameIn)
    {
        sName = sNameIn;
    }


    public Object getData()
    {
        return objData;
    }

    public Enumeration children(){
        return  getChildren().elements();
    }


    /**
     * True whenever there are no children, even though getAllowsChildren is always true.
     */
    public boolean isLeaf()
    {
        if (getChildren().size() == 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    public boolean getAllowsChildren()
    {
        return true;
    }


    public int getIndex(TreeNode hn)
    {
        return getChildren().indexOf(hn);
    }


    public TreeNode getParent()
    {
        return hnParent;
    }


    public TreeNode getChildAt(int i)
    {
        return (TreeNode) getChildren().elementAt(i);
    }


    public SbNode[] getPath()
    {
        return getPathToRoot(this, 0);
    }


    /**
     * Recurses up to the root while counting depth, allocates the array once past the root, then
     * fills it from the end back down. For C under B under A, depth reaches 3 and the result is
     * [A, B, C]. A null node at depth 0 returns null.
     */
    protected SbNode[] getPathToRoot(SbNode aNode, int depth)
    {
        SbNode[] retNodes;

        /** Check for null, in case someone passed in a null node, or
         they passed in an element that isn't rooted at root. */
        if (aNode == null)
        {
            if (depth == 0)
            {
                return null;
            }
            else
            {
                retNodes = new SbNode[ depth ];
            }
        }
        else
        {
            depth++;
            retNodes = getPathToRoot((SbNode) aNode.getParent(), depth);
            retNodes[ retNodes.length - depth ] = aNode;
        }

        return retNodes;
    }


    /**
     * method SbNode:getPostOrderEnumeration
     * Returns an enumeration that traverses the subtree rooted at this
     * node in postorder. The first node returned by the enumeration's
     * nextElement() method is the leftmost leaf. This is the same as a
     * depth-first traversal.
     * Modifying the tree by inserting, removing, or moving a node
     * invalidates any enumerations created before the modification.
     *
     * @returns an enumeration for traversing the tree in postorder
     */
    public Enumeration getPostOrderEnumeration()
    {
        return new PostorderEnumeration(this);
    }


    /**
     * A "/" goes only before the third and later names. The path [r, a, b] gives "ra/b".
     */
    public String getPathString()
    {
        SbNode[] nodes = getPath();
        String path = "";

        for (int i = 0; i < nodes.length; i++)
        {
            if (i > 1)
            {
                path += "/";
            }

            path += nodes[ i ].getNodeName();
        }

        return path;
    }

    /** Enumeration function that is returned if a null Enumeration is
     requested. It will return false, to hasMoreElements, and throw
     for anything else. */
    public static final Enumeration EMPTY_ENUMERATION = new Enumeration()
    {
        public boolean hasMoreElements()
        {
            return false;
        }


        public Object nextElement()
        {
            throw new NoSuchElementException("No more elements");
        }
    };

    /**
     * <code>PostorderEnumeration</code> enumerates the <code>SbNode</code> instances
     */
    final class PostorderEnumeration implements Enumeration
    {
        /**
         * Root of the subtree; set to null once it has been returned.
         */
        protected TreeNode root;

        /**
         * Enumeration of the children of the root
         */
        protected Enumeration children;

        /**
         * Enumeration over the <code>root</code>'s children that are currently
         * being enumerated
         */
        protected Enumeration subtree;


        /**
         * Constructor accepts root node of enumeration
         */
        public PostorderEnumeration(TreeNode rootNode)
        {
            root = rootNode;
            children = root.children();
            subtree = EMPTY_ENUMERATION;
        }


        /**
         * Returns true if there are more elements in this enumeration
         */
        public boolean hasMoreElements()
        {
            // The root is returned last, so elements remain until it has been returned.
            return root != null;
        }


        /**
         * Returns the next element in the enumeration.
         */
        public Object nextElement()
        {
            Object retval;

            // Drains the current child's subtree first, then starts the next child, and returns
            // root last. A new subtree always has its own root to return, so its first nextElement
            // never fails.
            if (subtree.hasMoreElements())
            {
                retval = subtree.nextElement();
            }
            else if (children.hasMoreElements())
            {
                subtree = new PostorderEnumeration((TreeNode) children.nextElement());
                retval = subtree.nextElement();
            }
            else
            {
                retval = root;
                root = null;
            }

            return retval;
        }
    }

    public void doTest(Object out, String sFromGUI)
            throws SbException
    {
    }


    public static void main(String[] args)
    {
        SbTesterFrameGeneric tester = new SbTesterFrameGeneric();
        tester.doTest(new SbNode(null, 1, null, null));
    }


}
