package com.st.microxplorer.altova.db;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.st.microxplorer.altova.db.IP_Configs.LibMethodType;
import com.st.microxplorer.altova.db.IP_Modes.ConditionType;
import com.st.microxplorer.altova.db.IP_Modes.ParameterType;
import com.st.microxplorer.altova.db.IP_Modes.PossibleValueType;
import com.st.microxplorer.altova.db.Mcu.CurrentType;
import com.st.microxplorer.altova.db.Mcu.IPType;

/**
 * The IP_Configs, IP_Modes and Mcu bindings read and write the DOM node they wrap.
 */
public class BindingsWrapParsedNodeTest {

	private static final String NS = "http://mcd.rou.st.com/modules.php?name=mcu";

	private static Element parse(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		return doc.getDocumentElement();
	}

	@Test
	public void bindingsWrapAParsedNode() throws Exception {
		// IP_Configs: attributes, boolean attribute, children among whitespace, append/remove
		Element lib = parse("<LibMethod xmlns='" + NS + "' Name='HAL_Init' Comment='c' Optimizable='true'>\n"
				+ "  <Argument Name='a'><Argument Name='nested'/></Argument>\n  <!-- x -->\n  <Argument Name='b'/>\n"
				+ "</LibMethod>");
		LibMethodType method = new LibMethodType(lib);
		assertEquals("HAL_Init", method.Name.getValue());
		assertTrue(method.Optimizable.getValue());
		assertFalse(method.isCallBackMethod.exists());
		assertEquals(2, method.Argument.count());
		int n = 0;
		for (Iterator it = method.Argument.iterator(); it.hasNext(); n++)
			assertSame(lib, ((Node) ((com.altova.xml.TypeBase) it.next()).getNode()).getParentNode());
		assertEquals(2, n);
		Node added = method.Argument.append().getNode();
		assertEquals(NS, added.getNamespaceURI());
		assertEquals(3, method.Argument.count());
		method.Argument.removeAt(0);
		assertEquals("b", ((Element) method.Argument.first().getNode()).getAttribute("Name"));
		method.isCallBackMethod.setValue(false);
		assertEquals("false", lib.getAttribute("isCallBackMethod"));
		method.Comment.remove();
		assertFalse(method.Comment.exists());
		method.Argument.remove();
		assertFalse(method.Argument.exists());

		// IP_Modes: text-valued PossibleValue, Condition through the ValueConditionType members
		Element param = parse("<Parameter xmlns='" + NS + "' Name='Mode'><PossibleValue Comment='on'> ENABLE </PossibleValue>"
				+ "<Condition Expression='x&gt;1' Diagnostic='d'/></Parameter>");
		ParameterType parameter = new ParameterType(param);
		PossibleValueType value = parameter.PossibleValue.first();
		assertEquals(" ENABLE ", value.getValue());
		assertEquals("on", value.Comment.getValue());
		value.setValue("DISABLE");
		assertEquals("DISABLE", param.getElementsByTagNameNS(NS, "PossibleValue").item(0).getTextContent());
		ConditionType condition = parameter.Condition.first();
		assertEquals("x>1", condition.Expression.getValue());
		value.setXsiType();
		assertEquals("xs:string", ((Element) value.getNode()).getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "type"));

		// Mcu: doubles and a child of a class the commit lacked
		Element ip = parse("<IP xmlns='" + NS + "' InstanceName='ADC1' Name='ADC' Version='F4'><SpecificParameter Name='p'/></IP>");
		IPType mcuIp = new IPType(ip);
		assertEquals("ADC1", mcuIp.InstanceName.getValue());
		assertSame(ip.getFirstChild(), mcuIp.SpecificParameter.at(0).getNode());
		assertNull(mcuIp.SpecificParameter.at(1).getNode());
		CurrentType current = new CurrentType(parse("<Current xmlns='" + NS + "' Lowest='1.5' Run='INF'/>"));
		assertEquals(1.5, current.Lowest.getValue(), 0);
		assertEquals(Double.POSITIVE_INFINITY, current.Run.getValue(), 0);
		current.Run.setValue(250);
		assertEquals(250.0, current.Run.getValue(), 0);
	}
}
