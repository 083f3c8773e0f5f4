package hob.ssl.semg;

import hob.ssl.ct;
import hob.ssl.odsp.BackingSecu;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.odsp.SwitchTo;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;

import javax.swing.ImageIcon;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Each entry in claFileDesc owns the nodes in its nodesCMFD, and element 0 hangs under the root
 * nodesCMJT[0]. The nodes record the entry index, which must follow any shift of the array.
 */
public class SecuMgr extends BackingSecu implements ItemSelectListener, ActionListener, ComponentListener, MouseListener, WindowListener
{
  JTextField JTextFieldFN = new JTextField();
  JTextField JTextFieldFT = new JTextField();
  JTree JTreeLft;

  /**
   * null, rather than an empty array, means no entries; renderFileDescJTree clears the tree for
   * it.
   */
  protected CmFileDesc[] claFileDesc = null;
  /**
   * -1 while no entry is shown.
   */
  protected int nCrntFileDescIdx;
  protected CmTreeNode[] nodesCMJT;
  protected SwitchTo claSwitchTo;

  private boolean renderFileDescJTree(int nFDIdxIn, int nFDIdxStart, int nFDIdxEnd, boolean bShowCM)
  {
  ImageIcon claUIlock = null;
  int i;
  int j;

    if (claFileDesc != null)
    {
      i = nodesCMJT[0].getChildCount ();
      // When nFDIdxIn and nFDIdxStart are both negative, the root is emptied and every entry is
      // rendered again from index 0.
      if (nFDIdxIn < 0)
      {
        if (nFDIdxStart < 0)
        {
          if (i > 0)
          {
            nodesCMJT[0].removeAllChildren ();
          }
        }
      }

      if (nFDIdxEnd >= 0)
      {
        if ((i > 0) && (nFDIdxEnd < i))
        {
          // Removing at nFDIdxEnd repeatedly works because later children shift down. With 5
          // children and nFDIdxEnd = 2, index 2 is removed three times, leaving children 0 and 1.
          // Nodes rendered below are appended after whatever remains.
          for (j = nFDIdxEnd; j < i; j++)
          {
            nodesCMJT[0].remove (nFDIdxEnd);
          }
        }
      }

      if (nFDIdxStart < 0)
      {
        nFDIdxStart = 0;
      }

      // Each entry is rendered by the first of bits 1, 2 and 4 set in nFileSpec. An entry with
      // none of them gets no node in this pass.
      for (; nFDIdxStart < claFileDesc.length; nFDIdxStart++)
      {
        if ((claFileDesc[nFDIdxStart].nFileSpec & 1) != 0)
        { // file node with its fixed sub-entries
          // The base is three nodes: the file node, cipher suites and OCSP. Bits 0x20 and 0x100
          // each add one, so a spec with both set yields 5.
          i = 3;
          if ((claFileDesc[nFDIdxStart].nFileSpec & 0x20) != 0)
          {
            i++;
          }
          if ((claFileDesc[nFDIdxStart].nFileSpec & 0x100) != 0)
          {
            i++;
          }
          String[] szParamArray = new String[i];
          i = 0;
          szParamArray[i++] = claFileDesc[nFDIdxStart].szFileName;
          szParamArray[i++] = "Cipher Suites / Sig. Alg.";
          szParamArray[i++] = "OCSP / Advanced";
          if ((claFileDesc[nFDIdxStart].nFileSpec & 0x20) != 0)
          {
            szParamArray[i++] = "Protocol Control";
          }
          if ((claFileDesc[nFDIdxStart].nFileSpec & 0x100) != 0)
          {
            szParamArray[i++] = "External Store";
          }
          claFileDesc[nFDIdxStart].nodesCMFD = new CmTreeNode[szParamArray.length];

          for (i = 0; i < szParamArray.length; i++)
          {
            claFileDesc[nFDIdxStart].nodesCMFD[i] = new CmTreeNode(szParamArray[i]);
          }

          for (i = 1; i < szParamArray.length; i++)
          {
            claFileDesc[nFDIdxStart].nodesCMFD[0].add (claFileDesc[nFDIdxStart].nodesCMFD[i]);
          }

          // The second argument of setFDIandEWS numbers each node's role: 1 for the file node, 2
          // to 5 for the sub-entries. So j must advance in the same order szParamArray was filled.
          // claUIlock, chosen together with the file node's icon, is shared by all sub-entries.
          j = 0;
          if ((claFileDesc[nFDIdxStart].nFileSpec & 0x100) == 0)
          {
            if ((claFileDesc[nFDIdxStart].nFileSpec & 0x10) != 0)
            {
              claFileDesc[nFDIdxStart].nodesCMFD[j].setIcon (claSwitchTo.getHLSecuIcon (19));
              claUIlock = claSwitchTo.getHLSecuIcon (16);
            }
            else
            {
              claFileDesc[nFDIdxStart].nodesCMFD[j].setIcon (claSwitchTo.getHLSecuIcon (57));
              claUIlock = claSwitchTo.getHLSecuIcon (55);
            }
          }
          else
          {
            claFileDesc[nFDIdxStart].nodesCMFD[j].setIcon (claSwitchTo.getHLSecuIcon (9));
            claUIlock = claSwitchTo.getHLSecuIcon (10);
          }
          claFileDesc[nFDIdxStart].nodesCMFD[j].setFDIandEWS (nFDIdxStart, 1);
          j++;
          claFileDesc[nFDIdxStart].nodesCMFD[j].setAllowsChildren (false);
          claFileDesc[nFDIdxStart].nodesCMFD[j].setIcon (claUIlock);
          claFileDesc[nFDIdxStart].nodesCMFD[j].setFDIandEWS (nFDIdxStart, 2);
          j++;
          claFileDesc[nFDIdxStart].nodesCMFD[j].setAllowsChildren (false);
          claFileDesc[nFDIdxStart].nodesCMFD[j].setIcon (claUIlock);
          claFileDesc[nFDIdxStart].nodesCMFD[j].setFDIandEWS (nFDIdxStart, 3);
          j++;
          if ((claFileDesc[nFDIdxStart].nFileSpec & 0x20) != 0)
          {
            claFileDesc[nFDIdxStart].nodesCMFD[j].setAllowsChildren (false);
            claFileDesc[nFDIdxStart].nodesCMFD[j].setIcon (claUIlock);
            claFileDesc[nFDIdxStart].nodesCMFD[j].setFDIandEWS (nFDIdxStart, 4);
            j++;
          }
          if ((claFileDesc[nFDIdxStart].nFileSpec & 0x100) != 0)
          {
            claFileDesc[nFDIdxStart].nodesCMFD[j].setAllowsChildren (false);
            claFileDesc[nFDIdxStart].nodesCMFD[j].setIcon (claUIlock);
            claFileDesc[nFDIdxStart].nodesCMFD[j].setFDIandEWS (nFDIdxStart, 5);
            j++;
          }
          nodesCMJT[0].add (claFileDesc[nFDIdxStart].nodesCMFD[0]);

        }
        else if ((claFileDesc[nFDIdxStart].nFileSpec & 2) != 0)
        {
          // These one-element arrays receive the report lines and the ct structure from
          // generateCertificateJTree.
          String[][] szCert = new String[1][];
          ct[] claCT = new ct[1];
          int nRet;

          szCert[0] = null;
          claCT[0] = null;

          nRet = generateCertificateJTree (nFDIdxStart, szCert, claCT);
          if (nRet < 0)
          {
            // -769 suppresses the error dialog; any other negative result shows one. Either way
            // the entry is closed, the tree updated and false returned, so later entries are not
            // rendered by this call.
            if (nRet != -769)
            {
              showErrorMsgDialogs (25, nRet, null);
            }
            closeSelectedFileDesc (nFDIdxStart, false);
            processJTreeUpdate ();
            return (false);
          }
          // Index 0 is the file node, and certificate line k lands at index k + 1, which is why
          // pCn[+3] is offset by one below.
          String[] szReportArray = new String[szCert[0].length + 1];
          szReportArray[0] = claFileDesc[nFDIdxStart].szFileName;
          for (i = 0; i < szCert[0].length; i++)
          {
            szReportArray[i + 1] = szCert[0][i];
          }

          claFileDesc[nFDIdxStart].nodesCMFD = new CmTreeNode[szReportArray.length];
          for (i = 0; i < szReportArray.length; i++)
          {
            claFileDesc[nFDIdxStart].nodesCMFD[i] = new CmTreeNode (szReportArray[i]);
          }

          claFileDesc[nFDIdxStart].nodesCMFD[0].setFDIandEWS (nFDIdxStart, 6);
          if ((claFileDesc[nFDIdxStart].nFileSpec & 0x20) != 0)
          {
            claFileDesc[nFDIdxStart].nodesCMFD[0].setIcon (claSwitchTo.getHLSecuIcon (56));
          }
          else
          {
            if ((claFileDesc[nFDIdxStart].nFileSpec & 0x40) != 0)
            {
              claFileDesc[nFDIdxStart].nodesCMFD[0].setIcon (claSwitchTo.getHLSecuIcon (63));
            }
            else
            {
              claFileDesc[nFDIdxStart].nodesCMFD[0].setIcon (claSwitchTo.getHLSecuIcon (18));
            }
          }

          for (i = 1; i < szReportArray.length; i++)
          {
            claFileDesc[nFDIdxStart].nodesCMFD[i].setFDIandEWS (nFDIdxStart, 7);
          }

          // Slot k+1 holds the nodesCMFD index of the last node attached with nNodeIdx (pCn[+4])
          // equal to k, and a node with nNodeIdx k is added under slot k. Slot 0 is fixed to the
          // file node, so nodes with nNodeIdx 0 hang directly under it. A parent must come earlier
          // in sequence order than its children, or the -1 left in its slot throws an index
          // exception. The array is sized dp + 1, so nNodeIdx values 0 to dp - 1 fit.
          int[] pnNSSEParentIndex = new int[claCT[0].dp + 1];
          for (i = 0; i < (claCT[0].dp + 1); i++)
          {
            pnNSSEParentIndex[i] = -1;
          }
          pnNSSEParentIndex[0] = 0;

          // Each node record in pCn is 8 ints: +2 is -1 for a leaf, +3 is its index in szCert[0],
          // +4 is nNodeIdx, +5 and +6 pick the icon, and +7 is its 1-based sequence number. With
          // cn = 3, the third record's sequence field is pCn[23]. Sequence numbers must run from 1
          // to cn without a gap; at the first missing number the loop stops, and later nodes stay
          // unattached. Each number scans all records, so cn nodes cost up to cn*cn comparisons.
          int nLoopLen = claCT[0].cn;
          for (i = 0; i < nLoopLen; i++)
          { // attach the nodes in sequence order (pCn[+7]) to their parents
            for (j = 0; j <claCT[0].cn; j++)
            {
              if (claCT[0].pCn[(j * 8) + 7] == (i + 1))
              {
                break;
              }
            }
            if (j >= claCT[0].cn)
            {
              break;     // no node with this sequence number
            }
            int nNodeIdx = claCT[0].pCn[(j * 8) + 4];
            int nSubIdx = claCT[0].pCn[(j * 8) + 3];

            pnNSSEParentIndex[nNodeIdx + 1] = (nSubIdx + 1);
            // Leaf records get no children. Icons depend on bit 8 of pCn[+5] and on whether
            // pCn[+6] is 2 or 3.
            if (claCT[0].pCn[(j * 8) + 2] == -1)
            { // leaf certificate node
              claFileDesc[nFDIdxStart].nodesCMFD[(nSubIdx + 1)].setAllowsChildren (false);
              if ((claCT[0].pCn[(j * 8) + 5] & 8) != 0)
              {
                if ((claCT[0].pCn[(j * 8) + 6] == 2) || (claCT[0].pCn[(j * 8) + 6] == 3))
                {
                  claFileDesc[nFDIdxStart].nodesCMFD[(nSubIdx + 1)].setIcon (claSwitchTo.getHLSecuIcon (25));
                } 
                else
                {
                  claFileDesc[nFDIdxStart].nodesCMFD[(nSubIdx + 1)].setIcon (claSwitchTo.getHLSecuIcon (26));
                }
              }
              else
              {
                claFileDesc[nFDIdxStart].nodesCMFD[(nSubIdx + 1)].setIcon (claSwitchTo.getHLSecuIcon (25));
              }
            } // leaf certificate node
            else
            {
              if ((claCT[0].pCn[(j * 8) + 5] & 8) != 0)
              {
                if ((claCT[0].pCn[(j * 8) + 6] == 2) || (claCT[0].pCn[(j * 8) + 6] == 3))
                {
                  claFileDesc[nFDIdxStart].nodesCMFD[(nSubIdx + 1)].setIcon (claSwitchTo.getHLSecuIcon (59));
                }
                else
                {
                  claFileDesc[nFDIdxStart].nodesCMFD[(nSubIdx + 1)].setIcon (claSwitchTo.getHLSecuIcon (60));
                }
              }
              else
              {
                claFileDesc[nFDIdxStart].nodesCMFD[(nSubIdx + 1)].setIcon (claSwitchTo.getHLSecuIcon (59));
              }
            }
            claFileDesc[nFDIdxStart].nodesCMFD[pnNSSEParentIndex[nNodeIdx]].add (claFileDesc[nFDIdxStart].nodesCMFD[(nSubIdx + 1)]);
          }

          nodesCMJT[0].add (claFileDesc[nFDIdxStart].nodesCMFD[0]);
        }
        else if ((claFileDesc[nFDIdxStart].nFileSpec & 4) != 0)
        {
          // Without request data but with a name, only a single leaf is shown. Its label uses
          // szFileName, so an entry with only szFullFileName set shows "unknown request file".
          if ((claFileDesc[nFDIdxStart].byData == null) && (claFileDesc[nFDIdxStart].nDataLength == 0)
               && ((claFileDesc[nFDIdxStart].szFullFileName != null)
               || (claFileDesc[nFDIdxStart].szFileName != null)))
          {  // no request data: a single node for the file
            String[] szCert = new String[1];
            if (claFileDesc[nFDIdxStart].szFileName != null)
            {
              szCert[0] = claFileDesc[nFDIdxStart].szFileName;
            }
            else
            {
              szCert[0] = new String ("unknown request file");
            }
            claFileDesc[nFDIdxStart].nodesCMFD = new CmTreeNode[szCert.length];
            claFileDesc[nFDIdxStart].nodesCMFD[0] = new CmTreeNode (szCert[0]);
            claFileDesc[nFDIdxStart].nodesCMFD[0].setFDIandEWS (nFDIdxStart, 10);
            claFileDesc[nFDIdxStart].nodesCMFD[0].setAllowsChildren (false);
            claFileDesc[nFDIdxStart].nodesCMFD[0].setIcon (claSwitchTo.getHLSecuIcon (30));
            nodesCMJT[0].add (claFileDesc[nFDIdxStart].nodesCMFD[0]);
          }
          else
          {
            String[][] szCert = new String[1][];
            int nRet;

            szCert[0] = null;

            // Unlike the certificate case, every negative result here shows an error dialog.
            nRet = generateCertReqJTree (nFDIdxStart, szCert);
            if (nRet < 0)
            {
              showErrorMsgDialogs (26, nRet, null);
              closeSelectedFileDesc (nFDIdxStart, false);
              processJTreeUpdate ();
              return (false);
            }
            String[] szReportArray = new String[szCert[0].length + 1];
            szReportArray[0] = claFileDesc[nFDIdxStart].szFileName;
            for (i = 0; i < szCert[0].length; i++)
            {
              szReportArray[i + 1] = szCert[0][i];
            }

            claFileDesc[nFDIdxStart].nodesCMFD = new CmTreeNode[szReportArray.length];
            for (i = 0; i < szReportArray.length; i++)
            {
              claFileDesc[nFDIdxStart].nodesCMFD[i] = new CmTreeNode (szReportArray[i]);
            }

            claFileDesc[nFDIdxStart].nodesCMFD[0].setFDIandEWS (nFDIdxStart, 8);
            if ((claFileDesc[nFDIdxStart].nFileSpec & 0x20) != 0)
            {
              claFileDesc[nFDIdxStart].nodesCMFD[0].setIcon (claSwitchTo.getHLSecuIcon (58));
            }
            else
            {
              if ((claFileDesc[nFDIdxStart].nFileSpec & 0x40) != 0)
              {
                claFileDesc[nFDIdxStart].nodesCMFD[0].setIcon (claSwitchTo.getHLSecuIcon (64));
              }
              else
              {
                claFileDesc[nFDIdxStart].nodesCMFD[0].setIcon (claSwitchTo.getHLSecuIcon (20));
              }
            }

            // Request lines form a flat list of leaves below the file node.
            for (i = 1; i < szReportArray.length; i++)
            {
              claFileDesc[nFDIdxStart].nodesCMFD[0].add (claFileDesc[nFDIdxStart].nodesCMFD[i]);

              claFileDesc[nFDIdxStart].nodesCMFD[i].setFDIandEWS (nFDIdxStart, 9);
              claFileDesc[nFDIdxStart].nodesCMFD[i].setAllowsChildren (false);
              claFileDesc[nFDIdxStart].nodesCMFD[i].setIcon (claSwitchTo.getHLSecuIcon (25));
            }
            nodesCMJT[0].add (claFileDesc[nFDIdxStart].nodesCMFD[0]);
          }
        }
      }
    }
    else
    { // no file descriptors left - clear the JTree
      if (nodesCMJT[0].getChildCount () > 0)
      {
        nodesCMJT[0].removeAllChildren ();
      }
      // The negative index is tested before claFileDesc.length in setJTreeToFileDescIndex, so the
      // null array is not read there.
      setJTreeToFileDescIndex (-1, true);
      nCrntFileDescIdx = -1;
      return (true);
    }

    if (setJTreeToFileDescIndex (nFDIdxIn, bShowCM) < 0)
    {
      return (false);
    }

    return (true);
  } // renderFileDescJTree()

  /**
   * Shows the name and type of entry nNewFileDescIdx and makes it current. An out-of-range index
   * or a null array blanks the fields and sets the current index to -1. A flag above 0 also moves
   * the tree selection.
   */
  protected void setShowDlgsFromFDIdx (int nNewFileDescIdx, int nJTreeRefreshFlag)
  {
  StringBuffer szNameBuff = new StringBuffer(20);

    if ((claFileDesc != null) && ((nNewFileDescIdx >= 0) && (nNewFileDescIdx < claFileDesc.length)))
    {
      // Name precedence is szFullFileName, then szFileName, then "unknown". The " (modified)"
      // suffix added below is a form getFDIdxFromFileNamePath accepts.
      if (claFileDesc[nNewFileDescIdx].szFullFileName == null)
      {
        if (claFileDesc[nNewFileDescIdx].szFileName == null)
        {
          szNameBuff.append("unknown");
        }
        else
        {
          szNameBuff.append(claFileDesc[nNewFileDescIdx].szFileName);
        }
      }
      else
      {
        szNameBuff.append(claFileDesc[nNewFileDescIdx].szFullFileName);
      }

      if (claFileDesc[nNewFileDescIdx].bModified)
      {
        szNameBuff.append(" (modified)");
      }

      JTextFieldFN.setText(szNameBuff.toString());
      szNameBuff.setLength(0);

      if (claFileDesc[nNewFileDescIdx].szFullType == null)
      {
        // Without szFullType, the numeric nFileType is shown.
        szNameBuff.append(claFileDesc[nNewFileDescIdx].nFileType);
      }
      else
      {
        szNameBuff.append(claFileDesc[nNewFileDescIdx].szFullType);

      }
      JTextFieldFT.setText(szNameBuff.toString());

      nCrntFileDescIdx = nNewFileDescIdx;
    }
    else
    {
        JTextFieldFN.setText(" ");
        JTextFieldFT.setText(" ");
        nCrntFileDescIdx = -1;
        // The calls between this method and setJTreeToFileDescIndex end. That method calls back
        // only with flag 0, and the flag is forced here only when no row was selected; the callee
        // then finds no earlier selection and does not call back.
        if ((JTreeLft.getSelectionRows() == null) && (nJTreeRefreshFlag == 0))
        {  // nothing selected: force a JTree refresh
          nJTreeRefreshFlag = 1;
        }
    }

    if (nJTreeRefreshFlag > 0)
    {
      setJTreeToFileDescIndex (nCrntFileDescIdx, true);
    }
  } // setShowDlgsFromFDIdx()

  /**
   * Selects the tree row of entry nFileDescNew and returns that index, or -134 when selecting
   * failed and the entry was dropped. A non-negative index requires claFileDesc to be non-null. An
   * out-of-range index selects row 0.
   */
  private int setJTreeToFileDescIndex (int nFileDescNew, boolean bShow)
  {
  int nIdx;
  int nRet;
  TreePath claTP;
  int[] nSelectedIndices;

    nIdx = 0;   // work value default
    nSelectedIndices = JTreeLft.getSelectionRows ();
    nRet = nFileDescNew;
    if ((nFileDescNew < 0) || (nFileDescNew >= claFileDesc.length))
    {
      JTreeLft.invalidate ();
      JTreeLft.updateUI ();
      JTreeLft.repaint ();
      JTreeLft.setSelectionRow (nIdx);
    }
    else
    {
      if (claFileDesc[nFileDescNew].nodesCMFD != null)
      {
        // getIndex gives -1 when the node is not a root child, which leads to row 0 below.
        nIdx = nodesCMJT[0].getIndex (claFileDesc[nFileDescNew].nodesCMFD[0]);
      }
      else
      {  // no tree nodes for this entry: drop it
        // nIdx stays 0 here and claFileDesc shifts, so nFileDescNew then names the entry that
        // followed.
        removeIndexFromFileDesc (nFileDescNew);
      }

      JTreeLft.invalidate ();
      JTreeLft.updateUI ();
      JTreeLft.repaint ();
      if (bShow)
      {
        if (nIdx >= 0)
        {
          int n;
          int nRow;
          CmTreeNode crntIndexedNode = null;
          CmTreeNode crntStepNode = null;
          int nGoalRoot = nodesCMJT[0].getChildCount ();
          if (nGoalRoot > 0)
          {
            crntIndexedNode = (CmTreeNode)nodesCMJT[0].getChildAt (nIdx);
          }
          n = JTreeLft.getRowCount ();
          if ((n <= nGoalRoot) && (n <= 1))
          {  // only the root row is visible: expand it and count again
            JTreeLft.expandRow (0);
            JTreeLft.repaint ();
            n = JTreeLft.getRowCount ();
          }

          // find the row showing the node of this entry
          for (nRow = 0; nRow < n; nRow++)
          {
            claTP = JTreeLft.getPathForRow (nRow);
            crntStepNode = (CmTreeNode)claTP.getLastPathComponent ();
            if (crntStepNode == crntIndexedNode)
            {
              nIdx = nRow;
              break;
            }
          }
          if (nRow < 0)
          {
            nIdx++;
          }
        }
        else
        {
          nIdx = 0;  // default value
        }

        // A failing selection drops the entry and rebuilds the whole tree: start 0 and end 0
        // remove every root child and render all entries again.
        try
        {
          JTreeLft.setSelectionRow (nIdx);
        }
        catch (Throwable t)
        {
          System.out.println ("SecuMgr: show FileDesc content exception = " + t.toString () + ".");
          removeIndexFromFileDesc (nFileDescNew);
          renderFileDescJTree (0, 0, 0, true);
          nRet = -134;
        }
      }
    }

    // nSelectedIndices was read before the selection changed.
    if (nSelectedIndices != null)
    {
      if (bShow && (nSelectedIndices.length > 0))
      {
        if (nIdx == nSelectedIndices[0])
        {  // selection row unchanged: no selection event follows, so update the fields here
          setShowDlgsFromFDIdx (nFileDescNew, 0);
        }
      }
    }

    return (nRet);
  } // setJTreeToFileDescIndex()

  /**
   * Returns the first entry whose szFullFileName equals szFNPin, or is followed in it by a blank.
   * So "keys.p12 (modified)" matches the full name "keys.p12". Entries without a full name are
   * skipped; a null input or no entries give -1.
   */
  protected int getFDIdxFromFileNamePath (String szFNPin)
  {
  int nIdx;
  int nFNPlen;
  int n;

    if ((claFileDesc != null) && (szFNPin != null))
    {
      nFNPlen = szFNPin.length ();
      for (nIdx = 0; nIdx < claFileDesc.length; nIdx++)
      {
        if (claFileDesc[nIdx].szFullFileName != null)
        {
          n = claFileDesc[nIdx].szFullFileName.length ();
          if (nFNPlen >= n)
          {
            if (nFNPlen > n)
            {
              if (szFNPin.charAt (n) == ' ')
              {
                if (szFNPin.substring (0 , n).compareTo (claFileDesc[nIdx].szFullFileName) == 0)
                {  // full file name followed by a blank
                  return (nIdx);
                }
              }
            }
            else
            {  // (nFNPlen == n)
              if (szFNPin.compareTo (claFileDesc[nIdx].szFullFileName) == 0)
              {
                return (nIdx);
              }
            }
          }
        }
      }
    }

    return (-1);
  } // getFDIdxFromFileNamePath()

  /**
   * Removes entry nIndex from the tree and the array, zeroing pcPassword[0] and the first
   * nDataLength bytes of byData before dropping them. byData must hold at least nDataLength bytes.
   * An empty array is left unchanged. Removing the last entry sets claFileDesc to null, which the
   * other methods treat as no entries.
   */
  private void removeIndexFromFileDesc (int nIndex)
  {
  int nLoopGuard;
  CmFileDesc[] claFileDescNew;

    if (claFileDesc != null)
    {
      if (claFileDesc.length == (int)0)
      {
        return;
      }

      if ((nIndex >= 0) && (nIndex < claFileDesc.length))
      {
        if (claFileDesc[nIndex].nodesCMFD != null)
        {
          if (nodesCMJT[0].isNodeChild (claFileDesc[nIndex].nodesCMFD[0]))
          {
            nodesCMJT[0].remove (claFileDesc[nIndex].nodesCMFD[0]);
          }
        }

        if (claFileDesc.length == 1)
        {
          nLoopGuard = 0;
          if (claFileDesc[0].pcPassword != null)
          {
            if (claFileDesc[0].pcPassword[0] != null)
            {
              nLoopGuard = claFileDesc[0].pcPassword[0].length;
            }
          }

          for (int i = 0; i < nLoopGuard; i++)
          { // ...sterilize password stored in claFileDesc[0]
            claFileDesc[0].pcPassword[0][i] = (char)0;
          }
          claFileDesc[0].pcPassword = (char[][])null;

          for (int i = 0; i < claFileDesc[0].nDataLength; i++)
          { // ...sterilize data stored in claFileDesc[0]
            claFileDesc[0].byData[i] = (byte)0;
          }
          claFileDesc[0].byData = null;
          claFileDesc[0] = null;
          claFileDesc = null;

          if (nodesCMJT[0].getChildCount () > 0)
          {
            nodesCMJT[0].removeAllChildren ();
          }
        }
        else
        {
          claFileDescNew = new CmFileDesc[claFileDesc.length - 1];
          for (int i = 0; i < nIndex; i++)
          {
            claFileDescNew[i] = claFileDesc[i];
          }

          // Entries after nIndex move down one slot. Their nodes carry the entry index, so it is
          // rewritten, and these entries must have nodesCMFD set. Sub-nodes are renumbered only
          // when the file node has children.
          for (int i = nIndex; i < claFileDescNew.length; i++)
          {
            claFileDescNew[i] = claFileDesc[i+1];
            claFileDescNew[i].nodesCMFD[0].setFileDescIdx (i);
            if (claFileDescNew[i].nodesCMFD[0].getChildCount () > 0)
            {
              for (int j = 1; j < claFileDescNew[i].nodesCMFD.length; j++)
              {
                claFileDescNew[i].nodesCMFD[j].setFileDescIdx (i);
              }
            }
          }

          nLoopGuard = 0;
          if (claFileDesc[nIndex].pcPassword != null)
          {
            if (claFileDesc[nIndex].pcPassword[0] != null)
            {
              nLoopGuard = claFileDesc[nIndex].pcPassword[0].length;
            }
          }

          for (int i = 0; i < nLoopGuard; i++)
          { // ...sterilize password stored in claFileDesc[nIndex]
            claFileDesc[nIndex].pcPassword[0][i] = (char)0;
          }
          claFileDesc[nIndex].pcPassword = (char[][])null;

          for (int i = 0; i < claFileDesc[nIndex].nDataLength; i++)
          {  // ...sterilize data stored in claFileDesc[nIndex]
             claFileDesc[nIndex].byData[i] = (byte)0;
          }
          claFileDesc[nIndex].byData = null;
          claFileDesc[nIndex] = null;

          claFileDesc = claFileDescNew;
        }
      }
    }
  } // removeIndexFromFileDesc()

} // SecuMgr
