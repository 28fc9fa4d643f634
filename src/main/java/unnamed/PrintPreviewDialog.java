/*
 * Builds the print preview around a TablePreviewPanel, with a File menu and toolbar on top, the
 * scrolling page in the centre, and page buttons with a status line below. Menu items, toolbar
 * buttons and page buttons all reach actionPerformed by command string, while the zoom combo and
 * check boxes reach itemStateChanged. Page and zoom live in static fields that the preview panel
 * reads while painting. Every change therefore goes through setZoomLevel or the page clamps and
 * then refreshView, which relays out, repaints and starts a status-line update.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterJob;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

public class PrintPreviewDialog extends BasePanel implements ActionListener,
		ItemListener {
	protected NumberFormat percentFormat;

	protected JLabel statusLabel;

	protected JScrollPane scrollPane;

	protected JPanel navPanel;

	protected TablePreviewPanel previewPanel;

	protected JCheckBox gridCheckBox;

	protected JCheckBox compressCheckBox;

	protected JComboBox zoomCombo;

	/**
	 * Zero-based page shown in the preview. It is static because TablePreviewPanel.paint and
	 * StatusUpdateTask read it directly, so all open previews share it.
	 */
	static int currentPage = 0;

	/**
	 * Scale that TablePreviewPanel.drawPage applies to both the preview and printed output;
	 * setZoomLevel keeps it within its range.
	 */
	static double zoomFactor = 1.0D;

	public PrintPreviewDialog(JTable table, String title) {
		setName("Surveyor/400 Print Preview");
		setLayout(new BorderLayout(0, 5));
		// Order matters: createScrollPane assigns previewPanel and scrollPane, which resetView and
		// the sizing below use, and createNavPanel assigns navPanel before its height is read.
		try {
			add(createMenuPanel(), "North");
			add(createScrollPane(table, title), "Center");
			add(createNavPanel(), "South");
			resetView();
			previewPanel.repaint();
			scrollPane.validate();
			Dimension previewSize = previewPanel.getPreferredSize();
			int width = previewSize.width;
			// Starts at half the page height plus the navigation strip; for example, a 792-point
			// page at zoom 1 gives 396 plus the nav height.
			int height = previewSize.height / 2
					+ navPanel.getPreferredSize().height;
			setSize(width, height);
			repaint();
			startStatusUpdate();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		if (command.equals("Zoom In")) {
			// Steps of 0.2 match the combo's 20% increments, and setZoomLevel clamps the result.
			applyZoom(zoomFactor + 0.2D);
		} else if (command.equals("Zoom Out")) {
			applyZoom(zoomFactor - 0.2D);
		} else if (command.equals("Print")) {
			// Zoom is forced to 1 before printing because drawPage scales the printer graphics by
			// the same static zoomFactor. It stays at 1 afterwards, and the combo is updated to
			// show 100%.
			setZoomLevel(1.0D);
			previewPanel.runPrintJob();
			updateZoomCombo();
			repaint();
			startStatusUpdate();
		} else if (command.equals("Page Up")) {
			currentPage -= 1;
			if (currentPage < 0) {
				currentPage = 0;
			}
			refreshView();
		} else if (command.equals("Page Down")) {
			currentPage += 1;
			// pageCount is only known after the panel has painted once. The index is clamped to
			// the last page, so with 3 pages it stays at 2.
			if (previewPanel.pageCount <= currentPage) {
				currentPage = (previewPanel.pageCount - 1);
			}
			refreshView();
		} else if (command.equals("Page Setup")) {
			PrinterJob printerJob = PrinterJob.getPrinterJob();
			// pageDialog returns the original format if the user cancels, so the panel always
			// receives a format.
			previewPanel.pageFormat = printerJob
					.pageDialog(previewPanel.pageFormat);
			// Resets the preferred size to the unzoomed page and clears layoutDone, so drawPage
			// recomputes rows per page and page count for the new format.
			previewPanel.updateSizeFromPage();
			previewPanel.setLayoutDone(false);
			refreshView();
		} else if (command.equals("Close")) {
			SurveyorUtilities.disposeWindow(this);
		}
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		// Each check box toggles its flag on every state change. The flags stay in step with the
		// boxes only because both start off false.
		if (event.getSource() == gridCheckBox) {
			previewPanel.toggleGridLines();
		} else if (event.getSource() == compressCheckBox) {
			previewPanel.toggleCompressColumns();
		} else if ((event.getSource() == zoomCombo)
				&& (event.getStateChange() == ItemEvent.SELECTED)) {
			String zoomValue = (String) zoomCombo.getSelectedItem();
			// Parses an item such as 140%: the text before '%' gives 140.0, and dividing by 100
			// gives a zoom of 1.4.
			int percentIndex = zoomValue.indexOf('%');
			String numericPart = zoomValue.substring(0, percentIndex);
			double zoomPercentage = Double.valueOf(numericPart).doubleValue();
			double actualZoom = zoomPercentage / 100.0D;
			applyZoom(actualZoom);
		}
	}

	/**
	 * Clamps the factor, then sizes the panel to the page times the clamped zoom, and syncs the
	 * combo before relaying out. For example, a 612 by 792 page at 1.2 becomes 734 by 950 after
	 * truncation.
	 */
	final void applyZoom(double d) {
		setZoomLevel(d);
		previewPanel.customSize = new Dimension(
				(int) (previewPanel.pageFormat.getWidth() * zoomFactor),
				(int) (previewPanel.pageFormat.getHeight() * zoomFactor));
		updateZoomCombo();
		refreshView();
	}

	/**
	 * Rounding absorbs drift from repeated 0.2 steps, so 1.5999999999999999 shows as 160%.
	 * Selecting a different listed item fires itemStateChanged, which calls applyZoom once more
	 * with the same value; that second selection matches the current item and fires nothing
	 * further. A value not in the list, such as 110%, leaves the non-editable combo's selection
	 * unchanged.
	 */
	private void updateZoomCombo() {
		double currentZoom = zoomFactor * 100.0D;
		Double zoomDouble = new Double(Math.round(currentZoom));
		int zoomInt = zoomDouble.intValue();
		String zoomLabel = zoomInt + "%";
		zoomCombo.setSelectedItem(zoomLabel);
	}

	/**
	 * Invalidating and then revalidating the scroll pane makes it pick up the panel's new
	 * customSize, so the scroll bars match the zoomed page.
	 */
	private void refreshView() {
		previewPanel.invalidate();
		scrollPane.invalidate();
		invalidate();
		repaint();
		scrollPane.revalidate();
		startStatusUpdate();
	}

	/**
	 * Values at or above 3.0 become 3.0, and values at or below 0.1 become 0.2. Zooming out from
	 * 0.2 (to 0.0) therefore stays at 0.2, matching the combo's 20% to 300% range.
	 */
	protected void setZoomLevel(double d) {
		if (d >= 3.0D) {
			zoomFactor = 3.0D;
		} else if (d <= 0.1D) {
			zoomFactor = 0.2D;
		} else {
			zoomFactor = d;
		}
	}

	/**
	 * Each call starts a new StatusUpdateTask, which rewrites statusLabel from the current static
	 * page and zoom.
	 */
	private void startStatusUpdate() {
		StatusUpdateTask statusTask = new StatusUpdateTask(this);
		statusTask.startThread();
	}

	private JToolBar createToolBar() {
		// These strings serve both as tool tips and as the command names actionPerformed compares
		// against. A separator follows index 1 to set the print buttons apart from the zoom
		// buttons.
		String[] toolTipText = { "Print", "Page Setup", "Zoom In", "Zoom Out" };
		String[] imageName = { "print.gif", "pagesetup.gif", "zoomin.gif",
				"zoomout.gif" };
		JToolBar toolBar = new JToolBar();
		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		toolBar.setFloatable(false);
		toolBar.setBorderPainted(true);
		for (int i = 0; i < toolTipText.length; i++) {
			DropDownButton button = new DropDownButton(' ');
			button.addItem(Main.resources.getIcon(imageName[i]), toolTipText[i],
					toolTipText[i]);
			button.setToolTipText(toolTipText[i]);
			button.addActionListener(this);
			toolBar.add(button);
			if (i == 1) {
				toolBar.add(new VerticalSeparator());
			}
		}
		toolBar.add(new JLabel("Zoom"));
		// Items run from 20% to 300% in 20% steps, matching setZoomLevel's clamped range and
		// updateZoomCombo's label format.
		String[] zoomItems = { "20%", "40%", "60%", "80%", "100%", "120%",
				"140%", "160%", "180%", "200%", "220%", "240%", "260%", "280%",
				"300%" };
		zoomCombo = new JComboBox<>(zoomItems);
		zoomCombo.setSelectedItem("100%");
		zoomCombo.addItemListener(this);
		toolBar.add(zoomCombo);
		toolBar.add(new VerticalSeparator());
		gridCheckBox = new JCheckBox("Grid Lines");
		gridCheckBox.addItemListener(this);
		toolBar.add(gridCheckBox);
		compressCheckBox = new JCheckBox("Compress Columns");
		compressCheckBox.addItemListener(this);
		toolBar.add(compressCheckBox);
		return toolBar;
	}

	private JMenu createFileMenu() {
		// The arrays are parallel by index. A JMenuItem's action command defaults to its text, so
		// these labels are the commands actionPerformed receives; the accelerators are Ctrl+P,
		// Ctrl+U and Ctrl+C.
		String[] menuItems = { "Print", "Page Setup", "Close" };
		char[] mnemonics = { 'P', 'U', 'C' };
		String[] iconNames = { "print.gif", "pagesetup.gif", "blank.gif" };
		KeyStroke[] accelerators = {
				KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK, false),
				KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK, false),
				KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false) };
		JMenu fileMenu = new JMenu("File");
		fileMenu.setMnemonic('F');
		for (int i = 0; i < menuItems.length; i++) {
			JMenuItem menuItem = new JMenuItem(menuItems[i]);
			if (iconNames[i] != null) {
				Icon icon = Main.resources.getIcon(iconNames[i]);
				menuItem.setIcon(icon);
			}
			if (mnemonics[i] != ' ') {
				menuItem.setMnemonic(mnemonics[i]);
			}
			if (accelerators[i] != null) {
				menuItem.setAccelerator(accelerators[i]);
			}
			menuItem.addActionListener(this);
			// Reference comparison matches because both sides are the same string literal; it
			// places a separator above Close.
			if (menuItems[i] == "Close") {
				fileMenu.add(new JSeparator());
			}
			fileMenu.add(menuItem);
		}
		return fileMenu;
	}

	private JPanel createMenuPanel() {
		JPanel menuPanel = new JPanel();
		menuPanel.setLayout(new BorderLayout());
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(createFileMenu());
		menuPanel.add(menuBar, "North");
		menuPanel.add(createToolBar(), "South");
		return menuPanel;
	}

	private JPanel createNavPanel() {
		JPanel navPanelContainer = new JPanel(new BorderLayout(0, 3));
		JButton prevButton = new JButton(Main.resources.getIcon("pageup.gif"));
		prevButton.addActionListener(this);
		prevButton.setToolTipText("Previous Page");
		// Explicit commands are needed because these icon-only buttons have no text to default to.
		prevButton.setActionCommand("Page Up");
		JButton nextButton = new JButton(Main.resources.getIcon("pagedown.gif"));
		nextButton.addActionListener(this);
		nextButton.setToolTipText("Next Page");
		nextButton.setActionCommand("Page Down");
		navPanel = new JPanel(new EqualWidthRowLayout(5));
		navPanel.add(prevButton);
		navPanel.add(nextButton);
		statusLabel = new JLabel();
		JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		statusPanel.add(statusLabel);
		statusPanel.setBorder(BorderFactory.createEtchedBorder());
		navPanelContainer.add(navPanel, "North");
		navPanelContainer.add(statusPanel, "South");
		return navPanelContainer;
	}

	private JScrollPane createScrollPane(JTable table, String reportTitle) {
		// Assigns the previewPanel and scrollPane fields that the rest of the class relies on.
		// Mouse presses on the scroll pane zoom through ZoomMouseListener.
		previewPanel = new TablePreviewPanel(table);
		previewPanel.setTitle(reportTitle);
		scrollPane = new JScrollPane(previewPanel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPane.addMouseListener(new ZoomMouseListener(this));
		return scrollPane;
	}

	private void resetView() {
		setZoomLevel(1.0D);
		currentPage = 0;
		// The percent format multiplies by 100, so a zoom of 1.2 shows as 120% in the status line.
		percentFormat = NumberFormat.getPercentInstance();
		percentFormat.setGroupingUsed(true);
		percentFormat.setMaximumFractionDigits(2);
		previewPanel.invalidate();
		scrollPane.invalidate();
		paintComponents(getGraphics());
	}

	@Override
	public void handleKey(KeyEvent event, Component component) {
		// Escape closes the preview, the same as the Close menu item.
		if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
			SurveyorUtilities.disposeWindow(this);
		}
	}
}
