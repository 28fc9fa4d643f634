/*
 * Background task that saves the routine editor, setting it busy during the save and clearing the
 * flag even when saving throws.
 */
package unnamed;

class RoutineEditorTask extends BackgroundTask
{
  
  RoutineEditorTask(RoutineEditor e)
  {
    super();
    editor = e;
  }
  
  public Object doInBackground()
  {
    editor.setBusy(true);
    try
    {
      editor.save();
    }
    finally
    {
      editor.setBusy(false);
    }
    return null;
  }
  
  public void execute()
  {
  }
  
  final RoutineEditor	editor;
}
