/*
 * Represents a carriage model as a root component that holds at most one each of MainAttributes,
 * Chassis, Body and WheelSpecification, and points each child back at itself through the child's
 * m_carriage field. Construction registers the object with the builder's class server, and
 * initialiseFromDefaults or deepCopy then fill in the attributes and children. The attribute panel
 * is driven both ways: updateGUI writes the fields into the controls kept in m_attributecontrols
 * under their attribute keys, and saveFromGUI reads them back and checks the numbers.
 * m_infovariables mirrors the attributes as strings under the same keys. The carriage draws
 * nothing itself; getDraw2DList collects its drawable children.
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
import commonutilities.Utilities;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class Carriage extends BuilderComponent
{
  /**
   * Builder this carriage belongs to; it may be null at construction, but setName, deepCopy,
   * selectComponent and updateGUI all dereference it.
   */
  CarriageBuilder m_modelbuilder;

  /**
   * Incremented by both constructors, so it counts every Carriage created in the process; nothing
   * here decrements it.
   */
  public static int m_objectcount = 0;
  public static int m_namecount = 0;

  public static ArrayList<Carriage> m_carriages = new ArrayList<Carriage>();

  public static AttributePanelSpec m_attributepanelspec;

  Colours m_colours;

  TransformData m_transformdata = null;
 
  /**
   * Maps the attribute keys name, type, lengthunits, trackgauge, othertrackgaugevalue, description
   * and centre to their Swing controls; updateGUI and saveFromGUI cast by key, so each entry must
   * be the matching text field, combo box or table.
   */
  public Hashtable m_attributecontrols = new Hashtable();

  String m_modelname = "";
  String m_infoname = "";
  /**
   * String copy of the attributes keyed by attribute name, rebuilt by initialiseFromDefaults and
   * refreshed by updateInfovariables.
   */
  public Hashtable m_infovariables;

  public String m_type;
  public String m_lengthunits;
  public String m_trackgauge;
  /**
   * Numeric gauge value kept beside the m_trackgauge choice; the default is 60.
   */
  public double m_othertrackgaugevalue;
  public String m_description;
  /**
   * Three coordinates; updateGUI and saveFromGUI use indices 0 to 2, so it must hold at least
   * three values.
   */
  public double[] m_centre;

  public MainAttributes m_mainattributes; 
  /**
   * Allowed count of MainAttributes children, 1 as both minimum and maximum; the pairs below
   * follow the same pattern for the other children.
   */
  int m_numminMainAttributes = 1;
  int m_nummaxMainAttributes = 1;

  public Chassis m_chassis; 
  int m_numminChassis = 1;
  int m_nummaxChassis = 1;

  public Body m_body; 
  int m_numminBody = 1;
  int m_nummaxBody = 1;

  public WheelSpecification m_wheelspecification; 
  int m_numminWheelSpecification = 1;
  int m_nummaxWheelSpecification = 1;

  public BuilderGeometry m_buildergeometry;

  public static AttributePanel m_componentpanel;

  // Constructor for Carriage
  public Carriage
    (
     JModelPanel modelbuilder, 
     String projectdirectory,
     String name,
     String type,
     String lengthunits,
     String trackgauge,
     double othertrackgaugevalue,
     String description,
     double[] centre
     )
  {
    // A non-null panel that is not a CarriageBuilder makes this cast throw ClassCastException;
    // null passes through.
    m_modelbuilder = (CarriageBuilder)modelbuilder;
    m_projectdirectory = projectdirectory;

    // -1 marks the carriage itself as not drawable; getDraw2DList adds a component only when its
    // level is above -1.
    m_level2D = -1;

    if (m_modelbuilder != null)
    {
      // Selected gable-end thickness is three times the builder's selected stroke, e.g. a stroke
      // of 2 gives 6.
      m_selectedgableendthickness = 3 * m_modelbuilder.m_selectedlinestrokethickness2D;
      ModelComponentClassServer classserver = (ModelComponentClassServer)m_modelbuilder.m_componentclassserver;
      // Registers with the builder's class server list, not with the static m_carriages list.
      classserver.m_carriages.add(this);
    }
    
    if (m_modelbuilder != null)
    {
      // Raising this flag first makes setName take its full path and update the tree node if one
      // exists.
      m_modelbuilder.m_modifiedName = true;
      setName(name);
    }
    else
    {
      // With no builder, the field is set directly because setName dereferences the builder.
      m_name = name;
    }

    m_type = type;
    m_lengthunits = lengthunits;
    m_trackgauge = trackgauge;
    m_othertrackgaugevalue = othertrackgaugevalue;
    m_description = description;
    // The caller's array reference is kept as is, so later changes to that array show up here.
    m_centre = centre;

    m_colours = new Colours();

    m_infovariables = new Hashtable();
    m_mainattributes = null; 
    m_chassis = null; 
    m_body = null; 
    m_wheelspecification = null; 

    // Index 0 is black and index 1 grey, each turned into a Color by Colours.getColor.
    m_lineColour2D = new String[2];
    m_lineColour2D[0] = "black";
    m_lineColour2D[1] = "grey";
    m_ColorLinecolour2D = new Color[2];
    m_ColorLinecolour2D[0] = Colours.getColor(m_lineColour2D[0]);
    m_ColorLinecolour2D[1] = Colours.getColor(m_lineColour2D[1]);
    m_lineStrokeThickness2D = 1.0f;
    // 1.0-wide stroke with square butt ends and mitred joins.
    m_lineStroke2D = new BasicStroke(m_lineStrokeThickness2D, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);

    m_objectcount++;

  }

  /**
   * Leaves the name, the string attributes and m_centre unset; callers fill them through
   * initialiseFromDefaults or, as deepCopy does, by assigning fields.
   */
  public Carriage(JModelPanel modelbuilder)
  {
    m_modelbuilder = (CarriageBuilder)modelbuilder;

    m_level2D = -1;

    if (m_modelbuilder != null)
    {
      m_selectedgableendthickness = 3 * m_modelbuilder.m_selectedlinestrokethickness2D;
      ModelComponentClassServer classserver = (ModelComponentClassServer)m_modelbuilder.m_componentclassserver;
      classserver.m_carriages.add(this);
    }

    m_colours = new Colours();

    m_infovariables = new Hashtable();
    m_mainattributes = null; 
    m_chassis = null; 
    m_body = null; 
    m_wheelspecification = null; 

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

  // ************************DEEPCOPY*************************
	public static Carriage deepCopy(Carriage oldcarriage)
  {
    // Built with the short constructor, so the copy is also registered in the builder's class
    // server list.
    Carriage carriage = new Carriage(oldcarriage.m_modelbuilder);

    // deepCopy all items in base Class BuilderComponent

    carriage.m_projectdirectory = oldcarriage.m_projectdirectory;
    // Takes a fresh default name from the name server instead of copying the old one, so the two
    // carriages keep distinct names; the old carriage's builder must be non-null.
    carriage.m_name = oldcarriage.m_modelbuilder.m_componentnameserver.getNewDefaultName("Carriage");

    // Adds the same DoubleTriplet objects to the new list, so both carriages share those point
    // objects.
    int np = oldcarriage.m_newpoints.size();
    for (int i=0; i<np; i++)
    {
      DoubleTriplet dt = (DoubleTriplet)oldcarriage.m_newpoints.get(i);
      carriage.m_newpoints.add(dt);
    }

    // deepCopy all remaining items
    carriage.m_type = oldcarriage.m_type;
    carriage.m_lengthunits = oldcarriage.m_lengthunits;
    carriage.m_trackgauge = oldcarriage.m_trackgauge;
    carriage.m_othertrackgaugevalue = oldcarriage.m_othertrackgaugevalue;
    carriage.m_description = oldcarriage.m_description;

    carriage.m_centre = new double[3];
    Utilities.arrayCopy(carriage.m_centre, oldcarriage.m_centre);

    // Each present child is copied through its own deepCopy and then re-pointed at the new
    // carriage; an absent child stays null in the copy.
    if (oldcarriage.m_mainattributes != null)
    {
      MainAttributes oldmainattributes = oldcarriage.m_mainattributes;
      MainAttributes mainattributes = MainAttributes.deepCopy(oldmainattributes);
      mainattributes.m_carriage = carriage; // Reestablish parent link
      carriage.m_mainattributes = mainattributes;
    }
    else
    {
      carriage.m_mainattributes = null;
    }

    if (oldcarriage.m_chassis != null)
    {
      Chassis oldchassis = oldcarriage.m_chassis;
      Chassis chassis = Chassis.deepCopy(oldchassis);
      chassis.m_carriage = carriage; // Reestablish parent link
      carriage.m_chassis = chassis;
    }
    else
    {
      carriage.m_chassis = null;
    }

    if (oldcarriage.m_body != null)
    {
      Body oldbody = oldcarriage.m_body;
      Body body = Body.deepCopy(oldbody);
      body.m_carriage = carriage; // Reestablish parent link
      carriage.m_body = body;
    }
    else
    {
      carriage.m_body = null;
    }

    if (oldcarriage.m_wheelspecification != null)
    {
      WheelSpecification oldwheelspecification = oldcarriage.m_wheelspecification;
      WheelSpecification wheelspecification = WheelSpecification.deepCopy(oldwheelspecification);
      wheelspecification.m_carriage = carriage; // Reestablish parent link
      carriage.m_wheelspecification = wheelspecification;
    }
    else
    {
      carriage.m_wheelspecification = null;
    }
    // Refreshes the string table, which the short constructor left empty, from the copied fields.
    carriage.updateInfovariables();

    return carriage;
  }

  // ********************* initialiseFromDefaults() ********************
  public void initialiseFromDefaults(String name)
  {
    // Fills a local table and installs it only at the end, replacing the previous table object.
    Hashtable infovariables = new Hashtable();

    m_name = name;
    infovariables.put("name", m_name);

    m_type = "Carriage";
    infovariables.put("type", "Carriage");

    m_lengthunits = "inches";
    infovariables.put("lengthunits", "inches");

    m_trackgauge = "Standard (4ft 8.5ins)";
    infovariables.put("trackgauge", m_trackgauge);

    // The float literal widens to the double 60.0, and the table gets the matching string "60.0".
    m_othertrackgaugevalue = 60.0f;
    infovariables.put("othertrackgaugevalue", "60.0");

    m_description = "This is a carriage";
    infovariables.put("description", m_description);

    // Parses the space-separated triple into {300.0, 60.0, 0.0}.
    m_centre = Utilities.getValuesFromStringDoubleTriplet("300 60 0", "centre");
    infovariables.put("centre", "300 60 0");

    // Each child is created with its own defaults and linked back to this carriage, replacing any
    // child already held.
    m_mainattributes = new MainAttributes(m_modelbuilder);
    m_mainattributes.initialiseFromDefaults();
    m_mainattributes.m_carriage = this;

    m_chassis = new Chassis(m_modelbuilder);
    m_chassis.initialiseFromDefaults();
    m_chassis.m_carriage = this;

    m_body = new Body(m_modelbuilder);
    m_body.initialiseFromDefaults();
    m_body.m_carriage = this;

    m_wheelspecification = new WheelSpecification(m_modelbuilder);
    m_wheelspecification.initialiseFromDefaults();
    m_wheelspecification.m_carriage = this;

    m_infovariables = infovariables;
  }

  // ********************* updateInfovariables() ********************
  public void updateInfovariables()
  {
    // The ""+ concatenation turns each field into a string, so a null field is stored as "null"
    // instead of failing.
    m_infovariables.put("name", ""+m_name);
    m_infovariables.put("type", ""+m_type);
    m_infovariables.put("lengthunits", ""+m_lengthunits);
    m_infovariables.put("trackgauge", ""+m_trackgauge);
    m_infovariables.put("othertrackgaugevalue", ""+m_othertrackgaugevalue);
    m_infovariables.put("description", ""+m_description);
    m_infovariables.put("centre", m_centre[0] + " " + m_centre[1] + " " + m_centre[2]);
  }

  // ********************* setName() ********************
  public void setName(String name)
  {
    // Needs a non-null builder; during undo or redo only the field is set and the tree is left
    // alone.
    if (m_modelbuilder.m_isundoingredoing)
    {
      m_name = name;
      return;
    }

    // Unless the builder has flagged a name change, the name is stored without touching the tree.
    if (!m_modelbuilder.m_modifiedName)
    {
      m_name = name;
      return;
    }

    m_name = name;

    // The node label takes the form "Carriage [name]", e.g. "Carriage [C1]", and is entered in the
    // builder's tree lookup so the label finds this carriage.
    if (m_ptreenode != null)
    {
      String nodename = "Carriage [" + name + "]";
      m_modelbuilder.m_treelookup.put(nodename, this);
      m_ptreenode.setUserObject(nodename);
      JTree tree = m_modelbuilder.m_modelTree;
      DefaultTreeModel model = (DefaultTreeModel)tree.getModel(); 
      // Reloading the model is what makes the tree show the new label.
      model.reload();
      // Expand all nodes to ensure new node is visible
      for (int i = 0; i < tree.getRowCount(); i++)
      {
        // getRowCount is read again on each pass, so rows revealed by expanding earlier rows are
        // expanded as well.
        tree.expandRow(i);
      }
      // Using the path, scroll to and select the node
      TreeNode[] nodes = model.getPathToRoot(m_ptreenode); 
      // The root-to-node path is what scrollPathToVisible and setSelectionPath need to reach the
      // renamed node.
      TreePath path = new TreePath(nodes); 
      tree.scrollPathToVisible(path); 
      tree.setSelectionPath(path); 
    }
  }

  // ******************drawGeometry2D**********************
  /* Included because we are extending BuilderComponent; nothing is drawn for this component */

  @Override
  public void drawGeometry2D
    (
     Graphics2D g2D,

     double height, 
     double width, 
     double mag, 
     double centrex, 
     double centrey,
     double utmcentrex,
     double utmcentrey,
     int p0x,
     int p0y,

     boolean showingImage,
     UTMRegistration utmreg
     )
  {
    boolean isselected = m_isselected;

    // Hidden carriages return at once; visible ones draw nothing either, since children are drawn
    // through getDraw2DList.
    if (m_isvisible == false) return;

  }

  // **************** getDraw2DList() ******************
  /* Populate array list of which objects to draw. */
  public void getDraw2DList(ArrayList<BuilderComponent> draw2Dlist)
  {
    // Children are added in the order main attributes, chassis, body, wheel specification, each
    // only when its level is above -1; recursion runs either way, so drawable descendants of an
    // undrawn child are still collected.
    if (m_mainattributes != null)
    {
      if (m_mainattributes.m_level2D > -1) draw2Dlist.add(m_mainattributes);
      // Recurse down list
      m_mainattributes.getDraw2DList(draw2Dlist);
    }
    if (m_chassis != null)
    {
      if (m_chassis.m_level2D > -1) draw2Dlist.add(m_chassis);
      // Recurse down list
      m_chassis.getDraw2DList(draw2Dlist);
    }
    if (m_body != null)
    {
      if (m_body.m_level2D > -1) draw2Dlist.add(m_body);
      // Recurse down list
      m_body.getDraw2DList(draw2Dlist);
    }
    if (m_wheelspecification != null)
    {
      if (m_wheelspecification.m_level2D > -1) draw2Dlist.add(m_wheelspecification);
      // Recurse down list
      m_wheelspecification.getDraw2DList(draw2Dlist);
    }
  }

  /**
   * A carriage has no points of its own, so these three point hooks do nothing.
   */
  @Override
  public void setupPoints(ArrayList<DoubleTriplet> newpoints) {}
  public void setupNewPointAndSubcomponentModelName(DoublePair dp, String subcomponentmodelname) {}
  @Override
  public void updatePointFrom2DPixel(int ppoint, double dx, double dy) {}

  // ********************* addmainattributes() ********************
  public void addmainattributes(MainAttributes mainattributes)
  {
    // Replaces any current child and does not set its back link; the addNew methods set m_carriage
    // before calling this.
    m_mainattributes = mainattributes;
  }

  // ********************* addchassis() ********************
  public void addchassis(Chassis chassis)
  {
    m_chassis = chassis;
  }

  // ********************* addbody() ********************
  public void addbody(Body body)
  {
    m_body = body;
  }

  // ********************* addwheelspecification() ********************
  public void addwheelspecification(WheelSpecification wheelspecification)
  {
    m_wheelspecification = wheelspecification;
  }

  // ********************* selectComponent() ********************
  @Override
  public void selectComponent()
  {
    // Setup to be able to open component in a separate window
    ThingBuilderApp.m_openseparatemodelprojectpath = m_modelbuilder.m_projectDirectory + "/subcomponents/Carriage/" + m_name + "/" + m_name + ".tbxml";
    // Stored in static fields so the app can open this carriage's own model file, e.g. name C1
    // gives <project directory>/subcomponents/Carriage/C1/C1.tbxml.
    ThingBuilderApp.m_openseparatemodelbuilder = m_modelbuilder;

    String panelname = m_panelname;

    // Domains are refreshed before the attribute card named by m_panelname is shown, and the panel
    // is then scrolled to the top.
    refreshDomains();

    m_modelbuilder.selectCardInStack(m_modelbuilder.m_panelComponentAttributes, panelname);
    m_modelbuilder.m_scrollPanelComponentAttributes.getVerticalScrollBar().setValue(0);

    // Keep the current selection while points are being added
    if (m_modelbuilder.m_panel2D.addingAnyPoints())
    {
    }
    else
    {
      // Only when no points are being added is the selection cleared and the 2D edit stack
      // switched to its "Nothing selected" card.
      clearSelectionFlags();
      m_modelbuilder.selectCardInStack(m_modelbuilder.m_panel2DEditStack, "STACK: Nothing selected");
    }
  }

  // ********************* addNewMainAttributes() ********************
  public void addNewMainAttributes()
  {
    // The child is marked new, given defaults and linked to this carriage, then recorded as the
    // builder's m_newcomponent before it replaces any existing main attributes.
    MainAttributes mainattributes = new MainAttributes(m_modelbuilder);
    mainattributes.m_projectdirectory = m_projectdirectory;
    mainattributes.m_isnewcomponent = true;

    mainattributes.initialiseFromDefaults();
    mainattributes.m_carriage = this;
    m_modelbuilder.m_newcomponent = mainattributes;

    addmainattributes(mainattributes); // Note: initially all subcomponents are added as children to this one.
  }

  // ********************* addNewChassis() ********************
  public void addNewChassis()
  {
    // Same sequence as addNewMainAttributes: mark new, default, link, record as m_newcomponent,
    // then replace any existing chassis.
    Chassis chassis = new Chassis(m_modelbuilder);
    chassis.m_projectdirectory = m_projectdirectory;
    chassis.m_isnewcomponent = true;

    chassis.initialiseFromDefaults();
    chassis.m_carriage = this;
    m_modelbuilder.m_newcomponent = chassis;

    addchassis(chassis); // Note: initially all subcomponents are added as children to this one.
  }

  // ********************* addNewBody() ********************
  public void addNewBody()
  {
    // Same sequence for a body, replacing any existing one.
    Body body = new Body(m_modelbuilder);
    body.m_projectdirectory = m_projectdirectory;
    body.m_isnewcomponent = true;

    body.initialiseFromDefaults();
    body.m_carriage = this;
    m_modelbuilder.m_newcomponent = body;

    addbody(body); // Note: initially all subcomponents are added as children to this one.
  }

  // ********************* addNewWheelSpecification() ********************
  public void addNewWheelSpecification()
  {
    // Same sequence for a wheel specification, replacing any existing one.
    WheelSpecification wheelspecification = new WheelSpecification(m_modelbuilder);
    wheelspecification.m_projectdirectory = m_projectdirectory;
    wheelspecification.m_isnewcomponent = true;

    wheelspecification.initialiseFromDefaults();
    wheelspecification.m_carriage = this;
    m_modelbuilder.m_newcomponent = wheelspecification;

    addwheelspecification(wheelspecification); // Note: initially all subcomponents are added as children to this one.
  }

  // ********************* refreshDomains() ********************
  public void refreshDomains()
  {
    // The loading flag is set and cleared with no work between, so it is always false on return.
    m_modelbuilder.m_isLoadingGUI = true;


    m_modelbuilder.m_isLoadingGUI = false;
  }

  // ********************* updateGUI() ********************
  @Override
  public void updateGUI()
  {
    JTextField txtfield = null;
    JTextArea txtarea = null;
    JComboBox combobox = null;
    JCheckBox checkbox = null;
    JButton btn = null;

    // Each lookup below assumes the control for that key is present; a missing key makes the cast
    // yield null and the next call throw NullPointerException.
    txtfield = (JTextField)(m_attributecontrols.get("name"));
    txtfield.setText(m_name);
    // Register the name with the component name server
    m_modelbuilder.m_componentnameserver.addName("Carriage", m_name, txtfield);

    txtfield = (JTextField)(m_attributecontrols.get("type"));
    txtfield.setText(m_type);

    combobox = (JComboBox)(m_attributecontrols.get("lengthunits"));
    combobox.setSelectedItem(m_lengthunits);

    combobox = (JComboBox)(m_attributecontrols.get("trackgauge"));
    combobox.setSelectedItem(m_trackgauge);

    txtfield = (JTextField)(m_attributecontrols.get("othertrackgaugevalue"));
    txtfield.setText(""+m_othertrackgaugevalue);

    txtfield = (JTextField)(m_attributecontrols.get("description"));
    txtfield.setText(m_description);

    JTable tablecentre = (JTable)(m_attributecontrols.get("centre"));
    DefaultTableModel modelcentre = (DefaultTableModel)tablecentre.getModel();
    int nrowscentre = modelcentre.getRowCount();

    // Row 0 is removed each time because the remaining rows shift up; the count is fixed before
    // the loop, so every old row goes.
    for (int i=0; i<nrowscentre; i++)
    {
      modelcentre.removeRow(0);
    }

    double[] dtcentre = m_centre;
    String scentre0 = Double.toString(dtcentre[0]);
    String scentre1 = Double.toString(dtcentre[1]);
    String scentre2 = Double.toString(dtcentre[2]);
    // Writes a single row of three strings, which saveFromGUI later reads back as row 0.
    modelcentre.addRow(new Object[] {scentre0, scentre1, scentre2});

  }

  // ********************* saveFromGUI() ********************
  @Override
  public void saveFromGUI()
  {
    String svalue = "";
    double dvalue = 0.0f;
    int ivalue = 0;

    JTextField txtname = (JTextField)(m_attributecontrols.get("name"));
    // setName may update the tree node, and the box is then set to the name actually stored.
    setName(txtname.getText());
    txtname.setText(m_name);

    JTextField txttype = (JTextField)(m_attributecontrols.get("type"));
    m_type = txttype.getText();

    JComboBox comboboxlengthunits = (JComboBox)(m_attributecontrols.get("lengthunits"));
    m_lengthunits = (String)(comboboxlengthunits.getSelectedItem());

    JComboBox comboboxtrackgauge = (JComboBox)(m_attributecontrols.get("trackgauge"));
    m_trackgauge = (String)(comboboxtrackgauge.getSelectedItem());

    JTextField txtothertrackgaugevalue = (JTextField)(m_attributecontrols.get("othertrackgaugevalue"));
    // On unparsable text the field is focused and selected, an error is reported and the method
    // returns; name, type, units and gauge are already saved, while description and centre keep
    // their old values.
    try
    {
      dvalue = Double.parseDouble(txtothertrackgaugevalue.getText());
    }
    catch (NumberFormatException e)
    {
      txtothertrackgaugevalue.requestFocusInWindow();
      txtothertrackgaugevalue.selectAll();
      m_modelbuilder.reportAttributeTypeError("decimal number");
      return;
    }
    m_othertrackgaugevalue = dvalue;

    JTextField txtdescription = (JTextField)(m_attributecontrols.get("description"));
    m_description = txtdescription.getText();

    JTable tablecentre = (JTable)(m_attributecontrols.get("centre"));
    DefaultTableModel modelcentre = (DefaultTableModel)tablecentre.getModel();

    double[] dtcentre = new double[3];

    Vector rowscentre = modelcentre.getDataVector();
    // Reads the three cells of row 0, each cast to String, e.g. "300", "60", "0" give {300.0,
    // 60.0, 0.0}; a bad cell shows a warning naming its 1-based column and returns, leaving
    // m_centre unchanged because the new array is assigned only after all three parse, though the
    // description is already saved.
    for (int i=0; i<3; i++)
    {
      String svaluecell = (String)(((Vector)(rowscentre.elementAt(0))).elementAt(i));
      double dvaluecell;
      try
      {
        dvaluecell =  Double.parseDouble(svaluecell);
      }
      catch (NumberFormatException e)
      {
        JOptionPane.showMessageDialog(null, 
          "Error: expected a decimal number in column " + (i+1), 
          "Data entry error", 
          JOptionPane.WARNING_MESSAGE); 
        return;
      }
      dtcentre[i] = dvaluecell;
    }
    m_centre = dtcentre;

  }

}
