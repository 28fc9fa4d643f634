package unnamed;

/**
 * This class is used to sort objects by their string forms in
 * descending order.
 **/
public class DescriptionComparator implements java.util.Comparator {
   /**
    * Compares the objects via toString() in reverse order; a null on
    * either side compares as less.
    **/
   @Override
   public int compare(Object object1, Object object2) {
      if ( (object1 == null) || (object2 == null) ) {
         return (object1 == null) ? ((object2 == null) ? 0 : -1) : 1;
      }
      if ( object1.toString().compareTo(object2.toString()) < 0 ) {
         return 1;
      }
      else if ( object1.toString().compareTo(object2.toString()) > 0 ) {
         return -1;
      }
      return 0;
   }
}
