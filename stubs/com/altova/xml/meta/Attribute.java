/*
 * Stand-in for the XML data-binding runtime (com.altova.xml.meta): schema metadata of an attribute
 * member, as returned by a MemberAttribute_*.getInfo().
 */
package com.altova.xml.meta;

import com.altova.typeinfo.MemberInfo;

public class Attribute {
	final MemberInfo memberInfo;

	public Attribute(MemberInfo memberInfo) {
		this.memberInfo = memberInfo;
	}
}
