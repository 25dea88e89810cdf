/*
 * Defines a compatibility rule as seven optional string attributes stored in a fixed-size list,
 * and applies it to a Properties set. ruleIsApplicable decides whether the rule's version lies
 * between the two given versions by comparing dot-separated numeric parts. applyCompatibilityRules
 * then handles the RENAME type: for each key that fully matches the key condition, it rewrites the
 * value's separated pieces and then the key with the same regex replacement. Attributes left unset
 * stay null, and an unset type falls back to RENAME.
 */
package com.st.microxplorer.db;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public class Rule {

	/**
	 * Each constant's idx is the slot it owns in ListOfConditionandPatterns; the idx values run 0
	 * to 6 in declaration order, so the constructor's one null per constant makes every idx a
	 * valid list position.
	 */
	public enum RuleAttribute {
		RULE_DBVERSION(0),
		RULE_MATCHER_ON_KEY(1),
		RULE_MATCHER_PATTERN(2),
		RULE_MATCH_TO_PATTERN(3),
		RULE_SEPARATOR_ON_VALUE(4),
		RULE_PARSER_CONDITION (5),
		RULE_TYPE(6);

		private int idx;

		private RuleAttribute(int idx) {
			this.idx = idx;
		}
	}

	private String ruleName;
	/**
	 * Used by getType when no RuleType was set, so rules that omit it behave as RENAME rules.
	 */
	private final String TYPE_DEFAULT_RULE = "RENAME";

	/* following is a set of function to encapsulate field access */
	public void setRuleName(String name) {
		this.ruleName = name;
	}

	public String getRuleName() {
		return ruleName;
	}

	/**
	 * A null slot means the attribute was never set, which isAttributeDefined relies on.
	 */
	List<String> ListOfConditionandPatterns = new ArrayList<String>();

	public Rule() {
		// One empty slot per attribute, addressed by the enum's idx
		for (int i=0; i<RuleAttribute.values().length; i++) {
			ListOfConditionandPatterns.add(null);
        }
	}

	/**
	 * Parser condition and type stay null, so getType reports the default RENAME for rules built
	 * this way.
	 */
	public Rule(String MXDBVersion, String MatcherOnKey, String MatcherPattern, String MatchToPattern, String SeparatorOnValue) {
		this();
		setAttribute(RuleAttribute.RULE_DBVERSION             , MXDBVersion);
		setAttribute(RuleAttribute.RULE_MATCHER_ON_KEY    	  , MatcherOnKey);
		setAttribute(RuleAttribute.RULE_MATCHER_PATTERN       , MatcherPattern);
		setAttribute(RuleAttribute.RULE_MATCH_TO_PATTERN      , MatchToPattern);
		setAttribute(RuleAttribute.RULE_SEPARATOR_ON_VALUE    , SeparatorOnValue);
	}

    /**
     * Overwrites the slot, so setting the same attribute twice keeps the last value, and setting
     * null makes the attribute undefined again.
     */
    public void setAttribute(RuleAttribute field, String value) {
    	ListOfConditionandPatterns.set(field.idx, value);
    }

    public String getAttribute(RuleAttribute field) {
        return ListOfConditionandPatterns.get(field.idx);
    }

	public boolean isAttributeDefined(RuleAttribute field) {
		return ListOfConditionandPatterns.get(field.idx) != null;
	}

	public Boolean ruleIsApplicable(String iocVersion, String MxUsedDBVersion) {
		// RULE_DBVERSION must be set: calling toString on an undefined (null) version throws
		// NullPointerException.
		String ruleVersion = getAttribute(RuleAttribute.RULE_DBVERSION).toString();
		return ruleVersionInTheRangeIocMxDB( iocVersion,  ruleVersion,  MxUsedDBVersion);
	}
	public String getParserCondition() {
		return getAttribute(RuleAttribute.RULE_PARSER_CONDITION);
	}
	/**
	 * Each version needs at least four dot-separated parts, with parts 1 to 3 numeric; those are
	 * compared in order and part 0 is ignored. Fewer parts throw ArrayIndexOutOfBoundsException,
	 * and non-numeric parts throw NumberFormatException.
	 */
	private Boolean ruleVersionInTheRangeIocMxDB(String iocVersion, String ruleVersion, String MxUsedDBVersion) {
		Boolean bIoc						=	false;
		Boolean bDB							=	false;

		Boolean resultingb					= 	false;

		String [] iocVersionSplit			=	iocVersion.split("[.]");
		String [] ruleVersionSplit			=	ruleVersion.split("[.]");
		String [] MxUsedDBVersionSplit		=	MxUsedDBVersion.split("[.]");

		//Check the three elements of Ioc Version with three elements of ruleVersion
		if (Integer.parseInt(ruleVersionSplit[1])>Integer.parseInt(iocVersionSplit[1])) {
			bIoc=true;
		} else if (Integer.parseInt(ruleVersionSplit[1])<Integer.parseInt(iocVersionSplit[1])) {
			bIoc=false;
		} else if (Integer.parseInt(ruleVersionSplit[2])>Integer.parseInt(iocVersionSplit[2])) {
			bIoc=true;
		} else if (Integer.parseInt(ruleVersionSplit[2])<Integer.parseInt(iocVersionSplit[2])) {
			bIoc=false;
		} else if (Integer.parseInt(ruleVersionSplit[3])>Integer.parseInt(iocVersionSplit[3])) {
			bIoc=true;
		} else {
			bIoc=false;
		}

		//Check the three elements of MXDBVersion Version with three elements of ruleVersion
		if (Integer.parseInt(ruleVersionSplit[1])>Integer.parseInt(MxUsedDBVersionSplit[1])) {
			bDB=false;
		} else if (Integer.parseInt(ruleVersionSplit[1])<Integer.parseInt(MxUsedDBVersionSplit[1])) {
			bDB=true;
		} else if (Integer.parseInt(ruleVersionSplit[2])>Integer.parseInt(MxUsedDBVersionSplit[2])) {
			bDB=false;
		} else if (Integer.parseInt(ruleVersionSplit[2])<Integer.parseInt(MxUsedDBVersionSplit[2])) {
			bDB=true;
		} else if (Integer.parseInt(ruleVersionSplit[3])>Integer.parseInt(MxUsedDBVersionSplit[3])) {
			bDB=false;
		} else {
			bDB=true;
		}

		resultingb=bIoc&&bDB;

		return resultingb;

	}


	/**
	 * Any type other than RENAME prints a message and leaves properties unchanged.
	 */
	public void applyCompatibilityRules(Properties properties) {
		switch(getType()) {
		case "RENAME":
			Enumeration iocEnumeration = properties.propertyNames();
			String conditionOnKey = getAttribute(RuleAttribute.RULE_MATCHER_ON_KEY);
			String regexpToReplace = getAttribute(RuleAttribute.RULE_MATCHER_PATTERN);
			String regexpReplacedWith = getAttribute(RuleAttribute.RULE_MATCH_TO_PATTERN);
			String separatorOnValue = getAttribute(RuleAttribute.RULE_SEPARATOR_ON_VALUE);

			while (iocEnumeration.hasMoreElements()) {
				Object current_object= iocEnumeration.nextElement();
				String key = (String) current_object;
				String value = properties.getProperty(key);

				if (testConditionOnKey(conditionOnKey, key)) {
					// The value is rewritten before the key because replacePatternOnKey re-reads
					// the value, so the already rewritten value moves to the new key.
					replacePatternOnValue(properties, regexpToReplace, regexpReplacedWith, key, value, separatorOnValue);
					replacePatternOnKey(properties, regexpToReplace, regexpReplacedWith, key);
				}
			}
			break;
		default:
			System.out.println("Compatibity error: unknown type of rule (" + getType() + ")");
			break;
		}
	}

	/**
	 * String.matches requires the whole key to match: pattern PA.* accepts PA5_Mode, but pattern
	 * PA accepts only the key PA.
	 */
	private boolean testConditionOnKey(String conditionPattern, String stringToTest) {
		Boolean b=false;

		if (stringToTest.matches(conditionPattern)) {
			b=true;
		}
		return b;
	}

	private String getType() {
		String type;
		if (isAttributeDefined(RuleAttribute.RULE_TYPE)) {
			type = getAttribute(RuleAttribute.RULE_TYPE);
		} else {
			type = TYPE_DEFAULT_RULE;
		}
		return type;
	}

	/**
	 * The separator acts as a regex for split but is inserted literally when rejoining. Only the
	 * first match in each piece is replaced, and the property is written back only if some piece
	 * changed. Example: value A_1,B_2 with separator ',' and pattern _ replaced by - becomes
	 * A-1,B-2.
	 */
	private void replacePatternOnValue(Properties properties, String regexpToReplace, String regexpReplacedWith, String currentkey, String valueToReplace, String separatorOnValue) {
		//Application des rules to value
		String []values = valueToReplace.split(separatorOnValue);
		// A second split gives a separate array for the rewritten pieces, while values keeps the
		// originals for the comparison.
		String []valuesToStore = valueToReplace.split(separatorOnValue);
		Boolean Bvalue=false;
		for (int i=0;i<values.length;i++) {
			valuesToStore[i] = values[i].replaceFirst(regexpToReplace, regexpReplacedWith);
			//Update the properties file only if a pattern is detected
			if (!(valuesToStore[i].equals(values[i]))) {
				Bvalue=true;
			}
		}
		if (Bvalue) {
			String finalvalueToStore = valuesToStore[0];
			for (int i=1;i<values.length; i++) {
				finalvalueToStore = finalvalueToStore + separatorOnValue + valuesToStore[i];
			}
			properties.setProperty(currentkey, finalvalueToStore);
		}
	}

	/**
	 * Only the first match in the key is replaced, and an unchanged key leaves properties as they
	 * are. If the renamed key already exists, its value is overwritten.
	 */
	private void replacePatternOnKey(Properties properties, String regexpToReplace, String regexpReplacedWith, String keyToReplace) {
		String keyToStore = keyToReplace;
		String value = properties.getProperty(keyToReplace);
		keyToStore = keyToReplace.replaceFirst(regexpToReplace, regexpReplacedWith);
		if (!(keyToStore.equals(keyToReplace))) {
			// In this case, keyToStore is different from the original value.
			// The original property (keyToReplace, valueToReplace) is therefore removed.
			// The new one (keyToStore, value) is then added.
			properties.remove(keyToReplace);
			properties.setProperty(keyToStore, value);
		}
	}

}
