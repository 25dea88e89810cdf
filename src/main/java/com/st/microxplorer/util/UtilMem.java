package com.st.microxplorer.util;

/**
 * Heap usage traces.
 */
public class UtilMem {

    public static void printUsedHeapMemory(String label) {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        System.out.println(label + " : used heap " + (used / 1024) + " KB");
    }

    public static void runGC() {
        System.gc();
    }
}
