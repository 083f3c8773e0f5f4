package hob.ssl.semg;
import hob.ssl.i2;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.odsp.TimeFmtConv;
import java.awt.Frame;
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

/**
 * A tabbed pane that is also its own action, item, key and change listener.
 */
public class CertAdmin extends JTabbedPane implements ActionListener, ItemListener, KeyListener, ChangeListener
{
  JPanel DisplayInfo = new JPanel();
  JLabel JLblCertData = new JLabel();
  /**
   * These three components, unlike the others, are not created at declaration, so they stay null
   * until assigned.
   */
  JTable JTableCrtDa;
  JLabel lblScrlCorner;
  JScrollPane scroller;
  JPanel ExportCert = new JPanel();
  JLabel JLblExpTxt1 = new JLabel();
  JLabel JLblExpTxt2 = new JLabel();
  JPanel JPnlGrpRBtns = new JPanel();
  JLabel JLblFmtTxt1  = new JLabel();
  JLabel JLblFmtTxt2  = new JLabel();
  /**
   * Swing allows at most one button in a ButtonGroup to be selected at a time.
   */
  ButtonGroup ExCertBtnGrp  = new ButtonGroup();
  JRadioButton JRBtnDERencd = new JRadioButton();
  JRadioButton JRBtnB64encd = new JRadioButton();
  JRadioButton JRBtnPKCS7do = new JRadioButton();
  JRadioButton JRBtnPKCS7dt = new JRadioButton();
  JRadioButton JRBtnPKCS7bo = new JRadioButton();
  JRadioButton JRBtnPKCS7bt = new JRadioButton();
  JRadioButton JRBtnPKCS12do = new JRadioButton();
  JRadioButton JRBtnPKCS12dt = new JRadioButton();
  JRadioButton JRBtnPKCS12bo = new JRadioButton();
  JRadioButton JRBtnPKCS12bt = new JRadioButton();
  JCheckBox JCBxExpPrivKey = new JCheckBox();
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
  JPanel CsdDcPane = new JPanel();
  JLabel JLblCsdTxt1 = new JLabel();
  JLabel JLblCsdTxt2 = new JLabel();
  JLabel JLblCsdTxt3 = new JLabel();
  JLabel JLblCsdTxt4 = new JLabel();
  JButton JBtnCsdCert = new JButton();
  EtchedBorder etchedBorder1 = new EtchedBorder();
  BevelBorder bevelBorder1 = new BevelBorder(BevelBorder.RAISED);
  protected Frame fParentFrame;
  private SwitchTo claFSwiTo;
  private CmFileDesc[] pclaFileDesc;
  private int nSelectedIdx;
  protected TimeFmtConv clTFC;
  private int nDateFormat;
  private char[] cDateSepChars;
  private int nPublicAlg;
  private int nCreaDeriCtrl;
  private int nTabbedSelIndex;
  private i2[] pi2NameDescArr;
  /**
   * Starts at 0 explicitly, the same value an int field gets by default.
   */
  private int nBtnPressCtrl = 0;
  /**
   * Unlike the other int fields, which start at 0, this one starts at -1.
   */
  private int nBasCstrPathLen = -1;
  /**
   * These dialog fields are null until assigned.
   */
  private Object[][] ppobjMsg;
  private String[][] ppszButtons;
  private int[] pnSelIcon;
  private MsgShowDlg dlgShowMsg;
}
