/*
 * Knows the component classes of one kind of model: their instances, their attribute controls,
 * and which component may be pasted into which.
 */
package commonutilities;

import java.awt.Component;

public abstract class ComponentClassServer
{
  public JModelPanel m_modelbuilder;

  public abstract void initialiseComponentLists();
  public abstract String[] getNames(String componentclass);
  public abstract void addAttributeControl(String componentclass, String label, Component attribGUIcomponent);
  public abstract void deleteComponent(BuilderComponent comp);
  public abstract void pasteComponent(BuilderComponent currentcomp, BuilderComponent copycomp);
}
