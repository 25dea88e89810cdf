/*
 * Wraps a DOM node as a bound type with two attributes, Name and ReturnHAL, and a repeatable
 * MethodArg child element, each resolved from IP_Configs_TypeInfo.binder tables at construction.
 * The attribute wrappers read and write the owner's node only when called. The element wrapper
 * hands out new MethodArgType objects around the children it finds, and its iterator walks
 * siblings starting from the first matching child.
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

public class CallLibMethodType extends TypeBase {
	public static ComplexType getStaticInfo() {
		return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[9]); 
	}

	public CallLibMethodType(Node init) {
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers() {
		// Member entries 70 to 72 are taken by position; each wrapper keeps this object as owner,
		// so all three act on the same node.
		Name = new MemberAttribute_Name(this, IP_Configs_TypeInfo.binder.getMembers()[70]); 
		ReturnHAL = new MemberAttribute_ReturnHAL(this, IP_Configs_TypeInfo.binder.getMembers()[71]); 
		MethodArg = new MemberElement_MethodArg(this, IP_Configs_TypeInfo.binder.getMembers()[72]); 
	}

	public MemberAttribute_Name Name;
	public static class MemberAttribute_Name {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Name(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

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

	public MemberAttribute_ReturnHAL ReturnHAL;
	public static class MemberAttribute_ReturnHAL {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_ReturnHAL(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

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

	public MemberElement_MethodArg MethodArg;
	public static class MemberElement_MethodArg {
		protected TypeBase owner;
		protected MemberInfo info;

		public MemberElement_MethodArg(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * at, first and last wrap whatever node the owner finds for this member in a fresh
		 * MethodArgType on each call; append creates a new child element first and then wraps it.
		 */
		public com.st.microxplorer.altova.db.IP_Configs.MethodArgType at(int index) {
			return new com.st.microxplorer.altova.db.IP_Configs.MethodArgType(owner.getElementAt(info, index));
		}

		public com.st.microxplorer.altova.db.IP_Configs.MethodArgType first() {
			return new com.st.microxplorer.altova.db.IP_Configs.MethodArgType(owner.getElementFirst(info));
		}

		public com.st.microxplorer.altova.db.IP_Configs.MethodArgType last() {
			return new com.st.microxplorer.altova.db.IP_Configs.MethodArgType(owner.getElementLast(info));
		}

		public com.st.microxplorer.altova.db.IP_Configs.MethodArgType append() {
			return new com.st.microxplorer.altova.db.IP_Configs.MethodArgType(owner.createElement(info));
		}

		public boolean exists() {
			// True as soon as count reports one or more children of this member.
			return count() > 0;
		}

		public int count() {
			return owner.countElement(info); 
		}

		public void remove() {
			owner.removeElement(info);
		}

		public void removeAt(int index) {
			owner.removeElementAt(info, index);
		}

		/**
		 * Each call returns a new iterator starting at the first matching child, so separate loops
		 * never share position.
		 */
		public Iterator iterator() {
			return new MemberElement_MethodArg_Iterator(this);
		}

		public Element getInfo() {
			return new Element(info);
		}

		public static class MemberElement_MethodArg_Iterator implements Iterator {
			private MemberElement_MethodArg member;
			private Node nextNode;

			public MemberElement_MethodArg_Iterator(MemberElement_MethodArg member) {
				this.member = member;
				nextNode = member.owner.getElementFirst(member.info);
			}

			@Override
			public boolean hasNext() {
				// Skips siblings that do not match this member and stops on a match without
				// consuming it, so calling hasNext twice in a row is harmless.
				while (nextNode != null) {
					if (TypeBase.memberEqualsNode(member.info, nextNode)) {
						return true;
					}

					nextNode = nextNode.getNextSibling();
				}

				return false;
			}

			@Override
			public Object next() {
				// Wraps the current node and steps to its next sibling without checking it, so
				// hasNext must run before every next to land on a matching child.
				com.st.microxplorer.altova.db.IP_Configs.MethodArgType nx = new com.st.microxplorer.altova.db.IP_Configs.MethodArgType(nextNode);
				nextNode = nextNode.getNextSibling();
				return nx; 
			}

			/**
			 * Does nothing; children are removed through remove or removeAt on the member wrapper.
			 */
			@Override
			public void remove() {
			}
		}
	}

}
