package com.st.microxplorer.util;

/**
 * Called by CommandLineManager when its command is entered; args are the words after the
 * command name. Returns true on success.
 */
public interface CommandLineListener {
    boolean onCommandEntered(String[] args);
}
