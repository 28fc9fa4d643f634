/*
 * Lists two key store formats, JKS and PKCS12, as enum constants.
 */
package unnamed;

public enum KeyStoreType {

	JKS,

	PKCS12

}
