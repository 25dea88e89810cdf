package com.st.microxplorer.util;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Option dialogs carrying the application window icon, and that icon.
 */
public class GuiUtils {

    private static Image microXplorerIcon = null;

    public static int showOptionDialog(Component parent, Object message, String title, int optionType,
            int messageType, Image icon) {
        return showOptionDialogWithCustomOptions(parent, message, title, optionType, messageType, icon, null, null);
    }

    /**
     * Shows a modal option dialog whose window icon is the given image; returns the index of the
     * chosen option (or the JOptionPane value without options), JOptionPane.CLOSED_OPTION when closed.
     */
    public static int showOptionDialogWithCustomOptions(Component parent, Object message, String title,
            int optionType, int messageType, Image icon, Object[] options, Object initialValue) {
        JOptionPane pane = new JOptionPane(message, messageType, optionType, null, options, initialValue);
        JDialog dialog = pane.createDialog(parent, title);
        if (icon != null) {
            dialog.setIconImage(icon);
        }
        dialog.setVisible(true);
        dialog.dispose();
        Object value = pane.getValue();
        if (value == null) {
            return JOptionPane.CLOSED_OPTION;
        }
        if (options == null) {
            return (value instanceof Integer) ? (Integer) value : JOptionPane.CLOSED_OPTION;
        }
        for (int i = 0; i < options.length; i++) {
            if (options[i].equals(value)) {
                return i;
            }
        }
        return JOptionPane.CLOSED_OPTION;
    }

    /**
     * The application image (a blank placeholder).
     */
    public static Image getMicroXplorerIcon() {
        if (microXplorerIcon == null) {
            microXplorerIcon = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        }
        return microXplorerIcon;
    }
}
