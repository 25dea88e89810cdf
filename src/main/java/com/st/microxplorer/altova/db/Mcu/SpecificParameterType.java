package com.st.microxplorer.altova.db.Mcu;

import com.altova.xml.TypeBase;

import org.w3c.dom.Node;

/**
 * Mcu view of a SpecificParameter element (type 3 in Mcu_TypeInfo's type table).
 * The other classes of this binding only wrap nodes in it.
 */
public class SpecificParameterType extends TypeBase {
  public SpecificParameterType(Node init) {
    super(init);
  }
}
