package oracle.xdo.delivery.ftp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPHTTPClient;
import org.apache.commons.net.ftp.FTPReply;

import oracle.xdo.common.log.Logger;
import oracle.xdo.delivery.DeliveryException;

/**
 * The control connection to one FTP server and its one data connection at a time, done by
 * commons-net. With a proxy host the connection goes through that HTTP proxy (CONNECT tunnel),
 * which carries data connections in passive mode only.
 */
public class FTPMainConnection {

    /** Whether the server announces UTF-8 names; set by checkUTF8Support(). */
    boolean isUTF8Supported = false;

    private final org.apache.commons.net.ftp.FTPClient mFtp;
    private final boolean mViaProxy;
    private InputStream mDataIn;
    private OutputStream mDataOut;

    /**
     * Opens the control connection.
     * @param host server host
     * @param port server port
     * @param proxyHost HTTP proxy host, or null for a direct connection
     * @param proxyPort HTTP proxy port
     * @param proxyAuthType proxy authentication type; commons-net's proxy client offers Basic only
     * @param proxyUserName proxy user, or null
     * @param proxyPassword proxy password, or null
     * @throws DeliveryException when the server can't be reached or refuses the connection
     */
    public FTPMainConnection(String host, int port, String proxyHost, int proxyPort,
                             String proxyAuthType, String proxyUserName, String proxyPassword)
        throws DeliveryException {
        mViaProxy = proxyHost != null && proxyHost.length() > 0;
        mFtp = mViaProxy ? new FTPHTTPClient(proxyHost, proxyPort, proxyUserName, proxyPassword)
                         : new org.apache.commons.net.ftp.FTPClient();
        // Names are sent as UTF-8; a server without UTF-8 only gets ASCII names (see the handler).
        mFtp.setControlEncoding("UTF-8");
        try {
            mFtp.connect(host, port);
            Logger.log(this, "connect(): " + mFtp.getReplyString().trim(), Logger.STATEMENT);
            if (!FTPReply.isPositiveCompletion(mFtp.getReplyCode())) {
                String reply = mFtp.getReplyString().trim();
                mFtp.disconnect();
                throw new DeliveryException("Connection refused by the server: " + reply);
            }
        } catch (IOException e) {
            throw new DeliveryException(e);
        }
    }

    /**
     * Logs in.
     * @param user the user
     * @param password the password
     * @return true when the server accepted the login
     * @throws DeliveryException when the connection fails
     */
    public boolean login(String user, String password) throws DeliveryException {
        try {
            boolean ok = mFtp.login(user, password);
            Logger.log(this, "login(): " + mFtp.getReplyString().trim(), Logger.STATEMENT);
            return ok;
        } catch (IOException e) {
            throw new DeliveryException(e);
        }
    }

    /**
     * Asks the server's features (FEAT) whether it takes UTF-8 names and sets isUTF8Supported.
     * @throws DeliveryException when the connection fails
     */
    public void checkUTF8Support() throws DeliveryException {
        try {
            isUTF8Supported = mFtp.hasFeature("UTF8");
        } catch (IOException e) {
            throw new DeliveryException(e);
        }
    }

    /**
     * Changes the working directory.
     * @param dir the directory
     * @return true when the server changed to it
     * @throws DeliveryException when the connection fails
     */
    public boolean changeDir(String dir) throws DeliveryException {
        try {
            return mFtp.changeWorkingDirectory(dir);
        } catch (IOException e) {
            throw new DeliveryException(e);
        }
    }

    /**
     * Gives a remote file's size (SIZE).
     * @param file the file name
     * @return the size in bytes, or -1 when the file is missing
     * @throws DeliveryException when the connection fails
     */
    public int checkFile(String file) throws DeliveryException {
        try {
            String size = mFtp.getSize(file);
            return size == null ? -1 : Integer.parseInt(size.trim());
        } catch (IOException e) {
            throw new DeliveryException(e);
        }
    }

    /**
     * Sets the transfer type.
     * @param binary true for binary (image), false for ASCII
     * @throws DeliveryException when the server refuses it
     */
    public void setType(boolean binary) throws DeliveryException {
        try {
            if (!mFtp.setFileType(binary ? FTP.BINARY_FILE_TYPE : FTP.ASCII_FILE_TYPE)) {
                throw failure("TYPE");
            }
        } catch (IOException e) {
            throw new DeliveryException(e);
        }
    }

    /**
     * Chooses the mode of the next data connection, opened with its transfer command.
     * @param pasvMode true for passive (the client connects), false for active (the server
     *        connects back); through a proxy always passive
     */
    public void openDataConnection(boolean pasvMode) {
        if (pasvMode || mViaProxy) {
            mFtp.enterLocalPassiveMode();
        } else {
            mFtp.enterLocalActiveMode();
        }
    }

    /**
     * Sends an upload command and gives the data connection's stream; closeDataConnection()
     * ends the transfer.
     * @param command the command, "STOR"
     * @param file the remote file name
     * @return the stream to write the file to
     * @throws DeliveryException when the server refuses the transfer
     */
    public OutputStream getDataOutputStream(String command, String file) throws DeliveryException {
        if (!"STOR".equals(command)) {
            throw new DeliveryException("Unsupported upload command: " + command);
        }
        try {
            mDataOut = mFtp.storeFileStream(file);
            if (mDataOut == null) {
                throw failure(command + " " + file);
            }
            return mDataOut;
        } catch (IOException e) {
            throw new DeliveryException(e);
        }
    }

    /**
     * Sends a download command and gives the data connection's stream; closeDataConnection()
     * ends the transfer.
     * @param command the command, "RETR"
     * @param file the remote file name
     * @return the stream to read the file from
     * @throws DeliveryException when the server refuses the transfer
     */
    public InputStream getDataInputStream(String command, String file) throws DeliveryException {
        if (!"RETR".equals(command)) {
            throw new DeliveryException("Unsupported download command: " + command);
        }
        try {
            mDataIn = mFtp.retrieveFileStream(file);
            if (mDataIn == null) {
                throw failure(command + " " + file);
            }
            return mDataIn;
        } catch (IOException e) {
            throw new DeliveryException(e);
        }
    }

    /**
     * Closes the open data connection and waits for the server to confirm the transfer.
     * @throws DeliveryException when the transfer failed
     */
    public void closeDataConnection() throws DeliveryException {
        if (mDataIn == null && mDataOut == null) {
            return;
        }
        try {
            if (mDataOut != null) {
                mDataOut.close();
            }
            if (mDataIn != null) {
                mDataIn.close();
            }
            mDataIn = null;
            mDataOut = null;
            if (!mFtp.completePendingCommand()) {
                throw failure("transfer");
            }
        } catch (IOException e) {
            throw new DeliveryException(e);
        }
    }

    /**
     * Uploads a stream (left open) to a remote file in the current directory.
     * @param in the content
     * @param file the remote file name
     * @param binary binary or ASCII transfer
     * @param pasvMode passive or active mode
     * @throws DeliveryException when the transfer fails
     */
    public void sendFile(InputStream in, String file, boolean binary, boolean pasvMode)
        throws DeliveryException {
        setType(binary);
        openDataConnection(pasvMode);
        try {
            if (!mFtp.storeFile(file, in)) {
                throw failure("STOR " + file);
            }
        } catch (IOException e) {
            throw new DeliveryException(e);
        }
    }

    /**
     * Downloads a remote file of the current directory into a stream (left open).
     * @param out the destination
     * @param file the remote file name
     * @param binary binary or ASCII transfer
     * @param pasvMode passive or active mode
     * @throws DeliveryException when the transfer fails
     */
    public void receiveFile(OutputStream out, String file, boolean binary, boolean pasvMode)
        throws DeliveryException {
        setType(binary);
        openDataConnection(pasvMode);
        try {
            if (!mFtp.retrieveFile(file, out)) {
                throw failure("RETR " + file);
            }
        } catch (IOException e) {
            throw new DeliveryException(e);
        }
    }

    /**
     * Renames a remote file.
     * @param oldName the current name
     * @param newName the new name
     * @throws DeliveryException when the server refuses it
     */
    public void renameFile(String oldName, String newName) throws DeliveryException {
        try {
            if (!mFtp.rename(oldName, newName)) {
                throw failure("RNFR " + oldName + " / RNTO " + newName);
            }
        } catch (IOException e) {
            throw new DeliveryException(e);
        }
    }

    /**
     * Logs out and closes the control connection; does nothing once closed.
     * @throws DeliveryException when closing fails
     */
    public void logout() throws DeliveryException {
        if (!mFtp.isConnected()) {
            return;
        }
        try {
            try {
                mFtp.logout();
            } finally {
                mFtp.disconnect();
            }
        } catch (IOException e) {
            throw new DeliveryException(e);
        }
    }

    private DeliveryException failure(String what) {
        return new DeliveryException(what + " failed: " + mFtp.getReplyString().trim());
    }
}
