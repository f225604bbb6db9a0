/*
 * An "Add" button of an attribute panel: the class of subcomponent it adds, with the least and
 * most of them the parent may hold.
 */
package melrovel;

public class AttributeAddButtonSpec
{
  String m_classname;
  int m_min;
  int m_max;

  public AttributeAddButtonSpec(String classname, int min, int max)
  {
    m_classname = classname;
    m_min = min;
    m_max = max;
  }
}
