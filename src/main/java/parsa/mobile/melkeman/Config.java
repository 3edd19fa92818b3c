/*
 * Holds app-wide constants: a splash delay in milliseconds, logging and proxy switches, API and
 * portal base URLs, empty defaults, and a break pattern.
 */
package parsa.mobile.melkeman;

import parsa.mobile.paf.ConfigBase;

public class Config extends ConfigBase {
	public static final int SPLASH_SCREAN_TIME=3000;
	public static final boolean ShowLogs=true;
	public static final boolean UseProxy=false;
	
	public static final String RootUrl = "http://www.propertyportal.example/api/";
	public static final String RootPortalUrl = "http://www.propertyportal.example/";
	public static final String DefaultFilePath="";
	public static final CharSequence DefaultUserName = "";
	public static final CharSequence DefaultPassword = "";

	/**
	 * Matches three or more consecutive "<br>" tags.
	 */
	protected static final String brRegex="(\\<br\\>){3,}";
}
