/*
 * Runs a backup off the UI thread while a non-cancelable horizontal progress dialog, ranging 0 to
 * 100, stays on screen. The constructor shows the dialog immediately, before execute is called,
 * and execute must receive the destination string as its first parameter. BackupManager reports
 * through onProgress, which republishes each value so onProgressUpdate moves the bar on the UI
 * thread; onPostExecute then closes the dialog.
 */
package info.wellavan.launcher7.prefs;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.database.BackupManager;

class BackupTask extends AsyncTask implements ProgressListener {
	final NewLauncherSettings settings;
	final ProgressDialog progressDialog;
	
	public BackupTask(NewLauncherSettings settings) {
		this.settings = settings;
		
		progressDialog = new ProgressDialog(settings);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(false);		
		progressDialog.setTitle(StringResources.backupInProgress);
		progressDialog.setMax(100);
		progressDialog.show();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return runBackup((String) params[0]);
	}

	protected Void runBackup(String... dest) {
		// Resets the bar to zero before the backup starts.
		onProgress(0);
		BackupManager.backup(settings, dest[0], this);
		return null;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		dismissDialog((Void) result);
	}

	@Override
	public void onProgress(int progress) {
		publishProgress(new Integer[]{progress});
	}
	
	@Override
	protected void onProgressUpdate(Object... progress) {
		setProgress((Integer[]) progress);
	}
	
	protected void setProgress(Integer... progress) {
		progressDialog.setProgress(progress[0]);		
	}
	
	protected void dismissDialog(Void v) {
		// Any Exception or Error from dismiss is swallowed, so finishing the task does not throw.
		try { progressDialog.dismiss(); } catch (Exception e) { } catch (Error e) { }
	}
	

}
