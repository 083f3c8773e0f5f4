package hob.ssl.odsp;

import hob.ssl.semg.HelpHtmlDlg;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Per-frame helper object of SecuMgr and CertGen: message texts and icons for the dialogs,
 * window placement, start/user/save paths, help display, random seed from user events and
 * serial numbers.
 */
public class SwitchTo
{
	/** icon slots 0..67 (see getHLSecuIcon) */
	public static final int ICON_COUNT = 68;

	/** sub-directory of the user home holding the user properties and copied default files */
	static final String USER_SUB_DIR = ".secumgr";
	/** sub-directory of the user home that is the default save location (option 1) */
	static final String SAVE_SUB_DIR = "SecurityUnits";

	/** score of user events (key-like 2, mouse move 1) needed before the seed counts as sufficient */
	static final int SEED_SCORE_NEEDED = 48;

	private BackingSecu		claOwner;
	private String			szStartPath;		// ends with a separator, null if unknown
	private ImageIcon[]		pIcons = new ImageIcon[ICON_COUNT];
	private boolean[]		pbDynLoaded = new boolean[ICON_COUNT];

	// entropy pool
	private MessageDigest	mdPool;
	private SecureRandom	claRand;
	private int				nSeedScore;
	private boolean			bSeeded;


	/**
	 * @param owner			the frame (SecuMgr or CertGen)
	 * @param szStartPath	install directory, nullable (then derived from the location of the classes)
	 */
	public SwitchTo(BackingSecu owner, String szStartPath)
	{
		claOwner = owner;
		this.szStartPath = findStartPath(owner, szStartPath);
		try {
			mdPool = MessageDigest.getInstance("SHA-256");
		} catch (Exception e) {
			System.out.println("SwitchTo: no digest for the seed pool: " + e.toString() + ".");
			mdPool = null;
		}
		try {
			claRand = new SecureRandom();
		} catch (Throwable e) {
			System.out.println("SwitchTo: no random generator: " + e.toString() + ".");
			claRand = null;
		}
		m_add_event_time_now(true);
	}


//---------------------------------------------------------------
//		Window placement
//---------------------------------------------------------------

	/** centre c over ref; over the screen if ref is missing or not shown */
	public static void centerCompToComp(Component c, Frame ref)
	{
		if (c == null)	{return;}
		if ((ref == null) || !ref.isShowing()) {
			centerCompToScreen(c);
			return;
		}
		Rectangle rRef = ref.getBounds();
		Dimension dC = c.getSize();
		int x = rRef.x + (rRef.width - dC.width) / 2;
		int y = rRef.y + (rRef.height - dC.height) / 2;
		c.setLocation(keepOnScreen(x, y, dC));
	}


	public static void centerCompToScreen(Component c)
	{
		if (c == null)	{return;}
		int w = getScreenWidthOrHeight(true);
		int h = getScreenWidthOrHeight(false);
		if ((w <= 0) || (h <= 0))	{return;}
		Dimension dC = c.getSize();
		c.setLocation(keepOnScreen((w - dC.width) / 2, (h - dC.height) / 2, dC));
	}


	private static Point keepOnScreen(int x, int y, Dimension dC)
	{
		int w = getScreenWidthOrHeight(true);
		int h = getScreenWidthOrHeight(false);
		if ((w > 0) && (x + dC.width > w))	{x = w - dC.width;}
		if ((h > 0) && (y + dC.height > h))	{y = h - dC.height;}
		if (x < 0)	{x = 0;}
		if (y < 0)	{y = 0;}
		return new Point(x, y);
	}


	/** screen width (true) or height (false); -1 if unknown (no display) */
	public static int getScreenWidthOrHeight(boolean bWidth)
	{
		try {
			if (GraphicsEnvironment.isHeadless())	{return -1;}
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			return bWidth ? d.width : d.height;
		} catch (Throwable e) {
			return -1;
		}
	}


	/** from componentResized: enlarge c back to the minimum size */
	public void setCompToMinSize(ComponentEvent e, Component c, Dimension dMin)
	{
		if ((c == null) && (e != null))	{c = e.getComponent();}
		if ((c == null) || (dMin == null))	{return;}
		Dimension d = c.getSize();
		if ((d.width >= dMin.width) && (d.height >= dMin.height))	{return;}
		c.setSize(Math.max(d.width, dMin.width), Math.max(d.height, dMin.height));
	}


//---------------------------------------------------------------
//		Owner information
//---------------------------------------------------------------

	public int getMainProgEnvFlags()
	{
		return (claOwner == null) ? 0 : claOwner.inc_env_flags;
	}

	public Frame getSwiToParentFrame()
	{
		return claOwner;
	}

	/** properties file name and header for VerveProps, one file per program */
	public String[] getPropParamTexts()
	{
		if ((claOwner != null) && (claOwner.inc_mymainprogtype == 2))
			return new String[] {"CertGen.properties", "Certificate Generator user settings"};
		return new String[] {"SecuMgr.properties", "Security Manager user settings"};
	}

	/** prints the version information the expiry check has put into the owner */
	public void writeVersionInfoToConsole()
	{
		if (claOwner == null)	{return;}
		StringBuffer sb = new StringBuffer("Version: ");
		sb.append(claOwner.szHlSecuVersion);
		if (claOwner.szReleaseDate != null)	{sb.append(", release date: ").append(claOwner.szReleaseDate);}
		if (claOwner.szSerialNo != null)	{sb.append(", serial number: ").append(claOwner.szSerialNo);}
		sb.append('.');
		System.out.println(sb.toString());
	}


//---------------------------------------------------------------
//		Paths
//---------------------------------------------------------------

	private static String withSep(String szDir)
	{
		if (szDir == null)	{return null;}
		if (szDir.endsWith(File.separator) || szDir.endsWith("/"))	{return szDir;}
		return szDir + File.separator;
	}


	private static String findStartPath(BackingSecu owner, String szGiven)
	{
		if ((szGiven != null) && (szGiven.trim().length() > 0))
			return withSep(new File(szGiven.trim()).getAbsolutePath());
		// the directory holding the program's jar, or the class directory itself
		try {
			Class<?> cl = (owner != null) ? owner.getClass() : SwitchTo.class;
			URL urlCode = cl.getProtectionDomain().getCodeSource().getLocation();
			File fCode = new File(urlCode.toURI());
			if (fCode.isFile())	{fCode = fCode.getParentFile();}
			if ((fCode != null) && fCode.isDirectory())	{return withSep(fCode.getAbsolutePath());}
		} catch (Throwable e) {
			// fall through to the working directory
		}
		String szDir = System.getProperty("user.dir");
		return (szDir == null) ? null : withSep(new File(szDir).getAbsolutePath());
	}


	/** install directory ending with a separator, null if unknown */
	public String getCurrentStartPath()
	{
		return szStartPath;
	}

	/** parent directory of the start path, ending with a separator */
	public String getDirLevelOneUpStartPath()
	{
		if (szStartPath == null)	{return null;}
		File fUp = new File(szStartPath).getAbsoluteFile().getParentFile();
		if (fUp == null)	{return szStartPath;}
		return withSep(fUp.getPath());
	}


	private static String getUserHome()
	{
		String szHome = System.getProperty("user.home");
		if ((szHome == null) || (szHome.length() == 0))	{return null;}
		return withSep(szHome);
	}


	/** per-user data directory (created if missing) ending with a separator; null if not available */
	public String getCurrentUserPath()
	{
		String szHome = getUserHome();
		if (szHome == null)	{return null;}
		File fDir = new File(szHome + USER_SUB_DIR);
		try {
			if (!fDir.isDirectory() && !fDir.mkdirs())	{return null;}
		} catch (SecurityException e) {
			return null;
		}
		return withSep(fDir.getPath());
	}


	/** directory for save option 1..3 (3 = stored user path), null if not known */
	private String getDestPathOption(int n)
	{
		String szHome = getUserHome();
		switch (n) {
			case 1:	return (szHome == null) ? null : withSep(szHome + SAVE_SUB_DIR);
			case 2:	return szHome;
			case 3:	if ((claOwner == null) || (claOwner.claVveProps == null))	{return null;}
					return withSep(claOwner.claVveProps.getSaveDefLocPath());
			default: return null;
		}
	}


	/**
	 * Default save directory per the user's choice (VerveProps SaveDefLocCtrl), created if missing.
	 * Without properties (or without a specified path for choice 3) the user-home sub-directory is used.
	 * @param pszOut	[0] := directory ending with a separator
	 */
	public boolean createSavePath(String[] pszOut)
	{
		if ((pszOut == null) || (pszOut.length < 1))	{return false;}
		int nCtrl = 1;
		if ((claOwner != null) && (claOwner.claVveProps != null))	{nCtrl = claOwner.claVveProps.getSaveDefLocCtrl();}
		String szDir = getDestPathOption(nCtrl);
		if (szDir == null)	{szDir = getDestPathOption(1);}
		if (szDir == null)	{return false;}
		try {
			File fDir = new File(szDir);
			if (!fDir.isDirectory() && !fDir.mkdirs())	{return false;}
			pszOut[0] = withSep(fDir.getAbsolutePath());
		} catch (SecurityException e) {
			return false;
		}
		return true;
	}


	/**
	 * Label and directory of save option n (1 user-home sub-directory, 2 user home, 3 specified path).
	 * @param ppszOut	[0] := {radio label, directory or null}
	 * @return 0 ok, -1 no output array, -2 unknown option
	 */
	public int getSelectiveDestPath(int n, String[][] ppszOut)
	{
		if ((ppszOut == null) || (ppszOut.length < 1))	{return -1;}
		String szLabel;
		switch (n) {
			case 1:	szLabel = "Subdirectory \"" + SAVE_SUB_DIR + "\" of the user home directory";	break;
			case 2:	szLabel = "User home directory";	break;
			case 3:	szLabel = "Specified path";	break;
			default: return -2;
		}
		ppszOut[0] = new String[] {szLabel, getDestPathOption(n)};
		return 0;
	}


//---------------------------------------------------------------
//		Random seed and serial numbers
//---------------------------------------------------------------

	/** records the time of a user event in the seed pool; key-like events count double */
	public synchronized void m_add_event_time_now(boolean bKeyLike)
	{
		if (mdPool == null)	{return;}
		long lNano = System.nanoTime();
		long lMill = System.currentTimeMillis();
		for (int i = 0; i < 8; i++)	{mdPool.update((byte) (lNano >>> (8 * i)));}
		for (int i = 0; i < 8; i++)	{mdPool.update((byte) (lMill >>> (8 * i)));}
		mdPool.update((byte) (bKeyLike ? 1 : 0));
		nSeedScore += bKeyLike ? 2 : 1;
	}


	/**
	 * (true, p): checks whether enough user events were collected; when they were, the pool is
	 *            mixed into the random generator. p[0] := progress 0..50.
	 * (false, null): mixes the pool and plain system data in anyway.
	 * @return &gt;0 seed sufficient / added, 0 not yet, &lt;0 error (-1 no pool or generator)
	 */
	public synchronized int m_set_new_seed_2_randgen(boolean bCheck, float[] pfProgress)
	{
		if ((mdPool == null) || (claRand == null))	{return -1;}
		if (bCheck && !bSeeded && (nSeedScore < SEED_SCORE_NEEDED)) {
			if ((pfProgress != null) && (pfProgress.length > 0))
				pfProgress[0] = (nSeedScore * 50.0F) / SEED_SCORE_NEEDED;
			return 0;
		}
		if (!bCheck || !bSeeded) {
			if (!bCheck) {
				// plain seed data: time, memory state
				Runtime rt = Runtime.getRuntime();
				long[] plData = {System.nanoTime(), System.currentTimeMillis(), rt.freeMemory(), rt.totalMemory()};
				for (int j = 0; j < plData.length; j++)
					for (int i = 0; i < 8; i++)	{mdPool.update((byte) (plData[j] >>> (8 * i)));}
			}
			byte[] byPool = mdPool.digest();	// resets the digest
			claRand.setSeed(byPool);
			mdPool.update(byPool);				// chain the pool
			bSeeded = true;
		}
		if ((pfProgress != null) && (pfProgress.length > 0))	{pfProgress[0] = 50.0F;}
		return 1;
	}


	/**
	 * Fills buf[0..len-1] with a random positive serial number (first byte 0x01..0x7f).
	 * @return 0 ok, -1 no random generator, -11 bad arguments
	 */
	public synchronized int createSerialNumber(byte[] byBuf, int nLen)
	{
		if ((byBuf == null) || (nLen <= 0) || (nLen > byBuf.length))	{return -11;}
		if (claRand == null)	{return -1;}
		m_add_event_time_now(false);
		claRand.nextBytes(byBuf);
		for (int i = nLen; i < byBuf.length; i++)	{byBuf[i] = 0;}
		byBuf[0] &= 0x7f;
		if (byBuf[0] == 0)	{byBuf[0] = (byte) (1 + claRand.nextInt(0x7f));}
		return 0;
	}


//---------------------------------------------------------------
//		Icons
//---------------------------------------------------------------

	/** size of the placeholder of slot i (the art is not part of the installation) */
	private static Dimension getIconSize(int i)
	{
		switch (i) {
			case 48:	return new Dimension(800, 60);		// large logo banner
			case 50:	return new Dimension(320, 48);		// small logo banner
			case 28: case 29: case 34: case 43: case 66: case 67:
						return new Dimension(32, 32);		// message and dialog images
			default:	return new Dimension(16, 16);
		}
	}


	private static ImageIcon makeBlankIcon(int i)
	{
		Dimension d = getIconSize(i);
		BufferedImage img = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		try {
			// transparent with a faint frame, so buttons showing only the icon stay visible
			g.setColor(new Color(128, 128, 128, 110));
			g.setStroke(new BasicStroke(1.0F));
			g.drawRect(1, 1, d.width - 3, d.height - 3);
		} finally {
			g.dispose();
		}
		return new ImageIcon(img, "icon " + i);
	}


	/** icon of slot nIdx (0..67), null for other numbers and for the check box slots 4-8 without art
	 *  (the look and feel then draws the box and its state) */
	public synchronized ImageIcon getHLSecuIcon(int nIdx)
	{
		if ((nIdx < 0) || (nIdx >= ICON_COUNT))	{return null;}
		if ((pIcons[nIdx] == null) && (nIdx >= 4) && (nIdx <= 8))	{return null;}
		if (pIcons[nIdx] == null)	{pIcons[nIdx] = makeBlankIcon(nIdx);}
		return pIcons[nIdx];
	}


	/**
	 * (null, slot, false): true if the slot holds a loaded image.
	 * (data, slot, true): loads the image bytes into the slot; false if they are no image.
	 */
	public synchronized boolean loadDynImage(byte[] byData, int nSlot, boolean bStore)
	{
		if ((nSlot < 0) || (nSlot >= ICON_COUNT))	{return false;}
		if (!bStore)	{return pbDynLoaded[nSlot];}
		if ((byData == null) || (byData.length == 0))	{return false;}
		try {
			ImageIcon ii = new ImageIcon(byData);
			if ((ii.getImageLoadStatus() != MediaTracker.COMPLETE) || (ii.getIconWidth() <= 0))	{return false;}
			pIcons[nSlot] = ii;
			pbDynLoaded[nSlot] = true;
		} catch (Throwable e) {
			return false;
		}
		return true;
	}


//---------------------------------------------------------------
//		Help
//---------------------------------------------------------------

	public void startBrowserAndShowHelp(int nHelpId)
	{
		startBrowserAndShowHelp(nHelpId, (claOwner == null) ? null : claOwner.claHelpBro);
	}


	/**
	 * Shows the help page of the id: in the browser chosen by the user (VerveProps browser path;
	 * the Process is kept in the owner's claHelpBro, an older one is ended), else in HelpHtmlDlg.
	 */
	public void startBrowserAndShowHelp(int nHelpId, Object objCurrentHelpBro)
	{
		String szPage = null;
		try {
			if (claOwner != null)	{szPage = claOwner.getHelpOnTopicPageName(nHelpId);}
		} catch (Throwable e) {
			szPage = null;
		}
		URL urlPage = (szPage == null) ? null : findHelpPage(szPage);
		String szTitle = ((claOwner != null) && (claOwner.inc_mymainprogtype == 2))
							? "Certificate Generator Help" : "Security Manager Help";

		String szBrowser = null;
		if ((claOwner != null) && (claOwner.claVveProps != null))	{szBrowser = claOwner.claVveProps.getBrowserPath();}
		if ((szBrowser != null) && (urlPage != null)) {
			try {
				Process prcBro = new ProcessBuilder(szBrowser, urlPage.toExternalForm()).start();
				if ((objCurrentHelpBro instanceof Process) && (objCurrentHelpBro != prcBro))
					((Process) objCurrentHelpBro).destroy();
				if ((claOwner != null) && (claOwner.claHelpBro instanceof Process) && (claOwner.claHelpBro != prcBro))
					((Process) claOwner.claHelpBro).destroy();
				if (claOwner != null)	{claOwner.claHelpBro = prcBro;}
				return;
			} catch (Throwable e) {
				System.out.println("SwitchTo: starting help browser \"" + szBrowser + "\" failed: " + e.toString()
									+ ". The internal viewer is used.");
			}
		}
		try {
			// a null url makes the viewer report the missing page
			new HelpHtmlDlg(claOwner, this, urlPage, szTitle);
		} catch (Throwable e) {
			System.out.println("SwitchTo: HelpHtmlDlg exception = " + e.toString() + ".");
		}
	}


	/** HELPBASE of the bundle hob.ssl.semg.RcSecuMgr for the locale, null if none */
	private static String getHelpBase(Locale loc)
	{
		try {
			ResourceBundle rb = ResourceBundle.getBundle("hob.ssl.semg.RcSecuMgr", loc);
			return rb.getString("HELPBASE");
		} catch (MissingResourceException | ClassCastException e) {
			return null;
		}
	}


	/**
	 * Finds the page below the install directory (start path + HELPBASE), else as a class
	 * resource; the user's language first, then English. A page inside a jar is copied to the
	 * user path so that browsers and the viewer get a file: URL.
	 */
	URL findHelpPage(String szPage)
	{
		String[] pszBases = {getHelpBase(Locale.getDefault()), getHelpBase(Locale.ENGLISH)};
		for (int i = 0; i < pszBases.length; i++) {
			String szBase = pszBases[i];
			if ((szBase == null) || ((i == 1) && szBase.equals(pszBases[0])))	{continue;}
			try {
				if (szStartPath != null) {
					File fPage = new File(szStartPath + szBase + szPage);
					if (fPage.isFile())	{return fPage.toURI().toURL();}
				}
				URL urlRes = SwitchTo.class.getResource("/" + szBase + szPage);
				if (urlRes == null)	{continue;}
				if ("file".equals(urlRes.getProtocol()))	{return urlRes;}
				URL urlCopy = copyHelpPageToUserPath(urlRes, szBase + szPage);
				return (urlCopy != null) ? urlCopy : urlRes;
			} catch (Exception e) {
				System.out.println("SwitchTo: help page " + szPage + ": " + e.toString() + ".");
			}
		}
		return null;
	}


	private URL copyHelpPageToUserPath(URL urlRes, String szRelName)
	{
		String szUser = getCurrentUserPath();
		if (szUser == null)	{return null;}
		File fDst = new File(szUser + "help" + File.separator + szRelName.replace('/', File.separatorChar));
		try (InputStream is = urlRes.openStream()) {
			File fDir = fDst.getParentFile();
			if ((fDir != null) && !fDir.isDirectory() && !fDir.mkdirs())	{return null;}
			try (FileOutputStream fos = new FileOutputStream(fDst)) {
				byte[] byBuf = new byte[4096];
				int n;
				while ((n = is.read(byBuf)) > 0)	{fos.write(byBuf, 0, n);}
			}
			return fDst.toURI().toURL();
		} catch (IOException | SecurityException e) {
			return null;
		}
	}


//---------------------------------------------------------------
//		Message texts
//---------------------------------------------------------------

	private static final int ICO_INFO = 28;
	private static final int ICO_WARN = 29;

	private static final String[] BT_OK			= {"OK"};
	private static final String[] BT_YES_NO		= {"Yes", "No"};
	private static final String[] BT_OK_CNCL	= {"OK", "Cancel"};
	private static final String[] BT_SAVE3		= {"Save", "Don't save", "Cancel"};
	private static final String[] BT_RETRY		= {"Retry", "Cancel"};
	private static final String[] BT_IMP_ERR	= {"Continue", "Show certificate again"};
	private static final String[] BT_IMP_WARN	= {"Accept", "Cancel", "Show certificate again"};
	private static final String[] BT_ALIAS		= {"Enter again", "Cancel", "Back to data"};

	/**
	 * one message: icon, buttons, text lines. "{n}" = args[n] ("(unnamed)" if missing); a line that
	 * is only "{n}" is left out when args[n] is missing; a line "{*}" = every argument, one a line.
	 */
	private static final class MsgText
	{
		final int nIcon;
		final String[] pszButtons;
		final String[] pszLines;
		MsgText(int nIcon, String[] pszButtons, String[] pszLines)
		{
			this.nIcon = nIcon; this.pszButtons = pszButtons; this.pszLines = pszLines;
		}
	}

	private static final Map<Integer, MsgText> mapMsgs = new HashMap<Integer, MsgText>();

	private static void msg(int nNo, int nIcon, String[] pszButtons, String... pszLines)
	{
		mapMsgs.put(Integer.valueOf(nNo), new MsgText(nIcon, pszButtons, pszLines));
	}

	static {
		// main window: exit, close, save, open
		msg(100, ICO_WARN, new String[] {"Save all and exit", "Exit without saving", "Cancel"},
			"Some files have been modified and not saved.", "Save all modified files before exiting?");
		msg(103, ICO_WARN, BT_SAVE3, "The data has been modified.", "Save the changes?");
		msg(104, ICO_WARN, BT_SAVE3, "The file has been modified:", "{0}", "Save the changes before closing?");
		msg(105, ICO_WARN, BT_SAVE3, "The new file has not been saved yet.", "Save it before closing?");
		msg(106, ICO_WARN, BT_SAVE3, "The correlated file has been modified.", "Save the changes?");
		msg(110, ICO_WARN, new String[] {"Use new name", "Cancel"},
			"The file name \"{0}\" does not have the ending of this file type.", "Save as \"{1}\" instead?");
		msg(111, ICO_WARN, new String[] {"Keep name", "Cancel"},
			"The request file name \"{0}\" has an unknown ending.", "Proposed name: \"{1}\".", "Keep the entered name?");
		msg(117, ICO_WARN, BT_YES_NO, "The correlated {0} does not exist any more:", "{1}", "Create it again?");
		msg(118, ICO_WARN, new String[] {"Delete", "Keep"}, "The {0} contains no data any more:", "{1}", "Delete the file?");
		msg(120, ICO_INFO, new String[] {"Create", "Never for these files", "Ask later"},
			"The password can be stored in the password file", "{0}", "Create the password file?");
		msg(121, ICO_INFO, new String[] {"Create", "Never for these files", "Ask later"},
			"The password of the VPN file can be stored in the password file", "{0}", "Create the password file?");
		msg(130, ICO_WARN, BT_YES_NO, "The file \"{0}\" is already open.", "Open it again and discard its unsaved changes?");
		msg(131, ICO_WARN, new String[] {"Try again", "Cancel"}, "The password is wrong for:", "{0}", "Try again?");
		msg(132, ICO_WARN, new String[] {"Continue", "Cancel"},
			"The file name has no regular ending:", "{0}", "The correlated file cannot be searched. Continue?");
		msg(136, ICO_INFO, BT_OK, "The password matches the password stored in the password file.");
		msg(137, ICO_WARN, BT_OK, "The password does not match the password stored in the password file.");
		msg(160, ICO_WARN, BT_OK_CNCL, "The certificate database \"{0}\" has an old file version.",
			"It is marked as \"(old file version)\".");
		msg(161, ICO_WARN, new String[] {"Convert", "Keep old version"},
			"The certificate database \"{0}\" has an old file version and holds only root certificates.",
			"Convert it to the current file version?");
		// time and password input
		msg(180, ICO_WARN, BT_RETRY, "The expiry time lies in the past.", "Please enter a new time.");
		msg(181, ICO_WARN, BT_RETRY, "The expiry time is too large.", "Please enter a new time.");
		msg(183, ICO_WARN, BT_RETRY, "The two password entries are not equal.", "Please enter the password again.");
		msg(184, ICO_WARN, BT_RETRY, "The password is too long.", "Please enter a shorter password.");
		msg(185, ICO_WARN, BT_RETRY, "The password is too short.", "Please enter a longer password.");
		msg(188, ICO_WARN, BT_RETRY, "The name is not valid for the names list.", "Please enter it again.");
		// certificate import
		msg(195, ICO_WARN, BT_IMP_ERR, "The certificate check failed:", "{*}");
		msg(196, ICO_WARN, BT_IMP_WARN, "The certificate check reports a warning.", "Accept the certificate?");
		msg(197, ICO_WARN, BT_IMP_WARN, "The certificate check reports a warning for the chain.", "Accept the certificate?");
		msg(198, ICO_WARN, BT_IMP_ERR, "The certificate could not be inserted: it is already in the database.");
		msg(199, ICO_WARN, BT_IMP_ERR, "The certificate could not be inserted: the data holds no certificate blocks.");
		msg(200, ICO_WARN, BT_IMP_WARN, "Key usage bits are missing in the certificate chain.", "Accept the certificate?");
		msg(202, ICO_INFO, BT_OK, "{0}: the data holds no certificate, certificate chain or certificate request.");
		msg(203, ICO_INFO, BT_OK, "{0}: this PEM data type cannot be imported here.");
		msg(204, ICO_WARN, BT_IMP_ERR, "The certificate could not be inserted into the database.");
		msg(205, ICO_WARN, BT_IMP_WARN, "The certificate expires within 30 days.", "Accept the certificate?");
		msg(206, ICO_WARN, BT_IMP_ERR, "The certificate could not be inserted: the certificate data is not valid.");
		msg(207, ICO_WARN, new String[] {"Select request file", "Cancel", "Show certificate"},
			"The certificate request matching this certificate was not found.", "Select the request file?");
		msg(208, ICO_WARN, new String[] {"Accept", "Cancel", "Select again"},
			"The public key of the certificate does not match the certificate request.");
		msg(209, ICO_WARN, new String[] {"Accept", "Cancel", "Select again"},
			"The public key of the certificate does not match the public key of the selected request.");
		msg(210, ICO_WARN, new String[] {"Select again", "Cancel"},
			"The selected file is not a matching client certificate request file.");
		msg(211, ICO_WARN, new String[] {"Select again", "Cancel"},
			"The selected file is not a matching certificate request file.");
		msg(212, ICO_WARN, BT_RETRY, "The alias name is empty.", "Please enter an alias name.");
		msg(214, ICO_INFO, new String[] {"Keep", "Remove"},
			"The certificate has been imported.", "Remove the used request \"{0}\" from the request file?");
		msg(215, ICO_WARN, new String[] {"Select again", "Stop"}, "The request was not found in the chosen file.");
		msg(216, ICO_WARN, new String[] {"Yes", "Cancel", "Show certificate again"},
			"No matching certificate request was found.", "Store the certificate without private key?");
		msg(217, ICO_WARN, new String[] {"Continue", "Cancel", "Show certificate again"},
			"No matching certificate request was found.", "The certificate is stored without private key.");
		msg(218, ICO_INFO, BT_OK, "Import finished ({2}).", "Certificates added: {0}", "Certificates not added: {1}");
		msg(220, ICO_WARN, BT_ALIAS, "The alias name is already used.", "Please enter another alias name.");
		msg(221, ICO_WARN, BT_RETRY, "The alias name is empty.", "Please enter an alias name.");
		msg(222, ICO_WARN, BT_OK, "The data is not a certificate request:", "{0}");
		msg(223, ICO_WARN, BT_OK, "The certificate class is not supported:", "{0}");
		msg(225, ICO_WARN, new String[] {"Delete", "Cancel"},
			"Deleting the last certificate request leaves the request file empty.", "Delete it anyway?");
		msg(228, ICO_WARN, BT_OK, "The alias name is longer than 200 characters.");
		msg(230, ICO_WARN, new String[] {"Enter again", "Cancel", "Continue"}, "A certificate request with this alias name already exists.");
		msg(231, ICO_WARN, BT_RETRY, "The alias name of the request is empty.", "Please enter an alias name.");
		msg(232, ICO_WARN, new String[] {"Enter again", "Cancel", "Continue"}, "A certificate with this alias name already exists.");
		// names list
		msg(250, ICO_INFO, BT_OK, "The client names list is empty.");
		msg(251, ICO_INFO, BT_OK, "The server names list is empty.");
		msg(252, ICO_WARN, BT_YES_NO, "Remove all names from the client names list?");
		msg(253, ICO_WARN, BT_YES_NO, "Remove all names from the server names list?");
		msg(255, ICO_INFO, BT_OK, "No certificate database is available for the names list of \"{0}\".");
		// delete and export
		msg(270, ICO_INFO, BT_OK, "The only root certificate cannot be deleted.");
		msg(271, ICO_INFO, BT_OK, "The last root certificate(s) cannot be deleted.");
		msg(274, ICO_WARN, BT_OK_CNCL, "The ending of \"{0}\" belongs to another export format.", "Keep the name?");
		msg(275, ICO_WARN, BT_OK_CNCL, "The ending of \"{0}\" is unknown.", "Keep the name?");
		msg(276, ICO_WARN, new String[] {"Cancel", "Overwrite"}, "The export file already exists:", "{0}");
		msg(280, ICO_WARN, BT_OK, "The issuer certificate has already expired ({0}).");
		msg(281, ICO_WARN, BT_OK_CNCL, "The issuer certificate expires within 30 days ({0}).", "Continue?");
		// OCSP list, browser, misc.
		msg(301, ICO_INFO, BT_OK, "Not all rows can be moved.", "Select the rows to move, but not all of them.");
		msg(304, ICO_INFO, BT_OK, "Only adjacent rows can be moved.", "Select one block of rows and move it up or down.");
		msg(310, ICO_WARN, BT_OK, "The selected browser file does not exist.");
		msg(311, ICO_WARN, BT_OK, "The selected path is not a file.");
		msg(320, ICO_WARN, BT_OK, "The server certificate database is inconsistent.");
		msg(350, ICO_WARN, BT_YES_NO, "No matching root certificate is open.", "Import a root certificate?");
		msg(351, ICO_WARN, BT_RETRY, "The chosen file has the wrong type.", "Choose another file?");
		msg(352, ICO_WARN, new String[] {"Choose another", "Cancel"}, "The chosen file holds no matching root certificate.");
		msg(355, ICO_WARN, BT_YES_NO, "No matching VPN root certificate is open.", "Import a root certificate?");
		msg(356, ICO_WARN, BT_RETRY, "The chosen file is not a VPN certificate database.", "Choose another file?");
		msg(370, ICO_WARN, BT_OK, "The number of recent files is not a number.");
		msg(371, ICO_WARN, BT_OK, "The number of recent files must be between 0 and 10.");
		msg(390, ICO_WARN, BT_OK, "The specified save path is empty.");
		// AutoWizard
		msg(410, ICO_WARN, new String[] {"Cancel", "Overwrite"}, "The default files already exist:", "{*}", "Overwrite them?");
		msg(415, ICO_WARN, new String[] {"Export", "Skip"}, "The root certificate has not been exported.", "Export it now?");
		msg(416, ICO_WARN, new String[] {"Select again", "Skip"}, "The export file \"{1}\" in \"{0}\" cannot be used.");
		msg(417, ICO_WARN, new String[] {"Select again", "Skip"}, "The export file \"{1}\" in \"{0}\" failed the check.");
		msg(430, ICO_WARN, BT_RETRY, "The OCSP URL is empty or too short.");
		msg(431, ICO_WARN, BT_RETRY, "The OCSP URL has a wrong syntax.");
		msg(432, ICO_WARN, BT_RETRY, "The OCSP URL is already in the list.");
		msg(480, ICO_INFO, BT_OK, "Internal error in the password dialog.");
		msg(550, ICO_INFO, BT_OK, "Java VM vendor: {0}", "Java VM version: {1}");
		// certificate generator
		msg(1000, ICO_WARN, new String[] {"Overwrite", "Save under new name", "Don't save"},
			"The default description file already exists:", "{0}");
		msg(1020, ICO_WARN, BT_OK, "A creation time in the list of units cannot be read.");
		msg(1021, ICO_INFO, BT_OK, "No created units were found.");
		msg(1100, ICO_INFO, BT_OK, "No default description files were found.");
		msg(1111, ICO_INFO, BT_OK, "This is a try-out version.", "Processing is limited to 5 units.");
	}


	/** message lines with the arguments inserted, null for an unknown number */
	static String[] getMessageLines(int nMsgNo, String[] pszArgs)
	{
		MsgText mt = mapMsgs.get(Integer.valueOf(nMsgNo));
		if (mt == null)	{return null;}
		java.util.ArrayList<String> alOut = new java.util.ArrayList<String>();
		for (int i = 0; i < mt.pszLines.length; i++) {
			String szLine = mt.pszLines[i];
			if ("{*}".equals(szLine)) {
				if (pszArgs != null)
					for (int j = 0; j < pszArgs.length; j++)
						if (pszArgs[j] != null)	{alOut.add(pszArgs[j]);}
				continue;
			}
			if (szLine.matches("\\{[0-9]+\\}")) {
				int nArg = Integer.parseInt(szLine.substring(1, szLine.length() - 1));
				if ((pszArgs == null) || (nArg >= pszArgs.length) || (pszArgs[nArg] == null))	{continue;}
			}
			StringBuffer sb = new StringBuffer();
			int nPos = 0;
			while (nPos < szLine.length()) {
				int nOpen = szLine.indexOf('{', nPos);
				int nClose = (nOpen < 0) ? -1 : szLine.indexOf('}', nOpen);
				if (nClose < 0) {sb.append(szLine.substring(nPos)); break;}
				sb.append(szLine, nPos, nOpen);
				int nArg = -1;
				try {nArg = Integer.parseInt(szLine.substring(nOpen + 1, nClose));}	catch (NumberFormatException e) {nArg = -1;}
				if (nArg < 0) {
					sb.append(szLine, nOpen, nClose + 1);
				} else if ((pszArgs != null) && (nArg < pszArgs.length) && (pszArgs[nArg] != null)) {
					sb.append(pszArgs[nArg]);
				} else {
					sb.append("(unnamed)");
				}
				nPos = nClose + 1;
			}
			alOut.add(sb.toString());
		}
		return alOut.toArray(new String[alOut.size()]);
	}


	/**
	 * Fills the parts of a MsgShowDlg for message nMsgNo.
	 * @param pszArgs		inserted into the text, nullable
	 * @param ppobjMsg		[0] := Object[] with one String[]{line} per line
	 * @param ppszButtons	[0] := button captions (result 1 = first)
	 * @param pnSelIcon		[0] := icon index (28 info, 29 warning)
	 * @return false for an unknown number or missing output arrays
	 */
	public boolean getUserDialogMessageObj(int nMsgNo, String[] pszArgs, Object[][] ppobjMsg,
										   String[][] ppszButtons, int[] pnSelIcon)
	{
		if ((ppobjMsg == null) || (ppobjMsg.length < 1) || (ppszButtons == null) || (ppszButtons.length < 1)
				|| (pnSelIcon == null) || (pnSelIcon.length < 1))
			return false;
		String[] pszLines = getMessageLines(nMsgNo, pszArgs);
		if (pszLines == null)	{return false;}
		MsgText mt = mapMsgs.get(Integer.valueOf(nMsgNo));
		ppobjMsg[0] = m_convmsg2obj(pszLines, null);
		ppszButtons[0] = mt.pszButtons.clone();
		pnSelIcon[0] = mt.nIcon;
		return true;
	}


	/**
	 * Message object for MsgShowDlg from text lines: one String[]{line} per line.
	 * pnPartInfo (caller's {part count, kind}) does not change the layout; null lines are skipped.
	 */
	public Object[] m_convmsg2obj(String[] pszLines, int[][] pnPartInfo)
	{
		if (pszLines == null)	{return null;}
		int nCnt = 0;
		for (int i = 0; i < pszLines.length; i++)	{if (pszLines[i] != null) nCnt++;}
		Object[] pobjMsg = new Object[nCnt];
		nCnt = 0;
		for (int i = 0; i < pszLines.length; i++)
			if (pszLines[i] != null)	{pobjMsg[nCnt++] = new String[] {pszLines[i]};}
		return pobjMsg;
	}

} // class SwitchTo
