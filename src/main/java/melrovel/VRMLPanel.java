/*
 * Turns arrow-key presses on this panel into scale changes of the builder's VRML object transform:
 * up and right enlarge it, and down and left shrink it, each by a factor of 1.1.
 */
package melrovel;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;

class VRMLPanel extends JPanel implements KeyListener {
	CarriageBuilder m_carriagebuilder;


	public VRMLPanel(CarriageBuilder carriagebuilder) {
		super();
		m_carriagebuilder = carriagebuilder;

		// The panel listens to its own key events, which arrive only while it has keyboard focus.
		addKeyListener(this);		
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_UP) { 			
			m_carriagebuilder.incScaleVRML(m_carriagebuilder.m_objTransformVRML, 1.1);
		}
		else if (e.getKeyCode() == KeyEvent.VK_DOWN) { 			
			m_carriagebuilder.decScaleVRML(m_carriagebuilder.m_objTransformVRML, 1.1);
		}
		else if (e.getKeyCode() == KeyEvent.VK_LEFT) { 
			m_carriagebuilder.decScaleVRML(m_carriagebuilder.m_objTransformVRML, 1.1);

		}
		else if (e.getKeyCode() == KeyEvent.VK_RIGHT) { 
			m_carriagebuilder.incScaleVRML(m_carriagebuilder.m_objTransformVRML, 1.1);
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {

	}
}
