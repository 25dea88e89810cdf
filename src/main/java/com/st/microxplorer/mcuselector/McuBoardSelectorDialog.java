/*
 * Hosts the MCU selector and board selector panels in two tabs of a modal dialog, with shared OK
 * and Cancel buttons. The selected tab decides which panel handles OK and which panel answers the
 * accessor methods. Most accessors return null, false or -1 when the other tab is selected.
 * Closing runs through cleanup, which detaches the button listeners, hides and disposes the window
 * and triggers a garbage collection. The window size is saved to tool preferences on every OK or
 * Cancel and restored before the dialog is shown.
 */
package com.st.microxplorer.mcuselector;

import com.st.microxplorer.db.McuInfo;
import com.st.microxplorer.db.PeriphInfo;
import com.st.microxplorer.maingui.IMainframe;
import com.st.microxplorer.maingui.STM32CubeMX;
import com.st.microxplorer.maingui.ToolPreferences;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.pdsc.xml.PdscPackages;
import com.st.microxplorer.pdsc.xml.boards.Board;
import com.st.microxplorer.util.GuiUtils;
import com.st.microxplorer.util.UtilMem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

public class McuBoardSelectorDialog extends JDialog implements PropertyChangeListener, ActionListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * Tab positions compared against getSelectedIndex(); the MCU panel is added first (0) and the
	 * board scan panel second (1).
	 */
	private final int	TabIndex_McuSelectorCte			= 0;
	private final int	TabIndex_BoardScanSelectorCte	= 1;
	private final int	TabIndex_BoardSelectorCte		= 2;
	private final String TabName_McuSelectorCte			= "MCU Selector";
	private final String TabName_BoardSelectorCte		= "Board Selector";
	private final String Button_OkCte					= "OK";
	private final String Button_CancelCte				= "Cancel";
	/**
	 * Prefix of the preference keys "mcuselector.width" and "mcuselector.height".
	 */
	private final String  DIALOG_PREF_KEY			= "mcuselector";
	
	private IMainframe				m_clMainFrame;
	/**
	 * True after a window close, or after a Cancel press that both panels accept.
	 */
	private boolean                 m_bCancel          = false;
	private JTabbedPane				m_clTabPanel;						//!< Tab Panel
	private McuMultiScanPanel 		m_clMcuMultiScan;					//!< MCU selection Panel
	private BoardMultiScanPanel		m_clBoardMultiScan;					//!< Board selection Panel
	private JPanel					m_clPanelButtons;					//!< Panel for OK/Cancel buttons
    private JButton                	m_clButtonOK;						//!< Ok button
    private JButton                 m_clButtonCancel;					//!< Cancel button
	
    public McuBoardSelectorDialog(IMainframe clMainFrame, String sTitle)
    {	
		super(clMainFrame.getRootFrame(),sTitle, true);
		setIconImage(GuiUtils.getMicroXplorerIcon());
		m_clMainFrame = clMainFrame;
		// Builds the tabs and buttons, which must exist before the MCU panel's minimum size is
		// read below.
		defineWindowsFields();
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		addWindowListener(clWindowClose);		
		Dimension clMinDim = m_clMcuMultiScan.getMinimumSize();
		// The minimum width is the MCU panel's minimum plus 420 while the dialog is positioned,
		// then lowered by 400, leaving the panel's minimum plus 20.
		clMinDim.width += 420;
		setMinimumSize(clMinDim);
		setLocationRelativeTo(clMainFrame.getRootFrame());
		clMinDim.width -= 400;
		setMinimumSize(clMinDim);
		pack();
		// Goes through the overridden setVisible, which restores the saved size again after pack()
		// and then blocks, because the dialog is modal.
		setVisible(true);
    }
    
    public boolean cancelled() {
		return m_bCancel;
    }
    /**
     * Returns the MCU panel's scan list only when the MCU tab is active, otherwise null.
     */
    public List<McuInfo> getListofMcuScan() {
        List<McuInfo> l=null;
        if(m_clTabPanel.getSelectedIndex()==TabIndex_McuSelectorCte)
            l=m_clMcuMultiScan.getListofMcuScan();
		return l;
    }
    /**
    * @func    isSelectedIocBoard
    * @brief   Says if a IOC Board has been selected
    * @return true : A IOC Board has been selected , false : no
    **/
    public boolean isSelectedIocBoard() {
        boolean bRet=false;
        if(m_clTabPanel.getSelectedIndex()==TabIndex_BoardSelectorCte)
        {
            bRet=true;
        }
        return bRet;
    }
    /**
    * @func    isSelectedBoard
    * @brief   Says if a Board has been selected in the board selector tab
    * @return true : A Board has been selected , false : no
    **/
    public boolean isSelectedBoard() {
        boolean bRet=false;
        if(m_clTabPanel.getSelectedIndex()==TabIndex_BoardScanSelectorCte)
        {
            bRet=true;
        }
        return bRet;
    }
    /**
    * @func    getSelectedBoardName
    * @brief   Get Selected Board Name
    * @return Selected Board Name , null if no selection
    **/
    public String getSelectedBoardName() {
        String sBoardName=null;
        switch(m_clTabPanel.getSelectedIndex())
        {
            case TabIndex_BoardScanSelectorCte  :
                // Reads the board name only when the board scan tab is active; every other tab
                // gives null.
                sBoardName=m_clBoardMultiScan.getSelectedBoard().getName();
                break;
            default :
                break;
        }
		return sBoardName;
    }
    /**
    * @func    getSelectedBoard
    * @brief   Get Selected Board
    * @return Selected Board , null if no selection
    **/
    public Board getSelectedBoard() {
        Board sBoard=null;
        if(m_clTabPanel.getSelectedIndex()==TabIndex_BoardScanSelectorCte)
            sBoard=m_clBoardMultiScan.getSelectedBoard();
        // Marks the board as loaded on the current Mcu on every call, whichever tab is active.
        Mcu.getMcu().setBoardLoaded(true);
		return sBoard;
    }
    /**
    * @func    isAllIpInit
    * @brief   Get if all Ip need to be initialised ?
    * @return yes : all Ip need to be initialised, no : no
    **/
    public boolean isAllIpInit() {
        boolean bAllIpInit=false;
        if(m_clTabPanel.getSelectedIndex()==TabIndex_BoardScanSelectorCte)
            bAllIpInit=m_clBoardMultiScan.isAllIpInit();
		return bAllIpInit;
    }
    /**
    * @func    getUsedPdscPackages
    * @brief   Get PDSC Packages used by the selected board
    * @return PDSC Packages used by the selected board
    **/
    public PdscPackages getUsedPdscPackages() {
        PdscPackages clPdscPackages=null;
        if(m_clTabPanel.getSelectedIndex()==TabIndex_BoardScanSelectorCte)
            clPdscPackages=m_clBoardMultiScan.getUsedPdscPackages();
		return clPdscPackages;
    }
    
    /**
     * Unlike the tab-dependent accessors, this one and getListofRequiredPeripheral always ask the
     * MCU panel.
     */
    public boolean isFiltered() {
    	return m_clMcuMultiScan.isFiltered();
    }  
    
    public List<PeriphInfo> getListofRequiredPeripheral() {
    	return m_clMcuMultiScan.getListofRequiredPeripheral();
    }
    
    /**
     * Returns the active panel's selected item, or -1 for any other tab index.
     */
    public int getSelectedItem() {
        int iRet=-1;
        switch(m_clTabPanel.getSelectedIndex())
        {
        case TabIndex_McuSelectorCte         :
            iRet=m_clMcuMultiScan.getSelectedItem();
            break;
        case TabIndex_BoardScanSelectorCte   :
            iRet=m_clBoardMultiScan.getSelectedItem();
            break;
        default :
            break;
        }
        return iRet;
    }
    @Override
    public void setVisible(boolean bVisible) {
        boolean bRet = false;
        // Hiding the dialog through this method runs the active panel's OK action and saves the
        // size; it closes only if that action returns true. cleanup calls super.setVisible(false)
        // to avoid coming back through here.
        if (false == bVisible) {
            switch(m_clTabPanel.getSelectedIndex())
            {
                case TabIndex_McuSelectorCte         :
                    bRet = m_clMcuMultiScan.OkAction();
                    break;
                case TabIndex_BoardScanSelectorCte   :
                    bRet = m_clBoardMultiScan.OkAction();
                    break;
                default :
                    break;
            }          
            savePreferences();
            if (true == bRet) {
                cleanup();
            }
            
        } else {
            // Restores the saved size just before showing, so it takes effect after the
            // constructor's pack().
            restorePreferences();
            super.setVisible(true);
        }
    }
	
	@Override
	public void propertyChange(PropertyChangeEvent clEvent) {
	}
    @Override
    public void actionPerformed(ActionEvent clActionEvent) {
    }

	private void savePreferences() {
		ToolPreferences prefs = STM32CubeMX.getPreferencesAccessor();		
		// Width and height are stored as decimal strings, e.g. an 800x600 dialog writes "800" and
		// "600".
		prefs.writeString(DIALOG_PREF_KEY + ".width",getSize().width+"");
		prefs.writeString(DIALOG_PREF_KEY + ".height",getSize().height+"");
	}
	private void restorePreferences() {
		ToolPreferences prefs = STM32CubeMX.getPreferencesAccessor();
		String width = prefs.readString(DIALOG_PREF_KEY +".width", null);
		String height = prefs.readString(DIALOG_PREF_KEY +".height", null);			
		try{
			// When no size was saved, readString returns null and parseInt throws
			// NumberFormatException. The message is then printed and the current size is kept.
			setSize(new Dimension(Integer.parseInt(width), Integer.parseInt(height)));
		}catch(NumberFormatException e){
			System.out.println("Can not restore dialog size for  Mcu Selector Panel.");
		}
	}
    private void defineWindowsFields() {
        setLayout(new BorderLayout());
        // Sets the saved size before the panels are built; the constructor's pack() later replaces
        // it.
        restorePreferences();
    	m_clTabPanel	  	= new JTabbedPane();
    	//Normal MCU multi Scan Panel
    	m_clMcuMultiScan 	= new McuMultiScanPanel(this,m_clMainFrame);
    	m_clTabPanel.addTab(TabName_McuSelectorCte,m_clMcuMultiScan);
		//Board Scan   	
    	m_clBoardMultiScan 	= new BoardMultiScanPanel(this,m_clMainFrame);
    	m_clTabPanel.addTab(TabName_BoardSelectorCte,m_clBoardMultiScan);
        
        add(m_clTabPanel,BorderLayout.CENTER);
        
        m_clPanelButtons = new JPanel();
        m_clButtonOK     = new JButton(Button_OkCte);
        m_clButtonOK.addActionListener(clOkButtonPressed);
        m_clPanelButtons.add(m_clButtonOK);
        
        m_clButtonCancel = new JButton(Button_CancelCte);
        m_clButtonCancel.addActionListener(clCancelButtonPressed);
        m_clPanelButtons.add(m_clButtonCancel);
        add(m_clPanelButtons,BorderLayout.SOUTH);
             
        // set the same size for this 2 buttons
        m_clButtonOK.setPreferredSize(m_clButtonCancel.getPreferredSize());       
    }
    
    private void cleanup(){
    	// The button listeners are detached first so that neither can run during or after
    	// disposal.
    	removeListeners();
        super.setVisible(false);
        dispose();

		// Heap usage is printed before and after the collection to show how much was freed by
		// closing the dialog.
		UtilMem.printUsedHeapMemory("before GC");
        UtilMem.runGC();
        UtilMem.printUsedHeapMemory("cleanup end");
    }
    
    private void removeListeners(){
    	m_clButtonCancel.removeActionListener(clCancelButtonPressed);
    	m_clButtonOK.removeActionListener(clOkButtonPressed);
    }

    private ActionListener clOkButtonPressed = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            boolean  bRet=false;
           
            // OK is routed to the active tab's panel; the dialog closes only when that panel's
            // OkAction returns true, and the size is saved either way.
            switch(m_clTabPanel.getSelectedIndex())
            {
                case TabIndex_McuSelectorCte         :
                    bRet = m_clMcuMultiScan.OkAction();
                    break;
                case TabIndex_BoardScanSelectorCte   :
                    bRet = m_clBoardMultiScan.OkAction();
                    break;
                default :
                	break;
            }
            savePreferences();
            if (true == bRet) {
                cleanup();
            }
        }
    };
    
    private ActionListener clCancelButtonPressed = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            // Both panels' cancelAction methods always run, since &= does not short-circuit; the
            // dialog closes only if both return true.
            m_bCancel = m_clMcuMultiScan.cancelAction();
            m_bCancel &= m_clBoardMultiScan.cancelAction();
            savePreferences();
            if (true == m_bCancel) {
            	cleanup();
            } 
        }
    };

    private WindowAdapter clWindowClose = new WindowAdapter() {
			@Override
			public void windowClosing(final WindowEvent clEvent) {
				// Closing the window counts as cancel without asking either panel, and goes
				// straight to cleanup.
				m_bCancel = true;
				cleanup();
			}
		};


}
