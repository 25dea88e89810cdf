package com.st.microxplorer.altova.db.IP_Configs.xs;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.ComplexType;
import com.st.microxplorer.altova.db.IP_Configs.IP_Configs_TypeInfo;

import org.w3c.dom.Node;

// ******************************************
// Internal type anyType.
// ******************************************
public class anyType extends TypeBase
{


	public static ComplexType getStaticInfo() // static type information
	{
		return new ComplexType(IP_Configs_TypeInfo.binder.getTypes()[28]);  // anyType is the 29th types in the binder.
	}

	public anyType(Node init)
	{
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers()
	{	}


	public String getValue()
	{
		// Reads the node's own content through the value member, not an attribute. The getter and
		// setter must use the same index 84.
		MemberInfo member = IP_Configs_TypeInfo.binder.getMembers()[84];  // Value member is the 85th member.

		return XmlTreeOperations.castToString(getNode(), member);
	}

	public void setValue(String value)
	{
		MemberInfo member = IP_Configs_TypeInfo.binder.getMembers()[84];  // value member is the 85th member.

		XmlTreeOperations.setValue(getNode(), member, value);
	}

	public void setXsiType()
	{
        // Marks the node with xsi:type anyType. The prefix is bound to the schema-instance
        // namespace, and the type name is resolved in the XML Schema namespace.
        XmlTreeOperations.setAttribute(getNode(), "http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "http://www.w3.org/2001/XMLSchema", "anyType");
	}

}
