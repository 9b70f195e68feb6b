/*
 * Each DownloadImages call starts its own thread, which tries every picture in turn. The listeners
 * in the shared list are all told once, on the main thread, after the batch ends, even if every
 * picture failed. Every listener therefore hears of every batch, whichever caller started it.
 */
package com.drarilio.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads pictures into the app's files directory off the UI thread, then tells each listener.
 */
public class Downloader
{
	private Context context;
	private Handler handler;
	private ArrayList<DownloadLinstener> listeners = new ArrayList<DownloadLinstener>();

	public Downloader(Context context)
	{
		this.context = context;
		handler = new Handler(Looper.getMainLooper());
	}

	public void addDLListener(DownloadLinstener listener)
	{
		listeners.add(listener);
	}

	/**
	 * Stores urls.get(i) as getFilesDir() + dir + "/" + names.get(i), for each i from index on.
	 * A picture that fails is logged and skipped.
	 */
	public void DownloadImages(final ArrayList<String> urls, final ArrayList<String> names, final int index, final String dir)
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				// dir is joined directly to the files path, so it needs its own leading '/';
				// mkdirs leaves an existing folder as it is.
				File folder = new File(context.getFilesDir() + dir);
				folder.mkdirs();
				// urls and names are read at the same index, so names must be at least as long as
				// urls.
				for (int i = index; i < urls.size(); i++)
				{
					try
					{
						HttpURLConnection conn = (HttpURLConnection) new URL(urls.get(i)).openConnection();
						conn.setConnectTimeout(20000);
						// A file of the same name is overwritten, and both streams close even when
						// the copy fails.
						try (InputStream in = conn.getInputStream();
								OutputStream out = new FileOutputStream(new File(folder, names.get(i))))
						{
							in.transferTo(out);
						}
					}
					catch (Exception e)
					{
						Log.e("Downloader", urls.get(i) + ": " + e);
					}
				}
				handler.post(new Runnable()
				{
					public void run()
					{
						for (DownloadLinstener listener : listeners)
						{
							listener.onDownloadCompleted();
						}
					}
				});
			}
		}).start();
	}
}
