/*
 * Swing panel that turns arrow keys into calls on the owning CarriageBuilder's dynamic transform:
 * up and right call incScaleDynamic, down and left call decScaleDynamic, each with a factor of
 * 1.1.
 */
package melrovel;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;

// ****************** DynamicPanel ********************
class DynamicPanel extends JPanel implements KeyListener
{
  CarriageBuilder m_carriagebuilder;

  public DynamicPanel(CarriageBuilder carriagebuilder)
  {
    m_carriagebuilder = carriagebuilder;
    // The panel listens to its own key events, so keys reach it only while it holds keyboard
    // focus.
    addKeyListener(this);
  }

  public void keyPressed(KeyEvent e)
  {
    if(e.getKeyCode() == KeyEvent.VK_UP)
    {          
      m_carriagebuilder.incScaleDynamic(m_carriagebuilder.m_objTransform3DDynamic, 1.1 );
    }
    else if(e.getKeyCode() == KeyEvent.VK_DOWN)
    {
      m_carriagebuilder.decScaleDynamic(m_carriagebuilder.m_objTransform3DDynamic, 1.1 );
    }
    else if(e.getKeyCode() == KeyEvent.VK_LEFT)
    {          
      m_carriagebuilder.decScaleDynamic(m_carriagebuilder.m_objTransform3DDynamic, 1.1 );
    }
    else if(e.getKeyCode() == KeyEvent.VK_RIGHT)
    {
      m_carriagebuilder.incScaleDynamic(m_carriagebuilder.m_objTransform3DDynamic, 1.1 );
    }
  }
    
  /**
   * Only key presses act; releases and typed characters are ignored.
   */
  public void keyReleased(KeyEvent e)
  {
  }

  public void keyTyped(KeyEvent e)
  {
  }

}
