/*
 * Shows a loaded MCU as a one-level Swing tree. The root carries the MCU name and each child
 * carries an IP instance name; showMcu rebuilds them in place. The renderer looks up each node's
 * text in the current Mcu, so a label follows the IP's used state and its plug-in's configuration
 * state whenever the tree repaints. The families database is only kept for callers.
 */
package com.st.microxplorer.maingui;

import com.st.microxplorer.db.ApiDbFamilies;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

/**
 * Main window content: the loaded MCU and its IP instances. Holds the families database.
 */
public class MainPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private ApiDbFamilies familyDBManager;
    /**
     * The root and the model are created once and reused, because showMcu edits them instead of
     * replacing them.
     */
    private DefaultMutableTreeNode root = new DefaultMutableTreeNode("No MCU loaded");
    private DefaultTreeModel treeModel = new DefaultTreeModel(root);
    private JTree tree = new JTree(treeModel);

    public MainPanel(ApiDbFamilies familyDB) {
        familyDBManager = familyDB;
        setLayout(new BorderLayout());
        tree.setName("McuTree");
        // an IP instance in use with a plug-in shows the state of its configuration
        tree.setCellRenderer(new DefaultTreeCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean expanded,
                    boolean leaf, int row, boolean focus) {
                // The lookup uses the node text, so the root's MCU name goes through getIP too.
                // When no IP is found, the IP is not used, or there is no plug-in, the plain text
                // is drawn.
                IP ip = Mcu.getMcu().getIP(value.toString());
                IPUIPlugin plugin = (ip != null && ip.isUsed()) ? IpPluginManagement.getPlugin(value.toString()) : null;
                // For example, a used instance USART2 whose plug-in reports state S is drawn as
                // "USART2 (S)".
                return super.getTreeCellRendererComponent(t, plugin == null ? value
                        : value + " (" + plugin.getConfigurationState() + ")", sel, expanded, leaf, row, focus);
            }
        });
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
        // The node methods fire no model events, so without reload the removed and added children
        // would not appear in the tree.
        treeModel.reload();
    }

    public JTree getTree() {
        return tree;
    }
}
