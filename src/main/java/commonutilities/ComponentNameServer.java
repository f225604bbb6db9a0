/*
 * Hands out default component names, "Window1", "Window2" and so on, that no component of the
 * class already uses, and records the names in use with their name fields.
 */
package commonutilities;

import java.util.Hashtable;

import javax.swing.JTextField;

public class ComponentNameServer
{
  Hashtable<String, Hashtable<String, JTextField>> m_names = new Hashtable<String, Hashtable<String, JTextField>>();

  public String getNewDefaultName(String componentclass)
  {
    Hashtable<String, JTextField> names = m_names.get(componentclass);
    int i = 1;
    while (names != null && names.containsKey(componentclass + i)) i++;
    return componentclass + i;
  }

  public void addName(String componentclass, String name, JTextField txtfield)
  {
    m_names.computeIfAbsent(componentclass, k -> new Hashtable<String, JTextField>()).put(name, txtfield);
  }

  public void clear()
  {
    m_names.clear();
  }
}
