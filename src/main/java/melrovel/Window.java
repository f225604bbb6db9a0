/*
 * Holds one window on a carriage body, with its side, size, offsets and colour, and moves those
 * values to and from a Swing attribute panel. A constructor given a builder registers the window
 * in the builder's class server. initialiseFromDefaults or deepCopy then fills in the attributes.
 * selectComponent calls refreshDomains to rebuild the colour menu before it shows the panel.
 * updateGUI pushes the fields into the controls held in m_attributecontrols under keys such as
 * "length", and saveFromGUI reads them back, while setName keeps the model tree label in step with
 * m_name.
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

public class Window extends BuilderComponent
{
    CarriageBuilder m_modelbuilder;
    
    /**
     * Shared by every instance; both constructors add one to it and this class never lowers it, so
     * it counts constructions, not live windows.
     */
    public static int m_objectcount = 0;
    public static int m_namecount = 0;

    //  Full domain of all Waggon Windows.
    public static ArrayList<Window> m_windows = new ArrayList<Window>();
    
    //  To store the dialogs and other data for the GUI attribute sheets.
    public static AttributePanelSpec m_attributepanelspec;
    
    TransformData m_transformdata = null;
    
    //  Hashtable to store the GUI controls on the panel for the attributes.
    public Hashtable m_attributecontrols = new Hashtable();

    String m_modelname = "";
    String m_infoname = "";
    /**
     * Both constructors and initialiseFromDefaults replace this with a new, empty Hashtable, so
     * nothing stored here survives reinitialisation.
     */
    public Hashtable m_infovariables;
    
    //  Parent body.
    Body m_body;
    
    //  Attributes.
    public String m_side;
    public double m_length;
    public double m_height;
    public double m_offsetfromleft;
    public double m_offsetfromsidebottom;
    public String m_colour;

    //  Geometry
    public BuilderGeometry m_buildergeometry;
    
    //  Component panel (applies to all instances).
    public static AttributePanel m_componentpanel;
    
    /**
     * modelbuilder must be a CarriageBuilder or null, otherwise the cast below throws
     * ClassCastException. With null, nothing is registered and setName is bypassed.
     */
    public Window(JModelPanel modelbuilder, String projectdirectory, Body body, String name, String side, double length, double height,
                  double offsetfromleft, double offsetfromsidebottom, String colour)
    {
        m_modelbuilder = (CarriageBuilder) modelbuilder;
        m_projectdirectory = projectdirectory;
        m_level2D = -1;
        
        m_body = body;
        
        //  Add reference in the component server to this Window.
        if (m_modelbuilder != null)
        {
            //  Note, the selected thickness in the 2D viewer is thicker
            //  than the normal line drawing thickness.
            m_selectedgableendthickness = 3.0f *
                                        m_modelbuilder.m_selectedlinestrokethickness2D;

            // Each window built with a builder is appended here, including copies made by deepCopy
            // through the other constructor.
            ModelComponentClassServer classserver = (ModelComponentClassServer) m_modelbuilder.m_componentclassserver;        
            classserver.m_windows.add(this);
        }
        
        //  Without a model builder, set the name directly.
        if (m_modelbuilder != null)
        {
            // Setting the flag first makes setName take its tree-relabelling branch (unless an
            // undo or redo is running). That branch only acts when m_ptreenode is already set.
            m_modelbuilder.m_modifiedName = true;
            setName(name);
        }
        else
        {
            // setName dereferences m_modelbuilder, so without a builder the name must be assigned
            // directly.
            m_name = name;
        }
        
        //  Attributes.
        m_side =                        side;
        m_length =                      length;
        m_height =                      height;
        m_offsetfromleft =              offsetfromleft;
        m_offsetfromsidebottom =        offsetfromsidebottom;
        m_colour =                      colour;
        
        m_infovariables = new Hashtable();
        
        //  2D drawing properties.
        m_lineColour2D = new String[2];
        // Index 0 is the black line colour and index 1 the grey one, and the Color array below is
        // kept parallel to these names.
        m_lineColour2D[0] = "black";
        m_lineColour2D[1] = "grey";
        
        m_ColorLinecolour2D = new Color[2];
        m_ColorLinecolour2D[0] = Colours.getColor(m_lineColour2D[0]);
        m_ColorLinecolour2D[1] = Colours.getColor(m_lineColour2D[1]);        
        
        //  Set line thickness.
        m_lineStrokeThickness2D = 1.0f;
        m_lineStroke2D = new BasicStroke(m_lineStrokeThickness2D, BasicStroke.CAP_BUTT,
                           BasicStroke.JOIN_MITER);

        // Counted only after all fields are set, matching the other constructor.
        m_objectcount++;
    }
    
    /**
     * Leaves the name, project directory and all attributes at their Java defaults, so a caller
     * must fill them, as deepCopy and initialiseFromDefaults do; both of those need a non-null
     * builder.
     */
    public Window(JModelPanel modelbuilder)
    {
        m_modelbuilder = (CarriageBuilder) modelbuilder;
        
        m_level2D = -1;
        
        //  Add reference in the component server to this Window.
        if (m_modelbuilder != null)
        {
            //  Note, the selected thickness in the 2D viewer is thicker
            //  than the normal line drawing thickness.
            m_selectedgableendthickness = 3.0f *
                                        m_modelbuilder.m_selectedlinestrokethickness2D;

            ModelComponentClassServer classserver = (ModelComponentClassServer) m_modelbuilder.m_componentclassserver;        
            classserver.m_windows.add(this);
        }
        
        
        m_infovariables = new Hashtable();

        //  2D drawing properties.
        m_lineColour2D = new String[2];
        m_lineColour2D[0] = "black";
        m_lineColour2D[1] = "grey";
        
        m_ColorLinecolour2D = new Color[2];
        m_ColorLinecolour2D[0] = Colours.getColor(m_lineColour2D[0]);
        m_ColorLinecolour2D[1] = Colours.getColor(m_lineColour2D[1]);        
        
        //  Set line thickness.
        m_lineStrokeThickness2D = 1.0f;
        m_lineStroke2D = new BasicStroke(m_lineStrokeThickness2D, BasicStroke.CAP_BUTT,
                           BasicStroke.JOIN_MITER);

        m_objectcount++;
    }
    
    
    
    
    
    
    
    

    /**
     * The copy shares the builder and attribute values but gets a fresh default name from the name
     * server instead of the old name. m_body is not copied.
     */
    public static Window deepCopy(Window oldwindow)
    {
        Window window = new Window(oldwindow.m_modelbuilder);
        
        window.m_projectdirectory =                   oldwindow.m_projectdirectory;
        
        //  Get a new unique instance name.
        window.m_name = oldwindow.m_modelbuilder.m_componentnameserver.getNewDefaultName("Window");
        
        //  Copy the co-ordinates.
        int np = oldwindow.m_newpoints.size();
        for (int i = 0; i < np; i++)
        {
            DoubleTriplet dt = (DoubleTriplet) oldwindow.m_newpoints.get(i);
            // The point list is new but holds the same DoubleTriplet objects, so both windows
            // refer to the same point instances.
            window.m_newpoints.add(dt);
        }
        
        //  Copy the other attributes.
        window.m_side =                       oldwindow.m_side;
        window.m_length =                     oldwindow.m_length;
        window.m_height =                     oldwindow.m_height;
        window.m_offsetfromleft =             oldwindow.m_offsetfromleft;
        window.m_offsetfromsidebottom =       oldwindow.m_offsetfromsidebottom;
        window.m_colour =                     oldwindow.m_colour;
        
        window.updateInfovariables();

        return window;
    }    
 
    
    /**
     * Requires m_modelbuilder, since the name comes from its name server.
     */
    public void initialiseFromDefaults()
    {
        Hashtable infovariables = new Hashtable();
        
        //  Get a new unique instance name.
        m_name = m_modelbuilder.m_componentnameserver.getNewDefaultName("Window");
        
        //  Defaults.
        m_side = "right";
        m_length = 60.0;
        m_height = 36.0;
        m_offsetfromleft = 12.0;
        m_offsetfromsidebottom = 38.0;
        // The colour string must match an entry in the Colours library for refreshDomains and
        // updateGUI to select it in the colour menu.
        m_colour = "dark grey";
        
        // The local table stays empty, so this just resets m_infovariables.
        m_infovariables = infovariables;
    }

    
    public void updateInfovariables()
    {
        m_infovariables.put("name", "" + m_name);
        m_infovariables.put("side", "" + m_side);
        m_infovariables.put("length", "" + m_length);
        m_infovariables.put("height", "" + m_height);
        m_infovariables.put("offsetfromleft", "" + m_offsetfromleft);
        m_infovariables.put("offsetfromsidebottom", "" + m_offsetfromsidebottom);
        m_infovariables.put("colour", "" + m_colour);
    }
    
    
    /**
     * Has three outcomes: during undo or redo, or when m_modifiedName is false, only m_name
     * changes. Otherwise the tree node, if present, is relabelled as well.
     */
    public void setName(String name)
    {
        if (m_modelbuilder.m_isundoingredoing)
        {
            m_name = name;
            return;
        }
        
        //  Only update the tree when the name has been modified.
        if (!m_modelbuilder.m_modifiedName)
        {
            m_name = name;
        }
        else
        {
            m_name = name;
            //  If tree node,
            if (m_ptreenode != null)
            {
                // For example, name "W2" gives the label "Window [W2]", and that label is mapped
                // back to this window in m_treelookup.
                String nodename = "Window" + " [" + name + "]";
                m_modelbuilder.m_treelookup.put(nodename, this);
                m_ptreenode.setUserObject(nodename);

                //  Refresh the tree.
                JTree tree = m_modelbuilder.m_modelTree;
                DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
                // Reloading the model collapses the JTree, hence the re-expansion that follows.
                model.reload();
                // getRowCount is read on every pass and grows as rows expand, so nested rows are
                // expanded too, not just the top level.
                for (int i = 0; i < tree.getRowCount(); i++)
                {
                    tree.expandRow(i);
                }

                //  Find the path of the node in the tree in an array   
                //  and select that path so that the user can see what
                //  object the number ids refer to in the 2D view.
                TreeNode[] nodes = model.getPathToRoot(this.m_ptreenode);
                TreePath path = new TreePath(nodes);
                tree.scrollPathToVisible(path);
                // Selecting the path after scrolling makes the renamed node visible and
                // highlighted.
                tree.setSelectionPath(path);
            }
        }
    }

    public void drawGeometry2D(Graphics2D g2D, double height, double width, double mag,
                               double centrex, double centrey, double utmcentrex, double utmcentrey,
                               int originx, int originy, boolean showingImage, UTMRegistration utmreg)
    {
        boolean isselected = m_isselected;
        if (!m_isvisible) return;
    }

    
    public void getDraw2DList(ArrayList<BuilderComponent> draw2Dlist)
    {
    }
    

    public void setupPoints(ArrayList<DoubleTriplet> newpoints)
    {
    }

    
    public void setupNewPointAndSubcomponentModelName(DoublePair dp, String subcomponentmodelname)
    {
    }

    
    public void updatePointFrom2DPixel(int ppoint, double dx, double dy)
    {
    }

    
    //  When the user selects this component in the tree, its attribute GUI panel will be displayed.
    public void selectComponent()
    {
        //  Remember the project path and builder for opening this component separately.
        ThingBuilderApp.m_openseparatemodelprojectpath = m_modelbuilder.m_projectDirectory + "/subcomponents/" + 
                                                         "Window" + "/" + m_name + "/" + m_name + ".tbxml";
        // With project directory "/proj" and name "W1", the stored path is
        // "/proj/subcomponents/Window/W1/W1.tbxml".
        ThingBuilderApp.m_openseparatemodelbuilder = m_modelbuilder;
        
        //  Select panel that manages components on main window display.
        String panelname = m_panelname;

        //  Add values to all menus on the panel for component attributes.
        this.refreshDomains();
        
        //  Show the attribute panel for this component.
        m_modelbuilder.selectCardInStack(m_modelbuilder.m_panelComponentAttributes, panelname);
        
        //  Reset the scrollpane to the top.
        m_modelbuilder.m_scrollPanelComponentAttributes.getVerticalScrollBar().setValue(0);
        
        //  If panel2D is not adding any points.
        if (!m_modelbuilder.m_panel2D.addingAnyPoints())
        {
            //  Clear any selections (sets all flags to false).
            this.clearSelectionFlags();
            // While the 2D panel is adding points, selection flags and the edit card are left
            // alone so point entry can continue.
            m_modelbuilder.selectCardInStack(m_modelbuilder.m_panel2DEditStack, "STACK: Nothing selected");
        }
    }

    
    /**
     * The "colour" combo box must already be in m_attributecontrols, or the cast and
     * getSelectedItem fail with NullPointerException.
     */
    public void refreshDomains()
    {
        //  This flag stops attribute controls from firing on the building when panels are being set up and updated.
        m_modelbuilder.m_isLoadingGUI = true;
        
        //  Get the old selected item.
        JComboBox combobox = (JComboBox) m_attributecontrols.get("colour");
        // The selection is read before removeAllItems clears it.
        String selectedstring = (String) combobox.getSelectedItem();
        
        //  Colour.
        combobox.removeAllItems();
        String[] strcolours = Colours.getColourLibraryNames();
        for (int i = 0; i < strcolours.length; i++)
        {
            // The first addItem on an empty default model selects that item. If the old colour is
            // no longer in the library and the box is not editable, the setSelectedItem below
            // cannot find it, so the first library colour stays selected.
            combobox.addItem(strcolours[i]);
        }
            
        //  Set previously selected item.
        combobox.setSelectedItem(selectedstring);
        
        //  Re-enable the attribute controls now the panel is updated.
        m_modelbuilder.m_isLoadingGUI = false;
    }
    

    /**
     * Assumes every key used here was put into m_attributecontrols when the panel was built,
     * otherwise the casts yield null and the setText calls throw.
     */
    public void updateGUI()
    {
        JTextField txtfield = null;
        JTextArea txtarea = null;
        JComboBox combobox = null;
        JCheckBox checkbox = null;
        JButton btn = null;

        //  Get the textfield.
        txtfield = (JTextField) m_attributecontrols.get("name");
        //  Set the text for interface.
        txtfield.setText(m_name);
        //  Add this name to the component name server.
        m_modelbuilder.m_componentnameserver.addName("Window", m_name, txtfield);
        
        //  Side
        combobox = (JComboBox) m_attributecontrols.get("side");
        // The side box selects m_side only if that string, for example the default "right", is one
        // of its items.
        combobox.setSelectedItem(m_side);
        
        //  Length
        txtfield = (JTextField) m_attributecontrols.get("length");
        //  Set the text for interface.
        txtfield.setText(Double.toString(m_length));
        //  Height
        txtfield = (JTextField) m_attributecontrols.get("height");
        //  Set the text for interface.
        txtfield.setText(Double.toString(m_height));
        //  Offsetfromleft
        txtfield = (JTextField) m_attributecontrols.get("offsetfromleft");
        //  Set the text for interface.
        txtfield.setText(Double.toString(m_offsetfromleft));
        //  Offsetfromsidebottom
        txtfield = (JTextField) m_attributecontrols.get("offsetfromsidebottom");
        //  Set the text for interface.
        txtfield.setText(Double.toString(m_offsetfromsidebottom));
        
        //  Colour.
        combobox = (JComboBox) m_attributecontrols.get("colour");
        // As with side, a colour absent from the menu is not selected.
        combobox.setSelectedItem(m_colour);
        
        return;
    }
    
    
    //  Save the attribute values from the GUI, validating the numbers.
    public void saveFromGUI()
    {
        // svalue and ivalue are not used below; dvalue is reused for every numeric field.
        String svalue = "";
        double dvalue = 0;
        int ivalue = 0;
        
        //  Name
        JTextField txtname = (JTextField) m_attributecontrols.get("name");
        //  Set the name to update the tree if need be.
        setName(txtname.getText());
        // setName stores the text as given, so this writes m_name back into the field after any
        // tree update.
        txtname.setText(m_name); 
        
        //  Side
        JComboBox comboboxside = (JComboBox) m_attributecontrols.get("side");
        //  Set the attribute.
        m_side = (String) comboboxside.getSelectedItem();
        
        //  Length
        JTextField txtlength = (JTextField) m_attributecontrols.get("length");
        //  Parse the value.
        try
        {
            // Fields are committed in order and any parse failure returns at once. For example, a
            // length of "abc" leaves the new name and side saved but the length, height, offsets
            // and colour unchanged.
            dvalue = Double.parseDouble(txtlength.getText());
        }
        catch (NumberFormatException e)
        {
            //  Make the user re-enter the value.
            txtlength.requestFocusInWindow();
            txtlength.selectAll();
            // The reported type string is the same for every numeric field, so the message does
            // not name which field failed; the focused, selected text shows the user which one.
            m_modelbuilder.reportAttributeTypeError("decimal number");
            return;
        }
        // Assigned only after a successful parse, so a failed entry never overwrites the stored
        // value.
        m_length = dvalue;
        
        //  Height
        JTextField txtheight = (JTextField) m_attributecontrols.get("height");
        //  Parse the value.
        try
        {
            dvalue = Double.parseDouble(txtheight.getText());
        }
        catch (NumberFormatException e)
        {
            //  Make the user re-enter the value.
            txtheight.requestFocusInWindow();
            txtheight.selectAll();
            m_modelbuilder.reportAttributeTypeError("decimal number");
            return;
        }
        // Height is reached only if length parsed, so it keeps its old value whenever length is
        // rejected.
        m_height = dvalue;
        
        //  Offsetfromleft
        JTextField txtoffsetfromleft = (JTextField) m_attributecontrols.get("offsetfromleft");
        //  Parse the value.
        try
        {
            dvalue = Double.parseDouble(txtoffsetfromleft.getText());
        }
        catch (NumberFormatException e)
        {
            //  Make the user re-enter the value.
            txtoffsetfromleft.requestFocusInWindow();
            txtoffsetfromleft.selectAll();
            m_modelbuilder.reportAttributeTypeError("decimal number");
            return;
        }
        // Reached only when length and height both parsed.
        m_offsetfromleft = dvalue;
        
        //  Offsetfromsidebottom
        JTextField txtoffsetfromsidebottom = (JTextField) m_attributecontrols.get("offsetfromsidebottom");
        //  Parse the value.
        try
        {
            dvalue = Double.parseDouble(txtoffsetfromsidebottom.getText());
        }
        catch (NumberFormatException e)
        {
            //  Make the user re-enter the value.
            txtoffsetfromsidebottom.requestFocusInWindow();
            txtoffsetfromsidebottom.selectAll();
            m_modelbuilder.reportAttributeTypeError("decimal number");
            return;
        }
        // After this, the colour is read from its menu; it is saved only when all four numbers
        // parsed.
        m_offsetfromsidebottom = dvalue;
        
        //  Colour.
        JComboBox comboboxcolour = (JComboBox) m_attributecontrols.get("colour");
        //  Set the attribute.
        m_colour = (String) comboboxcolour.getSelectedItem();
    }
}
