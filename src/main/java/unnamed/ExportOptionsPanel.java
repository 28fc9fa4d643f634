/*
 * Builds a Swing panel for choosing whether a spooled file export works by bytes or by pages,
 * optionally with a PageRangePanel below the two radio buttons. The constructor stores both flags
 * before building the UI, because buildOptionsPanel and applyDefaultSelection read them. Selecting
 * or clearing the pages button turns the range panel on or off through itemStateChanged. On OK,
 * the range panel checks its fields and writes the parsed ranges into this panel's pageRanges
 * field before the window is closed. Callers then read the result through isPagesSelected and
 * getPageRanges.
 */
package unnamed;

import com.evtenia.surveyor.spool.SpooledFilePageRange;
import com.evtenia.surveyor.spool.SpooledFilePageRangeArray;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Options panel for spooled file export.
 * Allows selection between byte mode and page mode.
 */
public class ExportOptionsPanel extends JPanel implements DialogContent, java.awt.event.ActionListener, java.awt.event.ItemListener {

  // UI components
  protected javax.swing.JRadioButton pagesButton = null;
  protected javax.swing.JRadioButton bytesButton = null;
  protected JButton validateButton = null;
  protected JButton cancelButton = null;

  // Configuration
  private boolean defaultToPages = false;
  private boolean pageRangeEnabled = false;
  private PageRangePanel pageRangePanel = null;

  SpooledFilePageRangeArray pageRanges = null;

  /**
   * Creates panel with the page range panel.
   */
  public ExportOptionsPanel(boolean aUsePages) {
    this(aUsePages, true);
  }

  /**
   * Creates panel with specified default mode.
   */
  public ExportOptionsPanel(boolean aUsePages, boolean usePageRangePanel) {
    // Both flags must be set before buildOptionsPanel runs on the next lines, since it reads them
    // to pick the default button and decide whether to add the range panel.
    defaultToPages = aUsePages;
    pageRangeEnabled = usePageRangePanel;

    setLayout(new java.awt.BorderLayout(10, 10));

    add(buildOptionsPanel(), java.awt.BorderLayout.CENTER);
    if (usePageRangePanel) {
      // The OK button exists only with the range panel. Without it, validateButton stays null,
      // getDefaultButton returns null, and actionPerformed never runs validation.
      validateButton = ButtonFactory.createOkButton(this);

      JPanel tmpPanel = ButtonFactory.createButtonPanel();
      tmpPanel.add(validateButton);

      add(tmpPanel, java.awt.BorderLayout.SOUTH);
    }
  }

  /**
   * Returns true if pages mode is selected.
   */
  public boolean isPagesSelected() {
    return pagesButton.isSelected();
  }

  /**
   * Selects the specified mode.
   */
  public void selectPagesMode(boolean usePages) {
    if (usePages)
      pagesButton.setSelected(true);
    else
      bytesButton.setSelected(true);
  }

  public void setExportByPages(boolean usePages) {
    selectPagesMode(usePages);
  }

  /**
   * A null argument is ignored. Otherwise the ranges are copied into the fields, which needs the
   * range panel to exist, so the panel must have been built with usePageRangePanel true.
   */
  public void setPageRanges(SpooledFilePageRangeArray ranges) {
    if (ranges != null) {
      this.pageRanges = ranges;
      pageRangePanel.loadRanges();
    }
  }

  /**
   * Builds the options panel UI.
   */
  protected java.awt.Component buildOptionsPanel() {
    JPanel pPanel = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    JPanel tmpPanel = new JPanel(new GridLayout(0, 1));

    bytesButton = new javax.swing.JRadioButton(
      "Export by bytes(faster)");
    pagesButton = new javax.swing.JRadioButton(
      "Export by pages(slower)");
    // Only the pages button is listened to. Inside one ButtonGroup, its SELECTED and DESELECTED
    // events cover both directions of a mode change.
    if (pageRangeEnabled)
      pagesButton.addItemListener(this);

    ButtonGroup bg = new javax.swing.ButtonGroup();
    bg.add(bytesButton);
    bg.add(pagesButton);

    // The listener is already attached here, but pageRangePanel is still null, so the event this
    // selection fires is ignored by the null check in itemStateChanged.
    applyDefaultSelection();

    tmpPanel.add(bytesButton);
    tmpPanel.add(pagesButton);

    JPanel southPanel = new JPanel(new java.awt.BorderLayout());
    southPanel.add(tmpPanel, java.awt.BorderLayout.NORTH);

    if (pageRangeEnabled) {
      createPageRangePanel();
      southPanel.add(pageRangePanel, java.awt.BorderLayout.CENTER);
      // This makes up for the ignored default-selection event: in bytes mode the range checkbox
      // and fields start disabled. In pages mode they keep the range panel's own starting state.
      if (bytesButton.isSelected())
        pageRangePanel.setRangeEnabled(false);
    }
    pPanel.add(southPanel);
    return pPanel;
  }

  private void applyDefaultSelection() {
    if (defaultToPages)
      pagesButton.setSelected(true);
    else
      bytesButton.setSelected(true);
  }

  public void resetOptions() {
    applyDefaultSelection();

    pageRangePanel.clearFields();
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Only the OK button triggers validation. If validateRanges returns false, it has already
    // shown an error and focused the bad field, so the window stays open.
    if (e.getSource() == validateButton) {
      if (!pageRangePanel.validateRanges())
        return;
    }
    refreshDialog();
  }

  private void refreshDialog() {
    // Closing goes through SurveyorUtilities.disposeWindow with this panel, so both Escape and a
    // successful OK use the same path.
    SurveyorUtilities.disposeWindow(this);
  }

  @Override
  public Dimension getPreferredSize() {
    // With the range panel, a fixed 230 by 300 size is used. Without it, the layout's own size
    // applies.
    if (pageRangeEnabled)
      return new Dimension(230, 300);
    else
      return super.getPreferredSize();
  }

  @Override
  public Insets getInsets() {
    if (pageRangeEnabled)
      return new Insets(10, 10, 5, 10);
    else
      return new Insets(0, 0, 0, 0);
  }

  @Override
  public JButton getDefaultButton() {
    return validateButton;
  }

  @Override
  public void handleKey(KeyEvent e, Component target) {
    int keyCode = e.getKeyCode();
    // Escape clicks the cancel button when one is set, and otherwise closes the window directly
    // without validating the ranges.
    if (keyCode == KeyEvent.VK_ESCAPE) {
      if (cancelButton != null)
        cancelButton.doClick();
      else
        refreshDialog();
    }
  }

  @Override
  public void release() {
  }

  @Override
  public void onActivated() {
  }

  @Override
  public String getTitle() {
    return "Advanced Export Spool Options";
  }

  @Override
  public boolean canClose() {
    return false;
  }

  public void createPageRangePanel() {
    pageRangePanel = new PageRangePanel(this);
  }

  /**
   * This is true only in pages mode with "Use Page Range" ticked, because setRangeEnabled disables
   * the checkbox in bytes mode. It also needs ranges that cover at least one page.
   */
  public boolean hasValidPageRanges() {
    return pageRangePanel != null
      && pageRangePanel.isRangeEnabled()
      && pageRanges != null
      && pageRanges.getTotalNumberOfPages() > 0;
  }

  public SpooledFilePageRangeArray getPageRanges() {
    // Once hasValidPageRanges passes, the extra test always holds, so the result is either the
    // validated ranges or null.
    if (hasValidPageRanges() && (pageRanges == null || pageRanges.getTotalNumberOfPages() >= 1))
      return pageRanges;
    else
      return null;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    if (e.getSource() == pagesButton) {
      if (pageRangePanel != null) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          pageRangePanel.setRangeEnabled(true);
        } else {
          pageRangePanel.setRangeEnabled(false);
        }
      }
    }
  }

  /**
   * Adds a page range to the array from string inputs.
   *
   * @param start      start page as string
   * @param end        end page as string
   * @param pageRanges array to add range to
   * @return true if range added successfully or both inputs are empty, false on error
   */
  public static boolean addPageRange(String start, String end, SpooledFilePageRangeArray pageRanges) {
    // Both fields empty means the row is unused and is skipped. For example, "3" and "7" add pages
    // 3 to 7. "7" and "3", "0" and "5", or only one field filled return false. Non-numeric text
    // makes Integer.parseInt throw NumberFormatException.
    if (start.length() == 0 && end.length() == 0)
      return true;

    if (start.length() == 0 || end.length() == 0)
      return false;
    int startPage = Integer.parseInt(start);
    int endPage = Integer.parseInt(end);

    if (startPage <= 0 || endPage <= 0)
      return false;

    if (endPage < startPage)
      return false;
    SpooledFilePageRange range = new SpooledFilePageRange(startPage, endPage);
    pageRanges.addRange(range);
    return true;
  }
}
