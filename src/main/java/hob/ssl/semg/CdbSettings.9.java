/*
 * Turns a numeric certificate-import status into the lines of text a user is shown about it. A
 * status code selects a fixed message, split into one to four strings. Some codes also weave in a
 * second number, error, together with the name of the routine that reported it, and two codes take
 * their detail line from status_arg. The result goes back through the first slot of a
 * caller-supplied array rather than as a return value, so the caller must pass an array of at
 * least one element and read slot zero afterwards. A status with no case yields null there.
 */
package hob.ssl.semg;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

/**
 * Swing tabbed pane that implements the action, key and change listener interfaces; the message
 * builder below is private and keeps no state between calls.
 */
public class CdbSettings extends JTabbedPane implements ActionListener,
				KeyListener, ChangeListener
{

	//A status specific method that builds the error text from the status number
	private void returnErrorMsgText (int status, int error, String[] status_arg,
						String[][] msg_text_arr)
	{
		// Stays null unless a case below matches, so any status outside the listed codes (for
		// example 718 or 726) ends with a null result rather than a generic text.
		String[] msg_text = null;
		StringBuffer msg_text_sb;

		// Without an output array there is nowhere to deliver the text, so the call does nothing;
		// a zero-length array would instead throw on the next line.
		if (msg_text_arr == null) return;
		msg_text_arr[0] = null;

		// Codes fall in bands: 710 to 761 abort the import, 740 and 741 only warn about the
		// validity period, and 790 and 791 report validity decisions. Several codes share one case
		// body through fall-through.
		switch (status)
		{
			// Import aborted! The file data could not be interpreted and
			// seems to be corrupted.
			case 710:
				// The error number goes on the third line, and the routine name gets its own
				// fourth line after it.
				msg_text = new String[4];
				msg_text[0] = "Import aborted! The file data could not";
				msg_text[1] = "be interpreted and seem to be corrupted.";
				msg_text_sb = new StringBuffer();
				// The error number is appended in decimal, so error -3 gives the line "Error -3
				// was returned from the", and the next line names the reporting routine.
				msg_text_sb.append("Error ").append(error);
				msg_text_sb.append(" was returned from the");
				msg_text[2] = msg_text_sb.toString();
				msg_text[3] = "GetDecodeCertOrCertReqDataEX method.";
				break;

			// Import aborted! The data in the file do not match the
			// known certificate data specifications implemented in this
			// version of the Security Manager.
			// Maybe the select file is not a certificate file.
			case	711:
				msg_text = new String[3];
				msg_text[0] = "Import aborted! The data in the file do not match the known certificate";
				msg_text[1] = "data specifications implemented in this version of the Security Manager.";
				msg_text[2] = "Maybe the select file is not a certificate file.";
				break;

			// Import aborted! The data in the file represent a
			// certificate request and cannot be imported in the currently
			// selected certificate database.
			case 712:
				msg_text = new String[3];
				msg_text[0] = "Import aborted! The data in the file represent";
				msg_text[1] = "a certificate request and cannot be imported";
				msg_text[2] = "in the currently selected certificate database.";
				break;

			// Import aborted! The data in the file represent a PKCS12
			// certificate and cannot be processed in the multiple root
			// certificate import function.
			case 713:
				msg_text = new String[3];
				msg_text[0] = "Import aborted! The data in the file represent";
				msg_text[1] = "a PKCS12 certificate and cannot be processed";
				msg_text[2] = "in the multiple root certificate import function.";
				break;

			// Import aborted! The data in the file have been recognized
			// as a certificate but could not be extracted in X509 format.
			case 714:
			// 714, 715 and 716 all fall through to the same two-line text; error is not used for
			// them.
			case 715:
			case 716:
				msg_text = new String[2];
				msg_text[0] = "Import aborted! The data in the file have been recognized";
				msg_text[1] = "as a certificate but could not be extracted in X509 format.";
				break;

			// Import aborted! The data in the file represent more
			// than one certificate and cannot be processed in the
			// multiple root certificate import function.
			case 717:
				msg_text = new String[2];
				msg_text[0] = "Import aborted! The data in the file represent more than one certificate";
				msg_text[1] = "and cannot be processed in the multiple root certificate import function.";
				break;

			// Import aborted! It was not possible to generate a
			// container alias name from the certificate content.
			case 720:
				msg_text = new String[2];
				msg_text[0] = "Import aborted! It was not possible to generate";
				msg_text[1] = "a container alias name from the certificate content.";
				break;

			// Import aborted! The certificate is not a root certificate
			// and can not be imported here.
			case 721:
				msg_text = new String[2];
				msg_text[0] = "Import aborted! The certificate is not a root";
				msg_text[1] = "certificate and can not be imported here.";
				break;

			// Import aborted! Internal import processing error.
			case 722:
			// 722 to 725 share one line, with no error detail.
			case 723:
			case 724:
			case 725:
				msg_text = new String[1];
				msg_text[0] = "Import aborted! Internal import processing error.";
				break;

			// Import aborted! Internal database processing error.
			case 730:
			case 731:
			// 732 is left out of this group because its own case adds the error number and routine
			// name.
			case 733:
				msg_text = new String[1];
				msg_text[0] = "Import aborted! Internal database processing error.";
				break;

			// Import aborted! Internal database processing error.
			case 732:
				// Three lines: the fixed sentence, the error number, and the routine name. 748
				// names the same routine but splits its sentence over two lines, giving four.
				msg_text = new String[3];
				msg_text[0] = "Import aborted! Internal database processing error.";
				msg_text_sb = new StringBuffer();
				msg_text_sb.append("Error ").append(error);
				msg_text_sb.append(" was returned from the");
				msg_text[1] = msg_text_sb.toString();
				msg_text[2] = "GenTreeFromASN1DatArrayDescEX method.";
				break;

			// Import aborted! Internal certificate checking error.
			case 734:
				msg_text = new String[3];
				msg_text[0] = "Import aborted! Internal certificate checking error.";
				msg_text_sb = new StringBuffer();
				msg_text_sb.append("Error ").append(error);
				msg_text_sb.append(" was returned from the");
				msg_text[1] = msg_text_sb.toString();
				msg_text[2] = "ProcessInsertionCertListEX method.";
				break;

			// Import aborted! Internal certificate testing error.
			case 735:
				msg_text = new String[2];
				msg_text[0] = "Import aborted! Internal certificate testing error.";
				msg_text_sb = new StringBuffer();
				msg_text_sb.append("Error ").append(error);
				msg_text_sb.append(" was returned from the VerifyCertsChainEX method.");
				msg_text[1] = msg_text_sb.toString();
				break;

			// Import aborted! Internal certificate testing error.
			case 736:
				msg_text = new String[3];
				msg_text[0] = "Import aborted! Internal certificate testing error.";
				msg_text_sb = new StringBuffer();
				// Here error is shown as an insert status rather than an error number. For
				// example, 4 gives "Unusual insert status 4 was returned from the ", with a
				// trailing space before the routine name on the next line.
				msg_text_sb.append("Unusual insert status ").append(error);
				msg_text_sb.append(" was returned from the ");
				msg_text[1] = msg_text_sb.toString();
				msg_text[2] = "ProcessInsertionCertListEX method.";
				break;

			// Import aborted! Internal certificate matching error.
			case 737:
				msg_text = new String[2];
				msg_text[0] = "Import aborted! Internal certificate matching error.";
				msg_text_sb = new StringBuffer();
				msg_text_sb.append("Error ").append(error);
				msg_text_sb.append(" was returned from the MatchCerts method.");
				msg_text[1] = msg_text_sb.toString();
				break;

			// Import aborted! Internal certificate removing error.
			case 738:
			case 739:
				msg_text = new String[2];
				msg_text[0] = "Import aborted! Internal certificate removing error.";
				msg_text_sb = new StringBuffer();
				msg_text_sb.append("Error ").append(error);
				msg_text_sb.append(" was returned from the removeCertFromDescArr method.");
				msg_text[1] = msg_text_sb.toString();
				break;

			// Warning! Certificate has already expired.
			case 740:
				msg_text = new String[1];
				msg_text[0] = "Warning! Certificate has already expired.";
				break;

			// Warning! Certificate is not yet valid.
			case 741:
				msg_text = new String[1];
				msg_text[0] = "Warning! Certificate is not yet valid.";
				break;

			// Import aborted! Preparing the data did not work properly.
			case 742:
				msg_text = new String[2];
				msg_text[0] = "Import aborted! Preparing the data did not work properly.";
				msg_text_sb = new StringBuffer();
				msg_text_sb.append("Error ").append(error);
				msg_text_sb.append(" was returned from the GenIbmContainer method.");
				msg_text[1] = msg_text_sb.toString();
				break;

			// Import aborted! Internal certificate processing error.
			case 743:
			// 743 to 747 all share one generic line with no error detail.
			case 744:
			case 745:
			case 746:
			case 747:
				msg_text = new String[1];
				msg_text[0] = "Import aborted! Internal certificate processing error.";
				break;

			// Import aborted! Preparing the resulting data did not work properly.
			case 748:
				msg_text = new String[4];
				msg_text[0] = "Import aborted! Preparing the resulting";
				msg_text[1] = "data did not work properly.";
				msg_text_sb = new StringBuffer();
				msg_text_sb.append("Error ").append(error);
				msg_text_sb.append(" was returned from the");
				msg_text[2] = msg_text_sb.toString();
				msg_text[3] = "GenTreeFromASN1DatArrayDescEX method.";
				break;

			// Import aborted! The root certificate has not been added.
			case 749:
				msg_text = new String[1];
				msg_text[0] = "Import aborted! The root certificate has not been added.";
				break;

			// Import aborted! The total number of certificates
			// in the new database is not consistent any more.
			case 750:
				msg_text = new String[2];
				msg_text[0] = "Import aborted! The total number of certificates";
				msg_text[1] = "in the new database is not consistent any more.";
				break;

			// Import aborted! Preparing the data did not work properly.
			case	751:
				msg_text = new String[2];
				msg_text[0] = "Import aborted! Preparing the data did not work properly.";
				msg_text_sb = new StringBuffer();
				msg_text_sb.append("Error ").append(error);
				msg_text_sb.append(" was returned from the GenerateCertData method.");
				msg_text[1] = msg_text_sb.toString();
				break;

			// Import aborted! Testing the certificate data resulted
			// in errors.
			case	760:
				msg_text = new String[2];
				msg_text[0] = "Import aborted! Testing the certificate data resulted in errors.";
				// Only the first element of status_arg is used. A non-null array must hold at
				// least one element, and a null element gives a null second line. A null array
				// falls back to the generic sentence below.
				if (status_arg != null) msg_text[1] = status_arg[0];
					else msg_text[1] = "Errors could not be specified in detail.";
				break;

			// Import aborted! Testing the certificate container alias
			// name resulted in errors.
			case	761:
				msg_text = new String[2];
				msg_text[0] = "Import aborted! Testing the certificate container alias name resulted in errors.";
				// Same detail rule as 760: the first status_arg entry, or the fallback sentence
				// when the array is null.
				if (status_arg != null) msg_text[1] = status_arg[0];
					else msg_text[1] = "Errors could not be specified in detail.";
				break;

			// An expired certificate does not replace an existing certificate.
			case	790:
				msg_text = new String[1];
				msg_text[0] = "An expired certificate does not replace an existing certificate.";
				break;
			// Testing the validity of a certificate resulted in an unusual
			// validity mismatch.
			case	791:
				msg_text = new String[1];
				msg_text[0] = "Testing the validity of a certificate resulted in an unusual validity mismatch.";
				break;
		}
		// Always reached for a non-null array, so slot zero holds either the one-to-four line
		// array built above or null for an unknown status.
		msg_text_arr[0] = msg_text;
	}
}
