package oracle.xdo.runner;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * The Progress Dialog is a simple dialog which starts a thread when it is opened.  The thread
 * hides the dialog once the output file has been created.
 */
public class ProgressDialog extends JDialog {
  /** Graphical Labels */
  private JLabel jLabel1 = new JLabel();

  /** Progress Bar */
  private JProgressBar jProgressBar1 = new JProgressBar();

  /** Cancel Button */
  private JButton mCancelButton = new JButton();

  /** The thread it is supposed to run */
  private RunThread mRunThread;
  private JPanel jPanel1 = new JPanel();
  private GridBagLayout gridBagLayout2 = new GridBagLayout();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();

  /**
   * The following methods initialize the graphical construct.
   */
  public ProgressDialog() {
    this(null, "", false);
  }

  /**
   * Initialize the class
   * @param parent The parent frame.
   * @param title The title of the window.
   * @param modal Whether or not the window is modal.
   */
  public ProgressDialog(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
    try  {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Progress runs from 0 to 3, matching the values RunThread posts.
   */
  private void jbInit() throws Exception  {
    this.setSize(new Dimension(261, 137));
    // Closing the window only hides it; the run thread keeps going.
    this.setDefaultCloseOperation(javax.swing.JDialog.HIDE_ON_CLOSE);
    this.getContentPane().setLayout(gridBagLayout1);
    this.setTitle(Messages.getString("ProgressDialog.ProgressWindowTitle")); //$NON-NLS-1$
    this.setFont(new Font("SansSerif", Font.PLAIN, 11)); //$NON-NLS-1$
    // Modal, so show() blocks its caller until the dialog is hidden. The work is started from
    // windowOpened, since code placed after show() would run only once the dialog is gone.
    this.setModal(true);
    this.addWindowListener(new WindowAdapter()    {


      public void windowOpened(WindowEvent e)      {
        this_windowOpened(e);
      }
    });
    jLabel1.setText(Messages.getString("ProgressDialog.ProgressMessage")); //$NON-NLS-1$
    jLabel1.setToolTipText("null"); //$NON-NLS-1$
    jProgressBar1.setMaximum(3);
    mCancelButton.setText(Messages.getString("ProgressDialog.ButtonCancel")); //$NON-NLS-1$
    mCancelButton.addActionListener(new ActionListener()    {


      public void actionPerformed(ActionEvent e)      {
        mCancelButton_actionPerformed(e);
      }
    });
    jPanel1.setLayout(gridBagLayout2);
    jPanel1.add(jLabel1,         new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 130, 0));
    jPanel1.add(jProgressBar1,   new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    jPanel1.add(mCancelButton,  new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
    getContentPane().add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * Set the thread to be run
   * @param t A runnable thread.
   */
  public void setRunThread(RunThread t) {
    mRunThread = t;
  }

  /**
   * At this point, go ahead and start the thread.
   * @param e unused
   */
  private void this_windowOpened(WindowEvent e) {
    mRunThread.setProgressBar(jProgressBar1);
    mRunThread.setDialog(this);
    mRunThread.start();
  }

  /**
   * This method allows for early termination of the thread.
   * @param e unused
   */
  private void mCancelButton_actionPerformed(ActionEvent e) {
    if ( mRunThread.isAlive() ) {
     try {
        mRunThread.logOutStream.close();
     }catch(IOException io) {
     }
     // Aborted.
      mRunThread.cancelProcess();
    mRunThread = null;
    }

    ErrorDialog error = new ErrorDialog(null, Messages.getString("ProgressDialog.WindowTitleInterrupted"), true); //$NON-NLS-1$
    error.setMessage(Messages.getString("ProgressDialog.WindowInterruptedMessage")); //$NON-NLS-1$
    Rectangle dialogRect = this.getBounds();
    // Centres the error dialog over this one. With this dialog 261 wide and an error dialog 201
    // wide, x moves right by 30.
    dialogRect.x += (dialogRect.width - error.getWidth())/2;
    dialogRect.y += (dialogRect.height - error.getHeight())/2;
    dialogRect.width  = error.getWidth();
    dialogRect.height = error.getHeight();
    error.setBounds(dialogRect);
    this.hide();
    error.show();
  }
}
