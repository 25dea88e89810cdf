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
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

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
 * Generator for Keil projects. This class overrides the methods of the
 * Generator class with behaviour specific to the Keil toolchain.
 *
 */
public class KeilGenerator extends Generator {

    /**
     * Path of the template file that setDllOption parses on each call. That file must hold Family
     * elements, each with a name child compared against the first seven characters of a target's
     * Device text and a DllOption child whose eight fields are copied into the project. In this
     * class only setDllOptionDB assigns it.
     */
    private String dllOptionDB = "";

    /**
     * Sets the device of each configuration.
     *
     * @param deviceName device per configuration
     * @param projectname path of the Keil project file
     *
     */
    @Override
    public void setDeviceType(Map<String, String> deviceName, String projectname) throws IOException {

        // Opens the debug trace for this method. Most methods in this class bracket their work
        // with an In and an Out marker through Convertor.generateDebugInfoFile, so the trace shows
        // which project edits ran and in what order.
        Convertor.generateDebugInfoFile("KeilGenerator::setDeviceType: In\r\n");
        OutputStream out = null;
        InputStream inputStream = new FileInputStream(projectname);
        // The reader fixes the decoding to UTF-8, so the parser receives characters and the
        // encoding named in the file's own XML declaration does not choose how the bytes are
        // decoded.
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");
        try {
            DOMParser parser = new DOMParser();
            try {
                // Both external entity features are switched off before parsing, so entity
                // references inside the project file are not resolved from other files or
                // locations; the same two settings come before each parse in this class.
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }
            DocumentImpl document = (DocumentImpl) parser.getDocument();
            Node root = document.getDocumentElement();
            AllNodes allelements = new AllNodes();
            //Iterate over Targetname tags
            for (Map.Entry<String, String> entry : deviceName.entrySet()) {
                NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
                Node current = iterator.nextNode();
                while (current != null) {
                    String name = current.getNodeName();
                    // A target is selected only when the whole TargetName text equals the key
                    // exactly, including case and any surrounding whitespace.
                    if (name.equals("TargetName")) {
                        String content = current.getTextContent();
                        if (content.equals(entry.getKey())) {
                            //Getting next sibling
                            Node Sibling = current.getNextSibling();
                            // The walk covers the siblings that follow TargetName inside the same
                            // Target and stops before the last one; in an indented file that last
                            // one is the whitespace text before the closing tag, so every element
                            // sibling is still examined.
                            while (Sibling.getNextSibling() != null) {
                                String TrgetOption = Sibling.getNodeName();
                                if (TrgetOption.equals("TargetOption")) {
                                    Node node = Sibling.getFirstChild();
                                    // From here down the loops test the sibling ahead of node
                                    // rather than node itself: node starts on the leading
                                    // whitespace text of TargetOption, and the element after it is
                                    // the one compared. When a match is found, node is moved onto
                                    // that element before descending into its children.
                                    while (node.getNextSibling() != null) {
                                        String common_opt = node.getNextSibling().getNodeName();
                                        if (common_opt.equals("TargetCommonOption")) {
                                            node = node.getNextSibling();
                                            node = node.getFirstChild();
                                            while (node.getNextSibling() != null) {
                                                String device = node.getNextSibling().getNodeName();
                                                if (device.equals("Device")) {
                                                    String pn = "";
                                                    // A non-empty value is written as given only when
                                                    // the fromsettings flag inherited from Generator is
                                                    // set; otherwise, and for an empty value even with
                                                    // the flag set, the value is mapped through
                                                    // Families.getKeilFamily using devicedb.
                                                    if (fromsettings && !entry.getValue().equals("")) {
                                                        pn = entry.getValue();
                                                    } else {
                                                        pn = Families.getKeilFamily(entry.getValue(), devicedb);
                                                    }

                                                    // Device is the sibling one ahead of node;
                                                    // setTextContent replaces its whole content, so any
                                                    // previous device string is discarded.
                                                    node.getNextSibling().setTextContent(pn);
                                                    // Families.mcu is static and keeps only the value
                                                    // written for the last entry in map iteration order;
                                                    // setCPU reads it when an execution region calls for
                                                    // the MemITCM lookup, so a setDeviceType run
                                                    // beforehand decides which device that lookup uses.
                                                    Families.mcu = pn;
                                                    // The two breaks stop at the first Device and the
                                                    // first TargetCommonOption, but the outer sibling
                                                    // walk continues, so a later TargetOption in the
                                                    // same target would be edited as well.
                                                    break;
                                                }
                                                node = node.getNextSibling();
                                            }
                                            break;
                                        }
                                        node = node.getNextSibling();
                                    }
                                }
                                Sibling = Sibling.getNextSibling();
                            }
                        }
                    }
                    current = iterator.nextNode();
                }
            }
            // The edited DOM is converted to a JDOM document and written over the same path. The
            // no-argument XMLOutputter uses JDOM's raw format, which writes whitespace text nodes
            // as they are, so the indentation that the sibling walks depend on is still present
            // when the next method re-reads the file.
            XMLOutputter xmlOutput = new XMLOutputter();
            // Opening the FileOutputStream truncates the project file; this happens only after all
            // entries have been applied to the document in memory.
            out = new FileOutputStream(projectname);
            DOMBuilder build = new DOMBuilder();
            Document document2 = build.build(document);
            xmlOutput.output(document2, out);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                out.close();
            } catch (IOException ex) {
                Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        Convertor.generateDebugInfoFile("KeilGenerator::setDeviceType: Out\r\n");
    }

    /**
     * Duplicates the target for every configuration and sets the target names.
     *
     * @param config configuration names
     * @param projectname path of the Keil project file
     * @throws IOException
     */
    @Override
    public void setConfigs(Vector<String> config, String projectname) throws IOException {

        Convertor.generateDebugInfoFile("KeilGenerator::setConfigs: In\r\n");
        OutputStream out = null;
        InputStream inputStream = new FileInputStream(projectname);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");
        try {
            int i = 0;
            DOMParser parser = new DOMParser();
            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }
            DocumentImpl document = (DocumentImpl) parser.getDocument();
            Node root = document.getDocumentElement();
            Node clon = null;
            AllNodes allelements = new AllNodes();
            // The first walk only looks for the first Target and keeps a deep clone of it. Cloning
            // before anything is appended means every copy is made from the original target with
            // all its options, not from a copy already renamed.
            NodeIteratorImpl iterator1 = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
            Node current = iterator1.nextNode();
            while (current != null) {
                String name = current.getNodeName();
                if (name.equals("Target")) {
                    // clon stays null when the file holds no Target, so at least one Target is
                    // needed whenever more than one name is passed outside update mode.
                    clon = current.cloneNode(true);
                    break;
                }
                current = iterator1.nextNode();
            }
            AllNodes allelements1 = new AllNodes();
            // A second iterator is created because the first one stopped inside the document at
            // the Target it found.
            NodeIteratorImpl iterator2 = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements1, true);
            Node current1 = iterator2.nextNode();
            while (current1 != null) {
                String name = current1.getNodeName();
                if (name.equals("Targets") || name.equals("ProjectOpt")) {
                    if (config.size() > 1 && !update) {
                        // n configurations need n-1 copies; for [Debug, Release] one copy is
                        // appended. The copies go into whichever comes first in document order:
                        // the first element named Targets or the first named ProjectOpt. Nothing
                        // is appended for zero or one name, nor in an update, which keeps the
                        // targets the project has.
                        for (int index = 0; index < config.size() - 1; index++) {
                            // Each copy is a fresh clone of clon; appending the same node object
                            // more than once would only move it, leaving a single extra target.
                            Node clon3 = clon.cloneNode(true);
                            current1.appendChild(clon3);
                        }
                    }
                    break;
                }
                current1 = iterator2.nextNode();
            }
            AllNodes allelements2 = new AllNodes();
            // The renaming walk runs after the copies have been appended, so TargetName elements
            // inside the appended targets are reached in the same document-order pass as the
            // original one.
            NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements2, true);
            Node current2 = iterator.nextNode();
            String content;
            while (current2 != null) {
                String nodeName = current2.getNodeName();
                // Every element named TargetName counts, wherever it sits, and i advances once per
                // such element, so the i-th TargetName in document order receives the i-th
                // configuration name.
                if (nodeName.equals("TargetName")) {
                    content = null;
                    // A TargetName beyond the list's size gets null, and setTextContent(null)
                    // removes its text. Example: names [Debug, Release] with three TargetName
                    // elements in the file give Debug, Release and an empty third name; in an
                    // update with one name and two targets, the second target's name is cleared.
                    if (i < config.size()) {
                        content = config.elementAt(i);
                    }
                    current2.setTextContent(content);
                    i++;
                }
                current2 = iterator.nextNode();
            }
            // The renamed document replaces the file; every later per-configuration method finds
            // its target by the TargetName text written here.
            XMLOutputter xmlOutput = new XMLOutputter();
            out = new FileOutputStream(projectname);
            DOMBuilder build = new DOMBuilder();
            Document document2 = build.build(document);
            xmlOutput.output(document2, out);
            document.abort();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                out.close();
            } catch (IOException ex) {
                Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        Convertor.generateDebugInfoFile("KeilGenerator::setConfigs: Out\r\n");
    }

    /**
     * Sets the C include paths of each configuration.
     *
     * @param C_includes include paths per configuration
     * @param file path of the Keil project file
     */
    @Override
    public void setCIncludes(Map<String, Vector<String>> C_includes, String file) throws IOException {

        Convertor.generateDebugInfoFile("KeilGenerator::setCIncludes: In\r\n");
        OutputStream out = null;
        InputStream inputStream = new FileInputStream(file);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");
        try {
            DOMParser parser = new DOMParser();
            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }
            DocumentImpl document = (DocumentImpl) parser.getDocument();
            Node root = document.getDocumentElement();
            //Iterate over config files
            for (Map.Entry<String, Vector<String>> entryIncludeConfigs : C_includes.entrySet()) {
                AllNodes allelements3 = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements3, true);
                for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                    String nodeName = current.getNodeName();
                    if (nodeName.equals("TargetName")) {
                        String content = current.getTextContent();
                        if (content.equals(entryIncludeConfigs.getKey())) {
                            //Getting next sibling
                            Node Option = current.getNextSibling();
                            // Every sibling after TargetName up to the last is checked, so each
                            // TargetOption inside the matched target is edited.
                            while (Option.getNextSibling() != null) {
                                String Trg = Option.getNodeName();
                                if (Trg.equals("TargetOption")) {
                                    //To Find TargetArmAds==>Cads==>VariousControls
                                    Node node1 = Option.getFirstChild();
                                    // Unlike setDeviceType, these loops test the current node's
                                    // own name, starting from the first child; that first child is
                                    // normally whitespace text, which simply fails the name
                                    // comparisons.
                                    while (node1.getNextSibling() != null) {
                                        String s4 = node1.getNodeName();
                                        if (s4.equals("TargetArmAds")) {
                                            Node ArmAds = node1.getFirstChild();
                                            while (ArmAds.getNextSibling() != null) {
                                                String ads = ArmAds.getNodeName();
                                                if (ads.equals("Cads")) {
                                                    Node cads = ArmAds.getFirstChild();
                                                    // A Cads element with no children at all is skipped
                                                    // here.
                                                    if (cads != null) {
                                                        while (cads.getNextSibling() != null) {
                                                            String name = cads.getNodeName();
                                                            if (name.equals("VariousControls")) {
                                                                Node Vc = cads.getFirstChild();
                                                                // Each pass moves two nodes: onto the next sibling
                                                                // before testing it and again at the end, so only
                                                                // every second node is tested. With the indented
                                                                // layout of text, element, text, element, the tested
                                                                // nodes are exactly the elements.
                                                                while (Vc.getNextSibling() != null) {

                                                                    Vc = Vc.getNextSibling();
                                                                    String s5 = Vc.getNodeName();
                                                                    if (s5.equals("IncludePath")) {
                                                                        Vector<String> newinc_v = new Vector<>();
                                                                        String newinc = "";
                                                                        String oldinc = Vc.getTextContent();
                                                                        // Outside update mode the new value is built only
                                                                        // from the given list and the text stored in the
                                                                        // file is dropped; empty strings are skipped. A
                                                                        // semicolon follows every entry except the one at
                                                                        // the list's last position, so [a, "", c] gives a;c
                                                                        // while [a, b, ""] gives a;b; with a trailing
                                                                        // semicolon.
                                                                        for (int i = 0; i < entryIncludeConfigs.getValue().size(); i++) {
                                                                            if (!entryIncludeConfigs.getValue().elementAt(i).equals("") && !isUpdate()) {
                                                                                newinc = newinc + entryIncludeConfigs.getValue().elementAt(i);
                                                                                if (i < entryIncludeConfigs.getValue().size() - 1) {
                                                                                    newinc = newinc + ";";
                                                                                }
                                                                            }
                                                                            // In update mode the stored IncludePath text is kept
                                                                            // and extended. For each non-empty entry the stored
                                                                            // list, with spaces removed, is turned into a vector
                                                                            // by Functions.convertTovector with ';' as
                                                                            // delimiter, and the entry, also without spaces, is
                                                                            // appended only when that vector does not contain
                                                                            // it.
                                                                            if (!entryIncludeConfigs.getValue().elementAt(i).equals("") && isUpdate()) {
                                                                                String oldinc_nospace = oldinc.replaceAll(" ", "");
                                                                                newinc_v = Functions.convertTovector(oldinc_nospace, ";");
                                                                                String currelt = entryIncludeConfigs.getValue().elementAt(i);
                                                                                currelt = currelt.replaceAll(" ", "");
                                                                                if (!newinc_v.contains(currelt)) {
                                                                                    // A new directory becomes the whole value when the
                                                                                    // stored text is empty; otherwise it follows a
                                                                                    // semicolon with no added space, while the
                                                                                    // directories already stored keep their original
                                                                                    // spacing.
                                                                                    if (oldinc.equals("")) {
                                                                                        oldinc = entryIncludeConfigs.getValue().elementAt(i);
                                                                                    } else {
                                                                                        oldinc = oldinc + ";" + entryIncludeConfigs.getValue().elementAt(i);
                                                                                    }
                                                                                }
                                                                                // newinc follows the growing oldinc after every
                                                                                // non-empty entry, so it ends as the stored list
                                                                                // plus all additions. When every entry is empty,
                                                                                // newinc stays empty and the IncludePath text is
                                                                                // cleared in either mode.
                                                                                newinc = oldinc;
                                                                            }
                                                                        }

                                                                        // The marker is separator, PORTABLE, separator, a
                                                                        // three-letter folder name, separator; it is
                                                                        // searched in the upper-cased list, so the case used
                                                                        // in the list does not matter. With a one-character
                                                                        // separator, offset 0 of the match is the separator,
                                                                        // offsets 1 to 8 spell PORTABLE, 9 is the separator
                                                                        // and 10 to 12 hold the folder name.
                                                                        String portableIAR = Functions.getSeparator() + "PORTABLE" + Functions.getSeparator() + "IAR" + Functions.getSeparator();
                                                                        int pos = newinc.toUpperCase().indexOf(portableIAR);
                                                                        if (pos != -1) {
                                                                            // substring takes offsets pos+10 up to pos+13, end
                                                                            // exclusive, from the list as written, so the three
                                                                            // letters keep their original case.
                                                                            String replaced = newinc.substring(pos + 10, pos + 13);
                                                                            // String.replace swaps every occurrence of those
                                                                            // three characters in the whole list, so the same
                                                                            // letters inside other directories change too; only
                                                                            // the first marker's position decides which text is
                                                                            // replaced.
                                                                            newinc = newinc.replace(replaced, "RVDS");
                                                                        }

                                                                        // The new text replaces the whole IncludePath
                                                                        // content, and the break stops at the first
                                                                        // IncludePath of this VariousControls element.
                                                                        Vc.setTextContent(newinc);
                                                                        break;
                                                                    }
                                                                    Vc = Vc.getNextSibling();
                                                                }
                                                            }
                                                            cads = cads.getNextSibling();
                                                        }
                                                    }
                                                }
                                                ArmAds = ArmAds.getNextSibling();
                                            }
                                        }
                                        node1 = node1.getNextSibling();
                                    }
                                }
                                Option = Option.getNextSibling();
                            }
                        }
                    }
                }
            }
            // All configurations are applied to the document in memory before this single write
            // back to the file.
            XMLOutputter xmlOutput = new XMLOutputter();
            out = new FileOutputStream(file);
            DOMBuilder build = new DOMBuilder();
            Document document2 = build.build(document);
            xmlOutput.output(document2, out);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                out.close();
            } catch (IOException ex) {
                Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        Convertor.generateDebugInfoFile("KeilGenerator::setCIncludes: Out\r\n");
    }

    /**
     * Rewrites the Define text under Cads for each configuration, walking the same TargetOption,
     * TargetArmAds, Cads and VariousControls path as setCIncludes, but joining entries with
     * commas, comparing entries without removing spaces and applying no path rewrite.
     */
    @Override
    public void setCDefines(Map<String, Vector<String>> C_defines, String file) throws IOException {

        Convertor.generateDebugInfoFile("KeilGenerator::setCDefines: In\r\n");
        OutputStream out = null;
        InputStream inputStream = new FileInputStream(file);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");
        try {
            DOMParser parser = new DOMParser();
            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }
            DocumentImpl document = (DocumentImpl) parser.getDocument();
            Node root = document.getDocumentElement();
            //Iterate over Targetname tags
            for (Map.Entry<String, Vector<String>> entryDefConfigs : C_defines.entrySet()) {
                AllNodes allelements3 = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements3, true);
                for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                    String nodeName = current.getNodeName();
                    if (nodeName.equals("TargetName")) {
                        String content = current.getTextContent();
                        if (content.equals(entryDefConfigs.getKey())) {
                            //Getting next sibling
                            Node Option = current.getNextSibling();
                            while (Option.getNextSibling() != null) {
                                String Trg = Option.getNodeName();
                                if (Trg.equals("TargetOption")) {
                                    //To Find TargetArmAds==>Cads==>VariousControls
                                    Node node1 = Option.getFirstChild();
                                    while (node1.getNextSibling() != null) {
                                        String s4 = node1.getNodeName();
                                        if (s4.equals("TargetArmAds")) {
                                            Node ArmAds = node1.getFirstChild();
                                            while (ArmAds.getNextSibling() != null) {
                                                String ads = ArmAds.getNodeName();
                                                if (ads.equals("Cads")) {
                                                    Node cads = ArmAds.getFirstChild();
                                                    if (cads != null) {
                                                        while (cads.getNextSibling() != null) {
                                                            String name = cads.getNodeName();
                                                            if (name.equals("VariousControls")) {
                                                                Node Vc = cads.getFirstChild();
                                                                while (Vc.getNextSibling() != null) {
                                                                    Vc = Vc.getNextSibling();
                                                                    String s5 = Vc.getNodeName();
                                                                    // Define is the only field of VariousControls
                                                                    // rewritten here; the first Define found ends the
                                                                    // search in that element.
                                                                    if (s5.equals("Define")) {
                                                                        Vector<String> newdef_v = new Vector<>();
                                                                        String oldef = Vc.getTextContent();
                                                                        String def = "";
                                                                        // Outside update mode the non-empty defines are
                                                                        // joined with commas and the stored text is dropped:
                                                                        // [A=1, B] gives A=1,B, while an empty entry in the
                                                                        // last position leaves a trailing comma.
                                                                        for (int i = 0; i < entryDefConfigs.getValue().size(); i++) {
                                                                            if (!entryDefConfigs.getValue().elementAt(i).equals("") && !isUpdate()) {
                                                                                def = def + entryDefConfigs.getValue().elementAt(i);
                                                                                if (i < entryDefConfigs.getValue().size() - 1) {
                                                                                    def = def + ",";
                                                                                }
                                                                            }
                                                                            // In update mode each non-empty define is appended
                                                                            // after a comma unless the vector
                                                                            // Functions.convertTovector builds from the stored
                                                                            // text with ',' as delimiter already holds it; the
                                                                            // strings are compared exactly as given, without the
                                                                            // space removal setCIncludes applies.
                                                                            if (!entryDefConfigs.getValue().elementAt(i).equals("") && isUpdate()) {
                                                                                newdef_v = Functions.convertTovector(oldef, ",");
                                                                                if (!newdef_v.contains(entryDefConfigs.getValue().elementAt(i))) {
                                                                                    if (oldef.equals("")) {
                                                                                        oldef = entryDefConfigs.getValue().elementAt(i);
                                                                                    } else {
                                                                                        oldef = oldef + "," + entryDefConfigs.getValue().elementAt(i);
                                                                                    }
                                                                                }
                                                                                // def follows the growing oldef after each non-empty
                                                                                // entry; with no non-empty entries def stays empty
                                                                                // and the stored defines are cleared even in update
                                                                                // mode.
                                                                                def = oldef;
                                                                            }
                                                                        }
                                                                        String adefine = def;
                                                                        Vc.setTextContent(adefine);
                                                                        break;
                                                                    }
                                                                    Vc = Vc.getNextSibling();
                                                                }
                                                            }
                                                            cads = cads.getNextSibling();
                                                        }
                                                    }
                                                }
                                                ArmAds = ArmAds.getNextSibling();
                                            }
                                        }
                                        node1 = node1.getNextSibling();
                                    }
                                }
                                Option = Option.getNextSibling();
                            }
                        }
                    }
                }
            }
            XMLOutputter xmlOutput = new XMLOutputter();
            out = new FileOutputStream(file);
            DOMBuilder build = new DOMBuilder();
            Document document2 = build.build(document);
            xmlOutput.output(document2, out);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                out.close();
            } catch (IOException ex) {
                Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        Convertor.generateDebugInfoFile("KeilGenerator::setCDefines: Out\r\n");
    }

    /**
     * The implementation of this method is to change the assembler include
     * paths.
     */
    @Override
    public void setAIncludes(Map<String, Vector<String>> asm_includes, String file) throws IOException {
        Convertor.generateDebugInfoFile("KeilGenerator::setAIncludes: In\r\n");
        OutputStream out = null;
        // A null map does nothing beyond the two debug markers: the file is neither opened nor
        // rewritten.
        if (asm_includes != null) {
            InputStream inputStream = new FileInputStream(file);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            try {
                DOMParser parser = new DOMParser();
                try {
                    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    parser.parse(is);
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }
                DocumentImpl document = (DocumentImpl) parser.getDocument();
                Node root = document.getDocumentElement();
                //Iterate over Targetname tags
                for (Map.Entry<String, Vector<String>> entryIncludeConfigs : asm_includes.entrySet()) {
                    AllNodes allelements = new AllNodes();
                    NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
                    for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                        String nodeName = current.getNodeName();
                        if (nodeName.equals("TargetName")) {
                            String content = current.getTextContent();
                            if (content.equals(entryIncludeConfigs.getKey())) {
                                //Getting next sibling
                                Node Option = current.getNextSibling();
                                while (Option.getNextSibling() != null) {
                                    String Trg = Option.getNodeName();
                                    if (Trg.equals("TargetOption")) {
                                        //To Find TargetArmAds==> Aads ==>VariousControls
                                        Node node1 = Option.getFirstChild();
                                        while (node1.getNextSibling() != null) {
                                            String s4 = node1.getNodeName();
                                            if (s4.equals("TargetArmAds")) {
                                                Node ArmAds = node1.getFirstChild();
                                                while (ArmAds.getNextSibling() != null) {
                                                    String ads = ArmAds.getNodeName();
                                                    if (ads.equals("Aads")) {
                                                        Node aads = ArmAds.getFirstChild();
                                                        if (aads != null) {
                                                            while (aads.getNextSibling() != null) {
                                                                String name = aads.getNodeName();

                                                                if (name.equals("VariousControls")) {
                                                                    Node Vc = aads.getFirstChild();

                                                                    // Same two-step walk as in setCIncludes: each pass
                                                                    // steps onto a sibling, tests it, then steps past
                                                                    // the node after it.
                                                                    while (Vc.getNextSibling() != null) {
                                                                        Vc = Vc.getNextSibling();
                                                                        String s5 = Vc.getNodeName();
                                                                        if (s5.equals("IncludePath")) {
                                                                            Vector<String> newinc_v = new Vector<>();
                                                                            String newinc = "";
                                                                            for (int i = 0; i < entryIncludeConfigs.getValue().size(); i++) {
                                                                                // Outside update mode non-empty entries are joined
                                                                                // with semicolons exactly as in setCIncludes, but no
                                                                                // folder rewrite follows.
                                                                                if (!entryIncludeConfigs.getValue().elementAt(i).equals("") && !isUpdate()) {
                                                                                    newinc = newinc + entryIncludeConfigs.getValue().elementAt(i);
                                                                                    if (i < entryIncludeConfigs.getValue().size() - 1) {
                                                                                        newinc = newinc + ";";
                                                                                    }
                                                                                }
                                                                                if (!entryIncludeConfigs.getValue().elementAt(i).equals("") && isUpdate()) {
                                                                                    // In update mode the stored IncludePath text is read
                                                                                    // only while newinc is still empty, that is until
                                                                                    // the first non-empty entry; after that the running
                                                                                    // list is extended, and spaces are not removed
                                                                                    // before the duplicate test.
                                                                                    String oldinc = newinc.equals("") ? Vc.getTextContent() : newinc;
                                                                                    newinc_v = Functions.convertTovector(oldinc, ";");
                                                                                    if (!newinc_v.contains(entryIncludeConfigs.getValue().elementAt(i))) {
                                                                                        if (oldinc.equals("")) {
                                                                                            oldinc = entryIncludeConfigs.getValue().elementAt(i);
                                                                                        } else {
                                                                                            oldinc = oldinc + ";" + entryIncludeConfigs.getValue().elementAt(i);
                                                                                        }
                                                                                    }
                                                                                    // newinc is replaced on each non-empty entry; with
                                                                                    // only empty entries it stays empty and the
                                                                                    // IncludePath text is cleared.
                                                                                    newinc = oldinc;
                                                                                }
                                                                            }

                                                                            String newinc_ = newinc;
                                                                            Vc.setTextContent(newinc_);
                                                                            break;
                                                                        }
                                                                        Vc = Vc.getNextSibling();
                                                                    }
                                                                }
                                                                aads = aads.getNextSibling();
                                                            }
                                                        }
                                                    }
                                                    ArmAds = ArmAds.getNextSibling();
                                                }
                                            }
                                            node1 = node1.getNextSibling();
                                        }
                                    }
                                    Option = Option.getNextSibling();
                                }
                            }
                        }
                    }
                }
                // The file is written only on the non-null branch, after every entry has been
                // applied in memory.
                XMLOutputter xmlOutput = new XMLOutputter();
                out = new FileOutputStream(file);
                DOMBuilder build = new DOMBuilder();
                Document document2 = build.build(document);
                xmlOutput.output(document2, out);
            } catch (FileNotFoundException ex) {
                Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    out.close();
                } catch (IOException ex) {
                    Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

        }
        Convertor.generateDebugInfoFile("KeilGenerator::setAIncludes: Out\r\n");
    }

    /*
     * The implementation of this method is to change the assembler defines
     */
    @Override
    public void setADefines(Map<String, Vector<String>> asm_defines, String file) throws IOException {

        Convertor.generateDebugInfoFile("KeilGenerator::setADefines: In\r\n");
        OutputStream out = null;
        // A null map skips both the read and the write of the file.
        if (asm_defines != null) {
            InputStream inputStream = new FileInputStream(file);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            try {
                DOMParser parser = new DOMParser();
                try {
                    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    parser.parse(is);
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }
                DocumentImpl document = (DocumentImpl) parser.getDocument();
                Node root = document.getDocumentElement();
                //Iterate over Targetname tags
                for (Map.Entry<String, Vector<String>> entryIncludeConfigs : asm_defines.entrySet()) {
                    AllNodes allelements = new AllNodes();
                    NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
                    for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                        String nodeName = current.getNodeName();
                        if (nodeName.equals("TargetName")) {
                            String content = current.getTextContent();
                            if (content.equals(entryIncludeConfigs.getKey())) {
                                //Getting next sibling
                                Node Option = current.getNextSibling();
                                while (Option.getNextSibling() != null) {
                                    String Trg = Option.getNodeName();
                                    if (Trg.equals("TargetOption")) {
                                        //To Find TargetArmAds==> Aads ==>VariousControls
                                        Node node1 = Option.getFirstChild();
                                        while (node1.getNextSibling() != null) {
                                            String s4 = node1.getNodeName();
                                            if (s4.equals("TargetArmAds")) {
                                                Node ArmAds = node1.getFirstChild();
                                                while (ArmAds.getNextSibling() != null) {
                                                    String ads = ArmAds.getNodeName();
                                                    if (ads.equals("Aads")) {
                                                        Node aads = ArmAds.getFirstChild();
                                                        if (aads != null) {
                                                            while (aads.getNextSibling() != null) {
                                                                String name = aads.getNodeName();
                                                                if (name.equals("VariousControls")) {
                                                                    Node Vc = aads.getFirstChild();
                                                                    while (Vc.getNextSibling() != null) {
                                                                        Vc = Vc.getNextSibling();
                                                                        String s5 = Vc.getNodeName();
                                                                        if (s5.equals("Define")) {
                                                                            Vector<String> newdef_v = new Vector<>();
                                                                            String oldef = Vc.getTextContent();
                                                                            String def = "";
                                                                            // Outside update mode the non-empty defines are
                                                                            // joined with commas, as [X, Y] giving X,Y, and the
                                                                            // stored text is dropped.
                                                                            for (int i = 0; i < entryIncludeConfigs.getValue().size(); i++) {
                                                                                if (!entryIncludeConfigs.getValue().elementAt(i).equals("") && !isUpdate()) {
                                                                                    def = def + entryIncludeConfigs.getValue().elementAt(i);
                                                                                    if (i < entryIncludeConfigs.getValue().size() - 1) {
                                                                                        def = def + ",";
                                                                                    }
                                                                                }

                                                                                // In update mode each non-empty define is appended
                                                                                // after a comma unless the ','-delimited vector
                                                                                // built from the stored text already holds it; that
                                                                                // vector is rebuilt from the growing oldef for every
                                                                                // entry.
                                                                                if (!entryIncludeConfigs.getValue().elementAt(i).equals("") && isUpdate()) {
                                                                                    newdef_v = Functions.convertTovector(oldef, ",");
                                                                                    if (!newdef_v.contains(entryIncludeConfigs.getValue().elementAt(i))) {
                                                                                        if (oldef.equals("")) {
                                                                                            oldef = entryIncludeConfigs.getValue().elementAt(i);
                                                                                        } else {
                                                                                            oldef = oldef + "," + entryIncludeConfigs.getValue().elementAt(i);
                                                                                        }
                                                                                    }
                                                                                    // def ends as the stored text plus additions; when
                                                                                    // no entry is non-empty it stays empty and Define is
                                                                                    // cleared.
                                                                                    def = oldef;
                                                                                }
                                                                            }
                                                                            String adefine = def;
                                                                            Vc.setTextContent(adefine);
                                                                            break;
                                                                        }
                                                                        Vc = Vc.getNextSibling();
                                                                    }

                                                                }
                                                                aads = aads.getNextSibling();
                                                            }
                                                        }
                                                    }
                                                    ArmAds = ArmAds.getNextSibling();
                                                }
                                            }
                                            node1 = node1.getNextSibling();
                                        }
                                    }
                                    Option = Option.getNextSibling();
                                }
                            }
                        }
                    }
                }
                XMLOutputter xmlOutput = new XMLOutputter();
                out = new FileOutputStream(file);
                DOMBuilder build = new DOMBuilder();
                Document document2 = build.build(document);
                xmlOutput.output(document2, out);
            } catch (FileNotFoundException ex) {
                Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    out.close();
                } catch (IOException ex) {
                    Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        Convertor.generateDebugInfoFile("KeilGenerator::setADefines: Out\r\n");
    }

    /*
     * Method used to set all source files of the project in the project file.
     */
    @Override
    public void setFiles(Map<String, Vector<Vector<String>>> sourceFiles, Vector<String> configs, String file) throws IOException {

        // For each configuration and each group name taken from the keys of sourceFiles, the
        // method finds the Group of that target whose name equals the group's directory, fills a
        // File node with name, path, type and per-file options from every matching entry, and
        // appends it to that group's Files. A blank File already in the group is filled in place;
        // otherwise the first File found in any Group serves as template.
        Convertor.generateDebugInfoFile("KeilGenerator::setFiles: In\r\n");
        // appGrpVect receives each distinct group name from the keys; groupVect is refilled from
        // it for every configuration; configVect and files receive each distinct configuration
        // named by a key.
        Vector<String> appGrpVect = new Vector<>();
        Vector<String> groupVect = new Vector<>();
        Vector<String> configVect = new Vector<>();
        Vector<String> files = new Vector<>();
        boolean blankfile = false;

        // Keys combine a path with a configuration; Functions.getConfig extracts the configuration
        // part with the help of configs, and a name is added only when Functions.isGroup returns
        // false for the list built so far.
        for (Map.Entry<String, Vector<Vector<String>>> entryFileConfigs : sourceFiles.entrySet()) {
            String configKey = entryFileConfigs.getKey();
            String config = Functions.getConfig(configKey, configs);
            if (!Functions.isGroup(configVect, config)) {
                configVect.add(config);
            }
        }

        for (int z = 0; z < configVect.size(); z++) {
            files.add(configVect.elementAt(z));
        }

        Node clon = null;
        // The extension decides whether anything happens: for a file whose extension contains
        // .uvopt the method only closes the reader.
        String extension = Functions.getExtension(file);
        InputStream inputStream = new FileInputStream(file);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");
        if (!extension.contains(".uvopt")) {
            OutputStream out = null;
            try {
                //To get a list of the group names
                for (Map.Entry<String, Vector<Vector<String>>> entryFileConfigs : sourceFiles.entrySet()) {
                    String groupKey = entryFileConfigs.getKey();
                    String groupName = Functions.getGroupName(groupKey, configs);
                    if (!Functions.isGroup(appGrpVect, groupName)) {
                        appGrpVect.add(groupName);
                    }
                }
                DOMParser parser = new DOMParser();
                try {
                    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    parser.parse(is);
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }
                DocumentImpl document = (DocumentImpl) parser.getDocument();
                Node root = document.getDocumentElement();
                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
                // The first File entry of a group is used as template
                Node current = iterator.nextNode();
                // The template search stops at the first Files element whose parent is a Group,
                // even if that Files holds no File; in that case clon stays null.
                while (current != null) {
                    String name = current.getNodeName();
                    Node nParent = current.getParentNode();
                    String nParentName = nParent.getNodeName();
                    if (name.equals("Files") && nParentName.equals("Group")) {
                        Node node = current.getFirstChild();
                        while (node != null) {
                            String N1 = node.getNodeName();
                            if (N1.equals("File")) {
                                clon = node.cloneNode(true);
                                break;
                            }
                            node = node.getNextSibling();
                        }
                        break;
                    }
                    current = iterator.nextNode();
                }
                // For every configuration and every group name the whole document is walked again
                // with a fresh iterator, so the work grows as configurations times groups times
                // elements.
                for (int indice1 = 0; indice1 < files.size(); indice1++) {
                    // groupVect is rebuilt as a copy of appGrpVect at the start of each
                    // configuration.
                    groupVect = new Vector<>(appGrpVect);
                    for (int indice = 0; indice < groupVect.size(); indice++) {
                        if (!Functions.toUpper(groupVect.elementAt(indice)).contains("PORTASM")) {//This group should be excluded from the project file
                            // target is reset for each group pass and then follows the walk: it
                            // holds the name of the last Target under Targets met so far, so every
                            // element after that Target in document order, up to the next Target,
                            // counts as belonging to it.
                            String target = "";
                            AllNodes allelements1 = new AllNodes();
                            NodeIteratorImpl iter = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements1, true);
                            Node current1 = iter.nextNode();
                            while (current1 != null) {
                                Node parent = current1.getParentNode();
                                String parent_name = parent.getNodeName();
                                String cur = current1.getNodeName();
                                if (cur.equals("Target") && parent_name.equals("Targets")) {
                                    // The name is read from the Target's second child, the place
                                    // TargetName holds in an indented file; a Target whose second
                                    // child has another name leaves target as it was.
                                    Node target_name = current1.getFirstChild();
                                    target_name = target_name.getNextSibling();
                                    String trg = target_name.getNodeName();
                                    if (trg.equals("TargetName")) {
                                        target = target_name.getTextContent();
                                    }
                                }

                                // Only elements inside the target of the configuration being
                                // processed are considered; all others are walked past.
                                if (target.equals(files.elementAt(indice1))) {
                                    boolean match = false;
                                    String group = current1.getNodeName();
                                    if (group.equals("Group")) {
                                        // The group's own name is read from its second child and
                                        // compared with the directory part of the mapped group
                                        // name, taken by Functions.getParent and passed through
                                        // Functions.changeFileStructure with a backslash and the
                                        // separator's first character. Files are added only to a
                                        // Group whose name equals that directory.
                                        String content = current1.getFirstChild().getNextSibling().getTextContent();
                                        String parent1 = Functions.getParent(groupVect.elementAt(indice));
                                        parent1 = Functions.changeFileStructure(parent1, '\\', Functions.getSeparator().charAt(0));
                                        if (parent1.equals(content)) {
                                            Node node2 = current1.getFirstChild();
                                            while (node2 != null) {
                                                String files_ = node2.getNodeName();
                                                if (files_.equals("Files")) {
                                                    // The scan of Files starts at its second child and
                                                    // stops at the first File, leaving files__ on that
                                                    // File, or null when the Files holds none.
                                                    Node files__ = node2.getFirstChild();
                                                    files__ = files__.getNextSibling();
                                                    // Move to the first File entry of the group
                                                    while (files__ != null) {
                                                        String f1 = files__.getNodeName();
                                                        if (f1.equals("File")) {
                                                            // blankfile records whether the first File's second
                                                            // child has empty text. It is declared before all
                                                            // loops, so when this Files holds no File, or its
                                                            // File has a single child, the value from the
                                                            // previously matched group is kept.
                                                            Node name_ = files__.getFirstChild();
                                                            name_ = name_.getNextSibling();
                                                            if (name_ != null) {
                                                                String name_1 = name_.getTextContent();
                                                                if (name_1.equals("")) {
                                                                    blankfile = true;
                                                                } else {
                                                                    blankfile = false;
                                                                }
                                                            }
                                                            break;
                                                        }
                                                        files__ = files__.getNextSibling();
                                                    }
                                                    boolean newproperties = false;
                                                    Node clon1;
                                                    // A blank first File is filled in place and later
                                                    // appended again to the same Files, which moves it
                                                    // to the end; otherwise a copy of the template File
                                                    // is filled, which requires clon to have been found.
                                                    if (blankfile) {
                                                        clon1 = files__;
                                                    } else {
                                                        clon1 = clon.cloneNode(true);
                                                    }
                                                    // Every source entry is checked against this group;
                                                    // an entry applies when its group part equals the
                                                    // group name, its key passes
                                                    // Functions.hasUnderScore, and its configuration
                                                    // part equals the current target.
                                                    for (Map.Entry<String, Vector<Vector<String>>> entrySourceFiles : sourceFiles.entrySet()) {
                                                        //To get the mapped group name
                                                        String infoKey = entrySourceFiles.getKey();
                                                        String mappedGroupName = Functions.getGroupName(infoKey, configs);
                                                        //if the mappedGroup Name and group name are equals and the config file of sourcefiles contains by default _
                                                        //then we take all properties about this source file from the sourceFiles map
                                                        if (groupVect.elementAt(indice).equals(mappedGroupName) && Functions.hasUnderScore(infoKey) && Functions.getConfig(infoKey, configs).equals(target)) {
                                                            infoKey = entrySourceFiles.getKey();
                                                            String groupName = Functions.getGroupName(infoKey, configs);
                                                            String name = Functions.getFileName(groupName);
                                                            String ext = Functions.getExtension(name);
                                                            String filech3;
                                                            // The type code comes from getFileType, keyed by the
                                                            // extension of the file name taken from the entry's
                                                            // group part.
                                                            filech3 = getFileType(ext);

                                                            String fileType = filech3;
                                                            String a_file = Functions.getGroupName(infoKey, configs);
                                                            String filech2 = Functions.getFileName(a_file);
                                                            // getLibprefix, inherited from Generator, supplies
                                                            // the list text that Families.stringToVector turns
                                                            // into a vector; its entries are compared with a
                                                            // library name's tail from its last underscore
                                                            // onward.
                                                            Vector<String> libprefix = Families.stringToVector(getLibprefix());

                                                            String ext_ = Functions.getExtension(filech2);
                                                            // For a .a or .lib name the tail from the last
                                                            // underscore, extension included, is looked up in
                                                            // that list; on a hit, the text from the first
                                                            // occurrence of the tail to the end is replaced by
                                                            // the fixed .lib suffix literal. Example: with _X.a
                                                            // in the list, mylib_X.a has tail _X.a at position 5
                                                            // and becomes mylib followed by that literal. A name
                                                            // without an underscore leaves the tail null, which
                                                            // matches only if the list holds null.
                                                            if (ext_.equals(".a") || ext_.equals(".lib")) {
                                                                String strgrp1 = filech2;

                                                                String bufad = "";
                                                                String tailad = null;
                                                                bufad = strgrp1;
                                                                if (bufad.contains("_")) {
                                                                    tailad = bufad.substring(bufad.lastIndexOf("_"));
                                                                }
                                                                String libpr = "";
                                                                libpr = tailad;
                                                                if (libprefix.contains(libpr)) {
                                                                    int pos = strgrp1.indexOf((libpr));
                                                                    filech2 = filech2.replace(filech2.substring(pos), "_Keil.lib");
                                                                }
                                                            }

                                                            // aname is the directory part of the entry's group
                                                            // path, converted the same way as the group name
                                                            // above, and is the group name that fileExists
                                                            // compares against.
                                                            String aname = Functions.getParent(a_file);
                                                            aname = Functions.changeFileStructure(aname, '\\', Functions.getSeparator().charAt(0));
                                                            String filech1 = Functions.getFileName(filech2);
                                                            // fileExists parses the file as it stands on disk,
                                                            // so File nodes appended earlier in this same call,
                                                            // which exist only in memory, are not seen by it.
                                                            if (!fileExists(file, filech1, filech2, aname)) {
                                                                Node child = clon1.getFirstChild();
                                                                Node file_option = null;
                                                                Node parentFileOpt = null;
                                                                while (child != null) {
                                                                    String cn = child.getNodeName();
                                                                    // FileName gets the value passed twice through
                                                                    // Functions.getFileName, FilePath the possibly
                                                                    // renamed value, and FileType the code from
                                                                    // getFileType; children with other names keep the
                                                                    // template's values.
                                                                    if (cn.equals("FileName")) {
                                                                        child.setTextContent(filech1);
                                                                    }
                                                                    if (cn.equals("FileType")) {
                                                                        String filetype1 = fileType;
                                                                        child.setTextContent(filetype1);
                                                                    }
                                                                    if (cn.equals("FilePath")) {
                                                                        child.setTextContent(filech2);
                                                                    }
                                                                    // FileOption is remembered together with its parent
                                                                    // so it can be dropped afterwards; its
                                                                    // CommonProperty and FileArmAds children are updated
                                                                    // from the entry's value vector.
                                                                    if (cn.equals("FileOption")) {
                                                                        file_option = child;
                                                                        parentFileOpt = child.getParentNode();
                                                                        Node c2 = child.getFirstChild();
                                                                        while (c2 != null) {
                                                                            String name2 = c2.getNodeName();
                                                                            switch (name2) {
                                                                                case "CommonProperty":
                                                                                    Node c3 = c2.getFirstChild();
                                                                                    while (c3 != null) {
                                                                                        String c32 = c3.getNodeName();
                                                                                        if (c32.equals("IncludeInBuild")) {
                                                                                            // The first element of the value's first vector
                                                                                            // decides inclusion: the literal excluded writes 0
                                                                                            // to IncludeInBuild and counts as a property; any
                                                                                            // other value writes 1 and does not count.
                                                                                            if (entrySourceFiles.getValue().elementAt(0).elementAt(0).equals("excluded")) {
                                                                                                String exclude = "0";
                                                                                                c3.setTextContent(exclude);
                                                                                                newproperties = true;
                                                                                            } else {
                                                                                                String exclude = "1";
                                                                                                c3.setTextContent(exclude);
                                                                                            }
                                                                                        }

                                                                                        c3 = c3.getNextSibling();
                                                                                    }
                                                                                    break;
                                                                                case "FileArmAds":
                                                                                    // Defines and include paths are applied only when
                                                                                    // the value vector has more than one element;
                                                                                    // element 1 holds the defines and element 2 the
                                                                                    // include paths.
                                                                                    if (entrySourceFiles.getValue().size() > 1) {
                                                                                        Node armChild = c2.getFirstChild();
                                                                                        while (armChild != null) {
                                                                                            String cn2 = armChild.getNodeName();
                                                                                            // FileArmAds children
                                                                                            if (cn2.equals("Cads")) {
                                                                                                Node node23 = armChild.getFirstChild();
                                                                                                while (node23 != null) {
                                                                                                    String s = node23.getNodeName();
                                                                                                    if (s.equals("VariousControls")) {
                                                                                                        Node node_def = node23.getFirstChild();
                                                                                                        while (node_def != null) {
                                                                                                            String s_def = node_def.getNodeName();
                                                                                                            switch (s_def) {
                                                                                                                case "Define":
                                                                                                                    String aDefine = "";
                                                                                                                    // Each non-empty define is followed by a comma, so
                                                                                                                    // [A, "", B] gives A,B, and counts as a property; a
                                                                                                                    // list of only empty strings writes empty text.
                                                                                                                    int def = entrySourceFiles.getValue().elementAt(1).size();
                                                                                                                    for (int i1 = 0; i1 < def; i1++) {
                                                                                                                        if (!entrySourceFiles.getValue().elementAt(1).elementAt(i1).equals("")) {
                                                                                                                            aDefine = aDefine + entrySourceFiles.getValue().elementAt(1).elementAt(i1) + ",";
                                                                                                                            newproperties = true;
                                                                                                                        }
                                                                                                                    }
                                                                                                                    node_def.setTextContent(aDefine);
                                                                                                                    break;
                                                                                                                case "IncludePath":
                                                                                                                    String newpath = "";
                                                                                                                    int tmp2 = entrySourceFiles.getValue().elementAt(2).size();
                                                                                                                    // Here entries are skipped only when null, so empty
                                                                                                                    // strings are kept: [x, "", y] gives x;;y; and any
                                                                                                                    // non-null entry counts as a property.
                                                                                                                    for (int k = 0; k < tmp2; k++) {
                                                                                                                        if (entrySourceFiles.getValue().elementAt(2).elementAt(k) != null) {
                                                                                                                            newpath = newpath + entrySourceFiles.getValue().elementAt(2).elementAt(k) + ";";
                                                                                                                            newproperties = true;
                                                                                                                        }
                                                                                                                    }
                                                                                                                    node_def.setTextContent(newpath);
                                                                                                                    break;
                                                                                                                default:
                                                                                                                    break;
                                                                                                            }
                                                                                                            node_def = node_def.getNextSibling();
                                                                                                        }
                                                                                                    }
                                                                                                    node23 = node23.getNextSibling();
                                                                                                }
                                                                                            }
                                                                                            armChild = armChild.getNextSibling();
                                                                                        }
                                                                                    }
                                                                                    break;
                                                                                default:
                                                                                    break;
                                                                            }
                                                                            c2 = c2.getNextSibling();
                                                                        }
                                                                    }
                                                                    child = child.getNextSibling();
                                                                }
                                                                // With no exclusion and no non-empty define or
                                                                // non-null include path, the FileOption element is
                                                                // removed, so the written File carries no per-file
                                                                // options.
                                                                if (!newproperties && file_option != null && parentFileOpt != null) {
                                                                    parentFileOpt.removeChild(file_option);
                                                                }
                                                                // match records that at least one entry filled the
                                                                // node; every such entry fills the same node.
                                                                match = true;
                                                            }
                                                        }

                                                    }
                                                    // The filled File is appended to this group's Files
                                                    // only when some entry matched; a blank File reused
                                                    // in place is moved to the end by this append.
                                                    if (match) {
                                                        Node node_ = clon1;
                                                        node2.appendChild(node_);
                                                    }
                                                    // Only the first Files child of a matching Group is
                                                    // handled.
                                                    break;
                                                }
                                                node2 = node2.getNextSibling();
                                            }
                                        }
                                    }
                                }
                                current1 = iter.nextNode();
                            }
                        }
                    }
                }
                // All configurations and groups are applied to the document in memory before this
                // single write.
                XMLOutputter xmlOutput = new XMLOutputter();
                out = new FileOutputStream(file);
                DOMBuilder build = new DOMBuilder();
                Document document2 = build.build(document);
                xmlOutput.output(document2, out);
            } catch (FileNotFoundException ex) {
                Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    out.close();
                } catch (IOException ex) {
                    Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } else {
            // Nothing is parsed or written for this file type; the reader opened above is closed
            // here.
            reader.close();
        }
        Convertor.generateDebugInfoFile("KeilGenerator::setFiles: Out\r\n");
    }

    /**
     * Reports whether the project file on disk holds a File whose FileName and FilePath equal
     * filename and file and which sits in a Files element of a Group whose GroupName equals
     * parent. It parses its own copy of the file, so changes held only in a caller's in-memory
     * document are not seen.
     */
    private boolean fileExists(String proj, String filename, String file, String parent) throws IOException {
        DOMParser parser = new DOMParser();
        InputStream inputStream = new FileInputStream(proj);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root = document.getDocumentElement();
        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator1 = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        Node node = iterator1.nextNode();
        while (node != null) {
            String name = node.getNodeName();
            if (name.equals("File")) {
                Node nodeChild = node.getFirstChild();
                String name_ = null;
                String path_ = null;
                // The scan of a File's children ends as soon as both FileName and FilePath have
                // been read.
                while (nodeChild != null) {
                    String cn = nodeChild.getNodeName();
                    if (cn.equals("FileName")) {
                        name_ = nodeChild.getTextContent();
                    }
                    if (cn.equals("FilePath")) {
                        path_ = nodeChild.getTextContent();
                    }
                    if (name_ != null && path_ != null) {
                        break;
                    }
                    nodeChild = nodeChild.getNextSibling();
                }
                // A File matching by name and path counts only when it sits in a Files element
                // directly inside a Group whose GroupName equals parent; otherwise the walk moves
                // on to later File elements.
                if (name_.equals(filename) && path_.equals(file)) {
                    Node node1 = node.getParentNode();
                    Node node2 = node1.getParentNode();
                    if (node1.getNodeName().equals("Files") && node2.getNodeName().equals("Group")) {
                        Node nodeChild1 = node2.getFirstChild();
                        while (nodeChild1 != null) {
                            String cn = nodeChild1.getNodeName();
                            if (cn.equals("GroupName")) {
                                String name_1 = nodeChild1.getTextContent();
                                if (name_1.equals(parent)) {
                                    return true;
                                }
                            }
                            nodeChild1 = nodeChild1.getNextSibling();
                        }
                    }
                }
            }
            node = iterator1.nextNode();
        }
        return false;
    }

    /*
     * Setting all groups of project
     */
    @Override
    public void setGroups(Map<String, Vector<Vector<String>>> sourceFiles, Vector<String> configs, String file) throws IOException {

        // For every configuration, walks the groups of that target and creates each missing group
        // path, one prefix at a time, by filling the template group or an unnamed group already
        // present; SetGroupProperties then sets its options from sourceFiles. The template comes
        // from the file named by uvproj_, while the edits go to file.
        Convertor.generateDebugInfoFile("KeilGenerator::setGroups: In\r\n");
        Vector<String> appGrpVect = new Vector<>();
        Vector<String> groupVect = new Vector<>();
        Vector<String> configVect = new Vector<>();
        Vector<String> files = new Vector<>();
        // Configuration names are gathered from the keys exactly as in setFiles, into configVect
        // and then files.
        for (Map.Entry<String, Vector<Vector<String>>> entryFileConfigs : sourceFiles.entrySet()) {
            String configKey = entryFileConfigs.getKey();
            String config = Functions.getConfig(configKey, configs);
            if (!Functions.isGroup(configVect, config)) {
                configVect.add(config);
            }
        }
        for (int z = 0; z < configVect.size(); z++) {
            files.add(configVect.elementAt(z));
        }
        Node clon = null;
        boolean create = false;
        String ext = Functions.getExtension(file);
        // Files whose extension contains .uvopt are skipped; neither the template nor the project
        // file is read.
        if (!ext.contains(".uvopt")) {
            OutputStream out = null;
            // uvproj_, assigned by setTchainTemplate in this class, names the template project;
            // its first Group element is the model copied for every new group.
            InputStream inputStream1 = new FileInputStream(uvproj_);
            Reader reader1 = new InputStreamReader(inputStream1, "UTF-8");
            InputSource is1 = new InputSource(reader1);
            is1.setEncoding("UTF-8");
            try {
                // To get a list of the group names only
                for (Map.Entry<String, Vector<Vector<String>>> entrySourceFiles : sourceFiles.entrySet()) {
                    String infoKey = entrySourceFiles.getKey();
                    String mappedGroupName = Functions.getGroupName(infoKey, configs);
                    // Group names pass through Functions.changeFileStructure before being
                    // collected, unlike setFiles, which collects the names as returned.
                    mappedGroupName = Functions.changeFileStructure(mappedGroupName, '\\', Functions.getSeparator().charAt(0));

                    if (!Functions.isGroup(appGrpVect, mappedGroupName)) {
                        appGrpVect.add(mappedGroupName);
                    }
                }
                DOMParser parser1 = new DOMParser();
                try {
                    parser1.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    parser1.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    parser1.parse(is1);
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }
                DocumentImpl document1 = (DocumentImpl) parser1.getDocument();
                Node root1 = document1.getDocumentElement();
                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) document1.createNodeIterator(root1, NodeFilter.SHOW_ELEMENT, allelements, true);
                Node current1 = iterator.nextNode();
                while (current1 != null) {
                    String name = current1.getNodeName();
                    if (name.equals("Group")) {
                        // clon is a deep copy of the first Group in the template document, not in
                        // the project file.
                        clon = current1.cloneNode(true);
                        break;
                    }
                    current1 = iterator.nextNode();
                }
                InputStream inputStream = new FileInputStream(file);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                try {
                    // The same parser instance now parses the project file; getDocument afterwards
                    // returns the new document, while clon still belongs to the template document.
                    parser1.parse(is);
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }
                DocumentImpl document = (DocumentImpl) parser1.getDocument();
                Node root = document.getDocumentElement();
                // done holds the group paths already handled in the current configuration and is
                // emptied at the start of each one.
                Vector<String> done = new Vector<>();
                /*
                 * Iterate over all configurations and, for each one,
                 * over the group names
                 */
                for (int files_indice = 0; files_indice < files.size(); files_indice++) {
                    // create starts false for each configuration and turns true the first time a
                    // template copy is made in it.
                    create = false;
                    if (!done.isEmpty()) {
                        done.removeAllElements();
                    }

                    groupVect.addAll(appGrpVect);
                    for (int grp_indice = 0; grp_indice < groupVect.size(); grp_indice++) {
                        String tobedone = "";
                        String target = null;
                        AllNodes allelements1 = new AllNodes();
                        NodeIteratorImpl iterator1 = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements1, true);
                        // A fresh walk over the whole project document runs for every group name.
                        for (Node current = iterator1.nextNode(); current != null; current = iterator1.nextNode()) {
                            String cur = current.getNodeName();

                            Node parent = current.getParentNode();
                            String parent_name = parent.getNodeName();

                            // As in setFiles, target follows the last Target under Targets met in
                            // document order; here it starts at null, so nothing before the first
                            // Target counts.
                            if (cur.equals("Target") && parent_name.equals("Targets")) {
                                Node target_name = current.getFirstChild();
                                target_name = target_name.getNextSibling();
                                String trg = target_name.getNodeName();
                                if (trg.equals("TargetName")) {
                                    target = target_name.getTextContent();
                                }
                            }

                            if (target != null && target.equals(files.elementAt(files_indice))) {
                                String N = current.getNodeName();
                                // Every Group element inside the current target triggers the path
                                // building below, whatever its own name; done is what keeps a path
                                // from being handled twice.
                                if (N.equals("Group")) {
                                    Node clon2 = current;
                                    if (!groupVect.isEmpty()) {
                                        Vector<String> newgrouparr = new Vector<>();
                                        // The elements returned by Functions.getAllParent for the
                                        // group name are joined one by one with the separator into
                                        // tobedone, and each prefix is handled in order. Example:
                                        // elements App and Drivers give App first, then App,
                                        // separator, Drivers.
                                        newgrouparr = Functions.getAllParent(groupVect.elementAt(grp_indice));
                                        for (int p = 0; p < newgrouparr.size(); p++) {
                                            if (!tobedone.equals("")) {
                                                tobedone = tobedone + Functions.getSeparator() + newgrouparr.elementAt(p);
                                            } else {
                                                tobedone = newgrouparr.elementAt(p);
                                            }
                                            if (!done.contains(tobedone)) {
                                                String gr1 = groupVect.elementAt(grp_indice);
                                                // The name of the Group the walk stands on decides
                                                // between reuse and copy: an unnamed group is filled
                                                // in place, a named one is left alone and a fresh
                                                // copy of the template group is filled instead.
                                                String N4 = clon2.getFirstChild().getNextSibling().getTextContent();
                                                if (!N4.equals("")) {
                                                    clon2 = clon.cloneNode(true);
                                                    create = true;
                                                }
                                                // When updating, existing groups are not recreated
                                                boolean grpexists = false;
                                                // In update mode findGroup re-reads the file on disk
                                                // and, if it finds the full group name, nothing is
                                                // written for this prefix; outside update mode every
                                                // new prefix is written.
                                                if (isUpdate()) {
                                                    grpexists = findGroup(gr1, file);
                                                }
                                                if (!grpexists) {
                                                    Node node3 = clon2.getFirstChild();
                                                    node3 = node3.getNextSibling();
                                                    String gr = tobedone;
                                                    // The group is named with the current prefix
                                                    // tobedone, not with the full group name.
                                                    node3.setTextContent(gr);
                                                    // SetGroupProperties fills the group options from
                                                    // sourceFiles for this prefix and target before the
                                                    // node is imported.
                                                    SetGroupProperties(clon2, sourceFiles, configs, tobedone, target);
                                                    if (create) {
                                                        Node parent1 = current.getParentNode();
                                                        Node newnode = clon2;
                                                        // The copy comes from the template document, and DOM
                                                        // does not allow appending a node owned by another
                                                        // document, so a deep import is made first and that
                                                        // imported node is appended to the parent of the
                                                        // current group.
                                                        Node nodeimported = document.importNode(newnode, true);
                                                        // The appended group lands after the current one, so
                                                        // the live iterator reaches it later in the same
                                                        // walk; its path is already in done by then, so it
                                                        // starts nothing new.
                                                        parent1.appendChild(nodeimported);
                                                    }
                                                }
                                            }
                                            // Every prefix is marked done, including those skipped
                                            // because they were already handled or already exist.
                                            done.add(tobedone);
                                        }
                                        // tobedone restarts empty for the next Group element met
                                        // in the walk.
                                        tobedone = "";
                                    }
                                }
                            }
                        }
                    }
                }

                // All configurations are applied to the project document in memory before it is
                // written over file.
                XMLOutputter xmlOutput = new XMLOutputter();
                out = new FileOutputStream(file);
                DOMBuilder build = new DOMBuilder();
                Document document2 = build.build(document);
                xmlOutput.output(document2, out);
            } catch (FileNotFoundException ex) {
                Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    out.close();
                } catch (IOException ex) {
                    Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        Convertor.generateDebugInfoFile("KeilGenerator::setGroups: Out\r\n");
    }

    /*
     * Tells whether the group already exists in the project file
     */
    private boolean findGroup(String comp, String file) throws IOException {

        // Parses the file on disk and returns true at the first Group whose name, read from its
        // second child, equals comp once every toolchain name from getToolChainsList found in comp
        // has been replaced by the toolchain folder literal.
        Convertor.generateDebugInfoFile("KeilGenerator::findGroup: In\r\n");
        DOMParser parser = new DOMParser();
        InputStream inputStream = new FileInputStream(file);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.parse(is);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        // The iterator starts at the document's last child, which is the root element for a file
        // with nothing after it.
        Node root = document.getLastChild();
        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current = iterator.nextNode();
        while (current != null) {
            String n = current.getNodeName();
            if (n.equals("Group")) {
                // The group's name is taken from its second child, the place GroupName holds in an
                // indented file.
                String newcomp = current.getFirstChild().getNextSibling().getTextContent();
                Vector<String> tcvect = getToolChainsList();
                // Each toolchain name found in comp is replaced at every occurrence by the
                // toolchain folder literal, and comp keeps that change for the groups compared
                // later. Example: with X in the list, App/X becomes App/ followed by that literal.
                for (int temp = 0; temp < tcvect.size(); temp++) {
                    int pos = comp.indexOf(tcvect.elementAt(temp));
                    if (pos != -1) {
                        int pos2 = tcvect.elementAt(temp).length();
                        String remplaced = comp.substring(pos, pos + pos2);
                        comp = comp.replace(remplaced, "MDK-ARM");
                    }
                }
                // The comparison is exact and case-sensitive; the first equal group ends the
                // search with true.
                if (newcomp.equals(comp)) {
                    Convertor.generateDebugInfoFile("KeilGenerator::findGroup: Out\r\n");
                    return true;
                }
            }
            current = iterator.nextNode();

        }
        Convertor.generateDebugInfoFile("KeilGenerator::findGroup: Out\r\n");
        return false;
    }

    /**
     * Fills the GroupOption of node4 from every sourceFiles entry whose group part equals groupKey
     * and whose configuration equals coonfigFile. When, after a matching entry, no property has
     * been set so far, GroupOption is removed from the node.
     */
    private void SetGroupProperties(Node node4, Map<String, Vector<Vector<String>>> sourceFiles, Vector<String> configs, String groupKey, String coonfigFile) throws IOException {

        Convertor.generateDebugInfoFile("KeilGenerator::SetGroupProperties: In\r\n");
        boolean newproperties = false;
        Node grp_opt_node = null;
        Node clon2_ref = null;

        // groupKey and every mapped group name pass through Functions.changeFileStructure with '/'
        // and a backslash, so both sides of the comparison are converted the same way.
        groupKey = Functions.changeFileStructure(groupKey, '/', '\\');

        for (Map.Entry<String, Vector<Vector<String>>> entryFileConfigs1 : sourceFiles.entrySet()) {
            String geName = Functions.getGroupName(entryFileConfigs1.getKey(), configs);
            geName = Functions.changeFileStructure(geName, '/', '\\');

            if (groupKey.equals(geName) && Functions.getConfig(entryFileConfigs1.getKey(), configs).equals(coonfigFile)) {
                Node node41 = node4.getFirstChild();
                while (node41 != null) {
                    String grp_opt = node41.getNodeName();
                    if (grp_opt.equals("GroupOption")) {
                        // grp_opt_node and its parent are kept so GroupOption can be removed when
                        // no property gets set.
                        grp_opt_node = node41;
                        Node nod = node41.getFirstChild();
                        clon2_ref = node41.getParentNode();
                        while (nod != null) {
                            String common_property = nod.getNodeName();
                            switch (common_property) {
                                case "CommonProperty":
                                    Node node4_ = nod.getFirstChild();
                                    while (node4_ != null) {
                                        String N3 = node4_.getNodeName();
                                        if (N3.equals("IncludeInBuild")) {
                                            // As for files, the literal excluded in the first
                                            // element of the first vector writes 0 to
                                            // IncludeInBuild and counts as a property; any other
                                            // value writes 1.
                                            if (entryFileConfigs1.getValue().elementAt(0).elementAt(0).equals("excluded")) {
                                                String exclude = "0";
                                                node4_.setTextContent(exclude);
                                                newproperties = true;
                                            } else {
                                                String exclude = "1";
                                                node4_.setTextContent(exclude);
                                            }
                                        }
                                        node4_ = node4_.getNextSibling();
                                    }
                                    break;
                                case "GroupArmAds":
                                    // Group defines and include paths are read only when the value
                                    // vector has more than one element.
                                    if (entryFileConfigs1.getValue().size() > 1) {
                                        Node nod11 = nod.getFirstChild();
                                        while (nod11 != null) {
                                            String cads = nod11.getNodeName();
                                            if (cads.equals("Cads")) {
                                                Node node23 = nod11.getFirstChild();
                                                while (node23 != null) {
                                                    String s1 = "";
                                                    String s = node23.getNodeName();
                                                    if (s.equals("VariousControls")) {
                                                        Node node_def = node23.getFirstChild();
                                                        while (node_def != null) {
                                                            String s_def = node_def.getNodeName();

                                                            switch (s_def) {
                                                                case "Define":
                                                                    // Every element of the defines vector sets
                                                                    // newproperties, an empty string included, so a
                                                                    // defines vector holding only empty strings keeps
                                                                    // GroupOption while writing empty text; setFiles
                                                                    // counts only non-empty defines.
                                                                    for (int i = 0; i < entryFileConfigs1.getValue().elementAt(1).size(); i++) {
                                                                        if (!entryFileConfigs1.getValue().elementAt(1).elementAt(i).equals("")) {
                                                                            s1 = s1 + entryFileConfigs1.getValue().elementAt(1).elementAt(i) + ",";
                                                                        }
                                                                        newproperties = true;
                                                                    }
                                                                    // Each non-empty define is followed by a comma, so
                                                                    // [A, B] gives A,B, and the buffer is then cleared
                                                                    // for the include paths.
                                                                    node_def.setTextContent(s1);
                                                                    s1 = "";
                                                                    break;
                                                                case "IncludePath":
                                                                    // Include paths are joined with a semicolon after
                                                                    // each non-empty entry, so [p, q] gives p;q; and, as
                                                                    // with defines, any element sets newproperties.
                                                                    for (int i = 0; i < entryFileConfigs1.getValue().elementAt(2).size(); i++) {
                                                                        if (!entryFileConfigs1.getValue().elementAt(2).elementAt(i).equals("")) {
                                                                            s1 = s1 + entryFileConfigs1.getValue().elementAt(2).elementAt(i) + ";";
                                                                        }
                                                                        newproperties = true;
                                                                    }
                                                                    node_def.setTextContent(s1);
                                                                    s1 = "";
                                                                    break;
                                                                default:
                                                                    break;
                                                            }
                                                            node_def = node_def.getNextSibling();
                                                        }
                                                    }
                                                    node23 = node23.getNextSibling();
                                                }
                                            }
                                            nod11 = nod11.getNextSibling();
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                            nod = nod.getNextSibling();
                        }
                    }
                    node41 = node41.getNextSibling();
                }
                // The removal check runs after each matching entry, using newproperties as
                // accumulated over all matching entries so far.
                if (!newproperties && grp_opt_node != null && clon2_ref != null) {
                    clon2_ref.removeChild(grp_opt_node);
                }

            }
        }

        Convertor.generateDebugInfoFile("KeilGenerator::SetGroupProperties: Out\r\n");
    }

    /*
     * Creating file type according to the extension
     */
    private String getFileType(String ext) throws IOException {
        // Matching in the switch is exact and case-sensitive on the extension including its dot,
        // so .c, .S and .CPP all fall to the default code 1, and an extension given without a dot
        // matches nothing.
        Convertor.generateDebugInfoFile("KeilGenerator::getFileType: In\r\n");
        String iarext = "1";
        switch (ext) {
            case ".s":
            case ".s79":
                iarext = "2";
                break;
            case ".o":
                iarext = "3";
                break;
            case ".lib":
            case ".a":
                iarext = "4";
                break;
            case ".txt":
                iarext = "5";
                break;
            case ".cc":
            case ".cpp":
                iarext = "8";
                break;
            default:
                break;
        }
        Convertor.generateDebugInfoFile("KeilGenerator::getFileType: Out\r\n");
        return iarext;

    }

    /*
      @param optimMap : data structure to contain optimization level value
     */
    @Override
    public void setOptimization(Map<String, String> optimMap, String filename) throws IOException {

        Convertor.generateDebugInfoFile("KeilGenerator::setOptimization: In\r\n");
        OutputStream out = null;
        InputStream inputStream = new FileInputStream(filename);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");
        try {
            DOMParser parser = new DOMParser();
            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }
            DocumentImpl document = (DocumentImpl) parser.getDocument();
            Node root = document.getDocumentElement();
            // keilOptim is declared outside the loop, so an entry with an empty value reuses the
            // vector of the previous entry and is skipped only when no earlier entry produced one.
            Vector<String> keilOptim = null;
            //Iterate over Targetname tags
            for (Map.Entry<String, String> entry : optimMap.entrySet()) {

                if (!entry.getValue().equals("")) {
                    // The vector from Optimizations.setKeilOptimization supplies Optim from its
                    // first element and oTime from its second.
                    keilOptim = Optimizations.setKeilOptimization(entry.getValue());
                }
                if (keilOptim != null) {
                    AllNodes allelements = new AllNodes();
                    NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
                    for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                        String name = current.getNodeName();
                        if (name.equals("TargetName")) {
                            String content = current.getTextContent();
                            if (content.equals(entry.getKey())) {
                                //Getting next sibling
                                Node neighbor = current.getNextSibling();
                                // Every sibling after the matched TargetName except the last is
                                // searched for TargetOption, as in the include-path methods.
                                while (neighbor.getNextSibling() != null) {
                                    String name2 = neighbor.getNodeName();
                                    if (name2.equals("TargetOption")) {
                                        //load->TargetOpt->TargetArmAds
                                        Node node1 = neighbor.getFirstChild();
                                        while (node1.getNextSibling() != null) {
                                            String s4 = node1.getNodeName();
                                            if (s4.equals("TargetArmAds")) {
                                                Node node3 = node1.getFirstChild();
                                                while (node3.getNextSibling() != null) {
                                                    String s3 = node3.getNodeName();
                                                    if (s3.equals("Cads")) {
                                                        Node node5 = node3.getFirstChild();
                                                        // Each pass steps onto the next sibling, tests it,
                                                        // then steps again, so only every second child of
                                                        // Cads is tested, which hits the elements when
                                                        // whitespace and elements alternate.
                                                        while (node5.getNextSibling() != null) {
                                                            node5 = node5.getNextSibling();
                                                            String s5 = node5.getNodeName();
                                                            switch (s5) {
                                                                case "Optim":
                                                                    String opt = keilOptim.elementAt(0);
                                                                    node5.setTextContent(opt);
                                                                    break;
                                                                case "oTime":
                                                                    String ottime = keilOptim.elementAt(1);
                                                                    node5.setTextContent(ottime);
                                                                    break;
                                                                default:
                                                                    break;
                                                            }
                                                            node5 = node5.getNextSibling();
                                                        }
                                                    }
                                                    node3 = node3.getNextSibling();
                                                }
                                            }
                                            node1 = node1.getNextSibling();
                                        }
                                    }
                                    neighbor = neighbor.getNextSibling();
                                }
                            }
                        }
                    }
                }
            }
            // All configurations are applied in memory before this single write.
            XMLOutputter xmlOutput = new XMLOutputter();
            out = new FileOutputStream(filename);
            DOMBuilder build = new DOMBuilder();
            Document document2 = build.build(document);
            xmlOutput.output(document2, out);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                out.close();
            } catch (IOException ex) {
                Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        Convertor.generateDebugInfoFile("KeilGenerator::setOptimization: Out\r\n");
    }

    /**
     * The workspace file is not changed by this generator; the override has an empty body.
     */
    @Override
    public void setWorkSpaceFile(String filePath, String absPath) {
    }

    /**
     * Updates the startup file entries of the project file according to the
     * device type.
     *
     * @param mainpart
     * @param filename
     * @throws IOException
     */
    @Override
    public boolean setStartupFile(String mainpart, String filename) throws IOException {
        Convertor.generateDebugInfoFile("KeilGenerator::setStartupFile: In\r\n");
        OutputStream out = null;
        boolean  startUpFound = false;

        InputStream inputStream = new FileInputStream(filename);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");
        try {
            DOMParser parser = new DOMParser();
            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }
            DocumentImpl document = (DocumentImpl) parser.getDocument();
            Node root = document.getDocumentElement();
            AllNodes allelements = new AllNodes();
            NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
            // filenameNode remembers the most recent FileName met, so each FilePath is paired with
            // the FileName before it in document order; a FilePath met before any FileName gets
            // its path changed but no name.
            Node filenameNode = null;
            for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                String name = current.getNodeName();
                switch (name) {
                    case "FileName":
                        filenameNode = current;
                        break;
                    case "FilePath":
                        String content = current.getTextContent();
                        String ext = Functions.getExtension(content);
                        // An assembly file whose upper-cased path contains the startup marker
                        // literal is handled here; the extension test itself is case-sensitive, so
                        // a file ending in upper-case .S is passed over.
                        if (ext.equals(".s") && Functions.toUpper(content).contains("STARTUP_STM32")) {
                            // startUpFound is overwritten for every matching startup file, so the
                            // returned value reflects the last matching FilePath of either kind in
                            // document order.
                            startUpFound = Functions.isStandardStartupFile(content);
                            String fileName = Functions.getFileName(content);
                            String path_ = content;
                            String tcdir = Functions.getFileName(Functions.getParent(content));
                            Vector<String> startup_dirs = Families.stringToVector(getStartupdir());
                            // When the name of the file's directory is one of the startup
                            // directories from getStartupdir, the file is moved to an arm folder
                            // beside that directory: with separator sep, a path a sep b sep D sep
                            // f.s, where D is listed, becomes a sep b sep arm sep f.s. Otherwise
                            // the path stays.
                            if (startup_dirs.contains(tcdir)) {
                                String parent = Functions.getParent(Functions.getParent(content));
                                path_ = parent + Functions.getSeparator() + "arm" + Functions.getSeparator() + fileName;
                            }
                            String fileName_ = Functions.getFileName(path_);
                            content = path_;
                            String cont = fileName_;
                            // FilePath and the preceding FileName are written even when the path
                            // did not change.
                            current.setTextContent(content);
                            if (filenameNode != null) {
                                filenameNode.setTextContent(cont);
                            }
                        } else if (ext.equals(".lsl")) {
                            // A .lsl path is replaced by the startup file that
                            // Families.getStartupFile finds for mainpart and the toolchain folder
                            // literal in devicedb, and FileName gets that file's name;
                            // startUpFound is then set to true.
                            String startup = Families.getStartupFile(mainpart, "MDK-ARM", devicedb);
                            String file_ = startup;
                            String file = file_;
                            current.setTextContent(file);
                            file_ = Functions.getFileName(startup);
                            file = file_;
                            if (filenameNode != null) {
                                filenameNode.setTextContent(file);
                            }
                            startUpFound = true;
                        }
                        break;
                    case "Group":
                        Node groupname1 = current.getFirstChild();
                        while (groupname1 != null) {
                            String grp_name = groupname1.getNodeName();
                            // A group whose last path element is one of the toolchain names from
                            // getToolChainsList is renamed to the toolchain folder literal,
                            // keeping its parent path: App/X becomes App/ followed by that
                            // literal. The joint is a forward slash whatever
                            // Functions.getSeparator returns.
                            if (grp_name.equals("GroupName")) {
                                Vector<String> tchains_list_str = getToolChainsList();
                                String grp_n = groupname1.getTextContent();
                                String toolOfGroup = Functions.getFileName(grp_n);
                                if (tchains_list_str.contains(toolOfGroup)) {
                                    String newgroup = "";
                                    if (Functions.getParent(grp_n) != null) {
                                        newgroup = Functions.getParent(grp_n) + "/MDK-ARM";
                                    } else {
                                        newgroup = "MDK-ARM";
                                    }
                                    String new_g = newgroup;
                                    groupname1.setTextContent(new_g);
                                }
                            }
                            groupname1 = groupname1.getNextSibling();
                        }
                        break;
                    default:
                        break;
                }
            }
            XMLOutputter xmlOutput = new XMLOutputter();
            out = new FileOutputStream(filename);
            DOMBuilder build = new DOMBuilder();
            Document document2 = build.build(document);
            xmlOutput.output(document2, out);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (XPathExpressionException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                out.close();
            } catch (IOException ex) {
                Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        Convertor.generateDebugInfoFile("KeilGenerator::setStartupFile: Out\r\n");
        // The result is true only if the last startup entry met was a .lsl file or a .s file
        // accepted by Functions.isStandardStartupFile; with no such entry it stays false.
        return startUpFound;
    }

    /**
     * Writes, for each configuration, the Cpu field of TargetCommonOption as a memory string
     * followed by a CPUTYPE call and the AdsCpuType field of ArmAdsMisc as the quoted CPU family,
     * both looked up in devicedb from the entry's device value; it then clears the on-chip memory
     * fields through setOnchipMemTag.
     */
    @Override
    public void setCPU(Map<String, String> cpu, String file) throws IOException {

        Convertor.generateDebugInfoFile("KeilGenerator::setCPU: In\r\n");
        // xregv starts as two empty strings and is replaced by a configuration's execution region
        // only when that region does not start at either of the two fixed address literals; it is
        // passed to setOnchipMemTag at the end.
        Vector<String> xregv = new Vector<>();
        Node selectnodemem = null;
        OutputStream out = null;
        InputStream inputStream = new FileInputStream(file);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");
        try {
            xregv.add("");
            xregv.add("");
            DOMParser parser = new DOMParser();
            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }
            DocumentImpl document = (DocumentImpl) parser.getDocument();
            Node root = document.getDocumentElement();
            //Iterate over Targetname tags
            for (Map.Entry<String, String> entry : cpu.entrySet()) {
                // The CPU family and, below, the memory string are looked up in devicedb for each
                // configuration before its target is searched.
                String cpu_ = Families.getCPUFamiy(entry.getValue(), devicedb);
                // With more than one configuration, the static Families.longerpn flag is switched
                // off before the memory lookup; with a single one it keeps whatever value it had.
                if (cpu.size() > 1) {
                    Families.longerpn = false;
                }
                String mem = Families.getMemRegions(entry.getValue(), "MDK-ARM", devicedb);
                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
                for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                    String nodeName = current.getNodeName();
                    if (nodeName.equals("TargetName")) {
                        String content = current.getTextContent();
                        if (content.equals(entry.getKey())) {
                            //Getting next sibling
                            Node Option = current.getNextSibling();
                            while (Option.getNextSibling() != null) {
                                String Trg = Option.getNodeName();
                                if (Trg.equals("TargetOption")) {
                                    // selectnodemem keeps the last TargetOption matched across all
                                    // entries, so only that element and its following siblings
                                    // reach setOnchipMemTag.
                                    selectnodemem = Option;
                                    Node node1 = Option.getFirstChild();
                                    while (node1.getNextSibling() != null) {
                                        String name2 = node1.getNextSibling().getNodeName();
                                        switch (name2) {
                                            case "TargetCommonOption":
                                                Node commonChild = node1.getNextSibling();
                                                commonChild = commonChild.getFirstChild();
                                                while (commonChild.getNextSibling() != null) {
                                                    String s3 = commonChild.getNextSibling().getNodeName();
                                                    if (s3.equals("Cpu")) {
                                                        if (executionRegion != null) {
                                                            if (!executionRegion.isEmpty()) {
                                                                // executionRegion, inherited from Generator, maps a
                                                                // configuration to a vector whose first element is
                                                                // compared as text with the two address literals,
                                                                // written with and without the zero after the
                                                                // prefix. Any other start switches the memory string
                                                                // to the MemITCM lookup for Families.mcu, the value
                                                                // setDeviceType stores, and keeps that region vector
                                                                // in xregv.
                                                                if (!"0x08000000".equals(executionRegion.get(content).elementAt(0)) && !"0x8000000".equals(executionRegion.get(content).elementAt(0))) {
                                                                    mem = Families.getMemRegions(Families.mcu, "MemITCM", devicedb);
                                                                    xregv = executionRegion.get(content);
                                                                }
                                                            }
                                                        }
                                                        // Cpu becomes the memory string, a space, then
                                                        // CPUTYPE with the family in double quotes: memory M
                                                        // and family F give M CPUTYPE("F").
                                                        String cpu2 = mem + " CPUTYPE(\"" + cpu_ + "\")";
                                                        Node cpunode = commonChild.getNextSibling();
                                                        cpunode.setTextContent(cpu2);
                                                        break;
                                                    }
                                                    commonChild = commonChild.getNextSibling();
                                                }
                                                break;
                                            case "TargetArmAds":
                                                Node armChild = node1.getNextSibling();
                                                armChild = armChild.getFirstChild();
                                                while (armChild.getNextSibling() != null) {
                                                    String name22 = armChild.getNextSibling().getNodeName();
                                                    if (name22.equals("ArmAdsMisc")) {
                                                        Node miscChild = armChild.getNextSibling();
                                                        miscChild = miscChild.getFirstChild();
                                                        while (miscChild.getNextSibling() != null) {
                                                            String s3 = miscChild.getNextSibling().getNodeName();
                                                            if (s3.equals("AdsCpuType")) {
                                                                // AdsCpuType receives the family wrapped in double
                                                                // quotes; a char joined with a String gives a
                                                                // String, so F becomes "F".
                                                                String cpu2 = '"' + cpu_ + '"';
                                                                String cpu3 = cpu2;
                                                                miscChild.getNextSibling().setTextContent(cpu3);
                                                                break;
                                                            }
                                                            miscChild = miscChild.getNextSibling();
                                                        }
                                                        break;
                                                    }
                                                    armChild = armChild.getNextSibling();
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                        node1 = node1.getNextSibling();
                                    }
                                }
                                Option = Option.getNextSibling();
                            }
                        }
                    }
                }
            }
            // setOnchipMemTag runs once, after all entries, and only when some TargetOption was
            // matched.
            if (xregv != null) {
                if (selectnodemem != null) {
                    setOnchipMemTag(xregv, selectnodemem);
                }
            }
            XMLOutputter xmlOutput = new XMLOutputter();
            out = new FileOutputStream(file);
            DOMBuilder build = new DOMBuilder();
            Document document2 = build.build(document);
            xmlOutput.output(document2, out);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (XPathExpressionException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                out.close();
            } catch (IOException ex) {
                Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        Convertor.generateDebugInfoFile("KeilGenerator::setCPU: Out\r\n");
    }

    /**
     * Starting at node and continuing through its following siblings, clears the text of
     * StartAddress and Size in every OCR_RVCT4 element found under TargetArmAds, then ArmAdsMisc,
     * then OnChipMemories of each one; other children keep their values.
     */
    public void setOnchipMemTag(Vector<String> xregv1, Node node) throws IOException {

        Convertor.generateDebugInfoFile("KeilGenerator::setOnchipMemTag: In\r\n");
        while (node != null) {
            Node node1 = node.getFirstChild();
            while (node1 != null) {
                node1.getNextSibling();
                String name2 = node1.getNodeName();
                if (name2.equals("TargetArmAds")) {
                    Node armChild = node1.getFirstChild();
                    while (armChild != null) {
                        String cn = armChild.getNodeName();
                        if (cn.equals("ArmAdsMisc")) {
                            Node c2 = armChild.getFirstChild();
                            while (c2 != null) {
                                String if_c1 = c2.getNodeName();
                                // All children of OnChipMemories are scanned, so every OCR_RVCT4
                                // element in it is cleared, not only the first.
                                if (if_c1.equals("OnChipMemories")) {
                                    Node oc = c2.getFirstChild();
                                    while (oc != null) {
                                        String oc2 = oc.getNodeName();
                                        if (oc2.equals("OCR_RVCT4")) {
                                            Node ocr_rvct4 = oc.getFirstChild();
                                            while (ocr_rvct4 != null) {
                                                String nname = ocr_rvct4.getNodeName();
                                                switch (nname) {
                                                    case "StartAddress":
                                                        String nodeval = "";

                                                        ocr_rvct4.setTextContent(nodeval);
                                                        break;
                                                    case "Size":
                                                        String nodeval1 = "";
                                                        ocr_rvct4.setTextContent(nodeval1);
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                ocr_rvct4 = ocr_rvct4.getNextSibling();
                                            }
                                        }
                                        oc = oc.getNextSibling();
                                    }
                                }
                                c2 = c2.getNextSibling();
                            }
                            // Only the first ArmAdsMisc of each TargetArmAds is searched.
                            break;
                        }
                        armChild = armChild.getNextSibling();
                    }
                }
                node1 = node1.getNextSibling();
            }
            // The outer loop continues through the siblings after the starting node, so elements
            // that follow it in the same parent are searched the same way.
            node = node.getNextSibling();
        }
        Convertor.generateDebugInfoFile("KeilGenerator::setCPU: Out\r\n");
    }

    /**
     * Project names are not written by this generator; the override has an empty body.
     */
    @Override
    public void setProjName(Vector<String> projName, String file) {
       
    }

    /*
     * Removes empty file entries, and groups left without files, from the
     * project file.
     */
    @Override
    public void cleanGroupTargets(String file) throws IOException {

        Convertor.generateDebugInfoFile("KeilGenerator::cleanGroupTargets: In\r\n");
        OutputStream out = null;
        InputStream inputStream = new FileInputStream(file);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");
        try {
            DOMParser parser = new DOMParser();
            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }
            DocumentImpl document = (DocumentImpl) parser.getDocument();
            Node root = document.getDocumentElement();
            AllNodes allelements = new AllNodes();
            NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
            Node current = iterator.nextNode();
            while (current != null) {
                String name2 = current.getNodeName();
                Node parent = current.getParentNode();
                String par = parent.getNodeName();
                // Only Group elements that are direct children of Groups are checked.
                if (name2.equals("Group") && par.equals("Groups")) {
                    Node node = current;
                    Node parentnode = current.getParentNode();
                    Node nod = current.getFirstChild();
                    while (nod != null) {
                        String nodname = nod.getNodeName();
                        if (nodname.equals("Files")) {
                            boolean existance = false;
                            Node nod1 = nod.getFirstChild();
                            while (nod1 != null) {
                                // The next sibling is read before any removal, because a removed
                                // node no longer has siblings and the walk would stop there.
                                Node next1 = nod1.getNextSibling();
                                String nodname1 = nod1.getNodeName();
                                if (nodname1.equals("File")) {
                                    Node cl = nod1.getFirstChild();
                                    // The File's second child is taken as its name field; a File
                                    // whose first child has no next sibling is neither removed nor
                                    // counted as present.
                                    cl = cl.getNextSibling();
                                    if (cl != null) {
                                        String fi = cl.getTextContent();
                                        // A File whose name text is empty is removed from Files;
                                        // any other File marks the group as still holding a file.
                                        if (fi.equals("")) {
                                            nod.removeChild(nod1);
                                        } else {
                                            existance = true;
                                        }
                                    }
                                }
                                nod1 = next1;
                            }
                            // When a Files element holds no File with a non-empty name, the whole
                            // group is removed from Groups, a group with an empty Files included.
                            // The iterator stays usable afterwards, since a DOM NodeIterator
                            // adjusts its position when the subtree it stands in is removed.
                            if (!existance && parentnode != null) {
                                parentnode.removeChild(node);
                            }
                        }
                        // The loop still steps through the detached group's remaining children,
                        // and existance restarts for each Files element it meets.
                        nod = nod.getNextSibling();
                    }
                }
                current = iterator.nextNode();
            }
            // All removals are made in memory before the file is written once.
            XMLOutputter xmlOutput = new XMLOutputter();
            out = new FileOutputStream(file);
            DOMBuilder build = new DOMBuilder();
            Document document2 = build.build(document);
            xmlOutput.output(document2, out);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                out.close();
            } catch (IOException ex) {
                Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        Convertor.generateDebugInfoFile("KeilGenerator::cleanGroupTargets: Out\r\n");
    }

    /*
     * Sets the output name, output directory and listing path of each
     * configuration in the Keil project file
     */
    @Override
    public void setOutPut(Vector<String> config, String filename) throws IOException {

        Convertor.generateDebugInfoFile("KeilGenerator::setOutPut: In\r\n");
        OutputStream out = null;
        InputStream inputStream = new FileInputStream(filename);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");
        try {
            DOMParser parser = new DOMParser();
            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }
            DocumentImpl document1 = (DocumentImpl) parser.getDocument();
            Node root = document1.getDocumentElement();
            //Iterate over Targetname tags
            for (int i = 0; i < config.size(); i++) {
                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) document1.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
                for (Node current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                    String nodeName = current.getNodeName();
                    if (nodeName.equals("TargetName")) {
                        String content = current.getTextContent();
                        if (content.equals(config.elementAt(i))) {
                            //Getting next sibling
                            Node Option = current.getNextSibling();
                            while (Option.getNextSibling() != null) {
                                String Trg = Option.getNodeName();
                                if (Trg.equals("TargetOption")) {
                                    Node node = Option.getFirstChild();
                                    while (node.getNextSibling() != null) {
                                        String common_opt = node.getNextSibling().getNodeName();
                                        if (common_opt.equals("TargetCommonOption")) {
                                            Node commonChild = node.getNextSibling();
                                            commonChild = commonChild.getFirstChild();
                                            // Like setDeviceType, this walk tests the sibling
                                            // ahead of commonChild, so each field handled is the
                                            // node after the current one.
                                            while (commonChild.getNextSibling() != null) {
                                                String s3 = commonChild.getNextSibling().getNodeName();
                                                // OutputName becomes the configuration name itself.
                                                if (s3.equals("OutputName")) {
                                                    String value = content;
                                                    String name_ = value;
                                                    String conf = name_;
                                                    Node outpt_name = commonChild.getNextSibling();
                                                    String outpt_name1 = outpt_name.getTextContent();
                                                    // When the element already has text, only its first
                                                    // child's value is replaced, keeping that child
                                                    // node; an empty element gets a new text node
                                                    // through setTextContent.
                                                    if (!outpt_name1.equals("")) {
                                                        outpt_name.getFirstChild().setNodeValue(conf);
                                                    } else {
                                                        outpt_name.setTextContent(conf);
                                                    }
                                                }
                                                if (s3.equals("OutputDirectory")) {
                                                    // OutputDirectory is the name followed by a
                                                    // backslash literal rather than
                                                    // Functions.getSeparator, so Debug gives Debug and a
                                                    // backslash.
                                                    String value = content + "\\";
                                                    String name_ = value;
                                                    String conf = name_;
                                                    Node outp_dir = commonChild.getNextSibling();
                                                    String outp_dir1 = outp_dir.getTextContent();
                                                    if (!outp_dir1.equals("")) {
                                                        outp_dir.getFirstChild().setNodeValue(conf);
                                                    } else {
                                                        outp_dir.setTextContent(conf);
                                                    }
                                                }
                                                if (s3.equals("ListingPath")) {
                                                    // ListingPath uses Functions.getSeparator on both
                                                    // sides of the name: with separator sep and name
                                                    // Debug it becomes a dot, sep, Debug, sep.
                                                    String value = "." + Functions.getSeparator() + content + Functions.getSeparator();
                                                    String name_ = value;
                                                    String conf = name_;
                                                    Node list_path = commonChild.getNextSibling();
                                                    String list_path1 = list_path.getTextContent();
                                                    if (!list_path1.equals("")) {
                                                        list_path.getFirstChild().setNodeValue(conf);
                                                    } else {
                                                        list_path.setTextContent(conf);
                                                    }
                                                }
                                                commonChild = commonChild.getNextSibling();
                                            }
                                        }
                                        node = node.getNextSibling();
                                    }
                                }
                                Option = Option.getNextSibling();
                            }
                        }
                    }
                }
            }
            XMLOutputter xmlOutput = new XMLOutputter();
            out = new FileOutputStream(filename);
            DOMBuilder build = new DOMBuilder();
            Document document2 = build.build(document1);
            xmlOutput.output(document2, out);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                out.close();
            } catch (IOException ex) {
                Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        Convertor.generateDebugInfoFile("KeilGenerator::setOutPut: Out\r\n");
    }
    
    
   /**
    * Walks every FileName and FilePath pair and, for a file named port.c in any letter case,
    * replaces the nearest enclosing directory listed by getPortdir with the replacement folder
    * literal; FileName then gets the resulting file name.
    */
   @Override
    public boolean setRTOSFiles(String filePath) throws IOException{
	   	
	   Convertor.generateDebugInfoFile("KeilGenerator::setRTOSFiles: In\r\n");

        OutputStream out = null;
        boolean testReplaced = false ;

        InputStream inputStream = new FileInputStream(filePath);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");
        try {
            DOMParser parser = new DOMParser();
            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }
            DocumentImpl document1 = (DocumentImpl) parser.getDocument();
            Node root = document1.getDocumentElement();
            AllNodes allelements1 = new AllNodes();
            NodeIteratorImpl iteratror1 = (NodeIteratorImpl) document1.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements1, true);
            Node current1 = iteratror1.nextNode();
            // filename holds the last FileName element met before the current FilePath in document
            // order.
            Node filename = null ;
            while (current1 != null) {
                String name2 = current1.getNodeName();
                switch (name2) {
                    case "FileName":
                        filename = current1;
                        break;
                    case "FilePath":
                        String content = current1.getTextContent();
                        String filech = Functions.getFileName(content);
                        // Only the file-name part is compared, upper-cased, so Port.C and port.c
                        // match alike.
                        if (Functions.toUpper(filech).equals("PORT.C")) {
                            Vector<String> port_dir = Families.stringToVector(getPortdir());
                            boolean find = false;
                            String parent = Functions.getParent(content);
                            String dir = "";
                            // The search climbs one directory at a time, starting at the file's
                            // own directory, until a directory name is in the port list or
                            // Functions.getParent returns null.
                            while (!find & parent != null) {
                                dir = Functions.getFileName(parent);
                                if (port_dir.contains(dir)) {
                                    find = true;
                                } else {
                                    parent = Functions.getParent(parent);
                                }
                            }
                            String cont;
                            if (find) {
                                // String.replace swaps every occurrence of the found directory
                                // name in the whole path, not only that path element: with D
                                // listed, a/D/M/port.c becomes a/, the replacement literal, then
                                // /M/port.c.
                                cont = content.replace(dir, "RVDS");
                            } else {
                                cont = content;
                            }
                            content = cont;
                            current1.setTextContent(content);
                            cont = Functions.getFileName(cont);
                            // FileName gets the bare name of the path; both fields are written
                            // even when no port directory was found and the path is unchanged.
                            filename.setTextContent(cont);
                        }
                        break;
                    default:
                        break;
                }
                current1 = iteratror1.nextNode();
            }
            XMLOutputter xmlOutput = new XMLOutputter();
            out = new FileOutputStream(filePath);
            DOMBuilder build = new DOMBuilder();
            Document document2 = build.build(document1);
            xmlOutput.output(document2, out);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                out.close();
            } catch (IOException ex) {
                Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

		Convertor.generateDebugInfoFile("KeilGenerator::setRTOSFiles: Out\r\n");
		   return testReplaced ;
	   }

    /*
     * Copies the startup file of each configuration from the CMSIS templates
     * into the project folder, setting the stack and heap sizes.
     */
    @Override
    public void copyStarupFromCmsis(Map<String, String> startup_files, String folder) throws IOException {
        Convertor.generateDebugInfoFile("KeilGenerator::copyStarupFromCmsis: In\r\n");
        String path_separator = Functions.getSeparator();
        String project_path = folder;
        // Each key is a configuration; its value is a path whose parent directory, relative to
        // folder, holds Source, Templates and arm with a template of the same file name. Example:
        // value C/startup.s with folder P gives the source P, C, Source, Templates, arm, startup.s
        // joined by the separator, and the destination P, separator, startup.s.
        for (String a_conf : startup_files.keySet()) {
            String oldfile = startup_files.get(a_conf);
            String fil = Functions.getFileName(oldfile);
            String cmsis_path = Functions.getParent(oldfile);
            // Heap and stack sizes are looked up per configuration in the maps returned by getHeap
            // and getStack.
            String hp = getHeap().get(a_conf);
            String stk = getStack().get(a_conf);
            String newfile = project_path + path_separator + cmsis_path + path_separator + "Source" + path_separator + "Templates" + path_separator + "arm" + path_separator + fil;
            String dest = project_path + path_separator + fil;
            File f = new File(dest);
            // A missing template is logged and that configuration is skipped, leaving any
            // destination file already there untouched.
            if (!new File(newfile).exists()) {
                Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, "Startup template not found: {0}", newfile);
                continue;
            }
            // The destination is deleted before it is written; configurations sharing a file name
            // write the same destination, and the last one processed wins.
            f.delete();
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(new File(newfile)));
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }

            BufferedWriter bw = null;
            try {
                bw = new BufferedWriter(new FileWriter(new File(dest)));
            } catch (IOException ex) {
                ex.printStackTrace();
            }
			// Write in new file
            String cc = null;

            try {
                while ((cc = br.readLine()) != null) {
                    String a = cc;
                    // A line is taken as the stack size definition only when it contains both
                    // Stack_Size and EQU; a line that merely mentions Stack_Size is copied as it
                    // was. The matched line is rebuilt entirely, so any trailing comment on it is
                    // dropped.
                    if (cc.contains("Stack_Size") && cc.contains("EQU")) {
                        a = "Stack_Size\t\tEQU     " + stk;
                    }
                    // The heap test runs after the stack test, so a line containing both names and
                    // EQU ends up as the heap line.
                    if (cc.contains("Heap_Size") && cc.contains("EQU")) {
                        a = "Heap_Size      EQU     " + hp;
                    }

                    // Every line is written with a CRLF ending, whatever line endings the template
                    // used.
                    bw.write(a + "\r\n");
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            try {
                br.close();
                bw.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        Convertor.generateDebugInfoFile("KeilGenerator::copyStarupFromCmsis: Out\r\n");
    }

    /**
     * Copies the single file at sourcePath into folder under the same file name, rewriting the
     * stack and heap size lines the same way copyStarupFromCmsis does, but with the first value of
     * each map in its iteration order; a null size leaves its lines as they were.
     */
    public void copyStartup(String sourcePath, String folder) throws IOException {

        Convertor.generateDebugInfoFile("KeilGenerator::copyStartup: In\r\n");
        // The raw Map.Entry cast reads the first entry's value; an empty heap or stack map makes
        // next() throw NoSuchElementException before any file is touched.
        String hp = (String) ((Map.Entry) getHeap().entrySet().iterator().next()).getValue();
        String stk = (String) ((Map.Entry) getStack().entrySet().iterator().next()).getValue();
        String destPath = folder + Functions.getSeparator() + Functions.getFileName(sourcePath);

        File f = new File(destPath);
        f.delete();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(new File(sourcePath)));
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }

        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(new File(destPath)));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
		// Write in new file
        String cc = null;

        try {
            while ((cc = br.readLine()) != null) {
                String a = cc;
                if (stk != null && cc.contains("Stack_Size") && cc.contains("EQU")) {
                    a = "Stack_Size\t\tEQU     " + stk;
                }
                if (hp != null && cc.contains("Heap_Size") && cc.contains("EQU")) {
                    a = "Heap_Size      EQU     " + hp;
                }

                bw.write(a + "\r\n");
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        try {
            br.close();
            bw.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        Convertor.generateDebugInfoFile("KeilGenerator::copyStartup: Out\r\n");
    }

    /**
     * The linker path is not written by this generator; the override has an empty body.
     */
    @Override
    public void setLinkerPath(String pathLinker, String filename) {
        
    }

    /*
     * Setting the debug options (flash algorithm)
     */
    @Override
	public void setDebugOptions(Map<String,String> cpu, Map<String,String> probe, String file, int version, String df) throws IOException {
		Convertor.generateDebugInfoFile("KeilGenerator::setDebugOptions: In\r\n");
		try {
			// cpu is passed as the device map and version as the flash selector; setFlashAlgo
			// changes only files whose extension contains .uvopt, and an XPathExpressionException
			// it raises is logged here.
			setFlashAlgo(cpu,probe,file,version);
		} catch (XPathExpressionException ex) {
			Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
		}
		Convertor.generateDebugInfoFile("KeilGenerator::setDebugOptions: Out\r\n");
	}
	
	/**
	 * Sets the CLKADS value of each configuration's TargetOption from clkMap, whose values are
	 * multiplied by one million and written as whole digits; a null clkMap leaves the content as
	 * it was, though the file is still rewritten.
	 */
	@Override
	public void setCpuClock(Map<String, String> devices, Map<String, String> clkMap, String file) throws IOException {

       Convertor.generateDebugInfoFile("KeilGenerator::setCIncludes: In\r\n");
		
       OutputStream out = null ;
       InputStream inputStream = new FileInputStream(file);
       Reader reader = new InputStreamReader(inputStream,"UTF-8");
       InputSource is = new InputSource(reader);
       is.setEncoding("UTF-8");
       try{
			DOMParser parser = new DOMParser();
            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.parse(is);
            } catch (SAXException | IOException e) {
				e.printStackTrace();
			}
			DocumentImpl document = (DocumentImpl) parser.getDocument();
			Node root = document.getDocumentElement();
			if(clkMap != null) {
				//Iterate over config files
				for(Map.Entry<String, String> entryIncludeConfigs : clkMap.entrySet()) {
					AllNodes allelements3 = new AllNodes();
					NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements3, true);
					for(Node current = iterator.nextNode(); current != null; current = iterator.nextNode()){
						String nodeName = current.getNodeName();
						if(nodeName.equals("TargetName")) {
							String content = current.getTextContent();
							if(content.equals(entryIncludeConfigs.getKey())){
								//Getting next sibling
								Node Option = current.getNextSibling();
								while(Option.getNextSibling() != null){
									String Trg = Option.getNodeName();
									if(Trg.equals("TargetOption")){
										// Look for the CLKADS node
										Node node1 = Option.getFirstChild();
										// Unlike the include-path methods, CLKADS is found by
										// testing node1 itself, while it still has a next sibling.
										while(node1.getNextSibling() != null){
											String s4 = node1.getNodeName();
                                            if (s4.equals("CLKADS")) {
												// The value is fetched again by the TargetName text,
												// which equals the entry key here, and upper-cased
												// before parsing.
												String cpuclock = clkMap.get(content).toUpperCase();
												if(!(cpuclock.isEmpty()) && !(cpuclock.equals(null))) {
                                                    // Float.parseFloat throws NumberFormatException for
                                                    // non-numeric text, which none of the catch clauses
                                                    // handle, so the exception leaves the method before
                                                    // the file is written. Float precision applies: 72
                                                    // becomes exactly 72000000, while a value with many
                                                    // significant digits is rounded to the nearest float
                                                    // first.
                                                    float clk = Float.parseFloat(cpuclock);
													clk=1000000*clk;
                                                    // String.valueOf(72000000f) gives "7.2E7", which is
                                                    // in exponent form. convertFromScientificNotation
                                                    // expands it with comma grouping, for
                                                    // example "72,000,000", and the digit filter below
                                                    // leaves "72000000". Below ten million the plain
                                                    // form is used instead: 8 becomes "8000000.0", and
                                                    // the cut at the point leaves "8000000".
                                                    String clkval = convertFromScientificNotation(clk);
                                                    if (clkval.contains(".")) {
                                                        clkval = clkval.substring(0, clkval.indexOf("."));
                                                    }
                                                    // The filter keeps digits only, so a minus sign is
                                                    // dropped as well: -8 gives -8000000.0, cut to
                                                    // -8000000, then 8000000.
                                                    clkval = clkval.replaceAll("[^0-9]", "");
                                                    node1.setTextContent(clkval);
                                                }
                                            }
											
											node1 = node1.getNextSibling();
										}
									}
									Option = Option.getNextSibling();
								}
							}
						}
					}
				}
			}
			XMLOutputter xmlOutput = new XMLOutputter();
			out = new FileOutputStream(file);
			DOMBuilder build = new DOMBuilder();
			Document document2 = build.build(document);
			xmlOutput.output(document2,out);
		} catch (FileNotFoundException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IOException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
		} finally{
			try {
				out.close();
			} catch (IOException ex) {
                Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
       Convertor.generateDebugInfoFile("KeilGenerator::setCIncludes: Out\r\n");

	   }
	   
	/**
	 * For a file whose extension contains .uvopt, looks up a flash algorithm string per device and
	 * writes it into the Name of the registry entry whose Key equals the fixed registry key
	 * literal, inside the target whose TargetName equals the device map's key; the probe map then
	 * swaps the second word of that Name. Other extensions leave the file unread.
	 */
	private void setFlashAlgo(Map<String, String> devices, Map<String, String> probe, String file, int flash) throws IOException, XPathExpressionException {
		
        Convertor.generateDebugInfoFile("KeilGenerator::setFlashAlgo: In\r\n");
        String extension = Functions.getExtension(file);
        if (extension.contains(".uvopt")) {

            OutputStream out = null;
            InputStream inputStream = new FileInputStream(file);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");

            try {
                DOMParser parser = new DOMParser();
                try {
                    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    parser.parse(is);
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }
                DocumentImpl document = (DocumentImpl) parser.getDocument();
                Node root = document.getDocumentElement();
                Iterator<Map.Entry<String, String>> it = devices.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    // Families.longerpn is switched off before each lookup, so every device is
                    // mapped with the flag off.
                    Families.longerpn = false;
                    String pn = Families.getKeilFamily(entry.getValue(), devicedb);
                    // flashalgo is the default used only when the Name text is empty; a device for
                    // which getFlashAlgo returns null leaves its target untouched.
                    String flashalgo = Families.getFlashAlgo(pn, "MDK-ARM", devicedb, flash);
                    if (flashalgo != null) {
                        AllNodes allelements = new AllNodes();
                        NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
                        Node current = iterator.nextNode();
                        while (current != null) {
                            String currname = current.getNodeName();
                            if (currname.equals("TargetName")) {
                                String conf = current.getTextContent();
                                if (conf.equals(entry.getKey())) {
                                    Node optionsnode = current.getNextSibling();
                                    // Here every sibling after TargetName is walked to the end,
                                    // the last one included.
                                    while (optionsnode != null) {
                                        String options = optionsnode.getNodeName();
                                        if (options.equals("TargetOption")) {
                                            //target option to target driver dll registry
                                            //TargetDriverDllRegistry -->SetRegEntry-->Key+Name
                                            Node dllnode = optionsnode.getFirstChild();
                                            while (dllnode != null) {
                                                // stlink is reset for each child of TargetOption,
                                                // not for each SetRegEntry: once a Key equal to the
                                                // fixed registry key literal is seen, Name elements
                                                // after it in that registry element, later
                                                // SetRegEntry elements included, are treated as
                                                // matching. A Name is affected only when it comes
                                                // after that Key.
                                                boolean stlink = false;
                                                String dllnodename = dllnode.getNodeName();
                                                if (dllnodename.equals("TargetDriverDllRegistry")) {
                                                    // get setregentry node
                                                    Node registrynode = dllnode.getFirstChild();
                                                    while (registrynode != null) {
                                                        String regnodename = registrynode.getNodeName();
                                                        if (regnodename.equals("SetRegEntry")) {
                                                            //get key and value nodes
                                                            Node keynode = registrynode.getFirstChild();
                                                            while (keynode != null) {
                                                                String keynodename = keynode.getNodeName();
                                                                if (keynodename.equals("Key")) {
                                                                    String val = keynode.getTextContent();
                                                                    // Only the ST-LINK registry entry gets the flash algorithm
                                                                    if (val.equals("ST-LINKIII-KEIL_SWO")) {
                                                                        stlink = true;
                                                                    }
                                                                }
                                                                if (keynodename.equals("Name") && stlink == true) {
                                                                    String val = ((Element) keynode).getTextContent();
                                                                    // A non-empty Name is kept as it is; only an empty
                                                                    // one takes the flash algorithm string.
                                                                    if ("".equals(val)) {
                                                                        val = flashalgo;
                                                                    }
                                                                    if (probe != null) {
                                                                        String debugprobe = "";
                                                                        if (probe.get(conf) != null) {
                                                                            debugprobe = probe.get(conf).toUpperCase();
                                                                        }
                                                                        // The probe adjusts the second space-separated word.
                                                                        // Example: Name A B C with probe swd gives A, the
                                                                        // SWD option literal, C; JTAG uses the other
                                                                        // literal; any other probe, or no probe entry for
                                                                        // the configuration, keeps the text. String.replace
                                                                        // changes every occurrence of that word, so the same
                                                                        // text elsewhere in Name changes too.
                                                                        String[] parts = val.split(" ");
                                                                        if (parts.length > 1) {
                                                                            switch (debugprobe) {
                                                                                case "JTAG":
                                                                                    val = val.replace(parts[1], "-O2190");
                                                                                    break;
                                                                                case "SWD":
                                                                                    val = val.replace(parts[1], "-O2254");
                                                                                    break;
                                                                                case "":
                                                                                    break;
                                                                                default:
                                                                                    break;
                                                                            }
                                                                        }
                                                                    }
                                                                    String flash_ = val;
                                                                    // Name is written back even when its value did not
                                                                    // change.
                                                                    keynode.setTextContent(flash_);
                                                                }
                                                                keynode = keynode.getNextSibling();
                                                            }
                                                        }
                                                        registrynode = registrynode.getNextSibling();
                                                    }
                                                }
                                                dllnode = dllnode.getNextSibling();
                                            }
                                        }
                                        optionsnode = optionsnode.getNextSibling();
                                    }
                                }
                            }
                            current = iterator.nextNode();
                        }
                    }
                }
                XMLOutputter xmlOutput = new XMLOutputter();
                out = new FileOutputStream(file);
                DOMBuilder build = new DOMBuilder();
                Document document2 = build.build(document);
                xmlOutput.output(document2, out);
            } catch (FileNotFoundException ex) {
                Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    out.close();
                } catch (IOException ex) {
                    Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        Convertor.generateDebugInfoFile("KeilGenerator::setFlashAlgo: Out\r\n");
    }

    /*
     * Removes files from the Keil project file
     * @param myDisp : vector containing the files to remove
     * @param filename : corresponding keil project file
     */
    @Override
    public void removeFiles(Vector<String> myDisp, String filename) throws IOException {

        Convertor.generateDebugInfoFile("KeilGenerator::removeFiles: In\r\n");
        OutputStream out = null;
        InputStream inputStream = new FileInputStream(filename);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");
        boolean existance = false;
        try {
            DOMParser parser = new DOMParser();
            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }
            DocumentImpl document = (DocumentImpl) parser.getDocument();
            Node root = document.getDocumentElement();
            AllNodes allelements = new AllNodes();
            NodeIteratorImpl iter = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
            Node current = iter.nextNode();
			// list to store nodes to be removed from the document
            // as there may be multiple nodes to be removed.
            Set<Element> nodesToRemove = new HashSet<>();
            while (current != null) {
                String name2 = current.getNodeName();
                Node parent = current.getParentNode();
                String par = parent.getNodeName();
                if (name2.equals("Group") && par.equals("Groups")) {
                    Node node = current;
                    Node parentnode = current.getParentNode();
                    Node nod = current.getFirstChild();
                    while (nod != null) {
                        String nodname = nod.getNodeName();
                        if (nodname.equals("Files")) {
                            // existance restarts for each Files element and turns true as soon as
                            // any File's path is kept.
                            existance = false;
                            Node nod1 = nod.getFirstChild();
                            while (nod1 != null) {
                                String nodname1 = nod1.getNodeName();
                                if (nodname1.equals("File")) {
                                    Node cl = nod1.getFirstChild();
                                    cl = cl.getNextSibling();
                                    while (cl != null) {
                                        String clname = cl.getNodeName();
                                        if (clname.equals("FilePath")) {

                                            String fi = cl.getTextContent();
                                            Vector<String> disp = myDisp;
                                            // The stored path loses all spaces and newlines and
                                            // passes through Functions.changeFileStructure with a
                                            // backslash and the separator's first character before
                                            // the lookup, so entries in myDisp must be given in
                                            // that same form to match.
                                            fi = fi.replaceAll(" ", "");
                                            fi = fi.replaceAll("\n", "");
                                            fi = Functions.changeFileStructure(fi, '\\', Functions.getSeparator().charAt(0));
                                            // A matching File is only recorded here, because
                                            // nod1's next sibling is still read after this point
                                            // and a detached node has none.
                                            if (disp.contains(fi)) {
                                                nodesToRemove.add((Element) nod1);
                                            } else {
                                                existance = true;
                                            }
                                        }
                                        cl = cl.getNextSibling();
                                    }
                                }
                                nod1 = nod1.getNextSibling();
                            }
                            // A group whose Files keeps no File, one with no File at all included,
                            // is removed right away; File elements already recorded from it are
                            // still detached later from their Files parent inside the removed
                            // group.
                            if (!existance && parentnode != null) {
                                parentnode.removeChild(node);
                            }
                        }
                        nod = nod.getNextSibling();
                    }
                }
                current = iter.nextNode();
            }
            // Now that we are done with iterating through the document
            // look through the list of nodes that need to be removed.
            // and then remove them.
            for (Element e : nodesToRemove) {
                e.getParentNode().removeChild(e);
            }
            XMLOutputter xmlOutput = new XMLOutputter();
            out = new FileOutputStream(filename);
            DOMBuilder build = new DOMBuilder();
            Document document2 = build.build(document);
            xmlOutput.output(document2, out);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                out.close();
            } catch (IOException ex) {
                Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        Convertor.generateDebugInfoFile("KeilGenerator::removeFiles: Out\r\n");
    }

    /*
     * Remove C include from keil project file
     * @param myDisp : vector containing the include paths to remove
     * @param filename : corresponding keil project file
     */
    @Override
    public void removeCincludes(Vector<String> myDisp, String filename) throws IOException {

        Convertor.generateDebugInfoFile("KeilGenerator::removeCincludes: In\r\n");
        Vector<String> disp2 = new Vector<>();
        // The paths to remove are normalized once by dropping spaces and newlines, and stored
        // paths are normalized the same way below, so the comparison ignores spacing on both
        // sides.
        for (String temp : myDisp) {
            temp = temp.replaceAll(" ", "");
            temp = temp.replaceAll("\n", "");
            disp2.add(temp);
        }
        OutputStream out = null;

        InputStream inputStream = new FileInputStream(filename);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");
        try {

            DOMParser parser = new DOMParser();
            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }
            DocumentImpl document = (DocumentImpl) parser.getDocument();
            Node root = document.getDocumentElement();
            AllNodes allelements = new AllNodes();
            NodeIteratorImpl iter = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
            Node current = iter.nextNode();
            while (current != null) {
                Vector<Node> nodesToRemove = new Vector<>();
                String name2 = current.getNodeName();
                // Every TargetName is processed, so the removal applies to all targets rather than
                // to one configuration.
                if (name2.equals("TargetName")) {
                    //Getting next sibling
                    Node Option = current.getNextSibling();
                    while (Option.getNextSibling() != null) {
                        String Trg = Option.getNodeName();
                        if (Trg.equals("TargetOption")) {
                            //To Find TargetArmAds==>Cads==>VariousControls
                            Node node1 = Option.getFirstChild();
                            while (node1.getNextSibling() != null) {
                                String s4 = node1.getNodeName();
                                if (s4.equals("TargetArmAds")) {
                                    Node ArmAds = node1.getFirstChild();
                                    while (ArmAds.getNextSibling() != null) {
                                        String ads = ArmAds.getNodeName();
                                        if (ads.equals("Cads")) {
                                            Node cads = ArmAds.getFirstChild();
                                            if (cads != null) {
                                                while (cads.getNextSibling() != null) {
                                                    String name = cads.getNodeName();
                                                    if (name.equals("VariousControls")) {
                                                        Node Vc = cads.getFirstChild();
                                                        while (Vc.getNextSibling() != null) {
                                                            Vc = Vc.getNextSibling();
                                                            String s5 = Vc.getNodeName();
                                                            if (s5.equals("IncludePath")) {
                                                                String oldinc = "";
                                                                String newinc = "";
                                                                oldinc = Vc.getTextContent();
                                                                // The stored IncludePath is turned into a vector by
                                                                // Functions.convertTovector with ';' as delimiter;
                                                                // each element is compared in its normalized form
                                                                // but kept in its original spelling.
                                                                Vector<String> old_includes=Functions.convertTovector(oldinc, ";");
                                                                for (int i = 0; i <old_includes.size(); i++) {
                                                                    String old_include=old_includes.elementAt(i);
                                                                    String old_includet = old_include.replaceAll(" ", "");
                                                                    old_includet = old_includet.replaceAll("\n", "");
                                                                    if (!disp2.contains(old_includet)) {

                                                                        if (newinc.equals("")) {
                                                                            newinc = old_include;
                                                                        } else {
                                                                            // Kept paths are joined with a semicolon and a
                                                                            // space, so when the vector holds a, b and c,
                                                                            // removing b writes a; c.
                                                                            newinc = newinc + "; " + old_include;
                                                                        }
                                                                    }
                                                                }


                                                                String newinc_ = newinc;
                                                                // When every path is removed, the IncludePath text
                                                                // becomes empty; only the first IncludePath of each
                                                                // VariousControls is rewritten.
                                                                Vc.setTextContent(newinc_);
                                                                break;
                                                            }
                                                            Vc = Vc.getNextSibling();
                                                        }

                                                    }
                                                    cads = cads.getNextSibling();
                                                }
                                            }
                                        }
                                        ArmAds = ArmAds.getNextSibling();
                                    }
                                }
                                node1 = node1.getNextSibling();
                            }
                        }
                        Option = Option.getNextSibling();
                    }
                }
                current = iter.nextNode();
            }
            XMLOutputter xmlOutput = new XMLOutputter();
            out = new FileOutputStream(filename);
            DOMBuilder build = new DOMBuilder();
            Document document2 = build.build(document);
            xmlOutput.output(document2, out);

        } catch (FileNotFoundException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                out.close();
            } catch (IOException ex) {
                Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        Convertor.generateDebugInfoFile("KeilGenerator::removeCincludes: Out\r\n");
    }

    /**
     * Stores the template project path that setGroups parses to obtain the model Group element for
     * new groups.
     */
    @Override
    public void setTchainTemplate(String tchain) {
        uvproj_ = tchain;
    }

    /**
     * Stores the template path that setDllOption parses on each call, replacing any path stored
     * before.
     */
    public void setDllOptionDB(String dll) {
        dllOptionDB = dll;

    }
    
    /**
     * FPU settings are not written by this generator; the override has an empty body.
     */
    @Override
    public void setFPU(Map<String,String> devices, String file , int fpu){
	}
	
 
    /*
     * Sets one targetInfo entry per configuration
     * @param Target_name : Vector of configs
     * @param fileName : corresponding keil project file
     */
    
    public void setCMSISTargetInfo(Vector<String> Target_name, String fileName) throws IOException {
		
        Convertor.generateDebugInfoFile("KeilGenerator::setCMSISTargetInfo: In\r\n");
        Node Target_Info = null;
        OutputStream out = null;
        InputStream inputStream = new FileInputStream(fileName);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");
        try {
            DOMParser parser = new DOMParser();
            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }
            DocumentImpl document = (DocumentImpl) parser.getDocument();
            Node root = document.getDocumentElement();
            AllNodes allelements = new AllNodes();
            NodeIteratorImpl iter = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
            Node current = iter.nextNode();
            while (current != null) {
                String name2 = current.getNodeName();
                // Only the first targetInfo element is used; the walk ends after it.
                if (name2.equals("targetInfo")) {
                    Target_Info = current;
                    boolean exist = false;
                    // The first name renames the existing targetInfo through its name attribute;
                    // each further name appends a deep copy of that element to the same parent and
                    // renames the copy. Example: [Debug, Release] leaves the original named Debug
                    // and adds one copy named Release. Copies are taken from the renamed original,
                    // so they carry its children too; an empty list changes nothing but the file
                    // is still rewritten.
                    for (int i = 0; i < Target_name.size(); i++) {
                        if (exist == true) {
                            Target_Info = current.cloneNode(true);
                            Element ele = (Element) Target_Info;
                            ele.setAttribute("name", Target_name.elementAt(i));
                            current.getParentNode().appendChild(Target_Info);

                        } else {
                            Element ele = (Element) Target_Info;
                            ele.setAttribute("name", Target_name.elementAt(i));
                            exist = true;
                        }
                    }
                    break;
                }
                current = iter.nextNode();
            }
            XMLOutputter xmlOutput = new XMLOutputter();
            out = new FileOutputStream(fileName);
            DOMBuilder build = new DOMBuilder();
            Document document2 = build.build(document);
            xmlOutput.output(document2, out);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                out.close();
            } catch (IOException ex) {
                Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        Convertor.generateDebugInfoFile("KeilGenerator::setCMSISTargetInfo: Out\r\n");
	}


	/**
	 * Linker paths and icf files are not written by this generator; the override has an empty
	 * body.
	 */
	@Override
    public void setLinkerPath(Map<String,String> LinkerPath, String filename , Vector<String> icf_files) throws IOException
    {
      
    }
    
	/*
	 * Setting DLL option node for configurations
	 * @param file : corresponding keil project file
     */
    public void setDllOption(Map<String, String> device, Vector<String> configs, String file)
            throws IOException, ParserConfigurationException, SAXException {

        Convertor.generateDebugInfoFile("KeilGenerator::setDllOption: In\r\n");

        String extension = Functions.getExtension(file);

        // This method uses a JAXP DocumentBuilder rather than the Xerces DOMParser; the one
        // builder parses both the template and the project file.
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder builder = builderFactory.newDocumentBuilder();
        // The template is parsed on every call, whatever the project file's extension.
        org.w3c.dom.Document tplDoc = builder.parse(new FileInputStream(new File(dllOptionDB)));
        tplDoc.getDocumentElement().normalize();
        // getElementsByTagName returns every Family element of the template, at any depth, in
        // document order.
        NodeList familyNodes = tplDoc.getElementsByTagName("Family");

        // Only files whose extension contains .uvproj are edited; for others nothing is written.
        if (extension.contains(".uvproj")) {
            org.w3c.dom.Document document = builder.parse(new FileInputStream(new File(file)));
            document.getDocumentElement().normalize();
            
            NodeList DllOptionNodes = document.getElementsByTagName("DllOption");

            // Each DllOption element anywhere in the project is handled; its parent is expected to
            // hold a TargetCommonOption whose first Device descendant names the part.
            for (int i = 0; i < DllOptionNodes.getLength(); i++) {
                Node DllOptionNode = DllOptionNodes.item(i);
                // Navigate the DOM tree to get the "Device" node
                Node parentNode = DllOptionNode.getParentNode();
                Node targetCommonOption = ((Element) parentNode).getElementsByTagName("TargetCommonOption").item(0);
                Node deviceNode = ((Element) targetCommonOption).getElementsByTagName("Device").item(0);
                String deviceName = deviceNode.getTextContent(); 
                // The family key is the first seven characters of the Device text; a shorter text
                // makes substring throw StringIndexOutOfBoundsException, which leaves the method
                // before the project file is written.
                String PN = deviceName.substring(0, 7);
                
                Node DllOptionFromTpl = null;

                // The first Family whose first name child has text equal to the key supplies the
                // DllOption to copy.
                for (int k = 0; k < familyNodes.getLength(); k++) {
                    Node familyNode = familyNodes.item(k);
                    Node nameNode = ((Element) familyNode).getElementsByTagName("name").item(0);
                    if (nameNode.getTextContent().equals(PN)) {
                        DllOptionFromTpl = ((Element) familyNode).getElementsByTagName("DllOption").item(0);
                        break;
                    }
                }

                NodeList DllOptionChilds = DllOptionNode.getChildNodes();

                for (int j = 0; j < DllOptionChilds.getLength(); j++) {
                    Node child = DllOptionChilds.item(j);
                    // Only element children are copied; whitespace text between them is passed
                    // over by the node type test.
                    if (child.getNodeType() == Node.ELEMENT_NODE) {
                        String nodeName = child.getNodeName();
                        switch (nodeName) {
                            case "SimDllName":
                                // Each of the eight DllOption fields takes the text of the first
                                // template field with the same name at any depth under the
                                // template DllOption; children with other names are left as they
                                // were.
                                Node n1 = ((Element) DllOptionFromTpl).getElementsByTagName("SimDllName").item(0);
                                child.setTextContent(n1.getTextContent());
                                break;
                            case "SimDllArguments":
                                Node n2 = ((Element) DllOptionFromTpl).getElementsByTagName("SimDllArguments").item(0);
                                child.setTextContent(n2.getTextContent());
                                break;
                            case "SimDlgDll":
                                Node n3 = ((Element) DllOptionFromTpl).getElementsByTagName("SimDlgDll").item(0);
                                child.setTextContent(n3.getTextContent());
                                break;
                            case "SimDlgDllArguments":
                                Node n4 = ((Element) DllOptionFromTpl).getElementsByTagName("SimDlgDllArguments").item(0);
                                child.setTextContent(n4.getTextContent());
                                break;
                            case "TargetDllName":
                                Node n5 = ((Element) DllOptionFromTpl).getElementsByTagName("TargetDllName").item(0);
                                child.setTextContent(n5.getTextContent());
                                break;
                            case "TargetDllArguments":
                                Node n6 = ((Element) DllOptionFromTpl).getElementsByTagName("TargetDllArguments").item(0);
                                child.setTextContent(n6.getTextContent());
                                break;
                            case "TargetDlgDll":
                                Node n7 = ((Element) DllOptionFromTpl).getElementsByTagName("TargetDlgDll").item(0);
                                child.setTextContent(n7.getTextContent());
                                break;
                            case "TargetDlgDllArguments":
                                Node n8 = ((Element) DllOptionFromTpl).getElementsByTagName("TargetDlgDllArguments").item(0);
                                child.setTextContent(n8.getTextContent());
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            
            XMLOutputter xmlOutput = new XMLOutputter();
            OutputStream out = new FileOutputStream(file);
            DOMBuilder domBuilder = new DOMBuilder();
            Document jdomDoc = domBuilder.build(document);
            xmlOutput.output(jdomDoc, out);
            // Unlike the DOMParser-based methods, the output stream is closed straight after
            // writing, with no finally block.
            out.close();
        }
        Convertor.generateDebugInfoFile("KeilGenerator::setDllOption: Out\r\n");
    }
	
	/*
	 * Setting DLL option node for configurations using XPath
	 * @param file : corresponding keil project file
    */
	public void setDllOption_xpath(Map<String, String> devices, Vector<String> configs, String file) throws IOException {
		   
            Convertor.generateDebugInfoFile("KeilGenerator::setFlashAlgo: In\r\n");  
            // The XPath evaluator comes from the default factory; the expression below is
            // absolute, so it selects DllOption elements only under a root element named Project,
            // inside Targets, Target and TargetOption.
            XPath xPath =  XPathFactory.newInstance().newXPath();
            org.w3c.dom.Document xmlDocument = null;

            String extension = Functions.getExtension(file);
            if (extension.contains(".uvproj")) {

                try {
                    FileInputStream file_input = new FileInputStream(new File(file));
                    DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                    builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    DocumentBuilder builder = builderFactory.newDocumentBuilder();
                    xmlDocument = builder.parse(file_input);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                }

                try {
                	String path2DllOption = "/Project/Targets/Target/TargetOption/DllOption";
                	NodeList nodeList = (NodeList) xPath.compile(path2DllOption).evaluate(xmlDocument, XPathConstants.NODESET);
                        
                    for (int i = 0; i < nodeList.getLength(); ++i) {
                        NodeList childNodes = nodeList.item(i).getChildNodes();
                        for (int j = 0; j < childNodes.getLength(); j++) {
                        	Node node = childNodes.item(j);
                      if (node.getNodeType() == Node.ELEMENT_NODE) {
                                String nodeName = node.getNodeName();
                                switch (nodeName) {
                                    case "SimDllName":
                                        node.setNodeValue("TEST");
                                        break;
                                    case "SimDllArguments":
                                        node.setNodeValue("TEST_1");
                                        break;
                                    case "SimDlgDll":
                                        node.setNodeValue("TEST_2");
                                        break;
                                    case "SimDlgDllArguments":
                                        node.setNodeValue("TEST_3");
                                        break;
                                    case "TargetDllName":
                                        node.setNodeValue("TEST_4");
                                        break;
                                    case "TargetDllArguments":
                                        node.setNodeValue("TEST_5");
                                        break;
                                    case "TargetDlgDll":
                                        node.setNodeValue("TEST_6");
                                        break;
                                    case "TargetDlgDllArguments":
                                        node.setNodeValue("TEST_7");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        
                    }
                } catch (XPathExpressionException e) {
                    e.printStackTrace();
                }
            }
            Convertor.generateDebugInfoFile("KeilGenerator::setFlashAlgo: Out\r\n");
        }
        
        /**
         * Returns the float as plain digits when String.valueOf gives an exponent form, and that
         * text unchanged otherwise. The DecimalFormat keeps its default grouping, allows up to 25
         * fraction digits, and its ROOT symbols make the grouping mark a comma and the decimal
         * mark a period whatever the default locale is: 1.0E7 becomes 10,000,000.
         */
        private String convertFromScientificNotation(float d) {
        String stringRepresentation = String.valueOf(d);
        if (stringRepresentation.toLowerCase().contains("e")) {
            DecimalFormat df = new DecimalFormat();
            df.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ROOT));
            df.setMaximumFractionDigits(25);
            return df.format(d);
        }
        return String.valueOf(d);
    }
        
    /*
     * Update startup path for respecting the Keil specifity
     * @param file : corresponding keil project file
     */
    public void updateStartupPath(String file) throws IOException, ParserConfigurationException, SAXException {
        Convertor.generateDebugInfoFile("KeilGenerator::updateStartupPath: In\r\n");
        String extension = Functions.getExtension(file);

        // The builder is set up with the same external-entity features as setDllOption; only files
        // whose extension contains .uvproj are parsed and rewritten.
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder builder = builderFactory.newDocumentBuilder();

        if (extension.contains(".uvproj")) {
            org.w3c.dom.Document document = builder.parse(new FileInputStream(new File(file)));
            document.getDocumentElement().normalize();

            NodeList groupNodes = document.getElementsByTagName("Group");

            // Groups are scanned in document order, and the first Group whose first GroupName
            // descendant equals the fixed group name literal ends the scan, whether or not a
            // startup file is found in it.
            for (int i = 0; i < groupNodes.getLength(); i++) {
                Node groupNode = groupNodes.item(i);
                Node groupNameNode = ((Element) groupNode).getElementsByTagName("GroupName").item(0);

                if (groupNameNode != null && groupNameNode.getTextContent().equals("Application/MDK-ARM")) {
                    Node filesNode = ((Element) groupNode).getElementsByTagName("Files").item(0);

                    if (filesNode != null) {
                        NodeList fileNodes = ((Element) filesNode).getElementsByTagName("File");

                        for (int j = 0; j < fileNodes.getLength(); j++) {
                            Node fileNode = fileNodes.item(j);
                            Node fileNameNode = ((Element) fileNode).getElementsByTagName("FileName").item(0);

                            // In that group's first Files element, the first File whose FileName
                            // contains startup_ has its FilePath replaced by the FileName text,
                            // dropping any directory part: FileName startup_a.s with FilePath
                            // ../src/startup_a.s leaves FilePath startup_a.s. Later matches are
                            // left alone.
                            if (fileNameNode.getTextContent().contains("startup_")) {
                                Node filePathNode = ((Element) fileNode).getElementsByTagName("FilePath").item(0);
                                filePathNode.setTextContent(fileNameNode.getTextContent());
                                break;
                            }
                        }
                    }
                    break;
                }
            }

            XMLOutputter xmlOutput = new XMLOutputter();
            OutputStream out = new FileOutputStream(file);
            DOMBuilder domBuilder = new DOMBuilder();
            Document jdomDoc = domBuilder.build(document);
            xmlOutput.output(jdomDoc, out);
            out.close();
        }
        Convertor.generateDebugInfoFile("KeilGenerator::updateStartupPath: Out\r\n");
    }


    /**
     * For each configuration mapped to the value No, removes that target's group whose GroupName
     * equals the fixed group name literal, and removes every RTE element in the file; any other
     * value leaves the content as it was, though the file is still rewritten.
     */
    @Override
    public void setUseCmsis(String file, Map<String, String> cmsismapvals) throws IOException {

        Convertor.generateDebugInfoFile("KeilGenerator::setUseCmsis: In\r\n");
        OutputStream out = null;
        InputStream inputStream = new FileInputStream(file);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");
        String current_config = "";
        try {
            DOMParser parser = new DOMParser();
            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
            }
            DocumentImpl document = (DocumentImpl) parser.getDocument();
            Node root = document.getDocumentElement();
            // One filter instance serves every iterator created in the loop below.
            AllNodes allelements = new AllNodes();

            // Each entry gets a full walk; an RTE element is removed during the walk of any entry
            // whose value is No, so one such configuration is enough to drop it from the whole
            // file.
            for (Map.Entry<String, String> entry : cmsismapvals.entrySet()) {

                NodeIteratorImpl iterator1 = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
                Node current1 = iterator1.nextNode();
                while (current1 != null) {
                    String cur = current1.getNodeName();

                    Node parent1 = current1.getParentNode();
                    String parent_name = parent1.getNodeName();
                    if (cur.equals("Target") && parent_name.equals("Targets")) {
                        Node target_name = current1.getFirstChild();
                        target_name = target_name.getNextSibling();
                        String trg = target_name.getNodeName();
                        if (trg.equals("TargetName")) {
                            // current_config follows the last Target under Targets met so far and
                            // is not reset between entries.
                            current_config = target_name.getTextContent();
                        }

                    }

                    if (current_config != null && current_config.equals(entry.getKey())) {
                        if (entry.getValue().equals("No")) {
                            String N = current1.getNodeName();

                            // The match is on a GroupName element's whole text; its parent Group
                            // is removed from that Group's own parent.
                            if (N.equals("GroupName") && current1.getTextContent().equals("::CMSIS")) {
                                Node node11 = current1.getParentNode();

                                Node node21 = node11.getParentNode();

                                // The iterator stays usable after the removal, since a DOM
                                // NodeIterator adjusts its position when the subtree holding it is
                                // removed.
                                node21.removeChild(node11);
                            }
                        }
                    }
                    // Here the configuration plays no part; any RTE element is detached when this
                    // entry's value is No. Values are compared case-sensitively, so no or NO keep
                    // everything.
                    if (cur.equals("RTE") && entry.getValue().equals("No")) {
                        Node node11 = current1.getParentNode();
                        node11.removeChild(current1);
                    }
                    current1 = iterator1.nextNode();
                }
            }

            XMLOutputter xmlOutput = new XMLOutputter();
            out = new FileOutputStream(file);
            DOMBuilder build = new DOMBuilder();
            Document document2 = build.build(document);
            xmlOutput.output(document2, out);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                out.close();
            } catch (IOException ex) {
                Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        Convertor.generateDebugInfoFile("KeilGenerator::setUseCmsis: Out\r\n");
    }

}
