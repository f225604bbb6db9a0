/*
 * Specification of one component class's attribute panel: its title, its add buttons and its
 * groups of attributes.
 */
package melrovel;

import java.util.ArrayList;

public class AttributePanelSpec
{
  String m_classname;
  String m_classlabel;
  boolean m_isseparatemodel = false;
  ArrayList<AttributeAddButtonSpec> m_attributeaddbuttonspecs = new ArrayList<AttributeAddButtonSpec>();
  ArrayList<AttributeGroupSpec> m_attributegroupspecs = new ArrayList<AttributeGroupSpec>();

  public AttributePanelSpec(String classname, String classlabel)
  {
    m_classname = classname;
    m_classlabel = classlabel;
  }

  public void addGroup(AttributeGroupSpec ags)
  {
    m_attributegroupspecs.add(ags);
  }

  public void addAddButton(AttributeAddButtonSpec addbtn)
  {
    m_attributeaddbuttonspecs.add(addbtn);
  }
}
