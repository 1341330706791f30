/*
 * A confirmation form that asks whether to shut down or restart a server, optionally deactivating
 * it first. The constructor lays out every control at fixed pixel positions, then adds the
 * controls and bindings, sets the tab order and the default and cancel buttons, and preselects the
 * shutdown option. The caller then uses init to put the server name into both option texts.
 * Clicking OK closes the form with an Integer code from 1 to 4; clicking Cancel closes it with
 * null.
 */
package com.syrorio.des.ui.explorer;

import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcLabel;
import com.syrorio.rt.form.AgcRectangle;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.gui.PvIC;
import com.syrorio.rt.jform.AgcJCheckBox;
import com.syrorio.rt.jform.AgcJRadioButton;
import com.syrorio.rt.util.AGC;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;

/**
 * Implementing ActionListener lets the OK and Cancel buttons report their clicks straight to this
 * form.
 */
public class PvfShutdownDialog extends AgfForm implements ActionListener {
	/**
	* The default button group.
	*/

	public ButtonGroup DefaultJButtonGroup = new ButtonGroup();

	/**
	 * Its checked state selects the "and deactivate" half of the result code.
	 */
	public AgcJCheckBox Deactivate;
	public AgcJRadioButton Shutdown;
	public AgcJRadioButton Restart;
	public AgcLabel Label;
	public AgcButtonImage No;
	public AgcButtonImage Yes;
	public AgcRectangle ButtonRect;

	/**
	 * Constructor.
	 */
	public PvfShutdownDialog() {
		try {
		    setTransparent(false);
		    // The form is opaque, so this light gray fills the whole 285 by 152 area.
		    setBackground(AgoColorManager.getColor(0xE0, 0xE0, 0xE0));
		    setBackgroundImageMode(2);
			agData.setDataMode(3);
		    agDataMgr.setAutomaticValidationUI(true);
			setName( "PvfShutdownDialog" );
			setBounds( 10,10,285,152);

			// Deactivate
			Deactivate = new AgcJCheckBox();
			Deactivate.setName( "Deactivate" );
			Deactivate.setBounds( 20,98,179,20 );

			Deactivate.setContentAreaFilled(false);
			Deactivate.setBorderPainted(false);
			Deactivate.setText( "Deactivate server first" );
			Deactivate.setFont( new Font( "SansSerif", Font.PLAIN, 11) );

			// Shutdown
			Shutdown = new AgcJRadioButton();
			Shutdown.setName( "Shutdown" );
			Shutdown.setBounds( 20,53,240,19 );

			Shutdown.setContentAreaFilled(false);
			Shutdown.setBorderPainted(false);
			Shutdown.setMargin( new Insets(0, 0, 0, 0) );
			Shutdown.setHorizontalAlignment( SwingConstants.LEFT );
			Shutdown.setVerticalAlignment( SwingConstants.CENTER );
			Shutdown.setHorizontalTextPosition( SwingConstants.RIGHT );
			Shutdown.setVerticalTextPosition( AbstractButton.CENTER );
			// This text refers to localhost only until init replaces it with a message for the
			// given server.
			Shutdown.setText( "Shutdown the server 'localhost'?" );
			Shutdown.setFont( new Font( "SansSerif", Font.PLAIN, 11) );
			// Putting both radio buttons in one group makes them mutually exclusive, so the
			// checked state of Restart alone decides between the two options.
			DefaultJButtonGroup.add(Shutdown);

			// Restart
			Restart = new AgcJRadioButton();
			Restart.setName( "Restart" );
			Restart.setBounds( 20,75,265,20 );

			Restart.setContentAreaFilled(false);
			Restart.setBorderPainted(false);
			Restart.setMargin( new Insets(0, 0, 0, 0) );
			Restart.setHorizontalAlignment( SwingConstants.LEFT );
			Restart.setVerticalAlignment( SwingConstants.CENTER );
			Restart.setHorizontalTextPosition( SwingConstants.RIGHT );
			Restart.setVerticalTextPosition( AbstractButton.CENTER );
			Restart.setText( "Restart the server 'localhost'?" );
			Restart.setFont( new Font( "SansSerif", Font.PLAIN, 11) );
			DefaultJButtonGroup.add(Restart);

			// Label
			Label = new AgcLabel();
			Label.setName( "Label" );
			Label.setBounds( 20,25,205,29 );
			Label.setText( "Are you sure you want to:" );
			Label.setBorderStyle( 0 );
			Label.setTransparent( true );
			Label.setTextStyle( 0 );
			Label.setForeground( Color.black );
			Label.setTextShadowColor( Color.darkGray );
			Label.setTextHighlightColor( Color.gray );
			Label.setBackground( Color.lightGray );
			Label.setJustification( 0 );
			Label.setWordWrap( false );
			Label.setFont( new Font( "SansSerif", Font.PLAIN, 11) );

			// No
			No = new AgcButtonImage();
			No.setName( "No" );
			// OK ends at x 215, where Cancel starts, and Cancel ends at x 285, the form's right
			// edge.
			No.setBounds( 215,132,70,21 );
			No.setText( "Cancel" );
			No.setFont( new Font( "SansSerif", Font.BOLD, 16) );
			No.setHoverMode ( true );
			No.setBezeled ( false );
			No.setTransparent( true );

			// Yes
			Yes = new AgcButtonImage();
			Yes.setName( "Yes" );
			Yes.setBounds( 165,132,50,21 );
			Yes.setText( "OK" );
			Yes.setFont( new Font( "SansSerif", Font.BOLD, 16) );
			Yes.setHoverMode ( true );
			Yes.setBezeled ( false );
			Yes.setTransparent( true );

			ButtonRect = new AgcRectangle ();
			ButtonRect.setName( "ButtonRect" );
			// The strip runs from y 131 to 152, the form's bottom edge, so the OK and Cancel
			// buttons at y 132 sit on it.
			ButtonRect.setBounds( 0, 131, 285, 21);
			ButtonRect.setColor(AgoColorManager.getColor( 165,182,198));
			ButtonRect.setBorderStyle( 0 );
			ButtonRect.setText( "" );
			ButtonRect.setFont( new Font( "SansSerif", Font.PLAIN, 12) );
			ButtonRect.setForeground( Color.black );
			ButtonRect.setTransparent( false );

		} catch (Exception e) {
				// A failure while building the controls is only printed, and construction still
				// goes on to add the controls.
				AGC.printStackTrace(e);
		}

		addControls();
		addBindings();

		/**
		 * Set the tab order.
		 */
		Component [] tabOrder={Shutdown,Restart,Yes,No,Deactivate};
		// Tab order is Shutdown, Restart, OK, Cancel, then the checkbox, even though the checkbox
		// sits above the buttons on screen.
		setUserDefinedTabOrder(tabOrder);
		setDefaultButton(Yes);
		setCancelButton(No);
		// This must run after the controls exist, because it checks the Shutdown radio button.
		formLoaded();
	}

	protected void addAllFormControls() {
		add(Deactivate);
		add(Shutdown);
		add(Restart);
		add(Label);
		add(No);
				// Without this registration, Cancel clicks would never reach actionPerformed.
				No.addActionListener ( this );
		add(Yes);
				Yes.addActionListener ( this );
		add(ButtonRect);
	}

	protected void addBindings() {
			addExpDependencies();
	}

	/**
	 * Dispatches actions from the OK and Cancel buttons; all other
	 * events go to the superclass.
	 *
	 *@param evt the passed-in action event
	 */
	public void actionPerformed(ActionEvent evt) {
		Object src = evt.getSource();

		// Matching by reference to the fields works because each button registered this form as
		// its listener.
		if (src == No) {
			handle_No_actionPerformed( evt);
		} else if (src == Yes) {
			handle_Yes_actionPerformed(evt);
		} else
			super.actionPerformed(evt);
	}


	/**
	 *@param evt the passed-in action event
	 */
	private void handle_Yes_actionPerformed(ActionEvent evt) {
		// Shutdown starts checked and shares a group with Restart, so an unchecked Restart means
		// shutdown.
		boolean restart = Restart.getState();
		boolean deactivate = Deactivate.getState();

		// 1 restart, 2 shutdown, 3 restart and deactivate, 4 shutdown and deactivate
		int options = 0;
		// For example, Restart with the box checked gives 3, and Shutdown with the box clear gives
		// 2.
		if (restart)
			options = deactivate ? 3 : 1;
		else
			options = deactivate ? 4 : 2;
		closeDialog(new Integer(options));
	}

	/** the form is now ready for use
	 */
	protected void formLoaded() {
		Shutdown.setState(true);
	}


	/**
	 *@param evt the passed-in action event
	 */
	private void handle_No_actionPerformed(ActionEvent evt) {
		// Returning null lets the caller tell a cancel apart from the result codes 1 to 4.
		closeDialog(null);
	}

	/**
	 * Call this after construction. It colours the button strip and both buttons, then sets both
	 * option texts from the resource messages for serverName.
	 */
	void init(String serverName) {
		PvIC ic = PvrResources.getIC();
		
	    agDialog.setDialogSystemColors(ButtonRect, Yes, No);
		Shutdown.setText(ic.buildMessage(119,serverName,null));
		Restart.setText(ic.buildMessage(120,serverName,null));

	}

}
