/*
 * Validates an identity number given as 15 or 18 characters and returns a decoded message string
 * for the first check that fails, or a final message when all checks pass. validateIdCard builds a
 * body from the input and tests its shape with isIdBodyFormat. It then checks the embedded date
 * with isDateFormat and range tests, and looks up the body's first two characters in the table
 * from getProvinceCodes. Last, it computes a weighted check character. All patterns, messages,
 * weights and table entries come from StringDecoder or StringDecoder2 calls at run time, and no
 * state is kept between calls.
 */
package app.dialog;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.regex.Pattern;

public class IdCardValidator {
	/**
	 * Returns true only when the whole string matches the decoded pattern, since matches() anchors
	 * at both ends; the pattern is compiled again on every call.
	 */
	public static boolean isIdBodyFormat(String inputStr) {
		Pattern p = Pattern.compile(StringDecoder.decodeString(new byte[]{}, 81));
		if (p.matcher(inputStr).matches()) {
			return true;
		}
		return false;
	}

	/**
	 * Checks run in a fixed order and the method returns at the first failure, so a caller sees
	 * one message even when several checks would fail.
	 */
	public static String validateIdCard(String idCardNum) {
		// check characters, indexed by the weighted sum modulo 11
		String[] pindex = {StringDecoder2.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 83), StringDecoder2.decode(new byte[]{}, 61), StringDecoder.decodeString(new byte[]{}, 133), StringDecoder2.decode(new byte[]{}, 124), StringDecoder.decodeString(new byte[]{}, 202), StringDecoder2.decode(new byte[]{}, 171), StringDecoder2.decode(new byte[]{}, 32), StringDecoder2.decode(new byte[]{}, 192), StringDecoder.decodeString(new byte[]{}, 39), StringDecoder.decodeString(new byte[]{}, 166)};
		// weights of the first 17 digits
		String[] Checker = {StringDecoder.decodeString(new byte[]{}, 142), StringDecoder.decodeString(new byte[]{}, 3), StringDecoder.decodeString(new byte[]{}, 21), StringDecoder.decodeString(new byte[]{}, 211), StringDecoder.decodeString(new byte[]{}, 110), StringDecoder2.decode(new byte[]{}, 13), StringDecoder.decodeString(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 7), StringDecoder2.decode(new byte[]{}, 163), StringDecoder.decodeString(new byte[]{}, 83), StringDecoder.decodeString(new byte[]{}, 200), StringDecoder2.decode(new byte[]{}, 22), StringDecoder.decodeString(new byte[]{}, 236), StringDecoder.decodeString(new byte[]{}, 22), StringDecoder.decodeString(new byte[]{}, 182), StringDecoder.decodeString(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 243)};
		try {
			// Any other length is turned away before the substring calls below, which would throw
			// on input shorter than 17 characters.
			if (idCardNum.length() != 15 && idCardNum.length() != 18) {
				return StringDecoder.decodeString(new byte[]{}, 206);
			}
			String idCardBody;
			// The 18-character form drops its last character here; that character is compared with
			// the computed check character at the end.
			if (idCardNum.length() == 18) {
				idCardBody = idCardNum.substring(0, 17);
			} else if (idCardNum.length() == 15) {
				// The 15-character form gets a decoded string inserted after its sixth character,
				// so the fixed offsets used below read from this rebuilt body.
				idCardBody = idCardNum.substring(0, 6) + StringDecoder.decodeString(new byte[]{}, 66)
						+ idCardNum.substring(6, 15);
			} else {
				idCardBody = "";
			}
			if (isIdBodyFormat(idCardBody) == false) {
				return StringDecoder2.decode(new byte[]{}, 149);
			}
			{
				// Year, month and day come from body offsets 6 to 9, 10 to 11 and 12 to 13; for
				// example, body characters 6 to 13 of 19900215 give year 1990, month 02 and day
				// 15.
				String year = idCardBody.substring(6, 10);
				String month = idCardBody.substring(10, 12);
				String day = idCardBody.substring(12, 14);
				String tempDate = year + StringDecoder2.decode(new byte[]{}, 66) + month
						+ StringDecoder2.decode(new byte[]{}, 86) + day;
				if (isDateFormat(tempDate) == false) {
					return StringDecoder.decodeString(new byte[]{}, 85);
				}
				java.util.GregorianCalendar c = new java.util.GregorianCalendar();
				SimpleDateFormat s = new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 28));
				// Rejects a year more than 150 before the current calendar year, or a date later
				// than now, where the current time minus the parsed date in milliseconds is
				// negative. A ParseException from parse goes to the catch below.
				if (c.get(Calendar.YEAR) - Integer.parseInt(year) > 150
						|| (c.getTime().getTime() - s
						.parse(year + StringDecoder2.decode(new byte[]{}, 216) + month
								+ StringDecoder.decodeString(new byte[]{}, 238) + day).getTime()) < 0) {
					return StringDecoder.decodeString(new byte[]{}, 128);
				}
				// Month 00 or above 12 is rejected, using the same decode call as the province
				// failure below.
				if (Integer.parseInt(month) > 12 || Integer.parseInt(month) == 0) {
					return StringDecoder.decodeString(new byte[]{}, 72);
				}
				// Day 00 or above 31 is rejected.
				if (Integer.parseInt(day) > 31 || Integer.parseInt(day) == 0) {
					return StringDecoder2.decode(new byte[]{}, 141);
				}
			}

			// Only whether the first two body characters exist as a key matters here; the mapped
			// value is not read.
			if (getProvinceCodes().get(idCardBody.substring(0, 2)) == null) {
				return StringDecoder.decodeString(new byte[]{}, 72);
			}

			int TotalMulAiW = 0;
			// Each of the 17 body characters is parsed as a single digit and multiplied by its
			// weight; a non-digit throws NumberFormatException, which the catch below handles.
			for (int i = 0; i < 17; i++) {
				TotalMulAiW = TotalMulAiW + Integer.parseInt(String.valueOf(idCardBody.charAt(i)))
						* Integer.parseInt(Checker[i]);
			}
			// The remainder picks the check character; for example, a total of 134 gives 134 % 11
			// = 2, so pindex[2] is appended to the body.
			int modValue = TotalMulAiW % 11;
			String strVerifyCode = pindex[modValue];
			String fullIdCard = idCardBody + strVerifyCode;

			// only an 18-character input carries a check character to compare
			if (idCardNum.length() == 18 && !fullIdCard.equals(idCardNum)) {
				return StringDecoder.decodeString(new byte[]{}, 116);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return StringDecoder2.decode(new byte[]{}, 149);
		}
		// Reached only when every check passes; a 15-character input never has its computed check
		// character compared with anything.
		return StringDecoder2.decode(new byte[]{}, 74);
	}

	/**
	 * Returns true when the whole joined date string matches the decoded pattern; validateIdCard
	 * calls it before parsing that date, and the pattern is compiled again each call.
	 */
	public static boolean isDateFormat(String dateValue) {
		Pattern p = Pattern.compile(StringDecoder2.decode(new byte[]{}, 175));
		if (p.matcher(dateValue).matches()) {
			return true;
		}
		return false;
	}

	/**
	 * Builds a new Hashtable from 35 decoded key-value pairs on every call, so each caller gets
	 * its own table. If two decoded keys were equal, the later put would replace the earlier
	 * value.
	 */
	public static Hashtable getProvinceCodes() {
		Hashtable provinceCode = new Hashtable();
		provinceCode.put(StringDecoder.decodeString(new byte[]{}, 250), StringDecoder2.decode(new byte[]{}, 13));
		provinceCode.put(StringDecoder.decodeString(new byte[]{}, 88), StringDecoder2.decode(new byte[]{}, 204));
		provinceCode.put(StringDecoder.decodeString(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 17));
		provinceCode.put(StringDecoder.decodeString(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 177));
		provinceCode.put(StringDecoder.decodeString(new byte[]{}, 16), StringDecoder.decodeString(new byte[]{}, 199));
		provinceCode.put(StringDecoder2.decode(new byte[]{}, 168), StringDecoder.decodeString(new byte[]{}, 15));
		provinceCode.put(StringDecoder.decodeString(new byte[]{}, 242), StringDecoder.decodeString(new byte[]{}, 253));
		provinceCode.put(StringDecoder.decodeString(new byte[]{}, 74), StringDecoder2.decode(new byte[]{}, 191));
		provinceCode.put(StringDecoder2.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 204));
		provinceCode.put(StringDecoder2.decode(new byte[]{}, 41), StringDecoder2.decode(new byte[]{}, 73));
		provinceCode.put(StringDecoder.decodeString(new byte[]{}, 114), StringDecoder.decodeString(new byte[]{}, 125));
		provinceCode.put(StringDecoder2.decode(new byte[]{}, 16), StringDecoder2.decode(new byte[]{}, 54));
		provinceCode.put(StringDecoder2.decode(new byte[]{}, 191), StringDecoder2.decode(new byte[]{}, 169));
		provinceCode.put(StringDecoder2.decode(new byte[]{}, 217), StringDecoder.decodeString(new byte[]{}, 67));
		provinceCode.put(StringDecoder2.decode(new byte[]{}, 11), StringDecoder2.decode(new byte[]{}, 136));
		provinceCode.put(StringDecoder.decodeString(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 97));
		provinceCode.put(StringDecoder2.decode(new byte[]{}, 78), StringDecoder.decodeString(new byte[]{}, 56));
		provinceCode.put(StringDecoder2.decode(new byte[]{}, 229), StringDecoder2.decode(new byte[]{}, 113));
		provinceCode.put(StringDecoder2.decode(new byte[]{}, 140), StringDecoder2.decode(new byte[]{}, 172));
		provinceCode.put(StringDecoder2.decode(new byte[]{}, 150), StringDecoder2.decode(new byte[]{}, 134));
		provinceCode.put(StringDecoder2.decode(new byte[]{}, 83), StringDecoder.decodeString(new byte[]{}, 68));
		provinceCode.put(StringDecoder2.decode(new byte[]{}, 12), StringDecoder.decodeString(new byte[]{}, 38));
		provinceCode.put(StringDecoder2.decode(new byte[]{}, 94), StringDecoder2.decode(new byte[]{}, 29));
		provinceCode.put(StringDecoder.decodeString(new byte[]{}, 25), StringDecoder.decodeString(new byte[]{}, 202));
		provinceCode.put(StringDecoder2.decode(new byte[]{}, 60), StringDecoder2.decode(new byte[]{}, 92));
		provinceCode.put(StringDecoder.decodeString(new byte[]{}, 197), StringDecoder.decodeString(new byte[]{}, 191));
		provinceCode.put(StringDecoder2.decode(new byte[]{}, 244), StringDecoder2.decode(new byte[]{}, 37));
		provinceCode.put(StringDecoder2.decode(new byte[]{}, 121), StringDecoder.decodeString(new byte[]{}, 42));
		provinceCode.put(StringDecoder2.decode(new byte[]{}, 67), StringDecoder2.decode(new byte[]{}, 239));
		provinceCode.put(StringDecoder.decodeString(new byte[]{}, 42), StringDecoder.decodeString(new byte[]{}, 247));
		provinceCode.put(StringDecoder.decodeString(new byte[]{}, 158), StringDecoder.decodeString(new byte[]{}, 202));
		provinceCode.put(StringDecoder2.decode(new byte[]{}, 100), StringDecoder2.decode(new byte[]{}, 207));
		provinceCode.put(StringDecoder2.decode(new byte[]{}, 250), StringDecoder.decodeString(new byte[]{}, 118));
		provinceCode.put(StringDecoder.decodeString(new byte[]{}, 50), StringDecoder.decodeString(new byte[]{}, 208));
		provinceCode.put(StringDecoder2.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 131));
		return provinceCode;
	}
}
