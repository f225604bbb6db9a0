/*
 * Drives the carriage builder's Swing tree, attribute panels and commands against a copy of
 * examples/sample.tbxml placed in a temporary directory. openSample runs before every test: it
 * copies the sample, opens it and asserts that the open succeeded, so every test starts from the
 * same model. Tests select a component through the tree, then act through its panel controls, add
 * buttons, copy, paste, delete, visibility, rename, save and write commands. They check the
 * resulting model fields, tree size and written VRML text.
 */
package melrovel;

import static org.junit.jupiter.api.Assertions.*;

import commonutilities.BuilderComponent;
import commonutilities.ErrorReporter;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CarriageBuilderTest
{
  /**
   * JUnit gives each test method a fresh directory, so files written by one test never reach
   * another.
   */
  @TempDir Path m_dir;
  CarriageBuilder m_builder;
  String m_path;

  @BeforeEach
  void openSample() throws Exception
  {
    ErrorReporter.m_showdialogs = false;
    m_builder = new CarriageBuilder();
    Path model = m_dir.resolve("sample.tbxml");
    // Working on a copy means saves and writes go into the temporary directory, not into examples.
    Files.copy(Path.of("examples/sample.tbxml"), model, StandardCopyOption.REPLACE_EXISTING);
    m_path = model.toString();
    assertTrue(m_builder.openModel(m_path));
  }

  /**
   * Reads through the loader on every call rather than holding a reference, so the test sees
   * whatever carriage the loader holds after an action.
   */
  Carriage carriage() { return ((CarriageLoader)m_builder.m_modelloader).m_carriage; }

  void select(BuilderComponent component)
  {
    m_builder.m_modelTree.setSelectionPath(new TreePath(component.m_ptreenode.getPath()));
    // Confirms that the tree selection made this the builder's current component before the test
    // acts on it.
    assertSame(component, m_builder.m_currentcomponent);
  }

  void pressUpdate(BuilderComponent component)
  {
    component.m_ppanel.actionPerformed(new ActionEvent(this, 0, "Update model"));
  }

  @Test
  void openShowsTreeAndPanels()
  {
    assertEquals("Carriage [Sample coach]", m_builder.m_modelTree.getModel().getRoot().toString());
    assertEquals(2, carriage().m_chassis.m_bogies.size());
    assertEquals(2, carriage().m_body.m_windows.size());
    // The sample's tree has 10 entries; copyPasteAndDelete expects the same count after one paste
    // and one delete.
    assertEquals(10, m_builder.m_treelookup.size());
    assertEquals(m_path, new File(m_builder.m_mrulist.getProjectPath(0)).getPath());
  }

  @Test
  void editAndUpdateSavesValueButBadNumberIsRefused()
  {
    Bogie bogie = carriage().m_chassis.m_bogies.get(0);
    select(bogie);
    ((JTextField)bogie.m_attributecontrols.get("Type_1t1wheelinterval")).setText("88.5");
    pressUpdate(bogie);
    assertEquals(88.5, bogie.m_t1wheelinterval);
    ((JTextField)bogie.m_attributecontrols.get("pivotoffset")).setText("abc");
    pressUpdate(bogie);
    // "abc" is refused, so pivotoffset keeps the sample's 100.0 while the earlier valid value was
    // saved.
    assertEquals(100.0, bogie.m_pivotoffset);
  }

  @Test
  void addButtonsAddComponents()
  {
    Body body = carriage().m_body;
    select(body);
    ((JButton)body.m_ppanel.m_addButtonsTable.get("Add Window")).doClick();
    ((JButton)body.m_ppanel.m_addButtonsTable.get("Add UnderBodyBox")).doClick();
    // body is fetched again after the clicks instead of reusing the earlier reference.
    body = carriage().m_body;
    assertEquals(3, body.m_windows.size());
    assertEquals(2, body.m_underbodyboxs.size());
    assertTrue(m_builder.m_modified);
  }

  @Test
  void copyPasteAndDelete()
  {
    Body body = carriage().m_body;
    select(body.m_windows.get(1));
    m_builder.copyComponent();
    select(body);
    m_builder.pasteComponent();
    assertEquals(3, body.m_windows.size());
    assertEquals(84.0 + 72.0, body.m_windows.get(2).m_offsetfromleft);
    select(body.m_windows.get(0));
    m_builder.deleteComponent();
    assertEquals(2, body.m_windows.size());
    // After one paste and one delete, the tree has as many entries as after opening.
    assertEquals(10, m_builder.m_treelookup.size());
    Carriage copy = Carriage.deepCopy(carriage());
    // The deep copy must keep the centre values equal.
    assertArrayEquals(carriage().m_centre, copy.m_centre);
  }

  @Test
  void hideAndShow()
  {
    Body body = carriage().m_body;
    select(body);
    MyTreeRenderer renderer = (MyTreeRenderer)m_builder.m_modelTree.getCellRenderer();
    m_builder.setComponentVisible(false);
    assertTrue(renderer.isInvisibleComponent(body.m_ptreenode));
    m_builder.setComponentVisible(true);
    assertFalse(renderer.isInvisibleComponent(body.m_ptreenode));
  }

  @Test
  void renameSaveAndReopenKeepTheModel() throws Exception
  {
    m_builder.renameModel("Renamed coach");
    // These fields are set directly on the model, not through panels, so the save must write model
    // state rather than control text.
    carriage().m_centre[0] = 300.0;
    carriage().m_chassis.m_bogies.get(1).m_pivotoffset = 500.0;
    carriage().m_chassis.m_solebarheight = 11.0;
    m_builder.saveModel();
    // Saving clears the modified flag.
    assertFalse(m_builder.m_modified);
    CarriageBuilder reopened = new CarriageBuilder();
    assertTrue(reopened.openModel(m_path));
    Carriage carriage = ((CarriageLoader)reopened.m_modelloader).m_carriage;
    assertEquals("Renamed coach", carriage.m_name);
    // Only x was changed, so the sample's y and z, 60 and 0, must survive the save and reopen.
    assertArrayEquals(new double[] {300, 60, 0}, carriage.m_centre);
    assertEquals(500.0, carriage.m_chassis.m_bogies.get(1).m_pivotoffset);
    assertEquals(11.0, carriage.m_chassis.m_solebarheight);
    assertEquals(2, carriage.m_body.m_windows.size());
  }

  @Test
  void newModelMakesDefaultCarriage()
  {
    m_builder.newModel(m_dir.toString(), "Fresh");
    assertEquals("Carriage [Fresh]", m_builder.m_modelTree.getModel().getRoot().toString());
    // A new model gets a directory named after it under the given directory.
    assertTrue(new File(m_dir.toFile(), "Fresh").isDirectory());
  }

  @Test
  void writeCommandsMakeVrmlFiles() throws Exception
  {
    m_builder.writeModel();
    m_builder.writeStaticModel();
    for (String sub : new String[] {"model", "dynamic", "static"})
    {
      File[] files = new File(m_dir.toFile(), sub).listFiles();
      // A missing directory gives null from listFiles, so the null check also catches a
      // subdirectory that was never created.
      assertTrue(files != null && files.length > 0, sub);
      assertTrue(Files.readString(files[0].toPath()).startsWith("#VRML V2.0 utf8"));
    }
  }

  @Test
  void arrowKeysScaleTheViews()
  {
    DynamicPanel panel = new DynamicPanel(m_builder);
    panel.keyPressed(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED));
    // The expected values imply a starting scale of 400: up multiplies it by 1.1 to give 440, and
    // left divides it by 1.1.
    assertEquals(440.0, m_builder.m_objTransform3DDynamic.m_scale, 1e-9);
    VRMLPanel vrml = new VRMLPanel(m_builder);
    vrml.keyPressed(new KeyEvent(vrml, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED));
    assertEquals(400.0 / 1.1, m_builder.m_objTransformVRML.m_scale, 1e-9);
  }

  @Test
  void selectionCaseChoosesSavedControls()
  {
    WheelSpecification wheels = carriage().m_wheelspecification;
    select(wheels);
    ((JTextField)wheels.m_attributecontrols.get("Discdiscthickness")).setText("3.5");
    ((JComboBox)wheels.m_attributecontrols.get("spoketype")).setSelectedItem("Disc");
    // Choosing the combo item saves at once, with no Update press, and takes the thickness typed
    // before it.
    assertEquals("Disc", wheels.m_spoketype);
    assertEquals(3.5, wheels.m_discthickness);
  }

  @Test
  void writerPlacesShapesFromTheModel() throws Exception
  {
    m_builder.writeStaticModel();
    Path file = m_dir.resolve("static/Sample coach.wrl");
    assertTrue(Files.readString(file).contains("Box { size 672.0 45.0 108.0 }"));
    assertTrue(Files.readString(file).contains("diffuseColor 0.4 0.05 0.05"));
    carriage().m_body.m_bodylength = 600.0;
    m_builder.writeStaticModel();
    // The rewrite reflects the changed body length, so the writer reads the live model on each
    // call.
    assertTrue(Files.readString(file).contains("Box { size 600.0 45.0 108.0 }"));
    m_builder.writeModel();
    String dynamic = Files.readString(m_dir.resolve("dynamic/Sample coach_dynamic.wrl"));
    // In the dynamic file only spokes carry a rotation about z, so the number of split pieces
    // minus one counts spokes; 2·2·2·9 gives 72.
    assertEquals(2 * 2 * 2 * 9, dynamic.split("rotation 0 0 1 ").length - 1);
  }
}
