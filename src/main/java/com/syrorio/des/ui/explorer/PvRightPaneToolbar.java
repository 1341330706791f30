/*
 * A transparent grey strip of image buttons laid out in a row under a thin separator rectangle,
 * and it turns button clicks into private form events. addButton and addPopupButton size each
 * button to its image, listen to it, and record it in m_buttons and m_totalWidth. doLayout and
 * enableButton later read that same state. A plain button fires PUSHED with its command id. A
 * popup button opens a TView menu built by buildMenuDataStore and getDefaultFormat, and a pick
 * fires POPUP_SELECTION_ACCEPTED.
 */
package com.syrorio.des.ui.explorer;

import com.syrorio.rt.atlas.AtImageHelper;
import com.syrorio.rt.atlas.AtiControl;
import com.syrorio.rt.event.AgiPickerListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.form.AgTViewPopup;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcButtonImagePopup;
import com.syrorio.rt.form.AgcRectangle;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.gui.AgoFontIdentifier;
import com.syrorio.rt.gui.PvBorderShadow;
import com.syrorio.rt.gui.PvIC;
import com.syrorio.rt.tview.AgoBandFormat;
import com.syrorio.rt.tview.AgoColumnImage;
import com.syrorio.rt.tview.AgoColumnText;
import com.syrorio.rt.tview.AgoViewFormat;
import com.syrorio.rt.tview.TView;
import com.syrorio.rt.tview.TViewSelectionIdentifier;
import com.syrorio.rt.util.Assert;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.DataStore;
import com.syrorio.rt.util.Misc;
import com.syrorio.rt.util.TreeDataStore;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;

public class PvRightPaneToolbar extends AgfForm implements AgiPickerListener, ActionListener
{
	/**
	 * Private event code fired by actionPerformed; its argument is the clicked button's command id
	 * as an Integer.
	 */
	public static final int PUSHED = 20;
	/**
	 * Private event code fired by pickerSelectionAccepted; its argument is an int[] of {popup
	 * button command, picked row's "Id"}.
	 */
	public static final int POPUP_SELECTION_ACCEPTED = 21;

	/**
	 * Separator along the top edge; doLayout keeps it 20 px in from each side.
	 */
	private AgcRectangle	m_rect;

	public PvRightPaneToolbar()
	{
		setTransparent (true);
		setBackgroundColor (new Color (192, 192, 192));
		setName("Toolbar");
		setBounds (0, 0, 365, 55);
		m_rect = new AgcRectangle ();
		// 245 is the 365 px design width minus the two 20 px insets, the same value doLayout gives
		// at that width.
		m_rect.setBounds (20, 0, 245, 2);
		m_rect.setColor (new Color (192, 192, 192));
		m_rect.setBorderStyle (4);
    	addControl (m_rect);
	}

	public Component[] getTabOrder() { return null; }   // use default
	/**
	 * Each child is marked not to request focus, so clicking a toolbar button leaves keyboard
	 * focus where it was.
	 */
	protected void addImpl (Component child, Object constraints, int zpos)
	{
		if ( child instanceof AtiControl )
			((AtiControl)child).setRequestFocusEnabled (false);
		else if ( child instanceof JComponent )
			((JComponent)child).setRequestFocusEnabled (false);
		super.addImpl (child, constraints, zpos);
	}

	/**
	 * Returns false and adds nothing if the image's size cannot be obtained. The position set here
	 * is temporary, because doLayout places the button later.
	 */
	public boolean addButton (int cmd, int imageID, int tooltipID)
	{
		AgcButtonImage		b = new AgcButtonImage ();

		b.setIdentifier (cmd);
		b.setTransparent (true);
		Image				image = m_IC.getImage (imageID);
		// Image.getWidth/getHeight give -1 until the size is known, so the sizes are read only
		// after this wait succeeds.
		if ( !AtImageHelper.waitForSize (image, null) ) return false;
		int					w = image.getWidth (null);
		int					h = image.getHeight (null);
		b.setBounds (0, 0, w, h);
		b.setUpImage (image);
		b.setToolTipText (m_IC.getString (tooltipID));
		addControl (b);
		b.addActionListener (this);
		m_buttons.addElement (b);
		m_totalWidth += w;
		return true;
	}


	/**
	 * The menu has one row per entry of cmds, so strings and images (when non-null) must be at
	 * least as long. The popup is width wide, and its height is whatever optimalHeight(200)
	 * returns.
	 */
	public boolean addPopupButton (int cmd, int imageID, int tooltipID, int width, int cmds[],  Object strings, int images[], PvIC stringIC, PvIC imageIC)
	{
		DataStore   ds = buildMenuDataStore(cmds, strings, images, stringIC, imageIC);
		// The 125x200 size is only provisional; setSize below replaces it.
		TView 		tview = new TView (ds.getCursor(), getDefaultFormat(), 0,0,125, 200);
		tview.setBorder (new PvBorderShadow(2, Color.white));
		int 		height = tview.optimalHeight(200);
		Dimension 	dim = new Dimension(width, height);
		tview.setSize(dim);

		return addPopupButton (cmd, imageID, tooltipID, tview);
	}


	/**
	 * This works like addButton, except that picks arrive through the picker listener instead of
	 * an action event.
	 */
	public boolean addPopupButton (int cmd, int imageID, int tooltipID, TView tview)
	{
		AgcButtonImagePopup b = new AgcButtonImagePopup ();
		b.setPopup(new AgTViewPopup(tview));

		Image				image = m_IC.getImage (imageID);

		if ( !AtImageHelper.waitForSize (image, null) ) return false;
		int					w = image.getWidth (null);
		int					h = image.getHeight (null);
		b.setBounds (0, 0, w, h);
		b.setUpImage (image);
		b.setImagePosition (1);
		b.setIdentifier (cmd);
		b.setToolTipText (m_IC.getString (tooltipID));
		b.setTransparent (true);
		b.setDirection (1);
		addControl (b);
		b.addAgiPickerListener (this);
		m_buttons.addElement (b);
		m_totalWidth += w;
		return true;
	}


    /**
     * Builds one row per command with "Id" (Integer), "Name" and, if images is non-null, "Image".
     * These names must match the columns in getDefaultFormat and the lookup in
     * pickerSelectionAccepted. strings is either an int[] of string ids or an Object[] mixing
     * Integer ids and literal Strings. For example, {Integer 5, "Refresh"} yields
     * stringIC.getString(5) and then "Refresh".
     */
    private DataStore buildMenuDataStore (int cmds[], Object strings, int images[], PvIC stringIC, PvIC imageIC)
    {
        TreeDataStore	ds = new TreeDataStore(null);
        DataCursor 		cursor = ds.getCursor();

        try
        { // Build data store
           	for (int i=0; i<cmds.length; i++)
            {
            	cursor.insertAfter();
            	cursor.setProperty("Id", Misc.getInteger(cmds[i]));

                String 	text;
                if ( strings instanceof int[] )
                    text = stringIC.getString(((int[])strings)[i]);
                else
                    if ( (((Object[])strings)[i]) instanceof Integer )
                        text = stringIC.getString(((Integer)((Object[])strings)[i]).intValue());
                    else
                        text = (String) ((Object[])strings)[i];

                cursor.setProperty("Name", text);
                if ( images != null )
                    cursor.setProperty("Image", imageIC.getImage(images[i]));
           	}
        } // Build data store
        catch (Exception ex)
        {
            // On failure the error is reported and the partly built store is still returned, so
            // the popup shows the rows inserted so far.
            Assert.exception(ex, "TreeDataStore error");
        }
        return ds;
    }

	/**
	 * Only the first button whose identifier matches cmd is changed; an unknown cmd does nothing.
	 */
	public void enableButton (int cmd, boolean enable)
	{
		int					count = m_buttons.size();
		for (int i = 0; i < count; i ++)
		{
			AgcButtonImage	b = (AgcButtonImage) m_buttons.elementAt (i);
			if ( cmd == b.getIdentifier() )
			{
				b.setEnabled (enable);
				return;
			}
		}
	}


    public void pickerSelectionChanged (AgoEvent e)
    {
    }

    public void pickerSelectionAccepted (AgoEvent e)
    {
        // The event source is the popup button, and the argument identifies the selected menu row.
        int         id = ((AgcButtonImagePopup)e.getSource()).getIdentifier();
        Object      arg = e.getArgument();
        DataCursor  c = ((TViewSelectionIdentifier)arg).getDataCursor();

		int			cmd = ((Integer)c.getProperty("Id")).intValue();
		int			newArg[] = {id, cmd};
		firePrivateEvent (POPUP_SELECTION_ACCEPTED, newArg);
    }

	public void actionPerformed (ActionEvent e)
	{
		int	id = ((AgcButtonImage)e.getSource()).getIdentifier();
		firePrivateEvent (PUSHED, Misc.getInteger(id));
	}

	public void doLayout ()
	{
		Rectangle	b = getBounds();
		int			count = m_buttons.size();
		// With no buttons the average width is taken as zero. Example: width
		// 365, three buttons 72 px wide in total: avg 24, desired (360 + 730) / 3 = 363, spacing
		// (363 - 120) / 5 = 48.
		int			avgWidth = count > 0 ? m_totalWidth / count : 0;
		// This blends the fixed 360 px with the current width, one third to two thirds, so spacing
		// grows more slowly than the toolbar does.
		int			desiredWidth = (365 - 5 + b.width * 2) / 3;
		// There are count+2 slots: an empty one before the first button, one per button, and an
		// empty one after. With no buttons, spacing is desiredWidth/2. Spacing goes negative when
		// the buttons outgrow desiredWidth.
		int			spacing = (desiredWidth - (count + 2) * avgWidth) / (count + 2);
		int			x = avgWidth + spacing;

		for (int i = 0; i < count; i ++)
		{
			AgcButtonImage	button = (AgcButtonImage) m_buttons.elementAt (i);
			Rectangle		r = button.getBounds();
			// Buttons keep their own size, but every slot advances by the average width. Buttons
			// of unequal width therefore sit on an even pitch rather than with equal gaps between
			// them.
			button.setBounds (x, 15, r.width, r.height);
			x += avgWidth + spacing;
		}
		m_rect.setBounds (20, 0, b.width - 40, 2);
	}

    /**
     * Two columns: a fixed 30 px image column bound to "Image", then a text column bound to "Name"
     * that is sized to its content.
     */
    private AgoViewFormat getDefaultFormat()
    {
		AgoViewFormat viewFormat = new AgoViewFormat();
     	viewFormat.setHoverCaretChange(true);
     	viewFormat.setResizable(false);
        AgoBandFormat defaultBandFormat = new AgoBandFormat ("Default");
        defaultBandFormat.setFontScalePointDelta(-3);
        defaultBandFormat.setTransparent(true);

        AgoColumnImage IColumnFormat = new AgoColumnImage ();
        IColumnFormat.setPropertyName("Image");
        IColumnFormat.setWidth (30);
        IColumnFormat.setAlignment (5);
        IColumnFormat.setResizable (false);
        defaultBandFormat.appendColumnFormat (IColumnFormat);

        AgoColumnText columnFormat = new AgoColumnText ();
        AgoFontIdentifier fontid = new AgoFontIdentifier ("SansSerif", Font.PLAIN, 12);
        columnFormat.setAdjustWidthForContent (true);
        columnFormat.setFontIdentifier (fontid);
        columnFormat.setPropertyName("Name");
        columnFormat.setAlignment(4);
        columnFormat.setResizable (false);
        defaultBandFormat.appendColumnFormat (columnFormat);

        viewFormat.appendBandFormat (defaultBandFormat);

        return viewFormat;
    }

    /**
     * Buttons in insertion order, which is also their left-to-right order in doLayout.
     */
    private Vector		m_buttons = new Vector();
	/**
	 * Sum of the image widths of all added buttons; doLayout divides it by the count to get the
	 * average slot width.
	 */
	private int			m_totalWidth;

	/**
	 * Shared resource container for button images and tooltip strings.
	 */
	private static PvIC	m_IC = PvrResources.getIC();
}
