package com.syrorio.rt.atlas;

import com.syrorio.rt.application.AgaDialog;

import java.awt.Component;

/**
 * Dialogs that show a component.
 */
public class AtDialog
{
    /**
     * Closes the dialog that shows a component.
     *
     * @param comp the component
     * @param result the result its opener gets
     */
    public static void closeComponentDialog(Component comp, Object result)
    {
        AgaDialog.closeComponentDialog(comp, result);
    }
}
