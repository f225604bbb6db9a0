/*
 * Holds the editable attributes of a bogie in the carriage builder: a pivot offset, a value,
 * limits, speed and function name for each of two rotations, and a set of "Type 1" dimensions and
 * colours. An instance is made either with explicit values, or with the short constructor followed
 * by initialiseFromDefaults or field copying as in deepCopy; both constructors register the object
 * with the builder's component class server when a builder is given. The attribute panel controls,
 * looked up by string key in m_attributecontrols, link the fields to the user: updateGUI writes
 * fields into them, saveFromGUI parses them back, and selectComponent calls refreshDomains to
 * rebuild the colour lists before showing the panel. updateInfovariables mirrors every loaded
 * attribute into m_infovariables, while the 2D drawing and point-editing overrides
 * draw and change nothing.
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

/**
 * Name, points, tree node, selection flag, visibility and 2D line style fields used below are
 * inherited from BuilderComponent rather than declared here.
 */
public class Bogie extends BuilderComponent
{
  /**
   * Cast from the JModelPanel passed to either constructor; the constructors accept null, but
   * initialiseFromDefaults, setName, selectComponent, refreshDomains, updateGUI and saveFromGUI
   * all read through it, so they require a builder.
   */
  CarriageBuilder m_modelbuilder;
  /**
   * Incremented once by each constructor, including the construction inside deepCopy, and not
   * decremented anywhere in this class.
   */
  public static int m_objectcount = 0;
  public static int m_namecount = 0;

  public static ArrayList<Bogie> m_bogies = new ArrayList<Bogie>();



  public static AttributePanelSpec m_attributepanelspec;

  TransformData m_transformdata = null;
  /**
   * Maps control keys to the Swing controls of the attribute panel; shared attributes use bare
   * keys such as "pivotoffset", while Type 1 attributes prefix the field name with "Type_1", e.g.
   * "Type_1t1hubdiameter". Every key read below must be present, or the following method call on
   * the retrieved control throws NullPointerException.
   */
  public Hashtable m_attributecontrols = new Hashtable();
  String m_modelname = "";
  String m_infoname = "";


  /**
   * String-valued copy of every attribute the loader reads, under its XML attribute name,
   * filled by updateInfovariables or initialiseFromDefaults.
   */
  public Hashtable m_infovariables;          
  Chassis m_chassis;

  public double m_pivotoffset;
  /**
   * Each rotation keeps a current value, a minimum, a maximum, a speed and a function name; the
   * defaults are -30 to 30 about y and 0 to 360 about z, both with speed 1.0 and function
   * "linear".
   */
  public double m_rotationy;
  public double m_rotationy_min;
  public double m_rotationy_max;
  public double m_rotationy_speed;
  public String m_rotationy_function;
  public double m_rotationz;
  public double m_rotationz_min;
  public double m_rotationz_max;
  public double m_rotationz_speed;
  public String m_rotationz_function;

  /**
   * Chooses whether saveFromGUI reads the Type 1 controls; only "Type 1" is handled, and any other
   * value leaves every t1 field unchanged on save.
   */
  String m_type;    
  
  // Bogie Type 1
  public double m_t1wheelinterval;
  /**
   * Kept as a String because it is the selected item of a combo box; the default "2" has to match
   * an item in that box for updateGUI to select it.
   */
  public String m_t1numaxles;
  /**
   * A colour library name; refreshDomains fills the matching combo box from
   * Colours.getColourLibraryNames.
   */
  public String m_t1bogiecolour;

  public double m_t1solebarouterlength;
  public double m_t1solebarouterwidth;
  public double m_t1solebarouterheight;

  public double m_t1centrelength;
  public double m_t1centreheight;
  public double m_t1centretopheightabovesolebar;

  public double m_t1hubheight;
  public double m_t1hubdiameter;

  public double m_t1wironheight;
  public double m_t1wirontopwidth;
  public double m_t1wironbottomwidth;

  public double m_t1axleboxheight;
  public double m_t1axleboxwidth;
  public double m_t1axleboxtopdepth;
  public double m_t1axleboxbottomdepth;
  public double m_t1axleboxheightabovewironbase;
  public String m_t1axleboxcolour;

  public BuilderGeometry m_buildergeometry;
  // Property panel
  public static AttributePanel m_componentpanel;


 
  /**
   * Builds a bogie from explicit pivot and rotation values; m_type and all t1 fields keep Java
   * defaults (null or 0.0) until set elsewhere.
   */
  public Bogie(JModelPanel modelbuilder, String projectdirectory, Chassis chassis, String name, double pivotoffset, double rotationy, double rotationy_min, double rotationy_max, 
               double rotationy_speed, String rotationy_function, double rotationz, double rotationz_min, double rotationz_max, double rotationz_speed, String rotationz_function)
  {
    m_modelbuilder = (CarriageBuilder)modelbuilder;
    m_projectdirectory = projectdirectory;
    m_level2D = -1;
    m_chassis = chassis;

    if (m_modelbuilder != null)
    {
      // Selected gable-end outline is three times the builder's selected stroke, e.g. 2.0 gives
      // 6.0.
      m_selectedgableendthickness = 3.0f * m_modelbuilder.m_selectedlinestrokethickness2D;
      ModelComponentClassServer classserver = (ModelComponentClassServer) m_modelbuilder.m_componentclassserver;
      // Registers the object with the class server's bogie list, so every bogie built with a
      // builder, copies included, ends up in that list.
      classserver.m_bogies.add(this);
    }

    // Set names
    if (m_modelbuilder != null)
    {
      // Raising m_modifiedName first steers setName into its third branch, which also relabels the
      // tree node when one is already attached.
      m_modelbuilder.m_modifiedName = true;
      setName(name);
    }
    else m_name = name;

    // Initialise other members
    m_pivotoffset = pivotoffset;
    m_rotationy = rotationy;
    m_rotationy_min = rotationy_min;
    m_rotationy_max = rotationy_max;
    m_rotationy_speed = rotationy_speed;
    m_rotationy_function = rotationy_function;

    m_rotationz = rotationz;
    m_rotationz_min = rotationz_min;
    m_rotationz_max = rotationz_max;
    m_rotationz_speed = rotationz_speed;
    m_rotationz_function = rotationz_function;

    // Starts empty; nothing is put into it by this constructor.
    m_infovariables = new Hashtable();

    // Set colours
    m_lineColour2D = new String[2];
    // Index 0 is black and index 1 grey; the same pair is set by the other constructor.
    m_lineColour2D[0] = "black";
    m_lineColour2D[1] = "grey";
    m_ColorLinecolour2D = new Color[2];
    m_ColorLinecolour2D[0] = Colours.getColor(m_lineColour2D[0]);
    m_ColorLinecolour2D[1] = Colours.getColor(m_lineColour2D[1]);

    m_lineStrokeThickness2D = 1.0f;
    // A one-unit stroke with butt caps and mitred joins.
    m_lineStroke2D = new BasicStroke(m_lineStrokeThickness2D, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);

    m_objectcount++;
  }

  /**
   * Leaves project directory, chassis, name and every attribute at Java defaults, so the caller
   * must then run initialiseFromDefaults or copy fields in, as deepCopy does.
   */
  public Bogie(JModelPanel modelbuilder)
  {
    m_modelbuilder = (CarriageBuilder)modelbuilder;
    m_level2D = -1;

    if (m_modelbuilder != null)
    {
      m_selectedgableendthickness = 3.0f * m_modelbuilder.m_selectedlinestrokethickness2D;
      ModelComponentClassServer classserver = (ModelComponentClassServer) m_modelbuilder.m_componentclassserver;
      classserver.m_bogies.add(this);
    }

    // Initialise other members
    m_infovariables = new Hashtable();

    // Set colours
    m_lineColour2D = new String[2];
    m_lineColour2D[0] = "black";
    m_lineColour2D[1] = "grey";
    m_ColorLinecolour2D = new Color[2];
    m_ColorLinecolour2D[0] = Colours.getColor(m_lineColour2D[0]);
    m_ColorLinecolour2D[1] = Colours.getColor(m_lineColour2D[1]);

    m_lineStrokeThickness2D = 1.0f;
    m_lineStroke2D = new BasicStroke(m_lineStrokeThickness2D, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);

    m_objectcount++;
  }

  /**
   * Returns a new bogie registered with the same builder as the original, carrying a fresh default
   * name rather than the original's name, plus the original's points, rotations, type and Type 1
   * attributes. The original must have a non-null builder, since its name server supplies the new
   * name.
   */
  public static Bogie deepCopy(Bogie oldbogie)
  {
    Bogie bogie = new Bogie(oldbogie.m_modelbuilder);

    bogie.m_projectdirectory = oldbogie.m_projectdirectory;
    bogie.m_name = oldbogie.m_modelbuilder.m_componentnameserver.getNewDefaultName("Bogie");

    // Points
    int np = oldbogie.m_newpoints.size();
    // Copies references, not values: both lists end up holding the same DoubleTriplet objects, so
    // changing one of those objects in place affects both bogies.
    for (int i = 0; i < np; ++i)
    {
      DoubleTriplet dt = (DoubleTriplet)oldbogie.m_newpoints.get(i);
      bogie.m_newpoints.add(dt);
    }

    // Copy other attributes

    bogie.m_pivotoffset = oldbogie.m_pivotoffset;
    bogie.m_rotationy = oldbogie.m_rotationy;
    bogie.m_rotationy_min = oldbogie.m_rotationy_min;
    bogie.m_rotationy_max = oldbogie.m_rotationy_max;
    bogie.m_rotationy_speed = oldbogie.m_rotationy_speed;
    bogie.m_rotationy_function = oldbogie.m_rotationy_function;

    bogie.m_rotationz = oldbogie.m_rotationz;
    bogie.m_rotationz_min = oldbogie.m_rotationz_min;
    bogie.m_rotationz_max = oldbogie.m_rotationz_max;
    bogie.m_rotationz_speed = oldbogie.m_rotationz_speed;
    bogie.m_rotationz_function = oldbogie.m_rotationz_function;

    // The type string is copied so the copy saves the same set of controls as the original.
    bogie.m_type = oldbogie.m_type;

    bogie.m_t1wheelinterval = oldbogie.m_t1wheelinterval;
    bogie.m_t1numaxles = oldbogie.m_t1numaxles;
    bogie.m_t1bogiecolour = oldbogie.m_t1bogiecolour;

    bogie.m_t1solebarouterlength = oldbogie.m_t1solebarouterlength;
    bogie.m_t1solebarouterwidth = oldbogie.m_t1solebarouterwidth;
    bogie.m_t1solebarouterheight = oldbogie.m_t1solebarouterheight;

    bogie.m_t1centrelength = oldbogie.m_t1centrelength;
    bogie.m_t1centreheight = oldbogie.m_t1centreheight;
    bogie.m_t1centretopheightabovesolebar = oldbogie.m_t1centretopheightabovesolebar;

    bogie.m_t1hubheight = oldbogie.m_t1hubheight;
    bogie.m_t1hubdiameter = oldbogie.m_t1hubdiameter;

    bogie.m_t1wironheight = oldbogie.m_t1wironheight;
    bogie.m_t1wirontopwidth = oldbogie.m_t1wirontopwidth;
    bogie.m_t1wironbottomwidth = oldbogie.m_t1wironbottomwidth;

    bogie.m_t1axleboxheight = oldbogie.m_t1axleboxheight;
    bogie.m_t1axleboxwidth = oldbogie.m_t1axleboxwidth;
    bogie.m_t1axleboxtopdepth = oldbogie.m_t1axleboxtopdepth;
    bogie.m_t1axleboxbottomdepth = oldbogie.m_t1axleboxbottomdepth;
    bogie.m_t1axleboxheightabovewironbase = oldbogie.m_t1axleboxheightabovewironbase;
    bogie.m_t1axleboxcolour = oldbogie.m_t1axleboxcolour;

    // Set default info
    bogie.updateInfovariables();
    return bogie;
  }

  /**
   * Sets every attribute to its default value and gives the bogie a new default name; the info
   * table is built fresh and then swapped in, so any earlier entries in m_infovariables are
   * discarded.
   */
  public void initialiseFromDefaults()
  {
    Hashtable infovariables = new Hashtable();

    // Set defaults

    m_name = m_modelbuilder.m_componentnameserver.getNewDefaultName("Bogie");
    infovariables.put("name", m_name);

    m_pivotoffset = 310.0;
    // The literal "310.0" matches what Double.toString gives for 310.0, so the entry equals what
    // updateInfovariables would later write.
    infovariables.put("pivotoffset", "310.0");

    m_rotationy = 0.0;
    m_rotationy_min = -30.0;
    m_rotationy_max = 30.0;
    m_rotationy_speed = 1.0;
    m_rotationy_function = "linear";

    m_rotationz = 0.0;
    m_rotationz_min = 0.0;
    m_rotationz_max = 360.0;
    m_rotationz_speed = 1.0;
    m_rotationz_function = "linear";

   
    // Selects Type 1 so saveFromGUI reads the t1 controls.
    m_type = "Type 1";


    // Default Type 1 dimensions; the code applies no unit or consistency check between them.
    m_t1wheelinterval = 93.0;
    m_t1numaxles = "2";
    infovariables.put("t1numaxles", "2");
    m_t1bogiecolour = "mid red";

    m_t1solebarouterlength = 156.0;
    m_t1solebarouterwidth = 72.0;
    m_t1solebarouterheight = 6.0;

    m_t1centrelength = 24.0;
    m_t1centreheight = 21.0;
    m_t1centretopheightabovesolebar = 3.0;

    m_t1hubheight = 3.0;
    m_t1hubdiameter =15.0;

    m_t1wironheight = 14.0;
    m_t1wirontopwidth = 18.0;
    m_t1wironbottomwidth = 15.0;

    m_t1axleboxheight = 12.0;
    m_t1axleboxwidth = 12.0;
    m_t1axleboxtopdepth = 3.5;
    m_t1axleboxbottomdepth = 6.0;
    m_t1axleboxheightabovewironbase = 4.0;
    m_t1axleboxcolour = "dark grey";

    // Set default info
    m_infovariables = infovariables;
  }


  /**
   * Overwrites the info key of every attribute getBogie reads, e.g. pivot offset 310.0 becomes
   * "310.0"; a null field turns into "null" by concatenation, but m_t1numaxles must be non-null,
   * because Hashtable.put throws NullPointerException on a null value.
   */
  public void updateInfovariables()
  {
    m_infovariables.put("name", "" + m_name);
    m_infovariables.put("pivotoffset", "" + m_pivotoffset);

    m_infovariables.put("t1numaxles", m_t1numaxles);
    m_infovariables.put("rotationy", "" + m_rotationy);
    m_infovariables.put("rotationy_min", "" + m_rotationy_min);
    m_infovariables.put("rotationy_max", "" + m_rotationy_max);
    m_infovariables.put("rotationy_speed", "" + m_rotationy_speed);
    m_infovariables.put("rotationy_function", "" + m_rotationy_function);
    m_infovariables.put("rotationz", "" + m_rotationz);
    m_infovariables.put("rotationz_min", "" + m_rotationz_min);
    m_infovariables.put("rotationz_max", "" + m_rotationz_max);
    m_infovariables.put("rotationz_speed", "" + m_rotationz_speed);
    m_infovariables.put("rotationz_function", "" + m_rotationz_function);
    m_infovariables.put("type", "" + m_type);
    m_infovariables.put("t1wheelinterval", "" + m_t1wheelinterval);
    m_infovariables.put("t1bogiecolour", "" + m_t1bogiecolour);
    m_infovariables.put("t1solebarouterlength", "" + m_t1solebarouterlength);
    m_infovariables.put("t1solebarouterwidth", "" + m_t1solebarouterwidth);
    m_infovariables.put("t1solebarouterheight", "" + m_t1solebarouterheight);
    m_infovariables.put("t1centrelength", "" + m_t1centrelength);
    m_infovariables.put("t1centreheight", "" + m_t1centreheight);
    m_infovariables.put("t1centretopheightabovesolebar", "" + m_t1centretopheightabovesolebar);
    m_infovariables.put("t1hubheight", "" + m_t1hubheight);
    m_infovariables.put("t1hubdiameter", "" + m_t1hubdiameter);
    m_infovariables.put("t1wironheight", "" + m_t1wironheight);
    m_infovariables.put("t1wirontopwidth", "" + m_t1wirontopwidth);
    m_infovariables.put("t1wironbottomwidth", "" + m_t1wironbottomwidth);
    m_infovariables.put("t1axleboxheight", "" + m_t1axleboxheight);
    m_infovariables.put("t1axleboxwidth", "" + m_t1axleboxwidth);
    m_infovariables.put("t1axleboxtopdepth", "" + m_t1axleboxtopdepth);
    m_infovariables.put("t1axleboxbottomdepth", "" + m_t1axleboxbottomdepth);
    m_infovariables.put("t1axleboxheightabovewironbase", "" + m_t1axleboxheightabovewironbase);
    m_infovariables.put("t1axleboxcolour", "" + m_t1axleboxcolour);
  }

  /**
   * All three branches assign the name; the tree is touched only when no undo or redo is running,
   * m_modifiedName is set and a tree node is attached.
   */
  public void setName(String name)
  {
    if (m_modelbuilder.m_isundoingredoing)
    {
      m_name = name;
    }
    else if (!m_modelbuilder.m_modifiedName)
    {
      m_name = name;
    }
    else
    {
      m_name = name;
      if (m_ptreenode != null)
      {
        // Node labels take the form "Bogie [name]", e.g. name "Bogie1" gives "Bogie [Bogie1]", and
        // the label is also the key under which this object is stored in m_treelookup.
        String nodename = "Bogie [" + name + "]";
        m_modelbuilder.m_treelookup.put(nodename, this);
        m_ptreenode.setUserObject(nodename);
        JTree tree = m_modelbuilder.m_modelTree;
        DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
        // reload rebuilds the tree view from the root, after which the loop expands it again.
        model.reload();
        // getRowCount is read again on each pass, so rows revealed by expanding row i are reached
        // by later passes and the whole tree ends up expanded.
        for (int i = 0; i < tree.getRowCount(); i++)
        {
          tree.expandRow(i);
        }
        // The path from the root to this node is used both to scroll it into view and to select
        // it.
        TreeNode[] nodes = model.getPathToRoot(m_ptreenode);
        TreePath path = new TreePath(nodes);
        tree.scrollPathToVisible(path);

        // Select corresponding tree node
        tree.setSelectionPath(path);
      }
    }
  }


  /**
   * Returns at once when the bogie is hidden and draws nothing when visible either, so bogies add
   * nothing to the 2D view.
   */
  @Override
  public void drawGeometry2D(Graphics2D g2D, double height, double width, double mag, double centrex, double centrey,  
         double utmcentrex, double utmcentrey, int originx, int originy, boolean showingImage, UTMRegistration utmreg)
  {
    boolean isselected = m_isselected;
    if (!m_isvisible) return;


  }



  /**
   * Adds nothing to the list it is given.
   */
  public void getDraw2DList(ArrayList<BuilderComponent> draw2Dlist)
  {
  }

  // Methods required overriding
  @Override
  public void setupPoints(ArrayList<DoubleTriplet> newpoints)
  {
  }

  /**
   * Ignores both arguments.
   */
  public void setupNewPointAndSubcomponentModelName(DoublePair dp, String subcomponentmodelname)
  {
  }


  // Methods required overriding
  @Override
  public void updatePointFrom2DPixel(int ppoint, double dx, double dy)
  {
  }


  /**
   * Records where a separate model file for this bogie would live, e.g. project directory "/p" and
   * name "B1" give "/p/subcomponents/Bogie/B1/B1.tbxml", in static application fields along with
   * the builder, then shows this bogie's attribute card. The path is built from the builder's
   * project directory, not from m_projectdirectory.
   */
  @Override
  public void selectComponent()
  {

    ThingBuilderApp.m_openseparatemodelprojectpath = m_modelbuilder.m_projectDirectory + "/subcomponents/Bogie/" + m_name + "/" + m_name + ".tbxml";
    ThingBuilderApp.m_openseparatemodelbuilder = m_modelbuilder;

    // Find the component attribute panel associated with this object instance
    String panelname = m_panelname;
    // Update domains within attributes of this panel
    refreshDomains();
    // Activate panel
    m_modelbuilder.selectCardInStack(m_modelbuilder.m_panelComponentAttributes, panelname);
    // Scrolls the attribute panel back to the top so the new card is shown from its first control.
    m_modelbuilder.m_scrollPanelComponentAttributes.getVerticalScrollBar().setValue(0);

    // While the 2D panel is adding points, selection flags and the 2D edit stack are left as they
    // are; otherwise both are reset.
    if (!m_modelbuilder.m_panel2D.addingAnyPoints())
    {
      // Clear selection flags for all components
      clearSelectionFlags();
      // Clear 2D editing panel stack
      m_modelbuilder.selectCardInStack(m_modelbuilder.m_panel2DEditStack,"STACK: Nothing selected");
    }
  }

  /**
   * Rebuilds both colour combo boxes from the current colour library while keeping each box's
   * previous selection where possible. m_isLoadingGUI is true for the whole rebuild, which covers
   * the events fired by removeAllItems and addItem, and false again afterwards. Both "Type_1"
   * colour controls must already be registered.
   */
  public void refreshDomains()
  {
    int i;

    m_modelbuilder.m_isLoadingGUI = true;

    JComboBox combobox = (JComboBox)(m_attributecontrols.get("Type_1t1bogiecolour")); 
    // Update bogie colours
    String selectedstring = (String)combobox.getSelectedItem();
    combobox.removeAllItems();
    String[] strcolours = Colours.getColourLibraryNames();
    for (i = 0; i < strcolours.length; i++)
    {
      combobox.addItem(strcolours[i]); 
    }
    // Restores the saved colour name; a saved name that is no longer in the library cannot be
    // matched to an item.
    combobox.setSelectedItem(selectedstring);

    combobox = (JComboBox)(m_attributecontrols.get("Type_1t1axleboxcolour")); 
    // Update axlebox colours
    selectedstring = (String)combobox.getSelectedItem();
    combobox.removeAllItems();
    // The library names are fetched again rather than reusing the array from the first box.
    strcolours = Colours.getColourLibraryNames();
    for (i = 0; i < strcolours.length; i++)
    {
      combobox.addItem(strcolours[i]); 
    }
    combobox.setSelectedItem(selectedstring);

    m_modelbuilder.m_isLoadingGUI = false;
  }


  /**
   * Copies every field into its panel control, numbers via Double.toString, e.g. 93.0 appears as
   * "93.0". Type 1 controls are filled whatever m_type is, and combo boxes are set by string, so
   * each stored value must equal one of the box's items to be shown.
   */
  @Override
  public void updateGUI()
  {
    JTextField txtfield = null;
    JTextArea txtarea = null;
    JComboBox combobox = null;
    JCheckBox checkbox = null;
    JButton btn = null;

    txtfield = (JTextField)(m_attributecontrols.get("name"));
    txtfield.setText(m_name);
    // Registers the shown name with the name server under the "Bogie" kind, tied to this text
    // field.
    m_modelbuilder.m_componentnameserver.addName("Bogie", m_name, txtfield);

    txtfield = (JTextField)(m_attributecontrols.get("pivotoffset"));
    txtfield.setText(Double.toString(m_pivotoffset));

    txtfield = (JTextField)(m_attributecontrols.get("rotationy"));
    txtfield.setText(Double.toString(m_rotationy));
    txtfield = (JTextField)(m_attributecontrols.get("rotationy_min"));
    txtfield.setText(Double.toString(m_rotationy_min));
    txtfield = (JTextField)(m_attributecontrols.get("rotationy_max"));
    txtfield.setText(Double.toString(m_rotationy_max));
    txtfield = (JTextField)(m_attributecontrols.get("rotationy_speed"));
    txtfield.setText(Double.toString(m_rotationy_speed));
    txtfield = (JTextField)(m_attributecontrols.get("rotationy_function"));
    txtfield.setText(m_rotationy_function);

    txtfield = (JTextField)(m_attributecontrols.get("rotationz"));
    txtfield.setText(Double.toString(m_rotationz));
    txtfield = (JTextField)(m_attributecontrols.get("rotationz_min"));
    txtfield.setText(Double.toString(m_rotationz_min));
    txtfield = (JTextField)(m_attributecontrols.get("rotationz_max"));
    txtfield.setText(Double.toString(m_rotationz_max));
    txtfield = (JTextField)(m_attributecontrols.get("rotationz_speed"));
    txtfield.setText(Double.toString(m_rotationz_speed));
    txtfield = (JTextField)(m_attributecontrols.get("rotationz_function"));
    txtfield.setText(m_rotationz_function);

    // The type combo is set before the Type 1 controls are written; the code places no further
    // dependency between the two.
    JComboBox comboboxtype = (JComboBox)(m_attributecontrols.get("type"));
    comboboxtype.setSelectedItem(m_type);
    // Type 1
    txtfield = (JTextField)(m_attributecontrols.get("Type_1t1wheelinterval"));
    txtfield.setText(Double.toString(m_t1wheelinterval));
    combobox = (JComboBox)(m_attributecontrols.get("Type_1t1numaxles"));
    combobox.setSelectedItem(m_t1numaxles);
    combobox = (JComboBox)(m_attributecontrols.get("Type_1t1bogiecolour"));
    combobox.setSelectedItem(m_t1bogiecolour);

    txtfield = (JTextField)(m_attributecontrols.get("Type_1t1solebarouterlength"));
    txtfield.setText(Double.toString(m_t1solebarouterlength));
    txtfield = (JTextField)(m_attributecontrols.get("Type_1t1solebarouterwidth"));
    txtfield.setText(Double.toString(m_t1solebarouterwidth));
    txtfield = (JTextField)(m_attributecontrols.get("Type_1t1solebarouterheight"));
    txtfield.setText(Double.toString(m_t1solebarouterheight));

    txtfield = (JTextField)(m_attributecontrols.get("Type_1t1centrelength"));
    txtfield.setText(Double.toString(m_t1centrelength));
    txtfield = (JTextField)(m_attributecontrols.get("Type_1t1centreheight"));
    txtfield.setText(Double.toString(m_t1centreheight));
    txtfield = (JTextField)(m_attributecontrols.get("Type_1t1centretopheightabovesolebar"));
    txtfield.setText(Double.toString(m_t1centretopheightabovesolebar));

    txtfield = (JTextField)(m_attributecontrols.get("Type_1t1hubheight"));
    txtfield.setText(Double.toString(m_t1hubheight));
    txtfield = (JTextField)(m_attributecontrols.get("Type_1t1hubdiameter"));
    txtfield.setText(Double.toString(m_t1hubdiameter));

    txtfield = (JTextField)(m_attributecontrols.get("Type_1t1wironheight"));
    txtfield.setText(Double.toString(m_t1wironheight));
    txtfield = (JTextField)(m_attributecontrols.get("Type_1t1wirontopwidth"));
    txtfield.setText(Double.toString(m_t1wirontopwidth));
    txtfield = (JTextField)(m_attributecontrols.get("Type_1t1wironbottomwidth"));
    txtfield.setText(Double.toString(m_t1wironbottomwidth));

    txtfield = (JTextField)(m_attributecontrols.get("Type_1t1axleboxheight"));
    txtfield.setText(Double.toString(m_t1axleboxheight));
    txtfield = (JTextField)(m_attributecontrols.get("Type_1t1axleboxwidth"));
    txtfield.setText(Double.toString(m_t1axleboxwidth));
    txtfield = (JTextField)(m_attributecontrols.get("Type_1t1axleboxtopdepth"));
    txtfield.setText(Double.toString(m_t1axleboxtopdepth));
    txtfield = (JTextField)(m_attributecontrols.get("Type_1t1axleboxbottomdepth"));
    txtfield.setText(Double.toString(m_t1axleboxbottomdepth));
    txtfield = (JTextField)(m_attributecontrols.get("Type_1t1axleboxheightabovewironbase"));
    txtfield.setText(Double.toString(m_t1axleboxheightabovewironbase));

    combobox = (JComboBox)(m_attributecontrols.get("Type_1t1axleboxcolour"));
    combobox.setSelectedItem(m_t1axleboxcolour);
  }


  /**
   * Reads the controls back in a fixed order and assigns each field as soon as its text parses.
   * The first text that fails to parse gets focus and full selection, an error is reported, and
   * the method returns, so fields earlier in the order hold their new values while that field and
   * all later ones keep their old ones. For example, with "abc" in rotationy_min, name, pivot
   * offset and rotationy are updated but the remaining fields are not. No range check is made, so
   * a minimum above its maximum is stored as entered.
   */
  @Override
  public void saveFromGUI()
  {
    String svalue;
    double dvalue;
    int ivalue;

    // Only dvalue is read again; it is reused for every numeric field.
    svalue = "";
    dvalue = 0;
    ivalue = 0;

    JTextField txtname = (JTextField)(m_attributecontrols.get("name"));
    // The name goes through setName, so saving can relabel and reselect the tree node before any
    // number is parsed.
    this.setName(txtname.getText());
    // Writes back the stored name so the field shows exactly what was kept.
    txtname.setText(m_name);

    JTextField txtpivotoffset = (JTextField)(m_attributecontrols.get("pivotoffset"));
    try
    {
      // Double.parseDouble ignores surrounding whitespace and accepts exponent forms, e.g. "3.1e2"
      // gives 310.0.
      dvalue = Double.parseDouble(txtpivotoffset.getText());
    }
    catch (NumberFormatException e)
    {
      txtpivotoffset.requestFocusInWindow();
      txtpivotoffset.selectAll();
      m_modelbuilder.reportAttributeTypeError("decimal number");
      return;
    }
    m_pivotoffset = dvalue;

    JTextField txtrotationy = (JTextField)(m_attributecontrols.get("rotationy"));
    try
    {
      dvalue = Double.parseDouble(txtrotationy.getText());
    }
    catch (NumberFormatException e)
    {
      txtrotationy.requestFocusInWindow();
      txtrotationy.selectAll();
      m_modelbuilder.reportAttributeTypeError("decimal number");
      return;
    }
    m_rotationy = dvalue;

    JTextField txtrotationy_min = (JTextField)(m_attributecontrols.get("rotationy_min"));
    try
    {
      dvalue = Double.parseDouble(txtrotationy_min.getText());
    }
    catch (NumberFormatException e)
    {
      txtrotationy_min.requestFocusInWindow();
      txtrotationy_min.selectAll();
      m_modelbuilder.reportAttributeTypeError("decimal number");
      return;
    }
    m_rotationy_min = dvalue;

    JTextField txtrotationy_max = (JTextField)(m_attributecontrols.get("rotationy_max"));
    try
    {
      dvalue = Double.parseDouble(txtrotationy_max.getText());
    }
    catch (NumberFormatException e)
    {
      txtrotationy_max.requestFocusInWindow();
      txtrotationy_max.selectAll();
      m_modelbuilder.reportAttributeTypeError("decimal number");
      return;
    }
    m_rotationy_max = dvalue;

    JTextField txtrotationy_speed = (JTextField)(m_attributecontrols.get("rotationy_speed"));
    try
    {
      dvalue = Double.parseDouble(txtrotationy_speed.getText());
    }
    catch (NumberFormatException e)
    {
      txtrotationy_speed.requestFocusInWindow();
      txtrotationy_speed.selectAll();
      m_modelbuilder.reportAttributeTypeError("decimal number");
      return;
    }
    m_rotationy_speed = dvalue;

    JTextField txtrotationy_function = (JTextField)(m_attributecontrols.get("rotationy_function"));
    // The function name is stored as raw text; unlike the numeric fields it cannot fail and is not
    // checked.
    m_rotationy_function = txtrotationy_function.getText();

    JTextField txtrotationz = (JTextField)(m_attributecontrols.get("rotationz"));
    try
    {
      dvalue = Double.parseDouble(txtrotationz.getText());
    }
    catch (NumberFormatException e)
    {
      txtrotationz.requestFocusInWindow();
      txtrotationz.selectAll();
      m_modelbuilder.reportAttributeTypeError("decimal number");
      return;
    }
    m_rotationz = dvalue;

    JTextField txtrotationz_min = (JTextField)(m_attributecontrols.get("rotationz_min"));
    try
    {
      dvalue = Double.parseDouble(txtrotationz_min.getText());
    }
    catch (NumberFormatException e)
    {
      txtrotationz_min.requestFocusInWindow();
      txtrotationz_min.selectAll();
      m_modelbuilder.reportAttributeTypeError("decimal number");
      return;
    }
    m_rotationz_min = dvalue;

    JTextField txtrotationz_max = (JTextField)(m_attributecontrols.get("rotationz_max"));
    try
    {
      dvalue = Double.parseDouble(txtrotationz_max.getText());
    }
    catch (NumberFormatException e)
    {
      txtrotationz_max.requestFocusInWindow();
      txtrotationz_max.selectAll();
      m_modelbuilder.reportAttributeTypeError("decimal number");
      return;
    }
    m_rotationz_max = dvalue;

    JTextField txtrotationz_speed = (JTextField)(m_attributecontrols.get("rotationz_speed"));
    try
    {
      dvalue = Double.parseDouble(txtrotationz_speed.getText());
    }
    catch (NumberFormatException e)
    {
      txtrotationz_speed.requestFocusInWindow();
      txtrotationz_speed.selectAll();
      m_modelbuilder.reportAttributeTypeError("decimal number");
      return;
    }
    m_rotationz_speed = dvalue;

    JTextField txtrotationz_function = (JTextField)(m_attributecontrols.get("rotationz_function"));
    // Stored without checks, like the y-axis function name.
    m_rotationz_function = txtrotationz_function.getText();

    JComboBox comboboxtype = (JComboBox)(m_attributecontrols.get("type"));
    // The selected type decides the next step; a null selection would make the following equals
    // call throw.
    m_type = (String)comboboxtype.getSelectedItem();

    // Only the Type 1 controls exist in this method, so any other type ends the save after the
    // shared attributes.
    if (m_type.equals("Type 1"))
    {
      //Type 1

      JTextField txtt1wheelinterval = (JTextField)(m_attributecontrols.get("Type_1t1wheelinterval"));
      try
      {
        dvalue = Double.parseDouble(txtt1wheelinterval.getText());
      }
      catch (NumberFormatException e)
      {
        txtt1wheelinterval.requestFocusInWindow();
        txtt1wheelinterval.selectAll();
        m_modelbuilder.reportAttributeTypeError("decimal number");
        return;
      }
      m_t1wheelinterval = dvalue;

      JComboBox comboboxt1numaxles = (JComboBox)(m_attributecontrols.get("Type_1t1numaxles")); 
      // The axle count is kept as the combo box's string, e.g. "2", matching what
      // updateInfovariables stores.
      m_t1numaxles = (String)comboboxt1numaxles.getSelectedItem();

      JComboBox comboboxt1bogiecolour = (JComboBox)(m_attributecontrols.get("Type_1t1bogiecolour")); 
      // Stored as a colour library name, not as a Color, and resolved by name wherever it is used.
      m_t1bogiecolour = (String)comboboxt1bogiecolour.getSelectedItem();

      JTextField txtt1solebarouterlength = (JTextField)(m_attributecontrols.get("Type_1t1solebarouterlength"));
      try
      {
        dvalue = Double.parseDouble(txtt1solebarouterlength.getText());
      }
      catch (NumberFormatException e)
      {
        txtt1solebarouterlength.requestFocusInWindow();
        txtt1solebarouterlength.selectAll();
        m_modelbuilder.reportAttributeTypeError("decimal number");
        return;
      }
      m_t1solebarouterlength = dvalue;

      JTextField txtt1solebarouterwidth = (JTextField)(m_attributecontrols.get("Type_1t1solebarouterwidth"));
      try
      {
        dvalue = Double.parseDouble(txtt1solebarouterwidth.getText());
      }
      catch (NumberFormatException e)
      {
        txtt1solebarouterwidth.requestFocusInWindow();
        txtt1solebarouterwidth.selectAll();
        m_modelbuilder.reportAttributeTypeError("decimal number");
        return;
      }
      m_t1solebarouterwidth = dvalue;

      JTextField txtt1solebarouterheight = (JTextField)(m_attributecontrols.get("Type_1t1solebarouterheight"));
      try
      {
        dvalue = Double.parseDouble(txtt1solebarouterheight.getText());
      }
      catch (NumberFormatException e)
      {
        txtt1solebarouterheight.requestFocusInWindow();
        txtt1solebarouterheight.selectAll();
        m_modelbuilder.reportAttributeTypeError("decimal number");
        return;
      }
      m_t1solebarouterheight = dvalue;

      JTextField txtt1centrelength = (JTextField)(m_attributecontrols.get("Type_1t1centrelength"));
      try
      {
        dvalue = Double.parseDouble(txtt1centrelength.getText());
      }
      catch (NumberFormatException e)
      {
        txtt1centrelength.requestFocusInWindow();
        txtt1centrelength.selectAll();
        m_modelbuilder.reportAttributeTypeError("decimal number");
        return;
      }
      m_t1centrelength = dvalue;

      JTextField txtt1centreheight = (JTextField)(m_attributecontrols.get("Type_1t1centreheight"));
      try
      {
        dvalue = Double.parseDouble(txtt1centreheight.getText());
      }
      catch (NumberFormatException e)
      {
        txtt1centreheight.requestFocusInWindow();
        txtt1centreheight.selectAll();
        m_modelbuilder.reportAttributeTypeError("decimal number");
        return;
      }
      m_t1centreheight = dvalue;

      JTextField txtt1centretopheightabovesolebar = (JTextField)(m_attributecontrols.get("Type_1t1centretopheightabovesolebar"));
      try
      {
        dvalue = Double.parseDouble(txtt1centretopheightabovesolebar.getText());
      }
      catch (NumberFormatException e)
      {
        txtt1centretopheightabovesolebar.requestFocusInWindow();
        txtt1centretopheightabovesolebar.selectAll();
        m_modelbuilder.reportAttributeTypeError("decimal number");
        return;
      }
      // Read after the centre length and height; a parse failure here leaves all later Type 1
      // fields unchanged.
      m_t1centretopheightabovesolebar = dvalue;

      JTextField txtt1hubheight = (JTextField)(m_attributecontrols.get("Type_1t1hubheight"));
      try
      {
        dvalue = Double.parseDouble(txtt1hubheight.getText());
      }
      catch (NumberFormatException e)
      {
        txtt1hubheight.requestFocusInWindow();
        txtt1hubheight.selectAll();
        m_modelbuilder.reportAttributeTypeError("decimal number");
        return;
      }
      m_t1hubheight = dvalue;

      JTextField txtt1hubdiameter = (JTextField)(m_attributecontrols.get("Type_1t1hubdiameter"));
      try
      {
        dvalue = Double.parseDouble(txtt1hubdiameter.getText());
      }
      catch (NumberFormatException e)
      {
        txtt1hubdiameter.requestFocusInWindow();
        txtt1hubdiameter.selectAll();
        m_modelbuilder.reportAttributeTypeError("decimal number");
        return;
      }
      m_t1hubdiameter = dvalue;

      JTextField txtt1wironheight = (JTextField)(m_attributecontrols.get("Type_1t1wironheight"));
      try
      {
        dvalue = Double.parseDouble(txtt1wironheight.getText());
      }
      catch (NumberFormatException e)
      {
        txtt1wironheight.requestFocusInWindow();
        txtt1wironheight.selectAll();
        m_modelbuilder.reportAttributeTypeError("decimal number");
        return;
      }
      m_t1wironheight = dvalue;

      JTextField txtt1wirontopwidth = (JTextField)(m_attributecontrols.get("Type_1t1wirontopwidth"));
      try
      {
        dvalue = Double.parseDouble(txtt1wirontopwidth.getText());
      }
      catch (NumberFormatException e)
      {
        txtt1wirontopwidth.requestFocusInWindow();
        txtt1wirontopwidth.selectAll();
        m_modelbuilder.reportAttributeTypeError("decimal number");
        return;
      }
      m_t1wirontopwidth = dvalue;

      JTextField txtt1wironbottomwidth = (JTextField)(m_attributecontrols.get("Type_1t1wironbottomwidth"));
      try
      {
        dvalue = Double.parseDouble(txtt1wironbottomwidth.getText());
      }
      catch (NumberFormatException e)
      {
        txtt1wironbottomwidth.requestFocusInWindow();
        txtt1wironbottomwidth.selectAll();
        m_modelbuilder.reportAttributeTypeError("decimal number");
        return;
      }
      m_t1wironbottomwidth = dvalue;

      JTextField txtt1axleboxheight = (JTextField)(m_attributecontrols.get("Type_1t1axleboxheight"));
      try
      {
        dvalue = Double.parseDouble(txtt1axleboxheight.getText());
      }
      catch (NumberFormatException e)
      {
        txtt1axleboxheight.requestFocusInWindow();
        txtt1axleboxheight.selectAll();
        m_modelbuilder.reportAttributeTypeError("decimal number");
        return;
      }
      m_t1axleboxheight = dvalue;

      JTextField txtt1axleboxwidth = (JTextField)(m_attributecontrols.get("Type_1t1axleboxwidth"));
      try
      {
        dvalue = Double.parseDouble(txtt1axleboxwidth.getText());
      }
      catch (NumberFormatException e)
      {
        txtt1axleboxwidth.requestFocusInWindow();
        txtt1axleboxwidth.selectAll();
        m_modelbuilder.reportAttributeTypeError("decimal number");
        return;
      }
      m_t1axleboxwidth = dvalue;

      JTextField txtt1axleboxtopdepth = (JTextField)(m_attributecontrols.get("Type_1t1axleboxtopdepth"));
      try
      {
        dvalue = Double.parseDouble(txtt1axleboxtopdepth.getText());
      }
      catch (NumberFormatException e)
      {
        txtt1axleboxtopdepth.requestFocusInWindow();
        txtt1axleboxtopdepth.selectAll();
        m_modelbuilder.reportAttributeTypeError("decimal number");
        return;
      }
      m_t1axleboxtopdepth = dvalue;

      JTextField txtt1axleboxbottomdepth = (JTextField)(m_attributecontrols.get("Type_1t1axleboxbottomdepth"));
      try
      {
        dvalue = Double.parseDouble(txtt1axleboxbottomdepth.getText());
      }
      catch (NumberFormatException e)
      {
        txtt1axleboxbottomdepth.requestFocusInWindow();
        txtt1axleboxbottomdepth.selectAll();
        m_modelbuilder.reportAttributeTypeError("decimal number");
        return;
      }
      m_t1axleboxbottomdepth = dvalue;

      JTextField txtt1axleboxheightabovewironbase = (JTextField)(m_attributecontrols.get("Type_1t1axleboxheightabovewironbase"));
      try
      {
        dvalue = Double.parseDouble(txtt1axleboxheightabovewironbase.getText());
      }
      catch (NumberFormatException e)
      {
        txtt1axleboxheightabovewironbase.requestFocusInWindow();
        txtt1axleboxheightabovewironbase.selectAll();
        m_modelbuilder.reportAttributeTypeError("decimal number");
        return;
      }
      // Last numeric field; reaching this point means every numeric control parsed.
      m_t1axleboxheightabovewironbase = dvalue;

      JComboBox comboboxt1axleboxcolour = (JComboBox)(m_attributecontrols.get("Type_1t1axleboxcolour")); 
      // Final step of a save that fully succeeded; the axlebox colour, like the bogie colour, is
      // stored as a library name.
      m_t1axleboxcolour = (String)comboboxt1axleboxcolour.getSelectedItem();
    }
  }
}
