package hob.ssl.semg;
import hob.ssl.odsp.BackingSecu;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import javax.swing.JTextField;

/**
 * Security manager class built on BackingSecu that also acts as its own listener for item
 * selection, action, component, mouse and window events.
 */
public class SecuMgr 
           extends    BackingSecu
           implements ItemSelectListener,
                      ActionListener,
                      ComponentListener,
                      MouseListener,
                      WindowListener {

  /**
   * Both fields are set to a single space by showErrorMsgDialogs for every reason from 31 to 45,
   * so after such an error they hold a blank rather than being empty.
   */
  JTextField JTextFieldFN = new JTextField();
  JTextField JTextFieldFT = new JTextField();


  /** 
   * displays the error messages
   * @param reason Identifies the return value used for the message
   * @param partNo error number inserted into the message text
   * @param entry  name or text inserted into the message text
  */
  protected void showErrorMsgDialogs( int reason,
                                      int partNo,
	                                    String entry) {
    // Fallback message for every reason no branch matches: below 10, 11, 20..24, 28..30, 39, 40,
    // 42..45, 46..49, 56, 58, 59, 63..510 and above 513.
    String[] errorMsg  = {"Security manager","Undefined error: SNAFU."};
    // Each group or case replaces this heading; a reason inside a group's range but without a case
    // gets that group's heading over the fallback two rows.
    String   errorHead = "Security Manager Error";
    // fontWidth is 28 for every message and is passed through unchanged. descrRow always equals
    // the length of the array a case builds; it stays 0 only when no case matches, and the
    // fallback array does not use it.
    int      fontWidth = 28,
             descrRow  = 0;
	  // One buffer is reused for every composed row, so it must be emptied with setLength(0)
	  // before each reuse, or the previous row's text would prefix the next one. Where a case
	  // appends without resetting first (10 and 32..37), the buffer is still empty because nothing
	  // earlier in the call has written to it.
	  StringBuffer txt = new StringBuffer();

    // Security Manager Error: undefined error
    if ((reason >= 12) && (reason <= 19)) {
      // Specific errors when saving data
      errorHead = "Security Manager - save";
	    // Every reason from 12 to 19 has a case, so this group never shows the fallback text.
	    switch (reason) {
        case 12:
          descrRow = 3;
          errorMsg = new String[descrRow];
          errorMsg[0] = "Selected file could not be saved !";
          // partNo is appended as a decimal number, e.g. partNo 5 gives "Error 5 occurred while
          // attempting to".
          txt.setLength(0); txt.append("Error ").append(partNo);
          txt.append(" occurred while attempting to");
          errorMsg[1] = txt.toString();
          errorMsg[2] = "write the file to the destination.";
        break;

        case 13:
          descrRow  = 3;
          errorMsg = new String[descrRow];
          errorMsg[0] = "Saving file(s) to disk did not work properly !";
          txt.setLength(0); txt.append("Error ").append(partNo);
          txt.append(" occurred while attempting to");
          errorMsg[1] = txt.toString();
          txt.setLength(0); txt.append("write ").append(entry);
          txt.append(".");
          errorMsg[2] = txt.toString();
        break;

        case 14:
          descrRow  = 3;
          errorMsg = new String[descrRow];
          errorMsg[0] = "Deleting file(s) from disk did not work properly !";
          txt.setLength(0); txt.append("Error ").append(partNo);
          txt.append(" occurred while attempting to");
          errorMsg[1] = txt.toString();
          txt.setLength(0); txt.append("delete ").append(entry);
          txt.append(".");
          errorMsg[2] = txt.toString();
        break;

        case 15:
          descrRow  = 5;
          errorMsg = new String[descrRow];
          errorMsg[0] = "The currently saved filename was";
          errorMsg[1] = "not properly specified !";
          txt.setLength(0); txt.append("Error ").append(partNo);
          txt.append(" occurred while attempting to");
          errorMsg[2] = txt.toString();
          txt.setLength(0); txt.append("process ").append(entry);
          txt.append(".");
          errorMsg[3] = txt.toString();
          errorMsg[4] = "The password file will not be written.";
        break;

        case 16:
          descrRow  = 5;
          errorMsg = new String[descrRow];
          errorMsg[0] = "The currently saved filename was";
          errorMsg[1] = "not properly specified !";
          txt.setLength(0); txt.append("Error ").append(partNo);
          txt.append(" occurred while attempting to");
          errorMsg[2] = txt.toString();
          txt.setLength(0); txt.append("process ").append(entry);
          txt.append(".");
          errorMsg[3] = txt.toString();
          errorMsg[4] = "This filename may cause trouble.";
        break;

        case 17:
          descrRow  = 6;
          errorMsg = new String[descrRow];
          errorMsg[0] = "The specified filename can not be";
          errorMsg[1] = "used to save the selected data to !";
          // FileType related confusion
          errorMsg[2] = "To avoid filetype confusion the";
          // entry is shown wrapped in double quotes, e.g. entry abc.cdb gives the row: filename
          // "abc.cdb".
          txt.setLength(0); txt.append("filename \"").append(entry);
          txt.append("\"");
          errorMsg[3] = txt.toString();
          errorMsg[4] = "will not be accepted.";
          errorMsg[5] = "The 'save as ...' process is canceled.";
        break;

        case 18:
          descrRow  = 3;
          errorMsg = new String[descrRow];
          errorMsg[0] = "Checking the file where to save the";
          errorMsg[1] = "password to resulted in a Security Exception !";
          errorMsg[2] = "The password file will not be saved.";
        break;

        case 19:
          descrRow  = 4;
          errorMsg = new String[descrRow];
          errorMsg[0] = "Saving the password file to disk did not work properly !";
          txt.setLength(0); txt.append("Error ").append(partNo);
          txt.append(" occurred while attempting to");
          errorMsg[1] = txt.toString();
          txt.setLength(0); txt.append("write ").append(entry);
          txt.append(".");
          errorMsg[2] = txt.toString();
          errorMsg[3] = "The password file will not be saved.";
        break;
      } // end if-switch saving files
		}  // end if saving files
	  else if ((reason >= 25) && (reason <= 27)) {
      errorHead = "Security Manager - Display Certificate Tree";
      // Reason 27 needs two extra rows for its warning text, so it gets 6 rows while 25 and 26 get
      // 4.
      if (reason == 27)
        descrRow  = 6;
      else
        descrRow  = 4;
      errorMsg = new String[descrRow];
      errorMsg[0] = "Selected file could not be evaluated properly !";
      txt.setLength(0);
      if ( (reason == 25) 
          || (reason == 26)) {
        txt.append("Error ").append(partNo);
        txt.append(" occurred while attempting to");
        errorMsg[1] = txt.toString();
        errorMsg[2] = "build up the certificate's tree entries.";
        if (reason == 25) {
           errorMsg[3] = "Generating tree from extracted certificate data failed.";
        } else {
           errorMsg[3] = "Generating extracted certificate request data failed.";
        }
     } else {
       // Reason 27 is reported as a warning, not an error; rows 1 and 2 read the same as for 25
       // and 26 apart from that word.
       txt.append("Warning ").append(partNo);
       txt.append(" occurred while attempting to");
       errorMsg[1] = txt.toString();
       errorMsg[2] = "build up the certificate's tree entries.";
       errorMsg[3] = "The certificate database file contains (an) unlinked";
       errorMsg[4] = "certificate(s). Such a cdb-file must be deleted and";
       errorMsg[5] = "only a newly created file should be used.";
      }
    } else if ((reason >= 31) && (reason <= 45)) {
      errorHead = "Security Manager - New";
	    // Cases 39, 40 and 42..45 have no entry here: they keep the fallback text under the 'New'
	    // heading, but still reach the text field reset below.
	    switch (reason) {
        case 31:
          descrRow  = 4;
          errorMsg = new String[descrRow];
          errorMsg[0] = "The source of the predefined 'new data'";
          errorMsg[1] = "could not be located ! Some files of this";
          errorMsg[2] = "program package must have been modified.";
          errorMsg[3] = "The 'new file' will not be generated.";
        break;

        case 32:
          descrRow  = 7;
          errorMsg = new String[descrRow];
          txt.append("The ").append(entry);
          errorMsg[0] = txt.toString();
          errorMsg[1] = "could not be read !";
          txt.setLength(0); txt.append("Error ").append(partNo);
          txt.append(" occurred while attempting");
          errorMsg[2] = txt.toString();
          errorMsg[3] = "to read from the selected source.";
          errorMsg[4] = "Some files of this program package";
          errorMsg[5] = "must have been removed or modified.";
          errorMsg[6] = "The 'new file' will not be generated.";
        break;

        case 33:
          descrRow  = 4;
          errorMsg = new String[descrRow];
          txt.append("The ").append(entry);
          txt.append(" is not editable !");
          errorMsg[0] = txt.toString();
          txt.setLength(0); txt.append("Error ").append(partNo);
          txt.append(" occurred while attempting");
          errorMsg[1] = txt.toString();
          errorMsg[2] = "to check the selected source.";
          errorMsg[3] = "The 'new file' will not be generated.";
        break;

        case 34:
          descrRow  = 5;
          errorMsg = new String[descrRow];
          txt.append("The ").append(entry);
          txt.append(" could not be read !");
          errorMsg[0] = txt.toString();
          errorMsg[1] = "The source contains zero data !";
          errorMsg[2] = "Some files of this program package";
          errorMsg[3] = "must have been modified unauthorized.";
          errorMsg[4] = "The 'new file' will not be generated.";
        break;

        case 35:
          descrRow  = 4;
          errorMsg = new String[descrRow];
          txt.append("The ").append(entry);
          txt.append(" are uneditable !");
          errorMsg[0] = txt.toString();
          errorMsg[1] = "Some files of this program package";
          errorMsg[2] = "must have been modified unauthorized.";
          errorMsg[3] = "The 'new file' will not be generated.";
        break;

        case 36:
          descrRow  = 6;
          errorMsg = new String[descrRow];
          txt.append("The ").append(entry);
          txt.append(" are uneditable !");
          errorMsg[0] = txt.toString();
          txt.setLength(0); txt.append("Error ").append(partNo);
          txt.append(" occurred while attempting");
          errorMsg[1] = txt.toString();
          errorMsg[2] = "to verify the predefined data source.";
          errorMsg[3] = "Some files of this program package";
          errorMsg[4] = "must have been modified unauthorized.";
          errorMsg[5] = "The 'new file' will not be generated.";
        break;

        case 37:
          descrRow  = 6;
          errorMsg = new String[descrRow];
          txt.append("The ").append(entry);
          txt.append(" could not be opened !");
          errorMsg[0] = txt.toString();
          txt.setLength(0); txt.append("Error ").append(partNo);
          txt.append(" occurred while attempting");
          errorMsg[1] = txt.toString();
          errorMsg[2] = "to read from the selected file.";
          errorMsg[3] = "Some filenames or directory structures";
          errorMsg[4] = "must have been modified unauthorized.";
          errorMsg[5] = "The 'new file' will not be generated.";
        break;

        case 38:
          descrRow  = 5;
          errorMsg = new String[descrRow];
          errorMsg[0] = "The predefined default data are not valid !";
          errorMsg[1] = "An error occurred while attempting to verify";
          errorMsg[2] = "the data. The data are either corrupted";
          errorMsg[3] = "or have been modified unauthorized.";
          errorMsg[4] = "The 'new file' will not be generated.";
        break;

        case 41:
          descrRow  = 5;
          errorMsg = new String[descrRow];
          errorMsg[0] = "Processing the file name or path";
          errorMsg[1] = "strings for the 'new data' failed.";
          txt.setLength(0); txt.append("Error ").append(partNo);
          txt.append(" occurred while attempting to");
          errorMsg[2] = txt.toString();
          txt.setLength(0); txt.append("handle the string ");
          txt.append(entry).append(".");
          errorMsg[3] = txt.toString();
          errorMsg[4] = "The 'new file' will not be generated.";
        break;
      } // end if-switch new things
      // Runs for every reason from 31 to 45, including those without a case, and always before the
      // dialog is shown. The fields get one space, not an empty string.
      JTextFieldFN.setText(" ");
      JTextFieldFT.setText(" ");
    }
    else  {
      // now handle the single errors (not part of a group)
      switch (reason) {
         case 10:
           errorHead = "Security Manager - Open Database";
           descrRow  = 4;
           errorMsg = new String[descrRow];
           txt.append("The file ").append(entry);
           errorMsg[0] = txt.toString();
           errorMsg[1] = "could not be opened, as it does not exist.";
           errorMsg[2] = "Select 'New' from the file menu";
           errorMsg[3] = "to generate a 'new file'.";
         break;

         case 50:
           errorHead = "Security Manager - Help";
           descrRow  = 7;
           errorMsg = new String[descrRow];
           errorMsg[0] = "It was not possible to generate the path";
           errorMsg[1] = "where the html help files are located.";
           errorMsg[2] = "The help information cannot be displayed.";
           errorMsg[3] = "Obviously the installation path";
           errorMsg[4] = "was incorrectly specified.";
           errorMsg[5] = "Refer to the installation help manual.";
           errorMsg[6] = "Maybe you have to reinstall this product.";
         break;

         case 51:
           errorHead = "Security Manager - Help";
           descrRow  = 5;
           errorMsg = new String[descrRow];
           errorMsg[0] = "Displaying a HTML-page via browser failed !";
           txt.setLength(0); txt.append("Error ").append(partNo);
           txt.append(" was returned when executing.");
           errorMsg[1] = txt.toString();
           errorMsg[2] = "Select the item 'Select current";
           errorMsg[3] = "browser' in the 'Configure' menu";
           errorMsg[4] = "to specify an existing browser name.";
         break;

         case 52:
           errorHead = "Security Manager - Configuration";
           descrRow  = 7;
           errorMsg = new String[descrRow];
           errorMsg[0] = "The current browser settings could not be saved !";
           txt.setLength(0); txt.append("Error ").append(partNo);
           txt.append(" was returned when saving.");
           errorMsg[1] = txt.toString();
           errorMsg[2] = "When you run HOBLink Security Manager the next";
           errorMsg[3] = "time, you must specify the browser again.";
           errorMsg[4] = "Probably the installation directory is write";
           errorMsg[5] = "protected. Currently the HOBLink Security Manager";
           errorMsg[6] = "is not affected.";
         break;

         case 53:
           errorHead = "Security Manager - Help";
           descrRow  = 5;
           errorMsg = new String[descrRow];
           errorMsg[0] = "Displaying the HTML-help-page failed !";
           errorMsg[1] = "The following file (with path) was not found:";
           txt.setLength(0);
           txt.append(entry).append(".");
           errorMsg[2] = txt.toString();
           errorMsg[3] = "Refer to the installation help manual.";
           errorMsg[4] = "Maybe you have to reinstall this product.";
         break;

         case 54:
           errorHead = "Security Manager - Configuration";
           descrRow  = 7;
           errorMsg = new String[descrRow];
           errorMsg[0] = "The current 'Recent files options...' settings";
           errorMsg[1] = "could not be saved !";
           // A fresh buffer here has the same effect as the setLength(0) reset used in the other
           // cases.
           txt = new StringBuffer();
           txt.append("Error ").append(partNo);
           txt.append(" was returned when saving.");
           errorMsg[2] = txt.toString();
           errorMsg[3] = "When you run HOBLink Security Manager the next time,";
           errorMsg[4] = "you must specify the settings again. Probably the";
           errorMsg[5] = "installation directory is writeprotected. Currently";
           errorMsg[6] = "the HOBLink Security Manager is not affected.";
         break;

         case 55:
           errorHead = "Security Manager - Configuration";
           descrRow  = 7;
           errorMsg = new String[descrRow];
           errorMsg[0] = "The current 'Default save path...' settings";
           errorMsg[1] = "could not be saved !";
           txt = new StringBuffer();
           txt.append("Error ").append(partNo);
           txt.append(" was returned when saving.");
           errorMsg[2] = txt.toString();
           errorMsg[3] = "When you run HOBLink Security Manager the next time,";
           errorMsg[4] = "you must specify the settings again. Probably the";
           errorMsg[5] = "installation directory is writeprotected. Currently";
           errorMsg[6] = "the HOBLink Security Manager is not affected.";
         break;

         case 57:
           errorHead = "Security Manager - Verify server database";
           descrRow  = 3;
           errorMsg = new String[descrRow];
           errorMsg[0] = "Current data could not be interpreted properly !";
           txt.setLength(0); txt.append("Error ").append(partNo);
           txt.append(" occurred while attempting to");
           errorMsg[1] = txt.toString();
           errorMsg[2] = "build up the certificate's tree entries.";
         break;

         case 60:
           errorHead = "Security Manager - Opening/accessing files";
           descrRow  = 5;
           errorMsg = new String[descrRow];
           errorMsg[0] = "A problem occurred accessing combined files !";
           // Only this case checks entry for null. A null entry switches rows 1 and 2 to the "only
           // one file" text, so all five rows are still filled. In every other case a null entry
           // is appended as the literal text "null".
           if (entry != null) {
             errorMsg[1] = "The following file causes problems: ";
             txt.setLength(0); 
             txt.append(entry).append(".");
             errorMsg[2] = txt.toString();
           } else {
             errorMsg[1] = "There was only one file found";
             errorMsg[2] = "to perform the desired action.";
           }
           errorMsg[3] = "The current operation may lead to unpredicted";
           // This row starts with "results." to finish the sentence begun in row 3, e.g. partNo 7
           // gives "results. Error 7 was returned."
           txt.setLength(0); txt.append("results. Error ").append(partNo);
           txt.append(" was returned.");
           errorMsg[4] = txt.toString();
         break;

         case 61:
           errorHead = "Security Manager - Opening/accessing files";
           descrRow  = 6;
           errorMsg = new String[descrRow];
           errorMsg[0] = "A problem occurred accessing combined files !";
           errorMsg[1] = "The following file causes problems: ";
           txt.setLength(0); txt.append(entry).append(".");
           errorMsg[2] = txt.toString();
           errorMsg[3] = "It was not possible to determine the file type.";
           errorMsg[4] = "The current operation is canceled.";
           txt.setLength(0); txt.append("Error ").append(partNo);
           txt.append(" was returned.");
           errorMsg[5] = txt.toString();
         break;

         case 62:
           errorHead = "Security Manager - Opening/accessing files";
           descrRow  = 5;
           errorMsg = new String[descrRow];
           errorMsg[0] = "A problem occurred scanning the opened combined";
           errorMsg[1] = "files ! The following file causes problems: ";
           txt.setLength(0); txt.append(entry).append(".");
           errorMsg[2] = txt.toString();
           errorMsg[3] = "The state of the accessed files may be corrupted.";
           txt.setLength(0); txt.append("Error ").append(partNo);
           txt.append(" was returned.");
           errorMsg[4] = txt.toString();
         break;

         // Every case ends with break, so the order of 511, 512 and 513 in the switch does not
         // matter.
         case 512:
           errorHead = "Security Manager";
           descrRow  = 4;
           errorMsg = new String[descrRow];
           errorMsg[0] = "The specific help on the current";
           errorMsg[1] = "topic will be implemented in a ";
           errorMsg[2] = "future version of this program.";
           errorMsg[3] = "Refer to the 'User Manual'.";
		     break;

         case 513:
           errorHead = "Security Manager";
           descrRow  = 4;
           errorMsg = new String[descrRow];
           errorMsg[0] = "Calling the help from this point of";
           errorMsg[1] = "the program is not yet implemented.";
           errorMsg[2] = "Refer to the 'User Manual' at the";
           errorMsg[3] = "installation path.";	
         break;
		
         case 511:
           errorHead = "Security Manager";
           // One-row message, the only explicit case with no composed text.
           descrRow  = 1;
           errorMsg = new String[descrRow];
           errorMsg[0] = "Undetermined error !";
		 break;
      }           // end switch error case no
    }            // end if-else err type special
    // Every path reaches this call exactly once with a fully populated array. Each case fills
    // every index up to descrRow - 1, and unmatched reasons pass the two-row fallback.
    displayErrorMsg(errorMsg, errorHead, fontWidth);
  }              // end showErrorMsgDialogs
}
