package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.application.AgaApplication;
import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcRectangle;
import com.syrorio.rt.form.AgcTextField;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.jform.AgcJCheckBox;
import com.syrorio.rt.jform.AgcJLabel;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rts.rtsutil.PvIdentifierManager;
import com.syrorio.shr.util.PackageHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Vector;

import javax.swing.ButtonGroup;

/**
 * This form is displayed when it is necessary to get a name for an
 * interface or built-in datatype from the user in the Studio.
 */
public class PvfNameAndPackageDlg extends AgfForm implements ActionListener
{
    /**
     * Shared button group for the form's toggle controls; no control in this form is added to it.
     */
    public ButtonGroup  Tab1Pane1JButtonGroup = new javax.swing.ButtonGroup();

    /** The package initially shown in the input field */
    private String      m_initialPackage;
	/**
	 * Assigned nowhere in this form.
	 */
	private String		m_packagePath;
    /** The URL of the current webbase */
	private URL			m_webbaseURL;

    /** Extensions that may not end a type name */
    private static final String[] extensions = {".idl",".java"};



    public AgcJLabel       Message;
    public AgcTextField    UserInputField;
    public AgcJCheckBox    m_cbxMakePkg;
    public AgcButtonImage  Cancel;
    public AgcButtonImage  OK;
    public AgcRectangle    ButtonRect;


    /**
     * Brings up the dialog to allow the user to enter the name to
     * be associated with an interface or built-in datatype.
     * @param   owner      the window attached to the dialog
     * @param   message    the message to display to the user
     * @param   caption    the title of the dialog
     * @param   initName   the default name to be placed in the dialog's
     *                     editable text field
     * @param   initPkg    the initial package
     * @param   webbaseURL the URL of the current webbase
     */
    public static Vector showDialog(Frame owner, String message,
                                     String caption, String initName,
                                     String initPkg, URL webbaseURL)
    {
        // A new form per call, so no state from an earlier dialog carries over.
        PvfNameAndPackageDlg  f = new PvfNameAndPackageDlg();
        f.init(message, initName, initPkg, webbaseURL);
        // Yields the Vector passed to closeDialog by the OK handler, or null when the dialog is
        // cancelled.
        return (Vector)AgaDialog.showFormModally(owner, f, caption);
    }


    /**
     * Brings up the dialog to allow the user to enter the name to
     * be associated with an interface or built-in datatype.
     * @param   owner      the window attached to the dialog
     * @param   message    the message to display to the user
     * @param   caption    the title of the dialog
     */
    public static Vector showDialog(Frame owner, String message, String caption)
    {
        // No initial package is the empty one (init needs a String).
        return showDialog(owner, message, caption, null, "", null);
    }


    /**
     * Initialize the form.
     * @param message   the message to display to the user.
     * @param initName  the name to put in the editable text field 
     *                  when the dialog first comes up
     * @param initPkg   the initial package
     */
    public void init(String message, String initName, String initPkg,
                        URL webbaseURL)
    {
        // Applies the dialog colour scheme to the button strip and both buttons.
        agDialog.setDialogSystemColors(ButtonRect, OK, Cancel);

        // Stuff the input strings into the form elements.
        Message.setText(message);
        // Kept for the OK handler, which compares the entered package against it to decide what to
        // validate.
        m_initialPackage = initPkg;
        m_webbaseURL = webbaseURL;
        // A null or empty name becomes "Untitled" so the field never opens blank.
        if (initName == null || initName.length() == 0)  
            initName = "Untitled";
        String pkgStr = m_initialPackage;
        // The dot is only added for a non-empty package, e.g. "a.b" and "Foo" give "a.b.Foo",
        // while "" and "Foo" give "Foo".
        if (!pkgStr.equals(""))
            pkgStr += ".";
        UserInputField.setText(pkgStr + initName);
		UserInputField.requestFocus();
        // The whole qualified name is selected, so typing replaces it instead of appending.
        UserInputField.selectAll();

        // Init the checkbox. If true, it IS checked.
        m_cbxMakePkg.setState(true);
        
        // Starts checked, meaning missing package directories are created without asking.
        return;
    }




    /** 
     * Default constructor 
     */
    public PvfNameAndPackageDlg() 
    {
        try
        {
              setTransparent(false);
              setBackground(AgoColorManager.getColor(224,224,224));
              setBackgroundImageMode(2);
              agData.setDataMode(3);
              agDataMgr.setAutomaticValidationUI(true);
              setName("PvfNameAndPackageDlg");
              setBounds(10,10,430,115);
              Message = new AgcJLabel();
              Message.setName("Message");
              Message.setBounds(15,10,400,15);
              Message.setText("Label1");
              Message.setOpaque(false);
              Message.setTextStyle(0);
              Message.setForeground(Color.black);
              Message.setTextShadowColor(Color.darkGray);
              Message.setTextHighlightColor(Color.gray);
              Message.setBackground(Color.lightGray);
              Message.setHorizontalAlignment(2);
              Message.setVerticalAlignment(1);
              Message.setHorizontalTextPosition(2);
              Message.setVerticalTextPosition(0);
              Message.setWordWrap(false);
              Message.setFont(new Font("SansSerif",0,11));
              UserInputField = new AgcTextField();
              UserInputField.setName("UserInputField");
              UserInputField.setBounds(15,30,400,25);
              UserInputField.setFont(new Font("SansSerif",0,11));
              UserInputField.setEditable(true);
              UserInputField.setForeground(Color.black);
              UserInputField.setBackground(Color.white);
              UserInputField.setMaxLength(2147483647);
              UserInputField.setMinLength(2147483647);
              m_cbxMakePkg = new AgcJCheckBox();
              m_cbxMakePkg.setName("m_cbxMakePkg");
              m_cbxMakePkg.setBounds(15,60,260,25);
              m_cbxMakePkg.setContentAreaFilled(false);
              m_cbxMakePkg.setBorderPainted(false);
              m_cbxMakePkg.setText("Create package if it doesn't exist");
              m_cbxMakePkg.setCheckedValue("");
              m_cbxMakePkg.setUncheckedValue("");
              m_cbxMakePkg.setFont(new Font("SansSerif",0,11));
              m_cbxMakePkg.setForeground(Color.black);
              m_cbxMakePkg.setBackground(AgoColorManager.getColor(204,204,204));
              Cancel = new AgcButtonImage();
              Cancel.setName("Cancel");
              Cancel.setBounds(360,95,70,21);
              Cancel.setText("Cancel");
              Cancel.setFont(new Font("SansSerif",1,16));
              Cancel.setHoverMode(true);
              Cancel.setBezeled(false);
              Cancel.setTransparent(true);
              OK = new AgcButtonImage();
              OK.setName("OK");
              OK.setBounds(310,95,50,21);
              OK.setText("OK");
              OK.setFont(new Font("SansSerif",1,16));
              OK.setHoverMode(true);
              OK.setBezeled(false);
              OK.setTransparent(true);
              ButtonRect = new AgcRectangle();
              ButtonRect.setName("ButtonRect");
              ButtonRect.setBounds(0,94,430,21);
              ButtonRect.setColor(AgoColorManager.getColor(165,182,198));
              ButtonRect.setBorderStyle(0);
              ButtonRect.setText("");
              ButtonRect.setFont(new Font("SansSerif",0,11));
              ButtonRect.setForeground(Color.black);
              ButtonRect.setTransparent(false);
        }
        catch (Exception e)
        {
            // A failure while building controls is only logged; construction continues with
            // whatever controls were created.
            AGC.printStackTrace(e);
        }

        addControls();

        addBindings();

        Component[]  tabOrder =
        {
            UserInputField,
            m_cbxMakePkg,
            OK,
            Cancel
        };
        setUserDefinedTabOrder(tabOrder);
        // OK is the default button and Cancel the cancel button, both routed through
        // actionPerformed.
        setDefaultButton(OK);
        setCancelButton(Cancel);

        formLoaded();
    }

    /**
     * Adds all AGC widgets to the form.
     */
    protected void addAllFormControls()
    {
        add(Message);
       
        add(UserInputField);
       
        add(m_cbxMakePkg);
       
        add(Cancel);
        // Both buttons report to this form; actionPerformed tells them apart by source identity.
        Cancel.addActionListener(this);
        
        add(OK);
        OK.addActionListener(this);
        
        add(ButtonRect);
    }

    /**
     * Adds AGC bindings to the form controls.
     */
    protected void addBindings()
    {
        addExpDependencies();
    }

    public void actionPerformed(ActionEvent event)
    {
        Object object = event.getSource();
         // Events from any other source go to the superclass unchanged.
         if (object == Cancel)
             handle_Cancel_actionPerformed(event);
          else if (object == OK)
              handle_OK_actionPerformed(event);
          else
              super.actionPerformed(event); 

    }

    /**
     * Called when the OK button is pressed.
     */
    private void handle_OK_actionPerformed(ActionEvent event)
    {
        // If checked, missing packages are created without asking
        boolean useCheckbox = m_cbxMakePkg.getState();
        // Returned to the caller as element 2 of the result Vector.
        boolean pkgChanged =  false;   // Has package changed?

        URL packageURL      = m_webbaseURL;
        URL partialpackageURL = m_webbaseURL;
        // Kept with a trailing dot, e.g. "a.b" becomes "a.b.", so it compares directly with the
        // path split off the entry and a prefix test cannot match "a.bc." against "a.b".
        String packagepath    = m_initialPackage + '.';
        // Used at the end to strip the trailing dot: "a.b." with length 4 returns "a.b".
        int pathLen = packagepath.length();
        
        String entry = UserInputField.getText();
        entry = entry.trim();

        if (entry.length()==0)
        {
            String strError = GuiWebBaseResources.getString(78);
            AgaApplication.displayError(getTopLevelWindow(), strError);
        
        // Returning without closeDialog leaves the dialog open for correction.
        return; 
    }

        String retlName = entry;
        String retvalPath = "";

        // Interface names may be of the form "blah" or
        // "a.b.c.blah". They may not
        // start or end with "."
        Vector updatedDirs = new Vector();
        int location = entry.indexOf('.');
        // The first dot is tested for a leading dot such as ".Foo" and the last dot for a
        // trailing dot such as "Foo." or "a.b.".
        if (location == 0 ||
            entry.lastIndexOf('.') == (entry.length() - 1))
        {
            String strError = GuiWebBaseResources.getString(79);
            AgaApplication.displayError(getTopLevelWindow(), strError);
            return;
        }
        // A name with no dot cannot end in ".idl" or ".java", so the extension test is only needed
        // in this branch.
        if (location > 0)
        {
            // If the new type has an extension, then it is invalid.
            int ii = extensions.length;
            for (int i = 0; i < ii; i++)
            {
                if (entry.endsWith(extensions[i]))
                {
                    String strError = GuiWebBaseResources.getString(80);
                    AgaApplication.displayError(getTopLevelWindow(), strError);
                    return;
                }
            }
                
            // The user has specified a package. Extract it.
            location = entry.lastIndexOf('.');
            // Split at the last dot: "a.b.Foo" gives name "Foo" and path "a.b.", which keeps the
            // trailing dot.
            retlName             = entry.substring(location + 1);
            retvalPath      = entry.substring(0, location + 1);
            
            // Validate the new path
            int start = packagepath.length();
            
            // When the package is unchanged, start stays at the end of the path, so the loop below
            // ends at once and no segment is checked.
            if (!retvalPath.equals(packagepath))
            {
                pkgChanged = true;
                // A path that extends the initial package only has its new segments checked, e.g.
                // initial "a.b." and entry "a.b.c.d.Foo" start at index 4 and check "c" and "d";
                // any other path is checked from the first segment.
                if (retvalPath.startsWith(packagepath))
                    start = packagepath.length();
                else
                    start = 0;
                packagepath = retvalPath;
            }
            pathLen  = packagepath.length();

            // We will validate each segment of the interface package.
            // If a package doesn't exist and useCheckbox is false,
            // the user is asked whether to create it.
            while (true)
            {   
                // Each pass takes the segment up to the next dot; the trailing dot guarantees the
                // last segment is found.
                location = packagepath.indexOf('.',start);
                if (location < 0)
                    break;
                
                String pathpart = packagepath.substring(start, location);
                String errorMsg;
                // An empty segment comes from consecutive dots, as in "a..b.Foo".
                if (pathpart.length() == 0)
                {
                    errorMsg = GuiWebBaseResources.getString(81);

                    AgaApplication.displayError(  getTopLevelWindow(), errorMsg);
                    return;
                }
                
                int res = PvIdentifierManager.isValidJavaIdentifier(  pathpart);
                if (res != 0)
                {
                    // The message gets both the whole path and the offending segment.
                    errorMsg = GuiWebBaseResources.getIC().buildMessage(82, packagepath, pathpart);
                    AgaApplication.displayError( getTopLevelWindow(), errorMsg);
                    return;
                }

                // Now make sure the package exists
                try
                {
                    // The URL is built from the cumulative prefix, not the single segment: for
                    // "a.b.c." the checks are webbase + "a/", then "a/b/", then "a/b/c/".
                    pathpart = packagepath.substring(0, location);
                    partialpackageURL = new URL(packageURL
                                         + pathpart.replace('.','/')
                                         + "/");

                    if (!AgoURLHelper.exists( partialpackageURL))
                    {
                         // A checked box skips the question; declining returns before anything is
                         // created.
                         if (!(useCheckbox                            ||
                              agDialog.showMessageOKCancel("SilverStream", "Directory '" + packagepath + "' not found; create it?")))
                        {
                            return;
                        }
                        else
                        {
                            // Creation is deferred until every segment has passed, so a later
                            // invalid segment or a declined prompt leaves no directories behind.
                            // Prefixes are queued parents first.
                            updatedDirs.addElement(partialpackageURL);                           
                        }                        
                    }                    
                }
                catch (Exception ex)
                {
                    // A bad URL or failed existence check is reported and the dialog stays open.
                    agDialog.displayError(ex); 
                    return;
                }
                
                start = location + 1;
                // Stop after the segment ending at the path's trailing dot.
                if (location == (pathLen-1))
                    break;
            }
        }
        else
        {
			// If they haven't given us a package and the default isn't
			// the same as the last used default
			if (!retvalPath.equals(packagepath))
			{
	            // Extract package name
	            packagepath = retvalPath + '.';
	            // packagepath always ends with '.', so a bare name always lands here and returns
	            // an empty package with pkgChanged true.
	            pathLen  = packagepath.length();
	            pkgChanged = true;
			}
        }

        try
        {
            for (int i=0; i < updatedDirs.size(); i++)
            {
               // Created in queued order, parents before children; an exception stops the
               // remaining creations and leaves the dialog open.
               PackageHelper.createPackage(  (URL)(updatedDirs.elementAt(i)));
            }
          }
        catch (Exception e)
        {
            agDialog.displayError(e);
            return;
        }

        // Result layout: [0] type name, [1] package without trailing dot, [2] Boolean pkgChanged,
        // [3] last package URL checked. The Vector grows past its initial capacity of 3.
        Vector retvalVector = new Vector(3);
    
        retvalVector.addElement(retlName);
        String tmpPath = packagepath.toString();
        
        // An empty package is held as ".", which gives "" here.
        retvalVector.addElement( tmpPath.substring(0, pathLen - 1));
        retvalVector.addElement( new Boolean(pkgChanged));
        // The webbase URL itself when no segment was checked.
        retvalVector.addElement( partialpackageURL);
        closeDialog(retvalVector);
        return; 
    }

    /**
     * Called when the cancel button is pressed.
     */
    private void handle_Cancel_actionPerformed(ActionEvent event)
    {
        // showDialog returns null for a cancel.
        closeDialog(null);
    }
}
