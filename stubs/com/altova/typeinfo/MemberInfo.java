/*
 * Stand-in for the XML data-binding runtime (com.altova.typeinfo): one entry of a binding's member
 * table. flags 0 = child element (namespace-qualified), flags 2 = attribute, or the node's own text
 * when the local name is empty. maxOccurs -1 = unbounded.
 */
package com.altova.typeinfo;

public class MemberInfo {
	final InfoBinderInterface binder;
	final String namespaceURI;
	final String localName;
	final int containingTypeIndex;
	final int dataTypeIndex;
	final int flags;
	final int minOccurs;
	final int maxOccurs;

	public MemberInfo(InfoBinderInterface binder, String namespaceURI, String localName, int containingTypeIndex,
			int dataTypeIndex, int flags, int minOccurs, int maxOccurs) {
		this.binder = binder;
		this.namespaceURI = namespaceURI;
		this.localName = localName;
		this.containingTypeIndex = containingTypeIndex;
		this.dataTypeIndex = dataTypeIndex;
		this.flags = flags;
		this.minOccurs = minOccurs;
		this.maxOccurs = maxOccurs;
	}

	/** Namespace of the element or attribute; "" when unqualified. */
	public String getNamespaceURI() {
		return namespaceURI == null ? "" : namespaceURI;
	}

	public String getLocalName() {
		return localName;
	}

	/** True for the member standing for the node's own simple content. */
	public boolean isValue() {
		return flags == 2 && localName.isEmpty();
	}
}
