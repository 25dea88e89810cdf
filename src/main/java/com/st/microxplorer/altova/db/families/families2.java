package com.st.microxplorer.altova.db.families;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Document of the families schema (the families database file). Wraps the parsed DOM document;
 * Families3 is its root element Families.
 */
public class families2 extends TypeBase {

  public families2(Node init) {
    super(init);

    instantiateMembers();
  }

  /**
   * Parses the file namespace-aware and wraps the document.
   */
  public static families2 loadFromFile(String fileName) throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    Document doc = factory.newDocumentBuilder().parse(new File(fileName));
    return new families2(doc);
  }

  /**
   * Writes the document to the file in UTF-8, indented when prettyPrint is set (the indentation
   * read from the file is dropped first, on a copy, so that it is not doubled).
   */
  public void saveToFile(String fileName, boolean prettyPrint) throws Exception {
    Transformer transformer = TransformerFactory.newInstance().newTransformer();
    transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    Node doc = getNode();
    if (prettyPrint) {
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      doc = doc.cloneNode(true);
      removeIndentation(doc);
    }
    transformer.transform(new DOMSource(doc), new StreamResult(new File(fileName)));
  }

  private static void removeIndentation(Node node) {
    Node child = node.getFirstChild();
    while (child != null) {
      Node next = child.getNextSibling();
      if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().isEmpty())
        node.removeChild(child);
      else
        removeIndentation(child);
      child = next;
    }
  }

  public static class MemberElement_Families3 {
    protected TypeBase owner;
    protected MemberInfo info;

    public MemberElement_Families3(TypeBase owner, MemberInfo info) {
      this.owner = owner;
      this.info = info;
    }

    public FamiliesType first() {
      return new FamiliesType(owner.getElementFirst(this.info));
    }
  }

  public MemberElement_Families3 Families3;


  private void instantiateMembers() {
    Families3 = new MemberElement_Families3(this, families_TypeInfo.binder.getMembers()[1]);
  }
}
