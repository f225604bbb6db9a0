/*
 * Number parsing and array helpers shared by the model loaders and components.
 */
package commonutilities;

public class Utilities
{
  // Parses text as a double; bad text is reported under the attribute's name and gives 0.0.
  public static double getDoubleFromString(String text, String attributename)
  {
    try
    {
      return Double.parseDouble(text.trim());
    }
    catch (NumberFormatException e)
    {
      ErrorReporter.report("Error -- attribute " + attributename + " is not a number: \"" + text + "\"");
      return 0.0;
    }
  }

  // Parses three whitespace-separated numbers, e.g. "300 60 0"; each missing or bad one gives 0.0.
  public static double[] getValuesFromStringDoubleTriplet(String text, String attributename)
  {
    double[] values = new double[3];
    String[] tokens = text.trim().split("\\s+");
    if (tokens.length != 3)
    {
      ErrorReporter.report("Error -- attribute " + attributename + " needs three numbers: \"" + text + "\"");
    }
    for (int i = 0; i < 3 && i < tokens.length; i++)
    {
      values[i] = getDoubleFromString(tokens[i], attributename);
    }
    return values;
  }

  public static void arrayCopy(double[] to, double[] from)
  {
    System.arraycopy(from, 0, to, 0, Math.min(to.length, from.length));
  }
}
