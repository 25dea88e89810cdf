package com.st.microxplorer.altova.db.families;

import org.w3c.dom.Node;

/**
 * Families view of a Current element. It has the same Lowest and Run attributes (double) as the
 * Mcu binding's CurrentType, whose members it reads them through.
 */
public class CurrentType extends com.st.microxplorer.altova.db.Mcu.CurrentType {
  public CurrentType(Node init) {
    super(init);
  }
}
