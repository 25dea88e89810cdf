package com.st.microxplorer.maingui;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Icons of the application. The images are blank placeholders of the asked size.
 */
public enum IconsList {
    LedOn, LedOff, SelectedListItem, Index, DownArrow;

    public ImageIcon getIcon(int width, int height) {
        return new ImageIcon(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), name());
    }
}
