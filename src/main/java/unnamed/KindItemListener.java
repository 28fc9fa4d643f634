/*
 * Relabels the name and library fields of a FileLibraryPanel when its kind radios change. It is
 * attached to the primary radio only, so SELECTED means the primary choice and DESELECTED the
 * secondary one. For a trigger, that gives File Name: versus Trigger Name:.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;

class KindItemListener implements ItemListener
{
  final SqlSearchPanel dialog;
  final JLabel nameLabel;
  final JLabel libraryLabel;
  final JLabel sizeLabel;
  final FileLibraryPanel panel;

  KindItemListener(FileLibraryPanel panel,SqlSearchPanel dialog,
                   JLabel nameLabel,
                   JLabel libraryLabel,
                   JLabel sizeLabel)
  {
    this.panel=panel;
    this.dialog=dialog;
    this.nameLabel=nameLabel;
    this.libraryLabel=libraryLabel;
    this.sizeLabel=sizeLabel;
  }

  public void itemStateChanged(ItemEvent e)
  {
    if (e.getStateChange()==ItemEvent.SELECTED)
    {
      if (panel.kind==ObjectKind.ROUTINE)
      {
        nameLabel.setText("Routine Name:");
        libraryLabel.setText("Routine Library:");
      } else if ((panel.kind==ObjectKind.TRIGGER)||
          (panel.kind==ObjectKind.CONSTRAINT))
      {
        nameLabel.setText("File Name:");
        libraryLabel.setText("Library Name:");
      }
    } else
    {
      if (panel.kind==ObjectKind.ROUTINE)
      {
        nameLabel.setText("Specific Name:");
        libraryLabel.setText("Specific Library:");
      } else if (panel.kind==ObjectKind.TRIGGER)
      {
        nameLabel.setText("Trigger Name:");
        libraryLabel.setText("Trigger Library:");
      } else if (panel.kind==ObjectKind.CONSTRAINT)
      {
        nameLabel.setText("Constr Name:");
        libraryLabel.setText("Constr Library:");
      }
    }

    // Both labels take the size label's preferred size, so the column does not shift between short
    // and long label texts.
    nameLabel.setPreferredSize(sizeLabel.getPreferredSize());
    libraryLabel.setPreferredSize(sizeLabel.getPreferredSize());
  }
}
