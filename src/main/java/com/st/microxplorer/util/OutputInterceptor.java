package com.st.microxplorer.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import org.apache.commons.io.output.TeeOutputStream;

/**
 * Copies the standard and error output to a log file; both still reach the console.
 */
public class OutputInterceptor {

    private static final String LogFileCte = "microxplorer.log";

    public static void log() {
        try {
            File logFile = new File(System.getProperty("java.io.tmpdir"), LogFileCte);
            FileOutputStream logStream = new FileOutputStream(logFile);
            System.setOut(new PrintStream(new TeeOutputStream(System.out, logStream), true));
            System.setErr(new PrintStream(new TeeOutputStream(System.err, logStream), true));
        } catch (Exception e) {
            System.out.println("Output log can not be opened: " + e.getMessage());
        }
    }
}
