/*
 * Exercises SbNode as a tree node. Children are added and removed, a leaf reports its path from
 * the root, nodes are walked children-first, and the root serves as the model of a Swing JTree.
 */
package sb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

public class SbNodeTest {
    /** A tree built with addChild/removeChild gives its paths, walks post-order and shows in a JTree. */
    @Test
    public void treeOpsPathsPostOrderAndJTree() {
        SbNode root = new SbNode(null, 0, "r", null);
        SbNode a = new SbNode(null, 1, "a", null);
        SbNode b = new SbNode(null, 1, "b", null);
        SbNode c = new SbNode(null, 2, "c", null);
        SbNode d = new SbNode(null, 1, "d", null);
        root.addChild(a);
        root.addChild(b);
        root.addChild(d);
        a.addChild(c);
        // Removing b succeeds once; the second removal finds nothing and returns false.
        assertEquals(true, root.removeChild(b));
        assertFalse(root.removeChild(b));

        SbNode[] path = c.getPath();
        assertEquals(3, path.length);
        assertEquals(root, path[0]);
        assertEquals(a, path[1]);
        assertEquals(c, path[2]);
        // The expected string puts no separator between the root and a, only one between a and c.
        assertEquals("ra/c", c.getPathString());

        StringBuffer sb = new StringBuffer();
        for (Enumeration en = root.getPostOrderEnumeration(); en.hasMoreElements();)
            sb.append(en.nextElement());
        // Post-order visits c before its parent a, then d, and the root last; b has been removed.
        assertEquals("cadr", sb.toString());

        JTree tree = new JTree(new DefaultTreeModel(root));
        // The rows start as r, a and d. Expanding row 1 (a) puts c after it, giving four rows with
        // d last.
        tree.expandRow(1);
        assertEquals(4, tree.getRowCount());
        assertEquals("c", tree.getPathForRow(2).getLastPathComponent().toString());
        assertEquals("d", tree.getPathForRow(3).getLastPathComponent().toString());
    }
}
