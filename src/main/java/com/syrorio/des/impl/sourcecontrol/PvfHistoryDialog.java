/*
 * Shows a modal table of a file's revision history and returns the row the user picks. showDialog
 * builds the form, whose constructor creates and adds every control, and then init installs the
 * column layout and attaches the rows of the given DataStore. Each selection change in the table
 * asks the comment source for that revision's comment and shows it in the read-only text area
 * below the table. Get closes the dialog with the table's current data cursor as its result, while
 * Close closes it with null, so the caller gets null when nothing is chosen.
 */
package com.syrorio.des.impl.sourcecontrol;

import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.event.AgiViewListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcLabel;
import com.syrorio.rt.form.AgcRectangle;
import com.syrorio.rt.form.AgcTextArea;
import com.syrorio.rt.form.AgcView;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.gui.AgoFontIdentifier;
import com.syrorio.rt.gui.PvBorderLine3D;
import com.syrorio.rt.tview.AgoBandFormat;
import com.syrorio.rt.tview.AgoColumnText;
import com.syrorio.rt.tview.AgoViewFormat;
import com.syrorio.rt.tview.TViewValueDescConstant;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.DataStore;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//==========================================================
// PvfHistoryDialog
//
/**
 * Dialog which shows the history items for a given revision file.
 */
public class PvfHistoryDialog extends AgfForm
	implements ActionListener, AgiViewListener
{
	/**
	 * Property names the data band reads from each row of the DataStore; each matches its header
	 * title, and META_ACTION is bound only when the action column is shown.
	 */
	static final String META_VERSION = "Version";
	static final String META_USER = "User";
	static final String META_DATE = "Date";
	static final String META_ACTION = "Action";
				
	/**
	 * Both are set once in init and read only by the selection handler, which passes m_file back
	 * to the comment source together with the selected row's cursor.
	 */
	private String m_file;
	private PviGetRevisionComment m_commentSource;
				
	private final void doGet()
	{
		// The view's current data cursor becomes the value that showDialog returns to its caller.
		DataCursor c = HistoryView.dataCursor();
		closeDialog(c);
	}
	
	/**
	 * Show a Pvf Dialog and return the result.
	 */
	public static final DataCursor showDialog(Frame frame, String title, DataStore ds, String file, PviGetRevisionComment commentSource, boolean showActionColumn)
		throws Exception
	{
		PvfHistoryDialog f = new PvfHistoryDialog();
		f.init(ds, file, commentSource, showActionColumn);
		// Blocks until closeDialog runs; the cast holds because this form closes only with a
		// DataCursor from doGet or with null from Close.
		return (DataCursor)AgaDialog.showFormModally(frame, f, title);
	}
	
	/**
	 * Runs after the constructor has built every control, so HistoryView and the button bar exist
	 * here. The view format is set before the root cursor is attached, and the comment source
	 * before that, so the comment of the row selected at first is shown.
	 */
	private final void init(DataStore ds, String file, PviGetRevisionComment commentSource, boolean showActionColumn)
		throws Exception
	{
		// Gives the bottom button bar and its two buttons the dialog system colors.
		agDialog.setDialogSystemColors(ButtonRect, Get, Close);
		
		m_file = file;
		m_commentSource = commentSource;
		
		HistoryView.setAgoViewFormat(getViewFormat(showActionColumn));
		HistoryView.setRootDataCursor(ds.getCursor());
	}
	
	private static final AgoFontIdentifier FONT = new AgoFontIdentifier("SansSerif", Font.PLAIN, 11);
	private static final Color TEXT_COLOR = new Color(44, 84, 124);
	private static final Color BG_COLOR = new Color(124, 163, 181);
	/**
	 * Both band formats get this same grid identifier object, so header and data bands share one
	 * grid.
	 */
	private static final Integer GRID = new Integer(987234);
	
	// return the view format: a gray header band and a white default band
	private AgoViewFormat getViewFormat(boolean showActionColumn)
	{
		AgoViewFormat format = new AgoViewFormat();
			AgoBandFormat bandFormat = new AgoBandFormat("Headers");
				setupBandFormat(bandFormat, true, showActionColumn);
				bandFormat.setBackgroundColor(new Color(210, 210, 210));
			format.setHeaderBandFormat(bandFormat);
			
			bandFormat = new AgoBandFormat("Default");
				setupBandFormat(bandFormat, false, showActionColumn);
				bandFormat.setBackgroundColor(Color.white);
			format.appendBandFormat(bandFormat);
		
		return format;
	}
	
	/**
	 * Appends the same column sequence to either band so header and data cells line up: Version,
	 * User, Date and, if requested, Action. The widths sum to 467 either way, 50+102+100+215 with
	 * the action column and 87+190+190 without, which fits inside the 485-pixel-wide view.
	 */
	private void setupBandFormat(AgoBandFormat bandFormat, boolean header, boolean showActionColumn)
	{
		bandFormat.setGridIdentifier(GRID);
			
		AgoColumnText columnFormat = new AgoColumnText();
			columnFormat.setFontIdentifier(FONT);
			setupColumnFormat(columnFormat, header, META_VERSION, "Version");
			columnFormat.setWidth(showActionColumn ? 50 : 87);
		bandFormat.appendColumnFormat(columnFormat);
		
		columnFormat = new AgoColumnText();
			columnFormat.setFontIdentifier(FONT);
			setupColumnFormat(columnFormat, header, META_USER, "User");
			columnFormat.setWidth(showActionColumn ? 102 : 190);
		bandFormat.appendColumnFormat(columnFormat);
		
		columnFormat = new AgoColumnText();
			columnFormat.setFontIdentifier(FONT);
			setupColumnFormat(columnFormat, header, META_DATE, "Date");
			columnFormat.setWidth(showActionColumn ? 100 : 190);
		bandFormat.appendColumnFormat(columnFormat);
		
		if(showActionColumn)
		{
			columnFormat = new AgoColumnText();
				columnFormat.setFontIdentifier(FONT);
				setupColumnFormat(columnFormat, header, META_ACTION, "Action");
				columnFormat.setWidth(215);
			bandFormat.appendColumnFormat(columnFormat);
		}
	}
	
	/**
	 * One border instance is shared by every header cell of both layouts.
	 */
	private static final PvBorderLine3D HEADER_BORDER = new PvBorderLine3D(Color.white, new Color(148, 148, 148), true);
	
	// set up the column format
	private void setupColumnFormat(AgoColumnText columnFormat, boolean header, String prop, String title)
	{
		// Header cells show the fixed title text with the raised border, while data cells read the
		// named property from each row; both kinds get the same text color.
		if(header)
		{
			columnFormat.setValueDesc(new TViewValueDescConstant(title));
			columnFormat.setBorder(HEADER_BORDER);
		}
		else columnFormat.setPropertyName(prop);
		columnFormat.setColor(TEXT_COLOR);
	}

	/**
	 * Public fields filled in by the constructor; addAllFormControls, init and the event handlers
	 * dereference them, so they must be created before any of those run.
	 */
	public AgcTextArea Comment;
	public AgcLabel Label2;
	public AgcLabel Label1;
	public AgcButtonImage Get;
	public AgcButtonImage Close;
	public AgcRectangle ButtonRect;
	public AgcView HistoryView;

	/**
	 * Builds each control inside a try so that a failure is only printed, then adds the controls,
	 * sets the tab order and the button roles, and ends with formLoaded. The bounds put the table
	 * at the top, the comment label and area below it, and the 21-pixel button bar along the
	 * bottom edge at y 274.
	 */
	public PvfHistoryDialog()
	{
		try 
		{
			setTransparent(false);
			
					setBackground(AgoColorManager.getColor(224, 224, 224));
					setBackgroundImageMode(2);
					agData.setDataMode(3);
					agDataMgr.setAutomaticValidationUI(true);
		
			setName("PvfHistoryDialog");
			setBounds(10, 10, 505, 295);
			
							// Read-only; its text is replaced only by the selection handler.
							Comment = new AgcTextArea("", 50, 25, 1);
									Comment.setName("Comment");
									Comment.setBounds(10, 209, 485, 55);
									Comment.setFont(new Font("SansSerif", Font.PLAIN, 11));
									Comment.setEditable(false);
									Comment.setForeground(Color.black);
									Comment.setBackground(Color.white);
							Label2 = new AgcLabel();
									Label2.setName("Label2");
									Label2.setBounds(10, 193, 485, 16);
									Label2.setText("Comment:");
									Label2.setBorderStyle(0);
									Label2.setTransparent(true);
									Label2.setTextStyle(0);
									Label2.setForeground(Color.black);
									Label2.setTextShadowColor(Color.darkGray);
									Label2.setTextHighlightColor(Color.gray);
									Label2.setBackground(Color.lightGray);
									Label2.setJustification(0);
									Label2.setWordWrap(false);
									Label2.setFont(new Font("SansSerif", Font.PLAIN, 11));
							Label1 = new AgcLabel();
									Label1.setName("Label1");
									Label1.setBounds(10, 4, 485, 18);
									Label1.setText("History:");
									Label1.setBorderStyle(0);
									Label1.setTransparent(true);
									Label1.setTextStyle(0);
									Label1.setForeground(Color.black);
									Label1.setTextShadowColor(Color.darkGray);
									Label1.setTextHighlightColor(Color.gray);
									Label1.setBackground(Color.lightGray);
									Label1.setJustification(0);
									Label1.setWordWrap(false);
									Label1.setFont(new Font("SansSerif", Font.PLAIN, 11));
							Get = new AgcButtonImage();
									Get.setName("Get");
									Get.setBounds(395, 275, 50, 21);
									Get.setText("Get");
									Get.setFont(new Font("SansSerif", Font.BOLD, 16));
									Get.setHoverMode(true);
									Get.setBezeled(false);
									Get.setButtonGroup("DefaultButtonGroup");
									Get.setTransparent(true);
							Close = new AgcButtonImage();
									Close.setName("Close");
									Close.setBounds(445, 275, 60, 21);
									Close.setText("Close");
									Close.setFont(new Font("SansSerif", Font.BOLD, 16));
									Close.setHoverMode(true);
									Close.setBezeled(false);
									Close.setButtonGroup("DefaultButtonGroup");
									Close.setTransparent(true);
							ButtonRect = new AgcRectangle();
									ButtonRect.setName("ButtonRect");
									ButtonRect.setBounds(0, 274, 505, 21);
									ButtonRect.setColor(AgoColorManager.getColor(136, 135, 171));
									ButtonRect.setBorderStyle(0);
									ButtonRect.setText("");
									ButtonRect.setFont(new Font("SansSerif", Font.PLAIN, 12));
									ButtonRect.setForeground(Color.black);
									ButtonRect.setTransparent(false);
							HistoryView = new AgcView();
									HistoryView.setName("HistoryView");
									HistoryView.setBounds(10, 21, 485, 165);
			
		}  catch (Exception e) {	
			AGC.printStackTrace(e);
		}
						
		addControls();		
		addBindings();

		Component[] tabOrder = {HistoryView, Close, Get, Comment};
		setUserDefinedTabOrder(tabOrder);
		// Close is both the default and the cancel button, so neither keyboard action returns a
		// cursor; only the Get button does.
		setDefaultButton(Close);
		setCancelButton(Close);

		formLoaded();
	}

	/**
	 * Listeners are registered here, so Get, Close and the table report events to this form only
	 * once they have been added.
	 */
	protected void addAllFormControls()
	{
		// 	Add all form controls to the form.
						add(Comment);
						add(Label2);
						add(Label1);
						add(Get);
							Get.addActionListener(this);
						add(Close);
							Close.addActionListener(this);
						add(ButtonRect);
						add(HistoryView);
							HistoryView.addAgiViewListener(this);

	}

	protected void addBindings()
	{
		addExpDependencies();
	}

	public void actionPerformed(ActionEvent evt)
	{
		Object src = evt.getSource();
		if(src == Close) {
			handle_Close_actionPerformed(evt);	
			return;
		}
		if(src == Get) {
			handle_Get_actionPerformed(evt);	
			return;
		}
		// Events from any other source go to the base form's handling.
		super.actionPerformed(evt);
	}
	
	/**
	 * Only the table's selection change does any work; the other view callbacks are empty.
	 */
	public void viewSelectionChange(AgoEvent evt)
	{
		Object src = evt.getSource();
		if(src == HistoryView) {
			handle_HistoryView_viewSelectionChange(evt);	
			return;
		}
	}
	
	public void viewDoubleClick(AgoEvent evt)
	{
	}
	
	public void viewRowExpand(AgoEvent evt)
	{
	}
	
	public void viewRowCollapse(AgoEvent evt)
	{
	}
	
	public void viewColumnResize(AgoEvent evt)
	{
	}
	
	public void viewHeaderRowClick(AgoEvent evt)
	{
	}
		
		
	private void handle_Close_actionPerformed(ActionEvent evt)
	{
		// A null result tells the caller of showDialog that no revision was chosen.
		closeDialog(null);
	}

	private void handle_HistoryView_viewSelectionChange(AgoEvent evt)
	{
		// Without a comment source the area is never touched and keeps the empty text it was built
		// with.
		if(m_commentSource != null)
		{
			String comment = "";
			try
			{
				DataCursor cursor = HistoryView.dataCursor();
				// A null cursor leaves comment as the empty string, which clears the area.
				if(cursor != null)
				{
					comment = m_commentSource.getComment(m_file, cursor);
				}
			}
			catch(Exception ex)
			{
				// A failing lookup is printed, and its message is shown in place of the comment,
				// so the dialog stays usable.
				ex.printStackTrace();
				comment = "Comment unavailable: " + ex.toString();
			}
			Comment.setText(comment);
		}
	}

	private void handle_Get_actionPerformed(ActionEvent evt)
	{
		doGet();
	}
}
