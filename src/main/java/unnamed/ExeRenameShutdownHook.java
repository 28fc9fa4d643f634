/*
 * Builds a command line that starts a second JVM with two jars from ./lib on its classpath and the
 * rename class as entry point, then launches it without waiting. The bundled ./jre/bin/java.exe is
 * used when it exists; otherwise plain java is left for the PATH to resolve. Progress goes to
 * standard error, and any failure is only printed.
 */
package unnamed;

import java.io.File;

/**
 * Starts a separate Java process from the working directory to run the exe rename step.
 */
public class ExeRenameShutdownHook
  extends Thread
{
  @Override
  public void run()
  {
    log("");
    try
    {
      String javaExePath = "." + File.separatorChar + "jre" + File.separatorChar + "bin" + File.separatorChar + "java.exe";
      File javaExeFile = new File(javaExePath);
      log("javaExeFile path=" + javaExeFile.getAbsolutePath());
      if (!javaExeFile.exists())
      {
        log("javaExeFile NOT exists");
        javaExePath = "java";
      }
      else
      {
        log("javaExeFile exists");
      }
      // File.pathSeparator joins the two jars, so the classpath separator is right for the running
      // platform.
      String cmdCommandToExecute = javaExePath + " -classpath ./lib/surveyor.jar" + File.pathSeparator + "./lib/jt400.jar com.evtenia.surveyor.install.SurveyorExeRename";
      
      log(cmdCommandToExecute);
      Runtime.getRuntime().exec(cmdCommandToExecute);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  public void log(String paramString)
  {
    System.err.println("[ShutdownHookSurveyorExe] " + paramString);
  }
}
