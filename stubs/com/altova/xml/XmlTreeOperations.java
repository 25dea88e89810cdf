/*
 * Stand-in for the XML data-binding runtime (com.altova.xml.XmlTreeOperations): reads and writes
 * the attribute values and text content that a MemberInfo describes on a DOM node, parsing and
 * formatting the XML Schema lexical forms of string, boolean, int and double.
 */
package com.altova.xml;

import com.altova.typeinfo.MemberInfo;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlTreeOperations {
	static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";

	static String localName(Node node) {
		String name = node.getLocalName();
		if (name == null) {
			// node created without namespace awareness: drop the prefix
			name = node.getNodeName();
			name = name.substring(name.indexOf(':') + 1);
		}
		return name;
	}

	/** The unqualified attribute named by info on node, or null. */
	public static Node findAttribute(Node node, MemberInfo info) {
		if (!(node instanceof Element))
			return null;
		Element element = (Element) node;
		String ns = info.getNamespaceURI().isEmpty() ? null : info.getNamespaceURI();
		Node attr = element.getAttributeNodeNS(ns, info.getLocalName());
		if (attr == null && ns == null)
			attr = element.getAttributeNode(info.getLocalName());
		return attr;
	}

	/** Value of an attribute node or text content of an element; null for an absent node. */
	public static String castToString(Node node, MemberInfo info) {
		if (node == null)
			return null;
		return node.getTextContent();
	}

	public static boolean castToBool(Node node, MemberInfo info) {
		String value = castToString(node, info);
		if (value == null)
			return false;
		value = value.trim();
		if (value.equals("true") || value.equals("1"))
			return true;
		if (value.equals("false") || value.equals("0"))
			return false;
		throw new IllegalArgumentException("'" + value + "' is not a valid xs:boolean for " + info.getLocalName());
	}

	public static int castToInt(Node node, MemberInfo info) {
		String value = castToString(node, info);
		if (value == null)
			return 0;
		value = value.trim();
		return Integer.parseInt(value.startsWith("+") ? value.substring(1) : value);
	}

	public static double castToDouble(Node node, MemberInfo info) {
		String value = castToString(node, info);
		if (value == null)
			return 0.0;
		value = value.trim();
		if (value.equals("INF"))
			return Double.POSITIVE_INFINITY;
		if (value.equals("-INF"))
			return Double.NEGATIVE_INFINITY;
		return Double.parseDouble(value);
	}

	/** Sets the attribute named by info, or the node's text when info is the value member. */
	public static void setValue(Node node, MemberInfo info, String value) {
		if (info.isValue()) {
			node.setTextContent(value);
		} else {
			String ns = info.getNamespaceURI().isEmpty() ? null : info.getNamespaceURI();
			((Element) node).setAttributeNS(ns, info.getLocalName(), value);
		}
	}

	public static void setValue(Node node, MemberInfo info, boolean value) {
		setValue(node, info, value ? "true" : "false");
	}

	public static void setValue(Node node, MemberInfo info, double value) {
		String text;
		if (Double.isNaN(value))
			text = "NaN";
		else if (Double.isInfinite(value))
			text = value > 0 ? "INF" : "-INF";
		else if (value == Math.rint(value) && Math.abs(value) < 1e15)
			text = Long.toString((long) value);
		else
			text = Double.toString(value);
		setValue(node, info, text);
	}

	/**
	 * Sets attribute attrQName (in attrNamespaceURI) to the QName of valueLocalName in
	 * valueNamespaceURI, declaring the prefixes both need when they are not yet in scope.
	 */
	public static void setAttribute(Node node, String attrNamespaceURI, String attrQName, String valueNamespaceURI,
			String valueLocalName) {
		Element element = (Element) node;
		int colon = attrQName.indexOf(':');
		if (colon > 0 && element.lookupNamespaceURI(attrQName.substring(0, colon)) == null)
			element.setAttributeNS(XMLNS_NS, "xmlns:" + attrQName.substring(0, colon), attrNamespaceURI);
		String value = valueLocalName;
		if (!element.isDefaultNamespace(valueNamespaceURI)) {
			String prefix = element.lookupPrefix(valueNamespaceURI);
			if (prefix == null) {
				prefix = "xs";
				element.setAttributeNS(XMLNS_NS, "xmlns:" + prefix, valueNamespaceURI);
			}
			value = prefix + ":" + valueLocalName;
		}
		element.setAttributeNS(attrNamespaceURI, attrQName, value);
	}
}
