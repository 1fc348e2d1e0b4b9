package oracle.xdo.delivery.cns;

/**
 * The property keys of a cloud notification delivery request ({@code NAME:Type}).
 */
public interface CNSPropertyDefinitions {
    /** The notification endpoint URI. */
    String CNS_URI = "URI:String";
    /** The token sent with each notification. */
    String CNS_TOKEN = "CNS_TOKEN:String";
    /** The notification's content. */
    String CNS_CONTENT = "CONTENT:InputStream";
}
