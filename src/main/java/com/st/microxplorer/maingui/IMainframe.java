package com.st.microxplorer.maingui;

import javax.swing.JFrame;

/**
 * What the dialogs need from the main window: the frame to attach to, and the main panel that
 * holds the loaded families database.
 */
public interface IMainframe {
    JFrame getRootFrame();

    MainPanel getMainPanel();
}
