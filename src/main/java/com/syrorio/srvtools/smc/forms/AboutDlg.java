package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.form.AgcImage;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Dialog that displays the about image; clicking the image closes it.
 */
public class AboutDlg extends AgfForm implements MouseListener {
    /**
     *  Initializes the dialog and its controls.
     */
    public void init() throws Exception {
        // Initialize Dialog attributes
        setTransparent(false);
        setBackground(SMCConstants.FORM_COLOR);
        setBackgroundImageMode(2);
        setName("AboutDlg");
        setBounds(10, 10, 350, 225);
        // Initialize imgAbout attributes
        imgAbout = new AgcImage();
        imgAbout.setName("imgAbout");
        imgAbout.setBounds(2, 3, 350, 300);
        imgAbout.setImage(SmcResourceHandler.getImage("smc-about-image"));
        imgAbout.setImageMode(0);
        imgAbout.setTransparent(true);
        addControls();
        // Initialize tab order
        Component[] tabOrder = {
        };
        setUserDefinedTabOrder(tabOrder);
    }
    protected void addAllFormControls() {
        add(imgAbout);
        // The form listens to its own image so that mouseClicked can route the click to the close
        // handler.
        imgAbout.addMouseListener(this);
    }
    /**
     *  This event method is called when the mouse is clicked on the component.
     */
    public void mouseClicked(MouseEvent evt) {
        // Call appropriate handle_ method
        Object src = evt.getSource();
        // Only clicks on the about image are handled; other sources are ignored.
        if (src == imgAbout) {
            handle_imgAbout_mouseClicked(evt);
            return;
        }
    }
    /**
     *  This handle method is called when the mouse is clicked on the component.
     */
    private void handle_imgAbout_mouseClicked(MouseEvent evt) {
        // Closes with a null result, since the about dialog has nothing to return.
        closeDialog(null);
    }
    protected void formActivate() {
        setHelpInfo(SMCConstants.getHelpPage());
    }
    public void mouseEntered(MouseEvent evt) {}
    public void mouseExited(MouseEvent evt) {}
    public void mousePressed(MouseEvent evt) {}
    public void mouseReleased(MouseEvent evt) {}
    public AgcImage imgAbout;
}
