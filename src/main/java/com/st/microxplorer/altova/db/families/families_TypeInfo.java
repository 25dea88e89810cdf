package com.st.microxplorer.altova.db.families;

import com.altova.typeinfo.InfoBinderInterface;
import com.altova.typeinfo.MemberInfo;
import com.altova.typeinfo.NamespaceInfo;
import com.altova.typeinfo.TypeInfo;
import com.altova.xml.Xs;

/**
 * Index tables of the families schema (the families database, mcu/families.xml): its types and
 * the members the families binding classes read. Elements are in the mcu namespace, attributes
 * are unqualified, as in the Mcu binding. The member indices are the ones the binding classes
 * pass to binder.getMembers()[...].
 */
public class families_TypeInfo
{
	// Namespaces
	public static final int _altova_ni = 0;
	public static final int _altova_ni_xs = 1;

	// Type Infos
	public static final int _altova_tif = 0;
	public static final int _altova_ti_altova_FamiliesType = 0;
	public static final int _altova_ti_altova_families2 = 1;
	public static final int _altova_ti_altova_FamilyType = 2;
	public static final int _altova_ti_altova_SubFamilyType = 3;
	public static final int _altova_ti_altova_McuType = 4;
	public static final int _altova_ti_altova_PeripheralType = 5;
	public static final int _altova_ti_altova_VoltageType = 6;
	public static final int _altova_ti_altova_CurrentType = 7;
	public static final int _altova_ti_altova_TemperatureType = 8;
	public static final int _altova_til = 9;

	public static final int _altova_tif_xs = 9;
	public static final int _altova_ti_xs_altova_double2 = 9;
	public static final int _altova_ti_xs_altova_int2 = 10;
	public static final int _altova_ti_xs_altova_string2 = 11;
	public static final int _altova_ti_xs_altova_stringType = 12;
	public static final int _altova_ti_xs_altova_intType = 13;
	public static final int _altova_til_xs = 14;

	/**
	 * Created first: static fields initialize in textual order, so the binder's getters return
	 * null until the three tables below are built.
	 */
	public static InfoBinderInterface binder = new InfoBinder();

	public static final NamespaceInfo[] namespaces = {
		new NamespaceInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "", _altova_tif, _altova_til),
		new NamespaceInfo(binder, "http://www.w3.org/2001/XMLSchema", "xs", _altova_tif_xs, _altova_til_xs),
	};

	/**
	 * One entry per type: namespace index, name, base type, member range [begin, end), facets,
	 * whitespace (0 = none, 1 = preserve, 3 = collapse) and, for simple types, the formatter.
	 */
	public static final TypeInfo[] types = {
		new TypeInfo(binder, _altova_ni, "FamiliesType", 0, 0, 1, null, 0),
		new TypeInfo(binder, _altova_ni, "families", 0, 1, 2, null, 0),
		new TypeInfo(binder, _altova_ni, "FamilyType", 0, 2, 4, null, 0),
		new TypeInfo(binder, _altova_ni, "SubFamilyType", 0, 4, 6, null, 0),
		new TypeInfo(binder, _altova_ni, "McuType", 0, 6, 20, null, 0),
		new TypeInfo(binder, _altova_ni, "PeripheralType", 0, 20, 22, null, 0),
		new TypeInfo(binder, _altova_ni, "VoltageType", 0, 22, 24, null, 0),
		new TypeInfo(binder, _altova_ni, "CurrentType", 0, 24, 24, null, 0),
		new TypeInfo(binder, _altova_ni, "TemperatureType", 0, 24, 26, null, 0),
		new TypeInfo(binder, _altova_ni_xs, "double", 0, 26, 26, null, 3, Xs.DoubleFormatter),
		new TypeInfo(binder, _altova_ni_xs, "int", 0, 26, 26, null, 3, Xs.IntegerFormatter),
		new TypeInfo(binder, _altova_ni_xs, "string", 0, 26, 26, null, 1, Xs.AnySimpleTypeFormatter),
		new TypeInfo(binder, _altova_ni_xs, "", _altova_ti_xs_altova_string2, 26, 26, null, 1, Xs.AnySimpleTypeFormatter),
		new TypeInfo(binder, _altova_ni_xs, "", _altova_ti_xs_altova_int2, 26, 27, null, 3, Xs.IntegerFormatter),
	};

	private static final String NS = "http://mcd.rou.st.com/modules.php?name=mcu";

	/**
	 * Arguments: namespace, local name, owner type, data type, flags (0 = child element, 2 =
	 * attribute or, with an empty name, the node's own text), minOccurs, maxOccurs (-1 = unbounded).
	 * CurrentType and stringType read through the Mcu and IP_Modes binding members they extend.
	 */
	public static final MemberInfo[] members = {
		// FamiliesType
		new MemberInfo(binder, NS, "Family", _altova_ti_altova_FamiliesType, _altova_ti_altova_FamilyType, 0, 0, -1),
		// families2 (document): the root element
		new MemberInfo(binder, NS, "Families", _altova_ti_altova_families2, _altova_ti_altova_FamiliesType, 0, 1, 1),
		// FamilyType
		new MemberInfo(binder, "", "Name", _altova_ti_altova_FamilyType, _altova_ti_xs_altova_string2, 2, 1, 1),
		new MemberInfo(binder, NS, "SubFamily", _altova_ti_altova_FamilyType, _altova_ti_altova_SubFamilyType, 0, 0, -1),
		// SubFamilyType
		new MemberInfo(binder, "", "Name", _altova_ti_altova_SubFamilyType, _altova_ti_xs_altova_string2, 2, 1, 1),
		new MemberInfo(binder, NS, "Mcu", _altova_ti_altova_SubFamilyType, _altova_ti_altova_McuType, 0, 0, -1),
		// McuType
		new MemberInfo(binder, "", "Name", _altova_ti_altova_McuType, _altova_ti_xs_altova_string2, 2, 1, 1),
		new MemberInfo(binder, "", "RefName", _altova_ti_altova_McuType, _altova_ti_xs_altova_string2, 2, 1, 1),
		new MemberInfo(binder, "", "RPN", _altova_ti_altova_McuType, _altova_ti_xs_altova_string2, 2, 0, 1),
		new MemberInfo(binder, "", "PackageName", _altova_ti_altova_McuType, _altova_ti_xs_altova_string2, 2, 1, 1),
		new MemberInfo(binder, NS, "Core", _altova_ti_altova_McuType, _altova_ti_xs_altova_stringType, 0, 0, -1),
		new MemberInfo(binder, NS, "Frequency", _altova_ti_altova_McuType, _altova_ti_xs_altova_intType, 0, 0, -1),
		new MemberInfo(binder, NS, "Flash", _altova_ti_altova_McuType, _altova_ti_xs_altova_intType, 0, 0, -1),
		new MemberInfo(binder, NS, "Ram", _altova_ti_altova_McuType, _altova_ti_xs_altova_intType, 0, 0, -1),
		new MemberInfo(binder, NS, "IONb", _altova_ti_altova_McuType, _altova_ti_xs_altova_intType, 0, 0, -1),
		new MemberInfo(binder, NS, "E2prom", _altova_ti_altova_McuType, _altova_ti_xs_altova_intType, 0, 0, -1),
		new MemberInfo(binder, NS, "Voltage", _altova_ti_altova_McuType, _altova_ti_altova_VoltageType, 0, 0, -1),
		new MemberInfo(binder, NS, "Current", _altova_ti_altova_McuType, _altova_ti_altova_CurrentType, 0, 0, -1),
		new MemberInfo(binder, NS, "Temperature", _altova_ti_altova_McuType, _altova_ti_altova_TemperatureType, 0, 0, -1),
		new MemberInfo(binder, NS, "Peripheral", _altova_ti_altova_McuType, _altova_ti_altova_PeripheralType, 0, 0, -1),
		// PeripheralType
		new MemberInfo(binder, "", "Type", _altova_ti_altova_PeripheralType, _altova_ti_xs_altova_string2, 2, 1, 1),
		new MemberInfo(binder, "", "MaxOccurs", _altova_ti_altova_PeripheralType, _altova_ti_xs_altova_int2, 2, 1, 1),
		// VoltageType
		new MemberInfo(binder, "", "Min", _altova_ti_altova_VoltageType, _altova_ti_xs_altova_double2, 2, 0, 1),
		new MemberInfo(binder, "", "Max", _altova_ti_altova_VoltageType, _altova_ti_xs_altova_double2, 2, 0, 1),
		// TemperatureType
		new MemberInfo(binder, "", "Min", _altova_ti_altova_TemperatureType, _altova_ti_xs_altova_double2, 2, 0, 1),
		new MemberInfo(binder, "", "Max", _altova_ti_altova_TemperatureType, _altova_ti_xs_altova_double2, 2, 0, 1),
		// intType: the element's own text
		new MemberInfo(binder, "", "", _altova_ti_xs_altova_intType, _altova_ti_xs_altova_int2, 2, 1, 1),
	};

	public static class InfoBinder implements InfoBinderInterface {

		@Override
		public NamespaceInfo[] getNamespaces() {
			return namespaces;
		}

		@Override
		public TypeInfo[] getTypes() {
			return types;
		}

		@Override
		public MemberInfo[] getMembers() {
			return members;
		}
	}
}
