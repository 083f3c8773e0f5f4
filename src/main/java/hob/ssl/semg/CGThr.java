package hob.ssl.semg;

import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.SwitchTo;
import hob.tools.CHM;

import java.awt.Frame;
import java.io.File;

/**
 * This class provides the common threading mechanism to
 * start the modal 'SecuMgr'. '<br>
 * <br><b>Creating Threads</b><br><br>
 * <ul> - Inheriting from class Thread.<br>
 *      - Implementing interface Runnable.<br>
 * </ul>
 */
public class CGThr extends Thread
{
  // Certificate generator and caller components

  protected CertGen  claCG = null;
  protected SwitchTo claSwitchTo;


  //=== Implementation of 'CG' components

  /**
   * Constructor to initialize the class members.
   *
   * @param CStringxreate the multi-language and certificate management components.
   * @param bCreateCert  Create the certificate generator.
   */
  public CGThr( SwitchTo CStringxreate,
                boolean  bCreateCert )
  {
    // Configure the certificate generator to run 'SecuMgr'.

    claSwitchTo = CStringxreate;

    if( bCreateCert ) {

      // Clears bits 0x30 and sets bits 0x3 in the environment flags. Example: 0x35 & ~0x30 = 0x05,
      // and 0x05 | 3 = 0x07.
      int nNewEnvFlag = (claSwitchTo.getMainProgEnvFlags()
                                & (~0x30)) | 3;
      String szInspStar = claSwitchTo.getCurrentStartPath();
      claCG = new CertGen( nNewEnvFlag,szInspStar );
    }
  }

  /**
   * Start the certified SecuMgr.
   * 
   * @return      None.
   *
   */
  public void run()
  {
      // No generator exists when the constructor was given false, so run() does nothing.
      if( claCG == null )
      return;

    Frame pwCertUser = (Frame)claSwitchTo.getSwiToParentFrame();
    String[] argsa = new String[2];
    argsa[0] = new String("SecuMgr");
    // The parent frame's toString() text is passed as the second argument.
    argsa[1] = new String(pwCertUser.toString());
    CertGen.main (argsa);
    claCG.setVisible( true );
  }

  /**
   * 'testAlive()' tests whether SecuMgr is still alive.
   *
   * @return      SecuMgr alive
   */
  boolean testAlive() 
  {

    // Without a generator, SecuMgr is always reported as not alive.
    if( claCG == null )
      return( false );
    else if( claCG.getSecuMgrCalled() == true )
      return( true );
    else
      return( false );
  }

  /**
   * Activates the 'SecuMgr.'
   * 
   * @return      None.
   *
   */
  void setActiveAction() 
  {

    if( claCG != null )
      claCG.setVisible( true );
  }

  /**
   * Test the prerequisites for SecuMgr and client certificates:
   * 'cege/ciret.class' and 'cege/TextToInternFmt.class'.
   * 
   * @return      true if a client certificate can be generated, otherwise false.
   */
  boolean isCertGenOk() 
  {

    boolean bCgMode;
    String  szPath, szResPath;
    File    testFile;

    bCgMode = true;

    // (A) File pathes must exist ...

    szPath = claSwitchTo.getCurrentStartPath();
      if( szPath == null )
      return( false );
    // Start paths shorter than four characters are rejected outright.
    if( szPath.length() < 4 )
      return( false );
    int nPLen = szPath.length()-1;

    StringBuffer szFilePath = new StringBuffer( nPLen + 24 );
    StringBuffer szResPath1 = new StringBuffer( nPLen + 24 );
    szFilePath.append( szPath );
    // A separator is appended only if the start path does not already end in one.
    if( szPath.charAt( nPLen ) != File.separatorChar )
      szFilePath.append( File.separator );
    
    szResPath1.append("/");
    for( int nIdx=0;nIdx<CmFileDesc.pszHLSecuPackageDir.length;nIdx++ ) {
      szFilePath.append( CmFileDesc.pszHLSecuPackageDir[nIdx] );
      szFilePath.append( File.separator );
      // The resource path skips the first two package directory entries. For entries {a, b, c} the
      // file path is start/a/b/c/cege/ and the resource path is /c/cege/.
      if( nIdx > 1 ) {
        szResPath1.append( CmFileDesc.pszHLSecuPackageDir[nIdx] );
        szResPath1.append( "/" );
      }
    }

    szFilePath.append( "cege" );
    szFilePath.append( File.separator );
    szResPath1.append( "cege" );
    szResPath1.append( "/" );

    // Test the 'ciret' class file ...

    bCgMode = true;

    szPath = new String( szFilePath.toString() + "ciret.class" );
    testFile   = new File( szPath );
    // The class file is first looked for on disk. A SecurityException counts as not found, and the
    // resource lookup below is tried next.
    try {
      if( testFile.exists() == false )
        bCgMode = false;
    } catch( SecurityException ExSe ) {
        bCgMode = false; // Java does not provide access permissions ...
    }
  
    // Try to load 'ciret' ...
    
    if( bCgMode == false ) {

      szResPath = new String( szResPath1.toString() + "ciret.class" );
      bCgMode = true;

      // Load the class file as a resource

      SwitchTo claSwiTo = (SwitchTo)claSwitchTo;
      Frame   pwFrame = claSwiTo.getSwiToParentFrame();
      // The resource is looked up relative to the parent frame's class; a null or empty result
      // counts as missing.
      byte[]  pszBuffer = CHM.getResourceAsByte( pwFrame.getClass(),szResPath );
      if( pszBuffer == null )
        bCgMode = false;
      else if( pszBuffer.length <= 0 )
        bCgMode = false;
    }

    // Both 'ciret' and 'TextToInternFmt' must be found, on disk or as a resource, for the result
    // to be true.
    if( bCgMode == false )
      return( false );

    // Test the class file ...
    
    bCgMode = true;

    szPath = new String( szFilePath.toString() + "TextToInternFmt.class" );
    testFile   = new File( szPath );
    try {
      if( testFile.exists() == false )
        bCgMode = false;
    } catch( SecurityException ExSe ) {
        bCgMode = false; // Java does not provide access permissions ...
    }
  
    // Try to load 'TextToInternFmt' ...
    
    if( bCgMode == false ) {

      szResPath = new String( szResPath1.toString() + "TextToInternFmt.class" );
      bCgMode = true;

      // Load the class file as a resource

      SwitchTo claSwiTo = (SwitchTo)claSwitchTo;
      Frame   pwFrame = claSwiTo.getSwiToParentFrame();
      byte[]  pszBuffer = CHM.getResourceAsByte( pwFrame.getClass(),szResPath );
      if( pszBuffer == null )
        bCgMode = false;
      else if( pszBuffer.length <= 0 )
        bCgMode = false;
    }

    return( bCgMode );
  }
}
