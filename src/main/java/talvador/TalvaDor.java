/*
 * Runs a modal Swing tag browser that shows a tree of OPC server items, alarms and scripts, and
 * lets the user collect tags into a Selected Tags list. At construction it reads connection
 * settings from ../OpenControl.txt and looks up two RMI services. It then builds the tree under an
 * OpenControl root from the connector's alias nodes, an Alarm(s) branch from the alarm database
 * and a Script(s) branch from the script database, and blocks in setVisible until the dialog
 * closes. A mouse press on a row below the root, or Enter, runs updateTopTableOnAnyClick. For a
 * leaf, that method fetches live values through OpenDA or the alarm client, appends a row to the
 * top table and copies the item, once, into the bottom table; script leaves instead send a request
 * through the script client. The caller then reads the chosen items with getItems, and getTreeRows
 * returns the recorded rows so that a new dialog built with them reopens with the same branches
 * expanded.
 */
package talvador;

import bis.opencontrol.opcconnector.MyNode;
import bis.opencontrol.opcconnector.MyOPCItem;
import bis.opencontrol.opcconnector.ReceiveDataInterface;
import bis.opencontrol.opcconnector.ReceiveNodeInterface;
import bis.scada.clientnotify.ClientNotifier;
import bis.scada.openControl.AlarmsGeneratorClient;
import bis.scada.scriptclient.ScriptClients;

import com.mysql.jdbc.ConnectionImpl;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Timer;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * All setup, including the blocking setVisible, happens in the constructor, so code after new
 * TalvaDor(...) runs once the dialog has been closed.
 */
public class TalvaDor extends javax.swing.JDialog {

    /**
     * Stub from the connector registry that supplies the tree roots and node properties; it stays
     * null when the lookup fails and is set to null on OK or window close.
     */
    ReceiveNodeInterface rmiOPCConnectorService;
    /**
     * Stub for live item values; null until initOpenDARMIService finds the binding, and null again
     * after the dialog is closed.
     */
    ReceiveDataInterface rmiOpenDAService = null;
    /**
     * Holds the connector registry first and is then overwritten by initOpenDARMIService, so after
     * construction it refers to the OpenDA registry.
     */
    Registry registry;

    /**
     * Filled by initProperties; when ../OpenControl.txt cannot be read they stay null and 0, and
     * LocateRegistry then uses the local host and the default registry port.
     */
    String OPCConnectorIPaddress;
    int OPCConnectorPortNo;

    String OpenDaIPaddress;
    int OpenDaPortNo;

    /**
     * Read from the OpenDaClientIPaddress and OpenDaClientPortNo keys, whose names differ from the
     * field names.
     */
    String tbIPaddress;
    int tbPortNo;


    /**
     * rootNode receives getRootNode's answer, while the tree is built from aliasRootNode, which
     * becomes the first child of the OpenControl root.
     */
    DefaultMutableTreeNode rootNode;
    DefaultMutableTreeNode aliasRootNode;
    /**
     * Replaced by a new model on each tree build, so branches expanded before a Refresh are
     * collapsed again.
     */
    DefaultTreeModel treeModel;
    /**
     * Last node of the most recent lookup path, set before the leaf test.
     */
    DefaultMutableTreeNode currentSelection;

    /**
     * Model of the top table of looked-up items; its six columns are added in initTalvaDor.
     */
    DefaultTableModel tableHandler;
    DefaultTableModel selectedTagsTableHandler;

    /**
     * Receives the items whose rows go into the top table; cleared together with those rows on
     * Refresh.
     */
    Vector<MyOPCItem> myOPCItems;
    /**
     * Index-aligned with the bottom table rows: AddTagToBottomTable appends to both, and
     * btnDeleteActionPerformed removes the same index from both. getItems hands this vector to the
     * caller.
     */
    Vector<MyOPCItem> myOPCItemsFromBottomTable;
    /**
     * Last non-empty selection index of each table, starting at 0; a selection that becomes empty
     * leaves the old value in place.
     */
    int selectedRowFromTopTable = 0;
    int selectedRowFromBottomTable = 0;
    /**
     * Counts the rows inserted into the top table since construction or the last Refresh, which
     * uses it to remove them.
     */
    int totalRows = 0;
    static org.apache.log4j.Logger loggerTalvaDor = org.apache.log4j.Logger.getLogger("talvador.TalvaDor.class");

    /**
     * When initOPCConnectorRMIService sets it, the tree is built without connector nodes; when
     * either lookup sets it, restoring the saved expansion is skipped.
     */
    boolean IsConnectionExceptionFound = false;

    TreePath gPath = null;
    TreePath gPathLastValue;
    DefaultMutableTreeNode defualtNode;

    /**
     * Row numbers of the last selected node and its ancestors; filled by setSelectedPathRows,
     * passed in by the second constructor and handed back by getTreeRows.
     */
    int[] arrRow = null;

    /**
     * Tooltip renderer built from scriptProperty in initTalvaDor.
     */
    TreeCellRenderer renderer;

    /**
     * Dotted path of the last script leaf looked up, readable through getSelectdScriptAlias.
     */
    String selectdScriptAlias;

    /**
     * Maps each script alias to its code formatted as an HTML tooltip; recreated on each
     * loadScripts call.
     */
    Properties scriptProperty;

    /**
     * Created on the first script lookup and stopped on OK or window close.
     */
    ClientNotifier notify;

    /**
     * Script client singleton taken on the first script lookup and reused for later requests.
     */
    ScriptClients scriptClient;

    TalvaDorCallBack talvaDorRMIService;

    /**
     * Opens the browser with the tree in its default expansion and returns only after the dialog
     * closes.
     */
    public TalvaDor() {
        initTalvaDor();
    }

    /**
     * Restores the expansion recorded by an earlier dialog's getTreeRows before showing; the array
     * is replaced on the next selection.
     */
    public TalvaDor(int[] treeRows) {

        arrRow = treeRows;
        initTalvaDor();

    }

    /**
     * Order matters here: properties come before the RMI lookups that use them, components before
     * the listeners and models that refer to them, the six-column models before the width setters,
     * the tree before the expansion, and setVisible last, because a modal dialog blocks there.
     */
    private void initTalvaDor() {
        setModal(true);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        loadProperties();
        MyinitComponents();
        jTreeOPCservers.addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
                // getRowForLocation gives -1 off any row, so presses on empty space and on the
                // OpenControl root at row 0 are ignored.
                int selRow = jTreeOPCservers.getRowForLocation(e.getX(), e.getY());
                if (selRow > 0) {
                    updateTopTableOnAnyClick();
                }
            }
        });

        jTreeOPCservers.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyPressed(java.awt.event.KeyEvent e) {
                // Enter gives keyboard users the same lookup as a mouse press on the current
                // selection.
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    updateTopTableOnAnyClick();
                }
            }
        });


        // Both vectors start empty; the second is what getItems returns.
        myOPCItems = new Vector<MyOPCItem>();
        myOPCItemsFromBottomTable = new Vector<MyOPCItem>();
        // Replaces the four-column model set in MyinitComponents; columns are added below, so the
        // models start without rows.
        tableHandler = new DefaultTableModel();
        jTableTagProerties.setModel(tableHandler);
        jTableTagProerties.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jTableTagProerties.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));


        tableHandler.addColumn("Item ID");
        tableHandler.addColumn("Data Type");
        tableHandler.addColumn("Item Value");
        tableHandler.addColumn("Time Stamp");
        tableHandler.addColumn("Quality");
        tableHandler.addColumn("Access Right");

        // Must follow the addColumn calls, as it reads columns 0 to 5.
        setTableColoumnWidth();
        jTableTagProerties.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ListSelectionModel rowSM = jTableTagProerties.getSelectionModel();
        // With SINGLE_SELECTION the minimum index is the one selected row, which is stored for
        // later use.
        rowSM.addListSelectionListener(new javax.swing.event.ListSelectionListener() {

            public void valueChanged(javax.swing.event.ListSelectionEvent e) {
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                // An emptied selection is ignored so the previous index survives.
                if (lsm.isSelectionEmpty()) {
                } else {
                    int selectedRow = lsm.getMinSelectionIndex();
                    TalvaDor.this.selectedRowFromTopTable = selectedRow;
                }
            }
        });


        selectedTagsTableHandler = new DefaultTableModel();
        selectedTagsTable.setModel(selectedTagsTableHandler);
        selectedTagsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        selectedTagsTable.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));


        selectedTagsTableHandler.addColumn("Item ID");
        selectedTagsTableHandler.addColumn("Data Type");
        selectedTagsTableHandler.addColumn("Item Value");
        selectedTagsTableHandler.addColumn("Time Stamp");
        selectedTagsTableHandler.addColumn("Quality");
        selectedTagsTableHandler.addColumn("Access Right");

        // Same ordering need as the top table: the six columns must exist first.
        setSlectedTagTableColoumnWidth();
        selectedTagsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ListSelectionModel rowSM1 = selectedTagsTable.getSelectionModel();
        // The bottom-table index stored here is the row Deselect removes and getSelectedTag reads.
        rowSM1.addListSelectionListener(new javax.swing.event.ListSelectionListener() {

            public void valueChanged(javax.swing.event.ListSelectionEvent e) {
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                if (lsm.isSelectionEmpty()) {
                } else {
                    int selectedRow = lsm.getMinSelectionIndex();
                    TalvaDor.this.selectedRowFromBottomTable = selectedRow;
                }
            }
        });



        // Reset before the lookup so the branch below reflects only this attempt.
        IsConnectionExceptionFound = false;
        initOPCConnectorRMIService();
        if (IsConnectionExceptionFound) {
            // Passing null leaves out the connector subtree.
            InsertingRootNodeInsideTopRoot(null);
        } else {
            try {
                // If this call throws, aliasRootNode stays null and the tree is built as if the
                // connector were absent.
                aliasRootNode = rmiOPCConnectorService.getAliasRootNode("Please, send us the root node.");
            } catch (RemoteException ex) {
                java.util.logging.Logger.getLogger(TalvaDor.class.getName()).log(Level.SEVERE, null, ex);
            }
            InsertingRootNodeInsideTopRoot(aliasRootNode);
        }


        // Runs after the tree is built, so an OpenDA failure still leaves a browsable tree; a
        // refused connection here also sets the flag tested below.
        initOpenDARMIService();

        if (!IsConnectionExceptionFound && arrRow != null) {
            // Expands the stored ancestors outermost first, because each expansion inserts the
            // rows that give the next, deeper stored row its number; index 0, the selected node
            // itself, is not expanded. Example: [7, 5, 1, 0] expands rows 0, 1 and then 5.
            for (int i = arrRow.length - 1; i > 0; i--) {
                jTreeOPCservers.expandRow(arrRow[i]);
            }
        }

        // Gives the tree keyboard focus whenever the dialog becomes active, so Enter reaches the
        // tree's key listener.
        addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowActivated(java.awt.event.WindowEvent e) {
                jTreeOPCservers.requestFocusInWindow();
            }
        });

        // Registering the tree with the tooltip manager is needed for the renderer's tooltips to
        // appear.
        ToolTipManager.sharedInstance().registerComponent(jTreeOPCservers);
        // Must come after the tree build, since loadScripts fills scriptProperty there.
        renderer = new ToolTipTreeCellRenderer(scriptProperty);
        jTreeOPCservers.setCellRenderer(renderer);
        // Blocks here until dispose, because the dialog is modal.
        setVisible(true);
    }

    /**
     * Returns the rows of the last selection, or the array given to the constructor if no
     * selection was made; null with the no-argument constructor before any selection.
     */
    public int[] getTreeRows() {
        return arrRow;
    }

    /**
     * Creates the controls, wires the buttons and the closing cleanup, and lays out the content
     * pane; initTalvaDor later replaces both table models.
     */
    private void MyinitComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jTreeOPCservers = new javax.swing.JTree();
        jbtnReload = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        //Disabling table editing
        jTableTagProerties = new javax.swing.JTable() {

            // Returning false for every cell keeps both tables read-only, so a double-click does
            // not open an editor.
            public boolean isCellEditable(int rowIndex, int vColIndex) {
                return false;
            }
        };
        selectedTagsTable = new javax.swing.JTable() {

            public boolean isCellEditable(int rowIndex, int vColIndex) {
                return false;
            }
        };
        jComboBoxTagPath = new javax.swing.JComboBox();
        btnOK = new javax.swing.JButton();
        btnHelp = new javax.swing.JButton();
        btnDelete = new javax.swing.JButton();
        jScrollPane3 = new javax.swing.JScrollPane();
        jLabel1 = new javax.swing.JLabel();

        setTitle("Tag Browser");
        jTreeOPCservers.setFocusable(true);
        // Closing from the window frame does the same cleanup as OK and also drops
        // myOPCItemsFromBottomTable, so getItems returns null afterwards, while OK leaves the
        // selection readable.
        addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowClosing(java.awt.event.WindowEvent e) {
                if (notify != null) {
                    // Stops the notifier thread that the first script lookup started.
                    notify.stopThread();
                }

                myOPCItemsFromBottomTable = null;
                jTreeOPCservers = null;
                selectedTagsTable = null;
                renderer = null;
                registry = null;
                rmiOPCConnectorService = null;
                rmiOpenDAService = null;

                dispose();
            }
        });

        jScrollPane1.setViewportView(jTreeOPCservers);

        // The mnemonic keys R, O, H and D press the buttons from the keyboard; the HTML underline
        // marks each key in the label.
        jbtnReload.setMnemonic('R');
        jbtnReload.setText("<html><u>R</u>efresh</html>");
        jbtnReload.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnReloadActionPerformed(evt);
            }
        });

        // This four-column model is swapped for tableHandler with six columns before the dialog is
        // shown.
        jTableTagProerties.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }));
        jScrollPane2.setViewportView(jTableTagProerties);

        btnOK.setMnemonic('O');
        btnOK.setText("<html><u>O</u>K</html>");
        btnOK.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        btnHelp.setMnemonic('H');
        btnHelp.setText("<html><u>H</u>elp</html>");
        btnHelp.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnHelpActionPerformed(evt);
            }
        });

        btnDelete.setMnemonic('D');
        btnDelete.setText("<html><u>D</u>eselect</html>");
        btnDelete.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });


        selectedTagsTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }));
        jScrollPane3.setViewportView(selectedTagsTable);

        jLabel1.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        jLabel1.setText("Selected Tags");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the 283-pixel tree is followed by the two tables at one shared width of
        // about 598 pixels and a 73-pixel button column; the path combo box is laid out at 885
        // pixels from the left edge.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 283, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false).addComponent(jScrollPane2, javax.swing.GroupLayout.Alignment.LEADING).addComponent(jScrollPane3, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 598, Short.MAX_VALUE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(btnHelp, javax.swing.GroupLayout.DEFAULT_SIZE, 73, Short.MAX_VALUE).addComponent(btnOK, javax.swing.GroupLayout.DEFAULT_SIZE, 73, Short.MAX_VALUE).addComponent(btnDelete, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jbtnReload, javax.swing.GroupLayout.DEFAULT_SIZE, 73, Short.MAX_VALUE))).addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE))).addComponent(jComboBoxTagPath, javax.swing.GroupLayout.PREFERRED_SIZE, 885, javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(16, 16, 16)));
        // Vertically, the combo box and Refresh share the top. Below them the 220-pixel top table,
        // the Selected Tags label and the 242-pixel bottom table sit beside the tree, with Help
        // level with the top table and Deselect and OK beside the bottom one.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(17, 17, 17).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jbtnReload).addGroup(layout.createSequentialGroup().addComponent(jComboBoxTagPath, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false).addGroup(layout.createSequentialGroup().addGap(6, 6, 6).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 220, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel1)).addComponent(btnHelp)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jScrollPane3, javax.swing.GroupLayout.PREFERRED_SIZE, 242, javax.swing.GroupLayout.PREFERRED_SIZE).addGroup(layout.createSequentialGroup().addComponent(btnDelete).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(btnOK)))).addGroup(layout.createSequentialGroup().addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1))))).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        pack();
    }

    /**
     * Builds the same controls and layout as MyinitComponents, but first switches to the native
     * look and feel and installs ExitListener. It leaves the tables editable, sets no button
     * mnemonics, and adds neither the focus setting nor the cleanup window listener.
     */
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        WindowUtilities.setNativeLookAndFeel();
        addWindowListener(new ExitListener());
        jTreeOPCservers = new javax.swing.JTree();
        jbtnReload = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTableTagProerties = new javax.swing.JTable();
        jComboBoxTagPath = new javax.swing.JComboBox();
        btnOK = new javax.swing.JButton();
        btnHelp = new javax.swing.JButton();
        btnDelete = new javax.swing.JButton();
        jScrollPane3 = new javax.swing.JScrollPane();
        selectedTagsTable = new javax.swing.JTable();
        jLabel1 = new javax.swing.JLabel();

        setTitle("Tag Browser");
        jScrollPane1.setViewportView(jTreeOPCservers);

        jbtnReload.setMnemonic('R');
        jbtnReload.setText("<html><u>R</u>efresh</html>");
        jbtnReload.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnReloadActionPerformed(evt);
            }
        });

        jTableTagProerties.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }));
        jScrollPane2.setViewportView(jTableTagProerties);

        btnOK.setText("<html><u>O</u>K</html>");
        btnOK.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        btnHelp.setText("<html><u>H</u>elp</html>");
        btnHelp.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnHelpActionPerformed(evt);
            }
        });

        btnDelete.setText("<html><u>D</u>eselect</html>");
        btnDelete.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });

        selectedTagsTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }));
        jScrollPane3.setViewportView(selectedTagsTable);

        jLabel1.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        jLabel1.setText("Selected Tags");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 283, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false).addComponent(jScrollPane2, javax.swing.GroupLayout.Alignment.LEADING).addComponent(jScrollPane3, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 598, Short.MAX_VALUE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(btnHelp, javax.swing.GroupLayout.DEFAULT_SIZE, 73, Short.MAX_VALUE).addComponent(btnOK, javax.swing.GroupLayout.DEFAULT_SIZE, 73, Short.MAX_VALUE).addComponent(btnDelete, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jbtnReload, javax.swing.GroupLayout.DEFAULT_SIZE, 73, Short.MAX_VALUE))).addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE))).addComponent(jComboBoxTagPath, javax.swing.GroupLayout.PREFERRED_SIZE, 885, javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(16, 16, 16)));
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(17, 17, 17).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jbtnReload).addGroup(layout.createSequentialGroup().addComponent(jComboBoxTagPath, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false).addGroup(layout.createSequentialGroup().addGap(6, 6, 6).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 220, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel1)).addComponent(btnHelp)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jScrollPane3, javax.swing.GroupLayout.PREFERRED_SIZE, 242, javax.swing.GroupLayout.PREFERRED_SIZE).addGroup(layout.createSequentialGroup().addComponent(btnDelete).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(btnOK)))).addGroup(layout.createSequentialGroup().addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1))))).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        pack();
    }

    /**
     * Looks up the connector stub and fetches rootNode; each failure sets
     * IsConnectionExceptionFound and shows a message box, so the constructor can fall back to a
     * tree without connector nodes.
     */
    void initOPCConnectorRMIService() {
        try {
            registry = LocateRegistry.getRegistry(OPCConnectorIPaddress, OPCConnectorPortNo);
            // Listing the registry makes an unreachable host fail here, as a ConnectException,
            // before any lookup is tried.
            String[] list = registry.list();
            if (list == null) {
                throw new RemoteException("list == null");
            }
            for (int k = 0; k < list.length; k++) {
                System.out.println("registry" + k + ": " + list[k]);
            }

            // The security manager is installed only when none is set, so one already in place is
            // kept; both settings affect the whole JVM.
            System.getProperties().setProperty("java.security.policy", "../wideopen.policy");
            if (System.getSecurityManager() == null) {
                System.setSecurityManager(new RMISecurityManager());
            }
            // Resolved by URL through Naming rather than through the registry object above; the
            // binding name must match what the connector registers.
            rmiOPCConnectorService = (ReceiveNodeInterface) Naming.lookup("rmi://" + OPCConnectorIPaddress + ":" + OPCConnectorPortNo + "/RMIServiceToSendNodesHierarchy");

            String text = "Please, send us the root node.";
            rootNode = rmiOPCConnectorService.getRootNode(text);
            IsConnectionExceptionFound = false;
        } catch (MalformedURLException e) {
            loggerTalvaDor.info("While contacting OPC Connector service at " + OPCConnectorIPaddress + " on port " + OPCConnectorPortNo + " an error -> (" + e.getMessage() + ") occured , perhaps the service is not running or " + "perhaps you may have to restart OPC Connector service. ");
            IsConnectionExceptionFound = true;
            JOptionPane.showMessageDialog(null, "Could not connect to OPC Connector service, kindly verify.");
            return;
        } catch (java.rmi.ConnectException eC) {
            loggerTalvaDor.log(org.apache.log4j.Level.ERROR, "Could not connect OPC Connector service at " + OPCConnectorIPaddress + " port no " + OPCConnectorPortNo + ". The cause is " + eC.getMessage() + ". \n Please run or restart the OPC Connector service again.");
            IsConnectionExceptionFound = true;
            JOptionPane.showMessageDialog(null, "Unable to connect with OPC Connector service, verify the service is running properly.");
            return;
        } catch (RemoteException e) {
            loggerTalvaDor.info("While contacting OPC Connector service at " + OPCConnectorIPaddress + " on port " + OPCConnectorPortNo + " an error -> (" + e.getMessage() + ") occured , perhaps the service is not running or " + "perhaps you may have to restart OPC Connector service. ");
            IsConnectionExceptionFound = true;
            JOptionPane.showMessageDialog(null, "Unable to connect with OPC Connector service, verify the service is running properly.");
            return;
        } catch (NotBoundException e) {
            e.printStackTrace();
            IsConnectionExceptionFound = true;
            JOptionPane.showMessageDialog(null, "Unable to connect with OPC Connector service, verify the service is running properly.");
        }
    }

    /**
     * Looks up OpenDA through the same registry field. Only a refused connection sets
     * IsConnectionExceptionFound; other remote errors just show a message, and a missing binding
     * is only printed, leaving rmiOpenDAService null in both cases.
     */
    void initOpenDARMIService() {
        try {
            registry = LocateRegistry.getRegistry(OpenDaIPaddress, OpenDaPortNo);
            String[] list = registry.list();
            if (list == null) {
                throw new RemoteException("list == null");
            }

            System.getProperties().setProperty("java.security.policy", "../wideopen.policy");
            if (System.getSecurityManager() == null) {
                System.setSecurityManager(new RMISecurityManager());
            }
            // Unlike the connector, this binding is resolved on the registry object rather than
            // through Naming.
            rmiOpenDAService = (ReceiveDataInterface) registry.lookup("OpenDArmiService");
        } catch (java.rmi.ConnectException eC) {
            loggerTalvaDor.log(org.apache.log4j.Level.ERROR, "Could not connect Open DA service at " + OpenDaIPaddress + " port no " + OpenDaPortNo + ". \n Please run or restart the Open DA service again.");
            IsConnectionExceptionFound = true;
            JOptionPane.showMessageDialog(null, "Unable to connect with Open Control Data Access service, verify the service is running properly.");
        } catch (RemoteException e) {
            loggerTalvaDor.info("While contacting OpenDA service at " + OpenDaIPaddress + " on port " + OpenDaPortNo + " an error -> (" + e.getMessage() + ") occured , perhaps the service is not running or " + "perhaps you may have to restart OpenDA service. ");
            JOptionPane.showMessageDialog(null, "Unable to connect with Open Control Data Access service, verify the service is running properly.");
        } catch (NotBoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the whole tree from fresh root nodes and empties the top table; the bottom
     * "Selected Tags" table is left as it is. The top table is cleared even when the remote call
     * fails. Without a connector stub the tree gets only the Alarm(s) and Script(s) branches.
     */
    private void jbtnReloadActionPerformed(ActionEvent evt) {
        String text = "Tagbowser requested to send the Tree.";
        try {
            rootNode = null;
            // If either remote call throws, the rebuild is skipped and the old tree stays, with
            // rootNode already set to null.
            if (rmiOPCConnectorService != null) {
                rootNode = rmiOPCConnectorService.getRootNode(text);
                aliasRootNode = rmiOPCConnectorService.getAliasRootNode(text);
            }
            InsertingRootNodeInsideTopRoot(aliasRootNode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        //Removing all rows from the table
        for (int counter = totalRows - 1; counter > -1; counter--) {
            tableHandler.removeRow(counter);
        }
        myOPCItems.clear();
        totalRows = 0;
        jTreeOPCservers.requestFocusInWindow();
    }

    /**
     * getRowCount is read again on each pass, so rows revealed by an expansion are visited too and
     * the whole tree ends up expanded.
     */
    public void expandAll(JTree tree) {
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
    }

    /**
     * Making the root's last leaf visible expands all of its ancestors as part of the scroll.
     */
    public void expandToLast(JTree tree) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        tree.scrollPathToVisible(new TreePath(root.getLastLeaf().getPath()));
    }

    /**
     * Ends the dialog and drops the tree, table and RMI references, but keeps
     * myOPCItemsFromBottomTable, so the caller can read the selection through getItems after the
     * modal setVisible returns.
     */
    private void btnOKActionPerformed(ActionEvent evt) {
        if (notify != null) {
            notify.stopThread();
        }
        jTreeOPCservers = null;
        selectedTagsTable = null;
        renderer = null;
        registry = null;
        rmiOPCConnectorService = null;
        rmiOpenDAService = null;

        dispose();
    }

    /**
     * Appends an item to the bottom table and to myOPCItemsFromBottomTable unless an item with an
     * equal toString is already there. The guard reads the top table's row count; the callers
     * insert a top-table row just before calling, so for them it is at least 1.
     */
    private void AddTagToBottomTable(MyOPCItem myOPCItem) {
        int numrows = jTableTagProerties.getRowCount();
        if (numrows > 0) {
            boolean bExist = false;
            for (MyOPCItem myOPCTag : myOPCItemsFromBottomTable) {
                if (myOPCTag.toString().equals(myOPCItem.toString())) {
                    bExist = true;
                }
            }
            if (!bExist) {
                numrows = selectedTagsTableHandler.getRowCount();

                // A null quality goes in as it is; otherwise the code is turned into a label by
                // getQualityString.
                if (myOPCItem.getQuality() == null) {
                    selectedTagsTableHandler.insertRow(numrows, new Object[]{myOPCItem.getItemID(), getCanonicalDataTypeString(Short.valueOf(myOPCItem.getCanonicalDataType())), myOPCItem.getValue(), myOPCItem.getTimeStamp(), myOPCItem.getQuality(), getAccessRightString(myOPCItem.getAccessRights())});
                } else {
                    selectedTagsTableHandler.insertRow(numrows, new Object[]{myOPCItem.getItemID(), getCanonicalDataTypeString(Short.valueOf(myOPCItem.getCanonicalDataType())), myOPCItem.getValue(), myOPCItem.getTimeStamp(), getQualityString(myOPCItem.getQuality().shortValue()), getAccessRightString(myOPCItem.getAccessRights())});
                }
                selectedTagsTable.setModel(selectedTagsTableHandler);
                myOPCItemsFromBottomTable.add(myOPCItem);
            }
        } else {
            JOptionPane.showMessageDialog(null, "Please, select a Tag from Tree.");
        }
    }

    /**
     * Removes the row at the last bottom-table selection from the model and the item vector
     * together, which keeps them aligned. With no selection made since opening, the index is 0 and
     * the first row goes; an index past the end shows a message instead.
     */
    private void btnDeleteActionPerformed(ActionEvent evt) {
        if ((selectedTagsTableHandler.getRowCount() > 0) && (selectedRowFromBottomTable <= (selectedTagsTableHandler.getRowCount() - 1))) {
            selectedTagsTableHandler.removeRow(selectedRowFromBottomTable);
            selectedTagsTable.setModel(selectedTagsTableHandler);
            myOPCItemsFromBottomTable.remove(selectedRowFromBottomTable);
        } else {
            JOptionPane.showMessageDialog(null, "Please, select a Record from Table.");
        }
    }

    private void btnHelpActionPerformed(ActionEvent evt) {
        HelpDialogForTalvaDor myHelpDialog = new HelpDialogForTalvaDor(null, true);
        myHelpDialog.setVisible(true);
    }

    /**
     * Turns the selected tree path into table rows. Path component 0 is the OpenControl root and
     * component 1 picks the branch: Alarm(s), Script(s) or the connector's alias root. Non-leaf
     * nodes only record their rows and add their path to the combo box.
     */
    synchronized void updateTopTableOnAnyClick() {

        TreePath path = jTreeOPCservers.getSelectionPath();

        if (path != null) {
            // Records the rows before any of the early returns below.
            setSelectedPathRows(path);

            int depthCount = path.getPathCount();
            String fullPath = "";
            // Joins the components from index 2, skipping the root and the branch node. Example:
            // OpenControl / R / A1 / B / T gives A1.B.T, and OpenControl / Alarm(s) / P1 / Limit
            // gives P1.Limit.
            for (int counter = 2; counter < depthCount; counter++) {
                fullPath += path.getPathComponent(counter).toString();
                if (counter < depthCount - 1) {
                    fullPath += ".";
                }
            }
            // Each lookup adds an entry, repeats included, and selects it.
            jComboBoxTagPath.addItem(fullPath);
            jComboBoxTagPath.setSelectedItem(fullPath);

            currentSelection = (DefaultMutableTreeNode) path.getLastPathComponent();
            if (currentSelection.isLeaf()) {

                // For connector paths component 2 is the alias, and the item and branch paths
                // start below it. Example: OpenControl / R / A1 / B / T gives alias A1, item B.T
                // and branch B; with no level between alias and leaf the branch is empty.
                String aliasName = path.getPathComponent(2).toString();
                String itemfullPath = "";

                for (int counter = 3; counter < depthCount; counter++) {
                    itemfullPath += path.getPathComponent(counter).toString();
                    if (counter < depthCount - 1) {
                        itemfullPath += ".";
                    }
                }
                String itemBranchPath = "";

                for (int counter = 3; counter < depthCount - 1; counter++) {
                    itemBranchPath += path.getPathComponent(counter).toString();
                    if (counter < depthCount - 2) {
                        itemBranchPath += ".";
                    }
                }

                MyOPCItem myOPCItem = null;

                // tagParts[0] is the alarm alias, and tagParts[1] is one of the five children that
                // loadAlarms adds under it. The "Null" leaf of an empty branch has no part and
                // produces no row.
                if (path.getPathComponent(1).toString().equals("Alarm(s)")) {

                    String[] tagParts = fullPath.split("\\.");
                    if (tagParts.length < 2) {
                        return;
                    }
                    // Values used when the alarm client fails: a null value, quality 0, which
                    // getQualityString labels Bad, and type 0, which gets an empty type label.
                    Object myTagValue = null;
                    int myTagQuality = 0;
                    short myTagType = 0;

                    try {
                        AlarmsGeneratorClient alarmsClient = new AlarmsGeneratorClient("");

                        if (tagParts[1].equals("State")) {
                            myTagValue = alarmsClient.getStatus(tagParts[0]);
                            myTagQuality = alarmsClient.getQuality(tagParts[0], tagParts[1]);
                            // The type codes choose labels in getCanonicalDataTypeString: BOOLEAN
                            // is "Boolean(VT_BOOL)" and LONG is "Long(signed 32 bit)". State,
                            // Digital and RoC are shown as boolean; Limit and Deviation as long.
                            myTagType = MyOPCItem.BOOLEAN;
                        } else {
                            myTagValue = alarmsClient.getLatestValue(tagParts[0], tagParts[1]);
                            myTagQuality = alarmsClient.getQuality(tagParts[0], tagParts[1]);
                            if (tagParts[1].equals("Limit") || tagParts[1].equals("Deviation")) {
                                myTagType = MyOPCItem.LONG;
                            }
                            if (tagParts[1].equals("Digital") || tagParts[1].equals("RoC")) {
                                myTagType = MyOPCItem.BOOLEAN;
                            }
                        }

                        // A null value fails the unboxing here and ends in the
                        // NullPointerException handler below; a value of 7 is replaced by null and
                        // shows as an empty cell.
                        if (((Integer) myTagValue).intValue() == 7) {
                            myTagValue = null;
                        }
                    } catch (NotBoundException ex) {
                        java.util.logging.Logger.getLogger(TalvaDor.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (IOException ex) {
                        java.util.logging.Logger.getLogger(TalvaDor.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (NullPointerException ex) {
                        // Only logged; the row below is still built from whatever was read before
                        // the failure.
                        loggerTalvaDor.info("Null return from alram generator service!");
                    }

                    try {
                        // The alarm's database row supplies item ID, alias and host. With OpenDA
                        // available, the live item then has its ID, value, quality, type and alias
                        // overwritten with the alarm's own data, and access is fixed at ReadOnly
                        // ("Read Only"). Without OpenDA, only the item ID is replaced.
                        myOPCItem = getAlarmProperties(tagParts[0]);
                        if (rmiOpenDAService != null) {
                            myOPCItem = rmiOpenDAService.getLiveValuesForThisRemoteItem(myOPCItem);
                            myOPCItem.setItemID(fullPath);
                            myOPCItem.setValue(myTagValue);
                            myOPCItem.setQuality(Short.valueOf(String.valueOf(myTagQuality)));
                            myOPCItem.setCanonicalDataType(myTagType);
                            myOPCItem.setAccessRights(MyOPCItem.ReadOnly);
                            myOPCItem.setOPCServerAliasName("Alarms");


                        } else {
                            myOPCItem.setItemID(fullPath);
                        }
                        myOPCItems.add(myOPCItem);
                        int numrows = jTableTagProerties.getRowCount();

                        // The quality label comes from myTagQuality even when OpenDA is absent,
                        // while value, type and access then come from the item built from the
                        // database row.
                        tableHandler.insertRow(numrows, new Object[]{myOPCItem.getItemID(), getCanonicalDataTypeString(Short.valueOf(myOPCItem.getCanonicalDataType())), myOPCItem.getValue(), myOPCItem.getTimeStamp(), getQualityString(myTagQuality), getAccessRightString(myOPCItem.getAccessRights())});
                        jTableTagProerties.setModel(tableHandler);
                        totalRows++;
                        System.out.println("String = " + myOPCItem.toString());
                        AddTagToBottomTable(myOPCItem);

                    } catch (RemoteException ex) {
                        java.util.logging.Logger.getLogger(TalvaDor.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (NullPointerException e) {
                        loggerTalvaDor.info("OpenDA service could not get data for " + fullPath + (myOPCItem == null ? "" : " of OPC server " + myOPCItem.getOPCServerName() + " at machine " + myOPCItem.getHostName()) + ", please restart this OPC server or the machine. " + e.getMessage());
                    }

                    // Returns so that alarm paths do not reach the connector lookup below.
                    return;
                }
                // Script leaves send a request instead of reading a value, and no row is added
                // here.
                if (path.getPathComponent(1).toString().equals("Script(s)")) {
                    setSelectdScriptAlias(fullPath);
                    TalvaDorCallBack talvaDorCallBack = new TalvaDorCallBack(this);

                    // The notifier and script client are set up on the first script lookup of this
                    // dialog and reused afterwards; the notifier keeps the callback created on
                    // that first lookup.
                    if (notify == null) {
                        notify = new ClientNotifier(talvaDorCallBack);
                        notify.loadPath("");
                        notify.startNotification();
                        scriptClient = ScriptClients.getInstance();
                        scriptClient.loadPath("");
                    }
                    // fullPath is just the script alias here, since loadScripts puts script leaves
                    // directly under Script(s).
                    scriptClient.setScript(fullPath);
                    try {
                        scriptClient.sendRequest();
                    } catch (Exception ex) {
                        java.util.logging.Logger.getLogger(TalvaDor.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    return;
                }
                // The remaining leaves belong to the connector subtree.
                if (!aliasName.isEmpty()) {

                    MyNode myNode = null;
                    try {
                        // An item path ending in a dot adds no row.
                        if (!itemfullPath.endsWith(".")) {
                            myNode = rmiOPCConnectorService.getNodeProperties(aliasName);

                            // OpenDA receives host and server from the alias node plus the item
                            // and branch paths; the returned item is then stamped with the same
                            // names, which lets getItem query it again later.
                            myOPCItem = rmiOpenDAService.getLiveValuesForThisRemoteItem(myNode.getHostname(), myNode.getServerName(), itemfullPath, itemBranchPath);
                            myOPCItem.setItemID(itemfullPath);
                            myOPCItem.setOPCServerName(myNode.getServerName());
                            myOPCItem.setHostName(myNode.getHostname());
                            myOPCItem.setBranchPath(itemBranchPath);
                            myOPCItem.setOPCServerAliasName(aliasName);
                            myOPCItems.add(myOPCItem);
                            int numrows = jTableTagProerties.getRowCount();

                            tableHandler.insertRow(numrows, new Object[]{myOPCItem.getItemID(), getCanonicalDataTypeString(Short.valueOf(myOPCItem.getCanonicalDataType())), myOPCItem.getValue(), myOPCItem.getTimeStamp(), getQualityString(myOPCItem.getQuality().shortValue()), getAccessRightString(myOPCItem.getAccessRights())});
                            jTableTagProerties.setModel(tableHandler);
                            totalRows++;
                            AddTagToBottomTable(myOPCItem);
                        }
                    } catch (NullPointerException e) {
                        loggerTalvaDor.info("OpenDA service could not get data for " + itemfullPath + " of OPC server " + (myNode == null ? aliasName : myNode.getServerName() + " at machine " + myNode.getHostname()) + ", please check this OPC server or the machine. " + e.getMessage());
                        myOPCItem = new MyOPCItem();
                        myOPCItem.setItemID(itemfullPath);
                        myOPCItem.setValue("unknown");
                        myOPCItem.setItemType("0");
                        myOPCItems.add(myOPCItem);
                        int numrows = jTableTagProerties.getRowCount();

                        tableHandler.insertRow(numrows, new Object[]{myOPCItem.getItemID(), null, myOPCItem.getValue(), null, null, null});
                        jTableTagProerties.setModel(tableHandler);
                        totalRows++;
                        AddTagToBottomTable(myOPCItem);
                    } catch (RemoteException e) {
                        loggerTalvaDor.info("While calling OpenDA service an error -> (" + e.getMessage() + ") occured while trying to get data for " + itemfullPath + " of OPC server " + (myNode == null ? aliasName : myNode.getServerName() + " at machine " + myNode.getHostname()) + ", perhaps you may have to restart OpenDA service. ");
                    }
                }
            }
        }
    }

    /**
     * Records the rows of the selected node and its ancestors, selected node first, stopping after
     * the first row at or below 1.
     * Example: a leaf on row 7, under row 5, under row 1, gives [7, 5, 1, 0] for a path of length
     * 4; unused slots stay 0.
     */
    private void setSelectedPathRows(TreePath path1) {
        int count = 0;
        arrRow = new int[path1.getPathCount()];
        int gRow = jTreeOPCservers.getRowForPath(path1);
        // If the selected row is 0 or 1 the loop does not run and the array stays all zeros.
        while (gRow > 1) {
            gRow = jTreeOPCservers.getRowForPath(path1);
            arrRow[count] = gRow;
            path1 = path1.getParentPath();
            count++;
        }
    }

    /**
     * Returns the vector itself rather than a copy; it is null after the dialog was closed from
     * the window frame.
     */
    public Vector<MyOPCItem> getItems() {
        return myOPCItemsFromBottomTable;
    }

    /**
     * Fetches fresh values for an item chosen earlier, using the host, server, item ID and branch
     * path stamped on it. Returns null when the remote call fails, after logging each stack frame
     * together with the exception.
     */
    public MyOPCItem getItem(MyOPCItem singleItem) {
        MyOPCItem myOPCItem = null;
        try {
            myOPCItem = rmiOpenDAService.getLiveValuesForThisRemoteItem(singleItem.getHostName(), singleItem.getOPCServerName(), singleItem.getItemID(), singleItem.getBranchPath());
        } catch (RemoteException e) {
            StackTraceElement[] elements = e.getStackTrace();
            for (int i = 0, n = elements.length; i < n; i++) {
                loggerTalvaDor.log(org.apache.log4j.Level.INFO, elements[i].getMethodName() + " Line no:" + elements[i].getLineNumber() + " " + elements[i].toString(), e);
            }
        }
        return myOPCItem;
    }

    @Deprecated
    public MyOPCItem getSelectedTag() {
        // Vector.get throws ArrayIndexOutOfBoundsException when the stored index is past the end,
        // for example after rows were removed.
        return myOPCItemsFromBottomTable.get(selectedRowFromBottomTable);
    }

    /**
     * Reads ../OpenControl.txt relative to the working directory; Main.configfilePath is used only
     * to show a path in the not-found message. Other IOExceptions are swallowed, leaving the
     * settings unset.
     */
    public void loadProperties() {
        String sfile1 = "";
        try {
            File file1 = new File(Main.configfilePath);
            sfile1 = file1.getPath();
            FileInputStream propFile = new FileInputStream("../OpenControl.txt");
            Properties p = new Properties();
            p.load(propFile);
            propFile.close();
            initProperties(p);

        } catch (IOException e) {
            String error = e.toString();
            if (error.contains("FileNotFoundException")) {
                JOptionPane.showMessageDialog(null, "File OpenControl.txt could not be found. \nThe file should be placed inside Admin folder. The current path is " + sfile1);
            }
        }
    }

    /**
     * A missing port key makes Integer.parseInt throw NumberFormatException, which is not caught
     * here or in loadProperties and so leaves the constructor.
     */
    public void initProperties(Properties p) {
        OPCConnectorIPaddress = p.getProperty("OPCConnectorIPaddress");
        OPCConnectorPortNo = Integer.parseInt(p.getProperty("OPCConnectorPortNo"));

        OpenDaIPaddress = p.getProperty("OpenDaIPaddress");
        OpenDaPortNo = Integer.parseInt(p.getProperty("OpenDaPortNo"));

        tbIPaddress = p.getProperty("OpenDaClientIPaddress");
        tbPortNo = Integer.parseInt(p.getProperty("OpenDaClientPortNo"));
    }

    /**
     * Builds a fresh OpenControl root whose children come in a fixed order: the connector subtree
     * when given, then Alarm(s), then Script(s). These two labels are the strings
     * updateTopTableOnAnyClick compares path component 1 against, so they must change together.
     */
    void InsertingRootNodeInsideTopRoot(DefaultMutableTreeNode rN) {
        //Nesting Default Root Node inside TopRoot
        DefaultMutableTreeNode TopRoot = new DefaultMutableTreeNode("OpenControl");
        if (rN != null) {
            TopRoot.add(rN);
        }
        DefaultMutableTreeNode Alarm = new DefaultMutableTreeNode("Alarm(s)");
        TopRoot.add(Alarm);
        loadAlarms(Alarm);
        DefaultMutableTreeNode Script = new DefaultMutableTreeNode("Script(s)");
        TopRoot.add(Script);
        loadScripts(Script);
        treeModel = new DefaultTreeModel(TopRoot);
        jTreeOPCservers.setModel(treeModel);
    }

    /**
     * Adds one node per alarm alias, each with the fixed children Limit, Deviation, Digital, RoC
     * and State that updateTopTableOnAnyClick reads as tag parts. A null result set adds nothing,
     * leaving Alarm(s) itself a leaf.
     */
    void loadAlarms(DefaultMutableTreeNode rN) {

        alarmsDS alarmsDS1;

        ResultSet rs;
        try {
            alarmsDS1 = alarmsDS.getInstant();
            rs = alarmsDS1.getAllAlarms();
            if (rs != null) {

                int row = 0;
                while (rs.next()) {
                    DefaultMutableTreeNode tChild = new DefaultMutableTreeNode(rs.getString("AlarmAlias"));
                    rN.add(tChild);

                    DefaultMutableTreeNode tChildBaby = new DefaultMutableTreeNode("Limit");
                    tChild.add(tChildBaby);
                    tChildBaby = new DefaultMutableTreeNode("Deviation");
                    tChild.add(tChildBaby);
                    tChildBaby = new DefaultMutableTreeNode("Digital");
                    tChild.add(tChildBaby);
                    tChildBaby = new DefaultMutableTreeNode("RoC");
                    tChild.add(tChildBaby);
                    tChildBaby = new DefaultMutableTreeNode("State");
                    tChild.add(tChildBaby);

                    row++;
                }
                rs.close();
                alarmsDS1.dispose();
                // Reached only when the query returned a result set with no rows.
                if (row == 0) {
                    DefaultMutableTreeNode tChild = new DefaultMutableTreeNode("Null");
                    rN.add(tChild);
                }
            }

            alarmsDS1 = null;

            // Runs after the alarm tables have been read; an SQLException skips it.
            cancelThisTimer();
        } catch (SQLException e) {
            StackTraceElement[] elements = e.getStackTrace();
            for (int i = 0, n = elements.length; i < n; i++) {
                loggerTalvaDor.log(org.apache.log4j.Level.INFO, elements[i].getMethodName() + " Line no:" + elements[i].getLineNumber() + " " + elements[i].toString(), e);


            }
        }
    }

    /**
     * Fills item ID, server alias and host from the alarm's tag rows; with several rows the last
     * one wins, and with none the fields keep their defaults. A null result set throws
     * NullPointerException, which the caller's handler catches.
     */
    MyOPCItem getAlarmProperties(String sTagAlias) {
        MyOPCItem myOPCItem1 = null;
        try {
            myOPCItem1 = new MyOPCItem();
            alarmsDS alarmsDS1 = alarmsDS.getInstant();
            alarmsDS1.setAlarmAlias(sTagAlias);

            ResultSet rs = alarmsDS1.getTagsInfoOnAlarmSelection();
            while (rs.next()) {
                myOPCItem1.setItemID(rs.getString("ItemID"));
                myOPCItem1.setOPCServerAliasName(rs.getString("OPCServerAliasName"));
                myOPCItem1.setHostName(rs.getString("HostName"));
            }
            alarmsDS1.dispose();

            alarmsDS1 = null;

            cancelThisTimer();
        } catch (SQLException e) {
            StackTraceElement[] elements = e.getStackTrace();
            for (int i = 0, n = elements.length; i < n; i++) {
                loggerTalvaDor.log(org.apache.log4j.Level.INFO, elements[i].getMethodName() + " Line no:" + elements[i].getLineNumber() + " " + elements[i].toString(), e);


            }
        }
        return myOPCItem1;
    }

    /**
     * Adds one node per script alias and stores its code, as an HTML tooltip, under the same
     * alias; an empty result gets a single Null leaf. Example: the code a=1 and b=2 on two lines
     * becomes <html>a=1<br>b=2<br></html>.
     */
    void loadScripts(DefaultMutableTreeNode rN) {
        scriptProperty = new Properties();
        SelectScriptDB ScripDS;

        ResultSet rs;

        try {
            ScripDS = new SelectScriptDB();
            rs = ScripDS.getSelectedScript();

            int row = 0;
            while (rs.next()) {
                DefaultMutableTreeNode tChild = new DefaultMutableTreeNode(rs.getString("Alias"));
                rN.add(tChild);
                String myTip = rs.getString("code");
                // A null code column throws NullPointerException here, which none of the handlers
                // below catches.
                String[] lines = myTip.split("\n");
                String myMLTip = "<html>";
                for (int i = 0; i < lines.length; i++) {
                    myMLTip += lines[i] + "<br>";
                }
                myMLTip += "</html>";

                scriptProperty.setProperty(rs.getString("Alias"), myMLTip);

                row++;
            }
            rs.close();
            ScripDS.dispose();
            ScripDS = null;
            if (row == 0) {
                DefaultMutableTreeNode tChild = new DefaultMutableTreeNode("Null");
                rN.add(tChild);
            }
            cancelThisTimer();
        } catch (FileNotFoundException e) {
            StackTraceElement[] elements = e.getStackTrace();
            for (int i = 0, n = elements.length; i < n; i++) {
                loggerTalvaDor.log(org.apache.log4j.Level.INFO, elements[i].getMethodName() + " Line no:" + elements[i].getLineNumber() + " " + elements[i].toString(), e);


            }
        } catch (IOException e) {
            StackTraceElement[] elements = e.getStackTrace();
            for (int i = 0, n = elements.length; i < n; i++) {
                loggerTalvaDor.log(org.apache.log4j.Level.INFO, elements[i].getMethodName() + " Line no:" + elements[i].getLineNumber() + " " + elements[i].toString(), e);


            }
        } catch (SQLException e) {
            StackTraceElement[] elements = e.getStackTrace();
            for (int i = 0, n = elements.length; i < n; i++) {
                loggerTalvaDor.log(org.apache.log4j.Level.INFO, elements[i].getMethodName() + " Line no:" + elements[i].getLineNumber() + " " + elements[i].toString(), e);


            }
        }
    }

    private void setSelectdScriptAlias(String scriptAlias) {
        selectdScriptAlias = scriptAlias;
    }

    public String getSelectdScriptAlias() {
        return selectdScriptAlias;
    }

    /**
     * Switches on the unboxed code, so a null argument throws NullPointerException; codes 1 to 20
     * have labels, and anything else, including 0, gives an empty string.
     */
    String getCanonicalDataTypeString(Short iCDT) {
        String sCDT = "";
        switch (iCDT) {
            case 1:
                sCDT = "Empty(VT_EMPTY)";
                break;
            case 2:
                sCDT = "Short(signed 16 bit)";
                break;
            case 3:
                sCDT = "Long(signed 32 bit)";
                break;
            case 4:
                sCDT = "Float(32 bit real)";
                break;
            case 5:
                sCDT = "Double(64 bit real)";
                break;
            case 6:
                sCDT = "Double(VT_R8)";
                break;
            case 7:
                sCDT = "Currency(VT_CY)";
                break;
            case 8:
                sCDT = "String(VT_BSTR)";
                break;
            case 9:
                sCDT = "DateTime(VT_DATE)";
                break;
            case 10:
                sCDT = "Dispatch(VT_DISPATCH)";
                break;
            case 11:
                sCDT = "Boolean(VT_BOOL)";
                break;
            case 12:
                sCDT = "Error(VT_ERROR)";
                break;
            case 13:
                sCDT = "Variant(VT_VARIANT)";
                break;
            case 14:
                sCDT = "Decimal(VT_DECIMAL)";
                break;
            case 15:
                sCDT = "Record(VT_RECORD)";
                break;
            case 16:
                sCDT = "Unknown(VT_UNKNOWN)";
                break;
            case 17:
                sCDT = "Char(VT_I1)";
                break;
            case 18:
                sCDT = "Word(Unsigned 16 bit)";
                break;
            case 19:
                sCDT = "Dword(Unsigned 32 bit)";
                break;
            case 20:
                sCDT = "UInt32(VT_UI4)";
                break;
            default:
                break;
        }

        return sCDT;
    }

    /**
     * Codes other than ReadOnly, WriteOnly and ReadWrite give an empty string.
     */
    String getAccessRightString(int iAR) {
        String sAR = "";
        switch (iAR) {
            case MyOPCItem.ReadOnly:
                sAR = "Read Only";
                break;
            case MyOPCItem.WriteOnly:
                sAR = "Write Only";
                break;
            case MyOPCItem.ReadWrite:
                sAR = "Read/Write";
                break;

            default:
                break;
        }

        return sAR;
    }

    /**
     * Maps quality codes by range: 0 to 23 Bad, 24 to 63 Comm Fail, 64 to 191 Uncertainty and 192
     * to 252 Good; negative values and 253 upward give an empty string. Example: 200 gives Good.
     */
    String getQualityString(int iQuality) {
        String sQuality = "";

        if (iQuality >= 0 && iQuality <= 23) {
            sQuality = "Bad";
        }
        if (iQuality >= 24 && iQuality <= 63) {
            sQuality = "Comm Fail";
        }
        if (iQuality >= 64 && iQuality <= 191) {
            sQuality = "Uncertainty";
        }
        if (iQuality >= 192 && iQuality <= 252) {
            sQuality = "Good";
        }

        return sQuality;
    }

    /**
     * Needs the six columns added in initTalvaDor; with fewer, getColumn throws. The widths 160
     * + 88 + 88 + 88 + 75 + 88 add up to 587 pixels, within the 598-pixel width given to the table
     * area in the layout.
     */
    void setTableColoumnWidth() {
        jTableTagProerties.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        int vColIndex = 0;
        TableColumn col = jTableTagProerties.getColumnModel().getColumn(vColIndex);
        int width = 160;
        col.setPreferredWidth(width);

        vColIndex = 1;
        col = jTableTagProerties.getColumnModel().getColumn(vColIndex);
        width = 88;
        col.setPreferredWidth(width);

        vColIndex = 2;
        col = jTableTagProerties.getColumnModel().getColumn(vColIndex);
        width = 88;
        col.setPreferredWidth(width);

        vColIndex = 3;
        col = jTableTagProerties.getColumnModel().getColumn(vColIndex);
        width = 88;
        col.setPreferredWidth(width);

        vColIndex = 4;
        col = jTableTagProerties.getColumnModel().getColumn(vColIndex);
        width = 75;
        col.setPreferredWidth(width);

        vColIndex = 5;
        col = jTableTagProerties.getColumnModel().getColumn(vColIndex);
        width = 88;
        col.setPreferredWidth(width);
    }

    /**
     * Uses the same widths as the top table and likewise needs the six columns added in
     * initTalvaDor, so it runs after them.
     */
    void setSlectedTagTableColoumnWidth() {
        selectedTagsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        int vColIndex = 0;
        TableColumn col = selectedTagsTable.getColumnModel().getColumn(vColIndex);
        int width = 160;
        col.setPreferredWidth(width);

        vColIndex = 1;
        col = selectedTagsTable.getColumnModel().getColumn(vColIndex);
        width = 88;
        col.setPreferredWidth(width);

        vColIndex = 2;
        col = selectedTagsTable.getColumnModel().getColumn(vColIndex);
        width = 88;
        col.setPreferredWidth(width);

        vColIndex = 3;
        col = selectedTagsTable.getColumnModel().getColumn(vColIndex);
        width = 88;
        col.setPreferredWidth(width);

        vColIndex = 4;
        col = selectedTagsTable.getColumnModel().getColumn(vColIndex);
        width = 75;
        col.setPreferredWidth(width);

        vColIndex = 5;
        col = selectedTagsTable.getColumnModel().getColumn(vColIndex);
        width = 88;
        col.setPreferredWidth(width);
    }

    /**
     * When the MySQL driver's ConnectionImpl was loaded by this class's loader, reads its static
     * cancelTimer field by reflection and cancels that Timer, which ends the timer's thread.
     * Reflection failures are logged and otherwise ignored.
     */
    void cancelThisTimer() {
        if (ConnectionImpl.class.getClassLoader() == this.getClass().getClassLoader()) {
            Field f;
            try {
                f = ConnectionImpl.class.getDeclaredField("cancelTimer");
                f.setAccessible(true);
                Timer timer = (Timer) f.get(null);
                timer.cancel();
            } catch (IllegalArgumentException ex) {
                java.util.logging.Logger.getLogger(TalvaDor.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalAccessException ex) {
                java.util.logging.Logger.getLogger(TalvaDor.class.getName()).log(Level.SEVERE, null, ex);
            } catch (NoSuchFieldException ex) {
                java.util.logging.Logger.getLogger(TalvaDor.class.getName()).log(Level.SEVERE, null, ex);
            } catch (SecurityException ex) {
                java.util.logging.Logger.getLogger(TalvaDor.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Adds a script result, as an item with the alias Scripts, to the top table and, through
     * AddTagToBottomTable, to the bottom one. Type, time stamp, quality and access come from a
     * fresh MyOPCItem's defaults, and the quality goes in without a label.
     */
    public void addScriptValueToTable(String scriptid, String scriptvalue) {
        MyOPCItem myOPCItem = null;

        try {
            myOPCItem = new MyOPCItem();
            myOPCItem.setItemID(scriptid);
            myOPCItem.setValue(scriptvalue);
            myOPCItem.setOPCServerAliasName("Scripts");
            myOPCItems.add(myOPCItem);
            int numrows = jTableTagProerties.getRowCount();

            tableHandler.insertRow(numrows, new Object[]{myOPCItem.getItemID(), getCanonicalDataTypeString(Short.valueOf(myOPCItem.getCanonicalDataType())), myOPCItem.getValue(), myOPCItem.getTimeStamp(), myOPCItem.getQuality(), getAccessRightString(myOPCItem.getAccessRights())});
            jTableTagProerties.setModel(tableHandler);
            totalRows++;
            AddTagToBottomTable(myOPCItem);

        } catch (NullPointerException e) {
            loggerTalvaDor.info("scriptid could not get data for " + scriptid + " of OPC server " + myOPCItem.getOPCServerName() + " at machine " + myOPCItem.getHostName() + ", please restart this OPC server or the machine. " + e.getMessage());
            StackTraceElement[] elements = e.getStackTrace();
            // only the top stack frame is logged
            if (elements.length > 0) {
                loggerTalvaDor.log(org.apache.log4j.Level.INFO, elements[0].getMethodName() + " Line no:" + elements[0].getLineNumber() + " " + elements[0].toString(), e);
            }
        }
    }

    private javax.swing.JButton btnDelete;
    private javax.swing.JButton btnHelp;
    private javax.swing.JButton btnOK;
    /**
     * Collects the dotted path of each looked-up node.
     */
    private javax.swing.JComboBox jComboBoxTagPath;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    /**
     * Top table: one row per lookup, cleared on Refresh.
     */
    private javax.swing.JTable jTableTagProerties;
    private javax.swing.JTree jTreeOPCservers;
    private javax.swing.JButton jbtnReload;
    /**
     * Bottom table: the items that getItems returns, without duplicates.
     */
    private javax.swing.JTable selectedTagsTable;
}
