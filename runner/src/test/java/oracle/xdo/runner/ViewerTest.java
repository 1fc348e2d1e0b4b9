/*
 * Opens the viewer's main window on a temporary folder and checks it through its Swing components,
 * located by walking the content pane rather than by reference. The window should list data files
 * and template files in two lists, report an unsupported output format as a log message, and
 * re-list both folders when the directory combo gets a new path. All window work runs on the event
 * thread through invokeAndWait, so each assertion sees the state after the preceding step has
 * finished. The test changes the process-wide user.dir property and restores it afterwards.
 */
package oracle.xdo.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Needs a display: .ci/run gives it one with xvfb-run. */
public class ViewerTest
{
  @Rule
  public TemporaryFolder mDir = new TemporaryFolder();

  @Test
  public void startsOnAFolderAndListsItsFiles() throws Exception
  {
    // notes.doc is created but belongs in neither list, so it checks that unrelated extensions are
    // left out.
    File work = folder("work", "data.xml", "report.rtf", "form.pdf", "notes.doc", "page.fo", "in.txt");
    File other = folder("other", "other.xml", "other.xsl");
    File tmp = mDir.newFolder("tmp");
    String userDir = System.getProperty("user.dir");
    // The window is expected to open on the user.dir folder, so user.dir is pointed at work before
    // the window is built.
    System.setProperty("user.dir", work.getPath());
    // A one-element array lets the lambdas assign the window and lets the finally block see it.
    MainWindow[] window = new MainWindow[1];
    try
    {
      SwingUtilities.invokeAndWait(() -> {
        window[0] = new MainWindow(tmp);
        window[0].setVisible(true);
      });
      assertEquals(Messages.getString("MainWindow.WindowTitle"), window[0].getTitle());
      List<JList> lists = find(window[0].getContentPane(), JList.class);
      // find returns components in depth-first order: the first list holds the data files and the
      // second holds the templates, each sorted by name.
      assertEquals(Arrays.asList("data.xml", "in.txt", "page.fo"), items(lists.get(0)));
      assertEquals(Arrays.asList("form.pdf", "report.rtf"), items(lists.get(1)));

      // text data, an RTF template and eTextInboundXML, which has no run thread: a message
      SwingUtilities.invokeAndWait(() -> {
        lists.get(0).setSelectedValue("in.txt", false);
        lists.get(1).setSelectedValue("report.rtf", false);
        // setSelectedValue fires no mouse event, so a click is dispatched directly to run the
        // list's mouse listeners as a user's click would.
        lists.get(1).dispatchEvent(new MouseEvent(lists.get(1), MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        // The format combo is recognised by holding the eTextInboundXML item, which assumes its
        // model is a DefaultComboBoxModel.
        for (JComboBox c : find(window[0].getContentPane(), JComboBox.class))
          if (((DefaultComboBoxModel) c.getModel()).getIndexOf("eTextInboundXML") >= 0)
            c.setSelectedItem("eTextInboundXML");
        for (JButton b : find(window[0].getContentPane(), JButton.class))
          if (b.getText().equals(Messages.getString("MainWindow.ButtonStartProcessing")))
            b.doClick();
      });
      // Text from every text area is joined so the output log is found wherever the window shows
      // it.
      String log = "";
      for (JTextArea a : find(window[0].getContentPane(), JTextArea.class))
        log += a.getText();
      assertTrue(log, log.contains(Messages.getString("MainWindow.OutputFormatUnSupportedList") + "eTextInboundXML"));
      // An "Exception" in the log would mean the run failed instead of being refused with a
      // message.
      assertFalse(log, log.contains("Exception"));

      // a typed path (as a dropped folder) goes through the directory combo
      SwingUtilities.invokeAndWait(() -> {
        // The directory combo is the one whose selection is the starting folder's path.
        for (JComboBox c : find(window[0].getContentPane(), JComboBox.class))
          if (work.getPath().equals(c.getSelectedItem()))
            c.setSelectedItem(other.getPath());
      });
      assertEquals(Arrays.asList("other.xml"), items(lists.get(0)));
      assertEquals(Arrays.asList("other.xsl"), items(lists.get(1)));
    }
    finally
    {
      System.setProperty("user.dir", userDir);
      // The window stays null if its constructor threw inside invokeAndWait.
      if (window[0] != null)
        SwingUtilities.invokeAndWait(window[0]::dispose);
    }
  }

  private File folder(String name, String... files) throws Exception
  {
    File dir = mDir.newFolder(name);
    for (String f : files)
      new File(dir, f).createNewFile();
    return dir;
  }

  private static List<Object> items(JList list)
  {
    ListModel model = list.getModel();
    List<Object> result = new ArrayList<>();
    for (int i = 0; i < model.getSize(); i++)
      result.add(model.getElementAt(i));
    return result;
  }

  /**
   * Searches depth-first, including the children of a container that itself matches.
   */
  private static <T> List<T> find(Container c, Class<T> type)
  {
    List<T> result = new ArrayList<>();
    for (Component child : c.getComponents())
    {
      if (type.isInstance(child))
        result.add(type.cast(child));
      if (child instanceof Container)
        result.addAll(find((Container) child, type));
    }
    return result;
  }
}
