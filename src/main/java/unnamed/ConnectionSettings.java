/*
 * Holds the settings of one server connection as plain fields with getters and setters, with no
 * checks across fields. The user name, token and authorities start as null, and every other string
 * starts empty. The user name, host, schema and database setters trim their input, while the
 * others store the value as given. getLogName reads the same field as getDatabase, so setting the
 * database also changes the log name.
 */
package unnamed;

import com.evtenia.surveyor.SurveyorAuthoritiesNew;

public class ConnectionSettings {

	private SurveyorAuthoritiesNew authorities = null;
	private String userName = null;
	private String host = "";
	private String database = "";
	private String schema = "";
	private String description = "";
	private String token = null;
	private String password = "";
	private String protocol = "";
	private String driver = "";
	private String url = "";
	public SurveyorAuthoritiesNew getAuthorities() {
		return authorities;
	}
	public void setAuthorities(SurveyorAuthoritiesNew authorities) {
		this.authorities = authorities;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		// Trimming means a null argument throws NullPointerException here, and the same holds for
		// the host, schema and database setters.
		this.userName = userName.trim();
	}
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host.trim();
	}
	public String getSchema() {
		return schema;
	}
	public void setSchema(String schema) {
		this.schema = schema.trim();
	}
	public String getDatabase() {
		return database;
	}
	public void setDatabase(String database) {
		this.database = database.trim();
	}
	/**
	 * The import log file, LIBRARY/FILE, that the server returns in the database column.
	 */
	public String getLogName() {
		return database;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getProtocol() {
		return protocol;
	}
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}
	public String getDriver() {
		return driver;
	}
	public void setDriver(String driver) {
		this.driver = driver;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
}
