package unnamed;

import java.io.Serializable;
import java.util.Date;

public class KeystoreEntry implements Serializable, Comparable {
	private static final long serialVersionUID = 4575943548654042408L;
	private KeyType type = null;
	private String name = null;
	private String owner = null;
	private String fileName = null;
	private Date createdDate = null;
	private boolean selected = false;
	private Date expiryDate = null;

	/**
	 * Creates a keystore entry.
	 * @param alias the alias of the entry.
	 * @param foundOwner the owner of the entry (eg. cn=name, ou=department)
	 * @param foundDate the date the entry was created.
	 */
	public KeystoreEntry(KeyType type, String alias, String foundOwner,
			     String fName, Date foundDate, Date expiryDate) {
		
		this.type = type;
		this.name = alias;
		this.owner = foundOwner;
		this.fileName = fName;
		this.createdDate = foundDate;
		this.expiryDate = expiryDate;
	}

	public String getName()	{
		return name;
	}
	
	public String getOwner() {
		return owner;
	}

	public String getFileName() {
		return fileName;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public KeyType getType() {
		return type;
	}

	/**
	 * @param selected
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public Date getExpiryDate() {
		return this.expiryDate;
	}
	
	/**
	 * Private keys sort before certificates. Any other pair sorts by name, ignoring case, so
	 * private key "zeta" precedes certificate "alpha". That name comparison needs this entry's
	 * name to be non-null.
	 */
	public int compareEntries(KeystoreEntry other)
	{
		if (this.type == KeyType.PRIVATEKEY && other.type == KeyType.CERTIFICATE)
			return -1;
		else if (this.type == KeyType.CERTIFICATE && other.type == KeyType.PRIVATEKEY)
			return 1;
		else
			return this.name.compareToIgnoreCase(other.name);
	}
	
	/**
	 * @return Return this entry's name
	 */
	@Override
	public String toString() {
		return getName();
	}

	/**
	 * Throws ClassCastException unless other is a KeystoreEntry.
	 */
	@Override
	public int compareTo(Object other) {
		return compareEntries( (KeystoreEntry) other );
	}
}
