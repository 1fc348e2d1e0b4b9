// Stand-in for the XML developer kit's parser, of which the viewer only asks the release version.
// It answers with the version of this stand-in, not of the real kit.
package oracle.xml.parser.v2;

/**
 * Stand-in for the XML kit's parser: knows only its own release version.
 */
public class XMLParser
{
  /** The version of this stand-in (the stubs module). */
  private static final String RELEASE = "1.0 (stand-in)";

  /**
   * Gives the release version of this stand-in.
   * @return the version text
   */
  public static String getReleaseVersion()
  {
    return RELEASE;
  }
}
