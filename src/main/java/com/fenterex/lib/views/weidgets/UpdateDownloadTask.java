/*
 * Downloads LSUpdateDialog's package into its file, reporting progress in percent. Only a
 * complete download stores its length (UpdateUtils.putStoredLength under the file name), which
 * is how UpdateUtils.showUpdateDialog later tells a finished file from a partial one.
 */
package com.fenterex.lib.views.weidgets;

import com.fenterex.lib.http.CompatAsyncTask;
import com.fenterex.lib.moudle.update.UpdateUtils;
import com.fenterex.lib.utils.IoUtils;
import com.fenterex.lib.utils.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class UpdateDownloadTask extends CompatAsyncTask {
    final LSUpdateDialog dialog;

    UpdateDownloadTask(LSUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(dialog.downUrl).openConnection();
            // This is -1 when the server sends no length. In that case no percentages are
            // published and the completeness check below is skipped.
            long total = conn.getContentLengthLong();
            in = conn.getInputStream();
            // FileOutputStream truncates the file, so an earlier partial download is written over
            // from the start, not resumed.
            out = new FileOutputStream(dialog.file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    // Multiplying before dividing keeps the precision in long arithmetic. For
                    // example, 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
                    publishProgress(new Integer[]{(int) (done * 100 / total)});
                }
            }
            out.flush();
            // A download shorter than the known length fails and stores no length, so the file
            // still counts as partial. For example, 5,000,000 of 12,000,000 bytes returns null.
            if (total >= 0 && done != total) {
                Logger.w("update download incomplete: " + done + "/" + total);
                return null;
            }
            // The length is stored only on this path, after the flush. With an unknown length, the
            // received byte count is stored.
            UpdateUtils.putStoredLength(dialog.getContext(), dialog.file.getName(), done);
            return dialog.file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // This cleanup runs on every exit: success, a short download, or an IOException.
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void handleProgress(Integer... values) {
        super.handleProgress(values);
        // values[0] is the percent computed in doInBackground, from 0 to 100.
        dialog.progressBar.setProgress(values[0]);
    }

    @Override
    protected void handleResult(String result) {
        super.handleResult(result);
        // A null result, from an IOException or a short download, reports failure. A path reports
        // success.
        dialog.onDownloadEnd(result != null);
    }
}
