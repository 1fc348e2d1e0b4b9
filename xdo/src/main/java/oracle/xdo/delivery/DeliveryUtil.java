package oracle.xdo.delivery;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.Map;

import oracle.xdo.common.io.IOUtil;
import oracle.xdo.common.log.Logger;

/**
 * Helpers shared by the delivery handlers.
 */
public class DeliveryUtil {

    /**
     * Logs a handler's message through the library's Logger, named by the handler's class.
     * @param source the handler
     * @param message the text
     * @param level the Logger level (1..5)
     * @param props the request's properties the message is about (not written, they hold passwords)
     */
    public static void log(Object source, String message, int level, Map<String, Object> props) {
        Logger.log(source, message, level);
    }

    /**
     * Tells whether a name holds ASCII characters only.
     * @param s the name; null counts as ASCII
     * @return true when every character is below 128
     */
    public static boolean isAscii(String s) {
        return s == null || s.chars().allMatch(c -> c < 128);
    }

    /**
     * Copies a stream into another, closing the source and leaving the destination open.
     * @param in the source
     * @param out the destination
     * @return the number of bytes copied
     * @throws IOException when reading or writing fails
     */
    public static int readWrite(InputStream in, OutputStream out) throws IOException {
        return (int) IOUtil.readWrite(in, out, true, false);
    }

    /**
     * Gives an exception with its stack trace as text.
     * @param t the exception
     * @return the stack trace
     */
    public static String getStackTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /**
     * Asks the JVM's ProxySelector which proxy serves a URL.
     * @param url the URL, e.g. "ftp://host:21"
     * @return "host:port" of the first proxy, or null when the connection goes direct
     */
    public static String getSystemProxySettings(String url) {
        ProxySelector selector = ProxySelector.getDefault();
        if (selector == null) {
            return null;
        }
        for (Proxy proxy : selector.select(URI.create(url))) {
            if (proxy.type() != Proxy.Type.DIRECT && proxy.address() instanceof InetSocketAddress) {
                InetSocketAddress address = (InetSocketAddress) proxy.address();
                return address.getHostString() + ":" + address.getPort();
            }
        }
        return null;
    }
}
