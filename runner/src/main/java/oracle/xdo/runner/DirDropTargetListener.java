package oracle.xdo.runner;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

import javax.swing.JComboBox;

import oracle.xdo.common.log.Logger;

/**
 * Makes a dropped directory the working directory: it is selected in the directory combo, whose
 * listener lists it. A dropped file stands for its folder.
 */
public class DirDropTargetListener extends DropTargetAdapter
{
  private JComboBox mDirCombo;

  /**
   * @param dirCombo the working directory combo that receives the dropped directory
   */
  public DirDropTargetListener(JComboBox dirCombo)
  {
    mDirCombo = dirCombo;
  }

  /**
   * Takes the first dropped file; its directory (itself for a directory) goes to the combo.
   * @param e the drop
   */
  public void drop(DropTargetDropEvent e)
  {
    if (!e.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
    {
      e.rejectDrop();
      return;
    }
    e.acceptDrop(DnDConstants.ACTION_COPY);
    try
    {
      List<?> files = (List<?>) e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
      if (files.isEmpty())
      {
        e.dropComplete(false);
        return;
      }
      File f = ((File) files.get(0)).getAbsoluteFile();
      File dir = f.isDirectory() ? f : f.getParentFile();
      mDirCombo.setSelectedItem(dir.getPath());
      e.dropComplete(true);
    }
    catch (Exception ex)
    {
      Logger.log(ex, Logger.EXCEPTION);
      e.dropComplete(false);
    }
  }
}
