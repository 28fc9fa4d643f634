/*
 * Builds a form listing the versions of the bundled libraries. On the first construction it fills
 * static string fields. Most values come from jar manifests; others come from a properties file, a
 * scan of upgrade.jar entries, and two library version calls. Later panels reuse the cached
 * strings because versionsLoaded stays true. The constructor then adds label and value rows in a
 * fixed order. Failures are printed and leave a field empty or at its earlier value.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JLabel;

public class VersionInfoPanel extends FormPanel
{
	
	public VersionInfoPanel()
	{
		// 26 matches the number of label/value rows added below.
		super(26);
		setSize(300,200);
		// Loading runs once; later panels share the static results. Call an individual load method
		// to refresh one field.
		if(versionsLoaded == false)
			loadVersions();

		// Each label copies the current string, so later changes to the static fields do not
		// update a panel already built.
		add(new JLabel("CLI Version:"));				add(new JLabel(cliVersion));
		add(new JLabel("Commons Codec Version:"));	add(new JLabel(codecVersion));
		add(new JLabel("Commons Collections Version:"));	add(new JLabel(collectionsVersion));
		add(new JLabel("Commons Compress Version:"));	add(new JLabel(compressVersion));
		add(new JLabel("Commons IO Version:"));	add(new JLabel(ioVersion));
		add(new JLabel("Commons Lang Version:"));	add(new JLabel(langVersion));
		add(new JLabel("Commons Math Version:"));	add(new JLabel(mathVersion));
		add(new JLabel("Curves API Version:"));		add(new JLabel(curvesVersion));
		add(new JLabel("Doc Version:"));				add(new JLabel(docVersion));
	    add(new JLabel("iText Version:"));			add(new JLabel(itextVersion));
		add(new JLabel("Java Help Version:"));			add(new JLabel(javaHelpVersion));
		add(new JLabel("JAXB Activation:"));			add(new JLabel(jaxbActivationVersion));
		add(new JLabel("JAXB API:"));			add(new JLabel(jaxbApiVersion));
		add(new JLabel("JAXB Core:"));			add(new JLabel(jaxbCoreVersion));
		add(new JLabel("JAXB Impl:"));			add(new JLabel(jaxbImplVersion));
		add(new JLabel("Licpgm Version:"));			add(new JLabel(licpgmVersion));
		add(new JLabel("Log4j API Version:"));		add(new JLabel(log4jApiVersion));
		add(new JLabel("Log4j Core Version:"));		add(new JLabel(log4jCoreVersion));
		add(new JLabel("OOXML Version:"));			add(new JLabel(ooxmlVersion));
		add(new JLabel("OOXML Lite Version:"));		add(new JLabel(ooxmlLiteVersion));
		add(new JLabel("Sparce Bit Set Version:"));	add(new JLabel(sparseBitSetVersion)); 
		add(new JLabel("Upgrade Version:"));		add(new JLabel(upgradeVersion));
		add(new JLabel("WDSC Plug-in:"));			add(new JLabel("1.2.5"));
		add(new JLabel("XLS Version:"));				add(new JLabel(xlsVersion));
		add(new JLabel("XML Beans Version:"));		add(new JLabel(xmlBeansVersion));
		add(new JLabel("Xerces Version:"));				add(new JLabel(xercesVersion));
	}
	
	public JarFile openJar(InstallJar jar)
	{
		// Null is returned when the file does not exist or cannot be opened as a jar. A non-null
		// result belongs to the caller, who must close it.
		JarFile jf = null;
		
		try
		{
			File f = new File(jar.getPath());
			if(f.exists())
				jf = new JarFile(f);
		}
		catch(Exception e)
		{e.printStackTrace();}
		
		return jf;
	}
	
	public String readVersion(InstallJar jar)
	{
		// A null name makes readManifestAttribute read Implementation-Version.
		return readManifestAttribute(jar, (Attributes.Name)null);
	}

	/**
	 * Returns "" when the jar cannot be opened or any exception occurs, such as a jar without a
	 * manifest. An attribute missing from the main section gives null from getValue.
	 */
	public String readManifestAttribute(InstallJar jar, Attributes.Name name)
	{
		JarFile jf = openJar(jar);
		String ret = "";
		if(jf != null)
		{
			// The try-with-resources closes the jar on every path.
			try (jf)
			{
				Manifest manifest = jf.getManifest();
				Attributes attrvalue = manifest.getMainAttributes();
				if(name == null)
					ret = attrvalue.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
				else
					ret = attrvalue.getValue(name);
			}
			catch(Exception e)
			{e.printStackTrace();}
		}
		return ret;
	}
	
	/**
	 * Reads Implementation-Version from the per-entry manifest section named pkg rather than from
	 * the main attributes. A missing section or attribute throws inside the try and leaves "".
	 */
	private String readEntryVersion(InstallJar jar, String pkg)
	{
		JarFile jf = openJar(jar);
		String ret = "";
		if(jf != null)
		{
			try (jf)
			{
				Manifest manifest = jf.getManifest();
				Attributes attrValues = manifest.getEntries().get(pkg);
				Object attrValue = attrValues.get(Attributes.Name.IMPLEMENTATION_VERSION);
				ret = attrValue.toString();
			}
			catch(Exception e)
			{e.printStackTrace();}
		}
		return ret;
	}
	
	public void loadUpdateProperties()
	{
		Properties prop = new Properties();
		// The lib directory string is appended directly, so it must already end with a separator.
		try (FileInputStream in = new FileInputStream(Main.libDirectory() + "update.properties"))
		{
			prop.load(in);
			// Missing keys give null; this method is the only source of the CLI and Doc versions.
			cliVersion = prop.getProperty("cli_version");
			docVersion = prop.getProperty("doc_version");
		}
		catch(Exception e)
		{e.printStackTrace();}
		
	}

	private void loadVersions()
	{
		// Each loader writes only its own field, so the order does not affect the results.
		loadCodecVersion();
		loadCollectionsVersion();
		loadCompressVersion();
		loadIoVersion();
		loadLangVersion();
		loadMathVersion();
		loadCurvesVersion();
		loadItextVersion();
		loadJavaHelpVersion();
		loadJaxbActivationVersion();
		loadJaxbApiVersion();
		loadJaxbCoreVersion();
		loadJaxbImplVersion();
		loadLicpgmVersion();
		loadLog4jApiVersion();
		loadLog4jCoreVersion();
		loadOoxmlVersion();
		loadOoxmlLiteVersion();
		loadSparseBitSetVersion();
		loadUpgradeVersion();
		loadUpdateProperties();
		loadXlsVersion();
		loadXmlBeansVersion();
		loadXercesVersion();
		
		// Set even when some loads failed, so failed values are not retried by later panels.
		versionsLoaded = true;
	}
	
	public void loadCodecVersion()          { codecVersion = readVersion(InstallJar.COMMONS_CODEC_JAR);  }
	public void loadCollectionsVersion()          { collectionsVersion = readVersion(InstallJar.COMMONS_COLLECTIONS_JAR);  }
	public void loadCompressVersion()          { compressVersion = readVersion(InstallJar.COMMONS_COMPRESSS_JAR);  }
	public void loadIoVersion()             { ioVersion = readVersion(InstallJar.COMMONS_IO_JAR);        }
	public void loadLangVersion()           { langVersion = readVersion(InstallJar.COMMONS_LANG_JAR);         }
	public void loadMathVersion()          { mathVersion = readVersion(InstallJar.COMMONS_MATH_JAR);  }
	public void loadCurvesVersion()         { curvesVersion = readVersion(InstallJar.CURVES_API_JAR);          }
	public void loadLog4jApiVersion()         { log4jApiVersion = readVersion(InstallJar.LOG4J_API_JAR);          }
	public void loadLog4jCoreVersion()         { log4jCoreVersion = readVersion(InstallJar.LOG4J_CORE_JAR);          }
	public void loadOoxmlVersion()                  { ooxmlVersion = readVersion(InstallJar.OOXML_JAR);                  }
	public void loadOoxmlLiteVersion()              { ooxmlLiteVersion = readVersion(InstallJar.OOXML_LITE_JAR);                  }
	/**
	 * XMLBeans is read from its package entry section instead of the main attributes.
	 */
	public void loadXmlBeansVersion()                { xmlBeansVersion = readEntryVersion(InstallJar.XMLBEANS_JAR, "org/apache/xmlbeans/");             }
	public void loadXlsVersion()            { xlsVersion = readVersion(InstallJar.XLS_JAR);   }
	public void loadXercesVersion()
	{
		// Taken from the Xerces class at runtime, not from a jar file.
		xercesVersion = org.apache.xerces.impl.Version.getVersion(); 
	}
	
	public void loadLicpgmVersion()
	{
		String ps = readVersion(InstallJar.LICPGM_JAR);
		// A null or empty raw value leaves the field unchanged; otherwise it is parsed and
		// reformatted for display.
		if(ps != null && !ps.isEmpty())
		{
			VersionInfo vi = new VersionInfo(ps);
			licpgmVersion = vi.getVersionForDisplay();
		}
	}
	public void loadItextVersion()        
	{
		// Taken from the iText class at runtime.
		itextVersion = com.lowagie.text.Document.getRelease();
	}

	public void loadJaxbApiVersion()        
	{
		// The JAXB API reports Specification-Version rather than Implementation-Version.
		jaxbApiVersion = readManifestAttribute(InstallJar.JAXB_API_JAR, Attributes.Name.SPECIFICATION_VERSION);
	}
	public void loadJaxbCoreVersion()
	{
		jaxbCoreVersion = readVersion(InstallJar.JAXB_CORE_JAR);
	}
	public void loadJaxbImplVersion()        
	{
		jaxbImplVersion = readVersion(InstallJar.JAXB_IMPL_JAR);
	}

	public void loadJaxbActivationVersion()        
	{
		jaxbActivationVersion = readVersion(InstallJar.JAXB_ACTIVATION_JAR);
	}
	
	public void loadJavaHelpVersion()        
	{
		javaHelpVersion = readVersion(InstallJar.HELP_JAR);
	}
	
	public void loadUpgradeVersion()
	{
		try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(Main.libDirectory() + "upgrade.jar"))))
		{
			ZipEntry ens;
			// The first entry whose name parseVersion accepts supplies the version and ends the
			// scan; if no entry matches, the field is unchanged.
			while ((ens = zin.getNextEntry ()) != null) 
			{
		    	VersionInfo version = IbmiUpgradePanel.parseVersion(ens.getName());
		    	if(version != null)
		    	{
		    		upgradeVersion = version.getVersionForDisplay();
		    		return;
		    	}
			}
		}
		catch(Exception e)
		{e.printStackTrace();}
	}
	public void loadSparseBitSetVersion()
	{
		sparseBitSetVersion = readVersion(InstallJar.SPAREC_BIT_SET_JAR);
	}
	
	private static final long serialVersionUID = 4516965434723611740L;
	
	public static String cliVersion = "";
	public static String codecVersion = "";
	public static String collectionsVersion = "";
	public static String compressVersion = "";
	public static String ioVersion = "";
	public static String langVersion = "";
	public static String mathVersion = "";
	public static String curvesVersion = "";
	public static String docVersion = "";
	public static String itextVersion = "";
	public static String javaHelpVersion = "";
	public static String jaxbActivationVersion = "";
	public static String jaxbApiVersion = "";
	public static String jaxbCoreVersion = "";
	public static String jaxbImplVersion = "";
	public static String licpgmVersion = "";
	public static String log4jApiVersion = "";
	public static String log4jCoreVersion = "";
	public static String ooxmlVersion = "";
	public static String ooxmlLiteVersion = "";
	public static String sparseBitSetVersion = "";
	public static String upgradeVersion = "";
	public static String xercesVersion = "";
	public static String xlsVersion = "";
	public static String xmlBeansVersion = "";
	
	/**
	 * Public and static, so every panel in the class loader shares it.
	 */
	public static boolean versionsLoaded = false;
}
