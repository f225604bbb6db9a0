/*
 * Base of every model component: its name, tree node, attribute panel, visibility and 2D drawing
 * state, and the methods through which the model builder draws, selects and edits it.
 */
package commonutilities;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Every field is public, so JModelPanel and the loaders read and set them directly rather than
 * through methods.
 */
public abstract class BuilderComponent
{
  public String m_name;
  public String m_projectdirectory;
  public int m_level2D;
  public DefaultMutableTreeNode m_ptreenode = null;
  public String m_panelname;
  public AttributePanel m_ppanel;
  /**
   * Starts true; JModelPanel.setComponentVisible changes it from the Edit menu and then repaints
   * the model tree.
   */
  public boolean m_isvisible = true;
  public boolean m_isselected;
  public boolean m_isnewcomponent;

  protected float m_selectedgableendthickness;
  protected String[] m_lineColour2D;
  protected Color[] m_ColorLinecolour2D;
  protected float m_lineStrokeThickness2D;
  protected BasicStroke m_lineStroke2D;
  protected ArrayList<DoubleTriplet> m_newpoints = new ArrayList<DoubleTriplet>();

  /**
   * Only m_isselected is reset; m_isnewcomponent and the drawing state keep their values.
   */
  public void clearSelectionFlags()
  {
    m_isselected = false;
  }

  public abstract void drawGeometry2D(Graphics2D g2D, double height, double width, double mag, double centrex, double centrey,
                                      double utmcentrex, double utmcentrey, int p0x, int p0y, boolean showingImage, UTMRegistration utmreg);
  public abstract void getDraw2DList(ArrayList<BuilderComponent> draw2Dlist);
  public abstract void setupPoints(ArrayList<DoubleTriplet> newpoints);
  public abstract void updatePointFrom2DPixel(int ppoint, double dx, double dy);
  /**
   * JModelPanel.selectTreeNode calls this after making the component m_currentcomponent, whenever
   * its tree node is selected.
   */
  public abstract void selectComponent();
  public abstract void updateGUI();
  /**
   * JModelPanel.updateModel calls this while m_modifiedName is true, then calls
   * updateInfovariables.
   */
  public abstract void saveFromGUI();
  /**
   * CarriageBuilder.getElement also runs this on each tree node before writing its info variables
   * out as XML attributes.
   */
  public abstract void updateInfovariables();
  public abstract void setName(String name);
}
