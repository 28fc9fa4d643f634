/*
 * Keeps the set of custom commands that the menus list, loads that set from a gzip-compressed
 * Java-serialized file and saves it back, and rebuilds a built-in set when no file can be read.
 * The constructor loads through a chain of fallbacks: first the requested path, then the default
 * path under the preferences directory, then a freshly built default set written to that path.
 * Menu factories create filtered JMenu subclasses that read the shared commands set directly, and
 * most of them register as CommandMenuListeners. addCommand, saveAndNotify and reloadCommandFile
 * fire commandMenuChanged so that registered menus can rebuild. Saving always targets
 * getCustomCommandFile().
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.command.CommandMenuListener;
import com.evtenia.surveyor.command.SurveyorCommand;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.JMenu;
import javax.swing.event.EventListenerList;

public class CustomCommands {
    /**
     * TreeSet of commands, ordered and deduplicated by the set's ordering rather than by equals.
     * It is package-private because the menu classes iterate it directly. readCommandFile and
     * resetDefaultCommands replace it wholesale, so an iterator taken earlier keeps walking the
     * old set.
     */
    TreeSet commands = null;
    /**
     * Holds CommandMenuListener registrations. It is created in the constructor before any load,
     * so it is non-null for every later fire.
     */
    protected EventListenerList listeners = null;
    /**
     * A null or empty value means defaultCommandFile(). readCommandFile sets it after a successful
     * read, so later saves overwrite the file that was loaded.
     */
    private String customCommandFile = "";

    public CustomCommands(String cmdfilename) {
        // Created before loadCommandFile runs; no menu is registered yet, so the constructor's
        // load fires no event.
        listeners = new EventListenerList();
        loadCommandFile(cmdfilename);
    }

    /**
     * Unlike loadCommandFile, this fires commandMenuChanged after loading so registered menus
     * rebuild from the new set. The event fires even when loading fell back to the default file or
     * rebuilt the defaults.
     */
    public void reloadCommandFile(String cmdfilename) {
        loadCommandFile(cmdfilename);
        fireCommandMenuChanged(new CommandMenuEvent(this));
    }

    /**
     * Tries three sources in order and catches the failures of both reads. First it reads the
     * given file. On any exception it reads the default file, which is then stored as the
     * preferred file in Main.prefs. If that also fails, a rebuilt built-in set is written to the
     * default path. Example: a missing file is logged, then the customcommands file in the
     * preferences directory is read if present.
     */
    public void loadCommandFile(String cmdfilename) {
        try {
            readCommandFile(cmdfilename);
        } catch (Exception ioe) {
            System.err.println("Custom Command File: " + cmdfilename + " is invalid.");
            System.err.println(ioe.getMessage());
            try {
                System.err.println("Using default Custom Command File: " + defaultCommandFile());
                readCommandFile(defaultCommandFile());
                // Runs only after the default file was read successfully, so the preference is
                // left alone when the requested file loads. An exception here also leads into the
                // rebuild branch, which discards the set just read.
                Main.prefs.setDefaultCustomCommandFile(defaultCommandFile());
            } catch (Exception e) {
                System.err.println("Error using default Custom Command File. New Custom Command File Created");
                e.printStackTrace();
                // Writes the rebuilt set through getCustomCommandFile(), which is pointed at the
                // default path first.
                setCustomCommandFile(defaultCommandFile());
                resetDefaultCommands();
                try {
                    // A failure to record the preference is ignored, because the rebuilt set has
                    // already been saved.
                    Main.prefs.setDefaultCustomCommandFile(defaultCommandFile());
                } catch (Exception ex) {
                }
            }
        }
    }

    public void setCustomCommandFile(String f) {
        customCommandFile = f;
    }

    public String getCustomCommandFile() {
        // A null path and an empty path both fall back, so the field's initial "" means the
        // default file.
        if ((customCommandFile != null) && (customCommandFile.length() != 0)) {
            return customCommandFile;
        }
        return defaultCommandFile();
    }

    public Iterator commandIterator() {
        // Returns the live set's iterator. Adding or removing commands while it is in use makes
        // the next call to next() throw ConcurrentModificationException.
        return commands.iterator();
    }

    public boolean containsCommand(SurveyorCommand cmd) {
        try {
            // TreeSet.contains matches by compareTo or by the set's comparator, not by equals. An
            // exception from comparing, such as ClassCastException, is printed and reported as
            // false.
            return commands.contains(cmd);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    public void addCommand(SurveyorCommand cmd) {
        try {
            // TreeSet.add leaves the set unchanged when an equal-comparing command is already
            // present, yet the file is still rewritten and the event still fires.
            // addCommandIfAbsent skips both in that case.
            commands.add(cmd);
            saveAndNotify();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void addCommandIfAbsent(SurveyorCommand cmd) {
        // A containsCommand that fails returns false, which leads to an add attempt.
        if (containsCommand(cmd) == false) {
            addCommand(cmd);
        }
    }

    public void removeCommand(SurveyorCommand cmd) {
        try {
            // Only the in-memory set changes here; nothing is written and no event fires until
            // saveAndNotify is called.
            commands.remove(cmd);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void saveAndNotify() {
        try {
            // The event fires before the write, so menus rebuild even if saving then fails.
            // saveCommandFile reports its own failures without throwing.
            fireCommandMenuChanged(new CommandMenuEvent(this));
            saveCommandFile();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void resetDefaultCommands() {
        // A new set replaces the current one, dropping every user-added command. Entries go in
        // through addToSet, which neither saves nor notifies. A single saveCommandFile at the end
        // writes the whole set, and no menu event fires from here.
        commands = new TreeSet();

        addToSet(SurveyorCommand.getCommonObjectCommand("Rename Object", "RNMOBJ OBJ(&L/&N) OBJTYPE(&t) NEWOBJ(&N)"));
        addToSet(SurveyorCommand.getCommonObjectCommand("Change Object Description", "CHGOBJD OBJ(&L/&N) OBJTYPE(&T)"));
        addToSet(SurveyorCommand.getCommonObjectCommand("Save Object", "SAVOBJ OBJ(&N) LIB(&L) OBJTYPE(&T)"));
        addToSet(SurveyorCommand.getCommonObjectCommand("Move Object", "MOVOBJ OBJ(&L/&N) OBJTYPE(&T)"));
        addToSet(SurveyorCommand.getCommonObjectCommand("Create Duplicate Object", "CRTDUPOBJ OBJ(&N) FROMLIB(&L) OBJTYPE(&T)"));
        addToSet(SurveyorCommand.getCommonObjectCommand("Change Object Owner", "CHGOBJOWN OBJ(&L/&N) OBJTYPE(&T)"));
        addToSet(SurveyorCommand.getCommonObjectCommand("Grant Object Authority", "GRTOBJAUT OBJ(&L/&N) OBJTYPE(&T)"));
        addToSet(SurveyorCommand.getCommonObjectCommand("Revoke Object Authority", "RVKOBJAUT OBJ(&L/&N) OBJTYPE(&T)"));

        addToSet(new CommandBuilder().setCommandName("Clear File").setCommand(
                "CLRPFM FILE(&L/&N) MBR(&M)").setObjectAttribute("*FILE").setMemberAttribute("PF").setMember(
                true).setSubmitCommand("*ALL").build());
        addToSet(SurveyorCommand.getCommonFileCommand("Delete File", "DLTF FILE(&L/&N)", "*ALL"));
        addToSet(SurveyorCommand.getCommonFileCommand("Reorganize File", "RGZPFM FILE(&L/&N) MBR(&M)", "PF"));
        addToSet(SurveyorCommand.getCommonFileCommand("Copy File", "CPYF FROMFILE(&L/&N) FROMMBR(&M)", "PF"));
        addToSet(SurveyorCommand.getCommonFileCommand("Add Physical File Member", "ADDPFM FILE(&L/&N)", "PF"));
        addToSet(SurveyorCommand.getCommonFileCommand("Add Logical File Member", "ADDLFM FILE(&L/&N)", "LF"));
        addToSet(SurveyorCommand.getCommonFileCommand("Start Journaling", "STRJRNPF FILE(&L/&N)", "PF"));
        addToSet(SurveyorCommand.getCommonFileCommand("End Journaling", "ENDJRNPF FILE(&L/&N)", "PF"));
        addToSet(SurveyorCommand.getCommonFileCommand("Add Physical File Constraint", "ADDPFCST FILE(&L/&N)", "PF"));
        addToSet(SurveyorCommand.getCommonFileCommand("Add Physical File Trigger", "ADDPFTRG FILE(&L/&N)", "PF"));
        addToSet(SurveyorCommand.getCommonFileCommand("Change Physical File", "CHGPF FILE(&L/&N)", "PF"));
        addToSet(SurveyorCommand.getCommonFileCommand("Clear Save File", "CLRSAVF FILE(&L/&N)", "SAVF"));
        addToSet(SurveyorCommand.getCommonFileCommand("Restore Objects", "RSTOBJ OBJ(*ALL) DEV(*SAVF) SAVF(&L/&N)", "SAVF"));
        addToSet(SurveyorCommand.getCommonFileCommand("Restore Library", "RSTLIB DEV(*SAVF) SAVF(&L/&N)", "SAVF"));
        addToSet(SurveyorCommand.getCommonFileCommand("Restore Licensed Pgm", "RSTLICPGM DEV(*SAVF) SAVF(&L/&N)", "SAVF"));
        addToSet(SurveyorCommand.getCommonFileCommand("Change DDM File", "CHGDDMF FILE(&L/&N)", "DDMF"));
        addToSet(SurveyorCommand.getCommonFileCommand("Change Display File", "CHGDSPF FILE(&L/&N)", "DSPF"));
        addToSet(SurveyorCommand.getCommonFileCommand("Change Printer File", "CHGPRTF FILE(&L/&N)", "PRTF"));

        addToSet(SurveyorCommand.getCommonMemberOnlyCommand("Change PF Member", "CHGPFM FILE(&L/&N) MBR(&M)", "PF", "*ALL"));
        addToSet(SurveyorCommand.getCommonMemberOnlyCommand("Change LF Member", "CHGLFM FILE(&L/&N) MBR(&M)", "LF", "*ALL"));

        addToSet(SurveyorCommand.getCommonMemberOnlyCommand("Create RPG Module", "CRTRPGMOD MODULE(&L/&M) SRCFILE(&L/&N)", "*ALL", "RPGLE"));
        addToSet(SurveyorCommand.getCommonMemberOnlyCommand("Create Bound RPG Program", "CRTBNDRPG PGM(&L/&M) SRCFILE(&L/&N) SRCMBR(&M)", "*ALL", "RPGLE"));
        addToSet(SurveyorCommand.getCommonMemberOnlyCommand("Create RPG Program", "CRTRPGPGM PGM(&L/&M) SRCFILE(&L/&N)", "*ALL", "RPG"));
        addToSet(SurveyorCommand.getCommonMemberOnlyCommand("Create CL Program", "CRTCLPGM PGM(&L/&M) SRCFILE(&L/&N)", "*ALL", "CLP"));
        addToSet(SurveyorCommand.getCommonMemberOnlyCommand("Create Bound CL Program", "CRTBNDCL PGM(&L/&M) SRCFILE(&L/&N)", "*ALL", "CLLE"));
        addToSet(SurveyorCommand.getCommonMemberOnlyCommand("Create Command", "CRTCMD CMD(&L/&M) PGM(&M)", "*ALL", "CMD"));
        addToSet(SurveyorCommand.getCommonMemberOnlyCommand("Create Physical File", "CRTPF FILE(&L/&M) SRCFILE(&L/&N) SRCMBR(&M) ", "PF", "PF"));
        addToSet(SurveyorCommand.getCommonMemberOnlyCommand("Create Logical File", "CRTLF FILE(&L/&M) SRCFILE(&L/&N) SRCMBR(&M) ", "PF", "LF"));
        addToSet(SurveyorCommand.getCommonMemberOnlyCommand("Create Display File", "CRTDSPF FILE(&L/&M) SRCFILE(&L/&N) SRCMBR(&M) ", "PF", "DSPF"));
        addToSet(SurveyorCommand.getCommonMemberOnlyCommand("Create Printer File", "CRTPRTF FILE(&L/&M) SRCFILE(&L/&N) SRCMBR(&M) ", "PF", "PRTF"));

        addToSet(SurveyorCommand.getCommonMemberOnlyCommand("Rename Member", "RNMM FILE(&L/&N) MBR(&M)", "*ALL", "*ALL"));
        addToSet(SurveyorCommand.getCommonMemberOnlyCommand("Remove Member", "RMVM FILE(&L/&N) MBR(&M)", "*ALL", "*ALL"));

        addToSet(SurveyorCommand.getCommonObjectTypeCommand("Call Program", "CALL PGM(&L/&N)", "*PGM"));
        addToSet(SurveyorCommand.getCommonObjectTypeCommand("Change Program", "CHGPGM PGM(&L/&N)", "*PGM"));
        addToSet(SurveyorCommand.getCommonObjectTypeCommand("Delete Program", "DLTPGM PGM(&L/&N)", "*PGM"));
        addToSet(SurveyorCommand.getCommonObjectTypeCommand("Update Program", "UPDPGM PGM(&L/&N)", "*PGM"));
        addToSet(SurveyorCommand.getCommonObjectTypeCommand("Change Service Program", "CHGSRVPGM SRVPGM(&L/&N)", "*SRVPGM"));
        addToSet(SurveyorCommand.getCommonObjectTypeCommand("Delete Service Program", "DLTSRVPGM SRVPGM(&L/&N)", "*SRVPGM"));
        addToSet(SurveyorCommand.getCommonObjectTypeCommand("Update Service Program", "UPDSRVPGM SRVPGM(&L/&N)", "*SRVPGM"));
        addToSet(SurveyorCommand.getCommonObjectTypeCommand("Delete Module", "DLTMOD MODULE(&L/&N)", "*MODULE"));
        addToSet(SurveyorCommand.getCommonObjectTypeCommand("Delete Data Area", "DLTDTAARA DTAARA(&L/&N)", "*DTAARA"));
        addToSet(SurveyorCommand.getCommonObjectTypeCommand("Change Command", "CHGCMD CMD(&L/&N)", "*CMD"));
        addToSet(SurveyorCommand.getCommonObjectTypeCommand("Change Command Default", "CHGCMDDFT CMD(&L/&N)", "*CMD"));
        addToSet(SurveyorCommand.getCommonObjectTypeCommand("Delete Command", "DLTCMD CMD(&L/&N)", "*CMD"));

        addToSet(SurveyorCommand.getCommonObjectTypeCommand("Change Library", "CHGLIB LIB(&N)", "*LIB"));
        addToSet(SurveyorCommand.getCommonObjectTypeCommand("Copy Library", "CPYLIB FROMLIB(&N)", "*LIB"));
        addToSet(SurveyorCommand.getCommonObjectTypeCommand("Create Save File", "CRTSAVF FILE(&N/&N)", "*LIB"));
        addToSet(SurveyorCommand.getCommonObjectTypeCommand("Delete Library", "DLTLIB LIB(&N)", "*LIB"));
        addToSet(SurveyorCommand.getCommonObjectTypeCommand("Save Library", "SAVLIB LIB(&N)", "*LIB"));

        addToSet(SurveyorCommand.getCommonObjectTypeCommand("Change User Profile", "CHGUSRPRF USRPRF(&N)", "*USRPRF"));
        addToSet(SurveyorCommand.getCommonObjectTypeCommand("Delete User Profile", "DLTUSRPRF USRPRF(&N)", "*USRPRF"));

        addToSet(SurveyorCommand.getCommonIFSCommand("Change IFS Attribute", "CHGATR OBJ(&N)"));
        addToSet(SurveyorCommand.getCommonIFSCommand("Change IFS CCSID", "CHGATR OBJ(&N) ATR(*CCSID)"));
        addToSet(SurveyorCommand.getCommonIFSCommand("Export Data", "SURVEYOR/EXPDTA IFSSPEC(&N)"));
        addToSet(SurveyorCommand.getCommonIFSCommand("Import Data", "SURVEYOR/IMPDTA IFSSPEC(&N)"));
        addToSet(SurveyorCommand.getCommonIFSCommand("Export Spooled Files", "SURVEYOR/EXPSPL IFSSPEC(&N)"));
        addToSet(SurveyorCommand.getCommonIFSCommand("Save", "SAV OBJ(&N)"));
        addToSet(SurveyorCommand.getCommonIFSCommand("Change Authority", "CHGAUT OBJ(&N)"));
        addToSet(SurveyorCommand.getCommonIFSCommand("Remove Directory", "RMVDIR DIR(&N) SUBTREE(*ALL)"));

        // Writes to getCustomCommandFile(), so the target is whatever path was set before this
        // call.
        saveCommandFile();
    }

    /**
     * Plain add with no save and no event, used while building the defaults in bulk.
     */
    private void addToSet(SurveyorCommand cc) {
        commands.add(cc);
    }

    public static String defaultCommandFile() {
        // Example: a prefsDir of /p with separator / gives /p/customcommands.
        return Main.prefsDir + Main.fileSeparator + "customcommands";
    }

    /**
     * Reading is limited to classes in java.lang, java.util, unnamed, or com.evtenia.surveyor and
     * its subpackages. Any other class fails with InvalidClassException before it is loaded.
     */
    private static ObjectInputStream openCommandStream(File file) throws IOException {
        // Opened before the try so the catch can close it if wrapping fails. Once wrapped, closing
        // the returned ObjectInputStream closes this stream too.
        FileInputStream in = new FileInputStream(file);
        try {
        // GZIPInputStream reads the gzip header and ObjectInputStream reads its stream header in
        // their constructors. A file that is not gzip or not a serialized stream therefore fails
        // here with an IOException.
        return new ObjectInputStream(new GZIPInputStream(in)) {
            // Called for each class descriptor met while reading; throwing here ends readObject
            // with that exception.
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName();
                int dims = 0;
                // Counts the leading '[' characters, one per array dimension in the descriptor
                // name.
                while (dims < name.length() && name.charAt(dims) == '[') {
                    dims++;
                }
                if (dims > 0) {
                    // Arrays of primitive elements, such as "[I" or "[[B", pass straight through
                    // with no package check.
                    if (name.charAt(dims) != 'L') {
                        return super.resolveClass(desc);
                    }
                    // Strips the dimension prefix, the 'L' and the trailing ';'. Example:
                    // "[[Lcom.evtenia.surveyor.X;" has dims 2 and becomes
                    // "com.evtenia.surveyor.X".
                    name = name.substring(dims + 1, name.length() - 1);
                }
                int dot = name.lastIndexOf('.');
                // Example: "java.util.TreeSet" gives "java.util". "com.evtenia.surveyorx.Y" gives
                // "com.evtenia.surveyorx", and "com.evtenia.surveyorx." then fails the prefix
                // test.
                String pkg = dot < 0 ? "" : name.substring(0, dot);
                // The package must match exactly, so java.util.concurrent or a class with no
                // package is rejected. Appending "." lets com.evtenia.surveyor itself match as well
                // as its subpackages.
                if (!pkg.equals("java.lang") && !pkg.equals("java.util") && !pkg.equals("unnamed")
                        && !(pkg + ".").startsWith("com.evtenia.surveyor.")) {
                    throw new InvalidClassException(name, "Unexpected class in command file");
                }
                return super.resolveClass(desc);
            }
        };
        } catch (IOException e) {
            in.close();
            throw e;
        }
    }

    /**
     * Replaces commands only when the file's top object is a TreeSet. Any failure propagates and
     * leaves both commands and the current path unchanged.
     */
    public void readCommandFile(String filename) throws IOException, ClassNotFoundException, CommandException {
        ObjectInputStream ois = null;
        try {
            File file = new File(filename);
            ois = openCommandStream(file);
            Object obj = ois.readObject();
            if (!(obj instanceof TreeSet)) {
                throw new CommandException("Read File: Not a valid Command File");
            }
            commands = (TreeSet) obj;
            // Recorded only after the type check passes, so later saves overwrite the file just
            // loaded.
            setCustomCommandFile(filename);
        } catch (Exception exception) {
            throw exception;
        } finally {
            try {
                // ois is null when openCommandStream threw. The empty catch absorbs the
                // NullPointerException from close, and the original exception still propagates.
                ois.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs the same checks as readCommandFile but touches no instance state; it only reports
     * whether a file would load. Every failure is rethrown as a plain Exception whose message
     * starts with "Not a valid Custom Command File", followed by the cause's message.
     */
    public static void validateCommandFile(String filename) throws Exception {
        ObjectInputStream ois = null;
        try {
            File file = new File(filename);
            ois = openCommandStream(file);
            Object obj = ois.readObject();
            if (!(obj instanceof TreeSet)) {
                throw new CommandException("Invalid Custom Command File Format");
            }
        } catch (Exception exception) {
            throw new Exception("Not a valid Custom Command File\n" + exception.getMessage());
        } finally {
            try {
                ois.close();
            } catch (Exception e) {
            }
        }
    }

    public void saveCommandFile() {
        // Overwrites the current command file. The resources close in reverse order, and closing
        // the ObjectOutputStream finishes the gzip trailer. Failures are only printed.
        try (FileOutputStream fos = new FileOutputStream(getCustomCommandFile());
                ObjectOutputStream oos = new ObjectOutputStream(
                    new GZIPOutputStream(
                    fos))) {
            oos.writeObject(commands);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Splits command text across lines for display, adding a newline after every ')'. For text
     * starting with "SAVOBJ OBJ(" only, each space inside the first parentheses is also followed
     * by a newline and a space, except a space directly before ')'. Example: "SAVOBJ OBJ(A B)
     * LIB(X)" becomes "SAVOBJ OBJ(A \n B)\n LIB(X)\n".
     */
    public static String formatCommandText(String text) {
        int closeIndex = 0;
        int openIndex = 0;
        if (text.startsWith("SAVOBJ OBJ(")) {
            closeIndex = text.indexOf(")");
            openIndex = text.indexOf("(");
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char letter = text.charAt(i);
            buffer.append(letter);
            // closeIndex stays 0 for any other text, so this block is skipped entirely.
            if (closeIndex > 0) {
                if ((i > openIndex) && (letter == ' ') && ((i + 1) != closeIndex)) {
                    buffer.append('\n');
                    buffer.append(' ');
                }
                // Resetting to 0 ends the space splitting after the first ')'.
                if (i == closeIndex) {
                    closeIndex = 0;
                }
            }
            if (letter == ')') {
                buffer.append('\n');
            }
        }
        return buffer.toString();
    }

    /**
     * Removes '\n' only; the spaces that formatCommandText inserts remain. Stripping "A \n B"
     * gives "A  B", with two spaces.
     */
    public static String stripNewlines(String text) {
        StringBuffer buffer = null;
        buffer = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char letter = text.charAt(i);
            if (letter == '\n') {
                continue;
            }
            buffer.append(letter);
        }
        return buffer.toString();
    }

    /**
     * Creates a FileTypeCommandMenu and registers it, so commandMenuChanged from reloadCommandFile
     * or saveAndNotify reaches it. The cast throws ClassCastException if the menu is not a
     * CommandMenuListener.
     */
    public JMenu createPhysicalFileMenu(Main prefs, String menuName, ActionListener abstractAction, boolean submitMenu) {
        JMenu menu = new FileTypeCommandMenu(this, prefs, menuName, abstractAction, submitMenu);
        addCommandMenuListener((CommandMenuListener) menu);
        return menu;
    }

    /**
     * Each ContextProvider overload wraps the context in a RunCommandAction and delegates to the
     * matching ActionListener factory.
     */
    public JMenu createCustomCommandMenu(Main prefs, String menuName, ContextProvider context, boolean submitMenu) {
        return this.createPhysicalFileMenu(prefs, menuName, new RunCommandAction(context), submitMenu);
    }

    public JMenu createLogicalFileMenu(Main prefs, String menuName, ActionListener abstractAction, boolean submitMenu) {
        JMenu menu = new LogicalFileCommandMenu(this, prefs, menuName, abstractAction, submitMenu);
        addCommandMenuListener((CommandMenuListener) menu);
        return menu;
    }

    public JMenu createCustomCommandSubMenu(Main prefs, String menuName, ContextProvider context, boolean submitMenu) {
        return this.createLogicalFileMenu(prefs, menuName, new RunCommandAction(context), submitMenu);
    }

    public JMenu createObjectMenu(Main prefs, String menuName, ActionListener abstractAction, boolean submitMenu, ObjectReferenceNew objRef) {
        // Unlike the file, type, IFS and DDMF menus, this menu is not added to listeners, so
        // commandMenuChanged does not reach it.
        JMenu menu = new ObjectCommandMenu(this, prefs, menuName, abstractAction, submitMenu, objRef);

        return menu;
    }

    public JMenu createCustomCommandMenu(Main prefs, String menuName, ContextProvider context, boolean submitMenu, ObjectReferenceNew objRef) {
        return this.createObjectMenu(prefs, menuName, new RunCommandAction(context), submitMenu, objRef);
    }

    public JMenu createMemberMenu(Main prefs, String menuName, ActionListener abstractAction, boolean submitMenu, FileObjectReference fileObjRef) {
        // This menu is not registered as a CommandMenuListener either.
        return new FileCommandMenu(this, prefs, menuName, abstractAction, submitMenu, fileObjRef);
    }

    public JMenu createCustomCommandMenu(Main prefs, String menuName, ContextProvider context, boolean submitMenu, FileObjectReference fileObjRef) {
        return this.createMemberMenu(prefs, menuName, new RunCommandAction(context), submitMenu, fileObjRef);
    }

    public JMenu createTypeMenu(Main prefs, String menuName, ActionListener abstractAction, boolean submitMenu, String objType) {
        JMenu menu = new ObjectTypeCommandMenu(this, prefs, menuName, abstractAction, submitMenu, objType);
        addCommandMenuListener((CommandMenuListener) menu);
        return menu;
    }

    public JMenu createCustomCommandMenu(Main prefs, String menuName, ContextProvider context, boolean submitMenu, String objType) {
        return this.createTypeMenu(prefs, menuName, new RunCommandAction(context), submitMenu, objType);
    }

    public JMenu createCustomCommandItems(Main prefs, String menuName, ActionListener abstractAction, boolean submitMenu) {
        JMenu menu = new IfsCommandMenu(this, prefs, menuName, abstractAction, submitMenu);
        addCommandMenuListener((CommandMenuListener) menu);
        return menu;
    }

    public JMenu createCustomCommandItems(Main prefs, String menuName, ContextProvider context, boolean submitMenu) {
        return this.createCustomCommandItems(prefs, menuName, new RunCommandAction(context), submitMenu);
    }

    public JMenu createDdmFileMenu(Main prefs, String menuName, ActionListener abstractAction, boolean submitMenu) {
        JMenu menu = new DdmfCommandMenu(this, prefs, menuName, abstractAction, submitMenu);
        addCommandMenuListener((CommandMenuListener) menu);
        return menu;
    }

    public JMenu createDdmfMenu(Main prefs, String menuName, ContextProvider context, boolean submitMenu) {
        return this.createDdmFileMenu(prefs, menuName, new RunCommandAction(context), submitMenu);
    }

    public void addCommandMenuListener(CommandMenuListener listener) {
        // Registrations are keyed by CommandMenuListener.class. EventListenerList accepts the same
        // listener more than once, and each registration is then notified.
        listeners.add(CommandMenuListener.class, listener);
    }

    public void fireCommandMenuChanged(CommandMenuEvent ev) {
        // getListenerList returns alternating class and listener entries. Stepping back by two
        // from the end notifies the most recently added listener first.
        Object[] list = listeners.getListenerList();
        for (int i = list.length - 2; i >= 0; i -= 2) {
            if (list[i] == CommandMenuListener.class) {
                ((CommandMenuListener) list[i + 1]).commandMenuChanged(ev);
            }
        }
    }
}
