/*
 * Builds a three-tab Swing panel for one certificate request in a loaded request file: a table of
 * its decoded fields, buttons that export it as DER, BASE 64 or PEM, and a button that removes it
 * from the file. The constructor and the export action both call getCertReqStruc, which decodes
 * the data in pclaFileDesc[0] with the stored password and picks the entry at the zero-based
 * nSelectedIdx. The display table is built in two passes: the decoded fields go into a flat text
 * array plus a marker table of label index, text start and row count, and these are then flattened
 * into a two-column model. Export runs checkExportFile to settle the output file name before
 * encoding and writing, and delete either rebuilds or clears the data in pclaFileDesc[0] and asks
 * the parent frame to refresh its tree. Failures are reported through showErrorMsgDialog, and the
 * parent frame must be a SecuMgr because the constructor and several actions cast it.
 */
package hob.ssl.semg;

import hob.hlc.util.GridBagConstraintsHOB;
import hob.ssl.ct;
import hob.ssl.d1;
import hob.ssl.d2;
import hob.ssl.d3;
import hob.ssl.h1;
import hob.ssl.hsslglib;
import hob.ssl.i2;
import hob.ssl.odsp.BackingSecu;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.PaKo;
import hob.ssl.odsp.RendDecorator;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.odsp.TblModelCustom;
import hob.ssl.r3;
import hob.ssl.r6;
import hob.ssl.util.PK10CREQ;
import hob.ssl.util.hasn1hli;
import hob.ssl.util.pemb64;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 The UI related logic for interaction of the GUI user with certificate
 requests: display, export and delete of a selected certificate request.
*/
public class CReqAdmin extends JTabbedPane implements ActionListener,
													 ChangeListener
{
	/***********************************************************************/
	/**** Instance Variables                                            ****/
	/***********************************************************************/

	// Instance variables for the "Display certificate data" tabbed pane
	// =================================================================
	JPanel DisplayInfo = new JPanel();
	JLabel JLblCertData = new JLabel();
	/**
	 * Replaced in the constructor by a table on the filled model; this initial empty table is
	 * never added to a panel.
	 */
	JTable JTableCrtDa = new JTable();
	JLabel lblScrlCorner;
	/**
	 * Holds the display table and carries an icon label in its upper right corner.
	 */
	JScrollPane scroller;


	// Instance variables for the "Export certificate" tabbed pane
	// ============================================================
	JPanel ExportCReq = new JPanel();
	JLabel JLblExpTxt1 = new JLabel();	
	JLabel JLblExpTxt2 = new JLabel();
	JButton JBtnExpDer = new JButton();			// export DER-encoded cert req
	JButton JBtnExpB64 = new JButton();			// export BASE 64-enc cert req
	JButton JBtnExpPrq = new JButton();			// export PEM-encoded cert req
	JLabel JLblExpTxt3 = new JLabel();
	JLabel JLblExpTxt4 = new JLabel();


	// Instance variables for the "Delete certificate" tabbed pane
	// ===========================================================
	JPanel DeleteCert = new JPanel();
	JLabel JLblDelTxt1 = new JLabel();
	JLabel JLblDelTxt2 = new JLabel();
	JLabel JLblDelTxt3 = new JLabel();
	JLabel JLblAttTxt = new JLabel();
	JButton JBtnDelCert = new JButton();
	JLabel JLblUndoDel1 = new JLabel();
	JLabel JLblUndoDel2 = new JLabel();


	// Instance variables for the next tabbed pane (future extension)
	// ==============================================================
	JPanel NextPane = new JPanel();


	// Additional class instance variables
	// ===================================
	EtchedBorder etchedBorder1 = new EtchedBorder();
	BevelBorder bevelBorder1 = new BevelBorder(0);
	/**
	 * Cast to SecuMgr for help topics, the export file dialog and the tree refresh, so a frame of
	 * any other class fails with a ClassCastException.
	 */
	protected Frame fParentFrame;
	/**
	 * Supplies the header and corner icons and the message contents for the confirmation dialogs.
	 */
	private SwitchTo claFSwiTo;
	/**
	 * Only element 0 is read; the delete action writes the new data, length and modified flag back
	 * into it.
	 */
	private CmFileDesc[] pclaFileDesc;
	/**
	 * Zero-based index of the request inside the decoded file, derived from the one-based
	 * constructor argument.
	 */
	private int nSelectedIdx;
	/**
	 * Never null once the constructor has run; an empty string stands in when no name was decoded.
	 */
	private String szSelCReqName;
	/**
	 * Index of the tab that was visible last, so the next tab change knows which panel to hide.
	 */
	private int nTabbedSelIndex;
	/**
	 * The message, button and icon holders are filled by claFSwiTo through one-element arrays and
	 * shared by the delete, export-name and error dialogs.
	 */
	private Object[][] ppobjMsg;
	private String[][] ppszButtons;
	private int[] pnSelIcon;
	/**
	 * Holds the most recent modal dialog; each dialog replaces the previous reference.
	 */
	private MsgShowDlg dlgShowMsg;
	/**
	 * Label texts indexed by cntTypMak[0] in the constructor; entries 3 to 20 are the subject
	 * attributes in the display order of PaKo.pnRdnStringSortArray, and the final null ends the
	 * list.
	 */
	private final static String[] szContTypeTexts =
		{						  "Cert. Request Name",			  //  0
								  "Version Number",				  //  1
								  "Subject:",					  //  2
								  "   Common Name",				  //  3
								  "   Organization Name",		  //  4
								  "   Organizational Unit Name",  //  5
								  "   Domain Component",          //  6
								  "   Name",						  //  7
								  "   Surname",					  //  8
								  "   First Name",				  //  9
								  "   Title",					  // 10
								  "   Generation Qualifier",	  // 11
								  "   Initials",				  // 12
								  "   Country Name",			  // 13
								  "   State / Province",		  // 14
								  "   Locality (City)",			  // 15
								  "   Street Address",			  // 16
								  "   Postal/Zip Code",			  // 17
								  "   Additional Attribute",     // 18
								  "   E-Mail Address",			  // 19
								  "   Phone Number",			  // 20
								  "Signature Algorithm",	  	  // 21
								  "Signature Type",			  	  // 22
								  "Public Key Type",		      // 23
								  "Key Size",					  // 24
								  "Subject Public Key Parameters",// 25
								  "Signature Fingerprint",	      // 26
								  null							  // 27
		};

	// maximum number of table rows per content type
	private final static int[] pnItemMaxRowNmb =
                             { 2, 3, 1, 4, 3, 3, 4, 2, 2, 1, 1,
                               1, 1, 1, 2, 3, 1, 3, 2, 1, 1, 1,
						       1, 1, 0, 2, 0 };


	/** The form constructor gets the reference to the main frame,
		the class object that implements the switch TO the GUI fns,
		the list of CmFDesc objects that represent the certificate
		request file and the (1-based) index of the selected request.	*/
	/***********************************************************************/
	public CReqAdmin( Frame f, SwitchTo claFSwiTo, CmFileDesc pclaFileDesc[],
		int SelectedIdx )
	/***********************************************************************/
	{
		// The constructor keeps the frame, switch object and file descriptors for the later
		// actions, which decode the file again.
		this.fParentFrame = f;
		this.claFSwiTo = claFSwiTo;
		this.pclaFileDesc = pclaFileDesc;
		// Converts the one-based selection to the zero-based index used for every array lookup
		// below.
		SelectedIdx--;
		this.nSelectedIdx = SelectedIdx;

		// Set this form to absolute positioning
		// =====================================
		setBounds(new Rectangle(0, 0, 440, 320));


		// Now extract the cert request struc to be used while
		// creating the display table below
		// =================================================================
		String szSelName[] = new String[1];
		szSelName[0] = null;
		PK10CREQ pcCReq[] = new PK10CREQ[1];
		pcCReq[0] = null;
		int rc = 0;
		// getCertReqStruc shows its own error dialog on failure, so a dialog may appear while this
		// panel is still being built.
		rc = getCertReqStruc( nSelectedIdx, pclaFileDesc, szSelName, pcCReq);
		// On a negative code the structure is dropped, which makes the table show only the name
		// and an "erroneous content" row and hides the export buttons.
		if (rc < 0)
		{
			 pcCReq[0] = null;
		}
		szSelCReqName = szSelName[0];
		// A null name becomes the empty string so that the length check below cannot fail.
		if (szSelCReqName == null)
		{
			szSelCReqName = "";
		}


		// Set this JPanel to the maximum opaque
		// =====================================
		DisplayInfo.setOpaque(true);
		// The display tab uses GridBagLayout so the table grows with the window, while the export
		// and delete tabs use absolute positions.
		DisplayInfo.setLayout(new GridBagLayout());
		DisplayInfo.setToolTipText("Display the certificate request data");
		// Tabs are added in the order display, export, delete, which fixes the indices 0, 1 and 2
		// used for the help topic.
		this.addTab("Display cert. req. data", DisplayInfo);
		DisplayInfo.setBounds(new Rectangle(2, 27, 433, 287));
		DisplayInfo.setVisible(true);


		JLblCertData.setText("The following list shows the cert. request data:");
		JLblCertData.setRequestFocusEnabled(false);
		DisplayInfo.add( JLblCertData, new GridBagConstraintsHOB(
			0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
			GridBagConstraints.HORIZONTAL, new Insets(16, 18, 8, 18),
			231, 2) );
		JLblCertData.setForeground(Color.black);
		JLblCertData.setFont(new java.awt.Font("Dialog", 1, 12));
		JLblCertData.setBounds(new Rectangle(18, 12, 400, 22));


		// Collect the table contents
		// --------------------------
		byte nat[][] = new byte[1][];
		nat[0] = null;
		// One slot per displayed text row; every field appends one or more texts here and advances
		// nTxtArrIdx.
		String realtxtTableContents[] = new String[80];
			        // [0-79] : field content text
		for (int i = 0; i < 80; i++)
		{
			realtxtTableContents[i] = null;
		}
		// One column per table group: the label index, the start slot in realtxtTableContents (-1
		// for a heading with no value) and the number of rows; -1 in the row count marks an unused
		// column.
		short cntTypMak[][] = new short[3][80];
			        // [0][0-79] : index into szContTypeTexts,
					// [1][0-79] : index of realtxtTableContents,
					// [2][0-79] : # of contents text rows in realtxtTC
		for (int i = 0; i < 80; i++)
		{
			cntTypMak[0][i] = -1;
			cntTypMak[1][i] = -1;
			cntTypMak[2][i] = -1;
		}

		// Store content type marker and contents into the tables
		String szSubString[][] = new String[1][];
		// nPlus and n are reused for several unrelated counts below, so each use sets them before
		// reading.
		int nMajor = 0;
		int nPlus = 0;
		int nSqrs = 0;
		int n = 0;	// recycle

					// 0. Cert. Request Name = fixed as the description
					// -----------------------------------------------
		int nTxtArrIdx = 0;		// increase after ADD txRTCtents
		// nTabRowIdx counts groups, while nTxtArrIdx counts text rows; a group of three wrapped
		// rows advances nTabRowIdx by 1 and nTxtArrIdx by 3.
		int nTabRowIdx = 0;		// reference line
		szSubString[0] = null;
		// The name group is set up before the length test; the short-name branch writes the same
		// values again.
		cntTypMak[0][nTabRowIdx] = 0;	// szContTypeText[xxx]
		cntTypMak[1][nTabRowIdx] = (short)nTxtArrIdx;

		// Names longer than 30 characters are wrapped; with pnItemMaxRowNmb[0] at 2, a
		// 50-character name is asked to split into at most two rows.
		n = szSelCReqName.length();
		if (n > 30)	// might break up cert req name based the len
		{
			// The pieces come back in szSubString[0] and the return value gives how many were
			// produced.
			nPlus = CmFileDesc.breakupStringsToWordBoundaries(
														szSelCReqName,
														30,
														pnItemMaxRowNmb[0],
														szSubString );
			// No pieces means the whole name stays on a single row.
			if (nPlus <= 0)
			{
				realtxtTableContents[nTxtArrIdx] =
								new String( szSelCReqName );
				cntTypMak[2][nTabRowIdx] = 1;
				nTxtArrIdx++;
			}
			else
			{
				// The row count is rebuilt from the non-null pieces, so null pieces leave no empty
				// rows.
				cntTypMak[2][nTabRowIdx] = 0;
				for (int k = 0; k < nPlus; k++)
				{
					if (szSubString[0][k] != null)
					{
						realtxtTableContents[nTxtArrIdx] =
									new String( szSubString[0][k] );
						nTxtArrIdx++;
						cntTypMak[2][nTabRowIdx]++;
					}
				}
				// If every piece was null the full name is stored as one row instead, so the group
				// never has zero rows.
				if (cntTypMak[2][nTabRowIdx] == 0)
				{
					realtxtTableContents[nTxtArrIdx] =
									new String( szSelCReqName );
					cntTypMak[2][nTabRowIdx] = 1;
					nTxtArrIdx++;
				}
			}
			szSubString[0] = null;
		}
		else
		{
			// Short names fit on one row unchanged.
			realtxtTableContents[nTxtArrIdx] = new String( szSelCReqName );
			cntTypMak[0][nTabRowIdx] = 0;
			cntTypMak[1][nTabRowIdx] = (short)nTxtArrIdx;
			cntTypMak[2][nTabRowIdx] = 1;
			nTxtArrIdx++;											
		}
		// The name group always exists, whatever the decoding result.
		nTabRowIdx++;

		// Every group below depends on the decoded structure; without it a single "erroneous
		// content" row follows the name.
		if (pcCReq[0] != null)
		{
					// 1. Certificate Version
					// ----------------------
			if (pcCReq[0].VersionNumber.c > 0)
			{
				int arr[] = new int[1];
				arr[0] = -1;
				// Only the first element of the version field is passed on, by its buffer, offset
				// and length.
				rc = h1.H6E( pcCReq[0].VersionNumber.p[0].b,
							 pcCReq[0].VersionNumber.p[0].o,
							 pcCReq[0].VersionNumber.p[0].l, arr );

				if (rc == 0)
				{
					// The stored value is shown plus one; a stored 0 appears as "1".
					Integer version = new Integer(arr[0]+1);
					realtxtTableContents[nTxtArrIdx]=new String(version.toString());
					cntTypMak[0][nTabRowIdx] = 1;
					cntTypMak[1][nTabRowIdx] = (short)nTxtArrIdx;
					cntTypMak[2][nTabRowIdx] = 1;
					nTabRowIdx++;
					nTxtArrIdx++;
				}
			}


					// 2. Cert. Content: Subject = process with the rdnType[]
					// -----------------------------------------------------
			i2 subject[] = new i2[1];
			// The subject rows need the field to have content and the call to return 0.
			if (pcCReq[0].Subject.c > 0)
			{
				rc = h1.H5A( pcCReq[0].Subject, subject);
				if (rc == 0)
				{
					// rdnTypeNmb is the number of attribute slots in the decoded subject; zero
					// slots produce no heading and no rows.
					int rdnTypeNmb = subject[0].c;
					if (rdnTypeNmb > 0)
					{
		// show heading "Subject:" only if at least one attribute has data
						int i = 0;
						// The "Subject:" heading is written once, as soon as one slot with data is
						// found; it has no value text, so its start slot is -1.
						for (; i<rdnTypeNmb; i++)
						{
							if (subject[0].p[i].l > 0)
							{
			   				   cntTypMak[0][nTabRowIdx] = 2;// szContTypeText[xxx
			 				   cntTypMak[1][nTabRowIdx] = -1;// realtxtTC[yyy
							   cntTypMak[2][nTabRowIdx] = 1; // # of txt rows
							   nTabRowIdx++;				 // inc. at end
							   // Setting i to 2*rdnTypeNmb+2 marks that a heading was found; a
							   // search without success leaves i at rdnTypeNmb, and for 1 slot
							   // that gives 4 against 1, so the test below tells the two apart.
							   i = rdnTypeNmb*2 + 2;		 // mark heading as found
								 break;
							}
						}

		// write the rdnType based substring into the substitute table
						if (i > (rdnTypeNmb+2))
						{
							// Reached only when a heading was written, so attribute rows always
							// follow their heading.
							szSubString[0] = null;
							int k = 0;
							// At most 18 display positions are walked, matching the 18 attribute
							// labels at indices 3 to 20.
							for (int m = 0; m < Math.min(rdnTypeNmb,18); m++)
							{
								// The sort array turns display position m into the slot k of the
								// decoded subject; slots beyond rdnTypeNmb or without data are
								// skipped.
								k = PaKo.pnRdnStringSortArray[m];
								if ( (k < rdnTypeNmb) &&
									 (subject[0].p[k].l > 0) )
								{
					// The full attribute text is stored first; if it is wrapped, the first piece
					// overwrites it in the same slot.
					realtxtTableContents[nTxtArrIdx] =
									CmFileDesc.fromStringArrayToJavaString(
														subject[0].p[k].b );
									if (realtxtTableContents[nTxtArrIdx] != null)
									{
										// The label index is 3+m, so position 0 gets "Common Name"
										// and position 17 gets "Phone Number".
										cntTypMak[0][nTabRowIdx] = (short)(3+m);
										cntTypMak[1][nTabRowIdx] =	(short)
																	nTxtArrIdx;
										// n is the full text length, tested against the
										// 30-character wrap width.
										n = realtxtTableContents[nTxtArrIdx].length();
				// The row limit for this attribute is read from pnItemMaxRowNmb[3+m]. With m at
				// most 17 that reaches index 20, which is inside the 27 entries. A limit of 1 or
				// less keeps even a long value on one row.
				if ((n > 30) && (pnItemMaxRowNmb[3+m] > 1))
				{
					szSubString[0] = null;
					// Example: a 50-character organization name at m=1 has a limit of
					// pnItemMaxRowNmb[4]=3 and may be split into two or three rows.
					nPlus = CmFileDesc.breakupStringsToWordBoundaries(
										realtxtTableContents[nTxtArrIdx], 30,
										pnItemMaxRowNmb[3+m], szSubString );
					// No pieces means the full text already stored stays as the only row.
					if (nPlus <= 0)			  // only one is to enter
					{
						cntTypMak[2][nTabRowIdx] = 1;
						nTxtArrIdx++;
					}
					else
					{
						cntTypMak[2][nTabRowIdx] = 0;
						// Pieces beyond the attribute's row limit are dropped, even if more were
						// returned.
						n = Math.min( nPlus, pnItemMaxRowNmb[3+m] );
						for (int l = 0; l < n; l++)
						{
							if (szSubString[0][l] != null)
							{
					realtxtTableContents[nTxtArrIdx] =
										new String( szSubString[0][l] );
								nTxtArrIdx++;
								cntTypMak[2][nTabRowIdx]++;
							}
						}
						// When all pieces were null, the full text still sitting in the current
						// slot is kept as one row.
						if (cntTypMak[2][nTabRowIdx] == 0)
						{
							cntTypMak[2][nTabRowIdx] = 1;
							nTxtArrIdx++;
						}
					}													
					szSubString[0] = null;
				}
				else								  // copy up to 30 characters
				{
					// Short attributes, or ones whose limit is 1, stay as one row of full text.
					cntTypMak[2][nTabRowIdx] = 1;
					nTxtArrIdx++;
				}
				// Each stored attribute ends its group here, so the next attribute starts a new
				// label.
				nTabRowIdx++;			// always incr. at destination table
									}
								}
							}
						}
					}
				}
			}
			// The decoded subject is released once its texts are copied.
			subject[0] = null;			// subject is no longer required


		// 3. Certificate Signature Algorithm
		// ----------------------------------
			int i = pcCReq[0].SignatAlgor;
			// Signature algorithm code 0 shows RSA, 1 shows "either RSA or DSA", 2 shows DSA and
			// any other value shows "unknown algorithm".
			if (i == 2)
			{
				realtxtTableContents[nTxtArrIdx] = new String("DSA");
			}
			else if (i == 1)
			{
				realtxtTableContents[nTxtArrIdx] = new String("either RSA or DSA");
			}
			else if (i == 0)
			{
				realtxtTableContents[nTxtArrIdx] = new String("RSA");
			}
			else
			{
				realtxtTableContents[nTxtArrIdx] =
									new String("unknown algorithm");
			}
			// The algorithm group is always one row, including the unknown case.
			cntTypMak[0][nTabRowIdx] = (short)21;
			cntTypMak[1][nTabRowIdx] = (short)nTxtArrIdx;
			cntTypMak[2][nTabRowIdx] = 1;
			nTabRowIdx++;
			nTxtArrIdx++;


			// 4. Signature Type																				
			br:
			{
				// Codes 0 to 10 select the text at the same index of PaKo.pszCertSignatTypeTexts,
				// and every other code selects entry 11.
				i = pcCReq[0].SignatType;		// 0-10 & 11 as the default
				switch (i)
				{
					case 0:
					{
						realtxtTableContents[nTxtArrIdx] =
										new String(PaKo.pszCertSignatTypeTexts[0]);
						break;
					}
					case 1:
					{
						realtxtTableContents[nTxtArrIdx] =
										new String(PaKo.pszCertSignatTypeTexts[1]);
						break;
					}
					case 2:
					{
						realtxtTableContents[nTxtArrIdx] =
										new String(PaKo.pszCertSignatTypeTexts[2]);
						break;
					}
					case 3:
					{
						realtxtTableContents[nTxtArrIdx] =
										new String(PaKo.pszCertSignatTypeTexts[3]);
						break;
					}
					case 4:
					{
						realtxtTableContents[nTxtArrIdx] =
										new String(PaKo.pszCertSignatTypeTexts[4]);
						break;
					}
					case 5:
					{
						realtxtTableContents[nTxtArrIdx] =
										new String(PaKo.pszCertSignatTypeTexts[5]);
						break;
					}
					case 6:
					{
						realtxtTableContents[nTxtArrIdx] =
										new String(PaKo.pszCertSignatTypeTexts[6]);
						break;
					}
					case 7:
					{
						realtxtTableContents[nTxtArrIdx] =
										new String(PaKo.pszCertSignatTypeTexts[7]);
						break;
					}
					case 8:
					{
						realtxtTableContents[nTxtArrIdx] =
										new String(PaKo.pszCertSignatTypeTexts[8]);
						break;
					}
					case 9:
					{
						realtxtTableContents[nTxtArrIdx] =
										new String(PaKo.pszCertSignatTypeTexts[9]);
						break;
					}
					case 10:
					{
						realtxtTableContents[nTxtArrIdx] =
										new String(PaKo.pszCertSignatTypeTexts[10]);
						break;
					}
					default:
					{
						realtxtTableContents[nTxtArrIdx] =
										new String(PaKo.pszCertSignatTypeTexts[11]);
					}
				}
			}
			// The signature type row is always present, with the fallback text for unmatched
			// codes.
			cntTypMak[0][nTabRowIdx] = (short)22;
			cntTypMak[1][nTabRowIdx] = (short)nTxtArrIdx;
			cntTypMak[2][nTabRowIdx] = 1;
			nTabRowIdx++;
			nTxtArrIdx++;
			

			// 5. Public Key Algorithm
			// -----------------------
			nPlus = -1;						// number of key bits
			br:
			{
				// according to the algorithm, determine its number of bits
				n = pcCReq[0].PublicKeyType;
				// Public key type 0 is RSA, 1 is DH and 2 is DSA; each branch fills in the label
				// and tries to set nPlus to the key size in bits.
				switch (n)
				{
					case 0:					// RSA
					{
						realtxtTableContents[nTxtArrIdx] = new String("RSA");

						r3 prsa_keyParVal[] = new r3[1];
						// nPlus is set only when the call returns 0, so a failure leaves the -1
						// marker and hides the key size row.
						if (h1.H1M( pcCReq[0].SubjPubKeyParVal, prsa_keyParVal) == 0)
						{
							nPlus = r6.R6D(prsa_keyParVal[0]);
						}
						prsa_keyParVal[0] = null;
						break;
					}
					case 2:					// DSA
					{
						realtxtTableContents[nTxtArrIdx] = new String("DSA");

    					d1 pdss_keyParVal[] = new d1[1];
						// Same pattern as the RSA case: the bit count is taken only after a zero
						// return code.
						if (h1.H1N(pcCReq[0].SubjPubKeyParVal, pdss_keyParVal) == 0)
						{
							nPlus = d3.D1C( pdss_keyParVal[0] );
						}
						pdss_keyParVal[0] = null;
						break;
					}
					case 1:					// DH
					{
						realtxtTableContents[nTxtArrIdx] = new String("DH");

    					d2 pdh_keyParVal[] = new d2[1];
						// Same pattern for DH: a nonzero return code leaves nPlus at -1.
						if (h1.H1O(pcCReq[0].SubjPubKeyParVal, pdh_keyParVal) == 0)
						{
							nPlus = d3.D1H(pdh_keyParVal[0]);
						}
						pdh_keyParVal[0] = null;
						break;
					}
					// An unknown type keeps nPlus at -1, so only the algorithm row appears.
					default:
					{	// no match; show heading only
						realtxtTableContents[nTxtArrIdx] = new String("unknown algorithm");
					}
				}
			}		// END of break-block
					// ------------------
			cntTypMak[0][nTabRowIdx] = (short)23;
			// The public key group is one row in every case.
			cntTypMak[1][nTabRowIdx] = (short)nTxtArrIdx;
			cntTypMak[2][nTabRowIdx] = 1;
			nTabRowIdx++;
			nTxtArrIdx++;


					// 6. Key Size
					// -----------
			if (nPlus > 0)	// show this info only if data is available
			{
				// The size is shown with a unit, for example 2048 becomes "2048 bits".
				Integer kSiZe = new Integer(nPlus);
				realtxtTableContents[nTxtArrIdx] =
					new String(kSiZe.toString().concat(" bits"));
				cntTypMak[0][nTabRowIdx] = (short)24;
				cntTypMak[1][nTabRowIdx] = (short)nTxtArrIdx;
				cntTypMak[2][nTabRowIdx] = 1;
				nTabRowIdx++;
				nTxtArrIdx++;
			}


			// X. Signature Fingerprint
			// ------------------------
			if (pcCReq[0].CertReqSignature.c > 0)
			{
				// Only the first 16 bytes of the signature are turned into the fingerprint; a
				// shorter signature uses all its bytes.
				nPlus = Math.min( 16, // at most the first 16 bytes
								  pcCReq[0].CertReqSignature.p[0].l );
				// The hex conversion returns its output through nat, and the row is added only on
				// a zero return code.
				if( hasn1hli.FromBytes_ToHexString( pcCReq[0].CertReqSignature.p[0].b,
													pcCReq[0].CertReqSignature.p[0].o,
													nPlus, nat ) == 0)
				{
					// A null conversion result adds no fingerprint group.
					realtxtTableContents[nTxtArrIdx] =
						CmFileDesc.fromHexStringToJavaString( nat[0] );
					if (realtxtTableContents[ nTxtArrIdx ] != null)
					{
						cntTypMak[0][nTabRowIdx] = (short)26;
						cntTypMak[1][nTabRowIdx] = (short)nTxtArrIdx;
						// The fingerprint text is cut into fixed pieces of 24 characters, each
						// becoming one table row.
						nSqrs = CmFileDesc.breakupStringsToFixedLength(
											realtxtTableContents[nTxtArrIdx],
											24, szSubString);
						if (nSqrs <= 0)			// only one is to enter
						{
							cntTypMak[2][nTabRowIdx] = 1;
							nTxtArrIdx++;
						}
						else
						{
							// The row count is rebuilt from the non-null pieces, as in the name
							// and subject groups.
							cntTypMak[2][nTabRowIdx] = 0;
							for (int m = 0; m < nSqrs; m++)
							{
								if (szSubString[0][m] != null)
								{
						realtxtTableContents[nTxtArrIdx] =
									new String( szSubString[0][m] );
									nTxtArrIdx++;
									cntTypMak[2][nTabRowIdx]++;
								}
							}
							if (cntTypMak[2][nTabRowIdx] == 0)
							{
								cntTypMak[2][nTabRowIdx] = 1;
							}
						}
						nTabRowIdx++;
						szSubString[0] = null;
					}
				}
				nat[0] = null;
			}

		}
		else	// pcCReq[0] is "null"
		{
			// Without a decoded structure a single row under the "Subject:" label reports the
			// problem.
			realtxtTableContents[nTxtArrIdx] = new String("erroneous content");
			cntTypMak[0][nTabRowIdx] = (short)2;
			cntTypMak[1][nTabRowIdx] = (short)nTxtArrIdx;
			cntTypMak[2][nTabRowIdx] = 1;
			nTxtArrIdx++;
			nTabRowIdx++;
		}
		// ================================================================


		// Release values that are not needed any more
		// -------------------------------------------
		nat[0] = null;
		// Temporary holders are cleared once all texts are collected.
		szSelName[0] = null;


		// The dimension of the table
		// --------------------------
		n = 0;
		// The table size is the sum of all row counts; for example name 1, version 1, heading 1,
		// two attributes of 1 and 2 rows, four one-row fields and a two-row fingerprint give 13
		// rows.
		for (int i = 0; i < 80; i++)
		{
			if (cntTypMak[2][i] > 0)
			{
				n = n + cntTypMak[2][i];
			}
		}
		// Every cell starts as an empty string, so continuation rows of a wrapped group show no
		// label.
		Object[][] tblCertData = new Object[n][2];
		for (int i = 0; i < n; i++)
		{
			(tblCertData[i][0]) = (String)"";
			(tblCertData[i][1]) = (String)"";
		}

		// nMajor is the first table row of the current group while the groups are copied in order.
		nMajor = 0;
		for (int i = 0; i < 80; i++)
		{
			if (cntTypMak[2][i] > 0)
			{
				// Only the first row of a group gets the label; the others keep their empty label.
				if (cntTypMak[0][i] >= 0)
				{	// transfer "content type" string and adapt the row index
					(tblCertData[nMajor][0]) =
						(String)szContTypeTexts[cntTypMak[0][i]];
				}
				// Headings with start slot -1 keep an empty value cell.
				if (cntTypMak[1][i] >= 0)
				{	// transfer the "text"
					for (int k = 0; k < cntTypMak[2][i]; k++)
					{
						// Group rows take consecutive text slots, from the group's start slot up
						// to start plus row count minus one.
						if (realtxtTableContents[(cntTypMak[1][i])+k] != null)
						{
							(tblCertData[nMajor+k][1]) =
								(String)realtxtTableContents[(cntTypMak[1][i])+k];
						}
					}
				}
				// Moving nMajor by the row count keeps each group directly after the previous one.
				nMajor = nMajor + cntTypMak[2][i];
			}
		}

		// The column titles are also the keys used by getColumn below, so changing one here
		// requires no other change but must stay unique.
		String szTitles[] = new String[2];
		szTitles[0] = ("content type ");
		szTitles[1] = ("value ");
		// and send the data by filling the display table model
		TblModelCustom myModel = new TblModelCustom( tblCertData, szTitles);
		JTableCrtDa = new JTable( myModel );
		JTableCrtDa.setCellSelectionEnabled(false);
		// Fixed column order and disabled cell selection make the table read-only in practice.
		JTableCrtDa.getTableHeader().setReorderingAllowed(false);
    	TableColumn myTableColumns[] = new TableColumn[2];
		myTableColumns[0] = JTableCrtDa.getColumn(szTitles[0]);
		myTableColumns[1] = JTableCrtDa.getColumn(szTitles[1]);
		
		TableCellRenderer rndrs[] = new TableCellRenderer[2];
		rndrs[0] = myTableColumns[0].getHeaderRenderer();
		// Each header keeps its existing renderer, wrapped in a decorator that adds an icon from
		// claFSwiTo.
		myTableColumns[0].setHeaderRenderer(
			new RendDecorator(rndrs[0], claFSwiTo.getHLSecuIcon(42)) );
		rndrs[1] = myTableColumns[1].getHeaderRenderer();
		myTableColumns[1].setHeaderRenderer(
			new RendDecorator(rndrs[1], claFSwiTo.getHLSecuIcon(62)) );

		scroller = new JScrollPane( JTableCrtDa );
		scroller.setBorder(etchedBorder1);
		// The corner label fills the square above the vertical scroll bar with an icon.
		lblScrlCorner = new JLabel( claFSwiTo.getHLSecuIcon(35) );
		scroller.setCorner(JScrollPane.UPPER_RIGHT_CORNER, lblScrlCorner);
		DisplayInfo.add( scroller, new GridBagConstraintsHOB(
			0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
			GridBagConstraints.BOTH, new Insets(5, 18, 16, 18),
			27, -161) );
		scroller.setBounds(new Rectangle(18, 45, 396, 224));


		// Register the export pane to JTabbedPane
		// ---------------------------------------
		ExportCReq.setOpaque(false);
		// Null layout means every component on this tab is placed by its own setBounds.
		ExportCReq.setLayout(null);
		ExportCReq.setToolTipText("Export the certificate request data");
		this.addTab("Export cert. request", ExportCReq);
		ExportCReq.setBounds(new Rectangle(2, 27, 433, 247));
		// Only the display tab starts visible; the tab change handler switches visibility later.
		ExportCReq.setVisible(false);


		// Without a decoded structure the export tab shows only a refusal text and no buttons.
		if (pcCReq[0] != null)
		{
			JLblExpTxt1.setText("You can export this certificate request as");
		}
		else
		{
			JLblExpTxt1.setText("You can not export this certificate request !");
		}
		ExportCReq.add( JLblExpTxt1 );
		JLblExpTxt1.setForeground(Color.black);
		JLblExpTxt1.setFont(new java.awt.Font("Dialog", 0, 12));
		JLblExpTxt1.setBounds(new Rectangle(18, 14, 400, 22));

		// The buttons, the second text and the extension hints exist only when the request was
		// decoded.
		if (pcCReq[0] != null)
		{
		    JLblExpTxt2.setText("a DER, a BASE 64 or a PEM encoded file.");
		    ExportCReq.add( JLblExpTxt2 );
		    JLblExpTxt2.setForeground(Color.black);
		    JLblExpTxt2.setFont(new java.awt.Font("Dialog", 0, 12));
		    JLblExpTxt2.setBounds(new Rectangle(18, 36, 400, 22));

		    JBtnExpDer.setText("Export DER encoded cert. request");
		    JBtnExpDer.setActionCommand("Export DER encoded c. r.");
		    JBtnExpDer.setBorder(bevelBorder1);	// 3D raised & lowered
			ExportCReq.add( JBtnExpDer );
		    JBtnExpDer.setForeground(Color.black);
			JBtnExpDer.setFont(new java.awt.Font("Dialog", 1, 12));
		    JBtnExpDer.setBounds(new Rectangle(35, 72, 270, 44));

		    JBtnExpB64.setText("Export BASE 64 encoded cert. request");
		    JBtnExpB64.setActionCommand("Export BASE 64 encoded c. r.");
		    JBtnExpB64.setBorder(bevelBorder1);	// 3D raised & lowered
			ExportCReq.add( JBtnExpB64 );
		    JBtnExpB64.setForeground(Color.black);
			JBtnExpB64.setFont(new java.awt.Font("Dialog", 1, 12));
		    JBtnExpB64.setBounds(new Rectangle(35, 126, 270, 44));

		    JBtnExpPrq.setText("Export PEM encoded cert. request");
		    JBtnExpPrq.setActionCommand("Export PEM encoded c. r.");
		    JBtnExpPrq.setBorder(bevelBorder1);	// 3D raised & lowered
			ExportCReq.add( JBtnExpPrq );
		    JBtnExpPrq.setForeground(Color.black);
			JBtnExpPrq.setFont(new java.awt.Font("Dialog", 1, 12));
		    JBtnExpPrq.setBounds(new Rectangle(35, 180, 270, 44));

		    JLblExpTxt3.setText("Refer to 'help' for the file extension name or");
		    JLblExpTxt3.setRequestFocusEnabled(false);
			ExportCReq.add( JLblExpTxt3 );
		    JLblExpTxt3.setForeground(Color.black);
			JLblExpTxt3.setFont(new java.awt.Font("Dialog", 0, 12));
		    JLblExpTxt3.setBounds(new Rectangle(18, 238, 400, 20));

		    JLblExpTxt4.setText("specify no file extension for automatic completion.");
		    JLblExpTxt4.setRequestFocusEnabled(false);
			ExportCReq.add( JLblExpTxt4 );
		    JLblExpTxt4.setForeground(Color.black);
			JLblExpTxt4.setFont(new java.awt.Font("Dialog", 0, 12));
		    JLblExpTxt4.setBounds(new Rectangle(18, 258, 400, 20));

			// PEM export only for signature types 0 and 1
			int SignatType = pcCReq[0].SignatType;
			// PEM export is offered only for signature types 0 and 1; for others the button stays
			// visible but disabled.
			if ((SignatType != 0) && (SignatType != 1))
			{
				JBtnExpPrq.setEnabled(false);
			}
		}


		// Register the delete pane in JTabbedPane
		// ---------------------------------------
		DeleteCert.setOpaque(false);
		// The delete tab is built regardless of the decoding result, because the delete action
		// decodes the file again itself.
		DeleteCert.setLayout(null);
		DeleteCert.setToolTipText("Delete the certificate request");
		this.addTab("Delete cert. request", DeleteCert);
		DeleteCert.setBounds(new Rectangle(2, 27, 433, 287));
		DeleteCert.setVisible(false);


		JLblDelTxt1.setText("Press the button to delete the current");
		DeleteCert.add( JLblDelTxt1 );
		JLblDelTxt1.setForeground(Color.black);
		JLblDelTxt1.setFont(new java.awt.Font("Dialog", 0, 12));
		JLblDelTxt1.setBounds(new Rectangle(18, 14, 400, 22));

		JLblDelTxt2.setText("certificate request from the request database.");
		DeleteCert.add( JLblDelTxt2 );
		JLblDelTxt2.setForeground(Color.black);
		JLblDelTxt2.setFont(new java.awt.Font("Dialog", 0, 12));
		JLblDelTxt2.setBounds(new Rectangle(18, 36, 400, 22));

		// An empty label reserves the third text line of the delete instructions.
		JLblDelTxt3.setText("");
		DeleteCert.add( JLblDelTxt3 );
		JLblDelTxt3.setForeground(Color.black);
		JLblDelTxt3.setFont(new java.awt.Font("Dialog", 0, 12));
		JLblDelTxt3.setBounds(new Rectangle(18, 58, 400, 22));

		JLblAttTxt.setText("Warning: The certificate will be removed immediately !");
		DeleteCert.add( JLblAttTxt );
		JLblAttTxt.setForeground(Color.black);
		JLblAttTxt.setFont(new java.awt.Font("Dialog", 0, 12));
		JLblAttTxt.setBounds(new Rectangle(18, 82, 400, 22));

		JBtnDelCert.setText("Delete selected cert. request");
		JBtnDelCert.setBorder(bevelBorder1);	// 3D raised & lowered
		DeleteCert.add( JBtnDelCert );
		JBtnDelCert.setForeground(Color.black);
		JBtnDelCert.setFont(new java.awt.Font("Dialog", 1, 12));
		JBtnDelCert.setBounds(new Rectangle(35, 122, 250, 44));

		JLblUndoDel1.setText("If you want to undo a delete, close the");
		DeleteCert.add( JLblUndoDel1 );
		JLblUndoDel1.setForeground(Color.black);
		JLblUndoDel1.setFont(new java.awt.Font("Dialog", 0, 12));
		JLblUndoDel1.setBounds(new Rectangle(18, 184, 400, 22));

		JLblUndoDel2.setText("certificate request file without saving.");
		DeleteCert.add( JLblUndoDel2 );
		JLblUndoDel2.setForeground(Color.black);
		JLblUndoDel2.setFont(new java.awt.Font("Dialog", 0, 12));
		JLblUndoDel2.setBounds(new Rectangle(18, 206, 400, 22));


		// Prepare the next pane (future extension, not registered)
		// --------------------------------------------------------
		NextPane.setOpaque(false);
		// This panel is prepared but never added as a tab, so it has no index in this pane.
		NextPane.setLayout(null);
		NextPane.setBounds(new Rectangle(2, 27, 433, 287));
		NextPane.setVisible(false);


		// Selecting tab 0 before registering the change listener keeps the initial selection from
		// reaching the tab change handler.
		setSelectedIndex(0);
		setSelectedComponent(DisplayInfo);
		// The help topic index is the fixed offset 90 plus the tab index, so each tab gets its own
		// topic.
		nTabbedSelIndex = 0;
		( (SecuMgr)fParentFrame).setHelpOnTopicIndex( 90 + nTabbedSelIndex );


		// Register the event handler
		// --------------------------
		this.addChangeListener(this);

		// All four buttons share this object as listener; actionPerformed tells them apart by
		// source.
		JBtnExpDer.addActionListener(this);
		JBtnExpB64.addActionListener(this);
	    JBtnExpPrq.addActionListener(this);
		JBtnDelCert.addActionListener(this);


	} // constructor
	// =================================



	/**
		Invoked when the selected tab changes.

		@param e
	*/
	/***********************************************************************/
	public void stateChanged(ChangeEvent e)
	/***********************************************************************/
	{
		// Every tab change is forwarded to the handler that swaps panel visibility.
		TabbedPaneChng_actionPerformed(e);

	}  // stateChanged


	/***********************************************************************/
	private void TabbedPaneChng_actionPerformed(ChangeEvent e)
	/***********************************************************************/
	{
		// The panel of the previously shown tab is hidden and made transparent before the new one
		// is shown.
		JComponent oldComp = (JComponent)getComponentAt(nTabbedSelIndex);
		oldComp.setOpaque(false);
		oldComp.setVisible(false);

		int nSelIdx = getSelectedIndex();
		JComponent newComp = (JComponent)getComponentAt(nSelIdx);
		// Setting the index and component again keeps the pane's selection and the shown panel in
		// step.
		setSelectedIndex(nSelIdx);							// reset new index
		setSelectedComponent(newComp);						// reset new comp
		newComp.setOpaque(true);
		newComp.setVisible(true);

		// The newly selected tab is enabled explicitly.
		setEnabledAt(nSelIdx, true);

		repaint();

		// Storing the index here lets the next change find the panel to hide and updates the help
		// topic to match.
		nTabbedSelIndex = nSelIdx;
		( (SecuMgr)fParentFrame).setHelpOnTopicIndex( 90 + nSelIdx );
	}   // TabbedPaneChng_actionPerformed



	// Extracts the name and the cert request struc of the selected request
	// -----------------------------------------------------------------------
	/***********************************************************************/
	private int getCertReqStruc( int SelectedIdx,
										  CmFileDesc pclaFileDesc[],
										  String pszCReqName[],
										  PK10CREQ ppcCReq[] )
	/***********************************************************************/
	{
		// Decodes the whole request file, picks the entry at SelectedIdx and returns its name and
		// structure through the one-element arrays; the return code is negative on failure, and
		// each failure shows a dialog before returning.
		String szPassword = null;
	
		int param[] = null;
		int resid[][] = new int[1][];
		resid[0] = null;
		i2 derreq[] = new i2[1];
		i2 ppcPK10[] = new i2[1];
		int arr[] = new int[1];
		arr[0] = 0;

		int rc = 0;
		String szCReqName = null;

		byte bn[] = null;


	// Any null argument returns -72 without a dialog.
	if( pclaFileDesc == null  ||  pszCReqName == null  ||  ppcCReq == null )
	{
		rc = -72;
	}
	else
	{
		// The password is turned into a byte array for the decoding calls below.
		bn = new byte[pclaFileDesc[0].pcPassword[0].length];
		szPassword = new String( pclaFileDesc[0].pcPassword[0] );
		try
		{
			bn = szPassword.getBytes();
		}
		catch (Exception e)
		{
			bn = null;
		}
		szPassword = null;

	// The file data holds a header part and a data part: the first range is the header from offset
	// 0, the second the rest after nHeaderLength; a null param asks for all entries.
	rc = hsslglib.H5J(	pclaFileDesc[0].byData,
						0,
						pclaFileDesc[0].nHeaderLength,
						pclaFileDesc[0].byData,
						pclaFileDesc[0].nHeaderLength,
						pclaFileDesc[0].nDataLength -
													pclaFileDesc[0].nHeaderLength,
						bn,
						0,
						bn.length,
						pclaFileDesc[0].nFileType,
						param,	// param is always NULL to read the whole data
						resid, derreq, ppcPK10, arr);

	// A negative code from the decode shows error dialog 1 and is returned unchanged.
	if (rc < 0)
	{
		showErrorMsgDialog(1, rc);
	}
	else if (ppcPK10[0].c > 0)
	{
		// An index at or past the entry count returns -75 with dialog 2.
		if (SelectedIdx >= (ppcPK10[0].c))
		{
			rc = -75;
			showErrorMsgDialog(2, rc);	// selected index outside of cert req struc
		}
		else
		{
			// The entry's bytes become the name; an empty entry gets a fixed placeholder name.
			if (ppcPK10[0].p[SelectedIdx].l > 0)
			{
				szCReqName = new String(ppcPK10[0].p[SelectedIdx].b,
					ppcPK10[0].p[SelectedIdx].o, ppcPK10[0].p[SelectedIdx].l);
			}
			else
			{
				szCReqName = new String("unnamed certificate request");
			}
			pszCReqName[0] = szCReqName;
			szCReqName = null;


	// The DER entry at the same index is turned into the structure returned in ppcCReq[0]; its
	// nonzero code is returned and reported by dialog 3.
	rc = hasn1hli.FromASN1CertReqToCertReqStruc(
										 derreq[0].p[SelectedIdx].b,
										 derreq[0].p[SelectedIdx].o,
										 derreq[0].p[SelectedIdx].l,
										 2,
										 1,
										 bn,
										 bn.length,
										 ppcCReq );
	// The password bytes are dropped once both decoding steps are done.
	bn = null;
	if (rc != 0)
	{
		showErrorMsgDialog(3, rc); // extract cert request struc from memory
	}
	else
	{
				arr[0] = rc;
			}

			// The decoded lists are released; only the name and structure remain with the caller.
			derreq[0] = null;
			ppcPK10[0] = null;
			resid[0] = null;
		}
	}
	else
	{
		// With no entries in the decoded list, nothing is stored in the output arrays and the
		// decode code is returned.
		derreq[0] = null;
		ppcPK10[0] = null;
		resid[0] = null;
	}
	resid[0] = null;
 }
		// Callers treat only negative codes as failure.
		return rc;
	}
	// ================================================



	/**
		Invoked when an action occurs.

		@param e
        @see java.awt.event.ActionListener
	*/
	/***********************************************************************/
	public void actionPerformed(ActionEvent e)
	/***********************************************************************/
	{
		// Buttons are matched by identity; events from any other source are ignored.
		Object obj1 = e.getSource();
		if (obj1 == JBtnExpDer)
		{
			JBtnExpDer_actionPerformed(e);
		}
		else if (obj1 == JBtnExpB64)
		{
			JBtnExpB64_actionPerformed(e);
		}
		else if (obj1 == JBtnExpPrq)
		{
			JBtnExpPrq_actionPerformed(e);
		}
		else if (obj1 == JBtnDelCert)
		{
			JBtnDelCert_actionPerformed(e);
		}

	}   // actionPerformed


	// EXPORT the selected cert. request into a DER-encoded file
	/***********************************************************************/
	private void JBtnExpDer_actionPerformed(ActionEvent e)
	/***********************************************************************/
	{
		// The export codes 10, 11 and 12 select the DER, BASE 64 and PEM handling in both the
		// encoder call and the file name check.
		exportCertificateAction( 10 );
	}


	// EXPORT the selected cert. request into a BASE 64-coded file
	/***********************************************************************/
	private void JBtnExpB64_actionPerformed(ActionEvent e)
	/***********************************************************************/
	{
		exportCertificateAction( 11 );
	}


	// EXPORT the selected cert. request into a PEM-encoded file
	/***********************************************************************/
	private void JBtnExpPrq_actionPerformed(ActionEvent e)
	/***********************************************************************/
	{
		exportCertificateAction( 12 );
	}


	/***********************************************************************/
	private void exportCertificateAction( int exportType )
	/***********************************************************************/
	{
		// Re-decodes the file so the export always uses the current data, checks the name with
		// checkExportFile, encodes the request and writes it.
		String szSelName[] = new String[1];
		szSelName[0] = null;				// not needed here !!

		int rc = 0;
			PK10CREQ pcCReq[] = new PK10CREQ[1];
			pcCReq[0] = null;
			// A negative code ends the export; getCertReqStruc has already shown the error.
			rc = getCertReqStruc( nSelectedIdx, pclaFileDesc,
								  szSelName, pcCReq );
			if (rc < 0)
			{
				 pcCReq[0] = null;
				return;	// error message already shown
			}

		// A request field with no elements shows dialog 4 and exports nothing.
		if (pcCReq[0].CertificateRequest.c < 1)
		{		
			showErrorMsgDialog( 4, -31 );
			return;				// cert. request not found
		}
		else	// ok, let's go for the export
		{
		// The file dialog returns the directory in slot 0 and the file name in slot 1.
		String szUserLocation[] = new String[2];
		szUserLocation[0] = null;			// result for file path
		szUserLocation[1] = null;			// result for file name

			// An exception from the file dialog ends the export silently.
			try
			{
	((SecuMgr)fParentFrame).showExportFileDialog( szUserLocation );
			}
			catch( Exception ee )
			{
				return;
			}

			// A null file name means the dialog was canceled.
			if (szUserLocation[1] == null)
			{
				return;			// export file selection was canceled by user
			}
		String szOutFbNa[] = new String[1];	// constructed output file name
		szOutFbNa[0] = null;
		// checkExportFile may create an empty output file, which the error paths below remove
		// again.
		rc = checkExportFile( szUserLocation[0],
							  szUserLocation[1],
							  szOutFbNa, exportType );
		// -1 means the user refused an unknown extension, so no error dialog follows.
		if (rc == -1)
		{
			; 			// nothing (aborted by user), skip it
		}
		else if (rc < -1)
		{
			showErrorMsgDialog( 5, rc ); // export filename rejected
		}
		else
		{
			byte bnb[][] = new byte[1][];	// output of pemb64
			bnb[0] = null;
			int nat[] = new int[1];		// output of pemb64
			nat[0] = -1;

			// Code 11 uses type 0 and format 1, code 12 uses type 3 and format 2, and code 10 or
			// any other uses type 0 and format 0.
			int nType;
			int nFormat;
			switch (exportType)
			{
				case 11:
				{
					nType = 0;
					nFormat = 1;
					break;
				}
				case 12:
				{
					nType = 3;
					nFormat = 2;
					break;
				}
				default:
				{
					nType = 0;
					nFormat = 0;
					break;
				}
			}
	// The encoded bytes come back in bnb[0] and their length in nat[0].
	rc = pemb64.PutEncodeCertOrCertRequestData(
						nType,
						nFormat,
						null,
						pcCReq[0],
						null,
						0,
						null,
						0,
						null,
						0,
						0,
						0,
						bnb, nat );

			// On an encoding failure the empty file made by checkExportFile is removed after
			// dialog 6.
			if (rc != 0)
			{ 
				showErrorMsgDialog( 6, rc );
				BackingSecu.deleteBlankFile( szOutFbNa[0] ); // removes if empty
			}
			else
			{
	int expret = BackingSecu.writeDataToFile( szOutFbNa[0], bnb[0],
													   nat[0] );
				// A negative write result shows dialog 7 and tries to remove the file if it stayed
				// empty.
				if (expret < 0 )
				{
					showErrorMsgDialog( 7, expret ); // cannot write converted file
					BackingSecu.deleteBlankFile( szOutFbNa[0] ); // removes if empty
				}
			}
		}
		}
	}
	// ====================================================================== 



	// DELETE the selected cert. request if user confirms the warning
	/***********************************************************************/
	private void JBtnDelCert_actionPerformed(ActionEvent e)
	/***********************************************************************/
	{
		// Decodes the file with param set, confirms with the user when only one entry exists, and
		// otherwise rebuilds the file from all other entries; the new data replace byData in
		// pclaFileDesc[0].
		int rc = 0;
	String szPassword = null;
	// Unlike getCertReqStruc, a non-null param is passed here, and its value after decoding is
	// reused when the file is rebuilt.
	int param[] = new int[1];
	param[0] = 0;
	int resid[][] = new int[1][];
	resid[0] = null;
	i2 derreq[] = new i2[1];
	i2 derpcs[] = new i2[1];
	derpcs[0] = null;
	derreq[0] = null;
	int n = 0;				// recycle var
	int arr[] = new int[1];
	arr[0] = 0;
	ct pvluce[] = new ct[1];
	pvluce[0] = null;

	byte bn[] = null;


		bn = new byte[pclaFileDesc[0].pcPassword[0].length];
		szPassword = new String( pclaFileDesc[0].pcPassword[0] );
		try
		{
			bn = szPassword.getBytes();
		}
		catch (Exception e1)
		{
			bn = null;
		}
		szPassword = null;

	// Same header and data ranges as in getCertReqStruc; derreq and derpcs receive the parallel
	// entry lists and arr[0] the entry count.
	rc = hsslglib.H5J(	pclaFileDesc[0].byData,
						0,
						pclaFileDesc[0].nHeaderLength,
						pclaFileDesc[0].byData,
						pclaFileDesc[0].nHeaderLength,
						pclaFileDesc[0].nDataLength -
													pclaFileDesc[0].nHeaderLength,
						bn,
						0,
						bn.length,
						pclaFileDesc[0].nFileType,
						param,
						resid, derreq, derpcs, arr);
		

	// A negative decode code shows dialog 10 and deletes nothing.
	if (rc < 0)
	{
		showErrorMsgDialog( 10, rc );
	}
	else if (arr[0] != derpcs[0].c)
	{
			// Reached when the count in arr[0] differs from the size of derpcs; dialog 11 reports
			// it with code -21.
			pvluce[0] = null;

			showErrorMsgDialog( 11, -21 );
	}
	else if (nSelectedIdx >= arr[0])
	{
			// An index at or past the entry count shows dialog 12.
			pvluce[0] = null;

			showErrorMsgDialog( 12, rc );// selected item not in the document
	}
	else if (arr[0] > 0)
	{
		// With one entry left, deleting it empties the file, so the user is asked first.
		if (arr[0] == 1)
		{								// special case for the last item !!!
			ppobjMsg = new Object[1][];
			ppobjMsg[0] = null;
			ppszButtons = new String[1][];
			ppszButtons[0] = null;
			pnSelIcon = new int[1];
			pnSelIcon[0] = 0;
			boolean bQuestion = true;
			int nAnswer[] = new int[1];		// user selection
			nAnswer[0] = -1;
			try
			{
				// The dialog is shown only when claFSwiTo returns true and fills message, buttons
				// and icon; an exception ends the action with no change.
				bQuestion = claFSwiTo.getUserDialogMessageObj(
									225, null, ppobjMsg,
									ppszButtons, pnSelIcon );
				if (bQuestion)
				{
					dlgShowMsg = new MsgShowDlg( fParentFrame,
										claFSwiTo,
										(String)"Delete certificate request warning",
										(ppobjMsg[0]), true,
										(ppszButtons[0]),
										(int)(pnSelIcon[0]),
										nAnswer );
					dlgShowMsg.setModal(true);
					dlgShowMsg.setVisible(true);
				}
			}
			catch( Exception ee )
			{
				return;
			}


			// Only answer 1 clears the data; any other answer or a closed dialog keeps the file
			// unchanged.
			if (nAnswer[0] == 1)
			{
				// The descriptor is emptied and flagged as modified, so the change is kept in
				// memory until the file is saved.
				pclaFileDesc[0].byData = null;
				pclaFileDesc[0].nDataLength = 0;
				pclaFileDesc[0].nHeaderLength = 0;
				pclaFileDesc[0].bModified = true;

	( (SecuMgr)fParentFrame).processJTreeUpdate();

			}
		}
		else		  // Delete, keep the other items in the keep set
		{
			// The kept set holds one entry fewer than the count; with 3 entries, 2 are kept.
			int keepset[] = new int[arr[0]-1];
			i2 kcerts[] = new i2[1];
			kcerts[0] = null;
			i2 kreqs[] = new i2[1];
			kreqs[0] = null;

			// Both kept lists are set up for keepset.length elements, and a nonzero code from
			// either shows dialog 13.
			n = h1.H1D(kcerts, keepset.length);
			if (n == 0)
			{
				n = h1.H1D(kreqs, keepset.length);
				if (n == 0)
				{
					int nKept = 0;	// number of kept entries in the set
					// The loop walks the whole decoded list and moves every entry except the
					// selected one into the next free kept position.
					for (int i = 0; i < derreq[0].c; i++)
					{
						if (derreq[0].p[i] != null)
						{
							// For a list of 3 with nSelectedIdx 1, entries 0 and 2 land in kept
							// positions 0 and 1.
							if (i != nSelectedIdx)
							{
								kcerts[0].p[nKept] = derreq[0].p[i];
								derreq[0].p[i] = null;
								if (derpcs[0].p[i] != null)
								{
									kreqs[0].p[nKept] = derpcs[0].p[i];
									derpcs[0].p[i] = null;
								}
								// keepset lists the kept positions themselves, 0 up to nKept-1.
								keepset[nKept] = nKept;
								nKept++;
							}
						}
					}


					// The decoded lists are released after their entries were moved into the kept
					// lists.
					resid[0] = null;
				derpcs[0] = null;
				derreq[0] = null;

					byte genpkcs7data[][] = new byte[1][];
					genpkcs7data[0] = null;
					arr[0] = 0;

					Large_cert_warning.m_check_cert_len( kcerts[0], nKept );
			// The file is regenerated from the kept entries with the same password, param value
			// and file type; the new bytes come back in genpkcs7data[0] and their length in
			// arr[0].
			rc = hsslglib.H5H(	bn, 0, bn.length,
								param[0],
								pclaFileDesc[0].nFileType,
								nKept, keepset, kcerts[0], kreqs[0],
								genpkcs7data, arr
								);
					// A negative code shows dialog 14 and leaves the descriptor as it was.
					if (rc < 0)
					{
						showErrorMsgDialog( 14, rc );
					}
					else	// all went right
					{
						// The rebuilt data replace the old bytes and the tree is refreshed to drop
						// the deleted request.
						pclaFileDesc[0].byData = genpkcs7data[0];
						pclaFileDesc[0].nDataLength = arr[0];
						pclaFileDesc[0].bModified = true;

	( (SecuMgr)fParentFrame).processJTreeUpdate();
					}
				}
				else
				{
					showErrorMsgDialog( 13,	n );
				}
			}
			else
			{
				showErrorMsgDialog( 13,	n );
			}
			pvluce[0] = null;
			keepset = null;
		}
	}
	}
	// ====================================================================== 



	/***********************************************************************/
	private int checkExportFile( String szPathO, String szFnameI,
								 String szOutFbnaO[], int Type )
	/***********************************************************************/
	{
		// Returns 0 with the full output path in szOutFbnaO[0], -1 when the user refuses an
		// unknown extension, -2 when an empty file cannot be created, -3 on a SecurityException
		// and -45 for a null output array.
		int rc = 0;
		String szInFbNa = null;

		boolean bextvalid = false;
		String szFExtNa = null;

		// The output array must exist before anything else is done.
		if (szOutFbnaO == null)
		{
			return -45;
		}
		else				 // path ok
		{
			szOutFbnaO[0] = null;
			// Works on a copy of the name so that appending an extension leaves the caller's
			// string unchanged.
			szInFbNa = szFnameI;
			szInFbNa = new String(szInFbNa);
			int i = szInFbNa.length();
			// The loop stops at the last dot, or at index 0 when there is none, so "cert.req.der"
			// finds the dot before "der".
			while (i > 0)				// search backwards for the last dot
			{
				i--;
				if (szInFbNa.charAt(i) == 0x2e)
				{
					break;
				}
			}
			// A dot at index 0 counts as no extension, so ".der" becomes ".der.der" for DER
			// export.
			if (i > 0)		// here has to be the extension
			{
				// A dot with text after it is an extension to check; a trailing dot gets the
				// extension appended without a second dot.
				if ((i+1) < szInFbNa.length())
				{
					// The extension keeps its dot, so "req.B64" yields ".B64" and matches
					// case-insensitively for code 11.
					szFExtNa = szInFbNa.substring(i);	// extension with its dot
					// Code 11 expects .b64, code 12 expects .prq and every other code expects
					// .der.
					switch (Type)
					{
						case 11:
							{
								if ((szFExtNa.equalsIgnoreCase(".B64")))
								{
									bextvalid = true;
								}
								break;
							}
						case 12:
							{
								if ((szFExtNa.equalsIgnoreCase(".PRQ")))
								{
									bextvalid = true;
								}
								break;
							}
						default:
							{
								if ((szFExtNa.equalsIgnoreCase(".DER")))
								{
									bextvalid = true;
								}
								break;
							}
					}
					// A mismatching extension is kept only if the user confirms it in a dialog.
					if (!bextvalid)
					{
						// the extension is unknown, ask the user to confirm it
						String arr[] = new String[1];
						arr[0] = szFnameI;
						ppobjMsg = new Object[1][];
						ppobjMsg[0] = null;
						ppszButtons = new String[1][];
						ppszButtons[0] = null;
						pnSelIcon = new int[1];
						pnSelIcon[0] = 0;
						boolean bQuestion = true;

						int arz[] = new int[1];
						arz[0] = -1;


						try
						{
							// An exception while building or showing the dialog counts as refusal.
							bQuestion = claFSwiTo.getUserDialogMessageObj(
											275,
												   arr, ppobjMsg,
													ppszButtons, pnSelIcon );
							if (bQuestion)
							{
								dlgShowMsg = new MsgShowDlg( fParentFrame,
											claFSwiTo,
											(String)"Security Manager - Export certificate request",
											(ppobjMsg[0]), true,
											(ppszButtons[0]),
											(int)(pnSelIcon[0]),
											arz );
								dlgShowMsg.setModal(true);
								dlgShowMsg.setVisible(true);
							}
						}
						catch( Exception e )
						{
							arz[0] = -1;
						}


						// Answer 1 keeps the given name as it is; no extension is added.
						if (arz[0] == 1)	// user keeps the given name
						{
							bextvalid = true;
						}
					}
				}
				else	// the name ends with a dot
				{
					// For example "req." becomes "req.prq" for code 12.
					switch (Type)
					{
						case 11:
						{
							szInFbNa = new String( szInFbNa + "b64" );
							break;							// append text
						}
						case 12:
						{
							szInFbNa = new String( szInFbNa + "prq" );
							break;							// append text
						}
						default:
						{
							szInFbNa = new String( szInFbNa + "der" );
							break;
						}
					}

					bextvalid = true;
				}
			}
			else		// no extension found, append it
			{
				// For example "req" becomes "req.der" for code 10.
				switch (Type)
				{
					case 11:
					{
						szInFbNa = new String( szInFbNa + ".b64" );
						break;							// append text
					}
					case 12:
					{
						szInFbNa = new String( szInFbNa + ".prq" );
						break;							// append text
					}
					default:
					{
						szInFbNa = new String( szInFbNa + ".der" );
						break;
					}
				}

				bextvalid = true;
			}

			// Only a refused unknown extension reaches this return.
			if (!bextvalid)
			{
				return -1;		// canceled by user
			}
			else
			{
						// now follows validation of the user file input 
				File fi = null;
			    boolean ok = false;
				try
				{
					// The output path joins the chosen directory and the adjusted name.
					fi = new File( szPathO, szInFbNa );
					// An existing file is accepted as is and will be written over.
					ok = fi.isFile();								
					if (ok)
					{
						rc = 0;
						szOutFbnaO[0] = fi.toString();
					}
					else		// no file that previously exists
					{
						// A missing file is created empty so the export has a target; if it later
						// fails, the caller removes it again.
						boolean doesexist = fi.exists();
						if (!doesexist)
						{
							// create an empty file
							String szCrtFil = fi.toString();
							FileOutputStream fos = null;
							try
							{
								// Closing at once leaves an empty file; an IOException here
								// returns -2.
								fos = new FileOutputStream( szCrtFil );
								if (fos != null)
									fos.close();
							}
							catch( IOException e )
							{
								return -2;
							}
						}
						rc = 0;
						szOutFbnaO[0] = fi.toString();
					} 
				}
				catch (SecurityException e)
				{
					// A SecurityException from the file checks or creation returns -3 and leaves
					// no name in the output array.
					rc = -3;
				}
			}
		}
		return rc;
	}
	// ====================================================================== 



	private void showErrorMsgDialog(int nmbr, int rc)
	{
	// Shared message lines reused by several cases.
	String szErrMsgs[] = new String[4];
	szErrMsgs[0] = (String)"The certificate file could not be exported !";
	szErrMsgs[1] = (String)"Preparing the data did not work properly.";
	szErrMsgs[2] = (String)"The contents may not be processed properly.";
	szErrMsgs[3] = (String)"The certificate request can not be deleted !";


	int nmbx;
	// Any number without its own case keeps this title and the two fallback lines.
	String szWhere = (String)"Security Manager Error";	// fallback
	String szMsg[] = new String[2];
	szMsg[0] = (String)"Security manager: Certificate request.";
	szMsg[1] = (String)"Undefined error: SNAFU.";

	// Each case sets the title and a message of three to six lines, most including rc in an "Error
	// ... was returned" line.
	switch (nmbr)
	{
	case 1:
	{
		szWhere = (String)"Certificate Request Extraction Error";
		nmbx = 5;
		szMsg = new String[nmbx];
		szMsg[0] = (String)"The certificate request file";
		szMsg[1] = (String)"could not be interpreted !";
		szMsg[2] = szErrMsgs[2];
		StringBuffer sb1 = new StringBuffer();
		sb1.append("Error ").append(rc);
		sb1.append(" was returned from");
		szMsg[3] = sb1.toString();
		szMsg[4] = (String)"the ExtractCertData method.";
		break;
	}
	case 2:
	{
		szWhere = (String)"Certificate Request Extraction Error";
		nmbx = 5;
		szMsg = new String[nmbx];
		szMsg[0] = (String)"The certificate request file";
		szMsg[1] = (String)"could not be interpreted !";
		szMsg[2] = szErrMsgs[2];
		StringBuffer sb1 = new StringBuffer();
		sb1.append("Error ").append(rc);
		sb1.append(" occurred in");
		szMsg[3] = sb1.toString();
		szMsg[4] = (String)"the getCertReqStruc method.";
		break;
	}
	case 3:
	{
		szWhere = (String)"Certificate Request Extraction Error";
		nmbx = 5;
		szMsg = new String[nmbx];
		szMsg[0] = (String)"The certificate request file";
		szMsg[1] = (String)"could not be interpreted !";
		szMsg[2] = szErrMsgs[2];
		StringBuffer sb1 = new StringBuffer();
		sb1.append("Error ").append(rc);
		sb1.append(" was returned from the");
		szMsg[3] = sb1.toString();
		szMsg[4] = (String)"FromASN1CertReqToCertReqStruc method.";
		break;
	}
	case 4:
	{
		szWhere = (String)"Certificate Request Export Error";
		nmbx = 4;
		szMsg = new String[nmbx];
		szMsg[0] = szErrMsgs[0];
		szMsg[1] = (String)"The selected certificate could not be found.";
		StringBuffer sb1 = new StringBuffer();
		sb1.append("Unspecific error ").append(rc);
		sb1.append(" was returned.");
		szMsg[2] = sb1.toString();
		szMsg[3] = (String)"The certificate data seem to be corrupted.";
		break;
	}
	case 5:
	{
		szWhere = (String)"Certificate Request Export Error";
		nmbx = 3;
		szMsg = new String[nmbx];
		szMsg[0] = szErrMsgs[0];
		szMsg[1] = (String)"The specified filename could not be used.";
		StringBuffer sb1 = new StringBuffer();
		sb1.append("Unspecific error ").append(rc);
		sb1.append(" was returned.");
		szMsg[2] = sb1.toString();
		break;
	}
	case 6:
	{
		szWhere = (String)"Certificate Request Export Error";
		nmbx = 4;
		szMsg = new String[nmbx];
		szMsg[0] = szErrMsgs[0];
		szMsg[1] = (String)"The output data could not be converted.";
		StringBuffer sb1 = new StringBuffer();
		sb1.append("Error ").append(rc);
		sb1.append(" was returned from the");
		szMsg[2] = sb1.toString();
		szMsg[3] = (String)"PutEncodeCertOrCertRequestData method.";
		break;
	}
	case 7:
	{
		szWhere = (String)"Certificate Request Export Error";
		nmbx = 4;
		szMsg = new String[nmbx];
		szMsg[0] = szErrMsgs[0];
		szMsg[1] = (String)"The output data could not be converted.";
		StringBuffer sb1 = new StringBuffer();
		sb1.append("Error ").append(rc);
		sb1.append(" was returned from the");
		szMsg[2] = sb1.toString();
		szMsg[3] = (String)"PutEncodeCertOrCertRequestData method.";
		break;
	}
	case 10:
	{
		szWhere = (String)"Certificate Request Delete Error";
		nmbx = 5;
		szMsg = new String[nmbx];
		szMsg[0] = (String)"The certificate request file";
		szMsg[1] = (String)"could not be interpreted !";
		szMsg[2] = szErrMsgs[2];
		StringBuffer sb1 = new StringBuffer();
		sb1.append("Error ").append(rc);
		sb1.append(" was returned from");
		szMsg[3] = sb1.toString();
		szMsg[4] = (String)"the ExtractCertData method.";
		break;
	}
	case 11:
	{
		szWhere = (String)"Certificate Request Delete Error";
		nmbx = 4;
		szMsg = new String[nmbx];
		szMsg[0] = szErrMsgs[3];
		szMsg[1] = (String)"The number of certificates is not consistent.";
		StringBuffer sb1 = new StringBuffer();
		sb1.append("Error ").append(rc);
		sb1.append(" was returned from");
		szMsg[2] = sb1.toString();
		szMsg[3] = (String)"the ExtractCertData method.";
		break;
	}
	case 12:
	{
		szWhere = (String)"Certificate Request Delete Error";
		nmbx = 5;
		szMsg = new String[nmbx];
		szMsg[0] = szErrMsgs[3];
		szMsg[1] = (String)"The selected certificate request";
		szMsg[2] = (String)"could not be found.";
		StringBuffer sb1 = new StringBuffer();
		sb1.append("Unspecific error ").append(rc);
		sb1.append(" was returned.");
		szMsg[3] = sb1.toString();
		szMsg[4] = (String)"The certificate data seem to be corrupted.";
		break;
	}
	case 13:
	{
		szWhere = (String)"Certificate Request Delete Error";
		nmbx = 4;
		szMsg = new String[nmbx];
		szMsg[0] = szErrMsgs[3];
		StringBuffer sb1 = new StringBuffer();
		sb1.append("Error ").append(rc);
		sb1.append(" was returned from");
		szMsg[1] = sb1.toString();
		szMsg[2] = (String)"the AllocIDATPARR_Struc method.";
		szMsg[3] = (String)"The JVM seems to be out of memory.";
		break;
	}
	case 14:
	{
		szWhere = (String)"Certificate Request Delete Error";
		nmbx = 6;
		szMsg = new String[nmbx];
		szMsg[0] = szErrMsgs[3];
		szMsg[1] = (String)"The data changes in the certificate";
		szMsg[2] = (String)"request file could not be saved !";
		StringBuffer sb1 = new StringBuffer();
		sb1.append("Error ").append(rc);
		sb1.append(" was returned from");
		szMsg[3] = sb1.toString();
		szMsg[4] = (String)"the GenerateCertData method.";
		szMsg[5] = (String)"The changes will be ignored.";
		break;
	}
	default:
	{
		break;
	}
	}

	// Each line is wrapped in its own one-element String array, which is the element form passed
	// to MsgShowDlg.
	ppobjMsg = new Object[1][];
	ppobjMsg[0] = new Object[szMsg.length];
	for (int i = 0; i < szMsg.length; i++)
	{
		String param[] = new String[1];
		param[0] = (String)szMsg[i];
		ppobjMsg[0][i] = (String[])(param);
	}
	// The error dialog always offers a single OK button.
	String szButtons[] = new String[1];
	szButtons[0] = new String("OK");


	int arr[] = new int[1];
	arr[0] = -1;

	try
	{
		// The dialog is modal, so the calling action waits until the user closes it.
		dlgShowMsg = new MsgShowDlg( fParentFrame,
								claFSwiTo,
								szWhere,
								(ppobjMsg[0]),
								false,
								szButtons,
								28,
								(int[])(arr) );
		dlgShowMsg.setModal(true);
		dlgShowMsg.setVisible(true);
	}
	catch( Exception e )
	{
		// An exception while showing the dialog is only printed, so the calling action goes on.
		System.out.println("CReqAdmin: exception in showErrorMsgDialog = "+e.toString()+".");
	}

	} // end fn



}
