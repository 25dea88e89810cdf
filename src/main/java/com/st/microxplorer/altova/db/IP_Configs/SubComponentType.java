/*
 * Wraps one DOM node as a typed view with four string attributes and a repeating File child
 * element. The constructor hands the node to TypeBase, then builds one accessor per member, each
 * pairing this wrapper with a MemberInfo from IP_Configs_TypeInfo.binder. Attribute accessors read
 * and write through XmlTreeOperations and TypeBase, while the File accessor counts, indexes,
 * appends and removes children and hands out FileType wrappers. All accessors act on the owner's
 * node at call time, so they share it and cache no values.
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

// ******************************************
// Generated type SubComponentType.
// ******************************************
public class SubComponentType extends TypeBase
{
	public MemberAttribute_Csub Csub;
	public MemberAttribute_Cvariant Cvariant;
	public MemberAttribute_Cversion Cversion;
	public MemberAttribute_Description Description;
	public MemberElement_File File;


	public static ComplexType getStaticInfo() // static type information
	{
		return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[15]);  // SubComponentType is the 16th types in the binder.
	}



	public SubComponentType(Node init)
	{
		// Java requires the super call first; the accessors built next keep a reference to this
		// wrapper rather than to the node, and fetch the node on every call.
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers()
	{
		// Indices 79 to 83 run in the same order as the five fields, one member each; shifting one
		// alone would bind an accessor to another member's metadata.
		Csub = new MemberAttribute_Csub(this, IP_Configs_TypeInfo.binder.getMembers()[79]); // 0th member in SubComponentType.
		Cvariant = new MemberAttribute_Cvariant(this, IP_Configs_TypeInfo.binder.getMembers()[80]); // 1th member in SubComponentType.
		Cversion = new MemberAttribute_Cversion(this, IP_Configs_TypeInfo.binder.getMembers()[81]); // 2th member in SubComponentType.
		Description = new MemberAttribute_Description(this, IP_Configs_TypeInfo.binder.getMembers()[82]); // 3th member in SubComponentType.
		File = new MemberElement_File(this, IP_Configs_TypeInfo.binder.getMembers()[83]); // 4th member in SubComponentType.
	}

	/**
	 * Attribute accessor that caches nothing: every call resolves the attribute afresh from the
	 * owner's node via info, so edits made elsewhere to that node show up at once.
	 */
	public static class MemberAttribute_Csub
	{
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Csub(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}

		public String getValue()
		{
			// Looks up the attribute node that info names on the owner's node, then converts that
			// node to a String, again guided by info.
			return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(String value)
		{
			XmlTreeOperations.setValue(owner.getNode(), info, value);
		}

		public boolean exists()
		{
			// Presence test only, separate from getValue: true when owner.getAttribute returns a
			// node for this member.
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

	public static class MemberAttribute_Cvariant
	{
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Cvariant(TypeBase owner, MemberInfo info)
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

	public static class MemberAttribute_Cversion
	{
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Cversion(TypeBase owner, MemberInfo info)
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

	public static class MemberAttribute_Description
	{
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Description(TypeBase owner, MemberInfo info)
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
	 * Accessor for a repeating child element: each call passes info to TypeBase, which picks out
	 * the owner's children for this member, and the resulting nodes come back as FileType
	 * wrappers.
	 */
	public static class MemberElement_File
	{
		protected TypeBase owner;
		protected MemberInfo info;

		public MemberElement_File(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}

		public FileType at(int index)
		{
			// The index goes straight to owner.getElementAt; each call builds a new FileType, so
			// two calls for index 0 give distinct objects over the same node.
			return new FileType(owner.getElementAt(info, index));
		}

		public FileType first()
		{
			return new FileType(owner.getElementFirst(info));
		}

		public FileType last()
		{
			return new FileType(owner.getElementLast(info));
		}

		public FileType append()
		{
			return new FileType(owner.createElement(info));
		}

		public boolean exists()
		{
			// Compares count() with 0, so zero children gives false and one or more gives true.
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
	        return new MemberElement_File_Iterator(this);
	    }

		public static class MemberElement_File_Iterator implements Iterator
		{
			public MemberElement_File_Iterator(MemberElement_File member)
			{
				this.member = member;
				// The cursor starts at the first child for this member; if there is none it is
				// null and hasNext returns false at once.
				nextNode = member.owner.getElementFirst(member.info);
			}

			public boolean hasNext()
			{
				// Skips siblings for which memberEqualsNode is false: with children File, a node
				// of another member, File, the first call returns true on the first File, next
				// moves to the other node, and the second call steps past it to the second File.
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
				// Wraps whatever nextNode holds, so callers must call hasNext first; that call
				// moves the cursor onto a matching sibling.
				Object current = new FileType(nextNode);

				nextNode = nextNode.getNextSibling();

				return current;
			}

			public void remove()
			{
				// not implemented
			}

			private Node nextNode;
			private MemberElement_File member;
		}

		public Element getInfo()
		{
			return new Element(info);
		}
	}
}
