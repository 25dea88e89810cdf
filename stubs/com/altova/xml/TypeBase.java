/*
 * Stand-in for the XML data-binding runtime (com.altova.xml.TypeBase): base of every generated
 * binding class. Wraps one DOM node (possibly null) and finds, counts, creates and removes the
 * direct child elements and the attributes that a MemberInfo describes. Documents must be parsed
 * namespace-aware.
 */
package com.altova.xml;

import com.altova.typeinfo.MemberInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public abstract class TypeBase {
	private final Node node;

	protected TypeBase(Node init) {
		node = init;
	}

	public Node getNode() {
		return node;
	}

	public Node getAttribute(MemberInfo info) {
		return XmlTreeOperations.findAttribute(node, info);
	}

	public void removeAttribute(MemberInfo info) {
		Node attr = XmlTreeOperations.findAttribute(node, info);
		if (attr != null)
			((org.w3c.dom.Element) node).removeAttributeNode((org.w3c.dom.Attr) attr);
	}

	public Node getElementFirst(MemberInfo info) {
		return getElementAt(info, 0);
	}

	/** index-th (0-based) direct child element matching info, or null. */
	public Node getElementAt(MemberInfo info, int index) {
		if (node == null)
			return null;
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (memberEqualsNode(info, child) && index-- == 0)
				return child;
		}
		return null;
	}

	public Node getElementLast(MemberInfo info) {
		if (node == null)
			return null;
		for (Node child = node.getLastChild(); child != null; child = child.getPreviousSibling()) {
			if (memberEqualsNode(info, child))
				return child;
		}
		return null;
	}

	/** Appends a new child element named after info, in info's namespace, and returns it. */
	public Node createElement(MemberInfo info) {
		Document doc = node instanceof Document ? (Document) node : node.getOwnerDocument();
		String ns = info.getNamespaceURI();
		String qName = info.getLocalName();
		if (!ns.isEmpty() && !node.isDefaultNamespace(ns)) {
			String prefix = node.lookupPrefix(ns);
			if (prefix != null)
				qName = prefix + ":" + qName;
		}
		Node child = doc.createElementNS(ns.isEmpty() ? null : ns, qName);
		return node.appendChild(child);
	}

	public int countElement(MemberInfo info) {
		int count = 0;
		if (node != null) {
			for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (memberEqualsNode(info, child))
					count++;
			}
		}
		return count;
	}

	/** Removes every matching child element. */
	public void removeElement(MemberInfo info) {
		Node child;
		while ((child = getElementFirst(info)) != null)
			node.removeChild(child);
	}

	public void removeElementAt(MemberInfo info, int index) {
		Node child = getElementAt(info, index);
		if (child != null)
			node.removeChild(child);
	}

	/** True when node is an element with info's local name in info's namespace. */
	public static boolean memberEqualsNode(MemberInfo info, Node node) {
		if (node == null || node.getNodeType() != Node.ELEMENT_NODE)
			return false;
		String ns = node.getNamespaceURI() == null ? "" : node.getNamespaceURI();
		return info.getLocalName().equals(XmlTreeOperations.localName(node)) && info.getNamespaceURI().equals(ns);
	}
}
