/*
 * Turns a numeric optimization level, passed as a decimal string, into the option values each
 * target toolchain expects: two-element vectors for IAR and Keil, and one string each for
 * TrueSTUDIO, RIDE7 and SW4STM32. All five methods are static and keep no state. Each one parses
 * its argument with Integer.parseInt, so a non-numeric string throws NumberFormatException, and
 * levels outside the listed cases fall into the final else branch.
 */
package optimizations;

import java.util.Vector;

public class Optimizations {


    ///////////////////////////////////// retrieving optimizations parameters for IAR//////////////////////////////////////////////////////////

    public static Vector<String> setIAROptimization(String value) {
        // Level 0 yields a single element and every other level yields two. The first element
        // follows the level up to 3 and the second separates the higher ones: "4" gives ["3","1"],
        // while 5, 6 or -1 give ["3","2"].
        Vector<String> options = new Vector<String>();
        int level = Integer.parseInt(value);
        if (level == 0) {
            options.addElement("0");
        } else if (level == 1) {
            options.addElement("1");
            options.addElement("0");
        } else if (level == 2) {
            options.addElement("2");
            options.addElement("0");
        } else if (level == 3) {
            options.addElement("3");
            options.addElement("0");
        } else if (level == 4) {
            options.addElement("3");
            options.addElement("1");
        } else {
            options.addElement("3");
            options.addElement("2");
        }
        return options;

    }

    /**
     * For levels 0 to 2 the first value is one above the level, so 1 gives ["2","0"]. Levels 3 and
     * 4 share ["4","0"], and every other value, negatives included, gives ["4","1"].
     */
    public static Vector<String> setKeilOptimization(String value) {
        Vector<String> options = new Vector<String>();
        int level = Integer.parseInt(value);
        if (level == 0) {
            options.addElement("1");
            options.addElement("0");
        } else if (level == 1) {
            options.addElement("2");
            options.addElement("0");
        } else if (level == 2) {
            options.addElement("3");
            options.addElement("0");
        } else if (level == 3 || level == 4) {
            options.addElement("4");
            options.addElement("0");
        } else {
            options.addElement("4");
            options.addElement("1");
        }
        return options;
    }
    ///////////////////////////////////////////////// retrieving optimizations parameters for TrueStudio ///////////////////////////

    public static String setTrueSTUDIOOptimization(String value) {
        // Levels 3 and 4 and any unlisted value all return "0s", so within the 3-and-up range only
        // 5 differs, with "0fast".
        int level = Integer.parseInt(value);
        if (level == 0) {
            return "00";
        } else if (level == 1) {
            return "01";
        } else if (level == 2) {
            return "02";
        } else if (level == 4 || level == 3) {
            return "0s";
        } else if (level == 5) {
            return "0fast";
        } else {
            return "0s";
        }
    }

    ///////////////////////////////////////////////retrieving optimizations parameters for RIDE7 ///////////////////////////
    public static String setRideOptimization(String value) {
        int level = Integer.parseInt(value);
        // Level 0 returns an empty string instead of a flag. Unknown levels fall back to "-O2",
        // not to the "-Os" that 3 and 4 get.
        String opt = "";
        if (level == 0) {
            opt = "";
        } else if (level == 1) {
            opt = "-O1";
        } else if (level == 2) {
            opt = "-O2";
        } else if (level == 4 || level == 3) {
            opt = "-Os";
        } else if (level == 5) {
            opt = "-O3";
        } else {
            opt = "-O2";
        }
        return opt;
    }

    ///////////////////////////////////////////////retrieving optimizations parameters for Sw4stm32 ///////////////////////////
    public static String setSW4STM32(String value) {
        // Returns the same words that SysWbParser.getOptimization maps to numbers, so the two
        // round-trip: "more" parses to 2 and 2 maps back to "more". That parser's default of 3
        // comes back as "size", and so does 6 or any negative value.
        int level = Integer.parseInt(value);
        if (level == 0) {
            return "none";
        } else if (level == 1) {
            return "optimize";
        } else if (level == 2) {
            return "more";
        } else if (level == 4 || level == 3) {
            return "size";
        } else if (level == 5) {
            return "most";
        } else {
            return "size";
        }
    }
}
