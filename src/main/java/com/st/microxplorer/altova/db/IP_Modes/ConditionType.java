package com.st.microxplorer.altova.db.IP_Modes;

import org.w3c.dom.Node;

/**
 * IP_Modes view of a Condition element (type 1 in IP_Modes_TypeInfo's type table). It has the same
 * Expression and Diagnostic attributes as ValueConditionType, whose members it reads them through.
 */
public class ConditionType extends ValueConditionType {
  public ConditionType(Node init) {
    super(init);
  }
}
