package com.st.microxplorer.altova.db.IP_Configs;

import com.altova.xml.TypeBase;

import org.w3c.dom.Node;

/**
 * IP_Configs view of a RefConfig element (type 4 in IP_Configs_TypeInfo's type table).
 * The other classes of this binding only wrap nodes in it.
 */
public class RefConfigType extends TypeBase {
  public RefConfigType(Node init) {
    super(init);
  }
}
