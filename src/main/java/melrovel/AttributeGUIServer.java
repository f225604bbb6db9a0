/*
 * Declares which attributes each kind of carriage component shows in the editor, and turns those
 * declarations into Swing attribute panels. getPanelSpecs builds a tree for each component class.
 * Each panel spec holds "add" buttons and groups. Each group holds simple attributes or
 * selections, and each selection holds cases that contain further groups. Each panel spec is also
 * stored in a static field of its component class. generateGUI takes the returned list and builds
 * one AttributePanel per spec, adding it to the shared panel stack under the spec's class name.
 * Add buttons and model updates call back into the JModelPanel's loader and its updateModel, and
 * getComponentNames queries its class server.
 */
package melrovel;

import commonutilities.AttributePanel;
import commonutilities.BuilderComponent;
import commonutilities.JModelPanel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AttributeGUIServer {

	/**
	 * Owner of the panel stack, model loader, component class server and loading flag that every
	 * method here reads or calls into.
	 */
	JModelPanel m_modelbuilder;
	public static BuilderComponent m_targetcomponent;
	/**
	 * Reassigned at the start of each generateGUIPanel call, so after generateGUI has run it
	 * refers to the last panel built.
	 */
	public AttributePanel m_currentattributepanel;
	
	/**
	 * Only stores the model panel; no specs or widgets exist until getPanelSpecs and generateGUI
	 * are called.
	 */
	public AttributeGUIServer(JModelPanel modelbuilder){
		m_modelbuilder = modelbuilder;
	}
	
	
	/**
	 * Builds the specs, and through getPanelSpecs publishes them to the component classes and
	 * stores panelstack on the model panel. The returned list is dropped, so no panels are added
	 * to the stack by this call itself.
	 */
	public void buildGUI(JPanel panelstack){
		getPanelSpecs(panelstack);
	}
	
	/**
	 * Each call creates fresh spec objects and overwrites every component class's static
	 * m_attributepanelspec. The returned list holds eight panel specs: Carriage, MainAttributes,
	 * Chassis, Body, UnderBodyBox, Window, Bogie, WheelSpecification.
	 */
	public ArrayList<AttributePanelSpec> getPanelSpecs(JPanel panelstack){
		//	Set up the list of panel specs
		//	For each panel spec set up all the corresponding group specs and their respective attribute specs
		//	Once set up this is the overall specification for all the attribute panels
		
		JModelPanel modelbuilder = m_modelbuilder;
		// List order is the order in which generateGUI later adds the panels to the stack.
		ArrayList<AttributePanelSpec> panelspecs = new ArrayList<AttributePanelSpec>();
		// Side effect on the model panel: it now refers to the stack these panels belong in, even
		// if the caller never builds the panels.
		modelbuilder.m_panelstack = panelstack;
		
		// Scratch references reused for every spec below; each one is reassigned before use, so no
		// state carries from one panel to the next.
		AttributePanelSpec aps;
		AttributeGroupSpec ags;
		AttributeSpecSimple ass;
		AttributeAddButtonSpec addbtn;
		String[] headings;
		// Only the Carriage "centre" attribute uses headings and widths. Every other attribute
		// resets both to null just before construction, so the triplet's three-column layout
		// cannot leak into later attributes.
		int[] colwidths;
		
		//	********************************************************************************************************
		//		*****	Generate spec for 'Carriage' attributes panel to go into panelstack	*****
		//	********************************************************************************************************
		
		aps = new AttributePanelSpec("Carriage","Carriage");
		// Each panel here starts with a group named "[none]" that holds its name field and other
		// top-level attributes.
		ags = new AttributeGroupSpec("[none]");
			headings = null;	colwidths = null;
			// Arguments run: this server, attribute key, display label, type string, descriptive
			// text, then the optional column headings and widths.
			ass = new AttributeSpecSimple(this,"name","Name","String","Name",headings,colwidths);
			// Only the Carriage name is disabled; every other name spec keeps whatever default
			// AttributeSpecSimple gives it.
			ass.m_enabled = false;
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"type","Type","String","Type",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			// A "domainvalues:" type carries its choices inline after the colon, separated by ",
			// ". In contrast, "domain:Colours" names a domain instead of listing values.
			ass = new AttributeSpecSimple(this,"lengthunits","Length units","domainvalues:inches, feet, metres","Length units",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"trackgauge","Track gauge","domainvalues:Standard (4ft 8.5ins), Broad (Brunel 7ft 0.25ins), Two foot (1ft 11.5ins), Fifteen inch (15 ins), Other gauge (specified below)","Track gauge",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			// Its text ties this value to the "Other gauge" choice of trackgauge, but nothing in
			// this spec enforces that link.
			ass = new AttributeSpecSimple(this,"othertrackgaugevalue","Other track gauge value","double","Value to be used when Other gauge selected",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"description","Description","String","Description",headings,colwidths);
			ags.addSpec(ass);
			// Three columns x, y and z, each 50 wide, one per value of the "double triplet" type.
			headings = new String[3]; headings[0] = "x"; headings[1] = "y"; headings[2] = "z"; colwidths = new int[3]; colwidths[0] = 50; colwidths[1] = 50; colwidths[2] = 50; 
			ass = new AttributeSpecSimple(this,"centre","Centre","double triplet","x, y and z giving centre of rotation e.g. length/2, height/2, 0",headings,colwidths);
			ags.addSpec(ass);
		aps.addGroup(ags);
		// Publishes the spec on the Carriage class as static state; any later call to this method
		// replaces it.
		Carriage.m_attributepanelspec = aps;
		panelspecs.add(aps);
		
		
		//	********************************************************************************************************
		//		*****	Generate spec for 'Main Attributes' panel to go into panelstack	*****
		//	********************************************************************************************************
		
		aps = new AttributePanelSpec("MainAttributes","Main Attributes");
		// MainAttributes has a single unnamed group of a name plus four doubles.
		ags = new AttributeGroupSpec("[none]");
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"name","Name","String","Name",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"acc","Acceleration","double","acceleration (m/s/s)",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"dec","Deceleration","double","deceleration (m/s/s)",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"tareweighttons","Tare weight (tons)","double","Tare weight (tons)",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"loadedweighttons","Loaded weight (tons)","double","Loaded weight (tons)",headings,colwidths);
			ags.addSpec(ass);
		aps.addGroup(ags);
		// Publishes the spec on MainAttributes, as every panel below does for its own class.
		MainAttributes.m_attributepanelspec = aps;
		panelspecs.add(aps);
		
		
		//	********************************************************************************************************
		//		*****	Generate spec for 'Chassis' attributes panel to go into panelstack	*****
		//	********************************************************************************************************
		
		aps = new AttributePanelSpec("Chassis","Chassis");
		// Class name "Bogie" matches the Bogie panel spec defined later. generateGUIPanel labels
		// the button "Add Bogie" and passes "Bogie" to addComponent.
		addbtn = new AttributeAddButtonSpec("Bogie",0,1000000);
		aps.addAddButton(addbtn);
		ags = new AttributeGroupSpec("[none]");
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"name","Name","String","Name",headings,colwidths);
			ags.addSpec(ass);
		aps.addGroup(ags);
		// Named groups follow the unnamed one. Keys carry the group's prefix, so each group's
		// "Colour" label maps to a distinct key: solebarcolour, stepscolour, headstockcolour.
		ags = new AttributeGroupSpec("Solebar");
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"solebarheight","Height","double","Height",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"solebarwidth","Width","double","Width",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"solebarsideindent","Indent from side","double","Indent from side",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"solebarheightaboverail","Height above rail","double","Height above rail",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"solebarcolour","Colour","domain:Colours","Colour",headings,colwidths);
			ags.addSpec(ass);
		aps.addGroup(ags);
		ags = new AttributeGroupSpec("Steps");
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"stepsheightabovesoldebarbase","Height above solebar base","double","Height above solebar base",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"stepsthickness","Thickness","double","Thickness",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"stepswidth","Outer width","double","Outer width",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"stepscolour","Colour","domain:Colours","Colour",headings,colwidths);
			ags.addSpec(ass);
		aps.addGroup(ags);
		ags = new AttributeGroupSpec("Headstock");
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"headstockheight","Height","double","Height",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"headstockthickness","Thickness","double","Thickness",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"headstockcolour","Colour","domain:Colours","Colour",headings,colwidths);
			ags.addSpec(ass);
		aps.addGroup(ags);
		// Buffers has the most attributes of any group here: barrel, piston and head each get
		// sizes and their own colour key.
		ags = new AttributeGroupSpec("Buffers");
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"buffercentreseparation","Separation","double","Separation",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"bufferbarrellength","Barrel length","double","Barrel length",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"bufferbarreldiameter","Barrel diameter","double","Barrel diameter",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"bufferbarrelcolour","Barrel colour","domain:Colours","Barrel colour",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"bufferpistonlength","Piston length","double","Piston length",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"bufferpistondiameter","Piston diameter","double","Piston diameter",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"bufferpistoncolour","Piston colour","domain:Colours","Piston colour",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"bufferheadlength","Head length","double","Head length",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"bufferheadverticaldiameter","Head vertical diameter","double","Head vertical diameter",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"bufferheadhorizontaldiameter","Head horizontal diameter","double","Head horizontal diameter",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"bufferheadcolour","Head colour","domain:Colours","Head colour",headings,colwidths);
			ags.addSpec(ass);
		aps.addGroup(ags);
		Chassis.m_attributepanelspec = aps;
		panelspecs.add(aps);
		
		
		//	********************************************************************************************************
		//		*****	Generate spec for 'Body' attributes panel to go into panelstack	*****
		//	********************************************************************************************************
		
		aps = new AttributePanelSpec("Body","Body");
		// Body gets two add buttons. Their class names, Window and UnderBodyBox, match the panel
		// specs built next.
		addbtn = new AttributeAddButtonSpec("Window",0,1000000);
		aps.addAddButton(addbtn);
		addbtn = new AttributeAddButtonSpec("UnderBodyBox",0,1000000);
		aps.addAddButton(addbtn);
		
		// Body has only the unnamed group. Its heights are each given "above rail", and widths are
		// given at top, waist and bottom.
		ags = new AttributeGroupSpec("[none]");
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"name","Name","String","Name",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"bodylength","Body length","double","Body length",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"roofheight","Roof height above rail","double","Roof height above rail",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"corniceheight","Cornice height above rail","double","Cornice height above rail",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"colourchangeheight","Colour change height above rail","double","Colour change height above rail",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"waistheight","Waist height above rail","double","Waist height above rail",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"topwidth","Top width","double","Top width",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"waistwidth","Waist width","double","Waist width",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"bottomwidth","Bottom width","double","Bottom width",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"roofcolour","Roof colour","domain:Colours","Roof colour",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"sideuppercolour","Side upper colour","domain:Colours","Side upper colour",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"sidelowercolour","Side lower colour","domain:Colours","Side lower colour",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"endcolour","End colour","domain:Colours","End colour",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"bottomcolour","Bottom colour","domain:Colours","Bottom colour",headings,colwidths);
			ags.addSpec(ass);
		aps.addGroup(ags);
		Body.m_attributepanelspec = aps;
		panelspecs.add(aps);
		
		//	********************************************************************************************************
		//		*****	Generate spec for 'Under Body Box' attributes panel to go into panelstack	*****
		//	********************************************************************************************************
		aps = new AttributePanelSpec("UnderBodyBox","Under-body Box");
		ags = new AttributeGroupSpec("[none]");
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"name","Name","String","Name",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"length","Length","double","Length",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"height","Height","double","Height",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"width","Width","double","Width",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"offsetfromback","Offset from back","double","Offset from back",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"offsetfromcentre","Offset from centre","double","Offset from centre",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"colour","Colour","domain:Colours","Colour",headings,colwidths);
			ags.addSpec(ass);
		aps.addGroup(ags);
		UnderBodyBox.m_attributepanelspec = aps;
		panelspecs.add(aps);
		
		
		
		//	********************************************************************************************************
		//		*****	Generate spec for 'Window' attributes panel to go into panelstack	*****
		//	********************************************************************************************************
		aps = new AttributePanelSpec("Window","Window");
		// Window mirrors UnderBodyBox but adds a left/right side choice and measures offsets from
		// the left and from the side bottom.
		ags = new AttributeGroupSpec("[none]");
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"name","Name","String","Name",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"side","Side","domainvalues:left, right","Side",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"length","Length","double","Length",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"height","Height","double","Height",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"offsetfromleft","Offset from left","double","Offset from left",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"offsetfromsidebottom","Offset from side bottom","double","Offset from side bottom",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"colour","Colour","domain:Colours","Colour",headings,colwidths);
			ags.addSpec(ass);
		aps.addGroup(ags);
		Window.m_attributepanelspec = aps;
		panelspecs.add(aps);
		
		
		//	********************************************************************************************************
		//		*****	Generate spec for 'Bogie' attributes panel to go into panelstack	*****
		//	********************************************************************************************************
		aps = new AttributePanelSpec("Bogie","Bogie");
		// Bogie and WheelSpecification give their name the type "auto String", where every other
		// panel uses plain "String".
		ags = new AttributeGroupSpec("[none]");
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"name","Name","auto String","Name",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"pivotoffset","Offset of pivot from body back","double","Offset of pivot from body back",headings,colwidths);
			ags.addSpec(ass);
		aps.addGroup(ags);
		// Each rotation axis has its own group. Related keys share the axis key as a prefix with
		// _min, _max, _speed and _function suffixes.
		ags = new AttributeGroupSpec("Rotation y");
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"rotationy","Rotation y","double","Wheel rotation in degrees",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"rotationy_min","Minimum rotation y","double","For testing bogie rotating",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"rotationy_max","Maximum rotation y","double","For testing bogie rotating",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"rotationy_speed","Rotation y speed (not used)","double","For testing wheels rotating",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"rotationy_function","Rotation y function (not used)","String","For testing wheels rotating",headings,colwidths);
			ags.addSpec(ass);
		aps.addGroup(ags);
		ags = new AttributeGroupSpec("Rotation z");
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"rotationz","Rotation z","double","Wheel rotation in degrees",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"rotationz_min","Minimum rotation z","double","For testing wheels rotating",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"rotationz_max","Maximum rotation z","double","For testing wheels rotating",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"rotationz_speed","Rotation z speed (not used)","double","For testing wheels rotating",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"rotationz_function","Rotation z function (not used)","String","For testing wheels rotating",headings,colwidths);
			ags.addSpec(ass);
		aps.addGroup(ags);
		// A selection keyed "type". Unlike a simple attribute, it owns cases, and each case owns
		// its own groups of attributes.
		AttributeSpecSelection asselect = new AttributeSpecSelection(this,"type","Type","","");
		// Only one case, "Type 1", is defined. Its keys all start with "t1", which keeps them
		// separate from keys of any other case.
		AttributeSpecCase ascase = new AttributeSpecCase("Type 1");
		AttributeGroupSpec agscase = new AttributeGroupSpec("[none]");
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"t1wheelinterval","Wheel interval","double","Wheel interval",headings,colwidths);
			agscase.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"t1numaxles","Number of axles","domainvalues:2, 3","Number of axles",headings,colwidths);
			agscase.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"t1bogiecolour","Colour","domain:Colours","Colour",headings,colwidths);
			agscase.addSpec(ass);
		// Case groups go into the case, not into the panel spec; the case collects six groups in
		// the order added.
		ascase.addGroup(agscase);
		agscase = new AttributeGroupSpec("Solebar");
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"t1solebarouterlength","Outer length","double","Outer length",headings,colwidths);
			agscase.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"t1solebarouterwidth","Outer width","double","Outer width",headings,colwidths);
			agscase.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"t1solebarouterheight","Outer height","double","Outer height",headings,colwidths);
			agscase.addSpec(ass);
		ascase.addGroup(agscase);
		agscase = new AttributeGroupSpec("Centre");
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"t1centrelength","Centre length","double","Centre length",headings,colwidths);
			agscase.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"t1centreheight","Centre height","double","Centre height",headings,colwidths);
			agscase.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"t1centretopheightabovesolebar","Centre top height above solebar","double","Centre top height above solebar",headings,colwidths);
			agscase.addSpec(ass);
		ascase.addGroup(agscase);
		agscase = new AttributeGroupSpec("Hub");
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"t1hubheight","Hub height","double","Hub height",headings,colwidths);
			agscase.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"t1hubdiameter","Hub diameter","double","Hub diameter",headings,colwidths);
			agscase.addSpec(ass);
		ascase.addGroup(agscase);
		agscase = new AttributeGroupSpec("W Iron");
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"t1wironheight","Height","double","Height",headings,colwidths);
			agscase.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"t1wirontopwidth","Top width","double","Top width",headings,colwidths);
			agscase.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"t1wironbottomwidth","Bottom width","double","Bottom width",headings,colwidths);
			agscase.addSpec(ass);
		ascase.addGroup(agscase);
		agscase = new AttributeGroupSpec("Axle Box");
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"t1axleboxheight","Height","double","Height",headings,colwidths);
			agscase.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"t1axleboxwidth","Width","double","Width",headings,colwidths);
			agscase.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"t1axleboxtopdepth","Top depth","double","Top depth",headings,colwidths);
			agscase.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"t1axleboxbottomdepth","Bottom depth","double","Bottom depth",headings,colwidths);
			agscase.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"t1axleboxheightabovewironbase","Height above base","double","Height above base",headings,colwidths);
			agscase.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"t1axleboxcolour","Colour","domain:Colours","Colour",headings,colwidths);
			agscase.addSpec(ass);
		ascase.addGroup(agscase);
		// The finished case goes into the selection, and the selection goes into ags. At this
		// point ags still refers to the "Rotation z" group, which was already handed to
		// aps.addGroup earlier.
		asselect.addCase(ascase);
		ags.addSpec(asselect);
		// Bogie's spec is published only after the selection is attached, so the stored spec
		// already includes it.
		Bogie.m_attributepanelspec = aps;
		panelspecs.add(aps);
		
		//	********************************************************************************************************
		//		*****	Generate spec for 'Wheel Specification' attributes panel to go into panelstack	*****
		//	********************************************************************************************************
		aps = new AttributePanelSpec("WheelSpecification","Wheel specification");
		ags = new AttributeGroupSpec("[none]");
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"name","Name","auto String","Name",headings,colwidths);
			ags.addSpec(ass);
		aps.addGroup(ags);
		ags = new AttributeGroupSpec("Axle");
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"axlediameter","Diameter","double","Diameter",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"axlecolour","Colour","domain:Colours","Colour",headings,colwidths);
			ags.addSpec(ass);
		aps.addGroup(ags);
		ags = new AttributeGroupSpec("Wheel");
			headings = null;	colwidths = null;
			// The descriptive text states that the outer diameter sets the axle's height above
			// rail.
			ass = new AttributeSpecSimple(this,"wheelouterdiameter","Outer diameter","double","This determines height of axle above rail",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"wheelouterfrontdepth","Outer front depth","double","Outer front depth",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"wheelouterbackdepth","Outer back depth","double","Outer back depth",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"wheelinnerdiameter","Inner diameter","double","Inner diameter",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"wheelindentongauge","Gauge indent","double","Gauge indent",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"wheelthickness","Edge thickness","double","Edge thickness",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"centrethickness","Centre thickness","double","Centre thickness",headings,colwidths);
			ags.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"wheelcolour","Colour","domain:Colours","Colour",headings,colwidths);
			ags.addSpec(ass);
		aps.addGroup(ags);
		// Spokes is added to the panel while still empty; its only content, the spoke type
		// selection, is attached at the end of this panel.
		ags = new AttributeGroupSpec("Spokes");
		aps.addGroup(ags);
		// The selection and case references from the Bogie panel are reused here for a new
		// selection with two cases.
		asselect = new AttributeSpecSelection(this,"spoketype","Spoke Type","","");
		ascase = new AttributeSpecCase("Spoked");
		agscase = new AttributeGroupSpec("[none]");
			headings = null;	colwidths = null;
			// numberspokes is the only attribute in this file typed "int".
			ass = new AttributeSpecSimple(this,"numberspokes","Number of spokes","int","Number of spokes",headings,colwidths);
			agscase.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"spokecolour","Colour","domain:Colours","Colour",headings,colwidths);
			agscase.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"spokebasemajoraxis","Base major axis","double","Base major axis",headings,colwidths);
			agscase.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"spokebaseminoraxis","Base minor axis","double","Base minor axis",headings,colwidths);
			agscase.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"spokerimmajoraxis","Rim major axis","double","Rim major axis",headings,colwidths);
			agscase.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"spokerimminoraxis","Rim minor axis","double","Rim minor axis",headings,colwidths);
			agscase.addSpec(ass);
		ascase.addGroup(agscase);
		asselect.addCase(ascase);
		// The second case, "Disc", replaces the spoke fields with a disc colour and thickness.
		ascase = new AttributeSpecCase("Disc");
		agscase = new AttributeGroupSpec("[none]");
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"disccolour","Disc colour","domain:Colours","Disc colour",headings,colwidths);
			agscase.addSpec(ass);
			headings = null;	colwidths = null;
			ass = new AttributeSpecSimple(this,"discthickness","Disc thickness","double","Disc thickness",headings,colwidths);
			agscase.addSpec(ass);
		ascase.addGroup(agscase);
		asselect.addCase(ascase);
		// ags is still the Spokes group, so the selection lands under the Spokes heading.
		ags.addSpec(asselect);
		WheelSpecification.m_attributepanelspec = aps;
		panelspecs.add(aps);
		
		// Callers get the same eight specs that were just stored in the component classes' static
		// fields.
		return panelspecs;
	}
	
	/**
	 * Called by each add button's listener with that button's class name, e.g. "Bogie" from the
	 * Chassis panel. Creating the component is left to the model loader.
	 */
	public void addComponent(String componentclass){
		m_modelbuilder.m_modelloader.addComponent(componentclass);
	}
	
	/**
	 * While the model panel reports it is loading the GUI, update requests are dropped, so filling
	 * controls during a load does not trigger a model rebuild.
	 */
	public void updateModel(){
    	if (!m_modelbuilder.m_isLoadingGUI) {
    		m_modelbuilder.updateModel();
    	}
	}
    
	/**
	 * Returns whatever names the component class server holds for the class. This class adds no
	 * filtering or copying.
	 */
	public String[] getComponentNames(String classname){
		String[] names = m_modelbuilder.m_componentclassserver.getNames(classname);
		return names;
	}
	
	
	/**
	 * Expects the list from getPanelSpecs; panels are built and added in list order.
	 */
	public void generateGUI(ArrayList<AttributePanelSpec> panelspecs,JPanel panelstack){
		for (int i=0;i<panelspecs.size();i++){
			AttributePanelSpec aps = panelspecs.get(i);
			AttributePanel componentpanel = generateGUIPanel(aps);
			// The spec's class name is the constraint under which the panel is added to the stack,
			// so each panel is keyed by component class.
			panelstack.add(componentpanel,aps.m_classname);
		}
	}
	
	
	/**
	 * Builds one panel top to bottom: a title row, a grid of add buttons, then the attribute body
	 * built by each group spec. Action events from the title buttons go to the AttributePanel
	 * itself.
	 */
	public AttributePanel generateGUIPanel(AttributePanelSpec aps){

		AttributePanel componentpanel = new AttributePanel(m_modelbuilder);
		// Set before any group generates its controls, so code that reads the current panel during
		// generation sees the one being built.
		m_currentattributepanel = componentpanel;

		JPanel bodycontainerpanel = new JPanel(new BorderLayout());
		JPanel titlepanel = new JPanel();
		JPanel buttonspanel = new JPanel();
		JPanel bodypanel = new JPanel();

    // Vertical box layout stacks the title row, the button grid and the body in the order they are
    // added below.
    componentpanel.setLayout(new BoxLayout(componentpanel,BoxLayout.Y_AXIS));
    
	    String componentclass = aps.m_classname;
	    String componentlabel = aps.m_classlabel;
	    JLabel lbl = new JLabel(componentlabel);
	    lbl.setFont(new Font(Font.SERIF, Font.BOLD, 16));
	    componentpanel.m_classname = componentclass;
	    JButton btnUpdate = new JButton("Update");
	    btnUpdate.setToolTipText("Click to update the model");
	    // The panel tells its buttons apart by action command; "Update model" and "Edit model" are
	    // the two set here.
	    btnUpdate.setActionCommand("Update model");
	    btnUpdate.addActionListener(componentpanel);
	    titlepanel.add(lbl);
	    titlepanel.add(btnUpdate);
	    // The Edit model button appears only when the spec says its class is a separate model.
	    if (aps.m_isseparatemodel){
		    JButton btnEditModel = new JButton("Edit model");
		    btnEditModel.setToolTipText("Click to open a new tab to edit the model");
		    btnEditModel.setActionCommand("Edit model");
		    btnEditModel.addActionListener(componentpanel);
		    titlepanel.add(btnEditModel);
	    }

	    componentpanel.add(titlepanel);
	    
	    
	    int numbuttonsperrow = 4;
        int numbuttons = aps.m_attributeaddbuttonspecs.size();
        // Integer division plus one always gives at least one row. With 0 buttons that is 1 row;
        // Body's 2 buttons give 2/4+1 = 1 row; 4 buttons give 2 rows.
        int numbuttonrows = numbuttons / numbuttonsperrow + 1;
        
        // GridLayout ignores the column count when rows is non-zero and derives columns from the
        // component count. Body's 2 buttons in 1 row therefore lay out as 1 by 2, not 1 by 4.
        buttonspanel.setLayout(new GridLayout(numbuttonrows,numbuttonsperrow));

	    for (int nbtn=0; nbtn<numbuttons; nbtn++){
	    	AttributeAddButtonSpec addbtnspec = aps.m_attributeaddbuttonspecs.get(nbtn);
	    	// final so each anonymous listener captures its own iteration's class name, not a
	    	// shared variable.
	    	final String classname = addbtnspec.m_classname;
	    	String addlabel = "Add " + classname;
	    	JButton addbtn = new JButton(addlabel);
	    	// Buttons are stored under their label, e.g. "Add Window". Two add buttons with the
	    	// same class would share one key, and the later one would replace the earlier in the
	    	// table.
	    	componentpanel.m_addButtonsTable.put(addlabel, addbtn);
	    	// Each click goes through this server's addComponent, so the model loader, not the
	    	// panel, creates the new component.
	    	addbtn.addActionListener(new ActionListener() {
			    public void actionPerformed(ActionEvent event) {
			    	addComponent(classname);
				}
	    	});
	    	buttonspanel.add(addbtn);
	    }
	    componentpanel.add(buttonspanel);
	    
	    bodypanel.setLayout(new BoxLayout(bodypanel,BoxLayout.Y_AXIS));
	    
	    int row = 0;
		String controlkeyqualifier = "";
    	// Groups generate their controls straight into bodypanel in spec order; each receives the
    	// component class, the panel and the same qualifier.
    	for (int j=0; j<aps.m_attributegroupspecs.size(); j++){
    		AttributeGroupSpec ags = aps.m_attributegroupspecs.get(j);
    		ags.generateGUI(componentclass, componentpanel, bodypanel, controlkeyqualifier);
    	}
    	
	    // In the NORTH slot the body keeps its preferred height instead of stretching to fill the
	    // container.
	    bodycontainerpanel.add(bodypanel, BorderLayout.NORTH);
	    componentpanel.add(bodycontainerpanel);
	    return componentpanel;
	}

	
	
}
