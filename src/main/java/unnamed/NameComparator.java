package unnamed;

/**
 * This class is used to sort objects by their string forms.
 **/
public class NameComparator implements java.util.Comparator {
   /**
    * Compares the objects via toString(); a null compares as less
    * than a non-null object and equal to another null.
    **/
   @Override
   public int compare(Object object1, Object object2) {
      if ( (object1 == null) || (object2 == null) ) {
         return (object1 == null) ? ((object2 == null) ? 0 : -1) : 1;
      }
      return object1.toString().compareTo(object2.toString());
   }
}
