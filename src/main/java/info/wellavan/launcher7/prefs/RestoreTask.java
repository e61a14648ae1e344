/*
 * Restores a backup in the background while a progress dialog tracks it. The constructor shows a
 * RestoreProgressDialog tagged "progress". doInBackground reports 0, then hands params[0] to
 * BackupRestorer.restore with this task as the ProgressListener. Each onProgress call is published
 * to the UI thread, where the dialog found by tag gets the percentage. When the restore returns,
 * the process exits.
 */
package info.wellavan.launcher7.prefs;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import info.wellavan.launcher7.database.BackupRestorer;

class RestoreTask extends AsyncTask<String, Integer, Void> implements ProgressListener
{
    final NewLauncherSettings settings;

    @Override
    protected Void doInBackground(String... params)
    {
        return restoreBackup(params);
    }

    @Override
    protected void onPostExecute(Void result)
    {
        finishRestore(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
        updateProgressDialog(values);
    }

    public RestoreTask(NewLauncherSettings newLauncherSettings)
    {
        this.settings=newLauncherSettings;

        android.support.v4.app.FragmentTransaction ft=settings.getSupportFragmentManager().beginTransaction(); 
        
        Fragment prev=settings.getSupportFragmentManager().findFragmentByTag("progress");
        if (prev!=null)
        {
            ft.remove(prev);
        }
        
        ft.addToBackStack(null);
        RestoreProgressDialog.create().show(settings.getSupportFragmentManager(),"progress");
    }

    protected Void restoreBackup(String... params)
    {
        this.onProgress(0);
        // params[0] must exist; executing with no arguments throws ArrayIndexOutOfBoundsException
        // here.
        BackupRestorer.restore(settings, params[0], this);

        return null;
    }

    @Override
    public void onProgress(int percentage)
    {
        this.publishProgress(percentage);
    }

    protected void updateProgressDialog(Integer... values)
    {
        RestoreProgressDialog pdf=(RestoreProgressDialog) settings.getSupportFragmentManager().findFragmentByTag("progress");
        
        // If no fragment with that tag is found, for example before it has been added, the update
        // is dropped instead of failing.
        if (pdf!=null)
        {
            ProgressDialog progress = (ProgressDialog)pdf.getDialog();
            progress.setProgress(values[0]);
        }
    }

    protected void finishRestore(Void result)
    {
        System.exit(0);
    }
}
