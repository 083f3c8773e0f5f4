/*
 * Replacement for the maker's outside general-library class hob.hlc.util.UniPrBarDlg.
 * Modal progress dialog (JDK Swing JDialog + JProgressBar) for a ProgBarProcessed worker: starts the
 * worker, shows its progress, lets the user pause / cancel it and returns the result in the
 * caller's int[1]:
 *    worker's nRetVal  when the worker ends normally (runFin),
 *    -1                cancel confirmed after the cancel button (or Esc),
 *    -2                cancel confirmed after closing the window,
 *    -3                the worker could not be started.
 */
package hob.hlc.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class UniPrBarDlg
	extends	JDialog
	{
	private		Frame				fParentFrame;
	private		ProgBarProcessed	clWorker;
	private		Component			compOwner;		// the dialog is centred on it
	private		boolean				bReaskOnCancel;	// ask before cancelling
	private		int[]				pnResult;

	private		JProgressBar		jPrBar;
	private		JButton				jBtnCncl;

	// Event dispatch thread only:
	private		boolean				bFinished;		// result is final, dialog is closed / closing
	private		boolean				bCancelling;	// cancel confirmed, waiting for the worker to end

	/**
	 * @param pfParentFrame		frame owning the dialog; handed to the worker's interrupt handling
	 * @param pclWorker			the worker; it is started by startProgBarProcess()
	 * @param pcompOwner		component the dialog is centred on (null: the frame)
	 * @param pbReaskOnCancel	true: ask the worker's cancel question before cancelling
	 * @param pnResult			int[1] receiving the result (see the top of this file)
	 */
	public
UniPrBarDlg(
			Frame				pfParentFrame,
			ProgBarProcessed	pclWorker,
			Component			pcompOwner,
			boolean				pbReaskOnCancel,
			int[]				pnResult
			)
		{
		super(pfParentFrame, true);

		fParentFrame   = pfParentFrame;
		clWorker       = pclWorker;
		compOwner      = pcompOwner;
		bReaskOnCancel = pbReaskOnCancel;
		this.pnResult  = ((pnResult != null) && (pnResult.length > 0)) ? pnResult : new int[1];

		String   szTitle   = null;
		String[] pszText   = null;
		String   szCnclTxt = null;
		if (clWorker != null)
			{
			clWorker.dlgProgBar = this;
			szTitle   = clWorker.getProgressBarDlgTitle();
			pszText   = clWorker.getProgressBarDlgText();
			szCnclTxt = clWorker.getProgressBarCnclBtnText();
			}
		else
			{
			// Nothing to run: the dialog never shows and reports a failure.
			this.pnResult[0] = -3;
			bFinished = true;
			}

		setTitle((szTitle != null) ? szTitle : "");
		setResizable(false);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		JPanel jPnlMain = new JPanel(new BorderLayout(0, 10));
		jPnlMain.setBorder(BorderFactory.createEmptyBorder(12, 18, 12, 18));

		JPanel jPnlText = new JPanel(new GridLayout(0, 1, 0, 2));
		if (pszText != null)
			{
			for (int i = 0; i < pszText.length; i++)
				{
				if (pszText[i] != null)
					jPnlText.add(new JLabel(pszText[i]));
				}
			}
		jPnlMain.add(jPnlText, BorderLayout.NORTH);

		jPrBar = new JProgressBar();
		jPrBar.setStringPainted(true);
		jPrBar.setPreferredSize(new Dimension(320, 20));
		if (clWorker != null)
			setBarValues(clWorker.nPBMin, clWorker.nPBMax, clWorker.nValue);
		jPnlMain.add(jPrBar, BorderLayout.CENTER);

		jBtnCncl = new JButton((szCnclTxt != null) ? szCnclTxt : "Cancel");
		jBtnCncl.addActionListener(e -> requestCancel(-1));
		JPanel jPnlBtn = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		jPnlBtn.add(jBtnCncl);
		jPnlMain.add(jPnlBtn, BorderLayout.SOUTH);

		getContentPane().add(jPnlMain);

		// Esc acts like the cancel button.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "UniPrBarDlgCancel");
		getRootPane().getActionMap().put("UniPrBarDlgCancel", new AbstractAction()
			{
			public void actionPerformed(ActionEvent e)
				{
				requestCancel(-1);
				}
			});

		addWindowListener(new WindowAdapter()
			{
			public void windowOpened(WindowEvent e)
				{
				// The work may have ended before the window came up.
				if (bFinished)
					closeDialog();
				}

			public void windowClosing(WindowEvent e)
				{
				requestCancel(-2);
				}
			});

		pack();
		}

	/**
	 * Starts the worker thread. When it cannot be started the result is -3 and the dialog does not
	 * stay open.
	 */
	public
void startProgBarProcess()
		{
		if (bFinished)
			return;
		try
			{
			clWorker.start();
			}
		catch (Throwable thr)
			{
			System.out.println("UniPrBarDlg: worker could not be started: " + thr.toString() + ".");
			pnResult[0] = -3;
			bFinished = true;
			if (isShowing())
				closeDialog();
			}
		}

	/**
	 * Shows the dialog centred on the owner component; modal, so it returns when the work has
	 * ended or has been cancelled. Returns at once when the result is already final.
	 */
	@SuppressWarnings("deprecation")
	public
void show()
		{
		if (bFinished)
			{
			dispose();
			return;
			}
		setLocationRelativeTo((compOwner != null) ? compOwner : fParentFrame);
		super.show();
		}

	// From runUpd (event dispatch thread).
	void updateProgress(
			int		nMin,
			int		nMax,
			int		nVal
			)
		{
		if (!bFinished)
			setBarValues(nMin, nMax, nVal);
		}

	// From runFin (event dispatch thread): the worker has finished its work.
	void finishProcess(
			int		nRetVal
			)
		{
		if (bFinished)
			return;
		// The work ran to its end, so its own result counts even if a cancel was just confirmed.
		pnResult[0] = nRetVal;
		bFinished = true;
		closeDialog();
		}

	// From runInt (event dispatch thread): the worker ended after a confirmed cancel.
	void finishInterrupted()
		{
		if (bFinished)
			return;
		bFinished = true;
		closeDialog();
		}

	// Cancel button, Esc (nCode -1) or window close (nCode -2); event dispatch thread.
	private
void requestCancel(
			int		nCode
			)
		{
		if (bFinished || bCancelling)
			return;

		clWorker.setPauseTheProc(true);

		boolean bCancel = true;
		if (bReaskOnCancel)
			{
			String[] pszAsk = clWorker.getCancelReaskDlgText();
			String szMsg = ((pszAsk != null) && (pszAsk.length > 0) && (pszAsk[0] != null))
								? pszAsk[0] : "Cancel?";
			String szYes = ((pszAsk != null) && (pszAsk.length > 1) && (pszAsk[1] != null))
								? pszAsk[1] : "Yes";
			String szNo  = ((pszAsk != null) && (pszAsk.length > 2) && (pszAsk[2] != null))
								? pszAsk[2] : "No";
			Object[] pobjOpts = { szYes, szNo };
			int nAnswer = JOptionPane.showOptionDialog(this, szMsg, getTitle(),
								JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
								null, pobjOpts, szNo);
			bCancel = (nAnswer == 0);
			}

		if (bFinished)
			{
			// The work ended while the question was open.
			clWorker.setPauseTheProc(false);
			return;
			}

		if (!bCancel)
			{
			// Go on: the worker's interrupt handling resumes it.
			clWorker.doPrBarInterruptImpl(fParentFrame, clWorker.nPBMin);
			clWorker.setPauseTheProc(false);
			return;
			}

		bCancelling = true;
		pnResult[0] = nCode;
		clWorker.bCancelFlag = true;
		clWorker.setPauseTheProc(false);
		jBtnCncl.setEnabled(false);

		// The dialog stays up until the worker has left its loop and ended, then runInt closes it.
		final ProgBarProcessed clWrk = clWorker;
		Thread thrWait = new Thread("UniPrBarDlg-wait")
			{
			public void run()
				{
				try
					{
					clWrk.join();
					}
				catch (InterruptedException e)
					{
					// close anyway
					}
				SwingUtilities.invokeLater(new ProgBarProcessed.runInt(clWrk));
				}
			};
		thrWait.setDaemon(true);
		thrWait.start();
		}

	private
void setBarValues(
			int		nMin,
			int		nMax,
			int		nVal
			)
		{
		if (nMax < nMin)
			nMax = nMin;
		jPrBar.setMinimum(nMin);
		jPrBar.setMaximum(nMax);
		jPrBar.setValue(Math.max(nMin, Math.min(nMax, nVal)));
		}

	private
void closeDialog()
		{
		setVisible(false);
		dispose();
		}
	}
