package hob.ssl.semg;

import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

/** Window to display a complete HTML help page.
*/

public class HelpHtmlDlg extends JFrame implements HyperlinkListener
{
	JScrollPane		scroller;
	JEditorPane		JEdiPane;
	protected Frame fParentFrame;
	private SwitchTo claFSwiTo;
	private String szCaptText;										// caption text, also used for the error dialog caption
	protected boolean	bFrameSizeAdjusted = false;

	/** Construct a window to display a complete HTML page.
	*		On a missing or unreadable document an error dialog is shown
	*		and the window is disposed.
	*/
	public HelpHtmlDlg(Frame fParent, SwitchTo claSwitchTo, URL url, String szTitle)
	{
		super(szTitle);                       // window title
		fParentFrame	= fParent;
		claFSwiTo		= claSwitchTo;
		szCaptText	= szTitle;

		setBackground(Color.white);

		// With no URL the error dialog is shown and the frame is disposed. The caller still
		// receives the constructed object.
		if (url==null)
		{ // url not found, display Frame error message
			showErrorMsgDialog(1, 0);
			dispose();
			return;
		}

		try
		{
			JEdiPane = new JEditorPane(url);
			JEdiPane.setEditable(false);
			JEdiPane.addHyperlinkListener(this);
		}   // JEditorPane
		catch (IOException ioe)
		{ // IO error during display of the page, display Frame error message
			// Any read error while loading the first page is handled the same way, with message 2.
			showErrorMsgDialog(2, 0);
			dispose();
			return;
		}

		// Sized from the parent, slightly smaller. An 800x600 parent gives 790x570, and tiny
		// parents keep their size.
		Dimension dScreen = fParentFrame.getSize();
		if(dScreen.height > 40) dScreen.height = dScreen.height - 30;		// little bit less than parent height
		if(dScreen.width  > 20) dScreen.width = dScreen.width - 10;			// little bit less than parent width

		scroller = new JScrollPane();
		scroller.setPreferredSize(dScreen);
		JViewport vp = scroller.getViewport();
		vp.add(JEdiPane);
		vp.setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);

		getContentPane().add(scroller, BorderLayout.CENTER);

		addWindowListener(new AdaWindow());
		// setVisible triggers addNotify, which places the frame at the parent's location. pack
		// then applies the preferred size.
		setVisible(true);
		pack();
	}  // Constructor


	// place the window at the parent frame's location once it has been <configured>
	public void addNotify()
	{
		super.addNotify();
		// Positions only on the first peer creation, so a later addNotify does not move the window
		// back.
		if(bFrameSizeAdjusted)	return;							// do this only once
		bFrameSizeAdjusted = true;
		setLocation(fParentFrame.getLocation());
	}	// end of function


	/** Follow activated links */
	public void hyperlinkUpdate(HyperlinkEvent evt)
	{
		if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
		{
			linkActivated(evt.getURL());
		}
	}

	/**
	* Show the wait cursor and load the page of the activated link.
	*/
	protected void linkActivated(URL nextURL)
	{
		// Start to load the next page
		Cursor cursor = JEdiPane.getCursor();
		// The current cursor is kept so PageLoader can restore it after loading.
		Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		JEdiPane.setCursor(waitCursor);
		// Loading is queued on the event thread, so the wait cursor can be painted first.
		SwingUtilities.invokeLater(new PageLoader(nextURL, cursor));
	}	// end of function


	/**
	* Runnable that loads the next page
	*/
	class PageLoader implements Runnable
	{
		URL			url;
		Cursor	cursor;
    String  szProtocol;

		PageLoader(URL url, Cursor cursor)
		{
			this.url			= url;
			this.cursor		= cursor;
		}  // Constructor

		public void run()
		{
			// A null url marks the second pass, which only restores the cursor after loading.
			if (url == null)
			{ // restore the original cursor
				if (cursor != null) JEdiPane.setCursor(cursor);
				Container parent = JEdiPane.getParent();
				if (parent != null) parent.repaint();
			}  // restore cursor
			else
			{
      	szProtocol = url.getProtocol();
        // Only file URLs are followed. Any other link restores the cursor and leaves the page
        // unchanged.
        if( (szProtocol == null) || (!szProtocol.equalsIgnoreCase("file")) )
        { // only local files are loaded: restore the original cursor
					JEdiPane.setCursor(cursor);
					JEdiPane.getParent().repaint();
        }
        else // if( (szProtocol == null) || (!szProtocol.equalsIgnoreCase("file")) )
        { // go ahead, this is a local file
					// The old document is kept so a failed load can put it back.
					Document doc = JEdiPane.getDocument();
					try
					{
						JEdiPane.setPage(url);
					}
					catch (IOException ioe)
					{ // restore the previous document
						JEdiPane.setDocument(doc);
						getToolkit().beep();
					}
					finally
					{
						// schedule the cursor to revert after
						// the paint has happended.
						url = null;
						SwingUtilities.invokeLater(this);
					}
        }     // if( (szProtocol == null) || (!szProtocol.equalsIgnoreCase("file")) )
			}  // load page
		}  // run()
	}  // PageLoader


	// miscellaneous functions /////////////////////////////////////////////////////////////////////

	/** Display an error message dialog
	* @param nError: error code ==> refer to strings in this function
	* @param nOptions: not used
	*/
	private void showErrorMsgDialog(int nError, int nOptions)
	{
		// Codes other than 1 and 2 show the two default lines.
		String	szCpt	= new String(szCaptText + " Error");
		String	ppszMsg[]	= new String[2];
		ppszMsg[0] 				= new String("Example Suite: Internal help browser.");	// default message contents, part 1
		ppszMsg[1] 				= new String("Undefined error: SNAFU.");								// default message contents, part 2
		switch(nError)
		{
		case 1:
			ppszMsg	= new String[] { "The file containing the selected help page",
																"could no be accessed by the internal browser.",
																"The document url was not found." };
			break;
		case 2:
			ppszMsg	= new String[] { "Opening the selected help document by the",
																"internal browser resulted in an error." };
			break;
		}	// switch(nError)

		Object objMsgs[][]			= new Object[1][];														// for message dialogs: message
		objMsgs[0]							= new Object[ppszMsg.length];
		// Each line is wrapped in its own String array, giving one message entry per line.
		for(int nIdx = 0; nIdx < ppszMsg.length; nIdx++)			objMsgs[0][nIdx] = new String[] { ppszMsg[nIdx] };		// one line per message entry
		String ppszButtons[][]	= new String[][] { { "OK" } };
		int pnWhichBut[]				= new int[] { -1 };

		try
		{	MsgShowDlg dlgShowMsg	= new MsgShowDlg(fParentFrame, claFSwiTo, szCpt, objMsgs[0], false, ppszButtons[0], 28, pnWhichBut);
			dlgShowMsg.setModal(true);
			dlgShowMsg.setVisible(true);
		}	// try{
		catch(Exception ex) { System.out.println("HelpHtmlDlg: MsgShowDlg exception = " + ex.toString() + "."); }
	}	// end of function


	/** Close the window if the close box was clicked */
	class AdaWindow extends WindowAdapter
	{
		public void windowClosing(WindowEvent e)
		{
			// Closing disposes the frame. The content is not kept for reuse.
			if(e.getSource() == HelpHtmlDlg.this) HelpHtmlDlg.this.dispose();
		}
	}	// AdaWindow
}   // class HelpHtmlDlg
