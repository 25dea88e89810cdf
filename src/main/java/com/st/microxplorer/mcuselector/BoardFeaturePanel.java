/*
 * Shows one board's details as read-only, word-wrapped text in a scrolling area, and the panel
 * starts hidden. updateDescription builds the whole text in one StringBuilder and replaces the
 * area's content, so each call discards whatever the previous board showed.
 */
package com.st.microxplorer.mcuselector;

import com.st.microxplorer.pdsc.xml.boards.Board;
import com.st.microxplorer.pdsc.xml.boards.BoardDevice;
import com.st.microxplorer.pdsc.xml.boards.BoardFeature;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Description and features of the selected board; hidden until the filter panel asks for it.
 */
public class BoardFeaturePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private JTextArea text = new JTextArea();

    public BoardFeaturePanel(BoardMultiScanPanel parent) {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder("Board Features"));
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        add(new JScrollPane(text), BorderLayout.CENTER);
        setVisible(false);
    }

    /**
     * Shows the board, or clears the panel for null.
     */
    public void updateDescription(Board board) {
        // With a null board nothing is appended, so setText receives an empty string and the panel
        // is cleared.
        StringBuilder sb = new StringBuilder();
        if (board != null) {
            // The header is the name, a Vendor line and a Type line, followed by one "MCU: name
            // (family)" line for each mounted device.
            sb.append(board.getName()).append("\nVendor: ").append(board.getVendor())
              .append("\nType: ").append(board.getType()).append('\n');
            for (BoardDevice device : board.getMountedDeviceList()) {
                sb.append("MCU: ").append(device.getDname()).append(" (").append(device.getDfamily()).append(")\n");
            }
            // The description is null when the pdsc board element has no description child, and
            // then this block is skipped.
            if (board.getDescription() != null) {
                sb.append('\n').append(board.getDescription()).append('\n');
            }
            sb.append("\nFeatures:\n");
            for (BoardFeature feature : board.getFeatureList()) {
                // A feature of type "LED" with n = 4 and name "User LEDs" gives "  LED x4: User
                // LEDs". An empty name leaves out the ": name" part.
                sb.append("  ").append(feature.getType()).append(" x").append(feature.getUValue());
                if (!feature.getName().isEmpty()) {
                    sb.append(": ").append(feature.getName());
                }
                sb.append('\n');
            }
        }
        text.setText(sb.toString());
        // Moves the caret back to the start so the scroll pane shows the top of the new text.
        text.setCaretPosition(0);
    }
}
