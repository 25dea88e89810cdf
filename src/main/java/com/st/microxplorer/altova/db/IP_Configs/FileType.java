/*
 * Wraps a DOM node as the bound type at entry 2 of the binder's type table. It exposes five
 * attributes, Name, Category, Version, Condition and ComponentName, each through its own accessor
 * built from member entries 21 to 25. Every accessor holds this object as owner and reads the node
 * only when called, so all five act on whatever node the type wraps, and none caches a value.
 */
package com.st.microxplorer.altova.db.IP_Configs;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;

import org.w3c.dom.Node;

public class FileType extends TypeBase {
	public static ComplexType getStaticInfo() {
		return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[2]); 
	}

	public FileType(Node init) {
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers() {
		// The entries are picked by fixed position, so a shifted index would bind an accessor to a
		// different member of the table.
		Name = new MemberAttribute_Name(this, IP_Configs_TypeInfo.binder.getMembers()[21]); 
		Category = new MemberAttribute_Category(this, IP_Configs_TypeInfo.binder.getMembers()[22]); 
		Version = new MemberAttribute_Version(this, IP_Configs_TypeInfo.binder.getMembers()[23]); 
		Condition = new MemberAttribute_Condition(this, IP_Configs_TypeInfo.binder.getMembers()[24]); 
		ComponentName = new MemberAttribute_ComponentName(this, IP_Configs_TypeInfo.binder.getMembers()[25]); 
	}

	public MemberAttribute_Name Name;
	public static class MemberAttribute_Name {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Name(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Finds the attribute on the owner's node using the member info, then passes it with the
		 * same info to castToString to get the String.
		 */
		public String getValue() {
			return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		/**
		 * Writes onto the owner's node through XmlTreeOperations using this member's info.
		 */
		public void setValue(String value) {
			XmlTreeOperations.setValue(owner.getNode(), info, value);
		}

		/**
		 * True only when owner.getAttribute returns a non-null result for this member.
		 */
		public boolean exists() {
			return owner.getAttribute(info) != null;
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		/**
		 * Builds a new Attribute around the member info on each call.
		 */
		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	public MemberAttribute_Category Category;
	public static class MemberAttribute_Category {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Category(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Same lookup as Name.getValue, but with the Category info, so it reads a different
		 * attribute of the same node.
		 */
		public String getValue() {
			return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(String value) {
			XmlTreeOperations.setValue(owner.getNode(), info, value);
		}

		public boolean exists() {
			return owner.getAttribute(info) != null;
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	public MemberAttribute_Version Version;
	public static class MemberAttribute_Version {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Version(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Uses the Version member info; the value comes back as a String via castToString, like
		 * the other attributes.
		 */
		public String getValue() {
			return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(String value) {
			XmlTreeOperations.setValue(owner.getNode(), info, value);
		}

		public boolean exists() {
			return owner.getAttribute(info) != null;
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	public MemberAttribute_Condition Condition;
	public static class MemberAttribute_Condition {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Condition(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Reads the Condition attribute on the same node by its own member info.
		 */
		public String getValue() {
			return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(String value) {
			XmlTreeOperations.setValue(owner.getNode(), info, value);
		}

		public boolean exists() {
			return owner.getAttribute(info) != null;
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	public MemberAttribute_ComponentName ComponentName;
	public static class MemberAttribute_ComponentName {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_ComponentName(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Reads the ComponentName attribute; when it is absent, exists reports false.
		 */
		public String getValue() {
			return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(String value) {
			XmlTreeOperations.setValue(owner.getNode(), info, value);
		}

		public boolean exists() {
			return owner.getAttribute(info) != null;
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		/**
		 * Like the other accessors, it returns a fresh Attribute on each call.
		 */
		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

}
