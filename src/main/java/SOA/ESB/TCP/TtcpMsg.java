/*
 * Empty public class in the TCP package, with no fields or methods.
 */
package SOA.ESB.TCP;

public class TtcpMsg{
}
