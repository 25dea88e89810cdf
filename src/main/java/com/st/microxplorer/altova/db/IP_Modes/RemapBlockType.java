package com.st.microxplorer.altova.db.IP_Modes;

import com.altova.xml.TypeBase;

import org.w3c.dom.Node;

/**
 * IP_Modes view of a RemapBlock element (type 14 in IP_Modes_TypeInfo's type table).
 * The other classes of this binding only wrap nodes in it.
 */
public class RemapBlockType extends TypeBase {
  public RemapBlockType(Node init) {
    super(init);
  }
}
