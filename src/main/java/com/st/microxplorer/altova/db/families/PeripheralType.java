/*
 * Wraps one Peripheral element, as handed out by McuType's Peripheral iterator, and reads its Type
 * and MaxOccurs attributes through member objects. These are bound after super(init) to entries 20
 * and 21 of families_TypeInfo.members.
 */
package com.st.microxplorer.altova.db.families;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;

import org.w3c.dom.Node;

/**
 * Families view of a Peripheral element: its Type name and its MaxOccurs count.
 */
public class PeripheralType extends TypeBase {
  public PeripheralType(Node init) {
    super(init);

    instantiateMembers();
  }

  public static class MemberAttribute_Type {
    private TypeBase owner;
    private MemberInfo info;

    public MemberAttribute_Type(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }

    public String getValue() {
      return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
    }
  }

  public MemberAttribute_Type Type;


  public static class MemberAttribute_MaxOccurs {
    private TypeBase owner;
    private MemberInfo info;

    public MemberAttribute_MaxOccurs(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }

    public int getValue() {
      // Looks the attribute up afresh and converts it with castToInt; member 21 is typed xs int
      // and required (minOccurs 1), and there is no exists() check.
      return XmlTreeOperations.castToInt(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
    }
  }

  public MemberAttribute_MaxOccurs MaxOccurs;


  /**
   * Indices 20 and 21 fill PeripheralType's range [20, 22) in the types table.
   */
  private void instantiateMembers() {
    Type = new MemberAttribute_Type(this, families_TypeInfo.binder.getMembers()[20]);
    MaxOccurs = new MemberAttribute_MaxOccurs(this, families_TypeInfo.binder.getMembers()[21]);
  }
}
