package hob.ssl.semg;

import hob.comm.Hobjni;
import hob.ssl.i2;
import hob.ssl.odsp.BackingSecu;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.SwitchTo;
import hob.tools.CHM;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.tree.TreePath;

public class SecuMgr extends BackingSecu implements ItemSelectListener, java.awt.event.ActionListener, java.awt.event.ComponentListener, MouseListener, java.awt.event.WindowListener
{
    // set once the respective file dialog got its start directory
    boolean bOpenFileDlg1stOpened                     = false;
    boolean bOpenExpoImpoDlg1stOpened                 = false;

    JScrollPane                                       JScrollPane1;
    JTree                                             JTreeLft;           // navigation tree

    /**
     * Null means no entries. Most lookups below index this array without a null check, so they
     * must only run after it has been set.
     */
    protected CmFileDesc[]                            claFileDesc         = null; // here are the certificates/key elements
    
    /**
     * Element 0 is read as the tree root when the expansion state is saved.
     */
    protected CmTreeNode[]                            nodesCMJT;

    protected SwitchTo  claSwitchTo;

    protected int                                     nHelpTopicIdx;
    protected Object                                  claWinReg;
     
    /**
     * The expansion state has to be read before renderFileDescJTree rebuilds the nodes, and
     * applied afterwards. expCtrl[0] stays null without a tree, and RestoreTreeExpansion then
     * returns at once.
     */
    public void processJTreeFullUpdate( )
    {
        TreeExpCtrl[][] expCtrl = new TreeExpCtrl[1][];
        expCtrl[0] = null;
        GetTreeExpansionState( expCtrl );
        renderFileDescJTree( 0, 0, 0, false ); // display according to correct model
        RestoreTreeExpansion( expCtrl[0] );
    }

    /*----------------------------------------------------------------------
     * SecuMgr.getTypeSelFileDesc:
     * ---------------------------------------------------------------------
     * get the CmFileDesc at position snPos among all entries of file type nTypeSel
     * Input:
     * cdata[0] = filled with the found entry (null if none);
     * cdatSnPos[0] = filled with the index of that entry in claFileDesc;
     * cdatAvailExist[0] = filled with the number of entries of that type
     */

    // return means: -1 = cdata too short; -2 = unsupported type; 0 = no data available; 1 = entries of that type available
    protected int getTypeSelFileDesc( int nTypeSel, int snPos, int[] cdatAvailExist, CmFileDesc[] cdata, int[] cdatSnPos )
    {               
        int                                           snCnt, retDataAvail = 0;

        // A null cdata is allowed. An empty one is rejected. cdata[0] is cleared before the type
        // check, so it is also null after a return of -2.
        if( cdata != null )
            {
            if( cdata.length < 1 ) return( -1 );
            else
                {
                cdata[ 0 ] = null;
                }
            }

        // ------------------------------------------------------------------------------------------------------------------
        switch ( nTypeSel )
            {
            case 1:
            case 2:
            case 3:
            case 4:
            case 12:
            case 5:
            case 6:
            case 13:
                break;
            default:
                return( -2 );
            }
        // ------------------------------------------------------------------------------------------------------------------       
        if( claFileDesc == null )
            {
            return( retDataAvail );
            }
        
        for( snCnt = 0;  snCnt < claFileDesc.length; ++snCnt )
            {
            if( claFileDesc[ snCnt ].nFileType == nTypeSel )
                {
                if( retDataAvail == snPos )
                    {
                    if( cdata != null ) cdata[ 0 ] = claFileDesc[ snCnt ];
                    
                    if( cdatSnPos != null ) cdatSnPos[ 0 ] = snCnt; // the searched position in array of certs...
                    }
                ++retDataAvail;
                }
            }
        if(  cdatAvailExist != null ) cdatAvailExist[ 0 ] = retDataAvail;
        if( retDataAvail > 0 ) return( 1 );
        return( 0 );
    }  

    /** return means: -1 = argument null; -2 = length error; -3 = index out of bounds;
     * 0 = ok
     *
     * cdata[0] - filled with the entry at index snPos of claFileDesc
     */
    protected int getFileDescFromIndex( int snPos, CmFileDesc[] cdata )
        {
        if( cdata == null ) return( -1 );
        
        if( cdata.length < 1 ) return( -2 );
      
        if( snPos < 0 || snPos >= claFileDesc.length ) return( -3 );
        
        cdata[ 0 ] = claFileDesc[ snPos ];
        return( 0 );
        }

    // get claFileDesc from given HashID
    protected int getIdxAndFileDescFromHID( int hashID, CmFileDesc[] cdata, int[] snPos )
    {
        int                                           snCnt;

        if( cdata != null ) if( cdata.length < 1 ) return( -1 );
        if( snPos != null ) if( snPos.length < 1 ) return( -2 );
        
        for( snCnt = 0; snCnt < claFileDesc.length; ++snCnt )
            {
            if( claFileDesc[ snCnt ].nHashID == hashID )
                {
                if( cdata != null ) cdata[ 0 ] = claFileDesc[ snCnt ];       
                if( snPos != null ) snPos[ 0 ] = snCnt;
                break;
                }
            }
        return( 0 );
    }

    /**
     * cstring must have at least one element. On success, cstring[0] gets one String per alias,
     * i2aliasNamesList.c of them, and the result is 1. Each alias is decoded as UTF-8 from p[i].b,
     * starting at offset o with length l.
     */
    protected int convertAliasNamesToString( i2 i2aliasNamesList, String[][] cstring  )
    {
        int snPos;
        
        if( cstring == null ) return( -1 );
        if( i2aliasNamesList == null )
            {
            cstring[ 0 ] = null;
            return( -2 );
            }
        if( i2aliasNamesList.c <= 0 )
            {
            cstring[ 0 ] = null;
            return( 0 );
            }
        snPos = i2aliasNamesList.c;
        cstring[ 0 ] = new String[ snPos ];
        // Filled from the last index down to 0. The loop runs at least once, which is fine because
        // c > 0 was checked above.
        do  
            {
            --snPos;
            try
                {
                if( i2aliasNamesList.p[ snPos ].l > 0 )
                    {
                    cstring[ 0 ][ snPos ] = new String( i2aliasNamesList.p[ snPos ].b, i2aliasNamesList.p[ snPos ].o, i2aliasNamesList.p[ snPos ].l, "UTF8" );
                    }
                else cstring[ 0 ][ snPos ] = new String( "unnamed certificate" );
                }
            catch( Throwable thr2 )
                {
                cstring[ 0 ][ snPos ] = new String( "unnamed certificate" );  
                }
            } while( snPos > 0 );
        return( 1 );
    }

    /**
     * Records one TreeExpCtrl per visible row: certificate HashID, child count, label, level and
     * expanded flag. If only one row is visible or the root has no children, a single collapsed
     * root entry is stored instead. expCtrl[0] is left unchanged when expCtrl or JTreeLft is null.
     */
    private void GetTreeExpansionState( TreeExpCtrl[][] expCtrl )
    {
        CmTreeNode                                    claCmTreeNode;
        TreePath                                      pObjPath;
        Object                                        pfObject;
        String                                        pszNodeName;
        TreeExpCtrl[]                                 TmpExpCtrl = null;
        int                                           nCnt, nRow, nNumRows;
        boolean                                       bDoDefault;
        int                                           nJTreeRootNumKids;

        pObjPath           = null;
        pfObject           = null;
        claCmTreeNode      = null;
        pszNodeName        = null;
        bDoDefault         = false;
        nJTreeRootNumKids  = 0;
        
        if( expCtrl == null ) return;
        if( JTreeLft == null ) return;

        nNumRows = JTreeLft.getRowCount();

        // save root node data
        if( nodesCMJT[ 0 ] != null )
            {
            nJTreeRootNumKids = nodesCMJT[ 0 ].getChildCount( );
            pfObject = nodesCMJT[ 0 ].getUserObject();
            if( pfObject != null ) pszNodeName = pfObject.toString();
            }
            
        if( nNumRows <= 1 || nJTreeRootNumKids <= 0 )
            {
            bDoDefault = true;
            }
        else
            {
            TmpExpCtrl = new TreeExpCtrl[ nNumRows ];

            for( nRow = 0; nRow < nNumRows; ++nRow )
                {
                TmpExpCtrl[ nRow ] = new TreeExpCtrl();
                TmpExpCtrl[ nRow ].nLevel = -1; // stays -1 for rows without node
                TmpExpCtrl[ nRow ].nHashID = 0;
                TmpExpCtrl[ nRow ].nCount = 0;
                pObjPath = JTreeLft.getPathForRow( nRow );
                if( pObjPath != null )
                    {
                    if( ( pfObject = pObjPath.getLastPathComponent() ) != null )
                        {
                        claCmTreeNode = ( CmTreeNode ) pfObject;
                        // get HashID from claFileDesc for this CmTreeNode
                        nCnt = claCmTreeNode.getFileDescIdx();
                        // A node whose file-desc index lies outside claFileDesc keeps HashID 0.
                        if( nCnt >= 0 && nCnt < claFileDesc.length ) TmpExpCtrl[ nRow ].nHashID = claFileDesc[ nCnt ].nHashID;
                        // nCnt = retrieve the count of children nodes
                        nCnt = claCmTreeNode.getChildCount( );
                        TmpExpCtrl[ nRow ].nCount = nCnt;
                        // get string title
                        pfObject = claCmTreeNode.getUserObject();
                        if( pfObject != null ) TmpExpCtrl[ nRow ].szNodeObj = pfObject.toString();
                        // level
                        TmpExpCtrl[ nRow ].nLevel = claCmTreeNode.getLevel();
                        }
                    }
                TmpExpCtrl[ nRow ].bExpanded = JTreeLft.isExpanded( nRow ) ;            
                }
            }
        if( bDoDefault )
            {
            TmpExpCtrl = new TreeExpCtrl[ 1 ];
            TmpExpCtrl[ 0 ] = new TreeExpCtrl();
            TmpExpCtrl[ 0 ].nLevel = 0;
            TmpExpCtrl[ 0 ].nHashID = 0;  // no certs - no id  on top level
            TmpExpCtrl[ 0 ].bExpanded = false;
            TmpExpCtrl[ 0 ].nCount = nJTreeRootNumKids;
            TmpExpCtrl[ 0 ].szNodeObj = pszNodeName;
            }
        expCtrl[ 0 ] = TmpExpCtrl;     
    }

    /**
     * Reapplies a snapshot from GetTreeExpansionState to the rebuilt tree. It walks the saved
     * entries (nCnt2) and the visible rows (nExpAtNumRow) side by side. Rows are matched by
     * certificate HashID, then level, then node label. Every expandRow inserts the child rows
     * below the expanded row, so nNumRows is read again after each expansion. The walk ends when
     * the entries run out or the row index passes the last row.
     */
    private void RestoreTreeExpansion( TreeExpCtrl CurrentExpCtrl[] )
    {
        CmTreeNode                                    claCmTreeNode;
        TreePath                                      pObjPath;
        Object                                        pfObject;
        int                                           nCnt1, nCnt2, nCnt3, nCnt4, nNumRows, nExpAtNumRow, nAfterPos, nFindLevel;

        if( JTreeLft == null )  return;
        if( CurrentExpCtrl == null )  return;     
        nCnt1 = CurrentExpCtrl.length;
        nNumRows = JTreeLft.getRowCount();
        if( nNumRows <= 0 )  return;

        nExpAtNumRow = 0;
        nCnt2 = 0;

        // nCnt2 = current entry in CurrentExpCtrl, nExpAtNumRow = current row in JTree
        while( nCnt2 < nCnt1 )
            {
            nAfterPos = -1;
            claCmTreeNode = null;
            pObjPath = JTreeLft.getPathForRow( nExpAtNumRow );
            if( pObjPath != null )
                {
                if( ( pfObject = pObjPath.getLastPathComponent() ) != null )
                    {
                    claCmTreeNode = ( CmTreeNode ) pfObject;
                    nAfterPos = claCmTreeNode.getLevel();     // now also get level of data
                    }
                }
            if( CurrentExpCtrl[ nCnt2 ].nLevel == 0 )   // root entry
                {
                if( nAfterPos == CurrentExpCtrl[ nCnt2 ].nLevel && CurrentExpCtrl[ nCnt2 ].bExpanded )
                    {
                    JTreeLft.expandRow( nExpAtNumRow );
                    nNumRows = JTreeLft.getRowCount();
                    }
                ++nExpAtNumRow;
                ++nCnt2;
                }
            else if( CurrentExpCtrl[ nCnt2 ].nLevel > 0 )
                {
                // === check if the certificate of this entry is still available ===
                for( nCnt3 = 0; nCnt3 < claFileDesc.length; ++nCnt3 )
                    {
                    // Linear search per entry, so the cost grows with entries times certificates.
                    if( CurrentExpCtrl[ nCnt2 ].nHashID == claFileDesc[ nCnt3 ].nHashID ) break;
                    } 
                // The certificate of this entry is gone from claFileDesc. The entry is dropped
                // together with all directly following entries of the same HashID, because those
                // described its subnodes. No row is consumed.
                if( nCnt3 >= claFileDesc.length )
                    {
                    // not found: skip all following entries with the same HashID
                    for( nCnt4 = nCnt2 + 1; nCnt4 < nCnt1 && CurrentExpCtrl[ nCnt4 ].nHashID == CurrentExpCtrl[ nCnt2 ].nHashID; ++nCnt4 ) {}
                    nCnt2 = nCnt4;
                    continue;
                    }
                if( nAfterPos >= 0 )
                    {
                    // The current row lies deeper than the saved entry. Rows are skipped up to the
                    // next one at the saved level or above it. If there is none, nExpAtNumRow
                    // becomes nNumRows and the walk ends.
                    if( CurrentExpCtrl[ nCnt2 ].nLevel < nAfterPos ) 
                        {
                        // move on to the next row at or above the searched level
                        for( nCnt4 = nExpAtNumRow + 1; nCnt4 < nNumRows; ++nCnt4 )
                            {
                            nFindLevel = -1;
                            pObjPath = JTreeLft.getPathForRow( nCnt4 );
                            if( pObjPath != null )
                                {
                                if( ( pfObject = pObjPath.getLastPathComponent() ) != null )
                                    {
                                    nFindLevel = ( ( CmTreeNode ) pfObject ).getLevel();
                                    }
                                }
                            if( nFindLevel <= CurrentExpCtrl[ nCnt2 ].nLevel ) break;
                            }
                        nExpAtNumRow = nCnt4;
                        }
                    else if( claCmTreeNode != null )
                        {
                        // === search matching HashID + nodes level + node name =============
                        nCnt4 = -1;
                        nCnt3 = claCmTreeNode.getFileDescIdx();
                        if( nCnt3 >= 0 && nCnt3 < claFileDesc.length ) nCnt4 = claFileDesc[ nCnt3 ].nHashID;
                        // The row shows another certificate. The walk searches forward for the
                        // first row whose node maps to the saved HashID. If none is found, the row
                        // index becomes nNumRows and the loop stops at the end check.
                        if( CurrentExpCtrl[ nCnt2 ].nHashID != nCnt4 )     // this node had different hashID 
                            {
                            for( nCnt4 = nExpAtNumRow + 1; nCnt4 < nNumRows; ++nCnt4 )
                                {
                                pObjPath = JTreeLft.getPathForRow( nCnt4 ); 
                                if( pObjPath != null )
                                    {
                                    if( ( pfObject = pObjPath.getLastPathComponent() ) != null )
                                        {
                                        nCnt3 = ( ( CmTreeNode ) pfObject ).getFileDescIdx();
                                        if( nCnt3 >= 0 && nCnt3 < claFileDesc.length
                                                && claFileDesc[ nCnt3 ].nHashID == CurrentExpCtrl[ nCnt2 ].nHashID )
                                            {
                                            break; // found new position (row)
                                            }
                                        }
                                    }
                                }
                            nExpAtNumRow = nCnt4;
                            }
                        else if( CurrentExpCtrl[ nCnt2 ].nLevel == nAfterPos )     // same hashID: check node names
                            {
                            if( CurrentExpCtrl[ nCnt2 ].szNodeObj == null )
                                {
                                ++nCnt2;
                                continue;
                                }
                            pfObject = claCmTreeNode.getUserObject();
                            if( pfObject != null )
                                {
                                if( pfObject.toString().compareTo( CurrentExpCtrl[ nCnt2 ].szNodeObj ) == 0 )
                                    {                                    
                                    if( CurrentExpCtrl[ nCnt2 ].bExpanded )
                                        {
                                        JTreeLft.expandRow( nExpAtNumRow );
                                        nNumRows = JTreeLft.getRowCount();
                                        } 
                                    ++nExpAtNumRow;
                                    ++nCnt2;
                                    }
                                else
                                    {
                                    // search for node with correct name on the same level
                                    nCnt4 = nExpAtNumRow + 1;
                                    if( nCnt4 < nNumRows )
                                        {
                                        for( ; nCnt4 < nNumRows; ++nCnt4 )
                                            {
                                            pObjPath = JTreeLft.getPathForRow( nCnt4 ); 
                                            if( pObjPath != null )
                                                {
                                                if( ( pfObject = pObjPath.getLastPathComponent() ) != null )
                                                    {
                                                    claCmTreeNode = ( CmTreeNode ) pfObject;
                                                    nFindLevel = claCmTreeNode.getLevel();
                                                    if( nFindLevel == nAfterPos )
                                                        {
                                                        pfObject = claCmTreeNode.getUserObject();
                                                        if( pfObject != null && pfObject.toString().compareTo( CurrentExpCtrl[ nCnt2 ].szNodeObj ) == 0 )
                                                            {
                                                            nExpAtNumRow = nCnt4;
                                                            break;
                                                            }
                                                        }
                                                    else if( nFindLevel < nAfterPos )   // left the nodes of this level
                                                        {
                                                        ++nCnt2;
                                                        break;
                                                        }
                                                    }
                                                }
                                            }
                                        // No row with this label was found before the end, so the
                                        // entry is dropped.
                                        if( nCnt4 >= nNumRows ) ++nCnt2; 
                                        }
                                    else nExpAtNumRow = nCnt4;
                                    }
                                }
                            else
                                {
                                ++nExpAtNumRow;
                                }          
                            }
                        else if( CurrentExpCtrl[ nCnt2 ].nLevel > nAfterPos )
                            {
                            JTreeLft.expandRow( nExpAtNumRow );
                            nNumRows = JTreeLft.getRowCount();
                            ++nExpAtNumRow;
                            }
                        else
                            {
                            ++nExpAtNumRow;
                            }
                        }
                    else
                        {
                        ++nCnt2;
                        }
                    }
                }
            else
                {
                ++nExpAtNumRow;
                }
            if( nExpAtNumRow >= nNumRows ) break;
            }
    }

    /* scroll the JTree so that the level-1 node of the given certificate index
     * is shown, if possible with two rows above it; no scrolling if the whole
     * tree fits into the scroll pane
     */
    private void setJTreeScrollPos( int nSetVis_CertIdx )
    {
        CmTreeNode                                    claCmTreeNode;
        TreePath                                      pObjPath;
        Object                                        pfObject;
        int                                           nCnt3, nNumRows, nFindPos;
        
        pObjPath           = null;
        pfObject           = null;
        claCmTreeNode      = null;
        nFindPos = -1;    

        if( JTreeLft == null )  return;
        if( nSetVis_CertIdx < 0 ) return;  // idx of cert on level1
        nNumRows = JTreeLft.getRowCount();
        if( nNumRows <= 0 )  return;

        nCnt3 = 0;  
        for( nCnt3 = 0; nCnt3 < nNumRows; ++nCnt3 )
            {
            claCmTreeNode = null;
            nFindPos = -1; 
            pObjPath = JTreeLft.getPathForRow( nCnt3 );
            if( pObjPath != null )
                {
                if( ( pfObject = pObjPath.getLastPathComponent() ) != null )
                    {
                    claCmTreeNode = ( CmTreeNode ) pfObject;
                    if( claCmTreeNode.getLevel() == 1 )
                        {
                        nFindPos = claCmTreeNode.getFileDescIdx();
                        if( nFindPos >= 0 && nFindPos < claFileDesc.length )
                            {
                            if( claFileDesc[ nFindPos ].nHashID == claFileDesc[ nSetVis_CertIdx ].nHashID ) break;
                            }
                        }
                    }
                }
            } // for( ..
        if( nCnt3 >= nNumRows ) return;

        int nHY;
        Rectangle TheRect;
        Point pntCurView;
        JViewport theViewPort;
        TheRect = JTreeLft.getRowBounds( nCnt3 );
        theViewPort = JScrollPane1.getViewport();
        pntCurView = theViewPort.getViewPosition();

        Rectangle rcJTree, rcJScroll;

        rcJTree   = JTreeLft.getBounds( null );
        rcJScroll = JScrollPane1.getBounds( null );

        int why = -1;

        // Example: row height 16, row y 160 and the row not among the last two, so why = 160 - 32
        // = 128. For one of the last two rows, why = y + 32 instead. Negative values are clamped
        // to 0.
        if( nCnt3 < ( nNumRows - 2 ) ) why = TheRect.y - 2 * TheRect.height;
        else why = TheRect.y + 2 * TheRect.height;
        if( why < 0 ) why = 0;
        // try if all in view... => no scrolling
        if( rcJScroll.height > rcJTree.height ) return;

        // The view is clamped so it does not scroll past the tree end. Example: tree height 400,
        // pane height 300, why 128 gives 100.
        if( nCnt3 < ( nNumRows - 2 ) ) nHY = Math.min( why, ( rcJTree.height - rcJScroll.height ) );
        else nHY = why;
        pntCurView.setLocation( pntCurView.x, nHY );
        theViewPort.setViewPosition( pntCurView );
    }

    /**
     * Collapses every expanded level-1 node, so that only the root and its direct children remain
     * open.
     */
    private void CloseTreeMainBranches()
    {
        CmTreeNode                                    claCmTreeNode;
        TreePath                                      pObjPath;
        Object                                        pfObject;
        int                                           nCnt2, nNumRows;

        pObjPath           = null;
        pfObject           = null;
        claCmTreeNode      = null;      

        if( JTreeLft == null )  return;
        
        nNumRows = JTreeLft.getRowCount();
        if( nNumRows <= 0 )  return;
        
        // If only the root is visible and it is collapsed but has children, it is expanded first.
        // Otherwise no level-1 row would exist to work on.
        if( nNumRows == 1 ) 
            {
            pfObject = null;
            claCmTreeNode = null;
            pObjPath = JTreeLft.getPathForRow( 0 );  // first level column -> row 0
            if( pObjPath != null )
                {
                if( ! JTreeLft.isExpanded( 0 ) )  // root only is seen
                    {
                    if( ( pfObject = pObjPath.getLastPathComponent() ) != null )
                        {
                        claCmTreeNode = ( CmTreeNode ) pfObject;
                        if( claCmTreeNode.getLevel() == 0 && claCmTreeNode.getChildCount() > 0 )
                            {
                            JTreeLft.expandRow( 0 );
                            nNumRows = JTreeLft.getRowCount();
                            }
                        }
                    }
                }         
            }
        
        // Rows are walked bottom up. Collapsing a row removes only rows below it, so the indices
        // still to be visited stay valid.
        nCnt2 = nNumRows;
        do
            {
            --nCnt2;   
            pfObject = null;
            claCmTreeNode = null;
            pObjPath = JTreeLft.getPathForRow( nCnt2 );
            if( pObjPath != null )
                { 
                if( JTreeLft.isExpanded( nCnt2 ))
                    {
                    if( ( pfObject = pObjPath.getLastPathComponent() ) != null )
                        {
                        claCmTreeNode = ( CmTreeNode ) pfObject;
                        if( claCmTreeNode.getLevel() == 1 )
                            {
                            JTreeLft.collapseRow( nCnt2 );
                            nNumRows = JTreeLft.getRowCount();
                            }
                        }
                    }
                } 
            } while( nCnt2 > 0 );
    }

    /** getFDlgFirstOpenedPath:
     * cdir[0] gets a start directory for the file dialog only when the
     * open-file dialog (nFileDlgSelection = 0) or the export/import dialog (1)
     * is opened the first time, and every time for 2; otherwise null
    */
    protected void getFDlgFirstOpenedPath( String[] cdir, int nFileDlgSelection )
    {
        String                                        szNewSel_Path;

        if( cdir == null ) return;       
        szNewSel_Path = null;
        String strTemp[] = new String[ 1 ];
       
        switch( nFileDlgSelection )
            {
            // For selections 0 and 1 the flag is set even when no path was found, so every later
            // call for that dialog returns null.
            case 0:
                if( ! bOpenFileDlg1stOpened )
                    {
                    strTemp[ 0 ] = null;
                    // createSavePath returns true when it has put a path into strTemp[0].
                    // Otherwise a fallback directory from claSwitchTo is used.
                    if( ! claSwitchTo.createSavePath( strTemp ) ) szNewSel_Path = claSwitchTo.getDirLevelOneUpStartPath();
                    else szNewSel_Path = strTemp[ 0 ];
                    bOpenFileDlg1stOpened = true;
                    }  
                break;

            case 1:  // = ExpoImpo was called:
                    if( ! bOpenExpoImpoDlg1stOpened )
                    {
                    strTemp[ 0 ] = null;
                    if( ! claSwitchTo.createSavePath( strTemp ) ) szNewSel_Path = claSwitchTo.getDirLevelOneUpStartPath();
                    else szNewSel_Path = strTemp[ 0 ];
                    bOpenExpoImpoDlg1stOpened = true;
                    }
                break;

            // Selection 2 keeps no flag and computes the path again on every call.
            case 2:     // every time: save path, otherwise current user path
                strTemp[ 0 ] = null;
                if( ! claSwitchTo.createSavePath( strTemp ) ) szNewSel_Path = claSwitchTo.getCurrentUserPath();
                else szNewSel_Path = strTemp[ 0 ];
                break;
            }    
        // Any other selection leaves the path null, so cdir[0] becomes null.
        if( szNewSel_Path != null ) cdir[ 0 ] =  new String( szNewSel_Path );
        else cdir[ 0 ] = null;
    }
   
    /**
     * Returns a bit mask. 0 when CHM.osType is not 0 or cannot be read, or when the native library
     * does not load. 0x01 after the library has loaded. 0x11 once a Hobjni instance has also been
     * stored in claWinReg.
     */
    private int prepareWtsConfiguration()  throws Exception
    {
        Hobjni                                   claHobjni;
        int                                      nLoadNative;

        int nCertStoreFlags = 0;   // ===

        try
            {
            if( CHM.osType != 0 )
                {
                return( nCertStoreFlags );
                }
            }
        catch( Throwable exc )
            {
            System.out.println( "SecuMgr.PrepWtsConf: CHM.osType not available ! Exception = " + (exc.toString() ) + "." );
            return( nCertStoreFlags );
            }
        // A negative result from loadNative means the library did not load.
        nLoadNative = CHM.loadNative( this.getClass(), "hobjni", 5 );
        System.out.println( "PrepWtsConf - loadJNIntfNat: CHM.loadNative returns: " + nLoadNative + "." );
        if( nLoadNative < 0 ) return( nCertStoreFlags );

        nCertStoreFlags |= 0x01 ; // since jni-interface was loaded 
        claHobjni = new Hobjni( CHM.m_OurHome );
        if( claHobjni == null ) return( 0 );
        nCertStoreFlags |= 0x10;  // Hobjni instance created
        claWinReg = claHobjni;
        return( nCertStoreFlags );
    }

    @Override
    public Object getSwitchToClassObj() { return( claSwitchTo );  }    

    /** setHelpOnTopicIndex:
     * used by calling program to set initial help page...f.ex. on webpage selection **/
    protected void setHelpOnTopicIndex( int nTopicIndex )
        {
        nHelpTopicIdx = nTopicIndex;
        }

    /**
     * Maps a menu or dialog ID to a help page file name and never returns null. Unknown IDs and ID
     * 100 both give the general page. IDs 10, 60 and 80 share one page.
     */
    public String getHelpOnTopicPageName( int menuID )
        {
        String                                        szHelpPage;

        szHelpPage = null;
        
        switch( menuID )
            {
        // ================= ============== =========== ======== ======= =========== ======================= ==== ===    
        case 0:
            szHelpPage = new String( "HLSecure.html" );
            break;
        case 1:  
            szHelpPage = new String( "SecuManWindow.html" );
            break;
        case 10:
            szHelpPage = new String( "ConfSetPassword.html" );
            break;
        case 11:
            szHelpPage = new String( "ConfSetOptions.html" );
            break;
        case 12:
            szHelpPage = new String( "ConfSetCertPolicy.html" );
            break;
        case 13:
            szHelpPage = new String( "ConfSetNameslist.html" );
            break;
        case 20:
            szHelpPage = new String( "ConfCipherSuites.html" );
            break;
        case 21:
            szHelpPage = new String( "ConfSignatureAlgor.html" );
            break;
        case 25:
            szHelpPage = new String( "ConfOCSP.html" );
            break;
        case 26:
            szHelpPage = new String( "ConfCompression.html" );
            break;
        case 30:
            szHelpPage = new String( "ConfExtCertSel.html" );
            break;
        case 31:
            szHelpPage = new String( "ConfExtStore.html" );
            break;
        case 40:
            szHelpPage = new String( "ConfProtControl.html" );
            break;
        case 50:
            szHelpPage = new String( "SecuManhlp.html" );
            break;
        case 60:
            szHelpPage = new String( "ConfSetPassword.html" );
            break;
        case 61:
            szHelpPage = new String( "ImpCert.html" );
            break;
        case 62:
            szHelpPage = new String( "AddCert.html" );
            break;
        case 63:
            szHelpPage = new String( "DelCertList.html" );
            break;
        case 70:
            szHelpPage = new String( "DispCertData.html" );     
            break;
        case 71:
            szHelpPage = new String( "ExpCert.html" );
            break;
        case 72:
            szHelpPage = new String( "DelCert.html" );
            break;
        case 73:
            szHelpPage = new String( "AddDerCert.html" );
            break;
        case 76:
            szHelpPage = new String( "PKCS12Exp.html" );
            break;
        case 80:
            szHelpPage = new String( "ConfSetPassword.html" );
            break;
        case 81:
            szHelpPage = new String( "AddNewCertReq.html" );
            break;
        case 82:
            szHelpPage = new String( "ImpExpReq.html" );
            break;
        case 90:
            szHelpPage = new String( "DispCertReqData.html" );
            break;
        case 91:
            szHelpPage = new String( "ExpCertReq.html" );
            break;
        case 92:
            szHelpPage = new String( "DelCertReq.html" );
            break;
        case 100:
            break;
        case 200:
            szHelpPage = new String( "CreateSelfSgnCert.html" );
            break;
        case 201:
            szHelpPage = new String( "CreateSelfdefCertReq.html" );
            break;
        case 203:
            szHelpPage = new String( "SetCertExtensions.html" );
            break;
        case 210:
            szHelpPage = new String( "CreateNewFiles.html" );
            break;
        case 211:
            szHelpPage = new String( "CreateNewFilesSSL.html" );
            break;
        case 212:
            szHelpPage = new String( "CreateNewFilesVPN.html" );
            break;
        case 215:
            szHelpPage = new String( "CreateNewCertReq.html" );
            break;
        case 220:
            szHelpPage = new String( "DlgImpMultCert.html" );
            break;
        case 230:
            szHelpPage = new String( "Glossary_AutoWizard.html" );
            break;
        case 231:
            szHelpPage = new String( "AutoWizard.html" );
            break;
        case 270:
            szHelpPage = new String( "DlgDefFileLoc.html" );
            break;
        case 300:
            szHelpPage = new String( "DlgCryptoSecurity.html" );
            break;
        default:
            szHelpPage = new String( "SecuManhlp.html" );
            break;

            // ================= ============== ======== ======= =========== ======================= ==== ===
            }

        // Catches case 100, which leaves szHelpPage null.
        if( szHelpPage == null ) szHelpPage = new String( "SecuManhlp.html" );
        return( szHelpPage );
    }


    public void showErrorMsgDialogs( int nMsgNumber, int nThisCaller, String szIfNoTable, boolean bShowMsg )
        {
        showErrorMsgDialogs( nMsgNumber, nThisCaller, szIfNoTable );  // bShowMsg is ignored
        }


    }
