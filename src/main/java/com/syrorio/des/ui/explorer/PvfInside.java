/*
 * Lays out an explorer-style form with a row of command buttons at the top. Below it, a splitter
 * shows a DataStore as an indented, selectable list on the left and a swappable pane on the right.
 * The constructor sizes the form, builds the toolbar using the designer's preferences, builds the
 * splitter from the DataStore, then lays out. doLayout keeps the toolbar at the top and gives the
 * splitter the remaining area. setRight and getRight exchange the right pane, and callers reach
 * the left view and its cursor through getLeft and getLeftCursor.
 */
package com.syrorio.des.ui.explorer;

import com.syrorio.des.ui.designerbase.AgsDesigner;
import com.syrorio.des.ui.guiwebbase.AgcMDTView;
import com.syrorio.des.ui.guiwebbase.AgfToolbar;
import com.syrorio.des.ui.guiwebbase.GuiWebBaseResources;
import com.syrorio.des.ui.guiwebbase.ToolbarHider;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcView;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.form.PvBaseContainer;
import com.syrorio.rt.gui.AgoFontIdentifier;
import com.syrorio.rt.gui.GC;
import com.syrorio.rt.gui.PvIC;
import com.syrorio.rt.tview.AgoBandFormat;
import com.syrorio.rt.tview.AgoColumnHierarchy;
import com.syrorio.rt.tview.AgoViewFormat;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.DataStore;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.SwingConstants;

class PvfInside extends AgfForm
{
	private static final AgoFontIdentifier FONT = new AgoFontIdentifier("SansSerif",0,11);
	
	public static final int BORDER_WIDTH   = 5;
	public static final int BORDER_HEIGHT  = 5;
	public static final int BUTTON_WIDTH   = 90;
	public static final int TOOLBAR_WIDTH  = 755;
	public static final int TOOLBAR_HEIGHT = 59;
	
	/**
	 * 755 + 2*5 = 765, so the toolbar fits with a 5-pixel border on each side.
	 */
	public static final int INIT_WIDTH  = TOOLBAR_WIDTH + 2*BORDER_WIDTH;
	public static final int INIT_HEIGHT = 500;

	public PvfInside(AgsDesigner designer, DataStore ds)
	{
		setBounds(0,0, INIT_WIDTH, INIT_HEIGHT);
		setBackgroundImage(GuiWebBaseResources.getImage(380));
		setBackgroundColor(GC.BackgroundColor);
		
		AgMetaData prefs = designer.getPreferences();
		
		// The preferences are used only to decide whether the toolbar starts hidden.
		createFormControls(ds, prefs);
	}
	
	private void createFormControls(DataStore ds, AgMetaData prefs)
	{
		createToolbar(prefs);
		createSplitter(ds);
		
		// Must run after both builders, because doLayout reads m_toolbar and m_splitter.
		doLayout();
	}

  private void createToolbar(AgMetaData prefs)
  {
    m_toolbar = new AgfToolbar();
    m_toolbar.setTransparent(true);
    m_toolbar.setBackgroundColor(GC.BackgroundColor);

    addHoverImageButton( 338, 0, GuiWebBaseResources.getIC(), 89, 128);
    addHoverImageButton( 335, 0, GuiWebBaseResources.getIC(), 81, 123);
    addHoverImageButton( 336, 0, GuiWebBaseResources.getIC(), 93, 124);
    addHoverImageButton( 333, 0, GuiWebBaseResources.getIC(), 79, 1);
    addHoverImageButton( 334, 0, GuiWebBaseResources.getIC(), 83, 125);
    addHoverImageButton( 322, 0, GuiWebBaseResources.getIC(), 85, 126);
    addHoverImageButton( 337, 0, GuiWebBaseResources.getIC(), 87, 127);
	addHoverImageButton( 160, 0, GuiWebBaseResources.getIC(), 91, 132);
	
    m_toolbar.setSize(TOOLBAR_WIDTH, TOOLBAR_HEIGHT);
    m_toolbar.sizeForContent();
    
    addControl(m_toolbar);

    // The toolbar starts shown unless the "ToolBarHidden" preference is saved as true.
    m_toolbarHider = new ToolbarHider(this, m_toolbar, 2,
                                      prefs.getBooleanValue("ToolBarHidden", false));
  } // private void createToolbar()

  public void addHoverImageButton(int commandID, int x, PvIC IC, int buttonID, int titleID)
  {
    AgcButtonImage control = new AgcButtonImage();

    control.setIdentifier(buttonID);
    control.setAtCommandCode(commandID);
    control.setImageFromRsrc(IC, buttonID);
    // Left edge = 5 + x*95: x=0 gives 5, x=2 gives 195. Each button is 90 wide and as tall as the
    // toolbar.
    control.setBounds(BORDER_WIDTH + x*(BUTTON_WIDTH+BORDER_WIDTH), BORDER_HEIGHT, BUTTON_WIDTH, TOOLBAR_HEIGHT);
    control.setBackgroundColor(GC.BackgroundColor);
    control.setTransparent(true);
    control.setHoverMode(true);
    control.setFontIdentifier(FONT);
    control.setImagePosition(SwingConstants.TOP);
    control.setText(PvrResources.getString(titleID));
    // Reuses the pressed image for hover, so a hovered button looks pressed.
    control.setHoverImage(control.getDownImage());
    m_toolbar.addToolbarControl(control);
  }
  
	public void createSplitter(DataStore ds)
	{
		getComponent();
		m_clouds = GC.getImage(2);
		
		m_dataStore = ds;

		// The view is bound to the DataStore's cursor. Its 1x1 size is a placeholder until the
		// splitter and doLayout size it.
		m_leftView = new AgcView(null, 0, 0, 1, 1, m_dataStore.getCursor(), createAgoViewFormat());
		m_splitter = new AgcSplitter("", 0, 0, 1, 1);

		// The left view gets a third of the splitter's width.
		m_splitter.setSplitRatio(0.33);
		m_splitter.setCursorSwitch(true);

		m_splitter.setLeft(m_leftView);
		m_leftView.setBackgroundImage(m_clouds);
		m_leftView.setBackgroundColor(GC.CloudsColor);

		// Needs m_clouds and m_splitter already set, because setRight reads both. It installs an
		// empty container.
		setRight(null);    // Just put in an empty container

		addControl(m_splitter);
	}

    /**
     * Defines a single band with one hierarchical column. Each row shows its "_AgExplorerLabel"
     * text with its "Image" icon, and the expanded state is kept in the "Expanded" property.
     */
    private AgoViewFormat createAgoViewFormat()
    {
      AgoViewFormat viewFormat = new AgoViewFormat();
	  viewFormat.setExpandedPropertyName("Expanded");
	  viewFormat.setResizable(false);
      
      AgoBandFormat bandFormat = new AgoBandFormat("DefaultBrian");
      bandFormat.setTransparent(true);
      bandFormat.setFontScalePointDelta(-3);
      bandFormat.setBackgroundColor(Color.white);

      AgoFontIdentifier fontid = new AgoFontIdentifier("SansSerif",0,18);
      AgoColumnHierarchy ColumnFormat = new AgoColumnHierarchy();
      ColumnFormat.setAdjustWidthForContent(true);
	  ColumnFormat.setFontIdentifier(fontid);
      ColumnFormat.setPropertyName("_AgExplorerLabel");
      ColumnFormat.setImageName("Image");
      ColumnFormat.setLeftMargin(3);
      ColumnFormat.setImageWidth(32);
      // Each nesting level shifts a row 23 pixels further in.
      ColumnFormat.setIndentPixels(23);
      ColumnFormat.setColor(AgcMDTView.textColor);
      ColumnFormat.setSelectable(true);
      ColumnFormat.setTabstop(false);
      ColumnFormat.setAlignment(SwingConstants.RIGHT);
      bandFormat.appendColumnFormat(ColumnFormat);
      viewFormat.appendBandFormat(bandFormat);

      return viewFormat;
    }

	/**
	 * Replaces the current right pane. A null argument gets an empty PvBaseContainer in its place,
	 * any pane gets the clouds background, and validate re-lays out the splitter.
	 */
	public void setRight(PvcRightPane rightpane)
	{
		PvBaseContainer c = rightpane;
		Component currentrightpane = m_splitter.getRight();
		if (null != currentrightpane)
		{
			m_splitter.removeControl(currentrightpane);
		}

		if (null == c)
		{
			c = new PvBaseContainer();
		}
		c.setBackgroundImage(m_clouds);
		c.setBackgroundImageMode(2);
		c.setBackgroundColor(GC.CloudsColor);
		m_splitter.setRight(c);

		m_splitter.validate();
	}

	/**
	 * Returns null when the right pane is not a PvcRightPane, for example the empty container that
	 * setRight(null) installs.
	 */
	public PvcRightPane getRight()
	{
		try
		{
			return (PvcRightPane)m_splitter.getRight();
		}
		catch (ClassCastException e)
		{
			return null;
		}
	}

	public AgcView getLeft()
	{
		return m_leftView;
	}

	public DataCursor getLeftCursor()
	{
		return m_leftView.dataCursor();
	}

  // ***************************************************************************** //
  // *************************** Overriding methods ****************************** //
  // ***************************************************************************** //

  public void doLayout()
  {
    // The splitter starts 5 pixels below the toolbar and fills the rest inside the borders. For a
    // 765x500 form with a toolbar at y 0 and 59 high, it gets x 5, y 64, width 755 and height 431.
    Rectangle rect = getBounds();
    Rectangle tb = m_toolbar.getBounds();
    
    int x = BORDER_WIDTH, y = tb.y+tb.height+BORDER_HEIGHT;

    m_splitter.setBounds(x, y, rect.width-x - BORDER_WIDTH, rect.height-y - BORDER_HEIGHT);
    // The toolbar stretches to the form's width but never shrinks below 755.
    m_toolbar.setBounds(tb.x, tb.y, Math.max(rect.width-tb.x - BORDER_WIDTH, TOOLBAR_WIDTH), tb.height);
  }

  // ***************************************************************************** //
  // ************************* Other private members ***************************** //
  // ***************************************************************************** //

  private AgfToolbar   m_toolbar;
  private AgcSplitter  m_splitter;
  private DataStore    m_dataStore;
  private AgcView  m_leftView;
  private Image        m_clouds;
  ToolbarHider         m_toolbarHider;
  private PvIC          m_IC = PvrResources.getIC();
}
