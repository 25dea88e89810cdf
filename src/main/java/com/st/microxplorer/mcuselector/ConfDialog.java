/*
 * Shows a modal dialog for picking one MCU from the family database and blocks until the user
 * closes it. A McuFilterPanel at the top sends property-change events, and each one makes
 * updateMcuList query apiDBFamily with the current family, sub-family and package. The results go
 * both into listOfMcuInfos and into the McuListTable. Because addItem appends rows in list order,
 * a table model index maps straight to a listOfMcuInfos index, which the get*Selection methods
 * rely on. The constructor ends by showing the dialog, so callers read cancelled() and the
 * selections only after it returns.
 */
package com.st.microxplorer.mcuselector;

import com.st.microxplorer.db.ApiDbFamilies;
import com.st.microxplorer.db.DbException;
import com.st.microxplorer.db.McuInfo;
import com.st.microxplorer.db.PeriphInfo;
import com.st.microxplorer.maingui.IMainframe;
import com.st.microxplorer.util.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

/**
 * Modal MCU picker whose outcome is read through cancelled() and the three get*Selection accessors
 * once the constructor has returned.
 */
public class ConfDialog extends JDialog implements PropertyChangeListener {
	
	private McuFilterPanel                        panelFilter;
	private JPanel                                panelMcuResult = new JPanel();
	private JPanel                                panelButtons   = new JPanel();
	private JScrollPane                           scrollListofMcu;
	private McuListTable                          listOfMCUs;
    ApiDbFamilies                                       apiDBFamily;
    private JButton                                btnOK;
    private JButton                                btnCancel;
    /**
     * Set to true by the Cancel button and by the window-close handler; the OK paths leave it
     * false.
     */
    private boolean                                bCancel = false;
    /**
     * Holds the MCUs from the latest query in the order they were added to the table; it becomes
     * an empty list when the query throws DbException.
     */
    private List<McuInfo>                             listOfMcuInfos = null;
    IMainframe                                    mFrame;
    private Image                        	         dlgIcon;
    
    private final String NO_MCU_SELECTED = "There is no MCU available";
    private final String ERROR_MSG = "Error: Mcu Selector";
    
    public ConfDialog(IMainframe frame, String strTitle) {	
		// The dialog is modal, so the setVisible(true) call at the end of this constructor blocks
		// until dispose() runs.
		super(frame.getRootFrame(),strTitle, true);
		setName(strTitle);
		mFrame = frame;
		dlgIcon = mFrame.getRootFrame().getIconImage();
		setLayout(new BorderLayout());
		getRootPane().setWindowDecorationStyle(JRootPane.COLOR_CHOOSER_DIALOG);
		apiDBFamily = frame.getMainPanel().getFamilyDBManager();
		
		// Components must exist and be packed before the dialog is centered on the main frame.
		createComponents();
		setLocationRelativeTo(frame.getRootFrame());
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(final WindowEvent e) {
				bCancel = true;
				dispose();
			}		
		} );
		setVisible(true);
    }
    
    public boolean cancelled() {
		return bCancel;
    }
    


	public String getMcuSelection() {	
		// The view row is converted to a model row so the result stays correct after the user
		// sorts a column; this needs a selected row, since -1 is not a valid row.
		int index = listOfMCUs.convertRowIndexToModel(listOfMCUs.getSelectedRow());
		McuInfo mcu = listOfMcuInfos.get(index);
		return mcu.getMcuName();
	}
	
	public String getFamilySelection() {
		int index = listOfMCUs.convertRowIndexToModel(listOfMCUs.getSelectedRow());
		McuInfo mcu = listOfMcuInfos.get(index);
		return mcu.getFamilyName();
    }
   
   public String getPackageSelection() {
		int index = listOfMCUs.convertRowIndexToModel(listOfMCUs.getSelectedRow());
    	McuInfo mcu = listOfMcuInfos.get(index);
    	return mcu.getPackName();
    }
   
   @Override
   public void propertyChange(PropertyChangeEvent evt) {    	    	
	   // Only sub-family and package changes from the filter panel trigger a new query; every
	   // other property event is ignored.
	   if((evt.getSource() instanceof McuFilterPanel) &&
			   ((evt.getPropertyName().equals("SubFamilyChanged"))||
			    (evt.getPropertyName().equals("PackageChanged"))) ) {
		   updateMcuList();
    	}
   }
   
    private void CreateListeners() {
    	
    	btnCancel.addActionListener(new ActionListener() {
    		
    		public void actionPerformed(ActionEvent e) {
    			bCancel = true;
    			dispose();
    		}
    		
    	});
    	
    	btnOK.addActionListener(new ActionListener() {
    		
    		public void actionPerformed(ActionEvent e) {
    			// An empty result leaves only the "No Match" placeholder row in the table, which
    			// has no matching McuInfo, so OK is refused.
    			if (listOfMcuInfos.isEmpty()) {
    				GuiUtils.showOptionDialog(mFrame.getRootFrame(), NO_MCU_SELECTED, ERROR_MSG,JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, dlgIcon);
    			} else if (listOfMCUs.getSelectedRow() == -1) {
    				GuiUtils.showOptionDialog(mFrame.getRootFrame(), NO_MCU_SELECTED, ERROR_MSG,JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, dlgIcon);
    			}	else {
        			dispose();
    			}
    		}
    		
    	});
    	
    	listOfMCUs.addMouseListener(new MouseAdapter() {
    		public void mouseClicked(MouseEvent e) {
    			// A double-click accepts the clicked row in the same way as OK, refusing only when
    			// the query found nothing.
    			if (e.getClickCount() == 2) {
    				if (listOfMcuInfos.isEmpty()) {
        				GuiUtils.showOptionDialog(mFrame.getRootFrame(), NO_MCU_SELECTED, ERROR_MSG,JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, dlgIcon);
        			}	else {
        				dispose();
        			}
    			} 
    		} 
    	});
    	    	    
    }

    private void updateMcuList() {
		try {
			// The empty third argument leaves that field of the query unset; only family,
			// sub-family and package come from the filter panel.
			McuInfo requestedSet = new McuInfo(
					panelFilter.getFamilySelection(),
					panelFilter.getSubFamilySelection(), "",
					panelFilter.getPackageSelection());
			// The table is cleared before querying. On DbException it stays empty, and
			// listOfMcuInfos is reset to an empty list.
			listOfMCUs.removeAlItems();
			List<PeriphInfo> periphList = apiDBFamily.getPeriphInfoListFromFamilyDB(requestedSet);
			listOfMcuInfos = apiDBFamily.getMcuListFromFamilyDB(requestedSet,periphList);
			int nbMCUs = 0;
			// Holds the row count, which stays 0 when the placeholder row is shown, so the border
			// reads "MCUs List: 0 Item".
			if (listOfMcuInfos.isEmpty()) {
				listOfMCUs.addNoMatchItem();
			} else {
				for (McuInfo mcu : listOfMcuInfos)
					listOfMCUs.addItem(mcu);
				nbMCUs = listOfMCUs.getRowCount();
			}

			TitledBorder tb = (TitledBorder) panelMcuResult.getBorder();
			// Picks singular or plural, e.g. 1 row gives "MCUs List: 1 Item" and 5 rows give "MCUs
			// List: 5 Items".
			if (nbMCUs > 1)
				tb.setTitle("MCUs List: " + nbMCUs + " Items");
			else
				tb.setTitle("MCUs List: " + nbMCUs + " Item");
			panelMcuResult.repaint();

		} catch (DbException ex) {
			listOfMcuInfos = Collections.emptyList();
			Logger.getLogger(ConfDialog.class.getName()).log(Level.SEVERE, null,ex);
		}
	}

    
	private void createComponents() {
    	 
    	panelFilter = new McuFilterPanel(apiDBFamily);
    	panelFilter.addMyPropertyChangeListener(this);
    	panelFilter.setLayout(new BoxLayout(panelFilter,BoxLayout.X_AXIS));
    	panelFilter.setBorder(BorderFactory.createTitledBorder("MCUs Filter"));
    	add(panelFilter,BorderLayout.NORTH);
                
 
    	listOfMCUs = new McuListTable();   
    	listOfMCUs.setName("McuList");
    	listOfMCUs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	scrollListofMcu = new JScrollPane(listOfMCUs);
    	panelMcuResult.setLayout(new BorderLayout());
    	panelMcuResult.add(scrollListofMcu);
    	panelMcuResult.setBorder(BorderFactory.createTitledBorder("MCUs List"));
    	add(panelMcuResult,BorderLayout.CENTER);
    	panelMcuResult.setPreferredSize(new Dimension(300,300));
    	
    	   	
    	panelButtons.add(btnOK=new JButton("OK"));
        btnOK.setName("OK");
    	panelButtons.add(btnCancel=new JButton("Cancel"));
    	btnCancel.setName("Cancel");
    	btnOK.setPreferredSize(btnCancel.getPreferredSize());
    	add(panelButtons,BorderLayout.SOUTH);
    	
    	// The first query runs before the listeners are attached, so listOfMcuInfos is already set
    	// when OK or a double-click reads it.
    	updateMcuList();
    	    	    	
		CreateListeners();
    	
    	// The minimum width is the filter panel's minimum plus 20 pixels, with no minimum height.
    	setMinimumSize(new Dimension(panelFilter.getMinimumSize().width + 20, 0));
    	
    	pack();
    	
    }
    
}
