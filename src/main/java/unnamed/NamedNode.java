package unnamed;

/**
 * Input of ObjectFolderProcedure: the library whose folders are listed, the system it is on and the
 * naming that names the file folders.
 */
public class NamedNode implements CallArguments {

	private String name;
	private String systemName;
	private NamingTerminology owner;

	public NamedNode(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystem(String systemName) {
		this.systemName = systemName;
	}

	public NamingTerminology getOwner() {
		return owner;
	}

	public void setTerminology(NamingTerminology owner) {
		this.owner = owner;
	}
}
