/*
 * Wraps one ParameterType element from the IP_Modes schema so callers can read and edit it through
 * typed members instead of raw DOM calls. The constructor passes the node to TypeBase and then
 * builds one accessor per schema member. Each accessor holds this object as its owner and a
 * MemberInfo taken by index from the shared IP_Modes_TypeInfo.binder tables. Attribute accessors
 * read and write string attributes on the owner's node. Element accessors count, index, add and
 * remove repeated child elements and wrap each child as a PossibleValueType or ConditionType. The
 * accessors keep no values of their own, and each call goes through the owner, so an edit made
 * through one accessor is seen by all the others.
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

public class ParameterType extends TypeBase {
    public MemberAttribute_Name Name;
    public MemberAttribute_RefParameter RefParameter;
    public MemberAttribute_Group Group;
    public MemberAttribute_TabName TabName;
    public MemberAttribute_Comment Comment;
    public MemberElement_PossibleValue PossibleValue;
    public MemberElement_Condition Condition;

    public static ComplexType getStaticInfo() {
        // Index 19 must match this class's entry in the binder's type table, and a new ComplexType
        // is built on each call.
        return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[19]);
    }

    public ParameterType(Node init) {
        super(init);
        instantiateMembers();
    }

    /**
     * Binds each public field to its MemberInfo. Indices 109 to 115 follow the field order and
     * must stay aligned with the binder's member table, or an accessor would act on the wrong
     * attribute or element.
     */
    private void instantiateMembers() {
        Name = new MemberAttribute_Name(this, IP_Modes_TypeInfo.binder.getMembers()[109]);
        RefParameter = new MemberAttribute_RefParameter(this, IP_Modes_TypeInfo.binder.getMembers()[110]);
        Group = new MemberAttribute_Group(this, IP_Modes_TypeInfo.binder.getMembers()[111]);
        TabName = new MemberAttribute_TabName(this, IP_Modes_TypeInfo.binder.getMembers()[112]);
        Comment = new MemberAttribute_Comment(this, IP_Modes_TypeInfo.binder.getMembers()[113]);
        PossibleValue = new MemberElement_PossibleValue(this, IP_Modes_TypeInfo.binder.getMembers()[114]);
        Condition = new MemberElement_Condition(this, IP_Modes_TypeInfo.binder.getMembers()[115]);
    }

    /**
     * Every attribute accessor in this class has this shape: it stores only the owner and the
     * MemberInfo and looks the attribute up again on every call.
     */
    public static class MemberAttribute_Name {
        private TypeBase owner;
        private MemberInfo info;

        public MemberAttribute_Name(TypeBase owner, MemberInfo info) {
            this.owner = owner;
            this.info = info;
        }

        public String getValue() {
            // findAttribute locates the attribute on the owner's current node, and castToString
            // converts it using this member's type info. Whatever castToString gives for a missing
            // attribute is returned as is, so call exists() first when absence matters.
            return XmlTreeOperations.castToString(
                    XmlTreeOperations.findAttribute(owner.getNode(), info), info);
        }

        public void setValue(String value) {
            XmlTreeOperations.setValue(owner.getNode(), info, value);
        }

        /**
         * Checks presence through owner.getAttribute rather than by converting the value.
         */
        public boolean exists() {
            return owner.getAttribute(info) != null;
        }

        public void remove() {
            owner.removeAttribute(info);
        }

        /**
         * Returns a new metadata wrapper around the MemberInfo on each call, not the attribute's
         * value.
         */
        public Attribute getInfo() {
            return new Attribute(info);
        }
    }

    public static class MemberAttribute_RefParameter {
        private TypeBase owner;
        private MemberInfo info;

        public MemberAttribute_RefParameter(TypeBase owner, MemberInfo info) {
            this.owner = owner;
            this.info = info;
        }

        public String getValue() {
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

    public static class MemberAttribute_Group {
        private TypeBase owner;
        private MemberInfo info;

        public MemberAttribute_Group(TypeBase owner, MemberInfo info) {
            this.owner = owner;
            this.info = info;
        }

        public String getValue() {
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

    public static class MemberAttribute_TabName {
        private TypeBase owner;
        private MemberInfo info;

        public MemberAttribute_TabName(TypeBase owner, MemberInfo info) {
            this.owner = owner;
            this.info = info;
        }

        public String getValue() {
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

    public static class MemberAttribute_Comment {
        private TypeBase owner;
        private MemberInfo info;

        public MemberAttribute_Comment(TypeBase owner, MemberInfo info) {
            this.owner = owner;
            this.info = info;
        }

        public String getValue() {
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
     * Accessor for the repeated PossibleValue child elements. Each method passes this member's
     * info to the owner and wraps the resulting nodes as PossibleValueType views over the live
     * DOM.
     */
    public static class MemberElement_PossibleValue {
        protected TypeBase owner;
        protected MemberInfo info;

        /**
         * Starts at the owner's first element for this member and moves by DOM sibling links, so
         * it passes over text nodes and elements of other members.
         */
        public static class MemberElement_PossibleValue_Iterator implements Iterator {
            private Node nextNode;
            private MemberElement_PossibleValue member;

            public MemberElement_PossibleValue_Iterator(MemberElement_PossibleValue member) {
                this.member = member;
                nextNode = member.owner.getElementFirst(member.info);
            }

            public boolean hasNext() {
                // Skips siblings that do not match member.info and stops on the next match,
                // leaving nextNode there. Repeated calls without next() do not advance.
                while (nextNode != null) {
                    if (TypeBase.memberEqualsNode(member.info, nextNode))
                        return true;
                    nextNode = nextNode.getNextSibling();
                }
                return false;
            }

            public Object next() {
                // next() does no filtering and relies on a preceding hasNext() having placed
                // nextNode on a matching element. It then steps to the raw next sibling, which the
                // following hasNext() filters again.
                PossibleValueType nx = new PossibleValueType(nextNode);
                nextNode = nextNode.getNextSibling();
                return nx;
            }

            // Removal through the iterator is not supported.
            public void remove() {
            }

        }

        public MemberElement_PossibleValue(TypeBase owner, MemberInfo info) {
            this.owner = owner;
            this.info = info;
        }

        /**
         * The index is passed with this member's info to owner.getElementAt, and the node it
         * returns is wrapped without any check.
         */
        public PossibleValueType at(int index) {
            return new PossibleValueType(owner.getElementAt(info, index));
        }

        public PossibleValueType first() {
            return new PossibleValueType(owner.getElementFirst(info));
        }

        public PossibleValueType last() {
            return new PossibleValueType(owner.getElementLast(info));
        }

        /**
         * Creates a new PossibleValue child through the owner and returns it wrapped, so the
         * caller can fill it in.
         */
        public PossibleValueType append() {
            return new PossibleValueType(owner.createElement(info));
        }

        /**
         * True when count() finds at least one PossibleValue child.
         */
        public boolean exists() {
            return count() > 0;
        }

        public int count() {
            return owner.countElement(info);
        }

        /**
         * remove() calls owner.removeElement without an index, whereas removeAt targets one
         * position among this member's elements.
         */
        public void remove() {
            owner.removeElement(info);
        }

        public void removeAt(int index) {
            owner.removeElementAt(info, index);
        }

        public Iterator iterator() {
            return new MemberElement_PossibleValue_Iterator(this);
        }

        public Element getInfo() {
            return new Element(info);
        }
    }

    /**
     * Has the same delegation as the PossibleValue accessor, but for Condition children, which are
     * wrapped as ConditionType.
     */
    public static class MemberElement_Condition {
        protected TypeBase owner;
        protected MemberInfo info;

        public static class MemberElement_Condition_Iterator implements Iterator {
            private Node nextNode;
            private MemberElement_Condition member;

            public MemberElement_Condition_Iterator(MemberElement_Condition member) {
                this.member = member;
                nextNode = member.owner.getElementFirst(member.info);
            }

            /**
             * Stops on the next Condition element among the siblings and returns false once the
             * sibling chain ends.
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
                // As with PossibleValue, each call must follow a hasNext() that returned true,
                // because this method wraps nextNode without checking it.
                ConditionType nx = new ConditionType(nextNode);
                nextNode = nextNode.getNextSibling();
                return nx;
            }

            // Removal through the iterator is not supported.
            public void remove() {
            }

        }

        public MemberElement_Condition(TypeBase owner, MemberInfo info) {
            this.owner = owner;
            this.info = info;
        }

        public ConditionType at(int index) {
            return new ConditionType(owner.getElementAt(info, index));
        }

        public ConditionType first() {
            return new ConditionType(owner.getElementFirst(info));
        }

        public ConditionType last() {
            return new ConditionType(owner.getElementLast(info));
        }

        /**
         * Adds a new Condition element through the owner and returns a wrapper over that new node.
         */
        public ConditionType append() {
            return new ConditionType(owner.createElement(info));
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
            return new MemberElement_Condition_Iterator(this);
        }

        public Element getInfo() {
            return new Element(info);
        }
    }


}
