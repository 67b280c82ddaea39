package com.solvalio.android.pdf.xfa;

import com.solvalio.android.pdf.util.StringUtils;

/**
 * XFA measurements can have a unit suffix. This helper class transforms a
 * given measurement string into millimetres.
 */
public class XfaUnits extends XfaForm {

	public static String UNIT_MM = "mm";
	public static String UNIT_IN = "in";
	public static String UNIT_CM = "cm";
	public static String UNIT_PT = "pt";

	/**
	 * Reads the leading digits and dots, then the unit: "mm" as is, "cm" times 10, "pt" times
	 * 25.4/72, and anything else or no suffix as inches. For example, "2in" gives 50.8 and "72pt"
	 * gives 25.4. Null, or no leading number, gives 0.
	 */
	public static double toMillimetres(String measurement) {
		if (measurement != null) {

			// check the numeric part first
			int count = 0;
			for (count = 0; count < measurement.length()
					&& (Character.isDigit(measurement.charAt(count)) || measurement.charAt(count) == '.'); count++)
				;

			if (count > 0) {

				// should be the size
				double val = StringUtils.parseDouble(measurement.substring(0, count));

				// check the suffix for the unit
				if (count < measurement.length()) {
					String suffix = measurement.substring(count).toLowerCase();
					if (suffix.startsWith(UNIT_MM))
						return val;
					else if (measurement.indexOf(UNIT_CM) > 0)
						return 10 * val;
					else if (measurement.indexOf(UNIT_PT) > 0)
						return val * 25.4 / 72;
				}

				// otherwise the value is taken as inches
				return val * 25.4;
			}
		}

		return 0;
	}
}
