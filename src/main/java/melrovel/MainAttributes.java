/*
 * Holds four numbers for a carriage (m_acc, m_dec, tare and loaded weight in tons) as a builder
 * component with no 2D geometry of its own. The values live in three places: the double fields,
 * the string map m_infovariables, and the text fields in m_attributecontrols.
 * initialiseFromDefaults and updateInfovariables fill the string map. updateGUI writes the fields
 * into the text fields and saveFromGUI reads them back. setName keeps the component tree label in
 * step with the name, and the 2D drawing and point-editing hooks draw nothing.
 */
package melrovel;

import commonutilities.AttributePanel;
import commonutilities.BuilderComponent;
import commonutilities.BuilderGeometry;
import commonutilities.Colours;
import commonutilities.DoublePair;
import commonutilities.DoubleTriplet;
import commonutilities.JModelPanel;
import commonutilities.ThingBuilderApp;
import commonutilities.TransformData;
import commonutilities.UTMRegistration;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class MainAttributes extends BuilderComponent
{
  /**
   * Cast from the JModelPanel given to the constructors; null is accepted there, but setName,
   * deepCopy, initialiseFromDefaults, selectComponent and the GUI methods all dereference it.
   */
  CarriageBuilder   m_modelbuilder;

  // ---------------------------------------------------------------------------------

  // --- object counters ---
  public static int                m_objectcount = 0;
  public static int                m_namecount   = 0;

  // ---------------------------------------------------------------------------------

  public static ArrayList< MainAttributes >       m_mainattributess          = new ArrayList< MainAttributes >();

  public static AttributePanelSpec m_attributepanelspec;

  // ---------------------------------------------------------------------------------

  // instance variables used to store attributes
  TransformData    m_transformdata = null;
  /**
   * Text fields keyed by label (name, acc, dec, tareweighttons, loadedweighttons), stored here by
   * ModelComponentClassServer.addAttributeControl; updateGUI and saveFromGUI look them up by these
   * keys, and a missing key gives a NullPointerException.
   */
  public Hashtable m_attributecontrols = new Hashtable();
  String           m_modelname     = "";
  String           m_infoname      = "";

  /**
   * String copies of the four numbers keyed by field name; they lag the doubles until
   * updateInfovariables runs, since saveFromGUI changes the doubles without touching this map.
   */
  public Hashtable m_infovariables;

  /**
   * Parent carriage; ModelComponentClassServer.deleteComponent uses it to clear that carriage's
   * m_mainattributes slot. Only the first constructor sets it.
   */
  Carriage       m_carriage;
  public double            m_acc;
  public double            m_dec;
  public double            m_tareweighttons;
  public double            m_loadedweighttons;

  public BuilderGeometry m_buildergeometry;

  public static AttributePanel     m_componentpanel;

  // ----------------------------------------------------------------------------

  public MainAttributes( JModelPanel modelbuilder, String projectdirectory, Carriage carriage, String name, double acc, double dec, double tareweighttons, double loadedweighttons )
  {
    // A panel that is not a CarriageBuilder throws ClassCastException here; a null panel casts to
    // null and skips both the server registration and the tree update below.
    m_modelbuilder   = (CarriageBuilder)modelbuilder;
    m_projectdirectory = projectdirectory;
    m_level2D        = -1;
    m_carriage       = carriage;

    if (m_modelbuilder != null)
    {
      // Selected outline width is three times the builder's selected stroke, e.g. 2.0 gives 6.0.
      m_selectedgableendthickness = 3.0f*m_modelbuilder.m_selectedlinestrokethickness2D;

      ModelComponentClassServer classserver = (ModelComponentClassServer)(m_modelbuilder.m_componentclassserver);
      // Registers with the server list that getNames reads, so this name is listed under
      // "MainAttributes".
      classserver.m_mainattributess.add(this);        
    }

    if (m_modelbuilder != null)
    {
      // setName touches the tree only when m_modifiedName is true, so the flag is raised first;
      // with no builder the name is stored directly, because setName would dereference the null
      // builder.
      m_modelbuilder.m_modifiedName = true;
      setName(name);                        // update component tree from here
    }
    else
    {
      m_name = name;
    }

    m_acc              = acc;
    m_dec              = dec;
    m_tareweighttons   = tareweighttons;
    m_loadedweighttons = loadedweighttons;

    // Starts empty here; updateInfovariables fills it from the doubles stored above.
    m_infovariables = new Hashtable();

    // Two colour names, each resolved to a Color at the same index in m_ColorLinecolour2D; the two
    // arrays must stay parallel.
    m_lineColour2D = new String[ 2 ];
    m_lineColour2D[ 0 ] = "black";
    m_lineColour2D[ 1 ] = "grey";

    m_ColorLinecolour2D    = new Color[ 2 ];
    m_ColorLinecolour2D[ 0 ] = Colours.getColor( m_lineColour2D[ 0 ] );
    m_ColorLinecolour2D[ 1 ] = Colours.getColor( m_lineColour2D[ 1 ] );

    // default stroke values
    m_lineStrokeThickness2D = 1.0f;
    m_lineStroke2D = new BasicStroke  ( m_lineStrokeThickness2D, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER );

    // Shared by all instances and raised by both constructors, so copies made by deepCopy are
    // counted too.
    m_objectcount++;
  }

  // ----------------------------------------------------------------------------

  public MainAttributes( JModelPanel modelbuilder )
  {
    // Bare constructor used by deepCopy: it sets no name, project directory or carriage, and the
    // four numbers stay at 0.0 until the caller assigns them.
    m_modelbuilder   = (CarriageBuilder)modelbuilder;
    m_level2D        = -1;

    if (m_modelbuilder != null)
    {
      m_selectedgableendthickness = 3.0f*m_modelbuilder.m_selectedlinestrokethickness2D;

      ModelComponentClassServer classserver = (ModelComponentClassServer)(m_modelbuilder.m_componentclassserver);
      classserver.m_mainattributess.add(this);        
    }

    m_infovariables = new Hashtable();

    m_lineColour2D = new String[ 2 ];
    m_lineColour2D[ 0 ] = "black";
    m_lineColour2D[ 1 ] = "grey";

    m_ColorLinecolour2D    = new Color[ 2 ];
    m_ColorLinecolour2D[ 0 ] = Colours.getColor( m_lineColour2D[ 0 ] );
    m_ColorLinecolour2D[ 1 ] = Colours.getColor( m_lineColour2D[ 1 ] );

    // default stroke values
    m_lineStrokeThickness2D = 1.0f;
    m_lineStroke2D = new BasicStroke  ( m_lineStrokeThickness2D, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER );

    m_objectcount++;
  }

  // ----------------------------------------------------------------------------

  public static MainAttributes deepCopy( MainAttributes oldmainattributes )
  {
    MainAttributes mainattributes = new MainAttributes( oldmainattributes.m_modelbuilder );
    mainattributes.m_projectdirectory = oldmainattributes.m_projectdirectory;

    // The copy gets a fresh default name from the name server instead of the source's name; this
    // needs the source to have a builder.
    mainattributes.m_name = oldmainattributes.m_modelbuilder.m_componentnameserver.getNewDefaultName( "MainAttributes");

    // The same DoubleTriplet objects are added, so changing a point in place affects both
    // components. m_carriage is not copied and stays null in the copy.
    int np = oldmainattributes.m_newpoints.size();
    for (int i=0; i<np; i++)
    {
      DoubleTriplet dt = (DoubleTriplet)(oldmainattributes.m_newpoints.get(i));
      mainattributes.m_newpoints.add( dt);
    }

    mainattributes.m_acc               = oldmainattributes.m_acc;
    mainattributes.m_dec               = oldmainattributes.m_dec;
    mainattributes.m_tareweighttons    = oldmainattributes.m_tareweighttons;
    mainattributes.m_loadedweighttons  = oldmainattributes.m_loadedweighttons;

    // Rebuilds the string map from the copied doubles, since the bare constructor left it empty.
    mainattributes.updateInfovariables();

    return mainattributes;
  }

  // ----------------------------------------------------------------------------

  public void initialiseFromDefaults()
  {
    // A new map replaces the old one, so keys other than these four are dropped. Each value is the
    // Java string form of the double, e.g. ""+-0.3 gives "-0.3" and 8.0 gives "8.0".
    Hashtable infovariables = new Hashtable();

    m_name = m_modelbuilder.m_componentnameserver.getNewDefaultName( "MainAttributes" );
    m_acc = 0.3;
    infovariables.put("acc", ""+0.3);
    m_dec = -0.3;
    infovariables.put("dec", ""+-0.3);
    m_tareweighttons = 8.0;
    infovariables.put("tareweighttons", ""+8.0);
    m_loadedweighttons = 28.0;
    infovariables.put("loadedweighttons", ""+28.0);

    m_infovariables = infovariables;
  }

  // ----------------------------------------------------------------------------
   
  public void updateInfovariables()
  {
    // Overwrites these five keys and leaves any others; e.g. m_acc of 0.3 is stored as "0.3".
    m_infovariables.put("name", ""+m_name);
    m_infovariables.put("acc", ""+m_acc);
    m_infovariables.put("dec", ""+m_dec);
    m_infovariables.put("tareweighttons", ""+m_tareweighttons);
    m_infovariables.put("loadedweighttons", ""+m_loadedweighttons);
  }

  // ----------------------------------------------------------------------------

  public void setName( String name )
  {
    // During undo or redo, or while m_modifiedName is false, only the field is set and the tree is
    // left alone.
    if ( m_modelbuilder.m_isundoingredoing )
    {
      m_name = name;
      return;
    }

    if ( m_modelbuilder.m_modifiedName == false )
    {
      m_name = name;
      return;
    }

    m_name = name;

    // update tree
    if ( m_ptreenode != null )
    {
      // Label form, e.g. name "MA1" gives "MainAttributes [MA1]"; the lookup maps that label back
      // to this component.
      String nodename = "MainAttributes [" + name + "]";
      m_modelbuilder.m_treelookup.put( nodename, this);
      m_ptreenode.setUserObject( nodename );

      JTree tree =  m_modelbuilder.m_modelTree;
      DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
      // reload redraws the tree from the model with the new label; getRowCount is read again on
      // each pass, so rows that appear as parents open are expanded too.
      model.reload();

      for ( int i=0; i<tree.getRowCount(); i++)
      {
        tree.expandRow( i);
      }

      // Brings the renamed node into view and selects it.
      TreeNode[] nodes = model.getPathToRoot( m_ptreenode );
      TreePath path = new TreePath( nodes );
      tree.scrollPathToVisible( path);
      tree.setSelectionPath( path );
    }
  }

  // ----------------------------------------------------------------------------

  @Override
  public void drawGeometry2D( Graphics2D g2D, double height, double width, double mag, double centrex, double centrey, double utmcentrex, double utmcentrey, int pixelx, int pixely, boolean showingImage, UTMRegistration utmreg )
  {
    // No 2D shape is drawn; the method returns without drawing whether visible or not.
    boolean isselected = m_isselected;
    if ( m_isvisible == false )
    {
      return;
    }
  }

  // ----------------------------------------------------------------------------

  // used in drawing
  public void getDraw2DList( ArrayList<BuilderComponent> draw2Dlist )
  {

  }

  // ----------------------------------------------------------------------------

  @Override
  public void setupPoints( ArrayList<DoubleTriplet> newpoints )
  {
    
  }

  // ----------------------------------------------------------------------------

  public void setupNewPointAndSubcomponentModelName( DoublePair dp, String subcomponentmodelname )
  {
    
  }


  // ----------------------------------------------------------------------------

  @Override
  public void updatePointFrom2DPixel( int ppoint, double dx, double dy )
  {

  }

  // ----------------------------------------------------------------------------

  @Override
  public void selectComponent()
  {
    // Records where this component's own project file would sit, e.g. name "MA1" gives <builder
    // project dir>/subcomponents/MainAttributes/MA1/MA1.tbxml; the builder's m_projectDirectory is
    // used, not m_projectdirectory.
    ThingBuilderApp.m_openseparatemodelprojectpath = m_modelbuilder.m_projectDirectory + "/subcomponents/" + "MainAttributes/" + m_name + "/" + m_name + ".tbxml";
    ThingBuilderApp.m_openseparatemodelbuilder = m_modelbuilder;

    String panelname = m_panelname;
    refreshDomains();

    // Shows the attribute card named m_panelname and scrolls it back to the top.
    m_modelbuilder.selectCardInStack( m_modelbuilder.m_panelComponentAttributes, panelname );
    m_modelbuilder.m_scrollPanelComponentAttributes.getVerticalScrollBar().setValue(0);
    
    // While points are being added, the current 2D selection is kept; otherwise selection flags
    // are cleared and the edit stack shows its empty card.
    if ( m_modelbuilder.m_panel2D.addingAnyPoints() == false )
    {
      clearSelectionFlags();
      m_modelbuilder.selectCardInStack( m_modelbuilder.m_panel2DEditStack, "STACK: Nothing selected" );
    }
  }

  // ----------------------------------------------------------------------------

  public void refreshDomains()
  {
    // There are no domain lists to refresh, so the loading flag is raised and lowered at once and
    // is false on return.
    m_modelbuilder.m_isLoadingGUI = true;
    m_modelbuilder.m_isLoadingGUI = false;
  }

  // ----------------------------------------------------------------------------

  @Override
  public void updateGUI()
  {
    JTextField    txtfield   = null;
    JTextArea     txtarea    = null;
    JComboBox     combobox   = null;
    JCheckBox     checkbox   = null;
    JButton       btn        = null;

    // The name is also recorded with the name server against its text field.
    txtfield = (JTextField)(m_attributecontrols.get( "name" ));
    txtfield.setText( m_name);
    m_modelbuilder.m_componentnameserver.addName( "MainAttributes", m_name, txtfield);

    txtfield = (JTextField)(m_attributecontrols.get( "acc" ));
    // Double.toString gives the Java form, e.g. -0.3 shows as "-0.3".
    txtfield.setText( Double.toString( m_acc ));

    txtfield = (JTextField)(m_attributecontrols.get( "dec" ));
    txtfield.setText( Double.toString( m_dec ));

    txtfield = (JTextField)(m_attributecontrols.get( "tareweighttons" ));
    txtfield.setText( Double.toString( m_tareweighttons ));

    txtfield = (JTextField)(m_attributecontrols.get( "loadedweighttons" ));
    txtfield.setText( Double.toString( m_loadedweighttons ));
  }

  // ----------------------------------------------------------------------------

  @Override
  public void saveFromGUI()
  {
    String   svalue = "";
    double   dvalue = 0.0;
    int      ivalue = 0;

    // The name is applied first and written back, so the field shows exactly what setName stored.
    JTextField txtname = (JTextField)(m_attributecontrols.get("name"));
    setName( txtname.getText());
    txtname.setText( m_name);

    // assign new value if legal, else report the error and stop
    JTextField txtacc = (JTextField)(m_attributecontrols.get("acc"));
    // Fields are parsed in the order acc, dec, tare, loaded. The first bad one gets focus, is
    // selected, is reported and ends the method, so earlier values stay saved and later ones keep
    // their old values. For example, acc "0.5" with dec "x" leaves m_acc at 0.5 and m_dec as
    // before.
    try
    { 
      dvalue = Double.parseDouble( txtacc.getText() );
    }
    catch (NumberFormatException e)
    {
      txtacc.requestFocusInWindow();
      txtacc.selectAll();
      m_modelbuilder.reportAttributeTypeError("decimal number");
      return;
    }
    m_acc = dvalue;

    // assign new value if legal, else report the error and stop
    JTextField txtdec = (JTextField)(m_attributecontrols.get("dec"));
    try
    { 
      dvalue = Double.parseDouble( txtdec.getText() );
    }
    catch (NumberFormatException e)
    {
      txtdec.requestFocusInWindow();
      txtdec.selectAll();
      m_modelbuilder.reportAttributeTypeError("decimal number");
      return;
    }
    m_dec = dvalue;

    // assign new value if legal, else report the error and stop
    JTextField txttareweighttons = (JTextField)(m_attributecontrols.get("tareweighttons"));
    try
    { 
      dvalue = Double.parseDouble( txttareweighttons.getText() );
    }
    catch (NumberFormatException e)
    {
      txttareweighttons.requestFocusInWindow();
      txttareweighttons.selectAll();
      m_modelbuilder.reportAttributeTypeError("decimal number");
      return;
    }
    m_tareweighttons = dvalue;

    // assign new value if legal, else report the error and stop
    JTextField txtloadedweighttons = (JTextField)(m_attributecontrols.get("loadedweighttons"));
    try
    { 
      dvalue = Double.parseDouble( txtloadedweighttons.getText() );
    }
    catch (NumberFormatException e)
    {
      txtloadedweighttons.requestFocusInWindow();
      txtloadedweighttons.selectAll();
      m_modelbuilder.reportAttributeTypeError("decimal number");
      return;
    }
    m_loadedweighttons = dvalue;
  }

}
