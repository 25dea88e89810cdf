/*
 * Wraps one DOM node as a typed view with two string attributes and two repeating child elements,
 * whose items come back as SpecificParameterType and PinSignalType wrappers. The constructor hands
 * the node to TypeBase, then instantiateMembers pairs each accessor with this wrapper and a
 * MemberInfo from IP_Modes_TypeInfo.binder. Element accessors count, index, append and remove
 * children through TypeBase, and each offers an iterator that walks siblings from the first match.
 * No accessor caches values; all act on the owner's node at call time.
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
// Generated type GPIO_PinType.
// ******************************************
public class GPIO_PinType extends TypeBase
{
	public MemberAttribute_Name Name;
	public MemberAttribute_PortName PortName;
	public MemberElement_SpecificParameter SpecificParameter;
	public MemberElement_PinSignal PinSignal;


	public static ComplexType getStaticInfo() // static type information
	{
		return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[12]);  // GPIO_PinType is the 13th types in the binder.
	}



	public GPIO_PinType(Node init)
	{
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers()
	{
		// Indices 82 to 85 follow the field order one to one; the element accessors at 84 and 85
		// must get the entries for their own child elements, or their lookups select the wrong
		// children.
		Name = new MemberAttribute_Name(this, IP_Modes_TypeInfo.binder.getMembers()[82]); // 0th member in GPIO_PinType.
		PortName = new MemberAttribute_PortName(this, IP_Modes_TypeInfo.binder.getMembers()[83]); // 1th member in GPIO_PinType.
		SpecificParameter = new MemberElement_SpecificParameter(this, IP_Modes_TypeInfo.binder.getMembers()[84]); // 2th member in GPIO_PinType.
		PinSignal = new MemberElement_PinSignal(this, IP_Modes_TypeInfo.binder.getMembers()[85]); // 3th member in GPIO_PinType.
	}

	/**
	 * Attribute accessor with no cached value; each call resolves the attribute from the owner's
	 * node via info.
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
			return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(String value)
		{
			XmlTreeOperations.setValue(owner.getNode(), info, value);
		}

		public boolean exists()
		{
			// True when owner.getAttribute finds the attribute, independent of what getValue would
			// convert it to.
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

	public static class MemberAttribute_PortName
	{
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_PortName(TypeBase owner, MemberInfo info)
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
	 * Repeating-child accessor: its methods hand info, and an index where one is needed, to
	 * TypeBase and wrap the returned nodes in SpecificParameterType.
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
			// Each call builds a new wrapper, so at(0) twice yields two objects over one node; the
			// index is passed on here without a range check.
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
			return new SpecificParameterType(owner.createElement(info));
		}

		public boolean exists()
		{
			// Defined as count() > 0: zero children gives false, one or more gives true.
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
			// Removes a single child by index, whereas remove() above passes no index and acts on
			// the member as a whole.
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
				// Starts the cursor at the first SpecificParameter child; with none, it is null
				// and hasNext returns false immediately.
				nextNode = member.owner.getElementFirst(member.info);
			}

			public boolean hasNext()
			{
				// Advances past siblings that memberEqualsNode rejects and stops on the next
				// match, leaving nextNode there for next().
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
				// Wraps the node the cursor holds without checking it, then steps to the plain
				// next sibling, so hasNext must run before each next to put the cursor on a match.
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

	/**
	 * Same layout as MemberElement_SpecificParameter, but bound to member 85 and yielding
	 * PinSignalType wrappers.
	 */
	public static class MemberElement_PinSignal
	{
		protected TypeBase owner;
		protected MemberInfo info;

		public MemberElement_PinSignal(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}

		public PinSignalType at(int index)
		{
			return new PinSignalType(owner.getElementAt(info, index));
		}

		public PinSignalType first()
		{
			return new PinSignalType(owner.getElementFirst(info));
		}

		public PinSignalType last()
		{
			return new PinSignalType(owner.getElementLast(info));
		}

		public PinSignalType append()
		{
			return new PinSignalType(owner.createElement(info));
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
	        return new MemberElement_PinSignal_Iterator(this);
	    }

		public static class MemberElement_PinSignal_Iterator implements Iterator
		{
			public MemberElement_PinSignal_Iterator(MemberElement_PinSignal member)
			{
				this.member = member;
				nextNode = member.owner.getElementFirst(member.info);
			}

			public boolean hasNext()
			{
				while( nextNode != null )
				{
					// The filter matters because the cursor moves by plain sibling links and can
					// land on children of other members, such as SpecificParameter elements.
					if( TypeBase.memberEqualsNode(member.info, nextNode) )
						return true;

					nextNode = nextNode.getNextSibling();
				}

				return false;
			}

			public Object next()
			{
				Object current = new PinSignalType(nextNode);

				nextNode = nextNode.getNextSibling();

				return current;
			}

			public void remove()
			{
				// not implemented
			}

			/**
			 * nextNode is the iterator's only state, so separate iterator() calls produce
			 * independent cursors.
			 */
			private Node nextNode;
			private MemberElement_PinSignal member;
		}

		public Element getInfo()
		{
			return new Element(info);
		}
	}
}
