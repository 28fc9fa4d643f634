/*
 * Adds two things to the JT400 spooled file: a reference to the owning list panel and a row index
 * that can be changed. Both constructors pass their identifying values straight to the superclass.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.SpooledFile;

/*
 * This class extends the JT400 SpooledFile class
 * to hold a row index.
 */
class SpooledFileEntry extends SpooledFile {
  final SpooledFileListPanel parent;
  /**
   * Stays 0 until setIndex is called, because neither constructor sets it.
   */
  int index;

  SpooledFileEntry(SpooledFileListPanel p, AS400 sys,
    		String name, int number,
    		String jobName, String jobUser,
    		String jobNum) {
     super(sys,name,number,jobName,jobUser,jobNum);	
     parent = p;
  }
  
  SpooledFileEntry(SpooledFileListPanel p, AS400 sys,
    		String name, int number,
    		String jobName, String jobUser,
    		String jobNum, String out,
    		String outLib, String status) {
     super(sys,name,number,jobName,jobUser,jobNum,out,outLib,status);
     parent = p;
  }
  
  public void setIndex(int i) {
    index = i;
  }
  
  public int getIndex() {
    return index;
  }
}
