package com.st.microxplorer.altova.db.IP_Configs;

import com.altova.xml.TypeBase;

import org.w3c.dom.Node;

/**
 * IP_Configs view of an Argument element (type 1 in IP_Configs_TypeInfo's type table).
 * The other classes of this binding only wrap nodes in it.
 */
public class ArgumentType extends TypeBase {
  public ArgumentType(Node init) {
    super(init);
  }
}
