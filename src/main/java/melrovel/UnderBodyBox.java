/*
 * Models a box mounted under a carriage body, sized by length, height and width and placed by
 * offsets from the back and from the centre, with a named colour. When a builder is given, the
 * constructors register each box with the builder's class server. setName keeps the model tree's
 * label and lookup entry in step with the name. updateGUI copies the fields into the attribute
 * controls, and saveFromGUI parses them back. selectComponent refreshes the colour list with
 * refreshDomains before it shows the attribute panel.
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

public class UnderBodyBox extends BuilderComponent {
	CarriageBuilder m_modelbuilder;

	// data
	public static int m_objectcount = 0;
	public static int m_namecount = 0;
	public static ArrayList<UnderBodyBox> m_underbodyboxs = new ArrayList<UnderBodyBox>();


	public static AttributePanelSpec m_attributepanelspec;

	TransformData m_transformdata = null;

	/**
	 * Maps the keys "name", "length", "height", "width", "offsetfromback", "offsetfromcentre" and
	 * "colour" to Swing controls. refreshDomains, updateGUI and saveFromGUI cast these lookups
	 * directly, so each key must be filled before they run.
	 */
	public Hashtable m_attributecontrols = new Hashtable();

	String m_modelname = "";
	String m_infoname = "";

	public Hashtable m_infovariables;

	Body m_body;
	
	public double m_length;
	public double m_height;
	public double m_width;
	public double m_offsetfromback;
	public double m_offsetfromcentre;
	public String m_colour;
	
	public BuilderGeometry m_buildergeometry;
	
	public static AttributePanel m_componentpanel;

	/**
	 * With a null builder, registration is skipped and m_name is assigned directly, because
	 * setName dereferences the builder.
	 */
	public UnderBodyBox(JModelPanel modelbuilder, String projectdirectory, Body body, String name, double length, double height, double width, double offsetfromback, double offsetfromcentre, String colour) {
		m_modelbuilder = (CarriageBuilder) modelbuilder;
		m_projectdirectory = projectdirectory;
		m_level2D = -1;
		m_body = body;
		if (m_modelbuilder != null) {
			// The selected outline is three times the builder's stroke thickness, e.g. 2.0 gives
			// 6.0.
			m_selectedgableendthickness = 3*m_modelbuilder.m_selectedlinestrokethickness2D;

			ModelComponentClassServer classserver = (ModelComponentClassServer) m_modelbuilder.m_componentclassserver;
			classserver.m_underbodyboxs.add(this);
		}

		if (m_modelbuilder != null) {
			// Raising m_modifiedName before setName makes it take the tree-update path, unless an
			// undo or redo is in progress.
			m_modelbuilder.m_modifiedName = true;
			setName(name);
		} else {
			m_name = name;
		}

		m_length = length;
		m_height = height;
		m_width = width;
		m_offsetfromback = offsetfromback;
		m_offsetfromcentre = offsetfromcentre;
		m_colour = colour;

		m_infovariables = new Hashtable();

		// Index 0 holds the normal line colour and index 1 the alternate; Colours.getColor turns
		// each name into a Color.
		m_lineColour2D = new String[2];
		m_lineColour2D[0] = "black";
		m_lineColour2D[1] = "grey";

		m_ColorLinecolour2D = new Color[2];
		m_ColorLinecolour2D[0] = Colours.getColor(m_lineColour2D[0]);
		m_ColorLinecolour2D[1] = Colours.getColor(m_lineColour2D[1]);

		m_lineStrokeThickness2D = 1.0f;
		m_lineStroke2D = new BasicStroke(m_lineStrokeThickness2D, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);

		// Counts constructions across all instances; nothing in this class decrements it.
		m_objectcount++;
	}

	/**
	 * Leaves the name, dimensions, project directory and body unset; deepCopy fills in what it
	 * needs afterwards.
	 */
	public UnderBodyBox(JModelPanel modelbuilder) {
		m_modelbuilder = (CarriageBuilder) modelbuilder;
		m_level2D = -1;
		if (m_modelbuilder != null) {
			m_selectedgableendthickness = 3*m_modelbuilder.m_selectedlinestrokethickness2D;

			ModelComponentClassServer classserver = (ModelComponentClassServer) m_modelbuilder.m_componentclassserver;
			classserver.m_underbodyboxs.add(this);
		}
		m_infovariables = new Hashtable();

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

	public static UnderBodyBox deepCopy(UnderBodyBox oldunderbodybox) {
		// The copy registers with the same builder's class server, so the old box must have a
		// non-null builder.
		UnderBodyBox underbodybox = new UnderBodyBox(oldunderbodybox.m_modelbuilder);
		underbodybox.m_projectdirectory = oldunderbodybox.m_projectdirectory;
		// The copy gets a fresh default name rather than the old one, so the two stay
		// distinguishable in the tree.
		underbodybox.m_name = oldunderbodybox.m_modelbuilder.m_componentnameserver.getNewDefaultName("UnderBodyBox");
		// coordinate points
		int np = oldunderbodybox.m_newpoints.size();
		for (int i = 0; i < np; i++) {
			DoubleTriplet dt = (DoubleTriplet) oldunderbodybox.m_newpoints.get(i);
			// Adds the same DoubleTriplet objects, so both boxes share their point instances.
			underbodybox.m_newpoints.add(dt);
		}

		underbodybox.m_length = oldunderbodybox.m_length;
		underbodybox.m_height = oldunderbodybox.m_height;
		underbodybox.m_width = oldunderbodybox.m_width;
		underbodybox.m_offsetfromback = oldunderbodybox.m_offsetfromback;
		underbodybox.m_offsetfromcentre = oldunderbodybox.m_offsetfromcentre;
		underbodybox.m_colour = oldunderbodybox.m_colour;


		underbodybox.updateInfovariables();

		return underbodybox;
	}

	/**
	 * Defaults give a 24 by 12 by 18 box placed 300 from the back and centred side to side.
	 * m_infovariables is replaced by a new empty table.
	 */
	public void initialiseFromDefaults() {
		Hashtable infovariables = new Hashtable();

		this.m_name = this.m_modelbuilder.m_componentnameserver.getNewDefaultName("UnderBodyBox");
		this.m_length = 24.0;
		this.m_height = 12.0;
		this.m_width = 18.0;
		this.m_offsetfromback = 300.0;
		this.m_offsetfromcentre = 0.0;
		this.m_colour = "dark grey";

		this.m_infovariables = infovariables;
	}

	public void updateInfovariables() {
		m_infovariables.put("name", "" + m_name);
		m_infovariables.put("length", "" + m_length);
		m_infovariables.put("height", "" + m_height);
		m_infovariables.put("width", "" + m_width);
		m_infovariables.put("offsetfromback", "" + m_offsetfromback);
		m_infovariables.put("offsetfromcentre", "" + m_offsetfromcentre);
		m_infovariables.put("colour", "" + m_colour);
	}

	// mutator for m_name
	public void setName(String name) {
		// Handle undoing, redoing
		if(m_modelbuilder.m_isundoingredoing)
		{
			m_name = name;
			return;
		}
		// Name not modified: no tree update needed
		if(!m_modelbuilder.m_modifiedName)
		{
			m_name = name;
			return;
		}
		m_name = name;
		if (m_ptreenode != null) {
			// For the name "Tank1", the label becomes "UnderBodyBox [Tank1]"; MyTreeRenderer uses
			// this same string as its lookup key.
			String nodename = "UnderBodyBox [" + name + "]";
			m_modelbuilder.m_treelookup.put(nodename, this);
			m_ptreenode.setUserObject(nodename);

			JTree tree = m_modelbuilder.m_modelTree;
			DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
			// reload collapses the tree, so every row is expanded again; getRowCount grows as rows
			// open, so the loop also reaches the rows it exposes.
			model.reload();
			for (int i = 0; i < tree.getRowCount(); i++) {
				tree.expandRow(i);
			}
			// Scrolls to the renamed node and selects it, so it stays in view after the reload.
			TreeNode[] nodes = model.getPathToRoot(m_ptreenode);
			TreePath path = new TreePath(nodes);
			tree.scrollPathToVisible(path);
			tree.setSelectionPath(path);
		}
	}

	public void drawGeometry2D(Graphics2D g2D, double height, double width, double mag, double centrex, double centrey, double utmcentrex, double utmcentrey, int pixelx, int pixely, boolean showingImage, UTMRegistration utmreg) {
		boolean isselected = m_isselected;

		if (!m_isvisible)
			return;


	}

	public void getDraw2DList(ArrayList<BuilderComponent> draw2Dlist) {
	}

	public void setupPoints(ArrayList<DoubleTriplet> newpoints) {
		// do nothing

	}

	public void setupNewPointAndSubcomponentModelName(DoublePair dp, String subcomponentmodelname) {
		// do nothing
	}

	public void updatePointFrom2DPixel(int ppoint, double dx, double dy) {
		// do nothing
	}


	public void selectComponent() {
		// For the name "Tank1", this gives
		// <projectDirectory>/subcomponents/UnderBodyBox/Tank1/Tank1.tbxml, stored in static
		// application fields together with this builder.
		ThingBuilderApp.m_openseparatemodelprojectpath = m_modelbuilder.m_projectDirectory + "/subcomponents/UnderBodyBox/" + m_name + "/" + m_name + ".tbxml";
		ThingBuilderApp.m_openseparatemodelbuilder = m_modelbuilder;

		String panelname = m_panelname;
		// The colour list is rebuilt before its card is shown, so it reflects the current colour
		// library.
		refreshDomains();
		m_modelbuilder.selectCardInStack(m_modelbuilder.m_panelComponentAttributes, panelname);
		// Resets the attribute panel to the top for each newly selected component.
		m_modelbuilder.m_scrollPanelComponentAttributes.getVerticalScrollBar().setValue(0);
		if (!m_modelbuilder.m_panel2D.addingAnyPoints()) { // only when no points are being added
			clearSelectionFlags();
			m_modelbuilder.selectCardInStack(m_modelbuilder.m_panel2DEditStack, "STACK: Nothing selected");
		}
	}


	public void refreshDomains() {
		// m_isLoadingGUI stays true while the combo box is emptied and refilled, and is cleared at
		// the end.
		m_modelbuilder.m_isLoadingGUI = true;

		JComboBox combobox = null;
		String selectedstring = null;

		combobox = (JComboBox) m_attributecontrols.get("colour");
		// The current choice is saved before the list is cleared and reapplied after it is
		// refilled.
		selectedstring = (String) combobox.getSelectedItem();
		combobox.removeAllItems();
		String[] strcolours = Colours.getColourLibraryNames();
		for (int i = 0; i < strcolours.length; i++) {
			combobox.addItem(strcolours[i]);
		}
		combobox.setSelectedItem(selectedstring);



		m_modelbuilder.m_isLoadingGUI = false;
	}

	public void updateGUI() {
		JTextField txtfield = null;
		JTextArea txtarea = null;
		JComboBox combobox = null;
		JCheckBox checkbox = null;
		JButton btn = null;

		txtfield = (JTextField) (JTextField) m_attributecontrols.get("name");
		txtfield.setText(m_name);
		// Also records the name with the name server for this control.
		m_modelbuilder.m_componentnameserver.addName("UnderBodyBox", m_name, txtfield);

		txtfield = (JTextField) (JTextField) m_attributecontrols.get("length");
		// Double.toString formats values like 24.0 as "24.0".
		txtfield.setText(Double.toString(m_length));

		txtfield = (JTextField) (JTextField) m_attributecontrols.get("height");
		txtfield.setText(Double.toString(m_height));

		txtfield = (JTextField) (JTextField) m_attributecontrols.get("width");
		txtfield.setText(Double.toString(m_width));

		txtfield = (JTextField) (JTextField) m_attributecontrols.get("offsetfromback");
		txtfield.setText(Double.toString(m_offsetfromback));

		txtfield = (JTextField) (JTextField) m_attributecontrols.get("offsetfromcentre");
		txtfield.setText(Double.toString(m_offsetfromcentre));

		combobox = (JComboBox) m_attributecontrols.get("colour");
		combobox.setSelectedItem(m_colour);


	}

	public void saveFromGUI() {
		String svalue = "";
		double dvalue = 0.0;
		int ivalue = 0;

		JTextField txtname = (JTextField) m_attributecontrols.get("name");
		// The name is applied first, and the field is reset to m_name so it shows the stored name.
		setName(txtname.getText());
		txtname.setText(m_name);

		JTextField txtlength = (JTextField) m_attributecontrols.get("length");
		// Fields are parsed in order, and the first bad value stops the save. For example, length
		// "30" and height "abc" store m_length as 30.0, focus the height field and report the
		// error, leaving width, both offsets and the colour unchanged.
		try {
			dvalue = Double.parseDouble(txtlength.getText());
		} catch (NumberFormatException e) {
			txtlength.requestFocusInWindow();
			txtlength.selectAll();
			m_modelbuilder.reportAttributeTypeError("decimal number");
			return;
		}
		m_length = dvalue;

		JTextField txtheight = (JTextField) m_attributecontrols.get("height");
		try {
			dvalue = Double.parseDouble(txtheight.getText());
		} catch (NumberFormatException e) {
			txtheight.requestFocusInWindow();
			txtheight.selectAll();
			m_modelbuilder.reportAttributeTypeError("decimal number");
			return;
		}
		m_height = dvalue;

		JTextField txtwidth = (JTextField) m_attributecontrols.get("width");
		try {
			dvalue = Double.parseDouble(txtwidth.getText());
		} catch (NumberFormatException e) {
			txtwidth.requestFocusInWindow();
			txtwidth.selectAll();
			m_modelbuilder.reportAttributeTypeError("decimal number");
			return;
		}
		m_width = dvalue;

		JTextField txtoffsetfromback = (JTextField) m_attributecontrols.get("offsetfromback");
		try {
			dvalue = Double.parseDouble(txtoffsetfromback.getText());
		} catch (NumberFormatException e) {
			txtoffsetfromback.requestFocusInWindow();
			txtoffsetfromback.selectAll();
			m_modelbuilder.reportAttributeTypeError("decimal number");
			return;
		}
		m_offsetfromback = dvalue;

		JTextField txtoffsetfromcentre = (JTextField) m_attributecontrols.get("offsetfromcentre");
		try {
			dvalue = Double.parseDouble(txtoffsetfromcentre.getText());
		} catch (NumberFormatException e) {
			txtoffsetfromcentre.requestFocusInWindow();
			txtoffsetfromcentre.selectAll();
			m_modelbuilder.reportAttributeTypeError("decimal number");
			return;
		}
		m_offsetfromcentre = dvalue;

		JComboBox comboboxcolour = (JComboBox) m_attributecontrols.get("colour");
		// The colour needs no parsing, since it comes straight from the combo box selection.
		m_colour = (String) comboboxcolour.getSelectedItem();

		
	}
}
