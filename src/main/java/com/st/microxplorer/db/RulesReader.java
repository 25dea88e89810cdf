/*
 * Loads compatibility rules from an XML file into Rule objects and then filters them by version.
 * The constructor reads each rule element under the root and maps each known child of its
 * description element onto a Rule attribute. It collects the rules in allRules, and
 * getFromCompatibilityfile later returns those for which Rule.ruleIsApplicable holds for the given
 * versions. A missing file leaves allRules empty, so every later lookup returns an empty result.
 */
package com.st.microxplorer.db;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class RulesReader {
	/**
	 * Filled only by the constructor; it keeps whatever rules were added before any parsing error.
	 */
	private ApplicableRules allRules;

    public RulesReader (String filename) {

    	allRules = new ApplicableRules();
    	try {
    		File file=new File(filename);
            if (file.exists()) {

                SAXBuilder jdomBuilder = new SAXBuilder();
                // Do not resolve external entities or DTDs
                jdomBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                jdomBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                jdomBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                Document jdomDocument;
                // try-with-resources closes the stream even when build throws.
                try (FileInputStream in = new FileInputStream(filename)) {
                    jdomDocument = jdomBuilder.build(in);
                }

                Element rule, local_keywords, keyword;

                Element root = jdomDocument.getRootElement();
                // Only rule elements in the root's own namespace are read; other children of the
                // root are skipped.
                List rules = root.getChildren ("rule", root.getNamespace());
                Iterator i = rules.iterator();

                while (i.hasNext()) {
                	rule = (Element) i.next();
                	Rule currentRule= new Rule();
                	// A rule with no description element makes getChild return null, so the
                	// getChildren call below throws; the outer catch then stops reading and keeps
                	// the rules added so far.
                	local_keywords = rule.getChild ("description", root.getNamespace());
                	// JDOM returns null for an absent name attribute, leaving the rule name null.
                	currentRule.setRuleName(rule.getAttributeValue("name"));
                    List l = local_keywords.getChildren();
                    Iterator j = l.iterator();
                    while (j.hasNext()) {
                        keyword = (Element) j.next();
                        // Element names are matched case-sensitively. Unknown names are ignored,
                        // and a repeated name keeps its last text.
                        if (keyword.getName().equals("MXDBVersion")) {
                        	currentRule.setAttribute(Rule.RuleAttribute.RULE_DBVERSION, keyword.getText());
                        } else if (keyword.getName().equals("MatcherOnKey")) {
                        	currentRule.setAttribute(Rule.RuleAttribute.RULE_MATCHER_ON_KEY, keyword.getText());
                        } else if (keyword.getName().equals("MatcherPattern")) {
                        	currentRule.setAttribute(Rule.RuleAttribute.RULE_MATCHER_PATTERN, keyword.getText());
                        } else if (keyword.getName().equals("MatchToPattern")) {
                        	currentRule.setAttribute(Rule.RuleAttribute.RULE_MATCH_TO_PATTERN, keyword.getText());
                        } else if (keyword.getName().equals("SeparatorOnValue")) {
                        	currentRule.setAttribute(Rule.RuleAttribute.RULE_SEPARATOR_ON_VALUE, keyword.getText());
						} else if (keyword.getName().equals("ParserCondition")) {
                        	currentRule.setAttribute(Rule.RuleAttribute.RULE_PARSER_CONDITION, keyword.getText());
                        } else if (keyword.getName().equals("RuleType")) {
                        	currentRule.setAttribute(Rule.RuleAttribute.RULE_TYPE, keyword.getText());
                        }

                    }
                    allRules.addToRules(currentRule);
                }

                System.out.println("Compatibility file has been processed ("+allRules.listOfRules.size()+" Rules)");
            } else {
            	System.out.println("Compatibility file:" + filename + " not found");
            }

    	} catch (Exception e) {
    		// Any failure, such as malformed XML, an I/O error or a missing description, is only
    		// printed; the constructor still completes with the rules collected so far.
    		e.printStackTrace();
    	}
    }

    /**
     * Tests each stored rule in list order and keeps the applicable ones; an exception from the
     * version comparison is not caught here and reaches the caller.
     */
    public ApplicableRules getFromCompatibilityfile(String iocVersion, String MxUsedDBVersion) {
    	ApplicableRules applicableRules= new ApplicableRules();
    	int sizeOfList = allRules.listOfRules.size();

    	for (int i=0; i<sizeOfList;i++) {
    		Rule currentRule = allRules.listOfRules.get(i);


    		Boolean b=false;

    		b=currentRule.ruleIsApplicable(iocVersion, MxUsedDBVersion);

    		if (b) {
    			applicableRules.addToRules(currentRule);
    		}


    	}

    	return applicableRules;

	}

}
