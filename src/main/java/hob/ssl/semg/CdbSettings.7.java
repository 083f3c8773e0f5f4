/*
 * Imports one root certificate from an encoded buffer into the certificate database held by this
 * tabbed settings component, then rebuilds the database's serialized data. The import method
 * decodes the buffer and requires exactly one certificate that has a subject common name and the
 * root flag set. It takes an alias, optionally from a dialog, and then works only on copies of the
 * shared descriptor arrays, order index and entry count. In those copies it drops an equal
 * certificate or one with the same alias, appends a new container entry, regenerates the tree and
 * checks the counts. The fields and the file descriptor are replaced only after the final data
 * generation succeeds, so every earlier error return leaves the shared state as it was.
 */
package hob.ssl.semg;
import hob.ssl.ct;
import hob.ssl.h1;
import hob.ssl.hsslglib;
import hob.ssl.i2;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.SwitchTo;
import hob.ssl.odsp.TimeFmtConv;
import hob.ssl.util.PK10CREQ;
import hob.ssl.util.cp;
import hob.ssl.util.hasn1hli;
import hob.ssl.util.pemb64;
import hob.ssl.x1;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

/**
 * Several fields are single-element arrays whose element 0 is replaced in place, so any other
 * reference to the same array sees the new value after a successful import.
 */
public class CdbSettings extends JTabbedPane implements ActionListener, KeyListener, ChangeListener

{

    /**
     * Passed as the parent to the date conversion and to the alias dialog.
     */
    protected Frame fParentFrame;
    private SwitchTo claFSwiTo;
    /**
     * Element 0 describes the database file: its nFileType selects the entity type and is passed
     * to H5H, its password protects the tree and the containers, and its byData, nDataLength and
     * bModified receive the result.
     */
    private CmFileDesc[] pclaFileDesc;
    /**
     * Converts the certificate's NotAfter fields into the expiry value that is offered to the
     * alias dialog, using nDateFormat and cDateSepChars.
     */
    protected TimeFmtConv clTFC;
    protected int nDateFormat;
    protected char[] cDateSepChars;
    /**
     * Divided by 60000L and truncated to int before it is passed to H5H.
     */
    private long lPwdExpUTC;
    /**
     * Element 0 is the order index; it must hold at least pnEntryCnt[0] values because that many
     * are copied at the start of an import.
     */
    private int[][] ppnIndexArray;
    /**
     * Element 0 holds the content descriptors; the whole array is replaced by the new one on
     * success.
     */
    private i2[] pi2Asn1ContDescArr;
    private i2[] pi2NameDescArr;
    /**
     * Element 0 is the entry count used to size the working copies; on success it is set to the
     * sum of the new tree's counters.
     */
    private int[] pnEntryCnt;

/**
* Imports a root certificate from the given buffer and adds it to the certificate database.
*
* 0 : Root added
* 10: Root added and an already contained equal certificate removed
* 11: Root added and an older certificate with the same alias name removed
*
* Otherwise an error code, e.g.
*
* -710: Decoding of the data failed
* -711: No certificate found
* -712: Unsupported data type
* -713: CRL can not be added
* -714, -715, -716: CertList invalid
* -717: More than one certificate found
* -720: Certificate has no alias name
* -721: Certificate is not a root
* -722 .. -733: Internal errors
* -734, -735, -736: Error in ProcessInsertionCertListEX
* -737: Error in MatchCerts
* -738, -739: Error in removeCertFromDescArr
* -742, -743: Error in GenIbmContainer
* -744 .. -750: Internal errors
* -751: Error in H5H
* -760: General certificate checking error
* -761: Expired certificate can not replace a good certificate
***/

    protected int checkImportRootCertAndAddToCDb( String pcCallName, byte[][] ppcBuffer, int[] pnDataLen, String[] pcRootAlias, String[][] ppcErrorMsg ) 

    {

    // Holds the status of the latest library call; at the end a non-negative value is replaced by
    // nResult.
    int     nRet = 0;

    // After the duplicate search loop, i is the index of the matching entry that is passed to
    // removeCertFromDescArr.
    int     i = 0,
            j = 0,
            nIndex = 0,
            nResult = 0;

    // Single-element arrays serve as output parameters for the decoder.
    x1[]        ppclX509Cert = new x1[1];
    PK10CREQ[]  ppclPK10CReq = new PK10CREQ[1];
    x1[][]      ppclX509List = new x1[1][];

        ppclX509List[0] = null;

    int[]               pnEntityCnt = new int[1];

        // Seeding with -1 lets unset outputs be detected; for example, pnFileType[0] still being
        // -1 after decoding leads to -711.
        pnEntityCnt[0] = -1;
	int[]               pnType = new int[1];

        pnType[0] = -1;
	int[]               pnFileType = new int[1];

        pnFileType[0] = -1;
	byte                abyData[][] = new byte[1][];

        abyData[0] = null;
	int[]               pnEntitiesRead = new int[1];

        pnEntitiesRead[0] = -1;
	int[]               pnRetInt = new int[1];

        pnRetInt[0] = -1;

    // pcCn[0] receives the subject common name and pcCn[1] the alias reported to the caller.
    String[]    pcCn = new String[2]; 
    int[][]     pnNotAfter = new int[1][];
    // Stays 0 when the certificate has no NotAfter value or that value does not parse.
    long        lExpiryUTC = 0;

        pcCn[0] = null;
        pcCn[1] = null;

    // Outputs are cleared first so that an early return leaves no stale value.
    if ( pcRootAlias != null )

        pcRootAlias[0] = null;

    if ( ppcErrorMsg != null )

        ppcErrorMsg[0] = null;

        // Decodes the whole buffer, pnDataLen[0] bytes from offset 0; the result arrives either as
        // a single certificate or as a list with a count.
        nRet = pemb64.GetDecodeCertOrCertReqDataEX( ppcBuffer[0], 0, pnDataLen[0], 3,

							ppclX509Cert, ppclPK10CReq, ppclX509List, pnEntityCnt, pnType, pnFileType, abyData, pnEntitiesRead );

    // A decoder failure is returned unchanged, not as -710; only the message text uses 710.
    if ( nRet != 0 )

	{

        System.out.println( "CdbSettings: Error -710 " + pcCallName + " pemb64.GetDecodeCertOrCertReqDataEX: " + nRet );

        returnErrorMsgText( 710, nRet, ppcErrorMsg );

	return ( nRet );

	}

   // Fails when the file type was never set, or when there is neither a single certificate nor any
   // list entry.
   if ( pnFileType[0] == -1 || ( ppclX509Cert[0] == null && pnEntityCnt[0] == 0 ) )

	{

        System.out.println( "CdbSettings: Error -711 " + pcCallName + " pemb64.GetDecodeCertOrCertReqDataEX: FileType = " + pnFileType[0] );

        returnErrorMsgText( 711, nRet, ppcErrorMsg );

	return ( -711 );

	}

    // Data types 0 and 3 are rejected with -712; type 6 is rejected with -713.
    if ( pnType[0] == 0 || pnType[0] == 3 )

	{

        System.out.println( "CdbSettings: Error -712 " + pcCallName + " pemb64.GetDecodeCertOrCertReqDataEX: FileType = "
				+ pnFileType[0] + ", DataType = " + pnType[0] );

        returnErrorMsgText( 712, nRet, ppcErrorMsg );

	return ( -712 );

	}

        if ( pnType[0] == 6 ) //CRL

	{

        System.out.println( "CdbSettings: Error -713 "
				+ pcCallName
				+ " pemb64.GetDecodeCertOrCertReqDataEX: FileType = "
				+ pnFileType[0] );

        returnErrorMsgText( 713, nRet, ppcErrorMsg );

	return ( -713 );

        }

	// When only a list came back, it must hold exactly one certificate: a count of 0 or less gives
	// -714, a count of 2 gives -717, a missing list gives -715 and a null first element gives
	// -716.
	if ( ppclX509Cert[0] == null )

	{

        if ( pnEntityCnt[0] <= 0 )

        {

            System.out.println( "CdbSettings: Error -714 "
				+ pcCallName
				+ " pemb64.GetDecodeCertOrCertReqDataEX: CertListCount = "
				+ pnEntityCnt[0] );

            returnErrorMsgText( 714, nRet, ppcErrorMsg );

        return ( -714 );

        }

            if ( pnEntityCnt[0] != 1 )

            {

                System.out.println( "CdbSettings: Error -717 "
                                + pcCallName
                                + " pemb64.GetDecodeCertOrCertReqDataEX: CertListCount = "
                                + pnEntityCnt[0] );

            returnErrorMsgText( 717, nRet, ppcErrorMsg );

        return ( -717 );

            }

        if ( ppclX509List[0] == null )

        {

            System.out.println( "CdbSettings: Error -715 "
				+ pcCallName
				+ " pemb64.GetDecodeCertOrCertReqDataEX: CertListCount = "
				+ pnEntityCnt[0] );

            returnErrorMsgText( 715, nRet, ppcErrorMsg );

        return ( -715 );

        }

		if ( ppclX509List[0][0] == null )

		{

            System.out.println( "CdbSettings: Error -716 "
				+ pcCallName
				+ " pemb64.GetDecodeCertOrCertReqDataEX: CertListCount = "
				+ pnEntityCnt[0] );

            returnErrorMsgText( 716, nRet, ppcErrorMsg );

        return ( -716 );

    	}

        // From here on, only ppclX509Cert[0] is used.
        ppclX509Cert[0] = ppclX509List[0][0];

    }

    // getSubjectCommonName must return a positive value; it fills pcCn[0], which later serves as
    // the stored alias and as the key for the same-alias search.
    if ( getSubjectCommonName( ppclX509Cert, pcCn ) <= 0 )

	{

        System.out.println( "CdbSettings: Error -720 " + pcCallName + " getSubjectCommonName: no alias name found" );

        returnErrorMsgText( 720, nRet, ppcErrorMsg );

	return ( -720 );

	}

    pnNotAfter[0] = null;

    // The expiry is computed only if a NotAfter entry exists; elements 0 to 5 of the parsed array
    // are passed in order.
    if ( ppclX509Cert[0].NAf.c > 0 )

    {

    nRet = hasn1hli.FromASN1_TimeString( ppclX509Cert[0].NAf.p[ 0 ].b, ppclX509Cert[0].NAf.p[ 0 ].o,
					   ppclX509Cert[0].NAf.p[ 0 ].l, pnNotAfter );

    if ( nRet == 0 )

        lExpiryUTC =

            clTFC.getUtcTimeFromFields( fParentFrame, claFSwiTo,

				 pnNotAfter[0][ 0 ], pnNotAfter[0][ 1 ], pnNotAfter[0][ 2 ],

				 pnNotAfter[0][ 3 ], pnNotAfter[0][ 4 ], pnNotAfter[0][ 5 ],

				 nDateFormat, cDateSepChars );

    }

    // Reset so that the dialog's length output can be checked.
    pnRetInt[0] = -1;

    // The dialog starts from the common name and the expiry, and returns alias bytes together with
    // their length in pnRetInt[0].
    byte[] abyAliasInput =

        AliasNameDlg.createAliasNameFromInput( fParentFrame, claFSwiTo, pcCn[ 0 ], lExpiryUTC, pnRetInt );

    // The bytes are decoded only when the length is positive; a null result or a decoding failure
    // leaves pcCn[1] null, so the alias falls back to the common name.
    if ( abyAliasInput != null && pnRetInt[0] > 0 )

	try 

	{

        pcCn[ 1 ] = new String( abyAliasInput, 0, pnRetInt[0], "UTF8" );

    }

    catch ( Throwable cl )

	{

        pcCn[ 1 ] = null;

    }

    if ( pcCn[ 1 ] == null )

	pcCn[ 1 ] = pcCn[ 0 ];

    // The alias is reported before the root check, so the caller receives it even when the result
    // is -721.
    if ( pcRootAlias != null )

        pcRootAlias[0] = new String( pcCn[1] );

    // Bit 1 of Flg must be set; without it the import ends with -721.
    if ( ( ppclX509Cert[0].Flg & 1 ) == 0 )

	{

        System.out.println( "CdbSettings: Error -721 - Certificate \""
			   + pcCn[ 0 ]
			   + "\" in " + pcCallName + " is not a root." );

            returnErrorMsgText( 721, nRet, ppcErrorMsg );

        return ( -721 );

    }

    // work on copies of the current descriptor arrays
    i2[]	ppclASN1ContDescArr = new i2[1];
    // Working copies: every later removal and addition touches only these, not the fields.
    i2[]	ppclNameDescArr = new i2[1];
    int     pnOrderIndex[][] = new int[1][];
	int[]   pnEntryCntDCont = new int[1];

        // The working count is passed to removeCertFromDescArr, which may lower it.
        pnEntryCntDCont[0] = pnEntryCnt[0];

	  // Allocates the copy with the current entry count and then copies that many content
	  // descriptors into it.
	  if ( ( nRet = h1.H1D( ppclASN1ContDescArr, pnEntryCntDCont[0] ) ) != 0 )

      {

        System.out.println( "CdbSettings: Internal error -722 " + pcCallName + " (AllocIDATPARR_Struc)." );

        returnErrorMsgText( 722, nRet, ppcErrorMsg );

        return ( -722 );

      }


    if ( ( nRet = h1.H1L( pi2Asn1ContDescArr[0], 0,

					ppclASN1ContDescArr[0], 0, pnEntryCntDCont[0], 0 ) ) != 0 )

	{

        System.out.println( "CdbSettings: Internal error -723 " + pcCallName + " (AllocCopyDatArrayToDatArray)." );

        returnErrorMsgText( 723, nRet, ppcErrorMsg );

	return ( -723 );

	}

	// The name descriptors are copied the same way, so the two arrays stay index-aligned.
	if ( ( nRet = h1.H1D( ppclNameDescArr, pnEntryCntDCont[0] ) ) != 0 )

    {

        System.out.println( "CdbSettings: Internal error -724 " + pcCallName + " (AllocIDATPARR_Struc)." );

        returnErrorMsgText( 724, nRet, ppcErrorMsg );

        return ( -724 );

    }


    if ( ( nRet = h1.H1L( pi2NameDescArr[0], 0,

					ppclNameDescArr[0], 0, pnEntryCntDCont[0], 0 ) ) != 0 )

	{

        System.out.println( "CdbSettings: Internal error -725 " + pcCallName + " (AllocCopyDatArrayToDatArray)." );

        returnErrorMsgText( 725, nRet, ppcErrorMsg );

	return ( -725 );

	}

	// The order index is copied value by value from the shared one.
	pnOrderIndex[0] = new int[pnEntryCntDCont[0]];

	for ( i = 0; i < pnEntryCntDCont[0]; i++ )

	pnOrderIndex[0][ i ] = ppnIndexArray[0][ i ];

    int nEntityType;

    // nFileType 3 or 12 selects entity type 0 and 4 selects 1; any other value ends with -730
    // before the tree is built.
    if ( pclaFileDesc[0].nFileType == 3

						|| pclaFileDesc[0].nFileType == 12 )

	nEntityType = 0;

        else

	if ( pclaFileDesc[0].nFileType == 4 )

	nEntityType = 1;

        else

        {

        System.out.println( "CdbSettings: Internal error -730 " + pcCallName + " (entity not set)." );

        returnErrorMsgText( 730, nRet, ppcErrorMsg );

	return ( -730 );

	}

            // The password characters are turned into bytes once, and those same bytes are used
            // for both tree builds, the container and H5H.
            byte[]  abyCharPasswd = new byte[pclaFileDesc[0].pcPassword[0].length];
            String  clPassword = new String( pclaFileDesc[0].pcPassword[0] );
            byte[] abyPasswd;

	  try

	  {

		abyPasswd = clPassword.getBytes();

	  }

	  catch ( Exception cl )

	  {

        System.out.println( "CdbSettings: Internal error -731 " + pcCallName + " (password exception)." );

        returnErrorMsgText( 731, nRet, ppcErrorMsg );

	return ( -731 );

    }

    // Receives the tree that is built from the copied content array.
    ct[] ppclCTI = new ct[1];

    ppclCTI[0] = null;

    if ( ( nRet = h1.H1ra( ppclASN1ContDescArr[0], 2, 3,

				nEntityType, abyPasswd, abyPasswd.length,
				ppclCTI ) ) != 0 )

	{

        System.out.println( "CdbSettings: Error -732 "
			  + pcCallName
			  + " hasn1.GenTreeFromASN1DatArrayDescEX: "
			  + nRet );

        returnErrorMsgText( 732, nRet, ppcErrorMsg );

	return ( -732 );

	}


    	// The tree's cn must equal the working entry count, so that the duplicate search index i
    	// matches a descriptor position.
    	if ( pnEntryCntDCont[0] != ppclCTI[0].cn )

	{

        System.out.println( "CdbSettings: Internal error -733 "
			  + pcCallName
			  + " (node count mismatch)." );

                returnErrorMsgText( 733, nRet, ppcErrorMsg );

	return ( -733 );

	}


    // nCount and nRootCount are lowered for each removed certificate; the rebuilt tree must then
    // exceed both to prove the new certificate was added.
    int nCount = ppclCTI[0].rc + ppclCTI[0].sc
		  + ppclCTI[0].rsc + ppclCTI[0].dsc + ppclCTI[0].dhrc + ppclCTI[0].dhdc;

    int nRootCount = ppclCTI[0].rc;

    int[]       pnCAInsertStatus = new int[1];
    int[]       anCAInsertIndex = new int[1];
    int[]       pnASN1CertChkErrorCode = new int[1];
	int[][]     ppanASN1CertChkErrorDetails = new int[1][];
	String[][]  sppSpecErrorMsg2D = new String[1][];
    cp[]        ppfXArr = new cp[1];

    // Sized by ppclX509Cert.length, which is 1; on failure a dialog is shown and nRet is returned
    // without setting message text.
    if ( ( nRet = hasn1hli.AllocCertParrStruc( ppfXArr, ppclX509Cert.length ) ) != 0 )

	{

        showErrorMsgDialog( 18, nRet );

	return ( nRet );

	}

        ppfXArr[0].p[0] = ppclX509Cert[0];

        pnCAInsertStatus[0] = -1;

        anCAInsertIndex[0] = 0;

        pnASN1CertChkErrorCode[0] = 0;

        ppanASN1CertChkErrorDetails[0] = null;

        pnRetInt[0] = -1;

    // A non-zero return gives -734. anCAInsertIndex then chooses the path: -1 runs the H4I check
    // and sets pnRetInt[0] to 0, which enables the duplicate search; 0 and -3 set it to 1; any
    // other value gives -736.
    nIndex = hasn1hli.ProcessInsertionCertListEX( ppfXArr[0], ppclCTI[0], 1, 1, 1,

		null, pnCAInsertStatus, anCAInsertIndex, pnASN1CertChkErrorCode, ppanASN1CertChkErrorDetails );

    if ( nIndex != 0 )

	{

        System.out.println( "CdbSettings: Error -734 "
			  + pcCallName
			  + " hasn1hli.ProcessInsertionCertListEX: "
			  + nIndex );

        returnErrorMsgText( 734, nIndex, ppcErrorMsg );

	return ( -734 );

	}

    if ( anCAInsertIndex[0] != 0 )

	{

        if ( anCAInsertIndex[0] == -1 )

	{

        pnASN1CertChkErrorCode[0] = 0;

        // A one-element details array is supplied so that the later check of details element 0 has
        // something to read.
        ppanASN1CertChkErrorDetails[0] = new int[1];

        if ( ( nIndex = h1.H4I( ppclX509Cert, 1, 2,

                null, ppanASN1CertChkErrorDetails[0], pnASN1CertChkErrorCode, null, null ) ) != 0 )

	{

        System.out.println( "CdbSettings: Error -735 "
				+ pcCallName
				+ " hasn1hli.ProcessInsertionCertListEX: "
				+ nIndex );

        returnErrorMsgText( 735, nIndex, ppcErrorMsg );

	return ( -735 );

	}

        pnRetInt[0] = 0;

	}

        else

        if ( anCAInsertIndex[0] == -3 )

        pnRetInt[0] = 1;

        else

	{

        System.out.println( "CdbSettings: Error -736 "
			  + pcCallName
			  + " hasn1hli.ProcessInsertionCertListEX: "
			  + nIndex );

        returnErrorMsgText( 736, anCAInsertIndex[0], ppcErrorMsg );

	return ( -736 );

	}

    }

        else

        pnRetInt[0] = 1;

    // Reset so that only text collected below can trigger -760.
    sppSpecErrorMsg2D[0] = null;

    // The bit groups are tested in priority order: 0x7ff00, then 6, then 0xf0. With 0xf0 the low
    // nibble of details[0] decides: 1 gives library text, 2 gives message 791, and 4 gives 790
    // only on the -1 path. For example, code 0x30 with detail 0x12 has low nibble 2, which gives
    // 791 and then -760.
    if ( anCAInsertIndex[0] != 0 && pnASN1CertChkErrorCode[0] != 0 ) // check errors for certificates

	{

        if ( ( pnASN1CertChkErrorCode[0] & 0x7ff00 ) != 0 )

	CmFileDesc.getASN1CertChkErrText( pnASN1CertChkErrorCode[0], ppanASN1CertChkErrorDetails[0], 0x7ff00, sppSpecErrorMsg2D );

        else

        if ( ( pnASN1CertChkErrorCode[0] & 6 ) != 0 )

	CmFileDesc.getASN1CertChkErrText( pnASN1CertChkErrorCode[0], ppanASN1CertChkErrorDetails[0], 6, sppSpecErrorMsg2D );

        else

            if ( ( pnASN1CertChkErrorCode[0] & 0xf0 ) != 0 )

        {

            if ( ( ppanASN1CertChkErrorDetails[0][ 0 ] & 0xf ) == 1 )

	CmFileDesc.getASN1CertChkErrText( pnASN1CertChkErrorCode[0], ppanASN1CertChkErrorDetails[0], 0xf0, sppSpecErrorMsg2D );

            else

	if ( ( ppanASN1CertChkErrorDetails[0][ 0 ] & 0xf ) == 2 )

	{

                returnErrorMsgText( 791, 0, ppcErrorMsg );

                sppSpecErrorMsg2D[0] = ppcErrorMsg[0];

    	}

            else

	if ( ( ppanASN1CertChkErrorDetails[0][ 0 ] & 0xf ) == 4 && pnRetInt[0] == 0 )

	{

            returnErrorMsgText( 790, 0, ppcErrorMsg );

                    sppSpecErrorMsg2D[0] = ppcErrorMsg[0];

	}

        }

        // Any collected text ends the import with -760 and is passed along with the message.
        if ( sppSpecErrorMsg2D[0] != null )

	{

        System.out.println( "CdbSettings: Error -760 "
			  + pcCallName
			  + ", checking error found. " );

                returnErrorMsgText( 760, 0, sppSpecErrorMsg2D[0], ppcErrorMsg );

	return ( -760 );

	}

    }

    // The search for an equal certificate runs only on the path where anCAInsertIndex was -1.
    if ( pnRetInt[0] == 0 )

    {

      // look for an already contained equal certificate
      for ( i = 0; i < ppclCTI[0].cn; i++ )

	{

            // Reset on each pass so that a 0 left from an earlier call cannot end the loop.
            pnRetInt[0] = -1;

            // pCn is read in groups of eight ints; the fourth value of entry i selects the pCl
            // element that is compared with the new certificate.
            j = ppclCTI[0].pCn[ i * 8 + 3 ];

            nIndex = h1.H1q( ppclX509Cert[0], ppclCTI[0].pCl[ j ], 1, pnRetInt );

            // The loop stops at the first library error or at a match, which is signalled by
            // pnRetInt[0] equal to 0.
            if ( nIndex != 0 || pnRetInt[0] == 0 )

                break;

            }

        if ( nIndex != 0 )

	{

            System.out.println( "CdbSettings: Error -737 "
			  + pcCallName
			  + " hasn1.MatchCerts: "
			  + nIndex );

            returnErrorMsgText( 737, nIndex, ppcErrorMsg );

	return ( -737 );

	}

                // On a match, entry i is removed from the copies, the result becomes 10, and both
                // counts drop so that the growth checks start from the reduced totals.
                if ( pnRetInt[0] == 0 )

        {

            nIndex = removeCertFromDescArr( i, ppclASN1ContDescArr, ppclNameDescArr, pnOrderIndex, pnEntryCntDCont, ppclCTI );

        if ( nIndex < 0 )

	{

            System.out.println( "CdbSettings: Error -738 "
			  + pcCallName
			  + " removeCertFromDescArr: "
			  + nIndex );

            returnErrorMsgText( 738, nIndex, ppcErrorMsg );

	// Returns removeCertFromDescArr's own negative value rather than -738.
	return ( nIndex );

	}

        nResult = 10;

                nCount--;

            nRootCount--;

    } 

    }

    // Alias names are read from the copied name array, so an entry removed above is no longer
    // listed.
    String[][] pcppAliases = new String[1][];

    pcppAliases[0] = null;

    returnCertAliasNames( ppclNameDescArr[0], pcppAliases );

    if ( pcppAliases[0] != null )

    for ( i = 0; i < pcppAliases[0].length; i++ )

    if ( pcCn[ 0 ].compareTo( pcppAliases[0][ i ] ) == 0 )

    {

            // When Flg bit 2 is set and Vst is 3, replacing a certificate with the same alias is
            // refused with -761, carrying message 790 text.
            if ( ( ppclX509Cert[0].Flg & 2 ) != 0 && ppclX509Cert[0].Vst == 3 )

        {

                    returnErrorMsgText( 790, 0, ppcErrorMsg );

                    sppSpecErrorMsg2D[0] = ppcErrorMsg[0];

                    System.out.println( "CdbSettings: Error -761 "
			  + pcCallName
			  + ", checking error found. " );

                    returnErrorMsgText( 761, 0, sppSpecErrorMsg2D[0], ppcErrorMsg );

        return ( -761 );

}


                nIndex = removeCertFromDescArr( i, ppclASN1ContDescArr, ppclNameDescArr, pnOrderIndex, pnEntryCntDCont, ppclCTI );

                    if ( nIndex < 0 )

    	  {

                        System.out.println( "CdbSettings: Error -739 "
				  + pcCallName
				  + " removeCertFromDescArr: "
				  + nIndex );

                returnErrorMsgText( 739, nIndex, ppcErrorMsg );

        return ( nIndex );

    }


                    // Result 11 overrides a 10 set earlier.
                    nResult = 11;

                    nCount--;

                nRootCount--;        

        }


        // Flg bit 2 only produces a warning: Vst other than 2 gives 740 and Vst 2 gives 741. The
        // text stays in ppcErrorMsg while the import continues, so a success code can come back
        // together with a message.
        if ( ( ppclX509Cert[0].Flg & 2 ) != 0 )

    {

        if ( ppclX509Cert[0].Vst != 2 )

	{ // switch to warning level

        System.out.println( "CdbSettings: Warning 740 - Certificate \""
			  + pcCn[ 0 ]
			  + "\" in " + pcCallName + " already expired." );

                returnErrorMsgText( 740, nIndex, ppcErrorMsg );

	}

        	else

	{

        System.out.println( "CdbSettings: Warning 741 - Certificate \""
			  + pcCn[ 0 ]
			  + "\" in " + pcCallName + " not yet valid." );

                returnErrorMsgText( 741, nIndex, ppcErrorMsg );

        }

    }


    // Each alias byte is the low 8 bits of a common-name character; for example, 'é' (0xE9) stays
    // 0xE9 while U+03A9 becomes 0xA9. nAliasCnt ends equal to the string length.
    int nAliasLen = pcCn[0].length();

    byte[] abyAlias = new byte[nAliasLen];

    int nAliasCnt;

        for ( nAliasCnt = 0; nAliasCnt < nAliasLen; nAliasCnt++ )

	{

        try

		{

            abyAlias[ nAliasCnt ] = ( byte )( ( int )( pcCn[ 0 ].charAt( nAliasCnt ) ) & 0xFF );

		}

        catch ( StringIndexOutOfBoundsException cl )

		{

            break;

        }

   }

        // Cleared so that the container output and its length can be checked.
        abyData[0] = null;

        pnRetInt[0] = -1;

    // Builds a container from the certificate bytes Cer.p[0] using the password, Pty, the alias
    // and the position pnEntryCntDCont[0] + 1. A failure gives -742, and a returned length of 0 or
    // less gives -743.
    if ( ( nRet = hasn1hli.GenIbmContainer(

		ppclX509Cert[0].Cer.p[ 0 ].b, ppclX509Cert[0].Cer.p[ 0 ].o, ppclX509Cert[0].Cer.p[ 0 ].l,

		1, pnEntryCntDCont[0] + 1, null, null, null,

		abyPasswd, abyPasswd.length, ppclX509Cert[0].Pty, 0, 0,

		abyAlias, nAliasCnt, 1, 

		1,
		abyData, pnRetInt ) ) != 0 )

	{

        System.out.println( "CdbSettings: Error -742 "
			  + pcCallName
			  + " GenIbmContainer: "
			  + nRet );

        returnErrorMsgText( 742, nRet, ppcErrorMsg );

	return ( -742 );

	}

        if ( pnRetInt[0] <= 0 )

	{

        System.out.println( "CdbSettings: Error -743 "
			  + pcCallName
			  + " GenIbmContainer: "
			  + nRet
			  + ", ReturnInt = "
			  + pnRetInt[0]
			  + "." );

    returnErrorMsgText( 743, nRet, ppcErrorMsg );

	return ( -743 );

	}

    // The working count after any removals.
    int nEntries = pnEntryCntDCont[0];

    i2[]	ppclASN1ContDescArr2 = new i2[1];

    // The new arrays hold nEntries + 1 slots; the copy is skipped when nEntries is 0 so that an
    // empty database still works. For example, 3 entries with one removed gives nEntries 2 and the
    // new container goes into slot 2.
    if ( ( nRet = h1.H1D( ppclASN1ContDescArr2, nEntries + 1 ) ) != 0 )

	{

        System.out.println( "CdbSettings: Internal error -744 " + pcCallName + " (AllocIDATPARR_Struc)." );

        returnErrorMsgText( 744, nRet, ppcErrorMsg );

	return ( -744 );

	}

	if ( nEntries > 0 )

	if ( ( nRet = h1.H1L( ppclASN1ContDescArr[0], 0,

                                  ppclASN1ContDescArr2[0], 0, nEntries, 0 ) ) != 0 )

	{

        System.out.println( "CdbSettings: Internal error -745 " + pcCallName + " (AllocCopyDatArrayToDatArray)." );

        returnErrorMsgText( 745, nRet, ppcErrorMsg );

	return ( -745 );

	}

	// The last slot refers to the whole container buffer, from offset 0 for the returned length.
	ppclASN1ContDescArr2[0].p[ nEntries ].b = abyData[0];

	ppclASN1ContDescArr2[0].p[ nEntries ].o = 0;

	ppclASN1ContDescArr2[0].p[ nEntries ].l = pnRetInt[0];

    i2[]	ppclNameDescArr2 = new i2[1];

    if ( ( nRet = h1.H1D( ppclNameDescArr2, nEntries + 1 ) ) != 0 )

    {

        System.out.println( "CdbSettings: Internal error -746 " + pcCallName + " (AllocIDATPARR_Struc)." );

        returnErrorMsgText( 746, nRet, ppcErrorMsg );

        return ( -746 );

    }

	if ( nEntries > 0 )

	if ( ( nRet = h1.H1L( ppclNameDescArr[0], 0,

                                  ppclNameDescArr2[0], 0, nEntries, 0 ) ) != 0 )

	{

        System.out.println( "CdbSettings: Internal error -747 " + pcCallName + " (AllocCopyDatArrayToDatArray)." );

        returnErrorMsgText( 747, nRet, ppcErrorMsg );

	return ( -747 );

	}

	// The matching name slot refers to the alias bytes.
	ppclNameDescArr2[0].p[ nEntries ].b = abyAlias;

	ppclNameDescArr2[0].p[ nEntries ].o = 0;

	ppclNameDescArr2[0].p[ nEntries ].l = nAliasCnt;

	// The order index is extended by one.
	int[]	pnNewOrderIndex = new int[nEntries + 1];

	    for ( i = 0; i < nEntries; i++ )

        pnNewOrderIndex[ i ] = pnOrderIndex[0][ i ];

    nEntries++;

    // The new entry receives the incremented count, one more than its zero-based slot; for
    // example, slot 2 gets 3.
    pnNewOrderIndex[ i ] = nEntries; // added certificate

    // Cleared so that the rebuilt tree replaces the earlier one.
    ppclCTI[0] = null;

    if ( ( nRet = h1.H1ra( ppclASN1ContDescArr2[0], 2, 3,

		nEntityType, abyPasswd, abyPasswd.length,
		ppclCTI ) ) != 0 )

	{

        System.out.println( "CdbSettings: Error -748 "
			  + pcCallName
			  + " GenTreeFromASN1DatArrayDescEX: "
			  + nRet );

        returnErrorMsgText( 748, nRet, ppcErrorMsg );

	return ( -748 );

	}

	    // The rebuilt tree must hold more roots than remained after the removals, otherwise the
	    // import ends with -749.
	    if ( ppclCTI[0].rc <= nRootCount )

	{

        System.out.println( "CdbSettings: Internal error -749 " + pcCallName + " (root not added)." );

        returnErrorMsgText( 749, nRet, ppcErrorMsg );

	return ( -749 );

	}

	int nNewCount = ppclCTI[0].rc + ppclCTI[0].sc
		  + ppclCTI[0].rsc + ppclCTI[0].dsc + ppclCTI[0].dhrc + ppclCTI[0].dhdc;

    // The new total must exceed nCount, otherwise the import ends with -750.
    if ( nNewCount <= nCount )

	{

        System.out.println( "CdbSettings: Internal error -750 " + pcCallName + " (number of certs inconsistent)." );

        returnErrorMsgText( 750, nRet, ppcErrorMsg );

	return ( -750 );

	}

    // Truncating division: 119999 gives 1.
    int     nLongExpiryUTC = ( int )( lPwdExpUTC / 60000L );

    byte[][]                ppbyPKCS7RetData = new byte[1][];

        ppbyPKCS7RetData[0] = null;

    int[]                   pnRetPKCS7Len = new int[1];

        pnRetPKCS7Len[0] = 0;

    // Called with the new content array and count before generation; its result is not used here.
    Large_cert_warning.m_check_cert_len( ppclASN1ContDescArr2[0], nEntries );

    // Generates the serialized database from the password, expiry, file type, count, order index
    // and both new arrays; a negative result gives -751 and a non-negative one stays in nRet.
    if ( ( nRet = hsslglib.H5H(
                abyPasswd, 0, abyPasswd.length,

		nLongExpiryUTC, pclaFileDesc[0].nFileType,

		nEntries, pnNewOrderIndex,

                ppclASN1ContDescArr2[0], ppclNameDescArr2[0], ppbyPKCS7RetData, pnRetPKCS7Len ) ) < 0 )

	{

        System.out.println( "CdbSettings: Error -751 " + pcCallName + " GenerateCertData: " + nRet );

        returnErrorMsgText( 751, nRet, ppcErrorMsg );

	return ( -751 );

	}

	// Commit point: the arrays are replaced by reference, while the index and the count are
	// replaced through element 0.
	pi2Asn1ContDescArr = ppclASN1ContDescArr2;

	pi2NameDescArr = ppclNameDescArr2;

	ppnIndexArray[0] = pnNewOrderIndex;

	// Set from the tree's counters, not from nEntries.
	pnEntryCnt[0] = nNewCount;


        // The descriptor takes the generated bytes and their length and is flagged as modified.
        pclaFileDesc[0].byData = ppbyPKCS7RetData[0];

        pclaFileDesc[0].nDataLength = pnRetPKCS7Len[0];

        pclaFileDesc[0].bModified = true;


    // A non-negative generation result becomes 0, 10 or 11, which tells the caller whether
    // anything was removed.
    if ( nRet >= 0 )

	nRet = nResult;

    return ( nRet );

}

}
