/*
 * Holds settings shared across the app: two changeable flags, the font asset paths loaded by the
 * base activities, and folder paths built on DefaultFilePath. Each folder path ends in a slash so
 * a file name can be appended directly.
 */
package parsa.mobile.paf;

public class ConfigBase {

	public static boolean ShowLogs = true;
	public static boolean UseProxy = true;

	public static final String DefaultFilePath = "/";

	public static String DefaultMenuImagesFilePath() {
		return DefaultFilePath + "menuImages/";
	}

	public static String DefaultAvatarFilePath() {
		return DefaultFilePath + "Avatar/";
	}

	public static String DefaultProfileRootFilePath() {
		return DefaultFilePath + "Profile/";
	}

	/**
	 * For an id of 12 this gives /Profile/12/; the post and gallery helpers add Post/ or Gallery/
	 * beneath it.
	 */
	public static String DefaultProfileFilePath(int id) {
		return DefaultProfileRootFilePath() + id + "/";
	}

	public static String DefaultProfilePostFilePath(int id) {
		return DefaultProfileFilePath(id) + "Post/";
	}

	public static String DefaultProfileGalleryFilePath(int id) {
		return DefaultProfileFilePath(id) + "Gallery/";
	}

	public static String FontFaceTitle = "fonts/mj_tunisia_bd.ttf";
	public static String FontFaceForm = "fonts/mj_tunisia.ttf";
}
