package com.st.microxplorer.maingui;

import com.st.microxplorer.db.ApiDbFamilies;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Main window content: the loaded MCU and its IP instances. Holds the families database.
 */
public class MainPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private ApiDbFamilies familyDBManager;
    private DefaultMutableTreeNode root = new DefaultMutableTreeNode("No MCU loaded");
    private DefaultTreeModel treeModel = new DefaultTreeModel(root);
    private JTree tree = new JTree(treeModel);

    public MainPanel(ApiDbFamilies familyDB) {
        familyDBManager = familyDB;
        setLayout(new BorderLayout());
        tree.setName("McuTree");
        add(new JScrollPane(tree), BorderLayout.CENTER);
        setPreferredSize(new Dimension(500, 400));
    }

    public ApiDbFamilies getFamilyDBManager() {
        return familyDBManager;
    }

    /**
     * Shows the MCU name as root and the IP instance names below it.
     */
    public void showMcu(String mcuName, Iterable<String> ipNames) {
        root.removeAllChildren();
        root.setUserObject(mcuName);
        for (String ipName : ipNames) {
            root.add(new DefaultMutableTreeNode(ipName));
        }
        treeModel.reload();
    }

    public JTree getTree() {
        return tree;
    }
}
