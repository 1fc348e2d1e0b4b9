/*
 * Wraps one FTP control connection for delivery. connect builds the main connection from the
 * stored host, port, credentials and optional proxy fields, logs in, and checks UTF-8 support only
 * when login succeeds. Every other method works on that shared connection, so connect must be
 * called first. Whole-file methods change directory when one is given and transfer in one call.
 * The open*DataConnection methods return a raw stream that the caller uses and then ends with
 * closeDataConnection, before close logs out.
 */
package oracle.xdo.delivery.ftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import oracle.xdo.delivery.DeliveryException;

/**
 * The simulatenous opening of multiple connections and access to the returned
 * streams is not supported. The context will currently only support the opening
 * of one data connection at a time. Therefore, if during an open connection one
 * attempts to open another connection, the results will be undetermined.
 */
public class FTPClient {

    /**
     * Null until connect; connect creates a new one on every call, and every transfer method
     * dereferences it.
     */
    protected FTPMainConnection _connection = null;
    protected String _username;
    protected String _password;
    protected String _hostname;
    protected int _port;
    protected String _proxyHostName;
    protected int _proxyPort;
    protected String _proxyAuthType;
    protected String _proxyUserName;
    protected String _proxyPassword;

    public FTPClient(String hostname) {
        // 21 is the standard FTP control port.
        this(hostname, 21);
    }

    public FTPClient(String hostname, int port) {
        // With no credentials, this logs in anonymously, using a placeholder e-mail address as the
        // password in the usual anonymous-FTP style.
        this(hostname, port, "anonymous", "anonymous@acme.com");
    }

    public FTPClient(String hostname, String username, String password) {
        this (hostname, 21, username, password);
    }

    public FTPClient(String hostname, int port, String username, String password) {
        // All proxy fields are passed as null, with port 0, so the connection is built without
        // proxy details.
        this(hostname, port, username, password,
             null, 0, null, null, null);
    }

    public FTPClient(String hostname, int port, String username, String password,
                     String proxyHostName, int proxyPort, String proxyAuthType,
                     String proxyUserName, String proxyPassword) {
      // Only stores the settings; no network activity happens until connect.
      this._hostname = hostname;
      this._port = port;
      this._username = username;
      this._password = password;
      this._proxyHostName = proxyHostName;
      this._proxyPort = proxyPort;
      this._proxyAuthType = proxyAuthType;
      this._proxyUserName = proxyUserName;
      this._proxyPassword = proxyPassword;
    }

    public boolean connect() throws DeliveryException {
        this._connection = new FTPMainConnection(_hostname, _port,
                                                 _proxyHostName, _proxyPort,
                                                 _proxyAuthType, _proxyUserName,
                                                 _proxyPassword);
        // On false, the new connection stays assigned but the UTF-8 check is skipped.
        boolean loggedIn = _connection.login(_username, _password);
        if (loggedIn) {
            // check whether the server supports UTF-8
            _connection.checkUTF8Support();
        }
        return loggedIn;
    }

    //
    // Transfer services
    //
    public void putBinaryFile(InputStream is,
                              String remoteDir, String remoteFile,
                              boolean pasvMode)
        throws DeliveryException {
        this.putFile(is, remoteDir, remoteFile, true, pasvMode);
    }

    public void putAsciiFile(InputStream is,
                             String remoteDir, String remoteFile,
                             boolean pasvMode)
        throws DeliveryException {
        this.putFile(is, remoteDir, remoteFile, false, pasvMode);
    }

    public int checkFile(String remoteDir, String remoteFile)
        throws DeliveryException {
        if (remoteDir != null) {
            _connection.changeDir(remoteDir);
        }

        // FTPDeliveryRequestHandler reads -1 as "file not found" and any other value as the file's
        // size in bytes.
        return _connection.checkFile(remoteFile);
    }

    protected boolean isUTF8Supported()
        throws DeliveryException {
        // Holds whatever checkUTF8Support set during connect; the handler rejects non-ASCII
        // directory or file names when this is false.
        return _connection.isUTF8Supported;
    }


    /**
     * binary selects image transfer when true and ASCII when false; pasvMode chooses between
     * passive and active data connections.
     */
    protected void putFile(InputStream is,
                           String remoteDir, String remoteFile, boolean binary,
                           boolean pasvMode)
        throws DeliveryException {
        if (remoteDir != null) {
            _connection.changeDir(remoteDir);
        }
        _connection.sendFile(is, remoteFile, binary, pasvMode);
    }

    public void putBinaryFiles(File[] localFiles, String remoteDir,
                               boolean pasvMode)
        throws DeliveryException {
        this.putFiles(localFiles, remoteDir, true, pasvMode);
    }

    public void putAsciiFiles(File[] localFiles, String remoteDir,
                              boolean pasvMode)
        throws DeliveryException {
        this.putFiles(localFiles, remoteDir, false, pasvMode);
    }

    /**
     * Each file is sent under its local name, for example report.pdf. An IOException opening any
     * file stops the loop and is wrapped in DeliveryException, so files sent before it stay on the
     * server.
     */
    protected void putFiles(File[] localFiles, String remoteDir, boolean binary,
                            boolean pasvMode)
        throws DeliveryException {
        _connection.changeDir(remoteDir);
        for (int i = 0; i < localFiles.length; i++) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(localFiles[i]);
                _connection.sendFile(fis, localFiles[i].getName(), binary,
                                     pasvMode);
            } catch (IOException ioe) {
                throw new DeliveryException(ioe);
            } finally {
                // Close failures are ignored, so the original exception or the next file is not
                // masked.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ioe) {
                    }
                }
            }
        }
    }

    public void getFile(OutputStream os,
                        String remoteDir, String remoteFile,
                        boolean binary, boolean pasvMode)
        throws DeliveryException {
        if (remoteDir != null) {
          _connection.changeDir(remoteDir);
        }
        _connection.receiveFile(os, remoteFile, binary, pasvMode);
    }

    //
    // Connection Utilities
    //
    public void close() throws DeliveryException {
        // FTPDeliveryRequestHandler may call this twice on the same client and swallows any
        // exception from the repeated call.
        _connection.logout();
    }

    /**
     * The order is change directory, set type, open data connection, then STOR. The caller writes
     * to the stream and must call closeDataConnection before issuing further commands such as
     * renameFile.
     */
    public OutputStream openOutputDataConnection(String remoteDir,
                                                 String remoteFileName,
                                                 boolean binary,
                                                 boolean pasvMode)
        throws DeliveryException {

        // Go to the remote directory.
        if (remoteDir != null && !_connection.changeDir(remoteDir)) {
            // Reached only when a directory was given and the change failed; a null remoteDir
            // keeps the current directory.
            throw new DeliveryException("Failed to change directory.");
        }

        // Set transfer type to binary or ascii.
        _connection.setType(binary);

        // Open data connection in active/passive mode.
        _connection.openDataConnection(pasvMode);

        // Return output stream of the data connection.
        return _connection.getDataOutputStream("STOR", remoteFileName);
    }

    /**
     * Mirrors openOutputDataConnection but issues RETR and returns the stream to read from.
     */
    public InputStream openInputDataConnection(String remoteDir,
                                               String remoteFileName,
                                               boolean binary,
                                               boolean pasvMode)
        throws DeliveryException {

        // Go to the remote directory.
        if (remoteDir != null && !_connection.changeDir(remoteDir)) {
            throw new DeliveryException("Failed to change directory.");
        }

        // Set transfer type to binary or ascii.
        _connection.setType(binary);

        // Open data connection in active/passive mode.
        _connection.openDataConnection(pasvMode);

        // Return input stream of the data connection.
        return _connection.getDataInputStream("RETR", remoteFileName);
    }

    /**
     * The upload handler passes null here, so the rename happens in the directory the upload
     * already changed to.
     */
    public void renameFile(String remoteDir, String oldFileName, String newFileName)
        throws DeliveryException {
        // Go to the remote directory.
        if (remoteDir != null && !_connection.changeDir(remoteDir)) {
            throw new DeliveryException("Failed to change directory.");
        }
        _connection.renameFile(oldFileName, newFileName);
    }

    /**
     * The handler calls this after writing an upload and before renaming the temporary file or
     * logging out.
     */
    public void closeDataConnection() throws DeliveryException {
        _connection.closeDataConnection();
    }
}
