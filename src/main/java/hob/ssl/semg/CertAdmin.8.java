package hob.ssl.semg;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

//================================================================================8
/** \class CertAdmin <br>
  <i>This class implements the administration of certificates.</i>
*/
//--------------------------------------8
public class CertAdmin extends JTabbedPane implements ActionListener,
                                                      ItemListener,
                                                      KeyListener,
                                                      ChangeListener
{

  // protected class variables
  protected Frame   fParentFrame;

  // private class variables
  private SwitchTo    claFSwiTo;
  // the message lines passed to the message dialog
  private Object[][]  ppobjMsg;
  /**
   * Holds the dialog of the latest error message only; every call of showErrorMsgDialog replaces
   * it, and this method never disposes of the earlier one.
   */
  private MsgShowDlg  dlgShowMsg;

  //================================================================================8
  /**
  * Method: showErrorMsgDialog(int, int) - the method shows the error message
  * window.
  *
  * @param       int iMsgNum: the message number for the error; unknown numbers
  *      show a generic message
  * @param       int iExtError: the error value inserted into the message text
  * @return      void
  */
  //--------------------------------------8
    private void showErrorMsgDialog(int iMsgNum, int iExtError){
      // Both the title and the lines are set before the switch, so neither is null after it, and
      // every message number, known or not, ends up with a dialog.
      String[] strarrErMsgToShow;
      // fParentFrame must be set before this method is called: its cursor is read outside the try
      // block, so a null frame throws there, after the message is built and before any dialog is
      // created.
      String   strSwTtl;
      
      // These are shared text fragments that many cases below pick by index: 0 for export, 1 for
      // data preparation, 2 for a cancelled creation, 3 for delete. Reordering or inserting an
      // entry changes the text of every case that uses these indexes.
      String[] strarrErMsgFileExport = {
        "The certificate file could not be exported !",   // index 0
        "Preparing the data did not work properly.",      // 1
        "A new certificate will not be generated.",       // 2
        "The certificate can not be deleted !"            // 3
      };

      // Pre-Set the title and the message array
      strSwTtl = new String("Security Manager Error");
      // This generic two-line message stays only when no case matches. Every case builds its own
      // new array and drops this one, so nothing from the preset carries into a specific message.
      strarrErMsgToShow = new String[2];
      strarrErMsgToShow[0] = "Security manager: Certificate settings.";
      strarrErMsgToShow[1] = "Undefined error: SNAFU.";
      // Assign values
     switch(iMsgNum) {
      // ---=== generic internal errors with value iExtError ===---
      case 3: strSwTtl = new String(
                  "Certificate Export Error");
              // The array length must equal the number of lines set, because the loop after the
              // switch copies exactly length entries into the dialog.
              strarrErMsgToShow = new String[2];
              strarrErMsgToShow[0] = strarrErMsgFileExport[0];
              // iExtError is appended as a signed decimal, so -5 yields "The internal error -5
              // occurred."
              strarrErMsgToShow[1] =
                  new StringBuffer("The internal error ").append(iExtError).
                                   append(" occurred.").toString();
              break;

      case 14: strSwTtl = new String(
                  "Certificate Delete Error");
              strarrErMsgToShow = new String[2];
              // The delete message reuses fragment 3 with the same generic error line as case 3.
              strarrErMsgToShow[0] = strarrErMsgFileExport[3];
              strarrErMsgToShow[1] =
                  new StringBuffer("The internal error ").append(iExtError).
                                   append(" occurred.").toString();
              break;

      case 43: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[2];
              // Fragment 1 heads this creation error, not the creation fragment 2.
              strarrErMsgToShow[0] = strarrErMsgFileExport[1];
              strarrErMsgToShow[1] =
                  new StringBuffer("The internal error ").append(iExtError).
                                   append(" occurred.").toString();
              break;

      case 40: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[4];
              // This message takes nothing from iExtError; any number passed in is not shown.
              strarrErMsgToShow[0] = "The issuer certificate can not be used";
              strarrErMsgToShow[1] = "to create a selfsigned derived certificate.";
              strarrErMsgToShow[2] = "This is an unexpected internal error.";
              strarrErMsgToShow[3] = "The certificate data may be corrupted." ;
              break;
              
      case 50: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[4];
              // Cases 50 and 51 differ only in the dialog they name; neither shows iExtError.
              strarrErMsgToShow[0] = "A problem encountered openening the";
              strarrErMsgToShow[1] = "\"enter certificate data\" dialog.";
              strarrErMsgToShow[2] = strarrErMsgFileExport[2];
              strarrErMsgToShow[3] = "Probably the JVM has too less memory.";
              break;

      case 51: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = "A problem encountered openening the";
              strarrErMsgToShow[1] = "\"certificate parameter generation\" dialog.";
              strarrErMsgToShow[2] = strarrErMsgFileExport[2];
              strarrErMsgToShow[3] = "Probably the JVM has too less memory.";
              break;

      case 52: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = "A problem encountered openening or processing ";
              strarrErMsgToShow[1] = "the \"alias name\" dialog for the certificate creation.";
              strarrErMsgToShow[2] = strarrErMsgFileExport[2];
              // Only this case shows both numbers: with iExtError 7 the line reads "The internal
              // error 7 (52) occurred."
              strarrErMsgToShow[3] =
                  new StringBuffer("The internal error ").append(iExtError).
                                   append(" (").append(iMsgNum).
                                   append(") occurred.").toString();
              break;

      case 54: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to retrieve certificate database";
              strarrErMsgToShow[1] = "content did not proceed successfully.";
              // From here on, the method name is split over two lines: this line ends with "was
              // returned from" and the next line names the method, so both lines must stay
              // together and in this order.
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[3] = "the getFileDescFromIndex method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 56: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to allocate certificate";
              strarrErMsgToShow[1] = "memory did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[3] = "the AllocCertStruc method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 57: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to convert numeric data";
              strarrErMsgToShow[1] = "did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[3] = "the UnsignedBIT32NumToByteBuf method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 58: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to convert numeric data";
              strarrErMsgToShow[1] = "did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[3] = "the FromBufToDatArray method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 59: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[3];
              // No error value is shown for the serial number failure.
              strarrErMsgToShow[0] = "It was not possible to create a unique";
              strarrErMsgToShow[1] = "serial number for the new certificate.";
              strarrErMsgToShow[2] = strarrErMsgFileExport[2];
              break;

      case 60: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to convert data arrays";
              strarrErMsgToShow[1] = "did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[3] = "the FromBufToDesc method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 61: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to allocate memory and copy certi-";
              strarrErMsgToShow[1] = "ficate data did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[3] = "the AllocCopyDatArrayDesc method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 62: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to allocate certificate";
              strarrErMsgToShow[1] = "memory did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "Alloc{IDATPARR/X501DN}_Struc method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 63: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to convert the certificate";
              strarrErMsgToShow[1] = "subject data did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "FromStringArrayToASN1_DN method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 64: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to verify the validity";
              strarrErMsgToShow[1] = "data did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "GetCheckCurrentTimeArray method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 65: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to convert the validity";
              strarrErMsgToShow[1] = "data did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[3] = "the ToASN1_TimeString method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 66: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to allocate certificate data";
              strarrErMsgToShow[1] = "memory did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "FromXSAPrivParamsToArrayDesc method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 67: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to allocate certificate data";
              strarrErMsgToShow[1] = "memory did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "FromXSAPubParamsToArrayDesc method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 68: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to convert certificate data";
              strarrErMsgToShow[1] = "did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "FromCertStrucToASN1Cert method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 69: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to allocate certificate data";
              strarrErMsgToShow[1] = "memory did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "AllocCopyDatArrayToDatArray method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 70: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to generate the certificate database";
              strarrErMsgToShow[1] = "entry description did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "GenTreeFromASN1DatArrayDescEX method.";
              // Unlike most creation errors, cases 70 and 71 end with a note that the database
              // file is unchanged instead of fragment 2.
              strarrErMsgToShow[4] = "The certificate database file is not changed.";
              break;

      case 71: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[3];
              strarrErMsgToShow[0] = "The generated certificate was not successfully";
              strarrErMsgToShow[1] = "added to the certificate database.";
              strarrErMsgToShow[2] = "The certificate database file is not changed.";
              break;

      case 72: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to convert the issuer private";
              strarrErMsgToShow[1] = "parameters did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "FromArrayDescToXSAPrivParams method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 73: strSwTtl = new String(
                  "Certificate Creation Error");
              // The file open failure shows no error value; the text only says that the process is
              // cancelled.
              strarrErMsgToShow = new String[3];
              strarrErMsgToShow[0] = "The certificate can not be created !";
              strarrErMsgToShow[1] = "The file open dialog returned an error";
              strarrErMsgToShow[2] = "for unknown reason. The process is canceled.";
              break;

      case 74: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = strarrErMsgFileExport[1];
              strarrErMsgToShow[1] = "The output data could not be written.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[3] = "the GenerateCertData method.";
              // This case ends with a note that database changes are dropped; case 19 uses the
              // same closing line.
              strarrErMsgToShow[4] = "The certificate database changes are ignored !";
              break;

      case 75: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "Trying to allocate memory and copy certi-";
              strarrErMsgToShow[1] = "ficate data did not proceed successfully.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[3] = "the AllocCopyX501DnDesc method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 76: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "An internal error occurred ";
              strarrErMsgToShow[1] = "while processing numeric data.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[3] = "the createSerialNumber method.";
              strarrErMsgToShow[4] = strarrErMsgFileExport[2];
              break;

      case 98: strSwTtl = new String(
                  "Cryptographic security user interaction");
              strarrErMsgToShow = new String[5];
              // This case ignores iExtError and reports only that the entropy dialog was closed,
              // with the cdb-file left unchanged.
              strarrErMsgToShow[0] = "The dialog that is used to improve the";
              strarrErMsgToShow[1] = "\"cryptographic security entropy\" was";
              strarrErMsgToShow[2] = "closed unexpectedly. Thus a flawless";
              strarrErMsgToShow[3] = "key generation is not guaranteed.";
              strarrErMsgToShow[4] = "The cdb-file data have not been changed.";
              break;

      case 99: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[6];
              strarrErMsgToShow[0] = "Generating keys for the certificate failed.";
              strarrErMsgToShow[1] = "Ensuring sufficient randomness for the key";
              strarrErMsgToShow[2] = "generation resulted in an error.";
              // The reseed error value sits on its own line between the cause and the closing
              // note, which makes six lines, the longest message here.
              strarrErMsgToShow[3] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[4] = "the random generator reseed method.";
              strarrErMsgToShow[5] = "The cdb-file data have not been changed.";
              break;

      // ---=== certificate export errors ===---
      case 1: strSwTtl = new String(
                  "Certificate Export Extract Error");
              strarrErMsgToShow = new String[5];
              // Cases 1, 12 and 41 show the same five lines and differ only in their title.
              strarrErMsgToShow[0] = "The certificate file could not be interpreted !";
              strarrErMsgToShow[1] = "The file data are corrupted or have been";
              strarrErMsgToShow[2] = "modified outside of the Security Manager.";
              strarrErMsgToShow[3] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[4] = "the ExtractCertData method.";
              break;

      case 2: strSwTtl = new String(
                  "Certificate Export Extract Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = strarrErMsgFileExport[0];
              strarrErMsgToShow[1] = strarrErMsgFileExport[1];
              strarrErMsgToShow[2] = "The number of certificates is not consistent.";
              strarrErMsgToShow[4] = "The certificate data seem to be corrupted.";
              break;

      case 4: strSwTtl = new String(
                  "Certificate Export Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = strarrErMsgFileExport[0];
              strarrErMsgToShow[1] = strarrErMsgFileExport[1];
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "GenTreeFromASN1DatArrayDescEX method.";
              break;

      case 5: strSwTtl = new String(
                  "Certificate Export Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = strarrErMsgFileExport[0];
              strarrErMsgToShow[1] = "The number of certificates is not consistent.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "GenTreeFromASN1DatArrayDescEX method.";
              break;

      case 6: strSwTtl = new String(
                  "Certificate Export Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = strarrErMsgFileExport[0];
              strarrErMsgToShow[1] = "The selected certificate could not be found.";
              // "Unspecific error" marks a value not tied to a named method; cases 6, 7, 17 and 46
              // use this wording.
              strarrErMsgToShow[2] =
                  new StringBuffer("Unspecific error ").append(iExtError).
                                   append(" was returned.").toString();
              strarrErMsgToShow[3] = "The certificate data seem to be corrupted.";
              break;

      case 91: strSwTtl = new String(
                  "Private Key Export Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = strarrErMsgFileExport[0];
              strarrErMsgToShow[1] = "The output data could not be written.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[3] = "the writeDataToFile method.";
              break;

      case 7: strSwTtl = new String(
                  "Certificate Export Error");
              strarrErMsgToShow = new String[3];
              strarrErMsgToShow[0] = strarrErMsgFileExport[0];
              strarrErMsgToShow[1] = "The specified filename could not be used.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Unspecific error ").append(iExtError).
                                   append(" was returned.").toString();
              break;

      case 8: strSwTtl = new String(
                  "Certificate Export Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = strarrErMsgFileExport[0];
              strarrErMsgToShow[1] = "The output data could not be converted.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "PutEncodeCertOrCertRequestData method.";
              break;

      case 9: strSwTtl = new String(
                  "Certificate Export Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = strarrErMsgFileExport[0];
              strarrErMsgToShow[1] = "The output data could not be converted.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "PKCS12_Encode method.";
              break;

      case 10: strSwTtl = new String(
                  "Certificate Export Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = strarrErMsgFileExport[0];
              strarrErMsgToShow[1] = "The output data could not be converted.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "ToEncapsulatedBase64 method.";
              break;

      case 11: strSwTtl = new String(
                  "Certificate Export Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = strarrErMsgFileExport[0];
              strarrErMsgToShow[1] = "The output data could not be written.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[3] = "the writeDataToFile method.";
              break;

      case 80: strSwTtl = new String(
                  "Certificate Export Error");
              strarrErMsgToShow = new String[3];
              strarrErMsgToShow[0] = strarrErMsgFileExport[0];
              // Cases 80 and 81 concern only the clipboard and do not show iExtError.
              strarrErMsgToShow[1] = "The clipboard is not available.";
              strarrErMsgToShow[2] = "Data cannot be copied to the clipboard.";
              break;

      case 81: strSwTtl = new String(
                  "Certificate Export Error");
              strarrErMsgToShow = new String[3];
              strarrErMsgToShow[0] = strarrErMsgFileExport[0];
              strarrErMsgToShow[1] = "The certificate data could not be converted to";
              strarrErMsgToShow[2] = "clipboard format. No data copied to clipboard.";
              break;

      // ---=== certificate delete errors ===---
      case 12: strSwTtl = new String(
                  "Certificate Delete Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "The certificate file could not be interpreted !";
              strarrErMsgToShow[1] = "The file data are corrupted or have been";
              strarrErMsgToShow[2] = "modified outside of the Security Manager.";
              strarrErMsgToShow[3] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[4] = "the ExtractCertData method.";
              break;

      case 13: strSwTtl = new String(
                  "Certificate Delete Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = strarrErMsgFileExport[3];
              strarrErMsgToShow[1] = strarrErMsgFileExport[1];
              strarrErMsgToShow[2] = "The number of certificates is not consistent.";
              strarrErMsgToShow[4] = "The certificate data seem to be corrupted.";
              break;

      case 15: strSwTtl = new String(
                  "Certificate Delete Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = strarrErMsgFileExport[3];
              strarrErMsgToShow[1] = strarrErMsgFileExport[1];
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "GenTreeFromASN1DatArrayDescEX method.";
              break;

      case 16: strSwTtl = new String(
                  "Certificate Export Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = strarrErMsgFileExport[3];
              strarrErMsgToShow[1] = "The number of certificates is not consistent.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "GenTreeFromASN1DatArrayDescEX method.";
              break;

      case 17: strSwTtl = new String(
                  "Certificate Delete Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = strarrErMsgFileExport[3];
              strarrErMsgToShow[1] = "The selected certificate could not be found.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Unspecific error ").append(iExtError).
                                   append(" was returned.").toString();
              strarrErMsgToShow[3] = "The certificate data seem to be corrupted.";
              break;

      case 18: strSwTtl = new String(
                  "Certificate Delete Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = strarrErMsgFileExport[3];
              strarrErMsgToShow[1] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[2] = "the AllocIDATPARR_Struc method.";
              // This case has no fragment 1 line; the error value follows the delete fragment
              // directly.
              strarrErMsgToShow[3] = "Probably the JVM has too less memory.";
              break;

      case 19: strSwTtl = new String(
                  "Certificate Delete Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = strarrErMsgFileExport[3];
              strarrErMsgToShow[1] = strarrErMsgFileExport[1];
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[3] = "the GenerateCertData method.";
              strarrErMsgToShow[4] = "The certificate database changes are ignored !";
              break;

      // ---=== certificate creation errors ===---
      case 41: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "The certificate file could not be interpreted !";
              strarrErMsgToShow[1] = "The file data are corrupted or have been";
              strarrErMsgToShow[2] = "modified outside of the Security Manager.";
              strarrErMsgToShow[3] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[4] = "the ExtractCertData method.";
              break;

      case 42: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[3];
              strarrErMsgToShow[0] = strarrErMsgFileExport[1];
              strarrErMsgToShow[1] = "The number of certificates is not consistent.";
              strarrErMsgToShow[2] = "The certificate data seem to be corrupted.";
              break;

      case 44: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = "The certificate file could not be interpreted !";
              strarrErMsgToShow[1] = strarrErMsgFileExport[1];
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "GenTreeFromASN1DatArrayDescEX method.";
              break;

      case 45: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = "The certificate file seems to be corrupted !";
              strarrErMsgToShow[1] = "The number of certificates is not consistent.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[3] = "GenTreeFromASN1DatArrayDescEX method.";
              break;

      case 46: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = "The certificate file seems to be corrupted !";
              strarrErMsgToShow[1] = "The selected certificate could not be found.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Unspecific error ").append(iExtError).
                                   append(" was returned.").toString();
              strarrErMsgToShow[3] = "The certificate data seem to be corrupted.";
              break;

      case 47: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = "The certificate file seems to be corrupted !";
              // Case 47 names FromASN1_TimeString, while case 65 names ToASN1_TimeString.
              strarrErMsgToShow[1] = "The validity times could not be interpreted.";
              strarrErMsgToShow[2] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[3] = "the FromASN1_TimeString method.";
              break;

      case 48: strSwTtl = new String(
                  "Certificate Creation Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = "The certificate file seems to be corrupted !";
              // No error value is shown here; iExtError is ignored.
              strarrErMsgToShow[1] = "The validity times are not valid.";
              strarrErMsgToShow[2] = "Check the validity of the choosen certificate.";
              strarrErMsgToShow[3] = "Probably the JVM is in a state of confusion.";
              break;

      // ---=== private key export errors ===---
      case 90: strSwTtl = new String(
                  "Private Key Export Error");
              strarrErMsgToShow = new String[5];
              // Cases 90, 93, 94 and 97 share their first three lines and differ only in the
              // closing error lines.
              strarrErMsgToShow[0] = "The private key data could not be exported.";
              strarrErMsgToShow[1] = "Failed to convert private key to PEM format.";
              strarrErMsgToShow[2] = strarrErMsgFileExport[1];
              strarrErMsgToShow[3] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from").toString();
              strarrErMsgToShow[4] = "the checkExportPrivKeyFile method.";
              break;

      case 93: strSwTtl = new String(
                  "Private Key Export Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "The private key data could not be exported.";
              strarrErMsgToShow[1] = "Failed to convert private key to PEM format.";
              strarrErMsgToShow[2] = strarrErMsgFileExport[1];
              strarrErMsgToShow[3] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[4] = "FromArrayDescToRSAPrivParams method.";
              break;

      case 94: strSwTtl = new String(
                  "Private Key Export Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "The private key data could not be exported.";
              strarrErMsgToShow[1] = "Failed to convert private key to PEM format.";
              strarrErMsgToShow[2] = strarrErMsgFileExport[1];
              strarrErMsgToShow[3] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[4] = "FromArrayDescToDSAPrivParams method.";
              break;

      case 95: strSwTtl = new String(
                  "Private Key Export Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "The private key data could not be exported.";
              strarrErMsgToShow[1] = "Failed to convert private key to PEM format.";
              strarrErMsgToShow[2] = strarrErMsgFileExport[1];
              strarrErMsgToShow[3] = "The certificate contains an unknown public";
              // Here iExtError is read as a key type number and shown in quotes, so 3 gives "key
              // type '3' and can not be processed."
              strarrErMsgToShow[4] =
                  new StringBuffer("key type '").append(iExtError).
                                   append("' and can not be processed.").toString();
              break;

      case 96: strSwTtl = new String(
                  "Private Key Export Error");
              strarrErMsgToShow = new String[4];
              strarrErMsgToShow[0] = "The private key data could not be exported.";
              // The filename clash carries no error value; iExtError is ignored.
              strarrErMsgToShow[1] = "The filename which shall be used to write the";
              strarrErMsgToShow[2] = "private key data to has been found to equal";
              strarrErMsgToShow[3] = "the certificate export filename.";
              break;

      case 97: strSwTtl = new String(
                  "Private Key Export Error");
              strarrErMsgToShow = new String[5];
              strarrErMsgToShow[0] = "The private key data could not be exported.";
              strarrErMsgToShow[1] = "Failed to convert private key to PEM format.";
              strarrErMsgToShow[2] = strarrErMsgFileExport[1];
              strarrErMsgToShow[3] =
                  new StringBuffer("Error ").append(iExtError).
                                   append(" was returned from the").toString();
              strarrErMsgToShow[4] = "pemb64.FromPrivKeyToOpenSslPEM method.";
              break;

      // Unknown numbers fall through to here and keep the preset title and two lines.
      default:
              break;
     } // end switch {error message number}

      // create message dialog and wait until user ack
      Cursor crs = fParentFrame.getCursor();

      // every message line is passed as a one element string array
      ppobjMsg = new Object[1][];
      // Only row 0 is filled, and only that row is passed on. The field is rebuilt on each call,
      // so it keeps the lines of the latest message until the next call. A message with L lines
      // gives L wrappers; case 99, for example, gives six.
      ppobjMsg[0] = new Object[strarrErMsgToShow.length];
      for (int i = 0; i < strarrErMsgToShow.length; i++) {
        String[] tmp = new String[1];
        tmp[0] = strarrErMsgToShow[i];
        ppobjMsg[0][i] = tmp;
      }
      // The dialog gets exactly one button, labelled OK.
      String[] b = new String[1];
      b[0] = new String("OK");
      // buName starts at -1 and is handed to the dialog; this method does not read it afterwards.
      int[] buName = { -1 };

      try {
        // The title, the wrapped lines, the button labels and buName are passed in this order;
        // false and 28 are passed as they stand.
        dlgShowMsg = new MsgShowDlg(
                             fParentFrame, claFSwiTo, strSwTtl, ppobjMsg[0], false,
                             b, 28,
                             buName);
        // The default cursor is set only after the dialog is built, so a failing constructor
        // leaves the cursor untouched. The saved cursor crs is put back below in either case.
        fParentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // Modal is set before setVisible(true), so that call waits until the user closes the
        // dialog, and the cursor restore runs only after that.
        dlgShowMsg.setModal(true);
        dlgShowMsg.setVisible(true);
      } catch (Exception e) {
        System.out.println("SecuMgr-CertAdmin: call MsgShowDlg(5) failed; Exc = " + e.toString());
      }

      // cleanup
      fParentFrame.setCursor(crs);
  } // end showErrorMsgDialog

  //--------------------------------------8

} // end Class CertAdmin

//================================================================================8
