package com.st.microxplorer.db;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * An ordered set of compatibility rules.
 */
public class ApplicableRules {

	List<Rule> listOfRules = new ArrayList<Rule>();

	public void addToRules(Rule rule) {
		listOfRules.add(rule);
	}

	/**
	 * Applies every rule, in order, to the project properties.
	 */
	public void applyCompatibilityRules(Properties properties) {
		for (Rule rule : listOfRules)
			rule.applyCompatibilityRules(properties);
	}
}
