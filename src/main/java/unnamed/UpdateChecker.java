package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFileInputStream;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Looks for a newer client in update.properties, on the IFS (/evtenia/surveyor/) or under the
 * address given by the system property surveyor.update.url, offers its release notes and
 * downloads the jars. UPDATE_SERVER copies this client's jars up to the IFS instead.
 */
public class UpdateChecker
{
	public static final String UPDATE_URL_PROPERTY = "surveyor.update.url";

	private final UpdateSource source;
	private final AS400 as400;
	private final Component parent;

	public UpdateChecker(UpdateSource source, Main main)
	{
		this(source, null, main);
	}

	public UpdateChecker(UpdateSource source, AS400 as400, Component parent)
	{
		this.source = source;
		this.as400 = as400;
		this.parent = parent;
	}

	public UpdateSource getSource()
	{
		return source;
	}

	public AS400 getAs400()
	{
		return as400;
	}

	public Component getParent()
	{
		return parent;
	}

	public void logMessage(String message)
	{
		System.err.println("[Update] " + message);
	}

	public InputStream openUrl(String url) throws IOException
	{
		return new URL(url).openStream();
	}

	/**
	 * The IFS check: quiet when the client is current or the files cannot be read.
	 */
	public void check()
	{
		try
		{
			Properties p = loadProperties(new IFSFileInputStream(as400, InstallJar.UPDATE_PROPERTIES.getIfsPath(), IFSFileInputStream.SHARE_ALL));
			String version = p.getProperty("surveyor_version");
			if (isNewer(version))
				offerUpdate(new IFSFileInputStream(as400, InstallJar.CHANGES_TXT.getIfsPath(), IFSFileInputStream.SHARE_ALL), null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * includeBeta reads beta_version, when the file has one, in place of surveyor_version.
	 */
	public void checkWebUpdates(boolean includeBeta)
	{
		String base = System.getProperty(UPDATE_URL_PROPERTY);
		if (base == null || base.trim().length() == 0)
		{
			MessageDialogs.showMessage(parent, "Web Update", "No update address is set (" + UPDATE_URL_PROPERTY + ").", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		if (!base.endsWith("/"))
			base += "/";

		try
		{
			Properties p = loadProperties(openUrl(base + InstallJar.UPDATE_PROPERTIES.getJarName()));
			String version = p.getProperty("surveyor_version");
			if (includeBeta && p.getProperty("beta_version") != null)
				version = p.getProperty("beta_version");

			if (isNewer(version))
				offerUpdate(openUrl(base + InstallJar.CHANGES_TXT.getJarName()), base);
			else
				MessageDialogs.showMessage(parent, "Web Update", "Surveyor/400 is up to date.", JOptionPane.INFORMATION_MESSAGE);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			MessageDialogs.showMessage(parent, "Update Failed", "Unable to check for updates at this time.\nSee Error Log for details.", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Copies this client's jars, then update.properties and changes.txt, to the IFS. With
	 * updateLibrary the library upgrade panel follows.
	 */
	public void checkUpdateServer(Main main, VDSystem system, boolean updateLibrary)
	{
		Vector names = jarNames();
		Updater progress = new Updater(parent, names.size(), null);
		new UpdateJarsTask(this, names.elements(), progress, updateLibrary, main, system).startThread();
	}

	/**
	 * A missing or unreadable version is never newer.
	 */
	static boolean isNewer(String version)
	{
		if (version == null)
			return false;
		version = version.trim();
		// six digits are widened to eight, as the server library's version is
		if (version.length() == 6)
			version = "0" + version + "0";
		try
		{
			return Integer.parseInt(version) > Main.surveyorVersion.getVersionAsInt();
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	/**
	 * The base names of the jar files, which the download and upload tasks take.
	 */
	static Vector jarNames()
	{
		Vector names = new Vector();
		for (InstallJar jar : InstallJar.values())
			if (jar.getJarName().endsWith(".jar"))
				names.add(jar.getBaseName());
		return names;
	}

	private void offerUpdate(InputStream notes, String baseUrl) throws IOException
	{
		UpgradeDialog dialog = new UpgradeDialog(Updater.readStream(notes), 0);
		new PanelDialog(parent, dialog, true);
		if (!dialog.isUpgradeChosen())
			return;

		Vector names = jarNames();
		new JarDownloadTask(this, names.elements(), new Updater(parent, names.size(), baseUrl)).startThread();
	}

	private static Properties loadProperties(InputStream in) throws IOException
	{
		Properties p = new Properties();
		try
		{
			p.load(in);
		}
		finally
		{
			in.close();
		}
		return p;
	}
}
