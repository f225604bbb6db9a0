/*
 * Renders each model-tree node with the default Swing look, then, when the node's component is
 * hidden in the editor, swaps in a dedicated icon and a matching tooltip. Visibility comes from
 * looking up the node's label in the builder's m_treelookup table.
 */
package melrovel;

import commonutilities.BuilderComponent;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

class MyTreeRenderer extends DefaultTreeCellRenderer {
	Icon tutorialIcon;
	Icon m_invisibleLeafNodeIcon;
	Icon m_invisibleParentNodeIcon;
	CarriageBuilder m_modelbuilder;

	public MyTreeRenderer(Icon iconLeaf, Icon iconParent, CarriageBuilder modelbuilder) {
		m_invisibleLeafNodeIcon = iconLeaf;
		m_invisibleParentNodeIcon = iconParent;
		m_modelbuilder = modelbuilder;
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		// Runs first so the default text, icon and selection colours are set, and the overrides
		// below replace them.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

		// Leaf and parent nodes get different hidden icons; visible nodes keep whatever icon the
		// default renderer chose.
		if (leaf && isInvisibleComponent(value)) {
			setIcon(m_invisibleLeafNodeIcon);
			setToolTipText("This component is invisible in the editor. Right click to set visible");
		} else if (isInvisibleComponent(value)) {
			setIcon(m_invisibleParentNodeIcon);
			setToolTipText("This component is invisible in the editor. Right click to set visible");
		} else {
			setToolTipText("This component is visible in the editor. Right click to set invisible");
		}

		return this;
	}

	// Looks up the component behind the tree node and checks its visibility
	protected boolean isInvisibleComponent(Object value) {
		// Every node that reaches here must be a DefaultMutableTreeNode whose user object is a
		// String key, such as "UnderBodyBox [Tank1]", mapped to a BuilderComponent.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		String componentname = (String) node.getUserObject();
		BuilderComponent component = (BuilderComponent) m_modelbuilder.m_treelookup.get(componentname);
		if(!component.m_isvisible)
		{
			return true;
		}
		else	return false;
	}
}
