// Stand-in for the charting library's Graph bean, of which the viewer only asks the version.
// It answers with the version of this stand-in, not of the real library.
package oracle.dss.graph;

/**
 * Stand-in for the charting bean: knows only its own version.
 */
public class Graph
{
  /** The version of this stand-in (the stubs module). */
  private static final String VERSION = "1.0 (stand-in)";

  /**
   * Gives the version of this stand-in.
   * @return the version text
   */
  public String getVersion()
  {
    return VERSION;
  }
}
