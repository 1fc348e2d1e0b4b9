/*
 * Builds a small error window: a read-only, wrapping text area above a single close button, with a
 * default "processing interrupted" text that setMessage replaces. Both the window's close box and
 * the button only hide the dialog, so one instance can be shown again with a new message.
 */
package oracle.xdo.runner;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;

public class ErrorDialog extends JDialog
{
  // i18n: change error message string
  private JButton mClose = new JButton();
  private JTextArea mMessage = new JTextArea();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  public ErrorDialog()
  {
    this(null, "", false);
  }

  /**
   * Word wrapping is chosen from the default locale before layout: for Japanese, lines may break
   * between any characters, since words are not space-separated; otherwise breaks fall on word
   * boundaries. A layout failure is printed, leaving a partly built dialog.
   */
  public ErrorDialog(Frame parent, String title, boolean modal)
  {
    super(parent, title, modal);
    Locale locale = Locale.getDefault();
    if (locale.getLanguage() == Locale.JAPANESE.getLanguage())
    {
      mMessage.setWrapStyleWord(false);
    }
    else
    {
      mMessage.setWrapStyleWord(true);
    }
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    this.setVisible(false);
    this.setSize(new Dimension(320, 190));
    // The text area sits in grid row 0 with weight 1.0 in both directions, so it takes all spare
    // space; the button in row 1 has zero weight and 14 pixels of extra width.
    this.getContentPane().setLayout(gridBagLayout1);
    mClose.setText(Messages.getString("ErrorDialog.ButtonClose"));
    mClose.setFont(new Font("SansSerif", Font.PLAIN, 11)); // NOI18N
    mClose.setAlignmentY(TOP_ALIGNMENT);
    mClose.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        mClose_actionPerformed(e);
      }
    });
    mMessage.setBackground(SystemColor.control);
    mMessage.setFont(new Font("SansSerif", Font.PLAIN, 12)); // NOI18N
    mMessage.setLineWrap(true);
    mMessage.setEditable(false);
    mMessage.setMargin(new Insets(0, 10, 0, 10));
    mMessage.setText("Processing Interrupted.\n\nPlease restart XML Publisher Runner application.");
    this.getContentPane().
        add(mMessage,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
                                   GridBagConstraints.BOTH,
                                   new Insets(5, 7, 0, 7), 5, 5));
    this.getContentPane().
        add(mClose,
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                   GridBagConstraints.NONE,
                                   new Insets(7, 0, 7, 0), 14, 0));
  }

  private void mClose_actionPerformed(ActionEvent e)
  {
    this.hide();
  }
  public void setMessage(String message)
  {
    mMessage.setText(message);
  }
}
