/*
 * Edits the XML project, debugger and workspace files of one toolchain in place. Each public
 * method opens the file it is given, parses it into a DOM document, walks its elements with a node
 * iterator, rewrites the text of name and state elements under matching configuration, settings
 * and option elements, and writes the whole document back to the same path through JDOM. Group,
 * file and per-item configuration elements are copied from a separate template whose path
 * setTchainTemplate stores in ewp_, so that call must come before setGroups and setFiles. The
 * inherited update flag makes several methods skip names the file already holds. The helpers
 * fileExists, findEwarmGroup and confExists parse the file again from disk, so they see it as last
 * written, not the edits still held in memory.
 */
package generators;

import Util.AllNodes;
import Util.Functions;

import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xerces.internal.dom.NodeIteratorImpl;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import convertor.Convertor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPathExpressionException;

import optimizations.Optimizations;

import org.jdom.Document;
import org.jdom.input.DOMBuilder;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import selneRen.Families;

/**
 * Most edit methods share one shape. They find the configuration element that sits directly under
 * project and whose name child equals a map key. They then enter a settings block picked by its
 * name, then its data elements, then the option picked by its name, and overwrite that option's
 * state children. Many of these walks move one sibling at a time and assume that element and
 * whitespace text nodes alternate. A key with no matching configuration changes nothing. A
 * successful call still re-serialises the file, even when no key matched.
 */
public class IARGenerator extends Generator {

    /**
     * For each configuration named in deviceMap, sets two options. The first is the chip selection
     * option in the General settings block. The second is the output file option in a second
     * settings block matched by name. The map value is a device name, turned into a family through
     * Families.getIARFamily and devicedb. When fromsettings is set and the value is non-empty, the
     * value is taken as the family itself. The method also assigns Families.mcu, so after the call
     * it holds the family of the last matching configuration processed.
     */
    @Override
    public void setDeviceType(Map<String, String> deviceMap, String projectFile) throws IOException {
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setDeviceType: In\r\n");
        // Stays null until the rewrite opens the file, so the finally block checks it before
        // closing. If the parse fails, the output is never opened.
        OutputStream out = null;
        // Opened before the try block, so a missing project file reaches the caller as
        // FileNotFoundException instead of being logged by the catch clauses below.
        InputStream inputStream = new FileInputStream(projectFile);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource source = new InputSource(reader);
        source.setEncoding("UTF-8");
        try {
            DOMParser parser = new DOMParser();
            try {
                // Parse errors are passed on as IOException, so no partial document is written
                // back.
                parser.parse(source);
            } catch (SAXException | IOException e) {
                 // The outer catch for IOException logs this wrapped error. The caller then sees a
                 // normal return, and the project file keeps its previous content.
                 throw new IOException(e);
             }
            DocumentImpl doc1 = (DocumentImpl) parser
                    .getDocument();
            Node elt = doc1.getDocumentElement();

            // The iterator shows only elements (SHOW_ELEMENT), further passed through the AllNodes
            // filter. The walk visits them in document order, starting at the root element.
            AllNodes allelements = new AllNodes();
            NodeIteratorImpl iter;
            Node current, parent;
            String parentName, config;
            for (Entry<String, String> entry : deviceMap.entrySet()) {

                // A fresh iterator is made for every map entry, so the whole document is walked
                // once per configuration name, always from the root element.
                iter = (NodeIteratorImpl) doc1.createNodeIterator(elt,
                        NodeFilter.SHOW_ELEMENT, allelements, true);
                current = iter.nextNode();
                while (current != null) {
                    parent = current.getParentNode();
                    parentName = parent.getNodeName();
                    config = current.getNodeName();
                    // Only configuration elements that are direct children of project are handled.
                    // Configuration elements placed under file or group elements by
                    // setFileProperties and setGroupProperties fail the parent test and are
                    // skipped.
                    if (config.equals("configuration") && parentName.equals("project")) {
                        Node confNode = current.getFirstChild();
                        // The first child is the whitespace before the name element, so
                        // getNextSibling reaches the name element. Its text is the configuration
                        // name, for example Debug, and it is compared exactly with the map key.
                        String conf = confNode.getNextSibling().getTextContent();
                        if (conf.equals(entry.getKey())) {
                            // child starts on the first element. The loop ends when child has no
                            // next sibling, so the trailing whitespace node is never inspected.
                            // Text nodes in between are visited but fail the settings test.
                            Node child = current.getFirstChild().getNextSibling();
                            while (child.getNextSibling() != null) {
                                String tagName = child.getNodeName();
                                if (tagName.equals("settings")) {
                                    // setting starts on the whitespace before the block's name
                                    // element. The name text picks the switch case, and the loops
                                    // below always read the sibling after setting rather than
                                    // setting itself.
                                    Node setting = child.getFirstChild();
                                    String settingsName = setting.getNextSibling().getTextContent();
                                    switch (settingsName) {
                                        case "General":
                                            // Every data element of the General block is scanned,
                                            // because the chip option may sit in any of them.
                                            while (setting.getNextSibling() != null) {
                                                String childName = setting.getNextSibling().getNodeName();
                                                if (childName.equals("data")) {
                                                    // data starts on the first whitespace child, and
                                                    // each pass examines the node after it, so every
                                                    // element of the data element is tested exactly
                                                    // once.
                                                    Node data = setting.getNextSibling().getFirstChild();
                                                    while (data.getNextSibling() != null) {
                                                        String nextName = data.getNextSibling().getNodeName();
                                                        if (nextName.equals("option")) {
                                                            Node optionNode = data.getNextSibling().getFirstChild();
                                                            String optionName = optionNode.getNextSibling().getTextContent();
                                                            // Inside this option the children run whitespace,
                                                            // name, whitespace, state. The two steps below move
                                                            // optionNode to the name and then to the whitespace,
                                                            // so valueNode is the first state element.
                                                            if (optionName.equals("OGChipSelectEditMenu")) {
                                                                //get the status node
                                                                optionNode = optionNode.getNextSibling();
                                                                optionNode = optionNode.getNextSibling();
                                                                Node valueNode = optionNode.getNextSibling();
                                                                // The state's current text decides whether the new
                                                                // device string may replace it.
                                                                String old_deviceName = valueNode.getTextContent();
                                                                String family;
                                                                // With fromsettings and a non-empty value, the value
                                                                // is used as the family and old_deviceName is
                                                                // cleared, so the state is always overwritten.
                                                                // Otherwise the family comes from the device name
                                                                // through the device database.
                                                                if (fromsettings && !entry.getValue().equals("")) {
                                                                    family = entry.getValue();
                                                                    old_deviceName = "";
                                                                } else {
                                                                    family = Families.getIARFamily(entry.getValue(), devicedb);
                                                                }
                                                                // The state text is the family, a tab character, a
                                                                // fixed prefix and the family again. A family F
                                                                // therefore gives F, then a tab, then the prefix
                                                                // followed by F.
                                                                String deviceName = family + '\t' + "ST " + family;
                                                                // An existing choice is kept unless it is empty or
                                                                // contains None. A chip already chosen in the
                                                                // project survives unless fromsettings emptied
                                                                // old_deviceName above.
                                                                if (old_deviceName.equals("") || old_deviceName.contains("None")) {
                                                                    valueNode.setTextContent(deviceName);
                                                                }
                                                                // Assigned for every matching configuration, whether
                                                                // or not the state changed. With several entries,
                                                                // the value left here depends on the iteration order
                                                                // of deviceMap.
                                                                Families.mcu = family;
                                                                // Leaves only the data-element loop. The General
                                                                // scan then moves on to later data elements, so a
                                                                // second chip option there is set as well.
                                                                break;
                                                            }
                                                        }
                                                        data = data.getNextSibling();
                                                    }
                                                }

                                                setting = setting.getNextSibling();
                                            }
                                            // Ends the switch for the General block. The child
                                            // loop then continues through the other settings
                                            // blocks of the same configuration, which is how the
                                            // second block is reached in the same pass.
                                            break;
                                        // The same option walk as General, but aimed at the output
                                        // file option of this block.
                                        case "ILINK":
                                            while (setting.getNextSibling() != null) {
                                                String childName = setting.getNextSibling().getNodeName();
                                                if (childName.equals("data")) {
                                                    Node data = setting.getNextSibling().getFirstChild();
                                                    while (data.getNextSibling() != null) {
                                                        String nextName = data.getNextSibling().getNodeName();
                                                        if (nextName.equals("option")) {
                                                            Node optionNode = data.getNextSibling().getFirstChild();
                                                            String optionName = optionNode.getNextSibling().getTextContent();
                                                            if (optionName.equals("IlinkOutputFile")) {
                                                                //get the status node
                                                                optionNode = optionNode.getNextSibling();
                                                                optionNode = optionNode.getNextSibling();
                                                                Node valueNode = optionNode.getNextSibling();
                                                                // The output name is the configuration name plus
                                                                // .out, so a configuration named Debug gives
                                                                // Debug.out. Unlike the chip option, it is written
                                                                // whatever the state held before.
                                                                String output = entry.getKey() + ".out";
                                                                valueNode.setTextContent(output);
                                                                break;
                                                            }
                                                        }
                                                        data = data.getNextSibling();
                                                    }
                                                }

                                                setting = setting.getNextSibling();
                                            }
                                            break;
                                    }
                                }

                                child = child.getNextSibling();
                            }
                        }
                    }
                    current = iter.nextNode();
                }
            }
            // In JDOM the no-argument XMLOutputter uses the raw format, so the whitespace kept by
            // the parser is written back unchanged. This preserves the element and whitespace
            // pattern the walks rely on.
            XMLOutputter outputter = new XMLOutputter();
            // FileOutputStream truncates the project file as soon as it is opened. Nothing may
            // read the file between this point and the end of the output call.
            out = new FileOutputStream(projectFile);
            DOMBuilder builder = new
                    DOMBuilder();
            // DOMBuilder converts the Xerces document into a JDOM document, which XMLOutputter
            // needs in order to serialise it.
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, out);
        } catch (FileNotFoundException ex) {
            // Inside the try, a missing file can only come from opening the output, since the
            // input stream was opened before it.
            Logger.getLogger(IARGenerator.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(IARGenerator.class
                    .getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class
                        .getName()).log(Level.SEVERE, null, ex);
            }
        }
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setDeviceType: Out\r\n");
    }

    /**
     * Merges each configuration's include paths into the CCIncludePath2 option of its matching
     * settings block. The state list is first grown to fit. A state already holding a wanted path
     * keeps it, and each empty state takes the first wanted path not yet present. Existing paths
     * are never removed here. removeCincludes blanks unwanted states, and those empty states are
     * the ones this merge can reuse.
     */
    @Override
    public void setCIncludes(Map<String, Vector<String>> includeMap, String projectFile) throws IOException {
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setCIncludes: In\r\n");
        OutputStream out = null;
        InputStream inputStream = new FileInputStream(projectFile);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource source = new InputSource(reader);
        source.setEncoding("UTF-8");
        try {
            DOMParser parser = new DOMParser();
            try {
                parser.parse(source);
            } catch (SAXException | IOException e) {
                 // Unlike setDeviceType, a parse error is only printed, and the method goes on
                 // with whatever parser.getDocument() returns.
                 e.printStackTrace();
             }
            DocumentImpl doc1 = (DocumentImpl) parser.getDocument();
            Node elt = doc1.getDocumentElement();
            Node setting, data, child, node_, current, parent;

            AllNodes allelements = new AllNodes();
            NodeIteratorImpl iter;
            String parentName, config, tagName;
            // Each key is a configuration name and each value the ordered list of include paths
            // wanted for it.
            for (Entry<String, Vector<String>> entry : includeMap.entrySet()) {

                iter = (NodeIteratorImpl) doc1.createNodeIterator(elt,
                        NodeFilter.SHOW_ELEMENT, allelements, true);
                current = iter.nextNode();
                while (current != null) {
                    parent = current.getParentNode();
                    parentName = parent.getNodeName();
                    config = current.getNodeName();
                    if (config.equals("configuration") && parentName.equals("project")) {
                        Node confNode = current.getFirstChild();
                        String conf = confNode.getNextSibling().getTextContent();
                        if (conf.equals(entry.getKey())) {
                            child = current.getFirstChild().getNextSibling();
                            while (child.getNextSibling() != null) {
                                tagName = child.getNodeName();
                                if (tagName.equals("settings")) {
                                    setting = child.getFirstChild();
                                    String settingsName = setting.getNextSibling().getTextContent();
                                    // Only this one settings block is handled. The break after its
                                    // scan leaves the child loop, so later settings blocks are not
                                    // examined.
                                    if (settingsName.equals("ICCARM")) {
                                        while (setting.getNextSibling() != null) {
                                            String childName = setting.getNextSibling().getNodeName();
                                            if (childName.equals("data")) {
                                                data = setting.getNextSibling().getFirstChild();
                                                while (data.getNextSibling() != null) {
                                                    String nextName = data.getNextSibling().getNodeName();
                                                    if (nextName.equals("option")) {
                                                        Node optionNode = data.getNextSibling().getFirstChild();
                                                        String optionName = optionNode.getNextSibling().getTextContent();
                                                        if (optionName.equals("CCIncludePath2")) {
                                                            //get the number of includes
                                                            NodeList children = data.getNextSibling().getChildNodes();
                                                            int childCount = children.getLength();
                                                            // children counts text and element nodes alike. With
                                                            // whitespace between elements, an option holding its
                                                            // name and n states has 2n + 3 children. That makes
                                                            // len equal to n + 1, so len - 1 is the number of
                                                            // states.
                                                            int len = childCount / 2;
                                                            // Grows the option until it has as many states as
                                                            // paths plus nbinctoremove. With 3 states, 4 paths
                                                            // and nbinctoremove 0, len is 4, so the test 3 < 4
                                                            // holds and 4 - 4 + 1 = 1 state is appended.
                                                            // Appended states have no whitespace around them.
                                                            if ((len - 1) < entry.getValue().size() + nbinctoremove) {
                                                                for (int i = 0; i < (entry.getValue().size() + nbinctoremove - len + 1); i++) {
                                                                    Node aNode = doc1.createElement("state");
                                                                    data.getNextSibling().appendChild(aNode);
                                                                }
                                                            }
                                                            // includesdone records paths placed during this
                                                            // merge. allincludes records the text of every state
                                                            // before it, including empty ones. Together they
                                                            // stop a path already in the option from being
                                                            // copied into an empty state.
                                                            Vector<String> includesdone = new Vector();
                                                            Vector<String> allincludes = new Vector();
                                                            // node_ starts on the whitespace before the option
                                                            // name and visits every child, so the states
                                                            // appended just above are included.
                                                            node_ = optionNode;
                                                            while (node_ != null) {
                                                                String name = node_.getNodeName();
                                                                if (name.equals("state")) {
                                                                    String currinc = node_.getTextContent();
                                                                    allincludes.add(currinc);
                                                                }
                                                                node_ = node_.getNextSibling();
                                                            }
                                                            // Trace with states A, empty, empty and paths A, B,
                                                            // C. The first state matches A and keeps it. The
                                                            // second refuses A, which is already placed, and
                                                            // takes B. The third refuses A and B and takes C.
                                                            // The state text is re-read on every pass over k, so
                                                            // once filled it only matches its own value.
                                                            while (optionNode != null) {
                                                                String name = optionNode.getNodeName();
                                                                int k = 0;
                                                                if (name.equals("state")) {
                                                                    while (k < entry.getValue().size()) {
                                                                        String getinclude;
                                                                        // A path containing .. gets the $PROJ_DIR$ macro and
                                                                        // the separator in front. So ../Inc becomes
                                                                        // $PROJ_DIR$, the separator, then ../Inc, while any
                                                                        // other path is used as given.
                                                                        if (entry.getValue().elementAt(k).contains(".") && entry.getValue().elementAt(k).contains("..")) {
                                                                            getinclude = "$PROJ_DIR$" + Functions.getSeparator() + entry.getValue().elementAt(k);
                                                                        } else {
                                                                            getinclude = entry.getValue().elementAt(k);
                                                                        }
                                                                        String currinclude = optionNode.getTextContent();
                                                                        // The prefixed form is what gets compared. A state
                                                                        // already holding $PROJ_DIR$ with ../Inc is
                                                                        // therefore recognised as the same path and left
                                                                        // alone.
                                                                        if ((currinclude.equals("") && !includesdone.contains(getinclude) && !allincludes.contains(getinclude)) || getinclude.equals(currinclude)) {
                                                                            includesdone.add(getinclude);
                                                                            optionNode.setTextContent(getinclude);
                                                                        }
                                                                        k++;
                                                                    }
                                                                }
                                                                optionNode = optionNode.getNextSibling();
                                                            }

                                                            // Once the include option is merged, the rest of
                                                            // this data element is skipped.
                                                            break;
                                                        }
                                                    }
                                                    data = data.getNextSibling();
                                                }
                                            }

                                            setting = setting.getNextSibling();
                                        }
                                        break;
                                    }
                                }

                                child = child.getNextSibling();
                            }
                        }
                    }
                    current = iter.nextNode();
                }
            }

            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(projectFile);
            DOMBuilder builder = new
                    DOMBuilder();
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, out);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(IARGenerator.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(IARGenerator.class
                    .getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                out.close();
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class
                        .getName()).log(Level.SEVERE, null, ex);
            }
        }
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setCIncludes: Out\r\n");
    }

    /**
     * Turns each configuration's optimisation value into a list of state texts through
     * Optimizations.setIAROptimization. It writes that list into the CCOptLevel and CCOptStrategy
     * options of the configuration's matching settings block.
     */
    @Override
    public void setOptimization(Map<String, String> optMap, String projectFile) throws IOException {
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setOptimization: In\r\n");
        OutputStream out = null;
        InputStream inputStream = new FileInputStream(projectFile);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource source = new InputSource(reader);
        source.setEncoding("UTF-8");
        try {
            DOMParser parser = new DOMParser();
            try {
                parser.parse(source);
            } catch (SAXException | IOException e) {
                 e.printStackTrace();
             }
            DocumentImpl doc1 = (DocumentImpl) parser.getDocument();
            Node setting, data, optionNode, child, node_, current, parent;
            Node elt = doc1.getDocumentElement();

            AllNodes allelements;
            NodeIteratorImpl iter;
            String parentName, config, tagName;
            // lst lives outside the loop. An entry with an empty value reuses the list of the last
            // non-empty entry, and entries are skipped while lst is still null, including when the
            // lookup itself returns null.
            Vector<String> lst = null;
            for (Entry<String, String> entry : optMap.entrySet()) {
                if (!entry.getValue().equals("")) {
                    lst = Optimizations.setIAROptimization(entry.getValue());
                }
                if (lst != null) {
                    // A new AllNodes filter is built for every entry here. The iterator still
                    // walks the whole document from the root element each time.
                    allelements = new AllNodes();
                    iter = (NodeIteratorImpl) doc1.createNodeIterator(elt,
                            NodeFilter.SHOW_ELEMENT, allelements, true);
                    current = iter.nextNode();
                    while (current != null) {
                        parent = current.getParentNode();
                        parentName = parent.getNodeName();
                        config = current.getNodeName();
                        if (config.equals("configuration") && parentName.equals("project")) {
                            Node confNode = current.getFirstChild();
                            String conf = confNode.getNextSibling().getTextContent();
                            if (conf.equals(entry.getKey())) {
                                child = current.getFirstChild().getNextSibling();
                                while (child.getNextSibling() != null) {
                                    tagName = child.getNodeName();
                                    if (tagName.equals("settings")) {
                                        setting = child.getFirstChild();
                                        String settingsName = setting.getNextSibling().getTextContent();
                                        if (settingsName.equals("ICCARM")) {
                                            while (setting.getNextSibling() != null) {
                                                String childName = setting.getNextSibling().getNodeName();
                                                if (childName.equals("data")) {
                                                    data = setting.getNextSibling().getFirstChild();
                                                    while (data.getNextSibling() != null) {
                                                        String nextName = data.getNextSibling().getNodeName();
                                                        if (nextName.equals("option")) {
                                                            optionNode = data.getNextSibling().getFirstChild();
                                                            String optionName = optionNode.getNextSibling().getTextContent();
                                                            // Both options may sit in the same data element. No
                                                            // case leaves the data loop, so scanning goes on
                                                            // after either one is written.
                                                            switch (optionName) {
                                                                case "CCOptLevel":
                                                                    // Every state child of CCOptLevel receives the first
                                                                    // list element. The walk tests node names only, so
                                                                    // the whitespace and name children are passed over.
                                                                    node_ = optionNode;
                                                                    while (node_ != null) {
                                                                        String name = node_.getNodeName();
                                                                        if (name.equals("state")) {
                                                                            node_.setTextContent(lst.elementAt(0));
                                                                        }
                                                                        node_ = node_.getNextSibling();
                                                                    }
                                                                    break;
                                                                case "CCOptStrategy":
                                                                    node_ = optionNode;
                                                                    while (node_ != null) {
                                                                        String name = node_.getNodeName();
                                                                        if (name.equals("state")) {
                                                                            String value;
                                                                            // When the level is "0", the strategy gets "0" as
                                                                            // well. Otherwise it takes the second element, so
                                                                            // for a list a, b with a not "0", every strategy
                                                                            // state becomes b. In that case the list needs at
                                                                            // least two elements.
                                                                            if (lst.elementAt(0).equals("0")) {
                                                                                value = lst.elementAt(0);
                                                                            } else {
                                                                                value = lst.elementAt(1);
                                                                            }
                                                                            node_.setTextContent(value);
                                                                        }
                                                                        node_ = node_.getNextSibling();
                                                                    }
                                                                    break;
                                                            }
                                                        }

                                                        data = data.getNextSibling();
                                                    }
                                                }

                                                setting = setting.getNextSibling();
                                            }
                                            break;
                                        }
                                    }

                                    child = child.getNextSibling();
                                }
                            }
                        }
                        current = iter.nextNode();
                    }
                }
            }
            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(projectFile);
            DOMBuilder builder = new
                    DOMBuilder();
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, out);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(IARGenerator.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(IARGenerator.class
                    .getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                out.close();
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class
                        .getName()).log(Level.SEVERE, null, ex);
            }
        }
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setOptimization: Out\r\n");
    }

    /**
     * Merges each configuration's defines into the CCDefines option of its matching settings block
     * by the same rule as setCIncludes. Defines get no $PROJ_DIR$ prefix, and nbinctoremove plays
     * no part in the state count.
     */
    @Override
    public void setCDefines(Map<String, Vector<String>> defineMap, String projectFile) throws IOException {
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setCDefines: In\r\n");
        OutputStream out = null;
        InputStream inputStream = new FileInputStream(projectFile);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource source = new InputSource(reader);
        source.setEncoding("UTF-8");
        try {
            DOMParser parser = new DOMParser();
            try {
                parser.parse(source);
            } catch (SAXException | IOException e) {
                 e.printStackTrace();
             }
            DocumentImpl doc1 = (DocumentImpl) parser.getDocument();
            Node elt = doc1.getDocumentElement();
            Node setting, data, optionNode, child, node_, current, parent;

            AllNodes allelements = new AllNodes();
            NodeIteratorImpl iter;
            String parentName, config, tagName;
            for (Entry<String, Vector<String>> entry : defineMap.entrySet()) {

                iter = (NodeIteratorImpl) doc1.createNodeIterator(elt,
                        NodeFilter.SHOW_ELEMENT, allelements, true);
                current = iter.nextNode();
                while (current != null) {
                    parent = current.getParentNode();
                    parentName = parent.getNodeName();
                    config = current.getNodeName();
                    if (config.equals("configuration") && parentName.equals("project")) {
                        Node confNode = current.getFirstChild();
                        String conf = confNode.getNextSibling().getTextContent();
                        if (conf.equals(entry.getKey())) {
                            // Here child starts on the name element, and the tests below look at
                            // child's next sibling. Every sibling after the name is inspected,
                            // whitespace included, and whitespace fails the settings test.
                            child = current.getFirstChild();
                            child = child.getNextSibling();
                            while (child.getNextSibling() != null) {
                                tagName = child.getNextSibling().getNodeName();
                                if (tagName.equals("settings")) {
                                    setting = child.getNextSibling().getFirstChild();
                                    String settingsName = setting.getNextSibling().getTextContent();
                                    if (settingsName.equals("ICCARM")) {
                                        while (setting.getNextSibling() != null) {
                                            String childName = setting.getNextSibling().getNodeName();
                                            if (childName.equals("data")) {
                                                data = setting.getNextSibling().getFirstChild();
                                                while (data.getNextSibling() != null) {
                                                    String nextName = data.getNextSibling().getNodeName();
                                                    if (nextName.equals("option")) {
                                                        optionNode = data.getNextSibling().getFirstChild();
                                                        String optionName = optionNode.getNextSibling().getTextContent();
                                                        if (optionName.equals("CCDefines")) {
                                                            //get the number of defines
                                                            NodeList children = data.getNextSibling().getChildNodes();
                                                            int childCount = children.getLength();
                                                            // Same count as for includes: len - 1 is the number
                                                            // of states when whitespace separates the elements.
                                                            int len = childCount / 2;
                                                            // Grows the option to one state per define. With 2
                                                            // states and 5 defines, len is 3, so 5 - 3 + 1 = 3
                                                            // states are appended, giving 5.
                                                            if ((len - 1) < entry.getValue().size()) {
                                                                for (int i = 0; i < entry.getValue().size() - len + 1; i++) {
                                                                    Node aNode = doc1.createElement("state");
                                                                    data.getNextSibling().appendChild(aNode);
                                                                }
                                                            }

                                                            // definesdone holds defines placed during this
                                                            // merge. alldefines holds every state text found
                                                            // before it, so a define already present anywhere is
                                                            // not written into a second state.
                                                            Vector<String> definesdone = new Vector();
                                                            Vector<String> alldefines = new Vector();
                                                            node_ = optionNode;
                                                            while (node_ != null) {
                                                                String name = node_.getNodeName();
                                                                if (name.equals("state")) {
                                                                    String currdef = node_.getTextContent();
                                                                    alldefines.add(currdef);
                                                                }
                                                                node_ = node_.getNextSibling();
                                                            }
                                                            while (optionNode != null) {
                                                                // k is reset for every child, so each state tries
                                                                // the whole define list from the start.
                                                                int k = 0;
                                                                String name = optionNode.getNodeName();
                                                                if (name.equals("state")) {
                                                                    while (k < entry.getValue().size()) {
                                                                        String getdefine = entry.getValue().elementAt(k);
                                                                        String currdefine = optionNode.getTextContent();
                                                                        // Trace with states X and empty and defines Y, X.
                                                                        // The first state refuses Y and keeps X when k
                                                                        // reaches X. The second state is empty, and Y is
                                                                        // neither placed nor present, so it receives Y.
                                                                        if ((currdefine.equals("") && !definesdone.contains(getdefine) && !alldefines.contains(getdefine)) || getdefine.equals(currdefine)) {
                                                                            definesdone.add(getdefine);
                                                                            optionNode.setTextContent(getdefine);
                                                                        }
                                                                        k++;
                                                                    }
                                                                }
                                                                optionNode = optionNode.getNextSibling();
                                                            }
                                                            break;
                                                        }
                                                    }
                                                    data = data.getNextSibling();
                                                }
                                            }

                                            setting = setting.getNextSibling();
                                        }
                                        break;
                                    }
                                }

                                child = child.getNextSibling();
                            }
                        }
                    }
                    current = iter.nextNode();
                }
            }
            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(projectFile);
            DOMBuilder builder = new
                    DOMBuilder();
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, out);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(IARGenerator.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(IARGenerator.class
                    .getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                out.close();
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class
                        .getName()).log(Level.SEVERE, null, ex);
            }
        }
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setCDefines: Out\r\n");
    }

    /**
     * Overwrites the AUserIncludes option of each configuration's matching settings block with the
     * given paths, one path per state and in list order. There is no merge here: the list order
     * decides which state holds which path.
     */
    @Override
    public void setAIncludes(Map<String, Vector<String>> includeMap, String projectFile) throws IOException {
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setAIncludes: In\r\n");

        OutputStream out = null;
        // A null map skips everything but the debug trace, and the file is neither parsed nor
        // rewritten.
        if (includeMap != null) {
            InputStream inputStream = new FileInputStream(projectFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource source = new InputSource(reader);
            source.setEncoding("UTF-8");
            try {
                DOMParser parser = new DOMParser();
                try {
                    parser.parse(source);
                } catch (SAXException | IOException e) {
                     e.printStackTrace();
                 }
                DocumentImpl doc1 = (DocumentImpl) parser
                        .getDocument();
                Node elt = doc1.getDocumentElement();
                Node setting, data, optionNode, child, current, parent;

                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iter;
                String parentName, config, tagName;
                NodeList children;
                int childCount, len, k;
                for (Entry<String, Vector<String>> entry : includeMap.entrySet()) {

                    iter = (NodeIteratorImpl) doc1.createNodeIterator(elt,
                            NodeFilter.SHOW_ELEMENT, allelements, true);
                    current = iter.nextNode();
                    while (current != null) {
                        // k is reset for every element the iterator visits, so each matching
                        // option is filled starting from the first path.
                        k = 0;
                        config = current.getNodeName();
                        parent = current.getParentNode();
                        parentName = parent.getNodeName();
                        if (config.equals("configuration") && parentName.equals("project")) {
                            Node confNode = current.getFirstChild();
                            String conf = confNode.getNextSibling().getTextContent();
                            if (conf.equals(entry.getKey())) {
                                child = current.getFirstChild();
                                child = child.getNextSibling();
                                while (child.getNextSibling() != null) {
                                    tagName = child.getNextSibling().getNodeName();
                                    if (tagName.equals("settings")) {
                                        setting = child.getNextSibling().getFirstChild();
                                        String settingsName = setting.getNextSibling().getTextContent();
                                        if (settingsName.equals("AARM")) {
                                            while (setting.getNextSibling() != null) {
                                                String childName = setting.getNextSibling().getNodeName();
                                                if (childName.equals("data")) {
                                                    data = setting.getNextSibling().getFirstChild();
                                                    while (data.getNextSibling() != null) {
                                                        String nextName = data.getNextSibling().getNodeName();
                                                        if (nextName.equals("option")) {
                                                            optionNode = data.getNextSibling().getFirstChild();
                                                            String optionName = optionNode.getNextSibling().getTextContent();
                                                            if (optionName.equals("AUserIncludes")) {
                                                                //get the number of includes
                                                                children = data.getNextSibling().getChildNodes();
                                                                childCount = children.getLength();
                                                                len = childCount / 2;
                                                                // Grows the option to one state per path, using the
                                                                // same len count as the include merge. The loop
                                                                // below then writes paths 0, 1, 2 and so on into the
                                                                // states in order.
                                                                if ((len - 1) < entry.getValue().size()) {
                                                                    for (int i = 0; i < entry.getValue().size() - len + 1; i++) {
                                                                        Node aNode = doc1.createElement("state");
                                                                        data.getNextSibling().appendChild(aNode);
                                                                    }
                                                                }
                                                                // Stops after the last path. States beyond it keep
                                                                // their old text, so with 4 states and 2 paths the
                                                                // last two states are left unchanged.
                                                                while (optionNode != null && k < entry.getValue().size()) {
                                                                    String name = optionNode.getNodeName();
                                                                    if (name.equals("state")) {
                                                                        String includePath = entry.getValue().elementAt(k);
                                                                        optionNode.setTextContent(includePath);
                                                                        k++;
                                                                    }

                                                                    optionNode = optionNode.getNextSibling();
                                                                }
                                                                break;
                                                            }
                                                        }
                                                        data = data.getNextSibling();
                                                    }
                                                }

                                                setting = setting.getNextSibling();
                                            }
                                            break;
                                        }
                                    }

                                    child = child.getNextSibling();
                                }
                            }
                        }
                        current = iter.nextNode();
                    }
                }

                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(projectFile);
                DOMBuilder builder = new
                        DOMBuilder();
                Document jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);
            } catch (FileNotFoundException ex) {
                Logger.getLogger(IARGenerator.class
                        .getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class
                        .getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    out.close();
                } catch (IOException ex) {
                    Logger.getLogger(IARGenerator.class
                            .getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setAIncludes: Out\r\n");
    }

    /**
     * Same as setAIncludes, but for the ADefines option of the same settings block. The define
     * list overwrites the leading states in order, and any later states keep their text.
     */
    @Override
    public void setADefines(Map<String, Vector<String>> defineMap, String projectFile) throws IOException {
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setADefines: In\r\n");
        OutputStream out = null;
        if (defineMap != null) {
            InputStream inputStream = new FileInputStream(projectFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource source = new InputSource(reader);
            source.setEncoding("UTF-8");
            try {
                DOMParser parser = new DOMParser();
                try {
                    parser.parse(source);
                } catch (SAXException | IOException e) {
                     e.printStackTrace();
                 }
                DocumentImpl doc1 = (DocumentImpl) parser
                        .getDocument();
                Node elt = doc1.getDocumentElement();
                Node setting, data, optionNode, child, current, parent;

                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iter;
                String parentName, config, tagName;
                NodeList children;
                int childCount, len, k;
                for (Entry<String, Vector<String>> entry : defineMap.entrySet()) {

                    iter = (NodeIteratorImpl) doc1.createNodeIterator(elt,
                            NodeFilter.SHOW_ELEMENT, allelements, true);
                    current = iter.nextNode();
                    while (current != null) {
                        k = 0;
                        config = current.getNodeName();
                        parent = current.getParentNode();
                        parentName = parent.getNodeName();

                        if (config.equals("configuration") && parentName.equals("project")) {
                            Node confNode = current.getFirstChild();
                            String conf = confNode.getNextSibling().getTextContent();
                            if (conf.equals(entry.getKey())) {
                                child = current.getFirstChild();
                                child = child.getNextSibling();
                                while (child.getNextSibling() != null) {
                                    tagName = child.getNextSibling().getNodeName();
                                    if (tagName.equals("settings")) {
                                        setting = child.getNextSibling().getFirstChild();
                                        String settingsName = setting.getNextSibling().getTextContent();
                                        if (settingsName.equals("AARM")) {
                                            while (setting.getNextSibling() != null) {
                                                String childName = setting.getNextSibling().getNodeName();
                                                if (childName.equals("data")) {
                                                    data = setting.getNextSibling().getFirstChild();
                                                    while (data.getNextSibling() != null) {
                                                        String nextName = data.getNextSibling().getNodeName();
                                                        if (nextName.equals("option")) {
                                                            optionNode = data.getNextSibling().getFirstChild();
                                                            String optionName = optionNode.getNextSibling().getTextContent();
                                                            if (optionName.equals("ADefines")) {
                                                                //get the number of defines
                                                                children = data.getNextSibling().getChildNodes();
                                                                childCount = children.getLength();
                                                                len = childCount / 2;
                                                                if ((len - 1) < entry.getValue().size()) {
                                                                    for (int i = 0; i < entry.getValue().size() - len + 1; i++) {
                                                                        Node aNode = doc1.createElement("state");
                                                                        data.getNextSibling().appendChild(aNode);
                                                                    }
                                                                }
                                                                // Defines are written position by position. Stray
                                                                // text nodes between states do not consume a list
                                                                // element, because only state elements advance k.
                                                                while (optionNode != null && k < entry.getValue().size()) {
                                                                    String name = optionNode.getNodeName();
                                                                    if (name.equals("state")) {
                                                                        // includePath holds a define here. The name is
                                                                        // shared with the include variant of this loop.
                                                                        String includePath = entry.getValue().elementAt(k);
                                                                        optionNode.setTextContent(includePath);
                                                                        k++;
                                                                    }
                                                                    optionNode = optionNode.getNextSibling();
                                                                }
                                                                break;
                                                            }
                                                        }
                                                        data = data.getNextSibling();
                                                    }
                                                }

                                                setting = setting.getNextSibling();
                                            }
                                            break;
                                        }
                                    }

                                    child = child.getNextSibling();
                                }
                            }
                        }
                        current = iter.nextNode();
                    }
                }

                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(projectFile);
                DOMBuilder builder = new
                        DOMBuilder();
                Document jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);
            } catch (FileNotFoundException ex) {
                Logger.getLogger(IARGenerator.class
                        .getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class
                        .getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    out.close();
                } catch (IOException ex) {
                    Logger.getLogger(IARGenerator.class
                            .getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setADefines: Out\r\n");
    }

    /**
     * Adds file elements to the groups of a project file. Each fileMap key yields a group name
     * through Functions.getGroupName. A project group whose backslash-joined path equals that
     * name's parent, per Functions.getParent, receives a file entry built from the template's last
     * file element. Files already listed on disk in that same group are skipped. Keys containing
     * an underscore also get exclusion and configuration data through setFileProperties. Debugger
     * files (.ewd) are left untouched.
     */
    @Override
    public void setFiles(Map<String, Vector<Vector<String>>> fileMap, Vector<String> configs, String projectFile) throws IOException {
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setFiles: In\r\n");
        // lst collects each distinct group name once, with Functions.isGroup deciding whether a
        // name is already there.
        Vector<String> lst = new Vector<>();
        Node file_node = null;
        Node node_config = null;
        String ext = Functions.getExtension(projectFile);
        // The input stream is opened even for .ewd files, which the test below then skips.
        InputStream inputStream = new FileInputStream(projectFile);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource source = new InputSource(reader);
        source.setEncoding("UTF-8");
        // Only project files carry groups and files, so a debugger file returns without being
        // parsed or rewritten.
        if (!ext.equals(".ewd")) {
            OutputStream out = null;
            try {
                for (Entry<String, Vector<Vector<String>>> entry : fileMap.entrySet()) {
                    String fName = Functions.getGroupName(entry.getKey(), configs);
                    if (!Functions.isGroup(lst, fName)) {
                        lst.add(fName);
                    }
                }

                DOMParser parser = new DOMParser();
                try {
                    parser.parse(source);
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }
                DocumentImpl doc1 = (DocumentImpl) parser
                        .getDocument();
                Node elt1 = doc1.getDocumentElement();
                
                //take the last file node of the template and its configuration, as setGroups
                //does: cleanGroupTargets leaves no placeholder in the project file
                Node current;
                // The template is read from ewp_ with a second parser, so setTchainTemplate must
                // have set it before this call.
                DOMParser templateParser = new DOMParser();
                try {
                    templateParser.parse(ewp_);
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }
                DocumentImpl template = (DocumentImpl) templateParser.getDocument();
                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator1 = (NodeIteratorImpl) template.createNodeIterator(template.getDocumentElement(),
                        NodeFilter.SHOW_ELEMENT, allelements, true);
                
                current = iterator1.nextNode();
                while (current != null) {
                    String name = current.getNodeName();
                    if (name.equals("file")) {
                        // The iterator walks the whole template, so file_node is the last file
                        // element and node_config its last configuration child.
                        file_node = doc1.importNode(current, true);
                        Node child = current.getFirstChild();
                        while (child != null) {
                            String ch = child.getNodeName();
                            if (ch.equals("configuration")) {
                                // importNode makes a copy owned by doc1. Only nodes owned by doc1
                                // can be appended to the project's groups, including the clones
                                // made later from file_node.
                                node_config = doc1.importNode(child, true);
                            }
                            child = child.getNextSibling();
                        }
                    }
                    current = iterator1.nextNode();
                }

                
                // One pass per group name. Each pass creates a new iterator and walks every group
                // of the project again.
                for (int indice = 0; indice < lst.size(); indice++) {
                    String tobedone = lst.elementAt(indice);
                    
                    
                    AllNodes allelements1 = new AllNodes();
                    NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1,
                        NodeFilter.SHOW_ELEMENT, allelements1, true);
                    
                    current = iterator.nextNode();
                    while (current != null) {
                        String tagName = current.getNodeName();
                        
                        if (tagName.equals("group")) {

                            // Set when the name of the group's first file is empty (the
                            // template placeholder). That existing file node is then filled in
                            // instead of a template copy.
                            boolean isEmptyFile = false;
                            // Only the first file element of the group is inspected. If its name
                            // is empty, that file entry is filled in instead of adding a template
                            // copy.
                            Node file_node1 = current.getFirstChild();
                            while (file_node1 != null) {
                                String file2 = file_node1.getNodeName();

                                if (file2.equals("file")) {

                                    Node file_node2 = file_node1.getFirstChild();
                                    while (file_node2 != null) {
                                        String file3 = file_node2.getNodeName();
                                        if (file3.equals("name")) {
                                            String file4 = file_node2.getTextContent();
                                            if (file4 == null || file4.isEmpty()) {
                                                isEmptyFile = true;
                                            }
                                            break;
                                        }
                                        file_node2 = file_node2.getNextSibling();
                                    }
                                    // Stops after the first file element, whether or not its name
                                    // was empty.
                                    break;
                                }
                                file_node1 = file_node1.getNextSibling();
                            }
                            String parent = null;
                            Node grp_parent = current.getParentNode();
                            // The group's own name is its first element child. The names of
                            // enclosing groups are prepended below, each followed by a backslash.
                            String groupPath = current.getFirstChild().getNextSibling().getTextContent();
                            // Climbs every ancestor and prefixes the names of enclosing groups,
                            // nearest first. A group Src inside App inside Core gives
                            // Core\App\Src.
                            while (grp_parent != null) {
                                String name1 = grp_parent.getNodeName();

                                if (name1.equals("group")) {
                                    String curr_par = grp_parent.getFirstChild().getNextSibling().getTextContent();
                                    if (curr_par != null) {
                                        if (parent == null) {
                                            parent = curr_par;
                                        } else {
                                            parent = curr_par + "\\" + parent;
                                        }

                                    }
                                }

                                grp_parent = grp_parent.getParentNode();
                            }
                            if (parent != null) {
                                groupPath = parent + "\\" + groupPath;
                            }
                            // Only a group whose full path equals the parent part of the name, as
                            // given by Functions.getParent, receives files for it.
                            if ((Functions.getParent(tobedone)).equals(groupPath)) {
                                Node file;
                                // A placeholder file already in the group is reused, so no empty
                                // entry is left beside the new one. Appending it again moves it to
                                // the end of the group.
                                if (isEmptyFile) {
                                    file = file_node1;
                                } else {
                                    file = file_node.cloneNode(true);
                                }
                                // All fileMap entries are scanned again, and only those whose key
                                // maps to the same group name add a file.
                                for (Entry<String, Vector<Vector<String>>> entry2 : fileMap.entrySet()) {
                                    String entryGroup = Functions.getGroupName(entry2.getKey(), configs);
                                    if (tobedone.equals(entryGroup) && (Functions.getParent(tobedone)).equals(groupPath)) {
                                        // path is derived from tobedone alone, so every matching
                                        // entry in this pass produces the same file name.
                                        String path = Functions.getFileNames(tobedone);
                                        String pth = Functions.getParent(path);
                                        String filepath;
                                        // A path whose parent is absolute is kept as it is. Any
                                        // other path, including one with no parent, gets
                                        // $PROJ_DIR$ and the separator in front.
                                        if (pth != null && Functions.isAbsolute(pth)) {
                                            filepath = path;
                                        } else {
                                            filepath = "$PROJ_DIR$" + Functions.getSeparator() + path;
                                        }
                                        //check if file is already in project
                                        if (fileExists(projectFile, filepath,groupPath)) {
                                            // fileExists parses the project file on disk, which
                                            // this method rewrites only at the end. It therefore
                                            // sees the project as it was before this call, and
                                            // files appended earlier in the same call are not
                                            // found.
                                            continue;
                                        }

                                        // The file element's first child is whitespace, and its
                                        // next sibling is the name element that receives the path.
                                        Node nameNode = file.getFirstChild();
                                        nameNode = nameNode.getNextSibling();
                                        nameNode.setTextContent(filepath);
                                        // Keys with an underscore carry per-configuration data.
                                        // setFileProperties adds the exclusion and configuration
                                        // copy to the file before it is appended.
                                        if (Functions.hasUnderScore(entry2.getKey())) {
                                            setFileProperties(doc1, file, node_config, entry2, configs);
                                        }
                                        
                                        // appendChild moves a node that is already in the tree, so
                                        // each group ends this pass holding the file node once.
                                        current.appendChild(file);
                                    }
                                }
                            }
                        }

                        current = iterator.nextNode();
                    }
                }
                
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(projectFile);
                DOMBuilder builder = new
                        DOMBuilder();
                Document jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);
            } catch (FileNotFoundException ex) {
                Logger.getLogger(IARGenerator.class
                        .getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class
                        .getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    out.close();
                } catch (IOException ex) {
                    Logger.getLogger(IARGenerator.class
                            .getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setFiles: Out\r\n");
    } 
    
    /**
     * Reports whether a group in the project file on disk, whose backslash-joined path equals
     * parentGroup, already lists filePath. Both names lose a leading $PROJ_DIR$ macro and the
     * character after it. compareFiles then decides whether they are equal, resolving a relative
     * name against the project's directory.
     */
    private boolean fileExists(String source, String filePath, String parentGroup) throws IOException{

        // The directory holding the project file is the base against which relative file names are
        // resolved.
        String projectDir = new File(source).getParent();
        DOMParser parser = new DOMParser();
        try {
            InputStream inputStream = new FileInputStream(source);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource inputSource = new InputSource(reader);
            inputSource.setEncoding("UTF-8");
            // A parse error is printed, and the search goes on with whatever document the parser
            // holds.
            parser.parse(inputSource);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl doc1 = (DocumentImpl) parser
                        .getDocument();
        Node elt1 = doc1.getDocumentElement();
        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1,
            NodeFilter.SHOW_ELEMENT, allelements, true);
        
        Node groupNode = iterator.nextNode();
        while (groupNode != null) {
            
            if(groupNode.getNodeName().equals("group")){
                Node fileNode = groupNode.getFirstChild();
                
                while(fileNode != null){
                    if(fileNode.getNodeName().equals("file")){
                        Node fileNameNode = fileNode.getFirstChild();
                        while(fileNameNode != null){
                            
                            if(fileNameNode.getNodeName().equals("name")){
                                String fileName = fileNameNode.getTextContent();


                                // $PROJ_DIR$ is ten characters long, so substring(11) drops it and
                                // the separator after it. For example, $PROJ_DIR$\..\Src\a.c
                                // becomes ..\Src\a.c. The test uses contains, so a name holding
                                // the macro anywhere is cut the same way.
                                if(fileName.contains("$PROJ_DIR$")){
                                    fileName = fileName.substring(11, fileName.length());
                                }

                                // filePath is cut the same way. After the first cut it no longer
                                // holds the macro, so later names leave it alone.
                                if(filePath.contains("$PROJ_DIR$")){
                                    filePath = filePath.substring(11, filePath.length());
                                }

                                // The group path is built only for a matching file and compared
                                // whole. The same file listed in a different group does not count.
                                if(compareFiles(filePath, fileName, projectDir)){
                                    // The path is built from the group's own name outwards, each
                                    // enclosing name prepended with a backslash. Src inside App
                                    // gives App\Src, the same form setFiles computes.
                                    String parentGroupName = groupNode.getFirstChild().getNextSibling().getTextContent();
                                    Node grp_parent = groupNode.getParentNode();
                                    while (grp_parent != null) {
                                        if (grp_parent.getNodeName().equals("group")) {
                                            String curr_par = grp_parent.getFirstChild().getNextSibling().getTextContent();
                                            if (curr_par != null) {
                                                parentGroupName = curr_par + "\\" + parentGroupName;
                                            }
                                        }
                                        grp_parent = grp_parent.getParentNode();
                                    }
                                    if(parentGroup.equals(parentGroupName)){
                                        return true;
                                    }
                                }

                                // Only the first name child of each file is compared.
                                break;
                            }
                            fileNameNode = fileNameNode.getNextSibling();
                        }
                    }
                    fileNode = fileNode.getNextSibling();
                }
            }
            groupNode = iterator.nextNode();
        }        
        
        return false;
    }
    
    /**
     * Decides whether two file paths name the same file after both pass through
     * Functions.changeFileStructure. Equal strings match. Two absolute paths that differ, or two
     * relative ones, do not match. For one of each, the relative path is made absolute against
     * basePath with findAbsolutePath and compared with the other.
     */
    private boolean compareFiles(String filePath1, String filePath2, String basePath) throws IOException {
        filePath1 = Functions.changeFileStructure(filePath1, '\\', Functions.getSeparator().charAt(0));
        filePath2 = Functions.changeFileStructure(filePath2, '\\', Functions.getSeparator().charAt(0));
        
        // Equal strings match whatever their kind, without touching the file system.
        if(filePath1.equals(filePath2)){
            return true;
        }
        
        // Only a mixed pair is resolved. Two differing strings of the same kind are treated as
        // different files.
        if(new File(filePath1).isAbsolute() && new File(filePath2).isAbsolute()){
            return false;
        }
        else if(!new File(filePath1).isAbsolute() && !new File(filePath2).isAbsolute()){
            return false;
        }
        else{
            // Whichever side is relative gets resolved. On a system using /, with base /p/proj,
            // the pair /p/src/a.c and ../src/a.c matches, because the relative one resolves to
            // /p/src/a.c.
            if(new File(filePath1).isAbsolute()){
                String absolute_path2 = findAbsolutePath(basePath, filePath2);
                if(absolute_path2.equals(filePath1)){
                    return true;
                }
            }
            else{
                String absolute_path1 = findAbsolutePath(basePath, filePath1);
                if(absolute_path1.equals(filePath2)){
                    return true;
                }
            }                
        }
        return false;
    }
    
    /**
     * Adds per-configuration data to a file element built in setFiles. If the first value list
     * starts with excluded, the file's excluded element gets the key's configuration name. When
     * the value has more than one list, a renamed copy of the template configuration is appended,
     * with CCIncludePath2 states from the third list and CCDefines states from the second. In that
     * case the value needs three lists.
     */
    private void setFileProperties(DocumentImpl doc1, Node file, Node node_config, Entry<String, Vector<Vector<String>>> entry2, Vector<String> configs) throws IOException {
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setFileProperties: In\r\n");
        int k = 0;
        boolean conf = false;
        Node file_node3 = file.getFirstChild();
        while (file_node3 != null) {
            String tagName = file_node3.getNodeName();
            String ex_config = null;
            // ex_config is the first string of the first list, or null when the value holds no
            // lists. Only the word excluded has an effect.
            if (!entry2.getValue().isEmpty() && entry2.getValue().elementAt(0).elementAt(0) != null) {
                ex_config = entry2.getValue().elementAt(0).elementAt(0);
            }
            if (ex_config!= null && (tagName.equals("excluded") && ex_config.equals("excluded"))) {
                // excludedValue copies the excluded element's first element child, the
                // configuration entry that names an excluded configuration.
                Node excludedValue = file_node3.getFirstChild().getNextSibling().cloneNode(true);
                // The configuration name comes from the key through Functions.getConfig, with
                // configs as the list of known names.
                String ss = Functions.getConfig(entry2.getKey(), configs);
                String config = ss;
                excludedValue.setTextContent(config);
                String valueName = file_node3.getFirstChild().getNextSibling().getNodeName();
                // The first match renames the existing configuration child, and conf keeps that
                // rename to one per file. Any further match appends a copy carrying the same name.
                if (valueName.equals("configuration") && !conf) {
                    file_node3.getFirstChild().getNextSibling().setTextContent(config);
                    conf = true;
                } else {
                    file_node3.appendChild(excludedValue);
                }
            }
            file_node3 = file_node3.getNextSibling();
        }
        // A value with a single list carries only the exclusion flag, so no configuration copy is
        // added.
        if (entry2.getValue().size() > 1) {
            // node_config is the template's last file configuration, already imported into doc1 by
            // setFiles. Each file gets its own deep copy.
            Node configClone = node_config.cloneNode(true);
            String configName = Functions.getConfig(entry2.getKey(), configs);
            Node settingsNode, setting, data, optionNode;
            String rootName = configClone.getNodeName();
            if (rootName.equals("configuration")) {

                String ch = configName;
                // The copy's first element child is its name, set to the configuration derived
                // from the key.
                configClone.getFirstChild().getNextSibling().setTextContent(ch);
                settingsNode = configClone.getFirstChild();
                while (settingsNode != null) {
                    String settingsTag = settingsNode.getNodeName();
                    if (settingsTag.equals("settings")) {
                        setting = settingsNode.getFirstChild();
                        String settingsName = setting.getNextSibling().getTextContent();
                        if (settingsName.equals("ICCARM")) {

                            while (setting != null) {
                                String childName = setting.getNodeName();
                                if (childName.equals("data")) {
                                    data = setting.getFirstChild();
                                    while (data != null) {
                                        // The last child of a data element has no next sibling, so
                                        // this check ends the option scan without reading past it.
                                        if (data.getNextSibling() != null) {
                                            String nextName = data.getNextSibling().getNodeName();
                                            if (nextName.equals("option")) {
                                                optionNode = data.getNextSibling().getFirstChild();
                                                String optionName = optionNode.getNextSibling().getTextContent();
                                                switch (optionName) {
                                                    case "CCIncludePath2":
                                                        //get the number of includes
                                                        NodeList children = data.getNextSibling().getChildNodes();
                                                        int childCount = children.getLength();
                                                        int len = childCount / 2;
                                                        // Grows CCIncludePath2 to one state per include in
                                                        // the third list. With 1 state and 3 includes, len
                                                        // is 2, so 3 - 2 + 1 = 2 states are appended.
                                                        if ((len - 1) < entry2.getValue().elementAt(2).size()) {
                                                            for (int i = 0; i < entry2.getValue().elementAt(2).size() - len + 1; i++) {
                                                                Node aNode = doc1.createElement("state");
                                                                data.getNextSibling().appendChild(aNode);
                                                            }
                                                        }
                                                        while (optionNode != null && k < entry2.getValue().elementAt(2).size()) {
                                                            String name = optionNode.getNodeName();
                                                            if (name.equals("state")) {
                                                                String includePath = entry2.getValue().elementAt(2).elementAt(k);
                                                                String includeValue = includePath;
                                                                optionNode.setTextContent(includeValue);
                                                                k++;
                                                            }
                                                            optionNode = optionNode.getNextSibling();
                                                        }
                                                        // k goes back to zero so the CCDefines case, which
                                                        // may come later in the same walk, starts from its
                                                        // first define.
                                                        k = 0;
                                                        break;
                                                    case "CCDefines":
                                                        //get the number of defines
                                                        children = data.getNextSibling().getChildNodes();
                                                        childCount = children.getLength();
                                                        len = childCount / 2;
                                                        // The same growth for CCDefines, sized by the second
                                                        // list.
                                                        if ((len - 1) < entry2.getValue().elementAt(1).size()) {
                                                            for (int i = 0; i < entry2.getValue().elementAt(1).size() - len + 1; i++) {
                                                                Node aNode = doc1.createElement("state");
                                                                data.getNextSibling().appendChild(aNode);
                                                            }
                                                        }
                                                        while (optionNode != null && k < entry2.getValue().elementAt(1).size()) {
                                                            String name = optionNode.getNodeName();
                                                            if (name.equals("state")) {
                                                                String includePath = entry2.getValue().elementAt(1).elementAt(k);
                                                                String includeValue = includePath;
                                                                optionNode.setTextContent(includeValue);
                                                                k++;
                                                            }
                                                            optionNode = optionNode.getNextSibling();
                                                        }
                                                        k = 0;
                                                        break;
                                                }
                                            }
                                        }
                                        data = data.getNextSibling();
                                    }
                                }
                                setting = setting.getNextSibling();
                            }
                            // Only the first settings block with the tested name is filled. This
                            // break leaves the walk over the copy's settings.
                            break;
                        }
                    }
                    settingsNode = settingsNode.getNextSibling();
                }
            }
            // The configuration copy goes at the end of the file element. If its name came out
            // empty, cleanGroupTargets later removes it as a placeholder.
            file.appendChild(configClone);
        }
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setFileProperties: Out\r\n");
    }

    /**
     * Builds the project's group tree from the group names in fileMap, cloning the template's last
     * group element for each new group. Names without a parent come first. Deeper names follow
     * level by level, each under the group whose full path matches its parent part. The first
     * group already in the project is the anchor: its parent receives the top-level groups, and
     * outside update mode the anchor itself is removed afterwards. Debugger files are skipped.
     */
    @Override
    public void setGroups(Map<String, Vector<Vector<String>>> fileMap, Vector<String> configs, String projectFile) throws IOException {
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setGroups: In\r\n");
        Vector<String> vect = new Vector<>();
        Vector<String> lst = new Vector<>();
        Vector<Vector<String>> def2 = new Vector<>();
        def2.add(vect);
        Node clon = null;
        Node node_config = null;
        // is_clone becomes true at the first project group found, so the sub-group imports below
        // are always deep.
        boolean is_clone = false;
        String ext = Functions.getExtension(projectFile);

        if (!ext.equals(".ewd")) {
            OutputStream out = null;
            // The template from ewp_ is read first. The project file is parsed afterwards with the
            // same parser.
            InputStream inputStream = new FileInputStream(ewp_);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource source = new InputSource(reader);
            source.setEncoding("UTF-8");
            try {
                // Collects each group name once into lst, then sorts it with sortGroups. Names
                // with fewer backslash-separated parts, the parents, then come before their
                // children.
                for (Entry<String, Vector<Vector<String>>> entry : fileMap.entrySet()) {
                    String gname = Functions.getGroupName(entry.getKey(), configs);
                    if (!Functions.isGroup(lst, gname)) {
                        lst.add(gname);
                    }
                }

                //Sort the list of groups
                lst = sortGroups(lst);

                DOMParser parser = new DOMParser();
                try {
                    parser.parse(source);
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }

                DocumentImpl doc = (DocumentImpl) parser
                        .getDocument();
                Node elt = doc.getDocumentElement();

                //take the last group node of the template and its configuration
                Node current, child;
                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator1 = (NodeIteratorImpl) doc.createNodeIterator(elt,
                        NodeFilter.SHOW_ELEMENT, allelements, true);
                current = iterator1.nextNode();
                while (current != null) {
                    String name = current.getNodeName();
                    if (name.equals("group")) {
                        // clon ends as a copy of the template's last group, and node_config as the
                        // last configuration child of any template group. Both stay owned by the
                        // template document until they are imported.
                        clon = current.cloneNode(true);
                        child = current.getFirstChild();
                        while (child != null) {
                            String ch = child.getNodeName();
                            if (ch.equals("configuration")) {
                                node_config = child.cloneNode(true);
                            }
                            child = child.getNextSibling();
                        }
                    }
                    current = iterator1.nextNode();
                }

                // Parsing the project with the same parser replaces the document it returns. The
                // template nodes cloned above keep their own document.
                InputStream inputStream2 = new FileInputStream(projectFile);
                Reader reader2 = new InputStreamReader(inputStream2, "UTF-8");
                InputSource source2 = new InputSource(reader2);
                source2.setEncoding("UTF-8");
                try {
                    parser.parse(source2);
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }

                DocumentImpl doc1 = (DocumentImpl) parser
                        .getDocument();
                Node elt1 = doc1.getDocumentElement();

                // done records the sub-groups already handled, so a name reached through more than
                // one path is created only once.
                Vector<String> done = new Vector<>();
                String tobedone = new String();

                AllNodes allelements1 = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1,
                        NodeFilter.SHOW_ELEMENT, allelements1, true);
                current = iterator.nextNode();
                while (current != null) {
                    String tagName = current.getNodeName();
                    // Only the first group in document order serves as the anchor. The break at
                    // the end of this block stops the walk after it.
                    if (tagName.equals("group")) {
                        Node parent = current.getParentNode();
                        if (!is_clone) {
                            is_clone = true;
                        }

                        String cur = parent.getNodeName();

                        Map<String, Vector<String>> rootGroupsMap = new HashMap<>();
                        for (int indice = 0; indice < lst.size(); indice++) {
                            // Names without a parent, per Functions.hasParent, are added only when
                            // the anchor sits directly under an element that is not a group.
                            if (!Functions.hasParent(lst.elementAt(indice)) && !cur.equals("group")) {
                                for (Entry<String, Vector<Vector<String>>> entry2 : fileMap.entrySet()) {
                                    if (!lst.isEmpty()) {
                                        String GN = Functions.getGroupName(entry2.getKey(), configs);
                                        String grElem = lst.elementAt(indice);
                                        if (grElem.equals(GN) && !Functions.hasParent(grElem)) {
                                            boolean grpexists = false;
                                            // In update mode a group already present on disk is
                                            // not created again, but it still becomes a root for
                                            // the level loop below.
                                            if (update) {
                                                grpexists = findEwarmGroup(lst.elementAt(indice), projectFile);
                                            }
                                            if (!grpexists) {

                                                Node newnode = clon.cloneNode(true);
                                                Node nameNode = newnode.getFirstChild();
                                                nameNode = nameNode.getNextSibling();
                                                nameNode.setTextContent(grElem);
                                                // setGroupProperties applies this fileMap entry's
                                                // exclusion and configuration data to the clone
                                                // before it is imported.
                                                setGroupProperties(doc1, newnode, node_config, entry2, configs);

                                                // newnode belongs to the template document, so
                                                // importNode copies it into doc1, which can then
                                                // append it.
                                                Node nodeimported = doc1.importNode(newnode, true);
                                                parent.appendChild(nodeimported);
                                            }
                                            // Removing the name shifts later names left. Setting
                                            // indice to -1 lets the loop increment restart the
                                            // scan at 0, and the break leaves the fileMap loop for
                                            // this name.
                                            lst.remove(indice);
                                            indice = -1;
                                            rootGroupsMap.put(grElem, null);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        Map<String, Vector<String>> rootGroupsMap_new = new HashMap<>();
                        int nbr_parents = 1;
                        // Each pass handles names with exactly nbr_parents ancestors, with
                        // rootGroupsMap holding the groups of the level above. Level one hangs
                        // under the roots, level two under level one, and so on until lst is
                        // empty.
                        while (!lst.isEmpty()) {
                            Vector<Integer> indexToRemove = new Vector<>();
                            for (int index = 0; index < lst.size(); index++) {
                                String childGr = lst.elementAt(index);
                                // If Functions.getAllParent returns A, B, C, lenth is 3. The name
                                // is then taken when nbr_parents is 2, and parent_ joins the first
                                // two elements as A\B.
                                Vector<String> allParents = Functions.getAllParent(childGr);
                                int lenth = allParents.size();
                                if (lenth - 1 == nbr_parents) {
                                    String parent_ = allParents.elementAt(0);
                                    for (int i = 1; i < nbr_parents; i++) {
                                        parent_ = parent_ + "\\" + allParents.elementAt(i);
                                    }

                                    // A name of this depth is removed from lst below even when no
                                    // known parent matches it. Such a name gets no group.
                                    for (String rootGr : rootGroupsMap.keySet()) {
                                        if (rootGr.equals(parent_)) {
                                            Vector<String> childs;
                                            if (rootGroupsMap.get(rootGr) == null) {
                                                childs = new Vector<>();
                                            } else {
                                                childs = rootGroupsMap.get(rootGr);
                                            }
                                            childs.add(childGr);
                                            rootGroupsMap.put(rootGr, childs);
                                        }
                                    }
                                    indexToRemove.add(index);
                                }
                            }

                            // indexToRemove is ascending, so each removal shifts the later indexes
                            // left by one. Indexes 1 and 3 are removed as 1 and then 3 - 1 = 2.
                            int indice = 0;
                            for (int k = 0; k < indexToRemove.size(); k++) {
                                lst.remove(indexToRemove.elementAt(k) - indice);
                                indice++;
                            }
                            AllNodes allelements2 = new AllNodes();
                            NodeIteratorImpl iterator2 = (NodeIteratorImpl) doc1.createNodeIterator(elt1,
                                    NodeFilter.SHOW_ELEMENT, allelements2, true);
                            Node child_ = iterator2.nextNode();

                            while (child_ != null) {
                                String grpnode = child_.getNodeName();
                                if (grpnode.equals("group")) {
                                    // grpname becomes the full path of this project group, built
                                    // by prefixing each enclosing group's name and a backslash.
                                    String grpname = child_.getFirstChild().getNextSibling().getTextContent();

                                    Node parentNode = child_.getParentNode();
                                    while (parentNode != null) {
                                        String parentNodeName = parentNode.getNodeName();
                                        if (parentNodeName.equals("group")) {
                                            String parentName = parentNode.getFirstChild().getNextSibling().getTextContent();
                                            grpname = parentName + "\\" + grpname;
                                        }
                                        parentNode = parentNode.getParentNode();
                                    }

                                    // Only groups recorded as parents for this level receive
                                    // children. The map value lists the child names that belong
                                    // under them.
                                    if (grpname != "" & rootGroupsMap.containsKey(grpname)) {
                                        Vector<String> childs = rootGroupsMap.get(grpname);
                                        if (childs != null) {
                                            for (int indice3 = 0; indice3 < childs.size(); indice3++) {
                                                String grFromList = childs.elementAt(indice3);
                                                // Every child becomes a parent key for the next
                                                // level, whether or not a node is created for it
                                                // now.
                                                rootGroupsMap_new.put(grFromList, null);
                                                Vector<String> allParents = Functions.getAllParent(grFromList);
                                                // grptree joins every element of
                                                // Functions.getAllParent's result except the last.
                                                // For A, B, C it is A\B, and the child is created
                                                // only under the group with that full path.
                                                String grptree = allParents.elementAt(0);
                                                for (int aa = 1; aa < allParents.size() - 1; aa++) {
                                                    grptree = grptree + "\\" + allParents.elementAt(aa);
                                                }
                                                if (grptree.equals(grpname)) {
                                                    tobedone = grFromList;
                                                    if (!done.contains(tobedone)) {
                                                        boolean grpexists = false;
                                                        if (update) {
                                                            grpexists = findEwarmGroup(tobedone, projectFile);
                                                        }
                                                        if (!grpexists) {
                                                            String groupName;
                                                            Vector<String> allparent = new Vector<>();
                                                            Node clone1 = clon.cloneNode(true);
                                                            Node nameNode = clone1.getFirstChild();
                                                            nameNode = nameNode.getNextSibling();
                                                            allparent = Functions.getAllParent(grFromList);
                                                            // The new group's own name is the last element, C in
                                                            // that example. Its place in the tree supplies the
                                                            // rest of the path.
                                                            groupName = allparent.lastElement();
                                                            nameNode.setTextContent(groupName);
                                                            // setSubGroupProperties applies every fileMap entry
                                                            // of this group. The root case applies only the
                                                            // single entry that matched.
                                                            setSubGroupProperties(doc1, clone1, node_config, fileMap, configs, tobedone);
                                                            // clone1 still belongs to the template document, so
                                                            // it is imported before being appended under the
                                                            // matching project group.
                                                            Node nodeimported = doc1.importNode(clone1, is_clone);
                                                            child_.appendChild(nodeimported);
                                                        }
                                                        done.add(tobedone);
                                                    }
                                                    done.add(grFromList);
                                                }

                                            }
                                        }
                                    }
                                }
                                child_ = iterator2.nextNode();
                            }
                            nbr_parents++;
                            // The children handled at this level become the parents for the next,
                            // and nbr_parents moves one level deeper.
                            rootGroupsMap = rootGroupsMap_new;
                            rootGroupsMap_new = new HashMap<>();
                        }
                        // Outside update mode the anchor group is removed once the new groups are
                        // in place. In update mode it stays.
                        if (!update) {
                            current.getParentNode().removeChild(current);
                        }
                        break;
                    }
                    current = iterator.nextNode();
                }
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(projectFile);
                DOMBuilder builder = new
                        DOMBuilder();
                Document jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);
            } catch (FileNotFoundException ex) {
                Logger.getLogger(IARGenerator.class
                        .getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class
                        .getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    if (out != null) out.close();
                } catch (IOException ex) {
                    Logger.getLogger(IARGenerator.class
                            .getName()).log(Level.SEVERE, null, ex);
                }
            }

        }
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setGroups: Out\r\n");
    }
    
    /**
     * Returns the names ordered by depth, counting the parts between backslashes: every one-part
     * name in its original order, then two-part names, and so on. For C, A\B, A it returns C, A,
     * A\B. The input vector is emptied as its names are moved out.
     */
    private Vector<String> sortGroups (Vector<String> listIn)
    {
        Vector<String> sortedList = new Vector<>();
        int length = 1;
        
        while(!listIn.isEmpty())
        {
            List<Integer> listofIndex = new ArrayList<>();
            String[] elts;
            int index = 0;
            for(String gr : listIn)
            {
                // The Java literal \\\\ is the regex for one literal backslash, the separator used
                // in group paths.
                elts = gr.split("\\\\");
                if(elts.length == length)
                {
                    listofIndex.add(index);
                    sortedList.add(gr);
                }
                index++;
            }
            
            // Removes every name placed so far. Names taken in earlier passes are already gone, so
            // only this pass's names actually leave listIn.
            for(String gr : sortedList)
            {
                listIn.remove(gr);
            }
            length++;
        }
        return sortedList;
    }

    /**
     * Reports whether the project file on disk holds a group whose full path equals group. The
     * full path is the group's name with each non-empty enclosing group name prepended and joined
     * by backslashes. Because it reads from disk, groups appended during the current setGroups
     * call are not found.
     */
    private boolean findEwarmGroup(String group, String projectFile) throws IOException {
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::findEwarmGroup: In\r\n");
        DOMParser parser = new DOMParser();
        InputStream inputStream = new FileInputStream(projectFile);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource source = new InputSource(reader);
        source.setEncoding("UTF-8");
        try {
            parser.parse(source);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser
                .getDocument();
        // The walk starts at the document's last child, which is the root element when nothing
        // follows it in the file.
        Node root = document.getLastChild();
        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root,
                NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current = iterator.nextNode();
        //traverse the doc with iterator
        while (current != null) {
            String grpnode = current.getNodeName();
            if (grpnode.equals("group")) {
                String grpname = current.getFirstChild().getNextSibling().getTextContent();
                String parent = "";
                Node node_parent = current.getParentNode();
                Node grp_parent = node_parent;
                while (grp_parent != null) {
                    String name1 = grp_parent.getNodeName();

                    if (name1.equals("group")) {
                        String curr_par = grp_parent.getFirstChild().getNextSibling().getTextContent();

                        // Enclosing groups with empty names are skipped, so a group inside an
                        // unnamed group gets the same path as one at top level.
                        if (!curr_par.equals("") && !parent.equals("")) {
                            parent = curr_par + "\\" + parent;

                        }
                        if (!curr_par.equals("") && parent.equals("")) {
                            parent = curr_par;
                        }

                    }
                    grp_parent = grp_parent.getParentNode();
                }
                if (!parent.equals("")) {
                    grpname = parent + "\\" + grpname;
                }
                if (grpname.equals(group)) {
                    //Generate debug information
                    Convertor.generateDebugInfoFile("IARGenerator::findEwarmGroup: Out\r\n");
                    return true;
                }
            }
            current = iterator.nextNode();
        }
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::findEwarmGroup: Out\r\n");
        return false;
    }

    /**
     * Fills a newly cloned sub-group from every fileMap entry whose key has an underscore and
     * whose group name equals grp. A first list starting with excluded writes the key's
     * configuration into the excluded element. More than one list appends a renamed copy of the
     * template configuration, whose CCIncludePath2 states take the second list. Each matching
     * entry appends its own configuration copy.
     */
    private void setSubGroupProperties(DocumentImpl doc1, Node clone1, Node node_config, Map<String, Vector<Vector<String>>> fileMap, Vector<String> configs, String grp) throws IOException {
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setSubGroupProperties: In\r\n");
        int k = 0;
        for (Entry<String, Vector<Vector<String>>> entry3 : fileMap.entrySet()) {
            boolean conf = false;
            // k and conf restart for every entry, so each configuration copy is filled from its
            // first include.
            k = 0;
            Node childNode = clone1.getFirstChild();
            if (Functions.hasUnderScore(entry3.getKey())) {
                if (Functions.getGroupName(entry3.getKey(), configs).equals(grp)) {
                    // A matching entry must have a first list with at least one element, which is
                    // compared with excluded.
                    if (entry3.getValue().elementAt(0).elementAt(0).equals("excluded")) {
                        while (childNode != null) {
                            String tagName = childNode.getNodeName();
                            if (tagName.equals("excluded")) {
                                Node excludedValue = childNode.getFirstChild().getNextSibling().cloneNode(true);
                                String ss = Functions.getConfig(entry3.getKey(), configs);
                                String config = ss;
                                excludedValue.setTextContent(config);
                                String confName = childNode.getFirstChild().getNextSibling().getNodeName();
                                if (confName.equals("configuration") && !conf) {
                                    childNode.getFirstChild().getNextSibling().setTextContent(config);
                                    conf = true;
                                } else {
                                    childNode.appendChild(excludedValue);
                                }
                            }
                            childNode = childNode.getNextSibling();
                        }
                    }
                    if (entry3.getValue().size() > 1) {
                        Node configClone = node_config.cloneNode(true);
                        String configName = Functions.getConfig(entry3.getKey(), configs);
                        Node settingsNode, setting, data, optionNode;
                        String rootName = configClone.getNodeName();
                        if (rootName.equals("configuration")) {
                            String ch = configName;
                            configClone.getFirstChild().getNextSibling().setTextContent(ch);
                            settingsNode = configClone.getFirstChild();
                            while (settingsNode != null) {
                                String settingsTag = settingsNode.getNodeName();
                                if (settingsTag.equals("settings")) {
                                    setting = settingsNode.getFirstChild();
                                    String settingsName = setting.getNextSibling().getTextContent();
                                    if (settingsName.equals("ICCARM")) {
                                        while (setting != null) {
                                            String childName = setting.getNodeName();
                                            if (childName.equals("data")) {
                                                data = setting.getFirstChild();
                                                while (data != null) {
                                                    String nextName = data.getNextSibling().getNodeName();
                                                    if (nextName.equals("option")) {
                                                        optionNode = data.getNextSibling().getFirstChild();
                                                        String optionName = optionNode.getNextSibling().getTextContent();
                                                        if (optionName.equals("CCIncludePath2")) {
                                                            //get the number of includes
                                                            NodeList children = data.getNextSibling().getChildNodes();
                                                            int childCount = children.getLength();
                                                            int len = childCount / 2;
                                                            // Here the includes come from the second list, and
                                                            // the count follows the same rule. With 2 states, 2
                                                            // includes need no growth, while 4 includes add 4 -
                                                            // 3 + 1 = 2 states.
                                                            if ((len - 1) < entry3.getValue().elementAt(1).size()) {
                                                                for (int i = 0; i < entry3.getValue().elementAt(1).size() - len + 1; i++) {
                                                                    // New states are created by the configuration copy's
                                                                    // owner, the template document. A node created by
                                                                    // doc1 could not be appended to that copy.
                                                                    Node aNode = configClone.getOwnerDocument().createElement("state");
                                                                    data.getNextSibling().appendChild(aNode);
                                                                }
                                                            }
                                                            while (optionNode != null && k < entry3.getValue().elementAt(1).size()) {
                                                                String name = optionNode.getNodeName();
                                                                if (name.equals("state")) {
                                                                    String includePath = entry3.getValue().elementAt(1).elementAt(k);
                                                                    String includeValue = includePath;
                                                                    optionNode.setTextContent(includeValue);
                                                                    k++;
                                                                }
                                                                optionNode = optionNode.getNextSibling();
                                                            }
                                                            break;
                                                        }
                                                    }
                                                    data = data.getNextSibling();
                                                }
                                            }
                                            setting = setting.getNextSibling();
                                        }
                                        break;
                                    }
                                }
                                settingsNode = settingsNode.getNextSibling();
                            }
                        }
                        // The copy is appended to the cloned group, which setGroups then imports
                        // into the project together with it.
                        clone1.appendChild(configClone);
                    }
                }
            }
        }
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setSubGroupProperties: Out\r\n");
    }

    /**
     * Applies one fileMap entry to a top-level group clone, and only when its key has an
     * underscore. A first list starting with excluded writes the key's configuration name into the
     * group's excluded element. More than one list appends a renamed template configuration copy
     * with CCIncludePath2 from the third list and CCDefines from the second, as setFileProperties
     * does for files.
     */
    private void setGroupProperties(DocumentImpl doc1, Node clone, Node node_config, Entry<String, Vector<Vector<String>>> entry2, Vector<String> configs) throws IOException {
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setGroupProperties: In\r\n");
        boolean conf = false;
        int k = 0;
        if (Functions.hasUnderScore(entry2.getKey())) {
            Node childNode = clone.getFirstChild();
            while (childNode != null) {
                String tagName = childNode.getNodeName();
                // Read for every child of the clone, so an underscore key needs a non-empty first
                // list.
                String ex_config = entry2.getValue().elementAt(0).elementAt(0);
                if (tagName.equals("excluded") && ex_config.equals("excluded")) {
                    Node excludedValue = childNode.getFirstChild().getNextSibling().cloneNode(true);
                    String ss = Functions.getConfig(entry2.getKey(), configs);
                    String config = ss;
                    excludedValue.setTextContent(config);
                    String valueName = childNode.getFirstChild().getNextSibling().getNodeName();
                    if (valueName.equals("configuration") && !conf) {
                        childNode.getFirstChild().getNextSibling().setTextContent(config);
                        conf = true;
                    } else {
                        childNode.appendChild(excludedValue);
                    }
                }
                childNode = childNode.getNextSibling();
            }
            if (entry2.getValue().size() > 1) {
                Node configClone = node_config.cloneNode(true);
                String configName = Functions.getConfig(entry2.getKey(), configs);
                Node settingsNode, setting, data, optionNode;
                String rootName = configClone.getNodeName();
                if (rootName.equals("configuration")) {
                    String ch = configName;
                    configClone.getFirstChild().getNextSibling().setTextContent(ch);
                    settingsNode = configClone.getFirstChild();
                    while (settingsNode != null) {
                        String settingsTag = settingsNode.getNodeName();
                        if (settingsTag.equals("settings")) {
                            setting = settingsNode.getFirstChild();
                            String settingsName = setting.getNextSibling().getTextContent();
                            if (settingsName.equals("ICCARM")) {
                                while (setting != null) {
                                    String childName = setting.getNodeName();
                                    if (childName.equals("data")) {
                                        data = setting.getFirstChild();
                                        while (data != null) {
                                            // The last child of data has no next sibling, so
                                            // nextName stays empty there and the walk ends
                                            // quietly.
                                            Node nextnode = data.getNextSibling();
                                            String nextName = "";
                                            if (nextnode != null) {
                                                nextName = nextnode.getNodeName();
                                            }
                                            if (nextName.equals("option")) {
                                                if (data.getNextSibling() != null) {
                                                    optionNode = data.getNextSibling().getFirstChild();
                                                    String optionName = optionNode.getNextSibling().getTextContent();
                                                    switch (optionName) {
                                                        case "CCIncludePath2":
                                                            //get the number of includes
                                                            NodeList children = data.getNextSibling().getChildNodes();
                                                            int childCount = children.getLength();
                                                            int len = childCount / 2;
                                                            if ((len - 1) < entry2.getValue().elementAt(2).size()) {
                                                                for (int i = 0; i < entry2.getValue().elementAt(2).size() - len + 1; i++) {
                                                                    // States are created by the copy's owner document,
                                                                    // the template, because a node created by doc1 could
                                                                    // not be appended to the copy.
                                                                    Node aNode = configClone.getOwnerDocument().createElement("state");
                                                                    data.getNextSibling().appendChild(aNode);
                                                                }
                                                            }
                                                            while (optionNode != null && k < entry2.getValue().elementAt(2).size()) {
                                                                String name = optionNode.getNodeName();
                                                                if (name.equals("state")) {
                                                                    String includePath = entry2.getValue().elementAt(2).elementAt(k);
                                                                    String includeValue = includePath;
                                                                    optionNode.setTextContent(includeValue);
                                                                    k++;
                                                                }
                                                                optionNode = optionNode.getNextSibling();
                                                            }
                                                            // k returns to zero so the CCDefines case starts at
                                                            // its first define.
                                                            k = 0;
                                                            break;
                                                        case "CCDefines":
                                                            //get the number of defines
                                                            children = data.getNextSibling().getChildNodes();
                                                            childCount = children.getLength();
                                                            len = childCount / 2;
                                                            if ((len - 1) < entry2.getValue().elementAt(1).size()) {
                                                                for (int i = 0; i < entry2.getValue().elementAt(1).size() - len + 1; i++) {
                                                                    Node aNode = configClone.getOwnerDocument().createElement("state");
                                                                    data.getNextSibling().appendChild(aNode);
                                                                }
                                                            }
                                                            while (optionNode != null && k < entry2.getValue().elementAt(1).size()) {
                                                                String name = optionNode.getNodeName();
                                                                if (name.equals("state")) {
                                                                    String includePath = entry2.getValue().elementAt(1).elementAt(k);
                                                                    String includeValue = includePath;
                                                                    optionNode.setTextContent(includeValue);
                                                                    k++;
                                                                }
                                                                optionNode = optionNode.getNextSibling();
                                                            }
                                                            k = 0;
                                                            break;
                                                    }
                                                }
                                            }
                                            data = data.getNextSibling();
                                        }
                                    }
                                    setting = setting.getNextSibling();
                                }
                                break;
                            }
                        }
                        settingsNode = settingsNode.getNextSibling();
                    }
                }
                // The group clone receives the configuration copy, and setGroups imports both into
                // the project.
                clone.appendChild(configClone);
            }
        }
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setGroupProperties: Out\r\n");
    }

    /**
     * Makes the project hold one project-level configuration per name in configNames. The first
     * configuration element is deep-copied once for each name after the first. The configurations
     * are then renamed in document order from the list. In update mode, names already on disk get
     * no copy and no rename.
     */
    @Override
    public void setConfigs(Vector<String> configNames, String projectFile) throws IOException {
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setConfigs: In\r\n");
        OutputStream out = null;
        InputStream inputStream = new FileInputStream(projectFile);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource source = new InputSource(reader);
        source.setEncoding("UTF-8");
        try {
            XMLOutputter outputter = new XMLOutputter();
            // confIt hands out names during the rename pass only, one per project-level
            // configuration visited.
            Iterator<String> confIt = configNames.iterator();
            DOMParser parser = new DOMParser();
            try {
                parser.parse(source);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }
            DocumentImpl doc1 = (DocumentImpl) parser.getDocument();
            Element elt1 = doc1.getDocumentElement();

            Iterator<String> it;
            Node clone = null, clon;
            String nodeName;
            
            AllNodes allelements = new AllNodes();
            NodeIteratorImpl iterator1 = (NodeIteratorImpl) doc1.createNodeIterator(elt1,
                    NodeFilter.SHOW_ELEMENT, allelements, true);
            Node current = iterator1.nextNode();
            while(current != null)
            {
                nodeName = current.getNodeName();
                if (nodeName.equals("configuration")) {
                    // The deep copy means every added configuration carries all settings of the
                    // first configuration in document order.
                    clone = current.cloneNode(true);
                    break;
                }
                current = iterator1.nextNode();
            }
            
            it = configNames.iterator();
            
            NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1,
                    NodeFilter.SHOW_ELEMENT, allelements, true);
            current = iterator.nextNode();
            while(current != null)
            {
                nodeName = current.getNodeName();
                if (nodeName.equals("project")) {
                    // For n names, n - 1 copies are appended as the last children of project,
                    // after everything it already holds.
                    if (configNames.size() > 1) {
                        for (int i = 0; i < configNames.size() - 1; i++) {
                            boolean confexists = false;
                            // In update mode, a name already present in the file on disk gets no
                            // copy. Copy i stands for name i + 1, the first name going to the
                            // existing configuration.
                            if (it.hasNext() && update) {
                                // it is never advanced, so the hasNext test only tells whether
                                // configNames is non-empty. The name checked is the one copy i
                                // will carry, the name at position i + 1.
                                String confname = configNames.elementAt(i + 1);
                                confexists = confExists(confname, projectFile);
                            }
                            if (!confexists) {
                                clon = clone.cloneNode(true);
                                current.appendChild(clon);
                            }
                        }
                    }
                    break;
                }
                current = iterator.nextNode();
            }
            // The rename pass walks the document again, so the copies appended above are renamed
            // after the existing configurations. For names Debug, Release and one existing
            // configuration, one copy is added; the existing configuration becomes Debug and the
            // copy Release.
            NodeIteratorImpl iterator2 = (NodeIteratorImpl) doc1.createNodeIterator(elt1,
                    NodeFilter.SHOW_ELEMENT, allelements, true);
            current = iterator2.nextNode();
            while(current != null)
            {
                Node parent = current.getParentNode();
                String parent_name = parent.getNodeName();
                String N = current.getNodeName();
                if (N.equals("configuration") && parent_name.equals("project")) {
                    Node dom3 = current.getFirstChild();
                    Node dom4 = dom3.getNextSibling();
                    String s4 = dom4.getNodeName();
                    // If there are more configurations than names, the extra configurations keep
                    // their names.
                    if (confIt.hasNext()) {
                        String name_ = confIt.next();
                        String val = name_;
                        boolean confexists = false;
                        // A name already on disk is taken from the list without being written, so
                        // the configuration at that position keeps its old name.
                        if (update) {
                            confexists = confExists(name_, projectFile);
                        }
                        if (dom4 != null && s4.equals("name") && !confexists) {
                            dom4.setTextContent(val);
                        }
                    }
                }
                current = iterator2.nextNode();
            }
            out = new FileOutputStream(projectFile);
            DOMBuilder builder = new
                    DOMBuilder();
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, out);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(IARGenerator.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(IARGenerator.class
                    .getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                out.close();
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class
                        .getName()).log(Level.SEVERE, null, ex);
            }
        }
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setConfigs: Out\r\n");
    }

    /**
     * Reports whether the project file on disk holds a configuration element, at any depth, whose
     * first element child is a name element with exactly this text. Configurations nested under
     * files or groups count as well.
     */
    private boolean confExists(String config, String projectFile) throws IOException {
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::confExists: In\r\n");
        DOMParser parser = new DOMParser();
        InputStream inputStream = new FileInputStream(projectFile);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource source = new InputSource(reader);
        source.setEncoding("UTF-8");
        try {
            parser.parse(source);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser
                .getDocument();
        Node root = document.getLastChild();
        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root,
                NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current = iterator.nextNode();
        //traverse the doc with iterator
        while (current != null) {
            String nodeName = current.getNodeName();
            if (nodeName.equals("configuration")) {
                Node dom3 = current.getFirstChild();
                Node dom4 = null;
                if (dom3 != null && dom3.getNextSibling() != null) {
                    dom4 = dom3.getNextSibling();
                }
                if (dom4 != null) {
                    String nameTag = dom4.getNodeName();
                    if (nameTag.equals("name")) {
                        String conf = dom4.getTextContent();
                        if (conf.equals(config)) {
                            Convertor.generateDebugInfoFile("IARGenerator::confExists: In\r\n");
                            return true;
                        }
                    }
                }
            }
            current = iterator.nextNode();
        }
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::confExists: In\r\n");
        return false;
    }

    /**
     * Points the workspace file's project entry at $WS_DIR$, a backslash and wsName, so wsName P
     * gives $WS_DIR$\P. This happens only outside update mode. When the first project entry
     * already holds a non-empty path, a copy keeping that old path is appended to the workspace,
     * and the first entry takes the new path.
     */
    @Override
    public void setWorkSpaceFile(String wsName, String wsFile) throws IOException {
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setWorkSpaceFile: In\r\n");
        if (!update) {
            OutputStream out = null;
            InputStream inputStream = new FileInputStream(wsFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource source = new InputSource(reader);
            source.setEncoding("UTF-8");
            try {
                DOMParser parser = new DOMParser();
                try {
                    parser.parse(source);
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }

                DocumentImpl doc1 = (DocumentImpl) parser
                        .getDocument();
                Node elt1 = doc1.getDocumentElement();

                Node current, child, member;
                String proj, path, content, childName;
                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator1 = (NodeIteratorImpl) doc1.createNodeIterator(elt1,
                        NodeFilter.SHOW_ELEMENT, allelements, true);
                current = iterator1.nextNode();
                while (current != null) {
                    proj = current.getNodeName();
                    // Only the first project element is edited. The break after its children ends
                    // the walk.
                    if (proj.equals("project")) {
                        child = current.getFirstChild();
                        while (child != null) {
                            path = child.getNodeName();
                            if (path.equals("path")) {
                                content = child.getTextContent();
                                if (!content.equals("")) {
                                    // The clone is taken before any change, so it keeps the old
                                    // non-empty path. It goes in as the last child of the project
                                    // element's parent.
                                    Node clone = current.cloneNode(true);
                                    member = current.getFirstChild();
                                    // Every path child of the original entry gets the new value,
                                    // not only the one that was tested.
                                    while (member != null) {
                                        childName = member.getNodeName();
                                        String wsPath = "$WS_DIR$" + "\\" + wsName;
                                        if (childName.equals("path")) {
                                            member.setTextContent(wsPath);
                                        }
                                        member = member.getNextSibling();
                                    }
                                    Node parent = current.getParentNode();
                                    parent.appendChild(clone);
                                    break;
                                }
                                // An empty path is filled in place, and no copy is made.
                                String wsPath = "$WS_DIR$" + "\\" + wsName;
                                child.setTextContent(wsPath);
                            }
                            child = child.getNextSibling();
                        }
                        break;
                    }
                    current = iterator1.nextNode();
                }
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(wsFile);
                DOMBuilder builder = new
                        DOMBuilder();
                Document jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);
            } catch (FileNotFoundException ex) {
                Logger.getLogger(IARGenerator.class
                        .getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class
                        .getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    out.close();
                } catch (IOException ex) {
                    Logger.getLogger(IARGenerator.class
                            .getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setWorkSpaceFile: Out\r\n");
    }

    /**
     * Rewrites startup entries in the project file and returns whether a startup file was found. A
     * .s file lying in one of the startupdir folders is moved to the fixed folder described below.
     * A .lsl file is replaced by the name Families.getStartupFile gives for deviceName. Groups
     * carrying one of three listed names are renamed.
     */
    @Override
    public boolean setStartupFile(String deviceName, String projectFile) throws IOException {
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setStartupFile: In\r\n");
        OutputStream out = null;
        boolean found = false;
        try {
            DOMParser parser = new DOMParser();
            InputStream inputStream = new FileInputStream(projectFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource source = new InputSource(reader);
            source.setEncoding("UTF-8");
            try {
                parser.parse(source);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }

            DocumentImpl doc1 = (DocumentImpl) parser
                    .getDocument();
            Node elt1 = doc1.getDocumentElement();

            Node current, child;
            String nodeName, tagName, fileName, extension;
            AllNodes allelements = new AllNodes();
            NodeIteratorImpl iterator1 = (NodeIteratorImpl) doc1.createNodeIterator(elt1,
                    NodeFilter.SHOW_ELEMENT, allelements, true);
            current = iterator1.nextNode();
            while (current != null) {
                nodeName = current.getNodeName();
                switch (nodeName) {
                    case "file":
                        child = current.getFirstChild();
                        // child starts on the file's first element, normally its name. The loop
                        // stops before the last child.
                        child = child.getNextSibling();
                        if (child != null) {
                            while (child.getNextSibling() != null) {
                                tagName = child.getNodeName();
                                if (tagName.equals("name")) {
                                    fileName = child.getTextContent();
                                    extension = Functions.getExtension(fileName);
                                    String f;
                                    switch (extension) {
                                        case ".s":
                                            // found is overwritten by each .s file, so the last .s
                                            // file decides, unless a later .lsl file sets it to
                                            // true. Its value does not depend on the folder test
                                            // below.
                                            found = Functions.isStandardStartupFile(fileName);
                                            String file1 = Functions.getFileName(fileName);
                                            String parent = Functions.getParent(Functions.getParent(fileName));
                                            // The new path is Functions.getParent applied twice to
                                            // the old path, followed by "/iar/" and the file name,
                                            // for a file in one of the startupdir folders only (as
                                            // in the other generators); any other startup file stays.
                                            if (Families.stringToVector(startupdir).contains(Functions.getFileName(Functions.getParent(fileName)))) {
                                                f = parent + Functions.getSeparator() + "iar" + Functions.getSeparator() + file1;
                                                child.setTextContent(f);
                                            }
                                            break;
                                        case ".lsl":
                                            // Every .lsl entry is replaced whatever its old name,
                                            // and found becomes true.
                                            String startup = Families.getStartupFile(deviceName, "EWARM", devicedb);
                                            child.setTextContent(startup);
                                            found = true;
                                            break;
                                    }
                                }
                                child = child.getNextSibling();
                            }
                        }
                        break;
                    case "group":
                        Node grp = current.getFirstChild();
                        while (grp != null) {
                            String grp_name = grp.getNodeName();
                            if (grp_name.equals("name")) {
                                String content = grp.getTextContent();
                                // A group carrying one of the three literal names is renamed to
                                // the fixed value below. Any other group name is kept.
                                if (content.equals("MDK-ARM") || content.equals("TrueSTUDIO") || content.equals("Ride")) {
                                    grp.setTextContent("EWARM");
                                }
                            }
                            grp = grp.getNextSibling();
                        }
                        break;
                    default:
                        break;
                }
                current = iterator1.nextNode();
            }
            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(projectFile);
            DOMBuilder builder = new
                    DOMBuilder();
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, out);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(IARGenerator.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(IARGenerator.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (XPathExpressionException ex) {
            Logger.getLogger(IARGenerator.class
                    .getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                out.close();
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class
                        .getName()).log(Level.SEVERE, null, ex);
            }
        }
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setStartupFile: Out\r\n");
        return found;
    }

    /**
     * Writes a core name into the GFPUCoreSlave and GBECoreSlave options of each configuration's
     * General block. The name is derived from the device through Families.getIARFamily,
     * Families.getCPUFamiy and Functions.getIARCPU. Nothing happens in update mode.
     */
    @Override
    public void setCPU(Map<String, String> cpuMap, String projectFile) throws IOException {
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setCPU: In\r\n");
        if (!isUpdate()) {
            OutputStream out = null;
            // Declared outside the loop. When a device yields no family, the name from the
            // previous entry is written again, and for the first entry that is null.
            String cpuName = null;
            InputStream inputStream = new FileInputStream(projectFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource source = new InputSource(reader);
            source.setEncoding("UTF-8");
            try {
                DOMParser parser = new DOMParser();
                try {
                    parser.parse(source);
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }

                DocumentImpl doc1 = (DocumentImpl) parser
                        .getDocument();
                Node elt1 = doc1.getDocumentElement();
                Node setting, data, optionNode, child, current, parent;
                String family, cpuFamily, parent_name, config, conf, settingsName, tagName, optionName, value;

                NodeIteratorImpl iterator;
                for (Entry<String, String> entry : cpuMap.entrySet()) {
                    family = Families.getIARFamily(entry.getValue(), devicedb);
                    if (family != null) {
                        cpuFamily = Families.getCPUFamiy(family, devicedb);
                        cpuName = Functions.getIARCPU(cpuFamily);
                    }
                    AllNodes allelements = new AllNodes();
                    iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1,
                            NodeFilter.SHOW_ELEMENT, allelements, true);
                    current = iterator.nextNode();
                    while (current != null) {

                        parent = current.getParentNode();
                        parent_name = parent.getNodeName();
                        config = current.getNodeName();
                        if (config.equals("configuration") && parent_name.equals("project")) {
                            Node confNode = current.getFirstChild();
                            conf = confNode.getNextSibling().getTextContent();
                            if (conf.equals(entry.getKey())) {
                                child = current.getFirstChild();
                                child = child.getNextSibling();
                                while (child.getNextSibling() != null) {
                                    tagName = child.getNodeName();
                                    if (tagName.equals("settings")) {
                                        setting = child.getFirstChild();
                                        settingsName = setting.getNextSibling().getTextContent();
                                        if (settingsName.equals("General")) {
                                            while (setting.getNextSibling() != null) {
                                                String childName = setting.getNextSibling().getNodeName();
                                                if (childName.equals("data")) {
                                                    data = setting.getNextSibling().getFirstChild();
                                                    while (data.getNextSibling() != null) {
                                                        String nextName = data.getNextSibling().getNodeName();
                                                        if (nextName.equals("option")) {
                                                            optionNode = data.getNextSibling().getFirstChild();
                                                            optionName = optionNode.getNextSibling().getTextContent();
                                                            switch (optionName) {
                                                                case "GFPUCoreSlave":
                                                                    Node core = optionNode;
                                                                    // Only the first state after the option name is
                                                                    // written; the break stops the walk there.
                                                                    while (core.getNextSibling() != null) {
                                                                        value = core.getNextSibling().getNodeName();
                                                                        if (value.equals("state")) {
                                                                            core.getNextSibling().setTextContent(cpuName);
                                                                            break;
                                                                        }
                                                                        core = core.getNextSibling();
                                                                    }
                                                                    break;
                                                                case "GBECoreSlave":
                                                                    core = optionNode;
                                                                    while (core.getNextSibling() != null) {
                                                                        value = core.getNextSibling().getNodeName();
                                                                        if (value.equals("state")) {
                                                                            core.getNextSibling().setTextContent(cpuName);
                                                                            break;
                                                                        }
                                                                        core = core.getNextSibling();
                                                                    }
                                                                    break;
                                                            }
                                                        }
                                                        data = data.getNextSibling();
                                                    }
                                                }

                                                setting = setting.getNextSibling();
                                            }
                                            break;
                                        }
                                    }

                                    child = child.getNextSibling();
                                }
                            }
                        }
                        current = iterator.nextNode();
                    }
                }
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(projectFile);
                DOMBuilder builder = new
                        DOMBuilder();
                Document jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);
            } catch (FileNotFoundException ex) {
                Logger.getLogger(IARGenerator.class
                        .getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class
                        .getName()).log(Level.SEVERE, null, ex);
            } catch (XPathExpressionException ex) {
                Logger.getLogger(IARGenerator.class
                        .getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    out.close();
                } catch (IOException ex) {
                    Logger.getLogger(IARGenerator.class
                            .getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setCPU: Out\r\n");
    }

    /**
     * Has no effect: neither the set nor the file is read or changed.
     */
    @Override
    public void setProjName(Vector<String> set, String file) {

    }

    /**
     * Removes what the template's placeholders leave in the groups: files and groups without a
     * name, per-file and per-group configurations whose name was never set, and empty excluded
     * entries (with their excluded element once it holds none).
     */
    @Override
    public void cleanGroupTargets(String file) throws IOException {
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::cleanGroupTargets: In\r\n");
        // Only .ewp project files hold groups, so other files return before being opened.
        if (!Functions.getExtension(file).equals(".ewp")) {
            return;
        }
        DOMParser parser = new DOMParser();
        try {
            // Unlike the other methods, an I/O error while opening or reading reaches the caller.
            // Only parse errors are printed.
            parser.parse(new InputSource(new InputStreamReader(new FileInputStream(file), "UTF-8")));
        } catch (SAXException e) {
            e.printStackTrace();
        }
        DocumentImpl doc1 = (DocumentImpl) parser.getDocument();
        Vector<Node> placeholders = new Vector<>();
        // getElementsByTagName returns live lists, so nodes are only collected here and removed
        // after both scans. This keeps the indexes stable while the lists are read.
        NodeList groups = doc1.getElementsByTagName("group");
        // Nested groups appear in this list too, and each is checked together with its own direct
        // children.
        for (int i = 0; i < groups.getLength(); i++) {
            Node group = groups.item(i);
            if (nameOf(group).isEmpty()) {
                placeholders.add(group);
            }
            for (Node child = group.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child.getNodeName().equals("configuration") && nameOf(child).isEmpty()) {
                    placeholders.add(child);
                }
                if (child.getNodeName().equals("file")) {
                    if (nameOf(child).isEmpty()) {
                        placeholders.add(child);
                    }
                    for (Node fchild = child.getFirstChild(); fchild != null; fchild = fchild.getNextSibling()) {
                        if (fchild.getNodeName().equals("configuration") && nameOf(fchild).isEmpty()) {
                            placeholders.add(fchild);
                        }
                    }
                }
            }
        }
        NodeList excluded = doc1.getElementsByTagName("excluded");
        for (int i = 0; i < excluded.getLength(); i++) {
            int names = 0;
            for (Node child = excluded.item(i).getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child.getNodeName().equals("configuration")) {
                    // A configuration name made only of whitespace counts as empty.
                    if (child.getTextContent().trim().isEmpty()) {
                        placeholders.add(child);
                    } else {
                        names++;
                    }
                }
            }
            // An excluded element left with no named configuration goes as well. Its empty
            // children were listed before it, so they are removed first.
            if (names == 0) {
                placeholders.add(excluded.item(i));
            }
        }
        for (Node node : placeholders) {
            // A node already detached from its parent is skipped.
            if (node.getParentNode() != null) {
                // The whitespace before it goes too, so elements and whitespace still alternate
                // for the walks that step over one text node.
                if (node.getPreviousSibling() != null && node.getPreviousSibling().getNodeType() == Node.TEXT_NODE) {
                    node.getParentNode().removeChild(node.getPreviousSibling());
                }
                node.getParentNode().removeChild(node);
            }
        }
        // try-with-resources closes the stream even when the output fails.
        try (OutputStream out = new FileOutputStream(file)) {
            new XMLOutputter().output(new DOMBuilder().build(doc1), out);
        }
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::cleanGroupTargets: Out\r\n");
    }

    /**
     * The text of the node's name child, or "" when it has none.
     */
    private static String nameOf(Node node) {
        // Only the first name child counts. Its text is trimmed, so a name of blanks reads as
        // empty.
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeName().equals("name")) {
                return child.getTextContent().trim();
            }
        }
        return "";
    }

    /**
     * Sets the ExePath, ObjPath and ListPath options of each named configuration's General block
     * to the configuration name followed by /Exe, /Obj or /List. A configuration named Debug gets
     * Debug/Exe, Debug/Obj and Debug/List.
     */
    @Override
    public void setOutPut(Vector<String> configs, String projectFile) throws IOException {
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setOutPut: In\r\n");
        OutputStream out = null;
        try {
            DOMParser parser = new DOMParser();
            InputStream inputStream = new FileInputStream(projectFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource source = new InputSource(reader);
            source.setEncoding("UTF-8");
            try {
                parser.parse(source);
            } catch (SAXException | IOException e) {

                e.printStackTrace();
            }

            DocumentImpl doc1 = (DocumentImpl) parser
                    .getDocument();
            Element elt1 = doc1.getDocumentElement();
            Node current, parent, confNode, child, setting, nodeopt, pathnode, pathstate;

            for (int i = 0; i < configs.size(); i++) {

                //traverse the doc with iterator
                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator1 = (NodeIteratorImpl) doc1.createNodeIterator(elt1,
                        NodeFilter.SHOW_ELEMENT, allelements, true);
                current = iterator1.nextNode();
                while (current != null) {
                    parent = current.getParentNode();
                    String parent_name = parent.getNodeName();
                    String config = current.getNodeName();
                    if (config.equals("configuration") && parent_name.equals("project")) {
                        confNode = current.getFirstChild();
                        String conf = confNode.getNextSibling().getTextContent();
                        if (conf.equals(configs.elementAt(i))) {
                            child = current.getFirstChild();
                            child = child.getNextSibling();
                            while (child.getNextSibling() != null) {
                                String tagName = child.getNextSibling().getNodeName();
                                if (tagName.equals("settings")) {
                                    setting = child.getNextSibling().getFirstChild();
                                    // The block's name element is checked by tag before its text
                                    // is compared.
                                    String nameTag = setting.getNextSibling().getNodeName();
                                    if (nameTag.equals("name")) {
                                        String setname = setting.getNextSibling().getTextContent();
                                        if (setname.equals("General")) {
                                            String nodename;
                                            String pth, val;
                                            for (Node nodedata1 = setting.getNextSibling(); nodedata1 != null; nodedata1 = nodedata1.getNextSibling()) {
                                                String data = nodedata1.getNodeName();
                                                if (data.equals("data")) {
                                                    for (nodeopt = nodedata1.getFirstChild(); nodeopt != null; nodeopt = nodeopt.getNextSibling()) {
                                                        String optname = nodeopt.getNodeName();
                                                        if (optname.equals("option")) {
                                                            for (pathnode = nodeopt.getFirstChild(); pathnode != null; pathnode = pathnode.getNextSibling()) {
                                                                // Every child of the option is tested by its text,
                                                                // whitespace included. Only the child whose text is
                                                                // one of the three path option names starts the
                                                                // state walk.
                                                                String optcontent = pathnode.getTextContent();
                                                                if (optcontent.equals("ExePath") || optcontent.equals("ObjPath") || optcontent.equals("ListPath")) {
                                                                    // Every state after the option name receives the
                                                                    // path, not only the first.
                                                                    for (pathstate = pathnode.getNextSibling(); pathstate != null; pathstate = pathstate.getNextSibling()) {
                                                                        nodename = pathstate.getNodeName();
                                                                        if (nodename.equals("state")) {
                                                                            pth = "";
                                                                            if (optcontent.equals("ExePath")) {
                                                                                pth = conf + "/Exe";
                                                                            }
                                                                            if (optcontent.equals("ObjPath")) {
                                                                                pth = conf + "/Obj";
                                                                            }
                                                                            if (optcontent.equals("ListPath")) {
                                                                                pth = conf + "/List";
                                                                            }

                                                                            val = pth;
                                                                            pathstate.setTextContent(val);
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
                                }

                                child = child.getNextSibling();
                            }
                        }
                    }
                    current = iterator1.nextNode();
                }
            }
            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(projectFile);
            DOMBuilder builder = new
                    DOMBuilder();
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, out);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(IARGenerator.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(IARGenerator.class
                    .getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                out.close();
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class
                        .getName()).log(Level.SEVERE, null, ex);
            }
        }
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setOutPut: Out\r\n");
    }

    /**
     * Does nothing with the file and always reports true.
     */
    @Override
    public boolean setRTOSFiles(String file) {
        return true;
    }

    /**
     * For each value in files, copies a startup file from a template folder under rep into rep
     * itself. With P for Functions.getParent of the value and N for its file name, the source is
     * rep, P, Source, Templates, a fixed folder and N, joined by the separator. The target is rep,
     * the separator and N. The map keys are not used to build either path.
     */
    @Override
    public void copyStarupFromCmsis(Map<String, String> files, String rep) throws IOException {
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setOutPut: In\r\n");
        String dest = rep;
        for (String configName : files.keySet()) {
            String file = files.get(configName);
            String filename = Functions.getFileName(file);
            String startupfile = dest + Functions.getSeparator() + Functions.getParent(file)
                    + Functions.getSeparator() + "Source" + Functions.getSeparator() + "Templates"
                    + Functions.getSeparator() + "iar" + Functions.getSeparator() + filename;
            String localstartup = dest + Functions.getSeparator() + filename;
            File f = new File(localstartup);
            FileInputStream in = null;
            FileOutputStream out = null;
            // A missing source skips the entry before the target is touched, so an existing local
            // copy survives.
            try {
                in = new FileInputStream(new File(startupfile));
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
                continue;
            }
            // The old local copy is deleted before the new one is written.
            f.delete();
            try {
                out = new FileOutputStream(new File(localstartup));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            int count;
            try {
                // Copies one byte per read call, until read returns -1 at the end of the source.
                while ((count = in.read()) != -1) {

                    try {
                        out.write(count);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setOutPut: Out\r\n");
    }

    /**
     * Copies a linker file into projectPath under its own name. The size lines of the stack and
     * heap symbols are replaced with the values from getHeap and getStack. Each map must hold at
     * least one entry, because the first entry's value is taken and next on an empty iterator
     * throws NoSuchElementException.
     */
    public void copyLinker(String linkerPath, String projectPath) throws IOException {
        //Generate debug information
        Convertor.generateDebugInfoFile("KeilGenerator::copyLinker: In\r\n");
        String heapSize = (String) ((Map.Entry) getHeap().entrySet().iterator().next()).getValue();
        String stackSize = (String) ((Map.Entry) getStack().entrySet().iterator().next()).getValue();

        String localLinker = projectPath + Functions.getSeparator() + Functions.getFileName(linkerPath);
        File localLinkerFile = new File(localLinker);
        // Any earlier copy is deleted before the new one is written.
        localLinkerFile.delete();

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(new File(linkerPath)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(new File(localLinker)));
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                if (stackSize != null) {
                    // A line holding define, symbol and the stack symbol name is replaced whole.
                    // With stack size S it becomes define symbol __ICFEDIT_size_cstack__ = S; and
                    // a null size leaves the line as read.
                    if (line.contains("define") && line.contains("symbol") && line.contains("__ICFEDIT_size_cstack__")) {
                        line = "define symbol __ICFEDIT_size_cstack__ = " + stackSize + ";";
                    }
                }
                if (heapSize != null) {
                    if (line.contains("define") && line.contains("symbol") && line.contains("__ICFEDIT_size_heap__")) {
                        line = "define symbol __ICFEDIT_size_heap__ = " + heapSize + ";";
                    }
                }
                // readLine strips each line's terminator, so every line is written with CR LF
                // whatever the source used.
                writer.write(line + "\r\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            reader.close();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //Generate debug information
        Convertor.generateDebugInfoFile("KeilGenerator::copyLinker: Out\r\n");
    }

    /**
     * Has no effect; the overload taking a map of linker values does this work.
     */
    @Override
    public void setLinkerPath(String value, String file) {

    }

    /**
     * Removes every file element whose name matches an entry of filestoremove, then deletes groups
     * left without named files. Each name loses its spaces and newlines and any leading $PROJ_DIR$
     * plus the character after it, then passes through Functions.changeFileStructure. removeFile
     * accepts exact matches and matches between a relative and an absolute form. Debugger files
     * are skipped.
     */
    @Override
    public void removeFiles(Vector<String> filestoremove, String projectFile) throws IOException {
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::removeFiles: In\r\n");
        String ext = Functions.getExtension(projectFile);
        String project_Dir = new File(projectFile).getParent();
        InputStream inputStream = new FileInputStream(projectFile);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource source = new InputSource(reader);
        source.setEncoding("UTF-8");
        if (!ext.equals(".ewd")) {
            OutputStream out = null;
            try {
                DOMParser parser = new DOMParser();
                try {
                    parser.parse(source);
                } catch (SAXException | IOException e) {

                    e.printStackTrace();
                }

                DocumentImpl doc1 = (DocumentImpl) parser
                        .getDocument();
                Node elt1 = doc1.getDocumentElement();

                //traverse the doc with iterator
                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1,
                        NodeFilter.SHOW_ELEMENT, allelements, true);
                Node current = iterator.nextNode();
                int grpfiles;
                int delfiles;
                while (current != null) {
                    // -1 marks an element that is not a group, so the empty-group test below never
                    // applies to it.
                    grpfiles = -1;
                    delfiles = -1;
                    Node groupnode = null;
                    Vector<Node> filenodes = new Vector();
                    String tagName = current.getNodeName();
                    if (tagName.equals("group")) {
                        grpfiles = 0;
                        delfiles = 0;
                        groupnode = current;
                        Node file_node = current.getFirstChild();
                        while (file_node != null) {
                            String file2 = file_node.getNodeName();

                            if (file2.equals("file")) {
                                Node file_node1 = file_node.getFirstChild();
                                while (file_node1 != null) {
                                    String file3 = file_node1.getNodeName();
                                    if (file3.equals("name")) {
                                        String file4 = file_node1.getTextContent();

                                        // replaceAll takes a regex, but a space and a newline have
                                        // no special meaning in one, so each is simply removed
                                        // everywhere in the name.
                                        file4 = file4.replaceAll(" ", "");
                                        file4 = file4.replaceAll("\n", "");
                                        if (file4.contains("$PROJ_DIR$")) {
                                            file4 = file4.substring(11, file4.length());
                                        }

                                        // grpfiles counts the group's named files. An empty name
                                        // is a placeholder and does not count.
                                        if (!file4.equals("")) {
                                            grpfiles++;
                                        }

                                        file4 = Functions.changeFileStructure(file4, '\\', Functions.getSeparator().charAt(0));

                                        if (removeFile(filestoremove, file4, project_Dir)) {
                                            delfiles++;
                                            filenodes.add(file_node);
                                        }

                                        break;
                                    }
                                    file_node1 = file_node1.getNextSibling();
                                }
                            }
                            file_node = file_node.getNextSibling();
                        }
                    }
                    // File nodes are removed only after the sibling walk, because getNextSibling
                    // on a node just removed returns null and would end the walk there.
                    if (!filenodes.isEmpty()) {
                        if (groupnode != null) {
                            for (int i = 0; i < filenodes.size(); i++) {
                                groupnode.removeChild(filenodes.elementAt(i));
                            }
                        }
                    }
                    // The group is checked for deletion only when every named file in it was
                    // removed. A group with no named files at all is kept.
                    if (grpfiles != 0 && grpfiles != -1 && grpfiles == delfiles) {
                        if (groupnode != null) {
                            deleteEmptyGroups(groupnode);
                        }
                    }
                    current = iterator.nextNode();
                }

                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(projectFile);
                DOMBuilder builder = new
                        DOMBuilder();
                Document jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);
            } catch (FileNotFoundException ex) {
                Logger.getLogger(IARGenerator.class
                        .getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class
                        .getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    out.close();
                } catch (IOException ex) {
                    Logger.getLogger(IARGenerator.class
                            .getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::removeFiles: Out\r\n");
    }

    /**
     * Tells whether projectFile, which here is a file path taken from the project, appears in
     * filestoremove. Exact string matches are checked first. Otherwise each entry is tried,
     * resolving the relative side of a relative and absolute pair against projDir. Two relative or
     * two absolute paths match only as equal strings.
     */
    private boolean removeFile(Vector<String> filestoremove, String projectFile, String projDir) throws IOException {
        if (filestoremove.contains(projectFile)) {
            return true;
        } else {
            String absolute_projectFile;
            String absolute_fileToRemove;
            for (String fileToremove : filestoremove) {
                //compare a relative path with an absolute one after resolving it against the project directory
                if (new File(projectFile).isAbsolute()) {
                    if (!new File(fileToremove).isAbsolute()) {
                        absolute_fileToRemove = findAbsolutePath(projDir, fileToremove);
                        if (absolute_fileToRemove.equals(projectFile)) {
                            return true;
                        }
                    }
                } else if (new File(fileToremove).isAbsolute()) {
                    absolute_projectFile = findAbsolutePath(projDir, projectFile);
                    if (absolute_projectFile.equals(fileToremove)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Resolves relativePath against base with getCanonicalPath, which removes . and .. parts and
     * may throw IOException. The result then passes through Functions.changeFileStructure and
     * loses every space. With base /p/proj and ../src/a.c, the canonical path is /p/src/a.c.
     */
    private String findAbsolutePath(String base, String relativePath) throws IOException {
        String absolutePath = null;
        File b = new File(base, relativePath);
        absolutePath = b.getCanonicalPath();
        absolutePath = Functions.changeFileStructure(absolutePath, '\\', Functions.getSeparator().charAt(0));
        absolutePath = absolutePath.replaceAll(" ", "");
        return absolutePath;
    }

    /**
     * In every project-level configuration's matching settings block, blanks the CCIncludePath2
     * states that name one of the given paths. The state element stays with empty text, so
     * setCIncludes can reuse it. The given paths and the state texts both lose spaces and newlines
     * before comparing. The state text also loses a leading $PROJ_DIR$ plus the character after
     * it.
     */
    @Override
    public void removeCincludes(Vector<String> cinctoremove, String projectFile) throws IOException {
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::removeCincludes: In\r\n");

        Vector<String> cinctoremove_transformed = new Vector();
        String projectDir = new File(projectFile).getParent();
        // Each path to remove loses its spaces and newlines, so it compares with state texts
        // cleaned the same way.
        for (String c_inc_to_remove : cinctoremove) {
            c_inc_to_remove = c_inc_to_remove.replaceAll(" ", "");
            c_inc_to_remove = c_inc_to_remove.replaceAll("\n", "");
            cinctoremove_transformed.add(c_inc_to_remove);
        }

        OutputStream out = null;
        InputStream inputStream = new FileInputStream(projectFile);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource source = new InputSource(reader);
        source.setEncoding("UTF-8");
        try {
            Map<String, Vector<Vector<String>>> fileMap = new HashMap<>();
            DOMParser parser = new DOMParser();
            try {
                parser.parse(source);
            } catch (SAXException | IOException e) {
                 e.printStackTrace();
             }
            DocumentImpl doc1 = (DocumentImpl) parser
                    .getDocument();
            Node elt1 = doc1.getDocumentElement();

            //traverse the doc with iterator
            Node setting, data, optionNode, current, child, parent;
            String parent_name, config, tagName;
            AllNodes allelements = new AllNodes();
            NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1,
                    NodeFilter.SHOW_ELEMENT, allelements, true);
            current = iterator.nextNode();
            while (current != null) {
                config = current.getNodeName();
                parent = current.getParentNode();
                parent_name = parent.getNodeName();
                // There is no configuration name filter here, so every project-level configuration
                // is cleaned.
                if (config.equals("configuration") && parent_name.equals("project")) {
                    child = current.getFirstChild();
                    child = child.getNextSibling();
                    while (child.getNextSibling() != null) {
                        tagName = child.getNextSibling().getNodeName();
                        if (tagName.equals("settings")) {
                            setting = child.getNextSibling().getFirstChild();
                            String settingsName = setting.getNextSibling().getTextContent();
                            if (settingsName.equals("ICCARM")) {
                                while (setting.getNextSibling() != null) {
                                    String childName = setting.getNextSibling().getNodeName();
                                    if (childName.equals("data")) {
                                        data = setting.getNextSibling().getFirstChild();
                                        String nextName, node_name, optionName;
                                        // data moves twice per pass, once at the top and once at
                                        // the bottom. With whitespace between elements, the top
                                        // step lands on an element and the bottom step on the
                                        // whitespace after it.
                                        while (data.getNextSibling() != null) {
                                            data = data.getNextSibling();
                                            nextName = data.getNodeName();
                                            if (nextName.equals("option")) {
                                                optionNode = data.getFirstChild();
                                                if (optionNode != null) {
                                                    // optionNode moves onto the option's name element,
                                                    // and the state walk below starts from it.
                                                    optionNode = optionNode.getNextSibling();
                                                }
                                                optionName = optionNode.getTextContent();
                                                if (optionName.equals("CCIncludePath2")) {
                                                    while (optionNode != null) {
                                                        node_name = optionNode.getNodeName();
                                                        if (node_name.equals("state")) {
                                                            String inc = optionNode.getTextContent();

                                                            inc = inc.replaceAll(" ", "");
                                                            inc = inc.replaceAll("\n", "");

                                                            if (inc.contains("$PROJ_DIR$")) {
                                                                inc = inc.substring(11, inc.length());
                                                            }

                                                            if (removeFile(cinctoremove_transformed, inc, projectDir)) {
                                                                // Only the value of the state's text node is
                                                                // cleared. The state element itself remains in
                                                                // place.
                                                                optionNode.getFirstChild().setNodeValue("");
                                                            }
                                                        }
                                                        optionNode = optionNode.getNextSibling();
                                                    }
                                                    // After the include option, the rest of this data
                                                    // element is skipped.
                                                    break;
                                                }
                                            }
                                            data = data.getNextSibling();
                                        }
                                    }
                                    setting = setting.getNextSibling();
                                }
                                break;
                            }
                        }
                        child = child.getNextSibling();
                    }
                }
                current = iterator.nextNode();
            }
            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(projectFile);
            DOMBuilder builder = new
                    DOMBuilder();
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, out);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(IARGenerator.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(IARGenerator.class
                    .getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                out.close();
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class
                        .getName()).log(Level.SEVERE, null, ex);
            }
        }
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::removeCincludes: Out\r\n");
    }

    /**
     * Stores the template project path that setGroups and setFiles parse to take their group, file
     * and configuration elements from. It must be set before either of them runs.
     */
    @Override
    public void setTchainTemplate(String file) {
        ewp_ = file;
    }

    /**
     * Removes the group when it no longer directly holds a named file or a sub-group that holds
     * one, then checks its parent group the same way. If group A holds only group B and B loses
     * its last file, B goes, then A has nothing left and goes too. Only one level of sub-groups is
     * inspected, so a sub-group holding only further groups counts as empty.
     */
    private void deleteEmptyGroups(Node group) throws IOException {
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::deleteEmptyGroups: In\r\n");
        Node parentnode;
        boolean fileexists = false;
        boolean groupexists = false;
        Node file_node = group.getFirstChild();
        while (file_node != null) {
            String file2 = file_node.getNodeName();
            if (file2.equals("file")) {
                Node file_node1 = file_node.getFirstChild();
                while (file_node1 != null) {
                    String file3 = file_node1.getNodeName();
                    if (file3.equals("name")) {
                        String fname = file_node1.getTextContent();
                        if (!fname.equals("")) {
                            fileexists = true;
                            break;
                        }
                    }
                    file_node1 = file_node1.getNextSibling();
                }
            }
            // A sub-group counts only when its name is non-empty and it directly lists a file with
            // a non-empty name.
            if (file2.equals("group")) {
                Node grp_node1 = file_node.getFirstChild();
                while (grp_node1 != null) {
                    String grpp = grp_node1.getNodeName();
                    if (grpp.equals("name")) {
                        String fgrpname = grp_node1.getTextContent();
                        Node filee_node = grp_node1.getNextSibling();
                        if (!fgrpname.equals("")) {
                            while (filee_node != null) {
                                String nodename = filee_node.getNodeName();
                                if (nodename.equals("file")) {
                                    Node name_node = filee_node.getFirstChild();
                                    while (name_node != null) {
                                        String name = name_node.getNodeName();
                                        if (name.equals("name")) {
                                            String fname2 = name_node.getTextContent();
                                            if (!fname2.equals("")) {
                                                groupexists = true;
                                                break;
                                            }
                                        }
                                        name_node = name_node.getNextSibling();
                                    }
                                    if (groupexists) {
                                        break;
                                    }
                                }
                                filee_node = filee_node.getNextSibling();
                            }
                        }
                    }
                    if (groupexists) {
                        break;
                    }
                    grp_node1 = grp_node1.getNextSibling();
                }
            }
            if (groupexists) {
                break;
            }
            file_node = file_node.getNextSibling();
        }
        if (!fileexists && !groupexists) {
            parentnode = group.getParentNode();
            if (parentnode != null) {
                String parentgrp = parentnode.getNodeName();
                // The group is detached before its parent is checked, so the parent's scan no
                // longer sees it.
                parentnode.removeChild(group);
                if (parentgrp.equals("group")) {
                    deleteEmptyGroups(parentnode);
                }
            }
        }
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::deleteEmptyGroups: Out\r\n");
    }

    /**
     * Writes the floating-point unit option of each configuration's General block from the
     * device's family data. fpuMap turns a precision name into a version and a state separated by
     * a space. Version 2 uses the FPU2 option and three pairs; other versions use FPU and two
     * pairs. Nothing is written for an entry whose fpu_exist is not 1.
     */
    @Override
    public void setFPU(Map<String, String> deviceMap, String projectFile, int toolchainVersion) throws IOException {
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setFPU: In\r\n");
        OutputStream out = null;
        // cpucore, fpu_exist and fpu_option live outside the loop. An entry whose family lookup
        // returns null reuses the previous entry's values, or these defaults for the first entry.
        String cpucore = "ARM Cortex-M4";
        int fpu_exist = 0;
        String fpuTag = "FPU";
        Map<String, String> fpuMap = new HashMap<>();
        fpuMap.put("None", "0 0");
        fpuMap.put("Single Precision", "3 5");
        if (toolchainVersion == 2) {
            fpuTag = "FPU2";
            fpuMap.clear();
            fpuMap.put("None", "0 5");
            fpuMap.put("Single Precision", "0 6");
            fpuMap.put("Double Precision", "0 7");
        }
        String fpu = fpuMap.get("None");
        String fpu_option = null;
        InputStream inputStream = new FileInputStream(projectFile);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource source = new InputSource(reader);
        source.setEncoding("UTF-8");
        try {
            DOMParser parser = new DOMParser();
            try {
                parser.parse(source);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }

            DocumentImpl doc1 = (DocumentImpl) parser
                    .getDocument();
            Node elt1 = doc1.getDocumentElement();

            Node current;
            String conf, settingsName, tagName, optionName, value;
            String fpu_version, fpu_state;

            nextEntry:
            for (Entry<String, String> entry : deviceMap.entrySet()) {
                Node setting, data, optionNode, child, parent;

                String family = Families.getIARFamily(entry.getValue(), devicedb);
                if (family != null) {
                    cpucore = Families.getCPUFamiy(family, devicedb);
                    fpu_exist = Families.FPU_exists(family, devicedb);
                    fpu_option = Families.getFPU(family, devicedb);
                }

                // For the core name tested here with a version other than 2, the Single Precision
                // pair is replaced in fpuMap itself. It stays replaced for the remaining entries.
                if (cpucore.equals("Cortex-M7") && toolchainVersion != 2) {
                    fpuMap.put("Single Precision", "4 9");
                }

                // The pair is chosen as follows. No option gives Single Precision. fpv5-d16 gives
                // Double Precision with version 2 and Single Precision otherwise. fpv5-sp-d16
                // gives Single Precision, and any other option gives None.
                if (fpu_exist == 1) {
                    if (fpu_option == null) {
                        fpu = fpuMap.get("Single Precision");
                    } else {
                        switch (fpu_option) {
                            case "fpv5-d16":
                                if (toolchainVersion != 2) {
                                    fpu = fpuMap.get("Single Precision");
                                } else {
                                    fpu = fpuMap.get("Double Precision");
                                }
                                break;
                            case "fpv5-sp-d16":
                                fpu = fpuMap.get("Single Precision");
                                break;
                            default:
                                fpu = fpuMap.get("None");
                                break;
                        }
                    }
                    //traverse the doc with iterator
                    AllNodes allelements = new AllNodes();
                    NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1,
                            NodeFilter.SHOW_ELEMENT, allelements, true);
                    current = iterator.nextNode();
                    while (current != null) {
                        parent = current.getParentNode();
                        String parent_name = parent.getNodeName();
                        String config = current.getNodeName();
                        if (config.equals("configuration") && parent_name.equals("project")) {
                            Node confNode = current.getFirstChild();
                            conf = confNode.getNextSibling().getTextContent();
                            if (conf.equals(entry.getKey())) {
                                child = current.getFirstChild();
                                child = child.getNextSibling();
                                while (child.getNextSibling() != null) {
                                    tagName = child.getNodeName();
                                    if (tagName.equals("settings")) {
                                        setting = child.getFirstChild();
                                        settingsName = setting.getNextSibling().getTextContent();
                                        if (settingsName.equals("General")) {
                                            while (setting.getNextSibling() != null) {
                                                String childName = setting.getNextSibling().getNodeName();
                                                if (childName.equals("data")) {
                                                    data = setting.getNextSibling().getFirstChild();
                                                    while (data.getNextSibling() != null) {
                                                        String nextName = data.getNextSibling().getNodeName();
                                                        if (nextName.equals("option")) {
                                                            optionNode = data.getNextSibling().getFirstChild();
                                                            optionName = optionNode.getNextSibling().getTextContent();
                                                            if (optionName.equals(fpuTag)) {
                                                                boolean state = false, version = false;
                                                                // The pair is split at the space, so "3 5" gives
                                                                // version 3 and state 5. These go into the version
                                                                // and state elements that follow the option name, in
                                                                // whichever order they appear.
                                                                fpu_version = fpu.split(" ")[0];
                                                                fpu_state = fpu.split(" ")[1];
                                                                Node core = optionNode;
                                                                while (core.getNextSibling() != null) {
                                                                    value = core.getNextSibling().getNodeName();
                                                                    if (value.equals("version")) {
                                                                        core.getNextSibling().setTextContent(fpu_version);
                                                                        version = true;
                                                                    } else if (value.equals("state")) {
                                                                        core.getNextSibling().setTextContent(fpu_state);
                                                                        state = true;
                                                                    }
                                                                    if (version & state) {
                                                                        break;
                                                                    }
                                                                    core = core.getNextSibling();
                                                                }
                                                                // Jumps to the next device entry after the first
                                                                // matching option, skipping the rest of this
                                                                // document walk.
                                                                continue nextEntry;
                                                            }
                                                        }

                                                        data = data.getNextSibling();
                                                    }
                                                }

                                                setting = setting.getNextSibling();
                                            }
                                            break;
                                        }

                                    }

                                    child = child.getNextSibling();
                                }
                            }
                        }
                        current = iterator.nextNode();
                    }
                }
            }
            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(projectFile);
            DOMBuilder builder = new
                    DOMBuilder();
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, out);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(IARGenerator.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(IARGenerator.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (XPathExpressionException ex) {
            Logger.getLogger(IARGenerator.class
                    .getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                out.close();
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class
                        .getName()).log(Level.SEVERE, null, ex);
            }
        }
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setFPU: Out\r\n");
    }

    /**
     * For debugger (.ewd) files only, sets the interface option of each configuration named in
     * confMap from debugProbeMap. JTAG writes 0 and SWD writes 1, matched regardless of case. Any
     * other or missing value leaves the option alone.
     */
    @Override
    public void setDebugOptions(Map<String, String> confMap, Map<String, String> debugProbeMap, String projectFile, int version, String config) throws IOException {
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setDebugOptions: In\r\n");
        String ext = Functions.getExtension(projectFile);
        OutputStream out = null;
        InputStream inputStream = new FileInputStream(projectFile);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource source = new InputSource(reader);
        source.setEncoding("UTF-8");
        if (ext.equals(".ewd")) {
            try {
                DOMParser parser = new DOMParser();
                try {
                    parser.parse(source);
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }

                DocumentImpl doc1 = (DocumentImpl) parser
                        .getDocument();
                Node elt = doc1.getDocumentElement();
                Node setting, data, optionNode, child, current, parentNode;
                String parentName, configuration, debugprobe, conf, nextName;
                String settingsName, tagName, optionName;
                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iter;
                for (Entry<String, String> entry : confMap.entrySet()) {
                    iter = (NodeIteratorImpl) doc1.createNodeIterator(elt,
                            NodeFilter.SHOW_ELEMENT, allelements, true);
                    current = iter.nextNode();
                    while (current != null) {
                        parentNode = current.getParentNode();
                        parentName = parentNode.getNodeName();
                        configuration = current.getNodeName();
                        if (configuration.equals("configuration") && parentName.equals("project")) {
                            Node confNode = current.getFirstChild();
                            conf = confNode.getNextSibling().getTextContent();
                            if (conf.equals(entry.getKey())) {
                                child = current.getFirstChild().getNextSibling();
                                while (child.getNextSibling() != null) {
                                    tagName = child.getNodeName();
                                    if (tagName.equals("settings")) {
                                        setting = child.getFirstChild();
                                        settingsName = setting.getNextSibling().getTextContent();
                                        if (settingsName.equals("STLINK_ID")) {
                                            while (setting.getNextSibling() != null) {
                                                String childName = setting.getNextSibling().getNodeName();
                                                if (childName.equals("data")) {
                                                    data = setting.getNextSibling().getFirstChild();
                                                    while (data.getNextSibling() != null) {
                                                        nextName = data.getNextSibling().getNodeName();
                                                        if (nextName.equals("option")) {
                                                            optionNode = data.getNextSibling().getFirstChild();
                                                            optionName = optionNode.getNextSibling().getTextContent();
                                                            if (optionName.equals("CCSTLinkInterfaceRadio") && debugProbeMap != null) {
                                                                String debugprobe_ = "";
                                                                // The probe is looked up by the configuration's name
                                                                // as found in the file. A missing entry gives an
                                                                // empty string, which the switch ignores.
                                                                if (debugProbeMap != null && debugProbeMap.get(conf) != null) {
                                                                    debugprobe_ = debugProbeMap.get(conf);
                                                                }
                                                                debugprobe = debugprobe_.toUpperCase();
                                                                // The two steps pass the option name and the
                                                                // whitespace after it, so valueNode is the first
                                                                // state.
                                                                optionNode = optionNode.getNextSibling();
                                                                optionNode = optionNode.getNextSibling();
                                                                Node valueNode = optionNode.getNextSibling();
                                                                switch (debugprobe) {
                                                                    case "JTAG":
                                                                        valueNode.setTextContent("0");
                                                                        break;
                                                                    case "SWD":
                                                                        valueNode.setTextContent("1");
                                                                        break;
                                                                    case "":
                                                                        break;
                                                                    default:
                                                                        break;
                                                                }
                                                                break;
                                                            }
                                                        }
                                                        data = data.getNextSibling();
                                                    }
                                                }
                                                setting = setting.getNextSibling();
                                            }
                                        }

                                    }

                                    child = child.getNextSibling();
                                }
                            }
                        }
                        current = iter.nextNode();
                    }
                }
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(projectFile);
                DOMBuilder builder = new
                        DOMBuilder();
                Document jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);
            } catch (FileNotFoundException ex) {
                Logger.getLogger(IARGenerator.class
                        .getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class
                        .getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    out.close();
                } catch (IOException ex) {
                    Logger.getLogger(IARGenerator.class
                            .getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setDebugOptions: Out\r\n");
    }

    /**
     * For debugger files with a non-empty clockMap, writes each configuration's clock value into
     * the CCCpuClockEdit option. The value is upper-cased and given a decimal part when it has
     * none, so 72 becomes 72.0 while 72.5 stays. An empty value leaves the option unchanged.
     */
    @Override
    public void setCpuClock(Map<String, String> confMap, Map<String, String> clockMap, String projectFile) throws IOException {
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setCpuClock: In\r\n");
        if (!clockMap.isEmpty()) {
            String ext = Functions.getExtension(projectFile);
            OutputStream out = null;
            InputStream inputStream = new FileInputStream(projectFile);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource source = new InputSource(reader);
            source.setEncoding("UTF-8");
            if (ext.equals(".ewd")) {
                try {
                    DOMParser parser = new DOMParser();
                    try {
                        parser.parse(source);
                    } catch (SAXException | IOException e) {
                        e.printStackTrace();
                    }

                    DocumentImpl doc1 = (DocumentImpl) parser
                            .getDocument();
                    Node elt = doc1.getDocumentElement();

                    String parentName, config, conf, tagName, settingsName, optionName, cpuclock, nextName, cpuclk, cpuClock = null;

                    AllNodes allelements = new AllNodes();
                    NodeIteratorImpl iter;
                    for (Entry<String, String> entry : confMap.entrySet()) {
                        Node setting, data, optionNode, child, currentn, parentNode;

                        iter = (NodeIteratorImpl) doc1.createNodeIterator(elt,
                                NodeFilter.SHOW_ELEMENT, allelements, true);
                        currentn = iter.nextNode();
                        while (currentn != null) {
                            parentNode = currentn.getParentNode();
                            parentName = parentNode.getNodeName();
                            config = currentn.getNodeName();
                            if (config.equals("configuration") && parentName.equals("project")) {
                                Node confNode = currentn.getFirstChild();
                                conf = confNode.getNextSibling().getTextContent();
                                if (conf.equals(entry.getKey())) {
                                    child = currentn.getFirstChild().getNextSibling();
                                    while (child.getNextSibling() != null) {
                                        tagName = child.getNodeName();
                                        if (tagName.equals("settings")) {
                                            setting = child.getFirstChild();
                                            settingsName = setting.getNextSibling().getTextContent();
                                            if (settingsName.equals("STLINK_ID")) {
                                                while (setting.getNextSibling() != null) {
                                                    String childName = setting.getNextSibling().getNodeName();
                                                    if (childName.equals("data")) {
                                                        data = setting.getNextSibling().getFirstChild();
                                                        while (data.getNextSibling() != null) {
                                                            nextName = data.getNextSibling().getNodeName();
                                                            if (nextName.equals("option")) {
                                                                optionNode = data.getNextSibling().getFirstChild();
                                                                optionName = optionNode.getNextSibling().getTextContent();
                                                                if (optionName.equals("CCCpuClockEdit") && clockMap != null) {
                                                                    // The clock is read by the configuration name found
                                                                    // in the file, so clockMap needs an entry for every
                                                                    // configuration named in confMap.
                                                                    cpuclk = clockMap.get(conf);
                                                                    cpuclock = cpuclk.toUpperCase();
                                                                    optionNode = optionNode.getNextSibling();
                                                                    optionNode = optionNode.getNextSibling();
                                                                    Node valueNode = optionNode.getNextSibling();
                                                                    if (!(cpuclock.equals("") || cpuclock.equals(null))) {
                                                                        cpuClock = cpuclock;
                                                                        if (!cpuClock.contains(".")) {
                                                                            cpuClock = cpuClock + ".0";
                                                                        }
                                                                        valueNode.setTextContent(cpuClock);
                                                                    }
                                                                    break;
                                                                }
                                                            }
                                                            data = data.getNextSibling();
                                                        }
                                                    }
                                                    setting = setting.getNextSibling();
                                                }
                                            }

                                        }
                                        child = child.getNextSibling();
                                    }
                                }
                            }
                            currentn = iter.nextNode();
                        }
                    }
                    XMLOutputter outputter = new XMLOutputter();
                    out = new FileOutputStream(projectFile);
                    DOMBuilder builder = new
                            DOMBuilder();
                    Document jdomDoc = builder.build(doc1);
                    outputter.output(jdomDoc, out);
                } catch (FileNotFoundException ex) {
                    Logger.getLogger(IARGenerator.class
                            .getName()).log(Level.SEVERE, null, ex);
                } catch (IOException ex) {
                    Logger.getLogger(IARGenerator.class
                            .getName()).log(Level.SEVERE, null, ex);
                } finally {
                    try {
                        out.close();
                    } catch (IOException ex) {
                        Logger.getLogger(IARGenerator.class
                                .getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setCpuClock: Out\r\n");
    }

    /**
     * For each configuration named in linkerValues, a value of 1 or 2 sets the IlinkIcfOverride
     * state to 1 and points IlinkIcfFile at one of icffiles. Value 2 selects the second element,
     * written as $PROJ_DIR$, the separator and that element's file name. Other values leave both
     * options unchanged.
     */
    @Override
    public void setLinkerPath(Map<String, String> linkerValues, String file, Vector<String> icffiles) throws IOException {
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setLinkerPath: In\r\n");
        OutputStream out = null;
        if (linkerValues != null && !linkerValues.isEmpty()) {
            InputStream inputStream = new FileInputStream(file);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource source = new InputSource(reader);
            source.setEncoding("UTF-8");
            try {
                DOMParser parser = new DOMParser();
                try {
                    parser.parse(source);
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }

                DocumentImpl doc1 = (DocumentImpl) parser
                        .getDocument();
                Node elt = doc1.getDocumentElement();

                Node current, optionNode;
                String parentName, config, conf, optionName, icf;
                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iter;
                for (Entry<String, String> entry : linkerValues.entrySet()) {
                    Node setting, data, child, parentNode;

                    iter = (NodeIteratorImpl) doc1.createNodeIterator(elt,
                            NodeFilter.SHOW_ELEMENT, allelements, true);
                    current = iter.nextNode();
                    while (current != null) {
                        parentNode = current.getParentNode();
                        parentName = parentNode.getNodeName();
                        config = current.getNodeName();
                        if (config.equals("configuration") && parentName.equals("project")) {
                            Node confNode = current.getFirstChild();
                            conf = confNode.getNextSibling().getTextContent();
                            if (conf.equals(entry.getKey())) {
                                child = current.getFirstChild().getNextSibling();
                                while (child.getNextSibling() != null) {
                                    String tagName = child.getNodeName();
                                    if (tagName.equals("settings")) {
                                        setting = child.getFirstChild();
                                        String settingsName = setting.getNextSibling().getTextContent();
                                        if (settingsName.equals("ILINK")) {
                                            while (setting.getNextSibling() != null) {
                                                String childName = setting.getNextSibling().getNodeName();
                                                if (childName.equals("data")) {
                                                    data = setting.getNextSibling().getFirstChild();
                                                    while (data.getNextSibling() != null) {
                                                        String nextName = data.getNextSibling().getNodeName();
                                                        if (nextName.equals("option")) {
                                                            optionNode = data.getNextSibling().getFirstChild();
                                                            optionName = optionNode.getNextSibling().getTextContent();
                                                            switch (optionName) {
                                                                case "IlinkIcfOverride":
                                                                    optionNode = optionNode.getNextSibling();
                                                                    optionNode = optionNode.getNextSibling();
                                                                    Node valueNode = optionNode.getNextSibling();
                                                                    if (entry.getValue().equals("1") || entry.getValue().equals("2")) {
                                                                        valueNode.setTextContent("1");
                                                                    }
                                                                    break;
                                                                case "IlinkIcfFile":
                                                                    optionNode = optionNode.getNextSibling();
                                                                    optionNode = optionNode.getNextSibling();
                                                                    valueNode = optionNode.getNextSibling();
                                                                    if (entry.getValue().equals("1") || entry.getValue().equals("2")) {
                                                                        int icfindex = Integer.parseInt(entry.getValue());
                                                                        // icfindex is 1 or 2 here. A list shorter than the
                                                                        // index leaves the file option as it was, while the
                                                                        // override is still set.
                                                                        if (icffiles.size() >= icfindex) {
                                                                            icf = "$PROJ_DIR$" + Functions.getSeparator() + Functions.getFileName(icffiles.elementAt(icfindex - 1));
                                                                            valueNode.setTextContent(icf);
                                                                        }
                                                                    }
                                                                    break;
                                                            }
                                                        }
                                                        data = data.getNextSibling();
                                                    }
                                                }

                                                setting = setting.getNextSibling();
                                            }
                                        }

                                    }

                                    child = child.getNextSibling();
                                }
                            }
                        }
                        current = iter.nextNode();
                    }
                }
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(file);
                DOMBuilder builder = new
                        DOMBuilder();
                Document jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);
            } catch (FileNotFoundException ex) {
                Logger.getLogger(IARGenerator.class
                        .getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class
                        .getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    out.close();
                } catch (IOException ex) {
                    Logger.getLogger(IARGenerator.class
                            .getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setDeviceType: Out\r\n");
    }

    /**
     * Sets the OGUseCmsis state of each named configuration's General block. It becomes 0 for a
     * value of exactly No and 1 for anything else, including no or an empty string.
     */
    @Override
    public void setUseCmsis(String projfile, Map<String, String> cmsismapvals) throws IOException {
        Convertor.generateDebugInfoFile("IARGenerator::setUseCmsis: In\r\n");
        OutputStream out = null;
        InputStream inputStream = new FileInputStream(projfile);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource source = new InputSource(reader);
        source.setEncoding("UTF-8");

        try {
            DOMParser parser = new DOMParser();
            try {
                parser.parse(source);
            } catch (SAXException | IOException e) {

                e.printStackTrace();
            }
            DocumentImpl doc1 = (DocumentImpl) parser.getDocument();
            Node elt = doc1.getDocumentElement();
            Node setting, data, optionNode, optionConf, child, current, parent;

            AllNodes allelements = new AllNodes();
            NodeIteratorImpl iter;
            String parentName, config, conf;
            for (Entry<String, String> entry : cmsismapvals.entrySet()) {
                iter = (NodeIteratorImpl) doc1.createNodeIterator(elt,
                        NodeFilter.SHOW_ELEMENT, allelements, true);
                current = iter.nextNode();
                while (current != null) {
                    parent = current.getParentNode();
                    parentName = parent.getNodeName();
                    config = current.getNodeName();
                    if (config.equals("configuration") && parentName.equals("project")) {
                        Node confNode = current.getFirstChild();
                        conf = confNode.getNextSibling().getTextContent();
                        if (conf.equals(entry.getKey())) {
                            child = current.getFirstChild().getNextSibling();
                            String tagName;
                            String settingsName;
                            while (child.getNextSibling() != null) {
                                tagName = child.getNodeName();
                                if (tagName.equals("settings")) {
                                    setting = child.getFirstChild();
                                    settingsName = setting.getNextSibling().getTextContent();
                                    if (settingsName.equals("General")) {
                                        while (setting.getNextSibling() != null) {
                                            String childName = setting.getNextSibling().getNodeName();
                                            if (childName.equals("data")) {
                                                data = setting.getNextSibling().getFirstChild();
                                                while (data.getNextSibling() != null) {
                                                    String nextName = data.getNextSibling().getNodeName();
                                                    if (nextName.equals("option")) {
                                                        optionNode = data.getNextSibling().getFirstChild();
                                                        String optionsName = optionNode.getNextSibling().getTextContent();
                                                        if (optionsName.equals("OGUseCmsis")) {
                                                            optionConf = optionNode.getNextSibling();
                                                            optionConf = optionConf.getNextSibling();
                                                            Node valueNode = optionConf.getNextSibling();
                                                            String cmsisValue = "1";
                                                            if (entry.getValue().equals("No")) {
                                                                cmsisValue = "0";
                                                            }
                                                            valueNode.setTextContent(cmsisValue);
                                                            break;
                                                        }
                                                    }
                                                    data = data.getNextSibling();
                                                }
                                            }

                                            setting = setting.getNextSibling();
                                        }
                                    }
                                }

                                child = child.getNextSibling();
                            }
                        }
                    }
                    current = iter.nextNode();
                }
            }

            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(projfile);
            DOMBuilder builder = new
                    DOMBuilder();
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, out);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(IARGenerator.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(IARGenerator.class
                    .getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                out.close();
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class
                        .getName()).log(Level.SEVERE, null, ex);
            }
        }
        //Generate debug information
        Convertor.generateDebugInfoFile("IARGenerator::setUseCmsis: Out\r\n");
    }
    
}
