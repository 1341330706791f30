package com.syrorio.des.impl.designer;

import com.syrorio.rt.util.AgiBandDescriptor;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rts.rtsutil.Table;

import java.awt.Image;

/**
 * What a control can be bound to: the rows of a {@link PvRelationshipDataStore} for a table,
 * then the values of a designer's object and the fields of bands (data source objects), each of
 * these a row with "Type" DesignerField, "Name", "Value" (the binding) and "BandDescriptor" (the
 * band, for band fields).
 */
public class PvBindingDataStore extends PvRelationshipDataStore
{
    /**
     * @param table the table, or null for none
     * @param flags what to show of the table (see PvRelationshipDataStore); 0 shows all
     * @param container the designer's object whose values are shown too, or null
     */
    public PvBindingDataStore(Table table, int flags, AgiDesignerContainer container)
    {
        this(table, null, flags, 0, container);
    }

    /**
     * @param table the table, or null for none
     * @param parent the row whose children these are, or null for a top store
     * @param flags what to show of the table
     * @param stripFlagsForChildren the flags not used below the top level
     * @param container the designer's object whose values are shown too, or null
     */
    public PvBindingDataStore(Table table, DataCursor parent, int flags, int stripFlagsForChildren,
                              AgiDesignerContainer container)
    {
        super(table, parent, flags, stripFlagsForChildren);
        String[] names = container == null ? null : container.getDesignerFieldNames();
        for (int i = 0; names != null && i < names.length; i++)
            addRow(names[i], names[i], null, null);
    }

    /**
     * The fields of one band.
     *
     * @param band the band
     */
    public PvBindingDataStore(AgiBandDescriptor band)
    {
        super(null, null, 0, 0);
        addBand(band, null, null);
    }

    /**
     * Adds a row for each field of a band (a data source object; other bands have none known).
     *
     * @param band the band
     * @param name the band's name, or null
     * @param image the rows' image, or null for the data source image
     */
    public void addBand(AgiBandDescriptor band, String name, Image image)
    {
        if (!(band instanceof DsoDescriptor))
            return;
        String[] fields = ((DsoDescriptor) band).getFieldNames();
        for (int i = 0; i < fields.length; i++)
            addRow(fields[i], fields[i], band, image == null ? DesImplResources.getImage(12) : image);
    }

    private void addRow(String name, String value, AgiBandDescriptor band, Image image)
    {
        DataCursor c = getCursor();
        c.gotoLast();
        c.insertAfter();
        c.setProperty("Type", "DesignerField");
        c.setProperty("Name", name);
        c.setProperty("Value", value);
        c.setProperty("Image", image);
        c.setProperty("BandDescriptor", band);
    }
}
