/*
 * Stand-in for the XML data-binding runtime (com.altova.xml.Xs): the per-built-in-type formatters
 * that a binding's type table attaches to the XML Schema simple types. Each one names the lexical
 * space it stands for; values are read and written by XmlTreeOperations.
 */
package com.altova.xml;

public class Xs {
	public static final class Formatter {
		final String lexicalType;

		Formatter(String lexicalType) {
			this.lexicalType = lexicalType;
		}
	}

	public static final Formatter AnySimpleTypeFormatter = new Formatter("anySimpleType");
	public static final Formatter IntegerFormatter = new Formatter("integer");
	public static final Formatter DoubleFormatter = new Formatter("double");
	public static final Formatter DecimalFormatter = new Formatter("decimal");
	public static final Formatter DateFormatter = new Formatter("date");
	public static final Formatter DateTimeFormatter = new Formatter("dateTime");
	public static final Formatter DurationFormatter = new Formatter("duration");
	public static final Formatter TimeFormatter = new Formatter("time");
	public static final Formatter GDayFormatter = new Formatter("gDay");
	public static final Formatter GMonthFormatter = new Formatter("gMonth");
	public static final Formatter GMonthDayFormatter = new Formatter("gMonthDay");
	public static final Formatter GYearFormatter = new Formatter("gYear");
	public static final Formatter GYearMonthFormatter = new Formatter("gYearMonth");
	public static final Formatter HexBinaryFormatter = new Formatter("hexBinary");
}
