/*
 * Forwards SSL socket creation to KeyStoreManager and keeps no state, so callers must handle all
 * seven checked exceptions the method declares.
 */
package unnamed;

import com.evtenia.tn5250.TN5250Port;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

/**
 * Opens the SSL socket of a TN5250 port through the default key store (KeyStoreManager).
 */
public final class SSLSettings {

	public static Socket createSslSocket(String server, TN5250Port port) throws IOException, KeyManagementException, KeyStoreException,
			NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
		// Nothing is caught here, so any failure in KeyStoreManager reaches the caller unchanged.
		return KeyStoreManager.createSslSocket(server, port);
	}
}
