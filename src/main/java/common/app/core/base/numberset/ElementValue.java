/*
 * A mutable holder. ElementCalc builds entries through its value helper, and find returns them.
 */
package common.app.core.base.numberset;

/**
 * One day of the day-number table and the parts it splits into; 0 marks an absent part.
 */
public class ElementValue {
    public int day;
    public int first;
    public int second;
    public int third;
}
