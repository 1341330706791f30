/*
 * Paints a tabbed pane whose tabs are built from edge images instead of the default look. setup
 * loads and measures the images for the current placement; installDefaults, calculateTabHeight and
 * paint each call it first, so the cached sizes are ready before layout or painting reads them.
 * paint draws the content area, then every run of tabs from the last run back to run 0, then
 * paints the selected tab again when it is in run 0 so it lies on top. paintTabBackground draws
 * the left and right edge images and tiles the horizontal edge between them. Only TOP and BOTTOM
 * placements are accepted; any other throws.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.atlas.AtBorder;
import com.syrorio.rt.atlas.AtImageHelper;
import com.syrorio.rt.gui.GC;
import com.syrorio.rt.gui.PvBorderImage3DBackground;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

//-----------------------------------------------------------------------
//	class ToolbarTabUI
//-----------------------------------------------------------------------
public class ToolbarTabUI extends BasicTabbedPaneUI
{
	/**
	Loads the edge images for the current tab placement.  The images are
	reloaded only when the placement changes; only TOP and BOTTOM are supported.
	**/
	private void setup()
	{
		// The plain background is loaded once, whatever the placement, because both placements use
		// it for the strip beside the selected tab.
		if (m_plainBackground == null)
			m_plainBackground = GuiWebBaseResources.getImage(383);

		int tabPlacement = tabPane.getTabPlacement();
		// m_tabPlacement starts at -1, so the first call always loads; later calls reload only
		// when the pane's placement has changed.
		if (m_tabPlacement != tabPlacement)
		{
			if (tabPlacement == TOP)
			{
				m_leftEdge = GuiWebBaseResources.getImage(373);
				m_rightEdge = GuiWebBaseResources.getImage(374);
				m_horizEdge = GuiWebBaseResources.getImage(375);
				m_horizEdge2 = GuiWebBaseResources.getImage(376);
				// Each image must be fully loaded before its size is read, because Image.getWidth
				// and getHeight return -1 while the size is still unknown.
				AtImageHelper.waitForComplete(m_leftEdge, null);
				AtImageHelper.waitForComplete(m_rightEdge, null);
				AtImageHelper.waitForComplete(m_horizEdge, null);
				AtImageHelper.waitForComplete(m_horizEdge2, null);
				m_leftEdgeWidth = m_leftEdge.getWidth(null);
				m_rightEdgeWidth = m_rightEdge.getWidth(null);
				m_horizEdgeWidth = m_horizEdge.getWidth(null);
				m_horizEdgeHeight = m_horizEdge.getHeight(null);
				m_horizEdge2Width = m_horizEdge2.getWidth(null);
				m_horizEdge2Height = m_horizEdge2.getHeight(null);
				// Every tab gets this height, because calculateTabHeight returns m_height for all
				// tabs.
				m_height = m_leftEdge.getHeight(null);
				// TOP fills its content area by tiling m_horizEdge2, so it needs no border object.
				m_border = null;
			}
			else if (tabPlacement == BOTTOM)
			{
				m_leftEdge = GuiWebBaseResources.getImage(371);
				m_rightEdge = GuiWebBaseResources.getImage(372);
				// BOTTOM has no second horizontal edge; its content area is drawn by the 3D border
				// created below.
				m_horizEdge = GC.getImage(18);
				m_horizEdge2 = null;
				AtImageHelper.waitForComplete(m_leftEdge, null);
				AtImageHelper.waitForComplete(m_rightEdge, null);
				AtImageHelper.waitForComplete(m_horizEdge, null);
				m_leftEdgeWidth = m_leftEdge.getWidth(null);
				m_rightEdgeWidth = m_rightEdge.getWidth(null);
				m_horizEdgeWidth = m_horizEdge.getWidth(null);
				m_horizEdgeHeight = m_horizEdge.getHeight(null);
				m_height = m_leftEdge.getHeight(null);
				m_border = new PvBorderImage3DBackground(true);
			}
			else
				throw new RuntimeException("Only TOP and BOTTOM tab panels are supported.");
			// This is reached only after the images loaded, so an unsupported placement throws
			// again on the next call instead of being cached.
			m_tabPlacement = tabPlacement;
		}
	}

	public void paint(Graphics g, JComponent c)
	{
		setup();
		int selectedIndex = tabPane.getSelectedIndex();
		int tabCount = tabPane.getTabCount();
		int tabPlacement = tabPane.getTabPlacement();
		// rects comes from the last layout, so it is brought up to date before paint indexes it
		// with the current tab count.
		myEnsureCurrentLayout();

		// Paint content border
		int width = tabPane.getWidth();
		int height = tabPane.getHeight();
		paintContentBorder(g, tabPlacement, c, width, height);

		// Paint tab runs
		Rectangle clipRect = g.getClipBounds();
		// tabRuns[i] is the first tab index of run i. For example, with tabRuns {0, 4}, two runs
		// and 7 tabs, run 1 covers tabs 4 to 6 and run 0 covers tabs 0 to 3.
		for (int i = runCount - 1; i >= 0; i--)
		{
			int start = tabRuns[i];
			int next = tabRuns[i == runCount - 1 ? 0 : i + 1];
			int end = (next != 0 ? next - 1 : tabCount - 1);
			// paintTabBackground widens each tab by half an edge on each side, so neighbours
			// overlap. Painting from right to left puts each tab's left edge over the tab before
			// it.
			for (int j = end; j >= start; j--)
			{
				// Tabs outside the clip are skipped.
				if (rects[j].intersects(clipRect))
					paintTab(g, tabPlacement, rects, j, m_iconRect, m_textRect);
			}
		}

		// Paint selected tab, if in first row (not selected in back run).
		// If selected tab is in back run, it was painted in above loop.
		if (selectedIndex >= 0)
		{
			// The selected tab in run 0 is painted a second time so it covers the edges of its
			// neighbours.
			if (getRunForTab(tabCount, selectedIndex) == 0)
			{
				if (rects[selectedIndex].intersects(clipRect))
					paintTab(g, tabPlacement, rects, selectedIndex, m_iconRect, m_textRect);
			}
		}
	}

	/**
	 * These scratch rectangles are passed to every paintTab call in paint.
	 */
	private final Rectangle m_iconRect = new Rectangle();
	private final Rectangle m_textRect = new Rectangle();

	/**
	 * Pixel thickness of the strip drawn beside the selected tab; it is also the bottom tab inset.
	 */
	private static final int BORDER_WIDTH = 3;

	private AtBorder m_border; // used for 3D bottom border

	private Image m_plainBackground; // used for both top and bottom

	private Image m_leftEdge;
	private Image m_rightEdge;
	private Image m_horizEdge;
	private Image m_horizEdge2;
	private int m_leftEdgeWidth;
	private int m_rightEdgeWidth;
	private int m_horizEdgeWidth;
	private int m_horizEdgeHeight;
	private int m_horizEdge2Width;
	private int m_horizEdge2Height;

	/**
	 * Tab height, taken from the left edge image in setup.
	 */
	private int m_height;

	//-----------------------------------------------------------------------
	//	myEnsureCurrentLayout
	//-----------------------------------------------------------------------

	private void myEnsureCurrentLayout()
	{
		// The layout info is recalculated only when the tab count no longer matches rects. The
		// cast assumes the pane still uses a TabbedPaneLayout.
		if (tabPane.getTabCount() != rects.length)
		{
			BasicTabbedPaneUI.TabbedPaneLayout layout = (BasicTabbedPaneUI.TabbedPaneLayout)tabPane.getLayout();
			layout.calculateLayoutInfo();
		}
	}

	//-----------------------------------------------------------------------
	//	paintTabBorder
	//-----------------------------------------------------------------------

	protected void paintTabBorder(
		Graphics g,
		int tabPlacement,
		int tabIndex,
		int x,
		int y,
		int w,
		int h,
		boolean isSelected
		)
	{
	}

	//-----------------------------------------------------------------------
	//	paintTabBackground
	//-----------------------------------------------------------------------

	protected void paintTabBackground(
		Graphics g,
		int tabPlacement,
		int tabIndex,
		int x,
		int y,
		int w,
		int h,
		boolean isSelected
		)
	{
		// paint the border stuff inside the width of the tab itself
		x -= m_leftEdgeWidth / 2;
		// Widens the tab so the edges overlap its neighbours. For example, with edges 10 and 12
		// wide, x=50 and w=80, this gives x=45 and w=91.
		w += m_leftEdgeWidth / 2 + m_rightEdgeWidth / 2;
		// The selected tab also gets a plain strip and a second pair of edges, shifted outward by
		// dx: 3 pixels for BOTTOM and 2 for TOP.
		if (isSelected)
		{
			// when it's selected we'll have a border above or below
			int dx = (tabPlacement == BOTTOM ? BORDER_WIDTH : BORDER_WIDTH - 1);
			// For BOTTOM the strip sits BORDER_WIDTH above the tab; for TOP it sits right below
			// the tab's bottom.
			int yy = (tabPlacement == BOTTOM ? y - BORDER_WIDTH : y + h);
			// The strip fills the space between the two edge images, widened by dx on both sides.
			AtImageHelper.drawTiledImage(g, m_plainBackground,
				x + m_leftEdgeWidth - dx, yy, w - m_leftEdgeWidth - m_rightEdgeWidth + dx * 2, BORDER_WIDTH,
				null, null);
			// The outer edges are drawn BORDER_WIDTH above the tab for BOTTOM and BORDER_WIDTH
			// below its top for TOP.
			yy = (tabPlacement == BOTTOM ? y - BORDER_WIDTH : y + BORDER_WIDTH);
			g.drawImage(m_leftEdge, x - dx, yy, null);
			g.drawImage(m_rightEdge, x + w - m_rightEdgeWidth + dx, yy, null);
		}
		// The tab's own edges are drawn after the outer edges, so they cover them where they meet.
		g.drawImage(m_leftEdge, x, y, null);
		g.drawImage(m_rightEdge, x + w - m_rightEdgeWidth, y, null);
		paintHorizEdge(g, tabPlacement, x, y, w, h);
	}

	private void paintHorizEdge(
		Graphics g,
		int tabPlacement,
		int x,
		int y,
		int w,
		int h
		)
	{
		int xx = x + m_leftEdgeWidth;
		// The horizontal edge runs along the tab's bottom for BOTTOM placement and along its top
		// for TOP.
		int yy = (tabPlacement == BOTTOM ? y + h - m_horizEdgeHeight : y);
		// Only the span between the left and right edge images is tiled.
		int ww = w - m_leftEdgeWidth - m_rightEdgeWidth;
		int hh = m_horizEdgeHeight;
		tileHorizontally(g, m_horizEdge, m_horizEdgeWidth, xx, yy, ww, hh);
	}

	//-----------------------------------------------------------------------
	//	paintContentBorder
	//-----------------------------------------------------------------------

	private void paintContentBorder(
		Graphics g,
		int tabPlacement,
		JComponent c,
		int width,
		int height
		)
	{
		Insets insets = tabPane.getInsets();
		int x = insets.left;
		int y = insets.top;
		int w = width - insets.right - insets.left;
		int h = height - insets.top - insets.bottom;

		// The tab area height is subtracted, so h covers only the content area.
		int tabHeight = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
		h -= tabHeight;

    	if (tabPlacement == BOTTOM)
		{
			// BOTTOM: the 3D border starts at the top inset, and the tabs lie below it.
			m_border.drawBorder(c, g, x, y, w, h);
		}
		else // TOP
		{
			// TOP: the content image is tiled below the tab area and is clipped to the remaining
			// height.
			tileHorizontally(g, m_horizEdge2, m_horizEdge2Width, x, y + tabHeight, w, h);
		}
	}

	//-----------------------------------------------------------------------
	//	paintFocusIndicator
	//-----------------------------------------------------------------------

	protected void paintFocusIndicator(
		Graphics g,
		int tabPlacement,
		Rectangle[] rects,
		int tabIndex,
		Rectangle iconRect,
		Rectangle textRect,
		boolean isSelected
		)
    {
		Rectangle tabRect = rects[tabIndex];
		// The dashed rectangle is drawn only for the selected tab while the pane has focus. It
		// sits around the text: 2 pixels wider on each side, 1 pixel lower and 3 pixels shorter.
		if (tabPane.hasFocus() && isSelected)
		{
			g.setColor(Color.darkGray);
			BasicGraphicsUtils.drawDashedRect(g, textRect.x - 2, textRect.y + 1, textRect.width + 4, textRect.height - 3);
		}
    }

	//-----------------------------------------------------------------------
	//	tileHorizontally
	//-----------------------------------------------------------------------

	private void tileHorizontally(Graphics g, Image image, int imageWidth, int x, int y, int w, int h)
	{
		// Tile the image horizontally 
		Shape oldclip = g.getClip();
		// clipRect intersects the existing clip, so the last tile is cut at the w by h box. The
		// old clip is restored afterwards so later painting is not limited.
		g.clipRect(x, y, w, h);
		// The tiles start every imageWidth pixels. For example, w=25 and imageWidth=10 draw tiles
		// at 0, 10 and 20, and the last tile shows only 5 pixels.
		for (int i = 0; i < w; i += imageWidth)
		{
			g.drawImage(image, x + i, y, null);
		}
		g.setClip(oldclip);
	}

	//-----------------------------------------------------------------------
	//	getTabRunIndent
	//-----------------------------------------------------------------------

	protected int getTabRunIndent(int tabPlacement, int run)
	{
		// Every run is indented 10 pixels.
		return 10;
	}

	//-----------------------------------------------------------------------
	//	calculateTabHeight
	//-----------------------------------------------------------------------

	protected int calculateTabHeight(int tabPlacement, int tabIndex, int fontHeight)
	{
		// NYI need to take into orientation too, and fontHeight.
		setup();
		// Every tab gets the same height; the font height and tab index are not used.
		return m_height;
	}

	//-----------------------------------------------------------------------
	//	installDefaults
	//-----------------------------------------------------------------------

	protected void installDefaults()
	{
		// setup must run before tabInsets is built, because the insets use the edge widths.
		setup();
		super.installDefaults();
		// The left and right insets are half an edge plus 8 pixels. For example, a 10-pixel left
		// edge gives a left inset of 13. The bottom inset is BORDER_WIDTH.
		tabInsets = new Insets(0, m_leftEdgeWidth / 2 + 8, BORDER_WIDTH, m_rightEdgeWidth / 2 + 8);
		// With zero pad, the selected tab is no larger than the others.
		selectedTabPadInsets = new Insets(0, 0, 0, 0);
	}

	//-----------------------------------------------------------------------
	//	getTabLabelShiftX
	//-----------------------------------------------------------------------

	protected int getTabLabelShiftX(int tabPlacement, int tabIndex, boolean isSelected)
	{
		// Labels are not moved when a tab is selected.
		return 0;
	}

	//-----------------------------------------------------------------------
	//	getTabLabelShiftY
	//-----------------------------------------------------------------------

	protected int getTabLabelShiftY(int tabPlacement, int tabIndex, boolean isSelected)
	{
		return 0;
	}

	//-----------------------------------------------------------------------
	//	isFocusTraversable
	//-----------------------------------------------------------------------

	public boolean isFocusTraversable()
	{
		// Reports the tabs as not focus traversable.
		return false;
	}

	//-----------------------------------------------------------------------
	//	member data
	//-----------------------------------------------------------------------

	private int m_tabPlacement = -1;
}
