/*
 * Maps the numbers 1..12 to a branch, element and 阴阳 by indexing the parallel tables, and compares
 * two numbers by where their elements sit in CYCLE. One step on is nourishing and two steps on is
 * overcoming, wrapping past 水 back to 木. relationOf chains these checks to name how a year's
 * number stands to the period number. relatedNumbers reads the element back off the end of that
 * name to look up its 河图 pair.
 */
package lib.app.core.paipan.sanjiao;

/**
 * The rules behind the 三角 numbers. A number 1..12 stands for a branch (子 1 ... 亥 12) and takes
 * its 五行 and 阴阳: odd numbers are 阳, even ones 阴.
 */
public class ElementUtil {
    public static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    public static final String[] WUXING = {"水", "土", "木", "木", "土", "火", "火", "土", "金", "金", "土", "水"};
    /** The generating order: each element nourishes the next and overcomes the one after that. */
    public static final String CYCLE = "木火土金水";
    /** 先天数 of the branches: 子午九, 丑未八, 寅申七, 卯酉六, 辰戌五, 巳亥四. */
    public static final int[] XIANTIAN = {9, 8, 7, 6, 5, 4, 9, 8, 7, 6, 5, 4};
    /** 河图 numbers of the elements, in CYCLE order. */
    public static final String[] HETU = {"3、8", "2、7", "5、10", "4、9", "1、6"};

    public static int numberOf(String branch) {
        // A branch not found in BRANCHES gives 0, which is outside the 1..12 range the other
        // methods accept.
        return BRANCHES.indexOf(branch) + 1;
    }

    /** "" for a number outside 1..12, such as an absent day number. */
    public static String wuxingOf(int number) {
        return number >= 1 && number <= 12 ? WUXING[number - 1] : "";
    }

    public static String yinyangOf(int number) {
        if (number < 1 || number > 12) {
            return "";
        }
        return number % 2 == 1 ? "阳" : "阴";
    }

    public static boolean wuxingNourishes(String a, String b) {
        int i = CYCLE.indexOf(a);
        // Example: 水 is index 4 and (4 + 1) % 5 = 0, so 水 nourishes 木; the single-character checks
        // stop longer strings that merely occur in CYCLE from matching.
        return a.length() == 1 && b.length() == 1 && i >= 0 && CYCLE.indexOf(b) == (i + 1) % 5;
    }

    public static boolean wuxingOvercomes(String a, String b) {
        int i = CYCLE.indexOf(a);
        // Example: 水 at 4 overcomes 火 at (4 + 2) % 5 = 1.
        return a.length() == 1 && b.length() == 1 && i >= 0 && CYCLE.indexOf(b) == (i + 2) % 5;
    }

    /** The element of number a overcomes that of b. */
    public static boolean overcomes(int a, int b) {
        return wuxingOvercomes(wuxingOf(a), wuxingOf(b));
    }

    /** The element of number a nourishes that of b. */
    public static boolean nourishes(int a, int b) {
        return wuxingNourishes(wuxingOf(a), wuxingOf(b));
    }

    /** Both numbers share one element. */
    public static boolean matches(int a, int b) {
        // The length check stops two out-of-range numbers from counting as a match.
        return wuxingOf(a).length() > 0 && wuxingOf(a).equals(wuxingOf(b));
    }

    /** How a year's number stands to the period number (gan), with the year's element. */
    public static String relationOf(int gan, int number) {
        String name = "比和";
        if (nourishes(number, gan)) {
            name = "生我";
        } else if (nourishes(gan, number)) {
            name = "我生";
        } else if (overcomes(number, gan)) {
            name = "克我";
        } else if (overcomes(gan, number)) {
            name = "我克";
        }
        return name + wuxingOf(number);
    }

    /** The 河图 numbers of the element a relation names. */
    public static String relatedNumbers(String relation) {
        int i = CYCLE.indexOf(relation.substring(relation.length() - 1));
        return i < 0 ? "" : HETU[i];
    }

    /** The last age of the year period: the branch's 先天数, -1 for no branch. */
    public static int yearsOf(String branch) {
        int i = BRANCHES.indexOf(branch);
        return i < 0 ? -1 : XIANTIAN[i];
    }
}
