/*
 * Presents a DOM node as a typed object with two string attributes, Expression and Diagnostic,
 * each handled by an accessor that reads and writes the node directly. The constructor first wraps
 * the node through TypeBase. It then binds each accessor to this wrapper and to one entry of
 * IP_Modes_TypeInfo.binder's member table. getStaticInfo returns metadata for type entry 23 of the
 * same binder.
 */
package com.st.microxplorer.altova.db.IP_Modes;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;

import org.w3c.dom.Node;

public class ValueConditionType extends TypeBase {
  public static ComplexType getStaticInfo() {
    return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[23]);
  }

  public ValueConditionType(Node init) {
    super(init);

    // This comes after super(init) so that the accessors, which call owner.getNode() each time,
    // work on the wrapped node.
    instantiateMembers();
  }

  /**
   * The owner and MemberInfo are the accessor's whole state; the attribute text lives only in the
   * DOM.
   */
  public static class MemberAttribute_Expression {
    private TypeBase owner;
    private MemberInfo info;

    public MemberAttribute_Expression(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }

    public String getValue() {
      return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
    }

    /**
     * The value is written onto the owner's node through XmlTreeOperations, so a later getValue
     * reads it back from the DOM, not from this object.
     */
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

  public MemberAttribute_Expression Expression;


  /**
   * Works the same as MemberAttribute_Expression; the MemberInfo it receives is the only thing
   * that selects its attribute.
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
   * Binder member entries 131 and 132 back Expression and Diagnostic in that order, and these
   * indices are all that ties each accessor to its attribute.
   */
  private void instantiateMembers() {
    Expression = new MemberAttribute_Expression(this, IP_Modes_TypeInfo.binder.getMembers()[131]);
    Diagnostic = new MemberAttribute_Diagnostic(this, IP_Modes_TypeInfo.binder.getMembers()[132]);
  }
}
