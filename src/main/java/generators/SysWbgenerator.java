package generators;

import Util.AllNodes;
import Util.Functions;

import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xerces.internal.dom.NodeIteratorImpl;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Scanner;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPathExpressionException;

import optimizations.Optimizations;

import org.jdom.input.DOMBuilder;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import selneRen.Families;

/**
 * Supplies Generator's setters for this project format. The inherited values nbinctoremove,
 * withSourceEntries, fromsettings, libprefix, startupdir, devicedb and board_ are only read in
 * this class; none of them is assigned here, so whatever the caller or superclass put in them
 * decides the prefixing, library renaming, startup moves, device lookups and board template used
 * below.
 */
public class SysWbgenerator extends Generator {

  /**
   * Base name, without the .xml extension, of the board description file. It starts as "custom"
   * and is replaced by setDeviceBoard and setCustomBoard with a name built from the configuration.
   * setDebugOptions then opens <parent of the project file>/<customfile>.xml and writes this same
   * name into its board id and name elements, so that file has to exist under the current value
   * when setDebugOptions runs.
   */
  String customfile ="custom";
    
  public SysWbgenerator(){

  }

    // keeps the parser from resolving external entities and external DTDs
    private static void disableExternalEntities(DOMParser parser) {
        // All three features are set inside one try. If one setFeature call throws, the calls
        // after it are not made. The exception is only printed, and the caller goes on to parse
        // with the parser as it then stands.
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }
  
  /**
   * Renames locationURI elements to location, which is the element name that removeFiles,
   * fileExists and setStartupFile match, and rewrites projectFile. An element whose text is
   * exactly virtual:/virtual keeps its name. The comparison is exact, so any whitespace around
   * that text makes the element count as non-virtual, and it is renamed.
   */
  public void replaceLocationUriNodes(String projectFile) {
        OutputStream out = null;
        try {
            try {
                DOMParser parser = new DOMParser();
                disableExternalEntities(parser);
                InputStream inputStream = new FileInputStream(projectFile);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                DocumentImpl doc1;
                try {
                    // A parse failure is only printed; the method still takes parser.getDocument()
                    // and carries on. Every other method in this class that parses handles the
                    // failure the same way, except setConfigs, which rethrows it.
                    parser.parse(is);
                } catch (SAXException | IOException e2) {
                    e2.printStackTrace();
                }
                doc1 = (DocumentImpl) parser.getDocument();
                // getElementsByTagName searches the whole document, so locationURI elements at any
                // depth are found, not only those under linkedResources.
                NodeList nodes=doc1.getElementsByTagName("locationURI");
                for (int i = 0; i < nodes.getLength(); i++) {
                    Node nodeToRename = nodes.item(i);
                    // check whether the node is a virtual folder or not 
                    if(!(nodeToRename.getTextContent().equals("virtual:/virtual"))) {
                        // change the name from locationURI to location
                       doc1.renameNode(nodeToRename, null, "location");
                    }
                }
            //
            // convert Document to JDOM Document
            //
                XMLOutputter outputter = new XMLOutputter();
                // The output stream is opened only after every edit has been made on the in-memory
                // DOM, because creating a FileOutputStream truncates projectFile at once. The
                // parse above has already consumed the input, so reading and then writing the same
                // path in one call works.
                out = new FileOutputStream(projectFile);       
                DOMBuilder builder = new DOMBuilder();
                // DOMBuilder copies the Xerces DOM into a JDOM document, which XMLOutputter
                // serializes with its default format. The same three-step write ends each
                // XML-editing method below, always to the path the method parsed.
                org.jdom.Document jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);
            }
            catch (FileNotFoundException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);                
            }
        }
        finally {
            try {
                // out is still null when the failure happened before the output stream was opened,
                // so it is closed only when it was set.
                if (out != null) out.close();
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
   
    /**
     * Sets the artifactName attribute of every configuration element in the .cproject at s to the
     * first string in vect, so all configurations end up with the same artifact name. Unlike the
     * other setters, a parse error here is rethrown. The inner catch then logs it before the
     * output stream is opened, and the file is left as it was.
     */
    @Override
    public void setConfigs(Vector <String > vect, String s) throws IOException {
    	
        OutputStream out = null;
 
        DocumentImpl doc1;
        // The input is opened before the try blocks, so a missing file reaches the caller as
        // FileNotFoundException instead of being logged. Many of the setters below open their
        // input the same way; setFiles and setCdtUid open it inside the try and log the error
        // instead.
        InputStream inputStream = new FileInputStream(s);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");

        try {
            try {
                DOMParser parser = new DOMParser();
                disableExternalEntities(parser);
                try {
                    parser.parse(is);     
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                    // Wrapping the parse error in an IOException sends it to the catch below,
                    // which only logs it. Because this happens before out is assigned, the finally
                    // block finds out still null and nothing is written.
                    throw new IOException(e);
                } 
                
                doc1 = (DocumentImpl) parser.getDocument();
                Node elt1 = doc1.getDocumentElement();
                Node current;
                AllNodes allelements = new AllNodes();
                // The NodeIterator starts at the root element and returns, in document order, the
                // elements that the AllNodes filter accepts. SHOW_ELEMENT keeps text and comment
                // nodes out before the filter runs, which is why the cast to Element below always
                // succeeds.
                NodeIteratorImpl iter = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);

                current = iter.nextNode(); 
                while (current != null) {
                    // vect is read at every node, so an empty vect throws
                    // ArrayIndexOutOfBoundsException as soon as the iterator returns its first
                    // element.
                    String val = vect.elementAt(0);
                    String s1 = current.getNodeName();
                    Element element = (Element) current; 
                    String artifactname= "artifactName";
                    if (s1.equals("configuration")) {
                        element.setAttribute(artifactname, val);
                    }

                    current = iter.nextNode(); 
                }
    

   
                //
                // convert Document to JDOM Document
                //
                org.jdom.Document jdomDoc;
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(s);
                          
                DOMBuilder builder = new DOMBuilder();
                jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);
            }
            catch (FileNotFoundException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        finally {
            try {
                if (out != null) out.close();
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Writes the include paths of each map entry into the includePath option of the tools named
     * MCU GCC Compiler and MCU G++ Compiler in the .cproject at s. For each option it first
     * appends blank listOptionValue slots, then fills blanks with paths that are not yet present.
     * Paths containing .. may get a ../../ prefix, and a folder after PORTABLE is renamed. The
     * method may also write a CMSIS Include folder derived from the paths. Finally it removes
     * every listOptionValue whose value is still empty.
     */
    @Override
    public void setCIncludes(Map<String,Vector<String>> m1, String s) throws IOException 
    {
        Node current;
       
        OutputStream out = null;
       
        DocumentImpl doc1;
        InputStream inputStream = new FileInputStream(s);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");

        try {
            try {
                DOMParser parser = new DOMParser();
                disableExternalEntities(parser);
                try {
                    parser.parse(is);     
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }    
               
                doc1 = (DocumentImpl) parser.getDocument();
                Node elt1 = doc1.getDocumentElement();
               
                // The entry key is never consulted. The document is walked once per entry, and
                // every entry's paths go into every matching option of every configuration, so
                // with two entries both lists land in the same options.
                for (Entry<String, Vector<String>> it: m1.entrySet()){

                    AllNodes allelements = new AllNodes();
                    // A fresh iterator is created for each entry because the one used for the
                    // previous entry has already run past the end of the document.
                    NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
                    current = iterator.nextNode();
                    while (current != null) {
                        int k = 0;
                        String s1 = current.getNodeName();
                        if (s1.equals("configuration")) {
                       
                            Node node1 = current.getFirstChild();
                            // Loops written as while (x.getNextSibling() != null) stop before the
                            // last child, so the last child at each level is never examined. In
                            // indented files that child is the whitespace text before the closing
                            // tag. The same loop shape recurs in the other descents of this class.
                            while (node1.getNextSibling() != null) {
                                String s2 = node1.getNodeName();
                                if (s2.equals("folderInfo")) {
                               
                                    Node node3 = node1.getFirstChild();
                                    while (node3.getNextSibling() != null) {
                                        String s3 = node3.getNodeName();
                                        if (s3.equals("toolChain")) {
                                       
                                            Node node4 = node3.getFirstChild();

                                            while (node4.getNextSibling() != null) {
                                                Element currentElement = null;
                                                // The ELEMENT_NODE test skips the whitespace text
                                                // between tools; only elements carry the name
                                                // attribute being matched.
                                                if (node4.getNodeType() == Node.ELEMENT_NODE) {
                                                    currentElement = (Element) node4;
                                                }
                                                String id1 = "name";
                                                if (currentElement != null) {
                                                    String s8 = currentElement.getAttribute(id1);
                                                    // Both compiler tools are edited in turn, so a
                                                    // configuration with a C and a C++ compiler gets the
                                                    // paths in each tool's own includePath option, each
                                                    // checked for duplicates separately.
                                                    if (s8.equals("MCU G++ Compiler") || s8.equals("MCU GCC Compiler")) { // C++ and C compilers
                                                    
                                                        // node5 walks the options of the matched tool. A
                                                        // tool with no children fails the null test and is
                                                        // skipped.
                                                        Node node5 = node4.getFirstChild();
                                                        if (node5 != null) {
                                                            while (node5.getNextSibling() != null) {
                                                                Element currentElement1 = null;
                                                                if (node5.getNodeType() == Node.ELEMENT_NODE) {
                                                                    currentElement1 = (Element) node5;
                                                                }
                                                                String id11 = "valueType";
                                                                if (currentElement1 != null) {
                                                                    String N = currentElement1.getAttribute(id11);
                                                                    // Only the first option whose valueType is
                                                                    // includePath is edited. The break at the end of
                                                                    // this block leaves the option loop, and the walk
                                                                    // moves on to the next tool.
                                                                    if (N.equals("includePath")) {
                                                                        NodeList L = node5.getChildNodes();
                                                                        int nodeCount = L.getLength();
                                                                        int nbinc = 0;
                                                                        // nbinc counts only the direct children named
                                                                        // listOptionValue, so the whitespace text between
                                                                        // them is not counted.
                                                                        for (int ix = 0; ix < nodeCount; ix++) {
                                                                            Node currentNode = L.item(ix);
                                                                            String listopt = currentNode.getNodeName();
                                                                            if (listopt.equals("listOptionValue")) {
                                                                                nbinc++;
                                                                            }
                                                                        }
                                                                        int i;
                                                                        int size = it.getValue().size();
                                                                        // cmsisinc holds the literal NO until a path under a
                                                                        // CMSIS folder is seen. The later blocks test for
                                                                        // that literal rather than for null.
                                                                        String cmsisinc = "NO";
                                                                        boolean cmsisinfound = false;
                                                                        // Blank slots are appended only when there are fewer
                                                                        // existing values than paths plus nbinctoremove. The
                                                                        // loop runs (size + nbinctoremove − nbinc) + 1
                                                                        // times. For example, with 3 paths, nbinctoremove 0
                                                                        // and 1 existing value, i takes the values 0, 1 and
                                                                        // 2. Each non-empty path at those indexes adds one
                                                                        // blank, an empty path adds none, and an index at or
                                                                        // past size always adds one.
                                                                        if (nbinc < (size + nbinctoremove)) {
                                                                            for (i = 0; i <= ((size + nbinctoremove) - nbinc); i++) {
                                                                                if (((i < size) && (!it.getValue().elementAt(i).equals(""))) || (i >= size)) {
                                                                                    Element aNode = doc1.createElement("listOptionValue");
                                                                                    aNode.setAttribute("builtIn", "false");
                                                                                    aNode.setAttribute("value", "");
                                                                                    node5.appendChild(aNode);
                                                                                }
                                                                                if(i < size) {
                                                                                    String strg = it.getValue().elementAt(i);
                                                                                    // cmsisinfound records that a scanned path already
                                                                                    // names a CMSIS Include folder, in which case no
                                                                                    // derived folder is written later. When the option
                                                                                    // already has enough values, the enclosing loop is
                                                                                    // skipped entirely: cmsisinc stays NO, cmsisinfound
                                                                                    // stays false, and nothing is derived.
                                                                                    if(strg.contains(Functions.getSeparator() + "CMSIS" + Functions.getSeparator() + "Include")) 
                                                                                        cmsisinfound = true;
                                                                                    // Only the first scanned path containing a CMSIS
                                                                                    // folder sets cmsisinc, because this branch also
                                                                                    // requires cmsisinc to still be NO.
                                                                                    if((strg.contains(Functions.getSeparator() + "CMSIS" + Functions.getSeparator())) && (cmsisinc.equals("NO"))) {
                                                                                        int cmsisIndex = strg.indexOf(Functions.getSeparator() + "CMSIS" + Functions.getSeparator());
                                                                                        // cmsisIndex points at the separator before "CMSIS".
                                                                                        // Adding 6 keeps that separator and the five
                                                                                        // letters. With "/" as separator,
                                                                                        // "../Drivers/CMSIS/Device/ST" becomes
                                                                                        // "../Drivers/CMSIS/Include".
                                                                                        cmsisinc = strg.substring(0, cmsisIndex+6)+Functions.getSeparator() + "Include";
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                        // One further blank is appended on every call,
                                                                        // whether or not the loop above ran. When k reaches
                                                                        // the path count below, a blank like this one is
                                                                        // where the derived CMSIS folder can be written.
                                                                        Element aNode = doc1.createElement("listOptionValue");
                                                                        aNode.setAttribute("builtIn", "false");
                                                                        aNode.setAttribute("value", "");
                                                                        node5.appendChild(aNode);
                                                                       
                                                                        // The walk moves node6 one sibling per step and
                                                                        // looks at node7, the sibling after it, skipping one
                                                                        // whitespace text node. k counts the paths handled
                                                                        // so far and stops growing at the path count. From
                                                                        // then on every remaining step takes the CMSIS
                                                                        // branch, until the siblings run out.
                                                                        Node node6 = node5.getFirstChild();
                                                                        while ((node6.getNextSibling() != null) && (k <= it.getValue().size())) {
                                                                            Node node7 = node6.getNextSibling();
                                                                            Element currentElt = null;
                                                                            // Only one whitespace text node is skipped. If node7
                                                                            // is then not an element, currentElt stays null and
                                                                            // nothing is written at this step.
                                                                            if (node7.getNodeType() == Node.TEXT_NODE)
                                                                                   	node7 = node7.getNextSibling();

                                                                            if (node7.getNodeType() == Node.ELEMENT_NODE) {
                                                                                currentElt = (Element) node7;
                                                                            }
                                                                            // Once every path has been handled, the remaining
                                                                            // steps try to place the derived CMSIS Include
                                                                            // folder. This happens only when no scanned path
                                                                            // named one (cmsisinfound is false) and a folder was
                                                                            // derived (cmsisinc is not NO).
                                                                            if (k == it.getValue().size()){
                                                                                if(cmsisinfound == false) {
                                                                                    // A derived folder containing a dot gets the same
                                                                                    // ../../ prefix as the paths in the else branch,
                                                                                    // unless withSourceEntries is set. With separator /,
                                                                                    // ../Drivers/CMSIS/Include becomes
                                                                                    // ../../../Drivers/CMSIS/Include.
                                                                                    if(((cmsisinc.contains(".")) || (cmsisinc.contains(".."))) && (!cmsisinc.equals("NO")) && (withSourceEntries == false)) 
                                                                                        cmsisinc = ".." + Functions.getSeparator() + ".." + Functions.getSeparator() + cmsisinc;
                                                                                    String val = cmsisinc;
                                                                                    
                                                                                    String val2 = "value";
                                                                                    // The folder is written only into an element whose
                                                                                    // value is empty or already equal to cmsisinc, so
                                                                                    // values that hold other paths are never overwritten
                                                                                    // here.
                                                                                    if (currentElt != null && !cmsisinc.equals("NO")) {
                                                                                        String deff = currentElt.getAttribute(val2);
   
                                                                                        if (deff.equals("") || deff.equals(cmsisinc)){
                                                                                            // A value with a space is wrapped in double quotes
                                                                                            // before it is stored, the same rule the paths
                                                                                            // follow in the else branch.
                                                                                            if(val.contains(" ")) val = '"' + val + '"';
                                                                                            currentElt.setAttribute(val2, val);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            } else {
                                                                                // pp is the k-th path of the entry. k advances only
                                                                                // in this branch, once per step of the walk, and the
                                                                                // path is read whether or not the step landed on an
                                                                                // element.
                                                                                String pp=it.getValue().elementAt(k);
                                                                                String s12;
                                                                                // A path containing .. gets a ../../ prefix unless
                                                                                // fromsettings or withSourceEntries is set. With
                                                                                // separator /, ../Inc becomes ../../../Inc; with
                                                                                // withSourceEntries set, it is kept as ../Inc.
                                                                                if((!fromsettings) && (pp.contains(".")) && pp.contains("..")) {
                                                                                    if (withSourceEntries == false) 
                                                                                        s12 = ".."+Functions.getSeparator()+".."+Functions.getSeparator()+it.getValue().elementAt(k);
                                                                                    else
                                                                                        s12 = it.getValue().elementAt(k);
                                                                                }
                                                                                else
                                                                                    s12 = it.getValue().elementAt(k);
                                                                                // portableIAR is PORTABLE and the three-letter
                                                                                // folder name from the literal, each framed by
                                                                                // separators. It is matched against the upper-cased
                                                                                // path, so the folder is found whatever its letter
                                                                                // case.
                                                                                String portableIAR = Functions.getSeparator() + "PORTABLE" + Functions.getSeparator() + "IAR" + Functions.getSeparator();
                                                                                int pos = s12.toUpperCase().indexOf(portableIAR);
                                                                        
                                                                                if (pos != -1) {
                                                                                    // With a one-character separator, pos is the
                                                                                    // separator before PORTABLE, pos+1 to pos+8 spell
                                                                                    // PORTABLE and pos+9 is the next separator. The cut
                                                                                    // from pos+10 to pos+13 is therefore the
                                                                                    // three-letter folder name, in the path's own case.
                                                                                    String replaced =s12.substring(pos+10, pos+13);
                                                                                    // String.replace swaps every occurrence of those
                                                                                    // three characters in the path for GCC, not only the
                                                                                    // one after PORTABLE.
                                                                                    s12 = s12.replace(replaced, "GCC"); 
                                                                                }
                                                                                String val = s12;
                                                                                String val3 = "value";
                                                                                // A path is placed only if it is non-empty, the walk
                                                                                // is on an element, and IncNotFound finds no
                                                                                // existing value equal to it. Paths already present
                                                                                // in the option are therefore not added twice.
                                                                                if (!s12.equals("") && currentElt != null && IncNotFound(s12,node5)) {
                                                                                    Node node8 = node5.getFirstChild();
                                                                                    // The path goes into the first element child of the
                                                                                    // option whose value attribute exists and is empty,
                                                                                    // which is one of the blanks appended above. The
                                                                                    // scan skips one whitespace text node at a time.
                                                                                    while (node8 != null) {
                                                                                        Element ELtNode8 = null;
                                                                                        if (node8.getNodeType() == Node.TEXT_NODE)
                                                                                        	node8 = node8.getNextSibling();
                                                                                        if (node8.getNodeType() == Node.ELEMENT_NODE) {
                                                                                            ELtNode8 = (Element) node8;
                                                                                        }
                                                                                        if (ELtNode8 != null) {
                                                                                            if (ELtNode8.hasAttribute(val3) && ELtNode8.getAttribute(val3).equals("")) {
                                                                                                // The quotes are added only here, after the
                                                                                                // duplicate test above has already compared the
                                                                                                // unquoted text.
                                                                                                if (s12.contains(" ")) {
                                                                                                    s12 = '"' + s12 + '"';
                                                                                                }
                                                                                                ELtNode8.setAttribute(val3, s12);
                                                                                                // Stopping here puts each path into at most one
                                                                                                // blank.
                                                                                                break;
                                                                                            }
                                                                                        }
                                                                                        node8 = node8.getNextSibling();
                                                                                    }
                                                                                }
                                                                          
                                                                                k++;
                                                                            }
                                                                            
                                                                            node6 = node6.getNextSibling();
                                                                        }
                                                                       
                                                                        // Empty values are gathered first and removed
                                                                        // afterwards. Removing children while walking the
                                                                        // live NodeList returned by getElementsByTagName
                                                                        // would shift its indexes and skip nodes.
                                                                        Vector<Node> emptyNodes = new Vector<Node>();
                                                                        NodeList listOptionNodes = currentElement1.getElementsByTagName("listOptionValue");
                                                                       
                                                                        // getElementsByTagName returns listOptionValue
                                                                        // elements at any depth. removeChild below needs
                                                                        // each collected node to be a direct child of
                                                                        // currentElement1, and throws a DOMException for one
                                                                        // that is deeper.
                                                                        for (i = 0; i < listOptionNodes.getLength(); i++){
                                                                            Node listOptionNode = listOptionNodes.item(i);
                                                                           
                                                                            if (listOptionNode.getNodeType() == Node.ELEMENT_NODE) {
                                                                                NamedNodeMap attributes = listOptionNode.getAttributes();
                                                                                Node attr = attributes.getNamedItem("value");
                                                                                if ( (attr != null) && (attr.getTextContent().equals("")) ){
                                                                                    emptyNodes.add(listOptionNode);
                                                                                }
                                                                            }
                                                                        }
                                                                        if (!emptyNodes.isEmpty()) {
                                                                            for(i=0; i< emptyNodes.size(); i++) {
                                                                                currentElement1.removeChild(emptyNodes.elementAt(i));
                                                                            }
                                                                        }
                                                                        break;

                                                                    }
                                                                }
                                                                node5 = node5.getNextSibling();
                                                            }
                                                        }
                                                    }
                                                }
                                                node4 = node4.getNextSibling();
                                            }
                                        }
                                        node3 = node3.getNextSibling();
                                    }
                                }
                                node1 = node1.getNextSibling();
                            }
                        }
                        current = iterator.nextNode();
                    }
                }  
   
   
                //
                // convert Document to JDOM Document
                //
                org.jdom.Document jdomDoc;
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(s);
                          
                DOMBuilder builder = new DOMBuilder();
                jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);
            }
            catch (FileNotFoundException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        finally {
            try {
                out.close();
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    
   
    /**
     * Returns false when some element child of node has a "value" equal to inc once every double
     * quote is removed from both. A quoted path and its unquoted form therefore count as the same.
     * Empty values never match.
     */
    boolean IncNotFound(String inc, Node node) {
        boolean ret = true;
        String val2 = "value";
        for (Node node7 = node.getFirstChild(); node7 != null; node7 = node7.getNextSibling()) {
            Element currentElt = null;
            if (node7.getNodeType() == Node.ELEMENT_NODE)
                currentElt = (Element) node7;
            if (currentElt != null) {
                String currinc = currentElt.getAttribute(val2);
                currinc = currinc.replaceAll("\"","");
                inc = inc.replaceAll("\"","");
                // getAttribute returns an empty string for an element without a value attribute.
                // Such elements are skipped, as are the blanks appended by setCIncludes, so an
                // empty inc never matches anything.
                if (!currinc.equals("")) {

                    if(currinc.equals(inc)) {
                        ret = false;
                        break;
                    }
       		}
            }
        }
        return ret;
    }
   
    /**
     * Writes the preprocessor defines of each map entry into the definedSymbols option of the C
     * and C++ compiler tools in the .cproject at s. Like setCIncludes, it appends blank
     * listOptionValue slots, fills them, and removes those still empty. Values are stored as
     * given, with no prefix or quoting. Instead of IncNotFound, a list of the defines already
     * placed keeps a define out of a second blank.
     */
    @Override
    public void setCDefines(Map<String,Vector<String>> m1, String s) throws IOException 
    { 
       
        OutputStream out = null;
       
        DocumentImpl doc1;
        InputStream inputStream = new FileInputStream(s);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");

        try {
            try {
                DOMParser parser = new DOMParser();
                disableExternalEntities(parser);
                try {
                    parser.parse(is);     
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }    
               
                doc1 = (DocumentImpl) parser.getDocument();
                Node elt1 = doc1.getDocumentElement();
              
                // As in setCIncludes, the key is not consulted. Each entry's defines go into every
                // matching option of every configuration, with one full walk of the document per
                // entry.
                for (Entry<String, Vector<String>> it: m1.entrySet()){
                    int i, len, k = 0;
             
                    AllNodes allelements = new AllNodes();
                    NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
                    Node current = iterator.nextNode();
                   
                    while (current != null) {
                        String s1 = current.getNodeName();
                        if (s1.equals("configuration")) {
                           
                            Node node1 = current.getFirstChild();
                            while (node1.getNextSibling() != null) {
                                String s2 = node1.getNodeName();
                                if (s2.equals("folderInfo")) {
                              
                                    Node node3 = node1.getFirstChild();
                                    while (node3.getNextSibling() != null) {
                                        String s3 = node3.getNodeName();
                                        if (s3.equals("toolChain")) {
                                      
                                           
                                            Node node4 = node3.getFirstChild();
                                           
                                            while (node4.getNextSibling() != null) {
                                                Element currentElement = null;
                                                if (node4.getNodeType() == Node.ELEMENT_NODE)
                                                    currentElement = (Element) node4;
                                                String id1 = "name";
                                                if (currentElement != null) {
                                                    String s8 = currentElement.getAttribute(id1);
                                                    if (s8.equals("MCU G++ Compiler") || s8.equals("MCU GCC Compiler")) { // C++ and C compilers
                                                   
                                                        Node node5 = node4.getFirstChild();
                                                        if (node5 != null) {
                                                            while (node5.getNextSibling() != null) {
                                                                Element currentElement1 = null;
                                                                if (node5.getNodeType() == Node.ELEMENT_NODE)
                                                                    currentElement1 = (Element) node5;
                                                                String id11 = "valueType";
                                                                if (currentElement1 != null) {
                                                                    String N = currentElement1.getAttribute(id11);
                                                                    if (N.equals("definedSymbols")) {
                                                                        NodeList L = node5.getChildNodes();
                                                                        int j = L.getLength();
                                                                        // len estimates the existing values by assuming one
                                                                        // whitespace text node before each element and one
                                                                        // at the end. For example, the children text, value,
                                                                        // text, value, text give j = 5 and len = 2. With 4
                                                                        // defines, two blanks are then appended.
                                                                        len = j / 2;
                                                                        if (len < it.getValue().size()) {
                                                                            for (i = 0; i < it.getValue().size() - len; i++) {
                                                                                Element aNode = doc1.createElement("listOptionValue");
                                                                                aNode.setAttribute("builtIn", "false");
                                                                                aNode.setAttribute("value", "");
                                                                                node5.appendChild(aNode);
                                                                            }
                                                                        }
                                                                       
                                                                        Node node6 = node5.getFirstChild();
                                                                        // definesdone lists the defines already placed in
                                                                        // this option, so a blank never receives a define
                                                                        // that an earlier element took.
                                                                        Vector<String> definesdone = new Vector<String>();
                                                                        while (node6 != null) {
                                                                            k = 0;
                                                                            Element currentElt = null;
                                                                            if (node6.getNodeType() == Node.ELEMENT_NODE)
                                                                                currentElt = (Element) node6;
                                                                            if (currentElt != null) {
                                                                                // Each element is tested against every define in
                                                                                // order, and its value is reread at each test. With
                                                                                // values A, "", "" and defines A, B, the first
                                                                                // element already holds A, which marks A done. The
                                                                                // second element is blank, skips A because it is
                                                                                // done, and takes B. The third finds both done,
                                                                                // stays blank and is removed below.
                                                                                while (k <it.getValue().size()) {
                                                                                    String getdefine = it.getValue().elementAt(k);
                                                                                    String deff = currentElt.getAttribute("value");
                                                                                    if (((deff.equals("")) && (!definesdone.contains(getdefine))) || (deff.equals(getdefine))) {
                                                                                        // An empty define string is never written and never
                                                                                        // marked as done.
                                                                                        if(!getdefine.equals("")) {
                                                                                            definesdone.add(getdefine);
                                                                                            currentElt.setAttribute("value", getdefine);
                                                                                    	}
                                                                                    }
                                                                                    k++;
                                                                                }
                                                                            }
                                                                            node6 = node6.getNextSibling();
                                                                        }
                                                                        Vector<Node> emptyNodes = new Vector<Node>();
                                                                        NodeList listOptionNodes = currentElement1.getElementsByTagName("listOptionValue");
                                                                       
                                                                        for (i = 0; i < listOptionNodes.getLength(); i++){
                                                                            Node listOptionNode = listOptionNodes.item(i);
                                                                           
                                                                            if (listOptionNode.getNodeType() == Node.ELEMENT_NODE) {
                                                                                NamedNodeMap attributes = listOptionNode.getAttributes();
                                                                                Node attr = attributes.getNamedItem("value");
                                                                                if ( (attr != null) && (attr.getTextContent().equals("")) ){
                                                                                    emptyNodes.add(listOptionNode);
                                                                                }
                                                                            }
                                                                        }
                                                                        if (!emptyNodes.isEmpty()) {
                                                                            for( i=0; i< emptyNodes.size(); i++) {
                                                                                currentElement1.removeChild(emptyNodes.elementAt(i));
                                                                            }
                                                                        }
                                                                        // Only the first definedSymbols option of each
                                                                        // compiler tool is edited.
                                                                        break;

                                                                    }
                                                                }
                                                                node5 = node5.getNextSibling();
                                                            }
                                                        }
                                                    }
                                                }
                                                node4 = node4.getNextSibling();
                                            }
                                        }
                                        node3 = node3.getNextSibling();
                                    }
                                }
                                node1 = node1.getNextSibling();
                            }
                        }
                        current = iterator.nextNode();
                    }
                }  
   
   
                //
                // convert Document to JDOM Document
                //
                org.jdom.Document jdomDoc;
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(s);
                          
                DOMBuilder builder = new DOMBuilder();
                jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);
            }
            catch (FileNotFoundException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        finally {
            try {
                out.close();
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    

    /**
     * Writes the include paths of each map entry into the includePath option of the tool named MCU
     * GCC Assembler in the .cproject at s. The paths overwrite the option's values in order,
     * whatever those values were. Nothing is prefixed, quoted, checked for duplicates or removed,
     * and the entry key is not consulted.
     */
    @Override
    public void setAIncludes(Map<String, Vector<String>> m1, String s) throws IOException {
        OutputStream out = null;
        DocumentImpl doc1;
        InputStream inputStream = new FileInputStream(s);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");

        try {
            try {
                DOMParser parser = new DOMParser();
                disableExternalEntities(parser);
                try {
                    parser.parse(is);     
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }         

                doc1 = (DocumentImpl) parser.getDocument();
                Node elt1 = doc1.getDocumentElement();
               
                for (Entry<String, Vector<String>> it: m1.entrySet()){

                    AllNodes allelements = new AllNodes();
                    NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
                    Node current = iterator.nextNode();
                    while (current != null) {
                        int k = 0;
                        String s1 = current.getNodeName();
                        if (s1.equals("configuration")) {
                            Node node1 = current.getFirstChild();
                            while (node1.getNextSibling() != null) {
                                String s2 = node1.getNodeName();
                                if (s2.equals("folderInfo")) {
                                    Node node3 = node1.getFirstChild();
                                    while (node3.getNextSibling() != null) {
                                        String s3 = node3.getNodeName();
                                        if (s3.equals("toolChain")) {
                                            Node node4 = node3.getFirstChild();
                                            while (node4.getNextSibling() != null) {
                                                Element currentElement = null;
                                                if (node4.getNodeType() == Node.ELEMENT_NODE)
                                                    currentElement = (Element) node4;
                                                String id1 = "name";
                                                if (currentElement != null) {
                                                    String s8 = currentElement.getAttribute(id1);
                                                    if (s8.equals("MCU GCC Assembler")) { // assembler
                                                        Node node5 = node4.getFirstChild();
                                                        if (node5 != null) {
                                                            while (node5.getNextSibling() != null) {
                                                                Element currentElement1 = null;
                                                                if (node5.getNodeType() == Node.ELEMENT_NODE)
                                                                    currentElement1 = (Element) node5;
                                                                String id11 = "valueType";
                                                                if (currentElement1 != null) {
                                                                    String N = currentElement1.getAttribute(id11);
                                                                    if (N.equals("includePath")) {
                                                                        NodeList L = node5.getChildNodes();
                                                                        int j = L.getLength();
                                                                        int i;
                                                                        // len estimates the values already present from the
                                                                        // child count. For example, one value between two
                                                                        // whitespace text nodes gives j = 3 and len = 1, so
                                                                        // with paths A and B one blank is appended.
                                                                        int len = j / 2;
                                                                        if (len < it.getValue().size()) {
                                                                            for (i = 0; i < it.getValue().size() - len; i++) {
                                                                                Element aNode = doc1.createElement("listOptionValue");
                                                                                aNode.setAttribute("builtIn", "false");
                                                                                aNode.setAttribute("value", "");
                                                                                node5.appendChild(aNode);
                                                                            }
                                                                        }
                                                                        // The first element child takes the first path, the
                                                                        // second element takes the second path, and so on.
                                                                        // With an existing value X and paths A and B, X
                                                                        // becomes A and the new blank becomes B. Values
                                                                        // beyond the path count keep their old text.
                                                                        Node node6 = node5.getFirstChild();
                                                                        while ((node6 != null) && k < it.getValue().size()) {
                                                                            String s11=it.getValue().elementAt(k);
                                                                            String val=s11;
                                                                            Element currentElt = null;
                                                                            if (node6.getNodeType() == Node.ELEMENT_NODE) {
                                                                                currentElt=(Element) node6;
                                                                            }
                                                                            String val11 = "value";
                                                                            // k advances only on element children, so whitespace
                                                                            // text nodes do not use up a path.
                                                                            if (currentElt != null) {
                                                                                currentElt.setAttribute(val11, val);
                                                                                k++;
                                                                            }
                                                                            node6 = node6.getNextSibling();
                                                                        }
                                                                        break;
                                                                    }
                                                                }
                                                                node5 = node5.getNextSibling();
                                                            }
                                                        }
                                                    }
                                                }
                                                node4 = node4.getNextSibling();
                                            }
                                        }
                                        node3 = node3.getNextSibling();
                                    }
                                }
                                node1 = node1.getNextSibling();
                            }
                        }
                        current = iterator.nextNode();
                    }
                }    
                //
                // convert Document to JDOM Document
                //
                org.jdom.Document jdomDoc;
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(s);
                          
                DOMBuilder builder = new DOMBuilder();
                jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);
            }
            catch (FileNotFoundException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        finally {
            try {
                out.close();
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Follows the same steps as setAIncludes, but on the assembler tool's definedSymbols option.
     * Each map entry's defines overwrite the option's values in order, after blanks are appended
     * when the estimated count is too small. Nothing is removed, and the key is not consulted.
     */
    @Override
    public void setADefines(Map<String, Vector<String>> m1, String s) throws IOException {
        OutputStream out = null;
       
        DocumentImpl doc1;
        InputStream inputStream = new FileInputStream(s);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");

        try {
            try {
                DOMParser parser = new DOMParser();
                disableExternalEntities(parser);
                try {
                    parser.parse(is);     
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }             
                doc1 = (DocumentImpl) parser.getDocument();
                Node elt1 = doc1.getDocumentElement();
               
                for (Entry<String, Vector<String>> it: m1.entrySet()){
                    AllNodes allelements = new AllNodes();
                    NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
                    Node current = iterator.nextNode();
                    while (current != null) {
                        int k = 0;
                        String s1 = current.getNodeName();
                        if (s1.equals("configuration")) {
                           
                            Node node1 = current.getFirstChild();
                            while (node1.getNextSibling() != null) {
                                String s2 = node1.getNodeName();
                                if (s2.equals("folderInfo")) {
                                   
                                    Node node3 = node1.getFirstChild();
                                    while (node3.getNextSibling() != null) {
                                        String s3 = node3.getNodeName();
                                        if (s3.equals("toolChain")) {
                                          
                                            Node node4 = node3.getFirstChild();
                                            while (node4.getNextSibling() != null) {
                                                Element currentElement = null;
                                                if (node4.getNodeType() == Node.ELEMENT_NODE)
                                                    currentElement = (Element) node4;
                                                String id1 = "name";
                                                if (currentElement != null) {
                                                    String s8 = currentElement.getAttribute(id1);
                                                    if (s8.equals("MCU GCC Assembler")) { // assembler
                                                       
                                                        Node node5 = node4.getFirstChild();
                                                        if (node5 != null) {
                                                            while (node5.getNextSibling() != null) {
                                                                Element currentElement1 = null;
                                                                if (node5.getNodeType() == Node.ELEMENT_NODE)
                                                                    currentElement1 = (Element) node5;
                                                                String id11 = "valueType";
                                                                if (currentElement1 != null) {
                                                                    String N = currentElement1.getAttribute(id11);
                                                                    if (N.equals("definedSymbols")) {
                                                                        NodeList L = node5.getChildNodes();
                                                                        int j = L.getLength();
                                                                        int i;
                                                                        int len = j / 2;
                                                                        // len = j / 2 assumes that roughly half of the
                                                                        // children are values. Integer division drops the
                                                                        // extra whitespace node, so 3 children count as 1
                                                                        // value.
                                                                        if (len < it.getValue().size()) {
                                                                            for (i = 0; i < it.getValue().size() - len; i++) {
                                                                                Element aNode = doc1.createElement("listOptionValue");
                                                                                aNode.setAttribute("builtIn", "false");
                                                                                aNode.setAttribute("value", "");
                                                                                node5.appendChild(aNode);
                                                                            }
                                                                        }
                                                                       
                                                                        Node node6 = node5.getFirstChild();
                                                                        while ((node6 != null) && k < it.getValue().size()) {
                                                                            String s11=it.getValue().elementAt(k);
                                                                            String val=s11;
                                                                            Element currentElt = null;
                                                                            if (node6.getNodeType() == Node.ELEMENT_NODE) {
                                                                                currentElt=(Element) node6;
                                                                            }
                                                                            String val11 = "value";
                                                                            if (currentElt != null) {
                                                                                currentElt.setAttribute(val11, val);
                                                                                k++;
                                                                            }
                                                                            node6 = node6.getNextSibling();
                                                                        }
                                                                        break;
                                                                    }
                                                                }
                                                                node5 = node5.getNextSibling();
                                                            }
                                                        }
                                                    }
                                                }
                                                node4 = node4.getNextSibling();
                                            }
                                        }
                                        node3 = node3.getNextSibling();
                                    }
                                }
                                node1 = node1.getNextSibling();
                            }
                        }
                        current = iterator.nextNode();
                    }
                }    
                //
                // convert Document to JDOM Document
                //
                org.jdom.Document jdomDoc;
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(s);
                          
                DOMBuilder builder = new DOMBuilder();
                jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);
            }
            catch (FileNotFoundException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        finally {
            try {
                out.close();
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    /**
     * Tells whether linkedresources already has a direct link child with the given name and
     * location. The element right after the link's first child is taken as its name, which expects
     * that first child to be whitespace text. A location element is then looked for among the
     * name's later siblings. Spaces and newlines are removed from the stored name and location
     * before they are compared with filename and filelocation. The method returns true at the
     * first link where both match.
     */
    private boolean fileExists(Node linkedresources, String filename, String filelocation) {
        //
        // This function verify if a file already exists in the .project
        //
        boolean exists = false;
        boolean samename = false;
        boolean samelocation = false;
        Node linknode = linkedresources.getFirstChild();
    	NodeList linkNodes = ((Element) linkedresources).getElementsByTagName("link");
	int li = linkNodes.getLength();
	for( int j=0; j<linkNodes.getLength(); j++ ) {
    	    Node linkNode = linkNodes.item(j);
            Node nameNode = ((Element) linkNode).getElementsByTagName("name").item(0);
            String name = nameNode.getTextContent();
            Node locationNode =  ((Element) linkNode).getElementsByTagName("location").item(0);
    	    String location = locationNode != null ? locationNode.getTextContent() : null;
        }
        // Only direct children of linkedresources are visited. Non-link children are passed over,
        // and the match flags are reset for each child.
        while (linknode != null) {
            samelocation = false;
            samename = false;
    	    if(linknode.getNodeName().equals("link")) {
                String filenamenode = "";
                Node filenamenode1 = linknode.getFirstChild();
                // A link whose first child has no next sibling, or whose second node is not name,
                // is skipped without a location check.
                Node filenamenode_ = filenamenode1.getNextSibling();
                if(filenamenode_ != null) {
                    filenamenode = filenamenode_.getNodeName();
	        	if(filenamenode.equals("name")) {
                        String currentfilename = filenamenode_.getTextContent();
                        // Spaces and newlines are removed from the stored name only, so filename
                        // is compared in the form the caller gives.
                        if(currentfilename.contains(" ")) {
                            currentfilename = currentfilename.replaceAll(" ", "");
	                }
	                if(currentfilename.contains("\n")) {
	                    currentfilename = currentfilename.replaceAll("\n","");
	                }
	                if(currentfilename.equals(filename)) {
	                    samename = true;
        	        }
                        // Every location element after the name is checked, so a link with several
                        // location elements matches if any of them is equal.
                        Node locnode = filenamenode_.getNextSibling();
                        while (locnode != null){
                            String location = locnode.getNodeName();
                            if(location.equals("location")) {
                                String dirloc = locnode.getTextContent();
                                if(dirloc.contains(" ")) {
                                    dirloc = dirloc.replaceAll(" ", "");
                                }
	                        if(dirloc.contains("\n")) {
        	                    dirloc = dirloc.replaceAll("\n","");
                                }
                                // A null filelocation equals no stored location, so fileExists
                                // returns false and setFiles adds the link.
                                if(dirloc.equals(filelocation)) {
                                    samelocation = true;
                                }
	                        if(samename == true && samelocation == true) {
        	                    exists = true;
                                    return exists;
	                        }
                            }
                            locnode = locnode.getNextSibling();
                        }
                        }
        	    }
            }
            linknode = linknode.getNextSibling(); 
        }
        return exists;
    }

    private boolean fileExists_old(Node linkedresources, String filename, String filelocation) {
        //
        // This function verify if a file already exists in the .project
        //
        boolean exists = false;
        boolean samename = false;
        boolean samelocation = false;
        Node linknode = linkedresources.getFirstChild();
    	
        while (linknode != null) {
            samelocation = false;
            samename = false;
    	    if(linknode.getNodeName().equals("link")) {
                String filenamenode = "";
                Node filenamenode1 = linknode.getFirstChild();
                Node filenamenode_ = filenamenode1.getNextSibling();
                if(filenamenode_ != null) {
                    filenamenode = filenamenode_.getNodeName();
	        	if(filenamenode.equals("name")) {
                        String currentfilename = filenamenode_.getTextContent();
                        if(currentfilename.contains(" ")) {
                            currentfilename = currentfilename.replaceAll(" ", "");
	                }
	                if(currentfilename.contains("\n")) {
	                    currentfilename = currentfilename.replaceAll("\n","");
	                }
	                if(currentfilename.equals(filename)) {
	                    samename = true;
        	        }
                        Node locnode = filenamenode_.getNextSibling();
                        while (locnode != null){
                            String location = locnode.getNodeName();
                            if(location.equals("location")) {
                                String dirloc = locnode.getTextContent();
                                if(dirloc.contains(" ")) {
                                    dirloc = dirloc.replaceAll(" ", "");
                                }
	                        if(dirloc.contains("\n")) {
        	                    dirloc = dirloc.replaceAll("\n","");
                                }
                                if(dirloc.equals(filelocation)) {
                                    samelocation = true;
                                }
	                        if(samename == true && samelocation == true) {
        	                    exists = true;
                                    return exists;
	                        }
                            }
                            locnode = locnode.getNextSibling();
                        }
                        }
        	    }
            }
            linknode = linknode.getNextSibling(); 
        }
        return exists;
    }

    /**
     * At a .cproject, this method collects the excluded files of the configuration picked by its
     * Debug or Release artifactName and appends them to the excluding attribute of each element
     * that has one. At a .project, it adds a link under linkedResources for each file entry in m1
     * that is not already linked, using a copy of the first existing link as the template. It also
     * collects .a and .lib entries, which includeLib then writes into the sibling .cproject's
     * linker settings after the .project is saved.
     */
    @Override
    public void setFiles(Map <String, Vector < Vector< String > >  > m1 , Vector <String > configs, String s) throws IOException {
        
        Vector <String > vect_config= new Vector <String > ();
        String config = null;
        Vector <String > lst = new Vector <String >();
        Vector <String > lst3 = new Vector <String >();
        Vector <String> exc = new Vector <String>();
        exc.add("NotExcluded");
        Vector <Vector<String>> def = new Vector <Vector<String>> ();
        def.add(exc);
    
        // Holds the library entries taken out of m1 in the .project branch, with the same keys and
        // values as in m1. Only that branch fills it, so includeLib never runs for a .cproject
        // call.
        Map<String, Vector<Vector<String>>> libfiles = new HashMap<String, Vector<Vector<String>>>();
    
        OutputStream outxml = null;
    
        Vector<String> grplst = new Vector <String>();
      
        Node clone = null;
        Node current = null;
        String exclu = "";

        // The extension of s decides the branch; any extension other than .cproject takes the
        // .project path.
        String ext = Functions.getExtension(s);
        try {
            try {
                DOMParser parser = new DOMParser();
                disableExternalEntities(parser);
                InputStream inputStream = new FileInputStream(s);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                DocumentImpl doc1;
              
                try {
                    parser.parse(is);
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }
              
                doc1 = (DocumentImpl) parser.getDocument();
                Element elt1 = doc1.getDocumentElement();
                // grplst gets each group name from the settings once, as produced by
                // Functions.getGroupName. getGrpTree later looks up full group paths in it.
                Map <String, Vector < Vector< String > >>  groups = getSettings().getGroupes();
                for (Entry<String, Vector<Vector<String>>> it3: groups.entrySet()){
                    if(!Functions.isGroup(grplst,Functions.getGroupName(it3.getKey(),configs))) 
                        grplst.add(Functions.getGroupName(it3.getKey(),configs));
                }
              
                if(ext.equals(".cproject")) {
                    //
                    // get the Configuration name
                    //
                    AllNodes allelements = new AllNodes();
                    NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
                    current = iterator.nextNode();
                    while (current != null) {
                        String name = current.getNodeName();
                        // config ends up as the artifactName of the last configuration named Debug
                        // or Release that has one, because each match overwrites the previous
                        // value. It stays null when no configuration qualifies.
                        if (name.equals("configuration")) {
                            Element currentElement = null;
                            if (current.getNodeType() == Node.ELEMENT_NODE)
                                currentElement = (Element) current;
                            String id = "artifactName";
                            String id2 = "name";
                            String s1 = currentElement.getAttribute(id2);
                            if ((currentElement.hasAttribute(id)) && ((s1.equals("Debug")) || (s1.equals("Release")))) {
                                config = currentElement.getAttribute(id);
                            }  
                        }
                        current = iterator.nextNode();
                    }
                    // lst gets each group name of m1's keys once, with Functions.isGroup as the
                    // membership test.
                    for (Entry<String, Vector<Vector<String>>> it2: m1.entrySet()){
                        if(!Functions.isGroup(lst,Functions.getGroupName(it2.getKey(),configs)))
                            lst.add(Functions.getGroupName(it2.getKey(), configs));
                    }
                    // lst is consumed from the front. Each pass takes the head as s2, may extend
                    // it with the parents of later groups, adds the result to lst3 and drops the
                    // head.
                    while (!lst.isEmpty()) {
                        int j;
                        String s2 = lst.elementAt(0);
                        String s1 = lst.elementAt(0);
                        if(Functions.hasParent(s2)) {
                            // The scan builds a chain. Whenever a later group's getFileName equals
                            // getParent of the group joined last (s1), and that later group has a
                            // parent itself, its parent is put in front of s2 and it becomes s1.
                            // Only groups after the head are searched, so a parent that was
                            // already consumed is not joined.
                            for (j = 1; j < lst.size(); j++) {
                                if(Functions.getParent(s1).equals(Functions.getFileName(lst.elementAt(j))) && (Functions.hasParent(lst.elementAt(j)))) {
                                    s2 = Functions.getParent(lst.elementAt(j)) + Functions.getSeparator() + s2;
                                    s1 = lst.elementAt(j);
                                }
                            }   
                        }
                        if(!Functions.toUpper(s).contains("PORTASM")) {
                            lst3.add(s2);
                        }
                        lst.remove(0);
                    } 
                    //
                    // Save a fileInfo node template
                    //
                    AllNodes allelements1 = new AllNodes();
                    NodeIteratorImpl iterator1 = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements1, true);
                    current = iterator1.nextNode();
                    while (current != null) {
                        String name = current.getNodeName();
                        if (name.equals("fileInfo")) {
                            clone = current.cloneNode(true);
                            break;
                        }
                        current = iterator1.nextNode();
                    }
                    AllNodes allelements11 = new AllNodes();
                    NodeIteratorImpl iterator11 = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements11, true);
                    current = iterator11.nextNode();
                    //
                    // walk through nodes and update the excluding attribute
                    //
                    while (current != null) {
                        String conf1 = null;
                        Node node;
                        String confparent = null;
                        conf1 = current.getNodeName();
                        Node parent = current.getParentNode();
                        confparent = parent.getNodeName();
                        // Excluded paths are gathered only while the walk is on an entry element
                        // whose parent is sourceEntries. At other elements, exclu keeps what it
                        // already holds.
                        if (conf1.equals("entry") && confparent.equals("sourceEntries")) {
                            node = current;
                            for (Entry<String, Vector<Vector<String>>> it: m1.entrySet()){
                                // Only map entries whose configuration, as returned by
                                // Functions.getConfig, equals the selected config contribute to
                                // the exclusion list.
                                if (Functions.getConfig(it.getKey(), configs).equals(config)) {   	
                                    for(int j = 0; j < lst3.size(); j++) {
                                        String grp = Functions.getFileName(Functions.getGroupName(it.getKey(),configs));
                                        String grp1 = Functions.getFileName(lst3.elementAt(j));
                                        // An entry and a chained group in lst3 are paired when
                                        // their last names, taken with getFileName, are equal.
                                        if (grp.equals(grp1)) {
                                            if (node.getNodeType() == Node.ELEMENT_NODE) {}   
                                            String ls = Functions.changeFileStructure(lst3.elementAt(j),'/','\\');
                                            String pp=Functions.getParent(lst3.elementAt(j));
                                            // p3 starts from the group tree that getGrpTree finds
                                            // in grplst for the chained group's parent.
                                            // Backslashes in it are turned into the platform
                                            // separator, and the group's own last name is
                                            // appended.
                                            String p1=getGrpTree(pp,grplst);
                                            p1=Functions.changeFileStructure(p1,'\\',Functions.getSeparator().charAt(0));
                                            String p2=Functions.getFileName(ls);
                                            String p3=p1+Functions.getSeparator()+p2;
                                            String fileext = Functions.getExtension(p3);
                                            
                                            // For a .s file whose path contains STARTUP_STM32 in
                                            // any case, the first-level parent is checked against
                                            // the toolchain list. If it is listed, its first
                                            // occurrence in p3 becomes gcc; replaceFirst reads the
                                            // name as a regular expression.
                                            if(fileext.equals(".s") && (Functions.toUpper(p3).contains("STARTUP_STM32"))) {
                                                String startupgroup = Functions.getFirstParent(p3);
                                                Vector<String> toolchainslist = getToolChainsList();
                                                if(toolchainslist.contains(startupgroup)) {
                                                    p3 = p3.replaceFirst(startupgroup, "gcc");
                                                }
                                            }
                                            // Only entries whose first status string is excluded
                                            // are listed. vect_config keeps any p3 from being
                                            // added twice, and the paths are joined with '|'.
                                            if (it.getValue().elementAt(0).elementAt(0).equals("excluded") && ( ! Functions.isGroup( vect_config,p3))) {
                                                if (exclu.equals("")) {
                                                    exclu = p3;
                                                } else {
                                                    exclu = exclu + '|' + p3;
                                                }
                                                vect_config.add(p3);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        String e = "excluding";
                        Element Elt = null;
                        if (current.getNodeType() == Node.ELEMENT_NODE) 
                            Elt = (Element) current;
                        // Once exclu is non-empty, any element with an excluding attribute, entry
                        // or not, takes its old value, '|', and exclu. exclu then holds that
                        // combined text. So if one element had a, the list was b and a later
                        // element has c, the first becomes a|b and the later one c|a|b.
                        if (Elt.hasAttribute(e) && !exclu.equals("")) {
                            String val = "excluding";
                            String excluding = Elt.getAttribute(val);
                            exclu = excluding + '|' + exclu;
                            String ch=exclu;
                            Elt.setAttribute(e, ch);
                        }
                        current = iterator11.nextNode();
                    }
                } else {
                    // For a .project, links are added under the linkedResources element, based on
                    // the template link found just below.
                    Node linknode = null;
                    AllNodes allelements11 = new AllNodes();
                    NodeIteratorImpl iterator11 = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements11, true);
                    current = iterator11.nextNode();
                    while (current != null) {
                        String name = current.getNodeName();
                        if (name.equals("link")) {
                            // The first link in the file becomes the template for new links; a
                            // .project with none (the template links nothing) gets a bare one.
                            clone = current.cloneNode(true);
                            linknode = current;
                            break;
                        }
                        current = iterator11.nextNode();
                    }           
                    if (clone == null)
                        clone = bareLink(doc1);
                    AllNodes allelements = new AllNodes();
                    NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);                 
                    current = iterator.nextNode();
                    while (current != null) {
                        String name = current.getNodeName();
                        // Only the first linkedResources element is filled; the break after the
                        // loop ends the walk.
                        if (name.equals("linkedResources")) { 
                            //
                            // add <linkedresources>
                            //
                            for (Entry<String, Vector<Vector<String>>> it: m1.entrySet()){
                                String slash, buf, group;
		                String grp = Functions.getGroupName(it.getKey(),configs);
                                String grp1 = null;
                                if(grp.contains("\\"))
	    				grp1 = grp.substring(grp.lastIndexOf("\\"));
    				if(grp1 != null)
	    				grp1 = grp1.substring(1);
	    			slash = null;
	    			// buf is the key without its last backslash-separated part, so a key a\b\c
	    			// gives a\b, and a key without a backslash is kept whole. group is that prefix
	    			// with backslashes turned into the platform separator.
	    			buf = it.getKey();
                                if(buf.contains("\\"))
	    				slash = buf.substring(buf.lastIndexOf("\\"));
	    			if(slash != null)
                                    buf = buf.substring(0, buf.lastIndexOf("\\"));
                                group=buf;
    				group = Functions.changeFileStructure(group, '\\', Functions.getSeparator().charAt(0));
                                
                                // level count used in the PARENT-n-PROJECT_LOC location
    				int loc=Functions.getLoc(grp1);
    				// This is the level count from Functions.getLoc, as text. With 2, the location
    				// starts PARENT-2-PROJECT_LOC.
    				String out = String.valueOf(loc);
    				// link type 1 means a file
    				String type="1";
                                String file=Functions.getFileName(grp1);
                                String filext = Functions.getExtension(grp1);
		        	//
		                // library files are not linked, they are added to the linker settings
        	                //
                	        if(filext.equals(".a") || filext.equals(".lib")) {
                                    // The full key and value are kept because includeLib looks the
                                    // entries up again, by group name, underscore and
                                    // configuration.
                                    libfiles.put(it.getKey(), it.getValue());
                                    continue;
                                }
                                // ignore PORTASM files
                                if (Functions.toUpper(file).contains("PORTASM"))
                                    continue;
                                // name1 is the link's name in the project tree: the group path, a
                                // separator and the file name.
                                String name1=group+Functions.getSeparator()+file;
                                String tsfile=Functions.getTsFile(grp1);
                                String location = null;
    				// A separator is put in front of a file path that contains none. So with loc
    				// 2, separator / and main.c, the location is PARENT-2-PROJECT_LOC/main.c.
    				// location stays null when getTsFile returns null.
    				if (tsfile != null) {
                                    String sep=Functions.getSeparator();
                                    if (!tsfile.contains(sep))
                                        tsfile=sep+tsfile;
                                    location="PARENT-"+out+"-PROJECT_LOC"+tsfile;
                                }
                                // When the file's parent is absolute, the PARENT form is dropped
                                // and the path from getTsFile is used as it is.
                                if ((Functions.getParent(grp1) != null) && (Functions.isAbsolute(Functions.getParent(grp1)))) {
                                    location=Functions.getTsFile(grp1);
                                }
                                // Links already present with the same name and location are
                                // skipped, so running the method again over the same .project adds
                                // nothing new.
                                if(!fileExists(current,name1,location)) {
                                    String name_val = name1;
                                    String type_val = type;
                                    String location_val = location;
                                    // Each link is a deep copy of the template, so the template
                                    // itself stays unchanged and can be copied again for the next
                                    // file.
                                    Node clone1 = clone.cloneNode(true);
                                    Node clone2 = clone1.getFirstChild();
                                    while (clone2 != null) {
                                        String name2 = clone2.getNodeName();
                                        // Only the direct children named name, type and location
                                        // are set in the copy. Any other children keep the
                                        // template's content.
                                        switch (name2) {
                                            case "name":
                                                clone2.setTextContent(name_val);
                                                break;
                                            case "type":
                                                clone2.setTextContent(type_val);
                                                break;
                                            case "location":
                                                clone2.setTextContent(location_val);
                                                break;
                                            default:
                                                break;
                                        }
                        		clone2 = clone2.getNextSibling();
                        	    }
                                    // Each new link goes in front of the existing children, so the
                                    // links added by one call end up in the reverse of the map's
                                    // iteration order.
                                    current.insertBefore(clone1, current.getFirstChild());
                        	}
                            }      
                            break;
                        }
                        current = iterator.nextNode();
                    }
                }

                //
                // convert Document to JDOM Document
                //
                org.jdom.Document     jdomDoc;
                    
                XMLOutputter outputter = new XMLOutputter();
                outxml = new FileOutputStream(s);
                          
                DOMBuilder builder = new DOMBuilder();
                jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, outxml);
                // includeLib is called with the .cproject beside s, only after the .project has
                // been written, and only when library entries were gathered above.
                String cprojfile = Functions.getParent(s) + "/" +".cproject";
                if(!libfiles.isEmpty() && !cprojfile.equals("")) {
                    includeLib(libfiles, configs, cprojfile);
                }
            }
            catch (FileNotFoundException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        finally {
            try {
                outxml.close();
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
     
    /**
     * Adds one entry element, with kind sourcePath, under sourceEntries in the .cproject at s for
     * each path in m1 that is not already listed. For any other file, or when m1 is null, nothing
     * is changed, but the file is still parsed and written back.
     */
    public void setSourceEntries(Vector <String> m1 , String s) throws IOException {
      
        OutputStream outxml = null;
        InputStream inputStream = new FileInputStream(s);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");
        
        Node clone = null;
        Node current = null;
        String ext = Functions.getExtension(s);
        try {
            try {
                DOMParser parser = new DOMParser();
                disableExternalEntities(parser);
                DocumentImpl doc1;
              
                try {
                    parser.parse(is);
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }
              
                doc1 = (DocumentImpl) parser.getDocument();
                Element elt1 = doc1.getDocumentElement();

                if((ext.equals(".cproject")) & (m1!=null)) {
                    AllNodes allelements111 = new AllNodes();
                    NodeIteratorImpl iterator111 = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements111, true);
                    current = iterator111.nextNode();
                    while (current != null) {
                        String name = current.getNodeName();
                        if (name.equals("sourceEntries")) {
                            // The first entry of the first sourceEntries element is cloned as the
                            // template before the next pass removes an empty placeholder entry. A
                            // placeholder therefore still serves as the pattern for the new
                            // entries.
                            Node entry = ((Element) current).getElementsByTagName("entry").item(0);
                            clone = entry.cloneNode(true);
                            break;
                        }
                        current = iterator111.nextNode();
                    }
                    AllNodes allelements11 = new AllNodes();
                    NodeIteratorImpl iterator11 = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements11, true);
                    current = iterator11.nextNode();
                    while (current != null) {
                        String name = current.getNodeName();
                        if (name.equals("sourceEntries")) {
                            NodeList entryNodes = ((Element) current).getElementsByTagName("entry");
                            // A sourceEntries element whose only entry has an empty name loses
                            // that entry before the new ones are added, so the placeholder does
                            // not stay beside the real paths.
                            if (entryNodes.getLength() == 1) {
                                Node emptyEntryNode = entryNodes.item(0);
                                if ( ((Element) emptyEntryNode).getAttribute("name").equals("")) { 
                                    current.removeChild(emptyEntryNode);
                                }
                            }
                            // sourceEntryExist also sees the entries inserted earlier in this
                            // loop, so a path repeated in m1 is added only once.
                            for(String sourceEntry : m1 ) { 
                                if( ! sourceEntryExist(current, sourceEntry)) {
                                    Node clone1 = clone.cloneNode(true);
                                    if (clone1 != null) {
                                        String name2 = clone1.getNodeName();
                                        if (name2.equals("entry")) {
                                            Element Elt = null;
                                            if (clone1.getNodeType() == Node.ELEMENT_NODE)
                                                Elt = (Element) clone1;
                                            // The name and kind are set only when the template has
                                            // a name attribute; otherwise the copy is inserted
                                            // unchanged.
                                            if(Elt.hasAttribute("name")) {
                                                Elt.setAttribute("name", sourceEntry);
                                                Elt.setAttribute("kind", "sourcePath");
                                            }
                                        }
                                    }
                                    // New entries go before the existing ones, so they end up in
                                    // the reverse of m1's order.
                                    current.insertBefore(clone1, current.getFirstChild());
                                } 
                            }  
                        }
                        current = iterator11.nextNode();
                    }
                }
                
                //
                // convert Document to JDOM Document
                //
                org.jdom.Document     jdomDoc;
                    
                XMLOutputter outputter = new XMLOutputter();
                outxml = new FileOutputStream(s);
                          
                DOMBuilder builder = new DOMBuilder();
                jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, outxml);
                String cprojfile = Functions.getParent(s) + "/" +".cproject";
            }
            catch (FileNotFoundException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        finally {
            try {
                outxml.close();
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    
    /**
     * Returns true when any entry element at any depth under sourceEntries has a name attribute
     * equal to entry. The comparison is exact, with no trimming, separator change or case folding.
     */
    private boolean sourceEntryExist(Node sourceEntries, String entry) {
        NodeList entryNodes = ((Element) sourceEntries).getElementsByTagName("entry");
        if(entryNodes != null) {
            for(int j=0; j<entryNodes.getLength();j++) {
                Node entryNode = entryNodes.item(j);
                Element Elt = (Element) entryNode;
                if(Elt.hasAttribute("name") && Elt.getAttribute("name").equals(entry)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Returns the first group in groups that contains the separator and whose text after the last
     * separator equals grpname; otherwise it returns grpname itself. For example, with separator /
     * and groups Drivers/CMSIS and App, CMSIS gives Drivers/CMSIS, and App is passed over because
     * it has no separator. A null grpname matches nothing and comes back as null.
     */
    private String getGrpTree(String grpname, Vector <String> groups) {
        String tail = "";
        String retval;
        retval=grpname;
        for (int i=0; i < groups.size();i++) {
            if(groups.elementAt(i).contains(Functions.getSeparator())) {
                String s=groups.elementAt(i);
                String buf=s;
                if (buf.lastIndexOf(Functions.getSeparator()) != -1)
   	            tail=buf.substring(buf.lastIndexOf(Functions.getSeparator()));
                tail=tail.substring(1);
                if (tail.equals(grpname)) {
                    retval=groups.elementAt(i);
                    break;
                }
            }
        }
        return retval;
    }
   
    /**
     * Adds library files to the linker settings of the .cproject at cprojfile. The libs option of
     * the tool named MCU GCC Linker gets one value per included library, a colon followed by the
     * file name. The libPaths option gets each distinct library folder, in quotes. A library is
     * included when its map entry for the configuration's artifactName has the status Notexcluded.
     */
    private void includeLib(Map <String, Vector < Vector< String > >  > libsfiles  , Vector <String > configs,String cprojfile) throws IOException  {
    
      
        OutputStream out = null;
       
        Vector <String > libs = new Vector <String>();
        // inlibs is created once for the whole call, so libraries gathered under one configuration
        // are still in it when the next configuration is processed.
        Vector <String> inlibs = new Vector <String>();

        // libs holds each library group once, in the order the map's entries are met.
        for (Entry<String, Vector<Vector<String>>> it: libsfiles.entrySet()) {
            if(!Functions.isGroup(libs, Functions.getGroupName(it.getKey(), configs))) {
                libs.add(Functions.getGroupName(it.getKey(), configs));
            }
        }
        DocumentImpl doc1;
        InputStream inputStream = new FileInputStream(cprojfile);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");
        try {
            try {
                DOMParser parser = new DOMParser();
                disableExternalEntities(parser);
                
                try {
                    parser.parse(is);     
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }         
                
                doc1 = (DocumentImpl) parser.getDocument();
                Element elt1 = doc1.getDocumentElement();
                Node current=null;
                
                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
                current = iterator.nextNode();
                while (current != null) {
                    int k = 0;
                    String s1 = current.getNodeName();
                    if (s1.equals("configuration")) {
                        Element element = null;
                        if (current.getNodeType() == Node.ELEMENT_NODE)
                            element = (Element) current;
                        String id2 = "name";
                        String id = "artifactName";
                        // conf is this configuration's artifactName when its name is Debug or
                        // Release, and null otherwise. It forms the last part of the key looked up
                        // in libsfiles.
                        String s = element.getAttribute(id2);
                        String conf = null;
                        if ((element.hasAttribute(id) && ((s.equals("Debug")) || (s.equals("Release"))))) { 
                            conf = element.getAttribute(id);
                        }
                        Node node1 = current.getFirstChild();
                        while (node1.getNextSibling() != null) {
                            String s2 = node1.getNodeName();
                            if (s2.equals("folderInfo")) {
                                Node node3 = node1.getFirstChild();
                                while (node3.getNextSibling() != null) {
                                    String s3 = node3.getNodeName();
                                    if (s3.equals("toolChain")) {
                                        Node node4 = node3.getFirstChild();
                                        while (node4.getNextSibling() != null) {
                                            Element currentElement = null;
                                            if (node4.getNodeType() == Node.ELEMENT_NODE)
                                                currentElement = (Element) node4;
                                            String id1 = "name";
                                            if (currentElement != null) {
                                                String s8 = currentElement.getAttribute(id1);
                                                // Only the C linker tool is edited here;
                                                // setLinkerPath also handles the C++ linker.
                                                if (s8.equals("MCU GCC Linker")) { // linker libraries
                                                    Node node5 = node4.getFirstChild();
                                                    if (node5 != null) {
                                                        // Unlike the compiler walks, this loop also visits
                                                        // the last child of the tool.
                                                        while (node5 != null) {
                                                            Element currentElement1 = null;
                                                            if (node5.getNodeType() == Node.ELEMENT_NODE)
                                                                currentElement1 = (Element) node5;
                                                            String id3 = "valueType";
                                                            if (currentElement1 != null) {
                                                                String N = currentElement1.getAttribute(id3);
                                                                if (N.equals("libs")) {
                                                                    NodeList L = node5.getChildNodes();
                                                                    int nodeCount = L.getLength();
                                                                    int i, nbinc = 0;
                                                                    // nbinc counts the direct listOptionValue children,
                                                                    // so the whitespace text between them is not
                                                                    // counted.
                                                                    for (int ix = 0; ix < nodeCount; ix++) {
                                                                        Node currentNode = L.item(ix);
                                                                        String listopt = currentNode.getNodeName();
                                                                        if (listopt.equals("listOptionValue")) {
                                                                            nbinc++;
                                                                        }
                                                                    }
                                               
                                                                    int size = libs.size();
                                                                    // New slots, and the inlibs entries that fill them,
                                                                    // are produced only when the option has fewer values
                                                                    // than there are library groups. Only the first size
                                                                    // − nbinc groups are considered. For example, with 2
                                                                    // groups and no existing value, both groups are
                                                                    // checked.
                                                                    if (nbinc < size) {
                                                                        for (i = 0; i < size - nbinc; i++) {
                                                                            // The map is keyed by group name, an underscore and
                                                                            // the configuration's artifactName.
                                                                            String pp=libs.elementAt(i)+"_"+conf;
                                                                            if(libsfiles.get(pp).elementAt(0).elementAt(0).equals("Notexcluded")) {
                                                                                inlibs.add(libs.elementAt(i));
                                                                                Element aNode = doc1.createElement("listOptionValue");
                                                                                aNode.setAttribute("builtIn", "false");
                                                                                aNode.setAttribute("value", "");
                                                                                node5.appendChild(aNode);
                                                                            }
                                                                        }
                                                                    }
                                                                    Node node6 = node5.getFirstChild();
                                                                    while (node6 != null && k < inlibs.size()) {
                                                                        Element currentElt = null;
                                                                        if (node6.getNodeType() == Node.ELEMENT_NODE)
                                                                            currentElt = (Element) node6;
                                                                        // k counts the element children of the option and is
                                                                        // used as the index into inlibs.
                                                                        int index = inlibs.elementAt(k).lastIndexOf(Functions.getSeparator());
                                                                        String grp1 = null;
                                                                        if(index != -1)
                                                                            grp1 = inlibs.elementAt(k).substring(index);
                                                                        grp1 = grp1.substring(1);  
                                                                        // The value is a colon followed by the file name,
                                                                        // taken from the part of the library path after its
                                                                        // last separator.
                                                                        String s5 = ":" + Functions.getFileName(grp1);
                                                                        Vector<String> libext = Families.stringToVector(libprefix);
                                                                        String buf = s5;
                                                                        String tail=null;
                                                                        // tail is s5 from its last underscore onward, so
                                                                        // :lib_X.a gives _X.a; it stays null when there is
                                                                        // no underscore. When the libprefix list contains
                                                                        // that tail, it is replaced by _GCC.a, which turns
                                                                        // :lib_X.a into :lib_GCC.a.
                                                                        if (buf.contains("_")) 
                                                                        	tail=buf.substring(buf.lastIndexOf("_"));
                                                                        String libpr = tail;
                                                                        if(libext.contains(libpr)) {
                                                                            int pos = s5.indexOf(libpr);
                                            	    				    if (pos != -1) {
                                                                                s5 = s5.replace(libpr, "_GCC.a");
                            	                    			    }
                                                                        }
                                                                        String val = s5;
                                                                        String val11 = "value";
                                                                        if (currentElt != null && (!s5.equals(""))) {
                                                                                currentElt.setAttribute(val11, val);
                                                                        }
                                                                        node6 = node6.getNextSibling();
                                                                        if (currentElt != null) k++;
                                                                    }
                                                                }
                                                                if (N.equals("libPaths")) {
                                                                    // k is reset only when libraries were gathered. When
                                                                    // inlibs is empty, libpaths is empty too, and the
                                                                    // fill loop below does not run.
                                                                    if (!inlibs.isEmpty())
                                                                        k = 0;
                                                                    NodeList L = node5.getChildNodes();
                                                                    int nodeCount = L.getLength();
                                                                    int i, nbinc = 0;
                                                                    for (int ix = 0; ix < nodeCount; ix++) {
                                                                        Node currentNode = L.item(ix);
                                                                        String listopt = currentNode.getNodeName();
                                                                        if (listopt.equals("listOptionValue")) {
                                                                            nbinc++;
                                                                        }
                                                                    }
                                                                    String strgrp, path;
                                                                    Vector<String> libpaths = new Vector <String>();
                                               
                                                                    // Each library contributes, once, the parent folder
                                                                    // of its path after the last separator; libraries in
                                                                    // the same folder share one value.
                                                                    for (i = 0; i < inlibs.size(); i++) {
                                                                        int idx = inlibs.elementAt(i).lastIndexOf(Functions.getSeparator());
                                                                        String grp1 = null;
                                                                        if(idx != -1)
                                                                            grp1 = inlibs.elementAt(i).substring(idx);
                                                                        grp1 = grp1.substring(1);  
                                                                        path = Functions.getParent(grp1);
                                                                        if(!libpaths.contains(path))
                                                                            libpaths.add(path);
                                                                    }
                                                                    
                                                                    // Blanks are appended when the option has fewer
                                                                    // values than there are distinct folders.
                                                                    int size = libpaths.size();
                                                                    if (nbinc < size) {
                                                                        for (i = 0; i < size - nbinc; i++) {
                                                                            Element aNode = doc1.createElement("listOptionValue");
                                                                            aNode.setAttribute("builtIn", "false");
                                                                            aNode.setAttribute("value", "");
                                                                            node5.appendChild(aNode);
                                                                        }
                                                                    }
                                                                    Node node6 = node5.getFirstChild();
                                                                    while (node6 != null && k < libpaths.size()) {
                                                                        Element currentElt = null;
                                                                        if (node6.getNodeType() == Node.ELEMENT_NODE)
                                                                            currentElt = (Element) node6;
                                                                        strgrp=libpaths.elementAt(k);
                                                                        // A folder containing .. gets a ../../ prefix unless
                                                                        // fromsettings or withSourceEntries is set, the same
                                                                        // rule as for compiler include paths.
                                                                        if((!fromsettings) && (strgrp.contains(".")) && strgrp.contains("..")) {
                                                                            if (withSourceEntries == false) 
                                                                                strgrp = ".."+Functions.getSeparator()+".."+Functions.getSeparator()+strgrp; 
                                                                        }
                                                                        // Folder values are always wrapped in double quotes,
                                                                        // whether or not they contain spaces. With separator
                                                                        // / and the prefix rule above, ../Lib is stored as
                                                                        // "../../../Lib".
                                                                        String val = '"'+strgrp+'"';
                                                                        String val12 = "value";
                                                                        if (currentElt != null && !strgrp.equals("")) {
                                                                            currentElt.setAttribute(val12, val);
                                                                        }
                                                                        node6 = node6.getNextSibling();
                                                                        if (currentElt != null) k++;
                                                                    }
                                                                }
                                                            }
                                                            node5 = node5.getNextSibling();
                                                        }
                                                    }
                                                }
                                            }
                                            node4 = node4.getNextSibling();
                                        }
                                    }
                                    node3 = node3.getNextSibling();
                                }
                            }
                            node1 = node1.getNextSibling();
                        }
                    }
                    current = iterator.nextNode();
                }

                //
                // convert Document to JDOM Document
                //
                org.jdom.Document jdomDoc;
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(cprojfile);
                          
                DOMBuilder builder = new DOMBuilder();
                jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);
            }
            catch (FileNotFoundException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        finally {
            try {
                out.close();
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    
    /**
     * In the .cproject at s, appends the groups of m1 that are marked excluded for the Debug
     * configuration to the excluding attribute of each element that has one. For other files,
     * nothing is changed, but the file is still parsed and written back.
     */
    @Override
    public void setGroups(Map<String,Vector<Vector<String>>> m1 , Vector<String> configs, String s) throws IOException {
       
        OutputStream out = null;
        
        Vector <String > lst = new Vector <String>();
        Vector <String > lst3 = new Vector <String>();
        Node clone = null;
        Node current2 = null;
        String config = null;
        String exclu = "";
        
        String ext = Functions.getExtension(s);
        DocumentImpl doc1=null;
        InputStream inputStream = new FileInputStream(s);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");

        try {
            try {
                DOMParser parser = new DOMParser();
                disableExternalEntities(parser);
                try {
                    parser.parse(is);     
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                } 
            
                doc1 = (DocumentImpl) parser.getDocument();
                Element elt1 = doc1.getDocumentElement();
              
                if(ext.equals(".cproject")) {
                    //
                    // get the Configuration name
                    //
                    AllNodes allelements = new AllNodes();
                    NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
                    Node current = iterator.nextNode();
                    while (current != null) {
                        String name = current.getNodeName();
                        if (name.equals("configuration")) {
                            Element currentElement = null;
                            if (current.getNodeType() == Node.ELEMENT_NODE)
                                currentElement = (Element) current;
                            String id = "artifactName";
                            String id2 = "name";
                            String s1 = currentElement.getAttribute(id2);
                            // Only a configuration named Debug sets config, whereas setFiles also
                            // accepts Release; the last such configuration wins.
                            if ((currentElement.hasAttribute(id)) && (s1.equals("Debug"))) {
                                config = currentElement.getAttribute(id);
                            }
                        }
                        current = iterator.nextNode();
                    }
                      
                    for (Entry<String, Vector<Vector<String>>> it2: m1.entrySet()){
                        if(!Functions.isGroup(lst,Functions.getGroupName(it2.getKey(),configs))) {
                            lst.add(Functions.getGroupName(it2.getKey(), configs));
                        }
                    }
              
                    // The same chaining as in setFiles builds, in lst3, a longer path for each
                    // group from the names in lst.
                    while (!lst.isEmpty()) {
                        int j;
                        String s2 = lst.elementAt(0);
                        String s1 = lst.elementAt(0);
                        if(Functions.hasParent(s2)) {
                            for (j = 1; j < lst.size(); j++) {
                                if(Functions.getParent(s1).equals(Functions.getFileName(lst.elementAt(j))) && (Functions.hasParent(lst.elementAt(j)))) {
                                    // The chained path is joined with '/', whatever the platform
                                    // separator is.
                                    s2 = Functions.getParent(lst.elementAt(j)) + '/' + s2;
                                    s1 = lst.elementAt(j);
                                }
                            }   
                        }
                        lst3.add(s2);
                        lst.remove(0);
                    } 
                    //
                    // Save a folderInfo template
                    //
                    AllNodes allelements1 = new AllNodes();
                    NodeIteratorImpl iterator1 = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements1, true);
                    Node current1 = iterator1.nextNode();
                    while (current1 != null) {
                        String name = current1.getNodeName();
                        if (name.equals("folderInfo")) {
                            clone = current1.cloneNode(true);
                            break;
                        }
                        current1 = iterator1.nextNode();
                    }
                    AllNodes allelements2 = new AllNodes();
                    NodeIteratorImpl iterator2 = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements2, true);
                    current2 = iterator2.nextNode();
                    //
                    // walk through nodes and update the excluding attribute
                    //
                    while (current2 != null) {
                        String conf1 = current2.getNodeName();
                        // exclu is rebuilt at each configuration element, but always from the same
                        // config value, so every configuration receives the same list of excluded
                        // groups.
                        if (conf1.equals("configuration")) {
                            exclu = "";
                            for (Entry<String, Vector<Vector<String>>> it: m1.entrySet()){
                                if (Functions.getConfig(it.getKey(), configs).equals(config)) {   	
                                    for(int j = 0; j < lst3.size(); j++) {
                                        String grp = Functions.getGroupName(it.getKey(),configs);
                                        String grp1 = lst3.elementAt(j);
                                        // Here groups are matched by their full chained path, not
                                        // by their last name as in setFiles.
                                        if (grp.equals(grp1)) {
                                            if (it.getValue().elementAt(0).elementAt(0).equals("excluded")) {
                                                if(exclu.equals("")) {
                                                    exclu = lst3.elementAt(j);
                                                } else {
                                                    exclu = exclu + '|' + lst3.elementAt(j);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The update runs at every element that has an excluding attribute, the
                        // configuration itself included, whenever exclu is non-empty.
                        String e = "excluding";
                        Element Elt = null;
                        if (current2.getNodeType() == Node.ELEMENT_NODE)
                            Elt = (Element) current2;
                        if (Elt.hasAttribute(e) && !exclu.equals("")) {
                            String val = "excluding";
                            String excluding = Elt.getAttribute(val);
                            // The old value and the new list are joined by '|': "a" and
                            // "b|c" give "a|b|c". exclu keeps the combined text for later elements
                            // in the same configuration.
                            exclu = excluding.equals("") ? exclu : excluding + '|' + exclu;
                    	    String ch=exclu;
                            Elt.setAttribute(e, ch);
                        }
                        current2 = iterator2.nextNode(); 
                    }
                }
              
                //
                // convert Document to JDOM Document
                //
                org.jdom.Document jdomDoc;
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(s);
                          
                DOMBuilder builder = new DOMBuilder();
                jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);
            }
            catch (FileNotFoundException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        finally {
            try {
                out.close();
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    
    /**
     * Sets the Optimization Level option of the tool named MCU GCC Compiler, in every
     * configuration of the .cproject at s, from the map's values. Each non-empty value rewrites
     * the same options, so the one that stays is the last non-empty value in the map's iteration
     * order. The keys are not consulted.
     */
    @Override
    public void setOptimization(Map<String,String> m, String s) throws IOException 
    {
        OutputStream out = null;
        DocumentImpl doc1;
       
        InputStream inputStream = new FileInputStream(s);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");

        try {
            try {
                DOMParser parser = new DOMParser();
                disableExternalEntities(parser);
                try {
                    parser.parse(is);     
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                } 
                       
                doc1 = (DocumentImpl) parser.getDocument();
                Node elt1 = doc1.getDocumentElement();
               
                for (Entry<String, String> it: m.entrySet()){
                    // An empty value is skipped without a walk, so a map holding only empty values
                    // leaves the options as they were.
                    if(!it.getValue().equals("")) {
                        AllNodes allelements = new AllNodes();
                        NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);   
                        Node current;
                        current = iterator.nextNode();
                        while (current != null) {
                            Node node6;
                            String s1 = current.getNodeName();
                            if (s1.equals("configuration")) {
                                Node node1 = current.getFirstChild();
                                while (node1.getNextSibling() != null) {
                                    String s2 = node1.getNodeName();
                                    if (s2.equals("folderInfo")) {
                                        Node node3 = node1.getFirstChild();
                                        while (node3.getNextSibling() != null) {
                                            String s3 = node3.getNodeName();
                                            if (s3.equals("toolChain")) {
                                                Node node4 = node3.getFirstChild();
                                                while (node4.getNextSibling() != null) {
                                                    Element currentElement = null;
                                                    if (node4.getNodeType() == Node.ELEMENT_NODE)
                                                        currentElement = (Element) node4;
                                                    String id1 = "name";
                                                    if (currentElement != null) {
                                                        String s8 = currentElement.getAttribute(id1);
                                                        // Only the C compiler tool is matched; a C++
                                                        // compiler's optimization option is not changed.
                                                        if (s8.equals("MCU GCC Compiler")) {
                                                            node6 = node4.getFirstChild();
                                                                
                                                            if (node6 != null) {
                                                                while (node6.getNextSibling() != null) {
                                                                    Node node5  = node6;
                                                                    Element currentElement1 = null;
                                                                    if (node5.getNodeType() == Node.ELEMENT_NODE)
                                                                        currentElement1 = (Element) node5;
                                                                    String id11 = "name";
                                                                    if (currentElement1 != null) {
                                                                        String N = currentElement1.getAttribute(id11);
                                                                        // The option is chosen by its name attribute here,
                                                                        // not by valueType.
                                                                        if (N.equals("Optimization Level")) {
                                                                            // The stored value is the option-id prefix from the
                                                                            // literal followed by the suffix that
                                                                            // Optimizations.setSW4STM32 returns for the map
                                                                            // value.
                                                                            String opt = "fr.ac6.managedbuild.gnu.c.optimization.level."+Optimizations.setSW4STM32(it.getValue() );
                                                                            String val=opt;
                                                                            String val1 = "value";
                                                                            currentElement1.setAttribute(val1, val);
                                                                        }
                                                                    }
                                                                    node6 = node5.getNextSibling();
                                                                }
                                                            }
                                                        } 
                                                    }
                                                    node4 = node4.getNextSibling();
                                                }
                                            }
                                            node3 = node3.getNextSibling();
                                        }
                                    }
                                    node1 = node1.getNextSibling();
                                }
                            }
                            current = iterator.nextNode();
                        }
                    }
                }
                //
                // convert Document to JDOM Document
                //
                org.jdom.Document jdomDoc;
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(s);
                jdomDoc = new DOMBuilder().build(doc1);
                outputter.output(jdomDoc, out);
            }
            catch (FileNotFoundException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        finally {
            try {
                out.close();
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    
    @Override
    public void setWorkSpaceFile(String projectFile, String destinationDir ) throws IOException {
        
    }
    
    /**
     * Points the startup assembly file at the variant used by this toolchain. In a .project, the
     * link names and locations of .s files whose path contains STARTUP_STM32 are rewritten. In a
     * .cproject, the resourcePath of the matching fileInfo elements is rewritten. destinationDir
     * is the project file itself, which is parsed and overwritten. The return value is what
     * Functions.isStandardStartupFile said about the last matching link location, and false when
     * none matched or for a .cproject.
     */
    @Override
    public boolean setStartupFile(String file, String destinationDir) throws IOException {
        boolean startupfound = false;
        OutputStream out = null;
        DocumentImpl doc1;
        InputStream inputStream = new FileInputStream(destinationDir);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");

        try {
            try {
                String ext = Functions.getExtension(destinationDir);
                DOMParser parser = new DOMParser();
                disableExternalEntities(parser);
                try {
                    parser.parse(is);     
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }
                doc1 = (DocumentImpl) parser.getDocument();
                Element elt1 = doc1.getDocumentElement();
                AllNodes allelements;
                NodeIteratorImpl iterator;
                // A file with any other extension falls through the switch and is only written
                // back in re-serialized form.
                switch (ext) {
                    case ".project":
                        allelements = new AllNodes();
                        iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
                        Node current = iterator.nextNode();
                        while(current !=null) {
                          String	linknode = current.getNodeName();
                            if(linknode.equals("link")) {
                                Node linkset = current.getFirstChild();
                                while(linkset != null) {
                                    String name2 = linkset.getNodeName();
                                    // The name and location children of a link are handled
                                    // separately, in document order, so a link's name may change
                                    // even when its location does not match.
                                    if (null != name2) switch (name2) {
                                        case "name":
                                            String filename = linkset.getTextContent();
                                            String fileext = Functions.getExtension(filename);
                                            // When the folder holding the startup file is named in
                                            // the toolchain list, its first occurrence in the link
                                            // name is replaced by the literal folder name.
                                            // replaceFirst reads the folder name as a regular
                                            // expression.
                                            if(fileext.equals(".s") && (Functions.toUpper(filename).contains("STARTUP_STM32"))) {
                                                Vector<String> toolchainslist = getToolChainsList();
                                                String allgroup = Functions.getParent(filename);
                                                String startupgroup = Functions.getFileName(allgroup);
                    
                                                if(toolchainslist.contains(startupgroup)) {
                                                    int loc = filename.indexOf(startupgroup);
                                                    if(loc != -1)
                                                        filename = filename.replaceFirst(startupgroup, "SW4STM32");
                                                    String newval = filename;
                                                    linkset.setTextContent(newval);
                                                }
                                            }
                                             break;
                                        case "location":
                                            String filelocation = linkset.getTextContent();
                                            fileext = Functions.getExtension(filelocation);
                                            if(fileext.equals(".s") && (Functions.toUpper(filelocation).contains("STARTUP_STM32"))) {
                                                // startupfound is overwritten by each matching
                                                // location, so the last one decides the return
                                                // value.
                                                startupfound = Functions.isStandardStartupFile(filelocation);
                                                String file1 = Functions.getFileName(filelocation);
                                                String tcdir = Functions.getFileName(Functions.getParent(filelocation));
                                                String f;
                                                Vector <String> sdir=Families.stringToVector(startupdir);
                                                // A location whose folder is in the startupdir list
                                                // is moved to a gcc folder beside that folder:
                                                // getParent is applied twice, and /gcc/ and the file
                                                // name are appended. Other locations are written
                                                // back unchanged.
                                                if (sdir.contains(tcdir)) {
                                                    String parent = Functions.getParent(Functions.getParent(filelocation));
                                                    f = parent + "/gcc/" + file1;
                                                } else
                                                    f = filelocation;
                                                String newval = f;
                                                linkset.setTextContent(newval);
                                            }
                                            break;
                                    }
                                    linkset = linkset.getNextSibling();
                                }
                            }
                            current = iterator.nextNode();
                        }
                        break;
                    case ".cproject":
                        allelements = new AllNodes();
                        iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
                        current = iterator.nextNode();
                        while(current !=null) {
                          String filenode = current.getNodeName();
                          if(filenode.equals("fileInfo")) {
                            Element currelt = null;
                            if (current.getNodeType() == Node.ELEMENT_NODE)
                                currelt = (Element) current;
                            String resspath = currelt.getAttribute("resourcePath");
                            String fileext = Functions.getExtension(resspath);
                            if(fileext.equals(".s") && (Functions.toUpper(resspath).contains("STARTUP_STM32"))) {
                                Vector<String> toolchainslist = getToolChainsList();
                                String allgroup = Functions.getParent(resspath);
                                String startupgroup = Functions.getFileName(allgroup);

                                if(toolchainslist.contains(startupgroup)) {
                                    // String.replace changes every occurrence of the folder name
                                    // in resourcePath, whereas the .project branch changes only
                                    // the first occurrence in the link name.
                                    int loc = resspath.indexOf(startupgroup);
                                    if(loc != -1)
                                        resspath = resspath.replace(startupgroup, "SW4STM32");
                                    String newval = resspath;
                                    currelt.removeAttribute("resourcePath");
                                    currelt.setAttribute("resourcePath", newval);
                                }
                            }
                          }
                          current = iterator.nextNode();
                        }
		    break;
                }
                //
                // convert Document to JDOM Document
                //
                org.jdom.Document jdomDoc;
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(destinationDir);
                DOMBuilder builder = new DOMBuilder();
                jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);
            }
            catch (FileNotFoundException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        finally {
            try {
                out.close();
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return startupfound;
    }
    
    @Override
    public void setCPU(Map <String, String > m1 , String s) {
        
    }

    /**
     * Returns the artifactName of the last configuration named Debug or Release that has one, or
     * an empty string when none does. The file is only read, not written back.
     */
    public String getConf(String file) throws IOException {
        String config="";
        DocumentImpl doc1;
        InputStream inputStream = new FileInputStream(file);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");
        DOMParser parser = new DOMParser();
        disableExternalEntities(parser);
        
        try {
            parser.parse(is);     
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }         
        
        doc1 = (DocumentImpl) parser.getDocument();
        Element elt1 = doc1.getDocumentElement();

        AllNodes allelements = new AllNodes();
        NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
        Node current = iterator.nextNode();

        while (current != null) {
            String name = current.getNodeName();
            if (name.equals("configuration")) {
                Element currentElement = null;
                if (current.getNodeType() == Node.ELEMENT_NODE)
                    currentElement = (Element) current;
                String id = "artifactName";
                String id2 = "name";
                String s1 = currentElement.getAttribute(id2);
                // Each match overwrites config, so with both Debug and Release present the one
                // that comes later in the file wins.
                if ((currentElement.hasAttribute(id)) && ((s1.equals("Debug")) || (s1.equals("Release")))) {
                    config = currentElement.getAttribute(id);
                }
            }
            current = iterator.nextNode();
        }
        return config;
    }
    
    /**
     * Edits the board description file <parent of file>/<customfile>.xml. Every board element
     * before the first dbgIF gets the id customfile, and every name element before it gets that
     * text. The first dbgIF gets the upper-cased debug probe that m2 lists for the configuration
     * found by getConf. The walk ends at that dbgIF, so board and name elements after it are left
     * alone.
     */
    @Override
    public void setDebugOptions(Map<String,String> m, Map<String,String> m2, String file, int version, String config) throws IOException {
        String path = Functions.getParent(file);
            
        String customfile1=path+Functions.getSeparator()+customfile+".xml";
        // The board file is opened here, so if it does not exist, FileNotFoundException goes to
        // the caller.
        InputStream inputStream = new FileInputStream(customfile1);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");
        File f1 = new File(customfile1);

        if(f1.exists()) {
            OutputStream out = null;

            DocumentImpl doc1;
            String conf = getConf(file);
            String debugprobe = "";
            // debugprobe stays empty when there is no configuration name, when m2 is null, or when
            // m2 has no value for the configuration; in each of these cases dbgIF keeps its text.
            if((!conf.equals("")) && (m2 != null)) {
                if(m2.get(conf) != null) {
                    debugprobe = m2.get(conf).toUpperCase();
                }
            }
            try {
                try {
                    DOMParser parser = new DOMParser();
                    disableExternalEntities(parser);
                    try {
                        parser.parse(is);     
                    } catch (SAXException | IOException e) {
                        e.printStackTrace();
                    }         
                    
                    doc1 = (DocumentImpl) parser.getDocument();
                    Node elt1 = doc1.getDocumentElement();
                    Node current;
            
                    AllNodes allelements = new AllNodes();
                    NodeIteratorImpl iter = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
                    current = iter.nextNode();
            
                    // stops at the first dbgIF node
                    while (current != null) {
                        String s1 = current.getNodeName();
                        // The board id and the name text both become customfile, the same base
                        // name the file was opened under.
                        if(s1.equals("board")) {
                            if (current.getNodeType() == Node.ELEMENT_NODE) {
                                Element currentElt = (Element) current;
                                currentElt.setAttribute("id", customfile);
                            }
                        }
                        if (s1.equals("name")) {
                            current.setTextContent(customfile);
                        }   
                        if (s1.equals("dbgIF")) {
                    	    // dbgIF is changed only when both the probe and the configuration name
                    	    // are known. The walk stops at this element either way.
                    	    if ((!debugprobe.equals("")) && (!conf.equals(""))) {
                                current.setTextContent(debugprobe);
                            }
                            break;
                        }

                        current = iter.nextNode(); 
                    }     
                    
                    //
                    // convert Document to JDOM Document
                    //
                    org.jdom.Document jdomDoc;
                    XMLOutputter outputter = new XMLOutputter();
                    out = new FileOutputStream(customfile1);
                    DOMBuilder builder = new DOMBuilder();
                    jdomDoc = builder.build(doc1);
                    outputter.output(jdomDoc, out);
                }
                catch (FileNotFoundException ex) {
                    Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
                catch (IOException ex) {
                    Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            } 
            finally {
                try {
                    out.close();
                }
                catch (IOException ex) {
                    Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }
    
    @Override
    public void setCpuClock (Map<String, String> m1, Map<String, String> m2, String s) throws IOException {
        
    }

      
    /**
     * Sets the device in every configuration of the .cproject at s. The Mcu option directly under
     * each toolChain gets the family that Families.getSw4Stm32Family returns for the first value
     * of m1, and the option right after it is passed to setDeviceBoard. The family is also stored
     * in Families.mcu, which setLinkerPath and setCustomBoard read later.
     */
    @Override
    public void setDeviceType (Map<String, String> m1, String s) throws IOException {
        OutputStream out = null;
    
        DocumentImpl doc1;
        String config="";
        InputStream inputStream = new FileInputStream(s);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");

        try {
            try {
                DOMParser parser = new DOMParser();
                disableExternalEntities(parser);
                try {
                    parser.parse(is);     
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }         
                doc1 = (DocumentImpl) parser.getDocument();
                Node elt1 = doc1.getDocumentElement();
                Node current;
                Iterator<String> it = m1.keySet().iterator();
                // Only the first key of m1 is used; an empty map throws NoSuchElementException
                // here.
                String nn = it.next();
                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iter = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
                current = iter.nextNode();
                while (current != null) {
                    String s1 = current.getNodeName();
                    if (s1.equals("configuration")) {
                        Element currentElt = null;
                        if (current.getNodeType() == Node.ELEMENT_NODE)
                            currentElt = (Element) current;
                        // config is this configuration's artifactName, from which setDeviceBoard
                        // derives the board file name.
                        if (currentElt != null) 
                            config = currentElt.getAttribute("artifactName");
                        Node node1 = current.getFirstChild();
                        while (node1.getNextSibling() != null) {
                            String s2 = node1.getNodeName();
                            if (s2.equals("folderInfo")) {
                                Node node3 = node1.getFirstChild();
                                while (node3.getNextSibling() != null) {
                                    String s3 = node3.getNodeName();
                                    if (s3.equals("toolChain")) {
                                        Node node5 = node3.getFirstChild();
                                        // This loop covers the direct children of toolChain,
                                        // including the last one; it does not go down into the
                                        // options inside a tool.
                                        while (node5 != null) {
                                            Element currentElement = null;
                                            if (node5.getNodeType() == Node.ELEMENT_NODE)
                                                currentElement = (Element) node5;
                                            String id1 = "name";
                                            if (currentElement != null) {
                                                String N = currentElement.getAttribute(id1);
                                                if (N.equals("Mcu")) {
                                                    String val = "value";
                                                    String s11 = Families.getSw4Stm32Family(m1.get(nn), devicedb);
                                                    String val1=s11;
                                                    currentElement.setAttribute(val, val1);
                                                    // Families.mcu is overwritten at each configuration,
                                                    // so after the call it holds the family for the last
                                                    // Mcu option found, which is the same value each
                                                    // time because it comes from the same map entry.
                                                    Families.mcu=s11;
                                                    // The element after Mcu, past one whitespace text
                                                    // node, is taken as the board option; setDeviceBoard
                                                    // acts on it only if its name is Board.
                                                    Node nodeelt = currentElement.getNextSibling();
                                                    Element elt = null;
                                                    if (nodeelt.getNodeType() == Node.TEXT_NODE)
                                                        nodeelt = nodeelt.getNextSibling();
                                                    if (nodeelt.getNodeType() == Node.ELEMENT_NODE) {
                                                        elt = (Element) nodeelt;
                                                    }
                                                    if(elt != null)
                                                        setDeviceBoard(elt, Functions.getParent(s), config);
                                                }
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
                    current = iter.nextNode();
                }                
                //
                // convert Document to JDOM Document
                //
                org.jdom.Document jdomDoc;
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(s);
                DOMBuilder builder = new DOMBuilder();
                jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);
            }
            catch (FileNotFoundException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch (IOException ex) {
               Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        finally {
            try {
                out.close();
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } 
        }
 
    }
    
    /**
     * Fills the Board option boardelt with the board that Families.getDeviceBoard gives for
     * config. For the board custom, it names the option after the configuration and writes a board
     * file. customfile is set from config on every call, before the name check. When the last of
     * several words is Configuration, the other words are joined without spaces, so My Board
     * Configuration gives MyBoard; otherwise customfile is config unchanged.
     */
    public void setDeviceBoard(Element boardelt, String path, String config) {
    String N = boardelt.getAttribute("name");
    customfile=config;
    String names[] = customfile.split(" ");
    if(names.length > 1) {
        if(names[names.length-1].equals("Configuration")) {
            String newname = "";
            for(int c=0; c<names.length-1;c++) {
                newname = newname + names[c];
            }
            customfile = newname;
        }
    }
        // Families.board keeps the chosen board. For a custom board the value becomes customfile,
        // and the board file is written only when isUpdate() is false, so an update keeps the
        // existing file.
        if(N.equals("Board")) {
            String val = "value";
            String board = Families.getDeviceBoard(config);
            Families.board=board;
            boardelt.setAttribute(val, board);
            if(board.equals("custom")) {
                boardelt.setAttribute(val, customfile);
                if(isUpdate() == false) {
                    setCustomBoard(path, customfile);
                }
            }
        }

    }
    
    /**
     * Writes path/config.xml as a copy of the template file board_, line by line, replacing
     * %STM32device% with Families.mcu when that is set, and records config in customfile. If the
     * template cannot be opened or the output cannot be created, the error is printed and the
     * method returns without copying.
     */
    public void setCustomBoard(String path, String config)
    {
	String boardfile_=path+Functions.getSeparator()+config+".xml";
        customfile = config;
        String boardtemplate = board_; // use default template for custom boards
        FileWriter fw = null;
        Scanner sc = null;
        String line = null;
        try {
            File btfile = new File(boardtemplate);
            sc = new Scanner(btfile);
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
            return;
        }
	try {
            fw = new FileWriter(boardfile_);
        } catch (IOException e1) {
            e1.printStackTrace();
            sc.close();
            return;
        }
 
    	BufferedWriter out = new BufferedWriter(fw);
    	while (sc.hasNextLine()) { 
            try {
                // nextLine drops the line terminator and \n is added back, so the copy always has
                // LF line endings and ends with a newline, whatever the template uses.
                line = sc.nextLine() +"\n";
                // A null Families.mcu leaves the %STM32device% placeholder in the copy.
                if(line.contains("%STM32device%") && (Families.mcu != null)) {
                    line = line.replace("%STM32device%", Families.mcu);
                }
                out.write(line);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        sc.close();
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the project name, the first string in set, into the file at s. In a .project it becomes
     * the text of the name element under projectDescription. In a .cproject it becomes the
     * workspacePath of resource elements and replaces $(PROJECT_NAME) in the buildPath of builder
     * elements.
     */
    @Override
    public void setProjName(Vector <String > set, String s) throws IOException {
              
    	String ext = Functions.getExtension(s);
    	boolean buildPathset = false;
    	boolean workspaceset = false;
        OutputStream out = null;
    
        DocumentImpl doc1;
        InputStream inputStream = new FileInputStream(s);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");

        try {
            try {
                DOMParser parser = new DOMParser();
                disableExternalEntities(parser);
                try {
                    parser.parse(is);     
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }         
                doc1 = (DocumentImpl) parser.getDocument();
                Node elt1 = doc1.getDocumentElement();
                Node current;
                
                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iter = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
                String s1 = set.elementAt(0);
                switch (ext) {
                    case ".project":
                        current = iter.nextNode();
                        while (current != null) {
                            String val = s1;
                            String s11 = current.getNodeName();
                            // The walk ends at the first name element in document order, even when
                            // its parent is not projectDescription, so name elements later in the
                            // file are never touched.
                            if (s11.equals("name")) {
                                Node parent_node = current.getParentNode();
                                String s2 = parent_node.getNodeName();
                                if (s2.equals("projectDescription")) {
                                    current.setTextContent(val);
                                }
                                break;
                            }
                            current = iter.nextNode();
                        }
                        break;
                    case ".cproject":
                        current = iter.nextNode();
                        while (current != null) {
                            String val = s1;
                            String s11 = current.getNodeName();
                            Element element = null;
                            if (current.getNodeType() == Node.ELEMENT_NODE) 
                                element = (Element) current;
                            // Every resource element met before the walk stops gets workspacePath
                            // set to the project name.
                            if (s11.equals("resource")) {
                                String id = "workspacePath";
                                element.setAttribute(id, val);
                                workspaceset = true;
                            }
                            if (s11.equals("builder")) {
                                String id = "buildPath";
                                String bpath=element.getAttribute(id);
                                // Only the literal $(PROJECT_NAME) in buildPath is replaced; the
                                // rest of the path is kept.
                                bpath = bpath.replace("$(PROJECT_NAME)",val);
                                element.setAttribute(id, bpath);
                                buildPathset = true;
                            }
                            // The walk stops as soon as at least one resource and one builder have
                            // been seen, so any that come after that point keep their old values.
                            if (buildPathset && workspaceset)
                                break;
                            current = iter.nextNode();
                        }
                    break;
                }
                //
                // convert Document to JDOM Document
                //
                org.jdom.Document jdomDoc;
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(s);
                DOMBuilder builder = new DOMBuilder();
                jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);
            }
            catch (FileNotFoundException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        finally {
            try {
                out.close();
            }
            catch (IOException ex) {
               Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    } 

    @Override
    public void cleanGroupTargets(String file) {
        
    }
    
    @Override
    public void setOutPut(Vector <String > configs, String s) {
        
    }

    /**
     * Sets the value of the Linker Script (-T) option of the C and C++ linker tools, in every
     * configuration of the .cproject at s, to ../<Families.mcu>_FLASH.ld. The name comes from
     * Families.mcu, which setDeviceType sets, so calling this method first leaves no device name
     * to use.
     */
    @Override
    public void setLinkerPath(String device, String s) throws IOException {
        OutputStream out = null;
        
        InputStream inputStream = new FileInputStream(s);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");

        try {
            try {
                // With separator / and Families.mcu equal to X, the value is ../X_FLASH.ld. If
                // Families.mcu is still null, Java string concatenation gives ../null_FLASH.ld.
                String linkerfile=".." + Functions.getSeparator()+Families.mcu+"_FLASH.ld";
                DOMParser parser = new DOMParser();
                disableExternalEntities(parser);
                try {
                    parser.parse(is);     
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }         
                DocumentImpl doc1 = (DocumentImpl) parser.getDocument();
                Element elt1 = doc1.getDocumentElement();
                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
                Node current = iterator.nextNode();
  
                while (current != null) {
                  String s1 = current.getNodeName();
                  if (s1.equals("configuration")) {
                     
                    Node node1 = current.getFirstChild();
                    while (node1.getNextSibling() != null) {
                      String s2 = node1.getNodeName();
                      if (s2.equals("folderInfo")) {
                       
                        Node node3 = node1.getFirstChild();
                        while (node3.getNextSibling() != null) {
                          String s3 = node3.getNodeName();
                          if (s3.equals("toolChain")) {
                           
                            Node node4 = node3.getFirstChild();
                            while (node4.getNextSibling() != null) {
                              Element currentElement = null;
                              if (node4.getNodeType() == Node.ELEMENT_NODE)
                                currentElement = (Element) node4;
                              String id1 = "name";
                              if (currentElement != null) {
                        	String s8 = currentElement.getAttribute(id1);
      				// The C and C++ linker tools are both matched and get the same script path.
      				if (s8.equals("MCU G++ Linker") || s8.equals("MCU GCC Linker")) { // C++ and C linkers
                          
                                    Node node5 = node4.getFirstChild();
                                    if (node5 != null) {
                                      while (node5.getNextSibling() != null) {
                                        Element currentElement1 = null;
                                        if (node5.getNodeType() == Node.ELEMENT_NODE)
                                          currentElement1 = (Element) node5;
                                        String id11 = "name";
                                        if (currentElement1 != null) {
                                          String N = currentElement1.getAttribute(id11);
                                          if (N.equals("Linker Script (-T)")) { 
                                            String val=linkerfile;
                                            String idlinker = val;
                                            currentElement1.setAttribute("value", idlinker);
                                            // Only the first matching option of each linker tool
                                            // is set; the break leaves the option loop for that
                                            // tool.
                                            break;
                                          } 
                                        }
                                        node5 = node5.getNextSibling();
                                      }
                                    }
                                }
                              }
                              node4 = node4.getNextSibling();
                            }
                          }
                          node3 = node3.getNextSibling();
                        }
                      }
                      node1 = node1.getNextSibling();
                    }
                  }
                  current = iterator.nextNode();
                }
                org.jdom.Document jdomDoc;
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(s);
                DOMBuilder builder = new DOMBuilder();
                jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);
            }
            catch (FileNotFoundException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        finally {
            try {
                out.close();
            }
            catch (IOException ex) {
               Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
      
    //
    // Remove files from the project
    //
    @Override
    public void removeFiles(Vector <String > filestoremove , String s) throws IOException {
        
      	// Removes from the .project at s each link whose location is in filestoremove, after that
      	// location has gone through Functions.getTSFileLoc and lost its spaces and newlines. An
      	// empty list returns at once without reading or writing the file.
      	if ( ! filestoremove.isEmpty()) {
            OutputStream out = null;
            DocumentImpl doc1;
            InputStream inputStream = new FileInputStream(s);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            try {
    	        try {
                    DOMParser parser = new DOMParser();
                    disableExternalEntities(parser);
                    try {
                        parser.parse(is);     
                    } catch (SAXException | IOException e) {
                        e.printStackTrace();
                    }         
                    doc1 = (DocumentImpl) parser.getDocument();
                    Node elt1 = doc1.getDocumentElement();
                    AllNodes allelements = new AllNodes();
                    NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
                    Node current = iterator.nextNode();
                    while (current != null) {
                        String name = current.getNodeName();
                        if (name.equals("linkedResources")) {
                            //
                            // loop on the element
                            //
                            String linkname;
                            Node linknode, namenode, locnode;
                            Vector<Node> linknodes = new Vector <Node>();
                      	    linknode = current.getFirstChild();
                      	    while (linknode != null){
                                linkname = linknode.getNodeName();
        	                if(linkname.equals("link")) {
                                    namenode = linknode.getFirstChild();
                                    // Each name element starts a search among its later siblings
                                    // for location elements, so the location has to follow the
                                    // name inside the link.
                                    while (namenode != null) {
                                        String name2 = namenode.getNodeName();
                                        if (name2.equals("name")) {
                                            locnode = namenode.getNextSibling();
        	                        while (locnode != null) {
                                            String locuri = locnode.getNodeName();
                   				if (locuri.equals("location")) {
                                                    String dirloc = locnode.getTextContent();
	            		        		// Virtual folder locations are never compared, so links
	            		        		// for virtual folders are never removed here.
	            		        		if ( ! dirloc.equals("virtual:/virtual")) {
                            				    // The location is converted with
                            				    // Functions.getTSFileLoc and stripped of spaces and
                            				    // newlines before the exact lookup in filestoremove;
                            				    // the entries of the list are used as given.
                            				    String fi = Functions.getTSFileLoc(dirloc);
					                    fi = fi.replaceAll(" ", "");
 			                                    fi = fi.replaceAll("\n","");
					                    if (filestoremove.contains(fi)) {
                                					linknodes.add(linknode);
                                                            }
           		                    		}
                                                }
                   				locnode = locnode.getNextSibling();
                                            }
                                        }
                                        namenode = namenode.getNextSibling();
                                    }
                                }
	            		linknode = linknode.getNextSibling();
                            }
                            // Links are removed only after the sibling walk ends. A removed node
                            // has no next sibling, so removing one during the walk would cut the
                            // getNextSibling chain being followed.
                            if (!linknodes.isEmpty()) {
        		        for(int i=0; i< linknodes.size(); i++) {
            			    linknodes.elementAt(i).getParentNode().removeChild(linknodes.elementAt(i));
            			}
        	    	    }
                    	}
                        current = iterator.nextNode();
                    }
	    	    //
                    // convert Document to JDOM Document
                    //
                    org.jdom.Document jdomDoc;
                    XMLOutputter outputter = new XMLOutputter();
                    out = new FileOutputStream(s);
                    DOMBuilder builder = new DOMBuilder();
                    jdomDoc = builder.build(doc1);
                    outputter.output(jdomDoc, out);
                    cleanGroupTargets(s);
                }
                catch (FileNotFoundException ex) {
                    Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
                catch (IOException ex) {
                    Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            finally {
                try {
                    out.close();
                }
                catch (IOException ex) {
                    Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
	}
    }
    
    /**
     * Blanks the include paths of the C and C++ compiler tools, in the .cproject at s, that match
     * any path in cinctoremove. Both sides are compared with spaces and newlines removed, and the
     * stored value also loses its quotes and a leading ../../. Matching values are set to empty
     * rather than removed, so their listOptionValue elements stay in the file.
     */
    @Override
    public void removeCincludes(Vector<String > cinctoremove, String s) throws IOException {
        Vector <String > cinctoremove_transformed = new Vector<String > ();
        // The paths to remove get the same space and newline removal as the stored values below,
        // so both sides are compared in the same form.
        for(String c_inc_to_remove : cinctoremove) {
            c_inc_to_remove = c_inc_to_remove.replaceAll(" ", "");
            c_inc_to_remove = c_inc_to_remove.replaceAll("\n","");
            cinctoremove_transformed.add(c_inc_to_remove);
        }
      
        OutputStream out = null;
        DocumentImpl doc1;
        InputStream inputStream = new FileInputStream(s);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");

        try {
            try {
                Map <String, Vector < String>> m1 = new HashMap<String, Vector <String > >();
                DOMParser parser = new DOMParser();
                disableExternalEntities(parser);
                
                try {
                    parser.parse(is);     
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }         
                doc1 = (DocumentImpl) parser.getDocument();
                Node elt1 = doc1.getDocumentElement();
                Node current;
                
                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
                current = iterator.nextNode();
                while (current != null) {
                    Vector <String > lst = new Vector <String >();
                    String s1 = current.getNodeName();
                    if (s1.equals("configuration")) {
                        Node node1 = current.getFirstChild();
                        while (node1.getNextSibling() != null) {
                            String s2 = node1.getNodeName();
                            if (s2.equals("folderInfo")) {
                                Node node3 = node1.getFirstChild();
                                while (node3.getNextSibling() != null) {
                                    String s3 = node3.getNodeName();
                                    if (s3.equals("toolChain")) {
                                        Node node4 = node3.getFirstChild();
                                        while (node4.getNextSibling() != null) {
                                            Element currentElement = null;
                                            if (node4.getNodeType() == Node.ELEMENT_NODE)
                                                currentElement = (Element) node4;
                                            String id = "name";
                                            if (currentElement != null) {
                                                String s8 = currentElement.getAttribute(id);
                                                if (s8.equals("MCU G++ Compiler") || s8.equals("MCU GCC Compiler")) { // C++ and C compilers
                                                    Node node5 = node4.getFirstChild();
                                                    if (node5 != null) {
                                                        while (node5 != null) {
                                                            Element currentElement1 = null;
                                                            if (node5.getNodeType() == Node.ELEMENT_NODE)
                                                                currentElement1 = (Element) node5;
                                                            String id1 = "valueType";
                                                            if (currentElement1 != null) {
                                                                String N = currentElement1.getAttribute(id1);
                                                                if (N.equals("includePath")) {
                                                                    Node node6 = node5.getFirstChild();
                                                                    while (node6 != null) {
                                                                        Element currentElt = null;
                                                                        if (node6.getNodeType() == Node.ELEMENT_NODE)
                                                                            currentElt = (Element) node6;
                                                                        String val = "value";
                                                                        if (currentElt != null) {
                                                                            String inc = currentElt.getAttribute(val);
                                                                            // Stored values with spaces were written with
                                                                            // enclosing quotes, so one leading and one trailing
                                                                            // quote are stripped. For example, "../../My Inc"
                                                                            // with separator / becomes ../../My Inc, then
                                                                            // ../../MyInc, and then MyInc once the prefix is
                                                                            // cut.
                                                                            if(inc.contains(" ")) {
                                                                                inc = inc.replaceAll("^\"","");
                                                                                inc = inc.replaceAll("\"$","");
                                                                            }
                                                                            inc = inc.replaceAll(" ","");
                                                                            inc = inc.replaceAll("\n","");
                                                                            // strip the leading "../../" prefix
                                                                            if(inc.contains(".." + Functions.getSeparator() + ".." + Functions.getSeparator())) {
                                                                                inc =inc.substring(6,inc.length());
                                                                            }
                                                                            // A match sets the value to an empty string and the
                                                                            // element stays in the option.
                                                                            if (cinctoremove_transformed.contains(inc)) {
                                                                                currentElt.setAttribute(val, "");
                                                                            }
						    		        }
                                                                        node6 = node6.getNextSibling();
                                                                    }
                                                                // Only the first includePath option of each compiler
                                                                // tool is scanned.
                                                                break;
                                                                }
                                                            }
                                                            node5 = node5.getNextSibling();
                                                        }
                                                    }
                                                }
                                            }
                                            node4 = node4.getNextSibling();
                                        }
                                    }
                                    node3 = node3.getNextSibling();
                                }
                            }
                            node1 = node1.getNextSibling();
                        }
                        Element element = null;
                        if (current.getNodeType() == Node.ELEMENT_NODE)
                            element = (Element) current;
                        String id = "artifactName";
                        String conf = element.getAttribute(id);
                        m1.put(conf, lst);
                    }
                    current = iterator.nextNode();
                }
                //
                // convert Document to JDOM Document
                //
                org.jdom.Document jdomDoc;
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(s);
                DOMBuilder builder = new DOMBuilder();
                jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);
            }
            catch (FileNotFoundException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        finally {
            try {
                out.close();
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } 
        }	
    }
 
    @Override
    public void setTchainTemplate(String file)
    {
    } 
 
    /**
     * In a .project, rewrites the location of each linked port.c file, matched by name in any
     * letter case. It climbs the location's parent folders until one is named in the getPortdir()
     * list and replaces that folder name with GCC. Any other file is only written back unchanged.
     * The method always returns false.
     */
    @Override
    public boolean setRTOSFiles(String s) throws IOException {
        OutputStream out = null;
        DocumentImpl doc1;
        InputStream inputStream = new FileInputStream(s);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");

        try {
            try {
                String ext = Functions.getExtension(s);
                DOMParser parser = new DOMParser();
                disableExternalEntities(parser);
                try {
                    parser.parse(is);     
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }         
                doc1 = (DocumentImpl) parser.getDocument();
                Element elt1 = doc1.getDocumentElement();
                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
                if(ext.equals(".project")) {
                    Node current = iterator.nextNode();
                    while(current !=null) {
                        String link = current.getNodeName();
                        if(link.equals("link")) {
                            Node linkset = current.getFirstChild();
                            while(linkset != null) {
                                String name2 = linkset.getNodeName();
                                if(name2.equals("location")) {
                                    String filename = linkset.getTextContent();
                                    String fileext = Functions.toUpper(Functions.getFileName(filename));
                                    // Only link locations whose last name is port.c, in any letter
                                    // case, are changed.
                                    if(fileext.equals("PORT.C")) {
                                        // getPortdir() gives the folder names to look for, and
                                        // Families.stringToVector splits them into a list.
                                        Vector<String> pdir = Families.stringToVector(getPortdir());
                                        boolean foundTCdir = false;
                                        String parentDir = Functions.getParent(filename);
                                        String parentDirName = "";
                                        // The climb stops at the nearest listed folder. When
                                        // Functions.getParent runs out and returns null first, the
                                        // location is kept as it is.
                                        while(( ! (foundTCdir) ) & ( parentDir != null) ) {
                                            parentDirName = Functions.getFileName(parentDir);
                                            if(pdir.contains(parentDirName)) {
                                                foundTCdir = true;
                                            } else {
                                                parentDir = Functions.getParent(parentDir);
                                            }
                                        }
                                        String f;
                                        if(foundTCdir) {
                                            // String.replace changes every occurrence of the
                                            // folder name in the location. So for .../N/M/port.c,
                                            // with N listed, the result is .../GCC/M/port.c.
                                            f = filename.replace(parentDirName, "GCC");
                                        } else {
                                            f = filename;
                                        }
                                        
                                        String newval = f;
                                        linkset.setTextContent(newval);
                                    }
                                }
                                linkset = linkset.getNextSibling();
                            }
                        }
                        current = iterator.nextNode();
                    }
                }
                //
                // convert Document to JDOM Document
                //
                org.jdom.Document jdomDoc;
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(s);
                DOMBuilder builder = new DOMBuilder();
                jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);
            }
            catch (FileNotFoundException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        finally {
            try {
                out.close();
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }        
        return false;
    }

    @Override
    public void copyStarupFromCmsis(Map<String,String> files, String rep) throws IOException {
        String dest = rep;
        for (String configName : files.keySet()) {
            String file = files.get(configName);
            String filename = Functions.getFileName(file);
            // startupfile is first built up to the Templates folder, and the literal folder and
            // file name are added two lines below.
            String startupfile = dest+Functions.getSeparator()+Functions.getParent(file)+Functions.getSeparator()+"Source"+Functions.getSeparator()+ "Templates"+Functions.getSeparator();
            String localstartup = dest+Functions.getSeparator()+filename;
            startupfile=startupfile+"SW4STM32"+Functions.getSeparator()+filename;
            File stupfile = new File(startupfile);
            // The fallback path is used without a check of its own; if it is missing too, opening
            // it fails and the error is printed below.
            if(stupfile.exists() == false) {
                startupfile = dest+Functions.getSeparator()+Functions.getParent(file)+Functions.getSeparator()+"Source"+Functions.getSeparator()+ "Templates"+Functions.getSeparator()+"gcc"+Functions.getSeparator()+filename;
            }
            
            try {
                try (FileInputStream in = new FileInputStream(new File(startupfile))) {
                    File	localstup = new File(localstartup);
                    // The old copy is deleted only after the source has been opened, so a missing
                    // source leaves the earlier copy in rep in place.
                    localstup.delete();
                    try (FileOutputStream out = new FileOutputStream( localstup )) {
                        // The copy moves one byte per read until read returns -1. When two
                        // configurations name the same file name, the later copy overwrites the
                        // earlier one.
                        int count;
                        while((count = in.read())!=-1) out.write(count);
                        in.close();
                        out.close();
                    }
                }
            } catch (FileNotFoundException e) {
                // These errors are not rethrown, so a failed copy does not stop the other
                // configurations from being copied.
                System.err.println("FileStreamsReadnWrite: "+e);
            } catch (IOException e) {
                System.err.println("FileStreamsReadnWrite: "+e);
            }
        }
        
    }
    
    /**
     * Sets the Floating point hardware and Floating-point ABI options of the toolChain named in
     * the literal, in every configuration of the .cproject at s. The values come from the device
     * family that Families reports for each value of m1. A device with an FPU gets its FPU name,
     * or a default, and the hard ABI; any other device gets no FPU and the soft ABI. When m1 has
     * several values, the last one processed is what stays.
     */
    @Override
    public void setFPU(Map<String,String> m1,String s, int version) throws IOException {
        OutputStream out = null;
        DocumentImpl doc1;
        int fpu_exist = 0;
        String cpucore = "";
        String fpu_option = null; 

        InputStream inputStream = new FileInputStream(s);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");

        try {
            try {
                DOMParser parser = new DOMParser();
                disableExternalEntities(parser);
                try {
                    parser.parse(is);     
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }         
                doc1 = (DocumentImpl) parser.getDocument();
                Node elt1 = doc1.getDocumentElement();
                // fpu_exist, cpucore and fpu_option are declared outside the loop. When a lookup
                // gives no family, the values from the previous entry are used, or, for the first
                // entry, 0, the empty string and null, which lead to no FPU and the soft ABI.
                for (Entry<String, String> it: m1.entrySet()){
                    String s1 = Families.getTrueSTUDIOFamily(it.getValue(),devicedb);
                    if (s1 !=null) {
                        fpu_exist = Families.FPU_exists(s1, devicedb);
                        cpucore = Families.getCPUFamiy(it.getValue(), devicedb);
                        fpu_option = Families.getFPU(it.getValue(),devicedb);
                    }
                    String floatabi;
                    if(fpu_exist == 1) {
                        // When Families gives no FPU name, fpv4-sp-d16 is used, or fpv5-sp-d16 for
                        // the core named in the literal.
                        if(fpu_option == null) {
                            fpu_option = "fpv4-sp-d16";
                            if(cpucore.equals("Cortex-M7")) {
                                fpu_option = "fpv5-sp-d16";
                            }
                        }
                        floatabi = "fr.ac6.managedbuild.option.gnu.cross.floatabi.hard";
                    }
                    else {
                        fpu_option = "no";
                        floatabi = "fr.ac6.managedbuild.option.gnu.cross.floatabi.soft";
                    }
			
                    // Both option values are a literal prefix followed by the FPU name or the ABI,
                    // so an fpu_option of no gives the FPU prefix followed by no.
                    String fpu = "fr.ac6.managedbuild.option.gnu.cross.fpu." + fpu_option;    		
                    AllNodes allelements = new AllNodes();
                    NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
                    Node current = iterator.nextNode();
                    while (current != null) {
                        String s2=current.getNodeName();
                        if (s2.equals("configuration")) {	
                            Node node1= current.getFirstChild();
                            while (node1.getNextSibling() != null) {
                                String s3=node1.getNodeName();
                                if (s3.equals("folderInfo")) {	
                                    Node node3 = node1.getFirstChild();
                                    while (node3.getNextSibling() != null) {
                                        String s4 = node3.getNodeName();
                                        if (s4.equals("toolChain")) {
                                            Element currentElement = null;
                                            if (node3.getNodeType() == Node.ELEMENT_NODE)
                                                currentElement = (Element) node3;
                                            String id1 = "name";
                                            if (currentElement != null) {
                                                String s5 = currentElement.getAttribute(id1);
                                                // The toolChain element itself is matched by name
                                                // here, and its direct children are the options that
                                                // get changed; no tool level is descended.
                                                if (s5.equals("Ac6 STM32 MCU GCC")) { // toolchain options
                                                    Node node5 = node3.getFirstChild();
                                                    while (node5.getNextSibling()!= null) {
                                                        if (node5.getNodeType() == Node.ELEMENT_NODE) {
                                                            Element currentElement1 = (Element) node5;
                                                            String s6 = currentElement1.getAttribute("name");
                                                            switch (s6) {
								case "Floating point hardware":
			                                            currentElement1.setAttribute("value", fpu);
			                                            break;
			                                        case "Floating-point ABI":
					                            currentElement1.setAttribute("value", floatabi);
					                            break;
					                    }
                                                        }
                                                        node5 = node5.getNextSibling();
                                                    }
                                                }
                                            }
                                        }
                                        node3 = node3.getNextSibling();
                                    }
                                }
                                node1=node1.getNextSibling();
                            }
                        }
                        current = iterator.nextNode();
                    }   	
                }               
                //
                // convert Document to JDOM Document
                //
                org.jdom.Document jdomDoc;
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(s);
		
                DOMBuilder builder = new DOMBuilder();
                jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);
            }
            catch (FileNotFoundException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch (XPathExpressionException ex) {
                Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        finally {
            try {
                out.close();
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } 
        }
    }

    @Override
    public void setLinkerPath(Map<String,String> value, String file, Vector<String> icffiles) throws IOException {
        // Not used
    }

    /**
     * Replaces each $(UID) placeholder in the id and instanceId attributes of every element in the
     * .cproject with a number from Functions.getRandomNumber, and writes the file back. The number
     * is chosen per prefix, the text before the first $, so ids that share a prefix get the same
     * number in either attribute.
     */
    @Override
    public void setCdtUid(String cprojectfile) {
        OutputStream out = null;
        
        try {
            try {
                DOMParser parser = new DOMParser();
                disableExternalEntities(parser);
                InputStream inputStream = new FileInputStream(cprojectfile);
                Reader reader = new InputStreamReader(inputStream, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                DocumentImpl doc1;
                try {
                    parser.parse(is);     
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }
              
                doc1 = (DocumentImpl) parser.getDocument();
                Element elt1 = doc1.getDocumentElement();
		
		AllNodes allelements = new AllNodes();		
		NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
		Node current = iterator.nextNode();

		// id_map ties each prefix to its number for the whole file. For example, with id tc.$(UID)
		// and instanceId tc.$(UID);cf.$(UID), both tc. parts get one number n and cf. another
		// number m, giving tc.n and tc.n;cf.m.
		Map<String, String> id_map = new HashMap<>();

		while(current != null) {
			// The iterator returns only elements, so every node cast here is an Element. An
			// element without these attributes gets empty strings from getAttribute and is left
			// alone.
			Element currentElement = (Element) current;
			String id_attr, instanceId_attr;
			String uid;
			id_attr = currentElement.getAttribute("id");
			instanceId_attr = currentElement.getAttribute("instanceId");
			if(id_attr.contains("$(UID)")) {
				String idString = id_attr.substring(0, id_attr.indexOf("$"));
				if(id_map.containsKey(idString)) {
					uid = id_map.get(idString);
				} else {
					uid = Integer.toString(Functions.getRandomNumber());
					id_map.put(idString, uid);
				}
				id_attr = id_attr.replace("$(UID)", uid);
				currentElement.setAttribute("id", id_attr);
			}
			if(instanceId_attr.contains("$(UID)")) {
				// Each ;-separated part of instanceId is numbered on its own, and the parts are
				// joined again with a ; after each one.
				String[] id_list = instanceId_attr.split(";");
				String id_value = "";
				for(String id : id_list) {
					String idString = id.substring(0, id.indexOf("$"));
					if(id_map.containsKey(idString)) {
						uid = id_map.get(idString);
					} else {
						uid = Integer.toString(Functions.getRandomNumber());
						id_map.put(idString, uid);
					}
					id = id.replace("$(UID)", uid);
					id_value = id_value + id + ";";
				}
				// This drops the ; added after the last part, so the attribute keeps its original
				// separators.
				id_value = id_value.substring(0, id_value.length() - 1);
				currentElement.setAttribute("instanceId", id_value);
			}
			current = iterator.nextNode();
		}
                org.jdom.Document jdomDoc;
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(cprojectfile);
                DOMBuilder builder = new DOMBuilder();
                jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);
            }	  
            catch (FileNotFoundException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        finally {
            try {
                out.close();
            }
            catch (IOException ex) {
               Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Replaces $(PROJECT_NAME) in the id attribute of every project element of the .cproject with
     * the first string in vect. An element without an id gets an empty id attribute written.
     */
    public void setProjectUID(Vector <String > vect, String cprojectfile) throws IOException {
        OutputStream out = null;
        DocumentImpl doc1;
       
        InputStream inputStream = new FileInputStream(cprojectfile);
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");

        try {
            try {
                DOMParser parser = new DOMParser();
                disableExternalEntities(parser);
                try {
                    parser.parse(is);     
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                }     
                doc1 = (DocumentImpl) parser.getDocument();
                Node elt1 = doc1.getDocumentElement();
                Node current;
                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iter = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
                current = iter.nextNode();
                while (current != null) {
                    // vect is read at every node, so an empty vect throws as soon as the first
                    // element is visited.
                    String configName = vect.elementAt(0);
                    String s11 = current.getNodeName();
                    Element element = null;
                    if (current.getNodeType() == Node.ELEMENT_NODE) 
                         element = (Element) current;
                    
                    if (s11.equals("project")) {
                        String id = "id";
                        String test=element.getAttribute(id).replace("$(PROJECT_NAME)",configName);
                        element.setAttribute(id, test);
                    }
                    current = iter.nextNode(); 
                }
                //
                // convert Document to JDOM Document
                //
                org.jdom.Document jdomDoc;
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(cprojectfile);
                DOMBuilder builder = new DOMBuilder();
                jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);
            }
            catch (FileNotFoundException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        finally {
            try {
                out.close();
            }
            catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    @Override
    public void setUseCmsis(String filename, Map<String, String> cmsismapvals) {
        // Not implemented
    }
}
