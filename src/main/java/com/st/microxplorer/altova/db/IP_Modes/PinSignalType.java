/*
 * Wraps one PinSignalType element from the IP_Modes schema: a Name attribute plus repeated
 * SpecificParameter and RemapBlock child elements. The constructor passes the node to TypeBase and
 * then binds each accessor to this owner, with a MemberInfo looked up by index in
 * IP_Modes_TypeInfo.binder. Attribute reads and writes go to the owner's node. Child lists are
 * counted, indexed, appended and removed through the owner, and each child is returned as a new
 * SpecificParameterType or RemapBlockType wrapper over the same DOM node.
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

public class PinSignalType extends TypeBase {
    public MemberAttribute_Name Name;
    public MemberElement_SpecificParameter SpecificParameter;
    public MemberElement_RemapBlock RemapBlock;

    public static ComplexType getStaticInfo() {
        // Type index 13 must match this class's entry in the binder's type table.
        return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[13]);
    }

    public PinSignalType(Node init) {
        super(init);
        instantiateMembers();
    }

    private void instantiateMembers() {
        // Member indices 86 to 88 follow the field order. A mismatch with the binder would bind an
        // accessor to a different member.
        Name = new MemberAttribute_Name(this, IP_Modes_TypeInfo.binder.getMembers()[86]);
        SpecificParameter = new MemberElement_SpecificParameter(this, IP_Modes_TypeInfo.binder.getMembers()[87]);
        RemapBlock = new MemberElement_RemapBlock(this, IP_Modes_TypeInfo.binder.getMembers()[88]);
    }

    /**
     * Holds no value itself: getValue, setValue, exists and remove all act on the owner's node
     * each time they are called.
     */
    public static class MemberAttribute_Name {
        private TypeBase owner;
        private MemberInfo info;

        public MemberAttribute_Name(TypeBase owner, MemberInfo info) {
            this.owner = owner;
            this.info = info;
        }

        public String getValue() {
            // Converts the attribute found on the current node using this member's type info. Use
            // exists() to tell whether a Name attribute is present at all.
            return XmlTreeOperations.castToString(
                    XmlTreeOperations.findAttribute(owner.getNode(), info), info);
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

    /**
     * Accessor for the repeated SpecificParameter children. Positions given to at and removeAt are
     * passed to the owner together with this member's info.
     */
    public static class MemberElement_SpecificParameter {
        protected TypeBase owner;
        protected MemberInfo info;

        public static class MemberElement_SpecificParameter_Iterator implements Iterator {
            private Node nextNode;
            private MemberElement_SpecificParameter member;

            public MemberElement_SpecificParameter_Iterator(MemberElement_SpecificParameter member) {
                this.member = member;
                nextNode = member.owner.getElementFirst(member.info);
            }

            /**
             * Skips siblings that are not SpecificParameter elements. Because next() does not
             * filter, each next() must follow a hasNext() that returned true.
             */
            public boolean hasNext() {
                while (nextNode != null) {
                    if (TypeBase.memberEqualsNode(member.info, nextNode))
                        return true;
                    nextNode = nextNode.getNextSibling();
                }
                return false;
            }

            public Object next() {
                // Wraps the node that hasNext stopped on, then moves to the raw next sibling for
                // the next hasNext call to filter.
                SpecificParameterType nx = new SpecificParameterType(nextNode);
                nextNode = nextNode.getNextSibling();
                return nx;
            }

            // Removal through the iterator is not supported.
            public void remove() {
            }

        }

        public MemberElement_SpecificParameter(TypeBase owner, MemberInfo info) {
            this.owner = owner;
            this.info = info;
        }

        public SpecificParameterType at(int index) {
            return new SpecificParameterType(owner.getElementAt(info, index));
        }

        public SpecificParameterType first() {
            return new SpecificParameterType(owner.getElementFirst(info));
        }

        public SpecificParameterType last() {
            return new SpecificParameterType(owner.getElementLast(info));
        }

        public SpecificParameterType append() {
            // Adds a new SpecificParameter element through the owner and returns a wrapper over
            // it.
            return new SpecificParameterType(owner.createElement(info));
        }

        public boolean exists() {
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

        public Iterator iterator() {
            return new MemberElement_SpecificParameter_Iterator(this);
        }

        public Element getInfo() {
            return new Element(info);
        }
    }

    /**
     * RemapBlock children use the same delegation as SpecificParameter and are wrapped as
     * RemapBlockType.
     */
    public static class MemberElement_RemapBlock {
        protected TypeBase owner;
        protected MemberInfo info;

        public static class MemberElement_RemapBlock_Iterator implements Iterator {
            private Node nextNode;
            private MemberElement_RemapBlock member;

            public MemberElement_RemapBlock_Iterator(MemberElement_RemapBlock member) {
                this.member = member;
                nextNode = member.owner.getElementFirst(member.info);
            }

            public boolean hasNext() {
                // Stops on the next RemapBlock element among the siblings and returns false once
                // the sibling chain ends.
                while (nextNode != null) {
                    if (TypeBase.memberEqualsNode(member.info, nextNode))
                        return true;
                    nextNode = nextNode.getNextSibling();
                }
                return false;
            }

            public Object next() {
                // Requires a preceding successful hasNext(), because nextNode is wrapped here
                // without any check.
                RemapBlockType nx = new RemapBlockType(nextNode);
                nextNode = nextNode.getNextSibling();
                return nx;
            }

            // Removal through the iterator is not supported.
            public void remove() {
            }

        }

        public MemberElement_RemapBlock(TypeBase owner, MemberInfo info) {
            this.owner = owner;
            this.info = info;
        }

        public RemapBlockType at(int index) {
            return new RemapBlockType(owner.getElementAt(info, index));
        }

        public RemapBlockType first() {
            return new RemapBlockType(owner.getElementFirst(info));
        }

        public RemapBlockType last() {
            return new RemapBlockType(owner.getElementLast(info));
        }

        public RemapBlockType append() {
            return new RemapBlockType(owner.createElement(info));
        }

        public boolean exists() {
            return count() > 0;
        }

        public int count() {
            return owner.countElement(info);
        }

        public void remove() {
            // Removes through owner.removeElement without a position, whereas removeAt(index)
            // targets a single RemapBlock.
            owner.removeElement(info);
        }

        public void removeAt(int index) {
            owner.removeElementAt(info, index);
        }

        public Iterator iterator() {
            return new MemberElement_RemapBlock_Iterator(this);
        }

        public Element getInfo() {
            return new Element(info);
        }
    }


}
