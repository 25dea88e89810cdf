/*
 * Reads one project XML file and turns its settings into per-configuration maps and lists, such as
 * include paths, defines, libraries, device, CPU, optimization, source files and groups with
 * exclusion flags. Most getters reparse inputFile with their own DOMParser and walk its elements
 * in document order. For each configuration element directly under project, they descend through
 * settings, data and option elements chosen by name, and key results by the configuration's name.
 * The tree parsed in the constructor serves only the XPath lookup filling configIcfMap, which
 * getHeapSize and getStackSize share before reading linker files. getStartupFiles and getCmsisPath
 * build on getConfigs, getCIncludes and getFiles.
 */
package parsers;

import Util.AllNodes;
import Util.Functions;

import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xerces.internal.dom.NodeIteratorImpl;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Navigation throughout expects pretty-printed XML in which every element is preceded by a
 * whitespace text node. In that layout, getFirstChild().getNextSibling() lands on an element's
 * first child element, and stepping two siblings moves from one element to the next. Input written
 * without that whitespace would put these walks on the wrong nodes. Apart from configIcfMap, no
 * field carries results between calls, so the getters can be called in any order.
 */
public class IARParser extends Parser {

    /**
     * Reused for the single XPath query in setConfigIcfMap. The compiled expression is evaluated
     * against xmlDocument, not against the fresh parses the other getters make.
     */
    XPath xPath = XPathFactory.newInstance().newXPath();
    /**
     * Filled by the constructor and read only by setConfigIcfMap. It stays null when opening or
     * parsing fails, because the constructor only prints those exceptions and carries on.
     */
    Document xmlDocument;

    /**
     * Maps a configuration name to its linker-file path, taken from each IlinkIcfFile option. It
     * is built on the first getHeapSize or getStackSize call and then reused by both. It remains
     * null when the XPath query matches nothing, so in that case every later call runs the query
     * again and again returns null.
     */
    private Map<String,String> configIcfMap = null;

    /**
     * After super(inFile), the body opens inputFile, the inherited field every getter reads, and
     * parses it once into xmlDocument for the XPath lookup. Each checked exception is printed and
     * swallowed, so construction does not throw for a missing or malformed file.
     */
    public IARParser(String inFile) {
        super(inFile);

        try {
            FileInputStream file = new FileInputStream(new File(inputFile));

            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            // Turning off external general and parameter entities stops entity declarations in the
            // project file from pulling other files or URLs into the parse. Every getter sets the
            // same two features on its own parser.
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder builder = builderFactory.newDocumentBuilder();

            // The whole stream becomes one DOM tree here; later getters do not reuse it, except
            // for the ICF lookup.
            this.xmlDocument = builder.parse(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each configuration under project, looks in its General settings for the
     * OGChipSelectEditMenu option and keeps the part of that option's value before the first tab.
     * Every such configuration gets an entry, with null when no option is found. A repeated
     * configuration name keeps the last one in document order, because a later put overwrites an
     * earlier one.
     */
    @Override
    public Map<String, String> getDeviceType() {
        Map<String, String> deviceType = new HashMap<>();

        String config;
        // A fresh parser per call rereads inputFile, so the result reflects the file on disk at
        // call time rather than xmlDocument.
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            InputStream inputStream = new FileInputStream(inputFile);
            // The bytes are decoded as UTF-8 by the Reader, and setEncoding records the same name
            // on the InputSource. Because a character stream is supplied, an encoding named in the
            // XML declaration does not change the decoding.
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        // The cast to the Xerces implementation class gives access to createNodeIterator, which
        // the plain org.w3c.dom.Document interface does not declare.
        DocumentImpl document= (DocumentImpl) parser.getDocument();


        NodeIteratorImpl iterator;
        Element root = document.getDocumentElement();
        AllNodes allelements = new AllNodes();
        // The iterator visits the root and all descendant elements in document order. AllNodes is
        // the filter passed in, and the final true asks for entity references to be expanded.
        iterator = (NodeIteratorImpl) document.createNodeIterator(root,NodeFilter.SHOW_ELEMENT, allelements, true);

        // Every visited element is tested. Only a configuration whose parent is project counts,
        // which skips the per-file configuration elements nested inside file elements.
        for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
            // Reset per element, so a configuration without the option maps to null instead of
            // inheriting the previous configuration's device.
            String lst = null;
            config=current.getNodeName();
            Node parent = current.getParentNode();
            String parentName = parent.getNodeName();

            if(config.equals("configuration") && parentName.equals("project")) {
                Node node = current.getFirstChild();

                // Starts at the configuration's first child element and compares each node's own
                // name. The loop ends before the last child, which in pretty-printed input is
                // trailing whitespace, so every child element is still seen.
                for(node = node.getNextSibling(); node.getNextSibling() != null; node = node.getNextSibling()) {
                    String nodeName = node.getNodeName();

                    if (nodeName.equals("settings")) {
                        Node node1 = node.getFirstChild();
                        // node1 is the whitespace before the settings' first child element, the
                        // name element. That name's text picks which tool block this settings
                        // element describes.
                        String settingName = node1.getNextSibling().getTextContent();

                        if (settingName.equals("General")) {

                            // node1 stays one node behind: each pass inspects
                            // node1.getNextSibling(), so the data element is found without node1
                            // ever standing on it.
                            for(; node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
                                String tagName = node1.getNextSibling().getNodeName();
                                if (tagName.equals("data")) {

                                    for(Node node2 = node1.getNextSibling().getFirstChild(); node2.getNextSibling() != null; node2 = node2.getNextSibling()) {
                                        String optionTag = node2.getNextSibling().getNodeName();

                                        if ((optionTag.equals("option"))) {
                                            // Inside the option, node3 starts on the leading
                                            // whitespace, so its next sibling is the option's name
                                            // element.
                                            Node node3 = node2.getNextSibling().getFirstChild();
                                            String optionName = node3.getNextSibling().getTextContent();

                                            if (optionName.equals("OGChipSelectEditMenu")) {
                                                // The two steps move node3 past the name element
                                                // onto the whitespace after it. The sibling read
                                                // next is therefore the option's second child
                                                // element, which holds the value.
                                                node3 = node3.getNextSibling();
                                                node3 = node3.getNextSibling();
                                                String dev = node3.getNextSibling().getTextContent();
                                                // Example: "A\tB" splits into ["A", "B"], and "A" is
                                                // kept. A value without a tab is kept whole, and so
                                                // is an empty value. Only a value made of tabs alone
                                                // splits into an empty array, and then the whole
                                                // value is kept.
                                                String[] line = dev.split("\t");
                                                if (line.length > 0)
                                                    lst = line[0];
                                                else
                                                    lst = dev;
                                                // Leaves the option loop at the first matching
                                                // option; later duplicates in the same data block
                                                // are ignored.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // Only the first General settings block of a configuration is
                            // examined, because this break leaves the settings loop.
                            break;
                        }
                    }
                }

                // The configuration's first child element is its name, whose text becomes the map
                // key.
                Node confNode = current.getFirstChild();
                String configName = confNode.getNextSibling().getTextContent();
                deviceType.put(configName, lst);
            }
        }
        return deviceType;
    }

    /**
     * Maps each configuration under project to the include paths from the CCIncludePath2 option of
     * its ICCARM settings, in document order, or to an empty vector when the option is absent.
     * Each state child contributes one path, shortened when it holds a "$". It is then passed to
     * Functions.changeFileStructure with the backslash and the first character of
     * Functions.getSeparator(). getCmsisPath and getStartupFiles read this map by configuration
     * name.
     */
    @Override
    public Map<String, Vector<String>> getCIncludes() {
        Map<String, Vector<String>> result = new HashMap<>();

        String config;
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }

        DocumentImpl document= (DocumentImpl) parser.getDocument();

        NodeIteratorImpl iterator;
        // Starts from the document's last child rather than getDocumentElement(). The two are the
        // same node unless a comment or processing instruction follows the root element; in that
        // case no element is visited and the map comes back empty.
        Node root = document.getLastChild();
        AllNodes allelements = new AllNodes();
        iterator = (NodeIteratorImpl) document.createNodeIterator(root,NodeFilter.SHOW_ELEMENT, allelements, true);

        for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
            // A new vector per visited element, so each configuration's entry is a list of its
            // own.
            Vector<String> lst = new Vector<>();
            config = current.getNodeName();
            Node parent = current.getParentNode();
            String parentName = parent.getNodeName();

            if (config.equals("configuration") && parentName.equals("project")) {
                Node node = current.getFirstChild();

                // Here node sits on the whitespace before each child, and the name tested is that
                // of the following sibling. getDeviceType tests node itself instead; both reach
                // every child element.
                for(node = node.getNextSibling(); node.getNextSibling() != null; node = node.getNextSibling()) {
                    String settingTag = node.getNextSibling().getNodeName();

                    if (settingTag.equals("settings")) {
                        // node1 becomes the whitespace before the settings' first child element,
                        // whose text names the tool block.
                        Node node1 = node.getNextSibling().getFirstChild();
                        String settingName = node1.getNextSibling().getTextContent();

                        if (settingName.equals("ICCARM")) {

                            for(; node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
                                String tagName = node1.getNextSibling().getNodeName();

                                if (tagName.equals("data")) {

                                    for(Node node2 = node1.getNextSibling().getFirstChild(); node2.getNextSibling() != null; node2 = node2.getNextSibling()) {
                                        String optionTag = node2.getNextSibling().getNodeName();

                                        if ((optionTag.equals("option"))) {
                                            Node node3 = node2.getNextSibling().getFirstChild();
                                            String optionName = node3.getNextSibling().getTextContent();

                                            if (optionName.equals("CCIncludePath2")) {

                                                // All children of the option are scanned, from the
                                                // leading whitespace on. Every state element after
                                                // the name is collected, not just the first.
                                                for(; node3 != null; node3 = node3.getNextSibling()) {

                                                    String childName = node3.getNodeName();
                                                    if (childName.equals("state")) {
                                                        String inc = node3.getTextContent();
                                                        String tail = null;
                                                        // Example: "$PROJ_DIR$\..\Inc" has its last "$" at
                                                        // index 9, so tail is "$\..\Inc". A value without
                                                        // "$" keeps its full text, absolute paths included.
                                                        if(inc.contains("$"))
                                                            tail = inc.substring(inc.lastIndexOf("$"));

                                                        if(tail == null) {
                                                            inc = Functions.changeFileStructure(inc, '\\', Functions.getSeparator().charAt(0));
                                                            lst.add(inc);
                                                        }
                                                        else {
                                                            // Drops the "$" and the one character after it,
                                                            // turning "$\..\Inc" into "..\Inc". A value ending
                                                            // in "$" leaves a one-character tail, and
                                                            // substring(2) then throws
                                                            // StringIndexOutOfBoundsException.
                                                            tail = tail.substring(2);
                                                            tail = Functions.changeFileStructure(tail, '\\', Functions.getSeparator().charAt(0));
                                                            lst.add(tail);
                                                        }
                                                    }
                                                }
                                                // Ends the option scan after the first
                                                // CCIncludePath2 option of the data block.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // Only the first ICCARM settings block per configuration is read.
                            break;
                        }
                    }
                }

                Node confNode = current.getFirstChild();
                String configName = confNode.getNextSibling().getTextContent();
                // Every top-level configuration gets an entry, even with no include path. A
                // repeated configuration name replaces the earlier entry.
                result.put(configName, lst);
            }
        }
        return result;
    }

    /**
     * Lists the names of configuration elements that are direct children of a root named project,
     * in document order, with duplicates kept. Unlike the other getters it walks only the root's
     * direct children, never descendants, so per-file configuration elements are never listed.
     * getFiles, getGroups and getStartupFiles use this list to decide which configuration keys to
     * generate.
     */
    @Override
    public Vector<String> getConfigs() {
        Vector<String> result = new Vector<>();
        String config;
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl doc= (DocumentImpl) parser.getDocument();

        // elt is the root element; dom2 starts on the root's first child element.
        Node elt = doc.getDocumentElement();
        Node dom1 = elt.getFirstChild();
        Node dom2 = dom1.getNextSibling();

        // The loop advances before testing, so the root's first child element is never checked
        // itself; a configuration in that position would not be listed. The loop stops when the
        // current node has no next sibling.
        while(dom2.getNextSibling() != null) {
            dom2 = dom2.getNextSibling();
            config = dom2.getNodeName();
            // parent is the root for every node visited here, so this check amounts to requiring
            // that the root element be named project.
            Node parent = dom2.getParentNode();
            String parentName = parent.getNodeName();

            if(config.equals("configuration") && parentName.equals("project")) {
                // As in the map-building getters, the configuration's first child element is its
                // name.
                Node dom3 = dom2.getFirstChild();
                dom3 = dom3.getNextSibling();
                String configName = dom3.getTextContent();
                result.add(configName);
            }
        }

        return result;

    }

    /**
     * Like getCIncludes, but collects the CCDefines state texts of the ICCARM settings unchanged,
     * with no "$" trimming and no path conversion. An entry exists for every top-level
     * configuration. A configuration without the option maps to an empty vector, and a repeated
     * name keeps the later list.
     */
    @Override
    public Map<String, Vector<String>> getCDefines() {
        Map<String, Vector<String>> defines = new HashMap<>();
        String config;
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();

        NodeIteratorImpl iterator;
        Element root = document.getDocumentElement();
        AllNodes allelements = new AllNodes();
        iterator = (NodeIteratorImpl) document.createNodeIterator(root,NodeFilter.SHOW_ELEMENT, allelements, true);

        for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
            Vector<String> lst = new Vector<>();
            config = current.getNodeName();
            Node parent = current.getParentNode();
            String parentName = parent.getNodeName();

            if(config.equals("configuration") && parentName.equals("project")) {
                Node node = current.getFirstChild();

                for(node = node.getNextSibling(); node.getNextSibling() != null; node = node.getNextSibling()) {
                    String settingTag = node.getNextSibling().getNodeName();

                    if (settingTag.equals("settings")) {
                        Node node1 = node.getNextSibling().getFirstChild();
                        String settingName = node1.getNextSibling().getTextContent();

                        if (settingName.equals("ICCARM")) {

                            for(; node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
                                String tagName = node1.getNextSibling().getNodeName();
                                if (tagName.equals("data")) {

                                    for(Node node2 = node1.getNextSibling().getFirstChild(); node2.getNextSibling() != null; node2 = node2.getNextSibling()) {
                                        String optionTag = node2.getNextSibling().getNodeName();

                                        if ((optionTag.equals("option"))) {
                                            Node node3 = node2.getNextSibling().getFirstChild();
                                            String optionName = node3.getNextSibling().getTextContent();

                                            if (optionName.equals("CCDefines")) {

                                                // Every state child of the option is taken verbatim;
                                                // the leading whitespace and the name element fail
                                                // the tag test and are skipped.
                                                for(; node3 != null; node3 = node3.getNextSibling()) {

                                                    String childName = node3.getNodeName();
                                                    if (childName.equals("state")) {
                                                        String inc = node3.getTextContent();
                                                        lst.add(inc);
                                                    }
                                                }
                                                // Stops at the first CCDefines option, so a second
                                                // one in the same data block is ignored.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }

                Node confNode = current.getFirstChild();
                String configName = confNode.getNextSibling().getTextContent();
                defines.put(configName, lst);
            }
        }
        return defines;
    }

    /**
     * Maps each top-level configuration to the sum of its CCOptLevel and CCOptStrategy values from
     * the ICCARM settings, as a decimal string. Both options are read in one pass over the data
     * block, in whichever order they appear there.
     */
    @Override
    public Map<String, String> getOptimization() {
        Map<String, String> result = new HashMap<>();

        // Declared outside the configuration loop and cleared after each configuration is stored.
        String opt1 = null;
        String opt2 = null;

        String config;
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();

        NodeIteratorImpl iterator;
        Element root = document.getDocumentElement();
        AllNodes allelements = new AllNodes();
        iterator = (NodeIteratorImpl) document.createNodeIterator(root,NodeFilter.SHOW_ELEMENT, allelements, true);

        for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
            config = current.getNodeName();
            Node parent = current.getParentNode();
            String parentName = parent.getNodeName();

            if(config.equals("configuration") && parentName.equals("project")) {
                Node node = current.getFirstChild();

                for(node = node.getNextSibling(); node.getNextSibling() != null; node = node.getNextSibling()) {
                    String settingTag = node.getNextSibling().getNodeName();

                    if (settingTag.equals("settings")) {
                        Node node1 = node.getNextSibling().getFirstChild();
                        String settingName = node1.getNextSibling().getTextContent();

                        if (settingName.equals("ICCARM")) {

                            for(; node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
                                String tagName = node1.getNextSibling().getNodeName();
                                if (tagName.equals("data")) {

                                    for(Node node2 = node1.getNextSibling().getFirstChild(); node2.getNextSibling() != null; node2 = node2.getNextSibling()) {
                                        String optionTag = node2.getNextSibling().getNodeName();

                                        if ((optionTag.equals("option"))) {
                                            Node node3 = node2.getNextSibling().getFirstChild();
                                            String optionName = node3.getNextSibling().getTextContent();

                                            // Other option names match no case and are passed
                                            // over. Each case keeps walking its option to the last
                                            // child rather than stopping at the first state
                                            // element.
                                            switch (optionName) {
                                                case "CCOptLevel":
                                                    // Each pass steps two siblings and inspects the
                                                    // element after that: first the one following name,
                                                    // then each later element. Example: children name,
                                                    // another element, state "2" give a first pass on
                                                    // the other element, which is skipped, and a second
                                                    // on state, so opt1 becomes "2". With several state
                                                    // elements, the last one wins.
                                                    while(node3.getNextSibling() != null) {
                                                        node3 = node3.getNextSibling();
                                                        node3 = node3.getNextSibling();
                                                        if(node3.getNextSibling() != null) {
                                                            String state = node3.getNextSibling().getNodeName();
                                                            if (state.equals("state")) {
                                                                opt1 = node3.getNextSibling().getTextContent();
                                                            }
                                                        }
                                                    }
                                                    break;
                                                // Same walk as for CCOptLevel, filling opt2 instead.
                                                // Both values are kept across options until the
                                                // configuration is stored.
                                                case "CCOptStrategy":
                                                    while(node3.getNextSibling() != null) {
                                                        node3 = node3.getNextSibling();
                                                        node3 = node3.getNextSibling();
                                                        if(node3.getNextSibling() != null) {
                                                            String state = node3.getNextSibling().getNodeName();
                                                            if (state.equals("state")) {
                                                                opt2 = node3.getNextSibling().getTextContent();
                                                            }
                                                        }
                                                    }
                                                    break;
                                            }

                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }

                Node confNode = current.getFirstChild();
                String configName = confNode.getNextSibling().getTextContent();
                // Example: level "3" and strategy "1" give "4". If either was never found, the
                // configuration gets no entry; if either is not an integer, parseInt throws
                // NumberFormatException.
                if (opt1 != null && opt2 != null)
                    result.put(configName, Integer.toString(Integer.parseInt(opt1) + Integer.parseInt(opt2)));
                // Without this reset, a configuration missing one of the options would be summed
                // with the previous configuration's value for it.
                opt1 = null;
                opt2 = null;
            }
        }
        return result;
    }

    /**
     * Maps each top-level configuration to the paths in the AUserIncludes option of its AARM
     * settings. Every element child of the option after the name contributes its text, whatever
     * its tag. A path containing "$" keeps only what follows the last "$" and the character after
     * it. No separator conversion is applied, so backslashes stay as written.
     */
    @Override
    public Map<String, Vector<String>> getAIncludes() {
        Map<String, Vector<String>> result = new HashMap<>();

        String config;
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();

        NodeIteratorImpl iterator;
        Element root = document.getDocumentElement();
        AllNodes allelements = new AllNodes();
        iterator = (NodeIteratorImpl) document.createNodeIterator(root,NodeFilter.SHOW_ELEMENT, allelements, true);

        for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
            Vector<String> lst = new Vector<>();
            config=current.getNodeName();
            Node parent = current.getParentNode();
            String parentName = parent.getNodeName();

            if (config.equals("configuration") && parentName.equals("project")) {
                Node node = current.getFirstChild();

                for(node = node.getNextSibling(); node.getNextSibling() != null; node = node.getNextSibling()) {
                    String settingTag = node.getNextSibling().getNodeName();

                    if (settingTag.equals("settings")) {
                        Node node1 = node.getNextSibling().getFirstChild();
                        String settingName = node1.getNextSibling().getTextContent();

                        if (settingName.equals("AARM")) {

                            for(; node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
                                String tagName = node1.getNextSibling().getNodeName();

                                if (tagName.equals("data")) {

                                    for(Node node2 = node1.getNextSibling().getFirstChild(); node2.getNextSibling() != null; node2 = node2.getNextSibling()) {
                                        String optionTag = node2.getNextSibling().getNodeName();

                                        if(optionTag.equals("option")) {
                                            Node node3 = node2.getNextSibling().getFirstChild();
                                            String optionName = node3.getNextSibling().getTextContent();

                                            if (optionName.equals("AUserIncludes")) {

                                                // Same two-step walk as in getOptimization: each
                                                // read takes the element after the one read before,
                                                // so every element after name is visited once.
                                                while(node3.getNextSibling() != null) {
                                                    node3 = node3.getNextSibling();
                                                    node3 = node3.getNextSibling();
                                                    if(node3.getNextSibling() != null) {
                                                        String inc = node3.getNextSibling().getTextContent();
                                                        String tail = inc;
                                                        // Example: "$PROJ_DIR$\..\asm" gives "..\asm". For a
                                                        // value ending in "$", the start index exceeds the
                                                        // length and substring throws.
                                                        if ((tail.lastIndexOf("$")) == -1) {
                                                            lst.add(inc);
                                                        } else {
                                                            tail = tail.substring(tail.lastIndexOf("$") + 2);
                                                            lst.add(tail);
                                                        }
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
                Node confNode = current.getFirstChild();
                String configName = confNode.getNextSibling().getTextContent();
                result.put(configName, lst);
            }
        }
        return result;
    }

    /**
     * Collects the text of every path element that is a direct child of any project element, in
     * document order. The iterator visits all descendants and no parent check is made, so a
     * project element at any depth counts.
     */
    @Override
    public Vector<String> getWorkSpaceFiles() {

        Vector<String> files = new Vector<>();

        String config;
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();

        NodeIteratorImpl iterator;
        Element root = document.getDocumentElement();
        AllNodes allelements = new AllNodes();
        iterator = (NodeIteratorImpl) document.createNodeIterator(root,NodeFilter.SHOW_ELEMENT, allelements, true);

        for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
            config=current.getNodeName();

            if(config.equals("project")) {
                Node node = current.getFirstChild();

                // Starts from the project's first child element and runs until there is no further
                // sibling; only direct children named path are taken.
                for(node = node.getNextSibling(); node != null; node = node.getNextSibling()) {
                    String nodeName = node.getNodeName();
                    if(nodeName.equals("path")) {

                        String pathText = node.getTextContent();
                        files.add(pathText);
                    }
                }
            }
        }
        return files;
    }

    /**
     * Same walk as getAIncludes over the AARM settings, collecting the ADefines option instead.
     * The "$" rule is the same, so a define such as "X=$A$\b" keeps only "b": everything up to the
     * last "$" and the character after it is dropped.
     */
    @Override
    public Map<String, Vector<String>> getADefines() {
        Map<String, Vector<String>> result = new HashMap<>();
        String config;
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();

        NodeIteratorImpl iterator;
        Element root = document.getDocumentElement();
        AllNodes allelements = new AllNodes();
        iterator = (NodeIteratorImpl) document.createNodeIterator(root,NodeFilter.SHOW_ELEMENT, allelements, true);

        for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
            Vector<String> lst = new Vector<>();
            config=current.getNodeName();
            Node parent = current.getParentNode();
            String parentName = parent.getNodeName();

            if(config.equals("configuration") && parentName.equals("project")) {
                Node node = current.getFirstChild();

                for(node = node.getNextSibling(); node.getNextSibling() != null; node = node.getNextSibling()) {
                    String settingTag = node.getNextSibling().getNodeName();

                    if (settingTag.equals("settings")) {
                        Node node1 = node.getNextSibling().getFirstChild();
                        String settingName = node1.getNextSibling().getTextContent();

                        if (settingName.equals("AARM")) {

                            for(; node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
                                String tagName = node1.getNextSibling().getNodeName();

                                if (tagName.equals("data")) {

                                    for(Node node2 = node1.getNextSibling().getFirstChild(); node2.getNextSibling() != null; node2 = node2.getNextSibling()) {
                                        String optionTag = node2.getNextSibling().getNodeName();

                                        if(optionTag.equals("option")) {
                                            Node node3 = node2.getNextSibling().getFirstChild();
                                            String optionName = node3.getNextSibling().getTextContent();

                                            if (optionName.equals("ADefines")) {

                                                while(node3.getNextSibling() != null) {
                                                    node3 = node3.getNextSibling();
                                                    node3 = node3.getNextSibling();
                                                    if(node3.getNextSibling() != null) {
                                                        String inc = node3.getNextSibling().getTextContent();
                                                        String tail = inc;
                                                        if ((tail.lastIndexOf("$")) == -1) {
                                                            lst.add(inc);
                                                        }
                                                        else {
                                                            tail = tail.substring(tail.lastIndexOf("$") + 2);
                                                            lst.add(tail);
                                                        }
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }

                Node confNode = current.getFirstChild();
                String configName = confNode.getNextSibling().getTextContent();
                result.put(configName, lst);
            }
        }
        return result;
    }

    /**
     * Maps each top-level configuration to the raw text of the GOutputBinary option's value
     * element in its General settings, or to null when the option is missing. The value is not
     * interpreted here.
     */
    @Override
    public Map<String, String> getOutPutType() {
        Map<String, String> result = new HashMap<>();
        String config;
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();

        NodeIteratorImpl iterator;
        Element root = document.getDocumentElement();
        AllNodes allelements = new AllNodes();
        iterator = (NodeIteratorImpl) document.createNodeIterator(root,NodeFilter.SHOW_ELEMENT, allelements, true);

        for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {

            String lst = null;
            config=current.getNodeName();
            Node parent = current.getParentNode();
            String parentName = parent.getNodeName();

            if (config.equals("configuration") && parentName.equals("project")) {
                Node node = current.getFirstChild();

                for (node = node.getNextSibling(); node.getNextSibling() != null; node = node.getNextSibling()) {
                    String nodeName = node.getNodeName();

                    if (nodeName.equals("settings")) {
                        Node node1 = node.getFirstChild();
                        String settingName = node1.getNextSibling().getTextContent();

                        if (settingName.equals("General")) {

                            for (; node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
                                String tagName = node1.getNextSibling().getNodeName();
                                if (tagName.equals("data")) {

                                    for (Node node2 = node1.getNextSibling().getFirstChild(); node2.getNextSibling() != null; node2 = node2.getNextSibling()) {
                                        String optionTag = node2.getNextSibling().getNodeName();

                                        if ((optionTag.equals("option"))) {
                                            Node node3 = node2.getNextSibling().getFirstChild();
                                            String optionName = node3.getNextSibling().getTextContent();

                                            if (optionName.equals("GOutputBinary")) {
                                                // As in getDeviceType, two steps land on the
                                                // whitespace after name, and the next sibling is the
                                                // value element, whose text is used as is.
                                                node3 = node3.getNextSibling();
                                                node3 = node3.getNextSibling();
                                                String dev = node3.getNextSibling().getTextContent();
                                                lst = dev;
                                                break;

                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
                Node confNode = current.getFirstChild();
                String configName = confNode.getNextSibling().getTextContent();
                result.put(configName, lst);
            }
        }
        return result;
    }

    @Override
    public Map<String, Vector<Vector<String>>> getFiles() {
        Vector<String> curDefs = new Vector<>();
        Vector<String> emptyVect = new Vector<>();
        Vector<String> flags = new Vector<>();
        Vector<String> excludedOnly = new Vector<>();
        Vector<String> notExcludedOnly = new Vector<>();
        Vector<String> v;
        // Configuration names come from a separate parse in getConfigs, so this method reads the
        // file twice.
        v = getConfigs();
        notExcludedOnly.add("Notexcluded");
        excludedOnly.add("excluded");
        emptyVect.add("");
        Vector<Vector<String>> def = new Vector<>();
        // emptyVect holds one empty string and pads the defines slot. excludedDef and
        // notExcludedDef are single instances shared by every entry that receives them, so
        // changing one of those lists would change all such entries at once.
        Vector<Vector<String>> excludedDef = new Vector<>();
        Vector<Vector<String>> notExcludedDef = new Vector<>();
        notExcludedDef.add(notExcludedOnly);
        excludedDef.add(excludedOnly);

        Map<String, Vector<Vector<String>>> result = new HashMap<>();

        String config;
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();

        NodeIteratorImpl iterator;
        Element root = document.getDocumentElement();
        AllNodes allelements = new AllNodes();
        iterator = (NodeIteratorImpl) document.createNodeIterator(root,NodeFilter.SHOW_ELEMENT, allelements, true);

        for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
            Vector<String> lst = new Vector<>();
            String value = "";
            config=current.getNodeName();

            // Every group element at any depth is processed, and its files are the file elements
            // that are direct children of it.
            if (config.equals("group")) {
                // parent and grpParent persist across the group's files. grpParent is not reset,
                // so the ancestor walk below runs only for the first file, and later files reuse
                // the path it built.
                String parent = "";
                Node nodeParent = current.getParentNode();
                Node grpParent = nodeParent;
                Node node1 = current.getFirstChild();
                // The group's first child element is its name; spaces are removed from it further
                // down before it enters keys.
                String grpName = node1.getNextSibling().getTextContent();

                for(; node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
                    String tagName = node1.getNextSibling().getNodeName();

                    if (tagName.equals("file")) {

                        String currentParent;

                        // Builds parent by prepending each enclosing group's name while climbing,
                        // skipping empty names. Example: a group inside "Drivers", itself inside
                        // "My Top", first gets "Drivers", then "My Top\Drivers", and after
                        // removing spaces "MyTop\Drivers".
                        for(; grpParent != null; grpParent = grpParent.getParentNode()) {
                            String grpTag = grpParent.getNodeName();

                            if(grpTag.equals("group")) {
                                currentParent = grpParent.getFirstChild().getNextSibling().getTextContent();

                                if (!(currentParent.equals("")) && !(parent.equals("")))
                                    parent = currentParent + "\\" + parent;

                                if (!currentParent.equals("") && parent.equals(""))
                                    parent = currentParent;

                                parent = parent.replaceAll(" ", "");
                            }
                        }

                        String inc = "";
                        boolean found = false;

                        // node11 moves onto the file's first child element, its name, whose text
                        // is the file path.
                        Node node11 = node1.getNextSibling().getFirstChild();
                        node11 = node11.getNextSibling();
                        String fileName = node11.getTextContent();
                        fileName = Functions.changeFileStructure(fileName, '\\', Functions.getSeparator().charAt(0));

                        String tail = null;
                        // The shortened form starts at the last "$"; the two substring(1) calls
                        // below drop that "$" and the character after it. A path made of
                        // "$PROJ_DIR$", one separator and "x.c" therefore contributes "x.c".
                        if(fileName.contains("$"))
                            tail = fileName.substring(fileName.lastIndexOf("$"));

                        grpName = grpName.replaceAll(" ", "");
                        String group = grpName;
                        if(!parent.equals(""))
                            group = parent +"\\"+grpName;

                        // inc stays empty for a file with an empty name, and an empty inc later
                        // blocks both fill-in steps. Example: group "Src" with parent "App" and
                        // file "main.c" gives "App\Src\main.c". The join always uses a backslash,
                        // whatever getSeparator returns.
                        if(tail == null && !(fileName.equals("")))
                            inc = group +"\\"+fileName;

                        else if(tail != null && !(fileName.equals(""))) {
                            tail = tail.substring(1);
                            tail = tail.substring(1);

                            inc = group +"\\"+tail;
                        }

                        // Collects the configuration names listed in the file's excluded elements.
                        // From each one's first child element, every second sibling is read, which
                        // steps over the whitespace nodes; empty texts are dropped.
                        for(; node11 != null; node11 = node11.getNextSibling()) {
                            String excTag = node11.getNodeName();
                            if (excTag.equals("excluded")) {

                                Node node3 = node11.getFirstChild();
                                node3  = node3.getNextSibling();

                                while(node3 != null) {
                                    String exclude = node3.getTextContent();
                                    if (!exclude.equals(""))
                                        lst.add(exclude);
                                    node3 = node3.getNextSibling();
                                    if (node3 != null)
                                        node3 = node3.getNextSibling();
                                }
                            }
                        }

                        // Each <excluded> or per-file <configuration> child of the file starts a
                        // new value list. Its first element's text (the excluded configuration,
                        // or the configuration's <name>) is used as the configuration name, and
                        // settings found inside it fill the list.
                        for(Node node4 = node1.getNextSibling().getFirstChild(); node4 != null; node4 = node4.getNextSibling()) {
                            String excl = node4.getNodeName();

                            if (excl.equals("excluded") || excl.equals("configuration")) {
                                Node node44 = node4.getFirstChild();
                                node44 = node44.getNextSibling();
                                String config1 = node44.getTextContent();
                                boolean isExcluded = false;

                                for(int i = 0; i < lst.size(); i++) {
                                    String current1 = lst.elementAt(i);

                                    if (current1.equals(config1)) {
                                        isExcluded = true;
                                        break;
                                    }
                                }

                                if (!config1.equals(""))
                                    value = inc + "_" + config1;

                                Node node5 = node4.getFirstChild();

                                // Index 0 of every per-file entry is its flag list. flags is
                                // replaced right after being added, so each entry owns a separate
                                // flag list.
                                if (isExcluded) flags.add("excluded");
                                else flags.add("NotExcluded");

                                def.add(flags);
                                flags = new Vector<>();

                                for(; node5 != null; node5 = node5.getNextSibling()) {
                                    String childTag = node5.getNodeName();

                                    if (childTag.equals("settings")) {

                                        Node node6 = node5.getFirstChild();
                                        node6 = node6.getNextSibling();
                                        String settingName = node6.getTextContent();

                                        if (settingName.equals("ICCARM")) {

                                            for (; node6.getNextSibling() != null; node6 = node6.getNextSibling()) {
                                                String dataTag = node6.getNextSibling().getNodeName();
                                                if (dataTag.equals("data")) {

                                                    for (Node node7 = node6.getNextSibling().getFirstChild(); node7.getNextSibling() != null; node7 = node7.getNextSibling()) {
                                                        String optionTag = node7.getNextSibling().getNodeName();

                                                        if ((optionTag.equals("option"))) {
                                                            Node node8 = node7.getNextSibling().getFirstChild();
                                                            String optionName = node8.getNextSibling().getTextContent();

                                                            switch (optionName) {
                                                                case "CCDefines":
                                                                    // A new list per option, so the defines and the
                                                                    // includes never share a vector.
                                                                    curDefs = new Vector<>();
                                                                    while (node8.getNextSibling() != null) {
                                                                        node8 = node8.getNextSibling();
                                                                        node8 = node8.getNextSibling();

                                                                        if (node8.getNextSibling() != null) {
                                                                            String inc1 = node8.getNextSibling().getTextContent();
                                                                            curDefs.add(inc1);
                                                                        }
                                                                    }
                                                                    // Lists are appended in the order the options
                                                                    // appear; the includes case below relies on that
                                                                    // order to place includes at index 2.
                                                                    def.add(curDefs);
                                                                    break;
                                                                case "CCIncludePath2":
                                                                    curDefs = new Vector<>();
                                                                    while (node8.getNextSibling() != null) {
                                                                        node8 = node8.getNextSibling();
                                                                        node8 = node8.getNextSibling();
                                                                        if (node8.getNextSibling() != null) {
                                                                            String inc1 = node8.getNextSibling().getTextContent();
                                                                            // As in getCIncludes: "$X$\..\Inc" gives "../Inc".
                                                                            if (inc1.contains("$"))
                                                                                inc1 = inc1.substring(inc1.lastIndexOf("$") + 2);
                                                                            curDefs.add(Functions.changeFileStructure(inc1, '\\', Functions.getSeparator().charAt(0)));
                                                                        }
                                                                    }

                                                                    // When includes come before any defines, the flag is
                                                                    // the only element so far, and emptyVect fills index
                                                                    // 1 so that includes land at index 2. A CCDefines
                                                                    // option appearing after them would then be appended
                                                                    // at index 3.
                                                                    if (def.size() == 1) def.add(emptyVect);
                                                                    def.add(curDefs);
                                                                    break;
                                                            }

                                                        }
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }

                                // Stored only when a configuration name was seen; a later file
                                // with the same key overwrites the entry. Defines without includes
                                // get an empty include list, so the includes always sit at index 2.
                                if (def.size() == 2) def.add(new Vector<>());
                                if(!value.equals(""))
                                    result.put(value, def);


                                // A fresh def for the next excluded or configuration child, since
                                // the stored list now belongs to the map.
                                def = new Vector<>();

                            }
                        }

                        // Adds excludedDef for each excluded configuration name that has no key
                        // for this file yet. Examples are the names after the first in an excluded
                        // element, which the loop above did not store. The entrySet scan looks for
                        // an exact key match.
                        for (int j = 0; j < lst.size(); j++ ) {
                            boolean res = false;
                            for(Map.Entry<String, Vector<Vector<String>>> entry : result.entrySet()) {

                                if (entry.getKey().equals(inc + "_" + lst.elementAt(j))) {
                                    res = true;
                                }
                            }
                            if (!res && !lst.elementAt(j).equals("") && !inc.equals("")) {
                                value = inc + "_" + lst.elementAt(j);
                                result.put(value, excludedDef);
                                // found records that this step added an entry; when it did, the
                                // not-excluded fill-in below is skipped for this file.
                                found = true;
                            }
                        }

                        // Cleared so the next file in the same group starts with no excluded
                        // names.
                        lst = new Vector<>();
                        // Example: configurations Debug and Release, with main.c excluded only in
                        // Release. The excluded element already stored the "_Release" key, so
                        // nothing is added above. This loop then adds the "_Debug" key with
                        // notExcludedDef and leaves the Release key alone.
                        if (!found) {
                            for (int i = 0; i < v.size(); i++) {
                                boolean exists = false;

                                for (Map.Entry<String, Vector<Vector<String>>> entry : result.entrySet()) {

                                    if (entry.getKey().equals(inc + "_" + v.elementAt(i))) {
                                        exists = true;
                                        break;
                                    }
                                }

                                if (!exists && !inc.equals(""))
                                    result.put(inc + "_" + v.elementAt(i), notExcludedDef);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Builds one entry per group element and per configuration from getConfigs, keyed
     * "<group>_<configuration>". When the group's parent is a group, the key is prefixed with the
     * enclosing path and a backslash. Each value is a one-element list holding a new flag list.
     * The flag reads "excluded" when the configuration is listed in an excluded element of the
     * group or of any enclosing group, so exclusion is inherited downward.
     */
    @Override
    public Map<String, Vector<Vector<String>>> getGroups() {
        Vector<String> flags = new Vector<>();
        Vector<String> excludedOnly = new Vector<>();
        Vector<String> notExcludedOnly = new Vector<>();
        excludedOnly.add("excluded");
        notExcludedOnly.add("Notexcluded");
        Vector<Vector<String>> def = new Vector<>();
        Vector<Vector<String>> excludedDef = new Vector<>();
        Vector<Vector<String>> notExcludedDef = new Vector<>();
        excludedDef.add(excludedOnly);
        notExcludedDef.add(notExcludedOnly);
        Map<String, Vector<Vector<String>>> result = new HashMap<>();
        Vector<String> v = getConfigs();

        String config;
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();

        NodeIteratorImpl iterator;
        Element root = document.getDocumentElement();
        AllNodes allelements = new AllNodes();
        iterator = (NodeIteratorImpl) document.createNodeIterator(root,NodeFilter.SHOW_ELEMENT, allelements, true);

        for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
            Vector<String> lst1 = new Vector<>();
            config = current.getNodeName();

            if(config.equals("group")) {

                Node nodeParent = current.getParentNode();
                String name = nodeParent.getNodeName();
                String parent = "";
                boolean notexclude = true;

                Node node = current.getFirstChild();
                node = node.getNextSibling();
                String group = node.getTextContent();

                // Climbs every ancestor. For each group among them, its name is prepended to
                // parent and the names in its excluded elements join lst1. Example: a group
                // "Startup" inside "App", with "App" excluded in Debug, gets parent "App" and lst1
                // ["Debug"].
                for(Node grpParent = nodeParent; grpParent != null; grpParent = grpParent.getParentNode()) {
                    String grpTag = grpParent.getNodeName();
                    if(grpTag.equals("group")) {
                        String currentParent = grpParent.getFirstChild().getNextSibling().getTextContent();
                        if (!(currentParent.equals("")) && !(parent.equals("")))
                            parent = currentParent + "\\" + parent;
                        if (!currentParent.equals("") && parent.equals(""))
                            parent = currentParent;
                        parent = parent.replaceAll(" ", "");
                        Node nodeexc = grpParent.getFirstChild();
                        for(nodeexc = nodeexc.getNextSibling(); nodeexc != null; nodeexc = nodeexc.getNextSibling()) {
                            String excTag = nodeexc.getNodeName();
                            if(excTag.equals("excluded")) {
                                Node node3exc = nodeexc.getFirstChild();
                                // The update step moves two siblings, reading one element and
                                // skipping the whitespace after it.
                                for(node3exc = node3exc.getNextSibling(); node3exc != null; node3exc = node3exc.getNextSibling(), node3exc = node3exc.getNextSibling()) {
                                    String exclude = node3exc.getTextContent();
                                    if (!exclude.equals("")) {
                                        lst1.add(exclude);
                                        notexclude = false;
                                    }
                                }
                            }
                        }
                    }

                }

                Node node11 = current.getFirstChild();
                for(node11 = node11.getNextSibling(); node11 != null; node11 = node11.getNextSibling()) {
                    String excTag = node11.getNodeName();
                    if(excTag.equals("excluded")) {
                        Node node3 = node11.getFirstChild();
                        for(node3 = node3.getNextSibling(); node3 != null; node3 = node3.getNextSibling(), node3 = node3.getNextSibling()) {
                            String exclude = node3.getTextContent();
                            if (!exclude.equals(""))
                                lst1.add(exclude);
                        }
                    }
                }

                // Every configuration gets a key for this group, whether or not it is excluded.
                for(int k = 0; k < v.size(); k++) {
                    String config1 = v.elementAt(k);
                    boolean b = false;
                    for(int u = 0; u < lst1.size(); u++) {
                        String current1 = lst1.elementAt(u);
                        if(current1.equals(config1)) {
                            b = true;
                            break;
                        }
                    }

                    group = group.replaceAll(" ", "");
                    String value = group + '_' + config1;

                    if (b) flags.add("excluded");
                    else  flags.add("NotExcluded");

                    def.add(flags);
                    flags = new Vector<>();

                    // Example: "Startup" under "App" with configuration Debug gives the key
                    // "App\Startup_Debug". When the enclosing groups all have empty names, parent
                    // stays empty and the key starts with a backslash.
                    if (name.equals("group") && !value.equals("")) result.put(parent+"\\"+value, def);
                    else if (!value.equals("")) result.put(value, def);

                    def = new Vector<>();
                }

            }
        }
        return result;
    }

    /**
     * Maps each top-level configuration to the texts in the IlinkAdditionalLibs option of its
     * ILINK settings, taking every element child after the name. A value with "$" keeps everything
     * after the last "$", separator included: "$PROJ_DIR$\lib\a.a" gives "\lib\a.a". An empty
     * vector stands for no option.
     */
    @Override
    public Map<String, Vector<String>> getLPathLibs() {
        Map<String, Vector<String>> result = new HashMap<>();
        String config;
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();

        NodeIteratorImpl iterator;
        Element root = document.getDocumentElement();
        AllNodes allelements = new AllNodes();
        iterator = (NodeIteratorImpl) document.createNodeIterator(root,NodeFilter.SHOW_ELEMENT, allelements, true);

        for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
            Vector<String> lst = new Vector<>();
            config=current.getNodeName();
            Node parent = current.getParentNode();
            String parentName = parent.getNodeName();

            if (config.equals("configuration") && parentName.equals("project")) {
                Node node = current.getFirstChild();

                for (node = node.getNextSibling(); node.getNextSibling() != null; node = node.getNextSibling()) {
                    String settingTag = node.getNextSibling().getNodeName();

                    if (settingTag.equals("settings")) {
                        Node node1 = node.getNextSibling().getFirstChild();
                        String settingName = node1.getNextSibling().getTextContent();

                        if (settingName.equals("ILINK")) {

                            for (; node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
                                String tagName = node1.getNextSibling().getNodeName();

                                if (tagName.equals("data")) {

                                    for (Node node2 = node1.getNextSibling().getFirstChild(); node2.getNextSibling() != null; node2 = node2.getNextSibling()) {
                                        String optionTag = node2.getNextSibling().getNodeName();

                                        if (optionTag.equals("option")) {
                                            Node node3 = node2.getNextSibling().getFirstChild();
                                            String optionName = node3.getNextSibling().getTextContent();

                                            if (optionName.equals("IlinkAdditionalLibs")) {

                                                while(node3.getNextSibling() != null) {
                                                    node3 = node3.getNextSibling();
                                                    node3 = node3.getNextSibling();
                                                    if(node3.getNextSibling() != null) {
                                                        String inc = node3.getNextSibling().getTextContent();
                                                        String tail = inc;
                                                        if ((tail.lastIndexOf("$")) == -1) {
                                                            lst.add(inc);
                                                        } else {
                                                            // Only the "$" itself is removed here, so a value
                                                            // ending in "$" yields an empty string and no
                                                            // exception is raised.
                                                            tail = tail.substring(tail.lastIndexOf("$"));
                                                            tail = tail.substring(1);

                                                            lst.add(tail);
                                                        }
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }

                Node confNode = current.getFirstChild();
                String configName = confNode.getNextSibling().getTextContent();
                result.put(configName, lst);
            }
        }
        return result;
    }

    /**
     * Produces the same map as getLPathLibs by the same steps: ILINK settings, the
     * IlinkAdditionalLibs option, identical "$" handling and one entry per top-level
     * configuration.
     */
    @Override
    public Map<String, Vector<String>> getLibs() {
        Map<String, Vector<String>> result = new HashMap<>();
        String config;
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();

        NodeIteratorImpl iterator;
        Element root = document.getDocumentElement();
        AllNodes allelements = new AllNodes();
        iterator = (NodeIteratorImpl) document.createNodeIterator(root,NodeFilter.SHOW_ELEMENT, allelements, true);

        for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
            Vector<String> lst = new Vector<>();
            config = current.getNodeName();
            Node parent = current.getParentNode();
            String parentName = parent.getNodeName();

            if(config.equals("configuration") && parentName.equals("project")) {
                Node node = current.getFirstChild();

                for(node = node.getNextSibling(); node.getNextSibling() != null; node = node.getNextSibling()) {
                    String settingTag = node.getNextSibling().getNodeName();

                    if (settingTag.equals("settings")) {
                        Node node1 = node.getNextSibling().getFirstChild();
                        String settingName = node1.getNextSibling().getTextContent();

                        if (settingName.equals("ILINK")) {

                            for(; node1.getNextSibling() != null; node1 = node1.getNextSibling()) {

                                String tagName = node1.getNextSibling().getNodeName();

                                if (tagName.equals("data")) {

                                    for(Node node2 = node1.getNextSibling().getFirstChild(); node2.getNextSibling() != null; node2 = node2.getNextSibling()) {
                                        String optionTag = node2.getNextSibling().getNodeName();

                                        if(optionTag.equals("option")) {
                                            Node node3 = node2.getNextSibling().getFirstChild();
                                            String optionName = node3.getNextSibling().getTextContent();

                                            if (optionName.equals("IlinkAdditionalLibs")) {

                                                while(node3.getNextSibling() != null) {
                                                    node3 = node3.getNextSibling();
                                                    node3 = node3.getNextSibling();

                                                    if(node3.getNextSibling() != null) {
                                                        String inc = node3.getNextSibling().getTextContent();
                                                        String tail = inc;
                                                        if ((tail.lastIndexOf("$")) == -1) {
                                                            lst.add(inc);
                                                        } else {
                                                            tail = tail.substring(tail.lastIndexOf("$"));
                                                            tail = tail.substring(1);
                                                            lst.add(tail);
                                                        }
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }

                Node confNode = current.getFirstChild();
                String configName = confNode.getNextSibling().getTextContent();
                result.put(configName, lst);
            }
        }
        return result;
    }

    /**
     * Maps each top-level configuration to the verbatim texts of every element child after the
     * name in the IlinkDefines option of its ILINK settings. It maps to an empty vector when the
     * option is absent.
     */
    @Override
    public Map<String, Vector<String>> getLDefines() {
        Map<String, Vector<String>> result = new HashMap<>();
        String config;
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();

        NodeIteratorImpl iterator;
        Element root = document.getDocumentElement();
        AllNodes allelements = new AllNodes();
        iterator = (NodeIteratorImpl) document.createNodeIterator(root,NodeFilter.SHOW_ELEMENT, allelements, true);

        for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
            Vector<String> lst = new Vector<>();
            config=current.getNodeName();
            Node parent = current.getParentNode();
            String parentName = parent.getNodeName();

            if(config.equals("configuration") && parentName.equals("project")) {
                Node node = current.getFirstChild();

                for(node = node.getNextSibling(); node.getNextSibling() != null; node = node.getNextSibling()) {
                    String settingTag = node.getNextSibling().getNodeName();

                    if (settingTag.equals("settings")) {
                        Node node1 = node.getNextSibling().getFirstChild();

                        String settingName = node1.getNextSibling().getTextContent();

                        if (settingName.equals("ILINK")) {

                            for(; node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
                                String tagName = node1.getNextSibling().getNodeName();

                                if (tagName.equals("data")) {

                                    for(Node node2 = node1.getNextSibling().getFirstChild(); node2.getNextSibling() != null; node2 = node2.getNextSibling()) {
                                        String optionTag = node2.getNextSibling().getNodeName();

                                        if(optionTag.equals("option")) {
                                            Node node3 = node2.getNextSibling().getFirstChild();
                                            String optionName = node3.getNextSibling().getTextContent();

                                            if (optionName.equals("IlinkDefines")) {

                                                // Each pass reads the element two siblings on, so
                                                // the name element itself is never added.
                                                while(node3.getNextSibling() != null) {
                                                    node3 = node3.getNextSibling();
                                                    node3 = node3.getNextSibling();
                                                    if(node3.getNextSibling() != null) {
                                                        String inc = node3.getNextSibling().getTextContent();
                                                        lst.add(inc);
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }

                Node confNode = current.getFirstChild();
                String configName = confNode.getNextSibling().getTextContent();
                result.put(configName, lst);
            }
        }
        return result;
    }

    /**
     * Maps each top-level configuration to a core name chosen from the state value of the
     * GFPUCoreSlave option in its General settings. Five specific state strings each map to a
     * fixed name.
     */
    @Override
    public Map<String, String> getCPU() {
        Map<String, String> result = new HashMap<>();
        String config;
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();

        NodeIteratorImpl iterator;
        Element root = document.getDocumentElement();
        AllNodes allelements = new AllNodes();
        iterator = (NodeIteratorImpl) document.createNodeIterator(root,NodeFilter.SHOW_ELEMENT, allelements, true);

        for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
            String lst = null;
            config = current.getNodeName();
            Node parent = current.getParentNode();
            String parentName = parent.getNodeName();

            if (config.equals("configuration") && parentName.equals("project")) {
                Node node = current.getFirstChild();

                for (node = node.getNextSibling(); node.getNextSibling() != null; node = node.getNextSibling()) {
                    String nodeName = node.getNodeName();

                    if (nodeName.equals("settings")) {
                        Node node1 = node.getFirstChild();
                        String settingName = node1.getNextSibling().getTextContent();

                        if (settingName.equals("General")) {

                            for (; node1.getNextSibling() != null; node1 = node1.getNextSibling()) {
                                String tagName = node1.getNextSibling().getNodeName();
                                if (tagName.equals("data")) {

                                    for (Node node2 = node1.getNextSibling().getFirstChild(); node2.getNextSibling() != null; node2 = node2.getNextSibling()) {
                                        String optionTag = node2.getNextSibling().getNodeName();

                                        if ((optionTag.equals("option"))) {
                                            Node node3 = node2.getNextSibling().getFirstChild();
                                            String optionName = node3.getNextSibling().getTextContent();

                                            if (optionName.equals("GFPUCoreSlave")) {

                                                // Tests each node's own tag and stops before the
                                                // last child. In pretty-printed input that last
                                                // child is whitespace, so the final state element is
                                                // still reached.
                                                for(; node3.getNextSibling() != null; node3 = node3.getNextSibling()) {
                                                    String childName = node3.getNodeName();

                                                    if (childName.equals("state")) {
                                                        String val = node3.getTextContent();

                                                        // A state string matching no case leaves lst
                                                        // unchanged: it stays null if nothing matched, or
                                                        // keeps an earlier match.
                                                        switch (val) {
                                                            case "34":
                                                                lst = "Cortex-M0";
                                                                break;
                                                            case "36":
                                                                lst = "Cortex-M1";
                                                                break;
                                                            case "38":
                                                                lst = "Cortex-M3";
                                                                break;
                                                            case "39":
                                                                lst = "Cortex-M4";
                                                                break;
                                                            case "40":
                                                                lst = "Cortex-M4F";
                                                                break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
                Node confNode = current.getFirstChild();
                String configName = confNode.getNextSibling().getTextContent();

                result.put(configName, lst);
            }
        }
        return result;
    }

    /**
     * Always null here; callers get no destination directory from this parser.
     */
    @Override
    public String getDestDirectory() {
        return null;
    }

    /**
     * For each configuration, picks from the getFiles keys a startup file whose name contains the
     * prefix tested below. Its family part must match the CMSIS device folder found in that
     * configuration's include paths. The result is that folder joined with the file name. The map
     * stays empty when getConfigs finds no configuration.
     */
    @Override
    public Map<String, String> getStartupFiles() throws IOException {
        Map<String, String> startupFiles = new HashMap<>();
        String configname;
        Vector<String> incvect;

        Vector<String> configs = getConfigs();
        Map<String, Vector<String>> inc = getCIncludes();
        Map<String, Vector<Vector<String>>> files = getFiles();

        if(!configs.isEmpty()) {
            for(Map.Entry<String, Vector<Vector<String>>> entry : files.entrySet()) {
                // Functions.isGroup is given a fresh copy of every path chosen so far, so the
                // check sees files already picked for other configurations.
                String grName = Functions.getGroupName(entry.getKey(), configs);
                Vector<String> vector = new Vector<>();
                vector.addAll(startupFiles.values());

                if (!Functions.isGroup(vector,grName)) {
                    // getFileName is applied twice to the converted name, and the result f is what
                    // the prefix test and the family slice below work on.
                    String f = Functions.getFileName(Functions.getFileName(Functions.changeFileStructure(grName,'\\',Functions.getSeparator().charAt(0))));
                    if (f.contains("startup_stm32")) {
                        configname = Functions.getConfig(entry.getKey(),configs);

                        incvect = inc.get(configname);
                        String cmsispath = getCmsisDriversPath(incvect);
                        // familydir is characters 8 through 14 of f, the seven characters after
                        // the eight-character "startup_" prefix, upper-cased. f must be at least
                        // 15 characters long, or substring throws.
                        String familydir = f.substring(8,15).toUpperCase();
                        // The file is kept only when the last component of the device folder
                        // contains familydir, so a startup file for another family is skipped.
                        if (Functions.getFileName(cmsispath).contains(familydir)) {

                            String sep = Functions.getSeparator();
                            String ff = cmsispath+sep+f;

                            // Keeps the first matching file per configuration. HashMap iteration
                            // order is not document order, so among several matching files the
                            // project file does not decide which one wins.
                            if (startupFiles.isEmpty() || !startupFiles.containsKey(configname))
                                startupFiles.put(configname,ff);
                        }
                    }
                }
            }
        }
        return startupFiles;
    }

    /**
     * Returns the parent of the first include path that contains CMSIS, Device and ST joined by
     * Functions.getSeparator() and whose last component is Include. It returns "" when no path
     * qualifies or the list is empty. The substring test relies on the include paths already using
     * that separator.
     */
    private String getCmsisDriversPath(Vector<String> includes) throws IOException {
        String strg;
        if(!includes.isEmpty()) {
            for(int i = 0; i < includes.size(); i++) {
                strg = includes.elementAt(i);

                if (strg.contains("CMSIS"+Functions.getSeparator()+"Device"+Functions.getSeparator()+"ST")){
                    String folderName = Functions.getFileName(strg);

                    if (folderName.equals("Include")) {
                        return Functions.getParent(strg);
                    }
                }
            }
        }
        return "";
    }

    /**
     * One entry per configuration found by getCIncludes: the CMSIS root, three folders above the
     * device folder (CMSIS/Device/ST/STM32F4xx gives CMSIS), as the database paths start there.
     * The value is "" when no CMSIS device include path is listed.
     */
    @Override
    public Map<String, String> getCmsisPath() throws IOException {
        Map<String, String> cmsisPathMap = new HashMap<>();
        Map<String, Vector<String>> inc = getCIncludes();
        // Every configuration key from getCIncludes appears in the result; an empty include list
        // gives "" without any getParent call.
        for( String configName : inc.keySet() ) {
            Vector<String> incvect = inc.get(configName);
            String device = getCmsisDriversPath(incvect);
            cmsisPathMap.put(configName, device.equals("") ? "" : Functions.getParent(Functions.getParent(Functions.getParent(device))));
        }
        return cmsisPathMap;
    }

    /**
     * Scans inputFile as plain text for lines defining the stack or heap size symbol and returns
     * the last space-separated token of the last matching line. For example, "define symbol
     * __ICFEDIT_size_heap__ = 0x200;" gives "0x200;" with the semicolon kept. mem must be "stack"
     * or "heap"; any other value, an empty inputFile or no matching line gives "".
     */
    @Override
    public String getHeapAndStack(String mem) throws IOException {
        String ret;
        Vector<String> linelts = new Vector<>();
        BufferedReader reader = null;

        // An empty path skips reading entirely and leaves the "" result; a missing file makes
        // FileReader throw FileNotFoundException out of the method.
        if(!(inputFile.equals("")))
            reader = new BufferedReader(new FileReader(new File(inputFile)));

        ret="";

        if(reader != null) {  
            String line;
            try {

            while((line = reader.readLine()) != null) {
                if(mem.equals("stack"))  {
                    if((line.contains("__ICFEDIT_size_cstack__")) && (line.contains("define")) 
                            && (line.contains("symbol")) && (line.contains("="))) {
                        String[] words = line.split(" ");
                        for(int i = 0; i < words.length; i++) {
                            linelts.add(words[i]);
                        }
                    }
                }

                if(mem.equals("heap")) {
                    if((line.contains("__ICFEDIT_size_heap__")) && (line.contains("define")) 
                            && (line.contains("symbol")) && (line.contains("="))) {
                        String[] words = line.split(" ");
                        for(int i = 0; i < words.length; i++) {
                            linelts.add(words[i]);
                        }
                    }
                }
                // Runs on every line, so ret tracks the last token collected so far; tokens are
                // never removed from linelts.
                if(!(linelts.isEmpty())) {
                    ret = linelts.lastElement();
                }
            }
            } finally {
                // Closed in finally, so the file handle is released even when readLine throws.
                reader.close();
            }
        }
        return ret;
    }

    /**
     * Returns the text of the second child element of the FlashLoadersV3 option in the C-SPY
     * settings of a configuration named config, or "" if there is none. The iterator visits
     * configuration elements at any depth, per-file ones included, and the method returns on the
     * first match in document order.
     */
    @Override
    public String getFlashloader(String config) {
        String childTag;
        String opt;
        String name;
        String ret = "";
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();

        NodeIteratorImpl iterator;
        Element root = document.getDocumentElement();
        AllNodes allelements = new AllNodes();
        iterator = (NodeIteratorImpl) document.createNodeIterator(root,NodeFilter.SHOW_ELEMENT, allelements, true);

        for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
            String tagName = current.getNodeName();

            if(tagName.equals("configuration")) {
                String confname = current.getFirstChild().getNextSibling().getTextContent();

                // Children here are walked straight from getFirstChild, testing each node's own
                // name, so whitespace nodes simply fail the tag tests.
                if(confname.equals(config)) {
                    for(Node child = current.getFirstChild(); child != null; child = child.getNextSibling()) {
                        childTag = child.getNodeName();

                        if (childTag.equals("settings")) {
                            String settingname = child.getFirstChild().getNextSibling().getTextContent();

                            if (settingname.equals("C-SPY")) {
                                for(Node node = child.getFirstChild(); node  != null; node  = node .getNextSibling()) {
                                    String data = node.getNodeName();

                                    if(data.equals("data")) {
                                        for(Node node1 = node.getFirstChild(); node1 != null; node1 = node1.getNextSibling()) {
                                            opt = node1.getNodeName();

                                            if (opt.equals("option")) {
                                                // nameNode is the option's first child element; two
                                                // more steps skip the whitespace after it and reach
                                                // the value element.
                                                Node nameNode = node1.getFirstChild().getNextSibling();
                                                name = nameNode.getTextContent();
                                                Node valueNode = nameNode.getNextSibling().getNextSibling();
                                                if(name.equals("FlashLoadersV3"))
                                                    return valueNode.getTextContent();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Same lookup as getFlashloader, but it reads the ExePath option of the General settings, and
     * the value element must be a state element; otherwise the search continues and may end with
     * "".
     */
    @Override
    public String getExePath(String config) {

        String childTag;
        String opt;
        String name;
        String state;
        String ret = "";

        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();

        NodeIteratorImpl iterator;
        Element root = document.getDocumentElement();
        AllNodes allelements = new AllNodes();
        iterator = (NodeIteratorImpl) document.createNodeIterator(root,NodeFilter.SHOW_ELEMENT, allelements, true);

        for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
            String tagName = current.getNodeName();

            if(tagName.equals("configuration")) {
                String confname = current.getFirstChild().getNextSibling().getTextContent();

                if(confname.equals(config)) {
                    for(Node child = current.getFirstChild(); child != null; child = child.getNextSibling()) {
                        childTag = child.getNodeName();

                        if (childTag.equals("settings")) {
                            String settingname = child.getFirstChild().getNextSibling().getTextContent();

                            if (settingname.equals("General")) {
                                for(Node node = child.getFirstChild(); node  != null; node  = node .getNextSibling()) {
                                    String data = node.getNodeName();

                                    if(data.equals("data")) {
                                        for(Node node1 = node.getFirstChild(); node1 != null; node1 = node1.getNextSibling()) {
                                            opt = node1.getNodeName();

                                            if (opt.equals("option")) {
                                                Node nameNode = node1.getFirstChild().getNextSibling();
                                                name = nameNode.getTextContent();
                                                Node valueNode = nameNode.getNextSibling().getNextSibling();
                                                // A value element with another tag does not match,
                                                // and scanning continues with the next option.
                                                state = valueNode.getNodeName();
                                                if(name.equals("ExePath") && state.equals("state"))
                                                    return valueNode.getTextContent();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Same lookup in the ILINK settings for the IlinkOutputFile option, again requiring a state
     * element as the value.
     */
    @Override
    public String getBinPath(String config) {
        String childTag;
        String opt;
        String name;
        String state;
        String ret = "";
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();

        NodeIteratorImpl iterator;
        Element root = document.getDocumentElement();
        AllNodes allelements = new AllNodes();
        iterator = (NodeIteratorImpl) document.createNodeIterator(root,NodeFilter.SHOW_ELEMENT, allelements, true);

        for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
            String tagName = current.getNodeName();

            if(tagName.equals("configuration")) {
                String confname = current.getFirstChild().getNextSibling().getTextContent();

                if(confname.equals(config)) {
                    for(Node child = current.getFirstChild(); child != null; child = child.getNextSibling()) {
                        childTag = child.getNodeName();
                        if (childTag.equals("settings")) {
                            String settingname = child.getFirstChild().getNextSibling().getTextContent();
                            if (settingname.equals("ILINK")) {

                                for(Node node = child.getFirstChild(); node  != null; node  = node .getNextSibling()) {
                                    String data = node.getNodeName();

                                    if(data.equals("data")) {
                                        for(Node node1 = node.getFirstChild(); node1 != null; node1 = node1.getNextSibling()) {
                                            opt = node1.getNodeName();

                                            if (opt.equals("option")) {
                                                Node nameNode = node1.getFirstChild().getNextSibling();
                                                name = nameNode.getTextContent();
                                                Node valueNode = nameNode.getNextSibling().getNextSibling();
                                                state = valueNode.getNodeName();

                                                if(name.equals("IlinkOutputFile") && state.equals("state"))
                                                    return valueNode.getTextContent();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Same lookup in the C-SPY settings for the MemFile option. As in getFlashloader, the value
     * element's tag is not checked.
     */
    @Override
    public String getDDFfile(String config) {
        String ret;
        String childTag;
        String opt;
        String name;
        ret = "";

        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            InputStream inputStream = new FileInputStream(inputFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document= (DocumentImpl) parser.getDocument();

        NodeIteratorImpl iterator;
        Element root = document.getDocumentElement();
        AllNodes allelements = new AllNodes();
        iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

        for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
            String tagName = current.getNodeName();

            if(tagName.equals("configuration")) {
                String confname = current.getFirstChild().getNextSibling().getTextContent();

                if(confname.equals(config)) {
                    for(Node child = current.getFirstChild(); child != null; child = child.getNextSibling()) {
                        childTag = child.getNodeName();

                        if(childTag.equals("settings")) {
                            String settingname = child.getFirstChild().getNextSibling().getTextContent();

                            if (settingname.equals("C-SPY")) {
                                for (Node node = child.getFirstChild(); node != null; node = node.getNextSibling()) {
                                    String data = node.getNodeName();

                                    if (data.equals("data")) {
                                        for (Node node1 = node.getFirstChild(); node1 != null; node1 = node1.getNextSibling()) {
                                            opt = node1.getNodeName();

                                            if (opt.equals("option")) {
                                                Node nameNode = node1.getFirstChild().getNextSibling();
                                                name = nameNode.getTextContent();
                                                Node valueNode = nameNode.getNextSibling().getNextSibling();

                                                if (name.equals("MemFile"))
                                                    return valueNode.getTextContent();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Returns null rather than an empty vector, so callers must test for null before iterating.
     */
    @Override
    public Vector<String> getFilesToRemove() {
        return null;
    }

    /**
     * Also null rather than an empty vector.
     */
    @Override
    public Vector<String> getCincludesToRemove() {
        return null;
    }

    /**
     * Returns null rather than an empty map.
     */
    @Override
    public Map<String, String> getDebugProbe() {
        return null;
    }

    /**
     * Returns null rather than an empty map.
     */
    @Override
    public Map<String, String> getCpuClock() {
        return null;
    }

    /**
     * Fills configIcfMap from xmlDocument. The XPath selects the state element of every option
     * named IlinkIcfFile under any settings and data of a configuration under project, without
     * checking which tool the settings block belongs to. Each state is mapped to the name of its
     * nearest configuration ancestor. The map is created only when at least one node matches.
     */
    private void setConfigIcfMap() {
        try {
            String path2heap = "/project/configuration/settings/data/option[name='IlinkIcfFile']/state";
            NodeList nodeList = (NodeList)xPath.compile(path2heap).evaluate(xmlDocument, XPathConstants.NODESET);

            if(nodeList != null && nodeList.getLength() > 0) {
                configIcfMap = new HashMap<>();

                for ( int i=0; i<nodeList.getLength(); i++)
                {
                    Node icfNode = nodeList.item(i);
                    //get linker file name
                    String icfPath = ((Element)icfNode).getTextContent();

                    // search for configuration tag name
                    String configName = "";
                    boolean foundConfigNode = false;
                    Node parentNode = icfNode.getParentNode();
                    // Climbs until a configuration element is found or the top of the document is
                    // passed. & evaluates both operands, which makes no difference here because
                    // neither operand has side effects.
                    while ((!foundConfigNode) & (parentNode != null)) {
                        if (parentNode.getNodeName().equals("configuration")) {
                            foundConfigNode = true;
                            // getElementsByTagName returns descendants in document order, so
                            // item(0) is the configuration's own name element, its first child.
                            configName = ((Element)parentNode).getElementsByTagName("name").item(0).getTextContent();
                        } else {
                            parentNode = parentNode.getParentNode();
                        }
                    }

                    // A repeated configuration name keeps the later path.
                    if (!configName.equals("")) {
                        configIcfMap.put(configName, icfPath);
                    }
                }
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each configuration that has an IlinkIcfFile option to the heap size read from its
     * linker file. Returns null when no such option exists. An IOException from any single linker
     * file, a missing one included, aborts the whole call.
     */
    @Override
    public Map<String, String> getHeapSize() throws IOException {
        Map<String, String> heapSize = null;

        // get config &icf map
        if (configIcfMap == null) setConfigIcfMap();

        if (configIcfMap != null && !configIcfMap.isEmpty()) {
            heapSize = new HashMap<>();

            for(String configName: configIcfMap.keySet()) {
                String icfPath = configIcfMap.get(configName);
                String heapValue = getHeapFromLinkerFile(icfPath);
                heapSize.put(configName, heapValue);
            }
        }

        return heapSize;
    }

    /**
     * Returns null for an empty path without touching the disk. Otherwise the file at the built
     * path is scanned for the heap size symbol.
     */
    private String getHeapFromLinkerFile(String linkerFile) throws java.io.FileNotFoundException, IOException {
        String heap = null;
        String [] words;
        Vector<String> linelts = new Vector<>();
        BufferedReader reader = null;
        String projDir;

        if(!(linkerFile.equals("")))
        {
            // Functions.getFileName of the stored path is appended, after the separator, to
            // Functions.getParent(inputFile). The file opened is therefore built from the project
            // file's path rather than taken from the recorded path as written.
            projDir = Functions.getParent(inputFile);
            linkerFile = Functions.getFileName(linkerFile);
            linkerFile = projDir + Functions.getSeparator() + linkerFile;
            reader = new BufferedReader(new FileReader(new File(linkerFile)));
            try {

            if(reader != null)
            {
                String line;

                while((line = reader.readLine()) != null)
                {
                    // Example: "define symbol __ICFEDIT_size_heap__ = 0x400;" loses its ";",
                    // splits at "=" into a left part and " 0x400", and is trimmed to "0x400". Only
                    // the first matching line counts; with no match, null is returned and stored
                    // in the map.
                    if((line.contains("__ICFEDIT_size_heap__")) && (line.contains("define")) 
                            && (line.contains("symbol")) && (line.contains("=")))
                    {
                        line = line.replace(";", "");
                        words = line.split("="); // words [1] contains the value of the heap size
                        heap = words[1]; 
                        heap = heap.trim();
                        break;
                    }


                }
            }
            } finally {
                reader.close();
            }
        }


        return heap;
    }


    /**
     * Stack counterpart of getHeapSize that shares configIcfMap, so whichever of the two runs
     * first builds the map for both.
     */
    @Override
    public Map<String, String> getStackSize() throws IOException {
        Map<String, String> stackSize = null;

        // get config &icf map
        if (configIcfMap == null) setConfigIcfMap();

        if (configIcfMap != null && !configIcfMap.isEmpty()) {
            stackSize = new HashMap<>();

            for(String configName: configIcfMap.keySet()) {
                String icfPath = configIcfMap.get(configName);
                String stackValue = getStackFromLinkerFile(icfPath);
                stackSize.put(configName, stackValue);
            }
        }

        return stackSize;
    }

    /**
     * Same lookup as getHeapFromLinkerFile, but for the stack size symbol. The first matching line
     * is used, and its value is the trimmed text between the first "=" and any next one, with
     * every ";" removed.
     */
    private String getStackFromLinkerFile(String linkerFile) throws java.io.FileNotFoundException, IOException {
        String stack = null;
        String [] words;
        BufferedReader reader = null;
        String projDir;

        if(!(linkerFile.equals("")))
        {
            projDir = Functions.getParent(inputFile);
            linkerFile = Functions.getFileName(linkerFile);
            linkerFile = projDir + Functions.getSeparator() + linkerFile;
            reader = new BufferedReader(new FileReader(new File(linkerFile)));
            try {

            if(reader != null)
            {
                String line;

                while((line = reader.readLine()) != null)
                {
                    if((line.contains("__ICFEDIT_size_cstack__")) && (line.contains("define")) 
                            && (line.contains("symbol")) && (line.contains("=")))
                    {
                        line = line.replace(";", "");
                        words = line.split("="); // words [1] contains the value of the stack size
                        stack = words[1];
                        stack = stack.trim();
                        break;
                    }
                }
            }
            } finally {
                reader.close();
            }
        }

        return stack;
    }

    /**
     * Returns null; no driver path is derived from the project file.
     */
    @Override
    public String getHALDriverPath() {
        return null;
    }

    /**
     * Returns null, not an empty map.
     */
    @Override
    public Map<String, String> getDeviceBoard() throws IOException {
        return null;
    }

    /**
     * Returns null, not an empty map.
     */
    @Override
    public Map<String, String> localLinker() { return null; }


    /**
     * The linker argument is ignored, and null is returned.
     */
    @Override
    public String getExecutionRegion(final String linker) {
        return null;
    }

    /**
     * Returns null, not an empty map.
     */
    @Override
    public Map<String, Vector<String>> getSourceEntries() {
        return null;
    }
}
