/*
 * Holds the library and file name parsed from a DSPJRN OUTFILE clause so the dialog can copy them
 * back into its file page.
 */
package unnamed;

class JournalOutputTarget
{
   final JournalCommandDialog owner;
   String libraryName;
   String fileName;

   public JournalOutputTarget(JournalCommandDialog dlg)
   {
      owner = dlg;
   }

   public String getFileName()
   {
      return fileName;
   }
   public void setFileName(String fileName)
   {
      this.fileName = fileName;
   }
   public String getLibraryName()
   {
      return libraryName;
   }
   public void setLibraryName(String libraryName)
   {
      this.libraryName = libraryName;
   }
   
}
