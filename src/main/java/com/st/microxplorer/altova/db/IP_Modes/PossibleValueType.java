/*
 * Wraps one PossibleValue element from the IP_Modes schema. It extends stringType and adds
 * accessors for the Condition, Diagnostic, Action, Semaphore and Comment attributes. Each accessor
 * is bound in the constructor to this object and to a MemberInfo at indices 117 to 121 of
 * IP_Modes_TypeInfo.binder, and it reads or writes its attribute on the owner's current node on
 * every call. setXsiType marks the element's xsi:type as the XML Schema string type.
 */
package com.st.microxplorer.altova.db.IP_Modes;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;
import com.st.microxplorer.altova.db.IP_Modes.xs.stringType;

import org.w3c.dom.Node;

public class PossibleValueType extends stringType {
    public MemberAttribute_Condition Condition;
    public MemberAttribute_Diagnostic Diagnostic;
    public MemberAttribute_Action Action;
    public MemberAttribute_Semaphore Semaphore;
    public MemberAttribute_Comment Comment;

    public static ComplexType getStaticInfo() {
        // Type index 20 must match this class's entry in the binder's type table.
        return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[20]);
    }

    public PossibleValueType(Node init) {
        super(init);
        // Accessors are built only after the stringType constructor has received the node.
        instantiateMembers();
    }

    private void instantiateMembers() {
        // Indices 117 to 121 follow the field order and must line up with the binder's member
        // table.
        Condition = new MemberAttribute_Condition(this, IP_Modes_TypeInfo.binder.getMembers()[117]);
        Diagnostic = new MemberAttribute_Diagnostic(this, IP_Modes_TypeInfo.binder.getMembers()[118]);
        Action = new MemberAttribute_Action(this, IP_Modes_TypeInfo.binder.getMembers()[119]);
        Semaphore = new MemberAttribute_Semaphore(this, IP_Modes_TypeInfo.binder.getMembers()[120]);
        Comment = new MemberAttribute_Comment(this, IP_Modes_TypeInfo.binder.getMembers()[121]);
    }

    /**
     * Keeps only the owner and the MemberInfo, so it reflects whatever the owner's node holds at
     * the time of each call.
     */
    public static class MemberAttribute_Condition {
        private TypeBase owner;
        private MemberInfo info;

        public MemberAttribute_Condition(TypeBase owner, MemberInfo info) {
            this.owner = owner;
            this.info = info;
        }

        public String getValue() {
            // findAttribute looks up the attribute on the owner's node each time, and castToString
            // converts it using this member's type info.
            return XmlTreeOperations.castToString(
                    XmlTreeOperations.findAttribute(owner.getNode(), info), info);
        }

        public void setValue(String value) {
            // Writes through XmlTreeOperations.setValue on the owner's node, with the member info
            // identifying the attribute.
            XmlTreeOperations.setValue(owner.getNode(), info, value);
        }

        public boolean exists() {
            // Reports presence through owner.getAttribute rather than by converting the value.
            return owner.getAttribute(info) != null;
        }

        public void remove() {
            owner.removeAttribute(info);
        }

        public Attribute getInfo() {
            return new Attribute(info);
        }
    }

    public static class MemberAttribute_Diagnostic {
        private TypeBase owner;
        private MemberInfo info;

        public MemberAttribute_Diagnostic(TypeBase owner, MemberInfo info) {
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

    public static class MemberAttribute_Action {
        private TypeBase owner;
        private MemberInfo info;

        public MemberAttribute_Action(TypeBase owner, MemberInfo info) {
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

    public static class MemberAttribute_Semaphore {
        private TypeBase owner;
        private MemberInfo info;

        public MemberAttribute_Semaphore(TypeBase owner, MemberInfo info) {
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
     * This accessor targets the Comment attribute of the PossibleValue element, bound to member
     * index 121. It is separate from ParameterType's Comment accessor, which uses index 113.
     */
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
     * Writes an xsi:type attribute in the XML Schema instance namespace whose value names string
     * in the XML Schema namespace, so the element states its type explicitly.
     */
    public void setXsiType() {
        XmlTreeOperations.setAttribute(getNode(), "http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "http://www.w3.org/2001/XMLSchema", "string");
    }
}
