/*
 * Draws each row of a JTree with this one reused JLabel. The constructor loads every icon once.
 * For each row, getTreeCellRendererComponent resets the text, font, colour and icon, then picks an
 * icon from the element type of the node's NodeData user object. Cluster and server rows also get
 * a bold font, and the row height depends on whether the node's element is an AgiAdmDesignElement.
 * paint later draws the selection fill and border after the icon, using the selected flag and tree
 * saved by the last getTreeCellRendererComponent call, so the two calls must run in that order for
 * each row.
 */
package com.syrorio.srvtools.smc.util;

import com.syrorio.rt.form.AgfForm;
import com.syrorio.rts.adminapi.AgiAdmDesignElement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.plaf.FontUIResource;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class SMCTreeCellRenderer extends JLabel implements TreeCellRenderer
{


    private ImageIcon  m_clusterIcon;
    private ImageIcon  m_serverIcon;

    private ImageIcon  m_databaseIcon;
    private ImageIcon  m_tablesIcon;
    private ImageIcon  m_formsIcon;
    private ImageIcon  m_viewsIcon;
    private ImageIcon  m_mediaIcon;

    private ImageIcon  m_generalIcon;
    private ImageIcon  m_imagesIcon;
    private ImageIcon  m_jarsIcon;
    private ImageIcon  m_javaBeansIcon;
    private ImageIcon  m_soundsIcon;
    private ImageIcon  m_objectsIcon;

    private ImageIcon  m_packageIcon;
    private ImageIcon  m_pagesIcon;

    private Font       m_serverFont  = SMCConstants.TREE_SERVER_FONT_BOLD;
    private Font       m_textFont    = SMCConstants.TREE_TEXT_FONT;
    private Color      m_textColor   = SMCConstants.TREE_TEXT_COLOR;
    private Color      m_backgroundSelectionColor = SMCConstants.TREE_SELECTION_BACKGROUND_COLOR;
    private Color      m_borderSelectionColor     = SMCConstants.TREE_SELECTION_BORDER_COLOR;

    protected boolean  m_selected;
    private boolean    m_hasFocus;
    private JTree      m_tree;


    /**
     * Builds each ImageIcon once, so every row and repaint shares the same fifteen icon objects
     * instead of loading images per row.
     */
    public SMCTreeCellRenderer(AgfForm form)
    {
        m_clusterIcon   = new ImageIcon(SmcResourceHandler.getImage("smc-treecellrenderer-smallcluster"));
        m_serverIcon    = new ImageIcon(SmcResourceHandler.getImage("smc-treecellrenderer-serversmall"));
        m_databaseIcon  = new ImageIcon(SmcResourceHandler.getImage("smc-treecellrenderer-databasesmall"));
        m_tablesIcon    = new ImageIcon(SmcResourceHandler.getImage("smc-treecellrenderer-tables"));
        m_formsIcon     = new ImageIcon(SmcResourceHandler.getImage("smc-treecellrenderer-forms"));
        m_viewsIcon     = new ImageIcon(SmcResourceHandler.getImage("smc-treecellrenderer-views"));
        m_mediaIcon     = new ImageIcon(SmcResourceHandler.getImage("smc-treecellrenderer-jarsmedia"));
        m_generalIcon   = new ImageIcon(SmcResourceHandler.getImage("smc-treecellrenderer-general"));
        m_imagesIcon    = new ImageIcon(SmcResourceHandler.getImage("smc-treecellrenderer-images"));
        m_jarsIcon      = new ImageIcon(SmcResourceHandler.getImage("smc-treecellrenderer-jars"));
        m_javaBeansIcon = new ImageIcon(SmcResourceHandler.getImage("smc-treecellrenderer-beans"));
        m_soundsIcon    = new ImageIcon(SmcResourceHandler.getImage("smc-treecellrenderer-sounds"));
        m_objectsIcon   = new ImageIcon(SmcResourceHandler.getImage("smc-treecellrenderer-objects"));
        m_packageIcon   = new ImageIcon(SmcResourceHandler.getImage("smc-treecellrenderer-package"));
        m_pagesIcon     = new ImageIcon(SmcResourceHandler.getImage("smc-treecellrenderer-pages"));
    }


    /**
     * A FontUIResource is a look-and-feel default, and it is replaced with null so the label falls
     * back to its inherited font; any other font, such as the ones set in
     * getTreeCellRendererComponent, is applied unchanged.
     */
    public void setFont(Font font)
    {
        if (font instanceof FontUIResource)
        {
            font = null;
        }
        super.setFont(font);
    }


    public Component getTreeCellRendererComponent(JTree tree,
                                                 Object value,
                                                 boolean selected,
                                                 boolean expanded,
                                                 boolean leaf,
                                                 int row,
                                                 boolean hasFocus)
    {
        // The tree converts the node to its display text, so the label shows whatever the tree
        // would show for this value.
        String stringValue = tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
        // These three are saved for paint, which runs after this method returns and has no other
        // way to know the row's selection state or tree.
        m_hasFocus = hasFocus;
        m_selected = selected;
        m_tree = tree;

        // The same label renders every row, so text, font, colour and icon are reset first;
        // without this, an icon or bold font from the previous row would carry over to the root
        // and to rows without NodeData.
        setText(stringValue);
        setFont(m_textFont);
        setForeground(m_textColor);
        setIcon(null);

        // The cast requires every node in the model to be a DefaultMutableTreeNode; any other node
        // type throws ClassCastException.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
        // The root is drawn with plain text and no icon, and its preferred size is not set here.
        if (node.isRoot())
        {
            return this;
        }

        Object obj = node.getUserObject();
        if (!(obj instanceof NodeData))
        {
            return this;
        }

        NodeData nodeData = (NodeData) obj;
        // The element type must not be null, because equalsIgnoreCase is called on it; matching
        // ignores case, so "SERVER" is treated like "Server".
        String elementType = nodeData.getElementType();

        // Only the Cluster, Server and ClusterServer types switch to the bold server font; the two
        // server kinds share one icon.
        if (elementType.equalsIgnoreCase("Cluster"))
        {
            setIcon(m_clusterIcon);
            setFont(m_serverFont);
        }
        else if (elementType.equalsIgnoreCase("Server"))
        {
            setIcon(m_serverIcon);
            setFont(m_serverFont);
        }
        else if (elementType.equalsIgnoreCase("ClusterServer"))
        {
            setIcon(m_serverIcon);
            setFont(m_serverFont);
        }
        else if (elementType.equalsIgnoreCase("Database"))
        {
            setIcon(m_databaseIcon);
        }
        else if (elementType.equalsIgnoreCase("Tables"))
        {
            setIcon(m_tablesIcon);
        }
        else if (elementType.equalsIgnoreCase("Forms"))
        {
            setIcon(m_formsIcon);
        }
        else if (elementType.equalsIgnoreCase("Views"))
        {
            setIcon(m_viewsIcon);
        }
        else if (elementType.equalsIgnoreCase("EJB JARs & Media"))
        {
            setIcon(m_mediaIcon);
        }
        else if (elementType.equalsIgnoreCase("General"))
        {
            setIcon(m_generalIcon);
        }
        else if (elementType.equalsIgnoreCase("Images"))
        {
            setIcon(m_imagesIcon);
        }
        else if (elementType.equalsIgnoreCase("Jars"))
        {
            setIcon(m_jarsIcon);
        }
        else if (elementType.equalsIgnoreCase("JavaBeans"))
        {
            setIcon(m_javaBeansIcon);
        }
        else if (elementType.equalsIgnoreCase("Sounds"))
        {
            setIcon(m_soundsIcon);
        }
        else if (elementType.equalsIgnoreCase("Objects"))
        {
            setIcon(m_objectsIcon);
        }
        else if (elementType.equalsIgnoreCase("Package"))
        {
            setIcon(m_packageIcon);
        }
        else if (elementType.equalsIgnoreCase("Pages"))
        {
            setIcon(m_pagesIcon);
        }
        else
        {
            // An unknown type gets no icon, so getLabelStart returns 0 and the selection fill
            // covers the whole label width.
            setIcon(null);
        }

        // Design-element rows get a preferred height of 18 pixels and all other NodeData rows get
        // 21; the width is taken from getMaximumSize.
        if (nodeData.getElement() instanceof AgiAdmDesignElement)
        {
            setPreferredSize(new Dimension(getMaximumSize().width, 18));
        }
        else
        {
            setPreferredSize(new Dimension(getMaximumSize().width, 21));
        }

        return this;
    }


    /**
     * Draws the selection under the label's own painting, using the state saved by the last
     * getTreeCellRendererComponent call.
     */
    public void paint(Graphics g)
    {
        if (m_selected)
        {
                // The fill starts after the icon, so only the text area is highlighted; for
                // example, a 16-pixel icon with a 4-pixel gap starts the fill at x = 19.
                int imageOffset = getLabelStart();
                g.setColor(m_backgroundSelectionColor);
                g.fillRect(imageOffset, 0, getWidth() - imageOffset, getHeight());

                // The border is drawn only when fewer than two rows are selected, so a multi-row
                // selection shows the fill alone.
                if (m_tree.getSelectionCount() < 2)
                {
                    g.setColor(m_borderSelectionColor);
                    // drawRect covers width+1 by height+1 pixels, so one is subtracted from each
                    // to keep the border inside the label.
                    g.drawRect(imageOffset, 0, getWidth() - imageOffset - 1, getHeight() - 1);
                }
        }
        else
        {
            setOpaque(false);
        }

        // Called last so the icon and text are drawn on top of the selection fill.
        super.paint(g);
    }


    /**
     * Returns the x position where the text begins: the icon width plus the icon-text gap less
     * one, with the gap term kept at zero or more; with no icon or null text it returns 0.
     */
    private int getLabelStart()
    {
      Icon currentI = getIcon();
      if(currentI != null && getText() != null)
      {
        return currentI.getIconWidth() + Math.max(0, getIconTextGap() - 1);
      }
      return 0;
    }


    /**
     * Returns the preferred size of this renderer, widened by three pixels.
     * @return Dimension containing the size of Renderer.
     */
    public Dimension getPreferredSize()
    {
      // For example, a preferred size of 120x18 is reported as 123x18; a null result from the
      // superclass is passed back unchanged.
      Dimension retDimension = super.getPreferredSize();

      if (retDimension != null)
      {
        retDimension = new Dimension(retDimension.width + 3, retDimension.height);
      }
      return retDimension;
    }

}
