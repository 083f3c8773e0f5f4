/*
 * Replacement for the maker's outside general-library class hob.hlc.util.ProgBarProcessed.
 * Base of a worker thread (JDK java.lang.Thread) whose progress is shown by UniPrBarDlg. The
 * subclass does its work in run(), keeps the fields below up to date and posts the nested
 * runnables runUpd (show progress) and runFin (work finished) with SwingUtilities.invokeLater.
 */
package hob.hlc.util;

import java.awt.Frame;

public abstract class ProgBarProcessed
	extends	Thread
	{
	// Written by the worker thread, read by the dialog on the event dispatch thread.
	protected volatile	int			nPBMin      = 0;	// progress bar range
	protected volatile	int			nPBMax      = 100;
	protected volatile	int			nValue      = 0;	// current progress value
	protected volatile	int			nRetVal     = -1;	// result handed to the dialog by runFin
	protected volatile	boolean		bCancelFlag = false;	// set by the dialog: stop the work
	protected volatile	boolean		bPauseFlag  = false;	// set by the dialog: wait, do not go on

	// The dialog showing this worker; set by UniPrBarDlg's constructor.
	volatile	UniPrBarDlg		dlgProgBar;

	public
ProgBarProcessed()
		{
		super("ProgBarProcessed");
		}

	/**
	 * Sleeps the calling thread for the given time; an interruption only ends the wait early.
	 */
	public
void suspendActionForTime(
			int		nMillis
			)
		{
		if (nMillis <= 0)
			return;
		try
			{
			Thread.sleep(nMillis);
			}
		catch (InterruptedException e)
			{
			// ignored: the caller only wanted a pause
			}
		}

	/**
	 * Pauses (true) or resumes (false) the work; the worker tests bPauseFlag in its loop.
	 */
	public
void setPauseTheProc(
			boolean	bPause
			)
		{
		bPauseFlag = bPause;
		}

	/** Title of the progress dialog. */
	public abstract
String getProgressBarDlgTitle();

	/** Text lines shown above the progress bar. */
	public abstract
String[] getProgressBarDlgText();

	/** Label of the dialog's cancel button. */
	public abstract
String getProgressBarCnclBtnText();

	/** Cancel question: [0] message ('\n' separates lines), [1] text of "yes", [2] text of "no". */
	public abstract
String[] getCancelReaskDlgText();

	/**
	 * Called on the event dispatch thread when the user answers "no" to the cancel question:
	 * the work goes on. Returns 0 on success.
	 */
	public abstract
int doPrBarInterruptImpl(
			Frame	parentFrame,
			int		nPBMinTemp
			);


	/**
	 * Posted by the worker: shows nPBMin / nPBMax / nValue in the progress bar.
	 */
	public static class runUpd
		implements	Runnable
		{
		private final	ProgBarProcessed	clWorker;

		public
	runUpd(
				ProgBarProcessed	pclWorker
				)
			{
			clWorker = pclWorker;
			}

		public
	void run()
			{
			UniPrBarDlg dlg = (clWorker != null) ? clWorker.dlgProgBar : null;
			if (dlg != null)
				dlg.updateProgress(clWorker.nPBMin, clWorker.nPBMax, clWorker.nValue);
			}
		}

	/**
	 * Posted by the worker when its work is done: hands nRetVal to the dialog and closes it.
	 */
	public static class runFin
		implements	Runnable
		{
		private final	ProgBarProcessed	clWorker;

		public
	runFin(
				ProgBarProcessed	pclWorker
				)
			{
			clWorker = pclWorker;
			}

		public
	void run()
			{
			UniPrBarDlg dlg = (clWorker != null) ? clWorker.dlgProgBar : null;
			if (dlg != null)
				dlg.finishProcess(clWorker.nRetVal);
			}
		}

	/**
	 * Posted after a confirmed cancel, once the worker thread has ended: closes the dialog and
	 * keeps the cancel code the dialog stored.
	 */
	public static class runInt
		implements	Runnable
		{
		private final	ProgBarProcessed	clWorker;

		public
	runInt(
				ProgBarProcessed	pclWorker
				)
			{
			clWorker = pclWorker;
			}

		public
	void run()
			{
			UniPrBarDlg dlg = (clWorker != null) ? clWorker.dlgProgBar : null;
			if (dlg != null)
				dlg.finishInterrupted();
			}
		}
	}
