/*
 * Names the places update files come from: IFS, web, update server.
 */
package unnamed;

public enum UpdateSource { IFS, WEB_UPDATE, UPDATE_SERVER; }
