/*
 * Declares an empty class with no fields or methods.
 */
package SOA.YxProGlob.Drivers.jdbcOlap;

public class jdbcOlap {

}
