package com.syrorio.des.impl.sourcecontrol;

import com.syrorio.des.ui.guiwebbase.AgfSilverTextDialog;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * ClearCase321 over the cleartool stand-in (stubs/bin must be on the PATH) and a view folder.
 */
public class ClearCaseTest extends SourceControlCase
{
    String provider()
    {
        return "ClearCase321";
    }

    void expectSetup()
    {
        File view = new File(m_dir, "view");
        new File(view, "@@").mkdirs();
        // asked when the view is not set yet, and again because the settings are new
        for (int i = 0; i < 2; i++) {
            expect(AgfSilverTextDialog.class, d -> {
                d.UserInputField.setText(view + File.separator);
                d.OK.doClick();
            });
        }
    }

    String secondVersion()
    {
        // making the element made version 0
        return File.separator + "main" + File.separator + "2";
    }

    DateFormat historyDates()
    {
        return new SimpleDateFormat("dd-MMM-yy.HH:mm:ss", Locale.US);
    }
}
