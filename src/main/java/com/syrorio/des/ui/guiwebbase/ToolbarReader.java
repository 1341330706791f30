package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.atlas.AtImageHelper;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcButtonImagePopupSet;
import com.syrorio.rt.gui.PvIC;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.Misc;
import com.syrorio.rt.util.StringMisc;

import java.awt.Image;
import java.awt.Toolkit;
import java.util.HashMap;

/**
	A ToolbarReader fills a toolbar from tool meta data.
**/
public class ToolbarReader
{
	/** Meta data type strings. */
	public static final String	METATYPE_TAB = "Tab",
								METATYPE_ACTION_DATA = "ActionData",
								METATYPE_POPUP_SET = "PopupSet",
								METATYPE_SPACER = "Spacer";

	/** meta data field strings */
	public static final String	META_COMMAND = "Command",
								META_BUTTON_TYPE = "ButtonType",
								META_BUTTON_GROUP = "ButtonGroup",
								META_RIGHT_ALIGN = "RightAlign",
								META_BUTTON_RESOURCE = "ButtonResource",
								META_IC = "IC",
								META_UP_IMAGE = "UpImage",
								META_DOWN_IMAGE = "DownImage",
								META_TOOLTIP_TEXT = "Tooltip";


	public ToolbarReader()
	{
	}

	/**
		Read tab data from the meta data.
	*/
	public void fromMetaData(AgfTabbedToolbar toolbar, AgMetaData tabbedTools) throws Exception
	{
		// Only Tab children add a tab. Any other child is read with pane -1, meaning no tab.
		for( AgMetaData paneData = tabbedTools.getFirstChild(); paneData != null; paneData = paneData.getNextMetaData() )
		{
				// add a pane for the group
			int pane = -1;
			if( METATYPE_TAB.equals(paneData.getType()) )
			{
					// add tab
				String title = paneData.getStringValue("Name");
				toolbar.addTab(title);
				// This assumes addTab appends, so the new tab is the last index.
				pane = toolbar.getTabCount() - 1;
			}
			
				// read tools
			readPane(toolbar, paneData, pane);
		}
	}

	/**
		Read a tab pane.
		@param toolbar		the AgfTabbedtoolbar receiving data
		@param paneMeta		this tab's meta data
		@param pane			tab index
	*/
	private void readPane(AgfTabbedToolbar toolbar, AgMetaData paneMeta, int pane) throws Exception
	{
		AgMetaData buttonData;
		AgcButtonImage button;

		for( buttonData = paneMeta.getFirstChild(); buttonData != null; buttonData = buttonData.getNextMetaData() )
		{
			if( METATYPE_SPACER.equals(buttonData.getType()) )
			{
					// is there a flag?
				boolean useRight = buttonData.getBooleanValue(META_RIGHT_ALIGN, false);
				toolbar.addSpacer(pane, useRight);
			}
			else
			{
					// instantiate a button or a button set
				if( METATYPE_POPUP_SET.equals(buttonData.getType()) )
					button = readButtonSet(buttonData);
				else
					button = readButton(buttonData);

					// set button properties
				setupButton(button, buttonData, pane);

					// is there a flag?
				boolean useRight = buttonData.getBooleanValue(META_RIGHT_ALIGN, false);

					// add it to the right tab pane
				toolbar.addToolbarControl(pane, button, useRight);
			}
		}
	}

	/**
		set button properties
	*/
	private void setupButton(AgcButtonImage button, AgMetaData buttonData, int pane) throws Exception
	{
			// catalog its properties
		String defaultGroup = ( pane == -1) ? null : "ButtonGroup"+pane;
		String group = buttonData.getStringValue(META_BUTTON_GROUP, defaultGroup);
		String type = buttonData.getStringValue(META_BUTTON_TYPE, "Push");

			// set type
		if( group != null )
		{
			button.setRadio();
			button.setButtonGroup(group);
		}
		else if( type.equals("Push") )
			button.setPush();
		else
			button.setToggle();

			// we don't want a transparent button
		button.setOpaque(true);

			// set AT command code
		String commandCodeString = buttonData.getStringValue(META_COMMAND, null);
		if( commandCodeString != null )
		{
			// The Command name is resolved to its int constant.
			int commandCode = Misc.lookupIntConstant(commandCodeString);
			button.setAtCommandCode(commandCode);
		}
	}

	/**
		Load a button set from meta data.
	*/
	private AgcButtonImagePopupSet readButtonSet(AgMetaData buttonSetData) throws Exception
	{
		AgcButtonImagePopupSet button = new AgcButtonImagePopupSet();

			// set size of button
		button.setSize(41, 30);

			// set images now
		button.setPopupUpImage(GuiWebBaseResources.getImage(246));
		button.setPopupDownImage(GuiWebBaseResources.getImage(247));

			// for each button in the set
		AgMetaData buttonData;
		for( buttonData = buttonSetData.getFirstChild(); buttonData != null; buttonData = buttonData.getNextMetaData() )
			loadButton(buttonData, button);

			// all done
		return button;
	}

	/**
		load a single button.
	*/
	private AgcButtonImage readButton(AgMetaData buttonData) throws Exception
	{
		AgcButtonImage button = new AgcButtonImage();
		loadButton(buttonData, button);
		return button;
	}

	/**
		load a single button or button within a button set.
		@param buttonData	meta data for this button/button slot.
		@param button		button to receive data.
	*/
	private void loadButton(AgMetaData buttonData, AgcButtonImage button) throws Exception
	{
		AgMetaData dataChild;
		// The event argument defaults to the ActionData child, which may be null. In a popup set
		// it is replaced by the command code when Command is present.
		dataChild = buttonData.findChild(METATYPE_ACTION_DATA, null, null);
		Object eventArg = dataChild;

			// read IC and resource
		String resourceName = buttonData.getStringValue(META_BUTTON_RESOURCE,null);
		if( resourceName != null )
		{
				// get ic name from meta data
			String icname = buttonData.getStringValue(META_IC, "com.syrorio.des.ui.guiwebbase.GuiWebBaseResources");

				// get IC
			Class icclass = getClass().getClassLoader().loadClass(icname);
			PvIC ic = getIC(icclass);

				// get resource ID
			int resourceID = PvIC.getIndex(icclass, resourceName);

			if( button instanceof AgcButtonImagePopupSet )
			{
					// get command code from meta data
				String commandCodeString = buttonData.getStringValue(META_COMMAND, null);
				if( commandCodeString != null )
				{
					int commandCode = Misc.lookupIntConstant(commandCodeString);
					eventArg = Misc.getInteger(commandCode);
				}

					// add button to set
				((AgcButtonImagePopupSet)button).addButtonFromRsrc(ic, resourceID, null, eventArg);
			}
			else
			{
					// set button's face and event arg
				Image image = button.setImageFromRsrc(ic, resourceID);
				// The size is read after the wait; getWidth(null) returns -1 while the image size
				// is still unknown.
				AtImageHelper.waitForSize(image, null);
				button.setSize(image.getWidth(null), image.getHeight(null));
				button.setButtonEventArgument(eventArg);
			}
		}
		else
		{
			String upImageName = buttonData.getStringValue(META_UP_IMAGE, null);
			String downImageName = buttonData.getStringValue(META_DOWN_IMAGE, null);
			String tooltip = buttonData.getStringValue(META_TOOLTIP_TEXT, null);

			// Both images are required; a missing name throws a RuntimeException.
			Image upImage = loadImage(upImageName);
			Image downImage = loadImage(downImageName);

			if( button instanceof AgcButtonImagePopupSet )
			{
					// get command code from meta data
				String commandCodeString = buttonData.getStringValue(META_COMMAND, null);
				if( commandCodeString != null )
				{
					int commandCode = Misc.lookupIntConstant(commandCodeString);
					eventArg = Misc.getInteger(commandCode);
				}

					// add button to set
				((AgcButtonImagePopupSet)button).addButton(null, upImage, downImage, eventArg, tooltip);
			}
			else
			{
					// set button's face, tooltip and event arg
				button.setUpImage(upImage);
				button.setDownImage(downImage);
		        button.setToolTipText(tooltip);
				AtImageHelper.waitForSize(upImage, null);
				button.setSize(upImage.getWidth(null), upImage.getHeight(null));
				button.setButtonEventArgument(eventArg);
			}
		}
	}

	/**
		Load an image named by a String.
	*/
	private Image loadImage(String imagename)
	{
		if( StringMisc.isEmpty(imagename) )
			throw new RuntimeException("No image specified for toolbar button.");

		// Toolkit.getImage treats the name as a file name and loads the image lazily.
		return Toolkit.getDefaultToolkit().getImage(imagename);
	}
	
	/**
		Maintain a cache of open IC objects.
	*/
	private PvIC getIC(Class icClass) throws Exception
	{
			// is the IC in the cache?
		PvIC ic = (PvIC)m_ICs.get(icClass);

			// not there then open it
		if( ic == null )
		{
			ic = PvIC.getIC(icClass);	
			m_ICs.put(icClass, ic);
		}

			// all done
		return ic;
	}

	private HashMap m_ICs = new HashMap();
}
