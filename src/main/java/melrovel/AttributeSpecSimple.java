/*
 * One attribute and its control: "String", "auto String", "double" and "int" give a text field,
 * "domainvalues:a, b" and "domain:Colours" a combo box, and "double triplet" a one-row table.
 * Enter in a text field, or a choice in a combo box, updates the model.
 */
package melrovel;

import commonutilities.Colours;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class AttributeSpecSimple
{
  AttributeGUIServer m_attributeGUIserver;
  String m_key;
  String m_label;
  String m_type;
  String m_text;
  String[] m_headings;
  int[] m_colwidths;
  boolean m_enabled = true;

  public AttributeSpecSimple(AttributeGUIServer attributeGUIserver, String key, String label, String type, String text,
                             String[] headings, int[] colwidths)
  {
    m_attributeGUIserver = attributeGUIserver;
    m_key = key;
    m_label = label;
    m_type = type;
    m_text = text;
    m_headings = headings;
    m_colwidths = colwidths;
  }

  // Returns the control itself; for a table, the control is the table and the returned view is
  // its scroll pane, which the caller adds to the panel.
  public Component generateControl(Component[] control)
  {
    Component view;
    if (m_type.startsWith("domainvalues:") || m_type.equals("domain:Colours"))
    {
      String[] values = m_type.equals("domain:Colours") ? Colours.getColourLibraryNames()
                                                         : m_type.substring("domainvalues:".length()).split(", ");
      JComboBox combobox = new JComboBox(values);
      combobox.addActionListener(e -> m_attributeGUIserver.updateModel());
      view = combobox;
      control[0] = combobox;
    }
    else if (m_type.equals("double triplet"))
    {
      DefaultTableModel model = new DefaultTableModel(m_headings, 1);
      JTable table = new JTable(model);
      for (int i = 0; m_colwidths != null && i < m_colwidths.length; i++)
      {
        table.getColumnModel().getColumn(i).setPreferredWidth(m_colwidths[i]);
      }
      JScrollPane scrollpane = new JScrollPane(table);
      scrollpane.setPreferredSize(new Dimension(table.getPreferredSize().width, 2 * table.getRowHeight() + 8));
      view = scrollpane;
      control[0] = table;
    }
    else
    {
      JTextField txtfield = new JTextField(12);
      txtfield.addActionListener(e -> m_attributeGUIserver.updateModel());
      view = txtfield;
      control[0] = txtfield;
    }
    control[0].setEnabled(m_enabled);
    ((javax.swing.JComponent)control[0]).setToolTipText(m_text);
    return view;
  }
}
