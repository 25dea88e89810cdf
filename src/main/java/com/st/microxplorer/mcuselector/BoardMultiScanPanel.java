package com.st.microxplorer.mcuselector;

import com.st.microxplorer.db.ConnectorInfo;
import com.st.microxplorer.db.DbFinder;
import com.st.microxplorer.db.PeriphInfo;
import com.st.microxplorer.maingui.IMainframe;
import com.st.microxplorer.maingui.STM32CubeMX;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.pdsc.xml.PdscPackages;
import com.st.microxplorer.pdsc.xml.PdscXmlConstants;
import com.st.microxplorer.pdsc.xml.boards.Board;
import com.st.microxplorer.pdsc.xml.boards.BoardDevice;
import com.st.microxplorer.pdsc.xml.boards.BoardFeature;
import com.st.microxplorer.util.GuiUtils;
import com.st.microxplorer.util.UtilMem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

public class BoardMultiScanPanel extends JPanel implements PdscXmlConstants, PropertyChangeListener {

  private static final long     serialVersionUID                      = 1L;

  private static final String   NO_MCU_SELECTED                       = "Select an MCU from the list";
  private static final String   ERROR_MSG                             = "Error: New Project";
  private static final String   BoardManagerDbDirCte              = "/plugins/boardmanager/";
  private static final String   BoardListPdscFileCte              = "boardslist.pdsc";
  private static final String   FileExtension_PdscCte                 = ".pdsc";

  private static final int      PeriphPanelWidthCte                   = 250;
  private static final int      FeaturePanelWidthCte                  = 400;

  // Event messages for the board filter, peripherals/connectors and feature panel
  private static final String   Message_BoardFilterChangeCte          = "BoardFilterChanged";
  private static final String   Message_PeripheralSelectorChangeCte   = "PeripheralSelectorChanged";
  private static final String   Message_DisplayFeatureChangeCte          = "DisplayFeatureChanged";

  private IMainframe            m_clMainFrame;

  private JPanel                m_clAlwaysPanel;                       // Main panel
  private JPanel                m_clCenterPanel;
  private JPanel                m_clPeriphPanel;
  private JPanel                m_clBoardListPanel;
  private JScrollPane           m_clPeriphTableScroll;
  private JScrollPane           m_clBoardListScroll;

  /** The MX icon */
  private Image                 m_clMxIcon;
  private JDialog               m_clParentDialog;
  private Dimension             m_clParentOnlySize = null;
  private Dimension             m_clParentOnlyMinimumSize;
  private Dimension             m_clParentWithFeatureSize ;
  private Dimension             m_clParentWithFeatureMinimumSize;

  // List of components
  private BoardFilterPanel        m_clBoardFilterPanel;
  private BoardListTable       m_clBoardListTable;
  private BoardFeaturePanel        m_clBoardFeaturePanel;
  private PeripheralSelectorTable m_clPeriphTable              = null;

  private boolean               m_bCancel                    = false;
  private int                   m_iDoubleClickOnIndex        = -1;

  // List of all selectable peripherals found in available boards
  private List<PeriphInfo>      m_clAvailablePeriphInfoList;
  private List<ConnectorInfo>   m_clAvailableConnectorInfoList;
  // List of Boards selected on Peripheral selection
  private List<Board>           m_clBoardMatchList = null;

  private PdscPackages          m_clPdscPackage;

  public BoardMultiScanPanel(JDialog clParentDialog, IMainframe clFrame) {
    m_clParentDialog       = clParentDialog;
    m_clMainFrame          = clFrame;
    m_clMxIcon             = m_clMainFrame.getRootFrame().getIconImage();
    m_clAvailablePeriphInfoList = new ArrayList<PeriphInfo>();
    m_clAvailableConnectorInfoList = new ArrayList<ConnectorInfo>();
    m_clBoardMatchList     = new ArrayList<Board>();
    // The order is required: the filter panel built in defineWindowsFields takes m_clPdscPackage,
    // and resize reads the peripheral table row count. Instance field initializers, including the
    // listeners and the file filter, have already run before this body.
    readPdscFiles();
    UtilMem.printUsedHeapMemory("BoardScanPanel");
    defineWindowsFields();
    fillPeripheralsTable();
    fillBoardsTable();
    resize();
    m_clBoardListTable.packColumns(1);
  }

  public boolean cancelled() {
    return m_bCancel;
  }

  public List<Board> getListofBoardScan() {
    if (false == isFiltered()) {
      if (m_iDoubleClickOnIndex >= 0) {
          // m_iDoubleClickOnIndex is a view row, so it is converted to a model index before
          // indexing the match list. Without filters, the match list itself is replaced by that
          // single board, or emptied when nothing is selected, and later calls see the replaced
          // list.
          Board current = m_clBoardMatchList.get(m_clBoardListTable.convertRowIndexToModel(m_iDoubleClickOnIndex));
          // Keep only the current selected board in the match list
          m_clBoardMatchList.clear();
          m_clBoardMatchList.add(current);
      } else {
          m_clBoardMatchList.clear();
      }
    }
    return m_clBoardMatchList;
  }

  /**
   * Check whether or not the board dialog filters are being used or not.
   *
   * @return flag with true if filters are used or false otherwise
   */
  public boolean isFiltered() {
    boolean bRes = false;
    // Any requested peripheral or connector, or any active filter in the filter panel, counts as
    // filtering.
    if (false == getListofRequiredPeripheral().isEmpty()) {
      bRes = true;
    } else if (m_clBoardFilterPanel.isFiltered()) {
      bRes = true;
    } else if (false == getListofRequiredConnector().isEmpty()) {
    bRes = true;
  }
    return bRes;
  }

  private List<PeriphInfo> getListofRequiredPeripheral() {
    List<PeriphInfo> clPeriphInfoList = new ArrayList<PeriphInfo>();
    for (PeriphInfo clPeriphInfo : m_clAvailablePeriphInfoList) {
      // A requested occurrence of 0 means the peripheral is not required.
      if (clPeriphInfo.getRequestedOccur() > 0) {
        clPeriphInfoList.add(clPeriphInfo);
      }
    }
    return clPeriphInfoList;
  }

  private List<ConnectorInfo> getListofRequiredConnector() {
    List<ConnectorInfo> clConnectorInfoList = new ArrayList<ConnectorInfo>();
    for (ConnectorInfo clConnectorInfo : m_clAvailableConnectorInfoList) {
      if (clConnectorInfo.getRequestedOccur() > 0) {
          clConnectorInfoList.add(clConnectorInfo);
      }
    }
    return clConnectorInfoList;
  }

  /**
   * Returns model index of the board selected in list.
   *
   * @return Integer
   */
  public int getSelectedItem() {
    // -1 means no row is selected and is returned as is; any other value is a view row converted
    // to the model index used by m_clBoardMatchList.
    int iReturn = m_iDoubleClickOnIndex;
    if (m_iDoubleClickOnIndex != -1) {
      iReturn = m_clBoardListTable.convertRowIndexToModel(m_iDoubleClickOnIndex);
    }
    return iReturn;
  }

  /**
   * Returns the Board selected
   *
   * @return The selected Board.
   */
  public Board getSelectedBoard() {
    Board sBoard = null;
    int iIndex = getSelectedItem();
    // The size check matters when nothing matched: the table then holds one "No Match" row while
    // the match list is empty, so view row 0 has no board behind it.
    if ((iIndex != -1) && iIndex < m_clBoardMatchList.size()) {
      sBoard = m_clBoardMatchList.get(iIndex);
    }

    return sBoard;
  }

  /**
   * Check whether or not "All" the peripherals are initialized within this project.
   *
   * @return true if all peripherals are instantiated in the project.
   */
  public boolean isAllIpInit() {
    return m_clBoardFilterPanel.isAllIpInit();
  }

  /**
   * Returns the PdscPackages package used
   *
   * @return The PdscPackages package.
   */
  public PdscPackages getUsedPdscPackages() {
    return m_clPdscPackage;
  }


  // ********************** Boards list panel *****************************
  /**
   * Fills the table with Board list
   */
  public void fillBoardsTable() {

    int iNbBoards = 0;

    m_clBoardListTable.removeAlItems();

    m_clBoardMatchList = getBoardListFromPeriphInfo();
    if (m_clBoardMatchList.isEmpty()) {
      m_clBoardListTable.addItem("No Match", "No Match", "No Match");
    } else {
      for (Board clBoard : m_clBoardMatchList) {
        BoardDevice clDevice = clBoard.getDefaultMountedDevice();
        m_clBoardListTable.addItem(clBoard.getType(), clBoard.getName(),
                (clDevice != null) ? clDevice.getDname() : "");
      }
      // iNbBoards stays 0 on the "No Match" path, so the title reads "0 Item" even though the
      // table holds a row.
      iNbBoards = m_clBoardListTable.getRowCount();
    }
    // Update the panel border title
    String sTitle = "Boards List: " + iNbBoards + " Item";
    // Example: 3 boards give "Boards List: 3 Items"; a single board gives "Boards List: 1 Item".
    if (m_clBoardListTable.getRowCount() > 1) {
      sTitle += "s";
    }
    ((TitledBorder) m_clBoardListPanel.getBorder()).setTitle(sTitle);
    m_clBoardListPanel.repaint();
    // The feature description is cleared because the rows it referred to have been rebuilt.
    if (m_clBoardFeaturePanel.isVisible()) {
        m_clBoardFeaturePanel.updateDescription(null);
    }
  }

  @Override
  public void propertyChange(PropertyChangeEvent clEvent) {
    // Check board filter changed event
    if (clEvent.getSource() instanceof BoardFilterPanel) {
      // Maximum occurrences are updated before the board list is refilled, because the board
      // filters change which boards count. The selection is reset because the rows are rebuilt.
      if (clEvent.getPropertyName().equals(Message_BoardFilterChangeCte)) {
          // Update the Board peripherals/connectors list according new filters
          updatePeriphInfoListFromBoards();
          m_clPeriphTable.updateMaxOccur(m_clAvailablePeriphInfoList, m_clAvailableConnectorInfoList);
          m_clPeriphTable.repaint();
          fillBoardsTable();
          m_clBoardFeaturePanel.updateDescription(null);
          m_iDoubleClickOnIndex = -1;
      }
      if (clEvent.getPropertyName().equals(Message_DisplayFeatureChangeCte)) {
          // The new value of this event is expected to be a Boolean giving the feature panel
          // visibility.
          manageFeaturePanel((Boolean)clEvent.getNewValue());
      }
  }
    // Check Peripheral selection changed event
    if (clEvent.getSource() instanceof PeripheralSelectorTable) {
      if (clEvent.getPropertyName().equals(Message_PeripheralSelectorChangeCte)) {
        fillBoardsTable();
        m_clBoardFeaturePanel.updateDescription(null);
        m_iDoubleClickOnIndex = -1;
      }
    }
  }

  /**
   * Cancel the board scan panel action.
   *
   * @return true as action is always done
   */
  public boolean cancelAction() {
    m_bCancel = true;
    cleanUp();
    return m_bCancel;
  }

  /**
   * Validates the board scan panel action.
   *
   * @return true if a board has been selected successfully, false otherwise
   */
  public boolean OkAction() {
    // Check that a board is available and selected
    if (m_clBoardMatchList.isEmpty() || m_clBoardListTable.getSelectedRow() == -1) {
        GuiUtils.showOptionDialog(m_clMainFrame.getRootFrame(), NO_MCU_SELECTED, ERROR_MSG,
                JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                m_clMxIcon);
      return false;
    } else {
        // A board has been selected, save its row
        m_iDoubleClickOnIndex = m_clBoardListTable.getSelectedRow();
        // Inform the MCU singleton a board has been loaded
        Mcu.getMcu().setBoardLoaded(true);
        cleanUp();
    }

    return true;
  }


  private void readPdscFiles() {
      ArrayList<File> clPdscFilesList = new ArrayList<File>();
      // Init the public package
      m_clPdscPackage = new PdscPackages();

      // Search for pdsc files in the boardmanager directories
      for (String dir : DbFinder.getDirectories(STM32CubeMX.getDefaultDataBaseInstallationPath(), BoardManagerDbDirCte)) {
          File[] list = new File(dir).listFiles(clPdscFileFilter);

          if (list != null) {
              // listFiles returns null when the path is not a readable directory, so such
              // directories add nothing.
              Collections.addAll(clPdscFilesList, list);
          }
      }

      // Read the Pdsc files
      if (false == clPdscFilesList.isEmpty()) {
          // Add the Boards from pdsc files
          for (File clFile : clPdscFilesList) {
              // Each file is read into its own package and only its boards are merged, so a file
              // that fails to read adds nothing.
              PdscPackages clPdscPackage = new PdscPackages();
              boolean bRet = clPdscPackage.readFile(clFile.getPath(), 0);
              if (bRet) {
                  m_clPdscPackage.addToBoardList(clPdscPackage.getBoardList());
              }
            }
      } else {
          // No pdsc file was found in the boardmanager directories, read the default board list
          m_clPdscPackage.readFile(STM32CubeMX.getDefaultDataBaseInstallationPath() + BoardManagerDbDirCte
                  + BoardListPdscFileCte, 0);
      }
  }

  private void defineWindowsFields() {
    setLayout(new BorderLayout(5, 5));
    m_clAlwaysPanel = new JPanel();
    m_clAlwaysPanel.setLayout(new BorderLayout(5, 5));
    add(m_clAlwaysPanel, BorderLayout.CENTER);
    // Create board filter panel
    m_clBoardFilterPanel = new BoardFilterPanel(this, m_clPdscPackage);
    m_clAlwaysPanel.add(m_clBoardFilterPanel, BorderLayout.NORTH);

    // Create filter IP table
    m_clPeriphTable = new PeripheralSelectorTable(this, m_clMainFrame);
    m_clPeriphTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    m_clPeriphTableScroll = new JScrollPane(m_clPeriphTable);

    m_clPeriphPanel = new JPanel();
    m_clPeriphPanel.setBorder(BorderFactory.createTitledBorder("Peripherals/Connectors Selection"));
    m_clPeriphPanel.setLayout(new BorderLayout());
    m_clPeriphPanel.add(m_clPeriphTableScroll, BorderLayout.CENTER);

    // Create board list table
    m_clBoardListTable = new BoardListTable();
    m_clBoardListTable.setName("BoardList");
    m_clBoardListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    m_clBoardListTable.addKeyListener(clBoardKeyListener);
    m_clBoardListTable.addMouseListener(clBoardMouseListener);
    m_clBoardListScroll = new JScrollPane(m_clBoardListTable);

    m_clBoardListPanel = new JPanel();
    m_clBoardListPanel.setLayout(new BorderLayout());
    m_clBoardListPanel.setBorder(BorderFactory.createTitledBorder("Boards List"));
    m_clBoardListPanel.add(m_clBoardListScroll, BorderLayout.CENTER);
    m_clBoardListPanel.setPreferredSize(new Dimension(300, 300));

    // Place the filter IP on left panel and the board selector on the right panel
    m_clCenterPanel = new JPanel();
    m_clCenterPanel.setBorder(BorderFactory.createTitledBorder(""));
    m_clCenterPanel.add(m_clPeriphPanel);
    m_clCenterPanel.add(m_clBoardListPanel);
    m_clCenterPanel.setLayout(new BoxLayout(m_clCenterPanel, BoxLayout.X_AXIS));
    m_clAlwaysPanel.add(m_clCenterPanel, BorderLayout.CENTER);

    m_clBoardFeaturePanel = new BoardFeaturePanel(this);
    add(m_clBoardFeaturePanel, BorderLayout.EAST);
  }

  private void resize() {
    // Example: with rows 16 pixels high and 10 rows, the viewport is 160 high. A header of 20
    // gives a preferred panel height of 160 + 45 = 205, with minimum and maximum heights of 320.
    int iHeight = m_clPeriphTable.getRowHeight() * m_clPeriphTable.getRowCount();
    int iPreferedHeight = m_clPeriphTable.getTableHeader().getPreferredSize().height + 25;
    m_clPeriphTableScroll.getViewport().setPreferredSize(new Dimension(PeriphPanelWidthCte, iHeight));
    m_clPeriphPanel.setPreferredSize(new Dimension(PeriphPanelWidthCte, iHeight + iPreferedHeight));
    m_clPeriphPanel.setMaximumSize(new Dimension(PeriphPanelWidthCte, 2*iHeight));
    m_clPeriphPanel.setMinimumSize(new Dimension(PeriphPanelWidthCte, 2*iHeight));

    m_clBoardFeaturePanel.setPreferredSize(new Dimension(FeaturePanelWidthCte, iHeight + iPreferedHeight));
    m_clBoardFeaturePanel.setMinimumSize(new Dimension(FeaturePanelWidthCte, 2*iHeight));
  }

  /**
   * This runs lazily on the first feature-panel toggle, so the base size is the dialog size at
   * that moment. Example: an 800-pixel-wide dialog gives 800 + 400 + 20 = 1220 pixels with the
   * feature panel.
   */
  private void initMinimumSize() {
      m_clParentOnlySize = m_clParentDialog.getSize();
      m_clParentOnlyMinimumSize = m_clParentDialog.getMinimumSize();
      // Save dialog size with the features panel displayed
      m_clParentWithFeatureSize = new Dimension(m_clParentOnlySize);
      m_clParentWithFeatureSize.width += FeaturePanelWidthCte + 20;
      m_clParentWithFeatureMinimumSize = new Dimension(m_clParentOnlyMinimumSize);
      m_clParentWithFeatureMinimumSize.width += FeaturePanelWidthCte +20;
  }

  /**
   * The size of the state being left is saved before switching, so a user resize is kept
   * separately for the dialog with and without the feature panel.
   */
  private void manageFeaturePanel(boolean bVisible) {
      if (m_clParentOnlySize == null)
          initMinimumSize();
      if (bVisible) {
          // Save current dialog size
          m_clParentOnlySize = m_clParentDialog.getSize();
          // Resize the dialog for taking into account the features panel
          m_clParentDialog.setMinimumSize(m_clParentWithFeatureMinimumSize);
          m_clParentDialog.setSize(m_clParentWithFeatureSize);

          m_clBoardFeaturePanel.updateDescription(getSelectedBoard());
          m_clBoardFeaturePanel.setVisible(bVisible);
        } else {
          // Save current dialog size
          m_clParentWithFeatureSize = m_clParentDialog.getSize();
          // Resize the dialog for taking into account the features panel
          m_clParentDialog.setMinimumSize(m_clParentOnlyMinimumSize);
          m_clParentDialog.setSize(m_clParentOnlySize);
          m_clBoardFeaturePanel.setVisible(bVisible);
        }
  }

  /**
   * Free all resources used by dialog.
   */
  private void cleanUp() {
      UtilMem.printUsedHeapMemory("Board Panel cleanup begin");

      // Hiding the feature panel first restores the dialog size and minimum size saved for the
      // panel-less layout.
      manageFeaturePanel(false);
      removeListeners();

      m_clPeriphTable.removeAll();

      m_clPeriphPanel.removeAll();
  }

  /**
   * Removes the listeners from all objects.
   */
  private void removeListeners() {
      m_clBoardListTable.removeMouseListener(clBoardMouseListener);
      m_clPeriphTable.getModel().removeTableModelListener(m_clPeriphTable);
  }

  /**
   * Fill the peripherals/connectors table with the ones available on the boards
   */
  private void fillPeripheralsTable() {
    // Create the list of available peripherals and connectors found in all Boards
    updatePeriphInfoListFromBoards();
    m_clPeriphTable.addPeripherals(m_clAvailablePeriphInfoList);
    m_clPeriphTable.addConnectors(m_clAvailableConnectorInfoList);
    // Update the board peripheral list according the boards found
    m_clPeriphTable.updateMaxOccur(m_clAvailablePeriphInfoList, m_clAvailableConnectorInfoList);
  }

  private void updatePeriphInfoListFromBoards() {
      List<String> connectors = new ArrayList<String>();

      // The peripheral list and the local connector types are built only on the first call. Later
      // calls only recompute maximum occurrences and scan with an empty connector type list, so
      // the connector list keeps what the first call found.
      if (m_clAvailablePeriphInfoList.isEmpty()) {
          // Create the list of available peripherals (excluding connectors and CPU)found in all Boards
          // used for searching then peripherals max occurence
          for (String [] sBoardFeature : BoardFeaturesListCte) {
              switch(sBoardFeature[2]) {
              case "P":
                  m_clAvailablePeriphInfoList.add(new PeriphInfo(sBoardFeature[1], 0));
                  break;
              case "C":
                // Collect the connector types
                connectors.add(sBoardFeature[0]);
                break;
              default:
                break;
              }
          }
          // Sort the peripheral list
          Collections.sort(m_clAvailablePeriphInfoList);
      }

      List<Board> clBoardList = new ArrayList<Board>();
      // A match for Board filters
      String sVendor = m_clBoardFilterPanel.getVendorSelection();
      String sBoardType = m_clBoardFilterPanel.getBoardTypeSelection();
      String sMcuFamily = m_clBoardFilterPanel.getMcuFamilySelection();
      // An empty selection means "any". When all three are empty, the package's own board list is
      // used directly instead of a copy.
      if (sVendor.isEmpty() && sBoardType.isEmpty() && sMcuFamily.isEmpty()) {
          clBoardList = m_clPdscPackage.getBoardList();
      } else {
          BoardDevice clBoardDevice;
          for (Board clBoard : m_clPdscPackage.getBoardList()) {
              if ((false == sVendor.isEmpty() && false == sVendor.equals(clBoard.getVendor()))
                      || (false == sBoardType.isEmpty() && false == sBoardType.equals(clBoard.getType())))
                  continue;
              // Retrieve the board MCU
              clBoardDevice = clBoard.getDefaultMountedDevice();
              // With an MCU family filter set, a board without a default mounted device never
              // matches.
              if (false == sMcuFamily.isEmpty() &&
                      ((clBoardDevice == null) || (false == sMcuFamily.equals(clBoardDevice.getDfamily())))) {
                  continue;
              }
              clBoardList.add(clBoard);
          }
      }
      // Peripherals are dynamic, so reset their current max occurence
      for (PeriphInfo clPeriphInfo : m_clAvailablePeriphInfoList) {
          clPeriphInfo.setMaxOccur(0);
            // Find the peripheral with the max occurence
            for (Board clBoard : clBoardList) {
                BoardFeature clFeature = clBoard.searchFeatureWithUserName(clPeriphInfo.getPeriphName());
                if (clFeature != null) {
                    if (clPeriphInfo.getMaxOccur() < clFeature.getUValue()) {
                        clPeriphInfo.setMaxOccur(clFeature.getUValue());
                    }
                }
            }
           }

      // Now search for connectors
      for (String s : connectors) {
          for (Board clBoard : clBoardList) {
              BoardFeature clFeature;
              int next = 0;
              // Features of type s are walked by index until the search returns null, so every
              // connector of that type on the board is visited.
              do {
                  clFeature = clBoard.searchNextFeatureWithType(s, next);
                  if (clFeature != null) {
                      next++;
                      // Create a new ConnectorInfo. Use the feature name instead of type
                      ConnectorInfo clConnectorInfo = new ConnectorInfo(s, 1);
                      clConnectorInfo.setName(clFeature.getName());
                      // Search the ConnectorInfo in the list
                      if (!isConnectorExist(clConnectorInfo) && isConnectorAccepted(clConnectorInfo))
                          m_clAvailableConnectorInfoList.add(clConnectorInfo);
                  }
              } while (clFeature != null);
          }
      }
      // Sort the Connectors list
  Collections.sort(m_clAvailableConnectorInfoList);
 }

  /**
   * Check is a ConnectorInfo element already exist in list
   *
   * @param _clConnectorInfo ConnectorInfo to search
   * @return true if the connector is found or false otherwise.
   */
  private boolean isConnectorExist(ConnectorInfo _clConnectorInfo) {
    boolean bRes = false;
    for (ConnectorInfo clConnectorInfo : m_clAvailableConnectorInfoList) {
      if ((clConnectorInfo.getPeriphName().contentEquals(_clConnectorInfo.getPeriphName())) &&
              (clConnectorInfo.getName().contentEquals(_clConnectorInfo.getName()))) {
          bRes = true;
        break;
      }
    }
    return bRes;
  }

  /**
   * Check is a ConnectorInfo is accepted, for limiting the Connector Table.
   *
   * @param _clConnectorInfo ConnectorInfo to check
   * @return true if the connector name contains "Motor" or false otherwise.
   */
  private boolean isConnectorAccepted(ConnectorInfo _clConnectorInfo) {
      boolean bRes = false;
      if (_clConnectorInfo.getName().contains("Motor")) {
          bRes = true;
      }
      return bRes;
  }

  /**
   * Returns the boards matching the filters and the required peripherals and connectors
   */
  private List<Board> getBoardListFromPeriphInfo() {
    PeriphInfo clPeriphInfo = null;
    ConnectorInfo clConnectorInfo = null;
    BoardFeature clFeature = null;
    List<Board> clBoardList = new ArrayList<Board>();
    boolean bFound = false;
    int periphFound = 0;
    int connectorFound = 0;

    List<PeriphInfo> clPeriphInfoList = getListofRequiredPeripheral();
    // Get a list of the user required
    List<ConnectorInfo> clConnectorInfoList = getListofRequiredConnector();

    // Check the peripheral and connector occurence for all board
    String sVendor = m_clBoardFilterPanel.getVendorSelection();
    String sBoardType = m_clBoardFilterPanel.getBoardTypeSelection();
    String sMcuFamily = m_clBoardFilterPanel.getMcuFamilySelection();
    for (Board clBoard : m_clPdscPackage.getBoardList()) {
        if ((sVendor.isEmpty() || sVendor.equals(clBoard.getVendor()))
                && (sBoardType.isEmpty() || sBoardType.equals(clBoard.getType()))
                        && (sMcuFamily.isEmpty()
                                || (!clBoard.getMountedDeviceList().isEmpty()
                            && sMcuFamily.equals(clBoard.getMountedDeviceList().get(0).getDfamily())))) {
                int iIndex = 0;
                // Check if any peripheral/Connector required
            if (clPeriphInfoList.isEmpty() && clConnectorInfoList.isEmpty()) {
                // No peripheral/Connector prerequisite, board accepted
                clBoardList.add(clBoard);
            } else {
                if (false == clPeriphInfoList.isEmpty()) {
                    // Peripheral prerequisite
                    bFound = true;
                    periphFound = 0;
                    iIndex = 0;
                    while (iIndex < clPeriphInfoList.size()) {
                        clPeriphInfo = clPeriphInfoList.get(iIndex++);
                        // Search for a periph with at least the required occurence
                        clFeature = clBoard.searchFeatureWithUserName(clPeriphInfo.getPeriphName());
                        if (clFeature != null) {
                            if (clPeriphInfo.getRequestedOccur() <= clFeature.getUValue()) {
                                periphFound++;
                            }
                        }
                    }
                }
                if (!clConnectorInfoList.isEmpty()) {
                    // Connector prerequisite
                    bFound = true;
                    connectorFound = 0;
                    iIndex = 0;
                    while (iIndex < clConnectorInfoList.size()) {
                        clConnectorInfo = clConnectorInfoList.get(iIndex++);
                        // Search if the board contain the connector required
                        clFeature = clBoard.searchFeatureWithName(clConnectorInfo.getName());
                        if (clFeature != null) {
                            if (clConnectorInfo.getRequestedOccur() <= clFeature.getUValue()) {
                            connectorFound++;
                          }
                        }
                    }
                }
                // Search a match for all required peripherals and connectors
                if ((clPeriphInfoList.size() == periphFound) && (clConnectorInfoList.size() == connectorFound)) {
                    clBoardList.add(clBoard);
                    }
                }
            }
        }
    return clBoardList;
  }

  /**
   * MouseListener for the board Table.
   */
  private MouseListener clBoardMouseListener = new MouseListener() {
      public void mouseClicked(MouseEvent clEvent) {
      // A left double-click closes the dialog. The row was already recorded by the press and
      // release handlers.
      if ((clEvent.getButton() == MouseEvent.BUTTON1) && (clEvent.getClickCount() == 2)) {
        m_clParentDialog.setVisible(false);
      }
    }

    @Override
    public void mousePressed(MouseEvent clEvent) {
      mousePressedReleased(clEvent);
    }

    @Override
    public void mouseReleased(MouseEvent clEvent) {
      mousePressedReleased(clEvent);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    // Both press and release update the selection, so the stored row follows the table selection
    // whichever event arrives after it has changed.
    private void mousePressedReleased(MouseEvent clEvent) {
        if (clEvent.getButton() == MouseEvent.BUTTON1) {
          int iRow = m_clBoardListTable.getSelectedRow();
          if (m_iDoubleClickOnIndex != iRow) {
              m_iDoubleClickOnIndex = m_clBoardListTable.getSelectedRow();
              if (m_clBoardFeaturePanel.isVisible()) {
                  m_clBoardFeaturePanel.updateDescription(getSelectedBoard());
              }
            }
        }
    }
  };

  /**
   * KeyListener for the board Table.
   */
  private KeyListener clBoardKeyListener = new KeyListener() {
    @Override
    public void keyTyped(KeyEvent e) {
      // Empty
    }

    @Override
    public void keyPressed(KeyEvent e) {
      // Empty
    }

    @Override
    public void keyReleased(KeyEvent e) {
      // Key navigation changes the selection without mouse events, so the stored row and the
      // feature description are refreshed on key release.
      int iRow = m_clBoardListTable.getSelectedRow();
      if (m_iDoubleClickOnIndex != iRow) {
          m_iDoubleClickOnIndex = iRow;
          if (m_clBoardFeaturePanel.isVisible()) {
              m_clBoardFeaturePanel.updateDescription(getSelectedBoard());
          }
      }
    }
  };

  private FileFilter clPdscFileFilter = new FileFilter() {
      @Override
      public boolean accept(File clFile) {
          // Only regular files ending in .pdsc are accepted; directories are skipped.
          if (clFile.isFile()) {
          String name = clFile.getName();
          return name.endsWith(FileExtension_PdscCte);
          } else {
              return false;
            }
      }
  };
}
