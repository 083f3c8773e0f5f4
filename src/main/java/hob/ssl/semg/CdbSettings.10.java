/*
 * Turns a numeric message id into a window title and a list of text lines, often with the caller's
 * error number written into one of the lines, and shows them in a modal message dialog with a
 * single OK button over the parent frame. The class is a tabbed pane that also listens for action,
 * key and change events, but the code here covers only this error display. The message id picks
 * the text in one large switch. The chosen lines are wrapped into ppobjMsg and handed to
 * MsgShowDlg together with fParentFrame and claFSwiTo. fParentFrame must be set before the method
 * is called; its cursor is set to the default while the dialog is shown and the caller's cursor is
 * put back afterwards.
 */
package hob.ssl.semg;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

/**
 * The class CdbSettings handles the settings regarding
 * the certificate database.
 */
public class CdbSettings extends JTabbedPane 
                        implements ActionListener, 
                                   KeyListener,
                                   ChangeListener {
  
  /**
   * Owner frame of every message dialog, and the component whose cursor is switched and then
   * restored around the dialog. It must be non-null before showErrorMsgDialog runs, because its
   * cursor is read before the try block and a null frame would throw there with no handler.
   */
  protected Frame fParentFrame;
  
  // Control/dialog elements used.
  private MsgShowDlg dlgShowMsg;
  /**
   * Passed unchanged to each MsgShowDlg that is created; nothing else in this code reads it.
   */
  private SwitchTo claFSwiTo;

	// default message display 
	private Object[][] ppobjMsg;
	
	/** Shows an error message in an additional message dialog.
	 * <br><br>
   * The value of msgId selects the window title and the text lines
   * of the message; an unknown value shows a general error text.
	 * 
	 * @param msgId The error code selecting the message.
	 * @param errNo The number of the error occurred. 
   */
	protected void showErrorMsgDialog( int msgId, int errNo ) {
    // Loop index and cached length, used when the chosen text lines are copied into ppobjMsg after
    // the switch.
    int i, len;
    
    // Rebuilt on every call and shared by many cases. Index 0 says the file cannot be interpreted,
    // 1 that preparing the data failed, and 2 that no new certificate is made. Indexes 3 and 4
    // form one two-line sentence, used only by the client-database cases from 108 on. Changing a
    // slot here changes every case that copies it.
    String[] certnf = new String[ 5 ];
    { // certificate name related text
      certnf[ 0 ] = "The certificate file could not be interpreted !" ;
      certnf[ 1 ] = "Preparing the data did not work properly.";
      certnf[ 2 ] = "A new certificate will not be generated.";
      certnf[ 3 ] = "A problem encountered adding the certificate to";
      certnf[ 4 ] = "the selected client certificate database file(s).";
    }

    // These defaults stay in effect when msgId matches no case. An unlisted id such as 7 therefore
    // shows the title "Security Manager Error" with the two lines set just below. A case that
    // replaces only the text keeps this title.
    String winTitle = new String( "Security Manager Error" );
    String msgText1 = "Security manager: Certificate settings.";
    String[] msgText = new String[ 2 ];
	  // msgText1 is read only here, as the first line of the fallback message.
	  msgText[ 0 ] = msgText1;
	  msgText[ 1 ] = "Undefined error: SNAFU.";
    // Saved before any cursor change, so the final statement can restore whatever cursor the
    // caller had, whether or not the dialog code throws.
    Cursor callerCursor = this.fParentFrame.getCursor();
	  // Each case replaces msgText with a new array sized to exactly the lines it fills. The array
	  // length alone decides how many lines reach the dialog, so the size and the assigned indexes
	  // must be changed together. Ids fall into groups: 1 to 6 for settings and extraction, 10 to
	  // 38 for import, 40 and 41 for the configuration file, 50 to 76 for creation, 80 to 83 for
	  // deleting a list, 90 for tree insertion, 98 and 99 for randomness, 100 to 114 for adding to
	  // a client database, 120 and 121 for the clipboard, and 130 for root import. Gaps such as 7
	  // to 9 or 32 fall to the default.
	  switch( msgId ) {
	    // Extraction failure while the settings are loaded. Four fixed lines come first, then the
	    // error-number line and the name of the failing step, six lines in all. Case 6 repeats the
	    // first four lines under a different title and step name.
	    case 1 :
	      winTitle = new String( "Certificate Extract Settings Error" );
	      msgText = new String[ 6 ];
	      msgText[ 0 ] = "The certificate file could not be interpreted !" ;
	      msgText[ 1 ] = "The file data are corrupted or have been";
	      msgText[ 2 ] = "modified outside of the Security Manager.";
	      msgText[ 3 ] = "The contents may not be displayed properly.";
	      // Declared in case 1 but in scope for the whole switch body, so every later case assigns
	      // it without declaring it again. If case 1 is removed or moved below others, this
	      // declaration has to move with it, or the later assignments will not compile.
	      StringBuffer errNoB = new StringBuffer();
        // The int is appended in decimal. With errNo -3 this line reads "Error -3 was returned
        // from", and the next array slot finishes the sentence with the step name.
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
	      msgText[ 4 ] = errNoB.toString();
	      msgText[ 5 ] = "the ExtractCertData method.";
	      break;
	    // Cases 2 and 3 share one title and report failures that carry no error number, so errNo
	    // is ignored. Their last line tells the user that the previous expire time or password is
	    // kept.
	    case 2 :
	      winTitle = new String( "Certificate Settings Error" );
	      msgText = new String[ 3 ];
	      msgText[ 0 ] = "An error occurred while attempting";
	      msgText[ 1 ] = "to add the new expire time to the data.";
	      msgText[ 2 ] = "The expire time has not been changed.";
	      break;
	    case 3 :
	      winTitle = new String( "Certificate Settings Error" );
	      msgText = new String[ 3 ];
	      msgText[ 0 ] = "An error occurred while attempting";
	      msgText[ 1 ] = "to add the new password to the data.";
	      msgText[ 2 ] = "The password has not been changed.";
	      break;
	    // Cases 4 and 5 open with the same notice and certnf[1]. With errNo 12, case 4 shows
	    // "Error 12 was returned from the" and then "ReencryptContainerPrivKey method.". Case 5
	    // moves the article to the start of the step line. The two lines must be read as one
	    // sentence, so "the" must appear exactly once across them when text is edited.
	    case 4 :
          winTitle = new String( "Certificate Settings Error" );
          msgText = new String[ 4 ];
          msgText[ 0 ] = "The certificate database changes are ignored !";
          msgText[ 1 ] = certnf[ 1 ];
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned from the" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "ReencryptContainerPrivKey method.";
	      break;
	    case 5 :
          winTitle = new String( "Certificate Settings Error" );
          msgText = new String[ 4 ];
          msgText[ 0 ] = "The certificate database changes are ignored !";
          msgText[ 1 ] = certnf[ 1 ];
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned from" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "the GenerateCertData method.";
	      break;
	    // Same wording as case 1 but with an extraction title and a different step name, so the
	    // two can be told apart by the user only through the title and the last line.
	    case 6 :
	      winTitle = new String( "Certificate Extraction Error" );
	      msgText = new String[ 6 ];
	      msgText[ 0 ] = "The certificate file could not be interpreted !" ;
	      msgText[ 1 ] = "The file data are corrupted or have been";
	      msgText[ 2 ] = "modified outside of the Security Manager.";
	      msgText[ 3 ] = "The contents may not be displayed properly.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
	      msgText[ 4 ] = errNoB.toString();
	      msgText[ 5 ] = "GenTreeFromASN1DatArrayDescEX method.";
	      break;
	    // Import ids start here, and all of them use the title "Certificate Import Error". Case 10
	    // reports an unusable file name. With errNo 2 the lines end with "Error 2 was returned
	    // from" and "methods handling the filename input.".
	    case 10:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 5 ];
	      msgText[ 0 ] = "The import certificate file name is" ;
	      msgText[ 1 ] = "not usable or wrongly specified ! The";
	      msgText[ 2 ] = "data of this file can not be imported.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
	      msgText[ 3 ] = errNoB.toString();
	      msgText[ 4 ] = "methods handling the filename input.";
	      break;
	    // Cases 11 and 12 differ only in "file" versus "data" in the second line and in the name
	    // of the failing step.
	    case 11:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 5 ];
	      msgText[ 0 ] = "The import certificate file could not" ;
	      msgText[ 1 ] = "be interpreted ! The file seems to be";
	      msgText[ 2 ] = "corrupted and will not be imported.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
	      msgText[ 3 ] = errNoB.toString();
	      msgText[ 4 ] = "the FileDataToBuffer method.";
	      break;
        case 12:
          winTitle = new String( "Certificate Import Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "The import certificate file could not" ;
          msgText[ 1 ] = "be interpreted ! The data seem to be";
          msgText[ 2 ] = "corrupted and will not be imported.";
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned from the" );
          msgText[ 3 ] = errNoB.toString();
          msgText[ 4 ] = "GetDecodeCertOrCertReqDataEX method.";
          break;
        // Shortest import message, two lines: certnf[0] and a sentence that states the number as
        // an internal error. errNo 4 gives "The internal error 4 occurred.".
        case 13:
          winTitle = new String( "Certificate Import Error" );
          msgText = new String[ 2 ];
	      msgText[ 0 ] = certnf[ 0 ];
	      errNoB = new StringBuffer();
        errNoB.append( "The internal error " ).append( errNo );
        errNoB.append( " occurred." );
          msgText[ 1 ] = errNoB.toString();
          break;
	    // Cases 14, 15, 17 and 18 use the same layout: certnf[0], certnf[1], the error line and
	    // the step name, four lines in all. They differ only in the step and in where the word
	    // "the" is placed.
	    case 14:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 4 ];
	      msgText[ 0 ] = certnf[ 0 ];
	      msgText[ 1 ] = certnf[ 1 ];
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
	      msgText[ 2 ] = errNoB.toString();
	      msgText[ 3 ] = "showImpCertData method.";
	      break;
	    case 15:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 4 ];
	      msgText[ 0 ] = certnf[ 0 ];
	      msgText[ 1 ] = certnf[ 1 ];
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
	      msgText[ 2 ] = errNoB.toString();
	      msgText[ 3 ] = "GenTreeFromASN1DatArrayDescEX method.";
	      break;
	    // Seven lines. A consistency failure between the imported end certificate and the database
	    // is followed by the error line, the step, and the note that the database file is left
	    // unchanged.
	    case 16:
          winTitle = new String( "Certificate Import Error" );
          msgText = new String[ 7 ];
          msgText[ 0 ] = certnf[ 0 ];
          msgText[ 1 ] = "The data of the imported end certificate";
          msgText[ 2 ] = "did not fit to the certificate database.";
          msgText[ 3 ] = "The number of certificates is not consistent.";
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned from the" );
          msgText[ 4 ] = errNoB.toString();
          msgText[ 5 ] = "GenTreeFromASN1DatArrayDescEX method.";
          msgText[ 6 ] = "The certificate database file is not changed.";
	      break;
	    case 17:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 4 ];
	      msgText[ 0 ] = certnf[ 0 ];
	      msgText[ 1 ] = certnf[ 1 ];
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned" );
	      msgText[ 2 ] = errNoB.toString();
	      msgText[ 3 ] = "from the MatchCerts method.";
	      break;
	    case 18:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 4 ];
	      msgText[ 0 ] = certnf[ 0 ];
	      msgText[ 1 ] = certnf[ 1 ];
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
	      msgText[ 2 ] = errNoB.toString();
	      msgText[ 3 ] = "AllocCertParrStruc method.";
	      break;
	    // Three lines with no certnf text: a data-access notice, the error line and the step name.
	    case 19:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 3 ];
	      msgText[ 0 ] = "There was a data access problem.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
	      msgText[ 1 ] = errNoB.toString();
	      msgText[ 2 ] = "the getFileDescFromIndex method.";
	      break;
	    // Reports that the check of an imported certificate against its matching request failed.
	    // The second line ends with a space because it is displayed as a separate line.
	    case 20:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 5 ];
	      msgText[ 0 ] = "Trying to check the matching certificate";
	      msgText[ 1 ] = "request with the imported certificate ";
	      msgText[ 2 ] = "did not proceed successfully.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
	      msgText[ 3 ] = errNoB.toString();
	      msgText[ 4 ] = "checkImportCertMatchesReqCert method.";
	      break;
	    // Private-key failure on import. Only two descriptive lines come before the error line, so
	    // the array has four slots.
	    case 21:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 4 ];
	      msgText[ 0 ] = "Adding the private key to the imported";
	      msgText[ 1 ] = "certificate did not proceed successfully.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
	      msgText[ 2 ] = errNoB.toString();
	      msgText[ 3 ] = "FromArrayDescToXxPrivParams method.";
	      break;
	    // Cases 22 to 24 repeat the four-line layout of case 14 with other step names. The uneven
	    // indentation has no effect on the result.
	    case 22:
          winTitle = new String( "Certificate Import Error" );
          msgText = new String[ 4 ];
          msgText[ 0 ] = certnf[ 0 ];
          msgText[ 1 ] = certnf[ 1 ];
	    errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
          msgText[ 2 ] = errNoB.toString();
      msgText[ 3 ] = "the GenIbmContainer method.";
      break;
	    case 23:
          winTitle = new String( "Certificate Import Error" );
          msgText = new String[ 4 ];
          msgText[ 0 ] = certnf[ 0 ];
          msgText[ 1 ] = certnf[ 1 ];
	    errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
          msgText[ 2 ] = errNoB.toString();
      msgText[ 3 ] = "the AllocIDATPARR_Struc method.";
      break;
	    case 24:
          winTitle = new String( "Certificate Import Error" );
          msgText = new String[ 4 ];
          msgText[ 0 ] = certnf[ 0 ];
          msgText[ 1 ] = certnf[ 1 ];
	    errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
          msgText[ 2 ] = errNoB.toString();
      msgText[ 3 ] = "AllocCopyDatArrayToDatArray method.";
      break;
	    // The error line ends with "was returned." and names no step, so errNo 9 shows "Error 9
	    // was returned." between the consistency explanation and the closing note, seven lines in
	    // all.
	    case 25:
          winTitle = new String( "Certificate Import Error" );
          msgText = new String[ 7 ];
          msgText[ 0 ] = "An error occurred while attempting to add";
          msgText[ 1 ] = "the imported certificate to the database.";
          msgText[ 2 ] = "According to the import action taken";
          msgText[ 3 ] = "the number of root certificates in the";
          msgText[ 4 ] = "database is not consistent.";
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned." );
          msgText[ 5 ] = errNoB.toString();
        msgText[ 6 ] = "The certificate database has not been changed.";
          break;
	    // Cases 26, 27 and 28 carry no error number. They explain why the certificate could not be
	    // added and end by stating that the database is unchanged.
	    case 26:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 6 ];
	      msgText[ 0 ] = "An error occurred while attempting to add";
	      msgText[ 1 ] = "the imported certificate to the database.";
	      msgText[ 2 ] = "The number of certificates in the";
	      msgText[ 3 ] = "database is not consistent.";
	      msgText[ 4 ] = "The end certificate has not been added.";
	      msgText[ 5 ] = "The certificate database has not been changed.";
	      break;
	    case 27:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 5 ];
	      msgText[ 0 ] = certnf[ 0 ];
	      msgText[ 1 ] = "The certificate which you tried to import";
	      msgText[ 2 ] = "has the Public Key Type \"Diffie-Hellman\",";
	      msgText[ 3 ] = "but could not be resolved as end certificate.";
	      msgText[ 4 ] = "The certificate database has not been changed.";
	      break;
	    case 28:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 6 ];
	      msgText[ 0 ] = "An error occurred while attempting to add";
	      msgText[ 1 ] = "the imported certificate to the database.";
	      msgText[ 2 ] = "There seems to be no certificate";
	      msgText[ 3 ] = "which fits to the issuer of the";
	      msgText[ 4 ] = "imported subordinate certificate.";
	      msgText[ 5 ] = "The certificate database has not been changed.";
	      break;
	    case 29:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 5 ];
	      msgText[ 0 ] = certnf[ 0 ];
	      msgText[ 1 ] = certnf[ 1 ];
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
	      msgText[ 2 ] = errNoB.toString();
	      msgText[ 3 ] = "the GenerateCertData method.";
        msgText[ 4 ] = "The certificate database has not been changed.";
	      break;
	    // Tells the user that the certificate request is removed only after a successful import,
	    // and that this removal step failed with the given number.
	    case 30:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 5 ];
	      msgText[ 0 ] = "The certificate request can be unregistered";
	      msgText[ 1 ] = "when the import of the end certificate succeeded.";
	      msgText[ 2 ] = "Processing the certificate request failed.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
	      msgText[ 3 ] = errNoB.toString();
	      msgText[ 4 ] = "removeImportedCertReqFromCertReqDB method.";
	      break;
	    // Cases 31 and 33 put certnf[0] after the explanation of the subtree problem instead of
	    // first, and neither shows errNo.
	    case 31:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 6 ];
	      msgText[ 0 ] = "You are trying to import a PEM or PKCS7";
	      msgText[ 1 ] = "certificate which may contain a subtree.";
	      msgText[ 2 ] = "At least one of the importable certificates";
	      msgText[ 3 ] = "has not been added to the database.";
	      msgText[ 4 ] = certnf[ 0 ];
	      msgText[ 5 ] = "The certificate database has not been changed.";
	      break;
	    case 33:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 5 ];
	      msgText[ 0 ] = "You are trying to import a certificate";
	      msgText[ 1 ] = "which contains a subtree of unknown format.";
	      msgText[ 2 ] = "This format is not supported.";
	      msgText[ 3 ] = certnf[ 0 ];
	      msgText[ 4 ] = "The certificate database has not been changed.";
	      break;
	    // No error number is available from the file dialog, so only fixed text is shown.
	    case 34:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 3 ];
	      msgText[ 0 ] = certnf[ 0 ];
	      msgText[ 1 ] = "The file open dialog returned an error";
	      msgText[ 2 ] = "for unknown reason. The import is canceled.";
	      break;
	    case 35:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 4 ];
	      msgText[ 0 ] = certnf[ 0 ];
	      msgText[ 1 ] = certnf[ 1 ];
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
	      msgText[ 2 ] = errNoB.toString();
	      msgText[ 3 ] = "ProcessInsertionCertListEX method.";
	      break;
	    // Unlike most cases, the message id itself is added in brackets. errNo 5 gives "The
	    // internal error 5 (36) occurred.". Case 52 builds the same pattern, so there it shows
	    // "(52)".
	    case 36:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 4 ];
	      msgText[ 0 ] = "A problem encountered openening or processing ";
	      msgText[ 1 ] = "the \"alias name\" dialog for the certificate import.";
          msgText[ 2 ] = certnf[ 2 ];
	      errNoB = new StringBuffer();
        errNoB.append( "The internal error " ).append( errNo );
        errNoB.append( " (" ).append( msgId ).append( ") occurred." );
	      msgText[ 3 ] = errNoB.toString();
	      break;
	    // Covers both corrupted input and a wrong password, because the failing check cannot tell
	    // the two apart in this message. The step name ends the text.
	    case 38:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 5 ];
	      msgText[ 0 ] = "The import certificate file could not" ;
	      msgText[ 1 ] = "be interpreted or the password is wrong!";
	      msgText[ 2 ] = "The data will not be imported.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
	      msgText[ 3 ] = errNoB.toString();
	      msgText[ 4 ] = "PKCS12_CheckDecodeFormat method.";
	      break;
	    // Cases 40 and 41 concern the related configuration file. They share the first two lines
	    // and differ in whether extracting or building the configuration data failed. The error
	    // line ends with "occurred while" rather than "was returned from".
	    case 40:
	      winTitle = new String( "Certificate Settings Error" );
	      msgText = new String[ 5 ];
	      msgText[ 0 ] = "The correlated configuration file will";
	      msgText[ 1 ] = "also be affected by these changes.";
	      msgText[ 2 ] = "The configuration changes are ignored !";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " occurred while extracting" );
	      msgText[ 3 ] = errNoB.toString();
	      msgText[ 4 ] = "the data from the configuration file.";
	      break;
	    case 41:
	      winTitle = new String( "Certificate Settings Error" );
	      msgText = new String[ 5 ];
	      msgText[ 0 ] = "The correlated configuration file will";
	      msgText[ 1 ] = "also be affected by these changes.";
	      msgText[ 2 ] = "Generating the configuration data failed !";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " occurred while building" );
	      msgText[ 3 ] = errNoB.toString();
	      msgText[ 4 ] = "the data of the configuration file.";
	      break;
	    // Creation ids start here, titled "Certificate Creation Error". Most of them end with
	    // certnf[2], so the user is told that no new certificate is generated.
	    case 50:
	      winTitle = new String( "Certificate Creation Error" );
	      msgText = new String[ 4 ];
	      msgText[ 0 ] = "A problem encountered opening the" ;
	      msgText[ 1 ] = "\"enter certificate data\" dialog.";
          msgText[ 2 ] = certnf[ 2 ];
	      msgText[ 3 ] = "Probably the JVM has too less memory.";
	      break;
	    // Same four-line shape as case 50 for a different dialog, with a fixed memory hint in
	    // place of an error number.
	    case 51:
	      winTitle = new String( "Certificate Creation Error" );
	      msgText = new String[ 4 ];
	      msgText[ 0 ] = "A problem encountered openening the" ;
	      msgText[ 1 ] = "\"certificate parameter generation\" dialog.";
          msgText[ 2 ] = certnf[ 2 ];
	      msgText[ 3 ] = "Probably the JVM has too less memory.";
	      break;
	    // Same layout as case 36, with a creation title and the msgId written in brackets.
	    case 52:
	      winTitle = new String( "Certificate Creation Error" );
	      msgText = new String[ 4 ];
	      msgText[ 0 ] = "A problem encountered openening or processing ";
	      msgText[ 1 ] = "the \"alias name\" dialog for the certificate creation.";
          msgText[ 2 ] = certnf[ 2 ];
	      errNoB = new StringBuffer();
        errNoB.append( "The internal error " ).append( errNo );
        errNoB.append( " (" ).append( msgId ).append( ") occurred." );
	      msgText[ 3 ] = errNoB.toString();
	      break;
	    // Cases 53 and 59 show only fixed text, so errNo is ignored for them.
	    case 53:
	      winTitle = new String( "Certificate Creation Error" );
	      msgText = new String[ 3 ];
	      msgText[ 0 ] = "An error occurred while attempting";
	      msgText[ 1 ] = "to verify the file type.";
          msgText[ 2 ] = certnf[ 2 ];
	      break;
	    case 54:
	      winTitle = new String( "Certificate Creation Error" );
	      msgText = new String[ 4 ];
	      msgText[ 0 ] = "An error occurred while attempting";
	      msgText[ 1 ] = "to convert the format of the password.";
          msgText[ 2 ] = certnf[ 2 ];
	      msgText[ 3 ] = "Probably the JVM has too less memory.";
	      break;
	    // The closing line is written as a literal with the same text as certnf[2], so editing
	    // certnf[2] does not change this case.
	    case 55:
	      winTitle = new String( "Certificate Creation Error" );
        msgText = new String[ 4 ];
        msgText[ 0 ] = "Certificate processing resulted with problems.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
        msgText[ 1 ] = errNoB.toString();
        msgText[ 2 ] = "GenTreeFromASN1DatArrayDescEX method.";
        msgText[ 3 ] = "A new certificate will not be generated.";
        break;
	    // Cases 56 to 69 follow one five-line pattern: a two-line description, the error line, the
	    // step name, then certnf[2]. For example, case 57 with errNo 1 shows "Error 1 was returned
	    // from" and "the UnsignedBIT32NumToByteBuf method.".
	    case 56:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "Trying to allocate certificate" ;
          msgText[ 1 ] = "memory did not proceed successfully.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "the AllocCertStruc method.";
          msgText[ 4 ] = certnf[ 2 ];
	      break;
	    case 57:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "Trying to convert numeric data" ;
          msgText[ 1 ] = "did not proceed successfully.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "the UnsignedBIT32NumToByteBuf method.";
          msgText[ 4 ] = certnf[ 2 ];
	      break;
	    case 58:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "Trying to convert numeric data" ;
          msgText[ 1 ] = "did not proceed successfully.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "the FromBufToDatArray method.";
          msgText[ 4 ] = certnf[ 2 ];
	      break;
	    case 59:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 3 ];
	      msgText[ 0 ] = "It was not possible to create a unique" ;
	      msgText[ 1 ] = "serial number for the new certificate.";
          msgText[ 2 ] = certnf[ 2 ];
	      break;
	    case 60:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "Trying to convert data arrays" ;
          msgText[ 1 ] = "did not proceed successfully.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "the FromBufToDesc method.";
          msgText[ 4 ] = certnf[ 2 ];
	      break;
	    case 61:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "Trying to allocate memory and copy certi-";
          msgText[ 1 ] = "ficate data did not proceed successfully.";
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned from" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "the AllocCopyX501DnDesc method.";
          msgText[ 4 ] = certnf[ 2 ];
          break;
	    case 62:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "Trying to allocate certificate";
          msgText[ 1 ] = "memory did not proceed successfully.";
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned from" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "the AllocIDATPARR_Struc method.";
          msgText[ 4 ] = certnf[ 2 ];
          break;
	    case 63:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "Trying to convert the certificate";
          msgText[ 1 ] = "subject data did not proceed successfully.";
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned from the" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "FromStringArrayToASN1_DN method.";
          msgText[ 4 ] = certnf[ 2 ];
          break;
	    case 64:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "Trying to verify the validity" ;
          msgText[ 1 ] = "data did not proceed successfully.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "GetCheckCurrentTimeArray method.";
          msgText[ 4 ] = certnf[ 2 ];
	      break;
	    case 65:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "Trying to convert the validity" ;
          msgText[ 1 ] = "data did not proceed successfully.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "the ToASN1_TimeString method.";
          msgText[ 4 ] = certnf[ 2 ];
	      break;
	    case 66:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "Trying to allocate certificate data" ;
          msgText[ 1 ] = "memory did not proceed successfully.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "FromXSAPrivParamsToArrayDesc method.";
          msgText[ 4 ] = certnf[ 2 ];
	      break;
	    case 67:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "Trying to allocate certificate data" ;
          msgText[ 1 ] = "memory did not proceed successfully.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "FromXSAPubParamsToArrayDesc method.";
          msgText[ 4 ] = certnf[ 2 ];
	      break;
	    case 68:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "Trying to convert certificate data" ;
          msgText[ 1 ] = "did not proceed successfully.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "FromCertStrucToASN1Cert method.";
          msgText[ 4 ] = certnf[ 2 ];
	      break;
	    case 69:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "Trying to allocate certificate data" ;
          msgText[ 1 ] = "memory did not proceed successfully.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "AllocCopyDatArrayToDatArray method.";
          msgText[ 4 ] = certnf[ 2 ];
	      break;
	    // Cases 70 to 72 end with a note that the database file is unchanged instead of certnf[2].
	    // Case 71 has no error number.
	    case 70:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "Trying to generate the certificate database" ;
          msgText[ 1 ] = "entry description did not proceed successfully.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "GenTreeFromASN1DatArrayDescEX method.";
          msgText[ 4 ] = "The certificate database file is not changed.";
	      break;
	    case 71:
	      winTitle = new String( "Certificate Creation Error" );
	      msgText = new String[ 3 ];
	      msgText[ 0 ] = "The generated certificate was not successfully";
	      msgText[ 1 ] = "added to the certificate database.";
	      msgText[ 2 ] = "The certificate database file is not changed.";
	      break;
	    case 72:
	      winTitle = new String( "Certificate Creation Error" );
	      msgText = new String[ 5 ];
          msgText[ 0 ] = "The certificate database changes are ignored !";
          msgText[ 1 ] = certnf[ 1 ];
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned from" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "the GenerateCertData method.";
	      msgText[ 4 ] = "The certificate database file is not changed.";
	      break;
	    // Follows the creation pattern with certnf[2] last, and names the serial-number step as
	    // the source of errNo.
	    case 76:
          winTitle = new String( "Certificate Creation Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = "An internal error occurred ";
	      msgText[ 1 ] = "while processing numeric data.";
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned from" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "the createSerialNumber method.";
          msgText[ 4 ] = certnf[ 2 ];
	      break;
	    // Delete-list ids 80 to 83 share one title. Case 80 repeats the corrupted-file wording of
	    // case 1 without the display warning, five lines.
	    case 80 :
	      winTitle = new String( "Delete Certificate List Error" );
	      msgText = new String[ 5 ];
	      msgText[ 0 ] = "The certificate file could not be interpreted !" ;
	      msgText[ 1 ] = "The file data are corrupted or have been";
	      msgText[ 2 ] = "modified outside of the Security Manager.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
	      msgText[ 3 ] = errNoB.toString();
	      msgText[ 4 ] = "GenTreeFromASN1DatArrayDescEX method.";
	      break;
	    // The error line begins with "Unspecific error", so errNo 0 reads "Unspecific error 0 was
	    // returned.".
	    case 81:
	      winTitle = new String( "Delete Certificate List Error" );
	      msgText = new String[ 4 ];
	      msgText[ 0 ] = "A certificate could not be deleted.";
	      msgText[ 1 ] = "The selected certificate could not be found.";
	      errNoB = new StringBuffer();
        errNoB.append( "Unspecific error " ).append( errNo );
        errNoB.append( " was returned." );
	      msgText[ 2 ] = errNoB.toString();
	      msgText[ 3 ] = "The certificate data seem to be corrupted.";
	      break;
	    case 82 :
	      winTitle = new String( "Delete Certificate List Error" );
	      msgText = new String[ 4 ];
	      msgText[ 0 ] = "The certificate list could not be deleted.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
	      msgText[ 1 ] = errNoB.toString();
	      msgText[ 2 ] = "the AllocIDATPARR_Struc method.";
	      msgText[ 3 ] = "Probably the JVM has too less memory.";
	      break;
	    // No error number. It reports only that joining the remaining data failed and that nothing
	    // was changed.
	    case 83 :
	      winTitle = new String( "Delete Certificate List Error" );
	      msgText = new String[ 3 ];
	      msgText[ 0 ] = "An error occurred while attempting";
	      msgText[ 1 ] = "to join the remaining data.";
	      msgText[ 2 ] = "The data have not been changed.";
	      break;
	    // The only id in the insertion group, with fixed text only.
	    case 90 :
	      winTitle = new String( "Insert Certificate Tree List Error" );
	      msgText = new String[ 3 ];
	      msgText[ 0 ] = "An alias name for one of the certificates";
	      msgText[ 1 ] = "could not be created properly.";
	      msgText[ 2 ] = "The data have not been changed.";
	      break;
	    // Cases 98 and 99 concern randomness for key generation. Only 99 shows errNo, and both end
	    // by saying the cdb-file data are unchanged.
	    case 98:
	      winTitle = new String( "Cryptographic security user interaction" );
	      msgText = new String[ 5 ];
	      msgText[ 0 ] = "The dialog that is used to improve the";
	      msgText[ 1 ] = "\"cryptographic security entropy\" was";
	      msgText[ 2 ] = "closed unexpectedly. Thus a flawless";
	      msgText[ 3 ] = "key generation is not guaranteed.";
	      msgText[ 4 ] = "The cdb-file data have not been changed.";
	      break;
	    case 99:
          winTitle = new String( "Certificate Creation Error" );
	      msgText = new String[ 6 ];
	      msgText[ 0 ] = "Generating keys for the certificates failed.";
	      msgText[ 1 ] = "Ensuring sufficient randomness for the key";
	      msgText[ 2 ] = "generation resulted in an error.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
	      msgText[ 3 ] = errNoB.toString();
	      msgText[ 4 ] = "the random generator reseed method.";
	      msgText[ 5 ] = "The cdb-file data have not been changed.";
	      break;
	    // Ids 100 to 114 cover adding a certificate to a client database and share one title. Case
	    // 100 states errNo as an internal error in three lines.
	    case 100 :
	      winTitle = new String( "Add Certificate To Client DB Error" );
	      msgText = new String[ 3 ];
	      msgText[ 0 ] = "Checking the available client databases";
	      msgText[ 1 ] = "for adding a server certificate failed.";
	      errNoB = new StringBuffer();
        errNoB.append( "The internal error " ).append( errNo );
        errNoB.append( " occurred." );
	      msgText[ 2 ] = errNoB.toString();
	      break;
	    case 101 :
	      winTitle = new String( "Add Certificate To Client DB Error" );
	      msgText = new String[ 3 ];
	      msgText[ 0 ] = "A problem encountered openening the" ;
	      msgText[ 1 ] = "\"Add certificate to client cert. DB\" dialog.";
	      msgText[ 2 ] = "Probably the JVM has too less memory.";
	      break;
	    // Cases 102 and 104 share their first four lines and differ only in the failing step.
	    case 102 :
	      winTitle = new String( "Add Certificate To Client DB Error" );
	      msgText = new String[ 6 ];;
	      msgText[ 0 ] = "The selected certificate database file";
	      msgText[ 1 ] = "could not be interpreted !";
	      msgText[ 2 ] = "The file data seem to be corrupted.";
	      msgText[ 3 ] = "Adding the certificate will be canceled.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
	      msgText[ 4 ] = errNoB.toString();
	      msgText[ 5 ] = "the ExtractCertData method.";
	      break;
	    // Cases 103 and 105 open with certnf[1] and report an inconsistent certificate count, each
	    // naming its own step.
	    case 103 :
	      winTitle = new String( "Add Certificate To Client DB Error" );
	      msgText = new String[ 5 ];
	      msgText[ 0 ] = certnf[ 1 ];
	      msgText[ 1 ] = "The number of certificates in the database" ;
	      msgText[ 2 ] = "seems to be inconsistent !";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
	      msgText[ 3 ] = errNoB.toString();
	      msgText[ 4 ] = "the GenerateCertData method.";
	      break;
	    case 104 :
	      winTitle = new String( "Add Certificate To Client DB Error" );
	      msgText = new String[ 6 ];;
	      msgText[ 0 ] = "The selected certificate database file";
	      msgText[ 1 ] = "could not be interpreted !";
	      msgText[ 2 ] = "The file data seem to be corrupted.";
	      msgText[ 3 ] = "Adding the certificate will be canceled.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
	      msgText[ 4 ] = errNoB.toString();
	      msgText[ 5 ] = "GenTreeFromASN1DatArrayDescEX method.";
	      break;
	    case 105 :
	      winTitle = new String( "Add Certificate To Client DB Error" );
	      msgText = new String[ 5 ];
	      msgText[ 0 ] = certnf[ 1 ];
	      msgText[ 1 ] = "The number of certificates in the database" ;
	      msgText[ 2 ] = "seems to be inconsistent !";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from the" );
	      msgText[ 3 ] = errNoB.toString();
	      msgText[ 4 ] = "GenTreeFromASN1DatArrayDescEX method.";
	      break;
	    case 106 :
          winTitle = new String( "Add Certificate To Client DB Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = certnf[ 1 ];
          msgText[ 1 ] = "A problem encountered checking the certificates" ;
          msgText[ 2 ] = "for equality on the intended import.";
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned" );
          msgText[ 3 ] = errNoB.toString();
          msgText[ 4 ] = "from the MatchCerts method.";
          break;
	    // The number is shown as an overrun count rather than a return code. errNo 3 gives
	    // "Execution lead to the internal overrun 3.".
	    case 107 :
          winTitle = new String( "Add Certificate To Client DB Error" );
          msgText = new String[ 4 ];
          msgText[ 0 ] = certnf[ 1 ];
          msgText[ 1 ] = "A problem encountered preparing the suitable" ;
	      msgText[ 2 ] = "'alias name' for the certificate to import.";
	      errNoB = new StringBuffer();
        errNoB.append( "Execution lead to the internal overrun " );
        errNoB.append( errNo ).append( "." );
	      msgText[ 3 ] = errNoB.toString();
	      break;
	    // Cases 108 to 111 all show certnf[1], then certnf[3] and certnf[4] as one two-line
	    // sentence, then the error line and the step name, five lines in all.
	    case 108 :
          winTitle = new String( "Add Certificate To Client DB Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = certnf[ 1 ];
          msgText[ 1 ] = certnf[ 3 ] ;
          msgText[ 2 ] = certnf[ 4 ];
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned from" );
          msgText[ 3 ] = errNoB.toString();
          msgText[ 4 ] = "the GenIbmContainer method.";
          break;
	    case 109 :
          winTitle = new String( "Add Certificate To Client DB Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = certnf[ 1 ];
          msgText[ 1 ] = certnf[ 3 ] ;
          msgText[ 2 ] = certnf[ 4 ];
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned from" );
          msgText[ 3 ] = errNoB.toString();
          msgText[ 4 ] = "the AllocIDATPARR_Struc method.";
          break;
	    case 110 :
          winTitle = new String( "Add Certificate To Client DB Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = certnf[ 1 ];
          msgText[ 1 ] = certnf[ 3 ] ;
          msgText[ 2 ] = certnf[ 4 ];
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned from the" );
          msgText[ 3 ] = errNoB.toString();
          msgText[ 4 ] = "AllocCopyDatArrayToDatArray method.";
          break;
	    case 111 :
          winTitle = new String( "Add Certificate To Client DB Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = certnf[ 1 ];
          msgText[ 1 ] = certnf[ 3 ] ;
          msgText[ 2 ] = certnf[ 4 ];
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned from the" );
          msgText[ 3 ] = errNoB.toString();
          msgText[ 4 ] = "GenTreeFromASN1DatArrayDescEX method.";
          break;
	    // Same seven-line layout as case 25 except that the certificate is called "created" rather
	    // than "imported".
	    case 112 :
          winTitle = new String( "Add Certificate To Client DB Error" );
          msgText = new String[ 7 ];
          msgText[ 0 ] = "An error occurred while attempting to add";
          msgText[ 1 ] = "the created certificate to the database.";
          msgText[ 2 ] = "According to the import action taken";
          msgText[ 3 ] = "the number of root certificates in the";
          msgText[ 4 ] = "database is not consistent.";
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned." );
          msgText[ 5 ] = errNoB.toString();
  	      msgText[ 6 ] = "The certificate database has not been changed.";
          break;
	    case 113 :
          winTitle = new String( "Add Certificate To Client DB Error" );
          msgText = new String[ 5 ];
          msgText[ 0 ] = certnf[ 1 ];
          msgText[ 1 ] = certnf[ 3 ] ;
          msgText[ 2 ] = certnf[ 4 ];
          errNoB = new StringBuffer();
          errNoB.append( "Error " ).append( errNo );
          errNoB.append( " was returned from" );
          msgText[ 2 ] = errNoB.toString();
          msgText[ 3 ] = "the GenerateCertData method.";
	      msgText[ 4 ] = "The client certificate database has not been changed.";
          break;
	    // Same three-line layout as case 100, with "Accessing" in place of "Checking".
	    case 114 :
          winTitle = new String( "Add Certificate To Client DB Error" );
          msgText = new String[ 3 ];
          msgText[ 0 ] = "Accessing the selected client databases";
          msgText[ 1 ] = "for adding a server certificate failed.";
          errNoB = new StringBuffer();
          errNoB.append( "The internal error " ).append( errNo );
          errNoB.append( " occurred." );
          msgText[ 2 ] = errNoB.toString();
          break;
	    // Clipboard ids 120 and 121 use the import title. Case 120 has no number, while case 121
	    // adds the internal-error line.
	    case 120:
          winTitle = new String( "Certificate Import Error" );
          msgText = new String[ 3 ];
          msgText[ 0 ] = certnf[ 0 ];
          msgText[ 1 ] = "The clipboard is not available.";
          msgText[ 2 ] = "Data cannot be copied from the clipboard.";
	      break;
	    case 121:
	      winTitle = new String( "Certificate Import Error" );
	      msgText = new String[ 4 ];
	      msgText[ 0 ] = "The certificate data could not be added !";
	      msgText[ 1 ] = "The clipboard is either empty or the type of";
	      msgText[ 2 ] = "data in the clipboard can not be processed.";
	      errNoB = new StringBuffer();
        errNoB.append( "The internal error " ).append( errNo );
        errNoB.append( " occurred." );
	      msgText[ 3 ] = errNoB.toString();
          break;
	    // Plural form of case 10, for several root import file names, with the same error-line
	    // wording.
	    case 130:
	      winTitle = new String( "Certificate Root Import Error" );
	      msgText = new String[ 5 ];
	      msgText[ 0 ] = "The import certificate file names are" ;
	      msgText[ 1 ] = "not usable or wrongly specified ! The";
	      msgText[ 2 ] = "data of these files can not be imported.";
	      errNoB = new StringBuffer();
        errNoB.append( "Error " ).append( errNo );
        errNoB.append( " was returned from" );
	      msgText[ 3 ] = errNoB.toString();
	      msgText[ 4 ] = "methods handling the filename input.";
	      break;
	    case 512 :
	      msgText = new String[ 1 ];
	      msgText[ 0 ] = "Not yet implemented !";
	      break;
	    // Unlisted ids keep the default title and the two fallback lines set before the switch, so
	    // the method still shows a dialog for any msgId.
	    default:
      }
    // Rebuilt on every call, so the previous message is discarded. There is one row, and each text
    // line becomes its own one-element String array. A four-line message gives ppobjMsg[0] with
    // four elements, each a String[1] holding one line.
    this.ppobjMsg = new Object[ 1 ][];
    this.ppobjMsg[ 0 ] = new Object[ msgText.length ];
    for( i = 0, len = msgText.length; i < len; i++) {
      String[] o = new String[ 1 ];
      o[ 0 ] = msgText[ i ];
      this.ppobjMsg[ 0 ][ i ] = o;
    }
    // Exactly one button is offered, so the dialog can only be acknowledged.
    String[] buttonsText = new String[ 1 ];
    buttonsText[ 0 ] = new String( "OK" );
    // Passed to the dialog as a one-element int array that starts at -1. This method does not read
    // it after the dialog closes.
    int[] buttonChoice = new int[ 1 ];
    buttonChoice[ 0 ] = -1;
    // The cursor change, dialog creation and display are all inside this block. Any Exception is
    // printed and swallowed, so the method always reaches the cursor restore and returns normally
    // without the caller learning of the failure.
    try {
      // Changing the cursor.
      this.fParentFrame.setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );    
      // Define the message box
      this.dlgShowMsg = new MsgShowDlg( this.fParentFrame,
                                        this.claFSwiTo,
                                        winTitle, 
                                        this.ppobjMsg[ 0 ], 
                                        false,
                                        buttonsText, 
                                        28, 
                                        buttonChoice );
		    // Show the dialog
		    this.dlgShowMsg.setModal( true );
        // setModal(true) was called just before. For a dialog built on java.awt.Dialog, this call
        // blocks until the user closes the message, so the cursor restore below runs only after
        // that.
        this.dlgShowMsg.setVisible( true );
    }
    catch( Exception extErr ) {
        // Logged to standard output with the exception text, and not rethrown.
        System.out.println( "CdbSettings: exception in showErrorMsgDialog = " + 
                            extErr.toString() + "." );
    }
    // Runs after both the normal and the exception path inside the try, so the cursor saved before
    // the switch is always put back. A failure before the try, such as a null fParentFrame, never
    // gets this far.
    this.fParentFrame.setCursor( callerCursor );    
	}

}
