/*
 * Presents a DOM node with five string attributes and one child element that can repeat, each
 * handled by a small accessor object. The attribute accessors read and write the node's attributes
 * directly. The SpecificParameter accessor indexes, counts, appends, removes and iterates child
 * elements, and returns each one wrapped as a new SpecificParameterType. All accessors are created
 * in the constructor from Mcu_TypeInfo.binder member entries 31 to 36. None of them keeps data, so
 * several wrappers over one node see each other's edits.
 */
package com.st.microxplorer.altova.db.Mcu;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;
import com.altova.xml.meta.Element;

import java.util.Iterator;

import org.w3c.dom.Node;

public class IPType extends TypeBase {
  public static ComplexType getStaticInfo() {
    // Metadata comes from type entry 4 of the Mcu binder, and a new ComplexType is built on each
    // call.
    return new ComplexType(Mcu_TypeInfo.binder.getTypes()[4]);
  }

  public IPType(Node init) {
    super(init);

    // This follows super(init) because every accessor depends on owner.getNode().
    instantiateMembers();
  }

  /**
   * Holds only the owner and the attribute's MemberInfo; every operation goes to the owner's live
   * node.
   */
  public static class MemberAttribute_InstanceName {
    private TypeBase owner;
    private MemberInfo info;

    public MemberAttribute_InstanceName(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }

    public String getValue() {
      return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
    }

    /**
     * The value is written into the DOM at once, and the accessor keeps no copy.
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

  public MemberAttribute_InstanceName InstanceName;


  /**
   * Name, Version, ClockEnableMode and ConfigFile repeat this accessor shape; only the MemberInfo
   * that each receives in instantiateMembers decides which attribute it touches.
   */
  public static class MemberAttribute_Name {
    private TypeBase owner;
    private MemberInfo info;

    public MemberAttribute_Name(TypeBase owner, MemberInfo info) {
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

  public MemberAttribute_Name Name;


  public static class MemberAttribute_Version {
    private TypeBase owner;
    private MemberInfo info;

    public MemberAttribute_Version(TypeBase owner, MemberInfo info) {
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

  public MemberAttribute_Version Version;


  public static class MemberAttribute_ClockEnableMode {
    private TypeBase owner;
    private MemberInfo info;

    public MemberAttribute_ClockEnableMode(TypeBase owner, MemberInfo info) {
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

  public MemberAttribute_ClockEnableMode ClockEnableMode;


  public static class MemberAttribute_ConfigFile {
    private TypeBase owner;
    private MemberInfo info;

    public MemberAttribute_ConfigFile(TypeBase owner, MemberInfo info) {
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
      // Presence is checked through the owner, independently of the string that getValue would
      // return.
      return this.owner.getAttribute(this.info) != null;
    }

    public void remove() {
      this.owner.removeAttribute(this.info);
    }

    public Attribute getInfo() {
      return new Attribute(this.info);
    }
  }

  public MemberAttribute_ConfigFile ConfigFile;


  /**
   * Covers a child element that may occur several times. Only the owner and MemberInfo are stored,
   * and each call queries the owner's node again, so indices and counts follow the current DOM.
   */
  public static class MemberElement_SpecificParameter {
    protected TypeBase owner;
    protected MemberInfo info;

    /**
     * Starts at the owner's first matching child and walks sibling links, skipping siblings that
     * do not match the member.
     */
    public static class MemberElement_SpecificParameter_Iterator implements Iterator {
      private Node nextNode;
      private MemberElement_SpecificParameter member;
      
      public MemberElement_SpecificParameter_Iterator(MemberElement_SpecificParameter member) {
        this.member = member;

        // The starting node is taken once, when the iterator is made; later steps move only along
        // sibling links.
        nextNode = this.member.owner.getElementFirst(this.member.info);
      }

      public boolean hasNext() {
        // Text, comments and non-matching siblings are skipped until a matching node or the end is
        // reached; repeated calls stay on the same match.
        while ((nextNode != null) && (!TypeBase.memberEqualsNode(this.member.info, nextNode)))
          nextNode = nextNode.getNextSibling();

        return (nextNode != null);
      }

      public Object next() {
        // nextNode is wrapped as it stands, so hasNext must have run first to put it on a matching
        // element. The iterator then moves to the raw next sibling and leaves the filtering to the
        // next hasNext.
        SpecificParameterType nx = new SpecificParameterType(nextNode);
        nextNode = nextNode.getNextSibling();
        return nx;
      }

      public void remove() {
      }
    }

    public MemberElement_SpecificParameter(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }

    public SpecificParameterType at(int index) {
      // Wraps the element that the owner finds at the given index among the matching children,
      // making a new wrapper object at each call.
      return new SpecificParameterType(owner.getElementAt(this.info, index));
    }

    public SpecificParameterType first() {
      return new SpecificParameterType(owner.getElementFirst(this.info));
    }

    public SpecificParameterType last() {
      return new SpecificParameterType(owner.getElementLast(this.info));
    }

    public SpecificParameterType append() {
      // A new child element is created through the owner and returned wrapped, so edits through
      // the result apply to the element just added.
      return new SpecificParameterType(owner.createElement(this.info));
    }

    public boolean exists() {
      // This is derived from count(), so it asks the owner to count the matching children.
      return count() > 0;
    }

    public int count() {
      // The owner counts on each call, so a count taken after append or removeAt reflects the
      // change.
      return owner.countElement(this.info);
    }

    public void remove() {
      owner.removeElement(this.info);
    }

    public void removeAt(int index) {
      owner.removeElementAt(this.info, index);
    }

    public Iterator iterator() {
      // Returns a raw Iterator whose next() yields Object, so callers must cast each item to
      // SpecificParameterType.
      return new MemberElement_SpecificParameter_Iterator(this);
    }

    public Element getInfo() {
      return new Element(this.info);
    }
  }

  public MemberElement_SpecificParameter SpecificParameter;


  /**
   * Entries 31 to 36 follow the field order InstanceName, Name, Version, ClockEnableMode,
   * ConfigFile and SpecificParameter. The first five are wrapped as attributes and the last as an
   * element, so a changed index would attach the wrong member kind.
   */
  private void instantiateMembers() {
    InstanceName = new MemberAttribute_InstanceName(this, Mcu_TypeInfo.binder.getMembers()[31]);
    Name = new MemberAttribute_Name(this, Mcu_TypeInfo.binder.getMembers()[32]);
    Version = new MemberAttribute_Version(this, Mcu_TypeInfo.binder.getMembers()[33]);
    ClockEnableMode = new MemberAttribute_ClockEnableMode(this, Mcu_TypeInfo.binder.getMembers()[34]);
    ConfigFile = new MemberAttribute_ConfigFile(this, Mcu_TypeInfo.binder.getMembers()[35]);
    SpecificParameter = new MemberElement_SpecificParameter(this, Mcu_TypeInfo.binder.getMembers()[36]);
  }
}
