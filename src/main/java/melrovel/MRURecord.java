/*
 * Holds one recently-used entry: a project's absolute path and its name.
 */
package melrovel;

// *************************** MRURecord *********************
class MRURecord
{
  String m_fullPathToProject;
  String m_projectName;

  public MRURecord(String fullpath, String pname)
  {
    m_fullPathToProject = fullpath;
    m_projectName = pname;
  }
}
