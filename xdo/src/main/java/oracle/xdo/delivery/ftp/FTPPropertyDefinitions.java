package oracle.xdo.delivery.ftp;

/**
 * The property keys of an FTP delivery request ({@code NAME:Type}).
 */
public interface FTPPropertyDefinitions {
    /** Server host name. */
    String FTP_HOST = "HOST:String";
    /** Server port (21 when absent). */
    String FTP_PORT = "PORT:Integer";
    /** Login user. */
    String FTP_USERNAME = "USERNAME:String";
    /** Login password. */
    String FTP_PASSWORD = "PASSWORD:String";
    /** Remote directory. */
    String FTP_REMOTE_DIRECTORY = "FTP_REMOTE_DIRECTORY:String";
    /** Remote file name; %y %m %d %H %M %S are replaced by the date of sending. */
    String FTP_REMOTE_FILENAME = "FTP_REMOTE_FILENAME:String";
    /** "true" (default) for binary, "false" for ASCII transfer. */
    String FTP_BINARY_MODE = "FTP_BINARY_MODE:String";
    /** "true" for passive mode, "false" (default) for active mode. */
    String FTP_PASSIVE_MODE = "FTP_PASSIVE_MODE:String";
    /** Name written during the transfer, renamed to the remote file name at the end. */
    String FTP_TEMPORARY_FILENAME = "TEMPORARY_FILENAME:String";
    /** "true" to write under the name + ".part" during the transfer. */
    String FTP_ADD_PARTEXT_IN_TRANSFER = "ADD_PARTEXT_IN_TRANSFER:String";
    /** HTTP proxy host. */
    String FTP_PROXY_HOST = "PROXY_HOST:String";
    /** HTTP proxy port. */
    String FTP_PROXY_PORT = "PROXY_PORT:Integer";
    /** Proxy authentication type. */
    String FTP_PROXY_AUTHTYPE = "PROXY_AUTHTYPE:String";
    /** Proxy user. */
    String FTP_PROXY_USERNAME = "PROXY_USERNAME:String";
    /** Proxy password. */
    String FTP_PROXY_PASSWORD = "PROXY_PASSWORD:String";
    /** Take the proxy from the JVM's proxy settings when no proxy host is set. */
    String FTP_USE_SYSTEM_PROXY_SETTINGS = "USE_SYSTEM_PROXY_SETTINGS:Boolean";
    /** The content to send. */
    String FTP_CONTENT = "CONTENT:InputStream";
}
