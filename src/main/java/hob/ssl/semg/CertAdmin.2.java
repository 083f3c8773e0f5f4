package hob.ssl.semg;

import hob.hlc.util.GridBagConstraintsHOB;
import hob.ssl.ct;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.ImpCertDlg;
import hob.ssl.odsp.RendDecorator;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.odsp.TableCellRend;
import hob.ssl.odsp.TblModelCustom;
import hob.ssl.odsp.TimeFmtConv;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Tabbed pane for one selected certificate, with pages to display its data, export it, delete it
 * and, when allowed, add a derived certificate. The pane is its own listener for the buttons,
 * radio buttons, checkboxes and tab changes.
 */
public class CertAdmin extends JTabbedPane implements ActionListener, ItemListener, KeyListener, ChangeListener
{
  JPanel      DisplayInfo    = new JPanel();
  JLabel      JLblCertData  = new JLabel();
            
  JTable      JTableCrtDa;
  JLabel      lblScrlCorner;
  JScrollPane scroller;

  JPanel      ExportCert    = new JPanel();

  JLabel      JLblExpTxt1   = new JLabel();
  JLabel      JLblExpTxt2   = new JLabel();

  JPanel      JPnlGrpRBtns  = new JPanel();

  JLabel      JLblFmtTxt1   = new JLabel();
  JLabel      JLblFmtTxt2   = new JLabel();

  ButtonGroup ExCertBtnGrp  = new ButtonGroup();

  JRadioButton JRBtnDERencd = new JRadioButton();
  JRadioButton JRBtnB64encd = new JRadioButton();
  JRadioButton JRBtnPKCS7do = new JRadioButton();
  JRadioButton JRBtnPKCS7dt = new JRadioButton();
  JRadioButton JRBtnPKCS7bo = new JRadioButton();
  JRadioButton JRBtnPKCS7bt = new JRadioButton();
  JRadioButton JRBtnPKCS12do= new JRadioButton();
  JRadioButton JRBtnPKCS12dt= new JRadioButton();
  JRadioButton JRBtnPKCS12bo= new JRadioButton();
  JRadioButton JRBtnPKCS12bt= new JRadioButton();

  JCheckBox   JCBxExpPrivKey= new JCheckBox();
  JCheckBox   JCBxCopyToClBd= new JCheckBox();
  JButton     JBtnExport    = new JButton();
  JLabel      JLblExpTxt3   = new JLabel();
  JLabel      JLblExpTxt4   = new JLabel();

  JPanel      DeleteCert    = new JPanel();

  JLabel      JLblDelTxt1   = new JLabel();
  JLabel      JLblDelTxt2   = new JLabel();
  JLabel      JLblDelTxt3   = new JLabel();
  JLabel      JLblAttTxt    = new JLabel();
  JButton     JBtnDelCert   = new JButton();
  JLabel      JLblUndoDel1  = new JLabel();
  JLabel      JLblUndoDel2  = new JLabel();

  JPanel      CsdDcPane     = new JPanel(); 

  JLabel      JLblCsdTxt1   = new JLabel();
  JLabel      JLblCsdTxt2   = new JLabel();
  JLabel      JLblCsdTxt3   = new JLabel();
  JLabel      JLblCsdTxt4   = new JLabel();
  JButton     JBtnCsdCert   = new JButton();
  
  EtchedBorder etchedBorder1 = new EtchedBorder();
  BevelBorder  bevelBorder1  = new BevelBorder(BevelBorder.RAISED);

  protected Frame fParentFrame;

  private SwitchTo claFSwiTo;
  private CmFileDesc[] pclaFileDesc;
  private int      nSelectedIdx;

  protected TimeFmtConv clTFC;
  private int      nDateFormat;
  private char[]   cDateSepChars;
  
  private int      nPublicAlg;
  private int      nCreaDeriCtrl;
                     // bitfielded, 
                     // bit0 1 .. may create a derived certificate, 
                     // bit1 1 .. opened file is of type 4, 
                     // bit2 1 .. no cert. tree available for this cert., 
                     // bit3 1 .. opened file is of type 12, 
                     // bit8 1 .. is a certification authority

  private int      nTabbedSelIndex;

  /**
   * Range: -1 or below means unlimited, 0 means leaf only, and a value above 0 is the number of
   * levels. Only -1 or below and values above 0 allow the derived-certificate page.
   */
  private int      nBasCstrPathLen = -1;
  
    
  // constructor
  public CertAdmin(Frame fOhneBeichtFrame, SwitchTo clSwiTo, 
                   CmFileDesc[] pclaFileDesc, String szDatabasePath,
                   ct[] µctParentCertificates, int nESIbd)
    {
      // Preconditions: pclaFileDesc[0] and µctParentCertificates[0] are non-null, and nESIbd is
      // between 1 and pCl.length. nESIbd of 0 gives index -1 and an ArrayIndexOutOfBoundsException
      // below.
      fParentFrame = fOhneBeichtFrame;
    
      claFSwiTo = clSwiTo;
      this.pclaFileDesc = pclaFileDesc;
      
      // nESIbd is one-based; from here on it is an index, so minus one
      nSelectedIdx = nESIbd - 1;
      
      // general bounds
      setBounds(0,0,450,368);
      
      clTFC = new TimeFmtConv();

      // Two-character buffer handed to getCurrentDateFormat together with the format it returns.
      cDateSepChars = new char[2];
      nDateFormat = 
        TimeFmtConv.getCurrentDateFormat(fParentFrame, clSwiTo, cDateSepChars);

      // determine options which depend on what has been opened
      int nFileVers = pclaFileDesc[0].wFileVers & 0x0000FFFF;

      // creation of derived certs       
      nCreaDeriCtrl = 0;
      // Type 4 sets bit1. Only when the type is not 4 is type 12 tested, which sets bit3, so the
      // two bits never appear together.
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
      nBasCstrPathLen = -1;
      // PathLenCstr: -1 .. unlimited, 0 .. leaf, > 0 .. number of level
      if( checkCertAuthAbility( µctParentCertificates[ 0].pCl[ nSelectedIdx])) 
        {
          // Bit8 is set from checkCertAuthAbility on the selected certificate.
          nCreaDeriCtrl |= 0x0100;
        }
        
      
// 'display certificate information'      

      DisplayInfo.setOpaque(true);
      DisplayInfo.setLayout(new GridBagLayout());
      DisplayInfo.setToolTipText
        ("Display the certificate data");
      addTab("Display cert. data",DisplayInfo);
      // The tabbed pane lays out its tab components itself, so this size is replaced when it does.
      DisplayInfo.setBounds(2,27,433,291);
      DisplayInfo.setVisible(true);

      JLblCertData.setText("The following list shows the certificate data:");
      JLblCertData.setRequestFocusEnabled(false);
      DisplayInfo.add(JLblCertData, 
        new GridBagConstraintsHOB(0, 0, 1, 1, 1.0, 0.0
             ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL
             ,new Insets(16, 18, 8, 18), 231, 2));  

      JLblCertData.setForeground(Color.black);
      JLblCertData.setFont(new Font("Dialog", Font.BOLD, 12));
      JLblCertData.setBounds(18,12,400,22);

      // get certificate data into a 2D string array
      String[][][] puszCertData = new String[1][][];
      // One-element arrays let fillCertDataDisplayInfo hand back the data and row-state arrays.
      // The null preset remains if it returns none, which leads to the "not found" row.
      puszCertData[0] = (String[][])null;
      int[][] pIsPrv= new int[1][];
      pIsPrv[0] = (int[])null;
      ImpCertDlg.fillCertDataDisplayInfo
        (fParentFrame, claFSwiTo, szDatabasePath, 
         0, µctParentCertificates[ 0].pCl[ nSelectedIdx], puszCertData
         , pIsPrv
         );

      nPublicAlg = µctParentCertificates[ 0].pCl[ nSelectedIdx].Pty;

      // Bit0 needs Ppt of 0 or more and a public algorithm other than 1. Bit0 also controls the
      // PKCS12 choices, the private-key checkbox, the wider group box and the derived-certificate
      // page.
      if(((µctParentCertificates[0].pCl[nSelectedIdx].Ppt) > -1) && (nPublicAlg != 1))
        {
          nCreaDeriCtrl |= 0x0001; // may create a derived certificate
        }

      // The contents are column-major. Index [0] holds the content-type texts and [1] the values,
      // both indexed by the same line as pnRowState. Both inner arrays must be at least
      // pnRowState.length long.
      String [][]pClientCertContents = puszCertData[0];
      int [] pnRowState = pIsPrv[0];
      // adjust the table size, rows with a negative state are skipped
      int nNoOfTableRows = 0;
      int nTmpI;

      if((pClientCertContents != null) && (pnRowState != null))
        {
          // Count only the lines with a state of 0 or more. For example, states {0, -1, 2, -3, 1}
          // give 3 table rows.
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
      // Keep at least one row. The "not found" text writes row 0, and TableCellRend reads
      // puTableData[0].length, which would fail on an empty array.
      if(nNoOfTableRows <= 0) {nNoOfTableRows=1;}   

      int nRowLength=2; // number of columns per row
    
      Object [][] puTableData 
        = new Object[nNoOfTableRows][nRowLength];
      int nLineIdx=0;

      // table data assigning
      int nTmpJ;
      for(  nTmpJ = 0
          ; nTmpJ < nNoOfTableRows
          ; nTmpJ++
          )
        {
          // Start every cell as an empty string, so null entries from the certificate data show as
          // blank cells instead of null.
          puTableData[nTmpJ][0] = new String("");
          puTableData[nTmpJ][1] = new String("");
        }

      // fill in values
      if((pClientCertContents != null) && (pnRowState != null))
        {
          nTmpJ = 0;          
          // nTmpJ packs the kept lines into consecutive table rows. The bound check stops writes
          // past the rows counted above.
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
          // Shown only when either returned array is null. If both exist but every state is
          // negative, the single row stays blank.
          puTableData[0][0] = new String("Certificate data"); 
          puTableData[0][1] = new String("not found"); 
        }

      String [] pszTableColumns = new String[nRowLength];

      pszTableColumns[0] = "content type ";
      pszTableColumns[1] = "value ";


      // provide table model
      TblModelCustom JTable_model
        = new TblModelCustom(puTableData, pszTableColumns);
      JTableCrtDa = new JTable(JTable_model);

      JTableCrtDa.setCellSelectionEnabled(false); 
      // Column reordering is off, so the content-type column always stays left of the value
      // column.
      JTableCrtDa.getTableHeader().setReorderingAllowed(false); 

      // make 1st Column specific
      TableColumn column;
      // The column is looked up by the header string given to the model, trailing space included.
      // Both lookups must use the exact same strings, or JTable.getColumn throws
      // IllegalArgumentException.
      column = JTableCrtDa.getColumn(pszTableColumns[0]);
      TableCellRenderer tableHeaderRenderer
        = column.getHeaderRenderer();
      column.setHeaderRenderer
        (new RendDecorator(tableHeaderRenderer, clSwiTo.getHLSecuIcon(42)));

      // make 2nd Columns specific
      TableColumn column1;
      column1 = JTableCrtDa.getColumn(pszTableColumns[1]);
      TableCellRenderer tableHeaderRenderer1
        = column1.getHeaderRenderer();
      column1.setHeaderRenderer
        (new RendDecorator(tableHeaderRenderer1, clSwiTo.getHLSecuIcon(62)));
      
      // The renderer is given the final row and column counts, so it must be built after
      // puTableData has its final size.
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

      lblScrlCorner = new JLabel
        (this.claFSwiTo.getHLSecuIcon(36));
      scroller.setCorner(JScrollPane.UPPER_RIGHT_CORNER, lblScrlCorner);

      DisplayInfo.add(scroller, 
        new GridBagConstraintsHOB(0, 1, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.BOTH
             ,new Insets(5, 18, 16, 18), 27, -161));  

      // GridBagLayout places the scroller from its constraints, so these bounds are replaced at
      // the next layout.
      scroller.setBounds(18,45,396,224);
      
      
// 'export certificate' Page #1 
      
      ExportCert.setOpaque(false);
      // With a null layout, the setBounds calls below are what place every component on this page.
      ExportCert.setLayout(null);
      ExportCert.setToolTipText
        ("Export the certificate data to file format");
      addTab("Export certificate",ExportCert);
      ExportCert.setBounds(2,27,433,291);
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
      // The checkbox spans x 264 to 397, which is past the 360-pixel box width. That is why the
      // group box is 400 wide whenever this checkbox is added.
      JCBxExpPrivKey.setBounds(264,27,133,20); 
      // Added only when bit0 is set. Otherwise it stays configured but never appears on the panel.
      if((nCreaDeriCtrl & 0x0001) != 0) 
        {
          JPnlGrpRBtns.add(JCBxExpPrivKey);
        }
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
      // Scan pCn in records of 8 ints for the one whose slot 3 equals nSelectedIdx. The loop body
      // is empty on purpose. If nothing matches, n_idxCN ends equal to cn. pCn must hold at least
      // cn*8 entries.
      for( n_idxCN = 0
           ; (  (n_idxCN < µctParentCertificates[ 0].cn)
              &&(µctParentCertificates[ 0].pCn[ n_idxCN*8+3] != nSelectedIdx)
             )
          ; n_idxCN++
          )   
        {
          // increment counter   
        }
      // Two cases mean no tree can be exported: no record was found, or the record's slot 0 is -1.
      // Both disable the four "(+ tree)" buttons and set bit2. Bit2 can later let the
      // derived-certificate page appear even when bit0 is clear.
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
          // Without bit0, all four PKCS12 choices are off, including the tree ones that may
          // already have been disabled above.
          JRBtnPKCS12do.setEnabled(false);
          JRBtnPKCS12dt.setEnabled(false);
          JRBtnPKCS12bo.setEnabled(false);
          JRBtnPKCS12bt.setEnabled(false);
        }

      // default BINARY DER 
      JRBtnDERencd.setSelected(true);
      JCBxExpPrivKey.setSelected(false);
      JCBxExpPrivKey.setEnabled(false);  

      JCBxCopyToClBd.setText(" copy certificate to clipboard");
      JCBxCopyToClBd.setActionCommand("Copy Cert to Clipbd");
      JCBxCopyToClBd.setForeground(Color.black);
      JCBxCopyToClBd.setFont(new Font("Dialog", Font.PLAIN, 12));
      JCBxCopyToClBd.setEnabled(true);
      JCBxCopyToClBd.setSelected(false);
      ExportCert.add(JCBxCopyToClBd);
      // The clipboard option is always shown, enabled and unchecked, whatever the bits say.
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

      // The empty text keeps the third line slot at y 58 for the warning that follows.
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

      // No action command is set on this button, so its ActionEvent carries the button text.
      // Changing this text changes the command the listener receives.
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
          // The page is only added when all of these hold: bit0 or bit2 is set, bit8 is set,
          // nBasCstrPathLen is -1 or below or greater than 0, and the 16-bit file version is 0 or
          // at least 0x0102. For example, version 0x0101 gets no page and 0x0102 does.
          CsdDcPane.setOpaque(false);
          CsdDcPane.setLayout(null);
          CsdDcPane.setToolTipText
            ("Add a selfdefined derived certificate to the database");
          // This page is added last, so the display, export and delete tabs keep indices 0, 1 and
          // 2 whether or not it exists.
          addTab("Add derived cert.", CsdDcPane);
          CsdDcPane.setBounds(2,27,433,291);
          CsdDcPane.setVisible(false);

          // texts as labels
          if(((nCreaDeriCtrl & 0x0001) != 0))
            {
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

          // The two layouts differ by one pixel on the second and fourth lines.
          if(((nCreaDeriCtrl & 0x0001) != 0))
            {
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
          JBtnCsdCert.setText("Create derived certificate");
          JBtnCsdCert.setActionCommand("Create derived cert.");
          JBtnCsdCert.setBorder(bevelBorder1);
          CsdDcPane.add(JBtnCsdCert);          
          JBtnCsdCert.setForeground(Color.black);
          JBtnCsdCert.setFont(new Font("Dialog", Font.BOLD, 12));          
          JBtnCsdCert.setBounds(39,122,240,44);
        }
      
      // The tab is selected before the change listener is registered, so setting up the initial
      // tab fires no stateChanged into this object.
      setSelectedIndex(0);
      setSelectedComponent(DisplayInfo);
      
      // The parent frame must be a SecuMgr. The cast that follows throws ClassCastException
      // otherwise.
      nTabbedSelIndex = 0;
      ((SecuMgr)fParentFrame).setHelpOnTopicIndex(70);

// FUNCTIONS

      // add tabbedListener when GUI is setup completely
      addChangeListener(this);
      
      // Listeners are attached only after every page is built. JBtnCsdCert gets one even when its
      // tab was not added.
      JBtnExport.addActionListener(this);
      JBtnDelCert.addActionListener(this);
      JBtnCsdCert.addActionListener(this);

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
  
}
