/*
 * Wraps the key store's trust managers in one X509TrustManager that is also the only trust manager
 * of its own SSLContext, so the server certificate check on sockets from createSocket runs through
 * checkServerTrusted. When a delegate rejects a chain, storeChain keeps a trimmed copy in the
 * static pendingChain, which all instances share. importPendingCertificate later offers that chain
 * to the user and, if accepted, imports it into the key store so a retried connection can pass.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class CertTrustManager implements X509TrustManager {
   SSLContext sslContext = null;
   TrustManager[] delegates = null;
   X509Certificate[] acceptedIssuers;
   KeyStoreManager settings = null;
   /**
    * Set by storeChain when a handshake is rejected and read by importPendingCertificate; being
    * static, the last rejection from any instance wins, and an import does not clear it.
    */
   public static X509Certificate[] pendingChain = null;

   public CertTrustManager(String protocol, KeyStoreManager settings) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
      this.settings = settings;
      this.delegates = settings.getTrustManagers();
      ArrayList issuers = new ArrayList();

      // Gathers the accepted issuers of each X509 delegate into the single array that
      // getAcceptedIssuers returns; delegates of other trust manager types are skipped.
      for(int i = 0; i < this.delegates.length; ++i) {
         if(this.delegates[i] instanceof X509TrustManager) {
            issuers.addAll(Arrays.asList(((X509TrustManager)this.delegates[i]).getAcceptedIssuers()));
         }
      }

      this.acceptedIssuers = new X509Certificate[issuers.size()];
      this.acceptedIssuers = (X509Certificate[])issuers.toArray(this.acceptedIssuers);
      this.sslContext = SSLContext.getInstance(protocol);
      // Registers this object as the sole trust manager, so the delegates are consulted only
      // through checkServerTrusted; with a null SecureRandom the default source of randomness is
      // used.
      this.sslContext.init(settings.getKeyManagers().getKeyManagers(), new TrustManager[]{this}, null);
   }

   public Socket createSocket(String host, int port) throws IOException {
      if(this.sslContext == null) {
         throw new IllegalStateException("SSL Context Not Initialized");
      } else {
         Object unusedSocket = null;
         // The socket is connected to host and port on return; the TLS handshake, and with it
         // checkServerTrusted, runs on first I/O or an explicit startHandshake.
         SSLSocket socket = (SSLSocket)this.sslContext.getSocketFactory().createSocket(host, port);
         return socket;
      }
   }

   public X509Certificate[] getAcceptedIssuers() {
      return this.acceptedIssuers;
   }

   public void checkClientTrusted(X509Certificate[] chain, String authType) {
      // Client certificate checks always throw, so this manager only works on the client side of a
      // connection.
      throw new SecurityException("checkClientTrusted unsupported");
   }

   public void storeChain(X509Certificate[] chain) {
      // Only chains whose last certificate is self-signed (issuer equals subject) are kept, and a
      // one-certificate chain is ignored. With three or more certificates the leaf at index 0 is
      // dropped, e.g. [leaf, intermediate, root] becomes [intermediate, root]; with exactly two,
      // only the root is kept.
      if(chain.length > 1) {
         X509Certificate root = chain[chain.length - 1];
         if(root.getIssuerDN().equals(root.getSubjectDN())) {
            if(chain.length > 2) {
               X509Certificate[] withoutLeaf = new X509Certificate[chain.length - 1];

               for(int i = 1; i < chain.length; ++i) {
                  withoutLeaf[i - 1] = chain[i];
               }

               pendingChain = withoutLeaf;
            } else {
               X509Certificate[] rootOnly = new X509Certificate[1];
               rootOnly[0] = root;
               pendingChain = rootOnly;
            }
         }
      }

   }

   public static String importPendingCertificate() throws IOException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException {
      String message = null;
      if(pendingChain != null) {
         X509Certificate certificate = CertificateUtil.findSelfSigned(pendingChain);
         if(certificate != null) {
            CertificateTrustDialog trustDialog = new CertificateTrustDialog(certificate);
            new PanelDialog(Main.mainFrame, trustDialog, true);
            // The result is read as soon as the PanelDialog constructor returns; only "OK" imports
            // the whole pending chain, and null is returned whenever nothing was imported.
            if("OK".equals(trustDialog.getResult())) {
               KeyStoreManager.importCertificates(pendingChain);
               message = "Certificate has been Imported.\nTry connection again";
            }
         }
      }

      return message;
   }

   public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      // Each X509 delegate must accept the chain; the first one that throws records the chain
      // through storeChain and rethrows, so the handshake fails and the user can then be offered
      // the import.
      for(int i = 0; i < this.delegates.length; ++i) {
         if(this.delegates[i] instanceof X509TrustManager) {
            try {
               ((X509TrustManager)this.delegates[i]).checkServerTrusted(chain, authType);
            } catch (RuntimeException e) {
               e.printStackTrace();
               this.storeChain(chain);
               throw e;
            } catch (CertificateException e) {
               e.printStackTrace();
               this.storeChain(chain);
               throw e;
            }
         }
      }

   }
}
