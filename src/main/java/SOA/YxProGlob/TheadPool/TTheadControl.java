/*
 * Declares an empty public class with no fields or methods.
 */
package SOA.YxProGlob.TheadPool;

public class TTheadControl {
}
