/*
 * Looks up per-toolchain device names and build inputs for a microcontroller name in an XML device
 * database passed as a path or URI string. These inputs are startup, header, linker, system and
 * include files, defines, memory regions, flash algorithms, and FPU and CPU data. Device-name
 * lookups walk the DOM with a Xerces node iterator and pick the best-scoring PN entry under the
 * matching family and subFamily. File and define lookups find the subFamily by XPath on the first
 * nine characters of the name and take the first device that the Functions matchers accept. All
 * state is static: getSw4Stm32Family and getKeilFamily set longerpn, nbcharvar and board, which
 * getHeaderFile, getFlashAlgo, getShorter, getVariant and getDeviceBoard read later, so a device
 * lookup has to run before those and reset() between unrelated lookups.
 */
package selneRen;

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

public class Families
{
	/**
	 * Set true by getSw4Stm32Family or getKeilFamily when they append a variant suffix to the
	 * device name; getHeaderFile and getFlashAlgo then remove nbcharvar characters from their
	 * match key before comparing it with PN entries.
	 */
	public static boolean longerpn=false;
	/**
	 * Name that getHeaderFile upper-cases and uses as its PN match key; inside this class only
	 * reset writes it, so a caller has to assign it before getHeaderFile runs.
	 */
	public static String mcu="";
	/**
	 * Board returned by getDeviceBoard while mxboard is null or empty; getSw4Stm32Family
	 * overwrites it from a board element that follows the variants list.
	 */
	public static String board="custom";
	/**
	 * Per-configuration board names; once this map holds any entry, getDeviceBoard reads it
	 * instead of board.
	 */
	public static Map<String, String> mxboard;
	/**
	 * Length of the variant suffix at the end of a part name, read by getShorter, getVariant and
	 * getSw4Stm32Family; the lookups raise it to 3 for names of 14 or more characters and only
	 * reset brings it back to 2.
	 */
	public static int nbcharvar=2;
	/**
	 * Gate for the suffix step in getKeilFamily, which runs only while this is above 4.
	 */
	public static int toolversion=0;
	/**
	 * One XPath instance shared by every query method; each call compiles its own expression
	 * string against it.
	 */
	public static XPath xPath =  XPathFactory.newInstance().newXPath();
	/**
	 * Document from the most recent DocumentBuilder-based lookup; every such call replaces it, so
	 * its content depends on which lookup ran last.
	 */
	public static Document xmlDocument;
	
    public static void setToolVersion(int version)
    {
    	toolversion=version;
    }
	
	/**
	 * Restores the lookup state to its defaults so one device's suffix, board and tool version do
	 * not leak into the next; xmlDocument and xPath are left untouched.
	 */
	public static void reset()
	{
		longerpn=false;
		mcu="";
		board="custom";
		mxboard=null;
		toolversion=0;
		nbcharvar=2;
	}
	/**
	 * Returns longer when the name has at least 13 characters and its trailing suffix appears in
	 * the comma-separated text of a node named variants, otherwise shorter. The suffix is 2
	 * characters for a 13-character name and 3 from 14 characters up, so a 14-character name has
	 * its last 3 characters looked up with Functions.findElemnt. A null node, a node with another
	 * name or a name under 13 characters all give shorter without reading the node's text.
	 */
	public static String McuType(String mcu, Node varnode) throws IOException
    {
        String mcutype="shorter";
        if (mcu.length()>=13 && varnode!=null)
        {
            String nodename= varnode.getNodeName();
            if(nodename=="variants")
            {
                String vartxt= varnode.getTextContent();
                Vector<String> variants=Functions.convertTovector(vartxt, ",");
                int nbcharfirvar=2;
                if (mcu.length()>=14){nbcharfirvar=3;}
                String pt= mcu.substring(mcu.length()-nbcharfirvar);
                if (Functions.findElemnt(variants, pt))
                {
                    mcutype="longer";
                }
            }
        }
        
        return mcutype;
    }
	
	/**
	 * Returns the EWARM name of the best-scoring PN under the family whose name attribute equals
	 * the upper-cased family of mcuName, inside the first subFamily whose name occurs in mcuName.
	 * Parse failures come back as IOException; a missing family, subFamily or PN, or a chosen PN
	 * that does not split into six fields, gives null.
	 */
	public static String getIARFamily(String mcuName,String db) throws IOException 
	{
		String device=null;
		Node varnode=null;
		// Family key from Functions.getFamily; this method upper-cases it before comparing, while
		// the RIDE, TrueSTUDIO, SW4STM32 and Keil lookups compare it as returned.
		String familyId = Functions.getFamily(mcuName);
		// i holds the best comparePN score seen so far and starts at 0; b records whether any PN
		// has been visited, so the first PN becomes the fallback result even when nothing scores
		// above 0.
		int i=0;
		Boolean b=false;
		DOMParser parser = new DOMParser();

	    // parse an XML document into a DOM tree
	    try {
			// The string is handed to the parser as a system identifier, so db names the file by
			// path or URI rather than holding XML text.
			parser.parse(db);
		} catch (SAXException | IOException e) {
			throw new IOException(e);
		}

	    // get the root Element
	    DocumentImpl document = (DocumentImpl) parser.getDocument();
	    Node root =  document.getDocumentElement();

	    // AllNodes is the filter given to the iterator; combined with SHOW_ELEMENT, nextNode
	    // yields the element nodes below the root in document order.
	    AllNodes  allelements=new AllNodes ();
	    // create a NodeIteratorImpl over the element nodes below the root

	    NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, 
	      NodeFilter.SHOW_ELEMENT, allelements, true );

	    // traverse the tree using NodeIterator
	    
	    Node current = iterator.nextNode();
	    while( current != null ){
	    	
	    	String family= current.getNodeName ();
	    	if(family.equals("family")){
	    		
	    		String familyName = current.getAttributes().getNamedItem("name").getNodeValue();
	    		Functions.toUpper(familyId);
	    		// Only the first family with a matching name is searched, because the break after
	    		// its subFamily walk ends the outer iteration whether or not a device was chosen.
	    		if(familyName.equals(Functions.toUpper(familyId))){
	    			// get the first  child
	    		    Node subFamilyNode = current.getFirstChild();    		    
	    		    // move to its next sibling
	    		    subFamilyNode = subFamilyNode.getNextSibling();    		    
	    			// loop for subFamilys in order to see each subFamily
	    	        
	    			while(subFamilyNode.getNextSibling() != null){
	    				// Children are reached through sibling links, so the text nodes between
	    				// elements are visited as well and pass through the name checks without
	    				// effect; the loop condition stops at a child that has no next sibling.
	    				String subNodeName = subFamilyNode.getNodeName ();   			
	    				
	    				if(subNodeName.equals("subFamily")){	    						
	    					// A subFamily matches when its name is a substring of mcuName; the
	    					// break after its device walk means later subFamilies are never tried,
	    					// even when this one produced no PN.
	    					String subFamilyName = subFamilyNode.getAttributes().getNamedItem("name").getNodeValue();	
	    					// test if the mcu is in this subFamily
	    					if(mcuName.contains(subFamilyName)){
	    							
	    						Node deviceNode =  subFamilyNode.getFirstChild();
	    						deviceNode = deviceNode.getNextSibling();
	    							
	    						while(deviceNode.getNextSibling() != null){
	    							String deviceNodeName = deviceNode.getNodeName ();
	    								if(deviceNodeName.equals("device")){
	    									// A device may hold several PN children, each a
	    									// comma-separated list of per-toolchain names that
	    									// getDeviceByToolName splits by position.
	    									Node pnNode=deviceNode.getFirstChild();
	    									while (pnNode.getNextSibling()!=null)
				    						{
	    										String pnNodeName= pnNode.getNodeName();
	    										if(pnNodeName.equals("PN"))
	    										{
	    											
	    											String PN= pnNode.getTextContent ();
	    											// The first PN visited sets the result outright, so
	    											// a subFamily whose PNs all score 0 still returns
	    											// its first entry.
	    											if(b==false)
				    								{
	    												device =getDeviceByToolName(PN,"EWARM");
				    									varnode=pnNode.getFirstChild();
				    								}int j=Functions.comparePN(Functions.getPN(getDeviceByToolName(PN,"MDK-ARM")), Functions.getPN(mcuName)) ;
	    											
				    								// Ranking uses the MDK-ARM name from the PN. k is
				    								// reset to 0 for every PN, so on a tie with the best
				    								// score any positive compareFirst result replaces
				    								// the choice. After a strict improvement, k and l
				    								// are computed from the same arguments, so the tie
				    								// branch leaves that choice in place. Example: PN
				    								// scores of 3 and then 3 with compareFirst 2; the
				    								// first sets i to 3, the second ties and wins
				    								// because 2 exceeds 0.
				    								int k=0;
				    								if(j>i)
				    								{
				    									k = Functions.compareFirst(Functions.getPN(getDeviceByToolName(PN,"MDK-ARM")), Functions.getPN(mcuName));
				    									i=j ;
				    									
				    									device =getDeviceByToolName(PN,"EWARM");
				    									// For EWARM, varnode is the first child of the
				    									// chosen PN element, and that node is what McuType
				    									// inspects below.
				    									varnode=pnNode.getFirstChild();
				    								}
				    								
				    								if (j==i) 
				    								{
				    									int l = Functions.compareFirst(Functions.getPN(getDeviceByToolName(PN,"MDK-ARM")), Functions.getPN(mcuName));
				    									if (l>k)
				    									{
				    										device =getDeviceByToolName(PN,"EWARM");
				    										varnode=pnNode.getFirstChild();
				    									}
				    								}
				    								b=true;
	    										}
	    										pnNode=pnNode.getNextSibling();
				    						}
	    								}
	    							deviceNode = deviceNode.getNextSibling();
	    						   }
	    						break;
	    					}
	    				}
	    				subFamilyNode = subFamilyNode.getNextSibling();
	    			}
	    			break;       
	    		}    		
	    	}
	        current = iterator.nextNode();   
	    }

	   if(McuType(mcuName,varnode).equals("longer"))
		{
		}
		return device;
	}
	
	
	/**
	 * Returns the startup element text under the destToolchain element of the first device in the
	 * subFamily, named by the first nine characters of userDevice, that Functions.getNumberNew
	 * accepts, or null when no device is accepted. userDevice needs at least nine characters, or
	 * substring throws StringIndexOutOfBoundsException before the database is read.
	 */
	public static String getStartupFile(String userDevice, String destToolchain, String db) throws 
		IOException, XPathExpressionException{
			
		String startup=null;
		
		// Parse and configuration errors are rethrown as IOException. A
		// missing subfamily, PN, variants, toolchain or startup element throws
		// NullPointerException instead.
		try {
			
			// create the document builder
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			
			// get parsed file from db			
			xmlDocument = builder.parse(db);
				
			// format of the iar device name: STM32F100C6xx 
			// we want f100 to iterate through STM32F100
			String userDevice_subFamily = userDevice.substring(0, 9); 
			
			// The subFamily name is inserted into the XPath as a single-quoted literal, so a quote
			// in the name changes the expression; only the first matching node is used.
			String path2subFamily = "/project/family/subFamily[@name='"+userDevice_subFamily+"']";
			// evaluate the xpath on given document within specified context
			Node subFamilyNode = ((NodeList) xPath.compile(path2subFamily).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
			
			// getElementsByTagName searches all descendants, so device elements at any depth under
			// the subFamily are included, in document order.
			NodeList devicesNodes = ((Element)subFamilyNode).getElementsByTagName("device");
			
			for (int i = 0 ; i<devicesNodes.getLength() ; i++) {
				
				Node deviceNode = devicesNodes.item(i);
				Node pnNode = ((Element) deviceNode).getElementsByTagName("PN").item(0);		
				Node variantsNode = ((Element) deviceNode).getElementsByTagName("variants").item(0);

				// The PN list, the variants list, the requested name and the toolchain all go to
				// getNumberNew; the first device it accepts decides the result and the loop stops.
				if(Functions.getNumberNew(pnNode.getTextContent(), variantsNode.getTextContent(), userDevice, destToolchain)){
										
					Node toolchainNode = ((Element) deviceNode).getElementsByTagName(destToolchain).item(0);
					
					Node startupNode = ((Element)toolchainNode).getElementsByTagName("startup").item(0);
					
					startup = startupNode.getTextContent();
										
					break;					
				}				
			}		
			
		} catch (SAXException | ParserConfigurationException | IOException e) {
			throw new IOException(e);
		}	
		return startup;		
	}
	
	/**
	 * Reports whether variant is an exact entry of the comma-separated variants list placed after
	 * a PN element. The node directly after PN is skipped, which is the text between the two
	 * elements in an indented file. A null variant returns false without reading any node; any
	 * other element name in that position also gives false.
	 */
	private static boolean isVarExists(Node pnNode, String variant)
	{
		boolean ret=false;
		if(variant != null){
			Node varnode=pnNode.getNextSibling().getNextSibling();
			String vartxt;
			if(varnode.getNodeName().equals("variants"))
			{
				vartxt= varnode.getTextContent();
				Vector<String> variants=Functions.convertTovector(vartxt, ",");
				
				if(variants.contains(variant))
				{
					ret=true;
				}
				
			}
		}
		
		return ret;
	}
	
	/**
	 * Collects header paths: first the family header, then the header of the first device whose PN
	 * matches. The match key is the static mcu, upper-cased; userDevice only selects the
	 * subFamily. When longerpn is set, the last nbcharvar characters of mcu become the variant and
	 * the key loses the same number of characters. Parse and configuration errors are swallowed
	 * and the headers gathered so far are returned.
	 */
	public static Vector<String> getHeaderFile(String userDevice, String destToolchain, String db, String path) throws 
		IOException, XPathExpressionException{
			
		Vector<String> headerFiles = new Vector<String>(); 
		String variant = null;
		String mcuKey=Functions.toUpper(mcu);
		if (longerpn){
			// The variant is cut from mcu as given, not upper-cased, and is then compared
			// case-sensitively with the entries of the variants list.
			variant=getVariant(mcu);
			mcuKey=getShorter(mcuKey);
		}
		String cmsispath;
		// A non-empty path gets a trailing separator so header names can be appended directly; a
		// null or empty path leaves them relative.
		if((path != null) && !(path.equals(""))) {
			cmsispath=path+Functions.getSeparator();
		}
		else cmsispath="";
		
		// format of the iar device name: STM32F100C6xx 
		// we want f100 to iterate through STM32F100
		String userDevice_subFamily = userDevice.substring(0, 9);
		
		try {
		
			// create the document builder
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
		
			// get parsed file from db			
			xmlDocument = builder.parse(db);
			String path2subFamily = "/project/family/subFamily[@name='"+userDevice_subFamily+"']";
			Node subFamilyNode = ((NodeList) xPath.compile(path2subFamily).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
			// The family header is the first header element anywhere below the parent family,
			// found by a descendant search.
			Node familyNode= subFamilyNode.getParentNode();
			Node familyHeaderNode =((Element) familyNode).getElementsByTagName("header").item(0);
			String familyHeader=familyHeaderNode.getTextContent();
			// Both slash kinds are rewritten to the platform separator, so entries written either
			// way in the database come out as native paths.
			familyHeader = Functions.changeFileStructure(familyHeader, '/', Functions.getSeparator().charAt(0));
			familyHeader = Functions.changeFileStructure(familyHeader, '\\', Functions.getSeparator().charAt(0));
			headerFiles.add(cmsispath+familyHeader);
			
			NodeList devicesNodes = ((Element)subFamilyNode).getElementsByTagName("device");
			
			for (int i = 0 ; i<devicesNodes.getLength() ; i++) {
				
				Node deviceNode = devicesNodes.item(i);
				Node pnNode = ((Element) deviceNode).getElementsByTagName("PN").item(0);				

				boolean varexists=isVarExists(pnNode,variant);
							
	                // A null variant accepts any PN that getNumber accepts; a non-null variant
	                // also requires isVarExists, so a PN match is refused when the suffix is not
	                // listed in that device's variants.
	                if(Functions.getNumber(pnNode.getTextContent(), mcuKey, destToolchain) && ((variant!=null && varexists) || variant==null)){
	                    
	                    Node headerNode = ((Element) deviceNode).getElementsByTagName("header").item(0);
	                    String header = headerNode.getTextContent();                        
	                    String deviceHeader = Functions.changeFileStructure(header, '/', Functions.getSeparator().charAt(0));
	                    deviceHeader = Functions.changeFileStructure(deviceHeader, '\\', Functions.getSeparator().charAt(0));
	                    headerFiles.add(cmsispath+deviceHeader);
	                        
	                    break;   
				}
			}		
			
                }
		catch (SAXException | ParserConfigurationException | IOException e) {
		
                        }
	
            return headerFiles;		
	}
	
	/**
	 * Returns every linker path under the linkers element of the matched device's toolchain entry,
	 * in document order, with separators normalized. A device without linkers, or a swallowed
	 * parse or configuration error, gives an empty vector.
	 */
	public static Vector<String> getIcfFile(String userDevice, String destToolchain, String db) throws 
		IOException, XPathExpressionException{
			
		Vector<String> linkerFiles = new Vector<String>();
		
		try {
			
			// create the document builder
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			
			// get parsed file from db			
			xmlDocument = builder.parse(db);
				
			// format of the iar device name: STM32F100C6xx 
			// we want f100 to iterate through STM32F100
			String userDevice_subFamily = userDevice.substring(0, 9); 
			
			String path2subFamily = "/project/family/subFamily[@name='"+userDevice_subFamily+"']";
			// evaluate the xpath on given document within specified context
			Node subFamilyNode = ((NodeList) xPath.compile(path2subFamily).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
			
			NodeList devicesNodes = ((Element)subFamilyNode).getElementsByTagName("device");
			
			for (int i = 0 ; i<devicesNodes.getLength() ; i++) {
				
				Node deviceNode = devicesNodes.item(i);
				Node pnNode = ((Element) deviceNode).getElementsByTagName("PN").item(0);				
				Node variantsNode = ((Element) deviceNode).getElementsByTagName("variants").item(0);

				if(Functions.getNumberNew(pnNode.getTextContent(), variantsNode.getTextContent(), userDevice, destToolchain)){				

					Node toolchainNode = ((Element) deviceNode).getElementsByTagName(destToolchain).item(0);
					Node linkersNode = ((Element)toolchainNode).getElementsByTagName("linkers").item(0);
					
					if(linkersNode != null){
						
						NodeList linkNodes = ((Element)linkersNode).getElementsByTagName("linker");
						
						for (int j = 0 ; j<linkNodes.getLength() ; j++) {						
							Node linkNode = linkNodes.item(j);
							String linkerPath = linkNode.getTextContent();
							linkerPath = Functions.changeFileStructure(linkerPath, '/', Functions.getSeparator().charAt(0));
							linkerPath = Functions.changeFileStructure(linkerPath, '\\', Functions.getSeparator().charAt(0));
							// Unlike header paths, linker paths get no CMSIS prefix.
							linkerFiles.add(linkerPath);
						}						
					}
					
					break;
				}				
			}		
			
		} catch (SAXException | ParserConfigurationException | IOException e) {
			
		}	
		
		return linkerFiles;		
	}
        
    /**
     * Dispatches on the exact toolchain name; any other name, including TASKING, which
     * getDeviceByToolName knows, returns an empty string rather than null.
     */
    public static String getStandardDevice(String toolchain, String mcuName,String db) throws IOException{
    	switch(toolchain){
    		case "MDK-ARM": return getKeilFamily(mcuName, db);
    		case "EWARM": return getIARFamily(mcuName, db);
    		case "TrueSTUDIO": return getTrueSTUDIOFamily(mcuName, db);
    		case "SW4STM32": return getSw4Stm32Family(mcuName, db);
    	    case "RIDE": return getRideFamily(mcuName, db);
    		default: return "";
    	}
    }

    /**
     * Same family, subFamily and PN walk as getIARFamily, returning the RIDE name of the chosen
     * PN. The family name is compared with familyId without upper-casing. The main score uses the
     * RIDE name, while the tie-break compares the EWARM name. Parse errors are printed instead of
     * thrown, and the method then goes on with the parser's document.
     */
    public static String getRideFamily (String mcuName, String db){
    		
    		String device=null;
    		String familyId = Functions.getFamily(mcuName);
    		int i=0;
    		boolean b=false;
    		DOMParser parser = new DOMParser();
    	    // parse an XML document into a DOM tree
    	    try {
    			parser.parse(db);
    		} catch (SAXException | IOException e) {
    			e.printStackTrace();
    		} 
    	    // get the root Element
    	    DocumentImpl document = (DocumentImpl) parser.getDocument();
    	    Node root =  document.getDocumentElement();
    	    AllNodes  allelements=new AllNodes ();
    	    // create a NodeIteratorImpl over the element nodes below the root
    	    NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, 
    	      NodeFilter.SHOW_ELEMENT, allelements, true );
    	    // traverse the tree using NodeIterator
    	    Node current = iterator.nextNode();
    	    while( current != null ){
    	    	
    	    	String family= current.getNodeName ();
    	    	if(family.equals("family")){
    	    		
    	    		String family_Name = current.getAttributes().getNamedItem("name").getNodeValue();
    	    		
    	    		if(family_Name.equals(familyId)){
    	    			// get the first  child
    			    Node subFamilyNode = current.getFirstChild();    		    
    			    // move to its next sibling
    			    subFamilyNode = subFamilyNode.getNextSibling();    		    
    				// loop for subFamilys in order to see each subFamily
    		        
    				while(subFamilyNode.getNextSibling() != null){
    					String subNodeName = subFamilyNode.getNodeName ();   			
    					
    					if(subNodeName.equals("subFamily")){					    						
    						String subFamilyName = subFamilyNode.getAttributes().getNamedItem("name").getNodeValue();	
    						// test if the mcu is in this subFamily
    						if(mcuName.contains(subFamilyName)){
    								
    							Node deviceNode =  subFamilyNode.getFirstChild();
    							deviceNode = deviceNode.getNextSibling();
    								
    							while(deviceNode.getNextSibling() != null){
    								String deviceNodeName = deviceNode.getNodeName ();
    									if(deviceNodeName.equals("device")){
    										Node pnNode=deviceNode.getFirstChild();
    										while (pnNode.getNextSibling()!=null)
	    									{
    											String pnNodeName= pnNode.getNodeName();
    											if(pnNodeName.equals("PN"))
    											{
    												
    												String PN= pnNode.getTextContent ();
    												if(b==false)
	    											{
    													device =getDeviceByToolName(PN,"RIDE");
	    											}
	    											int j=Functions.comparePN(Functions.getPN(getDeviceByToolName(PN,"RIDE")), Functions.getPN(mcuName)) ;
    												
	    											int k=0;
	    											if(j>i)
	    											{
	    												// The tie-break score here is computed from the
	    												// EWARM name, while the main score above came from
	    												// the RIDE name.
	    												k = Functions.compareFirst(Functions.getPN(getDeviceByToolName(PN,"EWARM")), Functions.getPN(mcuName));
	    												i=j ;
	    												
	    												device =getDeviceByToolName(PN,"RIDE");
	    												
	    											}
	    											
	    											if (j==i) 
	    											{
	    												int l = Functions.compareFirst(Functions.getPN(getDeviceByToolName(PN,"EWARM")), Functions.getPN(mcuName));
	    												if (l>k)
	    												{
	    													device =getDeviceByToolName(PN,"RIDE");
	    													
	    												}
	    											}
	    											b=true;
    											}
    											pnNode=pnNode.getNextSibling();
	    									}
    									}
    								deviceNode = deviceNode.getNextSibling();
    							   }
    							break;
    						}
    					}
    					subFamilyNode = subFamilyNode.getNextSibling();
    				}
    				break;       
    	    		}    		
    	    	}
    	        current = iterator.nextNode();   
    	    }
    		
    		return device;
    	}
    
    /**
     * Same walk and scoring as getIARFamily, ranked by the MDK-ARM name, returning the TrueSTUDIO
     * name. The family name is compared with familyId as is, and parse errors are printed rather
     * than thrown.
     */
    public static String getTrueSTUDIOFamily (String mcuName, String db){
		
		String device=null;
		String familyId = Functions.getFamily(mcuName);
		int i=0;
		boolean b=false;
		DOMParser parser = new DOMParser();
	    // parse an XML document into a DOM tree
	    try {
			parser.parse(db);
		} catch (SAXException | IOException e) {
			e.printStackTrace();
		} 
	    // get the root Element
	    DocumentImpl document = (DocumentImpl) parser.getDocument();
	    Node root =  document.getDocumentElement();
	    AllNodes  allelements=new AllNodes ();
	    // create a NodeIteratorImpl over the element nodes below the root
	    NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, 
	      NodeFilter.SHOW_ELEMENT, allelements, true );
	    // traverse the tree using NodeIterator
	    Node current = iterator.nextNode();
	    while( current != null ){
	    	
	    	String family= current.getNodeName ();
	    	if(family.equals("family")){
	    		
	    		String family_Name = current.getAttributes().getNamedItem("name").getNodeValue();
	    		
	    		if(family_Name.equals(familyId)){
	    			// get the first  child
			    Node subFamilyNode = current.getFirstChild();    		    
			    // move to its next sibling
			    subFamilyNode = subFamilyNode.getNextSibling();    		    
				// loop for subFamilys in order to see each subFamily
		        
				while(subFamilyNode.getNextSibling() != null){
					String subNodeName = subFamilyNode.getNodeName ();   			
					
					if(subNodeName.equals("subFamily")){					    						
						String subFamilyName = subFamilyNode.getAttributes().getNamedItem("name").getNodeValue();	
						// test if the mcu is in this subFamily
						if(mcuName.contains(subFamilyName)){
								
							Node deviceNode =  subFamilyNode.getFirstChild();
							deviceNode = deviceNode.getNextSibling();
								
							while(deviceNode.getNextSibling() != null){
								String deviceNodeName = deviceNode.getNodeName ();
									if(deviceNodeName.equals("device")){
										Node pnNode=deviceNode.getFirstChild();
										while (pnNode.getNextSibling()!=null)
									{
											String pnNodeName= pnNode.getNodeName();
											if(pnNodeName.equals("PN"))
											{
												
												String PN= pnNode.getTextContent ();
												if(b==false)
											{
													device =getDeviceByToolName(PN,"TrueSTUDIO");
											}
											int j=Functions.comparePN(Functions.getPN(getDeviceByToolName(PN,"MDK-ARM")), Functions.getPN(mcuName)) ;
												
											int k=0;
											if(j>i)
											{
												k = Functions.compareFirst(Functions.getPN(getDeviceByToolName(PN,"MDK-ARM")), Functions.getPN(mcuName));
												i=j ;
												
												device =getDeviceByToolName(PN,"TrueSTUDIO");
												
											}
											
											if (j==i) 
											{
												int l = Functions.compareFirst(Functions.getPN(getDeviceByToolName(PN,"MDK-ARM")), Functions.getPN(mcuName));
												if (l>k)
												{
													device =getDeviceByToolName(PN,"TrueSTUDIO");
													
												}
											}
											b=true;
											}
											pnNode=pnNode.getNextSibling();
									}
									}
								deviceNode = deviceNode.getNextSibling();
							   }
							break;
						}
					}
					subFamilyNode = subFamilyNode.getNextSibling();
				}
				break;       
	    		}    		
	    	}
	        current = iterator.nextNode();   
	    }
		
		return device;
	}
    	
    /**
     * Finds the SW4STM32 name of the best PN as the other lookups do, then may append a variant
     * suffix, set longerpn and record the board. varnode is the element after the chosen PN, and
     * both McuType and the suffix step read it.
     */
    public static String getSw4Stm32Family(String mcuName,String db) throws IOException 
	{
		String device=null;
		Node varnode=null;
		String familyId = Functions.getFamily(mcuName);
		int i=0;
		boolean b=false;
		DOMParser parser = new DOMParser();

	    // parse an XML document into a DOM tree
	    try {
			parser.parse(db);
		} catch (SAXException | IOException e) {
			throw new IOException(e);
		} 

	    // get the root Element
	    DocumentImpl document = (DocumentImpl) parser.getDocument();
	    Node root =  document.getDocumentElement();

	    AllNodes  allelements=new AllNodes ();
	    // create a NodeIteratorImpl over the element nodes below the root

	    NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, 
	      NodeFilter.SHOW_ELEMENT, allelements, true );

	    // traverse the tree using NodeIterator
	    
	    Node current = iterator.nextNode();
	    while( current != null ){
	    	
	    	String family= current.getNodeName ();
	    	if(family.equals("family")){
	    		
	    		String family_Name = current.getAttributes().getNamedItem("name").getNodeValue();
	    		
	    		if(family_Name.equals(familyId)){
	    			// get the first  child
	    		    Node subFamilyNode = current.getFirstChild();    		    
	    		    // move to its next sibling
	    		    subFamilyNode = subFamilyNode.getNextSibling();    		    
	    			// loop for subFamilys in order to see each subFamily
	    	        
	    			while(subFamilyNode.getNextSibling() != null){
	    				String subNodeName = subFamilyNode.getNodeName ();   			
	    				
	    				if(subNodeName.equals("subFamily")){					    						
	    					String subFamilyName = subFamilyNode.getAttributes().getNamedItem("name").getNodeValue();	
	    					// test if the mcu is in this subFamily
	    					if(mcuName.contains(subFamilyName)){
	    							
	    						Node deviceNode =  subFamilyNode.getFirstChild();
	    						deviceNode = deviceNode.getNextSibling();
	    							
	    						while(deviceNode.getNextSibling() != null){
	    							String deviceNodeName = deviceNode.getNodeName ();
	    								if(deviceNodeName.equals("device")){
	    									Node pnNode=deviceNode.getFirstChild();
	    									while (pnNode.getNextSibling()!=null)
				    						{
	    										String pnNodeName= pnNode.getNodeName();
	    										if(pnNodeName.equals("PN"))
	    										{
	    											
	    											String PN= pnNode.getTextContent ();
	    											if(b==false)
				    								{
	    												device =getDeviceByToolName(PN,"SW4STM32");
				    									// Two sibling steps skip the text between PN and the
				    									// next element; the later checks expect that element
				    									// to be variants.
				    									varnode=pnNode.getNextSibling().getNextSibling();
				    								}int j=Functions.comparePN(Functions.getPN(getDeviceByToolName(PN,"MDK-ARM")), Functions.getPN(mcuName)) ;
	    											
				    								int k=0;
				    								if(j>i)
				    								{
				    									k = Functions.compareFirst(Functions.getPN(getDeviceByToolName(PN,"MDK-ARM")), Functions.getPN(mcuName));
				    									i=j ;
				    									
				    									device =getDeviceByToolName(PN,"SW4STM32");
				    									varnode=pnNode.getNextSibling().getNextSibling();
				    								}
				    								
				    								if (j==i) 
				    								{
				    									int l = Functions.compareFirst(Functions.getPN(getDeviceByToolName(PN,"MDK-ARM")), Functions.getPN(mcuName));
				    									if (l>k)
				    									{
				    										device =getDeviceByToolName(PN,"SW4STM32");
				    										varnode=pnNode.getNextSibling().getNextSibling();
				    									}
				    								}
				    								b=true;
				    								// This break ends the walk over the current device's
				    								// children, so only the first PN of each device is
				    								// scored.
				    								break;
	    										}
	    										
	    										pnNode=pnNode.getNextSibling();
				    						}
	    								}
	    							deviceNode = deviceNode.getNextSibling();
	    						   }
	    						break;
	    					}
	    				}
	    				subFamilyNode = subFamilyNode.getNextSibling();
	    			}
	    			break;       
	    		}    		
	    	}
	        current = iterator.nextNode();   
	    }
				
	   // If the name's own trailing characters are listed among the variants, those characters are
	   // appended to the device name; otherwise the first listed variant is appended. longerpn set
	   // in either branch makes getHeaderFile and getFlashAlgo shorten their key by nbcharvar
	   // characters.
	   if(McuType(mcuName,varnode).equals("longer"))
		{	
			longerpn=true;
	    	// nbcharvar changes here and in getKeilFamily, to 3 for names of 14 characters or more. Otherwise it
	    	// keeps its current value, which is 2 after reset().
	    	if(mcuName.length()>=14) nbcharvar=3;
		        // For a 13-character name McuType checked the last 2 characters, so pt equals that
		        // checked suffix only while nbcharvar is 2; a 14-character name gives a
		        // 3-character pt.
		        String pt= mcuName.substring(mcuName.length()-nbcharvar);
			// The board element is looked for right after variants, skipping one text node, and is
			// read only when pt is the first entry in the variants list.
			if(varnode!=null){Node boardnode=varnode.getNextSibling();
					  String var="";
					  if (boardnode.getNodeType()==Node.TEXT_NODE)
				    	  {
							boardnode=boardnode.getNextSibling();
				    	  }	
					  if(boardnode!=null)
					  {
							var= boardnode.getNodeName();
							if(var.equals("board")==true && isFirstVariant(varnode,pt)==true)							
							    board=boardnode.getTextContent();
					  }
			}
				
		    device=device.concat(pt);
		}
		else if(varnode!=null)
		{
			// Without a suffix match, a variants element still causes its first entry to be
			// appended, and the board is then taken without the first-variant check.
			String nodename= varnode.getNodeName();
			if(nodename=="variants")
			{
				String vartxt= varnode.getTextContent();
				if (vartxt!="")
				{
					longerpn=true;
					Vector<String> variants=Functions.convertTovector(vartxt, ",");
					device=device.concat(variants.elementAt(0));
					Node boardnode=varnode.getNextSibling();
					  if (boardnode.getNodeType()==Node.TEXT_NODE)
				    	  {
							boardnode=boardnode.getNextSibling();
				    	  }
					 String var="";
					  if(boardnode!=null)
					  {
							var= boardnode.getNodeName();
							if(var.equals("board")==true)							
							    board=boardnode.getTextContent();
					  }
				 }
			}
		} 
		return device;
	}
    
    
    /**
     * Returns the MDK-ARM name of the best PN, ranked by that same name, with varnode set to the
     * element after the chosen PN. The suffix step runs only for toolversion above 4 and the
     * STM32F4, STM32F7 and STM32L4 families; for other cases the bare name is returned and
     * longerpn is left as it was.
     */
    public static String getKeilFamily(String mcuName,String db) throws IOException 
	{
		String device=null;
		Node varnode=null;
		String familyId = Functions.getFamily(mcuName);
		int i=0;
		boolean b=false;
		DOMParser parser = new DOMParser();

	    // parse an XML document into a DOM tree
	    try {
			parser.parse(db);
		} catch (SAXException | IOException e) {
			throw new IOException(e);
		} 

	    // get the root Element
	    DocumentImpl document = (DocumentImpl) parser.getDocument();
	    Node root =  document.getDocumentElement();

	    AllNodes  allelements=new AllNodes ();
	    // create a NodeIteratorImpl over the element nodes below the root

	    NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, 
	      NodeFilter.SHOW_ELEMENT, allelements, true );

	    // traverse the tree using NodeIterator
	    
	    Node current = iterator.nextNode();
	    while( current != null ){
	    	
	    	String family= current.getNodeName ();
	    	if(family.equals("family")){
	    		
	    		String family_Name = current.getAttributes().getNamedItem("name").getNodeValue();
	    		
	    		if(family_Name.equals(familyId)){
	    			// get the first  child
	    		    Node subFamilyNode = current.getFirstChild();    		    
	    		    // move to its next sibling
	    		    subFamilyNode = subFamilyNode.getNextSibling();    		    
	    			// loop for subFamilys in order to see each subFamily
	    	        
	    			while(subFamilyNode.getNextSibling() != null){
	    				String subNodeName = subFamilyNode.getNodeName ();   			
	    				
	    				if(subNodeName.equals("subFamily")){					    						
	    					String subFamilyName = subFamilyNode.getAttributes().getNamedItem("name").getNodeValue();	
	    					// test if the mcu is in this subFamily
	    					if(mcuName.contains(subFamilyName)){
	    							
	    						Node deviceNode =  subFamilyNode.getFirstChild();
	    						deviceNode = deviceNode.getNextSibling();
	    							
	    						while(deviceNode.getNextSibling() != null){
	    							String deviceNodeName = deviceNode.getNodeName ();
	    								if(deviceNodeName.equals("device")){
	    									Node pnNode=deviceNode.getFirstChild();
	    									while (pnNode.getNextSibling()!=null)
				    						{
	    										String pnNodeName= pnNode.getNodeName();
	    										if(pnNodeName.equals("PN"))
	    										{
	    											
	    											String PN= pnNode.getTextContent ();
	    											if(b==false)
				    								{
	    												device =getDeviceByToolName(PN,"MDK-ARM");
				    									// As in getSw4Stm32Family, two sibling steps reach
				    									// the element that follows PN.
				    									varnode=pnNode.getNextSibling().getNextSibling();
				    								}int j=Functions.comparePN(Functions.getPN(getDeviceByToolName(PN,"MDK-ARM")), Functions.getPN(mcuName)) ;
	    											
				    								int k=0;
				    								if(j>i)
				    								{
				    									k = Functions.compareFirst(Functions.getPN(getDeviceByToolName(PN,"MDK-ARM")), Functions.getPN(mcuName));
				    									i=j ;
				    									
				    									device =getDeviceByToolName(PN,"MDK-ARM");
				    									varnode=pnNode.getNextSibling().getNextSibling();
				    								}
				    								
				    								if (j==i) 
				    								{
				    									int l = Functions.compareFirst(Functions.getPN(getDeviceByToolName(PN,"MDK-ARM")), Functions.getPN(mcuName));
				    									if (l>k)
				    									{
				    										device =getDeviceByToolName(PN,"MDK-ARM");
				    										varnode=pnNode.getNextSibling().getNextSibling();
				    									}
				    								}
				    								b=true;
	    										}
	    										pnNode=pnNode.getNextSibling();
				    						}
	    								}
	    							deviceNode = deviceNode.getNextSibling();
	    						   }
	    						break;
	    					}
	    				}
	    				subFamilyNode = subFamilyNode.getNextSibling();
	    			}
	    			break;       
	    		}    		
	    	}
	        current = iterator.nextNode();   
	    }
		
		if(toolversion>4 && (familyId.equals("STM32F4") || familyId.equals("STM32F7") ||  familyId.equals("STM32L4")) )		
		{			 
			if(McuType(mcuName,varnode).equals("longer"))
			{
				longerpn=true;
				// Everything from index 11 on is the suffix: 2 characters for a 13-character name,
				// 3 for a 14-character one. nbcharvar is set to 3 for the latter.
				if(mcuName.length()>=14) nbcharvar=3;
				String pt= mcuName.substring(11);
				device=device.concat(pt);
			}
			else if(varnode!=null)
			{
				// Without a suffix match the first listed variant is appended; unlike
				// getSw4Stm32Family, no board element is read.
				String nodename= varnode.getNodeName();
				if(nodename=="variants")
				{
					String vartxt= varnode.getTextContent();
					if (vartxt!="")
					{
						longerpn=true;
						Vector<String> variants=Functions.convertTovector(vartxt, ",");
						device=device.concat(variants.elementAt(0));
					}
				}
			} 
		}	
		return device;
	}
	
	
	/**
	 * Returns the last space-separated word of the first CPUcore element under the family named by
	 * Functions.getFamily(userDevice); for a core text A B C it returns C. The text has to contain
	 * a space, because without one substring(-1) throws StringIndexOutOfBoundsException. Parse and
	 * configuration errors are swallowed and give null.
	 */
	public static String getCPUFamiy(String userDevice, String db) throws XPathExpressionException{
		
		String cpu = null;	
		String userFamily = Functions.getFamily(userDevice);
		
		try {
			
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			xmlDocument = builder.parse(db);
		
			String path2Family = "/project/family[@name='"+userFamily+"']";
			Node familyNode = ((NodeList) xPath.compile(path2Family).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
			Node cpuNode = ((Element)familyNode).getElementsByTagName("CPUcore").item(0);
			
			cpu = cpuNode.getTextContent();
			// lastIndexOf keeps the space itself, which the following substring(1) removes.
			cpu = cpu.substring(cpu.lastIndexOf(' '));
			cpu = cpu.substring(1);
		} 
		catch (SAXException | ParserConfigurationException | IOException e) {			
		}
		
		return cpu;
	}

	/**
	 * Returns the family's first file element, with backslashes turned into the platform separator
	 * and the CMSIS path plus a separator in front. Forward slashes are not changed. A parse or
	 * configuration error gives an empty string, while a missing family or file element throws
	 * NullPointerException.
	 */
	public static String getSystemInit(String userDevice, String destToolchain, String db, String CMSIS_path) throws XPathExpressionException{
		
		String systemFile = "";
		String cmsis;
		if((CMSIS_path == null) || CMSIS_path.equals("")) cmsis="";
		else cmsis =CMSIS_path+Functions.getSeparator();
		String userFamily = Functions.getFamily(userDevice);
		
		try {
			
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			xmlDocument = builder.parse(db);
		
			String path2SystemFile = "/project/family[@name='"+userFamily+"']/file";
			Node systemFileNode = ((NodeList) xPath.compile(path2SystemFile).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
			systemFile = systemFileNode.getTextContent();
			systemFile = Functions.changeFileStructure(systemFile, '\\', Functions.getSeparator().charAt(0));
			systemFile =cmsis+systemFile;
		} 
		catch (SAXException | ParserConfigurationException | IOException e) {			
		}
		
		return systemFile;
	}
	
	/**
	 * Builds one map entry per configuration for the family's system file, keyed Drivers\CMSIS\
	 * plus the file path, an underscore and the configuration name. For file x.c and
	 * configurations Debug and Release the keys are Drivers\CMSIS\x.c_Debug and
	 * Drivers\CMSIS\x.c_Release. Every entry shares the same one-element list holding NotExcluded,
	 * so a change made through one key shows under all. An empty system file path gives an empty
	 * map.
	 */
	public static Map<String,Vector<Vector<String>>> getDefaultFiles(String userDevice, Vector<String> conf, String dest, String db, String cmsis) throws XPathExpressionException{
                Map<String,Vector<Vector<String>>> groupMap = new HashMap<String,Vector<Vector<String>>>();
                Vector<String> exc= new Vector<String>();
                Vector<String> defaultFiles = new Vector<String>();
                Vector<Vector <String>> def= new Vector<Vector<String>>();
                exc.add("NotExcluded");
                def.add(exc);
            String defaultFile = getSystemInit(userDevice, dest, db, cmsis);
            defaultFiles.add(defaultFile);
                for(int i = 0 ; i<defaultFiles.size() ; i++){	
                    for(int j=0; j<conf.size(); j++)
                    {
                        if (!defaultFiles.elementAt(i).equals(""))
                        {
                            String grp="Drivers\\CMSIS\\"+defaultFiles.elementAt(i)+'_'+conf.elementAt(j);
                            groupMap.put(grp, def);
                        }
                    }
                    
		}
		
		return groupMap;	
	}
	
	/**
	 * Returns the family's first define text followed by each comma-separated entry of the matched
	 * device's first define element. Entries are not trimmed, so a,b gives a and b while a, b
	 * gives a and a leading-space b. Parse and configuration errors are swallowed, leaving what
	 * was collected; a missing family define or device define throws NullPointerException.
	 */
	public static Vector<String> getDefaultDefines(String userDevice, String destToolchain, String db) throws IOException, XPathExpressionException{ 
		
		Vector<String> defaultDefines = new Vector<String>();
		
		// code to get the family defines from the db file
		String userFamily = Functions.getFamily(userDevice);
		
		try {
		
			// create the document builder
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = builderFactory.newDocumentBuilder();		
			// get parsed file from db			
			xmlDocument = builder.parse(db);
	
			String path2familyDefine = "/project/family[@name='"+userFamily+"']/define";
			// Only the first define element directly under the family is used.
			Node familyDefineNode = ((NodeList) xPath.compile(path2familyDefine).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
			String familyDefine = familyDefineNode.getTextContent();		
			defaultDefines.add(familyDefine);

		
		// code to get the device define from the db file
			// format of the iar device name: STM32F100C6xx 
			// we want f100 to iterate through STM32F100 per subfamilies
			String userDevice_subFamily = userDevice.substring(0, 9); 
		
			String path2subFamily = "/project/family/subFamily[@name='"+userDevice_subFamily+"']";
			// evaluate the xpath on given document within specified context
			Node subFamilyNode = ((NodeList) xPath.compile(path2subFamily).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
		
			NodeList devicesNodes = ((Element)subFamilyNode).getElementsByTagName("device");
		
			for (int i = 0 ; i<devicesNodes.getLength() ; i++) {
			
				Node deviceNode = devicesNodes.item(i);
				Node pnNode = ((Element) deviceNode).getElementsByTagName("PN").item(0);	
				Node variantsNode = ((Element) deviceNode).getElementsByTagName("variants").item(0);
				
				if(Functions.getNumberNew(pnNode.getTextContent(), variantsNode.getTextContent(), userDevice, destToolchain)){
										
					Node deviceDefineNode = ((Element) deviceNode).getElementsByTagName("define").item(0);
					String deviceDefine = deviceDefineNode.getTextContent();
		
					// split the comma-separated device defines into the vector
					String[] defines = deviceDefine.split(",");
		
					for(String define : defines){
						defaultDefines.add(define);
					}
								
					break;					
				}				
			}		
		
		} 
		catch (SAXException | ParserConfigurationException | IOException e) {			
		}
				
		return defaultDefines;
	}
	
	/**
	 * Works like getDefaultDefines but for include elements, both of which are optional here. Each
	 * entry gets CMSIS_path and a separator in front even when CMSIS_path is empty, so an empty
	 * path yields entries that start with the separator, unlike getSystemInit and getHeaderFile.
	 */
	public static Vector<String> getDefaultIncludes(String userDevice, String destToolchain, String db, String CMSIS_path) throws XPathExpressionException{ 
		
		Vector<String> defaultIncludes = new Vector<String>();
		
		// code to get the family include from the db file
		String userFamily = Functions.getFamily(userDevice);
		
		try {
		
			// create the document builder
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = builderFactory.newDocumentBuilder();		
			// get parsed file from db			
			xmlDocument = builder.parse(db);
	
			String path2familyDefine = "/project/family[@name='"+userFamily+"']/include";
			Node familyDefineNode = ((NodeList) xPath.compile(path2familyDefine).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
			if(familyDefineNode!=null)
			{
				String familyDefine = familyDefineNode.getTextContent();	
				familyDefine=CMSIS_path+Functions.getSeparator()+familyDefine;
				defaultIncludes.add(familyDefine);
			}
		
		// code to get the device include from the db file
			// format of the iar device name: STM32F100C6xx 
			// we want f100 to iterate through STM32F100 per subfamilies
			String userDevice_subFamily = userDevice.substring(0, 9); 
		
			String path2subFamily = "/project/family/subFamily[@name='"+userDevice_subFamily+"']";
			// evaluate the xpath on given document within specified context
			Node subFamilyNode = ((NodeList) xPath.compile(path2subFamily).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
		
			NodeList devicesNodes = ((Element)subFamilyNode).getElementsByTagName("device");
		
			for (int i = 0 ; i<devicesNodes.getLength() ; i++) {
			
				Node deviceNode = devicesNodes.item(i);
				Node pnNode = ((Element) deviceNode).getElementsByTagName("PN").item(0);	
				Node variantsNode = ((Element) deviceNode).getElementsByTagName("variants").item(0);
				
				if(Functions.getNumberNew(pnNode.getTextContent(), variantsNode.getTextContent(), userDevice, destToolchain)){
										
					Node deviceDefineNode = ((Element) deviceNode).getElementsByTagName("include").item(0);
					if(deviceDefineNode!=null)
					{
						String deviceDefine = deviceDefineNode.getTextContent();
					
						// split the comma-separated device includes into the vector
						String[] defines = deviceDefine.split(",");
					
						for(String define : defines){
							// The prefix is added to each entry after the split, so every
							// comma-separated include gets its own CMSIS path.
							define=CMSIS_path+Functions.getSeparator()+define;
							defaultIncludes.add(define);
						}
					}
								
					break;					
				}				
			}		
		
		} 
		catch (SAXException | ParserConfigurationException | IOException e) {			
		}
				
		return defaultIncludes;	
	}
	
	/**
	 * Maps startup files to per-configuration inclusion flags; devices maps configuration name to
	 * device name. Each configuration's startup path, under cmsis and grouped under
	 * Application\dest\, is keyed with an underscore and that configuration and flagged
	 * Notexcluded. Every startup file is then paired with every configuration, and each pair that
	 * Functions.isGroup does not find among the existing keys is added as excluded. Example, if
	 * isGroup tests membership: configurations A and B using f1 and f2 give f1_A and f2_B
	 * Notexcluded and f1_B and f2_A excluded.
	 */
	public static Map<String,Vector<Vector<String>>> getStartupfileMap(Map<String,String> devices, String dest, String db, String cmsis) throws IOException, XPathExpressionException{
		Map<String,Vector<Vector<String>>> startupMap = new HashMap<String,Vector<Vector<String>>>();
        Vector<String> vect = new Vector<String>();
        Vector<String> vect1 = new Vector<String>();
        Vector<String> files = new Vector<String>();
        Vector<String> files2 = new Vector<String>();
        Vector<String> configs = new Vector<String>();
        Vector <Vector<String>> def=new Vector<Vector<String>>();
        Vector <Vector<String>> def1=new Vector<Vector<String>>();
        vect.add("excluded");
        vect1.add("Notexcluded");
        def.add(vect);
        def1.add(vect1);
		
		
            
            for (Map.Entry<String, String> entry : devices.entrySet()) {
												
                // Backslashes are rewritten to the platform separator after the join; the group
                // prefix added next keeps its backslashes.
                String startup = cmsis+Functions.getSeparator()+getStartupFile(entry.getValue(),dest,db);
                startup=Functions.changeFileStructure(startup, '\\', Functions.getSeparator().charAt(0));
                String groupName="Application\\"+dest+"\\";
								// add group
                                String startup_config = groupName+startup+'_'+entry.getKey();
								startupMap.put(startup_config, def1);
                                configs.add(entry.getKey());
								//add file
                                                 String fileName= groupName+startup;
								files.add(fileName);
            }
            
            // Snapshot of the Notexcluded keys taken before the second pass, so that pass checks
            // pairs only against what a configuration actually claimed.
            for (Map.Entry<String, Vector<Vector<String>>> entry1 : startupMap.entrySet()){
                files2.add(entry1.getKey());
            }
            for(int i=0; i<files.size(); i++)
            {
                for(int j=0; j<configs.size(); j++)
                {
                    String fileConfig = files.elementAt(i)+'_'+configs.elementAt(j);
                    if(!Functions.isGroup(files2,fileConfig))
                    {
                        startupMap.put(fileConfig, def);
                    }
                }
                
            }
            
		
		
		return startupMap;
	}
	
	/**
	 * Drops the last nbcharvar characters; null or empty input is returned unchanged. With
	 * nbcharvar at 3, a 14-character name keeps its first 11. A name shorter than nbcharvar throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String getShorter(String mcuName)
	{
		String ret=mcuName;
		if (!(mcuName==null || mcuName.equals(""))){
		      ret=mcuName.substring(0, mcuName.length() -nbcharvar);
		}
		return ret;
	}
	
	/**
	 * Returns the last nbcharvar characters, the exact part getShorter removes; null or empty
	 * input gives an empty string.
	 */
	public static String getVariant(String mcuName)
	{
		String ret="";
		if (!(mcuName==null || mcuName.equals(""))){
		      ret= mcuName.substring(mcuName.length() -nbcharvar, mcuName.length());
		}
		return ret;
	}
	
	/**
	 * Returns the text of the first Mem element of the matched device, or of MemITCM when
	 * destToolchain is exactly MemITCM, in which case that same string also reaches getNumberNew
	 * as the toolchain. No match or a swallowed parse error gives null; a matched device without
	 * the tag throws NullPointerException.
	 */
	public static String getMemRegions(String userDevice, String destToolchain, String db) throws IOException, XPathExpressionException{ 
		
		String memRegion = null;
                String tag = "Mem";
                if(destToolchain.equals("MemITCM"))
                {
                    tag = "MemITCM";
                }
		
		try {
		
			// create the document builder
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = builderFactory.newDocumentBuilder();		
			// get parsed file from db			
			xmlDocument = builder.parse(db);
	
		// code to get the device memory region from the db file
		
			// format of the iar device name: STM32F100C6xx 
			// we want f100 to iterate through STM32F100 per subfamilies
			String userDevice_subFamily = userDevice.substring(0, 9); 
		
			String path2subFamily = "/project/family/subFamily[@name='"+userDevice_subFamily+"']";
			// evaluate the xpath on given document within specified context
			Node subFamilyNode = ((NodeList) xPath.compile(path2subFamily).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
		
			NodeList devicesNodes = ((Element)subFamilyNode).getElementsByTagName("device");
		
			for (int i = 0 ; i<devicesNodes.getLength() ; i++) {
			
				Node deviceNode = devicesNodes.item(i);
				Node pnNode = ((Element) deviceNode).getElementsByTagName("PN").item(0);	
				Node variantsNode = ((Element) deviceNode).getElementsByTagName("variants").item(0);
				
				if(Functions.getNumberNew(pnNode.getTextContent(), variantsNode.getTextContent(), userDevice, destToolchain)){
										
					Node memRegionNode = ((Element) deviceNode).getElementsByTagName(tag).item(0);
					memRegion = memRegionNode.getTextContent();								
					break;					
				}				
			}		
		
		} 
		catch (SAXException | ParserConfigurationException | IOException e) {			
		}
		
		return memRegion;	
	}
	
	/**
	 * Reads the file as UTF-8 and returns the comma-separated entries of the first Toolchain
	 * element, untrimmed; without such an element the vector comes back empty. Parse errors are
	 * printed, not thrown.
	 */
	public static Vector <String> getDestinations (String filePath){
        Vector <String> lst= new Vector<String>();
        DOMParser parser = new DOMParser();

        // parse an XML document into a DOM tree
        // The file is decoded as UTF-8 whatever the platform default encoding is.
        try (InputStream  inputStream = new FileInputStream(filePath);
        	Reader    reader = new InputStreamReader(inputStream,"UTF-8")) {
        	InputSource     is     = new InputSource(reader);
        			// With a character stream supplied, the SAX parser does not use this encoding,
        			// because the reader has already decoded the bytes.
        			is.setEncoding("UTF-8"); 
                parser.parse( is);
        } catch (SAXException | IOException e) {
                e.printStackTrace();
        }

        // get the root Element
        DocumentImpl document = (DocumentImpl) parser.getDocument();
        Node root =  document.getDocumentElement();

        AllNodes  allelements=new AllNodes ();
        // create a NodeIteratorImpl over the element nodes below the root

        NodeIteratorImpl iterator = (com.sun.org.apache.xerces.internal.dom.NodeIteratorImpl) document.createNodeIterator(root, 
          NodeFilter.SHOW_ELEMENT, allelements, true );

        // traverse the tree using NodeIterator

        Node current = iterator.nextNode();
        while( current != null ){

                String toolchain= current.getNodeName ();
                if(toolchain.equals("Toolchain")){
                    String tools=current.getTextContent();
                    String []parts=tools.split(",");
                    lst.addAll(Arrays.asList(parts));
                    // Only the first Toolchain element is read; later ones are ignored.
                    break;       
                }        
            current = iterator.nextNode();   
        }

        return lst;
    }
	
	/**
	 * Returns the text of a flash element under the destToolchain element of the first device
	 * whose PN getNumber accepts for the upper-cased name. The tag is flash by default and flashv5
	 * for toolchain version 5. With version 5 and destToolchain equal to flashITCM, the tag is
	 * flashITCM, and the toolchain element looked up is named flashITCM too.
	 */
	public static String getFlashAlgo(String userDevice, String destToolchain, String db, int toolchainVersion) throws IOException, XPathExpressionException{

		String flashAlgo = null; 
		String mcuKey=Functions.toUpper(userDevice);
                String tag = "flash";
                if(toolchainVersion==5)
                {
                    tag = "flashv5";
                    if(destToolchain.equals("flashITCM"))
                    {
                        tag = "flashITCM";
                    }
                }
		// After a device lookup has appended a suffix, the key loses nbcharvar characters, the
		// same shortening getHeaderFile applies.
		if(longerpn){mcuKey=getShorter(mcuKey);}
		try {
			
			// create the document builder
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			
			// get parsed file from db			
			xmlDocument = builder.parse(db);
					
		// code to get the device flash algorithm from the db file
			// format of the iar device name: STM32F100C6xx 
			// we want f100 to iterate through STM32F100 per subfamilies
			String userDevice_subFamily = userDevice.substring(0, 9); 
			
			String path2subFamily = "/project/family/subFamily[@name='"+userDevice_subFamily+"']";
			// evaluate the xpath on given document within specified context
			Node subFamilyNode = ((NodeList) xPath.compile(path2subFamily).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
		
			NodeList devicesNodes = ((Element)subFamilyNode).getElementsByTagName("device");
		
			for (int i = 0 ; i<devicesNodes.getLength() ; i++) {
			
				Node deviceNode = devicesNodes.item(i);
				Node pnNode = ((Element) deviceNode).getElementsByTagName("PN").item(0);			

				if(Functions.getNumber(pnNode.getTextContent(), mcuKey, destToolchain)){
														
					Node toolchainNode = ((Element) deviceNode).getElementsByTagName(destToolchain).item(0);
					Node flashNode = ((Element)toolchainNode).getElementsByTagName(tag).item(0);
					
					flashAlgo = flashNode.getTextContent();
										
					break;					
				}				
			}		
			
		} catch (SAXException | ParserConfigurationException | IOException e) {
			
		}
		return flashAlgo;
	}
        
    /**
     * Returns 1.0 for any input; neither argument is read.
     */
    public static String getTplVerFromSrc(String src, String tool){
        return "1.0";
    }
        
    /**
     * Splits on single spaces. Consecutive or leading spaces produce empty entries, while trailing
     * spaces produce none because String.split drops trailing empty strings.
     */
    public static Vector<String> stringToVector(String libprefix)
     {
         Vector<String> vect = new Vector<String>();
        String[] words = libprefix.split(" ");
        for(int i=0; i<(words.length);i++)
        {
            vect.add(words[i]);
        }
        return vect;
     }
    /**
     * Returns the family's first FPU element parsed as an integer, or 0 after a parse or
     * configuration error. Non-numeric text throws NumberFormatException, and a missing family or
     * FPU element throws NullPointerException.
     */
    public static int FPU_exists(String userDevice,String db) throws XPathExpressionException{
		
        int fpu = 0;	
		String userFamily = Functions.getFamily(userDevice);
		
		try {
			
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			xmlDocument = builder.parse(db);
		
			String path2Family = "/project/family[@name='"+userFamily+"']";
			Node familyNode = ((NodeList) xPath.compile(path2Family).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
			Node fpuNode = ((Element)familyNode).getElementsByTagName("FPU").item(0);
		    fpu= Integer.parseInt(fpuNode.getTextContent());
			return fpu;
			
		} 
		catch (SAXException | ParserConfigurationException | IOException e) {			
		}
		
		return fpu;
	}
    
        
        /**
         * Returns the fpu attribute of the subFamily named by the first nine characters of
         * userDevice, or null when the attribute is absent or the database cannot be parsed. A
         * missing subFamily throws NullPointerException, and a name under nine characters fails
         * before parsing.
         */
        public static String getFPU(String userDevice,String db) throws XPathExpressionException{
        	String userDevice_subFamily = userDevice.substring(0, 9); 
    		try {
    			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
    			DocumentBuilder builder = builderFactory.newDocumentBuilder();
    			xmlDocument = builder.parse(db);
    			String path2subFamily = "/project/family/subFamily[@name='"+userDevice_subFamily+"']";
        		// evaluate the xpath on given document within specified context
        		Node subFamilyNode = ((NodeList) xPath.compile(path2subFamily).evaluate(xmlDocument, XPathConstants.NODESET)).item(0);
        		  if (subFamilyNode.getAttributes().getNamedItem("fpu")==null)
        		  {return null;}
        		  return (subFamilyNode.getAttributes().getNamedItem("fpu").getTextContent());
        	} catch (SAXException | ParserConfigurationException | IOException e) {
    			
    		}
    		
    		return null;
        }
        
    /**
     * With no per-configuration map, the single board value is returned for every config;
     * otherwise the map decides, giving null for a config it does not contain.
     */
    public static String getDeviceBoard(String config){
        
        if(mxboard==null || mxboard.isEmpty()) return board;
        
        return mxboard.get(config);
    }
    
    /**
     * True only when pt is exactly the first entry of the node's comma-separated text; a later
     * position or absence gives false.
     */
    private static boolean isFirstVariant(Node varnode,String pt)
    {
    	boolean ret=false;
    	String vartxt=varnode.getTextContent();
    	Vector<String> variants=Functions.convertTovector(vartxt, ",");
    	if(variants.indexOf(pt)==0){ret=true;}
    	return ret;
    }
    
    /**
     * Picks one field of a six-field comma-separated PN by toolchain: EWARM 0, MDK-ARM 1,
     * TrueSTUDIO 2, RIDE 3, TASKING 4, SW4STM32 5. For a,b,c,d,e,f and RIDE it returns d. Any
     * other field count or toolchain name gives null, and fields are not trimmed.
     */
    public static String getDeviceByToolName(String PN, String toolchain)
    {
        String ret=null;
        // MDK-ARM is rewritten to MDK_ARM to match the case label, so both spellings select field
        // 1.
        if(toolchain.equals("MDK-ARM")==true) toolchain=toolchain.replace('-', '_');
        // PN holds one comma-separated device name per toolchain
        String[] parts = PN.split(",");
	if(parts.length == 6)
        {
            switch(toolchain)
            {
                
                case "EWARM": ret=parts[0]; break;
                case "MDK_ARM": ret=parts[1]; break;
                
                case "TrueSTUDIO": ret=parts[2]; break;
                case "RIDE": ret=parts[3]; break;
                case "TASKING": ret=parts[4]; break;
                case "SW4STM32": ret=parts[5]; break;
                
            }
        }
        return ret;
        
    }
}
