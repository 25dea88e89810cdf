/*
 * Answers build-setting queries about a project by reading inputFile, the path handed to the
 * Parser base class, as XML with a Xerces DOMParser. Each query method parses the file afresh,
 * walks its elements in document order, and for every configuration element builds a map entry
 * keyed by that configuration's artifactName or name attribute. Compiler, assembler and linker
 * settings are found by descending configuration, folderInfo, toolChain, tool, option and value
 * elements, matching tools and options on their name or valueType attributes. getFiles and
 * getGroups also read the .project file beside inputFile and mark each linked resource as excluded
 * or not, using the excluding attribute found in the first file. The class keeps no fields of its
 * own, so the read methods can be called in any order, but setDeviceType rewrites inputFile in
 * place and so changes what every later call reads.
 */
package parsers;

import Util.AllNodes;
import Util.Functions;

import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xerces.internal.dom.NodeIteratorImpl;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.bootstrap.DOMImplementationRegistry;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSSerializer;
import org.w3c.dom.traversal.NodeFilter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Implements the Parser queries for one project description file; the file path is the only state,
 * and every read method reopens and reparses it instead of caching a document, so each call
 * reflects the file as it is on disk at that moment.
 */
public class TrueStudioParser extends Parser {

    /**
     * Only forwards the path to Parser; no file is opened here, so a missing or malformed file
     * shows up later, on the first query, as printed stack traces.
     */
    public TrueStudioParser(String inFile) {
        super(inFile);
    }

    /**
     * Maps each configuration's artifactName to the value attribute of the option element whose
     * name attribute is "Microcontroller", looked for under the tool children of the
     * configuration's first folderInfo and that folderInfo's first toolChain. A configuration
     * without such an option maps to null. A missing artifactName gives the key "", because DOM
     * getAttribute returns an empty string for an absent attribute. Configurations that share an
     * artifactName overwrite each other, so the one latest in document order wins.
     */
    @Override
    public Map<String, String> getDeviceType() {
        Map<String, String> result = new HashMap<>();
        DOMParser parser = new DOMParser();
        try {
            // The Xerces feature makes any input that declares a DOCTYPE fail to parse, so no DTD
            // is read; every method in this class sets it before its parse.
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            InputStream inputStream = new FileInputStream(inputFile);
            // The reader decodes the bytes as UTF-8 before the parser sees them, so the characters
            // come from this reader rather than from the file's XML declaration.
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            // A failed parse or a missing file is only printed, not rethrown, so the method goes
            // on with whatever document the parser holds afterwards.
            e.printStackTrace();
        }
        // The cast to the Xerces DocumentImpl gives access to createNodeIterator, which the plain
        // Document type used here does not declare.
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        // Iteration starts at the document node's last child, which is the root element as long as
        // nothing such as a comment follows it in the file.
        Node root = document.getLastChild();
        AllNodes allelements = new AllNodes();
        // SHOW_ELEMENT restricts the iterator to element nodes, which are then also passed through
        // the AllNodes filter; the final true asks for entity references to be expanded.
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current;
        for (current = iterator.nextNode(); (current != null); current = iterator.nextNode()) {
            // Reset for each visited element so that a configuration with no Microcontroller
            // option stores null instead of the previous configuration's device.
            String microcontroller = null;
            String nodeName = current.getNodeName();
            if (nodeName.equals("configuration")) {
                Node configChild = current.getFirstChild();
                // Scans the configuration's direct children for folderInfo; whitespace text nodes
                // between elements have the name "#text" and so fail the name check without any
                // special handling.
                while (configChild.getNextSibling() != null) {
                    String configChildName = configChild.getNodeName();
                    if (configChildName.equals("folderInfo")) {
                        Node folderChild = configChild.getFirstChild();
                        while (folderChild.getNextSibling() != null) {
                            String folderChildName = folderChild.getNodeName();
                            if (folderChildName.equals("toolChain")) {
                                Node toolChainChild = folderChild.getFirstChild();
                                // Tools are recognised here by element name "tool"; the option
                                // inside them is then recognised by its name attribute rather than
                                // by its element name.
                                while (toolChainChild.getNextSibling() != null) {
                                    String toolChainChildName = toolChainChild.getNodeName();
                                    if (toolChainChildName.equals("tool")) {
                                        Node optionNode = toolChainChild.getFirstChild();
                                        // Unlike the outer loops, this one runs until the child is
                                        // null, so it reaches every child of the tool, the last
                                        // one included.
                                        while (optionNode != null) {
                                            Element currentElement = null;
                                            // Text and comment children are not Elements; leaving
                                            // currentElement null makes them fall through to the
                                            // next sibling.
                                            if (optionNode.getNodeType() == Node.ELEMENT_NODE) {
                                                currentElement = (Element) optionNode;
                                            }
                                            String id = "name";
                                            if (currentElement != null) {
                                                String nameValue = currentElement.getAttribute(id);
                                                // The match is exact and case-sensitive on the
                                                // attribute value, and an option with no name
                                                // attribute yields "" and never matches.
                                                if (nameValue.equals("Microcontroller")) {
                                                    String val = "value";
                                                    String value = currentElement.getAttribute(val);
                                                    microcontroller = value;
                                                    // The break leaves only this tool's option loop; the
                                                    // toolChain loop still visits later tools, and a
                                                    // later Microcontroller option replaces the value
                                                    // found here.
                                                    break;
                                                }
                                            }
                                            optionNode = optionNode.getNextSibling();
                                        }
                                    }
                                    toolChainChild = toolChainChild.getNextSibling();
                                }
                                // Stops after the first toolChain child of the folderInfo, so any
                                // further toolChain in it is not searched.
                                break;
                            }
                            folderChild = folderChild.getNextSibling();
                        }
                        // Stops after the first folderInfo, so each configuration takes its device
                        // from one folderInfo only.
                        break;
                    }
                    configChild = configChild.getNextSibling();
                }
                // The cast holds because the iterator shows only elements; put replaces any
                // earlier entry that has the same artifactName.
                Element element = (Element) current;
                String id = "artifactName";
                String conf = element.getAttribute(id);
                result.put(conf, microcontroller);
            }
        }
        return result;
    }

    /**
     * Sets the value attribute of every element whose name attribute is "Microcontroller" to the
     * fixed string below, then serialises the whole document back over inputFile. Unlike the read
     * methods it does not limit the search to tool options, so any element carrying that name
     * attribute is changed. It returns nothing and reports failures only by printing them.
     */
    public void setDeviceType() {
        LSSerializer serializer = null;
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        // This method starts from getDocumentElement, the root element itself, rather than the
        // document's last child as the read methods do.
        Node root = document.getDocumentElement();
        DOMImplementation impl;
        try {
            // The registry is asked for a DOM implementation with the "core" feature; the cast to
            // DOMImplementationLS throws ClassCastException if that implementation lacks
            // load-and-save support, and that exception is caught and printed with the reflection
            // errors.
            impl = DOMImplementationRegistry.newInstance().getDOMImplementation("core");
            serializer = ((DOMImplementationLS) impl).createLSSerializer();
            LSOutput output = ((DOMImplementationLS) impl).createLSOutput();
            output.setEncoding("UTF-8");
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | ClassCastException e) {
            e.printStackTrace();
        }
        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current;
        for (current = iterator.nextNode(); (current != null); current = iterator.nextNode()) {
            // The cast holds because the iterator shows only element nodes.
            Element currentElt = (Element) current;
            String id = "name";
            String nameValue = currentElt.getAttribute(id);
            // Elements without a name attribute return "" from getAttribute and so never match.
            if (nameValue.equals("Microcontroller")) {
                currentElt = (Element) current;
                String val = "stm32F4";
                String attr = "value";
                // setAttribute adds the value attribute where it is absent and replaces it where
                // present; only the in-memory tree changes until the write below.
                currentElt.setAttribute(attr, val);
            }
        }
        // writeToURI takes inputFile as the destination URI and overwrites the source file with
        // the changed tree, so every later call on this parser reads the new value.
        serializer.writeToURI(document, inputFile);
    }

    /**
     * Maps each configuration's artifactName to the include paths listed in the first option with
     * valueType "includePath" of every tool whose name attribute is "C Compiler" or "C++
     * Compiler". Both tools append to one vector, in document order, with duplicates kept. Unlike
     * getDeviceType, no break stops the folderInfo or toolChain scans, so every folderInfo and
     * toolChain child the loops reach can contribute.
     */
    @Override
    public Map<String, Vector<String>> getCIncludes() {
        Map<String, Vector<String>> result = new HashMap<>();
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getLastChild();
        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current;
        for (current = iterator.nextNode(); (current != null); current = iterator.nextNode()) {
            // A fresh vector for every visited element, so each configuration's list is separate
            // and a configuration with no include option still maps to an empty vector.
            Vector<String> paths = new Vector<>();
            String nodeName = current.getNodeName();
            if (nodeName.equals("configuration")) {
                Node configChild = current.getFirstChild();
                // Each folderInfo child the loop reaches is searched, since no break follows the
                // folderInfo branch here.
                while (configChild.getNextSibling() != null) {
                    String configChildName = configChild.getNodeName();
                    if (configChildName.equals("folderInfo")) {
                        Node folderChild = configChild.getFirstChild();
                        while (folderChild.getNextSibling() != null) {
                            String folderChildName = folderChild.getNodeName();
                            if (folderChildName.equals("toolChain")) {
                                Node toolChainChild = folderChild.getFirstChild();
                                while (toolChainChild.getNextSibling() != null) {
                                    Element currentElement = null;
                                    // Tools are recognised by their name attribute on any element
                                    // child, not by the element name "tool"; non-element children
                                    // are passed over through the null check.
                                    if (toolChainChild.getNodeType() == Node.ELEMENT_NODE) {
                                        currentElement = (Element) toolChainChild;
                                    }
                                    String id = "name";
                                    if (currentElement != null) {
                                        String toolName = currentElement.getAttribute(id);
                                        // Both compiler tools feed the same paths vector, so C
                                        // paths and C++ paths of one configuration are merged in
                                        // the order the tools appear.
                                        if (toolName.equals("C++ Compiler") || toolName.equals("C Compiler")) {
                                            Node optionNode = toolChainChild.getFirstChild();
                                            if (optionNode != null) {
                                                // Options are told apart by their valueType
                                                // attribute here, not by their name attribute.
                                                while (optionNode.getNextSibling() != null) {
                                                    Element currentElement1 = null;
                                                    if (optionNode.getNodeType() == Node.ELEMENT_NODE) {
                                                        currentElement1 = (Element) optionNode;
                                                    }
                                                    String id1 = "valueType";
                                                    if (currentElement1 != null) {
                                                        String nameValue = currentElement1.getAttribute(id1);
                                                        // Only an option whose valueType is exactly
                                                        // "includePath" has its children read; other option
                                                        // types are skipped.
                                                        if (nameValue.equals("includePath")) {
                                                            Node valueNode = optionNode.getFirstChild();
                                                            // Each element child of the option is one listed
                                                            // entry; text children between them are skipped
                                                            // through the null check.
                                                            while (valueNode != null) {
                                                                Element currentElt = null;
                                                                if (valueNode.getNodeType() == Node.ELEMENT_NODE) {
                                                                    currentElt = (Element) valueNode;
                                                                }
                                                                if (currentElt != null) {
                                                                    String val = "value";
                                                                    String value = currentElt.getAttribute(val);
                                                                    String path = null;
                                                                    // When the value holds a ';', only the text after
                                                                    // the first ';' is kept, and then everything from
                                                                    // the last '&' onward is dropped. For "x;inc/dir&y"
                                                                    // the path is ";inc/dir&y", buf becomes "inc/dir&y"
                                                                    // and "inc/dir" is stored; for "a;b;c", with no '&',
                                                                    // "b;c" is stored. A value without ';' is stored
                                                                    // unchanged.
                                                                    if (value.contains(";")) {
                                                                        path = value.substring(value.indexOf(";"));
                                                                    }
                                                                    if (path != null) {
                                                                        String buf = path.substring(1);
                                                                        String slash = null;
                                                                        // slash only records that an '&' was found; its text
                                                                        // is never used beyond the null test.
                                                                        if (buf.contains("&")) {
                                                                            slash = buf.substring(buf.lastIndexOf("&"));
                                                                        }
                                                                        if (slash != null) {
                                                                            buf = buf.substring(0, buf.lastIndexOf("&"));
                                                                        }
                                                                        paths.add(buf);
                                                                    } else {
                                                                        paths.add(value);
                                                                    }
                                                                }
                                                                valueNode = valueNode.getNextSibling();
                                                            }
                                                            // Only the first includePath option of a tool is
                                                            // read; the break skips any later option of that
                                                            // tool.
                                                            break;
                                                        }
                                                    }
                                                    optionNode = optionNode.getNextSibling();
                                                }
                                            }
                                        }
                                    }
                                    toolChainChild = toolChainChild.getNextSibling();
                                }
                            }
                            folderChild = folderChild.getNextSibling();
                        }
                    }
                    configChild = configChild.getNextSibling();
                }
                Element element = (Element) current;
                String id = "artifactName";
                // The key is the configuration's artifactName, "" when absent; a later
                // configuration with the same artifactName replaces this entry.
                String conf = element.getAttribute(id);

                result.put(conf, paths);
            }
        }
        return result;
    }

    /**
     * Lists the artifactName of every configuration element in document order, keeping duplicates
     * and adding "" for a configuration without that attribute; the list is empty when the file
     * has no configurations.
     */
    @Override
    public Vector<String> getConfigs() {
        Vector<String> result = new Vector<>();
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getLastChild();
        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current;
        for (current = iterator.nextNode(); (current != null); current = iterator.nextNode()) {
            String nodeName = current.getNodeName();
            if (nodeName.equals("configuration")) {
                Element currentElement = (Element) current;
                String id = "artifactName";
                if (currentElement != null) {
                    String artifactName = currentElement.getAttribute(id);
                    // Values are appended exactly as read, so the list index follows document
                    // order of the configuration elements.
                    result.add(artifactName);
                }
            }
        }
        return result;
    }

    /**
     * Maps each configuration's artifactName to the defined symbols from the first option with
     * valueType "definedSymbols" of every tool named "C Compiler" or "C++ Compiler". The walk
     * matches getCIncludes, but the values are stored without any trimming.
     */
    @Override
    public Map<String, Vector<String>> getCDefines() {
        Map<String, Vector<String>> result = new HashMap<>();
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getLastChild();
        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current;
        for (current = iterator.nextNode(); (current != null); current = iterator.nextNode()) {
            // New vector per element, so each configuration keeps its own symbols and one with
            // none maps to an empty vector.
            Vector<String> defines = new Vector<>();
            String nodeName = current.getNodeName();
            if (nodeName.equals("configuration")) {
                Node configChild = current.getFirstChild();
                while (configChild.getNextSibling() != null) {
                    String configChildName = configChild.getNodeName();
                    if (configChildName.equals("folderInfo")) {
                        Node folderChild = configChild.getFirstChild();
                        while (folderChild.getNextSibling() != null) {
                            String folderChildName = folderChild.getNodeName();
                            if (folderChildName.equals("toolChain")) {
                                Node toolChainChild = folderChild.getFirstChild();
                                while (toolChainChild.getNextSibling() != null) {
                                    Element currentElement = null;
                                    if (toolChainChild.getNodeType() == Node.ELEMENT_NODE) {
                                        currentElement = (Element) toolChainChild;
                                    }
                                    String id = "name";
                                    if (currentElement != null) {
                                        String toolName = currentElement.getAttribute(id);
                                        // Symbols from the C and C++ compiler tools accumulate in
                                        // the same vector, in document order.
                                        if (toolName.equals("C++ Compiler") || toolName.equals("C Compiler")) {
                                            Node optionNode = toolChainChild.getFirstChild();
                                            if (optionNode != null) {
                                                while (optionNode.getNextSibling() != null) {
                                                    Element currentElement1 = null;
                                                    if (optionNode.getNodeType() == Node.ELEMENT_NODE) {
                                                        currentElement1 = (Element) optionNode;
                                                    }
                                                    String id1 = "valueType";
                                                    if (currentElement1 != null) {
                                                        String nameValue = currentElement1.getAttribute(id1);
                                                        // The option is chosen by valueType
                                                        // "definedSymbols"; options with any other valueType
                                                        // are skipped.
                                                        if (nameValue.equals("definedSymbols")) {
                                                            Node valueNode = optionNode.getFirstChild();
                                                            while (valueNode != null) {
                                                                Element currentElt = null;
                                                                if (valueNode.getNodeType() == Node.ELEMENT_NODE) {
                                                                    currentElt = (Element) valueNode;
                                                                }
                                                                if (currentElt != null) {
                                                                    String val = "value";
                                                                    String value = currentElt.getAttribute(val);
                                                                    // The value attribute is stored as written, so any
                                                                    // ';' or '&' in it stays part of the symbol text.
                                                                    defines.add(value);
                                                                }
                                                                valueNode = valueNode.getNextSibling();
                                                            }
                                                            // Only the first definedSymbols option of each
                                                            // matching tool is read.
                                                            break;
                                                        }
                                                    }
                                                    optionNode = optionNode.getNextSibling();
                                                }
                                            }
                                        }
                                    }
                                    toolChainChild = toolChainChild.getNextSibling();
                                }
                            }
                            folderChild = folderChild.getNextSibling();
                        }
                    }
                    configChild = configChild.getNextSibling();
                }
                Element element = (Element) current;
                String id = "artifactName";
                String conf = element.getAttribute(id);

                // Keyed by artifactName; duplicate artifactNames keep the last configuration's
                // symbols.
                result.put(conf, defines);
            }
        }
        return result;
    }

    /**
     * Maps each configuration's artifactName to a one-digit string from "0" to "5" derived from
     * the "Optimization Level" option of tools named "C Compiler"; tools named "C++ Compiler" are
     * not consulted. The raw option value goes through Functions.getOpt, and the switch below
     * turns its result into the stored digit.
     */
    @Override
    public Map<String, String> getOptimization() {
        Map<String, String> result = new HashMap<>();
        // This starts empty and is emptied again after each configuration, so a configuration with
        // no Optimization Level option gets the default code.
        String optLevel = "";
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getLastChild();
        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current;
        for (current = iterator.nextNode(); (current != null); current = iterator.nextNode()) {
            String nodeName = current.getNodeName();
            if (nodeName.equals("configuration")) {
                Node configChild = current.getFirstChild();
                while (configChild.getNextSibling() != null) {
                    String configChildName = configChild.getNodeName();
                    if (configChildName.equals("folderInfo")) {
                        Node folderChild = configChild.getFirstChild();
                        while (folderChild.getNextSibling() != null) {
                            String folderChildName = folderChild.getNodeName();
                            if (folderChildName.equals("toolChain")) {
                                Node toolChainChild = folderChild.getFirstChild();
                                while (toolChainChild.getNextSibling() != null) {
                                    Element currentElement = null;
                                    if (toolChainChild.getNodeType() == Node.ELEMENT_NODE) {
                                        currentElement = (Element) toolChainChild;
                                    }
                                    String id = "name";
                                    if (currentElement != null) {
                                        String toolName = currentElement.getAttribute(id);
                                        // Only the tool whose name attribute is exactly "C
                                        // Compiler" is searched for the optimization option.
                                        if (toolName.equals("C Compiler")) {
                                            Node optionNode = toolChainChild.getFirstChild();
                                            if (optionNode != null) {
                                                while (optionNode.getNextSibling() != null) {
                                                    Element currentElement1 = null;
                                                    if (optionNode.getNodeType() == Node.ELEMENT_NODE) {
                                                        currentElement1 = (Element) optionNode;
                                                    }
                                                    String id1 = "name";
                                                    if (currentElement1 != null) {
                                                        String val = "value";
                                                        String nameValue = currentElement1.getAttribute(id1);
                                                        // Here the option is picked by its name attribute,
                                                        // unlike the include and symbol readers, which use
                                                        // valueType.
                                                        if (nameValue.equals("Optimization Level")) {
                                                            String value = currentElement1.getAttribute(val);
                                                            // Functions.getOpt converts the raw value; the
                                                            // switch below recognises only five of its possible
                                                            // results.
                                                            optLevel = Functions.getOpt(value);
                                                            // The break leaves only the option loop, so a later
                                                            // C Compiler tool in another toolChain or folderInfo
                                                            // of the same configuration replaces optLevel, and
                                                            // the last match wins.
                                                            break;
                                                        }
                                                    }
                                                    optionNode = optionNode.getNextSibling();
                                                }
                                            }
                                        }
                                    }
                                    toolChainChild = toolChainChild.getNextSibling();
                                }
                            }
                            folderChild = folderChild.getNextSibling();
                        }
                    }
                    configChild = configChild.getNextSibling();
                }
                int optValue;
                Element element = null;
                // The cast is guarded by a node-type check, although the iterator already shows
                // only elements.
                if (current.getNodeType() == Node.ELEMENT_NODE) {
                    element = (Element) current;
                }
                String id = "artifactName";
                String conf = element.getAttribute(id);

                // "00" gives 0, "01" gives 1, "02" gives 2, "03" gives 3 and "0s" gives 4; any
                // other result, including "" when no option was found, gives 5. For a getOpt
                // result of "02" the map stores "2".
                switch (optLevel) {                    
                    case "00":
                        optValue = 0;
                        break;
                    case "01":
                        optValue = 1;
                        break;
                    case "02":
                        optValue = 2;
                        break;
                    case "03":
                        optValue = 3;
                        break;
                    case "0s":
                        optValue = 4;
                        break;
                    default:
                        optValue = 5;
                        break;
                }
                // Stored as a string, so callers get "0" to "5" rather than an int.
                result.put(conf, Integer.toString(optValue));
                optLevel = "";
            }
        }
        return result;
    }

    /**
     * Maps each configuration's artifactName to the include paths of the first option with
     * valueType "includePath" inside tool elements whose name attribute is "Assembler". Paths are
     * trimmed as in getCIncludes: the text after the first ';', cut before the last '&'. Tools are
     * first matched by element name "tool" and then by the name attribute.
     */
    @Override
    public Map<String, Vector<String>> getAIncludes() {
        Map<String, Vector<String>> result = new HashMap<>();
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getLastChild();
        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current;
        for (current = iterator.nextNode(); (current != null); current = iterator.nextNode()) {
            // A new vector for each element, so a configuration without assembler include paths
            // maps to an empty vector.
            Vector<String> paths = new Vector<>();
            String nodeName = current.getNodeName();
            if (nodeName.equals("configuration")) {
                Node configChild = current.getFirstChild();
                while (configChild.getNextSibling() != null) {
                    String configChildName = configChild.getNodeName();
                    if (configChildName.equals("folderInfo")) {
                        Node folderChild = configChild.getFirstChild();
                        while (folderChild.getNextSibling() != null) {
                            String folderChildName = folderChild.getNodeName();
                            if (folderChildName.equals("toolChain")) {
                                Node toolChainChild = folderChild.getFirstChild();
                                while (toolChainChild.getNextSibling() != null) {
                                    String toolChainChildName = toolChainChild.getNodeName();
                                    if (toolChainChildName.equals("tool")) {
                                        Element curElt = (Element) toolChainChild;
                                        String id = "name";
                                        String toolName = curElt.getAttribute(id);
                                        // Only tools whose name attribute is exactly "Assembler"
                                        // are searched; compiler and linker tools are skipped.
                                        if (toolName.equals("Assembler")) {
                                            Node optionNode = toolChainChild.getFirstChild();
                                            if (optionNode != null) {
                                                while (optionNode.getNextSibling() != null) {
                                                    Element currentElement = null;
                                                    if (optionNode.getNodeType() == Node.ELEMENT_NODE) {
                                                        currentElement = (Element) optionNode;
                                                    }
                                                    String id1 = "valueType";
                                                    if (currentElement != null) {
                                                        String nameValue = currentElement.getAttribute(id1);
                                                        // The option is picked by valueType "includePath",
                                                        // as in getCIncludes.
                                                        if (nameValue.equals("includePath")) {
                                                            Node valueNode = optionNode.getFirstChild();
                                                            // An option with no children is left with an empty
                                                            // contribution, and the break below still ends the
                                                            // option scan.
                                                            if (valueNode != null) {
                                                                // value elements alternate with text nodes, so each pass steps over two siblings
                                                                while (valueNode != null && valueNode.getNextSibling() != null) {
                                                                    valueNode = valueNode.getNextSibling();
                                                                    // The cast expects the sibling after a text node to
                                                                    // be an element. For children [ws, A, ws, B, ws] the
                                                                    // loop starts on the first ws, reads A, moves to ws,
                                                                    // reads B, moves to the last ws, and stops because
                                                                    // that node has no next sibling; for [ws, A] it
                                                                    // reads A and then valueNode becomes null.
                                                                    Element currentElt = (Element) valueNode;
                                                                    String val = "value";
                                                                    String value = currentElt.getAttribute(val);
                                                                    String path = null;
                                                                    // The same trimming as getCIncludes: keep what
                                                                    // follows the first ';', then drop everything from
                                                                    // the last '&'; "x;asm/inc&y" yields "asm/inc".
                                                                    if (value.contains(";")) {
                                                                        path = value.substring(value.indexOf(";"));
                                                                    }
                                                                    if (path != null) {
                                                                        String buf = path.substring(1);
                                                                        String slash = null;
                                                                        if (buf.contains("&")) {
                                                                            slash = buf.substring(buf.lastIndexOf("&"));
                                                                        }
                                                                        if (slash != null) {
                                                                            buf = buf.substring(0, buf.lastIndexOf("&"));
                                                                        }
                                                                        paths.add(buf);
                                                                    } else {
                                                                        paths.add(value);
                                                                    }
                                                                    valueNode = valueNode.getNextSibling();
                                                                }

                                                            }
                                                            // Ends the option scan after the first includePath
                                                            // option, whether or not it held any values.
                                                            break;
                                                        }
                                                    }
                                                    optionNode = optionNode.getNextSibling();
                                                }
                                            }
                                        }
                                    }
                                    toolChainChild = toolChainChild.getNextSibling();
                                }
                            }
                            folderChild = folderChild.getNextSibling();
                        }
                    }
                    configChild = configChild.getNextSibling();
                }
                Element element = (Element) current;
                String id = "artifactName";
                String conf = element.getAttribute(id);

                // Keyed by artifactName; configurations sharing one keep the last list.
                result.put(conf, paths);
            }
        }
        return result;
    }

    /**
     * Maps each configuration's artifactName to the values of the first option with valueType
     * "definedSymbols" in tools named "Assembler". Unlike getCDefines these values are trimmed,
     * using ';' for both cuts.
     */
    @Override
    public Map<String, Vector<String>> getADefines() {
        Map<String, Vector<String>> result = new HashMap<>();
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getLastChild();
        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current;
        for (current = iterator.nextNode(); (current != null); current = iterator.nextNode()) {
            // One vector per element, so assembler symbols never mix between configurations.
            Vector<String> defines = new Vector<>();
            String nodeName = current.getNodeName();
            if (nodeName.equals("configuration")) {
                Node configChild = current.getFirstChild();
                while (configChild.getNextSibling() != null) {
                    String configChildName = configChild.getNodeName();
                    if (configChildName.equals("folderInfo")) {
                        Node folderChild = configChild.getFirstChild();
                        while (folderChild.getNextSibling() != null) {
                            String folderChildName = folderChild.getNodeName();
                            if (folderChildName.equals("toolChain")) {
                                Node toolChainChild = folderChild.getFirstChild();
                                while (toolChainChild.getNextSibling() != null) {
                                    String toolChainChildName = toolChainChild.getNodeName();
                                    if (toolChainChildName.equals("tool")) {
                                        Element curElt = (Element) toolChainChild;
                                        String id = "name";
                                        String toolName = curElt.getAttribute(id);
                                        // As in getAIncludes, tools are matched by element name
                                        // "tool" and then by the name attribute "Assembler".
                                        if (toolName.equals("Assembler")) {
                                            Node optionNode = toolChainChild.getFirstChild();
                                            if (optionNode != null) {
                                                while (optionNode.getNextSibling() != null) {
                                                    Element currentElement = null;
                                                    if (optionNode.getNodeType() == Node.ELEMENT_NODE) {
                                                        currentElement = (Element) optionNode;
                                                    }
                                                    String id1 = "valueType";
                                                    if (currentElement != null) {
                                                        String nameValue = currentElement.getAttribute(id1);
                                                        // The option is chosen by valueType
                                                        // "definedSymbols".
                                                        if (nameValue.equals("definedSymbols")) {
                                                            Node valueNode = optionNode.getFirstChild();
                                                            if (valueNode != null) {
                                                                // The same two-step walk as getAIncludes: each pass
                                                                // moves from a text node onto the element after it,
                                                                // and the advance at the end moves back onto the
                                                                // following text node.
                                                                while (valueNode != null && valueNode.getNextSibling() != null) {
                                                                    valueNode = valueNode.getNextSibling();
                                                                    Element currentElt = (Element) valueNode;
                                                                    String val = "value";
                                                                    String value = currentElt.getAttribute(val);
                                                                    String path = null;
                                                                    // For "a;B=1;c" the text after the first ';' is
                                                                    // "B=1;c", and cutting it at its last ';' leaves
                                                                    // "B=1"; for "a;B" nothing is cut and "B" is stored;
                                                                    // a value without ';' is stored whole.
                                                                    if (value.contains(";")) {
                                                                        path = value.substring(value.indexOf(";"));
                                                                    }
                                                                    if (path != null) {
                                                                        String buf = path.substring(1);
                                                                        String slash = null;
                                                                        if (buf.contains(";")) {
                                                                            slash = buf.substring(buf.lastIndexOf(";"));
                                                                        }
                                                                        if (slash != null) {
                                                                            buf = buf.substring(0, buf.lastIndexOf(";"));
                                                                        }
                                                                        defines.add(buf);
                                                                    } else {
                                                                        defines.add(value);
                                                                    }
                                                                    valueNode = valueNode.getNextSibling();
                                                                }

                                                            }
                                                            break;
                                                        }
                                                    }
                                                    optionNode = optionNode.getNextSibling();
                                                }
                                            }
                                        }
                                    }
                                    toolChainChild = toolChainChild.getNextSibling();
                                }
                            }
                            folderChild = folderChild.getNextSibling();
                        }
                    }
                    configChild = configChild.getNextSibling();
                }
                Element element = (Element) current;
                String id = "artifactName";
                String conf = element.getAttribute(id);

                // Keyed by artifactName, "" when it is absent.
                result.put(conf, defines);
            }
        }
        return result;
    }

    /**
     * Returns a map with exactly one entry: the name attribute of the last configuration element
     * maps to "0" when the last project element's name attribute is "Executable" and to "1" for
     * any other project element. With no configuration element the key is null, and with no
     * project element the value is null; HashMap accepts both.
     */
    @Override
    public Map<String, String> getOutPutType() {
        // Both values carry over between loop passes, so each later configuration or project
        // element overwrites the one before.
        String outType = null;
        String conf = null;
        Map<String, String> result = new HashMap<>();
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getLastChild();
        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current;
        for (current = iterator.nextNode(); (current != null); current = iterator.nextNode()) {
            String nodeName = current.getNodeName();
            String id = "name";
            // The cast holds because the iterator shows only element nodes; elements with other
            // names fall through the switch unchanged.
            Element element = (Element) current;
            switch (nodeName) {
                case "configuration":
                    // The key is taken from the name attribute here, not from artifactName as in
                    // most of the other map-returning methods.
                    conf = element.getAttribute(id);
                    break;
                case "project":
                    String projectName = element.getAttribute(id);
                    // The comparison is exact and case-sensitive; any other project name, ""
                    // included, gives "1".
                    if (projectName.equals("Executable")) {
                        outType = "0";
                    } else {
                        outType = "1";
                    }
                    break;
            }
        }
        // The only put happens after the loop, so a file with several configurations yields just
        // the last configuration's name.
        result.put(conf, outType);
        return result;
    }

    /**
     * Maps a key built from each linked resource in the .project file beside inputFile, whose
     * location is not "virtual:/virtual", to a list holding one list with one mark, "excluded" or
     * "Notexcluded". It runs only when Functions.getExtension gives ".cproject" for inputFile; for
     * any other extension projectfile and excluding stay null and the map comes back empty. The
     * first pass reads the excluding attribute and the Debug configuration's artifactName, the
     * exclusion loop turns that attribute into names, and the second pass reads the .project
     * links.
     */
    @Override
    public Map<String, Vector<Vector<String>>> getFiles() throws IOException {
        String projectfile = null;        
        // entry holds the current link's mark and entries wraps it; both are replaced with new
        // vectors after every child of linkedResources so that no stored value is shared with
        // another key.
        Vector<String> entry = new Vector<>();        
        Vector<String> excludedNames = new Vector<>();        
        Vector<String> excludedMark = new Vector<>();
        Vector<String> notExcludedMark = new Vector<>();
        excludedMark.add("excluded");
        notExcludedMark.add("Notexcluded");        
        Vector<Vector<String>> entries = new Vector<>();        
        Vector<Vector<String>> excludedDef = new Vector<>();        
        Vector<Vector<String>> notExcludedDef = new Vector<>();
        excludedDef.add(excludedMark);
        notExcludedDef.add(notExcludedMark);
        Map<String, Vector<Vector<String>>> result = new HashMap<>();
        // The extension decides below whether the .project file is read at all.
        String ext = Functions.getExtension(inputFile);
        String excluding = null;
        String config = null;
        DOMParser parser = new DOMParser();   
        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }     
         
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getLastChild();
        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current;
        String name;
        
        if (ext.equals(".cproject")) {        
            // The .project path is the parent of inputFile joined by Functions.getSeparator to
            // ".project"; it is not checked for existence before it is parsed.
            projectfile = Functions.getParent(inputFile) + Functions.getSeparator() + ".project";
            for (current = iterator.nextNode(); (current != null); current = iterator.nextNode()) {
                name = current.getNodeName();
                switch (name) {
                    // Each entry element that has an excluding attribute replaces the previous
                    // value, so only the last one in document order is used.
                    case "entry":
                        Element currentElement = null;
                        if (current.getNodeType() == Node.ELEMENT_NODE) {
                            currentElement = (Element) current;
                        }
                        String id = "excluding";
                        if (currentElement.hasAttribute(id)) {
                            excluding = currentElement.getAttribute(id);
                        }
                        break;
                    case "configuration":
                        currentElement = null;
                        if (current.getNodeType() == Node.ELEMENT_NODE) {
                            currentElement = (Element) current;                           
                        }
                        // config is set only by a configuration whose name attribute is exactly
                        // "Debug" and that has an artifactName; with several such configurations
                        // the last wins, and with none config stays null and every key ends in
                        // "_null" through string concatenation.
                        id = "artifactName";
                        String id2 = "name";
                        String nameValue = currentElement.getAttribute(id2);
                        if (currentElement.hasAttribute(id) && nameValue.equals("Debug")) {
                            config = currentElement.getAttribute("artifactName");
                        }
                        break;
                }
            }
        }
        String excludingCopy = excluding;
        if (excludingCopy != null && excludingCopy.contains("|")) {
            
        }        
        // Each pass records Functions.getFileName of Functions.getFileNameTS(excluding) and moves
        // excluding to Functions.getParentTS(excluding). The loop ends once excluding is empty,
        // either because getParentTS returned the same string, which is then replaced by an empty
        // one, or because it returned an empty string itself.
        while (excluding != null && !excluding.isEmpty()) {            
            String fileNameTS = Functions.getFileNameTS(excluding);            
            String parentTS = Functions.getParentTS(excluding);           
            excludedNames.add(Functions.getFileName(fileNameTS));
            // When the parent equals the current value no further level remains, and the empty
            // string ends the loop on the next test.
            if (excluding.equals(parentTS)) {
                excluding = new String();
            } else {
                excluding = parentTS;
            }
        } 
        
        // projectfile is non-null only in the ".cproject" branch, so this pass runs only for that
        // extension.
        if (projectfile != null) {
            String path = projectfile;
            String xmlFile = path;           
            try {
                // The same parser is reused; the earlier document has already been walked, and
                // this parse replaces it, so getDocument below returns the .project tree with the
                // DOCTYPE feature still set.
                InputStream inputStream = new FileInputStream(xmlFile);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }
            
            DocumentImpl projectDocument = (DocumentImpl) parser.getDocument();
            Node projectRoot = projectDocument.getLastChild();
            AllNodes projectNodes = new AllNodes();
            NodeIteratorImpl projectIterator = (NodeIteratorImpl) projectDocument.createNodeIterator(projectRoot, NodeFilter.SHOW_ELEMENT, projectNodes, true);
            Node currentNodes;
         
            // Every element of the .project is visited, but only linkedResources elements do any
            // work; excluded starts as "Notexcluded" at each visited element.
            for (currentNodes = projectIterator.nextNode(); (currentNodes != null); currentNodes = projectIterator.nextNode()) {
                String excluded = "Notexcluded";
                name = currentNodes.getNodeName();
                if (name.equals("linkedResources")) {
                    // Walks the direct children of linkedResources; text nodes between link
                    // elements fail the name test and are skipped.
                    Node linknode = currentNodes.getFirstChild();                    
                    while (linknode != null) {                
                        String linkname = linknode.getNodeName();                        
                        if (linkname.equals("link")) {                           
                            // Inside a link, the name element is found first and the location is
                            // then looked for among the siblings that follow it.
                            Node namenode = linknode.getFirstChild();
                            while (namenode != null) {                                
                                String nameNodeName = namenode.getNodeName();                                                               
                                if (nameNodeName.equals("name")) {                                   
                                    // Only siblings after the name element are scanned, so a
                                    // location placed before its name is not found.
                                    Node locnode = namenode.getNextSibling();
                                    while (locnode != null) {                                       
                                        String locuri = locnode.getNodeName();
                                        if (locuri.equals("location")) {                                        
                                            String dirloc = locnode.getTextContent();
                                            // Linked resources with the location
                                            // "virtual:/virtual" are handled by getGroups; only
                                            // the others are recorded here.
                                            if (!dirloc.equals("virtual:/virtual")) {
                                                String dir = namenode.getTextContent();
                                                // The name compared against the excluded list comes
                                                // from the location text through
                                                // Functions.getFileName.
                                                String folder = Functions.getFileName(dirloc);
                                                String ch = null;
                                                if (!dirloc.equals("")) {
                                                    // The key joins the link name's parent passed
                                                    // through Functions.changeFileStructure with '/' and
                                                    // '\\', a backslash, the location passed through
                                                    // Functions.getTSFileLoc and changeFileStructure
                                                    // with '\\' and the first character of
                                                    // Functions.getSeparator, and then "_" plus config.
                                                    // An empty location leaves ch null, so nothing is
                                                    // stored for that link.
                                                    ch = Functions.changeFileStructure(Functions.getParent(dir), '/', '\\') + "\\" + Functions.changeFileStructure(Functions.getTSFileLoc(dirloc), '\\', Functions.getSeparator().charAt(0)) + "_" + config;
                                                }
                                                // Any equal name in excludedNames sets the mark;
                                                // duplicates in the list make no difference to the
                                                // result.
                                                for (int i = 0; i < excludedNames.size(); i++) {
                                                    if (excludedNames.elementAt(i).equals(folder)) {
                                                        excluded = "excluded";
                                                    }
                                                }
                                                // The stored value has the shape [[mark]], for
                                                // example [["Notexcluded"]].
                                                entry.add(excluded);
                                                entries.add(entry);
                                                // A null key or one equal to "_" + config is not
                                                // stored; a later link producing the same key
                                                // replaces the earlier entry.
                                                if (ch != null && !ch.equals("_" + config)) {
                                                    result.put(ch, entries);
                                                }                                                
                                                // The break leaves only the location scan; later
                                                // name children of the same link are still examined.
                                                break;
                                            }
                                        }
                                        locnode = locnode.getNextSibling();
                                    }
                                }
                                namenode = namenode.getNextSibling();
                            }
                        }
                        linknode = linknode.getNextSibling();
                        // Renewed after each linkedResources child, matched or not, so the vectors
                        // just stored are never added to again.
                        entry = new Vector<>();
                        entries = new Vector<>();                        
                    }
                }
            }
        }
        // The map is empty when inputFile is not a .cproject, when the .project has no linked
        // resources, or when none of its locations qualify.
        return result;
    }

    /**
     * Works like getFiles but records only linked resources whose location is exactly
     * "virtual:/virtual", and builds each key from the link's name text rather than from its
     * location. Values have the same [[mark]] shape, "excluded" or "Notexcluded", and the map is
     * empty unless Functions.getExtension gives ".cproject" for inputFile.
     */
    @Override
    public Map<String, Vector<Vector<String>>> getGroups() throws IOException {
        String projectfile = null;
        Vector<String> entry = new Vector<>();
        Vector<String> excludedNames = new Vector<>();
        Vector<String> excludedMark = new Vector<>();
        Vector<String> notExcludedMark = new Vector<>();        
        excludedMark.add("excluded");
        notExcludedMark.add("Notexcluded");
        Vector<Vector<String>> entries = new Vector<>();
        Vector<Vector<String>> excludedDef = new Vector<>();
        Vector<Vector<String>> notExcludedDef = new Vector<>();        
        excludedDef.add(excludedMark);
        notExcludedDef.add(notExcludedMark);
        Map<String, Vector<Vector<String>>> result = new HashMap<>();
        String ext = Functions.getExtension(inputFile);
        String excluding = null;
        String config = null;
        DOMParser parser = new DOMParser();
           try {
                // The same DOCTYPE restriction and UTF-8 reader as the other read methods are used
                // for inputFile.
                parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                InputStream inputStream = new FileInputStream(inputFile);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }
        
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getLastChild();
        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current;
        String name;        
            
        if (ext.equals(".cproject")) {        
            projectfile = Functions.getParent(inputFile) + Functions.getSeparator() + ".project";
            for (current = iterator.nextNode(); (current != null); current = iterator.nextNode()) {
                name = current.getNodeName();
                // The first pass is the same as in getFiles: the last excluding attribute of an
                // entry element and the artifactName of the last configuration named "Debug".
                switch (name) {
                    case "entry":
                        Element currentElement = null;
                        if (current.getNodeType() == Node.ELEMENT_NODE) {
                            currentElement = (Element) current;
                        }
                        String id = "excluding";
                        if (currentElement.hasAttribute(id)) {
                            excluding = currentElement.getAttribute(id);
                        }
                        break;
                    case "configuration":  
                        currentElement = null;
                        if (current.getNodeType() == Node.ELEMENT_NODE) {
                            currentElement = (Element) current;                        }
                        id = "artifactName";
                        String id2 = "name";
                        String nameValue = currentElement.getAttribute(id2);
                        if (currentElement.hasAttribute(id) && nameValue.equals("Debug")) {
                            // Reads the same artifactName attribute that getFiles reads by its
                            // literal name.
                            config = currentElement.getAttribute(id);
                        }
                        break;
                }
            }
        }        
        
        // Turns excluding into the list of names compared with each virtual folder's name, walking
        // up one level per pass as in getFiles.
        while (excluding != null && !excluding.isEmpty()) {
            String fileNameTS = Functions.getFileNameTS(excluding);
            String parentTS = Functions.getParentTS(excluding);
            excludedNames.add(Functions.getFileName(fileNameTS));
            if (excluding.equals(parentTS)) {
                excluding = new String();
            } else {
                excluding = parentTS;
            }
        }        
        
        if (projectfile != null) {
            String path = projectfile;            
            String xmlFile = path;           
            // A separate parser reads the .project; parse(String) opens it by system identifier,
            // so the parser works out the encoding itself instead of using a UTF-8 reader.
            DOMParser parser1 = new DOMParser();
            try {
                parser1.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                parser1.parse(xmlFile);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }
            DocumentImpl projectDocument = (DocumentImpl) parser1.getDocument();
            Node projectRoot = projectDocument.getLastChild();
            AllNodes projectNodes = new AllNodes();
            NodeIteratorImpl projectIterator = (NodeIteratorImpl) projectDocument.createNodeIterator(projectRoot, NodeFilter.SHOW_ELEMENT, projectNodes, true);
            Node currentNodes;
           
            // As in getFiles, only linkedResources elements do any work, and excluded starts as
            // "Notexcluded" at each visited element.
            for (currentNodes = projectIterator.nextNode(); (currentNodes != null); currentNodes = projectIterator.nextNode()) {
                String excluded = "Notexcluded";
                name = currentNodes.getNodeName();
                if (name.equals("linkedResources")) {
                    Node linknode = currentNodes.getFirstChild();
                    while (linknode != null) {                
                        String linkname = linknode.getNodeName();
                        if (linkname.equals("link")) {
                            Node namenode = linknode.getFirstChild();
                            while (namenode != null) {
                                String nameNode = namenode.getNodeName();                               
                                if (nameNode.equals("name")) {
                                    // The location is searched only among the siblings after the
                                    // name element.
                                    Node locnode = namenode.getNextSibling();
                                    while (locnode != null) {
                                        String locuri = locnode.getNodeName();                                       
                                        if (locuri.equals("location")) {                                         
                                            String dirloc = locnode.getTextContent();                                           
                                            // Only virtual folders are recorded here; links with
                                            // real locations are recorded by getFiles.
                                            if (dirloc.equals("virtual:/virtual")) {
                                                String dir = namenode.getTextContent();
                                                // For groups, the name checked against the excluded
                                                // list comes from the link's own name text, not from
                                                // its location.
                                                String folder = Functions.getFileName(dir);
                                                // The key is the link name passed through
                                                // Functions.changeFileStructure with '/' and '\\',
                                                // then '_' and config; with config "app" and a
                                                // converted name n the key is n + "_app".
                                                String ch = Functions.changeFileStructure(dir, '/', '\\') + '_' + config;
                                                for (int i = 0; i < excludedNames.size(); i++) {
                                                    if (excludedNames.elementAt(i).equals(folder)) {
                                                        excluded = "excluded";
                                                    }
                                                }                                                
                                                entry.add(excluded);
                                                entries.add(entry);
                                                // The char '_' plus the String config concatenates
                                                // to "_" + config, so a link whose converted name
                                                // comes out empty is not stored.
                                                if (!ch.equals('_' + config)) {
                                                    result.put(ch, entries);
                                                }                                                
                                                // Ends the location scan for this name; the name
                                                // scan of the same link carries on.
                                                break;
                                            }
                                        }
                                        locnode = locnode.getNextSibling();
                                    }
                                }
                                namenode = namenode.getNextSibling();
                            }
                        }
                        linknode = linknode.getNextSibling();
                        // Fresh vectors after every linkedResources child keep each stored value
                        // separate.
                        entry = new Vector<>();
                        entries = new Vector<>();                        
                    }
                }
            }
        }
        return result;
    }

    /**
     * Maps each configuration's name attribute, not its artifactName, to the entries of the option
     * whose name attribute is "Library search path" in tools named "Linker". Entries are trimmed
     * using ';' for both cuts, as in getADefines. Because of the different key, these maps may not
     * share keys with the artifactName-keyed results.
     */
    @Override
    public Map<String, Vector<String>> getLPathLibs() {
        Map<String, Vector<String>> result = new HashMap<>();
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getLastChild();
        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current;
        for (current = iterator.nextNode(); (current != null); current = iterator.nextNode()) {
            // A new vector per element, so a configuration without a library search path maps to
            // an empty vector.
            Vector<String> paths = new Vector<>();
            String nodeName = current.getNodeName();
            if (nodeName.equals("configuration")) {
                Node configChild = current.getFirstChild();
                while (configChild.getNextSibling() != null) {
                    String configChildName = configChild.getNodeName();
                    if (configChildName.equals("folderInfo")) {
                        Node folderChild = configChild.getFirstChild();
                        while (folderChild.getNextSibling() != null) {
                            String folderChildName = folderChild.getNodeName();
                            if (folderChildName.equals("toolChain")) {
                                Node toolChainChild = folderChild.getFirstChild();
                                while (toolChainChild.getNextSibling() != null) {
                                    String toolChainChildName = toolChainChild.getNodeName();
                                    if (toolChainChildName.equals("tool")) {
                                        Element curElt = (Element) toolChainChild;
                                        String id = "name";
                                        String toolName = curElt.getAttribute(id);
                                        // Only tools whose name attribute is exactly "Linker" are
                                        // searched.
                                        if (toolName.equals("Linker")) {
                                            Node optionNode = toolChainChild.getFirstChild();
                                            if (optionNode != null) {
                                                while (optionNode.getNextSibling() != null) {
                                                    // Non-element children yield null and are passed
                                                    // over; only elements have their name attribute
                                                    // read.
                                                    Element currentElement = optionNode.getNodeType() == Node.ELEMENT_NODE ? (Element) optionNode : null;
                                                    String id1 = "name";
                                                    if (currentElement != null) {
                                                        String nameValue = currentElement.getAttribute(id1);
                                                        // The linker option is picked by its name attribute,
                                                        // unlike the compiler include options, which are
                                                        // picked by valueType.
                                                        if (nameValue.equals("Library search path")) {
                                                            Node valueNode = optionNode.getFirstChild();
                                                            if (valueNode != null) {
                                                                // The same two-step walk as getAIncludes, reading
                                                                // the element after each text node.
                                                                while (valueNode != null && valueNode.getNextSibling() != null) {
                                                                    valueNode = valueNode.getNextSibling();
                                                                    Element currentElt = (Element) valueNode;
                                                                    String val = "value";
                                                                    String value = currentElt.getAttribute(val);
                                                                    String path = null;
                                                                    // For "a;lib/dir;x" the text after the first ';' is
                                                                    // "lib/dir;x", and the cut at its last ';' leaves
                                                                    // "lib/dir"; a value without ';' is stored whole.
                                                                    if (value.contains(";")) {
                                                                        path = value.substring(value.indexOf(";"));
                                                                    }
                                                                    if (path != null) {
                                                                        String buf = path.substring(1);
                                                                        String slash = null;
                                                                        if (buf.contains(";")) {
                                                                            slash = buf.substring(buf.lastIndexOf(";"));
                                                                        }
                                                                        if (slash != null) {
                                                                            buf = buf.substring(0, buf.lastIndexOf(";"));
                                                                        }
                                                                        paths.add(buf);
                                                                    } else {
                                                                        paths.add(value);
                                                                    }
                                                                    valueNode = valueNode.getNextSibling();
                                                                }
                                                            }
                                                            // Only the first "Library search path" option of
                                                            // each Linker tool is read.
                                                            break;
                                                        }
                                                    }
                                                    optionNode = optionNode.getNextSibling();
                                                }
                                            }
                                        }
                                    }
                                    toolChainChild = toolChainChild.getNextSibling();
                                }
                            }
                            folderChild = folderChild.getNextSibling();
                        }
                    }
                    configChild = configChild.getNextSibling();
                }
                Element element = (Element) current;
                String id = "name";
                // The key comes from the name attribute; configurations with the same name keep
                // the last list.
                String conf = element.getAttribute(id);

                result.put(conf, paths);
            }
        }
        return result;
    }

    /**
     * Maps each configuration's name attribute to the entries of the "Libraries" option in tools
     * named "Linker". The walk, the two-step value reading and the ';' trimming match
     * getLPathLibs; only the option name differs.
     */
    @Override
    public Map<String, Vector<String>> getLibs() {
        Map<String, Vector<String>> result = new HashMap<>();
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getLastChild();
        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current;
        for (current = iterator.nextNode(); (current != null); current = iterator.nextNode()) {
            // New vector per element, so a configuration without a Libraries option maps to an
            // empty vector.
            Vector<String> libraries = new Vector<>();
            String nodeName = current.getNodeName();
            if (nodeName.equals("configuration")) {
                Node configChild = current.getFirstChild();
                while (configChild.getNextSibling() != null) {
                    String configChildName = configChild.getNodeName();
                    if (configChildName.equals("folderInfo")) {
                        Node folderChild = configChild.getFirstChild();
                        while (folderChild.getNextSibling() != null) {
                            String folderChildName = folderChild.getNodeName();
                            if (folderChildName.equals("toolChain")) {
                                Node toolChainChild = folderChild.getFirstChild();
                                while (toolChainChild.getNextSibling() != null) {
                                    String toolChainChildName = toolChainChild.getNodeName();
                                    if (toolChainChildName.equals("tool")) {
                                        Element curElt = (Element) toolChainChild;
                                        String id = "name";
                                        String toolName = curElt.getAttribute(id);
                                        if (toolName.equals("Linker")) {
                                            Node optionNode = toolChainChild.getFirstChild();
                                            if (optionNode != null) {
                                                while (optionNode.getNextSibling() != null) {
                                                    Element currentElement = optionNode.getNodeType() == Node.ELEMENT_NODE ? (Element) optionNode : null;
                                                    String id1 = "name";
                                                    if (currentElement != null) {
                                                        String nameValue = currentElement.getAttribute(id1);
                                                        // The option name must be exactly "Libraries"; the
                                                        // search-path option of the same tool is skipped.
                                                        if (nameValue.equals("Libraries")) {
                                                            Node valueNode = optionNode.getFirstChild();
                                                            if (valueNode != null) {
                                                                while (valueNode != null && valueNode.getNextSibling() != null) {
                                                                    valueNode = valueNode.getNextSibling();
                                                                    Element currentElt = (Element) valueNode;
                                                                    String val = "value";
                                                                    String value = currentElt.getAttribute(val);
                                                                    String path = null;
                                                                    // For "a;m;x" the text after the first ';' is "m;x",
                                                                    // and the cut at its last ';' stores "m".
                                                                    if (value.contains(";")) {
                                                                        path = value.substring(value.indexOf(";"));
                                                                    }
                                                                    if (path != null) {
                                                                        String buf = path.substring(1);
                                                                        String slash = null;
                                                                        if (buf.contains(";")) {
                                                                            slash = buf.substring(buf.lastIndexOf(";"));
                                                                        }
                                                                        if (slash != null) {
                                                                            buf = buf.substring(0, buf.lastIndexOf(";"));
                                                                        }
                                                                        libraries.add(buf);
                                                                    } else {
                                                                        libraries.add(value);
                                                                    }
                                                                    valueNode = valueNode.getNextSibling();
                                                                }
                                                            }
                                                            break;
                                                        }
                                                    }
                                                    optionNode = optionNode.getNextSibling();
                                                }
                                            }
                                        }
                                    }
                                    toolChainChild = toolChainChild.getNextSibling();
                                }
                            }
                            folderChild = folderChild.getNextSibling();
                        }
                    }
                    configChild = configChild.getNextSibling();
                }
                Element element = (Element) current;
                String id = "name";
                // Keyed by the name attribute, like getLPathLibs.
                String conf = element.getAttribute(id);

                result.put(conf, libraries);
            }
        }

        return result;
    }

    /**
     * Returns null rather than an empty map, so a caller must test for null before using the
     * result.
     */
    @Override
    public Map<String, Vector<String>> getLDefines() {
        return null;
    }

    /**
     * Returns null; this parser reads no CPU setting.
     */
    @Override
    public HashMap<String, String> getCPU() {
        return null;
    }

    /**
     * Returns null; no workspace file list is produced here.
     */
    @Override
    public Vector<String> getWorkSpaceFiles() {
        return null;
    }

    /**
     * Returns null; no destination directory is read.
     */
    @Override
    public String getDestDirectory() {
        return null;
    }

    /**
     * Returns null; no startup files are reported.
     */
    @Override
    public Map<String, String> getStartupFiles() {
        return null;
    }

    /**
     * Returns null for the path map.
     */
    @Override
    public Map<String, String> getCmsisPath() {
        return null;
    }

    /**
     * Ignores its argument and returns null.
     */
    @Override
    public String getHeapAndStack(String string) {
        return null;
    }

    /**
     * Ignores config and returns null.
     */
    @Override
    public String getFlashloader(String config) {
        return null;
    }

    /**
     * Returns the buildPath attribute of builder elements found among the children of the children
     * of the first folderInfo, in configurations whose artifactName equals config. A builder may
     * sit inside a toolChain or any other folderInfo child, since the child's name is not checked
     * before its children are searched.
     */
    @Override
    public String getExePath(String config) {
        String ret = "";
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getLastChild();
        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current;
        for (current = iterator.nextNode(); (current != null); current = iterator.nextNode()) {
            String nodeName = current.getNodeName();
            // getAttribute returns a String, so a null config never matches and the result stays
            // "".
            if (nodeName.equals("configuration") && ((Element) current).getAttribute("artifactName").equals(config)) {
                Node configChild = current.getFirstChild();
                while (configChild.getNextSibling() != null) {
                    String configChildName = configChild.getNodeName();
                    if (configChildName.equals("folderInfo")) {
                        Node folderChild = configChild.getFirstChild();
                        while (folderChild.getNextSibling() != null) {
                            // Children of each folderInfo child are searched, whatever that
                            // child's element name is.
                            Node builderCandidate = folderChild.getFirstChild();
                            if (builderCandidate != null) {
                                while (builderCandidate.getNextSibling() != null) {
                                    String childName = builderCandidate.getNodeName();
                                    // Builders are recognised by element name only; each one found
                                    // overwrites ret.
                                    if (childName.equals("builder")) {
                                        Element currentElement = null;
                                        if (builderCandidate.getNodeType() == Node.ELEMENT_NODE) {
                                            currentElement = (Element) builderCandidate;
                                        }
                                        String id = "buildPath";
                                        // A later builder overwrites earlier ones across the
                                        // configurations whose artifactName is config, so the last
                                        // of them sets the result. The result is "" when there is
                                        // none.
                                        ret = currentElement.getAttribute(id);
                                    }
                                    builderCandidate = builderCandidate.getNextSibling();
                                }
                            }
                            folderChild = folderChild.getNextSibling();
                        }
                        // Only the first folderInfo of a matching configuration is searched.
                        break;
                    }
                    configChild = configChild.getNextSibling();
                }
            }
        }
        return ret;
    }

    /**
     * Returns config itself when some configuration has an artifactName equal to it; no other
     * attribute of the file is read.
     */
    @Override
    public String getBinPath(String config) {
        String ret = "";
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getLastChild();
        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current;
        for (current = iterator.nextNode(); (current != null); current = iterator.nextNode()) {
            String nodeName = current.getNodeName();
            // The iterator shows only elements, so the cast holds; the test is an exact,
            // case-sensitive comparison with config.
            if (nodeName.equals("configuration")) {
                Element currentElement = (Element) current;
                String id = "artifactName";
                if (currentElement != null && currentElement.getAttribute(id).equals(config)) {
                    // Returns the artifactName of the first configuration that has config as its
                    // artifactName, or "" when the file has none.
                    return currentElement.getAttribute(id);
                }
            }
        }
        return ret;
    }

    @Override
    public String getDDFfile(String string2) {
        return null;
    }

    /**
     * Throws UnsupportedOperationException on every call, so callers must not use it with this
     * parser.
     */
    @Override
    public Vector<String> getFilesToRemove() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns null; no include paths are marked for removal.
     */
    @Override
    public Vector<String> getCincludesToRemove() {
        return null;
    }

    /**
     * Returns null; no debug probe setting is read.
     */
    @Override
    public Map<String, String> getDebugProbe() {
        return null;
    }

    /**
     * Returns null; no clock setting is read.
     */
    @Override
    public Map<String, String> getCpuClock() {
        return null;
    }

    /**
     * Returns null; heap size is not read from this file.
     */
    @Override
    public Map<String, String> getHeapSize() {
        return null;
    }

    /**
     * Returns null; stack size is not read either.
     */
    @Override
    public Map<String, String> getStackSize() {
        return null;
    }

    /**
     * Returns null; no driver path is reported.
     */
    @Override
    public String getHALDriverPath() {
        return null;
    }

    /**
     * Declares IOException but performs no input and returns null.
     */
    @Override
    public Map<String, String> getDeviceBoard() throws IOException {
        return null;
    }

    /**
     * Returns null; no linker map is built.
     */
    @Override
    public Map<String, String> localLinker() {
        return null;
    }

    /**
     * Ignores linker and returns null.
     */
    @Override
    public String getExecutionRegion(String linker) {
        return null;
    }

    /**
     * Returns null; source entries are not listed by this parser.
     */
    @Override
    public Map<String, Vector<String>> getSourceEntries() {
        return null;
    }

}
