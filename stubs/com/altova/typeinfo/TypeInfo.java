/*
 * Stand-in for the XML data-binding runtime (com.altova.typeinfo): one entry of a binding's type
 * table, kept as given (indices into the binder's tables, which are still being built while these
 * entries are created).
 */
package com.altova.typeinfo;

import com.altova.xml.Xs;

public class TypeInfo {
	final InfoBinderInterface binder;
	final int namespaceIndex;
	final String localName;
	final int baseTypeIndex;
	final int memberBegin;
	final int memberEnd;
	final FacetInfo[] facets;
	/** 0 = no whitespace facet, 1 = preserve, 2 = replace, 3 = collapse. */
	final int whitespace;
	final Xs.Formatter formatter;

	public TypeInfo(InfoBinderInterface binder, int namespaceIndex, String localName, int baseTypeIndex,
			int memberBegin, int memberEnd, FacetInfo[] facets, int whitespace) {
		this(binder, namespaceIndex, localName, baseTypeIndex, memberBegin, memberEnd, facets, whitespace, null);
	}

	public TypeInfo(InfoBinderInterface binder, int namespaceIndex, String localName, int baseTypeIndex,
			int memberBegin, int memberEnd, FacetInfo[] facets, int whitespace, Xs.Formatter formatter) {
		this.binder = binder;
		this.namespaceIndex = namespaceIndex;
		this.localName = localName;
		this.baseTypeIndex = baseTypeIndex;
		this.memberBegin = memberBegin;
		this.memberEnd = memberEnd;
		this.facets = facets;
		this.whitespace = whitespace;
		this.formatter = formatter;
	}
}
