/*
 * Wraps one DOM element node as a typed view, with named accessors for six string attributes and
 * five repeatable child-element lists. The constructor hands the node to TypeBase and then builds
 * one accessor object per member. Each accessor holds this instance as its owner and one
 * MemberInfo from the shared IP_Configs_TypeInfo.binder table, slots 26 through 36. Attribute
 * accessors read and write through XmlTreeOperations against owner.getNode(). Element accessors
 * ask the owner to find, count, create or remove children, and wrap each node they get back in its
 * own typed class. Nothing is cached, so every call works on the tree as it currently stands.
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


public class IPType extends TypeBase
{


	/**
	 * Builds a fresh ComplexType on every call from entry 3 of the shared binder's type table, so
	 * two calls give distinct wrapper objects over the same type entry.
	 */
	public static ComplexType getStaticInfo()
	{
		return new ComplexType( IP_Configs_TypeInfo.binder.getTypes()[3]);
	}


	public IPType(Node init)
	{
		// TypeBase receives the node before any accessor exists, and each accessor later reaches
		// that node only through this owner. Without instantiateMembers the public member fields
		// stay null, and a call such as Name.getValue() would throw NullPointerException.
		super(init);

		instantiateMembers();
	}


	private void instantiateMembers()
	{

		// Each accessor is bound to one fixed slot of the binder's member table: attributes use
		// slots 26 to 31 and child elements use 32 to 36, in one unbroken run. Adding or
		// reordering a member means changing these indices to match the table.
		Name = new MemberAttribute_Name( this, IP_Configs_TypeInfo.binder.getMembers()[26] );
		DBVersion = new MemberAttribute_DBVersion( this, IP_Configs_TypeInfo.binder.getMembers()[27] );
		Version = new MemberAttribute_Version( this, IP_Configs_TypeInfo.binder.getMembers()[28] );
		IncludeFile = new MemberAttribute_IncludeFile( this, IP_Configs_TypeInfo.binder.getMembers()[29] );
		CodeTemplate = new MemberAttribute_CodeTemplate( this, IP_Configs_TypeInfo.binder.getMembers()[30] );
		RootFolder = new MemberAttribute_RootFolder( this, IP_Configs_TypeInfo.binder.getMembers()[31] );

		RefConfig = new MemberElement_RefConfig(this, IP_Configs_TypeInfo.binder.getMembers()[32]);

		LibMethod = new MemberElement_LibMethod(this, IP_Configs_TypeInfo.binder.getMembers()[33]);

		RefComponent = new MemberElement_RefComponent(this, IP_Configs_TypeInfo.binder.getMembers()[34]);

		RefConfigFile = new MemberElement_RefConfigFile(this, IP_Configs_TypeInfo.binder.getMembers()[35]);

		RefBspComponent = new MemberElement_RefBspComponent(this, IP_Configs_TypeInfo.binder.getMembers()[36]);

	}


	public MemberAttribute_Name Name;


	/**
	 * Holds no copy of the attribute's value. Every read, write, presence test and removal goes
	 * back to the owner's node with the same MemberInfo, so all of these operations address the
	 * same attribute.
	 */
	public static class MemberAttribute_Name
	{

		public MemberAttribute_Name(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}

		public String getValue()
		{
			// findAttribute locates the attribute on the owner's current node by its metadata, and
			// castToString turns the result into a String using that same metadata. Use exists()
			// when an absent attribute must be told apart from a present one.
			return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info),info);
		}

		public void setValue(String value)
		{
			XmlTreeOperations.setValue(owner.getNode(), info, value);
		}


		public boolean exists()
		{
			// Presence is tested through the owner rather than through XmlTreeOperations, and
			// depends only on whether getAttribute returns a non-null result.
			return owner.getAttribute( info ) != null;
		}

		public void remove()
		{
			owner.removeAttribute(info);
		}

		public Attribute getInfo()
		{
			// A new Attribute is made on each call, so two results are never the same object and
			// should not be compared with ==.
			return new Attribute(info);
		}


		private TypeBase owner;
		private MemberInfo info;
	}

	public MemberAttribute_DBVersion DBVersion;


	/**
	 * Same pattern as MemberAttribute_Name, bound to member slot 27; values are read and written
	 * as strings.
	 */
	public static class MemberAttribute_DBVersion
	{

		public MemberAttribute_DBVersion(TypeBase owner, MemberInfo info)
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

	public MemberAttribute_Version Version;


	/**
	 * Same string attribute pattern, bound to slot 28.
	 */
	public static class MemberAttribute_Version
	{

		public MemberAttribute_Version(TypeBase owner, MemberInfo info)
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

	public MemberAttribute_IncludeFile IncludeFile;


	/**
	 * Same string attribute pattern, bound to slot 29.
	 */
	public static class MemberAttribute_IncludeFile
	{

		public MemberAttribute_IncludeFile(TypeBase owner, MemberInfo info)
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

	public MemberAttribute_CodeTemplate CodeTemplate;


	/**
	 * Same string attribute pattern, bound to slot 30.
	 */
	public static class MemberAttribute_CodeTemplate
	{

		public MemberAttribute_CodeTemplate(TypeBase owner, MemberInfo info)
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

	public MemberAttribute_RootFolder RootFolder;


	/**
	 * Same string attribute pattern, bound to slot 31.
	 */
	public static class MemberAttribute_RootFolder
	{

		public MemberAttribute_RootFolder(TypeBase owner, MemberInfo info)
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


	public MemberElement_RefConfig RefConfig;


	/**
	 * Presents the owner's children that belong to this member as a list. All navigation,
	 * counting, creation and removal is delegated to the owner with this member's MemberInfo. Each
	 * node found is wrapped in a new RefConfigType, so wrappers are never shared between calls.
	 */
	public static class MemberElement_RefConfig
	{

		public MemberElement_RefConfig(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}

		public RefConfigType at(int index)
		{
			// The index is handed to the owner's getElementAt together with the member info, and
			// the wrapper is built around whatever node that returns.
			return new RefConfigType(owner.getElementAt(info, index));
		}

		public RefConfigType first()
		{
			return new RefConfigType(owner.getElementFirst(info));
		}

		public RefConfigType last()
		{
			return new RefConfigType(owner.getElementLast(info));
		}


		public RefConfigType append()
		{
			// createElement adds a new child for this member through the owner, and the returned
			// wrapper points at that new node, so later calls on it work on the new child.
			return new RefConfigType(owner.createElement(info));
		}

		public boolean exists()
		{
			// Derived from count(): 0 gives false, 1 or more gives true.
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
			// Unlike remove(), which hands the owner only the member info, this also passes a
			// position, so a single child can be targeted.
			owner.removeElementAt(info, index);
		}

		public Iterator iterator()
		{
			// Each call makes an independent iterator that starts at the owner's first child for
			// this member; iterators share no cursor.
			return new MemberElement_RefConfig_Iterator(this);
		}

		public static class MemberElement_RefConfig_Iterator implements Iterator
		{

			/**
			 * Cursor into the sibling chain. Between calls it may rest on a sibling that does not
			 * belong to this member, until hasNext moves past it.
			 */
			private Node nextNode;
			private MemberElement_RefConfig member;

			public MemberElement_RefConfig_Iterator(MemberElement_RefConfig member)
			{
				this.member = member;
				nextNode = member.owner.getElementFirst(member.info);
			}

			@Override
			public boolean hasNext()
			{
				// Steps nextNode over siblings that memberEqualsNode rejects and stops on the
				// first accepted one without consuming it, so repeated hasNext calls give the same
				// answer. Example: siblings A (accepted), B (rejected), C (accepted, last). After
				// next returns A, the cursor is on B; hasNext moves it to C and returns true.
				// After next returns C, the cursor is null and hasNext returns false.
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
				// next neither checks nor skips: it wraps the current cursor and moves exactly one
				// sibling on. Call hasNext before every next. Otherwise a rejected sibling can be
				// wrapped, and a null cursor makes getNextSibling throw NullPointerException.
				RefConfigType element = new RefConfigType(nextNode);
				nextNode = nextNode.getNextSibling();
				return element;
			}

			/**
			 * The body is empty, so removing through the iterator leaves the tree unchanged;
			 * children are removed through remove or removeAt on the member.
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

		/**
		 * Read by the nested iterator through member.owner and member.info.
		 */
		protected TypeBase owner;
		protected MemberInfo info;
	}


	public MemberElement_LibMethod LibMethod;


	/**
	 * Same list pattern as MemberElement_RefConfig, bound to slot 33, wrapping each child as
	 * LibMethodType.
	 */
	public static class MemberElement_LibMethod
	{

		public MemberElement_LibMethod(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}

		public LibMethodType at(int index)
		{
			return new LibMethodType(owner.getElementAt(info, index));
		}

		public LibMethodType first()
		{
			return new LibMethodType(owner.getElementFirst(info));
		}

		public LibMethodType last()
		{
			return new LibMethodType(owner.getElementLast(info));
		}


		public LibMethodType append()
		{
			return new LibMethodType(owner.createElement(info));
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
			return new MemberElement_LibMethod_Iterator(this);
		}

		public static class MemberElement_LibMethod_Iterator implements Iterator
		{

			private Node nextNode;
			private MemberElement_LibMethod member;

			public MemberElement_LibMethod_Iterator(MemberElement_LibMethod member)
			{
				this.member = member;
				nextNode = member.owner.getElementFirst(member.info);
			}

			@Override
			public boolean hasNext()
			{
				while (nextNode != null)
				{
					// Same skip-until-accepted loop as the RefConfig iterator; next must follow a
					// true hasNext.
					if (TypeBase.memberEqualsNode(member.info, nextNode))
						return true;
					nextNode = nextNode.getNextSibling();
				}

				return false;
			}

			@Override
			public Object next()
			{
				LibMethodType element = new LibMethodType(nextNode);
				nextNode = nextNode.getNextSibling();
				return element;
			}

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


	public MemberElement_RefComponent RefComponent;


	/**
	 * Same list pattern, bound to slot 34, wrapping children as RefComponentType.
	 */
	public static class MemberElement_RefComponent
	{

		public MemberElement_RefComponent(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}

		public RefComponentType at(int index)
		{
			return new RefComponentType(owner.getElementAt(info, index));
		}

		public RefComponentType first()
		{
			return new RefComponentType(owner.getElementFirst(info));
		}

		public RefComponentType last()
		{
			return new RefComponentType(owner.getElementLast(info));
		}


		public RefComponentType append()
		{
			return new RefComponentType(owner.createElement(info));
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
			return new MemberElement_RefComponent_Iterator(this);
		}

		public static class MemberElement_RefComponent_Iterator implements Iterator
		{

			private Node nextNode;
			private MemberElement_RefComponent member;

			public MemberElement_RefComponent_Iterator(MemberElement_RefComponent member)
			{
				this.member = member;
				nextNode = member.owner.getElementFirst(member.info);
			}

			@Override
			public boolean hasNext()
			{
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
				RefComponentType element = new RefComponentType(nextNode);
				nextNode = nextNode.getNextSibling();
				return element;
			}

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


	public MemberElement_RefConfigFile RefConfigFile;


	/**
	 * Same list pattern, bound to slot 35, wrapping children as RefConfigFileType.
	 */
	public static class MemberElement_RefConfigFile
	{

		public MemberElement_RefConfigFile(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}

		public RefConfigFileType at(int index)
		{
			return new RefConfigFileType(owner.getElementAt(info, index));
		}

		public RefConfigFileType first()
		{
			return new RefConfigFileType(owner.getElementFirst(info));
		}

		public RefConfigFileType last()
		{
			return new RefConfigFileType(owner.getElementLast(info));
		}


		public RefConfigFileType append()
		{
			return new RefConfigFileType(owner.createElement(info));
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
			return new MemberElement_RefConfigFile_Iterator(this);
		}

		public static class MemberElement_RefConfigFile_Iterator implements Iterator
		{

			private Node nextNode;
			private MemberElement_RefConfigFile member;

			public MemberElement_RefConfigFile_Iterator(MemberElement_RefConfigFile member)
			{
				this.member = member;
				nextNode = member.owner.getElementFirst(member.info);
			}

			@Override
			public boolean hasNext()
			{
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
				RefConfigFileType element = new RefConfigFileType(nextNode);
				nextNode = nextNode.getNextSibling();
				return element;
			}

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


	public MemberElement_RefBspComponent RefBspComponent;


	/**
	 * Same list pattern, bound to slot 36, wrapping children as RefBspComponentType; it is the
	 * last member that instantiateMembers fills.
	 */
	public static class MemberElement_RefBspComponent
	{

		public MemberElement_RefBspComponent(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}

		public RefBspComponentType at(int index)
		{
			return new RefBspComponentType(owner.getElementAt(info, index));
		}

		public RefBspComponentType first()
		{
			return new RefBspComponentType(owner.getElementFirst(info));
		}

		public RefBspComponentType last()
		{
			return new RefBspComponentType(owner.getElementLast(info));
		}


		public RefBspComponentType append()
		{
			return new RefBspComponentType(owner.createElement(info));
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
			return new MemberElement_RefBspComponent_Iterator(this);
		}

		public static class MemberElement_RefBspComponent_Iterator implements Iterator
		{

			private Node nextNode;
			private MemberElement_RefBspComponent member;

			public MemberElement_RefBspComponent_Iterator(MemberElement_RefBspComponent member)
			{
				this.member = member;
				nextNode = member.owner.getElementFirst(member.info);
			}

			@Override
			public boolean hasNext()
			{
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
				// Wraps the cursor without checking it, so hasNext must have returned true just
				// before this call.
				RefBspComponentType element = new RefBspComponentType(nextNode);
				nextNode = nextNode.getNextSibling();
				return element;
			}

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
