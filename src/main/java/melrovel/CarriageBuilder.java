/*
 * The carriage builder's main window: the model tree on the left, the attribute panel of the
 * selected component in the middle, and the views on the right, with the File and Edit menus.
 * A project is a directory holding its model file, <name>.tbxml, and the directories that the
 * Write commands fill: model and dynamic (Write model) and static (Write static model).
 * The 3D views, DynamicPanel and VRMLPanel, are stand-ins with no renderer: each holds a scale
 * that its arrow keys change and shows it; the 2D view is commonutilities.Panel2D, a stand-in too.
 */
package melrovel;

import commonutilities.BuilderComponent;
import commonutilities.Colours;
import commonutilities.ErrorReporter;
import commonutilities.FileUtilities;
import commonutilities.JModelPanel;
import commonutilities.ProjectSpecification;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Adds the window, menus and project files to the inherited model panel, whose tree, attribute
 * stack and edit operations it wires up.
 */
public class CarriageBuilder extends JModelPanel
{
  // Stand-in for a 3D view's object transform: only its scale, shown on its label.
  static class ViewTransform
  {
    double m_scale;
    JLabel m_label = new JLabel();
  }

  AttributeGUIServer m_attributeGUIserver;
  ViewTransform m_objTransform3DDynamic = new ViewTransform();
  ViewTransform m_objTransformVRML = new ViewTransform();
  MRUList m_mrulist = new MRUList(4);
  JMenu m_menuFile = new JMenu("File");
  /**
   * Null until a project is made or opened; Save, Rename and both Write commands do nothing while
   * it is null.
   */
  String m_modelpath;
  /**
   * Named in the save prompt and in the recent-projects menu.
   */
  String m_modelname;

  public CarriageBuilder()
  {
    super();
    // Set before setProject can run, since setProject calls initialiseComponentLists on it.
    m_componentclassserver = new ModelComponentClassServer(this);
    CarriageLoader loader = new CarriageLoader("VRML", this);
    // Installed before the attribute GUI is built: a "domain:Colours" combo box reads the library
    // names when it is generated and lists none while the library is unset.
    Colours.m_library = loader.getColourLibrary();
    m_attributeGUIserver = new AttributeGUIServer(this);
    m_attributeGUIserver.buildGUI(m_panelComponentAttributes);
    // Given to the loader only after buildGUI has filled the attribute panel stack.
    loader.m_attributeGUIserver = m_attributeGUIserver;

    // A 16 by 16 transparent image with a light grey square outline; the same icon goes in as both
    // of the renderer's icon arguments.
    BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g2D = image.createGraphics();
    g2D.setColor(Color.LIGHT_GRAY);
    g2D.drawRect(2, 2, 11, 11);
    ImageIcon invisibleicon = new ImageIcon(image);
    m_modelTree.setCellRenderer(new MyTreeRenderer(invisibleicon, invisibleicon, this));
    // Both press and release go to showPopup because the popup trigger comes on press on some
    // platforms and on release on others.
    m_modelTree.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) { showPopup(e); }
      public void mouseReleased(MouseEvent e) { showPopup(e); }
    });
    // A JTree shows its renderer's tool tips only once it is registered with the ToolTipManager.
    javax.swing.ToolTipManager.sharedInstance().registerComponent(m_modelTree);

    DynamicPanel dynamicpanel = new DynamicPanel(this);
    VRMLPanel vrmlpanel = new VRMLPanel(this);
    // Each view takes the keyboard focus when clicked, so its arrow keys reach its key listener.
    MouseAdapter takefocus = new MouseAdapter() {
      public void mousePressed(MouseEvent e) { e.getComponent().requestFocusInWindow(); }
    };
    dynamicpanel.addMouseListener(takefocus);
    vrmlpanel.addMouseListener(takefocus);
    // Both views start at the loader's default scale and show it at once, so their labels are
    // never blank.
    m_objTransform3DDynamic.m_scale = loader.getdefault3dscale();
    m_objTransformVRML.m_scale = loader.getdefault3dscale();
    showScale(m_objTransform3DDynamic);
    showScale(m_objTransformVRML);
    dynamicpanel.add(m_objTransform3DDynamic.m_label);
    vrmlpanel.add(m_objTransformVRML.m_label);
    JTabbedPane views = new JTabbedPane();
    views.add("Dynamic 3D", dynamicpanel);
    views.add("VRML", vrmlpanel);
    views.add("2D", m_panel2D);
    // The 2D edit stack, whose first card is "STACK: Nothing selected", sits inside the 2D tab.
    m_panel2D.add(m_panel2DEditStack);

    JScrollPane treescroll = new JScrollPane(m_modelTree);
    treescroll.setPreferredSize(new Dimension(250, 600));
    m_scrollPanelComponentAttributes.setPreferredSize(new Dimension(450, 600));
    // Gives three columns: the tree on the left, then the attribute panels and the view tabs split
    // between them.
    JSplitPane right = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, m_scrollPanelComponentAttributes, views);
    setLayout(new BorderLayout());
    add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treescroll, right), BorderLayout.CENTER);
  }

  // ---------------------------------------------------------------------- 3D view stand-ins

  void showScale(ViewTransform transform)
  {
    // One decimal place: starting at 10 with factor 1.1, one increase stores 11.000000000000002
    // and the label reads "Scale 11.0".
    transform.m_label.setText("Scale " + String.format("%.1f", transform.m_scale) + " (arrow keys change it)");
    repaint();
  }

  /**
   * An increase multiplies and a decrease divides by the same factor, so one of each returns close
   * to the start; the Dynamic and VRML pairs do the same arithmetic, and the transform passed
   * decides which view changes.
   */
  public void incScaleDynamic(ViewTransform transform, double factor) { transform.m_scale *= factor; showScale(transform); }
  public void decScaleDynamic(ViewTransform transform, double factor) { transform.m_scale /= factor; showScale(transform); }
  public void incScaleVRML(ViewTransform transform, double factor) { transform.m_scale *= factor; showScale(transform); }
  public void decScaleVRML(ViewTransform transform, double factor) { transform.m_scale /= factor; showScale(transform); }

  // ---------------------------------------------------------------------- File operations

  // Makes the project directory parentdirectory/name and a default carriage in it.
  public void newModel(String parentdirectory, String name)
  {
    // mkdirs also makes any missing parent directories and leaves an existing one as it is; parent
    // "projects" and name "Coach" give projects/Coach/Coach.tbxml.
    File projectdir = new File(parentdirectory, name);
    projectdir.mkdirs();
    setProject(new File(projectdir, name + ".tbxml"));
    ProjectSpecification projspec = new ProjectSpecification();
    projspec.m_name = name;
    // Runs after setProject, so the loader already has the new project directory and the component
    // lists and names are empty.
    m_modelloader.createNewCarriage(projspec);
    m_modelname = name;
    updateTreeAnd3DStatic();
    // Marked modified because nothing is saved yet, so leaving asks whether to save.
    setModifiedDSFlags(true);
  }

  // Returns false, after a report, when the file cannot be read or holds no carriage.
  public boolean openModel(String path)
  {
    try
    {
      // The file is read and parsed before setProject, so a file that cannot be read or parsed
      // leaves the current project path unchanged; a failure inside parseModelDocument comes after
      // the switch.
      String xml = FileUtilities.getStringFromFile(path);
      Document dom = m_modelloader.loadXMLFromString(xml);
      setProject(new File(path));
      m_modelloader.parseModelDocument(dom);
    }
    catch (Exception e)
    {
      ErrorReporter.report("Error opening " + path + " -- " + e.toString());
      return false;
    }
    // The loader's m_carriage stays null when parsing found no carriage.
    Carriage carriage = ((CarriageLoader)m_modelloader).m_carriage;
    if (carriage == null)
    {
      ErrorReporter.report("No carriage in " + path);
      return false;
    }
    m_modelname = carriage.m_name;
    updateTreeAnd3DStatic();
    // A freshly opened model counts as unmodified; only a successful open enters the recent list.
    setModifiedDSFlags(false);
    addRecentProject();
    return true;
  }

  void setProject(File modelfile)
  {
    // Stored absolute, so Save and the recent-projects entries work whatever the working
    // directory; the project directory is the model file's parent.
    m_modelpath = modelfile.getAbsolutePath();
    m_projectDirectory = modelfile.getAbsoluteFile().getParent();
    m_modelloader.m_projectdirectory = m_projectDirectory;
    m_componentclassserver.initialiseComponentLists();
    m_componentnameserver.clear();
    // With no current component, the Edit actions and updateModel do nothing until a tree node is
    // selected.
    m_currentcomponent = null;
  }

  // Writes every component in the tree as an element named by its class, e.g. <bogie>, with its
  // info variables as attributes, under <model>.
  public void saveModel()
  {
    try
    {
      // Each save builds a fresh DOM from the tree's root down, so the file always mirrors the
      // current tree.
      Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element modelEl = dom.createElement("model");
      dom.appendChild(modelEl);
      modelEl.appendChild(getElement(dom, (DefaultMutableTreeNode)m_modelTree.getModel().getRoot()));
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      // Overwrites the model file; on failure the return below keeps the modified flag set and
      // leaves the recent list unchanged.
      transformer.transform(new DOMSource(dom), new StreamResult(new File(m_modelpath)));
    }
    catch (Exception e)
    {
      ErrorReporter.report("Error saving " + m_modelpath + " -- " + e.toString());
      return;
    }
    setModifiedDSFlags(false);
    addRecentProject();
  }

  Element getElement(Document dom, DefaultMutableTreeNode treenode)
  {
    // The tree node's user object is the key into m_treelookup, which populateModelTree fills.
    BuilderComponent component = (BuilderComponent)m_treelookup.get(treenode.getUserObject());
    // Refreshed first, so the attributes hold the component's latest values.
    component.updateInfovariables();
    // The lower-cased simple class name, e.g. UnderBodyBox gives <underbodybox>.
    Element element = dom.createElement(component.getClass().getSimpleName().toLowerCase());
    Hashtable infovariables = getInfovariables(component);
    for (Object key : infovariables.keySet())
    {
      element.setAttribute((String)key, (String)infovariables.get(key));
    }
    // Recursing into children in tree order makes the XML nesting and order match the tree.
    for (Enumeration e = treenode.children(); e.hasMoreElements();)
    {
      element.appendChild(getElement(dom, (DefaultMutableTreeNode)e.nextElement()));
    }
    return element;
  }

  /**
   * Checks each class in turn; a component that matches none of the first seven is cast to
   * WheelSpecification.
   */
  static Hashtable getInfovariables(BuilderComponent c)
  {
    if (c instanceof Carriage) return ((Carriage)c).m_infovariables;
    if (c instanceof MainAttributes) return ((MainAttributes)c).m_infovariables;
    if (c instanceof Chassis) return ((Chassis)c).m_infovariables;
    if (c instanceof Body) return ((Body)c).m_infovariables;
    if (c instanceof Window) return ((Window)c).m_infovariables;
    if (c instanceof UnderBodyBox) return ((UnderBodyBox)c).m_infovariables;
    if (c instanceof Bogie) return ((Bogie)c).m_infovariables;
    return ((WheelSpecification)c).m_infovariables;
  }

  /**
   * The tree is rebuilt so that the new name shows, and the change is flagged as unsaved.
   */
  public void renameModel(String newname)
  {
    m_modelloader.amendModelName(newname);
    m_modelname = newname;
    updateTreeAnd3DStatic();
    setModifiedDSFlags(true);
  }

  public void writeModel()
  {
    // For project directory P this writes into P/model and P/dynamic, passing false for
    // separatefiles.
    m_modelloader.write(m_projectDirectory + "/model", m_projectDirectory + "/dynamic", false);
  }

  public void writeStaticModel()
  {
    m_modelloader.writestatic(m_projectDirectory + "/static");
  }

  /**
   * Called after each successful open or save; the File menu is rebuilt so its recent entries
   * follow the list.
   */
  void addRecentProject()
  {
    m_mrulist.addItem(m_modelpath, m_modelname);
    fillFileMenu();
  }

  // Asks whether to save unsaved changes; false means the user cancelled.
  boolean confirmDiscard()
  {
    if (!m_modified) return true;
    // The dialog offers Yes, No and Cancel; Yes saves first, while Cancel or closing the dialog
    // returns false, so New, Open, an entry or Exit is abandoned.
    int answer = JOptionPane.showConfirmDialog(this, "Save changes to " + m_modelname + "?");
    if (answer == JOptionPane.YES_OPTION) saveModel();
    return answer == JOptionPane.YES_OPTION || answer == JOptionPane.NO_OPTION;
  }

  // ---------------------------------------------------------------------- Menus

  JMenuItem item(String label, Runnable action)
  {
    JMenuItem menuitem = new JMenuItem(label);
    menuitem.addActionListener(e -> action.run());
    return menuitem;
  }

  /**
   * The Edit menu and the tree's popup share addEditItems, so both offer the same actions.
   */
  public JMenuBar createMenuBar()
  {
    JMenuBar menubar = new JMenuBar();
    fillFileMenu();
    menubar.add(m_menuFile);
    JMenu menuedit = new JMenu("Edit");
    addEditItems(menuedit.getPopupMenu());
    menubar.add(menuedit);
    return menubar;
  }

  void fillFileMenu()
  {
    // The menu is emptied first because this runs again after every open and save; without it
    // items would repeat.
    m_menuFile.removeAll();
    m_menuFile.add(item("New", () -> { if (confirmDiscard()) askNew(); }));
    m_menuFile.add(item("Open", () -> { if (confirmDiscard()) askOpen(); }));
    m_menuFile.add(item("Save", () -> { if (m_modelpath != null) saveModel(); }));
    m_menuFile.add(item("Rename model", () -> {
      // Cancelling the dialog gives null and an empty answer is ignored, so neither renames.
      String name = m_modelpath == null ? null : JOptionPane.showInputDialog(this, "New model name", m_modelname);
      if (name != null && !name.isEmpty()) renameModel(name);
    }));
    m_menuFile.add(item("Write model", () -> { if (m_modelpath != null) writeModel(); }));
    m_menuFile.add(item("Write static model", () -> { if (m_modelpath != null) writeStaticModel(); }));
    m_menuFile.addSeparator();
    // Entries are numbered from 1 (index 0 shows as "1 name"), and a slot whose path is null is
    // skipped.
    for (int i = 0; i < m_mrulist.m_numMRU; i++)
    {
      // Copied into a final local so each entry's action keeps its own path.
      final String path = m_mrulist.getProjectPath(i);
      if (path != null)
      {
        m_menuFile.add(item((i + 1) + " " + m_mrulist.getProjectName(i), () -> { if (confirmDiscard()) openModel(path); }));
      }
    }
    m_menuFile.addSeparator();
    m_menuFile.add(item("Exit", () -> { if (confirmDiscard()) System.exit(0); }));
  }

  void addEditItems(JPopupMenu menu)
  {
    menu.add(item("Copy", this::copyComponent));
    menu.add(item("Paste", this::pasteComponent));
    menu.add(item("Delete", this::deleteComponent));
    menu.add(item("Set invisible", () -> setComponentVisible(false)));
    menu.add(item("Set visible", () -> setComponentVisible(true)));
  }

  void showPopup(MouseEvent e)
  {
    // Returns at once on a press or release that is not the platform's popup trigger.
    if (!e.isPopupTrigger()) return;
    TreePath path = m_modelTree.getPathForLocation(e.getX(), e.getY());
    if (path == null) return;
    // Selecting the clicked node fires the tree's selection listener, which makes its component
    // current, so the popup's actions act on that node.
    m_modelTree.setSelectionPath(path);
    JPopupMenu popup = new JPopupMenu();
    addEditItems(popup);
    popup.show(m_modelTree, e.getX(), e.getY());
  }

  void askNew()
  {
    // Opens in the working directory and lets only directories be picked.
    JFileChooser chooser = new JFileChooser(".");
    chooser.setDialogTitle("Directory to hold the new project");
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
    String name = JOptionPane.showInputDialog(this, "Model name");
    // A cancelled or empty name makes no project.
    if (name != null && !name.isEmpty()) newModel(chooser.getSelectedFile().getPath(), name);
  }

  // Asks for a project directory, then for one of its .tbxml files when it holds several.
  void askOpen()
  {
    JFileChooser chooser = new JFileChooser(".");
    chooser.setDialogTitle("Project directory");
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
    File dir = chooser.getSelectedFile();
    // dir.list returns null when the directory cannot be listed, which is reported the same way as
    // finding no model file.
    String[] names = dir.list(new HullframesFilter(".tbxml"));
    if (names == null || names.length == 0)
    {
      ErrorReporter.report("No .tbxml model file in " + dir);
      return;
    }
    // A single model file opens directly; with several the user picks one, the first by default,
    // and cancelling gives null.
    Object name = names.length == 1 ? names[0]
      : JOptionPane.showInputDialog(this, "Model file", "Open", JOptionPane.QUESTION_MESSAGE, null, names, names[0]);
    if (name != null) openModel(new File(dir, (String)name).getPath());
  }

  public static JFrame createFrame()
  {
    CarriageBuilder builder = new CarriageBuilder();
    JFrame frame = new JFrame("Carriage builder");
    frame.setJMenuBar(builder.createMenuBar());
    frame.getContentPane().add(builder);
    // Closing the window only runs windowClosing, so the confirmDiscard prompt decides whether to
    // exit and Cancel keeps it open.
    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) { if (builder.confirmDiscard()) System.exit(0); }
    });
    // pack sizes the frame from the preferred sizes set in the constructor, 250 by 600 for the
    // tree and 450 by 600 for the attribute panel.
    frame.pack();
    return frame;
  }

  public static void main(String[] args)
  {
    // The window is built and shown on the event dispatch thread, as Swing requires.
    SwingUtilities.invokeLater(() -> createFrame().setVisible(true));
  }
}
