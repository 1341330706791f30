/*
 * Shows the tables of a web base as a two-column grid (icon and name) in the explorer's right
 * pane, and wires its toolbar, keys and menus to the table and relationship designers. Most shared
 * work goes through one PvRightPaneHelper: init gives it the web base and message display, and
 * launching, event handling and command filtering are passed to it. createToolbar registers this
 * view as a private listener on the helper's toolbar, so toolbar clicks come back through
 * privateEvent. There, the two buttons this class adds are handled locally and every other event
 * is passed to the helper. The control popup exists only while the view is attached, between
 * addNotify and removeNotify.
 */
package com.syrorio.des.ui.explorer;

import com.syrorio.des.ui.guiwebbase.AgcMDTView;
import com.syrorio.des.ui.guiwebbase.AgcMDTViewTables;
import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.atlas.AtHelper;
import com.syrorio.rt.event.AgiPrivateListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.gui.AgoFontIdentifier;
import com.syrorio.rt.inspector.AgiEditablePropertyBag;
import com.syrorio.rt.tview.AgoBandFormat;
import com.syrorio.rt.tview.AgoBandFormatBase;
import com.syrorio.rt.util.AgiMessageDisplay;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.Misc;
import com.syrorio.rts.rtsutil.WebBase;

import java.awt.Color;
import java.awt.Font;
import java.awt.PopupMenu;
import java.awt.event.KeyEvent;

class PvcMDTViewTables extends AgcMDTViewTables implements PiRightPaneTView, AgiPrivateListener{

  /**
   * Ids of the two extra toolbar buttons; privateEvent compares the event argument against these
   * values.
   */
  private static final int RELATIONSHIP_BUTTON = 10;
  private static final int MODIFY_TABLE_LIST_BUTTON = 11;

  private PvRightPaneHelper m_helper = new PvRightPaneHelper(this);
  /**
   * Null until createToolbar runs; enableToolbarButtons does nothing while it is null.
   */
  private PvRightPaneToolbar m_toolbar;
  private int m_objectType;
  /**
   * Created in addNotify and removed in removeNotify, so it is null until the view is attached;
   * firePrivateEvent hands it to the helper.
   */
  private PopupMenu m_controlPopup;

  public PvcMDTViewTables(){
    super();
  }

  /**
   * Must run before anything that asks the helper for its message display, such as doAtCommand,
   * which uses that display without a null check.
   */
  public void init(WebBase w, AgiMessageDisplay messageDisplay, int objectType)
  {
    m_helper.init(w, messageDisplay);
    m_objectType = objectType;
  }

  public int getObjectType()
  {
    return m_objectType;
  }
  
  /* Override */
  public AgoBandFormatBase getHeaderBandFormat()
  {
    Color color=AgoColorManager.getColor(150,177,190);

    // A blank 24-pixel column over the image column and a 190-pixel Name column, so these widths
    // must match getFieldBandFormat for headers to line up.
    AgoBandFormat headerBandFormat=new AgoBandFormat("Headers");
    headerBandFormat.setBackgroundColor(color);
    headerBandFormat.setGridIdentifier(this);
    AgoFontIdentifier fontid = new AgoFontIdentifier("SansSerif", Font.PLAIN, 12);
    headerBandFormat.appendColumnFormat(AgsExplorer.getHeadColumnFormat("", fontid, Color.white, 24, 4, false));
    headerBandFormat.appendColumnFormat(AgsExplorer.getHeadColumnFormat("Name", fontid, Color.white, 190, 4, true));
    return headerBandFormat;
  } 

  /* Override */
  public AgoBandFormatBase getFieldBandFormat()
  {
    // Row band is transparent so the pane background shows through; column widths match the header
    // band.
    AgoBandFormat defaultBandFormat=new AgoBandFormat("Default");  
    defaultBandFormat.setTransparent(true);
    defaultBandFormat.setGridIdentifier(this);
    AgoFontIdentifier fontid = new AgoFontIdentifier("SansSerif", Font.PLAIN, 12);
    defaultBandFormat.appendColumnFormat(AgsExplorer.getImageColumnFormat("Image", 24, 4,  false));
    defaultBandFormat.appendColumnFormat(AgsExplorer.getTextColumnFormat("Name", fontid, AgcMDTView.textColor, null, 190, 4, true));

    return defaultBandFormat;
  }

  public PvRightPaneToolbar createToolbar()
  {
    // The listener is registered before the buttons are added, and enableToolbarButtons runs last
    // so the initial state reflects the current selection.
    m_toolbar = m_helper.getToolbar();
    m_toolbar.addAgiPrivateListener(this); // Interested on its private events
    m_helper.addNewDesignInspectButtons();
    m_toolbar.addButton(RELATIONSHIP_BUTTON, 16, 216);
    m_toolbar.addButton(MODIFY_TABLE_LIST_BUTTON, 17, 217);
    enableToolbarButtons();

    return m_toolbar;
  }

  // Implement PiRightPaneTView
  public void enableToolbarButtons() 
  {
    if(m_toolbar != null){
      // Button 2 and the relationship button need a selected row, so they are enabled only when a
      // cursor exists; the table-list button works on the base URL and stays enabled.
      DataCursor dc = dataCursor();
      m_toolbar.enableButton(2, dc != null);
      m_toolbar.enableButton(RELATIONSHIP_BUTTON, dc != null);
      m_toolbar.enableButton(MODIFY_TABLE_LIST_BUTTON, true);
    }
  }

  // Implement PiRightPaneTView
  public AgiEditablePropertyBag getSelectedPropertyBag(Object arg)
  {
    // With no selected row a blank bag is returned; otherwise a generic bag is built over the
    // cursor.
    DataCursor cursor=dataCursor();
    if(cursor==null){
      return(new PvPropertyBagBlank());
    }
    else{
      return(new PvPropertyBagGeneric(dataCursor(), PvrResources.getString(42), 11));
    }
  }

  /**
   * Double-click and design both open the table designer on the current row with no switch; doNew
   * differs only by passing "-n".
   */
  public void doDoubleClick()
  {
    doLaunch(null, false);
  }

  public void doNew()
  {
    doLaunch("-n", false);
  }

  public void doDesign()
  {
    doLaunch(null, false);
  }


  public boolean firePrivateEvent(int eventid, Object arg)
  {
    // The helper gets the first chance at the event, along with the popup; the superclass sees it
    // only when the helper does not handle it.
    if(m_helper.handleFirePrivateEvent(eventid, arg, m_controlPopup)){
      return true;
    }
    else {
      return super.firePrivateEvent(eventid, arg);
    }

  }

  protected void fireAgiViewEvent(int eventID, int modifiers, Object arg) {
    // The helper observes every view event before the superclass processes it.
    m_helper.processViewEvent(eventID, modifiers, arg);
    super.fireAgiViewEvent(eventID, modifiers, arg);
  }

  public void privateEvent(AgoEvent event)
  {
    int eventID = event.getID();
    Object arg = event.getArgument();
    PvRightPaneToolbar toolbar = m_toolbar;
    // toolbar button events for the buttons added by this view
    if (eventID == 20) {
      // The argument is cast to Integer. Handled buttons return early so the helper does not also
      // act on them; other ids fall through to the helper.
      if (((Integer)arg).intValue() == RELATIONSHIP_BUTTON) {
        doLaunch(null, true);
        return;
      } else if (((Integer)arg).intValue() == MODIFY_TABLE_LIST_BUTTON){
        doModifyTableList();
        return;
      }
    }
    m_helper.processPrivateEvent(event.getSource(), eventID, arg);
  }

  public boolean filterAtCommand(int commandid, Object arg) 
  {
    return m_helper.filterAtCommand(commandid, arg);
  }

  public void doAtCommand(int id, Object arg) 
  {
    // Clears the status line before the command runs, so a message from an earlier action is not
    // left showing.
    AgiMessageDisplay disp = m_helper.getMessageDisplay();
    disp.displayStatus("");
    super.doAtCommand(id, arg);
  }

  public void keyPressed(java.awt.event.KeyEvent e) {
    // Only a bare Enter with no modifier keys acts as a double-click, and it is consumed so the
    // superclass does not also handle it.
    if(e.getKeyCode() == KeyEvent.VK_ENTER && e.getModifiers() == 0) {
      e.consume();
      doDoubleClick();
    }
    else {
      super.keyPressed(e);
    }
  }

  /**
   * Picks the designer class by the flag, then the helper launches it with the current cursor,
   * base URL and optional switch.
   */
  private void doLaunch(String newSwitch, boolean relationshipDesigner) {
    String subprog;
    if (relationshipDesigner){
      subprog="com.syrorio.des.ui.relsdesigner.AgsRelsDesigner";
    }
    else{  
      subprog="com.syrorio.des.ui.tabledesigner.AgsTableDesigner";
    }
    m_helper.doLaunch(subprog, dataCursor(), m_baseURL, newSwitch);
  }

  private void doModifyTableList() {
    PvfTableListWizard f = new PvfTableListWizard();
    f.init(m_baseURL, AgsExplorer.explorer());
    String title = PvrResources.getString(209);
    // Any non-null result, true or false, triggers the reload below; a null result leaves
    // everything unchanged.
    Boolean b = (Boolean)AgaDialog.showFormModally(AtHelper.getWindow(getComponent()), f, title);
    if( b != null) {
      // reload the web base's tables from the server, then refresh the explorer display
      WebBase.fromURL(m_baseURL).refreshFromServer();
      AgsExplorer.refreshDisplay(Misc.getInteger(11));
      AgiMessageDisplay disp = m_helper.getMessageDisplay();
      // The status text is built from the web base name taken from the base URL.
      String msg =  PvrResources.getIC().buildMessage(
                          5,
                          AgoURLHelper.getUrlName(m_baseURL),
                          null);
      disp.displayStatus(msg);
    } 
  }

  public void deleteSelectedObjects(int status) throws Exception {
    // The superclass deletes first; if there is no current web base the reload is skipped but the
    // display is still refreshed.
    super.deleteSelectedObjects(status);
    // reload the current web base from the server
    WebBase wb = AgsExplorer.explorer().getCurrentWebBase(false);
    if (wb != null) {
      wb.refreshFromServer();
    }

    // refresh the explorer display
    AgsExplorer.refreshDisplay(Misc.getInteger(11));
  }

  public void addNotify() {
    super.addNotify();
    // A new popup is built each time the view is attached and added as a child of this view.
    m_controlPopup = PvrResources.getPopupMenu(this, 1);
    add(m_controlPopup);
  }

  public void removeNotify() {
    // The popup is detached before the superclass tears down the component.
    remove(m_controlPopup);
    super.removeNotify();
  }
}
