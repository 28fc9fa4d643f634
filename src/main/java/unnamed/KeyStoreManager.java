package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.tn5250.TN5250Port;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.Key;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Manages a Java key store that holds key entries and/or trusted certificates.  This class handles opening and closing a
 * key store when necessary.  New key stores are be created when opening a key store if the specified storage file
 * doesn't exist.
 */
public class KeyStoreManager
{
  /**
   * The configuraiton for this key store.
   */
  private KeyStoreConfig config = null;

  /**
   * true if the key store has been loaded from disk.
   */
  private boolean loaded = false;

  /**
   * Java KeyStore instance created with the specified key store type.
   */
  private KeyStore keyStore = null;

  /**
   * If true, writing to the key store is disabled.
   */
  private boolean readOnly = false;

  /**
   * Constructs a KeyStoreManager for the specified key store configuration.
   *
   * @param config key store configuration.
   */
  public KeyStoreManager(final KeyStoreConfig config)
  {
    // The store is writable by default.
    this(config,false);
  }

  /**
   * Constructs a KeyStoreManager for the specified key store configuration.
   *
   * @param config key store configuration.
   * @param readOnly if true, no changes can be made to the key store.
   */
  public KeyStoreManager(final KeyStoreConfig config,boolean readOnly)
  {
    this.config = config;
    this.readOnly = readOnly;
  }

  /**
   * Returns the KeyStoreConfig for this KeyStoreManager.
   *
   * @return the key store configuration.
   */
  public KeyStoreConfig getConfig()
  {
    return config;
  }

  /**
   * Returns a List of KeystoreEntry instances for all entries matching the specified type.  If the specified type is
   * null, all KeystoreEntry entries are returned.
   *
   * @param desiredType type of KeystoreEntry to be returned.  null to return all key store entries regardless of type.
   * @return List of KeystoreEntry instances of the specified type; may be an empty List.
   * @throws IOException in case of I/O errors.
   * @throws KeyStoreException if the key store cannot be opened.
   * @throws NoSuchAlgorithmException if the algorithm defined in the key store cannot be found.
   * @throws NoSuchProviderException if the provider set for the key store cannot be found.
   * @throws CertificateException in case of problems loading the certificates store.
   * @throws DataException if a problem occurs with the key store data.
   */
  public List listEntriesOfType(final KeyType desiredType) throws IOException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
    CertificateException, DataException
  {
    if(!loaded)
    {
      loadKeyStore();
    }
    // Sized for every alias, though secret keys and other types may leave it shorter.
    final List entries = new ArrayList(keyStore.size());
    final Enumeration aliases = keyStore.aliases();
    String entryAlias = null;

    // Process each entry in the key store
    while(aliases.hasMoreElements())
    {
      entryAlias = (String) aliases.nextElement();
      Date creationDate = null;

      // Determine the key entry type
      KeyType type = null;
      boolean valid = true;

      if(keyStore.entryInstanceOf(entryAlias,KeyStore.TrustedCertificateEntry.class))
      {
        type = KeyType.CERTIFICATE;
      }
      else if(keyStore.entryInstanceOf(entryAlias,KeyStore.PrivateKeyEntry.class))
      {
        type = KeyType.PRIVATEKEY;
      }
      else
      {
        // Entries that are neither trusted certificates nor private keys, such as secret keys, are
        // skipped whatever desiredType is.
        continue; // Skip this entry, plain secret keys are not displayed
      }

      // Determine if the entry is valid and get creation date
      if(desiredType == null || desiredType.equals(type))
      {
        final Certificate[] chain = getCertificateChain(entryAlias);
        if(chain != null && chain.length > 0)
        {
          final X509Certificate target = (X509Certificate) chain[0];
          try
          {
            // Validity is checked against the current time. Expired or not-yet-valid entries are
            // still listed, only marked unselected.
            target.checkValidity();
          }
          catch(final CertificateNotYetValidException nyve)
          {
            valid = false;
          }
          catch(final CertificateExpiredException cee)
          {
            valid = false;
          }
        }

        creationDate = keyStore.getCreationDate(entryAlias);

        // Get subject
        final X509Certificate cert = (X509Certificate) getCertificate(entryAlias);
        // Subject
        final ImportFieldValues subject = CertificateUtil.getSubjectValues(cert);
        final ImportFieldValues issuer = CertificateUtil.getIssuerValues(cert);
        final Date expires = cert.getNotAfter();

        final KeystoreEntry entry = new KeystoreEntry(type,entryAlias,subject.getFirstAvailableName(),issuer.getFirstAvailableName(),creationDate,
          expires);
        // The selected flag carries validity. An entry with an empty chain stays selected.
        entry.setSelected(valid);
        entries.add(entry);
      }
    }
    return entries;
  }

  /**
   * Returns a List of KeystoreEntry instances for all entries in the key store.
   *
   * @return List of KeystoreEntry instances; may be an empty List.
   * @throws IOException in case of I/O errors.
   * @throws KeyStoreException if the key store cannot be opened.
   * @throws NoSuchAlgorithmException if the algorithm defined in the key store cannot be found.
   * @throws NoSuchProviderException if the provider set for the key store cannot be found.
   * @throws CertificateException in case of problems loading the certificates store.
   * @throws DataException if a problem occurs with the key store data.
   */
  public List listEntries() throws IOException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException, DataException
  {
    return listEntriesOfType(null);
  }

  /**
   * Adds a trusted certificate to the key store using the specified alias.
   *
   * @param alias name of the alias of the certificate being added.  It will be the name of the KeystoreEntry as well.
   * @param cert the certificate to be added.
   * @throws IOException in case of I/O errors.
   * @throws KeyStoreException if the key store cannot be opened.
   * @throws NoSuchAlgorithmException if the algorithm defined in the key store cannot be found.
   * @throws NoSuchProviderException if the provider set for the key store cannot be found.
   * @throws CertificateException in case of problems loading the certificates store.
   * @see #importCertificates
   */
  public void addCertificate(final String alias,final X509Certificate cert) throws IOException, KeyStoreException, NoSuchAlgorithmException,
    NoSuchProviderException, CertificateException
  {
    try
    {
      // Always reloads from disk, even when already loaded. loadKeyStore creates a missing file
      // itself; the catch creates and loads again if a FileNotFoundException still gets through.
      loadKeyStore();
    }
    catch(final FileNotFoundException fnfe)
    {
      fnfe.printStackTrace();
      createKeyStore();
      loadKeyStore();
    }
    // The alias is trimmed before the duplicate check and the store, so the stored name may differ
    // from the one passed in.
    final String aliasForKeyStore = alias.trim();
    if (keyStore.containsAlias(aliasForKeyStore))
    {
      // A duplicate is rejected instead of silently replacing the existing certificate entry.
      throw new KeyStoreException("Specified alias already exists: "+aliasForKeyStore);
    }
    keyStore.setCertificateEntry(aliasForKeyStore,cert);
    // In read-only mode this throws after the certificate was added in memory only.
    saveKeyStore();
  }

  /**
   * Deletes the specified entry from the key store.
   *
   * @param alias alias for the entry to delete.
   * @throws IOException in case of I/O errors.
   * @throws KeyStoreException if the key store cannot be opened.
   * @throws NoSuchAlgorithmException if the algorithm defined in the key store cannot be found.
   * @throws NoSuchProviderException if the provider set for the key store cannot be found.
   * @throws CertificateException in case of problems loading the certificates store.
   */
  public void deleteEntry(final String alias) throws IOException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException
  {
    if (!loaded)
    {
      loadKeyStore();
    }
    keyStore.deleteEntry(alias);
    saveKeyStore();
  }

  /**
   * Returns the certificate chain for the specified key store entry.
   *
   * @param alias alias of the key store entry.
   * @return certificate chain for the key store entry.
   * @throws IOException in case of I/O errors.
   * @throws KeyStoreException if the key store cannot be opened.
   * @throws NoSuchAlgorithmException if the algorithm defined in the key store cannot be found.
   * @throws NoSuchProviderException if the provider set for the key store cannot be found.
   * @throws CertificateException in case of problems loading the certificates store.
   * @throws DataException if a problem occurs with the key store data.
   */
  public Certificate[] getCertificateChain(final String alias) throws IOException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
    CertificateException, DataException
  {
    if (!loaded)
    {
      loadKeyStore();
    }
    Certificate[] certChain = null;
    // Private keys return their whole chain. Trusted certificates become a one-element array, and
    // anything else is rejected.
    if (keyStore.entryInstanceOf(alias,KeyStore.PrivateKeyEntry.class))
    {
      // Get the entire chain
      certChain = keyStore.getCertificateChain(alias);
    }
    else
    {
      if (keyStore.entryInstanceOf(alias,KeyStore.TrustedCertificateEntry.class))
      {
        // There's only one
        certChain = new Certificate[] { keyStore.getCertificate(alias) };
      }
      else
      {
        throw new DataException("Specified alias does not represent a private key or a trusted crtificate: "+alias);
      }
    }
    return certChain;
  }

  /**
   * Returns the certificate for the specified key store entry.
   *
   * @param alias alias of the key store entry.
   * @return the certificate for the key store entry.
   * @throws IOException in case of I/O errors.
   * @throws KeyStoreException if the key store cannot be opened.
   * @throws NoSuchAlgorithmException if the algorithm defined in the key store cannot be found.
   * @throws NoSuchProviderException if the provider set for the key store cannot be found.
   * @throws CertificateException in case of problems loading the certificates store.
   */
  public Certificate getCertificate(final String alias) throws IOException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException
  {
    if (!loaded)
    {
      loadKeyStore();
    }
    return keyStore.getCertificate(alias);
  }

  /**
   * Renames the specified entry.  The alias name specified must not currently exist in the key store.
   *
   * @param oldAlias current name of the alias.
   * @param newAlias new name of the alias.
   * @throws IOException in case of I/O errors.
   * @throws KeyStoreException if the key store cannot be opened.
   * @throws NoSuchAlgorithmException if the algorithm defined in the key store cannot be found.
   * @throws NoSuchProviderException if the provider set for the key store cannot be found.
   * @throws UnrecoverableKeyException if the password is wrong.
   * @throws CertificateException in case of problems loading the certificates store.
   */
  public void renameEntry(final String oldAlias,final String newAlias) throws IOException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
    UnrecoverableKeyException, CertificateException
  {
    if (!loaded)
    {
      loadKeyStore();
    }
    // Only the new alias is trimmed; oldAlias must match exactly.
    final String aliasForKeyStore = newAlias.trim();
    if (keyStore.containsAlias(aliasForKeyStore))
    {
      throw new KeyStoreException("Specified new alias already exists: "+aliasForKeyStore);
    }

    // Extract the entire chain and store it into the new alias, then delete old setting
    if (keyStore.entryInstanceOf(oldAlias,KeyStore.PrivateKeyEntry.class))
    {
      // Key entries are read and rewritten with the store password, so they must share it.
      // Otherwise getKey fails and the rename aborts before anything is deleted.
      final Key key = keyStore.getKey(oldAlias,config.getPassword().toCharArray());
      final Certificate[] chain = keyStore.getCertificateChain(oldAlias);
      keyStore.setKeyEntry(aliasForKeyStore,key,config.getPassword().toCharArray(),chain);
    }
    else
    {
      if (keyStore.entryInstanceOf(oldAlias,KeyStore.TrustedCertificateEntry.class))
      {
        // Just get the trusted certificate
        final Certificate trusted = keyStore.getCertificate(oldAlias);
        keyStore.setCertificateEntry(aliasForKeyStore,trusted);
      }
      else
      {
        throw new KeyStoreException("Specified alias does not represent a private key or a trusted certificate: "+oldAlias);
      }
    }
    // The old entry is removed only after the copy is stored under the new alias.
    keyStore.deleteEntry(oldAlias);
    saveKeyStore();
  }

  /**
   * Returns true if the specified alias exists in the key store.
   *
   * @param alias the key store alias to look for.
   * @return true if the alias exists, false otherwise.
   * @throws IOException in case of I/O errors.
   * @throws KeyStoreException if the key store cannot be opened.
   * @throws NoSuchAlgorithmException if the algorithm defined in the key store cannot be found.
   * @throws NoSuchProviderException if the provider set for the key store cannot be found.
   * @throws CertificateException in case of problems loading the certificates store.
   */
  public boolean containsAlias(final String alias) throws IOException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException
  {
    if (!loaded)
    {
      loadKeyStore();
    }
    return keyStore.containsAlias(alias);
  }

  /**
   * Creates the key store indicated by this KeyStore instance.
   *
   * @throws IOException in case of I/O errors.
   * @throws KeyStoreException if the key store cannot be created.
   * @throws NoSuchAlgorithmException if the algorithm defined in the key store cannot be found.
   * @throws NoSuchProviderException if the provider set for the key store cannot be found.
   * @throws CertificateException in case of problems loading the certificates store.
   */
  public void createKeyStore() throws IOException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException
  {
    final String provider = config.getProvider();
    if (StringUtil.isBlank(provider))
    {
      // With no provider configured, the default provider's name is written back to config so
      // later loads use the same provider.
      keyStore = KeyStore.getInstance(String.valueOf(config.getType()));
      config.setProvider(keyStore.getProvider().getName());
    }
    else
    {
      keyStore = KeyStore.getInstance(String.valueOf(config.getType()),provider);
    }
    // Loading from null gives an empty store, which is saved at once so the file exists for
    // loadKeyStore.
    keyStore.load(null,config.getPassword().toCharArray());
    saveKeyStore();
  }

  /**
   * Changes the key store password.
   *
   * @param newPassword new password.
   * @throws IOException in case of I/O errors.
   * @throws KeyStoreException if the key store cannot be read.
   * @throws NoSuchAlgorithmException if the algorithm defined in the key store cannot be found.
   * @throws NoSuchProviderException if the provider set for the key store cannot be found.
   * @throws CertificateException in case of problems loading the certificates store.
   */
  public void changePassword(final String newPassword) throws IOException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException
  {
    if (!loaded)
    {
      loadKeyStore();
    }
    final char[] oldPassword = config.getPassword().toCharArray();
    final char[] npw = newPassword.toCharArray();

    for(final Enumeration e = keyStore.aliases(); e.hasMoreElements();)
    {
      final String alias = (String) e.nextElement();
      if (keyStore.entryInstanceOf(alias,KeyStore.PrivateKeyEntry.class))
      {
        try
        {
          // Get the entire chain
          final Key key = keyStore.getKey(alias,oldPassword);
          final Certificate[] chain = keyStore.getCertificateChain(alias);
          keyStore.setKeyEntry(alias,key,npw,chain);
        }
        catch(final UnrecoverableKeyException uke)
        {
          // A key whose password differs from the store password keeps its old password. The loop
          // goes on with the remaining entries.
          uke.printStackTrace();
        }
      }
    }
    // The file is written directly with the new password, without the readOnly check. config then
    // takes the new password, so later saves and loads use it.
    writeToFile(npw);
    config.setPassword(newPassword);
  }

  /**
   * Loads a key store from disk.
   *
   * @throws IOException in case of I/O errors.
   * @throws KeyStoreException if the key store cannot be read.
   * @throws NoSuchAlgorithmException if the algorithm defined in the key store cannot be found.
   * @throws NoSuchProviderException if the provider set for the key store cannot be found.
   * @throws CertificateException in case of problems loading the certificates store.
   */
  private void loadKeyStore() throws IOException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException
  {
    BufferedInputStream in = null;
    try
    {
      // Create the key store if its file doesn't exist
      if (!config.getFile().exists())
      {
        createKeyStore();
      }
      in = new BufferedInputStream(new FileInputStream(config.getFile()));
      if (StringUtil.isBlank(config.getProvider()))
      {
        keyStore = KeyStore.getInstance(String.valueOf(config.getType()));
        config.setProvider(keyStore.getProvider().getName());
      }
      else
      {
        keyStore = KeyStore.getInstance(String.valueOf(config.getType()),config.getProvider());
      }
      keyStore.load(in,config.getPassword().toCharArray());
      // This is set only after a successful load. A failure leaves it false, so the next call
      // tries to load again.
      loaded = true;
    }
    finally
    {
      if(in != null)
      {
        in.close();
      }
    }
  }

  /**
   * Saves the key store to disk.
   *
   * @throws IOException in case of I/O errors.
   * @throws KeyStoreException if the key store cannot be written.
   * @throws NoSuchAlgorithmException if the algorithm defined in the key store cannot be found.
   * @throws CertificateException in case of problems loading the certificates store.
   */
  private void saveKeyStore() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException
  {
    if(!readOnly)
    {
      writeToFile(config.getPassword().toCharArray());
    }
    else
    {
      throw new KeyStoreException("Cannot save the key store when it is opened in read-only mode");
    }
  }

  /**
   * Writes the contents of the key store to disk.
   *
   * @throws IOException in case of I/O errors.
   * @throws KeyStoreException if the key store cannot be written or read.
   * @throws NoSuchAlgorithmException if the algorithm defined in the key store cannot be found.
   * @throws CertificateException in case of problems loading the certificates store.
   */
  private void writeToFile(final char[] password) throws IOException, KeyStoreException,NoSuchAlgorithmException, CertificateException
  {
    BufferedOutputStream out = null;
    try
    {
      // The existing file is overwritten in place.
      out = new BufferedOutputStream(new FileOutputStream(config.getFile()));
      keyStore.store(out,password);
   }
   finally
   {
     if (out != null)
     {
       out.close();
     }
   }
  }

  /**
   * Returns the trust managers for this key manager.
   *
   * @return trust managers for this key manager.
   * @throws KeyStoreException if the key store cannot be read.
   * @throws NoSuchAlgorithmException if the algorithm defined in the key store cannot be found.
   */
  public TrustManager[] getTrustManagers() throws KeyStoreException, NoSuchAlgorithmException
  {
    final TrustManagerFactory trustFact = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // Uses the in-memory store without loading it. If nothing was loaded, keyStore is null and the
    // factory falls back to the JVM's default trust store.
    trustFact.init(keyStore);
    return trustFact.getTrustManagers();
  }

  /**
   * Returns the key managers for this key manager.
   *
   * @return key managers for this key manager.
   * @throws KeyStoreException if the key store cannot be read.
   * @throws NoSuchAlgorithmException if the algorithm defined in the key store cannot be found.
   * @throws UnrecoverableKeyException if the entry in the key store cannot be recovered.
   */
  public KeyManagerFactory getKeyManagers() throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
  {
    final KeyManagerFactory keyFact = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    // Every key entry must use the store password for init to succeed.
    keyFact.init(keyStore,config.getPassword().toCharArray());
    // The factory itself is returned; callers get the managers from it.
    return keyFact;
  }

  /**
   * Imports certificates into this key store.
   *
   * @param certs certificates being imported.
   * @throws IOException in case of I/O errors.
   * @throws KeyStoreException if the key store cannot be updated.
   * @throws NoSuchAlgorithmException if the algorithm defined in the key store cannot be found.
   * @throws NoSuchProviderException if the provider set for the key store cannot be found.
   * @throws CertificateException in case of problems loading the certificates store.
   * @see #addCertificate(java.lang.String, java.security.cert.X509Certificate)
   */
  public static void importCertificates(final X509Certificate[] certs) throws IOException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
    CertificateException
  {
    // Each import opens the default store from preferences as a writable JKS store. A missing file
    // is created on first use.
    final File defaultFile = new File(Main.prefs.getDefaultKeyStoreFile());
    final KeyStoreConfig defaultConfig = new KeyStoreConfig(KeyStoreType.JKS,defaultFile,Main.prefs.getDefaultKeyStorePassword());
    final KeyStoreManager defKSManager = new KeyStoreManager(defaultConfig);
    for(int n=0;n<certs.length;n++)
    {
      final X509Certificate cert = certs[n];
      final ImportFieldValues issuer = CertificateUtil.getIssuerValues(cert);
      // Certificates with no issuer values are skipped without notice.
      if(issuer != null)
      {
        // The alias comes from the issuer's file name, with a numeric suffix if taken. For
        // example, if "CA" exists the alias becomes "CA_0", then "CA_1" if that exists too.
        final String baseAlias = issuer.getFileName();
        String defAlias = baseAlias;
        int temp = 0;
        for(;defKSManager.containsAlias(defAlias);)
        {
          defAlias = baseAlias+"_"+temp;
          temp++;
        }
        defKSManager.addCertificate(defAlias,cert);
      }
    }
  }

  /**
   * Creates an SSL Socket.
   *
   * @param siteName location of the server being connected to.
   * @param port TN5250 port being connected to.
   * @return the socket created for the site and port.
   * @throws IOException in case of I/O errors.
   * @throws java.security.KeyManagementException in case of key store errors.
   * @throws KeyStoreException in case of key store errors.
   * @throws CertificateException in case of problems loading the certificates store.
   * @throws NoSuchAlgorithmException if the algorithm defined in the key store cannot be found.
   * @throws NoSuchProviderException if the provider set for the key store cannot be found.
   * @throws UnrecoverableKeyException if the password is wrong or if a key in the key store could not be accessed.
   */
  public static Socket createSslSocket(final String siteName,final TN5250Port port) throws IOException,KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
    NoSuchProviderException, UnrecoverableKeyException, CertificateException
  {
    Socket localSocket = null;
    final File ksFile = new File(Main.prefs.getDefaultKeyStoreFile());
    final KeyStoreConfig ksc = new KeyStoreConfig(KeyStoreType.JKS,ksFile,Main.prefs.getDefaultKeyStorePassword());
    final KeyStoreManager ksm = new KeyStoreManager(ksc);
    // Loaded before CertTrustManager uses it, which also creates the default store file if it is
    // missing.
    ksm.loadKeyStore();
    final CertTrustManager ctm = new CertTrustManager(port.getSSLType(),ksm);
    localSocket = ctm.createSocket(siteName,PortConfigPanel.parsePort(port));
    return localSocket;
  }

  /**
   * Returns the default path where the key store is located.
   *
   * @return default trust store path.
   */
  public static String getDefaultTrustStorePath()
  {
    return Main.prefsDir+Main.fileSeparator+"trustedCert.jks";
  }
}
