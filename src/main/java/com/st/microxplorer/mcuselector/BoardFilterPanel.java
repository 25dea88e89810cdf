/*
 * Fills three combo boxes with the distinct vendors, board types and first-device families of
 * every loaded board, each headed by "All", and reports the user's changes to the listener passed
 * in. A change in any combo fires "BoardFilterChanged", and the features check box fires
 * "DisplayFeatureChanged" with its new state. The peripheral-init box fires nothing and is only
 * read through isAllIpInit. The selection getters turn "All" into "", so callers test for an empty
 * string.
 */
package com.st.microxplorer.mcuselector;

import com.st.microxplorer.pdsc.xml.PdscPackages;
import com.st.microxplorer.pdsc.xml.boards.Board;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Board filters: vendor, board type and MCU family of the mounted device ("All" means any), the
 * "initialize all peripherals" choice and the board features display switch.
 */
public class BoardFilterPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Sentinel first entry of every combo, which getSelection maps to "".
     */
    private static final String AllCte = "All";

    private JComboBox<String> cbVendor = new JComboBox<String>();
    private JComboBox<String> cbBoardType = new JComboBox<String>();
    private JComboBox<String> cbMcuFamily = new JComboBox<String>();
    private JCheckBox chkAllIpInit = new JCheckBox("Initialize all peripherals with their default mode");
    private JCheckBox chkDisplayFeatures = new JCheckBox("Display board features");
    private PropertyChangeSupport boundSupport = new PropertyChangeSupport(this);

    public BoardFilterPanel(PropertyChangeListener parent, PdscPackages packages) {
        setLayout(new FlowLayout(FlowLayout.LEFT));
        setBorder(BorderFactory.createTitledBorder("Boards Filter"));
        // TreeSets drop duplicates and sort the values, so each vendor, type or family appears
        // once and in alphabetical order.
        Set<String> vendors = new TreeSet<String>();
        Set<String> types = new TreeSet<String>();
        Set<String> families = new TreeSet<String>();
        for (Board clBoard : packages.getBoardList()) {
            vendors.add(clBoard.getVendor());
            types.add(clBoard.getType());
            // Only the first mounted device's family is used, and a board with no device
            // contributes no family.
            if (clBoard.getDefaultMountedDevice() != null) {
                families.add(clBoard.getDefaultMountedDevice().getDfamily());
            }
        }
        // The combos are filled before the listeners are registered, so filling them during
        // construction fires no filter event.
        fillCombo(cbVendor, vendors);
        fillCombo(cbBoardType, types);
        fillCombo(cbMcuFamily, families);
        add(new JLabel("Vendor"));
        add(cbVendor);
        add(new JLabel("Type"));
        add(cbBoardType);
        add(new JLabel("MCU Series"));
        add(cbMcuFamily);
        add(chkAllIpInit);
        add(chkDisplayFeatures);

        // The parent receives both property names and must tell them apart by name.
        boundSupport.addPropertyChangeListener(parent);
        ActionListener filterChanged = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // With a null old value, PropertyChangeSupport never suppresses the event as
                // unchanged. The new value is the combo that was changed.
                boundSupport.firePropertyChange("BoardFilterChanged", null, e.getSource());
            }
        };
        cbVendor.addActionListener(filterChanged);
        cbBoardType.addActionListener(filterChanged);
        cbMcuFamily.addActionListener(filterChanged);
        chkDisplayFeatures.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The new value is the check box's selected state, boxed as a Boolean.
                boundSupport.firePropertyChange("DisplayFeatureChanged", null, chkDisplayFeatures.isSelected());
            }
        });
    }

    private void fillCombo(JComboBox<String> combo, Set<String> items) {
        // "All" is added first, so it is the default selection at index 0.
        combo.addItem(AllCte);
        for (String item : items) {
            combo.addItem(item);
        }
    }

    private String getSelection(JComboBox<String> combo) {
        String selection = (String) combo.getSelectedItem();
        // A selection of "All" gives "", and any other entry, such as a vendor name, is returned
        // unchanged.
        return AllCte.equals(selection) ? "" : selection;
    }

    public String getVendorSelection() {
        return getSelection(cbVendor);
    }

    public String getBoardTypeSelection() {
        return getSelection(cbBoardType);
    }

    public String getMcuFamilySelection() {
        return getSelection(cbMcuFamily);
    }

    public boolean isFiltered() {
        // True as soon as at least one combo is set to something other than "All".
        return !(getVendorSelection().isEmpty() && getBoardTypeSelection().isEmpty()
                && getMcuFamilySelection().isEmpty());
    }

    public boolean isAllIpInit() {
        return chkAllIpInit.isSelected();
    }
}
