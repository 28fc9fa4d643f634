package unnamed;

import java.io.File;
import java.io.Serializable;

/**
 * A named filter tied to a file and a key store scope, with an optional description.
 */
public class KeyStoreConfig implements Serializable, Cloneable 
{
	private static final long serialVersionUID = -3148453088175418492L;
	protected KeyStoreType		scope 		= null;
	protected File				file 		= null;
	protected String 			name 		= null;
	protected String 			description = null;
	
	public KeyStoreConfig() {}
	
	public KeyStoreConfig(KeyStoreType scope, File file, String name) 
	{
		this(scope, file, name, null);
	}
	
	/**
	 * Creates an instance with all properties
	 */
	public KeyStoreConfig(KeyStoreType scope, File file, String name, String description)
	{
		this.scope 		= scope;
		this.file   	= file;
		this.name   	= name;
		this.description = description;
	}
	
	public KeyStoreType getScope() {
		return scope;
	}

	public File getFile() {
		return file;
	}

	public String getName() {
		return name;
	}

	/** The store's password is kept as the name. */
	public String getPassword() {
		return name;
	}

	public void setPassword(String password) {
		this.name = password;
	}

	public KeyStoreType getType() {
		return scope;
	}

	/** The store's provider is kept as the description. */
	public String getProvider() {
		return description;
	}

	public void setProvider(String provider) {
		this.description = provider;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Builds a fresh instance instead of calling super.clone. A subclass therefore gets back a
	 * plain KeyStoreConfig, and the copy shares the same File and scope objects.
	 */
	@Override
	public Object clone()
	{
		KeyStoreConfig newFilter = new KeyStoreConfig();
		newFilter.file = this.file;
		newFilter.name = this.name;
		newFilter.description = this.description;
		newFilter.scope = this.scope;
		return newFilter;
	}
	
}
