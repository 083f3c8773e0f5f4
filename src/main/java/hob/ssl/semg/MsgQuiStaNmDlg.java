/*
 * Non-modal notice window with one label that reports that the Auto Wizard is starting and, after
 * setStartProcessingText, that it is still working. The constructor sizes it to 320x70, places it
 * over the centre of the parent frame and registers a window listener whose close handler does
 * nothing. addNotify enlarges the window by its insets once, and setVisible(true) centres it again
 * on the parent's bounds.
 */
package hob.ssl.semg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.JLabel;

public
class MsgQuiStaNmDlg
extends		JDialog
implements	WindowListener
	{
	boolean frameSizeAdjusted = false;

	JLabel		JTxt1Label = new JLabel();

	Frame fParentFrame;


//******************************************************************************
	public
MsgQuiStaNmDlg(
		Frame p_fFrame
		)
	{
	super(p_fFrame);
	fParentFrame = p_fFrame;

	setTitle("Security Manager - Auto Wizard progress");
	setResizable(false);
	// Non-modal, so showing it does not block the calling thread.
	setModal(false);
	getContentPane().setLayout(null);
	getContentPane().setForeground(Color.black);
	getContentPane().setFont(new Font("Dialog", Font.PLAIN, 12));

	setSize(320,70);
	setVisible(false);

	JTxt1Label.setRequestFocusEnabled(false);
	JTxt1Label.setText("Initializing ''Auto Wizard'' ....");
	getContentPane().add(JTxt1Label);
	JTxt1Label.setForeground(Color.black);
	JTxt1Label.setFont(new Font("Dialog", Font.PLAIN, 12));
	JTxt1Label.setBounds(30,20,280,20);

	// Position of the dialog on the screen:

	int xCorDif, yCorDif;
	Dimension dFrmDim = fParentFrame.getSize();
	Point dFrmPos = fParentFrame.getLocation();
	Dimension dDlgDim = getSize();

	// Halving both sizes makes the position the parent's centre minus half the dialog size: a
	// parent at (50,40) sized 600x400 gives x = 50+300-160 = 190 and y = 40+200-35 = 205.
	dFrmDim.height /= 2;
	dFrmDim.width /= 2;
	dDlgDim.height  /= 2;
	dDlgDim.width  /= 2;

	yCorDif = dFrmPos.y + dFrmDim.height - dDlgDim.height;

	// Negative results are clamped to 0.
	if (yCorDif < 0) yCorDif = 0;

	xCorDif = dFrmPos.x + dFrmDim.width - dDlgDim.width;

	if (xCorDif < 0) xCorDif = 0;

	setLocation(xCorDif, yCorDif);

	addWindowListener(this); 
	}



//******************************************************************************
	public 
void setVisible(
		boolean b
		)
	{
	// Unlike the constructor, this centring does not clamp negative coordinates.
	if(b)
		{
		Rectangle r = getParent().getBounds();
		Dimension d = getSize();
		setLocation(r.x + (r.width - d.width)/2, r.y + (r.height - d.height)/2) ;
		}

	super.setVisible(b);
	}



//****************************************
	public 
void addNotify()
	{
	Dimension d = getSize();
	super.addNotify();

	// The window grows by its insets only on the first addNotify.
	if (frameSizeAdjusted)
		{
		return;
		}

	frameSizeAdjusted = true;

	// Adjust size of frame according to the insets
	Insets insets = getInsets();

	setSize(
			insets.left + insets.right + d.width, 
			insets.top + insets.bottom + d.height);
	}



//******************************************************************************
	public
void windowClosing(
		WindowEvent e
		)
	{
	if (e.getSource() == this)
		{
		MsgQuiStaNmDlg_windowClosing(e);
		}
	}



//******************************************************************************
	public
void windowActivated(
		WindowEvent e
		)
	{
	}



//******************************************************************************
	public
void windowClosed(
		WindowEvent e
		)
	{
	}



//******************************************************************************
	public
void windowDeactivated(
		WindowEvent e
		)
	{
	}



//******************************************************************************
	public
void windowDeiconified(
		WindowEvent e
		)
	{
	}



//******************************************************************************
	public
void windowIconified(
		WindowEvent e
		)
	{
	}



//******************************************************************************
	public
void windowOpened(
		WindowEvent e
		)
	{
	}



//******************************************************************************
	void MsgQuiStaNmDlg_windowClosing(
		WindowEvent e
		)
	{
	}



//******************************************************************************
	void setStartProcessingText()
	{
	JTxt1Label.setText("''Auto Wizard'' still working ....");
	// invalidate and repaint make the new label text appear on a window that is already showing.
	invalidate();
	repaint();
	}
}
