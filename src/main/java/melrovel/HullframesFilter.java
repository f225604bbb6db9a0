/*
 * File-name filter that accepts a name when it contains the stored string anywhere, matched
 * case-sensitively as String.contains does.
 */
package melrovel;

import java.io.File;
import java.io.FilenameFilter;

// ***************************** HullframesFilter
class HullframesFilter implements FilenameFilter
{
  String m_filterstring;

  public HullframesFilter(String filterstring)
  {
    m_filterstring =filterstring;
  }

  public boolean accept(File dir, String name)
  {
    return (name.contains(m_filterstring));
  }
}
