package hob.ssl.semg;
import hob.ssl.odsp.BackingSecu;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import javax.swing.JTextField;

public class SecuMgr
      extends BackingSecu
      implements ItemSelectListener, ActionListener, ComponentListener,
           MouseListener, WindowListener
{
   JTextField JTextFieldFN           = new JTextField();
   protected CmFileDesc[]  claFileDesc         = null;
   protected int           nCrntFileDescIdx   ;
   protected String        szTmpFiNaTF        ;
   protected SwitchTo      claSwitchTo        ;

   // Set the 'nHashID' of the first 'CmFileDesc' from its file name and data,
   // unique among the loaded file descriptors.
   protected void setHashIdToCurrentFileDesc( CmFileDesc[] cla )
   {
      if ( cla == null ) return ;
      if ( cla[0] == null ) return ;
      String szFileName = null ;
      int nLen ;
      int nD = 0 ;
      byte[] byHashData = new byte[32] ;

      szFileName = cla[0].szFileName ;
      if ( szFileName == null  )  szFileName = cla[0].szFullFileName ;
      if ( szFileName != null  )
      {
         nLen = szFileName.length() ;
         if ( nLen > 8 )
         {
            float ffF, ffP ;
            // take 8 characters spread over the whole name
            ffF  = (float) (nLen / 7.999) ;
            ffP   = (float)0.0 ;
            try
            {
               for ( int k1 = 0 ; k1 < 8 ; k1++ )
               {
                  // The cast keeps only the low 8 bits of each char.
                  byHashData[nD++] = (byte) szFileName.charAt ((int)ffP) ; 
                  ffP   += ffF ;
               }
            }
            catch ( StringIndexOutOfBoundsException se )
            { // ignore it, keep the characters taken so far
            }
         }
         else
         {
            for ( int k1 = 0 ; k1 < nLen ; k1++ ) byHashData[nD++] = (byte) szFileName.charAt (k1) ; 
         }
      }

      int nMax = 32 - nD ;
      if ( cla[0].nDataLength > 0 )
      if ( cla[0].byData !=  null  )
      {
         if ( cla[0].nDataLength <= nMax )
         {
            // Data no longer than nMax is repeated cyclically until nD reaches 32.
            for ( int k2 = 0, k1 = 0 ; k1 < nMax ; k1++ )
            {
               if ( k2
                  >= cla[0].nDataLength )  k2 = 0 ;
               byHashData[nD++] = cla[0].byData[k2++] ; 
            }
            nMax = 32 - nD ;
            for ( int k1 = 0 ; k1 < nMax ; k1++ )
              byHashData[nD++] =(byte)(Math.random() * 255);
         }
         else
         {
            // The name gives at most 8 bytes, so nMax is at least 24 and nMax/2 is never zero.
            // Data longer than nMax is sampled with a growing stride. For 100 data bytes and nD 8:
            // nMax 24, k3 100/12 = 8, indexes 8, 16, 25, 35 … wrapped modulo 100.
            int k3 = cla[0].nDataLength / (nMax/2) ;

            if ( k3 >= cla[0].nDataLength )  k3 = 1 ;
            for ( int k2 = k3, k1 = 0 ; k1 < nMax ; k1++ )
            {
               if ( k2
                  >= cla[0].nDataLength )  k2 = k2 % cla[0].nDataLength ;
               byHashData[nD++] = cla[0].byData[k2] ; 
               k2 += k3 + k1 ;
            }
            // These fixed slots get random bytes, so the same file and data need not give the same
            // buffer twice.
            byHashData[13] =(byte)(Math.random() * 255);
            byHashData[26] =(byte)(Math.random() * 255);
            byHashData[31] =(byte)(Math.random() * 255);
         }
      }

      // With no name and no data nothing was written, and the whole 32-byte buffer is used.
      if ( nD <= 0 )  nD = byHashData.length ;
      Byte[] byArrHash = new Byte[nD] ;
      for ( int k1 = 0 ; k1 < nD ; k1++ )
        byArrHash[k1] = new Byte (byHashData[k1]) ;

      // The result is raised until no loaded descriptor holds it, so nHashID is unique within
      // claFileDesc.
      nD = byArrHash.hashCode() ;
      while ( existsHashIdInFD (nD))   nD++ ;
      cla[0].nHashID = nD ;
   }

public boolean existsHashIdInFD (int nHash) 
{
   if ( claFileDesc == null )  return ( false ) ;
   for ( int k1 = 0 ; k1 < claFileDesc.length ; k1++ )
   {
      if ( claFileDesc[k1] == null )  continue ;
      if ( claFileDesc[k1].nHashID == nHash )
        return ( true ) ;
   }
   return ( false ) ;
}

   /**
    * claFileDesc must be non-null in modes 2 and 3 once an index is in range. The result is always
    * -99.
    */
   protected int handleCheckFOandGD (int nMode)
   {
      if ( nMode == 1 )
      {
         setShowDlgsFromFDIdx( -1, 1 ) ;
      }
      else if ( nMode == 2 )
      {
         szTmpFiNaTF = JTextFieldFN.getText() ;
         int nIdx = getFDIdxFromFileNamePath (szTmpFiNaTF) ;
         if ( ( nIdx >=0 ) && ( nIdx < claFileDesc.length ) )
         {
            setJTreeToFileDescIndex (nIdx, true) ;
         }
         else
         {
            setShowDlgsFromFDIdx( -1, 1 ) ;
         }
      }
      else if ( nMode == 3 )
      {
         if ( ( nCrntFileDescIdx >= 0 ) && ( nCrntFileDescIdx < claFileDesc.length ) )
         {
            setShowDlgsFromFDIdx( nCrntFileDescIdx, 1 ) ;
         }
         else
         {
            setShowDlgsFromFDIdx( -1, 1 ) ;
         }
      }
      else
      {
         setShowDlgsFromFDIdx( -1, 1 ) ;
      }

      return( -99 );
   }

   /**
    * Returns 0 when saved, 1 for a button other than 1 and 3, and 2 for cancel, no message, dialog
    * or save failure.
    */
   private int askUserToSaveModified (int nIdx, int nType)
   {
      boolean bUserSay = false;
      ppobjMsg  = new Object[1][] ;
      ppszButtons = new String[1][] ;
      pnSelIcon  = new int[1] ;
      pnSelIcon[0]= 0 ;
      int[] pnSelButton = new int[1] ;
      pnSelButton[0]= -1 ;

      if ( nType == 1 )
      {
         bUserSay = claSwitchTo.getUserDialogMessageObj ( 103, null, ppobjMsg, ppszButtons, pnSelIcon ) ;
      }
      else if ( nType == 2 )
      {
         String[] paszS = new String[1];  paszS[0] = null ;
         // The short name is passed only when a full file name is set.
         if ( claFileDesc[nIdx].szFullFileName != null )
         {
            paszS[0] = claFileDesc[nIdx].szFileName ;
         }
         bUserSay = claSwitchTo.getUserDialogMessageObj ( 104, paszS, ppobjMsg, ppszButtons, pnSelIcon ) ;
      }
      else if ( nType == 3 )
      {
         bUserSay = claSwitchTo.getUserDialogMessageObj ( 105, null, ppobjMsg, ppszButtons, pnSelIcon ) ;
      }
      else
      {
         bUserSay = claSwitchTo.getUserDialogMessageObj ( 106, null, ppobjMsg, ppszButtons, pnSelIcon ) ;
      }

      int nRet = 0 ;

      if ( bUserSay == true )
      {
         try
         {
            dlgShowMsg = new MsgShowDlg (this, claSwitchTo, "Security Manager - Save data", ppobjMsg[0], true, ppszButtons[0], pnSelIcon[0], pnSelButton) ;
            dlgShowMsg.setModal (true) ;
            dlgShowMsg.setVisible (true) ;
         }
         catch ( Exception s )
         {
            showErrorMsgDialogs( 511, -1, null ) ;
            return ( 2 );
         }
         // pnSelButton stays -1 if the modal dialog closes without a choice, which gives 2.
         if ( ( pnSelButton[0] > 0 ) && ( pnSelButton[0] != 3 ) )
         {
            if ( pnSelButton[0] == 1 )
            {
               int nRet99 = saveCertData (nIdx, false) ;
               if ( nRet99 < 0 )
               {
                  nRet = 2;
                  showErrorMsgDialogs (16, nRet99, claFileDesc[nIdx].szFileName );
               }
               else
               {
                  nRet = 0 ;
               }
            }
            else
            {
               nRet = 1 ;
            }
         }
         else
         {
            nRet = 2 ;
         }

      }
      else
      {
         nRet = 2 ;
      }

      return ( nRet ) ;
   }

}
