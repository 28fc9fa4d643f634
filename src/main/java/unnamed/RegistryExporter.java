/*
 * Registers or removes Windows file associations that open Surveyor's export, import, spool and
 * SQL files with surveyor.exe. The code builds a .reg script in memory from one block of
 * HKEY_CLASSES_ROOT keys per extension, writes it to a temporary file, and runs regedit silently
 * on it, waiting for it to finish. Each block comes from buildRegistryEntry, which stacks the
 * key-header helpers under a shared key prefix.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public class RegistryExporter
{
   public RegistryExporter()
   {
   }
   
   /**
    * isSystem selects the "[-" prefix, which in .reg syntax deletes each listed key instead of
    * creating it. A null fileType covers the six export/import/spool extensions, while a name such
    * as "EXP" (matched case-insensitively) covers a single one. Any other name sets ok to false,
    * and nothing is written or run. Every exception is only printed.
    */
   public static void exportRegistry(boolean isSystem, String fileType)
   {
      StringBuilder sb = new StringBuilder();
      File file = null;
      FileOutputStream ostream = null;
      PrintWriter writer = null;

      try
      {
         String escapedInstallDir = Main.installDir;
         // Backslashes inside .reg string values must be escaped, so C:\Apps\Surveyor has to
         // appear as C:\\Apps\\Surveyor.
         escapedInstallDir = SurveyorUtilities.replaceAll(escapedInstallDir, "\\", "\\\\");
         
         String target = "[";

         if (isSystem)
         {
            target = "[-";
         }
         boolean ok = true;
         
         sb.append("Windows Registry Editor Version 5.00\n\n");

         if (fileType == null)
         {
            sb.append(dbExportEntries(escapedInstallDir, target));
            sb.append(dbExportXEntries(escapedInstallDir, target));
            sb.append(dbImportEntries(escapedInstallDir, target));
            sb.append(dbImportXEntries(escapedInstallDir, target));
            sb.append(spoolExportEntries(escapedInstallDir, target));
            sb.append(spoolExportXEntries(escapedInstallDir, target));
         }
         else
         {
            fileType = fileType.toLowerCase();
            if ("exp".equals(fileType))
               sb.append(dbExportEntries(escapedInstallDir, target));
            else if ("expx".equals(fileType))
               sb.append(dbExportXEntries(escapedInstallDir, target));
            else if ("imp".equals(fileType))
               sb.append(dbImportEntries(escapedInstallDir, target));
            else if ("impx".equals(fileType))
               sb.append(dbImportXEntries(escapedInstallDir, target));
            else if ("esp".equals(fileType))
               sb.append(spoolExportEntries(escapedInstallDir, target));
            else if ("espx".equals(fileType))
               sb.append(spoolExportXEntries(escapedInstallDir, target));
            else if ("sql".equals(fileType))
               sb.append(sqlScriptEntries(escapedInstallDir, target));
            else 
               ok = false;
         }

         if (ok)
         {
            file = File.createTempFile("surveyor", ".reg");
            // The temporary script is removed when the JVM exits, not after regedit finishes.
            file.deleteOnExit();
            
            ostream = new FileOutputStream(file);
            writer = new PrintWriter(ostream);
            writer.write(sb.toString());
            writer.close();
            
            // /S suppresses regedit's confirmation prompt. waitFor blocks the caller until the
            // import completes.
            Runtime.getRuntime().exec(new String[] {"regedit", "/S", file.getAbsolutePath()}).waitFor();
         }
      }
      catch (Exception e)
      { 
         e.printStackTrace();
      }
   }
   
   private static String dbExportEntries(String escapedInstallDir, String target)
   {
      return buildRegistryEntry(escapedInstallDir, target, ".exp", 
                                "Surveyor/400 Database Export File",
                                "-exportdbprompt");
   }
   
   private static String dbExportXEntries(String escapedInstallDir, String target)
   {
      return buildRegistryEntry(escapedInstallDir, target, ".expx", 
                                "Surveyor/400 Database Export File", 
                                "-exportdbprompt");
   }
   
   private static String dbImportEntries(String escapedInstallDir, String target)
   {
      return buildRegistryEntry(escapedInstallDir, target, ".imp",  
                                "Surveyor/400 Database Import File",
                                "-importdbprompt");
   }
   
   private static String dbImportXEntries(String escapedInstallDir, String target)
   {
      return buildRegistryEntry(escapedInstallDir, target, ".impx", 
                                "Surveyor/400 Database Import File",
                                "-importdbprompt");
   }
   
   private static String spoolExportEntries(String escapedInstallDir, String target)
   {
      return buildRegistryEntry(escapedInstallDir, target, ".esp",  
                                "Surveyor/400 Spooled File Export",
                                "-exportspoolprompt");
   }
   
   private static String spoolExportXEntries(String escapedInstallDir, String target)
   {
      return buildRegistryEntry(escapedInstallDir, target, ".espx", 
                                "Surveyor/400 Spooled File Export",
                                "-exportspoolprompt");
   }
   
   private static String sqlScriptEntries(String escapedInstallDir, String target)
   {
      return buildRegistryEntry(escapedInstallDir, target, ".sql", 
                                "Surveyor/400 SQL script", 
                                "-sqleditorprompt ");
   }
   
   
   /**
    * Emits six keys in order: the extension key, whose default value is the description; the
    * description key; its DefaultIcon, pointing at surveyor.ico index 0; shell; shell\open; and
    * shell\open\command. Each key gets the same prefix, so a removal deletes all six.
    */
   private static String buildRegistryEntry(String escapedInstallDir, String target, String fileType, 
                                            String description, String option)
   {
      StringBuilder sb = new StringBuilder();
      sb.append(target).append(rootKeyHeader(fileType, description));
      sb.append(target).append(classesRootKey(description));
      // The doubled backslash in the literal is itself escaped for the .reg format and becomes a
      // single separator before surveyor.ico.
      sb.append(target).append(defaultIconKey(description)).append(escapedInstallDir).append("\\\\surveyor.ico,0\"\n\n");
      sb.append(target).append(shellKey(description));
      sb.append(target).append(shellOpenKey(description));
      sb.append(target).append(shellCommandKey(description)).append(escapedInstallDir).append(commandLine(option));
      return sb.toString();
   }
   
   private static String rootKeyHeader(String fileType, String description)
   {
      return "HKEY_CLASSES_ROOT\\" + fileType + "]\n@=\"" + description +"\"\n\n";
   }
   
   private static String classesRootKey(String description)
   {
      return "HKEY_CLASSES_ROOT\\" + description + "]\n\n";
   }
   
   private static String defaultIconKey(String description)
   {
      return "HKEY_CLASSES_ROOT\\" + description + "\\DefaultIcon]\n @=\"";
   }
   
   private static String shellKey(String description)
   {
      return "HKEY_CLASSES_ROOT\\" + description + "\\shell]\n\n";
   }
   
   private static String shellOpenKey(String description)
   {
      return "HKEY_CLASSES_ROOT\\" + description + "\\shell\\open]\n\n";
   }
   
   private static String shellCommandKey(String description)
   {
      return "HKEY_CLASSES_ROOT\\" + description + "\\shell\\open\\command]\n @=\"\\\"";
   }
   
   /**
    * After regedit unescapes the value, the command reads "<installDir>\surveyor.exe" "
    * -exportdbprompt " "%1", where the shell fills in %1 with the path of the opened file.
    */
   private static String commandLine(String option)
   {
      return "\\\\surveyor.exe\\\" \\\" " + option + " \\\" \\\"%1\\\"\"\n";
   }
}
