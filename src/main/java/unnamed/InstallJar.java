/*
 * Lists the jars and support files of an installation by file name. From each it derives a base
 * name, a path in the local library directory and a path in a fixed IFS directory, and forName
 * maps a base name back to its constant.
 */
package unnamed;

import com.evtenia.surveyor.Main;

public enum InstallJar
{
	SURVEYOR_JAR("surveyor.jar"),
	LICPGM_JAR("licpgm.jar"),
    UPGRADE_JAR("upgrade.jar"),
	CLI_JAR("cli.jar"),
	DOC_JAR("doc.jar"),
	HELP_JAR("jhall.jar"),
	ICON_JAR("icon.jar"),
	ITEXT_JAR("itext.jar"),
    WDSC_JAR("wdscPlugin.jar"),
	SURVEYOREXE_JAR("surveyorexe.jar"),
    XERCES_JAR("xerces.jar"),
    JT400_JAR("jt400.jar"),
    JUI400_JAR("jui400.jar"),
    UTIL400_JAR("util400.jar"),
    XLS_JAR("xls.jar"),

    COMMONS_CODEC_JAR("commons-codec.jar"),
    COMMONS_COLLECTIONS_JAR("commons-collections.jar"),
    COMMONS_COMPRESSS_JAR("commons-compress.jar"),
    COMMONS_IO_JAR("commons-io.jar"),
    COMMONS_LANG_JAR("commons-lang.jar"),
    COMMONS_MATH_JAR("commons-math.jar"),

    CURVES_API_JAR("curvesapi.jar"),

    LOG4J_API_JAR("log4j-api.jar"),
    LOG4J_CORE_JAR("log4j-core.jar"),

    OOXML_JAR("poi-ooxml.jar"),
    OOXML_LITE_JAR("poi-ooxml-lite.jar"),

    SPAREC_BIT_SET_JAR("sparse-bit-set.jar"),
    XMLBEANS_JAR("xmlbeans.jar"),

    JAXB_ACTIVATION_JAR("activation.jar"),
    JAXB_API_JAR("jaxb-api.jar"),
    JAXB_CORE_JAR("jaxb-core.jar"),
    JAXB_IMPL_JAR("jaxb-impl.jar"),

	CHANGES_TXT("changes.txt"),
	UPDATE_PROPERTIES("update.properties");
	
	private final String fileName;
	
	private InstallJar(String fileName)
	{
		this.fileName = fileName;
	}

    public String getFileName()
    {
        return this.fileName;
    }

    /**
     * getFileName, getJarName and getDisplayName all return the same file name.
     */
    public String getJarName()
    {
        return this.fileName;
    }

    public String getDisplayName()
    {
        return this.fileName;
    }
	
	public String getBaseName()
	{
        // Strips the text from the last dot on, e.g. "poi-ooxml-lite.jar" gives "poi-ooxml-lite";
        // every constant's name has a dot, so lastIndexOf never returns -1 here.
        return this.fileName.substring(0, this.fileName.lastIndexOf('.'));
	}
	
	public String getLocalPath()
	{
        // No separator is inserted, so libDirectory must end with one.
        return Main.libDirectory() + getFileName();
	}

	public String getPath()
	{
        return getLocalPath();
	}
	
	public String getIfsPath()
	{
        return("/evtenia/surveyor/" + getFileName());
	}
	
	/**
	 * Exact, case-sensitive match on the base name, e.g. "commons-io" gives COMMONS_IO_JAR;
	 * returns null when no constant matches.
	 */
	public static InstallJar forName(String baseName)
	{
		InstallJar result = null;
		
		for (InstallJar jar : InstallJar.values()) {
			if (jar.getBaseName().equals(baseName)) {
				result = jar;
				break;
			}
		}
		
		return result;
	}
}
