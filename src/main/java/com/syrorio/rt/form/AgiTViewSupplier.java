package com.syrorio.rt.form;

import com.syrorio.rt.tview.TView;

/**
 * Supplies a {@link TView} when it is first needed (a picker popup builds its view only when it
 * opens).
 */
public interface AgiTViewSupplier
{
    /**
     * @return the view
     * @throws Exception when the view cannot be built
     */
    TView getTView() throws Exception;
}
