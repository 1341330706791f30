/*
 * Modal dialog that asks the user whether to rename the file or the class, and reports the choice
 * as a string. showDialog builds the form, calls init to set the heading and the two name labels
 * and to preselect the file option, then shows it modally through AgaDialog. The constructor
 * creates and styles every control, adds them in addAllFormControls and fixes the tab order and
 * the default and cancel buttons; formActivate later changes how the radio buttons lay out their
 * text. OK closes the dialog with "File" or "Class", depending on which radio button is selected,
 * and Cancel closes it with null.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcLabel;
import com.syrorio.rt.form.AgcRectangle;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.jform.AgcJLabel;
import com.syrorio.rt.jform.AgcJRadioButton;
import com.syrorio.rt.util.AGC;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.ButtonGroup;

/**
 * Implements ActionListener itself so that OK and Cancel report their clicks to actionPerformed on
 * this form.
 */
public class PvfChoiceDlg extends AgfForm implements ActionListener
{
	/**
	 * Builds the whole form. An exception while creating or styling controls is only printed, and
	 * construction still goes on to add controls, set bindings and set the tab order.
	 */
	public PvfChoiceDlg()
	{
		
        try
        {
            setTransparent( false );
            setBackground( AgoColorManager.getColor( 224, 224, 224 ) );
            setBackgroundImageMode( 2 );
            agData.setDataMode( 3 );
            agDataMgr.setAutomaticValidationUI( true );
            this.setName( "PvfChoiceDlg" );
            // The form is 390 by 190; the button strip at y=169 with height 21 fills the bottom
            // edge exactly, 169 + 21 = 190.
            this.setBounds( 10, 10, 390, 190 );
            // Sits on the same row (y=140) as the "Rename class to:" radio button, just to its
            // right.
            this.m_lblClassName = new com.syrorio.rt.jform.AgcJLabel();
            this.m_lblClassName.setName( "m_lblClassName" );
            this.m_lblClassName.setBounds( 130, 140, 230, 20 );
            this.m_lblClassName.setText( "Label2" );
            this.m_lblClassName.setOpaque( false );
            this.m_lblClassName.setTextStyle( 0 );
            this.m_lblClassName.setTextShadowColor( Color.darkGray );
            this.m_lblClassName.setTextHighlightColor( Color.gray );
            this.m_lblClassName.setHorizontalAlignment( com.syrorio.rt.jform.AgcJLabel.LEFT );
            this.m_lblClassName.setVerticalAlignment( com.syrorio.rt.jform.AgcJLabel.CENTER );
            this.m_lblClassName.setHorizontalTextPosition( com.syrorio.rt.jform.AgcJLabel.RIGHT );
            this.m_lblClassName.setVerticalTextPosition( com.syrorio.rt.jform.AgcJLabel.CENTER );
            this.m_lblClassName.setWordWrap( false );
            this.m_lblClassName.setFont( new Font( "SansSerif", Font.PLAIN, 11 ) );
            // Sits on the same row (y=115) as the "Rename file to:" radio button, just to its
            // right.
            this.m_lblFileName = new com.syrorio.rt.jform.AgcJLabel();
            this.m_lblFileName.setName( "m_lblFileName" );
            this.m_lblFileName.setBounds( 130, 115, 235, 20 );
            this.m_lblFileName.setText( "Label1" );
            this.m_lblFileName.setOpaque( false );
            this.m_lblFileName.setTextStyle( 0 );
            this.m_lblFileName.setTextShadowColor( Color.darkGray );
            this.m_lblFileName.setTextHighlightColor( Color.gray );
            this.m_lblFileName.setHorizontalAlignment( com.syrorio.rt.jform.AgcJLabel.LEFT );
            this.m_lblFileName.setVerticalAlignment( com.syrorio.rt.jform.AgcJLabel.CENTER );
            this.m_lblFileName.setHorizontalTextPosition( com.syrorio.rt.jform.AgcJLabel.RIGHT );
            this.m_lblFileName.setVerticalTextPosition( com.syrorio.rt.jform.AgcJLabel.CENTER );
            this.m_lblFileName.setWordWrap( false );
            this.m_lblFileName.setFont( new Font( "SansSerif", Font.PLAIN, 11 ) );
            this.m_radRenameClass = new com.syrorio.rt.jform.AgcJRadioButton();
            this.m_radRenameClass.setName( "m_radRenameClass" );
            this.m_radRenameClass.setBounds( 15, 140, 120, 20 );
            this.m_radRenameClass.setContentAreaFilled( false );
            this.m_radRenameClass.setBorderPainted( false );
            this.m_radRenameClass.setMargin( new Insets( 0, 0, 0, 0 ) );
            this.m_radRenameClass.setHorizontalAlignment( com.syrorio.rt.jform.AgcJRadioButton.CENTER );
            this.m_radRenameClass.setVerticalAlignment( com.syrorio.rt.jform.AgcJRadioButton.CENTER );
            // Text is placed left of the indicator and centred here; formActivate replaces these
            // with TRAILING text and LEFT alignment.
            this.m_radRenameClass.setHorizontalTextPosition( com.syrorio.rt.jform.AgcJRadioButton.LEFT );
            this.m_radRenameClass.setVerticalTextPosition( com.syrorio.rt.jform.AgcJRadioButton.CENTER );
            this.m_radRenameClass.setText( "Rename class to:" );
            this.m_radRenameClass.setFont( new Font( "SansSerif", Font.PLAIN, 11 ) );
            this.m_radRenameClass.setForeground( Color.black );
            this.m_radRenameClass.setBackground( Color.lightGray );
            // DefaultJButtonGroup is a field initializer, which Java runs before the constructor
            // body, so it already exists here. Putting both radio buttons in one ButtonGroup makes
            // selecting one deselect the other.
            DefaultJButtonGroup.add( this.m_radRenameClass );
            this.m_radRenameFile = new com.syrorio.rt.jform.AgcJRadioButton();
            this.m_radRenameFile.setName( "m_radRenameFile" );
            this.m_radRenameFile.setBounds( 15, 115, 115, 20 );
            this.m_radRenameFile.setContentAreaFilled( false );
            this.m_radRenameFile.setBorderPainted( false );
            this.m_radRenameFile.setMargin( new Insets( 0, 0, 0, 0 ) );
            this.m_radRenameFile.setHorizontalAlignment( com.syrorio.rt.jform.AgcJRadioButton.CENTER );
            this.m_radRenameFile.setVerticalAlignment( com.syrorio.rt.jform.AgcJRadioButton.CENTER );
            this.m_radRenameFile.setHorizontalTextPosition( com.syrorio.rt.jform.AgcJRadioButton.LEFT );
            this.m_radRenameFile.setVerticalTextPosition( com.syrorio.rt.jform.AgcJRadioButton.CENTER );
            this.m_radRenameFile.setText( "Rename file to:" );
            this.m_radRenameFile.setFont( new Font( "SansSerif", Font.PLAIN, 11 ) );
            this.m_radRenameFile.setForeground( Color.black );
            this.m_radRenameFile.setBackground( Color.lightGray );
            DefaultJButtonGroup.add( this.m_radRenameFile );
            this.m_lblHeading = new com.syrorio.rt.form.AgcLabel();
            this.m_lblHeading.setName( "m_lblHeading" );
            this.m_lblHeading.setBounds( 15, 5, 360, 90 );
            // Placeholder only: init overwrites it with the caller's heading before the dialog is
            // shown.
            this.m_lblHeading.setText( "The class name is 'foo' but the file name is currently 'bar''. Please choose one of the following options:-" );
            this.m_lblHeading.setBorderStyle( 0 );
            this.m_lblHeading.setTransparent( true );
            this.m_lblHeading.setTextStyle( 0 );
            this.m_lblHeading.setForeground( AgoColorManager.getColor( 140, 173, 198 ) );
            this.m_lblHeading.setTextShadowColor( Color.darkGray );
            this.m_lblHeading.setTextHighlightColor( Color.gray );
            this.m_lblHeading.setBackground( Color.lightGray );
            this.m_lblHeading.setJustification( 0 );
            this.m_lblHeading.setWordWrap( true );
            this.m_lblHeading.setFont( new Font( "SansSerif", Font.PLAIN, 18 ) );
            // Cancel covers x 320 to 390 and OK covers x 270 to 320, both at y=170, inside the
            // ButtonRect strip.
            this.Cancel = new AgcButtonImage();
            this.Cancel.setName( "Cancel" );
            this.Cancel.setBounds( 320, 170, 70, 21 );
            this.Cancel.setText( "Cancel" );
            this.Cancel.setFont( new Font( "SansSerif", Font.BOLD, 16 ) );
            this.Cancel.setHoverMode( true );
            this.Cancel.setBezeled( false );
            this.Cancel.setTransparent( true );
            this.OK = new AgcButtonImage();
            this.OK.setName( "OK" );
            this.OK.setBounds( 270, 170, 50, 21 );
            this.OK.setText( "OK" );
            this.OK.setFont( new Font( "SansSerif", Font.BOLD, 16 ) );
            this.OK.setHoverMode( true );
            this.OK.setBezeled( false );
            this.OK.setTransparent( true );
            // Full-width strip behind OK and Cancel; init recolours it with the dialog system
            // colours.
            this.ButtonRect = new AgcRectangle();
            this.ButtonRect.setName( "ButtonRect" );
            this.ButtonRect.setBounds( 0, 169, 390, 21 );
            this.ButtonRect.setColor( AgoColorManager.getColor( 165, 182, 198 ) );
            this.ButtonRect.setBorderStyle( 0 );
            this.ButtonRect.setText( "" );
            this.ButtonRect.setFont( new Font( "SansSerif", Font.PLAIN, 11 ) );
            this.ButtonRect.setForeground( Color.black );
            this.ButtonRect.setTransparent( false );
        }
        catch( Exception e )
        {
            AGC.printStackTrace( e );
        }
        addControls();
        addBindings();
        // Focus moves from the file option to the class option, then OK, then Cancel; the labels
        // are left out so focus skips them.
        Component[] tabOrder =
        {
        	m_radRenameFile, m_radRenameClass, OK, Cancel            
        };
        setUserDefinedTabOrder(tabOrder);
        setDefaultButton( OK );
		setCancelButton( Cancel );
        formLoaded();		
	}

    /**
     * OK and Cancel register this form as their listener. ButtonRect is added last, and Swing
     * paints later-added children beneath earlier ones, so the strip stays behind the overlapping
     * buttons.
     */
    protected void addAllFormControls()
    {
        add( m_lblClassName );
        add( m_lblFileName );
        add( m_radRenameClass );
        add( m_radRenameFile );
        add( m_lblHeading );
        add( Cancel );
        Cancel.addActionListener( this );
        add( OK );
        OK.addActionListener( this );
        add( ButtonRect );
    }

    /**
     * No data bindings of its own; it only registers expression dependencies.
     */
    protected void addBindings()
    {
        addExpDependencies();
    }
    
    /**
     * Dispatches on the identity of the event source; events from any other source go to the
     * superclass handler.
     */
    public void actionPerformed( java.awt.event.ActionEvent evt )
    {
        Object obj = evt.getSource();
        if( obj == Cancel )
            handle_Cancel_actionPerformed( evt );
        else
        if( obj == OK )
            handle_OK_actionPerformed( evt );
        else
            super.actionPerformed( evt );
    }    
    
    /**
     * Returns "Class" whenever the file radio button is not selected, including the case where
     * neither option is selected.
     */
    private void handle_OK_actionPerformed( java.awt.event.ActionEvent evt )
    {
        String retn;
        if ( m_radRenameFile.getState() )
        {
            retn = "File";
        }
        else
        {
            retn = "Class";
        }
        
        closeDialog( retn );
    }
    
    /**
     * Closing with null lets the caller tell Cancel apart from both "File" and "Class".
     */
    private void handle_Cancel_actionPerformed( java.awt.event.ActionEvent evt )
    {
        closeDialog( null );
    }
    
    /**
     * Puts each radio button's text after its indicator and left-aligns the pair, overriding the
     * LEFT and CENTER values set in the constructor.
     */
    protected void formActivate() 
    {    	
        m_radRenameFile.setHorizontalTextPosition( com.syrorio.rt.jform.AgcJRadioButton.TRAILING );
        m_radRenameFile.setHorizontalAlignment( com.syrorio.rt.jform.AgcJRadioButton.LEFT );
        m_radRenameClass.setHorizontalTextPosition( com.syrorio.rt.jform.AgcJRadioButton.TRAILING );
        m_radRenameClass.setHorizontalAlignment( com.syrorio.rt.jform.AgcJRadioButton.LEFT );

    }
        

	/**
	 * args must hold String values under "File" and "Class". The value returned by showFormModally
	 * is cast to String, and the handlers pass only "File", "Class" or null to closeDialog.
	 */
	public static String showDialog( Frame owner, String heading, String caption, HashMap args )
	{
		PvfChoiceDlg f = new PvfChoiceDlg();
		f.init( heading, args );
		return ( (String) AgaDialog.showFormModally( owner, f, caption ) );
	}	
	
	
	/**
	 * Must run before the form is shown, because it supplies the heading, the name labels and the
	 * initial selection.
	 */
	public void init( String heading, HashMap args )
	{
		agDialog.setDialogSystemColors( ButtonRect, OK, Cancel );
		m_lblHeading.setText(heading);
		// Preselects the file option, so pressing OK without changing anything returns "File".
		m_radRenameFile.setState(true);
		m_radRenameClass.setState(false);
		// The values are cast to String, so a non-String value throws ClassCastException, and a
		// missing key yields null from the HashMap.
		m_lblClassName.setText((String) args.get("File"));
		m_lblFileName.setText((String) args.get("Class"));
	}

	/**
	 * The group is created before the constructor body runs, so the constructor can add the radio
	 * buttons to it.
	 */
	public ButtonGroup DefaultJButtonGroup = new ButtonGroup();
    public AgcJLabel m_lblClassName;
	public AgcJLabel m_lblFileName;
	public AgcJRadioButton m_radRenameFile;
	public AgcJRadioButton m_radRenameClass;
	public AgcLabel m_lblHeading;
	public AgcButtonImage Cancel;
	public AgcButtonImage OK;
	public AgcRectangle ButtonRect;
}
