/*
 * Sends CNS deliveries to a local HttpServer on a free loopback port. The server's handler stores
 * the request body and Authorization header in fields that the tests then inspect. It answers 503
 * for the path /busy and 204 for any other path. The tests cover a successful send, an HTTP error,
 * and an endpoint that no longer listens.
 */
package oracle.xdo.delivery.cns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

import oracle.xdo.delivery.AbstractDeliveryRequest;
import oracle.xdo.delivery.DeliveryRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * CNS delivery through the registered HTTP transport to a loopback endpoint.
 */
public class CNSDeliveryTest {

    private HttpServer mServer;
    private String mBase;
    private String mBody;
    private String mAuth;

    @Before
    public void startEndpoint() throws Exception {
        // Port 0 makes the OS choose a free port; mBase is built afterwards from the port the
        // server really bound.
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", exchange -> {
            mBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            mAuth = exchange.getRequestHeaders().getFirst("Authorization");
            // A length of -1 sends the response without a body; 503 on /busy lets a test provoke a
            // refused delivery.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/busy") ? 503 : 204, -1);
            exchange.close();
        });
        mServer.start();
        mBase = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + mServer.getAddress().getPort();
    }

    @After
    public void stopEndpoint() {
        mServer.stop(0);
    }

    private DeliveryRequest submit(String uri) throws Exception {
        // An empty anonymous subclass is enough because the test needs only the property and
        // status methods.
        DeliveryRequest request = new AbstractDeliveryRequest() { };
        request.addProperty(CNSPropertyDefinitions.CNS_URI, uri);
        request.addProperty(CNSPropertyDefinitions.CNS_TOKEN, "tok-42");
        request.addProperty(CNSPropertyDefinitions.CNS_CONTENT,
                            new ByteArrayInputStream("Report ready".getBytes(StandardCharsets.UTF_8)));
        new CNSDeliveryRequestHandler().submitRequest(request);
        return request;
    }

    @Test
    public void submitPostsContentAndToken() throws Exception {
        DeliveryRequest request = submit(mBase + "/notify");
        assertEquals(request.getStatusMessage(), 0, request.getStatus());
        // "Report ready" is 12 bytes in UTF-8, which is the count the status message reports.
        assertEquals("Sent successfully (12 bytes)", request.getStatusMessage());
        assertEquals("Report ready", mBody);
        assertEquals("Bearer tok-42", mAuth);
    }

    @Test
    public void refusedOrUnreachableEndpointFails() throws Exception {
        DeliveryRequest refused = submit(mBase + "/busy");
        // Status 11 is expected both for an HTTP error answer and, below, for a connection that
        // cannot be made.
        assertEquals(11, refused.getStatus());
        assertTrue(refused.getStatusMessage(), refused.getStatusMessage().contains("HTTP 503"));

        // Stopping the server leaves nothing listening on the port, so the same URL becomes
        // unreachable.
        mServer.stop(0);
        DeliveryRequest unreachable = submit(mBase + "/notify");
        assertEquals(11, unreachable.getStatus());
        assertTrue(unreachable.getStatusMessage(), unreachable.getStatusMessage().contains("could not be reached"));
    }
}
