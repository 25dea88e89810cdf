package com.st.microxplorer.util;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders keys by their value in the base map, largest first; keys with equal values are ordered
 * by their text, so no two different keys compare equal.
 */
public class ValueComparator implements Comparator<String> {

	private Map<String, Integer> base;

	public ValueComparator(Map<String, Integer> base) {
		this.base = base;
	}

	@Override
	public int compare(String a, String b) {
		int result = base.get(b).compareTo(base.get(a));
		if (result == 0)
			result = a.compareTo(b);
		return result;
	}
}
