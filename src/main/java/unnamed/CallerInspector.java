package unnamed;

/**
 * Used for determining the classname of caller of a method
 */
public class CallerInspector extends SecurityManager {

    /**
     * Gets the full classname of the calling class. Returns empty string if not found.
     */
    public static String getCallerClassName() {
        String stack = "";

        // Index 0 is this class and index 1 is the class that called this method. Index 2,
        // returned here, is the class that called that one. A shallower stack returns "".
        Class[] classContext = (new CallerInspector()).getClassContext();

        try {
            Class stop = classContext[2];
            stack = stop.getName();
        } catch (ArrayIndexOutOfBoundsException e) {
        }

        return stack;
    }

    /**
     * Gets a true/false value indicating whether the given class is in the call stack
     */
    public static boolean isInCallStack(String fullClassName) {
        String stack = "";

        // Every frame is checked, including this class itself.
        Class[] classContext = (new CallerInspector()).getClassContext();

        for (int i = 0; i < classContext.length; i++) {
            stack = classContext[i].getName();

            if (stack != null) {
                if (stack.equals(fullClassName)) {
                    return true;
                }
            }
        }

        return false;
    }
}
