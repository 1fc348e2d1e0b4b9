package oracle.xdo.delivery.ftp;

import oracle.xdo.delivery.AbstractDeliveryRequest;

public class FTPDeliveryRequest extends AbstractDeliveryRequest
                                implements FTPPropertyDefinitions {
  public static final String RCS_ID = "$Header: xdo/src/oracle/xdo/delivery/ftp/FTPDeliveryRequest.java /main/7 2013/12/01 07:44:40 devuser Exp $";

  /**
   * Each key carries its value type after the colon. Host, target location and credentials have no
   * fallback in the handler.
   */
  private static final String[] MANDATORY_PROPS = {"HOST:String",
                                                   "FTP_REMOTE_DIRECTORY:String",
                                                   "FTP_REMOTE_FILENAME:String",
                                                   "USERNAME:String",
                                                   "PASSWORD:String"};
  /**
   * When PORT, FTP_BINARY_MODE and FTP_PASSIVE_MODE are absent, the handler falls back to port 21,
   * binary mode and active mode.
   */
  private static final String[] OPTIONAL_PROPS = {"PORT:Integer",
                                                  "FTP_BINARY_MODE:String",
                                                  "FTP_PASSIVE_MODE:String",
                                                  "ADD_PARTEXT_IN_TRANSFER:String",
                                                  "PROXY_HOST:String",
                                                  "PROXY_PORT:Integer",
                                                  "PROXY_AUTHTYPE:String",
                                                  "PROXY_USERNAME:String",
                                                  "PROXY_PASSWORD:String"};

  /**
   * Gets array of property names that are mandatory in this class
   * @return String[] to the array of property names.
   */
  public String[] getMandatoryProperties() {
    return MANDATORY_PROPS;
  }

  /**
   * Gets array of property names that are optional in this
   * class. Common delivery properties declared in the super
   * interface would not appear here.
   * @return String[] to the array of property names.
   */
  public String[] getOptionalProperties() {
    return OPTIONAL_PROPS;
  }
}
