// Stand-in for the cloud notification service's javax.mail transport (protocol
// "oracle.cloud.notification.transport.http"), which no package registry serves.
package oracle.cloud.notification.transport.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.URLName;

/**
 * Sends each message's content as an HTTP POST to the session's
 * {@code oracle.cloud.notification.endPointUri}, with the session's
 * {@code oracle.cloud.notification.token} as a bearer token.
 */
public class HttpNotificationTransport extends Transport
{
  /**
   * Creates the transport (javax.mail calls this).
   * @param session the session holding the endpoint and token
   * @param url the URL name, unused
   */
  public HttpNotificationTransport(Session session, URLName url)
  {
    super(session, url);
  }

  /**
   * Nothing to open ahead: each message is its own HTTP request.
   * @return true
   */
  @Override
  protected boolean protocolConnect(String host, int port, String user, String password)
  {
    return true;
  }

  /**
   * Posts the message's content to the endpoint.
   * @param message the message
   * @param addresses unused: the endpoint decides who is notified
   * @throws MessagingException when the endpoint can't be reached or answers other than 2xx
   */
  @Override
  public void sendMessage(Message message, Address[] addresses) throws MessagingException
  {
    String uri = session.getProperty("oracle.cloud.notification.endPointUri");
    String token = session.getProperty("oracle.cloud.notification.token");
    int code;
    String reason;
    try
    {
      HttpURLConnection con = (HttpURLConnection) URI.create(uri).toURL().openConnection();
      con.setRequestMethod("POST");
      con.setDoOutput(true);
      con.setRequestProperty("Content-Type", message.getContentType());
      con.setRequestProperty("Authorization", "Bearer " + token);
      try (InputStream in = message.getInputStream(); OutputStream out = con.getOutputStream())
      {
        in.transferTo(out);
      }
      code = con.getResponseCode();
      reason = con.getResponseMessage();
      con.disconnect();
    }
    catch (IOException | IllegalArgumentException e)
    {
      throw new MessagingException("Notification endpoint " + uri + " could not be reached: " + e, e);
    }
    if (code < 200 || code > 299)
      throw new MessagingException("Notification endpoint " + uri + " refused the notification: HTTP "
                                   + code + " " + reason);
  }
}
