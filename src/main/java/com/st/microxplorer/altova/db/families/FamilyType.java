/*
 * Gives typed access to one Family node: its Name attribute and a lazy walk over its SubFamily
 * children. The constructor binds both accessors to entries of families_TypeInfo.binder's member
 * table, so they are set before any caller can use them. The iterator starts at the node
 * getElementFirst returns, skips sibling nodes that do not match the SubFamily member, and wraps
 * each matching node in a new SubFamilyType on every call to next.
 */
package com.st.microxplorer.altova.db.families;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;

import java.util.Iterator;

import org.w3c.dom.Node;

/**
 * Families view of a Family element: its Name and its repeated SubFamily children.
 */
public class FamilyType extends TypeBase {
  public FamilyType(Node init) {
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
      // The attribute is looked up on the owner's node each time it is read, and the member info
      // controls how its value is cast to a string.
      return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
    }
  }

  public MemberAttribute_Name Name;


  public static class MemberElement_SubFamily {
    protected TypeBase owner;
    protected MemberInfo info;

    /**
     * Walks sibling nodes from the first matching child and skips siblings that are not
     * SubFamily elements.
     */
    public static class MemberElement_SubFamily_Iterator implements Iterator {
      private Node nextNode;
      private MemberElement_SubFamily member;

      public MemberElement_SubFamily_Iterator(MemberElement_SubFamily member) {
        this.member = member;
        nextNode = this.member.owner.getElementFirst(this.member.info);
      }

      public boolean hasNext() {
        // Stepping over non-matching siblings here leaves nextNode on a SubFamily node, so calling
        // hasNext again without next does not move further.
        while ((nextNode != null) && (!TypeBase.memberEqualsNode(this.member.info, nextNode)))
          nextNode = nextNode.getNextSibling();

        return (nextNode != null);
      }

      /**
       * next does not skip for itself: call hasNext first, or the node it wraps may not be a
       * SubFamily; at the end nextNode is null and getNextSibling throws a NullPointerException.
       */
      public Object next() {
        SubFamilyType nx = new SubFamilyType(nextNode);
        nextNode = nextNode.getNextSibling();
        return nx;
      }
    }

    public MemberElement_SubFamily(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }

    /**
     * Raw Iterator: next() returns Object, so callers cast the result to SubFamilyType.
     */
    public Iterator iterator() {
      return new MemberElement_SubFamily_Iterator(this);
    }
  }

  public MemberElement_SubFamily SubFamily;


  private void instantiateMembers() {
    // Indices 2 and 3 select this type's Name and SubFamily entries in the binder's member table.
    Name = new MemberAttribute_Name(this, families_TypeInfo.binder.getMembers()[2]);
    SubFamily = new MemberElement_SubFamily(this, families_TypeInfo.binder.getMembers()[3]);
  }
}
