/*
 * Horizontal button bar with Verify, OK and Cancel buttons that drives an expression editor
 * dialog. After construction, init must give it the AgfExpressionBuilder and the owning
 * PvfExpressionDialog, because every button handler calls into them. Verify and OK both run the
 * builder's verify and the dialog's checkExpression, and show any message or ExprException through
 * the builder. Verify then only reports success, while OK closes the dialog with getDialogResult.
 * Cancel closes the dialog with null.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcLabel;
import com.syrorio.rt.form.AgcRectangle;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.util.AGC;
import com.syrorio.rts.exprbuild.ExprException;
import com.syrorio.rts.expreval.TreeExpression;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;

public class PvfExpressionButtons
	extends AgfForm
	implements ActionListener
{
	/**
	 * Lays out a 545 by 21 strip. Verify sits at x 15 to 95, OK at 425 to 475, and Cancel at 475
	 * to 545, all one pixel below the top of Rectangle1.
	 */
	public PvfExpressionButtons()
	{
		
        try
        {
            setTransparent( false );
            setBackground( AgoColorManager.getColor( 224, 224, 224 ) );
            setBackgroundImageMode( 2 );
            agData.setDataMode( 3 );
            agDataMgr.setAutomaticValidationUI( true );
            this.setName( "PvfExpressionButtons" );
            this.setBounds( 10, 10, 545, 21 );
            this.Label1 = new AgcLabel();
            this.Label1.setName( "Label1" );
            this.Label1.setBounds( 90, 115, 205, 25 );
            this.Label1.setText( "For PPR 9080" );
            this.Label1.setBorderStyle( 0 );
            this.Label1.setTransparent( true );
            this.Label1.setTextStyle( 0 );
            this.Label1.setForeground( Color.black );
            this.Label1.setTextShadowColor( Color.darkGray );
            this.Label1.setTextHighlightColor( Color.gray );
            this.Label1.setBackground( Color.lightGray );
            this.Label1.setJustification( 0 );
            this.Label1.setWordWrap( false );
            this.Label1.setFont( new Font( "SansSerif", Font.PLAIN, 11 ) );
            this.OK = new AgcButtonImage();
            this.OK.setName( "OK" );
            this.OK.setBounds( 425, 1, 50, 21 );
            this.OK.setText( "OK" );
            this.OK.setForeground( Color.white );
            this.OK.setFont( new Font( "SansSerif", Font.BOLD, 16 ) );
            this.OK.setHoverMode( true );
            this.OK.setHoverTextColor( Color.black );
            this.OK.setBezeled( false );
            this.OK.setTransparent( true );
            this.Cancel = new AgcButtonImage();
            this.Cancel.setName( "Cancel" );
            this.Cancel.setBounds( 475, 1, 70, 21 );
            this.Cancel.setText( "Cancel" );
            this.Cancel.setForeground( Color.white );
            this.Cancel.setFont( new Font( "SansSerif", Font.BOLD, 16 ) );
            this.Cancel.setHoverMode( true );
            this.Cancel.setHoverTextColor( Color.black );
            this.Cancel.setBezeled( false );
            this.Cancel.setTransparent( true );
            this.Verify = new AgcButtonImage();
            this.Verify.setName( "Verify" );
            this.Verify.setBounds( 15, 1, 80, 21 );
            this.Verify.setText( "Verify" );
            this.Verify.setForeground( Color.white );
            this.Verify.setFont( new Font( "SansSerif", Font.BOLD, 16 ) );
            this.Verify.setHoverMode( true );
            this.Verify.setHoverTextColor( Color.black );
            this.Verify.setBezeled( false );
            this.Verify.setTransparent( true );
            this.Rectangle1 = new AgcRectangle();
            this.Rectangle1.setName( "Rectangle1" );
            this.Rectangle1.setBounds( 0, 0, 545, 21 );
            this.Rectangle1.setColor( AgoColorManager.getColor( 173, 190, 206 ) );
            this.Rectangle1.setBorderStyle( 1 );
            this.Rectangle1.setText( "" );
            this.Rectangle1.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
            this.Rectangle1.setForeground( Color.black );
            this.Rectangle1.setTransparent( false );
        }
        catch( Exception e )
        {
            AGC.printStackTrace( e );
        }
        addControls();
        addBindings();
        // Tab order starts at OK even though Verify is the leftmost button.
        Component[] tabOrder =
        {
        	OK, Cancel, Verify
        };
        setUserDefinedTabOrder(tabOrder);
        setDefaultButton( OK );
		setCancelButton( Cancel );
        formLoaded();
	}

    /**
     * Every button reports to this form's actionPerformed. Rectangle1 is added last, so Swing
     * paints it beneath the buttons it spans.
     */
    protected void addAllFormControls()
    {
        add( Label1 );
        add( OK );
        OK.addActionListener( this );
        add( Cancel );
        Cancel.addActionListener( this);
        add( Verify );
        Verify.addActionListener( this );
        add( Rectangle1 );
    }

    protected void addBindings()
    {
        addExpDependencies();
    }
    
    public void actionPerformed( java.awt.event.ActionEvent evt )
    {
        Object obj = evt.getSource();
        if( obj == Cancel )
            handle_Cancel_actionPerformed( evt );
        else
        if( obj == OK )
            handle_OK_actionPerformed( evt );
        else
        if( obj == Verify )
            handle_Verify_actionPerformed( evt );
        else
            super.actionPerformed( evt );
    }
    
    /**
     * Overrides the hook the constructor calls last, after the controls are added. Verify gets the
     * system button colours without a background rectangle or cancel button.
     */
    protected void formLoaded()
    {
        agDialog.setDialogSystemColors( Rectangle1, OK, Cancel );
        agDialog.setDialogSystemColors( null, Verify, null );
    }
    
    private void handle_Cancel_actionPerformed( java.awt.event.ActionEvent evt )
    {
        // Dialog is null until init has run, so init must come before any button is pressed.
        Dialog.closeDialog( null );
    }
    
    /**
     * Closes the dialog only when verification succeeds with no message. A message or an
     * ExprException is shown through the builder, and the dialog stays open so the user can edit.
     */
    private void handle_OK_actionPerformed( java.awt.event.ActionEvent evt )
    {
    	try {
	        TreeExpression expression = Exp.verify();

	        String msg = null;

	        // When verify returns null, checkExpression is skipped, msg stays null and the dialog
	        // closes with its result.
	        if (expression != null)
	            msg = Dialog.checkExpression(expression);

			if ( msg != null )
			{
			    Exp.displayMessage(msg);
			}
			else
			{
			    Dialog.closeDialog( Dialog.getDialogResult() );
			}
		} catch (ExprException exx) {
			Exp.displayException(exx);
		}
    }
    
    /**
     * Runs the same checks as OK but never closes the dialog. On success it shows the builder's OK
     * message instead.
     */
    private void handle_Verify_actionPerformed( java.awt.event.ActionEvent evt )
    {    	
    	try {
	        TreeExpression expression = Exp.verify();
	        String msg = Dialog.checkExpression(expression);
			if ( msg != null )
			{
			    Exp.displayMessage(msg);
			}
			else
			{
			    Exp.displayOKMessage();
			}	
		} catch (ExprException exx) {
			Exp.displayException(exx);
		}
    }

	/**
	 * Stores the builder and the dialog that the handlers call into; always returns true.
	 */
	public boolean init( AgfExpressionBuilder exp, PvfExpressionDialog dialog )
	{
		Exp = exp;
		Dialog = dialog;
		return true;
	}
		

	PvfExpressionDialog Dialog;
	AgfExpressionBuilder Exp;
    public AgcLabel Label1;
	public AgcButtonImage OK;
	public AgcButtonImage Cancel;
	public AgcButtonImage Verify;
	public AgcRectangle Rectangle1;
}
