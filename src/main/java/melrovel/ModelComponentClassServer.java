/*
 * Keeps one list per carriage component class and serves the builder by class name. It supplies
 * the names for each class, routes attribute controls to the component being edited, and applies
 * the paste and delete rules between parent and child parts. Dispatch compares exact class names,
 * either the string passed in or getSimpleName of the object, so a class with no branch gets no
 * action. Pasting deep-copies the clipboard part, reparents it onto the target's list and offsets
 * it from the last sibling; deleting only unlinks a part from its parent.
 */
package melrovel;

import commonutilities.BuilderComponent;
import commonutilities.ComponentClassServer;
import commonutilities.JModelPanel;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JOptionPane;

// -------------------------------------------------------------------------
// --- Component class server
// -------------------------------------------------------------------------

public class ModelComponentClassServer extends ComponentClassServer
{
  // model component lists
  ArrayList< Carriage >         m_carriages          = new ArrayList< Carriage >();
  /**
   * Filled by the MainAttributes constructors when they have a builder; getNames reads it for
   * "MainAttributes".
   */
  ArrayList< MainAttributes >       m_mainattributess    = new ArrayList< MainAttributes >();
  ArrayList< Chassis >          m_chassiss           = new ArrayList< Chassis >();
  ArrayList< Body >             m_bodys              = new ArrayList< Body >();
  ArrayList< UnderBodyBox >         m_underbodyboxs          = new ArrayList< UnderBodyBox >();
  ArrayList< Window >           m_windows            = new ArrayList< Window >();
  ArrayList< Bogie >     m_bogies      = new ArrayList< Bogie >();
  ArrayList< WheelSpecification > m_wheelspecifications  = new ArrayList< WheelSpecification >();

  // constructor
  public ModelComponentClassServer( JModelPanel modelbuilder)
  {
    m_modelbuilder = modelbuilder;
  }

  // ----------------------------------------------------------------------

  @Override
  public void initialiseComponentLists()
  {
    // Empties all eight lists; the components themselves and their parent links are untouched.
    m_carriages.clear();
    m_mainattributess.clear();
    m_chassiss.clear();
    m_bodys.clear();
    m_underbodyboxs.clear();
    m_windows.clear();
    m_bogies.clear();
    m_wheelspecifications.clear();
  }

  // ----------------------------------------------------------------------

  @Override
  public String[] getNames( String componentclass )
  {
    // Stays null when the class name matches no branch, while a known class with an empty list
    // gives a zero-length array. Names come back in list order, e.g. bodies named A then B give
    // {"A","B"}. Matching is case-sensitive and a null class name throws.
    String[] names = null;

    if ( componentclass.equals( "Carriage" ) )
    {
      int nnames = m_carriages.size();
      names = new String[ nnames ];
      for ( int i=0; i<nnames; i++)
      {
        names[ i ] = m_carriages.get( i ).m_name;
      }
    }
    else if ( componentclass.equals( "MainAttributes" ) )
    {
      int nnames = m_mainattributess.size();
      names = new String[ nnames ];
      for ( int i=0; i<nnames; i++)
      {
        names[ i ] = m_mainattributess.get( i ).m_name;
      }
    }
    else if ( componentclass.equals( "Chassis" ) )
    {
      int nnames = m_chassiss.size();
      names = new String[ nnames ];
      for ( int i=0; i<nnames; i++)
      {
        names[ i ] = m_chassiss.get( i ).m_name;
      }
    }
    else if ( componentclass.equals( "Body" ) )
    {
      int nnames = m_bodys.size();
      names = new String[ nnames ];
      for ( int i=0; i<nnames; i++)
      {
        names[ i ] = m_bodys.get( i ).m_name;
      }
    }
    else if ( componentclass.equals( "UnderBodyBox" ) )
    {
      int nnames = m_underbodyboxs.size();
      names = new String[ nnames ];
      for ( int i=0; i<nnames; i++)
      {
        names[ i ] = m_underbodyboxs.get( i ).m_name;
      }
    }
    else if ( componentclass.equals( "Window" ) )
    {
      int nnames = m_windows.size();
      names = new String[ nnames ];
      for ( int i=0; i<nnames; i++)
      {
        names[ i ] = m_windows.get( i ).m_name;
      }
    }
    else if ( componentclass.equals( "Bogie" ) )
    {
      int nnames = m_bogies.size();
      names = new String[ nnames ];
      for ( int i=0; i<nnames; i++)
      {
        names[ i ] = m_bogies.get( i ).m_name;
      }
    }
    else if ( componentclass.equals( "WheelSpecification" ) )
    {
      int nnames = m_wheelspecifications.size();
      names = new String[ nnames ];
      for ( int i=0; i<nnames; i++)
      {
        names[ i ] = m_wheelspecifications.get( i ).m_name;
      }
    }

    return names;
  }

  // ----------------------------------------------------------------------

  @Override
  public void addAttributeControl( String componentclass, String label, Component attribGUIcomponent )
  {
    // Stores the control on AttributeGUIServer.m_targetcomponent under its label, so that target
    // must already be a component of the named class or the cast throws ClassCastException. A
    // repeated label replaces the earlier control, and an unknown class is ignored.
    if ( componentclass.equals( "Carriage" ) )
    {
      Carriage obj = (Carriage)AttributeGUIServer.m_targetcomponent;
      obj.m_attributecontrols.put( label, attribGUIcomponent );
    }
    else if ( componentclass.equals( "MainAttributes" ) )
    {
      MainAttributes obj = (MainAttributes)AttributeGUIServer.m_targetcomponent;
      obj.m_attributecontrols.put( label, attribGUIcomponent );
    }
    else if ( componentclass.equals( "Chassis" ) )
    {
      Chassis obj = (Chassis)AttributeGUIServer.m_targetcomponent;
      obj.m_attributecontrols.put( label, attribGUIcomponent );
    }
    else if ( componentclass.equals( "Body" ) )
    {
      Body obj = (Body)AttributeGUIServer.m_targetcomponent;
      obj.m_attributecontrols.put( label, attribGUIcomponent );
    }
    else if ( componentclass.equals( "UnderBodyBox" ) )
    {
      UnderBodyBox obj = (UnderBodyBox)AttributeGUIServer.m_targetcomponent;
      obj.m_attributecontrols.put( label, attribGUIcomponent );
    }
    else if ( componentclass.equals( "Window" ) )
    {
      Window obj = (Window)AttributeGUIServer.m_targetcomponent;
      obj.m_attributecontrols.put( label, attribGUIcomponent );
    }
    else if ( componentclass.equals( "Bogie" ) )
    {
      Bogie obj = (Bogie)AttributeGUIServer.m_targetcomponent;
      obj.m_attributecontrols.put( label, attribGUIcomponent );
    }
    else if ( componentclass.equals( "WheelSpecification" ) )
    {
      WheelSpecification obj = (WheelSpecification)AttributeGUIServer.m_targetcomponent;
      obj.m_attributecontrols.put( label, attribGUIcomponent );
    }
  }

  // ----------------------------------------------------------------------

  public void pasteComponent( BuilderComponent currentcomp, BuilderComponent copycomp )
  {
    // Dispatch is on the paste target's class; inside each branch the copied part's class decides
    // what is allowed.
    String currentcomponentclass = currentcomp.getClass().getSimpleName();
    String copycomponentclass    = copycomp.getClass().getSimpleName();
    
    if ( currentcomponentclass.equals( "MainAttributes" ) )
    {
      MainAttributes mainattributes = (MainAttributes)currentcomp;
      // MainAttributes takes no children, so every paste onto it is refused with a message.
      JOptionPane.showMessageDialog( null, "Cannot paste " + copycomponentclass + " to " + currentcomponentclass );
    }
    else if ( currentcomponentclass.equals( "Chassis" ) )
    {
      Chassis chassis = (Chassis)currentcomp;
      if ( copycomponentclass.equals( "Bogie" ) )
      {
        // A chassis holds at most two bogies; a third paste shows "No more allowed" and adds
        // nothing.
        if ( chassis.m_bogies.size() < chassis.m_nummaxBogie )
        {
          Bogie bogie = (Bogie)copycomp;
          // The deep copy is reparented to this chassis before it is added.
          Bogie newbogie = Bogie.deepCopy( bogie );
          newbogie.m_chassis = chassis;
          // Offset steps 300 past the last bogie, e.g. last at 100 gives 400; with no bogies yet,
          // it steps 300 past the copied bogie's own offset instead.
          if ( chassis.m_bogies.size() > 0 )
          {
            Bogie lastbogie = chassis.m_bogies.get( chassis.m_bogies.size() - 1 );
            newbogie.m_pivotoffset = lastbogie.m_pivotoffset + 300.0;
          }
          else
          {
            newbogie.m_pivotoffset = bogie.m_pivotoffset + 300.0;
          }
          chassis.m_bogies.add( newbogie );
        }
        else
        {
          JOptionPane.showMessageDialog( null, "No more allowed" );
        }
      }
      else
      {
          JOptionPane.showMessageDialog( null, "Cannot paste " + copycomponentclass + " to " + currentcomponentclass );
      }
    }
    else if ( currentcomponentclass.equals( "Body" ) )
    {
      Body body = (Body)currentcomp;
      if ( copycomponentclass.equals( "Window" ) )
      {
        // Windows per body are capped at 10000. Each new window sits 72 past the last one, e.g.
        // 144 gives 216, or 72 past the copied window when the body has none.
        if ( body.m_windows.size() < 10000 )
        {
          Window window = (Window)copycomp;
          Window newwindow = Window.deepCopy( window );
          newwindow.m_body = body;
          if ( body.m_windows.size() > 0 )
          {
            Window lastwindow = body.m_windows.get( body.m_windows.size() - 1 );
            newwindow.m_offsetfromleft = lastwindow.m_offsetfromleft + 72.0;
          }
          else
          {
            newwindow.m_offsetfromleft = window.m_offsetfromleft + 72.0;
          }
          body.m_windows.add( newwindow );
        }
        else
        {
          JOptionPane.showMessageDialog( null, "No more allowed" );
        }
      }
      else if ( copycomponentclass.equals( "UnderBodyBox" ) )
      {
        // Under-body boxes follow the same rule with a step of 30 from the back, e.g. last at 60
        // gives 90.
        if ( body.m_underbodyboxs.size() < 10000 )
        {
          UnderBodyBox underbodybox = (UnderBodyBox)copycomp;
          UnderBodyBox newunderbodybox = UnderBodyBox.deepCopy( underbodybox );
          newunderbodybox.m_body = body;
          if ( body.m_underbodyboxs.size() > 0 )
          {
            UnderBodyBox lastunderbodybox = body.m_underbodyboxs.get( body.m_underbodyboxs.size() - 1 );
            newunderbodybox.m_offsetfromback = lastunderbodybox.m_offsetfromback + 30.0;
          }
          else
          {
            newunderbodybox.m_offsetfromback = underbodybox.m_offsetfromback + 30.0;
          }
          body.m_underbodyboxs.add( newunderbodybox );
        }
        else
        {
          JOptionPane.showMessageDialog( null, "No more allowed" );
        }
      }
      else
      {
        JOptionPane.showMessageDialog( null, "Cannot paste " + copycomponentclass + " to " + currentcomponentclass );
      }
    }
    else if ( currentcomponentclass.equals( "UnderBodyBox" ) )
    {
      // Leaf parts accept nothing, so these branches only report the refusal. A Carriage target
      // has no branch and gets neither a paste nor a message.
      UnderBodyBox underbodybox = (UnderBodyBox)currentcomp;
      JOptionPane.showMessageDialog( null, "Cannot paste " + copycomponentclass + " to " + currentcomponentclass );
    }
    else if ( currentcomponentclass.equals( "Window" ) )
    {
      Window window = (Window)currentcomp;
      JOptionPane.showMessageDialog( null, "Cannot paste " + copycomponentclass + " to " + currentcomponentclass );
    }
    else if ( currentcomponentclass.equals( "Bogie" ) )
    {
      Bogie bogie = (Bogie)currentcomp;
      JOptionPane.showMessageDialog( null, "Cannot paste " + copycomponentclass + " to " + currentcomponentclass );
    }
    else if ( currentcomponentclass.equals( "WheelSpecification" ) )
    {
      WheelSpecification wheelspecification = (WheelSpecification)currentcomp;
      JOptionPane.showMessageDialog( null, "Cannot paste " + copycomponentclass + " to " + currentcomponentclass );
    }
  }

  // ----------------------------------------------------------------------

  @Override
  public void deleteComponent( BuilderComponent comp )
  {
    // Only the parent's reference changes; this server's lists are left as they are. A part with
    // no parent, or a Carriage, causes no change.
    String componentclass = comp.getClass().getSimpleName();

    if ( componentclass.equals( "MainAttributes" ) )
    {
      MainAttributes mainattributes = (MainAttributes)comp;
      // A carriage holds a single MainAttributes, so its slot is set to null rather than removed
      // from a list.
      Carriage carriage = mainattributes.m_carriage;
      if ( carriage != null )
      {
        carriage.m_mainattributes = null;
      }
    }
    else if ( componentclass.equals( "Chassis" ) )
    {
      Chassis chassis = (Chassis)comp;
      Carriage carriage = chassis.m_carriage;
      if ( carriage != null )
      {
        carriage.m_chassis = null;
      }
    }
    else if ( componentclass.equals( "Body" ) )
    {
      Body body = (Body)comp;
      Carriage carriage = body.m_carriage;
      if ( carriage != null )
      {
        carriage.m_body = null;
      }
    }
    else if ( componentclass.equals( "UnderBodyBox" ) )
    {
      UnderBodyBox underbodybox = (UnderBodyBox)comp;
      Body body = underbodybox.m_body;
      if ( body != null )
      {
        // ArrayList.remove(Object) takes out the first equal entry and does nothing if the part is
        // not in the list.
        body.m_underbodyboxs.remove( underbodybox );
      }
    }
    else if ( componentclass.equals( "Window" ) )
    {
      Window window = (Window)comp;
      Body body = window.m_body;
      if ( body != null )
      {
        body.m_windows.remove( window );
      }
    }
    else if ( componentclass.equals( "Bogie" ) )
    {
      Bogie bogie = (Bogie)comp;
      // Removing a bogie frees one of the chassis's two places, so pasting a bogie onto it works
      // again.
      Chassis chassis = bogie.m_chassis;
      if ( chassis != null )
      {
        chassis.m_bogies.remove( bogie );
      }
    }
    else if ( componentclass.equals( "WheelSpecification" ) )
    {
      WheelSpecification wheelspecification = (WheelSpecification)comp;
      Carriage carriage = wheelspecification.m_carriage;
      if ( carriage != null )
      {
        carriage.m_wheelspecification = null;
      }
    }
  } 

}
