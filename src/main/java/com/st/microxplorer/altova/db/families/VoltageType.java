/*
 * Wraps one Voltage element, as returned by McuType's Voltage iterator, and reads its Min and Max
 * attributes as doubles. The member objects doing the reading are bound after super(init) to
 * entries 22 and 23 of families_TypeInfo.members.
 */
package com.st.microxplorer.altova.db.families;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;

import org.w3c.dom.Node;

/**
 * Families view of a Voltage element: Min and Max, exposed as double.
 */
public class VoltageType extends TypeBase {
  public VoltageType(Node init) {
    super(init);

    instantiateMembers();
  }

  public static class MemberAttribute_Min {
    private TypeBase owner;
    private MemberInfo info;

    public MemberAttribute_Min(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }

    public double getValue() {
      // Converts with castToDouble on every call; both attributes are optional (minOccurs 0), so
      // check exists() first when absence matters.
      return XmlTreeOperations.castToDouble(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
    }

    public boolean exists() {
      return this.owner.getAttribute(this.info) != null;
    }
  }

  public MemberAttribute_Min Min;


  public static class MemberAttribute_Max {
    private TypeBase owner;
    private MemberInfo info;

    public MemberAttribute_Max(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }

    public double getValue() {
      return XmlTreeOperations.castToDouble(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
    }

    public boolean exists() {
      return this.owner.getAttribute(this.info) != null;
    }
  }

  public MemberAttribute_Max Max;


  /**
   * Indices 22 and 23 fill VoltageType's range [22, 24); TemperatureType's Min and Max sit at 24
   * and 25 under the same names.
   */
  private void instantiateMembers() {
    Min = new MemberAttribute_Min(this, families_TypeInfo.binder.getMembers()[22]);
    Max = new MemberAttribute_Max(this, families_TypeInfo.binder.getMembers()[23]);
  }
}
