/*
 * Renders each cipher-suite string in a JList as a new small label, marking weak suites with a
 * text suffix and colour and showing selection with a blue fill and border.
 */
package hob.ssl.semg;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.LineBorder;


public class Cipher_list_renderer implements ListCellRenderer<String>
{ @Override
  public Component getListCellRendererComponent(JList<? extends String> list,
		                                        String value,int index,
		                                        boolean isSelected,boolean cellHasFocus)
  { JLabel j=new JLabel();
    j.setFont(new Font("Dialog",Font.PLAIN,11));
    // Without opacity the label paints no background, so the selection colours would not show.
    j.setOpaque(true);
    // weak ciphers are marked red with "**", 3DES orange with "*"
    if(value.contains("RC") || value.contains("/DES") || value.contains("NULL"))
    { value+="**";
      j.setForeground(Color.RED);
    }
    // Runs after the weak check, so a name that matches both ends with "***" and turns orange;
    // "/DES" does not match "3DES".
    if(value.contains("3DES"))
    { value+="*";
      j.setForeground(new Color(240,140,0));
    }
    j.setText(value);
    if(isSelected)
    { j.setBackground(new Color(0xA6C3DF));
      j.setBorder(new LineBorder(new Color(0x3687D8)));
    }
    else j.setBackground(Color.WHITE);
    return j;
  }
}
