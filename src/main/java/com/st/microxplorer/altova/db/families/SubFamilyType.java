package com.st.microxplorer.altova.db.families;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;

import java.util.Iterator;

import org.w3c.dom.Node;

/**
 * Families view of a SubFamily element (a line): its Name and its repeated Mcu children.
 */
public class SubFamilyType extends TypeBase {
  public SubFamilyType(Node init) {
    super(init);

    instantiateMembers();
  }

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
  }

  public MemberAttribute_Name Name;


  public static class MemberElement_Mcu {
    protected TypeBase owner;
    protected MemberInfo info;

    /**
     * Walks sibling nodes from the first matching child and skips siblings that are not
     * Mcu elements.
     */
    public static class MemberElement_Mcu_Iterator implements Iterator {
      private Node nextNode;
      private MemberElement_Mcu member;

      public MemberElement_Mcu_Iterator(MemberElement_Mcu member) {
        this.member = member;
        nextNode = this.member.owner.getElementFirst(this.member.info);
      }

      public boolean hasNext() {
        while ((nextNode != null) && (!TypeBase.memberEqualsNode(this.member.info, nextNode)))
          nextNode = nextNode.getNextSibling();

        return (nextNode != null);
      }

      public Object next() {
        McuType nx = new McuType(nextNode);
        nextNode = nextNode.getNextSibling();
        return nx;
      }
    }

    public MemberElement_Mcu(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }

    /**
     * Raw Iterator: next() returns Object, so callers cast the result to McuType.
     */
    public Iterator iterator() {
      return new MemberElement_Mcu_Iterator(this);
    }
  }

  public MemberElement_Mcu Mcu;


  private void instantiateMembers() {
    Name = new MemberAttribute_Name(this, families_TypeInfo.binder.getMembers()[4]);
    Mcu = new MemberElement_Mcu(this, families_TypeInfo.binder.getMembers()[5]);
  }
}
