/*
 * Static helpers for local files: making one directory, writing a Base64 payload to disk,
 * existence checks and deletion, splitting a path into folder and name, picking an unused numbered
 * file name, and resolving a content Uri to a path through MediaStore. The methods share no state;
 * getUniqueNameInFolder builds on fileExist.
 */
package parsa.mobile.paf.utility;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;

public class FileManager {
    /**
     * Returns true only when nothing existed at the path before the call, whatever mkdir reports;
     * mkdir creates just the last path element, so missing parents are not made.
     */
    public static boolean createDirectory(String path) {
        File rootFolder = new File(path);
        if (!rootFolder.exists()) {
            rootFolder.mkdir();
            return true;
        }
        return false;
    }

    public static boolean fileSaveFromBase64(Context context, String strBase64, String filePath) {
        try {
            // A null payload writes nothing and still counts as success.
            if (strBase64 != null) {
                File outPutFile = new File(filePath);
                // createNewFile leaves an existing file in place, and the FileOutputStream then
                // truncates it, so old content is replaced.
                outPutFile.createNewFile();
                FileOutputStream os = new FileOutputStream(outPutFile);
                try {
                    byte[] decodedString = Base64.decode(strBase64, Base64.DEFAULT);
                    os.write(decodedString);
                    os.flush();
                } finally {
                    os.close();
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean fileExist(String pathToFile) {
        File dir = new File(pathToFile);
        return dir.exists();
    }
    public static void fileDelete(String pathToFile) {
        File dir = new File(pathToFile);
        if (dir.exists())
            dir.delete();
    }

    public static boolean directoryExist(String pathToDirectory) {
        File dir = new File(pathToDirectory);
        if (dir.exists() && dir.isDirectory())
            return true;
        else
            return false;
    }

    public static String[] getFileName(String filePah) {
        String[] result = null;
        if (filePah == null) {
            return null;
        }
        int lastIndex = filePah.lastIndexOf("/");
        // The split happens only when the last slash is past index 0, so "/a.png" takes the else
        // branch and yields {"", "a.png"}, while "/assets/img/a.png" yields {"/img", "a.png"}
        // after the "/assets" removal.
        if (lastIndex > 0) {
            String folderPath = filePah.substring(0, lastIndex).replace("/assets", "");
            String fileName = filePah.substring(lastIndex + 1, filePah.length());
            result = new String[]{folderPath, fileName.replaceAll("/", "")};
        } else
            result = new String[]{"", filePah.replaceAll("/", "")};
        return result;
    }

    public static String getUniqueNameInFolder(String foledrPath, String baseFileName,
                                               String extension) {
        int i = 0;
        // foledrPath is concatenated directly, so it must end with a separator. For base "photo"
        // and ".jpg" the loop tries photo_0.jpg, photo_1.jpg and so on, and only the name is
        // returned, not the full path.
        String fullFilePath = foledrPath + baseFileName + "_" + String.valueOf(i) + extension;
        while (fileExist(fullFilePath)) {
            i++;
            fullFilePath = foledrPath + baseFileName + "_" + String.valueOf(i) + extension;
        }
        return baseFileName + "_" + String.valueOf(i) + extension;
    }

    /**
     * Reads the MediaStore DATA column of the first row, or returns null when there is no row. The
     * cursor is closed on every path through finally.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            return cursor.moveToFirst() ? cursor.getString(column_index) : null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
