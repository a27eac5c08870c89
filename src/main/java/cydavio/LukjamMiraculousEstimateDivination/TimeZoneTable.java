/*
 * Parallel lookup tables of UTC offsets in hours and their matching time zone IDs. Both methods
 * scan offsets for an exact match, then report either that it exists or its ID.
 */
package cydavio.LukjamMiraculousEstimateDivination;

public class TimeZoneTable {

	/**
	 * Holds 39 entries in ascending order, each at the same index as its ID. Etc/GMT names invert
	 * the sign, so -12 maps to Etc/GMT+12.
	 */
	public static float[] offsets = new float[] {

		-12F, -11F, -10F, -9.5F, -9F, -8F, -7F,

		-6F, -5F, -4.5F, -4F, -3.5F, -3F, -2F,

		-1F, 0F, 1F, 2F, 3F, 3.5F, 4F, 4.5F,

		5F, 5.5F, 5.75F, 6F, 6.5F, 7F, 8F,

		9F, 9.5F, 10F, 10.5F, 11F, 11.5F, 12F,

		12.75F, 13F, 14F

	};



	// Time zone IDs, one per entry of offsets

	public static String[] timeZoneIds = new String[] {

		"Etc/GMT+12", "Etc/GMT+11", "Etc/GMT+10", "Pacific/Marquesas", "Etc/GMT+9", "Etc/GMT+8", "Etc/GMT+7",

		"Etc/GMT+6", "Etc/GMT+5", "America/Caracas", "Etc/GMT+4", "America/St_Johns", "Etc/GMT+3", "Etc/GMT+2",

		"Etc/GMT+1", "Etc/GMT", "Etc/GMT-1", "Etc/GMT-2", "Etc/GMT-3", "Asia/Tehran", "Etc/GMT-4", "Asia/Kabul",

		"Etc/GMT-5", "Asia/Calcutta", "Asia/Kathmandu", "Etc/GMT-6", "Asia/Rangoon", "Etc/GMT-7", "Etc/GMT-8", "Etc/GMT-9",

		"Australia/Adelaide", "Etc/GMT-10", "Australia/LHI", "Etc/GMT-11", "Pacific/Norfolk", "Etc/GMT-12",

		"Pacific/Chatham", "Etc/GMT-13", "Etc/GMT-14"

	};


	public static boolean containsOffset(float offset) {

		// A byte counter is enough for 39 entries. Matching needs exact float equality, which
		// holds when the caller passes values such as 5.75 as the same literal.
		for (byte b = 0; b < offsets.length; b++) {

			if (offsets[b] == offset){

				return true;

			}

		}

		return false;

	}


	public static String idForOffset(float offset) {

		for (byte b = 0; b < offsets.length; b++) {

			if (offsets[b] == offset) {

				return timeZoneIds[b];

			}

		}

		// No match gives an empty string: idForOffset(5.75F) returns Asia/Kathmandu, while
		// idForOffset(5.8F) falls through to here.
		return "";

	}

}
