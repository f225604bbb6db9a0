/*
 * What the user gives for a new project: the model's name.
 */
package commonutilities;

public class ProjectSpecification
{
  public String m_name;
}
