/*
 * Rewrites the XML project files of an embedded C project in place. Each public method opens one
 * file and parses it into a Xerces DOM with external entities and DTDs turned off. It then walks
 * down the configuration, folderInfo, toolChain, tool and option elements, or the linkedResources
 * list, changes attributes or text, converts the tree to JDOM and writes it back over the same
 * path. No parsed tree is shared between methods, only inherited settings such as fromsettings,
 * withSourceEntries and devicedb, plus the static Families.mcu that setDeviceType sets and
 * setLinkerPath reads. setFiles can hand library entries to includeLib, and removeFiles ends by
 * calling cleanGroupTargets on the file it has just written.
 */
package generators;

import Util.AllNodes;
import Util.Functions;

import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xerces.internal.dom.NodeIteratorImpl;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import convertor.Convertor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.HashMap;
import java.util.Iterator;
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
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import selneRen.Families;

/**
 * Everything goes through file paths and nothing parsed is kept between calls. When several
 * setters run on one file, each rereads what the previous one wrote, so later edits build on
 * earlier ones. Most methods catch FileNotFoundException and IOException themselves and log them
 * at SEVERE, so the caller sees no failure. When the error comes before the output stream is
 * opened, the file on disk keeps its previous contents.
 */
public class TrueStudioGenerator extends Generator {

    // Parser that does not resolve external entities or load external DTDs
    private static DOMParser createParser() {
        // A fresh parser is built on every call, so no parser state or document carries over from
        // one file to the next.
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
     * Turns every locationURI element whose text is not exactly virtual:/virtual into a location
     * element, so only virtual folders keep locationURI. The rest of the file is written back as
     * it was parsed, and a missing file is logged with nothing written.
     */
    public void replaceLocationUriNodes(String projectFile) {

        // Stays null until the write phase opens the file, so the finally block only closes a
        // stream that was actually opened.
        OutputStream out = null;
        try
        {  
            DOMParser parser = createParser();
            InputStream in = new FileInputStream(projectFile);
            Reader reader = new InputStreamReader(in, "UTF-8");
            InputSource is = new InputSource(reader);
            // Decoding is done by the UTF-8 reader wrapped in this InputSource; an InputSource
            // that carries a character stream does not use this encoding value to decode bytes.
            is.setEncoding("UTF-8");
            try {
                parser.parse(is);
            } catch (SAXException | IOException e) {
                // A parse failure is printed and logged, and the file is left as it was.
                e.printStackTrace();
                throw new IOException(e);
            }
            // The cast to the Xerces DocumentImpl is what gives the other methods
            // createNodeIterator, which the plain org.w3c.dom.Document interface does not declare;
            // here only renameNode is used.
            DocumentImpl doc1 = (DocumentImpl)parser.getDocument();

            NodeList formationList = doc1.getElementsByTagName("locationURI");
            // The list is live and shrinks on each rename, so it is walked backwards
            for(int i=formationList.getLength()-1;i>=0;i--) {
                Node formation = formationList.item(i);
                // The match is exact and case-sensitive. A locationURI such as
                // PARENT-1-PROJECT_LOC/Src is renamed, while virtual:/virtual keeps its name. The
                // same text with surrounding whitespace or line breaks would not match and would
                // be renamed too.
                if(!formation.getTextContent().equals("virtual:/virtual")){
                    // Passing a null namespace gives the renamed element the plain name location
                    // with no namespace; its text content and attributes are carried over by
                    // renameNode.
                    doc1.renameNode(formation, null, "location");
                }
            }
            
            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(projectFile);

            // XMLOutputter serializes JDOM documents, not W3C DOM trees, so the edited tree is
            // first converted with DOMBuilder; every method in this class ends with this same
            // conversion and write.
            DOMBuilder builder = new DOMBuilder();
            Document jdomDoc = builder.build(doc1);
            // The output stream was opened on the same path that was parsed, so the file's old
            // contents are replaced by this serialization of the edited tree.
            outputter.output(jdomDoc, out);

        }
        catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
        finally
        {
            try
            {
                if (out != null) out.close();
            }
            catch (IOException ex)
            {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }    

    @Override
    public void setDeviceType(Map<String, String> deviceMap, String projectFile) throws IOException {

        // Entry and exit markers go to Convertor.generateDebugInfoFile. The exit marker is still
        // written after a logged I/O error, because the catch blocks below log and do not rethrow.
        Convertor.generateDebugInfoFile("TruseStudioGenerator::setDeviceType: In\r\n");
        String deviceName;
        OutputStream out = null;
        try {     

            DOMParser parser = createParser();
            InputStream in = new FileInputStream(projectFile);
            Reader reader = new InputStreamReader(in, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            try {
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
                throw new IOException(e);
            }

            DocumentImpl doc1 = (DocumentImpl)parser.getDocument();

            Element elt1 = doc1.getDocumentElement();
                 
            // Only the first key returned by the map's iterator is read, so any other entries are
            // ignored and, for a map without a fixed order, which entry is used depends on the
            // map. An empty map makes it.next() throw NoSuchElementException; no catch below
            // handles it, so it reaches the caller and the exit marker is not written.
            Iterator<String> it=deviceMap.keySet().iterator();
            String deviceKey= it.next();
            // In settings mode, a non-empty value is used as the device name exactly as given.
            // Otherwise, including when the value is empty, the name comes from
            // Families.getTrueSTUDIOFamily, which looks the value up in devicedb.
            if ((fromsettings==true) && (!deviceMap.get(deviceKey).equals("")))
                deviceName = deviceMap.get(deviceKey);
            else 
                deviceName = Families.getTrueSTUDIOFamily(deviceMap.get(deviceKey), devicedb);
            
            NodeIteratorImpl iter;
            AllNodes allelements = new AllNodes();
            Node current;
            
            // The iterator returns element nodes only, starting with the root itself and then the
            // rest in document order, with AllNodes as the filter and entity references expanded.
            // The same setup appears in nearly every method below.
            iter = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
            for(current = iter.nextNode();current!=null;current=iter.nextNode()) {
                String nodeName = current.getNodeName();
                                 
                // The path searched is configuration, folderInfo, toolChain, tool, option. These
                // child loops test getNextSibling() instead of the node itself, so they stop
                // before the last child of each parent; in an indented file that last child is the
                // whitespace text before the closing tag. A configuration with no children at all
                // would make getFirstChild() return null here.
                if (nodeName.equals("configuration")) { 
                    for (Node folderChild = current.getFirstChild(); folderChild.getNextSibling() != null; folderChild = folderChild.getNextSibling()) {
                        String childName = folderChild.getNodeName();
                        if (childName.equals("folderInfo")) {
                            for (Node toolChainChild = folderChild.getFirstChild(); toolChainChild.getNextSibling() != null; toolChainChild = toolChainChild.getNextSibling()) {
                                String folderChildName = toolChainChild.getNodeName();
                                if (folderChildName.equals("toolChain")) { 
                                    for (Node toolChild = toolChainChild.getFirstChild(); toolChild.getNextSibling() != null; toolChild = toolChild.getNextSibling()) {
                                        String toolChainChildName = toolChild.getNodeName();    
                                        if (toolChainChildName.equals("tool")) {
                                            //Iterate through tool options
                                            for (Node toolOption = toolChild.getFirstChild(); toolOption!=null; toolOption = toolOption.getNextSibling() ) {
                                                //Find Microcontroller node
                                                Element currentElement = null;
                                                // Whitespace text and comment nodes between options
                                                // leave currentElement null and are skipped by the
                                                // check below.
                                                if(toolOption.getNodeType() == Node.ELEMENT_NODE) {
                                                    currentElement = (Element)toolOption;
                                                }
                                                String nameAttr ="name";
                                                if (currentElement!=null) {
                                                    String nameValue = currentElement.getAttribute(nameAttr);

                                                    // Every option named Microcontroller, in every tool
                                                    // of the first toolChain, gets the device name. The
                                                    // same name is stored in the static Families.mcu,
                                                    // which setLinkerPath later reads to build the
                                                    // linker script file name, so setDeviceType has to
                                                    // run before setLinkerPath.
                                                    if (nameValue.equals("Microcontroller")) {
                                                        String valueAttr = "value";
                                                        String deviceValue = deviceName;
                                                        currentElement.setAttribute(valueAttr, deviceValue);                      
                                                        Families.mcu = deviceName;
                                                    }
                                                }
                                            }
                                        }

                                    }
                                    // Once the first toolChain of a folderInfo has been handled,
                                    // this break ends the toolChain search, so later toolChain
                                    // siblings in the same folderInfo are not edited.
                                    break;
                                }
                            }
                            // Likewise only the first folderInfo of each configuration is edited,
                            // though the outer iterator still visits every configuration element
                            // in the file.
                            break;
                        }   
                    }
                }
            }
               
                
            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(projectFile);
            DOMBuilder builder = new DOMBuilder();
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, out);
            // Both follow-up steps are inherited from Generator. They run only in settings mode
            // and only after this method's own output call: the first gets the executable's parent
            // path, the second an empty string and this project file.
            if (fromsettings==true) {
                setTsAdditionalTemplates(exeparentpath);
                generateTSPrefsFile("",projectFile);
            }
        }
        catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
        finally
        {
            try
            {
                if (out != null) out.close();
            }
            catch (IOException ex)
            {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        
        Convertor.generateDebugInfoFile("TruseStudioGenerator::setDeviceType: Out\r\n");
    }

    /**
     * Sets artifactName on every configuration element to the first name in artifactNames, and the
     * builder's buildPath to that project's Debug folder.
     */
    @Override
    public void setConfigs(Vector<String> artifactNames, String projectFile) {
        OutputStream out = null;
        try {
            DOMParser parser = createParser();
            InputStream in = new FileInputStream(projectFile);
            Reader reader = new InputStreamReader(in, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            try {
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
                throw new IOException(e);
            }

            DocumentImpl doc1 = (DocumentImpl)parser.getDocument();

            Element elt1 = doc1.getDocumentElement();

            NodeIteratorImpl iter;
            AllNodes allelements = new AllNodes();
            Node current;
            iter = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);

            for (current = iter.nextNode(); current != null; current = iter.nextNode()) {
                // Read on every pass but it is the same first name each time. An empty vector
                // throws ArrayIndexOutOfBoundsException as soon as the root element is visited;
                // that exception is not caught here.
                String val = artifactNames.elementAt(0);
                
                String nodeName = current.getNodeName();
                // The cast cannot fail because the iterator only shows element nodes.
                Element l = (Element)current;
               
                String artifactAttr = "artifactName";
                
                // Every configuration element gets the same artifactName, whatever its own name
                // attribute says.
                if (nodeName.equals("configuration")) {
                    l.setAttribute(artifactAttr,val );
                } else if (nodeName.equals("builder")) {
                    // For a first name Blinky this gives ${workspace_loc:/Blinky}/Debug. Every
                    // builder element in the file gets a path ending in Debug, including builders
                    // under configurations with other names.
                    l.setAttribute("buildPath", "${workspace_loc:/" + val + "}/Debug");
                }
            }

            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(projectFile);
            DOMBuilder builder = new DOMBuilder();
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, out);

        } catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    
    /**
     * Returns false when some direct element child of node has a non-empty value attribute equal
     * to inc, and true otherwise. For children with values Inc and Src, an inc of Inc gives false
     * and Drivers gives true. An empty inc gives true, because empty values are skipped before the
     * comparison.
     */
    boolean IncNotFound(String inc, Node node)
    {
         Element currentElt;
         boolean ret = true;
         Node child = node.getFirstChild();
         String valueAttr = "value";
         while(child!=null) {
             currentElt = null;
             if(child.getNodeType() == Node.ELEMENT_NODE) {
                 currentElt = (Element)child;
             }
             if (currentElt != null) {
                 String currinc=currentElt.getAttribute(valueAttr);
                 // Empty values are the blank listOptionValue slots added by setCIncludes, so they
                 // never count as an include that is already present.
                 if (!currinc.equals(""))
                     if (currinc.equals(inc)) {
                         ret = false;
                         break;
                     }
             }
             child = child.getNextSibling();
         }
         return ret;
         
    }
    
    /**
     * For every configuration, fills the includePath option of each C Compiler and C++ Compiler
     * tool from an include list. It adds blank listOptionValue slots as needed, puts each path
     * that is not already present into the first blank slot, may add a CMSIS Include path, and
     * then deletes the slots that are still blank. The map key is not read, so the lists of all
     * entries are applied one after another to every configuration.
     */
    @Override
    public void setCIncludes(Map<String, Vector<String>> includesByConfig, String projectFile) {


        OutputStream out = null;
        try {

            DOMParser parser = createParser();
            InputStream in = new FileInputStream(projectFile);
            Reader reader = new InputStreamReader(in, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            try {
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
                throw new IOException(e);
            }

            DocumentImpl doc1 = (DocumentImpl)parser.getDocument();

            Element elt1 = doc1.getDocumentElement();
            for (Entry<String, Vector<String>> it : includesByConfig.entrySet())
            {
                    
                NodeIteratorImpl iterator;
                AllNodes allelements = new AllNodes();
                Node current;

                iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
                           
                for (current = iterator.nextNode(); current != null; current = iterator.nextNode()) {

                    // k indexes the current include list. It restarts at 0 for each element the
                    // iterator visits and is shared by all tools and options inside that one
                    // configuration.
                    int k = 0;
                    String nodeName = current.getNodeName();
                        
                    if (nodeName.equals("configuration")) {
                        for (Node folderChild = current.getFirstChild(); folderChild.getNextSibling() != null; folderChild = folderChild.getNextSibling()) {
                            String childName = folderChild.getNodeName();
                            if (childName.equals("folderInfo")) {
                                for (Node toolChainChild = folderChild.getFirstChild(); toolChainChild.getNextSibling() != null; toolChainChild = toolChainChild.getNextSibling()) {
                                    String folderChildName = toolChainChild.getNodeName();
                                    if (folderChildName.equals("toolChain")) { 
                                        for (Node toolChild = toolChainChild.getFirstChild(); toolChild.getNextSibling() != null; toolChild = toolChild.getNextSibling()) {
                                            // Find all C CC and CXX
                                            Element currentElement = null;
                                            if(toolChild.getNodeType() == Node.ELEMENT_NODE) {
                                                currentElement = (Element)toolChild;
                                            }
                                            String nameAttr ="name";
                                            if (currentElement!=null) {
                                                String toolName = currentElement.getAttribute(nameAttr);
                                                // Both compiler tools receive the same list; the
                                                // assembler's includes are handled separately by
                                                // setAIncludes.
                                                if (toolName.equals("C++ Compiler") || toolName.equals("C Compiler")) {
                                                    Node toolOption = toolChild.getFirstChild();
                                                    if (toolOption!=null)
                                                    {
                                                        while(toolOption.getNextSibling() != null) {
                                                            Element currentElement1 = null;
                                                            if(toolOption.getNodeType() == Node.ELEMENT_NODE) {
                                                                currentElement1 = (Element)toolOption;
                                                            }
                                                            String valueTypeAttr = "valueType";
                                                            if (currentElement1!=null) {
                                                                String valueType = currentElement1.getAttribute(valueTypeAttr);
                                                                // Only the first option with valueType includePath
                                                                // in a tool is edited, because the break at the end
                                                                // of this block leaves the option loop.
                                                                if (valueType.equals("includePath")) {
                                                                    NodeList childNodes = toolOption.getChildNodes();
                                                                    // nbinc counts the slots already present, meaning
                                                                    // direct listOptionValue children; the whitespace
                                                                    // text nodes between them are not counted.
                                                                    int nodeCount = childNodes.getLength();
                                                                    int nbinc=0;
                                                                    for(int ix=0;ix<nodeCount;ix++){
                                                                        Node currentNode = childNodes.item(ix);
                                                                        String listopt = currentNode.getNodeName();
                                                                        if (listopt.equals("listOptionValue"))
                                                                            nbinc++;
                                                                    }
                                                                    int size = it.getValue().size();
                                                                       
                                                                    String cmsisinc = "NO";
                                                                    boolean cmsisinfound = false;
                                                                    // Slots are added only while the existing count is
                                                                    // below the list size plus nbinctoremove, an
                                                                    // inherited count. The loop then runs
                                                                    // size+nbinctoremove-nbinc+1 times. With 3 non-empty
                                                                    // paths, nbinctoremove 0 and 1 existing slot, it
                                                                    // runs for i = 0..3 and adds one slot for each of
                                                                    // the 3 paths plus one for i = 3, so four slots join
                                                                    // the one already there.
                                                                    if (nbinc<size+nbinctoremove) {
                                                                           
                                                                        for (int i = 0; i <= size+nbinctoremove-nbinc; i++) {   
                                                                            if (((i<size) && (!it.getValue().elementAt(i).equals(""))) || (i>=size))
                                                                            {
                                                                                Element optionValue = doc1.createElement("listOptionValue");
                                                       
                                                                                optionValue.setAttribute("builtIn", "false");
                                                                                       
                                                                                optionValue.setAttribute("value", "");
                                                                                       
                                                                                toolOption.appendChild(optionValue);
                                                                            }
                                                                            if (i<size) {
                                                                                String strg = it.getValue().elementAt(i);
                                                                                // The CMSIS scan happens only inside this growth
                                                                                // loop. When the option already has enough slots,
                                                                                // cmsisinfound stays false and cmsisinc stays NO, so
                                                                                // no CMSIS path is added on that run.
                                                                                if (strg.contains(Functions.getSeparator()+"CMSIS"+Functions.getSeparator()+"Include"))
                                                                                    cmsisinfound = true;
                                                                                if ((strg.contains(Functions.getSeparator()+"CMSIS"+Functions.getSeparator())) && (cmsisinc.equals("NO"))) {
                                                                                    int cmsisIndex = strg.indexOf(Functions.getSeparator()+"CMSIS"+Functions.getSeparator());   
                                                                                    // cmsisinc becomes the first path containing a CMSIS
                                                                                    // folder, cut just after that folder, with Include
                                                                                    // appended. With separator / and the path
                                                                                    // Drivers/CMSIS/Device/ST, /CMSIS/ starts at index
                                                                                    // 7, substring(0, 13) is Drivers/CMSIS, and the
                                                                                    // result is Drivers/CMSIS/Include. The +6 covers the
                                                                                    // separator plus the five letters of CMSIS, so it
                                                                                    // assumes a one-character separator.
                                                                                    cmsisinc = strg.substring(0, cmsisIndex+6)+Functions.getSeparator()+"Include";
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                                                                                           
                                                                    // One more blank slot is appended on every run, even
                                                                    // when nothing was added above, so there is always
                                                                    // room for the CMSIS Include path.
                                                                    Element optionValue = doc1.createElement("listOptionValue");
                                                       
                                                                    optionValue.setAttribute("builtIn", "false");
                                                                                       
                                                                    optionValue.setAttribute("value", "");
                                                                                       
                                                                    toolOption.appendChild(optionValue);                                                                      
                                                                    Node optionChild = toolOption.getFirstChild();
                                                                    // Each pass moves optionChild one node forward and
                                                                    // looks at the element that follows it, stepping
                                                                    // over one whitespace text node. Passes with k below
                                                                    // the list size place path k and advance k. The pass
                                                                    // where k equals the size handles the CMSIS path and
                                                                    // does not advance k, so it repeats for each
                                                                    // remaining node until the option's children run
                                                                    // out.
                                                                    while(optionChild.getNextSibling() != null && k <= it.getValue().size()) {
                                                                        String inc="";
                                                                        String pp = "";
                                                                        Node nextChild = optionChild.getNextSibling();
                                                                        Element currentElt = null;
                                                                        // A whitespace text node between slots is skipped
                                                                        // once, so the following element is looked at; a
                                                                        // node that is neither text nor element, such as a
                                                                        // comment, leaves currentElt null.
                                                                        if (nextChild.getNodeType() == Node.TEXT_NODE)
                                                                            nextChild = nextChild.getNextSibling();
                                                                        if(nextChild.getNodeType() == Node.ELEMENT_NODE) {
                                                                            currentElt = (Element)nextChild;
                                                                        }
                                                                        if (k==it.getValue().size()) {
                                                                            if (cmsisinfound == false) {
                                                                                // The CMSIS path is used only when no list path
                                                                                // already contained CMSIS/Include and some path
                                                                                // contained a CMSIS folder. A path with a dot in it
                                                                                // gets ../../ in front unless withSourceEntries is
                                                                                // set. Drivers/CMSIS/Include has no dot and stays as
                                                                                // it is, while ../Drivers/CMSIS/Include becomes
                                                                                // ../../../Drivers/CMSIS/Include.
                                                                                if (((cmsisinc.indexOf(".")!=-1) || (cmsisinc.indexOf("..")!=-1)) && (!cmsisinc.equals("NO")) && (!withSourceEntries))
                                                                                    cmsisinc = ".."+Functions.getSeparator()+".."+Functions.getSeparator()+cmsisinc;
                                                                                inc = cmsisinc;
                                                                                String valueAttr = "value";
                                                                                if (currentElt != null)
                                                                                    if (!cmsisinc.equals("NO")) {
                                                                                        String deff = currentElt.getAttribute(valueAttr);
                                                                                        // The CMSIS path goes into every element reached on
                                                                                        // these passes whose value is empty or already
                                                                                        // equals it, so an existing copy is kept and blank
                                                                                        // slots are filled.
                                                                                        if (deff.equals("")||(deff.equals(cmsisinc)))
                                                                                            currentElt.setAttribute(valueAttr, inc);
                                                                                    }
                                                                            }
                                                                        } else {
                                                                            pp = it.getValue().elementAt(k);
                                                                            // Outside settings mode, a path containing .. gets
                                                                            // ../../ in front unless withSourceEntries is set;
                                                                            // in settings mode paths are copied unchanged. With
                                                                            // separator /, ../Inc becomes ../../../Inc.
                                                                            if ((!fromsettings) && (pp.indexOf(".")!=-1) && (pp.indexOf("..")!=-1))
                                                                                if (!withSourceEntries)
                                                                                    inc = ".."+Functions.getSeparator()+".."+Functions.getSeparator()+it.getValue().elementAt(k);
                                                                                else
                                                                                    inc = it.getValue().elementAt(k);
                                                                            else
                                                                                inc = it.getValue().elementAt(k);
                                                                                
                                                                            String portableIAR= Functions.getSeparator()+"PORTABLE"+Functions.getSeparator()+"IAR"+Functions.getSeparator();
                                                                            int pos = inc.toUpperCase().indexOf(portableIAR);
                                                                            if (pos!=-1) {
                                                                                // When the upper-cased path contains the PORTABLE
                                                                                // folder followed by the folder named in
                                                                                // portableIAR, pos+10 to pos+13 are the three
                                                                                // characters of that folder in their original case,
                                                                                // counting one separator before and after PORTABLE.
                                                                                // If the match starts at index 3, characters 13 to
                                                                                // 15 are taken. String.replace then puts GCC in
                                                                                // their place wherever that text occurs in the path.
                                                                                String replaced = inc.substring(pos+10,pos+13);
                                                                                inc = inc.replace(replaced,"GCC");
                                                                            }
                                                                            String valueAttr = "value";
                                                                            // A path is placed only if it is non-empty, this
                                                                            // pass reached an element, and no direct child of
                                                                            // the option already holds the same value. It goes
                                                                            // into the first direct child whose value is empty,
                                                                            // which need not be currentElt, and k advances
                                                                            // whether or not anything was placed.
                                                                            if ((!inc.equals("")) && (!(currentElt==null)) && (IncNotFound(inc,toolOption))){
                                                                                Node listChild = toolOption.getFirstChild();
                                                                                while(listChild!=null) {
                                                                                    // Leading whitespace before a slot is stepped over
                                                                                    // here, so the empty-value test below is applied to
                                                                                    // elements.
                                                                                    if (listChild.getNodeType() == Node.TEXT_NODE)
                                                                                        listChild = listChild.getNextSibling();
                                                                                    Element listElement = null;
                                                                                    if(listChild.getNodeType() == Node.ELEMENT_NODE) {
                                                                                        listElement = (Element)listChild;
                                                                                    }
                                                                                    if ((!(listElement==null)) && (listElement.hasAttribute("value")) && (listElement.getAttribute("value").equals(""))) {
                                                                                        listElement.setAttribute(valueAttr, inc);
                                                                                        break;
                                                                                    }
                                                                                    listChild = listChild.getNextSibling(); 
                                                                                }
                                                                            }
                                                                            k++;
                                                                        }
                                                                        optionChild = optionChild.getNextSibling();
                                                                         
                                                                    }  
                                                                        
                                                                    // Slots that are still blank after the fill are
                                                                    // deleted. They are collected first and removed
                                                                    // afterwards because the list from
                                                                    // getElementsByTagName is live and would shift while
                                                                    // nodes are being removed.
                                                                    Vector<Node> emptyNodes = new Vector();
                                                                    NodeList listOptionNodes = currentElement1.getElementsByTagName("listOptionValue");
                                                                    for (int i = 0; i < listOptionNodes.getLength(); i++) {
                                                                        Node listOptionNode = listOptionNodes.item(i);
                                                                        if (listOptionNode.getNodeType() == Node.ELEMENT_NODE) {
                                                                            NamedNodeMap attributes = listOptionNode.getAttributes();
                                                                            Node attr = attributes.getNamedItem("value");
                                                                            if ((attr != null) & (attr.getTextContent().equals(""))) {
                                                                                emptyNodes.add(listOptionNode);
                                                                            }
                                                                        }
                                                                    }
                                                                    if (!emptyNodes.isEmpty())
                                                                    {
                                                                        for (int i = 0; i < emptyNodes.size(); i++) {
                                                                                
                                                                            currentElement1.removeChild(emptyNodes.elementAt(i));
                                                                        }
                                                                    }
                                                   
                                                                    break;          
                                                                }
                                                              
                                                            }
                                                            toolOption = toolOption.getNextSibling();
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
            }

            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(projectFile);
            DOMBuilder builder = new DOMBuilder();
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, out);

            
        }
        catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
        finally
        {
            try
            {
                if (out != null) out.close();
            }
            catch (IOException ex)
            {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Works like setCIncludes, but on the definedSymbols option of each C and C++ Compiler tool,
     * and it matches defines by text instead of adding path prefixes. Defines that already match
     * are kept, each blank slot takes the first define not yet placed, and leftover blank slots
     * are removed. The map key is not read, so every entry's list is applied to every
     * configuration.
     */
    @Override
    public void setCDefines(Map<String, Vector<String>> definesByConfig, String projectFile) {
        OutputStream out = null;
        try {
            DOMParser parser = createParser();
            InputStream in = new FileInputStream(projectFile);
            Reader reader = new InputStreamReader(in, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            try {
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
                throw new IOException(e);
            }

            DocumentImpl doc1 = (DocumentImpl)parser.getDocument();

            Element elt1 = doc1.getDocumentElement();
            for (Entry<String, Vector<String>> it : definesByConfig.entrySet())
            {

                NodeIteratorImpl iterator;
                AllNodes allelements = new AllNodes();
                Node current;
                iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
            
                for (current = iterator.nextNode(); current != null; current = iterator.nextNode()) {

                    int k = 0;
                    String nodeName = current.getNodeName();
                    if (nodeName.equals("configuration")) {
                        for (Node folderChild = current.getFirstChild(); folderChild.getNextSibling() != null; folderChild = folderChild.getNextSibling()) {
                            String childName = folderChild.getNodeName();
                            if (childName.equals("folderInfo")) {
                                for (Node toolChainChild = folderChild.getFirstChild(); toolChainChild.getNextSibling() != null; toolChainChild = toolChainChild.getNextSibling()) {
                                    String folderChildName = toolChainChild.getNodeName();
                                    if (folderChildName.equals("toolChain")) { 
                                        for (Node toolChild = toolChainChild.getFirstChild(); toolChild.getNextSibling() != null; toolChild = toolChild.getNextSibling()) {
                                            // Find all C CC and CXX
                                            Element currentElement = null;
                                            if(toolChild.getNodeType() == Node.ELEMENT_NODE) {
                                                currentElement = (Element)toolChild;
                                            }
                                            String nameAttr ="name";
                                            if (currentElement!=null) {
                                                String toolName = currentElement.getAttribute(nameAttr);
                                                if (toolName.equals("C++ Compiler") || toolName.equals("C Compiler")) {
                                                    Node toolOption = toolChild.getFirstChild();
                                                    if (toolOption!=null)
                                                    {
                                                        while(toolOption.getNextSibling() != null) {
                                                            Element currentElement1 = null;
                                                            if(toolOption.getNodeType() == Node.ELEMENT_NODE) {
                                                                currentElement1 = (Element)toolOption;
                                                            }
                                                            String valueTypeAttr = "valueType";
                                                            if (currentElement1!=null) {
                                                                String valueType = currentElement1.getAttribute(valueTypeAttr);
                                                                if (valueType.equals("definedSymbols")) {
                                                                    NodeList childNodes = toolOption.getChildNodes();
                                                                    int j = childNodes.getLength();
                                                                    // The slot count is estimated as half the child
                                                                    // nodes, which assumes each listOptionValue comes
                                                                    // with one whitespace text node. Seven children,
                                                                    // four text and three elements, give 3. When that is
                                                                    // below the list size, the difference in blank slots
                                                                    // is appended.
                                                                    int len=j/2;
                                                                    if (len<it.getValue().size())
                                                                        for (int i = 0; i < it.getValue().size()-len;i++) {
                                                                            String inc="";
                                                                            Element elt = doc1.createElement("listOptionValue");
                                                       
                                                                            elt.setAttribute("builtIn", "false");
                                                                                       
                                                                            elt.setAttribute("value", inc);
                                                                                       
                                                                            toolOption.appendChild(elt);
                                                                        }         
                                                                    Node optionChild = toolOption.getFirstChild();
                                                                    // definesdone records the defines already written,
                                                                    // so one define does not fill a second blank slot;
                                                                    // it is rebuilt for each option.
                                                                    Vector<String> definesdone = new Vector();
                                                                    while(optionChild!=null) {
                                                                        k = 0;
                                                                        Element currentElt = null;
                                                                        if(optionChild.getNodeType() == Node.ELEMENT_NODE) {
                                                                            currentElt = (Element)optionChild;
                                                                        }
                                                                        if (currentElt != null) {
                                                                            while (k < it.getValue().size()) {
                                                                                String getdefine = it.getValue().elementAt(k);
                                                                                String deff = currentElt.getAttribute("value");
                                                                                // Example: slots USE_HAL and one blank, with the
                                                                                // list DEBUG, USE_HAL. On the first slot only
                                                                                // USE_HAL matches, so it is kept and recorded. On
                                                                                // the blank slot DEBUG is the first define not yet
                                                                                // placed and fills it; from then on the slot is no
                                                                                // longer blank and nothing else changes it. Empty
                                                                                // strings in the list are never written.
                                                                                if (((deff.equals("") && (!definesdone.contains(getdefine)))||(deff.equals(getdefine))) && (!getdefine.equals(""))) {
                                                                                    definesdone.add(getdefine);
                                                                                    currentElt.setAttribute("value", getdefine);
                                                                                }
                                                                                k++;
                                                                            }
                                                                        }
                                                                        optionChild = optionChild.getNextSibling();
                                                                    }
                                                                    Vector<Node> emptyNodes = new Vector();
                                                                    NodeList listOptionNodes = currentElement1.getElementsByTagName("listOptionValue");
                                                                    for (int i = 0; i < listOptionNodes.getLength(); i++) {
                                                                        Node listOptionNode = listOptionNodes.item(i);
                                                                        if (listOptionNode.getNodeType() == Node.ELEMENT_NODE) {
                                                                            NamedNodeMap attributes = listOptionNode.getAttributes();
                                                                            Node attr = attributes.getNamedItem("value");
                                                                            if ((attr != null) & (attr.getTextContent().equals(""))) {
                                                                                emptyNodes.add(listOptionNode);
                                                                            }
                                                                        }
                                                                    }
                                                                    if (!emptyNodes.isEmpty())
                                                                    {
                                                                        for (int i = 0; i < emptyNodes.size(); i++) {
                                                                                
                                                                            currentElement1.removeChild(emptyNodes.elementAt(i));
                                                                        }
                                                                    }
                                                                    // Only the first definedSymbols option of each tool
                                                                    // is handled.
                                                                    break;
                                                                }
                                                            } 
                                                            toolOption = toolOption.getNextSibling();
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
            }
                  
            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(projectFile);
            DOMBuilder builder = new DOMBuilder();
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, out);

        }
        catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
        finally
        {
            try
            {
                if (out != null) out.close();
            }
            catch (IOException ex)
            {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Writes the include list by position into the includePath option of every Assembler tool in
     * every configuration. After adding slots by the half-child-count estimate, the first element
     * child gets path 0, the next gets path 1, and so on. Slots beyond the list keep their old
     * values, no prefix is added and nothing is removed. The map key is not read.
     */
    @Override
    public void setAIncludes(Map<String, Vector<String>> includesByConfig, String projectFile) {
        OutputStream out = null;
        try {
            DOMParser parser = createParser();
            InputStream in = new FileInputStream(projectFile);
            Reader reader = new InputStreamReader(in, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            try {
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
                throw new IOException(e);
            }

            DocumentImpl doc1 = (DocumentImpl)parser.getDocument();

            Element elt1 = doc1.getDocumentElement();
            for (Entry<String, Vector<String>> it : includesByConfig.entrySet())
            {

                NodeIteratorImpl iterator;
                AllNodes allelements = new AllNodes();
                Node current;
                iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
                for (current = iterator.nextNode(); current != null; current = iterator.nextNode()) {

                    int k = 0;
                    String nodeName = current.getNodeName();
                    if (nodeName.equals("configuration")) {
                        for (Node folderChild = current.getFirstChild(); folderChild.getNextSibling() != null; folderChild = folderChild.getNextSibling()) {
                            String childName = folderChild.getNodeName();
                            if (childName.equals("folderInfo")) {
                                for (Node toolChainChild = folderChild.getFirstChild(); toolChainChild.getNextSibling() != null; toolChainChild = toolChainChild.getNextSibling()) {
                                    String folderChildName = toolChainChild.getNodeName();
                                    if (folderChildName.equals("toolChain")) { 
                                        for (Node toolChild = toolChainChild.getFirstChild(); toolChild.getNextSibling() != null; toolChild = toolChild.getNextSibling()) {
                                            // Find all Assembler
                                            Element currentElement = null;
                                            if(toolChild.getNodeType() == Node.ELEMENT_NODE) {
                                                currentElement = (Element)toolChild;
                                            }
                                            String nameAttr ="name";
                                            if (currentElement!=null) {
                                                String toolName = currentElement.getAttribute(nameAttr);
                                                if (toolName.equals("Assembler")) {
                                                    Node toolOption = toolChild.getFirstChild();
                                                    if (toolOption!=null)
                                                    {
                                                        while(toolOption.getNextSibling() != null) {
                                                            Element currentElement1 = null;
                                                            if(toolOption.getNodeType() == Node.ELEMENT_NODE) {
                                                                currentElement1 = (Element)toolOption;
                                                            }
                                                            String valueTypeAttr = "valueType";
                                                            if (currentElement1!=null) {
                                                                String valueType = currentElement1.getAttribute(valueTypeAttr);
                                                                if (valueType.equals("includePath")) {
                                                                    NodeList childNodes = toolOption.getChildNodes();
                                                                    int j = childNodes.getLength();
                                                                    int len=j/2;
                                                                    if (len<it.getValue().size())
                                                                        for (int i = 0; i < it.getValue().size()-len;i++) {
                                                                            String inc="";
                                                                            Element elt = doc1.createElement("listOptionValue");
                                                       
                                                                            elt.setAttribute("builtIn", "false");
                                                                                       
                                                                            elt.setAttribute("value", inc);
                                                                                       
                                                                            toolOption.appendChild(elt);
                                                                        }    
                                                                    Node optionChild = toolOption.getFirstChild();
                                                                    // k advances only on element children, so whitespace
                                                                    // text between slots does not use up a path. With
                                                                    // the list A, B and existing slots X, Y, Z, the
                                                                    // result is A, B, Z.
                                                                    while(optionChild!=null && k < it.getValue().size()) {
                                            
                                                                        String pp = it.getValue().elementAt(k);
                                                                        String inc = pp;
                                                                        Element currentElt = null;
                                                                        if(optionChild.getNodeType() == Node.ELEMENT_NODE) {
                                                                            currentElt = (Element)optionChild;
                                                                        }
                                                                        String valueAttr = "value";
                                                                        if (!(currentElt==null)){
                                                                            currentElt.setAttribute(valueAttr, inc);
                                                                            k++;
                                                                        }
                                                                        optionChild = optionChild.getNextSibling();
                                                                    }
                                                                    
                                                                    break;               
                                                                }
                                                            } 
                                                            toolOption = toolOption.getNextSibling();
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
            }
                  
            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(projectFile);
            DOMBuilder builder = new DOMBuilder();
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, out);

        }
        catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
        finally
        {
            try
            {
                if (out != null) out.close();
            }
            catch (IOException ex)
            {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Same position-by-position fill as setAIncludes, applied to the definedSymbols option of
     * every Assembler tool. Existing defines are overwritten in order, and an empty string in the
     * list is written as an empty value.
     */
    @Override
    public void setADefines(Map<String, Vector<String>> definesByConfig, String projectFile) {
        OutputStream out = null;
        try {
            DOMParser parser = createParser();
            InputStream in = new FileInputStream(projectFile);
            Reader reader = new InputStreamReader(in, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            try {
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
                throw new IOException(e);
            }

            DocumentImpl doc1 = (DocumentImpl)parser.getDocument();

            Element elt1 = doc1.getDocumentElement();
            for (Entry<String, Vector<String>> it : definesByConfig.entrySet())
            {

                NodeIteratorImpl iterator;
                AllNodes allelements = new AllNodes();
                Node current;
                iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
                for (current = iterator.nextNode(); current != null; current = iterator.nextNode()) {

                    int k = 0;
                    String nodeName = current.getNodeName();
                    if (nodeName.equals("configuration")) {
                        for (Node folderChild = current.getFirstChild(); folderChild.getNextSibling() != null; folderChild = folderChild.getNextSibling()) {
                            String childName = folderChild.getNodeName();
                            if (childName.equals("folderInfo")) {
                                for (Node toolChainChild = folderChild.getFirstChild(); toolChainChild.getNextSibling() != null; toolChainChild = toolChainChild.getNextSibling()) {
                                    String folderChildName = toolChainChild.getNodeName();
                                    if (folderChildName.equals("toolChain")) { 
                                        for (Node toolChild = toolChainChild.getFirstChild(); toolChild.getNextSibling() != null; toolChild = toolChild.getNextSibling()) {
                                            // Find all Assembler
                                            Element currentElement = null;
                                            if(toolChild.getNodeType() == Node.ELEMENT_NODE) {
                                                currentElement = (Element)toolChild;
                                            }
                                            String nameAttr ="name";
                                            if (currentElement!=null) {
                                                String toolName = currentElement.getAttribute(nameAttr);
                                                if (toolName.equals("Assembler")) {
                                                    Node toolOption = toolChild.getFirstChild();
                                                    if (toolOption!=null)
                                                    {
                                                        while(toolOption.getNextSibling() != null) {
                                                            Element currentElement1 = null;
                                                            if(toolOption.getNodeType() == Node.ELEMENT_NODE) {
                                                                currentElement1 = (Element)toolOption;
                                                            }
                                                            String valueTypeAttr = "valueType";
                                                            if (currentElement1!=null) {
                                                                String valueType = currentElement1.getAttribute(valueTypeAttr);
                                                                if (valueType.equals("definedSymbols")) {
                                                                    NodeList childNodes = toolOption.getChildNodes();
                                                                    int j = childNodes.getLength();
                                                                    int len=j/2;
                                                                    if (len<it.getValue().size())
                                                                        for (int i = 0; i < it.getValue().size()-len;i++) {
                                                                            String inc="";
                                                                            Element elt = doc1.createElement("listOptionValue");
                                                       
                                                                            elt.setAttribute("builtIn", "false");
                                                                                       
                                                                            elt.setAttribute("value", inc);
                                                                                       
                                                                            toolOption.appendChild(elt);
                                                                        }    
                                                                    Node optionChild = toolOption.getFirstChild();
                                                                    // The fill stops when the list is used up or the
                                                                    // option has no more children; the slots added above
                                                                    // are meant to cover the whole list.
                                                                    while(optionChild!=null && k < it.getValue().size()) {
                                            
                                                                        String pp = it.getValue().elementAt(k);
                                                                        String inc = pp;
                                                                        Element currentElt = null;
                                                                        if(optionChild.getNodeType() == Node.ELEMENT_NODE) {
                                                                            currentElt = (Element)optionChild;
                                                                        }
                                                                        String valueAttr = "value";
                                                                        if (!(currentElt==null)){
                                                                            currentElt.setAttribute(valueAttr, inc);
                                                                            k++;
                                                                        }
                                                                        optionChild = optionChild.getNextSibling();
                                                                    }
                                                                    
                                                                    break;               
                                                                }
                                                            } 
                                                            toolOption = toolOption.getNextSibling();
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
            }
                  
            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(projectFile);
            DOMBuilder builder = new DOMBuilder();
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, out);

        }
        catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
        finally
        {
            try
            {
                if (out != null) out.close();
            }
            catch (IOException ex)
            {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Adds file links to a .project or exclusions to a .cproject. For a .cproject, file groups
     * marked excluded for the Debug configuration's artifact are joined with | and merged into the
     * excluding attributes. For any other file, each file not yet linked gets a link element
     * cloned from a template. Entries for .a and .lib files are set aside and passed to includeLib
     * for the .cproject next to this file after the write.
     */
    @Override
    public void setFiles(Map<String, Vector<Vector<String>>> fileGroups, Vector<String> configs, String projectFile) {

        OutputStream outxml = null;
        // Holds each distinct group name from the settings' groups; getGrpTree uses it to turn a
        // single folder name back into its full group path.
        Vector<String> grplst = new Vector();
        // Collects library entries found while linking files; it is filled only in the .project
        // branch.
        Map<String, Vector<Vector<String>>> libfiles = new HashMap();
        try {
            Map<String, Vector<Vector<String>>> groups;

            Vector<String> lst = new Vector();
            Vector<String> lst3 = new Vector();
            Vector<String> vect_config = new Vector();
            Node clone = null;
            String config = null;
            // Built up as a |-separated list of excluded paths and later merged into excluding
            // attributes.
            String exclu=new String("");
            String ext = Functions.getExtension(projectFile);
            DOMParser parser = createParser();
            InputStream in = new FileInputStream(projectFile);
            Reader reader = new InputStreamReader(in, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            try {
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
                throw new IOException(e);
            }
            
            DocumentImpl doc1 = (DocumentImpl)parser.getDocument();
            
            Element elt1 = doc1.getDocumentElement();
            groups=getSettings().getGroupes();
            // Functions.isGroup serves as a membership test here, so each group name from the
            // settings is added once.
            for (Entry<String, Vector<Vector<String>>> it3 : groups.entrySet())
                if (!Functions.isGroup(grplst,Functions.getGroupName(it3.getKey(),configs)))
                    grplst.add(Functions.getGroupName(it3.getKey(),configs));
            if (ext.equals(".cproject")) {

                NodeIteratorImpl iterator;
                AllNodes allelements = new AllNodes();
                Node current;
                iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
                for (current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                    String name = current.getNodeName();
                    if (name.equals("configuration")) {
                        Element currentElement = null;
                        if (current.getNodeType() == Node.ELEMENT_NODE) {
                            currentElement = (Element) current;
                        }
                        String artifactAttr = "artifactName";
                        String nameAttr = "name";
                        String nameValue = currentElement.getAttribute(nameAttr);
                        // config is the artifactName of a configuration named Debug; if there are
                        // several, the last one wins. Without one, config stays null, and because
                        // String.equals(null) is false, no fileGroups entry matches below.
                        if ((currentElement.hasAttribute(artifactAttr)) && (nameValue.equals("Debug"))) {
                            config =  currentElement.getAttribute(artifactAttr);
                        }
                    
                    }
                }
                for (Entry<String, Vector<Vector<String>>> it2 : fileGroups.entrySet()) {
                    if (!Functions.isGroup(lst,Functions.getGroupName(it2.getKey(),configs)))
                        lst.add(Functions.getGroupName(it2.getKey(),configs));             
                }
                    

                // Builds lst3 by taking each group name in turn. When the name has a parent, the
                // later entries are scanned for one whose Functions.getFileName equals the current
                // parent; that entry's parent is put in front and the scan continues from it, so
                // chains of nested groups are joined into one path. Each name is removed once
                // handled, so the loop ends when lst is empty.
                while(!lst.isEmpty()) {
                    String groupPath = lst.elementAt(0);
                    String currentName = lst.elementAt(0);
                    if (Functions.hasParent(groupPath)) {
                        for(int j=1;j<lst.size();j++) {
                            if(((Functions.getParent(currentName)).equals(Functions.getFileName(lst.elementAt(j))))&&(Functions.hasParent(lst.elementAt(j)))){
                                groupPath = Functions.getParent(lst.elementAt(j))+'/'+groupPath;
                                currentName=lst.elementAt(j);
                            }
                          
                        }
                    }
                    // When the project path contains PORTASM in any case, no joined paths are
                    // kept, so this call adds no exclusions.
                    if (!(Functions.toUpper(projectFile).contains("PORTASM")))
                        lst3.add(groupPath);
                    lst.remove(0);
                }

                AllNodes allelements1 = new AllNodes();
                NodeIteratorImpl iterator1 = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements1, true);
                for (Node current1 = iterator1.nextNode(); current1 != null; current1 = iterator1.nextNode()) {
                    String name2 = current1.getNodeName();
                    if (name2.equals("fileInfo")) {

                        clone = current1.cloneNode(true);
                        break;
                    }
                }

                AllNodes allelements11 = new AllNodes();
                NodeIteratorImpl iterator11 = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements11, true);
                for (Node current1 = iterator11.nextNode(); current1 != null; current1 = iterator11.nextNode()) {
                    String conf1 = current1.getNodeName();
                    Node parent = current1.getParentNode();
                    String confparent = parent.getNodeName();
                    // Exclusions are gathered only while visiting fileInfo elements that are
                    // direct children of a configuration.
                    if ((conf1.equals("fileInfo")) && (confparent.equals("configuration"))) {
                        Node node = current1;
                        for (Entry<String, Vector<Vector<String>>> it : fileGroups.entrySet()) {
                            // Only fileGroups entries whose configuration, as Functions.getConfig
                            // reads it from the key, equals the Debug artifact name are
                            // considered.
                            if (Functions.getConfig(it.getKey(),configs).equals(config)) {
                                for (int j = 0; j < lst3.size(); j++) {
                                    String grp = Functions.getFileName((Functions.getGroupName(it.getKey(),configs)));
                                    String grp1 = Functions.getFileName(lst3.elementAt(j));
                                    // An entry and a joined path match when their last names
                                    // agree, so groups with the same name under different parents
                                    // both match.
                                    if (grp.equals(grp1)) {
                                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                                        }
                                        String ls = Functions.changeFileStructure(lst3.elementAt(j),'/','\\');
                                        String pp = Functions.getParent(lst3.elementAt(j));
                                        String p1 = getGrpTree(pp,grplst);
                                        p1=Functions.changeFileStructure(p1,'\\',Functions.getSeparator().charAt(0));
                                        String p2 = Functions.getFileName(ls);
                                        // p3 is built from the full group tree of the path's
                                        // parent, with separators changed to the platform's, plus
                                        // the last name of the path.
                                        String p3 = p1+'/'+p2;
                                        String fileext = Functions.getExtension(p3);
                                        if (fileext.equals(".s")&&(Functions.toUpper(p3).contains("STARTUP_STM32"))) {
                                            String startupgroup= Functions.getFirstParent(p3);
                                            Vector<String> toolchainslist = getToolChainsList();
                                            // A .s file whose upper-cased path contains the
                                            // startup marker tested above, and whose first folder
                                            // is in the toolchain list, has that folder name
                                            // swapped for the generator's own folder name.
                                            // replaceFirst reads startupgroup as a regular
                                            // expression.
                                            if (toolchainslist.contains(startupgroup)) {
                                                p3 = p3.replaceFirst(startupgroup, "TrueSTUDIO");
                                            }
                                        }
                                        // Only entries whose first value begins with excluded are
                                        // added, and vect_config keeps a path from being listed
                                        // twice. With two excluded paths A and B, exclu ends up as
                                        // A|B.
                                        if ((it.getValue().elementAt(0).elementAt(0).equals("excluded"))&&(!Functions.isGroup(vect_config,p3)))
                                        {
                                            if (exclu.equals("")) 
                                                exclu=p3;
                                            else
                                                exclu=exclu+'|'+p3;
                                            vect_config.add(p3);
                                        }
                                    }
                                
                                }
                            }
                        
                        }
                                    
                    }
                    // This runs for every element, not only fileInfo. The first element with an
                    // excluding attribute gets its old value, a |, and the list, and exclu then
                    // holds that combined string. Any later element with the attribute therefore
                    // also receives the earlier element's old value. With an empty old value the
                    // result is |A|B.
                    String excludingAttr = "excluding";
                    Element Elt = null;
                    if (current1.getNodeType() == Node.ELEMENT_NODE) {
                        Elt = (Element) current1;
                    }
                    if (Elt.hasAttribute(excludingAttr) && !exclu.equals("")) {
                        String val = "excluding";
                        String excluding = Elt.getAttribute(val);
                        exclu = excluding + '|' + exclu;
                        String ch = exclu;
                        Elt.setAttribute(excludingAttr, ch);
                    }
                }        
                     
            }
            
            else {
                AllNodes allelements11 = new AllNodes();
                NodeIteratorImpl iterator11 = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements11, true);
                for (Node current1 = iterator11.nextNode(); current1 != null; current1 = iterator11.nextNode()) {
                    String name2 = current1.getNodeName();
                    if (name2.equals("link") && ((Element) current1).getElementsByTagName("location").getLength() > 0) {
                    
                        clone = current1.cloneNode(true);
                        break;
                    }
                }
                if (clone == null)
                    clone = bareLink(doc1);
               
                Element element = (Element) clone;
                // The first link element with a location child is the template for new links; a
                // file with none (the .project template links nothing) gets a bare one.
                Node loc_node = element.getElementsByTagName("location").item(0);
                // The node was found by the name location, so the rename keeps that name; with a
                // null namespace it becomes a plain element, which is what the case labels below
                // compare against.
                doc1.renameNode(loc_node, null, "location");

                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
                for (Node current1 = iterator.nextNode(); current1 != null; current1 = iterator.nextNode()) {
                    String name = current1.getNodeName();
                    // Only the first linkedResources element is filled; the break after the entry
                    // loop ends the search.
                    if (name.equals("linkedResources")) {
                        for (Entry<String, Vector<Vector<String>>> it : fileGroups.entrySet()) {

                            String grp = Functions.getGroupName(it.getKey(), configs);

                            String grp1 = null;
                            String buf = grp;
                            // grp1 is the text after the last backslash of the group name, so
                            // Src\main.c gives main.c. A name without a backslash leaves grp1
                            // null, and that null is passed as is to Functions.getLoc and the
                            // other helpers below.
                            if (buf.contains("\\")) {
                                grp1 = buf.substring(buf.lastIndexOf("\\"));
                            }
                            if (grp1 != null) {
                                grp1 = grp1.substring(1);
                            }

                            String slash = null;
                            buf = it.getKey();
                            if (buf.contains("\\")) {
                                slash = buf.substring(buf.lastIndexOf("\\"));
                            }
                            if (slash != null) {
                                buf = buf.substring(0, buf.lastIndexOf("\\"));
                            }
                            String group = buf;
                            // group is the map key with its last backslash segment removed and the
                            // remaining backslashes turned into the platform separator. With
                            // separator /, Application\User\main.c becomes Application/User.
                            group = Functions.changeFileStructure(group, '\\', Functions.getSeparator().charAt(0));

                            String type;
                            String location = null;
                            int loc = Functions.getLoc(grp1);
                            String parentIndex=String.valueOf(loc);
                            // Functions.getLoc gives the number used in the PARENT-n-PROJECT_LOC
                            // prefix. The type is 1 here, while setGroups writes 2 for its virtual
                            // folders.
                            type = "1";
          
                            String file = Functions.getFileName(grp1);
                            String filext = Functions.getExtension(grp1);
                            // Libraries are not linked as files; they are kept for includeLib,
                            // which lists them in the linker options of the .cproject.
                            if ((filext.equals(".a"))||(filext.equals(".lib"))) {
                                libfiles.put(it.getKey(), it.getValue());
                            } else {
                                // Files whose name contains PORTASM in any case are skipped
                                // entirely.
                                if (!(Functions.toUpper(file).contains("PORTASM"))) {
                                    String name_val = group + Functions.getSeparator() + file;

                                    String tsfile = Functions.getTsFile(grp1);

                                    if(tsfile != null) {

                                        String sep=Functions.getSeparator();
                                        // The location is relative to a parent folder of the
                                        // project. With getLoc giving 2 and tsfile main.c, the
                                        // result is PARENT-2-PROJECT_LOC/main.c. A separator is
                                        // put in front only when tsfile contains no separator
                                        // anywhere.
                                        if(!(tsfile.contains(sep))) {
                                            tsfile = sep+tsfile;
                                        }

                                        location = "PARENT-" + parentIndex + "-PROJECT_LOC" + tsfile;
                                    }
                                    // When grp1's parent is an absolute path, the PARENT form is
                                    // replaced by Functions.getTsFile(grp1) itself. If neither
                                    // case applies, location stays null.
                                    if((Functions.getParent(grp1) != null) && (Functions.isAbsolute(Functions.getParent(grp1)))) {

                                        location = Functions.getTsFile(grp1);
                                    }

                                    boolean found;
                                    // A link with the same name and location text already in
                                    // linkedResources is not added again. A null location never
                                    // matches, because String.equals(null) is false.
                                    found = fileExists(current1, name_val,location, "file");
                                    if (!found) {

                                        String type_val = type;
                                        String location_val = location;

                                        // Each new link is a deep copy of the template with the
                                        // name, type and location text replaced; any other
                                        // children of the template are copied unchanged.
                                        Node clone1 = clone.cloneNode(true);

                                        Node clone2 = clone1.getFirstChild();
                                    
                                        while(clone2 != null) {
                                        
                                            String name2 = clone2.getNodeName();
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
                                        current1.appendChild(clone1);
                                    
                                    }
                                }
                            }
                        }
                        break;

                    }
                }
                
            }   
                
            XMLOutputter outputter = new XMLOutputter();
            outxml = new FileOutputStream(projectFile);
            DOMBuilder builder = new DOMBuilder();
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, outxml);

            
            // includeLib parses and writes the .cproject next to this file, after this file's own
            // write. Since libfiles is filled only in the .project branch, it runs only when this
            // call edited a .project.
            String cprojfile = Functions.getParent(projectFile)+"/.cproject";
            if (!(libfiles.isEmpty()) && (!cprojfile.equals(""))) {
                includeLib(libfiles,configs,cprojfile);
            }

        } catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (outxml != null) outxml.close();
            } catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * For a .cproject, adds a sourcePath entry to each sourceEntries element for every given name
     * not already there, using the first existing entry as the template, and drops a lone entry
     * with an empty name. Other files, or a null list, are written back unchanged. The file is
     * opened before the try block, so a missing file throws FileNotFoundException to the caller
     * instead of being logged.
     */
    public void setSourceEntries(Vector<String> sourceEntries, String projectFile) throws IOException{

        OutputStream outxml = null;                 
        InputStream in = new FileInputStream(projectFile);
        Reader reader = new InputStreamReader(in, "UTF-8");
        InputSource is = new InputSource(reader);
        is.setEncoding("UTF-8");
        try {
          
            Node clone = null;
            String ext = Functions.getExtension(projectFile);

            DOMParser parser = createParser();
            try {
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
                throw new IOException(e);
            }

            DocumentImpl doc1 = (DocumentImpl)parser.getDocument();

            Element elt1 = doc1.getDocumentElement();
            
            if ((ext.equals(".cproject"))&(sourceEntries!=null)){

                AllNodes allelements111 = new AllNodes();
                Node current1;
                NodeIteratorImpl iterator111 = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements111, true);
                for (current1 = iterator111.nextNode(); current1 != null; current1 = iterator111.nextNode()) {
                    String name = current1.getNodeName();
                    if (name.equals("sourceEntries")) {
                        // The template is taken from the first sourceEntries element before any
                        // placeholder is removed, so a placeholder entry can serve as the
                        // template.
                        Node entry = ((Element)current1).getElementsByTagName("entry").item(0);
                        clone = entry.cloneNode(true);

                        break;
                    }
                }
             
                AllNodes allelements11 = new AllNodes();
                Node current;
                NodeIteratorImpl iterator11 = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements11, true);
                for (current = iterator11.nextNode(); current != null; current = iterator11.nextNode()) { 
                    String name = current.getNodeName();

                    if (name.equals("sourceEntries")) {
                    
                        NodeList entryNodes = ((Element)current).getElementsByTagName("entry");
                    
                        // A single entry with an empty name attribute counts as a placeholder and
                        // is removed before the new entries go in; getAttribute returns an empty
                        // string for a missing attribute, so an entry without a name is removed
                        // too.
                        if (entryNodes.getLength() == 1) {
                            Node emptyEntryNode = entryNodes.item(0);
                            if (((Element)emptyEntryNode).getAttribute("name").equals("")) {
                                current.removeChild(emptyEntryNode);
                            }
                            
                        }
                    
                        for (String sourceEntry:sourceEntries) {

                            // Duplicates are found by exact name among the existing entries and
                            // among those this loop has already inserted, since the check reads
                            // the tree as it is being edited.
                            if(!sourceEntryExist(current,sourceEntry)){
                            
                                Node clone1 = clone.cloneNode(true);
                            
                                if (clone1 != null) {
                                    String name2 = clone1.getNodeName();
                                    if(name2.equals("entry")){
                                        Element Elt = null;
                                        if(clone1.getNodeType() == Element.ELEMENT_NODE) {
                                            Elt = (Element)clone1;
                                        }
                                        if(Elt.hasAttribute("name")) {

                                            // Only a clone that has a name attribute is renamed
                                            // and marked kind sourcePath; a clone without one is
                                            // inserted as it was copied.
                                            Elt.setAttribute("name",sourceEntry); 
                                            Elt.setAttribute("kind","sourcePath");
                                        }   
                                    }
                                }
                                // Inserting at the front reverses the order: for the entries Src
                                // then Inc, Inc ends up first in the element.
                                current.insertBefore(clone1,current.getFirstChild());
                            }
                        
                        }
                    }
                }
                
            }   
                
            XMLOutputter outputter = new XMLOutputter();
            outxml = new FileOutputStream(projectFile);
            DOMBuilder builder = new DOMBuilder();
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, outxml);

            
            String cprojfile = Functions.getParent(projectFile)+"/.cproject";           

        } catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (outxml != null) outxml.close();
            } catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Searches all entry descendants, not only direct children, for an exact match on the name
     * attribute; a null entry matches nothing.
     */
    private boolean sourceEntryExist (Node sourceEntries, String entry) {
        NodeList entryNodes = ((Element)sourceEntries).getElementsByTagName("entry");
        
        if(entryNodes != null)
            for (int i = 0; i < entryNodes.getLength(); i++) {
                Node entryNode = entryNodes.item(i);
                Element Elt = (Element)entryNode;
                if(Elt.hasAttribute("name"))
                    if(Elt.getAttribute("name").equals(entry))
                        return true;
            }
        return false;
    }
    
    /**
     * Returns true when some link descendant has a direct name child whose text equals filename
     * and, depending on fileORgroup, a location child (file) or a locationURI child (group) whose
     * text equals filelocation. Text is compared exactly, whitespace included. A link missing one
     * of these children compares as an empty string, and any other fileORgroup value compares
     * against an empty location. A null filelocation matches nothing.
     */
    private boolean fileExists(Node linkedresources, String filename, String filelocation, String fileORgroup) {
        NodeList linkNodes = ((Element)linkedresources).getElementsByTagName("link");
        String name;
        String location;
        if (linkNodes!=null)
            for (int i = 0; i <= linkNodes.getLength()-1; i++) {
                Node linkNode = linkNodes.item(i);
                name="";
                location="";
                for (int j = 0; j <= linkNode.getChildNodes().getLength()-1; j++) {
                    Node childNode = linkNode.getChildNodes().item(j);
                    if(childNode.getNodeName().equals("name")) {
                        name = childNode.getTextContent();
                    }
                    if (fileORgroup.equals("file")) {
                        if (childNode.getNodeName().equals("location")) {
                            location = childNode.getTextContent();
                        }
                    } else
                        if (fileORgroup.equals("group")) {
                            if (childNode.getNodeName().equals("locationURI")) {
                                location = childNode.getTextContent();
                            }
                        }
                }
                if (name.equals(filename) & location.equals(filelocation)) {
                   
                    return true;
                }
            }
        return false;
    }
    
    /**
     * Returns the first group containing / whose part after the last / equals grpname, or grpname
     * itself if none does. With the groups Src and Drivers/HAL, grpname HAL gives Drivers/HAL, and
     * grpname Src gives Src because that group has no /.
     */
    private String getGrpTree (String grpname, Vector<String> groups) {
        String retval = grpname;
        String tail="";
        for (int i=0; i<groups.size();i++) {
            if (groups.elementAt(i).contains("/")){
                String group=groups.elementAt(i);
                String buf=group;
                if (buf.lastIndexOf("/")!=-1)
                    tail=buf.substring(buf.lastIndexOf("/"));
                tail=tail.substring(1);
                if(tail.equals(grpname)) {
                    retval=groups.elementAt(i);
                    break;
                }
            }
        }
        return retval;
    }
    
    /**
     * For a .cproject, collects the groups marked excluded for the Debug configuration's artifact
     * and merges them into the excluding attributes. For other files, adds a virtual folder link
     * for each group not already present, with type 2 and the locationURI virtual:/virtual. A
     * group whose last folder is in the toolchain list gets a fixed replacement folder name in its
     * place.
     */
    @Override
    public void setGroups(Map<String, Vector<Vector<String>>> groupsByConfig, Vector<String> configs, String projectFile) {

        OutputStream out = null;
        
        try {
            Vector<String> lst = new Vector();
            Vector<String> lst3 = new Vector();
            Node clone = null;
            String config= null;
            String exclu=new String("");
            String ext = Functions.getExtension(projectFile);
            
            DOMParser parser = createParser();
            InputStream in = new FileInputStream(projectFile);
            Reader reader = new InputStreamReader(in, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            try {
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
                throw new IOException(e);
            }

            DocumentImpl doc1 = (DocumentImpl)parser.getDocument();

            Element elt1 = doc1.getDocumentElement();

            // Read once here and used only in the non-.cproject branch to spot folders named after
            // a toolchain.
            Vector<String> toolChains=getToolChainsList();

            if (ext.equals(".cproject")) {

                AllNodes allelements = new AllNodes();
                Node current;
                NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
                for (current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                    String name = current.getNodeName();
                    if (name.equals("configuration")) {
                        Element currentElement = null;
                        if (current.getNodeType() == Node.ELEMENT_NODE) {
                            currentElement = (Element) current;
                        }
                        String artifactAttr = "artifactName";
                        String nameAttr = "name";
                        String nameValue = currentElement.getAttribute(nameAttr);
                        // As in setFiles, the last Debug configuration that has an artifactName
                        // decides config.
                        if ((currentElement.hasAttribute(artifactAttr)) && (nameValue.equals("Debug"))) {
                            config = currentElement.getAttribute(artifactAttr);
                    
                        }
                    
                    }
                }
                    
                for (Entry<String, Vector<Vector<String>>> it2 : groupsByConfig.entrySet()) {
                    if (!Functions.isGroup(lst,Functions.getGroupName(it2.getKey(),configs)))
                        lst.add(Functions.getGroupName(it2.getKey(),configs));  
                }
             
                    
                // Joins nested group names into full paths the same way setFiles does, but without
                // the PORTASM exception.
                while(!lst.isEmpty()) {
                    String groupPath = lst.elementAt(0);
                    String currentName = lst.elementAt(0);
                    if (Functions.hasParent(groupPath)) {
                        for(int j=1;j<lst.size();j++) {
                            if(((Functions.getParent(currentName)).equals(Functions.getFileName(lst.elementAt(j))))&&(Functions.hasParent(lst.elementAt(j)))){
                                groupPath = Functions.getParent(lst.elementAt(j))+'/'+groupPath;
                                currentName=lst.elementAt(j);
                            }
                          
                        }
                    }
                    lst3.add(groupPath);
                    lst.remove(0);
                }

                AllNodes allelements1 = new AllNodes();
                NodeIteratorImpl iterator1 = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements1, true);
                for (Node current1 = iterator1.nextNode(); current1 != null; current1 = iterator1.nextNode()) {
                    String name2 = current1.getNodeName();
                    if (name2.equals("folderInfo")) {

                        clone = current1.cloneNode(true);
                        break;
                    }
                }

                AllNodes allelements2 = new AllNodes();
                NodeIteratorImpl iterator2 = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements2, true);
                for (Node current1 = iterator2.nextNode(); current1 != null; current1 = iterator2.nextNode()) {
                    String conf1 = current1.getNodeName();
                    if (conf1.equals("configuration")) {
                        for (Entry<String, Vector<Vector<String>>> it : groupsByConfig.entrySet()) {
                            if (Functions.getConfig(it.getKey(),configs).equals(config)) {
                                for (int j = 0; j < lst3.size(); j++) {
                                    String grp = Functions.getGroupName(it.getKey(),configs);
                                    String grp1 = lst3.elementAt(j);
                                    // Here the whole group name must equal the joined path,
                                    // whereas setFiles compares only last names.
                                    if (grp.equals(grp1))
                                        if (it.getValue().elementAt(0).elementAt(0).equals("excluded")){
                                            // Each excluded match is appended with a |, so Drivers
                                            // followed by Middlewares gives Drivers|Middlewares.
                                            if (exclu.equals("")) 
                                                exclu=lst3.elementAt(j);
                                            else
                                                exclu=exclu+'|'+lst3.elementAt(j);
                                        }
                                }
                            }
                        
                        }                
                    }
                    // As in setFiles, the merge runs on every element that has an excluding
                    // attribute, not only on configurations.
                    String excludingAttr = "excluding";

                    Element Elt = null;
                    if (current1.getNodeType() == Node.ELEMENT_NODE) {
                        Elt = (Element) current1;
                    }
                    if (Elt.hasAttribute(excludingAttr) && !exclu.equals("")) {
                        String val = "excluding";
                        String excluding = Elt.getAttribute(val);
                        // The existing attribute value is placed in front of the new list,
                        // joined with '|'. exclu takes the combined value for any later element
                        // that has the attribute.
                        exclu = excluding + (excluding.equals("") ? "" : "|") + exclu;
                        String ch = exclu;
                        Elt.setAttribute(excludingAttr, ch);
                    }
                }    
            }
            else {
                AllNodes allelements1 = new AllNodes();
                NodeIteratorImpl iterator1 = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements1, true);
                for (Node current1 = iterator1.nextNode(); current1 != null; current1 = iterator1.nextNode()) {
                    String name2 = current1.getNodeName();
                    if (name2.equals("link") && ((Element) current1).getElementsByTagName("location").getLength() > 0) {
                    
                        clone = current1.cloneNode(true);
                        break;
                    }
                }
                if (clone == null)
                    clone = bareLink(doc1);
               
                Element element = (Element) clone;
                Node loc_node = element.getElementsByTagName("location").item(0);
                // The template's location child becomes locationURI, which is where a virtual
                // folder keeps its virtual:/virtual location. The template is the first link with a
                // location child, or a bare one.
                doc1.renameNode(loc_node, null, "locationURI");

                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
                for (Node current1 = iterator.nextNode(); current1 != null; current1 = iterator.nextNode()) {
                    String name1 = current1.getNodeName();
                    if (name1.equals("linkedResources")) {
                        for (Entry<String, Vector<Vector<String>>> it : groupsByConfig.entrySet()) {
                            String type = "2";
                            String location = "virtual:/virtual";
                            String grp = Functions.getGroupName(it.getKey(),configs);
                            String grp_val = grp;
                            String startupgroup= Functions.getFileName(grp);
                            // A group whose last folder is in the toolchain list is listed as its
                            // parent plus the fixed replacement folder name; separators are then
                            // changed to the platform's.
                            if (toolChains.contains(startupgroup)) {
                                String newgrp=Functions.getParent(grp)+"/TrueSTUDIO";
                                grp_val = newgrp;
                            }
                            grp_val=Functions.changeFileStructure(grp_val,'\\',Functions.getSeparator().charAt(0));
                            String type_val = type;
                            String location_val = location;
                            boolean found;
                            // Group links are matched on name and locationURI, so an existing
                            // virtual folder with the same name is not added a second time.
                            found = fileExists(current1, grp_val,location_val,"group");   
                            if (!found) {
                              
                                Node clone1 = clone.cloneNode(true);

                                Node clone2 = clone1.getFirstChild();
                                
                                while(clone2 != null) {
                                    
                                    String name2 = clone2.getNodeName();
                                    switch (name2) {
                                        case "name":
                                            clone2.setTextContent(grp_val);
                                            break; 
                                        case "type":
                                            clone2.setTextContent(type_val);
                                            break;
                                        case "locationURI":
                                            clone2.setTextContent(location_val);
                                            break;
                                        default:
                                            break;
                                    }
                                    
                                    clone2 = clone2.getNextSibling();
                                }
                                
                                current1.appendChild(clone1);
                                                                             
                            }
                        }
                                          
                        // Only the first linkedResources element receives the new folder links.
                        break;

                    }
                }
            }
            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(projectFile);
            DOMBuilder builder = new DOMBuilder();
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, out);

        } catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Sets the Optimization Level option of every C Compiler tool in every configuration to a
     * fixed prefix plus the level that Optimizations.setTrueSTUDIOOptimization maps the value to.
     * Entries with an empty value are skipped. The key is not read, so when several entries have
     * values each one overwrites all configurations and the last one iterated wins. C++ compiler,
     * assembler and linker tools are left unchanged.
     */
    @Override
    public void setOptimization(Map<String, String> optimizationMap, String projectFile) {

        OutputStream out = null;
        try {
            DOMParser parser = createParser();
            InputStream in = new FileInputStream(projectFile);
            Reader reader = new InputStreamReader(in, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            try {
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
                throw new IOException(e);
            }

            DocumentImpl doc1 = (DocumentImpl)parser.getDocument();

            Element elt1 = doc1.getDocumentElement();

            for (Entry<String, String> it : optimizationMap.entrySet()) {
                if (!it.getValue().equals("")) {

                    AllNodes allelements = new AllNodes();
                    Node current;
                    NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);


                    for (current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                        String nodeName = current.getNodeName();

                        if (nodeName.equals("configuration")) { 
                            // Unlike setDeviceType, every folderInfo and toolChain child is
                            // searched here, since there is no break after the first one.
                            for (Node folderChild = current.getFirstChild(); folderChild.getNextSibling() != null; folderChild = folderChild.getNextSibling()) {
                                String childName = folderChild.getNodeName();
                                if (childName.equals("folderInfo")) {
                                    for (Node toolChainChild = folderChild.getFirstChild(); toolChainChild.getNextSibling() != null; toolChainChild = toolChainChild.getNextSibling()) {
                                        String folderChildName = toolChainChild.getNodeName();
                                        if (folderChildName.equals("toolChain")) { 
                                            for (Node toolChild = toolChainChild.getFirstChild(); toolChild.getNextSibling() != null; toolChild = toolChild.getNextSibling()) {
                                                // Find the C compiler
                                                Element currentElement = null;
                                                if (toolChild.getNodeType() == Node.ELEMENT_NODE) {
                                                    currentElement = (Element)toolChild;
                                                }
                                                String nameAttr = "name";
                                                if (currentElement!=null) {
                                                    String toolName = currentElement.getAttribute(nameAttr);

                                                    if (toolName.equals("C Compiler")) {
                                                        Node toolOption = toolChild.getFirstChild();
                                                        if (toolOption!=null)
                                                        {
                                                            while(toolOption.getNextSibling() != null) {
                                                                Element currentElement1 = null;
                                                                if(toolOption.getNodeType() == Node.ELEMENT_NODE) {
                                                                    currentElement1 = (Element)toolOption;
                                                                }
                                                                String nameAttr1 = "name";
                                                                if (currentElement1!=null) {
                                                                    String nameValue = currentElement1.getAttribute(nameAttr1);
                                                                    if (nameValue.equals("Optimization Level")) {
                                                                        // The value sent to setTrueSTUDIOOptimization is the
                                                                        // map value as given; the returned level is appended
                                                                        // to the option prefix without a separator.
                                                                        String optValue = "com.atollic.truestudio.gcc.optimization.level."+Optimizations.setTrueSTUDIOOptimization(it.getValue());
                                                                        String val = optValue;
                                                                        String valueAttr = "value";
                                                                        currentElement1.setAttribute(valueAttr, val);           
                                                                    }
                                                                }
                                                                toolOption = toolOption.getNextSibling();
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
                }
            }
            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(projectFile);
            DOMBuilder builder = new DOMBuilder();
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, out);
        }
        catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
        finally
        {
            try
            {
                if (out != null) out.close();
            }
            catch (IOException ex)
            {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    }

    @Override
    public void setWorkSpaceFile(String workspace, String file) {


    }

    /**
     * Points startup assembly files at this generator's variant. In a .project the link names and
     * locations are rewritten, and in a .cproject the fileInfo resourcePath attributes are.
     * Returns Functions.isStandardStartupFile for the last matching location seen, or false when
     * nothing matched or the file is not a .project.
     */
    @Override
    public boolean setStartupFile(String startupFileName, String projectFile) {

        boolean result = false;
        OutputStream out = null;
        try {
            String ext = Functions.getExtension(projectFile);

            DOMParser parser = createParser();
            InputStream in = new FileInputStream(projectFile);
            Reader reader = new InputStreamReader(in, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            try {
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
                throw new IOException(e);
            }

            DocumentImpl doc1 = (DocumentImpl)parser.getDocument();

            Element elt1 = doc1.getDocumentElement();
            

            AllNodes allelements = new AllNodes();
            Node current;
            NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);

            if (ext.equals(".project")) {
               
                
                for (current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                    String linknode = current.getNodeName();
                    if (linknode.equals("link")) {

                        for (Node linkset = current.getFirstChild(); linkset != null; linkset = linkset.getNextSibling()) {
                            String name2 = linkset.getNodeName();
                            
                            switch (name2) {
                                case "name":
                                    String filename = linkset.getTextContent();
                                    String fileext = Functions.getExtension(filename);
                                    // A matching name is a .s file whose upper-cased name contains
                                    // the startup marker tested here. Only its parent folder is
                                    // checked against the toolchain list, and replaceFirst, which
                                    // reads startupgroup as a regular expression, changes the
                                    // first occurrence anywhere in the name.
                                    if (fileext.equals(".s")&&(Functions.toUpper(filename).contains("STARTUP_STM32"))) {
                                        Vector<String> toolchainslist = getToolChainsList();
                                        String allgroup = Functions.getParent(filename);
                                        String startupgroup = Functions.getFileName(allgroup);
                                        if (toolchainslist.contains(startupgroup)) {
                                            int loc = filename.indexOf(startupgroup);
                                            if (loc!=-1)
                                                filename = filename.replaceFirst(startupgroup, "TrueSTUDIO");
                                            String newval = filename;
                                            linkset.setTextContent(newval);                                              
                                        }
                                    }
                                    break;
                                case "location":
                                    String filelocation = linkset.getTextContent();
                                    fileext = Functions.getExtension(filelocation);
                                    if (fileext.equals(".s")&&(Functions.toUpper(filelocation).contains("STARTUP_STM32"))) {
                                                                              
                                        // result is overwritten for every matching location, so
                                        // the last one decides the return value.
                                        result = Functions.isStandardStartupFile(filelocation);
                                        String file=Functions.getFileName(filelocation);
                                        String tcdir=Functions.getFileName(Functions.getParent(filelocation));
                                        Vector<String> sdir = Families.stringToVector(startupdir);
                                        String f = null;
                                        // When the file's folder is listed in startupdir, a copy
                                        // next to that folder is used instead: first the fixed
                                        // toolchain folder under the grandparent, and if that file
                                        // does not exist on disk, the gcc folder, which is used
                                        // without a check. The existence test resolves relative
                                        // paths against the process's working directory. Otherwise
                                        // the location is kept.
                                        if (sdir.contains(tcdir)) {
                                            String parent = Functions.getParent(Functions.getParent(filelocation));
                                            f=parent+"/TrueSTUDIO/"+file; 
                                            if (!(new File(f).exists())) {
                                                f=parent+"/gcc/"+file;
                                            }
                                        } else
                                            f=filelocation;
                                        String newval = f;                              
                                        linkset.setTextContent(newval);  
                                   
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
            else 
                if (ext.equals(".cproject"))
                {
                
                    AllNodes allelements1 = new AllNodes();
                    
                    NodeIteratorImpl iterator1 = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements1, true);
                    for (current = iterator1.nextNode(); current != null; current = iterator1.nextNode()) {
                        String filenode = current.getNodeName();
                        if (filenode.equals("fileInfo")) {
                        
                            Element currelt = null;
                            if (current.getNodeType() ==  Node.ELEMENT_NODE) {
                                currelt = (Element)current;
                               
                            }
                            String resspath=currelt.getAttribute("resourcePath");
                            String fileext = Functions.getExtension(resspath);
                            // getAttribute returns an empty string for a missing resourcePath,
                            // which has no .s extension, so such fileInfo elements are skipped.
                            if (fileext.equals(".s")&&(Functions.toUpper(resspath).contains("STARTUP_STM32"))) {                           
                                Vector<String> toolchainslist = getToolChainsList();                      
                                String allgroup = Functions.getParent(resspath);
                                String startupgroup = Functions.getFileName(allgroup);
                                if (toolchainslist.contains(startupgroup)) {
                                    int loc = resspath.indexOf(startupgroup);
                                    // Here String.replace changes every occurrence of startupgroup
                                    // in the path, not only the first.
                                    if (loc!=-1)
                                        resspath = resspath.replace(startupgroup, "TrueSTUDIO");
                                                                                        
                                    String newval = resspath;
                                    // The attribute is removed and then set again with the new
                                    // path.
                                    currelt.removeAttribute("resourcePath");
                                    currelt.setAttribute("resourcePath",newval); 
                                }  
                            } 
                        }     
                    } 
                }
            
                
            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(projectFile);
            DOMBuilder builder = new DOMBuilder();
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, out);

        } catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return result;
    }

    @Override
    public void setCPU(Map<String, String> cpuValues, String file) {



    }

    /**
     * Edits the launch file named after the configuration, next to file, for the chosen debug
     * probe. SWD appends -d to the server parameter when it ends in 1 and sets swd_mode to true;
     * JTAG removes that -d and sets swd_mode to false. Any other probe, or none, leaves both
     * values unchanged. values and version are not read.
     */
    @Override
    public void setDebugOptions(Map<String, String> values, Map<String, String> debugProbes, String file, int version, String config) throws IOException {

        String path = Functions.getParent(file);
        // With Functions.getParent giving /p/proj and config Debug, this is
        // /p/proj/Debug.elf.launch.
        String launchfile = path+"/"+config+".elf.launch";

        OutputStream out = null;
        
        String debugprobe="";
        // The probe name is upper-cased, so swd or Swd select the SWD case; a missing map or entry
        // leads to the empty case.
        if ((debugProbes!=null) && (debugProbes.get(config)!=null))
            debugprobe = debugProbes.get(config).toUpperCase();
        try {
            
            DOMParser parser = createParser();
            InputStream in = new FileInputStream(launchfile);
            Reader reader = new InputStreamReader(in, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            try {
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
                throw new IOException(e);
            }

            DocumentImpl doc1 = (DocumentImpl)parser.getDocument();

            Element elt1 = doc1.getDocumentElement();

            AllNodes allelements = new AllNodes();
            Node current;
            NodeIteratorImpl iter = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
            boolean key1found = false;
            boolean key2found = false;
            current = iter.nextNode();
            while(current!=null) {
                String nodeName = current.getNodeName();
                if (nodeName.equals("stringAttribute") || nodeName.equals("booleanAttribute")) {
                    
                    Element currentElement = null;
                    if (current.getNodeType() == Node.ELEMENT_NODE) {
                        currentElement = (Element) current;
                    }
                    // The iterator shows only elements, so this skip never runs in practice; it
                    // keeps the walk moving if a non-element ever appears.
                    if (currentElement==null) {
                        current = iter.nextNode();
                        continue;
                    }
                    String key = currentElement.getAttribute("key");
                    switch (key) {
                        case "com.atollic.hardwaredebug.launch.serverParam":
                            switch (debugprobe) {
                                case "":
                                    break;

                                case "SWD":
                                    String val = currentElement.getAttribute("value");
                                    
                                    // For the value abc 1 the result is abc 1 -d. A value already
                                    // ending in -d does not end in 1, so running again does not
                                    // add the flag twice. An empty value makes charAt(-1) throw
                                    // StringIndexOutOfBoundsException, which the catches here do
                                    // not handle.
                                    char debugIndice = val.charAt(val.length() - 1);
                                    if (debugIndice=='1') {
                                        val = val.substring(0, val.length()-1).concat("1 -d");
                                        currentElement.setAttribute("value", val);
                                    }
                                    break;

                                case "JTAG":
                                    val = currentElement.getAttribute("value");
                                    // Removes every occurrence of 1 -d, so abc 1 -d becomes abc 1
                                    // again.
                                    val = val.replace("1 -d", "1");
                                    currentElement.setAttribute("value", val);
                                    break;
                            }
                            key1found = true;
                            break;

                        case "com.atollic.hardwaredebug.launch.swd_mode":
                            switch (debugprobe) {
                                case "":
                                    break;

                                case "SWD":
                                    currentElement.setAttribute("value", "true");
                                    break;

                                case "JTAG":
                                    currentElement.setAttribute("value", "false");
                                    break;
                            }
                            key2found = true;
                            break;
                    }
                    // The walk stops once both keys have been seen, so any later element with the
                    // same key is left as it is.
                    if (key1found && key2found)
                        break;
                }
                current = iter.nextNode();
            }   
                 
            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(launchfile);
            DOMBuilder builder = new DOMBuilder();
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, out);

        } catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    }

    @Override
    public void setCpuClock(Map<String, String> clocks, Map<String, String> clockSettings, String file) {


    }

    /**
     * Sets the project name in a .project file to the first given name; other file types are not
     * opened at all.
     */
    @Override
    public void setProjName(Vector<String> names, String projectFile) throws IOException {

        String ext = Functions.getExtension(projectFile);
        if (ext.equals(".project")) {

            OutputStream out = null;
            try {

                DOMParser parser = createParser();
                InputStream in = new FileInputStream(projectFile);
                Reader reader = new InputStreamReader(in, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                try {
                    parser.parse(is);
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                    throw new IOException(e);
                }

                DocumentImpl doc1 = (DocumentImpl)parser.getDocument();

                Element elt1 = doc1.getDocumentElement();

                AllNodes allelements = new AllNodes();
                Node current;
                NodeIteratorImpl iter = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
                
                
                for (current = iter.nextNode(); current != null; current = iter.nextNode()) {
                    String newName = names.elementAt(0);
                    String val = newName;
                    String nodeName = current.getNodeName();
                
                    // Only the first name element in document order is considered: it is changed
                    // when its parent is projectDescription, and the loop stops either way. names
                    // is read before this test, so an empty vector throws
                    // ArrayIndexOutOfBoundsException as soon as the root is visited.
                    if (nodeName.equals("name")) {
                        Node parent_node = current.getParentNode();
                        String parentName = parent_node.getNodeName();  
                        if (parentName.equals("projectDescription"))
                            current.setTextContent(val);
                        break; 
                    }
                }
              
                
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(projectFile);
                DOMBuilder builder = new DOMBuilder();
                Document jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);

            } catch (FileNotFoundException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    if (out != null) out.close();
                } catch (IOException ex) {
                    Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } 
    
    }

    /**
     * Removes from linkedResources the virtual folder links whose folder holds no linked file, as
     * judged by fileInGroup. The check runs against the tree while it is being edited, and the
     * emptied links are detached only after the walk over each linkedResources element.
     */
    @Override
    public void cleanGroupTargets(String projectFile) {

        OutputStream out = null;
        try {

            DOMParser parser = createParser();
            InputStream in = new FileInputStream(projectFile);
            Reader reader = new InputStreamReader(in, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            try {
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
                throw new IOException(e);
            }

            DocumentImpl doc1 = (DocumentImpl)parser.getDocument();

            Element elt1 = doc1.getDocumentElement();

            AllNodes allelements = new AllNodes();
            Node current;
           
            NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
            for (current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                String name = current.getNodeName();
                if (name.equals("linkedResources")) {

                    String dir = "";
                    Vector<Node> emptyLinks = new Vector();
                    for (Node linknode = current.getFirstChild(); linknode != null; linknode = linknode.getNextSibling()) {
                        String linkname = linknode.getNodeName();
                        if (linkname.equals("link")) {                 
                            for (Node namenode = linknode.getFirstChild(); namenode != null; namenode = namenode.getNextSibling()) {
                                String name2 = namenode.getNodeName();
                                if (name2.equals("name")) {
                                   
                                    // locationURI is searched among the siblings after name, so a
                                    // link whose locationURI comes before its name is not
                                    // examined.
                                    for (Node locnode = namenode.getNextSibling(); locnode != null; locnode = locnode.getNextSibling()) {
                                        String locuri = locnode.getNodeName();
                                        if (locuri.equals("locationURI")) {
                                            String dirloc=locnode.getTextContent();
                                            if (dirloc.equals("virtual:/virtual")) {
                                                dir = namenode.getTextContent();
                                                // A folder is kept while the name of any non-virtual
                                                // link lies in it or below it.
                                                if (!fileInGroup(doc1, dir)) {
                                                    // The name and locationURI children are removed
                                                    // first. A removed node has no siblings, so both
                                                    // inner loops end right after the removal. The
                                                    // link itself goes after the walk, which its
                                                    // removal would end.
                                                    linknode.removeChild(namenode);
                                                    linknode.removeChild(locnode);
                                                    emptyLinks.add(linknode);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Emptied links are detached here, after the sibling walk, because removing
                    // one during the walk would end the loop at that link.
                    for (Node link : emptyLinks)
                        current.removeChild(link);
                }
            }
            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(projectFile);
            DOMBuilder builder = new DOMBuilder();
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, out);

        } catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE,null, ex);
            }
        }
    }

    /**
     * True when some link with a non-virtual location child has a name whose Functions.getParent
     * is group or one of its subfolders.
     */
    public boolean fileInGroup(DocumentImpl doc,String group) throws IOException {
        boolean res = false;
        Element elt = doc.getDocumentElement();


        AllNodes allelements = new AllNodes();
        Node current;
        
        NodeIteratorImpl iterator = (NodeIteratorImpl) doc.createNodeIterator(elt, NodeFilter.SHOW_ELEMENT, allelements, true);

        for (current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
            String name = current.getNodeName();
            if (name.equals("linkedResources")) {

                for (Node linknode = current.getFirstChild(); linknode != null; linknode = linknode.getNextSibling()) {
                    String linkname = linknode.getNodeName();
                    if (linkname.equals("link")) {
                       
                        for (Node namenode = linknode.getFirstChild(); namenode != null; namenode = namenode.getNextSibling()) {
                            String name2 = namenode.getNodeName();
                            if (name2.equals("name")) {
                                for (Node locnode = namenode.getNextSibling(); locnode != null; locnode = locnode.getNextSibling()) {
                                    String locuri = locnode.getNodeName();
                                    // Only location children count here, so folder links, which
                                    // carry locationURI, never make a group look filled.
                                    if (locuri.equals("location")) {
                                        String dirloc=locnode.getTextContent();
                                        if (!dirloc.equals("virtual:/virtual")) {
                                            String filepath=namenode.getTextContent();
                                            String currgroup = Functions.getParent(filepath);
                                            // The / added to group prevents partial matches: with
                                            // the group Drivers, a parent Drivers/HAL matches but
                                            // DriversOld does not.
                                            if (currgroup.equals(group) || currgroup.startsWith(group + "/")) {
                                                res = true;
                                                break;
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
        return res;
    }

    @Override
    public void setOutPut(Vector<String> configs, String file) {


    }

    /**
     * Sets the Linker script option of every C Linker and C++ Linker tool to a path built from the
     * static Families.mcu that setDeviceType last stored. The device argument is not read.
     */
    @Override
    public void setLinkerPath(String device, String projectFile) {

        OutputStream out = null;
        try {

            // With Families.mcu set to DEV and separator /, the value is ../DEV_FLASH.ld. If
            // setDeviceType has not run, Families.mcu holds whatever it held before, and a null is
            // turned into the text null by string concatenation.
            String linkerfile = ".."+Functions.getSeparator()+Families.mcu+"_FLASH.ld";

            DOMParser parser = createParser();
            InputStream in = new FileInputStream(projectFile);
            Reader reader = new InputStreamReader(in, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            try {
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
                throw new IOException(e);
            }

            DocumentImpl doc1 = (DocumentImpl)parser.getDocument();

            Element elt1 = doc1.getDocumentElement();

            AllNodes allelements = new AllNodes();
            Node current;
            
            NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
            for (current = iterator.nextNode(); current != null; current = iterator.nextNode()) {

                String nodeName = current.getNodeName();
            
                if (nodeName.equals("configuration")) { 
                    for (Node folderChild = current.getFirstChild(); folderChild.getNextSibling() != null; folderChild = folderChild.getNextSibling()) {
                        String childName = folderChild.getNodeName();
                        if (childName.equals("folderInfo")) {
                            for (Node toolChainChild = folderChild.getFirstChild(); toolChainChild.getNextSibling() != null; toolChainChild = toolChainChild.getNextSibling()) {
                                String folderChildName = toolChainChild.getNodeName();
                                if (folderChildName.equals("toolChain")) { 
                                    for (Node toolChild = toolChainChild.getFirstChild(); toolChild.getNextSibling() != null; toolChild = toolChild.getNextSibling()) {
                                        // Find the C and C++ linkers
                                        Element currentElement = null;
                                        if(toolChild.getNodeType() == Node.ELEMENT_NODE) {
                                            currentElement = (Element)toolChild;
                                        }
                                        String nameAttr ="name";
                                        if (currentElement!=null) {
                                            String toolName = currentElement.getAttribute(nameAttr);
                                            if (toolName.equals("C++ Linker") || toolName.equals("C Linker")) {
                                                Node toolOption = toolChild.getFirstChild();
                                                if (toolOption!=null) {
                                                    while(toolOption.getNextSibling() != null) {
                                                        Element currentElement1 = null;
                                                        if(toolOption.getNodeType() == Node.ELEMENT_NODE) {
                                                            currentElement1 = (Element)toolOption;
                                                        }
                                                        String nameAttr1 ="name";
                                                        if (currentElement1!=null) {
                                                            String nameValue = currentElement1.getAttribute(nameAttr1);

                                                            if (nameValue.equals("Linker script")) {
                                                                String valueAttr = "value";
                                                                String idlinker=linkerfile;
                                                                currentElement1.setAttribute(valueAttr, idlinker);
                                                                
                                                                // Only the first Linker script option of each tool
                                                                // is set.
                                                                break;
                                                            }
                                                        }
                                                        toolOption = toolOption.getNextSibling();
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
                
                
            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(projectFile);
            DOMBuilder builder = new DOMBuilder();
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, out);

        }
        catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
        finally
        {
            try
            {
                if (out != null) out.close();
            }
            catch (IOException ex)
            {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * In a .project, retargets links to files named port.c (in any case) to a GCC port folder: the
     * nearest enclosing folder whose name is in the portdir list is renamed to GCC in the location
     * text. Other files are written back unchanged.
     */
    @Override
    public boolean setRTOSFiles(String projectFile) {

        boolean result = false;
        OutputStream out = null;
        
        try {
            String ext = Functions.getExtension(projectFile);

            DOMParser parser = createParser();
            InputStream in = new FileInputStream(projectFile);
            Reader reader = new InputStreamReader(in, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            try {
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
                throw new IOException(e);
            }

            DocumentImpl doc1 = (DocumentImpl)parser.getDocument();

            Element elt1 = doc1.getDocumentElement();
        
            AllNodes allelements = new AllNodes();
            Node current;
            NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
            
            if (ext.equals(".project")) {              
                
                for (current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                    String linknode = current.getNodeName();
                    if (linknode.equals("link")) {

                        for (Node linkset = current.getFirstChild(); linkset != null; linkset = linkset.getNextSibling()) {
                            String name2 = linkset.getNodeName();
                            
                            if (name2.equals("location")) {
                                String filename = linkset.getTextContent();
                                
                                // Only the last name of the location is compared, upper-cased, so
                                // PORT.C, port.c and Port.c all match.
                                if (Functions.toUpper(Functions.getFileName(filename)).equals("PORT.C")) {
                                    Vector<String> pdir = Families.stringToVector(getPortdir());
                                    String f;
                                    boolean foundTCdir = false;
                                    String parentDir = Functions.getParent(filename);
                                    String parentDirName = "";
                                    // The walk climbs through Functions.getParent until it finds a
                                    // folder name in the list or getParent returns null; both
                                    // sides of & are evaluated, which is harmless here because
                                    // neither has side effects.
                                    while(!foundTCdir & parentDir != null) {

                                        parentDirName = Functions.getFileName(parentDir);
                                        
                                        if(pdir.contains(parentDirName)) {
                                            foundTCdir = true;
                                        } else {
                                            parentDir = Functions.getParent(parentDir);
                                        }
                                    }
                                    if(foundTCdir) {
                                        // String.replace swaps every occurrence of the folder name
                                        // in the whole location, so a/TC/ARM_CM4F/port.c with TC
                                        // listed becomes a/GCC/ARM_CM4F/port.c.
                                        f = filename.replace(parentDirName, "GCC");
                                    } else {
                                        f=filename;
                                    }
                                    linkset.setTextContent(f);
                                    
                                }
                            }
                        }
                    }
                }
            }
              
                
            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(projectFile);
            DOMBuilder builder = new DOMBuilder();
            Document jdomDoc = builder.build(doc1);          
            outputter.output(jdomDoc, out);

        } catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        return result;
    }

    /**
     * For each configuration's CMSIS startup file, copies the template under repository/<parent of
     * file>/Source/Templates, taken from the fixed toolchain folder or, when that file does not
     * exist, from the gcc folder, to repository/<name>, replacing any file already there. Errors
     * are printed to standard error and the next file is tried.
     */
    @Override
    public void copyStarupFromCmsis(Map<String, String>  files, String repository) throws IOException {
        String dest = repository;

        for (String configName : files.keySet()) {
            String file = files.get(configName);
            String filename = Functions.getFileName(file);
            String startupfile = dest + Functions.getSeparator() + Functions.getParent(file)+ Functions.getSeparator() + "Source"+ Functions.getSeparator() +"Templates"+ Functions.getSeparator() +"TrueSTUDIO"+ Functions.getSeparator() + filename;
            String localstartup = dest + Functions.getSeparator() + filename;
            if (!(new File(startupfile).exists()))
                startupfile = dest + Functions.getSeparator() + Functions.getParent(file)+ Functions.getSeparator() + "Source"+ Functions.getSeparator() +"Templates"+ Functions.getSeparator() +"gcc"+ Functions.getSeparator() + filename;
            
            try {
                // The template is opened before the old copy is deleted, so a missing template
                // fails here and leaves any existing local copy in place.
                FileInputStream in = new FileInputStream(new File(startupfile));
                File localstup = new File(localstartup);
                localstup.delete();
                FileOutputStream out = new FileOutputStream(localstup);
                int count;
                // Copies one byte per read call, with no buffering, until read returns -1 at end
                // of file.
                while ((count = in.read()) != -1) {
                    out.write(count);
                }
                in.close();
                out.close();
            } catch (FileNotFoundException e) {
                System.err.println("FileStreamsReadnWrite: " + e);
            } catch (IOException e) {
                System.err.println("FileStreamsReadnWrite: " + e);
            }

        }

    }

    /**
     * Adds library files to the libs and libPaths options of every C Linker tool in the .cproject
     * at cprojfile. A library is used only if its entry, keyed by group name plus _ plus the Debug
     * artifact name, is marked Notexcluded. Each library gets a colon-prefixed file name in libs
     * and its folder an entry in libPaths.
     */
    private void includeLib(Map<String, Vector<Vector<String>>>libFiles, Vector<String> configs, String cprojfile) {

        OutputStream out = null;
        try {

            Vector<String> libs = new Vector<String>();
            // inlibs is declared outside the configuration loop, so libraries collected for one
            // configuration are still present when the next configuration is processed.
            Vector<String> inlibs = new Vector<String>();
            for (Entry<String, Vector<Vector<String>>> it : libFiles.entrySet()) {
                if (!Functions.isGroup(libs, Functions.getGroupName(it.getKey(), configs)))
                    libs.add(Functions.getGroupName(it.getKey(), configs));
            }             
                 
            DOMParser parser = createParser();
            InputStream in = new FileInputStream(cprojfile);
            Reader reader = new InputStreamReader(in, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            try {
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
                throw new IOException(e);
            }

            DocumentImpl doc1 = (DocumentImpl)parser.getDocument();

            Element elt1 = doc1.getDocumentElement();

            AllNodes allelements = new AllNodes();
            Node current;
               
            NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT,allelements, true);
            for (current = iterator.nextNode(); current != null; current = iterator.nextNode()) {
                int k = 0;
                String nodeName = current.getNodeName();
            
                if (nodeName.equals("configuration")) {
                    Element element= null;
                    if (current.getNodeType() == Node.ELEMENT_NODE) {
                        element = (Element) current;
                    }
                    String nameAttr ="name";
                    String artifactAttr="artifactName";
                    String configName = element.getAttribute(nameAttr);
                    String conf = null;
                    // conf is null for configurations not named Debug, which makes the lookup key
                    // below end in _null.
                    if ((element.hasAttribute(artifactAttr)) && (configName.equals("Debug"))) {
                        conf = element.getAttribute(artifactAttr);
                        
                    } 
                    for (Node folderChild = current.getFirstChild(); folderChild.getNextSibling() != null; folderChild = folderChild.getNextSibling()) {
                        String childName = folderChild.getNodeName();
                        if (childName.equals("folderInfo")) {
                            for (Node toolChainChild = folderChild.getFirstChild(); toolChainChild.getNextSibling() != null; toolChainChild = toolChainChild.getNextSibling()) {
                                String folderChildName = toolChainChild.getNodeName();
                                if (folderChildName.equals("toolChain")) { 
                                    for (Node toolChild = toolChainChild.getFirstChild(); toolChild.getNextSibling() != null; toolChild = toolChild.getNextSibling()) {
                                        // Find the C linker
                                        Element currentElement = null;
                                        if(toolChild.getNodeType() == Node.ELEMENT_NODE) {
                                            currentElement = (Element)toolChild;
                                        }
                                        String nameAttr1 ="name";
                                        if (currentElement!=null) {
                                            String toolName = currentElement.getAttribute(nameAttr1);
                                            if (toolName.equals("C Linker")) {
                                                Node toolOption = toolChild.getFirstChild();
                                                if (toolOption!=null)
                                                {
                                                    while(toolOption!=null) {
                                                        Element currentElement1 = null;
                                                        if(toolOption.getNodeType() == Node.ELEMENT_NODE) {
                                                            currentElement1 = (Element)toolOption;
                                                        }
                                                                
                                                        String valueTypeAttr = "valueType";
                                                        if (currentElement1!=null) {
                                                            String valueType = currentElement1.getAttribute(valueTypeAttr);
                                                            if (valueType.equals("libs")) {
                                                                NodeList childNodes = toolOption.getChildNodes();
                                                                int nodeCount = childNodes.getLength();
                                                                int nbinc=0;
                                                                for(int ix=0;ix<nodeCount;ix++){
                                                                    Node currentNode = childNodes.item(ix);
                                                                    String listopt = currentNode.getNodeName();
                                                                    if (listopt.equals("listOptionValue"))
                                                                        nbinc++;
                                                                }
                                                                int size = libs.size();
                                                                        
                                                                // Libraries are checked only when there are fewer
                                                                // slots than libraries, and then only the first
                                                                // size-nbinc of them: with 3 libraries and 1 slot,
                                                                // libraries 0 and 1 are looked at.
                                                                if (nbinc<size) {
                                                                    for (int i = 0; i < size-nbinc; i++) {   
                                                                        String pp = libs.elementAt(i) + "_" + conf;
                                                                        if (libFiles.get(pp).elementAt(0).elementAt(0).equals("Notexcluded")) {
                                                                            inlibs.add(libs.elementAt(i));
                                                                            Element optionValue = doc1.createElement("listOptionValue");
                                                       
                                                                            optionValue.setAttribute("builtIn", "false");
                                                                                       
                                                                            optionValue.setAttribute("value", "");
                                                                                       
                                                                            toolOption.appendChild(optionValue);
                                                                        }
                                                                    }
                                                                }
                                                   
                                                        
                                                                Node optionChild = toolOption.getFirstChild();
                                                                // Slots are filled from the first element child on,
                                                                // in inlibs order, and k advances only on elements.
                                                                while(optionChild!=null && k < inlibs.size()) {
                                                            
                                                                    Element currentElt = null;
                                                                    if(optionChild.getNodeType() == Node.ELEMENT_NODE) {
                                                                        currentElt = (Element)optionChild;
                                                                    }
                                                            
                                                                    int index = inlibs.elementAt(k).lastIndexOf("/");
                                                                    String grp1 = null;
                                                                    if (index!=-1) {
                                                                        grp1 = inlibs.elementAt(k).substring(index);
                                                                    }
                                                                    // grp1 is the text after the last /; a name without
                                                                    // a / leaves grp1 null, and this substring call then
                                                                    // throws NullPointerException.
                                                                    grp1=grp1.substring(1);
                                                            
                                                                    String libEntry = ":"+Functions.getFileName((grp1));
                                                                    Vector<String> libext = Families.stringToVector(libprefix);
                                                                    String buf=libEntry;
                                                                    String tail = null;
                                                                    if (buf.contains("_")) {
                                                                        tail=buf.substring(buf.lastIndexOf("_"));
                                                                    }
                                                                    String libpr = tail;
                                                            
                                                            
                                                                    // The value is a colon plus the file name. When the
                                                                    // part from the last _ onward is listed in
                                                                    // libprefix, it is replaced by _GCC.a: with _ABC.a
                                                                    // listed, :mylib_ABC.a becomes :mylib_GCC.a.
                                                                    if (libext.contains(libpr)) {
                                                                        int pos = libEntry.indexOf(libpr);
                                                                        if (pos !=-1) {
                                                                            libEntry = libEntry.replace(libpr, "_GCC.a");
                                                                        }
                                                                    }
                                                                    String libValue = libEntry;
                                                                    String valueAttr = "value";
                                                                    if (!libEntry.equals("")){
                                                                        if (currentElt != null)
                                                                            currentElt.setAttribute(valueAttr, libValue);
                                                                    }
                                                                    if (currentElt != null) k++;
                                                                    optionChild = optionChild.getNextSibling();
                                                                }  
                                                            }
                                                            if (valueType.equals("libPaths")) {
                                                                // k is reset only when libraries were found, because
                                                                // the libs option above has moved it past them.
                                                                if (!inlibs.isEmpty())
                                                                    k=0;
                                                                NodeList childNodes = toolOption.getChildNodes();
                                                                int nodeCount = childNodes.getLength();
                                                                int nbinc=0;
                                                                for(int ix=0;ix<nodeCount;ix++){
                                                                    Node currentNode = childNodes.item(ix);
                                                                    String listopt = currentNode.getNodeName();
                                                                    if (listopt.equals("listOptionValue"))
                                                                        nbinc++;
                                                                }
                                                                Vector<String> libpaths = new Vector();
                                                                for (int inlibIndex=0; inlibIndex<inlibs.size();inlibIndex++) {
                                                                    int idx = inlibs.elementAt(inlibIndex).lastIndexOf("/");
                                                                    String grp1 = null;
                                                                    if (idx!=-1) {
                                                                        grp1= inlibs.elementAt(inlibIndex).substring(idx);
                                                                    }
                                                                    grp1=grp1.substring(1);
                                                                    String path = Functions.getParent(grp1);
                                                                    // Each distinct parent folder of the collected
                                                                    // libraries is listed once, in the order first seen.
                                                                    if (!libpaths.contains(path))
                                                                        libpaths.add(path);
                                                                }
                                                                int size = libpaths.size();
                                                                if (nbinc<size)
                                                                    for (int i = 0; i < size-nbinc; i++) {
                                                                        Element optionValue = doc1.createElement("listOptionValue");
                                                       
                                                                        optionValue.setAttribute("builtIn", "false");
                                                                                       
                                                                        optionValue.setAttribute("value", "");
                                                                                       
                                                                        toolOption.appendChild(optionValue);
                                                                    }
                                                                Node optionChild = toolOption.getFirstChild();
                                                                while(optionChild!=null && k < libpaths.size()) {
                                                            
                                                                    Element currentElt = null;
                                                                    if(optionChild.getNodeType() == Node.ELEMENT_NODE) {
                                                                        currentElt = (Element)optionChild;
                                                                    }
                                                                    String libPath = "";
                                                                    String strgrp = libpaths.elementAt(k);
                                                                    // Same rule as for include paths: outside settings
                                                                    // mode, a path containing .. gets ../../ in front
                                                                    // unless withSourceEntries is set, so ../lib becomes
                                                                    // ../../../lib.
                                                                    if ((fromsettings==false) &&(strgrp.contains(".")) && (strgrp.contains(".."))) 
                                                                        if (!withSourceEntries)
                                                                            libPath = ".."+Functions.getSeparator()+".."+Functions.getSeparator() + strgrp;
                                                                        else
                                                                            libPath = strgrp;
                                                                    else 
                                                                        libPath = strgrp;
                                                                    String val = libPath;
                                                                    String valueAttr = "value";
                                                                    if (!libPath.equals("")){
                                                                        if (currentElt != null) 
                                                                            currentElt.setAttribute(valueAttr, val);
                                                                    }
                                                                    if (currentElt != null) k++;
                                                                    optionChild = optionChild.getNextSibling();
                                                                }
                                                       
                                                            } 
                                                        }
                                            
                                                        toolOption = toolOption.getNextSibling();
                               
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

            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(cprojfile);
            DOMBuilder builder = new DOMBuilder();
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, out);

        } catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Removes link elements whose non-virtual location is in filestoremove. Each location is first
     * mapped through Functions.getTSFileLoc, stripped of spaces and newlines, and has its
     * backslashes turned into the platform separator. cleanGroupTargets then drops the virtual
     * folders left without files. An empty list returns at once without opening the file.
     */
    @Override
    public void removeFiles(Vector<String> filestoremove, String projectFile) {

        if (!filestoremove.isEmpty()) {
        
            OutputStream out = null;
            try {

                DOMParser parser = createParser();
                InputStream in = new FileInputStream(projectFile);
                Reader reader = new InputStreamReader(in, "UTF-8");
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                try {
                    parser.parse(is);
                } catch (SAXException | IOException e) {
                    e.printStackTrace();
                    throw new IOException(e);
                }

                DocumentImpl doc1 = (DocumentImpl)parser.getDocument();

                Element elt1 = doc1.getDocumentElement();

                AllNodes allelements = new AllNodes();
                Node current;
                  
                NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
                for (current = iterator.nextNode(); current != null; current = iterator.nextNode()) {

                    String name = current.getNodeName();
                    if (name.equals("linkedResources")) {
                      
                        Vector<Node> linknodes = new Vector();
                            
                        for (Node linknode = current.getFirstChild(); linknode != null; linknode = linknode.getNextSibling()) {
                            String linkname = linknode.getNodeName();
                            if (linkname.equals("link")) {  
                                for (Node namenode = linknode.getFirstChild(); namenode != null; namenode = namenode.getNextSibling()) {
                                    String name2 = namenode.getNodeName();
                                    if (name2.equals("name")) {       
                                        for (Node locnode = namenode.getNextSibling(); locnode != null; locnode = locnode.getNextSibling()) {
                                            String locuri = locnode.getNodeName();
                                            if (locuri.equals("location")) {
                                                String dirloc = locnode.getTextContent();
                                                if (!dirloc.equals("virtual:/virtual")) {
                                                    String fi = Functions.getTSFileLoc(dirloc);
                                                    // All spaces are removed, including those inside
                                                    // folder names, so the entries in filestoremove must
                                                    // also be given without spaces to match.
                                                    fi=fi.replaceAll(" ", "");
                                                    fi=fi.replaceAll("\n", "");
                                                    String file2 = Functions.changeFileStructure(fi, '\\', Functions.getSeparator().charAt(0));
                                                    if (filestoremove.contains(file2)) {
                                                        linknodes.add(linknode);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Links are removed after the walk, because detaching one during the
                        // sibling loop would end that loop at the removed link.
                        if (!linknodes.isEmpty()) {
                            for (int i = 0; i < linknodes.size(); i++) {
                                linknodes.elementAt(i).getParentNode().removeChild(linknodes.elementAt(i));
                            }
                        }
                       
                    }
                }
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(projectFile);
                DOMBuilder builder = new DOMBuilder();
                Document jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);
                
                // Runs after this method's write, so cleanGroupTargets, which parses the file
                // again from disk, sees the links already removed.
                cleanGroupTargets(projectFile);
                    
            } catch (FileNotFoundException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    if (out != null) out.close();
                } catch (IOException ex) {
                    Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
      
        }
    
    } 

    /**
     * Blanks the include paths, in the includePath option of every C and C++ Compiler, that match
     * an entry of cinctoremove once both sides have been stripped of spaces and newlines. Matching
     * slots get an empty value rather than being removed, and the file is written back.
     */
    @Override
    public void removeCincludes(Vector<String> cinctoremove,String projectFile) {

        Vector<String> cinctoremove_transformed = new Vector<String>();
        for (String c_inc_to_remove:cinctoremove) {
            c_inc_to_remove=c_inc_to_remove.replaceAll(" ", "");
            c_inc_to_remove=c_inc_to_remove.replaceAll("\n", "");
            cinctoremove_transformed.add(c_inc_to_remove);
        }
               
                
        OutputStream out = null;
        try {

            String inc = "";
            Map<String, Vector<String>> includesByConf = new HashMap<String, Vector<String>>();
            DOMParser parser = createParser();
            InputStream in = new FileInputStream(projectFile);
            Reader reader = new InputStreamReader(in, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            try {
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
                throw new IOException(e);
            }
            
            DocumentImpl doc1 = (DocumentImpl)parser.getDocument();
            
            Element elt1 = doc1.getDocumentElement();

            AllNodes allelements = new AllNodes();
            Node current;
            
            NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);

            for (current = iterator.nextNode(); current != null; current = iterator.nextNode()) {

                Vector<String> lst = new Vector();
                
                String nodeName = current.getNodeName();
                    
                if (nodeName.equals("configuration")) {
                    for (Node folderChild = current.getFirstChild(); folderChild.getNextSibling() != null; folderChild = folderChild.getNextSibling()) {
                        String childName = folderChild.getNodeName();
                        if (childName.equals("folderInfo")) {
                            for (Node toolChainChild = folderChild.getFirstChild(); toolChainChild.getNextSibling() != null; toolChainChild = toolChainChild.getNextSibling()) {
                                String folderChildName = toolChainChild.getNodeName();
                                if (folderChildName.equals("toolChain")) { 
                                    for (Node toolChild = toolChainChild.getFirstChild(); toolChild.getNextSibling() != null; toolChild = toolChild.getNextSibling()) {
                                        // Find all C CC and CXX
                                        Element currentElement = null;
                                        if(toolChild.getNodeType() == Node.ELEMENT_NODE) {
                                            currentElement = (Element)toolChild;
                                        }
                                        String nameAttr ="name";
                                        if (currentElement!=null) {
                                            String toolName = currentElement.getAttribute(nameAttr);
                                            if (toolName.equals("C++ Compiler") || toolName.equals("C Compiler")) {
                                                Node toolOption = toolChild.getFirstChild();
                                                if (toolOption!=null) {
                                                    while(toolOption!=null) {
                                                        Element currentElement1 = null;
                                                        if(toolOption.getNodeType() == Node.ELEMENT_NODE) {
                                                            currentElement1 = (Element)toolOption;
                                                        }
                                                        String valueTypeAttr = "valueType";
                                                        if (currentElement1!=null) {
                                                            String valueType = currentElement1.getAttribute(valueTypeAttr);
                                                            if (valueType.equals("includePath")) {
                                                                Node includeNode= toolOption.getFirstChild();                                                     
                                                                if (includeNode!=null) {
                                                                    do {
                                                                        Element currentElt = null;
                                                                        if(includeNode.getNodeType() == Node.ELEMENT_NODE) {
                                                                            currentElt = (Element)includeNode;
                                                                        }
                                                                        String val = "value";
                                                                        if (currentElt != null) {
                                                                            String inc2 = currentElt.getAttribute(val);
                                                                            String inc1 = inc2.replaceAll(" ","");
                                                                            inc1 = inc1.replaceAll("\n","");
                                                                            inc = Functions.changeFileStructure(inc1,'\\',Functions.getSeparator().charAt(0));
                                                                            if (inc.contains(".." + Functions.getSeparator() + ".." + Functions.getSeparator())) {
                                                                                // A path containing ../../ with the platform
                                                                                // separator loses its first six characters, which
                                                                                // undoes the prefix setCIncludes adds: ../../Inc is
                                                                                // compared as Inc. The cut assumes the prefix is at
                                                                                // the start of the path and the separator is one
                                                                                // character long.
                                                                                inc = inc.substring(6, inc.length());
                                                                            }
                                                                            
                                                                            // Both sides were stripped the same way, so Drivers
                                                                            // /Inc in the list matches Drivers/Inc in the file.
                                                                            if (cinctoremove_transformed.contains(inc))
                                                                                currentElt.setAttribute(val, "");
                                                                        } 
                                                                        includeNode= includeNode.getNextSibling();
                                                                    } while (includeNode!=null);
                                                                }
                                                                // Only the first includePath option of each tool is
                                                                // cleaned.
                                                                break;
                                                            }
                                                        }
                                                        toolOption = toolOption.getNextSibling();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }                 
                    }
                    
                    String artifactAttr = "artifactName";
                    Element element = null;
                    if (current.getNodeType() == Node.ELEMENT_NODE) {
                        element = (Element)current;
                    }
                    String conf = element.getAttribute(artifactAttr);
 
                    includesByConf.put(conf, lst);
                }
            }
            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(projectFile);
            DOMBuilder builder = new DOMBuilder();
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, out);

        } catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }


    @Override
    public void setTchainTemplate(String file) {

    }

    /**
     * Sets the Floating point and FPU options of the Assembler, both compilers and both linkers in
     * every configuration, based on the device in each map entry. When Families.FPU_exists gives
     * 1, hard float is chosen with the FPU name from devicedb, or a default based on the core.
     * Otherwise soft float is chosen with None.
     */
    @Override
    public void setFPU(Map<String, String> values, String projectFile, int version) {
        OutputStream out = null;
        // These start as Cortex-M4 defaults with no FPU and are overwritten only when a family is
        // found, so an entry whose device has no family reuses the values of the previous entry.
        String cpucore = "ARM Cortex-M4";
        int fpu_exist=0;
        String fpu_option=null;

        try {
            DOMParser parser = createParser();
            InputStream in = new FileInputStream(projectFile);
            Reader reader = new InputStreamReader(in, "UTF-8");
            InputSource is = new InputSource(reader);
            is.setEncoding("UTF-8");
            try {
                parser.parse(is);
            } catch (SAXException | IOException e) {
                e.printStackTrace();
                throw new IOException(e);
            }

            DocumentImpl doc1 = (DocumentImpl)parser.getDocument();
          
            Element elt1 = doc1.getDocumentElement();

            // The keys are not read; each entry's device rewrites all configurations, so the last
            // entry iterated decides the final values.
            for (Entry<String, String> it : values.entrySet()) {
            
                String family = Families.getTrueSTUDIOFamily(it.getValue(),devicedb);
                if (family!=null) {
                    fpu_exist = Families.FPU_exists(family,devicedb);
                    cpucore = Families.getCPUFamiy(it.getValue(),devicedb);
                    fpu_option=Families.getFPU(it.getValue(),devicedb);
                }
                
                String fpucore = null;
                String fpu;
                // With an FPU but no FPU name in devicedb, fpv4-sp-d16 is used, or fpv5-sp-d16
                // when the core is Cortex-M7. A Cortex-M7 device therefore gets an FPU value
                // ending in .fpv5-sp-d16, together with the hard Floating point value.
                if (fpu_exist==1) {
                    if (fpu_option == null) {
                        fpu_option="fpv4-sp-d16";
                        if (cpucore.equals("Cortex-M7"))
                            fpu_option="fpv5-sp-d16";
                    }
                    fpu = "com.atollic.truestudio.common_options.target.fpu.hard";
                } else {
                    // Without an FPU, the FPU value ends in .None and the Floating point value is
                    // soft.
                    fpu_option="None";
                    fpu = "com.atollic.truestudio.common_options.target.fpu.soft";
                }
                fpucore = "com.atollic.truestudio.common_options.target.fpucore."+fpu_option;
                AllNodes allelements = new AllNodes();
                Node current;
                NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
                for (current = iterator.nextNode(); current != null; current = iterator.nextNode()) {

                    String nodeName = current.getNodeName();
                
                    if (nodeName.equals("configuration")) { 
                        for (Node folderChild = current.getFirstChild(); folderChild.getNextSibling() != null; folderChild = folderChild.getNextSibling()) {
                            String childName = folderChild.getNodeName();
                            if (childName.equals("folderInfo")) {
                                for (Node toolChainChild = folderChild.getFirstChild(); toolChainChild.getNextSibling() != null; toolChainChild = toolChainChild.getNextSibling()) {
                                    String folderChildName = toolChainChild.getNodeName();
                                    if (folderChildName.equals("toolChain")) { 
                                        for (Node toolChild = toolChainChild.getFirstChild(); toolChild.getNextSibling() != null; toolChild = toolChild.getNextSibling()) {
                                            // Find the assembler, compilers and linkers
                                            Element currentElement = null;
                                            if(toolChild.getNodeType() == Node.ELEMENT_NODE) {
                                                currentElement = (Element)toolChild;
                                            }
                                            String nameAttr ="name";
                                            if (currentElement!=null) {
                                                String toolName = currentElement.getAttribute(nameAttr);
                                                if (toolName.equals("Assembler") || toolName.equals("C++ Compiler") || toolName.equals("C Compiler") || toolName.equals("C Linker") || toolName.equals("C++ Linker")) {
                                                    // Every option named Floating point or FPU in the
                                                    // matched tools is set, not only the first one
                                                    // found.
                                                    for (Node toolOption = toolChild.getFirstChild(); toolOption.getNextSibling() != null; toolOption = toolOption.getNextSibling()) {
                                                        if(toolOption.getNodeType() == Node.ELEMENT_NODE) {
                                                            Element currentElement1 = (Element)toolOption;
                                                            String optionName=currentElement1.getAttribute("name");
                                                            switch (optionName) {
                                                                case "Floating point":
                                                                    currentElement1.setAttribute("value", fpu);
                                                                    break;
                                                                case "FPU":
                                                                    currentElement1.setAttribute("value", fpucore);
                                                                    break;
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
                }
            }

            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(projectFile);
            DOMBuilder builder = new DOMBuilder();
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, out);

        } catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (XPathExpressionException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    }

    @Override
    public void setLinkerPath(Map<String, String> value, String file, Vector<String> icffiles) throws IOException {

    }

    @Override
    public void setUseCmsis(String file, Map<String, String> cmsismapvals) { 

    }
}
