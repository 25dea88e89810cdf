package com.st.microxplorer.altova.db.families.xs;

import org.w3c.dom.Node;

/**
 * Typed view whose value is the node's own text content as a string. Same as the IP_Modes
 * binding's stringType, whose value member it reads it through.
 */
public class stringType extends com.st.microxplorer.altova.db.IP_Modes.xs.stringType {
  public stringType(Node init) {
    super(init);
  }
}
