/*
 * Adds a 5250 emulation device for one system. The user enters a device name and picks a screen
 * size, and the name is checked. A TN5250Device is then appended to the caller's Vector, made the
 * last-selected device for its system, and the whole Vector is saved. The caller passes a
 * one-element result array and reads "OK" or "Cancel" from it once the window is disposed.
 * actionPerformed records the chosen size before validateInput runs, because the duplicate check
 * compares against that size.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.tn5250.TN5250Device;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * Only the OK button commits anything. Every other action source, including the factory-made
 * cancel button, takes the cancel branch of actionPerformed.
 */
public class AddDeviceDialog extends BasePanel implements ActionListener{
    private JButton okButton;
    private JButton cancelButton;
    private JLabel systemLabel;
    private InputTextField deviceField;
    private VDSystem system;
    private JRadioButton size24x80;
    private JRadioButton size27x132;
    /**
     * is80Column and screenSizeName are set only when OK is pressed, just before validation, so
     * they are meaningless before that point.
     */
    private boolean is80Column;
    private String screenSizeName;
    /**
     * The empty Vector assigned here is replaced by the constructor argument. From then on,
     * addDevice appends to and saveDevices writes the caller's own list.
     */
    private Vector devices=new Vector();
    /**
     * This is a one-element out parameter. Slot 0 ends as "OK" after a successful add and "Cancel"
     * otherwise.
     */
    private String[] result;
    
    public AddDeviceDialog(VDSystem system,Vector devices,String[] result,ImageIcon icon){
        this.setName("Add Device");
        this.setSize(267,130);
        this.system=system;
        this.devices=devices;
        this.result=result;
        // Cancel is set up front so that a window closed without either button still reports
        // Cancel to the caller.
        result[0]="Cancel";
        this.setLayout(new BorderLayout(5,5));
        FormPanel leftPanel=new FormPanel(3);
        JLabel label=new JLabel("System:");
        leftPanel.add(label);
        systemLabel=new JLabel(system.getSystem(),icon,SwingConstants.LEADING);
        systemLabel.setFont(Main.getFontFor(this));
        leftPanel.add(systemLabel);
        label=new JLabel("Device:");
        leftPanel.add(label);
        deviceField=new InputTextField();
        deviceField.setCaseMode(1);
        // The field stops input at 10 characters, so validateInput never sees longer names.
        deviceField.setMaxLength(10);
        deviceField.setColumns(10);
        leftPanel.add(deviceField);
        
        label=new JLabel("Screen Size:");        
        leftPanel.add(label);
        // Because both buttons share a ButtonGroup and 24x80 starts selected, exactly one size is
        // always chosen.
        size24x80=new JRadioButton("24x80",true);
        size27x132=new JRadioButton("27x132");
        ButtonGroup bg=new ButtonGroup();
        bg.add(size24x80);
        bg.add(size27x132);
        JPanel p=new JPanel(new FlowLayout(FlowLayout.LEFT));
        p.add(size24x80);
        p.add(size27x132);
        leftPanel.add(p);
        
        JPanel bottomPanel=new JPanel(new EqualWidthRowLayout(5));
        okButton=new JButton("Ok");
        okButton.addActionListener(this);
        okButton.setMnemonic('O');
        okButton.setRequestFocusEnabled(true);
        cancelButton=ButtonFactory.createCancelButton(this);
        bottomPanel.add(okButton);
        bottomPanel.add(cancelButton);
        this.add(leftPanel,BorderLayout.CENTER);
        this.add(bottomPanel,BorderLayout.SOUTH);
        this.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
    }
    
    @Override
    public void actionPerformed(ActionEvent e){
        if(e.getSource()==okButton){
            // The size is derived before validateInput on purpose. The duplicate check tests
            // get80Column against is80Column, and the error text appends screenSizeName.
            is80Column=false;
            screenSizeName="27x132";
            if(size24x80.isSelected()){
                is80Column=true;
                screenSizeName="24x80";
            }
            // On a validation failure the dialog stays open with result still "Cancel". On
            // success, the add, the save and the "OK" all happen before disposal.
            if(validateInput()){
                addDevice();
                saveDevices();
                result[0]="OK";
                SurveyorUtilities.disposeWindow(this);
            }
        }
        else{
            result[0]="Cancel";
            SurveyorUtilities.disposeWindow(this);
        }
    }
    
    @Override
    public String getTitle(){
        return "Add a New Device for 5250 Emulation";
    }
    
    @Override
    public JButton getDefaultButton(){
        return okButton;
    }
    
    @Override
    public void handleKey(KeyEvent e,Component source){
        // Enter and Escape call doClick, so they run exactly the same actionPerformed path as
        // clicking the buttons.
        if(e.getKeyCode()==KeyEvent.VK_ENTER)
            okButton.doClick();
        else if(e.getKeyCode()==KeyEvent.VK_ESCAPE)
            cancelButton.doClick();
    }
    
    public boolean validateInput(){
        // Only the empty string is rejected here. Blanks fail in the character loop below, because
        // a space is neither a letter nor a digit.
        if(deviceField.getText().equals("")){
            Toolkit.getDefaultToolkit().beep();
            JOptionPane.showMessageDialog(null,"The Device Name cannot be blank","Device Name Error",JOptionPane.ERROR_MESSAGE);
            return false;
        }
        StringBuffer newDeviceString=new StringBuffer();
        newDeviceString.append(deviceField.getText());
        // Character.isLetterOrDigit accepts any Unicode letter or digit, not just A-Z and 0-9. For
        // example, "DSP#1" passes, while "DSP-1" stops at '-'.
        for(int i=0;i<newDeviceString.length();i++){
            if(!Character.isLetterOrDigit(newDeviceString.charAt(i))){//if not a letter or digit
                if(newDeviceString.charAt(i)=='#' || newDeviceString.charAt(i)=='$' || newDeviceString.charAt(i)=='_' || newDeviceString.charAt(i)=='@') {//allow for #,$,_,@
                    continue;
                }
                Toolkit.getDefaultToolkit().beep();
                JOptionPane.showMessageDialog(null,"There are invalid characters in the Device Name.\nCharacers allowed are A-Z, 0-9, (#$_@)","Device Name Error",JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        // A name counts as a duplicate only when the system name, the upper-cased device name and
        // the column mode all match. So "DSP01" can exist once at 24x80 and once at 27x132 on the
        // same system.
        for(int i=0;i<devices.size();i++){
            if(system.getSystem().equals(((TN5250Device)devices.elementAt(i)).getSystem().getSystem()) ){
                if(((TN5250Device)devices.elementAt(i)).getDeviceName().equals(deviceField.getText().toUpperCase()) ){
                    if(((TN5250Device)devices.elementAt(i)).get80Column()==is80Column){
                        Toolkit.getDefaultToolkit().beep();
                        // The name and the size are joined with no separator, so input "dsp01" at
                        // 24x80 reads "DSP0124x80".
                        JOptionPane.showMessageDialog(null,"The device "+deviceField.getText().toUpperCase()+screenSizeName+" already exists for this system. \nPlease enter another Name","Device Name Error",JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }
            }
        }
        return true;
    }
    
    /**
     * The new device is built with the upper-cased name and marked last selected. Every existing
     * device on the same system is then unmarked, so exactly one stays selected for that system.
     * The new device goes at the end of the Vector.
     */
    public void addDevice(){
        TN5250Device newDevice=new TN5250Device();
        newDevice.setDeviceName(deviceField.getText().toUpperCase());
        newDevice.set80Column(is80Column);
        newDevice.setSystem(system);
        newDevice.setLastSelected(true); // this will be the last selected
        for(int i=0;i<devices.size();i++){
            if(system.getSystem().equals(((TN5250Device)devices.elementAt(i)).getSystem().getSystem())) //get all devices for this system
                ((TN5250Device)devices.elementAt(i)).setLastSelected(false);
        }
        devices.add(newDevice);        
    }
    
    public void saveDevices(){
        // The entire Vector, including devices of other systems, is written under the "devices"
        // key.
        SurveyorUtilities.saveObjectToFile(devices,getDevicesKey());
    }
    
    public static String getDevicesKey(){
        return "devices";
    }
    
    public static String getDevicesPath(){
        // Builds prefsDir, then the file separator, then the same "devices" key used by
        // saveDevices.
        return Main.prefsDir+Main.fileSeparator+getDevicesKey();
    }
}
