/*
 * Shows a spooled file one page at a time, reading pages on demand from a page input stream that
 * is opened on first use and closed in release. Each page read is decoded, optionally filtered and
 * cached in the pages map, and its number is added to the sorted loaded pages combo box. Export,
 * filtering, reloading and loaded page navigation walk the combo box items and look them up in the
 * map, so both must list the same pages. Buttons, keys, the goto field, the combo box and page
 * search all end in showPage, which range checks the page, loads it if needed and updates the
 * display.
 */
package unnamed;

import com.ibm.as400.access.PrintObjectPageInputStream;
import com.ibm.as400.access.RequestNotSupportedException;
import com.ibm.as400.access.SpooledFile;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.spool.FilterLineFeedType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.JTextComponent;

/**
* Panel that displays the pages of a selected spooled file.
*/
public class SpooledFileViewer extends BasePanel implements ActionListener, ItemListener {
  Main main;
  VDSystem system = null;
  SpooledFile spooledFile = null;
  /**
   * One-element array holding spooledFile, the form the export contexts are given.
   */
  SpooledFile[] spooledFiles = new SpooledFile[1];
  JScrollPane scrollPane = null;
  JTextArea textArea = null;
  DefaultHighlighter highlighter = null;
  GreenBarPainter greenBarPainter = null;
  JCheckBox greenBarCheckBox = null;
  InputTextField gotoPageField = null;
  LoadedPagesComboBox loadedPagesComboBox = null;
  JComboBox fontSizeComboBox = null;
  JButton nextPageButton = null, 
          nextLoadedButton = null,
          previousPageButton = null, 
          previousLoadedButton = null,
          firstPageButton = null, 
          lastPageButton = null, 
          gotoPageButton = null, 
          loadAllButton = null, 
          unloadPageButton = null;
  JLabel pageLabel = new JLabel(),
         loadedPagesLabel = null;
  JToolBar toolBar = null;
  JMenuItem loadedPagesToolbarItem = null, 
            overprintItem = null, 
            lineFeedItem = null;
  /**
   * Opened lazily by loadPageText and closed by release; null until the first page is read or if
   * opening it fails.
   */
  PrintObjectPageInputStream pageStream = null;
  /**
   * currentPage is 1-based; numberOfPages stays 1 until the stream is opened, which lets the first
   * showPage(1) pass the range check and open it.
   */
  int currentPage = 1, 
      numberOfPages = 1;
  /**
   * Cache of page text keyed by Integer page number; a key is added together with the same number
   * in loadedPagesComboBox and removed with it in unloadPage.
   */
  HashMap pages = null;
  /**
   * True while loadAllPages runs, telling showPage to fill the cache without touching the text,
   * the selection or the status label.
   */
  boolean loadingAll = false;
  protected TextContextMenu contextMenu = null;
  PageSearchPanel findDialog = null;
  String lastAction = "";

  /**
   * The order matters: the north panel builds the Tools menu items and the toolbar that initPanels
   * reads, the bottom panel builds the navigation buttons, and initPanels must create scrollPane
   * before it is added to the center.
   */
  SpooledFileViewer(SpooledFile spooledFile, VDSystem system, Main main) {
    this.spooledFile = spooledFile;
    spooledFiles[0] = spooledFile;
    this.main = main;
    this.system = system;
    setLayout(new BorderLayout());
    setName("Spooled File Viewer - " + system.getSystem() + " - " + spooledFile.getName() + " " + spooledFile.getNumber() + " - " + spooledFile.getJobNumber() + "/"
        + spooledFile.getJobUser() + "/" + spooledFile.getJobName());
    add(createNorthPanel(), BorderLayout.NORTH);
    add(createBottomPanel(), BorderLayout.SOUTH);
    initPanels();
    add(scrollPane, BorderLayout.CENTER);
    setSize(804, 555);
  }

  /**
   * Reads one page straight from the server and returns its text. It returns null when the stream
   * cannot be opened, the page cannot be selected, it has no bytes or reading fails. The result is
   * not cached here; callers store it.
   */
  final String loadPageText(int pageNum) {
    String text = null;
    // On the first call the stream is opened and the real page count replaces the default of 1.
    if (pageStream == null) {
      try {
        pageStream = SpoolExporter.getPageStream(spooledFile);
      } catch (RequestNotSupportedException e) {
        // An unsupported request is shown to the user, and the method then returns null.
        MessageDialogs.showException(Main.mainFrame, e);
      }
      if (pageStream != null)
        numberOfPages = pageStream.getNumberOfPages();
    }
    if (pageStream != null) {
      try {
        boolean retVal = pageStream.selectPage(pageNum);
        int availableBytes = pageStream.available();
        if (retVal && availableBytes > 0) {
          byte[] buffer = new byte[availableBytes];
          pageStream.read(buffer, 0, availableBytes);
          // Drops the first and last byte of the page data and decodes the rest with code page
          // 437. For 100 available bytes, the text is built from bytes 1 through 98, 98 bytes in
          // all.
          text = new String(buffer,1,availableBytes-2,"Cp437");
          // Filters are applied at load time from the current menu state, so freshly loaded pages
          // match pages already filtered by applyFilter.
          if (overprintItem.isSelected())
            text = SpoolExporter.applyOverprint(text, 0);
          if (lineFeedItem.isSelected())
            text = SpoolExporter.filterLineFeeds(text, FilterLineFeedType.REMOVE);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return text;
  }

  /**
   * Runs one filter over every cached page in combo box order, replaces the cached text with the
   * result and redisplays the current page. Any exception stops the loop and is printed, leaving
   * the remaining pages unfiltered and the display unchanged.
   */
  void applyFilter(FilterType type) {
    try {
      Object[] items = loadedPagesComboBox.getItems();
      for (int i = 0; i < items.length; i++) {
        Integer item = (Integer) items[i];
        String text = (String) pages.get(item);
        if (type == FilterType.OVERPRINT)
          text = SpoolExporter.applyOverprint(text, 0);
        else
          if (type == FilterType.LINEFEED)
            text = SpoolExporter.filterLineFeeds(text, FilterLineFeedType.REMOVE);
        pages.put(item, text);
      }
      showPage(currentPage);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Rereads every cached page from the stream, which discards earlier filtering and reapplies only
   * the filters checked now, then redisplays the current page.
   */
  final void reloadPages() {
    try {
      Object[] items = loadedPagesComboBox.getItems();
      for (int i = 0; i < items.length; i++) {
        Integer item = (Integer) items[i];
        pages.put(item, loadPageText(item.intValue()));
      }
      showPage(currentPage);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds the loaded pages controls and the text area, applies the saved
   * viewer preferences and shows the first page.
   */
  private void initPanels() {
    createLoadedPagesControls();
    // The cache must exist before the filter items are selected below, because selecting one fires
    // FilterItemListener, which walks the cached pages.
    pages = new HashMap();
    // The saved preferences set the filter check states and decide whether the loaded pages
    // section starts on the toolbar.
    if (Main.prefs.isSpooledFileVewerLoadedPagesToolbar()) {
      loadedPagesToolbarItem.setSelected(true);
      addLoadedPagesToToolBar();
    }
    if (Main.prefs.isSpooledFileVewerFilterOverprinting())
      overprintItem.setSelected(true);
    if (Main.prefs.isSpooledFileVewerFilterLineFeed())
      lineFeedItem.setSelected(true);
    scrollPane = new JScrollPane(createTextComponent(), JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    // Showing page 1 opens the page stream, sets the real page count and seeds both the cache and
    // the combo box.
    showPage(1);
  }

  /**
   * Builds the read-only, unwrapped text area with a 12 point monospaced font, a right-click
   * context menu and its own highlighter. The green bar painter is made here but only registered
   * when the Green Bar box is checked.
   */
  private JTextComponent createTextComponent() {
    textArea = new JTextArea();
    textArea.setEditable(false);
    textArea.setLineWrap(false);
    textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
    contextMenu = new TextContextMenu(textArea);
    highlighter = new DefaultHighlighter();
    // With layered highlights off, the highlighter calls the painter's paint method, the one
    // GreenBarPainter overrides, rather than painting per view through paintLayer.
    highlighter.setDrawsLayeredHighlights(false);
    greenBarPainter = new GreenBarPainter(this, DisplayStyles.mintColor());
    textArea.setHighlighter(highlighter);
    textArea.addMouseListener(new PopupMenuMouseAdapter(this));
    return textArea;
  }

  private JPanel createNorthPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(createMenuBar(), BorderLayout.NORTH);
    panel.add(createToolBar(), BorderLayout.SOUTH);
    return panel;
  }

  private JMenuBar createMenuBar() {
    JMenuBar menuBar = new JMenuBar();
    menuBar.add(createFileMenu());
    menuBar.add(createEditMenu());
    menuBar.add(createToolsMenu());
    return menuBar;
  }

  /**
   * Creates the menu with the find actions.
   * 
   * @return the find menu.
   */
  protected JMenu createEditMenu() {
    return FindReplacePanel.buildSearchMenu(false, true, true, this);
  }

  /**
   * Creates the Tools drop down menu buttons.
   * 
   * @return a populated Tools drop down menu button list.
   */
  protected JMenu createToolsMenu() {
    JMenu tools = new JMenu("Tools");
    tools.setMnemonic('T');
    JMenuItem item = null;
    // Export items are built enabled only when the connection grants the spooled file export
    // authority for this system.
    boolean export = main.connectionManager.hasAuthority(system, SurveyorAuthoritiesNew.ALLOWED_EXPORT_SPOOLED_FILES);
    item = new JMenuItem("Export All");
    item.setIcon(Main.resources.getIcon("export4.gif"));
    item.setActionCommand("Export");
    item.addActionListener(this);
    item.setEnabled(export);
    tools.add(item);
    // With no action command set, a menu item reports its text as the command, which is what
    // actionPerformed matches for this item, the next one and the toolbar toggle below.
    item = new JMenuItem("Export Current Page");
    item.addActionListener(this);
    item.setEnabled(export);
    tools.add(item);
    item = new JMenuItem("Export Loaded Pages");
    item.addActionListener(this);
    item.setEnabled(export);
    tools.add(item);
    tools.add(new JSeparator());
    item = new JMenuItem("Properties");
    item.setActionCommand("Properties");
    item.addActionListener(this);
    tools.add(item);
    tools.add(new JSeparator());
    loadedPagesToolbarItem = new JCheckBoxMenuItem("Loaded Pages Toolbar", false);
    loadedPagesToolbarItem.addActionListener(this);
    tools.add(loadedPagesToolbarItem);
    // Creates overprintItem and lineFeedItem, which must exist before they are added here and
    // before initPanels reads them.
    createFilterItems();
    tools.add(overprintItem);
    tools.add(lineFeedItem);
    return tools;
  }

  /**
   * One shared FilterItemListener serves both items and tells them apart by event source.
   */
  private void createFilterItems() {
    overprintItem = new JCheckBoxMenuItem("Filter Overprinting", false);
    lineFeedItem = new JCheckBoxMenuItem("Filter Line Feed", false);
    FilterItemListener fil = new FilterItemListener(this);
    overprintItem.addItemListener(fil);
    lineFeedItem.addItemListener(fil);
  }

  /**
   * Creates the File drop down menu buttons.
   * 
   * @return a populated File drop down menu button list.
   */
  protected JMenu createFileMenu() {
    JMenu menu = MenuFactory.createMainMenu();
    JMenuItem item = new JMenuItem("Exit");
    item.setActionCommand("Exit");
    item.addActionListener(this);
    item.setMnemonic('x');
    menu.add(item);
    return menu;
  }

  private JToolBar createToolBar() {
    String utLbls[] = { "Export" };
    String ulkImgs[] = { "export4.gif" };
    toolBar = new JToolBar();
    toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
    toolBar.setFloatable(false);
    toolBar.setBorderPainted(true);
    // Each label and icon pair becomes a drop-down button handled by actionPerformed; the Export
    // one is disabled without the export authority.
    for (int i = 0; i < utLbls.length; i++) {
      DropDownButton button = new DropDownButton(' ');
      button.addItem(Main.resources.getIcon(ulkImgs[i]), utLbls[i], utLbls[i]);
      button.setToolTipText(utLbls[i]);
      button.addActionListener(this);
      toolBar.add(button);
      if ("Export".equals(utLbls[i]) && !main.connectionManager.hasAuthority(system, SurveyorAuthoritiesNew.ALLOWED_EXPORT_SPOOLED_FILES))
        button.setEnabled(false);
      if (i == 1)
        toolBar.add(new VerticalSeparator());
    }
    greenBarCheckBox = new JCheckBox("Green Bar");
    greenBarCheckBox.setSelected(false);
    greenBarCheckBox.addItemListener(this);
    // Offered font sizes in points; 12 is preselected to match the text area's starting font.
    Integer[] sizes = { new Integer(8), new Integer(10), new Integer(12), new Integer(14) };
    fontSizeComboBox = new JComboBox(sizes);
    fontSizeComboBox.setSelectedItem(new Integer(12));
    fontSizeComboBox.addItemListener(this);
    // The goto field takes at most five characters, and its number is read when the Goto Page
    // button fires.
    gotoPageField = new InputTextField();
    gotoPageField.setColumns(5);
    gotoPageField.setMaxLength(5);
    gotoPageField.setInputType(1);
    gotoPageButton = new JButton("Goto Page:");
    gotoPageButton.setActionCommand("Goto Page");
    gotoPageButton.addActionListener(this);
    gotoPageButton.setPreferredSize(SurveyorUtilities.combinedPreferredSize(gotoPageField, gotoPageButton));
    toolBar.add(new VerticalSeparator());
    toolBar.add(greenBarCheckBox);
    toolBar.add(new VerticalSeparator());
    toolBar.add(new JLabel("Font size:"));
    toolBar.add(fontSizeComboBox);
    toolBar.add(new VerticalSeparator());
    toolBar.add(gotoPageButton);
    toolBar.add(gotoPageField);
    return toolBar;
  }

  private JPanel createNavigationPanel() {
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
    firstPageButton = new JButton(Main.resources.getIcon("top.gif"));
    firstPageButton.setPreferredSize(new Dimension(75, 25));
    firstPageButton.setActionCommand("First Page");
    firstPageButton.setToolTipText("First Page");
    // None of the navigation buttons can become the default button, which leaves Enter to the goto
    // button returned by getDefaultButton.
    firstPageButton.setDefaultCapable(false);
    firstPageButton.addActionListener(this);
    nextPageButton = new JButton(Main.resources.getIcon("pagedown.gif"));
    nextPageButton.setPreferredSize(new Dimension(75, 25));
    nextPageButton.setActionCommand("Next Page");
    nextPageButton.setToolTipText("Next Page");
    nextPageButton.setDefaultCapable(false);
    nextPageButton.addActionListener(this);
    previousPageButton = new JButton(Main.resources.getIcon("pageup.gif"));
    previousPageButton.setPreferredSize(new Dimension(75, 25));
    previousPageButton.setActionCommand("Previous Page");
    previousPageButton.setToolTipText("Previous Page");
    previousPageButton.setDefaultCapable(false);
    previousPageButton.addActionListener(this);
    lastPageButton = new JButton(Main.resources.getIcon("end.gif"));
    lastPageButton.setPreferredSize(new Dimension(75, 25));
    lastPageButton.setActionCommand("Last Page");
    lastPageButton.setDefaultCapable(false);
    lastPageButton.setToolTipText("Last Page");
    lastPageButton.addActionListener(this);
    panel.add(firstPageButton);
    panel.add(previousPageButton);
    panel.add(nextPageButton);
    panel.add(lastPageButton);
    return panel;
  }

  /**
   * The combo box is always created, even while the toolbar section is hidden, because showPage,
   * export and filtering use its item list.
   */
  private void createLoadedPagesControls() {
    loadedPagesLabel = new JLabel("Loaded Pages:");
    loadedPagesComboBox = new LoadedPagesComboBox(this, new DefaultComboBoxModel());
    loadedPagesComboBox.addItemListener(this);
    // Each button keeps its own preferred width but takes the combo box's preferred height so the
    // row lines up.
    int height = loadedPagesComboBox.getPreferredSize().height;
    Dimension dimension = null;
    Insets insets = new Insets(2, 5, 2, 5);
    nextLoadedButton = new JButton("Next Loaded");
    nextLoadedButton.setActionCommand("Next Loaded");
    nextLoadedButton.setMargin(insets);
    dimension = new Dimension(nextLoadedButton.getPreferredSize().width, height);
    nextLoadedButton.setPreferredSize(dimension);
    nextLoadedButton.addActionListener(this);
    previousLoadedButton = new JButton("Previous Loaded");
    previousLoadedButton.setActionCommand("Previous Loaded");
    previousLoadedButton.setMargin(insets);
    dimension = new Dimension(previousLoadedButton.getPreferredSize().width, height);
    previousLoadedButton.setPreferredSize(dimension);
    previousLoadedButton.addActionListener(this);
    loadAllButton = new JButton("Load All");
    loadAllButton.setActionCommand("Load All");
    dimension = new Dimension(loadAllButton.getPreferredSize().width, height);
    loadAllButton.setPreferredSize(dimension);
    loadAllButton.addActionListener(this);
    unloadPageButton = new JButton("Unload Page");
    unloadPageButton.setActionCommand("Unload Page");
    unloadPageButton.setMargin(insets);
    dimension = new Dimension(unloadPageButton.getPreferredSize().width, height);
    unloadPageButton.setPreferredSize(dimension);
    unloadPageButton.addActionListener(this);
  }

  /**
   * Appends the loaded pages controls to the right end of the toolbar; revalidate and repaint are
   * needed because the toolbar may already be showing.
   */
  private void addLoadedPagesToToolBar() {
    toolBar.add(loadedPagesLabel);
    toolBar.add(loadedPagesComboBox);
    toolBar.add(nextLoadedButton);
    toolBar.add(previousLoadedButton);
    toolBar.add(loadAllButton);
    toolBar.add(unloadPageButton);
    toolBar.revalidate();
    toolBar.repaint();
  }

  /**
   * Removes the same controls; removing a component the toolbar does not hold has no effect.
   */
  private void removeLoadedPagesFromToolBar() {
    try {
      toolBar.remove(unloadPageButton);
      toolBar.remove(loadAllButton);
      toolBar.remove(previousLoadedButton);
      toolBar.remove(nextLoadedButton);
      toolBar.remove(loadedPagesComboBox);
      toolBar.remove(loadedPagesLabel);
      toolBar.revalidate();
      toolBar.repaint();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private JPanel createStatusPanel() {
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    panel.add(pageLabel);
    panel.setBorder(BorderFactory.createEtchedBorder());
    return panel;
  }

  private JPanel createBottomPanel() {
    JPanel panel = new JPanel(new BorderLayout(0, 5));
    panel.add(createNavigationPanel(), BorderLayout.CENTER);
    panel.add(createStatusPanel(), BorderLayout.SOUTH);
    return panel;
  }

  @Override
  public JButton getDefaultButton() {
    return gotoPageButton;
  }

  /**
   * Accepts only pages 1 through numberOfPages and returns false otherwise without changing
   * currentPage. With 10 pages, Next on page 10 asks for 11 and is ignored, as is Previous on page
   * 1.
   */
  private boolean setCurrentPage(int page) {
    if (page <= numberOfPages && page >= 1) {
      this.currentPage = page;
      return true;
    }
    return false;
  }

  public int getCurrentPage() {
    return currentPage;
  }

  /**
   * Shows the page.
   * 
   * @param page
   *          page
   */
  private void gotoPage(Integer page) {
    showPage(page.intValue());
  }

  /**
   * Shows the page.
   * 
   * @param page
   *          page
   */
  final void showPage(int page) {
    // Records whether the combo box listener was detached, so the finally block reattaches it
    // exactly once.
    boolean resetListeners = false;
    // Out-of-range pages are ignored entirely, leaving the display and busy state untouched.
    if (setCurrentPage(page)) {
      try {
        setBusyState(true);
        String text = null;
        Integer pageNum = new Integer(page);
        text = getPageText(page);
        // The listener is detached whenever this call will change the combo box, by adding an item
        // or selecting one. Otherwise the resulting item event would call gotoPage and so showPage
        // again. During load all, a page already cached changes nothing, so the listener stays.
        if (text == null || !loadingAll) {
          loadedPagesComboBox.removeItemListener(this);
          resetListeners = true;
        }
        // A page not yet cached is read from the stream, stored in the map and added to the sorted
        // combo box together, keeping the two in step.
        if (text == null) {
          text = loadPageText(getCurrentPage());
          pages.put(pageNum, text);
          loadedPagesComboBox.addItem(pageNum);
        }
        // While loading all pages only the cache fills; the text, selection and status label wait
        // for the final showPage(1).
        if (!loadingAll) {
          loadedPagesComboBox.setSelectedItem(pageNum);
          textArea.setText(text);
          // Moving the caret to 0 scrolls the new page to its top.
          textArea.setCaretPosition(0);
          pageLabel.setText("Page: " + currentPage + " of " + numberOfPages);
        }
      } catch (Exception ioe) {
        ioe.printStackTrace();
      } finally {
        // The busy state is cleared and the listener restored even if loading or display throws.
        setBusyState(false);
        if (resetListeners)
          loadedPagesComboBox.addItemListener(this);
      }
    }
  }

  /**
   * Drops the selected page from the combo box and the cache, but never the last remaining page.
   */
  private void unloadPage() {
    if (loadedPagesComboBox.getItemCount() < 2)
      return;
    // This local shadows the field and holds the removed page number, the key dropped from the
    // cache.
    Integer currentPage = (Integer) loadedPagesComboBox.getSelectedItem();
    // Removing the selected item moves the selection to the previous item, or to the next one if
    // it was first. Because the listener is attached, that item event shows the new page. With
    // pages 2, 5 and 9 loaded and 5 selected, page 2 is shown.
    loadedPagesComboBox.removeItem(loadedPagesComboBox.getSelectedItem());
    pages.remove(currentPage);
  }

  /**
   * Closes the viewer window.
   */
  private void exit() {
    SurveyorUtilities.disposeWindow(this);
  }

  private void showProperties() {
    new SurveyorFrame(new SpooledFilePropertiesPane(spooledFile, system, main).createView(), main, this);
  }

  /**
   * Fetches every page from 1 to numberOfPages into the cache and the combo box with display
   * updates suppressed; pages already cached cost only a map lookup.
   */
  private void loadAllPages() {
    loadingAll = true;
    for (int i = 1; i <= numberOfPages; i++) {
      showPage(i);
    }
    loadingAll = false;
    // show the first page, which is now cached
    showPage(1);
  }

  /**
   * The page search walks the pages as lines: the caret is the current page, and a match is
   * highlighted from caretOffset, the start of the page.
   */
  int caretOffset = 0;

  /**
   * Reports the current page number as the caret for page search, not a text offset.
   */
  int getCaretPosition() {
    return currentPage;
  }

  /**
   * Only cached pages are returned; an unloaded page gives null, unlike getLineAfter.
   */
  String getLineAt(int page) {
    return getPageText(page);
  }

  /**
   * The text of the page, loaded from the server when it is not loaded yet; null past the last
   * page.
   */
  String getLineAfter(int page) {
    if (page > numberOfPages) {
      return null;
    }
    String text = getPageText(page);
    // Text read for an unloaded page is returned but neither cached nor added to the combo box.
    return text != null ? text : loadPageText(page);
  }

  /**
   * Selecting a search match shows its page, which loads and caches it like any other navigation.
   */
  void selectLine(int page) {
    showPage(page);
  }

  /**
   * Looks the page up in the cache only; page numbers below 1 and pages not loaded give null.
   */
  public String getPageText(int page) {
    String pageText = null;
    if (page > 0) {
      Integer pageNum = new Integer(page);
      pageText = (String) pages.get(pageNum);
    }
    return pageText;
  }

  /**
   * Turning off removes every highlight on this highlighter, not only the green bar.
   */
  private void setGreenBar(boolean turnOn) {
    if (!turnOn) {
      highlighter.removeAllHighlights();
      textArea.repaint();
    } else {
      try {
        // A zero-length highlight at offset 0 is enough because GreenBarPainter ignores the range
        // and bands the whole text area.
        highlighter.addHighlight(0, 0, greenBarPainter);
        textArea.repaint();
      } catch (BadLocationException ble) {
        ble.printStackTrace();
      }
    }
  }

  /**
   * Wraps the current page's cached text in a one-element array for page export; the element is
   * null if that page is not cached.
   */
  public String[] getCurrentPageTexts() {
    String[] pageTexts = new String[1];
    pageTexts[0] = getPageText(getCurrentPage());
    return pageTexts;
  }

  /**
   * Returns cached texts in the combo box's sorted page order, one entry per loaded page.
   */
  public String[] getLoadedPageTexts() {
    String[] pageTexts = null;
    try {
      Object[] items = loadedPagesComboBox.getItems();
      pageTexts = new String[items.length];
      for (int i = 0; i < items.length; i++) {
        Integer item = (Integer) items[i];
        pageTexts[i] = (String) pages.get(item);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return pageTexts;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Dispatches on action command strings, which come from explicit setActionCommand calls or,
    // where none is set, from the item's text.
    String command = e.getActionCommand();
    if (command.equals("Next Page")) {
      // Next and Previous rely on the range check in setCurrentPage, so they do nothing at the
      // last or first page.
      showPage(currentPage + 1);
    } else
      if (command.equals("Previous Page")) {
        showPage(currentPage - 1);
      } else
        if (command.equals("Next Loaded")) {
          // The model cast holds because this combo box is only given DefaultComboBoxModel
          // instances. Next Loaded steps one item forward in the sorted list: with 2, 5 and 9
          // loaded and 5 selected it shows 9, and at the last item it does nothing.
          DefaultComboBoxModel cbm = (DefaultComboBoxModel) loadedPagesComboBox.getModel();
          int newIndex = cbm.getIndexOf(loadedPagesComboBox.getSelectedItem()) + 1;
          if (newIndex < loadedPagesComboBox.getItemCount()) {
            gotoPage((Integer) cbm.getElementAt(newIndex));
          }
        } else
          if (command.equals("Previous Loaded")) {
            DefaultComboBoxModel cbm = (DefaultComboBoxModel) loadedPagesComboBox.getModel();
            // Previous Loaded steps one item back and stops at the first item.
            int newIndex = cbm.getIndexOf(loadedPagesComboBox.getSelectedItem()) - 1;
            if (newIndex > -1) {
              gotoPage((Integer) cbm.getElementAt(newIndex));
            }
          } else
            if (command.equals("First Page")) {
              showPage(1);
            } else
              if (command.equals("Last Page")) {
                showPage(numberOfPages);
              } else
                if (command.equals("Goto Page")) {
                  try {
                    // Non-numeric input is ignored, the finally block clears the field either way,
                    // and an out-of-range number is dropped by showPage.
                    gotoPage(Integer.valueOf(gotoPageField.getText()));
                  } catch (NumberFormatException nfe) {
                    return;
                  } finally {
                    gotoPageField.setText("");
                  }
                } else
                  if (command.equals("Load All")) {
                    loadAllPages();
                  } else
                    if (command.equals("Export")) {
                      // Each export opens a new frame over the one-element spooledFiles array; the
                      // current page and loaded pages variants also pass the cached texts.
                      new SurveyorFrame(new ExportContext(main, system, spooledFiles, 0, null), main, this);
                    } else
                      if (command.equals("Export Current Page")) {
                        new SurveyorFrame(new ExportContext(main, system, spooledFiles, 1, getCurrentPageTexts()), main, this);
                      } else
                        if (command.equals("Export Loaded Pages")) {
                          new SurveyorFrame(new ExportContext(main, system, spooledFiles, 2, getLoadedPageTexts()), main, this);
                        } else
                          if (command.equals("Find...")) {
                            // The find dialog is created once and reused; Find Next Menu does
                            // nothing until it exists.
                            if (findDialog == null) {
                              findDialog = new PageSearchPanel(this, textArea);
                            }
                            textArea.requestFocus();
                            findDialog.showFindDialog();
                          } else
                            if (command.equals("Find Next Menu")) {
                              if (findDialog != null) {
                                lastAction = command;
                                textArea.requestFocus();
                                findDialog.findNextAndHide();
                              }
                            } else
                              if (command.equals("Loaded Pages Toolbar")) {
                                // The toggle's new check state decides whether the loaded pages
                                // controls are added or removed.
                                if (loadedPagesToolbarItem.isSelected())
                                  addLoadedPagesToToolBar();
                                else
                                  removeLoadedPagesFromToolBar();
                                toolBar.revalidate();
                              } else
                                if (command.equals("Exit")) {
                                  exit();
                                } else
                                  if (command.equals("Unload Page")) {
                                    unloadPage();
                                  } else
                                    if (command.equals("Properties")) {
                                      showProperties();
                                    }
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    // The Green Bar box follows both check and uncheck events. The combo boxes react only to
    // SELECTED, since a selection change also fires DESELECTED for the old item.
    if (e.getSource() == greenBarCheckBox) {
      setGreenBar(greenBarCheckBox.isSelected());
    } else {
      if (e.getStateChange() == ItemEvent.SELECTED) {
        if (e.getSource() == loadedPagesComboBox) {
          // Picking a loaded page shows it; showPage detaches this listener while it changes the
          // selection, so this does not recurse.
          gotoPage((Integer) loadedPagesComboBox.getSelectedItem());
        } else
          if (e.getSource() == fontSizeComboBox) {
            // The chosen size is applied to the application's monospaced font, replacing the font
            // set in createTextComponent.
            Float size = (Float) ((Integer) fontSizeComboBox.getSelectedItem()).floatValue();
            textArea.setFont(Main.getMonospacedFont().deriveFont(size.floatValue()));
          }
      }
    }
  }

  @Override
  public void release() {
    // Closes the page stream if one was opened; errors on close are only printed.
    if (pageStream != null) {
      try {
        pageStream.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void handleKey(KeyEvent event, Component target) {
    // Page Down, Page Up, Home and End click the matching navigation button, so keys follow the
    // same path as the mouse, then move focus to that button. Escape closes the viewer.
    int code = event.getKeyCode();
    if (code == KeyEvent.VK_PAGE_DOWN) {
      nextPageButton.doClick();
      nextPageButton.requestFocus();
    } else
      if (code == KeyEvent.VK_PAGE_UP) {
        previousPageButton.doClick();
        previousPageButton.requestFocus();
      } else
        if (code == KeyEvent.VK_HOME) {
          firstPageButton.doClick();
          firstPageButton.requestFocus();
        } else
          if (code == KeyEvent.VK_END) {
            lastPageButton.doClick();
            lastPageButton.requestFocus();
          } else
            if (code == KeyEvent.VK_ESCAPE) {
              exit();
            }
  }
}
