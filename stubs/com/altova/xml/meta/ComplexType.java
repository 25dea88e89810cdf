/*
 * Stand-in for the XML data-binding runtime (com.altova.xml.meta): schema metadata of a complex
 * type, as returned by a binding class's getStaticInfo().
 */
package com.altova.xml.meta;

import com.altova.typeinfo.TypeInfo;

public class ComplexType {
	final TypeInfo typeInfo;

	public ComplexType(TypeInfo typeInfo) {
		this.typeInfo = typeInfo;
	}
}
