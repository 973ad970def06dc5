/*
 * Loads a comma-separated place table from the classpath once per instance and answers lookups
 * over it by linear scans. The constructor fills rows, and the getters then filter it. column
 * collects one field's distinct values under an optional province and city filter. getLongitude
 * returns the fourth field of the first row whose three names all match exactly. Every lookup
 * walks the whole list, so its cost grows with the table.
 */
package app.main.lib.core.calendar;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Provinces, their cities and districts with each district's longitude, read from the regions.txt
 * shipped with the app (one "province,city,district,longitude" line each).
 */
public class RegionData {
    /**
     * Each entry is one split line. Lookups index fields 0 to 3 directly, so every non-comment
     * line must hold at least four fields.
     */
    public ArrayList<String[]> rows = new ArrayList<String[]>();

    public RegionData() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                RegionData.class.getResourceAsStream("/regions.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() > 0 && !line.startsWith("#")) {
                    rows.add(line.split(","));
                }
            }
        } catch (Exception e) {
            // A missing resource or a read failure is only printed. rows keeps the lines read so
            // far, possibly none, and lookups then give empty lists or -1.
            e.printStackTrace();
        }
    }

    private ArrayList<String> column(int column, String prov, String city) {
        ArrayList<String> result = new ArrayList<String>();
        for (String[] row : rows) {
            // A null filter matches every row. contains keeps first-seen order and drops repeats,
            // so two districts of one city give that city once.
            if ((prov == null || row[0].equals(prov)) && (city == null || row[1].equals(city)) && !result.contains(row[column])) {
                result.add(row[column]);
            }
        }
        return result;
    }

    public ArrayList<String> getProvinces() {
        return column(0, null, null);
    }

    public ArrayList<String> getCities(String prov) {
        return column(1, prov, null);
    }

    public ArrayList<String> getDistricts(String prov, String city) {
        return column(2, prov, city);
    }

    /** The district's east longitude in degrees, -1 when the place is unknown. */
    public double getLongitude(String prov, String city, String district) {
        for (String[] row : rows) {
            if (row[0].equals(prov) && row[1].equals(city) && row[2].equals(district)) {
                // The first matching row wins. A fourth field that is not a number throws
                // NumberFormatException to the caller.
                return Double.parseDouble(row[3]);
            }
        }
        return -1;
    }
}
