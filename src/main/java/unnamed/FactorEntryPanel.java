package unnamed;

/**
 * The additional factor prompt as the SQL editor asks for it.
 */
public class FactorEntryPanel extends AdditionalFactorPanel {

   public char[] getFactor ( ) {
      return getAdditionalFactor();
   }
}
