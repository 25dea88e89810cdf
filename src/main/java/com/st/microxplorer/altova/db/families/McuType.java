/*
 * Wraps one Mcu element and exposes its four attributes and ten kinds of child element as public
 * member objects, each holding the owning McuType and one MemberInfo entry from
 * families_TypeInfo.binder. The constructor passes the node to TypeBase, then instantiateMembers
 * fills every member field, so the fields are usable only once construction returns. Attribute
 * members look the attribute up on the owner's node on each getValue call. Element members hand
 * out iterators that walk siblings from the first match and wrap each matching node in a new typed
 * view: stringType, intType, VoltageType, CurrentType, TemperatureType or PeripheralType. Member
 * objects keep no values of their own.
 */
package com.st.microxplorer.altova.db.families;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.st.microxplorer.altova.db.families.xs.intType;
import com.st.microxplorer.altova.db.families.xs.stringType;

import java.util.Iterator;

import org.w3c.dom.Node;

/**
 * Families view of an Mcu element: name, reference name, part number and package attributes,
 * the size and feature child elements, and the repeated Peripheral children.
 */
public class McuType extends TypeBase {
  /**
   * init is the Mcu element node, as wrapped by SubFamilyType's Mcu iterator; every member field
   * stays null until instantiateMembers runs at the end of this constructor.
   */
  public McuType(Node init) {
    super(init);

    // Must come after super(init), and this is the only place in the class that assigns the member
    // fields; without it every member access would dereference null.
    instantiateMembers();
  }

  /**
   * Accessor for the Name attribute; it stores only the owner and the MemberInfo that identifies
   * the attribute, never the value.
   */
  public static class MemberAttribute_Name {
    /**
     * The McuType whose node is read; each getValue goes back to this owner rather than to a copy.
     */
    private TypeBase owner;
    private MemberInfo info;

    public MemberAttribute_Name(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }

    /**
     * Looks the attribute up on the owner's node and converts it with castToString under this
     * MemberInfo, on every call; reading it in a loop repeats the lookup each time.
     */
    public String getValue() {
      return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
    }
  }

  /**
   * Bound to member 6, which the table declares required (minOccurs 1); this class offers no
   * exists() check, unlike RefName and RPN.
   */
  public MemberAttribute_Name Name;


  /**
   * Same shape as MemberAttribute_Name for the RefName attribute (member 7), with an exists()
   * check added.
   */
  public static class MemberAttribute_RefName {
    private TypeBase owner;
    private MemberInfo info;

    public MemberAttribute_RefName(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }

    public String getValue() {
      return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
    }

    /**
     * Tests presence through owner.getAttribute, a different lookup from the findAttribute call in
     * getValue; the result is true exactly when that lookup returns non-null.
     */
    public boolean exists() {
      return this.owner.getAttribute(this.info) != null;
    }
  }

  /**
   * Member 7 is declared with minOccurs 1 in the table, yet an exists() check is still offered
   * here.
   */
  public MemberAttribute_RefName RefName;


  /**
   * Accessor for RPN, member 8, the only Mcu attribute the table declares optional (minOccurs 0);
   * call exists() before getValue when a missing value must be told apart from a present one.
   */
  public static class MemberAttribute_RPN {
    private TypeBase owner;
    private MemberInfo info;

    public MemberAttribute_RPN(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }

    public String getValue() {
      return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
    }

    /**
     * Same presence test as RefName's: a non-null result from owner.getAttribute for member 8.
     */
    public boolean exists() {
      return this.owner.getAttribute(this.info) != null;
    }
  }

  public MemberAttribute_RPN RPN;


  /**
   * Accessor for PackageName, member 9, required (minOccurs 1); like Name, it has no exists()
   * check.
   */
  public static class MemberAttribute_PackageName {
    private TypeBase owner;
    private MemberInfo info;

    public MemberAttribute_PackageName(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }

    public String getValue() {
      return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
    }
  }

  public MemberAttribute_PackageName PackageName;


  /**
   * Repeated Core children (member 10, minOccurs 0, maxOccurs unbounded), typed stringType; it
   * offers only iteration, with no at() or exists() as Flash has.
   */
  public static class MemberElement_Core {
    protected TypeBase owner;
    protected MemberInfo info;

    /**
     * Walks sibling nodes from the first matching child and skips siblings that are not
     * Core elements.
     */
    public static class MemberElement_Core_Iterator implements Iterator {
      /**
       * The walk's position: a candidate not yet checked, a matching node that next() will return,
       * or null once the walk is over.
       */
      private Node nextNode;
      private MemberElement_Core member;

      public MemberElement_Core_Iterator(MemberElement_Core member) {
        this.member = member;
        // The walk starts at whatever node getElementFirst returns for this member; if that is
        // null, hasNext is false at once and an Mcu without Core children yields an empty
        // iteration.
        nextNode = this.member.owner.getElementFirst(this.member.info);
      }

      public boolean hasNext() {
        // Moves past siblings for which memberEqualsNode is false until it reaches a match or
        // null; once it rests on a match it stays there, so repeated hasNext calls do not skip
        // elements.
        while ((nextNode != null) && (!TypeBase.memberEqualsNode(this.member.info, nextNode)))
          nextNode = nextNode.getNextSibling();

        return (nextNode != null);
      }

      /**
       * Wraps nextNode as it stands, without checking it, so hasNext must run before each next():
       * otherwise a non-matching sibling can be wrapped, and once the walk has ended nextNode is
       * null and the call fails.
       */
      public Object next() {
        stringType nx = new stringType(nextNode);
        // The successor is taken before the wrapper is returned, so the caller may detach the
        // returned node from the tree without cutting the walk short.
        nextNode = nextNode.getNextSibling();
        return nx;
      }
    }

    public MemberElement_Core(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }

    /**
     * Raw Iterator: next() returns Object, so callers cast the result to stringType.
     */
    public Iterator iterator() {
      return new MemberElement_Core_Iterator(this);
    }
  }

  /**
   * Public and non-final; set once in instantiateMembers and read by callers as Core.iterator().
   */
  public MemberElement_Core Core;


  /**
   * Repeated Frequency children, member 11, each yielded as intType; like Core, it offers
   * iteration only.
   */
  public static class MemberElement_Frequency {
    protected TypeBase owner;
    protected MemberInfo info;

    /**
     * Walks sibling nodes from the first matching child and skips siblings that are not
     * Frequency elements.
     */
    public static class MemberElement_Frequency_Iterator implements Iterator {
      private Node nextNode;
      private MemberElement_Frequency member;

      public MemberElement_Frequency_Iterator(MemberElement_Frequency member) {
        this.member = member;
        // Same start rule as the Core iterator: the first node getElementFirst gives for member
        // 11, or an empty walk if that is null.
        nextNode = this.member.owner.getElementFirst(this.member.info);
      }

      public boolean hasNext() {
        while ((nextNode != null) && (!TypeBase.memberEqualsNode(this.member.info, nextNode)))
          nextNode = nextNode.getNextSibling();

        return (nextNode != null);
      }

      public Object next() {
        // Builds a fresh intType over the node on each call; in the table, intType's single member
        // (26) is the element's own text, typed xs int.
        intType nx = new intType(nextNode);
        nextNode = nextNode.getNextSibling();
        return nx;
      }
    }

    public MemberElement_Frequency(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }

    /**
     * Raw Iterator: next() returns Object, so callers cast the result to intType.
     */
    public Iterator iterator() {
      return new MemberElement_Frequency_Iterator(this);
    }
  }

  public MemberElement_Frequency Frequency;


  /**
   * Repeated Flash children, member 12, typed intType; unlike Core and Frequency, it adds indexed
   * access and a presence test.
   */
  public static class MemberElement_Flash {
    protected TypeBase owner;
    protected MemberInfo info;

    /**
     * Walks sibling nodes from the first matching child and skips siblings that are not
     * Flash elements.
     */
    public static class MemberElement_Flash_Iterator implements Iterator {
      private Node nextNode;
      private MemberElement_Flash member;

      public MemberElement_Flash_Iterator(MemberElement_Flash member) {
        this.member = member;
        nextNode = this.member.owner.getElementFirst(this.member.info);
      }

      public boolean hasNext() {
        while ((nextNode != null) && (!TypeBase.memberEqualsNode(this.member.info, nextNode)))
          nextNode = nextNode.getNextSibling();

        return (nextNode != null);
      }

      public Object next() {
        intType nx = new intType(nextNode);
        nextNode = nextNode.getNextSibling();
        return nx;
      }
    }

    public MemberElement_Flash(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }

    public intType at(int index) {
      // Wraps the node getElementAt returns for this member and index, with no bounds check in
      // this method; use exists() or the iterator when the count is unknown.
      return new intType(owner.getElementAt(this.info, index));
    }

    public boolean exists() {
      // True when countElement finds at least one Flash child; an Mcu with zero Flash children
      // gives false.
      return owner.countElement(this.info) > 0;
    }

    /**
     * Raw Iterator: next() returns Object, so callers cast the result to intType.
     */
    public Iterator iterator() {
      return new MemberElement_Flash_Iterator(this);
    }
  }

  public MemberElement_Flash Flash;


  /**
   * Same layout as MemberElement_Flash, for Ram children (member 13): iterator, at() and exists().
   */
  public static class MemberElement_Ram {
    protected TypeBase owner;
    protected MemberInfo info;

    /**
     * Walks sibling nodes from the first matching child and skips siblings that are not
     * Ram elements.
     */
    public static class MemberElement_Ram_Iterator implements Iterator {
      private Node nextNode;
      private MemberElement_Ram member;

      public MemberElement_Ram_Iterator(MemberElement_Ram member) {
        this.member = member;
        nextNode = this.member.owner.getElementFirst(this.member.info);
      }

      public boolean hasNext() {
        while ((nextNode != null) && (!TypeBase.memberEqualsNode(this.member.info, nextNode)))
          nextNode = nextNode.getNextSibling();

        return (nextNode != null);
      }

      public Object next() {
        intType nx = new intType(nextNode);
        nextNode = nextNode.getNextSibling();
        return nx;
      }
    }

    public MemberElement_Ram(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }

    public intType at(int index) {
      return new intType(owner.getElementAt(this.info, index));
    }

    public boolean exists() {
      return owner.countElement(this.info) > 0;
    }

    /**
     * Raw Iterator: next() returns Object, so callers cast the result to intType.
     */
    public Iterator iterator() {
      return new MemberElement_Ram_Iterator(this);
    }
  }

  public MemberElement_Ram Ram;


  /**
   * Same layout as MemberElement_Flash, for IONb children (member 14).
   */
  public static class MemberElement_IONb {
    protected TypeBase owner;
    protected MemberInfo info;

    /**
     * Walks sibling nodes from the first matching child and skips siblings that are not
     * IONb elements.
     */
    public static class MemberElement_IONb_Iterator implements Iterator {
      private Node nextNode;
      private MemberElement_IONb member;

      public MemberElement_IONb_Iterator(MemberElement_IONb member) {
        this.member = member;
        nextNode = this.member.owner.getElementFirst(this.member.info);
      }

      public boolean hasNext() {
        while ((nextNode != null) && (!TypeBase.memberEqualsNode(this.member.info, nextNode)))
          nextNode = nextNode.getNextSibling();

        return (nextNode != null);
      }

      public Object next() {
        intType nx = new intType(nextNode);
        nextNode = nextNode.getNextSibling();
        return nx;
      }
    }

    public MemberElement_IONb(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }

    public intType at(int index) {
      return new intType(owner.getElementAt(this.info, index));
    }

    public boolean exists() {
      return owner.countElement(this.info) > 0;
    }

    /**
     * Raw Iterator: next() returns Object, so callers cast the result to intType.
     */
    public Iterator iterator() {
      return new MemberElement_IONb_Iterator(this);
    }
  }

  public MemberElement_IONb IONb;


  /**
   * Same layout as MemberElement_Flash, for E2prom children (member 15).
   */
  public static class MemberElement_E2prom {
    protected TypeBase owner;
    protected MemberInfo info;

    /**
     * Walks sibling nodes from the first matching child and skips siblings that are not
     * E2prom elements.
     */
    public static class MemberElement_E2prom_Iterator implements Iterator {
      private Node nextNode;
      private MemberElement_E2prom member;

      public MemberElement_E2prom_Iterator(MemberElement_E2prom member) {
        this.member = member;
        nextNode = this.member.owner.getElementFirst(this.member.info);
      }

      public boolean hasNext() {
        while ((nextNode != null) && (!TypeBase.memberEqualsNode(this.member.info, nextNode)))
          nextNode = nextNode.getNextSibling();

        return (nextNode != null);
      }

      public Object next() {
        intType nx = new intType(nextNode);
        nextNode = nextNode.getNextSibling();
        return nx;
      }
    }

    public MemberElement_E2prom(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }

    public intType at(int index) {
      return new intType(owner.getElementAt(this.info, index));
    }

    public boolean exists() {
      return owner.countElement(this.info) > 0;
    }

    /**
     * Raw Iterator: next() returns Object, so callers cast the result to intType.
     */
    public Iterator iterator() {
      return new MemberElement_E2prom_Iterator(this);
    }
  }

  public MemberElement_E2prom E2prom;


  /**
   * Repeated Voltage children (member 16), iteration only; each one is read through its own
   * VoltageType, whose Min and Max attributes are optional.
   */
  public static class MemberElement_Voltage {
    protected TypeBase owner;
    protected MemberInfo info;

    /**
     * Walks sibling nodes from the first matching child and skips siblings that are not
     * Voltage elements.
     */
    public static class MemberElement_Voltage_Iterator implements Iterator {
      private Node nextNode;
      private MemberElement_Voltage member;

      public MemberElement_Voltage_Iterator(MemberElement_Voltage member) {
        this.member = member;
        nextNode = this.member.owner.getElementFirst(this.member.info);
      }

      public boolean hasNext() {
        while ((nextNode != null) && (!TypeBase.memberEqualsNode(this.member.info, nextNode)))
          nextNode = nextNode.getNextSibling();

        return (nextNode != null);
      }

      public Object next() {
        // A new VoltageType for each node, each with its own member objects built by that class's
        // constructor.
        VoltageType nx = new VoltageType(nextNode);
        nextNode = nextNode.getNextSibling();
        return nx;
      }
    }

    public MemberElement_Voltage(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }

    /**
     * Raw Iterator: next() returns Object, so callers cast the result to VoltageType.
     */
    public Iterator iterator() {
      return new MemberElement_Voltage_Iterator(this);
    }
  }

  public MemberElement_Voltage Voltage;


  /**
   * Repeated Current children, member 17; CurrentType's member range in families_TypeInfo.types is
   * empty ([24, 24)).
   */
  public static class MemberElement_Current {
    protected TypeBase owner;
    protected MemberInfo info;

    /**
     * Walks sibling nodes from the first matching child and skips siblings that are not
     * Current elements.
     */
    public static class MemberElement_Current_Iterator implements Iterator {
      private Node nextNode;
      private MemberElement_Current member;

      public MemberElement_Current_Iterator(MemberElement_Current member) {
        this.member = member;
        nextNode = this.member.owner.getElementFirst(this.member.info);
      }

      public boolean hasNext() {
        while ((nextNode != null) && (!TypeBase.memberEqualsNode(this.member.info, nextNode)))
          nextNode = nextNode.getNextSibling();

        return (nextNode != null);
      }

      public Object next() {
        CurrentType nx = new CurrentType(nextNode);
        nextNode = nextNode.getNextSibling();
        return nx;
      }
    }

    public MemberElement_Current(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }

    /**
     * Raw Iterator: next() returns Object, so callers cast the result to CurrentType.
     */
    public Iterator iterator() {
      return new MemberElement_Current_Iterator(this);
    }
  }

  public MemberElement_Current Current;


  /**
   * Repeated Temperature children, member 18, each yielded as a TemperatureType with optional Min
   * and Max.
   */
  public static class MemberElement_Temperature {
    protected TypeBase owner;
    protected MemberInfo info;

    /**
     * Walks sibling nodes from the first matching child and skips siblings that are not
     * Temperature elements.
     */
    public static class MemberElement_Temperature_Iterator implements Iterator {
      private Node nextNode;
      private MemberElement_Temperature member;

      public MemberElement_Temperature_Iterator(MemberElement_Temperature member) {
        this.member = member;
        nextNode = this.member.owner.getElementFirst(this.member.info);
      }

      public boolean hasNext() {
        while ((nextNode != null) && (!TypeBase.memberEqualsNode(this.member.info, nextNode)))
          nextNode = nextNode.getNextSibling();

        return (nextNode != null);
      }

      public Object next() {
        TemperatureType nx = new TemperatureType(nextNode);
        nextNode = nextNode.getNextSibling();
        return nx;
      }
    }

    public MemberElement_Temperature(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }

    /**
     * Raw Iterator: next() returns Object, so callers cast the result to TemperatureType.
     */
    public Iterator iterator() {
      return new MemberElement_Temperature_Iterator(this);
    }
  }

  public MemberElement_Temperature Temperature;


  /**
   * Repeated Peripheral children, member 19; each PeripheralType exposes a Type string and a
   * MaxOccurs int.
   */
  public static class MemberElement_Peripheral {
    protected TypeBase owner;
    protected MemberInfo info;

    /**
     * Walks sibling nodes from the first matching child and skips siblings that are not
     * Peripheral elements.
     */
    public static class MemberElement_Peripheral_Iterator implements Iterator {
      private Node nextNode;
      private MemberElement_Peripheral member;

      public MemberElement_Peripheral_Iterator(MemberElement_Peripheral member) {
        this.member = member;
        nextNode = this.member.owner.getElementFirst(this.member.info);
      }

      public boolean hasNext() {
        while ((nextNode != null) && (!TypeBase.memberEqualsNode(this.member.info, nextNode)))
          nextNode = nextNode.getNextSibling();

        return (nextNode != null);
      }

      public Object next() {
        // A new PeripheralType wraps each matching node; two passes over the same Mcu give
        // separate wrapper objects for the same nodes.
        PeripheralType nx = new PeripheralType(nextNode);
        nextNode = nextNode.getNextSibling();
        return nx;
      }
    }

    public MemberElement_Peripheral(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }

    /**
     * Raw Iterator: next() returns Object, so callers cast the result to PeripheralType.
     */
    public Iterator iterator() {
      return new MemberElement_Peripheral_Iterator(this);
    }
  }

  public MemberElement_Peripheral Peripheral;


  /**
   * The hard-coded indices 6 to 19 are positions in families_TypeInfo.members and fill McuType's
   * range [6, 20) in the types table; for example, getMembers()[10] is the Core element in the mcu
   * namespace, typed stringType. Adding or removing an earlier entry in that array shifts these
   * positions, and every index here has to move with it.
   */
  private void instantiateMembers() {
    // Entries 6 to 9 are the unqualified attributes, in table order Name, RefName, RPN and
    // PackageName.
    Name = new MemberAttribute_Name(this, families_TypeInfo.binder.getMembers()[6]);
    RefName = new MemberAttribute_RefName(this, families_TypeInfo.binder.getMembers()[7]);
    RPN = new MemberAttribute_RPN(this, families_TypeInfo.binder.getMembers()[8]);
    PackageName = new MemberAttribute_PackageName(this, families_TypeInfo.binder.getMembers()[9]);
    // Entries 10 to 19 are the child elements in the mcu namespace, each with minOccurs 0 and
    // unbounded maxOccurs.
    Core = new MemberElement_Core(this, families_TypeInfo.binder.getMembers()[10]);
    Frequency = new MemberElement_Frequency(this, families_TypeInfo.binder.getMembers()[11]);
    Flash = new MemberElement_Flash(this, families_TypeInfo.binder.getMembers()[12]);
    Ram = new MemberElement_Ram(this, families_TypeInfo.binder.getMembers()[13]);
    IONb = new MemberElement_IONb(this, families_TypeInfo.binder.getMembers()[14]);
    E2prom = new MemberElement_E2prom(this, families_TypeInfo.binder.getMembers()[15]);
    Voltage = new MemberElement_Voltage(this, families_TypeInfo.binder.getMembers()[16]);
    Current = new MemberElement_Current(this, families_TypeInfo.binder.getMembers()[17]);
    Temperature = new MemberElement_Temperature(this, families_TypeInfo.binder.getMembers()[18]);
    Peripheral = new MemberElement_Peripheral(this, families_TypeInfo.binder.getMembers()[19]);
  }
}
