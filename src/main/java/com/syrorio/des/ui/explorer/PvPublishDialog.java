package com.syrorio.des.ui.explorer;

import com.syrorio.rt.application.AgaApplication;
import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.util.AgiStatusDisplay;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Publishes a document from one given URL to another, setting a certain set of
 * options (all specific to that publishing of that document).
 */
public class PvPublishDialog extends PvfPublishDialog {

  /**
   * Set only at the end of setupPane1 so a later call returns before adding the pane 1 controls
   * again.
   */
  private boolean hasLayedOutPane1 = false;

  private static final boolean     m_debug = false;

  /**
   * Creates and shows a new publishing dialog. No validation is performed on the
   * input or on the components' states.
   * 
   * @param serverURL
   *            The URL of the publishing server.
   * @param webbaseURL
   *            The web base URL.
   * @param sd
   *            The AgiStatusDisplay object to display status information (from a
   *            publishing task) on.
   */
  static final void showDialog(final URL serverURL, final URL webbaseURL, final AgiStatusDisplay sd) throws Exception {
    // init has to run before showComponent so the dialog already holds the URLs and status display
    // when it appears.
    PvPublishDialog f = new PvPublishDialog();
    f.init(serverURL, webbaseURL, sd);
    AgaDialog.showComponent(AgaApplication.getMasterFrame(), f, null, PvrResources.getString(107), true, true, -1,
            -1, null);
  }

  /**
   * Only pane 0 is laid out here; pane 1 is laid out by setupPane1, which guards against running
   * twice.
   */
  protected void addControls() {
    // Labels should be left aligned.
    Label.setHorizontalAlignment(SwingConstants.LEFT);
    Label1.setHorizontalAlignment(SwingConstants.LEFT);
    Label2.setHorizontalAlignment(SwingConstants.LEFT);
    Label3.setHorizontalAlignment(SwingConstants.LEFT);

    addControl(0, agData);

    // Pane 0 stuff:
    setupPane0();

  } // END addControls()

  // =============================================================================
  // Lays out pane 1
  // =============================================================================
  protected void setupPane1() {

    // Prevent the controls from being added to the multi-panel more than once.
    if (this.hasLayedOutPane1) {
      return;
    }

    // Manually set the preferred size of the label.
    Label1.setPreferredSize(new Dimension(200, 30));
    Label1.setMinimumSize(new Dimension(200, 30));
    Label1.setSize(new Dimension(200, 30));

    GridBagLayout gblMain = new GridBagLayout();

    GridBagConstraints gbcLabels = new GridBagConstraints();
    GridBagConstraints gbcSubForm = new GridBagConstraints();

    gbcSubForm.anchor = GridBagConstraints.NORTHWEST;
    gbcSubForm.fill = GridBagConstraints.BOTH;
    // These weights are far larger than the labels' .0001, so nearly all spare space goes to the
    // two-list form.
    gbcSubForm.weighty = .1;
    gbcSubForm.weightx = .1;
    // This puts the form on row 1 across both columns, between Label1 on row 0 and RuntimeOnly on
    // row 2.
    gbcSubForm.gridy = 1;
    gbcSubForm.gridwidth = 2;

    JPanel pMain = new JPanel();
    pMain.setOpaque(false);
    pMain.setLayout(gblMain);

    gbcLabels.anchor = GridBagConstraints.NORTHWEST;
    gbcLabels.fill = GridBagConstraints.BOTH;
    gbcLabels.weighty = .0001;
    gbcLabels.weightx = .0001;
    gbcLabels.gridy = 0;
    gbcLabels.gridx = 0;
    gbcLabels.gridheight = 0;
    gbcLabels.gridheight = 1;
    gbcLabels.gridwidth = 2;
    // Indent the labels.
    gbcLabels.insets = new Insets(0, 15, 0, 0);
    gblMain.setConstraints(Label1, gbcLabels);
    pMain.add(Label1);

    gblMain.setConstraints(m_twoLists, gbcSubForm);
    pMain.add(m_twoLists);

    // RuntimeOnly reuses the label indent and two-column span, but on row 2.
    gbcLabels = (GridBagConstraints) gbcLabels.clone();
    gbcLabels.gridy = 2;

    gblMain.setConstraints(RuntimeOnly, gbcLabels);
    pMain.add(RuntimeOnly);

    // Add the stuff to the second multi-panel.
    m_multiPanel.getPanel(1).setLayout(new BorderLayout());

    // The size is read from the multi-panel's bounds at call time, e.g. 400x300 gives 400x285;
    // before the multi-panel has been laid out its bounds are 0, giving a height of -15.
    pMain.setPreferredSize(new Dimension(m_multiPanel.getBounds().width, m_multiPanel.getBounds().height - 15));

    // With no constraint, BorderLayout places pMain in CENTER so it fills pane 1.
    m_multiPanel.getPanel(1).add(pMain);

    hasLayedOutPane1 = true;

  }// END setupPane1()

  // =============================================================================
  // Lays out pane 0
  // =============================================================================
  protected void setupPane0() {

    JPanel pMain0 = new JPanel();
    pMain0.setOpaque(false);

    // Manually set the preferred size of the label.

    Label3.setPreferredSize(new Dimension(350, 50));
    Label3.setMinimumSize(new Dimension(350, 50));

    // ===================================================
    // The constraints used for the two labels:
    // ===================================================
    GridBagConstraints gbcLabels = new GridBagConstraints();
    gbcLabels.anchor = GridBagConstraints.NORTHEAST;
    gbcLabels.fill = GridBagConstraints.BOTH;
    // put some space to the left of the label.
    gbcLabels.insets = new Insets(0, 15, 0, 0);
    gbcLabels.gridy = 0;
    gbcLabels.gridheight = 1;
    // The tiny weight keeps the label rows at their own height, so spare vertical space goes to
    // the views (weighty 0.1).
    gbcLabels.weighty = 0.00001d;

    // ===================================================
    // The constraints used for the PublishFrom and PublishTo views:
    // ===================================================
    GridBagConstraints gbcTViews = new GridBagConstraints();

    gbcTViews.anchor = GridBagConstraints.CENTER;
    gbcTViews.insets = new Insets(0, 15, 10, 15);
    gbcTViews.fill = GridBagConstraints.BOTH;
    gbcTViews.gridheight = 0;
    gbcTViews.gridy = 1;
    gbcTViews.weighty = 0.1;
    gbcTViews.weightx = 0.1;
    gbcTViews.ipady = 25;
    gbcTViews.ipadx = 50;
    gbcTViews.gridheight = 1;

    // ===================================================
    // The constraints used for the two panels (sections):
    // ===================================================
    GridBagConstraints gbcPanels = new GridBagConstraints();
    // gridx is left RELATIVE, so pRight, added first, takes the first column and pLeft the next
    // one.
    gbcPanels.anchor = GridBagConstraints.CENTER;
    gbcPanels.fill = GridBagConstraints.BOTH;
    gbcPanels.ipady = 25;
    gbcPanels.gridy = 1;
    // Both panels share these equal weights, so extra width and height are split evenly between
    // the two columns.
    gbcPanels.weighty = 0.75;
    gbcPanels.weightx = 0.75;
    gbcPanels.ipadx = 25;
    gbcPanels.gridheight = 2;

    // ===================================================
    // The "main" panel and constraints:
    // ===================================================
    GridBagLayout gblMain0 = new GridBagLayout();
    GridBagConstraints gbcMain0 = new GridBagConstraints();

    pMain0.setLayout(gblMain0);

    gbcMain0.weightx = .75;
    gbcMain0.anchor = GridBagConstraints.NORTHWEST;
    gbcMain0.fill = GridBagConstraints.BOTH;
    gbcMain0.gridheight = 0;

    gbcMain0.gridy = 0;
    gbcMain0.gridheight = 1;
    gbcMain0.gridwidth = 2;

    // Indent the labels.
    gbcMain0.insets = new Insets(0, 15, 0, 0);

    gblMain0.setConstraints(Label3, gbcMain0);
    pMain0.add(Label3);

    JPanel pRight = new JPanel();
    pRight.setOpaque(false);
    GridBagLayout gblRight = new GridBagLayout();

    pRight.setLayout(gblRight);

    // A clone to preserve the state of our constraints!
    gblRight.setConstraints(Label, (GridBagConstraints) gbcLabels.clone());
    pRight.add(Label);

    // Both views get the same preferred size so the two columns start out matching.
    PublishFrom.setPreferredSize(new Dimension(200, 109));
    gblRight.setConstraints(PublishFrom, (GridBagConstraints) gbcTViews.clone());
    pRight.add(PublishFrom);

    // A clone to preserve the state of our constraints!
    gblMain0.setConstraints(pRight, (GridBagConstraints) gbcPanels.clone());
    pMain0.add(pRight);

    JPanel pLeft = new JPanel();
    pLeft.setOpaque(false);

    GridBagLayout gblLeft = new GridBagLayout();

    pLeft.setLayout(gblLeft);
    // A clone to preserve the state of our constraints!
    gblLeft.setConstraints(Label2, (GridBagConstraints) gbcLabels.clone());
    pLeft.add(Label2);

    PublishTo.setPreferredSize(new Dimension(200, 109));
    gblLeft.setConstraints(PublishTo, (GridBagConstraints) gbcTViews.clone());
    pLeft.add(PublishTo);

    gblMain0.setConstraints(pLeft, (GridBagConstraints) gbcPanels.clone());
    pMain0.add(pLeft);

    // ===========================================
    // Add the stuff to the multi-panel
    // ===========================================
    m_multiPanel.getPanel(0).setLayout(new BorderLayout());

    // Make the main panel a little shorter than the multi-panel.
    pMain0.setPreferredSize(new Dimension(m_multiPanel.getBounds().width, m_multiPanel.getBounds().height - 15));

    // Add the main panel for the first pane (page) of our multi-panel.
    m_multiPanel.getPanel(0).add(pMain0);

  }// END setupPane0()

} // END PvPublishDialog.java
