/*
 * A modal Swing dialog that lists certificate database files and returns the user's multiple picks
 * through the first slot of a caller-supplied array. The constructor chooses the title, button
 * texts and explanatory lines by mode. It adds one list row per non-empty PEM name, remembers the
 * caller's index for each row, and stacks labels, list and buttons downward with a running y
 * offset that finally gives the height. OK maps the selected rows back to those indices; Cancel,
 * Escape and closing the window store null instead. Key and window listeners send Enter, Escape
 * and the arrow keys to the same handlers as the buttons.
 */
package hob.ssl.semg;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

/**
 * Implements its own action, key and window listeners, so every event handler below is a method of
 * the dialog and tells sources apart by comparing with the button and list fields.
 */
public class UniCertLstDlg extends JDialog implements ActionListener, KeyListener, WindowListener 
{
  /**** Class variables */
  protected boolean     frameSizeAdjusted = false;

  /**** User Interface elements */
  JLabel[]                JLblSelCertTxt;
  JLabel                  JLblErrTxt = new JLabel();
  /**
   * Multiple-selection list that shows one row per database file; its rows come from DLstMdlCdbDa.
   */
  JList                   JListCdbDa = new JList();
  DefaultListModel        DLstMdlCdbDa = new DefaultListModel();
  JScrollPane             scroller;
  JButton                 okButton = new JButton();
  JButton                 cancelButton = new JButton();
  EtchedBorder            etchedBorder1 = new EtchedBorder();
  BevelBorder             bevelBorder1 = new BevelBorder(BevelBorder.RAISED);
  protected Frame         fParentFrame;

  /**** Constructor variables and storage area */
  private int[]           pnFilDscIdx;
  /**
   * Result holder owned by the caller: only element 0 is written, with the chosen indices on OK or
   * null on any cancel path, and it is left alone when the holder is null.
   */
  private int[][]         ppnUsrDecs;

  /**
   * The three input arrays are read in parallel by position; nMode picks the wording (2 and 3 copy
   * names, 1 and 4 import), and any other value gives a placeholder dialog with a blank OK button.
   */
  public UniCertLstDlg(Frame fMyFrame, int nMode, String[] psPemFiles, String[] psDaBaEnt, int[] pnFilDecIdx, int[][] ppnRetVal)
  {
    super(fMyFrame);

    int                   nTxtLen = 0;
    int                   nLinTot = 0;
    int                   nDpyCnt = 0;

    int[]                 pnSetTyp;

    String[]              psTxtLns;

    fParentFrame = fMyFrame;

    this.pnFilDscIdx = pnFilDecIdx;
    this.ppnUsrDecs = ppnRetVal;

    switch (nMode)
    {
      case 2:
      case 3:
      {
        setTitle("Copy subject common names from cert. database file(s)");
        okButton.setText("Add");
        okButton.setMnemonic('A');
        cancelButton.setText("Cancel");
        cancelButton.setMnemonic('C');

        break;
      }

      case 1:
      case 4:
      {
        if (nMode == 1) setTitle("Add certificate to client cert. database file(s)");
        else setTitle("Add certificate to VPN certificate database file(s)");
        okButton.setText("Import");
        okButton.setMnemonic('I');
        cancelButton.setText("Skip");
        cancelButton.setMnemonic('S');

        break;
      }

      case 0:
      case 5:
      default:
      {
        setTitle("Unintended dialog - please cancel");
        // The blank text leaves OK without a mnemonic, so Cancel is the only labelled way out of
        // this mode.
        okButton.setText(" ");
        cancelButton.setText("Cancel");
        cancelButton.setMnemonic('C');

        break;
      }
    }

    setModal(true);
    setResizable(false);
    // With no layout manager every component needs explicit bounds, which is why the constructor
    // tracks the next free y position in nTxtLen.
    getContentPane().setLayout(null);

    /* initial size any value will do as later we set according to what components we'll display */
    setSize(430, 300);

    // This goes through the overridden setVisible, which with false only requests focus for
    // okButton and hides.
    setVisible(false);

    // Only as many rows as the shortest array are considered, e.g. lengths 3, 2 and 4 give 2; any
    // null array gives 0.
    if (((psPemFiles == null) || (psDaBaEnt == null)) || (pnFilDecIdx == null)) nDpyCnt = 0;
    else nDpyCnt = Math.min(Math.min(psPemFiles.length, psDaBaEnt.length), pnFilDecIdx.length);

    // A count of zero forces the default branch below, so the error text replaces the instructions
    // and no list is built.
    if (nDpyCnt <= 0) nMode = -1;

    switch (nMode)
    {
      case 2:
      case 3:
      {
        // pnSetTyp holds the y coordinate of each text line, and nTxtLen is set to the first free
        // y below the last 20-pixel-high label.
        pnSetTyp = new int[nLinTot = 5];

        psTxtLns = new String[nLinTot];
        pnSetTyp[0] = 12;
        psTxtLns[0] = "You can add all subject common names from any opened";
        pnSetTyp[1] = 32;
        if (nMode == 2) psTxtLns[1] = "client certificate database file to the names list.";
        else psTxtLns[1] = "server certificate database file to the names list.";
        pnSetTyp[2] = 58;
        psTxtLns[2] = "Select the certificate database file(s) from the following";
        pnSetTyp[3] = 78;
        psTxtLns[3] = "list from which you want to add the subject common names.";
        pnSetTyp[4] = 102;
        psTxtLns[4] = "Select 'Cancel' to leave the names list unchanged.";

        nTxtLen = 122;

        break;
      }

      case 1:
      case 4:
      {
        pnSetTyp = new int[nLinTot = 5];

        psTxtLns = new String[nLinTot];
        pnSetTyp[0] = 12;
        psTxtLns[0] = "You can import the certificate (containing only the";
        pnSetTyp[1] = 32;
        if (nMode == 1) psTxtLns[1] = "public parameters) to any client certificate database.";
        else psTxtLns[1] = "public parameters) to any other VPN certificate database.";
        pnSetTyp[2] = 58;
        psTxtLns[2] = "Select the certificate database file(s) from the following";
        pnSetTyp[3] = 78;
        psTxtLns[3] = "list to which you want to import the current certificate or";
        pnSetTyp[4] = 98;
        psTxtLns[4] = "select 'Cancel' to leave the database file(s) unchanged.";

        nTxtLen = 118;

        break;
      }

      case 0:
      case 5:
      default:
      {
        pnSetTyp = new int[nLinTot = 2];

        psTxtLns = new String[nLinTot];
        pnSetTyp[0] = 12;
        psTxtLns[0] = "The file selection table will not be displayed.";
        pnSetTyp[1] = 36;
        psTxtLns[1] = "Error: The parameters could not be interpreted.";

        nTxtLen = 58;

        break;
      }
    }

    // One 400 by 20 label per text line, at x 18 and the y taken from pnSetTyp.
    JLblSelCertTxt = new JLabel[nLinTot];
    for (int i = 0; i < nLinTot; ++i)
    {
      JLblSelCertTxt[i] = new JLabel();
      JLblSelCertTxt[i].setText(psTxtLns[i]);
      JLblSelCertTxt[i].setRequestFocusEnabled(false);
      JLblSelCertTxt[i].setForeground(Color.black);
      JLblSelCertTxt[i].setFont(new java.awt.Font("Dialog", 0, 12));
      getContentPane().add(JLblSelCertTxt[i]);
      JLblSelCertTxt[i].setBounds(18, pnSetTyp[i], 400, 20);
    }

    if (nDpyCnt <= 0)
    {
      pnFilDscIdx = null;
    }
    else
    {
      // nRowCnt counts rows actually added, so a null or empty PEM name is skipped and the map
      // stays aligned with the list: names {"a", "", "c"} with indices {7, 8, 9} give rows "a" and
      // "c" mapped to 7 and 9.
      int nRowCnt = 0;
      pnFilDscIdx = new int[nDpyCnt];

      for (int i = 0; i < nDpyCnt; ++i)
      {
        if ((psPemFiles[i] != null) && (psPemFiles[i].length() > 0))
        {
          StringBuffer sbStrBuf;

          if ((psDaBaEnt[i] != null) && (psDaBaEnt[i].length() > 0))
          {
            sbStrBuf = new StringBuffer(psPemFiles[i].length() + psDaBaEnt[i].length() + 10);
          }
          else
          {
            sbStrBuf = new StringBuffer(psPemFiles[i].length() + 10);
          }

          sbStrBuf.append(psPemFiles[i]);

          if ((psDaBaEnt[i] != null) && (psDaBaEnt[i].length() > 0))
          {
            sbStrBuf.append("   -   ").append(psDaBaEnt[i]);
          }

          DLstMdlCdbDa.addElement(sbStrBuf.toString());
          pnFilDscIdx[nRowCnt++] = pnFilDecIdx[i];
        }
      }

      JListCdbDa.setForeground(Color.black);
      JListCdbDa.setFont(new java.awt.Font("Dialog", 0, 12));
      JListCdbDa.setModel(DLstMdlCdbDa);
      JListCdbDa.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      // getCellBounds returns null on an empty model; the list is at least 96 pixels high,
      // otherwise nDpyCnt times the row height.
      Rectangle rCell = JListCdbDa.getCellBounds(0, 0);
      nLinTot = Math.max(8 * 12, (rCell == null) ? 0 : nDpyCnt * rCell.height);
      JListCdbDa.setBounds(0, 0, 393, nLinTot);
      JListCdbDa.setVisibleRowCount(nDpyCnt);

      // The scroller sits 12 pixels below the text and is always 99 pixels high, so more rows than
      // fit make the vertical scroll bar appear.
      nTxtLen += 12;    /*- vertical gap used for layout adjustments */

      scroller = new JScrollPane(JListCdbDa);
      scroller.setOpaque(true);
      scroller.setBorder(etchedBorder1);
      getContentPane().add(scroller);
      scroller.setBounds(18, nTxtLen, 396, 99);
      scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

      // Preselecting the first row lets OK or Enter succeed without any click.
      JListCdbDa.setSelectedIndex(0);

      nTxtLen += 99;
    }

    /**** Add a separator gap for OK and Cancel buttons */

    nTxtLen += 15;

    okButton.setHorizontalTextPosition(SwingConstants.CENTER);
    okButton.setActionCommand("OK");
    okButton.setBorder(bevelBorder1);
    getContentPane().add(okButton);
    okButton.setForeground(Color.black);
    okButton.setFont(new java.awt.Font("Dialog", 1, 12));
    // The two buttons share one row, 100 by 30 each, at x 100 and x 230.
    okButton.setBounds(100, nTxtLen, 100, 30);

    cancelButton.setHorizontalTextPosition(SwingConstants.CENTER);
    cancelButton.setActionCommand("Cancel");
    cancelButton.setBorder(bevelBorder1);
    getContentPane().add(cancelButton);
    cancelButton.setForeground(Color.black);
    cancelButton.setFont(new java.awt.Font("Dialog", 1, 12));
    cancelButton.setBounds(230, nTxtLen, 100, 30);

    nTxtLen += 30;

    nTxtLen += 12;    /*- vertical gap used for layout adjustment */

    // The height follows from the running offset, e.g. mode 2: 122 + 12 = 134, plus 99 = 233, plus
    // 15 = 248 for the buttons, plus 30 and 12 gives 290.
    setSize(430, nTxtLen);

    // Listeners are attached only after every component exists; the list gets only a key listener,
    // so its keys reach just the Escape and Enter cases of the key-release handler.
    addWindowListener(this);
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
    JListCdbDa.addKeyListener(this);
    okButton.addKeyListener(this);
    cancelButton.addKeyListener(this);
  }

  /*- Center the dialog in the parent container */
  public void setVisible(boolean bShowHide)
  {
    // Centers over the parent's bounds, e.g. parent at (100, 50) sized 800 by 600 and dialog 430
    // by 290 give (285, 205).
    if (bShowHide)
    {
        // Center the dialog in the component's container.
      Rectangle         rContr = this.getParent().getBounds();
      Dimension         dChooserSize = this.getSize();

      this.setLocation(rContr.x + ((rContr.width - dChooserSize.width) / 2), rContr.y + ((rContr.height - dChooserSize.height) / 2));
    }

    okButton.requestFocus();
    // The dialog is modal, so showing it blocks here until a handler hides it; the caller reads
    // the result slot after this returns.
    super.setVisible(bShowHide);
  }

  /**** Positions the dialog and adds the insets to its size once it has a peer */
  public void addNotify()
  {
    // The size is read before the peer exists, so it is the content size computed by the
    // constructor.
    Dimension         dSize = getSize();

    super.addNotify();

    okButton.requestFocus();

    // The flag makes centering and inset padding happen only once, even if the peer is created
    // again.
    if (frameSizeAdjusted)
    {
      return;
    }

    frameSizeAdjusted = true;

    /*-
     * Center the JDialog on the parent frame and add the insets to the size.
     */

    Dimension         dParentFrameSize = fParentFrame.getSize();
    Point             pParentLocation;
    int               nTop;
    int               nLeft;
    int               nVertMargin;
    int               nHorizMargin;

    pParentLocation = fParentFrame.getLocation();

    dParentFrameSize.height = dParentFrameSize.height / 2;
    dParentFrameSize.width = dParentFrameSize.width / 2;

    nVertMargin = dSize.height / 2;
    // Half the parent size minus half the dialog size, clamped at zero: parent at (0, 0) sized 400
    // by 300 and dialog 430 by 290 give left 200 - 215 = -15, clamped to 0, and top 150 - 145 = 5.
    nTop = pParentLocation.y + dParentFrameSize.height - nVertMargin;
    if (nTop < 0)
    {
      nTop = 0;
    }

    nHorizMargin = dSize.width / 2;
    nLeft = pParentLocation.x + dParentFrameSize.width - nHorizMargin;
    if (nLeft < 0)
    {
      nLeft = 0;
    }

    setLocation(nLeft, nTop);

    Insets            ins = getInsets();

    // Adding the insets keeps the content area at the laid-out size, so the absolute component
    // bounds still fit inside the border.
    setSize(ins.left + ins.right + dSize.width, ins.top + ins.bottom + dSize.height);
  }

  /**** Class methods necessary for this class to implement WindowListener interface */
  public void windowActivated(WindowEvent e)
  {
    /*- nothing to do here */
  }

  public void windowClosed(WindowEvent e)
  {
    /*- nothing to do here */
  }

  public void windowClosing(WindowEvent e)
  {
    // Only closing this dialog itself is handled.
    if (e.getSource() == UniCertLstDlg.this)
    {
      UniCertLstDlg_windowClosing(e);
    }
  }

  public void windowDeactivated(WindowEvent e)
  {
    /*- nothing to do here */
  }

  public void windowDeiconified(WindowEvent e)
  {
    /*- nothing to do here */
  }

  public void windowIconified(WindowEvent e)
  {
    /*- nothing to do here */
  }

  public void windowOpened(WindowEvent e)
  {
    /*- nothing to do here */
  }

  /* Called when the window is being closed.
   */
  private void UniCertLstDlg_windowClosing(WindowEvent e)
  {
    // Closing the window counts as cancelling, so the caller sees null rather than a previous
    // result.
    if (ppnUsrDecs != null) ppnUsrDecs [0] = null;
    closeUniCertLstDlg();
  }

  /**** Utility function to close the JDialog */
  private void closeUniCertLstDlg()
  {
    // The dialog is only hidden, not disposed; a failure is printed and swallowed, so every close
    // path still returns normally.
    try
    {
      this.setVisible(false);
    }
    catch (Exception e)
    {
      System.out.println("UniCertLstDlg: setVisible(false) exception = " + e.toString() + ".");
    }
  }

  public void actionPerformed(ActionEvent e)
  {
    Object            oSrc = e.getSource();

    if (oSrc == okButton)
      okButton_actionPerformed(e);
    else if (oSrc == cancelButton)
      cancelButton_actionPerformed(e);
  }

  private void okButton_actionPerformed(ActionEvent e)
  {
    // With nothing selected, or in the error layout where the list is empty, the checks below
    // return and the dialog stays open.
    int                   nMinIdx = JListCdbDa.getMinSelectionIndex();
    int                   nMaxIdx = JListCdbDa.getMaxSelectionIndex();
    int[]                 pnSelVal = JListCdbDa.getSelectedIndices();
    int                   nSelCnt = pnSelVal.length;

    if ((nMinIdx < 0) || (nMaxIdx < 0)) return;
    if ((nSelCnt <= 0) || (nMinIdx >= pnFilDscIdx.length)) return;

    int[] pnRetArr = new int[nSelCnt];

    /*- map the selected list entries to their file descriptor indices */
    for (; nSelCnt > 0; )
    {
      // Fills the result from the last selection backward through the row map, e.g. selected rows
      // {0, 2} with map {7, 9, 4} give {7, 4}.
      --nSelCnt;
      pnRetArr[nSelCnt] = pnFilDscIdx[pnSelVal[nSelCnt]];
    }

    if (ppnUsrDecs != null)
    {
      if (pnFilDscIdx != null) ppnUsrDecs[0] = pnRetArr;
      else ppnUsrDecs[0] = null;
    }

    closeUniCertLstDlg();
  }

  private void cancelButton_actionPerformed(ActionEvent e)
  {
    if (ppnUsrDecs != null) ppnUsrDecs[0] = null;
    closeUniCertLstDlg();
  }

  public void keyPressed(KeyEvent e)
  {
    Object            oSrc = e.getSource();

    // Key presses from the list are ignored here; only Enter on a focused button is handled.
    if (oSrc == okButton || oSrc == cancelButton)
    {
      UniCertLstDlg_keyPressed(e);
    }
  }

  public void keyReleased(KeyEvent e)
  {
    // Release events from any component go on, so Escape and Enter also work while the list has
    // focus.
    if (!(e.getSource() instanceof Component))
    {
      return;
    }

    UniCertLstDlg_keyReleased(e);
  }

  public void keyTyped(KeyEvent e)
  {
    /*- nothing to be done here */
  }

  private void UniCertLstDlg_keyPressed(KeyEvent e)
  {
    Object            oSrc = e.getSource();
    ActionEvent       evt;

    /* <RETURN> on a button triggers that button's action */
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
    {
      if (oSrc != okButton && oSrc != cancelButton)
      {
        return;
      }

      // Enter on a focused button runs the same handler as a click, and consuming the event stops
      // further processing of the key.
      evt = new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, e.toString());
      if (oSrc == okButton)
      {
        okButton_actionPerformed(evt);
      }
      else if (oSrc == cancelButton)
      {
        cancelButton_actionPerformed(evt);
      }
      e.consume();
    }
  }

  private void UniCertLstDlg_keyReleased(KeyEvent e)
  {
    Object            oSrc = e.getSource();
    ActionEvent       evt;
    int               nKeyCode = e.getKeyCode();

    // Escape from the list or either button cancels, storing null like the Cancel button.
    if (nKeyCode == KeyEvent.VK_ESCAPE)
    {
      evt = new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, e.toString());
      cancelButton_actionPerformed(evt);
      e.consume();
      return;
    }

    // The right arrow on OK moves focus to Cancel and the left arrow on Cancel moves it back; any
    // other key released on a button does nothing.
    if (oSrc == okButton)
    {
      if (nKeyCode == KeyEvent.VK_RIGHT)
      {
        cancelButton.requestFocus();
      }

      return;
    }

    if (oSrc == cancelButton)
    {
      if (nKeyCode == KeyEvent.VK_LEFT)
      {
        okButton.requestFocus();
      }

      return;
    }

    // Enter released on the list moves focus to OK, so a second Enter press confirms the
    // selection.
    if (nKeyCode == KeyEvent.VK_ENTER)
    {
      okButton.requestFocus();
      return;
    }
  }
}
