package hob.ssl.semg;

import hob.ssl.i1;
import hob.ssl.i2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A panel indicating a warning that containing large certificates can
 * cause problems with older 'client' software, with the option
 * not to show this warning again.
 */
class Large_cert_warning extends JPanel
{

    private JCheckBox dontAskBox;
	/**
	 * Because this is static, "don't show again" applies to all callers for the rest of the JVM
	 * run; it is not stored anywhere.
	 */
	private static boolean showWarning = true;
	private static Icon warningIcon = null;

    private Large_cert_warning(String message)
    {
        setLayout(new BorderLayout());

        // Construct a message to display. It has to be formatted as HTML, to allow
        // its being inserted into the JLabel. A paragraph with a 300px width is used to
        // format the text into several lines, with an explicit width, since the
        // JLabel otherwise will attempt to display all the text in a single line.
        final String html = "<html><body><p style='width: 300px;'>"+
                message +"</p></body></html>";

        final JLabel label = new JLabel(html);
        add(label);

        // Add the "Do not ask this again" checkbox to the bottom
        dontAskBox = new JCheckBox("Don't show this warning again");
        final JPanel checkBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        checkBoxPanel.add(dontAskBox);
        add(checkBoxPanel, BorderLayout.SOUTH);
   }

	/**
	 * len is how many entries of certStore.p are checked, so it must not exceed that array's
	 * length.
	 */
	public static void m_check_cert_len(i2 certStore, int len)
	{
		if (!showWarning)
		{
			return;
		}
		boolean large = m_contains_large_cert(certStore, len);
		if (true == large)
		{
			// With a null parent, JOptionPane uses its default frame and places the dialog on
			// screen.
			m_show_warning(
				(Component) null,
				"The database contains one or more certificate(s) that are relatively large. This may not work properly with older Northwind software. In case of problems, try smaller certificates (4kb size or smaller).",
				"Security Manager - Certificate warning");
		}
	}

	// Show warning with option not to do again
	private static void m_show_warning(Component parent, String message, String title)
	{
		if (showWarning)
		{
			// Show the standard message dialog with the panel above as payload
			Large_cert_warning panel = new Large_cert_warning(message);
			// The dialog is modal and blocks until it is dismissed. The checkbox is read only
			// after it closes.
			JOptionPane.showMessageDialog(parent, panel, title, JOptionPane.WARNING_MESSAGE, warningIcon);

			// Update the static showWarning non-volatile class variable to
			// reflect the user's choice.
			showWarning = !panel.dontAskMeAgain();
		}
	}

	private static boolean m_contains_large_cert(i2 certStore, int len)
	{
		long large_cert_len = 0;
		i1[] certs = certStore.p;
		for (int i = 0; i < len; i++)
		{
			if (certs[i].l > large_cert_len)
			{
				large_cert_len = certs[i].l;
			}
		}
		// Only the largest l counts. A value of exactly 4192 does not trigger the warning.
		if (large_cert_len > 4192)
			return true;
		else
			return false;
	}

	/**
	 * A null icon makes JOptionPane use its default warning icon.
	 */
	public static void m_set_icon(Icon warningIcon)
	{
		Large_cert_warning.warningIcon = warningIcon;
	}

	// Returns true if the user indicates to never ask again after
	// having seen the warning
    private boolean dontAskMeAgain()
    {
        return dontAskBox.isSelected();
    }
}
