/*
 * Holds the length, heights, widths and colour names of one carriage body as an editable builder
 * component, and owns its Window and UnderBodyBox subcomponents. A body is either built with every
 * value given or built with only the builder and then filled by initialiseFromDefaults, and with a
 * builder present each constructor registers it in the class server's body list. Selecting it
 * refreshes the colour combo lists and shows its attribute card. updateGUI copies fields into the
 * controls held in m_attributecontrols, and saveFromGUI parses them back in a fixed order.
 * deepCopy clones the body under a fresh default name, with deep-copied children re-parented to
 * the clone, while getDraw2DList collects the children for 2D drawing.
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

//-------------------------------------
public class Body extends BuilderComponent
//-------------------------------------
{
    /**
     * Owning builder, cast from the JModelPanel passed to the constructors. setName,
     * selectComponent, initialiseFromDefaults and deepCopy dereference it, so they need it to be
     * non-null.
     */
    CarriageBuilder m_modelbuilder;

    // variables
    public static int m_objectcount = 0;
    public static int m_namecount = 0;
    public static ArrayList<Body> m_bodys = new ArrayList<Body>();
    public static AttributePanelSpec m_attributepanelspec;

    TransformData m_transformdata = null;
    /**
     * Every lookup in refreshDomains, updateGUI and saveFromGUI casts the entry straight to its
     * control type, so each expected key must be present before those methods run.
     */
    public Hashtable m_attributecontrols = new Hashtable(); // The attribute controls, keyed by attribute name, used in updateGUI and saveFromGUI.

    String m_modelname = "";
    String m_infoname = "";

    /**
     * String values keyed by attribute name. Only "bodylength" is written here:
     * initialiseFromDefaults writes "672", while updateInfovariables writes the double's text,
     * e.g. "672.0".
     */
    public Hashtable m_infovariables;

    Carriage m_carriage;


    /**
     * Dimensions as plain numbers, set by the full constructor, by initialiseFromDefaults (e.g.
     * length 672, roof 152, waist 75) or by saveFromGUI.
     */
    public double m_bodylength;
    public double m_roofheight;
    public double m_corniceheight;
    public double m_colourchangeheight;
    public double m_waistheight;
    public double m_topwidth;
    public double m_waistwidth;
    public double m_bottomwidth;
    /**
     * Colour names, matched by text against the items of the colour combo boxes in updateGUI and
     * saveFromGUI.
     */
    public String m_roofcolour;
    public String m_sideuppercolour;
    public String m_sidelowercolour;
    public String m_endcolour;
    public String m_bottomcolour;

    public ArrayList<Window> m_windows;
    /**
     * Bounds on the window count. updateGUI enables the Add Window button only while the list is
     * shorter than the maximum.
     */
    int m_numminWindow = 0;
    int m_nummaxWindow = 1000000;

    public ArrayList<UnderBodyBox> m_underbodyboxs;
    /**
     * Same bounds for under-body boxes, checked against the Add UnderBodyBox button in updateGUI.
     */
    int m_numminUnderBodyBox = 0;
    int m_nummaxUnderBodyBox = 1000000;


    // 2D display    
    public BuilderGeometry m_buildergeometry;

    public static AttributePanel m_componentpanel;


    //-------------------------------------
    // Two constructors - one with all attributes, one with only the modelbuilder
    //-------------------------------------

    //---------------------------
    public Body(
            JModelPanel modelbuilder,
            String projectdirectory,
            Carriage carriage,
            String name,
            double bodylength,
            double roofheight,
            double corniceheight,
            double colourchangeheight,
            double waistheight,
            double topwidth,
            double waistwidth,
            double bottomwidth,
            String roofcolour,
            String sideuppercolour,
            String sidelowercolour,
            String endcolour,
            String bottomcolour
    )
    //---------------------------
    {

        // A null builder passes the cast; any other JModelPanel that is not a CarriageBuilder
        // throws ClassCastException here.
        m_modelbuilder = (CarriageBuilder) modelbuilder;

        m_projectdirectory = projectdirectory;

        // -1 is the level that getDraw2DList treats as not drawn when it tests subcomponents.
        m_level2D = -1;

        m_carriage = carriage;

        // With a builder, the selected gable-end thickness is three times the builder's selected
        // stroke (a stroke of 2.0 gives 6.0), and the body joins the class server's list.
        if (m_modelbuilder != null) {
            m_selectedgableendthickness = 3.0f * m_modelbuilder.m_selectedlinestrokethickness2D;
            ModelComponentClassServer classserver = (ModelComponentClassServer) m_modelbuilder.m_componentclassserver;
            classserver.m_bodys.add(this);
        }

        // m_modifiedName is raised so that setName gets past its early return and relabels the
        // tree node. Without a builder the name is stored directly, because setName dereferences
        // the builder.
        if (m_modelbuilder != null) {
            m_modelbuilder.m_modifiedName = true;
            setName(name);  // Update the JTree box
        } else {
            m_name = name;
        }

        m_bodylength = bodylength;
        m_roofheight = roofheight;
        m_corniceheight = corniceheight;
        m_colourchangeheight = colourchangeheight;
        m_waistheight = waistheight;
        m_topwidth = topwidth;
        m_waistwidth = waistwidth;
        m_bottomwidth = bottomwidth;
        m_roofcolour = roofcolour;
        m_sideuppercolour = sideuppercolour;
        m_sidelowercolour = sidelowercolour;
        m_endcolour = endcolour;
        m_bottomcolour = bottomcolour;


        // Starts empty here; updateInfovariables fills in every attribute later.
        m_infovariables = new Hashtable();

        m_windows = new ArrayList<Window>();
        m_underbodyboxs = new ArrayList<UnderBodyBox>();

        // Index 0 is black and index 1 is grey, and the Color array below is filled at the same
        // indices, so the two arrays must stay parallel.
        m_lineColour2D = new String[2];
        m_lineColour2D[0] = "black";
        m_lineColour2D[1] = "grey";

        m_ColorLinecolour2D = new Color[2];
        m_ColorLinecolour2D[0] = Colours.getColor(m_lineColour2D[0]);
        m_ColorLinecolour2D[1] = Colours.getColor(m_lineColour2D[1]);

        // One-unit stroke with butt caps and mitred joins, used as the default 2D line.
        m_lineStrokeThickness2D = 1.0f;
        m_lineStroke2D = new BasicStroke(m_lineStrokeThickness2D, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);

        // Counted even when no builder is given.
        m_objectcount++;

    }

    //---------------------------

    public Body(JModelPanel modelbuilder)
    //---------------------------
    {
        // Same cast rules as the full constructor. This form leaves the project directory, the
        // carriage and all attributes unset.
        m_modelbuilder = (CarriageBuilder) modelbuilder;

        m_level2D = -1;

        // Registration and the gable thickness are the same as in the full constructor; the name
        // is left for initialiseFromDefaults or the caller.
        if (m_modelbuilder != null) {
            m_selectedgableendthickness = 3.0f * m_modelbuilder.m_selectedlinestrokethickness2D;
            ModelComponentClassServer classserver = (ModelComponentClassServer) m_modelbuilder.m_componentclassserver;
            classserver.m_bodys.add(this);
        }

        m_infovariables = new Hashtable();

        m_windows = new ArrayList<Window>();
        m_underbodyboxs = new ArrayList<UnderBodyBox>();

        m_lineColour2D = new String[2];
        m_lineColour2D[0] = "black";
        m_lineColour2D[1] = "grey";

        m_ColorLinecolour2D = new Color[2];
        m_ColorLinecolour2D[0] = Colours.getColor(m_lineColour2D[0]);
        m_ColorLinecolour2D[1] = Colours.getColor(m_lineColour2D[1]);

        // Set up the default 2D line stroke
        m_lineStrokeThickness2D = 1.0f;
        m_lineStroke2D = new BasicStroke(m_lineStrokeThickness2D, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);

        // The default values of the other attributes are set in initialiseFromDefaults()    

        m_objectcount++;
    }

    //------------------------------------
    public static Body deepCopy(Body oldbody)
    //------------------------------------
    {
        // Uses the builder-only constructor, so the copy is registered with the same class server,
        // and oldbody.m_modelbuilder must be non-null.
        Body body = new Body(oldbody.m_modelbuilder);

        body.m_projectdirectory = oldbody.m_projectdirectory;

        // A fresh default name keeps the copy distinct from the original. Assigning m_name
        // directly skips setName, so the tree is not touched.
        body.m_name = oldbody.m_modelbuilder.m_componentnameserver.getNewDefaultName("Body");

        // The point objects are added by reference, so the original and the copy share the same
        // DoubleTriplet instances.
        int np = oldbody.m_newpoints.size();
        for (int i = 0; i < np; i++) {
            DoubleTriplet dt = (DoubleTriplet) oldbody.m_newpoints.get(i);
            body.m_newpoints.add(dt);
        }

        body.m_bodylength = oldbody.m_bodylength;
        body.m_roofheight = oldbody.m_roofheight;
        body.m_corniceheight = oldbody.m_corniceheight;
        body.m_colourchangeheight = oldbody.m_colourchangeheight;
        body.m_waistheight = oldbody.m_waistheight;
        body.m_topwidth = oldbody.m_topwidth;
        body.m_waistwidth = oldbody.m_waistwidth;
        body.m_bottomwidth = oldbody.m_bottomwidth;
        body.m_roofcolour = oldbody.m_roofcolour;
        body.m_sideuppercolour = oldbody.m_sideuppercolour;
        body.m_sidelowercolour = oldbody.m_sidelowercolour;
        body.m_endcolour = oldbody.m_endcolour;
        body.m_bottomcolour = oldbody.m_bottomcolour;

        // Each window is deep-copied and its m_body pointed at the new body, so the copy's
        // children belong to the copy rather than to the original.
        for (int i = 0; i < oldbody.m_windows.size(); i++) {
            Window oldwindow = oldbody.m_windows.get(i);
            Window window = Window.deepCopy(oldwindow);
            window.m_body = body;
            body.m_windows.add(window);
        }

        // Under-body boxes are copied and re-parented the same way as windows.
        for (int i = 0; i < oldbody.m_underbodyboxs.size(); i++) {
            UnderBodyBox oldunderbodybox = oldbody.m_underbodyboxs.get(i);
            UnderBodyBox underbodybox = UnderBodyBox.deepCopy(oldunderbodybox);
            underbodybox.m_body = body;
            body.m_underbodyboxs.add(underbodybox);
        }

        // Fills every attribute into the copy's infovariables, which the constructor left empty.
        body.updateInfovariables();

        return body;
    }


    //----------------------------------------
    public void initialiseFromDefaults()
    //----------------------------------------
    {

        // Built separately and installed at the end, replacing any earlier map.
        Hashtable infovariables = new Hashtable();

        // Needs the builder's name server; the name is assigned without going through setName.
        m_name = m_modelbuilder.m_componentnameserver.getNewDefaultName("Body");

        // The info value is stored as "672", whereas updateInfovariables would store "672.0" for
        // the same length.
        m_bodylength = 672.0;
        infovariables.put("bodylength", "672");

        m_roofheight = 152.0;
        m_corniceheight = 128.0;
        m_colourchangeheight = 90.0;
        m_waistheight = 75.0;
        m_topwidth = 108.0;
        m_waistwidth = 108.0;
        m_bottomwidth = 90.0;
        m_roofcolour = "dark grey";
        m_sideuppercolour = "red";
        m_sidelowercolour = "dark red";
        m_endcolour = "dark red";
        m_bottomcolour = "grey";

        // Fresh lists, so any children present before this call are dropped.
        m_windows = new ArrayList<Window>();
        m_underbodyboxs = new ArrayList<UnderBodyBox>();

        m_infovariables = infovariables;
    }

    //----------------------------------------
    public void updateInfovariables()
    //----------------------------------------
    {
        m_infovariables.put("name", "" + m_name);
        // String concatenation gives the double's text, e.g. 672 becomes "672.0".
        m_infovariables.put("bodylength", "" + m_bodylength);
        m_infovariables.put("roofheight", "" + m_roofheight);
        m_infovariables.put("corniceheight", "" + m_corniceheight);
        m_infovariables.put("colourchangeheight", "" + m_colourchangeheight);
        m_infovariables.put("waistheight", "" + m_waistheight);
        m_infovariables.put("topwidth", "" + m_topwidth);
        m_infovariables.put("waistwidth", "" + m_waistwidth);
        m_infovariables.put("bottomwidth", "" + m_bottomwidth);
        m_infovariables.put("roofcolour", "" + m_roofcolour);
        m_infovariables.put("sideuppercolour", "" + m_sideuppercolour);
        m_infovariables.put("sidelowercolour", "" + m_sidelowercolour);
        m_infovariables.put("endcolour", "" + m_endcolour);
        m_infovariables.put("bottomcolour", "" + m_bottomcolour);
    }

    //----------------------------------------
    public void setName(String name)
    //----------------------------------------
    {
        // During undo or redo only the name is stored and the tree is left alone.
        if (m_modelbuilder.m_isundoingredoing) {
            m_name = name;
            return;
        }

        // When the builder's m_modifiedName flag is false, the name is stored without relabelling
        // the tree.
        if (!m_modelbuilder.m_modifiedName) {
            m_name = name;
            return;
        }

        m_name = name;

        // Relabelling happens only once the component has a tree node.
        if (m_ptreenode != null) // The tree node may not exist yet
        {
            // The label takes the form "Body [name]"; for example, "Body1" gives "Body [Body1]".
            String nodename = "Body" + " [" + name + "]";

            // The lookup is keyed by label text, so the new label must be mapped to this body for
            // tree selection to find it after a rename.
            m_modelbuilder.m_treelookup.put(nodename, this);

            m_ptreenode.setUserObject(nodename);

            JTree tree = m_modelbuilder.m_modelTree;

            DefaultTreeModel model = (DefaultTreeModel) tree.getModel();

            // Reloading makes the tree show the new user object.
            model.reload();

            // reload collapses the tree, so expand it again
            for (int i = 0; i < tree.getRowCount(); i++) {
                tree.expandRow(i);
            }

            // The renamed node is scrolled into view and selected.
            TreeNode[] nodes = model.getPathToRoot(m_ptreenode);
            TreePath path = new TreePath(nodes);
            tree.scrollPathToVisible(path);
            tree.setSelectionPath(path);
        }

    }

    //---------------------------------------------------
    @Override
    public void drawGeometry2D(Graphics2D g2D, double height, double width, double mag, double centrex, double centrey,
            double utmcentrex, double utmcentrey, int p0x, int p0y, boolean showingImage, UTMRegistration utmreg)
    //---------------------------------------------------
    {
        boolean isselected = m_isselected;

        // A hidden body returns here, and no drawing calls follow for the body itself in either
        // case.
        if (!m_isvisible) {
            return;
        }
    }

    //---------------------------------------------------
    public void getDraw2DList(ArrayList<BuilderComponent> draw2Dlist)
    //---------------------------------------------------
    {
        // Collect the subcomponents that are drawn in 2D, together with their own subcomponents
        for (int i = 0; i < m_windows.size(); i++) {
            // A window is added only when its level is above -1, but its own subcomponents are
            // collected either way. Windows come first in the list, then boxes, each in list
            // order.
            Window window = m_windows.get(i);
            if (window.m_level2D > -1) {
                draw2Dlist.add(window);
            }
            window.getDraw2DList(draw2Dlist);
        }

        // Under-body boxes follow the same rule as windows: added when their level is above -1 and
        // always recursed into.
        for (int i = 0; i < m_underbodyboxs.size(); i++) {
            UnderBodyBox underbodybox = m_underbodyboxs.get(i);
            if (underbodybox.m_level2D > -1) {
                draw2Dlist.add(underbodybox);
            }
            underbodybox.getDraw2DList(draw2Dlist);
        }
    }

    //---------------------------------------------------
    @Override
    public void setupPoints(ArrayList<DoubleTriplet> newpoints)
    //---------------------------------------------------
    {
    }

    //----------------------------------------------------
    public void setupNewPointAndSubcomponentModelName(DoublePair dp, String subcomponentmodelname)
    //----------------------------------------------------
    {
    }

    @Override
    public void updatePointFrom2DPixel(int ppoint, double x, double y)
    {
    }

    //-------------------------------------
    public void addwindow(Window window)
    //-------------------------------------
    {
        // Only appends; the caller sets window.m_body, as addNewWindow and deepCopy do.
        m_windows.add(window);
    }

    //-------------------------------------
    public void addunderbodybox(UnderBodyBox underbodybox)
    //-------------------------------------
    {
        // Only appends; the caller sets the box's m_body.
        m_underbodyboxs.add(underbodybox);
    }

    //-----------------------------------------------
    @Override
    public void selectComponent()
    //-----------------------------------------------
    {
        // The path is built from the builder's project directory rather than the body's own. For a
        // body named "Body1" it ends in "/subcomponents/Body/Body1/Body1.tbxml".
        ThingBuilderApp.m_openseparatemodelprojectpath = m_modelbuilder.m_projectDirectory + "/subcomponents/Body/" + m_name + "/" + m_name + ".tbxml";
        ThingBuilderApp.m_openseparatemodelbuilder = m_modelbuilder;

        String panelname = m_panelname;

        // The combo lists are rebuilt before the card is shown, so they reflect the current colour
        // library.
        refreshDomains(); // Refresh the domains on GUI attribute JComboBoxes

        // Shows the card named by m_panelname and scrolls the attribute panel back to the top.
        m_modelbuilder.selectCardInStack(m_modelbuilder.m_panelComponentAttributes, panelname);
        m_modelbuilder.m_scrollPanelComponentAttributes.getVerticalScrollBar().setValue(0);

        // Unless the 2D panel is in the middle of adding points, selection flags are cleared and
        // the edit stack shows its nothing-selected card.
        if (!m_modelbuilder.m_panel2D.addingAnyPoints()) {
            clearSelectionFlags();
            m_modelbuilder.selectCardInStack(m_modelbuilder.m_panel2DEditStack, "STACK: Nothing selected");
        }
    }

    //-----------------------------------------------
    public void addNewWindow()
    //-----------------------------------------------
    {
        // The new window gets defaults, is flagged as new, points back at this body, and is
        // recorded as the builder's newest component.
        Window window = new Window(m_modelbuilder);

        window.m_projectdirectory = m_projectdirectory;
        window.m_isnewcomponent = true;

        window.initialiseFromDefaults();
        window.m_body = this;
        m_modelbuilder.m_newcomponent = window;

        // Offsets step from the last window in the list: the first gets 10, then 82, then 154,
        // each 72 past the one before. They are based on the last entry, not the largest offset.
        int lastindex = m_windows.size() - 1;
        double newvalue;
        if (lastindex >= 0) {
            double prevvalue = m_windows.get(lastindex).m_offsetfromleft;
            newvalue = prevvalue + 72.0;
        } else {
            newvalue = 10.0;
        }
        window.m_offsetfromleft = newvalue;

        addwindow(window);
    }

    //-----------------------------------------------
    public void addNewUnderBodyBox()
    //-----------------------------------------------
    {
        // Built the same way as addNewWindow, but for an under-body box.
        UnderBodyBox underbodybox = new UnderBodyBox(m_modelbuilder);

        underbodybox.m_projectdirectory = m_projectdirectory;
        underbodybox.m_isnewcomponent = true;

        underbodybox.initialiseFromDefaults();
        underbodybox.m_body = this;
        m_modelbuilder.m_newcomponent = underbodybox;

        // The first box sits at 200 from the back and each later one 30 past the last in the list,
        // so 200, 230, 260.
        int lastindex = m_underbodyboxs.size() - 1;
        double newvalue;
        if (lastindex >= 0) {
            double prevvalue = m_underbodyboxs.get(lastindex).m_offsetfromback;
            newvalue = prevvalue + 30.0;
        } else {
            newvalue = 200.0;
        }
        underbodybox.m_offsetfromback = newvalue;

        addunderbodybox(underbodybox);
    }

    //----------------------------
    public void refreshDomains()
    //----------------------------
    {
        // The builder's m_isLoadingGUI flag stays true while the colour combos are emptied and
        // refilled, and is lowered once all five are done.
        m_modelbuilder.m_isLoadingGUI = true;

        JComboBox combobox;

        // Each colour combo follows the same steps: remember the current selection, reload every
        // library colour name, then reselect the remembered name.
        combobox = (JComboBox) m_attributecontrols.get("roofcolour");
        String selectedstring = (String)combobox.getSelectedItem();
        combobox.removeAllItems();
        String[] strcolours = Colours.getColourLibraryNames();
        for (int i = 0; i < strcolours.length; i++) {
            combobox.addItem(strcolours[i]);
        }
        combobox.setSelectedItem(selectedstring);

        combobox = (JComboBox) m_attributecontrols.get("sideuppercolour");
        selectedstring = (String)combobox.getSelectedItem();
        combobox.removeAllItems();
        strcolours = Colours.getColourLibraryNames();
        for (int i = 0; i < strcolours.length; i++) {
            combobox.addItem(strcolours[i]);
        }
        combobox.setSelectedItem(selectedstring);

        combobox = (JComboBox) m_attributecontrols.get("sidelowercolour");
        selectedstring = (String)combobox.getSelectedItem();
        combobox.removeAllItems();
        strcolours = Colours.getColourLibraryNames();
        for (int i = 0; i < strcolours.length; i++) {
            combobox.addItem(strcolours[i]);
        }
        combobox.setSelectedItem(selectedstring);

        combobox = (JComboBox) m_attributecontrols.get("endcolour");
        selectedstring = (String)combobox.getSelectedItem();
        combobox.removeAllItems();
        strcolours = Colours.getColourLibraryNames();
        for (int i = 0; i < strcolours.length; i++) {
            combobox.addItem(strcolours[i]);
        }
        combobox.setSelectedItem(selectedstring);

        combobox = (JComboBox) m_attributecontrols.get("bottomcolour");
        selectedstring = (String)combobox.getSelectedItem();
        combobox.removeAllItems();
        strcolours = Colours.getColourLibraryNames();
        for (int i = 0; i < strcolours.length; i++) {
            combobox.addItem(strcolours[i]);
        }
        combobox.setSelectedItem(selectedstring);

        m_modelbuilder.m_isLoadingGUI = false;
    }

    //-----------------------------------------------
    @Override
    public void updateGUI()
    //-----------------------------------------------
    {

        JTextField txtfield = null;
        JTextArea txtarea = null;
        JComboBox combobox = null;

        JCheckBox checkbox = null;
        JButton b = null;

        // Each Add button is enabled only while its list is below its maximum, which is 1000000
        // for both kinds.
        b = (JButton) m_ppanel.m_addButtonsTable.get("Add Window");
        if (m_windows.size() < m_nummaxWindow) {
            b.setEnabled(true);
        } else {
            b.setEnabled(false);
        }

        b = (JButton) m_ppanel.m_addButtonsTable.get("Add UnderBodyBox");
        if (m_underbodyboxs.size() < m_nummaxUnderBodyBox) {
            b.setEnabled(true);
        } else {
            b.setEnabled(false);
        }

        // Initial component name
        txtfield = (JTextField) m_attributecontrols.get("name");
        // The name is also registered with the builder's name server under the "Body" type,
        // together with its text field.
        txtfield.setText(m_name);
        m_modelbuilder.m_componentnameserver.addName("Body", m_name, txtfield);

        txtfield = (JTextField) m_attributecontrols.get("bodylength");
        // Double.toString shows whole values with a decimal point, e.g. 672 appears as "672.0".
        txtfield.setText(Double.toString(m_bodylength));

        txtfield = (JTextField) m_attributecontrols.get("roofheight");
        txtfield.setText(Double.toString(m_roofheight));

        txtfield = (JTextField) m_attributecontrols.get("corniceheight");
        txtfield.setText(Double.toString(m_corniceheight));

        txtfield = (JTextField) m_attributecontrols.get("colourchangeheight");
        txtfield.setText(Double.toString(m_colourchangeheight));

        txtfield = (JTextField) m_attributecontrols.get("waistheight");
        txtfield.setText(Double.toString(m_waistheight));

        txtfield = (JTextField) m_attributecontrols.get("topwidth");
        txtfield.setText(Double.toString(m_topwidth));

        txtfield = (JTextField) m_attributecontrols.get("waistwidth");
        txtfield.setText(Double.toString(m_waistwidth));

        txtfield = (JTextField) m_attributecontrols.get("bottomwidth");
        txtfield.setText(Double.toString(m_bottomwidth));

        // Each colour combo is set to the stored name.
        combobox = (JComboBox) m_attributecontrols.get("roofcolour");
        combobox.setSelectedItem(m_roofcolour);

        combobox = (JComboBox) m_attributecontrols.get("sideuppercolour");
        combobox.setSelectedItem(m_sideuppercolour);

        combobox = (JComboBox) m_attributecontrols.get("sidelowercolour");
        combobox.setSelectedItem(m_sidelowercolour);

        combobox = (JComboBox) m_attributecontrols.get("endcolour");
        combobox.setSelectedItem(m_endcolour);

        combobox = (JComboBox) m_attributecontrols.get("bottomcolour");
        combobox.setSelectedItem(m_bottomcolour);
    }

    //-----------------------------------------------
    @Override
    public void saveFromGUI()
    //-----------------------------------------------
    {
        String svalue = "";
        double dvalue = 0.0;
        int ivalue = 0;

        JTextField txtname = (JTextField) m_attributecontrols.get("name");

        // The name is saved first. The field is then rewritten with m_name, so it shows exactly
        // the stored value.
        setName(txtname.getText());

        txtname.setText(m_name);

        JTextField txtbodylength = (JTextField) m_attributecontrols.get("bodylength");
        // Numbers are parsed in a fixed order. On the first bad field, that field gets focus with
        // its text selected, the error is reported, and the method returns. Fields already parsed
        // keep their new values, while later ones and all colours stay as they were; for example,
        // "abc" in roof height saves the length but nothing after it.
        try {
            dvalue = Double.parseDouble(txtbodylength.getText());
        } catch (NumberFormatException ex) {
            txtbodylength.requestFocusInWindow();
            txtbodylength.selectAll();
            m_modelbuilder.reportAttributeTypeError("decimal number");
            return;
        }
        m_bodylength = dvalue;

        JTextField txtroofheight = (JTextField) m_attributecontrols.get("roofheight");
        try {
            dvalue = Double.parseDouble(txtroofheight.getText());
        } catch (NumberFormatException ex) {
            txtroofheight.requestFocusInWindow();
            txtroofheight.selectAll();
            m_modelbuilder.reportAttributeTypeError("decimal number");
            return;
        }
        m_roofheight = dvalue;

        JTextField txtcorniceheight = (JTextField) m_attributecontrols.get("corniceheight");
        try {
            dvalue = Double.parseDouble(txtcorniceheight.getText());
        } catch (NumberFormatException ex) {
            txtcorniceheight.requestFocusInWindow();
            txtcorniceheight.selectAll();
            m_modelbuilder.reportAttributeTypeError("decimal number");
            return;
        }
        m_corniceheight = dvalue;

        JTextField txtcolourchangeheight = (JTextField) m_attributecontrols.get("colourchangeheight");
        try {
            dvalue = Double.parseDouble(txtcolourchangeheight.getText());
        } catch (NumberFormatException ex) {
            txtcolourchangeheight.requestFocusInWindow();
            txtcolourchangeheight.selectAll();
            m_modelbuilder.reportAttributeTypeError("decimal number");
            return;
        }
        m_colourchangeheight = dvalue;

        JTextField txtwaistheight = (JTextField) m_attributecontrols.get("waistheight");
        try {
            dvalue = Double.parseDouble(txtwaistheight.getText());
        } catch (NumberFormatException ex) {
            txtwaistheight.requestFocusInWindow();
            txtwaistheight.selectAll();
            m_modelbuilder.reportAttributeTypeError("decimal number");
            return;
        }
        m_waistheight = dvalue;

        JTextField txttopwidth = (JTextField) m_attributecontrols.get("topwidth");
        try {
            dvalue = Double.parseDouble(txttopwidth.getText());
        } catch (NumberFormatException ex) {
            txttopwidth.requestFocusInWindow();
            txttopwidth.selectAll();
            m_modelbuilder.reportAttributeTypeError("decimal number");
            return;
        }
        m_topwidth = dvalue;

        JTextField txtwaistwidth = (JTextField) m_attributecontrols.get("waistwidth");
        try {
            dvalue = Double.parseDouble(txtwaistwidth.getText());
        } catch (NumberFormatException ex) {
            txtwaistwidth.requestFocusInWindow();
            txtwaistwidth.selectAll();
            m_modelbuilder.reportAttributeTypeError("decimal number");
            return;
        }
        m_waistwidth = dvalue;

        JTextField txtbottomwidth = (JTextField) m_attributecontrols.get("bottomwidth");
        try {
            dvalue = Double.parseDouble(txtbottomwidth.getText());
        } catch (NumberFormatException ex) {
            txtbottomwidth.requestFocusInWindow();
            txtbottomwidth.selectAll();
            m_modelbuilder.reportAttributeTypeError("decimal number");
            return;
        }
        m_bottomwidth = dvalue;

        // Colours are taken directly from each combo's selected item, which is null if nothing is
        // selected.
        JComboBox comboboxroofcolour = (JComboBox) m_attributecontrols.get("roofcolour");
        m_roofcolour = (String) comboboxroofcolour.getSelectedItem();

        JComboBox comboboxsideuppercolour = (JComboBox) m_attributecontrols.get("sideuppercolour");
        m_sideuppercolour = (String) comboboxsideuppercolour.getSelectedItem();

        JComboBox comboboxsidelowercolour = (JComboBox) m_attributecontrols.get("sidelowercolour");
        m_sidelowercolour = (String) comboboxsidelowercolour.getSelectedItem();

        JComboBox comboboxendcolour = (JComboBox) m_attributecontrols.get("endcolour");
        m_endcolour = (String) comboboxendcolour.getSelectedItem();

        JComboBox comboboxbottomcolour = (JComboBox) m_attributecontrols.get("bottomcolour");
        m_bottomcolour = (String) comboboxbottomcolour.getSelectedItem();
    }


}
