/*
 * Downloads the URL given as the first execute argument into the file path outPutFileName, showing
 * a horizontal progress dialog and holding a partial wake lock while it runs. onPreExecute takes
 * the lock and shows the dialog. doInBackground streams the data in 1024-byte chunks and publishes
 * percent strings, which onProgressUpdate parses into the dialog. onPostExecute or onCancelled
 * then releases the lock and dismisses the dialog. Failures are caught and kept for HasError
 * instead of being thrown.
 */
package parsa.mobile.paf.utility.webservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileFromURL extends AsyncTask<String, String, String> {

    private ProgressDialog pDialog;
    private PowerManager.WakeLock mWakeLock;
    private String outPutFileName;
    /**
     * Set only in the catch of doInBackground, so it stays null after a clean download.
     */
    private String hasError;
    private Context context;

    public DownloadFileFromURL(Context context, String outPutFileName) {
        this.context = context;
        this.outPutFileName = outPutFileName;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        PowerManager pm = (PowerManager) this.context.getSystemService(
                Context.POWER_SERVICE
        );
        // A partial wake lock keeps the CPU running while the screen may turn off. The class name
        // serves as its tag.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        mWakeLock.acquire();
        showDialog();
    }

    private void showDialog() {
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("در حال دانلود، لطفا کمی صبر کنید");
        pDialog.setIndeterminate(false);
        pDialog.setMax(100);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Letting the user cancel runs the listener below, which stops the task and releases the
        // lock.
        pDialog.setCancelable(true);
        pDialog.setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // cancel(true) interrupts the worker thread and makes onCancelled run
                        // instead of onPostExecute. The read loop also checks isCancelled after
                        // each chunk.
                        DownloadFileFromURL.this.cancel(true);
                        DownloadFileFromURL.this.mWakeLock.release();
                    }
                }
        );
        pDialog.show();
    }

    @Override
    protected String doInBackground(String... f_url) {
        int count;
        try {
            // Only the first argument is used.
            URL url = new URL(f_url[0]);
            URLConnection conection = url.openConnection();
            conection.connect();
            // this will be useful so that you can show a tipical 0-100%
            // progress bar
            int lenghtOfFile = conection.getContentLength();

            // download the file
            InputStream input = new BufferedInputStream(url.openStream(),
                    8192);

            // Output stream
            OutputStream output = new FileOutputStream(outPutFileName);

            byte data[] = new byte[1024];

            long total = 0;

            // On cancellation the loop breaks before writing the chunk it just read, so a partial
            // file is left behind.
            while ((count = input.read(data)) != -1) {
                if (isCancelled())
                    break;

                // A running long total keeps total*100 from overflowing. For example, 512000 of
                // 1024000 bytes publishes "50".
                total += count;
                // publishing the progress....
                // After this onProgressUpdate will be called
                // An unknown length (-1) or 0 publishes no progress.
                if (lenghtOfFile > 0)
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                // writing data to file
                output.write(data, 0, count);
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();

        } catch (Exception e) {
            hasError = String.valueOf(e.getMessage());
            Log.e("Error: ", hasError);
        }

        // The result is always null; callers read the outcome through HasError.
        return null;
    }

    /**
     * Updating progress bar
     */
    protected void onProgressUpdate(String... progress) {
        // setting progress percentage
        pDialog.setProgress(Integer.parseInt(progress[0]));
    }

    /**
     * After completing background task
     * **/
    @Override
    protected void onPostExecute(String file_url) {
        // This runs only when the task was not cancelled, including after an exception was caught
        // in doInBackground.
        this.mWakeLock.release();
        pDialog.dismiss();
    }

    /**
     * Returns null when no exception occurred, otherwise the exception's message, or "null" when it
     * has none.
     */
    public String HasError() {
        return hasError;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // the cancel listener may already have released the lock
        if (this.mWakeLock.isHeld()) {
            this.mWakeLock.release();
        }
        pDialog.dismiss();
    }
}
