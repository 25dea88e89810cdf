/*
 * Wraps one DOM node as a typed view with two string attributes and a repeating child element
 * returned as SpecificParameterType wrappers. The constructor passes the node to TypeBase, then
 * binds each accessor to this wrapper and a MemberInfo from IP_Modes_TypeInfo.binder. Every
 * accessor works on the owner's node when called and caches nothing, so a change made through one
 * accessor is seen by the others.
 */
package com.st.microxplorer.altova.db.IP_Modes;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;
import com.altova.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Node;

// ******************************************
// Generated type GPIO_PortType.
// ******************************************
public class GPIO_PortType extends TypeBase
{
	public MemberAttribute_Name Name;
	public MemberAttribute_ClockEnableMode ClockEnableMode;
	public MemberElement_SpecificParameter SpecificParameter;


	public static ComplexType getStaticInfo() // static type information
	{
		// Hands back a new ComplexType on each call, so comparing results by identity tells
		// nothing.
		return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[15]);  // GPIO_PortType is the 16th types in the binder.
	}



	public GPIO_PortType(Node init)
	{
		// The super call must come first in Java; the accessors then keep this wrapper, not the
		// node, and fetch the node on each use.
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers()
	{
		// Indices 92 to 94 must stay aligned with the binder's member order for this type; a
		// mismatch would tie an accessor to another member's metadata.
		Name = new MemberAttribute_Name(this, IP_Modes_TypeInfo.binder.getMembers()[92]); // 0th member in GPIO_PortType.
		ClockEnableMode = new MemberAttribute_ClockEnableMode(this, IP_Modes_TypeInfo.binder.getMembers()[93]); // 1th member in GPIO_PortType.
		SpecificParameter = new MemberElement_SpecificParameter(this, IP_Modes_TypeInfo.binder.getMembers()[94]); // 2th member in GPIO_PortType.
	}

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
			// Finds the attribute named by info on the owner's node and converts it to a String
			// using the same info.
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

	public static class MemberAttribute_ClockEnableMode
	{
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_ClockEnableMode(TypeBase owner, MemberInfo info)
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
	 * Child element accessor: TypeBase selects the owner's children for this member from info, and
	 * the nodes come back wrapped as SpecificParameterType.
	 */
	public static class MemberElement_SpecificParameter
	{
		protected TypeBase owner;
		protected MemberInfo info;

		public MemberElement_SpecificParameter(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}

		public SpecificParameterType at(int index)
		{
			return new SpecificParameterType(owner.getElementAt(info, index));
		}

		public SpecificParameterType first()
		{
			return new SpecificParameterType(owner.getElementFirst(info));
		}

		public SpecificParameterType last()
		{
			return new SpecificParameterType(owner.getElementLast(info));
		}

		public SpecificParameterType append()
		{
			// Adds a child through owner.createElement and wraps it, so the caller can fill in the
			// new SpecificParameterType straight away.
			return new SpecificParameterType(owner.createElement(info));
		}

		public boolean exists()
		{
			return count() > 0;
		}

		public int count()
		{
			return owner.countElement(info);
		}

		public void remove()
		{
			owner.removeElement(info);
		}

		public void removeAt(int index)
		{
			owner.removeElementAt(info, index);
		}

	    public Iterator iterator()
	    {
	        return new MemberElement_SpecificParameter_Iterator(this);
	    }

		public static class MemberElement_SpecificParameter_Iterator implements Iterator
		{
			public MemberElement_SpecificParameter_Iterator(MemberElement_SpecificParameter member)
			{
				this.member = member;
				nextNode = member.owner.getElementFirst(member.info);
			}

			public boolean hasNext()
			{
				// With children SpecificParameter, a node of another member, SpecificParameter,
				// the first call returns true at once, next moves the cursor onto the other node,
				// and the second call skips it before returning true.
				while( nextNode != null )
				{
					if( TypeBase.memberEqualsNode(member.info, nextNode) )
						return true;

					nextNode = nextNode.getNextSibling();
				}

				return false;
			}

			public Object next()
			{
				// The cursor is not checked here; hasNext must run first so that nextNode sits on
				// a matching child.
				Object current = new SpecificParameterType(nextNode);

				nextNode = nextNode.getNextSibling();

				return current;
			}

			public void remove()
			{
				// not implemented
			}

			private Node nextNode;
			private MemberElement_SpecificParameter member;
		}

		public Element getInfo()
		{
			return new Element(info);
		}
	}
}
