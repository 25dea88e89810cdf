package com.st.microxplorer.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Registry of console commands. A command name has one or more words; a typed line is matched
 * on the longest registered name its words start with, the remaining words are the arguments.
 * Registering a name again replaces the previous command.
 */
public class CommandLineManager {

    private static class Command {
        String usage;
        int argCount;
        CommandLineListener listener;
    }

    private static final Map<String, Command> commands = new HashMap<String, Command>();

    static {
        addCommand("script", "script <file>", 1, new CommandLineListener() {
            @Override
            public boolean onCommandEntered(String[] args) {
                return runScript(args[0]);
            }
        });
    }

    public static synchronized void addCommand(String name, String usage, int argCount, CommandLineListener listener) {
        Command command = new Command();
        command.usage = usage;
        command.argCount = argCount;
        command.listener = listener;
        commands.put(name, command);
    }

    /**
     * Reads commands from standard input in a background thread; with bPrompt a prompt is printed
     * before each line and the result after it.
     */
    public static void run(final boolean bPrompt) {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                try {
                    while (true) {
                        if (bPrompt) {
                            System.out.print("> ");
                            System.out.flush();
                        }
                        String line = in.readLine();
                        if (line == null) {
                            break;
                        }
                        if (line.trim().isEmpty()) {
                            continue;
                        }
                        boolean bRet = runCommand(line);
                        if (bPrompt) {
                            System.out.println(bRet ? "OK" : "KO");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "CommandLine");
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Runs one command line on the event thread, where the listeners touch Swing. "script" runs on
     * the calling thread, or on a thread of its own when called from the event thread, so that a
     * command opening a modal dialog does not stop the script.
     */
    public static boolean runCommand(final String commandLine) {
        if (commandLine.trim().split("\\s+")[0].equals("script")) {
            if (SwingUtilities.isEventDispatchThread()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        execute(commandLine);
                    }
                }, "Script").start();
                return true;
            }
            return execute(commandLine);
        }
        if (SwingUtilities.isEventDispatchThread()) {
            return execute(commandLine);
        }
        final boolean[] result = { false };
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    result[0] = execute(commandLine);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result[0];
    }

    /**
     * Finds the longest registered name the line starts with and calls its listener with the
     * remaining words; prints the usage on a wrong argument count.
     */
    private static boolean execute(String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        Command command = null;
        int n;
        synchronized (CommandLineManager.class) {
            for (n = words.length; n > 0; n--) {
                command = commands.get(String.join(" ", Arrays.copyOfRange(words, 0, n)));
                if (command != null) {
                    break;
                }
            }
        }
        if (command == null) {
            System.out.println("Unknown command: " + commandLine.trim());
            return false;
        }
        String[] args = Arrays.copyOfRange(words, n, words.length);
        if (args.length != command.argCount) {
            System.out.println("Usage: " + command.usage);
            return false;
        }
        return command.listener.onCommandEntered(args);
    }

    /**
     * Runs each non-empty line of the file; stops at the first line that fails.
     */
    private static boolean runScript(String fileName) {
        try (BufferedReader in = new BufferedReader(new FileReader(fileName))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                System.out.println("> " + line.trim());
                if (!runCommand(line)) {
                    System.out.println("Script " + fileName + " stopped at: " + line.trim());
                    return false;
                }
            }
        } catch (Exception e) {
            System.out.println("Script " + fileName + " can not be read: " + e.getMessage());
            return false;
        }
        return true;
    }
}
