package mobi.bradelix.SantaClausKids.util;

/**
 * Class with different utils.
 * Static methods which could be called from anywhere.
 */
public class utils {

    /**
     * Tells if the given class or one of its superclasses equals {@code assignableTo}.
     * @param type from what class the check should begin
     * @param assignableTo what class we want to check
     * @return {@code true} when the class is assignable to the given class
     */
    public static boolean isAssignableTo(Class<?> type, Class<?> assignableTo) {
        // Walk up the superclass chain and compare each class with the second input.
        Class<?> currentClass = type;

        // A null type skips the loop and returns false.
        while (currentClass != null) {
            if (currentClass.equals(assignableTo))
                return true;

            // Only superclasses are visited, never interfaces, so ArrayList against List gives
            // false. Past Object this becomes null and ends the loop.
            currentClass = currentClass.getSuperclass();
        }

        return false;
    }
}
