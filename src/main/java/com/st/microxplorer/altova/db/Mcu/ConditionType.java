/*
 * Gives a DOM node two string attributes, Expression and Diagnostic, each read and written through
 * an accessor bound to this wrapper. After TypeBase has wrapped the node, the constructor binds
 * the accessors to Mcu_TypeInfo.binder member entries 26 and 27. getStaticInfo returns metadata
 * for entry 2 of that binder's type table. No state is held apart from the node, so every call
 * acts on the live DOM.
 */
package com.st.microxplorer.altova.db.Mcu;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;

import org.w3c.dom.Node;

public class ConditionType extends TypeBase {
  public static ComplexType getStaticInfo() {
    // A fresh ComplexType is made on each call from type entry 2 of the Mcu binder.
    return new ComplexType(Mcu_TypeInfo.binder.getTypes()[2]);
  }

  public ConditionType(Node init) {
    super(init);

    // This must follow super(init) because each accessor reads its node through owner.getNode().
    instantiateMembers();
  }

  public static class MemberAttribute_Expression {
    private TypeBase owner;
    private MemberInfo info;

    public MemberAttribute_Expression(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }

    public String getValue() {
      // The attribute is looked up on each call, so the result follows any change made to the node
      // elsewhere.
      return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
    }

    public void setValue(String value) {
      XmlTreeOperations.setValue(owner.getNode(), info, value);
    }

    public boolean exists() {
      // Presence is tested through the owner's getAttribute, so exists() can be checked before
      // getValue to tell an absent attribute apart.
      return this.owner.getAttribute(this.info) != null;
    }

    public void remove() {
      this.owner.removeAttribute(this.info);
    }

    public Attribute getInfo() {
      return new Attribute(this.info);
    }
  }

  public MemberAttribute_Expression Expression;


  /**
   * Same behaviour as MemberAttribute_Expression; only its MemberInfo differs.
   */
  public static class MemberAttribute_Diagnostic {
    private TypeBase owner;
    private MemberInfo info;

    public MemberAttribute_Diagnostic(TypeBase owner, MemberInfo info) {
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
      return this.owner.getAttribute(this.info) != null;
    }

    public void remove() {
      this.owner.removeAttribute(this.info);
    }

    public Attribute getInfo() {
      return new Attribute(this.info);
    }
  }

  public MemberAttribute_Diagnostic Diagnostic;


  /**
   * Entries 26 and 27 back Expression and Diagnostic respectively.
   */
  private void instantiateMembers() {
    Expression = new MemberAttribute_Expression(this, Mcu_TypeInfo.binder.getMembers()[26]);
    Diagnostic = new MemberAttribute_Diagnostic(this, Mcu_TypeInfo.binder.getMembers()[27]);
  }
}
