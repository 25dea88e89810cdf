/*
 * Builds, once at class load, the static lookup tables that describe an XML schema to the typeinfo
 * library: one NamespaceInfo per namespace, 72 TypeInfo entries and 140 MemberInfo entries, all
 * cross-referencing one another by array index. Each namespace owns a contiguous slice of the type
 * array, and each type owns a contiguous, half-open slice of the member array. The int constants
 * and the nested _altova_mi_ classes give names to those indexes, so other code can address an
 * entry without searching by name. InfoBinder exposes the three shared arrays through a single
 * object, and every descriptor receives that object when it is constructed.
 */
package com.st.microxplorer.altova.db.IP_Modes;

import com.altova.typeinfo.FacetInfo;
import com.altova.typeinfo.InfoBinderInterface;
import com.altova.typeinfo.MemberInfo;
import com.altova.typeinfo.NamespaceInfo;
import com.altova.typeinfo.TypeInfo;
import com.altova.xml.Xs;

/**
 * Holds only static state. An index written into one table must agree with the position it refers
 * to in another, so inserting or removing an entry means renumbering the constants, the literal
 * indexes inside both creators and the array sizes together.
 */
public class IP_Modes_TypeInfo {
	/**
	 * Type range of the schema's own namespace: indexes 0 up to but not including 25, the same
	 * bounds passed to namespaces[0]. Types 0 to 24 are exactly the entries built with namespace
	 * index 0.
	 */
	public static final int _altova_tif = 0;
	public static final int _altova_til = 25;
	/**
	 * Same half-open convention for the XML Schema built-ins: 25 to 72, where 72 is also the
	 * length of the types array. The two namespace slices therefore cover that array with no gap
	 * and no overlap.
	 */
	public static final int _altova_tif_xs = 25;
	public static final int _altova_til_xs = 72;
	/**
	 * Positions in namespaces. Each TypeInfo takes one of these as its second argument: 0 for
	 * types 0 to 24 and 1 for types 25 to 71.
	 */
	public static final int _altova_ni = 0;
	public static final int _altova_ni_xs = 1;
	/**
	 * Each constant below is the slot in types that holds that type. For example,
	 * _altova_ti_altova_ModeType is 16, and types[16] owns members 95 to 104, the same bounds as
	 * _altova_mi_altova_ModeType. Types 1 to 24 are all built with an empty name, so only these
	 * constants tell them apart.
	 */
	public static final int _altova_ti_altova_IP_Modes2 = 0;
	public static final int _altova_ti_altova_ConditionType = 1;
	public static final int _altova_ti_altova_DMA_FlowType = 2;
	public static final int _altova_ti_altova_DMA_RequestType = 3;
	public static final int _altova_ti_altova_SpecificParameterType = 4;
	public static final int _altova_ti_altova_DependencyType = 5;
	public static final int _altova_ti_altova_IPType = 6;
	public static final int _altova_ti_altova_AboutType = 7;
	public static final int _altova_ti_altova_RefParameterType = 8;
	public static final int _altova_ti_altova_RefModeType = 9;
	public static final int _altova_ti_altova_ModeLogicOperatorType = 10;
	public static final int _altova_ti_altova_RefSignalType = 11;
	public static final int _altova_ti_altova_GPIO_PinType = 12;
	public static final int _altova_ti_altova_PinSignalType = 13;
	public static final int _altova_ti_altova_RemapBlockType = 14;
	public static final int _altova_ti_altova_GPIO_PortType = 15;
	public static final int _altova_ti_altova_ModeType = 16;
	public static final int _altova_ti_altova_SignalLogicalOpType = 17;
	public static final int _altova_ti_altova_SignalType = 18;
	public static final int _altova_ti_altova_ParameterType = 19;
	public static final int _altova_ti_altova_PossibleValueType = 20;
	public static final int _altova_ti_altova_ParameterGroupType = 21;
	public static final int _altova_ti_altova_PossibleValueType2 = 22;
	public static final int _altova_ti_altova_ValueConditionType = 23;
	public static final int _altova_ti_altova_BspDependencyType = 24;
	/**
	 * Built-in types start at 25, matching _altova_tif_xs. They run in ASCII name order, with
	 * uppercase before lowercase, up to unsignedShort; stringType comes after them at the final
	 * slot.
	 */
	public static final int _altova_ti_xs_altova_ENTITIES = 25;
	public static final int _altova_ti_xs_altova_ENTITY = 26;
	public static final int _altova_ti_xs_altova_ID = 27;
	public static final int _altova_ti_xs_altova_IDREF = 28;
	public static final int _altova_ti_xs_altova_IDREFS = 29;
	public static final int _altova_ti_xs_altova_NCName = 30;
	public static final int _altova_ti_xs_altova_NMTOKEN = 31;
	public static final int _altova_ti_xs_altova_NMTOKENS = 32;
	public static final int _altova_ti_xs_altova_NOTATION = 33;
	public static final int _altova_ti_xs_altova_Name = 34;
	public static final int _altova_ti_xs_altova_QName = 35;
	public static final int _altova_ti_xs_altova_anySimpleType = 36;
	public static final int _altova_ti_xs_altova_anyType = 37;
	public static final int _altova_ti_xs_altova_anyURI = 38;
	public static final int _altova_ti_xs_altova_base64Binary = 39;
	public static final int _altova_ti_xs_altova_boolean2 = 40;
	public static final int _altova_ti_xs_altova_byte2 = 41;
	public static final int _altova_ti_xs_altova_date = 42;
	public static final int _altova_ti_xs_altova_dateTime = 43;
	public static final int _altova_ti_xs_altova_decimal = 44;
	public static final int _altova_ti_xs_altova_double2 = 45;
	public static final int _altova_ti_xs_altova_duration = 46;
	public static final int _altova_ti_xs_altova_float2 = 47;
	public static final int _altova_ti_xs_altova_gDay = 48;
	public static final int _altova_ti_xs_altova_gMonth = 49;
	public static final int _altova_ti_xs_altova_gMonthDay = 50;
	public static final int _altova_ti_xs_altova_gYear = 51;
	public static final int _altova_ti_xs_altova_gYearMonth = 52;
	public static final int _altova_ti_xs_altova_hexBinary = 53;
	public static final int _altova_ti_xs_altova_int2 = 54;
	public static final int _altova_ti_xs_altova_integer = 55;
	public static final int _altova_ti_xs_altova_language = 56;
	public static final int _altova_ti_xs_altova_long2 = 57;
	public static final int _altova_ti_xs_altova_negativeInteger = 58;
	public static final int _altova_ti_xs_altova_nonNegativeInteger = 59;
	public static final int _altova_ti_xs_altova_nonPositiveInteger = 60;
	public static final int _altova_ti_xs_altova_normalizedString = 61;
	public static final int _altova_ti_xs_altova_positiveInteger = 62;
	public static final int _altova_ti_xs_altova_short2 = 63;
	public static final int _altova_ti_xs_altova_string2 = 64;
	public static final int _altova_ti_xs_altova_time = 65;
	public static final int _altova_ti_xs_altova_token = 66;
	public static final int _altova_ti_xs_altova_unsignedByte = 67;
	public static final int _altova_ti_xs_altova_unsignedInt = 68;
	public static final int _altova_ti_xs_altova_unsignedLong = 69;
	public static final int _altova_ti_xs_altova_unsignedShort = 70;
	/**
	 * Index 71 is the last slot in types (length 72) and belongs to the built-in namespace even
	 * though its TypeInfo has an empty name. Members 20, 60 and 69 use it as their type.
	 */
	public static final int _altova_ti_xs_altova_stringType = 71;

	/**
	 * Created before the three arrays below because every NamespaceInfo, TypeInfo and MemberInfo
	 * constructor receives this instance. Java runs these static initializers in textual order, so
	 * while types is being built, members is still null, and anything read through the binder at
	 * that moment sees only the arrays already assigned. The field is not final, but the
	 * descriptors were constructed with the instance present at class initialization.
	 */
	public static InfoBinderInterface binder = new InfoBinder();

	/**
	 * Each entry carries a URI, a prefix (empty for the first namespace, "xs" for the second) and
	 * a half-open type range equal to the _altova_tif and _altova_til constants. An entry's
	 * position in this array is the namespace index used by TypeInfo and by _altova_ni and
	 * _altova_ni_xs.
	 */
	public static final NamespaceInfo[] namespaces = {
		new NamespaceInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "", 0, 25),
		new NamespaceInfo(binder, "http://www.w3.org/2001/XMLSchema", "xs", 25, 72)
		
	};

	/**
	 * Holds 72 entries, the size set by TypeInfoCreator. That size must stay in step with
	 * _altova_til_xs and with every _altova_ti_ constant.
	 */
	public static final TypeInfo[] types = new TypeInfoCreator().createTypes(binder);

	/**
	 * Assigned last, after types. Its 140 entries match the end bound of the final member range,
	 * since types[71] ends at 140.
	 */
	public static final MemberInfo[] members = new MemberInfoCreator().createMembers(binder);

	/**
	 * Gives the typeinfo library access to the outer class's three static arrays. Each getter
	 * returns the array object itself and reads the field at call time.
	 */
	public static class InfoBinder implements InfoBinderInterface
	{

		/**
		 * Returns the two-entry array that _altova_ni and _altova_ni_xs index into.
		 */
		public NamespaceInfo[] getNamespaces()
		{
			return namespaces;
		}

		/**
		 * Because the field is read when the method runs, a call made before the types initializer
		 * finishes returns null.
		 */
		public TypeInfo[] getTypes()
		{
			return types;
		}

		/**
		 * Same timing rule as getTypes. Because members is assigned after types, it is still null
		 * throughout construction of the type table.
		 */
		public MemberInfo[] getMembers()
		{
			return members;
		}
	
	}

	/**
	 * Keeps construction of the type table out of the field initializer. Within this class,
	 * createTypes is called only from the types field.
	 */
	private static class TypeInfoCreator
	{

		/**
		 * The length 72 must equal _altova_til_xs. initTypes0 assigns every slot from 0 to 71, so
		 * no element stays null.
		 */
		public TypeInfo[] createTypes(InfoBinderInterface binder)
		{
			TypeInfo[] types = new TypeInfo[72];
			initTypes0(binder, types);
			return types;	
		}
		
		/**
		 * Every call passes, in order: binder, namespace index, local name, a type index, first
		 * member index, exclusive end member index, a facet array or null, an int, and for some
		 * entries a formatter. For every built-in except 36, 37 and 71, the type index names the
		 * XML Schema base type. The int after the facets follows the whitespace facet in every
		 * entry: 3 for collapse, 2 for replace, 1 for preserve, 0 where none is listed.
		 */
		private void initTypes0(InfoBinderInterface binder, TypeInfo[] types)
		{
			// The only named entry in the first namespace. Its member range, 0 to 12, covers the
			// twelve entries listed in _altova_mi_altova_IP_Modes2. Its base slot holds 0, as do
			// the slots of types 36, 37 and 71.
			types[0] = new TypeInfo(binder, 0, "IP_Modes",
				0,
				0 /*member*/, 12 /*member*/, null, 0);
			// Types 1 to 24 are all built with an empty name, and every one except type 20 has
			// base slot 37 (anyType). Their member ranges are what distinguish them. This one owns
			// members 12 and 13, the unqualified Expression and Diagnostic entries.
			types[1] = new TypeInfo(binder, 0, "",
				37,
				12 /*member*/, 14 /*member*/, null, 0);
			types[2] = new TypeInfo(binder, 0, "",
				37,
				14 /*member*/, 16 /*member*/, null, 0);
			types[3] = new TypeInfo(binder, 0, "",
				37,
				16 /*member*/, 18 /*member*/, null, 0);
			types[4] = new TypeInfo(binder, 0, "",
				37,
				18 /*member*/, 21 /*member*/, null, 0);
			types[5] = new TypeInfo(binder, 0, "",
				37,
				21 /*member*/, 25 /*member*/, null, 0);
			// Fifteen members, 25 to 39: six unqualified string entries followed by nine
			// namespaced children. Only type 8 has a wider range.
			types[6] = new TypeInfo(binder, 0, "",
				37,
				25 /*member*/, 40 /*member*/, null, 0);
			// One of only two first-namespace entries that is given a formatter; the other is type
			// 20. Both have a member with an empty name. Here it is member 40, typed
			// anySimpleType, followed by an optional Description.
			types[7] = new TypeInfo(binder, 0, "",
				37,
				40 /*member*/, 42 /*member*/, null, 0, Xs.AnySimpleTypeFormatter);
			// Widest range in the table: 20 members, 42 to 61. Most are string-typed. Visible is
			// boolean (40), ArraySize is integer (55), IP and Unit are anySimpleType (36), and
			// four namespaced children close the range.
			types[8] = new TypeInfo(binder, 0, "",
				37,
				42 /*member*/, 62 /*member*/, null, 0);
			types[9] = new TypeInfo(binder, 0, "",
				37,
				62 /*member*/, 73 /*member*/, null, 0);
			types[10] = new TypeInfo(binder, 0, "",
				37,
				73 /*member*/, 75 /*member*/, null, 0);
			types[11] = new TypeInfo(binder, 0, "",
				37,
				75 /*member*/, 82 /*member*/, null, 0);
			types[12] = new TypeInfo(binder, 0, "",
				37,
				82 /*member*/, 86 /*member*/, null, 0);
			types[13] = new TypeInfo(binder, 0, "",
				37,
				86 /*member*/, 89 /*member*/, null, 0);
			types[14] = new TypeInfo(binder, 0, "",
				37,
				89 /*member*/, 92 /*member*/, null, 0);
			types[15] = new TypeInfo(binder, 0, "",
				37,
				92 /*member*/, 95 /*member*/, null, 0);
			// Nine members, 95 to 103. Five unqualified entries come first: one boolean and four
			// strings. Then come four namespaced children: ModeLogicOperator, SignalLogicalOp,
			// Semaphore and Condition.
			types[16] = new TypeInfo(binder, 0, "",
				37,
				95 /*member*/, 104 /*member*/, null, 0);
			types[17] = new TypeInfo(binder, 0, "",
				37,
				104 /*member*/, 106 /*member*/, null, 0);
			types[18] = new TypeInfo(binder, 0, "",
				37,
				106 /*member*/, 109 /*member*/, null, 0);
			types[19] = new TypeInfo(binder, 0, "",
				37,
				109 /*member*/, 116 /*member*/, null, 0);
			// The only complex-type entry whose base slot is 71 instead of 37. Its range opens
			// with unnamed member 116, a required string. Optional Condition, Diagnostic, Action,
			// Semaphore and Comment entries follow.
			types[20] = new TypeInfo(binder, 0, "",
				71,
				116 /*member*/, 122 /*member*/, null, 0, Xs.AnySimpleTypeFormatter);
			// Member 124, ParameterGroup, is typed 21, this same slot, so groups nest to whatever
			// depth the data has. At least one Parameter is required, since member 123 has
			// minoccurs 1.
			types[21] = new TypeInfo(binder, 0, "",
				37,
				122 /*member*/, 125 /*member*/, null, 0);
			// Despite the similar constant name, this differs from type 20: it has base slot 37,
			// has no unnamed member, and requires both Value and Comment. RefParameter's
			// PossibleValue (member 59) uses this type, while Parameter's (member 114) uses type
			// 20.
			types[22] = new TypeInfo(binder, 0, "",
				37,
				125 /*member*/, 131 /*member*/, null, 0);
			types[23] = new TypeInfo(binder, 0, "",
				37,
				131 /*member*/, 133 /*member*/, null, 0);
			types[24] = new TypeInfo(binder, 0, "",
				37,
				133 /*member*/, 138 /*member*/, null, 0);
			// First built-in. Every entry from 25 to 36 has the empty member range 138 to 138.
			// Across the whole table, a FacetInfo ends in 1 only for the minLength facets, as
			// here, and ends in 0 everywhere else.
			types[25] = new TypeInfo(binder, 1, "ENTITIES",
				36,
				138 /*member*/, 138 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "whitespace", "collapse", 0),
				new FacetInfo(null, "minLength", "1", 1) }
				, 3, Xs.AnySimpleTypeFormatter);
			// ENTITY, ID and IDREF all restrict NCName (30) and add no facets of their own. Like
			// every entry built with null facets, they end in 0.
			types[26] = new TypeInfo(binder, 1, "ENTITY",
				30,
				138 /*member*/, 138 /*member*/, null, 0, Xs.AnySimpleTypeFormatter);
			types[27] = new TypeInfo(binder, 1, "ID",
				30,
				138 /*member*/, 138 /*member*/, null, 0, Xs.AnySimpleTypeFormatter);
			types[28] = new TypeInfo(binder, 1, "IDREF",
				30,
				138 /*member*/, 138 /*member*/, null, 0, Xs.AnySimpleTypeFormatter);
			types[29] = new TypeInfo(binder, 1, "IDREFS",
				36,
				138 /*member*/, 138 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "whitespace", "collapse", 0),
				new FacetInfo(null, "minLength", "1", 1) }
				, 3, Xs.AnySimpleTypeFormatter);
			// Uses XML Schema regex syntax. \i and \c are the name-start and name-character
			// classes, and [\i-[:]] subtracts the colon, so "a1" matches and "a:b" does not. The
			// Java literal doubles each backslash.
			types[30] = new TypeInfo(binder, 1, "NCName",
				34,
				138 /*member*/, 138 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "pattern", "[\\i-[:]][\\c-[:]]*", 0) }
				, 0, Xs.AnySimpleTypeFormatter);
			// NMTOKEN needs only one or more name characters, with no rule for the first one. So
			// "1abc" fits here but not the Name pattern \i\c* below, because a digit is not a
			// name-start character.
			types[31] = new TypeInfo(binder, 1, "NMTOKEN",
				66,
				138 /*member*/, 138 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "pattern", "\\c+", 0) }
				, 0, Xs.AnySimpleTypeFormatter);
			// ENTITIES, IDREFS and NMTOKENS all use base 36, pair the collapse whitespace facet
			// with minLength 1, and so end in 3.
			types[32] = new TypeInfo(binder, 1, "NMTOKENS",
				36,
				138 /*member*/, 138 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "whitespace", "collapse", 0),
				new FacetInfo(null, "minLength", "1", 1),
				new FacetInfo(null, "pattern", "\\c+", 0),
				new FacetInfo(null, "pattern", "\\c+", 0) }
				, 3, Xs.AnySimpleTypeFormatter);
			types[33] = new TypeInfo(binder, 1, "NOTATION",
				36,
				138 /*member*/, 138 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "whitespace", "collapse", 0) }
				, 3, Xs.AnySimpleTypeFormatter);
			types[34] = new TypeInfo(binder, 1, "Name",
				66,
				138 /*member*/, 138 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "pattern", "\\i\\c*", 0) }
				, 0, Xs.AnySimpleTypeFormatter);
			types[35] = new TypeInfo(binder, 1, "QName",
				36,
				138 /*member*/, 138 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "whitespace", "collapse", 0) }
				, 3, Xs.AnySimpleTypeFormatter);
			// Base slot for ENTITIES, IDREFS, NMTOKENS, NOTATION, QName, anyURI, base64Binary,
			// boolean, decimal, double, float, string, hexBinary and the date and time types. Ten
			// members also use it directly as their type, among them 40, 55, 56 and 138.
			types[36] = new TypeInfo(binder, 1, "anySimpleType",
				0,
				138 /*member*/, 138 /*member*/, null, 0, Xs.AnySimpleTypeFormatter);
			// The only built-in before 71 with a non-empty member range, 138 to 139. That range
			// holds one unnamed member of type 36 with maxoccurs -1. Types 1 to 19 and 21 to 24
			// name this slot as their base, and the Semaphore members 38 and 102 use it as their
			// type.
			types[37] = new TypeInfo(binder, 1, "anyType",
				0,
				138 /*member*/, 139 /*member*/, null, 0, Xs.AnySimpleTypeFormatter);
			types[38] = new TypeInfo(binder, 1, "anyURI",
				36,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "whitespace", "collapse", 0) }
				, 3, Xs.AnySimpleTypeFormatter);
			types[39] = new TypeInfo(binder, 1, "base64Binary",
				36,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "whitespace", "collapse", 0) }
				, 3, Xs.AnySimpleTypeFormatter);
			types[40] = new TypeInfo(binder, 1, "boolean",
				36,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "whitespace", "collapse", 0) }
				, 3, Xs.AnySimpleTypeFormatter);
			// The integer built-ins chain through the base slot: byte to 63 (short), 54 (int), 57
			// (long), 55 (integer), 44 (decimal), 36 (anySimpleType). Each link narrows the range;
			// for example, byte's -128..127 lies inside short's -32768..32767. All of them list no
			// whitespace facet, so their trailing int is 0.
			types[41] = new TypeInfo(binder, 1, "byte",
				63,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "minInclusive", "-128", 0),
				new FacetInfo(null, "maxInclusive", "127", 0) }
				, 0, Xs.IntegerFormatter);
			types[42] = new TypeInfo(binder, 1, "date",
				36,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "whitespace", "collapse", 0) }
				, 3, Xs.DateFormatter);
			types[43] = new TypeInfo(binder, 1, "dateTime",
				36,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "whitespace", "collapse", 0) }
				, 3, Xs.DateTimeFormatter);
			types[44] = new TypeInfo(binder, 1, "decimal",
				36,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "whitespace", "collapse", 0) }
				, 3, Xs.DecimalFormatter);
			types[45] = new TypeInfo(binder, 1, "double",
				36,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "whitespace", "collapse", 0) }
				, 3, Xs.DoubleFormatter);
			types[46] = new TypeInfo(binder, 1, "duration",
				36,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "whitespace", "collapse", 0) }
			, 3, Xs.DurationFormatter);
			// float reuses Xs.DoubleFormatter, the same formatter as double; no separate float
			// formatter is referenced.
			types[47] = new TypeInfo(binder, 1, "float",
				36,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "whitespace", "collapse", 0) }
				, 3, Xs.DoubleFormatter);
			types[48] = new TypeInfo(binder, 1, "gDay",
				36,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "whitespace", "collapse", 0) }
				, 3, Xs.GDayFormatter);
			types[49] = new TypeInfo(binder, 1, "gMonth",
				36,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "whitespace", "collapse", 0) }
				, 3, Xs.GMonthFormatter);
			types[50] = new TypeInfo(binder, 1, "gMonthDay",
				36,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "whitespace", "collapse", 0) }
				, 3, Xs.GMonthDayFormatter);
			types[51] = new TypeInfo(binder, 1, "gYear",
				36,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "whitespace", "collapse", 0) }
				, 3, Xs.GYearFormatter);
			types[52] = new TypeInfo(binder, 1, "gYearMonth",
				36,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "whitespace", "collapse", 0) }
				, 3, Xs.GYearMonthFormatter);
			types[53] = new TypeInfo(binder, 1, "hexBinary",
				36,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "whitespace", "collapse", 0) }
				, 3, Xs.HexBinaryFormatter);
			// These bounds equal Java's Integer.MIN_VALUE and MAX_VALUE, and long's bounds below
			// equal Long's; for example, 2147483647 is 2^31 - 1.
			types[54] = new TypeInfo(binder, 1, "int",
				57,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "minInclusive", "-2147483648", 0),
				new FacetInfo(null, "maxInclusive", "2147483647", 0) }
				, 0, Xs.IntegerFormatter);
			// integer restricts decimal (44) to zero fraction digits and to an optional sign
			// followed by digits. "+42" and "-7" match; "4.2" and "1e3" do not.
			types[55] = new TypeInfo(binder, 1, "integer",
				44,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "fractionDigits", "0", 0),
				new FacetInfo(null, "pattern", "[\\-+]?[0-9]+", 0) }
				, 0, Xs.IntegerFormatter);
			// A primary subtag of 1 to 8 letters, then optional hyphen-led subtags of 1 to 8
			// letters or digits. "en-US" matches; "en_US" does not, because the underscore is in
			// neither class.
			types[56] = new TypeInfo(binder, 1, "language",
				66,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "pattern", "[a-zA-Z]{1,8}(-[a-zA-Z0-9]{1,8})*", 0) }
				, 0, Xs.AnySimpleTypeFormatter);
			types[57] = new TypeInfo(binder, 1, "long",
				55,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "minInclusive", "-9223372036854775808", 0),
				new FacetInfo(null, "maxInclusive", "9223372036854775807", 0) }
				, 0, Xs.IntegerFormatter);
			// The sign-bounded integers pair up. negativeInteger (max -1) derives from
			// nonPositiveInteger (60, max 0), and positiveInteger (min 1) derives from
			// nonNegativeInteger (59, min 0). Both of those derive from integer (55).
			types[58] = new TypeInfo(binder, 1, "negativeInteger",
				60,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "maxInclusive", "-1", 0) }
				, 0, Xs.IntegerFormatter);
			types[59] = new TypeInfo(binder, 1, "nonNegativeInteger",
				55,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "minInclusive", "0", 0) }
				, 0, Xs.IntegerFormatter);
			types[60] = new TypeInfo(binder, 1, "nonPositiveInteger",
				55,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "maxInclusive", "0", 0) }
				, 0, Xs.IntegerFormatter);
			// The only entry with whitespace replace, and so the only one ending in 2. It sits
			// between string (64, preserve, ending in 1) and token, which names this slot (61) as
			// its base and uses collapse with 3.
			types[61] = new TypeInfo(binder, 1, "normalizedString",
				64,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "whitespace", "replace", 0) }
				, 2, Xs.AnySimpleTypeFormatter);
			types[62] = new TypeInfo(binder, 1, "positiveInteger",
				59,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "minInclusive", "1", 0) }
				, 0, Xs.IntegerFormatter);
			types[63] = new TypeInfo(binder, 1, "short",
				54,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "minInclusive", "-32768", 0),
				new FacetInfo(null, "maxInclusive", "32767", 0) }
				, 0, Xs.IntegerFormatter);
			// The only whitespace preserve in the table, and the only trailing 1. normalizedString
			// names this slot as its base, and nearly all unqualified members use 64 as their
			// type.
			types[64] = new TypeInfo(binder, 1, "string",
				36,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "whitespace", "preserve", 0) }
				, 1, Xs.AnySimpleTypeFormatter);
			types[65] = new TypeInfo(binder, 1, "time",
				36,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "whitespace", "collapse", 0) }
				, 3, Xs.TimeFormatter);
			types[66] = new TypeInfo(binder, 1, "token",
				61,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "whitespace", "collapse", 0) }
				, 3, Xs.AnySimpleTypeFormatter);
			// unsignedByte names unsignedShort (70) as its base and only lowers the maximum, to
			// 255. The chain continues 70, 68, 69, 59, so the minimum of 0 comes from
			// nonNegativeInteger.
			types[67] = new TypeInfo(binder, 1, "unsignedByte",
				70,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "maxInclusive", "255", 0) }
				, 0, Xs.IntegerFormatter);
			types[68] = new TypeInfo(binder, 1, "unsignedInt",
				69,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "maxInclusive", "4294967295", 0) }
				, 0, Xs.IntegerFormatter);
			// 18446744073709551615 is 2^64 - 1, beyond Long.MAX_VALUE, so it cannot be held in a
			// Java long. The facet carries it as text, like every other facet value here.
			types[69] = new TypeInfo(binder, 1, "unsignedLong",
				59,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "maxInclusive", "18446744073709551615", 0) }
				, 0, Xs.IntegerFormatter);
			types[70] = new TypeInfo(binder, 1, "unsignedShort",
				68,
				139 /*member*/, 139 /*member*/, new FacetInfo[] {
				
				new FacetInfo(null, "maxInclusive", "65535", 0) }
				, 0, Xs.IntegerFormatter);
			// A built-in slot with an empty name, base slot 0 and one member, 139, which is an
			// unnamed required string. Its range, 139 to 140, closes the member table and sets
			// that array's length of 140.
			types[71] = new TypeInfo(binder, 1, "",
				0,
				139 /*member*/, 140 /*member*/, null, 0, Xs.AnySimpleTypeFormatter);

		}
		
	}

	/**
	 * Builds the member table the same way TypeInfoCreator builds the type table. Within this
	 * class, createMembers is called only from the members field initializer, which runs after
	 * types is assigned.
	 */
	private static class MemberInfoCreator
	{

		/**
		 * 140 must equal both the end bound of types[71] and _altova_mi_xs_altova_stringType.end.
		 */
		public MemberInfo[] createMembers(InfoBinderInterface binder)
		{
			MemberInfo[] members = new MemberInfo[140];
			initMembers0(binder, members);
			return members;
		}

		/**
		 * Every call passes, in order: binder, namespace URI, local name, owning type index,
		 * member type index (marked typeN), an int, minoccurs and maxoccurs. The name is empty for
		 * the four unnamed members 40, 116, 138 and 139. The int is 0 for every namespaced entry
		 * and 2 for every entry with an empty namespace. Entries must stay grouped by owner in
		 * ascending order, because each type sees only its contiguous begin..end slice.
		 */
		private void initMembers0(InfoBinderInterface binder, MemberInfo[] members)
		{
			// Members 0 to 11 belong to type 0. Each is optional and single (minoccurs 0,
			// maxoccurs 1), and they are the only namespaced entries with maxoccurs 1; every other
			// namespaced entry has -1.
			members[ 0] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Condition",
				0,1/*type1*/, 0, 0, 1/*maxoccurs*/);
			members[ 1] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "DMA_Flow",
				0,2/*type2*/, 0, 0, 1/*maxoccurs*/);
			members[ 2] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Dependency",
				0,5/*type5*/, 0, 0, 1/*maxoccurs*/);
			members[ 3] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "IP",
				0,6/*type6*/, 0, 0, 1/*maxoccurs*/);
			members[ 4] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Mode",
				0,16/*type16*/, 0, 0, 1/*maxoccurs*/);
			members[ 5] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "ModeLogicOperator",
				0,10/*type10*/, 0, 0, 1/*maxoccurs*/);
			members[ 6] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Parameter",
				0,19/*type19*/, 0, 0, 1/*maxoccurs*/);
			members[ 7] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "ParameterGroup",
				0,21/*type21*/, 0, 0, 1/*maxoccurs*/);
			members[ 8] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefMode",
				0,9/*type9*/, 0, 0, 1/*maxoccurs*/);
			members[ 9] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefParameter",
				0,8/*type8*/, 0, 0, 1/*maxoccurs*/);
			members[ 10] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefSignal",
				0,11/*type11*/, 0, 0, 1/*maxoccurs*/);
			members[ 11] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "SpecificParameter",
				0,4/*type4*/, 0, 0, 1/*maxoccurs*/);
			// Every unqualified entry here has maxoccurs 1 except the unnamed members 40 and 138.
			// Expression and Diagnostic are both required (minoccurs 1) here, and again in type 23
			// as members 131 and 132.
			members[ 12] = new MemberInfo(binder, "", "Expression",
				1,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 13] = new MemberInfo(binder, "", "Diagnostic",
				1,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 14] = new MemberInfo(binder, "", "Name",
				2,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			// One of only five namespaced children with minoccurs 1; the others are 74, 94, 105
			// and 123. Every other namespaced child may be absent, but a DMA_Flow needs at least
			// one DMA_Request.
			members[ 15] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "DMA_Request",
				2,3/*type3*/, 0, 1 /*minoccurs*/, -1/*maxoccurs*/);
			members[ 16] = new MemberInfo(binder, "", "Name",
				3,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 17] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "SpecificParameter",
				3,4/*type4*/, 0, 0, -1/*maxoccurs*/);
			members[ 18] = new MemberInfo(binder, "", "Name",
				4,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 19] = new MemberInfo(binder, "", "DefaultValue",
				4,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			// Typed 71, the unnamed built-in, unlike PossibleValue members 59 and 114, which use
			// the complex slots 22 and 20.
			members[ 20] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "PossibleValue",
				4,71/*type71*/, 0, 0, -1/*maxoccurs*/);
			members[ 21] = new MemberInfo(binder, "", "MasterIpName",
				5,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 22] = new MemberInfo(binder, "", "Section",
				5,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 23] = new MemberInfo(binder, "", "Insertion",
				5,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 24] = new MemberInfo(binder, "", "Scope",
				5,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 25] = new MemberInfo(binder, "", "Name",
				6,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 26] = new MemberInfo(binder, "", "Version",
				6,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 27] = new MemberInfo(binder, "", "IPType",
				6,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 28] = new MemberInfo(binder, "", "DBVersion",
				6,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 29] = new MemberInfo(binder, "", "ImportFile",
				6,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 30] = new MemberInfo(binder, "", "IpGroup",
				6,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			// About (type 7) opens IPType's namespaced children. Each child from here through
			// member 39 has minoccurs 0 and maxoccurs -1.
			members[ 31] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "About",
				6,7/*type7*/, 0, 0, -1/*maxoccurs*/);
			members[ 32] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefParameter",
				6,8/*type8*/, 0, 0, -1/*maxoccurs*/);
			members[ 33] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefMode",
				6,9/*type9*/, 0, 0, -1/*maxoccurs*/);
			members[ 34] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "ModeLogicOperator",
				6,10/*type10*/, 0, 0, -1/*maxoccurs*/);
			members[ 35] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefSignal",
				6,11/*type11*/, 0, 0, -1/*maxoccurs*/);
			members[ 36] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "GPIO_Pin",
				6,12/*type12*/, 0, 0, -1/*maxoccurs*/);
			members[ 37] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "GPIO_Port",
				6,15/*type15*/, 0, 0, -1/*maxoccurs*/);
			// Both Semaphore elements, 38 here and 102 in ModeType, are typed 37 (anyType), whose
			// only member is unnamed. The Semaphore entries 120 and 127 are unqualified strings
			// instead.
			members[ 38] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Semaphore",
				6,37/*type37*/, 0, 0, -1/*maxoccurs*/);
			members[ 39] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Condition",
				6,1/*type1*/, 0, 0, -1/*maxoccurs*/);
			// Unnamed, typed 36 and with maxoccurs -1. The same shape appears again only at member
			// 138, the single member of anyType.
			members[ 40] = new MemberInfo(binder, "", "",
				7,36/*type36*/, 2, 0, -1/*maxoccurs*/);
			members[ 41] = new MemberInfo(binder, "", "Description",
				7,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 42] = new MemberInfo(binder, "", "Name",
				8,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 43] = new MemberInfo(binder, "", "Comment",
				8,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 44] = new MemberInfo(binder, "", "Type",
				8,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 45] = new MemberInfo(binder, "", "Group",
				8,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 46] = new MemberInfo(binder, "", "TabName",
				8,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 47] = new MemberInfo(binder, "", "DefaultValue",
				8,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 48] = new MemberInfo(binder, "", "Mode",
				8,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 49] = new MemberInfo(binder, "", "Display",
				8,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 50] = new MemberInfo(binder, "", "Min",
				8,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 51] = new MemberInfo(binder, "", "Max",
				8,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			// One of five boolean-typed (40) members, along with 65 Abstract, 80 Virtual, 90
			// DefaultRemap and 95 RemoveDisable.
			members[ 52] = new MemberInfo(binder, "", "Visible",
				8,40/*type40*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			// The only member typed integer (55), so its type carries that slot's fractionDigits 0
			// and sign-and-digits pattern facets.
			members[ 53] = new MemberInfo(binder, "", "ArraySize",
				8,55/*type55*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 54] = new MemberInfo(binder, "", "ArrayTypeElement",
				8,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			// IP and Unit use anySimpleType (36) rather than string (64). The Condition,
			// Diagnostic and Action entries on both PossibleValue types do the same.
			members[ 55] = new MemberInfo(binder, "", "IP",
				8,36/*type36*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 56] = new MemberInfo(binder, "", "Unit",
				8,36/*type36*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 57] = new MemberInfo(binder, "", "Separator",
				8,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 58] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Condition",
				8,1/*type1*/, 0, 0, -1/*maxoccurs*/);
			// Uses type 22, the variant that requires Value and Comment. Parameter's
			// PossibleValue, member 114, uses type 20 instead.
			members[ 59] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "PossibleValue",
				8,22/*type22*/, 0, 0, -1/*maxoccurs*/);
			members[ 60] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Description",
				8,71/*type71*/, 0, 0, -1/*maxoccurs*/);
			members[ 61] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "ValueCondition",
				8,23/*type23*/, 0, 0, -1/*maxoccurs*/);
			members[ 62] = new MemberInfo(binder, "", "Name",
				9,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 63] = new MemberInfo(binder, "", "Comment",
				9,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 64] = new MemberInfo(binder, "", "BaseMode",
				9,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 65] = new MemberInfo(binder, "", "Abstract",
				9,40/*type40*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 66] = new MemberInfo(binder, "", "HalMode",
				9,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 67] = new MemberInfo(binder, "", "Group",
				9,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 68] = new MemberInfo(binder, "", "TabName",
				9,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 69] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "ConfigForMode",
				9,71/*type71*/, 0, 0, -1/*maxoccurs*/);
			members[ 70] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Parameter",
				9,19/*type19*/, 0, 0, -1/*maxoccurs*/);
			members[ 71] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "BspDependency",
				9,24/*type24*/, 0, 0, -1/*maxoccurs*/);
			members[ 72] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Condition",
				9,1/*type1*/, 0, 0, -1/*maxoccurs*/);
			members[ 73] = new MemberInfo(binder, "", "Name",
				10,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			// Mode (16) and ModeLogicOperator (10) refer to each other: member 74 puts a Mode
			// inside an operator, and member 100 puts an operator inside a Mode, so the two can
			// nest. An operator needs at least one Mode.
			members[ 74] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Mode",
				10,16/*type16*/, 0, 1 /*minoccurs*/, -1/*maxoccurs*/);
			members[ 75] = new MemberInfo(binder, "", "Name",
				11,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 76] = new MemberInfo(binder, "", "IOMode",
				11,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 77] = new MemberInfo(binder, "", "ShareableGroupName",
				11,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 78] = new MemberInfo(binder, "", "ExclusiveGroupName",
				11,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 79] = new MemberInfo(binder, "", "Direction",
				11,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 80] = new MemberInfo(binder, "", "Virtual",
				11,40/*type40*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 81] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "SpecificParameter",
				11,4/*type4*/, 0, 0, -1/*maxoccurs*/);
			members[ 82] = new MemberInfo(binder, "", "Name",
				12,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 83] = new MemberInfo(binder, "", "PortName",
				12,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 84] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "SpecificParameter",
				12,4/*type4*/, 0, 0, -1/*maxoccurs*/);
			members[ 85] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "PinSignal",
				12,13/*type13*/, 0, 0, -1/*maxoccurs*/);
			members[ 86] = new MemberInfo(binder, "", "Name",
				13,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 87] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "SpecificParameter",
				13,4/*type4*/, 0, 0, -1/*maxoccurs*/);
			members[ 88] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RemapBlock",
				13,14/*type14*/, 0, 0, -1/*maxoccurs*/);
			members[ 89] = new MemberInfo(binder, "", "Name",
				14,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 90] = new MemberInfo(binder, "", "DefaultRemap",
				14,40/*type40*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 91] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "SpecificParameter",
				14,4/*type4*/, 0, 0, -1/*maxoccurs*/);
			members[ 92] = new MemberInfo(binder, "", "Name",
				15,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 93] = new MemberInfo(binder, "", "ClockEnableMode",
				15,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			// Besides the root, six types own a SpecificParameter child: 3, 11, 12, 13, 14 and 15.
			// GPIO_Port is the only one that requires it (minoccurs 1).
			members[ 94] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "SpecificParameter",
				15,4/*type4*/, 0, 1 /*minoccurs*/, -1/*maxoccurs*/);
			// Members 95 to 99 are unqualified, and all are optional except Name (97). The
			// namespaced children 100 to 103 follow them.
			members[ 95] = new MemberInfo(binder, "", "RemoveDisable",
				16,40/*type40*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 96] = new MemberInfo(binder, "", "UserName",
				16,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 97] = new MemberInfo(binder, "", "Name",
				16,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 98] = new MemberInfo(binder, "", "RemoveCondition",
				16,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 99] = new MemberInfo(binder, "", "ShrinkName",
				16,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 100] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "ModeLogicOperator",
				16,10/*type10*/, 0, 0, -1/*maxoccurs*/);
			members[ 101] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "SignalLogicalOp",
				16,17/*type17*/, 0, 0, -1/*maxoccurs*/);
			members[ 102] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Semaphore",
				16,37/*type37*/, 0, 0, -1/*maxoccurs*/);
			members[ 103] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Condition",
				16,1/*type1*/, 0, 0, -1/*maxoccurs*/);
			members[ 104] = new MemberInfo(binder, "", "Name",
				17,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			// A SignalLogicalOp needs at least one Signal. Signal (type 18) has only unqualified
			// members: Name is required, and IOMode and Direction are optional.
			members[ 105] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Signal",
				17,18/*type18*/, 0, 1 /*minoccurs*/, -1/*maxoccurs*/);
			members[ 106] = new MemberInfo(binder, "", "Name",
				18,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 107] = new MemberInfo(binder, "", "IOMode",
				18,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 108] = new MemberInfo(binder, "", "Direction",
				18,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 109] = new MemberInfo(binder, "", "Name",
				19,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 110] = new MemberInfo(binder, "", "RefParameter",
				19,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 111] = new MemberInfo(binder, "", "Group",
				19,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 112] = new MemberInfo(binder, "", "TabName",
				19,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 113] = new MemberInfo(binder, "", "Comment",
				19,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 114] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "PossibleValue",
				19,20/*type20*/, 0, 0, -1/*maxoccurs*/);
			members[ 115] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Condition",
				19,1/*type1*/, 0, 0, -1/*maxoccurs*/);
			// An unnamed required string, the same shape as member 139 of type 71, the slot that
			// type 20 names as its base.
			members[ 116] = new MemberInfo(binder, "", "",
				20,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 117] = new MemberInfo(binder, "", "Condition",
				20,36/*type36*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 118] = new MemberInfo(binder, "", "Diagnostic",
				20,36/*type36*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 119] = new MemberInfo(binder, "", "Action",
				20,36/*type36*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 120] = new MemberInfo(binder, "", "Semaphore",
				20,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 121] = new MemberInfo(binder, "", "Comment",
				20,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 122] = new MemberInfo(binder, "", "Name",
				21,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			// Parameter is required (minoccurs 1). ParameterGroup, member 124, is typed 21, which
			// is its owner.
			members[ 123] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Parameter",
				21,19/*type19*/, 0, 1 /*minoccurs*/, -1/*maxoccurs*/);
			members[ 124] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "ParameterGroup",
				21,21/*type21*/, 0, 0, -1/*maxoccurs*/);
			// Value is required, and so is Comment (126), unlike Comment in type 20 (member 121),
			// which is optional.
			members[ 125] = new MemberInfo(binder, "", "Value",
				22,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 126] = new MemberInfo(binder, "", "Comment",
				22,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 127] = new MemberInfo(binder, "", "Semaphore",
				22,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 128] = new MemberInfo(binder, "", "Condition",
				22,36/*type36*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 129] = new MemberInfo(binder, "", "Diagnostic",
				22,36/*type36*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 130] = new MemberInfo(binder, "", "Action",
				22,36/*type36*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 131] = new MemberInfo(binder, "", "Expression",
				23,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 132] = new MemberInfo(binder, "", "Diagnostic",
				23,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 133] = new MemberInfo(binder, "", "Name",
				24,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 134] = new MemberInfo(binder, "", "Comment",
				24,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 135] = new MemberInfo(binder, "", "BspIpName",
				24,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 136] = new MemberInfo(binder, "", "BspModeName",
				24,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
			members[ 137] = new MemberInfo(binder, "", "ComponentApi",
				24,64/*type64*/, 2, 0 /*minoccurs*/, 1/*maxoccurs*/);
			// anyType's only member: unnamed, empty namespace, typed 36, minoccurs 0, maxoccurs
			// -1, owned by type 37.
			members[ 138] = new MemberInfo(binder, "", "",
				37,36/*type36*/, 2, 0, -1/*maxoccurs*/);
			// Last member, owned by type 71: an unnamed required string whose index 139 is
			// _altova_mi_xs_altova_stringType._unnamed.
			members[ 139] = new MemberInfo(binder, "", "",
				71,64/*type64*/, 2, 1 /*minoccurs*/, 1/*maxoccurs*/);
		}
	}

	/**
	 * Each _altova_mi_ class mirrors one TypeInfo's member slice. begin and end equal that entry's
	 * two member bounds, and every other constant is the index of one MemberInfo, so code can loop
	 * from begin to end - 1 or jump straight to a member. Reordering members means updating these
	 * classes the same way.
	 */
	public static class _altova_mi_altova_IP_Modes2 {
		public static final int begin = 0;
		public static final int _Condition = 0;
		public static final int _DMA_Flow = 1;
		public static final int _Dependency = 2;
		public static final int _IP = 3;
		public static final int _Mode = 4;
		public static final int _ModeLogicOperator = 5;
		public static final int _Parameter = 6;
		public static final int _ParameterGroup = 7;
		public static final int _RefMode = 8;
		public static final int _RefParameter = 9;
		public static final int _RefSignal = 10;
		public static final int _SpecificParameter = 11;
		/**
		 * end is exclusive and equals the next class's begin; here 12 is also
		 * _altova_mi_altova_ConditionType.begin.
		 */
		public static final int end = 12;
	}
	/**
	 * Has the same two member names as _altova_mi_altova_ValueConditionType, but at different
	 * indexes (12 and 13 versus 131 and 132), so the two classes cannot be used interchangeably.
	 */
	public static class _altova_mi_altova_ConditionType {
		public static final int begin = 12;
		public static final int _Expression = 12;
		public static final int _Diagnostic = 13;
		public static final int end = 14;
	}
	public static class _altova_mi_altova_DMA_FlowType {
		public static final int begin = 14;
		public static final int _Name = 14;
		public static final int _DMA_Request = 15;
		public static final int end = 16;
	}
	public static class _altova_mi_altova_DMA_RequestType {
		public static final int begin = 16;
		public static final int _Name = 16;
		public static final int _SpecificParameter = 17;
		public static final int end = 18;
	}
	public static class _altova_mi_altova_SpecificParameterType {
		public static final int begin = 18;
		public static final int _Name = 18;
		public static final int _DefaultValue = 19;
		public static final int _PossibleValue = 20;
		public static final int end = 21;
	}
	public static class _altova_mi_altova_DependencyType {
		public static final int begin = 21;
		public static final int _MasterIpName = 21;
		public static final int _Section = 22;
		public static final int _Insertion = 23;
		public static final int _Scope = 24;
		public static final int end = 25;
	}
	/**
	 * _IPType2 is the index of the member named IPType (27). Likewise, _Abstract2 (65) and _Value2
	 * (125) index members named Abstract and Value.
	 */
	public static class _altova_mi_altova_IPType {
		public static final int begin = 25;
		public static final int _Name = 25;
		public static final int _Version = 26;
		public static final int _IPType2 = 27;
		public static final int _DBVersion = 28;
		public static final int _ImportFile = 29;
		public static final int _IpGroup = 30;
		public static final int _About = 31;
		public static final int _RefParameter = 32;
		public static final int _RefMode = 33;
		public static final int _ModeLogicOperator = 34;
		public static final int _RefSignal = 35;
		public static final int _GPIO_Pin = 36;
		public static final int _GPIO_Port = 37;
		public static final int _Semaphore = 38;
		public static final int _Condition = 39;
		public static final int end = 40;
	}
	/**
	 * _unnamed is the index of a member with an empty name, here 40. The same constant name
	 * appears again for 116, 138 and 139.
	 */
	public static class _altova_mi_altova_AboutType {
		public static final int begin = 40;
		public static final int _unnamed = 40;
		public static final int _Description = 41;
		public static final int end = 42;
	}
	public static class _altova_mi_altova_RefParameterType {
		public static final int begin = 42;
		public static final int _Name = 42;
		public static final int _Comment = 43;
		public static final int _Type = 44;
		public static final int _Group = 45;
		public static final int _TabName = 46;
		public static final int _DefaultValue = 47;
		public static final int _Mode = 48;
		public static final int _Display = 49;
		public static final int _Min = 50;
		public static final int _Max = 51;
		public static final int _Visible = 52;
		public static final int _ArraySize = 53;
		public static final int _ArrayTypeElement = 54;
		public static final int _IP = 55;
		public static final int _Unit = 56;
		public static final int _Separator = 57;
		public static final int _Condition = 58;
		public static final int _PossibleValue = 59;
		public static final int _Description = 60;
		public static final int _ValueCondition = 61;
		public static final int end = 62;
	}
	public static class _altova_mi_altova_RefModeType {
		public static final int begin = 62;
		public static final int _Name = 62;
		public static final int _Comment = 63;
		public static final int _BaseMode = 64;
		public static final int _Abstract2 = 65;
		public static final int _HalMode = 66;
		public static final int _Group = 67;
		public static final int _TabName = 68;
		public static final int _ConfigForMode = 69;
		public static final int _Parameter = 70;
		public static final int _BspDependency = 71;
		public static final int _Condition = 72;
		public static final int end = 73;
	}
	public static class _altova_mi_altova_ModeLogicOperatorType {
		public static final int begin = 73;
		public static final int _Name = 73;
		public static final int _Mode = 74;
		public static final int end = 75;
	}
	public static class _altova_mi_altova_RefSignalType {
		public static final int begin = 75;
		public static final int _Name = 75;
		public static final int _IOMode = 76;
		public static final int _ShareableGroupName = 77;
		public static final int _ExclusiveGroupName = 78;
		public static final int _Direction = 79;
		public static final int _Virtual = 80;
		public static final int _SpecificParameter = 81;
		public static final int end = 82;
	}
	public static class _altova_mi_altova_GPIO_PinType {
		public static final int begin = 82;
		public static final int _Name = 82;
		public static final int _PortName = 83;
		public static final int _SpecificParameter = 84;
		public static final int _PinSignal = 85;
		public static final int end = 86;
	}
	public static class _altova_mi_altova_PinSignalType {
		public static final int begin = 86;
		public static final int _Name = 86;
		public static final int _SpecificParameter = 87;
		public static final int _RemapBlock = 88;
		public static final int end = 89;
	}
	public static class _altova_mi_altova_RemapBlockType {
		public static final int begin = 89;
		public static final int _Name = 89;
		public static final int _DefaultRemap = 90;
		public static final int _SpecificParameter = 91;
		public static final int end = 92;
	}
	public static class _altova_mi_altova_GPIO_PortType {
		public static final int begin = 92;
		public static final int _Name = 92;
		public static final int _ClockEnableMode = 93;
		public static final int _SpecificParameter = 94;
		public static final int end = 95;
	}
	/**
	 * The slice begins at RemoveDisable, not Name, so _Name (97) is the way to reach the Name
	 * entry; begin alone does not.
	 */
	public static class _altova_mi_altova_ModeType {
		public static final int begin = 95;
		public static final int _RemoveDisable = 95;
		public static final int _UserName = 96;
		public static final int _Name = 97;
		public static final int _RemoveCondition = 98;
		public static final int _ShrinkName = 99;
		public static final int _ModeLogicOperator = 100;
		public static final int _SignalLogicalOp = 101;
		public static final int _Semaphore = 102;
		public static final int _Condition = 103;
		public static final int end = 104;
	}
	public static class _altova_mi_altova_SignalLogicalOpType {
		public static final int begin = 104;
		public static final int _Name = 104;
		public static final int _Signal = 105;
		public static final int end = 106;
	}
	public static class _altova_mi_altova_SignalType {
		public static final int begin = 106;
		public static final int _Name = 106;
		public static final int _IOMode = 107;
		public static final int _Direction = 108;
		public static final int end = 109;
	}
	public static class _altova_mi_altova_ParameterType {
		public static final int begin = 109;
		public static final int _Name = 109;
		public static final int _RefParameter = 110;
		public static final int _Group = 111;
		public static final int _TabName = 112;
		public static final int _Comment = 113;
		public static final int _PossibleValue = 114;
		public static final int _Condition = 115;
		public static final int end = 116;
	}
	/**
	 * Indexes for type 20, the PossibleValue type that Parameter uses. _unnamed (116) is its only
	 * required entry.
	 */
	public static class _altova_mi_altova_PossibleValueType {
		public static final int begin = 116;
		public static final int _unnamed = 116;
		public static final int _Condition = 117;
		public static final int _Diagnostic = 118;
		public static final int _Action = 119;
		public static final int _Semaphore = 120;
		public static final int _Comment = 121;
		public static final int end = 122;
	}
	public static class _altova_mi_altova_ParameterGroupType {
		public static final int begin = 122;
		public static final int _Name = 122;
		public static final int _Parameter = 123;
		public static final int _ParameterGroup = 124;
		public static final int end = 125;
	}
	/**
	 * Indexes for type 22, the PossibleValue type that RefParameter uses. Both _Value2 and
	 * _Comment are required.
	 */
	public static class _altova_mi_altova_PossibleValueType2 {
		public static final int begin = 125;
		public static final int _Value2 = 125;
		public static final int _Comment = 126;
		public static final int _Semaphore = 127;
		public static final int _Condition = 128;
		public static final int _Diagnostic = 129;
		public static final int _Action = 130;
		public static final int end = 131;
	}
	public static class _altova_mi_altova_ValueConditionType {
		public static final int begin = 131;
		public static final int _Expression = 131;
		public static final int _Diagnostic = 132;
		public static final int end = 133;
	}
	public static class _altova_mi_altova_BspDependencyType {
		public static final int begin = 133;
		public static final int _Name = 133;
		public static final int _Comment = 134;
		public static final int _BspIpName = 135;
		public static final int _BspModeName = 136;
		public static final int _ComponentApi = 137;
		public static final int end = 138;
	}
	/**
	 * Every class from here through _altova_mi_xs_altova_anySimpleType has begin equal to end
	 * (138), an empty slice, so a loop from begin to end runs zero times.
	 */
	public static class _altova_mi_xs_altova_ENTITIES {
		public static final int begin = 138;
		public static final int end = 138;
	}
	public static class _altova_mi_xs_altova_ENTITY {
		public static final int begin = 138;
		public static final int end = 138;
	}
	public static class _altova_mi_xs_altova_ID {
		public static final int begin = 138;
		public static final int end = 138;
	}
	public static class _altova_mi_xs_altova_IDREF {
		public static final int begin = 138;
		public static final int end = 138;
	}
	public static class _altova_mi_xs_altova_IDREFS {
		public static final int begin = 138;
		public static final int end = 138;
	}
	public static class _altova_mi_xs_altova_NCName {
		public static final int begin = 138;
		public static final int end = 138;
	}
	public static class _altova_mi_xs_altova_NMTOKEN {
		public static final int begin = 138;
		public static final int end = 138;
	}
	public static class _altova_mi_xs_altova_NMTOKENS {
		public static final int begin = 138;
		public static final int end = 138;
	}
	public static class _altova_mi_xs_altova_NOTATION {
		public static final int begin = 138;
		public static final int end = 138;
	}
	public static class _altova_mi_xs_altova_Name {
		public static final int begin = 138;
		public static final int end = 138;
	}
	public static class _altova_mi_xs_altova_QName {
		public static final int begin = 138;
		public static final int end = 138;
	}
	public static class _altova_mi_xs_altova_anySimpleType {
		public static final int begin = 138;
		public static final int end = 138;
	}
	/**
	 * The one built-in slice with a member before stringType: 138 to 139. Every begin after it is
	 * 139.
	 */
	public static class _altova_mi_xs_altova_anyType {
		public static final int begin = 138;
		public static final int _unnamed = 138;
		public static final int end = 139;
	}
	/**
	 * Every built-in after anyType except stringType shares begin and end 139, just as those
	 * before anyType share 138.
	 */
	public static class _altova_mi_xs_altova_anyURI {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_base64Binary {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_boolean2 {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_byte2 {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_date {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_dateTime {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_decimal {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_double2 {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_duration {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_float2 {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_gDay {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_gMonth {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_gMonthDay {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_gYear {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_gYearMonth {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_hexBinary {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_int2 {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_integer {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_language {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_long2 {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_negativeInteger {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_nonNegativeInteger {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_nonPositiveInteger {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_normalizedString {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_positiveInteger {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_short2 {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_string2 {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_time {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_token {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_unsignedByte {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_unsignedInt {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_unsignedLong {
		public static final int begin = 139;
		public static final int end = 139;
	}
	public static class _altova_mi_xs_altova_unsignedShort {
		public static final int begin = 139;
		public static final int end = 139;
	}
	/**
	 * Closes the member table: end 140 equals the length of the members array created in
	 * createMembers.
	 */
	public static class _altova_mi_xs_altova_stringType {
		public static final int begin = 139;
		public static final int _unnamed = 139;
		public static final int end = 140;
	}
}
