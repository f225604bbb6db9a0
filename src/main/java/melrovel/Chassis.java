/*
 * Holds the size and colour settings of one carriage chassis, covering solebars, steps, headstock
 * and the buffer barrel, piston and head, plus a list of Bogie children it owns. A chassis is made
 * either from explicit values, or empty and then filled by initialiseFromDefaults or deepCopy.
 * While it is being edited, updateGUI pushes each field into a Swing control looked up by name in
 * m_attributecontrols, saveFromGUI reads the controls back, and refreshDomains refills the colour
 * lists. Most methods reach shared editor state through m_modelbuilder, so they need a non-null
 * builder, and the GUI methods need the attribute controls and parent panel to be registered
 * first.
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
 * Chassis component of a carriage model; most behaviour runs through the shared CarriageBuilder
 * rather than through state of its own.
 */
public class Chassis extends BuilderComponent
{
/**
 * Owning editor, cast from the JModelPanel given to the constructor; null is tolerated only by the
 * first constructor.
 */
CarriageBuilder m_modelbuilder;

/**
 * Static, so it is shared by every Chassis; each constructor adds one, including the ones deepCopy
 * runs.
 */
public static int m_objectcount = 0;
public static int m_namecount = 0;
public static ArrayList<Chassis> m_chassiss = new ArrayList<Chassis>();
public static AttributePanelSpec m_attributepanelspec;

TransformData m_transformdata = null;

/**
 * Values are JTextField or JComboBox controls keyed by attribute name, for example "solebarheight"
 * or "bufferheadcolour"; the GUI methods cast by key, so each key they use must map to a control
 * of the matching type.
 */
public Hashtable m_attributecontrols = new Hashtable(); // attribute input controls, by variable name

String m_modelname = "";
String m_infoname = "";

/**
 * Replaced by a new empty table in each constructor and again in initialiseFromDefaults.
 */
public Hashtable m_infovariables;

/**
 * Set only by the first constructor; deepCopy and the one-argument constructor leave it null.
 */
Carriage m_carriage;

// attributes

public double m_solebarheight;
public double m_solebarwidth;
public double m_solebarsideindent;
public double m_solebarheightaboverail;
public String m_solebarcolour;

public double m_stepsheightabovesoldebarbase;
public double m_stepsthickness;
public double m_stepswidth;
public String m_stepscolour;

public double m_headstockheight;
public double m_headstockthickness;
public String m_headstockcolour;

public double m_buffercentreseparation;
public double m_bufferbarrellength;
public double m_bufferbarreldiameter;
public String m_bufferbarrelcolour;

public double m_bufferpistonlength;
public double m_bufferpistondiameter;
public String m_bufferpistoncolour;

public double m_bufferheadlength;
public double m_bufferheadverticaldiameter;
public double m_bufferheadhorizontaldiameter;
public String m_bufferheadcolour;

/**
 * Bogies owned by this chassis; each added here has its m_chassis pointed back to this object,
 * except through addbogie, which leaves that to the caller.
 */
public ArrayList<Bogie> m_bogies;

int m_numminBogie = 0;
/**
 * Upper bound used by updateGUI to disable the 'Add Bogie' button once this many bogies exist.
 */
int m_nummaxBogie = 2;

public BuilderGeometry m_buildergeometry;

public static AttributePanel m_componentpanel;

/**
 * Builds a chassis from explicit attribute values, registers it with the editor's class server
 * when a builder is given, and sets up the default two-colour 2D line style.
 */
public Chassis(JModelPanel modelbuilder, String projectdirectory, Carriage carriage, String name, double solebarheight, double solebarwidth, double solebarsideindent, double solebarheightaboverail, String solebarcolour, double stepsheightabovesoldebarbase, double stepsthickness, double stepswidth, String stepscolour, double headstockheight, double headstockthickness, String headstockcolour, double buffercentreseparation, double bufferbarrellength, double bufferbarreldiameter, String bufferbarrelcolour, double bufferpistonlength, double bufferpistondiameter, String bufferpistoncolour, double bufferheadlength, double bufferheadverticaldiameter, double bufferheadhorizontaldiameter, String bufferheadcolour)
{
m_modelbuilder = (CarriageBuilder)modelbuilder;
m_projectdirectory = projectdirectory;
m_level2D = -1;

m_carriage = carriage;

// A null builder skips both the class-server registration and the selected-outline thickness,
// which is three times the builder's selected line stroke, so 1.0 would give 3.0.
if (m_modelbuilder != null)
	{
	m_selectedgableendthickness = 3.0f * m_modelbuilder.m_selectedlinestrokethickness2D;

	ModelComponentClassServer classserver = (ModelComponentClassServer)m_modelbuilder.m_componentclassserver;
	classserver.m_chassiss.add(this);
	}

// With a builder, m_modifiedName is forced true so that setName takes its full path and relabels
// any tree node; without one, setName cannot be used because it reads the builder, so the name is
// stored directly.
if (m_modelbuilder != null)
	{
	m_modelbuilder.m_modifiedName = true;
	setName(name);
	}
else
	m_name = name;

m_solebarheight = solebarheight;
m_solebarwidth = solebarwidth;
m_solebarsideindent = solebarsideindent;
m_solebarheightaboverail = solebarheightaboverail;
m_solebarcolour = solebarcolour;

m_stepsheightabovesoldebarbase = stepsheightabovesoldebarbase;
m_stepsthickness = stepsthickness;
m_stepswidth = stepswidth;
m_stepscolour = stepscolour;

m_headstockheight = headstockheight;
m_headstockthickness = headstockthickness;
m_headstockcolour = headstockcolour;

m_buffercentreseparation = buffercentreseparation;
m_bufferbarrellength = bufferbarrellength;
m_bufferbarreldiameter = bufferbarreldiameter;
m_bufferbarrelcolour = bufferbarrelcolour;

m_bufferpistonlength = bufferpistonlength;
m_bufferpistondiameter = bufferpistondiameter;
m_bufferpistoncolour = bufferpistoncolour;

m_bufferheadlength = bufferheadlength;
m_bufferheadverticaldiameter = bufferheadverticaldiameter;
m_bufferheadhorizontaldiameter = bufferheadhorizontaldiameter;
m_bufferheadcolour = bufferheadcolour;

m_infovariables = new Hashtable();

m_bogies = new ArrayList<Bogie>();

// Index 0 holds the primary line colour and index 1 the secondary; the Color array mirrors the
// name array, so the two must be changed together.
m_lineColour2D = new String[2];
m_lineColour2D[0] = "black";
m_lineColour2D[1] = "grey";
m_ColorLinecolour2D = new Color[2];
m_ColorLinecolour2D[0] = Colours.getColor(m_lineColour2D[0]);
m_ColorLinecolour2D[1] = Colours.getColor(m_lineColour2D[1]);
m_lineStrokeThickness2D = 1.0f;
m_lineStroke2D = new BasicStroke(m_lineStrokeThickness2D, BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER);

m_objectcount++;
}


/**
 * Bare constructor that registers the chassis but sets no name, project directory or attributes; a
 * caller must follow it with initialiseFromDefaults or copy fields in, as deepCopy does. The
 * builder must be non-null for those later steps.
 */
public Chassis(JModelPanel modelbuilder)
{
m_modelbuilder = (CarriageBuilder)modelbuilder;
m_level2D = -1;


if (m_modelbuilder != null)
	{
	m_selectedgableendthickness = 3.0f * m_modelbuilder.m_selectedlinestrokethickness2D;

	ModelComponentClassServer classserver = (ModelComponentClassServer)m_modelbuilder.m_componentclassserver;
	classserver.m_chassiss.add(this);
	}

m_infovariables = new Hashtable();

m_bogies = new ArrayList<Bogie>();

m_lineColour2D = new String[2];
m_lineColour2D[0] = "black";
m_lineColour2D[1] = "grey";
m_ColorLinecolour2D = new Color[2];
m_ColorLinecolour2D[0] = Colours.getColor(m_lineColour2D[0]);
m_ColorLinecolour2D[1] = Colours.getColor(m_lineColour2D[1]);
m_lineStrokeThickness2D = 1.0f;
m_lineStroke2D = new BasicStroke(m_lineStrokeThickness2D, BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER);

m_objectcount++;
}


/**
 * Builds a new chassis through the bare constructor, so it is also registered with the class
 * server, then copies every attribute and deep-copies each bogie. The copy gets a fresh default
 * name rather than the old one, and its carriage link stays null.
 */
public static Chassis deepCopy(Chassis oldchassis)
{
// for copy component service

Chassis chassis = new Chassis(oldchassis.m_modelbuilder);

chassis.m_projectdirectory = oldchassis.m_projectdirectory;
// A new default name keeps the copy from clashing with the original in the name server and tree.
chassis.m_name = oldchassis.m_modelbuilder.m_componentnameserver.getNewDefaultName("Chassis");

// Appends the same DoubleTriplet objects rather than new ones, so both chassis hold the same point
// instances.
int np = oldchassis.m_newpoints.size();
for (int i=0; i<np; i++)
	{
	DoubleTriplet dt = (DoubleTriplet)oldchassis.m_newpoints.get(i);
	chassis.m_newpoints.add(dt);
	}

// attributes
chassis.m_solebarheight = oldchassis.m_solebarheight;
chassis.m_solebarwidth = oldchassis.m_solebarwidth;
chassis.m_solebarsideindent = oldchassis.m_solebarsideindent;
chassis.m_solebarheightaboverail = oldchassis.m_solebarheightaboverail;
chassis.m_solebarcolour = oldchassis.m_solebarcolour;

chassis.m_stepsheightabovesoldebarbase = oldchassis.m_stepsheightabovesoldebarbase;
chassis.m_stepsthickness = oldchassis.m_stepsthickness;
chassis.m_stepswidth = oldchassis.m_stepswidth;
chassis.m_stepscolour = oldchassis.m_stepscolour;

chassis.m_headstockheight = oldchassis.m_headstockheight;
chassis.m_headstockthickness = oldchassis.m_headstockthickness;
chassis.m_headstockcolour = oldchassis.m_headstockcolour;

chassis.m_buffercentreseparation = oldchassis.m_buffercentreseparation;
chassis.m_bufferbarrellength = oldchassis.m_bufferbarrellength;
chassis.m_bufferbarreldiameter = oldchassis.m_bufferbarreldiameter;
chassis.m_bufferbarrelcolour = oldchassis.m_bufferbarrelcolour;

chassis.m_bufferpistonlength = oldchassis.m_bufferpistonlength;
chassis.m_bufferpistondiameter = oldchassis.m_bufferpistondiameter;
chassis.m_bufferpistoncolour = oldchassis.m_bufferpistoncolour;

chassis.m_bufferheadlength = oldchassis.m_bufferheadlength;
chassis.m_bufferheadverticaldiameter = oldchassis.m_bufferheadverticaldiameter;
chassis.m_bufferheadhorizontaldiameter = oldchassis.m_bufferheadhorizontaldiameter;
chassis.m_bufferheadcolour = oldchassis.m_bufferheadcolour;

// deep-copy all bogies of chassis

for (int i=0; i<oldchassis.m_bogies.size(); i++)
  {
  // Each bogie goes through Bogie.deepCopy and is then re-parented to the new chassis, so no bogie
  // is shared between the original and the copy.
  Bogie oldbogie = oldchassis.m_bogies.get(i);
  Bogie bogie = Bogie.deepCopy(oldbogie);
  bogie.m_chassis = chassis;

	chassis.m_bogies.add(bogie);
	}

chassis.updateInfovariables(); // from attributes

return chassis;
}


/**
 * Gives a newly added chassis a default name and fixed default attribute values; needs a non-null
 * builder for the name server.
 */
public void initialiseFromDefaults()
{
// for default components added to parent
Hashtable infovariables = new Hashtable();

m_name = m_modelbuilder.m_componentnameserver.getNewDefaultName("Chassis");
// initialise attributes
	{
	// Default sizes are plain numbers in the model's own units, for example a solebar 9.0 high and
	// 6.0 wide sitting 36.0 above the rail, with buffer centres 56.0 apart.
	m_solebarheight = 9.0;
	m_solebarwidth = 6.0;
	m_solebarsideindent = 3.0;
	m_solebarheightaboverail = 36.0;
	m_solebarcolour = "dark grey";

	m_stepsheightabovesoldebarbase = 5.0;
	m_stepsthickness = 2.0;
	m_stepswidth = 108.0;
	m_stepscolour = "dark brown";

	m_headstockheight = 12.0;
	m_headstockthickness = 3.0;
	m_headstockcolour = "dark grey";

	m_buffercentreseparation = 56.0;
	m_bufferbarrellength = 6.0;
	m_bufferbarreldiameter = 4.0;
	m_bufferbarrelcolour = "mid red";

	m_bufferpistonlength = 6.0;
	m_bufferpistondiameter = 2.0;
	m_bufferpistoncolour = "dark grey";

	m_bufferheadlength = 1.0;
	m_bufferheadverticaldiameter = 10.0;
	m_bufferheadhorizontaldiameter = 10.0;
	m_bufferheadcolour = "grey";

	}

// Starts a new bogie list, so bogies the chassis held before are no longer in its list.
m_bogies = new ArrayList<Bogie>();

// With this count at 0 the loop builds no bogies, so a default chassis starts with none and they
// are added later through addNewBogie.
int numinitialBogie = 0;
for (int i=0; i<numinitialBogie; i++)
	{
	Bogie bogie = new Bogie(m_modelbuilder);
	bogie.initialiseFromDefaults();
	bogie.m_chassis = this;

	m_bogies.add(bogie);
	}

// Leaves the info table empty, since nothing is put into the local table.
m_infovariables = infovariables;
}


public void updateInfovariables()
{
m_infovariables.put("name", "" + m_name);
m_infovariables.put("solebarheight", "" + m_solebarheight);
m_infovariables.put("solebarwidth", "" + m_solebarwidth);
m_infovariables.put("solebarsideindent", "" + m_solebarsideindent);
m_infovariables.put("solebarheightaboverail", "" + m_solebarheightaboverail);
m_infovariables.put("solebarcolour", "" + m_solebarcolour);
m_infovariables.put("stepsheightabovesoldebarbase", "" + m_stepsheightabovesoldebarbase);
m_infovariables.put("stepsthickness", "" + m_stepsthickness);
m_infovariables.put("stepswidth", "" + m_stepswidth);
m_infovariables.put("stepscolour", "" + m_stepscolour);
m_infovariables.put("headstockheight", "" + m_headstockheight);
m_infovariables.put("headstockthickness", "" + m_headstockthickness);
m_infovariables.put("headstockcolour", "" + m_headstockcolour);
m_infovariables.put("buffercentreseparation", "" + m_buffercentreseparation);
m_infovariables.put("bufferbarrellength", "" + m_bufferbarrellength);
m_infovariables.put("bufferbarreldiameter", "" + m_bufferbarreldiameter);
m_infovariables.put("bufferbarrelcolour", "" + m_bufferbarrelcolour);
m_infovariables.put("bufferpistonlength", "" + m_bufferpistonlength);
m_infovariables.put("bufferpistondiameter", "" + m_bufferpistondiameter);
m_infovariables.put("bufferpistoncolour", "" + m_bufferpistoncolour);
m_infovariables.put("bufferheadlength", "" + m_bufferheadlength);
m_infovariables.put("bufferheadverticaldiameter", "" + m_bufferheadverticaldiameter);
m_infovariables.put("bufferheadhorizontaldiameter", "" + m_bufferheadhorizontaldiameter);
m_infovariables.put("bufferheadcolour", "" + m_bufferheadcolour);
}

/**
 * Renames the chassis and, when its tree node exists and the builder marks the name as modified,
 * relabels that node and reselects it in the model tree.
 */
public void setName(String name)
{
// During undo or redo, and whenever m_modifiedName is false, only the field changes and the tree
// is left alone.
if (m_modelbuilder.m_isundoingredoing) m_name = name;
else
	if (!m_modelbuilder.m_modifiedName) m_name = name;
	else
		{
		m_name = name;

		if (m_ptreenode != null)
			{
			// The tree label wraps the name, so renaming to "C1" gives the node "Chassis [C1]",
			// and that label is also registered in the builder's lookup table so a tree selection
			// can find this object.
			String nodename = "Chassis [" + name + "]";
			m_modelbuilder.m_treelookup.put(nodename, this);
			m_ptreenode.setUserObject(nodename);

			// reload the tree so that the changed name is shown
			JTree tree = m_modelbuilder.m_modelTree;
			// reload() rebuilds the whole view from the model and collapses it, so the rows are
			// re-expanded next.
			DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
			model.reload();

			// getRowCount is read on each pass and grows as rows expand, so rows revealed by an
			// earlier expansion are expanded too, until the whole tree is open.
			for (int i = 0; i < tree.getRowCount(); i++)
				tree.expandRow(i);
			// The path from the root to this node is scrolled into view and selected, so the
			// renamed chassis stays highlighted.
			TreeNode[] nodes = model.getPathToRoot(m_ptreenode);
			TreePath path = new TreePath(nodes);
			tree.scrollPathToVisible(path);
			tree.setSelectionPath(path);
			}
		}
}

@Override
public void drawGeometry2D(Graphics2D g2D, double height, double width, double mag, double centrex, double centrey, double utmcentrex, double utmcentrey, int p0x, int p0y, boolean showingImage, UTMRegistration utmreg)
{
boolean isselected = m_isselected;

if (!m_isvisible) return;
}


/**
 * Collects drawable descendants into draw2Dlist in depth-first order; the chassis itself is not
 * added here.
 */
public void getDraw2DList(ArrayList<BuilderComponent> draw2Dlist)
{
for (int i=0; i<m_bogies.size(); i++)
  {
	Bogie bogie = m_bogies.get(i);

	// A level above -1 marks a bogie that takes part in 2D drawing; -1, which the chassis sets on
	// itself, excludes it.
	if (bogie.m_level2D > -1)
		draw2Dlist.add(bogie);

	// Recursion happens whether or not the bogie was added, so children of an undrawn bogie can
	// still be listed.
	bogie.getDraw2DList(draw2Dlist);	
  }
}


@Override
public void setupPoints(ArrayList<DoubleTriplet> newpoints)
{
}


public void setupNewPointAndSubcomponentModelName(DoublePair dp, String subcomponentmodelname)
{
}


@Override
public void updatePointFrom2DPixel(int ppoint, double dx, double dy)
{
}


/**
 * Appends without checking the bogie limit or setting the bogie's m_chassis; addNewBogie sets the
 * parent before calling this.
 */
public void addbogie(Bogie bogie)
	{
	m_bogies.add(bogie);

	return;
	}

/**
 * Runs when the chassis is selected: it publishes a path for opening it as a separate model,
 * refreshes the colour lists, shows its attribute card and clears the 2D edit selection.
 */
@Override
public void selectComponent()
{
// The path nests the name twice under the project directory, so the name "Chassis1" gives
// ".../subcomponents/Chassis/Chassis1/Chassis1.tbxml"; it uses the builder's project directory,
// not this component's field.
ThingBuilderApp.m_openseparatemodelprojectpath = m_modelbuilder.m_projectDirectory + "/subcomponents/Chassis/" + m_name + "/" + m_name + ".tbxml";
ThingBuilderApp.m_openseparatemodelbuilder = m_modelbuilder;

String panelname = m_panelname;
refreshDomains();

m_modelbuilder.selectCardInStack(m_modelbuilder.m_panelComponentAttributes, panelname);
m_modelbuilder.m_scrollPanelComponentAttributes.getVerticalScrollBar().setValue(0);

// While the 2D panel is adding points, the selection flags and edit stack are left as they are so
// that point entry is not interrupted.
if (!m_modelbuilder.m_panel2D.addingAnyPoints())
	{
	clearSelectionFlags();
	m_modelbuilder.selectCardInStack(m_modelbuilder.m_panel2DEditStack, "STACK: Nothing selected");
	}
}

/**
 * Creates a default bogie owned by this chassis, marks it as the builder's new component and
 * places its pivot relative to the bogies already present.
 */
public void addNewBogie()
{
	Bogie bogie = new Bogie(m_modelbuilder);
	bogie.m_projectdirectory = m_projectdirectory;
	bogie.m_isnewcomponent = true;
	
	bogie.initialiseFromDefaults();

	bogie.m_chassis = this;

	m_modelbuilder.m_newcomponent = bogie;

	// offset the new pivot from the last bogie's pivot, or use a nominal value
	
	double newvalue;
	// The first bogie's pivot goes at 150.0 and each later one 300.0 past the current last bogie,
	// so two additions give 150.0 and then 450.0.
	int lastindex = (m_bogies.size() - 1);
  if (lastindex >= 0)
  {
  double prevvalue = m_bogies.get(lastindex).m_pivotoffset;
	newvalue = prevvalue + 300.0;
  }
  else
     newvalue = 150.0;

	// Only the last bogie's offset is read, so the spacing relies on the list being in the order
	// bogies were added.
	bogie.m_pivotoffset = newvalue;

	addbogie(bogie);
}


/**
 * Refills the six colour combo boxes from the current colour library while trying to keep each
 * box's chosen name; each colour key must already be in m_attributecontrols or the cast and lookup
 * fail.
 */
public void refreshDomains()
{
// The loading flag is set for the whole refill so the builder can tell these programmatic combo
// changes from user edits; it is cleared only at the end, so an exception part-way would leave it
// set.
m_modelbuilder.m_isLoadingGUI = true;

JComboBox combobox;
String selectedstring;
String[] strcolours;

	{
	// The same four steps repeat for each colour: remember the selection, empty the box, add every
	// library name, then re-select the remembered name.
	combobox = (JComboBox)m_attributecontrols.get("solebarcolour");
	selectedstring = (String)combobox.getSelectedItem();

	// clear and reload the combo box
	combobox.removeAllItems();

	strcolours = Colours.getColourLibraryNames();
	for (int i=0; i<strcolours.length; i++)
		{
		combobox.addItem(strcolours[i]);
		}

	// reset combo box to previous state
	combobox.setSelectedItem(selectedstring);
	}

	{
	combobox = (JComboBox)m_attributecontrols.get("stepscolour");
	selectedstring = (String)combobox.getSelectedItem();

	// clear and reload the combo box
	combobox.removeAllItems();

	strcolours = Colours.getColourLibraryNames();
	for (int i=0; i<strcolours.length; i++)
		{
		combobox.addItem(strcolours[i]);
		}

	// reset combo box to previous state
	combobox.setSelectedItem(selectedstring);
	}

	{
	combobox = (JComboBox)m_attributecontrols.get("headstockcolour");
	selectedstring = (String)combobox.getSelectedItem();

	// clear and reload the combo box
	combobox.removeAllItems();

	strcolours = Colours.getColourLibraryNames();
	for (int i=0; i<strcolours.length; i++)
		{
		combobox.addItem(strcolours[i]);
		}

	// reset combo box to previous state
	combobox.setSelectedItem(selectedstring);
	}

	{
	combobox = (JComboBox)m_attributecontrols.get("bufferbarrelcolour");
	selectedstring = (String)combobox.getSelectedItem();

	// clear and reload the combo box
	combobox.removeAllItems();

	strcolours = Colours.getColourLibraryNames();
	for (int i=0; i<strcolours.length; i++)
		{
		combobox.addItem(strcolours[i]);
		}

	// reset combo box to previous state
	combobox.setSelectedItem(selectedstring);
	}

	{
	combobox = (JComboBox)m_attributecontrols.get("bufferpistoncolour");
	selectedstring = (String)combobox.getSelectedItem();

	// clear and reload the combo box
	combobox.removeAllItems();

	strcolours = Colours.getColourLibraryNames();
	for (int i=0; i<strcolours.length; i++)
		{
		combobox.addItem(strcolours[i]);
		}

	// reset combo box to previous state
	combobox.setSelectedItem(selectedstring);
	}

	{
	combobox = (JComboBox)m_attributecontrols.get("bufferheadcolour");
	selectedstring = (String)combobox.getSelectedItem();

	// clear and reload the combo box
	combobox.removeAllItems();

	strcolours = Colours.getColourLibraryNames();
	for (int i=0; i<strcolours.length; i++)
		{
		combobox.addItem(strcolours[i]);
		}

	// reset combo box to previous state
	combobox.setSelectedItem(selectedstring);
	}

// Clearing the flag last means the restored selections above are also made while loading is
// marked.
m_modelbuilder.m_isLoadingGUI = false;
}


/**
 * Copies every attribute into its control, numbers through Double.toString, so 9.0 shows as "9.0",
 * and colours by selecting the matching combo item; also sets whether the 'Add Bogie' button is
 * enabled.
 */
@Override
public void updateGUI()
{
JTextField txtfield = null;
JTextArea txtarea = null;
JComboBox combobox = null;
JCheckBox checkbox = null;
JButton btn = null;

// enable the 'Add Bogie' button only below the maximum number of bogies
btn = (JButton)m_ppanel.m_addButtonsTable.get("Add Bogie");
// With m_nummaxBogie at 2, the button is enabled for zero or one bogie and disabled from two on.
if (m_bogies.size() < m_nummaxBogie) btn.setEnabled(true);
else btn.setEnabled(false);

txtfield = (JTextField)m_attributecontrols.get("name");
txtfield.setText(m_name);
// Registers the current name with the name server together with its text field, under the
// "Chassis" type.
m_modelbuilder.m_componentnameserver.addName("Chassis", m_name, txtfield);
txtfield = (JTextField)m_attributecontrols.get("solebarheight");
txtfield.setText(Double.toString(m_solebarheight));
txtfield = (JTextField)m_attributecontrols.get("solebarwidth");
txtfield.setText(Double.toString(m_solebarwidth));
txtfield = (JTextField)m_attributecontrols.get("solebarsideindent");
txtfield.setText(Double.toString(m_solebarsideindent));
txtfield = (JTextField)m_attributecontrols.get("solebarheightaboverail");
txtfield.setText(Double.toString(m_solebarheightaboverail));
combobox = (JComboBox)m_attributecontrols.get("solebarcolour");
combobox.setSelectedItem(m_solebarcolour);

txtfield = (JTextField)m_attributecontrols.get("stepsheightabovesoldebarbase");
txtfield.setText(Double.toString(m_stepsheightabovesoldebarbase));
txtfield = (JTextField)m_attributecontrols.get("stepsthickness");
txtfield.setText(Double.toString(m_stepsthickness));
txtfield = (JTextField)m_attributecontrols.get("stepswidth");
txtfield.setText(Double.toString(m_stepswidth));
combobox = (JComboBox)m_attributecontrols.get("stepscolour");
combobox.setSelectedItem(m_stepscolour);

txtfield = (JTextField)m_attributecontrols.get("headstockheight");
txtfield.setText(Double.toString(m_headstockheight));
txtfield = (JTextField)m_attributecontrols.get("headstockthickness");
txtfield.setText(Double.toString(m_headstockthickness));
combobox = (JComboBox)m_attributecontrols.get("headstockcolour");
combobox.setSelectedItem(m_headstockcolour);

txtfield = (JTextField)m_attributecontrols.get("buffercentreseparation");
txtfield.setText(Double.toString(m_buffercentreseparation));
txtfield = (JTextField)m_attributecontrols.get("bufferbarrellength");
txtfield.setText(Double.toString(m_bufferbarrellength));
txtfield = (JTextField)m_attributecontrols.get("bufferbarreldiameter");
txtfield.setText(Double.toString(m_bufferbarreldiameter));
combobox = (JComboBox)m_attributecontrols.get("bufferbarrelcolour");
combobox.setSelectedItem(m_bufferbarrelcolour);

txtfield = (JTextField)m_attributecontrols.get("bufferpistonlength");
txtfield.setText(Double.toString(m_bufferpistonlength));
txtfield = (JTextField)m_attributecontrols.get("bufferpistondiameter");
txtfield.setText(Double.toString(m_bufferpistondiameter));
combobox = (JComboBox)m_attributecontrols.get("bufferpistoncolour");
combobox.setSelectedItem(m_bufferpistoncolour);

txtfield = (JTextField)m_attributecontrols.get("bufferheadlength");
txtfield.setText(Double.toString(m_bufferheadlength));
txtfield = (JTextField)m_attributecontrols.get("bufferheadverticaldiameter");
txtfield.setText(Double.toString(m_bufferheadverticaldiameter));
txtfield = (JTextField)m_attributecontrols.get("bufferheadhorizontaldiameter");
txtfield.setText(Double.toString(m_bufferheadhorizontaldiameter));
combobox = (JComboBox)m_attributecontrols.get("bufferheadcolour");
combobox.setSelectedItem(m_bufferheadcolour);
}


/**
 * Reads the controls back into the attributes in a fixed order and stops at the first field that
 * does not parse as a number, so later fields keep their old values.
 */
@Override
public void saveFromGUI()
{
String svalue = "";
double dvalue = 0.0;
int ivalue = 0;

// The name is saved first through setName, then written back so the field shows the name that was
// actually stored.
JTextField txtname = (JTextField)m_attributecontrols.get("name");
setName(txtname.getText());
txtname.setText(m_name); // reflect changes in calling GUI

JTextField txtsolebarheight = (JTextField)m_attributecontrols.get("solebarheight");
// Double.parseDouble ignores surrounding spaces and accepts forms such as "1e2"; an empty or
// non-numeric entry throws NumberFormatException.
try
	{
	dvalue = Double.parseDouble(txtsolebarheight.getText());
	}
catch (NumberFormatException e)
	{
	// On failure the bad field gets focus with its text selected, an error is reported and the
	// method returns, so if headstockheight holds "abc", the solebar and steps values are already
	// stored but the headstock and buffer values keep their previous ones.
	txtsolebarheight.requestFocusInWindow();
	txtsolebarheight.selectAll();
	m_modelbuilder.reportAttributeTypeError("decimal number");
	return;
	}

// The parsed value is assigned only after the try succeeds, so a failed parse never overwrites the
// field.
m_solebarheight = dvalue;

JTextField txtsolebarwidth = (JTextField)m_attributecontrols.get("solebarwidth");
try
	{
	dvalue = Double.parseDouble(txtsolebarwidth.getText());
	}
catch (NumberFormatException e)
	{
	txtsolebarwidth.requestFocusInWindow();
	txtsolebarwidth.selectAll();
	m_modelbuilder.reportAttributeTypeError("decimal number");
	return;
	}

m_solebarwidth = dvalue;

JTextField txtsolebarsideindent = (JTextField)m_attributecontrols.get("solebarsideindent");
try
	{
	dvalue = Double.parseDouble(txtsolebarsideindent.getText());
	}
catch (NumberFormatException e)
	{
	txtsolebarsideindent.requestFocusInWindow();
	txtsolebarsideindent.selectAll();
	m_modelbuilder.reportAttributeTypeError("decimal number");
	return;
	}

m_solebarsideindent = dvalue;


JTextField txtsolebarheightaboverail = (JTextField)m_attributecontrols.get("solebarheightaboverail");
try
	{
	dvalue = Double.parseDouble(txtsolebarheightaboverail.getText());
	}
catch (NumberFormatException e)
	{
	txtsolebarheightaboverail.requestFocusInWindow();
	txtsolebarheightaboverail.selectAll();
	m_modelbuilder.reportAttributeTypeError("decimal number");
	return;
	}

m_solebarheightaboverail = dvalue;


// Colours come straight from the combo selection with no check, so the stored value is whatever
// item the box currently shows.
JComboBox comboboxsolebarcolour = (JComboBox)m_attributecontrols.get("solebarcolour");
m_solebarcolour = (String)comboboxsolebarcolour.getSelectedItem();


JTextField txtstepsheightabovesoldebarbase = (JTextField)m_attributecontrols.get("stepsheightabovesoldebarbase");
try
	{
	dvalue = Double.parseDouble(txtstepsheightabovesoldebarbase.getText());
	}
catch (NumberFormatException e)
	{
	txtstepsheightabovesoldebarbase.requestFocusInWindow();
	txtstepsheightabovesoldebarbase.selectAll();
	m_modelbuilder.reportAttributeTypeError("decimal number");
	return;
	}

m_stepsheightabovesoldebarbase = dvalue;


JTextField txtstepsthickness = (JTextField)m_attributecontrols.get("stepsthickness");
try
	{
	dvalue = Double.parseDouble(txtstepsthickness.getText());
	}
catch (NumberFormatException e)
	{
	txtstepsthickness.requestFocusInWindow();
	txtstepsthickness.selectAll();
	m_modelbuilder.reportAttributeTypeError("decimal number");
	return;
	}

m_stepsthickness = dvalue;


JTextField txtstepswidth = (JTextField)m_attributecontrols.get("stepswidth");
try
	{
	dvalue = Double.parseDouble(txtstepswidth.getText());
	}
catch (NumberFormatException e)
	{
	txtstepswidth.requestFocusInWindow();
	txtstepswidth.selectAll();
	m_modelbuilder.reportAttributeTypeError("decimal number");
	return;
	}

m_stepswidth = dvalue;


JComboBox comboboxstepscolour = (JComboBox)m_attributecontrols.get("stepscolour");
m_stepscolour = (String)comboboxstepscolour.getSelectedItem();



JTextField txtheadstockheight = (JTextField)m_attributecontrols.get("headstockheight");
try
	{
	dvalue = Double.parseDouble(txtheadstockheight.getText());
	}
catch (NumberFormatException e)
	{
	txtheadstockheight.requestFocusInWindow();
	txtheadstockheight.selectAll();
	m_modelbuilder.reportAttributeTypeError("decimal number");
	return;
	}

m_headstockheight = dvalue;


JTextField txtheadstockthickness = (JTextField)m_attributecontrols.get("headstockthickness");
try
	{
	dvalue = Double.parseDouble(txtheadstockthickness.getText());
	}
catch (NumberFormatException e)
	{
	txtheadstockthickness.requestFocusInWindow();
	txtheadstockthickness.selectAll();
	m_modelbuilder.reportAttributeTypeError("decimal number");
	return;
	}

m_headstockthickness = dvalue;


JComboBox comboboxheadstockcolour = (JComboBox)m_attributecontrols.get("headstockcolour");
m_headstockcolour = (String)comboboxheadstockcolour.getSelectedItem();


JTextField txtbuffercentreseparation = (JTextField)m_attributecontrols.get("buffercentreseparation");
try
	{
	dvalue = Double.parseDouble(txtbuffercentreseparation.getText());
	}
catch (NumberFormatException e)
	{
	txtbuffercentreseparation.requestFocusInWindow();
	txtbuffercentreseparation.selectAll();
	m_modelbuilder.reportAttributeTypeError("decimal number");
	return;
	}

m_buffercentreseparation = dvalue;


JTextField txtbufferbarrellength = (JTextField)m_attributecontrols.get("bufferbarrellength");
try
	{
	dvalue = Double.parseDouble(txtbufferbarrellength.getText());
	}
catch (NumberFormatException e)
	{
	txtbufferbarrellength.requestFocusInWindow();
	txtbufferbarrellength.selectAll();
	m_modelbuilder.reportAttributeTypeError("decimal number");
	return;
	}

m_bufferbarrellength = dvalue;


JTextField txtbufferbarreldiameter = (JTextField)m_attributecontrols.get("bufferbarreldiameter");
try
	{
	dvalue = Double.parseDouble(txtbufferbarreldiameter.getText());
	}
catch (NumberFormatException e)
	{
	txtbufferbarreldiameter.requestFocusInWindow();
	txtbufferbarreldiameter.selectAll();
	m_modelbuilder.reportAttributeTypeError("decimal number");
	return;
	}

m_bufferbarreldiameter = dvalue;


JComboBox comboboxbufferbarrelcolour = (JComboBox)m_attributecontrols.get("bufferbarrelcolour");
m_bufferbarrelcolour = (String)comboboxbufferbarrelcolour.getSelectedItem();


JTextField txtbufferpistonlength = (JTextField)m_attributecontrols.get("bufferpistonlength");
try
	{
	dvalue = Double.parseDouble(txtbufferpistonlength.getText());
	}
catch (NumberFormatException e)
	{
	txtbufferpistonlength.requestFocusInWindow();
	txtbufferpistonlength.selectAll();
	m_modelbuilder.reportAttributeTypeError("decimal number");
	return;
	}

m_bufferpistonlength = dvalue;


JTextField txtbufferpistondiameter = (JTextField)m_attributecontrols.get("bufferpistondiameter");
try
	{
	dvalue = Double.parseDouble(txtbufferpistondiameter.getText());
	}
catch (NumberFormatException e)
	{
	txtbufferpistondiameter.requestFocusInWindow();
	txtbufferpistondiameter.selectAll();
	m_modelbuilder.reportAttributeTypeError("decimal number");
	return;
	}

m_bufferpistondiameter = dvalue;


JComboBox comboboxbufferpistoncolour = (JComboBox)m_attributecontrols.get("bufferpistoncolour");
m_bufferpistoncolour = (String)comboboxbufferpistoncolour.getSelectedItem();


JTextField txtbufferheadlength = (JTextField)m_attributecontrols.get("bufferheadlength");
try
	{
	dvalue = Double.parseDouble(txtbufferheadlength.getText());
	}
catch (NumberFormatException e)
	{
	txtbufferheadlength.requestFocusInWindow();
	txtbufferheadlength.selectAll();
	m_modelbuilder.reportAttributeTypeError("decimal number");
	return;
	}

m_bufferheadlength = dvalue;


JTextField txtbufferheadverticaldiameter = (JTextField)m_attributecontrols.get("bufferheadverticaldiameter");
try
	{
	dvalue = Double.parseDouble(txtbufferheadverticaldiameter.getText());
	}
catch (NumberFormatException e)
	{
	txtbufferheadverticaldiameter.requestFocusInWindow();
	txtbufferheadverticaldiameter.selectAll();
	m_modelbuilder.reportAttributeTypeError("decimal number");
	return;
	}

m_bufferheadverticaldiameter = dvalue;


JTextField txtbufferheadhorizontaldiameter = (JTextField)m_attributecontrols.get("bufferheadhorizontaldiameter");
try
	{
	dvalue = Double.parseDouble(txtbufferheadhorizontaldiameter.getText());
	}
catch (NumberFormatException e)
	{
	txtbufferheadhorizontaldiameter.requestFocusInWindow();
	txtbufferheadhorizontaldiameter.selectAll();
	m_modelbuilder.reportAttributeTypeError("decimal number");
	return;
	}

m_bufferheadhorizontaldiameter = dvalue;


// The last colour is read only when every numeric field before it parsed, because any failure
// returns before reaching here.
JComboBox comboboxbufferheadcolour = (JComboBox)m_attributecontrols.get("bufferheadcolour");
m_bufferheadcolour = (String)comboboxbufferheadcolour.getSelectedItem();
}


}
