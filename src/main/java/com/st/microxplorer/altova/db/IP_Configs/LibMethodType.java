/*
 * Wraps one DOM element node as a typed view with two string attributes, two boolean attributes
 * and one repeatable child-element list. The constructor passes the node to TypeBase, then builds
 * each accessor with this instance as owner and one MemberInfo from the shared binder table, slots
 * 44 through 48. Attribute accessors convert through XmlTreeOperations on every call, using
 * castToBool for the boolean ones. The Argument list wraps each child node it finds in a new
 * ArgumentType. Nothing is cached, so each call sees the node as it currently stands.
 */
package com.st.microxplorer.altova.db.IP_Configs;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;
import com.altova.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Node;


public class LibMethodType extends TypeBase
{


	public static ComplexType getStaticInfo()
	{
		// A fresh ComplexType over entry 5 of the binder's type table on every call.
		return new ComplexType( IP_Configs_TypeInfo.binder.getTypes()[5]);
	}


	public LibMethodType(Node init)
	{
		super(init);

		instantiateMembers();
	}


	private void instantiateMembers()
	{

		// Slots 44 to 47 are the attributes and slot 48 is the Argument element; these indices
		// must match the binder's member table.
		Name = new MemberAttribute_Name( this, IP_Configs_TypeInfo.binder.getMembers()[44] );
		Comment = new MemberAttribute_Comment( this, IP_Configs_TypeInfo.binder.getMembers()[45] );
		Optimizable = new MemberAttribute_Optimizable( this, IP_Configs_TypeInfo.binder.getMembers()[46] );
		isCallBackMethod = new MemberAttribute_isCallBackMethod( this, IP_Configs_TypeInfo.binder.getMembers()[47] );

		Argument = new MemberElement_Argument(this, IP_Configs_TypeInfo.binder.getMembers()[48]);

	}


	public MemberAttribute_Name Name;


	public static class MemberAttribute_Name
	{

		public MemberAttribute_Name(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}

		public String getValue()
		{
			return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info),info);
		}

		public void setValue(String value)
		{
			XmlTreeOperations.setValue(owner.getNode(), info, value);
		}


		public boolean exists()
		{
			return owner.getAttribute( info ) != null;
		}

		public void remove()
		{
			owner.removeAttribute(info);
		}

		public Attribute getInfo()
		{
			return new Attribute(info);
		}


		private TypeBase owner;
		private MemberInfo info;
	}

	public MemberAttribute_Comment Comment;


	public static class MemberAttribute_Comment
	{

		public MemberAttribute_Comment(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}

		public String getValue()
		{
			return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info),info);
		}

		public void setValue(String value)
		{
			XmlTreeOperations.setValue(owner.getNode(), info, value);
		}


		public boolean exists()
		{
			return owner.getAttribute( info ) != null;
		}

		public void remove()
		{
			owner.removeAttribute(info);
		}

		public Attribute getInfo()
		{
			return new Attribute(info);
		}


		private TypeBase owner;
		private MemberInfo info;
	}

	public MemberAttribute_Optimizable Optimizable;


	/**
	 * Unlike Name and Comment, this accessor reads and writes a boolean. castToBool converts the
	 * found attribute using the member metadata, and setValue calls the boolean overload of
	 * XmlTreeOperations.setValue.
	 */
	public static class MemberAttribute_Optimizable
	{

		public MemberAttribute_Optimizable(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}

		public boolean getValue()
		{
			return XmlTreeOperations.castToBool(XmlTreeOperations.findAttribute(owner.getNode(), info),info);
		}

		public void setValue(boolean value)
		{
			XmlTreeOperations.setValue(owner.getNode(), info, value);
		}


		public boolean exists()
		{
			// exists() is the way to detect an absent attribute, since getValue returns a
			// primitive boolean that cannot be null.
			return owner.getAttribute( info ) != null;
		}

		public void remove()
		{
			owner.removeAttribute(info);
		}

		public Attribute getInfo()
		{
			return new Attribute(info);
		}


		private TypeBase owner;
		private MemberInfo info;
	}

	public MemberAttribute_isCallBackMethod isCallBackMethod;


	/**
	 * Same boolean pattern as MemberAttribute_Optimizable, bound to slot 47.
	 */
	public static class MemberAttribute_isCallBackMethod
	{

		public MemberAttribute_isCallBackMethod(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}

		public boolean getValue()
		{
			return XmlTreeOperations.castToBool(XmlTreeOperations.findAttribute(owner.getNode(), info),info);
		}

		public void setValue(boolean value)
		{
			XmlTreeOperations.setValue(owner.getNode(), info, value);
		}


		public boolean exists()
		{
			return owner.getAttribute( info ) != null;
		}

		public void remove()
		{
			owner.removeAttribute(info);
		}

		public Attribute getInfo()
		{
			return new Attribute(info);
		}


		private TypeBase owner;
		private MemberInfo info;
	}


	public MemberElement_Argument Argument;


	/**
	 * List view over the Argument children. It delegates every operation to the owner with slot
	 * 48's MemberInfo and wraps each node found in a new ArgumentType.
	 */
	public static class MemberElement_Argument
	{

		public MemberElement_Argument(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}

		public ArgumentType at(int index)
		{
			return new ArgumentType(owner.getElementAt(info, index));
		}

		public ArgumentType first()
		{
			return new ArgumentType(owner.getElementFirst(info));
		}

		public ArgumentType last()
		{
			return new ArgumentType(owner.getElementLast(info));
		}


		public ArgumentType append()
		{
			return new ArgumentType(owner.createElement(info));
		}

		public boolean exists()
		{
			// True when count() is 1 or more, false at 0.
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
			// Each call gives a fresh iterator with its own cursor, starting at the owner's first
			// Argument child.
			return new MemberElement_Argument_Iterator(this);
		}

		public static class MemberElement_Argument_Iterator implements Iterator
		{

			private Node nextNode;
			private MemberElement_Argument member;

			public MemberElement_Argument_Iterator(MemberElement_Argument member)
			{
				this.member = member;
				nextNode = member.owner.getElementFirst(member.info);
			}

			@Override
			public boolean hasNext()
			{
				// Skips siblings that memberEqualsNode rejects and stops on the first accepted one
				// without consuming it; a null cursor ends the loop with false.
				while (nextNode != null)
				{
					if (TypeBase.memberEqualsNode(member.info, nextNode))
						return true;
					nextNode = nextNode.getNextSibling();
				}

				return false;
			}

			@Override
			public Object next()
			{
				// Wraps the cursor unchecked and moves one sibling on, so call hasNext before each
				// next; on a null cursor, getNextSibling throws NullPointerException.
				ArgumentType element = new ArgumentType(nextNode);
				nextNode = nextNode.getNextSibling();
				return element;
			}

			/**
			 * Empty body, so removal through the iterator changes nothing; use remove or removeAt
			 * on the member.
			 */
			@Override
			public void remove()
			{
			}
		}

		public Element getInfo()
		{
			return new Element(info);
		}

		protected TypeBase owner;
		protected MemberInfo info;
	}

}
