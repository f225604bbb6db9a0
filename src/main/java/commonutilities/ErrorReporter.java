/*
 * Reports an error to the user in a message dialog, and always on standard error.
 */
package commonutilities;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

public class ErrorReporter
{
  // When false, reports go to standard error only, so that no dialog waits for a user.
  public static boolean m_showdialogs = !GraphicsEnvironment.isHeadless();

  public static void report(String sreport)
  {
    System.err.println(sreport);
    if (m_showdialogs)
    {
      JOptionPane.showMessageDialog(null, sreport, "Error", JOptionPane.ERROR_MESSAGE);
    }
  }
}
