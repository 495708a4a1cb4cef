package talvador;

import java.awt.Component;
import java.util.Properties;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders tree nodes as usual; a node whose text is a key of the given properties (a script
 * alias) shows that value (the script's code as HTML) as its tooltip.
 */
public class ToolTipTreeCellRenderer extends DefaultTreeCellRenderer {

    Properties tipTable;

    public ToolTipTreeCellRenderer(Properties tipTable) {
        this.tipTable = tipTable;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        setToolTipText(tipTable.getProperty(String.valueOf(value)));
        return this;
    }
}
