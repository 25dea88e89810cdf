/*
 * Exposes two numeric attributes of a DOM node, Lowest and Run. Each accessor converts between the
 * attribute text and a Java double on every call. The constructor wraps the node through TypeBase
 * and then binds the accessors to Mcu_TypeInfo.binder member entries 47 and 48. getStaticInfo
 * reports type entry 8. Nothing is cached, so values are read from and written to the DOM at each
 * call.
 */
package com.st.microxplorer.altova.db.Mcu;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;

import org.w3c.dom.Node;

public class CurrentType extends TypeBase {
  public static ComplexType getStaticInfo() {
    return new ComplexType(Mcu_TypeInfo.binder.getTypes()[8]);
  }

  public CurrentType(Node init) {
    super(init);

    // This runs after super(init) so the accessors see the wrapped node.
    instantiateMembers();
  }

  public static class MemberAttribute_Lowest {
    private TypeBase owner;
    private MemberInfo info;

    public MemberAttribute_Lowest(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }

    public double getValue() {
      // getValue returns a primitive double and so cannot return null; exists() is the way to tell
      // a missing attribute apart from a stored number.
      return XmlTreeOperations.castToDouble(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
    }

    public void setValue(double value) {
      // The double is handed to XmlTreeOperations.setValue for the owner's node; since a primitive
      // cannot be null, remove() is the way to drop the attribute.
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

  public MemberAttribute_Lowest Lowest;


  /**
   * Works like MemberAttribute_Lowest, converting to and from double; only its MemberInfo differs.
   */
  public static class MemberAttribute_Run {
    private TypeBase owner;
    private MemberInfo info;

    public MemberAttribute_Run(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }

    public double getValue() {
      return XmlTreeOperations.castToDouble(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
    }

    public void setValue(double value) {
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

  public MemberAttribute_Run Run;


  /**
   * Member entries 47 and 48 go to Lowest and Run in that order.
   */
  private void instantiateMembers() {
    Lowest = new MemberAttribute_Lowest(this, Mcu_TypeInfo.binder.getMembers()[47]);
    Run = new MemberAttribute_Run(this, Mcu_TypeInfo.binder.getMembers()[48]);
  }
}
