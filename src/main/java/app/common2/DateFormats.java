package app.common2;

/**
 * используемые форматы представления дат
 */
public abstract class DateFormats {
	/* дата-истечения «кредитной карты» */
	private static final String APP_EXPDATE           = "MM/yy";
	/**
	 * HH is the 24-hour clock, so no AM/PM marker is needed.
	 */
	private static final String APP_FULL              = "dd.MM.yyyy HH:mm:ss";
	private static final String APP_UP_TO_DAY         = "dd.MM.yyyy";
	private static final String APP_UP_TO_MINUTE      = "dd.MM.yyyy HH:mm";
	/**
	 * Fourteen digits with no separators, year first; parseDateToMillis reads server timestamps
	 * with this pattern.
	 */
	private static final String SERVER_FULL           = "yyyyMMddHHmmss";
	private static final String SERVER_UP_TO_MOUNTH   = "yyyyMM";
	
	public static String getAppExpDate() {
		return APP_EXPDATE;
	}
	
	public static String getAppFull() {
		return APP_FULL;
	}
	
	public static String getAppUpToDay() {
		return APP_UP_TO_DAY;
	}
	
	public static String getAppUpToMinute() {
		return APP_UP_TO_MINUTE;
	}
	
	public static String getServerFull() {
		return SERVER_FULL;
	}

	public static String getServerUpToMonth() {
		return SERVER_UP_TO_MOUNTH;
	}

	/**
	 * The pattern of the "last update" strings that the banner and FAQ loaders build from stored
	 * times: the server's own fourteen-digit form, so they compare with what the server sends.
	 */
	public static String getDatePattern() {
		return SERVER_FULL;
	}

	/** The app's display date ({@code dd.MM.yyyy}), under the name the card holders use. */
	public static String getAppDate() {
		return APP_UP_TO_DAY;
	}
}
