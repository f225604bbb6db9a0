/*
 * Writes a carriage as VRML 97 (.wrl) files of boxes and cylinders. Axes: x runs along the
 * carriage from its back end, y up from the rail top, z across from the centre line; lengths are
 * the model's own units. write puts the static parts (chassis, body, windows, underbody boxes) in
 * the model directory and the moving parts (bogies and their wheelsets) in the dynamic directory:
 * <carriage name>.wrl in each, or with separatefiles one <component name>.wrl per component.
 * writestatic writes only the static parts, to the directory it is given.
 */
package melrovel;

import commonutilities.BuilderComponent;
import commonutilities.Colours;
import commonutilities.ErrorReporter;
import commonutilities.ModelLoader;
import commonutilities.ModelWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedHashMap;

/**
 * Builds each output file in memory before touching disk: select picks the current file name, the
 * write methods append one VRML Transform per shape through shape, and writeParts then writes
 * every collected file.
 */
public class CarriageWriter extends ModelWriter
{
  String m_language;
  ModelLoader m_modelloader;
  CarriageBuilder m_modelbuilder;
  // Shapes per output file, keyed by file name, in the order they are written.
  LinkedHashMap<String, StringBuilder> m_files = new LinkedHashMap<String, StringBuilder>();
  /**
   * Name of the file that shape appends to; select must set it before any shape call, or the map
   * lookup in shape finds no builder.
   */
  String m_currentfile;

  public CarriageWriter(String language, ModelLoader loader, CarriageBuilder builder)
  {
    m_language = language;
    m_modelloader = loader;
    m_modelbuilder = builder;
  }

  public void initialise()
  {
    // writeParts calls this first, so the static and dynamic passes never share collected shapes.
    m_files.clear();
  }

  public void write(BuilderComponent model, String modeldirectory, String dynamicmodeldirectory,
                    boolean optimise, boolean addnormals, boolean separatefiles)
  {
    // Static parts go out first, then the moving parts; each pass starts from an empty map.
    Carriage carriage = (Carriage)model;
    writeParts(carriage, modeldirectory, separatefiles, false);
    writeParts(carriage, dynamicmodeldirectory, separatefiles, true);
  }

  public void writestatic(BuilderComponent model, String dynamicmodeldirectory, boolean optimise, boolean addnormals)
  {
    // separatefiles is passed as false, so this always writes one file named after the carriage,
    // with no "_dynamic" suffix.
    writeParts((Carriage)model, dynamicmodeldirectory, false, false);
  }

  void writeParts(Carriage carriage, String directory, boolean separatefiles, boolean dynamic)
  {
    initialise();
    // With separatefiles off, every shape of the pass goes to this one name, for example "Sample
    // coach" or "Sample coach_dynamic".
    String single = carriage.m_name + (dynamic ? "_dynamic" : "");
    // base is the solebar top above the rail; the body and underbody boxes stand on it, and 45.0
    // is used when there is no chassis.
    double base = 45.0;
    Chassis chassis = carriage.m_chassis;
    if (chassis != null) base = chassis.m_solebarheightaboverail + chassis.m_solebarheight;
    Body body = carriage.m_body;
    double length = body != null ? body.m_bodylength : 672.0;
    if (!dynamic)
    {
      // Components that share a name land in the same file, because select reuses an existing
      // builder.
      if (chassis != null) { select(separatefiles ? chassis.m_name : single); writeChassis(chassis, length, body != null ? body.m_bottomwidth : 90.0); }
      if (body != null)
      {
        select(separatefiles ? body.m_name : single);
        writeBody(body, base);
        for (Window window : body.m_windows) { select(separatefiles ? window.m_name : single); writeWindow(window, body, base); }
        for (UnderBodyBox box : body.m_underbodyboxs) { select(separatefiles ? box.m_name : single); writeUnderBodyBox(box, body, chassis, base); }
      }
    }
    else if (chassis != null)
    {
      for (Bogie bogie : chassis.m_bogies)
      {
        select(separatefiles ? bogie.m_name : single);
        writeBogie(bogie, chassis, carriage);
      }
    }
    // Creates the directory and any missing parents before the files are opened.
    new File(directory).mkdirs();
    for (String name : m_files.keySet())
    {
      // An IOException on one file is reported and the loop goes on to the next, so one failure
      // does not stop the other files.
      try (FileWriter out = new FileWriter(new File(directory, name + ".wrl")))
      {
        out.write("#VRML V2.0 utf8\n# " + name + "\n" + m_files.get(name));
      }
      catch (IOException e)
      {
        ErrorReporter.report("Error writing " + name + ".wrl -- " + e.toString());
      }
    }
  }

  void select(String filename)
  {
    m_currentfile = filename;
    // computeIfAbsent keeps earlier content, so selecting a name again appends to it instead of
    // starting over.
    m_files.computeIfAbsent(filename, k -> new StringBuilder());
  }

  void writeChassis(Chassis c, double length, double bodywidth)
  {
    double y = c.m_solebarheightaboverail + c.m_solebarheight / 2.0;
    // The solebar's outer face sits m_solebarsideindent inside the body edge. For example,
    // bodywidth 108, indent 2 and solebar width 4 give z = 54 - 2 - 2 = 50.
    double z = bodywidth / 2.0 - c.m_solebarsideindent - c.m_solebarwidth / 2.0;
    // The step board fills the gap from the solebar's outer face to half the steps width. With
    // stepswidth 120 and the numbers above, step = 60 - 50 - 2 = 8, centred at 56, so it spans 52
    // to 60.
    double step = c.m_stepswidth / 2.0 - z - c.m_solebarwidth / 2.0;
    for (int side = -1; side <= 1; side += 2)
    {
      box(length / 2.0, y, side * z, length, c.m_solebarheight, c.m_solebarwidth, c.m_solebarcolour);
      box(length / 2.0, c.m_solebarheightaboverail + c.m_stepsheightabovesoldebarbase, side * (c.m_stepswidth / 2.0 - step / 2.0),
          length * 0.8, c.m_stepsthickness, step, c.m_stepscolour);
    }
    for (int end = 0; end <= 1; end++)
    {
      // Headstocks lie just outside the body length, one centred half a thickness before x = 0 and
      // one half a thickness past x = length; dir points outward at that end.
      double x = end == 0 ? -c.m_headstockthickness / 2.0 : length + c.m_headstockthickness / 2.0;
      double dir = end == 0 ? -1.0 : 1.0;
      box(x, y, 0.0, c.m_headstockthickness, c.m_headstockheight, c.m_stepswidth, c.m_headstockcolour);
      for (int side = -1; side <= 1; side += 2)
      {
        double bz = side * c.m_buffercentreseparation / 2.0;
        // Each buffer is stacked outward from the headstock face: barrel, then piston, then head,
        // with bx moved on by each part's length.
        double bx = x + dir * c.m_headstockthickness / 2.0;
        cylinderX(bx + dir * c.m_bufferbarrellength / 2.0, y, bz, c.m_bufferbarreldiameter / 2.0, c.m_bufferbarrellength, c.m_bufferbarrelcolour);
        bx += dir * c.m_bufferbarrellength;
        cylinderX(bx + dir * c.m_bufferpistonlength / 2.0, y, bz, c.m_bufferpistondiameter / 2.0, c.m_bufferpistonlength, c.m_bufferpistoncolour);
        bx += dir * c.m_bufferpistonlength;
        box(bx + dir * c.m_bufferheadlength / 2.0, y, bz, c.m_bufferheadlength, c.m_bufferheadverticaldiameter,
            c.m_bufferheadhorizontaldiameter, c.m_bufferheadcolour);
      }
    }
  }

  // Body heights are above the rail; the body stands on the solebar top, base.
  void writeBody(Body b, double base)
  {
    // The three side bands are heights above the rail turned into thicknesses: base to colour
    // change, colour change to cornice, cornice to roof. For example, base 45 and colour change 90
    // give a lower band 45 high, centred at 67.5.
    double lower = b.m_colourchangeheight - base;
    double upper = b.m_corniceheight - b.m_colourchangeheight;
    double roof = b.m_roofheight - b.m_corniceheight;
    box(b.m_bodylength / 2.0, base + lower / 2.0, 0.0, b.m_bodylength, lower, b.m_waistwidth, b.m_sidelowercolour);
    box(b.m_bodylength / 2.0, b.m_colourchangeheight + upper / 2.0, 0.0, b.m_bodylength, upper, b.m_topwidth, b.m_sideuppercolour);
    box(b.m_bodylength / 2.0, b.m_corniceheight + roof / 2.0, 0.0, b.m_bodylength, roof, b.m_topwidth, b.m_roofcolour);
    // A thin floor plate, 0.5 thick, at the body's base.
    box(b.m_bodylength / 2.0, base, 0.0, b.m_bodylength, 0.5, b.m_bottomwidth, b.m_bottomcolour);
    for (int end = 0; end <= 1; end++)
    {
      // End panels at x = 0 and x = bodylength, spanning from base up to the cornice and centred
      // halfway.
      box(end * b.m_bodylength, (base + b.m_corniceheight) / 2.0, 0.0, 0.5, b.m_corniceheight - base, b.m_topwidth, b.m_endcolour);
    }
  }

  // A window stands slightly proud of its side; "left" is the +z side.
  void writeWindow(Window w, Body b, double base)
  {
    // The 0.25 offset is half the window's 0.5 depth, so its inner face lies on the body side. Any
    // m_side other than "left" goes to -z.
    double z = (b.m_topwidth / 2.0 + 0.25) * (w.m_side.equals("left") ? 1.0 : -1.0);
    box(w.m_offsetfromleft + w.m_length / 2.0, base + w.m_offsetfromsidebottom + w.m_height / 2.0, z,
        w.m_length, w.m_height, 0.5, w.m_colour);
  }

  void writeUnderBodyBox(UnderBodyBox u, Body b, Chassis c, double base)
  {
    // The box hangs down from the solebar top by its own height.
    double top = c != null ? c.m_solebarheightaboverail + c.m_solebarheight : base;
    // m_offsetfromcentre is used directly as z, so its sign chooses the side.
    box(u.m_offsetfromback + u.m_length / 2.0, top - u.m_height / 2.0, u.m_offsetfromcentre, u.m_length, u.m_height, u.m_width, u.m_colour);
  }

  void writeBogie(Bogie g, Chassis c, Carriage carriage)
  {
    WheelSpecification w = carriage.m_wheelspecification;
    // Putting axle centres at the wheel radius above the rail puts the wheel bottoms at y = 0; the
    // radius is 18.0 when there is no wheel specification.
    double radius = w != null ? w.m_wheelouterdiameter / 2.0 : 18.0;
    double x = g.m_pivotoffset;
    double y = radius;
    // A string that is not an integer throws NumberFormatException here, and this method does not
    // catch it.
    int numaxles = Integer.parseInt(g.m_t1numaxles.trim());
    // The axles are spread evenly about the pivot. With 2 axles, interval 80 and pivot 100, first
    // = 60 and the axles are at 60 and 140; with 1 axle, first is the pivot itself.
    double first = x - g.m_t1wheelinterval * (numaxles - 1) / 2.0;
    double sz = g.m_t1solebarouterwidth / 2.0;
    for (int side = -1; side <= 1; side += 2)
    {
      box(x, y + g.m_t1hubheight, side * sz, g.m_t1solebarouterlength, g.m_t1solebarouterheight, 3.0, g.m_t1bogiecolour);
      for (int a = 0; a < numaxles; a++)
      {
        double ax = first + a * g.m_t1wheelinterval;
        // The width is the mean of the top and bottom widths, so one box stands in for the tapered
        // wiron.
        box(ax, y + g.m_t1hubheight - g.m_t1wironheight / 2.0, side * sz, (g.m_t1wirontopwidth + g.m_t1wironbottomwidth) / 2.0,
            g.m_t1wironheight, 1.0, g.m_t1bogiecolour);
        // Axleboxes sit 1.0 further out than the side frame.
        box(ax, y + g.m_t1axleboxheightabovewironbase, side * (sz + 1.0), g.m_t1axleboxwidth, g.m_t1axleboxheight,
            (g.m_t1axleboxtopdepth + g.m_t1axleboxbottomdepth) / 2.0, g.m_t1axleboxcolour);
      }
    }
    box(x, y + g.m_t1hubheight + g.m_t1centretopheightabovesolebar - g.m_t1centreheight / 2.0, 0.0, g.m_t1centrelength,
        g.m_t1centreheight, g.m_t1solebarouterwidth, g.m_t1bogiecolour);
    cylinderY(x, y + g.m_t1hubheight + g.m_t1centretopheightabovesolebar, 0.0, g.m_t1hubdiameter / 2.0, g.m_t1hubheight, g.m_t1bogiecolour);
    // Wheelsets are written only when a wheel specification exists; without one the bogie frame is
    // still drawn.
    for (int a = 0; w != null && a < numaxles; a++)
    {
      writeWheelset(w, first + a * g.m_t1wheelinterval, y, trackGauge(carriage));
    }
  }

  void writeWheelset(WheelSpecification w, double x, double y, double gauge)
  {
    // The axle spans the gauge plus both wheel thicknesses.
    cylinderZ(x, y, 0.0, w.m_axlediameter / 2.0, gauge + 2.0 * w.m_wheelthickness, w.m_axlecolour);
    for (int side = -1; side <= 1; side += 2)
    {
      double z = side * (gauge / 2.0 + w.m_wheelindentongauge);
      cylinderZ(x, y, z, w.m_wheelouterdiameter / 2.0, w.m_wheelthickness, w.m_wheelcolour);
      cylinderZ(x, y, z, w.m_wheelinnerdiameter / 2.0, w.m_centrethickness, w.m_wheelcolour);
      // Only the exact string "Disc" gives a disc wheel; any other value, null included, gives
      // spokes.
      if ("Disc".equals(w.m_spoketype))
      {
        cylinderZ(x, y, z, w.m_wheelouterdiameter / 2.0 - 1.0, w.m_discthickness, w.m_disccolour);
      }
      else
      {
        // Each spoke spans the radial gap between the inner and outer diameters and is centred
        // halfway across it.
        double spoke = (w.m_wheelouterdiameter - w.m_wheelinnerdiameter) / 2.0;
        double r = w.m_wheelinnerdiameter / 2.0 + spoke / 2.0;
        for (int s = 0; s < w.m_numberspokes; s++)
        {
          double angle = 2.0 * Math.PI * s / w.m_numberspokes;
          // A box's size runs along y, so rotating about z by angle - π/2 points it outward. With
          // 9 spokes they are 40 degrees apart, and spoke 0 at angle 0 is turned -π/2 so that it
          // lies along +x.
          shape(x + r * Math.cos(angle), y + r * Math.sin(angle), z, "0 0 1 " + (angle - Math.PI / 2.0),
                "Box { size " + w.m_spokebasemajoraxis + " " + spoke + " " + w.m_spokebaseminoraxis + " }", w.m_spokecolour);
        }
      }
    }
  }

  static double trackGauge(Carriage carriage)
  {
    // Prefixes are tested in this order; any other value gives 56.5, and "Other" takes the
    // carriage's own value.
    String gauge = carriage.m_trackgauge;
    if (gauge.startsWith("Broad")) return 84.25;
    if (gauge.startsWith("Two foot")) return 23.5;
    if (gauge.startsWith("Fifteen")) return 15.0;
    if (gauge.startsWith("Other")) return carriage.m_othertrackgaugevalue;
    return 56.5;
  }

  void box(double x, double y, double z, double sx, double sy, double sz, String colour)
  {
    // VRML centres a box on its translation, so callers pass centre coordinates.
    shape(x, y, z, null, "Box { size " + sx + " " + sy + " " + sz + " }", colour);
  }

  void cylinderX(double x, double y, double z, double r, double h, String colour)
  {
    // A VRML cylinder's axis runs along y; a quarter turn about z lays it along x.
    shape(x, y, z, "0 0 1 1.5708", "Cylinder { radius " + r + " height " + h + " }", colour);
  }

  void cylinderY(double x, double y, double z, double r, double h, String colour)
  {
    shape(x, y, z, null, "Cylinder { radius " + r + " height " + h + " }", colour);
  }

  void cylinderZ(double x, double y, double z, double r, double h, String colour)
  {
    // A quarter turn about x lays the cylinder along z.
    shape(x, y, z, "1 0 0 1.5708", "Cylinder { radius " + r + " height " + h + " }", colour);
  }

  void shape(double x, double y, double z, String rotation, String geometry, String colour)
  {
    double[] rgb = Colours.getColourValue(colour);
    // An unknown colour falls back to black, since a new double array holds zeros.
    if (rgb == null) rgb = new double[3];
    m_files.get(m_currentfile).append("Transform { translation " + x + " " + y + " " + z
      + (rotation == null ? "" : " rotation " + rotation) + "\n  children [ Shape { appearance Appearance { material Material { diffuseColor "
      + rgb[0] + " " + rgb[1] + " " + rgb[2] + " } }\n    geometry " + geometry + " } ] }\n");
  }
}
