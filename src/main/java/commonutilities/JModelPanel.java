/*
 * The model builder's main panel: the model tree, the stack of attribute panels and the 2D edit
 * stack, with the operations the components and attribute panels call back on (update, copy,
 * paste, delete, hide and show).
 */
package commonutilities;

import java.awt.BasicStroke;
import java.awt.CardLayout;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class JModelPanel extends JPanel
{
  public ModelLoader m_modelloader;
  public ComponentClassServer m_componentclassserver;
  public ComponentNameServer m_componentnameserver = new ComponentNameServer();

  public BuilderComponent m_currentcomponent;
  public BuilderComponent m_newcomponent;
  public BuilderComponent m_copiedcomponent;

  public JTree m_modelTree = new JTree(new DefaultTreeModel(null));
  public Hashtable m_treelookup = new Hashtable();
  public JPanel m_panelstack;
  public JPanel m_panelComponentAttributes = new JPanel(new CardLayout());
  public JScrollPane m_scrollPanelComponentAttributes = new JScrollPane(m_panelComponentAttributes);
  public JPanel m_panel2DEditStack = new JPanel(new CardLayout());
  public Panel2D m_panel2D = new Panel2D();

  public boolean m_isLoadingGUI;
  public boolean m_isundoingredoing;
  public boolean m_modifiedName;
  public boolean m_modified;
  public String m_projectDirectory;

  public String[] m_selectedlinecolour2D;
  public String[] m_selectedpointcolour2D;
  public String[] m_selectedareacolour2D;
  public String[] m_newlinecolour2D;
  public float m_selectedlinestrokethickness2D;
  public float m_newlinestrokethickness2D;
  public BasicStroke m_selectedlinestroke2D;
  public BasicStroke m_newlinestroke2D;

  public JModelPanel()
  {
    m_panel2DEditStack.add(new JPanel(), "STACK: Nothing selected");
    m_modelTree.addTreeSelectionListener(e -> selectTreeNode());
  }

  // Makes the component behind the selected tree node the current one and shows its panel.
  void selectTreeNode()
  {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)m_modelTree.getLastSelectedPathComponent();
    if (node == null) return;
    BuilderComponent component = (BuilderComponent)m_treelookup.get(node.getUserObject());
    if (component == null) return;
    m_currentcomponent = component;
    component.selectComponent();
  }

  public void reportAttributeTypeError(String type)
  {
    ErrorReporter.report("The attribute must be a " + type);
  }

  public void setModifiedDSFlags(boolean modified)
  {
    m_modified = modified;
  }

  public void selectCardInStack(JPanel stack, String cardname)
  {
    ((CardLayout)stack.getLayout()).show(stack, cardname);
  }

  // Saves the current component's attribute panel into the model; a new name relabels its node.
  public void updateModel()
  {
    if (m_currentcomponent == null) return;
    m_modifiedName = true;
    m_currentcomponent.saveFromGUI();
    m_modifiedName = false;
    m_currentcomponent.updateInfovariables();
    setModifiedDSFlags(true);
  }

  // Rebuilds the model tree and every attribute panel from the model.
  public void updateTreeAnd3DStatic()
  {
    m_isLoadingGUI = true;
    m_treelookup.clear();
    m_modelloader.populateModelTree(m_modelTree, m_treelookup);
    m_modelloader.generateModelGUIs(m_panelComponentAttributes);
    m_isLoadingGUI = false;
    m_panelComponentAttributes.revalidate();
    m_modelTree.repaint();
  }

  public void copyComponent()
  {
    m_copiedcomponent = m_currentcomponent;
  }

  public void pasteComponent()
  {
    if (m_currentcomponent == null || m_copiedcomponent == null) return;
    m_componentclassserver.pasteComponent(m_currentcomponent, m_copiedcomponent);
    setModifiedDSFlags(true);
    updateTreeAnd3DStatic();
  }

  public void deleteComponent()
  {
    if (m_currentcomponent == null) return;
    m_componentclassserver.deleteComponent(m_currentcomponent);
    m_currentcomponent = null;
    setModifiedDSFlags(true);
    updateTreeAnd3DStatic();
  }

  public void setComponentVisible(boolean isvisible)
  {
    if (m_currentcomponent == null) return;
    m_currentcomponent.m_isvisible = isvisible;
    m_modelTree.repaint();
  }
}
