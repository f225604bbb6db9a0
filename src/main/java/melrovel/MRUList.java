/*
 * Keeps a fixed-size most-recently-used list of projects, most recent at index 0, backed by
 * mrulist.txt in the working directory. The constructor loads the file, and addItem moves or
 * inserts an entry at the front and saves at once. Each stored line is the absolute path, " > ",
 * then the project name.
 */
package melrovel;

import commonutilities.ErrorReporter;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

// *************************** MRUList *********************
class MRUList
{
  MRURecord[] m_MRURecords;
  int m_numMRU;

  /**
   * The array size is fixed here; empty slots stay null until loading or addItem fills them.
   */
  public MRUList(int numitems)
  {
    m_numMRU = numitems;
    m_MRURecords = new MRURecord[numitems];
    loadMRUList();
  }

  // Note index starts at zero
  public String getProjectName(int i)
  {
    // Returns null for an empty slot; an index outside 0 to size-1 throws.
    String pname = null;
    if (m_MRURecords[i] != null)
    {
      pname = m_MRURecords[i].m_projectName;
    }
    return pname;
  }

  // Note index starts at zero
  public String getProjectPath(int i)
  {
    String path = null;
    if (m_MRURecords[i] != null)
    {
      path = m_MRURecords[i].m_fullPathToProject;
    }
    return path;
  }

  public void addItem(String fullpath, String pname)
  {
    File file = new File(fullpath);
    // The path is made absolute so the same project reached by different relative paths compares
    // equal.
    String formalfullpath = file.getAbsolutePath();

    // Only add to list if path is different from all others.
    for (int i=0; i<m_numMRU; i++)
    {
      MRURecord mrurec = m_MRURecords[i];
      if (mrurec == null)
      {
      }
      else if (mrurec.m_fullPathToProject.equals(formalfullpath))
      {
        // Shift existing items up removing the item to be moved or removed
        for (int j=i; j<m_numMRU-1; j++)
        {
          m_MRURecords[j] = m_MRURecords[j+1];
        }
        m_MRURecords[m_numMRU-1] = null;
      }
    }

    // Move all items down
    for (int i = m_numMRU-1; i>0; i--)
    {
      m_MRURecords[i] = m_MRURecords[i-1];
    }

    // Add new item at front of list
    m_MRURecords[0] = new MRURecord(formalfullpath, pname);

    // Save list to disk
    saveMRUList();
  }

  public int loadMRUList()
  {
    int ret;
    // Relative name, so the file is resolved against the current working directory; a missing file
    // returns -1 and leaves all slots empty.
    String fname = "mrulist.txt";
    File file = new File(fname);
    if (!file.exists())
    {
      return -1;
    }

    try
    {
      String strLine;
      FileInputStream fstreamin = new FileInputStream(file);
      DataInputStream in = new DataInputStream(fstreamin);
      BufferedReader br = new BufferedReader(new InputStreamReader(in));

      // Reads at most one line a slot, splits each at ">" and trims both halves into path and
      // name; returns 0 on success and -1 after reporting an IOException.
      for (int i=0; ((strLine = br.readLine()) != null && i<m_numMRU); i++)
      {
        String[] tokens = strLine.split(">");
        String fullpath = tokens[0].trim();
        String projectname = tokens[1].trim();
        m_MRURecords[i] = new MRURecord(fullpath, projectname);
      }
      in.close();
      ret = 0;
    }
    catch (IOException e)
    {
      String errmessage = "Error while loading MRU list: " + e.toString();
      ErrorReporter.report(errmessage);
      ret = -1;
    }
    return ret;
  }

  public void saveMRUList()
  {
    String fname = "mrulist.txt";
    try
    {
      // Overwrites the file and writes only non-null entries in list order; an IOException is
      // reported, not thrown.
      FileWriter outFile = new FileWriter(fname);
      PrintWriter out = new PrintWriter(outFile);

      for (int i=0; i<m_numMRU; i++)
      {
        String fullpath;
        String pname;
        String strLine;

        MRURecord mrurec = m_MRURecords[i];

        if (mrurec != null)
        {
          fullpath = mrurec.m_fullPathToProject;
          pname = mrurec.m_projectName;
          strLine = fullpath + " > " + pname;

          out.println(strLine);
        }
      }
 
    out.close();
    }
    catch (IOException e)
    {
      String errmessage = "Error while saving MRU list: " + e.toString();
      ErrorReporter.report(errmessage);
    }
  }
}
