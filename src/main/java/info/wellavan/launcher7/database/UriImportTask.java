/*
 * Writes a list of image URIs into a PictureTile on a background thread. Then, on the UI thread,
 * it initializes the tile, dismisses the progress dialog and redraws the view. Callers set
 * isNewTile before executing to have the tile also appended to the view's tiles with alpha 255.
 */
package info.wellavan.launcher7.database;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;

import info.wellavan.launcher7.TestView;
import info.wellavan.launcher7.tiles.PictureTile;

import java.util.ArrayList;

class UriImportTask extends AsyncTask<ArrayList<Uri>, Integer, Void>
{
	final TileDatabase owner;
	private ProgressDialog progressDialog;
	private PictureTile tile;
	private TestView view;
	boolean isNewTile;
	
	public UriImportTask(TileDatabase owner, ProgressDialog progressDialog, PictureTile tile, TestView view)
	{
		this.owner = owner;
		this.progressDialog = progressDialog;
		this.tile = tile;
		this.view = view;
		isNewTile = false;
	}

	@Override
	protected Void doInBackground(ArrayList<Uri>... params)
	{
		// Only the first list passed to execute is used.
		ArrayList<Uri> uris = params[0];
		tile.writeUriList(owner.context, uris);
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);
		tile.initialize(view.getContext(), view);

		progressDialog.dismiss();

		if (isNewTile)
		{
			view.getTiles().add(tile);
			tile.setAlpha(255);
		}
		
		view.invalidate();
	}
}
