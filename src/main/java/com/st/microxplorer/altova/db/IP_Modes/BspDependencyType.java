/*
 * Wraps one DOM node as a typed view over five string attributes and no child elements. The
 * constructor passes the node to TypeBase and then builds one accessor per attribute, each pairing
 * this wrapper with a MemberInfo from IP_Modes_TypeInfo.binder. Every accessor reads, writes,
 * tests or removes its attribute on the owner's node at call time, so all five share that node and
 * hold no copies of values.
 */
package com.st.microxplorer.altova.db.IP_Modes;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;

import org.w3c.dom.Node;

// ******************************************
// Generated type BspDependencyType.
// ******************************************
public class BspDependencyType extends TypeBase
{
	public MemberAttribute_Name Name;
	public MemberAttribute_Comment Comment;
	public MemberAttribute_BspIpName BspIpName;
	public MemberAttribute_BspModeName BspModeName;
	public MemberAttribute_ComponentApi ComponentApi;


	public static ComplexType getStaticInfo() // static type information
	{
		// Each call returns a new ComplexType object around the binder's type entry at index 24.
		return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[24]);  // BspDependencyType is the 25th types in the binder.
	}



	public BspDependencyType(Node init)
	{
		// Java requires the super call first; the accessors built next hold this wrapper rather
		// than the node and look the node up on each use.
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers()
	{
		// Indices 133 to 137 map one to one, in order, onto the five fields; changing one alone
		// would attach an accessor to another member's metadata.
		Name = new MemberAttribute_Name(this, IP_Modes_TypeInfo.binder.getMembers()[133]); // 0th member in BspDependencyType.
		Comment = new MemberAttribute_Comment(this, IP_Modes_TypeInfo.binder.getMembers()[134]); // 1th member in BspDependencyType.
		BspIpName = new MemberAttribute_BspIpName(this, IP_Modes_TypeInfo.binder.getMembers()[135]); // 2th member in BspDependencyType.
		BspModeName = new MemberAttribute_BspModeName(this, IP_Modes_TypeInfo.binder.getMembers()[136]); // 3th member in BspDependencyType.
		ComponentApi = new MemberAttribute_ComponentApi(this, IP_Modes_TypeInfo.binder.getMembers()[137]); // 4th member in BspDependencyType.
	}

	/**
	 * Accessor pattern shared by all five nested classes: it keeps only the owner and the member
	 * metadata, so values are never cached and edits made to the node by other code show up at
	 * once.
	 */
	public static class MemberAttribute_Name
	{
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Name(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}

		public String getValue()
		{
			// Looks up this member's attribute node on the owner's node and converts it to a
			// String, using info for both steps.
			return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(String value)
		{
			XmlTreeOperations.setValue(owner.getNode(), info, value);
		}

		public boolean exists()
		{
			// Tests presence through owner.getAttribute and does not go through getValue's
			// conversion.
			return owner.getAttribute(info) != null;
		}

		public void remove()
		{
			// Removes this attribute via the owner; exists() reflects the removal on its next call
			// because nothing is cached.
			owner.removeAttribute(info);
		}

		public Attribute getInfo()
		{
			return new Attribute(info);
		}
	}

	/**
	 * Same pattern as MemberAttribute_Name, bound to binder member 134.
	 */
	public static class MemberAttribute_Comment
	{
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Comment(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}

		public String getValue()
		{
			return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(String value)
		{
			XmlTreeOperations.setValue(owner.getNode(), info, value);
		}

		public boolean exists()
		{
			return owner.getAttribute(info) != null;
		}

		public void remove()
		{
			owner.removeAttribute(info);
		}

		public Attribute getInfo()
		{
			return new Attribute(info);
		}
	}

	/**
	 * Same pattern, bound to member 135.
	 */
	public static class MemberAttribute_BspIpName
	{
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_BspIpName(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}

		public String getValue()
		{
			return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(String value)
		{
			XmlTreeOperations.setValue(owner.getNode(), info, value);
		}

		public boolean exists()
		{
			return owner.getAttribute(info) != null;
		}

		public void remove()
		{
			owner.removeAttribute(info);
		}

		public Attribute getInfo()
		{
			return new Attribute(info);
		}
	}

	/**
	 * Same pattern, bound to member 136.
	 */
	public static class MemberAttribute_BspModeName
	{
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_BspModeName(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}

		public String getValue()
		{
			return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(String value)
		{
			XmlTreeOperations.setValue(owner.getNode(), info, value);
		}

		public boolean exists()
		{
			return owner.getAttribute(info) != null;
		}

		public void remove()
		{
			owner.removeAttribute(info);
		}

		public Attribute getInfo()
		{
			return new Attribute(info);
		}
	}

	/**
	 * Last accessor of the same pattern, bound to member 137.
	 */
	public static class MemberAttribute_ComponentApi
	{
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_ComponentApi(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}

		public String getValue()
		{
			return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(String value)
		{
			XmlTreeOperations.setValue(owner.getNode(), info, value);
		}

		public boolean exists()
		{
			return owner.getAttribute(info) != null;
		}

		public void remove()
		{
			owner.removeAttribute(info);
		}

		public Attribute getInfo()
		{
			return new Attribute(info);
		}
	}
}
