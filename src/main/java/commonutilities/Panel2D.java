/*
 * Stand-in for the 2D drawing view of the model: it draws nothing and never adds points.
 */
package commonutilities;

import javax.swing.JPanel;

public class Panel2D extends JPanel
{
  public boolean addingAnyPoints()
  {
    return false;
  }
}
