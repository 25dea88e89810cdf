package com.st.microxplorer.util;

import com.st.microxplorer.mcu.IP;

import java.util.ArrayList;
import java.util.List;

/**
 * Names under which one setting of an IP exists in other families.
 */
public class EquivalentMode {

	private static final String[][] equivalentParams = {
		// IP, names of the same setting
		{ "I2C", "ClockSpeed", "Speed" },
	};

	public static List<String> getEquivalentParam(IP importIp, String paramName) {
		List<String> result = new ArrayList<String>();
		for (String[] row : equivalentParams) {
			if (!row[0].equals(importIp.getName()))
				continue;
			for (int i = 1; i < row.length; i++) {
				if (row[i].equals(paramName)) {
					for (int j = 1; j < row.length; j++)
						if (j != i)
							result.add(row[j]);
				}
			}
		}
		return result;
	}
}
