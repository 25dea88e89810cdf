/*
 * Rewrites Ride7 project XML in place, either a .rapp application file or a .rprj project file.
 * Each editing method parses the file with the Xerces DOM parser and walks its elements with a
 * fresh NodeIterator for each pass. It matches nodes by element name and Header attribute, changes
 * attributes or adds, renames and removes nodes, then converts the tree to JDOM and writes it over
 * the same path. In update mode (the inherited update flag), the placeholder Group, NodeC and
 * Config nodes come from the template given to setTchainTemplate, and findGroup and fileInGroup
 * keep existing groups and files from being added twice. setFiles only adds a file to a Group
 * already in the tree, so the groups must be created first.
 */
package generators;

import Util.AllNodes;
import Util.Functions;

import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xerces.internal.dom.NodeIteratorImpl;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPathExpressionException;

import optimizations.Optimizations;

import org.jdom.Document;
import org.jdom.input.DOMBuilder;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.bootstrap.DOMImplementationRegistry;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSSerializer;
import org.w3c.dom.traversal.NodeFilter;
import org.xml.sax.SAXException;

import selneRen.Families;

/**
 * Ride7 project settings generators
 */
public class RideGenerator extends Generator {

    // The .rapp template, see setTchainTemplate.
    private String rapp_;
     
    
    /**
     * For each devs entry, keyed by configuration name, finds the project-wide Config (a Config
     * inside Options inside ApplicationBuild) whose Header equals the key, then its Set child with
     * Header Target. It writes Families.getRideFamily(device, devicedb) into the Value of that
     * set's Processor element. Every entry rescans the whole tree. An entry with no matching
     * Config changes nothing, but the file is still rewritten.
     */
    @Override
    public void setDeviceType(Map<String, String> devs, String file) {
        
        LSSerializer serializer = null;
       
        try {
            
            // Created before parsing and used only at the end, to write the edited tree with
            // JDOM's default format.
            XMLOutputter outputter = new XMLOutputter();
            // parse(file) takes the path as a system identifier, and getDocument then hands back
            // the resulting tree.
            DOMParser parser = new DOMParser();
            try {
                // Both features switch off loading of external general and parameter entities, so
                // parsing the project file reads no other file or URL through entity references.
                // A parse error is printed and logged, and the file is left as it was.
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.parse(file);
            } catch (SAXException ex) {
                ex.printStackTrace();
                throw new IOException(ex);
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
            // The cast to the Xerces DocumentImpl gives access to createNodeIterator, which every
            // scan below uses.
            DocumentImpl doc1 = (DocumentImpl) parser.getDocument();
            Node elt1 = doc1.getDocumentElement();      
            // Looks up a DOM Load and Save implementation. Each failure here is only printed and
            // the edit goes on, since the write at the end goes through JDOM's XMLOutputter.
            try {
                DOMImplementation domImple = DOMImplementationRegistry.newInstance().getDOMImplementation("core");
                serializer = ((DOMImplementationLS) domImple).createLSSerializer();

                LSOutput output = ((DOMImplementationLS) domImple).createLSOutput();
                output.setEncoding("UTF-8");                
                
            } catch (ClassNotFoundException ex) {
                ex.printStackTrace();
            } catch (InstantiationException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            } catch (ClassCastException ex) {
                ex.printStackTrace();
            } 
                                   
            // The filter is handed to every iterator below together with SHOW_ELEMENT, so the
            // iterators yield element nodes only.
            AllNodes allelements = new AllNodes();

            // A NodeIterator cannot be rewound, so each device entry gets a new iterator and a
            // full pass from the root element.
            for (Map.Entry<String, String> entry : devs.entrySet()) {
                // The last argument turns on entity reference expansion, so elements inside
                // expanded entity references are visited as well.
                NodeIteratorImpl iter = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);
                for(Node current = iter.nextNode(); current!=null; current = iter.nextNode()){
                    String name = current.getNodeName();  
                    // Only a Config whose parent is Options and whose grandparent is
                    // ApplicationBuild holds project-wide settings. The two checks below skip
                    // Configs that sit under file or group nodes.
                    if(name.equals("Config")){
                        Node parent = current.getParentNode();
                        String parent_name = parent.getNodeName();
                        if( parent_name.equals("Options")){
                            Node parent2 = parent.getParentNode();
                            String parent_name2 = parent2.getNodeName();
                            if(parent_name2.equals("ApplicationBuild")){
                                Element element = (Element) current;    
                                String id = "Header";
                                String conf = element.getAttribute(id);
                                // The configuration is matched by its Header, compared exactly,
                                // case included.
                                if(conf.equals(entry.getKey())){
                                    Node node1 = current.getFirstChild();
                                    // The loop stops when node1 has no next sibling, so the last
                                    // child of the Config is never examined. In an indented file
                                    // that last child is the whitespace before the closing tag.
                                    while(node1.getNextSibling()!=null){

                                        Element elt = null;
                                        // Text nodes between elements leave elt null and are
                                        // passed over.
                                        if(node1.getNodeType()==Node.ELEMENT_NODE){
                                            elt = (Element) node1;
                                        }

                                        if(elt!=null){
                                            String target = elt.getAttribute(id);                                                                                                                                    
                                            String childName = node1.getNodeName();
                                            // Only a Set whose Header is Target holds the
                                            // processor setting.
                                            if(childName.equals("Set") && target.equals("Target")){

                                                // Steps by position, not by name, and assumes one
                                                // whitespace text node before every element. node3
                                                // is that text node, its next sibling is the Set's
                                                // first element, and inside that element the first
                                                // child is again text and its next sibling is the
                                                // first element there.
                                                Node node3 = node1.getFirstChild();
                                                Node node4 = node3.getNextSibling().getFirstChild();
                                                node4 = node4.getNextSibling();
                                                // Precondition: the file keeps whitespace between
                                                // its tags. Otherwise node4 may be a text node, and
                                                // this cast throws ClassCastException, which no
                                                // catch in this method handles, so the file is not
                                                // rewritten.
                                                Element currentElement=(Element) node4;
                                                String headerValue = currentElement.getAttribute("Header");                    

                                                // The value is written only when the element reached
                                                // has the Header Processor. Otherwise the sibling
                                                // loop goes on to the next child of the Config.
                                                if(headerValue.equals("Processor")){
                                                    String attrName = "Value";
                                                    // Maps the device named in the entry value to a
                                                    // family string through devicedb, the device
                                                    // database inherited from Generator.
                                                    String family = Families.getRideFamily(entry.getValue(),devicedb);

                                                    String familyValue = family;
                                                    currentElement.setAttribute(attrName, familyValue);                                                
                                                    // Leaves the child loop once the processor is set.
                                                    // The outer iterator keeps looking for further
                                                    // matching Configs.
                                                    break;
                                                }
                                            }    
                                        }

                                        node1 = node1.getNextSibling();
                                    }                               
                                }
                            }
                        }
                    }
                }
            }
            
            // The stream is opened only after every edit, because FileOutputStream truncates the
            // file at once. An error thrown before this point leaves the file as it was.
            OutputStream out = new FileOutputStream(file);

            DOMBuilder builder = new DOMBuilder();
            // DOMBuilder copies the Xerces tree into a JDOM Document, the form XMLOutputter
            // writes.
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, out);
            out.close();
                    
            
            
        } catch (IOException ex) {
            // Logged at SEVERE. The method then returns normally, so callers see no failure.
            Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }                            
    }
    
    /**
     * Writes the configuration names in set into the file. For a .rapp file it sets
     * ApplicationBuild's Header to Project, names the empty template Config in the Configs list
     * after the first entry, and appends one copy for each further entry. It then does the same
     * for the first project-wide Config under Options. For a .rprj file it sets the project and
     * application names and paths from the file's own name instead. Any other extension keeps the
     * tree as parsed, but the file is still rewritten.
     */
    @Override
    public void setConfigs(Vector<String> set, String file) throws IOException {
        
        // is_clone marks that the Configs list has been filled. The iterator is live, so the
        // copies appended below are visited later; without this flag each of them would start
        // another round of copies.
        boolean is_clone = false;
        // is_conf marks that the empty template Config has taken its name, so every later name
        // goes into a copy.
        boolean is_conf = false;
        // The extension picks the .rapp or .rprj branch below. It is compared exactly, leading dot
        // included.
        String ext = Functions.getExtension(file);
        
        LSSerializer serializer = null;                
        OutputStream out = null;        
        try {
            DOMParser parser = new DOMParser();
            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                // Unlike setDeviceType, a parse error here is only printed, and the method goes on
                // with the document the parser holds.
                parser.parse(file);
            } catch (SAXException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            DocumentImpl doc1 = (DocumentImpl) parser.getDocument();                       
            Node elt1 = doc1.getDocumentElement();

            try {
                DOMImplementation domImple = DOMImplementationRegistry.newInstance().getDOMImplementation("core");
                serializer = ((DOMImplementationLS) domImple).createLSSerializer();

                LSOutput output = ((DOMImplementationLS) domImple).createLSOutput();
                output.setEncoding("UTF-8");                
            }  
            catch (ClassNotFoundException ex) {
                ex.printStackTrace();
            } catch (InstantiationException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            } catch (ClassCastException ex) {
                ex.printStackTrace();
            }
                                    
            AllNodes allelements = new AllNodes();
            // A single iterator serves the whole .rapp or .rprj scan. It yields elements only,
            // which is what the casts to Element below rely on.
            NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);            
            if(ext.equals(".rapp")){
                // In update mode only the configurations not in the file yet are added.
                if(update){
                    // Copies set before removing names from it, so the caller's vector keeps its
                    // contents.
                    set = new Vector<>(set);
                    // Every Config in the file counts, whether it sits under Configs,
                    // ApplicationBuild or a file node. Example: the file already has Debug and set
                    // holds Debug and Release, so only Release is added.
                    NodeList confs = doc1.getElementsByTagName("Config");
                    for(int i = 0; i < confs.getLength(); i++){
                        set.remove(((Element) confs.item(i)).getAttribute("Header"));
                    }
                }
                                              
                for(Node current = iterator.nextNode(); current!=null; current = iterator.nextNode()){
                    
                    String name = current.getNodeName();
                                       
                    Element element = (Element) current;
                    String id = "Header";
                    // Read before any change, so conf keeps the Header the Config had when the
                    // iterator reached it.
                    String conf = element.getAttribute(id);
                    
                    // ApplicationBuild is an ancestor of the Configs it holds, so in document
                    // order its Header is set before those Configs are handled.
                    if(name.equals("ApplicationBuild")){
                        String value = "Project";
                        String attribute = id;
                        element.setAttribute(attribute, value);
                    }
                    
                    if(name.equals("Config")){
                        Node parent =  current.getParentNode();
                        Node parent2 = parent.getParentNode();                        
                        
                        String parent_name = parent.getNodeName();
                        String parent_name2 = parent2.getNodeName();
                                                
                        if( parent_name.equals("Configs") && (is_clone == false)){
                            // Example: set is Debug, Release and the template Config has an empty
                            // Header. At i = 0 the template is named Debug and is_conf is set; at
                            // i = 1 it is deep-copied, the copy is renamed Release and appended to
                            // Configs. If the template already had a Header, every name becomes a
                            // copy and the original keeps its name.
                            for(int i=0; i < set.size(); i++) {
                                if (conf.equals("") && (!is_conf)) {
                                    String value = set.elementAt(i);
                                    String attribute = id;
                                    element.setAttribute(attribute, value);
                                    is_conf = true;
                                }else {
                                    // A deep copy, so it keeps all the template's child settings;
                                    // only its Header is replaced.
                                    Node clone = current.cloneNode(true); 
                                    Element clone_element = (Element) clone;

                                    String config_value = set.elementAt(i);
                                    String h_ = "Header";
                                    clone_element.setAttribute(h_, config_value);
                                    // Appended at the end of the parent, after current, so the
                                    // live iterator still reaches it; is_clone then stops it from
                                    // being copied again.
                                    parent.appendChild(clone);                                    
                                }                                                                                                
                                is_clone = true;                                
                            }                                                                                        
                        }    
                        else if(parent_name2.equals("ApplicationBuild") && parent_name.equals("Options")){
                            
                            // The same filling for the project-wide Config. Index 0 reuses an
                            // empty template, and every other name, or every name when the
                            // template is already named, becomes a copy appended to Options.
                            for (int i=0; i < set.size(); i++){
                                
                                if(conf.equals("") && i == 0){
                                    String value = set.elementAt(i);
                                    String attribute = id;
                                    element.setAttribute(attribute, value);
                                }
                                else{
                                    Node clone = current.cloneNode(true); 
                                    Element clone_element = (Element) clone;

                                    String config_value = set.elementAt(i);
                                    String h_ = "Header";
                                    clone_element.setAttribute(h_, config_value);
                                    parent.appendChild(clone);
                                }                                                               
                            }
                            // Leaves the whole scan after the first project-wide Config. The
                            // copies just appended, and anything later in the file, are not
                            // visited, so they are not copied again.
                            break;
                        }                                                
                    }                                        
                }                                                
            }
            else if(ext.equals(".rprj")){
                // file_name is Functions.getFile applied to the file's name, and every attribute
                // set below is built from it.
                String file_name = Functions.getFile(Functions.getFileName(file));

                
                for(Node current = iterator.nextNode(); current!=null; current = iterator.nextNode()){
                    
                    String name = current.getNodeName();                                      
                          
                    if(name.equals("Project")){
                                             
                        // With file_name demo and a separator of /, Project gets ActiveApp demo,
                        // Header Project 'demo', and a Path of ./ followed by the file's own name.
                        String file_name1 = "Project '"+file_name+"'";
                        String f_name = Functions.getFileName(file);
                        String file_name2 = "."+Functions.getSeparator()+f_name;
                        
                        Element cur_element = (Element) current;
                        String id = "ActiveApp";
                        String id1 = "Header";
                        String id2 = "Path";
                        String value = file_name;
                        String value1 = file_name1;
                        String value2 = file_name2;

                        cur_element.setAttribute(id, value);
                        cur_element.setAttribute(id1, value1);
                        cur_element.setAttribute(id2, value2);                        
                    }  
                    else if(name.equals("ApplicationBuild")){
                                                 
                        // Points at a .rapp beside the project, named after file_name. With
                        // file_name demo and separator /, Extern and Path become ./demo.rapp and
                        // OutputFile becomes ./obj/demo.elf.
                        String file_name1 = "."+Functions.getSeparator()+file_name+".rapp";
                        String file_name2 = "."+Functions.getSeparator()+"obj"+Functions.getSeparator()+file_name+".elf";                        
                        
                        Element cur_element = (Element) current;
                        String id = "Header";
                        String id1 = "Extern";
                        String id2 = "Path";
                        String id3 = "OutputFile";
                        String value = file_name;
                        String value1 = file_name1;
                        String value2 = file_name2;
                        
                        cur_element.setAttribute(id, value);
                        cur_element.setAttribute(id1, value1);
                        // Path gets the same value as Extern.
                        cur_element.setAttribute(id2, value1);
                        cur_element.setAttribute(id3, value2);                        
                    }                    
                }                                  
            }

            XMLOutputter outputter = new XMLOutputter();
            // Reached only when nothing above threw. The finally block closes the stream whether
            // or not the output succeeds.
            out = new FileOutputStream(file);

            DOMBuilder builder = new DOMBuilder();
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, out);

        } catch (FileNotFoundException ex) {
            Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }finally{
            try {
                if(out!=null) out.close();
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }        
    }     
   
    /**
     * For each map entry, keyed by configuration name, replaces the Value of the IncDir element in
     * the Directories section of that configuration's ApplicationBuild set. The new value is the
     * entry's include paths joined by semicolons, plus a CMSIS Include folder when one is implied
     * but missing. An entry without matching nodes changes nothing, and the file is rewritten
     * either way.
     */
    @Override
    public void setCIncludes(Map<String, Vector<String>> map, String file) {
        LSSerializer serializer = null;                
        OutputStream out = null;
        // Header is the attribute that every match below compares: Config, Set, Section and IncDir
        // alike.
        String id = "Header";               
        try {
            DOMParser parser = new DOMParser();
            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.parse(file);
            } catch (SAXException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            
            DocumentImpl doc1 = (DocumentImpl) parser.getDocument();          
            Node elt1 = doc1.getDocumentElement();
            
            try {
                DOMImplementation domImple = DOMImplementationRegistry.newInstance().getDOMImplementation("core");
                serializer = ((DOMImplementationLS) domImple).createLSSerializer();

                LSOutput output = ((DOMImplementationLS) domImple).createLSOutput();
                output.setEncoding("UTF-8");                
            }  
            catch (ClassNotFoundException ex) {
                ex.printStackTrace();
            } catch (InstantiationException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            } catch (ClassCastException ex) {
                ex.printStackTrace();
            }
            
            for(Map.Entry<String, Vector<String>> entry : map.entrySet()){
                AllNodes allelements = new AllNodes();
                // A new iterator for each entry, because each entry needs its own full pass from
                // the root element.
                NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);                            
                for(Node current = iterator.nextNode(); current!=null; current = iterator.nextNode()){ // Iterate each node of the nodelist
                    String name = current.getNodeName();                                                                                                         
                    
                    // This is the grandparent of the current element. For the root element it is
                    // null, since the Document has no parent, so parent_name stays empty and the
                    // test below fails.
                    Node parent = current.getParentNode().getParentNode();                                            
                    String parent_name = "";
                    
                    if(parent!=null){
                        parent_name = parent.getNodeName();
                    }                                      
                    
                    // Only the grandparent is checked, so any Config two levels below
                    // ApplicationBuild qualifies, whatever its direct parent.
                    if(name.equals("Config") && parent_name.equals("ApplicationBuild")){
                        Element element = (Element) current;
                        String conf = element.getAttribute(id);
                        
                        if(conf.equals(entry.getKey())){
                            // node1 advances here before its first check and again at the end of
                            // the body, so it tests the second, fourth and later children. With a
                            // whitespace text node before each element, those are exactly the
                            // element children.
                            Node node1 = current.getFirstChild();
                            while(node1!=null){
                                
                                node1 = node1.getNextSibling();                                                               
                                Element elt = null;
                                
                                if(node1!=null && node1.getNodeType()==Node.ELEMENT_NODE){
                                    elt = (Element) node1;
                                }
                                
                                if(elt!=null){
                                    String target = elt.getAttribute(id);                                   
                                    String childName = node1.getNodeName();
                                    if(childName.equals("Set") && target.equals("ApplicationBuild")){
                                        Node node3 = node1.getFirstChild();
                                        
                                        // As in setDeviceType, this loop never examines the last
                                        // child of the Set.
                                        while(node3.getNextSibling()!=null){
                                            Element elt2 = null;
                                            
                                            if(node3.getNodeType()==Node.ELEMENT_NODE){
                                                elt2=(Element) node3;
                                            }
                                            
                                            if(elt2!=null){
                                                String sectionName = node3.getNodeName();
                                                String sectionAttr = elt2.getAttribute(id);
                                                
                                                // Include paths live in the Directories section of
                                                // the Set whose Header is ApplicationBuild.
                                                if(sectionName.equals("Section") && sectionAttr.equals("Directories")){
                                                    Node node4 = node3.getFirstChild();
                                                    while(node4.getNextSibling()!=null){
                                                        String child = node4.getNodeName();
                                                        
                                                        if(node4.getNodeName() != "#text"){
                                                            Element currentElement=(Element) node4;
                                                            
                                                            if(currentElement !=null){
                                                                String dirAttr = currentElement.getAttribute(id);
                                                                
                                                                // The IncDir element receives the whole list; its
                                                                // old Value is replaced, not merged.
                                                                if(dirAttr.equals("IncDir")){  

                                                                    String cmsisinc = "NO"; 
                                                                    boolean cmsisinfound = false;
                                                                    String inc = "";
                                                                    // Joins the non-empty paths with ';' between them:
                                                                    // a, empty, b gives a;b. An empty string in last
                                                                    // place drops out, but the ';' already added after
                                                                    // the path before it stays: a, empty gives a;.
                                                                    for (int i=0; i < entry.getValue().size(); i++){

                                                                        if(!entry.getValue().elementAt(i).equals("") && i < entry.getValue().size()-1 ){
                                                                            inc+= entry.getValue().elementAt(i)+";";
                                                                        }
                                                                        else if(!entry.getValue().elementAt(i).equals("")){
                                                                            inc += entry.getValue().elementAt(i);
                                                                        }
                                                                        String strg = entry.getValue().elementAt(i);
                                                                        // The Java literals hold backslashes, so these tests
                                                                        // match only paths written with backslash
                                                                        // separators.
                                                                        if(strg.contains("\\CMSIS\\Include")) cmsisinfound = true;
                                                                        if(strg.contains("\\CMSIS\\")){                                                                                    
                                                                            // Only the first path under a CMSIS folder sets
                                                                            // cmsisinc; later ones are ignored.
                                                                            if(cmsisinc.equals("NO")){
                                                                                // indexOf finds \CMSIS\, and adding 6, the length of
                                                                                // \CMSIS, keeps the folder without its trailing
                                                                                // backslash. For C:\lib\CMSIS\Device\ST the index is
                                                                                // 6, the substring is C:\lib\CMSIS, and cmsisinc
                                                                                // becomes C:\lib\CMSIS\Include.
                                                                                int cmsisIndex = strg.indexOf("\\CMSIS\\");
                                                                                cmsisinc = strg.substring(0, cmsisIndex+6)+"\\Include";
                                                                            }
                                                                        }
                                                                    }
                                                                    // Added only when some path lies under a CMSIS
                                                                    // folder and no path is already its Include folder.
                                                                    // C:\lib\CMSIS\Device\ST alone gives
                                                                    // C:\lib\CMSIS\Device\ST;C:\lib\CMSIS\Include.
                                                                    if(!cmsisinc.equals("NO") && !cmsisinfound) inc += ";"+cmsisinc; 

                                                                    String attribute = "Value";
                                                                    String value = inc;
                                                                    currentElement.setAttribute(attribute, value);

                                                                    // Stops at the first IncDir of the section.
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        node4 = node4.getNextSibling();
                                                    }
                                                }
                                            }
                                            node3 = node3.getNextSibling();                                           
                                        }
                                    }
                                }
                                // This is the second advance of node1 in each round of the loop.
                                if(node1!=null)node1 = node1.getNextSibling();                                                                                                                                                                
                            }
                        }
                    }
                }
            }            
            XMLOutputter outputter = new XMLOutputter();
            // Opened only after every entry has been applied; the finally block closes it.
            out = new FileOutputStream(file);

            DOMBuilder builder = new DOMBuilder();
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, out);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }finally{
            try {
                if(out!=null) out.close();
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }         
    }
    
    /**
     * For each map entry, keyed by configuration name, sets the Value of the Defines element in
     * the Defines section of the GCC Set of that configuration's project-wide Config. Every define
     * is followed by ';', the last one included: A and B=1 give A;B=1;, and an empty vector gives
     * an empty Value.
     */
    @Override
    public void setCDefines(Map<String, Vector<String>> map, String file) {
        LSSerializer serializer = null;                
        OutputStream out = null;
        String id = "Header";
               
        try {
            DOMParser parser = new DOMParser();
            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.parse(file);
            } catch (SAXException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            
            DocumentImpl doc1 = (DocumentImpl) parser.getDocument();          
            Node elt1 = doc1.getDocumentElement();
            
            try {
                DOMImplementation domImple = DOMImplementationRegistry.newInstance().getDOMImplementation("core");
                serializer = ((DOMImplementationLS) domImple).createLSSerializer();

                LSOutput output = ((DOMImplementationLS) domImple).createLSOutput();
                output.setEncoding("UTF-8");                
            }  
            catch (ClassNotFoundException ex) {
                ex.printStackTrace();
            } catch (InstantiationException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            } catch (ClassCastException ex) {
                ex.printStackTrace();
            }
            
            for(Map.Entry<String, Vector<String>> entry : map.entrySet()){             
                AllNodes allelements = new AllNodes();            
                // A fresh iterator for each entry, so each configuration gets a full pass from the
                // root element.
                NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1,NodeFilter.SHOW_ELEMENT, allelements, true);                            
                for(Node current = iterator.nextNode(); current!=null; current = iterator.nextNode()){ // Iterate each node of the nodelist
                    String name = current.getNodeName();                                     
                    Node parent = current.getParentNode().getParentNode();                                            
                    String parent_name = "";
                    if(parent!=null)parent_name = parent.getNodeName();                                                                                                         
                    // The same grandparent test as in setCIncludes; for the root element
                    // parent_name stays empty.
                    if(name.equals("Config") && parent_name.equals("ApplicationBuild")){
                        Element element = (Element) current;
                        String conf = element.getAttribute(id);
                        if(conf.equals(entry.getKey())){
                            Node node1 = current.getFirstChild();
                            // The same two-step walk as in setCIncludes, so node1 is tested at
                            // every other child.
                            while(node1!=null){
                                node1 = node1.getNextSibling();
                                Element elt = null;
                                if(node1!=null && node1.getNodeType()==Node.ELEMENT_NODE){
                                    elt = (Element) node1;
                                }
                                if(elt!=null){
                                    String target = elt.getAttribute(id);
                                    String childName = node1.getNodeName();
                                    // Defines belong to the Set whose Header is GCC, not to the
                                    // ApplicationBuild set used for include paths.
                                    if(childName.equals("Set") && target.equals("GCC")){
                                        Node node3 = node1.getFirstChild();
                                        while(node3.getNextSibling()!=null){
                                            Element elt2 = null;
                                            if(node3.getNodeType()==Node.ELEMENT_NODE){
                                                elt2 = (Element) node3;
                                            }
                                            if(elt2!=null){
                                                String sectionName = node3.getNodeName();
                                                String sectionAttr = elt2.getAttribute(id);
                                                if(sectionName.equals("Section") && sectionAttr.equals("Defines")){
                                                    Node node4 = node3.getFirstChild();
                                                    while(node4.getNextSibling()!=null){
                                                        Element currentElement = null;
                                                        // Tested by node type here, so any child that is not
                                                        // an element is skipped.
                                                        if(node4.getNodeType()==Node.ELEMENT_NODE){
                                                            currentElement = (Element) node4;
                                                        }
                                                        if(currentElement !=null){
                                                            String dirAttr = currentElement.getAttribute(id);
                                                            if(dirAttr.equals("Defines")){
                                                                String inc = "";
                                                                // Empty strings are not skipped: A followed by an
                                                                // empty entry gives A;;.
                                                                for (int i=0; i < entry.getValue().size(); i++){                                                                                        
                                                                    inc+= entry.getValue().elementAt(i)+";";
                                                                }                                                                        
                                                                String attribute = "Value";
                                                                String value = inc;
                                                                currentElement.setAttribute(attribute, value);                                                                       
                                                                // Only the first Defines element of the section is
                                                                // rewritten.
                                                                break;
                                                            }
                                                        }
                                                        node4 = node4.getNextSibling();
                                                    }
                                                }
                                            }
                                            node3 = node3.getNextSibling();                                           
                                        }
                                    }
                                }
                                if(node1!=null)node1 = node1.getNextSibling();                                                                                                                                                                
                            }
                        }
                    }
                }
            }
            XMLOutputter outputter = new XMLOutputter();
            out = new FileOutputStream(file);
            DOMBuilder builder = new DOMBuilder();
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, out);            
        } catch (FileNotFoundException ex) {
            Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }finally{
            try {
                if(out!=null) out.close();
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }        
    }

    /**
     * Does nothing; the file is neither read nor written.
     */
    @Override
    public void setAIncludes(Map<String, Vector<String>> map, String file) {
        
    }

    /**
     * Does nothing; the file is neither read nor written.
     */
    @Override
    public void setADefines(Map<String, Vector<String>> map, String file) {
        
    }

    /**
     * For each distinct entry of allfiles, adds a file node to the Group whose full path matches
     * it. The node gets Header, Path and OutputFile, plus one Config per configuration carrying
     * the Exclude and Defines settings. Template nodes come from templateDocument: the file
     * itself, or the .rapp template in update mode. In update mode a file already in its group
     * under the same name is skipped. A .rprj file is left untouched.
     */
    @Override
    public void setFiles(Map<String, Vector<Vector<String>>> allfiles, Vector<String> configs, String file) throws IOException {               

        LSSerializer serializer = null;                
        Vector<String> vect = new Vector<>();
        Vector<String> lst = new Vector<>();        
        String ext1 = Functions.getExtension(file);
        Vector<Vector<String>> def2 = new Vector<>();                
        def2.add(vect);
        String id = "Header";   
        // clone_file and node_config are the template file node and its file-level Config,
        // imported into the project document. Both stay null until the scan below finds them.
        Node clone_file = null;
        Node node_config = null;               
        
        if(!ext1.equals(".rprj")){
            
            OutputStream out = null;
             
            try {
                
                // Collects group names. A name is added only when Functions.isGroup does not
                // report it in lst already, so keys that map to the same name through getGroupName
                // give one entry.
                for(Map.Entry<String, Vector<Vector<String>>> entry2 : allfiles.entrySet()){                                         
                        
                    if (!(Functions.isGroup(lst, Functions.getGroupName(entry2.getKey(), configs)))) {
                        lst.add(Functions.getGroupName(entry2.getKey(), configs)); 
                    }
                }
                
                DOMParser parser = new DOMParser();
                try {
                    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    parser.parse(file);
                } catch (SAXException ex) {
                    ex.printStackTrace();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                
                DocumentImpl doc1 = (DocumentImpl) parser.getDocument();
                Node elt1 = doc1.getDocumentElement();
                
                try {
                    DOMImplementation domImple = DOMImplementationRegistry.newInstance().getDOMImplementation("core");
                    serializer = ((DOMImplementationLS) domImple).createLSSerializer();

                    LSOutput output = ((DOMImplementationLS) domImple).createLSOutput();
                    output.setEncoding("UTF-8");                
                }  
                catch (ClassNotFoundException ex) {
                    ex.printStackTrace();
                } catch (InstantiationException ex) {
                    ex.printStackTrace();
                } catch (IllegalAccessException ex) {
                    ex.printStackTrace();
                } catch (ClassCastException ex) {
                    ex.printStackTrace();
                }
            
                AllNodes allelements = new AllNodes();
                // In update mode the project may no longer hold the empty template nodes, so they
                // are read from the template file instead.
                DocumentImpl tdoc = templateDocument(doc1);
                NodeIteratorImpl iterator = (NodeIteratorImpl) tdoc.createNodeIterator(tdoc.getDocumentElement(), NodeFilter.SHOW_ELEMENT, allelements, true);            
                Node current = iterator.nextNode();

                // Scans in document order until both template nodes are found. A NodeC comes
                // before the Config inside it, so both normally come from the same file node.
                while(true){
                    if (current==null) {
                       break;
                    }
                    
                    String name = current.getNodeName();
                                        
                    if(name.equals("NodeC")){
                        // importNode makes a copy owned by doc1. A node from another document
                        // cannot be appended to doc1 directly, and in update mode tdoc is the
                        // template.
                        clone_file = doc1.importNode(current, true);              
                    }
                    else if(name.equals("Config")){
                        
                        Node node_options = current.getParentNode();
                        String name_options = node_options.getNodeName();
                        
                        // Only a Config under the Options of a NodeC counts as a file-level
                        // Config; group and project Configs are not taken.
                        if(name_options.equals("Options")){
                            Node parent = node_options.getParentNode();
                            String parent_name = parent.getNodeName();
                            
                            if(parent_name.equals("NodeC")){
                                node_config = doc1.importNode(current, true);
                            }
                        }
                    }
                    
                    if(clone_file!=null && node_config!=null){
                        break;
                    }

                    current = iterator.nextNode();
                }
                    
                // Makes one pass over doc1 for each name in lst; a pass adds at most one file
                // node.
                for(int indice = 0; indice < lst.size(); indice++){                                              
                    AllNodes allelements1 = new AllNodes();
                    NodeIteratorImpl iterator1 = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements1, true);            
                    for(Node current1 = iterator1.nextNode(); current1!=null; current1 = iterator1.nextNode()){                        
                        String nodeName = current1.getNodeName();            
                        if (nodeName.equals("Group")) {                                                                      
                            // parent_ collects the Headers of the ancestor Groups, outermost
                            // first, joined with '/', skipping empty Headers. For a Group src
                            // inside app inside an unnamed Group, parent_ is app and groupName
                            // becomes app/src.
                            String parent_ = "";
                            Node node_parent1 = current1.getParentNode();
                            Node clone = null;
                            Node node6 = null;            
                            Element currentElement = (Element) current1;                            
                            String groupName = currentElement.getAttribute(id);                                
                            Node grp_parent = node_parent1;
                            while(grp_parent!=null){
                                String name1 = grp_parent.getNodeName();
                                if(name1.equals("Group")){
                                    Element currentPar = (Element) grp_parent;
                                    String curr_par = currentPar.getAttribute(id);
                                    if(!curr_par.equals("") && !parent_.equals("")){
                                        parent_ = curr_par+"/"+parent_;
                                    }                            
                                    if(!curr_par.equals("") && parent_.equals("")){
                                        parent_ = curr_par;
                                    }                            
                                }
                                grp_parent = grp_parent.getParentNode();
                            }
                            if(!parent_.equals("")){
                                groupName = parent_+"/"+groupName;
                            }
                            
                            // The parent of the lst entry, put through changeFileStructure with
                            // '\' and '/', must equal the group's full path. In update mode, a
                            // group already holding a file node with the entry's file name is
                            // passed over.
                            if(Functions.changeFileStructure(Functions.getParent(lst.elementAt(indice)), '\\', '/').equals(groupName)
                                    && !(update && fileInGroup(current1, Functions.getFileName(Functions.getFileName(lst.elementAt(indice)))))){                                
                                Node nodeC = current1.getFirstChild();
                                while(true){
                                    if(nodeC!=null){
                                        String nodec_name = nodeC.getNodeName();
                                        // Skip to the first NodeC child of the group
                                        if(!nodec_name.equals("NodeC")){
                                            nodeC = nodeC.getNextSibling();
                                            continue;
                                        }
                                        Element CElement = (Element) nodeC;
                                        String val = CElement.getAttribute(id);
                                        // An unnamed NodeC is the template placeholder and is
                                        // filled in place. Otherwise a fresh copy of clone_file is
                                        // made, so named files in the group are never overwritten.
                                        if(val.equals("")){
                                            clone = nodeC;                                            
                                        }
                                        else{
                                            clone = clone_file.cloneNode(true);                                            
                                        }
                                    }                                    
                                    // Every allfiles entry mapping to this group name adds one
                                    // Config, named through Functions.getConfig, to the same file
                                    // node.
                                    for(Map.Entry<String, Vector<Vector<String>>> entry2 : allfiles.entrySet()){
                                        String grpname = Functions.getGroupName(entry2.getKey(), configs);                                                                                                                                               
                                        if(lst.elementAt(indice).equals(grpname)){      
                                            Node node3 = clone;                                            
                                            String path = Functions.getFileName(lst.elementAt(indice));
                                            String file_name = Functions.getFileName(path);                                                
                                            // The object name is .\obj\ plus Functions.getFile of
                                            // the file name plus .o, written with backslashes. If
                                            // getFile gives main, OutputFile is .\obj\main.o.
                                            String f_name = ".\\obj\\"+Functions.getFile(file_name)+".o";                                            
                                            String value = file_name;
                                            String value1 = path;
                                            String value2 = f_name ;                                            
                                            
                                            Element currentElement5=(Element) node3;                                            
                                            currentElement5.setAttribute("Header", value);
                                            currentElement5.setAttribute("Path", value1);
                                            currentElement5.setAttribute("OutputFile", value2);
                                            String extension = Functions.getExtension(path);
                                            // A .txt entry gets an empty OutputFile and the name
                                            // NodeText. removeFiles and fileInGroup still count it
                                            // as a file node, since its name starts with Node.
                                            if(extension.equals(".txt")){
                                                currentElement5.removeAttribute("OutputFile");
                                                String txtout = "";
                                                currentElement5.setAttribute("OutputFile", txtout);
                                                String new_name = "NodeText";
                                                doc1.renameNode(node3, null, new_name);
                                            }
                                            
                                            // Looks for the file node's Options child; the break
                                            // below means only the first one is handled.
                                            Node node4 = node3.getFirstChild();                                            
                                            while(node4!=null){
                                                String opt = node4.getNodeName();                                                
                                                if(opt.equals("Options")){
                                                    Node node5 = node4.getFirstChild();                                                    
                                                    while(node5!=null){
                                                        String config = node5.getNodeName();
                                                        if(config.equals("Config")){
                                                            Element currentElement1=(Element) node5;
                                                            String config1 = currentElement1.getAttribute(id);
                                                            // The first configuration fills the unnamed
                                                            // placeholder Config. Once that has a Header, each
                                                            // further configuration works on a fresh copy of
                                                            // node_config instead.
                                                            if(!config1.equals("")){
                                                                node6 = node_config.cloneNode(true);
                                                            }
                                                            else{
                                                                node6 = node5;
                                                            }
                                                            Element currentElt1 = (Element) node6;

                                                            // Names the Config after the configuration that
                                                            // Functions.getConfig derives from the entry key.
                                                            String config_val = Functions.getConfig(entry2.getKey(), configs); 
                                                            String value_ = config_val;                                            
                                                            currentElt1.setAttribute(id, value_);                                            
                                                            Node node7 = node6.getFirstChild();
                                                            while(node7!=null){
                                                                String set = node7.getNodeName();                                                                
                                                                if(set.equals("Set")){
                                                                    Element currentElement2=(Element) node7;            
                                                                    String group2 = currentElement2.getAttribute(id);
                                                                    // Per-file settings sit in the Set whose Header is
                                                                    // NodeC.
                                                                    if(group2.equals("NodeC")){   
                                                                        Node node8 = node7.getFirstChild();
                                                                        while(node8!=null){
                                                                            String group3 = node8.getNodeName();
                                                                            if(group3.equals("Section")){
                                                                                Element currentElement3=(Element) node8;            
                                                                                String group4 = currentElement3.getAttribute(id);
                                                                                if(group4.equals("Build")){
                                                                                    Node node9 = node8.getFirstChild();
                                                                                    while(node9!=null){
                                                                                        String proper = node9.getNodeName();
                                                                                        if(proper.equals("Property")){
                                                                                            Element currentElement4=(Element) node9;            
                                                                                            String group5 = currentElement4.getAttribute(id);
                                                                                            if(group5.equals("Exclude")){
                                                                                                // Exclude becomes Yes only when the first item of
                                                                                                // the entry's first vector is exactly excluded;
                                                                                                // anything else gives No.
                                                                                                String exc = entry2.getValue().elementAt(0).elementAt(0);                                                                                                
                                                                                                String value3 = "Value";
                                                                                                if(exc.equals("excluded")){
                                                                                                    String value4 = "Yes";
                                                                                                    currentElement4.setAttribute(value3, value4);
                                                                                                }
                                                                                                else{
                                                                                                    String value4 = "No";
                                                                                                    currentElement4.setAttribute(value3, value4);
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                        node9 = node9.getNextSibling();
                                                                                    }
                                                                                }
                                                                                else if(group4.equals("Defines")){
                                                                                    Node node9 = node8.getFirstChild();
                                                                                    while(node9!=null){
                                                                                        String proper = node9.getNodeName();
                                                                                        if(proper.equals("Property")){
                                                                                            Element currentElement4=(Element) node9;            
                                                                                            String group5 = currentElement4.getAttribute(id);
                                                                                            if(group5.equals("Defines")){
                                                                                                // Defines are written only when the entry's second
                                                                                                // vector is non-empty and starts with a non-empty
                                                                                                // string. Each item then gets a trailing ';', so D1
                                                                                                // and D2 give D1;D2;. Otherwise the template's Value
                                                                                                // stays.
                                                                                                if(!entry2.getValue().elementAt(1).isEmpty()){      
                                                                                                    if(!entry2.getValue().elementAt(1).elementAt(0).equals("")){
                                                                                                        String def1 = "";
                                                                                                        for (int i=0; i < entry2.getValue().elementAt(1).size(); i++){
                                                                                                            def1+= entry2.getValue().elementAt(1).elementAt(i)+";";
                                                                                                        }
                                                                                                        String value3 = "Value";
                                                                                                        String define = def1;                                                                                                        
                                                                                                        currentElement4.setAttribute(value3, define);
                                                                                                    }                                                                                                    
                                                                                                }                                                                                                
                                                                                            }
                                                                                        }
                                                                                        node9 = node9.getNextSibling();
                                                                                    }
                                                                                }
                                                                            }
                                                                            node8 = node8.getNextSibling();
                                                                        }                                                                    
                                                                    }
                                                                }
                                                                node7 = node7.getNextSibling();                                                                                                                                               
                                                            }
                                                        }
                                                    node5 = node5.getNextSibling();
                                                    }                                                
                                                    // Only the node6 built for the last Config visited
                                                    // is appended. When it is the placeholder already in
                                                    // Options, appendChild moves it to the end instead
                                                    // of adding a second node.
                                                    node4.appendChild(node6);                                                
                                                    break;
                                                }
                                                else{
                                                    node4 = node4.getNextSibling();                                            
                                                }
                                            }
                                        }
                                    }
                                    // Puts the file node at the end of the group: a reused
                                    // placeholder is moved there, and a copy is added there.
                                    current1.appendChild(clone);
                                    // Ends the group's while loop after one file node, so each
                                    // pass over doc1 adds at most one file node.
                                    break; 
                                }
                            }                
                        }
                    }
                }
                XMLOutputter outputter = new XMLOutputter();
                // Opened only after every name has been placed; the finally block closes it.
                out = new FileOutputStream(file);                
                DOMBuilder builder = new DOMBuilder();
                Document jdomDoc = builder.build(doc1);
     
                outputter.output(jdomDoc, out);
                
            } catch (FileNotFoundException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }finally{
                try {
                    if(out!=null) out.close();
                } catch (IOException ex) {
                    Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            } 
        } 
    }
    /**
     * Creates the Group nodes named by allfiles. Top-level names, for which Functions.hasParent is
     * false, become copies of the template Group appended beside the existing top-level Groups.
     * Nested names are built level by level under the Group matching their leading path. Each new
     * group gets one Config with its Exclude setting, through setGroupProperties or
     * setSubGroupProperties. In update mode, groups that findGroup already finds are reused, not
     * created. A .rprj file is left untouched.
     */
    @Override
    public void setGroups(Map<String, Vector<Vector<String>>> allfiles, Vector<String> configs, String file) throws IOException {
        
        LSSerializer serializer = null;                
        Vector<String> vect = new Vector<>();
        Vector<String> lst = new Vector<>();        
        String ext1 = Functions.getExtension(file);
        Vector<Vector<String>> def2 = new Vector<>();                
        def2.add(vect);
        String id = "Header";   
        // clone_group is the first Group in the template and node_config the first file-level
        // Config; both are imported into doc1 by the scan below.
        Node clone_group = null;
        Node node_config = null;        
        
        if(!ext1.equals(".rprj")){
            
            OutputStream out = null;
             
            try {
                
                for(Map.Entry<String, Vector<Vector<String>>> entry2 : allfiles.entrySet()){                                         
                        
                    if (!(Functions.isGroup(lst, Functions.getGroupName(entry2.getKey(), configs)))) {
                        lst.add(Functions.getGroupName(entry2.getKey(), configs)); 
                    }
                }
                
                DOMParser parser = new DOMParser();
                try {
                    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    parser.parse(file);
                } catch (SAXException ex) {
                    ex.printStackTrace();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                
                DocumentImpl doc1 = (DocumentImpl) parser.getDocument();
                Node elt1 = doc1.getDocumentElement();
                
                try {
                    DOMImplementation domImple = DOMImplementationRegistry.newInstance().getDOMImplementation("core");
                    serializer = ((DOMImplementationLS) domImple).createLSSerializer();

                    LSOutput output = ((DOMImplementationLS) domImple).createLSOutput();
                    output.setEncoding("UTF-8");                
                }  
                catch (ClassNotFoundException ex) {
                    ex.printStackTrace();
                } catch (InstantiationException ex) {
                    ex.printStackTrace();
                } catch (IllegalAccessException ex) {
                    ex.printStackTrace();
                } catch (ClassCastException ex) {
                    ex.printStackTrace();
                }
            
                AllNodes allelements = new AllNodes();
                DocumentImpl tdoc = templateDocument(doc1);
                NodeIteratorImpl iterator = (NodeIteratorImpl) tdoc.createNodeIterator(tdoc.getDocumentElement(), NodeFilter.SHOW_ELEMENT, allelements, true);            
                Node current = iterator.nextNode();

                while(true){
                    if (current==null) {
                       break;
                    }

                    String name = current.getNodeName();
                               
                    if(name.equals("Group")){
                        clone_group = doc1.importNode(current, true);              
                    }
                    else if(name.equals("Config")){
                        
                        Node node_options = current.getParentNode();
                        String name_options = node_options.getNodeName();
                        
                        if(name_options.equals("Options")){
                            Node parent = node_options.getParentNode();
                            String parent_name = parent.getNodeName();
                            
                            // As in setFiles, the Config copied into groups is taken from a file
                            // node's Options.
                            if(parent_name.equals("NodeC")){
                                node_config = doc1.importNode(current, true);
                            }
                        }
                    }
                    
                    if(clone_group!=null && node_config!=null){
                        break;
                    }

                    current = iterator.nextNode();
                }
                
                // These outlive single Group visits. done lists each nested name handled so far,
                // with '/' separators; tobedone is the path being built; mapnode maps each path
                // built or found to its Group node, so the next level can be appended to it.
                Vector<String> done = new Vector<>();
                String tobedone = null;
                Map<String, Node> mapnode = new HashMap<String, Node>();
                
                AllNodes allelements1 = new AllNodes();
                NodeIteratorImpl iterator1 = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements1, true);            
                // The outer walk visits every element. For each Group it first places top-level
                // names, then runs a full inner walk for nested ones.
                for(Node current1 = iterator1.nextNode(); current1!=null; current1 = iterator1.nextNode()){                        
                    String nodeName = current1.getNodeName();
                    Node parent = current1.getParentNode(); 
                    if (nodeName.equals("Group")) {                         
                                                                        
                        Element currentElement = (Element) current1;                            
                        String groupName = currentElement.getAttribute(id);
                        String cur = parent.getNodeName();
                        for(int indice = 0; indice < lst.size(); indice++){                                              
                            
                            // A top-level name is placed only while a Group that is not inside
                            // another Group is being visited. In update mode it is placed only
                            // when findGroup finds no group of that name yet.
                            if(!Functions.hasParent(lst.elementAt(indice)) && !cur.equals("Group") && !(update && findGroup(elt1, lst.elementAt(indice)) != null)){     
                                if(groupName.equals("")){
                                    
                                }
                                // Takes the first allfiles entry belonging to the name; that
                                // entry's configuration alone sets the new group's Config.
                                for(Map.Entry<String, Vector<Vector<String>>> entry2 : allfiles.entrySet()){

                                    if(lst.elementAt(indice).equals(Functions.getGroupName(entry2.getKey(), configs))){
                                        
                                        if (!Functions.hasParent(lst.elementAt(indice))) {
                                            
                                            Node newnode = clone_group.cloneNode(true);
                                            Node node3 = newnode;
                                            String config = lst.elementAt(indice);                                            
                                            Element currentElement1=(Element) node3;                                            
                                            currentElement1.setAttribute("Header", config);
                                            
                                            setGroupProperties(newnode, node_config, entry2, configs);
                                            
                                            // Removing the name from lst keeps later Group visits
                                            // from adding it again.
                                            lst.remove(indice);
                                            indice = 0; 
                                            // The new group becomes a sibling of the visited
                                            // Group, at the end of their parent; the live iterator
                                            // will visit it later.
                                            parent.appendChild(newnode);                                            
                                            break;
                                        }                            
                                    } 
                                }                               
                            }                            
                        }
                        
                        AllNodes allelements2 = new AllNodes();
                        NodeIteratorImpl iterator2 = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements2, true);
                        for(Node node=iterator2.nextNode(); node!=null; node = iterator2.nextNode()){ 
                            
                            String grpnode = node.getNodeName();                        
                            if(grpnode.equals("Group")){   
                                for(int indice2 = 0; indice2 < lst.size(); indice2++){                                              
                                    // Nested names are handled only while a top-level Group is
                                    // visited, since cur is the parent name of the outer Group.
                                    if(Functions.hasParent(lst.elementAt(indice2)) && !cur.equals("Group")){

                                        // Builds the full path of the inner Group as setFiles
                                        // does: ancestor Headers outermost first, with empty ones
                                        // skipped.
                                        String parent_ = ""; 
                                        Node node_parent1 = node.getParentNode();                     
                                        Element currentElement3=(Element) node;            
                                        String grpname = currentElement3.getAttribute(id);
                                        
                                        Node grp_parent = node_parent1;
                                        while(grp_parent!=null){
                                            String name1 = grp_parent.getNodeName();
                                            if(name1.equals("Group")){
                                                Element currentPar = (Element) grp_parent;                                            
                                                String curr_par = currentPar.getAttribute(id);
                                                if(!curr_par.equals("") && !parent_.equals("")){
                                                    parent_ = curr_par+"/"+parent_;
                                                }                            
                                                if(!curr_par.equals("") && parent_.equals("")){
                                                    parent_ = curr_par;
                                                }                            
                                            }
                                            grp_parent = grp_parent.getParentNode();
                                        }
                                        if(!parent_.equals("")){
                                            grpname = parent_+"/"+grpname;
                                        }   
                                        // grptree joins items 0 to size-2 of getAllParent with
                                        // '/', and the loop is empty for one or two items. Items
                                        // app, src give app; items app, src, drv give app/src.
                                        String grptree = Functions.getAllParent(lst.elementAt(indice2)).elementAt(0);   
                                        for(int aa=1; aa < Functions.getAllParent(lst.elementAt(indice2)).size()-1; aa++){
                                            grptree+= "/"+Functions.getAllParent(lst.elementAt(indice2)).elementAt(aa);
                                        }                                                                                                                                
                                        
                                        // Only the Group whose path equals grptree receives the
                                        // new chain.
                                        if(grptree.equals(grpname)){
                                            Vector<String> allparent = new Vector<>();
                                            Node clone = clone_group.cloneNode(true);  
                                            allparent = Functions.getAllParent(lst.elementAt(indice2));
                                            // Walks the levels from item 1 on. Level 1 fills clone
                                            // itself; each deeper level j gets a new copy of
                                            // clone_group appended to the node mapnode holds for
                                            // the path one level up. For items app, src: clone
                                            // gets Header src, mapnode gets app/src, and clone is
                                            // appended to the Group at app.
                                            for(int j = 1; j < allparent.size(); j++){
                                                if(j == 1){
                                                    tobedone = allparent.elementAt(0)+"/"+allparent.elementAt(j);                                                    
                                                    // In update mode an existing group at this path is
                                                    // recorded in mapnode and nothing is created, so
                                                    // deeper levels attach to it.
                                                    if(update && findGroup(elt1, tobedone) != null){
                                                        mapnode.put(tobedone, findGroup(elt1, tobedone));
                                                    }else if(!done.contains(tobedone)){
                                                        String config1 = allparent.elementAt(j);                                                        
                                                        Node node3 = clone;
                                                        Element currentElement1=(Element) node3;                                            
                                                        currentElement1.setAttribute("Header", config1);
                                                        String done1 = allparent.elementAt(0)+"/"+allparent.elementAt(j);
                                                        mapnode.put(done1, clone);
                                                        // Passes the full path, so setSubGroupProperties
                                                        // picks the allfiles entries belonging to this
                                                        // group.
                                                        setSubGroupProperties(clone, node_config, allfiles, configs, tobedone);
                                                    }
                                                }                                                                                        
                                                else{
                                                    String done1 = tobedone;
                                                    tobedone = tobedone+"/"+allparent.elementAt(j);
                                                    if(update && findGroup(elt1, tobedone) != null){
                                                        mapnode.put(tobedone, findGroup(elt1, tobedone));
                                                    }else if(!done.contains(tobedone)){
                                                        String config1 = allparent.elementAt(j);   
                                                        Node clone2 = clone_group.cloneNode(true); 
                                                        Element currentElement1=(Element) clone2;
                                                        currentElement1.setAttribute("Header", config1);
                                                        mapnode.get(done1).appendChild(clone2);
                                                        mapnode.put(tobedone, clone2);
                                                        setSubGroupProperties(clone2,node_config, allfiles, configs, tobedone);
                                                    }
                                                }
                                            }                                                                                        
                                            // Records the name with '/' separators, the same form
                                            // tobedone is compared in.
                                            done.add(Functions.changeFileStructure(lst.elementAt(indice2), '\\', '/'));   
                                            Element dispelt = (Element) clone;
                                            String nodeattr = dispelt.getAttribute("Header");
                                            
                                            // clone is appended only when it has a Header. When
                                            // level 1 was found in update mode or was already
                                            // done, clone was never named, and with an unnamed
                                            // template group it stays out.
                                            if(!nodeattr.equals("")){
                                                node.appendChild(clone);
                                            }
                                        } 
                                    }
                                }  
                            }                                    
                        }
                    }
                }
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(file);
                DOMBuilder builder = new DOMBuilder();
                Document jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);
            } catch (FileNotFoundException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }finally{
                try {
                    if(out!=null) out.close();
                } catch (IOException ex) {
                    Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            } 
        }       
    
    }
    
    /**
     * For every allfiles entry whose key passes Functions.hasUnderScore and whose group name is
     * grp, adds a Config named through Functions.getConfig to the group's first Options child. It
     * sets that Config's Exclude property in the Set whose Header is Group. The first entry fills
     * an unnamed template Config; later entries get copies of node_config. Nothing changes when no
     * entry matches.
     */
    private void setSubGroupProperties(Node clone, Node node_config, Map<String, Vector<Vector<String>>> allfiles, Vector<String> configs, String grp) throws IOException{
        String id = "Header";
        // Declared outside the entry loop, so node6 keeps the node from the previous entry until a
        // Config is met.
        Node node6 = null;
        for(Map.Entry<String, Vector<Vector<String>>> entry2 : allfiles.entrySet()){
            // Reset for each entry, so every matching entry searches for the Options child from
            // the start of the group.
            Node node4 = clone.getFirstChild();

            if (Functions.hasUnderScore(entry2.getKey()) && Functions.getGroupName(entry2.getKey(), configs).equals(grp)) {   
                                           
                while(node4!=null){
                                                                                
                    String opt = node4.getNodeName();
                    if(opt.equals("Options")){
                        Node node5 = node4.getFirstChild();
                        while(node5!=null){
                            String config = node5.getNodeName();
                            if(config.equals("Config")){
                                Element currentElement1=(Element) node5;
                                String config1 = currentElement1.getAttribute(id);
                                if(!config1.equals("")){
                                    node6 = node_config.cloneNode(true);
                                }
                                else{
                                    node6 = node5;
                                }
                                Element currentElt1 = (Element) node6;

                                String config_val = Functions.getConfig(entry2.getKey(), configs); 
                                String value_ = config_val;                                            
                                currentElt1.setAttribute(id, value_);                                            
                                Node node7 = node6.getFirstChild();
                                while(node7!=null){
                                    String set = node7.getNodeName();                                                                                                   
                                    if(set.equals("Set")){
                                        Element currentElement2=(Element) node7;            
                                        String group2 = currentElement2.getAttribute(id);
                                        if(group2.equals("Group")){   
                                            Node node8 = node7.getFirstChild();
                                            while(node8!=null){
                                                String group3 = node8.getNodeName();
                                                if(group3.equals("Section")){
                                                    Element currentElement3=(Element) node8;            
                                                    String group4 = currentElement3.getAttribute(id);
                                                    if(group4.equals("Build")){
                                                        Node node9 = node8.getFirstChild();
                                                        while(node9!=null){
                                                            String proper = node9.getNodeName();
                                                            if(proper.equals("Property")){
                                                                Element currentElement4=(Element) node9;            
                                                                String group5 = currentElement4.getAttribute(id);            
                                                                if(group5.equals("Exclude")){
                                                                    String exc = entry2.getValue().elementAt(0).elementAt(0);                                                                                    
                                                                    String value3 = "Value";
                                                                    if(exc.equals("excluded")){
                                                                        String value4 = "Yes";
                                                                        currentElement4.setAttribute(value3, value4);
                                                                    }
                                                                    else{
                                                                        String value4 = "No";
                                                                        currentElement4.setAttribute(value3, value4);
                                                                    }
                                                                }
                                                            }
                                                            node9 = node9.getNextSibling();
                                                        }
                                                    }                                                                
                                                }
                                                node8 = node8.getNextSibling();
                                            }                                                                    
                                        }
                                    }
                                    node7 = node7.getNextSibling();                                                                                                                                               
                                }
                            }
                            node5 = node5.getNextSibling();
                        }                                                
                        // Appends the Config for this entry; a reused placeholder is moved to the
                        // end of Options.
                        node4.appendChild(node6);                                                
                        break;
                    }
                    else{
                        node4 = node4.getNextSibling();
                    }
                }                                                                          
            } 
        }
    }
    
    /**
     * Gives a new group one Config for entry2. In the group's first Options child, an unnamed
     * Config is reused and a named one is replaced by a copy of node_config. The result is named
     * through Functions.getConfig, and its Exclude property in the Set with Header Group is set to
     * Yes or No. Unlike setSubGroupProperties, it takes a single entry and applies no key filter.
     */
    private void setGroupProperties(Node clone, Node node_config, Map.Entry<String, Vector<Vector<String>>> entry2, Vector<String> configs){
        String id = "Header";
        Node node4 = clone.getFirstChild();
        while(node4!=null){
            Node node6 = null;                                           
            String opt = node4.getNodeName();

            if(opt.equals("Options")){
                Node node5 = node4.getFirstChild();
                while(node5!=null){
                    String config = node5.getNodeName();
                    if(config.equals("Config")){
                        Element currentElement1=(Element) node5;
                        String config1 = currentElement1.getAttribute(id);
                        if(!config1.equals("")){
                            node6 = node_config.cloneNode(true);
                        }
                        else{
                            node6 = node5;
                        }
                        Element currentElt1 = (Element) node6;

                        String config_val = Functions.getConfig(entry2.getKey(), configs); 
                        String value_ = config_val;                                            
                        currentElt1.setAttribute(id, value_);                                            
                        Node node7 = node6.getFirstChild();
                        while(node7!=null){
                            String set = node7.getNodeName();                                                                                                   
                            if(set.equals("Set")){
                                Element currentElement2=(Element) node7;            
                                String group2 = currentElement2.getAttribute(id);
                                if(group2.equals("Group")){   
                                    Node node8 = node7.getFirstChild();
                                    while(node8!=null){
                                        String group3 = node8.getNodeName();
                                        if(group3.equals("Section")){
                                            Element currentElement3=(Element) node8;            
                                            String group4 = currentElement3.getAttribute(id);
                                            if(group4.equals("Build")){
                                                Node node9 = node8.getFirstChild();
                                                while(node9!=null){
                                                    String proper = node9.getNodeName();
                                                    if(proper.equals("Property")){
                                                        Element currentElement4=(Element) node9;            
                                                        String group5 = currentElement4.getAttribute(id);            
                                                        if(group5.equals("Exclude")){
                                                            // Yes only when the entry's first item is exactly
                                                            // excluded; any other value gives No.
                                                            String exc = entry2.getValue().elementAt(0).elementAt(0);                                                                                    
                                                            String value3 = "Value";
                                                            if(exc.equals("excluded")){
                                                                String value4 = "Yes";
                                                                currentElement4.setAttribute(value3, value4);
                                                            }
                                                            else{
                                                                String value4 = "No";
                                                                currentElement4.setAttribute(value3, value4);
                                                            }
                                                        }
                                                    }
                                                    node9 = node9.getNextSibling();
                                                }
                                            }                                                                
                                        }
                                        node8 = node8.getNextSibling();
                                    }                                                                    
                                }
                            }
                            node7 = node7.getNextSibling();                                                                                                                                               
                        }
                    }
                    node5 = node5.getNextSibling();
                }                                                
                // Only the Config built from the last Config visited is appended, and a reused
                // placeholder moves to the end of Options.
                node4.appendChild(node6);                                                
                break;
            }
            else{
                node4 = node4.getNextSibling();
            }
        }        
    }
    
    /**
     * For each map entry, keyed by configuration name, writes
     * Optimizations.setRideOptimization(value) into the Value of the Optimize element. That
     * element sits in the OPTIMIZE section of the GCC Set of the configuration's project-wide
     * Config.
     */
    @Override
    public void setOptimization(Map<String, String> map, String file) {
        LSSerializer serializer = null;                
        OutputStream out = null;
        String id = "Header";
               
        try {
            DOMParser parser = new DOMParser();
            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.parse(file);                
            } catch (SAXException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            
            DocumentImpl doc1 = (DocumentImpl) parser.getDocument();         
            Node elt1 = doc1.getDocumentElement();
            
            try {
                DOMImplementation domImple = DOMImplementationRegistry.newInstance().getDOMImplementation("core");
                serializer = ((DOMImplementationLS) domImple).createLSSerializer();

                LSOutput output = ((DOMImplementationLS) domImple).createLSOutput();
                output.setEncoding("UTF-8");                
            }  
            catch (ClassNotFoundException ex) {
                ex.printStackTrace();
            } catch (InstantiationException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            } catch (ClassCastException ex) {
                ex.printStackTrace();
            }
            
            for(Map.Entry<String, String> entry : map.entrySet()){      
                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);            
                
                for(Node current = iterator.nextNode(); current!=null; current = iterator.nextNode()){ // Iterate each node of the nodelist
                    String nodeName = current.getNodeName();  
                    Node parent = null;
                    
                    if(current!=null){
                        parent = current.getParentNode().getParentNode();
                    }                   
                    // The name test comes first in the condition below, so the null parent_name of
                    // the root element is never read unless the root itself is a Config.
                    String parent_name = null;
                    if(parent!=null){
                        parent_name = parent.getNodeName();
                    }
                    
                    if(nodeName.equals("Config") && (parent_name.equals("ApplicationBuild"))){
                        Element element = (Element) current;                        
                        String conf = element.getAttribute(id);                        
                        if(conf.equals(entry.getKey())){
                            Node node1 = current.getFirstChild();
                            
                            if(node1!=null){
                                // A Config with no children is skipped. As in setDeviceType, the
                                // last child is never examined.
                                while(node1.getNextSibling()!=null){
                                    
                                    Element elt = null;
                                    if(node1.getNodeType()==Node.ELEMENT_NODE){
                                        elt = (Element) node1;
                                    }

                                    if(elt!=null){
                                        String target = elt.getAttribute(id);                                                                                                                                    
                                        String childName = node1.getNodeName();
                                        if(childName.equals("Set") && target.equals("GCC")){                                    

                                                Node node3 = node1.getFirstChild();
                                                while(node3.getNextSibling()!=null){
                                                    Element elt2 = null;
                                                    if(node3.getNodeType()==Node.ELEMENT_NODE){
                                                        elt2 = (Element) node3;
                                                    }
                                                    if(elt2!=null){
                                                        String sectionName = node3.getNodeName();
                                                        String sectionAttr = elt2.getAttribute(id);
                                                        if(sectionName.equals("Section") && sectionAttr.equals("OPTIMIZE")){
                                                            Node node4 = node3.getFirstChild();
                                                            
                                                            while(node4.getNextSibling()!=null){
                                                                Element currentElement = null;

                                                                if(node4.getNodeType()==Node.ELEMENT_NODE){
                                                                    currentElement = (Element) node4;
                                                                }

                                                                if(currentElement !=null){
                                                                    String optAttr = currentElement.getAttribute(id);

                                                                    // Only the first Optimize element of the section is
                                                                    // set.
                                                                    if(optAttr.equals("Optimize")){                                                                
                                                                        String id1 = "Value";
                                                                        String optimization = Optimizations.setRideOptimization(entry.getValue());
                                                                        String optimizationValue = optimization;
                                                                        currentElement.setAttribute(id1, optimizationValue);                                                            
                                                                        break;
                                                                    }
                                                                }
                                                                node4 = node4.getNextSibling();
                                                            }                                                        
                                                        }
                                                    }
                                                    node3 = node3.getNextSibling();                                           
                                                }                                            
                                        } 
                                    }

                                    node1 = node1.getNextSibling();
                                }
                            }
                        }
                    }
                }
            
                // The write sits inside the entry loop, so the file is rewritten after each entry
                // and is not rewritten at all when map is empty.
                XMLOutputter outputter = new XMLOutputter();
                out = new FileOutputStream(file);
                DOMBuilder builder = new DOMBuilder();
                Document jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);            
            }            
        } catch (FileNotFoundException ex) {
            Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }finally{
            try {
                if(out!=null) out.close();
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }        
    }

    /**
     * Does nothing; no workspace file is written.
     */
    @Override
    public void setWorkSpaceFile(String path, String projPath) {       
    }

    /**
     * Turns startup file nodes into NodeASM nodes. A NodeC whose Path ends in .s and contains
     * STARTUP_STM32 in upper case gets new Path, Header and OutputFile values, its toolchain-named
     * group renamed Ride, and its NodeC sets renamed NodeASM. A NodeC for an .lsl file is pointed
     * at the startup file Families.getStartupFile finds for the project. Returns false on every
     * path.
     */
    @Override
    public boolean setStartupFile(String startup, String projectFile) {
     
        String rideName = "Ride";
        String nodeAsmName = "NodeASM";
        
        LSSerializer serializer = null;
        DOMParser parser = new DOMParser();
        OutputStream out = null;
        
        try {            
            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.parse(projectFile);
            } catch (SAXException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            
            DocumentImpl doc1 = (DocumentImpl) parser.getDocument();
            Node elt1 = doc1.getDocumentElement();
            
            try {
                DOMImplementation domImple = DOMImplementationRegistry.newInstance().getDOMImplementation("core");
                serializer = ((DOMImplementationLS) domImple).createLSSerializer();

                LSOutput output = ((DOMImplementationLS) domImple).createLSOutput();
                output.setEncoding("UTF-8");                
            }  
            catch (ClassNotFoundException ex) {
                ex.printStackTrace();
            } catch (InstantiationException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            } catch (ClassCastException ex) {
                ex.printStackTrace();
            }
                        
            AllNodes allelements = new AllNodes();
            NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);            
            for(Node current = iterator.nextNode(); current!=null; current = iterator.nextNode()){ // Iterate each node of the nodelist
                String nodeName = current.getNodeName();
                Node parent_node = current.getParentNode();
                
                // Only NodeC elements are examined; everything else is left alone.
                if(nodeName.equals("NodeC")){
                    
                    Element element = (Element) current;
                    String id = "Header";
                    String id1 = "Path";
                    String id2 = "OutputFile";
                    
                    String as_file = element.getAttribute(id1);
                                        
                    String extension = Functions.getExtension(as_file);
                    
                    // Comparing an upper-case copy makes the STARTUP_STM32 test ignore case; the
                    // .s extension is compared exactly.
                    if(extension.equals(".s") && Functions.toUpper(as_file).contains("STARTUP_STM32")){
                                                
                        Vector<String> toolchainslist = getToolChainsList();
                        String file_ = Functions.getFileName(as_file);
                        String tcdir = Functions.getFileName(Functions.getParent(as_file));                        
                        String f_name;                        
                        
                        // startupdir, inherited from Generator, is turned into a list of folder
                        // names by Families.stringToVector.
                        Vector<String> sdir = Families.stringToVector(startupdir);
                        
                        // When the name of the file's folder is in that list, f_name becomes
                        // getParent applied twice, then gcc_ride7, then the file name; otherwise
                        // the path is kept.
                        if(sdir.contains(tcdir)){                            
                            String parent = Functions.getParent(Functions.getParent(as_file));
                            f_name = parent+Functions.getSeparator()+"gcc_ride7"+Functions.getSeparator()+file_;
                        }else{
                            f_name = as_file;
                        }                        
                        
                        // OutputFile is . then obj then Functions.getFile of the path plus .o,
                        // joined with the separator from Functions.getSeparator.
                        String obj = "."+Functions.getSeparator()+"obj"+Functions.getSeparator()+Functions.getFile(as_file)+".o";   

                        String value = file_;                                                        
                        String value1 = f_name;
                        String value2 = obj;
                        element.setAttribute(id1, value1);
                        element.setAttribute(id, value);
                        element.setAttribute(id2, value2);                                                

                        Element element1 = (Element) parent_node;
                        String parent_name = rideName;
                        String new_name = nodeAsmName;                             
                        String oldstartupgroup = element1.getAttribute(id);
                        // The group is renamed Ride only when its old Header is one of the names
                        // from getToolChainsList.
                        if(toolchainslist.contains(oldstartupgroup)){                                                    
                            element1.setAttribute(id, parent_name);
                        }

                        Node conf = null;
                        Node set = null;
                        // Position-based, as in setDeviceType: the NodeC's second child is taken
                        // as its Options element, and each Config's second child as its Set.
                        Node opt = current.getFirstChild().getNextSibling();
                        String optname = null;
                        if(opt!=null) optname = opt.getNodeName();
                                                
                        if(optname.equals("Options")){
                            
                            conf = opt.getFirstChild();
                            while(conf!=null){
                                
                                String confname = conf.getNodeName();
                                
                                if(confname.equals("Config")){
                                    
                                    set = conf.getFirstChild().getNextSibling();
                                    String setname = set.getNodeName();                                    
                                    
                                    if(setname.equals("Set")){
                                        Element setelt = (Element) set;
                                        String setheader = setelt.getAttribute(id);
                                        
                                        if(setheader.equals("NodeC")){                                            
                                            // Per-file sets are renamed NodeASM to match the
                                            // renamed file node.
                                            setelt.setAttribute(id, "NodeASM");
                                        }                                       
                                    }
                                }
                                conf = conf.getNextSibling();
                            }
                        }
                        
                        // renameNode with a null namespace gives the element the plain name
                        // NodeASM.
                        doc1.renameNode(current, null, new_name);   
                    }
                    else if(extension.equals(".lsl")){
                        // The incoming startup argument is replaced by the path
                        // Families.getStartupFile looks up for this project in devicedb.
                        startup = Families.getStartupFile(projectFile, "RIDE", devicedb);
                        String as_file1 = Functions.getFileName(startup);
                        String obj = "."+Functions.getSeparator()+"obj"+Functions.getSeparator()+Functions.getFile(startup)+".o";
                        String value1 = startup;                                                        
                        String value = as_file1;
                        String value2 = obj;
                        element.setAttribute(id, value);
                        element.setAttribute(id1, value1);
                        element.setAttribute(id2, value2);

                        Element element1 = (Element) parent_node;
                        String parent_name = rideName;
                        String new_name = nodeAsmName;                            
                        
                        // Here the parent group is renamed Ride without the toolchain check used
                        // for .s files.
                        element1.setAttribute(id, parent_name);                
                        doc1.renameNode(current, null, new_name);
                    }
                }
            }
            XMLOutputter outputter = new XMLOutputter();
            // projectFile is rewritten once, after the whole scan.
            out = new FileOutputStream(projectFile);
            DOMBuilder builder = new DOMBuilder();
            Document jdomDoc = builder.build(doc1);
            outputter.output(jdomDoc, out);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (XPathExpressionException ex) {
            // This exception is thrown inside the scan, before the stream is opened, so the file
            // is not rewritten.
            Logger.getLogger(RideGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }finally{
            try {
                if(out!=null) out.close();
            } catch (IOException ex) {
                Logger.getLogger(IARGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // Returns false whether or not the file changed.
        return false;
    }

    /**
     * Does nothing; the file is neither read nor written.
     */
    @Override
    public void setCPU(Map<String, String> cpu, String file) {
   
    }

    /**
     * Does nothing; the debugger settings are not written.
     */
    @Override
    public void setDebugOptions(Map<String, String> debugger, Map<String, String> arguments, String file, int line, String config) {
     
    }

    /**
     * Does nothing, although the signature allows an IOException.
     */
    @Override
    public void setCpuClock(Map<String, String> hseValue, Map<String, String> pllValue, String file) throws IOException {
     
    }

    /**
     * Does nothing; the project name is not written.
     */
    @Override
    public void setProjName(Vector<String> vect, String file) {
      
    }

    /**
     * Strips leftovers from a .rapp file after groups and files have been added: unnamed Groups,
     * unnamed file nodes, and Options or Configs that exclude nothing. For the Options under a
     * Group or a NodeC or NodeASM, if no Config has Exclude set to Yes, the whole Options goes.
     * Otherwise only the Configs whose Value is No are removed (for files, empty ones too). A
     * .rprj file is left untouched.
     */
    @Override
    public void cleanGroupTargets(String file) throws IOException {
        
        String ext1 = Functions.getExtension(file);
        OutputStream out = null;
        if(!ext1.equals(".rprj")){
            try {

                LSSerializer serializer = null;
                DOMParser parser = new DOMParser();

                try {
                    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    parser.parse(file);
                } catch (SAXException ex) {
                    ex.printStackTrace();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                DocumentImpl doc1 = (DocumentImpl) parser.getDocument();
                Node elt1 = doc1.getDocumentElement();

                try {
                    DOMImplementation domImple = DOMImplementationRegistry.newInstance().getDOMImplementation("core");
                    serializer = ((DOMImplementationLS) domImple).createLSSerializer();

                    LSOutput output = ((DOMImplementationLS) domImple).createLSOutput();
                    output.setEncoding("UTF-8");                
                }  
                catch (ClassNotFoundException ex) {
                    ex.printStackTrace();
                } catch (InstantiationException ex) {
                    ex.printStackTrace();
                } catch (IllegalAccessException ex) {
                    ex.printStackTrace();
                } catch (ClassCastException ex) {
                    ex.printStackTrace();
                }            

                AllNodes allelements = new AllNodes();
                NodeIteratorImpl iterator = (NodeIteratorImpl) doc1.createNodeIterator(elt1, NodeFilter.SHOW_ELEMENT, allelements, true);            
                for(Node current = iterator.nextNode(); current!=null; current = iterator.nextNode()){ // Iterate each node of the nodelist
                    // The flags and holders are reset for every element visited. Apart from an
                    // unnamed Group, nodes are removed only after the Group's child loop has
                    // ended.
                    boolean removegrpoption = true;
                    boolean removefileoption = true;
                    boolean removconfig = false;
                    boolean removfconfig = false;
                    Vector<Node> removecfg = new Vector<Node>();
                    Vector<Node> removefcfg = new Vector<Node>();                
                    Node removenodec = null;
                    Node nodegroup = null;
                    Node nodefile = null;
                    Node nodeoption = null;
                    Node fileoptionnode = null;
                    Node parent_node = current.getParentNode();
                    String name = current.getNodeName();                          
                    if(name.equals("Group")){
                        nodegroup = current;                               
                        Element grpelt = (Element) current;
                        String grpnam = grpelt.getAttribute("Header");
                        if(grpnam.equals("")){
                            // An unnamed Group is detached at once. Under DOM Traversal the live
                            // iterator then moves on past the removed subtree, while this visit
                            // still cleans the detached group's children.
                            parent_node.removeChild(nodegroup);
                        }
                        Node nextnode = current.getFirstChild();
                        while(nextnode!=null){
                            String nextnodename = nextnode.getNodeName();
                            if(nextnodename.equals("Options")){
                                removecfg.removeAllElements();
                                nodeoption = nextnode;
                                Node nodeconfig = nextnode.getFirstChild();
                                while(nodeconfig!=null){
                                    String conf = nodeconfig.getNodeName();
                                    if(conf.equals("Config")){
                                        // Position-based: each Config is taken to hold a Set, that
                                        // a Section and that a Property, each as a second child
                                        // after a whitespace text node. Only that first Property
                                        // is read.
                                        Node nodeset = nodeconfig.getFirstChild().getNextSibling();
                                        String set = nodeset.getNodeName();
                                        if(set.equals("Set")){
                                            Node nodesection = nodeset.getFirstChild().getNextSibling();
                                            String section = nodesection.getNodeName();
                                            if(section.equals("Section")){
                                                Node nodeproperty = nodesection.getFirstChild().getNextSibling();
                                                String property_ = nodeproperty.getNodeName();
                                                if(property_.equals("Property")){
                                                    Element propertyelt = (Element) nodeproperty;
                                                    String header = propertyelt.getAttribute("Header");
                                                    String value = propertyelt.getAttribute("Value");
                                                    // One Config that excludes the group keeps its
                                                    // Options. Example: Debug with No and Release with
                                                    // Yes keep Options but drop the Debug Config; Debug
                                                    // and Release both with No drop the whole Options.
                                                    if(header.equals("Exclude") && value.equals("Yes")){
                                                        removegrpoption = false;
                                                    }
                                                    else if(value.equals("No")){
                                                        removecfg.add(nodeconfig);
                                                        removconfig = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    nodeconfig = nodeconfig.getNextSibling();
                                }
                            }
                            // File nodes, including those setStartupFile renamed NodeASM; NodeText
                            // nodes are not cleaned here.
                            if(nextnodename.equals("NodeC") || nextnodename.equals("NodeASM")){
                                nodefile = nextnode;
                                removefileoption = true;
                                removfconfig = false;
                                fileoptionnode = null;
                                Element currentElement = (Element) nextnode;                            
                                String header = currentElement.getAttribute("Header");                            
                                if(header.equals("")){
                                    // Only one node is remembered, so when several file nodes have
                                    // no Header, the last one seen is the one removed.
                                    removenodec = nodefile;
                                }
                                else{
                                    // A named file's Options is taken to be its second child.
                                    Node nodecchild = nextnode.getFirstChild().getNextSibling();
                                    String nodecchildname = "";
                                    if(nodecchild!=null) nodecchildname = nodecchild.getNodeName();
                                    if(nodecchildname.equals("Options")){
                                        removecfg.removeAllElements();
                                        removefcfg.removeAllElements();
                                        fileoptionnode = nodecchild;
                                        Node nodefconfig = nodecchild.getFirstChild();
                                        while(nodefconfig!=null){
                                            String fconf = nodefconfig.getNodeName();
                                            if(fconf.equals("Config")){
                                                Node nodeset = nodefconfig.getFirstChild().getNextSibling();
                                                String set = nodeset.getNodeName();
                                                if(set.equals("Set")){
                                                    Node nodesection = nodeset.getFirstChild().getNextSibling();
                                                    String section = nodesection.getNodeName();
                                                    if(section.equals("Section")){
                                                        Node nodeproperty = nodesection.getFirstChild().getNextSibling();
                                                        String property_ = nodeproperty.getNodeName();
                                                        if(property_.equals("Property")){
                                                            Element propertyelt = (Element) nodeproperty;
                                                            String header1 = propertyelt.getAttribute("Header");
                                                            String value = propertyelt.getAttribute("Value");
                                                            if(header1.equals("Exclude") && value.equals("Yes")){
                                                                removefileoption = false;
                                                            }
                                                            else if(value.equals("No") || value.equals("")){
                                                                removefcfg.add(nodefconfig);
                                                                removfconfig = true;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            nodefconfig = nodefconfig.getNextSibling();
                                        }
                                    }
                                }
                                if(removefileoption){
                                    // The removenodec test keeps this step away from a file node
                                    // that is about to be removed whole.
                                    if(nodefile!=null && fileoptionnode!=null && removenodec!=nodefile){
                                        nodefile.removeChild(fileoptionnode);
                                    }
                                }
                                else if(removfconfig){
                                    for(int i=0; i < removefcfg.size(); i++){
                                        if(fileoptionnode!=null){
                                            fileoptionnode.removeChild(removefcfg.elementAt(i));
                                        }
                                    }
                                }
                            }
                            nextnode = nextnode.getNextSibling();
                        }
                        // Removals wait until the child loop has ended, since removing the current
                        // child would cut the getNextSibling walk short.
                        if(removenodec!=null){
                            nodegroup.removeChild(removenodec); 
                        }
                        // Group Options are handled like file Options: dropped whole when nothing
                        // is excluded, otherwise only the collected Configs go.
                        if(removegrpoption){
                            if(nodegroup!=null && nodeoption!=null){
                                nodegroup.removeChild(nodeoption);
                            }
                        }
                        else if(removconfig){
                            for(int i=0; i < removecfg.size(); i++){
                                if(nodeoption!=null){
                                    nodeoption.removeChild(removecfg.elementAt(i));
                                }
                            }
                        }
                    }                
                }
                XMLOutputter outputter = new XMLOutputter();
                // Opened only after every Group has been cleaned; the finally block closes it.
                out = new FileOutputStream(file);
                DOMBuilder builder = new DOMBuilder();
                Document jdomDoc = builder.build(doc1);
                outputter.output(jdomDoc, out);

            } catch (FileNotFoundException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }finally{
                try {
                    if(out!=null) out.close();
                } catch (IOException ex) {
                    Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }               
        }
    }

    /**
     * Does nothing; no output settings are written.
     */
    @Override
    public void setOutPut(Vector<String> configs, String file) {
        
    }

    /**
     * Does nothing and always returns false.
     */
    @Override
    public boolean setRTOSFiles(String file) {
        return false;
    }

    /**
     * For each configuration, copies a startup file from a template folder under rep into rep
     * itself. The source is rep, then Functions.getParent of the stored path, then Source,
     * Templates and gcc_ride7, then the file name. The target is rep plus the file name, so
     * configurations sharing a file name write the same target.
     */
    @Override
    public void copyStarupFromCmsis(Map<String, String> oldstartupfiles, String rep) throws IOException {
       
        String dest = rep;
        for(String configName : oldstartupfiles.keySet()) {                               
            String file = oldstartupfiles.get(configName); 
            String filename = Functions.getFileName(file);
            String startupfile = dest+Functions.getSeparator()+Functions.getParent(file)+Functions.getSeparator()+"Source"+Functions.getSeparator()+"Templates"+Functions.getSeparator()+"gcc_ride7"+Functions.getSeparator()+filename;
            String localstartup = dest+Functions.getSeparator()+filename;
            File f = new File(localstartup);
            FileInputStream in = null;
            FileOutputStream out = null;

            // If the template cannot be opened, the stack trace is printed and the configuration
            // is skipped. If out cannot be opened, out.write below throws NullPointerException.
            try {
                in = new FileInputStream(new File(startupfile)); 
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
                continue;
            }
            // Deletes any existing copy first. The result of delete is ignored, and opening the
            // output stream would truncate the file anyway.
            f.delete();                

            try {
                out = new FileOutputStream(new File(localstartup));
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }
            int count;
            try {
                // Copies one byte per read call until read returns -1 at the end of the file; a
                // failed write is printed and the copy goes on.
                while((count =in.read())!=-1){
                    try {
                        out.write(count);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            try {
                in.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            try {
                out.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
       
    }

    @Override
    public void setLinkerPath(String value, String file) {
        
    }

    /**
     * Removes the file nodes whose Path names a file in arrayList, then drops the groups left
     * without files or subgroups.
     */
    @Override
    public void removeFiles(Vector<String> arrayList, String file) throws IOException {
        // Only .rapp files hold file nodes; any other file is left as it is.
        if(!Functions.getExtension(file).equals(".rapp")){
            return;
        }
        String dir = new File(file).getParent();
        Vector<String> toremove = new Vector<>();
        for(String f : arrayList){
            // Names are compared as canonical paths, so a relative Path in the project and an
            // absolute path in arrayList match when they point at the same file.
            toremove.add(projectFile(dir, f));
        }
        DocumentImpl doc1 = parse(file);
        // getElementsByTagName returns a live list. Matches are gathered first and removed
        // afterwards, because removing during the index loop would shift the later items.
        NodeList nodes = doc1.getElementsByTagName("*");
        Vector<Node> removed = new Vector<>();
        for(int i = 0; i < nodes.getLength(); i++){
            Element element = (Element) nodes.item(i);
            // Any element whose name starts with Node counts as a file node, NodeC, NodeASM and
            // NodeText alike.
            if(element.getNodeName().startsWith("Node") && toremove.contains(projectFile(dir, element.getAttribute("Path")))){
                removed.add(element);
            }
        }
        // Example: removing the last file of app/src, where app holds nothing else, removes src
        // and then app; the climb stops at the first ancestor that is not a Group.
        for(Node node : removed){
            Node group = node.getParentNode();
            group.removeChild(node);
            // A group holding no file and no group any more goes too, and so may its parent.
            while(group.getNodeName().equals("Group") && !fileInGroup(group, null)){
                Node parent = group.getParentNode();
                parent.removeChild(group);
                group = parent;
            }
        }
        // The file is replaced only after every removal.
        write(doc1, file);
    }

    /**
     * Takes the include paths that name a folder in arrayList out of every IncDir value.
     */
    @Override
    public void removeCincludes(Vector<String> arrayList, String file) throws IOException {
        // Only .rapp files are edited; any other file is left as it is.
        if(!Functions.getExtension(file).equals(".rapp")){
            return;
        }
        String dir = new File(file).getParent();
        Vector<String> toremove = new Vector<>();
        for(String inc : arrayList){
            toremove.add(projectFile(dir, inc));
        }
        DocumentImpl doc1 = parse(file);
        NodeList properties = doc1.getElementsByTagName("Property");
        for(int i = 0; i < properties.getLength(); i++){
            Element property = (Element) properties.item(i);
            if(property.getAttribute("Header").equals("IncDir")){
                String value = "";
                // split drops trailing empty strings, and empty items are skipped, so the kept
                // paths are rejoined with single ';' separators. Example: inc;..\lib; with ..\lib
                // removed gives inc.
                for(String inc : property.getAttribute("Value").split(";")){
                    if(!inc.equals("") && !toremove.contains(projectFile(dir, inc))){
                        value += (value.equals("") ? "" : ";") + inc;
                    }
                }
                // Every IncDir in the file is rewritten, even when nothing was removed, which also
                // drops empty items.
                property.setAttribute("Value", value);
            }
        }
        write(doc1, file);
    }

    @Override
    public void setTchainTemplate(String file) {
        // In update mode setGroups and setFiles take their placeholder group and file from here.
        rapp_ = file;
    }

    /**
     * The document the placeholder group, file and file Config are copied from: the project
     * itself, or in update mode, where cleanGroupTargets has removed them, the .rapp template.
     */
    private DocumentImpl templateDocument(DocumentImpl doc) throws IOException {
        // In update mode rapp_ must already have been set through setTchainTemplate. The template
        // is parsed anew on each call.
        return update ? parse(rapp_) : doc;
    }

    /**
     * The Group whose Header path (outermost first, joined with '/') is path, or null. Case is
     * ignored, as setStartupFile renames a group named after a toolchain (RIDE) to Ride.
     */
    private Node findGroup(Node root, String path) {
        NodeList groups = ((Element) root).getElementsByTagName("Group");
        for(int i = 0; i < groups.getLength(); i++){
            String grp = "";
            // Climbs while the ancestor is a Group, putting its Header in front. An unnamed Group
            // above a named one still adds an empty segment, so an unnamed group above src gives
            // /src.
            for(Node node = groups.item(i); node.getNodeName().equals("Group"); node = node.getParentNode()){
                grp = ((Element) node).getAttribute("Header") + (grp.equals("") ? "" : "/" + grp);
            }
            // path goes through Functions.changeFileStructure with backslash and slash before the
            // case-insensitive comparison.
            if(grp.equalsIgnoreCase(Functions.changeFileStructure(path, '\\', '/'))){
                // The first match in document order is returned.
                return groups.item(i);
            }
        }
        return null;
    }

    /**
     * Whether the group directly holds a file node with this Header (the file name), or with a
     * null name, any file node or group.
     */
    private boolean fileInGroup(Node group, String name) {
        // Only direct children are checked, so files in nested groups do not count.
        for(Node node = group.getFirstChild(); node != null; node = node.getNextSibling()){
            // With a null name a child Group also counts; removeFiles uses this to tell whether a
            // group is empty.
            if(name == null ? node.getNodeName().startsWith("Node") || node.getNodeName().equals("Group")
                    : node.getNodeName().startsWith("Node") && ((Element) node).getAttribute("Header").equals(name)){
                return true;
            }
        }
        return false;
    }

    /**
     * The canonical path of a project entry, a relative one taken from the project folder dir.
     */
    private static String projectFile(String dir, String path) throws IOException {
        File f = new File(Functions.changeFileStructure(path, '\\', '/'));
        // A relative path is resolved against dir. getCanonicalPath then resolves . and .. parts
        // and may throw IOException.
        return (f.isAbsolute() ? f : new File(dir, f.getPath())).getCanonicalPath();
    }

    /**
     * Unlike the inline parsing in the public methods, a SAXException becomes an IOException here,
     * so removeFiles and removeCincludes stop before writing.
     */
    private static DocumentImpl parse(String file) throws IOException {
        DOMParser parser = new DOMParser();
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.parse(file);
        } catch (SAXException ex) {
            ex.printStackTrace();
            throw new IOException(ex);
        }
        return (DocumentImpl) parser.getDocument();
    }

    private static void write(DocumentImpl doc1, String file) throws IOException {
        // Opening the stream truncates the file; try-with-resources closes it even when the output
        // throws.
        try (OutputStream out = new FileOutputStream(file)) {
            new XMLOutputter().output(new DOMBuilder().build(doc1), out);
        }
    }

    /**
     * Does nothing; no floating-point unit setting is written.
     */
    @Override
    public void setFPU(Map<String, String> fpu, String file, int version) {
      
    }

    /**
     * Does nothing, although the signature allows an IOException.
     */
    @Override
    public void setLinkerPath(Map<String, String> maplinker, String projectPath, Vector<String> scatterfiles) throws IOException {
        
    }
    
    /**
     * Does nothing; the CMSIS setting is not written.
     */
    @Override
    public void setUseCmsis(String targetFile, Map<String, String> cmsis){
        
    }
    
}
