/*
 * Wraps one DOM element node as a typed view with a single string attribute accessor, Name, bound
 * to member slot 75 of the shared IP_Configs_TypeInfo.binder table; its static type info reads
 * entry 11 of the binder's type table.
 */
package com.st.microxplorer.altova.db.IP_Configs;

import com.altova.typeinfo.MemberInfo;
import com.altova.xml.TypeBase;
import com.altova.xml.XmlTreeOperations;
import com.altova.xml.meta.Attribute;
import com.altova.xml.meta.ComplexType;

import org.w3c.dom.Node;


public class ImplementCallBackType extends TypeBase
{


	public static ComplexType getStaticInfo()
	{
		return new ComplexType( IP_Configs_TypeInfo.binder.getTypes()[11]);
	}


	public ImplementCallBackType(Node init)
	{
		super(init);

		// Must follow super(init); without it the Name field stays null and any use of it throws
		// NullPointerException.
		instantiateMembers();
	}


	private void instantiateMembers()
	{

		Name = new MemberAttribute_Name( this, IP_Configs_TypeInfo.binder.getMembers()[75] );
	}


	public MemberAttribute_Name Name;


	public static class MemberAttribute_Name
	{

		public MemberAttribute_Name(TypeBase owner, MemberInfo info)
		{
			this.owner = owner;
			this.info = info;
		}

		public String getValue()
		{
			return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info),info);
		}

		public void setValue(String value)
		{
			XmlTreeOperations.setValue(owner.getNode(), info, value);
		}


		public boolean exists()
		{
			return owner.getAttribute( info ) != null;
		}

		public void remove()
		{
			owner.removeAttribute(info);
		}

		public Attribute getInfo()
		{
			return new Attribute(info);
		}


		private TypeBase owner;
		private MemberInfo info;
	}

}
