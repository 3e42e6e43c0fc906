/*
 * Stand-in for the persistence platform's NameValuePair, which is outside code: a value known
 * by a name.
 */
package oracle.communications.platform.persistence;

public interface NameValuePair {

    public String getName();

    public String getValue();
}
