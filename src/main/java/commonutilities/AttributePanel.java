/*
 * The attribute panel of one component. Its Update button puts the edited values into the model.
 */
package commonutilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JPanel;

public class AttributePanel extends JPanel implements ActionListener
{
  public String m_classname;
  public Hashtable m_addButtonsTable = new Hashtable();
  JModelPanel m_modelbuilder;

  public AttributePanel(JModelPanel modelbuilder)
  {
    m_modelbuilder = modelbuilder;
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getActionCommand().equals("Update model"))
    {
      m_modelbuilder.updateModel();
    }
  }
}
