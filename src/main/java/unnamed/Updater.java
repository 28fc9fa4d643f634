package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Shows the progress of an update and writes each downloaded file into the lib directory under
 * its name plus ".new". moveUpdatedJarFiles puts them in place once the program has let go of
 * the old files.
 */
public class Updater implements ActionListener
{
	public static final String NEW_SUFFIX = ".new";

	/**
	 * Files of earlier releases that the IFS directory no longer needs.
	 */
	public static final String[] jarFileNames = { "fontsjre14.jar", "surveyor3d.jar" };

	/**
	 * Runs SurveyorExeRename when the program ends, once a new launcher waits for it.
	 */
	static final ExeRenameShutdownHook EXE_RENAME_HOOK = new ExeRenameShutdownHook();

	public int fileCount = 0;
	private final int fileTotal;
	private final String baseUrl;
	private final ProgressDialog dialog;
	private boolean aborted = false;

	public Updater(Component parent, int fileTotal, String baseUrl)
	{
		this.fileTotal = fileTotal;
		this.baseUrl = baseUrl;
		dialog = new ProgressDialog(parent, "Update", false, this, false, ProgressMode.MULTIPLE_ITEM);
		dialog.setProgressMaximum(fileTotal);
		dialog.setSubProgressMaximum(100);
		dialog.setVisible(true);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		aborted = true;
	}

	public boolean isAborted()
	{
		return aborted;
	}

	public String getBaseUrl()
	{
		return baseUrl;
	}

	public int getFileTotal()
	{
		return fileTotal;
	}

	public void setFileName(String name)
	{
		dialog.setSubProgressString(name);
	}

	public void setMessage(String message)
	{
		dialog.setMessage(message);
	}

	public void setStep(int step)
	{
		dialog.setProgressValue(step);
	}

	public void setStatus(String status)
	{
		dialog.setDetail(status);
	}

	public void setProgress(int percent)
	{
		dialog.setSubProgressValue(percent);
	}

	/**
	 * A total of zero or less counts as complete.
	 */
	public int percentComplete(long done, long total)
	{
		if (total <= 0)
			return 100;
		return (int) (done * 100 / total);
	}

	/**
	 * Writes the stream to lib/<jarName>.jar.new and closes it. A cancel stops the copy with an
	 * IOException.
	 */
	public void downloadFile(InputStream in, String jarName) throws IOException
	{
		fileCount++;
		setMessage("File " + fileCount + " of " + fileTotal);
		setStep(fileCount);
		setFileName(jarName);
		File target = new File(Main.libDirectory() + jarName + ".jar" + NEW_SUFFIX);
		FileOutputStream out;
		try
		{
			out = new FileOutputStream(target);
		}
		catch (IOException e)
		{
			in.close();
			throw e;
		}
		boolean complete = false;
		try
		{
			byte[] buffer = new byte[65536];
			long total = 0;
			int read = in.read(buffer);
			while (read > 0)
			{
				if (aborted)
					throw new IOException("Update canceled");
				out.write(buffer, 0, read);
				total += read;
				setStatus("Downloading " + jarName + " " + (total / 1024) + " KB");
				read = in.read(buffer);
			}
			setProgress(100);
			complete = true;
		}
		finally
		{
			out.close();
			in.close();
			if (!complete)
				target.delete();
		}
	}

	public void finish()
	{
		disposeDialog();
	}

	public void disposeDialog()
	{
		dialog.dispose();
	}

	/**
	 * Replaces each file of the lib directory by its ".new" copy. A file that cannot be replaced
	 * keeps its ".new" copy for the next run. A replaced surveyorexe.jar hands its launcher to
	 * placeNewExecutable.
	 */
	public static void moveUpdatedJarFiles()
	{
		File[] files = new File(Main.libDirectory()).listFiles();
		if (files == null)
			return;

		for (int i = 0; i < files.length; i++)
		{
			String name = files[i].getName();
			if (!name.endsWith(NEW_SUFFIX))
				continue;

			File target = new File(files[i].getParentFile(), name.substring(0, name.length() - NEW_SUFFIX.length()));
			if ((!target.exists() || target.delete()) && files[i].renameTo(target))
			{
				System.err.println("Updated " + target.getName());
				if (target.getName().equals(InstallJar.SURVEYOREXE_JAR.getFileName()))
					placeNewExecutable(target);
			}
			else
				System.err.println("Unable to replace " + target.getName());
		}
	}

	/**
	 * The new launcher waits in the install directory as surveyor.exe.new.
	 */
	public static File getNewExecutable()
	{
		return new File(Main.installDir + Main.fileSeparator + "surveyor.exe" + NEW_SUFFIX);
	}

	/**
	 * Writes the surveyor.exe that the jar carries to surveyor.exe.new and registers the hook
	 * that renames it into place when the program ends. Failures are only printed.
	 */
	static void placeNewExecutable(File exeJar)
	{
		try (ZipFile zip = new ZipFile(exeJar))
		{
			ZipEntry entry = zip.getEntry("surveyor.exe");
			if (entry == null)
			{
				System.err.println("No surveyor.exe in " + exeJar.getName());
				return;
			}
			Files.copy(zip.getInputStream(entry), getNewExecutable().toPath(), StandardCopyOption.REPLACE_EXISTING);
			Runtime.getRuntime().addShutdownHook(EXE_RENAME_HOOK);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reports an update action by writing it to the error log.
	 */
	public static void reportUpdateAction(String action)
	{
		System.err.println("Update action " + action + " for version " + Main.surveyorVersion.getVersionForDisplay());
	}

	/**
	 * Reads the whole stream as text in the platform encoding and closes it.
	 */
	public static String readStream(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			byte[] buffer = new byte[8192];
			int read = in.read(buffer);
			while (read > 0)
			{
				out.write(buffer, 0, read);
				read = in.read(buffer);
			}
		}
		finally
		{
			in.close();
		}
		return out.toString();
	}
}
