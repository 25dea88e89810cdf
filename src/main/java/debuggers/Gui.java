package debuggers;

import Util.Functions;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Gui: the debugging-parameters program. Tool starts it in its own JVM, with only this class's
 * own class path entry:
 *
 *   java -cp <classes> debuggers.Gui <project file> <device> <elf file> <customised gdb script>
 *
 * The window shows the project, device and ELF file and lets the user set the debugging
 * parameters. OK writes the gdb script (same scheme as Debugger.makeDefaultDebugScript) to the
 * given path and prints one line, which Tool reads as "customised". Cancel, or closing the window,
 * prints nothing. The program exits by itself. Besides the JDK it uses only classes of its own class path
 * entry.
 */
public class Gui extends JFrame {

    private static final long serialVersionUID = 1L;

    private final String project;
    private final String device;
    private final String script;

    private JTextField elf;
    private JTextField boardCfg;
    private JTextField openocdCfg;
    private JTextField mainFile;
    private JTextField endSymbol;
    private JCheckBox erase;
    private JCheckBox verify;
    private JCheckBox hardFault;
    private JCheckBox registers;
    private JCheckBox resetRun;

    public Gui(String project, String device, String elfFile, String script) throws IOException {
        super("Quick Step - debugging parameters");
        this.project = project;
        this.device = device;
        this.script = script;

        JPanel info = new JPanel(new GridLayout(0, 1));
        info.setBorder(BorderFactory.createTitledBorder("Project"));
        info.add(new JLabel("Project: " + project));
        info.add(new JLabel("Device: " + device));
        info.add(new JLabel("Customised gdb script: " + script));

        elf = new JTextField(elfFile, 40);
        // the board file and the debug server file, looked up in $OPENOCD/scripts/board as Debugger does
        boardCfg = new JTextField(Functions.changeFileStructure(Functions.getOpenOCDConfigFile(device), '\\', '/'), 40);
        openocdCfg = new JTextField(Functions.changeFileStructure(Functions.getOpenocdconfig(), '\\', '/'), 40);
        mainFile = new JTextField("main.c", 40);
        endSymbol = new JTextField("end", 40);

        JPanel params = new JPanel(new GridLayout(0, 2, 4, 2));
        params.setBorder(BorderFactory.createTitledBorder("Debugging parameters"));
        params.add(new JLabel("ELF file"));
        params.add(elf);
        params.add(new JLabel("Board configuration"));
        params.add(boardCfg);
        params.add(new JLabel("Debug server configuration"));
        params.add(openocdCfg);
        params.add(new JLabel("Main file"));
        params.add(mainFile);
        params.add(new JLabel("Stop at symbol"));
        params.add(endSymbol);
        erase = new JCheckBox("Erase flash before loading", true);
        verify = new JCheckBox("Verify the written image", true);
        hardFault = new JCheckBox("Stop on HardFault_Handler", true);
        registers = new JCheckBox("Show the registers at the end", true);
        resetRun = new JCheckBox("Reset and run the target at the end", true);
        params.add(erase);
        params.add(verify);
        params.add(hardFault);
        params.add(registers);
        params.add(resetRun);

        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                confirm();
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.exit(0);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);

        getContentPane().add(info, BorderLayout.NORTH);
        getContentPane().add(params, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * Writes the gdb script into the customised script file, prints the line Tool waits for and
     * exits.
     */
    private void confirm() {
        String image = '"' + elf.getText().trim().replace('\\', '/') + '"';
        String end = endSymbol.getText().trim();
        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(script));
            writer.write("set logging file GdbConnection.txt\n");
            writer.write("set logging on\n");
            writer.write("printf \"--------connecting to OPENOCD debugger through GDB..\\n\"\n");
            writer.write("target remote | openocd - batch -f \"" + boardCfg.getText().trim() + "\" -f \""
                    + openocdCfg.getText().trim() + "\" gdb_flash_program gdb_memory_map\n");
            writer.write("set logging off\n");
            writer.write("monitor reset halt\n");
            writer.write("monitor poll\n");
            if (erase.isSelected()) {
                writer.write("printf \"----------erasing flash ..\\n\"\n");
                writer.write("monitor flash erase_sector 0 0 0\n");
            }
            writer.write("printf \"----------loading code ..\\n\"\n");
            writer.write("monitor flash write_image " + image + "\n");
            if (verify.isSelected()) {
                writer.write("printf \"--------verifing code..\\n\"\n");
                writer.write("monitor verify_image " + image + "\n");
            }
            writer.write("set logging file load.txt\n");
            writer.write("set logging overwrite on\n");
            writer.write("set logging on\n");
            writer.write("printf \"--------loading symbols ..\\n\"\n");
            writer.write("load " + image + "\n");
            writer.write("FILE " + image + "\n");
            writer.write("hbreak main\n");
            if (hardFault.isSelected()) {
                writer.write("hbreak HardFault_Handler\n");
            }
            writer.write("hbreak " + mainFile.getText().trim() + ":" + end + "\n");
            writer.write("printf \"--------running of program ..\\n\"\n");
            writer.write("while ($pc-1!=*" + end + ")\n");
            if (hardFault.isSelected()) {
                writer.write("if($pc-1==*HardFault_Handler)\n");
                writer.write("printf \"HardFault_Handler :\"\n");
                writer.write("bt\n");
                writer.write("quit\n");
                writer.write("y\n");
                writer.write("else\n");
                writer.write("continue\n");
                writer.write("end\n");
            } else {
                writer.write("continue\n");
            }
            writer.write("end\n");
            writer.write("printf \"\\n-------your program has been debugged successfully -------------\\n\"\n");
            writer.write("printf \"status = %s\\n\",status\n");
            writer.write("printf \"Current_pc = 0x%X\\n\",$pc-1\n");
            if (registers.isSelected()) {
                writer.write("info registers\n");
            }
            if (resetRun.isSelected()) {
                writer.write("monitor reset run\n");
            }
            writer.write("quit\n");
            writer.write("y\n");
            writer.close();
        } catch (IOException e) {
            // nothing printed on stdout: Tool then keeps the default script
            e.printStackTrace();
            System.exit(1);
        }
        System.out.println("customised gdb script for " + project + " (" + device + ") written to " + script);
        System.exit(0);
    }

    public static void main(final String[] args) {
        if (args.length < 4) {
            System.err.println("usage: debuggers.Gui <project file> <device> <elf file> <customised gdb script>");
            System.exit(2);
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    new Gui(args[0], args[1], args[2], args[3]).setVisible(true);
                } catch (IOException e) {
                    e.printStackTrace();
                    System.exit(1);
                }
            }
        });
    }
}
