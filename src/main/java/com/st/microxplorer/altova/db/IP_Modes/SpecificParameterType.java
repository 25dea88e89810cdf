package com.st.microxplorer.altova.db.IP_Modes;

import com.altova.xml.TypeBase;

import org.w3c.dom.Node;

/**
 * IP_Modes view of a SpecificParameter element (type 4 in IP_Modes_TypeInfo's type table).
 * The other classes of this binding only wrap nodes in it.
 */
public class SpecificParameterType extends TypeBase {
  public SpecificParameterType(Node init) {
    super(init);
  }
}
