/*
 * Reads and writes a DOM node's own content as a string through binder member entry 139, with
 * metadata from type entry 71. It has no attribute or element accessors. setXsiType tags the node
 * with the schema's string type through an xsi:type attribute.
 */
package com.st.microxplorer.altova.db.IP_Modes.xs;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.ComplexType;
import com.st.microxplorer.altova.db.IP_Modes.IP_Modes_TypeInfo;

import org.w3c.dom.Node;

public class stringType extends TypeBase {
  public static ComplexType getStaticInfo() {
    return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[71]);
  }

  public stringType(Node init) {
    super(init);

    instantiateMembers();
  }

  public String getValue() {
    MemberInfo member = IP_Modes_TypeInfo.binder.getMembers()[139];
    // The node is converted as a whole, not searched for an attribute first.
    return XmlTreeOperations.castToString(getNode(), member);
  }

  public void setValue(String value) {
    MemberInfo member = IP_Modes_TypeInfo.binder.getMembers()[139];
    XmlTreeOperations.setValue(getNode(), member, value);
  }


  public void setXsiType() {
    // Only the xsi:type attribute is set here; the value that getValue reads is not written.
    XmlTreeOperations.setAttribute(this.getNode(), "http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "http://www.w3.org/2001/XMLSchema", "string");
  }

  /**
   * Nothing is bound here, since the value is the node's own content.
   */
  private void instantiateMembers() {
  }
}
