package com.st.microxplorer.util;

import com.st.microxplorer.mcu.IP;

import java.util.HashMap;
import java.util.Map;

/**
 * Evaluates the database conditions of one MCU over its named semaphores.
 * A name holds while a semaphore of that name is registered with a value other than 0.
 * Operators: ! (not), &amp; or &amp;&amp; (and), | or || (or), parentheses, and
 * "Param=Value" / "Param!=Value", which compare a parameter value of the context IP.
 * A null or empty condition holds.
 */
public class LogicalParser {

	private Map<String, IMXSemaphore> semaphores = new HashMap<String, IMXSemaphore>();

	private String text;
	private int pos;
	private IP context;
	private String contextId;

	public synchronized void addSemaphore(String name, IMXSemaphore semaphore) {
		semaphores.put(name, semaphore);
	}

	public synchronized void removeSemaphore(String name) {
		semaphores.remove(name);
	}

	public synchronized MXSemaphore getSemaphore(String name) {
		return semaphores.get(name);
	}

	public boolean checkCondition(String condition) {
		return checkCondition(condition, null, null);
	}

	public synchronized boolean checkCondition(String condition, IP ip, String id) {
		if (condition == null || condition.trim().isEmpty())
			return true;
		// conditions may be evaluated while another one is (parameter values of the context)
		String savedText = text;
		int savedPos = pos;
		IP savedContext = context;
		String savedId = contextId;
		try {
			text = condition;
			pos = 0;
			context = ip;
			contextId = id;
			boolean result = or();
			skipBlanks();
			if (pos < text.length())
				throw new IllegalArgumentException("Unexpected '" + text.charAt(pos) + "' in condition " + text);
			return result;
		} finally {
			text = savedText;
			pos = savedPos;
			context = savedContext;
			contextId = savedId;
		}
	}

	private void skipBlanks() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
			pos++;
	}

	private boolean eat(String s) {
		skipBlanks();
		if (text.startsWith(s, pos)) {
			pos += s.length();
			return true;
		}
		return false;
	}

	private boolean or() {
		boolean value = and();
		while (eat("|")) {
			eat("|");
			boolean right = and();
			value = value || right;
		}
		return value;
	}

	private boolean and() {
		boolean value = not();
		while (eat("&")) {
			eat("&");
			boolean right = not();
			value = value && right;
		}
		return value;
	}

	private boolean not() {
		skipBlanks();
		if (text.startsWith("!", pos) && !text.startsWith("!=", pos)) {
			pos++;
			return !not();
		}
		if (eat("(")) {
			boolean value = or();
			if (!eat(")"))
				throw new IllegalArgumentException("Missing ')' in condition " + text);
			return value;
		}
		String name = word();
		if (eat("!=")) 
			return !word().equals(parameterValue(name));
		if (eat("="))
			return word().equals(parameterValue(name));
		IMXSemaphore semaphore = semaphores.get(name);
		return semaphore != null && semaphore.getValue() != 0;
	}

	private String word() {
		skipBlanks();
		int start = pos;
		while (pos < text.length() && "!&|()= \t".indexOf(text.charAt(pos)) < 0)
			pos++;
		if (start == pos)
			throw new IllegalArgumentException("Name expected at position " + pos + " in condition " + text);
		return text.substring(start, pos);
	}

	private String parameterValue(String name) {
		if (context == null)
			return null;
		return context.getParameterValue(name, contextId);
	}
}
