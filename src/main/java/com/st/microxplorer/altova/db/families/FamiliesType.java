package com.st.microxplorer.altova.db.families;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;

import java.util.Iterator;

import org.w3c.dom.Node;

/**
 * Families view of the root element: its repeated Family children.
 */
public class FamiliesType extends TypeBase {
  public FamiliesType(Node init) {
    super(init);

    instantiateMembers();
  }

  public static class MemberElement_Family {
    protected TypeBase owner;
    protected MemberInfo info;

    /**
     * Walks sibling nodes from the first matching child and skips siblings that are not
     * Family elements.
     */
    public static class MemberElement_Family_Iterator implements Iterator {
      private Node nextNode;
      private MemberElement_Family member;

      public MemberElement_Family_Iterator(MemberElement_Family member) {
        this.member = member;
        nextNode = this.member.owner.getElementFirst(this.member.info);
      }

      public boolean hasNext() {
        while ((nextNode != null) && (!TypeBase.memberEqualsNode(this.member.info, nextNode)))
          nextNode = nextNode.getNextSibling();

        return (nextNode != null);
      }

      public Object next() {
        FamilyType nx = new FamilyType(nextNode);
        nextNode = nextNode.getNextSibling();
        return nx;
      }
    }

    public MemberElement_Family(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }

    /**
     * Raw Iterator: next() returns Object, so callers cast the result to FamilyType.
     */
    public Iterator iterator() {
      return new MemberElement_Family_Iterator(this);
    }
  }

  public MemberElement_Family Family;


  private void instantiateMembers() {
    Family = new MemberElement_Family(this, families_TypeInfo.binder.getMembers()[0]);
  }
}
