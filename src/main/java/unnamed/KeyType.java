/*
 * Kinds of key material: certificate, private key or secret key.
 */
package unnamed;

public enum KeyType {
	CERTIFICATE,
	PRIVATEKEY,
	SECRETKEY
}
