/*
 * Treats a DOM node's own content as a single string value, with no attribute or element
 * accessors. getValue and setValue both use binder member entry 138 and act on the wrapped node
 * itself, not on a child or attribute. setXsiType adds an xsi:type attribute that names the
 * schema's anyType.
 */
package com.st.microxplorer.altova.db.IP_Modes.xs;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.ComplexType;
import com.st.microxplorer.altova.db.IP_Modes.IP_Modes_TypeInfo;

import org.w3c.dom.Node;

/**
 * The ur-type. Base type from which all types are derived
 */
public class anyType extends TypeBase {
  public static ComplexType getStaticInfo() {
    return new ComplexType(IP_Modes_TypeInfo.binder.getTypes()[37]);
  }

  public anyType(Node init) {
    super(init);

    instantiateMembers();
  }

  public String getValue() {
    MemberInfo member = IP_Modes_TypeInfo.binder.getMembers()[138];
    // The wrapped node itself is cast, with no findAttribute step as the attribute accessors in
    // this package use.
    return XmlTreeOperations.castToString(getNode(), member);
  }

  public void setValue(String value) {
    MemberInfo member = IP_Modes_TypeInfo.binder.getMembers()[138];
    XmlTreeOperations.setValue(getNode(), member, value);
  }


  public void setXsiType() {
    // The attribute goes in the XML Schema instance namespace, and its value is qualified with the
    // XML Schema namespace so that it names that schema's built-in type.
    XmlTreeOperations.setAttribute(this.getNode(), "http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "http://www.w3.org/2001/XMLSchema", "anyType");
  }

  /**
   * This is empty because the type has no attribute or element members to bind.
   */
  private void instantiateMembers() {
  }
}
