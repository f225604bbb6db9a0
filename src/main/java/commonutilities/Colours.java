/*
 * A library of named colours. The library a model loader reads is installed as the one that the
 * static lookups use; until then they know black and grey only.
 */
package commonutilities;

import java.awt.Color;
import java.util.ArrayList;

public class Colours
{
  public static Colours m_library;

  public ArrayList<Colour> m_colours = new ArrayList<Colour>();

  public void addColour(Colour colour)
  {
    m_colours.add(colour);
  }

  public Colour getColour(String name)
  {
    for (Colour colour : m_colours)
    {
      if (colour.m_name.equals(name)) return colour;
    }
    return null;
  }

  // The red, green and blue values of a library colour; null when the name is unknown, or its
  // value was left empty (stored as -1000).
  public static double[] getColourValue(String name)
  {
    Colour colour = m_library == null ? null : m_library.getColour(name);
    return colour == null || colour.m_value[0] < 0.0 ? null : colour.m_value;
  }

  // An unknown name gives black, so that a drawing never lacks a colour.
  public static Color getColor(String name)
  {
    double[] value = getColourValue(name);
    if (value == null)
    {
      return "grey".equals(name) ? Color.GRAY : Color.BLACK;
    }
    return new Color((float)value[0], (float)value[1], (float)value[2]);
  }

  public static String[] getColourLibraryNames()
  {
    if (m_library == null) return new String[0];
    String[] names = new String[m_library.m_colours.size()];
    for (int i = 0; i < names.length; i++)
    {
      names[i] = m_library.m_colours.get(i).m_name;
    }
    return names;
  }
}
