package oracle.xdo.delivery.ftp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import oracle.xdo.common.lang.StringUtil;
import oracle.xdo.common.log.Logger;
import oracle.xdo.delivery.DeliveryException;
import oracle.xdo.delivery.DeliveryRequest;
import oracle.xdo.delivery.DeliveryRequestHandler;
import oracle.xdo.delivery.DeliveryUtil;

public class FTPDeliveryRequestHandler implements DeliveryRequestHandler,
                                                  FTPPropertyDefinitions {
    /**
     * Status values set here: 15 while sending, 16 for a failed login or non-ASCII names, 11 for
     * an IOException, and 0 on success. Early returns still pass through the finally block, which
     * closes the stream and logs out.
     */
    public void submitRequest(DeliveryRequest pRequest)
        throws DeliveryException {
        DeliveryUtil.log(this, "submitRequest(): Called", Logger.STATEMENT,
                         pRequest.getProperties());

        // Cast the generic request to a FTPDeliveryRequest (which knows many
        // more properties) so that we have access to the common delivery
        // properties such as CONTENT (which contains the binary report data).
        // Also details about the destination.
        FTPDeliveryRequest request = (FTPDeliveryRequest) pRequest;

        FTPClient client = null;
        OutputStream out = null;
        InputStream in = null;
        int len = 0;

        try {
            // Change status in memory.
            request.setStatus(15);

            // Extract the various properties from the request
            int port = request.getIntegerProperty("PORT:Integer", 21);
            String host = request.getStringProperty("HOST:String");
            String un = request.getStringProperty("USERNAME:String");
            String pw = request.getStringProperty("PASSWORD:String");
            String dir = request.getStringProperty("FTP_REMOTE_DIRECTORY:String");

            // Dynamic file name id enabled
            String file =
                    StringUtil.format(request.getStringProperty("FTP_REMOTE_FILENAME:String"),
                                      new Date());
            boolean binary = request.getBooleanProperty("FTP_BINARY_MODE:String", true);
            boolean pasvMode = request.getBooleanProperty("FTP_PASSIVE_MODE:String", false);

            // Proxy settings of the FTP server
            String proxyHost = request.getStringProperty("PROXY_HOST:String");
            int proxyPort = request.getIntegerProperty("PROXY_PORT:Integer");

            // If not set with delivery property, use proxy settings from
            // system property.
            if (proxyHost == null &&
                request.getBooleanProperty("USE_SYSTEM_PROXY_SETTINGS:Boolean")) {
                String proxy =
                    DeliveryUtil.getSystemProxySettings("ftp://" + host + ":" +
                                                        port);
                if (proxy != null && proxy.length() > 0) {
                    String[] parts = proxy.split(":");
                    proxyHost = parts[0];
                    proxyPort = Integer.parseInt(parts[1]);
                }
            }
            String proxyAuthType = request.getStringProperty("PROXY_AUTHTYPE:String");
            String proxyUserName = request.getStringProperty("PROXY_USERNAME:String");
            String proxyPassword = request.getStringProperty("PROXY_PASSWORD:String");

            DeliveryUtil.log(this,
                             "submitRequest(): Opening connection : [" + host +
                             "][" + port + "][" + un + "][****][" + dir +
                             "][" + file + "][" + binary + "]", Logger.STATEMENT,
                             request.getProperties());
            client =
                    new FTPClient(host, port, un, pw, proxyHost, proxyPort, proxyAuthType,
                                  proxyUserName, proxyPassword);

            // If login fails, set status to 'FAILED' and exit
            if (!client.connect()) {
                request.setStatus(16);
                request.setStatusMessage("Login failed. Username or password was incorrect.");
                return;
            }

            // if the server does not support UTF-8,
            // directory/file names has to be ASCII letters only. The check is necessary
            // in order to avoid sending an unreadable name to the server.
            if (!client.isUTF8Supported()) {
              // Both names are checked before anything is sent, so a rejected request leaves
              // nothing on the server.
              if (!DeliveryUtil.isAscii(dir)) {
                request.setStatus(16);
                request.setStatusMessage("Directory name [" + dir + "] includes non-ASCII letters but the server doesn't support UTF-8. ");
                return;
              }
              if (!DeliveryUtil.isAscii(file)) {
                request.setStatus(16);
                request.setStatusMessage("File name [" + file + "] includes non-ASCII letters but the server doesn't support UTF-8. ");
                return;
              }
            }

            DeliveryUtil.log(this,
                             "submitRequest(): Sending file : [REMOTE_DIRECTORY]=[" +
                             dir + "], [REMOTE_FILENAME]=[" + file + "]", Logger.STATEMENT,
                             request.getProperties());

            // If TEMPORATY_FILENAME is available, then make it a temporaty destination file name
            String xferFile =
                request.getStringProperty("TEMPORARY_FILENAME:String");

            // A missing or empty TEMPORARY_FILENAME means the upload goes straight to the final
            // name.
            if (xferFile == null || xferFile.length() <= 0) {
                xferFile = file;
            }

            // Add ".part" if configured or specified
            if (request.getBooleanProperty("ADD_PARTEXT_IN_TRANSFER:String", false)) {
                xferFile += ".part";
            }

            // Get OutputStream to write the binary to
            out =
                    client.openOutputDataConnection(dir, xferFile, binary, pasvMode);

            // Read from the source stream 'in' and send to FTP server
            in =
                    (InputStream) request.getProperty("CONTENT:InputStream");
            len = DeliveryUtil.readWrite(in, out);
            DeliveryUtil.log(this,
                             "submitRequest(): " + len +
                             " bytes have sent to the server.", Logger.STATEMENT,
                             request.getProperties());
            // Close the output connection.
            client.closeDataConnection();

            // If destination file name is temp file name, rename it to the original name
            if (!xferFile.equals(file)) {
                client.renameFile(null, xferFile, file);
            }

            // Close the connection.
            client.close();

            // If we got this far, then everything was a success
            request.setStatus(0); // success
            request.setStatusMessage("Sent successfully (" + len + " bytes)");
            DeliveryUtil.log(this, "submitRequest(): Exiting submitRequest()",
                             Logger.STATEMENT, request.getProperties());

        } catch (IOException e) {
            request.setStatus(11);
            request.setStatusMessage(DeliveryUtil.getStackTrace(e));
            return;
        } finally {
            // Clean up and ensure we log out.
            try {
                out.close();
            } catch (Exception e) {
            }

            try {
                client.close();
            } catch (Exception e) {
            } finally {
                client = null;
                out = null;
                in = null;
            }
        }
    }

    /**
     * Checks delivery by logging in again and looking for the remote file, without any proxy
     * settings. It uses FTP_REMOTE_FILENAME as stored, without the date formatting applied in
     * submitRequest(), and without the TEMPORARY_FILENAME or ".part" names.
     */
    public void updateRequestStatus(DeliveryRequest pRequest)
        throws DeliveryException {
        DeliveryUtil.log(this, "updateRequestStatus(): Called", Logger.STATEMENT,
                         pRequest.getProperties());
        // Stays -1 unless checkFile returns another value. A value of -1 is reported as file not
        // found (status 12).
        int size = -1;
        FTPDeliveryRequest request = (FTPDeliveryRequest) pRequest;
        FTPClient client = null;

        try {
          client =
                  new FTPClient(request.getStringProperty("HOST:String"), request.getIntegerProperty("PORT:Integer",
                                                                                            21),
                                request.getStringProperty("USERNAME:String"),
                                request.getStringProperty("PASSWORD:String"));

          // If login fails, set status to 'FAILED' and exit
          if (!client.connect()) {
              request.setStatus(16);
              request.setStatusMessage("Login failed. Username or password was incorrect.");
              return;
          }

          // if the server does not support UTF-8,
          // directory/file names has to be ASCII letters only. The check is necessary
          // in order to avoid sending an unreadable name to the server.
          if (!client.isUTF8Supported()) {
            if (!DeliveryUtil.isAscii(pRequest.getStringProperty("FTP_REMOTE_DIRECTORY:String"))) {
              request.setStatus(16);
              request.setStatusMessage("Directory name [" + pRequest.getStringProperty("FTP_REMOTE_DIRECTORY:String") + "] includes non-ASCII letters but the server doesn't support UTF-8. ");
              return;
            }
            if (!DeliveryUtil.isAscii(pRequest.getStringProperty("FTP_REMOTE_FILENAME:String"))) {
              request.setStatus(16);
              request.setStatusMessage("File name [" + pRequest.getStringProperty("FTP_REMOTE_FILENAME:String") + "] includes non-ASCII letters but the server doesn't support UTF-8. ");
              return;
            }
          }
          size = client.checkFile(pRequest.getStringProperty("FTP_REMOTE_DIRECTORY:String"),
                                 pRequest.getStringProperty("FTP_REMOTE_FILENAME:String"));
          client.close();
        } catch (Exception e) {
            request.setStatus(11);
            request.setStatusMessage(DeliveryUtil.getStackTrace(e));
            return;
        } finally {
          try {
            client.close();
          } catch (Exception e) {
          } finally {
            client = null;
          }
        }

        // This is reached only when login and the name checks succeed; every failure above has
        // already returned with its own status.
        if (size == -1) {
            request.setStatus(12);
            request.setStatusMessage("No such file found on the server. The delivery request seems failed.");
        } else {
            request.setStatus(0); // success
            request.setStatusMessage("Sent successfully. (" + size +
                                     " bytes)");
            DeliveryUtil.log(this,
                             "updateRequestStatus(): Delivered file found on the server. (" +
                             pRequest.getStringProperty("FTP_REMOTE_FILENAME:String") +
                             ": " + size + " bytes)", Logger.STATEMENT,
                             pRequest.getProperties());
        }
        DeliveryUtil.log(this,
                         "updateRequestStatus(): Exiting updateRequestStatus()",
                         Logger.STATEMENT, pRequest.getProperties());

    }
}
