/*
 * Reading text and XML files.
 */
package commonutilities;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class FileUtilities
{
  public static String getStringFromFile(String fname) throws IOException
  {
    return new String(Files.readAllBytes(Paths.get(fname)), StandardCharsets.UTF_8);
  }

  // Returns null, after a report, when the file cannot be read or parsed.
  public static Document parseXmlFile(String fname)
  {
    try
    {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fname));
    }
    catch (Exception e)
    {
      ErrorReporter.report("Error reading " + fname + " -- " + e.toString());
      return null;
    }
  }
}
