/*
 * Reads one kind of model from XML and mirrors it into the model builder's tree and attribute
 * panels; writes it through its ModelWriter.
 */
package commonutilities;

import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JTree;

import org.w3c.dom.Document;

public abstract class ModelLoader
{
  protected ModelWriter m_writer;
  protected JModelPanel m_modelbuilder;
  public String m_projectdirectory;
  protected String m_parentpath;
  protected boolean m_suppressRedrawOnSelection;

  public abstract void addComponent(String componentclass);
  public abstract Document loadXMLFromString(String xml) throws Exception;
  public abstract void parseModelDocument(Document dom);
  public abstract void createNewCarriage(ProjectSpecification projspec);
  public abstract void amendModelName(String newname);
  public abstract String[] getComponentNames();
  public abstract Colours getColourLibrary();
  public abstract void populateModelTree(JTree modeltree, Hashtable treelookup);
  public abstract void generateModelGUIs(JPanel panelstack);
  public abstract void write(String modeldirectory, String dynamicmodeldirectory, boolean separatefiles);
  public abstract void writestatic(String dynamicmodeldirectory);
}
