/*
 * Builds the spooled file export window, with tabs for the destination, text options and PDF
 * options, plus a source system picker and spec saving in filter mode. The Export button validates
 * the destination, then reads every option from the panels before a BackgroundTask runs export.
 * export checks two authorities, lists the files again in filter mode, sizes PDF pages per file
 * when auto-sizing is on, and writes each file through a SpoolExporter. The exporter's status
 * events reach the label through invokeLater. A window opened from a saved spec loads it into the
 * export panel once every component exists.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.SpooledFile;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.spool.SpooledFileFilter;
import com.evtenia.surveyor.spool.specification.DestinationFileFormat;
import com.evtenia.surveyor.spool.specification.ExportMethod;
import com.evtenia.surveyor.spool.specification.ExportSpoolSpecification;
import com.evtenia.surveyor.spool.specification.FileFormat;
import com.evtenia.surveyor.spool.specification.Options;
import com.evtenia.surveyor.spool.specification.PDFOptions;
import com.evtenia.surveyor.spool.specification.TextOptions;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.OutputStream;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The spooled file export window. exportMode: 0 exports the whole file, 1 the texts of the current
 * page, 2 the texts of the loaded pages, 3 several files chosen in a table, 4 the files a filter
 * selects on the source system.
 */
public class ExportContext extends BasePanel implements ActionListener, StatusListener {

	/** Font sizes a PDF page can take, as offered by SpoolOptionsPanel. */
	private static final float[] FONT_SIZES = {4.0F, 5.0F, 6.0F, 6.5F, 7.0F, 7.5F, 8.0F, 8.5F, 9.0F, 9.5F, 10.0F, 10.5F, 11.0F, 12.0F};
	/** Half an inch, in points. */
	private static final float MARGIN = 36F;

	protected Main main = null;
	protected VDSystem system = null;
	protected SpooledFile[] spooledFiles = null;
	/**
	 * Filter mode (4) is the only one that adds the source system combo and the Save Spec button,
	 * and the only one whose files come from a fresh listing.
	 */
	protected int exportMode = 0;
	protected String[] texts = null;
	protected SpoolFilterContext filterContext = null;
	protected ExportSpoolSpecification exportSpec = null;
	/**
	 * The spec file last opened or written; the save chooser preselects it.
	 */
	protected File specFile = null;
	protected Font labelFont = null;
	/**
	 * Computed only when exactly one spooled file is given, so hasPageLayout is false for the
	 * multi-file and filter modes.
	 */
	protected PageLayout pageLayout = null;

	protected SpoolExportPanel panel = null;
	protected TextOptionsPanel textOptionsPanel = null;
	protected SpoolOptionsPanel pdfOptionsPanel = null;
	protected ExportOptionsPanel pageSelection = null;
	protected EditableComboBox sourceSystemBox = null;

	protected JButton exportButton = null;
	protected JButton advancedButton = null;
	protected JButton saveButton = null;
	protected JButton closeButton = null;
	protected JLabel statusLabel = null;

	public ExportContext(Main main, VDSystem system, SpooledFile[] spooledFiles, int exportMode, String[] texts) {
		this(main, system, spooledFiles, exportMode, texts, null);
	}

	public ExportContext(Main main, VDSystem system, SpooledFile[] spooledFiles, int exportMode, String[] texts,
			SpoolFilterContext filter) {
		this(main, system, spooledFiles, exportMode, texts, filter, null, null);
	}

	public ExportContext(Main main, VDSystem system, SpooledFile[] spooledFiles, int exportMode, String[] texts,
			SpoolFilterContext filter, ExportSpoolSpecification spec, File file) {
		super(new BorderLayout(10, 10));
		this.main = main;
		this.system = system;
		this.spooledFiles = spooledFiles;
		this.exportMode = exportMode;
		this.texts = texts;
		this.filterContext = filter;
		this.exportSpec = spec;
		this.specFile = file;
		this.labelFont = Main.getLabelFont();
		setName("Export Spooled File");

		// A single spooled file is sized from its own page width and length.
		if (spooledFiles != null && spooledFiles.length == 1) {
			// Preferences may be absent, in which case paper and font pass as null and
			// createPageLayout falls back to LEGAL for wide files.
			PDFOptions prefs = Main.prefs.getSpoolPDFOptions();
			pageLayout = createPageLayout(SpoolExporter.lookupSpool(main, system, spooledFiles[0]),
					prefs == null ? null : prefs.getPaperSize198(), prefs == null ? null : prefs.getFontName(), null);
		}

		if (exportMode == 4) {
			sourceSystemBox = main.createSystemCombo(false, true, false);
			sourceSystemBox.setSelectedItem(system);
		}
		// The export panel comes first: the option panels take their fonts from it.
		panel = new SpoolExportPanel(main, this);
		textOptionsPanel = new TextOptionsPanel(this);
		pdfOptionsPanel = new SpoolOptionsPanel(this);
		pageSelection = new ExportOptionsPanel(false);

		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Export", panel);
		tabs.addTab("Text Options", textOptionsPanel);
		tabs.addTab("PDF Options", pdfOptionsPanel);

		JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		if (sourceSystemBox != null) {
			north.add(new JLabel("Source system: "));
			north.add(sourceSystemBox);
		}

		exportButton = ButtonFactory.createNamedButton("Export", this);
		advancedButton = ButtonFactory.createNamedButton("Advanced...", this);
		closeButton = ButtonFactory.createCloseButton(this);
		JPanel buttons = ButtonFactory.createButtonPanel();
		buttons.add(exportButton);
		buttons.add(advancedButton);
		if (exportMode == 4) {
			saveButton = ButtonFactory.createNamedButton("Save Spec...", this);
			buttons.add(saveButton);
		}
		buttons.add(closeButton);
		statusLabel = new JLabel(" ");
		JPanel south = new JPanel(new BorderLayout(5, 5));
		south.add(statusLabel, BorderLayout.NORTH);
		south.add(buttons, BorderLayout.CENTER);

		add(north, BorderLayout.NORTH);
		add(tabs, BorderLayout.CENTER);
		add(south, BorderLayout.SOUTH);

		// Loaded last because loadFromSpec works on the panels and combo built above.
		if (exportSpec != null) {
			panel.loadFromSpec();
		}
	}

	/**
	 * Opens the export window for a spooled file export specification read from the file.
	 */
	public static void exportSpool(ActionContext context, ExportSpoolSpecification spec, File file) {
		Main main = context.getMain();
		// Uses the system named in the spec and falls back to the current connection's system when
		// no system by that name exists.
		VDSystem source = main.findSystem(spec.getSurveyorSourceSystemName());
		if (source == null) {
			source = main.connectionManager.getCurrentSystem();
		}
		new SurveyorChildFrame(new ExportContext(main, source, null, 4, null, null, spec, file), main, context.getComponent());
		// Clears the busy state on the context's component once the window is up.
		Main.setBusy(context.getComponent(), false);
	}

	/**
	 * Sizes a PDF page to the spooled file: page length in lines (first number of the lookup) and
	 * page width in characters (second number). Files wider than 132 characters go landscape on the
	 * 198-width paper size, files wider than 80 characters landscape on LETTER, others portrait on
	 * LETTER. The font is the largest offered size whose fixed-pitch characters fit the page.
	 * Returns null when the lookup found nothing.
	 */
	public static PageLayout createPageLayout(SpoolLookupResult lookup, String paperSize198, String fontName,
			SpoolExportTarget target) {
		if (lookup == null || lookup.getRowCount() == 0) {
			return null;
		}
		// Example: width 132 and length 66 go landscape on LETTER (792 by 612 points); fit =
		// min(720 / 79.2, 540 / 66) = min(9.09, 8.18) = 8.18, so the font is 8.0, the largest size
		// not above it.
		int length = lookup.getFirstNumber();
		int width = lookup.getSecondNumber();
		if (length <= 0 || width <= 0) {
			return null;
		}
		String paper = "LETTER";
		boolean landscape = width > 80;
		if (width > 132) {
			// Width 133 or more takes the 198 paper, or LEGAL when none is configured, and stays
			// landscape since it is also over 80.
			paper = paperSize198 == null ? "LEGAL" : paperSize198;
		}
		float[] size = paperSize(paper);
		float pageWidth = landscape ? size[1] : size[0];
		float pageHeight = landscape ? size[0] : size[1];
		// A fixed-pitch character is 0.6 of the font size wide.
		float fit = Math.min((pageWidth - 2 * MARGIN) / (width * 0.6F), (pageHeight - 2 * MARGIN) / length);
		// Sizes are in ascending order, so the loop ends on the largest that fits; when none fits,
		// the smallest size, 4.0, is kept.
		float fontSize = FONT_SIZES[0];
		for (float f : FONT_SIZES) {
			if (f <= fit) {
				fontSize = f;
			}
		}
		return new PageLayout(fontSize, paper, landscape, MARGIN, MARGIN, MARGIN, MARGIN);
	}

	/**
	 * Portrait width and height in points of the paper sizes SpoolOptionsPanel offers.
	 */
	private static float[] paperSize(String paper) {
		if ("A3".equals(paper)) return new float[] {842F, 1191F};
		if ("A4".equals(paper)) return new float[] {595F, 842F};
		if ("A5".equals(paper)) return new float[] {420F, 595F};
		if ("LEGAL".equals(paper)) return new float[] {612F, 1008F};
		if ("LEDGER".equals(paper)) return new float[] {1224F, 792F};
		// Any other name, LETTER included, gets the letter size.
		return new float[] {612F, 792F};
	}

	public boolean hasPageLayout() {
		return pageLayout != null;
	}

	public PageLayout getPageLayout() {
		return pageLayout;
	}

	/**
	 * A window opened from a specification keeps the specification's values instead of the
	 * preferences.
	 */
	public boolean isReadOnly() {
		return exportSpec != null;
	}

	/**
	 * The system the spooled files are read from: the chosen source system in filter mode, else
	 * the window's system.
	 */
	public VDSystem getSourceFile() {
		// The combo may hold an item that is not a VDSystem, and then the window's own system is
		// used.
		if (sourceSystemBox != null && sourceSystemBox.getSelectedItem() instanceof VDSystem) {
			return (VDSystem) sourceSystemBox.getSelectedItem();
		}
		return system;
	}

	@Override
	public String getTitle() {
		return "Export Spooled File";
	}

	@Override
	public JButton getDefaultButton() {
		return exportButton;
	}

	@Override
	public void handleKey(KeyEvent e, Component comp) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			SurveyorUtilities.disposeWindow(this);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == exportButton) {
			if (panel.validateDestination()) {
				startExport();
			}
		} else if (source == advancedButton) {
			new PanelDialog(this, pageSelection, true);
		} else if (source == saveButton) {
			saveSpec();
		} else if (source == closeButton) {
			SurveyorUtilities.disposeWindow(this);
		}
	}

	/**
	 * The options of the chosen file format, with the export method and page ranges of the
	 * advanced options.
	 */
	protected Options buildOptions() {
		boolean byPages = pageSelection.isPagesSelected();
		Options options;
		if (panel.getFileFormat() == FileFormat.PDF) {
			options = pdfOptionsPanel.getOptions();
		} else {
			options = new TextOptions(textOptionsPanel.getFormFeedValue(), textOptionsPanel.isFilterOverprinting(),
					ExportMethod.BYTES, false, null, textOptionsPanel.getLineFeedType());
		}
		options.setExportMethod(ExportMethod.getExportMethodFromBoolean(byPages));
		// Page ranges are switched on exactly when the advanced dialog returned some.
		options.setUsePageRange(pageSelection.getPageRanges() != null);
		options.setSpooledFilePageRangeArray(pageSelection.getPageRanges());
		return options;
	}

	protected void saveSpec() {
		if (exportSpec == null) {
			exportSpec = new ExportSpoolSpecification();
		}
		// The panel writes its fields into the spec first, then the options built now are stored
		// on it.
		panel.saveToSpec();
		exportSpec.setOptions(buildOptions());
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(FileType.EXPORT_SPOOL_SPEC_XML.createFileFilter());
		if (specFile != null) {
			chooser.setSelectedFile(specFile);
		}
		if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			File file = new File(FileType.EXPORT_SPOOL_SPEC_XML.withExtension(chooser.getSelectedFile().getAbsolutePath()));
			try {
				SpecificationXml.writeFile(exportSpec, file);
				// Updated only after a successful write, so a failed save keeps the previous
				// default for the next chooser.
				specFile = file;
			} catch (Exception x) {
				MessageDialogs.showException(this, x);
			}
		}
	}

	protected void startExport() {
		// Every value from the Swing components is read here, before the thread starts, so the
		// background work only uses these finals.
		final Options options = buildOptions();
		final SpoolExportTarget target = panel.exportTask;
		final FileFormat format = panel.getFileFormat();
		final boolean overwrite = panel.getOverwriteDestination().isOverwrite();
		final VDSystem source = getSourceFile();
		final SpooledFileFilter filter = exportMode == 4 ? panel.spooledFileFilterPanel.getSpooledFileFilter() : null;
		setBusyState(true);
		// Disabled until execute runs, so a second export cannot start while one is running.
		exportButton.setEnabled(false);
		new BackgroundTask() {
			String result = null;

			@Override
			public Object doInBackground() {
				try {
					result = export(source, filter, target, format, options, overwrite);
				} catch (Exception x) {
					x.printStackTrace();
					// An exception becomes the status text instead of a dialog, replacing the
					// count message.
					result = MessageDialogs.formatText(x.toString());
				}
				return null;
			}

			@Override
			public void execute() {
				setBusyState(false);
				exportButton.setEnabled(true);
				statusLabel.setText(result);
			}
		}.startThread();
	}

	/**
	 * Exports each spooled file to the target, as SpooledFileExport does for a specification.
	 * Returns the closing status text.
	 */
	protected String export(VDSystem source, SpooledFileFilter filter, SpoolExportTarget target, FileFormat format,
			Options options, boolean overwrite) throws Exception {
		// A missing authority ends the export with a message, which startExport shows in the
		// status label.
		if (!main.connectionManager.hasAuthority(source, SurveyorAuthoritiesNew.ALLOWED_SPOOLED_FILE_ACCESS)) {
			return MessageDialogs.buildSecurityMessage(source.getUserID(), SurveyorAuthoritiesNew.ALLOWED_SPOOLED_FILE_ACCESS, null, null);
		}
		if (!main.connectionManager.hasAuthority(source, SurveyorAuthoritiesNew.ALLOWED_EXPORT_SPOOLED_FILES)) {
			return MessageDialogs.buildSecurityMessage(source.getUserID(), SurveyorAuthoritiesNew.ALLOWED_EXPORT_SPOOLED_FILES, null, null);
		}
		SpooledFile[] files = spooledFiles;
		if (exportMode == 4) {
			AS400 as400 = main.connectionManager.getAS400(source);
			files = SpoolExporter.listSpooledFiles(main.connectionManager.getJdbcConnection(source), as400, filter);
			if (files == null || files.length == 0) {
				return "No spooled files found.";
			}
			// The target is copied with the freshly listed files, since the one from the panel was
			// set up before the filter ran.
			target = new SpoolExportTarget(target.useLocalFile, target.system, target.destinationPath,
					target.destinationFormat, target.fileFormat, target.additionalTextOption, target.additionalText, files);
		}
		boolean limited = main.connectionManager.isSessionOpen(source);
		// A null destination format counts as a single file, so each spooled file checks and opens
		// the same destination.
		boolean single = target.destinationFormat == null || target.destinationFormat == DestinationFileFormat.SINGLE_FILE;
		int exported = 0;
		for (SpooledFile sf : files) {
			// Auto-size sets the shared PDF options per file; a file whose lookup gives no layout
			// keeps the sizes of the file before it.
			if (options instanceof PDFOptions && ((PDFOptions) options).isAutoSize()) {
				PageLayout layout = createPageLayout(SpoolExporter.lookupSpool(main, source, sf),
						((PDFOptions) options).getPaperSize198(), ((PDFOptions) options).getFontName(), target);
				if (layout != null) {
					((PDFOptions) options).setPDFSizeOptions(layout);
				}
			}
			OutputStream out;
			if (single) {
				// Without overwrite, a file whose destination exists is skipped and left out of
				// the count.
				if (!overwrite && target.destinationExists()) {
					continue;
				}
				out = target.openOutputStream();
			} else {
				if (!overwrite && target.fileExists(sf)) {
					continue;
				}
				out = target.openFileStream(sf);
			}
			SpoolExporter exporter = new SpoolExporter(limited, sf, exportMode, format, out, texts, options);
			exporter.addListener(this);
			exporter.export();
			exported++;
		}
		// Example: five files listed with two skipped gives "3 of 5 spooled file(s) exported."
		return exported + " of " + files.length + " spooled file(s) exported.";
	}

	@Override
	public void statusChanged(final StatusEvent evt) {
		final String message = evt.getMessage();
		// Status events can come from the export thread, so the label is set later on the Swing
		// event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				statusLabel.setText(message);
			}
		});
	}
}
