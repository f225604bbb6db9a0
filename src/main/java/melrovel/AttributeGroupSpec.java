/*
 * A titled group of attributes ("[none]" gives no title). generateGUI lays out a label and a
 * control per attribute and registers each control with the component class server under the
 * qualifier plus the attribute key; a selection's case controls are keyed by the case name, with
 * spaces as underscores, plus the key, e.g. "Type_1t1wheelinterval".
 */
package melrovel;

import commonutilities.AttributePanel;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AttributeGroupSpec
{
  String m_name;
  /**
   * Holds AttributeSpecSimple and AttributeSpecSelection objects in the order added; generateGUI
   * lays out one row per entry in that order and treats any entry that is not simple as a
   * selection.
   */
  ArrayList<Object> m_specs = new ArrayList<Object>();

  public AttributeGroupSpec(String name)
  {
    m_name = name;
  }

  public void addSpec(AttributeSpecSimple ass)
  {
    m_specs.add(ass);
  }

  public void addSpec(AttributeSpecSelection asselect)
  {
    m_specs.add(asselect);
  }

  /**
   * Recurses through each case's own groups with a longer qualifier, so a case nested inside
   * another case gets both case names prefixed, outer first.
   */
  public void generateGUI(String componentclass, AttributePanel componentpanel, JPanel bodypanel, String qualifier)
  {
    JPanel grouppanel = new JPanel(new GridBagLayout());
    if (!m_name.equals("[none]"))
    {
      grouppanel.setBorder(BorderFactory.createTitledBorder(m_name));
    }
    // One constraints object serves every row; addRow advances gridy after each row, so labels
    // fill column 0 and controls column 1 top to bottom.
    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.WEST;
    c.gridy = 0;
    // Added before its rows are filled; a selection's case panel is added to bodypanel after it,
    // so the cases appear below this group, not inside it.
    bodypanel.add(grouppanel);

    for (Object spec : m_specs)
    {
      if (spec instanceof AttributeSpecSimple)
      {
        AttributeSpecSimple ass = (AttributeSpecSimple)spec;
        // A one-element out-parameter: generateControl returns the view to lay out, which is a
        // scroll pane for a table, and puts the control to register in control[0].
        Component[] control = new Component[1];
        Component view = ass.generateControl(control);
        addRow(grouppanel, c, ass.m_label, view);
        register(ass.m_attributeGUIserver, componentclass, qualifier + ass.m_key, control[0]);
      }
      else
      {
        AttributeSpecSelection asselect = (AttributeSpecSelection)spec;
        // One card per case, named by the case's name, so the combo box's selected item picks its
        // card directly.
        JPanel casespanel = new JPanel(new CardLayout());
        JComboBox combobox = new JComboBox();
        for (AttributeSpecCase ascase : asselect.m_cases)
        {
          combobox.addItem(ascase.m_name);
          JPanel casepanel = new JPanel();
          casepanel.setLayout(new BoxLayout(casepanel, BoxLayout.Y_AXIS));
          String casequalifier = qualifier + ascase.m_name.replace(' ', '_');
          for (AttributeGroupSpec ags : ascase.m_attributegroupspecs)
          {
            ags.generateGUI(componentclass, componentpanel, casepanel, casequalifier);
          }
          casespanel.add(casepanel, ascase.m_name);
        }
        combobox.setToolTipText(asselect.m_text);
        // Attached only after every item is added, so filling the combo box calls no update; a
        // choice shows its card and then saves the panel into the model.
        combobox.addActionListener(e -> {
          ((CardLayout)casespanel.getLayout()).show(casespanel, (String)combobox.getSelectedItem());
          asselect.m_attributeGUIserver.updateModel();
        });
        addRow(grouppanel, c, asselect.m_label, combobox);
        register(asselect.m_attributeGUIserver, componentclass, qualifier + asselect.m_key, combobox);
        bodypanel.add(casespanel);
      }
    }
  }

  void addRow(JPanel grouppanel, GridBagConstraints c, String label, Component view)
  {
    c.gridx = 0;
    grouppanel.add(new JLabel(label + "  "), c);
    c.gridx = 1;
    grouppanel.add(view, c);
    c.gridy++;
  }

  /**
   * Reaches the component class server through the spec's GUI server and its model builder.
   */
  void register(AttributeGUIServer attributeGUIserver, String componentclass, String key, Component control)
  {
    attributeGUIserver.m_modelbuilder.m_componentclassserver.addAttributeControl(componentclass, key, control);
  }
}
