/*
 * Base response shape: a public int result code and a message string.
 */
package org.pelvotro.ee.model;

public class ResultInfo {

    public int Result;
    public String Message;
}
