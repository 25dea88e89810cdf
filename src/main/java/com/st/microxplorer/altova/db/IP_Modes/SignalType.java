/*
 * Wraps one DOM node as a typed view with three string attributes (Name, IOMode and Direction),
 * each reached through its own small accessor object. The constructor hands the node to TypeBase
 * and then builds the accessors. Each accessor is bound to this wrapper and to one entry of the
 * shared IP_Modes_TypeInfo.binder member table. Reads and writes go straight to the wrapped node's
 * attributes, and no value is kept in the Java objects. getStaticInfo gives callers the schema
 * type metadata instead of data.
 */
package com.st.microxplorer.altova.db.IP_Modes;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;

import org.w3c.dom.Node;

public class SignalType extends TypeBase {
  /**
   * A new ComplexType is built around entry 18 of the binder's type table on each call, so this
   * index must match the entry for this class.
   */
  public static ComplexType getStaticInfo() {
    return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[18]);
  }

  public SignalType(Node init) {
    super(init);

    // This runs after super(init) because the accessors reach the node through owner.getNode(),
    // which works on the node that TypeBase was given.
    instantiateMembers();
  }

  /**
   * Holds only the owning wrapper and the MemberInfo that selects one attribute, and keeps no copy
   * of the value.
   */
  public static class MemberAttribute_Name {
    private TypeBase owner;
    private MemberInfo info;

    public MemberAttribute_Name(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }

    public String getValue() {
      // The attribute is looked up again on the owner's current node at each call, so edits made
      // to the same DOM node through another wrapper show here.
      return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
    }

    public void setValue(String value) {
      XmlTreeOperations.setValue(owner.getNode(), info, value);
    }

    public boolean exists() {
      // Presence is judged by whether TypeBase.getAttribute finds the attribute, separately from
      // what getValue would convert it to.
      return this.owner.getAttribute(this.info) != null;
    }

    public void remove() {
      this.owner.removeAttribute(this.info);
    }

    public Attribute getInfo() {
      return new Attribute(this.info);
    }
  }

  public MemberAttribute_Name Name;


  /**
   * Behaves the same as MemberAttribute_Name; only the MemberInfo that instantiateMembers passes
   * in decides which attribute it touches.
   */
  public static class MemberAttribute_IOMode {
    private TypeBase owner;
    private MemberInfo info;

    public MemberAttribute_IOMode(TypeBase owner, MemberInfo info) {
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

  public MemberAttribute_IOMode IOMode;


  public static class MemberAttribute_Direction {
    private TypeBase owner;
    private MemberInfo info;

    public MemberAttribute_Direction(TypeBase owner, MemberInfo info) {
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

  public MemberAttribute_Direction Direction;


  /**
   * Binder member entries 106, 107 and 108 go to Name, IOMode and Direction in that order;
   * swapping them would make an accessor read and write another attribute.
   */
  private void instantiateMembers() {
    Name = new MemberAttribute_Name(this, IP_Modes_TypeInfo.binder.getMembers()[106]);
    IOMode = new MemberAttribute_IOMode(this, IP_Modes_TypeInfo.binder.getMembers()[107]);
    Direction = new MemberAttribute_Direction(this, IP_Modes_TypeInfo.binder.getMembers()[108]);
  }
}
