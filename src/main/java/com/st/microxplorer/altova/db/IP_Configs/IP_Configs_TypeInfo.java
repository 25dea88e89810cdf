/*
 * Builds the static lookup tables that describe an XML schema to the typeinfo library: two
 * namespace entries, 62 type entries and 85 member entries, all linked by integer index rather
 * than by object reference. Types 0 to 15 belong to the schema's own namespace and types 16 to 61
 * to XML Schema. Each type names a half-open slice [begin, end) of the member table through the
 * nested _altova_mi_ classes, and each member points back to its owning type and on to its value
 * type. The shared InfoBinder hands the three arrays to every info object, so each index constant
 * must stay in step with the array slot it names.
 */
package com.st.microxplorer.altova.db.IP_Configs;

import com.altova.typeinfo.FacetInfo;
import com.altova.typeinfo.InfoBinderInterface;
import com.altova.typeinfo.MemberInfo;
import com.altova.typeinfo.NamespaceInfo;
import com.altova.typeinfo.TypeInfo;
import com.altova.xml.Xs;

/**
 * Every public constant here is an index into one of the three static arrays, and those arrays are
 * filled once, during class initialisation.
 */
public class IP_Configs_TypeInfo
{
	// Namespaces
	public static final int _altova_ni 							= 0;
	/**
	 * Positions in the namespaces array. The second argument of each TypeInfo below is one of
	 * these: 0 for slots 0 to 15 and 1 for slots 16 to 61.
	 */
	public static final int _altova_ni_xs 						= 1;

	// Type Info Fragments
	public static final int _altova_tif 						= 0;
	/**
	 * Start of each namespace's block in the types array. The xs block begins at 16 because the
	 * schema's own namespace fills exactly slots 0 to 15, so adding a type there means moving this
	 * value and every xs index derived from it.
	 */
	public static final int _altova_tif_xs 						= 16;

	// Type Info List
	public static final int _altova_til 						= 16;
	/**
	 * Exclusive ends of the blocks. 62 equals the length that createTypes allocates, and the
	 * second NamespaceInfo uses it as its upper bound. The first block ends at 16, the same number
	 * as the xs start, which keeps the two ranges adjacent with no gap or overlap.
	 */
	public static final int _altova_til_xs 						= 62;

	// Type Infos
	public static final int _altova_ti_altova_IP_Configs2 		= _altova_tif + 0;
	/**
	 * Each type index is a fragment start plus an offset and must equal the slot that initTypes0
	 * fills for that type; for example _altova_tif + 1 = 1 is types[1], whose member slice comes
	 * from _altova_mi_altova_ArgumentType.
	 */
	public static final int _altova_ti_altova_ArgumentType 		= _altova_tif + 1;
	public static final int _altova_ti_altova_FileType 			= _altova_tif + 2;
	public static final int _altova_ti_altova_IPType 			= _altova_tif + 3;
	public static final int _altova_ti_altova_RefConfigType 	= _altova_tif + 4;
	public static final int _altova_ti_altova_LibMethodType 	= _altova_tif + 5;
	public static final int _altova_ti_altova_RefComponentType 	= _altova_tif + 6;
	public static final int _altova_ti_altova_RefConfigFileType = _altova_tif + 7;
	public static final int _altova_ti_altova_RefBspComponentType = _altova_tif + 8;
	public static final int _altova_ti_altova_CallLibMethodType = _altova_tif + 9;
	public static final int _altova_ti_altova_MethodArgType 	= _altova_tif + 10;
	public static final int _altova_ti_altova_ImplementCallBackType = _altova_tif + 11;
	public static final int _altova_ti_altova_ComponentType 	= _altova_tif + 12;
	public static final int _altova_ti_altova_ConfigFileType 	= _altova_tif + 13;
	public static final int _altova_ti_altova_BspComponentType 	= _altova_tif + 14;
	public static final int _altova_ti_altova_SubComponentType 	= _altova_tif + 15;
	/**
	 * XML Schema built-ins follow in the order of their local names. Trace for short:
	 * _altova_tif_xs + 38 = 16 + 38 = 54, and types[54] is the entry named "short", whose base is
	 * int at 16 + 29 = 45.
	 */
	public static final int _altova_ti_xs_altova_ENTITIES 		= _altova_tif_xs + 0;
	public static final int _altova_ti_xs_altova_ENTITY 		= _altova_tif_xs + 1;
	public static final int _altova_ti_xs_altova_ID 			= _altova_tif_xs + 2;
	public static final int _altova_ti_xs_altova_IDREF 			= _altova_tif_xs + 3;
	public static final int _altova_ti_xs_altova_IDREFS 		= _altova_tif_xs + 4;
	public static final int _altova_ti_xs_altova_NCName 		= _altova_tif_xs + 5;
	public static final int _altova_ti_xs_altova_NMTOKEN 		= _altova_tif_xs + 6;
	public static final int _altova_ti_xs_altova_NMTOKENS 		= _altova_tif_xs + 7;
	public static final int _altova_ti_xs_altova_NOTATION 		= _altova_tif_xs + 8;
	public static final int _altova_ti_xs_altova_Name 			= _altova_tif_xs + 9;
	public static final int _altova_ti_xs_altova_QName 			= _altova_tif_xs + 10;
	public static final int _altova_ti_xs_altova_anySimpleType 	= _altova_tif_xs + 11;
	public static final int _altova_ti_xs_altova_anyType 		= _altova_tif_xs + 12;
	public static final int _altova_ti_xs_altova_anyURI 		= _altova_tif_xs + 13;
	public static final int _altova_ti_xs_altova_base64Binary 	= _altova_tif_xs + 14;
	/**
	 * This index, 16 + 15 = 31, addresses the entry whose local name is plain "boolean"; the other
	 * constants with the same suffix likewise reach entries named without it.
	 */
	public static final int _altova_ti_xs_altova_boolean2 		= _altova_tif_xs + 15;
	public static final int _altova_ti_xs_altova_byte2 			= _altova_tif_xs + 16;
	public static final int _altova_ti_xs_altova_date 			= _altova_tif_xs + 17;
	public static final int _altova_ti_xs_altova_dateTime 		= _altova_tif_xs + 18;
	public static final int _altova_ti_xs_altova_decimal 		= _altova_tif_xs + 19;
	public static final int _altova_ti_xs_altova_double2 		= _altova_tif_xs + 20;
	public static final int _altova_ti_xs_altova_duration 		= _altova_tif_xs + 21;
	public static final int _altova_ti_xs_altova_float2 		= _altova_tif_xs + 22;
	public static final int _altova_ti_xs_altova_gDay 			= _altova_tif_xs + 23;
	public static final int _altova_ti_xs_altova_gMonth 		= _altova_tif_xs + 24;
	public static final int _altova_ti_xs_altova_gMonthDay 		= _altova_tif_xs + 25;
	public static final int _altova_ti_xs_altova_gYear 			= _altova_tif_xs + 26;
	public static final int _altova_ti_xs_altova_gYearMonth 	= _altova_tif_xs + 27;
	public static final int _altova_ti_xs_altova_hexBinary 		= _altova_tif_xs + 28;
	public static final int _altova_ti_xs_altova_int2 			= _altova_tif_xs + 29;
	public static final int _altova_ti_xs_altova_integer 		= _altova_tif_xs + 30;
	public static final int _altova_ti_xs_altova_language 		= _altova_tif_xs + 31;
	public static final int _altova_ti_xs_altova_long2 			= _altova_tif_xs + 32;
	public static final int _altova_ti_xs_altova_negativeInteger = _altova_tif_xs + 33;
	public static final int _altova_ti_xs_altova_nonNegativeInteger = _altova_tif_xs + 34;
	public static final int _altova_ti_xs_altova_nonPositiveInteger = _altova_tif_xs + 35;
	public static final int _altova_ti_xs_altova_normalizedString = _altova_tif_xs + 36;
	public static final int _altova_ti_xs_altova_positiveInteger = _altova_tif_xs + 37;
	public static final int _altova_ti_xs_altova_short2 			= _altova_tif_xs + 38;
	public static final int _altova_ti_xs_altova_string2 		= _altova_tif_xs + 39;
	public static final int _altova_ti_xs_altova_time 			= _altova_tif_xs + 40;
	public static final int _altova_ti_xs_altova_token 			= _altova_tif_xs + 41;
	public static final int _altova_ti_xs_altova_unsignedByte 	= _altova_tif_xs + 42;
	public static final int _altova_ti_xs_altova_unsignedInt 	= _altova_tif_xs + 43;
	public static final int _altova_ti_xs_altova_unsignedLong 	= _altova_tif_xs + 44;
	/**
	 * Last index, 16 + 45 = 61, the final slot of the 62-entry array. A new built-in would need
	 * this offset list, the array size in createTypes and _altova_til_xs to grow together.
	 */
	public static final int _altova_ti_xs_altova_unsignedShort 	= _altova_tif_xs + 45;

	// Binder and info tables
	public static InfoBinderInterface binder = new InfoBinder();
	/**
	 * Each entry ties a namespace URI and prefix to a half-open range of type indexes: the
	 * schema's own namespace, with an empty prefix, covers [0, 16), and the XML Schema namespace,
	 * prefix xs, covers [16, 62). The array order must match _altova_ni and _altova_ni_xs.
	 */
	public static final NamespaceInfo namespaces[]			= {
																new NamespaceInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "", _altova_tif, _altova_tif_xs),
																new NamespaceInfo(binder, "http://www.w3.org/2001/XMLSchema", "xs", _altova_tif_xs, _altova_til_xs)
																};
	/**
	 * Static fields initialise in textual order, so binder already exists when the tables are
	 * built and every info object receives it. InfoBinder's getters read these same static fields,
	 * though, and types stays null while createTypes runs, as members does while createMembers
	 * runs.
	 */
	public static final TypeInfo types[]					= new TypeInfoCreator().createTypes(binder);
	/**
	 * Built after types, so every value-type index a member names already has a filled slot once
	 * members exists; its 85 entries are addressed by the _altova_mi_ begin values.
	 */
	public static final MemberInfo members[]				= new MemberInfoCreator().createMembers(binder);

	/**
	 * Member slices per type: begin is the first member index and end is one past the last. Each
	 * type's begin equals the previous type's end, so the groups tile the members array from 0 to
	 * 85 in type order. This root group spans 0 to 7, one entry per child, listed in alphabetical
	 * order of local name rather than in type-index order.
	 */
	public static class _altova_mi_altova_IP_Configs2
	{
		public static final int begin						= 0;
		public static final int _Argument					= begin + 0;
		public static final int _File						= begin + 1;
		public static final int _IP							= begin + 2;
		public static final int _LibMethod					= begin + 3;
		public static final int _RefBspComponent			= begin + 4;
		public static final int _RefComponent				= begin + 5;
		public static final int _RefConfig					= begin + 6;
		public static final int _RefConfigFile				= begin + 7;
		public static final int end							= begin + 8;
	}
	/**
	 * Starts at 8, where the root slice ends. Its thirteen entries, 8 to 20, are twelve
	 * unqualified ones followed by a namespaced Argument whose value type is 1, this same type, so
	 * arguments can nest inside arguments.
	 */
	public static class _altova_mi_altova_ArgumentType
	{
		public static final int begin						= 8;
		public static final int _ParmName					= begin + 0;
		public static final int _Name						= begin + 1;
		public static final int _GenericType				= begin + 2;
		public static final int _Comment					= begin + 3;
		public static final int _TypeName					= begin + 4;
		public static final int _ArraySize					= begin + 5;
		public static final int _AddressOf					= begin + 6;
		public static final int _OptimizationCondition		= begin + 7;
		public static final int _Optional					= begin + 8;
		public static final int _ParamName					= begin + 9;
		public static final int _Context					= begin + 10;
		public static final int _Condition					= begin + 11;
		public static final int _Argument					= begin + 12;
		public static final int end							= begin + 13;
	}
	/**
	 * Five entries, 21 to 25, all unqualified and all of value type string (55).
	 */
	public static class _altova_mi_altova_FileType
	{
		public static final int begin						= 21;
		public static final int _Name						= begin + 0;
		public static final int _Category					= begin + 1;
		public static final int _Version					= begin + 2;
		public static final int _Condition					= begin + 3;
		public static final int _ComponentName				= begin + 4;
		public static final int end							= begin + 5;
	}
	/**
	 * Eleven entries, 26 to 36: six unqualified string entries, then five namespaced children
	 * pointing at types 4, 5, 6, 7 and 8, each with -1 in the last position.
	 */
	public static class _altova_mi_altova_IPType
	{
		public static final int begin						= 26;
		public static final int _Name						= begin + 0;
		public static final int _DBVersion					= begin + 1;
		public static final int _Version					= begin + 2;
		public static final int _IncludeFile				= begin + 3;
		public static final int _CodeTemplate				= begin + 4;
		public static final int _RootFolder					= begin + 5;
		public static final int _RefConfig					= begin + 6;
		public static final int _LibMethod					= begin + 7;
		public static final int _RefComponent				= begin + 8;
		public static final int _RefConfigFile				= begin + 9;
		public static final int _RefBspComponent			= begin + 10;
		public static final int end							= begin + 11;
	}
	/**
	 * Seven entries, 37 to 43. Its five namespaced children refer to types 9, 11, 12, 13 and 14,
	 * which are declared further down; a reference is just an index, so declaration order does not
	 * matter.
	 */
	public static class _altova_mi_altova_RefConfigType
	{
		public static final int begin						= 37;
		public static final int _Name						= begin + 0;
		public static final int _Comment					= begin + 1;
		public static final int _CallLibMethod				= begin + 2;
		public static final int _ImplementCallBack			= begin + 3;
		public static final int _Component					= begin + 4;
		public static final int _ConfigFile					= begin + 5;
		public static final int _BspComponent				= begin + 6;
		public static final int end							= begin + 7;
	}
	/**
	 * Five entries, 44 to 48. Optimizable and isCallBackMethod are typed as boolean (31), and the
	 * Argument child reuses type 1.
	 */
	public static class _altova_mi_altova_LibMethodType
	{
		public static final int begin						= 44;
		public static final int _Name						= begin + 0;
		public static final int _Comment					= begin + 1;
		public static final int _Optimizable				= begin + 2;
		public static final int _isCallBackMethod			= begin + 3;
		public static final int _Argument					= begin + 4;
		public static final int end							= begin + 5;
	}
	/**
	 * Ten entries, 49 to 58. Url is the only entry in the whole member table typed as anyURI (29),
	 * and the last two children point at types 2 and 15.
	 */
	public static class _altova_mi_altova_RefComponentType
	{
		public static final int begin						= 49;
		public static final int _Cclass						= begin + 0;
		public static final int _Cgroup						= begin + 1;
		public static final int _Cversion					= begin + 2;
		public static final int _maxInstances				= begin + 3;
		public static final int _Description				= begin + 4;
		public static final int _Vendor						= begin + 5;
		public static final int _Url						= begin + 6;
		public static final int _Licence					= begin + 7;
		public static final int _File						= begin + 8;
		public static final int _SubComponent				= begin + 9;
		public static final int end							= begin + 10;
	}
	/**
	 * Five entries, 59 to 63, ending in File and Argument children that share types 2 and 1 with
	 * other groups.
	 */
	public static class _altova_mi_altova_RefConfigFileType
	{
		public static final int begin						= 59;
		public static final int _Name						= begin + 0;
		public static final int _Description				= begin + 1;
		public static final int _Template					= begin + 2;
		public static final int _File						= begin + 3;
		public static final int _Argument					= begin + 4;
		public static final int end							= begin + 5;
	}
	/**
	 * Six entries, 64 to 69. Its File child is one of only two namespaced entries with 1 in the
	 * seventh constructor position; the other is in the SubComponent slice.
	 */
	public static class _altova_mi_altova_RefBspComponentType
	{
		public static final int begin						= 64;
		public static final int _Name						= begin + 0;
		public static final int _BspIpName					= begin + 1;
		public static final int _BspModeName				= begin + 2;
		public static final int _Description				= begin + 3;
		public static final int _ComponentApi				= begin + 4;
		public static final int _File						= begin + 5;
		public static final int end							= begin + 6;
	}
	/**
	 * Three entries, 70 to 72; the MethodArg child points at type 10.
	 */
	public static class _altova_mi_altova_CallLibMethodType
	{
		public static final int begin						= 70;
		public static final int _Name						= begin + 0;
		public static final int _ReturnHAL					= begin + 1;
		public static final int _MethodArg					= begin + 2;
		public static final int end							= begin + 3;
	}
	/**
	 * Two entries, 73 and 74, both strings with 1 in the seventh constructor position.
	 */
	public static class _altova_mi_altova_MethodArgType
	{
		public static final int begin						= 73;
		public static final int _Name						= begin + 0;
		public static final int _ParameterName				= begin + 1;
		public static final int end							= begin + 2;
	}
	/**
	 * This and the next three groups each hold a single Name string, occupying members 75, 76, 77
	 * and 78 in turn.
	 */
	public static class _altova_mi_altova_ImplementCallBackType
	{
		public static final int begin						= 75;
		public static final int _Name						= begin + 0;
		public static final int end							= begin + 1;
	}
	public static class _altova_mi_altova_ComponentType
	{
		public static final int begin						= 76;
		public static final int _Name						= begin + 0;
		public static final int end							= begin + 1;
	}
	public static class _altova_mi_altova_ConfigFileType
	{
		public static final int begin						= 77;
		public static final int _Name						= begin + 0;
		public static final int end							= begin + 1;
	}
	public static class _altova_mi_altova_BspComponentType
	{
		public static final int begin						= 78;
		public static final int _Name						= begin + 0;
		public static final int end							= begin + 1;
	}
	/**
	 * Five entries, 79 to 83. Its end, 84, is where the xs groups begin, so the application groups
	 * use exactly members 0 to 83.
	 */
	public static class _altova_mi_altova_SubComponentType
	{
		public static final int begin						= 79;
		public static final int _Csub						= begin + 0;
		public static final int _Cvariant					= begin + 1;
		public static final int _Cversion					= begin + 2;
		public static final int _Description				= begin + 3;
		public static final int _File						= begin + 4;
		public static final int end							= begin + 5;
	}
	/**
	 * Most xs types have no members: begin equals end, which gives an empty slice. Every group
	 * from here up to anySimpleType sits at 84, the end of the SubComponent slice, so a loop over
	 * [begin, end) visits nothing.
	 */
	public static class _altova_mi_xs_altova_ENTITIES
	{
		public static final int begin						= 84;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_ENTITY
	{
		public static final int begin						= 84;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_ID
	{
		public static final int begin						= 84;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_IDREF
	{
		public static final int begin						= 84;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_IDREFS
	{
		public static final int begin						= 84;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_NCName
	{
		public static final int begin						= 84;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_NMTOKEN
	{
		public static final int begin						= 84;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_NMTOKENS
	{
		public static final int begin						= 84;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_NOTATION
	{
		public static final int begin						= 84;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_Name
	{
		public static final int begin						= 84;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_QName
	{
		public static final int begin						= 84;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_anySimpleType
	{
		public static final int begin						= 84;
		public static final int end							= begin + 0;
	}
	/**
	 * The only xs type with a member: slice [84, 85) holds entry 84, which has an empty namespace
	 * and name, owner anyType (28) and value type anySimpleType (27).
	 */
	public static class _altova_mi_xs_altova_anyType
	{
		public static final int begin						= 84;
		public static final int _unnamed					= begin + 0;
		public static final int end							= begin + 1;
	}
	/**
	 * After anyType's single entry, each remaining xs group starts and ends at 85, the members
	 * array length. These empty slices point just past the last entry rather than at a real one.
	 */
	public static class _altova_mi_xs_altova_anyURI
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_base64Binary
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_boolean2
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_byte2
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_date
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_dateTime
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_decimal
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_double2
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_duration
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_float2
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_gDay
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_gMonth
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_gMonthDay
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_gYear
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_gYearMonth
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_hexBinary
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_int2
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_integer
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_language
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_long2
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_negativeInteger
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_nonNegativeInteger
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_nonPositiveInteger
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_normalizedString
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_positiveInteger
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_short2
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_string2
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_time
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_token
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_unsignedByte
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_unsignedInt
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_unsignedLong
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}
	public static class _altova_mi_xs_altova_unsignedShort
	{
		public static final int begin						= 85;
		public static final int end							= begin + 0;
	}

	/**
	 * Returns the static arrays themselves to whoever holds the binder, so every info object works
	 * against the same three tables this class exposes.
	 */
	public static class InfoBinder implements InfoBinderInterface
	{
		/**
		 * Each getter reads its field at call time, so during class initialisation it can return
		 * null for a table whose initialiser has not yet finished.
		 */
		public NamespaceInfo[] getNamespaces()				{ return namespaces; }
		public TypeInfo[] getTypes()						{ return types; }
		public MemberInfo[] getMembers()					{ return members; }
	}

	/**
	 * Builds the TypeInfo entries in slot order. The slot numbers are written as literals and must
	 * agree with the _altova_ti_ constants.
	 */
	private static class TypeInfoCreator
	{
		public TypeInfo[] createTypes(InfoBinderInterface binder)
		{
			// The size 62 equals _altova_til_xs, and initTypes0 writes every slot from 0 to 61, so
			// no element is left null.
			TypeInfo types[] = new TypeInfo[62];
			initTypes0(binder, types);
			return types;
		}
		/**
		 * TypeInfo arguments read in order: binder, namespace index, local name, base type index,
		 * member slice begin and end, facets, an integer, then a formatter for xs types only. Base
		 * indexes chain the built-ins into derivation paths, for instance unsignedByte 58 to
		 * unsignedShort 61 to unsignedInt 59 to unsignedLong 60 to nonNegativeInteger 50 to
		 * integer 46 to decimal 35 to anySimpleType 27.
		 */
		private void initTypes0(InfoBinderInterface binder, TypeInfo types[])
		{
			// The root type is the only application type with a non-empty name. It passes 0 as its
			// base where types 1 to 15 pass anyType, and its slice holds the eight root members.
			types[0] = new TypeInfo( binder, 0, "IP_Configs", 0, 															_altova_mi_altova_IP_Configs2.begin, _altova_mi_altova_IP_Configs2.end, null, 0 );
			// Types 1 to 15 all carry an empty name, base anyType (28), null facets, 0 and no
			// formatter argument, so only their index and member slice tell them apart.
			types[1] = new TypeInfo( binder, 0, "", _altova_ti_xs_altova_anyType, 														_altova_mi_altova_ArgumentType.begin, _altova_mi_altova_ArgumentType.end, null, 0 );
			types[2] = new TypeInfo( binder, 0, "", _altova_ti_xs_altova_anyType, 														_altova_mi_altova_FileType.begin, _altova_mi_altova_FileType.end, null, 0 );
			types[3] = new TypeInfo( binder, 0, "", _altova_ti_xs_altova_anyType, 														_altova_mi_altova_IPType.begin, _altova_mi_altova_IPType.end, null, 0 );
			types[4] = new TypeInfo( binder, 0, "", _altova_ti_xs_altova_anyType, 														_altova_mi_altova_RefConfigType.begin, _altova_mi_altova_RefConfigType.end, null, 0 );
			types[5] = new TypeInfo( binder, 0, "", _altova_ti_xs_altova_anyType, 														_altova_mi_altova_LibMethodType.begin, _altova_mi_altova_LibMethodType.end, null, 0 );
			types[6] = new TypeInfo( binder, 0, "", _altova_ti_xs_altova_anyType, 														_altova_mi_altova_RefComponentType.begin, _altova_mi_altova_RefComponentType.end, null, 0 );
			types[7] = new TypeInfo( binder, 0, "", _altova_ti_xs_altova_anyType, 														_altova_mi_altova_RefConfigFileType.begin, _altova_mi_altova_RefConfigFileType.end, null, 0 );
			types[8] = new TypeInfo( binder, 0, "", _altova_ti_xs_altova_anyType, 														_altova_mi_altova_RefBspComponentType.begin, _altova_mi_altova_RefBspComponentType.end, null, 0 );
			types[9] = new TypeInfo( binder, 0, "", _altova_ti_xs_altova_anyType, 														_altova_mi_altova_CallLibMethodType.begin, _altova_mi_altova_CallLibMethodType.end, null, 0 );
			types[10] = new TypeInfo( binder, 0, "", _altova_ti_xs_altova_anyType, 														_altova_mi_altova_MethodArgType.begin, _altova_mi_altova_MethodArgType.end, null, 0 );
			types[11] = new TypeInfo( binder, 0, "", _altova_ti_xs_altova_anyType, 														_altova_mi_altova_ImplementCallBackType.begin, _altova_mi_altova_ImplementCallBackType.end, null, 0 );
			types[12] = new TypeInfo( binder, 0, "", _altova_ti_xs_altova_anyType, 														_altova_mi_altova_ComponentType.begin, _altova_mi_altova_ComponentType.end, null, 0 );
			types[13] = new TypeInfo( binder, 0, "", _altova_ti_xs_altova_anyType, 														_altova_mi_altova_ConfigFileType.begin, _altova_mi_altova_ConfigFileType.end, null, 0 );
			types[14] = new TypeInfo( binder, 0, "", _altova_ti_xs_altova_anyType, 														_altova_mi_altova_BspComponentType.begin, _altova_mi_altova_BspComponentType.end, null, 0 );
			types[15] = new TypeInfo( binder, 0, "", _altova_ti_xs_altova_anyType, 														_altova_mi_altova_SubComponentType.begin, _altova_mi_altova_SubComponentType.end, null, 0 );
			// Throughout this table, the integer after the facet array follows the whitespace
			// facet: 3 where it is collapse, 2 for replace (normalizedString), 1 for preserve
			// (string), and 0 where no whitespace facet is listed. The last FacetInfo argument is
			// 1 only on minLength entries.
			types[16] = new TypeInfo( binder, 1, "ENTITIES", _altova_ti_xs_altova_anySimpleType, 	_altova_mi_xs_altova_ENTITIES.begin, _altova_mi_xs_altova_ENTITIES.end, 	new FacetInfo[] {
																														new FacetInfo(null, "whitespace", "collapse", 0),
																														new FacetInfo(null, "minLength", "1", 1) },
																														3, Xs.AnySimpleTypeFormatter );
			// ENTITY, ID and IDREF add no facets of their own; NCName (21) is their base.
			types[17] = new TypeInfo( binder, 1, "ENTITY", _altova_ti_xs_altova_NCName, 		_altova_mi_xs_altova_ENTITY.begin, _altova_mi_xs_altova_ENTITY.end, 		null,
																														0, Xs.AnySimpleTypeFormatter );
			types[18] = new TypeInfo( binder, 1, "ID", _altova_ti_xs_altova_NCName, 				_altova_mi_xs_altova_ID.begin, _altova_mi_xs_altova_ID.end, 			null,
																														0, Xs.AnySimpleTypeFormatter );
			types[19] = new TypeInfo( binder, 1, "IDREF", _altova_ti_xs_altova_NCName, 		_altova_mi_xs_altova_IDREF.begin, _altova_mi_xs_altova_IDREF.end, 		null,
																														0, Xs.AnySimpleTypeFormatter );
			types[20] = new TypeInfo( binder, 1, "IDREFS", _altova_ti_xs_altova_anySimpleType, 		_altova_mi_xs_altova_IDREFS.begin, _altova_mi_xs_altova_IDREFS.end, 	new FacetInfo[] {
																														new FacetInfo(null, "whitespace", "collapse", 0),
																														new FacetInfo(null, "minLength", "1", 1) },
																														3, Xs.AnySimpleTypeFormatter );
			// Patterns use XML Schema regular-expression syntax, not java.util.regex. Here \i and
			// \c are the name-start and name character classes, and -[:] subtracts the colon, so
			// "a:b" fails NCName while "a_b" passes.
			types[21] = new TypeInfo( binder, 1, "NCName", _altova_ti_xs_altova_Name, 		_altova_mi_xs_altova_NCName.begin, _altova_mi_xs_altova_NCName.end, 		new FacetInfo[] {
																														new FacetInfo(null, "pattern", "[\\i-[:]][\\c-[:]]*", 0) },
																														0, Xs.AnySimpleTypeFormatter );
			// NMTOKEN only needs one or more name characters, so "123" passes here. It fails
			// Name's \i\c* below, because a digit cannot start a name.
			types[22] = new TypeInfo( binder, 1, "NMTOKEN", _altova_ti_xs_altova_token, 		_altova_mi_xs_altova_NMTOKEN.begin, _altova_mi_xs_altova_NMTOKEN.end, 	new FacetInfo[] {
																														new FacetInfo(null, "pattern", "\\c+", 0) },
																														0, Xs.AnySimpleTypeFormatter );
			// A list type like ENTITIES and IDREFS: collapsed whitespace separates items, and
			// minLength 1 rules out an empty list.
			types[23] = new TypeInfo( binder, 1, "NMTOKENS", _altova_ti_xs_altova_anySimpleType, 		_altova_mi_xs_altova_NMTOKENS.begin, _altova_mi_xs_altova_NMTOKENS.end, 	new FacetInfo[] {
																														new FacetInfo(null, "whitespace", "collapse", 0),
																														new FacetInfo(null, "minLength", "1", 1),
																														new FacetInfo(null, "pattern", "\\c+", 0),
																														new FacetInfo(null, "pattern", "\\c+", 0) },
																														3, Xs.AnySimpleTypeFormatter );
			types[24] = new TypeInfo( binder, 1, "NOTATION", _altova_ti_xs_altova_anySimpleType, 		_altova_mi_xs_altova_NOTATION.begin, _altova_mi_xs_altova_NOTATION.end, 	new FacetInfo[] {
																														new FacetInfo(null, "whitespace", "collapse", 0) },
																														3, Xs.AnySimpleTypeFormatter );
			types[25] = new TypeInfo( binder, 1, "Name", _altova_ti_xs_altova_token, 		_altova_mi_xs_altova_Name.begin, _altova_mi_xs_altova_Name.end, 		new FacetInfo[] {
																														new FacetInfo(null, "pattern", "\\i\\c*", 0) },
																														0, Xs.AnySimpleTypeFormatter );
			types[26] = new TypeInfo( binder, 1, "QName", _altova_ti_xs_altova_anySimpleType, 		_altova_mi_xs_altova_QName.begin, _altova_mi_xs_altova_QName.end, 		new FacetInfo[] {
																														new FacetInfo(null, "whitespace", "collapse", 0) },
																														3, Xs.AnySimpleTypeFormatter );
			// anySimpleType and anyType are the roots of the xs block. Both pass 0 as base, with
			// no facets and the generic formatter.
			types[27] = new TypeInfo( binder, 1, "anySimpleType", 0, 		_altova_mi_xs_altova_anySimpleType.begin, _altova_mi_xs_altova_anySimpleType.end, 	null,
																														0, Xs.AnySimpleTypeFormatter );
			types[28] = new TypeInfo( binder, 1, "anyType", 0, 		_altova_mi_xs_altova_anyType.begin, _altova_mi_xs_altova_anyType.end, 		null,
																														0, Xs.AnySimpleTypeFormatter );
			types[29] = new TypeInfo( binder, 1, "anyURI", _altova_ti_xs_altova_anySimpleType, 		_altova_mi_xs_altova_anyURI.begin, _altova_mi_xs_altova_anyURI.end, 		new FacetInfo[] {
																														new FacetInfo(null, "whitespace", "collapse", 0) },
																														3, Xs.AnySimpleTypeFormatter );
			types[30] = new TypeInfo( binder, 1, "base64Binary", _altova_ti_xs_altova_anySimpleType, 		_altova_mi_xs_altova_base64Binary.begin, _altova_mi_xs_altova_base64Binary.end, 	new FacetInfo[] {
																														new FacetInfo(null, "whitespace", "collapse", 0) },
																														3, Xs.AnySimpleTypeFormatter );
			types[31] = new TypeInfo( binder, 1, "boolean", _altova_ti_xs_altova_anySimpleType, 		_altova_mi_xs_altova_boolean2.begin, _altova_mi_xs_altova_boolean2.end, 	new FacetInfo[] {
																														new FacetInfo(null, "whitespace", "collapse", 0) },
																														3, Xs.AnySimpleTypeFormatter );
			// Integer bounds are stored as decimal strings. byte's -128 to 127 narrows short's
			// -32768 to 32767, which in turn narrows int and then long, each step tracing back to
			// integer through the base indexes.
			types[32] = new TypeInfo( binder, 1, "byte", _altova_ti_xs_altova_short2, 		_altova_mi_xs_altova_byte2.begin, _altova_mi_xs_altova_byte2.end, 		new FacetInfo[] {
																														new FacetInfo(null, "minInclusive", "-128", 0),
																														new FacetInfo(null, "maxInclusive", "127", 0) },
																														0, Xs.IntegerFormatter );
			types[33] = new TypeInfo( binder, 1, "date", _altova_ti_xs_altova_anySimpleType, 		_altova_mi_xs_altova_date.begin, _altova_mi_xs_altova_date.end, 		new FacetInfo[] {
																														new FacetInfo(null, "whitespace", "collapse", 0) },
																														3, Xs.DateFormatter );
			types[34] = new TypeInfo( binder, 1, "dateTime", _altova_ti_xs_altova_anySimpleType, 		_altova_mi_xs_altova_dateTime.begin, _altova_mi_xs_altova_dateTime.end, 	new FacetInfo[] {
																														new FacetInfo(null, "whitespace", "collapse", 0) },
																														3, Xs.DateTimeFormatter );
			types[35] = new TypeInfo( binder, 1, "decimal", _altova_ti_xs_altova_anySimpleType, 		_altova_mi_xs_altova_decimal.begin, _altova_mi_xs_altova_decimal.end, 	new FacetInfo[] {
																														new FacetInfo(null, "whitespace", "collapse", 0) },
																														3, Xs.DecimalFormatter );
			types[36] = new TypeInfo( binder, 1, "double", _altova_ti_xs_altova_anySimpleType, 		_altova_mi_xs_altova_double2.begin, _altova_mi_xs_altova_double2.end, 	new FacetInfo[] {
																														new FacetInfo(null, "whitespace", "collapse", 0) },
																														3, Xs.DoubleFormatter );
			types[37] = new TypeInfo( binder, 1, "duration", _altova_ti_xs_altova_anySimpleType, 		_altova_mi_xs_altova_duration.begin, _altova_mi_xs_altova_duration.end, 	new FacetInfo[] {
																														new FacetInfo(null, "whitespace", "collapse", 0) },
																														3, Xs.DurationFormatter );
			// float is paired with Xs.DoubleFormatter, the same formatter as double; no separate
			// float formatter is referenced.
			types[38] = new TypeInfo( binder, 1, "float", _altova_ti_xs_altova_anySimpleType, 		_altova_mi_xs_altova_float2.begin, _altova_mi_xs_altova_float2.end, 		new FacetInfo[] {
																														new FacetInfo(null, "whitespace", "collapse", 0) },
																														3, Xs.DoubleFormatter );
			types[39] = new TypeInfo( binder, 1, "gDay", _altova_ti_xs_altova_anySimpleType, 		_altova_mi_xs_altova_gDay.begin, _altova_mi_xs_altova_gDay.end, 		new FacetInfo[] {
																														new FacetInfo(null, "whitespace", "collapse", 0) },
																														3, Xs.GDayFormatter );
			types[40] = new TypeInfo( binder, 1, "gMonth", _altova_ti_xs_altova_anySimpleType, 		_altova_mi_xs_altova_gMonth.begin, _altova_mi_xs_altova_gMonth.end, 		new FacetInfo[] {
																														new FacetInfo(null, "whitespace", "collapse", 0) },
																														3, Xs.GMonthFormatter );
			types[41] = new TypeInfo( binder, 1, "gMonthDay", _altova_ti_xs_altova_anySimpleType, 		_altova_mi_xs_altova_gMonthDay.begin, _altova_mi_xs_altova_gMonthDay.end, 	new FacetInfo[] {
																														new FacetInfo(null, "whitespace", "collapse", 0) },
																														3, Xs.GMonthDayFormatter );
			types[42] = new TypeInfo( binder, 1, "gYear", _altova_ti_xs_altova_anySimpleType, 		_altova_mi_xs_altova_gYear.begin, _altova_mi_xs_altova_gYear.end, 		new FacetInfo[] {
																														new FacetInfo(null, "whitespace", "collapse", 0) },
																														3, Xs.GYearFormatter );
			types[43] = new TypeInfo( binder, 1, "gYearMonth", _altova_ti_xs_altova_anySimpleType, 		_altova_mi_xs_altova_gYearMonth.begin, _altova_mi_xs_altova_gYearMonth.end, 	new FacetInfo[] {
																														new FacetInfo(null, "whitespace", "collapse", 0) },
																														3, Xs.GYearMonthFormatter );
			types[44] = new TypeInfo( binder, 1, "hexBinary", _altova_ti_xs_altova_anySimpleType, 		_altova_mi_xs_altova_hexBinary.begin, _altova_mi_xs_altova_hexBinary.end, 	new FacetInfo[] {
																														new FacetInfo(null, "whitespace", "collapse", 0) },
																														3, Xs.HexBinaryFormatter );
			// -2147483648 and 2147483647 are -2^31 and 2^31 - 1, the range of a 32-bit
			// two's-complement value.
			types[45] = new TypeInfo( binder, 1, "int", _altova_ti_xs_altova_long2, 		_altova_mi_xs_altova_int2.begin, _altova_mi_xs_altova_int2.end, 		new FacetInfo[] {
																														new FacetInfo(null, "minInclusive", "-2147483648", 0),
																														new FacetInfo(null, "maxInclusive", "2147483647", 0) },
																														0, Xs.IntegerFormatter );
			// integer derives from decimal by forbidding fraction digits and matching
			// [\-+]?[0-9]+, so "+42" and "-7" pass but "4.0" does not.
			types[46] = new TypeInfo( binder, 1, "integer", _altova_ti_xs_altova_decimal, 		_altova_mi_xs_altova_integer.begin, _altova_mi_xs_altova_integer.end, 	new FacetInfo[] {
																														new FacetInfo(null, "fractionDigits", "0", 0),
																														new FacetInfo(null, "pattern", "[\\-+]?[0-9]+", 0) },
																														0, Xs.IntegerFormatter );
			// Language tags are 1 to 8 letters followed by any number of hyphenated parts of 1 to
			// 8 letters or digits. "en" and "en-GB" match, while "abcdefghi" fails because its
			// first part has 9 letters.
			types[47] = new TypeInfo( binder, 1, "language", _altova_ti_xs_altova_token, 		_altova_mi_xs_altova_language.begin, _altova_mi_xs_altova_language.end, 	new FacetInfo[] {
																														new FacetInfo(null, "pattern", "[a-zA-Z]{1,8}(-[a-zA-Z0-9]{1,8})*", 0) },
																														0, Xs.AnySimpleTypeFormatter );
			types[48] = new TypeInfo( binder, 1, "long", _altova_ti_xs_altova_integer, 		_altova_mi_xs_altova_long2.begin, _altova_mi_xs_altova_long2.end, 		new FacetInfo[] {
																														new FacetInfo(null, "minInclusive", "-9223372036854775808", 0),
																														new FacetInfo(null, "maxInclusive", "9223372036854775807", 0) },
																														0, Xs.IntegerFormatter );
			types[49] = new TypeInfo( binder, 1, "negativeInteger", _altova_ti_xs_altova_nonPositiveInteger, 		_altova_mi_xs_altova_negativeInteger.begin, _altova_mi_xs_altova_negativeInteger.end, 	new FacetInfo[] {
																														new FacetInfo(null, "maxInclusive", "-1", 0) },
																														0, Xs.IntegerFormatter );
			types[50] = new TypeInfo( binder, 1, "nonNegativeInteger", _altova_ti_xs_altova_integer, 		_altova_mi_xs_altova_nonNegativeInteger.begin, _altova_mi_xs_altova_nonNegativeInteger.end, 	new FacetInfo[] {
																														new FacetInfo(null, "minInclusive", "0", 0) },
																														0, Xs.IntegerFormatter );
			types[51] = new TypeInfo( binder, 1, "nonPositiveInteger", _altova_ti_xs_altova_integer, 		_altova_mi_xs_altova_nonPositiveInteger.begin, _altova_mi_xs_altova_nonPositiveInteger.end, 	new FacetInfo[] {
																														new FacetInfo(null, "maxInclusive", "0", 0) },
																														0, Xs.IntegerFormatter );
			// normalizedString replaces whitespace characters with spaces (2) and is the base of
			// token, which collapses them (3); string preserves them (1) and is the base of
			// normalizedString.
			types[52] = new TypeInfo( binder, 1, "normalizedString", _altova_ti_xs_altova_string2, 		_altova_mi_xs_altova_normalizedString.begin, _altova_mi_xs_altova_normalizedString.end, 	new FacetInfo[] {
																														new FacetInfo(null, "whitespace", "replace", 0) },
																														2, Xs.AnySimpleTypeFormatter );
			// positiveInteger narrows nonNegativeInteger by raising the lower bound from 0 to 1,
			// just as negativeInteger lowers nonPositiveInteger's upper bound from 0 to -1.
			types[53] = new TypeInfo( binder, 1, "positiveInteger", _altova_ti_xs_altova_nonNegativeInteger, 		_altova_mi_xs_altova_positiveInteger.begin, _altova_mi_xs_altova_positiveInteger.end, 	new FacetInfo[] {
																														new FacetInfo(null, "minInclusive", "1", 0) },
																														0, Xs.IntegerFormatter );
			types[54] = new TypeInfo( binder, 1, "short", _altova_ti_xs_altova_int2, 		_altova_mi_xs_altova_short2.begin, _altova_mi_xs_altova_short2.end, 		new FacetInfo[] {
																														new FacetInfo(null, "minInclusive", "-32768", 0),
																														new FacetInfo(null, "maxInclusive", "32767", 0) },
																														0, Xs.IntegerFormatter );
			types[55] = new TypeInfo( binder, 1, "string", _altova_ti_xs_altova_anySimpleType, 		_altova_mi_xs_altova_string2.begin, _altova_mi_xs_altova_string2.end, 	new FacetInfo[] {
																														new FacetInfo(null, "whitespace", "preserve", 0) },
																														1, Xs.AnySimpleTypeFormatter );
			types[56] = new TypeInfo( binder, 1, "time", _altova_ti_xs_altova_anySimpleType, 		_altova_mi_xs_altova_time.begin, _altova_mi_xs_altova_time.end, 		new FacetInfo[] {
																														new FacetInfo(null, "whitespace", "collapse", 0) },
																														3, Xs.TimeFormatter );
			types[57] = new TypeInfo( binder, 1, "token", _altova_ti_xs_altova_normalizedString, 		_altova_mi_xs_altova_token.begin, _altova_mi_xs_altova_token.end, 		new FacetInfo[] {
																														new FacetInfo(null, "whitespace", "collapse", 0) },
																														3, Xs.AnySimpleTypeFormatter );
			// unsignedByte caps at 255 = 2^8 - 1 and takes its lower bound of 0 from
			// nonNegativeInteger at the end of its base chain.
			types[58] = new TypeInfo( binder, 1, "unsignedByte", _altova_ti_xs_altova_unsignedShort, 		_altova_mi_xs_altova_unsignedByte.begin, _altova_mi_xs_altova_unsignedByte.end, 	new FacetInfo[] {
																														new FacetInfo(null, "maxInclusive", "255", 0) },
																														0, Xs.IntegerFormatter );
			types[59] = new TypeInfo( binder, 1, "unsignedInt", _altova_ti_xs_altova_unsignedLong, 		_altova_mi_xs_altova_unsignedInt.begin, _altova_mi_xs_altova_unsignedInt.end, 	new FacetInfo[] {
																														new FacetInfo(null, "maxInclusive", "4294967295", 0) },
																														0, Xs.IntegerFormatter );
			// 18446744073709551615 is 2^64 - 1, above Java's long maximum of 9223372036854775807;
			// here it is a string like every other facet value. unsignedLong derives from
			// nonNegativeInteger, not from long.
			types[60] = new TypeInfo( binder, 1, "unsignedLong", _altova_ti_xs_altova_nonNegativeInteger, 		_altova_mi_xs_altova_unsignedLong.begin, _altova_mi_xs_altova_unsignedLong.end, 	new FacetInfo[] {
																														new FacetInfo(null, "maxInclusive", "18446744073709551615", 0) },
																														0, Xs.IntegerFormatter );
			types[61] = new TypeInfo( binder, 1, "unsignedShort", _altova_ti_xs_altova_unsignedInt, 		_altova_mi_xs_altova_unsignedShort.begin, _altova_mi_xs_altova_unsignedShort.end, 	new FacetInfo[] {
																														new FacetInfo(null, "maxInclusive", "65535", 0) },
																														0, Xs.IntegerFormatter );
		}
	}

	/**
	 * Builds the MemberInfo entries. The literal slot numbers match the _altova_mi_ begin offsets.
	 */
	private static class MemberInfoCreator
	{
		public MemberInfo[] createMembers(InfoBinderInterface binder)
		{
			// 85 is the end of the last non-empty slice, anyType's [84, 85), and each slot from 0
			// to 84 is assigned below.
			MemberInfo members[] = new MemberInfo[85];
			initMembers0(binder, members);
			return members;
		}
		/**
		 * MemberInfo arguments read in order: binder, namespace URI, local name, owning type
		 * index, value type index, then three integers. Each entry with an empty namespace has 2
		 * in the first of these integers and each namespaced entry has 0; the last two are always
		 * 0 or 1 and 1 or -1 respectively.
		 */
		private void initMembers0(InfoBinderInterface binder, MemberInfo members[])
		{
			// Root children have owner 0. Their value types follow the alphabetical order of the
			// slice, so LibMethod points at 5 and RefBspComponent at 8 rather than at consecutive
			// numbers.
			members[0] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Argument", 0, 1, 0, 0, 1 );
			members[1] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "File", 0, 2, 0, 0, 1 );
			members[2] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "IP", 0, 3, 0, 0, 1 );
			members[3] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "LibMethod", 0, 5, 0, 0, 1 );
			members[4] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefBspComponent", 0, 8, 0, 0, 1 );
			members[5] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefComponent", 0, 6, 0, 0, 1 );
			members[6] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefConfig", 0, 4, 0, 0, 1 );
			members[7] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefConfigFile", 0, 7, 0, 0, 1 );
			// Unqualified entries of ArgumentType (owner 1) are typed string (55), anySimpleType
			// (27) or boolean (31). Name and GenericType are the only two with 1 in the seventh
			// position.
			members[8] = new MemberInfo( binder, "", "ParmName", 1, 27, 2, 0, 1 );
			members[9] = new MemberInfo( binder, "", "Name", 1, 55, 2, 1, 1 );
			members[10] = new MemberInfo( binder, "", "GenericType", 1, 55, 2, 1, 1 );
			members[11] = new MemberInfo( binder, "", "Comment", 1, 55, 2, 0, 1 );
			members[12] = new MemberInfo( binder, "", "TypeName", 1, 55, 2, 0, 1 );
			members[13] = new MemberInfo( binder, "", "ArraySize", 1, 55, 2, 0, 1 );
			members[14] = new MemberInfo( binder, "", "AddressOf", 1, 31, 2, 0, 1 );
			members[15] = new MemberInfo( binder, "", "OptimizationCondition", 1, 55, 2, 0, 1 );
			members[16] = new MemberInfo( binder, "", "Optional", 1, 27, 2, 0, 1 );
			members[17] = new MemberInfo( binder, "", "ParamName", 1, 27, 2, 0, 1 );
			members[18] = new MemberInfo( binder, "", "Context", 1, 55, 2, 0, 1 );
			members[19] = new MemberInfo( binder, "", "Condition", 1, 55, 2, 0, 1 );
			// Self-reference: owner and value type are both 1. The final -1 matches every
			// namespaced child outside the root slice.
			members[20] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Argument", 1, 1, 0, 0, -1 );
			members[21] = new MemberInfo( binder, "", "Name", 2, 55, 2, 1, 1 );
			members[22] = new MemberInfo( binder, "", "Category", 2, 55, 2, 1, 1 );
			members[23] = new MemberInfo( binder, "", "Version", 2, 55, 2, 0, 1 );
			members[24] = new MemberInfo( binder, "", "Condition", 2, 55, 2, 0, 1 );
			members[25] = new MemberInfo( binder, "", "ComponentName", 2, 55, 2, 0, 1 );
			// In the IP group, Name and DBVersion are the entries with 1 in the seventh position;
			// the other four unqualified strings have 0.
			members[26] = new MemberInfo( binder, "", "Name", 3, 55, 2, 1, 1 );
			members[27] = new MemberInfo( binder, "", "DBVersion", 3, 55, 2, 1, 1 );
			members[28] = new MemberInfo( binder, "", "Version", 3, 55, 2, 0, 1 );
			members[29] = new MemberInfo( binder, "", "IncludeFile", 3, 55, 2, 0, 1 );
			members[30] = new MemberInfo( binder, "", "CodeTemplate", 3, 55, 2, 0, 1 );
			members[31] = new MemberInfo( binder, "", "RootFolder", 3, 55, 2, 0, 1 );
			members[32] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefConfig", 3, 4, 0, 0, -1 );
			members[33] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "LibMethod", 3, 5, 0, 0, -1 );
			members[34] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefComponent", 3, 6, 0, 0, -1 );
			members[35] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefConfigFile", 3, 7, 0, 0, -1 );
			members[36] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefBspComponent", 3, 8, 0, 0, -1 );
			members[37] = new MemberInfo( binder, "", "Name", 4, 55, 2, 1, 1 );
			members[38] = new MemberInfo( binder, "", "Comment", 4, 55, 2, 0, 1 );
			members[39] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "CallLibMethod", 4, 9, 0, 0, -1 );
			members[40] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "ImplementCallBack", 4, 11, 0, 0, -1 );
			members[41] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Component", 4, 12, 0, 0, -1 );
			members[42] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "ConfigFile", 4, 13, 0, 0, -1 );
			members[43] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "BspComponent", 4, 14, 0, 0, -1 );
			members[44] = new MemberInfo( binder, "", "Name", 5, 55, 2, 1, 1 );
			// Comment has 1 in the seventh position here, whereas the Comment entries of
			// ArgumentType (11) and RefConfigType (38) have 0. Each owning type carries its own
			// entry, so changing one does not change the others.
			members[45] = new MemberInfo( binder, "", "Comment", 5, 55, 2, 1, 1 );
			members[46] = new MemberInfo( binder, "", "Optimizable", 5, 31, 2, 0, 1 );
			members[47] = new MemberInfo( binder, "", "isCallBackMethod", 5, 31, 2, 0, 1 );
			members[48] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Argument", 5, 1, 0, 0, -1 );
			members[49] = new MemberInfo( binder, "", "Cclass", 6, 55, 2, 1, 1 );
			members[50] = new MemberInfo( binder, "", "Cgroup", 6, 55, 2, 1, 1 );
			members[51] = new MemberInfo( binder, "", "Cversion", 6, 55, 2, 1, 1 );
			members[52] = new MemberInfo( binder, "", "maxInstances", 6, 55, 2, 0, 1 );
			members[53] = new MemberInfo( binder, "", "Description", 6, 55, 2, 0, 1 );
			members[54] = new MemberInfo( binder, "", "Vendor", 6, 55, 2, 0, 1 );
			// Value type 29 is the anyURI slot (16 + 13), the only use of that type in the member
			// table.
			members[55] = new MemberInfo( binder, "", "Url", 6, 29, 2, 0, 1 );
			members[56] = new MemberInfo( binder, "", "Licence", 6, 55, 2, 0, 1 );
			members[57] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "File", 6, 2, 0, 0, -1 );
			members[58] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "SubComponent", 6, 15, 0, 0, -1 );
			members[59] = new MemberInfo( binder, "", "Name", 7, 55, 2, 1, 1 );
			members[60] = new MemberInfo( binder, "", "Description", 7, 55, 2, 0, 1 );
			members[61] = new MemberInfo( binder, "", "Template", 7, 55, 2, 0, 1 );
			members[62] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "File", 7, 2, 0, 0, -1 );
			members[63] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Argument", 7, 1, 0, 0, -1 );
			members[64] = new MemberInfo( binder, "", "Name", 8, 55, 2, 1, 1 );
			members[65] = new MemberInfo( binder, "", "BspIpName", 8, 55, 2, 1, 1 );
			members[66] = new MemberInfo( binder, "", "BspModeName", 8, 55, 2, 1, 1 );
			members[67] = new MemberInfo( binder, "", "Description", 8, 55, 2, 0, 1 );
			members[68] = new MemberInfo( binder, "", "ComponentApi", 8, 55, 2, 0, 1 );
			// Together with entry 83, the only namespaced entries with 1 in the seventh position;
			// every other namespaced child has 0 there.
			members[69] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "File", 8, 2, 0, 1, -1 );
			members[70] = new MemberInfo( binder, "", "Name", 9, 55, 2, 1, 1 );
			members[71] = new MemberInfo( binder, "", "ReturnHAL", 9, 55, 2, 0, 1 );
			members[72] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "MethodArg", 9, 10, 0, 0, -1 );
			members[73] = new MemberInfo( binder, "", "Name", 10, 55, 2, 1, 1 );
			members[74] = new MemberInfo( binder, "", "ParameterName", 10, 55, 2, 1, 1 );
			members[75] = new MemberInfo( binder, "", "Name", 11, 55, 2, 1, 1 );
			members[76] = new MemberInfo( binder, "", "Name", 12, 55, 2, 1, 1 );
			members[77] = new MemberInfo( binder, "", "Name", 13, 55, 2, 1, 1 );
			members[78] = new MemberInfo( binder, "", "Name", 14, 55, 2, 1, 1 );
			members[79] = new MemberInfo( binder, "", "Csub", 15, 55, 2, 1, 1 );
			members[80] = new MemberInfo( binder, "", "Cvariant", 15, 55, 2, 0, 1 );
			members[81] = new MemberInfo( binder, "", "Cversion", 15, 55, 2, 0, 1 );
			members[82] = new MemberInfo( binder, "", "Description", 15, 55, 2, 0, 1 );
			members[83] = new MemberInfo( binder, "http://mcd.rou.st.com/modules.php?name=mcu", "File", 15, 2, 0, 1, -1 );
			// The lone anyType member: empty namespace and name, owner 28, value type 27, and 2 as
			// for every unqualified entry. It is the only unqualified entry with -1 in the last
			// position.
			members[84] = new MemberInfo( binder, "", "", 28, 27, 2, 0, -1 );
		}
	}
}
