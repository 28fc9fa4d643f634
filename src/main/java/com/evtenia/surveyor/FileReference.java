/*
 * Describes one file on a named system by library, file name, optional short system file name,
 * size and a time in milliseconds, all held in public fields. It can be serialized, printed and
 * compared field by field.
 */
package com.evtenia.surveyor;

import java.io.Serializable;
import java.sql.Timestamp;

public class FileReference implements Serializable
{
  public static final long serialVersionUID = -1083761881843391246L;

  public String system = null;// name of system
  public String library = null;// name of library where file exists
  public String file = null;//name of database file (member)
  public String systemFileName = "";// system file name
  public long size = 0;//size of file
  public long time = 0;// in milliseconds

  public FileReference(String system, String library,
                       String file, long size, long time)
  {
    // A null systemFileName makes getFileName fall back to file.
    this(system, library, file, size, time, null);
  }

  public FileReference(String system, String library, String file,
                       long size, long time, String systemFileName)
  {
    this.system = system;
    this.library = library;
    this.file = file;
    this.size = size;
    this.time = time;
    this.systemFileName = systemFileName;
  }
  
  public FileReference(String system, FileObjectReference ref, long size, long time){
	  this.system = system;
	  library = ref.getLibrary();
	  // file gets the SQL-facing name, which is the quoted long name when one is set, while
	  // systemFileName keeps the short object name.
	  file = ref.getFileName();
	  this.size = size;
	  this.time = time;
	  systemFileName = ref.getObjectName(); // system object name
  }

  public String toString()
  {
    // Renders time as a java.sql.Timestamp string in the local time zone; size and names are left
    // out.
    return String.valueOf(new Timestamp(time));
  }
  
  public String getFileName(){
	  return systemFileName != null ? systemFileName : file;
  }
  
  public boolean equals(FileReference ref){
      // systemFileName is not compared. A null ref, or a null system, library or file in ref,
      // throws NullPointerException.
      return (ref.system.equals(system) && 
              ref.library.equals(library) && 
              ref.file.equals(file) &&
              ref.size == size &&
              ref.time == time);
  }

  public void print(){
	  System.out.println("system "+system+" library "+library+" file "+file+" systemFileName "+systemFileName+" size "+size+" time "+time);
  }
}
