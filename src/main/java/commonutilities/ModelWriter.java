/*
 * Writes a model out in a 3D file format.
 */
package commonutilities;

public abstract class ModelWriter
{
  public abstract void initialise();
  public abstract void write(BuilderComponent model, String modeldirectory, String dynamicmodeldirectory,
                             boolean optimise, boolean addnormals, boolean separatefiles);
  public abstract void writestatic(BuilderComponent model, String dynamicmodeldirectory, boolean optimise, boolean addnormals);
}
