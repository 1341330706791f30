package com.syrorio.des.ui.guiwebbase;

import com.syrorio.des.impl.designer.GetNamedVarUI;
import com.syrorio.des.impl.designer.GetNamedVarUIArg;
import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.inspector.PropertyValueEditor;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgiBandDescriptor;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rts.exprbuild.NamedVariable;
import com.syrorio.rts.rtsutil.Field;
import com.syrorio.rts.rtsutil.Host;
import com.syrorio.rts.rtsutil.SQLInfo;
import com.syrorio.rts.rtsutil.Table;
import com.syrorio.rts.rtsutil.WebBase;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Opens some of the designers' dialogs the way a designer does, over the database "sales" of a
 * running (stand-in) server, and prints what each returns.
 *
 * <p>Arguments: [server, default 127.0.0.1:8080]
 */
public class DesignerLibraryExample
{
    public static void main(String[] args) throws Exception
    {
        Host host = Host.fromName(args.length > 0 ? args[0] : "127.0.0.1:8080");
        WebBase sales = host.getWebbase("sales");
        final Table orders = sales.getTable("Orders");

        // The fields of Orders are the values the expression may name.
        GetNamedVarUI fields = fields(orders);
        print("Condition", edit(new AgfBooleanExpressionBuilder(), "Condition", "not isNull(Orders.placed)",
                                new GetNamedVarUIArg(fields, false, false)));
        print("Form", edit(new AgfFormPicker(), "Form", "frmOrders", sales.getURL()));
        AgiGetBindableTable bindable = new AgiGetBindableTable() {
            public int getBindingType(Object ref) { return 2; }
            public Table getBindableTable(Object ref) { return orders; }
            public AgiBandDescriptor getBindableBand(Object ref) { return null; }
        };
        print("Field", edit(new AgfDataBindingPicker(), "Field", "total", new Object[] { bindable, "Orders", Boolean.TRUE }));
        print("Name and package", PvfNameAndPackageDlg.showDialog(null, "Name of the business object:", "New object",
            "Agent", "com.acme", AgoURLHelper.buildUrlWithRelative(sales.getURL(), AGC.getInvokedAgentsPath())));
        print("Copies", AgfSilverIntegerDialog.showDialog(null, "How many copies?", "Copies", Integer.valueOf(1)));
        System.exit(0);
    }

    /** @return the fields of a table as the values an expression may name ("Table.field", typed as the column) */
    static GetNamedVarUI fields(final Table table)
    {
        return new GetNamedVarUI() {
            public String getName() { return table.getName(); }
            public Object[] getChildren(GetNamedVarUIArg arg) {
                Vector v = new Vector();
                for (Enumeration e = table.getFields(); e.hasMoreElements();) {
                    Field f = (Field) e.nextElement();
                    v.add(new NamedVariable(table.getName() + "." + f.getName(),
                                            SQLInfo.getJavaTypeForSQLType(f.getSQLType())));
                }
                return v.toArray();
            }
            public NamedVariable getNamedVar(GetNamedVarUIArg arg) { return null; }
        };
    }

    /** Opens a property's value editor as the inspector does: init with the value, then modal. */
    private static Object edit(PropertyValueEditor editor, String property, Object value, Object arg)
    {
        return editor.init(property, value, arg) ? AgaDialog.showFormModally(null, editor, property) : null;
    }

    private static void print(String what, Object result)
    {
        System.out.println(what + ": " + result);
    }
}
