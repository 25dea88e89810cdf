/*
 * Reads an XML project file whose configuration elements nest folderInfo, toolChain, tool and
 * option elements, and extracts settings keyed by each configuration's artifactName attribute.
 * Every getter that extracts data opens and parses inputFile again with a new DOMParser. It then
 * walks the elements under the document's last child with a node iterator and, for each
 * configuration element, descends through those child levels reading name, valueType and value
 * attributes. Nothing parsed is kept between calls, so the getters can run in any order after
 * construction.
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

public class SysWbParser extends Parser {

	public SysWbParser(String inFile) {
		super(inFile);
	}

	// keeps the parser from resolving external entities and DTDs
	private static void disableExternalEntities(DOMParser parser) throws SAXException {
		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	}

	@Override
	public Map<String, String> getDeviceType() {
		Map<String, String> deviceTypes = new HashMap<String, String>();
		DOMParser parser = new DOMParser();
		try {
			// The stream is wrapped in a UTF-8 reader, so decoding follows that charset. When an
			// InputSource has a character stream, its encoding setting is only informational.
			InputStream inputStream = new FileInputStream(inputFile);
			Reader reader = new InputStreamReader(inputStream, "UTF-8");

			InputSource is = new InputSource(reader);
			is.setEncoding("UTF-8");

			// Features must be set before parse for them to apply to this parse.
			disableExternalEntities(parser);
			parser.parse(is);
		} catch (final SAXException | IOException e) {
			e.printStackTrace();
		}
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		// With SHOW_ELEMENT, the iterator visits this node and its descendant elements in document
		// order, subject to the AllNodes filter.
		Node root = document.getLastChild(); // root est le nœud courant de l'arbre DOM
		AllNodes allelements = new AllNodes();
		// The final true expands entity references, so elements inside them are visited as well.
		NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
		Node current = iterator.nextNode();
		while (current != null) { // on boucle tant qu'on a encore un nœud
			Node run = null, confnode = null;
			String deviceType = null;
			String nodeName = current.getNodeName(); // on cherche le nom du nœud
			// Configuration elements can sit at any depth, since the iterator reaches every
			// descendant element.
			if (nodeName.equals("configuration")) {
				// A single cursor, run, is reused at all three levels. After it descends, the
				// breaks stop at the first folderInfo and its first toolChain, so later ones in
				// the same configuration are never examined.
				run = current.getFirstChild();
				while (run != null) {
					String childname = run.getNodeName();
					if (childname.equals("folderInfo")) {
						run = run.getFirstChild();
						while (run != null) {
							String childname2 = run.getNodeName();
							if (childname2.equals("toolChain")) {
								run = run.getFirstChild();
								while (run != null) {
									Element current2 = null;
									String id = "name";
									// This type check skips text and whitespace nodes between
									// elements, because getAttribute exists only on Element.
									if (run.getNodeType() == Node.ELEMENT_NODE) {
										current2 = (Element) run;
									}
									if (current2 != null) {
										String N = current2.getAttribute(id);
										// The first child element whose name attribute is "Mcu"
										// supplies the device, and the break ends the scan of this
										// toolChain.
										if (N.equals("Mcu")) {
											confnode = current;
											String val = "value";
											String value = current2.getAttribute(val);
											deviceType = value;
											break;
										}
									}
									run = run.getNextSibling();
								}
								break;
							} else {
								run = run.getNextSibling();
							}
						}
						break;
					} else {
						run = run.getNextSibling();
					}
				}
				// A configuration gets an entry only when an Mcu element was found. put replaces
				// an earlier entry with the same artifactName, and a missing artifactName gives
				// the key "" because getAttribute returns an empty string for absent attributes.
				if (confnode != null) {
					Element element = (Element) confnode;
					String id = "artifactName";
					String conf = element.getAttribute(id);
					deviceTypes.put(conf, deviceType);
				}

			}
			current = iterator.nextNode();
		}

		return deviceTypes;
	}

	@Override
	public Map<String, Vector<String>> getCIncludes() {
		Map<String, Vector<String>> includesByConfig = new HashMap<String, Vector<String>>();
		DOMParser parser = new DOMParser();
		try {
			InputStream inputStream = new FileInputStream(inputFile);

			Reader reader = new InputStreamReader(inputStream, "UTF-8");

			InputSource is = new InputSource(reader);
			is.setEncoding("UTF-8");

			disableExternalEntities(parser);
			parser.parse(is);
		} catch (final SAXException | IOException e) {
			e.printStackTrace();
		}
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		Node root = document.getLastChild(); // root est le nœud courant de l'arbre DOM
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
		Node current = iterator.nextNode();
		while (current != null) { // on boucle tant qu'on a encore un nœud
			Node confnode = null;
			// A new vector for each visited node keeps each configuration's includes separate.
			Vector<String> includes = new Vector<String>();
			String nodeName = current.getNodeName(); // on cherche le nom du nœud
			if (nodeName.equals("configuration")) {
				// Unlike getDeviceType, these loops use separate variables and no breaks, so every
				// folderInfo, toolChain and tool in the configuration is scanned.
				for (Node run = current.getFirstChild(); run != null; run = run.getNextSibling()) {
					String childname = run.getNodeName();
					if (childname.equals("folderInfo")) {
						for (Node folderChild = run.getFirstChild(); folderChild != null; folderChild = folderChild.getNextSibling()) {
							String childname2 = folderChild.getNodeName();
							if (childname2.equals("toolChain")) {
								for (Node tool = folderChild.getFirstChild(); tool != null; tool = tool.getNextSibling()) {
									Element current2 = null;
									String id = "name";
									if (tool.getNodeType() == Node.ELEMENT_NODE) {
										current2 = (Element) tool;
									}
									if (current2 != null) {
										String N = current2.getAttribute(id);
										// Both the C and C++ compiler tools are read, so their
										// include paths go into one list, and a path listed by
										// both appears twice.
										if (N.equals("MCU G++ Compiler")
												|| N.equals("MCU GCC Compiler")) {
											Node option = tool.getFirstChild();
											if (option != null) {
												for (; option != null; option = option.getNextSibling()) {
													Element current3 = null;
													String id1 = "valueType";
													if (option.getNodeType() == Node.ELEMENT_NODE) {
														current3 = (Element) option;
													}
													if (current3 != null) {
														String N1 = current3.getAttribute(id1);
														// Every option whose valueType is includePath
														// contributes. Finding one marks the configuration
														// for the result even when the option has no child
														// elements, which gives an empty vector.
														if (N1.equals("includePath")) {
															confnode = current;
															// Each element child of the option supplies one path
															// through its value attribute.
															for (Node run1 = option.getFirstChild(); run1 != null; run1 = run1.getNextSibling()) {
																Element current4 = null;
																if (run1.getNodeType() == Node.ELEMENT_NODE) {
																	current4 = (Element) run1;
																}
																if (current4 != null) {
																	String val = "value";
																	String path;
																	String value = current4.getAttribute(val);
																	//adding the path to the list
																	path = null;
																	// Text before the first semicolon is dropped, then
																	// anything from the last ampersand on. For example,
																	// "a;b/c&d" gives path ";b/c&d", buf "b/c&d" and
																	// finally "b/c", while "x;y;z" keeps "y;z". A value
																	// without a semicolon is added unchanged, ampersands
																	// included.
																	if (value.contains(";")) {
																		path = value.substring(value.indexOf(";"));
																	}
																	if (path != null) {
																		String buf = path.substring(1);
																		String slash = null;
																		if (buf.contains("&")) {
																			slash = buf.substring(buf.lastIndexOf("&"));
																		}
																		if (slash != null) {
																			buf = buf.substring(0, buf.lastIndexOf("&"));
																		}
																		includes.add(buf);
																	} else {
																		includes.add(value);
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
				}
				// Configurations with no includePath option are left out of the map rather than
				// mapped to an empty vector.
				if (confnode != null) {
					Element element = (Element) confnode;
					String id = "artifactName";
					String conf = element.getAttribute(id);
					includesByConfig.put(conf, includes);
				}
			}
			current = iterator.nextNode();
		}
		return includesByConfig;
	}

	@Override
	public Vector<String> getConfigs() {
		Vector<String> config = new Vector<String>();
		DOMParser parser = new DOMParser();
		try {
			InputStream inputStream = new FileInputStream(inputFile);
			Reader reader = new InputStreamReader(inputStream, "UTF-8");
			InputSource is = new InputSource(reader);
			is.setEncoding("UTF-8");
			disableExternalEntities(parser);
			parser.parse(is);
		} catch (final SAXException | IOException e) {
			e.printStackTrace();
		}
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		Node root = document.getLastChild(); // root est le nœud courant de l'arbre DOM
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
		Node current = iterator.nextNode();
		while (current != null) { // on boucle tant qu'on a encore un nœud
			String nodeName = current.getNodeName(); // on cherche le nom du nœud
			if (nodeName.equals("configuration")) {
				String id;
				// The iterator yields only elements, so this cast holds.
				Element current1 = (Element) current;
				if (current1 != null) {
					id = "artifactName";
					String ArtifactName = current1.getAttribute(id);
					// Vector.contains keeps the first occurrence of each artifactName in document
					// order and drops repeats. A configuration without the attribute contributes
					// "".
					if (!config.contains(ArtifactName)) {
						config.add(ArtifactName);
					}
				}
			}
			current = iterator.nextNode();
		}
		return config;
	}

	@Override
	public Map<String, Vector<String>> getCDefines() {
		Map<String, Vector<String>> definesByConfig = new HashMap<String, Vector<String>>();
		DOMParser parser = new DOMParser();
		try {
			InputStream inputStream = new FileInputStream(inputFile);
			Reader reader = new InputStreamReader(inputStream, "UTF-8");

			InputSource is = new InputSource(reader);
			is.setEncoding("UTF-8");

			disableExternalEntities(parser);
			parser.parse(is);
		} catch (final SAXException | IOException e) {
			e.printStackTrace();
		}
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		Node root = document.getLastChild(); // root est le nœud courant de l'arbre DOM
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
		Node current = iterator.nextNode();
		while (current != null) { // on boucle tant qu'on a encore un nœud
			Node confnode = null;
			Vector<String> defines = new Vector<String>();
			String nodeName = current.getNodeName(); // on cherche le nom du nœud
			if (nodeName.equals("configuration")) {
				for (Node run = current.getFirstChild(); run != null; run = run.getNextSibling()) {
					String childname = run.getNodeName();
					if (childname.equals("folderInfo")) {
						for (Node folderChild = run.getFirstChild(); folderChild != null; folderChild = folderChild.getNextSibling()) {
							String childname2 = folderChild.getNodeName();
							if (childname2.equals("toolChain")) {
								for (Node tool = folderChild.getFirstChild(); tool != null; tool = tool.getNextSibling()) {
									Element current2 = null;
									String id = "name";
									if (tool.getNodeType() == Node.ELEMENT_NODE) {
										current2 = (Element) tool;
									}
									if (current2 != null) {
										String N = current2.getAttribute(id);
										if (N.equals("MCU G++ Compiler") || N.equals("MCU GCC Compiler")) {
											Node option = tool.getFirstChild();
											if (option != null) {
												for (; option != null; option = option.getNextSibling()) {
													Element current3 = null;
													String id1 = "valueType";
													if (option.getNodeType() == Node.ELEMENT_NODE) {
														current3 = (Element) option;
													}
													if (current3 != null) {
														String N1 = current3.getAttribute(id1);
														// Symbol values are stored as they are, with none of
														// the semicolon or ampersand trimming done in
														// getCIncludes.
														if (N1.equals("definedSymbols")) {
															confnode = current;
															for (Node run1 = option.getFirstChild(); run1 != null; run1 = run1.getNextSibling()) {
																Element current4 = null;
																if (run1.getNodeType() == Node.ELEMENT_NODE) {
																	current4 = (Element) run1;
																}
																if (current4 != null) {
																	String val = "value";
																	String value = current4.getAttribute(val);
																	//adding the symbol to the list
																	defines.add(value);
																}
															}
															// Only the first definedSymbols option in each tool
															// is read. The outer loops still continue, so
															// symbols from both compiler tools and from further
															// toolChains are appended.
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
				// As with includes, a configuration with no definedSymbols option gets no entry.
				if (confnode != null) {
					Element element = (Element) confnode;
					String id = "artifactName";
					String conf = element.getAttribute(id);
					definesByConfig.put(conf, defines);
				}
			}
			current = iterator.nextNode();
		}
		return definesByConfig;
	}

	@Override
	public Map<String, String> getOptimization() {
		Map<String, String> optByConfig = new HashMap<String, String>();
		int opt;
		DOMParser parser = new DOMParser();
		// Reset after each configuration. A configuration without an "Optimization Level" option
		// gets the default level.
		String optLevel = null;
		try {
			InputStream inputStream = new FileInputStream(inputFile);
			Reader reader = new InputStreamReader(inputStream, "UTF-8");

			InputSource is = new InputSource(reader);
			is.setEncoding("UTF-8");

			disableExternalEntities(parser);
			parser.parse(is);
		} catch (SAXException | IOException e) {
			e.printStackTrace();
		}
		DocumentImpl document = (DocumentImpl) parser.getDocument();
		Node root = document.getLastChild(); // root est le nœud courant de l'arbre DOM
		AllNodes allelements = new AllNodes();
		NodeIteratorImpl iterator = (NodeIteratorImpl) document.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, allelements, true);
		Node current = iterator.nextNode();
		while (current != null) { // on boucle tant qu'on a encore un nœud
			String nodeName = current.getNodeName(); // on cherche le nom du nœud
			if (nodeName.equals("configuration")) {
				for (Node run = current.getFirstChild(); run != null; run = run.getNextSibling()) {
					String childname = run.getNodeName();
					if (childname.equals("folderInfo")) {
						for (Node folderChild = run.getFirstChild(); folderChild != null; folderChild = folderChild.getNextSibling()) {
							String childname2 = folderChild.getNodeName();
							if (childname2.equals("toolChain")) {
								for (Node tool = folderChild.getFirstChild(); tool != null; tool = tool.getNextSibling()) {
									Element current2 = null;
									String id = "name";
									if (tool.getNodeType() == Node.ELEMENT_NODE) {
										current2 = (Element) tool;
									}
									if (current2 != null) {
										String N = current2.getAttribute(id);
										// Only the C compiler tool is consulted here, not the C++
										// one.
										if (N.equals("MCU GCC Compiler")) {
											Node option = tool.getFirstChild();
											if (option != null) {
												for (; option != null; option = option.getNextSibling()) {
													Element current3 = null;
													String id1 = "name";
													if (option.getNodeType() == Node.ELEMENT_NODE) {
														current3 = (Element) option;
													}
													if (current3 != null) {
														String val = "value";
														String N1 = current3.getAttribute(id1);
														// The first matching option in a tool wins, but a
														// later tool or toolChain in the same configuration
														// overwrites optLevel. The switch below compares the
														// result of Functions.getOpt, not the raw attribute.
														if (N1.equals("Optimization Level")) {
															String value = current3.getAttribute(val);
															optLevel = Functions.getOpt(value);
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
				// Every configuration gets an entry, unlike in the other getters, because the
				// switch supplies a level even when no option was found.
				Element current1 = null;
				if (current.getNodeType() == Node.ELEMENT_NODE) {
					current1 = (Element) current;
				}
				String id = "artifactName";
				String conf = current1.getAttribute(id);
				// Switching on a null String throws NullPointerException, so a missing level
				// becomes "", which falls to the default of 3. For example, "size" stores "4", and
				// Optimizations.setSW4STM32("4") returns "size" again.
				switch (optLevel != null ? optLevel : "") {
					case "none":
						opt = 0;
						break;
					case "optimize":
						opt = 1;
						break;
					case "more":
						opt = 2;
						break;
					case "size":
						opt = 4; //osize
						break;
					case "most":
						opt = 5;
						break;
					default:
						opt = 3;
						break;
				}
				optByConfig.put(conf, Integer.toString(opt));
				optLevel = null;
			}
			current = iterator.nextNode();
		}

		return optByConfig;
	}

	@Override
	public Map<String, Vector<String>> getAIncludes() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public Vector<String> getWorkSpaceFiles() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public Map<String, Vector<String>> getADefines() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public Map<String, String> getOutPutType() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public Map<String, Vector<Vector<String>>> getFiles() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public Map<String, Vector<Vector<String>>> getGroups() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public Map<String, Vector<String>> getLPathLibs() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public Map<String, Vector<String>> getLibs() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public Map<String, Vector<String>> getLDefines() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public Map<String, String> getCPU() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public String getDestDirectory() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public Map<String, String> getStartupFiles() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public Map<String, String> getCmsisPath() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public String getHeapAndStack(String config) throws IOException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public String getFlashloader(String config) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public String getExePath(String config) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public String getBinPath(String config) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public String getDDFfile(String config) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public Vector<String> getFilesToRemove() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public Vector<String> getCincludesToRemove() {
		throw new UnsupportedOperationException("Not supported yet.");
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
