/*
 * Writes a one-line launch script that starts the application and opens the selected file layout.
 * The arguments come from the context's system and the layout reference. The command form and the
 * file filter depend on whether the platform is Windows. The user picks the target file in a save
 * dialog. On approval the script is written and, on platforms other than Windows, made executable
 * with chmod 755. Any exception inside the try is printed and otherwise swallowed.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.swing.Icon;
import javax.swing.JFileChooser;

public class GenerateLaunchScriptAction extends BaseSurveyorAction
{
    public static String NAME = "Generate Launch Script";

    public GenerateLaunchScriptAction(ContextProvider provider)
    {
        this(NAME, defaultIcon, provider);
    }

    public GenerateLaunchScriptAction(String name, Icon icon, ContextProvider provider)
    {
        super(name, icon, provider);
    }

    @Override
    public void perform(ContextProvider provider)
    {
        // The inherited context field is handed over as the provider; the perform argument is not
        // used.
        generateLaunchScript(context);
    }


    public static void generateLaunchScript(ContextProvider provider)
    {
        final ActionContext context = provider.getContext();
        // The cast sits before the try, so a context object that is not a FileLayoutReference
        // throws ClassCastException out to the caller instead of being printed.
        FileLayoutReference fileLayoutRef = (FileLayoutReference)context.getObject();
        try
        {
            String file = "";
            String scriptFile = "";
            // An empty path resolves to the JVM's current working directory, so the launcher path
            // is built relative to it.
            String dir = new java.io.File("").getAbsolutePath();
            String fileType = "", script = "";
            // Only the system and the layout name go through quoteIfSpaced. Library, file name and
            // user id are appended unchanged, each separated by a single space.
            String args = "-openlayout " + CommandLineOptions.quoteIfSpaced(context.getSystem().getSystem()) + " " +
                    CommandLineOptions.quoteIfSpaced(fileLayoutRef.getLayoutName()) + " " +
                    fileLayoutRef.getLibrary() + " " +
                    fileLayoutRef.getFileName() + " " +
                    fileLayoutRef.getUserId();

            boolean windows = Main.isWindows();

            ExtensionFileFilter ff = null;
            if(windows)
            {
                // cmd's start takes its first quoted argument as the window title, so the empty
                // title keeps a quoted application path from being swallowed as the title.
                String windowsOption = "start \"\"";
                String fullAppPath = CommandLineOptions.quoteIfSpaced(dir + Main.fileSeparator + "Surveyor.exe");

                script = windowsOption + " " + fullAppPath + " " + args;

                ff = FileType.BATCH_FILE.createFileFilter();
            }
            else
            {
                // On platforms other than Windows, the launcher is an extensionless file in the
                // working directory and is quoted on its own.
                scriptFile = dir + Main.fileSeparator + "Surveyor";
                ff = FileType.SHELL_SCRIPT.createFileFilter();
                script = CommandLineOptions.quoteIfSpaced(scriptFile) + " " + args;
            }

            JFileChooser fc = new JFileChooser(Main.prefs.getDefaultExportDirectory());
            fc.setFileFilter(ff);
            int result = fc.showSaveDialog(context.getComponent());
            if(result == JFileChooser.APPROVE_OPTION)
            {
                file = fc.getSelectedFile().getAbsolutePath();
                // The extension is applied only while the chooser's selected filter is an
                // ExtensionFileFilter. With any other filter, the name is used exactly as typed.
                if(fc.getFileFilter() instanceof ExtensionFileFilter)
                {
                    if(windows)
                        file = FileType.BATCH_FILE.withExtension(file);
                    else
                        file = FileType.SHELL_SCRIPT.withExtension(file);
                }
                // OutputStreamWriter without a charset encodes with the platform default.
                FileOutputStream fos = new FileOutputStream(file);
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                Writer w = new OutputStreamWriter(bos);
                try
                {
                    w.write(script);
                }
                finally
                {
                    // Closing the writer flushes the buffer and closes the buffered and file
                    // streams beneath it, so the script is on disk before chmod runs.
                    if(w != null)
                    {
                        w.close();
                        w = null;
                    }
                }
                // exec returns without waiting for chmod, and its exit status is not checked.
                if(windows == false)
                    Runtime.getRuntime().exec(new String[] {"chmod", "755", file});
            }
        }
        catch(Exception ex)
        {
            // Failures from script writing or chmod reach the user only as a printed stack trace.
            ex.printStackTrace();
        }
    }
}
