package com.st.microxplorer.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Arithmetic over numbers (decimal or 0x hexadecimal) and named variables: + - * / %, unary
 * minus and parentheses. An unknown name or a syntax error throws.
 */
public class Expression {

	private String text = "";
	private Map<String, Double> variables = new HashMap<String, Double>();
	private int pos;

	public void setExpression(String text) {
		this.text = text;
	}

	public void setVariable(String name, double value) {
		variables.put(name, value);
	}

	public double evaluate() throws Exception {
		pos = 0;
		double value = sum();
		skipBlanks();
		if (pos < text.length())
			throw new Exception("Unexpected '" + text.charAt(pos) + "' in expression " + text);
		return value;
	}

	private void skipBlanks() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
			pos++;
	}

	private boolean eat(char c) {
		skipBlanks();
		if (pos < text.length() && text.charAt(pos) == c) {
			pos++;
			return true;
		}
		return false;
	}

	private double sum() throws Exception {
		double value = product();
		while (true) {
			if (eat('+'))
				value += product();
			else if (eat('-'))
				value -= product();
			else
				return value;
		}
	}

	private double product() throws Exception {
		double value = unary();
		while (true) {
			if (eat('*'))
				value *= unary();
			else if (eat('/'))
				value /= unary();
			else if (eat('%'))
				value %= unary();
			else
				return value;
		}
	}

	private double unary() throws Exception {
		if (eat('-'))
			return -unary();
		if (eat('+'))
			return unary();
		if (eat('(')) {
			double value = sum();
			if (!eat(')'))
				throw new Exception("Missing ')' in expression " + text);
			return value;
		}
		skipBlanks();
		int start = pos;
		if (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
			if (text.startsWith("0x", pos) || text.startsWith("0X", pos)) {
				pos += 2;
				while (pos < text.length() && Character.digit(text.charAt(pos), 16) >= 0)
					pos++;
				long value = Long.parseLong(text.substring(start + 2, pos), 16);
				while (pos < text.length() && "uUlL".indexOf(text.charAt(pos)) >= 0)
					pos++;
				return value;
			}
			while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.'))
				pos++;
			double value = Double.parseDouble(text.substring(start, pos));
			// C integer suffixes such as 8000000U or 10UL
			while (pos < text.length() && "uUlL".indexOf(text.charAt(pos)) >= 0)
				pos++;
			return value;
		}
		while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_'))
			pos++;
		if (start == pos)
			throw new Exception("Syntax error at position " + pos + " in expression " + text);
		String name = text.substring(start, pos);
		Double value = variables.get(name);
		if (value == null)
			throw new Exception("Unknown name " + name + " in expression " + text);
		return value;
	}
}
