/*
 * Reads build settings for each target from an XML project file at the inherited inputFile path.
 * Every method that returns data opens and parses that file again with its own Xerces DOMParser,
 * then walks element nodes in document order, starting from the document's last child. Each
 * TargetName element's text becomes the key for the settings found under it. Target-level values
 * are reached by walking that TargetName's later siblings down through TargetOption. getFiles and
 * getGroups instead key per-file and per-group settings by path plus the most recent TargetName
 * seen. Calls share no state beyond inputFile, so they can run in any order, and several overrides
 * return null or throw instead of reading anything.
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeFilter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Each override that reads the project builds a new collection from a new parse, so every call
 * returns a fresh result and changing it has no effect on later calls.
 */
public class KeilParser extends Parser {

    /**
     * The path goes to Parser and nothing is read here. A missing or unreadable file only shows up
     * later, as a stack trace printed inside whichever getter runs first.
     */
    public KeilParser(String inFile) {
        super(inFile);
    }

    /**
     * Maps each target name to the text of the Device element in that target's TargetCommonOption
     * block. A later TargetName with the same text replaces the earlier entry, because HashMap.put
     * keeps only the last value for a key.
     */
    @Override
    public Map<String, String> getDeviceType() {
        // The map is filled only in the TargetName branch below, so an XML file without TargetName
        // elements yields an empty map rather than null.
        Map<String, String> deviceMap = new HashMap<>();
        InputStream file_name;
        Reader reader;
        InputSource inputSource;
        DOMParser parser = new DOMParser();

        try {
            file_name = new FileInputStream(inputFile);
            // The reader decodes the bytes as UTF-8 itself. Because the InputSource carries a
            // character stream, the parser reads that stream directly, and the encoding named in
            // the XML declaration does not change how bytes are decoded.
            reader = new InputStreamReader(file_name, "UTF-8");
            inputSource = new InputSource(reader);
            inputSource.setEncoding("UTF-8");

            // These three features stop the parser from reading external general entities,
            // external parameter entities and external DTDs, so parsing reads no file beyond
            // inputFile. Every parsing method in this class repeats the same three calls before
            // parse.
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(inputSource);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }

        DocumentImpl doc = (DocumentImpl) parser.getDocument();
        // The traversal root is whatever node comes last among the document's children, not a node
        // found by name.
        Node root = doc.getLastChild();

        AllNodes allelements = new AllNodes();
        // SHOW_ELEMENT limits nextNode to element nodes, further passed through the AllNodes
        // filter, and the last argument asks for entity references to be expanded. Text nodes are
        // reached only through the explicit getFirstChild and getNextSibling walks inside the
        // loop.
        NodeIteratorImpl iterator = (NodeIteratorImpl) doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

        Node next = iterator.nextNode();

        while (next != null) {
            // device is reset for every element the iterator returns, so a target whose Device is
            // not found maps to null instead of inheriting the previous target's device.
            String device = null;

            String nodeName = next.getNodeName();
            if (nodeName.equals("TargetName")) {
                // The walk starts at the node right after TargetName, which may be a text node. A
                // sibling is examined only while it has a further sibling after it.
                Node sibling = next.getNextSibling();
                while (sibling.getNextSibling() != null) {

                    String nodeSiblingName = sibling.getNodeName();
                    if (nodeSiblingName.equals("TargetOption")) {
                        Node child = sibling.getFirstChild();
                        // This loop looks one node ahead: it tests the name of child's next
                        // sibling, never child itself, so the first child of TargetOption can
                        // never match. The outer break at the end of the match stops the scan once
                        // one TargetCommonOption has been searched.
                        while (child.getNextSibling() != null) {
                            String nodeChildName = child.getNextSibling().getNodeName();
                            if (nodeChildName.equals("TargetCommonOption")) {
                                Node childOfChild = child.getNextSibling();
                                childOfChild = childOfChild.getFirstChild();

                                // The same look-ahead applies here. The first Device found after
                                // the first child wins, and the break stops the search without
                                // visiting the rest of TargetCommonOption.
                                while (childOfChild.getNextSibling() != null) {
                                    String childOfChildName = childOfChild.getNextSibling().getNodeName();
                                    if (childOfChildName.equals("Device")) {
                                        String textContent = childOfChild.getNextSibling().getTextContent();
                                        device = textContent;
                                        break;
                                    }
                                    childOfChild = childOfChild.getNextSibling();
                                }
                                break;
                            }
                            child = child.getNextSibling();
                        }
                    }
                    sibling = sibling.getNextSibling();
                }

                // The key is the full text content of TargetName, untrimmed. It is read the same
                // way in every getter, so the maps from different getters share keys for the same
                // target.
                String name = next.getTextContent();
                deviceMap.put(name, device);
            }

            next = iterator.nextNode();
        }

        return deviceMap;
    }

    /**
     * Maps each target name to its C include paths, taken from IncludePath under TargetOption,
     * TargetArmAds, Cads and VariousControls and split on semicolons. Every TargetName gets an
     * entry; one without that chain maps to an empty vector.
     */
    @Override
    public Map<String, Vector<String>> getCIncludes() {
        Map<String, Vector<String>> cIncludesMap = new HashMap<>();

        InputStream file_name;
        Reader reader;
        InputSource inputSource;
        DOMParser parser = new DOMParser();

        try {
            file_name = new FileInputStream(inputFile);
            reader = new InputStreamReader(file_name, "UTF-8");
            inputSource = new InputSource(reader);
            inputSource.setEncoding("UTF-8");

            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(inputSource);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }

        DocumentImpl doc = (DocumentImpl) parser.getDocument();
        Node root = doc.getLastChild();

        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

        Node next = iterator.nextNode();

        while (next != null) {
            // A new vector is made for every element the iterator returns, so paths from one
            // target never carry into the next target's entry.
            Vector<String> cIncludeVector = new Vector<>();

            String nodeName = next.getNodeName();
            if (nodeName.equals("TargetName")) {
                Node sibling = next.getNextSibling();
                while (sibling.getNextSibling() != null) {

                    String nodeSiblingName = sibling.getNodeName();
                    if (nodeSiblingName.equals("TargetOption")) {
                        Node child = sibling.getFirstChild();
                        while (child.getNextSibling() != null) {
                            // Unlike the look-ahead in getDeviceType, this loop and the ones
                            // inside it test the current node. A node is tested only while it has
                            // a following sibling, so the last child at each level is skipped.
                            String nodeChildName = child.getNodeName();
                            if (nodeChildName.equals("TargetArmAds")) {
                                Node childOfChild = child.getFirstChild();

                                while (childOfChild.getNextSibling() != null) {
                                    String childOfChildName = childOfChild.getNodeName();
                                    if (childOfChildName.equals("Cads")) {
                                        Node childOfChildOfChild = childOfChild.getFirstChild();
                                        // An empty Cads element has no first child, and this check
                                        // skips it instead of calling getNextSibling on null.
                                        if (childOfChildOfChild != null) {
                                            while (childOfChildOfChild.getNextSibling() != null) {
                                                String childOfChildOfChildName = childOfChildOfChild.getNodeName();
                                                if (childOfChildOfChildName.equals("VariousControls")) {
                                                    // element children alternate with whitespace text nodes
                                                    Node childOfChildOfChildOfChild = childOfChildOfChild.getFirstChild();
                                                    // Each pass steps forward once before the name test
                                                    // and once after it. Starting from the first child,
                                                    // only the second, fourth and later even-positioned
                                                    // nodes are tested.
                                                    while (childOfChildOfChildOfChild.getNextSibling() != null) {
                                                        childOfChildOfChildOfChild = childOfChildOfChildOfChild.getNextSibling();
                                                        String childOfChildOfChildOfChildName = childOfChildOfChildOfChild.getNodeName();
                                                        if (childOfChildOfChildOfChildName.equals("IncludePath")) {
                                                            String textContent = childOfChildOfChildOfChild.getTextContent();
                                                            // For example, "inc;lib/inc;" gives ["inc",
                                                            // "lib/inc"] because String.split drops trailing
                                                            // empty strings. An empty IncludePath gives a single
                                                            // empty string, which is still added. Several
                                                            // IncludePath elements in one target all append to
                                                            // the same vector.
                                                            String[] includes = textContent.split(";");
                                                            for (int i = 0; i < includes.length; i++) {
                                                                cIncludeVector.add(includes[i]);
                                                            }
                                                        }
                                                        childOfChildOfChildOfChild = childOfChildOfChildOfChild.getNextSibling();
                                                    }
                                                }
                                                childOfChildOfChild = childOfChildOfChild.getNextSibling();
                                            }

                                        }
                                    }
                                    childOfChild = childOfChild.getNextSibling();
                                }

                            }
                            child = child.getNextSibling();
                        }
                    }

                    sibling = sibling.getNextSibling();
                }
                String name = next.getTextContent();
                cIncludesMap.put(name, cIncludeVector);
            }
            next = iterator.nextNode();
        }

        return cIncludesMap;
    }

    @Override
    public Vector<String> getConfigs() {

        Vector<String> configs = new Vector<>();
        InputStream file_name;
        Reader reader;
        InputSource inputSource;
        DOMParser parser = new DOMParser();

        try {
            file_name = new FileInputStream(inputFile);
            reader = new InputStreamReader(file_name, "UTF-8");
            inputSource = new InputSource(reader);
            inputSource.setEncoding("UTF-8");

            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(inputSource);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }

        DocumentImpl doc = (DocumentImpl) parser.getDocument();
        Node root = doc.getLastChild();

        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

        Node next = iterator.nextNode();

        while (next != null) {
            String nodeName = next.getNodeName();
            if (nodeName.equals("TargetName")) {
                String name = next.getTextContent();
                configs.add(name);
            }
            next = iterator.nextNode();
        }
        // getConfigs is the only method that calls abort on the parsed document after its walk.
        // The map-building methods return without it.
        doc.abort();

        return configs;
    }

    @Override
    public Map<String, Vector<String>> getCDefines() {
        Map<String, Vector<String>> cDefinesMap = new HashMap<>();

        InputStream file_name;
        Reader reader;
        InputSource inputSource;
        DOMParser parser = new DOMParser();

        try {
            file_name = new FileInputStream(inputFile);
            reader = new InputStreamReader(file_name, "UTF-8");
            inputSource = new InputSource(reader);
            inputSource.setEncoding("UTF-8");

            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(inputSource);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }

        DocumentImpl doc = (DocumentImpl) parser.getDocument();
        Node root = doc.getLastChild();

        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

        Node next = iterator.nextNode();

        while (next != null) {
            Vector<String> cDefineVector = new Vector<>();

            String nodeName = next.getNodeName();
            if (nodeName.equals("TargetName")) {
                Node sibling = next.getNextSibling();
                while (sibling.getNextSibling() != null) {

                    String nodeSiblingName = sibling.getNodeName();
                    if (nodeSiblingName.equals("TargetOption")) {
                        Node child = sibling.getFirstChild();
                        while (child.getNextSibling() != null) {
                            String nodeChildName = child.getNodeName();
                            if (nodeChildName.equals("TargetArmAds")) {
                                Node childOfChild = child.getFirstChild();

                                while (childOfChild.getNextSibling() != null) {
                                    String childOfChildName = childOfChild.getNodeName();
                                    if (childOfChildName.equals("Cads")) {
                                        Node childOfChildOfChild = childOfChild.getFirstChild();
                                        if (childOfChildOfChild != null) {
                                            while (childOfChildOfChild.getNextSibling() != null) {
                                                String childOfChildOfChildName = childOfChildOfChild.getNodeName();
                                                if (childOfChildOfChildName.equals("VariousControls")) {
                                                    // element children alternate with whitespace text nodes
                                                    Node childOfChildOfChildOfChild = childOfChildOfChild.getFirstChild();
                                                    while (childOfChildOfChildOfChild.getNextSibling() != null) {
                                                        childOfChildOfChildOfChild = childOfChildOfChildOfChild.getNextSibling();
                                                        String childOfChildOfChildOfChildName = childOfChildOfChildOfChild.getNodeName();
                                                        if (childOfChildOfChildOfChildName.equals("Define")) {
                                                            String textContent = childOfChildOfChildOfChild.getTextContent();
                                                            // The comma split is replaced whenever the text
                                                            // holds a semicolon. "DEBUG,USE_HAL" gives ["DEBUG",
                                                            // "USE_HAL"], while "A;B,C" gives ["A", "B,C"],
                                                            // keeping the comma inside the second entry.
                                                            String[] defines = textContent.split(",");

                                                            if (textContent.contains(";")) {
                                                                defines = textContent.split(";");
                                                            }

                                                            // addAll copies the split items into the target's
                                                            // vector, so several Define elements in one target
                                                            // accumulate in order of appearance.
                                                            cDefineVector.addAll(Arrays.asList(defines));
                                                        }
                                                        childOfChildOfChildOfChild = childOfChildOfChildOfChild.getNextSibling();
                                                    }
                                                }
                                                childOfChildOfChild = childOfChildOfChild.getNextSibling();
                                            }

                                        }
                                    }
                                    childOfChild = childOfChild.getNextSibling();
                                }

                            }
                            child = child.getNextSibling();
                        }
                    }

                    sibling = sibling.getNextSibling();
                }
                String name = next.getTextContent();
                cDefinesMap.put(name, cDefineVector);
            }
            next = iterator.nextNode();
        }

        return cDefinesMap;
    }

    @Override
    public Map<String, String> getOptimization() {
        Map<String, String> optimizationMap = new HashMap<>();

        InputStream file_name;
        Reader reader;
        InputSource inputSource;
        DOMParser parser = new DOMParser();
        // These are declared outside the target loop and reset to null after each target, so a
        // target whose Cads has no Optim or oTime sees null.
        String optim = null, oTime = null, textContent = null;

        try {
            file_name = new FileInputStream(inputFile);
            reader = new InputStreamReader(file_name, "UTF-8");
            inputSource = new InputSource(reader);
            inputSource.setEncoding("UTF-8");

            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(inputSource);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }

        DocumentImpl doc = (DocumentImpl) parser.getDocument();
        Node root = doc.getLastChild();

        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

        Node next = iterator.nextNode();

        while (next != null) {
            String nodeName = next.getNodeName();
            if (nodeName.equals("TargetName")) {
                Node sibling = next.getNextSibling();
                while (sibling.getNextSibling() != null) {

                    String nodeSiblingName = sibling.getNodeName();
                    if (nodeSiblingName.equals("TargetOption")) {
                        Node child = sibling.getFirstChild();
                        while (child.getNextSibling() != null) {
                            String nodeChildName = child.getNodeName();
                            if (nodeChildName.equals("TargetArmAds")) {
                                Node childOfChild = child.getFirstChild();

                                while (childOfChild.getNextSibling() != null) {
                                    String childOfChildName = childOfChild.getNodeName();
                                    if (childOfChildName.equals("Cads")) {
                                        Node childOfChildOfChild = childOfChild.getFirstChild();
                                        if (childOfChildOfChild != null) {
                                            while (childOfChildOfChild.getNextSibling() != null) {
                                                String childOfChildOfChildName = childOfChildOfChild.getNodeName();
                                                // When Cads holds more than one Optim or oTime, or a
                                                // target has more than one Cads, each later value
                                                // overwrites the earlier one, so the last one read
                                                // is used.
                                                switch (childOfChildOfChildName) {
                                                    case "Optim":
                                                        textContent = childOfChildOfChild.getTextContent();
                                                        optim = textContent;
                                                        break;
                                                    case "oTime":
                                                        textContent = childOfChildOfChild.getTextContent();
                                                        oTime = textContent;
                                                        break;
                                                }
                                                childOfChildOfChild = childOfChildOfChild.getNextSibling();
                                            }

                                        }
                                    }
                                    childOfChild = childOfChild.getNextSibling();
                                }

                            }
                            child = child.getNextSibling();
                        }
                    }

                    sibling = sibling.getNextSibling();
                }
                String name = next.getTextContent();
                // level 4 with time optimization maps to 5, other non-zero levels shift down by one
                int optimization;
                // Worked values: Optim "4" with oTime "1" gives 5. Optim "4" with oTime "0" gives
                // 3. Optim "3" gives 2. Optim "1" and Optim "0" both give 0. A target without
                // Optim gets no entry, and a non-numeric Optim makes parseInt throw
                // NumberFormatException.
                if (optim != null) {
                    // oTime is tested as "1".equals(oTime), so a target whose Cads lacks oTime,
                    // leaving it null, just fails this test instead of throwing.
                    if (optim.equals("4") && "1".equals(oTime)) {
                        optimization = 5;
                    } else if (!optim.equals("0")) {
                        optimization = Integer.parseInt(optim);
                        optimization--;
                    } else {
                        optimization = 0;
                    }

                    // The computed level goes back into the map as a decimal string, so callers
                    // read it as text like every other value in this class.
                    optimizationMap.put(name, Integer.toString(optimization));
                }
                optim = null;
                oTime = null;
            }
            next = iterator.nextNode();
        }

        return optimizationMap;
    }

    @Override
    public Map<String, Vector<String>> getAIncludes() {
        Map<String, Vector<String>> cIncludesMap = new HashMap<>();

        InputStream file_name;
        Reader reader;
        InputSource inputSource;
        DOMParser parser = new DOMParser();

        try {
            file_name = new FileInputStream(inputFile);
            reader = new InputStreamReader(file_name, "UTF-8");
            inputSource = new InputSource(reader);
            inputSource.setEncoding("UTF-8");

            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(inputSource);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }

        DocumentImpl doc = (DocumentImpl) parser.getDocument();
        Node root = doc.getLastChild();

        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

        Node next = iterator.nextNode();

        while (next != null) {
            Vector<String> cIncludeVector = new Vector<>();

            String nodeName = next.getNodeName();
            if (nodeName.equals("TargetName")) {
                Node sibling = next.getNextSibling();
                while (sibling.getNextSibling() != null) {

                    String nodeSiblingName = sibling.getNodeName();
                    if (nodeSiblingName.equals("TargetOption")) {
                        Node child = sibling.getFirstChild();
                        while (child.getNextSibling() != null) {
                            String nodeChildName = child.getNodeName();
                            if (nodeChildName.equals("TargetArmAds")) {
                                Node childOfChild = child.getFirstChild();

                                while (childOfChild.getNextSibling() != null) {
                                    String childOfChildName = childOfChild.getNodeName();
                                    if (childOfChildName.equals("Aads")) {
                                        Node childOfChildOfChild = childOfChild.getFirstChild();
                                        if (childOfChildOfChild != null) {
                                            while (childOfChildOfChild.getNextSibling() != null) {
                                                String childOfChildOfChildName = childOfChildOfChild.getNodeName();
                                                if (childOfChildOfChildName.equals("VariousControls")) {
                                                    // element children alternate with whitespace text nodes
                                                    Node childOfChildOfChildOfChild = childOfChildOfChild.getFirstChild();
                                                    while (childOfChildOfChildOfChild.getNextSibling() != null) {
                                                        childOfChildOfChildOfChild = childOfChildOfChildOfChild.getNextSibling();
                                                        String childOfChildOfChildOfChildName = childOfChildOfChildOfChild.getNodeName();
                                                        if (childOfChildOfChildOfChildName.equals("IncludePath")) {
                                                            String textContent = childOfChildOfChildOfChild.getTextContent();
                                                            String[] incPaths = textContent.split(";");
                                                            for (int i = 0; i < incPaths.length; i++) {
                                                                cIncludeVector.add(incPaths[i]);
                                                            }
                                                        }
                                                        childOfChildOfChildOfChild = childOfChildOfChildOfChild.getNextSibling();
                                                    }
                                                }
                                                childOfChildOfChild = childOfChildOfChild.getNextSibling();
                                            }

                                        }
                                    }
                                    childOfChild = childOfChild.getNextSibling();
                                }

                            }
                            child = child.getNextSibling();
                        }
                    }

                    sibling = sibling.getNextSibling();
                }
                String name = next.getTextContent();
                cIncludesMap.put(name, cIncludeVector);
            }
            next = iterator.nextNode();
        }

        return cIncludesMap;
    }

    @Override
    public Vector<String> getWorkSpaceFiles() {
        // Always null, not an empty vector, so callers must check before iterating.
        return null;
    }

    @Override
    public Map<String, Vector<String>> getADefines() {

        Map<String, Vector<String>> aDefinesMap = new HashMap<>();

        InputStream file_name;
        Reader reader;
        InputSource inputSource;
        DOMParser parser = new DOMParser();

        try {
            file_name = new FileInputStream(inputFile);
            reader = new InputStreamReader(file_name, "UTF-8");
            inputSource = new InputSource(reader);
            inputSource.setEncoding("UTF-8");

            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(inputSource);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }

        DocumentImpl doc = (DocumentImpl) parser.getDocument();
        Node root = doc.getLastChild();

        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

        Node next = iterator.nextNode();

        while (next != null) {
            Vector<String> aDefineVector = new Vector<>();

            String nodeName = next.getNodeName();
            if (nodeName.equals("TargetName")) {
                Node sibling = next.getNextSibling();
                while (sibling.getNextSibling() != null) {

                    String nodeSiblingName = sibling.getNodeName();
                    if (nodeSiblingName.equals("TargetOption")) {
                        Node child = sibling.getFirstChild();
                        while (child.getNextSibling() != null) {
                            String nodeChildName = child.getNodeName();
                            if (nodeChildName.equals("TargetArmAds")) {
                                Node childOfChild = child.getFirstChild();

                                while (childOfChild.getNextSibling() != null) {
                                    String childOfChildName = childOfChild.getNodeName();
                                    if (childOfChildName.equals("Aads")) {
                                        Node childOfChildOfChild = childOfChild.getFirstChild();
                                        if (childOfChildOfChild != null) {
                                            while (childOfChildOfChild.getNextSibling() != null) {
                                                String childOfChildOfChildName = childOfChildOfChild.getNodeName();
                                                if (childOfChildOfChildName.equals("VariousControls")) {
                                                    // element children alternate with whitespace text nodes
                                                    Node childOfChildOfChildOfChild = childOfChildOfChild.getFirstChild();
                                                    while (childOfChildOfChildOfChild.getNextSibling() != null) {
                                                        childOfChildOfChildOfChild = childOfChildOfChildOfChild.getNextSibling();
                                                        String childOfChildOfChildOfChildName = childOfChildOfChildOfChild.getNodeName();
                                                        if (childOfChildOfChildOfChildName.equals("Define")) {
                                                            String textContent = childOfChildOfChildOfChild.getTextContent();
                                                            String defines[] = textContent.split(";");
                                                            for (int i = 0; i < defines.length; i++) {
                                                                aDefineVector.add(defines[i]);
                                                            }
                                                        }
                                                        childOfChildOfChildOfChild = childOfChildOfChildOfChild.getNextSibling();
                                                    }
                                                }
                                                childOfChildOfChild = childOfChildOfChild.getNextSibling();
                                            }

                                        }
                                    }
                                    childOfChild = childOfChild.getNextSibling();
                                }

                            }
                            child = child.getNextSibling();
                        }
                    }

                    sibling = sibling.getNextSibling();
                }
                String name = next.getTextContent();
                aDefinesMap.put(name, aDefineVector);
            }
            next = iterator.nextNode();
        }

        return aDefinesMap;
    }

    @Override
    public Map<String, String> getOutPutType() {
        Map<String, String> outputMap = new HashMap<>();

        InputStream file_name;
        Reader reader;
        InputSource inputSource;
        DOMParser parser = new DOMParser();

        try {
            file_name = new FileInputStream(inputFile);
            reader = new InputStreamReader(file_name, "UTF-8");
            inputSource = new InputSource(reader);
            inputSource.setEncoding("UTF-8");

            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(inputSource);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }

        DocumentImpl doc = (DocumentImpl) parser.getDocument();
        Node root = doc.getLastChild();

        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

        Node next = iterator.nextNode();

        while (next != null) {
            // outputType is reset for every element, so a target without CreateExecutable never
            // reuses the previous target's value.
            String outputType = null;

            String nodeName = next.getNodeName();
            if (nodeName.equals("TargetName")) {
                Node sibling = next.getNextSibling();
                while (sibling.getNextSibling() != null) {

                    String nodeSiblingName = sibling.getNodeName();
                    if (nodeSiblingName.equals("TargetOption")) {
                        Node child = sibling.getFirstChild();
                        while (child.getNextSibling() != null) {
                            String nodeChildName = child.getNextSibling().getNodeName();
                            if (nodeChildName.equals("TargetCommonOption")) {
                                Node childOfChild = child.getNextSibling();
                                childOfChild = childOfChild.getFirstChild();

                                while (childOfChild.getNextSibling() != null) {
                                    String childOfChildName = childOfChild.getNextSibling().getNodeName();
                                    if (childOfChildName.equals("CreateExecutable")) {
                                        String textContent = childOfChild.getNextSibling().getTextContent();
                                        if (textContent.equals("1")) {
                                            outputType = textContent;
                                        } else {
                                            outputType = "0";
                                        }
                                        break;
                                    }
                                    childOfChild = childOfChild.getNextSibling();
                                }
                                break;
                            }
                            child = child.getNextSibling();
                        }
                    }

                    sibling = sibling.getNextSibling();
                }
                String name = next.getTextContent();
                outputMap.put(name, outputType);
            }

            next = iterator.nextNode();
        }

        return outputMap;
    }

    /**
     * Makes one entry per File element. The value is a list of lists in the order the parts are
     * met. For example, CommonProperty then Define then IncludePath gives [[exclusion], defines,
     * includes]. CommonProperty then only IncludePath gives [[exclusion], [""], includes]. A File
     * with no options gives [["Notexcluded"]].
     */
    @Override
    public Map<String, Vector<Vector<String>>> getFiles() {
        // per file: exclusion state, defines and include paths, keyed by file path and target name
        Vector<String> options = new Vector<>();
        // These collect values across all VariousControls of one File. They are replaced with new
        // vectors after each File, because the map keeps references to them.
        Vector<String> defines1 = new Vector<>();
        Vector<String> includes = new Vector<>();
        // placeholder for the defines slot when a file has none
        Vector<String> includesList = new Vector<>();
        // One placeholder instance holding a single empty string is reused by every file that
        // needs it, so it must not be changed through any entry.
        includesList.add("");

        Map<String, Vector<Vector<String>>> filesMap = new HashMap<>();
        Vector<Vector<String>> config_file_settings = new Vector<>();

        Vector<String> excluded = new Vector<>();
        // excluded is created once and never replaced, so every File without options stores this
        // same ["Notexcluded"] vector.
        excluded.add("Notexcluded");

        String textContent = null;
        // exclude is not reset between files. A CommonProperty without IncludeInBuild therefore
        // adds the previous file's value, or null if none has been read yet.
        String exclude = null;

        InputStream file_name;
        Reader reader;
        InputSource inputSource;
        DOMParser parser = new DOMParser();

        try {
            file_name = new FileInputStream(inputFile);
            reader = new InputStreamReader(file_name, "UTF-8");
            inputSource = new InputSource(reader);
            inputSource.setEncoding("UTF-8");

            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(inputSource);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }

        DocumentImpl doc = (DocumentImpl) parser.getDocument();
        Node root = doc.getLastChild();

        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

        Node next = iterator.nextNode();
        // key holds the most recent TargetName text in document order. A File met before any
        // TargetName is keyed with "_null", since string concatenation turns the null key into
        // that text.
        String key = null;

        while (next != null) {
            String nodeName = next.getNodeName();
            if (nodeName.equals("TargetName")) {
                key = next.getTextContent();
            } else if (nodeName.equals("File")) {
                String filePath = "";
                Node childOfChild = next.getFirstChild();
                // Both pointers start at the first child: child finds FilePath, and childOfChild
                // is kept at the start so the FileOption scan below covers every child.
                Node child = next.getFirstChild();
                while (child != null) {
                    String file_node = child.getNodeName();
                    if (file_node.equals("FilePath")) {
                        String fileName = child.getTextContent();
                        filePath = fileName;
                        // The first FilePath wins. With none, filePath stays empty and the key
                        // begins with the underscore, as in "_Debug".
                        break;
                    }
                    child = child.getNextSibling();
                }
                String pom = "";

                // files inside a group get the group name prepended
                Node fileParent = next.getParentNode().getParentNode();
                // The grandparent is checked because the File's direct parent is not the Group
                // itself. The group's name is the text of its second child node.
                String parentName = fileParent.getNodeName();
                if (parentName.equals("Group")) {
                    String temp = fileParent.getFirstChild().getNextSibling().getTextContent();
                    pom = temp;
                    pom = Functions.changeFileStructure(pom, '/', '\\');
                    pom += "\\";
                    // The joined path is the converted group text, a backslash, then the file path
                    // converted with '\\' and the first character of Functions.getSeparator().
                    pom += Functions.changeFileStructure(filePath, '\\', (Functions.getSeparator()).charAt(0));
                    filePath = pom;
                } else {
                    filePath = Functions.changeFileStructure(filePath, '\\', (Functions.getSeparator()).charAt(0));
                }

                // Spaces are removed after the path is assembled, so a path of "My Group\a b.c" is
                // keyed as "MyGroup\ab.c".
                filePath = filePath.replace(" ", "");

                while (childOfChild != null) {
                    String childOfChildName = childOfChild.getNodeName();
                    if (childOfChildName.equals("FileOption")) {
                        Node childOfChildOfChild = childOfChild.getFirstChild();
                        while (childOfChildOfChild != null) {
                            String childOfChildOfChildName = childOfChildOfChild.getNodeName();
                            switch (childOfChildOfChildName) {
                                case "CommonProperty":
                                    Node childOfChildOfChildOfChild = childOfChildOfChild.getFirstChild();
                                    while (childOfChildOfChildOfChild != null) {
                                        String childOfChildOfChildChildName = childOfChildOfChildOfChild.getNodeName();
                                        if (childOfChildOfChildChildName.equals("IncludeInBuild")) {
                                            String incInBuild = childOfChildOfChildOfChild.getTextContent();
                                            // An IncludeInBuild of "1" or "2" counts as built. Any
                                            // other text, including "0" or an empty element, marks
                                            // the file excluded.
                                            if (incInBuild.equals("1") || incInBuild.equals("2")) {
                                                exclude = "Notexcluded";
                                            } else {
                                                exclude = "excluded";
                                            }
                                        }
                                        childOfChildOfChildOfChild = childOfChildOfChildOfChild.getNextSibling();
                                    }
                                    // options is added once per CommonProperty, so a FileOption
                                    // with two of them stores the same list twice, holding both
                                    // values.
                                    options.add(exclude);
                                    config_file_settings.add(options);
                                    break;
                                case "FileArmAds":
                                    Node childOfChildChild = childOfChildOfChild.getFirstChild();
                                    while (childOfChildChild != null) {
                                        String childOfChildName1 = childOfChildChild.getNodeName();
                                        if (childOfChildName1.equals("Cads")) {
                                            Node childOfChildOfChildOfChild1 = childOfChildChild.getFirstChild();

                                            while (childOfChildOfChildOfChild1 != null) {
                                                String childOfChildOfChildOfChildName = childOfChildOfChildOfChild1.getNodeName();
                                                if (childOfChildOfChildOfChildName.equals("VariousControls")) {
                                                    Node childOfChildOfChildOfChildOfChild = childOfChildOfChildOfChild1.getFirstChild();
                                                    while (childOfChildOfChildOfChildOfChild != null) {
                                                        String childOfChildOfChildOOfChildName = childOfChildOfChildOfChildOfChild.getNodeName();
                                                        switch (childOfChildOfChildOOfChildName) {
                                                            case "Define":
                                                                textContent = childOfChildOfChildOfChildOfChild.getTextContent();
                                                                // File-level Define text splits only on commas:
                                                                // "A,B" gives ["A", "B"], but "A;B" stays one entry.
                                                                // Each Define adds defines1 again, so two Define
                                                                // elements give two slots that point at one combined
                                                                // list.
                                                                String defines[] = textContent.split(",");
                                                                for (int i = 0; i < defines.length; i++) {
                                                                    defines1.add(defines[i]);
                                                                }
                                                                config_file_settings.add(defines1);
                                                                break;
                                                            case "IncludePath":
                                                                textContent = childOfChildOfChildOfChildOfChild.getTextContent();
                                                                String include[] = textContent.split(";");
                                                                for (int i = 0; i < include.length; i++) {
                                                                    includes.add(include[i]);
                                                                }
                                                                // A size of exactly one means only the exclusion
                                                                // slot is present, so the placeholder fills the
                                                                // defines slot and includes land at index 2. If a
                                                                // Define came first, the size is already two and no
                                                                // placeholder is added.
                                                                if (config_file_settings.size() == 1) {
                                                                    config_file_settings.add(includesList);
                                                                }
                                                                config_file_settings.add(includes);
                                                                break;
                                                        }
                                                        childOfChildOfChildOfChildOfChild = childOfChildOfChildOfChildOfChild.getNextSibling();
                                                    }

                                                }
                                                childOfChildOfChildOfChild1 = childOfChildOfChildOfChild1.getNextSibling();
                                            }

                                        }
                                        childOfChildChild = childOfChildChild.getNextSibling();
                                    }
                                    break;
                            }
                            childOfChildOfChild = childOfChildOfChild.getNextSibling();
                        }

                    }
                    childOfChild = childOfChild.getNextSibling();
                }

                // files without options default to not excluded
                if (!(config_file_settings.isEmpty())) {
                    // Keys join path, underscore and target, as in "App\main.c_Debug". A File with
                    // the same path under the same target replaces the earlier entry.
                    filesMap.put(filePath + "_" + key, config_file_settings);
                } else {

                    config_file_settings.add(excluded);
                    filesMap.put(filePath + "_" + key, config_file_settings);
                }
                // New vectors for the next File. Without them, the next file's values would be
                // appended to lists this entry already holds.
                includes = new Vector<String>();
                defines1 = new Vector<String>();
                config_file_settings = new Vector<Vector<String>>();
                options = new Vector<String>();

            }

            next = iterator.nextNode();
        }

        return filesMap;
    }

    /**
     * Each element is checked in turn. TargetName updates the current key, and every Group element
     * produces one entry, nested ones included, because the iterator also descends into them. File
     * elements are ignored here.
     */
    @Override
    public Map<String, Vector<Vector<String>>> getGroups() {
        // per group: exclusion state, defines and include paths, keyed by group path and target name
        Vector<String> defines = new Vector<>();
        Vector<String> includes = new Vector<>();
        Vector<String> excluded = new Vector<>();
        // placeholder for the defines slot when a group has none
        Vector<String> includesList = new Vector<>();
        includesList.add("");

        Map<String, Vector<Vector<String>>> groupsMap = new HashMap<>();
        Vector<Vector<String>> config_file_settings = new Vector<>();

        String textContent = null;
        String exclude = null;

        InputStream file_name;
        Reader reader;
        InputSource inputSource;
        DOMParser parser = new DOMParser();

        try {
            file_name = new FileInputStream(inputFile);
            reader = new InputStreamReader(file_name, "UTF-8");
            inputSource = new InputSource(reader);
            inputSource.setEncoding("UTF-8");

            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(inputSource);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }

        DocumentImpl doc = (DocumentImpl) parser.getDocument();
        Node root = doc.getLastChild();

        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

        Node next = iterator.nextNode();
        String key = null;

        while (next != null) {
            String nodeName = next.getNodeName();
            switch (nodeName) {
                case "TargetName":
                    key = next.getTextContent();
                    break;
                case "Group":
                    Node childOfChild = next.getFirstChild();
                    // The group's name is the text of its second child node. childOfChild stays on
                    // the first child, so the GroupOption scan below starts from the top.
                    String rootFilePath = childOfChild.getNextSibling().getTextContent();
                    String pom = "";

                    // nested groups get the parent group name prepended
                    Node fileParent = next.getParentNode();
                    String parentName = fileParent.getNodeName();
                    // Only the direct parent is consulted, so a group two levels deep carries its
                    // parent's name but not its grandparent's. The parent text and this group's
                    // text are concatenated with no separator between them, after each passes
                    // through changeFileStructure with '/' and '\\'.
                    if (parentName.equals("Group")) {
                        String cannonicalpath = fileParent.getFirstChild().getNextSibling().getTextContent();
                        pom = Functions.changeFileStructure(cannonicalpath, '/', '\\');
                        rootFilePath = pom + Functions.changeFileStructure(rootFilePath, '/', '\\');
                    } else {
                        rootFilePath = Functions.changeFileStructure(rootFilePath, '/', '\\');
                    }
                    // Spaces are stripped from the finished path, just as in getFiles, so keys
                    // never contain a space.
                    rootFilePath = rootFilePath.replace(" ", "");

                    while (childOfChild != null) {
                        String childOfChildName = childOfChild.getNodeName();
                        if (childOfChildName.equals("GroupOption")) {
                            Node childOfChildOfChild = childOfChild.getFirstChild();
                            while (childOfChildOfChild != null) {
                                String childOfChildOfChildName = childOfChildOfChild.getNodeName();
                                switch (childOfChildOfChildName) {
                                    case "CommonProperty":
                                        Node childOfChildOfChildOfChild = childOfChildOfChild.getFirstChild();
                                        while (childOfChildOfChildOfChild != null) {
                                            String childOfChildOfChildChildName = childOfChildOfChildOfChild.getNodeName();
                                            if (childOfChildOfChildChildName.equals("IncludeInBuild")) {
                                                String incInBuild = childOfChildOfChildOfChild.getTextContent();
                                                if (incInBuild.equals("1") || incInBuild.equals("2")) {
                                                    exclude = "Notexcluded";
                                                } else {
                                                    exclude = "excluded";
                                                }
                                            }
                                            childOfChildOfChildOfChild = childOfChildOfChildOfChild.getNextSibling();
                                        }
                                        // exclude is declared once for the whole walk and not
                                        // reset, so a CommonProperty without IncludeInBuild
                                        // repeats the last value seen, or adds null before any.
                                        excluded.add(exclude);
                                        config_file_settings.add(excluded);
                                        break;
                                    case "GroupArmAds":
                                        Node childOfChildOfChildOfChild1 = childOfChildOfChild.getFirstChild();
                                        while (childOfChildOfChildOfChild1 != null) {
                                            String childOfChildOfChildOfChildName = childOfChildOfChildOfChild1.getNodeName();
                                            if (childOfChildOfChildOfChildName.equals("Cads")) {
                                                Node childOfChildOfChildOfChildOfChild = childOfChildOfChildOfChild1.getFirstChild();
                                                while (childOfChildOfChildOfChildOfChild != null) {
                                                    String childOOfChildNames = childOfChildOfChildOfChildOfChild.getNodeName();
                                                    if (childOOfChildNames.equals("VariousControls")) {
                                                        Node childOfChildOfChildOfChildOfChildOfChild = childOfChildOfChildOfChildOfChild.getFirstChild();
                                                        while (childOfChildOfChildOfChildOfChildOfChild != null) {
                                                            String childOFChildName = childOfChildOfChildOfChildOfChildOfChild.getNodeName();
                                                            switch (childOFChildName) {
                                                                case "Define":
                                                                    textContent = childOfChildOfChildOfChildOfChildOfChild.getTextContent();
                                                                    // Group defines split only on commas, and each
                                                                    // Define element adds the same defines vector again,
                                                                    // as getFiles does for files.
                                                                    String defineArray[] = textContent.split(",");
                                                                    for (int i = 0; i < defineArray.length; i++) {
                                                                        defines.add(defineArray[i]);
                                                                    }
                                                                    config_file_settings.add(defines);
                                                                    break;
                                                                case "IncludePath":
                                                                    textContent = childOfChildOfChildOfChildOfChildOfChild.getTextContent();
                                                                    String incPaths[] = textContent.split(";");
                                                                    for (int i = 0; i < incPaths.length; i++) {
                                                                        includes.add(incPaths[i]);
                                                                    }
                                                                    // The same size-one rule as in getFiles: only the
                                                                    // exclusion slot is present, so the shared
                                                                    // placeholder keeps includes at index 2.
                                                                    if (config_file_settings.size() == 1) {
                                                                        config_file_settings.add(includesList);
                                                                    }
                                                                    config_file_settings.add(includes);
                                                                    break;
                                                            }
                                                            childOfChildOfChildOfChildOfChildOfChild = childOfChildOfChildOfChildOfChildOfChild.getNextSibling();
                                                        }
                                                    }
                                                    childOfChildOfChildOfChildOfChild = childOfChildOfChildOfChildOfChild.getNextSibling();
                                                }
                                            }
                                            childOfChildOfChildOfChild1 = childOfChildOfChildOfChild1.getNextSibling();
                                        }
                                        break;
                                }
                            childOfChildOfChild = childOfChildOfChild.getNextSibling();
                        }
                    }
                    childOfChild = childOfChild.getNextSibling();
                            }

                            //if there is no entries push notexcluded as 1st attr
                            if (config_file_settings.isEmpty()) {
                                excluded.add("Notexcluded");
                                config_file_settings.add(excluded);
                            }

                            // Every Group gets an entry, even with no options. A second Group that
                            // reduces to the same path under the same target overwrites the first.
                            groupsMap.put(rootFilePath + "_" + key, config_file_settings);

                            // Unlike getFiles, excluded is replaced here too, so no two group
                            // entries share their exclusion list.
                            includes = new Vector<String>();
                            defines = new Vector<String>();
                            config_file_settings = new Vector<Vector<String>>();
                            excluded = new Vector<String>();

                            // This break leaves only the switch. The iterator then continues into
                            // the group's own children, where nested Group elements are handled in
                            // turn.
                            break;
                        }

                        next = iterator.nextNode();
                    }

                    return groupsMap;
                }

                @Override
                public Map<String, Vector<String>> getLPathLibs
                        () {
                    // Returns null, not an empty map, so callers must check before iterating. The
                    // same holds for the other null-returning getters that follow.
                    return null;
                }

                @Override
                public Map<String, Vector<String>> getLibs
                        () {
                    return null;
                }

                @Override
                public Map<String, Vector<String>> getLDefines
                        () {
                    return null;
                }

                @Override
                public Map<String, String> getCPU
                        () {
                    return null;

                }

                @Override
                public String getDestDirectory
                        () {
                    return null;

                }

                @Override
                public Map<String, String> getStartupFiles
                        () {
                    return null;

                }

                @Override
                public Map<String, String> getCmsisPath
                        () {
                    return null;

                }

                @Override
                public String getHeapAndStack
                        (String string) {
                    // The argument is ignored and the result is always null.
                    return null;

                }

                @Override
                public String getFlashloader
                        (String config
                        ) {
                    return null;

                }

                @Override
                public String getExePath
                        (String config
                        ) {
                    String ret = "";
                    InputStream file_name;
                    Reader reader;
                    InputSource inputSource;
                    DOMParser parser = new DOMParser();

                    try {
                        file_name = new FileInputStream(inputFile);
                        reader = new InputStreamReader(file_name, "UTF-8");
                        inputSource = new InputSource(reader);
                        inputSource.setEncoding("UTF-8");

                        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                        parser.parse(inputSource);
                    } catch (SAXException | IOException e) {
                        e.printStackTrace();
                    }

                    DocumentImpl doc = (DocumentImpl) parser.getDocument();
                    Node root = doc.getLastChild();

                    AllNodes allelements = new AllNodes();
                    NodeIteratorImpl iterator = (NodeIteratorImpl) doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
                    Node next = iterator.nextNode();
                    String configName;

                    while (next != null) {
                        String nodeName = next.getNodeName();
                        // Text content is read from every element, but only a TargetName element
                        // can match. Because equals is called on the element text, a null config
                        // never matches and the result stays empty.
                        configName = next.getTextContent();
                        if (nodeName.equals("TargetName") && configName.equals(config)) {
                            Node sibling = next.getNextSibling();
                            while (sibling.getNextSibling() != null) {

                                String nodeSiblingName = sibling.getNodeName();
                                if (nodeSiblingName.equals("TargetOption")) {
                                    Node child = sibling.getFirstChild();
                                    while (child.getNextSibling() != null) {
                                        String nodeChildName = child.getNextSibling().getNodeName();
                                        // Same one-node look-ahead as in getDeviceType: the first
                                        // child of TargetOption is never tested, and the break
                                        // stops after one TargetCommonOption.
                                        if (nodeChildName.equals("TargetCommonOption")) {
                                            Node childOfChild = child.getNextSibling();
                                            childOfChild = childOfChild.getFirstChild();

                                            while (childOfChild.getNextSibling() != null) {
                                                String childOfChildName = childOfChild.getNextSibling().getNodeName();
                                                if (childOfChildName.equals("OutputDirectory")) {
                                                    String textContent = childOfChild.getNextSibling().getTextContent();
                                                    ret = textContent;
                                                    break;
                                                }
                                                childOfChild = childOfChild.getNextSibling();
                                            }
                                            break;
                                        }
                                        child = child.getNextSibling();
                                    }
                                }

                                sibling = sibling.getNextSibling();
                            }
                        }
                        next = iterator.nextNode();
                    }

                    return ret;
                }

                @Override
                public String getBinPath
                        (String config
                        ) {
                    String ret = "";
                    InputStream file_name;
                    Reader reader;
                    InputSource inputSource;
                    DOMParser parser = new DOMParser();

                    try {
                        file_name = new FileInputStream(inputFile);
                        reader = new InputStreamReader(file_name, "UTF-8");
                        inputSource = new InputSource(reader);
                        inputSource.setEncoding("UTF-8");

                        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                        parser.parse(inputSource);
                    } catch (SAXException | IOException e) {
                        e.printStackTrace();
                    }

                    DocumentImpl doc = (DocumentImpl) parser.getDocument();
                    Node root = doc.getLastChild();

                    AllNodes allelements = new AllNodes();
                    NodeIteratorImpl iterator = (NodeIteratorImpl) doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
                    Node next = iterator.nextNode();
                    String configName;

                    while (next != null) {
                        String nodeName = next.getNodeName();
                        configName = next.getTextContent();
                        if (nodeName.equals("TargetName") && configName.equals(config)) {
                            Node sibling = next.getNextSibling();
                            while (sibling.getNextSibling() != null) {

                                String nodeSiblingName = sibling.getNodeName();
                                if (nodeSiblingName.equals("TargetOption")) {
                                    Node child = sibling.getFirstChild();
                                    while (child.getNextSibling() != null) {
                                        String nodeChildName = child.getNextSibling().getNodeName();
                                        if (nodeChildName.equals("TargetCommonOption")) {
                                            Node childOfChild = child.getNextSibling();
                                            childOfChild = childOfChild.getFirstChild();

                                            while (childOfChild.getNextSibling() != null) {
                                                // Only the first OutputName found after the first
                                                // child is taken, and the inner break ends this
                                                // TargetCommonOption's scan.
                                                String childOfChildName = childOfChild.getNextSibling().getNodeName();
                                                if (childOfChildName.equals("OutputName")) {
                                                    String textContent = childOfChild.getNextSibling().getTextContent();
                                                    ret = textContent;
                                                    break;
                                                }
                                                childOfChild = childOfChild.getNextSibling();
                                            }
                                            break;
                                        }
                                        child = child.getNextSibling();
                                    }
                                }

                                sibling = sibling.getNextSibling();
                            }
                        }
                        next = iterator.nextNode();
                    }

                    return ret;
                }

                @Override
                public String getDDFfile
                        (String string2) {
                    return null;

                }

                @Override
                public Vector<String> getFilesToRemove
                        () {
                    // Unlike the other unimplemented getters, this one throws
                    // UnsupportedOperationException on every call instead of returning null.
                    throw new UnsupportedOperationException("Not supported yet.");
                }

                @Override
                public Vector<String> getCincludesToRemove
                        () {
                    return null;
                }

                @Override
                public Map<String, String> getDebugProbe
                        () {
                    return null;
                }

                @Override
                public Map<String, String> getCpuClock
                        () {
                    return null;
                }

                @Override
                public Map<String, String> getHeapSize
                        () {
                    return null;
                }

                @Override
                public Map<String, String> getStackSize
                        () {
                    return null;
                }

                @Override
                public String getHALDriverPath
                        () {
                    return null;
                }

                @Override
                public Map<String, String> getDeviceBoard
                        () throws IOException {
                    // The signature allows IOException, but the body returns null without reading
                    // anything.
                    return null;
                }

                @Override
                public Map<String, String> localLinker
                        () {
                    return null;
                }

                @Override
                public String getExecutionRegion
                        (String linker
                        ) {
                    // The linker argument is ignored and the result is always null.
                    return null;
                }

                @Override
                public Map<String, Vector<String>> getSourceEntries
                        () {
                    return null;
                }
            }
