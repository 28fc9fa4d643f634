/*
 * Stand-alone program that replaces surveyor.exe in the install directory with the new executable
 * returned by Updater.getNewExecutable. Main.initPaths must run first, because every path is built
 * from Main.installDir. After that, System.err is redirected to renameSurveyorExe.log, so later
 * log calls and stack traces go to that file. The old exe may be locked while it is still running,
 * so deletion is retried before the rename.
 */
package com.evtenia.surveyor.install;

import com.evtenia.surveyor.Main;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import unnamed.Updater;

public class SurveyorExeRename
{
	public static void main(String[] args)
	{
		try
		{
			// Runs before the redirect, so this first line goes to the original error stream.
			log("");
			Main.initPaths();
			
			//set up the error stream
			try
			{
				String errorPath = Main.installDir + Main.fileSeparator + "renameSurveyorExe.log";
				FileOutputStream errorStream = new FileOutputStream(errorPath);
				PrintStream errorPrint = new PrintStream(errorStream);
				System.setErr(errorPrint);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			File surveyorNew = Updater.getNewExecutable();
			
			if(surveyorNew != null && surveyorNew.exists())
			{
				log("SurveyorNew exists");
				log("SurveyorNew path=" + surveyorNew.getAbsolutePath());
								
				File surveyorExe = new File(Main.installDir + Main.fileSeparator + "surveyor.exe");
				
				//delete the existing surveyor.exe - this may fail while surveyor.exe is still in use - if the
				//delete doesn't succeed, we wait a second and try deleting again, up to 10 times
				boolean deleteSuccess = surveyorExe.delete();
				log("delete surveyor.exe=" + deleteSuccess);
				
				int i=0;
				
				// Retries up to 10 times, one second apart, so at most 11 attempts over about ten
				// seconds.
				while(!deleteSuccess && i<10)
				{
					Thread.sleep(1000);
					log("delete loop=" + i);
					deleteSuccess = surveyorExe.delete();
					
					i++;
				}
				
				// If every delete fails, the rename is skipped and the new executable is left
				// where it is.
				if(deleteSuccess)
				{
					log("rename");
					// The result is only logged; a failed rename is not retried.
					boolean renameSuccess = surveyorNew.renameTo(surveyorExe);
					log("renameSuccess=" + renameSuccess);
				}
			}
			else
			{
				if(surveyorNew == null)
					log("SurveyorNew null");
				else
					log("SurveyorNew does not exist");
			}
		}
		catch(Exception e)
		{
			// Catches any failure, including InterruptedException from the sleep; it prints the
			// trace and the program ends.
			e.printStackTrace();
		}
	}
	
	public static void log(String message)
	{
		System.err.println("[SurveyorExeRename] " + message);
	}
}
