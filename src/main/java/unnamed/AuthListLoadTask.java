/*
 * Wraps the panel's authorization-list fetch as a background task: doInBackground calls
 * fetchAuthList, and execute clears the busy state.
 */
package unnamed;

class AuthListLoadTask extends BackgroundTask 
{
   final AuthListPropertiesPanel owner;

   AuthListLoadTask( AuthListPropertiesPanel owner ) {
      this.owner = owner;
   }
   
   @Override
   public Object doInBackground()
   {
      
      owner.fetchAuthList();
      return null;
   }

   @Override
   public void execute()
   {
      owner.setBusyState(false); 
   }
   
   
}
