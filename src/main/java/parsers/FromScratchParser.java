/*
 * Reads a project description XML file and answers the Parser queries about it: destination
 * directory, tool version, configurations, per-configuration device, board, probe, clock, heap,
 * stack, optimization, linker region, defines and include paths, plus file and group exclusion
 * tables. The constructor parses the file once into xmlDocument, and every method that uses an
 * XPath expression evaluates it against that shared document. The tree-walking methods instead
 * re-read inputFile with a fresh Xerces DOMParser on every call and move through children by
 * sibling links, so they depend on whitespace text nodes sitting between elements.
 * Per-configuration results are keyed by the text of a config element's name child; getCmsisPath,
 * getFiles, getGroups and getSourceEntries take that list from getConfigs.
 */
package parsers;

import Util.AllNodes;
import Util.Functions;

import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xerces.internal.dom.NodeIteratorImpl;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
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

public class FromScratchParser extends Parser 
{

	/**
	 * One XPath instance is shared by every XPath-based method below; each call compiles its
	 * expression again before evaluating it.
	 */
	XPath xPath =  XPathFactory.newInstance().newXPath();
	/**
	 * Set only by the constructor; it stays null when opening or parsing fails, because the catch
	 * blocks there only print the stack trace.
	 */
	Document xmlDocument; 
	
	public FromScratchParser(String inFile) 
	{
		super(inFile);
		try 
		{
			
			// inputFile is inherited and is read only after super(inFile) has run, so the path
			// given to the constructor is the one parsed here.
			FileInputStream file = new FileInputStream(new File(inputFile)); 
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities or DTDs
			builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// The features are set on the factory before newDocumentBuilder, since a builder takes
			// its settings when it is created.
			DocumentBuilder builder =  builderFactory.newDocumentBuilder();
			// Parsing the XML file
			xmlDocument = builder.parse(file); 
		} 

		catch (FileNotFoundException e) 
		{
			// Each failure is only printed: the object is still constructed, with xmlDocument left
			// null.
			e.printStackTrace();
		} catch (SAXException e) 
		{
			e.printStackTrace();
		} catch (IOException e) 
		{
			e.printStackTrace();
		} catch (ParserConfigurationException e) 
		{
			e.printStackTrace();
		}
	}

	// Keeps the DOM parser from resolving external entities or DTDs
	private static void disableExternalEntities(DOMParser parser) throws SAXException
	{
		// Each re-parsing method in this class calls this before parse, and a SAXException thrown
		// here lands in that method's parse catch block.
		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	}

	@Override
	public String getDestDirectory()  
	{
		try {
			String path2Version = "/Project/ProjectName";
			// A String-typed evaluate returns the text of the first matching element, or an empty
			// string when /Project/ProjectName is absent; the separator change then runs on that
			// string.
			String destdir = xPath.compile(path2Version).evaluate(xmlDocument);
			destdir = Functions.changeFileStructure(destdir,'\\',Functions.getSeparator().charAt(0));
			return (destdir);
		} 
		catch (XPathExpressionException e) 
		{
			e.printStackTrace();
			// Null is returned only when the expression itself fails to compile or evaluate.
			return null;
		}      

	
	}
	
	@Override
	public Map<String,String> getCmsisPath() 
	{

		try {
			Map<String,String> cmsisPathMap = new HashMap<String,String>();
			String path2CMSIS = "/Project/CMSIS";     
			// One CMSIS path is read and the same converted string is stored under every
			// configuration name; with configs Debug and Release and CMSIS text X, both keys map
			// to the converted X.
			String res= xPath.compile(path2CMSIS).evaluate(xmlDocument);      
			res=Functions.changeFileStructure(res,'\\',Functions.getSeparator().charAt(0));
			Vector<String> configs=getConfigs();
			for(int i=0;i<configs.size();i++)
			{
				cmsisPathMap.put(configs.elementAt(i),res);
			}

			return (cmsisPathMap);
		} catch (XPathExpressionException e) {
	    e.printStackTrace();
	    return null;
	    }
	}
	
	
	public Vector<String> getDestinations() 
	{
		Vector<String> lst= new Vector<String>();
		try {
			String path2Toolchain = "/Project/Toolchain";
			// A missing Toolchain element evaluates to an empty string.
			String res= xPath.compile(path2Toolchain).evaluate(xmlDocument);
			// The split does not trim: "A, B" yields "A" and " B", and an empty string yields a
			// single empty entry, because "".split(",") returns one empty part.
			String[] parts =res.split(",");
			lst.addAll(Arrays.asList(parts));
		} 
	    catch (XPathExpressionException e) {
	    e.printStackTrace();
	    }return (lst);

	}
	
	public int getToolVersion()
	{
	    try { 
	    String path2Version = "/Project/Toolversion";
	    // The expression is evaluated twice; absent or empty text gives 0, while non-numeric text
	    // such as "8.1" makes parseInt throw NumberFormatException, which this catch does not
	    // handle.
	    if(xPath.compile(path2Version).evaluate(xmlDocument).isEmpty())
	    	return 0;
	    else
	    	return Integer.parseInt(xPath.compile(path2Version).evaluate(xmlDocument));

	    } catch (XPathExpressionException e) 
	    {
	    e.printStackTrace();
	    return 0;
	    }
	}
	
	@Override
	public Vector<String> getFilesToRemove()
	{
		Vector<String> filesvect = new Vector<String>();
		// The file is read again on every call with its own DOMParser, independent of xmlDocument,
		// and decoded as UTF-8 through the Reader.
		DOMParser parser = new DOMParser();
		try {
			disableExternalEntities(parser);
			InputStream inputStream= new FileInputStream(inputFile);
			Reader reader = new InputStreamReader(inputStream,"UTF-8");
			InputSource is = new InputSource(reader);
			is.setEncoding("UTF-8");
			parser.parse(is);
		} catch (SAXException | IOException e)
		{
		e.printStackTrace();
		}

		DocumentImpl document = (DocumentImpl) parser.getDocument();
		// The walk starts at the document's last child, which is the root element unless a comment
		// or processing instruction follows it; the iterator shows only elements and is given an
		// AllNodes filter.
		Node root = document.getLastChild();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);	       	
		for( Node current = iterator.nextNode(); current != null; current = iterator.nextNode())
		{
			String N1 = current.getNodeName();
			// Only the first filestoremove element in document order is used: the break at the end
			// of the loop body is reached only after a match.
			if(!N1.equals("filestoremove"))
			{
				continue;
			}		
			for (Node node1=current.getFirstChild() ; node1 != null ; node1 = node1.getNextSibling())
		  	{
				String ex=node1.getNodeName();
				if(ex.equals("file"))
				{
					// Expected shape is filestoremove, then file, then name; each name text has
					// spaces and newline characters removed before the separator change, so "  a
					// b.c\n" becomes "ab.c", while tabs and carriage returns stay.
					for (Node node2=node1.getFirstChild() ; node2 != null ; node2 = node2.getNextSibling())
				  	{
						 String fname=node2.getNodeName();
						 if(fname.equals("name"))
						 {
							 String file_tr = node2.getTextContent();
							 String file=file_tr;
							 file=file.replaceAll(" ", "");
							 file=file.replaceAll("\n","");
							 filesvect.add(Functions.changeFileStructure(file,'\\',Functions.getSeparator().charAt(0)));
						 }
				  	}
				}
			}
	       	break;
		}
		return filesvect;
	
	}
	
	@Override
	public Vector<String> getCincludesToRemove() {


		Vector<String> filesvect = new Vector<String>();
		DOMParser parser = new DOMParser();
		try {
			disableExternalEntities(parser);
			InputStream inputStream= new FileInputStream(inputFile);
			Reader reader = new InputStreamReader(inputStream,"UTF-8");
			InputSource is = new InputSource(reader);
			is.setEncoding("UTF-8");
			parser.parse(is);
		} catch (SAXException | IOException e)
		{
		e.printStackTrace();
		}

		DocumentImpl document = (DocumentImpl) parser.getDocument();
		Node root = document.getLastChild();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);	       	
		for( Node current = iterator.nextNode(); current != null; current = iterator.nextNode())
		{
			String N1 = current.getNodeName();
			// Same walk as getFilesToRemove, but for inctoremove, then Cincludes, then include,
			// and the include text keeps its whitespace.
			if(!N1.equals("inctoremove"))
			{
				continue;
			}		
			for (Node node1=current.getFirstChild() ; node1 != null ; node1 = node1.getNextSibling())
		  	{
				String ex=node1.getNodeName();
				if(ex.equals("Cincludes"))
				{
					for (Node node2=node1.getFirstChild() ; node2 != null ; node2 = node2.getNextSibling())
				  	{
						 String fname=node2.getNodeName();
						 if(fname.equals("include"))
						 {
							 String file_tr = node2.getTextContent();
							 filesvect.add(Functions.changeFileStructure(file_tr,'\\',Functions.getSeparator().charAt(0)));
						 }
				  	}
				}
			}
	       	break;
		}
		return filesvect;
	}
	
	@Override
	public Vector<String> getConfigs() {


    Vector<String> configs = new Vector<String>();
    try {
    	String path2configs = "/Project/configs/config/name";
    	// Names come back in document order with duplicates kept, and an empty vector when there
    	// is no match.
    	NodeList nodeList= (NodeList) xPath.compile(path2configs).evaluate(xmlDocument, XPathConstants.NODESET);
		

    	// Each name element must have a child node, since the value is read from getFirstChild.
    	for(int i=0;i<nodeList.getLength();i++)
    		configs.add(nodeList.item(i).getFirstChild().getNodeValue());
    	
    } catch (XPathExpressionException e) 
    {
    e.printStackTrace();
    
    }return configs;
    }
	
	@Override
	public Map<String, String> getDeviceType() 
	{

	    Map<String,String> deviceType = new HashMap<String,String>() ;
	    try {
	    	
	        String path2device = "/Project/configs/config/device";   
	    	NodeList nodeList= (NodeList) xPath.compile(path2device).evaluate(xmlDocument, XPathConstants.NODESET);
	    	// For each device element, the inner loop scans its parent config's children for the
	    	// first name element to use as the key.
	    	for(int i=0;i<nodeList.getLength();i++)
	    	{
	    		String configName = "";
	    		for(int k=0;k<nodeList.item(i).getParentNode().getChildNodes().getLength();k++)
	    		{
	    			Node node = nodeList.item(i).getParentNode().getChildNodes().item(k);

	    			if(node.getNodeType() == Node.ELEMENT_NODE &&
	    			   node.getNodeName().equals("name"))
	    			{
	    				configName = node.getFirstChild().getNodeValue();
	    				break;
	    			}
	    		}
	    		String deviceValue = "";
	    		Node deviceNode = nodeList.item(i);

    			if(deviceNode.getNodeType() == Node.ELEMENT_NODE)
    			{
    				if(deviceNode.getFirstChild() != null)
    					deviceValue = deviceNode.getFirstChild().getNodeValue();
    			}

	    		// configName and deviceValue keep the literal "" assigned above when no name
	    		// element or no device child is found, and those cases add nothing; a later config
	    		// with the same name replaces an earlier entry.
	    		if(configName != "" && deviceValue != "")
	    			deviceType.put(configName,deviceValue);
	    	}

	    } catch (XPathExpressionException e) 
	        {
	        e.printStackTrace();
	        }
	        return deviceType;
    }
	
	@Override
	public Map<String,String> getDeviceBoard ()
	{
		Map<String,String> deviceboard = new HashMap<String,String>();
		DOMParser parser = new DOMParser();
		try {
			disableExternalEntities(parser);
			InputStream inputStream= new FileInputStream(inputFile);
			Reader reader = new InputStreamReader(inputStream,"UTF-8");
			InputSource is = new InputSource(reader);
			is.setEncoding("UTF-8");
			parser.parse(is);
		} catch (SAXException | IOException e) 
		{
		e.printStackTrace();
		}

		DocumentImpl document = (DocumentImpl) parser.getDocument();
		// Unlike the walks that start at the document's last child, this one starts at the
		// document element; any element named config at any depth is handled.
		Node root = document.getDocumentElement();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl)
				document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

		for( Node current = iterator.nextNode(); current != null; current = iterator.nextNode())
		{
			String vect = null;
			String n1=current.getNodeName();
			if(n1.equals("config"))
			{
				Node node1=current.getFirstChild();  
			    // The child walk assumes whitespace text between elements: node1 steps onto a
			    // sibling before its name is read, and after a name match it skips one more
			    // sibling.
			    while(node1.getNextSibling()!=null)
			    {
			    node1 = node1.getNextSibling();
			    String n2=node1.getNodeName();
			    if (n2.equals("name"))
			        {
			         // board is searched from name itself through later siblings only, and the
			         // loop stops before the last sibling, so a board element is seen only when
			         // some node, such as trailing whitespace, follows it; a board placed before
			         // name is not found.
			         for (Node node2=node1;node2.getNextSibling()!=null;node2 = node2.getNextSibling()) 
			         {
			        	String n3=node2.getNodeName();
			        	if (n3.equals("board"))
			        	{
			        		 String name= node2.getTextContent();
			        		 vect=name;
			        		 break;
			        	}
			         }
			        // The key is the full text of the name element: an indented
			        // <config><name>Debug</name><board>X</board></config> gives Debug=X, and a
			        // config with no board adds nothing.
			        String conf = node1.getTextContent();
			        if(conf != null && vect != null)
			        	deviceboard.put(conf,vect);
			        node1=node1.getNextSibling();
			        }
			    }
			}
		}
		return deviceboard;
	}
	
	@Override
	public Map<String, String> getDebugProbe() 
	{
		Map<String,String> debugProbe = new HashMap<String,String>();
		DOMParser parser = new DOMParser();
		try {
			disableExternalEntities(parser);
			InputStream inputStream= new FileInputStream(inputFile);
			Reader reader = new InputStreamReader(inputStream,"UTF-8");
			InputSource is = new InputSource(reader);
			is.setEncoding("UTF-8");
			parser.parse(is);
		} catch (SAXException | IOException e) 
		{
		e.printStackTrace();
		}

		DocumentImpl document = (DocumentImpl) parser.getDocument();
		// Same walk as getDeviceBoard, mapping each config name to the text of a debugprobe
		// sibling found after its name element.
		Node root = document.getDocumentElement();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl)document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);

		for( Node current = iterator.nextNode(); current != null; current = iterator.nextNode())
		{
			String vect = null;
			String n1=current.getNodeName();
			if(n1.equals("config"))
			{
				Node node1=current.getFirstChild();  
			    while(node1.getNextSibling()!=null)
			    {
			    node1 = node1.getNextSibling();
				String n2=node1.getNodeName();
				if (n2.equals("name"))
				    {
				     for (Node node2=node1;
				    		 node2.getNextSibling()!=null;
				    		 node2 = node2.getNextSibling()) 
				     {
				    	String n3=node2.getNodeName();
						if (n3.equals("debugprobe"))
						{
						     String name= node2.getTextContent();
						     vect=name;
						     break;
						}
				     }
				    String conf = node1.getTextContent();
				    if(conf != null && vect !=null)
				    	debugProbe.put(conf,vect);
				    node1=node1.getNextSibling();
				    }
			    }
			}
		}
		return debugProbe;
	}
	
	@Override
	public Map<String, String> getCpuClock() 
	{
		Map<String,String> cpuclock = new HashMap<String,String>();
		DOMParser parser = new DOMParser();
		try {
			disableExternalEntities(parser);
			InputStream inputStream= new FileInputStream(inputFile);
			Reader reader = new InputStreamReader(inputStream,"UTF-8");
			InputSource is = new InputSource(reader);
			is.setEncoding("UTF-8");
			parser.parse(is);
		} catch (SAXException | IOException e) 
		{
		e.printStackTrace();
		}
	 
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		// Same walk as getDeviceBoard, mapping each config name to the text of a cpuclock sibling
		// found after its name element.
		Node root = document.getDocumentElement();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl)document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
						 
		for( Node current = iterator.nextNode(); current != null; current = iterator.nextNode())
		{
			String vect = null;
			String n1=current.getNodeName();
			if(n1.equals("config"))
			{
				Node node1=current.getFirstChild();  
			    while(node1.getNextSibling()!=null)
			    {
				    node1 = node1.getNextSibling();
					String n2=node1.getNodeName();
					if(n2.equals("name"))
					{
					     for (Node node2=node1;node2.getNextSibling()!=null;node2 = node2.getNextSibling()) 
					     {
					    	String n3=node2.getNodeName();
							if (n3.equals("cpuclock"))
							{
							     String name= node2.getTextContent();
							     vect=name;
							     break;
							}
					     }
					    String conf = node1.getTextContent();
					    if(conf != null && vect != null)
					    	cpuclock.put(conf,vect);
					    node1=node1.getNextSibling();	
				    }
			     }
			}
		}
		return cpuclock;
	}
	
	@Override
	public Map<String, String> getHeapSize() 
	{
		// The map starts as null and stays null when no heapSize element exists, so callers get
		// null rather than an empty map.
		Map<String, String> heapSize = null;
	    try {
	    	String path2heap = "/Project/configs/config/heapSize";    
	    	NodeList nodeList= (NodeList) xPath.compile(path2heap).evaluate(xmlDocument, XPathConstants.NODESET);
	      
	    	if(nodeList != null && nodeList.getLength() > 0)
	    	{
	    		heapSize = new HashMap<String, String>();
	    		for(int i=0;i<nodeList.getLength();i++)
	    		{
	    			Node heapNode = nodeList.item(i);
	    			String heap = ((Element)heapNode).getTextContent();
   		   			// The key is the text of the first name element anywhere under the config, in
   		   			// document order, so nested name elements can also match; each config holding
   		   			// a heapSize must contain a name element.
   		   			String configName = ((Element)heapNode.getParentNode()).getElementsByTagName("name").item(0).getTextContent();
	    		   	if( configName != "" && heap != "" )
	    		   		heapSize.put(configName,heap);
	    		}
	    	}
	    } 
	    catch (XPathExpressionException e) 
	    {
	    e.printStackTrace();
	   
	    }
	    return heapSize;
	}
	
	@Override
	public Map<String, String> getStackSize() 
	{
		// Mirrors getHeapSize for stackSize, including the null result when no stackSize element
		// exists.
		Map<String, String> stackSize = null;
	    try {
	    	String path2stack = "/Project/configs/config/stackSize";    
	    	NodeList nodeList= (NodeList) xPath.compile(path2stack).evaluate(xmlDocument, XPathConstants.NODESET);
	      
	    	if(nodeList != null && nodeList.getLength() > 0)
	    	{
	    		stackSize = new HashMap<String, String>();
	    		for(int i=0;i<nodeList.getLength();i++)
	    		{
	    			Node stackNode = nodeList.item(i);
	    			String stack = ((Element)stackNode).getTextContent();
	    			String configName = ((Element)stackNode.getParentNode()).getElementsByTagName("name").item(0).getTextContent();
	    		   	if( configName != "" && stack != "" )
	    		   		stackSize.put(configName,stack);
	    		}
	    	}
	    } 
	    catch (XPathExpressionException e) 
	    {
	    e.printStackTrace();
	    }
	    return stackSize;
	}
	
	@Override
	public String getHALDriverPath() 
	{

		try {
			String path2HAL = "/Project/HAL_Driver";     
			// A missing HAL_Driver element gives an empty string, and a failing expression also
			// yields an empty string, not null as getDestDirectory returns.
			String res= xPath.compile(path2HAL).evaluate(xmlDocument);              
			return(Functions.changeFileStructure(res,'\\',Functions.getSeparator().charAt(0)));
		} catch (XPathExpressionException e) {
	    e.printStackTrace();
	    return "";
	    }
	}

	@Override
	public HashMap<String, String> getOptimization() 
	{
		HashMap<String,String> optimization = new HashMap<String,String>();
		DOMParser parser = new DOMParser();
	try {
		disableExternalEntities(parser);
		InputStream inputStream= new FileInputStream(inputFile);
		Reader reader  = new InputStreamReader(inputStream,"UTF-8");
		InputSource is = new InputSource(reader);
		is.setEncoding("UTF-8");
		parser.parse(is);
	} catch (SAXException | IOException e) 
	{
	e.printStackTrace();
	}
	 
	DocumentImpl document = (DocumentImpl) parser.getDocument();
	// The walk starts at the document's last child, as in getFilesToRemove.
	Node root = document.getLastChild();
	AllNodes allelements = new AllNodes();
	NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
						 
	for( Node current = iterator.nextNode(); current != null; current = iterator.nextNode())
	{
		Vector<String> vect = new Vector<String>();
		String n1=current.getNodeName();
		if(n1.equals("config"))
		{
		   	// node1 moves twice per pass, once in the body and once in the update, so only every
		   	// other sibling is examined, the positions elements take when whitespace text
		   	// separates them.
		   	for (Node node1=current.getFirstChild(); node1.getNextSibling() != null; node1 = node1.getNextSibling())
		   	{
				node1 = node1.getNextSibling();
				String n2=node1.getNodeName();
				if (n2.equals("name"))
				{
			 		for (Node node2=node1;node2.getNextSibling()!=null;node2 = node2.getNextSibling())
			 		{
			 			String n3=node2.getNodeName();
			 			if (n3.equals("optimization"))
			 			{
			 				  String name= node2.getTextContent();
			 				  // Empty optimization text becomes "4" when the inherited update flag
			 				  // is false and "" when it is true.
			 				  if(!name.isEmpty())
			 					  vect.add(name);
			 			      else
			 			    	  if (!update)
			 			    		  vect.add("4");
			 			    	  else
			 			    		  vect.add("");
			 			      break;
			 			}
			 		}

					// A config with no optimization sibling after its name also gets "4".
					if(vect.isEmpty())
						vect.add("4");

				    String conf = node1.getTextContent();
				    // vect holds one value at this point and getTextContent of an element is not
				    // null, so an entry is written for every name found; a config Release with no
				    // optimization element maps to "4".
				    if(conf != null &&  vect.elementAt(0) !=null)
				    	optimization.put(conf, vect.elementAt(0));
				}
   			}
		}
	}
	    return optimization;
	}
		
	@Override
	public Map<String, String> localLinker()  
	{
		
	    Map<String,String> link = new HashMap<String,String>();
		DOMParser parser = new DOMParser();
	try {
		disableExternalEntities(parser);
		InputStream inputStream = new FileInputStream(inputFile);
		Reader reader = new InputStreamReader(inputStream,"UTF-8");
		InputSource is = new InputSource(reader);
		is.setEncoding("UTF-8");
		parser.parse(is);
	} catch (SAXException | IOException e) 
		{
			e.printStackTrace();
		}
		 
	DocumentImpl document = (DocumentImpl) parser.getDocument();
	// Same walk as getDeviceBoard, mapping each config name to the text of an icfloc sibling found
	// after its name element.
	Node root = document.getDocumentElement();
	AllNodes allelements = new AllNodes();
	NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
						 
	for( Node current = iterator.nextNode(); current != null; current = iterator.nextNode())
	{
		String vect = null;
		String n1=current.getNodeName();
		if(n1.equals("config"))
		{
			Node node1=current.getFirstChild();  
		 	while(node1.getNextSibling()!=null)
		 	{
				node1 = node1.getNextSibling();
		   		String n2=node1.getNodeName();
		   		if(n2.equals("name"))
		   		{
		    		for (Node node2=node1;node2.getNextSibling()!=null;node2 = node2.getNextSibling()) 
		    		{
		        		String n3=node2.getNodeName();
		        		if(n3.equals("icfloc"))
		        		{
		        			String name= node2.getTextContent();
		        			vect=name;
		        			break;
		        		}
		    		}
		   			String conf = node1.getTextContent();
		   			if(conf != null && vect != null)
		   				link.put(conf,vect);
					node1=node1.getNextSibling();
		   		}
			}
		}
    } 
 	return link;
  }

	@Override
	public HashMap<String, Vector<String>> getADefines() {


		HashMap<String, Vector<String>> aDefines = new HashMap<String, Vector<String>>();
	    try {
	    	String path2Adefines = "/Project/configs/config/Adefines";    
	    	NodeList nodeList= (NodeList) xPath.compile(path2Adefines).evaluate(xmlDocument, XPathConstants.NODESET);
	      
	    	for(int i=0;i<nodeList.getLength();i++)
	    	{
	    		String configName = "";
	    		// The key is the first name element among the Adefines element's siblings inside
	    		// the same config.
	    		for(int k=0;k<nodeList.item(i).getParentNode().getChildNodes().getLength();k++)
	    		{
	    			Node node = nodeList.item(i).getParentNode().getChildNodes().item(k);

	    			if(node.getNodeType() == Node.ELEMENT_NODE &&
	    			   node.getNodeName().equals("name"))
	    			{
	    				configName = node.getFirstChild().getNodeValue();
	    				break;
	    			}
	    		}
	    		// Each element child contributes its first child's value, so
	    		// <Adefines><d>A=1</d><d/></Adefines> yields [A=1]: the empty element has no child
	    		// and is skipped, and text between elements fails the ELEMENT_NODE test.
	    		NodeList adefinesNode = nodeList.item(i).getChildNodes();
 		   		Vector<String> adefines = new Vector<String>();
	    		for(int j=0; adefinesNode != null && j<adefinesNode.getLength();j++ )
	    		{
	    			Node adefineNode = adefinesNode.item(j);
	
	    			if(adefineNode.getNodeType() == Node.ELEMENT_NODE &&
	 		    	adefineNode.getFirstChild() != null)
	    				adefines.add(adefineNode.getFirstChild().getNodeValue());
	    		}
	    		// A config whose Adefines element has no values still gets an empty vector; a
	    		// second Adefines in the same config, or a repeated config name, overwrites the
	    		// earlier vector.
	    		if(configName != "")
	    		{
	    			aDefines.put(configName,adefines);
	    		}
	    	
	    	}

	    } 
	    catch (XPathExpressionException e) 
	    {
	    e.printStackTrace();
	   }
	     
	return aDefines;

	}
	
	@Override
	public HashMap<String,Vector<String>> getAIncludes() 
	{
		HashMap<String,Vector<String>> aIncludes = new HashMap<String,Vector<String>>();
	    try {
	        // Same steps as getADefines applied to Aincludes; no separator change is applied to
	        // these paths.
	        String path2Aincludes = "/Project/configs/config/Aincludes";   
	    	NodeList nodeList= (NodeList) xPath.compile(path2Aincludes).evaluate(xmlDocument, XPathConstants.NODESET);
	    	for(int i=0;i<nodeList.getLength();i++)
	    	{
	    		String configName = "";
	    		for(int k=0;k<nodeList.item(i).getParentNode().getChildNodes().getLength();k++)
	    		{
	    			Node node = nodeList.item(i).getParentNode().getChildNodes().item(k);

	    			if(node.getNodeType() == Node.ELEMENT_NODE &&
	    			   node.getNodeName().equals("name"))
	    			{
	    				configName = node.getFirstChild().getNodeValue();
	    				break;
	    			}
	    		}
	   		
	   			NodeList aincludesNode = nodeList.item(i).getChildNodes();
		   		Vector<String> aincludes = new Vector<String>();
	    		for(int j=0; aincludesNode != null && j<aincludesNode.getLength();j++ )
	    		{
	    			Node aincludeNode = aincludesNode.item(j);
	
	    			if(aincludeNode.getNodeType() == Node.ELEMENT_NODE &&
	    			   aincludeNode.getFirstChild() != null)
	    				aincludes.add(aincludeNode.getFirstChild().getNodeValue());
	    		}
	   		
	    		if(configName != "")
	    		{
	    			aIncludes.put(configName,aincludes);
	    	
	    		}
	    	}

	    } 
	    catch (XPathExpressionException e) 
	    {
	    e.printStackTrace();
	    }
	 
	 return aIncludes;

	}

	@Override
	public HashMap<String, Vector<String>> getCDefines() 
	{
		HashMap<String, Vector<String>> cDefines = new HashMap<String, Vector<String>>();
	    try {
	     	// Same steps as getADefines applied to Cdefines, with values stored as written.
	     	String path2Cdefines = "/Project/configs/config/Cdefines";    
	    	NodeList nodeList= (NodeList) xPath.compile(path2Cdefines).evaluate(xmlDocument, XPathConstants.NODESET);
	    	for(int i=0;i<nodeList.getLength();i++)
	    	{
	    		String configName = "";
	    		for(int k=0;k<nodeList.item(i).getParentNode().getChildNodes().getLength();k++)
	    		{
	    			Node node = nodeList.item(i).getParentNode().getChildNodes().item(k);

	    			if(node.getNodeType() == Node.ELEMENT_NODE && 
	    			   node.getNodeName().equals("name"))
	    			{
	    				configName = node.getFirstChild().getNodeValue();
	    				break;
	    			}
	    		}
	   		
	        	NodeList cdefinesNode = nodeList.item(i).getChildNodes();
				Vector<String> cdefines = new Vector<String>();
	        	for(int j=0; cdefinesNode != null && j<cdefinesNode.getLength();j++ )
	        	{
	        		Node cdefineNode = cdefinesNode.item(j);
	
	        		if(cdefineNode.getNodeType() == Node.ELEMENT_NODE &&
	    			   cdefineNode.getFirstChild()!=null)
	    			{
	        			cdefines.add(cdefineNode.getFirstChild().getNodeValue());
	    			}
	        	}
	   		
	    		if(configName != "")
	    		{
	    			cDefines.put(configName,cdefines);
	    	
	    		}
	    	}

	    } 
	    catch (XPathExpressionException e) 
	    {
	    e.printStackTrace();
	    }
	 
	 return cDefines;
	}

	@Override
	public HashMap<String, Vector<String>> getCIncludes() 
	{
		HashMap<String, Vector<String>> cIncludes = new HashMap<String, Vector<String>>();
	    try {
	     	String path2Cincludes = "/Project/configs/config/Cincludes";    
	    	NodeList nodeList= (NodeList) xPath.compile(path2Cincludes).evaluate(xmlDocument, XPathConstants.NODESET);
	    	for(int i=0;i<nodeList.getLength();i++)
	    	{
	    		String configName = "";
	    		for(int k=0;k<nodeList.item(i).getParentNode().getChildNodes().getLength();k++)
	    		{
	    			Node node = nodeList.item(i).getParentNode().getChildNodes().item(k);

	    			if(node.getNodeType() == Node.ELEMENT_NODE &&
	    			   node.getNodeName().equals("name"))
	    			{
	    				configName = node.getFirstChild().getNodeValue();
	    				break;
	    			}
	    		}
	   		
	        	NodeList cincludesNode = nodeList.item(i).getChildNodes();
				Vector<String> cincludes = new Vector<String>();
	        	for(int j=0; cincludesNode != null && j<cincludesNode.getLength();j++ )
	        	{
	        		Node cincludeNode = cincludesNode.item(j);
	
	        		if(cincludeNode.getNodeType() == Node.ELEMENT_NODE &&
	    			   cincludeNode.getFirstChild() != null)
	    			{
	        			// Here each include path is passed through the separator change
	        			// individually before it is stored.
	        			String cinc = cincludeNode.getFirstChild().getNodeValue();
	        			cinc=Functions.changeFileStructure(cinc,'\\',Functions.getSeparator().charAt(0));
	    				cincludes.add(cinc);
	    			}
	        	}
	   		
	    		if(configName != "")
	    		{
	    			cIncludes.put(configName,cincludes);
	    		}
	    	}

	    } 
	    catch (XPathExpressionException e) 
	    {
	    	e.printStackTrace();
	    }
	 
	 	return cIncludes;
	}
	
	@Override
	public Map<String, Vector<Vector<String>>> getFiles()
	{
		// lst gathers the configurations a file excludes, lst2 the values of one compiler option,
		// and lst3 the one-element status vector for one file and configuration.
		Vector<String> lst= new Vector<String>();
		Vector<String> lst2 = new Vector<String>();
		Vector<String> lst3 = new Vector<String>();
		Vector<String> vect4 = new Vector<String>();
		Vector<String> vect5 = new Vector<String>();
		Vector<String> v = getConfigs();
		boolean res = false;
		// def2 and def3 are single instances put under every key that receives a default, so all
		// such entries share one vector object and a change made through one key is seen through
		// the others.
		vect5.add("Notexcluded");
		vect4.add("excluded");
		Vector<Vector<String>> def = new Vector<Vector<String>>();
		Vector<Vector<String>> def2 = new Vector<Vector<String>>();
		Vector<Vector<String>> def3 = new Vector<Vector<String>>();
		def3.add(vect5);
		def2.add(vect4);
		Map<String, Vector<Vector<String>>> m1 = new HashMap<String, Vector<Vector<String>>>();
		DOMParser parser = new DOMParser();
		
		try 
		{
			disableExternalEntities(parser);
			InputStream inputStream= new FileInputStream(inputFile);
			Reader reader = new InputStreamReader(inputStream,"UTF-8");
			InputSource is = new InputSource(reader);
			is.setEncoding("UTF-8");
			parser.parse(is);
		} 
		catch (SAXException | IOException e) 
		{
			e.printStackTrace();
		}
		
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		// Every element named group at any depth is handled, each one independently of the others.
		Node root = document.getLastChild();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
		
		for( Node current = iterator.nextNode(); current != null; current = iterator.nextNode())
		{
			String N=current.getNodeName();
			if(N.equals("group"))
			{
				String parent=null;
				Node node_parent=current.getParentNode();
		        Node grp_parent=node_parent; //father of the group
		        Node node1=current.getFirstChild();  
		        // grp1 is the text of the node after the group's first child, its name element
		        // when whitespace precedes it, with spaces removed.
		        String grp1= node1.getNextSibling().getTextContent();
		        grp1 = grp1.replaceAll(" ", "");
				// node1 trails one sibling behind: each test looks at node1.getNextSibling(), so
				// the group's first child itself is never examined as a file.
				while(node1.getNextSibling()!=null)
				{
					String ex=node1.getNextSibling().getNodeName();
					if(ex.equals("file"))
					{
						 // The ancestor chain is walked only for the first file of a group,
						 // because grp_parent is not reset and is null afterwards; parent keeps
						 // the result, enclosing names prefixed outermost first, so groups Outer
						 // then Inner give "Outer\Inner".
						 while(grp_parent!=null)//takes the father of the group one by one
						 {
								String name1=grp_parent.getNodeName();

							    if(name1.equals("group") )//check if the father is a group father 
							    {
							    	String curr_par=grp_parent.getFirstChild().getNextSibling().getTextContent();
							    	if(curr_par!=null && parent!=null)
							    		parent=curr_par+"\\"+parent;
							    	if(curr_par!=null && parent==null)
							    		parent=curr_par;
							    	parent = parent.replaceAll(" ", "");
							    }
							    grp_parent=grp_parent.getParentNode();
						 }
						        			 
					 		 
				 		 // The file name is the text of the file element's second child, its first
				 		 // element when whitespace leads.
				 		 Node node11=node1.getNextSibling().getFirstChild();
				 		 node11=node11.getNextSibling();
				 		 String s1=node11.getTextContent();
				 		 s1=Functions.changeFileStructure(s1,'\\',Functions.getSeparator().charAt(0));
				 		 String group=grp1;
				 		 if(parent!=null)
				 		 {
				 			group=parent+"\\"+grp1;
				 		 }
				 		 
				 		 // inc is the key stem: a file main.c in group Drivers under group App
				 		 // gives "App\Drivers\main.c" before the configuration suffix.
				 		 String inc=group+"\\"+s1;
				 		  // Every excluded child of the file is read; within one, every second
				 		  // child from the second onward is taken, which relies on whitespace text
				 		  // following each listed element.
				 		  while(node11!=null)//saves the excluded nodes
				 		 {
					    	  String inc2=node11.getNodeName();
					    	  if(inc2.equals("excluded"))
					    	  {
					    		  Node node3=node11.getFirstChild();
					    		  node3=node3.getNextSibling();
					    		   while(node3!=null)
					    		   {
					    			   String exclude=node3.getTextContent();
					    			   if(exclude!=null)
					    			   {
					    				   lst.add(exclude);
					    			   }
					    			   node3 = node3.getNextSibling();
					    			   node3 = node3.getNextSibling();
					    		   }
					    		   
					    	  }
					    	  node11=node11.getNextSibling();
				 		 }
				 		 for(Node node4=node1.getNextSibling().getFirstChild() ;node4!=null;node4=node4.getNextSibling())
				 		 {
				 			 String co=node4.getNodeName();
					    	
				 			 if(co.equals("configuration"))
				 			 {
				 				 Node node44=node4.getFirstChild();
				 				 node44=node44.getNextSibling();
				 				 String config=node44.getTextContent();
				 				 boolean b1=false;
				 				 // b1 marks a configuration listed under excluded; for config
				 				 // Debug with Debug excluded, the status vector recorded is
				 				 // ["excluded"], otherwise ["NotExcluded"].
				 				 for(int i=0;i<lst.size();i++)
				 				 {
					 				 if(lst.elementAt(i).equals(config))
					 				 {
					 					 b1=true;
					 					 break;
					 				 }
			 				 	}     		
				 				// value is the map key, inc plus "_" plus the configuration name,
				 				// for example "App\Drivers\main.c_Debug".
				 				String value=inc+"_"+config;
				 				Node node5=node4.getFirstChild();
		 
						    	if(b1)
							    	lst3.add("excluded");
							    else
							       lst3.add("NotExcluded");
							     	
							    // def starts with the status vector, and each matching compiler
							    // option appends one more vector of its values, in document order.
							    def.add(lst3);
							    lst3= new Vector<String>();
							    while(node5!=null)
							    {
							    	    String N1=node5.getNodeName();
							    	    if(N1.equals("settings"))
							    	    {
							    	    	Node node6=node5.getFirstChild();
							    	    	node6=node6.getNextSibling();
							    		    String s3=node6.getTextContent();
							    	    	// Only a settings block whose first element text is
							    	    	// ICCARM is read; after it the break ends the scan of
							    	    	// this configuration's children.
							    	    	if(s3.equals("ICCARM"))
							    	    	{
							    	    		while(node6.getNextSibling()!=null)
							    		    	{			 
											    	    String ex1=node6.getNextSibling().getNodeName();
										    	
			 						    				if(ex1.equals("data"))
			 						    				{
			 						    					for(Node node7=node6.getNextSibling().getFirstChild();node7.getNextSibling()!=null;node7=node7.getNextSibling())
			 						    					{
			 						    				
			 							    					String device=node7.getNextSibling().getNodeName();
			 							    					if(device.equals("option"))
			 							    					{
			 							    						Node node8=node7.getNextSibling().getFirstChild();
			 							    						String s5=node8.getNextSibling().getTextContent();
			 							    					
			 							    						// Options named CCIncludePath2 or CCDefines
			 							    						// contribute every element after their name element:
			 							    						// with children name, state A and state B the vector
			 							    						// added is [A, B].
			 							    						if(s5.equals("CCIncludePath2") || s5.equals("CCDefines"))
			 							    						{
			 							    							lst2=new Vector<String>();
			 							    							while(node8.getNextSibling()!=null)
			 							    							{

			 							    								node8=node8.getNextSibling();
			 							    								node8=node8.getNextSibling();
			 							    								if(node8.getNextSibling()!=null)
			 							    								{
			 							    									String inc1=node8.getNextSibling().getTextContent();
			    									    							lst2.add(inc1);
			 							    								}				    								
			 							    							}
			 							    				
			 							    							def.add(lst2);
			 							    							b1=true;
			 							    						}
			 							    					}
			 						    					}			 		  
			 						    		}
			 						    	    node6 = node6.getNextSibling();
			 						    	}  
							    	    	break;
							    	    	}
							    	}
							    	node5=node5.getNextSibling();
							 }
		 					
		 			   m1.put(value,def);
		 			   def = new Vector<Vector<String>>();
		 			   
				 		 }
				    }
				   
	 				
		 			// Configurations listed as excluded but lacking a configuration element for
		 			// this file get the shared def2, holding ["excluded"].
		 			for(int j=0; j<lst.size();j++)
		 			{
		 				res=false;
		 				for(Map.Entry<String, Vector<Vector<String>>> it: m1.entrySet())
		 				{
		 					if(it.getKey().equals(inc+"_"+lst.elementAt(j)))
		 					{
		 						res=true;	
		 					}
		 				}
		 				if(!res)
		 				{
		 					String value=inc+"_"+lst.elementAt(j);
		 					
		 					m1.put(value,def2);
		 				}
		 			}
		 			
		 			lst=new Vector<String>();
		 			
		 			// Every configuration from getConfigs still without an entry for this file
		 			// gets the shared def3, whose status string is "Notexcluded", so each file has
		 			// a key for every configuration.
		 			for(int i=0;i<v.size();i++)
		 			{
		 				boolean bo=false;
		 		
		 				for(Map.Entry<String, Vector<Vector<String>>> it2: m1.entrySet())
		 				{
		 					if(it2.getKey().equals(inc+"_"+v.elementAt(i)))
		 					{
		 						bo=true;
		 						break;
		 					}				
		 				}	 						
		 				if(!bo)
		 				{
		 					m1.put(inc+"_"+v.elementAt(i),def3);

		 				}
		 			}
				   }   
					// node1 advances after a file too, so the next test looks at the sibling after
					// the one just handled.
					node1=node1.getNextSibling();
				}
			}
		}
		return m1;

	
	}
	
	@Override
	public String getExecutionRegion(String linker) 
	{
		// Any linker value other than "2" keeps the default address string; a null argument throws
		// at equals.
		String ret="0x08000000";
    	if (linker.equals("2"))
			   ret="0x200000";	
		return ret;
	}

	/**
	 * These overrides through getDDFfile return null without reading the project file, whatever
	 * argument they are given.
	 */
	@Override
	public Vector<String> getWorkSpaceFiles() {
		return null;
	}

	@Override
	public HashMap<String, String> getOutPutType() {
		return null;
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
	public Map<String, String> getStartupFiles() {
		return null;
	}

	@Override
	public String getHeapAndStack(String string) {
		return null;
	}

	@Override
	public String getFlashloader(String config) {
		return null;
	}

	@Override
	public String getBinPath(String config) {
		return null;
	}

	@Override
	public String getExePath(String config) {
		return null;
	}

	@Override
	public String getDDFfile(String string2) {
		return null;
	}

	@Override
	public Map<String, Vector<Vector<String>>> getGroups() {
	
		Vector<String> lst3 = new Vector<String>();
		Vector<String> vect4 = new Vector<String>();
		Vector<String> vect5 = new Vector<String>();
		Vector<String> v = getConfigs();
		vect4.add("excluded");
		vect5.add("Notexcluded");
		Vector<Vector<String>> def = new Vector<Vector<String>>();
		Vector<Vector<String>> def2 = new Vector<Vector<String>>();
		Vector<Vector<String>> def3 = new Vector<Vector<String>>();
		def2.add(vect4);
		def3.add(vect5);
		Map<String, Vector<Vector<String>>> m1 = new HashMap<String, Vector<Vector<String>>>();
		DOMParser parser = new DOMParser();
		try 
		{
			disableExternalEntities(parser);
			InputStream inputStream= new FileInputStream(inputFile);
			Reader reader = new InputStreamReader(inputStream,"UTF-8");
			InputSource is = new InputSource(reader);
			is.setEncoding("UTF-8");
			parser.parse(is);
		} 
		catch (SAXException | IOException e) 
		{
			e.printStackTrace();
		}
		
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		Node root = document.getLastChild();
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
		
		for( Node current = iterator.nextNode(); current != null; current = iterator.nextNode())
		{
			// lst is recreated for each element, so exclusions collected for one group do not
			// carry into the next.
			Vector<String> lst= new Vector<String>();
			String N=current.getNodeName();
			if(N.equals("group"))
			{
				Node node_parent=current.getParentNode();
			    // name records whether the direct parent is a group; only then is the parent path
			    // put in front of the key.
			    String name=node_parent.getNodeName();
				String parent=null;
		        Node node1=current.getFirstChild();  
		        node1=node1.getNextSibling();
				// group is the text of the group's second child, its name element under the
				// whitespace layout.
				String group= node1.getTextContent();
			    // Walking every ancestor builds the parent path, outermost group first, while also
			    // gathering each enclosing group's exclusions.
			    while(node_parent!=null)//takes the father of the group one by one
				{
				    String name1=node_parent.getNodeName();

				    if(name1.equals("group") )//check if the father is a group father 
				    {
				    	String curr_par=node_parent.getFirstChild().getNextSibling().getTextContent();
				    	if(curr_par!=null && parent!=null)
				    		parent=curr_par+"\\"+parent;
				    	if(curr_par!=null && parent==null)
				    		parent=curr_par;
				    	// exclusions of an enclosing group also apply to this group
				    	Node nodeexc=node_parent.getFirstChild();
				    	nodeexc=nodeexc.getNextSibling();
				    	while(nodeexc != null)
				    	{
				    		String inc2=nodeexc.getNodeName();
				    		if(inc2.equals("excluded"))
				    		{
				    			Node node3exc=nodeexc.getFirstChild();
				    			node3exc=node3exc.getNextSibling();
				    			while(node3exc != null)
				    			{
				    				String exclude=node3exc.getTextContent();
				    				if(exclude!=null)
				    				{
				    					lst.add(exclude);
				    				}
				    				node3exc = node3exc.getNextSibling();
				    				node3exc = node3exc.getNextSibling();
				    			}
				    		}
				    		nodeexc = nodeexc.getNextSibling();
				    	}
				    }
				    node_parent=node_parent.getParentNode();
				}  		 		 
				Node node11=current.getFirstChild();
				node11=node11.getNextSibling();
				// The group's own excluded lists are added after those inherited from enclosing
				// groups, using the same every-second-child step.
				while(node11!=null)//saves the excluded nodes
				{
				    String inc2=node11.getNodeName();
				    if(inc2.equals("excluded"))
				    {
				    	Node node3=node11.getFirstChild();
						node3=node3.getNextSibling();
						while(node3!=null)
						{
				    		String exclude=node3.getTextContent();
				    		if(exclude!=null)
				    		{
				    			lst.add(exclude);
				    		}
				    		node3 = node3.getNextSibling();
				    		node3 = node3.getNextSibling();
						}
				    }
				    node11=node11.getNextSibling();
				}
				// One entry per configuration from getConfigs: group Drivers inside App with
				// configs Debug and Release, and Release excluded on App, gives
				// App\Drivers_Debug=[[NotExcluded]] and App\Drivers_Release=[[excluded]].
				for(int k=0; k<v.size();k++)
				{
					String config=v.elementAt(k);
					boolean b=false;
					for(int i=0;i<lst.size();i++)
					{
						if(lst.elementAt(i).equals(config))
						{
							b=true;
							break;
						}
					}
					group = group.replaceAll(" ", "");
					if(parent!=null)
					{
						parent = parent.replaceAll(" ", "");
					}
					// Spaces are stripped from both parts first; value is never null, so only the
					// parent-name test picks which key form is used.
					String value=group+'_'+config;
					if(b)
					{
						lst3.add("excluded");
					}
					else
					{
						lst3.add("NotExcluded");
					}	
					def.add(lst3);
					lst3= new Vector<String>();
					
					if(name.equals("group") && value!=null)
		    	    {
		    	    	m1.put(parent+"\\"+value,def);
		    	
		    	    }
		    	    else if(value!=null)
		    	    {
		    	    		m1.put(value,def);
		    	    }
					// def is renewed for each key, so entries here do not share vectors, unlike
					// the defaults in getFiles.
					def = new Vector<Vector<String>>();
				}
			}
		}
		return m1;
	}

		
	@Override
	public Map<String, Vector<String>> getSourceEntries() {
		Map<String, Vector<String>> sourceEntriesMap = new HashMap<String, Vector<String>>();
		Vector<String> configs = getConfigs();
	    try {
	    	// One sourceEntries vector is built and the same instance is put under every
	    	// configuration, so each key sees the same list.
	    	Vector<String> sourceEntries = new Vector<String>();
	        String path2device = "/Project/sourceEntries/sourceEntry";   
	    	NodeList nodeList= (NodeList) xPath.compile(path2device).evaluate(xmlDocument, XPathConstants.NODESET);
	    	
	    	for(int i=0;i<nodeList.getLength();i++)
	    	{
	    		Node sourceEntryNode = nodeList.item(i);
	    		String sourceEntryName = "";

    			if(sourceEntryNode.getNodeType() == Node.ELEMENT_NODE &&
    		   				sourceEntryNode.getFirstChild() != null)
    			{
    				// The entry name is the first name element under the sourceEntry; an entry
    				// element with no children is skipped.
    				sourceEntryName = (((Element) sourceEntryNode).getElementsByTagName("name")).item(0).getTextContent(); 
    			}

	        	if(sourceEntryName != "")
	          		sourceEntries.add(sourceEntryName);
	    	}
        	// With no entries the map stays empty rather than mapping configurations to empty
        	// lists.
        	if(!sourceEntries.isEmpty())
        	{
        		for(String configName : configs)
        			sourceEntriesMap.put(configName,sourceEntries);
        	}
	    } 
	    catch (XPathExpressionException e) 
	    {
	    	e.printStackTrace();
	    }
	    return 	sourceEntriesMap;
	}
}
