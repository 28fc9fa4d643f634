/*
 * Holds a connection's system name, SSL type and port, all kept as strings. The only logic is
 * isSSLType, which decides whether the SSL type means an SSL connection.
 */
package com.evtenia.tn5250;

import java.io.Serializable;

public class TN5250Port implements Serializable {
    static final long serialVersionUID = -2371022975057904727L;
    
    private String system = null;
    private String sslType = null;
    private String port = null;

    public TN5250Port(String system,String ssl,String port) {
        super();
        this.system = system;
        sslType = ssl;
        this.port = port;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getSSLType() {
        return sslType;
    }

    public void setSSLType(String ssl) {
        sslType = ssl;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getSystem() {
        return system;
    }

    public boolean isSSLType() {
        // Any value other than exactly "NONE" counts as SSL, including null and lower-case "none".
        return !("NONE".equals(getSSLType()));
    }
}
