package hob.ssl.semg;
import hob.ssl.ct;
import hob.ssl.h1;
import hob.ssl.hsslglib;
import hob.ssl.i2;
import hob.ssl.odsp.CmFileDesc;
import hob.ssl.x1;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

/**
 * Tab pane that is its own listener for its export-option radio buttons, two check boxes and three
 * action buttons, and adds keyboard navigation and ENTER activation for them.
 */
public class CertAdmin extends JTabbedPane implements ActionListener, ItemListener, KeyListener, ChangeListener
{
	JRadioButton  JRBtnDERencd = new JRadioButton();
	JRadioButton  JRBtnB64encd = new JRadioButton();
	JRadioButton   JRBtnPKCS7do = new JRadioButton();
	JRadioButton   JRBtnPKCS7dt = new JRadioButton();
	JRadioButton   JRBtnPKCS7bo = new JRadioButton();
	JRadioButton   JRBtnPKCS7bt = new JRadioButton();
	JRadioButton  JRBtnPKCS12do = new JRadioButton();
	JRadioButton  JRBtnPKCS12dt = new JRadioButton();
	JRadioButton  JRBtnPKCS12bo = new JRadioButton();
	JRadioButton  JRBtnPKCS12bt = new JRadioButton();
	JCheckBox	  JCBxExpPrivKey = new JCheckBox();
	JCheckBox	  JCBxCopyToClBd = new JCheckBox();
	JButton         JBtnExport = new JButton();
	JButton         JBtnDelCert = new JButton();
	JButton         JBtnCsdCert = new JButton();
	// button that received ENTER on key press: 1 export, 2 delete, 3 csd
	private int nBtnPressCtrl = 0;
		
	/**
	 * Looks for the first certificate in CFD[0] that H1q accepts against X1bCA[0]. Results come
	 * back through one-element arrays: X1b[0] holds the certificate, nProspectiveFileNumber[0] its
	 * pCl index, and ucsProspectiveFileName[0] the alias if that array is given. Returns a
	 * negative code on error. Returns 0 both on a match and when nothing matches; only
	 * nProspectiveFileNumber[0] >= 0 tells the two apart.
	 */
	private int checkCrntCertMatchesRootCert(x1[] X1bCA, CmFileDesc[] CFD, int FileObjectNo, x1[] X1b, String[] ucsProspectiveFileName, int[] nProspectiveFileNumber)
	{
		int									nRC = -1111;
		int[][]								nHaHeAr = new int[1][];
		i2[]								i2CA = new i2[1];
		i2[]								i2CA2 = new i2[1];
		int[]								nPk7 = new int[1];
		int									nBool = -1;
		ct[]								ctCA = new ct[1];
		String								sJavaString = null;
		int[]								nPe = new int[1];
		
		nHaHeAr[0] = null;
		nPk7[0] = 0;
		nPe[0] = -1;
		
		if(X1bCA == null || CFD == null || X1b == null || nProspectiveFileNumber == null)
		{
			return -(0x000000a3);
		}
		
		// Outputs are reset here, so every return after the null check leaves -1 and null unless a
		// match was stored.
		nProspectiveFileNumber[0] = -1;
		if(ucsProspectiveFileName != null)
		{
			ucsProspectiveFileName[0] = null;
		}
		X1b[0] = null;
		byte[] byPassword = new byte[CFD[0].pcPassword[0].length];
		String sPassword = new String(CFD[0].pcPassword[0]);
		try
		{
			// getBytes uses the platform default charset, so non-ASCII passwords depend on that
			// setting.
			byPassword = sPassword.getBytes();
		}
		catch (Exception WasUnicodeFieldConvertedSomehow)
		{
			byPassword = null;
		}
		
		// Only the bytes after the header are parsed: offset nHeaderLength, length nDataLength
		// minus nHeaderLength. The header range 0..nHeaderLength is passed separately.
		nRC = hsslglib.H5J(CFD[0].byData	,
			0,
			CFD[0].nHeaderLength,
			CFD[0].byData,
			CFD[0].nHeaderLength,
			CFD[0].nDataLength - CFD[0].nHeaderLength,
			byPassword,
			0,
			byPassword.length,
			CFD[0].nFileType,
			nPe,
			nHaHeAr,
			i2CA,
			i2CA2,
			nPk7
			);
		if(nRC < 0) // SSL Library or Code Error 
		{
			return nRC;
		}
		// The entry count must be positive and equal to the name table size in i2CA2. The alias
		// lookup below indexes that table by certificate position.
		if(nPk7[0] != i2CA2[0].c || nPk7[0] <= 0) // SSL Library or Code Error 
		{
			return -(0x0000007e);
		}
		
		// Cleared so that H1q's result is not confused with the value H5J left here.
		nPe[0] = -1;
		// parsing mode passed to H1ra depends on the file object type
		switch(FileObjectNo)
		{
			case 3:
			case 12:
			{
				nBool = 0;
				break;
			}
			case 4:
			{
				nBool = 1;
				break;
			}
			default:
			{
				break;
			}
		}
		nRC = h1.H1ra(i2CA[0], 2, 3, nBool, byPassword, byPassword.length, ctCA);
		if(nRC < 0) // SSL Library or Code Error 
		{
			return nRC;
		}
		// The parsed structure must hold exactly as many certificates as H5J reported; otherwise
		// the pCl indexes below cannot be relied on.
		if(nPk7[0] != ctCA[0].cn)
		{
			return -(0x00000080);
		}
		
		for(int nK = 0; nK < ctCA[0].rc; nK++)
		{
			int nCAi = 0;
			int nCAn = 0;
			
			nCAi = ctCA[0].pRi[nK];
			// pRi[nK] is a position in pCn, and the entry 3 past it is the index into pCl. That
			// same index is reported as the prospective file number.
			nCAn = ctCA[0].pCn[nCAi + 3];
			x1 X1bCrnt = ctCA[0].pCl[nCAn];
			int nBool6 = 0;
			// Only certificates with Ppt >= 0 and Pty other than 1 are compared; all others are
			// skipped.
			if(X1bCrnt.Ppt > (-1))
			{
				if(X1bCrnt.Pty == 1)
				{
					nBool6 = 0;
				}
				else
				{
					nBool6 = 1;
				}	
			}
			else
			{
				nBool6 = 0;
			}
			
			if(nBool6 == 0)
			{
				nProspectiveFileNumber[0] = -1;
			}
			else if(h1.H1q(X1bCA[0], X1bCrnt, 1, nPe) == 0 && nPe[0] == 0)
			{
				if(nProspectiveFileNumber[0] >= 0)
				{
					return -(0x00000179);
				}
				nProspectiveFileNumber[0] = nCAn;
				X1b[0] = X1bCrnt;
				// copy alias name to String
				sJavaString = new String("unnamed certificate request");
				// When nK is past the name table, ucsProspectiveFileName[0] stays null even though
				// a match is returned.
				if(nK < i2CA2[0].c)
				{
					if(i2CA2[0].p[nK].l > 0)
					{
						sJavaString = new String(i2CA2[0].p[nCAn].b, i2CA2[0].p[nCAn].o, i2CA2[0].p[nCAn].l);
					}
					if(ucsProspectiveFileName != null)
					{
						ucsProspectiveFileName[0] = sJavaString;
					}
				}
				return 0;
			}
		} // end for
		
		// No candidate matched: 0 is returned with nProspectiveFileNumber[0] at -1 and X1b[0]
		// null.
		return 0;
	}

	/**
	 * Converts entry kK of csDnAoi2 and stores it in jsRdnCa[0] at the slot chosen by the switch
	 * below; for example kK 4 goes to slot 1 and kK 16 to slot 12. Returns 0 on success. On
	 * failure returns -0x8f for negative input, -0x90 for null input, -0x95 when kK >=
	 * ctCrntCertAo, -0x93 for an empty entry, -0x92 for a failed conversion, -0x91 for an unmapped
	 * kK or a slot past the array end, and -0x94 for anything thrown.
	 */
	private int copyRdnObjectToStrArr(int ctCrntCertAo, int kK, i2 csDnAoi2, String[][] jsRdnCa)
	{
		if((ctCrntCertAo < 0) || (kK < 0))
		{
			return -0x8f;
		}
		if((csDnAoi2 == null) || (jsRdnCa == null))
		{
			return -0x90;
		}
		int nTcL = 0;
		int nKa = -1;						// recipient array counter
		String sJavaString = null;
		try
		{
			// The nested once-only loops let each check break straight to the return with its code
			// set; nTcL stays 0 only if every step passes.
			do
			{
				if(kK >= ctCrntCertAo)
				{
					nTcL = (-0x95);
					break;
				}
				do
				{
					if(csDnAoi2.p[kK].l <= 0)
					{
						nTcL = (-0x93);
						break;
					}
					do
					{
						sJavaString = CmFileDesc.fromStringArrayToJavaString(csDnAoi2.p[kK].b);
						if(sJavaString == null)
						{
							nTcL = (-0x92);
							break;
						}
						// map the RDN position to its slot in the recipient array
						switch(kK)
						{
							case  0:
							{
								nKa = 2;
								break;
							}
							case  1:
							{
								nKa = 3;
								break;
							}
							case  2:
							{
								nKa = 9;
								break;
							}
							case  3:
							{
								nKa = 10;			
								break;
							}
							case  4:
							{
								nKa = 1;
								break;
							}
							case  5:
							{
								nKa = 14;
								break;
							}
							case  6:
							{
								nKa = 6;
								break;
							}
							case  7:
							{
								nKa = 11;
								break;
							}
							case  8:
							{
								nKa = 13;
								break;
							}
							case  9:
							{
								nKa = 15;
								break;
							}
							case 10:
							{
								nKa = 0;
								break;
							}
							case 11:
							{
								nKa = 4;
								break;
							}
							case 12:
							{
								nKa = 5;
								break;
							}
							case 13:
							{
								nKa = 8;
								break;
							}
							case 14:
							{
								nKa = 7;
								break;
							}
							case 16:
							{
								nKa = 12;
								break;
							}
							default:
							{
								nKa = (-1);
								break;
							}
						} // end switch
						if(nKa < 0 || nKa >= jsRdnCa[0].length)
						{
							nTcL = (-0x91);
							break;
						}
						jsRdnCa[0][nKa] = sJavaString;
					} while(false); // execute once for error escape, break	
				} while(false); // execute once for error escape, break
				
			} while(false); // execute once for error escape, break
		} // end try
		catch(Throwable tRC)
		{
			nTcL = (-0x94);
		}
		return nTcL;
	}
	
	/**
	 * Only events from the fifteen listed components are handled; key presses from any other
	 * source are ignored.
	 */
	public void keyPressed(KeyEvent kEventThrown) 
	{
		Object oWhichHasFocus = kEventThrown.getSource(); 
		if (		((oWhichHasFocus == this.JRBtnDERencd) || 	(oWhichHasFocus == this.JRBtnB64encd)	|| (oWhichHasFocus == this.JRBtnPKCS7do)	|| 
				(oWhichHasFocus == this.JRBtnPKCS7dt) 	|| 	(oWhichHasFocus == this.JRBtnPKCS7bo)	|| (oWhichHasFocus == this.JRBtnPKCS7bt)	|| 
				(oWhichHasFocus == this.JRBtnPKCS12do) 	|| 	(oWhichHasFocus == this.JRBtnPKCS12dt)	|| (oWhichHasFocus == this.JRBtnPKCS12bo)	|| 
				(oWhichHasFocus == this.JRBtnPKCS12bt)	||  (oWhichHasFocus == this.JCBxExpPrivKey)	|| (oWhichHasFocus == this.JCBxCopyToClBd)	||
				(oWhichHasFocus == this.JBtnExport)		||	(oWhichHasFocus == this.JBtnDelCert)		|| (oWhichHasFocus == this.JBtnCsdCert)
				))
		{
			JRadioButton_keyPressed(kEventThrown);
		}
	}

	/**
	 * Every release with a source is forwarded. Sources that are not listed still clear
	 * nBtnPressCtrl at the end of JButton_keyReleased.
	 */
	public void keyReleased(KeyEvent kEventThrown) 
	{
		if (kEventThrown.getSource() != null)
		{
			JButton_keyReleased(kEventThrown);
		}
	}

	public void keyTyped(KeyEvent kEventThrown) 
	{
	}
	
    /**
     * ENTER on press only records which button had focus; the action runs on release. Arrow keys
     * move focus through the grid: the DER column under JRBtnDERencd, the B64 column under
     * JRBtnB64encd, JCBxExpPrivKey to the right of JRBtnB64encd, then JCBxCopyToClBd and
     * JBtnExport below. DOWN skips disabled buttons and falls back to JCBxCopyToClBd. UP or
     * sideways with no enabled target leaves focus where it is.
     */
    private void JRadioButton_keyPressed(KeyEvent kEventThrown) 
	{
		Object oWhichHasFocus = kEventThrown.getSource(); 
		int nKeyCode = kEventThrown.getKeyCode();
		
		if (nKeyCode == KeyEvent.VK_ENTER)
		{
			if (oWhichHasFocus == this.JBtnExport)
			{
				nBtnPressCtrl = 1;
			}
			else if (oWhichHasFocus == this.JBtnDelCert)
			{
				nBtnPressCtrl = 2;
			}
			else if (oWhichHasFocus == this.JBtnCsdCert)
			{
				nBtnPressCtrl = 3;
			}	
		}
		else
		{
			// arrow keys move the focus to the nearest enabled neighbour
			if (oWhichHasFocus == this.JRBtnDERencd)
			{
				if (nKeyCode == KeyEvent.VK_DOWN)
				{
					if (this.JRBtnPKCS7do.isEnabled())
					{
						this.JRBtnPKCS7do.requestFocus();
					}
					else if (this.JRBtnPKCS7dt.isEnabled())
					{
						this.JRBtnPKCS7dt.requestFocus();
					}
					else if (this.JRBtnPKCS12do.isEnabled())
					{
						this.JRBtnPKCS12do.requestFocus();
					}
					else if (this.JRBtnPKCS12dt.isEnabled())
					{
						this.JRBtnPKCS12dt.requestFocus();
					}
					else
					{
						this.JCBxCopyToClBd.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_RIGHT)
				{
					if (this.JRBtnB64encd.isEnabled())
					{
						this.JRBtnB64encd.requestFocus();
					}
				}
			} // end if (oWhichHasFocus == this.JRBtnDERencd)
			else if (oWhichHasFocus == this.JRBtnB64encd)
			{
				if (nKeyCode == KeyEvent.VK_DOWN)
				{
					if (this.JRBtnPKCS7bo.isEnabled())
					{
						this.JRBtnPKCS7bo.requestFocus();
					}
					else if (this.JRBtnPKCS7bt.isEnabled())
					{
						this.JRBtnPKCS7bt.requestFocus();
					}
					else if (this.JRBtnPKCS12bo.isEnabled())
					{
						this.JRBtnPKCS12bo.requestFocus();
					}
					else if (this.JRBtnPKCS12bt.isEnabled())
					{
						this.JRBtnPKCS12bt.requestFocus();
					}
					else
					{
						this.JCBxCopyToClBd.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_LEFT)
				{
					if (this.JRBtnDERencd.isEnabled())
					{
						this.JRBtnDERencd.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_RIGHT)
				{
					if (this.JCBxExpPrivKey.isEnabled())
					{
						this.JCBxExpPrivKey.requestFocus();
					}
				}
			} // end if (oWhichHasFocus == this.JRBtnB64encd)
			else if (oWhichHasFocus == this.JRBtnPKCS7do)
			{
				if (nKeyCode == KeyEvent.VK_DOWN)
				{				
					if (this.JRBtnPKCS7dt.isEnabled())
					{
						this.JRBtnPKCS7dt.requestFocus();
					}
					else if (this.JRBtnPKCS12do.isEnabled())
					{
						this.JRBtnPKCS12do.requestFocus();
					}
					else if (this.JRBtnPKCS12dt.isEnabled())
					{
						this.JRBtnPKCS12dt.requestFocus();
					}
					else
					{
						this.JCBxCopyToClBd.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_RIGHT)
				{
					if (this.JRBtnPKCS7bo.isEnabled())
					{
						this.JRBtnPKCS7bo.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_UP)
				{					
					if (this.JRBtnDERencd.isEnabled())
					{
						this.JRBtnDERencd.requestFocus();
					}
				}	
			} // end if (== this.JRBtnPKCS7do)
			else if (oWhichHasFocus == this.JRBtnPKCS7dt)
			{
				if (nKeyCode == KeyEvent.VK_DOWN)
				{	
					if (this.JRBtnPKCS12do.isEnabled())
					{
						this.JRBtnPKCS12do.requestFocus();
					}	
					else if (this.JRBtnPKCS12dt.isEnabled())
					{
						this.JRBtnPKCS12dt.requestFocus();
					}
					else
					{
						this.JCBxCopyToClBd.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_RIGHT)
				{
					if (this.JRBtnPKCS7bt.isEnabled())
					{
						this.JRBtnPKCS7bt.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_UP)
				{					
					if (this.JRBtnPKCS7do.isEnabled())
					{
						this.JRBtnPKCS7do.requestFocus();
					}
					else if (this.JRBtnDERencd.isEnabled())
					{
						this.JRBtnDERencd.requestFocus();
					}
				}	
			} // end if (== this.JRBtnPKCS7dt)
			else if (oWhichHasFocus == this.JRBtnPKCS7bo)
			{
				if (nKeyCode == KeyEvent.VK_DOWN)
				{	
					if (this.JRBtnPKCS7bt.isEnabled())
					{
						this.JRBtnPKCS7bt.requestFocus();
					}				
					else if (this.JRBtnPKCS12bo.isEnabled())
					{
						this.JRBtnPKCS12bo.requestFocus();
					}
					else if (this.JRBtnPKCS12bt.isEnabled())
					{
						this.JRBtnPKCS12bt.requestFocus();
					}
					else
					{
						this.JCBxCopyToClBd.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_LEFT)
				{
					if (this.JRBtnPKCS7do.isEnabled())
					{
						this.JRBtnPKCS7do.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_UP)
				{					
					if (this.JRBtnB64encd.isEnabled())
					{
						this.JRBtnB64encd.requestFocus();
					}
				}	
			} // end if (== this.JRBtnPKCS7bo)
			else if (oWhichHasFocus == this.JRBtnPKCS7bt)
			{
				if (nKeyCode == KeyEvent.VK_DOWN)
				{
					if (this.JRBtnPKCS12bo.isEnabled())
					{
						this.JRBtnPKCS12bo.requestFocus();
					}	
					else if (this.JRBtnPKCS12bt.isEnabled())
					{
						this.JRBtnPKCS12bt.requestFocus();
					}
					else
					{
						this.JCBxCopyToClBd.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_LEFT)
				{
					if (this.JRBtnPKCS7dt.isEnabled())
					{
						this.JRBtnPKCS7dt.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_UP)
				{					
					if (this.JRBtnPKCS7bo.isEnabled())
					{
						this.JRBtnPKCS7bo.requestFocus();
					}
					else if (this.JRBtnB64encd.isEnabled())
					{
						this.JRBtnB64encd.requestFocus();
					}
				}	
			} // end if (== this.JRBtnPKCS7bt)
			else if (oWhichHasFocus == this.JRBtnPKCS12do)
			{
				if (nKeyCode == KeyEvent.VK_DOWN)
				{	
					if (this.JRBtnPKCS12dt.isEnabled())
					{
						this.JRBtnPKCS12dt.requestFocus();
					}
					else
					{
						this.JCBxCopyToClBd.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_RIGHT)
				{
					if (this.JRBtnPKCS12bo.isEnabled())
					{
						this.JRBtnPKCS12bo.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_UP)
				{					
					if (this.JRBtnPKCS7dt.isEnabled())
					{
						this.JRBtnPKCS7dt.requestFocus();
					}
					else if (this.JRBtnPKCS7do.isEnabled())
					{
						this.JRBtnPKCS7do.requestFocus();
					}
					else if (this.JRBtnDERencd.isEnabled())
					{
						this.JRBtnDERencd.requestFocus();
					}
				}	
			} // end if (== this.JRBtnPKCS12do)
			else if (oWhichHasFocus == this.JRBtnPKCS12dt)
			{
				if (nKeyCode == KeyEvent.VK_DOWN)
				{					
					// The last row moves down to JCBxCopyToClBd without an enabled check.
					this.JCBxCopyToClBd.requestFocus();			
				}
				else if (nKeyCode == KeyEvent.VK_RIGHT)
				{
					if (this.JRBtnPKCS12bt.isEnabled())
					{
						this.JRBtnPKCS12bt.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_UP)
				{					
					if (this.JRBtnPKCS12do.isEnabled())
					{
						this.JRBtnPKCS12do.requestFocus();
					}
					else if (this.JRBtnPKCS7dt.isEnabled())
					{
						this.JRBtnPKCS7dt.requestFocus();
					}
					else if (this.JRBtnPKCS7do.isEnabled())
					{
						this.JRBtnPKCS7do.requestFocus();
					}
					else if (this.JRBtnB64encd.isEnabled())
					{
						this.JRBtnB64encd.requestFocus();
					}
				}	
			} // end if (== this.JRBtnPKCS12dt)
			else if (oWhichHasFocus == this.JRBtnPKCS12bo)
			{
				if (nKeyCode == KeyEvent.VK_DOWN)
				{	
					if (this.JRBtnPKCS12bt.isEnabled())
					{
						this.JRBtnPKCS12bt.requestFocus();
					}	
					else
					{
						this.JCBxCopyToClBd.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_LEFT)
				{
					if (this.JRBtnPKCS12do.isEnabled())
					{
						this.JRBtnPKCS12do.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_UP)
				{					
					if (this.JRBtnPKCS7bt.isEnabled())
					{
						this.JRBtnPKCS7bt.requestFocus();
					}
					else if (this.JRBtnPKCS7bo.isEnabled())
					{
						this.JRBtnPKCS7bo.requestFocus();
					}
					else if (this.JRBtnB64encd.isEnabled())
					{
						this.JRBtnB64encd.requestFocus();
					}
				}	
			} // end if (== this.JRBtnPKCS12bo)
			else if (oWhichHasFocus == this.JRBtnPKCS12bt)
			{
				if (nKeyCode == KeyEvent.VK_DOWN)
				{
					this.JCBxCopyToClBd.requestFocus();
				}
				else if (nKeyCode == KeyEvent.VK_LEFT)
				{
					if (this.JRBtnPKCS12dt.isEnabled())
					{
						this.JRBtnPKCS12dt.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_UP)
				{					
					if (this.JRBtnPKCS12bo.isEnabled())
					{
						this.JRBtnPKCS12bo.requestFocus();
					}
					else if (this.JRBtnPKCS7bt.isEnabled())
					{
						this.JRBtnPKCS7bt.requestFocus();
					}
					else if (this.JRBtnPKCS7bo.isEnabled())
					{
						this.JRBtnPKCS7bo.requestFocus();
					}
					else if (this.JRBtnB64encd.isEnabled())
					{
						this.JRBtnB64encd.requestFocus();
					}
				}
			} // end if (== this.JRBtnPKCS12bt)
			else if (oWhichHasFocus == this.JCBxExpPrivKey)
			{	
				if (nKeyCode == KeyEvent.VK_LEFT)
				{	
					if (this.JRBtnB64encd.isEnabled())
					{
						this.JRBtnB64encd.requestFocus();
					}
				}
				else if (nKeyCode == KeyEvent.VK_DOWN)
				{			
					if (this.JRBtnPKCS7bo.isEnabled())
					{
						this.JRBtnPKCS7bo.requestFocus();
					}
					else if (this.JRBtnPKCS7bt.isEnabled())
					{
						this.JRBtnPKCS7bt.requestFocus();
					}
					else if (this.JRBtnPKCS12bo.isEnabled())
					{
						this.JRBtnPKCS12bo.requestFocus();
					}
					else if (this.JRBtnPKCS12bt.isEnabled())
					{
						this.JRBtnPKCS12bt.requestFocus();
					}
					else
					{
						this.JCBxCopyToClBd.requestFocus();
					}
				}
			} // end if (oWhichHasFocus == this.JCBxExpPrivKey)
			else if (oWhichHasFocus == this.JCBxCopyToClBd)
			{
				if (nKeyCode == KeyEvent.VK_DOWN)
				{
					// DOWN from JCBxCopyToClBd always goes to JBtnExport. Only JBtnExport leads
					// back up; JBtnDelCert and JBtnCsdCert have no arrow navigation.
					this.JBtnExport.requestFocus();
				}
				else if (nKeyCode == KeyEvent.VK_UP)
				{					
					// Searches upward from the last row of both columns, PKCS12 before PKCS7, and
					// ends at JRBtnB64encd.
					if (this.JRBtnPKCS12dt.isEnabled())
					{
						this.JRBtnPKCS12dt.requestFocus();
					}
					else if (this.JRBtnPKCS12bt.isEnabled())
					{
						this.JRBtnPKCS12bt.requestFocus();
					}
					else if (this.JRBtnPKCS12do.isEnabled())
					{
						this.JRBtnPKCS12do.requestFocus();
					}
					else if (this.JRBtnPKCS12bo.isEnabled())
					{
						this.JRBtnPKCS12bo.requestFocus();
					}
					else if (this.JRBtnPKCS7dt.isEnabled())
					{
						this.JRBtnPKCS7dt.requestFocus();
					}
					else if (this.JRBtnPKCS7bt.isEnabled())
					{
						this.JRBtnPKCS7bt.requestFocus();
					}
					else if (this.JRBtnPKCS7do.isEnabled())
					{
						this.JRBtnPKCS7do.requestFocus();
					}
					else if (this.JRBtnPKCS7bo.isEnabled())
					{
						this.JRBtnPKCS7bo.requestFocus();
					}
					else if (this.JRBtnB64encd.isEnabled())
					{
						this.JRBtnB64encd.requestFocus();
					}
					else if (this.JRBtnB64encd.isEnabled())
					{
						this.JRBtnB64encd.requestFocus();
					}
				}	
			} // end if (== this.JCBxCopyToClBd)
			else if (oWhichHasFocus == this.JBtnExport)
			{
				if (nKeyCode == KeyEvent.VK_UP)
				{
					this.JCBxCopyToClBd.requestFocus();
				}
			} // end if (== this.JBtnExport)
		}
    } // end JRadioButton_keyPressed()
	
	/**
	 * ENTER on a radio button selects it only when enabled. ENTER on a check box inverts its
	 * state. ENTER on a button with a matching recorded press calls that button's action handler.
	 */
	private void JButton_keyReleased(KeyEvent kEventThrown) 
	{
		int nKeyCode = kEventThrown.getKeyCode();
		ActionEvent aeKeyReleasedInvoc = null;
		Object oWhichHasFocus = kEventThrown.getSource();
		
		if (nKeyCode == KeyEvent.VK_ENTER)
		{
			if (oWhichHasFocus == this.JRBtnDERencd)
			{
				if (this.JRBtnDERencd.isEnabled())
				{
					this.JRBtnDERencd.setSelected(true);
				}
			}
			else if (oWhichHasFocus == this.JRBtnB64encd)
			{
				if (this.JRBtnB64encd.isEnabled())
				{
					this.JRBtnB64encd.setSelected(true);
				}
			}
			else if (oWhichHasFocus == this.JRBtnPKCS7do)
			{
				if (this.JRBtnPKCS7do.isEnabled())
				{
					this.JRBtnPKCS7do.setSelected(true);
				}
			}
			else if (oWhichHasFocus == this.JRBtnPKCS7dt)
			{
				if (this.JRBtnPKCS7dt.isEnabled())
				{
					this.JRBtnPKCS7dt.setSelected(true);
				}
			}
			else if (oWhichHasFocus == this.JRBtnPKCS7bo)
			{
				if (this.JRBtnPKCS7bo.isEnabled())
				{
					this.JRBtnPKCS7bo.setSelected(true);
				}
			}
			else if (oWhichHasFocus == this.JRBtnPKCS7bt)
			{
				if (this.JRBtnPKCS7bt.isEnabled())
				{
					this.JRBtnPKCS7bt.setSelected(true);
				}
			}
			else if (oWhichHasFocus == this.JRBtnPKCS12do)
			{
				if (this.JRBtnPKCS12do.isEnabled())
				{
					this.JRBtnPKCS12do.setSelected(true);
				}
			}
			else if (oWhichHasFocus == this.JRBtnPKCS12dt)
			{
				if (this.JRBtnPKCS12dt.isEnabled())
				{
					this.JRBtnPKCS12dt.setSelected(true);
				}
			}
			else if (oWhichHasFocus == this.JRBtnPKCS12bo)
			{
				if (this.JRBtnPKCS12bo.isEnabled())
				{
					this.JRBtnPKCS12bo.setSelected(true);
				}
			}
			else if (oWhichHasFocus == this.JRBtnPKCS12bt)
			{
				if (this.JRBtnPKCS12bt.isEnabled())
				{
					this.JRBtnPKCS12bt.setSelected(true);
				}
			}
			else if (oWhichHasFocus == this.JCBxExpPrivKey)
			{
				if (this.JCBxExpPrivKey.isEnabled())
				{
					if (this.JCBxExpPrivKey.isSelected() == false)
					{
						this.JCBxExpPrivKey.setSelected(true);
					}
					else
					{
						this.JCBxExpPrivKey.setSelected(false);
					}
				}
			}
			else if (oWhichHasFocus == this.JCBxCopyToClBd)
			{
				if (this.JCBxCopyToClBd.isSelected() == true)
				{
					this.JCBxCopyToClBd.setSelected(false);
				}
				else
				{
					this.JCBxCopyToClBd.setSelected(true);
				}
			}
			else if (oWhichHasFocus == this.JBtnExport)
			{
				// The click fires only if ENTER was also pressed on this same button. An ENTER
				// pressed elsewhere that is released after focus moves here does nothing.
				if (nBtnPressCtrl == 1)
				{
					// The synthetic event carries the button as source and the key event's text as
					// command.
					aeKeyReleasedInvoc = new ActionEvent(kEventThrown.getSource(), ActionEvent.ACTION_PERFORMED, kEventThrown.toString());
				}
				// The press marker is cleared before the handler runs, so the handler starts with
				// nBtnPressCtrl at 0.
				nBtnPressCtrl = 0;
				if(aeKeyReleasedInvoc != null)
				{
					JBtnExport_actionPerformed(aeKeyReleasedInvoc);// simulate a button click
				}
			}
			else if (oWhichHasFocus == this.JBtnDelCert)
			{
				if (nBtnPressCtrl == 2)
				{
					aeKeyReleasedInvoc = new ActionEvent(kEventThrown.getSource(), ActionEvent.ACTION_PERFORMED, kEventThrown.toString());
				}
				nBtnPressCtrl = 0;
				if(aeKeyReleasedInvoc != null)
				{
					JBtnDelCert_actionPerformed(aeKeyReleasedInvoc);// simulate a button click
				}
			}
			else if (oWhichHasFocus == this.JBtnCsdCert)
			{
				if (nBtnPressCtrl == 3)
				{
					aeKeyReleasedInvoc = new ActionEvent(kEventThrown.getSource(), ActionEvent.ACTION_PERFORMED, kEventThrown.toString());
				}
				nBtnPressCtrl = 0;
				if(aeKeyReleasedInvoc != null)
				{
					JBtnCsdCert_actionPerformed(aeKeyReleasedInvoc);// simulate a button click
				}
			}
		}
		// Every key release clears the recorded ENTER press. If any other key is released between
		// ENTER going down and coming up, the pending button click is cancelled.
		nBtnPressCtrl = 0;
    } // end JButton_keyReleased()

}
