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
	public static double toMillimetres(String unit) {
		if (unit != null) {

			// check the numeric part first
			int count = 0;
			for (count = 0; count < unit.length()
					&& (Character.isDigit(unit.charAt(count)) || unit.charAt(count) == '.'); count++)
				;

			if (count > 0) {

				// should be the size
				double val = StringUtils.parseDouble(unit.substring(0, count));

				// check the suffix for the unit
				if (count < unit.length()) {
					String suffix = unit.substring(count).toLowerCase();
					if (suffix.startsWith(UNIT_MM))
						return val;
					else if (unit.indexOf(UNIT_CM) > 0)
						return 10 * val;
					else if (unit.indexOf(UNIT_PT) > 0)
						return val * 25.4 / 72;
				}

				// otherwise the value is taken as inches
				return val * 25.4;
			}
		}

		return 0;
	}
}
