/*
 * A plain holder of one luck year; its text fields start empty, not null.
 */
package lib.app.core.paipan.sanjiao;

/**
 * One year of a luck period: the age, the year's 干支, its number, element and relation.
 */
public class LuckCell {
    public int age;
    public String name = "";
    public int number;
    public String wuxing = "";
    public String relation = "";
}
