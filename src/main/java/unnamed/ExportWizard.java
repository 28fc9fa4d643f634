/*
 * Presents an export specification as a Swing wizard with a first page and one options page per
 * file format, saves and loads that specification as XML or as a serialized object on the
 * workstation or an IFS, and runs the export. The constructor builds the menu, button and card
 * areas and then loads the given file. Next copies page values into exportSpec through syncPanels
 * and shows the card for the chosen format. Execute validates the destination and starts a worker;
 * run calls startExport, which builds a DataExporter whose status events reach statusChanged and
 * the progress dialog. All pages share the exportSpec reference, so replacing it requires
 * resetPanels, and cachedSpec keeps a deep copy that confirmDiscard compares against before new,
 * open or close discards edits.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JDBCDataSource;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileOutputStream;
import com.ibm.as400.access.IFSJavaFile;
import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.exportImport.FixedWidthFieldMappings;
import com.evtenia.surveyor.exportImport.exporting.specification.AdvancedExportOptions;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;
import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;
import com.evtenia.surveyor.exportImport.specification.Location;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.AbstractBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

import lombok.SneakyThrows;

/**
 * Listens to its own buttons, the spec file menu, the toolbar and the progress dialog's buttons,
 * receives export status events, runs the export through run and opens recent files picked from
 * the menu.
 */
public class ExportWizard extends BasePanel implements StatusListener, ActionListener, Runnable, RecentFileListener
{
	protected Main main = null;
	/**
	 * The specification every page edits; newSpec and openSpec replace it, so the pages keep the
	 * old object until resetPanels hands them the new one.
	 */
	protected ExportSpecification exportSpec = null;
	/**
	 * Where the spec was last loaded or saved, either a workstation File or an IFSJavaFile; null
	 * means unsaved, which sends saveSpec to Save As and makes updateTitle show [New
	 * Specification].
	 */
	protected File specFile = null;

	protected ExportWizardPage specPanel = null;
	protected ExportDelimiterPage delimitedPanel = null;
	protected ExportStep2Panel fixedWidthPanel = null;
	protected XmlExportOptionsPanel xmlPanel = null;
	protected TextExportOptionsPanel htmlPanel = null;
	protected ExcelExportOptionsPanel xlsPanel = null;
	protected ExportTargetStepPanel databasePanel = null;

	protected ExcelExportOptionsPanel xls2007Panel = null;

	protected CardLayout cardLayout = null;
	protected JPanel cardPanel = null;
	/**
	 * Name of the visible card: "1" for the first page, "21" to "27" for a format page; goNext
	 * only moves from "1" and goBack only moves from a format card.
	 */
	protected String currentCard = null;

	protected JButton advancedButton = null;
	protected JButton backButton = null;
	protected JButton nextButton = null;
	protected JButton executeButton = null;
	protected JButton exitButton = null;

	/**
	 * Progress dialog used as parent and status display by startExport, run, statusChanged and
	 * finish; each of them dereferences it, so it has to be set before an export starts.
	 */
	protected ProgressDialog dialog = null;

	/**
	 * Created anew by each startExport; Cancel Export and confirmViewErrors call into the most
	 * recent one.
	 */
	protected DataExporter exporter = null;

	protected ExtensionFileFilter specFileFilter = null;
	protected ExtensionFileFilter xmlFileFilter = null;

	protected RecentFilesMenu menuBar = null;

	/**
	 * True until a spec is loaded or saved; while true, confirmDiscard looks for typed source and
	 * path text instead of comparing against cachedSpec.
	 */
	protected boolean newSpec = true;
	/**
	 * Baseline deep copy taken after each load or save; confirmDiscard treats any difference from
	 * it as unsaved edits.
	 */
	protected ExportSpecification cachedSpec = null;
	private ReadOnlyField specNameField = null;
	private String statusMessage = "";

	/**
	 * Set through resetPanels: "N" after newSpec and "O" after a spec is loaded.
	 */
	protected String openMode = "";

	/**
	 * Filled by confirmViewErrors when the user agrees to view the error file; run shows it once
	 * after a database export and then clears it.
	 */
	JFrame errorFrame = null;
	/**
	 * Set by syncPanels for fixed-width exports in mode 0: true when the system, member or library
	 * after the first page saved differ from those captured before.
	 */
	boolean specChanged = false;
    
    private EditorType context = null;

	public ExportWizard(Main main, ExportSpecification exportSpec)
	{
		this(main, exportSpec, null);
	}

	public ExportWizard(Main main, ExportSpecification exportSpec, File specFile)
	{
        this(main, exportSpec, specFile, null);
	}
    
    /**
     * Order matters: createDetails runs before any page reads the details, the north panel creates
     * specNameField that updateTitle writes, the button panel must exist before disableBackButton,
     * and the card panel must exist before loadSpecFile pushes the spec into the pages. When a
     * file is given the passed spec is used as it is and loadSpecFile only records the file and
     * refreshes the pages.
     */
    public ExportWizard(Main main, ExportSpecification exportSpec, File specFile,
        EditorType context)
    {
		setName("Export Wizard ");
		setLayout(new BorderLayout(5, 10));

		specFileFilter = FileType.EXPORT_SPEC.createFileFilter();
		xmlFileFilter = FileType.EXPORT_SPEC_XML.createFileFilter();

		this.main = main;
		this.exportSpec = exportSpec;
        this.context = context;

		currentCard = "1";
		exportSpec.createDetails();

		// Preference defaults apply only to a spec with no file behind it, so a spec that came
		// from a file keeps its own advanced options, format and data source.
		if (specFile == null)
		{
			applyDefaults();
		}

		// Only mode 0 shows the menu bar, toolbar and spec name row and labels the function
		// "Export Wizard"; other modes get a small spacer panel instead.
		if (exportSpec.getExportWizardMode() == 0)
		{
			add(createNorthPanel(), BorderLayout.NORTH); // menu bar
			exportSpec.setDataTransferExportFunction("Export Wizard");
		}
		else
		{
			// still builds the spec name field used by updateTitle
			createNorthPanel();
			
			JPanel top = new JPanel();
			top.setPreferredSize(new Dimension(10, 5));
			add(top, BorderLayout.NORTH);
		}
		// The button panel is built here, before disableBackButton below reads backButton.
		add(createButtonPanel(), BorderLayout.SOUTH);
		add(createCardPanel(), BorderLayout.CENTER);

		// The wizard opens on card "1", where there is no earlier page to return to.
		disableBackButton();
		if (specFile != null)
		{
			loadSpecFile(specFile);
		}
		updateTitle();
		// Mode 3 preselects the database destination on the first page.
		if (exportSpec.getExportWizardMode() == 3)
		{
			specPanel.destinationPanel.getDatabaseButton().setSelected(true);
		}

	}

	protected void disableBackButton()
	{
		backButton.setEnabled(false);
	}

	/**
	 * Registers each page under the card name goNext and goBack use: "1" for the first page and
	 * "21" to "27" for delimited, fixed width, XML, HTML, XLS, database and XLS 2007. Every page
	 * is given the same exportSpec object, so edits on one page are visible to the others once
	 * applied.
	 */
	protected Component createCardPanel()
	{
		cardLayout = new CardLayout();
		cardPanel = new JPanel(cardLayout);

		specPanel = new ExportWizardPage(main, this, exportSpec);

		cardPanel.add(specPanel, "1");

		delimitedPanel = new ExportDelimiterPage(main, this, exportSpec);
		cardPanel.add(delimitedPanel, "21");

		fixedWidthPanel = new ExportStep2Panel(main, this, exportSpec);
		cardPanel.add(fixedWidthPanel, "22");

		xmlPanel = new XmlExportOptionsPanel(this, exportSpec);
		cardPanel.add(xmlPanel, "23");

		htmlPanel = new TextExportOptionsPanel(this, exportSpec);
		cardPanel.add(htmlPanel, "24");

		xlsPanel = new ExcelExportOptionsPanel(this, exportSpec, ImportExportFileFormat.XLS);
		cardPanel.add(xlsPanel, "25");

		databasePanel = new ExportTargetStepPanel(main, this, exportSpec);
		cardPanel.add(databasePanel, "26");

		xls2007Panel = new ExcelExportOptionsPanel(this, exportSpec, ImportExportFileFormat.XLS_2007);
		cardPanel.add(xls2007Panel, "27");

		return cardPanel;
	}

	/**
	 * Buttons are matched by identity first and each branch returns; everything else is matched by
	 * action command, which comes from the menu, toolbar or progress dialog buttons. Commands that
	 * match no branch are ignored.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		String actionCommand = e.getActionCommand();

		if (source == exitButton)
		{
			closeWizard();
			return;
		}

		if (source == nextButton)
		{
			goNext();
			return;
		}

		if (source == backButton)
		{
			goBack();
			return;
		}

		if (source == advancedButton)
		{
			new PanelDialog(this, new AdvancedExportPanel(exportSpec), true);
			return;
		}

		if (source == executeButton)
		{
			// The destination is checked with the "EXECUTE" purpose, and an invalid one stops the
			// export before any worker starts.
			if (!specPanel.validateDestination("EXECUTE"))
			{
				return;
			}
			execute();
			return;
		}

		if (actionCommand.equals("New Specs"))
		{
			try
			{
				// confirmDiscard may save, or return false on cancel, in which case the current
				// spec stays loaded.
				if (confirmDiscard())
			    {
			    	newSpec();
			    }
			}
		    catch(Exception special)
		    {
		    	showException(special);
		    }
		}
		else if (actionCommand.equals("Open Specs"))
		{
			try
			{
				if (confirmDiscard())
			    {
					openSpecDialog();
			    }
			}
		    catch(Exception special)
		    {
		    	showException(special);
		    }
		}
		else if (actionCommand.equals("Open Specs From IFS"))
		{
			try
			{
				if (confirmDiscard())
                {
                    openSpecFromIfsDialog();
                }
			}
			catch(Exception special)
			{
				showException(special);
			}
		}
		else if (actionCommand.equals("Save Specs"))
		{
			try
			{
				// specFile may be null here; saveSpec then falls through to the Save As dialog.
				this.saveSpec(specFile);
			}
			catch(Exception special)
			{
				MessageDialogs.showException(this, special);
			}
		}
		else if (actionCommand.equals("Save Specs As"))
	    {
	    	try
	    	{
	    		this.saveSpecAs();
		    }
	    	catch(Exception special)
	    	{
	    		MessageDialogs.showException(this, special);
	    	}
	    }
	    else if (actionCommand.equals("Save Specs to IFS"))
	    {
	    	try
	    	{
	    		this.saveSpecToIfs();
		    }
	    	catch(Exception special)
	    	{
	    		MessageDialogs.showException(this, special);
	    	}
	    }
		else if (actionCommand.equals("Execute"))
		{
			// Menu and toolbar Execute and Exit go through doClick so they take the same button
			// branch, including the destination check.
			executeButton.doClick();
		}
		else if (actionCommand.equals("Exit"))
		{
			exitButton.doClick();
		}
		else if (actionCommand.equals("Cancel Export"))
		{
			// Cancels the exporter created by the most recent startExport.
			exporter.cancel();
		}
		else if (actionCommand.equals("Done"))
		{
			finish();
		}
		else if (actionCommand.equals("Open Export"))
		{
			Main.performAction(Desktop.Action.OPEN, exportSpec.getDestination());
			finish();
		}
		else if (actionCommand.equals("Edit Export"))
		{
			// The editor's parent is the wizard itself in mode 0; in other modes it is the
			// enclosing JFrame, or Main.mainFrame when the wizard is not inside one.
			Container parent = null;

			if (exportSpec.getExportWizardMode() != 0)
			{
				JFrame windowFrame = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, this);
				parent = (windowFrame != null) ? windowFrame : Main.mainFrame;
			}
			else
			{
				parent = this;
			}

			// The destination table is identified by the database details' file, library and
			// member, opened on the destination system.
			FileObjectReference ref = new FileObjectReference(exportSpec.getDatabaseExportDetails().getDestinationDBFile(),
					exportSpec.getDatabaseExportDetails().getDestinationDBLibrary(), exportSpec.getDatabaseExportDetails().getDestinationDBMember());

			OpenFileAction.openFile(new ActionContext(main, exportSpec.getDatabaseExportDetails().getDestinationDBSystem(), ref, parent));
			finish();
			return;
		}
	}

	/**
	 * Fixed margins: none at the top, 5 pixels on each side and 10 at the bottom.
	 */
	public Insets getInsets()
	{
		return new Insets(0, 5, 10, 5);
	}

	/**
	 * Caps a wide preferred width: 640 becomes 470, while 500 or less is kept, so a width of 480
	 * stays 480 and 501 drops to 470.
	 */
	public Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
		if (size.width > 500)
		{
			size.width = 470;
		}
		return size;
	}

	/**
	 * Back, Next and Execute come from MenuFactory with this wizard as their listener; Advanced
	 * and Exit are wired here. All five share one row laid out by EqualWidthRowLayout(2).
	 */
	protected Component createButtonPanel()
	{
		JPanel panel = new JPanel(new EqualWidthRowLayout(2));

		advancedButton = new JButton("Advanced");

		backButton = MenuFactory.createPreviousButton(this);
		nextButton = MenuFactory.createNextButton(this);
		executeButton = MenuFactory.createExecuteButton(this);

		exitButton = new JButton("Exit");

		advancedButton.addActionListener(this);
		exitButton.addActionListener(this);

		advancedButton.setMnemonic('A');
		exitButton.setMnemonic('x');

		panel.add(advancedButton);
		panel.add(backButton);
		panel.add(nextButton);
		panel.add(executeButton);
		panel.add(exitButton);

		return panel;
	}

	/**
	 * Validates the destination with the "NEXT" purpose, copies page values into the spec, and
	 * from card "1" shows the card for the chosen file format, enabling Back and disabling Next
	 * because a format card is the last page. Fixed width instead starts a worker and leaves
	 * currentCard unchanged. From any other card the spec is synced but no card changes.
	 */
	protected void goNext()
	{
		if (!specPanel.validateDestination("NEXT"))
		{
			return;
		}

		try
		{
			// keeps the SQLException handler below valid for the compiler
			if (false)
			{
				throw (SQLException) null;
			}

			// Syncing first makes getFileFormat below return the format just chosen on the first
			// page rather than the previous one.
			syncPanels();

			if (currentCard.equals("1"))
			{
				if (exportSpec.getFileFormat() == ImportExportFileFormat.DELIMITED)
				{
					cardLayout.show(cardPanel, "21");
					currentCard = "21";
					backButton.setEnabled(true);
					nextButton.setEnabled(false);
				}
				else if (exportSpec.getFileFormat() == ImportExportFileFormat.FIXED_WIDTH)
				{
					openFixedWidthDialog();
					return;
				}
				else if (exportSpec.getFileFormat() == ImportExportFileFormat.XML)
				{
					cardLayout.show(cardPanel, "23");
					currentCard = "23";
					backButton.setEnabled(true);
					nextButton.setEnabled(false);
				}
				else if (exportSpec.getFileFormat() == ImportExportFileFormat.HTML)
				{
					cardLayout.show(cardPanel, "24");
					currentCard = "24";
					backButton.setEnabled(true);
					nextButton.setEnabled(false);
				}
				else if (exportSpec.getFileFormat() == ImportExportFileFormat.XLS)
				{
					cardLayout.show(cardPanel, "25");
					currentCard = "25";
					backButton.setEnabled(true);
					nextButton.setEnabled(false);
				}
				else if (exportSpec.getFileFormat() == ImportExportFileFormat.DATABASE)
				{
					cardLayout.show(cardPanel, "26");
					currentCard = "26";
					backButton.setEnabled(true);
					nextButton.setEnabled(false);
				}
				else if (exportSpec.getFileFormat() == ImportExportFileFormat.XLS_2007)
				{
					cardLayout.show(cardPanel, "27");
					currentCard = "27";
					backButton.setEnabled(true);
					nextButton.setEnabled(false);
				}
			}
		}
		catch(SQLException e)
		{
			showError(e, this);
		}
	}

	/**
	 * Any format card returns to "1" and restores Back disabled and Next enabled; on card "1"
	 * nothing happens.
	 */
	protected void goBack()
	{
		if (currentCard.equals("21") ||
			currentCard.equals("22") ||
			currentCard.equals("23") ||
			currentCard.equals("24") ||
			currentCard.equals("25") ||
			currentCard.equals("26") ||
			currentCard.equals("27"))
		{
			cardLayout.show(cardPanel, "1");
			currentCard = "1";
			backButton.setEnabled(false);
			nextButton.setEnabled(true);
		}
	}

	/**
	 * With a custom query, only the first parsed statement is used; otherwise the whole main file
	 * is selected, e.g. library MYLIB and file ORDERS give "SELECT * FROM MYLIB.ORDERS".
	 */
	protected String getSourceQuery() throws SQLException
	{
		String sourceQuery = "";

		if (exportSpec.isCustomQuery())
		{
			KeyValueList list = SqlTypeUtil.parseStatements(exportSpec.getQuery());
			// A custom query that parses into no statements raises "Empty Query. " instead of
			// returning an empty string.
			if (list.size() == 0)
			{
				throw new SQLException("Empty Query. ");
			}
			sourceQuery = list.getFirstValue();
		}
		else
		{
			sourceQuery = "SELECT * FROM " + exportSpec.getMainFile().getLibrary() + "." + exportSpec.getMainFile().getFileName();
		}

		return sourceQuery;
	}

	protected boolean hasFieldMappings()
	{
		if (exportSpec.getFixedWidthExportDetails().getFixedWidthFieldMappings().isEmpty())
		{
			return false;
		}
		return true;
	}

	/**
	 * Chooses the source of fixed-width mappings from the export input: a FixedWidthExportInput
	 * builds them, a TableExportInput adds them onto itself, and any other input reads column
	 * metadata from the query on the spec's system. With replace true the new mappings replace the
	 * spec's; with false only field names are copied into the existing ones. The fixed-width page
	 * is then given the spec again so it shows the result.
	 */
	protected void loadFieldMappings(boolean replace, String query) throws SQLException
	{
		Statement statement = null;
		ResultSet rs = null;
		ResultSetMetaData metaData = null;
		FixedWidthFieldMappings fieldMappings = null;
		try
		{

			if (exportSpec.getExportInput() != null && exportSpec.getExportInput() instanceof FixedWidthExportInput)
			{
				try
				{
					fieldMappings = ((FixedWidthExportInput) exportSpec.getExportInput()).createFieldMappings();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// Any failure from the input is rethrown as SQLException with the same
					// message, so callers handle a single exception type.
					throw new SQLException(e.getMessage());

				}
			}
			else if (exportSpec.getExportInput() != null && exportSpec.getExportInput() instanceof TableExportInput)
			{
				// An input with no spec is first bound to exportSpec and then gets mappings; an
				// input that already has one gets them only for the "SQL Results" and "SQL Result
				// Page" functions.
				if(exportSpec.getExportInput().getSpecs()==null)
				{
					((TableExportInput) exportSpec.getExportInput()).setSpecification(exportSpec);
					((TableExportInput) exportSpec.getExportInput()).addFixedWidthMappings();
				}
				else
				{
				    if("SQL Results".equals(exportSpec.getDataTransferExportFunction()) || 
						"SQL Result Page".equals(exportSpec.getDataTransferExportFunction()))
					{
						((TableExportInput) exportSpec.getExportInput()).addFixedWidthMappings();
					}
				}
			}
			else
			{
				// Only metadata is needed, so one row is fetched, e.g. "SELECT * FROM MYLIB.ORDERS
				// FETCH FIRST 1 ROWS ONLY".
				query = query + " FETCH FIRST 1 ROWS ONLY";

				statement = main.connectionManager.getJdbcConnection(main.findSystem(exportSpec.getSurveyorSystemName())).createStatement();
				rs = statement.executeQuery(query);
				metaData = rs.getMetaData();

				fieldMappings = new FixedWidthFieldMappings(metaData);
			}

			// On the TableExportInput path fieldMappings stays null, so the spec and the
			// fixed-width page are not touched here.
			if (fieldMappings != null)
			{

				if (replace)
				{
					exportSpec.getFixedWidthExportDetails().setFixedWidthFieldMappings(fieldMappings);
				}
				else
				{
					ExportUtils.copyFieldNames(exportSpec.getFixedWidthExportDetails().getFixedWidthFieldMappings(), fieldMappings);
				}

				fixedWidthPanel.setSpecification(exportSpec);
			}
		}
		finally
		{
			// The result set is closed before its statement, on success and on failure alike.
			if (rs != null)
			{
				rs.close();
			}

			if (statement != null)
			{
				statement.close();
			}

			rs = null;
		}
	}

	/**
	 * The fixed-width step runs in an ExportInputWorker thread rather than switching cards
	 * directly.
	 */
	private void openFixedWidthDialog()
	{
		new ExportInputWorker(this).startThread();
	}

	protected void openLayoutDialog()
	{
		new ExportFetchWorker(this).startThread();
	}

	/**
	 * Menu bar on top, toolbar in the middle and the read-only spec name at the bottom; it runs in
	 * every mode because updateTitle writes to specNameField.
	 */
	protected JPanel createNorthPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		panel.add(createMenuBar(), BorderLayout.NORTH);
		panel.add(MenuFactory.createToolBar(main, this), BorderLayout.CENTER);

		FormPanel fpanel = new FormPanel(1);
		fpanel.add(new JLabel("Spec Name:   "));

		specNameField = new ReadOnlyField("");
		fpanel.add(specNameField);

		panel.add(fpanel, BorderLayout.SOUTH);
		return panel;
	}

	protected JMenuBar createMenuBar()
	{
		JMenuBar bar = new JMenuBar();
		bar.setBorderPainted(false);

		// Kept in menuBar so saves and opens can add entries to the recent files list, and this
		// wizard receives the picks through onFileSelected.
		menuBar = MenuFactory.createSpecFileMenu(main, this, this);

		bar.add(menuBar);
		return bar;
	}

	protected AbstractBorder createOptionsBorder()
	{
		TitledBorder border = new TitledBorder("Options");
		border.setTitleFont(Main.getFontFor(this));
		return border;
	}

	public void setNextEnabled(boolean flag)
	{
		nextButton.setEnabled(flag);
	}

	/**
	 * Hands the selected source system and the source panel's library name, as the worker's query
	 * argument, to ExportStartWorker on its own thread.
	 */
	protected void execute()
	{
		VDSystem sourceSystem = specPanel.sourcePanel.getSelectedSystem();
		String sourceQuery = specPanel.sourcePanel.getLibraryName();

		new ExportStartWorker(this, sourceSystem, sourceQuery).startThread();

	}

	/**
	 * Syncs the pages, makes sure a fixed-width export has field mappings, remembers the
	 * workstation export directory, then builds a DataExporter with this wizard as status listener
	 * and the progress dialog as parent and exports all members. SQL errors are shown relative to
	 * the dialog's frame and other errors as exceptions on the dialog.
	 */
	protected void startExport()
	{
		syncPanels();

		try
		{
			if (exportSpec.getExportWizardMode() == 0)
			{
				String sourceQuery = getSourceQuery();

				if (exportSpec.getFileFormat() == ImportExportFileFormat.FIXED_WIDTH && !hasFieldMappings())
				{
					// A custom query whose lowercased text starts with "call", such as "CALL
					// MYLIB.PROC()", gets no metadata lookup; otherwise the field names are copied
					// into the existing mappings rather than replacing them.
					if (!(exportSpec.isCustomQuery() && sourceQuery.toLowerCase().startsWith("call")))
					{
						loadFieldMappings(false, sourceQuery);
					}


				}
			}
			else if (exportSpec.getExportWizardMode() == 2 ||
				exportSpec.getExportWizardMode() == 3)
			{
				if (exportSpec.getFileFormat() == ImportExportFileFormat.FIXED_WIDTH && !hasFieldMappings())
				{
					loadFieldMappings(false, "");
				}
			}

			try
			{
				// Remembers the destination's parent folder, e.g. C:\exports\orders.csv gives
				// C:\exports; any error here is only printed and does not stop the export.
				if (exportSpec.getLocation() == Location.Workstation && exportSpec.getFileFormat() != ImportExportFileFormat.DATABASE)
				{
					Main.exportDir = new File(exportSpec.getDestination()).getParent();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			exporter = new DataExporter(main, exportSpec);
			exporter.addExportListener(this);
			exporter.setParentComponent(dialog);
			exporter.exportAllMembers();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			showError(e, dialog);
		}
		catch (Exception e)
		{
			MessageDialogs.showException(dialog, e);
		}
	}

	/**
	 * Shows the SQL error on the frame that contains parent.
	 */
	void showError(SQLException e, Component parent)
	{
		MessageDialogs.showException(Main.getParentFrame(parent), e);
	}

	/**
	 * Captures the mode 0 source system, member, library and, when selected, the custom query
	 * before the first page writes its controls into the spec, then lets the page for the current
	 * format apply its options. Comparing the captured values with the saved ones detects a
	 * changed source: fixed width records it in specChanged, and database exports reload source
	 * fields.
	 */
	protected void syncPanels()
	{
		String system = null;
		String member = null;
		String library = null;
		String query = null;

		// Outside mode 0 these stay null, and the comparisons below run only in mode 0.
		if (exportSpec.getExportWizardMode() == 0)
		{
			system = exportSpec.getSurveyorSystemName();
			member = exportSpec.getMainFile().getFileName();
			library = exportSpec.getMainFile().getLibrary();

			if (specPanel.customQueryCheckBox.isSelected())
			{
				query = exportSpec.getQuery();
			}
		}

		// From here on the spec's getters return the values now in the first page's controls.
		specPanel.saveSpecification();

		if (exportSpec.getFileFormat() == ImportExportFileFormat.DELIMITED)
		{
			delimitedPanel.updateExportSpecification();
		}
		else if (exportSpec.getFileFormat() == ImportExportFileFormat.FIXED_WIDTH)
		{
			fixedWidthPanel.applyOptions();
			if (exportSpec.getExportWizardMode() == 0)
			{
				if (system == null)
				{
					system = exportSpec.getSurveyorSystemName();
				}
				if (system.equals(exportSpec.getSurveyorSystemName())
					&& member.equals(exportSpec.getMainFile().getFileName())
					&& library.equals(exportSpec.getMainFile().getLibrary()))
				{
					specChanged = false;
				}
				else
				{
					specChanged = true;
				}
			}

		}
		else if (exportSpec.getFileFormat() == ImportExportFileFormat.XML)
		{
			xmlPanel.applyToSpecification();
		}
		else if (exportSpec.getFileFormat() == ImportExportFileFormat.HTML)
		{
			htmlPanel.applyToSpecification();
		}
		else if (exportSpec.getFileFormat() == ImportExportFileFormat.XLS)
		{
			xlsPanel.applyToSpecification();
		}
		else if (exportSpec.getFileFormat() == ImportExportFileFormat.XLS_2007)
		{
			xls2007Panel.applyToSpecification();
		}
		else if (exportSpec.getFileFormat() == ImportExportFileFormat.DATABASE)
		{
			databasePanel.applyDestinationDetails();

			if (exportSpec.getExportWizardMode() == 0)
			{
				// Source fields are loaded when there are no mappings or source fields yet, or
				// when no system name was captured, from the query text if a custom query is
				// selected and from the main file otherwise.
				if (exportSpec.isFieldMappingsEmpty() || exportSpec.getFieldMappings().isSourceFieldsEmpty() || system == null)
				{
					if (specPanel.customQueryCheckBox.isSelected())
					{
						databasePanel.loadSourceQuery(specPanel.queryEditor.getText());
					}
					else
					{
						databasePanel.loadSourceFile();
					}
				}
				else
				{
					// A changed system, member or library reloads the source file's fields and
					// tells the user so.
					if (!system.equals(exportSpec.getSurveyorSystemName())
						|| !member.equals(exportSpec.getMainFile().getFileName())
						|| !library.equals(exportSpec.getMainFile().getLibrary()))
					{
						MessageDialogs.showInformation(this, "Source system or file has changed.\nSource fields reloaded.");
						databasePanel.loadSourceFile();
					}
					else if (specPanel.customQueryCheckBox.isSelected())
					{
						String currentQuery = specPanel.queryEditor.getText();
						// With a custom query, fields reload only when the text differs from the
						// one captured before saving; the reload uses the trimmed text.
						if (!SurveyorUtilities.stringsEqual(query, currentQuery))
						{
							MessageDialogs.showInformation(this, "Source query has changed.\nSource fields reloaded.");
							databasePanel.loadSourceQuery(currentQuery.trim());
						}
					}
				}

			}
		}
	}

	/**
	 * Covers the first page's destination controls and every format page except the database page.
	 */
	public void setAllEnabled(boolean flag)
	{
		specPanel.setDestinationControlsEnabled(flag);
		delimitedPanel.setExportOptionsEnabled(flag);
		fixedWidthPanel.setOptionsEnabled(flag);
		xmlPanel.setOptionsEnabled(flag);
		htmlPanel.setOptionsEnabled(flag);
		xlsPanel.setOptionsEnabled(flag);
		xls2007Panel.setOptionsEnabled(flag);
	}

	/**
	 * Status code 13 turns the message into a question about viewing the error file; every other
	 * code just shows the message in the progress dialog.
	 */
	@Override
	public void statusChanged(StatusEvent dm)
	{
		statusMessage = dm.getMessage();
		if (dm.getCode() == 13)
		{
			confirmViewErrors(statusMessage);
		}
		else
		{
			dialog.setProgressString(statusMessage);
		}
	}

	/**
	 * A Yes answer stores the exporter's parent frame in errorFrame; run shows it after a database
	 * export.
	 */
	public void confirmViewErrors(String message)
	{
		message = message + "\n Would you like to view the error file now?\n";
		if (JOptionPane.showConfirmDialog(dialog, message, "Info",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
		{
			errorFrame = exporter.getParentFrame();
		}
	}

	/**
	 * Runs the export on the calling thread, then decides what the progress dialog offers. When
	 * preference bit 65536 is clear the dialog simply closes; otherwise a workstation file export
	 * gets an Open Exported File button, a database export gets Edit Destination File, and any
	 * other export turns the action into Done.
	 */
	public void run()
	{
		startExport();

		if (!MaskUtil.isFlagSet(Main.prefs.getMask(), 65536))
		{
			dialog.dispose();
		}
		else if (exportSpec.getLocation() == Location.Workstation && exportSpec.getFileFormat()!= ImportExportFileFormat.DATABASE)
		{
			JButton button = new JButton("Open Exported File");
			button.addActionListener(this);
			button.setActionCommand("Open Export");
			dialog.addButton(button);
		}
		else if (exportSpec.getFileFormat() == ImportExportFileFormat.DATABASE)
		{
			JButton button = new JButton("Edit Destination File");
			button.addActionListener(this);
			button.setActionCommand("Edit Export");
			dialog.addButton(button);

			// The error frame is shown only after finish has closed the progress dialog, and is
			// cleared so a later export does not show it again.
			if (errorFrame != null)
			{
				finish();
				errorFrame.pack();
				errorFrame.show();
				errorFrame = null;
			}
		}
		else
		{
			dialog.setActionText("Done");
			dialog.setActionMnemonic('D');
			dialog.setActionCommand("Done");
		}
	}

    /**
     * Escape goes through the Exit button, so it closes the wizard the same way.
     */
    @Override
	public void handleKey(KeyEvent e, Component origin)
	{
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
		{
			exitButton.doClick();
		}
	}

	/**
	 * In mode 0 only the progress dialog closes and the wizard stays open for another export; in
	 * other modes the wizard closes too.
	 */
	public void finish()
	{
		dialog.dispose();

		if (exportSpec.getExportWizardMode() != 0)
        {
	        closeWizard();
        }
	}

	public void closeWizard()
	{
		SurveyorUtilities.disposeWindow(this);
	}

	void showException(Exception e)
	{
		e.printStackTrace();
		MessageDialogs.showFormattedError(this, "An error occured while trying to open the Export Specification. \n" + e);
	}

	private void setNewSpec(boolean b)
	{
		newSpec = b;
	}

	private boolean isNewSpec()
	{
		return newSpec;
	}

	/**
	 * The baseline copy is created lazily on first use when no load or save has taken one yet.
	 */
	private ExportSpecification getCachedSpec()
	{
		if (cachedSpec == null)
		{
			loadCachedSpec();
		}

		return cachedSpec;
	}

	private void loadCachedSpec()
	{
		// A deep copy, so later edits to exportSpec do not change the baseline compared in
		// confirmDiscard.
		cachedSpec = (ExportSpecification) SqlTypeUtil.deepCopy(exportSpec);
	}

	/**
	 * Returns true when the caller may go on and drop the current spec. A new spec counts as
	 * changed when source file, library or trimmed destination path has text; a loaded one when,
	 * after syncing, it differs from cachedSpec. A changed spec prompts Yes, No or Cancel: Yes
	 * saves and returns the save's result, No returns true, and Cancel or closing the prompt
	 * returns false.
	 */
	protected boolean confirmDiscard()
	{
		boolean changed = false;
		if (isNewSpec() == true)
        {
	        if (specPanel.sourcePanel.getFileName().length() > 0 ||
	                                                specPanel.sourcePanel.getLibraryName().length() > 0 ||
	                                                                                        specPanel.destinationPanel.getPathField().getText().trim().length() > 0)
	        {
		        changed = true;
	        }
        }
        else
        {
	        // Syncing first lets the comparison see edits that are still only in the page
	        // controls.
	        syncPanels();
	        if (!ExportSpecificationFactory.areSpecificationsEqual(getCachedSpec(), exportSpec, false))
            {
		        changed = true;
            }
        }
		if (changed)
		{
			String title = "Export Wizard - Confirm";

			int option = JOptionPane.showConfirmDialog(this, "Do you want to save the Export Specification?", title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (option == JOptionPane.YES_OPTION)
			{
				return this.saveSpec(specFile);
			}
			else if (option == JOptionPane.NO_OPTION)
			{
				return true;
			}
			else if (option == JOptionPane.CANCEL_OPTION)
			{
				return false;
			}
			return false;
		}
		return true;
	}

	/**
	 * Replaces the spec with a fresh one carrying preference defaults, hands it to every page,
	 * clears specFile before updating the title, and returns to card "1".
	 */
	public void newSpec()
	{
		exportSpec = new ExportSpecification();
		applyDefaults();
		resetPanels("N");
		specFile = null;
		updateTitle();
		setNewSpec(true);
		if (!currentCard.equals("1"))
		{
			goBack();
		}
	}

    /**
     * Must follow any replacement of exportSpec, since each page otherwise keeps editing the
     * previous object.
     */
    protected void resetPanels(String openMode)
    {
        setOpenMode(openMode);
        specPanel.setSpecification(exportSpec);
        delimitedPanel.setExportSpecification(exportSpec);
        fixedWidthPanel.setSpecification(exportSpec);
        xmlPanel.setSpecification(exportSpec);
        htmlPanel.setSpecification(exportSpec);
        xlsPanel.setSpecification(exportSpec);
        databasePanel.setExportSpecification(exportSpec);
        xls2007Panel.setSpecification(exportSpec);
    }

	@SneakyThrows
	public boolean saveSpec(File file)
	{
		if (file == null)
		{
			return saveSpecAs();
		}

		syncPanels();
		exportSpec.cleanDetails();

		if (FileType.EXPORT_SPEC_XML.endsWithExtension(file.getName()))
		{
			if (file instanceof IFSJavaFile)
			{
				IFSJavaFile ifsJavaFile = (IFSJavaFile)file;
				// The final false opens the IFS stream without appending, so the file is
				// overwritten.
				ExportSpecificationFiles.saveToStream(exportSpec, new IFSFileOutputStream(ifsJavaFile.getSystem(), ifsJavaFile, -3, false));
			}
			else
			{
				ExportSpecificationFiles.saveToFile(exportSpec, file);
			}
		}
		else
		{
			ObjectOutputStream out = null;
			try
			{
				if (file instanceof IFSJavaFile)
				{
					IFSJavaFile ifsJavaFile = (IFSJavaFile)file;
					out = new ObjectOutputStream(new IFSFileOutputStream(ifsJavaFile.getSystem(), ifsJavaFile, -3, false));
				}
				else
				{
					out = new ObjectOutputStream(new FileOutputStream(file));
				}
				out.writeObject(exportSpec);
			}
			finally
			{
				// A failure while closing is only printed and does not stop the save.
				try
				{
					if (out != null)
					{
						out.close();
					}
					out = null;
				}
				catch(Exception closeException)
				{
					closeException.printStackTrace();
				}
			}
		}

		// IFS files are not added here; saveSpecToIfs adds them to the recent list itself.
		if (!(file instanceof IFSJavaFile))
		{
			menuBar.addFile(RecentWorkstationFile.fromFile(file));
		}
		specFile = file;
		updateTitle();
		setNewSpec(false);
		loadCachedSpec();
		return true;
	}
	
	/**
	 * Starts in the default export directory with the XML filter selected and the current
	 * workstation file preselected. Returns false only when the dialog is cancelled. The selected
	 * filter's extension is applied to the path through withExtension, so a bare name saved under
	 * the XML filter gets the XML spec extension.
	 */
	public boolean saveSpecAs()
	{
		FileSaveDialog fileChooser = new FileSaveDialog(Main.prefs.getDefaultExportDirectory());

		fileChooser.addChoosableFileFilter(specFileFilter);
		fileChooser.addChoosableFileFilter(xmlFileFilter);
		fileChooser.setFileFilter(xmlFileFilter);

		if (specFile != null && !(specFile instanceof IFSJavaFile))
		{
			fileChooser.setSelectedFile(specFile);
		}

		if (fileChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
		{
			return false;
		}

		String filePath = fileChooser.getSelectedFile().getAbsolutePath();

		FileFilter fileFilter = fileChooser.getFileFilter();
		if (fileFilter instanceof ExtensionFileFilter)
		{
			if ((ExtensionFileFilter) fileFilter == specFileFilter)
			{
				filePath = FileType.EXPORT_SPEC.withExtension(filePath);
			}
			else if ((ExtensionFileFilter) fileFilter == xmlFileFilter)
			{
				filePath = FileType.EXPORT_SPEC_XML.withExtension(filePath);
			}
		}

		File saveFile = new File(filePath);
		saveSpec(saveFile);
		return true;
	}
    
    /**
     * Offers both spec formats on the IFS, starting on the source page's system and, for an IFS
     * spec, in its directory; it continues only when the dialog returns 1. With patterns selected
     * the extension is appended and the recent entry is built for that path, and the spec is then
     * written through an IFSJavaFile on the chosen file's system.
     */
    public void saveSpecToIfs()
    {
        IfsFileChooserDialog fileDialog = new IfsFileChooserDialog(main);
        fileDialog.setFormatSelectable(false);
        fileDialog.addFileFilter(FileType.EXPORT_SPEC.getDescription(), FileType.EXPORT_SPEC.getDottedExtension());
        fileDialog.addFileFilter(FileType.EXPORT_SPEC_XML.getDescription(), FileType.EXPORT_SPEC_XML.getDottedExtension());
        fileDialog.setSelectedSystem(this.specPanel.sourcePanel.getSelectedSystem());
        if ((specFile != null) && (specFile instanceof IFSJavaFile))
        fileDialog.setDirectoryFromJavaFile((IFSJavaFile)specFile);
        
        if (fileDialog.showSaveDialog(this) != 1)
        {
            return;
        }
        
        IFSFile targetFile = fileDialog.getSelectedFile();
        String targetFilePath = targetFile.getAbsolutePath();
        
        if (fileDialog.hasSelectedPatterns())
        {
            targetFilePath = fileDialog.appendExtension(targetFilePath);
            try
            {
                addRecentIfsFile(new IFSFile(targetFile.getSystem(), targetFilePath));
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            addRecentIfsFile(targetFile);
        }
        
        if (!saveSpec(new IFSJavaFile(targetFile.getSystem(), targetFilePath)))
        {
            return;
        }
    }

	/**
	 * XML specs, detected from the path, are loaded whole and shown; other files are read as a
	 * serialized spec and shown. An empty serialized file returns early and leaves the current
	 * spec in place. Read errors propagate to the caller, and the finally block adds the file to
	 * the recent list in every case.
	 */
	public void openSpec(File specFile) throws IOException, ClassNotFoundException
	{
		FileInputStream fileIn = null;
		ObjectInputStream objectIn = null;
		BufferedInputStream bufferIn = null;

		boolean isXmlSpec = false;
		try
		{
			isXmlSpec = ExportSpecificationFactory.isExportSpecXml(specFile.getAbsolutePath());
			if (isXmlSpec)
			{
				exportSpec = ExportSpecificationFiles.loadFromFile(specFile);
				this.loadSpecFile(specFile);
				return;
			}

			fileIn = new FileInputStream(specFile);
			bufferIn = new BufferedInputStream(fileIn);
			// Nothing to read, so the current spec and panels stay unchanged.
			if (bufferIn.available() == 0)
			{
				return;
			}

			objectIn = new ObjectInputStream(bufferIn);
			exportSpec = ExportSpecificationFactory.readExportSpecification(objectIn, specFile.getName());
			this.loadSpecFile(specFile);
		}
		finally
		{
			// Closing objectIn also closes the buffered and file streams under it, so the later
			// closes act on streams that are already closed.
			if (!isXmlSpec)
			{
				if (objectIn != null)
				{
					objectIn.close();
				}
				if (fileIn != null)
				{
					fileIn.close();
				}
				if (bufferIn != null)
				{
					bufferIn.close();
				}
				objectIn = null;
				fileIn = null;
				bufferIn = null;
			}
			menuBar.addFile(RecentWorkstationFile.fromFile(specFile));
		}
	}


	/**
	 * Starts in the default export directory, or in the folder of the current workstation spec,
	 * with the XML filter selected; the selected filter's extension is applied to the path before
	 * it is opened.
	 */
	public void openSpecDialog() throws IOException, ClassNotFoundException
	{
		JFileChooser fileChooser = new JFileChooser(Main.prefs.getDefaultExportDirectory());
		fileChooser.addChoosableFileFilter(this.xmlFileFilter);
		fileChooser.addChoosableFileFilter(this.specFileFilter);
		fileChooser.setFileFilter(this.xmlFileFilter);

		if (specFile != null && !(specFile instanceof IFSJavaFile))
		{
			fileChooser.setCurrentDirectory(specFile.getParentFile());
		}

		int choice = fileChooser.showOpenDialog(this);
		if (choice != JFileChooser.APPROVE_OPTION)
		{
			return;
		}

		File file = fileChooser.getSelectedFile();

		String filePath = file.getAbsolutePath();
		FileFilter fileFilter = fileChooser.getFileFilter();

		if (fileFilter instanceof ExtensionFileFilter)
		{
			if ((ExtensionFileFilter) fileFilter == specFileFilter)
			{
				filePath = FileType.EXPORT_SPEC.withExtension(filePath);
			}
			else if ((ExtensionFileFilter) fileFilter == xmlFileFilter)
			{
				filePath = FileType.EXPORT_SPEC_XML.withExtension(filePath);
			}
		}

		openSpec(new File(filePath));
	}

	/**
	 * Loading from the IFS runs on a SpecificationLoadWorker thread.
	 */
	public void openSpecFromIfs(IFSFile file)
	{
		new SpecificationLoadWorker(this, file).startThread();
	}

	/**
	 * Only files whose AS400 maps to a known system are added to the recent list; lookup errors
	 * are printed and ignored.
	 */
	void addRecentIfsFile(IFSFile file)
	{
		try
        {
	        VDSystem fileSystem = main.connectionManager.getSystemForAS400(file.getSystem());
	        if (fileSystem != null)
	        {
		        menuBar.addFile(RecentIfsFile.fromIfsFile(file, fileSystem.getSystem()));
	        }
        }
        catch(Exception e)
        {
	        e.printStackTrace();
        }
	}

	public void openSpecFromIfsDialog()
	{
		IfsFileChooserDialog fileDialog = new IfsFileChooserDialog(main);
		fileDialog.setFormatSelectable(false);
        fileDialog.addFileFilter(FileType.EXPORT_SPEC.getDescription(), FileType.EXPORT_SPEC.getDottedExtension());
        fileDialog.addFileFilter(FileType.EXPORT_SPEC_XML.getDescription(), FileType.EXPORT_SPEC_XML.getDottedExtension());
        fileDialog.setSelectedSystem(this.specPanel.sourcePanel.getSelectedSystem());
        
        // Loading starts only when the dialog returns 1.
        if (fileDialog.showOpenDialog(this) != 1)
        {
            return;
        }
        
        openSpecFromIfs(fileDialog.getSelectedFile());
	}

	/**
	 * Called after exportSpec has been replaced or read: hands the spec to every page in "O" mode,
	 * records the file, updates the title, takes a fresh baseline copy, marks the spec as not new
	 * and returns to card "1".
	 */
	void loadSpecFile(File specFile)
	{
		exportSpec.createDetails();
		resetPanels("O");
		this.specFile = specFile;
		updateTitle();
		loadCachedSpec();
		setNewSpec(false);

		if (!currentCard.equals("1"))
		{
			goBack();
		}
	}

	/**
	 * Shows [New Specification] without a file, [system:path] for an IFS file using the matching
	 * system from the connection manager, and the absolute path in brackets for a workstation
	 * file.
	 */
	protected void updateTitle()
	{
		String text = "";

		if(specFile==null)
		{
			text += "[New Specification]";
		}
		else if (specFile instanceof IFSJavaFile)
		{
			IFSJavaFile ifsJavaFile = (IFSJavaFile)specFile;
			AS400 system = ifsJavaFile.getSystem();
			text += "[" + main.connectionManager.getSystemForAS400(system) + ":" + ifsJavaFile + "]";
		}
		else
		{
			text += "[" + specFile.getAbsolutePath() + "]";
		}
		specNameField.setText(text);
	}

	/**
	 * Returns the openMode.
	 * @return String
	 */
	public String getOpenMode()
	{
		return openMode;
	}

    /**
     * Method setOpenMode.
     * @param openMode The openMode to set
     */
    public void setOpenMode(String openMode)
    {
        this.openMode = openMode;
    }

	/**
	 * Copies preference values into the spec, cloning the advanced options and data source so
	 * later edits to the spec do not alter the preferences; a preference that is null leaves the
	 * spec's value unchanged.
	 */
	private void applyDefaults()
	{
		if (Main.prefs.getAdvancedExportOptions() != null)
		{
			exportSpec.setAdvancedExportOptions((AdvancedExportOptions) Main.prefs.getAdvancedExportOptions().clone());
		}

		if (Main.prefs.getExportFileFormat() != null)
		{
			exportSpec.setFileFormat(Main.prefs.getExportFileFormat());
		}

		if (Main.prefs.getExportJDBCDataSource() != null)
		{
			exportSpec.setExportJDBCDataSource((AS400JDBCDataSource) Main.prefs.getExportJDBCDataSource().clone());
		}
	}

    /**
     * Data groups are refreshed first whatever the outcome. Outside mode 0 the wizard closes
     * without a prompt; in mode 0 it closes only if confirmDiscard allows it, and any exception is
     * shown and keeps it open.
     */
    @Override
	public boolean canClose()
	{
		Main.dataGroups.refresh();
		try
		{
			if (exportSpec.getExportWizardMode() != 0)
				return true;

			return confirmDiscard();
		}
		catch(Exception e)
		{
			MessageDialogs.showException(this, e);
			return false;
		}
	}

    @Override
	public String getKey()
	{
		return "Export Wizard";
	}

	/**
	 * A workstation entry opens directly; an IFS entry is resolved by system name and loaded with
	 * that system's AS400 on a worker, or reports that the system was not found.
	 */
	@Override
	public void onFileSelected(RecentFile file)
	{
		try
		{
			if (file instanceof RecentWorkstationFile)
			{
				openSpec(RecentWorkstationFile.toFile((RecentWorkstationFile) file));
			}
			else if (file instanceof RecentIfsFile)
			{
				VDSystem system = main.findSystem(((RecentIfsFile) file).getSystemName());
				if (system != null)
				{
					openSpecFromIfs(RecentIfsFile.toIfsFile((RecentIfsFile) file, main.connectionManager.getAS400(system)));
				}
				else
				{
					MessageDialogs.showError(this, "System " + ((RecentIfsFile) file).getSystemName() + " not found.");
				}
			}
		}
		catch (Exception e)
		{
			MessageDialogs.showException(this, e);
		}
	}

    public EditorType getContext()
    {
        return context;
    }
}
