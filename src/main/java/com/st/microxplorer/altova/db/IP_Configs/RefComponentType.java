package com.st.microxplorer.altova.db.IP_Configs;

import com.altova.xml.TypeBase;

import org.w3c.dom.Node;

/**
 * IP_Configs view of a RefComponent element (type 6 in IP_Configs_TypeInfo's type table).
 * The other classes of this binding only wrap nodes in it.
 */
public class RefComponentType extends TypeBase {
  public RefComponentType(Node init) {
    super(init);
  }
}
