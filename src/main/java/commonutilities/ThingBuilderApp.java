/*
 * Holds the project path and builder of the component last selected, for opening that component
 * as a separate model.
 */
package commonutilities;

public class ThingBuilderApp
{
  public static String m_openseparatemodelprojectpath;
  public static JModelPanel m_openseparatemodelbuilder;
}
