package com.syrorio.des.ui.guiwebbase;

import com.syrorio.des.impl.designer.DsoDescriptor;
import com.syrorio.des.impl.designer.DsoFieldDescriptor;
import com.syrorio.des.impl.desutil.FieldReference;
import com.syrorio.rt.form.AgcView;
import com.syrorio.rt.gui.AgoFontIdentifier;
import com.syrorio.rt.tview.AgoBandFormat;
import com.syrorio.rt.tview.AgoColumnHierarchy;
import com.syrorio.rt.tview.AgoViewFormat;
import com.syrorio.rt.tview.TViewDragSourceListener;
import com.syrorio.rt.tview.TViewSelectionIdentifier;
import com.syrorio.rt.util.DataCursor;

import java.awt.Font;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;

/**
 * TView subclass for displaying a relationships tree.
 * It handles DragSourceListener events, sending a Transferable back
 * for data binding.
 */
public class AgcTViewRelationships extends AgcView implements TViewDragSourceListener
{

    /**
     * Allow the user to set the drag source listener from the layout
     */
    public void setDragSourceListener()
    {
        // Registers this view as its own drag source listener, so drags from the tree call
        // getDraggable below.
        setDragSourceListener(this);
    }

    /**
     * perform a getDraggable using the selected node information
     * @param selection the TView selection information
     * @return a Transferable to enable the DragSource, or null
     */
    public Transferable getDraggable(TViewSelectionIdentifier selection)
    {
        // No column information is available here; the two-argument form never reads the cell
        // anyway.
        return getDraggable(selection, null);
    }

    /**
     * perform a getDraggable using the selected node information
     * @param selection the TView selection information
     * @param cell the TView column info associated with the event
     * @return a Transferable to enable the DragSource, or null
     */
    public Transferable getDraggable(TViewSelectionIdentifier selection, Object cell)
    {
        // Stays null for nodes that are neither a field reference nor a named field under a DSO
        // band, so those nodes cannot be dragged.
        Transferable trans = null;

        // get the data cursor
        DataCursor c = selection.getDataCursor();

        // a field reference is dragged as is
        FieldReference fieldref = (FieldReference)c.getProperty("FieldRef");
        // A FieldRef property takes precedence; the band is only examined when it is absent.
        if (fieldref != null)
        {
            trans = new FieldTransferable(fieldref);
        }
        else
        {
            // see if we have a dso field
            Object band = c.getProperty("BandDescriptor");
            // instanceof is false for null, so nodes without a BandDescriptor property are
            // skipped.
            if (band instanceof DsoDescriptor)
            {
                String name = (String)c.getProperty("Name");
                DsoFieldDescriptor dsoField = new DsoFieldDescriptor((DsoDescriptor)band, name);
                trans = new FieldTransferable(dsoField);
            }
        }
        return trans;
    }

    /**
     * Drag feedback events need no handling; only getDraggable affects the drag.
     */
    public void dragEnter(DragSourceDragEvent dsde) {}

    public void dragOver(DragSourceDragEvent dsde) {}

    public void dropActionChanged(DragSourceDragEvent dsde) {}

    public void dragExit(DragSourceEvent dse) {}

    public void dragDropEnd(DragSourceDropEvent dsde) {}

    public static AgoViewFormat getRelsViewFormat()
    {
        // create the view format
        AgoViewFormat viewFormat = new AgoViewFormat();
        viewFormat.setAdjustToDisplayDimensions( true );
        viewFormat.setResizable( false );

        // create the band format
        AgoBandFormat bandFormat = new AgoBandFormat( "Default" );
        bandFormat.setTransparent( true );
        bandFormat.setUseFixedRowHeight( true );
        // Row height 15 matches the 15-pixel image height set on the column below.
        bandFormat.setFixedRowHeight( 15 );

        AgoFontIdentifier fontid = new AgoFontIdentifier( "SansSerif", Font.PLAIN, 11);

        AgoColumnHierarchy columnformat = new AgoColumnHierarchy();
        // Each node shows its "Name" property as text and its "Image" property as the icon.
        columnformat.setPropertyName( "Name" );
        columnformat.setImageName( "Image" );
        columnformat.setFontIdentifier( fontid );
        columnformat.setImageWidth( 20 );
        columnformat.setImageHeight( 15 );
        columnformat.setIndentPixels( 14 );
        columnformat.setAdjustWidthForContent( true );
        columnformat.setAlignment( 4 );

        bandFormat.appendColumnFormat( columnformat );
        viewFormat.appendBandFormat( bandFormat );
        return viewFormat;
    }
}
