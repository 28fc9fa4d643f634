/*
 * Background task for the objects table: doInBackground calls fetchObjects, and execute clears the
 * busy state.
 */
package unnamed;

class ObjectsLoadTask extends BackgroundTask 
{
   final AuthListPropertiesPanel owner;

   ObjectsLoadTask( AuthListPropertiesPanel owner ) {
      this.owner = owner;
   }
   
   @Override
   public Object doInBackground()
   {
      
      owner.fetchObjects();
      return null;
   }

   @Override
   public void execute()
   {
      owner.setBusyState(false); 
   }
   
   
}
