/*
 * One case of an attribute selection, e.g. "Spoked", with the groups of attributes shown while
 * it is selected.
 */
package melrovel;

import java.util.ArrayList;

public class AttributeSpecCase
{
  String m_name;
  ArrayList<AttributeGroupSpec> m_attributegroupspecs = new ArrayList<AttributeGroupSpec>();

  public AttributeSpecCase(String name)
  {
    m_name = name;
  }

  public void addGroup(AttributeGroupSpec ags)
  {
    m_attributegroupspecs.add(ags);
  }
}
