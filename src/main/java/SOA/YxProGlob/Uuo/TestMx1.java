/*
 * Specializes TUuo by passing the fixed string "70006" to its constructor.
 */
package SOA.YxProGlob.Uuo;

public class TestMx1 extends TUuo {
  public TestMx1()throws Exception {
    super("70006");
  }
}
