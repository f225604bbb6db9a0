/*
 * A named colour with red, green and blue values from 0 to 1.
 */
package commonutilities;

public class Colour
{
  public String m_name;
  public double[] m_value;

  public Colour(String name, double[] value)
  {
    m_name = name;
    m_value = value;
  }
}
