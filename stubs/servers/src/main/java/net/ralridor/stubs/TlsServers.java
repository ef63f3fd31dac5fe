package net.ralridor.stubs;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

/**
 * For the stand-ins of outside HTTPS APIs (DingTalk, LeanCloud): an HTTPS server on 127.0.0.1 with
 * the certificate of a PKCS12 key store (made with keytool, see the README).
 */
public class TlsServers {

    public static HttpsServer https(int port, String keyStore, String password) throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            store.load(in, password.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.start();
        return server;
    }

    /**
     * Starts the DingTalk and LeanCloud stand-ins on one HTTPS port and the Huawei SMS stand-in on a
     * plain HTTP port. Args: keyStore password [httpsPort=443] [huaweiPort=8091]
     */
    public static void main(String[] args) throws Exception {
        HttpsServer server = https(args.length > 2 ? Integer.parseInt(args[2]) : 443, args[0], args[1]);
        DingTalkStub.fromSeed(DingTalkStub.bundledSeed()).register(server);
        new LeanCloudStub("lc-app-id", "lc-app-key").register(server);
        HuaweiSmsStub huawei = new HuaweiSmsStub(args.length > 3 ? Integer.parseInt(args[3]) : 8091, "hw-app-key", "hw-app-secret");
        System.out.println("DingTalk and LeanCloud stand-ins on https port " + server.getAddress().getPort()
                + ", Huawei SMS stand-in on http port " + huawei.getPort());
    }
}
