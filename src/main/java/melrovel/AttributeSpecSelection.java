/*
 * An attribute whose value picks one of several cases; the controls of the picked case are shown
 * beneath it.
 */
package melrovel;

import java.util.ArrayList;

public class AttributeSpecSelection
{
  AttributeGUIServer m_attributeGUIserver;
  String m_key;
  String m_label;
  String m_type;
  String m_text;
  ArrayList<AttributeSpecCase> m_cases = new ArrayList<AttributeSpecCase>();

  public AttributeSpecSelection(AttributeGUIServer attributeGUIserver, String key, String label, String type, String text)
  {
    m_attributeGUIserver = attributeGUIserver;
    m_key = key;
    m_label = label;
    m_type = type;
    m_text = text;
  }

  public void addCase(AttributeSpecCase ascase)
  {
    m_cases.add(ascase);
  }
}
