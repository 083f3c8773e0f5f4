package hob.ssl.semg;

import hob.hlc.util.GridBagConstraintsHOB;
import hob.ssl.odsp.BackingSecu;
import hob.ssl.odsp.SwitchTo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * "About" dialog of both main windows: program logo, program name (the owner's title), program
 * version, the version / release date found by the owner's licence check (serial number for
 * the certificate generator), copyright and an OK button. OK, Enter, Esc and closing the window
 * hide it. The caller sets it modal and shows it.
 */
public class CmAboutDlg
	extends	JDialog
	implements	ActionListener, KeyListener
	{
	private static final long	serialVersionUID = 1L;

	/** Program version, printed at start-up by both main windows and shown here. */
	public static final String	strcsd_secumgr_version = "1.0";

	private static final String	szCopyright = "Copyright \u00a9 2017 Examplesoft";

	protected	Frame		fParentFrame;
	protected	SwitchTo	claSwitchTo;

	private		JButton		JBtnAboutOk = new JButton("OK");

	public
CmAboutDlg(
			Frame		pfParentFrame,
			SwitchTo	pclaSwitchTo
			)
		{
		super(pfParentFrame, "About", true);

		fParentFrame = pfParentFrame;
		claSwitchTo  = pclaSwitchTo;

		setResizable(false);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		JPanel JPnlAbout = new JPanel(new GridBagLayout());
		JPnlAbout.setBorder(BorderFactory.createEmptyBorder(12, 18, 12, 18));
		GridBagConstraintsHOB gbc = new GridBagConstraintsHOB();
		int nRow = 0;

		// Logo: the small banner, else the About icon; nothing when neither image exists.
		ImageIcon icoLogo = null;
		if (claSwitchTo != null)
			{
			icoLogo = claSwitchTo.getHLSecuIcon(50);
			if (icoLogo == null)
				icoLogo = claSwitchTo.getHLSecuIcon(0);
			}
		if (icoLogo != null)
			{
			gbc.setGridBagConstrHOB(0, nRow++, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0);
			JPnlAbout.add(new JLabel(icoLogo), gbc);
			}

		String szProgName = (fParentFrame != null) ? fParentFrame.getTitle() : null;
		if ((szProgName != null) && (szProgName.length() > 0))
			{
			JLabel JLblName = new JLabel(szProgName, SwingConstants.CENTER);
			JLblName.setFont(new Font("Dialog", Font.BOLD, 14));
			JLblName.setForeground(Color.black);
			gbc.setGridBagConstrHOB(0, nRow++, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 8, 0), 0, 0);
			JPnlAbout.add(JLblName, gbc);
			}

		String[] pszLines = getInfoLines();
		for (int i = 0; i < pszLines.length; i++)
			{
			JLabel JLblLine = new JLabel(pszLines[i], SwingConstants.CENTER);
			JLblLine.setFont(new Font("Dialog", Font.PLAIN, 12));
			JLblLine.setForeground(Color.black);
			gbc.setGridBagConstrHOB(0, nRow++, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(1, 0, 1, 0), 0, 0);
			JPnlAbout.add(JLblLine, gbc);
			}

		JBtnAboutOk.setActionCommand("OK");
		JBtnAboutOk.setFont(new Font("Dialog", Font.BOLD, 12));
		JBtnAboutOk.addActionListener(this);
		JBtnAboutOk.addKeyListener(this);
		gbc.setGridBagConstrHOB(0, nRow++, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.NONE, new Insets(14, 0, 0, 0), 40, 4);
		JPnlAbout.add(JBtnAboutOk, gbc);

		getContentPane().add(JPnlAbout);
		getRootPane().setDefaultButton(JBtnAboutOk);

		addWindowListener(new WindowAdapter()
			{
			public void windowClosing(WindowEvent e)
				{
				shutdownCmAboutDlg();
				}

			public void windowOpened(WindowEvent e)
				{
				JBtnAboutOk.requestFocus();
				}
			});

		pack();
		}

	// Version lines: program version, then what the owner's licence check delivered.
	private
String[] getInfoLines()
		{
		String szVersion = null;
		String szSecond  = null;
		if (fParentFrame instanceof BackingSecu)
			{
			BackingSecu bsOwner = (BackingSecu)fParentFrame;
			szVersion = bsOwner.szHlSecuVersion;
			if (fParentFrame instanceof CertGen)
				szSecond = "Serial number: " + ((bsOwner.szSerialNo != null) ? bsOwner.szSerialNo : "");
			else
				szSecond = "Release date: " + ((bsOwner.szReleaseDate != null) ? bsOwner.szReleaseDate : "");
			}

		String[] pszLines = new String[(szSecond != null) ? 4 : 3];
		int n = 0;
		pszLines[n++] = "Program version " + strcsd_secumgr_version;
		pszLines[n++] = "Version: " + ((szVersion != null) ? szVersion : "");
		if (szSecond != null)
			pszLines[n++] = szSecond;
		pszLines[n++] = szCopyright;
		return	pszLines;
		}

	/**
	 * Centres the dialog on its owner before it is shown.
	 */
	public
void setVisible(
			boolean	b
			)
		{
		if (b && (fParentFrame != null))
			SwitchTo.centerCompToComp(this, fParentFrame);
		super.setVisible(b);
		}

	public
void actionPerformed(
			ActionEvent	e
			)
		{
		if (e.getSource() == JBtnAboutOk)
			shutdownCmAboutDlg();
		}

	public
void keyPressed(
			KeyEvent	e
			)
		{
		// Enter and Esc on the OK button close the dialog.
		if ((e.getKeyCode() == KeyEvent.VK_ENTER) || (e.getKeyCode() == KeyEvent.VK_ESCAPE))
			shutdownCmAboutDlg();
		}

	public
void keyReleased(
			KeyEvent	e
			)
		{
		}

	public
void keyTyped(
			KeyEvent	e
			)
		{
		}

	private
void shutdownCmAboutDlg()
		{
		// The closing event counts as user input for the random generator.
		if (claSwitchTo != null)
			claSwitchTo.m_add_event_time_now(true);
		try
			{
			setVisible(false);
			dispose();
			}
		catch (Exception ex)
			{
			System.out.println("CmAboutDlg: setVisible(false) exception = " + ex.toString() + ".");
			}
		}
	}
