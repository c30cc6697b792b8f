/*
 * Supplies TLS sockets to the Apache HTTP client. One SSLContext, using the platform's default key
 * and trust managers, is created on first use and then reused. connectSocket binds, connects and
 * applies the timeouts from HttpParams. Both it and the layered createSocket check the server
 * certificate against the requested host before returning the socket.
 */
package com.dorvoria.socialalerts;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TlsSocketFactory implements LayeredSocketFactory, SocketFactory {

    private SSLContext sslContext = null;

    private static SSLContext createSslContext() throws IOException {
        try {
            SSLContext context;
            context = SSLContext.getInstance("TLS");
            // Null arguments select the default key managers, trust managers and random source.
            context.init(null, (TrustManager[]) null, null);
            return context;
        } catch (final Exception e) {
            // Any setup failure becomes an IOException carrying only the message, which the
            // factory methods declare.
            throw new IOException(e.getMessage());
        }
    }

    private SSLContext getSslContext() throws IOException {
        // Built on the first call and kept for the life of the factory.
        if (this.sslContext == null) {
            this.sslContext = createSslContext();
        }
        return this.sslContext;
    }

    public Socket connectSocket(final Socket sock, final String host, final int port,
                                final InetAddress localAddress, int localPort, final HttpParams params)
            throws IOException {
        final int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        final int soTimeout = HttpConnectionParams.getSoTimeout(params);
        final InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
        // A socket passed in must be an SSLSocket or the cast throws; with null, a new unconnected
        // one comes from createSocket.
        final SSLSocket sslSock = (SSLSocket) ((sock != null) ? sock : createSocket());
        if ((localAddress != null) || (localPort > 0)) {
            // A negative port paired with a local address becomes 0, any free port: localAddress
            // set with localPort -1 binds to port 0.
            if (localPort < 0)
                localPort = 0;

            final InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
            sslSock.bind(isa);
        }
        // A connect timeout of 0 means no limit, and the read timeout is set only after the
        // connection is made.
        sslSock.connect(remoteAddress, connTimeout);
        sslSock.setSoTimeout(soTimeout);
        return verifyHost(sslSock, host);
    }

    /**
     * The certificate must be issued for the host asked for, as the platform's default hostname
     * verifier checks it; otherwise the socket is closed and the connection refused.
     */
    private static Socket verifyHost(final SSLSocket sslSock, final String host) throws IOException {
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSock.getSession())) {
            sslSock.close();
            throw new SSLPeerUnverifiedException("certificate does not match " + host);
        }
        return sslSock;
    }

    public Socket createSocket() throws IOException {
        return getSslContext().getSocketFactory().createSocket();
    }

    public Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose)
            throws IOException {
        // Layers TLS over an already connected socket and checks the host the same way
        // connectSocket does.
        return verifyHost((SSLSocket) getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose), host);
    }

    /**
     * Equality depends only on the class, so any two instances are equal and share one hash code.
     */
    public boolean equals(final Object obj) {
        return ((obj != null) && obj.getClass().equals(TlsSocketFactory.class));
    }

    public int hashCode() {
        return TlsSocketFactory.class.hashCode();
    }

    /**
     * Every socket is reported as secure, whatever socket is passed.
     */
    public boolean isSecure(final Socket socket) {
        return true;
    }

}
