package hob.ssl.semg;

import hob.ssl.odsp.BackingSecu;
import hob.ssl.odsp.SwitchTo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 *  This class can generate a dialog in which the details of a selected cipher suite are provided.
 */

public class CiSuDetls extends JDialog
    implements ActionListener,
               KeyListener,
               WindowListener
{
    // Flag to lay out the components only at the first addNotify().
    protected boolean frameSizeAdjusted = false;
    protected Frame fParentFrame;
    private String[] pszFldText; // (#0=KEA,#1=SCA,#2=MAC)
    // +------------------------------------------------------------------+
    // - Instance Variable Declarations
    // +------------------------------------------------------------------+
    JLabel JLblKEA = new JLabel();
    JLabel JLblSCA = new JLabel();
    JLabel JLblMAC = new JLabel();
    JTextField JTFldKEA = new JTextField();
    JTextField JTFldSCA = new JTextField();
    JTextField JTFldMAC = new JTextField();
    JButton JBtnCiSuDtlsOk = new JButton();
    BevelBorder bevelBorder1 = new BevelBorder(BevelBorder.RAISED);
    // +------------------------------------------------------------------+
    // - Complete list of cipher suite details as used in the CiSuDetls constructor.
    // - Use of the string indices:
    // -   KEA: indices #1..#3 and #20, qualifiers #4 and #5
    // -   SCA: indices #7..#15, #19 for no cipher, qualifier #6
    // -   MAC: indices #16..#18, #13 for AES Galois Counter Mode
    // -   Unknown values map to "NULL": index #0
    // +------------------------------------------------------------------+

    public static final String[] szCipherSuitesDetails =
                                              {
                                                " NULL ", // #0
                                                " RSA (Rivest Shamir Adleman algorithm)", // #1
                                                " Diffie-Hellman ", // #2
                                                " Diffie-Hellman ephemeral ", // #3
                                                " RSA signed", // #4  *qualifier*
                                                " DSS signed", // #5  *qualifier*
                                                " export version", // #6  *qualifier*
                                                " RC2 Cipher Block Chaining 40 bit ", // #7
                                                " RC4 (Rivest Cipher) 40 bit ", // #8
                                                " RC4 (Rivest Cipher) 128 bit ", // #9
                                                " DES 40 bit Cipher Block Chaining ", // #10
                                                " DES Cipher Block Chaining ", // #11
                                                " 3DES EDE Cipher Block Chaining ", // #12
                                                " AES 128 bit Galois Counter Mode ", // #13
                                                " AES 128 bit Cipher Block Chaining ", // #14
                                                " AES 256 bit Cipher Block Chaining ", // #15
                                                " Message Digest 5", // #16
                                                " Secure Hash Algorithm (SHA-1)", // #17
                                                " Secure Hash Algorithm (SHA-256)", // #18
                                                " NONE (plaintext data exchange)", // #19
                                                " Elliptic Curve Diffie-Hellman ephemeral " }; // #20

    // Layout and construct dialog type frame
	public CiSuDetls ( Frame fParentFrame,
	                   int iCiSuIdx )
	{
		// The parent frame must be set, because setVisible centers on getParent() and
		// shutdownCiSuDetls casts it to BackingSecu.
		super(fParentFrame);

		// Copy frame reference to pass it to close methods later.
		this.fParentFrame = fParentFrame;

        // Title of the dialog frame window.
		setTitle ("Details of selected Cipher Suite");
        setResizable (false);
        setModal (true);
		// With a null layout nothing is placed automatically. All positions and sizes come from
		// the setBounds calls in addNotify.
		getContentPane().setLayout(null);
		getContentPane().setFont(new Font("Dialog", Font.PLAIN, 12));
	    // This calls the overridden setVisible below. That is valid here because the field
	    // initializers have already run after super(). With false, no centering takes place.
	    setVisible (false);

		// Clicking a label or field does not request focus, so focus stays on the OK button, which
		// is the only component with the key listener for Enter and Escape.
		JLblKEA.setRequestFocusEnabled(false);
		getContentPane().add(JLblKEA);
		JLblSCA.setRequestFocusEnabled(false);
		getContentPane().add(JLblSCA);
		JLblMAC.setRequestFocusEnabled(false);
		getContentPane().add(JLblMAC);
		JTFldKEA.setRequestFocusEnabled(false);
		getContentPane().add(JTFldKEA);
		JTFldSCA.setRequestFocusEnabled(false);
		getContentPane().add(JTFldSCA);
		JTFldMAC.setRequestFocusEnabled(false);
		getContentPane().add(JTFldMAC);
        JBtnCiSuDtlsOk.setActionCommand("OK");
		getContentPane().add(JBtnCiSuDtlsOk);

		// All three texts are filled here, before the dialog is first shown, because addNotify
		// copies them into the fields.
		pszFldText = new String[3]; // (#0=KEA,#1=SCA,#2=MAC)

		// Get KEA details string.
		int iCiSuKEAIdx = ((iCiSuIdx >> 8) & 0x000F);
		StringBuffer sbKEA;

		// Only the low three bits choose the algorithm, so 0x01 and 0x09 both give RSA. Values
		// 0x00, 0x04, 0x05 and 0x06 fall through to "NULL".
		if ((iCiSuKEAIdx & 0x07) == 0x01)                     // KEA = 0x01
		{
			sbKEA = new StringBuffer(szCipherSuitesDetails[ 1 ]);
		}
		else if ((iCiSuKEAIdx & 0x07) == 0x02)                // KEA = 0x02
		{
			sbKEA = new StringBuffer(szCipherSuitesDetails[ 2 ]);
		}
		else if ((iCiSuKEAIdx & 0x07) == 0x03)                // KEA = 0x03
		{
			sbKEA = new StringBuffer(szCipherSuitesDetails[ 3 ]);
		}
		else if ((iCiSuKEAIdx & 0x07) == 0x07)                // KEA = 0x07
		{
			sbKEA = new StringBuffer(szCipherSuitesDetails[ 20 ]);
		}
		else
		{
			sbKEA = new StringBuffer(szCipherSuitesDetails[ 0 ]);
		}

		// Add qualifier to KEA string if needed.
		if (((iCiSuKEAIdx & 0x03) == 0x02)||((iCiSuKEAIdx & 0x03) == 0x03))
		{
			// Bit 3 of the KEA nibble picks the qualifier: clear means RSA signed, set means DSS
			// signed.
			if ((iCiSuKEAIdx & 0x08) == 0x00)
			{
				sbKEA.append(szCipherSuitesDetails[ 4 ]);
			}
			else if ((iCiSuKEAIdx & 0x08) == 0x08)
			{
				sbKEA.append(szCipherSuitesDetails[ 5 ]);
			}
		}

		pszFldText[0] = new String(sbKEA); // reduce StringBuffer to single String

		// Get SCA details string.
		int iCiSuSCAIdx = ( 0x003F & iCiSuIdx );
		StringBuffer sbSCA;

		// SCA values 1..9 map to indices #7..#15 through 6+n. For example, 7 gives #13 (AES Galois
		// Counter Mode). Anything from 10 to 63 shows "NULL".
		if ( iCiSuSCAIdx == 0 )                            // SCA = 0x00
		{
			sbSCA = new StringBuffer(szCipherSuitesDetails[ 19 ]);
		}
		else if ( iCiSuSCAIdx > 9)
		{
			// All other values map to "NULL".
			sbSCA = new StringBuffer(szCipherSuitesDetails[ 0 ]);
		}
		else
		{
			// The offset 6 keeps index #6, the export qualifier, out of reach, because the
			// smallest value here is 1.
			sbSCA = new StringBuffer(szCipherSuitesDetails[ 6+iCiSuSCAIdx ]);
		}

		// Add export qualifier to SCA string if needed.
		if (( iCiSuIdx & 0x0040) != 0x0000)
		{
			sbSCA.append(szCipherSuitesDetails[ 6 ]);
		}

		pszFldText[1] = new String(sbSCA); // reduce StringBuffer to single String

		// Get MAC details string.
		int iCiSuMACIdx = ((iCiSuIdx >> 12) & 0x0007);

		if ( iCiSuMACIdx == 1 )                            // MAC = 0x01
		{
			pszFldText[2] = new String(szCipherSuitesDetails[ 16 ]);
		}
		else if (iCiSuMACIdx == 2)                        // MAC = 0x02
		{
			pszFldText[2] = new String(szCipherSuitesDetails[ 17 ]);
		}
		else if (iCiSuMACIdx == 4)                        // MAC = 0x04
		{
			pszFldText[2] = new String(szCipherSuitesDetails[ 18 ]);
		}
		else if (iCiSuMACIdx == 5)                        // MAC = special for AES Galois
		{
			pszFldText[2] = new String(szCipherSuitesDetails[ 13 ]);
		}
		else
		{
			pszFldText[2] = new String(szCipherSuitesDetails[ 0 ]);
		}

		// register event listeners
		addWindowListener(this);
		JBtnCiSuDtlsOk.addActionListener(this);
		JBtnCiSuDtlsOk.addKeyListener(this);
	}
	// +------------------------------------------------------------------+
	// - Center on parent and show frame
	// +------------------------------------------------------------------+
    public void setVisible(boolean b)
    {
        if (b)
        {
            // The dialog is centered on its parent. For example, with parent x 100 and width 800
            // and dialog width 400, x is 100 + 200 = 300.
            Rectangle bounds = getParent().getBounds();
            Dimension size = getSize();
            setLocation(bounds.x + (bounds.width - size.width) / 2,
                            bounds.y + (bounds.height - size.height) / 2);
        }
        JBtnCiSuDtlsOk.requestFocus();
        // For this modal dialog, showing it blocks the caller until the dialog is hidden again.
        super.setVisible(b);
    }
    // +------------------------------------------------------------------+
    // - Set position of components and size of the dialog on first notify
    // +------------------------------------------------------------------+
	public void addNotify()
	{
   		super.addNotify();
   		JBtnCiSuDtlsOk.requestFocus();

   		// addNotify can run again after the dialog is made displayable anew. Laying out a second
   		// time would grow the size by the insets again.
   		if (frameSizeAdjusted) return;

   		frameSizeAdjusted = true; // lay out only first time through

// +--------------------------------------------------------------+
// + Layouting stuff...
// +--------------------------------------------------------------+
        // Preset size and location adjustment informations.
        int wx_Margin = 18; // margin
        int wy_Margin = 14;
        int wx_Gap = 5; // horizontal gap between label and field
        int wy_Y = 5;

    //LAYOUT DETAILS (sizes are preferred component sizes)
    // Set all preferred default and component settings.

        // Set LABEL details.
        JLblKEA.setText("Key Exchange Algorithm:");
        JLblKEA.setForeground(Color.black);
        JLblKEA.setFont(new Font("Dialog", Font.BOLD, 12));
        JLblSCA.setText("Symmetric Cipher Algorithm:");
        JLblSCA.setForeground(Color.black);
        JLblSCA.setFont(new Font("Dialog", Font.BOLD, 12));
        JLblMAC.setText("Message Authentication Code:");
        JLblMAC.setForeground(Color.black);
        JLblMAC.setFont(new Font("Dialog", Font.BOLD, 12));

        // Get the preferred sizes of the three different labels.
        int wx_Lbl1 = (JLblKEA.getPreferredSize()).width;
        int wy_Lbl1 = (JLblKEA.getPreferredSize()).height;
        int wx_Lbl2 = (JLblSCA.getPreferredSize()).width;
        int wy_Lbl2 = (JLblSCA.getPreferredSize()).height;
        int wx_Lbl3 = (JLblMAC.getPreferredSize()).width;
        int wy_Lbl3 = (JLblMAC.getPreferredSize()).height;

        // Get maximum of label widths.
        int wx_Lbl = Math.max(Math.max(wx_Lbl1, wx_Lbl2), wx_Lbl3);
        int wy_Lbl = Math.max(Math.max(wy_Lbl1, wy_Lbl2), wy_Lbl3);

          // Widen labels
          wx_Lbl = (wx_Lbl*28) / 25;

        // x-position for all labels.
        int x_Lbl = wx_Margin;

        // Set TEXT FIELD details.
        JTFldKEA.setText(pszFldText[0]);
        JTFldKEA.setEditable(false);
        JTFldKEA.setBackground(Color.white);
        JTFldKEA.setForeground(Color.black);
        JTFldKEA.setFont(new Font("SansSerif", Font.PLAIN, 12));
        JTFldSCA.setText(pszFldText[1]);
        JTFldSCA.setEditable(false);
        JTFldSCA.setBackground(Color.white);
        JTFldSCA.setForeground(Color.black);
        JTFldSCA.setFont(new Font("SansSerif", Font.PLAIN, 12));
        JTFldMAC.setText(pszFldText[2]);
        JTFldMAC.setEditable(false);
        JTFldMAC.setBackground(Color.white);
        JTFldMAC.setForeground(Color.black);
        JTFldMAC.setFont(new Font("SansSerif", Font.PLAIN, 12));

        // Get the preferred sizes of the three different textfields.
        int wx_Fld1 = (JTFldKEA.getPreferredSize()).width;
        int wy_Fld1 = (JTFldKEA.getPreferredSize()).height;
        int wx_Fld2 = (JTFldSCA.getPreferredSize()).width;
        int wy_Fld2 = (JTFldSCA.getPreferredSize()).height;
        int wx_Fld3 = (JTFldMAC.getPreferredSize()).width;
        int wy_Fld3 = (JTFldMAC.getPreferredSize()).height;

        // Get maximum of field widths.
        int wx_Fld = Math.max(Math.max(wx_Fld1, wx_Fld2), wx_Fld3);
        int wy_Fld = Math.max(Math.max(wy_Fld1, wy_Fld2), wy_Fld3);

          // Enlarge fields
          wx_Fld = (wx_Fld*28) / 25;

        // Set BUTTON details.
        JBtnCiSuDtlsOk.setText("OK");

        JBtnCiSuDtlsOk.setBorder(bevelBorder1);

        JBtnCiSuDtlsOk.setForeground(Color.black);
        JBtnCiSuDtlsOk.setFont(new Font("Dialog", Font.BOLD, 12));

        // Get preferred size of the button.
        int wx_Btn1 = (JBtnCiSuDtlsOk.getPreferredSize()).width;
        int wy_Btn1 = (JBtnCiSuDtlsOk.getPreferredSize()).height;

        // Get maximum of field and label heights.
        wy_Lbl = Math.max(Math.max(wy_Fld, wy_Lbl), wy_Fld); // make same


          // Set all fields to same and prefixed heights for "nicer looking reasons".
          // Set all labels also to same and prefixed heights for "nicer looking reasons".
          wy_Lbl = wy_Fld = Math.max(Math.max(wy_Lbl, wy_Fld), 22);
          // Set all buttons to same and prefixed heights for "nicer looking reasons".
          wx_Btn1 = Math.max(wx_Btn1, 140);
          wy_Btn1 = Math.max(wy_Btn1, 30);


        // Overall width calculations.
        int wx_TaC = wx_Margin + wx_Lbl + wx_Gap + wx_Fld + wx_Margin; // label and field row
        // The dialog is at least the button width plus 20%. For example, the 140 pixel minimum
        // gives 168.
        int wx_TaAll = Math.max(wx_TaC, (wx_Btn1*6)/5); // button width plus 20% margin

        // Center buttons horizontally.
        int x_Btn1 = (wx_TaAll/2 - wx_Btn1/2); // center CiSu-OK button

        // Set LABELS at default from above calculations.
        JLblKEA.setBounds(x_Lbl, wy_Margin, wx_Lbl, wy_Lbl);

        // Set TEXTFIELDS at default from above calculations.
        JTFldKEA.setBounds(x_Lbl + wx_Lbl + wx_Gap, wy_Margin, wx_Fld, wy_Fld);
        int y_Fld = wy_Margin + wy_Fld + wy_Y; // PREPARE FOR NEXT

        // Repeat for second row of LABEL AND TEXTFIELD.
        JLblSCA.setBounds(x_Lbl, y_Fld, wx_Lbl, wy_Lbl);
        JTFldSCA.setBounds(x_Lbl + wx_Lbl + wx_Gap, y_Fld, wx_Fld, wy_Fld);
        y_Fld+=wy_Fld+wy_Y; // PREPARE FOR NEXT

        // Repeat for third row of LABEL AND TEXTFIELD.
        JLblMAC.setBounds(x_Lbl, y_Fld, wx_Lbl, wy_Lbl);
        JTFldMAC.setBounds(x_Lbl + wx_Lbl + wx_Gap, y_Fld, wx_Fld, wy_Fld);
        // Before the button the gap is wx_Margin (18 pixels) rather than the 5 pixel row gap.
        y_Fld+=wy_Fld+wx_Margin; // PREPARE FOR NEXT

        // Place the OK button below the fields.
        JBtnCiSuDtlsOk.setBounds(x_Btn1, y_Fld, wx_Btn1, wy_Btn1);
        y_Fld+=wy_Btn1+12; // bottom margin

        // Frame size (no tabs here).
        int wx_Frm = wx_TaAll;
        int wy_Frm = y_Fld;

        // Set frame size and get output canvas size for centering it on screen.
        setSize(wx_Frm, wy_Frm);

        // Center on screen: in this case center only on parent frame.
        SwitchTo.centerCompToComp(this, fParentFrame);

        // Grow frame by its insets.
        Dimension c = getSize();
        Insets i = getInsets();
        // For example, content 400x150 with insets 30/8/8/8 gives 416x188.
        setSize(i.left + i.right + c.width, i.top + i.bottom + c.height);
	}
	// +------------------------------------------------------------------+
	// Methods for Window-Event
	// +------------------------------------------------------------------+
	public void windowClosing(WindowEvent e)
	{
		if (e.getSource() == this)
			CiSuDetls_windowClosing(e);
	}

	public void windowActivated(WindowEvent e)
	{
	}

	public void windowClosed(WindowEvent e)
	{
	}

	public void windowDeactivated(WindowEvent e)
	{
	}

	public void windowDeiconified(WindowEvent e)
	{
	}

	public void windowIconified(WindowEvent e)
	{
	}

	public void windowOpened(WindowEvent e)
	{
	}

	private void CiSuDetls_windowClosing(WindowEvent e)
	{
		// Closing through the window frame takes the same path as OK, so the event time is
		// recorded as well.
		shutdownCiSuDetls();
	}
	// +------------------------------------------------------------------+
	// Methods for ActionEvent-Events
	// +------------------------------------------------------------------+
	public void actionPerformed( ActionEvent e )
	{
        if (e.getSource() == JBtnCiSuDtlsOk)
            	JBtnCiSuDtlsOk_actionPerformed(e);
	}

	private void JBtnCiSuDtlsOk_actionPerformed(ActionEvent e)
	{
        shutdownCiSuDetls();
	}

	private void shutdownCiSuDetls()
	{
		// Record the event time at the parent's SwitchTo object.
		((SwitchTo)(((BackingSecu)fParentFrame).getSwitchToClassObj())).m_add_event_time_now(true);

		// The dialog is only hidden, not disposed, and an exception from hiding is printed rather
		// than passed on.
		try { setVisible(false); } // Hide the dialog.
		catch (Exception ex) { System.out.println("CiSuDtls: setVisible(false) exception = "+ex.toString()+"."); }
	}
	// +------------------------------------------------------------------+
	// Methods for KeyEvent-Events
	// +------------------------------------------------------------------+
	public void keyPressed( KeyEvent e )
	{
		if ( e.getSource() == JBtnCiSuDtlsOk )
			JButton_keyPressed(e);
	}

	public void keyReleased( KeyEvent e )
	{
		Object org = e.getSource();
		// Unlike keyPressed, this does not check the source. The listener is only added to the OK
		// button.
		JButton_keyReleased(e);
		org = null;
	}

	public void keyTyped( KeyEvent e )
	{
	}

	// ENTER closes the dialog.
	private void JButton_keyPressed( KeyEvent e )
	{
		Object org = e.getSource();

		// Enter acts on key press. The event is consumed so the pressed key does not also reach
		// other handlers.
		if ( (e.getKeyCode()) == KeyEvent.VK_ENTER )
			{
				if (org == JBtnCiSuDtlsOk)
					JBtnCiSuDtlsOk_actionPerformed( new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, e.toString()));

				// Dont allow the event to propagate anymore.
				e.consume();
			}
	}

	// ESCAPE closes the dialog.
	private void JButton_keyReleased( KeyEvent e )
	{
		Object org = e.getSource();

		// Escape acts on key release. It goes through the same OK handler, so it records the event
		// time and hides the dialog.
		if ( (e.getKeyCode()) == KeyEvent.VK_ESCAPE )
			{
				JBtnCiSuDtlsOk_actionPerformed( new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, e.toString()));

				// Dont allow the event to propagate anymore.
				e.consume();
			}
	}
}
