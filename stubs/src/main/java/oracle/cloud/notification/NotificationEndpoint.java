// Stand-in for the cloud notification service: a loopback HTTP endpoint that prints each
// notification the HTTP transport posts to it.
package oracle.cloud.notification;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

/**
 * Prints each notification it receives (its token and body) and answers 204.
 */
public class NotificationEndpoint
{
  /**
   * Starts the endpoint on the loopback address.
   * @param args the port
   * @throws IOException when the port can't be bound
   */
  public static void main(String[] args) throws IOException
  {
    int port = Integer.parseInt(args[0]);
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", exchange ->
    {
      byte[] body = exchange.getRequestBody().readAllBytes();
      String auth = exchange.getRequestHeaders().getFirst("Authorization");
      String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : auth;
      System.out.println("notification " + exchange.getRequestURI() + " token=" + token + " ("
                         + body.length + " bytes):");
      System.out.println(new String(body, StandardCharsets.UTF_8));
      System.out.flush();
      exchange.sendResponseHeaders(204, -1);
      exchange.close();
    });
    server.start();
    System.out.println("Notification endpoint listening on http://"
                       + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/");
  }
}
