/*
 * Substitutes the MCU's named defines into a user expression and evaluates the result to a whole
 * number. The constructor takes the define map from the Mcu. calculateExpression orders the
 * constants through sortMapByValue, rewrites the input, and stores the expanded text in
 * calculatedValue. It then passes that text to Expression and overwrites calculatedValue with the
 * truncated result; containsConstants checks against the same map.
 */
package com.st.microxplorer.util;

import com.st.microxplorer.mcu.Mcu;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

public class UserConstant {

    private Map<String, String> constantList;
    private String calculatedValue = "";

    public UserConstant(Mcu mcu){
        constantList = new HashMap<>();
        constantList = mcu.getDefines();
    }
    
    /**
     * Returns true as soon as any constant name occurs anywhere inside nameConstant, even as part
     * of a longer word, so key "PLL" matches "PLLM"; an empty map gives false.
     */
    public boolean containsConstants(String nameConstant) {
        boolean exist = false;
        Set<Entry<String, String>> setConstant = constantList.entrySet();
        Iterator<Entry<String, String>> iterator = setConstant.iterator();
        while (iterator.hasNext() && !exist) {
            if (nameConstant.contains(iterator.next().getKey())) {
                exist = true;
            }
        }
        return exist;
    }

    /**
     * @return the calculatedValue
     */
    public String getCalculatedValue() {
        return calculatedValue;
    }

    /**
     * @param calculatedValue the calculatedValue to set
     */
    public void setCalculatedValue(String calculatedValue) {
        this.calculatedValue = calculatedValue;
    }

    public String calculateExpression(String value) throws Exception {

        // The order of mapSorted decides which constant is tried first in each pass; with n
        // constants the outer loop makes n passes, enough for a chain of n nested definitions.
        LinkedHashMap<String, String> mapSorted = sortMapByValue(constantList);
        Set<Entry<String, String>> set = mapSorted.entrySet();
        // repeated passes so that constants defined in terms of other constants get expanded too
        for (int index = 0; index < set.size(); index++) {
            Iterator<Entry<String, String>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Entry<String, String> me = iterator.next();
                if (value.contains(me.getKey())) {
                    // The lookarounds replace only whole identifiers, so "HSE" is left alone
                    // inside "HSE_VALUE", and each value is parenthesised to keep its precedence:
                    // with A="4" and B="A*2", "B+1" becomes "(A*2)+1" and then "((4)*2)+1"; the
                    // key enters the pattern unescaped and the value is a replaceAll replacement
                    // string.
                    value = value.replaceAll("(?<![A-Za-z0-9_])" + me.getKey() + "(?![A-Za-z0-9_])", '(' + me.getValue() + ')');
                }
            }
        }
        setCalculatedValue(value);
        double initialValue = 20;

        Expression expression = new Expression();
        expression.setExpression(calculatedValue);
        expression.setVariable("calculatedValue", initialValue);
        double result = expression.evaluate();
        // longValue truncates toward zero, so 9.7 yields "9" and -2.5 yields "-2".
        long longResult = new Double(result).longValue();

        calculatedValue = String.valueOf(longResult);

        return calculatedValue;
    }

    /**
     * Maps each key to its length and lets ValueComparator order the keys in a TreeMap, which
     * keeps one entry for keys the comparator reports as equal; the LinkedHashMap then keeps that
     * order with the original values.
     */
    public LinkedHashMap<String, String> sortMapByValue(Map<String, String> map) {

        HashMap<String, Integer> mapTpm = new HashMap<>();
        Set<Entry<String, String>> set = map.entrySet();
        Iterator<Entry<String, String>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Entry<String, String> me = iterator.next();
            mapTpm.put(me.getKey(), me.getKey().length());
        }

        ValueComparator lengthComparator = new ValueComparator(mapTpm);
        TreeMap<String, Integer> sorted_map = new TreeMap<>(lengthComparator);
        sorted_map.putAll(mapTpm);

        LinkedHashMap<String, String> mapResult = new LinkedHashMap<>();
        Set<Entry<String, Integer>> set1 = sorted_map.entrySet();
        Iterator<Entry<String, Integer>> iterator1 = set1.iterator();
        while (iterator1.hasNext()) {
            Entry<String, Integer> me1 = iterator1.next();
            mapResult.put(me1.getKey(), map.get(me1.getKey()));
        }
        return mapResult;
    }
}
