// Plain stand-in of the online layout engine's report context (see README "Stand-ins and stubs").
package oracle.xdo.template.online.model.api;

/**
 * The context an engine works in, known by its name.
 */
public class XDOReportContext
{
  private final String mName;

  /**
   * Makes a context.
   * @param name the context name
   */
  public XDOReportContext(String name)
  {
    mName = name;
  }

  /**
   * Returns the context name.
   * @return the name
   */
  public String getName()
  {
    return mName;
  }
}
