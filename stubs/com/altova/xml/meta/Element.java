/*
 * Stand-in for the XML data-binding runtime (com.altova.xml.meta): schema metadata of a child
 * element member, as returned by a MemberElement_*.getInfo().
 */
package com.altova.xml.meta;

import com.altova.typeinfo.MemberInfo;

public class Element {
	final MemberInfo memberInfo;

	public Element(MemberInfo memberInfo) {
		this.memberInfo = memberInfo;
	}
}
