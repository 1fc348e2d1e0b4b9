// Plain stand-in of the online layout engine's reporting service (see README "Stand-ins and
// stubs").
package oracle.xdo.template.online.dms.api;

import java.io.OutputStream;

import oracle.xdo.template.online.dms.common.IData;

/**
 * Renders one design over one data file.
 */
public interface IReportingService
{
  /**
   * Reads the data.
   * @throws Exception when the data cannot be read
   */
  void loadData() throws Exception;

  /**
   * Writes the report.
   * @param out the destination
   * @param format the output format
   * @throws Exception when the report cannot be made
   */
  void generateReport(OutputStream out, IData.FORMAT format) throws Exception;
}
