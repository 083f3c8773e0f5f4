package hob.ssl.semg;

import hob.hlc.util.GridBagConstraintsHOB;
import hob.ssl.ct;
import hob.ssl.d1;
import hob.ssl.d2;
import hob.ssl.d3;
import hob.ssl.h1;
import hob.ssl.hsslglib;
import hob.ssl.i2;
import hob.ssl.odsp.BackingSecu;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.ImpCertDlg;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.PaKo;
import hob.ssl.odsp.RendDecorator;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.odsp.TableCellRend;
import hob.ssl.odsp.TblModelCustom;
import hob.ssl.odsp.TimeFmtConv;
import hob.ssl.r3;
import hob.ssl.r6;
import hob.ssl.util.hasn1hli;
import hob.ssl.util.pemb64;
import hob.ssl.util.pkcs12;
import hob.ssl.x1;
import hob.ssl.x5dn;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The pane listens to itself for tab changes, format-button item events, the three action buttons
 * and key events, so each handler below tells components apart by comparing the event source with
 * a field rather than by action command.
 */
public class CertAdmin extends JTabbedPane implements ActionListener, ItemListener, KeyListener, ChangeListener
{
  /**
   * Tab 0 is the only page laid out with GridBagLayout; the export, delete and derived-certificate
   * pages use a null layout with absolute bounds, so their components must be positioned by
   * setBounds.
   */
  JPanel DisplayInfo = new JPanel();
  JLabel JLblCertData = new JLabel();
  /**
   * Built once in the constructor from the rows whose state is zero or above and never rebuilt, so
   * it shows the certificate as it was when this pane was created.
   */
  JTable JTableCrtDa;
  JLabel lblScrlCorner;
  JScrollPane scroller;
  JPanel ExportCert = new JPanel();
  JLabel JLblExpTxt1 = new JLabel();
  JLabel JLblExpTxt2 = new JLabel();
  /**
   * Holds the ten format radio buttons and, only when bit0 of nCreaDeriCtrl is set, the private
   * key check box; its width is widened from 360 to 400 by the same bit so the check box fits.
   */
  JPanel JPnlGrpRBtns = new JPanel();
  JLabel JLblFmtTxt1  = new JLabel();
  JLabel JLblFmtTxt2  = new JLabel();
  /**
   * Makes the ten format buttons mutually exclusive; selecting one in code, as the clipboard
   * handler does, deselects the previous one and fires item events for both.
   */
  ButtonGroup ExCertBtnGrp  = new ButtonGroup();
  JRadioButton JRBtnDERencd = new JRadioButton();
  JRadioButton JRBtnB64encd = new JRadioButton();
  /**
   * Naming pattern for the eight PKCS buttons: a 'd' before the last letter means DER and a 'b'
   * means BASE64 output, a final 'o' exports the certificate alone and 't' adds the chain, which
   * is how JBtnExport_actionPerformed maps them to types 3 to 6 and the chain flag.
   */
  JRadioButton JRBtnPKCS7do = new JRadioButton();
  JRadioButton JRBtnPKCS7dt = new JRadioButton();
  JRadioButton JRBtnPKCS7bo = new JRadioButton();
  JRadioButton JRBtnPKCS7bt = new JRadioButton();
  JRadioButton JRBtnPKCS12do = new JRadioButton();
  JRadioButton JRBtnPKCS12dt = new JRadioButton();
  JRadioButton JRBtnPKCS12bo = new JRadioButton();
  JRadioButton JRBtnPKCS12bt = new JRadioButton();
  /**
   * Added to the panel only when bit0 is set, and enabled only while BASE64 X509 is selected and
   * the clipboard box is clear; it has no item listener, its state is read only during an export.
   */
  JCheckBox JCBxExpPrivKey = new JCheckBox();
  /**
   * Always enabled; ticking it forces a BASE64 format through its item handler, and the export
   * clears it again after each clipboard export.
   */
  JCheckBox JCBxCopyToClBd = new JCheckBox();
  JButton JBtnExport = new JButton();
  JLabel JLblExpTxt3 = new JLabel();
  JLabel JLblExpTxt4 = new JLabel();
  JPanel DeleteCert = new JPanel();
  JLabel JLblDelTxt1 = new JLabel();
  JLabel JLblDelTxt2 = new JLabel();
  JLabel JLblDelTxt3 = new JLabel();
  JLabel JLblAttTxt = new JLabel();
  JButton JBtnDelCert  = new JButton();
  JLabel JLblUndoDel1  = new JLabel();
  JLabel JLblUndoDel2  = new JLabel();
  /**
   * Fourth tab, added only when the constructor's condition holds, so the pane has three or four
   * tabs and index 3 exists only in the second case.
   */
  JPanel CsdDcPane = new JPanel();
  JLabel JLblCsdTxt1 = new JLabel();
  JLabel JLblCsdTxt2 = new JLabel();
  JLabel JLblCsdTxt3 = new JLabel();
  JLabel JLblCsdTxt4 = new JLabel();
  JButton JBtnCsdCert = new JButton();
  EtchedBorder etchedBorder1 = new EtchedBorder();
  BevelBorder bevelBorder1 = new BevelBorder(BevelBorder.RAISED);
  /**
   * Cast to SecuMgr throughout for help topics, file dialogs and tree refresh, so the frame passed
   * in must be a SecuMgr or those casts throw ClassCastException.
   */
  protected Frame fParentFrame;
  /**
   * Supplies icons, dialog message texts, serial numbers and the event time stamp used by the
   * handlers.
   */
  private SwitchTo claFSwiTo;
  /**
   * Only element 0 is used; its data, header length, data length, file type and password are read
   * at each operation, and its data and length are replaced after a delete or create.
   */
  private CmFileDesc[] pclaFileDesc;
  /**
   * Zero-based index of the selected certificate into pCl, and also the value looked for in slot 3
   * of each eight-int pCn entry.
   */
  private int nSelectedIdx;
  protected TimeFmtConv clTFC;
  /**
   * Filled once in the constructor and passed, with cDateSepChars, to every time conversion so
   * that parsing and formatting use the same date layout.
   */
  private int nDateFormat;
  private char[] cDateSepChars;
  /**
   * Copied from the selected certificate's Pty in the constructor; both creation paths refuse to
   * run unless it is 0 or 2.
   */
  private int nPublicAlg;
  /**
   * Written only in the constructor with |=, and read later by the item handlers and the create
   * button, so its bits describe the state at construction time.
   */
  private int nCreaDeriCtrl;
                     // bitfielded, 
                     // bit0 1 .. may create a derived certificate, 
                     // bit1 1 .. opened file is of type 4, 
                     // bit2 1 .. no cert. tree available for this cert., 
                     // bit3 1 .. opened file is of type 12, 
                     // bit8 1 .. is a certification authority
  private int nTabbedSelIndex;
  /**
   * Set by the creation paths from their decoded file data; returnCertAliasNames reads element 0
   * of it, so it must be assigned before that method is called.
   */
  private i2[] pi2NameDescArr;
  /**
   * Starts at 0 explicitly, the same value an int field gets by default.
   */
	// button that received ENTER on key press: 1 export, 2 delete, 3 csd
  private int nBtnPressCtrl = 0;
  /**
   * Unlike the other int fields, which start at 0, this one starts at -1.
   * Range: -1 or below means unlimited, 0 means leaf only, and a value above 0 is the number of
   * levels. Only -1 or below and values above 0 allow the derived-certificate page.
   */
  private int nBasCstrPathLen = -1;
  /**
   * Scratch holders refilled before every message dialog and never read between calls; several
   * methods overwrite them.
   */
  private Object[][] ppobjMsg;
  private String[][] ppszButtons;
  private int[] pnSelIcon;
  /**
   * Keeps the last message dialog created; each dialog is modal, so the reference is replaced only
   * after the previous one closed.
   */
  private MsgShowDlg dlgShowMsg;

  // constructor
  public CertAdmin(Frame fOhneBeichtFrame, SwitchTo clSwiTo, 
                   CmFileDesc[] pclaFileDesc, String szDatabasePath,
                   ct[] µctParentCertificates, int nESIbd)
    {
      // µctParentCertificates[0] must already hold the caller's chain structure, because pCl is
      // indexed with the selected index before this constructor decodes anything itself.
      fParentFrame = fOhneBeichtFrame;
    
      claFSwiTo = clSwiTo;
      this.pclaFileDesc = pclaFileDesc;
      
      // nESIbd is one-based; from here on it is an index, so minus one
      nSelectedIdx = nESIbd - 1;
      
      // general bounds
      setBounds(0,0,450,368);
      
      // One converter instance serves the creation paths for turning parsed date fields and
      // strings into UTC milliseconds.
      clTFC = new TimeFmtConv();

      // Two-element array that getCurrentDateFormat fills with the separator characters of the
      // current date format.
      cDateSepChars = new char[2];
      nDateFormat = 
        TimeFmtConv.getCurrentDateFormat(fParentFrame, clSwiTo, cDateSepChars);

      // determine options which depend on what has been opened
      int nFileVers = pclaFileDesc[0].wFileVers & 0x0000FFFF;

      // creation of derived certs       
      nCreaDeriCtrl = 0;
      // File type 4 sets bit1 and type 12 sets bit3; any other type leaves both clear, which later
      // selects the server-database wording on the derived-certificate tab and file type 3 for the
      // root search.
      if( pclaFileDesc[0].nFileType == 4)
        {
          nCreaDeriCtrl |= 0x0002;
        }
      else 
        {
          if( pclaFileDesc[0].nFileType == 12)
            {
              nCreaDeriCtrl |= 0x0008;
            }
        }
      // Reset before checkCertAuthAbility, which overwrites it from BCP only for certificate
      // versions other than 0 and 1; for those two versions it stays -1, meaning no path length
      // limit for the tab condition.
      nBasCstrPathLen = -1;
      // PathLenCstr: -1 .. unlimited, 0 .. leaf, > 0 .. number of level
      if( checkCertAuthAbility( µctParentCertificates[ 0].pCl[ nSelectedIdx])) 
        {
          // Bit8 is required by the condition that decides whether the derived-certificate tab is
          // added.
          nCreaDeriCtrl |= 0x0100;
        }
        
      
// 'display certificate information'      

      DisplayInfo.setOpaque(true);
      DisplayInfo.setLayout(new GridBagLayout());
      DisplayInfo.setToolTipText
        ("Display the certificate data");
      // Tabs are added in a fixed order, giving indexes 0 display, 1 export, 2 delete and 3
      // derived; TabbedPaneChng_actionPerformed turns the index into help topic 70 plus the index.
      addTab("Display cert. data",DisplayInfo);
      DisplayInfo.setBounds(2,27,433,291);
      DisplayInfo.setVisible(true);

      JLblCertData.setText("The following list shows the certificate data:");
      JLblCertData.setRequestFocusEnabled(false);
      // The label takes row 0 and the scroll pane row 1 of the grid; only the scroll pane gets
      // vertical weight, so extra height goes to the table.
      DisplayInfo.add(JLblCertData, 
        new GridBagConstraintsHOB(0, 0, 1, 1, 1.0, 0.0
             ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL
             ,new Insets(16, 18, 8, 18), 231, 2));  

      JLblCertData.setForeground(Color.black);
      JLblCertData.setFont(new Font("Dialog", Font.BOLD, 12));
      JLblCertData.setBounds(18,12,400,22);

      // get certificate data into a 2D string array
      String[][][] puszCertData = new String[1][][];
      // One-element holders let fillCertDataDisplayInfo hand back the row strings and the per-row
      // states by assigning element 0; both may come back null.
      puszCertData[0] = (String[][])null;
      int[][] pIsPrv= new int[1][];
      pIsPrv[0] = (int[])null;
      ImpCertDlg.fillCertDataDisplayInfo
        (fParentFrame, claFSwiTo, szDatabasePath, 
         0, µctParentCertificates[ 0].pCl[ nSelectedIdx], puszCertData
         , pIsPrv
         );

      // nPublicAlg is taken from the selected certificate before the bit0 test, which also reads
      // Pty through this field.
      nPublicAlg = µctParentCertificates[ 0].pCl[ nSelectedIdx].Pty;

      // Bit0 needs Ppt of -1 or more and a Pty other than 1; for example Ppt 0 with Pty 2 sets it,
      // while Ppt -1 or Pty 1 leaves it clear, which later hides the key box and disables all
      // PKCS12 options.
      if(((µctParentCertificates[0].pCl[nSelectedIdx].Ppt) > -1) && (nPublicAlg != 1))
        {
          nCreaDeriCtrl |= 0x0001; // may create a derived certificate
        }

      // The row strings are indexed [column][row]: column 0 holds the content type and column 1
      // the value of each source row, in the same order as pnRowState.
      String [][]pClientCertContents = puszCertData[0];
      int [] pnRowState = pIsPrv[0];
      // adjust the table size, rows with a negative state are skipped
      int nNoOfTableRows = 0;
      int nTmpI;

      // Only rows with a state of zero or more are counted, so the table is sized for visible rows
      // only.
      if((pClientCertContents != null) && (pnRowState != null))
        {
          for(  nTmpI = 0
              ; (nTmpI < pnRowState.length)
              ; nTmpI++
              )
            {
              if( pnRowState[ nTmpI] >= 0)
                {
                  nNoOfTableRows++;
                }
            }
        }
      // At least one row is kept so puTableData[0] exists for the renderer's column count and for
      // the 'not found' text.
      if(nNoOfTableRows <= 0) {nNoOfTableRows=1;}   

      int nRowLength=2; // number of columns per row
    
      Object [][] puTableData 
        = new Object[nNoOfTableRows][nRowLength];
      int nLineIdx=0;

      // table data assigning
      int nTmpJ;
      // Every cell starts as an empty string, so a row whose source string is null still shows a
      // blank cell instead of null.
      for(  nTmpJ = 0
          ; nTmpJ < nNoOfTableRows
          ; nTmpJ++
          )
        {
          puTableData[nTmpJ][0] = new String("");
          puTableData[nTmpJ][1] = new String("");
        }

      // fill in values
      if((pClientCertContents != null) && (pnRowState != null))
        {
          // nTmpJ counts only kept rows, compacting the table; with states {0, -1, 2} source rows
          // 0 and 2 land in table rows 0 and 1.
          nTmpJ = 0;          
          for(nLineIdx = 0; nLineIdx < pnRowState.length; nLineIdx++)
            {
              if( (pnRowState[ nLineIdx] >= 0)
                &&(nTmpJ < nNoOfTableRows)
                )
                {
                  if(pClientCertContents[0][nLineIdx] != null)
                    {
                      puTableData[nTmpJ][0] = pClientCertContents[0][nLineIdx];
                    }
                  if(pClientCertContents[1][nLineIdx] != null)
                    {
                      puTableData[nTmpJ][1] = pClientCertContents[1][nLineIdx];
                    }
                  nTmpJ++;
                }
            }
        }
      else
        {
          // Only reached when either array is null; if both exist but every state is negative, the
          // single row stays blank instead of showing this text.
          puTableData[0][0] = new String("Certificate data"); 
          puTableData[0][1] = new String("not found"); 
        }

      String [] pszTableColumns = new String[nRowLength];

      pszTableColumns[0] = "content type ";
      pszTableColumns[1] = "value ";


      // provide table model
      TblModelCustom JTable_model
        = new TblModelCustom(puTableData, pszTableColumns);
      // The model receives the prepared array and header names; TblModelCustom decides
      // editability, which is not changed here.
      JTableCrtDa = new JTable(JTable_model);

      JTableCrtDa.setCellSelectionEnabled(false); 
      JTableCrtDa.getTableHeader().setReorderingAllowed(false); 

      // make 1st Column specific
      TableColumn column;
      // Columns are found by their header text, so the lookup key must match the header exactly,
      // trailing space included, or getColumn throws IllegalArgumentException.
      column = JTableCrtDa.getColumn(pszTableColumns[0]);
      TableCellRenderer tableHeaderRenderer
        = column.getHeaderRenderer();
      // The existing header renderer is wrapped together with an icon so the header shows both;
      // the second column gets the same treatment with a different icon index.
      column.setHeaderRenderer
        (new RendDecorator(tableHeaderRenderer, clSwiTo.getHLSecuIcon(42)));

      // make 2nd Columns specific
      TableColumn column1;
      column1 = JTableCrtDa.getColumn(pszTableColumns[1]);
      TableCellRenderer tableHeaderRenderer1
        = column1.getHeaderRenderer();
      column1.setHeaderRenderer
        (new RendDecorator(tableHeaderRenderer1, clSwiTo.getHLSecuIcon(62)));
      
      // The cell renderer is given the row count, column count and the table's font metrics at
      // construction time, so it is tied to this table's data size.
      JTableCrtDa.setDefaultRenderer
        ( Object.class
        , new TableCellRend
            ( puTableData.length, puTableData[0].length
            , JTableCrtDa.getFontMetrics(JTableCrtDa.getFont()) 
            )
        );  

      // put inside scroll pane    
      scroller = new JScrollPane(JTableCrtDa);
      scroller.setBorder(etchedBorder1);

      // Fills the upper right corner of the scroll pane, the space above the vertical scroll bar,
      // with an icon label.
      lblScrlCorner = new JLabel
        (this.claFSwiTo.getHLSecuIcon(36));
      scroller.setCorner(JScrollPane.UPPER_RIGHT_CORNER, lblScrlCorner);

      DisplayInfo.add(scroller, 
        new GridBagConstraintsHOB(0, 1, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.BOTH
             ,new Insets(5, 18, 16, 18), 27, -161));  

      scroller.setBounds(18,45,396,224);
      
      
// 'export certificate' Page #1 
      
      ExportCert.setOpaque(false);
      // Absolute positioning: every component on this page needs its own setBounds, and the group
      // panel below uses null layout too.
      ExportCert.setLayout(null);
      ExportCert.setToolTipText
        ("Export the certificate data to file format");
      addTab("Export certificate",ExportCert);
      ExportCert.setBounds(2,27,433,291);
      // Pages other than tab 0 start hidden; TabbedPaneChng_actionPerformed switches visibility
      // and opacity itself on each change.
      ExportCert.setVisible(false);

      JLblExpTxt1.setText("You can export a certificate to different format types.");
      JLblExpTxt1.setRequestFocusEnabled(false);
      ExportCert.add(JLblExpTxt1);
      JLblExpTxt1.setForeground(Color.black);
      JLblExpTxt1.setFont(new Font("Dialog", Font.PLAIN, 12));
      JLblExpTxt1.setBounds(18,14,400,20);

      JLblExpTxt2.setText("Select an encoding format from the following list:");
      JLblExpTxt2.setRequestFocusEnabled(false);
      ExportCert.add(JLblExpTxt2);
      JLblExpTxt2.setForeground(Color.black);
      JLblExpTxt2.setFont(new Font("Dialog", Font.PLAIN, 12));
      JLblExpTxt2.setBounds(18,34,400,20);

      JPnlGrpRBtns.setRequestFocusEnabled(false); 
      JPnlGrpRBtns.setOpaque(false);
      JPnlGrpRBtns.setBorder(etchedBorder1);
      JPnlGrpRBtns.setDoubleBuffered(false);
      JPnlGrpRBtns.setLayout(null);
      ExportCert.add(JPnlGrpRBtns);
      // wider group box if the private key checkbox is shown
      if((nCreaDeriCtrl & 0x0001) == 0) 
        {
          // Narrower box when there is no private key check box; the wider one leaves room for it
          // at x 264.
          JPnlGrpRBtns.setBounds(18,61,360,140);
        }
      else    
        {
          JPnlGrpRBtns.setBounds(18,61,400,140);
        }

      JLblFmtTxt1.setText("Binary DER:");
      JLblFmtTxt1.setRequestFocusEnabled(false);
      JPnlGrpRBtns.add(JLblFmtTxt1);
      JLblFmtTxt1.setForeground(Color.black);
      JLblFmtTxt1.setFont(new Font("Dialog", Font.PLAIN, 12));
      JLblFmtTxt1.setBounds(10,5,150,20);

      JRBtnDERencd.setText(" X509");
      JRBtnDERencd.setActionCommand("DER X509");
      JPnlGrpRBtns.add(JRBtnDERencd);
      ExCertBtnGrp.add(JRBtnDERencd);
      JRBtnDERencd.setForeground(Color.black);
      JRBtnDERencd.setFont(new Font("Dialog", Font.PLAIN, 12));
      JRBtnDERencd.setBounds(10,27,150,20);

      JRBtnPKCS7do.setText(" PKCS7");
      JRBtnPKCS7do.setActionCommand("DER PKCS7 cert only");
      JPnlGrpRBtns.add(JRBtnPKCS7do);
      ExCertBtnGrp.add(JRBtnPKCS7do);
      JRBtnPKCS7do.setForeground(Color.black);
      JRBtnPKCS7do.setFont(new Font("Dialog", Font.PLAIN, 12));
      JRBtnPKCS7do.setBounds(10,48,150,20);

      JRBtnPKCS7dt.setText(" PKCS7 (+ tree)");
      JRBtnPKCS7dt.setActionCommand("DER PKCS7 cert tree");
      JPnlGrpRBtns.add(JRBtnPKCS7dt);
      ExCertBtnGrp.add(JRBtnPKCS7dt);
      JRBtnPKCS7dt.setForeground(Color.black);
      JRBtnPKCS7dt.setFont(new Font("Dialog", Font.PLAIN, 12));
      JRBtnPKCS7dt.setBounds(10,69,150,20);

      JRBtnPKCS12do.setText(" PKCS12");
      JRBtnPKCS12do.setActionCommand("Bin PKCS12 cert only");
      JPnlGrpRBtns.add(JRBtnPKCS12do);
      ExCertBtnGrp.add(JRBtnPKCS12do);
      JRBtnPKCS12do.setForeground(Color.black);
      JRBtnPKCS12do.setFont(new Font("Dialog", Font.PLAIN, 12));
      JRBtnPKCS12do.setBounds(10,90,150,20);

      JRBtnPKCS12dt.setText(" PKCS12 (+ tree)");
      JRBtnPKCS12dt.setActionCommand("Bin PKCS12 cert tree");
      JPnlGrpRBtns.add(JRBtnPKCS12dt);
      ExCertBtnGrp.add(JRBtnPKCS12dt);
      JRBtnPKCS12dt.setForeground(Color.black);
      JRBtnPKCS12dt.setFont(new Font("Dialog", Font.PLAIN, 12));
      JRBtnPKCS12dt.setBounds(10,111,150,20);
      
      JLblFmtTxt2.setText("BASE64 encapsulated:");
      JLblFmtTxt2.setRequestFocusEnabled(false);
      JPnlGrpRBtns.add(JLblFmtTxt2);
      JLblFmtTxt2.setForeground(Color.black);
      JLblFmtTxt2.setFont(new Font("Dialog", Font.PLAIN, 12));
      JLblFmtTxt2.setBounds(180,5,170,20);

      JRBtnB64encd.setText(" X509");
      JRBtnB64encd.setActionCommand("BASE64 X509");
      ExCertBtnGrp.add(JRBtnB64encd);
      JPnlGrpRBtns.add(JRBtnB64encd);
      JRBtnB64encd.setForeground(Color.black);
      JRBtnB64encd.setFont(new Font("Dialog", Font.PLAIN, 12));
      JRBtnB64encd.setBounds(180,27,80,20);

      JCBxExpPrivKey.setText(" + private key file");
      JCBxExpPrivKey.setActionCommand("Save Priv Key File");
      JCBxExpPrivKey.setForeground(Color.black);
      JCBxExpPrivKey.setFont(new Font("Dialog", Font.PLAIN, 12));
      JCBxExpPrivKey.setBounds(264,27,133,20); 
      // Without bit0 the check box is never added, though its item listener calls and enable
      // states are still applied to the unattached component.
      if((nCreaDeriCtrl & 0x0001) != 0) 
        {
          JPnlGrpRBtns.add(JCBxExpPrivKey);
        }
      // All check box states use icons from claFSwiTo; the clipboard box below gets the same five.
      JCBxExpPrivKey.setDisabledSelectedIcon
        (claFSwiTo.getHLSecuIcon(5));
      JCBxExpPrivKey.setDisabledIcon
        (claFSwiTo.getHLSecuIcon(4));
      JCBxExpPrivKey.setSelectedIcon
        (claFSwiTo.getHLSecuIcon(7));
      JCBxExpPrivKey.setIcon
        (claFSwiTo.getHLSecuIcon(6));
      JCBxExpPrivKey.setPressedIcon
        (claFSwiTo.getHLSecuIcon(8));

      JRBtnPKCS7bo.setText(" PKCS7");
      JRBtnPKCS7bo.setActionCommand("BASE64 PKCS7 cert only");
      JPnlGrpRBtns.add(JRBtnPKCS7bo);
      ExCertBtnGrp.add(JRBtnPKCS7bo);
      JRBtnPKCS7bo.setForeground(Color.black);
      JRBtnPKCS7bo.setFont(new Font("Dialog", Font.PLAIN, 12));
      JRBtnPKCS7bo.setBounds(180,48,150,20);


      JRBtnPKCS7bt.setText(" PKCS7 (+ tree)");
      JRBtnPKCS7bt.setActionCommand("BASE64 PKCS7 cert tree");
      JPnlGrpRBtns.add(JRBtnPKCS7bt);
      ExCertBtnGrp.add(JRBtnPKCS7bt);
      JRBtnPKCS7bt.setForeground(Color.black);
      JRBtnPKCS7bt.setFont(new Font("Dialog", Font.PLAIN, 12));
      JRBtnPKCS7bt.setBounds(180,69,150,20);

      JRBtnPKCS12bo.setText(" PKCS12");
      JRBtnPKCS12bo.setActionCommand("BASE64 PKCS12 cert only");
      JPnlGrpRBtns.add(JRBtnPKCS12bo);
      ExCertBtnGrp.add(JRBtnPKCS12bo);
      JRBtnPKCS12bo.setForeground(Color.black);
      JRBtnPKCS12bo.setFont(new Font("Dialog", Font.PLAIN, 12));
      JRBtnPKCS12bo.setBounds(180,90,150,20);
      
      JRBtnPKCS12bt.setText(" PKCS12 (+ tree)");
      JRBtnPKCS12bt.setActionCommand("BASE64 PKCS12 cert tree");
      JPnlGrpRBtns.add(JRBtnPKCS12bt);
      ExCertBtnGrp.add(JRBtnPKCS12bt);
      JRBtnPKCS12bt.setForeground(Color.black);
      JRBtnPKCS12bt.setFont(new Font("Dialog", Font.PLAIN, 12));
      JRBtnPKCS12bt.setBounds(180,111,150,20);

      // look up the CN element which refers to the selected certificate
      int n_idxCN=0;
      // Scans pCn in steps of eight for the entry whose slot 3 equals nSelectedIdx; the loop body
      // is empty and n_idxCN ends equal to cn when no entry matches.
      for( n_idxCN = 0
           ; (  (n_idxCN < µctParentCertificates[ 0].cn)
              &&(µctParentCertificates[ 0].pCn[ n_idxCN*8+3] != nSelectedIdx)
             )
          ; n_idxCN++
          )   
        {
          // increment counter   
        }
      // No entry for the selected certificate: all four chain buttons are disabled and bit2 is
      // recorded, which the clipboard handler checks before re-enabling chain options.
      if( n_idxCN >= µctParentCertificates[ 0].cn)
        { //  not found
          JRBtnPKCS7dt.setEnabled(false); // cert tree not supported
          JRBtnPKCS7bt.setEnabled(false); // cert tree not supported
          JRBtnPKCS12dt.setEnabled(false); // cert tree not supported
          JRBtnPKCS12bt.setEnabled(false); // cert tree not supported
          
          // no cert tree supported
          nCreaDeriCtrl |= 0x0004;
        } 
      else
        {
          // An entry found with -1 in slot 0 is treated like a missing entry for the chain options
          // and also sets bit2.
          if( µctParentCertificates[ 0].pCn[ n_idxCN*8+0] == -1)
            {
              JRBtnPKCS7dt.setEnabled(false); // cert tree not supported
              JRBtnPKCS7bt.setEnabled(false); // cert tree not supported
              JRBtnPKCS12dt.setEnabled(false); // cert tree not supported
              JRBtnPKCS12bt.setEnabled(false); // cert tree not supported        
              // no cert tree supported
              nCreaDeriCtrl |= 0x0004;
            }
        }       

      // PKCS12 only if a derived certificate may be created
      if((nCreaDeriCtrl & 0x0001) == 0)
        { 
          // PKCS12 needs bit0, so without it all four PKCS12 buttons stay disabled; the clipboard
          // handler re-enables PKCS12 DER only when bit0 is set.
          JRBtnPKCS12do.setEnabled(false);
          JRBtnPKCS12dt.setEnabled(false);
          JRBtnPKCS12bo.setEnabled(false);
          JRBtnPKCS12bt.setEnabled(false);
        }

      // default BINARY DER 
      JRBtnDERencd.setSelected(true);
      // The key box starts clear and disabled because DER X509, not BASE64 X509, is the initial
      // selection.
      JCBxExpPrivKey.setSelected(false);
      JCBxExpPrivKey.setEnabled(false);  

      // The clipboard box is outside the group panel, directly on the export page below it.
      JCBxCopyToClBd.setText(" copy certificate to clipboard");
      JCBxCopyToClBd.setActionCommand("Copy Cert to Clipbd");
      JCBxCopyToClBd.setForeground(Color.black);
      JCBxCopyToClBd.setFont(new Font("Dialog", Font.PLAIN, 12));
      JCBxCopyToClBd.setEnabled(true);
      JCBxCopyToClBd.setSelected(false);
      ExportCert.add(JCBxCopyToClBd);
      JCBxCopyToClBd.setBounds(28,208,280,22); 

      JCBxCopyToClBd.setDisabledSelectedIcon
        (claFSwiTo.getHLSecuIcon(5));
      JCBxCopyToClBd.setDisabledIcon
        (claFSwiTo.getHLSecuIcon(4));
      JCBxCopyToClBd.setSelectedIcon
        (claFSwiTo.getHLSecuIcon(7));
      JCBxCopyToClBd.setIcon
        (claFSwiTo.getHLSecuIcon(6));
      JCBxCopyToClBd.setPressedIcon
        (claFSwiTo.getHLSecuIcon(8));

      // Clicks and ENTER on this button both end in JBtnExport_actionPerformed.
      JBtnExport.setText("Export certificate");
      JBtnExport.setActionCommand("Export cert.");
      JBtnExport.setBorder(bevelBorder1);
      ExportCert.add(JBtnExport);
      JBtnExport.setForeground(Color.black);
      JBtnExport.setFont(new Font("Dialog", Font.BOLD, 12));
      JBtnExport.setBounds(38,238,260,44);

      JLblExpTxt3.setText("Refer to 'help' for the file extension name or");
      JLblExpTxt3.setRequestFocusEnabled(false);
      ExportCert.add(JLblExpTxt3);
      JLblExpTxt3.setForeground(Color.black);
      JLblExpTxt3.setFont(new Font("Dialog", Font.PLAIN, 12));
      JLblExpTxt3.setBounds(18,290,400,20);

      JLblExpTxt4.setText("specify no file extension for automatic completion.");
      JLblExpTxt4.setRequestFocusEnabled(false);
      ExportCert.add(JLblExpTxt4);
      JLblExpTxt4.setForeground(Color.black);
      JLblExpTxt4.setFont(new Font("Dialog", Font.PLAIN, 12));
      JLblExpTxt4.setBounds(18,310,400,20);

// 'delete certificate' Page #2 

      DeleteCert.setOpaque(false);
      DeleteCert.setLayout(null);
      DeleteCert.setToolTipText
        ("Delete the certificate from the database");
      // Added after the export tab, so this page is index 2 and its help topic is 72.
      addTab("Delete certificate",DeleteCert);
      DeleteCert.setBounds(2,27,433,260);
      DeleteCert.setVisible(false);

      JLblDelTxt1.setText("If you delete a certificate which is not an end certificate,");
      DeleteCert.add(JLblDelTxt1);
      JLblDelTxt1.setForeground(Color.black);
      JLblDelTxt1.setFont(new Font("Dialog", Font.PLAIN, 12));
      JLblDelTxt1.setBounds(18,14,400,22);

      JLblDelTxt2.setText("all related certificates will also be deleted.");
      DeleteCert.add(JLblDelTxt2);
      JLblDelTxt2.setForeground(Color.black);
      JLblDelTxt2.setFont(new Font("Dialog", Font.PLAIN, 12));
      JLblDelTxt2.setBounds(18,36,400,22);

      // Empty third line kept in the layout between the two text lines and the warning.
      JLblDelTxt3.setText("");
      DeleteCert.add(JLblDelTxt3);
      JLblDelTxt3.setForeground(Color.black);
      JLblDelTxt3.setFont(new Font("Dialog", Font.PLAIN, 12));
      JLblDelTxt3.setBounds(18,58,400,22);

      JLblAttTxt.setText("Warning: The certificate will be removed immediately !");
      DeleteCert.add(JLblAttTxt);
      JLblAttTxt.setForeground(Color.black);
      JLblAttTxt.setFont(new Font("Dialog", Font.PLAIN, 12));
      JLblAttTxt.setBounds(18,82,400,22);

      // Unlike the other two buttons, no action command is set; actionPerformed tells it apart by
      // source.
      JBtnDelCert.setText("Delete selected certificate");
      JBtnDelCert.setBorder(bevelBorder1);
      DeleteCert.add(JBtnDelCert);
      JBtnDelCert.setForeground(Color.black);
      JBtnDelCert.setFont(new Font("Dialog", Font.BOLD, 12));
      JBtnDelCert.setBounds(39,122,240,44);
 
      JLblUndoDel1.setText("If you want to undo a delete, close the certificate file");
      DeleteCert.add(JLblUndoDel1);
      JLblUndoDel1.setForeground(Color.black);
      JLblUndoDel1.setFont(new Font("Dialog", Font.PLAIN, 12));
      JLblUndoDel1.setBounds(18,184,400,22);

      JLblUndoDel2.setText("without saving.");
      DeleteCert.add(JLblUndoDel2);
      JLblUndoDel2.setForeground(Color.black);
      JLblUndoDel2.setFont(new Font("Dialog", Font.PLAIN, 12));
      JLblUndoDel2.setBounds(18,206,400,22);

// 'create a selfdefined derived certificate' Page #3    
      if( (  ((nCreaDeriCtrl & 0x0001) != 0)
           ||((nCreaDeriCtrl & 0x0004) != 0)
          )          
        &&((nCreaDeriCtrl & 0x0100) != 0) // is certification authority
        &&( (  nBasCstrPathLen <= -1) // unlimited path length : subCAs are allowed    
          ||(  nBasCstrPathLen > 0) // limited path length (leaf is zero) : subCAs may be possible
          ) 
        &&( (nFileVers == 0) || (nFileVers >= 0x0102))
        )
        {
          // The tab exists only when bit0 or bit2 is set, bit8 is set, the path length value is -1
          // or below or above 0, and the file version is 0 or at least 0x0102; for example a
          // certification authority with path length 0 gets no tab.
          CsdDcPane.setOpaque(false);
          CsdDcPane.setLayout(null);
          CsdDcPane.setToolTipText
            ("Add a selfdefined derived certificate to the database");
          addTab("Add derived cert.", CsdDcPane);
          CsdDcPane.setBounds(2,27,433,291);
          CsdDcPane.setVisible(false);

          // texts as labels
          if(((nCreaDeriCtrl & 0x0001) != 0))
            {
              // Bit0 chooses the text for direct creation; otherwise bit3 without bit1 chooses the
              // VPN database text and every other case the server database text, matching which
              // path JBtnCsdCert_actionPerformed will take.
              JLblCsdTxt1.setText("You can create a selfdefined derived certificate");
              JLblCsdTxt2.setText("and add it to the certificate database.");
              JLblCsdTxt3.setText("You must specify the certificate parameters");
              JLblCsdTxt4.setText("and wait for the private key to be generated.");
            }
          else if(((nCreaDeriCtrl & 0x0008) != 0) && ((nCreaDeriCtrl & 0x0002) == 0))
            {             
              JLblCsdTxt1.setText("You can only create a selfdefined derived certificate");
              JLblCsdTxt2.setText("and add it to this VPN cert. database, if you open a");
              JLblCsdTxt3.setText("VPN certificate database which contains this root");
              JLblCsdTxt4.setText("certificate providing all private parameters.");              
            }
          else
            {
              JLblCsdTxt1.setText("You can only create a selfdefined derived certificate");
              JLblCsdTxt2.setText("and add it to the client cert. database, if you open a");
              JLblCsdTxt3.setText("server certificate database which contains this root");
              JLblCsdTxt4.setText("certificate providing all private parameters.");                     
            }
          JLblCsdTxt1.setRequestFocusEnabled(false);
          CsdDcPane.add(JLblCsdTxt1);
          JLblCsdTxt1.setForeground(Color.black);
          JLblCsdTxt1.setFont(new Font("Dialog", Font.PLAIN, 12));

          JLblCsdTxt2.setRequestFocusEnabled(false);
          CsdDcPane.add(JLblCsdTxt2);
          JLblCsdTxt2.setForeground(Color.black);
          JLblCsdTxt2.setFont(new Font("Dialog", Font.PLAIN, 12));

          JLblCsdTxt3.setRequestFocusEnabled(false);
          CsdDcPane.add(JLblCsdTxt3);
          JLblCsdTxt3.setForeground(Color.black);
          JLblCsdTxt3.setFont(new Font("Dialog", Font.PLAIN, 12));

          JLblCsdTxt4.setRequestFocusEnabled(false);
          CsdDcPane.add(JLblCsdTxt4);
          JLblCsdTxt4.setForeground(Color.black);
          JLblCsdTxt4.setFont(new Font("Dialog", Font.PLAIN, 12));

          if(((nCreaDeriCtrl & 0x0001) != 0))
            {
              // Both branches use the same x, width and height; only the second and fourth labels
              // differ by one pixel in y.
              JLblCsdTxt1.setBounds(18,14,350,22);
              JLblCsdTxt2.setBounds(18,36,350,22);
              JLblCsdTxt3.setBounds(18,60,350,22);
              JLblCsdTxt4.setBounds(18,82,350,22);
            }
          else
            {
              JLblCsdTxt1.setBounds(18,14,350,22);
              JLblCsdTxt2.setBounds(18,37,350,22);
              JLblCsdTxt3.setBounds(18,60,350,22);
              JLblCsdTxt4.setBounds(18,83,350,22);
            }
          // Only reachable inside this block, so the button exists on a page only when the tab
          // does, though its listeners are attached unconditionally.
          JBtnCsdCert.setText("Create derived certificate");
          JBtnCsdCert.setActionCommand("Create derived cert.");
          JBtnCsdCert.setBorder(bevelBorder1);
          CsdDcPane.add(JBtnCsdCert);          
          JBtnCsdCert.setForeground(Color.black);
          JBtnCsdCert.setFont(new Font("Dialog", Font.BOLD, 12));          
          JBtnCsdCert.setBounds(39,122,240,44);
        }
      
      // Done before the change listener is attached, so TabbedPaneChng_actionPerformed does not
      // run during construction.
      setSelectedIndex(0);
      setSelectedComponent(DisplayInfo);
      
      // Must name the visible tab, because the tab handler hides the panel at this index before
      // showing the new one.
      nTabbedSelIndex = 0;
      ((SecuMgr)fParentFrame).setHelpOnTopicIndex(70);

// FUNCTIONS

      // add tabbedListener when GUI is setup completely
      addChangeListener(this);
      
      // Listeners are attached last so no handler can run against components that are not
      // configured yet.
      JBtnExport.addActionListener(this);
      JBtnDelCert.addActionListener(this);
      JBtnCsdCert.addActionListener(this);

      // Item events come from the ten format buttons and the clipboard box; the private key box is
      // deliberately not in this list.
      JRBtnDERencd.addItemListener(this);
      JRBtnB64encd.addItemListener(this);
      JRBtnPKCS7do.addItemListener(this);
      JRBtnPKCS7dt.addItemListener(this);
      JRBtnPKCS7bo.addItemListener(this);
      JRBtnPKCS7bt.addItemListener(this);
      JRBtnPKCS12do.addItemListener(this);
      JRBtnPKCS12dt.addItemListener(this);
      JRBtnPKCS12bo.addItemListener(this);
      JRBtnPKCS12bt.addItemListener(this);
      JCBxCopyToClBd.addItemListener(this);

      // The same fifteen components get key listeners, which gives arrow key movement between
      // format controls and ENTER handling on buttons.
      JRBtnDERencd.addKeyListener(this);
      JRBtnB64encd.addKeyListener(this);
      JCBxExpPrivKey.addKeyListener(this);
      JRBtnPKCS7do.addKeyListener(this);
      JRBtnPKCS7dt.addKeyListener(this);
      JRBtnPKCS7bo.addKeyListener(this);
      JRBtnPKCS7bt.addKeyListener(this);
      JRBtnPKCS12do.addKeyListener(this);
      JRBtnPKCS12dt.addKeyListener(this);
      JRBtnPKCS12bo.addKeyListener(this);
      JRBtnPKCS12bt.addKeyListener(this);
      JCBxCopyToClBd.addKeyListener(this);

      JBtnExport.addKeyListener(this);
      JBtnDelCert.addKeyListener(this);
      JBtnCsdCert.addKeyListener(this);
 
    }// EOF CertAdmin constructor

    /**
     * StateChanged - Implementation
     */
    public void stateChanged(ChangeEvent e) {
        // Forwards every change event of this pane, including the one fired when the user clicks a
        // different tab.
        TabbedPaneChng_actionPerformed(e);
    }

    /**********************************************************************
     * Function Name: TabbedPaneChng_actionPerformed
     * 
     * Parameter Description:    
     * @e ChangeEvent object
     * 					  
     * Function Description: Hides the previously selected tab, shows the
     * newly selected one and updates the help topic.
     **********************************************************************/
    private void TabbedPaneChng_actionPerformed(ChangeEvent e) {
        int nNewIndex;
        // nTabbedSelIndex still holds the previous tab here, because it is updated only at the end
        // of this method.
        JComponent panel=(JComponent)getComponentAt(nTabbedSelIndex);
        panel.setOpaque(false);
        panel.setVisible(false);
        nNewIndex=getSelectedIndex();
        panel = (JComponent)getComponentAt(nNewIndex);
        // Selecting the index that is already selected does not fire another change event in
        // JTabbedPane, so these calls do not re-enter this handler.
        setSelectedIndex(nNewIndex);
        setSelectedComponent(panel);
        panel.setOpaque(true);
        panel.setVisible(true);
        // The newly chosen tab is explicitly enabled each time it is shown.
        setEnabledAt(nNewIndex,true);
        repaint();
        // The new index is stored before the help topic update, which follows the index: tab 1
        // gives topic 71, tab 3 gives topic 73.
        nTabbedSelIndex = nNewIndex;
        ((SecuMgr)fParentFrame).setHelpOnTopicIndex(70+nNewIndex);
        // Records event activity on every tab change, as actionPerformed does on every button
        // click.
        claFSwiTo.m_add_event_time_now( true );

    }

    /**********************************************************************
     * Function Name: checkCertAuthAbility
     * 
     * Parameter Description:    
     * @pcCer: x1 object
     *					  
     * Function Description: This routine checks, if a given client certificate
     * is CA enabled or not.
     * The security manager only checks, if the respective settings make sense.
     * Returns true only, if we could prove that the given certificate is CA
     * enbaled. If the respective status of the given certificate is unknown, 
     * the function returns false.
     **********************************************************************/
    private boolean checkCertAuthAbility (x1 pcCer) {

        // Starts false, so a version 2 certificate whose checks all fail returns false.
        boolean bIsAble = false;
        
        // Versions 0 and 1 count as able without looking at KUF or BCM, and the path length field
        // keeps its previous value, which the constructor set to -1.
        if (pcCer.iVer == 1 || pcCer.iVer == 0) {
            bIsAble = true;	
        } else {
        	// For other versions, bit 0 of KUF being set requires bit 0x4000000 too; KUF with bit
        	// 0 clear passes. For example KUF 0x4000001 passes, KUF 1 fails and KUF 0 passes.
        	if ((pcCer.KUF & 1) != 0) {
	        	if ((pcCer.KUF & 0x4000000) != 0) {
	        	    bIsAble = true;
	        	} else {
	                bIsAble = false;
	        	}	
	        } else {
	            bIsAble = true;
	        }
            //...there may be an extension which forbids CA
            if (pcCer.BCM != -1) { //not set
                // A BCM of -1 skips this test; any other value with bit 0 clear makes the result
                // false, so BCM 2 fails while BCM 3 keeps the earlier result.
                if ( (pcCer.BCM & 1) == 0) {
                    //is marked as NO CA
                    bIsAble = false;
                }
            }
            // Side effect: BCP is stored into the field that the constructor's tab condition
            // reads, which is why this check runs before that condition.
            nBasCstrPathLen = pcCer.BCP;
        }

        //check the validity state
        if ( (pcCer.Vst == 3) ||
             (pcCer.Vst == 0) ) {
            // A Vst of 3 or 0 overrides every earlier decision, including the automatic acceptance
            // of version 0 and 1 certificates.
            bIsAble = false;
        }
        // Only true when no rule above refused the certificate; the constructor turns true into
        // bit8.
        return( bIsAble );
    }
    /**
     * ItemStateChanged - Implementation
     */
    public void itemStateChanged(ItemEvent e) {
        // Sources are compared by identity with the fields, so a component not listed here
        // produces no reaction.
        Object source = e.getSource();

        // The clipboard box has its own handler; the ten format buttons share the private-key
        // handler; other sources are ignored.
        if ( source == JCBxCopyToClBd ) {
            JCBxCopyToClBd_ItemStateChanged(e);
        } else if ( (source == JRBtnDERencd)   ||
                    (source == JRBtnB64encd)   ||
                    (source == JRBtnPKCS7do) || (source == JRBtnPKCS7dt)   ||
                    (source == JRBtnPKCS7bo) || (source == JRBtnPKCS7bt)   ||
                    (source == JRBtnPKCS12do) || (source == JRBtnPKCS12dt) ||
                    (source == JRBtnPKCS12bo) || (source == JRBtnPKCS12bt) ) {
            JCBxExpPrivKey_State_ItemStateChanged(e);
        }
     }

    /**********************************************************************
     * Function Name: JCBxCopyToClBd_ItemStateChanged
     * 
     * Parameter Description:    
     * @e ItemEvent object
     * 					  
     * Function Description: Activate all buttons, which can yield in filetype
     * of Base64 encoded data.
     **********************************************************************/
    private void JCBxCopyToClBd_ItemStateChanged(ItemEvent e) {
        // On SELECTED, any DER choice moves to its BASE64 counterpart; for example PKCS7 (+ tree)
        // DER becomes PKCS7 (+ tree) BASE64, and DER X509 becomes BASE64 X509.
        if ( e.getStateChange() == ItemEvent.SELECTED ) {
            //use Clipboard for exporting
            //check if encodings are possible that do 
            //not return Base64!
            if ( JRBtnDERencd.isSelected() ) {
                // Changing the selection inside the button group fires item events for both
                // buttons, and they reach JCBxExpPrivKey_State_ItemStateChanged before this method
                // continues.
                JRBtnDERencd.setSelected(false);
                JRBtnB64encd.setSelected(true);
            } else if ( JRBtnPKCS7do.isSelected() ) {
                JRBtnPKCS7do.setSelected(false);
                JRBtnPKCS7bo.setSelected(true);
            } else if ( JRBtnPKCS7dt.isSelected() ) {
                JRBtnPKCS7dt.setSelected(false);
                JRBtnPKCS7bt.setSelected(true);
            } else if ( JRBtnPKCS12do.isSelected() ) {
                JRBtnPKCS12do.setSelected(false);
                JRBtnPKCS12bo.setSelected(true);
            } else if ( JRBtnPKCS12dt.isSelected() ) {
                JRBtnPKCS12dt.setSelected(false);
                JRBtnPKCS12bt.setSelected(true);
            }
            //disable buttons which would yield in 
            //non base64 encoded data!
            JRBtnDERencd.setEnabled(false);
            // The DER certificate-only buttons are always disabled here; the DER chain buttons are
            // disabled only when bit2 is clear, because with bit2 set the constructor already
            // disabled them.
            JRBtnPKCS7do.setEnabled(false);
            JRBtnPKCS12do.setEnabled(false);
            if ( (nCreaDeriCtrl & 4) == 0 ) {
                JRBtnPKCS7dt.setEnabled(false);
                JRBtnPKCS12dt.setEnabled(false);
            }
            // The private key never goes to the clipboard, so the box is cleared and disabled even
            // if the BASE64 X509 event just enabled it.
            JCBxExpPrivKey.setSelected(false);
            JCBxExpPrivKey.setEnabled(false);
        } else {
            //export to a file is done
            JRBtnDERencd.setEnabled(true);
            // Clearing the box restores the DER buttons: PKCS7 DER always, PKCS12 DER only with
            // bit0, and the chain variants only with bit2 clear, the same rules the constructor
            // applied.
            JRBtnPKCS7do.setEnabled(true);
            if ( (nCreaDeriCtrl & 1) != 0 ) {
                //activate PKCS#12 if cert is derived
                JRBtnPKCS12do.setEnabled(true);
                if ( (nCreaDeriCtrl & 4) == 0 ) {
                    //derived downwards, so be aware
                    //of Alias checking
                    JRBtnPKCS12dt.setEnabled(true);
                }
            }
            if ( (nCreaDeriCtrl & 4) == 0 ) {
                //derived downwards, so be aware
                //of Alias checking
                JRBtnPKCS7dt.setEnabled(true);
            }
            // The BASE64 choice made on SELECTED stays in place, so when BASE64 X509 is still
            // selected the key box becomes usable again.
            if ( JRBtnB64encd.isSelected() ) {
                JCBxExpPrivKey.setEnabled(true);
            }
        }
        return;
    }

    /**********************************************************************
     * Function Name: JCBxExpPrivKey_State_ItemStateChanged
     * 
     * Parameter Description:    
     * @e ItemEvent object
     * 					  
     * Function Description: De/Activate certain buttons/checkboxes, if
     * possible with or without private key exportation.
     **********************************************************************/
    private void JCBxExpPrivKey_State_ItemStateChanged(ItemEvent e) {
        
        // Without bit0 the key box was never added to the panel and PKCS12 is disabled, so there
        // is nothing to switch.
        if ( (nCreaDeriCtrl & 1) == 0 ) {
            //cert has no corresponding private key
            //->nothing to do...
            return;
        }
        
        // Only a SELECTED event of BASE64 X509 enables the box, and not while the clipboard box is
        // ticked; its DESELECTED event is ignored because the newly chosen button's SELECTED event
        // disables the box instead.
        if ( e.getSource() == JRBtnB64encd ) {
            if ( e.getStateChange() == ItemEvent.SELECTED ) {
                //B64 encoding...
                if ( JCBxCopyToClBd.isSelected() == false ) {
                    //activate brivat key exporting
                    JCBxExpPrivKey.setEnabled(true);
                }
            }
        } else {
            // Any other format button being selected clears and disables the key box, so a stale
            // tick cannot survive a format change.
            if ( e.getStateChange() == ItemEvent.SELECTED ) {
                //no B64 encoding
                JCBxExpPrivKey.setSelected(false);
                JCBxExpPrivKey.setEnabled(false);
            } 
        }
        return;
    }

    /**
     * ActionPerformed Implementation
     */
    public void actionPerformed(ActionEvent ev) {
        Object source = ev.getSource();
        // Every button click records event activity before dispatching.
        claFSwiTo.m_add_event_time_now( true );
        // Dispatch by identity; the delete button has no action command, so comparing sources is
        // the only way all three are told apart.
        if (source == JBtnExport) {
        	
            JBtnExport_actionPerformed(ev);
            
        } else if (source == JBtnDelCert) {
        	
            JBtnDelCert_actionPerformed(ev);
            
        } else if (source == JBtnCsdCert) {
        	
            JBtnCsdCert_actionPerformed(ev);
        } 
    }

    /**********************************************************************
     * Function Name: JBtnExport_actionPerformed
     * 
     * Parameter Description:    
     * @e ActionEvent object 
     * 					  
     * Function Description: Exporting a client certificate according to the
     * selected encoding options. In addition, a few checks have to take
     * place. See code for details.
     **********************************************************************/
    private void JBtnExport_actionPerformed(ActionEvent ev) {
        // Types: 1 DER X509, 2 BASE64 X509, 3 and 4 PKCS7 DER and BASE64, 5 and 6 PKCS12 DER and
        // BASE64; the value stays 0 only if no button reports selected.
        int nExportType=0;
        boolean bChain=false;
        boolean bClBoard=false;
        //determine the export type
        if ( JRBtnDERencd.isSelected() ) {
            nExportType = 1;        //Der encoding
        } else if ( JRBtnB64encd.isSelected() ) {
            nExportType = 2;        //Base 64 encoding
        } else if ( JRBtnPKCS7do.isSelected() ) {
            nExportType = 3;        //PKCS#7 der encoded objet only
        } else if ( JRBtnPKCS7bo.isSelected() ) {
            nExportType = 4;        //PKCS#7 B64 encoded objec only
        } else if ( JRBtnPKCS7dt.isSelected() ) {
            // The tree variants reuse the type of their certificate-only partner and only add
            // bChain.
            nExportType = 3;        //PKCS#7 der encoded
            bChain=true;            //with chain
        } else if ( JRBtnPKCS7bt.isSelected() ) {
            nExportType = 4;        //PKCS#7 B64 encoded
            bChain=true;            //with chain
        } else if ( JRBtnPKCS12do.isSelected() ) {
            nExportType = 5;        //PKCS#12 der encoded
        } else if ( JRBtnPKCS12bo.isSelected() ) {
            nExportType = 6;        //PKCS#12 B64 encoded
        } else if ( JRBtnPKCS12dt.isSelected() ) {
            nExportType = 5;        //PKCS#12 der encoded
            bChain=true;            //with chain
        } else if ( JRBtnPKCS12bt.isSelected() ) {
            nExportType = 6;        //PKCS#12 B64 encoded
            bChain=true;            //with chain
        }
        //If the export destination is the Clipboard, then we force
        //a base 64 encoding!
        if ( JCBxCopyToClBd.isSelected() == true ) {
            // The clipboard flag does not change the type here; the clipboard handler already
            // forced a BASE64 button before the click.
            bClBoard=true;
        }
        
        // All checks, dialogs and output happen in exportCertificateAction; this method only
        // gathers the choices.
        exportCertificateAction(nExportType,bChain,bClBoard);
        // Clearing the clipboard box afterwards fires its DESELECTED event, which re-enables the
        // DER options for the next export.
        if ( bClBoard == true ) {
            //deactivate the Clipboard option!
            JCBxCopyToClBd.setSelected(false);
        }
        
        return;
    }

    /**********************************************************************
     * Function Name: exportCertificateAction
     * 
     * Parameter Description:    
     * @nExportType type of export: 1-6
     * @bChain export only this certificate or certificates on the chain as well?
     * @bClBoard export to Clipboard (true) of to the Systems File API 
     * 					  
     * Function Description: Encodes the selected certificate (and optionally
     * its chain) and writes it to a file or to the system clipboard.
     **********************************************************************/
    private void exportCertificateAction(int nExportType, boolean bChain, boolean bClBoard) {
        //local helpers 
        int[]           pnErr=new int[1];
        int[][]         ppnAux=new int[1][];
        i2[]        claCnt        =new i2[1];
        i2[]        claPri        =new i2[1];
        int[]           pnCral      =new int[1];
        ct[] claCts=new ct[1];
        Clipboard       clClipboard=null;
        // The byte array is first sized from the char password and then replaced by the
        // default-charset bytes of the same password, whose length can differ when the password
        // has non-ASCII characters.
        byte[]          pcKy=new byte[pclaFileDesc[0].pcPassword[0].length];
        String          sKy = new String(pclaFileDesc[0].pcPassword[0]);
        try {
            pcKy = sKy.getBytes();
        } catch (Exception e1){
            pcKy = null;
        }
        //Get the contents of certificate "nSelectedIdx" out of the certchain in the
        //given file!
        pnErr[0]      =0;
        ppnAux[0]     =null;
        pnCral[0]     =0;
        claCnt[0]     =null;
        claPri[0]     =null;
        claCts[0]     =null;
        // Passes bytes 0 to nHeaderLength as the header and the rest, nDataLength minus
        // nHeaderLength bytes starting at nHeaderLength, as the body, together with the password
        // and file type; results come back through the one-element holders.
        int nResult=hsslglib.H5J(pclaFileDesc[0].byData,0,   //get encoded data-initialize
                                    pclaFileDesc[0].nHeaderLength,
                                    pclaFileDesc[0].byData,
                                    pclaFileDesc[0].nHeaderLength,
                                    (pclaFileDesc[0].nDataLength-pclaFileDesc[0].nHeaderLength),
                                    pcKy,0,pcKy.length,
                                    pclaFileDesc[0].nFileType,
                                    pnErr,ppnAux,claCnt,claPri, pnCral );
        // A negative result stops with message 1; a non-negative one still requires pnCral[0] to
        // equal claPri[0].c, otherwise message 2 with -26.
        if (nResult<0) {
            showErrorMsgDialog(1,nResult);
            return;                     //exit
        } else if (pnCral[0]!=claPri[0].c) {
            //consistency check failed!
            showErrorMsgDialog(2,-26);
            return;                     //exit
        }
        int nExportIdx=-1;
        int nIdIdx=-1;
        // Zero entries means there is nothing to export, and the method returns without any
        // message.
        if ( pnCral[0] > 0 ) {
            //get the data in a structurized way
            int nRolCard=-1;
            // File types 3 and 12 pass 0 to H1ra and type 4 passes 1; other types stop with
            // message 3. The delete and create paths use the same mapping.
            if ((pclaFileDesc[0].nFileType == 3) ||
                (pclaFileDesc[0].nFileType ==12)) {
                nRolCard=0;
            } else if (pclaFileDesc[0].nFileType == 4) {
                nRolCard=1;
            } else {
                //Error condition...
                showErrorMsgDialog(3,-27);
                return;                 //exit
            }
            //get the CT, chain structure
            nResult=h1.H1ra(claCnt[0],2,3,nRolCard,
                       pcKy,pcKy.length,claCts);
            // A negative H1ra result stops with message 4; the structure's cn must then equal
            // pnCral[0], otherwise message 5 with -28.
            if (nResult<0) {
                showErrorMsgDialog(4,nResult);
                return;                 //exit
            } if (pnCral[0]!=claCts[0].cn) {
                //consistency check failed!
                showErrorMsgDialog(5,-28);
                return;                 //exit
            }
            //ok, now we have "all" available
            //search the corresponding X.509 certitificate in the CT
            for (nExportIdx=0; 
                ((nExportIdx<claCts[0].cn) &&
                 (claCts[0].pCn[nExportIdx*8+3]!=nSelectedIdx)); nExportIdx++) {
                /* empty loop body */
            }
            // nExportIdx equals cn only when no entry's slot 3 matched, meaning the selected
            // certificate is missing from this decoding.
            if (nExportIdx>=claCts[0].cn) {
                //consistency check failed!
                showErrorMsgDialog(6,-29);
                return;
            }
            // nIdIdx keeps the entry position within pCn for the chain walk, while nExportIdx
            // switches to the certificate index into pCl; for example entry position 2 listing
            // certificate 5 gives nIdIdx 2 and nExportIdx 5.
            nIdIdx=nExportIdx;
            nExportIdx=nSelectedIdx;
            // The certificate needs at least one Cer element to be exportable; otherwise message 6
            // with -30.
            if (claCts[0].pCl[nExportIdx].Cer.c<1) {
                //consistency check failed!
                showErrorMsgDialog(6,-30);
                return;                 //...exit
            }
        } else {
            //no certificate data, nothing to export
            return;
        }
        
        //export the certificate!
        //1. Determine filename to which to export and get
        //	   overwrite permission if necessary
        int nExportMode=(bChain == true) ? 1 : 0;
        //PKCS#12 data: must define output key data first:
        int[] pnPkStuff=null;
        char[][] pcPWD=null;
        // PKCS12 types 5 and 6 ask for their parameters and password before the file name is
        // chosen; a null password afterwards, including after an exception in the dialog, ends the
        // export silently.
        if ( (nExportType == 5) ||
             (nExportType == 6) ) {
            // Initial values handed to K12ParamDlg, which may change them: element 0 goes later to
            // checkExportFile and PKCS12_Encode, element 1 to PKCS12_Encode, and bit 0 of element
            // 2 decides which chain members keep their private key.
            pnPkStuff=new int[3];
            pnPkStuff[0] = 0;
            pnPkStuff[1] = 2;
            pnPkStuff[2] = 1;
            if (bChain == true) {
                // With a chain the value 1 becomes 0x101 before the dialog is shown; bit 0 is
                // unchanged by this.
                pnPkStuff[2] |= 0x100; //also export chain
            }
            pcPWD=new char[1][]; //receive password here
            pcPWD[0]=null;
            try {
                //Make the dialog and see what happens...
                K12ParamDlg dlg = new K12ParamDlg(fParentFrame,claFSwiTo,
                                              pnPkStuff,pcPWD);
                // The dialog is modal, so setVisible returns only after it closes and pcPWD[0]
                // holds its result.
                dlg.setModal(true); //be sure
                dlg.setVisible(true);
            } catch (Exception e2) {
                pcPWD[0]=null;
            }
            // A null password means the user gave none or the dialog failed; nothing has been
            // written yet at this point.
            if (pcPWD[0] == null) {
                return; //exit
            } 
        } //end of PKCS12 parameters
        
        // ssNames[0] receives the directory and ssNames[1] the file name from the parent's export
        // dialog; sUrl[0] receives the path from checkExportFile that the writes below use.
        String[] ssNames=new String[2];
        ssNames[0]=null; //initialize properly
        ssNames[1]=null;
        String[] sUrl=new String[1];
        sUrl[0]=null;
        // The file route needs a name and an overwrite decision; the clipboard route skips both.
        if (bClBoard == false) {
            //fileAPI is demanded, check the name...
            try {
            	((SecuMgr)fParentFrame).showExportFileDialogEx(nExportType ,nExportMode,ssNames);
            } catch (Exception eee) {
                //try to be safe...
                return;
            }
            //ssNames[0] is path 
            //ssNames[1] is name incl. suffix
            if (ssNames[1] == null) { 
                return; //exit - no sense to continue
            }
            // Type 0 is passed to checkExportFile as type 1.
            int nNFT=nExportType;
            if (nExportType == 0) {
                nNFT=1;
            }
            // -1 is passed for exports without PKCS12 parameters, otherwise the dialog's element
            // 0.
            int nKySzCt = -1;
            if ( pnPkStuff != null ) {
            	nKySzCt = pnPkStuff[0];
            }
            nResult = K12ParamDlg.checkExportFile(fParentFrame,claFSwiTo,
                                                  ssNames[0],ssNames[1],sUrl,
                                                  nNFT,nKySzCt);
            // -1 is treated as the user's decision to stop, with no message; anything below -1
            // shows message 7.
            if ( nResult == -1 ) {
                //user has decided to forget it...
                return;                 //exit
            } else if ( nResult < -1 ) {
                //something is wrong
                showErrorMsgDialog(7,-31);
                return;                 //exit
            }
        } else {
            // On the clipboard route sUrl[0] stays null, so the blank-file deletions on the error
            // paths below do nothing.
            clClipboard=Toolkit.getDefaultToolkit().getSystemClipboard();
            if ( clClipboard == null ) {
                //cannot obtain the system clipboard
                showErrorMsgDialog(80,-80);
                return;                 //exit!
            }
        }
        
        //encode the output into this buffer
        byte[][] pcOut=new byte[1][];
        int[]    pnOut=new int[1];
        pnOut[0]=-1;
        x1[] claExpCerts=null;
        // Defaults of 1 and 0 cover DER X509 and type 0; nExportSwi 1 marks a BASE64 output in
        // both encoders below.
        int nRolCard=1;
        int nExportSwi=0;
        // nRolCard values passed to the encoder: 1 for X509 types, 2 for PKCS7 types and 6 for
        // PKCS12 types.
        switch (nExportType) {
            case 2 : //B64
                nExportSwi=1;
                nRolCard=1;
                break;
            case 3 : //PKCS7 DER
                nRolCard=2;
                nExportSwi=0;
                break;
            case 4 : //PKCS7 B64
                nRolCard=2;
                nExportSwi=1;
                break;
            case 5 : //PKCS12 DER
                nRolCard=6;
                nExportSwi=0;
                break;
            case 6 : //PKCS12 B64
                nRolCard=6;
                nExportSwi=1;
                break;
            default: //"cardinal"
                break;
        }
        int nAntChn=0;
        if (bChain == true) {
            //create cert, chain (x1[])
            int nIdx2Ck=nIdIdx*8;
            // Slot 4 of the selected entry gives how many further certificates follow; 0 or less
            // falls back to a single certificate, and for example 2 gives an array of three
            // places.
            int nNumChn=claCts[0].pCn[nIdIdx*8+4];  //down chain members...
            if (nNumChn>0) {
                claExpCerts=new x1[nNumChn+1]; 
            } else {
                //only the certificate
                bChain=false;
            }
            if (bChain == true) {
                //so here we go deep down, again! 
                nAntChn=0;
                nIdx2Ck=nIdIdx*8;
                nNumChn=claExpCerts.length;  //receives total number
                int nCurIdx=nExportIdx;
                // Walk: start with the selected certificate, then follow slot 0 of the current
                // entry to the next entry and take that entry's slot 3 as the next certificate
                // index, until slot 0 is negative or the array is full.
                for (nAntChn=0; nAntChn < nNumChn; nAntChn++) {
                    claExpCerts[nAntChn] =
                        claCts[0].pCl [nCurIdx];   //put this to the CERT structure array
                    // For PKCS12 the first certificate keeps its key and later ones keep theirs
                    // only while bit 0 of pnPkStuff[2] is clear; without PKCS12 parameters every
                    // certificate, the first included, has its key fields cleared.
                    if ((pnPkStuff != null) && ((nAntChn==0) || ((pnPkStuff[2] & 1)==0) )) {
                        //keep the private key usage of the certificate
                        claExpCerts[nAntChn].PUF=claExpCerts[nAntChn].KUF;
                    } else {
                        //Don't export the private key
                        claExpCerts[nAntChn].Ppt=-1;
                        claExpCerts[nAntChn].pKy=null;
                        claExpCerts[nAntChn].PUF=0;
                        claExpCerts[nAntChn].Flg&=~8; //do this for the B64 encoder
                    }
                    int nNextIdx=claCts[0].pCn[nIdx2Ck];
                    if (nNextIdx<0) {
                        //end of chain, count the current entry
                        nAntChn++;
                        break;
                    }
                    // nIdx2Ck holds an offset into pCn taken from slot 0, and slot 3 at that
                    // offset gives the certificate to store next.
                    nIdx2Ck=nNextIdx;
                    nCurIdx=claCts[0].pCn[nIdx2Ck+3];
                }       
            }
        } else if ((nExportType >= 3) || (nExportType <= 6))  { //one certificate incl. key
            // Without a usable chain, one certificate is exported and PUF is copied from KUF so
            // the encoders see its key usage.
            claExpCerts=new x1[1];
            claExpCerts[0]=claCts[0].pCl[nExportIdx];
            claExpCerts[0].PUF  = claExpCerts[0].KUF;
            nAntChn=1;
        }
        //the PKCS#12 options cannot be handled by the B64 manager
        if (nExportType < 5) {
            // Types 0 to 4 go through the pemb64 encoder; the selected certificate is passed on
            // its own and again inside the list of nAntChn certificates.
            nResult = pemb64.PutEncodeCertOrCertRequestData
                     (nRolCard,    //output file format
                      nExportSwi,
                      claCts[0].pCl[nExportIdx],
                      null,
                      claExpCerts,
                      nAntChn,
                      null,
                      0,
                      null,
                      0,
                      0,
                      0,
                      pcOut,         //output
                      pnOut);
            if (nResult != 0) {
                showErrorMsgDialog(8,nResult);
                if (sUrl[0] != null) {
                    //Remove empty files!
                    BackingSecu.deleteBlankFile(sUrl[0]);
                }
                return;             //exit
            } 
        } else if ( ((nExportType == 5) ||
                     (nExportType == 6) ) &&
                     /* PKCS#12 */
                    (pcPWD[0] != null) && //is safe
                    (pnPkStuff != null) ) {
            // The PKCS12 password is converted with the same char-to-default-charset step as the
            // file password.
            byte[] pcPasswd = new byte[ pcPWD[0].length ];
            String sPWD = new String(pcPWD[0]);
            try {
                pcPasswd = sPWD.getBytes();
            } catch (Exception ee) {
                pcPasswd = null;
            }
            sPWD = null;    //forget it!
            
            //the output is a BER encoded thing, ok.
            nResult=pkcs12.PKCS12_Encode(claExpCerts,nAntChn,
                                                 pnPkStuff[0],
                                                 pnPkStuff[1],
                                                 pcPasswd,0,pcPasswd.length,   //Mac stuff
                                                 pcOut,pnOut);      //Out stuff
            // On failure any file created by checkExportFile is removed through deleteBlankFile
            // before returning.
            if (nResult != 0) {
                showErrorMsgDialog(9,nResult);
                if (sUrl[0] != null) {
                    //Remove empty files!
                    BackingSecu.deleteBlankFile(sUrl[0]);
                }
                return;             //exit
            }
            // BASE64 PKCS12 wraps the encoder's output: the first buffer is handed over and the
            // holders are reset to null and -1 before ToEncapsulatedBase64 fills them again.
            if (nExportSwi==1) {
                //do nice base 64 encoding
                byte[] pcOu2 = pcOut[0]; //handover
                pcOut[0] = null;
                int   nLn2 = pnOut[0];
                pnOut[0]=-1;
                nResult=pemb64.ToEncapsulatedBase64(pcOu2,0,nLn2,
                                                        1,1 ,pcOut,pnOut);
                if (nResult != 0) {
                    showErrorMsgDialog(10,nResult);
                    if (sUrl[0] != null) {
                        //Remove empty files!
                        BackingSecu.deleteBlankFile(sUrl[0]);
                    }
                    return;         //exit
                }
            }
        } 

        // File route: writeDataToFile receives the path from checkExportFile and the first
        // pnOut[0] bytes of the output.
        if (bClBoard==false) { //FileAPI demanded.
            /*** Write the output to a file... */
            int nFE=BackingSecu.writeDataToFile (sUrl[0],pcOut[0],pnOut[0]);
            // A failed write shows message 11 and removes the partly written file.
            if (nFE<0) {
                showErrorMsgDialog(11,nFE);
                BackingSecu.deleteBlankFile(sUrl[0]);
                return;
            }
            //the e. g. .B64 file was written to the file system...
            //Private Key extraction..
            if (( nExportType == 2 ) && 
                ( JCBxExpPrivKey.isSelected() == true ) ) {
                // Only BASE64 X509 with the key box ticked writes a second file; the output
                // holders are reset and reused for the key text.
                pcOut[0] = null;
                pnOut[0]=-1;
                x1 claRsPrKy=claCts[0].pCl[nExportIdx];
                nResult=checkExportPrivKeyFile(claRsPrKy,
                                               ssNames[0],ssNames[1],
                                               sUrl[0],sUrl,pcOut,pnOut);
                // Codes below -200 come from checkExportPrivKeyFile's argument checks and get
                // message 90 here; -64 after a declined overwrite and the codes whose message that
                // method already showed pass without another one.
                if (nResult<0) {
                    if (nResult < -200) {
                        //try to handle real errors...
                        showErrorMsgDialog(90,nResult);
                    }
                    //writing the private key failed or was skipped
                    //reset the checkbox according to that...
                    JCBxExpPrivKey.setSelected(false);
                    return;
                } else if (nResult > 0) {
                    //private key data has to be saved...now
                    nResult=BackingSecu.writeDataToFile(sUrl[0],pcOut[0],pnOut[0]);
                    if (nResult<0) {
                        showErrorMsgDialog(91,nResult);
                        BackingSecu.deleteBlankFile(sUrl[0]);
                    }
                } //else: nothing to do (nResult==0)
                // Every path through the key branch leaves the box cleared, whether the key file
                // was written, skipped or failed.
                JCBxExpPrivKey.setSelected(false);
            }
        } else {
            //export to Clipboard
            if (pnOut[0] <= 0) {
                // Nothing is placed on the clipboard when the encoder produced no bytes.
                return;
            }
            // Each byte becomes one char of the same value from 0 to 255; for example byte 0x41
            // gives 'A' and byte 0xE9 gives U+00E9.
            char[]  pcClipData = new char[pnOut[0]];
            for (int i=0; i < pnOut[0]; i++) {
                pcClipData[i] = (char)(pcOut[0][i] & 0xFF);
            }
            sUrl[0] = new String(pcClipData); 
            
            StringSelection t = new StringSelection(sUrl[0]);
            if ( (clClipboard == null) || (t==null) ) {
                //cannot clear or fill the clipboard
                showErrorMsgDialog(81,-81);
                return;
            }
            // The clipboard owner is null, so no lostOwnership notification is requested.
            clClipboard.setContents(t,null);
        }
    }

    //------------ Methods for JBtnDelCert

    private void JBtnDelCert_actionPerformed(ActionEvent e)
    {
	byte pcPwd[] = null, ppcByte[][] = null;
	// Several locals are reused for unrelated jobs: nError as result and loop index, nDataLength
	// as pCn offset and later count, nLogin as certificate index and later counter, pnData13Hint
	// as count, chain value and output length.
	int nError, nDataLength, nFileKind, nLogin = 0, pnKey[], pnKeyHint[] = new int[1], pnData13Hint[] = new int[1], ppnData13[][] = new int[1][];
	boolean bDeleted;
	i2 pi2[] = new i2[1], pi2Kt[] = new i2[1], pi2New[] = new i2[1], pi2KtNew[] = new i2[1];
	ct pct[] = new ct[1];

	pnKeyHint[0] = 0;
	pnData13Hint[0] = 0;
	ppnData13[0] = null;
	pi2[0] = null;
	pi2Kt[0] = null;
	pct[0] = null;

        //--- get the CS file which passes the password. ---

	nDataLength = 0;
	// Password bytes in the default charset, the same conversion the export path uses.
	pcPwd = new byte[pclaFileDesc[0].pcPassword[0].length];
	pcPwd = (new String(pclaFileDesc[0].pcPassword[0])).getBytes();

        // Same call shape as in exportCertificateAction; pnKeyHint[0] returned here is passed on
        // to H5H when the data is rebuilt.
        nError = hsslglib.H5J(pclaFileDesc[0].byData, 0, pclaFileDesc[0].nHeaderLength, pclaFileDesc[0].byData, pclaFileDesc[0].nHeaderLength, pclaFileDesc[0].nDataLength - pclaFileDesc[0].nHeaderLength, pcPwd, 0, pcPwd.length, pclaFileDesc[0].nFileType, pnKeyHint, ppnData13, pi2, pi2Kt, pnData13Hint);
	if (nError < 0) {
	    showErrorMsgDialog(12, nError);
	    return;
        }

	// pnData13Hint[0] must equal pi2Kt[0].c; otherwise message 13 with -21 and no change.
	if (pnData13Hint[0] != pi2Kt[0].c) {
	    showErrorMsgDialog(13, -21);
	    return;
        }

	// Zero entries means nothing can be deleted; the method returns without a message.
	if (pnData13Hint[0] > 0) {
            //--- find the tab array of the certs in the CS file. ---

	    if ((pclaFileDesc[0].nFileType == 3) || (pclaFileDesc[0].nFileType == 12))
		nFileKind = 0;
	    else if (pclaFileDesc[0].nFileType == 4)
		nFileKind = 1;
	    else {
		showErrorMsgDialog(14, -22);
		return;
	    }

	    // Same file-type mapping as the export path: 0 for types 3 and 12, 1 for type 4.
	    nError = h1.H1ra(pi2[0], 2, 3, nFileKind, pcPwd, pcPwd.length, pct);
	    if (nError < 0) {
		showErrorMsgDialog(15, nError);
		return;
            }

	    if (pnData13Hint[0] != pct[0].cn) {
		showErrorMsgDialog(16, -23);
		return;
            }

            //--- get the array index of the selected cert. ---

	    pnKey = pct[0].pCn;
	    // nError serves as loop index; ending equal to cn means the selected certificate has no
	    // entry.
	    for (nError = 0; nError < pct[0].cn; nError++) {
		if (pnKey[(nError * 8) + 3] == nSelectedIdx)
		    break;
            }
	    if (nError >= pct[0].cn) {
		showErrorMsgDialog(17, -24);
		return;
            }

            //--- prepare to delete the selected certificate. ---

	    nDataLength = nError * 8;
	    nLogin = nSelectedIdx;
	    pnData13Hint[0] = pnKey[nDataLength + 4];
	    // When rc is 1 and the entry's slot 4 is 0, nothing is removed: message 270 is shown and
	    // the method returns.
	    if ((pct[0].rc == 1) && (pnData13Hint[0] == 0)) {
		ppobjMsg = new Object[1][];
		ppszButtons = new String[1][];
		pnSelIcon = new int[1];
		pnSelIcon[0] = 0;
		pnKeyHint[0] = -1;
		try {
		    // The dialog is built only when getUserDialogMessageObj returns true; its button
		    // choice goes to pnKeyHint but the method returns either way.
		    if (claFSwiTo.getUserDialogMessageObj(270, null, ppobjMsg, ppszButtons, pnSelIcon)) {
			dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo, "Security Manager - Delete Certificate", ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], pnKeyHint);
			dlgShowMsg.setModal(true);
			dlgShowMsg.setVisible(true);
		    }
		}
		catch (Exception ex) {
		    System.out.println("SecuMgr-CertAdmin: call MsgShowDlg(1) failed; Exc = " + ex.toString());
		}
		return;
            }

            // walk the cert chain from the selected cert and clear the certs on the way.
	    while ((nLogin >= 0) && (nLogin < pi2[0].c)) {
		// Each pass nulls the certificate at nLogin; bDeleted records whether it was still
		// present, which decides whether slot 2 may be followed.
		bDeleted = (pi2[0].p[nLogin] != null);
		pi2[0].p[nLogin] = null;

		// Movement order: slot 2 of the current entry after a removal, else slot 1, else slot 0;
		// the walk stops when slot 1 reaches an entry whose slot 4 equals the stop level, when
		// slot 0 is negative or leads to a lower slot 4, or on returning to the selected
		// certificate.
		if (bDeleted && (pnKey[nDataLength + 2] >= 0)) {
		    nDataLength = pnKey[nDataLength + 2];
		    nLogin = pnKey[nDataLength + 3];
		}
		else if (pnKey[nDataLength + 1] >= 0) {
		    nDataLength = pnKey[nDataLength + 1];
		    nLogin = pnKey[nDataLength + 3];
		    if (pnKey[nDataLength + 4] == pnData13Hint[0])
			break;
                }
		else {
		    // Slot 0 is followed only when neither slot 2 nor slot 1 applied.
		    nDataLength = pnKey[nDataLength + 0];
		    if (nDataLength < 0)
			break;
		    nLogin = pnKey[nDataLength + 3];
		    if (pnKey[nDataLength + 4] < pnData13Hint[0])
			break;
                }

		// Coming back to the selected certificate's entry ends the walk, so it is not visited
		// twice.
		if (pnKey[nDataLength + 3] == nSelectedIdx)
		    break;
	    }

            //--- count the deleted certs. ---

	    nLogin = 0;
	    // Counts every null slot, including any that were already null before the walk.
	    for (nError = 0; nError < pi2[0].c; nError++) {
		if (pi2[0].p[nError] == null)
		    nLogin++;
	    }

	    // Nothing removed means the file data is left as it was and the descriptor is not marked
	    // modified.
	    if (nLogin > 0) {
		// nDataLength now holds the surviving count; 7 certificates with 3 removed leave 4.
		nDataLength = pi2[0].c - nLogin;
		pnKey = new int[nDataLength];

		pi2New[0] = null;
		pi2KtNew[0] = null;
		// Two holders sized for the survivors, one for certificates and one for the matching pi2Kt
		// entries; either allocation failing gives message 18.
		nError = h1.H1D(pi2New, nDataLength);
		if (nError != 0) {
		    showErrorMsgDialog(18, nError);
		    return;
                }
		nError = h1.H1D(pi2KtNew, nDataLength);
		if (nError != 0) {
		    showErrorMsgDialog(18, nError);
		    return;
                }

		// move the remaining certs into the new arrays.
		nLogin = 0;
		// Survivors are copied in order into both new holders at the same position, so certificate
		// and pi2Kt entries stay paired, and pnKey is reused to hold 1, 2, 3 and so on.
		for (nError = 0; nError < pi2[0].c; nError++) {
		    if (pi2[0].p[nError] != null) {
			pi2New[0].p[nLogin] = pi2[0].p[nError];
			pi2[0].p[nError] = null;
			pi2KtNew[0].p[nLogin] = pi2Kt[0].p[nError];
			pi2Kt[0].p[nError] = null;
			pnKey[nLogin] = nLogin + 1;
			nLogin++;
                    }
                }

		pi2[0] = null;
		pi2Kt[0] = null;
		ppnData13[0] = null;
		ppcByte = new byte[1][];
		ppcByte[0] = null;

		pnData13Hint[0] = 0;
		// Called with the new certificate holder and count before H5H, as both creation paths also
		// do.
		Large_cert_warning.m_check_cert_len(pi2New[0], nDataLength);
		// H5H receives the password, pnKeyHint[0] from H5J, file type, count, the 1 to n list and
		// both holders, and returns the new bytes and length through ppcByte and pnData13Hint.
		nError = hsslglib.H5H(pcPwd, 0, pcPwd.length, pnKeyHint[0], pclaFileDesc[0].nFileType, nDataLength, pnKey, pi2New[0], pi2KtNew[0], ppcByte, pnData13Hint);
		if (nError < 0) {
		    showErrorMsgDialog(19, nError);
		    return;
                }

		// Only after a non-negative result is the descriptor's data replaced and marked modified;
		// on error it keeps the old bytes, so the delete leaves no trace.
		pclaFileDesc[0].byData = ppcByte[0];
		pclaFileDesc[0].nDataLength = pnData13Hint[0];
		pclaFileDesc[0].bModified = true;
		((SecuMgr) fParentFrame).processJTreeUpdate();
            }
        }
    }

    /**
     * Turns each entry of pi2NameDescArr[0] with a positive length into a String in the default
     * charset, skips empty ones and trims the array; lengths {5, 0, 3} give two strings, and no
     * entries give null in ppszNames[0].
     */
    private void returnCertAliasNames(String ppszNames[][])
    {
	int lnNumNames, lnLen, lnInx;
	String pszNames[] = null;

	// A null holder is ignored, leaving nothing to fill.
	if (ppszNames == null)
	    return;

	// pi2NameDescArr must have been set by a creation path; element 0 is read directly.
	lnNumNames = pi2NameDescArr[0].c;
	if (lnNumNames > 0) {
	    pszNames = new String[lnNumNames];
	    lnNumNames = 0;
	    for (lnInx = 0; lnInx < pi2NameDescArr[0].c; lnInx++) {
		if ((lnLen = pi2NameDescArr[0].p[lnInx].l) <= 0)
		    continue;
		pszNames[lnNumNames] = new String(pi2NameDescArr[0].p[lnInx].b, pi2NameDescArr[0].p[lnInx].o, lnLen);
		lnNumNames++;
            }
	    // lnInx equals the entry count after the loop, so any skipped empty entry causes the copy
	    // into a shorter array.
	    if (lnNumNames < lnInx) {
		String pszTmp[] = new String[lnNumNames];

		for (lnLen = 0; lnLen < lnNumNames; lnLen++)
		    pszTmp[lnLen] = pszNames[lnLen];
		pszNames = pszTmp;
		pszTmp = null;
            }
        }

	// Always assigned, so an earlier value in the holder is replaced even when the result is null.
	ppszNames[0] = pszNames;
    }

    /**
     * Builds the key file name from the certificate file name, converts the private key with
     * pemb64.FromPrivKeyToOpenSslPEM and asks before overwriting; returns the data length, -64
     * when overwrite is not confirmed, -93 to -97 after a message, or -220 to -224 silently for
     * bad arguments.
     */
    private int checkExportPrivKeyFile(x1 pRA, String cs_path, String cs_file_name, String sOldFilePath, String ppsNewFilePath[], byte ppcData[][], int pnDataLength[])
    {
	int lnLen0, lnVal;
	String lsFilePath;
	StringBuffer lsb;
	r3 pR6[] = new r3[1];
	d1 pD3[] = new d1[1];

	pR6[0] = null;
	pD3[0] = null;

	// Argument checks come first and show no message, so the caller reports them;
	// exportCertificateAction shows message 90 for codes below -200.
	if (pRA == null) {
	    return (-220);
        }

	if ((cs_path == null) || (cs_file_name == null) || (sOldFilePath == null)) {
	    return (-221);
        }

	if (ppsNewFilePath == null) {
	    return (-222);
        }
	if ((ppcData == null) || pnDataLength == null) {
	    return (-223);
        }

	// strip the last extension from the file name.
	lnLen0 = cs_file_name.lastIndexOf('.');
	// A dot at position 0 or no dot keeps the whole name; 'cert.b64' keeps 'cert', '.b64' keeps
	// '.b64' and 'a.b.c' keeps 'a.b'.
	if (lnLen0 <= 0)
	    lnLen0 = cs_file_name.length();
	// Reached only for an empty file name, which leaves nothing to build on.
	if (lnLen0 <= 0) {
	    return (-224);
        }
	lsFilePath = cs_file_name.substring(0, lnLen0);

	// Capacity is the base length plus 16, room for the suffixes appended below.
	lsb = new StringBuffer(lnLen0 + 16);
	lsb.append(lsFilePath);
	// lnLen0 is reused for the certificate's Pty: 0 appends '.rsapriv', 2 appends '.dsapriv',
	// anything else gives message 95 with the Pty value.
	lnLen0 = pRA.Pty;
	if (lnLen0 == 0) {
	    // The parsed key lands in pR6[0] or pD3[0]; the other stays null and both are passed to
	    // the converter, which receives one of them filled.
	    lnVal = h1.H1Q(pRA.pKy, pR6);
	    if (lnVal != 0) {
		showErrorMsgDialog(93, lnVal);
		return (-93);
            }
	    lsb.append(".rsapriv");
        }
	else if (lnLen0 == 2) {

	    lnVal = h1.H1R(pRA.pKy, pD3);
	    if (lnVal != 0) {
		showErrorMsgDialog(94, lnVal);
		return (-94);
            }
	    lsb.append(".dsapriv");
        }
	else {
	    showErrorMsgDialog(95, lnLen0);
	    return (-95);
        }

	// Example: directory '/tmp', name 'cert.b64' and Pty 0 give '/tmp/cert.rsapriv.pem' where the
	// separator is '/'.
	lsb.append(".pem");
	lsFilePath = lsb.toString();

	lsb.setLength(0);
	lsb.append(cs_path);
	// A separator is added only when the directory does not already end with one, avoiding a
	// doubled separator.
	if (!cs_path.endsWith(File.separator)) {
	    lsb.append(File.separator);
        }
	lsb.append(lsFilePath);

	lsFilePath = lsb.toString();

	// Comparing case-insensitively with the certificate's path refuses to overwrite the file just
	// written with the key.
	if (sOldFilePath.equalsIgnoreCase(lsFilePath)) {
	    showErrorMsgDialog(96, -96);
	    return (-96);
        }

	// The key path is reported before conversion, so the caller already holds it if a later step
	// fails.
	ppsNewFilePath[0] = lsFilePath;
	lnVal = pemb64.FromPrivKeyToOpenSslPEM(pR6[0], pD3[0], ppcData, pnDataLength);
	// Both release calls run after conversion and before the result is checked, whichever key type
	// was parsed.
	r6.R6A(pR6[0]);
	d3.D1A(pD3[0]);

	if (lnVal != 0) {
	    showErrorMsgDialog(97, lnVal);
	    return (-97);
        }

	// An existing file is replaced only if button 2 of message 276 is chosen; any other choice, or
	// no dialog at all, leaves pnSelButton at another value and gives -64.
	if ((new File(lsFilePath)).exists()) {
            //--- the file exists already: let the user decide.
	    int pnSelButton[] = new int[1];

	    ppobjMsg = new Object[1][];
	    ppszButtons = new String[1][];
	    pnSelIcon = new int[1];
	    pnSelIcon[0] = 0;
	    pnSelButton[0] = -1;
	    if (claFSwiTo.getUserDialogMessageObj(276, new String[] {lsFilePath}, ppobjMsg, ppszButtons, pnSelIcon)) {
		dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo, "Security Manager - Export Private Key", ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], pnSelButton);
		dlgShowMsg.setModal(true);
		dlgShowMsg.setVisible(true);
	    }

	    if (pnSelButton[0] != 2) {
		return (-64); // process cancel.
            }
        }

	// The positive length tells the caller to write pcOut; 0 means there is nothing to write.
	return (pnDataLength[0]);
    }

    //------------ Methods for JBtnCsdCert

    private void JBtnCsdCert_actionPerformed(ActionEvent e)
    {
	Cursor lCursor;

	// The cursor is saved before and restored after, whichever branch ran; the wait cursor set by
	// either branch is therefore temporary.
	lCursor = fParentFrame.getCursor();

	// Bit0 takes precedence: with it the selected certificate's own key is used; only with bit0
	// clear and bit2 set is a root certificate from another database used. With neither bit
	// nothing runs.
	if ((nCreaDeriCtrl & 1) != 0) {
	    fParentFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
	    createDeriCertFromCertPKandAddToCDb();
        }
	else if ((nCreaDeriCtrl & 4) != 0) {
	    fParentFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
	    createDeriCertFromServCertAndAddToCDb();
        }

	// Restored even when a creation path returned early, because both are called, not jumped out
	// of.
	fParentFrame.setCursor(lCursor);
    }

	//////////////////////////////////////////////////////////////////////
	// create a certificate issued by the selected certificate and add it
	// to the certificate file
	//////////////////////////////////////////////////////////////////////
	private void createDeriCertFromCertPKandAddToCDb() {
		// Steps: decode the file, find the selected certificate, read its validity, warn about
		// expiry, prefill subject and key data, loop over the entry, key generation and alias
		// dialogs, then build a certificate with a fresh serial, the selected subject as issuer
		// and the selected key as signer, append it, recheck the list and write the data back.
		byte[] pbyPassword;
		byte[] pbPassword;
		int[] pnFileFlags;
		int[][] ppnIdxs;
		int[] pnNumberOfEntries;
		int nRet;
		String szPassword;
		i2[] ppi2Names;
		i2[] ppi2NewNames;
		ct[] ppclaCertLists;
		int nPrevCertCount;
		int nPrevRootCount;
		int nCertFormat;
		int nPropIdx;
		int[] pnCheckNam;
		r3 clRoKy;
		d2 clDhKy;
		d1 clDsKy;
		x1 clIssuCert;
		x1[] ppclIssuCerts;
		byte[][] cbyCsi;
		int[] cinCsi;
		i2[] ppi2ValueArr;
		i2[] pi2ValueArr;
		x5dn[] ppcl_SNam;
		int[][] ppnTimeFields;
		int[][] ppnCertTime;
		int[] pnRc;
		int[] pnDlgRc;
		int i;
		long[][] ppnValTis;
		String[][] ppszCInfos;
		long nNowTime;
		String szNow;
		String[][] ppszAlias;
		String[] ppszInAlia;
		byte[] pbyAlias;
		byte[] pbAlias;
		int nAliasLen;
		int nKeyAlg;
		int nKeySize;
		int nRdnCnt;
		i2[] ppi2NameForDns;
		int[][] ppnKnuen;
		int nNewPubAlg;
		int nNewPub;
		boolean bParamsChanged;
		Object[] privparam;
		int nSerialTries;
		int nSerialRc;
		i2[] ppi2NewCerts;
		i2[] ppi2NewF;
		int[] pnRenamingIdxs;
		int nNewCount;
		byte[][] ppbyBlobData;
		int[] pnBlobLen;
		r3[] ppnRsoKy;
		d1[] ppnSshKy;

		// Pty 0 or 2 is required; any other value stops with message 40 before the file is read.
		if ((nPublicAlg == 0) || (nPublicAlg == 2)) // is RSA or DSA ?
		{ // yes 
			
		} else { // no - error
			showErrorMsgDialog(40, 0);
			return;
		}
		// read the possibly encrypted data
		pnFileFlags = new int[1];
		pnFileFlags[0] = 0;
		ppnIdxs = new int[1][];
		ppnIdxs[0] = null;
		ppi2Names = new i2[1];
		ppi2Names[0] = null;
		ppi2NewNames = new i2[1];
		ppi2NewNames[0] = null;
		pnNumberOfEntries = new int[1];
		pnNumberOfEntries[0] = 0;
		ppclaCertLists = new ct[1];
		ppclaCertLists[0] = null;	
		pbyPassword = new byte[pclaFileDesc[0].pcPassword[0].length];
		szPassword = new String(pclaFileDesc[0].pcPassword[0]);
		try
		{
			pbPassword = szPassword.getBytes();
		}
		
		catch (Exception e)
		{
			pbPassword = null;
		}
		// The converted password bytes are used for every decode and encode call below, including
		// the final signing.
		pbyPassword = pbPassword;
		// Same call shape as the export path; pnFileFlags[0] and ppnIdxs[0] returned here are
		// passed on to H5H when the file is rebuilt.
		nRet = hsslglib.H5J(pclaFileDesc[0].byData, 0,
				pclaFileDesc[0].nHeaderLength,			
				pclaFileDesc[0].byData,
				pclaFileDesc[0].nHeaderLength,
				pclaFileDesc[0].nDataLength
				- pclaFileDesc[0].nHeaderLength,
				pbyPassword, 0, pbyPassword.length,
				pclaFileDesc[0].nFileType,
				pnFileFlags, ppnIdxs,
				ppi2Names, ppi2NewNames, pnNumberOfEntries);
		if (nRet < 0) {
			showErrorMsgDialog(41, nRet);
			return;
		}

		// Besides matching counts at least one entry is required, so an empty database gives
		// message 42.
		if ((pnNumberOfEntries[0] != ppi2NewNames[0].c)
				|| (pnNumberOfEntries[0] <= 0)) {
			showErrorMsgDialog(42, -26);
			return;
		}
		// Stored in the field so returnCertAliasNames reads the names of this same decoding inside
		// the dialog loop.
		pi2NameDescArr = ppi2NewNames;

		// get the list of all certificates 
		if ((pclaFileDesc[0].nFileType == 3) || (pclaFileDesc[0].nFileType == 12)) // pKCS#12 ? 
			nCertFormat = 0;
		else {
			if (pclaFileDesc[0].nFileType == 4) // pKCS#8 ?
				nCertFormat = 1;
			else { // no - error
				showErrorMsgDialog(43, -27);
				return;
			}
		}
		// nCertFormat chosen above is reused for the check of the enlarged list at the end.
		nRet = h1.H1ra(ppi2Names[0], 2, 3,
				nCertFormat, pbyPassword, pbyPassword.length, ppclaCertLists);
		if (nRet < 0) {
			showErrorMsgDialog(44, nRet);
			return;
		}
		if (pnNumberOfEntries[0] != ppclaCertLists[0].cn) {
			showErrorMsgDialog(45, -28);
			return;

		}
		// Scan for the selected certificate's entry; nPropIdx ends equal to cn when none matches.
		pnCheckNam = ppclaCertLists[0].pCn;
		for (nPropIdx = 0; nPropIdx < ppclaCertLists[0].cn; nPropIdx++)
			if (pnCheckNam[nPropIdx * 8 + 3] == nSelectedIdx)
				break;
		if (nPropIdx >= ppclaCertLists[0].cn) {
			showErrorMsgDialog(46, -29);
			return;
		}
		// The selected certificate must have at least one Cer element, the same check the export
		// path makes.
		if (ppclaCertLists[0].pCl[nSelectedIdx].Cer.c < 1) {
			showErrorMsgDialog(46, -30);
			return;
		}

		// firstly, get the validity of the selected certificate
		ppnValTis = new long[1][4];
		// ppnValTis[0] holds four times: 0 and 1 are handed to the dialog, 2 is the issuer's
		// not-before and 3 its not-after; ppszCInfos[0] collects subject strings for the dialog.
		ppszCInfos = new String[1][16];
		pnRc = new int[1];
		ppnTimeFields = new int[1][];
		ppnTimeFields[0] = null;

		// 0 marks a missing date; both must end up positive or message 48 stops the creation.
		ppnValTis[0][2] = 0; // disable not before
		if (ppclaCertLists[0].pCl[nSelectedIdx].NBe.c > 0) { // is there a not before date ?
			// yes - read it
			nRet = hasn1hli.FromASN1_TimeString(
					ppclaCertLists[0].pCl[nSelectedIdx].NBe.p[0].b,
					ppclaCertLists[0].pCl[nSelectedIdx].NBe.p[0].o,
					ppclaCertLists[0].pCl[nSelectedIdx].NBe.p[0].l, ppnTimeFields);
			if (nRet != 0) {
				showErrorMsgDialog(47, 0);
				return;
			}
			// The six parsed fields are combined into UTC milliseconds using the current display
			// format.
			ppnValTis[0][2] = clTFC.getUtcTimeFromFields(fParentFrame,
					claFSwiTo, ppnTimeFields[0][0],
					ppnTimeFields[0][1],
					ppnTimeFields[0][2],
					ppnTimeFields[0][3],
					ppnTimeFields[0][4],
					ppnTimeFields[0][5],
					nDateFormat, cDateSepChars);
		}

		ppnValTis[0][3] = 0; // disable not after
		if (ppclaCertLists[0].pCl[nSelectedIdx].NAf.c > 0) { // is there a not after date ?
			// yes - read it
			nRet = hasn1hli.FromASN1_TimeString(
					ppclaCertLists[0].pCl[nSelectedIdx].NAf.p[0].b,
					ppclaCertLists[0].pCl[nSelectedIdx].NAf.p[0].o,
					ppclaCertLists[0].pCl[nSelectedIdx].NAf.p[0].l, ppnTimeFields);
			if (nRet != 0) {
				showErrorMsgDialog(47, 0);
				return;
			}
			ppnValTis[0][3] = clTFC.getUtcTimeFromFields(fParentFrame,
					claFSwiTo, ppnTimeFields[0][0],
					ppnTimeFields[0][1],
					ppnTimeFields[0][2],
					ppnTimeFields[0][3],
					ppnTimeFields[0][4],
					ppnTimeFields[0][5],
					nDateFormat, cDateSepChars);
		}

		// both dates are required
		if ((ppnValTis[0][2] <= 0) || (ppnValTis[0][3] <= 0)) {
			showErrorMsgDialog(48, 0);
			return;
		}

		// current time, passed through the display format
		nNowTime = System.currentTimeMillis();
		// Formatting the current time and parsing it back gives 'now' at the precision of the
		// display format before it is compared with the issuer's dates.
		szNow = TimeFmtConv.getStringFromUtcTime(fParentFrame, claFSwiTo,
				nNowTime, nDateFormat, cDateSepChars);
		nNowTime = clTFC.getUtcTimeFromString(fParentFrame, claFSwiTo, szNow,
				nDateFormat, cDateSepChars, false, (String[][]) null);

		// An issuer whose not-after lies at or before now cannot issue; message 280 is shown with
		// the date and the method ends whatever the user chose.
		if (ppnValTis[0][3] <= nNowTime) { // issuer already expired
			ppobjMsg = new Object[1][];
			ppszButtons = new String[1][];
			pnSelIcon = new int[1];
			pnSelIcon[0] = 0;
			pnRc[0] = -1;
			try {
				ppszCInfos[0][0] = TimeFmtConv.getStringFromUtcTime(
						this.fParentFrame, this.claFSwiTo,
						ppnValTis[0][3], this.nDateFormat,
						this.cDateSepChars);
				// The formatted not-after date goes into slot 0 as the message insert.
				if (claFSwiTo.getUserDialogMessageObj(280, ppszCInfos[0],
						ppobjMsg, ppszButtons, pnSelIcon)) {
					this.dlgShowMsg = new MsgShowDlg(this.fParentFrame,
							this.claFSwiTo,
							"Security Manager - Create Certificate",
							ppobjMsg[0], true, ppszButtons[0],
							pnSelIcon[0], pnRc);
					// The default cursor is set just before the modal dialog so the user is not
					// shown a wait cursor while answering.
					this.fParentFrame.setCursor(new Cursor(
							Cursor.DEFAULT_CURSOR));
					this.dlgShowMsg.setModal(true);
					this.dlgShowMsg.setVisible(true);
				}
			} catch (Exception e) {
				System.out
						.println("SecuMgr-CertAdmin: call MsgShowDlg(2) failed; Exc = "
								+ e.toString());
			}
			return;
		}
		// 2592000000 ms is 30 days (30 × 86 400 000); within that window message 281 asks, and
		// only button 1 continues, so an issuer expiring in 10 days asks and one expiring in 40
		// days does not.
		if (ppnValTis[0][3] < (nNowTime + 2592000000L)) { // issuer expires within 30 days
			ppobjMsg = new Object[1][];
			ppszButtons = new String[1][];
			pnSelIcon = new int[1];
			pnSelIcon[0] = 0;
			pnRc[0] = -1;
			try {
				ppszCInfos[0][0] = TimeFmtConv.getStringFromUtcTime(
						this.fParentFrame, this.claFSwiTo,
						ppnValTis[0][3], this.nDateFormat,
						this.cDateSepChars);
				if (claFSwiTo.getUserDialogMessageObj(281, ppszCInfos[0],
						ppobjMsg, ppszButtons, pnSelIcon)) {
					this.dlgShowMsg = new MsgShowDlg(this.fParentFrame,
							this.claFSwiTo,
							"Security Manager - Create Certificate",
							ppobjMsg[0], true, ppszButtons[0],
							pnSelIcon[0], pnRc);
					this.fParentFrame.setCursor(new Cursor(
							Cursor.DEFAULT_CURSOR));
					this.dlgShowMsg.setModal(true);
					this.dlgShowMsg.setVisible(true);
				}
			} catch (Exception e) {
				System.out
						.println("SecuMgr-CertAdmin: call MsgShowDlg(3) failed; Exc = "
								+ e.toString());
			}
			if (pnRc[0] != 1)
				return;
			this.fParentFrame.setCursor(new Cursor(
					Cursor.WAIT_CURSOR));
			// Slot 0 is cleared so the date text does not stay there, because the alias step later
			// reads slot 0.
			ppszCInfos[0][0] = null;
		}
		// The proposed validity for the new certificate starts as the issuer's own period, which
		// the dialog may change.
		ppnValTis[0][0] = ppnValTis[0][2];
		ppnValTis[0][1] = ppnValTis[0][3];

		// get the old subject name parts
		ppi2NameForDns = new i2[1];
		// Subject parts are copied only when SRD is non-empty and H5A returns 0; positions 4, 0,
		// 1, 2, 3 and 7 land in slots 1, 2, 3, 9, 10 and 11 of ppszCInfos[0].
		if ((ppclaCertLists[0].pCl[nSelectedIdx].SRD.c > 0)
				&& (h1.H5A(ppclaCertLists[0].pCl[nSelectedIdx].SRD,
						ppi2NameForDns) == 0)) {
			nRdnCnt = ppi2NameForDns[0].c;
			if (nRdnCnt > 0) {
				copyRdnObjectToStrArr(nRdnCnt, 4, ppi2NameForDns[0], ppszCInfos);
				copyRdnObjectToStrArr(nRdnCnt, 0, ppi2NameForDns[0], ppszCInfos);
				copyRdnObjectToStrArr(nRdnCnt, 1, ppi2NameForDns[0], ppszCInfos);
				copyRdnObjectToStrArr(nRdnCnt, 2, ppi2NameForDns[0], ppszCInfos);
				copyRdnObjectToStrArr(nRdnCnt, 3, ppi2NameForDns[0], ppszCInfos);
				copyRdnObjectToStrArr(nRdnCnt, 7, ppi2NameForDns[0], ppszCInfos);
			}
		}

		// get the old number values: version, key algorithm, key size, signature type
		ppnKnuen = new int[1][7];
		// ppnKnuen[0] slots: 0 version, 1 key type as a Pty value, 2 Sty, 3 key size; slots 4, 5
		// and 6 come back from the dialog and drive the extension settings.
		nKeyAlg = -1;
		nKeySize = 0;
		// Key size is read from SPar with H1M for Pty 0, H1N for 2 and H1O for 1; a failed parse
		// leaves size 0, and any other Pty leaves type -1.
		switch (ppclaCertLists[0].pCl[nSelectedIdx].Pty) {
		case 0:
			// RSA key size
			nKeyAlg = 0;
			r3[] ppnRsoRsKy = new r3[1];
			if (h1.H1M(ppclaCertLists[0].pCl[nSelectedIdx].SPar,
					ppnRsoRsKy) == 0) // is the RSA key read ?
				nKeySize = r6.R6D(ppnRsoRsKy[0]);
			break;
		case 2:
			// DSA key size
			nKeyAlg = 2;
			d1[] ppnDshKy = new d1[1];
			if (h1.H1N(ppclaCertLists[0].pCl[nSelectedIdx].SPar,
					ppnDshKy) == 0) // is the DSA key read ?
				nKeySize = d3.D1C(ppnDshKy[0]);
			break;
		case 1:
			// DH key size
			nKeyAlg = 1;
			d2[] ppnDhmKy = new d2[1];
			if (h1.H1O(ppclaCertLists[0].pCl[nSelectedIdx].SPar,
					ppnDhmKy) == 0) // is the DH key read ?
				nKeySize = d3.D1H(ppnDhmKy[0]);
			break;
		}
		ppnKnuen[0][1] = nKeyAlg;
		ppnKnuen[0][3] = nKeySize;
		// Version and Sty are taken over as defaults, so the new certificate starts with the
		// issuer's values until the user changes them.
		ppnKnuen[0][0] = ppclaCertLists[0].pCl[nSelectedIdx].iVer;
		
		// get the crypto hash algorithm
		ppnKnuen[0][2] = ppclaCertLists[0].pCl[nSelectedIdx].Sty;
		
		// user input
		nNewPubAlg = -1;
		nNewPub = 0;
		privparam = null;
		// Starts true so key parameters are generated on the first pass through the loop.
		bParamsChanged = true;
		ppszAlias = new String[1][];
		ppszAlias[0] = null;
		ppszInAlia = new String[1];
		ppszInAlia[0] = null;
		pnDlgRc = new int[1];
		// Default cursor while the dialogs of the loop are open; the wait cursor returns after the
		// loop.
		fParentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		pnRc[0] = -1;
		// Repeats the entry dialog while the alias step answers with a positive button, keeping
		// the user's edits in the shared holders; cancel at any dialog returns.
		do {

			// call the creation dialog
			pnDlgRc[0] = -1;
			try {
				EnterCertDlg dlgCreCert = new EnterCertDlg(this.fParentFrame,
						this.claFSwiTo, 1,
						pclaFileDesc[0].nFileType, ppszCInfos,
						ppnKnuen, ppnValTis, nPublicAlg,
						pnDlgRc);
				dlgCreCert.setModal(true);
				dlgCreCert.setVisible(true);
			} catch (Exception e) {
				this.showErrorMsgDialog(50, 0);
				pnDlgRc[0] = -1;
			}

			// Zero or negative means the entry dialog was cancelled or failed, and nothing has
			// changed yet.
			if (pnDlgRc[0] <= 0) // was OK hit ?
			{ // no
				return;
			}

			// new key parameters are needed when algorithm or size changed
			if (ppnKnuen[0][1] != nNewPubAlg) {
				// Key generation reruns only when key type or size differs from the last pass or
				// on the first pass; changing only the subject keeps the generated privparam.
				nNewPubAlg = ppnKnuen[0][1];
				bParamsChanged = true;
			}
			if (ppnKnuen[0][3] != nNewPub) {
				nNewPub = ppnKnuen[0][3];
				bParamsChanged = true;
			}
			// A negative seed result is an error (message 99) and 0 a closed dialog (message 98);
			// only a positive result continues to key generation.
			if (bParamsChanged) {
				int seedRtn = FocPaDlg.m_seed_random_generator(fParentFrame,
						claFSwiTo);
				if (seedRtn < 0) {
					showErrorMsgDialog(99, seedRtn);
					return;
				}
				if (seedRtn == 0) {
					showErrorMsgDialog(98, 0);
					return;
				}

				privparam = new Object[1];
				pnRc[0] = 0;
				try {
					// ScParamGen puts the generated parameters into privparam[0] and reports
					// success in pnRc[0] as a positive value.
					ScParamGen dlgSpace = new ScParamGen(this.fParentFrame,
							false,
							pclaFileDesc[0].nFileType,
							nNewPubAlg, nNewPub,
							privparam, null, pnRc);
					dlgSpace.setModal(true);
					dlgSpace.setVisible(true);
				} catch (Exception e) {
					this.showErrorMsgDialog(51, 0);
					pnRc[0] = -1;
				}
				if (pnRc[0] <= 0) {
					return;
				}
				// Cleared only after success, so a failed generation is retried on the next pass
				// if the loop continued.
				bParamsChanged = false;
			}

			// get the alias name
			if (ppszAlias[0] == null)
				returnCertAliasNames(ppszAlias);
			// pnRc[0] now carries the length of the proposed alias bytes.
			pnRc[0] = -1;
			// An alias proposal is built from subject slot 0 and the not-after time; a positive
			// length is decoded as UTF-8, and if that fails or is empty, slot 0 itself is used.
			pbAlias = AliasNameDlg.createAliasNameFromInput(fParentFrame,
					claFSwiTo, ppszCInfos[0][0], ppnValTis[0][1], pnRc);
			if ((pbAlias != null) && (pnRc[0] > 0)) {
				try {
					ppszInAlia[0] = new String(pbAlias, 0, pnRc[0], "UTF8");
				} catch (Throwable e) {
					ppszInAlia[0] = null;
				}
			}
			if (ppszInAlia[0] == null) {
				ppszInAlia[0] = new String(ppszCInfos[0][0]);
			}

			// prompt for overwrite
			fParentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			pnRc[0] = 0;
			pnDlgRc[0] = -1;
			// Mode 5 with the existing alias list: a negative return is an error, a negative
			// button cancels, a positive button loops back to the entry dialog and zero accepts
			// the alias.
			nRet = AliasNameDlg.getAliasName_ImportOrCreate(fParentFrame, claFSwiTo,
					5, ppszAlias[0], pnDlgRc, ppszInAlia);
			if (nRet < 0) {
				showErrorMsgDialog(52, nRet);
				return;
			}
			if (pnDlgRc[0] < 0) // was cancel hit ?
				return; // yes - return without an action
			if (pnDlgRc[0] > 0)
				pnRc[0] = 1;
			else
				pnRc[0] = pnDlgRc[0];

		} while (pnRc[0] > 0);
		// Wait cursor for the building, encoding and storing steps, which run without further
		// dialogs except error messages.
		fParentFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		// create the certificate stub
		ppclIssuCerts = new x1[1];
		cbyCsi = new byte[1][];
		cbyCsi[0] = null;
		cinCsi = new int[1];
		cinCsi[0] = -1;
		ppi2ValueArr = new i2[1];
		pi2ValueArr = new i2[1];
		ppcl_SNam = new x5dn[1];
		ppnCertTime = new int[1][];
		clRoKy = null;
		clDhKy = null;
		clDsKy = null;
		// Sum of rc, sc, rsc, dsc, dhrc and dhdc before adding; the recheck at the end needs a
		// larger sum with rc unchanged.
		nPrevCertCount = ppclaCertLists[0].rc + ppclaCertLists[0].sc
				+ ppclaCertLists[0].rsc + ppclaCertLists[0].dsc
				+ ppclaCertLists[0].dhrc + ppclaCertLists[0].dhdc;
		nPrevRootCount = ppclaCertLists[0].rc;
		// H1o0 fills the holder, and its element becomes the structure that all following steps
		// fill in.
		nRet = h1.H1o0(ppclIssuCerts);
		if (nRet != 0) { 
			showErrorMsgDialog(56, nRet);
			return;
		}
		clIssuCert = ppclIssuCerts[0]; 

		// set the version
		if (ppnKnuen[0][0] != 0) {
			// Version 0 needs no Ver bytes; other versions are converted by H2D and copied into
			// Ver.p, with message 57 or 58 on failure.
			nRet = h1.H2D(ppnKnuen[0][0],
					cbyCsi, cinCsi);
			if (nRet != 0) {
				showErrorMsgDialog(57, nRet);
				return;
			}
			nRet = h1.H1G(clIssuCert.Ver.p,
					0, cbyCsi[0], 0, cinCsi[0], 1);
			if (nRet != 0) {
				showErrorMsgDialog(58, nRet);
				return;
			}
		}
		clIssuCert.iVer = ppnKnuen[0][0];

		// generate a serial number not yet used in the file
		cbyCsi[0] = new byte[6];
		// createSerialNumber fills 5 bytes of a 6-byte buffer; up to 16112 attempts are made until
		// checkNewSerialNumber returns 0 with pnRc[0] 0 against this file's certificates.
		cinCsi[0] = 5;
		nSerialTries = 0;
		do {
			pnRc[0] = -1;
			nRet = claFSwiTo.createSerialNumber(cbyCsi[0], cinCsi[0]);
			if (nRet != 0) {
				// Results below -10 get message 57, others message 76; either way no serial was
				// produced.
				if (nRet < -10) {
					showErrorMsgDialog(57, nRet);
				} else {
					showErrorMsgDialog(76, nRet);
				}
				return;
			}

			nSerialTries++;
			nSerialRc = CmFileDesc.checkNewSerialNumber(ppclaCertLists[0],
					cbyCsi[0], cinCsi[0], pnRc);
		} while (((nSerialRc != 0) || (pnRc[0] != 0)) && (nSerialTries < 16112));
		// If every attempt collided, pnRc[0] is still nonzero and message 59 ends the creation.
		if (pnRc[0] != 0) {
			showErrorMsgDialog(59, nSerialRc);
			return;
		}

		// write the serial number
		pi2ValueArr[0] = null;
		nRet = h1.H1I(cbyCsi[0], 0,
				cinCsi[0], 0,
				1, pi2ValueArr);
		if (nRet != 0) {
			showErrorMsgDialog(60, nRet);
			return;
		}
		nRet = hasn1hli.AllocCopyDatArrayDesc(
				pi2ValueArr[0], clIssuCert.Ser);
		if (nRet != 0) {
			showErrorMsgDialog(61, nRet);
			return;
		}
		// Bit 0 of f is cleared and H1C is called on the temporary holder after its content has
		// been copied into Ser.
		pi2ValueArr[0].f &= ~1;
		h1.H1C(pi2ValueArr[0]);

		// set the algorithms
		clIssuCert.Pty = ppnKnuen[0][1];
		// Sal takes the issuer's algorithm, while Pty and Sty take the dialog's choices for the
		// new key.
		clIssuCert.Sal = nPublicAlg;
		clIssuCert.Sty = ppnKnuen[0][2];

		// set the SubjectRDN
		nRet = h1.H1D(ppi2ValueArr, 18);
		if (nRet != 0) {
			showErrorMsgDialog(62, nRet);
			return;
		}
		// Bit 0 of f is set on the 18-entry holder before filling it; string i goes to position
		// PaKo.pnReqStringSortArray[i], with length 0 for a null string.
		ppi2ValueArr[0].f |= 1;
		for (i = 0; i < PaKo.pnReqStringSortArray.length; i++) {
			cbyCsi[0] = CmFileDesc.fromJavaStringToStringArray(ppszCInfos[0][i]);
			ppi2ValueArr[0].p[PaKo.pnReqStringSortArray[i]].b = cbyCsi[0];
			if (cbyCsi[0] == null)
				ppi2ValueArr[0].p[PaKo.pnReqStringSortArray[i]].l = 0;
			else
				ppi2ValueArr[0].p[PaKo.pnReqStringSortArray[i]].l = cbyCsi[0].length;
			ppi2ValueArr[0].p[PaKo.pnReqStringSortArray[i]].o = 0;
		}
		// The filled string holder is converted into the new certificate's subject name, stored as
		// SRD on success.
		nRet = hasn1hli.FromStringArrayToASN1_DN(
				ppi2ValueArr[0], 0, ppcl_SNam);
		if (nRet != 0) {
			showErrorMsgDialog(63, nRet);
			return;
		}
		clIssuCert.SRD = ppcl_SNam[0];

		// set the IssuerRDN
		clIssuCert.IRD = h1.H5C(
				ppclaCertLists[0].pCl[nSelectedIdx].SRD.c,
				0, 0, 0);
		// H5C receives the selected certificate's SRD.c; a null result gives message 62 with -62.
		if (clIssuCert.IRD == null) {
			showErrorMsgDialog(62, -62);
			return;
		}
		// The issuer name is a copy of the selected certificate's subject, making that certificate
		// the issuer of the new one.
		nRet = hasn1hli.AllocCopyX501DnDesc(
				ppclaCertLists[0].pCl[nSelectedIdx].SRD,
				clIssuCert.IRD);
		if (nRet != 0) {
			showErrorMsgDialog(75, nRet);
			return;
		}

		// set the not-before; fall back to the second time format if needed
		ppnCertTime[0] = new int[8];
		// Milliseconds are divided by 1000 before H1y1 fills the eight-int time array; 1 500 000
		// 000 000 ms becomes 1 500 000 000.
		nRet = h1.H1y1(ppnValTis[0][0]
				/ 1000L, 1, ppnCertTime[0]);
		if (nRet != 0) {
			showErrorMsgDialog(64, nRet);
			return;
		}
		nRet = hasn1hli.ToASN1_TimeString(ppnCertTime[0],
				1, pi2ValueArr);
		// A result of -2601 from the form-1 conversion retries with form 2; any other nonzero
		// result from either attempt stops with message 65.
		if (nRet == -2601) {
			nRet = hasn1hli.ToASN1_TimeString(
					ppnCertTime[0], 2,
					pi2ValueArr);
			if (nRet != 0) {
				showErrorMsgDialog(65, nRet);
				return;
			}
		} else {
			if (nRet != 0) {
				showErrorMsgDialog(65, nRet);
				return;
			}
		}
		nRet = hasn1hli.AllocCopyDatArrayDesc(
				pi2ValueArr[0], clIssuCert.NBe);
		if (nRet != 0) {
			showErrorMsgDialog(61, nRet);
			return;
		}

		// set the not-after
		nRet = h1.H1y1(ppnValTis[0][1]
				/ 1000L, 1, ppnCertTime[0]);
		if (nRet != 0) {
			showErrorMsgDialog(64, nRet);
			return;
		}
		// The not-after date goes through the same form-1, then form-2 fallback as the not-before
		// date.
		nRet = hasn1hli.ToASN1_TimeString(ppnCertTime[0],
				1, pi2ValueArr);
		if (nRet == -2601) {
			nRet = hasn1hli.ToASN1_TimeString(
					ppnCertTime[0], 2,
					pi2ValueArr);
			if (nRet != 0) {
				showErrorMsgDialog(65, nRet);
				return;
			}
		} else {
			if (nRet != 0) {
				showErrorMsgDialog(65, nRet);
				return;
			}
		}
		nRet = hasn1hli.AllocCopyDatArrayDesc(
				pi2ValueArr[0], clIssuCert.NAf);
		if (nRet != 0) {
			showErrorMsgDialog(61, nRet);
			return;
		}

		// set the private key - derive the correct type
		ppnCertTime[0] = null;
		// privparam[0] is cast by the key type chosen in the dialog; it was generated for that
		// same type, since a type change forces regeneration.
		switch (ppnKnuen[0][1]) {
		case 0: // RSA
			clRoKy = (r3) privparam[0];
			nRet = hasn1hli.FromRSAPrivParamsToArrayDesc(
					clRoKy, pi2ValueArr);
			break;
		case 1: // DH
			clDhKy = (d2) privparam[0];
			nRet = hasn1hli.FromDHPrivParamsToArrayDesc(
					clDhKy, pi2ValueArr);
			break;
		case 2: // DSA
			clDsKy = (d1) privparam[0];
			nRet = hasn1hli.FromDSAPrivParamsToArrayDesc(
					clDsKy, pi2ValueArr);
			break;
		default:
			nRet = -1;
			break;
		}
		if (nRet != 0) {
			showErrorMsgDialog(66, nRet);
			return;
		}
		// The holder's element is stored as pKy before the same holder is reused for the public
		// key output.
		clIssuCert.pKy = pi2ValueArr[0];

		// set the public key
		switch (ppnKnuen[0][1]) {
		case 0: // RSA
			nRet = hasn1hli.FromRSAPubParamsToArrayDesc(
					clRoKy, pi2ValueArr);
			break;
		case 1: // DH
			nRet = h1.H1P(clDhKy,
					pi2ValueArr);
			break;
		case 2: // DSA
			nRet = hasn1hli.FromDSAPubParamsToArrayDesc(
					clDsKy, pi2ValueArr);
			break;
		default:
			nRet = -1;
			break;
		}
		if (nRet != 0) {
			showErrorMsgDialog(67, nRet);
			return;
		}
		clIssuCert.SPar = pi2ValueArr[0];

		// get the issuer private key
		ppnRsoKy = new r3[1];
		ppnRsoKy[0] = null;
		ppnSshKy = new d1[1];
		ppnSshKy[0] = null;
		// The signer key is parsed from the selected certificate's pKy according to its Ppt: 0
		// through H1Q, 2 through H1R; other values give message 72.
		switch (ppclaCertLists[0].pCl[nSelectedIdx].Ppt) {
		case 0: // RSA
			nRet = h1.H1Q(
					ppclaCertLists[0].pCl[nSelectedIdx].pKy, ppnRsoKy);
			break;
		case 2: // DSA
			nRet = h1.H1R(
					ppclaCertLists[0].pCl[nSelectedIdx].pKy, ppnSshKy);
			break;
		default:
			nRet = -1;
			break;
		}
		if (nRet != 0) {
			showErrorMsgDialog(72, nRet);
			return;
		}
		// encode the alias name
		pbyAlias = null;
		nAliasLen = 0;
		// An empty alias stays null with length 0; otherwise its UTF-8 bytes are used, and a
		// conversion failure also falls back to null.
		if (ppszInAlia[0].length() > 0) {
			try {
				pbyAlias = ppszInAlia[0].getBytes("UTF8");
				nAliasLen = pbyAlias.length;
			} catch (Throwable e) {
				nAliasLen = 0;
				pbyAlias = null;
			}
		}

		// extensions only for version 3 certificates
		if ((clIssuCert.iVer == 0) || (clIssuCert.iVer == 1))
		{
		} else {
			// Versions 0 and 1 skip this block; others get BCM 2 and BCP -1, KUF from slot 5 with
			// bit 0 forced, and BCM bit 0 when slot 5 has 0x4000000 and slot 4 is nonzero, so slot
			// 5 0x4000000 with slot 4 1 gives KUF 0x4000001 and BCM 3.
			clIssuCert.BCM = 2;
			clIssuCert.BCP = -1;

			// key usage, always with digitalSignature
			if (ppnKnuen[0][5] != 0) {
				clIssuCert.KUF = ppnKnuen[0][5] | 1;
				if (((ppnKnuen[0][5] & 0x4000000) != 0) // keyCertSign and
						&& (ppnKnuen[0][4] != 0))
					clIssuCert.BCM |= 1; // mark as CA
			} else
				clIssuCert.KUF = 0;

			// extended key usage
			if (ppnKnuen[0][6] != 0) {
				// A nonzero slot 6 sets EKU to -2147483647, which is 0x80000001, and copies slot 6
				// into PXKP; zero clears both.
				clIssuCert.EKU = -2147483647;
				clIssuCert.PXKP = ppnKnuen[0][6];
			} else {
				clIssuCert.EKU = 0;
				clIssuCert.PXKP = 0;
			}
		}
		
		// set alternative names
		if (hasn1hli.m_set_alt_dns_names(clIssuCert, ppszCInfos[0][16]) != 0) {
			// Slot 16 of the subject strings is handed to m_set_alt_dns_names; a nonzero result
			// shows this box and ends the creation before encoding.
			JOptionPane.showMessageDialog(this, "<html><body><p style='width: 300px;'>An error was detected when processing the subject alternative names. Check, that they only use ASCII symbols, are no more than 255 characters each and are separated by spaces</p></body></html>","Subject alternative name error",JOptionPane.ERROR_MESSAGE,claFSwiTo.getHLSecuIcon(28));
			return;
		}

		// encode and sign the certificate
		nRet = hasn1hli.FromCertStrucToASN1Cert(clIssuCert,
		2,		
		pnNumberOfEntries[0] + 1,
		ppnRsoKy[0],
		ppnSshKy[0], pbyPassword,
		pbyPassword.length, 5,
		3, pbyAlias, nAliasLen, 1, 1, 
				cbyCsi, cinCsi);
		// The encoder receives the structure, the entry count plus one, the signer key, password
		// and alias, and returns the encoded bytes through cbyCsi and cinCsi, reused from the
		// serial step.
		if (nRet != 0) {
			showErrorMsgDialog(68, nRet);
			return;
		}

		// create the enlarged certificate list
		ppi2NewCerts = new i2[1];
		// The certificate list is enlarged by one; with 4 existing entries the new certificate
		// goes into position 4 with offset 0 and length cinCsi[0].
		nRet = h1.H1D(ppi2NewCerts,
				pnNumberOfEntries[0] + 1);
		if (nRet != 0) {
			showErrorMsgDialog(62, nRet);
			return;
		}
		nRet = h1.H1L(ppi2Names[0], 0,
				ppi2NewCerts[0], 0, pnNumberOfEntries[0], 0);
		if (nRet != 0) {
			showErrorMsgDialog(69, nRet);
			return;
		}
		ppi2NewCerts[0].p[pnNumberOfEntries[0]].b = cbyCsi[0];
		ppi2NewCerts[0].p[pnNumberOfEntries[0]].o = 0;
		ppi2NewCerts[0].p[pnNumberOfEntries[0]].l = cinCsi[0];

		// create the enlarged alias name list
		ppi2NewF = new i2[1];
		nRet = h1.H1D(ppi2NewF,
				pnNumberOfEntries[0] + 1);
		if (nRet != 0) {
			showErrorMsgDialog(62, nRet);
			return;
		}
		// The name list is enlarged the same way so certificate and alias stay at the same
		// position.
		nRet = h1.H1L(pi2NameDescArr[0],
				0, ppi2NewF[0], 0, pnNumberOfEntries[0], 0);
		if (nRet != 0) {
			showErrorMsgDialog(69, nRet);
			return;
		}
		ppi2NewF[0].p[pnNumberOfEntries[0]].b = pbyAlias;
		ppi2NewF[0].p[pnNumberOfEntries[0]].o = 0;
		ppi2NewF[0].p[pnNumberOfEntries[0]].l = nAliasLen;

		// The index list copies ppnIdxs[0] for old entries and sets the last to the new count; 4
		// entries give a final value of 5.
		pnRenamingIdxs = new int[pnNumberOfEntries[0] + 1];
		for (i = 0; i < pnNumberOfEntries[0]; i++)
			pnRenamingIdxs[i] = ppnIdxs[0][i];
		nNewCount = pnNumberOfEntries[0] + 1;
		pnRenamingIdxs[i] = nNewCount; // the new last

		// test the enlarged list
		ppclaCertLists[0] = null;
		// The enlarged list is checked with H1ra before any file data changes, so a failure leaves
		// pclaFileDesc untouched.
		nRet = h1.H1ra(ppi2NewCerts[0],
		2,
		3, nCertFormat,
				pbyPassword, pbyPassword.length, ppclaCertLists);
		if (nRet != 0) {
			showErrorMsgDialog(70, nRet);
			return;
		}
		// The summed counts must grow and rc must stay the same; otherwise message 71 and the file
		// is not changed.
		if (ppclaCertLists[0].rc + ppclaCertLists[0].sc
				+ ppclaCertLists[0].rsc + ppclaCertLists[0].dsc
				+ ppclaCertLists[0].dhrc + ppclaCertLists[0].dhdc <= nPrevCertCount) {
			showErrorMsgDialog(71, -28);
			return;
		}
		if (ppclaCertLists[0].rc != nPrevRootCount) {
			showErrorMsgDialog(71, -25);
			return;
		}

		// regenerate the file data
		ppbyBlobData = new byte[1][];
		ppbyBlobData[0] = null;
		pnBlobLen = new int[1];
		pnBlobLen[0] = 0;
		// Called with the enlarged list and its count just before H5H.
		Large_cert_warning.m_check_cert_len(ppi2NewCerts[0], nNewCount);

		// H5H receives the flags from the first decode, the file type, new count, index list and
		// both enlarged lists, and returns the rebuilt bytes and their length.
		nRet = hsslglib.H5H(pbyPassword, 0,
				pbyPassword.length,
				pnFileFlags[0], pclaFileDesc[0].nFileType,
				nNewCount, pnRenamingIdxs,
				ppi2NewCerts[0], ppi2NewF[0], ppbyBlobData,
				pnBlobLen);
		if (nRet < 0) {
			showErrorMsgDialog(74, nRet);
			return;
		}

		// put in new data, mark modified and update the tree
		pclaFileDesc[0].byData = ppbyBlobData[0];
		// Data and length are replaced together and the descriptor is marked modified only after
		// H5H succeeded.
		pclaFileDesc[0].nDataLength = pnBlobLen[0];
		pclaFileDesc[0].bModified = true;
		((SecuMgr) fParentFrame).processJTreeUpdate();
	}

	/**
	 * Creates a certificate derived from the selected server certificate, signs it with a
	 * matching root certificate and adds it to the currently opened certificate database.
	 * Returns 1 on success, 0 when cancelled by the user, a negative value on error.
	 */
	private int createDeriCertFromServCertAndAddToCDb() {
		// Same Pty check as the other creation path, but with message insert 1 and return value
		// -100.
		if (nPublicAlg != 0 && nPublicAlg != 2) {
			showErrorMsgDialog(40, 1);
			return -100;
		}
		int[] pnStoreCtrl = new int[1];
		pnStoreCtrl[0] = 0;
		int[][] ppnCertFlags = new int[1][];
		ppnCertFlags[0] = null;
		i2[] pi2CertData = new i2[1];
		pi2CertData[0] = null;
		i2[] pi2Names = new i2[1];
		pi2Names[0] = null;
		int[] pnCertCount = new int[1];
		pnCertCount[0] = 0;
		ct[] pctCerts = new ct[1];
		pctCerts[0] = null;
		byte[] byPwdBuf = new byte[pclaFileDesc[0].pcPassword[0].length];
		String szPassword = new String(pclaFileDesc[0].pcPassword[0]);
		byte[] byPassword;
		try {
			byPassword = szPassword.getBytes();
		} catch (Exception e) {
			byPassword = null;
		}
		// Same call shape as elsewhere; pnStoreCtrl[0] and ppnCertFlags[0] returned here are
		// passed on to H5H at the end.
		int nRet = hsslglib.H5J(pclaFileDesc[0].byData, 0, pclaFileDesc[0].nHeaderLength, pclaFileDesc[0].byData,
				pclaFileDesc[0].nHeaderLength, pclaFileDesc[0].nDataLength - pclaFileDesc[0].nHeaderLength, byPassword, 0,
				byPassword.length, pclaFileDesc[0].nFileType, pnStoreCtrl, ppnCertFlags, pi2CertData, pi2Names, pnCertCount);
		if (nRet < 0) {
			showErrorMsgDialog(41, nRet);
			return nRet;
		}
		// The main body runs only with matching, positive counts; otherwise the method ends at the
		// bottom with message 42 and -126.
		if (pnCertCount[0] == pi2Names[0].c && pnCertCount[0] > 0) {
			pi2NameDescArr = pi2Names;
			int nRootIdx = -1;
			int nChainType;
			// File types 3 and 12 select 0 for H1ra and type 4 selects 1; any other type returns
			// -127.
			if (pclaFileDesc[0].nFileType != 3 && pclaFileDesc[0].nFileType != 12) {
				if (pclaFileDesc[0].nFileType != 4) {
					showErrorMsgDialog(43, -127);
					return -127;
				}
				nChainType = 1;
			} else {
				nChainType = 0;
			}
			int nChainRet = h1.H1ra(pi2CertData[0], 2, 3, nChainType, byPassword, byPassword.length, pctCerts);
			if (nChainRet < 0) {
				showErrorMsgDialog(44, nChainRet);
				return nChainRet;
			}
			if (pnCertCount[0] != pctCerts[0].cn) {
				showErrorMsgDialog(45, -128);
				return -128;
			}
			// look up the entry of the selected certificate
			int[] pnCertEntries = pctCerts[0].pCn;
			int nIdx;
			// Scan for the selected certificate's entry, empty loop body; nIdx ends equal to cn
			// when none matches.
			for (nIdx = 0; nIdx < pctCerts[0].cn && pnCertEntries[nIdx * 8 + 3] != this.nSelectedIdx; nIdx++) {}
			if (nIdx >= pctCerts[0].cn) {
				showErrorMsgDialog(46, -129);
				return -129;
			}
			// px1Cert[0] holds the server certificate until the H1o0 call further down, after
			// which element 0 is used as the new certificate; every read of the server certificate
			// happens before that call.
			int nCertIdx = this.nSelectedIdx;
			int nIssuerIdx = -1;
			int nIssuerType = -1;
			x1[] px1Cert = new x1[1];
			// Sum of the six counts and rc before adding, for the same growth check as in the
			// other creation path.
			int nCertTotal = pctCerts[0].rc + pctCerts[0].sc + pctCerts[0].rsc + pctCerts[0].dsc + pctCerts[0].dhrc
					+ pctCerts[0].dhdc;
			int nRootCount = pctCerts[0].rc;
			px1Cert[0] = pctCerts[0].pCl[nCertIdx];
			if (px1Cert[0].Cer.c < 1) {
				showErrorMsgDialog(46, -130);
				return -130;
			}
			int[] pnDescCount = new int[1];
			pnDescCount[0] = -1;
			CmFileDesc[] pDescs = new CmFileDesc[1];
			pDescs[0] = null;
			int[] pnDescIdx = new int[1];
			pnDescIdx[0] = -1;
			x1[] px1Root = new x1[1];
			px1Root[0] = null;
			String[] pszAlias = new String[1];
			pszAlias[0] = null;
			int[] pnRootIdx = new int[1];
			pnRootIdx[0] = -1;
			int nUnusedIdx = -1;
			int nRootFound = 0;
			String[][] ppszAliasNames = new String[1][];
			ppszAliasNames[0] = null;
			int[] pnDlgRet = new int[1];
			pnDlgRet[0] = -1;
			// The root search looks at opened files of type 3, or type 12 when bit3 is set.
			int nRootFileType = 3;
			if ((nCreaDeriCtrl & 8) != 0) {
				nRootFileType = 12;
			}
			// search the opened files for a root certificate that issued the selected one
			int typeSelFileDesc = ((SecuMgr) fParentFrame).getTypeSelFileDesc(nRootFileType, 0, pnDescCount, null, null);
			if (typeSelFileDesc < 0) {
				showErrorMsgDialog(43, typeSelFileDesc);
				return typeSelFileDesc;
			}
			if (typeSelFileDesc > 0) {
				// Stops at the first descriptor for which checkCrntCertMatchesRootCert returns 0
				// or more and reports a certificate index in pnRootIdx[0], setting px1Root[0] as a
				// side effect.
				for (int nDesc = 0; nDesc < pnDescCount[0]; nDesc++) {
					if (((SecuMgr) fParentFrame).getTypeSelFileDesc(nRootFileType, nDesc, null, pDescs, pnDescIdx) > 0
							&& checkCrntCertMatchesRootCert(px1Cert, pDescs, nRootFileType, px1Root, pszAlias,
									pnRootIdx) >= 0
							&& pnRootIdx[0] >= 0) {
						nRootFound = 1;
						break;
					}
				}
			}
			// Same four-slot layout as in the other creation path: 0 and 1 for the dialog, 2
			// not-before and 3 not-after of the server certificate.
			long[][] plValidity = new long[1][4];
			String[][] ppszSubject = new String[1][16];
			int[] pnResult = new int[1];
			int[][] ppnTimeFields = new int[1][];
			ppnTimeFields[0] = null;
			plValidity[0][2] = 0L;
			if (px1Cert[0].NBe.c > 0) {
				int nTimeRet = hasn1hli.FromASN1_TimeString(px1Cert[0].NBe.p[0].b, px1Cert[0].NBe.p[0].o,
						px1Cert[0].NBe.p[0].l, ppnTimeFields);
				if (nTimeRet != 0) {
					showErrorMsgDialog(47, nTimeRet);
					return nTimeRet;
				}
				// Parsed date fields are turned into UTC milliseconds in the current display
				// format.
				long utcTimeFromFields = clTFC.getUtcTimeFromFields(fParentFrame, claFSwiTo, ppnTimeFields[0][0],
						ppnTimeFields[0][1], ppnTimeFields[0][2], ppnTimeFields[0][3], ppnTimeFields[0][4],
						ppnTimeFields[0][5], nDateFormat, cDateSepChars);
				plValidity[0][2] = utcTimeFromFields;
			}
			plValidity[0][3] = 0L;
			if (px1Cert[0].NAf.c > 0) {
				int nTimeRet = hasn1hli.FromASN1_TimeString(px1Cert[0].NAf.p[0].b, px1Cert[0].NAf.p[0].o,
						px1Cert[0].NAf.p[0].l, ppnTimeFields);
				if (nTimeRet != 0) {
					showErrorMsgDialog(47, nTimeRet);
					return nTimeRet;
				}
				long utcTimeFromFields = clTFC.getUtcTimeFromFields(fParentFrame, claFSwiTo, ppnTimeFields[0][0],
						ppnTimeFields[0][1], ppnTimeFields[0][2], ppnTimeFields[0][3], ppnTimeFields[0][4],
						ppnTimeFields[0][5], nDateFormat, cDateSepChars);
				plValidity[0][3] = utcTimeFromFields;
			}
			// Work continues only with both dates present; otherwise the method ends with message
			// 48 and -131.
			if (plValidity[0][2] > 0L && plValidity[0][3] > 0L) {
				long currentTimeMillis = System.currentTimeMillis();
				String stringFromUtcTime = TimeFmtConv.getStringFromUtcTime(fParentFrame, claFSwiTo, currentTimeMillis,
						nDateFormat, cDateSepChars);
				long utcTimeFromString = clTFC.getUtcTimeFromString(fParentFrame, claFSwiTo, stringFromUtcTime,
						nDateFormat, cDateSepChars, false, (String[][]) null);
				// the server certificate has already expired
				if (plValidity[0][3] <= utcTimeFromString) {
					// An expired server certificate: message 280 with its not-after date, then
					// -116 whatever the button.
					ppobjMsg = new Object[1][];
					ppszButtons = new String[1][];
					pnSelIcon = new int[1];
					pnSelIcon[0] = 0;
					pnResult[0] = -1;
					try {
						String stringFromUtcTime1 = TimeFmtConv.getStringFromUtcTime(fParentFrame, claFSwiTo,
								plValidity[0][3], nDateFormat, cDateSepChars);
						ppszSubject[0][0] = stringFromUtcTime1;
						if (claFSwiTo.getUserDialogMessageObj(280, ppszSubject[0], ppobjMsg, ppszButtons, pnSelIcon)) {
							dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
									"Security Manager - Create Certificate", ppobjMsg[0], true, ppszButtons[0],
									pnSelIcon[0], pnResult);
							dlgShowMsg.setModal(true);
							dlgShowMsg.setVisible(true);
						}
					} catch (Exception e) {
						System.out.println("SecuMgr-CertAdmin: call MsgShowDlg(4) failed; Exc = " + e.toString());
					}
					return -116;
				}
				// the server certificate expires within the next 30 days
				if (plValidity[0][3] < utcTimeFromString + 2592000000L) {
					// Within 30 days (2 592 000 000 ms): only button 1 continues; a failing dialog
					// returns -117 and other buttons return 0.
					ppobjMsg = new Object[1][];
					ppszButtons = new String[1][];
					pnSelIcon = new int[1];
					pnSelIcon[0] = 0;
					pnResult[0] = -1;
					try {
						String stringFromUtcTime1 = TimeFmtConv.getStringFromUtcTime(fParentFrame, claFSwiTo,
								plValidity[0][3], nDateFormat, cDateSepChars);
						ppszSubject[0][0] = stringFromUtcTime1;
						if (claFSwiTo.getUserDialogMessageObj(281, ppszSubject[0], ppobjMsg, ppszButtons, pnSelIcon)) {
							dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
									"Security Manager - Create Certificate", ppobjMsg[0], true, ppszButtons[0],
									pnSelIcon[0], pnResult);
							// Cursor type 0 is Cursor.DEFAULT_CURSOR and type 3 is
							// Cursor.WAIT_CURSOR, the same cursors the other path sets through the
							// named constants.
							fParentFrame.setCursor(new Cursor(0));
							dlgShowMsg.setModal(true);
							dlgShowMsg.setVisible(true);
						}
					} catch (Exception e) {
						return -117;
					}
					if (pnResult[0] != 1) {
						return 0;
					}
					ppszSubject[0][0] = null;
					fParentFrame.setCursor(new Cursor(3));
				}
				plValidity[0][0] = plValidity[0][2];
				plValidity[0][1] = plValidity[0][3];
				// take over the subject name parts of the server certificate
				i2[] pi2Rdn = new i2[1];
				// Subject parts are copied with the same position-to-slot mapping as in the other
				// path: 4, 0, 1, 2, 3 and 7 to slots 1, 2, 3, 9, 10 and 11.
				if (px1Cert[0].SRD.c > 0 && h1.H5A(px1Cert[0].SRD, pi2Rdn) == 0) {
					int nRdnCount = pi2Rdn[0].c;
					if (nRdnCount > 0) {
						copyRdnObjectToStrArr(nRdnCount, 4, pi2Rdn[0], ppszSubject);
						copyRdnObjectToStrArr(nRdnCount, 0, pi2Rdn[0], ppszSubject);
						copyRdnObjectToStrArr(nRdnCount, 1, pi2Rdn[0], ppszSubject);
						copyRdnObjectToStrArr(nRdnCount, 2, pi2Rdn[0], ppszSubject);
						copyRdnObjectToStrArr(nRdnCount, 3, pi2Rdn[0], ppszSubject);
						copyRdnObjectToStrArr(nRdnCount, 7, pi2Rdn[0], ppszSubject);
					}
				}
				int[][] ppnCertParams = new int[1][7];
				int nKeyAlg = -1;
				int nKeyLen = 0;
				// Pty 1 is refused here with -132; any Pty other than 0, 1 or 2 leaves type -1 and
				// size 0.
				int nPubType = px1Cert[0].Pty;
				if (nPubType == 0) {
					nKeyAlg = nPubType;
					r3[] pr3Key = new r3[1];
					if (h1.H1M(px1Cert[0].SPar, pr3Key) == 0) {
						nKeyLen = r6.R6D(pr3Key[0]);
					}
				} else if (nPubType == 2) {
					nKeyAlg = nPubType;
					d1[] pd1Key = new d1[1];
					if (h1.H1N(px1Cert[0].SPar, pd1Key) == 0) {
						nKeyLen = d3.D1C(pd1Key[0]);
					}
				} else if (nPubType == 1) {
					showErrorMsgDialog(40, -132);
					return -132;
				}
				ppnCertParams[0][1] = nKeyAlg;
				ppnCertParams[0][3] = nKeyLen;
				int iVer = px1Cert[0].iVer;
				ppnCertParams[0][0] = iVer;
				int nSigType = px1Cert[0].Sty;
				ppnCertParams[0][2] = nSigType;
				// Loaded here; the dialog loop reloads only if this left the holder null.
				returnCertAliasNames(ppszAliasNames);
				fParentFrame.setCursor(new Cursor(0));
				// no matching root certificate opened: let the user import one
				if (nRootFound == 0) {
					// No root among the open files: message 350, or 355 with bit3, offers an
					// import, and only button 1 continues.
					ppobjMsg = new Object[1][];
					ppszButtons = new String[1][];
					pnSelIcon = new int[1];
					pnSelIcon[0] = 0;
					pnDlgRet[0] = -1;
					int nMsgId = 350;
					if ((nCreaDeriCtrl & 8) != 0) {
						nMsgId = 355;
					}
					try {
						if (claFSwiTo.getUserDialogMessageObj(nMsgId, null, ppobjMsg, ppszButtons, pnSelIcon)) {
							dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
									"Security Manager - Import Certificate", ppobjMsg[0], true, ppszButtons[0],
									pnSelIcon[0], pnDlgRet);
							dlgShowMsg.setModal(true);
							dlgShowMsg.setVisible(true);
						}
					} catch (Exception e) {
						return -117;
					}
					if (pnDlgRet[0] <= 0 || pnDlgRet[0] >= 2) {
						return 0;
					}
					fParentFrame.setCursor(new Cursor(3));
					String szDir = null;
					// Import type 34, or 66 with bit3, is passed to openFileFromImport.
					int nImportType = 34;
					if ((nCreaDeriCtrl & 8) != 0) {
						nImportType = 66;
					}
					int openFileFromImport;
					// Asks for a file until a matching root is found; every other way out of the
					// loop is a return.
					do {
						pnDescIdx[0] = -1;
						String szFile;
						try {
							// Uses the parent's openFileFDC chooser when present, treating a
							// result of 0 as approval, or else its openFileDialog; a null file
							// name means the user stopped and returns 0.
							if (((SecuMgr) fParentFrame).openFileDialogFC != null) {
								if (((SecuMgr) fParentFrame).openFileDialogFC.showOpenDialog(this) == 0) {
									szFile = ((SecuMgr) fParentFrame).openFileDialogFC.getSelectedFile().getName();
									szDir = ((SecuMgr) fParentFrame).openFileDialogFC.getCurrentDirectory()
											.getAbsolutePath();
								} else {
									szFile = null;
								}
							} else {
								((SecuMgr) fParentFrame).openFileDialog.setVisible(true);
								szDir = ((SecuMgr) fParentFrame).openFileDialog.getDirectory();
								szFile = ((SecuMgr) fParentFrame).openFileDialog.getFile();
							}
						} catch (Exception e) {
							showErrorMsgDialog(73, -106);
							return -106;
						}
						if (szFile == null) {
							return 0;
						}
						pnRootIdx[0] = -1;
						openFileFromImport = ((SecuMgr) fParentFrame).openFileFromImport(szDir, szFile, nImportType,
								pnRootIdx);
						// -108 from openFileFromImport shows warning 351, or 356 with bit3; after
						// button 1 the loop asks for another file because -108 keeps the condition
						// true.
						if (openFileFromImport == -108) {
							ppobjMsg = new Object[1][];
							ppszButtons = new String[1][];
							pnSelIcon = new int[1];
							pnSelIcon[0] = 0;
							pnDlgRet[0] = -1;
							int nWarnMsgId = 351;
							if ((nCreaDeriCtrl & 8) != 0) {
								nWarnMsgId = 356;
							}
							try {
								if (claFSwiTo.getUserDialogMessageObj(nWarnMsgId, null, ppobjMsg, ppszButtons,
										pnSelIcon)) {
									dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
											"Security Manager - Cert. Creation Warning", ppobjMsg[0], true,
											ppszButtons[0], pnSelIcon[0], pnDlgRet);
									dlgShowMsg.setModal(true);
									dlgShowMsg.setVisible(true);
								}
							} catch (Exception e) {
								return -119;
							}
							if (pnDlgRet[0] <= 0 || pnDlgRet[0] >= 2) {
								return 0;
							}
						}
						// A successfully opened file is fetched by index and checked against the
						// server certificate, passing 3 as the file object number.
						if (openFileFromImport >= 0) {
							pDescs[0] = null;
							openFileFromImport = ((SecuMgr) fParentFrame).getFileDescFromIndex(pnRootIdx[0], pDescs);
							if (openFileFromImport < 0) {
								showErrorMsgDialog(54, openFileFromImport);
							} else {
								pnDescIdx[0] = pnRootIdx[0];
								openFileFromImport = checkCrntCertMatchesRootCert(px1Cert, pDescs, 3, px1Root, pszAlias,
										pnRootIdx);
								// An error shows message 43, and the nonzero code keeps the loop
								// asking for another file.
								if (openFileFromImport < 0) {
									showErrorMsgDialog(43, openFileFromImport);
								} else {
									if (pnRootIdx[0] >= 0) {
										nRootFound = 1;
										break;
									}
									// File opened but no matching root: message 352, and button 1
									// sets the code to 1 so another file is requested.
									ppobjMsg = new Object[1][];
									ppszButtons = new String[1][];
									pnSelIcon = new int[1];
									pnSelIcon[0] = 0;
									pnDlgRet[0] = -1;
									try {
										if (claFSwiTo.getUserDialogMessageObj(352, null, ppobjMsg, ppszButtons,
												pnSelIcon)) {
											dlgShowMsg = new MsgShowDlg(fParentFrame, claFSwiTo,
													"Security Manager - Import Warning", ppobjMsg[0], true,
													ppszButtons[0], pnSelIcon[0], pnDlgRet);
											dlgShowMsg.setModal(true);
											dlgShowMsg.setVisible(true);
										}
									} catch (Exception e) {
										showErrorMsgDialog(43, -120);
										return -120;
									}
									if (pnDlgRet[0] <= 0 || pnDlgRet[0] >= 2) {
										return 0;
									}
									openFileFromImport = 1;
								}
							}
						}
					} while (openFileFromImport != 0);
					if (nRootFound == 0) {
						return 0;
					}
				}
				// let the user edit the certificate data and choose the alias name
				int nPrevKeyAlg = -1;
				Object[] pobjKeyParams = null;
				int nParamsReady = 0;
				pszAlias[0] = null;
				int nPrevKeyLen = 0;
				fParentFrame.setCursor(new Cursor(0));
				pnResult[0] = -1;
				do {
					pnDlgRet[0] = -1;
					try {
						EnterCertDlg dlg = new EnterCertDlg(fParentFrame, claFSwiTo, 1, pclaFileDesc[0].nFileType,
								ppszSubject, ppnCertParams, plValidity, nPublicAlg, pnDlgRet);
						dlg.setModal(true);
						dlg.setVisible(true);
					} catch (Exception e) {
						showErrorMsgDialog(50, 0);
						pnDlgRet[0] = -1;
					}
					if (pnDlgRet[0] <= 0) {
						return 0;
					}
					// Detects a changed key type from the dialog; the first pass always differs
					// from -1.
					if (ppnCertParams[0][1] != nPrevKeyAlg) {
						nPrevKeyAlg = ppnCertParams[0][1];
						nParamsReady = 0;
					}
					if (ppnCertParams[0][3] != nPrevKeyLen) {
						nPrevKeyLen = ppnCertParams[0][3];
						nParamsReady = 0;
					}
					// key parameters are generated again only when algorithm or length changed
					if (nParamsReady == 0) {
						// A negative seed result returns that value after message 99; 0 returns 0
						// after message 98.
						int nSeedRet = FocPaDlg.m_seed_random_generator(fParentFrame, claFSwiTo);
						if (nSeedRet < 0) {
							showErrorMsgDialog(99, nSeedRet);
							return nSeedRet;
						}
						if (nSeedRet == 0) {
							showErrorMsgDialog(98, 0);
							return 0;
						}
						pobjKeyParams = new Object[1];
						pnResult[0] = 0;
						try {
							ScParamGen gen = new ScParamGen(fParentFrame, false, pclaFileDesc[0].nFileType, nPrevKeyAlg,
									nPrevKeyLen, pobjKeyParams, null, pnResult);
							gen.setModal(true);
							gen.setVisible(true);
						} catch (Exception e) {
							showErrorMsgDialog(51, 0);
							pnResult[0] = -1;
						}
						if (pnResult[0] <= 0) {
							return 0;
						}
						nParamsReady = 1;
					}
					// Reloads the alias list only if the earlier load left nothing.
					if (ppszAliasNames[0] == null) {
						returnCertAliasNames(ppszAliasNames);
					}
					pnResult[0] = -1;
					byte[] byAliasInput = AliasNameDlg.createAliasNameFromInput(fParentFrame, claFSwiTo,
							ppszSubject[0][0], plValidity[0][1], pnResult);
					if (byAliasInput != null && pnResult[0] > 0) {
						try {
							pszAlias[0] = new String(byAliasInput, 0, pnResult[0], "UTF8");
						} catch (Throwable e) {
							pszAlias[0] = null;
						}
					}
					if (pszAlias[0] == null) {
						pszAlias[0] = new String(ppszSubject[0][0]);
					}
					fParentFrame.setCursor(new Cursor(0));
					pnResult[0] = 0;
					pnDlgRet[0] = -1;
					// Same alias dialog and button meanings as in the other path: negative return
					// error, negative button cancel, positive button repeat, zero accept.
					int aliasName_ImportOrCreate = AliasNameDlg.getAliasName_ImportOrCreate(fParentFrame, claFSwiTo, 5,
							ppszAliasNames[0], pnDlgRet, pszAlias);
					if (aliasName_ImportOrCreate < 0) {
						showErrorMsgDialog(52, aliasName_ImportOrCreate);
						return aliasName_ImportOrCreate;
					}
					if (pnDlgRet[0] < 0) {
						return 0;
					}
					if (pnDlgRet[0] > 0) {
						pnResult[0] = 1;
					} else {
						pnResult[0] = pnDlgRet[0];
					}
				} while (pnResult[0] > 0);
				fParentFrame.setCursor(new Cursor(3));
				byte[][] ppbyBuf = new byte[1][];
				ppbyBuf[0] = null;
				int[] pnBufLen = new int[1];
				pnBufLen[0] = -1;
				i2[] pi2DnStrings = new i2[1];
				i2[] pi2Asn1 = new i2[1];
				x5dn[] px5Dn = new x5dn[1];
				int[][] ppnTime = new int[1][];
				r3 r3Key = null;
				d1 d1Key = null;
				d2 d2Key = null;
				// build the new certificate on a copy of the server certificate
				int nCloneRet = h1.H1o0(px1Cert);
				if (nCloneRet != 0) {
					showErrorMsgDialog(56, nCloneRet);
					return nCloneRet;
				}
				x1 x1New = px1Cert[0];
				// Version 0 needs no Ver bytes; other versions are converted and copied into Ver.p
				// as in the other path.
				if (ppnCertParams[0][0] != 0) {
					int nVerRet = h1.H2D(ppnCertParams[0][0], ppbyBuf, pnBufLen);
					if (nVerRet != 0) {
						showErrorMsgDialog(57, nVerRet);
						return nVerRet;
					}
					int nVerCopyRet = h1.H1G(x1New.Ver.p, 0, ppbyBuf[0], 0, pnBufLen[0], 1);
					if (nVerCopyRet != 0) {
						showErrorMsgDialog(58, nVerCopyRet);
						return nVerCopyRet;
					}
				}
				x1New.iVer = ppnCertParams[0][0];
				// create a serial number not yet used in the database
				ppbyBuf[0] = new byte[6];
				// 5 serial bytes in a 6-byte buffer, up to 16112 attempts checked against this
				// database's certificates.
				pnBufLen[0] = 5;
				int nTries = 0;
				int checkNewSerialNumber;
				do {
					pnResult[0] = -1;
					int createSerialNumber = claFSwiTo.createSerialNumber(ppbyBuf[0], pnBufLen[0]);
					if (createSerialNumber != 0) {
						if (createSerialNumber < -10) {
							showErrorMsgDialog(57, createSerialNumber);
						} else {
							showErrorMsgDialog(76, createSerialNumber);
						}
						return createSerialNumber;
					}
					nTries++;
					checkNewSerialNumber = CmFileDesc.checkNewSerialNumber(pctCerts[0], ppbyBuf[0], pnBufLen[0], pnResult);
				} while ((checkNewSerialNumber != 0 || pnResult[0] != 0) && nTries < 16112);
				if (pnResult[0] != 0) {
					showErrorMsgDialog(59, checkNewSerialNumber);
					// Returns -59 rather than the serial check's own code, after showing that code
					// in message 59.
					return -59;
				}
				pi2Asn1[0] = null;
				int nSerialRet = h1.H1I(ppbyBuf[0], 0, pnBufLen[0], 0, 1, pi2Asn1);
				if (nSerialRet != 0) {
					showErrorMsgDialog(60, nSerialRet);
					return nSerialRet;
				}
				int nSerialCopyRet = hasn1hli.AllocCopyDatArrayDesc(pi2Asn1[0], x1New.Ser);
				if (nSerialCopyRet != 0) {
					showErrorMsgDialog(61, nSerialCopyRet);
					return nSerialCopyRet;
				}
				// Bit 0 of f is cleared and H1C is called on the temporary holder once its content
				// is copied into Ser.
				pi2Asn1[0].f &= ~1;
				h1.H1C(pi2Asn1[0]);
				x1New.Pty = ppnCertParams[0][1];
				// Sal is the selected server certificate's algorithm, not the root's, as in the
				// other path.
				x1New.Sal = nPublicAlg;
				x1New.Sty = ppnCertParams[0][2];
				// subject distinguished name from the entered strings
				int nDnAllocRet = h1.H1D(pi2DnStrings, 18);
				if (nDnAllocRet != 0) {
					showErrorMsgDialog(62, nDnAllocRet);
					return nDnAllocRet;
				}
				// Bit 0 of f is set before the subject strings are placed by
				// PaKo.pnReqStringSortArray, null strings with length 0.
				pi2DnStrings[0].f |= 1;
				for (int nStr = 0; nStr < PaKo.pnReqStringSortArray.length; nStr++) {
					ppbyBuf[0] = CmFileDesc.fromJavaStringToStringArray(ppszSubject[0][nStr]);
					pi2DnStrings[0].p[PaKo.pnReqStringSortArray[nStr]].b = ppbyBuf[0];
					if (ppbyBuf[0] == null) {
						pi2DnStrings[0].p[PaKo.pnReqStringSortArray[nStr]].l = 0;
					} else {
						pi2DnStrings[0].p[PaKo.pnReqStringSortArray[nStr]].l = ppbyBuf[0].length;
					}
					pi2DnStrings[0].p[PaKo.pnReqStringSortArray[nStr]].o = 0;
				}
				int nDnRet = hasn1hli.FromStringArrayToASN1_DN(pi2DnStrings[0], 0, px5Dn);
				if (nDnRet != 0) {
					showErrorMsgDialog(63, nDnRet);
					return nDnRet;
				}
				x1New.SRD = px5Dn[0];
				// issuer is the subject of the root certificate
				x1New.IRD = h1.H5C(px1Root[0].SRD.c, 0, 0, 0);
				// The issuer name comes from the root found or imported above, not from the
				// selected certificate.
				if (x1New.IRD == null) {
					showErrorMsgDialog(62, -62);
					return -62;
				}
				// A failed copy of the root's subject gives message 75 and returns that code.
				int nIssuerRet = hasn1hli.AllocCopyX501DnDesc(px1Root[0].SRD, x1New.IRD);
				if (nIssuerRet != 0) {
					showErrorMsgDialog(75, nIssuerRet);
					return nIssuerRet;
				}
				// validity period
				ppnTime[0] = new int[8];
				// Seconds from milliseconds, then the form-1 conversion with its form-2 fallback
				// on -2601, for not-before and then not-after.
				int nNotBeforeRet = h1.H1y1(plValidity[0][0] / 1000L, 1, ppnTime[0]);
				if (nNotBeforeRet != 0) {
					showErrorMsgDialog(64, nNotBeforeRet);
					return nNotBeforeRet;
				}
				int nNotBeforeAsn1Ret = hasn1hli.ToASN1_TimeString(ppnTime[0], 1, pi2Asn1);
				if (nNotBeforeAsn1Ret == -2601) {
					int nGenTimeRet = hasn1hli.ToASN1_TimeString(ppnTime[0], 2, pi2Asn1);
					if (nGenTimeRet != 0) {
						showErrorMsgDialog(65, nGenTimeRet);
						return nGenTimeRet;
					}
				} else if (nNotBeforeAsn1Ret != 0) {
					showErrorMsgDialog(65, nNotBeforeAsn1Ret);
					return nNotBeforeAsn1Ret;
				}
				int nNotBeforeCopyRet = hasn1hli.AllocCopyDatArrayDesc(pi2Asn1[0], x1New.NBe);
				if (nNotBeforeCopyRet != 0) {
					showErrorMsgDialog(61, nNotBeforeCopyRet);
					return nNotBeforeCopyRet;
				}
				int nNotAfterRet = h1.H1y1(plValidity[0][1] / 1000L, 1, ppnTime[0]);
				if (nNotAfterRet != 0) {
					showErrorMsgDialog(64, nNotAfterRet);
					return nNotAfterRet;
				}
				int nNotAfterAsn1Ret = hasn1hli.ToASN1_TimeString(ppnTime[0], 1, pi2Asn1);
				if (nNotAfterAsn1Ret == -2601) {
					int nGenTimeRet = hasn1hli.ToASN1_TimeString(ppnTime[0], 2, pi2Asn1);
					if (nGenTimeRet != 0) {
						showErrorMsgDialog(65, nGenTimeRet);
						return nGenTimeRet;
					}
				} else if (nNotAfterAsn1Ret != 0) {
					showErrorMsgDialog(65, nNotAfterAsn1Ret);
					return nNotAfterAsn1Ret;
				}
				int nNotAfterCopyRet = hasn1hli.AllocCopyDatArrayDesc(pi2Asn1[0], x1New.NAf);
				if (nNotAfterCopyRet != 0) {
					showErrorMsgDialog(61, nNotAfterCopyRet);
					return nNotAfterCopyRet;
				}
				ppnTime[0] = null;
				// private and public key of the new certificate
				int nPrivKeyRet;
				// pobjKeyParams[0] is cast by the chosen key type, which matches the type it was
				// generated for.
				switch (ppnCertParams[0][1]) {
					case 0:
						r3Key = (r3) pobjKeyParams[0];
						nPrivKeyRet = hasn1hli.FromRSAPrivParamsToArrayDesc(r3Key, pi2Asn1);
						break;
					case 1:
						d2Key = (d2) pobjKeyParams[0];
						nPrivKeyRet = hasn1hli.FromDHPrivParamsToArrayDesc(d2Key, pi2Asn1);
						break;
					case 2:
						d1Key = (d1) pobjKeyParams[0];
						nPrivKeyRet = hasn1hli.FromDSAPrivParamsToArrayDesc(d1Key, pi2Asn1);
						break;
					default:
						nPrivKeyRet = -1;
						break;
				}
				if (nPrivKeyRet != 0) {
					showErrorMsgDialog(66, nPrivKeyRet);
					return nPrivKeyRet;
				}
				// The holder's element is kept as pKy before the holder is reused for the public
				// key.
				x1New.pKy = pi2Asn1[0];
				int nPubKeyRet;
				switch (ppnCertParams[0][1]) {
					case 0:
						nPubKeyRet = hasn1hli.FromRSAPubParamsToArrayDesc(r3Key, pi2Asn1);
						break;
					case 1:
						nPubKeyRet = h1.H1P(d2Key, pi2Asn1);
						break;
					case 2:
						nPubKeyRet = hasn1hli.FromDSAPubParamsToArrayDesc(d1Key, pi2Asn1);
						break;
					default:
						nPubKeyRet = -1;
						break;
				}
				if (nPubKeyRet != 0) {
					showErrorMsgDialog(67, nPubKeyRet);
					return nPubKeyRet;
				}
				x1New.SPar = pi2Asn1[0];
				// signing key of the root certificate
				r3[] pr3Signer = new r3[1];
				pr3Signer[0] = null;
				d1[] pd1Signer = new d1[1];
				pd1Signer[0] = null;
				int nSignerRet;
				// The signer key comes from the root certificate's pKy according to its Ppt: 0
				// through H1Q, 2 through H1R, other values message 72.
				switch (px1Root[0].Ppt) {
					case 0:
						nSignerRet = h1.H1Q(px1Root[0].pKy, pr3Signer);
						break;
					case 2:
						nSignerRet = h1.H1R(px1Root[0].pKy, pd1Signer);
						break;
					default:
						nSignerRet = -1;
						break;
				}
				if (nSignerRet != 0) {
					showErrorMsgDialog(72, nSignerRet);
					return nSignerRet;
				}
				byte[] byAlias = null;
				int nAliasLen = 0;
				// Empty alias gives null and length 0; otherwise UTF-8 bytes, with null on
				// conversion failure.
				if (pszAlias[0].length() > 0) {
					try {
						byAlias = pszAlias[0].getBytes("UTF8");
						nAliasLen = byAlias.length;
					} catch (Throwable e) {
						nAliasLen = 0;
						byAlias = null;
					}
				}
				// extensions only for version 3 certificates
				if (x1New.iVer != 0 && x1New.iVer != 1) {
					// Same extension rules as the other path: BCM 2, BCP -1, KUF from slot 5 with
					// bit 0 forced, CA bit on 0x4000000 plus nonzero slot 4, EKU and PXKP from
					// slot 6.
					x1New.BCM = 2;
					x1New.BCP = -1;
					if (ppnCertParams[0][5] != 0) {
						x1New.KUF = ppnCertParams[0][5] | 1;
						if ((ppnCertParams[0][5] & 0x4000000) != 0 && ppnCertParams[0][4] != 0) {
							x1New.BCM |= 1;
						}
					} else {
						x1New.KUF = 0;
					}
					if (ppnCertParams[0][6] != 0) {
						x1New.EKU = -2147483647;
						x1New.PXKP = ppnCertParams[0][6];
					} else {
						x1New.EKU = 0;
						x1New.PXKP = 0;
					}
				}
				// Slot 16 of the subject strings goes to the alternative-name step; a nonzero
				// result shows the box and returns that code.
				int m_set_alt_dns_names = hasn1hli.m_set_alt_dns_names(x1New, ppszSubject[0][16]);
				if (m_set_alt_dns_names != 0) {
					JOptionPane.showMessageDialog(this,
							"<html><body><p style='width: 300px;'>An error was detected when processing the subject alternative names. Check, that they only use ASCII symbols, are no more than 255 characters each and are separated by spaces</p></body></html>",
							"Subject alternative name error", 0, claFSwiTo.getHLSecuIcon(28));
					return m_set_alt_dns_names;
				}
				// The count passed is pnCertCount[0] + 1, the size of the enlarged list.
				int nEncodeRet = hasn1hli.FromCertStrucToASN1Cert(x1New, 2, pnCertCount[0] + 1, pr3Signer[0],
						pd1Signer[0], byPassword, byPassword.length, 5, 3, byAlias, nAliasLen, 1, 1, ppbyBuf, pnBufLen);
				if (nEncodeRet != 0) {
					showErrorMsgDialog(68, nEncodeRet);
					return nEncodeRet;
				}
				// append the new certificate and its alias to the existing arrays
				i2[] pi2NewCerts = new i2[1];
				// Certificates are copied into a list one longer, the new one at position
				// pnCertCount[0].
				int nCertsAllocRet = h1.H1D(pi2NewCerts, pnCertCount[0] + 1);
				if (nCertsAllocRet != 0) {
					showErrorMsgDialog(62, nCertsAllocRet);
					return nCertsAllocRet;
				}
				int nCertsCopyRet = h1.H1L(pi2CertData[0], 0, pi2NewCerts[0], 0, pnCertCount[0], 0);
				if (nCertsCopyRet != 0) {
					showErrorMsgDialog(69, nCertsCopyRet);
					return nCertsCopyRet;
				}
				pi2NewCerts[0].p[pnCertCount[0]].b = ppbyBuf[0];
				pi2NewCerts[0].p[pnCertCount[0]].o = 0;
				pi2NewCerts[0].p[pnCertCount[0]].l = pnBufLen[0];
				i2[] pi2NewNames = new i2[1];
				int nNamesAllocRet = h1.H1D(pi2NewNames, pnCertCount[0] + 1);
				if (nNamesAllocRet != 0) {
					showErrorMsgDialog(62, nNamesAllocRet);
					return nNamesAllocRet;
				}
				int nNamesCopyRet = h1.H1L(pi2NameDescArr[0], 0, pi2NewNames[0], 0, pnCertCount[0], 0);
				if (nNamesCopyRet != 0) {
					showErrorMsgDialog(69, nNamesCopyRet);
					return nNamesCopyRet;
				}
				pi2NewNames[0].p[pnCertCount[0]].b = byAlias;
				pi2NewNames[0].p[pnCertCount[0]].o = 0;
				pi2NewNames[0].p[pnCertCount[0]].l = nAliasLen;
				// Flags are copied for existing entries and the new last entry gets the new count,
				// as in the other path.
				int[] pnNewFlags = new int[pnCertCount[0] + 1];
				int nFlag;
				for (nFlag = 0; nFlag < pnCertCount[0]; nFlag++) {
					pnNewFlags[nFlag] = ppnCertFlags[0][nFlag];
				}
				int nNewCount = pnCertCount[0] + 1;
				pnNewFlags[nFlag] = nNewCount;
				// verify the extended chain
				pctCerts[0] = null;
				// The enlarged list is checked before any file data changes; failure returns with
				// message 70 and the file untouched.
				int nNewChainRet = h1.H1ra(pi2NewCerts[0], 2, 3, nChainType, byPassword, byPassword.length, pctCerts);
				if (nNewChainRet != 0) {
					showErrorMsgDialog(70, nNewChainRet);
					return nNewChainRet;
				}
				// The summed counts must grow and rc must stay as before; otherwise -28 or -25
				// after message 71.
				if (pctCerts[0].rc + pctCerts[0].sc + pctCerts[0].rsc + pctCerts[0].dsc + pctCerts[0].dhrc
						+ pctCerts[0].dhdc <= nCertTotal) {
					showErrorMsgDialog(71, -28);
					return -28;
				}
				if (pctCerts[0].rc != nRootCount) {
					showErrorMsgDialog(71, -25);
					return -25;
				}
				byte[][] ppbyNewData = new byte[1][];
				ppbyNewData[0] = null;
				int[] pnNewDataLen = new int[1];
				pnNewDataLen[0] = 0;
				Large_cert_warning.m_check_cert_len(pi2NewCerts[0], nNewCount);
				// H5H gets the control value from the first decode, the file type, the new count,
				// flags and both enlarged lists.
				int nStoreRet = hsslglib.H5H(byPassword, 0, byPassword.length, pnStoreCtrl[0], pclaFileDesc[0].nFileType,
						nNewCount, pnNewFlags, pi2NewCerts[0], pi2NewNames[0], ppbyNewData, pnNewDataLen);
				if (nStoreRet < 0) {
					showErrorMsgDialog(74, nStoreRet);
					return nStoreRet;
				}
				// Data and length are replaced together and marked modified only after a
				// non-negative store result.
				pclaFileDesc[0].byData = ppbyNewData[0];
				pclaFileDesc[0].nDataLength = pnNewDataLen[0];
				pclaFileDesc[0].bModified = true;
				((SecuMgr) fParentFrame).processJTreeUpdate();
				// 1 marks a created and stored certificate, the only positive result.
				return 1;
			}
			// Reached when either validity date of the server certificate is missing.
			showErrorMsgDialog(48, 0);
			return -131;
		}
		// Reached when the counts did not match or the database held no entries.
		showErrorMsgDialog(42, -126);
		return -126;
	}

	/**
	 * Finds among the rc entries of database CFD[0] a certificate with Ppt -1 or more and Pty
	 * other than 1 for which H1q with X1bCA[0] gives 0 and nPe[0] 0; the match goes to X1b,
	 * nProspectiveFileNumber and the name holder. Returns 0 with or without a match, so callers
	 * check nProspectiveFileNumber[0].
	 */
	private int checkCrntCertMatchesRootCert(x1[] X1bCA, CmFileDesc[] CFD, int FileObjectNo, x1[] X1b, String[] ucsProspectiveFileName, int[] nProspectiveFileNumber)
	{
		int									nRC = -1111;
		int[][]								nHaHeAr = new int[1][];
		i2[]								i2CA = new i2[1];
		i2[]								i2CA2 = new i2[1];
		int[]								nPk7 = new int[1];
		int									nBool = -1;
		ct[]								ctCA = new ct[1];
		String								sJavaString = null;
		int[]								nPe = new int[1];
		
		nHaHeAr[0] = null;
		nPk7[0] = 0;
		nPe[0] = -1;
		
		// All holders except the name holder are required; a null one gives -0xa3, which is -163.
		if(X1bCA == null || CFD == null || X1b == null || nProspectiveFileNumber == null)
		{
			return -(0x000000a3);
		}
		
		// Outputs are reset first, so a caller sees -1 and null when no match is found.
		nProspectiveFileNumber[0] = -1;
		if(ucsProspectiveFileName != null)
		{
			ucsProspectiveFileName[0] = null;
		}
		X1b[0] = null;
		// The password of the examined database, not of the opened one, is converted to
		// default-charset bytes.
		byte[] byPassword = new byte[CFD[0].pcPassword[0].length];
		String sPassword = new String(CFD[0].pcPassword[0]);
		try
		{
			byPassword = sPassword.getBytes();
		}
		catch (Exception WasUnicodeFieldConvertedSomehow)
		{
			byPassword = null;
		}
		
		// The examined database is read with the same call shape as the others.
		nRC = hsslglib.H5J(CFD[0].byData	,
			0,
			CFD[0].nHeaderLength,
			CFD[0].byData,
			CFD[0].nHeaderLength,
			CFD[0].nDataLength - CFD[0].nHeaderLength,
			byPassword,
			0,
			byPassword.length,
			CFD[0].nFileType,
			nPe,
			nHaHeAr,
			i2CA,
			i2CA2,
			nPk7
			);
		if(nRC < 0) // SSL Library or Code Error 
		{
			return nRC;
		}
		// -0x7e, which is -126, for mismatched counts or an empty database.
		if(nPk7[0] != i2CA2[0].c || nPk7[0] <= 0) // SSL Library or Code Error 
		{
			return -(0x0000007e);
		}
		
		nPe[0] = -1;
		// parsing mode passed to H1ra depends on the file object type
		switch(FileObjectNo)
		{
			// Object numbers 3 and 12 select 0 and 4 selects 1; any other number leaves nBool at
			// -1 for H1ra.
			case 3:
			case 12:
			{
				nBool = 0;
				break;
			}
			case 4:
			{
				nBool = 1;
				break;
			}
			default:
			{
				break;
			}
		}
		nRC = h1.H1ra(i2CA[0], 2, 3, nBool, byPassword, byPassword.length, ctCA);
		if(nRC < 0) // SSL Library or Code Error 
		{
			return nRC;
		}
		// -0x80, which is -128, when cn differs from the earlier count.
		if(nPk7[0] != ctCA[0].cn)
		{
			return -(0x00000080);
		}
		
		// Loops over rc entries; pRi[nK] is used directly as an offset into pCn, and slot 3 at
		// that offset gives the certificate index into pCl.
		for(int nK = 0; nK < ctCA[0].rc; nK++)
		{
			int nCAi = 0;
			int nCAn = 0;
			
			nCAi = ctCA[0].pRi[nK];
			nCAn = ctCA[0].pCn[nCAi + 3];
			x1 X1bCrnt = ctCA[0].pCl[nCAn];
			int nBool6 = 0;
			// A candidate needs Ppt -1 or more and Pty other than 1; others only reset the
			// reported index to -1 and are skipped.
			if(X1bCrnt.Ppt > (-1))
			{
				if(X1bCrnt.Pty == 1)
				{
					nBool6 = 0;
				}
				else
				{
					nBool6 = 1;
				}	
			}
			else
			{
				nBool6 = 0;
			}
			
			if(nBool6 == 0)
			{
				nProspectiveFileNumber[0] = -1;
			}
			else if(h1.H1q(X1bCA[0], X1bCrnt, 1, nPe) == 0 && nPe[0] == 0)
			{
				if(nProspectiveFileNumber[0] >= 0)
				{
					return -(0x00000179);
				}
				// The certificate index, not the pCn offset, is reported, and the matching
				// certificate itself goes out through X1b.
				nProspectiveFileNumber[0] = nCAn;
				X1b[0] = X1bCrnt;
				// copy alias name to String
				sJavaString = new String("unnamed certificate request");
				// When nCAn is past the name table, ucsProspectiveFileName[0] stays null even though
				// a match is returned.
				if(nCAn < i2CA2[0].c)
				{
					// A positive-length name is decoded in the default charset; otherwise the
					// placeholder text is kept.
					if(i2CA2[0].p[nCAn].l > 0)
					{
						sJavaString = new String(i2CA2[0].p[nCAn].b, i2CA2[0].p[nCAn].o, i2CA2[0].p[nCAn].l);
					}
					if(ucsProspectiveFileName != null)
					{
						ucsProspectiveFileName[0] = sJavaString;
					}
				}
				// The first match ends the search.
				return 0;
			}
		} // end for
		
		// 0 without a match; nProspectiveFileNumber[0] is then -1.
		return 0;
	}

	/**
	 * Converts entry kK of csDnAoi2 and stores it in jsRdnCa[0] at the slot chosen by the switch;
	 * returns 0 or -0x8f, -0x90, -0x95, -0x93, -0x92, -0x91, -0x94. The creation paths ignore the
	 * result, so a missing part leaves its slot unchanged.
	 */
	private int copyRdnObjectToStrArr(int ctCrntCertAo, int kK, i2 csDnAoi2, String[][] jsRdnCa)
	{
		// Negative position or count gives -0x8f, which is -143.
		if((ctCrntCertAo < 0) || (kK < 0))
		{
			return -0x8f;
		}
		if((csDnAoi2 == null) || (jsRdnCa == null))
		{
			return -0x90;
		}
		// nTcL stays 0 unless a step below fails, so 0 is returned on success.
		int nTcL = 0;
		int nKa = -1;						// recipient array counter
		String sJavaString = null;
		try
		{
			// The nested do-while(false) blocks serve as exits: each break leaves the innermost
			// block, and since nothing follows in the outer blocks, control reaches the return.
			do
			{
				if(kK >= ctCrntCertAo)
				{
					nTcL = (-0x95);
					break;
				}
				do
				{
					if(csDnAoi2.p[kK].l <= 0)
					{
						nTcL = (-0x93);
						break;
					}
					do
					{
						sJavaString = CmFileDesc.fromStringArrayToJavaString(csDnAoi2.p[kK].b);
						if(sJavaString == null)
						{
							nTcL = (-0x92);
							break;
						}
						// map the RDN position to its slot in the recipient array
						switch(kK)
						{
							// Position-to-slot map; 15 has no case and ends in default as -1, so
							// kK 4 goes to slot 1, kK 10 to slot 0 and kK 15 is refused.
							case  0:
							{
								nKa = 2;
								break;
							}
							case  1:
							{
								nKa = 3;
								break;
							}
							case  2:
							{
								nKa = 9;
								break;
							}
							case  3:
							{
								nKa = 10;			
								break;
							}
							case  4:
							{
								nKa = 1;
								break;
							}
							case  5:
							{
								nKa = 14;
								break;
							}
							case  6:
							{
								nKa = 6;
								break;
							}
							case  7:
							{
								nKa = 11;
								break;
							}
							case  8:
							{
								nKa = 13;
								break;
							}
							case  9:
							{
								nKa = 15;
								break;
							}
							case 10:
							{
								nKa = 0;
								break;
							}
							case 11:
							{
								nKa = 4;
								break;
							}
							case 12:
							{
								nKa = 5;
								break;
							}
							case 13:
							{
								nKa = 8;
								break;
							}
							case 14:
							{
								nKa = 7;
								break;
							}
							case 16:
							{
								nKa = 12;
								break;
							}
							default:
							{
								nKa = (-1);
								break;
							}
						} // end switch
						// A slot beyond the array is refused with -0x91; with a 16-slot array,
						// slot 15 from kK 9 still fits.
						if(nKa < 0 || nKa >= jsRdnCa[0].length)
						{
							nTcL = (-0x91);
							break;
						}
						jsRdnCa[0][nKa] = sJavaString;
					} while(false); // execute once for error escape, break	
				} while(false); // execute once for error escape, break
				
			} while(false); // execute once for error escape, break
		} // end try
		catch(Throwable tRC)
		{
			nTcL = (-0x94);
		}
		// Any exception inside the try, for example a kK beyond p's length, has turned into -0x94
		// by now.
		return nTcL;
	}

	/**
 * Tab pane that is its own listener for its export-option radio buttons, two check boxes and three
 * action buttons, and adds keyboard navigation and ENTER activation for them.
	 *
	 * Only events from the fifteen listed components are handled; key presses from any other
	 * source are ignored.
	 */
	public void keyPressed(KeyEvent kEventThrown) 
	{
		// Identity checks against the fifteen fields; focus moves and ENTER recording happen in
		// JRadioButton_keyPressed.
		Object oWhichHasFocus = kEventThrown.getSource(); 
		if (		((oWhichHasFocus == this.JRBtnDERencd) || 	(oWhichHasFocus == this.JRBtnB64encd)	|| (oWhichHasFocus == this.JRBtnPKCS7do)	|| 
				(oWhichHasFocus == this.JRBtnPKCS7dt) 	|| 	(oWhichHasFocus == this.JRBtnPKCS7bo)	|| (oWhichHasFocus == this.JRBtnPKCS7bt)	|| 
				(oWhichHasFocus == this.JRBtnPKCS12do) 	|| 	(oWhichHasFocus == this.JRBtnPKCS12dt)	|| (oWhichHasFocus == this.JRBtnPKCS12bo)	|| 
				(oWhichHasFocus == this.JRBtnPKCS12bt)	||  (oWhichHasFocus == this.JCBxExpPrivKey)	|| (oWhichHasFocus == this.JCBxCopyToClBd)	||
				(oWhichHasFocus == this.JBtnExport)		||	(oWhichHasFocus == this.JBtnDelCert)		|| (oWhichHasFocus == this.JBtnCsdCert)
				))
		{
			JRadioButton_keyPressed(kEventThrown);
		}
	}

	/**
	 * Every release with a source is forwarded; JButton_keyReleased itself reacts only to ENTER
	 * but resets nBtnPressCtrl for any key.
	 */
	public void keyReleased(KeyEvent kEventThrown) 
	{
		if (kEventThrown.getSource() != null)
		{
			JButton_keyReleased(kEventThrown);
		}
	}

	/**
	 * Typed characters need no handling; the handlers work from key codes in keyPressed and
	 * keyReleased.
	 */
	public void keyTyped(KeyEvent kEventThrown) 
	{
	}

    /**
     * ENTER only records which action button saw the press, 1 export, 2 delete, 3 create, for the
     * release handler; arrow keys move focus among the export controls, trying the nearest enabled
     * neighbour in a fixed order.
     */
    private void JRadioButton_keyPressed(KeyEvent kEventThrown) 
	{
		Object oWhichHasFocus = kEventThrown.getSource(); 
		int nKeyCode = kEventThrown.getKeyCode();
		
		// Recording on press and acting on release means a button runs only if both press and
		// release happened on it.
		if (nKeyCode == KeyEvent.VK_ENTER)
		{
			if (oWhichHasFocus == this.JBtnExport)
			{
				nBtnPressCtrl = 1;
			}
			else if (oWhichHasFocus == this.JBtnDelCert)
			{
				nBtnPressCtrl = 2;
			}
			else if (oWhichHasFocus == this.JBtnCsdCert)
			{
				nBtnPressCtrl = 3;
			}	
		}
		else
		{
			// arrow keys move the focus to the nearest enabled neighbour
			if (oWhichHasFocus == this.JRBtnDERencd)
			{
				// DOWN from DER X509 tries PKCS7, PKCS7 (+ tree), PKCS12 and PKCS12 (+ tree), then
				// falls back to the clipboard box, which this class never disables.
				if (nKeyCode == KeyEvent.VK_DOWN)
				{
					if (this.JRBtnPKCS7do.isEnabled())
					{
						this.JRBtnPKCS7do.requestFocus();
					}
					else if (this.JRBtnPKCS7dt.isEnabled())
					{
						this.JRBtnPKCS7dt.requestFocus();
					}
					else if (this.JRBtnPKCS12do.isEnabled())
					{
						this.JRBtnPKCS12do.requestFocus();
					}
					else if (this.JRBtnPKCS12dt.isEnabled())
					{
						this.JRBtnPKCS12dt.requestFocus();
					}
					else
					{
						this.JCBxCopyToClBd.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_RIGHT)
				{
					if (this.JRBtnB64encd.isEnabled())
					{
						this.JRBtnB64encd.requestFocus();
					}
				}
			} // end if (oWhichHasFocus == this.JRBtnDERencd)
			else if (oWhichHasFocus == this.JRBtnB64encd)
			{
				// DOWN from BASE64 X509 walks the right-hand column in the same way, ending at the
				// clipboard box.
				if (nKeyCode == KeyEvent.VK_DOWN)
				{
					if (this.JRBtnPKCS7bo.isEnabled())
					{
						this.JRBtnPKCS7bo.requestFocus();
					}
					else if (this.JRBtnPKCS7bt.isEnabled())
					{
						this.JRBtnPKCS7bt.requestFocus();
					}
					else if (this.JRBtnPKCS12bo.isEnabled())
					{
						this.JRBtnPKCS12bo.requestFocus();
					}
					else if (this.JRBtnPKCS12bt.isEnabled())
					{
						this.JRBtnPKCS12bt.requestFocus();
					}
					else
					{
						this.JCBxCopyToClBd.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_LEFT)
				{
					if (this.JRBtnDERencd.isEnabled())
					{
						this.JRBtnDERencd.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_RIGHT)
				{
					// RIGHT reaches the key box only while it is enabled; a disabled box leaves
					// focus where it was.
					if (this.JCBxExpPrivKey.isEnabled())
					{
						this.JCBxExpPrivKey.requestFocus();
					}
				}
			} // end if (oWhichHasFocus == this.JRBtnB64encd)
			else if (oWhichHasFocus == this.JRBtnPKCS7do)
			{
				if (nKeyCode == KeyEvent.VK_DOWN)
				{				
					if (this.JRBtnPKCS7dt.isEnabled())
					{
						this.JRBtnPKCS7dt.requestFocus();
					}
					else if (this.JRBtnPKCS12do.isEnabled())
					{
						this.JRBtnPKCS12do.requestFocus();
					}
					else if (this.JRBtnPKCS12dt.isEnabled())
					{
						this.JRBtnPKCS12dt.requestFocus();
					}
					else
					{
						this.JCBxCopyToClBd.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_RIGHT)
				{
					if (this.JRBtnPKCS7bo.isEnabled())
					{
						this.JRBtnPKCS7bo.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_UP)
				{					
					// UP from PKCS7 DER goes to DER X509 only if enabled, which the clipboard mode
					// prevents.
					if (this.JRBtnDERencd.isEnabled())
					{
						this.JRBtnDERencd.requestFocus();
					}
				}	
			} // end if (== this.JRBtnPKCS7do)
			else if (oWhichHasFocus == this.JRBtnPKCS7dt)
			{
				if (nKeyCode == KeyEvent.VK_DOWN)
				{	
					if (this.JRBtnPKCS12do.isEnabled())
					{
						this.JRBtnPKCS12do.requestFocus();
					}	
					else if (this.JRBtnPKCS12dt.isEnabled())
					{
						this.JRBtnPKCS12dt.requestFocus();
					}
					else
					{
						this.JCBxCopyToClBd.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_RIGHT)
				{
					if (this.JRBtnPKCS7bt.isEnabled())
					{
						this.JRBtnPKCS7bt.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_UP)
				{					
					if (this.JRBtnPKCS7do.isEnabled())
					{
						this.JRBtnPKCS7do.requestFocus();
					}
					else if (this.JRBtnDERencd.isEnabled())
					{
						this.JRBtnDERencd.requestFocus();
					}
				}	
			} // end if (== this.JRBtnPKCS7dt)
			else if (oWhichHasFocus == this.JRBtnPKCS7bo)
			{
				if (nKeyCode == KeyEvent.VK_DOWN)
				{	
					if (this.JRBtnPKCS7bt.isEnabled())
					{
						this.JRBtnPKCS7bt.requestFocus();
					}				
					else if (this.JRBtnPKCS12bo.isEnabled())
					{
						this.JRBtnPKCS12bo.requestFocus();
					}
					else if (this.JRBtnPKCS12bt.isEnabled())
					{
						this.JRBtnPKCS12bt.requestFocus();
					}
					else
					{
						this.JCBxCopyToClBd.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_LEFT)
				{
					if (this.JRBtnPKCS7do.isEnabled())
					{
						this.JRBtnPKCS7do.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_UP)
				{					
					if (this.JRBtnB64encd.isEnabled())
					{
						this.JRBtnB64encd.requestFocus();
					}
				}	
			} // end if (== this.JRBtnPKCS7bo)
			else if (oWhichHasFocus == this.JRBtnPKCS7bt)
			{
				if (nKeyCode == KeyEvent.VK_DOWN)
				{
					if (this.JRBtnPKCS12bo.isEnabled())
					{
						this.JRBtnPKCS12bo.requestFocus();
					}	
					else if (this.JRBtnPKCS12bt.isEnabled())
					{
						this.JRBtnPKCS12bt.requestFocus();
					}
					else
					{
						this.JCBxCopyToClBd.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_LEFT)
				{
					if (this.JRBtnPKCS7dt.isEnabled())
					{
						this.JRBtnPKCS7dt.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_UP)
				{					
					if (this.JRBtnPKCS7bo.isEnabled())
					{
						this.JRBtnPKCS7bo.requestFocus();
					}
					else if (this.JRBtnB64encd.isEnabled())
					{
						this.JRBtnB64encd.requestFocus();
					}
				}	
			} // end if (== this.JRBtnPKCS7bt)
			else if (oWhichHasFocus == this.JRBtnPKCS12do)
			{
				if (nKeyCode == KeyEvent.VK_DOWN)
				{	
					if (this.JRBtnPKCS12dt.isEnabled())
					{
						this.JRBtnPKCS12dt.requestFocus();
					}
					else
					{
						this.JCBxCopyToClBd.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_RIGHT)
				{
					if (this.JRBtnPKCS12bo.isEnabled())
					{
						this.JRBtnPKCS12bo.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_UP)
				{					
					if (this.JRBtnPKCS7dt.isEnabled())
					{
						this.JRBtnPKCS7dt.requestFocus();
					}
					else if (this.JRBtnPKCS7do.isEnabled())
					{
						this.JRBtnPKCS7do.requestFocus();
					}
					else if (this.JRBtnDERencd.isEnabled())
					{
						this.JRBtnDERencd.requestFocus();
					}
				}	
			} // end if (== this.JRBtnPKCS12do)
			else if (oWhichHasFocus == this.JRBtnPKCS12dt)
			{
				// From PKCS12 (+ tree) DER, DOWN goes straight to the clipboard box, the last
				// control of the left column.
				if (nKeyCode == KeyEvent.VK_DOWN)
				{					
					this.JCBxCopyToClBd.requestFocus();			
				}
				else if (nKeyCode == KeyEvent.VK_RIGHT)
				{
					if (this.JRBtnPKCS12bt.isEnabled())
					{
						this.JRBtnPKCS12bt.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_UP)
				{					
					if (this.JRBtnPKCS12do.isEnabled())
					{
						this.JRBtnPKCS12do.requestFocus();
					}
					else if (this.JRBtnPKCS7dt.isEnabled())
					{
						this.JRBtnPKCS7dt.requestFocus();
					}
					else if (this.JRBtnPKCS7do.isEnabled())
					{
						this.JRBtnPKCS7do.requestFocus();
					}
					else if (this.JRBtnB64encd.isEnabled())
					{
						this.JRBtnB64encd.requestFocus();
					}
				}	
			} // end if (== this.JRBtnPKCS12dt)
			else if (oWhichHasFocus == this.JRBtnPKCS12bo)
			{
				if (nKeyCode == KeyEvent.VK_DOWN)
				{	
					if (this.JRBtnPKCS12bt.isEnabled())
					{
						this.JRBtnPKCS12bt.requestFocus();
					}	
					else
					{
						this.JCBxCopyToClBd.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_LEFT)
				{
					if (this.JRBtnPKCS12do.isEnabled())
					{
						this.JRBtnPKCS12do.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_UP)
				{					
					if (this.JRBtnPKCS7bt.isEnabled())
					{
						this.JRBtnPKCS7bt.requestFocus();
					}
					else if (this.JRBtnPKCS7bo.isEnabled())
					{
						this.JRBtnPKCS7bo.requestFocus();
					}
					else if (this.JRBtnB64encd.isEnabled())
					{
						this.JRBtnB64encd.requestFocus();
					}
				}	
			} // end if (== this.JRBtnPKCS12bo)
			else if (oWhichHasFocus == this.JRBtnPKCS12bt)
			{
				if (nKeyCode == KeyEvent.VK_DOWN)
				{
					this.JCBxCopyToClBd.requestFocus();
				}
				else if (nKeyCode == KeyEvent.VK_LEFT)
				{
					if (this.JRBtnPKCS12dt.isEnabled())
					{
						this.JRBtnPKCS12dt.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_UP)
				{					
					if (this.JRBtnPKCS12bo.isEnabled())
					{
						this.JRBtnPKCS12bo.requestFocus();
					}
					else if (this.JRBtnPKCS7bt.isEnabled())
					{
						this.JRBtnPKCS7bt.requestFocus();
					}
					else if (this.JRBtnPKCS7bo.isEnabled())
					{
						this.JRBtnPKCS7bo.requestFocus();
					}
					else if (this.JRBtnB64encd.isEnabled())
					{
						this.JRBtnB64encd.requestFocus();
					}
				}
			} // end if (== this.JRBtnPKCS12bt)
			else if (oWhichHasFocus == this.JCBxExpPrivKey)
			{	
				// LEFT from the key box returns to BASE64 X509; DOWN continues in the right-hand
				// column below it.
				if (nKeyCode == KeyEvent.VK_LEFT)
				{	
					if (this.JRBtnB64encd.isEnabled())
					{
						this.JRBtnB64encd.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_DOWN)
				{			
					if (this.JRBtnPKCS7bo.isEnabled())
					{
						this.JRBtnPKCS7bo.requestFocus();
					}
					else if (this.JRBtnPKCS7bt.isEnabled())
					{
						this.JRBtnPKCS7bt.requestFocus();
					}
					else if (this.JRBtnPKCS12bo.isEnabled())
					{
						this.JRBtnPKCS12bo.requestFocus();
					}
					else if (this.JRBtnPKCS12bt.isEnabled())
					{
						this.JRBtnPKCS12bt.requestFocus();
					}
					else
					{
						this.JCBxCopyToClBd.requestFocus();
					}
				}
			} // end if (oWhichHasFocus == this.JCBxExpPrivKey)
			else if (oWhichHasFocus == this.JCBxCopyToClBd)
			{
				// From the clipboard box DOWN goes to the Export button and UP tries the PKCS12
				// buttons, then the PKCS7 buttons, then BASE64 X509.
				if (nKeyCode == KeyEvent.VK_DOWN)
				{
					this.JBtnExport.requestFocus();
				}
				else if (nKeyCode == KeyEvent.VK_UP)
				{					
					if (this.JRBtnPKCS12dt.isEnabled())
					{
						this.JRBtnPKCS12dt.requestFocus();
					}
					else if (this.JRBtnPKCS12bt.isEnabled())
					{
						this.JRBtnPKCS12bt.requestFocus();
					}
					else if (this.JRBtnPKCS12do.isEnabled())
					{
						this.JRBtnPKCS12do.requestFocus();
					}
					else if (this.JRBtnPKCS12bo.isEnabled())
					{
						this.JRBtnPKCS12bo.requestFocus();
					}
					else if (this.JRBtnPKCS7dt.isEnabled())
					{
						this.JRBtnPKCS7dt.requestFocus();
					}
					else if (this.JRBtnPKCS7bt.isEnabled())
					{
						this.JRBtnPKCS7bt.requestFocus();
					}
					else if (this.JRBtnPKCS7do.isEnabled())
					{
						this.JRBtnPKCS7do.requestFocus();
					}
					else if (this.JRBtnPKCS7bo.isEnabled())
					{
						this.JRBtnPKCS7bo.requestFocus();
					}
					else if (this.JRBtnB64encd.isEnabled())
					{
						this.JRBtnB64encd.requestFocus();
					}
					else if (this.JRBtnB64encd.isEnabled())
					{
						this.JRBtnB64encd.requestFocus();
					}
				}	
			} // end if (== this.JCBxCopyToClBd)
			else if (oWhichHasFocus == this.JBtnExport)
			{
				// The Export button handles only UP; the delete and create buttons get no arrow
				// key movement.
				if (nKeyCode == KeyEvent.VK_UP)
				{
					this.JCBxCopyToClBd.requestFocus();
				}
			} // end if (== this.JBtnExport)
		}
    } // end JRadioButton_keyPressed()

	/**
	 * On ENTER release, an enabled radio button is selected, a check box is toggled and an action
	 * button runs its handler if its press was recorded; the handlers are called directly, so
	 * actionPerformed and its event time call are not involved.
	 */
	private void JButton_keyReleased(KeyEvent kEventThrown) 
	{
		int nKeyCode = kEventThrown.getKeyCode();
		ActionEvent aeKeyReleasedInvoc = null;
		Object oWhichHasFocus = kEventThrown.getSource();
		
		// Only ENTER acts; all other releases just reach the reset at the end.
		if (nKeyCode == KeyEvent.VK_ENTER)
		{
			if (oWhichHasFocus == this.JRBtnDERencd)
			{
				if (this.JRBtnDERencd.isEnabled())
				{
					this.JRBtnDERencd.setSelected(true);
				}
			}
			else if (oWhichHasFocus == this.JRBtnB64encd)
			{
				if (this.JRBtnB64encd.isEnabled())
				{
					this.JRBtnB64encd.setSelected(true);
				}
			}
			else if (oWhichHasFocus == this.JRBtnPKCS7do)
			{
				if (this.JRBtnPKCS7do.isEnabled())
				{
					this.JRBtnPKCS7do.setSelected(true);
				}
			}
			else if (oWhichHasFocus == this.JRBtnPKCS7dt)
			{
				if (this.JRBtnPKCS7dt.isEnabled())
				{
					this.JRBtnPKCS7dt.setSelected(true);
				}
			}
			else if (oWhichHasFocus == this.JRBtnPKCS7bo)
			{
				if (this.JRBtnPKCS7bo.isEnabled())
				{
					this.JRBtnPKCS7bo.setSelected(true);
				}
			}
			else if (oWhichHasFocus == this.JRBtnPKCS7bt)
			{
				if (this.JRBtnPKCS7bt.isEnabled())
				{
					this.JRBtnPKCS7bt.setSelected(true);
				}
			}
			else if (oWhichHasFocus == this.JRBtnPKCS12do)
			{
				if (this.JRBtnPKCS12do.isEnabled())
				{
					this.JRBtnPKCS12do.setSelected(true);
				}
			}
			else if (oWhichHasFocus == this.JRBtnPKCS12dt)
			{
				if (this.JRBtnPKCS12dt.isEnabled())
				{
					this.JRBtnPKCS12dt.setSelected(true);
				}
			}
			else if (oWhichHasFocus == this.JRBtnPKCS12bo)
			{
				if (this.JRBtnPKCS12bo.isEnabled())
				{
					this.JRBtnPKCS12bo.setSelected(true);
				}
			}
			else if (oWhichHasFocus == this.JRBtnPKCS12bt)
			{
				if (this.JRBtnPKCS12bt.isEnabled())
				{
					this.JRBtnPKCS12bt.setSelected(true);
				}
			}
			else if (oWhichHasFocus == this.JCBxExpPrivKey)
			{
				// The key box is toggled only while enabled, so ENTER cannot tick it in a
				// non-BASE64 or clipboard state.
				if (this.JCBxExpPrivKey.isEnabled())
				{
					if (this.JCBxExpPrivKey.isSelected() == false)
					{
						this.JCBxExpPrivKey.setSelected(true);
					}
					else
					{
						this.JCBxExpPrivKey.setSelected(false);
					}
				}
			}
			else if (oWhichHasFocus == this.JCBxCopyToClBd)
			{
				// The clipboard box is toggled without an enabled check; its item listener then
				// adjusts the format buttons as for a mouse click.
				if (this.JCBxCopyToClBd.isSelected() == true)
				{
					this.JCBxCopyToClBd.setSelected(false);
				}
				else
				{
					this.JCBxCopyToClBd.setSelected(true);
				}
			}
			else if (oWhichHasFocus == this.JBtnExport)
			{
				// Pressing ENTER on one button and releasing it on another finds a different code
				// and runs nothing; a press on Export records 1, and a release on Delete needs 2.
				if (nBtnPressCtrl == 1)
				{
					aeKeyReleasedInvoc = new ActionEvent(kEventThrown.getSource(), ActionEvent.ACTION_PERFORMED, kEventThrown.toString());
				}
				nBtnPressCtrl = 0;
				if(aeKeyReleasedInvoc != null)
				{
					// A synthetic ActionEvent from the key event stands in for a click; the
					// handlers do not read it.
					JBtnExport_actionPerformed(aeKeyReleasedInvoc);// simulate a button click
				}
			}
			else if (oWhichHasFocus == this.JBtnDelCert)
			{
				if (nBtnPressCtrl == 2)
				{
					aeKeyReleasedInvoc = new ActionEvent(kEventThrown.getSource(), ActionEvent.ACTION_PERFORMED, kEventThrown.toString());
				}
				nBtnPressCtrl = 0;
				if(aeKeyReleasedInvoc != null)
				{
					JBtnDelCert_actionPerformed(aeKeyReleasedInvoc);// simulate a button click
				}
			}
			else if (oWhichHasFocus == this.JBtnCsdCert)
			{
				if (nBtnPressCtrl == 3)
				{
					aeKeyReleasedInvoc = new ActionEvent(kEventThrown.getSource(), ActionEvent.ACTION_PERFORMED, kEventThrown.toString());
				}
				nBtnPressCtrl = 0;
				if(aeKeyReleasedInvoc != null)
				{
					JBtnCsdCert_actionPerformed(aeKeyReleasedInvoc);// simulate a button click
				}
			}
		}
		// Reset after every release so a later release cannot act on an old press.
		nBtnPressCtrl = 0;
    } // end JButton_keyReleased()

  //================================================================================8
  /**
  * Method: showErrorMsgDialog(int, int) - the method shows the error message
  * window.
  *
  * @param       int iMsgNum: the message number for the error; unknown numbers
  *      show a generic message
  * @param       int iExtError: the error value inserted into the message text
  * @return      void
  */
  //--------------------------------------8
    private void showErrorMsgDialog(int iMsgNum, int iExtError){
      // The title and lines chosen by the switch are shown by one modal dialog with an OK button.
      String[] strarrErMsgToShow;
      String   strSwTtl;
      
      // Shared first lines reused by many cases: 0 export failed, 1 data preparation failed, 2 no
      // new certificate, 3 cannot delete.
      String[] strarrErMsgFileExport = {
        "The certificate file could not be exported !",   // index 0
        "Preparing the data did not work properly.",      // 1
        "A new certificate will not be generated.",       // 2
        "The certificate can not be deleted !"            // 3
      };

      // Pre-Set the title and the message array
      strSwTtl = new String("Security Manager Error");
      // Default title and two lines stay in place when iMsgNum matches no case.
      strarrErMsgToShow = new String[2];
      strarrErMsgToShow[0] = "Security manager: Certificate settings.";
      strarrErMsgToShow[1] = "Undefined error: SNAFU.";
      // Assign values
     switch(iMsgNum) {
      // ---=== generic internal errors with value iExtError ===---
      case 3: strSwTtl = new String(
                  "Certificate Export Error");
              // Internal-error cases build their last line as 'The internal error N occurred.',
              // for example iExtError -27 gives 'The internal error -27 occurred.'.
              strarrErMsgToShow = new String[2];
              strarrErMsgToShow[0] = strarrErMsgFileExport[0];
              strarrErMsgToShow[1] =
                  new StringBuffer("The internal error ").append(iExtError).
                                   append(" occurred.").toString();
              break;

      case 14: strSwTtl = new String(
                  "Certificate Delete Error");
              strarrErMsgToShow = new String[2];
              strarrErMsgToShow[0] = strarrErMsgFileExport[3];
              strarrErMsgToShow[1] =
                  new StringBuffer("The internal error ").append(iExtError).
                                   append(" occurred.").toString();
              break;

      case 43: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[2];
              strarrErMsgToShow[0] = strarrErMsgFileExport[1];
              strarrErMsgToShow[1] =
                  new StringBuffer("The internal error ").append(iExtError).
                                   append(" occurred.").toString();
              break;

      case 40: strSwTtl = new String(
                  "Certificate Creation Error");
              // Message 40 has fixed text; iExtError is not shown in it.
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = "The issuer certificate can not be used";
              strarrErMsgToShow[1] = "to create a selfsigned derived certificate.";
              strarrErMsgToShow[2] = "This is an unexpected internal error.";
              strarrErMsgToShow[3] = "The certificate data may be corrupted." ;
              break;
              
      case 50: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = "A problem encountered openening the";
              strarrErMsgToShow[1] = "\"enter certificate data\" dialog.";
              strarrErMsgToShow[2] = strarrErMsgFileExport[2];
              strarrErMsgToShow[3] = "Probably the JVM has too less memory.";
              break;

      case 51: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = "A problem encountered openening the";
              strarrErMsgToShow[1] = "\"certificate parameter generation\" dialog.";
              strarrErMsgToShow[2] = strarrErMsgFileExport[2];
              strarrErMsgToShow[3] = "Probably the JVM has too less memory.";
              break;

      case 52: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = "A problem encountered openening or processing ";
              strarrErMsgToShow[1] = "the \"alias name\" dialog for the certificate creation.";
              strarrErMsgToShow[2] = strarrErMsgFileExport[2];
              strarrErMsgToShow[3] =
                  new StringBuffer("The internal error ").append(iExtError).
                                   append(" (").append(iMsgNum).
                                   append(") occurred.").toString();
              break;

      case 54: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to retrieve certificate database";
              strarrErMsgToShow[1] = "content did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[3] = "the getFileDescFromIndex method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 56: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to allocate certificate";
              strarrErMsgToShow[1] = "memory did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[3] = "the AllocCertStruc method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 57: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to convert numeric data";
              strarrErMsgToShow[1] = "did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[3] = "the UnsignedBIT32NumToByteBuf method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 58: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to convert numeric data";
              strarrErMsgToShow[1] = "did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[3] = "the FromBufToDatArray method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 59: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[3];
              strarrErMsgToShow[0] = "It was not possible to create a unique";
              strarrErMsgToShow[1] = "serial number for the new certificate.";
              strarrErMsgToShow[2] = strarrErMsgFileExport[2];
              break;

      case 60: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to convert data arrays";
              strarrErMsgToShow[1] = "did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[3] = "the FromBufToDesc method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 61: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to allocate memory and copy certi-";
              strarrErMsgToShow[1] = "ficate data did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[3] = "the AllocCopyDatArrayDesc method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 62: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to allocate certificate";
              strarrErMsgToShow[1] = "memory did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "Alloc{IDATPARR/X501DN}_Struc method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 63: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to convert the certificate";
              strarrErMsgToShow[1] = "subject data did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "FromStringArrayToASN1_DN method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 64: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to verify the validity";
              strarrErMsgToShow[1] = "data did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "GetCheckCurrentTimeArray method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 65: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to convert the validity";
              strarrErMsgToShow[1] = "data did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[3] = "the ToASN1_TimeString method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 66: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to allocate certificate data";
              strarrErMsgToShow[1] = "memory did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "FromXSAPrivParamsToArrayDesc method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 67: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to allocate certificate data";
              strarrErMsgToShow[1] = "memory did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "FromXSAPubParamsToArrayDesc method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 68: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to convert certificate data";
              strarrErMsgToShow[1] = "did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "FromCertStrucToASN1Cert method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 69: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to allocate certificate data";
              strarrErMsgToShow[1] = "memory did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "AllocCopyDatArrayToDatArray method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 70: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to generate the certificate database";
              strarrErMsgToShow[1] = "entry description did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "GenTreeFromASN1DatArrayDescEX method.";
              strarrErMsgToShow[4] = "The certificate database file is not changed.";
              break;

      case 71: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[3];
              strarrErMsgToShow[0] = "The generated certificate was not successfully";
              strarrErMsgToShow[1] = "added to the certificate database.";
              strarrErMsgToShow[2] = "The certificate database file is not changed.";
              break;

      case 72: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to convert the issuer private";
              strarrErMsgToShow[1] = "parameters did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "FromArrayDescToXSAPrivParams method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 73: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[3];
              strarrErMsgToShow[0] = "The certificate can not be created !";
              strarrErMsgToShow[1] = "The file open dialog returned an error";
              strarrErMsgToShow[2] = "for unknown reason. The process is canceled.";
              break;

      case 74: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = strarrErMsgFileExport[1];
              strarrErMsgToShow[1] = "The output data could not be written.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[3] = "the GenerateCertData method.";
              strarrErMsgToShow[4] = "The certificate database changes are ignored !";
              break;

      case 75: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to allocate memory and copy certi-";
              strarrErMsgToShow[1] = "ficate data did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[3] = "the AllocCopyX501DnDesc method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 76: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "An internal error occurred ";
              strarrErMsgToShow[1] = "while processing numeric data.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[3] = "the createSerialNumber method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 98: strSwTtl = new String(
                  "Cryptographic security user interaction");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "The dialog that is used to improve the";
              strarrErMsgToShow[1] = "\"cryptographic security entropy\" was";
              strarrErMsgToShow[2] = "closed unexpectedly. Thus a flawless";
              strarrErMsgToShow[3] = "key generation is not guaranteed.";
              strarrErMsgToShow[4] = "The cdb-file data have not been changed.";
              break;

      case 99: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[6];
              strarrErMsgToShow[0] = "Generating keys for the certificate failed.";
              strarrErMsgToShow[1] = "Ensuring sufficient randomness for the key";
              strarrErMsgToShow[2] = "generation resulted in an error.";
              strarrErMsgToShow[3] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[4] = "the random generator reseed method.";
              strarrErMsgToShow[5] = "The cdb-file data have not been changed.";
              break;

      // ---=== certificate export errors ===---
      case 1: strSwTtl = new String(
                  "Certificate Export Extract Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "The certificate file could not be interpreted !";
              strarrErMsgToShow[1] = "The file data are corrupted or have been";
              strarrErMsgToShow[2] = "modified outside of the Security Manager.";
              strarrErMsgToShow[3] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[4] = "the ExtractCertData method.";
              break;

      case 2: strSwTtl = new String(
                  "Certificate Export Extract Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = strarrErMsgFileExport[0];
              strarrErMsgToShow[1] = strarrErMsgFileExport[1];
              strarrErMsgToShow[2] = "The number of certificates is not consistent.";
              strarrErMsgToShow[4] = "The certificate data seem to be corrupted.";
              break;

      case 4: strSwTtl = new String(
                  "Certificate Export Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = strarrErMsgFileExport[0];
              strarrErMsgToShow[1] = strarrErMsgFileExport[1];
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "GenTreeFromASN1DatArrayDescEX method.";
              break;

      case 5: strSwTtl = new String(
                  "Certificate Export Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = strarrErMsgFileExport[0];
              strarrErMsgToShow[1] = "The number of certificates is not consistent.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "GenTreeFromASN1DatArrayDescEX method.";
              break;

      case 6: strSwTtl = new String(
                  "Certificate Export Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = strarrErMsgFileExport[0];
              strarrErMsgToShow[1] = "The selected certificate could not be found.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Unspecific error ").append(iExtError).
                                   append(" was returned.").toString();
              strarrErMsgToShow[3] = "The certificate data seem to be corrupted.";
              break;

      case 91: strSwTtl = new String(
                  "Private Key Export Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = strarrErMsgFileExport[0];
              strarrErMsgToShow[1] = "The output data could not be written.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[3] = "the writeDataToFile method.";
              break;

      case 7: strSwTtl = new String(
                  "Certificate Export Error");
              strarrErMsgToShow = new String[3];
              strarrErMsgToShow[0] = strarrErMsgFileExport[0];
              strarrErMsgToShow[1] = "The specified filename could not be used.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Unspecific error ").append(iExtError).
                                   append(" was returned.").toString();
              break;

      case 8: strSwTtl = new String(
                  "Certificate Export Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = strarrErMsgFileExport[0];
              strarrErMsgToShow[1] = "The output data could not be converted.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "PutEncodeCertOrCertRequestData method.";
              break;

      case 9: strSwTtl = new String(
                  "Certificate Export Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = strarrErMsgFileExport[0];
              strarrErMsgToShow[1] = "The output data could not be converted.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "PKCS12_Encode method.";
              break;

      case 10: strSwTtl = new String(
                  "Certificate Export Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = strarrErMsgFileExport[0];
              strarrErMsgToShow[1] = "The output data could not be converted.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "ToEncapsulatedBase64 method.";
              break;

      case 11: strSwTtl = new String(
                  "Certificate Export Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = strarrErMsgFileExport[0];
              strarrErMsgToShow[1] = "The output data could not be written.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[3] = "the writeDataToFile method.";
              break;

      case 80: strSwTtl = new String(
                  "Certificate Export Error");
              strarrErMsgToShow = new String[3];
              strarrErMsgToShow[0] = strarrErMsgFileExport[0];
              strarrErMsgToShow[1] = "The clipboard is not available.";
              strarrErMsgToShow[2] = "Data cannot be copied to the clipboard.";
              break;

      case 81: strSwTtl = new String(
                  "Certificate Export Error");
              strarrErMsgToShow = new String[3];
              strarrErMsgToShow[0] = strarrErMsgFileExport[0];
              strarrErMsgToShow[1] = "The certificate data could not be converted to";
              strarrErMsgToShow[2] = "clipboard format. No data copied to clipboard.";
              break;

      // ---=== certificate delete errors ===---
      case 12: strSwTtl = new String(
                  "Certificate Delete Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "The certificate file could not be interpreted !";
              strarrErMsgToShow[1] = "The file data are corrupted or have been";
              strarrErMsgToShow[2] = "modified outside of the Security Manager.";
              strarrErMsgToShow[3] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[4] = "the ExtractCertData method.";
              break;

      case 13: strSwTtl = new String(
                  "Certificate Delete Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = strarrErMsgFileExport[3];
              strarrErMsgToShow[1] = strarrErMsgFileExport[1];
              strarrErMsgToShow[2] = "The number of certificates is not consistent.";
              strarrErMsgToShow[4] = "The certificate data seem to be corrupted.";
              break;

      case 15: strSwTtl = new String(
                  "Certificate Delete Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = strarrErMsgFileExport[3];
              strarrErMsgToShow[1] = strarrErMsgFileExport[1];
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "GenTreeFromASN1DatArrayDescEX method.";
              break;

      case 16: strSwTtl = new String(
                  "Certificate Export Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = strarrErMsgFileExport[3];
              strarrErMsgToShow[1] = "The number of certificates is not consistent.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "GenTreeFromASN1DatArrayDescEX method.";
              break;

      case 17: strSwTtl = new String(
                  "Certificate Delete Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = strarrErMsgFileExport[3];
              strarrErMsgToShow[1] = "The selected certificate could not be found.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Unspecific error ").append(iExtError).
                                   append(" was returned.").toString();
              strarrErMsgToShow[3] = "The certificate data seem to be corrupted.";
              break;

      case 18: strSwTtl = new String(
                  "Certificate Delete Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = strarrErMsgFileExport[3];
              strarrErMsgToShow[1] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[2] = "the AllocIDATPARR_Struc method.";
              strarrErMsgToShow[3] = "Probably the JVM has too less memory.";
              break;

      case 19: strSwTtl = new String(
                  "Certificate Delete Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = strarrErMsgFileExport[3];
              strarrErMsgToShow[1] = strarrErMsgFileExport[1];
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[3] = "the GenerateCertData method.";
              strarrErMsgToShow[4] = "The certificate database changes are ignored !";
              break;

      // ---=== certificate creation errors ===---
      case 41: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "The certificate file could not be interpreted !";
              strarrErMsgToShow[1] = "The file data are corrupted or have been";
              strarrErMsgToShow[2] = "modified outside of the Security Manager.";
              strarrErMsgToShow[3] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[4] = "the ExtractCertData method.";
              break;

      case 42: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[3];
              strarrErMsgToShow[0] = strarrErMsgFileExport[1];
              strarrErMsgToShow[1] = "The number of certificates is not consistent.";
              strarrErMsgToShow[2] = "The certificate data seem to be corrupted.";
              break;

      case 44: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = "The certificate file could not be interpreted !";
              strarrErMsgToShow[1] = strarrErMsgFileExport[1];
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "GenTreeFromASN1DatArrayDescEX method.";
              break;

      case 45: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = "The certificate file seems to be corrupted !";
              strarrErMsgToShow[1] = "The number of certificates is not consistent.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "GenTreeFromASN1DatArrayDescEX method.";
              break;

      case 46: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = "The certificate file seems to be corrupted !";
              strarrErMsgToShow[1] = "The selected certificate could not be found.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Unspecific error ").append(iExtError).
                                   append(" was returned.").toString();
              strarrErMsgToShow[3] = "The certificate data seem to be corrupted.";
              break;

      case 47: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = "The certificate file seems to be corrupted !";
              strarrErMsgToShow[1] = "The validity times could not be interpreted.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[3] = "the FromASN1_TimeString method.";
              break;

      case 48: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = "The certificate file seems to be corrupted !";
              strarrErMsgToShow[1] = "The validity times are not valid.";
              strarrErMsgToShow[2] = "Check the validity of the choosen certificate.";
              strarrErMsgToShow[3] = "Probably the JVM is in a state of confusion.";
              break;

      // ---=== private key export errors ===---
      case 90: strSwTtl = new String(
                  "Private Key Export Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "The private key data could not be exported.";
              strarrErMsgToShow[1] = "Failed to convert private key to PEM format.";
              strarrErMsgToShow[2] = strarrErMsgFileExport[1];
              strarrErMsgToShow[3] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[4] = "the checkExportPrivKeyFile method.";
              break;

      case 93: strSwTtl = new String(
                  "Private Key Export Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "The private key data could not be exported.";
              strarrErMsgToShow[1] = "Failed to convert private key to PEM format.";
              strarrErMsgToShow[2] = strarrErMsgFileExport[1];
              strarrErMsgToShow[3] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[4] = "FromArrayDescToRSAPrivParams method.";
              break;

      case 94: strSwTtl = new String(
                  "Private Key Export Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "The private key data could not be exported.";
              strarrErMsgToShow[1] = "Failed to convert private key to PEM format.";
              strarrErMsgToShow[2] = strarrErMsgFileExport[1];
              strarrErMsgToShow[3] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[4] = "FromArrayDescToDSAPrivParams method.";
              break;

      case 95: strSwTtl = new String(
                  "Private Key Export Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "The private key data could not be exported.";
              strarrErMsgToShow[1] = "Failed to convert private key to PEM format.";
              strarrErMsgToShow[2] = strarrErMsgFileExport[1];
              strarrErMsgToShow[3] = "The certificate contains an unknown public";
              strarrErMsgToShow[4] =
                  new StringBuffer("key type '").append(iExtError).
                                   append("' and can not be processed.").toString();
              break;

      case 96: strSwTtl = new String(
                  "Private Key Export Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = "The private key data could not be exported.";
              strarrErMsgToShow[1] = "The filename which shall be used to write the";
              strarrErMsgToShow[2] = "private key data to has been found to equal";
              strarrErMsgToShow[3] = "the certificate export filename.";
              break;

      case 97: strSwTtl = new String(
                  "Private Key Export Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "The private key data could not be exported.";
              strarrErMsgToShow[1] = "Failed to convert private key to PEM format.";
              strarrErMsgToShow[2] = strarrErMsgFileExport[1];
              strarrErMsgToShow[3] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[4] = "pemb64.FromPrivKeyToOpenSslPEM method.";
              break;

      // Unknown numbers keep the default text set above the switch.
      default:
              break;
     } // end switch {error message number}

      // create message dialog and wait until user ack
      Cursor crs = fParentFrame.getCursor();

      // every message line is passed as a one element string array
      ppobjMsg = new Object[1][];
      // Each line becomes its own one-element String array inside ppobjMsg[0], the shape passed to
      // MsgShowDlg.
      ppobjMsg[0] = new Object[strarrErMsgToShow.length];
      for (int i = 0; i < strarrErMsgToShow.length; i++) {
        String[] tmp = new String[1];
        tmp[0] = strarrErMsgToShow[i];
        ppobjMsg[0][i] = tmp;
      }
      String[] b = new String[1];
      b[0] = new String("OK");
      int[] buName = { -1 };

      // A failure to build or show the dialog is printed to standard output and the method
      // continues to restore the cursor.
      try {
        dlgShowMsg = new MsgShowDlg(
                             fParentFrame, claFSwiTo, strSwTtl, ppobjMsg[0], false,
                             b, 28,
                             buName);
        // The default cursor is shown while the modal dialog waits, and the saved one is put back
        // afterwards, so a wait cursor set by the caller survives the message.
        fParentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        dlgShowMsg.setModal(true);
        dlgShowMsg.setVisible(true);
      } catch (Exception e) {
        System.out.println("SecuMgr-CertAdmin: call MsgShowDlg(5) failed; Exc = " + e.toString());
      }

      // cleanup
      fParentFrame.setCursor(crs);
  } // end showErrorMsgDialog

  //--------------------------------------8
}
