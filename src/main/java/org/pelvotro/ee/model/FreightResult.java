/*
 * Result code and message plus whole-load flag, amount, distance and price.
 */
package org.pelvotro.ee.model;

public class FreightResult extends ResultInfo {

    public boolean IsWhole;
    public int Amount;
    public double Distance;
    public double Price;
}
