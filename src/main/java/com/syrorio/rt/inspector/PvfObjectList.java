/*
 * Builds the object picker's form in code. The constructor creates, names and places each control,
 * using the radio helper for the five radio buttons. It then calls addControls, addBindings and
 * formLoaded in that order, so formLoaded sees every control already built. The database list and
 * the file and URL controls share the same area below the source choice.
 */
package com.syrorio.rt.inspector;

import com.syrorio.rt.form.AgcButtonRadio;
import com.syrorio.rt.form.AgcButtonText;
import com.syrorio.rt.form.AgcLabel;
import com.syrorio.rt.form.AgcTextField;
import com.syrorio.rt.form.AgcView;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.util.AGC;

/**
 * The form of the object picker (see PvcObjectList): where the object comes from (the database,
 * a file, a URL), the database's objects, the file's name with Browse, the URL with the choice of
 * copying or referring to it.
 */
public class PvfObjectList extends AgfForm
{
    public AgcLabel ButtonPrompt;
    public AgcButtonRadio ButtonDatabase;
    public AgcButtonRadio ButtonFile;
    public AgcButtonRadio ButtonURL;
    public AgcView ObjectList;
    public AgcLabel FileNameFieldLabel;
    public AgcTextField FileNameField;
    public AgcButtonText Browse;
    public AgcTextField URLField;
    public AgcButtonRadio CopyURL;
    public AgcButtonRadio ReferenceURL;
    public AgcLabel WarningMessage;

    /**
     * Builds the form; formLoaded runs last.
     */
    public PvfObjectList()
    {
        // An exception while building the controls is printed, not thrown, and the three calls
        // after this block still run.
        try {
            setName("PvfObjectList");
            setBounds(0, 0, 400, 300);
            ButtonPrompt = new AgcLabel();
            ButtonPrompt.setBounds(10, 5, 380, 20);
            // The three source radios share the button group "Source"; CopyURL and ReferenceURL
            // have their own group "URLUse", so the two choices are made apart.
            ButtonDatabase = radio("ButtonDatabase", "Source", 10, 28, 120);
            ButtonFile = radio("ButtonFile", "Source", 140, 28, 120);
            ButtonURL = radio("ButtonURL", "Source", 270, 28, 120);
            ButtonDatabase.setText("Database");
            ButtonFile.setText("File");
            ButtonURL.setText("URL");
            // ObjectList covers y 55 to 290 (55 + 235), the same area where FileNameFieldLabel
            // sits at y 55 and FileNameField, Browse and URLField sit at y 78, so these controls
            // lie over one another.
            ObjectList = new AgcView();
            ObjectList.setName("ObjectList");
            ObjectList.setBounds(10, 55, 380, 235);
            FileNameFieldLabel = new AgcLabel();
            FileNameFieldLabel.setBounds(10, 55, 380, 20);
            FileNameField = new AgcTextField();
            FileNameField.setName("FileNameField");
            FileNameField.setBounds(10, 78, 290, 22);
            Browse = new AgcButtonText();
            Browse.setName("Browse");
            Browse.setText("Browse...");
            Browse.setBounds(305, 78, 85, 22);
            URLField = new AgcTextField();
            URLField.setName("URLField");
            URLField.setBounds(10, 78, 380, 22);
            // The two URL choices are 24 apart (108 and 132): a 22-high button plus a gap of 2.
            CopyURL = radio("CopyURL", "URLUse", 10, 108, 380);
            ReferenceURL = radio("ReferenceURL", "URLUse", 10, 132, 380);
            WarningMessage = new AgcLabel();
            WarningMessage.setBounds(10, 160, 380, 40);
            WarningMessage.setWordWrap(true);
        }
        catch (Exception e) {
            AGC.printStackTrace(e);
        }
        addControls();
        addBindings();
        formLoaded();
    }

    /**
     * Makes a named radio in the given button group, always 22 high like the form's fields and
     * Browse button.
     */
    private static AgcButtonRadio radio(String name, String group, int x, int y, int w)
    {
        AgcButtonRadio r = new AgcButtonRadio();
        r.setName(name);
        r.setRadio();
        r.setButtonGroup(group);
        r.setBounds(x, y, w, 22);
        return r;
    }

    /**
     * Adds each of the twelve controls the constructor made.
     */
    protected void addAllFormControls()
    {
        add(ButtonPrompt);
        add(ButtonDatabase);
        add(ButtonFile);
        add(ButtonURL);
        add(ObjectList);
        add(FileNameFieldLabel);
        add(FileNameField);
        add(Browse);
        add(URLField);
        add(CopyURL);
        add(ReferenceURL);
        add(WarningMessage);
    }
}
