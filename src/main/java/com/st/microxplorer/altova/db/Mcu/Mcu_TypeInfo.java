/*
 * Builds three static lookup tables (namespaces, types and members) that describe one schema
 * namespace holding McuType, Mcu and eight related types, plus the built-in XML Schema types, and
 * hands them to the com.altova.typeinfo classes through InfoBinder. Integer constants name every
 * slot: the _altova_ti_ constants index types, and each nested _altova_mi_ class gives a begin/end
 * range into members, chained so that each begin is the previous class's end. TypeInfoCreator
 * fills a 58-slot types array and MemberInfoCreator a 54-slot members array; entries refer to one
 * another only by these indices (base type, owning type, member type). The static fields
 * initialize in declaration order: binder, then namespaces, then types, then members, and the
 * binder's getters return whatever array the matching field holds at the time of the call.
 */
package com.st.microxplorer.altova.db.Mcu;

import com.altova.typeinfo.FacetInfo;
import com.altova.typeinfo.InfoBinderInterface;
import com.altova.typeinfo.MemberInfo;
import com.altova.typeinfo.NamespaceInfo;
import com.altova.typeinfo.TypeInfo;
import com.altova.xml.Xs;

@SuppressWarnings("all")

public class Mcu_TypeInfo
{
	/**
	 * Position of the schema's own namespace in namespaces; its types occupy slots 0 through 9 of
	 * types.
	 */
	public static final int _altova_ni = 0;
	/**
	 * Position of the XML Schema namespace in namespaces. The TypeInfo entries for xs types pass
	 * the literal 1 as their namespace argument, so that literal and this constant must stay
	 * equal.
	 */
	public static final int _altova_ni_xs = 1;

	/**
	 * First type index of namespace 0. Together with _altova_til it bounds the range [0,10) that
	 * namespaces[0] receives as its last two constructor arguments.
	 */
	public static final int _altova_tif = 0;

	/**
	 * Namespace-0 type indices are dense from 0 to 9 and are used directly as array positions:
	 * initTypes0 stores each entry at its constant, and MemberInfo entries name owner and member
	 * types by these values.
	 */
	public static final int _altova_ti_altova_McuType = 0;
	/**
	 * Slot 1 is the entry whose local name is "Mcu" and whose member range holds Condition, Mcu
	 * and SpecificParameter.
	 */
	public static final int _altova_ti_altova_Mcu2 = 1;
	public static final int _altova_ti_altova_ConditionType = 2;
	public static final int _altova_ti_altova_SpecificParameterType = 3;
	public static final int _altova_ti_altova_IPType = 4;
	public static final int _altova_ti_altova_PinType = 5;
	public static final int _altova_ti_altova_SignalType = 6;
	public static final int _altova_ti_altova_VoltageType = 7;
	public static final int _altova_ti_altova_CurrentType = 8;
	public static final int _altova_ti_altova_TemperatureType = 9;
	/**
	 * One past the last namespace-0 type, so it equals _altova_tif_xs (both 10). Adding a
	 * namespace-0 type would mean shifting every xs index constant, both namespace ranges and the
	 * length of types.
	 */
	public static final int _altova_til = 10;

	/**
	 * First type index of the XML Schema namespace; namespaces[1] receives 10 as the start of its
	 * range.
	 */
	public static final int _altova_tif_xs = 10;

	/**
	 * The built-in xs types fill slots 10 through 55 in ASCII order of their xs names (uppercase
	 * names first), followed by the two empty-named entries at 56 and 57.
	 */
	public static final int _altova_ti_xs_altova_ENTITIES = 10;
	public static final int _altova_ti_xs_altova_ENTITY = 11;
	public static final int _altova_ti_xs_altova_ID = 12;
	public static final int _altova_ti_xs_altova_IDREF = 13;
	public static final int _altova_ti_xs_altova_IDREFS = 14;
	public static final int _altova_ti_xs_altova_NCName = 15;
	public static final int _altova_ti_xs_altova_NMTOKEN = 16;
	public static final int _altova_ti_xs_altova_NMTOKENS = 17;
	public static final int _altova_ti_xs_altova_NOTATION = 18;
	public static final int _altova_ti_xs_altova_Name = 19;
	public static final int _altova_ti_xs_altova_QName = 20;
	/**
	 * Slot 21 is where every base-index chain of the named built-ins ends; for example NCName
	 * walks 15, 19, 51, 46, 49, 21.
	 */
	public static final int _altova_ti_xs_altova_anySimpleType = 21;
	/**
	 * Slot 22 is the base index of McuType and of the eight empty-named namespace-0 types.
	 */
	public static final int _altova_ti_xs_altova_anyType = 22;
	public static final int _altova_ti_xs_altova_anyURI = 23;
	public static final int _altova_ti_xs_altova_base64Binary = 24;
	public static final int _altova_ti_xs_altova_boolean2 = 25;
	public static final int _altova_ti_xs_altova_byte2 = 26;
	public static final int _altova_ti_xs_altova_date = 27;
	public static final int _altova_ti_xs_altova_dateTime = 28;
	public static final int _altova_ti_xs_altova_decimal = 29;
	public static final int _altova_ti_xs_altova_double2 = 30;
	public static final int _altova_ti_xs_altova_duration = 31;
	public static final int _altova_ti_xs_altova_float2 = 32;
	public static final int _altova_ti_xs_altova_gDay = 33;
	public static final int _altova_ti_xs_altova_gMonth = 34;
	public static final int _altova_ti_xs_altova_gMonthDay = 35;
	public static final int _altova_ti_xs_altova_gYear = 36;
	public static final int _altova_ti_xs_altova_gYearMonth = 37;
	public static final int _altova_ti_xs_altova_hexBinary = 38;
	public static final int _altova_ti_xs_altova_int2 = 39;
	public static final int _altova_ti_xs_altova_integer = 40;
	public static final int _altova_ti_xs_altova_language = 41;
	public static final int _altova_ti_xs_altova_long2 = 42;
	public static final int _altova_ti_xs_altova_negativeInteger = 43;
	public static final int _altova_ti_xs_altova_nonNegativeInteger = 44;
	public static final int _altova_ti_xs_altova_nonPositiveInteger = 45;
	public static final int _altova_ti_xs_altova_normalizedString = 46;
	public static final int _altova_ti_xs_altova_positiveInteger = 47;
	public static final int _altova_ti_xs_altova_short2 = 48;
	/**
	 * Slot 49 is the member type of every string attribute entry in members and of stringType's
	 * single member.
	 */
	public static final int _altova_ti_xs_altova_string2 = 49;
	public static final int _altova_ti_xs_altova_time = 50;
	public static final int _altova_ti_xs_altova_token = 51;
	public static final int _altova_ti_xs_altova_unsignedByte = 52;
	public static final int _altova_ti_xs_altova_unsignedInt = 53;
	public static final int _altova_ti_xs_altova_unsignedLong = 54;
	public static final int _altova_ti_xs_altova_unsignedShort = 55;
	/**
	 * The last two xs slots carry empty names and own one member each (members[52] and
	 * members[53]); the Core, Die and PossibleValue entries point at slot 56, and Flash,
	 * Frequency, E2prom, Ram, IONb and CCMRam at slot 57.
	 */
	public static final int _altova_ti_xs_altova_stringType = 56;
	public static final int _altova_ti_xs_altova_intType = 57;
	/**
	 * Both the end of namespace 1's range and the length createTypes allocates, so types has
	 * exactly one slot for each index 0 through 57.
	 */
	public static final int _altova_til_xs = 58;

	/**
	 * Created before the three arrays and passed into every NamespaceInfo, TypeInfo and MemberInfo
	 * as the only link those objects are given to the sibling tables.
	 */
	public static InfoBinderInterface binder = new InfoBinder();
	/**
	 * Each NamespaceInfo takes the binder, a namespace URI, a prefix and a half-open type index
	 * range: [0,10) with an empty prefix for the schema namespace, [10,58) with prefix xs for the
	 * XML Schema namespace. These ranges must match the tif/til constants above.
	 */
	public static final NamespaceInfo[] namespaces = {
		new NamespaceInfo(
		binder, 
		"http://mcd.rou.st.com/modules.php?name=mcu", 
		"", 
		0, 
		10), 

		new NamespaceInfo(
		binder, 
		"http://www.w3.org/2001/XMLSchema", 
		"xs", 
		10, 
		58), 

	};
	/**
	 * Built after namespaces. TypeInfoCreator reads the _altova_mi_ begin and end values, which
	 * are static final ints set from constant expressions and therefore compile-time constants, so
	 * their values do not depend on when the nested classes are initialized.
	 */
	public static final TypeInfo[] types = new TypeInfoCreator().createTypes(binder);
	/**
	 * Built last and sized from _altova_mi_xs_altova_intType.end, which works out to 54.
	 */
	public static final MemberInfo[] members = new MemberInfoCreator().createMembers(binder);

	/**
	 * Keeps the table-building code behind a single public entry point, createTypes. initTypes0
	 * writes every slot through its named index, so reordering the blocks inside it would not
	 * change the resulting array.
	 */
	private static class TypeInfoCreator
	{

		/**
		 * Fills all 58 slots of the passed array in place. Each block builds one TypeInfo from the
		 * namespace index, local name, base-type index, member begin and end, a facet array, an
		 * int code and, for namespace-1 entries only, an Xs formatter field, then stores it at its
		 * constant.
		 */
		private void initTypes0(InfoBinderInterface binder, TypeInfo[] types)
		{
			// McuType names anyType (slot 22) as its base and owns members [0,23), RefName through
			// CCMRam. Namespace-0 entries use the eight-argument constructor with null facets,
			// code 0 and no formatter.
			TypeInfo typeInfo = new TypeInfo(
			binder, 
			0, 
			"McuType", 
			_altova_ti_xs_altova_anyType, 
			_altova_mi_altova_McuType.begin, 
			_altova_mi_altova_McuType.end, 
			null, 
			0);
			types[_altova_ti_altova_McuType] = typeInfo;

			// The Mcu entry passes the literal 0 as its base index and owns members [23,26).
			typeInfo = new TypeInfo(
			binder, 
			0, 
			"Mcu", 
			0, 
			_altova_mi_altova_Mcu2.begin, 
			_altova_mi_altova_Mcu2.end, 
			null, 
			0);
			types[_altova_ti_altova_Mcu2] = typeInfo;

			// ConditionType and the seven entries after it carry an empty local name and are
			// reached through their _altova_ti_ constants and the MemberInfo entries that point at
			// them. ConditionType owns [26,28): Expression and Diagnostic.
			typeInfo = new TypeInfo(
			binder, 
			0, 
			"", 
			_altova_ti_xs_altova_anyType, 
			_altova_mi_altova_ConditionType.begin, 
			_altova_mi_altova_ConditionType.end, 
			null, 
			0);
			types[_altova_ti_altova_ConditionType] = typeInfo;

			// Owns [28,31): Name, DefaultValue and PossibleValue; both Mcu's entry at 25 and
			// IPType's entry at 36 point here.
			typeInfo = new TypeInfo(
			binder, 
			0, 
			"", 
			_altova_ti_xs_altova_anyType, 
			_altova_mi_altova_SpecificParameterType.begin, 
			_altova_mi_altova_SpecificParameterType.end, 
			null, 
			0);
			types[_altova_ti_altova_SpecificParameterType] = typeInfo;

			// Owns [31,37): five string attributes followed by the SpecificParameter entry.
			typeInfo = new TypeInfo(
			binder, 
			0, 
			"", 
			_altova_ti_xs_altova_anyType, 
			_altova_mi_altova_IPType.begin, 
			_altova_mi_altova_IPType.end, 
			null, 
			0);
			types[_altova_ti_altova_IPType] = typeInfo;

			// Owns [37,43): Position, Name, Variant, Type, then the Signal and Condition entries.
			typeInfo = new TypeInfo(
			binder, 
			0, 
			"", 
			_altova_ti_xs_altova_anyType, 
			_altova_mi_altova_PinType.begin, 
			_altova_mi_altova_PinType.end, 
			null, 
			0);
			types[_altova_ti_altova_PinType] = typeInfo;

			// Owns [43,45): Name and IOModes, both typed string.
			typeInfo = new TypeInfo(
			binder, 
			0, 
			"", 
			_altova_ti_xs_altova_anyType, 
			_altova_mi_altova_SignalType.begin, 
			_altova_mi_altova_SignalType.end, 
			null, 
			0);
			types[_altova_ti_altova_SignalType] = typeInfo;

			// Owns [45,47); Min and Max are both typed double (slot 30).
			typeInfo = new TypeInfo(
			binder, 
			0, 
			"", 
			_altova_ti_xs_altova_anyType, 
			_altova_mi_altova_VoltageType.begin, 
			_altova_mi_altova_VoltageType.end, 
			null, 
			0);
			types[_altova_ti_altova_VoltageType] = typeInfo;

			// Owns [47,49); Lowest and Run are typed double.
			typeInfo = new TypeInfo(
			binder, 
			0, 
			"", 
			_altova_ti_xs_altova_anyType, 
			_altova_mi_altova_CurrentType.begin, 
			_altova_mi_altova_CurrentType.end, 
			null, 
			0);
			types[_altova_ti_altova_CurrentType] = typeInfo;

			// Owns [49,51), the last namespace-0 range; members from 51 on belong to xs types.
			typeInfo = new TypeInfo(
			binder, 
			0, 
			"", 
			_altova_ti_xs_altova_anyType, 
			_altova_mi_altova_TemperatureType.begin, 
			_altova_mi_altova_TemperatureType.end, 
			null, 
			0);
			types[_altova_ti_altova_TemperatureType] = typeInfo;

			// From here on, entries use namespace 1 and the ten-argument constructor. In every
			// entry of this method, the int after the facets tracks the whitespace facet: 1 with
			// preserve (string), 2 with replace (normalizedString), 3 with collapse, and 0 where
			// no whitespace facet is listed. ENTITIES has the empty member range [51,51).
			typeInfo = new TypeInfo(
			binder, 
			1, 
			"ENTITIES", 
			_altova_ti_xs_altova_anySimpleType, 
			_altova_mi_xs_altova_ENTITIES.begin, 
			_altova_mi_xs_altova_ENTITIES.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"whitespace", 
			"collapse", 
			0), 

			new FacetInfo(
			null, 
			"minLength", 
			"1", 
			1), 

			}, 
			3, 
			Xs.AnySimpleTypeFormatter);
			types[_altova_ti_xs_altova_ENTITIES] = typeInfo;

			// ENTITY, ID and IDREF leave their facets null and name NCName (slot 15) as base, so
			// they differ here only in name and member-range constants.
			typeInfo = new TypeInfo(
			binder, 
			1, 
			"ENTITY", 
			_altova_ti_xs_altova_NCName, 
			_altova_mi_xs_altova_ENTITY.begin, 
			_altova_mi_xs_altova_ENTITY.end, 
			null, 
			0, 
			Xs.AnySimpleTypeFormatter);
			types[_altova_ti_xs_altova_ENTITY] = typeInfo;

			typeInfo = new TypeInfo(
			binder, 
			1, 
			"ID", 
			_altova_ti_xs_altova_NCName, 
			_altova_mi_xs_altova_ID.begin, 
			_altova_mi_xs_altova_ID.end, 
			null, 
			0, 
			Xs.AnySimpleTypeFormatter);
			types[_altova_ti_xs_altova_ID] = typeInfo;

			typeInfo = new TypeInfo(
			binder, 
			1, 
			"IDREF", 
			_altova_ti_xs_altova_NCName, 
			_altova_mi_xs_altova_IDREF.begin, 
			_altova_mi_xs_altova_IDREF.end, 
			null, 
			0, 
			Xs.AnySimpleTypeFormatter);
			types[_altova_ti_xs_altova_IDREF] = typeInfo;

			// IDREFS repeats ENTITIES' facet list exactly: collapse with code 3, and minLength 1,
			// the only facet whose last argument is 1.
			typeInfo = new TypeInfo(
			binder, 
			1, 
			"IDREFS", 
			_altova_ti_xs_altova_anySimpleType, 
			_altova_mi_xs_altova_IDREFS.begin, 
			_altova_mi_xs_altova_IDREFS.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"whitespace", 
			"collapse", 
			0), 

			new FacetInfo(
			null, 
			"minLength", 
			"1", 
			1), 

			}, 
			3, 
			Xs.AnySimpleTypeFormatter);
			types[_altova_ti_xs_altova_IDREFS] = typeInfo;

			// NCName's base is Name (19), whose base is token (51). Following base indices 15, 19,
			// 51, 46, 49, 21 walks NCName, Name, token, normalizedString, string and
			// anySimpleType.
			typeInfo = new TypeInfo(
			binder, 
			1, 
			"NCName", 
			_altova_ti_xs_altova_Name, 
			_altova_mi_xs_altova_NCName.begin, 
			_altova_mi_xs_altova_NCName.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"pattern", 
			"[\\i-[:]][\\c-[:]]*", 
			0), 

			}, 
			0, 
			Xs.AnySimpleTypeFormatter);
			types[_altova_ti_xs_altova_NCName] = typeInfo;

			// NMTOKEN takes token as base and adds only a pattern facet, so its code is 0.
			typeInfo = new TypeInfo(
			binder, 
			1, 
			"NMTOKEN", 
			_altova_ti_xs_altova_token, 
			_altova_mi_xs_altova_NMTOKEN.begin, 
			_altova_mi_xs_altova_NMTOKEN.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"pattern", 
			"\\c+", 
			0), 

			}, 
			0, 
			Xs.AnySimpleTypeFormatter);
			types[_altova_ti_xs_altova_NMTOKEN] = typeInfo;

			// NMTOKENS lists four facets; only the whitespace facet sets its code to 3.
			typeInfo = new TypeInfo(
			binder, 
			1, 
			"NMTOKENS", 
			_altova_ti_xs_altova_anySimpleType, 
			_altova_mi_xs_altova_NMTOKENS.begin, 
			_altova_mi_xs_altova_NMTOKENS.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"whitespace", 
			"collapse", 
			0), 

			new FacetInfo(
			null, 
			"minLength", 
			"1", 
			1), 

			new FacetInfo(
			null, 
			"pattern", 
			"\\c+", 
			0), 

			new FacetInfo(
			null, 
			"pattern", 
			"\\c+", 
			0), 

			}, 
			3, 
			Xs.AnySimpleTypeFormatter);
			types[_altova_ti_xs_altova_NMTOKENS] = typeInfo;

			// NOTATION, QName, anyURI, base64Binary, boolean and the date and number types below
			// each list a single collapse facet over anySimpleType.
			typeInfo = new TypeInfo(
			binder, 
			1, 
			"NOTATION", 
			_altova_ti_xs_altova_anySimpleType, 
			_altova_mi_xs_altova_NOTATION.begin, 
			_altova_mi_xs_altova_NOTATION.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"whitespace", 
			"collapse", 
			0), 

			}, 
			3, 
			Xs.AnySimpleTypeFormatter);
			types[_altova_ti_xs_altova_NOTATION] = typeInfo;

			// Name sits between token and NCName in the base chain and carries the pattern NCName
			// narrows.
			typeInfo = new TypeInfo(
			binder, 
			1, 
			"Name", 
			_altova_ti_xs_altova_token, 
			_altova_mi_xs_altova_Name.begin, 
			_altova_mi_xs_altova_Name.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"pattern", 
			"\\i\\c*", 
			0), 

			}, 
			0, 
			Xs.AnySimpleTypeFormatter);
			types[_altova_ti_xs_altova_Name] = typeInfo;

			typeInfo = new TypeInfo(
			binder, 
			1, 
			"QName", 
			_altova_ti_xs_altova_anySimpleType, 
			_altova_mi_xs_altova_QName.begin, 
			_altova_mi_xs_altova_QName.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"whitespace", 
			"collapse", 
			0), 

			}, 
			3, 
			Xs.AnySimpleTypeFormatter);
			types[_altova_ti_xs_altova_QName] = typeInfo;

			// anySimpleType and anyType are the only named built-ins with null facets and base 0;
			// every other named built-in chain ends at slot 21.
			typeInfo = new TypeInfo(
			binder, 
			1, 
			"anySimpleType", 
			0, 
			_altova_mi_xs_altova_anySimpleType.begin, 
			_altova_mi_xs_altova_anySimpleType.end, 
			null, 
			0, 
			Xs.AnySimpleTypeFormatter);
			types[_altova_ti_xs_altova_anySimpleType] = typeInfo;

			// anyType owns the single member at index 51, typed anySimpleType.
			typeInfo = new TypeInfo(
			binder, 
			1, 
			"anyType", 
			0, 
			_altova_mi_xs_altova_anyType.begin, 
			_altova_mi_xs_altova_anyType.end, 
			null, 
			0, 
			Xs.AnySimpleTypeFormatter);
			types[_altova_ti_xs_altova_anyType] = typeInfo;

			typeInfo = new TypeInfo(
			binder, 
			1, 
			"anyURI", 
			_altova_ti_xs_altova_anySimpleType, 
			_altova_mi_xs_altova_anyURI.begin, 
			_altova_mi_xs_altova_anyURI.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"whitespace", 
			"collapse", 
			0), 

			}, 
			3, 
			Xs.AnySimpleTypeFormatter);
			types[_altova_ti_xs_altova_anyURI] = typeInfo;

			typeInfo = new TypeInfo(
			binder, 
			1, 
			"base64Binary", 
			_altova_ti_xs_altova_anySimpleType, 
			_altova_mi_xs_altova_base64Binary.begin, 
			_altova_mi_xs_altova_base64Binary.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"whitespace", 
			"collapse", 
			0), 

			}, 
			3, 
			Xs.AnySimpleTypeFormatter);
			types[_altova_ti_xs_altova_base64Binary] = typeInfo;

			// Slot 25 is the member type of McuType's HasPowerPad entry.
			typeInfo = new TypeInfo(
			binder, 
			1, 
			"boolean", 
			_altova_ti_xs_altova_anySimpleType, 
			_altova_mi_xs_altova_boolean2.begin, 
			_altova_mi_xs_altova_boolean2.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"whitespace", 
			"collapse", 
			0), 

			}, 
			3, 
			Xs.AnySimpleTypeFormatter);
			types[_altova_ti_xs_altova_boolean2] = typeInfo;

			// byte narrows short to -128..127. Walking base indices from byte gives 26, 48, 39,
			// 42, 40, 29, 21: short, int, long, integer, decimal, anySimpleType, with each step
			// down the chain adding a tighter range.
			typeInfo = new TypeInfo(
			binder, 
			1, 
			"byte", 
			_altova_ti_xs_altova_short2, 
			_altova_mi_xs_altova_byte2.begin, 
			_altova_mi_xs_altova_byte2.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"minInclusive", 
			"-128", 
			0), 

			new FacetInfo(
			null, 
			"maxInclusive", 
			"127", 
			0), 

			}, 
			0, 
			Xs.IntegerFormatter);
			types[_altova_ti_xs_altova_byte2] = typeInfo;

			// date, dateTime, decimal, double, duration, float, the g* types, hexBinary and time
			// each pass their own Xs formatter field while sharing the same facet list and code 3.
			typeInfo = new TypeInfo(
			binder, 
			1, 
			"date", 
			_altova_ti_xs_altova_anySimpleType, 
			_altova_mi_xs_altova_date.begin, 
			_altova_mi_xs_altova_date.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"whitespace", 
			"collapse", 
			0), 

			}, 
			3, 
			Xs.DateFormatter);
			types[_altova_ti_xs_altova_date] = typeInfo;

			typeInfo = new TypeInfo(
			binder, 
			1, 
			"dateTime", 
			_altova_ti_xs_altova_anySimpleType, 
			_altova_mi_xs_altova_dateTime.begin, 
			_altova_mi_xs_altova_dateTime.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"whitespace", 
			"collapse", 
			0), 

			}, 
			3, 
			Xs.DateTimeFormatter);
			types[_altova_ti_xs_altova_dateTime] = typeInfo;

			typeInfo = new TypeInfo(
			binder, 
			1, 
			"decimal", 
			_altova_ti_xs_altova_anySimpleType, 
			_altova_mi_xs_altova_decimal.begin, 
			_altova_mi_xs_altova_decimal.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"whitespace", 
			"collapse", 
			0), 

			}, 
			3, 
			Xs.DecimalFormatter);
			types[_altova_ti_xs_altova_decimal] = typeInfo;

			// Slot 30 is the member type of the Min, Max, Lowest and Run entries of the voltage,
			// current and temperature types.
			typeInfo = new TypeInfo(
			binder, 
			1, 
			"double", 
			_altova_ti_xs_altova_anySimpleType, 
			_altova_mi_xs_altova_double2.begin, 
			_altova_mi_xs_altova_double2.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"whitespace", 
			"collapse", 
			0), 

			}, 
			3, 
			Xs.DoubleFormatter);
			types[_altova_ti_xs_altova_double2] = typeInfo;

			typeInfo = new TypeInfo(
			binder, 
			1, 
			"duration", 
			_altova_ti_xs_altova_anySimpleType, 
			_altova_mi_xs_altova_duration.begin, 
			_altova_mi_xs_altova_duration.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"whitespace", 
			"collapse", 
			0), 

			}, 
			3, 
			Xs.DurationFormatter);
			types[_altova_ti_xs_altova_duration] = typeInfo;

			// float passes Xs.DoubleFormatter, the same field as double.
			typeInfo = new TypeInfo(
			binder, 
			1, 
			"float", 
			_altova_ti_xs_altova_anySimpleType, 
			_altova_mi_xs_altova_float2.begin, 
			_altova_mi_xs_altova_float2.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"whitespace", 
			"collapse", 
			0), 

			}, 
			3, 
			Xs.DoubleFormatter);
			types[_altova_ti_xs_altova_float2] = typeInfo;

			typeInfo = new TypeInfo(
			binder, 
			1, 
			"gDay", 
			_altova_ti_xs_altova_anySimpleType, 
			_altova_mi_xs_altova_gDay.begin, 
			_altova_mi_xs_altova_gDay.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"whitespace", 
			"collapse", 
			0), 

			}, 
			3, 
			Xs.GDayFormatter);
			types[_altova_ti_xs_altova_gDay] = typeInfo;

			typeInfo = new TypeInfo(
			binder, 
			1, 
			"gMonth", 
			_altova_ti_xs_altova_anySimpleType, 
			_altova_mi_xs_altova_gMonth.begin, 
			_altova_mi_xs_altova_gMonth.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"whitespace", 
			"collapse", 
			0), 

			}, 
			3, 
			Xs.GMonthFormatter);
			types[_altova_ti_xs_altova_gMonth] = typeInfo;

			typeInfo = new TypeInfo(
			binder, 
			1, 
			"gMonthDay", 
			_altova_ti_xs_altova_anySimpleType, 
			_altova_mi_xs_altova_gMonthDay.begin, 
			_altova_mi_xs_altova_gMonthDay.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"whitespace", 
			"collapse", 
			0), 

			}, 
			3, 
			Xs.GMonthDayFormatter);
			types[_altova_ti_xs_altova_gMonthDay] = typeInfo;

			typeInfo = new TypeInfo(
			binder, 
			1, 
			"gYear", 
			_altova_ti_xs_altova_anySimpleType, 
			_altova_mi_xs_altova_gYear.begin, 
			_altova_mi_xs_altova_gYear.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"whitespace", 
			"collapse", 
			0), 

			}, 
			3, 
			Xs.GYearFormatter);
			types[_altova_ti_xs_altova_gYear] = typeInfo;

			typeInfo = new TypeInfo(
			binder, 
			1, 
			"gYearMonth", 
			_altova_ti_xs_altova_anySimpleType, 
			_altova_mi_xs_altova_gYearMonth.begin, 
			_altova_mi_xs_altova_gYearMonth.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"whitespace", 
			"collapse", 
			0), 

			}, 
			3, 
			Xs.GYearMonthFormatter);
			types[_altova_ti_xs_altova_gYearMonth] = typeInfo;

			typeInfo = new TypeInfo(
			binder, 
			1, 
			"hexBinary", 
			_altova_ti_xs_altova_anySimpleType, 
			_altova_mi_xs_altova_hexBinary.begin, 
			_altova_mi_xs_altova_hexBinary.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"whitespace", 
			"collapse", 
			0), 

			}, 
			3, 
			Xs.HexBinaryFormatter);
			types[_altova_ti_xs_altova_hexBinary] = typeInfo;

			// int narrows long to -2147483648..2147483647; slot 39 is also the type of intType's
			// single member at index 53.
			typeInfo = new TypeInfo(
			binder, 
			1, 
			"int", 
			_altova_ti_xs_altova_long2, 
			_altova_mi_xs_altova_int2.begin, 
			_altova_mi_xs_altova_int2.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"minInclusive", 
			"-2147483648", 
			0), 

			new FacetInfo(
			null, 
			"maxInclusive", 
			"2147483647", 
			0), 

			}, 
			0, 
			Xs.IntegerFormatter);
			types[_altova_ti_xs_altova_int2] = typeInfo;

			// integer fixes fractionDigits at 0 and adds a sign-and-digits pattern on top of
			// decimal; long, nonNegativeInteger and nonPositiveInteger name it as base.
			typeInfo = new TypeInfo(
			binder, 
			1, 
			"integer", 
			_altova_ti_xs_altova_decimal, 
			_altova_mi_xs_altova_integer.begin, 
			_altova_mi_xs_altova_integer.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"fractionDigits", 
			"0", 
			0), 

			new FacetInfo(
			null, 
			"pattern", 
			"[\\-+]?[0-9]+", 
			0), 

			}, 
			0, 
			Xs.IntegerFormatter);
			types[_altova_ti_xs_altova_integer] = typeInfo;

			typeInfo = new TypeInfo(
			binder, 
			1, 
			"language", 
			_altova_ti_xs_altova_token, 
			_altova_mi_xs_altova_language.begin, 
			_altova_mi_xs_altova_language.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"pattern", 
			"[a-zA-Z]{1,8}(-[a-zA-Z0-9]{1,8})*", 
			0), 

			}, 
			0, 
			Xs.AnySimpleTypeFormatter);
			types[_altova_ti_xs_altova_language] = typeInfo;

			// The 64-bit bounds are kept as decimal strings in the facets, like every other bound
			// here.
			typeInfo = new TypeInfo(
			binder, 
			1, 
			"long", 
			_altova_ti_xs_altova_integer, 
			_altova_mi_xs_altova_long2.begin, 
			_altova_mi_xs_altova_long2.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"minInclusive", 
			"-9223372036854775808", 
			0), 

			new FacetInfo(
			null, 
			"maxInclusive", 
			"9223372036854775807", 
			0), 

			}, 
			0, 
			Xs.IntegerFormatter);
			types[_altova_ti_xs_altova_long2] = typeInfo;

			// negativeInteger takes nonPositiveInteger as base and lowers its maximum from 0 to
			// -1.
			typeInfo = new TypeInfo(
			binder, 
			1, 
			"negativeInteger", 
			_altova_ti_xs_altova_nonPositiveInteger, 
			_altova_mi_xs_altova_negativeInteger.begin, 
			_altova_mi_xs_altova_negativeInteger.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"maxInclusive", 
			"-1", 
			0), 

			}, 
			0, 
			Xs.IntegerFormatter);
			types[_altova_ti_xs_altova_negativeInteger] = typeInfo;

			typeInfo = new TypeInfo(
			binder, 
			1, 
			"nonNegativeInteger", 
			_altova_ti_xs_altova_integer, 
			_altova_mi_xs_altova_nonNegativeInteger.begin, 
			_altova_mi_xs_altova_nonNegativeInteger.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"minInclusive", 
			"0", 
			0), 

			}, 
			0, 
			Xs.IntegerFormatter);
			types[_altova_ti_xs_altova_nonNegativeInteger] = typeInfo;

			typeInfo = new TypeInfo(
			binder, 
			1, 
			"nonPositiveInteger", 
			_altova_ti_xs_altova_integer, 
			_altova_mi_xs_altova_nonPositiveInteger.begin, 
			_altova_mi_xs_altova_nonPositiveInteger.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"maxInclusive", 
			"0", 
			0), 

			}, 
			0, 
			Xs.IntegerFormatter);
			types[_altova_ti_xs_altova_nonPositiveInteger] = typeInfo;

			// The only entry with whitespace "replace" and therefore the only code 2.
			typeInfo = new TypeInfo(
			binder, 
			1, 
			"normalizedString", 
			_altova_ti_xs_altova_string2, 
			_altova_mi_xs_altova_normalizedString.begin, 
			_altova_mi_xs_altova_normalizedString.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"whitespace", 
			"replace", 
			0), 

			}, 
			2, 
			Xs.AnySimpleTypeFormatter);
			types[_altova_ti_xs_altova_normalizedString] = typeInfo;

			// positiveInteger takes nonNegativeInteger as base and raises its minimum from 0 to 1.
			typeInfo = new TypeInfo(
			binder, 
			1, 
			"positiveInteger", 
			_altova_ti_xs_altova_nonNegativeInteger, 
			_altova_mi_xs_altova_positiveInteger.begin, 
			_altova_mi_xs_altova_positiveInteger.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"minInclusive", 
			"1", 
			0), 

			}, 
			0, 
			Xs.IntegerFormatter);
			types[_altova_ti_xs_altova_positiveInteger] = typeInfo;

			typeInfo = new TypeInfo(
			binder, 
			1, 
			"short", 
			_altova_ti_xs_altova_int2, 
			_altova_mi_xs_altova_short2.begin, 
			_altova_mi_xs_altova_short2.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"minInclusive", 
			"-32768", 
			0), 

			new FacetInfo(
			null, 
			"maxInclusive", 
			"32767", 
			0), 

			}, 
			0, 
			Xs.IntegerFormatter);
			types[_altova_ti_xs_altova_short2] = typeInfo;

			// The only entry with whitespace "preserve" and therefore the only code 1;
			// normalizedString names it as base.
			typeInfo = new TypeInfo(
			binder, 
			1, 
			"string", 
			_altova_ti_xs_altova_anySimpleType, 
			_altova_mi_xs_altova_string2.begin, 
			_altova_mi_xs_altova_string2.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"whitespace", 
			"preserve", 
			0), 

			}, 
			1, 
			Xs.AnySimpleTypeFormatter);
			types[_altova_ti_xs_altova_string2] = typeInfo;

			typeInfo = new TypeInfo(
			binder, 
			1, 
			"time", 
			_altova_ti_xs_altova_anySimpleType, 
			_altova_mi_xs_altova_time.begin, 
			_altova_mi_xs_altova_time.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"whitespace", 
			"collapse", 
			0), 

			}, 
			3, 
			Xs.TimeFormatter);
			types[_altova_ti_xs_altova_time] = typeInfo;

			// token takes normalizedString as base and switches whitespace to collapse (code 3);
			// Name, NMTOKEN and language build on it.
			typeInfo = new TypeInfo(
			binder, 
			1, 
			"token", 
			_altova_ti_xs_altova_normalizedString, 
			_altova_mi_xs_altova_token.begin, 
			_altova_mi_xs_altova_token.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"whitespace", 
			"collapse", 
			0), 

			}, 
			3, 
			Xs.AnySimpleTypeFormatter);
			types[_altova_ti_xs_altova_token] = typeInfo;

			// unsignedByte caps at 255. Its base chain is 52, 55, 53, 54, 44, 40: unsignedShort
			// (65535), unsignedInt (4294967295), unsignedLong (18446744073709551615),
			// nonNegativeInteger (minimum 0), then integer.
			typeInfo = new TypeInfo(
			binder, 
			1, 
			"unsignedByte", 
			_altova_ti_xs_altova_unsignedShort, 
			_altova_mi_xs_altova_unsignedByte.begin, 
			_altova_mi_xs_altova_unsignedByte.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"maxInclusive", 
			"255", 
			0), 

			}, 
			0, 
			Xs.IntegerFormatter);
			types[_altova_ti_xs_altova_unsignedByte] = typeInfo;

			typeInfo = new TypeInfo(
			binder, 
			1, 
			"unsignedInt", 
			_altova_ti_xs_altova_unsignedLong, 
			_altova_mi_xs_altova_unsignedInt.begin, 
			_altova_mi_xs_altova_unsignedInt.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"maxInclusive", 
			"4294967295", 
			0), 

			}, 
			0, 
			Xs.IntegerFormatter);
			types[_altova_ti_xs_altova_unsignedInt] = typeInfo;

			// Its upper bound exceeds long's maximum; because the facet value is a string, no Java
			// long is needed to hold it.
			typeInfo = new TypeInfo(
			binder, 
			1, 
			"unsignedLong", 
			_altova_ti_xs_altova_nonNegativeInteger, 
			_altova_mi_xs_altova_unsignedLong.begin, 
			_altova_mi_xs_altova_unsignedLong.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"maxInclusive", 
			"18446744073709551615", 
			0), 

			}, 
			0, 
			Xs.IntegerFormatter);
			types[_altova_ti_xs_altova_unsignedLong] = typeInfo;

			typeInfo = new TypeInfo(
			binder, 
			1, 
			"unsignedShort", 
			_altova_ti_xs_altova_unsignedInt, 
			_altova_mi_xs_altova_unsignedShort.begin, 
			_altova_mi_xs_altova_unsignedShort.end, 
			new FacetInfo []{
			new FacetInfo(
			null, 
			"maxInclusive", 
			"65535", 
			0), 

			}, 
			0, 
			Xs.IntegerFormatter);
			types[_altova_ti_xs_altova_unsignedShort] = typeInfo;

			// stringType and intType are namespace-1 entries with an empty name, base 0, null
			// facets and code 0. Each owns one member, at [52,53) and [53,54) respectively, which
			// carries the value type string or int.
			typeInfo = new TypeInfo(
			binder, 
			1, 
			"", 
			0, 
			_altova_mi_xs_altova_stringType.begin, 
			_altova_mi_xs_altova_stringType.end, 
			null, 
			0, 
			Xs.AnySimpleTypeFormatter);
			types[_altova_ti_xs_altova_stringType] = typeInfo;

			// Differs from stringType in its member range and in passing Xs.IntegerFormatter.
			typeInfo = new TypeInfo(
			binder, 
			1, 
			"", 
			0, 
			_altova_mi_xs_altova_intType.begin, 
			_altova_mi_xs_altova_intType.end, 
			null, 
			0, 
			Xs.IntegerFormatter);
			types[_altova_ti_xs_altova_intType] = typeInfo;

		}

		/**
		 * Allocates exactly _altova_til_xs (58) slots, one per type index, then fills them. An
		 * index constant at or beyond 58 would throw during static initialization of Mcu_TypeInfo.
		 */
		public TypeInfo[] createTypes(InfoBinderInterface binder)
		{
			TypeInfo[] types = new TypeInfo
				[_altova_til_xs];
			initTypes0(binder, types);
			return types;
		}
	}

	/**
	 * Builds the members table the way TypeInfoCreator builds types, but here the array positions
	 * are literal numbers that must agree with the offsets in the _altova_mi_ classes; for
	 * example, members[10] is IP, and _altova_mi_altova_McuType._IP is 0 + 10.
	 */
	private static class MemberInfoCreator
	{

		/**
		 * Each MemberInfo takes the binder, a namespace URI, a local name, the owning type index,
		 * the member's own type index, a flag and two trailing ints. Entries with an empty
		 * namespace use flag 2 and entries with the schema URI use flag 0. The trailing pair is
		 * 1,1 or 0,1 for flag-2 entries except index 51 (0,-1); Mcu's three flag-0 entries use 0,1
		 * and the remaining flag-0 entries use 0,-1.
		 */
		private void initMembers0(InfoBinderInterface binder, MemberInfo[] members)
		{
			// RefName is members[0], McuType.begin + 0; it has the pair 1,1, while RPN below has
			// 0,1, and that middle value is the only field that differs between the two entries.
			MemberInfo memberInfo = new MemberInfo(
			binder, 
			"", 
			"RefName", 
			_altova_ti_altova_McuType, 
			_altova_ti_xs_altova_string2, 
			2, 
			1, 
			1);
			members[0] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"", 
			"RPN", 
			_altova_ti_altova_McuType, 
			_altova_ti_xs_altova_string2, 
			2, 
			0, 
			1);
			members[1] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"", 
			"Family", 
			_altova_ti_altova_McuType, 
			_altova_ti_xs_altova_string2, 
			2, 
			1, 
			1);
			members[2] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"", 
			"Line", 
			_altova_ti_altova_McuType, 
			_altova_ti_xs_altova_string2, 
			2, 
			1, 
			1);
			members[3] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"", 
			"Package", 
			_altova_ti_altova_McuType, 
			_altova_ti_xs_altova_string2, 
			2, 
			1, 
			1);
			members[4] = memberInfo;

			// HasPowerPad is the only McuType entry typed boolean (slot 25).
			memberInfo = new MemberInfo(
			binder, 
			"", 
			"HasPowerPad", 
			_altova_ti_altova_McuType, 
			_altova_ti_xs_altova_boolean2, 
			2, 
			0, 
			1);
			members[5] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"", 
			"DBVersion", 
			_altova_ti_altova_McuType, 
			_altova_ti_xs_altova_string2, 
			2, 
			1, 
			1);
			members[6] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"", 
			"IOType", 
			_altova_ti_altova_McuType, 
			_altova_ti_xs_altova_string2, 
			2, 
			1, 
			1);
			members[7] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"", 
			"FwLibrary", 
			_altova_ti_altova_McuType, 
			_altova_ti_xs_altova_string2, 
			2, 
			0, 
			1);
			members[8] = memberInfo;

			// ClockTree is the only McuType entry typed anySimpleType (slot 21) rather than string
			// or boolean.
			memberInfo = new MemberInfo(
			binder, 
			"", 
			"ClockTree", 
			_altova_ti_altova_McuType, 
			_altova_ti_xs_altova_anySimpleType, 
			2, 
			0, 
			1);
			members[9] = memberInfo;

			// First entry with the schema URI as namespace and flag 0. McuType reaches IPType
			// (slot 4) only through this member's type index, not through any TypeInfo field.
			memberInfo = new MemberInfo(
			binder, 
			"http://mcd.rou.st.com/modules.php?name=mcu", 
			"IP", 
			_altova_ti_altova_McuType, 
			_altova_ti_altova_IPType, 
			0, 
			0, 
			-1);
			members[10] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"http://mcd.rou.st.com/modules.php?name=mcu", 
			"Pin", 
			_altova_ti_altova_McuType, 
			_altova_ti_altova_PinType, 
			0, 
			0, 
			-1);
			members[11] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"http://mcd.rou.st.com/modules.php?name=mcu", 
			"Flash", 
			_altova_ti_altova_McuType, 
			_altova_ti_xs_altova_intType, 
			0, 
			0, 
			-1);
			// Flash, Frequency, E2prom, Ram, IONb and CCMRam all point at intType (slot 57), whose
			// own member at 53 is typed int.
			members[12] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"http://mcd.rou.st.com/modules.php?name=mcu", 
			"Core", 
			_altova_ti_altova_McuType, 
			_altova_ti_xs_altova_stringType, 
			0, 
			0, 
			-1);
			// Core and Die point at stringType (slot 56), whose own member at 52 is typed string.
			members[13] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"http://mcd.rou.st.com/modules.php?name=mcu", 
			"Frequency", 
			_altova_ti_altova_McuType, 
			_altova_ti_xs_altova_intType, 
			0, 
			0, 
			-1);
			members[14] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"http://mcd.rou.st.com/modules.php?name=mcu", 
			"E2prom", 
			_altova_ti_altova_McuType, 
			_altova_ti_xs_altova_intType, 
			0, 
			0, 
			-1);
			members[15] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"http://mcd.rou.st.com/modules.php?name=mcu", 
			"Ram", 
			_altova_ti_altova_McuType, 
			_altova_ti_xs_altova_intType, 
			0, 
			0, 
			-1);
			members[16] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"http://mcd.rou.st.com/modules.php?name=mcu", 
			"IONb", 
			_altova_ti_altova_McuType, 
			_altova_ti_xs_altova_intType, 
			0, 
			0, 
			-1);
			members[17] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"http://mcd.rou.st.com/modules.php?name=mcu", 
			"Voltage", 
			_altova_ti_altova_McuType, 
			_altova_ti_altova_VoltageType, 
			0, 
			0, 
			-1);
			members[18] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"http://mcd.rou.st.com/modules.php?name=mcu", 
			"Current", 
			_altova_ti_altova_McuType, 
			_altova_ti_altova_CurrentType, 
			0, 
			0, 
			-1);
			members[19] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"http://mcd.rou.st.com/modules.php?name=mcu", 
			"Temperature", 
			_altova_ti_altova_McuType, 
			_altova_ti_altova_TemperatureType, 
			0, 
			0, 
			-1);
			members[20] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"http://mcd.rou.st.com/modules.php?name=mcu", 
			"Die", 
			_altova_ti_altova_McuType, 
			_altova_ti_xs_altova_stringType, 
			0, 
			0, 
			-1);
			members[21] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"http://mcd.rou.st.com/modules.php?name=mcu", 
			"CCMRam", 
			_altova_ti_altova_McuType, 
			_altova_ti_xs_altova_intType, 
			0, 
			0, 
			-1);
			members[22] = memberInfo;

			// Index 23 equals _altova_mi_altova_Mcu2.begin because McuType's range ends at 23;
			// Mcu's three entries point at ConditionType, McuType and SpecificParameterType.
			memberInfo = new MemberInfo(
			binder, 
			"http://mcd.rou.st.com/modules.php?name=mcu", 
			"Condition", 
			_altova_ti_altova_Mcu2, 
			_altova_ti_altova_ConditionType, 
			0, 
			0, 
			1);
			members[23] = memberInfo;

			// Makes McuType (slot 0) a member of the Mcu type (slot 1); from slot 1, the
			// RefName..CCMRam range is reached through this entry's type index.
			memberInfo = new MemberInfo(
			binder, 
			"http://mcd.rou.st.com/modules.php?name=mcu", 
			"Mcu", 
			_altova_ti_altova_Mcu2, 
			_altova_ti_altova_McuType, 
			0, 
			0, 
			1);
			members[24] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"http://mcd.rou.st.com/modules.php?name=mcu", 
			"SpecificParameter", 
			_altova_ti_altova_Mcu2, 
			_altova_ti_altova_SpecificParameterType, 
			0, 
			0, 
			1);
			members[25] = memberInfo;

			// Index 26 starts ConditionType's range; both entries are string attributes with the
			// pair 1,1.
			memberInfo = new MemberInfo(
			binder, 
			"", 
			"Expression", 
			_altova_ti_altova_ConditionType, 
			_altova_ti_xs_altova_string2, 
			2, 
			1, 
			1);
			members[26] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"", 
			"Diagnostic", 
			_altova_ti_altova_ConditionType, 
			_altova_ti_xs_altova_string2, 
			2, 
			1, 
			1);
			members[27] = memberInfo;

			// A Name entry exists separately for SpecificParameterType, IPType, PinType and
			// SignalType at indices 28, 32, 38 and 43; each is told apart by its owner index and
			// range.
			memberInfo = new MemberInfo(
			binder, 
			"", 
			"Name", 
			_altova_ti_altova_SpecificParameterType, 
			_altova_ti_xs_altova_string2, 
			2, 
			1, 
			1);
			members[28] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"", 
			"DefaultValue", 
			_altova_ti_altova_SpecificParameterType, 
			_altova_ti_xs_altova_string2, 
			2, 
			0, 
			1);
			members[29] = memberInfo;

			// The only SpecificParameterType entry with the schema URI; it points at stringType
			// like Core and Die.
			memberInfo = new MemberInfo(
			binder, 
			"http://mcd.rou.st.com/modules.php?name=mcu", 
			"PossibleValue", 
			_altova_ti_altova_SpecificParameterType, 
			_altova_ti_xs_altova_stringType, 
			0, 
			0, 
			-1);
			members[30] = memberInfo;

			// Index 31 starts IPType's range; InstanceName, Name and Version have the pair 1,1,
			// while ClockEnableMode and ConfigFile have 0,1.
			memberInfo = new MemberInfo(
			binder, 
			"", 
			"InstanceName", 
			_altova_ti_altova_IPType, 
			_altova_ti_xs_altova_string2, 
			2, 
			1, 
			1);
			members[31] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"", 
			"Name", 
			_altova_ti_altova_IPType, 
			_altova_ti_xs_altova_string2, 
			2, 
			1, 
			1);
			members[32] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"", 
			"Version", 
			_altova_ti_altova_IPType, 
			_altova_ti_xs_altova_string2, 
			2, 
			1, 
			1);
			members[33] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"", 
			"ClockEnableMode", 
			_altova_ti_altova_IPType, 
			_altova_ti_xs_altova_string2, 
			2, 
			0, 
			1);
			members[34] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"", 
			"ConfigFile", 
			_altova_ti_altova_IPType, 
			_altova_ti_xs_altova_string2, 
			2, 
			0, 
			1);
			members[35] = memberInfo;

			// Reuses SpecificParameterType (slot 3), the same target as Mcu's entry at 25, but
			// with the pair 0,-1 instead of 0,1.
			memberInfo = new MemberInfo(
			binder, 
			"http://mcd.rou.st.com/modules.php?name=mcu", 
			"SpecificParameter", 
			_altova_ti_altova_IPType, 
			_altova_ti_altova_SpecificParameterType, 
			0, 
			0, 
			-1);
			members[36] = memberInfo;

			// Index 37 starts PinType's range; Position and Name have the pair 1,1, Variant and
			// Type 0,1.
			memberInfo = new MemberInfo(
			binder, 
			"", 
			"Position", 
			_altova_ti_altova_PinType, 
			_altova_ti_xs_altova_string2, 
			2, 
			1, 
			1);
			members[37] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"", 
			"Name", 
			_altova_ti_altova_PinType, 
			_altova_ti_xs_altova_string2, 
			2, 
			1, 
			1);
			members[38] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"", 
			"Variant", 
			_altova_ti_altova_PinType, 
			_altova_ti_xs_altova_string2, 
			2, 
			0, 
			1);
			members[39] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"", 
			"Type", 
			_altova_ti_altova_PinType, 
			_altova_ti_xs_altova_string2, 
			2, 
			0, 
			1);
			members[40] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"http://mcd.rou.st.com/modules.php?name=mcu", 
			"Signal", 
			_altova_ti_altova_PinType, 
			_altova_ti_altova_SignalType, 
			0, 
			0, 
			-1);
			members[41] = memberInfo;

			// Points at ConditionType, as Mcu's Condition at 23 does, with the pair 0,-1 instead
			// of 0,1.
			memberInfo = new MemberInfo(
			binder, 
			"http://mcd.rou.st.com/modules.php?name=mcu", 
			"Condition", 
			_altova_ti_altova_PinType, 
			_altova_ti_altova_ConditionType, 
			0, 
			0, 
			-1);
			members[42] = memberInfo;

			// Index 43 starts SignalType's range.
			memberInfo = new MemberInfo(
			binder, 
			"", 
			"Name", 
			_altova_ti_altova_SignalType, 
			_altova_ti_xs_altova_string2, 
			2, 
			1, 
			1);
			members[43] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"", 
			"IOModes", 
			_altova_ti_altova_SignalType, 
			_altova_ti_xs_altova_string2, 
			2, 
			0, 
			1);
			members[44] = memberInfo;

			// Indices 45 to 50 are the six double-typed entries of the voltage, current and
			// temperature types, two per owner, all with the pair 0,1.
			memberInfo = new MemberInfo(
			binder, 
			"", 
			"Min", 
			_altova_ti_altova_VoltageType, 
			_altova_ti_xs_altova_double2, 
			2, 
			0, 
			1);
			members[45] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"", 
			"Max", 
			_altova_ti_altova_VoltageType, 
			_altova_ti_xs_altova_double2, 
			2, 
			0, 
			1);
			members[46] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"", 
			"Lowest", 
			_altova_ti_altova_CurrentType, 
			_altova_ti_xs_altova_double2, 
			2, 
			0, 
			1);
			members[47] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"", 
			"Run", 
			_altova_ti_altova_CurrentType, 
			_altova_ti_xs_altova_double2, 
			2, 
			0, 
			1);
			members[48] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"", 
			"Min", 
			_altova_ti_altova_TemperatureType, 
			_altova_ti_xs_altova_double2, 
			2, 
			0, 
			1);
			members[49] = memberInfo;

			memberInfo = new MemberInfo(
			binder, 
			"", 
			"Max", 
			_altova_ti_altova_TemperatureType, 
			_altova_ti_xs_altova_double2, 
			2, 
			0, 
			1);
			members[50] = memberInfo;

			// Index 51 is anyType's single member: empty namespace and name, owner slot 22, type
			// anySimpleType, flag 2 and pair 0,-1. It lands at 51 because every xs range from
			// ENTITIES to anySimpleType is empty, so all of them begin and end at 51.
			memberInfo = new MemberInfo(
			binder, 
			"", 
			"", 
			_altova_ti_xs_altova_anyType, 
			_altova_ti_xs_altova_anySimpleType, 
			2, 
			0, 
			-1);
			members[51] = memberInfo;

			// Index 52, stringType's single member, typed string (slot 49), with the pair 1,1.
			memberInfo = new MemberInfo(
			binder, 
			"", 
			"", 
			_altova_ti_xs_altova_stringType, 
			_altova_ti_xs_altova_string2, 
			2, 
			1, 
			1);
			members[52] = memberInfo;

			// Index 53, intType's single member, typed int (slot 39); as the last index it makes
			// members 54 long.
			memberInfo = new MemberInfo(
			binder, 
			"", 
			"", 
			_altova_ti_xs_altova_intType, 
			_altova_ti_xs_altova_int2, 
			2, 
			1, 
			1);
			members[53] = memberInfo;

		}

		/**
		 * Sizes the array from the end of the last range class (54) rather than from a separate
		 * count constant. Adding a member means adding an offset to the matching _altova_mi_ class
		 * and shifting the literal index of every later entry in initMembers0; the length then
		 * follows on its own.
		 */
		public MemberInfo[] createMembers(InfoBinderInterface binder)
		{
			MemberInfo[] members = new MemberInfo
				[_altova_mi_xs_altova_intType.end];
			initMembers0(binder, members);
			return members;
		}
	}

	// Index ranges of each type's members within the members array
	public static class _altova_mi_altova_McuType
	{
		/**
		 * McuType's range starts the chain at 0; since every later begin is the previous class's
		 * end, inserting an offset here moves all following ranges by one.
		 */
		public static final int begin = 0;
		/**
		 * Each offset is begin plus the member's position, matching the literal index initMembers0
		 * stores it at.
		 */
		public static final int _RefName = begin	
			+ 0;
		public static final int _RPN = begin	
			+ 1;
		public static final int _Family = begin	
			+ 2;
		public static final int _Line = begin	
			+ 3;
		public static final int _Package2 = begin	
			+ 4;
		public static final int _HasPowerPad = begin	
			+ 5;
		public static final int _DBVersion = begin	
			+ 6;
		public static final int _IOType = begin	
			+ 7;
		public static final int _FwLibrary = begin	
			+ 8;
		public static final int _ClockTree = begin	
			+ 9;
		/**
		 * _IP is 10: members 0 to 9 are the flag-2 string, boolean and anySimpleType entries, and
		 * the schema-URI entries start here.
		 */
		public static final int _IP = begin	
			+ 10;
		public static final int _Pin = begin	
			+ 11;
		public static final int _Flash = begin	
			+ 12;
		public static final int _Core = begin	
			+ 13;
		public static final int _Frequency = begin	
			+ 14;
		public static final int _E2prom = begin	
			+ 15;
		public static final int _Ram = begin	
			+ 16;
		public static final int _IONb = begin	
			+ 17;
		public static final int _Voltage = begin	
			+ 18;
		public static final int _Current = begin	
			+ 19;
		public static final int _Temperature = begin	
			+ 20;
		public static final int _Die = begin	
			+ 21;
		public static final int _CCMRam = begin	
			+ 22;
		/**
		 * end is exclusive: 22 + 1 = 23, which both closes McuType's range and opens Mcu's.
		 */
		public static final int end = _CCMRam	
			+ 1;
	}

	public static class _altova_mi_altova_Mcu2
	{
		/**
		 * Begins at 23.
		 */
		public static final int begin = _altova_mi_altova_McuType.end;
		public static final int _Condition = begin	
			+ 0;
		public static final int _Mcu3 = begin	
			+ 1;
		public static final int _SpecificParameter = begin	
			+ 2;
		/**
		 * 25 + 1 = 26.
		 */
		public static final int end = _SpecificParameter	
			+ 1;
	}

	public static class _altova_mi_altova_ConditionType
	{
		/**
		 * Begins at 26; Expression is 26, Diagnostic 27, end 28.
		 */
		public static final int begin = _altova_mi_altova_Mcu2.end;
		public static final int _Expression = begin	
			+ 0;
		public static final int _Diagnostic = begin	
			+ 1;
		public static final int end = _Diagnostic	
			+ 1;
	}

	public static class _altova_mi_altova_SpecificParameterType
	{
		/**
		 * Begins at 28; Name 28, DefaultValue 29, PossibleValue 30, end 31.
		 */
		public static final int begin = _altova_mi_altova_ConditionType.end;
		public static final int _Name = begin	
			+ 0;
		public static final int _DefaultValue = begin	
			+ 1;
		public static final int _PossibleValue = begin	
			+ 2;
		public static final int end = _PossibleValue	
			+ 1;
	}

	public static class _altova_mi_altova_IPType
	{
		/**
		 * Begins at 31; SpecificParameter is 36 and end is 37.
		 */
		public static final int begin = _altova_mi_altova_SpecificParameterType.end;
		public static final int _InstanceName = begin	
			+ 0;
		public static final int _Name = begin	
			+ 1;
		public static final int _Version = begin	
			+ 2;
		public static final int _ClockEnableMode = begin	
			+ 3;
		public static final int _ConfigFile = begin	
			+ 4;
		public static final int _SpecificParameter = begin	
			+ 5;
		public static final int end = _SpecificParameter	
			+ 1;
	}

	public static class _altova_mi_altova_PinType
	{
		/**
		 * Begins at 37; Signal is 41, Condition 42, end 43.
		 */
		public static final int begin = _altova_mi_altova_IPType.end;
		public static final int _Position = begin	
			+ 0;
		public static final int _Name = begin	
			+ 1;
		public static final int _Variant = begin	
			+ 2;
		public static final int _Type = begin	
			+ 3;
		public static final int _Signal = begin	
			+ 4;
		public static final int _Condition = begin	
			+ 5;
		public static final int end = _Condition	
			+ 1;
	}

	public static class _altova_mi_altova_SignalType
	{
		/**
		 * Begins at 43, end 45.
		 */
		public static final int begin = _altova_mi_altova_PinType.end;
		public static final int _Name = begin	
			+ 0;
		public static final int _IOModes = begin	
			+ 1;
		public static final int end = _IOModes	
			+ 1;
	}

	public static class _altova_mi_altova_VoltageType
	{
		/**
		 * Begins at 45, end 47.
		 */
		public static final int begin = _altova_mi_altova_SignalType.end;
		public static final int _Min = begin	
			+ 0;
		public static final int _Max = begin	
			+ 1;
		public static final int end = _Max	
			+ 1;
	}

	public static class _altova_mi_altova_CurrentType
	{
		/**
		 * Begins at 47, end 49.
		 */
		public static final int begin = _altova_mi_altova_VoltageType.end;
		public static final int _Lowest = begin	
			+ 0;
		public static final int _Run = begin	
			+ 1;
		public static final int end = _Run	
			+ 1;
	}

	public static class _altova_mi_altova_TemperatureType
	{
		/**
		 * Begins at 49, end 51, closing the namespace-0 ranges.
		 */
		public static final int begin = _altova_mi_altova_CurrentType.end;
		public static final int _Min = begin	
			+ 0;
		public static final int _Max = begin	
			+ 1;
		public static final int end = _Max	
			+ 1;
	}

	public static class _altova_mi_xs_altova_ENTITIES
	{
		/**
		 * Member-less xs types set end to begin + 0, so their ranges are empty; from ENTITIES
		 * through anySimpleType every begin and end is 51.
		 */
		public static final int begin = _altova_mi_altova_TemperatureType.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_ENTITY
	{
		public static final int begin = _altova_mi_xs_altova_ENTITIES.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_ID
	{
		public static final int begin = _altova_mi_xs_altova_ENTITY.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_IDREF
	{
		public static final int begin = _altova_mi_xs_altova_ID.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_IDREFS
	{
		public static final int begin = _altova_mi_xs_altova_IDREF.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_NCName
	{
		public static final int begin = _altova_mi_xs_altova_IDREFS.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_NMTOKEN
	{
		public static final int begin = _altova_mi_xs_altova_NCName.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_NMTOKENS
	{
		public static final int begin = _altova_mi_xs_altova_NMTOKEN.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_NOTATION
	{
		public static final int begin = _altova_mi_xs_altova_NMTOKENS.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_Name
	{
		public static final int begin = _altova_mi_xs_altova_NOTATION.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_QName
	{
		public static final int begin = _altova_mi_xs_altova_Name.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_anySimpleType
	{
		public static final int begin = _altova_mi_xs_altova_QName.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_anyType
	{
		/**
		 * Begins at 51; _unnamed is 51 and end is 52, the only non-empty range among the named
		 * built-ins.
		 */
		public static final int begin = _altova_mi_xs_altova_anySimpleType.end;
		public static final int _unnamed = begin	
			+ 0;
		public static final int end = _unnamed	
			+ 1;
	}

	public static class _altova_mi_xs_altova_anyURI
	{
		/**
		 * From anyURI through unsignedShort every range is empty at 52.
		 */
		public static final int begin = _altova_mi_xs_altova_anyType.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_base64Binary
	{
		public static final int begin = _altova_mi_xs_altova_anyURI.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_boolean2
	{
		public static final int begin = _altova_mi_xs_altova_base64Binary.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_byte2
	{
		public static final int begin = _altova_mi_xs_altova_boolean2.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_date
	{
		public static final int begin = _altova_mi_xs_altova_byte2.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_dateTime
	{
		public static final int begin = _altova_mi_xs_altova_date.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_decimal
	{
		public static final int begin = _altova_mi_xs_altova_dateTime.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_double2
	{
		public static final int begin = _altova_mi_xs_altova_decimal.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_duration
	{
		public static final int begin = _altova_mi_xs_altova_double2.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_float2
	{
		public static final int begin = _altova_mi_xs_altova_duration.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_gDay
	{
		public static final int begin = _altova_mi_xs_altova_float2.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_gMonth
	{
		public static final int begin = _altova_mi_xs_altova_gDay.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_gMonthDay
	{
		public static final int begin = _altova_mi_xs_altova_gMonth.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_gYear
	{
		public static final int begin = _altova_mi_xs_altova_gMonthDay.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_gYearMonth
	{
		public static final int begin = _altova_mi_xs_altova_gYear.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_hexBinary
	{
		public static final int begin = _altova_mi_xs_altova_gYearMonth.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_int2
	{
		public static final int begin = _altova_mi_xs_altova_hexBinary.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_integer
	{
		public static final int begin = _altova_mi_xs_altova_int2.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_language
	{
		public static final int begin = _altova_mi_xs_altova_integer.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_long2
	{
		public static final int begin = _altova_mi_xs_altova_language.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_negativeInteger
	{
		public static final int begin = _altova_mi_xs_altova_long2.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_nonNegativeInteger
	{
		public static final int begin = _altova_mi_xs_altova_negativeInteger.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_nonPositiveInteger
	{
		public static final int begin = _altova_mi_xs_altova_nonNegativeInteger.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_normalizedString
	{
		public static final int begin = _altova_mi_xs_altova_nonPositiveInteger.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_positiveInteger
	{
		public static final int begin = _altova_mi_xs_altova_normalizedString.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_short2
	{
		public static final int begin = _altova_mi_xs_altova_positiveInteger.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_string2
	{
		public static final int begin = _altova_mi_xs_altova_short2.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_time
	{
		public static final int begin = _altova_mi_xs_altova_string2.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_token
	{
		public static final int begin = _altova_mi_xs_altova_time.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_unsignedByte
	{
		public static final int begin = _altova_mi_xs_altova_token.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_unsignedInt
	{
		public static final int begin = _altova_mi_xs_altova_unsignedByte.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_unsignedLong
	{
		public static final int begin = _altova_mi_xs_altova_unsignedInt.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_unsignedShort
	{
		public static final int begin = _altova_mi_xs_altova_unsignedLong.end;
		public static final int end = begin	
			+ 0;
	}

	public static class _altova_mi_xs_altova_stringType
	{
		/**
		 * Begins at 52; _unnamed is 52, end 53.
		 */
		public static final int begin = _altova_mi_xs_altova_unsignedShort.end;
		public static final int _unnamed = begin	
			+ 0;
		public static final int end = _unnamed	
			+ 1;
	}

	public static class _altova_mi_xs_altova_intType
	{
		/**
		 * Begins at 53; its end, 54, is the length createMembers allocates.
		 */
		public static final int begin = _altova_mi_xs_altova_stringType.end;
		public static final int _unnamed = begin	
			+ 0;
		public static final int end = _unnamed	
			+ 1;
	}

	/**
	 * Implements InfoBinderInterface by returning the outer class's static arrays themselves
	 * rather than copies, so any write into a returned array changes what every later getter call
	 * returns.
	 */
	public static class InfoBinder implements InfoBinderInterface {

		@Override
		public NamespaceInfo[] getNamespaces() {
			// Returns the field's current value; since binder is assigned before namespaces, a
			// call made before that assignment during static initialization yields null.
			return namespaces;
		}

		@Override
		public TypeInfo[] getTypes() {
			// Yields null until the types field is assigned, which happens only after
			// TypeInfoCreator has returned.
			return types;
		}

		@Override
		public MemberInfo[] getMembers() {
			// Yields null until members is assigned, so it returns null while TypeInfoCreator is
			// still running.
			return members;
		}
	}
}
