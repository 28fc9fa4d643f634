/*
 * Turns the program's argument array into settings: the constructor builds a commons-cli2 option
 * tree, parses the arguments against it, and stores what it finds in instance fields read through
 * the getters and in static flags on Main and LogHelper. Most modes (export, import, spool export,
 * layout, command script, SQL editor, registry association) are options with a child group holding
 * their own arguments, and the outer group accepts at most one top-level option. The group must be
 * built before parsing, because the append-log switch created during building is the same object
 * applyAppendLog later queries. A rejected command line is reported on standard error and leaves
 * every field at its default, so it acts like an empty one.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import org.apache.commons.cli2.Argument;
import org.apache.commons.cli2.CommandLine;
import org.apache.commons.cli2.Group;
import org.apache.commons.cli2.Option;
import org.apache.commons.cli2.OptionException;
import org.apache.commons.cli2.builder.ArgumentBuilder;
import org.apache.commons.cli2.builder.DefaultOptionBuilder;
import org.apache.commons.cli2.builder.GroupBuilder;
import org.apache.commons.cli2.builder.SwitchBuilder;
import org.apache.commons.cli2.commandline.Parser;
import org.apache.commons.cli2.option.Switch;

public class CommandLineOptions
{
	/**
	 * Outer option group, assigned once in buildCommandGroup and handed to the parser.
	 */
	private Group group = null;

	/**
	 * Raw arguments; a null or empty array skips parsing entirely and leaves every setting at its
	 * default.
	 */
	private String[] args = null;

	/**
	 * Values read from the parsed line; each stays null when its argument was not given or when
	 * the mode that carries it was not chosen.
	 */
	private String specFile = null;

	private String logFile = null;

	private String system = null;

	private String layoutName = null;

	private String layoutLibrary = null;

	private String layoutFile = null;

	private String layoutOwner = null;

	private String commandScript = null;

	private String overrideSource = null;

	private String overrideDest = null;

	private String errorMessageFile = null;

	private String sqlScript = null;

	private String regFileExtension = null;

	/**
	 * Keys serve two roles: as option short names, matched through hasOption with a leading dash,
	 * and as argument names, matched bare through hasOption and getValue.
	 */
	private final String specFileKey = "specFile";

	private final String logFileKey = "logfile";

	private final String exportDbKey = "exportdb";

	private final String exportDb2Key = "exportdb2";

	private final String exportDbPromptKey = "exportdbprompt";

	private final String importDbKey = "importdb";

	private final String importDb2Key = "importdb2";

	private final String importDbPromptKey = "importdbprompt";

	private final String exportSpoolKey = "exportspool";

	private final String exportSpool2Key = "exportspool2";

	private final String exportSpoolPromptKey = "exportspoolprompt";

	private final String noWebUpdateKey = "nowebupdate";

	private final String appendLogKey = "appendlog";

	private final String wdscPluginKey = "WDSCPlugin";

	private final String debugKey = "debug";

	private final String addRegFaKey = "addregfa";

	private final String removeRegFaKey = "removeregfa";

	private final String transBinKey = "transbin";

	private final String openLayoutKey = "openlayout";

	private final String systemKey = "system";

	private final String layoutNameKey = "layoutname";

	private final String layoutLibraryKey = "layoutlibrary";

	private final String layoutFileKey = "layoutfile";

	private final String layoutOwnerKey = "layoutowner";

	private final String installToolsKey = "installtools";

	private final String commandScriptKey = "commandScript";

	private final String runCommandKey = "runcommand";

	private final String runCommandPromptKey = "runcommandprompt";

	private final String debugSpoolKey = "debugspool";

	private final String wdscPlugin2Key = "WDSCPlugin2";

	/**
	 * This key and the next already start with a dash, so the triggers built from them carry one
	 * dash more than the plain mode options.
	 */
	private final String overrideSourceKey = "-overridesource";

	private final String overrideDestKey = "-overridedest";

	private final String debug5250Key = "debug5250";

	private final String errorMessageFileKey = "errorMessageFile";

	private final String sqlEditorPromptKey = "sqleditorprompt";

	private final String sqlScriptKey = "sqlScript";

	private final String regFileExtKey = "regfileextention";

	/**
	 * Mode flags set by parseCommandLine; within the export, import, spool and command chains of
	 * checks only one flag per chain can be set.
	 */
	private boolean exportDb = false;

	private boolean exportDb2 = false;

	private boolean exportDbPrompt = false;

	private boolean importDb = false;

	private boolean importDb2 = false;

	private boolean importDbPrompt = false;

	private boolean exportSpool = false;

	private boolean exportSpoolPrompt = false;

	private boolean wdscPlugin = false;

	private boolean appendLog = false;

	private boolean addRegFa = false;

	private boolean removeRegFa = false;

	private boolean promptOrSql = false;

	private boolean openLayout = false;

	private boolean runCommand = false;

	private boolean runCommandPrompt = false;

	private boolean wdscPlugin2 = false;

	private boolean exportSpool2 = false;

	private boolean sqlEditorPrompt = false;

	/**
	 * The single append-log switch shared by every child group; getAppendLogOption creates it
	 * lazily, and applyAppendLog needs it to be non-null.
	 */
	private Switch appendLogSwitch = null;

	/**
	 * Parses eagerly, so the getters and the Main flags reflect the command line as soon as
	 * construction returns; building must come first because parsing reads back the switch made
	 * while building.
	 */
	public CommandLineOptions(String[] commandLine)
	{
		args = commandLine;
		buildCommandGroup();
		parseCommandLine();
	}

	/**
	 * Adds each top-level option, including an inline -machack flag, to one group whose minimum 0
	 * and maximum 1 allow no option or exactly one; giving two, for example -exportdb and
	 * -importdb, fails the group's validation during parse.
	 */
	private void buildCommandGroup()
	{
		group = new GroupBuilder()
			.withOption(createExportDbOption())
			.withOption(createExportDbPromptOption())
			.withOption(createImportDbOption()).withOption(createImportDbPromptOption())
			.withOption(createExportSpoolOption())
			.withOption(createExportSpoolPromptOption())
			.withOption(createNoWebUpdateOption())
			.withOption(createAddRegFaOption())
			.withOption(createRemoveRegFaOption())
			.withOption(createWdscPluginOption())
			.withOption(createDebugOption())
			.withOption(createTransBinOption())
			.withOption(createOpenLayoutOption())
			.withOption(createInstallToolsOption())
			.withOption(createRunCommandOption())
			.withOption(createRunCommandPromptOption())
			.withOption(createDebugSpoolOption())
			.withOption(createWdscPlugin2Option())
			.withOption(createExportDb2Option())
			.withOption(createImportDb2Option())
			.withOption(createDebug5250Option())
			.withOption(createExportSpool2Option())
			.withOption(createSqlEditorPromptOption())
			.withOption(new DefaultOptionBuilder().withShortName("machack").withDescription("Mac look and feel").create())
			.withMinimum(0).withMaximum(1).create();
	}

	/**
	 * Plugin modes short-circuit the rest: -WDSCPlugin only sets its own flag, -WDSCPlugin2 also
	 * sets Main.wdscPlugin2Mode, and neither reads any other option. Any other exception is
	 * printed and swallowed, so fields set before the failure keep their values.
	 */
	private void parseCommandLine()
	{
		try
		{
			// An empty or null array parses nothing, leaving the defaults and Main untouched.
			if (args != null && args.length > 0)
			{
				Parser parser = new Parser();
				parser.setGroup(group);

				CommandLine cl = null;

				try
				{
					cl = parser.parse(args);
				}
				catch (OptionException e)
				{
					// A rejected line, such as -exportdb with no specification name (the spec
					// argument needs exactly one value), is reported under a fixed header and
					// leaves cl null, so no option below is applied.
					String errHeader = "\nSurveyor Command Line Error:\n";

					String msg = e.getMessage();
					// Falls back to the exception's own string when it carries no message.
					if (msg != null)
						System.err.println(errHeader + msg);
					else
						System.err.println(errHeader + e);
				}

				if (cl != null)
				{
					if (cl.hasOption("-" + wdscPluginKey))
						wdscPlugin = true;

					else if (cl.hasOption("-" + wdscPlugin2Key))
					{
						wdscPlugin2 = true;
						Main.wdscPlugin2Mode = true;
					}

					else
					{
						// These switches change static state on Main and LogHelper that outlives
						// this object: -debug sets skipErrorLog, -nowebupdate clears
						// showFirstRunPanel and -machack sets useMacLookAndFeel.
						if (cl.hasOption("-" + debugKey))
							Main.skipErrorLog = true;

						if (cl.hasOption("-" + noWebUpdateKey))
							Main.showFirstRunPanel = false;

						if (cl.hasOption("-machack"))
							Main.useMacLookAndFeel = true;

						if (cl.hasOption("-" + addRegFaKey))
						{
							addRegFa = true;

							// The extension is looked up by its bare argument name and is
							// optional, so regFileExtension stays null when only -addregfa is
							// given.
							if (cl.hasOption(regFileExtKey))
							{
								regFileExtension = cl.getValue(regFileExtKey).toString();
							}
						}

						if (cl.hasOption("-" + removeRegFaKey))
						{
							removeRegFa = true;

							// Shares the field with the add branch; the one-option group keeps
							// both branches from filling it in the same run.
							if (cl.hasOption(regFileExtKey))
							{
								regFileExtension = cl.getValue(regFileExtKey).toString();
							}
						}

						// -transbin, -installtools, -debugspool and -debug5250 map to
						// Main.debugMode, Main.verboseLogging, Main.developerMode and
						// LogHelper.debugEnabled respectively.
						if (cl.hasOption("-" + transBinKey))
							Main.debugMode = true;

						if (cl.hasOption("-" + installToolsKey))
							Main.verboseLogging = true;

						if (cl.hasOption("-" + debugSpoolKey))
							Main.developerMode = true;

						if (cl.hasOption("-" + debug5250Key))
							LogHelper.debugEnabled = true;

						// Log file for the plain modes, found by bare argument name; the append
						// switch is read only once a log file is known.
						if (cl.hasOption(logFileKey))
						{
							logFile = cl.getValue(logFileKey).toString();
							applyAppendLog(cl);
						}

						if (cl.hasOption(errorMessageFileKey))
						{
							errorMessageFile = cl.getValue(errorMessageFileKey).toString();
						}

						// Spec, command-script and SQL-script names come from whichever mode's
						// child group declared the argument; the argument names are shared, so the
						// mode itself does not matter here.
						if (cl.hasOption(specFileKey))
							specFile = cl.getValue(specFileKey).toString();

						if (cl.hasOption(commandScriptKey))
							commandScript = cl.getValue(commandScriptKey).toString();

						if (cl.hasOption(sqlScriptKey))
							sqlScript = cl.getValue(sqlScriptKey).toString();

						// Each family is an else-if chain, so the first match wins. -exportdb2
						// then re-reads the log and error-message files through freshly built
						// option objects, overwriting what the bare-name lookups above stored, and
						// fills the two override paths.
						if (cl.hasOption("-" + exportDbKey))
						{
							exportDb = true;
						}
						else if (cl.hasOption("-" + exportDbPromptKey))
						{
							exportDbPrompt = true;
						}
						else if (cl.hasOption("-" + exportDb2Key))
						{
							exportDb2 = true;
							// Read through an option object because in the exportdb2 group the log
							// file is a separate option carrying its own argument, unlike the bare
							// argument the plain modes use.
							logFile = (String)cl.getValue(this.createLogFileOption());
							applyAppendLog(cl);

							overrideSource = (String)cl.getValue(this.createOverrideSourceOption());
							overrideDest = (String)cl.getValue(this.createOverrideDestOption());

							errorMessageFile = (String)cl.getValue(this.createErrorMessageFileOption());
						}

						// Import mirrors export: -importdb2 reads the same log, override and
						// error-message options.
						if (cl.hasOption("-" + importDbKey))
							importDb = true;

						else if (cl.hasOption("-" + importDbPromptKey))
							importDbPrompt = true;

						else if (cl.hasOption("-" + importDb2Key))
						{
							importDb2 = true;
							logFile = (String)cl.getValue(this.createLogFileOption());
							applyAppendLog(cl);

							overrideSource = (String)cl.getValue(this.createOverrideSourceOption());
							overrideDest = (String)cl.getValue(this.createOverrideDestOption());

							errorMessageFile = (String)cl.getValue(this.createErrorMessageFileOption());
						}

						// -exportspool2 reads the log and error-message options but has no
						// override paths.
						if (cl.hasOption("-" + exportSpoolKey))
							exportSpool = true;

						else if (cl.hasOption("-" + exportSpoolPromptKey))
							exportSpoolPrompt = true;

						else if (cl.hasOption("-" + exportSpool2Key))
						{
							exportSpool2 = true;
							logFile = (String)cl.getValue(this.createLogFileOption());
							applyAppendLog(cl);

							errorMessageFile = (String)cl.getValue(this.createErrorMessageFileOption());
						}

						// Layout fields are read only for -openlayout; its group requires a system
						// and a layout name, while library, file and owner are optional and stay
						// null if omitted.
						if (cl.hasOption("-" + openLayoutKey))
						{
							openLayout = true;

							if (cl.hasOption(systemKey))
								system = cl.getValue(systemKey).toString();

							if (cl.hasOption(layoutNameKey))
								layoutName = cl.getValue(layoutNameKey).toString();

							if (cl.hasOption(layoutLibraryKey))
								layoutLibrary = cl.getValue(layoutLibraryKey).toString();

							if (cl.hasOption(layoutFileKey))
								layoutFile = cl.getValue(layoutFileKey).toString();

							if (cl.hasOption(layoutOwnerKey))
								layoutOwner = cl.getValue(layoutOwnerKey).toString();
						}

						// -runcommand, -runcommandprompt and -sqleditorprompt form one chain, and
						// each may carry a system; only -runcommand declares it mandatory (minimum
						// 1).
						if (cl.hasOption("-" + runCommandKey))
						{
							if (cl.hasOption(systemKey))
								system = cl.getValue(systemKey).toString();

							runCommand = true;
						}
						else if (cl.hasOption("-" + runCommandPromptKey))
						{
							if (cl.hasOption(systemKey))
								system = cl.getValue(systemKey).toString();

							runCommandPrompt = true;
						}

						else if (cl.hasOption("-" + sqlEditorPromptKey))
						{
							if (cl.hasOption(systemKey))
								system = cl.getValue(systemKey).toString();

							sqlEditorPrompt = true;
						}

						// Checked last because it depends on the flags set above; for example,
						// -exportdb spec.xml sets exportDb, isNeedsConnection returns true and
						// Main.needsConnection is raised, while any prompt mode leaves it
						// untouched.
						if (this.isNeedsConnection())
							Main.needsConnection = true;
					}
				}
			}
		}
		catch (Exception x)
		{
			x.printStackTrace();
		}

	}

	/**
	 * Plain export: a required spec name, an optional log file and the shared append switch; the
	 * plain import, spool and prompt builders below follow the same shape with a different key and
	 * help text.
	 */
	private Option createExportDbOption()
	{
		Argument specOpt = createSpecFileArgument("Name of Export Specification");
		Argument logOpt = createLogFileArgument();

		Group optionGroup = new GroupBuilder().withOption(specOpt).withOption(
			logOpt).withOption(getAppendLogOption()).create();

		return new DefaultOptionBuilder().withShortName(exportDbKey).withChildren(
			optionGroup).withDescription("Export a database file using a specification").create();
	}

	private Option createExportDbPromptOption()
	{
		Argument specOpt = createSpecFileArgument("Name of Export Specification");
		Argument logOpt = createLogFileArgument();

		Group optionGroup = new GroupBuilder().withOption(specOpt).withOption(
			logOpt).withOption(getAppendLogOption()).create();

		return new DefaultOptionBuilder().withShortName(exportDbPromptKey).withChildren(
			optionGroup).withDescription("Prompt Export Wizard to export a database file using a specification").create();
	}

	/**
	 * This variant replaces the bare log argument with full log and error-message options and adds
	 * the source and destination overrides, which parseCommandLine reads back through new option
	 * objects.
	 */
	private Option createExportDb2Option()
	{
		Argument specOpt = createSpecFileArgument("Name of Export Specification");

		Group optionGroup = new GroupBuilder().withOption(specOpt).withOption(
			createOverrideSourceOption()).withOption(createOverrideDestOption()).withOption(
			createLogFileOption()).withOption(getAppendLogOption()).withOption(
			createErrorMessageFileOption()).create();

		return new DefaultOptionBuilder().withShortName(exportDb2Key).withChildren(
			optionGroup).withDescription("Export a database file using a specification").create();
	}

	private Option createImportDbOption()
	{
		Argument specOpt = createSpecFileArgument("Name of Import Specification");
		Argument logOpt = createLogFileArgument();

		Group optionGroup = new GroupBuilder().withOption(specOpt).withOption(
			logOpt).withOption(getAppendLogOption()).create();

		return new DefaultOptionBuilder().withShortName(importDbKey).withChildren(
			optionGroup).withDescription("Import a database file using a specification").create();
	}

	private Option createImportDbPromptOption()
	{
		Argument specOpt = createSpecFileArgument("Name of Import Specification");
		Argument logOpt = createLogFileArgument();

		Group optionGroup = new GroupBuilder().withOption(specOpt).withOption(
			logOpt).withOption(getAppendLogOption()).create();

		return new DefaultOptionBuilder().withShortName(importDbPromptKey).withChildren(
			optionGroup).withDescription("Prompt Import Wizard to import a database file using a specification").create();
	}

	private Option createImportDb2Option()
	{
		Argument specOpt = createSpecFileArgument("Name of Import Specification");

		Group optionGroup = new GroupBuilder().withOption(specOpt).withOption(
			createOverrideSourceOption()).withOption(createOverrideDestOption()).withOption(
			createLogFileOption()).withOption(getAppendLogOption()).withOption(
			createErrorMessageFileOption()).create();

		return new DefaultOptionBuilder().withShortName(importDb2Key).withChildren(
			optionGroup).withDescription("Import a database file using a specification").create();
	}

	private Option createExportSpoolOption()
	{
		Argument specOpt = createSpecFileArgument("Name of Export Spool Specification");
		Argument logOpt = createLogFileArgument();

		Group optionGroup = new GroupBuilder().withOption(specOpt).withOption(
			logOpt).withOption(getAppendLogOption()).create();

		return new DefaultOptionBuilder().withShortName(exportSpoolKey).withChildren(
			optionGroup).withDescription("Export spooled files(s) using a specification").create();
	}

	/**
	 * Same as the exportdb2 layout but without the overrides.
	 */
	private Option createExportSpool2Option()
	{
		Argument specOpt = createSpecFileArgument("Name of Export Spool Specification");

		Group optionGroup = new GroupBuilder().withOption(specOpt).withOption(
			createLogFileOption()).withOption(getAppendLogOption()).withOption(
			createErrorMessageFileOption()).create();

		return new DefaultOptionBuilder().withShortName(exportSpool2Key).withChildren(
			optionGroup).withDescription("Export spooled files(s) using a specification").create();
	}

	private Option createExportSpoolPromptOption()
	{
		Argument specOpt = createSpecFileArgument("Name of Export Spool Specification");
		Argument logOpt = createLogFileArgument();

		Group optionGroup = new GroupBuilder().withOption(specOpt).withOption(
			logOpt).withOption(getAppendLogOption()).create();

		return new DefaultOptionBuilder().withShortName(exportSpoolPromptKey).withChildren(
			optionGroup).withDescription("Prompt Export Spool Wizard to export spooled files(s) using a specification").create();
	}

	/**
	 * System and layout name are required (minimum 1 each); library, file and owner are optional.
	 */
	private Option createOpenLayoutOption()
	{
		Argument sysOpt = createSystemArgument(1);
		Argument nameOpt = createLayoutNameArgument();
		Argument libOpt = createLayoutLibraryArgument();
		Argument fileOpt = createLayoutFileArgument();
		Argument ownerOpt = createLayoutOwnerArgument();

		Group optionGroup = new GroupBuilder().withOption(sysOpt).withOption(
			nameOpt).withOption(libOpt).withOption(fileOpt).withOption(ownerOpt).create();

		return new DefaultOptionBuilder().withShortName(openLayoutKey).withChildren(
			optionGroup).withDescription("Open Layout").create();
	}

	/**
	 * Here the command script and the system are both required, whereas the prompt variant below
	 * passes 0 for each.
	 */
	private Option createRunCommandOption()
	{
		Argument specOpt = createCommandScriptArgument("Name of Command Script", 1);
		Argument sysOpt = createSystemArgument(1);
		Argument logOpt = createLogFileArgument();

		Group optionGroup = new GroupBuilder().withOption(specOpt).withOption(
			sysOpt).withOption(logOpt).withOption(getAppendLogOption()).create();

		return new DefaultOptionBuilder().withShortName(runCommandKey).withChildren(
			optionGroup).withDescription("Run command script").create();

	}

	private Option createRunCommandPromptOption()
	{
		Argument specOpt = createCommandScriptArgument("Name of Command Script", 0);
		Argument sysOpt = createSystemArgument(0);
		Argument logOpt = createLogFileArgument();

		Group optionGroup = new GroupBuilder().withOption(specOpt).withOption(
			sysOpt).withOption(logOpt).withOption(getAppendLogOption()).create();

		return new DefaultOptionBuilder().withShortName(runCommandPromptKey).withChildren(
			optionGroup).withDescription("Prompt Command Editor to open a command script").create();

	}

	/**
	 * Same shape as the command prompt: script and system optional, with a log file and the append
	 * switch allowed.
	 */
	private Option createSqlEditorPromptOption()
	{
		Argument specOpt = createSqlScriptArgument("Name of SQL Script", 0);
		Argument sysOpt = createSystemArgument(0);
		Argument logOpt = createLogFileArgument();

		Group optionGroup = new GroupBuilder().withOption(specOpt).withOption(
			sysOpt).withOption(logOpt).withOption(getAppendLogOption()).create();

		return new DefaultOptionBuilder().withShortName(sqlEditorPromptKey).withChildren(
			optionGroup).withDescription("Prompt SQL Editor to open an SQL script").create();

	}

	/**
	 * minRequired is 1 where a system must be named and 0 where it may be omitted; either way at
	 * most one value is taken.
	 */
	private Argument createSystemArgument(final int minRequired)
	{
		return new ArgumentBuilder().withDescription(
			"Descriptive iSeries Name").withName(systemKey).withMinimum(minRequired).withMaximum(
			1).create();
	}

	private Argument createLayoutNameArgument()
	{
		return new ArgumentBuilder().withDescription("Layout Name").withName(
			layoutNameKey).withMinimum(1).withMaximum(1).create();
	}

	private Argument createLayoutLibraryArgument()
	{
		return new ArgumentBuilder().withDescription("Layout Library").withName(
			layoutLibraryKey).withMinimum(0).withMaximum(1).create();
	}

	private Argument createLayoutFileArgument()
	{
		return new ArgumentBuilder().withDescription("Layout File").withName(
			layoutFileKey).withMinimum(0).withMaximum(1).create();
	}

	private Argument createLayoutOwnerArgument()
	{
		return new ArgumentBuilder().withDescription("Layout Owner").withName(
			layoutOwnerKey).withMinimum(0).withMaximum(1).create();
	}

	/**
	 * Every mode that takes a spec requires exactly one name.
	 */
	private Argument createSpecFileArgument(String helpTxt)
	{
		return new ArgumentBuilder().withDescription(helpTxt).withName(specFileKey).withMinimum(
			1).withMaximum(1).create();
	}

	private Argument createCommandScriptArgument(final String helpTxt, final int minRequired)
	{
		return new ArgumentBuilder().withDescription(helpTxt).withName(
			commandScriptKey).withMinimum(minRequired).withMaximum(1).create();
	}

	private Argument createSqlScriptArgument(final String helpTxt, final int minRequired)
	{
		return new ArgumentBuilder().withDescription(helpTxt).withName(
			sqlScriptKey).withMinimum(minRequired).withMaximum(1).create();
	}

	/**
	 * Optional, at most one value; used directly in the plain modes and wrapped by
	 * createLogFileOption in the variant modes.
	 */
	private Argument createLogFileArgument()
	{
		return new ArgumentBuilder().withDescription("The log file to write to").withName(
			logFileKey).withMinimum(0).withMaximum(1).create();
	}

	/**
	 * Optional extension for the registry association options; parseCommandLine reads it by the
	 * bare name.
	 */
	private Argument createRegFileExtArgument()
	{
		return new ArgumentBuilder().withDescription("File extention").withName(regFileExtKey).withMinimum(
			0).withMaximum(1).create();
	}

	private Option createNoWebUpdateOption()
	{
		return new DefaultOptionBuilder().withShortName(noWebUpdateKey).withDescription(
			"Disable web update").create();
	}

	private Option createDebugOption()
	{
		return new DefaultOptionBuilder().withShortName(debugKey).withDescription(
			"Debug").create();
	}

	private Option createDebugSpoolOption()
	{
		return new DefaultOptionBuilder().withShortName(debugSpoolKey).withDescription(
			"Debug spool export").create();
	}

	private Option createTransBinOption()
	{
		return new DefaultOptionBuilder().withShortName(transBinKey).withDescription(
			"Translate binary").create();
	}

	private Option createInstallToolsOption()
	{
		return new DefaultOptionBuilder().withShortName(installToolsKey).withDescription(
			"Install Tools").create();
	}

	/**
	 * Returns the same Switch on every call, so all child groups hold one shared instance;
	 * applyAppendLog queries the parsed line with this very instance.
	 */
	private Option getAppendLogOption()
	{
		if (appendLogSwitch == null)
			appendLogSwitch = new SwitchBuilder().withName(appendLogKey).create();

		return appendLogSwitch;
	}

	/**
	 * Registry association takes an optional extension as its only child; the remove builder below
	 * is identical apart from key and text.
	 */
	private Option createAddRegFaOption()
	{
		Argument addRegOption = createRegFileExtArgument();

		Group addFaOptGroup = new GroupBuilder().withOption(addRegOption).create();

		return new DefaultOptionBuilder().withShortName(addRegFaKey).withChildren(
			addFaOptGroup).withDescription("Add file association registry entries").create();
	}

	private Option createRemoveRegFaOption()
	{
		Argument removeRegOption = createRegFileExtArgument();

		Group removeFaOptGroup = new GroupBuilder().withOption(removeRegOption).create();

		return new DefaultOptionBuilder().withShortName(removeRegFaKey).withChildren(
			removeFaOptGroup).withDescription("Remove file association registry entries").create();
	}

	private Option createWdscPluginOption()
	{
		return new DefaultOptionBuilder().withShortName(wdscPluginKey).withDescription(
			"WDSC Plugin").create();
	}

	private Option createWdscPlugin2Option()
	{
		return new DefaultOptionBuilder().withShortName(wdscPlugin2Key).withDescription(
			"WDSC Plugin").create();
	}

	/**
	 * Wraps a required single-value argument in a flag whose key already starts with a dash.
	 */
	private Option createOverrideSourceOption()
	{
		Argument options = createOverrideArgument("Override Source", "overrideSourceFile");

		return new DefaultOptionBuilder().withShortName(overrideSourceKey).withArgument(
			options).withDescription("Override Source").create();
	}

	private Option createOverrideDestOption()
	{
		Argument options = createOverrideArgument("Override Destination", "overrideDestFile");

		return new DefaultOptionBuilder().withShortName(overrideDestKey).withArgument(
			options).withDescription("Override Destination").create();
	}

	/**
	 * Minimum and maximum are both 1: when the flag appears, it must be followed by exactly one
	 * value.
	 */
	private Argument createOverrideArgument(String label, String key)
	{
		return new ArgumentBuilder().withDescription(label).withName(key).withMinimum(
			1).withMaximum(1).create();
	}

	/**
	 * Prefixes the key with a dash, giving a trigger one dash longer than the bare argument name
	 * the plain modes use.
	 */
	private Option createLogFileOption()
	{
		Argument options = createLogFileArgument();

		return new DefaultOptionBuilder().withShortName("-" + logFileKey).withArgument(
			options).withDescription("Log File").create();
	}

	private Option createDebug5250Option()
	{
		return new DefaultOptionBuilder().withShortName(debug5250Key).withDescription(
			"Debug 5250").create();
	}

	private Argument createErrorMessageFileArgument()
	{
		return new ArgumentBuilder().withDescription(
			"The file an error message is written to").withName(errorMessageFileKey).withMinimum(
			0).withMaximum(1).create();
	}

	/**
	 * Same extra-dash pattern as the log option, around an optional single value.
	 */
	private Option createErrorMessageFileOption()
	{
		Argument options = createErrorMessageFileArgument();

		return new DefaultOptionBuilder().withShortName("-" + errorMessageFileKey)
			.withArgument(options).withDescription("Error Message File").create();
	}

	public String getSpecFile()
	{
		return specFile;
	}

	public String getCommandScript()
	{
		return commandScript;
	}

	public String getLogFile()
	{
		return logFile;
	}

	public String getOverrideSource()
	{
		return overrideSource;
	}

	public String getOverrideDest()
	{
		return overrideDest;
	}

	public String getErrorMessageFile()
	{
		return errorMessageFile;
	}

	public boolean isExportDb()
	{
		return exportDb;
	}

	public boolean isExportDb2()
	{
		return exportDb2;
	}

	/**
	 * Export in either form; the prompt mode is separate and not included.
	 */
	public boolean isExport()
	{
		return isExportDb() || isExportDb2();
	}

	/**
	 * Combines the plain and exportspool2 flags; isExportSpoolFlag returns the plain one alone.
	 */
	public boolean isExportSpool()
	{
		return isExportSpoolFlag() || isExportSpool2();
	}

	public boolean isExportDbPrompt()
	{
		return exportDbPrompt;
	}

	public boolean isImportDb2()
	{
		return importDb2;
	}

	public boolean isImport()
	{
		return isImportDb() || isImportDb2();
	}

	public boolean isWdscPlugin()
	{
		return wdscPlugin;
	}

	public boolean isWdscPlugin2()
	{
		return wdscPlugin2;
	}

	public boolean isExportSpool2()
	{
		return exportSpool2;
	}

	/**
	 * True for any mode that makes this run a command-line action; diagnostic switches alone, such
	 * as -debug, do not count.
	 */
	public boolean isCommandLineRun()
	{
		return isExport() || isExportDbPrompt() || isWdscPlugin() || isImport()
			|| isImportDbPrompt() || isExportSpool() || isExportSpoolPrompt()
			|| isAddRegFa() || isRemoveRegFa() || isOpenLayout() || isRunCommand()
			|| isRunCommandPrompt() || isWdscPlugin2() || isSqlEditorPrompt();
	}

	/**
	 * Covers the same four modes as isNeedsConnection.
	 */
	public boolean isDataTransfer()
	{
		return isExport() || isImport() || isExportSpool() || isRunCommand();
	}

	/**
	 * Covers the three prompt wizards plus -openlayout; the command and SQL editor prompts are not
	 * included.
	 */
	public boolean isPromptOrSql()
	{
		return isExportDbPrompt() || isImportDbPrompt() || isExportSpoolPrompt()
			|| isOpenLayout();
	}

	/**
	 * Consulted at the end of parsing to raise Main.needsConnection.
	 */
	public boolean isNeedsConnection()
	{
		return isExport() || isImport() || isExportSpool() || isRunCommand();
	}

	public boolean isImportDb()
	{
		return importDb;
	}

	public boolean isImportDbPrompt()
	{
		return importDbPrompt;
	}

	public boolean isAppendLog()
	{
		return appendLog;
	}

	/**
	 * Acts only once a log file is set; getSwitch gives null when the switch was absent, which
	 * leaves appendLog false, and otherwise its true or false state is copied.
	 */
	private void applyAppendLog(CommandLine cl)
	{
		if (logFile != null)
		{
			Boolean value = cl.getSwitch(appendLogSwitch);
			if (value != null)
				appendLog = value.booleanValue();
		}
	}

	/**
	 * The plain -exportspool flag alone, without the exportspool2 variant.
	 */
	public boolean isExportSpoolFlag()
	{
		return exportSpool;
	}

	public boolean isExportSpoolPrompt()
	{
		return exportSpoolPrompt;
	}

	public boolean isAddRegFa()
	{
		return addRegFa;
	}

	public boolean isRemoveRegFa()
	{
		return removeRegFa;
	}

	public boolean isOpenLayout()
	{
		return openLayout;
	}

	public String getLayoutFile()
	{
		return layoutFile;
	}

	public String getLayoutLibrary()
	{
		return layoutLibrary;
	}

	public String getLayoutName()
	{
		return layoutName;
	}

	public String getLayoutOwner()
	{
		return layoutOwner;
	}

	public String getSystem()
	{
		return system;
	}

	public boolean isRunCommand()
	{
		return runCommand;
	}

	public boolean isRunCommandPrompt()
	{
		return runCommandPrompt;
	}

	public boolean isSqlEditorPrompt()
	{
		return sqlEditorPrompt;
	}

	public String getSqlScript()
	{
		return sqlScript;
	}

	public String getRegFileExtension()
	{
		return regFileExtension;
	}

	/**
	 * Wraps the text in double quotes only if it contains a space: My Docs becomes "My Docs" while
	 * abc is returned unchanged. Other whitespace such as tabs is not checked, and a null argument
	 * throws NullPointerException.
	 */
	public static String quoteIfSpaced(String from)
	{
		String to = from;

		if (from.indexOf(" ") != -1)
		{
			to = '"' + from + '"';
		}

		return to;
	}

}
