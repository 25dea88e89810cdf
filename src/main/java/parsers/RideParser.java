/*
 * Reads a project description in XML and turns parts of it into maps keyed by configuration name.
 * The maps hold a processor name, C include directories, C defines, an optimization level, and,
 * for each source file and each group, an exclusion flag with its defines. Each data method gets a
 * fresh parser from createParser, parses the input file as UTF-8 and walks every element in
 * document order with a node iterator. It then descends by hand through fixed element names and
 * Header attribute values. No parsed state is kept between calls, so each method reads the file
 * again, and getFiles and getGroups read it twice because they first call getConfigs.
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

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeFilter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parser subclass whose getters each parse the input file afresh; none keeps a document, so
 * calling several getters costs one full parse each.
 */
public class RideParser extends Parser {

    /**
     * Only hands inFile up to Parser; this constructor opens nothing itself, so a problem with the
     * file shows up only when a getter parses it.
     */
    public RideParser(String inFile) {
        super(inFile);
    }

    /**
     * Builds a Xerces DOM parser that does not expand external general or parameter entities and
     * does not load an external DTD, so such references in the file are not fetched. If the parser
     * rejects a feature name, the SAXException is printed and the parser is still returned with
     * the features set before the failure.
     */
    private static DOMParser createParser() {
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            e.printStackTrace();
        }
        return parser;
    }

    /**
     * For every Options element at any depth, maps each Config child's Header to the Value of an
     * element with Header "Processor", found under that Config's child with Header "Target" and
     * then under its child with Header "ProcessorARM". Example: Config Header="Debug" containing
     * Target, ProcessorARM and then Header="Processor" Value="X" gives {"Debug": "X"}. A Config
     * missing any link of that chain gets no entry, and a Header repeated under several Options
     * elements keeps the last value found.
     */
    @Override
    public Map<String, String> getDeviceType() {
        Map<String, String> deviceType = new HashMap<String, String>();
        DOMParser parser = createParser();
        // The reader decodes the file bytes as UTF-8, and try-with-resources closes both streams
        // even when parsing fails; a failure is only printed, after which the method carries on
        // with whatever document the parser holds.
        try (InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8")) {

            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        // The cast gives access to createNodeIterator from DOM traversal; the iterator starts at
        // the document's last child, which is the root element when nothing such as a comment
        // follows it, and shows only element nodes.
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        // Get the root node
        Node rot = document.getLastChild();
        AllNodes allelements = new AllNodes();
        // create a node iterator
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(rot, NodeFilter.SHOW_ELEMENT,
                allelements, true);
        // nextNode yields the root first and then its descendants in document order, as far as the
        // AllNodes filter accepts them, and null once the tree is exhausted.
        Node current = iterator.nextNode();
        while (current != null) {
            String nodeName = current.getNodeName();
            // Options is matched at any depth, so several Options elements all feed their Config
            // children into the one map.
            if (nodeName.equals("Options")) {

                Node parent = current.getFirstChild();
                // Every child of Options is examined, the last Config too, with or without
                // whitespace text after it.
                while (parent != null) {
                    // lst is reset for each child of Options, so a processor found in one Config
                    // never carries over to the next.
                    String lst = null;
                    String n = parent.getNodeName();
                    if (n.equals("Config")) {
                        // The scan starts at the Config's first child but moves one sibling before
                        // reading anything, so the first child is never examined itself; in
                        // indented XML that first child is whitespace text.
                        Node node_parent = parent.getFirstChild();
                        // children are visited two siblings at a time to skip the text nodes in between
                        l1: while (node_parent != null && node_parent.getNextSibling() != null) {
                            node_parent = node_parent.getNextSibling();
                            Element currentelement = (Element) node_parent;
                            String headerAttr = "Header";
                            String headerValue = currentelement.getAttribute(headerAttr);
                            // Only the first child with Header Target is searched, because the
                            // break after this block ends the Config scan once Target has been
                            // looked at.
                            if (headerValue.equals("Target")) {
                                Node python_node = node_parent.getFirstChild();
                                // Inside Target, each pass reads the next sibling and the end of
                                // the pass takes one more, so children are read two siblings
                                // apart, just as in the Config loop.
                                while (python_node.getNextSibling() != null) {
                                    python_node = python_node.getNextSibling();
                                    Element currentElm = (Element) python_node;
                                    String elementHeaderAttr = "Header";
                                    String elementHeaderValue = currentElm.getAttribute(elementHeaderAttr);
                                    if (elementHeaderValue.equals("ProcessorARM")) {
                                        Node gen_node = python_node.getFirstChild();
                                        // Here non-element nodes are skipped by the instanceof
                                        // check instead of by stepping twice, so every element
                                        // child after the first child is tested.
                                        while (gen_node.getNextSibling() != null) {
                                            gen_node = gen_node.getNextSibling();
                                            if (!(gen_node instanceof Element)) continue;
                                            Element currentEl = (Element) gen_node;
                                            String processorHeaderAttr = "Header";
                                            String processorHeaderValue = currentEl.getAttribute(processorHeaderAttr);
                                            if (processorHeaderValue.equals("Processor")) {
                                                String valueAttr = "Value";
                                                // break l1 leaves the Config scan directly, so the
                                                // first Processor found wins and the Config's own
                                                // Header is read next.
                                                lst = currentEl.getAttribute(valueAttr);
                                                break l1;
                                            }
                                        }
                                        // Once ProcessorARM has been searched, the Target scan
                                        // stops, whether or not it held a Processor element.
                                        break; // Processor
                                    }
                                    python_node = python_node.getNextSibling();
                                }
                                break; // Target
                            }
                            node_parent = node_parent.getNextSibling();
                        }
                        Element element = (Element) parent;
                        String headerAttr = "Header";
                        // A Config without a Header attribute gets the empty string from
                        // getAttribute, so when a processor was found it is stored under the key
                        // "".
                        String conf = element.getAttribute(headerAttr);
                        if ((conf != null) && (lst != null)) {
                            deviceType.put(conf, lst);
                        }

                    }
                    parent = parent.getNextSibling();
                }
            }
            current = iterator.nextNode();
        }
        return deviceType;
    }

    /**
     * For Options elements whose parent is ApplicationBuild, maps each Config's Header to the
     * vector that Functions.convertTovector returns for the Value of its "IncDir" element and ";".
     * That element is reached through the Config's child with Header "ApplicationBuild" and then
     * that child's child with Header "Directories". A Config with Header "Standard" is left out;
     * any other Config gets an entry even when no IncDir was found, and in that case its vector is
     * empty.
     */
    @Override
    public Map<String, Vector<String>> getCIncludes() {
        Map<String, Vector<String>> result = new HashMap<String, Vector<String>>();
        DOMParser parser = createParser();
        try (InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8")) {
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        // Get the root node
        Node rot = document.getLastChild();
        AllNodes allelements = new AllNodes();
        // create a node iterator
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(rot, NodeFilter.SHOW_ELEMENT,
                allelements, true);
        Node current = iterator.nextNode();
        while (current != null) {
            String nodeName = current.getNodeName();
            // The iterator starts at the root element, whose parent is the document node, so
            // getParentNode does not return null for any node visited here.
            Node parent = current.getParentNode();
            String parentname = parent.getNodeName();
            if ((nodeName.equals("Options")) && (parentname.equals("ApplicationBuild"))) {

                Node python_node = current.getFirstChild();
                while (python_node != null) {
                    // A new empty vector per child means a Config without IncDir maps to an empty
                    // vector instead of inheriting the previous Config's paths.
                    Vector<String> lst = new Vector<String>();
                    String n = python_node.getNodeName();
                    if (n.equals("Config")) {
                        Node set_node = python_node.getFirstChild();
                        while (set_node != null) {
                            Element currentElement = null;
                            // Config children are tested one by one, with non-element nodes
                            // skipped, until the one with Header ApplicationBuild; the break after
                            // it ends the search, so a second such child is never read.
                            if (set_node.getNodeType() == Node.ELEMENT_NODE) {
                                currentElement = (Element) set_node;
                            }
                            String headerAttr = "Header";
                            if (currentElement != null) {
                                String headerValue = currentElement.getAttribute(headerAttr);
                                if (headerValue.equals("ApplicationBuild"))
                                {
                                    Node conf_node = set_node.getFirstChild();
                                    // Inside ApplicationBuild, children are read two siblings
                                    // apart as in getDeviceType; the first one with Header
                                    // Directories ends this scan, whether or not it held IncDir.
                                    while (conf_node != null && conf_node.getNextSibling() != null) {
                                        conf_node = conf_node.getNextSibling();
                                        Element currentElt = (Element) conf_node;
                                        String elementHeaderAttr = "Header";
                                        String elementHeaderValue = currentElt.getAttribute(elementHeaderAttr);
                                        if (elementHeaderValue.equals("Directories")) {
                                            Node conf_node_ASMIncludePaths = conf_node.getFirstChild();

                                            // Within Directories, each sibling after the first
                                            // child is type-checked, and the first element with
                                            // Header IncDir ends the search.
                                            while (conf_node_ASMIncludePaths != null && conf_node_ASMIncludePaths.getNextSibling() != null) {

                                                conf_node_ASMIncludePaths = conf_node_ASMIncludePaths.getNextSibling();

                                                Element currentEl = null;
                                                if (conf_node_ASMIncludePaths.getNodeType() == Node.ELEMENT_NODE) {
                                                    currentEl = (Element) conf_node_ASMIncludePaths;
                                                }
                                                if (currentEl != null) {
                                                    String childHeaderAttr = "Header";
                                                    String childHeaderValue = currentEl.getAttribute(childHeaderAttr);
                                                    if (childHeaderValue.equals("IncDir")) {
                                                        String valueAttr = "Value";
                                                        String valueText = currentEl.getAttribute(valueAttr);
                                                        lst = Functions.convertTovector(valueText, ";");
                                                        break;
                                                    }
                                                }

                                            }
                                            break; // Directories
                                        }
                                        conf_node = conf_node.getNextSibling();
                                    }
                                    break; // ApplicationBuild
                                }
                            }
                            set_node = set_node.getNextSibling();
                        }
                        Element element = (Element) python_node;
                        String headerAttr = "Header";
                        String conf = element.getAttribute(headerAttr);
                        // A Config Header seen again under another matching Options element
                        // replaces the earlier entry, because put overwrites the value of an
                        // existing key.
                        if (!conf.equals("Standard")) {
                            result.put(conf, lst);
                        }
                    }
                        python_node = python_node.getNextSibling();
                }
            }
            current = iterator.nextNode();
        }
        return result;
    }

    /**
     * Collects the Header of every Config element that is a direct child of any Configs element,
     * in document order. Duplicates are kept, and a Config without Header contributes "". getFiles
     * and getGroups use this list to fill in the configurations that a file or group does not
     * mention.
     */
    @Override
    public Vector<String> getConfigs() {
        Vector<String> result = new Vector<String>();
        DOMParser parser = createParser();
        try (InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8")) {
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        // Get the root node
        Node rot = document.getLastChild();
        AllNodes allelements = new AllNodes();
        // create a node iterator
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(rot, NodeFilter.SHOW_ELEMENT,
                allelements, true);
        Node current = iterator.nextNode();
        while (current != null) {
            String nodeName = current.getNodeName();
            if (nodeName.equals("Configs")) {

                Node parent = current.getFirstChild();
                // Only direct children are checked by name, so Config elements deeper inside
                // Configs, or under Options elsewhere, are not listed.
                while (parent != null) {
                    String n = parent.getNodeName();
                    if (n.equals("Config")) {
                        Element element = (Element) parent;
                        String headerAttr = "Header";
                        if (element != null) {
                            String conf = element.getAttribute(headerAttr);
                            result.add(conf);

                        }

                    }
                    parent = parent.getNextSibling();
                }
            }
            current = iterator.nextNode();
        }
        return result;
    }

    /**
     * Follows the same walk as getCIncludes, but the chain runs through the Config's child with
     * Header "GCC", then that child's child with Header "Defines". Inside it, the element that
     * also has Header "Defines" supplies the Value passed with ";" to Functions.convertTovector.
     * "Standard" is skipped, and other Configs without such an element map to an empty vector.
     */
    @Override
    public Map<String, Vector<String>> getCDefines() {
        Map<String, Vector<String>> result = new HashMap<String, Vector<String>>();
        DOMParser parser = createParser();
        try (InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8")) {
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        // Get the root node
        Node rot = document.getLastChild();
        AllNodes allelements = new AllNodes();
        // create a node iterator
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(rot, NodeFilter.SHOW_ELEMENT,
                allelements, true);
        Node current = iterator.nextNode();
        while (current != null) {
            String nodeName = current.getNodeName();
            Node parent = current.getParentNode();
            String parentname = parent.getNodeName();
            if ((nodeName.equals("Options")) && (parentname.equals("ApplicationBuild"))) {

                Node python_node = current.getFirstChild();
                while (python_node != null) {
                    Vector<String> lst = new Vector<String>();
                    String n = python_node.getNodeName();
                    if (n.equals("Config")) {
                        Node set_node = python_node.getFirstChild();
                        while (set_node != null) {
                            Element currentElement = null;
                            if (set_node.getNodeType() == Node.ELEMENT_NODE) {
                                currentElement = (Element) set_node;
                            }
                            String headerAttr = "Header";
                            if (currentElement != null) {
                                String headerValue = currentElement.getAttribute(headerAttr);
                                // Only the first GCC child of a Config is used; the break after
                                // this block ends the Config scan.
                                if (headerValue.equals("GCC"))
                                {
                                    Node conf_node = set_node.getFirstChild();
                                    while (conf_node != null && conf_node.getNextSibling() != null) {
                                        conf_node = conf_node.getNextSibling();
                                        Element currentElt = (Element) conf_node;
                                        String elementHeaderAttr = "Header";
                                        String elementHeaderValue = currentElt.getAttribute(elementHeaderAttr);
                                        if (elementHeaderValue.equals("Defines")) {
                                            Node conf_node_ASMIncludePaths = conf_node.getFirstChild();

                                            // This loop runs until a match or the end of the
                                            // sibling chain: past the last sibling the node is
                                            // null, instanceof on null is false, and the loop
                                            // condition then stops it.
                                            while (conf_node_ASMIncludePaths != null) {

                                                conf_node_ASMIncludePaths = conf_node_ASMIncludePaths.getNextSibling();

                                                Element currentEl = conf_node_ASMIncludePaths instanceof Element ? (Element) conf_node_ASMIncludePaths : null;
                                                if (currentEl != null) {
                                                    String childHeaderAttr = "Header";
                                                    String childHeaderValue = currentEl.getAttribute(childHeaderAttr);
                                                    if (childHeaderValue.equals("Defines")) {
                                                        String valueAttr = "Value";
                                                        String valueText = currentEl.getAttribute(valueAttr);
                                                        lst = Functions.convertTovector(valueText, ";");
                                                        break;
                                                    }
                                                }

                                            }
                                            // Reaching here ends the GCC scan after the first
                                            // element with Header Defines, whether or not it held
                                            // a matching entry.
                                            break; // Defines
                                        }
                                        conf_node = conf_node.getNextSibling();
                                    }

                                    break; // GCC
                                }
                            }
                            set_node = set_node.getNextSibling();
                        }
                        Element element = (Element) python_node;
                        String headerAttr = "Header";
                        String conf = element.getAttribute(headerAttr);
                        if (!conf.equals("Standard")) {
                            result.put(conf, lst);
                        }
                    }
                        python_node = python_node.getNextSibling();
                }
            }
            current = iterator.nextNode();
        }
        return result;
    }

    /**
     * For Options elements under ApplicationBuild, maps each Config's Header to one level code
     * taken from the Value of the element with Header "Optimize". That element is found under the
     * Config's "GCC" child and then under the "OPTIMIZE" child. The code is "0" for an empty
     * Value, "1" for -O1, "2" for -O2, "5" for -O3 and "4" for -Os. Example: Value "-O3" under
     * Config "Release" gives {"Release": "5"}.
     */
    @Override
    public Map<String, String> getOptimization() {
        Map<String, String> result = new HashMap<String, String>();
        DOMParser parser = createParser();
        try (InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8")) {

            InputSource is = new InputSource(reader);

            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        // Get the root node
        Node rot = document.getLastChild();
        AllNodes allelements = new AllNodes();
        // create a node iterator
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(rot, NodeFilter.SHOW_ELEMENT,
                allelements, true);
        Node current = iterator.nextNode();
        while (current != null) {
            String nodeName = current.getNodeName();
            Node parent = current.getParentNode();
            String parentname = parent.getNodeName();
            if ((nodeName.equals("Options")) && (parentname.equals("ApplicationBuild"))) {

                Node python_node = current.getFirstChild();
                while (python_node != null) {
                    // lst holds at most one code, because each match breaks right after adding it,
                    // and only elementAt(0) is read.
                    Vector<String> lst = new Vector<String>();
                    String n = python_node.getNodeName();
                    if (n.equals("Config")) {
                        Node node_parent = python_node.getFirstChild();
                        // children are visited two siblings at a time to skip the text nodes in between
                        l1: while (node_parent != null && node_parent.getNextSibling() != null) {
                            node_parent = node_parent.getNextSibling();
                            Element currentElement = (Element) node_parent;
                            String headerAttr = "Header";
                            String headerValue = currentElement.getAttribute(headerAttr);
                            if (headerValue.equals("GCC"))
                            {
                                Node python_node_sec = node_parent.getFirstChild();

                                // Inside GCC, reaching the last child without a match leaves the
                                // whole Config scan through break l1, and either way the Config's
                                // Header is read next. Otherwise each pass advances one sibling,
                                // reads it, and advances again at the end, so elements are read
                                // two siblings apart.
                                while (python_node_sec != null) {
                                    if (python_node_sec.getNextSibling() == null) {
                                        break l1;
                                    } else {
                                        python_node_sec = python_node_sec.getNextSibling();
                                    }
                                    Element currentEle = null;
                                    if (python_node_sec.getNodeType() == Node.ELEMENT_NODE) {
                                        currentEle = (Element) python_node_sec;
                                    }

                                    String valueAttr = "Header";
                                    String valueText = currentEle.getAttribute(valueAttr);
                                    if (valueText.equals("OPTIMIZE")) {

                                        Node conf_node = python_node_sec.getFirstChild();
                                        while (conf_node != null) {
                                            conf_node = conf_node.getNextSibling();
                                            Element currentEl = conf_node instanceof Element ? (Element) conf_node : null;
                                            if (currentEl != null) {
                                                String childHeaderAttr = "Header";
                                                String childHeaderValue = currentEl.getAttribute(childHeaderAttr);
                                                if (childHeaderValue.equals("Optimize")) {
                                                    String valueAttrI = "Value";
                                                    String valueTextI = currentEl.getAttribute(valueAttrI);

                                                    // getAttribute returns "" both for Value="" and for
                                                    // a missing Value attribute, so both give "0".
                                                    if (valueTextI.equals("")) {
                                                        lst.add("0");
                                                        break;
                                                    }
                                                    if (valueTextI.equals("-O1")) {
                                                        lst.add("1");
                                                        break;
                                                    }
                                                    if (valueTextI.equals("-O2")) {
                                                        lst.add("2");
                                                        break;
                                                    }
                                                    if (valueTextI.equals("-O3")) {
                                                        lst.add("5");
                                                        break;
                                                    }
                                                    // "-Os" reaches the shared break below, which also
                                                    // ends the scan for any unrecognised Value and
                                                    // leaves lst empty; for example "-Og" adds nothing
                                                    // and the Config gets no entry.
                                                    if (valueTextI.equals("-Os")) {
                                                        lst.add("4");
                                                    }
                                                    break;
                                                }
                                            }

                                        }
                                        // Only the first OPTIMIZE child is examined; after it, the
                                        // GCC scan stops.
                                        break; // Optimize
                                    }
                                    python_node_sec = python_node_sec.getNextSibling();
                                }
                        break; //GCC
                            }
                            node_parent = node_parent.getNextSibling();
                }
                        Element element = (Element) python_node;
                        String headerAttr = "Header";
                        String conf = element.getAttribute(headerAttr);
                        if (!conf.equals("Standard") && !lst.isEmpty()) {
                            // A Config other than Standard gets an entry only when it yields one
                            // of the recognised Optimize values. With nothing in lst, the Config
                            // is left out.
                            result.put(conf, lst.elementAt(0));
                        }
                    }
                            python_node = python_node.getNextSibling();
                }
            }
            current = iterator.nextNode();
        }
        return result;
    }

    /**
     * Returns null on every call, as do the other getters below whose body is only a return;
     * callers must test for null instead of for an empty collection.
     */
    @Override
    public Map<String, Vector<String>> getAIncludes() {
        return null;
    }

    @Override
    public Vector<String> getWorkSpaceFiles() {
        return null;
    }

    @Override
    public HashMap<String, Vector<String>> getADefines() {
        return null;
    }

    @Override
    public HashMap<String, String> getOutPutType() {
        return null;
    }

    /**
     * Maps each file (group path + '_' + config) to a vector of vectors: the
     * exclusion state, the defines of that config and an empty vector (no includes).
     * vect4=["excluded"] vect5=["Notexcluded"] vect6 = empty vector
     * def2=[["excluded"]] def4=[["Notexcluded"]], used for the configs in which a
     * file has no options. lst = configs in which a file is excluded.
     */
    @Override
    public Map<String, Vector<Vector<String>>> getFiles() {

        Vector<String> lst = new Vector<String>();
        // vect4, vect5 and vect6 are single shared instances placed into many result entries, so
        // changing one of them after this method returns changes every entry that holds it.
        Vector<String> vect4 = new Vector<String>();
        Vector<String> vect5 = new Vector<String>();
        Vector<String> lst1 = new Vector<String>();
        Vector<String> vect6 = new Vector<String>();
        Vector<String> configs = new Vector<String>();
        vect4.add("excluded");
        vect5.add("Notexcluded");
        Vector<Vector<String>> def2 = new Vector<Vector<String>>();
        Vector<Vector<String>> def3 = new Vector<Vector<String>>();
        // def4 is likewise one shared object, stored under every key for a configuration that a
        // file does not mention.
        Vector<Vector<String>> def4 = new Vector<Vector<String>>();
        def2.add(vect4);
        def4.add(vect5);

        Map<String, Vector<Vector<String>>> result = new HashMap<String, Vector<Vector<String>>>();
        // getConfigs parses the file once on its own before the second parse below; v is every
        // configuration declared under Configs.
        Vector<String> v = getConfigs();
        DOMParser parser = createParser();
        try (InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8")) {

            InputSource is = new InputSource(reader);

            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        // Get the root node
        Node rot = document.getLastChild();
        AllNodes allelements = new AllNodes();
        // create a node iterator
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(rot, NodeFilter.SHOW_ELEMENT,
                allelements, true);
        Node current = iterator.nextNode();
        while (current != null) {
            String headerAttr = "Header";
            String valueAttr = "Value";
            String pathAttr = "Path";
            String nodeName = current.getNodeName();
            // NodeC and NodeASM elements are both treated as files at any depth, and each file
            // produces one key per configuration.
            if ((nodeName.equals("NodeC")) || (nodeName.equals("NodeASM"))) {

                String parent = "";
                Node node_parent = current.getParentNode();
                Element currentElement = (Element) current;
                // The Path attribute goes through Functions.changeFileStructure with '\\' and '/'
                // before the Group prefix is added, and that prefix is always joined with a
                // backslash.
                String group = Functions.changeFileStructure(currentElement.getAttribute(pathAttr), '\\', '/');
                // Builds the path by prepending the Header of each Group ancestor, nearest first.
                // For example, Group "src" containing Group "drv" containing NodeC with Path
                // "main.c" gives "src\drv\main.c". A Group with an empty Header adds nothing.
                while (node_parent != null) {
                    String name1 = node_parent.getNodeName();
                    if (name1.equals("Group")) {
                        Element currentPar = (Element) node_parent;
                        String curr_par = currentPar.getAttribute(headerAttr);
                        if ((!curr_par.equals("")) && (!parent.equals(""))) {
                            parent = curr_par + "\\" + parent;
                        }
                        if ((!curr_par.equals("")) && (parent.equals(""))) {
                            parent = curr_par;
                        }
                    }
                    node_parent = node_parent.getParentNode();
                }
                if (!parent.equals("")) {
                    group = parent + "\\" + group;
                }
                group.replaceAll(" ", "");

                // Only Options elements that are direct children of the file node are read, and
                // within them only direct Config children.
                Node parent1 = current.getFirstChild();
                while (parent1 != null) {

                    String options = parent1.getNodeName();
                    if (options.equals("Options")) {
                        Node parent2 = parent1.getFirstChild();
                        while (parent2 != null) {

                            String config = parent2.getNodeName();
                            if (config.equals("Config")) {
                                // b records whether this Config had Exclude=Yes; it is reset per
                                // Config, so an exclusion in one configuration does not mark the
                                // others.
                                boolean b = false;
                                Element currentElement1 = (Element) parent2;
                                String group1 = currentElement1.getAttribute(headerAttr);
                                Node parent3 = parent2.getFirstChild();
                                // The search goes Set, then Section, then Property, each as a
                                // direct child; a Property with any Header other than Exclude or
                                // Defines is ignored.
                                while (parent3 != null)
                                {
                                    String set = parent3.getNodeName();
                                    if (set.equals("Set")) {
                                        Node parent4 = parent3.getFirstChild();
                                        while (parent4 != null) {
                                            String group3 = parent4.getNodeName();
                                            if (group3.equals("Section")) {
                                                Node parent5 = parent4.getFirstChild(); // here we have Property
                                                while (parent5 != null) {
                                                    String proper = parent5.getNodeName();
                                                    if (proper.equals("Property")) {
                                                        Element currentElement4 = (Element) parent5;
                                                        String group5 = currentElement4.getAttribute(headerAttr);
                                                        // An Exclude property whose Value is anything but
                                                        // "Yes" leaves the file counted as not excluded for
                                                        // this configuration.
                                                        if (group5.equals("Exclude")) {
                                                            String exclu = currentElement4.getAttribute(valueAttr);
                                                            if (exclu.equals("Yes")) {
                                                                lst.add(group1);
                                                                def3.add(vect4);
                                                                b = true;
                                                            }

                                                        } else if (group5.equals("Defines")) {
                                                            String defines = currentElement4.getAttribute(valueAttr);
                                                            String val = defines;
                                                            // Splits the Defines text on ';' into lst1 and keeps
                                                            // empty pieces. Example: "A;B=1" adds "A" in the
                                                            // first pass and leaves "B=1"; the second pass finds
                                                            // no ';', adds "B=1" and sets val to null. "A;"
                                                            // gives "A" and "", and an empty Value gives a
                                                            // single "". Several Defines properties in one
                                                            // Config append to the same lst1.
                                                            do {
                                                                String buf = val;
                                                                int ind = buf.indexOf(";");
                                                                if (ind != -1) {
                                                                    buf = buf.substring(0, ind);
                                                                    lst1.add(buf);
                                                                }
                                                                String rest = null;
                                                                if (val.contains(";")) {
                                                                    rest = val.substring(val.indexOf(";"));
                                                                }
                                                                if (rest != null) {
                                                                    val = rest.substring(1);
                                                                } else {
                                                                    lst1.add(val);
                                                                    val = rest;
                                                                }
                                                            } while (val != null);
                                                        }
                                                    }
                                                    parent5 = parent5.getNextSibling();
                                                }
                                            }
                                            parent4 = parent4.getNextSibling();
                                        }
                                        parent3 = parent3.getNextSibling();
                                    } else {
                                        parent3 = parent3.getNextSibling();
                                    }
                                }
                                // Value layout for the key group + '_' + config. It starts with
                                // the exclusion marker (["Notexcluded"] when no Exclude=Yes was
                                // seen), then the defines, then vect6 (no includes), which is
                                // always empty. Example: "src\main.c_Debug" maps to [["excluded"],
                                // ["A", "B=1"], []]. Two Exclude=Yes properties in one Config put two
                                // ["excluded"] entries in front.
                                if (!b) // ce file n'a pas exclude pour au moin une config
                                {
                                    def3.add(vect5);
                                    def3.add(lst1);
                                    def3.add(vect6);
                                    // A later file node with the same built path and the same
                                    // configuration replaces this entry.
                                    result.put(group + '_' + group1, def3);
                                } else {
                                    def3.add(lst1);
                                    def3.add(vect6);
                                    result.put(group + '_' + group1, def3);
                                }
                                // A fresh def3 and lst1 after each Config keep the entries of
                                // different configurations from sharing these vectors.
                                def3 = new Vector<Vector<String>>();
                                lst1 = new Vector<String>();
                                // configs lists the configurations this file mentions, so the loop
                                // below can fill in the rest.
                                configs.add(group1);
                            }
                            parent2 = parent2.getNextSibling();
                        }
                    }
                    parent1 = parent1.getNextSibling();
                }
                // Each configuration from getConfigs for which Functions.isGroup(configs, name) is
                // false gets the shared def4, [["Notexcluded"]], with no defines or includes slot.
                // Example: with Debug and Release declared and only Debug in the file,
                // "src\main.c_Release" maps to [["Notexcluded"]].
                for (int i = 0; i < v.size(); i++) {
                    if (!Functions.isGroup(configs, v.elementAt(i))) {
                        result.put(group + '_' + v.elementAt(i), def4);
                    }
                }
                // Cleared before the next file, so that file's mentioned configurations start from
                // none.
                configs.removeAllElements();
            }
            current = iterator.nextNode();
        }
        return result;
    }

    /* Same logic as getFiles(), on the Group elements */
    @Override
    public Map<String, Vector<Vector<String>>> getGroups() {
        Vector<String> vect4 = new Vector<String>();
        Vector<String> vect5 = new Vector<String>();
        Vector<String> lst1 = new Vector<String>();
        Vector<String> vect6 = new Vector<String>();
        Vector<String> configs = new Vector<String>();
        vect4.add("excluded");
        vect5.add("Notexcluded");
        Vector<Vector<String>> def2 = new Vector<Vector<String>>();
        Vector<Vector<String>> def3 = new Vector<Vector<String>>();
        Vector<Vector<String>> def4 = new Vector<Vector<String>>();
        def2.add(vect4);
        def4.add(vect5);

        Map<String, Vector<Vector<String>>> result = new HashMap<String, Vector<Vector<String>>>();
        Vector<String> v = getConfigs();
        DOMParser parser = createParser();
        try (InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8")) {

            InputSource is = new InputSource(reader);

            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        // Get the root node
        Node rot = document.getLastChild();
        AllNodes allelements = new AllNodes();
        // create a node iterator
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(rot, NodeFilter.SHOW_ELEMENT,
                allelements, true);
        Node current = iterator.nextNode();
        while (current != null) {
            String headerAttr = "Header";
            String valueAttr = "Value";
            String pathAttr = "Path";
            Vector<String> lst = new Vector<String>();
            String nodeName = current.getNodeName();
            // Every Group is visited, nested ones included, so a Group and each Group inside it
            // get their own keys. Example: Group "drv" inside Group "src" yields keys such as
            // "src\drv_Debug", while "src" gets "src_Debug" separately.
            if (nodeName.equals("Group")) {
                String parent_ = "";
                Node node_parent = current.getParentNode();
                Element currentElement = (Element) current;
                // The key base is the Group's own Header, not a Path, and no character conversion
                // is applied. An empty Header under named ancestors leaves a trailing backslash,
                // as in "src\".
                String group = currentElement.getAttribute(headerAttr);
                while (node_parent != null) {
                    String name1 = node_parent.getNodeName();
                    if (name1.equals("Group")) {
                        Element currentPar = (Element) node_parent;
                        String curr_par = currentPar.getAttribute(headerAttr);
                        if ((!curr_par.equals("")) && (!parent_.equals(""))) {
                            parent_ = curr_par + "\\" + parent_;
                        }
                        if ((!curr_par.equals("")) && (parent_.equals(""))) {
                            parent_ = curr_par;
                        }
                    }
                    node_parent = node_parent.getParentNode();
                }

                if (!parent_.equals("")) {
                    group = parent_ + "\\" + group;
                }
                group.replaceAll(" ", "");

                Node parent1 = current.getFirstChild();
                while (parent1 != null) {

                    String options = parent1.getNodeName();
                    if (options.equals("Options")) {
                        Node parent2 = parent1.getFirstChild();
                        while (parent2 != null) {

                            String config = parent2.getNodeName();
                            if (config.equals("Config")) {
                                boolean b = false;
                                Element currentElement1 = (Element) parent2;
                                String group1 = currentElement1.getAttribute(headerAttr);
                                Node parent3 = parent2.getFirstChild();
                                while (parent3 != null)
                                {
                                    String set = parent3.getNodeName();
                                    if (set.equals("Set")) {
                                        Node parent4 = parent3.getFirstChild();
                                        while (parent4 != null) {
                                            String group3 = parent4.getNodeName();
                                            if (group3.equals("Section")) {
                                                Node parent5 = parent4.getFirstChild(); // here we have Property
                                                while (parent5 != null) {
                                                    String proper = parent5.getNodeName();
                                                    if (proper.equals("Property")) {
                                                        Element currentElement4 = (Element) parent5;
                                                        String group5 = currentElement4.getAttribute(headerAttr);
                                                        if (group5.equals("Exclude")) {
                                                            String exclu = currentElement4.getAttribute(valueAttr);
                                                            if (exclu.equals("Yes")) {
                                                                lst.add(group1);
                                                                def3.add(vect4);
                                                                b = true;
                                                            }

                                                        } else if (group5.equals("Defines")) {
                                                            String defines = currentElement4.getAttribute(valueAttr);
                                                            String val = defines;
                                                            String slash = null;
                                                            int ind = -1;
                                                            // Gives the same split as in getFiles, reached
                                                            // differently: a piece is added only while a ';'
                                                            // remains, and the tail without ';' is added last.
                                                            // Example: "A;B" adds "A", sets val to "B", then
                                                            // adds "B" and stops; an empty Value adds one "".
                                                            do {
                                                                String buf = val;
                                                                ind = buf.indexOf(";");
                                                                if (ind != -1) {
                                                                    slash = buf.substring(ind);
                                                                }
                                                                if (slash != null && ind != -1) {
                                                                    buf = buf.substring(0, ind);
                                                                    lst1.add(buf);
                                                                }
                                                                ind = val.indexOf(";");
                                                                if (ind != -1) {
                                                                    val = val.substring(ind + 1);
                                                                } else {
                                                                    lst1.add(val);
                                                                    val = null;
                                                                }
                                                            } while (val != null);
                                                        }
                                                    }
                                                    parent5 = parent5.getNextSibling();
                                                }
                                            }
                                            parent4 = parent4.getNextSibling();
                                        }
                                        parent3 = parent3.getNextSibling();
                                    } else {
                                        parent3 = parent3.getNextSibling();
                                    }
                                }
                                if (!b) // ce file n'a pas exclude pour au moin une config
                                {
                                    def3.add(vect5);
                                    def3.add(lst1);
                                    def3.add(vect6);

                                    result.put(group + '_' + group1, def3);

                                } else {
                                    def3.add(lst1);
                                    def3.add(vect6);
                                    result.put(group + '_' + group1, def3);
                                }
                                def3 = new Vector<Vector<String>>();
                                lst1 = new Vector<String>();
                                configs.add(group1);
                            }
                            parent2 = parent2.getNextSibling();
                        }
                    }
                    parent1 = parent1.getNextSibling();
                }
                // Configurations declared under Configs but not mentioned by this Group get the
                // shared def4, exactly as files do.
                for (int i = 0; i < v.size(); i++) {
                    if (!Functions.isGroup(configs, v.elementAt(i))) {
                        result.put(group + '_' + v.elementAt(i), def4);
                    }
                }
                // A new vector per Group, instead of clearing the old one, also starts the next
                // Group with no mentioned configurations.
                configs = new Vector<String>();
            }
            current = iterator.nextNode();
        }

        return result;

    }

    @Override
    public HashMap<String, Vector<String>> getLPathLibs() {
        return null;
    }

    @Override
    public HashMap<String, Vector<String>> getLibs() {
        return null;
    }

    @Override
    public HashMap<String, Vector<String>> getLDefines() {
        return null;
    }

    @Override
    public HashMap<String, String> getCPU() {
        return null;
    }

    @Override
    public String getDestDirectory() {
        return null;
    }

    @Override
    public Map<String, String> getStartupFiles() {
        return null;
    }

    @Override
    public Map<String, String> getCmsisPath() {
        return null;
    }

    /**
     * The argument is ignored and null comes back for any value.
     */
    @Override
    public String getHeapAndStack(String string) {
        return null;
    }

    @Override
    public String getFlashloader(String config) {
        return null;
    }

    @Override
    public String getExePath(String config) {
        return null;
    }

    @Override
    public String getBinPath(String config) {
        return null;
    }

    @Override
    public String getDDFfile(String string2) {
        return null;
    }

    @Override
    public Vector<String> getFilesToRemove() {
        // Throws UnsupportedOperationException instead of returning, so any caller gets an
        // unchecked exception, unlike the null-returning getters around it.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Vector<String> getCincludesToRemove() {
        return null;
    }

    @Override
    public Map<String, String> getDebugProbe() {
        return null;
    }

    @Override
    public Map<String, String> getCpuClock() {
        return null;
    }

    @Override
    public Map<String, String> getHeapSize() {
        return null;
    }

    @Override
    public Map<String, String> getStackSize() {
        return null;
    }

	@Override
	public String getHALDriverPath() {
		return null;
	}

	/**
	 * Declares IOException, but the body only returns null, so it never throws it.
	 */
	@Override
	public Map<String, String> getDeviceBoard() throws IOException {
		return null;
	}

	@Override
	public Map<String, String> localLinker() {
		return null;
	}

	@Override
	public String getExecutionRegion(String linker) {
		return null;
	}

    	@Override
	public Map<String, Vector<String>> getSourceEntries() {
		return null;
	}

    
}
