package hob.ssl.semg;
import hob.ssl.ct;
import hob.ssl.h1;
import hob.ssl.hsslglib;
import hob.ssl.i2;
import hob.ssl.odsp.BackingSecu;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.MsgShowDlg;
import hob.ssl.odsp.SwitchTo;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class SecuMgr extends BackingSecu implements ItemSelectListener, ActionListener, ComponentListener, MouseListener, WindowListener
{

   JSplitPane JSplitPaneMain;
   JPanel JPanelRgt;

   protected int nSplPnDivPos = -1;

//============================
//** remove the hash id of the given file descriptor from the correlation lists of all other file descriptors
   private void removeIdFromCorrList(int nFindHashId)
   {
      if (claFileDesc == null) {
         return;
      }
      if (claFileDesc.length == 0) {
         return;
      }
      if ((nFindHashId < 0) || (nFindHashId >= claFileDesc.length)) {
         return;
      }
      final int nHashId = claFileDesc[nFindHashId].nHashID;

      boolean bFind;
      int i, f;
      for (i = 0; i < claFileDesc.length; i++) {
         if ((i != nFindHashId) && (claFileDesc[i].pnCorrList != null)) {
            bFind = false;
            for (f = 0; f < claFileDesc[i].pnCorrList.length; f++) {
               if (claFileDesc[i].pnCorrList[f] == nHashId) {
                  bFind = true;  /* yes found */
                  break;
               }
            }
            if (bFind == true) {
               // If the only entry is the hash, the list becomes null rather than an empty array.
               if (claFileDesc[i].pnCorrList.length == 1) {
                  claFileDesc[i].pnCorrList = null;
               } else {
                  int[] pnTempList = new int[claFileDesc[i].pnCorrList.length - 1];
                  int p = 0;
                  for (f = 0; f < claFileDesc[i].pnCorrList.length; f++) {
                     if (claFileDesc[i].pnCorrList[f] != nHashId) {
                        pnTempList[p] = claFileDesc[i].pnCorrList[f];
                        p++;
                     }
                  }
                  claFileDesc[i].pnCorrList = pnTempList;
                  pnTempList = null;
               }
            }
         }
      }
   }

   protected CmFileDesc[] claFileDesc = null;

   @Override
   public void itemSelectedStateChanged(ItemSelEvent itemEvent)
   {
      // The event time is recorded only after the right pane has been rebuilt.
      treeItem_actionPerformed(itemEvent);
      claSwitchTo.m_add_event_time_now(true);
   }

   protected int nCrntFileDescIdx;

   private void treeItem_actionPerformed(ItemSelEvent itemEvent)
   {
      final ItemSelectable jtrItm = itemEvent.getItemSelectable();
      CmTreeNode nodeSel = (CmTreeNode) itemEvent.getItemNode();
      int nTreeLevel, nFileDescIdx, nTreeEditItem;
      Object userObjSel;
      //-- vars for calling setRightSplitterPane
      nFileDescIdx = itemEvent.getFileDescIndex();
      nTreeEditItem = itemEvent.getEditWindowSelection();
      nTreeLevel = itemEvent.getTreeLevel();
      setShowDlgsFromFDIdx(nFileDescIdx, -1);
      userObjSel = nodeSel.getUserObject();
      // The node is first looked up among the top-level nodes. If it is not found below level 0,
      // the tree of the current file descriptor is searched.
      int nTreeNodeIdx = nodesCMJT[0].getIndex(nodeSel);
      if (jtrItm == null) {
         // nothing to do without an item source
      }
      int nSelFileDescIdx;
      // The pane is built for nCrntFileDescIdx, not for the index carried by the event. An
      // out-of-range current index gives the views a null descriptor.
      if ((nCrntFileDescIdx >= 0) && (nCrntFileDescIdx < claFileDesc.length)) {
         if ((nTreeNodeIdx < 0) && (nTreeLevel > 0)) {
            nTreeNodeIdx = claFileDesc[nCrntFileDescIdx].nodesCMFD[0].getIndex(nodeSel);
         }
         nSelFileDescIdx = nCrntFileDescIdx;
      } else {
         nSelFileDescIdx = -1;
      }
      setRightSplitterPane(nSelFileDescIdx, nTreeEditItem, nTreeNodeIdx,
            nTreeLevel, userObjSel);

   }

   protected CmTreeNode[] nodesCMJT;
   JScrollPane JScrollPane2;
   JComponent compRightView;

   private void setRightSplitterPane(int nFileDescIdx,
         int nTreeEditItem, int nTreeNodeIdx, int nTreeLevel, Object userObjSel)
   {
      // Only the first call records the divider location. Every later call sets the field to 0.
      if (nSplPnDivPos < 0) {
         nSplPnDivPos = JSplitPaneMain.getDividerLocation();
      } else {
         nSplPnDivPos = 0;
      }
      CmFileDesc[] CMFDMnew = new CmFileDesc[1];
      if (nFileDescIdx < 0) {
         CMFDMnew[0] = null;
      } else {
         CMFDMnew[0] = claFileDesc[nFileDescIdx];
      }

      setCursor(new Cursor(Cursor.WAIT_CURSOR));

      compRightView = null;

      switch (nTreeEditItem) {
         case 0:

            compRightView = new QuickCreate(this, claSwitchTo, CMFDMnew);
            break;

         case 1:
            compRightView = new CfgSettings(this, claSwitchTo, CMFDMnew);

            break;
         case 2:
            compRightView = new CfgCiphSuit(this, claSwitchTo, CMFDMnew);

            break;
         case 3:
            compRightView = new DCompressMe(this, claSwitchTo, CMFDMnew);

            break;
         case 4:

            compRightView = new ProtocolHello(this, claSwitchTo, CMFDMnew);

            break;
         case 5:

            compRightView = new ZkExtStore(this, claSwitchTo, CMFDMnew);

            break;
         case 6:

            compRightView = new CdbSettings(this, claSwitchTo, CMFDMnew);

            break;
         case 7:
            if (CMFDMnew[0] == null) {
               compRightView = null;
               break;
            }
            // The selected node is matched by identity of its user object. If no node matches, nl
            // ends equal to the node count.
            int nl;
            for (nl = 0; nl < CMFDMnew[0].nodesCMFD.length; nl++) {
               if (CMFDMnew[0].nodesCMFD[nl].getUserObject() == userObjSel) {
                  break;
               }
            }
            String[] sCertName = new String[1];
            sCertName[0] = null;
            ct[] pTWordCN2 = new ct[1];
            pTWordCN2[0] = null;
            int nRCerti = getSelectedTreeStruc(nl, CMFDMnew, sCertName, pTWordCN2);
            // On a negative result compRightView stays null, and an empty scroll pane takes the
            // place of the view.
            if (nRCerti < 0) {
               break;
            }
            compRightView = new CertAdmin(this, claSwitchTo, CMFDMnew, sCertName[0], pTWordCN2, nl);
            break;

         case 8:
            compRightView = new ReqSettings(this, claSwitchTo, CMFDMnew);
            break;

         case 9:
            if (CMFDMnew[0] == null) {
               compRightView = null;
               break;
            }
            for (nl = 0; nl < CMFDMnew[0].nodesCMFD.length; nl++) {
               if (CMFDMnew[0].nodesCMFD[nl].getUserObject() == userObjSel) {
                  break;
               }
            }
            compRightView = new CReqAdmin(this, claSwitchTo, CMFDMnew, nl);
            break;

         // Cases 10 and default only change the help topic and show an empty pane. Case 11 shows
         // an empty pane and keeps the current help topic.
         case 10:
            setHelpOnTopicIndex(100);
            compRightView = null;
            break;
         case 11:
            break;
         default:
            setHelpOnTopicIndex(1);
            compRightView = null;
            break;

      }

      Object prevRightView = null;
      Rectangle RectRcgn = null;

      // The size of the old view is taken before removeAll so the new scroll pane can keep it.
      // This needs the panel to hold at least one child.
      Component comp = JPanelRgt.getComponent(0);
      if (comp != null) {
         RectRcgn = ((JComponent) comp).getBounds(null);
      }
      JPanelRgt.removeAll();

      if (compRightView == null) {

         JScrollPane2 = new javax.swing.JScrollPane();
         if (RectRcgn != null) {
            Dimension dim = new Dimension(RectRcgn.width, RectRcgn.height);
            JScrollPane2.setSize(dim);
            JScrollPane2.setPreferredSize(dim);
         }
         JPanelRgt.add("Center", JScrollPane2);

      } else {
         JScrollPane2 = new javax.swing.JScrollPane(compRightView);
         if (RectRcgn != null) {
            JScrollPane2.setSize(RectRcgn.width, RectRcgn.height);
         }
         // The view's current bounds become its preferred size, and the scroll pane's bars appear
         // when that size exceeds the visible area.
         Rectangle rect2 = compRightView.getBounds(null);
         Dimension dim2 = new Dimension(rect2.width, rect2.height);
         compRightView.setPreferredSize(dim2);

         javax.swing.JScrollBar scrollBarHorizontal;
         javax.swing.JScrollBar scrollBarVertical;
         JScrollPane2.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
         JScrollPane2.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

         scrollBarHorizontal = JScrollPane2.getHorizontalScrollBar();
         scrollBarVertical = JScrollPane2.getVerticalScrollBar();
         java.awt.Dimension dmSBar = scrollBarHorizontal.getMinimumSize();
         java.awt.Dimension dmSBar2 = scrollBarVertical.getMinimumSize();
         // The minimum is three scroll bar thicknesses each way. Example: bars with a minimum of
         // 15 pixels give 45 x 45.
         Dimension dimExt = new Dimension(dmSBar2.width * 3, dmSBar.height * 3);
         JScrollPane2.setMinimumSize(dimExt);

         Dimension dimSP2 = dim2;
         if (RectRcgn != null) {
            dimSP2 = new Dimension(RectRcgn.width, RectRcgn.height);
         }
         JScrollPane2.setPreferredSize(dimSP2);

         JPanelRgt.add("Center", JScrollPane2);
      }

      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      JScrollPane2.revalidate();
      JSplitPaneMain.revalidate();
   }

   @Override
   public void componentResized(ComponentEvent evt)
   {
   }

   @Override
   public void componentHidden(ComponentEvent evt)
   {
   }

   @Override
   public void componentMoved(ComponentEvent evt)
   {
   }

   @Override
   public void componentShown(ComponentEvent evt)
   {
   }

   protected SwitchTo claSwitchTo;

   private int generateCertificateJTree(int nFile,
         String[][] sCertName, ct[] pTWordCN)
   {

      int nRcModBig = 0;
      int[][] pModBig = new int[1][];
      pModBig[0] = null;
      i2[] pBigInt = new i2[1];
      i2[] pBigAlias = new i2[1];
      int[] cnt = new int[1];
      cnt[0] = 0;

      if (pTWordCN == null) {
         return -15;
      }
      byte[] bgPasswToDispl = new byte[claFileDesc[nFile].pcPassword[0].length];
      String strInternPw = new String(claFileDesc[nFile].pcPassword[0]);
      byte[] bgInternPw;
      // The password characters are turned into bytes with the platform default charset.
      try {
         bgInternPw = strInternPw.getBytes();
      } catch (Exception expGetPw) {
         bgInternPw = null;
      }
      // A negative result from decoding the file is passed straight back to the caller.
      nRcModBig = hsslglib.H5J(claFileDesc[nFile].byData,
            0, claFileDesc[nFile].nHeaderLength,
            claFileDesc[nFile].byData, claFileDesc[nFile].nHeaderLength,
            claFileDesc[nFile].nDataLength - claFileDesc[nFile].nHeaderLength,
            bgInternPw, 0, bgInternPw.length, claFileDesc[nFile].nFileType,
            null, pModBig, pBigInt, pBigAlias, cnt);
      if (nRcModBig < 0) {
         return nRcModBig;
      }
      int hNm = 1;
      if (sCertName != null) {
         hNm = convertAliasNamesToString(pBigAlias[0], sCertName);
      }
      if (hNm <= 0) {
         // A name count of 0 or less maps below -18. Example: hNm = 0 gives -18 and hNm = -2 gives
         // -20.
         return -18 + hNm;
      }
      int nFileVersionMain = 1;
      int nCF = -1;
      // File types 3 and 12 share mode 0, type 4 uses mode 1, and any other type fails with -16.
      if (claFileDesc[nFile].nFileType == 3) {
         nCF = 0;
      } else if (claFileDesc[nFile].nFileType == 12) {
         nCF = 0;
      } else if (claFileDesc[nFile].nFileType == 4) {
         nCF = 1;
      } else {
         return -16;
      }
      //** files older than version 0x0102 are parsed with the old layout
      if ((claFileDesc[nFile].wFileVers != 0) && (claFileDesc[nFile].wFileVers < 0x0102)) {
         nFileVersionMain = 0;
      }
      nRcModBig = h1.H1ra(pBigInt[0], 2, nFileVersionMain | 0x02, nCF, bgInternPw, bgInternPw.length, pTWordCN);
      if (nRcModBig != 0) {
         return nRcModBig;
      }
      if ((sCertName != null) && (sCertName[0].length != pTWordCN[0].cn)) {
         return -17;
      }
      // Entries not reached through any tree only give a warning dialog when the decoded count cnt
      // matches cn. When cnt and cn differ, the same shortfall fails with -768.
      final int nLinked = pTWordCN[0].rc + pTWordCN[0].sc + pTWordCN[0].rsc
            + pTWordCN[0].dsc + pTWordCN[0].dhrc + pTWordCN[0].dhdc;
      if ((nLinked < cnt[0]) && (cnt[0] == pTWordCN[0].cn)) {
         System.out.println("SecuMgr: Unlinked certificate in database warning.");
         showErrorMsgDialogs(27, -767, claFileDesc[nFile].szFileName);
      }
      if ((nLinked < pTWordCN[0].cn) && (cnt[0] != pTWordCN[0].cn)) {
         System.out.println("SecuMgr: Unlinked certificate in database !");
         return -768;
      }
      // Tree indices are only renumbered when names were requested.
      if (sCertName != null) {
         reorderCertTreeStruc_NodeArray_JTreeIndex(pTWordCN);
      }
      return nRcModBig;
   }

   //** returns a negative value on error; nNameStatus[0] is set to 1 when the file descriptor was changed
   private int checkCdbOldVersion(CmFileDesc[] CMFDMnew, int[] nNameStatus)
   {
      int nRcChk = 0;
      final int[] iStatusA = new int[1];
      int[][] pModBig = new int[1][];
      pModBig[0] = null;
      i2[] pBigInt = new i2[1];
      i2[] pBigAlias = new i2[1];
      int[] cnt = new int[1];
      cnt[0] = 0;
      final ct[] pTWordCN = new ct[1];
      pTWordCN[0] = null;
      if (CMFDMnew == null) {
         return -115;
      }
      if (nNameStatus == null) {
         return -116;
      }
      nNameStatus[0] = 0;
      byte[] bgPasswToDispl = new byte[CMFDMnew[0].pcPassword[0].length];
      String strInternPw = new String(CMFDMnew[0].pcPassword[0]);
      byte[] bgInternPw;
      try {
         bgInternPw = strInternPw.getBytes();
      } catch (Exception expGetPw) {
         bgInternPw = null;
      }
      nRcChk = hsslglib.H5J(CMFDMnew[0].byData,
            0, CMFDMnew[0].nHeaderLength,
            CMFDMnew[0].byData, CMFDMnew[0].nHeaderLength,
            CMFDMnew[0].nDataLength - CMFDMnew[0].nHeaderLength,
            bgInternPw, 0, bgInternPw.length, CMFDMnew[0].nFileType, iStatusA, pModBig, pBigInt, pBigAlias, cnt);
      if (nRcChk < 0) {
         ppobjMsg = null;
         return nRcChk;
      }
      final int[] bCFile = new int[1];
      if (CMFDMnew[0].nFileType == 3) {
         bCFile[0] = 0;
      } else if (CMFDMnew[0].nFileType == 12) {
         bCFile[0] = 0;
      } else if (CMFDMnew[0].nFileType == 4) {
         bCFile[0] = 1;
      } else {
         nRcChk = -16;
         ppobjMsg = null;
         return nRcChk;
      }
      nRcChk = h1.H1ra(pBigInt[0], 2, 0x0A, bCFile[0], bgInternPw, bgInternPw.length, pTWordCN);
      if (nRcChk != 0) {
         ppobjMsg = null;
         return nRcChk;
      }
      // Linked entries counted by kind must cover every entry cn. Fewer means a broken database,
      // and the method stops with -769 before any dialog is shown.
      if ((pTWordCN[0].rc + pTWordCN[0].sc + pTWordCN[0].rsc + pTWordCN[0].dsc
            + pTWordCN[0].dhrc + pTWordCN[0].dhdc) < pTWordCN[0].cn) {
         // a major error in the database
         ppobjMsg = null;
         return -769;
      }
      final int nTotalBuNonRc = pTWordCN[0].sc + pTWordCN[0].rsc + pTWordCN[0].dsc
            + pTWordCN[0].dhrc + pTWordCN[0].dhdc;
      ppobjMsg = new Object[1][];
      ppszButtons = new String[1][];
      pnSelIcon = new int[1];
      pnSelIcon[0] = 0;
      final String[] sqTextMsg = new String[1];
      sqTextMsg[0] = null;
      final int[] aint = new int[1];
      aint[0] = -1;
      // The full file name is preferred for the message. The short name is used when the full name
      // is null or empty.
      if ((CMFDMnew[0].szFullFileName != null) && (CMFDMnew[0].szFullFileName.length() > 0)) {
         sqTextMsg[0] = CMFDMnew[0].szFullFileName;
      }
      if (sqTextMsg[0] == null) {
         sqTextMsg[0] = CMFDMnew[0].szFileName;
      }
      boolean bMsgNA = false;
      // Message 161 is used when only rc entries exist, and message 160 otherwise.
      if (nTotalBuNonRc == 0) {
         if (claSwitchTo.getUserDialogMessageObj(161, sqTextMsg, ppobjMsg, ppszButtons, pnSelIcon) != true) {
            bMsgNA = true;
         }
      } else {
         if (claSwitchTo.getUserDialogMessageObj(160, sqTextMsg, ppobjMsg, ppszButtons, pnSelIcon) != true) {
            bMsgNA = true;
         }
      }
      if (bMsgNA) {
         ppobjMsg = null;
      }
      if (ppobjMsg != null) {
         try {
            dlgShowMsg = new MsgShowDlg(this, claSwitchTo,
                  "Security Manager - version conflict",
                  ppobjMsg[0], false, ppszButtons[0], pnSelIcon[0], aint);
            dlgShowMsg.setModal(true);
            dlgShowMsg.setVisible(true);
         } catch (Exception exgw) {
            System.out.println("SecuMgr: exception on MsgShowDlg = " + exgw.toString() + ".");
         }
      }
      ppszButtons = null;
      pnSelIcon = null;
      if (aint[0] < 0) {  //** no selection was made in the dialog
         nNameStatus[0] = 0;
      } else {
         if (nTotalBuNonRc == 0) {
            if ((aint[0] == 1) || (aint[0] == 2)) {
               if (aint[0] == 2) { //** only mark the type as old file version
                  sqTextMsg[0] = new String(CMFDMnew[0].szFullType);
                  CMFDMnew[0].szFullType = sqTextMsg[0] + " (old file version)";
                  nNameStatus[0] = 1;
               } else {
                  //** rewrite header and data in the current file version
                  byte[][] byDataCoerced = new byte[1][];
                  byDataCoerced[0] = null;
                  int[] nDataLenCoercedVal = new int[1];
                  nDataLenCoercedVal[0] = 0;
                  Large_cert_warning.m_check_cert_len(pBigInt[0], cnt[0]);
                  nRcChk = hsslglib.H5H(bgInternPw, 0, bgInternPw.length,
                        iStatusA[0], CMFDMnew[0].nFileType, cnt[0], pModBig[0], pBigInt[0],
                        pBigAlias[0], byDataCoerced, nDataLenCoercedVal);
                  if (nRcChk >= 0) {
                     //** read the file version back from the new header
                     iStatusA[0] = -1;
                     // The version is read back from the header of the new data before the
                     // descriptor is touched. A failure here is shifted by 730, so -5 becomes
                     // -735, and the descriptor keeps its old data.
                     nRcChk = hsslglib.H5M(byDataCoerced[0], 0,
                           CMFDMnew[0].nHeaderLength, 0, iStatusA);
                     if (nRcChk < 0) {
                        nRcChk -= 730;
                     } else {
                        // Header, data, length and version are replaced together, and bModified is
                        // set so the new data counts as a change.
                        CMFDMnew[0].wFileVers = (short) iStatusA[0];
                        CMFDMnew[0].byData = byDataCoerced[0];
                        CMFDMnew[0].nDataLength = nDataLenCoercedVal[0];
                        CMFDMnew[0].bModified = true;   // mark it modified !
                        nNameStatus[0] = 1;
                     }
                  }  // end of if  nRcChk >= 0 
               }
            } else {
               nNameStatus[0] = 0;
            }
         } else {
            if (aint[0] == 1) {
               sqTextMsg[0] = new String(CMFDMnew[0].szFullType);
               CMFDMnew[0].szFullType = sqTextMsg[0] + " (old file version)";
               nNameStatus[0] = 1;
            } else {
               nNameStatus[0] = 0;
            }
         }
      }
      ppobjMsg = null;
      return nRcChk;
   }

   //** assigns consecutive tree indices (offset 7 of each node entry) in depth-first order,
   //** starting from the root entries listed in pRi
   protected void reorderCertTreeStruc_NodeArray_JTreeIndex(ct[] pTWordCN)
   {
      if (pTWordCN == null) {
         return;
      }
      final ct aCN = pTWordCN[0];
      if (aCN.cn == 0) {
         return;
      }
      final int[] tCn = aCN.pCn;
      boolean bDone = false;
      boolean bNewIN = false;
      int nNewIdx = 0;
      int nNewIN = 1;
      int nNNIX = 0;
      int nInnerStx;
      nextNode: do {
         if (bNewIN == false) {
            for (nInnerStx = nNewIdx; nInnerStx < aCN.pRi.length; nInnerStx++) {
               // The scan for a root restarts at nNewIdx. Numbering stops once more than aCN.rc
               // roots have been taken or no root in pRi is left without an index.
               if (tCn[aCN.pRi[nInnerStx] + 7] < 0) {//** this index marks whether the particular item has been processed or not
                  bNewIN = true;
                  nNewIdx++;
                  nNNIX = aCN.pRi[nInnerStx];
                  if (nNewIdx > aCN.rc) {
                     bDone = true;
                  }
                  break;
               }
            }
            if (bNewIN == false) {
               bDone = true;
            }
         }
         if (bDone == false) {
            tCn[nNNIX + 7] = nNewIN;
            nNewIN++;
            final int nChild = tCn[nNNIX + 2];
            if ((nChild >= 0) && (tCn[nChild + 7] < 0)) {
               nNNIX = nChild;
               continue;
            }
            final int nNext = tCn[nNNIX + 1];
            if ((nNext >= 0) && (tCn[nNext + 7] < 0)) {
               nNNIX = nNext;
               continue;
            }
            // Climb from the entry just numbered, taking next siblings before parents, until an
            // entry without an index turns up. A root with no parent and no next sibling ends this
            // tree.
            nInnerStx = nNNIX;
            while (true) {
               if (tCn[nInnerStx + 7] < 0) {
                  nNNIX = nInnerStx;
                  continue nextNode;
               }
               if (tCn[nInnerStx + 1] != -1) {
                  if (tCn[nInnerStx + 7] < 0) {
                     nNNIX = nInnerStx;
                     continue nextNode;
                  }
                  nInnerStx = tCn[nInnerStx + 1];
               } else {
                  if (tCn[nInnerStx + 0] == -1) {
                     //** tree exhausted, search the next root
                     bNewIN = false;
                     continue nextNode;
                  }
                  nInnerStx = tCn[nInnerStx + 0];
               }
            }
         }
      } while (bDone == false);
      aCN.pCn = tCn;
      pTWordCN[0] = aCN;
   }

   private int generateCertReqJTree(int nFile, String[][] sCertName)
   {
      int nRcModBig = 0;
      int[][] pModBig = new int[1][];
      pModBig[0] = null;
      i2[] pBigInt = new i2[1];
      i2[] pBigAlias = new i2[1];
      int[] cnt = new int[1];
      cnt[0] = 0;

      // Without a name holder nothing is decoded, and the method returns -12.
      if (sCertName == null) {
         return -12;
      }

      byte[] bgPasswToDispl = new byte[claFileDesc[nFile].pcPassword[0].length];
      String strInternPw = new String(claFileDesc[nFile].pcPassword[0]);
      byte[] bgInternPw;
      try {
         bgInternPw = strInternPw.getBytes();
      } catch (Exception expGetPw) {
         bgInternPw = null;
      }

      nRcModBig = hsslglib.H5J(claFileDesc[nFile].byData,
            0, claFileDesc[nFile].nHeaderLength,
            claFileDesc[nFile].byData,
            claFileDesc[nFile].nHeaderLength,
            claFileDesc[nFile].nDataLength - claFileDesc[nFile].nHeaderLength,
            bgInternPw, 0, bgInternPw.length, claFileDesc[nFile].nFileType,
            null, pModBig, pBigInt, pBigAlias, cnt);

      if (nRcModBig < 0) {
         return nRcModBig;
      }

      // The result of the name conversion is ignored, so only a decoding error is returned.
      convertAliasNamesToString(pBigAlias[0], sCertName);
      return nRcModBig;
   }

   private int getSelectedTreeStruc(int CFit, CmFileDesc[] CMFDMnew,
         String[] sCertName, ct[] pTWordCN)
   {
      final int[][] pModBig = new int[1][];
      pModBig[0] = null;
      final i2[] pBigInt = new i2[1];
      final i2[] pBigAlias = new i2[1];
      final int[] cnt = new int[1];
      cnt[0] = 0;

      if ((CMFDMnew == null) || (sCertName == null) || (pTWordCN == null)) {
         return -12;
      }

      final byte[] bgPasswToDispl = new byte[CMFDMnew[0].pcPassword[0].length];
      final String strInternPw = new String(CMFDMnew[0].pcPassword[0]);
      byte[] bgInternPw;
      try {
         bgInternPw = strInternPw.getBytes();
      } catch (Exception expGetPw) {
         bgInternPw = null;
      }

      int nRcModBig = hsslglib.H5J(CMFDMnew[0].byData,
            0, CMFDMnew[0].nHeaderLength,
            CMFDMnew[0].byData, CMFDMnew[0].nHeaderLength,
            CMFDMnew[0].nDataLength - CMFDMnew[0].nHeaderLength,
            bgInternPw, 0, bgInternPw.length, CMFDMnew[0].nFileType,
            null, pModBig, pBigInt, pBigAlias, cnt);
      if (nRcModBig < 0) {
         return nRcModBig;
      }
      // CFit is the position of the node in nodesCMFD, and the alias table starts one lower.
      // Example: node 1 selects alias entry 0.
      int CF = CFit - 1;
      // With no aliases, the method returns the decode result and leaves sCertName and pTWordCN as
      // they were.
      if (pBigAlias[0].c > 0) {
         if (CF >= pBigAlias[0].c) {
            return -15;
         }
         String strTmpCName;
         try {
            if (pBigAlias[0].p[CF].l > 0) {
               // Names are decoded as UTF-8. An empty name or any decoding failure gives the fixed
               // text "unnamed certificate".
               strTmpCName = new String(pBigAlias[0].p[CF].b, pBigAlias[0].p[CF].o, pBigAlias[0].p[CF].l, "UTF8");
            } else {
               strTmpCName = new String("unnamed certificate");
            }
         } catch (Throwable excThr) {
            strTmpCName = new String("unnamed certificate");
         }
         sCertName[0] = strTmpCName;
         int bCFile = -1;
         if (CMFDMnew[0].nFileType == 3) {
            bCFile = 0;
         } else if (CMFDMnew[0].nFileType == 12) {
            bCFile = 0;
         } else if (CMFDMnew[0].nFileType == 4) {
            bCFile = 1;
         } else {
            return -14;
         }
         nRcModBig = h1.H1ra(pBigInt[0], 2, 0x02 | 0x01, bCFile, bgInternPw, bgInternPw.length, pTWordCN);
         if (nRcModBig != 0) {
            return nRcModBig;
         }
         // Here -16 means the alias count differs from cn. In generateCertificateJTree, -16 means
         // an unknown file type.
         if (pBigAlias[0].c != pTWordCN[0].cn) {
            return -16;
         }
      }
      return nRcModBig;
   }

   public void processJTreeUpdate()
   {
      // The expansion state is saved before the tree is rebuilt and restored afterwards, so
      // expanded nodes stay open.
      final TreeExpCtrl[][] TEC = new TreeExpCtrl[1][];
      TEC[0] = null;
      GetTreeExpansionState(TEC);
      renderFileDescJTree(nCrntFileDescIdx, nCrntFileDescIdx, nCrntFileDescIdx, true);
      RestoreTreeExpansion(TEC[0]);
   }

}
