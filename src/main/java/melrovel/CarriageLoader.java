/*
 * Turns carriage XML into a tree of Carriage, MainAttributes, Chassis, Body, Window, UnderBodyBox,
 * Bogie and WheelSpecification objects. It mirrors that tree into a Swing JTree and a stack of
 * attribute panels, and hands the held model to a CarriageWriter for output. Loading runs from
 * file text to a DOM parse, then to getModel and getCarriage, which calls one get method per child
 * element and fills any absent attribute with a fixed default. The model lives in m_carriage,
 * which populateModelTree, generateModelGUIs, write and writestatic all read, so
 * parseModelDocument or createNewCarriage has to run first. Tree labels and panel names share the
 * form "Class [name]", and addComponent grows the model under the current selection and then
 * refreshes the tree.
 */
package melrovel;

import commonutilities.AttributePanel;
import commonutilities.BuilderComponent;
import commonutilities.Colour;
import commonutilities.Colours;
import commonutilities.ErrorReporter;
import commonutilities.FileUtilities;
import commonutilities.JModelPanel;
import commonutilities.ModelLoader;
import commonutilities.ProjectSpecification;
import commonutilities.Utilities;

import java.awt.BasicStroke;
import java.awt.Polygon;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Fills in the ModelLoader hooks for carriages, using the generic per-element reading pattern for
 * every component kind.
 */
public class CarriageLoader extends ModelLoader 
{

	Document m_dom;
	/**
	 * The model that every tree, panel and write method works on. Only parseModelDocument and
	 * createNewCarriage assign it; loadXMLFromFileToDS returns its result without storing it here.
	 */
	Carriage m_carriage;

	/**
	 * Passed unchanged to the writer by write and writestatic. As boolean fields both start false,
	 * and nothing in this class changes them.
	 */
	boolean m_do_optimise_cylinders;
	boolean m_do_add_normals;

	/**
	 * The one panel generator used by every getAttributePanel method. Each of those methods points
	 * its m_targetcomponent at its own component just before generating, so afterwards the field
	 * holds whichever component was built last.
	 */
	AttributeGUIServer m_attributeGUIserver;
	
	/**
	 * The full constructor sets a 0-degree X rotation and a 3D scale of 400, and the two getters
	 * below return them. The other two constructors leave both at Java's default of 0.0.
	 */
	double m_defaultviewrotXdeg;
	double m_default3dscale;
	                      	
	/**
	 * Wires this loader into the model builder and sets the builder's 2D highlight styles.
	 * m_modelloader is assigned before the writer is created because the writer receives
	 * modelbuilder.m_modelloader, which is therefore this loader. The builder must be a
	 * CarriageBuilder, or the cast throws ClassCastException.
	 */
	public CarriageLoader(String language, JModelPanel modelbuilder)
	{

		modelbuilder.m_modelloader = this;
		m_defaultviewrotXdeg = 0.0;
		m_default3dscale=400.0;
		m_writer = new CarriageWriter(language,modelbuilder.m_modelloader,(CarriageBuilder) modelbuilder);
		m_modelbuilder=modelbuilder;
		
		// Each 2D style colour is a two-entry array of colour names, for example "dark red" and
		// "red" for selected lines. Points and areas get their own pairs below.
		m_modelbuilder.m_selectedlinecolour2D = new String[2];
		m_modelbuilder.m_selectedlinecolour2D[0] = "dark red";
		m_modelbuilder.m_selectedlinecolour2D[1] = "red";
		m_modelbuilder.m_selectedlinestrokethickness2D = 2.0f;
		// The width comes from the thickness field assigned just above, so field and stroke agree
		// at 2.0.
		m_modelbuilder.m_selectedlinestroke2D = new BasicStroke(m_modelbuilder.m_selectedlinestrokethickness2D,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER);
		m_modelbuilder.m_selectedpointcolour2D = new String[2];
		m_modelbuilder.m_selectedpointcolour2D[0] = "red";
		m_modelbuilder.m_selectedpointcolour2D[1] = "red";
		m_modelbuilder.m_selectedareacolour2D = new String[2];
		m_modelbuilder.m_selectedareacolour2D[0] = "blue";
		m_modelbuilder.m_selectedareacolour2D[1] = "light blue";
	

		m_modelbuilder.m_newlinecolour2D = new String[2];
		m_modelbuilder.m_newlinecolour2D[0] = "dark grey";
		m_modelbuilder.m_newlinecolour2D[1] = "grey";
		m_modelbuilder.m_newlinestrokethickness2D = 2.0f;
		// The stroke for new lines is built the same way as the selected-line stroke, from its own
		// 2.0 thickness.
		m_modelbuilder.m_newlinestroke2D = new BasicStroke(m_modelbuilder.m_newlinestrokethickness2D,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER);

	}
	
	/**
	 * Leaves the builder, the writer and the view defaults unset, so any method that dereferences
	 * m_writer or m_modelbuilder would throw NullPointerException on an instance made this way.
	 */
	public CarriageLoader(){}
		
	/**
	 * Only records the given path in the inherited m_parentpath; no writer or builder is attached.
	 */
	public CarriageLoader(String parentpath){m_parentpath=parentpath;}
	
	public double getdefaultviewrotXdeg(){return m_defaultviewrotXdeg;}	
	public double getdefault3dscale(){return m_default3dscale;}	
	
	/**
	 * Delegates to the writer, so it works only on an instance made by the full constructor.
	 */
	public void initialise()
	{
		m_writer.initialise();
	}				
	/**
	 * Reads the whole file into a string and parses it. It returns null when the file cannot be
	 * read, when parsing or model building throws, or when the root has no direct carriage child.
	 * A read failure is reported through ErrorReporter and returns at once. A parse failure prints
	 * its stack trace and is also reported.
	 */
	public Carriage loadXMLFromFileToDS(String fname)
	{
		
		Carriage carriage = null;

		String xmlcontent="";
		try
		{
			// opening the file first reports a missing file as an IOException
   		 	FileReader fr = new FileReader(fname);
   		 	fr.close();
			// An IOException from either this call or the FileReader above lands in the catch
			// below, which reports e.toString() and returns null before any parsing.
			xmlcontent = FileUtilities.getStringFromFile(fname);
		}
		catch (IOException e)
		{
			String sreport = "Error -- "+e.toString();
			ErrorReporter.report(sreport);
			return null;
		}
		
		try
		{

			// Malformed text throws here rather than returning, so control jumps to the generic
			// catch and carriage stays null.
			Document dom = loadXMLFromString(xmlcontent);
			
			if (dom != null)
			{

				Element docEle = dom.getDocumentElement();
				// getModel looks only at direct children of the root. For example,
				// <model><carriage name="A"/></model> yields carriage A, but a carriage nested one
				// level deeper is not found.
				carriage = getModel(docEle);
				
			}
		}
		catch(Exception e)
		{
			// Any exception from getModel, such as a NumberFormatException from a bad spoke count,
			// also ends here, so a model that only partly built is never returned.
			e.printStackTrace();
			ErrorReporter.report("Error parsing XML string: "+e.toString());
		}
		return carriage;
		
	}		
	
	/**
	 * Builds a new DocumentBuilder for each call and parses the text from memory. It throws rather
	 * than reporting: a ParserConfigurationException if the factory rejects one of the feature
	 * names, or a SAXException or IOException on bad XML, so each caller supplies its own catch.
	 */
	public Document loadXMLFromString(String xml) throws Exception
	{
	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    // do not resolve external entities or external DTDs
	    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    // With external DTD loading off, a DOCTYPE that names an external DTD is parsed without
	    // fetching it, so attribute defaults declared in that DTD are not applied; the loader's
	    // own isEmpty defaults cover them instead.
	    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    // With XInclude awareness off, any xi:include element stays an ordinary element and is
	    // ignored by the tag-name lookups.
	    factory.setXIncludeAware(false);
	    DocumentBuilder builder = factory.newDocumentBuilder();
	    InputSource is = new InputSource(new StringReader(xml));

	    return builder.parse(is);
	}
	
	/**
	 * Handles the root the same way as loadXMLFromFileToDS but stores the result in m_carriage. A
	 * root without a carriage child sets m_carriage to null, and exceptions from model building
	 * are not caught here.
	 */
	public void parseModelDocument(Document dom)
	{
		Element docEle = dom.getDocumentElement();
		
		m_carriage=getModel(docEle);
	}
	
	/**
	 * Builds every direct carriage child in document order and keeps the last one. With two
	 * carriage elements the first is built and discarded; with none the method returns null.
	 */
	public Carriage getModel(Element modelEle)
	{
		
		Carriage carriage=null;
        ArrayList<Element> list = getChildrenByTagName(modelEle,"carriage");
        for (int i=0;i<list.size();i++)
        {
        	Element carriageEl = list.get(i);
        	carriage = getCarriage(carriageEl);
        }
		return carriage;
	}
		
	/**
	 * Replaces the held model with a default carriage named from the project specification. The
	 * project directory is copied onto the carriage before initialiseFromDefaults runs, so that
	 * call can already see it.
	 */
	public void createNewCarriage(ProjectSpecification projspec)
	{	
		String name= projspec.m_name;
		m_carriage = new Carriage(m_modelbuilder);
		m_carriage.m_projectdirectory = m_projectdirectory;
		m_carriage.initialiseFromDefaults(name);
	}
	/**
	 * Changes only m_name on the held carriage, and throws NullPointerException if no model is
	 * held. Tree labels and panel names contain the name but are rebuilt only when
	 * populateModelTree and generateModelGUIs run again.
	 */
	public void amendModelName(String newname)
	{
		m_carriage.m_name=newname;
	}
		
	/**
	 * Fixed list of the eight component class names. These are the same simple names addComponent
	 * compares against and the first word of each tree node and panel label.
	 */
	public String[] getComponentNames()
	{
		int numcomponents = 8;
		String[] names = new String[numcomponents];
		names[0]="Carriage";
		names[1]="MainAttributes";
		names[2]="Chassis";
		names[3]="Body";
		names[4]="UnderBodyBox";
		names[5]="Window";
		names[6]="Bogie";
		names[7]="WheelSpecification";
		return names;
	}
				
	/**
	 * Parses the relative path text/colours.xml and collects every colour element under its root
	 * through getColours. The empty Colours created first is replaced by the parsed library.
	 */
	public Colours getColourLibrary()
	{
		Colours colours = new Colours();
		String fname = "text/colours.xml";
		Document dom = FileUtilities.parseXmlFile(fname);
		Element docEle = dom.getDocumentElement();
		colours=getColours(docEle);
		return colours;
	}
	
	
	
	/**
	 * Carriages supply no 2D outline; this always returns null.
	 */
	public Polygon getPolygon2D(){return null;}
				
	
	/**
	 * Rebuilds the tree from m_carriage, refills treelookup with label-to-component entries
	 * through getTreeNodeCarriage, and installs the new root on the existing tree model.
	 */
	public void populateModelTree(JTree modeltree,Hashtable treelookup)
	{
		DefaultMutableTreeNode carriagenode = getTreeNodeCarriage(m_carriage,treelookup);
		DefaultTreeModel model=(DefaultTreeModel) modeltree.getModel();
	    model.setRoot(carriagenode);

		// getRowCount is read again on every pass, so rows that appear when row i is expanded are
		// themselves expanded later in the loop. Carriage, chassis and each bogie row therefore
		// all end up open.
		for (int i=0;i<modeltree.getRowCount();i++) 
		{
			modeltree.expandRow(i);
		}		
	}  
    
    
	/**
	 * Empties the panel stack and regenerates one panel per component by recursing from
	 * getAttributePanelCarriage. It needs both m_carriage and m_attributeGUIserver to be set.
	 */
	public void generateModelGUIs(JPanel panelstack)
	{

		// remove current panels from the panelStack
		
		panelstack.removeAll();
			 
		getAttributePanelCarriage(m_carriage,panelstack);
				
	}
		
	/**
	 * Writes the held carriage through the writer. The two directories and separatefiles pass
	 * through unchanged, alongside the optimise and normals flags.
	 */
	public void write(String modeldirectory, String dynamicmodeldirectory,boolean separatefiles)
	{	

		m_writer.write(m_carriage,modeldirectory,dynamicmodeldirectory,m_do_optimise_cylinders,m_do_add_normals,separatefiles);			
	}
	
	/**
	 * Static-only output variant: it takes just the dynamic model directory and passes the same
	 * two flags as write.
	 */
	public void writestatic(String dynamicmodeldirectory)
	{	

		m_writer.writestatic(m_carriage,dynamicmodeldirectory,m_do_optimise_cylinders,m_do_add_normals);			
	}
		
	/**
	 * Returns only direct element children whose node name equals name exactly, case included.
	 * Text, comments and deeper descendants are skipped, and the result is an empty list rather
	 * than null when nothing matches. For <body><window/><x><window/></x></body> it returns one
	 * window.
	 */
	public static ArrayList<Element> getChildrenByTagName(Element parent, String name)
	{   
		ArrayList<Element> nodeList = new ArrayList<Element>();
	    for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
	    {
	        if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName()))
	        {
	        	nodeList.add((Element) child);
	        }
	    }

	    return nodeList;
	}
	
	/**
	 * Unlike getChildrenByTagName, getElementsByTagName matches colour elements at any depth below
	 * coloursEl, in document order. An element with no colour descendants gives an empty Colours.
	 */
	public Colours getColours(Element coloursEl)
	{
		Colours colours= new Colours();
 	    NodeList nl = coloursEl.getElementsByTagName("colour");
	    if(nl != null && nl.getLength() > 0)
	    {
	    	for(int i = 0 ; i < nl.getLength();i++) 
	    	{
	    		// The cast holds because getElementsByTagName returns only element nodes.
	    		Element colourEl = (Element)nl.item(i);
	    		Colour colour = getColour(colourEl);
	    		colours.addColour(colour);
	    	}
	    }    	
 		return colours;
	}
	/**
	 * Reads the name attribute and three numbers from the value attribute into a new Colour. An
	 * absent name arrives as an empty string, because getAttribute returns "" rather than null.
	 */
	public Colour getColour(Element colourEl)
	{

		String name=colourEl.getAttribute("name");
		String svalue=colourEl.getAttribute("value");
		double[] value = new double[3];
		if (svalue.equals(""))			
		{
			// An empty value stores -1000.0 in the first slot and leaves the other two at Java's
			// default 0.0, giving {-1000.0, 0.0, 0.0}.
			value[0]=-1000.0;
		}
		else
		{
			// Splits on runs of whitespace, so "0.5  0.25 1" gives 0.5, 0.25 and 1.0. Fewer than
			// three tokens throws ArrayIndexOutOfBoundsException, a leading space produces an
			// empty first token and a NumberFormatException, and tokens beyond the third are
			// ignored.
			String[] tokens = svalue.split("\\s+");
 			
			value[0]=Double.parseDouble(tokens[0]);			
			value[1]=Double.parseDouble(tokens[1]);			
			value[2]=Double.parseDouble(tokens[2]);
		}
		Colour colour = new Colour(name,value);
		return colour;
	}

	/**
	 * Builds the Carriage from its own attributes, then attaches the direct colours,
	 * mainattributes, chassis, body and wheelspecification children. Each child kind fills a
	 * single field, so a later element of the same kind replaces an earlier one, and a missing
	 * kind leaves the field as the Carriage constructor set it.
	 */
	public Carriage getCarriage(Element carriageEl)
	{		

		Carriage carriage=null;
		
		// Holds each attribute's raw text before any default is applied, so a missing attribute
		// appears here as an empty string. Unlike later components, the carriage records every
		// attribute it reads.
		Hashtable infovariables = new Hashtable();
		
        String sname = carriageEl.getAttribute("name");
        infovariables.put("name",sname);
        // An empty name stays empty; the carriage has no default name, unlike its parts.
        if(sname.isEmpty()) sname="";
        String name = sname;               
        
        String stype = carriageEl.getAttribute("type");
        infovariables.put("type",stype);
        // Each missing attribute takes a fixed default: type "Carriage", length units "inches",
        // gauge "Standard (4ft 8.5ins)", other gauge 60.0 and centre 300 60 0.
        if(stype.isEmpty()) stype="Carriage";
        String type = stype; 
        
        String slengthunits = carriageEl.getAttribute("lengthunits");
        infovariables.put("lengthunits",slengthunits);
        if(slengthunits.isEmpty()) slengthunits="inches";
        String lengthunits = slengthunits; 
        
        String strackgauge = carriageEl.getAttribute("trackgauge");
        infovariables.put("trackgauge",strackgauge);
        if(strackgauge.isEmpty()) strackgauge="Standard (4ft 8.5ins)";
        String trackgauge = strackgauge;               
        
        String sothertrackgaugevalue = carriageEl.getAttribute("othertrackgaugevalue");
        infovariables.put("othertrackgaugevalue",sothertrackgaugevalue);
        if(sothertrackgaugevalue.isEmpty()) sothertrackgaugevalue="60.0";
        // The attribute name goes to Utilities.getDoubleFromString along with the text, as it does
        // for every numeric attribute in this class.
        double othertrackgaugevalue = Utilities.getDoubleFromString(sothertrackgaugevalue,"othertrackgaugevalue");                

        String sdescription = carriageEl.getAttribute("description");
        infovariables.put("description",sdescription);
        if(sdescription.isEmpty()) sdescription="This is a carriage";
        String description = sdescription;                

        String scentre = carriageEl.getAttribute("centre");
        infovariables.put("centre",scentre);
        if(scentre.isEmpty()) scentre="300 60 0";
        // With no centre attribute, the triple "300 60 0" is parsed instead.
        double[] centre = Utilities.getValuesFromStringDoubleTriplet(scentre,"centre");

        
        // The constructor receives the values after defaulting; the raw table is attached straight
        // after, so the two can differ, for example type "" in the table and "Carriage" on the
        // object.
        carriage = new Carriage(m_modelbuilder,m_projectdirectory,name,type,lengthunits,trackgauge,othertrackgaugevalue, description, centre);
        carriage.m_infovariables=infovariables;
       
	    ArrayList<Element> list = getChildrenByTagName(carriageEl,"colours");
	    for (int i=0;i<list.size();i++)
	    {
	    	Element coloursEl = list.get(i);
           	Colours colours = getColours(coloursEl);
        	// Only the last colours element survives when the carriage has more than one.
        	carriage.m_colours=colours;
	    }  
	    
		list = getChildrenByTagName(carriageEl,"mainattributes");
        for (int i=0;i<list.size();i++)
        {
        	Element mainattributesEl = list.get(i);
            MainAttributes mainattributes = getMainAttributes(mainattributesEl, carriage);
            carriage.m_mainattributes = mainattributes;
        } 	    

		list = getChildrenByTagName(carriageEl,"chassis");
        for (int i=0;i<list.size();i++)
        {
        	Element chassisEl = list.get(i);
            Chassis chassis = getChassis(chassisEl, carriage);
            carriage.m_chassis = chassis;
        } 	    

		list = getChildrenByTagName(carriageEl,"body");
        for (int i=0;i<list.size();i++)
        {
        	Element bodyEl = list.get(i);
            Body body = getBody(bodyEl, carriage);
            carriage.m_body = body;
        } 	    

		list = getChildrenByTagName(carriageEl,"wheelspecification");
        for (int i=0;i<list.size();i++)
        {
        	Element wheelspecificationEl = list.get(i);
            WheelSpecification wheelspecification = getWheelSpecification(wheelspecificationEl, carriage);
            carriage.m_wheelspecification = wheelspecification;
        } 	    

		return carriage;
	}

	
	/**
	 * Labels the node "Carriage [name]", stores the node on the carriage, and maps the label to
	 * the carriage in treelookup. It then adds child nodes for whichever parts are present, in the
	 * order main attributes, chassis, body, wheel specification. Because the table is keyed by
	 * label, two components of the same class and name share one key and the later put wins.
	 */
	public DefaultMutableTreeNode getTreeNodeCarriage(Carriage carriage,Hashtable treelookup)
	{
		
		String nodename = "Carriage ["+carriage.m_name+"]";
		DefaultMutableTreeNode treenode = new DefaultMutableTreeNode(nodename);
		carriage.m_ptreenode=treenode;
		treelookup.put(nodename, carriage);	    		    
		
		if (carriage.m_mainattributes != null)
		{ 
			DefaultMutableTreeNode mainattributestreenode = getTreeNodeMainAttributes(carriage.m_mainattributes, carriage, treelookup);
			treenode.add(mainattributestreenode);
		}
		if (carriage.m_chassis != null)
		{ 
			DefaultMutableTreeNode chassistreenode = getTreeNodeChassis(carriage.m_chassis, carriage, treelookup);
			treenode.add(chassistreenode);
		}
		if (carriage.m_body != null)
		{ 
			DefaultMutableTreeNode bodytreenode = getTreeNodeBody(carriage.m_body, carriage, treelookup);
			treenode.add(bodytreenode);
		}
		if (carriage.m_wheelspecification != null)
		{ 
			DefaultMutableTreeNode wheelspecificationtreenode = getTreeNodeWheelSpecification(carriage.m_wheelspecification, carriage, treelookup);
			treenode.add(wheelspecificationtreenode);
		}


		return treenode;
	}
				
	/**
	 * Generates the carriage's panel and adds it to panelstack with the same label string used for
	 * its tree node. It stores that name and the panel on the carriage, then builds panels for
	 * each part present. updateGUI runs last, after every descendant panel exists.
	 */
	public void getAttributePanelCarriage(Carriage carriage, JPanel panelstack)
	{	

		String panelname = "Carriage ["+carriage.m_name+"]";
		AttributePanelSpec aps= Carriage.m_attributepanelspec;
		// The target is assigned before generateGUIPanel because the same server object is reused
		// for every component, so each panel request first names the component it is for.
		m_attributeGUIserver.m_targetcomponent=carriage;
		AttributePanel attributepanel = m_attributeGUIserver.generateGUIPanel(aps);
		panelstack.add(attributepanel,panelname);
		carriage.m_panelname=panelname;
		carriage.m_ppanel=attributepanel;

				
		
		if (carriage.m_mainattributes != null)
		{ 
			getAttributePanelMainAttributes(carriage.m_mainattributes, carriage, panelstack);
		}
		if (carriage.m_chassis != null)
		{ 
			getAttributePanelChassis(carriage.m_chassis, carriage, panelstack);
		}
		if (carriage.m_body != null)
		{ 
			getAttributePanelBody(carriage.m_body, carriage, panelstack);
		}
		if (carriage.m_wheelspecification != null)
		{ 
			getAttributePanelWheelSpecification(carriage.m_wheelspecification, carriage, panelstack);
		}

		carriage.updateGUI();

	}
	/**
	 * Reads the dynamics block. The name defaults to "Dynamic attributes", and acc, dec, tare
	 * weight and loaded weight default to 0.3, -0.3, 8.0 and 28.0. Only the four numbers are
	 * recorded raw in the table; the name is not.
	 */
	public MainAttributes getMainAttributes(Element mainattributesEl, Carriage carriage)
	{		

		MainAttributes mainattributes=null;
		
		Hashtable infovariables = new Hashtable();
		
        String sname = mainattributesEl.getAttribute("name");
        if(sname.isEmpty()) sname="Dynamic attributes";
        String name = sname;               
        
        String sacc = mainattributesEl.getAttribute("acc");
        infovariables.put("acc",sacc);
        if(sacc.isEmpty()) sacc="0.3";
        double acc = Utilities.getDoubleFromString(sacc,"acc");                

        String sdec = mainattributesEl.getAttribute("dec");
        infovariables.put("dec",sdec);
        if(sdec.isEmpty()) sdec="-0.3";
        double dec = Utilities.getDoubleFromString(sdec,"dec");                

        String stareweighttons = mainattributesEl.getAttribute("tareweighttons");
        infovariables.put("tareweighttons",stareweighttons);
        if(stareweighttons.isEmpty()) stareweighttons="8.0";
        double tareweighttons = Utilities.getDoubleFromString(stareweighttons,"tareweighttons");                

        String sloadedweighttons = mainattributesEl.getAttribute("loadedweighttons");
        infovariables.put("loadedweighttons",sloadedweighttons);
        if(sloadedweighttons.isEmpty()) sloadedweighttons="28.0";
        double loadedweighttons = Utilities.getDoubleFromString(sloadedweighttons,"loadedweighttons");                

        
        mainattributes = new MainAttributes(m_modelbuilder,m_projectdirectory,carriage,name,acc,dec,tareweighttons, loadedweighttons);
        mainattributes.m_infovariables=infovariables;
        
		return mainattributes;
	}

	/**
	 * Leaf node: it is labelled, stored on the component and entered in treelookup, and has no
	 * children.
	 */
	public DefaultMutableTreeNode getTreeNodeMainAttributes(MainAttributes mainattributes,Carriage carriage,Hashtable treelookup)
	{
		
		String nodename = "MainAttributes ["+mainattributes.m_name+"]";
		DefaultMutableTreeNode treenode = new DefaultMutableTreeNode(nodename);
		mainattributes.m_ptreenode=treenode;
		treelookup.put(nodename, mainattributes);	    		
				
		return treenode;
	}
				
	/**
	 * Follows the carriage panel pattern with no descendants, then refreshes the component's GUI
	 * from the new panel.
	 */
	public void getAttributePanelMainAttributes(MainAttributes mainattributes, Carriage carriage,JPanel panelstack)
	{	

		String panelname = "MainAttributes ["+mainattributes.m_name+"]";
		AttributePanelSpec aps= MainAttributes.m_attributepanelspec;
		m_attributeGUIserver.m_targetcomponent=mainattributes;
		AttributePanel attributepanel = m_attributeGUIserver.generateGUIPanel(aps);
		panelstack.add(attributepanel,panelname);
		mainattributes.m_panelname=panelname;
		mainattributes.m_ppanel=attributepanel;


		
		mainattributes.updateGUI();	

	}



	/**
	 * Reads chassis dimensions and colour names, for example solebar height 9, steps width 108 and
	 * buffer centre separation 56 when absent. Nothing is recorded in infovariables, so the
	 * chassis gets an empty table. Each direct bogie child is then built and appended in document
	 * order.
	 */
	public Chassis getChassis(Element chassisEl, Carriage carriage)
	{

		Chassis chassis=null;
		
		Hashtable infovariables = new Hashtable();
		
        String sname = chassisEl.getAttribute("name");
        if(sname.isEmpty()) sname="Chassis0";
        String name = sname;               
        
        String ssolebarheight = chassisEl.getAttribute("solebarheight");
        if(ssolebarheight.isEmpty()) ssolebarheight="9";
        double solebarheight = Utilities.getDoubleFromString(ssolebarheight,"solebarheight");                

        String ssolebarwidth = chassisEl.getAttribute("solebarwidth");
        if(ssolebarwidth.isEmpty()) ssolebarwidth="6";
        double solebarwidth = Utilities.getDoubleFromString(ssolebarwidth,"solebarwidth");                

        String ssolebarsideindent = chassisEl.getAttribute("solebarsideindent");
        if(ssolebarsideindent.isEmpty()) ssolebarsideindent="3.0";
        double solebarsideindent = Utilities.getDoubleFromString(ssolebarsideindent,"solebarsideindent");                

        String ssolebarheightaboverail = chassisEl.getAttribute("solebarheightaboverail");
        if(ssolebarheightaboverail.isEmpty()) ssolebarheightaboverail="36.0";
        double solebarheightaboverail = Utilities.getDoubleFromString(ssolebarheightaboverail,"solebarheightaboverail");                

        String ssolebarcolour = chassisEl.getAttribute("solebarcolour");
        if(ssolebarcolour.isEmpty()) ssolebarcolour="dark grey";
        String solebarcolour = ssolebarcolour;                

        // The attribute must be spelled exactly stepsheightabovesoldebarbase in the XML for its
        // value to be read; any other spelling falls back to 5.
        String sstepsheightabovesoldebarbase = chassisEl.getAttribute("stepsheightabovesoldebarbase");
        if(sstepsheightabovesoldebarbase.isEmpty()) sstepsheightabovesoldebarbase="5";
        double stepsheightabovesoldebarbase = Utilities.getDoubleFromString(sstepsheightabovesoldebarbase,"stepsheightabovesoldebarbase");                

        String sstepsthickness = chassisEl.getAttribute("stepsthickness");
        if(sstepsthickness.isEmpty()) sstepsthickness="2";
        double stepsthickness = Utilities.getDoubleFromString(sstepsthickness,"stepsthickness");                

        String sstepswidth = chassisEl.getAttribute("stepswidth");
        if(sstepswidth.isEmpty()) sstepswidth="108";
        double stepswidth = Utilities.getDoubleFromString(sstepswidth,"stepswidth");                

        String sstepscolour = chassisEl.getAttribute("stepscolour");
        if(sstepscolour.isEmpty()) sstepscolour="dark brown";
        String stepscolour = sstepscolour;                

        String sheadstockheight = chassisEl.getAttribute("headstockheight");
        if(sheadstockheight.isEmpty()) sheadstockheight="12";
        double headstockheight = Utilities.getDoubleFromString(sheadstockheight,"headstockheight");                

        String sheadstockthickness = chassisEl.getAttribute("headstockthickness");
        if(sheadstockthickness.isEmpty()) sheadstockthickness="3";
        double headstockthickness = Utilities.getDoubleFromString(sheadstockthickness,"headstockthickness");                

        String sheadstockcolour = chassisEl.getAttribute("headstockcolour");
        if(sheadstockcolour.isEmpty()) sheadstockcolour="dark grey";
        String headstockcolour = sheadstockcolour;                

        String sbuffercentreseparation = chassisEl.getAttribute("buffercentreseparation");
        if(sbuffercentreseparation.isEmpty()) sbuffercentreseparation="56";
        double buffercentreseparation = Utilities.getDoubleFromString(sbuffercentreseparation,"buffercentreseparation");                

        String sbufferbarrellength = chassisEl.getAttribute("bufferbarrellength");
        if(sbufferbarrellength.isEmpty()) sbufferbarrellength="6";
        double bufferbarrellength = Utilities.getDoubleFromString(sbufferbarrellength,"bufferbarrellength");                

        String sbufferbarreldiameter = chassisEl.getAttribute("bufferbarreldiameter");
        if(sbufferbarreldiameter.isEmpty()) sbufferbarreldiameter="4";
        double bufferbarreldiameter = Utilities.getDoubleFromString(sbufferbarreldiameter,"bufferbarreldiameter");                

        String sbufferbarrelcolour = chassisEl.getAttribute("bufferbarrelcolour");
        if(sbufferbarrelcolour.isEmpty()) sbufferbarrelcolour="mid red";
        String bufferbarrelcolour = sbufferbarrelcolour;                

        String sbufferpistonlength = chassisEl.getAttribute("bufferpistonlength");
        if(sbufferpistonlength.isEmpty()) sbufferpistonlength="6";
        double bufferpistonlength = Utilities.getDoubleFromString(sbufferpistonlength,"bufferpistonlength");                

        String sbufferpistondiameter = chassisEl.getAttribute("bufferpistondiameter");
        if(sbufferpistondiameter.isEmpty()) sbufferpistondiameter="2";
        double bufferpistondiameter = Utilities.getDoubleFromString(sbufferpistondiameter,"bufferpistondiameter");                

        String sbufferpistoncolour = chassisEl.getAttribute("bufferpistoncolour");
        if(sbufferpistoncolour.isEmpty()) sbufferpistoncolour="dark grey";
        String bufferpistoncolour = sbufferpistoncolour;                

        String sbufferheadlength = chassisEl.getAttribute("bufferheadlength");
        if(sbufferheadlength.isEmpty()) sbufferheadlength="1";
        double bufferheadlength = Utilities.getDoubleFromString(sbufferheadlength,"bufferheadlength");                

        String sbufferheadverticaldiameter = chassisEl.getAttribute("bufferheadverticaldiameter");
        if(sbufferheadverticaldiameter.isEmpty()) sbufferheadverticaldiameter="10";
        double bufferheadverticaldiameter = Utilities.getDoubleFromString(sbufferheadverticaldiameter,"bufferheadverticaldiameter");                

        String sbufferheadhorizontaldiameter = chassisEl.getAttribute("bufferheadhorizontaldiameter");
        if(sbufferheadhorizontaldiameter.isEmpty()) sbufferheadhorizontaldiameter="10";
        double bufferheadhorizontaldiameter = Utilities.getDoubleFromString(sbufferheadhorizontaldiameter,"bufferheadhorizontaldiameter");                

        String sbufferheadcolour = chassisEl.getAttribute("bufferheadcolour");
        if(sbufferheadcolour.isEmpty()) sbufferheadcolour="grey";
        String bufferheadcolour = sbufferheadcolour;                

        // The bogies are added after construction, so each getBogie call receives an already
        // complete chassis as its parent.
        chassis = new Chassis(m_modelbuilder,m_projectdirectory,carriage, name, solebarheight, solebarwidth, solebarsideindent, solebarheightaboverail, solebarcolour, stepsheightabovesoldebarbase, stepsthickness, stepswidth, stepscolour, headstockheight, headstockthickness, headstockcolour, buffercentreseparation, bufferbarrellength, bufferbarreldiameter, bufferbarrelcolour, bufferpistonlength, bufferpistondiameter, bufferpistoncolour, bufferheadlength, bufferheadverticaldiameter, bufferheadhorizontaldiameter, bufferheadcolour);
        chassis.m_infovariables=infovariables;
       
		ArrayList<Element> list = getChildrenByTagName(chassisEl,"bogie");
        for (int i=0;i<list.size();i++)
        {
        	Element bogieEl = list.get(i);
            Bogie bogie = getBogie(bogieEl, chassis);
            chassis.addbogie (bogie);
        } 	    
        
		return chassis;
	}

	/**
	 * Bogie nodes follow m_bogies order, which for a loaded chassis is the document order of its
	 * bogie elements.
	 */
	public DefaultMutableTreeNode getTreeNodeChassis(Chassis chassis,Carriage carriage,Hashtable treelookup)
	{
		
		String nodename = "Chassis ["+chassis.m_name+"]";
		DefaultMutableTreeNode treenode = new DefaultMutableTreeNode(nodename);
		chassis.m_ptreenode=treenode;
		treelookup.put(nodename, chassis);	    		


	    for (int i = 0;i<chassis.m_bogies.size();i++)
	    {
	    	Bogie bogie = chassis.m_bogies.get(i);
	    	
	    	DefaultMutableTreeNode bogietreenode = getTreeNodeBogie(bogie,chassis,treelookup);
	    	treenode.add(bogietreenode);
		    
		 }
	    		
		
		return treenode;
	}
				
	public void getAttributePanelChassis(Chassis chassis, Carriage carriage, JPanel panelstack)
	{	

		String panelname = "Chassis ["+chassis.m_name+"]";
		AttributePanelSpec aps= Chassis.m_attributepanelspec;
		m_attributeGUIserver.m_targetcomponent=chassis;
		AttributePanel attributepanel = m_attributeGUIserver.generateGUIPanel(aps);
		panelstack.add(attributepanel,panelname);
		chassis.m_panelname=panelname;
		chassis.m_ppanel=attributepanel;

		// Bogie panels are all generated before chassis.updateGUI runs.
		for (int i = 0;i<chassis.m_bogies.size();i++)
	    {
	    	Bogie bogie = chassis.m_bogies.get(i);
	    	
	    	getAttributePanelBogie(bogie,chassis,panelstack);
	    }

		chassis.updateGUI();	
	}

	/**
	 * Reads body dimensions and colour names, for example length 672, roof height 152 and widths
	 * 108, 108 and 90 when absent. Only bodylength is recorded raw. Direct window children are
	 * added first and then underbody boxes, each in document order.
	 */
	public Body getBody(Element bodyEl, Carriage carriage)
	{

		Body body=null;
		
		Hashtable infovariables = new Hashtable();
		
        String sname = bodyEl.getAttribute("name");
        if(sname.isEmpty()) sname="Body0";
        String name = sname;               
         
        String sbodylength = bodyEl.getAttribute("bodylength");
        infovariables.put("bodylength",sbodylength);
        if(sbodylength.isEmpty()) sbodylength="672";
        double bodylength = Utilities.getDoubleFromString(sbodylength,"bodylength");                

        String sroofheight = bodyEl.getAttribute("roofheight");
        if(sroofheight.isEmpty()) sroofheight="152";
        double roofheight = Utilities.getDoubleFromString(sroofheight,"roofheight");                

        String scorniceheight = bodyEl.getAttribute("corniceheight");
        if(scorniceheight.isEmpty()) scorniceheight="128";
        double corniceheight = Utilities.getDoubleFromString(scorniceheight,"corniceheight");                

        String scolourchangeheight = bodyEl.getAttribute("colourchangeheight");
        if(scolourchangeheight.isEmpty()) scolourchangeheight="90";
        double colourchangeheight = Utilities.getDoubleFromString(scolourchangeheight,"colourchangeheight");                

        String swaistheight = bodyEl.getAttribute("waistheight");
        if(swaistheight.isEmpty()) swaistheight="75";
        double waistheight = Utilities.getDoubleFromString(swaistheight,"waistheight");                

        String stopwidth = bodyEl.getAttribute("topwidth");
        if(stopwidth.isEmpty()) stopwidth="108";
        double topwidth = Utilities.getDoubleFromString(stopwidth,"topwidth");                

        String swaistwidth = bodyEl.getAttribute("waistwidth");
        if(swaistwidth.isEmpty()) swaistwidth="108";
        double waistwidth = Utilities.getDoubleFromString(swaistwidth,"waistwidth");                

        String sbottomwidth = bodyEl.getAttribute("bottomwidth");
        if(sbottomwidth.isEmpty()) sbottomwidth="90";
        double bottomwidth = Utilities.getDoubleFromString(sbottomwidth,"bottomwidth");                

        String sroofcolour = bodyEl.getAttribute("roofcolour");
        if(sroofcolour.isEmpty()) sroofcolour="dark grey";
        String roofcolour = sroofcolour;                

        String ssideuppercolour = bodyEl.getAttribute("sideuppercolour");
        if(ssideuppercolour.isEmpty()) ssideuppercolour="red";
        String sideuppercolour = ssideuppercolour;                

        String ssidelowercolour = bodyEl.getAttribute("sidelowercolour");
        if(ssidelowercolour.isEmpty()) ssidelowercolour="dark red";
        String sidelowercolour = ssidelowercolour;                

        String sendcolour = bodyEl.getAttribute("endcolour");
        if(sendcolour.isEmpty()) sendcolour="dark red";
        String endcolour = sendcolour;                

        String sbottomcolour = bodyEl.getAttribute("bottomcolour");
        if(sbottomcolour.isEmpty()) sbottomcolour="grey";
        String bottomcolour = sbottomcolour;                

        
        body = new Body(m_modelbuilder,m_projectdirectory,carriage, name, bodylength, roofheight, corniceheight, colourchangeheight, waistheight, topwidth, waistwidth, bottomwidth, roofcolour, sideuppercolour, sidelowercolour, endcolour,bottomcolour);
        body.m_infovariables=infovariables;
       
		// Reusing list for the underbodybox pass is fine because the window loop has already
		// finished with it.
		ArrayList<Element> list = getChildrenByTagName(bodyEl,"window");
        for (int i=0;i<list.size();i++)
        {
        	Element windowEl = list.get(i);
            Window window = getWindow(windowEl, body);
            body.addwindow (window);
        } 	    
        
		list = getChildrenByTagName(bodyEl,"underbodybox");
        for (int i=0;i<list.size();i++)
        {
        	Element underbodyboxEl = list.get(i);
            UnderBodyBox underbodybox = getUnderBodyBox(underbodyboxEl, body);
            body.addunderbodybox(underbodybox);
        } 	    
        
		return body;
	}

	/**
	 * Window nodes come before underbody box nodes under the body node; the panel method visits
	 * them in the same order.
	 */
	public DefaultMutableTreeNode getTreeNodeBody(Body body,Carriage carriage,Hashtable treelookup)
	{
		
		String nodename = "Body ["+body.m_name+"]";
		DefaultMutableTreeNode treenode = new DefaultMutableTreeNode(nodename);
		body.m_ptreenode=treenode;
		treelookup.put(nodename, body);	    		


	    for (int i = 0;i<body.m_windows.size();i++)
	    {
	    	Window window = body.m_windows.get(i);
	    	
	    	DefaultMutableTreeNode windowtreenode = getTreeNodeWindow(window,body,treelookup);	    	
	    	treenode.add(windowtreenode);
		    
		 }
	    		
	    
	    for (int i = 0;i<body.m_underbodyboxs.size();i++)
	    {
	    	UnderBodyBox underbodybox = body.m_underbodyboxs.get(i);
	    	
	    	DefaultMutableTreeNode underbodyboxtreenode = getTreeNodeUnderBodyBox(underbodybox,body,treelookup);	    	
	    	treenode.add(underbodyboxtreenode);
		    
		 }
	    		
		
		return treenode;
	}
				
	public void getAttributePanelBody(Body body, Carriage carriage, JPanel panelstack)
	{	

		String panelname = "Body ["+body.m_name+"]";
		AttributePanelSpec aps= Body.m_attributepanelspec;
		m_attributeGUIserver.m_targetcomponent=body;
		AttributePanel attributepanel = m_attributeGUIserver.generateGUIPanel(aps);
		panelstack.add(attributepanel,panelname);
		body.m_panelname=panelname;
		body.m_ppanel=attributepanel;

		for (int i = 0;i<body.m_windows.size();i++)
	    {
	    	Window window = body.m_windows.get(i);
	    	
	    	getAttributePanelWindow(window,body,panelstack);
	    		    
		 }
		
		for (int i = 0;i<body.m_underbodyboxs.size();i++)
	    {
	    	UnderBodyBox underbodybox = body.m_underbodyboxs.get(i);
	    	
	    	getAttributePanelUnderBodyBox(underbodybox,body,panelstack);
		    
		 }
		

		
		body.updateGUI();	

	}


	/**
	 * Reads one underbody box. When attributes are absent it is 24 long, 12 high and 18 wide, 300
	 * from the back and 0 from the centre, coloured "dark grey". Nothing is recorded in
	 * infovariables.
	 */
	public UnderBodyBox getUnderBodyBox(Element underbodyboxEl, Body body)
	{

		UnderBodyBox underbodybox=null;
		
		Hashtable infovariables = new Hashtable();
		
        String sname = underbodyboxEl.getAttribute("name");
        if(sname.isEmpty()) sname="UnderBodyBox0";
        String name = sname;               
               
        String slength = underbodyboxEl.getAttribute("length");
        if(slength.isEmpty()) slength="24";
        double length = Utilities.getDoubleFromString(slength,"length");                

        String sheight = underbodyboxEl.getAttribute("height");
        if(sheight.isEmpty()) sheight="12";
        double height = Utilities.getDoubleFromString(sheight,"height");                

        String swidth = underbodyboxEl.getAttribute("width");
        if(swidth.isEmpty()) swidth="18";
        double width = Utilities.getDoubleFromString(swidth,"width");                

        String soffsetfromback = underbodyboxEl.getAttribute("offsetfromback");
        if(soffsetfromback.isEmpty()) soffsetfromback="300";
        double offsetfromback = Utilities.getDoubleFromString(soffsetfromback,"offsetfromback");                

        String soffsetfromcentre = underbodyboxEl.getAttribute("offsetfromcentre");
        if(soffsetfromcentre.isEmpty()) soffsetfromcentre="0";
        double offsetfromcentre = Utilities.getDoubleFromString(soffsetfromcentre,"offsetfromcentre");                

        String scolour = underbodyboxEl.getAttribute("colour");
        if(scolour.isEmpty()) scolour="dark grey";
        String colour = scolour;                

        // The body is passed as parent. Adding the box to the body's list is left to getBody.
        underbodybox = new UnderBodyBox(m_modelbuilder,m_projectdirectory,body, name, length, height, width, offsetfromback, offsetfromcentre, colour);
        underbodybox.m_infovariables=infovariables;
       
				
		return underbodybox;
	}

	public DefaultMutableTreeNode getTreeNodeUnderBodyBox(UnderBodyBox underbodybox,Body body,Hashtable treelookup)
	{
		
		String nodename = "UnderBodyBox ["+underbodybox.m_name+"]";
		DefaultMutableTreeNode treenode = new DefaultMutableTreeNode(nodename);
		underbodybox.m_ptreenode=treenode;
		treelookup.put(nodename, underbodybox);	    		
				
		return treenode;
	}
				
	public void getAttributePanelUnderBodyBox(UnderBodyBox underbodybox, Body body, JPanel panelstack)
	{	

		String panelname = "UnderBodyBox ["+underbodybox.m_name+"]";
		AttributePanelSpec aps= UnderBodyBox.m_attributepanelspec;
		m_attributeGUIserver.m_targetcomponent=underbodybox;
		AttributePanel attributepanel = m_attributeGUIserver.generateGUIPanel(aps);
		panelstack.add(attributepanel,panelname);
		underbodybox.m_panelname=panelname;
		underbodybox.m_ppanel=attributepanel;


		
		underbodybox.updateGUI();	

	}

	/**
	 * Reads one window. When attributes are absent it is on the "right" side, 60 long and 36 high,
	 * 12 from the left and 38 from the side bottom, coloured "dark grey". Nothing is recorded in
	 * infovariables.
	 */
	public Window getWindow(Element windowEl, Body body)
	{

		Window window=null;
		
		Hashtable infovariables = new Hashtable();
		
        String sname = windowEl.getAttribute("name");
        if(sname.isEmpty()) sname="Window0";
        String name = sname;               
                
        String sside = windowEl.getAttribute("side");
        if(sside.isEmpty()) sside="right";
        String side = sside;               
                
        String slength = windowEl.getAttribute("length");
        if(slength.isEmpty()) slength="60";
        double length = Utilities.getDoubleFromString(slength,"length");                

        String sheight = windowEl.getAttribute("height");
        if(sheight.isEmpty()) sheight="36";
        double height = Utilities.getDoubleFromString(sheight,"height");                

        String soffsetfromleft = windowEl.getAttribute("offsetfromleft");
        if(soffsetfromleft.isEmpty()) soffsetfromleft="12";
        double offsetfromleft = Utilities.getDoubleFromString(soffsetfromleft,"offsetfromleft");                

        String soffsetfromsidebottom = windowEl.getAttribute("offsetfromsidebottom");
        if(soffsetfromsidebottom.isEmpty()) soffsetfromsidebottom="38";
        double offsetfromsidebottom = Utilities.getDoubleFromString(soffsetfromsidebottom,"offsetfromsidebottom");                

        String scolour = windowEl.getAttribute("colour");
        if(scolour.isEmpty()) scolour="dark grey";
        String colour = scolour;                

        window = new Window(m_modelbuilder,m_projectdirectory,body, name, side, length, height, offsetfromleft, offsetfromsidebottom, colour);
        window.m_infovariables=infovariables;
       
				
		return window;
	}

	public DefaultMutableTreeNode getTreeNodeWindow(Window window,Body body,Hashtable treelookup)
	{
		
		String nodename = "Window ["+window.m_name+"]";
		DefaultMutableTreeNode treenode = new DefaultMutableTreeNode(nodename);
		window.m_ptreenode=treenode;
		treelookup.put(nodename, window);	    		
				
		return treenode;
	}
				
	public void getAttributePanelWindow(Window window, Body body, JPanel panelstack)
	{	

		String panelname = "Window ["+window.m_name+"]";
		AttributePanelSpec aps= Window.m_attributepanelspec;
		m_attributeGUIserver.m_targetcomponent=window;
		AttributePanel attributepanel = m_attributeGUIserver.generateGUIPanel(aps);
		panelstack.add(attributepanel,panelname);
		window.m_panelname=panelname;
		window.m_ppanel=attributepanel;


		
		window.updateGUI();	

	}



	/**
	 * Reads the pivot offset (default 310.0) and two rotation channels, each with value, min, max,
	 * speed and function. The y channel defaults to 0 within -30 to 30 and the z channel to 0
	 * within 0 to 360, both at speed 1.0 with "linear". Type-specific fields are set after
	 * construction.
	 */
	public Bogie getBogie(Element bogieEl, Chassis chassis)
	{

		Bogie bogie=null;
		
		Hashtable infovariables = new Hashtable();
		
        String sname = bogieEl.getAttribute("name");
        // Name and pivot offset are recorded raw; the rotation settings are not.
        infovariables.put("name",sname);
        if(sname.isEmpty()) sname="LeadingBogie0";
        String name = sname;                               
        
        String spivotoffset = bogieEl.getAttribute("pivotoffset");
        infovariables.put("pivotoffset",spivotoffset);
        if(spivotoffset.isEmpty()) spivotoffset="310.0";
        double pivotoffset = Utilities.getDoubleFromString(spivotoffset,"pivotoffset");                

        String srotationy = bogieEl.getAttribute("rotationy");
        if(srotationy.isEmpty()) srotationy="0.0";
        double rotationy = Utilities.getDoubleFromString(srotationy,"rotationy");                

        String srotationy_min = bogieEl.getAttribute("rotationy_min");
        if(srotationy_min.isEmpty()) srotationy_min="-30.0";
        double rotationy_min=Utilities.getDoubleFromString(srotationy_min,"rotationy_min");

        String srotationy_max = bogieEl.getAttribute("rotationy_max");
        if(srotationy_max.isEmpty()) srotationy_max="30.0";
        double rotationy_max=Utilities.getDoubleFromString(srotationy_max,"rotationy_max");

        String srotationy_speed = bogieEl.getAttribute("rotationy_speed");
        if(srotationy_speed.isEmpty()) srotationy_speed="1.0";
        double rotationy_speed=Utilities.getDoubleFromString(srotationy_speed,"rotationy_speed");

        String srotationy_function = bogieEl.getAttribute("rotationy_function");
        if(srotationy_function.isEmpty()) srotationy_function="linear";
        String rotationy_function=srotationy_function;

        String srotationz = bogieEl.getAttribute("rotationz");
        if(srotationz.isEmpty()) srotationz="0.0";
        double rotationz = Utilities.getDoubleFromString(srotationz,"rotationz");                

        String srotationz_min = bogieEl.getAttribute("rotationz_min");
        if(srotationz_min.isEmpty()) srotationz_min="0.0";
        double rotationz_min=Utilities.getDoubleFromString(srotationz_min,"rotationz_min");

        String srotationz_max = bogieEl.getAttribute("rotationz_max");
        if(srotationz_max.isEmpty()) srotationz_max="360.0";
        double rotationz_max=Utilities.getDoubleFromString(srotationz_max,"rotationz_max");

        String srotationz_speed = bogieEl.getAttribute("rotationz_speed");
        if(srotationz_speed.isEmpty()) srotationz_speed="1.0";
        double rotationz_speed=Utilities.getDoubleFromString(srotationz_speed,"rotationz_speed");

        String srotationz_function = bogieEl.getAttribute("rotationz_function");
        if(srotationz_function.isEmpty()) srotationz_function="linear";
        String rotationz_function=srotationz_function;

               
        
        bogie = new Bogie(m_modelbuilder,m_projectdirectory,chassis,name, pivotoffset, rotationy, rotationy_min,rotationy_max,rotationy_speed,rotationy_function, rotationz, rotationz_min, rotationz_max, rotationz_speed, rotationz_function);

                
	    // The type is read after construction and stored on the bogie. Only the exact text "Type
	    // 1", with matching case and space, reads the t1 attributes.
	    String stype = bogieEl.getAttribute("type");
	    if(stype.isEmpty()) stype="Type 1";
	    String type = stype;               
	    bogie.m_type=type;
	    
	    if (type.equals("Type 1"))
	    {
	    
	        String st1wheelinterval = bogieEl.getAttribute("t1wheelinterval");
	        if(st1wheelinterval.isEmpty()) st1wheelinterval="93.0";
	        double t1wheelinterval = Utilities.getDoubleFromString(st1wheelinterval,"t1wheelinterval");                
	
	        String st1numaxles = bogieEl.getAttribute("t1numaxles");
	        // The axle count is kept as a string, not parsed, so any text such as "3" or "three"
	        // passes through unchanged.
	        infovariables.put("t1numaxles",st1numaxles);
	        if(st1numaxles.isEmpty()) st1numaxles="2";
	        String t1numaxles = st1numaxles;               
	                
	        String st1bogiecolour = bogieEl.getAttribute("t1bogiecolour");
	        if(st1bogiecolour.isEmpty()) st1bogiecolour="mid red";
	        String t1bogiecolour = st1bogiecolour;               
	                
	        String st1solebarouterlength = bogieEl.getAttribute("t1solebarouterlength");
	        if(st1solebarouterlength.isEmpty()) st1solebarouterlength="156";
	        double t1solebarouterlength = Utilities.getDoubleFromString(st1solebarouterlength,"t1solebarouterlength");                
	
	        String st1solebarouterwidth = bogieEl.getAttribute("t1solebarouterwidth");
	        if(st1solebarouterwidth.isEmpty()) st1solebarouterwidth="72";
	        double t1solebarouterwidth = Utilities.getDoubleFromString(st1solebarouterwidth,"t1solebarouterwidth");                
	
	        String st1solebarouterheight = bogieEl.getAttribute("t1solebarouterheight");
	        if(st1solebarouterheight.isEmpty()) st1solebarouterheight="6";
	        double t1solebarouterheight = Utilities.getDoubleFromString(st1solebarouterheight,"t1solebarouterheight");                
	
	        String st1centrelength = bogieEl.getAttribute("t1centrelength");
	        if(st1centrelength.isEmpty()) st1centrelength="24";
	        double t1centrelength = Utilities.getDoubleFromString(st1centrelength,"t1centrelength");                
	
	        String st1centreheight = bogieEl.getAttribute("t1centreheight");
	        if(st1centreheight.isEmpty()) st1centreheight="21";
	        double t1centreheight = Utilities.getDoubleFromString(st1centreheight,"t1centreheight");                
	
	        String st1centretopheightabovesolebar = bogieEl.getAttribute("t1centretopheightabovesolebar");
	        if(st1centretopheightabovesolebar.isEmpty()) st1centretopheightabovesolebar="3";
	        double t1centretopheightabovesolebar = Utilities.getDoubleFromString(st1centretopheightabovesolebar,"t1centretopheightabovesolebar");                
	
	        String st1hubheight = bogieEl.getAttribute("t1hubheight");
	        if(st1hubheight.isEmpty()) st1hubheight="3";
	        double t1hubheight = Utilities.getDoubleFromString(st1hubheight,"t1hubheight");                
	
	        String st1hubdiameter = bogieEl.getAttribute("t1hubdiameter");
	        if(st1hubdiameter.isEmpty()) st1hubdiameter="15";
	        double t1hubdiameter = Utilities.getDoubleFromString(st1hubdiameter,"t1hubdiameter");                
	
	        String st1wironheight = bogieEl.getAttribute("t1wironheight");
	        if(st1wironheight.isEmpty()) st1wironheight="14.0";
	        double t1wironheight = Utilities.getDoubleFromString(st1wironheight,"t1wironheight");                
	
	        String st1wirontopwidth = bogieEl.getAttribute("t1wirontopwidth");
	        if(st1wirontopwidth.isEmpty()) st1wirontopwidth="18.0";
	        double t1wirontopwidth = Utilities.getDoubleFromString(st1wirontopwidth,"t1wirontopwidth");                
	
	        String st1wironbottomwidth = bogieEl.getAttribute("t1wironbottomwidth");
	        if(st1wironbottomwidth.isEmpty()) st1wironbottomwidth="15.0";
	        double t1wironbottomwidth = Utilities.getDoubleFromString(st1wironbottomwidth,"t1wironbottomwidth");                
	
	        String st1axleboxheight = bogieEl.getAttribute("t1axleboxheight");
	        if(st1axleboxheight.isEmpty()) st1axleboxheight="12.0";
	        double t1axleboxheight = Utilities.getDoubleFromString(st1axleboxheight,"t1axleboxheight");                
	
	        String st1axleboxwidth = bogieEl.getAttribute("t1axleboxwidth");
	        if(st1axleboxwidth.isEmpty()) st1axleboxwidth="12.0";
	        double t1axleboxwidth = Utilities.getDoubleFromString(st1axleboxwidth,"t1axleboxwidth");                
	
	        String st1axleboxtopdepth = bogieEl.getAttribute("t1axleboxtopdepth");
	        if(st1axleboxtopdepth.isEmpty()) st1axleboxtopdepth="3.5";
	        double t1axleboxtopdepth = Utilities.getDoubleFromString(st1axleboxtopdepth,"t1axleboxtopdepth");                
	
	        String st1axleboxbottomdepth = bogieEl.getAttribute("t1axleboxbottomdepth");
	        if(st1axleboxbottomdepth.isEmpty()) st1axleboxbottomdepth="6";
	        double t1axleboxbottomdepth = Utilities.getDoubleFromString(st1axleboxbottomdepth,"t1axleboxbottomdepth");                
	
	        String st1axleboxheightabovewironbase = bogieEl.getAttribute("t1axleboxheightabovewironbase");
	        if(st1axleboxheightabovewironbase.isEmpty()) st1axleboxheightabovewironbase="4";
	        double t1axleboxheightabovewironbase = Utilities.getDoubleFromString(st1axleboxheightabovewironbase,"t1axleboxheightabovewironbase");                
	
	        String st1axleboxcolour = bogieEl.getAttribute("t1axleboxcolour");
	        if(st1axleboxcolour.isEmpty()) st1axleboxcolour="dark grey";
	        String t1axleboxcolour = st1axleboxcolour;               
	                
	    
		    // The t1 values are set field by field because the Bogie constructor takes only the
		    // shared pivot and rotation settings.
		    bogie.m_t1wheelinterval=t1wheelinterval;
		    bogie.m_t1numaxles=t1numaxles;
		    bogie.m_t1bogiecolour=t1bogiecolour;
		    bogie.m_t1solebarouterlength=t1solebarouterlength;
		    bogie.m_t1solebarouterwidth=t1solebarouterwidth;
		    bogie.m_t1solebarouterheight=t1solebarouterheight;
		    bogie.m_t1centrelength=t1centrelength;
		    bogie.m_t1centreheight=t1centreheight;
		    bogie.m_t1centretopheightabovesolebar=t1centretopheightabovesolebar;
		    bogie.m_t1hubheight=t1hubheight;
		    bogie.m_t1hubdiameter=t1hubdiameter;
		    bogie.m_t1wironheight=t1wironheight;
		    bogie.m_t1wirontopwidth=t1wirontopwidth;
		    bogie.m_t1wironbottomwidth=t1wironbottomwidth;
		    bogie.m_t1axleboxheight=t1axleboxheight;
		    bogie.m_t1axleboxwidth=t1axleboxwidth;
		    bogie.m_t1axleboxtopdepth=t1axleboxtopdepth;
		    bogie.m_t1axleboxbottomdepth=t1axleboxbottomdepth;
		    bogie.m_t1axleboxheightabovewironbase=t1axleboxheightabovewironbase;
		    bogie.m_t1axleboxcolour=t1axleboxcolour;
	  
	      } 	    
	      	
		    else
		    {
			    // Any other type gets the same values the Type 1 branch uses as defaults, and the
			    // table records "2" rather than the raw text. A bogie with type "Type 2" and
			    // t1numaxles="3" therefore still gets 2 axles.
			    bogie.m_t1wheelinterval=93.0;
	
			    bogie.m_t1numaxles="2";
			    infovariables.put("t1numaxles","2");
			    
			    bogie.m_t1bogiecolour="mid red";
			    bogie.m_t1solebarouterlength=156.0;
			    bogie.m_t1solebarouterwidth=72.0;
			    bogie.m_t1solebarouterheight=6.0;
			    bogie.m_t1centrelength=24.0;
			    bogie.m_t1centreheight=21.0;
			    bogie.m_t1centretopheightabovesolebar=3.0;
			    bogie.m_t1hubheight=3.0;
			    bogie.m_t1hubdiameter=15.0;
			    bogie.m_t1wironheight=14.0;
			    bogie.m_t1wirontopwidth=18.0;
			    bogie.m_t1wironbottomwidth=15.0;
			    bogie.m_t1axleboxheight=12.0;
			    bogie.m_t1axleboxwidth=12.0;
			    bogie.m_t1axleboxtopdepth=3.5;
			    bogie.m_t1axleboxbottomdepth=6.0;
			    bogie.m_t1axleboxheightabovewironbase=4.0;
			    bogie.m_t1axleboxcolour="dark grey";
	
		    }
		    
        // The table is attached after both branches, so it includes whichever t1numaxles entry the
        // chosen branch put in.
        bogie.m_infovariables=infovariables;
       
				
		return bogie;
	}

	public DefaultMutableTreeNode getTreeNodeBogie(Bogie bogie,Chassis chassis,Hashtable treelookup)
	{
		
		String nodename = "Bogie ["+bogie.m_name+"]";
		DefaultMutableTreeNode treenode = new DefaultMutableTreeNode(nodename);
		bogie.m_ptreenode=treenode;
		treelookup.put(nodename, bogie);	    		
				
		return treenode;
	}
				
	public void getAttributePanelBogie(Bogie bogie, Chassis chassis, JPanel panelstack)
	{	

		String panelname = "Bogie ["+bogie.m_name+"]";
		AttributePanelSpec aps= Bogie.m_attributepanelspec;
		m_attributeGUIserver.m_targetcomponent=bogie;
		AttributePanel attributepanel = m_attributeGUIserver.generateGUIPanel(aps);
		panelstack.add(attributepanel,panelname);
		bogie.m_panelname=panelname;
		bogie.m_ppanel=attributepanel;


		
		bogie.updateGUI();	

	}


	/**
	 * Reads the wheel and axle sizes, for example an outer diameter of 36, an axle diameter of 6.5
	 * and "mid red" wheels when absent. Only wheelouterdiameter is recorded raw. Spoke and disc
	 * fields are set after construction according to spoketype.
	 */
	public WheelSpecification getWheelSpecification(Element wheelspecificationEl, Carriage carriage)
	{		

		WheelSpecification wheelspecification=null;
		
		Hashtable infovariables = new Hashtable();
		
        String sname = wheelspecificationEl.getAttribute("name");
        if(sname.isEmpty()) sname="WheelSpecification0";
        String name = sname;               
                
        String saxlediameter = wheelspecificationEl.getAttribute("axlediameter");
        if(saxlediameter.isEmpty()) saxlediameter="6.5";
        double axlediameter = Utilities.getDoubleFromString(saxlediameter,"axlediameter");                

        String saxlecolour = wheelspecificationEl.getAttribute("axlecolour");
        if(saxlecolour.isEmpty()) saxlecolour="mid grey";
        String axlecolour = saxlecolour;               
                
        String swheelouterdiameter = wheelspecificationEl.getAttribute("wheelouterdiameter");
        infovariables.put("wheelouterdiameter",swheelouterdiameter);
        if(swheelouterdiameter.isEmpty()) swheelouterdiameter="36";
        double wheelouterdiameter = Utilities.getDoubleFromString(swheelouterdiameter,"wheelouterdiameter");                

        String swheelouterfrontdepth = wheelspecificationEl.getAttribute("wheelouterfrontdepth");
        if(swheelouterfrontdepth.isEmpty()) swheelouterfrontdepth="4";
        double wheelouterfrontdepth = Utilities.getDoubleFromString(swheelouterfrontdepth,"wheelouterfrontdepth");                

        String swheelouterbackdepth = wheelspecificationEl.getAttribute("wheelouterbackdepth");
        if(swheelouterbackdepth.isEmpty()) swheelouterbackdepth="6";
        double wheelouterbackdepth = Utilities.getDoubleFromString(swheelouterbackdepth,"wheelouterbackdepth");                

        String swheelinnerdiameter = wheelspecificationEl.getAttribute("wheelinnerdiameter");
        if(swheelinnerdiameter.isEmpty()) swheelinnerdiameter="10";
        double wheelinnerdiameter = Utilities.getDoubleFromString(swheelinnerdiameter,"wheelinnerdiameter");                

        String swheelindentongauge = wheelspecificationEl.getAttribute("wheelindentongauge");
        if(swheelindentongauge.isEmpty()) swheelindentongauge="2.0";
        double wheelindentongauge = Utilities.getDoubleFromString(swheelindentongauge,"wheelindentongauge");                

        String swheelthickness = wheelspecificationEl.getAttribute("wheelthickness");
        if(swheelthickness.isEmpty()) swheelthickness="4.5";
        double wheelthickness = Utilities.getDoubleFromString(swheelthickness,"wheelthickness");                

        String scentrethickness = wheelspecificationEl.getAttribute("centrethickness");
        if(scentrethickness.isEmpty()) scentrethickness="7.0";
        double centrethickness = Utilities.getDoubleFromString(scentrethickness,"centrethickness");                

        String swheelcolour = wheelspecificationEl.getAttribute("wheelcolour");
        if(swheelcolour.isEmpty()) swheelcolour="mid red";
        String wheelcolour = swheelcolour;               
                
        wheelspecification = new WheelSpecification(m_modelbuilder,m_projectdirectory, carriage, name, axlediameter, axlecolour, wheelouterdiameter, wheelouterfrontdepth, wheelouterbackdepth, wheelinnerdiameter, wheelindentongauge, wheelthickness, centrethickness, wheelcolour);
 
        // spoketype defaults to "Spoked". Two independent checks follow: "Spoked" reads the spoke
        // attributes and "Disc" reads the disc attributes. Any other value, such as "Solid", gets
        // defaults for both sets, and the text itself is still stored.
        String sspoketype = wheelspecificationEl.getAttribute("spoketype");
        if(sspoketype.isEmpty()) sspoketype="Spoked";
        String spoketype = sspoketype;               
        wheelspecification.m_spoketype=spoketype;      
        if (spoketype.equals("Spoked"))
        {
	        String snumberspokes = wheelspecificationEl.getAttribute("numberspokes");
	        if(snumberspokes.isEmpty()) snumberspokes="9";
	        // Integer.parseInt accepts only a whole number, so "9.0" throws NumberFormatException.
	        // The exception is not caught here; loadXMLFromFileToDS catches it and returns null.
	        int numberspokes = Integer.parseInt(snumberspokes);
	                
	        String sspokecolour = wheelspecificationEl.getAttribute("spokecolour");
	        if(sspokecolour.isEmpty()) sspokecolour="dark green";
	        String spokecolour = sspokecolour;               
	                
	        String sspokebasemajoraxis = wheelspecificationEl.getAttribute("spokebasemajoraxis");
	        if(sspokebasemajoraxis.isEmpty()) sspokebasemajoraxis="2.5";
	        double spokebasemajoraxis = Utilities.getDoubleFromString(sspokebasemajoraxis,"spokebasemajoraxis");                
	
	        String sspokebaseminoraxis = wheelspecificationEl.getAttribute("spokebaseminoraxis");
	        if(sspokebaseminoraxis.isEmpty()) sspokebaseminoraxis="1.5";
	        double spokebaseminoraxis = Utilities.getDoubleFromString(sspokebaseminoraxis,"spokebaseminoraxis");                
	
	        String sspokerimmajoraxis = wheelspecificationEl.getAttribute("spokerimmajoraxis");
	        if(sspokerimmajoraxis.isEmpty()) sspokerimmajoraxis="1.5";
	        double spokerimmajoraxis = Utilities.getDoubleFromString(sspokerimmajoraxis,"spokerimmajoraxis");                
	
	        String sspokerimminoraxis = wheelspecificationEl.getAttribute("spokerimminoraxis");
	        if(sspokerimminoraxis.isEmpty()) sspokerimminoraxis="1.0";
	        double spokerimminoraxis = Utilities.getDoubleFromString(sspokerimminoraxis,"spokerimminoraxis");                
	        
		    wheelspecification.m_numberspokes=numberspokes;
		    wheelspecification.m_spokecolour=spokecolour;
		    wheelspecification.m_spokebasemajoraxis=spokebasemajoraxis;
		    wheelspecification.m_spokebaseminoraxis=spokebaseminoraxis;
		    wheelspecification.m_spokerimmajoraxis=spokerimmajoraxis;
		    wheelspecification.m_spokerimminoraxis=spokerimminoraxis;
		    
	    }
	    else
	    {
	    	// These defaults equal the ones the Spoked branch uses for absent attributes: 9
	    	// spokes, "dark green", and axes 2.5, 1.5, 1.5 and 1.0.
	    	wheelspecification.m_numberspokes=9;
		    wheelspecification.m_spokecolour="dark green";
		    wheelspecification.m_spokebasemajoraxis=2.5;
		    wheelspecification.m_spokebaseminoraxis=1.5;
		    wheelspecification.m_spokerimmajoraxis=1.5;
		    wheelspecification.m_spokerimminoraxis=1.0;
	    }

        if (spoketype.equals("Disc"))
        {
    
	        String sdisccolour = wheelspecificationEl.getAttribute("disccolour");
	        if(sdisccolour.isEmpty()) sdisccolour="dark green";
	        String disccolour = sdisccolour;               
	                
	        String sdiscthickness = wheelspecificationEl.getAttribute("discthickness");
	        if(sdiscthickness.isEmpty()) sdiscthickness="2.5";
	        double discthickness = Utilities.getDoubleFromString(sdiscthickness,"discthickness");                
	        
	        wheelspecification.m_disccolour=disccolour;
	        wheelspecification.m_discthickness=discthickness;
	    }
	    else
	    {
	    	// These defaults equal the Disc branch's defaults, "dark green" and 2.5 thick, so
	    	// every wheel specification has disc fields set whatever its type.
	    	wheelspecification.m_disccolour="dark green";
	        wheelspecification.m_discthickness=2.5;
	    }

        wheelspecification.m_infovariables=infovariables;
       
				
		return wheelspecification;
	}

	/**
	 * Leaf node for the wheel specification, labelled and entered in treelookup like the others.
	 */
	public DefaultMutableTreeNode getTreeNodeWheelSpecification(WheelSpecification wheelspecification,Carriage carriage,Hashtable treelookup)
	{
		
		String nodename = "WheelSpecification ["+wheelspecification.m_name+"]";
		DefaultMutableTreeNode treenode = new DefaultMutableTreeNode(nodename);
		wheelspecification.m_ptreenode=treenode;
		treelookup.put(nodename, wheelspecification);	    		
				
		return treenode;
	}
				
	public void getAttributePanelWheelSpecification(WheelSpecification wheelspecification, Carriage carriage, JPanel panelstack)
	{	

		String panelname = "WheelSpecification ["+wheelspecification.m_name+"]";
		AttributePanelSpec aps= WheelSpecification.m_attributepanelspec;
		m_attributeGUIserver.m_targetcomponent=wheelspecification;
		AttributePanel attributepanel = m_attributeGUIserver.generateGUIPanel(aps);
		panelstack.add(attributepanel,panelname);
		wheelspecification.m_panelname=panelname;
		wheelspecification.m_ppanel=attributepanel;


		
		wheelspecification.updateGUI();	

	}



    /**
     * Dispatches on the current component's simple class name and the requested class. A Carriage
     * can gain MainAttributes, Chassis, Body or WheelSpecification; a Chassis can gain a Bogie; a
     * Body can gain a Window or an UnderBodyBox. Any other pairing adds nothing, but the refresh
     * steps after the branches still run.
     */
    @Override
    public void addComponent(String subcomponentclass)
	{
			
		boolean isseparatecomponent=false;
		BuilderComponent currentcomponent = m_modelbuilder.m_currentcomponent;
		// getSimpleName drops the package, so the comparisons below match the bare names returned
		// by getComponentNames.
		String currentclass = currentcomponent.getClass().getSimpleName();
		

		if (currentclass.equals("Carriage"))
		{
			
			// add new component of class selected
						
			if (subcomponentclass.equals("MainAttributes"))
			{
				Carriage carriage=(Carriage) currentcomponent;
				carriage.addNewMainAttributes();
			}
			else
			if (subcomponentclass.equals("Chassis"))
			{
				Carriage carriage=(Carriage) currentcomponent;
				carriage.addNewChassis();
			}
			else
			if (subcomponentclass.equals("Body"))
			{
				Carriage carriage=(Carriage) currentcomponent;
				carriage.addNewBody();
			}
			else
			if (subcomponentclass.equals("WheelSpecification"))
			{
				Carriage carriage=(Carriage) currentcomponent;
				carriage.addNewWheelSpecification();
			}
		}		
		else
		if (currentclass.equals("MainAttributes"))
		{
			
		}		
		else
		if (currentclass.equals("Chassis"))
		{
			
			// add new component of class selected
						
			if (subcomponentclass.equals("Bogie"))
				{
					Chassis chassis=(Chassis) currentcomponent;
					chassis.addNewBogie();
				}
		}		
		else
		if (currentclass.equals("Body"))
		{
			
			// add new component of class selected
						
			if (subcomponentclass.equals("Window"))
				{
					Body body=(Body) currentcomponent;
					body.addNewWindow();
				}
			else
			if (subcomponentclass.equals("UnderBodyBox"))
				{
					Body body=(Body) currentcomponent;
					body.addNewUnderBodyBox();
				}
				
		}		
		else
		if (currentclass.equals("UnderBodyBox"))
		{
			
		}		
		else
		if (currentclass.equals("Window"))
		{
			
		}		
		else
		if (currentclass.equals("Bogie"))
		{
			
		}		
		else
		if (currentclass.equals("WheelSpecification"))
		{
			
		}		

				
		
		
		// After any request, even one that added nothing, the model is marked modified, the
		// component name server is cleared, and the tree and static 3D view are rebuilt before the
		// selection is restored.
		m_modelbuilder.setModifiedDSFlags(true);
		m_modelbuilder.m_componentnameserver.clear();
		m_modelbuilder.updateTreeAnd3DStatic();
		// The tree node is read after updateTreeAnd3DStatic. If that rebuild ran the getTreeNode
		// methods, which reassign m_ptreenode, this is the node in the new tree.
		DefaultMutableTreeNode treenode = currentcomponent.m_ptreenode;
		JTree tree = m_modelbuilder.m_modelTree;

		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		// getPathToRoot lists the nodes from the root down to this node. Scrolling and then
		// selecting that path leaves the component that received the request selected and in view.
		TreeNode[] nodes = model.getPathToRoot(treenode);
		TreePath path = new TreePath(nodes);
	    tree.scrollPathToVisible(path);
	    if (isseparatecomponent)m_suppressRedrawOnSelection = true;
	    tree.setSelectionPath(path);
	    if (isseparatecomponent)m_suppressRedrawOnSelection = false;

		
		
		
	}

	/**
	 * Returns three empty strings, so no 2D location decoration is drawn for carriages.
	 */
	public String[] getLocation2DDecoration()
	{
		String[] strdec = new String[3];
		strdec[0]="";
		strdec[1]="";
		strdec[2]="";
		
		return strdec;
	}	

	
}
