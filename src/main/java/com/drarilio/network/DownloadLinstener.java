package com.drarilio.network;

/**
 * Told on the main thread when a Downloader has stored its pictures.
 */
public interface DownloadLinstener
{
	void onDownloadCompleted();
}
