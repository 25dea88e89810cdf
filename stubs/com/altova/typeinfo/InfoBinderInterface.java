/*
 * Stand-in for the XML data-binding runtime (com.altova.typeinfo): the interface through which a
 * generated *_TypeInfo class hands out its namespace, type and member tables.
 */
package com.altova.typeinfo;

public interface InfoBinderInterface {
	NamespaceInfo[] getNamespaces();

	TypeInfo[] getTypes();

	MemberInfo[] getMembers();
}
