/*
 * Builds a small form that asks for a dotted package name and, on OK, creates one nested folder
 * per dot-separated piece beneath a base URL. The constructor creates and places the controls,
 * then adds them, sets the tab order and the default and cancel buttons, and finally calls
 * formLoaded to apply dialog colours. init must supply the parent and top-level URLs before OK is
 * pressed, because the OK handler reads both. The dialog closes with TRUE only when every folder
 * was created, and with FALSE on Cancel or on any exception.
 */
package com.syrorio.des.ui.explorer;

import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcRectangle;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.jform.AgcJLabel;
import com.syrorio.rt.jform.AgcJTextField;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.Misc;
import com.syrorio.rts.rtsutil.PvIdentifierManager;
import com.syrorio.shr.util.PackageHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Vector;

/**
 *
 * PVF dialog that asks for a package name and creates the package folders.
 */
public class PvfNewPackageDialog extends AgfForm implements ActionListener
{
    /**
     * Set only by init; while still null, pressing OK throws inside the handler's try, which
     * reports the error and closes with FALSE.
     */
    private URL m_parentURL;
    private URL m_topLevelURL;
    private boolean m_createAtTopmostLevel;

    public AgcButtonImage Cancel;
    public AgcButtonImage OK;
    public AgcJTextField  PackageNameField;
    public AgcJLabel      PackageNameLabel;
    public AgcJLabel      ActionLabel;
    public AgcRectangle   Rectangle1;

    public PvfNewPackageDialog()
    {
        try
        {
            setTransparent(false);
            setBackground(AgoColorManager.getColor(224, 224, 224));
            setBackgroundImageMode(2);
            agData.setDataMode(3);
            agDataMgr.setAutomaticValidationUI(true);
            setName("PvfNewPackageDialog");
            setBounds(10, 10, 300, 101);

            Cancel = new AgcButtonImage();
            Cancel.setName("Cancel");
            Cancel.setBounds(230, 81, 70, 21);
            Cancel.setText("Cancel");
            Cancel.setFont(new Font("SansSerif", 1, 16));
            Cancel.setHoverMode(true);
            Cancel.setButtonGroup("DefaultButtonGroup");
            Cancel.setTransparent(true);

            OK = new AgcButtonImage();
            OK.setName("OK");
            OK.setBounds(180, 81, 50, 21);
            OK.setText("OK");
            OK.setFont(new Font("SansSerif", 1, 16));
            OK.setHoverMode(true);
            OK.setButtonGroup("DefaultButtonGroup");
            OK.setTransparent(true);

            PackageNameField = new AgcJTextField();
            PackageNameField.setName("PackageNameField");
            PackageNameField.setBounds(105, 40, 179, 22);
            PackageNameField.setFont(new Font("SansSerif", 0, 12));
            PackageNameField.setHorizontalAlignment(2);
            PackageNameField.setMargin(new Insets(0, 0, 0, 0));
            PackageNameField.setEditable(true);
            PackageNameField.setForeground(Color.black);
            PackageNameField.setBackground(Color.white);
            PackageNameField.setMaxLength(2147483647);
            PackageNameField.setMinLength(2147483647);

         PackageNameLabel = new com.syrorio.rt.jform.AgcJLabel();
         PackageNameLabel.setName("PackageNameLabel");
         PackageNameLabel.setBounds(15, 35, 95, 29);
         PackageNameLabel.setText("Package name:"); // NOI18N
         PackageNameLabel.setOpaque(false);
         PackageNameLabel.setTextStyle(0);
         PackageNameLabel.setForeground(Color.black);
         PackageNameLabel.setTextShadowColor(Color.darkGray);
         PackageNameLabel.setTextHighlightColor(Color.gray);
         PackageNameLabel.setBackground(Color.lightGray);
         PackageNameLabel.setHorizontalAlignment(2);
         PackageNameLabel.setVerticalAlignment(1);
         PackageNameLabel.setHorizontalTextPosition(2);
         PackageNameLabel.setVerticalTextPosition(0);
         PackageNameLabel.setWordWrap(false);
         PackageNameLabel.setFont(new java.awt.Font("SansSerif", 0, 11));

            ActionLabel = new AgcJLabel();
            ActionLabel.setName("ActionLabel");
            ActionLabel.setBounds(15, 5, 250, 27);
            ActionLabel.setText("Please specify the name of the package.");
            ActionLabel.setOpaque(false);
            ActionLabel.setTextStyle(0);
            ActionLabel.setForeground(Color.black);
            ActionLabel.setTextShadowColor(Color.darkGray);
            ActionLabel.setTextHighlightColor(Color.gray);
            ActionLabel.setBackground(Color.lightGray);
            ActionLabel.setHorizontalAlignment(2);
            ActionLabel.setVerticalAlignment(1);
            ActionLabel.setHorizontalTextPosition(2);
            ActionLabel.setVerticalTextPosition(0);
            ActionLabel.setWordWrap(false);
            ActionLabel.setFont(new Font("SansSerif", 0, 11));

            Rectangle1 = new AgcRectangle();
            Rectangle1.setName("Rectangle1");
            Rectangle1.setBounds(0, 80, 300, 21);
            Rectangle1.setColor(AgoColorManager.getColor(21, 204, 162));
            Rectangle1.setBorderStyle(0);
            Rectangle1.setText("");
            Rectangle1.setFont(new Font("SansSerif", 0, 12));
            Rectangle1.setForeground(Color.black);
            Rectangle1.setTransparent(false);

        }
        catch(Exception ex)
        {
            AGC.printStackTrace(ex);
        }
        addControls();
        addBindings();
        // Tab moves from the name field to OK and then to Cancel.
        Component tabbedControls[] = new Component[] { PackageNameField, OK, Cancel };
        setUserDefinedTabOrder(tabbedControls);
        setDefaultButton(OK);
        setCancelButton(Cancel);
        // Runs last so the colour step finds Rectangle1, OK and Cancel already built.
        formLoaded();
    }
    
    protected void addAllFormControls()
    {
        add(Cancel);
        // Registering this form as listener routes both button clicks into actionPerformed below.
        Cancel.addActionListener(this);
        add(OK);
        OK.addActionListener(this);
        add(PackageNameField);
        add(PackageNameLabel);
        add(ActionLabel);
        add(Rectangle1);
    }

    protected void addBindings()
    {
        addExpDependencies();
    }

  /**
   * Dispatches on object identity with the button fields; events from any other source go to the
   * superclass.
   */
  public void actionPerformed(ActionEvent evt)
  {
     Object src = evt.getSource();
     if (src == Cancel)
        this.handle_Cancel_actionPerformed(evt);
     else if (src == OK)
        this.handle_OK_actionPerformed(evt);
     else
        super.actionPerformed(evt);
  }
  

  protected void formLoaded()
  {
    // Gives the bottom strip and both buttons the dialog's system colours.
    agDialog.setDialogSystemColors(Rectangle1, OK, Cancel);
  }

  private void handle_Cancel_actionPerformed(ActionEvent evt)
  {
    // FALSE tells the caller that no package was created.
    closeDialog(Boolean.FALSE);
  }

  private void handle_OK_actionPerformed(ActionEvent evt)
  {
    String packageName = PackageNameField.getText();
    // An empty name shows message 249 and returns without closing, so the user can retype.
    if (Misc.emptyString(packageName)) {
        agDialog.showMessage(PvrResources.getString(249));
        return;
    }
    try {
        // Create the package:
        // If the user enters something like goo.moo, a subdir goo is
        // created beneath the target URL, and a subdir moo beneath goo.
        // The name is broken into '.'-separated tokens, each validated as a
        // Java identifier; then PackageHelper.createPackage() is called on
        // each subdir.
        String destName = new String(packageName);
        // Compares the string forms of the two URLs; when they match the top-level URL is the
        // base, otherwise the parent URL is.
        boolean createAtTopLevel = m_topLevelURL.toString().equals(m_parentURL.toString());
        URL url = createAtTopLevel ? m_topLevelURL : m_parentURL;
        int pos = destName.indexOf('.');
        // Checks only the first dot: ".a" gives pos 0, and "a." gives pos 1, which equals length 2
        // minus 1, so both show message 247.
        if (pos == 0 || pos == destName.length() - 1) {
            String errmsg = PvrResources.getString(247);
            agDialog.showMessage(errmsg);
            return;
        }
        Vector pathPieces = new Vector();
        String dir = "";
        // Peels off one piece per dot, e.g. "goo.moo": pos 3, dir "goo", the rest becomes "moo",
        // which has no dot, so the loop ends with the pieces [goo].
        while (((pos = destName.indexOf('.')) >= 0)) {
            dir = destName.substring(0, pos);
            // Reached for two dots in a row: "a..b" leaves ".b" after the first pass, giving pos 0
            // and message 248.
            if (pos == 0) {
                String errmsg = PvrResources.getString(248);
                agDialog.showMessage(errmsg);
                return;
            }
            else if (PvIdentifierManager.isValidJavaIdentifier(dir) != 0) {
                String errmsg = PvrResources.getIC().buildMessage(250, packageName, dir);
                agDialog.showMessage(errmsg);
                return;
            }
            pathPieces.addElement(dir);
            destName = destName.substring(pos+1); // prune off section up to and including the dot
        }
        // The text after the last dot; it is empty when the name ends in a dot, e.g. "a.b." yields
        // pieces [a, b] and no empty folder.
        if (!"".equals(destName)) {
            if (PvIdentifierManager.isValidJavaIdentifier(destName) != 0) {
                String errmsg = PvrResources.getIC().buildMessage(250, packageName, destName);
                agDialog.showMessage(errmsg);
                return;
            }
            pathPieces.addElement(destName);
        }

        // Name is valid.  Create subdirs for each piece:
        URL destURL = url;
        // Each URL is built from the one before it, so pieces nest in order: goo beneath the base,
        // then moo beneath goo.
        for (int i = 0, count = pathPieces.size(); i < count; i++) {
            destURL = AGC.buildRelativeUrl(destURL, ((String) pathPieces.elementAt(i))+"/");
            // A piece that already exists but is not a package stops the loop with message 275;
            // folders created for earlier pieces are left in place.
            if (AgoURLHelper.existsAndNotPackage(destURL) == true) {
                String errmsg = PvrResources.getIC().buildMessage(275, packageName, (String) pathPieces.elementAt(i));
                agDialog.showMessage(errmsg);
                return;
            }
            // Reached for pieces that do not exist yet and for existing packages, so re-entering
            // an existing path walks through it.
            PackageHelper.createPackage(destURL);
        }
        // TRUE is returned only after every piece has been created.
        closeDialog(Boolean.TRUE);
    }
    catch (Exception e) {
        // Any exception, including one caused by init not having run, is shown to the user and the
        // dialog closes with FALSE.
        agDialog.displayError("An error occurred while creating the package.", e);
        closeDialog(Boolean.FALSE);
    }
  }
  
   /**
    * Initialize our parameters
    */
    public void init(URL parentURL, URL topLevelURL)
    {
        // Both URLs are stored as given; the OK handler calls toString on each.
        m_parentURL = parentURL;
        m_topLevelURL = topLevelURL;
    }

}
