/*
 * Registers test commands in CommandLineManager's static registry and runs command lines through
 * runCommand. Each listener logs "tag:args" into calls and returns a chosen result. The registry
 * is static, so commands stay registered across tests in the same JVM. calls belongs to the
 * instance, and JUnit creates a fresh instance for each test, so each test sees only its own log.
 */
package com.st.microxplorer.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CommandLineManagerTest {

    private final List<String> calls = new ArrayList<String>();

    /**
     * The listener joins its arguments with commas, so a call without arguments logs "tag:". Its
     * result is what runCommand returns.
     */
    private CommandLineListener record(final String tag, final boolean result) {
        return new CommandLineListener() {
            public boolean onCommandEntered(String[] args) {
                calls.add(tag + ":" + String.join(",", args));
                return result;
            }
        };
    }

    /** Longest name first, re-registering replaces, wrong argument count refused. */
    @Test
    public void matchesLongestNameAndChecksArguments() {
        CommandLineManager.addCommand("t list", "t list", 0, record("old", true));
        // Registering the same name again replaces the first listener, which is why "old" never
        // appears in the log.
        CommandLineManager.addCommand("t list", "t list", 0, record("list", true));
        CommandLineManager.addCommand("t list selected", "t list selected", 0, record("selected", true));
        CommandLineManager.addCommand("t set", "t set <a> <b>", 2, record("set", true));

        assertTrue(CommandLineManager.runCommand("t list"));
        // Extra spaces are ignored, and the longer name wins over t list, leaving no arguments.
        assertTrue(CommandLineManager.runCommand("  t list   selected "));
        assertTrue(CommandLineManager.runCommand("t set USART 3"));
        // One argument where two are declared is refused without calling the listener.
        assertFalse(CommandLineManager.runCommand("t set USART"));
        assertFalse(CommandLineManager.runCommand("t unknown"));
        assertArrayEquals(new String[] { "list:", "selected:", "set:USART,3" }, calls.toArray());
    }

    /** A script runs its lines in order and stops at the first failing one. */
    @Test
    public void scriptStopsAtFirstFailure() throws Exception {
        CommandLineManager.addCommand("t ok", "t ok <x>", 1, record("ok", true));
        CommandLineManager.addCommand("t ko", "t ko", 0, record("ko", false));
        File script = File.createTempFile("script", ".txt");
        script.deleteOnExit();
        try (FileWriter w = new FileWriter(script)) {
            // The blank line does not stop the script, because t ko runs after it. t ko returns
            // false, so t ok 2 never runs.
            w.write("t ok 1\n\nt ko\nt ok 2\n");
        }
        assertFalse(CommandLineManager.runCommand("script " + script.getPath()));
        assertEquals("[ok:1, ko:]", calls.toString());
    }
}
