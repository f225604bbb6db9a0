/*
 * Holds the axle, wheel, spoke and disc dimensions and colour names of one wheel specification for
 * a carriage, and moves them between its fields and a Swing attribute panel. A constructor
 * registers the instance with the builder's component class server and sets up its 2D stroke;
 * values then come from the full constructor, from initialiseFromDefaults, or from deepCopy.
 * updateGUI writes the fields into controls found by key in m_attributecontrols, saveFromGUI reads
 * them back and stops at the first unparsable entry, and refreshDomains refills the colour lists.
 * That map must already hold every control these methods look up before any of them runs, since
 * each lookup result is used without a null check. setName keeps the component's tree label, tree
 * lookup entry and selection in step with its name.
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
 * Fields hold values in the units typed into the panel, with colours kept as library names and
 * turned into Color objects only where needed.
 */
public class WheelSpecification extends BuilderComponent
{
    /**
     * Raised by one in each constructor, so it counts every instance built, deepCopy results
     * included.
     */
    public static int m_objectcount = 0;
    public static int m_namecount = 0;
    
    public static ArrayList<WheelSpecification> m_wheelspecifications = new ArrayList<>();

    public static AttributePanelSpec m_attributepanelspec;

    // backreference to the CarriageBuilder because much use
    CarriageBuilder m_modelbuilder;

    // transform data variables
    TransformData m_transformdata = null;

    // GUI elements - currently set to be public access
    public Hashtable                                    m_attributecontrols = new Hashtable<>();


    String                                          m_modelname = "";
    String                                          m_infoname = "";
    /**
     * Maps info keys to text values; updateInfovariables writes every attribute the loader reads.
     */
    public Hashtable                                m_infovariables; 

    // model variables
    Carriage                                        m_carriage; 
    /**
     * Axle and wheel sizes, set from the constructor, the defaults or the panel, and copied as a
     * group by deepCopy.
     */
    public double                                   m_axlediameter;
    public String                                   m_axlecolour;
    public double                                   m_wheelouterdiameter;
    public double                                   m_wheelouterfrontdepth;
    public double                                   m_wheelouterbackdepth;
    public double                                   m_wheelinnerdiameter;
    /**
     * Written back by saveFromGUI whatever the spoke type, unlike the spoke and disc groups below.
     */
    public double                                   m_wheelindentongauge;
    public double                                   m_wheelthickness;
    public double                                   m_centrethickness;
    public String                                   m_wheelcolour;

    // type depending variables
    String                                          m_spoketype;
    
    // spoked only
    public int                                      m_numberspokes;
    /**
     * Spoke fields are read from the panel only when the spoke type is "Spoked", but are kept and
     * copied for every type.
     */
    public String                                   m_spokecolour;
    public double                                   m_spokebasemajoraxis;
    public double                                   m_spokebaseminoraxis;
    public double                                   m_spokerimmajoraxis;
    public double                                   m_spokerimminoraxis;
    
    // disc only
    public String                                   m_disccolour;
    /**
     * Disc fields are read from the panel only when the spoke type is "Disc".
     */
    public double                                   m_discthickness;
    
    // 2D drawn elements 
    public BuilderGeometry               m_buildergeometry;
    
    // component panel
    public static AttributePanel m_componentpanel;


    /**
     * Builds a fully specified wheel; the spoke and disc fields are not parameters and keep their
     * Java defaults (0, 0.0 or null) until set elsewhere.
     */
    public WheelSpecification(JModelPanel modelbuilder, String projectdirectory, Carriage carriage, String name, 
                                 double axlediameter, String axlecolour, 
                                 double wheelouterdiameter, double wheelouterfrontdepth, double wheelouterbackdepth,
                                 double wheelinnerdiameter, double wheelindentongauge,
                                 double wheelthickness, double centrethickness, String wheelcolour             
                                                       )
    {
        // set the modelbuilder link first as it is used so much in other functions
        m_modelbuilder = (CarriageBuilder) modelbuilder; 
        // Kept for later use, since this class never builds a file path from it; selectComponent
        // builds its path from the builder's project directory instead.
        m_projectdirectory = projectdirectory;
        m_level2D = -1;  // indicate to not select when clicking whilst inside this composite component
        // Kept so the wheel knows which carriage it belongs to.
        m_carriage = carriage;
        // With no builder, registration and the tree name update are skipped, so such an instance
        // exists only as a data holder.
        if (m_modelbuilder != null)
        {
            // The selected outline is three times the builder's selected stroke width, so a width
            // of 2.0 gives 6.0.
            m_selectedgableendthickness = 3.0f*m_modelbuilder.m_selectedlinestrokethickness2D;
            ModelComponentClassServer classserver = (ModelComponentClassServer) (m_modelbuilder.m_componentclassserver);
            // Registers the instance with the builder's class server, so every wheel made with a
            // builder is listed there from creation on.
            classserver.m_wheelspecifications.add(this);
        }
        
        // set the name as if read from a file, so that the name path is setup correctly
        if (m_modelbuilder != null)
        {
            // Raising this flag first makes setName skip its forced-load branch and take the path
            // that also relabels the tree node, unless an undo or redo is running.
            m_modelbuilder.m_modifiedName = true;
            setName(name);
        }
        else
            m_name = name;

        // Plain copies of the arguments; no range or ordering checks are made, so an inner
        // diameter larger than the outer one is accepted.
        m_axlediameter = axlediameter;
        m_axlecolour = axlecolour; 
        m_wheelouterdiameter = wheelouterdiameter;
        m_wheelouterfrontdepth = wheelouterfrontdepth;
        m_wheelouterbackdepth = wheelouterbackdepth;
        m_wheelinnerdiameter = wheelinnerdiameter;
        m_wheelindentongauge = wheelindentongauge;
        m_wheelthickness = wheelthickness;
        m_centrethickness = centrethickness;
        m_wheelcolour = wheelcolour;
        
        // Created before any call that reads or fills the info map, such as updateInfovariables.
        m_infovariables = new Hashtable();
        
        // set up stroke 2D
        m_lineColour2D = new String[2];
        // Index 0 is the normal line colour and index 1 the secondary one; both names are turned
        // into Color objects just below.
        m_lineColour2D[0] = "black";
        m_lineColour2D[1] = "grey";
        m_ColorLinecolour2D = new Color[2];
        m_ColorLinecolour2D[0] = Colours.getColor(m_lineColour2D[0]); 
        m_ColorLinecolour2D[1] = Colours.getColor(m_lineColour2D[1]); 
        // A 1.0 wide stroke with butt caps and mitred joins is used for the 2D outline.
        m_lineStrokeThickness2D = 1.0f;
        // set the line stroke
        m_lineStroke2D = new BasicStroke(m_lineStrokeThickness2D,  
                                      BasicStroke.CAP_BUTT,
                                      BasicStroke.JOIN_MITER);
        
        m_objectcount++;
    } 


    // create a WheelSpecification model instance 
    // ready to be initEd with the desired data later
    public WheelSpecification(JModelPanel modelbuilder)
    {
        // No name, project directory or carriage is set here, so the caller must follow with
        // initialiseFromDefaults or the field copies in deepCopy before the instance is used.
        m_modelbuilder = (CarriageBuilder) modelbuilder; 
        m_level2D = -1;  // indicate to not select when clicking whilst inside this composite component
        if (m_modelbuilder != null)
        {
            m_selectedgableendthickness = 3.0f*m_modelbuilder.m_selectedlinestrokethickness2D;
            ModelComponentClassServer classserver = (ModelComponentClassServer) (m_modelbuilder.m_componentclassserver);
            classserver.m_wheelspecifications.add(this);
        }

        // Empty until updateInfovariables or initialiseFromDefaults fills it.
        m_infovariables = new Hashtable();
        
        m_lineColour2D = new String[2];
        m_lineColour2D[0] = "black";
        m_lineColour2D[1] = "grey";
        m_ColorLinecolour2D = new Color[2];
        m_ColorLinecolour2D[0] = Colours.getColor(m_lineColour2D[0]); 
        m_ColorLinecolour2D[1] = Colours.getColor(m_lineColour2D[1]); 
        m_lineStrokeThickness2D = 1.0f;
        // set the line stroke
        m_lineStroke2D = new BasicStroke(m_lineStrokeThickness2D,  
                                      BasicStroke.CAP_BUTT,
                                      BasicStroke.JOIN_MITER);
        
        m_objectcount++;
    }       


    
    /**
     * Builds a new instance through the single-argument constructor with the old builder, so the
     * copy is registered with the same class server, then copies every field and rebuilds the info
     * map.
     */
    public static WheelSpecification deepCopy(WheelSpecification oldwheelspecification)
    {
        // The old instance's builder must be non-null, because its name server is used two lines
        // below.
        WheelSpecification wheelspecification = new WheelSpecification(oldwheelspecification.m_modelbuilder);

        wheelspecification.m_projectdirectory = oldwheelspecification.m_projectdirectory;

        // the following identifies the instance in the class/instance component name server i.e. ComponentNameServer;
        // a new default name is needed to get the "paste" name generation correct
        wheelspecification.m_name = oldwheelspecification.m_modelbuilder.m_componentnameserver.getNewDefaultName("WheelSpecification");
        
        // setName() is not used as it makes too many assumptions about how the instance is being used,
        // so the name is set directly
        
        int np = oldwheelspecification.m_newpoints.size();
        // Adds the same DoubleTriplet objects to the copy's list, so the two instances share point
        // objects while holding separate lists.
        for (int i=0; i<np; i++)
        {
            DoubleTriplet dt = (DoubleTriplet) oldwheelspecification.m_newpoints.get(i);
            wheelspecification.m_newpoints.add(dt);
        }
        
        // Field copies run in the same grouping as the declarations: axle and wheel, spoke type,
        // spoke group, disc group.
        wheelspecification.m_axlediameter = oldwheelspecification.m_axlediameter;
        wheelspecification.m_axlecolour = oldwheelspecification.m_axlecolour; 
        wheelspecification.m_wheelouterdiameter = oldwheelspecification.m_wheelouterdiameter;
        wheelspecification.m_wheelouterfrontdepth = oldwheelspecification.m_wheelouterfrontdepth;
        wheelspecification.m_wheelouterbackdepth = oldwheelspecification.m_wheelouterbackdepth;
        wheelspecification.m_wheelinnerdiameter = oldwheelspecification.m_wheelinnerdiameter;
        wheelspecification.m_wheelindentongauge = oldwheelspecification.m_wheelindentongauge;
        wheelspecification.m_wheelthickness = oldwheelspecification.m_wheelthickness;
        wheelspecification.m_centrethickness = oldwheelspecification.m_centrethickness;
        wheelspecification.m_wheelcolour = oldwheelspecification.m_wheelcolour;
        
        // Both the spoke and disc groups are copied whatever the type, so switching type on the
        // copy later still finds the old values.
        wheelspecification.m_spoketype = oldwheelspecification.m_spoketype;
        
        wheelspecification.m_numberspokes = oldwheelspecification.m_numberspokes;
        wheelspecification.m_spokecolour = oldwheelspecification.m_spokecolour;
        wheelspecification.m_spokebasemajoraxis = oldwheelspecification.m_spokebasemajoraxis;
        wheelspecification.m_spokebaseminoraxis = oldwheelspecification.m_spokebaseminoraxis;
        wheelspecification.m_spokerimmajoraxis = oldwheelspecification.m_spokerimmajoraxis;
        wheelspecification.m_spokerimminoraxis = oldwheelspecification.m_spokerimminoraxis;

        wheelspecification.m_disccolour = oldwheelspecification.m_disccolour;
        wheelspecification.m_discthickness = oldwheelspecification.m_discthickness;

        // Rebuilds the info map from the copied fields; 36.0 is stored as the text "36.0".
        wheelspecification.updateInfovariables();

        return wheelspecification;
    }
    

    /**
     * Needs a non-null builder for its name server, and replaces every model field with a fixed
     * default set.
     */
    public void initialiseFromDefaults()
    {
        // A fresh map is filled and then swapped in at the end, so any entries in the old
        // m_infovariables are dropped.
        Hashtable infovariables = new Hashtable();
        
        m_name = m_modelbuilder.m_componentnameserver.getNewDefaultName("WheelSpecification");
        m_axlediameter = 6.5;
        m_axlecolour = "mid grey"; 
        m_wheelouterdiameter = 36.0;
            // Stores the text "36", whereas updateInfovariables would write "36.0" for the same
            // value.
            infovariables.put("wheelouterdiameter", "36");
        m_wheelouterfrontdepth = 4.0;
        m_wheelouterbackdepth = 6.0;
        m_wheelinnerdiameter = 10.0;
        m_wheelindentongauge = 2.0;
        m_wheelthickness = 4.5;
        m_centrethickness = 7.0;
        m_wheelcolour = "mid red";
        // Spoked is the default type, but the disc group is also filled so that choosing "Disc" in
        // the panel shows usable values.
        m_spoketype = "Spoked";
        m_numberspokes = 9;
        m_spokecolour = "dark green";
        m_spokebasemajoraxis = 2.5;
        m_spokebaseminoraxis = 1.5;
        m_spokerimmajoraxis = 1.5;
        m_spokerimminoraxis = 1.0;
        m_disccolour = "dark green";
        m_discthickness = 2.5;
        
        m_infovariables = infovariables;
    }
    
    
    /**
     * Call after any attribute change so the info map holds every attribute the loader reads.
     */
    public void updateInfovariables()
    {
        m_infovariables.put("name", "" + m_name);
        // String concatenation of a double keeps its decimal form, so 36.0 becomes "36.0".
        m_infovariables.put("wheelouterdiameter", ""+m_wheelouterdiameter);
        m_infovariables.put("axlediameter", "" + m_axlediameter);
        m_infovariables.put("axlecolour", "" + m_axlecolour);
        m_infovariables.put("wheelouterfrontdepth", "" + m_wheelouterfrontdepth);
        m_infovariables.put("wheelouterbackdepth", "" + m_wheelouterbackdepth);
        m_infovariables.put("wheelinnerdiameter", "" + m_wheelinnerdiameter);
        m_infovariables.put("wheelindentongauge", "" + m_wheelindentongauge);
        m_infovariables.put("wheelthickness", "" + m_wheelthickness);
        m_infovariables.put("centrethickness", "" + m_centrethickness);
        m_infovariables.put("wheelcolour", "" + m_wheelcolour);
        m_infovariables.put("spoketype", "" + m_spoketype);
        m_infovariables.put("numberspokes", "" + m_numberspokes);
        m_infovariables.put("spokecolour", "" + m_spokecolour);
        m_infovariables.put("spokebasemajoraxis", "" + m_spokebasemajoraxis);
        m_infovariables.put("spokebaseminoraxis", "" + m_spokebaseminoraxis);
        m_infovariables.put("spokerimmajoraxis", "" + m_spokerimmajoraxis);
        m_infovariables.put("spokerimminoraxis", "" + m_spokerimminoraxis);
        m_infovariables.put("disccolour", "" + m_disccolour);
        m_infovariables.put("discthickness", "" + m_discthickness);
    }
 
    
    /**
     * Needs a non-null builder, because both its undo/redo and modified-name flags are read here.
     */
    public void setName(String name)
    {   
        // During undo or redo only the field is set, so the tree is left alone while the rename
        // command restores the old name.
        if (m_modelbuilder.m_isundoingredoing)
            // make sure this keeps old name (is executed after changenamecommand with new name)
            m_name = name;
        else
        {
            // While a project or component file loads, the flag is false and the name is stored
            // without touching the tree.
            if (!m_modelbuilder.m_modifiedName)
            {
                // force the name if inside load project or single component file
                m_name = name; 
                return;
            }    
            
            // Past the two early paths the name is stored first, so the tree label below shows the
            // new value.
            m_name = name;
            // the name needs to be shown in the tree for identification
            if (m_ptreenode != null)
            {
                // For a name "W1" the label becomes "WheelSpecification [W1]", and that label is
                // also the key under which the tree lookup finds this instance.
                String nodename = "WheelSpecification" + " [" + name + "]";
                m_modelbuilder.m_treelookup.put(nodename, this);
                m_ptreenode.setUserObject(nodename);                // and update the tree thru the model to ensure repaint()
                    // get the model from the tree
                JTree tree = m_modelbuilder.m_modelTree;
                DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
                // reload rebuilds the tree display from the model, which can collapse expanded
                // rows, hence the expansion loop after it.
                model.reload();
                // getRowCount is read on each pass, so rows made visible by expanding one row are
                // expanded in turn and the whole tree ends fully open.
                for (int i=0; i<tree.getRowCount(); i++)
                    tree.expandRow(i);
                // The path from root to this node is used to scroll it into view and select it, so
                // the renamed component stays highlighted.
                TreeNode[] nodes = model.getPathToRoot(m_ptreenode);
                TreePath path = new TreePath(nodes);
                tree.scrollPathToVisible(path); 
                tree.setSelectionPath(path); 
            }
        }
    }
    

/* -----------  start of 2D model  ----------- */
    
    @Override
    public void drawGeometry2D(Graphics2D g2D, double height, double width, 
                               double mag, double centrex, double centrey, 
                               double utmcentrex, double utmcentrey,
                               int p0x, int p0y, boolean showingImage,
                               UTMRegistration utmreg)
    {   
        boolean isselected = m_isselected;
        if (!m_isvisible)
            return;
        

    }


    // collect all subcomponents into a master list
    public void getDraw2DList(ArrayList<BuilderComponent> draw2Dlist)
    {       
    }
 
    

    // the following function is used when converting a simple line into a composite component
    @Override
    public void setupPoints(ArrayList<DoubleTriplet> newpoints)
    {
    }

    
    // the following function is used when drawing a composite component in 2D 
    // to anticipate how the full component will be modelled when a latter point is added
    public void setupNewPointAndSubcomponentModelName(DoublePair dp, String subcomponentmodelname)
    {
    }
 

    
    @Override
    public void updatePointFrom2DPixel(int ppoint, double dx, double dy)
    {   
    }
    
    
    /* -----------  end of 2D model  ----------- */


    @Override
    public void selectComponent()
    {
        // This function is just to take care of the UI output
        
        ThingBuilderApp.m_openseparatemodelprojectpath = m_modelbuilder.m_projectDirectory + "/subcomponents/" +
                                                                "WheelSpecification" +
                                                                "/" + m_name + "/" + m_name + ".tbxml";        
        // For a name "W1" the path set just above is the project directory followed by
        // "/subcomponents/WheelSpecification/W1/W1.tbxml"; the builder is stored beside it so the
        // app can open that separate model.
        ThingBuilderApp.m_openseparatemodelbuilder = m_modelbuilder;
        String panelname = m_panelname;
        // Colour lists are rebuilt before the attribute card is shown, so the user sees the
        // current colour library.
        refreshDomains();
        // Shows the attribute card named by m_panelname and scrolls the panel back to the top.
        m_modelbuilder.selectCardInStack(m_modelbuilder.m_panelComponentAttributes, panelname); 
        m_modelbuilder.m_scrollPanelComponentAttributes.getVerticalScrollBar().setValue(0);
        
        // While the 2D panel is adding points, selection flags and the 2D edit card are left as
        // they are.
        if (m_modelbuilder.m_panel2D.addingAnyPoints())
            return; // for panel2D edit card 
        
        // Otherwise selection flags are cleared and the 2D edit stack is reset to its empty card.
        clearSelectionFlags();

        // reset the card in the 2D edit card stack
        m_modelbuilder.selectCardInStack(m_modelbuilder.m_panel2DEditStack, "STACK: Nothing selected");     
    }    
    
    
// Note that when updating a cascaded model, this is done via a saveFromGUI()
// on every component in the build order. Hence the following calls are always 
// done correctly (cannot change domain from a submenu operator that is set to the changing domain)
    
// note and warning: do Not do potential cyclic recursive call chains to other components 
// because state flags will not be done correctly ;-)
    public void refreshDomains()
    {
        // potential call chain could be from another mixed instance that has domains that the changing domain may be set to
        m_modelbuilder.m_isLoadingGUI = true;
        // axlecolour
        JComboBox combobox =  (JComboBox)m_attributecontrols.get("axlecolour");
        // The current choice is read before the list is emptied so it can be put back once the
        // library names are reloaded.
        String selectedstring = (String)combobox.getSelectedItem();
        combobox.removeAllItems();
        String[] strcolours;
        // All four colour combos get the same list of library names, fetched again for each one.
        strcolours = Colours.getColourLibraryNames();
        for (int i=0; i<strcolours.length; i++)
            combobox.addItem(strcolours[i]);
        // Restores the earlier choice; what is shown when that name is no longer in the library
        // depends on the combo's own handling.
        combobox.setSelectedItem(selectedstring);

        // wheelcolour
        combobox =  (JComboBox)m_attributecontrols.get("wheelcolour");
        // Same rebuild for the wheel colour; the control must be registered under "wheelcolour" or
        // the cast result is null and the next call fails.
        selectedstring = (String)combobox.getSelectedItem();
        combobox.removeAllItems();
        strcolours = Colours.getColourLibraryNames();
        for (int i=0; i<strcolours.length; i++)
            combobox.addItem(strcolours[i]);
        combobox.setSelectedItem(selectedstring);
        
        // spokedspokecolour
        combobox =  (JComboBox)m_attributecontrols.get("Spokedspokecolour");
        // Spoke and disc controls use keys with the type name as prefix, so "Spokedspokecolour"
        // and "Discdisccolour" are rebuilt whatever the chosen type.
        selectedstring = (String)combobox.getSelectedItem();
        combobox.removeAllItems();
        strcolours = Colours.getColourLibraryNames();
        for (int i=0; i<strcolours.length; i++)
            combobox.addItem(strcolours[i]);
        combobox.setSelectedItem(selectedstring);
        
        // Discdisccolour
        combobox =  (JComboBox)m_attributecontrols.get("Discdisccolour");
        selectedstring = (String)combobox.getSelectedItem();
        combobox.removeAllItems();
        strcolours = Colours.getColourLibraryNames();
        for (int i=0; i<strcolours.length; i++)
            combobox.addItem(strcolours[i]);
        combobox.setSelectedItem(selectedstring);
        
        // Cleared only at the end, so the flag stays raised across all four rebuilds; an exception
        // part way through would leave it raised.
        m_modelbuilder.m_isLoadingGUI = false;
    }
    

    
    // aggregate of updates from all instance variables to the GUI controls
    @Override
    public void updateGUI()
    {
        JTextField      txtfield = null;
        JTextArea       txtarea = null;
        JComboBox       combobox = null;
        JCheckBox       checkbox = null;
        JButton         btn = null;

        // populate the 3D build panel component name
        txtfield =  (JTextField)m_attributecontrols.get("name");
        // The name is shown first and then registered with the name server together with its text
        // field.
        txtfield.setText(m_name);
        m_modelbuilder.m_componentnameserver.addName("WheelSpecification", m_name, txtfield);

        txtfield =  (JTextField)m_attributecontrols.get("axlediameter");
        // Double.toString writes 6.5 as "6.5" and 36.0 as "36.0", so whole values always show a
        // trailing ".0".
        txtfield.setText(Double.toString(m_axlediameter));
        combobox =  (JComboBox)m_attributecontrols.get("axlecolour");
        // Selecting a colour name puts the stored library name back into the combo.
        combobox.setSelectedItem(m_axlecolour);        
        txtfield =  (JTextField)m_attributecontrols.get("wheelouterdiameter");
        txtfield.setText(Double.toString(m_wheelouterdiameter));
        txtfield =  (JTextField)m_attributecontrols.get("wheelouterfrontdepth");
        txtfield.setText(Double.toString(m_wheelouterfrontdepth));
        txtfield =  (JTextField)m_attributecontrols.get("wheelouterbackdepth");
        txtfield.setText(Double.toString(m_wheelouterbackdepth));
        txtfield =  (JTextField)m_attributecontrols.get("wheelinnerdiameter");
        txtfield.setText(Double.toString(m_wheelinnerdiameter));
        txtfield =  (JTextField)m_attributecontrols.get("wheelindentongauge");
        txtfield.setText(Double.toString(m_wheelindentongauge));
        txtfield =  (JTextField)m_attributecontrols.get("wheelthickness");
        txtfield.setText(Double.toString(m_wheelthickness));
        txtfield =  (JTextField)m_attributecontrols.get("centrethickness");
        txtfield.setText(Double.toString(m_centrethickness));
        combobox =  (JComboBox)m_attributecontrols.get("wheelcolour");
        combobox.setSelectedItem(m_wheelcolour);
        
        JComboBox comboboxspoketype = ((JComboBox)m_attributecontrols.get("spoketype"));
        // Setting the type combo does not stop the writes below: both the spoke and the disc
        // controls are always filled.
        comboboxspoketype.setSelectedItem(m_spoketype);

        // Spoked
            txtfield =  (JTextField)m_attributecontrols.get("Spokednumberspokes");
            // The spoke count is written with Integer.toString, so 9 shows as "9" with no decimal
            // part.
            txtfield.setText(Integer.toString(m_numberspokes)); 
            combobox =  (JComboBox)m_attributecontrols.get("Spokedspokecolour");
            combobox.setSelectedItem(m_spokecolour);
            txtfield =  (JTextField)m_attributecontrols.get("Spokedspokebasemajoraxis");
            txtfield.setText(Double.toString(m_spokebasemajoraxis));
            txtfield =  (JTextField)m_attributecontrols.get("Spokedspokebaseminoraxis");
            txtfield.setText(Double.toString(m_spokebaseminoraxis));
            txtfield =  (JTextField)m_attributecontrols.get("Spokedspokerimmajoraxis");
            txtfield.setText(Double.toString(m_spokerimmajoraxis));
            txtfield =  (JTextField)m_attributecontrols.get("Spokedspokerimminoraxis");
            txtfield.setText(Double.toString(m_spokerimminoraxis)); 
        
        // Disc
            combobox =  (JComboBox)m_attributecontrols.get("Discdisccolour");
            // Disc controls are filled even when the type is "Spoked", so a later switch to "Disc"
            // shows the stored disc values.
            combobox.setSelectedItem(m_disccolour);
            txtfield =  (JTextField)m_attributecontrols.get("Discdiscthickness");
            txtfield.setText(Double.toString(m_discthickness));
    }


    // aggregate of user inputs from gui to the instance variables, 
    // just nice to do from one procedure rather than scattered through lots of
    // callback and responder functions
    @Override
    public void saveFromGUI()
    {
        // One scratch double and one scratch int are reused for each parse; a value reaches its
        // field only after its parse succeeds.
        String          svalue = "";
        double          dvalue = 0.0;
        int             ivalue = 0;  

        // component name
        JTextField txtname = (JTextField)m_attributecontrols.get("name");
        // The name is saved first through setName, so a later parse failure still leaves the new
        // name applied and the tree relabelled.
        setName(txtname.getText());
        // Writing m_name back makes the field show the name setName actually stored.
        txtname.setText(m_name);
        
        JTextField txtaxlediameter = (JTextField)m_attributecontrols.get("axlediameter");
        try 
        {
            // Double.parseDouble trims surrounding spaces but rejects text like "6,5" or an empty
            // field, which takes the catch branch.
            dvalue = Double.parseDouble(txtaxlediameter.getText());
        }
        catch(NumberFormatException e) 
        {
            // On failure the bad field gets focus with its text selected and a "decimal number"
            // error is reported, then the method returns.
            txtaxlediameter.requestFocusInWindow(); 
            txtaxlediameter.selectAll();
            m_modelbuilder.reportAttributeTypeError("decimal number");
            return;
        }        
        // Fields are stored one at a time in panel order, so if the wheel thickness reads "4,5",
        // axle diameter through wheel indent are already saved and wheel thickness and everything
        // after keep their old values.
        m_axlediameter = dvalue;

        JComboBox comboboxaxlecolour = (JComboBox)m_attributecontrols.get("axlecolour"); 
        // Combo choices are taken as they are, with no check against the colour library.
        m_axlecolour = (String)comboboxaxlecolour.getSelectedItem();
        
        JTextField txtwheelouterdiameter = (JTextField)m_attributecontrols.get("wheelouterdiameter");
        try 
        {
            dvalue = Double.parseDouble(txtwheelouterdiameter.getText());
        }
        catch(NumberFormatException e) 
        {
            txtwheelouterdiameter.requestFocusInWindow(); 
            txtwheelouterdiameter.selectAll();
            m_modelbuilder.reportAttributeTypeError("decimal number");
            return;
        }        
        m_wheelouterdiameter = dvalue;

        JTextField txtwheelouterfrontdepth = (JTextField)m_attributecontrols.get("wheelouterfrontdepth");
        try 
        {
            dvalue = Double.parseDouble(txtwheelouterfrontdepth.getText());
        }
        catch(NumberFormatException e) 
        {
            txtwheelouterfrontdepth.requestFocusInWindow(); 
            txtwheelouterfrontdepth.selectAll();
            m_modelbuilder.reportAttributeTypeError("decimal number");
            return;
        }        
        m_wheelouterfrontdepth = dvalue;

        JTextField txtwheelouterbackdepth = (JTextField)m_attributecontrols.get("wheelouterbackdepth");
        try 
        {
            dvalue = Double.parseDouble(txtwheelouterbackdepth.getText());
        }
        catch(NumberFormatException e) 
        {
            txtwheelouterbackdepth.requestFocusInWindow(); 
            txtwheelouterbackdepth.selectAll();
            m_modelbuilder.reportAttributeTypeError("decimal number");
            return;
        }        
        m_wheelouterbackdepth = dvalue;

        JTextField txtwheelinnerdiameter = (JTextField)m_attributecontrols.get("wheelinnerdiameter");
        try 
        {
            dvalue = Double.parseDouble(txtwheelinnerdiameter.getText());
        }
        catch(NumberFormatException e) 
        {
            txtwheelinnerdiameter.requestFocusInWindow(); 
            txtwheelinnerdiameter.selectAll();
            m_modelbuilder.reportAttributeTypeError("decimal number");
            return;
        }        
        m_wheelinnerdiameter = dvalue;

        JTextField txtwheelindentongauge = (JTextField)m_attributecontrols.get("wheelindentongauge");
        try 
        {
            dvalue = Double.parseDouble(txtwheelindentongauge.getText());
        }
        catch(NumberFormatException e) 
        {
            txtwheelindentongauge.requestFocusInWindow(); 
            txtwheelindentongauge.selectAll();
            m_modelbuilder.reportAttributeTypeError("decimal number");
            return;
        }        
        m_wheelindentongauge = dvalue;

        JTextField txtwheelthickness = (JTextField)m_attributecontrols.get("wheelthickness");
        try 
        {
            dvalue = Double.parseDouble(txtwheelthickness.getText());
        }
        catch(NumberFormatException e) 
        {
            txtwheelthickness.requestFocusInWindow(); 
            txtwheelthickness.selectAll();
            m_modelbuilder.reportAttributeTypeError("decimal number");
            return;
        }        
        m_wheelthickness = dvalue;

        JTextField txtcentrethickness = (JTextField)m_attributecontrols.get("centrethickness");
        try 
        {
            dvalue = Double.parseDouble(txtcentrethickness.getText());
        }
        catch(NumberFormatException e) 
        {
            txtcentrethickness.requestFocusInWindow(); 
            txtcentrethickness.selectAll();
            m_modelbuilder.reportAttributeTypeError("decimal number");
            return;
        }        
        m_centrethickness = dvalue;

        JComboBox comboboxwheelcolour = (JComboBox)m_attributecontrols.get("wheelcolour"); 
        m_wheelcolour = (String)comboboxwheelcolour.getSelectedItem();
        
        JComboBox comboboxspoketype = (JComboBox)m_attributecontrols.get("spoketype"); 
        // The type read here decides which of the two type groups below is read from the panel.
        m_spoketype = (String)comboboxspoketype.getSelectedItem();
        
        // A type other than "Spoked" or "Disc" reads neither group, leaving both unchanged.
        if (m_spoketype.equals("Spoked"))
        {
            JTextField txtnumberspokes = (JTextField)m_attributecontrols.get("Spokednumberspokes");
            try 
            {
                // The spoke count must parse as an int, so "9.0" fails and a "whole number" error
                // is reported.
                ivalue = Integer.parseInt(txtnumberspokes.getText());
            }
            catch(NumberFormatException e) 
            {
                txtnumberspokes.requestFocusInWindow(); 
                txtnumberspokes.selectAll();
                m_modelbuilder.reportAttributeTypeError("whole number");
                return;
            }        
            m_numberspokes = ivalue;

            JComboBox comboboxspokecolour = (JComboBox)m_attributecontrols.get("Spokedspokecolour"); 
            m_spokecolour = (String)comboboxspokecolour.getSelectedItem();
           
            JTextField txtspokebasemajoraxis = (JTextField)m_attributecontrols.get("Spokedspokebasemajoraxis");
            try 
            {
                dvalue = Double.parseDouble(txtspokebasemajoraxis.getText());
            }
            catch(NumberFormatException e) 
            {
                txtspokebasemajoraxis.requestFocusInWindow(); 
                txtspokebasemajoraxis.selectAll();
                m_modelbuilder.reportAttributeTypeError("decimal number");
                return;
            }        
            // Spoke axis values are stored in pairs of base and rim, each stopping the save on its
            // own parse failure.
            m_spokebasemajoraxis = dvalue;

            JTextField txtspokebaseminoraxis = (JTextField)m_attributecontrols.get("Spokedspokebaseminoraxis");
            try 
            {
                dvalue = Double.parseDouble(txtspokebaseminoraxis.getText());
            }
            catch(NumberFormatException e) 
            {
                txtspokebaseminoraxis.requestFocusInWindow(); 
                txtspokebaseminoraxis.selectAll();
                m_modelbuilder.reportAttributeTypeError("decimal number");
                return;
            }        
            m_spokebaseminoraxis = dvalue;

            JTextField txtspokerimmajoraxis = (JTextField)m_attributecontrols.get("Spokedspokerimmajoraxis");
            try 
            {
                dvalue = Double.parseDouble(txtspokerimmajoraxis.getText());
            }
            catch(NumberFormatException e) 
            {
                txtspokerimmajoraxis.requestFocusInWindow(); 
                txtspokerimmajoraxis.selectAll();
                m_modelbuilder.reportAttributeTypeError("decimal number");
                return;
            }        
            m_spokerimmajoraxis = dvalue;

            JTextField txtspokerimminoraxis = (JTextField)m_attributecontrols.get("Spokedspokerimminoraxis");
            try 
            {
                dvalue = Double.parseDouble(txtspokerimminoraxis.getText());
            }
            catch(NumberFormatException e) 
            {
                txtspokerimminoraxis.requestFocusInWindow(); 
                txtspokerimminoraxis.selectAll();
                m_modelbuilder.reportAttributeTypeError("decimal number");
                return;
            }        
            m_spokerimminoraxis = dvalue;
       }
        else
        if (m_spoketype.equals("Disc"))
        {
            // Only the disc colour and thickness are read for "Disc"; the spoke fields keep
            // whatever they held before.
            JComboBox comboboxdisccolour = (JComboBox)m_attributecontrols.get("Discdisccolour"); 
            m_disccolour = (String)comboboxdisccolour.getSelectedItem();
            
            JTextField txtdiscthickness = (JTextField)m_attributecontrols.get("Discdiscthickness");
            try 
            {
                dvalue = Double.parseDouble(txtdiscthickness.getText());
            }
            catch(NumberFormatException e) 
            {
                txtdiscthickness.requestFocusInWindow(); 
                txtdiscthickness.selectAll();
                m_modelbuilder.reportAttributeTypeError("decimal number");
                return;
            }        
            // Reached only when every earlier parse succeeded, so a complete save of a Disc wheel
            // ends with this thickness.
            m_discthickness = dvalue;
        }
    }
        
}
