/*
 * Drives the system DownloadManager for one download at a time and reports its completion to a
 * subclass. downloadFile enqueues a request into the app's external Downloads directory and keeps
 * the returned id. The receiver registered in the constructor reacts to completion broadcasts for
 * that id: it opens the downloaded file and passes a stream to the abstract OnDownloadCompeleted.
 * getStatus and cancelDownload act on the same id. A second call to downloadFile replaces the id,
 * so later broadcasts for the earlier download are ignored.
 */
package parsa.mobile.paf.utility.webservice;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public abstract class EAFDownloadManager {
    private Context context;
    private DownloadManager downloadManager;
    /**
     * Stays 0 until downloadFile runs. A broadcast without the extra yields -1 and so never
     * matches.
     */
    private long downloadReference;
    private String outPutFileName;
    private BroadcastReceiver downloadReceiver =
            new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    long downloadReferenceNumber = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                    // The id check ignores completion broadcasts for other downloads.
                    if (EAFDownloadManager.this.downloadReference == downloadReferenceNumber) {
                        try {
                            // openDownloadedFile throws FileNotFoundException when no file is
                            // available; the exception is printed and the callback gets null.
                            ParcelFileDescriptor fileDescriptor = EAFDownloadManager.this.downloadManager.openDownloadedFile(EAFDownloadManager.this.downloadReference);
                            // Closing this stream also closes the descriptor, so whoever receives
                            // it in the callback is responsible for closing it.
                            FileInputStream stream = new ParcelFileDescriptor.AutoCloseInputStream(fileDescriptor);
                            EAFDownloadManager.this.OnDownloadCompeleted(stream);
                        }
                        catch (FileNotFoundException e){
                            e.printStackTrace();
                            EAFDownloadManager.this.OnDownloadCompeleted(null);
                        }
                    }
                }
            };

    /**
     * Registers the completion receiver immediately; the owner calls unregister once it is done
     * with this object, at the latest when the context is destroyed. downloadFile must run before
     * getStatus or cancelDownload, since both need downloadManager.
     */
    public EAFDownloadManager(Context context) {
        this.context = context;
        IntentFilter filter =  new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        this.context.registerReceiver(this.downloadReceiver, filter);
    }

    /**
     * stream is null when the download left no file, for example because it failed.
     */
    public abstract void OnDownloadCompeleted(FileInputStream stream);

    /**
     * Android throws IllegalArgumentException when a receiver that is not registered is
     * unregistered, so a second call fails.
     */
    public void unregister() {
        this.context.unregisterReceiver(this.downloadReceiver);
    }

    /**
     * Returns an empty string when no row matches the id, for example after cancelDownload has
     * removed it. The cursor is closed in both cases.
     */
    public String getStatus() {
        String values = "";
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(this.downloadReference);

        Cursor c = this.downloadManager.query(query);
        if (c.moveToFirst())
            values = checkStatus(c);
        c.close();
        return values;
    }

    public void displayDownloadList() {
        Intent intent = new Intent();
        intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
        this.context.startActivity(intent);
    }

    public void cancelDownload() {
        // After removal, getStatus no longer finds the row.
        this.downloadManager.remove(this.downloadReference);
    }

    public void downloadFile(String remoteURL, String pTitle, String pDescription, String outPutFileName) {
        this.outPutFileName = outPutFileName;
        this.downloadManager = ((DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE));

        Uri Download_Uri = Uri.parse(remoteURL);

        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

        // Wi-Fi or mobile data are allowed, but roaming is not.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

        request.setAllowedOverRoaming(false);

        request.setTitle(pTitle);

        request.setDescription(pDescription);

        // The file name is also kept in outPutFileName, which checkStatus includes in the text for
        // a successful download.
        request.setDestinationInExternalFilesDir(this.context, Environment.DIRECTORY_DOWNLOADS, outPutFileName);

        request.setVisibleInDownloadsUi(false);

        // The id returned by enqueue replaces any earlier one; the receiver, getStatus and
        // cancelDownload all use it.
        this.downloadReference = this.downloadManager.enqueue(request);
    }

    /**
     * Formats the status line and a reason line. For example, a failure for lack of space gives
     * "STATUS_FAILED\nERROR_INSUFFICIENT_SPACE", and a running download gives "STATUS_RUNNING\n".
     */
    private String checkStatus(Cursor c) {
        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

        int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));

        String filename = this.outPutFileName;
        String statusText = "";
        String reasonText = "";

        // Unmatched codes leave the text empty, so the result is just "\n".
        switch (status) {
            case DownloadManager.STATUS_PENDING:
                statusText = "STATUS_PENDING";
                break;
            case DownloadManager.STATUS_RUNNING:
                statusText = "STATUS_RUNNING";
                break;
            case DownloadManager.STATUS_FAILED:
                statusText = "STATUS_FAILED";

                // The reason column is only read for failed and paused downloads, where it holds
                // an error code or a pause code.
                switch (reason) {
                    case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                        reasonText = "ERROR_FILE_ALREADY_EXISTS";
                        break;
                    case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                        reasonText = "ERROR_INSUFFICIENT_SPACE";
                        break;
                    case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                        reasonText = "ERROR_DEVICE_NOT_FOUND";
                        break;
                    case DownloadManager.ERROR_CANNOT_RESUME:
                        reasonText = "ERROR_CANNOT_RESUME";
                        break;
                    case DownloadManager.ERROR_FILE_ERROR:
                        reasonText = "ERROR_FILE_ERROR";
                        break;
                    case DownloadManager.ERROR_HTTP_DATA_ERROR:
                        reasonText = "ERROR_HTTP_DATA_ERROR";
                        break;
                    case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                        reasonText = "ERROR_TOO_MANY_REDIRECTS";
                        break;
                    case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                        reasonText = "ERROR_UNHANDLED_HTTP_CODE";
                        break;
                    case DownloadManager.ERROR_UNKNOWN:
                        reasonText = "ERROR_UNKNOWN";
                        break;
                }
                break;
            case DownloadManager.STATUS_PAUSED:
                statusText = "STATUS_PAUSED";

                switch (reason) {
                    case DownloadManager.PAUSED_WAITING_TO_RETRY:
                        reasonText = "PAUSED_WAITING_TO_RETRY";
                        break;
                    case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                        reasonText = "PAUSED_WAITING_FOR_NETWORK";
                        break;
                    case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                        reasonText = "PAUSED_QUEUED_FOR_WIFI";
                        break;
                    case DownloadManager.PAUSED_UNKNOWN:
                        reasonText = "PAUSED_UNKNOWN";
                }
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                statusText = "STATUS_SUCCESSFUL";
                // For example, a successful download of "a.zip" yields
                // "STATUS_SUCCESSFUL\nFilename:\na.zip".
                reasonText = "Filename:\n" + filename;
        }

        return statusText + "\n" + reasonText;
    }
}
