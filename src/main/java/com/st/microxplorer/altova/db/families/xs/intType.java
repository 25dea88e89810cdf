package com.st.microxplorer.altova.db.families.xs;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.st.microxplorer.altova.db.families.families_TypeInfo;

import org.w3c.dom.Node;

/**
 * Typed view whose value is the node's own text content as an int, not an attribute.
 */
public class intType extends TypeBase {
  public intType(Node init) {
    super(init);
  }

  public int getValue() {
    // Member 26 describes the node's content.
    MemberInfo member = families_TypeInfo.binder.getMembers()[26];
    return XmlTreeOperations.castToInt(getNode(), member);
  }
}
