/*
 * Stand-in for the XML data-binding runtime (com.altova.typeinfo): one namespace of a binding's
 * type table, with the half-open range of type indices it owns.
 */
package com.altova.typeinfo;

public class NamespaceInfo {
	final InfoBinderInterface binder;
	final String namespaceURI;
	final String prefix;
	final int firstType;
	final int endType;

	public NamespaceInfo(InfoBinderInterface binder, String namespaceURI, String prefix, int firstType, int endType) {
		this.binder = binder;
		this.namespaceURI = namespaceURI;
		this.prefix = prefix;
		this.firstType = firstType;
		this.endType = endType;
	}
}
