package com.evtenia.surveyor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import javax.xml.bind.annotation.XmlTransient;

import unnamed.PasswordCipher;
import unnamed.SurveyorUtilities;

/**
 * This is information including the host name or IP number, the system name,
 * and potentially the database, user and password.
 */
public final class VDSystem implements Serializable, Cloneable {

	private String system;
	private String userid ;
	private String ip;
	/**
	 * Defaults to "" so getPassword never calls startsWith on null for objects made by the
	 * no-argument constructor.
	 */
	private String password = "" ;
	private String serialNumber = "";
	private String iasp = "" ;

	//these don't persist ....
	private transient boolean
		prompted;
	private transient boolean
		userBlank;
	private transient boolean
		passwordBlank;
	
	/**
	 * Not transient, so this and showAdditionalFactor are serialized, unlike the flags above.
	 */
	private boolean
		SSLConnection = false;	

	private boolean
		showAdditionalFactor = false;
	
	/**
	 * Starts as an empty array, not null, and is never serialized.
	 */
	private transient char[]
		additionalFactor = new char[0];	
	
	
	/**
	 * Must stay unchanged or previously serialized systems will no longer deserialize.
	 */
	static final long serialVersionUID = -3169673048286287341L;
	
	/**
     * Creates new VDSystem --  for use by JAXB
     */
    public VDSystem() {        
    }
	
	/**
	 * Creates system object.
	 * @param system String name of system.
	 * @param host String name of the host either as DNS or IP.
	 */
	public VDSystem(String system, String host) {
		this(system,host,null);
	}

	/**
	 * Creates system object.
	 * @param system String name of system.
	 * @param host String name of the host either as DNS or IP.
	 * @param uid String user ID for sign on.
	 */
	public VDSystem(String system, String host, String uid) {
		// The empty password still goes through setPassword, so it may be stored in encrypted
		// form.
		this(system,host,uid, "".toCharArray(), "", false);
	}

	/**
	 * Creates system object.
	 * @param system String nickname of the system.
	 * @param host String name or IP address of the system.
	 * @param uid String user ID for signing on.
	 * @param password char[] password for signing on.
	 * @param iasp String IASP name of signing onto.
	 * @param wss boolean SSL check box.
	 */
	public VDSystem(String system, String host, String uid, char[] password, String iasp, boolean wss) {
		this.system = system;
		ip = host;
		userid = uid;
		setPassword(password);
		this.iasp = iasp;
		SSLConnection = wss;
	}

	/**
	 * Clones the system. (Shallow copy).
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * Implementation of equals() to allow tree searches.
	 * @return boolean True if the system names are equal.
	 * @param obj Object to compare against.
	 */
	public boolean equals(Object obj) {
		// Only the system name is compared; any object that is not a VDSystem gives false through
		// the ClassCastException.
		boolean equal = true ;
		if (obj==null) equal = false ;
		else try {
			VDSystem sc = (VDSystem)obj;
			if (!system.equals(sc.system)) equal = false ;
		}
		catch (ClassCastException cce) {
			equal = false ;
		}
		return equal ;
	}

	/**
	 * Hash code consistent with equals(), based on the system name only.
	 * @return int hash of the system name.
	 */
	public int hashCode() {
		return system == null ? 0 : system.hashCode();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		additionalFactor = new char[0];
	}

	/**
	 * Returns string representation.
	 * @return String representation for tree navigation.
	 */
	public String toString() {
		return system;
	}

	/**
	 * Compares specified member to the contents of this system.  Used for
	 * creating pop ups in the tree that recommend the option of hitting an
	 * already opened system.
	 * @param ip String target IP address or name.
	 * @param userid String target user ID.
	 * @return boolean True if they have the same IP and user ID.
	 */
	public boolean compareIPUser(String ip, String userid)
	{
		try
		{
			// Null arguments give false. The comparison trims and ignores case, so " HOST "
			// matches "host", and a null stored value ends in the catch and also gives false.
			if (ip==null || userid==null)
				return false ;
			else
				return ip.trim().equalsIgnoreCase(this.ip.trim()) && userid.trim().equalsIgnoreCase(this.userid.trim()) ;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false ;
		}
	}

	
	/**
	 * Returns password as char array.
	 * This decrypts the password if it is stored encrypted.
	 * @return char [] password.
	 */
	@XmlTransient
	public char[] getPassword(){
		// A leading newline marks an encrypted value written by setPassword. If decryption returns
		// null, the stored string is returned as-is, marker included.
		if (password.startsWith("\n"))
		{
			char [] password = PasswordCipher.decrypt(this.password.substring(1));
			if (password!=null)
				return password;
		}
		return this.password.toCharArray() ;
	}
	
	/**
	 * Sets password from char array.
	 * This encrypts the password for storage.
	 * @param password char [] password.
	 */
	public void setPassword(char[] password)
	{
		// When encryption returns null the plain text is stored, and plain text starting with a
		// newline would later be read as encrypted.
		String enc = PasswordCipher.encrypt(password);
		if (enc != null){
			this.password = "\n" + enc;
		}
		else {
			this.password = new String(password) ;
		}		
	}
	
	/**
	 * Clears the saved password 
	 */
	public void clearPassword()
	{
		password = "";
	}
	

	/**
	 * If the prompted flag is true, set it to false and clear the
	 * user ID and password that were blank before prompting.
	 */
	public void reset()
	{
		// Undoes only what prompt() found blank, so a user ID or password entered at the prompt is
		// not kept.
		if (isPrompted())
		{
			setPrompted(false);
			if (isPasswordBlank())
				clearPassword();
			if (isUserBlank())
				setUserID("");
		}
	}

	/**
	 * Return true if prompting is required for the system.  This is when either the
	 * password or the user profile are blank, or an additional factor is to be shown.
	 * @return boolean True if further input is needed.
	*/
	public boolean prompt()
	{
		// The blank flags are captured before the prompt fills the fields, so reset() knows which
		// ones to clear again.
		boolean fields = isShowAdditionalFactor() || isUserOrPasswordEmpty() ;
		if (fields)
		{
			setPrompted(true);
			setUserBlank(SurveyorUtilities.isBlank(getUserID()));
			setPasswordBlank(PasswordCipher.isEmpty(getEncryptedPassword()));
			return true ;
		}
		else {
			return false ;
		}
	}

	/** 
	 * Return true if user or password is empty.  This is used to determine if a connection can be established 
	 *  without prompting.   
	 */
	public boolean isUserOrPasswordEmpty()
	{
		return (SurveyorUtilities.isBlank(getUserID()) || PasswordCipher.isEmpty(getEncryptedPassword()));
	}
	
	/**
	 * Returns password field that may be encrypted.  
	 * Unlike getPassword() it does not decrypt the field.
	 * @return String encrypted or unencrypted password
	 */
	public String getEncryptedPassword(){
		return password;
	}
	
	/**
	 * Returns true if SSL connection should occur
	 */
	public boolean  isSSLConnection()
	{
		return SSLConnection;  
	}
	
	/**
	 * Set to true if SSL connection should occur
	 */
	public void setSSLConnection(boolean ssl)
	{
		this.SSLConnection = ssl;
	}	
	
	
	/**
	 * Returns true if should prompt for additional factor.
	 */
	public boolean isShowAdditionalFactor()
	{
		return showAdditionalFactor;
	}
	
	/**
	 * Sets whether to prompt for additional factor.
	 */
	public void setShowAdditionalFactor(boolean showAdditionalFactor)
	{
		this.showAdditionalFactor = showAdditionalFactor; 
	}
	
	/**
	 * Gets the additional factor character array
	 */
	@XmlTransient
	public char[] getAdditionalFactor()
	{		
		// Returns the field itself rather than a copy, so callers can change the stored array.
		return this.additionalFactor;
	}
	
	/**
	 * Sets the additional factor
	 *
	 */
	public void setAdditionalFactor(char[] additionalFactor)
	{
		this.additionalFactor = additionalFactor; 
	}
	
	/**
	 * Clears the additional factor character array
	 */
	public void clearAdditionalFactor()
	{		
		this.additionalFactor = new char[0]; 
	}	
	
	/* ----- getters and setters ----- */


	/**
	 * Gets the serialNumber attribute of the system
	 *
	 * @return The serialNumber value
	 */
	public String getSerialNumber()
	{
		return this.serialNumber;
	}

	/**
	 * Sets the serialNumber attribute of the system
	 *
	 * @param serialNumber
	 *            The new serialNumber value
	 */
	public void setSerialNumber( String serialNumber )
	{
		this.serialNumber = serialNumber;
	}


	
	/**
	 * Gets the IP attribute of the system.
	 *
	 * @return The IP value
	 */
	public String getIP(){
		return ip;
	}

	/**
	 * Sets the IP attribute of the system
	 *
	 * @param ip
	 *            The new IP value
	 */
	public void setIp( String ip ){
		this.ip = ip;
	}

	/**
	 * Gets the userID attribute of the system
	 *
	 * @return The userID value
	 */
	public String getUserID(){
		return userid;
	}

	/**
	 * Sets the userID attribute of the system
	 *
	 * @param userid
	 *            The new userID value
	 */
	public void setUserID( String userid ){
		this.userid = userid;
	}


	/**
	 * Gets the System attribute of the system.
	 *
	 * @return The System value
	 */
	public String getSystem() {
		return this.system;
	}

	/**
	 * Sets the System attribute of the system.
	 *
	 * @param system
	 *            The new System value
	 */
	public void setSystem( String system ) {
		this.system = system;
	}


	/**
	 * Gets the IASP attribute of the system.
	 *
	 * @return The IASP value
	 */
	public String getIASP(){
		return iasp;
	}

	/**
	 * Sets the iasp attribute of the system
	 *
	 * @param iasp
	 *            The new iasp value
	 */
	public void setIASP( String iasp ){
		this.iasp = iasp;
	}

	/**
	 * Gets whether or not for the userid and possibly password should
	 * be prompted.
	 *
	 * @return boolean 
	 */
	@XmlTransient
	public boolean isPrompted() {
		return prompted;
	}

	/**
	 * Sets whether or not for the userid and possibly password should
	 * be prompted.
	 *
	 * @param prompted boolean.
	 */
	public void setPrompted(boolean prompted) {
		this.prompted = prompted;
	}


	/**
	 * Gets when the prompt has shown a blank user profile.
	 *
	 * @return boolean 
	 */
	@XmlTransient
	public boolean isUserBlank() {
		return userBlank;
	}

	/**
	 * Sets when the prompt has shown a blank user profile.
	 *
	 * @param userBlank boolean.
	 */
	public void setUserBlank(boolean userBlank) {
		this.userBlank = userBlank;
	}

	/**
	 * Gets when the prompt has shown a blank password.
	 *
	 * @return boolean 
	 */
	@XmlTransient
	public boolean isPasswordBlank() {
		return passwordBlank;
	}

	/**
	 * Sets when the prompt has shown a blank password.
	 *
	 * @param passwordBlank boolean.
	 */
	public void setPasswordBlank(boolean passwordBlank) {
		this.passwordBlank = passwordBlank;
	}




}
