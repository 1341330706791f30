package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.form.AgcLabel;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.util.AGC;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

/**
 * This is the base dialog for the Expression Builder. The members
 * Exp and Buttons are public, so type specific subclasses of this one
 * can reference these controls.
 */
public class AgfAnyTypeExpressionBuilder extends PvfExpressionDialog
{
    public AgcLabel Label2;
    public AgcLabel Label1;
    public AgfExpressionBuilder Exp;
    public PvfExpressionButtons Buttons;

    /**
     * Control setup errors are only logged; construction continues, so addControls and the later
     * steps still run, possibly with some fields still null.
     */
    public AgfAnyTypeExpressionBuilder()
    {
        try
        {
            setTransparent( false );
            setBackground( AgoColorManager.getColor(224, 224, 224));
            setBackgroundImageMode( 2 );
            agData.setDataMode( 3 );
            agDataMgr.setAutomaticValidationUI( true );
            setName( "AgfAnyTypeExpressionBuilder" );
            // The form is 545 by 325: Exp fills y 0 to 300 and Buttons fills y 304 to 325.
            setBounds( 10,10,545,325 );
            Label2 = new AgcLabel();
            Label2.setName( "Label2" );
            Label2.setBounds( 615,125,170,25 );
            Label2.setText( "For PPR 9080" );
            Label2.setBorderStyle( 0 );
            Label2.setTransparent( true );
            Label2.setTextStyle( 0 );
            Label2.setForeground( Color.black );
            Label2.setTextShadowColor(Color.darkGray);
            Label2.setTextHighlightColor(Color.gray);
            Label2.setBackground( Color.lightGray);
            Label2.setJustification( 0 );
            Label2.setWordWrap( false );
            Label2.setFont( new Font( "SansSerif", Font.BOLD, 16 ));

            Label1 = new AgcLabel();
            Label1.setName( "Label1" );
            Label1.setBounds( 625,75,205,25 );
            Label1.setText( "For PPR 9080" );
            Label1.setBorderStyle( 0 );
            Label1.setTransparent( true );
            Label1.setTextStyle( 0 );
            Label1.setForeground( Color.black );
            Label1.setTextShadowColor(Color.darkGray);
            Label1.setTextHighlightColor(Color.gray);
            Label1.setBackground( Color.lightGray);
            Label1.setJustification( 0 );
            Label1.setWordWrap( false );
            Label1.setFont( new Font( "SansSerif", Font.PLAIN, 11 ));

            Exp = new AgfExpressionBuilder();
            // Both subforms are attached to this dialog before their bounds are set.
            Exp.initAsSubform(this, null);
            Exp.setName( "Exp" );
            Exp.setBounds( 0,0,544,300 );
            Buttons = new PvfExpressionButtons();
            Buttons.initAsSubform(this, null);
            Buttons.setName( "Buttons" );
            Buttons.setBounds( 0,304,545,21 );
        }
        catch(Exception ex)
        {
            AGC.printStackTrace(ex);
        }

        // instantiate the controls from the layout editor
        addControls();

        // install data bindings
        addBindings();

        // custom tab order requires controls to be laid out first
        // specify your tab order here as follows:
        Component tabOrder[] = {
            Exp, Buttons
        };

        // call this AFTER controls are added
        setUserDefinedTabOrder(tabOrder);

        // perform any additional initialization here
        formLoaded();
    }

    /**
     * Instantiate all form controls and add them to this container.
     */
    protected void addAllFormControls()
    {
        // All four controls are added here, including the two labels whose bounds start beyond the
        // form's 545-pixel width.
        add( Label2 );
        add( Label1 );
        add( Exp );
        add( Buttons );
    }

    /**
     * Include any dependencies in this method
     */
    protected void addBindings()
    {
        addExpDependencies();
    }

    /**
     * propName is ignored; initValue is cast to String, so a non-null value of any other type
     * throws ClassCastException.
     */
    public boolean init(String propName, Object initValue, Object arg)
    {
        return super.init(Exp,
                          Buttons,
                          (String)initValue,
                          arg);
    }

}
