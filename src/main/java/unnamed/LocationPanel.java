/*
 * Builds a "Location" panel for choosing where a file lives: Workstation and IFS radio buttons, an
 * optional Clipboard button, a path field and a browse button. All radio buttons share one
 * ButtonGroup, so at most one is selected, and Workstation starts selected. Callers reach the
 * parts through getters to wire listeners and read the path, and getSourceLocation and
 * setSourceLocation map the radio state to and from the Location enum.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.exportImport.specification.Location;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class LocationPanel extends JPanel
    {
        
        private JRadioButton workstationButton = null;
        private JRadioButton ifsButton = null;
        private JRadioButton clipboardButton = null;
        private JLabel label = null;
        private InputTextField pathField = null;
        protected JButton browseButton = null;
        

        public LocationPanel(String title)
        {
            // No Clipboard choice, and through the next constructor allowIfs is true.
            this(title, false);
        }
        
        public LocationPanel(String title, boolean allowClipboard)
        {
            this(title, allowClipboard, true);
        }

        public LocationPanel(String title, boolean allowClipboard, boolean allowIfs)
        {
            workstationButton = new JRadioButton("Workstation ", true);
            workstationButton.setMnemonic('W');

            ifsButton = new JRadioButton("IFS ", false);
            ifsButton.setMnemonic('I');

            ButtonGroup bg = new ButtonGroup();
            bg.add(workstationButton);
            bg.add(ifsButton);
            
            if(allowClipboard)
            {
                // When allowClipboard is false clipboardButton stays null, so getClipboardButton
                // and getDatabaseButton return null and callers must check, as getSourceLocation
                // and setSourceLocation do.
                clipboardButton = new JRadioButton("Clipboard ", false);
                bg.add(clipboardButton);

            }

            pathField = new InputTextField(20);
            pathField.setMaxLength(4096);

            browseButton = new JButton(Main.resources.browseIcon);
            browseButton.setMaximumSize(new Dimension(16, 16));
            browseButton.setToolTipText("Browse...");
            
            buildLayout(title, allowClipboard, allowIfs);
        }
        
        private void buildLayout(String title, boolean allowClipboard, boolean allowIfs)
        {
            
            // One single-column GridLayout with a 5-pixel vertical gap is shared by the west,
            // center and east panels, so each becomes a stack of equal-height rows that line up
            // across the three columns.
            GridLayout grid = new GridLayout(0,1,0,5);
            
            JPanel panel = new JPanel(grid);

            panel.add(workstationButton);

            label = new JLabel(title);

            panel.add(label);

            JPanel pathPanel = new JPanel(grid);
            
            // The center column's first row is IFS and Clipboard side by side, IFS alone, or a
            // 5-pixel strut that keeps the path field in the second row; allowClipboard wins, so
            // IFS is shown with it even when allowIfs is false, and otherwise a false allowIfs
            // leaves the IFS button in the group but never on screen.
            if(allowClipboard)
            {
                JPanel ifsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                ifsPanel.add(ifsButton);
                ifsPanel.add(clipboardButton);
                pathPanel.add(ifsPanel);
            }
            else if(allowIfs)
                pathPanel.add(ifsButton);
            else
                pathPanel.add(Box.createHorizontalStrut(5));
            pathPanel.add(pathField);


            // The blank label fills the first row so the browse button sits in the second row
            // beside the path field.
            JPanel browsePanel = new JPanel(grid);
            browsePanel.add(new JLabel());
            browsePanel.add(browseButton);

            setLayout(new BorderLayout(5, 5));
            setBorder(new TitledBorder("Location"));
            add(panel, BorderLayout.WEST);
            add(pathPanel, BorderLayout.CENTER);
            add(browsePanel, BorderLayout.EAST);
        }
        
        public JRadioButton getWorkstationButton()
        {
            return workstationButton;
        }

        public JRadioButton getIfsButton()
        {
            return ifsButton;
        }
        
        public JRadioButton getClipboardButton()
        {
            return clipboardButton;
        }

        public JLabel getLabel()
        {
            return label;
        }

        public InputTextField getPathField()
        {
            return pathField;
        }

        public JButton getBrowseButton()
        {
            return browseButton;
        }

        /** The clipboard choice, taken for an export of selected rows. */
        public JRadioButton getDatabaseButton()
        {
            return clipboardButton;
        }

        /** The field holding the file name. */
        public InputTextField getLibraryName()
        {
            return pathField;
        }
        
        public Location getSourceLocation()
        {
            // Workstation is returned when it is selected and also as the fallback, which covers a
            // null clipboardButton and a group with nothing selected.
            if(getWorkstationButton().isSelected())
                return Location.Workstation;
            else if(getIfsButton().isSelected())
                return Location.IFS;
            else if(getClipboardButton() != null && getClipboardButton().isSelected())
                return Location.Clipboard;
            else
                return Location.Workstation;
        }
        
        public void setSourceLocation(Location value)
        {
            // A null value, or Clipboard when this panel has no clipboard button, changes nothing
            // and the previous choice stays selected.
            if(value == Location.Workstation)
                getWorkstationButton().setSelected(true);
            else if(value == Location.IFS)
                getIfsButton().setSelected(true);
            else if(value == Location.Clipboard && getClipboardButton() != null)
                getClipboardButton().setSelected(true);
        }

    }
