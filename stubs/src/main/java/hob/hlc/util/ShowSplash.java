/*
 * Replacement for the maker's outside general-library class hob.hlc.util.ShowSplash.
 * Shows a splash window (JDK Swing JWindow) centred on the screen until disposeSplash() is called.
 * The image is read as a class-path resource; where it is missing a blank placeholder image with
 * the caller's fallback text is shown instead.
 */
package hob.hlc.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.Timer;

public class ShowSplash
	{
	// The splash closes itself after this time, also when the caller never reaches disposeSplash()
	// (for example when its start-up stops early).
	private static final int	nSafetyTimeoutMs = 30000;

	// Size of the placeholder image used when the resource is missing.
	private static final int	nPlaceholderW = 420;
	private static final int	nPlaceholderH = 240;

	private		JWindow		wndSplash;
	private		Timer		tmrSafety;
	private		boolean		bDisposed;

	/**
	 * Builds and shows the splash window. Never blocks: the window is made on the event dispatch
	 * thread (directly when called there, else posted to it).
	 * @param szResDir		class-path directory of the image, e.g. "/img/"
	 * @param szFile		image file name inside that directory
	 * @param szFallbackTxt	text drawn on the placeholder when the image cannot be loaded
	 */
	public
ShowSplash(
			final String	szResDir,
			final String	szFile,
			final String	szFallbackTxt
			)
		{
		// Without a display no window can be made; the caller catches this and goes on without.
		if (GraphicsEnvironment.isHeadless())
			throw	new HeadlessException();

		Runnable rShow = new Runnable()
			{
			public void run()
				{
				showSplashWindow(szResDir, szFile, szFallbackTxt);
				}
			};

		if (EventQueue.isDispatchThread())
			rShow.run();
		else
			EventQueue.invokeLater(rShow);
		}

	/**
	 * Closes the splash window. May be called more than once and from any thread.
	 */
	public
void disposeSplash()
		{
		Runnable rDispose = new Runnable()
			{
			public void run()
				{
				closeSplashWindow();
				}
			};

		if (EventQueue.isDispatchThread())
			rDispose.run();
		else
			EventQueue.invokeLater(rDispose);
		}

	// Runs on the event dispatch thread.
	private
void showSplashWindow(
			String	szResDir,
			String	szFile,
			String	szFallbackTxt
			)
		{
		if (bDisposed)
			return;	// disposeSplash() came first

		ImageIcon icoSplash = loadImage(szResDir, szFile);
		if (icoSplash == null)
			icoSplash = new ImageIcon(makePlaceholder(szFallbackTxt));

		JLabel lblImage = new JLabel(icoSplash);
		lblImage.setBorder(BorderFactory.createLineBorder(Color.darkGray, 1));

		wndSplash = new JWindow();
		wndSplash.getContentPane().setLayout(new BorderLayout());
		wndSplash.getContentPane().add(lblImage, BorderLayout.CENTER);
		wndSplash.pack();

		Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dimWnd    = wndSplash.getSize();
		wndSplash.setLocation((dimScreen.width - dimWnd.width) / 2,
								(dimScreen.height - dimWnd.height) / 2);

		// A click on the splash closes it as well.
		lblImage.addMouseListener(new MouseAdapter()
			{
			public void mouseClicked(MouseEvent e)
				{
				closeSplashWindow();
				}
			});

		tmrSafety = new Timer(nSafetyTimeoutMs, e -> closeSplashWindow());
		tmrSafety.setRepeats(false);
		tmrSafety.start();

		wndSplash.setVisible(true);
		}

	// Runs on the event dispatch thread.
	private
void closeSplashWindow()
		{
		bDisposed = true;
		if (tmrSafety != null)
			{
			tmrSafety.stop();
			tmrSafety = null;
			}
		if (wndSplash != null)
			{
			wndSplash.setVisible(false);
			wndSplash.dispose();
			wndSplash = null;
			}
		}

	// Returns null when the resource is missing or is no readable image.
	private
ImageIcon loadImage(
			String	szResDir,
			String	szFile
			)
		{
		if (szFile == null)
			return	null;
		String szPath = (szResDir == null) ? szFile : szResDir + szFile;
		URL urlImg = ShowSplash.class.getResource(szPath);
		if (urlImg == null)
			return	null;
		ImageIcon ico = new ImageIcon(urlImg);
		if ((ico.getIconWidth() <= 0) || (ico.getIconHeight() <= 0))
			return	null;
		return	ico;
		}

	// Blank placeholder image with the fallback text centred on it.
	private
BufferedImage makePlaceholder(
			String	szText
			)
		{
		BufferedImage img = new BufferedImage(nPlaceholderW, nPlaceholderH,
												BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		try
			{
			g.setColor(new Color(236, 236, 236));
			g.fillRect(0, 0, nPlaceholderW, nPlaceholderH);
			if ((szText != null) && (szText.length() > 0))
				{
				g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
									RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				int nSize = 14;
				Font fnt = new Font("Dialog", Font.BOLD, nSize);
				FontMetrics fm = g.getFontMetrics(fnt);
				// Shrink the font until the text fits the width (with a margin).
				while ((nSize > 8) && (fm.stringWidth(szText) > nPlaceholderW - 20))
					{
					nSize--;
					fnt = new Font("Dialog", Font.BOLD, nSize);
					fm  = g.getFontMetrics(fnt);
					}
				g.setFont(fnt);
				g.setColor(Color.darkGray);
				int nX = Math.max(10, (nPlaceholderW - fm.stringWidth(szText)) / 2);
				int nY = (nPlaceholderH - fm.getHeight()) / 2 + fm.getAscent();
				g.drawString(szText, nX, nY);
				}
			}
		finally
			{
			g.dispose();
			}
		return	img;
		}
	}
