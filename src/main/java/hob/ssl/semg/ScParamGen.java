/*
 * Shows a modal progress dialog while a worker thread generates RSA, DH or DSA key material, then
 * reports the user's choice back to the caller. The constructor builds a fixed layout, picks its
 * texts from nCertAlg and nFType, and starts a thread running run() when generation applies. run()
 * calls the generator for the chosen algorithm, stores the result in slot 0 of the caller's array,
 * and posts its label changes to the event thread through showLabelText. Continue, Cancel, Enter,
 * Escape and closing the window each end in shutdownScParamGen, after writing a code to
 * pnUsrDecn[0] when that array is given. With bReturnImmediate set, a successful run presses
 * Continue by itself.
 */
package hob.ssl.semg;

import hob.ssl.d1;
import hob.ssl.d2;
import hob.ssl.d3;
import hob.ssl.odsp.TimeFmtConv;
import hob.ssl.r3;
import hob.ssl.r7;

import java.awt.Color;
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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

public class ScParamGen extends JDialog implements ActionListener, KeyListener, WindowListener, Runnable {

	JLabel JLabel1 = new JLabel();
	JLabel JLabel2 = new JLabel();
	/**
	 * Each instance has its own status labels.
	 */
	JLabel JLabel3 = new JLabel();
	JLabel JLabel4 = new JLabel();
	JButton JBtnOk = new JButton();
	JButton JBtnCncl = new JButton();
	BevelBorder bevelBorder1 = new BevelBorder(BevelBorder.RAISED);
	
	/**
	 * Lets addNotify add the window insets to the size only once, even if the peer is created
	 * again.
	 */
	protected boolean frameSizeAdjusted = false;
	protected Frame fParentFrame;

	private int nFType;
	private boolean bReturnImmediate;
	private int nCertAlg;		// 0 (RSA), 1 (DH), 2 (DSA)
	private int nKeyLen;
	/**
	 * Caller-owned array whose element 0 receives the outcome: 1 for Continue, 0 for Cancel or
	 * Escape, -1 for closing the window.
	 */
	private int[] pnUsrDecn;
	/**
	 * Caller-owned array whose element 0 receives the generated object on success; it is left
	 * untouched on failure.
	 */
	private Object[] pobjAlgStru;
	private long lStartTime;
	private static TimeFmtConv clTFC;
	private Thread thrdPGen;
	/**
	 * Written by the event thread and read by setVisible: 0 until a run with bReturnImmediate
	 * succeeds, then 2.
	 */
	private volatile int nGenState;


	/**
	 * The dialog is modal, so a caller's setVisible(true) blocks until one of the handlers hides
	 * it; generation runs meanwhile on thrdPGen.
	 */
	public ScParamGen(Frame fParentFrame, boolean bReturnImmediate, int nFType,
	                  int nCertAlg, int nKeyLen, Object[] pobjAlgStru, String szDlgTitle,
	                  int[] pnUsrDecn) {
		super(fParentFrame);
		String szLocStr;
		StringBuffer lclStrng;
		int nKeyLenLoc = nKeyLen;

		this.fParentFrame = fParentFrame;
		this.nFType = nFType;
		this.bReturnImmediate = bReturnImmediate;
		this.nCertAlg = nCertAlg;
		this.nKeyLen = nKeyLenLoc;
		this.pnUsrDecn = pnUsrDecn;
		this.pobjAlgStru = pobjAlgStru;

		if (szDlgTitle == null)
			setTitle("Parameter generation");
		else
			setTitle(szDlgTitle);
		setResizable(false);
		setModal(true);
		getContentPane().setLayout(null);
		setSize(380, 182);
		setVisible(false);

		// Elapsed times in run() count from here, including
		// the 100 ms pause.
		lStartTime = System.currentTimeMillis();
		clTFC = new TimeFmtConv();

		JLabel1.setRequestFocusEnabled(false);
		// DH (1) picks its text from nFType 5 or 6 only, while the other algorithms also treat
		// nFType 13 as a request.
		if (this.nCertAlg == 1) {
			if (nFType == 5 ||
			                        nFType == 6) {
				szLocStr = "The internal certificate request parameters";
			} else {
				szLocStr = "The internal certificate parameters (fixed DH)";
			}
		} else {
			if (nFType == 5 ||
			                        nFType == 6 ||
			                        nFType == 13) {
				szLocStr = "The internal certificate request parameters (private key)";
			} else {
				if (this.nCertAlg == 0)
					szLocStr = "The internal certificate parameters (RSA private key)";
				else if (this.nCertAlg == 2)
					szLocStr = "The internal certificate parameters (DSA private key)";
				else
					szLocStr = "The internal certificate parameters (private key)";
			}
			// Only RSA (0) and DSA (2) keep the local pobjAlgStru; this clears the parameter, not
			// the field, which still refers to the caller's array.
			if (this.nCertAlg != 0 &&
			                        this.nCertAlg != 2) {
				pobjAlgStru = null;	// no generation thread is started
			}
		}
		JLabel1.setText(szLocStr);
		getContentPane().add(JLabel1);
		JLabel1.setForeground(Color.black);
		JLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
		JLabel1.setBounds(20, 14, 340, 22);

		lclStrng = new StringBuffer();
		szLocStr = "will be generated (";
		lclStrng.append(szLocStr);
		lclStrng.append(Integer.toString(nKeyLenLoc));
		lclStrng.append(" bits).  ");
		if (this.nCertAlg == 0) {
			szLocStr = "This may take time.";
		} else {
			szLocStr = "This may take some time.";
		}
		lclStrng.append(szLocStr);
		JLabel2.setText(lclStrng.toString());
		JLabel2.setRequestFocusEnabled(false);
		getContentPane().add(JLabel2);
		JLabel2.setForeground(Color.black);
		JLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
		JLabel2.setBounds(20, 36, 340, 22);

		JLabel3.setRequestFocusEnabled(false);
		szLocStr = "Prime numbers generation has started.";
		JLabel3.setText(szLocStr);
		getContentPane().add(JLabel3);
		JLabel3.setForeground(Color.black);
		JLabel3.setFont(new Font("Dialog", Font.PLAIN, 12));
		JLabel3.setBounds(20, 64, 340, 22);

		JLabel4.setRequestFocusEnabled(false);
		// The local pobjAlgStru decides both this text and whether the thread starts below; for
		// example nCertAlg 3 shows the error text and never generates.
		if (pobjAlgStru != null) {
			szLocStr = "Elapsed time:  0 seconds";
		} else {
			szLocStr = "Error occurred !";
		}
		JLabel4.setText(szLocStr);
		getContentPane().add(JLabel4);
		JLabel4.setForeground(Color.black);
		JLabel4.setFont(new Font("Dialog", Font.PLAIN, 12));
		JLabel4.setBounds(20, 86, 340, 22);

		szLocStr = "Continue";
		JBtnOk.setText(szLocStr);
		JBtnOk.setActionCommand("Ok");
		JBtnOk.setBorder(bevelBorder1);
		getContentPane().add(JBtnOk);
		JBtnOk.setForeground(Color.black);
		JBtnOk.setFont(new Font("Dialog", Font.BOLD, 12));
		JBtnOk.setBounds(45, 127, 130, 36);
		// Continue stays disabled until run() succeeds, so Cancel or closing is the only way out
		// after a failure.
		JBtnOk.setEnabled(false);
		szLocStr = "Cancel";
		JBtnCncl.setText(szLocStr);
		JBtnCncl.setActionCommand(szLocStr);
		JBtnCncl.setSelected(true);
		JBtnCncl.setBorder(bevelBorder1);
		getContentPane().add(JBtnCncl);
		JBtnCncl.setForeground(Color.black);
		JBtnCncl.setFont(new Font("Dialog", Font.BOLD, 12));
		JBtnCncl.setBounds(205, 127, 130, 36);

		// Centres the dialog over the parent and clamps to 0: a 800x600 parent at (100,50) gives x
		// = 100+400-190 = 310 and y = 50+300-91 = 259.
		Dimension myDim = this.fParentFrame.getSize();
		Point myPoint = this.fParentFrame.getLocation();
		Dimension dlgD = getSize();
		myDim.height /= 2; myDim.width /= 2;
		dlgD.height /= 2; dlgD.width /= 2;
		myPoint.y = myPoint.y + myDim.height - dlgD.height;
		if (myPoint.y < 0)
			myPoint.y = 0;
		myPoint.x = myPoint.x + myDim.width - dlgD.width;
		if (myPoint.x < 0)
			myPoint.x = 0;
		setLocation(myPoint.x, myPoint.y);
		addWindowListener(this);
		JBtnOk.addActionListener(this);
		JBtnCncl.addActionListener(this);
		JBtnOk.addKeyListener(this);
		JBtnCncl.addKeyListener(this);

		nGenState = 0;	// initializing
		// The thread is started last so that every label and listener it touches already exists.
		if (pobjAlgStru != null) {
			thrdPGen = new Thread(this);
			try {
				thrdPGen.start();
			} catch(IllegalThreadStateException itse) {
				szLocStr = "Error occurred !";
				JLabel4.setText(szLocStr);
			}
		}
	}


	public void setVisible(boolean b) {
		// When a run with bReturnImmediate has already succeeded and hidden the dialog before the
		// caller shows it, showing it now would block a modal caller with nothing left to wait
		// for.
		if (b && bReturnImmediate && nGenState == 2)
			return;	// already finished and closed
		if(b) {	// position in the centre of the parent
			// Recentres on every show, using the parent's current bounds rather than the ones seen
			// at construction.
			Rectangle rTemp = getParent().getBounds();
			Dimension dTmp = getSize();
			setLocation(rTemp.x + (rTemp.width - dTmp.width) / 2,
			            rTemp.y + (rTemp.height - dTmp.height) / 2);
		}
		JBtnCncl.requestFocus();
		super.setVisible(b);
	}


	/**
	 * The size is read before super.addNotify so that the insets are added to the 380x182 content
	 * size; with insets of 4, 4, 23 and 4 the window becomes 388x209.
	 */
	public void addNotify() {
		Dimension size = getSize();
		super.addNotify();

		JBtnCncl.requestFocus();

		if (frameSizeAdjusted)
			return;

		frameSizeAdjusted = true;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width,
		        insets.top + insets.bottom + size.height);
	}


	//-------------------------------------------------------------
	// WINDOW EVENTS
	public void windowActivated(WindowEvent e) {
	}


	public void windowClosed(WindowEvent e) {
	}


	public void windowClosing(WindowEvent e) {
		if (e.getSource() == ScParamGen.this)
			ScParamGen_WindowClosing(e);
	}


	public void windowDeactivated(WindowEvent e) {
	}


	public void windowDeiconified(WindowEvent e) {
	}


	public void windowIconified(WindowEvent e) {
	}


	public void windowOpened(WindowEvent e) {
	}
	//-------------------------------------------------------------


	//-------------------------------------------------------------
	// WINDOW CLOSING
	private void ScParamGen_WindowClosing(WindowEvent e) {
		// The thread is stopped before the -1 result is written, so a late success cannot touch
		// the dialog once it is closed.
		if (thrdPGen != null) {
			if (thrdPGen.isAlive()) {
				thrdPGen.stop();
			}
			thrdPGen = null;
		}
		if (pnUsrDecn != null) {
			pnUsrDecn[0] = -1;	// closed
		}
		shutdownScParamGen();
	}


	private void shutdownScParamGen() {
		try {
			setVisible(false);
		} catch(Exception e) {
			System.out.println("ScParamGen: setVisible(false) exception = " +
			                           e.toString() + ".");
		}
	}
	//-------------------------------------------------------------


	//-------------------------------------------------------------
	// BUTTONS
	public void actionPerformed(ActionEvent e) {
		Object eSource;

		eSource = e.getSource();
		if (eSource == JBtnOk) {
			JBtnOk_actionPerformed(e);
		} else if (eSource == JBtnCncl) {
			JBtnCncl_actionPerformed(e);
		}
	}


	/**
	 * Does not stop the thread, because Continue is only enabled or invoked after run() has
	 * finished successfully.
	 */
	private void JBtnOk_actionPerformed(ActionEvent e) {
		if (pnUsrDecn != null) {
			pnUsrDecn[0] = 1;	// ok
		}
		shutdownScParamGen();
	}


	private void JBtnCncl_actionPerformed(ActionEvent e) {
		if (thrdPGen != null) {
			if (thrdPGen.isAlive()) {
				thrdPGen.stop();
			}
			thrdPGen = null;
		}
		if (pnUsrDecn != null) {
			pnUsrDecn[0] = 0;	// cancelled
		}
		shutdownScParamGen();
	}
	//-------------------------------------------------------------


	//-------------------------------------------------------------
	// KEYBOARD
	public void keyPressed(KeyEvent e) {
		Object eSource = e.getSource();

		if (eSource == JBtnOk ||
		                eSource == JBtnCncl) {
			ScParamGen_keyPressed(e);
		}
	}


	public void keyReleased(KeyEvent e) {
		Object eSource = e.getSource();

		if (eSource == JBtnOk ||
		                eSource == JBtnCncl) {
			ScParamGen_keyReleased(e);
		}
	}


	public void keyTyped(KeyEvent e) {
	}


	private void ScParamGen_keyPressed(KeyEvent e) {
		Object eSource = e.getSource();
		int kCode = e.getKeyCode();

		// Enter acts on whichever button has focus, so Enter on Cancel cancels rather than
		// continuing.
		if (kCode == KeyEvent.VK_ENTER) {
			ActionEvent ae = new ActionEvent(e.getSource(),
			                                 ActionEvent.ACTION_PERFORMED,
			                                 e.toString());
			if (eSource == JBtnOk) {
				JBtnOk_actionPerformed(ae);
			} else if (eSource == JBtnCncl) {
				JBtnCncl_actionPerformed(ae);
			}
			e.consume();
		}
	}


	private void ScParamGen_keyReleased(KeyEvent e) {
		Object eSource = e.getSource();
		int kCode = e.getKeyCode();

		// Escape cancels from either button on key release, even while Continue is still disabled.
		if (kCode == KeyEvent.VK_ESCAPE) {
			JBtnCncl_actionPerformed(new ActionEvent(e.getSource(),
			                         ActionEvent.ACTION_PERFORMED, e.toString()));
			e.consume();
		} else if (eSource == JBtnOk) {
			if (kCode == KeyEvent.VK_RIGHT) {
				JBtnCncl.requestFocus();
			}
		} else if (eSource == JBtnCncl) {
			// Left moves to Continue only once it is enabled, which keeps focus off a disabled
			// button.
			if (kCode == KeyEvent.VK_LEFT &&
			                        JBtnOk.isEnabled()) {
				JBtnOk.requestFocus();
			}
		}
	}
	//-------------------------------------------------------------


	//-------------------------------------------------------------
	// GENERATES THE PARAMETERS
	public void run() {
		// Runs on thrdPGen, not the event thread, so every label change goes through
		// showLabelText.
		r3 rsaPrivKey = null;
		d1[] clDsaP = null;
		int dhKey;
		String szLocStr, szMins;
		long pTime;
		int nRegAlgor = nCertAlg, nQBits;
		d2[] clDsaDHQ;

		// wait 100 ms before starting the generation
		synchronized(this) {
			try {
				wait(100);
			} catch(InterruptedException ie) {
				System.out.println("ScParamGen: wait(xx) exception = " + ie.toString() + ".");
			}
		}
		pTime = System.currentTimeMillis() - lStartTime;
		// A very fast start is shown as 501 ms, so the elapsed-time text never reads zero.
		if (pTime < 501)	// show it at least 500 ms
			pTime = 501;
		szMins = clTFC.getMinuSecoStringFromTime(pTime);
		szLocStr = "Elapsed time:";
		showLabelText(JLabel4, szLocStr + "  " + szMins);

		dhKey = -1;
		if (nRegAlgor == 0) {		// RSA
			szLocStr = "Generating prime p.";
			showLabelText(JLabel3, szLocStr);
			// The public exponent is 65537; a null result is treated as failure, and this object
			// and a callback method name are passed along with the key length.
			rsaPrivKey = r7.R6J(nKeyLen,
			                                        65537, this, "callbackRsaGenFunc");
			if (rsaPrivKey == null)
				dhKey = -1;
			else {
				dhKey = 0;
				if (pobjAlgStru != null) {
					pobjAlgStru[0] = rsaPrivKey;
				}
			}
		} else if (nRegAlgor == 1) {	// Diffie-Hellman
			szLocStr = "Generating prime q.";
			showLabelText(JLabel3, szLocStr);
			// Half the key length, clamped to 160..256: 1024 bits gives 256, 400 gives 200, and
			// 256 gives 160.
			nQBits = Math.max(Math.min(nKeyLen >>> 1, 256), 160);	// q between 160 and 256 bits
			clDsaDHQ = new d2[1];
			dhKey = d3.D1Q(nKeyLen,
			                                   nQBits, clDsaDHQ, this, "callbackDsaDhGenFunc");
			// The second call runs only when the first returns 0, and the result is stored only
			// when both return 0.
			if (dhKey == 0) {
				dhKey = d3.D1R(clDsaDHQ[0], this,
				                                       "callbackDhGenKeyFunc");
				if (dhKey == 0) {
					if (pobjAlgStru != null) {
						pobjAlgStru[0] = clDsaDHQ[0];
					}
				}
			}
		} else if (nRegAlgor == 2) {	// Digital Signature Algorithm
			szLocStr = "Generating prime q.";
			showLabelText(JLabel3, szLocStr);
			clDsaP = new d1[1];
			dhKey = d3.D1P(nKeyLen,
			                                   clDsaP, this, "callbackDsaDhGenFunc");
			if (dhKey == 0) {
				if (pobjAlgStru != null) {
					pobjAlgStru[0] = clDsaP[0];
				}
			}
		}

		// Any non-zero code fails, including the initial -1 left when nRegAlgor is not 0, 1 or 2;
		// the error is shown and the thread ends with Continue still disabled.
		if (dhKey != 0) {
			szLocStr = "Nothing generated.";
			showLabelText(JLabel3, szLocStr);
			szLocStr = "Error occurred while generating the parameters !";
			showLabelText(JLabel4, szLocStr);
			System.out.println("ScParamGen: GenParams returned error " + dhKey +
			                           " for algor " + nRegAlgor + ".");
			return;
		}

		pTime = System.currentTimeMillis() - lStartTime;
		if (pTime < 501)	// show it at least 500 ms
			pTime = 501;

		szMins = TimeFmtConv.getMinuSecoStringFromTime(pTime);
		szLocStr = "Process successfully finished in ";
		showLabelText(JLabel4, szLocStr + szMins);

		// The last step runs on the event thread, so nGenState, the buttons and the hide call are
		// changed there rather than from the worker.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (!bReturnImmediate) {
					JBtnOk.setEnabled(true);
					JBtnOk.setSelected(true);
					JBtnOk.requestFocus();
				} else {
					// Set before the automatic Continue so that a later setVisible(true) from the
					// caller returns at once instead of showing a finished dialog.
					nGenState = 2;	// finished
					JBtnOk_actionPerformed(new ActionEvent(ScParamGen.this,
					                                       ActionEvent.ACTION_PERFORMED,
					                                       "Gen params ok"));
				}
			}
		});
	}


	/**
	 * Both arguments are final so that the anonymous Runnable can capture them; the text is
	 * applied later on the event thread, in posting order.
	 */
	private void showLabelText(final JLabel jl, final String szText) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				jl.setText(szText);
			}
		});
	}
	//-------------------------------------------------------------
}
