package Util;

import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeFilter;

/**
 * The filter handed to every node iterator: it accepts every node, so the walks see all elements
 * in document order.
 */
public class AllNodes implements NodeFilter {

    public short acceptNode(Node n) {
        return FILTER_ACCEPT;
    }
}
