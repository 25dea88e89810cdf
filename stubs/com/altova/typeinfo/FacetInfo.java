/*
 * Stand-in for the XML data-binding runtime (com.altova.typeinfo): one schema facet (whitespace,
 * minLength, pattern, ...) of a simple type, as listed in a binding's type table.
 */
package com.altova.typeinfo;

public class FacetInfo {
	final Object owner;
	final String facetName;
	final String value;
	final int intValue;

	public FacetInfo(Object owner, String facetName, String value, int intValue) {
		this.owner = owner;
		this.facetName = facetName;
		this.value = value;
		this.intValue = intValue;
	}
}
