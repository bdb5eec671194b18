package org.pelvotro.ee.model;

/**
 * The common reply: Result (0 ok) and Message.
 */
public class Return extends ResultInfo {
}
